/*
 * Returns a random UUID as 32 lowercase hexadecimal characters, with the hyphens removed.
 */
package net.fenvilin.commons.id;

import java.util.UUID;

/**
 * 唯一标识生成器。
 */
public abstract class UID {

	private UID() {
	}

	/**
	 * @return 不含 ',' 与 '|' 的唯一标识
	 */
	public static String get() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
