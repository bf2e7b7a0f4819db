/*
 * Reads the app's own version code and name from the package manager, once, in the constructor.
 */
package com.calneza.common.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calneza.common.utils.LoggerUtils;

/**
 * 本地版本信息(版本号、版本名称)
 */
public class VersionInfo {

	protected int versionCode = 0;
	protected String versionName;

	public VersionInfo(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (Exception e) {
			// A failed lookup is only logged, leaving versionCode at 0 and versionName null.
			LoggerUtils.Console("VersionInfo", e.getMessage());
		}
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
}
