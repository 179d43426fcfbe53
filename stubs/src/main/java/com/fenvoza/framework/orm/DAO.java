// Stand-in for the host: a table row mapped through the @Table/@Column annotations of its class.
package com.fenvoza.framework.orm;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.collection.CaseIgnoreMapx;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DAO<T extends DAO<T>> {
	private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();

	public static List<Field> columnFields(Class<?> c) {
		return FIELDS.computeIfAbsent(c, k -> {
			List<Field> list = new ArrayList<Field>();
			for (Class<?> x = k; x != null && x != DAO.class; x = x.getSuperclass()) {
				List<Field> own = new ArrayList<Field>();
				for (Field f : x.getDeclaredFields()) {
					if (f.isAnnotationPresent(Column.class)) {
						f.setAccessible(true);
						own.add(f);
					}
				}
				list.addAll(0, own);
			}
			return Collections.unmodifiableList(list);
		});
	}

	private Field field(String col) {
		for (Field f : columnFields(getClass())) {
			if (f.getName().equalsIgnoreCase(col)) {
				return f;
			}
		}
		return null;
	}

	public String table() {
		return getClass().getAnnotation(Table.class).value();
	}

	public String[] columnNames() {
		List<String> names = new ArrayList<String>();
		for (Field f : columnFields(getClass())) {
			names.add(f.getName());
		}
		return names.toArray(new String[0]);
	}

	protected String[] keyNames() {
		List<String> names = new ArrayList<String>();
		for (Field f : columnFields(getClass())) {
			if (f.getAnnotation(Column.class).pk()) {
				names.add(f.getName());
			}
		}
		return names.toArray(new String[0]);
	}

	public Object getV(String col) {
		Field f = field(col);
		try {
			return f == null ? null : f.get(this);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void setV(String col, Object v) {
		Field f = field(col);
		if (f == null) {
			return;
		}
		try {
			f.set(this, convert(v, f.getType()));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	protected static Object convert(Object v, Class<?> type) {
		if (v == null || type == String.class) {
			return v == null ? null : v.toString();
		}
		if (v instanceof String && ((String) v).trim().isEmpty()) {
			return null;
		}
		if (type == Long.class) {
			return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
		}
		if (type == Integer.class) {
			return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
		}
		if (type == Date.class && !(v instanceof Date)) {
			String s = v.toString().trim();
			return Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
		}
		return v;
	}

	@SuppressWarnings("unchecked")
	protected T newInstance() {
		try {
			return (T) getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private Q keyWhere(Q q) {
		String[] keys = keyNames();
		for (int i = 0; i < keys.length; i++) {
			q.append(i == 0 ? " where " : " and ").eq(keys[i], getV(keys[i]));
		}
		return q;
	}

	public boolean fill() {
		DataTable dt = keyWhere(new Q("select * from " + table())).executeDataTable();
		if (dt.getRowCount() == 0) {
			return false;
		}
		setValue(dt.get(0));
		return true;
	}

	public DAOSet<T> query(Q where) {
		String w = where.getSQL().trim();
		Q q = new Q("select * from " + table() + (w.isEmpty() || w.toLowerCase().startsWith("where") ? " " : " where ") + w,
				where.getParams().toArray());
		DAOSet<T> set = new DAOSet<T>();
		for (DataRow row : q.executeDataTable()) {
			T dao = newInstance();
			dao.setValue(row);
			set.add(dao);
		}
		return set;
	}

	public DAOSet<T> query() {
		return query(new Q());
	}

	public Q insertQ() {
		String[] cols = columnNames();
		Object[] values = new Object[cols.length];
		String[] marks = new String[cols.length];
		for (int i = 0; i < cols.length; i++) {
			values[i] = getV(cols[i]);
			marks[i] = "?";
		}
		return new Q("insert into " + table() + " (" + String.join(",", cols) + ") values (" + String.join(",", marks) + ")", values);
	}

	public Q updateQ() {
		Q q = new Q("update " + table() + " set ");
		String[] cols = columnNames();
		for (int i = 0; i < cols.length; i++) {
			q.append(i == 0 ? "" : ",").eq(cols[i], getV(cols[i]));
		}
		return keyWhere(q);
	}

	public Q deleteQ() {
		return keyWhere(new Q("delete from " + table()));
	}

	public boolean insert() {
		return insertQ().executeNoQuery() > 0;
	}

	public boolean update() {
		return updateQ().executeNoQuery() > 0;
	}

	public void setValue(Map<String, ?> values) {
		CaseIgnoreMapx<String, Object> map = new CaseIgnoreMapx<String, Object>();
		map.putAll(values);
		for (String col : columnNames()) {
			if (map.containsKey(col)) {
				setV(col, map.get(col));
			}
		}
	}

	public void setValue(DataRow row) {
		setValue(row.toCaseIgnoreMapx());
	}

	public Mapx<String, Object> toMapx() {
		Mapx<String, Object> map = new Mapx<String, Object>();
		for (String col : columnNames()) {
			map.put(col, getV(col));
		}
		return map;
	}

	public Mapx<String, Object> toCaseIgnoreMapx() {
		Mapx<String, Object> map = new CaseIgnoreMapx<String, Object>();
		map.putAll(toMapx());
		return map;
	}
}
