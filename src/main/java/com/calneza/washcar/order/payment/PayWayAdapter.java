/*
 * Renders payment options as list rows and forwards row taps to a registered listener. Each row
 * shows an icon, a title with the price appended in red, a note and an optional check box. Rows
 * are recycled through a holder stored in the view tag. The check box is shown only for adapters
 * built with init; the plain constructor leaves canSingleChecked false and hides it.
 */
package com.calneza.washcar.order.payment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.washcar.R;

import java.util.List;

public class PayWayAdapter extends BaseAdapter<PayWayResult> {
	private class ViewHolder {
		ImageView img;
		TextView title, note;
		CheckBox item_chked;
	}

	boolean canSingleChecked = false;

	public PayWayAdapter(Context context, List<PayWayResult> items) {
		super(context, items);
	}

	public static PayWayAdapter init(Context context, List<PayWayResult> items) {
		PayWayAdapter adapter = new PayWayAdapter(context, items);
		adapter.canSingleChecked = true;
		return adapter;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so callers must rely on position, as the click listener does.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {

		ViewHolder vh;
		// A null view means there is no recycled row, so one is inflated and its child lookups are
		// cached in the tag; otherwise the cached holder is reused.
		if (view == null) {
			vh = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.item_paywaylist, null);
			vh.img = (ImageView) view.findViewById(R.id.item_paylist_img);
			vh.title = (TextView) view.findViewById(R.id.item_paylist_title);
			vh.note = (TextView) view.findViewById(R.id.item_paylist_note);
			vh.item_chked = (CheckBox) view.findViewById(R.id.item_select);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.item_chked.setVisibility(canSingleChecked?View.VISIBLE:View.GONE);
		final PayWayResult result = items.get(position);
		// Check state is set from isSelect on each bind, so a recycled row never keeps the
		// previous row's state.
		vh.item_chked.setChecked(result.isSelect);
		vh.img.setImageResource(result.image);
		SpannableStringBuilder builder = new SpannableStringBuilder(
				result.title);

		// 消费金额
		SpannableString actual = new SpannableString(result.money);
		// The red span covers the whole money text. For example, title T with money 12.00 shows
		// T12.00 with 12.00 in red, while an empty money string appends nothing and the title
		// appears alone.
		actual.setSpan(new ForegroundColorSpan(Color.RED), 0, actual.length(),
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(actual);

		vh.title.setText(builder);

		vh.note.setText(result.note);
		// The listener is replaced on each bind so a recycled row reports its current item and
		// position. Taps are dropped while no listener is registered.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onItemsClickListener != null) {
					onItemsClickListener.Onclick(result, position);
				}
			}
		});
		return view;
	}

	private OnItemsClickListener onItemsClickListener;

	public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
		this.onItemsClickListener = onItemsClickListener;
	}

	public interface OnItemsClickListener {
		void Onclick(PayWayResult result, int position);
	}
}
