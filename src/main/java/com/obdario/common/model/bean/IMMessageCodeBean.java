/*
 * Holds a code in ms_code together with two content strings, json_content and str_content. Each is
 * stored exactly as given, with no parsing.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class IMMessageCodeBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 8710772337408536308L;
    private String json_content;
    private String ms_code;
    private String str_content;

    public String getJson_content() {
        return this.json_content;
    }

    public String getMs_code() {
        return this.ms_code;
    }

    public String getStr_content() {
        return this.str_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public void setMs_code(String ms_code) {
        this.ms_code = ms_code;
    }

    public void setStr_content(String str_content) {
        this.str_content = str_content;
    }
}
