/*
 * Describes one database column; equality and hash use only the name, so fields differing only in
 * alias, type or table count as the same key in hash-based collections.
 */
package net.fenvilin.commons;

/**
 * 数据库字段的表示
 * 
 */
public class DBField {

	@Override
	public boolean equals(Object obj) {
		DBField dbField = (DBField) obj;
		return name.equals(dbField.name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String name; // 字段名
	public String alias; // 别名
	public String text; // 文本信息
	public int lens; // 长度
	public int type; // 类型
	public String typeName; // 类型名
	public String tableName; // 所属表名
	public String originalTableName; // 所属原表名

	public DBField(final String name, int type) {
		// Uses the name as display text, so toString shows the column name.
		this(name, name, type);
	}

	public DBField(final String name, final String text, int type) {
		this.name = name;
		this.type = type;
		this.text = text;
	}

	public DBField(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return text;
	}

}
