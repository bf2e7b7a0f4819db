/*
 * Runtime annotation for types whose value names an ActivityUtil subclass; runtime retention lets
 * reflection read it.
 */
package com.calneza.common.target;

import com.calneza.common.support.utils.ActivityUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定被注解的类所使用的 ActivityUtil 实现类
 * @see ActivityUtil
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityUtilClass {
	 Class<? extends ActivityUtil> value();
}
