// Stand-in for the platform's DB access: plain JDBC to the database at the system property db.url.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;

public class DB {
	/**
	 * algoKey and route are ignored here: every call opens its own connection to db.url, unlike
	 * the platform's DB, which picks the database by route.
	 */
	public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object... params) {
		List<Map<String, Object>> rows = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(System.getProperty("db.url"));
				ResultSet rs = bind(c.prepareStatement(sql), params).executeQuery()) {
			while (rs.next()) {
				Map<String, Object> row = new HashMap<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getObject(i));
				}
				rows.add(row);
			}
			return new DataSet(rows);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public static void executeBatch(DBRoute route, String sql, List<Object[]> params) {
		try (Connection c = DriverManager.getConnection(System.getProperty("db.url"));
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (Object[] row : params) {
				bind(ps, row).addBatch();
			}
			ps.executeBatch();
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	private static PreparedStatement bind(PreparedStatement ps, Object[] params) throws SQLException {
		for (int i = 0; params != null && i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
