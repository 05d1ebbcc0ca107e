/*
 * Holds one stored chat message: sender and receiver ids, call id, domain, host, group id, type
 * and time, all as Strings, plus a nested MsgcontentBean with the message body. It extends
 * BaseBean and adds only plain getters and setters.
 */
package com.obdario.chat.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class HistoryMsgBean extends BaseBean {
    private String callid;
    private String domain;
    private String from_host;
    private String fromid;
    private String gid;
    /**
     * The only structured field; it stays null until set, so code that reads content through it
     * must check for null first.
     */
    private MsgcontentBean msgcontent;
    private String msgtype;
    /**
     * Time is kept as text and is never parsed here, so sorting or arithmetic needs conversion by
     * the caller.
     */
    private String time;
    private String toid;

    public String getCallid() {
        return this.callid;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getFrom_host() {
        return this.from_host;
    }

    public String getFromid() {
        return this.fromid;
    }

    public String getGid() {
        return this.gid;
    }

    public MsgcontentBean getMsgcontent() {
        return this.msgcontent;
    }

    public String getMsgtype() {
        return this.msgtype;
    }

    public String getTime() {
        return this.time;
    }

    public String getToid() {
        return this.toid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setFrom_host(String from_host) {
        this.from_host = from_host;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setMsgcontent(MsgcontentBean msgcontent) {
        this.msgcontent = msgcontent;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }
}
