// Stand-in for the host: numbering through a counter table ZDMaxNo(NoType, MaxValue) that the host keeps.
package com.fenvoza.platform.util;

import com.fenvoza.framework.data.DBConn;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class NoUtil {
	public static synchronized long getMaxID(String noType) {
		Connection conn = DBConn.getConnection();
		try {
			try (PreparedStatement ps = conn.prepareStatement("create table if not exists ZDMaxNo(NoType varchar(100) primary key, MaxValue bigint not null)")) {
				ps.execute();
			}
			long value = 1;
			try (PreparedStatement ps = conn.prepareStatement("select MaxValue from ZDMaxNo where NoType=?")) {
				ps.setString(1, noType);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						value = rs.getLong(1) + 1;
					}
				}
			}
			try (PreparedStatement ps = conn.prepareStatement("merge into ZDMaxNo(NoType, MaxValue) key(NoType) values(?, ?)")) {
				ps.setString(1, noType);
				ps.setLong(2, value);
				ps.executeUpdate();
			}
			return value;
		} catch (SQLException e) {
			throw new RuntimeException("NoUtil.getMaxID(" + noType + "): " + e.getMessage(), e);
		}
	}
}
