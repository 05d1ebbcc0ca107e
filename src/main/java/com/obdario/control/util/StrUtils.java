package com.obdario.control.util;

/**
 * 字符串工具（同 StringUtils2）
 */
public class StrUtils extends StringUtils2 {
}
