/*
 * Adapter that shows one image button per ImageResult for the service-item photos of an order in
 * progress. It runs in one of two modes chosen by loadNet. In network mode it turns each photo
 * path into a URL and loads it through the inherited image loader; in local mode it shows the
 * item's preview bitmap. Items with no photo name show the logo placeholder, and taps pass the
 * item and its position to the add-item listener.
 */
package com.calneza.washcar.processadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.framework.image.ImageResult;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseAdapter;
import com.calneza.washcar.base.util.ImageUrl;

import java.util.List;

/**
 * 施工过程服务项照片
 * 
 * 
 */
public final class OrderProcessAadapter extends WashCarBaseAdapter<ImageResult> {
	private boolean loadNet = true;

	public OrderProcessAadapter() {
		super();

	}
	ImageSize size = new ImageSize(100, 100);
	/**
	 * Builds count empty placeholder items and switches to local mode, so each slot shows the logo
	 * until an item with a photo name and preview bitmap replaces it.
	 */
	public OrderProcessAadapter(Context context, int count) {
		super(context);

		for (int i = 0; i < count; i++) {
			addItem(new ImageResult());
		}
		loadNet = false;
	}

	public OrderProcessAadapter(Context context, List<ImageResult> list) {
		super(context, list);
		loadNet = true;
		initImage(R.drawable.img_logo, new ImageSize(100, 100));
	}

	public OrderProcessAadapter(Context context, ImageResult Bean) {
		super(context, Bean);

	}

	@Override
	public boolean isEmpty() {
		// Empty means no items, or exactly one item whose photo name is null; && binds tighter
		// than ||, so the single placeholder made by new OrderProcessAadapter(ctx, 1) counts as
		// empty.
		return getCount() == 1 && getItem(0).getPhotoName() == null
				|| getCount() < 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setLoadNet(boolean loadNet) {
		this.loadNet = loadNet;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoHolder holder;
		if (convertView == null) {
			holder = new PhotoHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_orderprocess,
					null);

			holder.itemImage = (ImageButton) convertView
					.findViewById(R.id.ItemImage);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}

		try {
			final ImageResult result = getItem(position);
			if (loadNet) {

				if (result.getPhotoName() != null) {
					String imagepath = ImageUrl.getRealUrl(result
							.getFullPhotoPath());
					// The URL last loaded is kept as the button's tag, so a recycled view already
					// showing this photo is not reloaded; the tag is cleared for placeholders, so
					// a photo shown later always loads.
					if (!imagepath.equals(holder.itemImage.getTag())) {
						loadImage(holder.itemImage, imagepath, size,
								R.drawable.img_logo);
						holder.itemImage.setTag(imagepath);
					}
				} else {
					holder.itemImage.setImageResource(R.drawable.img_logo);
					holder.itemImage.setTag(null);
				}

			} else {
				if (result.getPhotoName() == null) {
					holder.itemImage.setImageResource(R.drawable.img_logo);
				} else {

					holder.itemImage.setImageBitmap(result.getPreviewBitmap());
				}
			}

			holder.itemImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (addItemClickListener != null) {
						addItemClickListener.onclick(result, position);
					}
				}
			});

			holder.itemImage
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Returning false leaves the long press unconsumed.
							return false;
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	class PhotoHolder {
		private ImageButton itemImage = null;
	}

	onAddItemClickListener addItemClickListener;
	onDelItemClickListener delItemClickListener;

	public void setAddItemClickListener(
			onAddItemClickListener addItemClickListener) {
		this.addItemClickListener = addItemClickListener;
	}

	public void setDelItemClickListener(
			onDelItemClickListener delItemClickListener) {
		this.delItemClickListener = delItemClickListener;
	}

	public interface onAddItemClickListener {
		public abstract void onclick(ImageResult result, int index);
	}

	public interface onDelItemClickListener {
		public abstract void onclick(ImageResult result, int index);
	}
}
