package com.obdario.common.util;

/**
 * 字符串判空，成员见 StringUtil / StringUtils2
 */
public class StringValueUtil extends StringUtil {
}
