// Stand-in for the host: base of an API method (service "API"); parameter and output descriptions are only kept.
package com.fenvoza.platform;

import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.extend.IExtendItem;
import com.fenvoza.platform.api.APIRequest;
import com.fenvoza.platform.api.APIResponse;

public abstract class AbstractAPIMethod implements IExtendItem {
	private final DataTable params = new DataTable("Name", "Description", "DataType", "AllowNull");
	private final DataTable outputs = new DataTable("Parent", "Name", "DataType", "AllowNull", "Description");

	protected void addParam(String name, String description, int dataType, boolean allowNull) {
		params.insertRow(name, description, dataType, allowNull);
	}

	protected void addOutput(String parent, String name, int dataType, boolean allowNull, String description) {
		outputs.insertRow(parent, name, dataType, allowNull, description);
	}

	public DataTable getParams() {
		return params;
	}

	public DataTable getOutputs() {
		return outputs;
	}

	public abstract void execute(APIRequest request, APIResponse response);
}
