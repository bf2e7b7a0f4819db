/*
 * Helper driven by a base activity's onCreate. setActivity binds the activity and builds its
 * ActivityManager. onCreateBefore reads the layout id and applies window features before the
 * platform onCreate, and onCreateAfter sets the content and calls the listener hooks.
 */
package com.calneza.common.support.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * 
 * @function Activity应用层基类
 * 
 */
public class ActivityUtil {

	protected String target;

	protected int layoutId = 0;
	protected IBaseListener ib;

	protected  ActivityManager amgr;

	public ActivityManager getActivityManager(){
		return this.amgr;
	}

	protected ActivityUtil() {

	}

	protected ActivityUtil(Activity activity) {
		this.setActivity(activity);
	}

	public String getTarget(){
		return this.target;
	}

	public void setActivity(Activity activity) {
		this.target = activity.getClass().toString();
		// The activity must implement IBaseListener, or this cast throws.
		this.ib = (IBaseListener) activity;
		this.amgr = new ActivityManager(activity);
	}

	public ActivityUtil(Activity activity, IBaseListener ib) {
		this.ib = ib;
		this.amgr = new ActivityManager(activity);
	}

	public void onCreateBefore(Bundle savedInstanceState) {

		this.initbeforCreate();

		this.layoutId = ib.onBeforeCreate();

		if (fullScreen) {
			this.amgr.setFullScreen();
		}

		if (noTitle) {
			this.amgr.setHideTitle();
		}
	}

	/**
	 * Defaults to full screen with no title; override to change this before the flags are applied.
	 */
	protected void initbeforCreate() {

		this.setFullScreenAndNoTitle(true, true);
	}

	public void onCreateAfter(Bundle savedInstanceState) {

		this.amgr.setContentView(this.layoutId);

		ib.onAfterCreate();

		// setComponent runs only when initComponent returns false.
		if (!ib.initComponent()) {
			ib.setComponent(savedInstanceState);
		}

	}

	boolean fullScreen;
	boolean noTitle;

	public void setFullScreenAndNoTitle(boolean fullScreen, boolean noTitle) {
		this.fullScreen = fullScreen;
		this.noTitle = noTitle;
	}

}
