package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Adds to BaseBean one string flag that decides whether a private message should follow a praise.
 * The flag has no default, so a check against "1" or "0" fails until a setter has run.
 */
public class BlogPraiseBean extends BaseBean implements Serializable {
    //是否去发私信 1：去发消息   0：不去发
    private String is_send_message;


    public String getIs_send_message() {
        return is_send_message;
    }

    public void setIs_send_message(String is_send_message) {
        this.is_send_message = is_send_message;
    }
}
