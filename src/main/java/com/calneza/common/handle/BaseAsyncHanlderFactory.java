/*
 * Keeps static pool settings and a string-keyed handler map; newInstance ignores its arguments and
 * returns null.
 */
package com.calneza.common.handle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class BaseAsyncHanlderFactory {
	
	protected static Executor mPool = null;
	protected static int nThreads = 10;

	public static int getThreads() {
		return nThreads;
	}

	
	static Map<String, BaseAsyncHanlder<?>> instances = new HashMap<String, BaseAsyncHanlder<?>>();

	public static <T> BaseAsyncHanlder<?> newInstance(T asyncHanlder,
			BaseRequestListener.LoadListener<?> listener) {
		return null;
	}

}
