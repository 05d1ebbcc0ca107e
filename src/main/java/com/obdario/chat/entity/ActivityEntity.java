package com.obdario.chat.entity;

import java.io.Serializable;

public class ActivityEntity implements Serializable {
    private String body;

    public String getBody() {
        return body;
    }
    private String title;

    public String getTitle() {
        return title;
    }
    private String type;

    public String getType() {
        return type;
    }
}
