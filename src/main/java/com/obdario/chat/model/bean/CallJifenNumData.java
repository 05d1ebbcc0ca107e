/*
 * Pairs a jifen_num amount with a userid, both plain Strings with no checks, for the case the
 * class comment names.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * 通话中，积分增加的数额
 */
public class CallJifenNumData implements Serializable {

    /**
     * Kept as text, so a caller doing arithmetic must parse it and handle null.
     */
    private String jifen_num;
    private String userid;

    public String getJifen_num() {
        return jifen_num;
    }

    public String getUserid() {
        return userid;
    }

    public void setJifen_num(String jifen_num) {
        this.jifen_num = jifen_num;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
