/*
 * Application base that chooses StandardVersionUpgrade through the annotation and copies report
 * files into the configured log directory under the app data root. It also sets up version
 * upgrades: a downloaded package is installed and then the process is killed, and a missing file
 * shows a toast. The version code and name go into FwGlobal when version info is present.
 */
package com.calneza.framework.base;

import android.content.Context;

import com.calneza.common.support.BaseApplication;
import com.calneza.common.upgrade.VersionUpgrade;
import com.calneza.common.upgrade.standard.StandardVersionUpgrade;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.app.ApkUtils;
import com.calneza.framework.define.FwGlobal;
import com.calneza.framework.util.CustomToast;

import java.io.File;

@BaseApplication.UpgradeTarget(StandardVersionUpgrade.class)
public abstract class FwApplication extends BaseApplication{

	String downloadStorePath;
	String sVersionSuff, serverurl;	

	@Override
	public void postReport(File file) {
		// The copy is skipped when no global properties are loaded. For example, crash.txt with
		// log path logs is copied to the app data root combined with logs/crash.txt.
		if(global != null && global.getProperties() != null){
			File toFile = new File(FileUtils.combine(FileUtils.getAppDataRoot(), FileUtils.combine(global.getProperties().getLogPath(), file.getName())));
			FileUtils.copyFile(file, toFile);
		}
		
	}

	@Override
	protected void extensionCreate() {
	}

	@Override
	protected VersionUpgrade<?> initVersionUpdate(
		VersionUpgrade<?> version) {
		
		
		version.init(this, new VersionUpgrade.OnFileListener() {


			@Override
			public void install(Context context, String apkfileString) {
				ApkUtils.installApk(context, apkfileString);
				// The running process ends right after the installer is launched.
				android.os.Process.killProcess(android.os.Process.myPid());
			}


			@Override
			public void fileNotFound(Exception e) {
				CustomToast.getInstance(getApplicationContext()).showToast("升级包下载失败");
			}
		});
		
		if(version.getVersionInfo() != null){
			//录入版本号与版本名
			FwGlobal.versionCode = version.getVersionInfo().getVersionCode();
			FwGlobal.versionName = version.getVersionInfo().getVersionName();
		}		
		return version;
	}	
}
