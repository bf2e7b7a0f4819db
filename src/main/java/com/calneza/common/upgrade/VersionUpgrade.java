/*
 * Drives a check for a newer app build and the later APK download. A constructor or create calls
 * init, which sets the URL suffix, server address and storage directory from arguments or from
 * string resources. checkUpdate then starts an UploadTask, which in the background instantiates
 * the info class given by GenericTypeUtils for the subclass, fetches the XML built by formatUrl
 * and compares versions. On the UI thread a one-shot VersionUpgradeListener may veto the result;
 * otherwise showNoticeDialog runs when a newer version exists. A static flag stops a new check
 * from starting while one is pending, across all instances.
 */
package com.calneza.common.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import com.calneza.common.upgrade.utils.DownloadUtil;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.ResourceUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.refl.GenericTypeUtils;
import com.calneza.common.utils.refl.ReflectUtils;

/**
 * VersionUpgrade构造函数可以传入<code>sVersionSuff,serverurl,downloadStorePath,fileListener</code>，也可以通过字符串资源
 * 		<code>APP_VERSION_SUFF + APP_UPDATE_URL（或 APP_SERVICE_URL） + APP_UPDATE_PATH</code>进行设置
 */
public abstract class VersionUpgrade<T extends UpgradeInfo>{
	/**
	 * Both names are static, so their setters affect every instance. upgrade_fileName is also read
	 * by initSavePath, so change it before init.
	 */
	protected static String subpath = "apkUpgrade";
	protected static String upgrade_fileName = "upgrade";
	/**
	 * 升级文件名后缀
	 */
	protected String	sVersionSuff = "";
	/**
	 * 版本升级服务器地址
	 */
	protected String	serverurl = "";
	protected String	downloadStorePath = "" ;
	protected T	upgradeInfo;
	/**
	 * Shared by all instances: it is set when a task starts and cleared in onPostExecute, so
	 * overlapping checkUpdate calls return without doing anything.
	 */
	protected static boolean ischecking = false;
	protected VersionUpgradeListener upgradeListener;
	protected OnFileListener fileListener;
	protected VersionInfo versionInfo ;
	
	protected Context mContext;
	/**
	 * Self reference set by init; UploadTask uses its runtime class to find the upgrade info type.
	 */
	protected VersionUpgrade<T> versionUpgrade;
	
	public VersionInfo getVersionInfo(Context context){
		if(versionInfo == null)versionInfo = new VersionInfo(context);
		return versionInfo;
	}
	
	public VersionInfo getVersionInfo(){
		return versionInfo;
	}
	
	public VersionUpgrade(){
		
	}
	
	public VersionUpgrade(Context context, OnFileListener fileListener){
		init(context, fileListener);
	}
	
	public VersionUpgrade(Context context, String sVersionSuff, String serverurl, String downloadStorePath ){
		init(context, sVersionSuff, serverurl, downloadStorePath, null);
    }
	
	public VersionUpgrade(Context context, String sVersionSuff, String serverurl, String downloadStorePath, OnFileListener fileListener){
		init(context, sVersionSuff, serverurl, downloadStorePath, fileListener);
    }
	
	@SuppressWarnings("unchecked")
	public static <T> T create(Class<T> type, Context context, OnFileListener fileListener) {
		T t = null;
		try {
			t = type.newInstance();
			if(t == null)return t; 
		} catch (Exception e) {
			t = (T) ReflectUtils.createObjectByDefaultConstructors(type);
			if(t == null)return t; 
		}finally{
			if (t != null){
				((VersionUpgrade<?>)t).init(context, fileListener);
			}
		}
		return t;
    }
	
	public static void setSubPath(String subpath) {
		VersionUpgrade.subpath = subpath;
	}
	
	public static void setUpgradeileName(String fileName) {
		upgrade_fileName = fileName;
	}
	
	public void setFileListener(OnFileListener listener) {
		this.fileListener = listener;
	}
	
	public void init(Context context, String sVersionSuff, String serverurl, String downloadStorePath, OnFileListener fileListener) {
		versionUpgrade = this;
		this.sVersionSuff = sVersionSuff;
		this.serverurl = serverurl;
		initSavePath(downloadStorePath);
		versionInfo = new VersionInfo(context);
		setFileListener(fileListener);
	}
	
	public void init(Context context, OnFileListener fileListener) {
		versionUpgrade = this;
		// Each value comes from a string resource looked up by name; a missing resource leaves the
		// field's default, which is empty for the suffix and the URL.
		int id = ResourceUtils.getStringId(context, "APP_VERSION_SUFF");
		if(id > 0) sVersionSuff = context.getResources().getString(id);
		id = ResourceUtils.getStringId(context, "APP_UPDATE_URL");
		// APP_UPDATE_URL takes precedence; APP_SERVICE_URL is read only when it is absent.
		if(id > 0) serverurl = context.getResources().getString(id);
		else {
			id = ResourceUtils.getStringId(context, "APP_SERVICE_URL");
			if(id > 0) serverurl = context.getResources().getString(id);
		}
		id = ResourceUtils.getStringId(context, "APP_UPDATE_PATH");
		initSavePath(id > 0 ? context.getResources().getString(id) : null);
		versionInfo = new VersionInfo(context);
		setFileListener(fileListener);
	}
	
	protected void initSavePath(String downloadStorePath) {
		LoggerUtils.Console("VersionUpgrade", "initSavePath");
		// With no path and an app data root, files go to a directory named by upgrade_fileName
		// under that root; without a root, an absolute YJUpgrade directory is used. A given path
		// is always placed under the app data root.
		if(StringUtils.isNullorEmptyString(downloadStorePath))
			if (FileUtils.isNullAppDataRoot())
				this.downloadStorePath = FileUtils.getAbsolutePathFileDir("YJUpgrade", true);
			else 
				this.downloadStorePath = FileUtils.getPathFileDir(FileUtils.combine(FileUtils.getAppDataRoot(), upgrade_fileName), true);
		else 
			this.downloadStorePath = FileUtils.getPathFileDir(FileUtils.combine(FileUtils.getAppDataRoot(), downloadStorePath), true);
		LoggerUtils.Console("VersionUpgrade", "PATH:"+ this.downloadStorePath);
	}
	
	protected int getLocalVersionCode(){
		// Gives 0 when no VersionInfo exists yet, so any parsed remote version above 0 counts as
		// newer.
		return versionInfo != null ? versionInfo.getVersionCode() : 0;
    }
	
	public final void checkUpdate(Context context){
		checkUpdate(context, getLocalVersionCode());
	}
	
	public final void checkUpdate(Context context, VersionUpgradeListener l){
		upgradeListener = l;
		checkUpdate(context, getLocalVersionCode());
	}
	
	protected final void checkUpdate(Context context, int currVersionCode){
		// An empty server URL ends the call before the flag is set, so no task starts and no
		// callback fires.
		if(!ischecking) {
			mContext = context;
			if(StringUtils.isNullorEmptyString(serverurl))return;
			ischecking = true;
			LoggerUtils.Console("VersionUpgrade", "start checkUpdate ");
			UploadTask contents = new UploadTask();
			contents.execute(new Integer[]{currVersionCode});
		}
    }
	
	protected String formatUrl(String serverurl){
		return new StringBuilder(StringUtils.isNullorEmptyString(this.serverurl) || (!this.serverurl.startsWith("http://") && !this.serverurl.startsWith("https://"))  ? ("http://" + this.serverurl):this.serverurl)
				.append("/").append(subpath).append("/").append(upgrade_fileName).append(sVersionSuff.startsWith("_") ? sVersionSuff : ("_" + sVersionSuff)).append(".xml").toString();
	}
	
	/**
	 * Hook for subclasses to rewrite the download URL taken from the XML; the base returns it
	 * unchanged.
	 */
	protected String getRealDownLoadUrl(String url) {
		return url;
	}
	
	protected final void downloadApk(DownloadUtil.OnDownloadListener listener){
		// Does nothing until a check has produced upgradeInfo.
		if(upgradeInfo == null)return;
		String apkName = upgradeInfo.AppName();
		// Example: app becomes app.apk while App.APK is kept; an empty or null name is passed on
		// as it is.
		if(!StringUtils.isNullorEmptyString(apkName) && !apkName.toLowerCase().endsWith(".apk"))apkName = apkName + ".apk";
		DownloadUtil.downLoad(getRealDownLoadUrl(upgradeInfo.DownLoadURL()), downloadStorePath, apkName, listener);
		LoggerUtils.Console("VersionUpgrade", "downloadApk ");
    }
	protected void cancelDownLoad(){
		DownloadUtil.cancel();
	}
	
	/**
	 * 检查到有新版本后，向用户显示升级提示
	 */
	protected abstract void showNoticeDialog();

	/**
	 * 升级文件相关回调
	 */
	public interface OnFileListener{
		void fileNotFound(Exception e);
		
		void install(Context context, String path); 
	}
	
	protected final class UploadTask extends AsyncTask<Integer, Integer, Boolean> { 
		
        @SuppressWarnings("unchecked")
        @Override
        protected Boolean doInBackground(Integer... params) {
        	try {
        		// Builds a fresh info object from the class GenericTypeUtils returns for the
        		// subclass. If that fails, upgradeInfo keeps whatever an earlier check left,
        		// possibly null.
        		try{
        			//利用反射机制获得指定类的类型;
            		upgradeInfo = (T) GenericTypeUtils.getGenericType(versionUpgrade.getClass(), 0).newInstance(); 
        		} catch(Exception e) {
        			 LoggerUtils.Console("VersionUpgrade-UploadTask", e.getMessage());
                }
        	} catch(Throwable t){
        	} 
            if(upgradeInfo != null){
            	// The network fetch and parsing happen here, on AsyncTask's worker thread rather
            	// than the UI thread.
            	upgradeInfo.initUpgradeInfo(formatUrl(serverurl));
            	return upgradeInfo.isLatestVersion(params[0]);
            }
        	
    		// Without an info object the check reports latest, so no dialog is shown.
    		return Boolean.valueOf(true);
        }

        @Override
        protected void onPostExecute(Boolean isLatestVersion) {
            super.onPostExecute(isLatestVersion);
            // Cleared first, so a listener or the dialog can start a new check.
            ischecking = false;
            if(upgradeListener != null){
            	// The listener is one-shot: it is dropped either way, and returning false also
            	// skips the default dialog.
            	if(!upgradeListener.checkLatestVersion(isLatestVersion, upgradeInfo)) {
            		upgradeListener = null;
            		return;
            	}else{
            		upgradeListener = null;
            	}
            }
            if(!isLatestVersion)showNoticeDialog();
        }
    }

}
