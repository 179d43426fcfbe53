// Stand-in for the host: the database connection (one shared H2 connection) and the creation of the tables from the DAO classes.
package com.fenvoza.framework.data;

import com.fenvoza.framework.annotation.dao.Column;
import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.orm.DAO;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DBConn {
	private static Connection conn;

	public static synchronized void open(String jdbcUrl) {
		try {
			if (conn == null || conn.isClosed()) {
				conn = DriverManager.getConnection(jdbcUrl, "sa", "");
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public static Connection getConnection() {
		return conn;
	}

	public static synchronized void createTables(Class<?>... daoClasses) {
		try (Statement st = conn.createStatement()) {
			for (Class<?> c : daoClasses) {
				String table = c.getAnnotation(Table.class).value();
				List<String> cols = new ArrayList<String>();
				List<String> pks = new ArrayList<String>();
				for (Field f : DAO.columnFields(c)) {
					Column col = f.getAnnotation(Column.class);
					cols.add(f.getName() + " " + sqlType(col));
					if (col.pk()) {
						pks.add(f.getName());
					}
				}
				String columns = String.join(",", cols);
				st.execute("create table if not exists " + table + " (" + columns + ", primary key (" + String.join(",", pks) + "))");
				st.execute("create table if not exists B" + table + " (" + columns
						+ ", BackupNo varchar(20) primary key, BackupOperator varchar(200), BackupTime timestamp, BackupMemo varchar(200))");
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private static String sqlType(Column col) {
		switch (col.type()) {
		case 7:
			return "bigint";
		case 8:
			return "int";
		case 10:
			return "varchar";
		case 12:
			return "timestamp";
		default:
			return col.length() > 0 ? "varchar(" + col.length() + ")" : "varchar";
		}
	}
}
