/*
 * Holds a call id, an int stats code, a time text and a ChatCardMessageModel for the notice the
 * class comment names, with plain accessors.
 */
package com.obdario.chat.model.bean;

import com.obdario.user.model.ChatCardMessageModel;

import java.io.Serializable;

/**
 * cmd通知时间的cmd服务端通知时间所持有的对象
 */
public class CmdNoticeCallTimeBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps objects serialized before a compatible change readable.
     * Without it, Java derives the id from the class shape, and a field change would make old data
     * fail to read.
     */
    private static final long serialVersionUID = 7517262034628954873L;

    private String callid;

    /**
     * stats is an int and defaults to 0 when never set, so 0 cannot be told apart from an absent
     * value.
     */
    private int stats;

    private String time_text;//历史时间备注
    private ChatCardMessageModel use_chat_card;//防挂断的model

    public String getCallid() {
        return callid;
    }

    public int getStats() {
        return stats;
    }

    public String getTime_text() {
        return time_text;
    }

    public ChatCardMessageModel getUse_chat_card() {
        return use_chat_card;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public void setUse_chat_card(ChatCardMessageModel use_chat_card) {
        this.use_chat_card = use_chat_card;
    }
}
