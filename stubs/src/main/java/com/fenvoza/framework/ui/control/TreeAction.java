// Stand-in for the host: parameters of a tree request and the rows it binds (sent back as JSON).
package com.fenvoza.framework.ui.control;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataTable;

public class TreeAction {
	private final Mapx<String, Object> params;
	private String rootText;
	private DataTable table;

	public TreeAction(Mapx<String, Object> params) {
		this.params = params;
	}

	public String getParam(String name) {
		return params.getString(name);
	}

	public void setRootText(String rootText) {
		this.rootText = rootText;
	}

	public String getRootText() {
		return rootText;
	}

	public void bindData(DataTable dt) {
		table = dt;
	}

	public DataTable getDataTable() {
		return table;
	}
}
