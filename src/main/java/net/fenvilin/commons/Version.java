/*
 * Parses a dotted version string into integer segments and orders versions numerically, segment by
 * segment; the comparison helpers all rely on compareTo, while equality and hashing use the exact
 * text.
 */
package net.fenvilin.commons;

import java.io.Serializable;

/**
 * 版本号，形如 1.0.0 或 10.2，按段以数值比较。
 */
public final class Version implements Serializable, Comparable<Version> {

	private static final long serialVersionUID = 1L;

	/**
	 * 版本号文本，如 1.0.0。
	 */
	public final String id;

	private final int[] parts;

	private Version(String id) {
		this.id = id;
		String[] tmpArr = id.split("\\.");
		parts = new int[tmpArr.length];
		for (int i = 0; i < tmpArr.length; i++) {
			// Each trimmed segment must be an integer; text such as 1.a, or the empty segment in
			// 1..2, throws NumberFormatException.
			parts[i] = Integer.parseInt(tmpArr[i].trim());
		}
	}

	public static Version valueOf(String version) {
		return new Version(version.trim());
	}

	@Override
	public int compareTo(Version o) {
		// Missing trailing segments count as 0, so 1.0 and 1.0.0 compare as 0, and 1.10 is greater
		// than 1.9 because 10 > 9.
		for (int i = 0; i < Math.max(parts.length, o.parts.length); i++) {
			int a = i < parts.length ? parts[i] : 0;
			int b = i < o.parts.length ? o.parts[i] : 0;
			if (a != b) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}

	public boolean great(Version o) {
		return compareTo(o) > 0;
	}

	public boolean greatOrEquals(Version o) {
		return compareTo(o) >= 0;
	}

	public boolean less(Version o) {
		return compareTo(o) < 0;
	}

	public boolean lessOrEquals(Version o) {
		return compareTo(o) <= 0;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the text, so 1.0 and 1.0.0 are not equal even though compareTo returns 0 for
		// them.
		return obj instanceof Version && id.equals(((Version) obj).id);
	}

	@Override
	public String toString() {
		return id;
	}
}
