/*
 * Holds expression configuration as raw strings: enable flags for chat, family and room, and
 * limits on the count and size of attached expression images. The class only stores and returns
 * these values.
 */
package com.obdario.express.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * @描述 表情配置bean
 */
public class ExpressionConfigBean extends BaseBean {

    /**
     * Fixed version id for serialized instances of this bean.
     */
    private static final long serialVersionUID = -7511696994044718003L;
    /**
     * Values stay as strings, exactly as set, so callers must parse flags and limits themselves.
     */
    private String chat_enable;
    private String family_enable;
    /**
     * 配图表情原图最大限制数量
     */
    private String max_num;
    /**
     * 配图表情原图最大限制大小
     */
    private String max_size;
    private String room_enable;


    public String getChat_enable() {
        return chat_enable;
    }

    public String getFamily_enable() {
        return family_enable;
    }

    public String getMax_num() {
        return max_num;
    }

    public String getMax_size() {
        return max_size;
    }

    public String getRoom_enable() {
        return room_enable;
    }

    public void setChat_enable(String chat_enable) {
        this.chat_enable = chat_enable;
    }

    public void setFamily_enable(String family_enable) {
        this.family_enable = family_enable;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public void setMax_size(String max_size) {
        this.max_size = max_size;
    }

    public void setRoom_enable(String room_enable) {
        this.room_enable = room_enable;
    }
}
