/*
 * Serializable holder for one tab's name, with a plain getter and setter and no other logic.
 */
package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 底部标签配置（"button_tabs" 里的一项）：name 为标签名，如 "chat_room"。
 */
public class MainMenuInfo2 implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
