/*
 * Holds a command payload: text content, an int display value, a link and a user id. display is
 * the only primitive field, so it reads 0 when never set, while the three strings stay null.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class CmdBean implements Serializable {
    private String content;
    private int display;
    private String href;
    private String userid;

    public String getContent() {
        return this.content;
    }

    public int getDisplay() {
        return this.display;
    }

    public String getHref() {
        return this.href;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
