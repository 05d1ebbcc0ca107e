package com.obdario.common.util;

/**
 * 数字解析，成员见 StringUtil / StringUtils2
 */
public class NumberParseUtils extends StringUtil {
}
