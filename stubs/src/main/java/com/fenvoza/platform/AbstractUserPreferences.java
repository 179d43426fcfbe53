// Stand-in for the host: base of a user preference item (service "UserPreferences"); the host keeps no stored values.
package com.fenvoza.platform;

import com.fenvoza.framework.extend.IExtendItem;

public abstract class AbstractUserPreferences implements IExtendItem {
	public abstract String defaultValue();

	public abstract boolean validate(String value);
}
