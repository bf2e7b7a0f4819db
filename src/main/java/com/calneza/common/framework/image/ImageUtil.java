package com.calneza.common.framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩工具
 */
public class ImageUtil {
	/**
	 * Upper bound in KB for the JPEG that storePhotoInSD writes; 0 leaves the size free.
	 */
	protected static int fileSize = 0;

	public static void setFileSize(int kb) {
		fileSize = kb;
	}

	/**
	 * Decodes the picture at path shrunk by a whole factor to about w x h or a little more, so a
	 * large photo never loads at full size. Null when the file cannot be decoded.
	 */
	public static Bitmap getimage(String path, float w, float h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int sample = (int) Math.max(options.outWidth / w, options.outHeight / h);
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(sample, 1);
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes the picture at srcPath, scaled to fit within w x h and saved as JPEG under the KB
	 * bound set by setFileSize (lowering the quality step by step), to dirPath/fileName. An
	 * existing file is replaced only with override, and is kept as the result otherwise. True when
	 * the file is there afterwards.
	 */
	public static boolean storePhotoInSD(String srcPath, float w, float h, String fileName, String dirPath, boolean override) {
		File file = new File(dirPath, fileName);
		if (file.exists() && !override)
			return true;
		Bitmap bitmap = getimage(srcPath, w, h);
		if (bitmap == null)
			return false;
		float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (fileSize > 0 && out.size() / 1024 > fileSize && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		FileOutputStream fos = null;
		try {
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			out.writeTo(fos);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}
}
