package com.obdario.common.util;

/**
 * 字符串工具，成员见 StringUtil / StringUtils2
 */
public class StringUtils extends StringUtil {
}
