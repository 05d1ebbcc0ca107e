/*
 * Extends BaseBean with two Strings, fileName and bg_id, both null until set, and exposes them
 * through plain getters and setters.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class ChatBgUpLoadResult extends BaseBean {

    private String fileName;
    private String bg_id;

    public String getBg_id() {
        return bg_id;
    }

    public void setBg_id(String bg_id) {
        this.bg_id = bg_id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
