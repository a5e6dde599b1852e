/*
 * Static shortcuts over one shared SysVarManager; every call reaches the database, with no
 * caching.
 */
package net.fenvilin.no.sysvars;

import java.util.Collection;

public final class SysVarUtils {
	
	public static final SysVarManager varMgr = new SysVarManager();

	private SysVarUtils() {
	}

	public static final void delVar(String name) {
		// Failures are printed, not thrown, so a failed delete looks like a successful one.
		try {
			varMgr.deleteProject(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the value of the named variable, or defaultValue if it is not defined.
	 */
	public static final String getVar(String name, String defaultValue) {
		SysVarDefine var = getVar(name);
		// A stored row whose value is null returns null, not defaultValue.
		return var == null ? defaultValue: var.value;
	}

	public static final SysVarDefine getVar(String name) {
		return varMgr.getProject(name);
	}
	
	public static final Collection<SysVarDefine> listVars() {
		return varMgr.listProjects();
	}

	public static final void saveOrUpdateVar(SysVarDefine project)
			throws Exception {
		varMgr.saveOrUpdateProject(project);
	}
}
