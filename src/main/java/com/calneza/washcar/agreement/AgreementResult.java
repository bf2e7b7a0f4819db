package com.calneza.washcar.agreement;

import com.calneza.common.result.BaseResult;

/**
 * AgreementActivity reads only title and link; the n_ columns below are mapped but not used there.
 */
public class AgreementResult extends BaseResult {
	private static final long serialVersionUID = -5348031815602274608L;
	/**
	 * tid 通用id
	code  编码
	title 标题
	content 内容
	isPublish 发布状态
	type    类型
	pic 图片
	optid 创建人id
	opdate 创建日期
	editoptid 编辑人id
	editopdate 编辑时间
	 */
	 
		@Column("title")
		public String title;
		@Column("link")
		public String link;

	/**
	 * The doc list above names these without the n_ prefix that the server keys carry.
	 */
	@Column("n_tid")
	public long n_tid;
	@Column("n_code")
	public String n_code;
	@Column("n_title")
	public String n_title;
	
	@Column("n_content")
	public String n_content;
	
	@Column("n_isPublish")
	public boolean n_isPublish;
	
	@Column("n_type")
	public String n_type;
	
	@Column("n_pic")
	public String n_pic;
	
	
	@Column("n_optid")
	public long n_optid;
	@Column("n_opdate")
	public String n_opdate;
	
	@Column("n_editoptid")
	public long n_editoptid;
	@Column("n_editopdate")
	public String n_editopdate;

}
