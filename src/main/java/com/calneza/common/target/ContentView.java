/*
 * Tags an Activity or Fragment class with a layout resource id; runtime retention keeps value()
 * readable through reflection.
 */
package com.calneza.common.target;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定被注解的Activity或Fragment所使用的布局
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
	int value();
}
