/*
 * Holds one shared fallback binder that puts a value into a child view. A TextView gets the value
 * as text, and an ImageView gets a Bitmap, a Drawable or an Integer resource id; any other view or
 * value type is left unchanged.
 */
package com.calneza.common.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 把一个值绑定到一个子控件上
 */
public abstract class ViewBinder extends AdapterBinder {

	protected static ViewBinder defaultBinder;

	/**
	 * 默认绑定：TextView显示文本，ImageView显示图片(Bitmap、Drawable或资源编号)
	 */
	public static ViewBinder getDefault() {
		// Built on the first call and then reused, so later calls get the same instance unless a
		// subclass reassigns defaultBinder.
		if (defaultBinder == null) {
			defaultBinder = new ViewBinder() {
				@Override
				public void setView(View view, Object value) {
					// A null value shows as empty text rather than the word null.
					if (view instanceof TextView) {
						((TextView) view).setText(value == null ? "" : String.valueOf(value));
					} else if (view instanceof ImageView) {
						ImageView image = (ImageView) view;
						if (value instanceof Bitmap)
							image.setImageBitmap((Bitmap) value);
						else if (value instanceof Drawable)
							image.setImageDrawable((Drawable) value);
						else if (value instanceof Integer)
							image.setImageResource((Integer) value);
					}
				}
			};
		}
		return defaultBinder;
	}
}
