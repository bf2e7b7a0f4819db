/*
 * Keeps the host Activity, the media and cache directories, and the current file name, which media
 * helpers such as photo capture share. Directories are resolved when they are set rather than when
 * they are read. Subclasses launch outside screens from the Activity and handle their results in
 * onhandleActivityResultforCamera.
 */
package com.calneza.common.media.base;

import android.app.Activity;
import android.content.Intent;

import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.LoggerUtils;

public abstract class MediaBase {
	protected String cacheRoot="";
	protected boolean isCacheLocal=true;
	protected int resolution = 1024*300;
	protected String mediaFile ="";
	protected String mediaPath="";
	protected LoggerUtils log = LoggerUtils.getInstance(this.getClass());
	protected Activity currentActivity;
	
	/**
	 * 是否为本地缓存
	 * @return
	 */
	public boolean isCacheLocal() {
		return isCacheLocal;
	}
	/**
	 * 设置是否为本地缓存
	 * @param isCacheLocal
	 */
	public void setCacheLocal(boolean isCacheLocal) {
		this.isCacheLocal = isCacheLocal;
	}
	
	public Activity getActivity(){
		return currentActivity;
	}
	public void setActivity(Activity activity){
		this.currentActivity = activity;
	}
	public MediaBase(){}
	public MediaBase(Activity activity){
		this.currentActivity=activity;
	}
	/**
	 * Chains through the one-argument constructor so the Activity is set before the media
	 * directory is resolved.
	 */
	public MediaBase(Activity activity,String mediaRoot){
		this(activity);
		setMediaPath(mediaRoot);
	}
	public MediaBase(Activity activity,String mediaRoot,String cacheRoot){
		this(activity, mediaRoot);
		setCacheRoot(cacheRoot);
	}
	/**
	 * 获取媒体文件的路径
	 * @return
	 */
	public String getMediaPath(){
		FileUtils.convertDirectory(mediaPath);
		return mediaPath;
	}
	/**
	 * 设置媒体文件路径
	 * @param mediaPath
	 */
	public void setMediaPath(String mediaPath){
		// An empty value falls back to a media folder under the app data root, or to the absolute
		// YJMedia folder when that root is itself empty; a null value fails both equality checks
		// and goes to getPathFileDir as given.
		if("".equalsIgnoreCase(mediaPath)){
			if("".equalsIgnoreCase(FileUtils.getAppDataRoot()))
				this.mediaPath = FileUtils.getAbsolutePathFileDir("YJMedia", true);
			else
				this.mediaPath = FileUtils.getPathFileDir(FileUtils.combine(FileUtils.getAppDataRoot(),"media"), true);
		}else{
			this.mediaPath = FileUtils.getPathFileDir(mediaPath, true);
		}
	}
	/**
	 * 获取缓存文件的路径
	 * @return
	 */
	public String getCacheRoot() {
		return cacheRoot;
	}
	/**
	 * 设置缓存文件路径
	 * @param cacheRoot
	 */
	public void setCacheRoot(String cacheRoot) {
		// Same fallback as setMediaPath, with cache and YJCache in place of media and YJMedia.
		if("".equalsIgnoreCase(cacheRoot)){
			if("".equalsIgnoreCase(FileUtils.getAppDataRoot()))
				this.cacheRoot = FileUtils.getAbsolutePathFileDir("YJCache", true);
			else
				this.cacheRoot = FileUtils.getPathFileDir(FileUtils.combine(FileUtils.getAppDataRoot(),"cache"), true);
		}else{
			this.cacheRoot = FileUtils.getPathFileDir(cacheRoot, true);
		}
	}
	/**
	 * 设置媒体文件名称
	 * @param mediaFile
	 */
	public void setMediaFile(String mediaFile){
		this.mediaFile = mediaFile;
	}
	/**
	 * 获取媒体文件名称
	 * @return
	 */
	public String getMediaFile(){
		// Also overwritten by Photographs.getImagePath with the file name of a picked gallery
		// image.
		return this.mediaFile;
	}
	
	/**
	 * 处理相机、相册等界面的返回结果
	 * @param requestCode 请求标识符
	 * @param resultCode 返回标识符
	 * @param data 返回数据
	 * */
	public abstract void onhandleActivityResultforCamera(int requestCode, int resultCode,Intent data);

	
}
