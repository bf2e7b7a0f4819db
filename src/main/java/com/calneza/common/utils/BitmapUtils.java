/*
 * Loads images scaled down to fit a pixel budget, and writes bitmaps to storage as JPEG files.
 */
package com.calneza.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtils {

	/**
	 * 按像素上限缩小读入图片(采样率取2的幂)
	 */
	public static Bitmap getBitmap(String path, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills in the image size, without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the sampled area fits the budget. A 4000x3000 image with
		// maxPixels 1000000 tries 12000000, then 3000000, then 750000, and decodes at sample size
		// 4. A maxPixels of 0 or less skips scaling.
		while (maxPixels > 0 && (long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels)
			sampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 保存为jpg，文件已存在时不覆盖
	 */
	public static boolean storePhotoInSD(Bitmap bitmap, String fileName, String dirPath, int jpgQuality) {
		return storePhotoInSD(bitmap, fileName, dirPath, jpgQuality, false);
	}

	/**
	 * 保存为jpg；文件名为空时生成新文件名，文件已存在且不覆盖时返回false
	 */
	public static boolean storePhotoInSD(Bitmap bitmap, String fileName, String dirPath, int jpgQuality, boolean override) {
		if (bitmap == null)
			return false;
		// A missing file name is replaced by a timestamp name from FileUtils.getFileName, unique
		// within this process.
		if (StringUtils.isNullorEmptyString(fileName))
			fileName = FileUtils.getFileName("", ".jpg");
		FileUtils.convertDirectory(dirPath);
		File file = new File(FileUtils.combine(dirPath, fileName));
		// Refusing to overwrite returns false, just like a failed write.
		if (file.exists() && !override)
			return false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Returns compress's own result; the stream is closed in the finally block on every
			// path.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, jpgQuality, out);
		} catch (Exception e) {
			LoggerUtils.Console("storePhotoInSD", e.getMessage());
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				LoggerUtils.Console("storePhotoInSD", e.getMessage());
			}
		}
	}
}
