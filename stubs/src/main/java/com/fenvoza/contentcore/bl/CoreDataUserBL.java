// Stand-in for the host: core data import and export; the export file is plain UTF-8 text, not the host's binary format.
package com.fenvoza.contentcore.bl;

import com.fenvoza.framework.annotation.dao.Table;
import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.orm.DAO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Map;

/**
 * File format, one block per table: "#Table <name> <row count>", a line of column names, then one line per row;
 * fields are separated by tabs, with \\ \t \n \r escaped and \N for null.
 */
public class CoreDataUserBL {
	/**
	 * Queues an insert of each row, as a DAO of that class, in the transaction.
	 */
	public static void importDataTable(Class<?> daoClass, DataTable dt, Transaction tran) {
		for (DataRow row : dt) {
			DAO<?> dao;
			try {
				dao = (DAO<?>) daoClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(daoClass.getName(), e);
			}
			dao.setValue(row);
			tran.add(dao, 1);
		}
	}

	/**
	 * Appends the table at the end of the file.
	 */
	public static void writeToBraf(DataTable dt, Class<?> daoClass, RandomAccessFile braf) {
		String[] cols = dt.getColumnNames();
		StringBuilder sb = new StringBuilder("#Table ").append(daoClass.getAnnotation(Table.class).value()).append(' ')
				.append(dt.getRowCount()).append('\n').append(String.join("\t", cols)).append('\n');
		for (int i = 0; i < dt.getRowCount(); i++) {
			for (int j = 0; j < cols.length; j++) {
				Object v = dt.get(i, cols[j]);
				sb.append(j == 0 ? "" : "\t").append(v == null ? "\\N" : escape(String.valueOf(v)));
			}
			sb.append('\n');
		}
		try {
			braf.seek(braf.length());
			braf.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The next table of the file (from its current position) with its table name, or null at the end. Values come back as text.
	 */
	public static Map.Entry<String, DataTable> readFromBraf(RandomAccessFile braf) {
		try {
			String head = readLine(braf);
			if (head == null || !head.startsWith("#Table ")) {
				return null;
			}
			String[] h = head.split(" ");
			DataTable dt = new DataTable(readLine(braf).split("\t", -1));
			for (int i = Integer.parseInt(h[2]); i > 0; i--) {
				String[] f = readLine(braf).split("\t", -1);
				Object[] values = new Object[f.length];
				for (int j = 0; j < f.length; j++) {
					values[j] = "\\N".equals(f[j]) ? null : unescape(f[j]);
				}
				dt.insertRow(values);
			}
			return new AbstractMap.SimpleEntry<String, DataTable>(h[1], dt);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String readLine(RandomAccessFile braf) throws IOException {
		long start = braf.getFilePointer();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = braf.read(buf)) > 0;) {
			for (int i = 0; i < n; i++) {
				if (buf[i] == '\n') {
					out.write(buf, 0, i);
					braf.seek(start + out.size() + 1);
					return out.toString(StandardCharsets.UTF_8);
				}
			}
			out.write(buf, 0, n);
		}
		return out.size() == 0 ? null : out.toString(StandardCharsets.UTF_8);
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
