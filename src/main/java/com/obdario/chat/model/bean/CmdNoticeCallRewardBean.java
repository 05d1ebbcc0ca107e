/*
 * Holds three Strings of a server notice, callid, jifen_num and msgtips, with plain accessors.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * cmd通知积分的cmd服务端通知积分所持有的对象
 */
public class CmdNoticeCallRewardBean implements Serializable {
    private String callid;
    /**
     * jifen_num is text, so a caller adding it to a total must parse it and handle null or bad
     * input.
     */
    private String jifen_num;
    private String msgtips;

    public String getCallid() {
        return callid;
    }

    public String getJifen_num() {
        return jifen_num;
    }

    public String getMsgtips() {
        return msgtips;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setJifen_num(String jifen_num) {
        this.jifen_num = jifen_num;
    }

    public void setMsgtips(String msgtips) {
        this.msgtips = msgtips;
    }
}
