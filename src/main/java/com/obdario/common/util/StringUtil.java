/*
 * Adds null-tolerant helpers to StringUtils2: nonNull, toSafeString and normalize map null to the
 * empty string instead of throwing.
 */
package com.obdario.common.util;

/**
 * 字符串判空与转换。解析方法（parseInt、isEmptyValue、nullToEmpty 等）继承自 StringUtils2。
 */
public class StringUtil extends StringUtils2 {

	public static boolean stringEmpty(String str) {
		return isEmpty(str);
	}

	public static boolean stringNotEmpty(String str) {
		return isNotEmpty(str);
	}

	/** null 转为空串 */
	public static String nonNull(String str) {
		return str == null ? "" : str;
	}

	public static String emptyIfNull(String str) {
		return nonNull(str);
	}

	public static String toSafeString(Object value) {
		// String.valueOf turns any object into text, e.g. the Integer 42 into "42"; only null
		// becomes empty.
		return value == null ? "" : String.valueOf(value);
	}

	/** 去掉首尾空白，null 为空串 */
	public static String normalize(String str) {
		return nonNull(str).trim();
	}

	public static long toLong(String str) {
		// Trimming first passes padded input such as " 12 " to the parser as "12"; null is passed
		// on as null.
		return parseLongOrZero(str == null ? null : str.trim());
	}
}
