/*
 * Reads four settings from the app's string resources by name when constructed; a missing resource
 * gives an empty string.
 */
package com.calneza.common.define;

import android.content.Context;

import com.calneza.common.utils.ResourceUtils;

/**
 * 应用配置：按名称读取应用的APP_*字符串资源，资源不存在时为空
 */
public class AppProperties {

	protected String remoteUrl;
	protected boolean isSSL;
	protected String cachePath;
	protected String logPath;

	public AppProperties(Context context) {
		remoteUrl = getString(context, "APP_SERVICE_URL");
		// Only the text true, in any letter case, turns SSL on; an empty or missing value gives
		// false.
		isSSL = Boolean.parseBoolean(getString(context, "APP_IS_SSL"));
		cachePath = getString(context, "APP_CACHEPATH");
		logPath = getString(context, "APP_LOGROOTPATH");
	}

	protected static String getString(Context context, String name) {
		int id = ResourceUtils.getStringId(context, name);
		// An id of 0 or less counts as not found and gives empty text instead of a resource
		// lookup.
		return id > 0 ? context.getResources().getString(id) : "";
	}

	/**
	 * 服务器地址(host:port)
	 */
	public String getRemoteUrl() {
		return remoteUrl;
	}

	public boolean isSSL() {
		return isSSL;
	}

	/**
	 * 缓存目录(应用数据根目录下)
	 */
	public String getCachePath() {
		return cachePath;
	}

	/**
	 * 日志目录(应用数据根目录下)
	 */
	public String getLogPath() {
		return logPath;
	}
}
