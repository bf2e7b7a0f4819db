/*
 * Lets a host create a loader, pick one by dialog code, and supply its Context.
 */
package com.calneza.common.handle.load;

import android.content.Context;

public interface ILoading {
	BaseLoading initLoading();
	BaseLoading getLoading(int DialogType);
	Context getLoadingContext();
}
