/*
 * Stores cache definitions as rows of one database table, one row per id, and maps each row to a
 * SysCacheDefine with its CNAME column as text, CACHEDEFINE as the cacheDefine field and CDESC as
 * description. Every method takes its own connection from DataSourceFactory and closes it through
 * SQLUtils.closeAll before returning, so no state is kept between calls. Reads print and swallow
 * exceptions, while delete and save let them reach the caller.
 */
package net.fenvilin.no.caches;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.sql.Statement;

import net.fenvilin.commons.SQLUtils;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.bean.IProjectManager;
import net.fenvilin.commons.db.DataSourceFactory;

public class SysCacheManager implements IProjectManager<SysCacheDefine> {

	
	/** 
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = -7759338591984441375L;
	/**
	 * Table every statement here reads or writes.
	 */
	static final String TBL = "TBL_PRJ_SYSCACHES";
	/**
	 * <p>
	 * delete exist system cache define.
	 * @see net.fenvilin.commons.bean.IProjectManager#deleteProject(java.lang.String)
	 */
	public void deleteProject(String projectId) throws Exception {
		String sql = StringsUtils.u("DELETE FROM ", TBL ," WHERE ID=?");


		Connection conn = null;
		PreparedStatement pst = null;
	    try {
			// Runs with the connection's own commit mode; deleting an id with no row changes
			// nothing and raises no error.
			conn = DataSourceFactory.getDataSource().getConnection();
			pst = conn.prepareStatement(sql);
			pst.setString(1, projectId);
			pst.executeUpdate();
	    } finally {
			SQLUtils.closeAll(null, pst, conn);
	    }
	}

	/**
	 * <p>
	 * retreive system cache define from database.
	 * @see net.fenvilin.commons.bean.IProjectManager#getProject(java.lang.String)
	 */
	public SysCacheDefine getProject(String projectId) {
		
		// Stays null when no row matches or when the query throws, so callers see both cases
		// alike.
		SysCacheDefine result = null;

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = DataSourceFactory.getDataSource().getConnection();

			String sql = StringsUtils.u("SELECT * FROM ", TBL ," WHERE ID=?");
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, projectId);
			rs = stmt.executeQuery();
			if(rs.next()) {
				// The id comes from the argument, not the ID column; if several rows match, only
				// the first is used.
				result = new SysCacheDefine(projectId);
				result.setText(rs.getString("CNAME"));
				result.cacheDefine = rs.getString("CACHEDEFINE");
				result.setDescription(rs.getString("CDESC"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SQLUtils.closeAll(rs, stmt, conn);
		}
		
		return result;
	}

	/**
	 * <p>
	 * List all system cache definations from database.
	 * @see net.fenvilin.commons.bean.IProjectManager#listProjects()
	 */
	public Collection<SysCacheDefine> listProjects() {
		// On a failure mid-read, the rows collected so far are still returned; an empty table
		// gives an empty list.
		Collection<SysCacheDefine> result = new ArrayList<SysCacheDefine>(4);
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		try {
			conn = DataSourceFactory.getDataSource().getConnection();
			stmt = conn.createStatement();

			String sql = StringsUtils.u("SELECT * FROM ", TBL);
			rs = stmt.executeQuery(sql);
			
			SysCacheDefine var = null;
			while(rs.next()) {
				var = new SysCacheDefine(rs.getString("ID"));
				var.setText(rs.getString("CNAME"));
				var.cacheDefine = rs.getString("CACHEDEFINE");
				var.setDescription(rs.getString("CDESC"));
				
				result.add(var);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SQLUtils.closeAll(rs, stmt, conn);
		}		
		return result;
	}

	/**
	 * <p>
	 * update or saveup system cache define.
	 */
	public void saveOrUpdateProject(SysCacheDefine prjToUpdate)
			throws Exception {
		// getName() is the id (the constructors' first argument); it keys both the delete and the insert.
		String prjName = prjToUpdate.getName();
		String sql = StringsUtils.u("DELETE FROM ", TBL ," WHERE ID=?");

		Connection conn = null;
		PreparedStatement pst = null;
	    try {
			conn = DataSourceFactory.getDataSource().getConnection();
			// remove the old row, then insert the new one, in one transaction so a failed insert keeps the old row
			conn.setAutoCommit(false);
			pst = conn.prepareStatement(sql);
			pst.setString(1, prjName);
			pst.executeUpdate();
			// Closed here because pst is reused for the insert and the finally block only closes
			// the last statement.
			pst.close();
			sql = StringsUtils.u("INSERT INTO ", TBL ," (ID,CNAME,CACHEDEFINE,CDESC) VALUES(?,?,?,?)");

			pst = conn.prepareStatement(sql);
			// Parameter order must match the column list: ID, CNAME, CACHEDEFINE, CDESC.
			int idx = 1;
			pst.setString(idx++, prjName);
			pst.setString(idx++, prjToUpdate.getText());
			pst.setString(idx++, prjToUpdate.cacheDefine);
			pst.setString(idx++, prjToUpdate.getDescription());
			
			pst.executeUpdate();
			conn.commit();
	    } catch (Exception e) {
			if (conn != null) {
				conn.rollback();
			}
			// Rethrown after rollback so the caller learns the save failed.
			throw e;
	    } finally {
			SQLUtils.closeAll(null, pst, conn);
	    }
	}

	public SysCacheDefine getProjectByCondition(String condition) {
		return null;
	}

}
