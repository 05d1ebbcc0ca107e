package com.obdario.control.util;

/**
 * 数值转换（同 StringUtils2）
 */
public class ConvertUtil extends StringUtils2 {
}
