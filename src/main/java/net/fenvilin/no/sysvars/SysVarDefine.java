package net.fenvilin.no.sysvars;

import net.fenvilin.commons.bean.AProject;

/**
 * <b>SysVarDefine</b> extends 
 * <code>net.fenvilin.commons.bean.AProject</code>
 */
public class SysVarDefine extends AProject {


	/**
	 * default constructor
	 */
	public SysVarDefine() {
		super();
	}

	/**
	 * construceor with id
	 * @param id
	 */
	public SysVarDefine(String id) {
		super(id);
	}

	/**
	 * construceor with id,name
	 * @param id
	 * @param name
	 */
	public SysVarDefine(String id, String name) {
		super(id, name);
	}

	/**
	 * construceor with id,name,description
	 * @param id
	 * @param name
	 * @param description
	 */
	public SysVarDefine(String id, String name, String description) {
		super(id, name, description);
	}

	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 5415783809494346789L;

	/**
	 * Variable value, stored in the VVALUE column; the manager reads and writes this field
	 * directly.
	 */
	public String value;
}
