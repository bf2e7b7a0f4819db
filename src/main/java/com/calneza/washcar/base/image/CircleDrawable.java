package com.calneza.washcar.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆形图片：画在边界内缩 margin 后区域中的最大圆里
 */
public class CircleDrawable extends Drawable {

	protected final int margin;
	protected final Paint paint;
	protected final BitmapShader bitmapShader;
	protected final RectF bitmapRect;
	protected final RectF rect = new RectF();

	public CircleDrawable(Bitmap bitmap, int margin) {
		this.margin = margin;
		bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(bitmapShader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		rect.set(bounds.left + margin, bounds.top + margin, bounds.right - margin, bounds.bottom - margin);
		// 按比例缩放铺满圆所在的正方形，居中裁去多余部分
		float diameter = Math.min(rect.width(), rect.height());
		float scale = Math.max(diameter / bitmapRect.width(), diameter / bitmapRect.height());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(rect.centerX() - bitmapRect.width() * scale / 2, rect.centerY() - bitmapRect.height() * scale / 2);
		bitmapShader.setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, paint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
