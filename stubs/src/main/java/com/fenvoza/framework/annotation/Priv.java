// Stand-in for the host: privilege mark of a UI method; only login is checked, the privilege value is not.
package com.fenvoza.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Priv {
	String value() default "";

	boolean login() default true;
}
