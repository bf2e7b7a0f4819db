/*
 * Binds each order to a recycled row showing its brand logo, date, status, price, plate and brand,
 * address and code. From the payment, evaluation, canpay and complaint fields it chooses which
 * badges and whether the pay button appear. Tapping the row opens order detail. Tapping the pay
 * button opens detail for payment. Both pass the order id and the row position.
 */
package com.calneza.washcar.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.utils.StringUtils;
import com.calneza.framework.util.UrlUtil;
import com.calneza.washcar.R;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;

import java.util.List;

public class CusOrderAdapter extends OrderAdapter {

    /**
     * Extends the base holder with the views only this row layout has. getView assumes every
     * recycled view's tag is this type.
     */
    class subViewHolder extends ViewHolder {
        TextView o_pay_status;

        TextView order_nowpayment;

        TextView txt_evalution;

        TextView txt_pay_type;

        TextView txt_complait;
    }

    public CusOrderAdapter(Context context, List<OrderResult> items) {
        super(context, items);
        // Sets the default brand drawable and a 200 by 200 image size, while getView asks for 70
        // by 70 per row.
        initImage(R.drawable.default_brand, new ImageSize(200, 200));
    }

    public CusOrderAdapter(Context context, OrderResult OrderResult)
    {
        super(context, OrderResult);
        initImage(R.drawable.default_brand, new ImageSize(200, 200));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        subViewHolder viewholder;

        if (convertView == null) {
            viewholder = new subViewHolder();
            // With a null parent, the inflated root's layout_ attributes are not applied.
            convertView = mLayoutInflater.inflate(R.layout.view_order_list_items, null);

            viewholder.txt_order_date = (TextView) convertView.findViewById(R.id.txt_order_date);

            viewholder.txt_order_o_status = (TextView) convertView.findViewById(R.id.txt_order_o_status);
            viewholder.txt_order_price = (TextView) convertView.findViewById(R.id.txt_order_price);
            viewholder.txt_order_code = (TextView) convertView.findViewById(R.id.txt_order_code);

            viewholder.txt_order_car_code = (TextView) convertView.findViewById(R.id.txt_order_car_code);

            viewholder.txt_order_address = (TextView) convertView.findViewById(R.id.txt_order_address);

            viewholder.order_nowpayment = (TextView) convertView.findViewById(R.id.order_nowpayment);

            viewholder.o_pay_status = (TextView) convertView.findViewById(R.id.o_pay_status);
            viewholder.img_chebiao = (ImageView) convertView.findViewById(R.id.img_chebiao);

            viewholder.txt_pay_type = (TextView) convertView.findViewById(R.id.txt_pay_type);

            viewholder.txt_evalution = (TextView) convertView.findViewById(R.id.txt_evalution);
            viewholder.txt_complait = (TextView) convertView.findViewById(R.id.txt_complait);

            // Storing the holder as the tag lets a recycled view skip the lookups above.
            convertView.setTag(viewholder);

        } else {
            viewholder = (subViewHolder) convertView.getTag();
        }
        // position must be within items, or get throws.
        final OrderResult result = items.get(position);
        ImageSize imageSize = new ImageSize(70, 70);

        // A null entry skips all binding, so a recycled row keeps the text and pay listener of the
        // order it showed before.
        if (result != null) {

            // When paid, this view shows the pay type rather than the pay status.
            if ("已支付".equals(result.o_pay_status)){
                viewholder.o_pay_status.setVisibility(View.VISIBLE);
                viewholder.o_pay_status.setText(result.o_pay_type);
            }else{
                viewholder.o_pay_status.setVisibility(View.GONE);
            }

            loadImage(viewholder.img_chebiao, UrlUtil.format(Global.getInstance().getResourcesUrl(), result.brandimg), imageSize, R.drawable.default_brand);

            viewholder.txt_order_date.setText(result.o_date + "");
            viewholder.txt_order_o_status.setText(result.o_status);
            // Two decimals with a yuan sign, for example 25.5 shows as ￥25.50.
            viewholder.txt_order_price.setText(String.format("￥%.2f", result.o_money));
            viewholder.txt_order_car_code.setText(result.v_code + " " + result.v_brand);
            viewholder.txt_order_address.setText(result.o_position);
            viewholder.txt_order_code.setText(result.o_code);

            // An oe_tid above zero shows evaluated. Otherwise the badge shows not evaluated only
            // for a paid order, and is hidden when the order is unpaid.
            if (result.oe_tid > 0) {
                viewholder.txt_evalution.setText("已评价");
                viewholder.txt_evalution.setVisibility(View.VISIBLE);
            } else {
                if ("已支付".equals(result.o_pay_status)){
                    viewholder.txt_evalution.setText("未评价");
                    viewholder.txt_evalution.setVisibility(View.VISIBLE);
                }
                else{
                    viewholder.txt_evalution.setVisibility(View.GONE);
                }

            }
            // 该订单 已 完成 并且 未支付 和 支付状态 为空 才会显示 可以支付

            if (result.o_status.equals(result.canpay)&& (StringUtils.isNull(result.o_pay_status)||!"已支付".equals(result.o_pay_status))) {
                viewholder.order_nowpayment.setVisibility(View.VISIBLE);
            } else {
                viewholder.order_nowpayment.setVisibility(View.GONE);
            }
            /*
             * txt_pay_type
             */
            // 如果该订单已支付 并且状态 不是已完成 才会显示 支付状态

            if (StringUtils.isNullorEmptyString(result.o_pay_status) || "已完成".equals(result.o_status)) {
                viewholder.txt_pay_type.setVisibility(View.GONE);
            } else {
                viewholder.txt_pay_type.setText(result.o_pay_status);
                viewholder.txt_pay_type.setVisibility(View.VISIBLE);
            }
            if (result.yc_tid>0){ //当投诉记录大于0  显示投诉状态
                // Puts the complaint status in full-width parentheses, for example a yc_status of
                // X yields 投诉（X）.
                viewholder.txt_complait.setText(String.format("投诉（%s）",result.yc_status));
                viewholder.txt_complait.setVisibility(View.VISIBLE);
            } else{
                viewholder.txt_complait.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind, so a recycled button always points at the
            // current order and position.
            viewholder.order_nowpayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivtiy.open2Pay(mContext, result.o_tid, position);
                }
            });

        }
        // Set outside the null check, so every row gets a click listener, including one whose
        // result is null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivtiy.open(mContext, result.o_tid, position);
            }
        });
        return convertView;
    }

    private OnItemsClickListener onItemsClickListener;

    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }

    public static interface OnItemsClickListener {
        public void Onclick(OrderResult result, int position);
    }

}
