package com.obdario.common.util;

/**
 * 字符串判空与解析，成员见 StringUtil / StringUtils2
 */
public class StringHelper extends StringUtil {
}
