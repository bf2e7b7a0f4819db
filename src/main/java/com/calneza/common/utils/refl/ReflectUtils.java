/*
 * Creates instances through a class's declared no-argument constructor, including non-public ones.
 */
package com.calneza.common.utils.refl;

import com.calneza.common.utils.LoggerUtils;

import java.lang.reflect.Constructor;

/**
 * 反射工具类
 */
public class ReflectUtils {

	/**
	 * 通过无参构造方法创建对象，失败时返回null
	 */
	public static Object createObject(Class<?> clazz) {
		return createObjectByDefaultConstructors(clazz);
	}

	/**
	 * 通过无参构造方法(含非public)创建对象，失败时返回null
	 */
	public static Object createObjectByDefaultConstructors(Class<?> clazz) {
		if (clazz == null)
			return null;
		try {
			Constructor<?> constructor = clazz.getDeclaredConstructor();
			// Lets private and package-private constructors be called.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			LoggerUtils.Console("ReflectUtils", clazz.getName() + ":" + e);
			return null;
		}
	}
}
