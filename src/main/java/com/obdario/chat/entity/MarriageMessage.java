/*
 * Carries a scene string, message text, button text and a send_message string, each exposed
 * through a plain getter and setter with no default, so unset fields read as null. It is
 * Serializable but declares no serialVersionUID, so the JVM computes one from the class shape, and
 * any field change alters it.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class MarriageMessage implements Serializable {

    /**
     * 消息场景
     */
    private String scene;

    /**
     * 消息内容
     */
    private String title_text;

    /**
     * 消息按钮文字内容
     */
    private String button_text;


    private String send_message;

    public String getButton_text() {
        return button_text;
    }

    public String getScene() {
        return scene;
    }

    public String getSend_message() {
        return send_message;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }
}
