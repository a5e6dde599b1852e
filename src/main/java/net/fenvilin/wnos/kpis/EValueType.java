/*
 * Maps each value kind to a SQL column type and length, where a length of -1 means the type takes
 * no size.
 */
package net.fenvilin.wnos.kpis;

/**
 * 值类型<br/>
 *
 */
public enum EValueType {
	// 字符串(255)
	String("VARCHAR", 255),
	// 字符串(32)
	String32("VARCHAR", 32),
	// 字符串(16)
	String16("VARCHAR", 16),
	// 浮点数
	Number("DOUBLE", -1),
	// BIGINT
	BIGINT("BIGINT", 32),
	// 日期类型
	Date("DATE", -1),
	// 日期时间
	DateTime("DATETIME", -1);

	public String name;
	public int length;

	private EValueType(String name, int length) {
		this.name = name;
		this.length = length;
	}

	/**
	 * For example, String32 yields VARCHAR(32) and BIGINT yields BIGINT(32), while Number yields
	 * just DOUBLE.
	 */
	public String toValueType() {
		StringBuilder valueTypeBuilder = new StringBuilder();
		valueTypeBuilder.append(name);
		if (length != -1) {
			valueTypeBuilder.append("(").append(length).append(")");
		}

		return valueTypeBuilder.toString();
	}

}
