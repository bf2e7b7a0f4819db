/*
 * Binds a list of ImageResult photos to image buttons in two modes. In network mode (list
 * constructor), named items load from ImageUrl.getRealUrl with img_logo as the placeholder. In
 * local mode (count constructor), items decode a preview from their file and unnamed items show
 * the add-photo image. A tap goes to the add listener for any item, and a long press goes to the
 * delete listener only for named items.
 */
package com.calneza.common.framework.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseAdapter;
import com.calneza.washcar.base.util.ImageUrl;

import java.util.List;

public final class ImageShowAdapter extends WashCarBaseAdapter<ImageResult> {
	/**
	 * Defaults to network mode; only the count constructor turns it off, and setLoadNet can switch
	 * it later.
	 */
	private boolean loadNet = true;
	ImageSize size = new ImageSize(100, 100);
	onAddItemClickListener addItemClickListener;
	onDelItemClickListener delItemClickListener;

	public ImageShowAdapter() {
		super();
	}

	public ImageShowAdapter(Context context, int count) {
		super(context);

		// Pre-fills count blank slots with null names, so each one shows add_photo_bg and a tap
		// reaches the add listener.
		for (int i = 0; i < count; i++) {
			ImageResult ir = new ImageResult();
			addItem(ir);
		}
		loadNet = false;
	}

	public ImageShowAdapter(Context context, List<ImageResult> data) {
		super(context, data);
		loadNet = true;
		initImage(R.drawable.img_logo, new ImageSize(100, 100));
	}
	
	public ImageShowAdapter(Context context, ImageResult data) {
		super(context, data);
	}

	@Override
	public boolean isEmpty() {
		// A list whose only item has no name counts as empty, so a single blank add slot reads as
		// no photos.
		return (getCount() == 1 && getItem(0).getPhotoName() == null)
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
		// Inflates a row only when no recycled view is offered, and keeps its button in a
		// PhotoHolder stored as the view tag.
		if (convertView == null) {
			holder = new PhotoHolder();
			convertView = mLayoutInflater.inflate(R.layout.image_list_item,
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
					// The tag holds the last URL loaded into a recycled view, so a row bound again
					// to the same URL is not reloaded. An item without a name shows img_logo and
					// clears the tag.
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
				// Local mode decodes the preview file on every bind and does not use the tag
				// cache.
				if (result.getPhotoName() == null)
					holder.itemImage.setImageResource(R.drawable.add_photo_bg);
				else
					holder.itemImage.setImageBitmap(result.getPreviewBitmap());
			}
			// Listeners are replaced on each bind so they capture this row's current item and
			// position.
			holder.itemImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (addItemClickListener != null)
						addItemClickListener.onclick(result, position);
				}
			});
			holder.itemImage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press on a photo (not on the blank slot that adds one) asks to delete it.
					if (delItemClickListener != null && result.getPhotoName() != null) {
						delItemClickListener.onclick(result, position);
						return true;
					}
					return false;
				}
			});

		} catch (Exception e) {
			// Any error during binding is printed, and the row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	class PhotoHolder {
		private ImageButton itemImage = null;
	}

	public void setAddItemClickListener(
			onAddItemClickListener addItemClickListener) {
		this.addItemClickListener = addItemClickListener;
	}

	public void setDelItemClickListener(
			onDelItemClickListener delItemClickListener) {
		this.delItemClickListener = delItemClickListener;
	}

	public interface onDelItemClickListener {
		public void onclick(ImageResult result, int position);
	}

	public interface onAddItemClickListener {
		public void onclick(ImageResult result, int position);
	}
}
