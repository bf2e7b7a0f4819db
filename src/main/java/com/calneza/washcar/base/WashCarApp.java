/*
 * Configures shared services when the application starts: DES encryption behind the Encipherment
 * hooks, the JSON request parameter name, the global image loader and a device identifier stored
 * in Global. initialize runs these steps in that order.
 */
package com.calneza.washcar.base;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calneza.common.func.Encipherment;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.support.BaseApplication;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.security.EncryptUtil;
import com.calneza.framework.base.FwApplication;
import com.calneza.washcar.base.define.Global;

import java.io.File;
import java.util.UUID;

@BaseApplication.GlobalTarget(Global.class)
public class WashCarApp extends FwApplication implements Encipherment {
	/**************************************************************************************
	 * 加密机制的实现
	 **************************************************************************************/
	protected final String encryptKey = "YOUR_KEY";

	@Override
	public String decrypt(String content) {
		return EncryptUtil.decryptDES(encryptKey, content);
	}

	@Override
	public String encrypt(String content) {
		// Returns null after logging when encryption throws; decrypt has no such catch, so its
		// exceptions reach the caller.
		String result = null;
		try {
			result = EncryptUtil.encryptDES(encryptKey, content);
		} catch (Exception ex) {
			LoggerUtils.Console("encrypt",ex.getMessage());
		}
		return result;
	}

	@Override
	protected void initialize() {
		// DES 加密向量
		EncryptUtil.setDESIV(new byte[]{'0', '1', '2', '3', '4', '5', '6', '7'});
		//设置请求参数名称
		BaseRequestParam.useJSONParameter("p");
		initImage();
		deviceUuid();
	}

	protected void initImage() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache");
		// Five loader threads at NORM_PRIORITY - 2, which is 3; a 2 * 1024 * 1024 = 2,097,152 byte
		// memory cache; 50 MB and 100 files on disc; tasks run first in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).discCacheFileCount(100).memoryCache(new WeakMemoryCache())
				.discCache(new UnlimitedDiscCache(cacheDir)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout
				// (5
				// s),
				// readTimeout
				// (30
				// s)超时时间
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		// WashCarBaseActivity, WashCarBaseAdapter and WashCarFragment use the singleton configured
		// by this call.
		ImageLoader.getInstance().init(config);
	}

	protected void deviceUuid(){
		final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null value into the text "null", so hashCode below never
		// sees null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		// The high half is the ANDROID_ID hash; the low half puts the device id hash in its upper
		// 32 bits and the SIM serial hash in its lower 32, e.g. hashes 1 and 2 give
		// 0x0000000100000002.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Global.deviceUuid = deviceId;
	}
}
