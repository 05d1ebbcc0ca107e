/*
 * Serializable bean whose getters and setters just read and write its two fields. When type is
 * never set it keeps the int default of 0.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 直播间警告/举报理由列表的一项：text 为理由文字，type 为 0 普通理由、1 “其他”（可输入）。
 */
public class LiveWarnEntity implements Serializable {

    private String text;
    private int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
