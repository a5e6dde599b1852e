/*
 * Converts text to an int or a boolean, returning the given default when the text is null or not
 * recognised.
 */
package net.fenvilin.commons;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 类型转换工具类
 */
public abstract class LangUtils {

	public static int toInt(String str, int defaultValue) {
		return NumberUtils.toInt(str, defaultValue);
	}

	public static boolean toBoolean(String str, boolean defaultValue) {
		// Recognises words such as true, yes and on, or their opposites, ignoring case; any other
		// text yields null and therefore the default.
		Boolean value = BooleanUtils.toBooleanObject(str);
		return value == null ? defaultValue : value.booleanValue();
	}
}
