/*
 * Bitmap displayer that wraps a loaded bitmap in a CircleDrawable with a set margin, or shows a
 * fallback drawable resource when the bitmap is null. It accepts only targets that wrap an
 * ImageView, and any other ImageAware makes display throw.
 */
package com.calneza.washcar.base.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {

	protected final int margin;

	protected final int defaultDrawable;

	Context mContext;

	public CircleBitmapDisplayer(int defaultDrawable, Context context) {
		// The two-argument form passes a margin of 0 to CircleDrawable.
		this(0, defaultDrawable, context);
	}

	public CircleBitmapDisplayer(int margin, int defaultDrawable,
			Context context) {
		this.margin = margin;
		this.defaultDrawable = defaultDrawable;
		this.mContext = context;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException(
					"ImageAware should wrap ImageView. ImageViewAware is expected.");
		}

		if (bitmap != null) {
			imageAware.setImageDrawable(new CircleDrawable(bitmap, margin));
		} else {
			// The context is used only here, to turn the fallback resource id into a drawable.
			imageAware.setImageDrawable(mContext.getResources().getDrawable(
					defaultDrawable));
		}

	}
}
