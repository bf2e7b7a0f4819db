package com.calneza.common.view.datepiker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.calneza.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * Shows the visible items of the adapter around the current one, which sits in the middle row.
 * A vertical drag moves the current item one row at a time. A cyclic wheel wraps past both ends;
 * any other wheel stops at the first and the last item.
 */
public class WheelView extends View {
	protected WheelAdapter adapter;
	protected int currentItem = 0;
	protected int visibleItems = 5;
	protected boolean isCyclic = false;
	protected String label;
	protected int textSize;
	protected List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	protected Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Drawable background;
	protected Drawable centerDrawable;

	/**
	 * Distance in pixels the rows are dragged off their places; it stays under one row height.
	 */
	protected float scrollOffset = 0;
	protected float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		background = getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	/**
	 * Only keeps the adapter: it is read when the wheel is drawn, so its list may still be empty
	 * here. The current position is left as it is.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * 设置选中项后显示的文字
	 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel, e.g. -1 gives the last item, and
	 * is held to the first or the last item otherwise. Without items nothing changes. Listeners
	 * hear of every change.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0)
			return;
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	protected int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	protected int getItemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(textSize);
		float width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String item = adapter.getItem(i);
			if (item != null)
				width = Math.max(width, itemPaint.measureText(item));
		}
		if (label != null)
			width += itemPaint.measureText(label) * 2;
		int w = resolveSize((int) width + textSize * 2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int itemHeight = getItemHeight();
		int center = h / 2;
		background.setBounds(0, 0, w, h);
		background.draw(canvas);
		centerDrawable.setBounds(0, center - itemHeight / 2, w, center + itemHeight / 2);
		centerDrawable.draw(canvas);

		int count = getItemsCount();
		if (count == 0)
			return;
		itemPaint.setTextSize(textSize);
		valuePaint.setTextSize(textSize);
		// Baseline offset that centres the text on its row.
		float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic)
				index = ((index % count) + count) % count;
			else if (index < 0 || index >= count)
				continue;
			String text = adapter.getItem(index);
			if (text == null)
				continue;
			float y = center + i * itemHeight + scrollOffset + baseline;
			canvas.drawText(text, w / 2, y, i == 0 ? valuePaint : itemPaint);
		}
		if (label != null && label.length() > 0) {
			float x = w / 2 + valuePaint.measureText(adapter.getItem(currentItem) == null ? "" : adapter.getItem(currentItem)) / 2 + valuePaint.measureText(label) / 2 + 4;
			canvas.drawText(label, x, center + baseline, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0)
			return true;
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrollOffset = 0;
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by a whole row brings the previous item to the middle.
			int steps = (int) (scrollOffset / itemHeight);
			if (steps != 0) {
				scrollOffset -= steps * itemHeight;
				setCurrentItem(currentItem - steps);
			}
			if (!isCyclic && ((currentItem == 0 && scrollOffset > 0) || (currentItem == getItemsCount() - 1 && scrollOffset < 0)))
				scrollOffset = 0;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rows snap back into place; more than half a row dragged counts as one more step.
			if (Math.abs(scrollOffset) > itemHeight / 2)
				setCurrentItem(currentItem - (scrollOffset > 0 ? 1 : -1));
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
