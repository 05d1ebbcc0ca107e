/*
 * Holds a type, a title and a default_value string for one tag entry. It is Serializable so it can
 * be serialized whole, and its setters store values without any checks.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

public class TagListBean implements Serializable {

    private String type;
    private String title;
    private String default_value;

    public String getDefault_value() {
        return default_value;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
