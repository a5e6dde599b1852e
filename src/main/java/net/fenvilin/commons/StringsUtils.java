/*
 * String helpers: concatenation that flattens nested arrays, blank checks, joining, splitting that
 * keeps empty fields or respects quotes, and matching a name against lists of plain or wildcard
 * patterns.
 */
package net.fenvilin.commons;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具类。
 */
public abstract class StringsUtils {

	private StringsUtils() {
	}

	/**
	 * 字符串拼接，数组参数逐个展开。
	 * 
	 * @param args
	 *            任意参数
	 * @return null将转换成长度为0的字符串
	 * @see String#valueOf(Object)
	 */
	public static final String u(Object... args) {
		if (args == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder();
		for (Object obj : args) {
			// Nested Object[] arrays are flattened recursively; primitive arrays are not Object[]
			// and go through String.valueOf. A null element becomes the text null, so u("a", new
			// Object[] { 1, null }) gives a1null.
			if (obj instanceof Object[]) {
				buf.append(u((Object[]) obj));
			} else {
				buf.append(String.valueOf(obj));
			}
		}
		return buf.toString();
	}

	public static final boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	public static final boolean isNotBlank(String str) {
		return StringUtils.isNotBlank(str);
	}

	/**
	 * 以分隔符连接数组元素。
	 */
	public static final String joinArray(String[] array, String separator) {
		return StringUtils.join(array, separator);
	}

	/**
	 * 按分隔符拆分，保留空字段："a,,c" 得到 3 个字段。
	 */
	public static final String[] splitString(String str, char separator) {
		// A null input gives null.
		return StringUtils.splitPreserveAllTokens(str, separator);
	}

	/**
	 * 按分隔符拆分，引号内的分隔符不拆分，结果去掉引号。
	 */
	public static final String[] split(String str, String separator, String quote) {
		List<String> list = new ArrayList<String>(4);
		StringBuilder buf = new StringBuilder();
		boolean quoted = false;
		// Scans once: a quote toggles quoted mode and is dropped, and a separator outside quotes
		// ends the field. Example: a,"b,c",d with separator , and quote " gives a, b,c and d.
		for (int i = 0; i < str.length();) {
			// The quote is checked before the separator, so when both match at one position, the
			// quote wins.
			if (str.startsWith(quote, i)) {
				quoted = !quoted;
				i += quote.length();
			} else if (!quoted && str.startsWith(separator, i)) {
				list.add(buf.toString());
				buf.setLength(0);
				i += separator.length();
			} else {
				buf.append(str.charAt(i++));
			}
		}
		// The last field is always added, so the result has at least one element: empty input
		// gives one empty string, and an unclosed quote keeps the rest of the text in the last
		// field.
		list.add(buf.toString());
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 字符串包含任一模式。
	 */
	public static final boolean likesContains(String str, String[] patterns) {
		for (String pattern : patterns) {
			if (str.contains(pattern)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 名称以任一模式结尾，或与任一通配符（*、?）模式匹配，不区分大小写。
	 */
	public static final boolean likesIn(String name, String[] patterns) {
		for (String pattern : patterns) {
			// Wraps the pattern in \Q...\E literal quoting and reopens it around each wildcard:
			// *.txt becomes \Q\E.*\Q.txt\E, which matches a.TXT ignoring case.
			String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
			// The plain suffix test lets a pattern without wildcards, such as txt, match any name
			// ending in it.
			if (name.toLowerCase().endsWith(pattern.toLowerCase())
					|| Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(name).matches()) {
				return true;
			}
		}
		return false;
	}
}
