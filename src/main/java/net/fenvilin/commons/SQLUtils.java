/*
 * Closes the result set, then the statement, then the connection; each Spring call handles its own
 * null argument and failure, so one failed close does not skip the rest.
 */
package net.fenvilin.commons;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.springframework.jdbc.support.JdbcUtils;

/**
 * SQL工具类
 */
public abstract class SQLUtils {

	/**
	 * 依次安静地关闭结果集、语句和连接(可为null)
	 */
	public static void closeAll(ResultSet rs, Statement stmt, Connection conn) {
		JdbcUtils.closeResultSet(rs);
		JdbcUtils.closeStatement(stmt);
		JdbcUtils.closeConnection(conn);
	}
}
