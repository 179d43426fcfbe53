// Stand-in for the host: the SQL builder; values are always bound as parameters.
package com.fenvoza.framework.data;

import com.fenvoza.framework.utility.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Q {
	private StringBuilder sql = new StringBuilder();
	private List<Object> params = new ArrayList<Object>();

	public Q() {
	}

	public Q(String sql, Object... args) {
		append(sql, args);
	}

	public String getSQL() {
		return sql.toString();
	}

	public List<Object> getParams() {
		return params;
	}

	public Q append(String part, Object... args) {
		sql.append(part);
		return add(args);
	}

	public Q add(Object... args) {
		if (args != null) {
			params.addAll(Arrays.asList(args));
		}
		return this;
	}

	public Q addPart(Q other) {
		return append(" " + other.getSQL(), other.getParams().toArray());
	}

	public Q select(String cols) {
		return append(" select " + cols);
	}

	public Q from(String... tables) {
		return append(" from " + String.join(",", tables));
	}

	public Q where() {
		return append(" where ");
	}

	public Q where(String col, Object v) {
		return where().eq(col, v);
	}

	public Q eq(String col, Object v) {
		return append(col + "=?", v);
	}

	public Q eq2(String col, String expr) {
		return append(col + "=" + expr);
	}

	public Q and() {
		return append(" and ");
	}

	public Q not() {
		return append(" not ");
	}

	public Q exists() {
		return append(" exists ");
	}

	public Q braceLeft() {
		return append("(");
	}

	public Q braceRight() {
		return append(")");
	}

	public Q in(String col, String csv) {
		return in(col, StringUtil.splitEx(csv, ","));
	}

	public Q in(String col, Object[] values) {
		if (values == null || values.length == 0) {
			return append("1=0");
		}
		String[] marks = new String[values.length];
		Arrays.fill(marks, "?");
		return append(col + " in (" + String.join(",", marks) + ")", values);
	}

	public Q like(String col, String v) {
		return append(col + " like ?", "%" + v + "%");
	}

	private PreparedStatement prepare(Connection conn) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql.toString());
		for (int i = 0; i < params.size(); i++) {
			Object v = params.get(i);
			ps.setObject(i + 1, v instanceof Date && !(v instanceof Timestamp) ? new Timestamp(((Date) v).getTime()) : v);
		}
		return ps;
	}

	public DataTable executeDataTable() {
		synchronized (DBConn.class) {
			try (PreparedStatement ps = prepare(DBConn.getConnection()); ResultSet rs = ps.executeQuery()) {
				return new DataTable(rs);
			} catch (SQLException e) {
				throw new RuntimeException(e.getMessage() + " [" + sql + "]", e);
			}
		}
	}

	public DataTable fetch() {
		return executeDataTable();
	}

	public DataTable executePagedDataTable(int pageSize, int pageIndex) {
		Q q = new Q(sql + " limit " + pageSize + " offset " + (long) pageSize * pageIndex, params.toArray());
		return q.executeDataTable();
	}

	public DataTable fetch(int pageSize, int pageIndex) {
		return executePagedDataTable(pageSize, pageIndex);
	}

	public Object executeOneValue() {
		DataTable dt = executeDataTable();
		return dt.getRowCount() == 0 ? null : dt.get(0).get(0);
	}

	public int executeInt() {
		return (int) executeLong();
	}

	public long executeLong() {
		Object v = executeOneValue();
		return v == null ? 0 : ((Number) v).longValue();
	}

	public String executeString() {
		Object v = executeOneValue();
		return v == null ? null : v.toString();
	}

	public int executeNoQuery() {
		synchronized (DBConn.class) {
			try (PreparedStatement ps = prepare(DBConn.getConnection())) {
				return ps.executeUpdate();
			} catch (SQLException e) {
				throw new RuntimeException(e.getMessage() + " [" + sql + "]", e);
			}
		}
	}
}
