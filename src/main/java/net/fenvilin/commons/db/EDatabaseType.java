/*
 * Maps a database product name to a known type by comparing it, ignoring case, with each
 * constant's shortName.
 */
package net.fenvilin.commons.db;

/**
 * 
 * 数据库枚举
 * 
 */
public enum EDatabaseType {
	Oracle("Oracle"), MySql("Mysql");
	public final String shortName;
	private EDatabaseType(String shortName) {
		this.shortName = shortName;
	}
	public static final EDatabaseType whichOne(String dbType) {
		if (EDatabaseType.Oracle.shortName.equalsIgnoreCase(dbType)) {
			return EDatabaseType.Oracle;
		} else if (EDatabaseType.MySql.shortName.equalsIgnoreCase(dbType)) {
			return EDatabaseType.MySql;
		}
		// Any other name, or null, yields null.
		return null;
	}
}
