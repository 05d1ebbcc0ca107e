/*
 * Holds the scene, tag, icon and title text for a star popup as four plain strings, each null
 * until its setter runs. The class does no checking or formatting of any value.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

// 明星弹框
public class StarMessage implements Serializable{
    private String scene;
    private String tag;
    private String icon;
    private String title_text;

    public String getIcon() {
        return icon;
    }

    public String getScene() {
        return scene;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }
}
