// Stand-in for the host: a table of query results; column names match in any case.
package com.fenvoza.framework.data;

import com.fenvoza.framework.collection.Mapx;

import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataTable implements Iterable<DataRow> {
	final List<String> columns = new ArrayList<String>();
	private final List<DataRow> rows = new ArrayList<DataRow>();

	public DataTable(String... columnNames) {
		columns.addAll(Arrays.asList(columnNames));
	}

	DataTable(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			columns.add(md.getColumnLabel(i));
		}
		while (rs.next()) {
			Object[] values = new Object[columns.size()];
			for (int i = 0; i < values.length; i++) {
				Object v = rs.getObject(i + 1);
				values[i] = v instanceof Clob ? ((Clob) v).getSubString(1, (int) ((Clob) v).length()) : v;
			}
			insertRow(values);
		}
	}

	int indexOf(String col) {
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).equalsIgnoreCase(col)) {
				return i;
			}
		}
		return -1;
	}

	public void insertRow(Object... values) {
		rows.add(new DataRow(this, new ArrayList<Object>(Arrays.asList(values))));
	}

	public void insertColumn(String col) {
		if (indexOf(col) < 0) {
			columns.add(col);
			for (DataRow row : rows) {
				row.values.add(null);
			}
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	public String[] getColumnNames() {
		return columns.toArray(new String[0]);
	}

	public DataRow get(int row) {
		return rows.get(row);
	}

	public DataRow getDataRow(int row) {
		return rows.get(row);
	}

	public Object get(int row, String col) {
		return rows.get(row).get(col);
	}

	public String getString(int row, String col) {
		return rows.get(row).getString(col);
	}

	public long getLong(int row, String col) {
		return rows.get(row).getLong(col);
	}

	public int getInt(int row, String col) {
		return rows.get(row).getInt(col);
	}

	public Object[] getColumnValues(int col) {
		Object[] values = new Object[rows.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = rows.get(i).get(col);
		}
		return values;
	}

	public void decodeColumn(String col, Map<?, ?> codes) {
		for (DataRow row : rows) {
			Object v = row.get(col);
			if (v != null && codes.containsKey(v.toString())) {
				row.set(col, codes.get(v.toString()));
			}
		}
	}

	public Mapx<String, Object> toMapx(int keyCol, int valueCol) {
		Mapx<String, Object> map = new Mapx<String, Object>();
		for (DataRow row : rows) {
			map.put(row.getString(keyCol), row.get(valueCol));
		}
		return map;
	}

	public List<Mapx<String, Object>> toList() {
		List<Mapx<String, Object>> list = new ArrayList<Mapx<String, Object>>();
		for (DataRow row : rows) {
			list.add(row.toMapx());
		}
		return list;
	}

	@Override
	public Iterator<DataRow> iterator() {
		return rows.iterator();
	}
}
