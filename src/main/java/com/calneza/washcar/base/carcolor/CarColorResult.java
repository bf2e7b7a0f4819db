/*
 * Holds one car colour entry as a d_key colour value, a d_value colour name, d_assist and d_tid,
 * each tagged with its column. With only a no-argument constructor, all fields start null or 0.
 */
package com.calneza.washcar.base.carcolor;

import com.calneza.common.result.BaseResult;

/**
 * <p>
 *         洗车服务车辆颜色实体类
 */
public class CarColorResult extends BaseResult {
    private static final long serialVersionUID = -3247505148101347595L;
    /**
     * 车颜色值
     */
    @Column(value = "d_key")
    public String d_key;
    /**
     * 车颜色名称
     */
    @Column(value = "d_value")
    public String d_value;

    @Column(value = "d_assist")
    public String d_assist;

    @Column(value = "d_tid")
    public long d_tid;

    public CarColorResult() {
        super();
    }

}
