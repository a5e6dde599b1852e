/*
 * Keeps system variables as rows of one database table keyed by ID and converts each row to a
 * SysVarDefine, with VNAME as its text, VVALUE as its value field and VDESC as its description.
 * Each method opens a fresh connection from DataSourceFactory and hands it to SQLUtils.closeAll
 * when done, so nothing is shared between calls. Lookups print exceptions and return what they
 * have, whereas delete and save throw them to the caller.
 */
package net.fenvilin.no.sysvars;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import net.fenvilin.commons.SQLUtils;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.bean.IProjectManager;
import net.fenvilin.commons.db.DataSourceFactory;

/**
 * <b>SysVarManager</b>
 *
 * System Variables mangement.
 */
public class SysVarManager implements IProjectManager<SysVarDefine>{
	
	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 2386779283078082970L;
	/**
	 * Name of the table all four statements use.
	 */
	static final String TBL = "TBL_PRJ_SYSVARS";

	/** 
	 * remove this variable from database.
	 */
	public void deleteProject(String projectId) throws Exception {
		String sql = StringsUtils.u("DELETE FROM ", TBL ," WHERE ID=?");


		Connection conn = null;
		PreparedStatement pst = null;
	    try {
			// Uses whatever commit mode the connection comes with; an unknown id deletes zero rows
			// silently.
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
	 * retreive variable from database.
	 */
	public SysVarDefine getProject(String projectId) {
		
		// Left null if no row has this ID or if any step throws.
		SysVarDefine result = null;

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
				// The result's id is the argument itself; when more than one row matches, rows
				// after the first are ignored.
				result = new SysVarDefine(projectId);
				result.setText(rs.getString("VNAME"));
				result.value = rs.getString("VVALUE");
				result.setDescription(rs.getString("VDESC"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SQLUtils.closeAll(rs, stmt, conn);
		}
		
		return result;
	}

	/**
	 * list all defined variables.
	 * 
	 * @see net.fenvilin.commons.bean.IProjectManager#listProjects()
	 * @return Collection of SysVarDefine
	 */
	public Collection<SysVarDefine> listProjects() {
		// If reading fails partway, the variables already added are returned; no rows yields an
		// empty collection.
		Collection<SysVarDefine > result = new ArrayList<SysVarDefine >(4);
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		try {
			conn = DataSourceFactory.getDataSource().getConnection();
			stmt = conn.createStatement();

			String sql = StringsUtils.u("SELECT * FROM ", TBL);
			rs = stmt.executeQuery(sql);
			
			SysVarDefine var = null;
			while(rs.next()) {
				var = new SysVarDefine(rs.getString("ID"));
				var.setText(rs.getString("VNAME"));
				var.value = rs.getString("VVALUE");
				var.setDescription(rs.getString("VDESC"));
				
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
	 * saving or update the variable to database.
	 */
	public void saveOrUpdateProject(SysVarDefine prjToUpdate)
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
			// The delete statement must be closed now, as pst is reassigned and only the last one
			// is closed in finally.
			pst.close();
			sql = StringsUtils.u("INSERT INTO ", TBL ," (ID,VNAME,VVALUE,VDESC) VALUES(?,?,?,?)");

			pst = conn.prepareStatement(sql);
			// idx walks 1 to 4 in the order ID, VNAME, VVALUE, VDESC of the insert.
			int idx = 1;
			pst.setString(idx++, prjName);
			pst.setString(idx++, prjToUpdate.getText());
			pst.setString(idx++, prjToUpdate.value);
			pst.setString(idx++, prjToUpdate.getDescription());
			
			pst.executeUpdate();
			conn.commit();
	    } catch (Exception e) {
			if (conn != null) {
				// Undoes any part already run; the exception is then rethrown to the caller.
				conn.rollback();
			}
			throw e;
	    } finally {
			SQLUtils.closeAll(null, pst, conn);
	    }
	}

	/**
	 * @see net.fenvilin.commons.bean.IProjectManager#getProjectByCondition(java.lang.String)
	 */
	public SysVarDefine getProjectByCondition(String condition) {
		return null;
	}
}
