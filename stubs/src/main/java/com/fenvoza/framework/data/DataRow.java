// Stand-in for the host: one row of a DataTable.
package com.fenvoza.framework.data;

import com.fenvoza.framework.collection.CaseIgnoreMapx;
import com.fenvoza.framework.collection.Mapx;

import java.util.List;
import java.util.Map;

public class DataRow {
	private final DataTable table;
	final List<Object> values;

	DataRow(DataTable table, List<Object> values) {
		this.table = table;
		this.values = values;
	}

	public Object get(int col) {
		return col < 0 ? null : values.get(col);
	}

	public Object get(String col) {
		return get(table.indexOf(col));
	}

	public String getString(int col) {
		Object v = get(col);
		return v == null ? null : v.toString();
	}

	public String getString(String col) {
		return getString(table.indexOf(col));
	}

	public long getLong(String col) {
		return Mapx.toLong(get(col));
	}

	public int getInt(String col) {
		return (int) getLong(col);
	}

	public void set(String col, Object v) {
		table.insertColumn(col);
		values.set(table.indexOf(col), v);
	}

	public void fill(Map<String, ?> map) {
		for (Map.Entry<String, ?> e : map.entrySet()) {
			set(e.getKey(), e.getValue());
		}
	}

	public Mapx<String, Object> toMapx() {
		return toMapx(new Mapx<String, Object>());
	}

	public Mapx<String, Object> toCaseIgnoreMapx() {
		return toMapx(new CaseIgnoreMapx<String, Object>());
	}

	private Mapx<String, Object> toMapx(Mapx<String, Object> map) {
		for (int i = 0; i < table.columns.size(); i++) {
			map.put(table.columns.get(i), values.get(i));
		}
		return map;
	}
}
