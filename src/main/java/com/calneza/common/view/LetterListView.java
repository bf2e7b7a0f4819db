/*
 * Draws an index bar of 27 labels spaced evenly down the view. onTouchEvent maps the finger's y
 * position to a label index and keeps it in choose. The listener is told each time that index
 * changes. On lift or cancel, the last label is reported once more and the selection is cleared.
 * onDraw reads choose and touching to draw the picked label bold and black over a tinted
 * background.
 */
package com.calneza.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条
 * "#" then "A" to "Z" from top to bottom, each in an equal share of the height. While a finger is
 * on the bar it takes the touch colour, the listener hears each letter the finger moves onto, and
 * the last one again when the finger lifts.
 */
public class LetterListView extends View {
	protected static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	protected OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no label is selected; it is reset to -1 at the end of every gesture.
	 */
	protected int choose = -1;
	protected boolean touching = false;
	protected int touchBgColor = Color.parseColor("#40000000");
	protected int charColor = Color.GRAY;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12sp is converted to pixels for this device, so the labels follow the user's font scale.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public void setTouchBgColor(int color) {
		touchBgColor = color;
		invalidate();
	}

	/**
	 * Takes pixels, not sp, because the value goes straight to Paint.
	 */
	public void setTextsize(float size) {
		paint.setTextSize(size);
		invalidate();
	}

	public void setCharColor(int color) {
		charColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching)
			canvas.drawColor(touchBgColor);
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose && touching ? Color.BLACK : charColor);
			paint.setFakeBoldText(i == choose && touching);
			// Centres each label in its slot; subtracting half of ascent plus descent moves the
			// baseline so the glyphs sit in the middle. With a height of 540, each slot is 20 px
			// and label 0 is centred at y 10.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, a height of 540 and y 100 give 100/540*27 = 5, which is "E". Touches above
		// or below the view produce indexes outside 0 to 26 and are clamped to "#" or "Z".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(index, LETTERS.length - 1));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touching = true;
			// The listener fires only when the label changes, not on every move event.
			if (index != choose) {
				choose = index;
				if (onTouchingLetterChangedListener != null)
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			// Reports the last touched label a second time as the finger lifts, then clears the
			// selection.
			if (choose >= 0 && onTouchingLetterChangedListener != null)
				onTouchingLetterChangedListener.onTouchingLetterFinished(LETTERS[choose]);
			choose = -1;
			break;
		}
		invalidate();
		// Always returning true keeps the rest of the gesture, moves and lift included, coming to
		// this view.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);

		void onTouchingLetterFinished(String letter);
	}
}
