/*
 * Abstract base for order list adapters over OrderResult items. It supplies a fixed item id and
 * the holder of views common to every order row.
 */
package com.calneza.washcar.order;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneza.washcar.base.WashCarBaseAdapter;

import java.util.List;

public abstract class OrderAdapter extends WashCarBaseAdapter<OrderResult> {

    public OrderAdapter(Context context, List<OrderResult> items) {
        super(context, items);

    }

    public OrderAdapter(Context context, OrderResult OrderResult) {
        super(context, OrderResult);

    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    // 订单列表 条目 引入框架
    protected class ViewHolder {
        ImageView img_chebiao; // 车标图标

        TextView txt_order_date; // 订单日期
        TextView txt_order_o_status; // 订单状态
        TextView txt_order_price; // 价格
        TextView txt_order_code; // 订单号
        TextView txt_order_car_code; // 车系
        TextView txt_order_address; //订单地址
    }
}
