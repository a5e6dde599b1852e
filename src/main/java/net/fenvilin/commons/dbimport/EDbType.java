/*
 * Value kinds an import column may declare; ImpColumn.setType defaults blank to string.
 */
package net.fenvilin.commons.dbimport;

public enum EDbType {
	string, number, bool;

}
