/*
 * Shared key constant, defined once so every caller reads the same string.
 */
package com.obdario.daily.constant;

public class ComeFromKeys {
    public static final String COME_FROM_KEY = "key_come_from";     //来自那个模块的标识

}
