// Stand-in for the host: a site or catalog setting (extend item of service "Property"), stored in ConfigProps (see PropertyUtil).
package com.fenvoza.contentcore.property;

import com.fenvoza.framework.extend.IExtendItem;

public abstract class AbstractProperty implements IExtendItem {
	public abstract boolean validate(String value);

	/**
	 * May be null.
	 */
	public abstract String defaultValue();

	/**
	 * The content type it belongs to, or null.
	 */
	public abstract String getContentType();

	/**
	 * 1 a site setting, 2 a catalog setting.
	 */
	public abstract int getUseType();
}
