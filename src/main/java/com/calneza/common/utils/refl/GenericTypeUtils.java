package com.calneza.common.utils.refl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具类
 */
public class GenericTypeUtils {

	/**
	 * 取类的父类声明中第index个泛型参数的类型。The first parameterized superclass up the chain is
	 * read; an argument that is still a type variable (or an index out of range) gives null.
	 */
	public static Class<?> getGenericType(Class<?> clazz, int index) {
		Type type = null;
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType)
				break;
		}
		if (!(type instanceof ParameterizedType))
			return null;
		Type[] args = ((ParameterizedType) type).getActualTypeArguments();
		if (index < 0 || index >= args.length)
			return null;
		Type arg = args[index];
		if (arg instanceof ParameterizedType)
			arg = ((ParameterizedType) arg).getRawType();
		return arg instanceof Class ? (Class<?>) arg : null;
	}
}
