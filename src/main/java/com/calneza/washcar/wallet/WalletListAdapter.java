/*
 * Renders wallet menu rows from WalletListResult items, each showing a name and an image resource,
 * and forwards row taps to a listener set through setitemclick.
 */
package com.calneza.washcar.wallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseAdapter;

import java.util.List;

public class WalletListAdapter extends WashCarBaseAdapter<WalletListResult> {

	private OnItemClickListener itemclick;

	public WalletListAdapter(Context context, List<WalletListResult> items) {
		super(context, items);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Row views are inflated once and then recycled; the ViewHolder stored in the tag spares
		// repeated findViewById lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_walletlist, null);

			vh.name = (TextView) convertView.findViewById(R.id.item_name);
			vh.pic = (ImageView) convertView.findViewById(R.id.item_pic);
			vh.img_walletright = (ImageView) convertView.findViewById(R.id.img_walletright);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final WalletListResult result = items.get(position);

		// A null item leaves whatever name and picture the recycled view last showed.
		if (result != null) {
			vh.name.setText(result.name);
			vh.pic.setImageResource(result.pic);
		
		}

		// The listener is replaced on each bind so a tap reports the current item and position;
		// with no listener set, the tap is ignored.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemclick != null)
					itemclick.click(result, position);
			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView name;
		ImageView pic;

		ImageView img_walletright;
	}

	public void setitemclick(OnItemClickListener click) {
		this.itemclick = click;
	}

	public interface OnItemClickListener {
		public void click(WalletListResult item, int position);
	}

}
