/*
 * Holds the app-wide settings for an Application. create builds the given subclass by reflection
 * and stores only the Context. init must come after it: init reads AppProperties from string
 * resources, copies the SSL flag into BaseHandleDefine, resolves the static cache path and finally
 * calls the subclass's initialization. Context and properties are transient, so a deserialized
 * instance has neither until init runs again.
 */
package com.calneza.common.define;

import android.content.Context;

import com.calneza.common.exception.BaseException;
import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.refl.ReflectUtils;

import java.io.Serializable;

/**
 * 全局类：由Application创建并初始化，持有应用配置
 */
public abstract class AppGlobal<P extends AppProperties> implements Serializable {

	private static final long serialVersionUID = -3175431658766215893L;

	protected static String cachePath = "";

	protected transient Context mContext;
	protected transient P properties;
	protected boolean isDebugger = false;

	/**
	 * 创建全局类实例，init之前只设置Context
	 */
	public static AppGlobal<?> create(Class<? extends AppGlobal<?>> clazz, Context context) {
		AppGlobal<?> global = (AppGlobal<?>) ReflectUtils.createObject(clazz);
		if (global != null)
			global.mContext = context;
		return global;
	}

	/**
	 * 读取应用配置，再调用initialization
	 */
	@SuppressWarnings("unchecked")
	public void init() throws BaseException {
		if (mContext == null)
			throw new BaseException("AppGlobal: no Context");
		properties = (P) new AppProperties(mContext);
		BaseHandleDefine.IS_SSL = properties.isSSL();
		String cache = properties.getCachePath();
		// An empty APP_CACHEPATH leaves cachePath empty. Otherwise the path is joined to the app
		// data root, or made absolute on its own when no root is set.
		if (StringUtils.isNullorEmptyString(cache))
			cachePath = "";
		else
			cachePath = FileUtils.isNullAppDataRoot() ? FileUtils.getAbsolutePathFileDir(cache, false)
					: FileUtils.combine(FileUtils.getAppDataRoot(), cache);
		initialization();
	}

	/**
	 * 初始化，由子类实现
	 */
	protected abstract void initialization();

	protected void setDebugger(boolean debugger) {
		isDebugger = debugger;
	}

	public P getProperties() {
		return properties;
	}

	/**
	 * 缓存目录(绝对路径)，init之前为空
	 */
	public static String getCachePath() {
		return cachePath;
	}
}
