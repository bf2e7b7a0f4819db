/*
 * Image-loader callback that shows the result in one ImageView fixed at construction, not in the
 * view the loader passes in. A loaded bitmap is shown as is, while a null bitmap or a failed load
 * shows the fallback drawable resource. Start and cancel events change nothing.
 */
package com.calneza.washcar.base.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	ImageView imageView;
	int image_default;

	public AnimateFirstDisplayListener(ImageView imageView, int image_default) {
		this.imageView = imageView;
		this.image_default = image_default;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// A completed load can still deliver a null bitmap, so it is handled like a failure and
		// gets the fallback resource.
		if (loadedImage != null) {
			if (imageView != null) {
				imageView.setImageBitmap(loadedImage);
			}
		} else {
			if (imageView != null) {
				imageView.setImageResource(image_default);
			}
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		if (imageView != null) {
			imageView.setImageResource(image_default);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
