/*
 * FragmentActivity counterpart of the base activity: onCreate reflects the helper class, binds it
 * to this activity, and wraps the platform onCreate between the helper's onCreateBefore and
 * onCreateAfter calls. View lookup by name and the activity accessor go through the helper's
 * ActivityManager, which exists only after a successful onCreate.
 */
package com.calneza.common.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.support.utils.ActivityUtil;
import com.calneza.common.support.utils.IBaseListener;
import com.calneza.common.target.ActivityUtilClass;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.refl.GenericTypeUtils;
import com.calneza.common.utils.refl.ReflectUtils;

public abstract class BaseFragmentActivity<T extends ActivityUtil> extends
		FragmentActivity implements IBaseListener {

	public Context currentActivity;

	protected T activityMgr;

	protected ActivityManager getActivityManager() {
		return this.activityMgr.getActivityManager();
	}

	protected T getActivityUtil() {
		return this.activityMgr;
	}


	/**
	 * The first class upward with ActivityUtilClass gives the helper type; otherwise a class
	 * extending BaseFragmentActivity directly gives its first type argument. At Object the result
	 * is null and no helper is made.
	 */
	@SuppressWarnings("unchecked")
	protected T reflectContentView() {

		Class<?> clazz = getClass();
		Class<?> clazzAu = null;

		do {

			if (clazz.isAnnotationPresent(ActivityUtilClass.class)) {
				ActivityUtilClass acu = (ActivityUtilClass) clazz
						.getAnnotation(ActivityUtilClass.class);
				clazzAu = acu.value();
			} else if (clazz.getSuperclass().equals(BaseFragmentActivity.class)) {// 若不存在。看当前父类是否为BaseFragmentActivity，是则取泛型类型

				clazzAu = GenericTypeUtils.getGenericType(clazz, 0);

			} else {// 前两类均不符合，进入递归，继续上述步骤

				clazz = clazz.getSuperclass();
				// 若到基类则结束。
				if (clazz == Object.class)
					break;
				else
					continue;
			}

			break;
		} while (true);

		return clazzAu != null ? (T) ReflectUtils.createObject(clazzAu) : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.currentActivity = this;

		// On failure the exception is logged and activityMgr stays null, so the activity is
		// created without helper hooks.
		try {

			this.activityMgr = this.reflectContentView();

		} catch (Exception e) {
			LoggerUtils.Console("onCreate-reflectContentView", e.getMessage());
		}

		if (this.activityMgr != null) {

			this.activityMgr.setActivity(this);

			this.activityMgr.onCreateBefore(savedInstanceState);

		}

		super.onCreate(savedInstanceState);

		if (activityMgr != null) {
			this.activityMgr.onCreateAfter(savedInstanceState);

		}

	}


	@Override
	public View findViewById(String resId) {
		return this.getActivityManager().findViewById(resId);
	}

	/**
	 * Returns the activity the helper's manager was built with, which setActivity takes from this
	 * activity.
	 */
	protected Activity getActivity() {
		return this.getActivityManager().getActivity();
	}

}
