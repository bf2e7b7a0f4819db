/*
 * Holds one car brand row (yvb_tid id, yvb_sname initial letter, yvb_name, yvb_sort ordering
 * value, yvb_img image), each field tagged with its column name. CarBrandResultBean is
 * BaseParseResultBean typed to this class.
 */
package com.calneza.washcar.base.carbrand;

import com.calneza.common.result.BaseResult;

/**
 * <p>
 *         洗车服务车辆品牌实体类
 */
public class CarBrandResult extends BaseResult {
    private static final long serialVersionUID = 5511434275900156961L;
    /**
     * 车辆品牌id
     */
    @Column(value = "yvb_tid")
    public long yvb_tid;
    /**
     *车辆品牌首字母
     */
    @Column(value = "yvb_sname")
    public String yvb_sname;
    /**
     * 车品牌名称
     */
    @Column(value = "yvb_name")
    public String yvb_name;

    /**
     * 品牌车系排序方式
     */
    @Column(value = "yvb_sort")
    public long yvb_sort;

    /**
     * 品牌图片
     */
    @Column(value = "yvb_img")
    public String yvb_img;

    /**
     * Sets every field; the no-argument constructor below leaves all of them at 0 or null.
     */
    public CarBrandResult(long yvb_tid, String yvb_sname, String yvb_name, long yvb_sort ,String yvb_img) {
        super();
        this.yvb_tid = yvb_tid;
        this.yvb_sname = yvb_sname;
        this.yvb_name = yvb_name;
        this.yvb_sort =yvb_sort;
        this.yvb_img = yvb_img;
    }

    public CarBrandResult() {
        super();
    }

}
