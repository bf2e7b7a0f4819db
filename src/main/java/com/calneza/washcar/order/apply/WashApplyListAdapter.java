/*
 * Binds a list of waiting wash requests to list rows, reusing each row's child views through a
 * holder kept in the row's tag. For each position it fills the date, total price, plate code,
 * address, id, pay type and a fixed status label. The reserve date is shown only when the type is
 * above zero. The brand picture is loaded from the global resources base URL. A row click is
 * passed, with its record and position, to the listener given to setOnItemsClickListener, if one
 * is set.
 */
package com.calneza.washcar.order.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.utils.StringUtils;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseAdapter;
import com.calneza.washcar.base.define.Global;

import java.util.List;

public class WashApplyListAdapter extends WashCarBaseAdapter<WashWaitingResult> {

	public WashApplyListAdapter(Context context, List<WashWaitingResult> items) {
		super(context, items);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup paramViewGroup) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.view_washwaiting_list_items, null);

			vHolder.txt_order_date = (TextView) convertView
					.findViewById(R.id.txt_order_date);
			vHolder.txt_order_o_status = (TextView) convertView
					.findViewById(R.id.txt_order_o_status);
			vHolder.txt_order_price = (TextView) convertView
					.findViewById(R.id.txt_order_price);
			vHolder.txt_order_code = (TextView) convertView
					.findViewById(R.id.txt_order_code);
			vHolder.txt_order_car_code = (TextView) convertView
					.findViewById(R.id.txt_order_car_code);
			vHolder.txt_order_address = (TextView) convertView
					.findViewById(R.id.txt_order_address);
			vHolder.img_chebiao = (ImageView) convertView
					.findViewById(R.id.img_chebiao);
			vHolder.txt_book_date = (TextView) convertView
					.findViewById(R.id.txt_book_date);
			vHolder.o_pay_type = (TextView) convertView.findViewById(R.id.o_pay_type);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Brand images are requested at 70 by 70.
		ImageSize imageSize = new ImageSize(70, 70);
		final WashWaitingResult result = items.get(index);
		if (result != null) {
			vHolder.txt_order_date.setText(result.oa_apply_date);
			// The price is fee plus tip with two decimals; a fee of 25 and a tip of 3.5 give
			// "￥28.50".
			vHolder.txt_order_price.setText(String.format("￥%.2f", result.getAmount()));
			vHolder.txt_order_car_code.setText(result.oa_vcode);
			vHolder.txt_order_address.setText(result.oa_position);
			// Appending "" turns the long id into its decimal text.
			vHolder.txt_order_code.setText(result.oa_tid + "");
			vHolder.txt_order_o_status.setText("未接单");
			// An empty pay type clears the field, so no text from an earlier row remains.
			if (!StringUtils.isNullorEmptyString(result.oa_paytype))
				vHolder.o_pay_type.setText(result.oa_paytype);
			else
				vHolder.o_pay_type.setText("");
			// A type above zero shows the reserve date after a fixed label. Otherwise the line is
			// hidden, which also hides one left visible by a recycled row.
			if (result.oa_type > 0) {
				vHolder.txt_book_date.setText("预约时间："
						+ result.oa_reserve_date);
				vHolder.txt_book_date.setVisibility(View.VISIBLE);
			} else
				vHolder.txt_book_date.setVisibility(View.GONE);
			// The picture name is joined to the resource base URL with a slash, and default_brand
			// is the fallback image.
			loadImage(vHolder.img_chebiao, Global.getInstance()
					.getResourcesUrl() + "/" + result.oa_brandpic, imageSize,
					R.drawable.default_brand);
		}
		// A new listener is set on every bind, so a recycled row reports the record and index it
		// now shows. The outer listener field is read at click time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemsClickListener != null)
					onItemsClickListener.Onclick(result, index);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	protected class ViewHolder {
		TextView txt_order_date, txt_order_o_status, txt_order_price,
				txt_order_code, txt_order_car_code, txt_order_address;
		ImageView img_chebiao;
		TextView txt_book_date,o_pay_type;
	}

	private OnItemsClickListener onItemsClickListener;

	public void setOnItemsClickListener(
			OnItemsClickListener onItemsClickListener) {
		this.onItemsClickListener = onItemsClickListener;
	}

	public interface OnItemsClickListener {
		public void Onclick(WashWaitingResult result, int position);
	}
}
