/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier, with one
 * method per resource type.
 */
package com.calneza.common.utils;

import android.content.Context;

/**
 * 按名称取资源编号，找不到时返回0
 */
public class ResourceUtils {

	public static int getViewId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	protected static int getIdentifier(Context context, String name, String type) {
		// A null context or an empty name returns 0 without a lookup. getIdentifier also returns 0
		// for an unknown name, so callers test for a positive id.
		if (context == null || StringUtils.isNullorEmptyString(name))
			return 0;
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
