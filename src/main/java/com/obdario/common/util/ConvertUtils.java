/*
 * Parses text to a double, trimming it first and passing 0 as the default to
 * StringUtil.parseDoubleOrDefault.
 */
package com.obdario.common.util;

/**
 * 数字解析，成员见 StringUtil / StringUtils2
 */
public class ConvertUtils extends StringUtil {

	public static double toDouble(String str) {
		return parseDoubleOrDefault(str == null ? null : str.trim(), 0);
	}
}
