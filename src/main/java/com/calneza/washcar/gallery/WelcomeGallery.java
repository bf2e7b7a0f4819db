/*
 * A Gallery in which a fling moves the selection one item in the fling's horizontal direction,
 * whatever its speed.
 */
package com.calneza.washcar.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 引导页画廊：每次滑动只翻一页
 */
@SuppressWarnings("deprecation")
public class WelcomeGallery extends Gallery {

	public WelcomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑看上一页，向左滑看下一页；立即排好版，松手时不再滚动
		int page = getSelectedItemPosition() + (velocityX > 0 ? -1 : 1);
		// Past either end, the fling is consumed without moving.
		if (page >= 0 && page < getCount())
			setSelection(page, true);
		return true;
	}
}
