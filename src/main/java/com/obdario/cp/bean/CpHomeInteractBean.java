/*
 * Holds one entry of the CP home interaction area as plain String fields; none of them are
 * checked, so any may be null.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * CP首页互动入口: lock_text 不为空表示未解锁, tag 为点击后打开的链接
 */
public class CpHomeInteractBean implements Serializable {

    private String type;
    private String name;
    private String icon;
    private String lock_text;
    private String tag;

    /**
     * tag has a getter but no setter, so only reflection-based filling, such as JSON parsing, can
     * set it.
     */
    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLock_text() {
        return lock_text;
    }

    public void setLock_text(String lock_text) {
        this.lock_text = lock_text;
    }
}
