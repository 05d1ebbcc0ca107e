/*
 * Adds a post-content cleanup to StringUtil.
 */
package com.obdario.common.util;

/**
 * 字符串判空与整理，成员见 StringUtil / StringUtils2
 */
public class TextUtil extends StringUtil {

	/** 去掉首尾空白和多余的空行 */
	public static String formatContent(String content) {
		// Runs of three or more newlines collapse to two, e.g. "a\n\n\n\nb" becomes "a\n\nb".
		return normalize(content).replaceAll("\\n{3,}", "\n\n");
	}
}
