package com.calneza.common.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calneza.common.R;

/**
 * 圆角图片
 * An ImageView whose corners are cut round: roundWidth and roundHeight (attributes or setters, in
 * pixels) are the horizontal and vertical radii, 5 each unless given.
 */
public class RoundAngleImageView extends ImageView {
	protected int roundWidth = 5;
	protected int roundHeight = 5;
	protected Path path = new Path();
	protected RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		roundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
		roundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, roundHeight);
		a.recycle();
	}

	public void setRoundWidth(int roundWidth) {
		this.roundWidth = roundWidth;
		invalidate();
	}

	public void setRoundHeight(int roundHeight) {
		this.roundHeight = roundHeight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
