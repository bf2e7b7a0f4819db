/*
 * Binds each nearby car wash entry to a reused row view, showing name, level, rating, order count
 * and an avatar image. The row whose user_id equals the stored appoint_id gets the selected
 * background, and the others get the default one. Row clicks go to the listener set through
 * setOnItemsClickListener. Calling setAppiontId does not redraw rows, so the caller must refresh
 * the list to see the new highlight.
 */
package com.calneza.washcar.choseappoint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.view.image.RoundAngleImageView;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseAdapter;
import com.calneza.washcar.base.user.carwash.CarwashareaResult;
import com.calneza.washcar.base.util.ImageUrl;

import java.util.List;

/**
 * 附近的洗车列表
 * 
 */
public class NearbyCarWashAdapter extends
		WashCarBaseAdapter<CarwashareaResult> {
	/**
	 * Compared against each item's user_id to pick the highlighted row; while it stays 0, only an
	 * item whose user_id is 0 is highlighted.
	 */
	private long appoint_id = 0;
	/**
	 * May be null; clicks are then ignored.
	 */
	private onclick onItemsClickListener;

	public NearbyCarWashAdapter(Context context, List<CarwashareaResult> items) {
		super(context, items);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// The holder and the fixed rating bar setup are built only when a row is first inflated;
		// recycled rows reuse the holder stored in the view tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(
					R.layout.view_main_appoint_list_items, null);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.main_txt_v_name);
			holder.txt_v_level = (TextView) convertView
					.findViewById(R.id.main_txt_v_level);
			holder.img_typeimg = (RoundAngleImageView) convertView
					.findViewById(R.id.main_img_typeimg);

			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.view_main_appoint_service_item_g);

			holder.txt_order_num = (TextView) convertView
					.findViewById(R.id.txt_order_num);

			/**
			 * 最大评分
			 */
			holder.ratingBar.setMax(5);
			/**
			 * 设置步长
			 */

			holder.ratingBar.setStepSize(0.1f);
			/**
			 * 设置星星的个数
			 */
			holder.ratingBar.setNumStars(5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field below is reset on each bind, so a recycled row does not keep values from its
		// previous item.
		final CarwashareaResult result = items.get(position);
		holder.txt_name.setText(result.real_name);
		holder.txt_v_level.setText(result.level);
		holder.ratingBar.setRating(result.user_score);
		holder.txt_order_num.setText(result.order_num + "单");
		// The image view's tag holds the avatar last requested for it, so a load starts only when
		// that tag differs from the resolved URL.
		if (!ImageUrl.getRealUrl(result.avatar).equals(
				holder.img_typeimg.getTag())) {
			loadImage(holder.img_typeimg, ImageUrl.getRealUrl(result.avatar),
					new ImageSize(60, 60), com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled);
			holder.img_typeimg.setTag(result.avatar);
		}
		// A new listener is set on each bind, so it captures the item and position now shown, not
		// those of an earlier item in this recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemsClickListener != null) {
					onItemsClickListener.Onclick(result, position);
				}
			}
		});
		// Both branches set a background, because a recycled row may still carry the selected one.
		if (result.user_id == appoint_id) {
			convertView.setBackgroundResource(R.drawable.appiont_selected);
		} else {
			convertView.setBackgroundResource(R.drawable.appiont_default);
		}
		return convertView;
	}

	class ViewHolder {
		TextView txt_name;
		TextView txt_v_level;
		RoundAngleImageView img_typeimg;
		RatingBar ratingBar;
		TextView txt_order_num;
	}

	/**
	 * Only stores the id; getView reads it on the next bind.
	 */
	public void setAppiontId(long appointid) {
		appoint_id = appointid;
	}

	public void setOnItemsClickListener(onclick onItemsClickListener) {
		this.onItemsClickListener = onItemsClickListener;
	}

	@Override
	public void initImage(int loadImageResource, ImageSize imageSize) {
	}

	public interface onclick {
		public void Onclick(CarwashareaResult item, int position);
	}
}
