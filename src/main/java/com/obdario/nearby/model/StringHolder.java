/*
 * Wraps a String in a mutable holder; the constructor sets value and leaves auxText null.
 */
package com.obdario.nearby.model;

/**
 * 提供一个字符串的Bean，方便使用
 */
public class StringHolder {

    public String value;
    public String auxText;

    public StringHolder(String value) {
        this.value = value;
    }

}
