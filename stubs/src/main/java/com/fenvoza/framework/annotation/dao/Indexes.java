// Stand-in for the host: the indexes of a DAO class's table (not created by the stand-in).
package com.fenvoza.framework.annotation.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Indexes {
	String value();
}
