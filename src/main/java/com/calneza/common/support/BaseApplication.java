/*
 * Base application that fills its global and versionUpgrade fields from class annotations and then
 * runs a fixed start-up order. onCreate sets the file root, injects both fields by reflection, and
 * calls the extensionCreate hook. It then initializes the global object, sends earlier crash
 * reports when not in debug mode, lets the subclass replace the upgrade object, and finally calls
 * initialize. The checkVersion methods delegate to whatever upgrade object remains and do nothing
 * without one.
 */
package com.calneza.common.support;

import android.app.Application;
import android.content.Context;

import com.calneza.common.define.AppGlobal;
import com.calneza.common.exception.BaseException;
import com.calneza.common.upgrade.VersionUpgrade;
import com.calneza.common.upgrade.VersionUpgradeListener;
import com.calneza.common.utils.CrashHandler;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.refl.ReflectUtils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public abstract class BaseApplication extends Application implements
		CrashHandler.OnPostReportListener {

	/**
	 * @function 用来创建处理全局类
	 *
	 */
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface GlobalTarget {
		public Class<? extends AppGlobal<?>> value();
	}

	/**
	 * @function 用来创建处理升级类
	 *
	 */
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface UpgradeTarget {
		public Class<? extends VersionUpgrade<?>> value();
	}

	/**
	 * Static, so setDebugger affects crash reporting only if it runs before onCreate reaches the
	 * report step; the default true skips reporting.
	 */
	protected static boolean isDebugger = true;



	protected AppGlobal<?> global;

	protected VersionUpgrade<?> versionUpgrade;

	/**
	 * Walks from the runtime class up to, but not including, Object, reading both annotations at
	 * each level; an ancestor's annotation replaces one found lower down. Fields named global or
	 * versionUpgrade, compared ignoring case, get a new instance of the annotated class, so the
	 * fields declared here are filled once the walk reaches this class. A failed creation is
	 * logged and leaves the field unchanged.
	 */
	protected final void innerSetClassType() {
		GlobalTarget annotationGlobal = null;
		UpgradeTarget annotationUpgrade = null;

		boolean initGlobal = false;
		boolean initVersion = false;

		Class<?> classType = getClass();
		for (; classType != Object.class; classType = classType
				.getSuperclass()) {

			if (classType.isAnnotationPresent(UpgradeTarget.class)) {
				annotationUpgrade = classType
						.getAnnotation(UpgradeTarget.class);
			}

			if (classType.isAnnotationPresent(GlobalTarget.class)) {
				annotationGlobal = classType.getAnnotation(GlobalTarget.class);
			}

			Field[] fields = classType.getDeclaredFields();
			for (Field field : fields) {
				// -- 升级类注入
				if (field.getName().equalsIgnoreCase("versionUpgrade")
						&& annotationUpgrade != null) {
					if (field != null)
						try {
							field.setAccessible(true);
							field.set(this, ReflectUtils
									.createObject(annotationUpgrade.value()));
							initVersion = true;
						} catch (Exception e) {
							LoggerUtils.Console(
									"BaseHandleDefine-innerSetClassType",
									e.getMessage());
						}
					// -- 全局类注入
				} else if (field.getName().equalsIgnoreCase("global")
						&& annotationGlobal != null) {
					if (field != null)
						try {
							field.setAccessible(true);
							field.set(this,
									AppGlobal.create(annotationGlobal.value(),
											this));
							initGlobal = true;
						} catch (Exception e) {
							LoggerUtils.Console(
									"BaseHandleDefine-innerSetClassType",
									e.getMessage());
						}
				} else {
					// Once both fields are injected, the first other field stops the scan of this
					// class's fields; the outer walk still continues.
					if (initVersion && initGlobal) {
						break;
					}
				}
			}

		}
	}



	abstract protected VersionUpgrade<?> initVersionUpdate(
			VersionUpgrade<?> upgrade);

	abstract protected  void initialize();

	abstract protected void extensionCreate();

	protected static void setDebugger(boolean debugger) {
		isDebugger = debugger;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		FileUtils.setFileRoot(getApplicationContext());

		innerSetClassType();
		this.extensionCreate();


		if (global != null) {
			try {
				// A BaseException from init is printed and start-up continues.
				global.init();//初始化
			} catch (BaseException e) {
				e.printStackTrace();
			}
		}

		if (!isDebugger) {// -- 上报崩溃日志
			CrashHandler.getInstance(this, this)
					.sendPreviousReportsToServer();
		}


		if (versionUpgrade != null) {
			// The subclass's return value replaces the injected object; returning null turns
			// checkVersion into a no-op.
			versionUpgrade = initVersionUpdate(versionUpgrade);//对于版本升级
		}


		initialize();

	}

	public void checkVersion(Context context) {
		if (versionUpgrade != null) {
			versionUpgrade.checkUpdate(context);
		}
	}

	public void checkVersion(Context context,
			VersionUpgradeListener upgradeLis) {
		if (versionUpgrade != null) {
			versionUpgrade.checkUpdate(context, upgradeLis);
		}
	}











}
