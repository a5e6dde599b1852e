/*
 * Encoding kinds, each with a stored byte code and a display label; whichOne maps a stored code
 * back by linear scan and treats any unknown code as bin.
 */
package net.fenvilin.commons;

/**
 * 统一唯一的加密方式<br>
 * 对应的是数据库中定义的字段
 * 
 *
 */
public enum EEncodeType {
	bin((byte) 0, "binary"), hex((byte) 1, "hexadecimal"), text(
			(byte) 2, "text"), bytes((byte) 3, "bytes"),
			dec((byte) 4, "decimal"),oct((byte) 5, "octet");

	public final byte value;
	public final String name;

	private EEncodeType(byte value, String name) {
		this.value = value;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public static final EEncodeType whichOne(byte encodedType) {
		for (EEncodeType val : values()) {
			if (encodedType == val.value) {
				return val;
			}
		}
		return bin;
	}
}
