// Stand-in for the host: a table column of a DAO class (type codes 1 text, 7 long, 8 int, 10 long text, 12 date-time).
package com.fenvoza.framework.annotation.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	int type();

	boolean mandatory() default false;

	boolean pk() default false;

	int length() default 0;
}
