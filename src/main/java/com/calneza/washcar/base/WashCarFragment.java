/*
 * Base fragment that keeps its own WashCarActivityUtil tied to the host activity and offers the
 * same image helpers as the base activity through the shared ImageLoader.
 */
package com.calneza.washcar.base;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.framework.base.FwFragment;
import com.calneza.washcar.base.image.AnimateFirstDisplayListener;
import com.calneza.washcar.base.image.CircleBitmapDisplayer;

public class WashCarFragment extends FwFragment {
	protected WashCarActivityUtil activityUtil;

	@Override
	public int onBeforeCreate() {
		// The field is set only here, so getActivityUtil returns null until this hook has run.
		activityUtil = new WashCarActivityUtil();
		activityUtil.setActivity(this.getMainActivity());
		return 0;
	}

	@Override
	public boolean onAfterCreate() {
		return false;
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
	}

	protected WashCarActivityUtil getActivityUtil() {
		return activityUtil;
	}

	@Override
	public boolean initComponent() {
		return false;
	}

	/******************************************************************************
	 * 图片读取的处理
	 ******************************************************************************/
	DisplayImageOptions options;

	int drawable_default;
	ImageSize imageSize  =new ImageSize(60,60);
	protected void initImage(int drawble_default,int width , int height) {
		// Unlike the activity's options these set no scale type and leave resetViewBeforeLoading
		// at the library default.
		options = new DisplayImageOptions.Builder().showStubImage(drawble_default).showImageForEmptyUri(drawble_default)
				.showImageOnFail(drawble_default).cacheInMemory(true).cacheOnDisc(true).build();
		drawable_default = drawble_default;
		imageSize = new ImageSize( width,  height);
	}

	protected void loadImage(ImageView view, String uri) {
		// Requests the bitmap at imageSize, 60 by 60 until initImage changes it, and leaves
		// putting it on the view to AnimateFirstDisplayListener.
		ImageLoader.getInstance().loadImage(uri, imageSize, options, new AnimateFirstDisplayListener(view, drawable_default));
	}
	public void loadCircleIamge(ImageView view, String uri, int drawble_default) {
		DisplayImageOptions optionss = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer(drawble_default, getMainActivity())).build();
		ImageLoader.getInstance().displayImage(uri, view, optionss);
	}
}
