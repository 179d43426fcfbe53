// Stand-in for the host: the answer of an API call (the dispatcher writes its data as JSON).
package com.fenvoza.platform.api;

import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataTable;

import java.util.ArrayList;
import java.util.List;

public class APIResponse {
	private final Mapx<String, Object> data = new Mapx<>();

	public void setStatus(int status) {
		data.put("Status", status);
	}

	public void setMessage(String message) {
		data.put("Message", message);
	}

	public void put(String key, Object value) {
		data.put(key, value);
	}

	public void setMapx(Mapx<String, Object> map) {
		data.put("Mapx", map);
	}

	/**
	 * Keeps the given comma-separated columns (any case), or all columns when none are given.
	 */
	public void setDataTable(String columns, DataTable dt) {
		String[] cols = columns == null || columns.isBlank() ? dt.getColumnNames() : columns.split(",");
		List<Mapx<String, Object>> rows = new ArrayList<>();
		for (int i = 0; i < dt.getRowCount(); i++) {
			Mapx<String, Object> row = new Mapx<>();
			for (String col : cols) {
				row.put(col.trim(), dt.get(i, col.trim()));
			}
			rows.add(row);
		}
		data.put("DataTable", rows);
	}

	public Mapx<String, Object> getData() {
		return data;
	}
}
