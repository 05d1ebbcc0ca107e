/*
 * Three plain strings, a title, body content and a bottom slogan, each with a getter and setter
 * and no logic of its own.
 */
package com.obdario.me.model.bean.audio;

import java.io.Serializable;

/**
 * @文件: RecordExampleModel.java
 * @说明: 录音示例所需信息
 */
public class RecordExampleModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible, instead of relying on a computed default that changes whenever the class does.
     */
    private static final long serialVersionUID = 1581528004380240697L;

    private String title;
    private String content;
    private String bottom_slogan;

    public String getBottom_slogan() {
        return bottom_slogan;
    }

    public void setBottom_slogan(String bottom_slogan) {
        this.bottom_slogan = bottom_slogan;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
