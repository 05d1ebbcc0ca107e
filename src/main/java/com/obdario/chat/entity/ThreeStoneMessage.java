/*
 * Holds the scene, tag and button text for a three-stone popup as plain strings, each null until
 * set; nothing is checked or derived.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

// 三石弹框
public class ThreeStoneMessage implements Serializable{
    private String scene;
    private String tag;
    private String button_text;

    public String getButton_text() {
        return button_text;
    }

    public String getScene() {
        return scene;
    }

    public String getTag() {
        return tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
