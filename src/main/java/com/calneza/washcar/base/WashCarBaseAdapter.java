/*
 * Base list adapter that adds image helpers to BaseAdapter, sharing one set of display options, a
 * default drawable and a target size across rows. initImage should be called first; until then
 * options is null and the target size is 60 by 60.
 */
package com.calneza.washcar.base;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.image.AnimateFirstDisplayListener;
import com.calneza.washcar.base.image.CircleBitmapDisplayer;

import java.util.List;

public abstract class WashCarBaseAdapter<T extends BaseResult> extends BaseAdapter<T> {
	public WashCarBaseAdapter(Context context, T defaultBean) {
		super(context, defaultBean);
	}

	public WashCarBaseAdapter(Context context, List<T> list) {
		super(context, list);
	}

	public WashCarBaseAdapter(Context mContext) {
		super(mContext);
	}

	public WashCarBaseAdapter() {

	}

	protected DisplayImageOptions options;
	/******************************************************************************
	 * 图片读取的处理
	 ******************************************************************************/
	protected int drawable_default;
	protected ImageSize imageSize = new ImageSize(60, 60);

	public void initImage(int drawble_default, ImageSize imageSize) {
		options = new DisplayImageOptions.Builder().showStubImage(drawble_default).showImageForEmptyUri(drawble_default)
				.showImageOnFail(drawble_default).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(false).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		drawable_default = drawble_default;
		this.imageSize = imageSize;
	}

	public void loadImage(ImageView view, String uri) {
		loadImage(view, uri, imageSize, drawable_default);
	}

	public void loadImage(ImageView view, String uri, ImageSize imageSize, int stubImage) {
		// Uses loadImage, not displayImage, so the view reaches only AnimateFirstDisplayListener,
		// which receives the image decoded for imageSize; after initImage(d, new ImageSize(120,
		// 80)) each row image is requested at 120 by 80.
		ImageLoader.getInstance().loadImage(uri, imageSize, options, new AnimateFirstDisplayListener(view, stubImage));
	}

	public void loadCircleIamge(ImageView view, String uri, int drawble_default) {
		// Unlike loadImage this displays straight into the view, with a fresh circle displayer for
		// each call built from the adapter's mContext.
		DisplayImageOptions optionss = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer(drawble_default, mContext)).build();
		ImageLoader.getInstance().displayImage(uri, view, optionss);
	}
}
