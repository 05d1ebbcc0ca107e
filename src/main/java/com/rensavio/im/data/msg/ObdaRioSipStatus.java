/*
 * Holds one status reply as a Serializable bean: the ints status and scode, call and receiver ids,
 * two body texts, and four further values, all kept as strings. Fields are filled only through
 * setters, with no parsing or checks, and toJsonStr renders part of them as text.
 */
package com.rensavio.im.data.msg;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * @Despciption SIP消息状态返回
 */
public class ObdaRioSipStatus implements Serializable {

    private static final long serialVersionUID = 3863613768359566590L;

    /**
     * The success value; nothing in this class compares against it, so callers do that themselves.
     */
    public static final int STATUS_OK = 200;

    private int status;
    private int scode;
    private String call_id;
    private String to;
    private String resbody;

    private String body;

    private String intimacy;
    //用户cp值费率
    private String cp_value;
    //对方是否对自己使用聊天卡
    private String use_chat_card;
    //用户积分
    private String jifen_num;

    public ObdaRioSipStatus() {

    }

    public String getBody() {
        return body;
    }

    public String getCall_id() {
        return call_id;
    }

    public String getCp_value() {
        return cp_value;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public String getJifen_num() {
        return jifen_num;
    }

    public String getResbody() {
        return resbody;
    }

    public int getScode() {
        return scode;
    }

    public int getStatus() {
        return status;
    }

    public String getTo() {
        return to;
    }

    public String getUse_chat_card() {
        return use_chat_card;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public void setJifen_num(String jifen_num) {
        this.jifen_num = jifen_num;
    }

    public void setResbody(String resbody) {
        this.resbody = resbody;
    }

    public void setScode(int scode) {
        this.scode = scode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setUse_chat_card(String use_chat_card) {
        this.use_chat_card = use_chat_card;
    }

    /**
     * Joins six fields in braces, but only call_id gets a colon: call_id "c1", to "u2", body "b",
     * status 200, resbody "r" and scode 0 give
     * "{call_id:c1,tou2,bodyb,status200,resbodyr,scode0}". The four string extras are left out.
     */
    public String toJsonStr() {
        return
                "{call_id:" + call_id +
                        ",to" + to +
                        ",body" + body +
                        ",status" + status +
                        ",resbody" + resbody +
                        ",scode" + scode +
                        '}';
    }

    @Override
    @NonNull
    public String toString() {
        // Gives Object's class-name-and-hash text, not the field values; toJsonStr is the field
        // dump.
        return super.toString();
    }
}
