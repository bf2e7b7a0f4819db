/*
 * Holds one order's data: vehicle, staff, payment and address fields, plus nested sub-orders,
 * payment types, progress steps, evaluations and a complaint. Each public field carries an @Column
 * key that can differ from its field name, such as o_pay_status under o_paystatus. getDiscount and
 * getAmount both look up the first entry in paytypes whose yp_name equals the given type and read
 * its yp_scale. One builds a label from the scale and the other scales o_money by it.
 */
package com.calneza.washcar.order;

import com.calneza.common.result.BaseResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 
 * 订单信息
 * 
 */
public class OrderResult extends BaseResult {

	private static final long serialVersionUID = 3218573773716768432L;

	/**
	 * 真实姓名
	 */
	@Column("real_name")
	public String real_name;
	
	/**
	 * 真实的订单编号
	 */
	@Column("o_tid")
	public long o_tid;
	
	/**
	 * 个人用户头像地址
	 */
	@Column("avatar")
	public String avatar;
	
	/**
	 * 用户分配id
	 */
	@Column("yc_tid")
	public int yc_tid;
	
	/**
	 * 用户分配状态
	 */
	@Column("yc_status")
	public String yc_status;
	
	/**
	 * 用户手机号码
	 */	
	@Column("phone_tel")
	public String phone_tel;
	
	/**
	 * 支付密码设置
	 */
	@Column("paypwd")
	public int paypwd;
	
	@Column("c")
	public int C;
	
	/**
	 * 订单详细地址
	 */
	@Column("o_position")
	public String o_position;
	
	/**
	 * 品牌图片地址
	 */
	@Column("brandimg")
	public String brandimg;
	
	/**
	 * 车牌号码
	 */
	@Column("v_code")
	public String v_code;
	
	/**
	 * 车辆品牌
	 */
	@Column("v_brand")
	public String v_brand;
	
	/**
	 * 订单附加参数
	 */
	@Column("o_attr")
	public String o_attr;
	
	@Column("o_code")
	public String o_code;
	
	@Column("o_status")
	public String o_status;
	
	/**
	 * 是否可以取消订单
	 * 0不可以
	 * 1可以
	 */
	@Column("o_cancel")
	public int o_cancel;
	
	@Column("o_money")
	public double o_money;
	
	@Column("o_tip")
	public double o_tip;
	
	@Column("o_vhc")
	public int o_vhc;
	
	@Column("o_uid")
	public int o_uid;
	
	@Column("o_waiter")
	public int o_waiter;
	
	@Column("o_date")
	public String o_date;
	
	@Column("o_paystatus")
	public String o_pay_status;
	
	@Column("o_paytype")
	public String o_pay_type;
	
	@Column("o_pay_money")
	public double o_pay_money;
	
	@Column("o_paydate")
	public String o_pay_date;
	
	@Column("o_note")
	public String o_note;
	
	@Column("sub")
	public List<OrderSubResult> sub;
	
	@Column("paytype")
	public List<PaytypeResult> paytypes;
	
	/**
	 * 预约时间
	 */
	@Column("o_reserve_date")
	public String o_reserve_date;
	
	/**
	 * 订单的洗车类型
	 */
	@Column("o_type")
	public int o_type;
	
	
	/**
	 * 订单进度
	 */
	@Column("progress")
	public List<OrderProgressResult> progress;
	
	/**
	 * 检查订单是否可以点评
	 * 返回对应点评ID值
	 */
	@Column("oe_tid")
	public int oe_tid;
	
	/**
	 * 检查订单是否已经申诉过
	 * 返回一条记录
	 */
	@Column("complain")
	public OrderComplaintsResult o_complaints;
	
	/**
	 * 获取订单是否可以点评
	 * 返回多条数据
	 */
	@Column("evaluate")
	public List<OrderEvaluateResult> evaluate;
	
	/**
	 * 线下付款设置
	 */
	@Column("canpay")
	public String canpay;
	
	/**
	 * 车牌号码图片
	 */
	@Column("v_pic")
	public String v_pic;
	
	/**
	 * 用户评分
	 */
	@Column("user_score")
	public float user_score;
	
	/**
	 * 省
	 */
	@Column("province")
	public String province;
	
	/**
	 * 市
	 */
	@Column("city")
	public String city;
	
	/**
	 * 行政区
	 */
	@Column("district")
	public String district;
	
	/**
	 * 街道
	 */
	@Column("street")
	public String street;
	
	/**
	 * 用户位置纬度
	 */
	@Column("o_vhcLat")
	public double o_vhcLat;
	
	/**
	 * 用户位置经度
	 */
	@Column("o_vhcLng")
	public double o_vhcLng;
	
	/**
	 * 开始洗车的时间
	 */
	@Column("o_washstart")
	public String o_washstart;
	
	/**
	 * 结束洗车的时间
	 */
	@Column("o_washend")
	public String o_washend;
	
	
	// getter method
	/**
	 * 
	 * 获取折扣值
	 *
	 * @param paytype
	 * @return
	 */
	public String getDiscount(String paytype)
	{
		// Stays empty when paytypes is null, when no name matches, or when the matched scale is
		// exactly 1.
		String result = "";
		if (paytypes != null) {
			for (PaytypeResult paytyperesult : paytypes) {
				if (paytyperesult.yp_name.equals(paytype)) {
					// Example: yp_scale 0.8f gives 0.8f * 10 = 8.0, and float concatenation keeps
					// the trailing .0, so the label is "8.0折".
					if (paytyperesult.yp_scale != 1) {
						try {
							result = (paytyperesult.yp_scale * 10) + "折";
						} catch (Exception e) {
							result = "";
						}
							
					}
					// Stops at the first match, so a later entry with the same name is ignored.
					break;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * 
	 * 获取折扣后的订单金额
	 *
	 * @param paytype
	 * @return
	 */
	public double getAmount(String paytype)
	{
		// Falls back to the undiscounted o_money when paytypes is null or no name matches.
		double result = o_money;
		if (paytypes != null) {
			for (PaytypeResult paytyperesult : paytypes) {
				if (paytyperesult.yp_name.equals(paytype)) {
					try {
						// String.valueOf turns the float scale into its short decimal text, so
						// 0.8f enters the multiplication as exactly 0.8 rather than the float's
						// longer binary value.
						BigDecimal amount = BigDecimal.valueOf(o_money).multiply(new BigDecimal(String.valueOf(paytyperesult.yp_scale)));
						// Truncates to two decimals and never rounds up: 25.99 * 0.8 = 20.792
						// gives 20.79. A matched scale of 1 still passes through here, so an
						// o_money with more than two decimals is cut as well.
						result = amount.setScale(2, RoundingMode.DOWN).doubleValue();
					} catch (Exception e) {
						// If the multiplication throws, the caller gets the undiscounted o_money.
						result = o_money;
					}
					break;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * 
	 * 实例化订单对象
	 *
	 * @param o_tid 订单id
	 * @param o_code 订单编号
	 * @param o_status 订单状态
	 * @param o_money 订单金额
	 * @param o_tip 洗车人员服务费
	 * @param o_vhc 车辆信息
	 * @param o_uid 用户信息
	 * @param o_waiter 洗车人员信息
	 * @param o_date 日期
	 * @param o_pay_status 支付状态
	 * @param o_pay_type 支付模式
	 * @param o_pay_money 支付金额
	 * @param o_pay_date 支付日期
	 */
	public OrderResult(int o_tid,String o_code,String o_status,double o_money,double o_tip,int o_vhc,int o_uid,
						int o_waiter,String o_date,String o_pay_status,String o_pay_type,double o_pay_money,String o_pay_date)
	{
		// The int id widens into the long o_tid field. Fields not passed here, such as sub,
		// paytypes and progress, stay null.
		this.o_tid = o_tid;
		this.o_code = o_code;
		this.o_status = o_status;
		this.o_money = o_money;
		this.o_tip = o_tip;
		this.o_vhc = o_vhc;
		this.o_uid = o_uid;
		this.o_waiter = o_waiter;
		this.o_date = o_date;
		this.o_pay_status = o_pay_status;
		this.o_pay_type = o_pay_type;
		this.o_pay_money = o_pay_money;
		this.o_pay_date = o_pay_date;
	}
	
	/**
	 * Leaves every field at its Java default, so paytypes is null and both discount methods return
	 * their fallback values.
	 */
	public OrderResult()
	{
		
	}
	
	/**
	 * 
	 * 实例化部分订单信息
	 *
	 * @param o_code
	 * @param o_status
	 * @param o_money
	 * @param o_vhc
	 * @param o_date
	 * @param o_pay_status
	 */
	public OrderResult(String o_code,String o_status,double o_money,int o_vhc,String o_date,String o_pay_status)
	{
		// Sets only six fields; o_tid, o_tip and every list stay at their defaults.
		this.o_code = o_code;
		this.o_status = o_status;
		this.o_money = o_money;
		this.o_vhc = o_vhc;
		this.o_date = o_date;
		this.o_pay_status = o_pay_status;
	}
}
