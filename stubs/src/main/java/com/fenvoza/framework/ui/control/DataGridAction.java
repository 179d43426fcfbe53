// Stand-in for the host: paging parameters of a data grid request and the page it binds (sent back as JSON).
package com.fenvoza.framework.ui.control;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DBUtil;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;

public class DataGridAction {
	private final Mapx<String, Object> params;
	private int total;
	private DataTable table;

	public DataGridAction(Mapx<String, Object> params) {
		this.params = params;
	}

	public int getPageSize() {
		int size = params.getInt("PageSize");
		return size > 0 ? size : 20;
	}

	public int getPageIndex() {
		return params.getInt("PageIndex");
	}

	public void setTotal(Q q) {
		total = DBUtil.getCount(q);
	}

	public int getTotal() {
		return total;
	}

	public void bindData(DataTable dt) {
		table = dt;
	}

	public DataTable getDataTable() {
		return table;
	}
}
