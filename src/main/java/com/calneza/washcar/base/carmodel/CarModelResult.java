/*
 * Holds one car model row (yvbm_tid id, yvbm_yvbtid brand link, yvbm_name, yvbm_model, yvbm_sort)
 * with column tags. CarModelResultBean is BaseParseResultBean typed to this class.
 */
package com.calneza.washcar.base.carmodel;

import com.calneza.common.result.BaseResult;

/**
 * <p>
 *         洗车服务车辆款式实体类
 */
public class CarModelResult extends BaseResult {
    private static final long serialVersionUID = 6399908411344409821L;
    /**
     * 车辆款式ID
     */
    @Column(value = "yvbm_tid")
    public long yvbm_tid;
    /**
     * 车品牌关联车辆
     */
    @Column(value = "yvbm_yvbtid")
    public long yvbm_yvbtid;
    /**
     * 车辆款式名称
     */
    @Column(value = "yvbm_name")
    public String yvbm_name;
    /**
     * 车辆模型
     */
    @Column(value = "yvbm_model")
    public String yvbm_model;
    /**
     * 车辆款式排序
     */
    @Column(value = "yvbm_sort")
    public long yvbm_sort;

    /**
     * Sets all five fields in order; the no-argument form leaves them at 0 or null.
     */
    public CarModelResult(long yvbm_tid, long yvbm_yvbtid, String yvbm_name, String yvbm_model, long yvbm_sort) {
        super();
        this.yvbm_tid = yvbm_tid;
        this.yvbm_yvbtid = yvbm_yvbtid;
        this.yvbm_name = yvbm_name;
        this.yvbm_model = yvbm_model;
        this.yvbm_sort = yvbm_sort;
    }

    public CarModelResult() {
        super();
    }

}
