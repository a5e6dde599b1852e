package net.fenvilin.no.caches;

import net.fenvilin.commons.bean.AProject;

/**
 * <b>SysCacheDefine</b> extends 
 * <code>net.fenvilin.commons.bean.AProject</code>
 */
public class SysCacheDefine extends AProject {
	/**
	 * default constructor
	 */
	public SysCacheDefine() {
		super();
	}

	/**
	 * constructor with id
	 * @param id
	 */
	public SysCacheDefine(String id) {
		super(id);
	}

	/**
	 * constructor with id,name
	 * @param id
	 * @param name
	 */
	public SysCacheDefine(String id, String name) {
		super(id,name);
	}

	/**
	 * constructor with id,name,description
	 * @param id
	 * @param name
	 * @param description
	 */
	public SysCacheDefine(String id, String name, String description) {
		super(id,name,description);
	}

	private static final long serialVersionUID = 297746317237774142L;
	/**
	 * Raw cache definition text, stored in the CACHEDEFINE column; the manager reads and writes
	 * this field directly.
	 */
	public String cacheDefine ;
}
