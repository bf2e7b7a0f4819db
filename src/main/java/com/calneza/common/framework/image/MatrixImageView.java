/*
 * Places the image through one Matrix. fitImage resets it to the fitted, centred placement
 * whenever the picture or the view size changes. onTouchEvent rebuilds it on each move from
 * mSavedMatrix, the snapshot taken when a gesture phase began, plus the offset or scale since
 * then. The pinch scale is clamped against mFitScale, so the fitted size and MAX_SCALE times it
 * are the limits.
 */
package com.calneza.common.framework.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放图片
 * Each new image is fitted whole into the view and centred. Two fingers zoom it between that size
 * and four times it, around the point between them; one finger drags it.
 */
public class MatrixImageView extends ImageView {
	protected static final float MAX_SCALE = 4f;

	protected Matrix mMatrix = new Matrix();
	protected Matrix mSavedMatrix = new Matrix();
	protected float mFitScale = 1f;
	protected float mStartX, mStartY;
	protected float mStartDistance;
	protected boolean mZooming;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	protected void fitImage() {
		// Also reached from ImageView's own constructor, before the fields exist.
		Drawable d = getDrawable();
		if (mMatrix == null || d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// Takes the smaller ratio so the whole image fits. For example, a 1000x500 image in a
		// 500x500 view gives 0.5, and the centring step leaves bars of (500 - 250) / 2 = 125 px
		// above and below.
		mFitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		mMatrix.setScale(mFitScale, mFitScale);
		mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2, (getHeight() - dh * mFitScale) / 2);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mSavedMatrix.set(mMatrix);
			mStartX = event.getX();
			mStartY = event.getY();
			mZooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDistance = distance(event);
			// A second finger closer than 10 px to the first does not start a zoom. This also
			// keeps the later division by mStartDistance away from values near zero.
			if (mStartDistance > 10f) {
				mSavedMatrix.set(mMatrix);
				mZooming = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Starting from the snapshot each time makes every move absolute to the gesture start
			// rather than cumulative.
			mMatrix.set(mSavedMatrix);
			if (mZooming && event.getPointerCount() > 1) {
				float scale = distance(event) / mStartDistance;
				float current = currentScale(mSavedMatrix);
				// Clamps the wanted total scale, then turns it back into a factor relative to the
				// snapshot. For example, with fit 0.5, snapshot 1.5 and a finger ratio of 2, the
				// wanted 3.0 is capped at 2.0, so the factor is 2.0 / 1.5 ≈ 1.33.
				scale = Math.max(mFitScale, Math.min(current * scale, mFitScale * MAX_SCALE)) / current;
				mMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			} else if (!mZooming) {
				mMatrix.postTranslate(event.getX() - mStartX, event.getY() - mStartY);
			}
			setImageMatrix(mMatrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mZooming = false;
			// The finger left on the image drags on from where it is now.
			int left = event.getActionIndex() == 0 ? 1 : 0;
			mStartX = event.getX(left);
			mStartY = event.getY(left);
			mSavedMatrix.set(mMatrix);
			break;
		}
		return true;
	}

	protected float currentScale(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	protected float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
