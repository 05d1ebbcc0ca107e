/*
 * Holds settings for the incoming-message popup as text flags and values. They cover whether the
 * popup shows, how long it stays, whether content, settings and reply controls appear, plus
 * configured text and fallback text.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class MsgPopupConfig implements Serializable{
    private String show_popup;//								int		是否弹窗（0：关闭信弹窗 ，1： 打开信弹窗）
    /**
     * Starts as "3", so a freshly built instance has a stay time before any value is set. Since
     * "0" marks a popup that never closes, parsing must keep "0" distinct from null.
     */
    private String stay_time = "3";//其他	int	停留时间（0为永久停留）
    private String show_detail;//消息详情	int	是否显示消息内容（0：不显示，1：显示）
    private String show_config;//设置	int	是否显示消息详情内配置（0：不显示，1：显示）
    private String show_reply;//立即回复	int	是否显示消息详情内立即回复（0：不显示，1：显示）
    private String config_val;//    config_val	string	配置的内容

    public String getConfig_val() {
        return config_val;
    }

    public void setConfig_val(String config_val) {
        this.config_val = config_val;
    }


    public String getGeneral_text() {
        return general_text;
    }

    public void setGeneral_text(String general_text) {
        this.general_text = general_text;
    }

    /**
     * Initialised at construction like stay_time, so getGeneral_text returns the default line
     * until setGeneral_text replaces it. Setting null stores null and does not restore the
     * default.
     */
    private String general_text = "对方发来一条消息";//默认对方发来一条消息

    public String getShow_popup() {
        return show_popup;
    }

    public void setShow_popup(String show_popup) {
        this.show_popup = show_popup;
    }

    public String getStay_time() {
        return stay_time;
    }

    public void setStay_time(String stay_time) {
        this.stay_time = stay_time;
    }

    public String getShow_detail() {
        return show_detail;
    }

    public void setShow_detail(String show_detail) {
        this.show_detail = show_detail;
    }

    public String getShow_config() {
        return show_config;
    }

    public void setShow_config(String show_config) {
        this.show_config = show_config;
    }

    public String getShow_reply() {
        return show_reply;
    }

    public void setShow_reply(String show_reply) {
        this.show_reply = show_reply;
    }
}
