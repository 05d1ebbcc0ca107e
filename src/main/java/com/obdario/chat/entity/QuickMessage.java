package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Read-only holder of a content text, an id and a type string, each exposed only through a getter.
 */
public class QuickMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
    private String id;

    public String getId() {
        return id;
    }
    private String type;

    public String getType() {
        return type;
    }
}
