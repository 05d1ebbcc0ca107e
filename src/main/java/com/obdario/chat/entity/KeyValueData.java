package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Pair of strings, key and value, exposed through getters only; neither has a setter.
 */
public class KeyValueData implements Serializable {
    private String key;

    public String getKey() {
        return key;
    }
    private String value;

    public String getValue() {
        return value;
    }
}
