/*
 * Hooks the base activities and fragment call while creating: onBeforeCreate returns a layout id,
 * where a value below 1 means use the ContentView annotation.
 */
package com.calneza.common.support.utils;

import android.os.Bundle;
import android.view.View;

/**
 * 
 * @function Activity类和Fragment类的实现接口，主要为了Activity的实例化处理化封装，以便于可以必须实现一套规则
 * 
 */
public interface IBaseListener {

	public final static int DEFAULT_LAYOUT_ID = 0;

	public int onBeforeCreate();

	public boolean onAfterCreate();

	public boolean initComponent();

	public void setComponent(Bundle savedInstanceState);

	public View findViewById(String id);
}
