// Stand-in for the host: a template tag with its attributes; the host's tag parsing and body rendering are left out.
package com.fenvoza.framework.template;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.extend.IExtendItem;

public abstract class AbstractTag implements IExtendItem {
	protected Mapx<String, String> attributes = new Mapx<String, String>();

	public abstract String getPrefix();

	public abstract String getTagName();

	public abstract String getDescription();

	public abstract String getPluginID();

	public String getExtendItemID() {
		return getPrefix() + ":" + getTagName();
	}

	public String getAttribute(String name) {
		return attributes.get(name.toLowerCase());
	}

	public void setAttribute(String name, String value) {
		attributes.put(name.toLowerCase(), value);
	}
}
