/*
 * One added service item sent with an order, holding its id, name and price under oas_ column
 * names.
 */
package com.calneza.washcar.order;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;

public class OrderApplySubResult extends BaseResult {
    private static final long serialVersionUID = 3218573773716768432L;

    @Column("oas_item_id")
    public long oas_item_id;

    @Column("oas_item")
    public String oas_item;

    @Column("oas_price")
    public double oas_price;

    public OrderApplySubResult(int oas_item_id, String oas_item, double oas_price)
    {
        this.oas_item_id = oas_item_id;
        this.oas_item = oas_item;
        this.oas_price = oas_price;
    }

    public OrderApplySubResult(ServiceItemResult result)
    {
        // result must not be null. The price comes from getPrice rather than a field.
        this.oas_item_id = result.s_tid;
        this.oas_item = result.s_item;
        this.oas_price = result.getPrice();
    }
}
