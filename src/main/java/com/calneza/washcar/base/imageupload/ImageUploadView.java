/*
 * Compound view that inflates its own layout and runs an image upload in the background through a
 * BaseAsyncHanlder, passing outcomes to a caller's callback. init must come before execute: it
 * creates the handler and the listener whose load step calls ImgUploadHelper.upload, and execute
 * before init does nothing. onDestroy cancels any pending handler and drops both references, after
 * which execute again does nothing until init is called again.
 */
package com.calneza.washcar.base.imageupload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.washcar.R;

import java.util.UUID;

public final class ImageUploadView extends RelativeLayout {
	/**
	 * Static final, so one random tag is made at class load and shared by every instance of this
	 * view as the handler's target.
	 */
	private static final String target = UUID.randomUUID().toString();

	BaseAsyncHanlder<ImgUploadResultBean> asyncHanlder;
	FwActivityUtil fwActivityUtil;

	/**
	 * Delegates to the three-argument constructor, which inflates the layout. The one-argument
	 * constructor also takes this path.
	 */
	public ImageUploadView(Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageUploadView(final Context context) {
		this(context, null);
	}

	public ImageUploadView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout as children of this view.
		inflater.inflate(R.layout.image_upload_view, this, true);
	}

	public void onDestroy() {
		fwActivityUtil = null;
		if (asyncHanlder != null) {
			asyncHanlder.cancel();
			asyncHanlder = null;
		}
	}

	BaseAsyncHanlder.OnLoadRecordListener<ImgUploadResultBean> onLoadRecordListener = null;

	public void init(FwActivityUtil fwActivityUtil,
			final LoadRecordCallback callback) {
		this.fwActivityUtil = fwActivityUtil;
		asyncHanlder = new BaseAsyncHanlder<ImgUploadResultBean>(target);
		// Only the error, completed and cancel events reach the callback, and a null callback
		// drops them. The refresh and more events are ignored.
		onLoadRecordListener = new BaseAsyncHanlder.OnLoadRecordListener<ImgUploadResultBean>() {

			@Override
			public void beforeLoadRecord() {

			}

			@Override
			public ImgUploadResultBean load(BaseRequestParam param) {

				return ImgUploadHelper.upload(param);
			}

			@Override
			public void LoadRecordRefresh(ImgUploadResultBean obj) {

			}

			@Override
			public void LoadRecordMore(ImgUploadResultBean obj) {

			}

			@Override
			public void LoadRecordError(ImgUploadResultBean obj) {
				if (callback != null) {
					callback.LoadRecordError(obj);
				}
			}

			@Override
			public void LoadRecordCompleted(ImgUploadResultBean obj) {
				if (callback != null) {
					callback.LoadRecordCompleted(obj);
				}
			}

			@Override
			public void onCancel() {
				if (callback != null) {
					callback.onCancel();
				}
			}

		};
	}

	public void execute(BaseRequestParam requestParam) {
		if (asyncHanlder != null)
			asyncHanlder.builder(requestParam, onLoadRecordListener).execute();
	}

	/**
	 * Package-private, so only callers in this package can supply a callback to init.
	 */
	interface LoadRecordCallback {
		void LoadRecordError(ImgUploadResultBean obj);

		void LoadRecordCompleted(ImgUploadResultBean obj);

		void onCancel();
	}
}
