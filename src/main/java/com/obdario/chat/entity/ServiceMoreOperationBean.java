package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Read-only pair of a key string and a name string, each with a getter only.
 */
public class ServiceMoreOperationBean implements Serializable {
    private String key;

    public String getKey() {
        return key;
    }
    private String name;

    public String getName() {
        return name;
    }
}
