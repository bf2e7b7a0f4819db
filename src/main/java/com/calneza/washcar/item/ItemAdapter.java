/*
 * Draws ItemResult rows either as a label and value pair or as a label with the current user's
 * avatar. Each inflated row keeps a ViewHolder in its tag so that recycled views skip the
 * findViewById lookups. Avatar loads fall back to the default avatar drawable while loading, for
 * an empty URI and on failure, and are cached in memory and on disc.
 */
package com.calneza.washcar.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.adapter.BaseAdapter;
import com.calneza.framework.util.UrlUtil;
import com.calneza.washcar.R;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.image.AnimateFirstDisplayListener;
import com.calneza.washcar.base.user.UserDetail;

import java.util.List;

public class ItemAdapter extends BaseAdapter<ItemResult> {

	/**
	 * Target size passed to the image loader when decoding the avatar.
	 */
	ImageSize imageSize=new ImageSize(60, 60);
	DisplayImageOptions options;
	public ItemAdapter(Context context, List<ItemResult> results) {
		super(context, results);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_user_avatar)
		.showImageForEmptyUri(R.drawable.default_user_avatar)
		.showImageOnFail(R.drawable.default_user_avatar).cacheInMemory(true)
		.cacheOnDisc(true).build();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up child views only for a new row; a recycled row already carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_info_item, null);
			holder = new ViewHolder();
			holder.user_info = convertView.findViewById(R.id.user_info);
			holder.key = (TextView) convertView.findViewById(R.id.user_label);
			holder.val = (TextView) convertView.findViewById(R.id.user_value);
			holder.img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.view = convertView.findViewById(R.id.user_bg);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ItemResult rlt = getItem(index);
		holder.key.setText(rlt.key);
		// An image row ignores rlt.value and always loads the signed-in user's avatar from the
		// resources URL. It clears the value text so recycled text does not show.
		if (rlt.isimg) {
			ImageLoader.getInstance().loadImage( UrlUtil.format(Global.getInstance().getResourcesUrl(), Global.getInstance().getCurrentUser().Info.avatar),
					imageSize, options,
							new AnimateFirstDisplayListener(holder.img,R.drawable.default_user_avatar));
			holder.img.setVisibility(View.VISIBLE);
			holder.val.setText("");
			holder.user_info.setVisibility(View.GONE);
		} else {
			holder.user_info.setVisibility(View.VISIBLE);
			holder.img.setVisibility(View.GONE);
			holder.val.setText(rlt.getValue());
			// isShowView decides whether the user_bg view is visible.
			holder.view.setVisibility(rlt.isShowView() ? View.VISIBLE:View.GONE);
			// The condition is reversed: the line shows when isLine is false and hides when it is
			// true.
			holder.line.setVisibility(!rlt.isLine()?View.VISIBLE:View.GONE);
		}
		return convertView;
	}
	class ViewHolder {
		public View user_info;
		TextView key;
		TextView val;
		ImageView img;
		public View view;
		public View line;
	}
}
