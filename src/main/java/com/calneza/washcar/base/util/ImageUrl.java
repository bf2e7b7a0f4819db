/*
 * Builds full resource URLs from server paths against Global's resource base. It also decodes
 * local image files, shrunk by a power-of-two sample size close to a requested size.
 */
package com.calneza.washcar.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calneza.framework.util.UrlUtil;
import com.calneza.washcar.base.define.Global;

import java.io.File;

/**
 * 服务器资源（图片、录音）地址与本地图片读取
 */
public class ImageUrl {

	/**
	 * 服务器返回的相对路径加上资源地址，http 开头的原样返回；路径为空时返回空串，不返回 null
	 */
	public static String getRealUrl(String path) {
		String url = UrlUtil.format(Global.getInstance().getResourcesUrl(), path);
		return url == null ? "" : url;
	}

	/**
	 * 按约 width×height 缩小采样读取本地图片，读取失败返回 null
	 */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		// Example: a 4000×3000 file with a target of 800×600 doubles the sample size to 2, then 4.
		// It stops there because 500 < 800, and the image is decoded at 1000×750.
		int sampleSize = 1;
		// 采样后的宽高仍不小于目标尺寸
		while (opts.outWidth / (sampleSize * 2) >= width && opts.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}
}
