/*
 * Carries one right record as eight string fields, read and written only through getter and setter
 * pairs with no logic between them. The four fields with an empty-string initializer stay non-null
 * until a setter passes null, while the four desc_ fields start as null.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime derives one from the class
 * shape, and adding or removing a field makes earlier serialized forms unreadable.
 */
public class NobleRight implements Serializable{
    private String description = "";
    private String img_url = "";
    private String name    = "";
    private String is_start   = "";
    /**
     * The desc_ fields have no initializer, so their getters return null until set.
     */
    private String desc_img;
    private String desc_text;
    private String desc_title;
    private String desc_button;

    public String getDesc_button() {
        return desc_button;
    }

    public String getDesc_img() {
        return desc_img;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public String getDesc_title() {
        return desc_title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIs_start() {
        return is_start;
    }

    public String getName() {
        return name;
    }

    public void setDesc_button(String desc_button) {
        this.desc_button = desc_button;
    }

    public void setDesc_img(String desc_img) {
        this.desc_img = desc_img;
    }

    public void setDesc_text(String desc_text) {
        this.desc_text = desc_text;
    }

    public void setDesc_title(String desc_title) {
        this.desc_title = desc_title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_start(String is_start) {
        this.is_start = is_start;
    }

    public void setName(String name) {
        this.name = name;
    }
}
