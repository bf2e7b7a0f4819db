/*
 * Base activity that fills the framework lifecycle hooks with empty defaults and adds helpers for
 * a toast, a header title view and image loading through the shared ImageLoader. initImage has to
 * run before loadImage for its stub images and cache settings to apply. It frees loader memory on
 * low-memory signals, stops loads on back press, and calls innerDestory when destroyed.
 */
package com.calneza.washcar.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.target.ActivityUtilClass;
import com.calneza.framework.base.FwActivity;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.image.AnimateFirstDisplayListener;
import com.calneza.washcar.base.image.CircleBitmapDisplayer;

@ActivityUtilClass(WashCarActivityUtil.class)
public abstract class WashCarBaseActivity extends FwActivity {
	TextView headerTitle;

	@Override
	public int onBeforeCreate() {
		return 0;
	}

	@Override
	public boolean onAfterCreate() {
		return false;
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void findViewById() {

	}

	public void showToast(String msg) {
		CustomToast.getInstance(currentActivity).showToast(msg);
	}

	protected void setHeaderTitle(String title) {
		setHeaderTitle(title, null);
	}

	protected void setHeaderTitle(String title, View.OnClickListener clickLisener) {
		// Looked up on every call; a layout without R.id.titleTv makes this a no-op.
		headerTitle = (TextView) findViewById(R.id.titleTv);
		if (headerTitle != null) {
			headerTitle.setText(title);
			if (clickLisener != null) {
				headerTitle.setOnClickListener(clickLisener);
			}
		}
	}

	/**
	 * Calls with a String argument land here and set the header text view, not the window title.
	 */
	public void setTitle(String msg) {
		setHeaderTitle(msg);
	}


	DisplayImageOptions options;
	/******************************************************************************
	 * 图片读取的处理
	 ******************************************************************************/
	int drawable_default;
	ImageSize imageSize = new ImageSize(60, 60);

	protected void initImage(int drawble_default, int width, int height) {
		// One drawable serves as the loading stub, the empty-URI image and the failure image;
		// results are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(drawble_default).showImageForEmptyUri(drawble_default)
				.showImageOnFail(drawble_default).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(false).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		drawable_default = drawble_default;
		imageSize = new ImageSize(width, height);
	}

	protected void loadImage(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri, view, options, new AnimateFirstDisplayListener(view, drawable_default));
	}

	@Override
	public void onLowMemory() {
		// The isInited check avoids touching a loader that was never configured.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		super.onTrimMemory(level);
	}

	@Override
	public void onBackPressed() {
		// Cancels the shared loader's pending tasks before the default back handling finishes the
		// activity.
		ImageLoader.getInstance().stop();
		super.onBackPressed();
	}
	public void loadCircleIamge(ImageView view, String uri, int drawble_default) {
		// New options on each call give every image a CircleBitmapDisplayer with its own default
		// drawable.
		DisplayImageOptions optionss = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer(drawble_default, currentActivity)).build();
		ImageLoader.getInstance().displayImage(uri, view, optionss);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; an exception from a subclass's cleanup is printed, not
		// thrown, and garbage collection is requested either way.
		try {
			innerDestory();
		}catch (Exception es){
			es.printStackTrace();
		}finally {
			System.gc();
		}

	}

	/**
	 *
	 * 当你需要在退出Acitivity时清空数据要在次方法中实现
	 */
	protected void innerDestory(){

	}
}
