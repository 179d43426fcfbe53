// Stand-in for the host: base of an API method (service "API"); parameter and output descriptions are not kept.
package com.fenvoza.platform;

import com.fenvoza.framework.extend.IExtendItem;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;

public abstract class AbstractAPIMethod implements IExtendItem {
	protected void addParam(String name, String description, int dataType, boolean allowNull) {
	}

	protected void addOutput(String parent, String name, int dataType, boolean allowNull, String description) {
	}

	public abstract void execute(APIRequest request, APIResponse response);
}
