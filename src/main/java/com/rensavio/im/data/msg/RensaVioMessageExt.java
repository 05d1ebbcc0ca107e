/*
 * Per-message extension options held as public fields with defaults: push and cloud history on,
 * self-sent messages intercepted, sipType "0". The static methods turn them to and from JSON text
 * through GsonParser.
 */
package com.rensavio.im.data.msg;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

import java.io.Serializable;

/**
 * @Despciption 易云消息扩展
 */
public class RensaVioMessageExt implements Serializable {


    private static final long serialVersionUID = 6499486353630842028L;

    /**
     * 消息需要推送
     */
    public boolean enablePush = true;

    /**
     * 消息推送的 title
     */
    public String pushTitle;

    /**
     * 消息推送文案
     */
    public String pushContent;

    /**
     * sip消息类型
     */
    public String sipType = "0";

    /**
     * 消息需要云端历史
     */
    public boolean enablePersist = true;

    /**
     * 是否拦截发送端自身消息
     */
    public boolean interceptSendSelf = true;

    public static RensaVioMessageExt fromJson(String json) {
        GsonParser parser = new GsonParser();
        return parser.fromJson(json, RensaVioMessageExt.class);
    }

    /**
     * Builds a fresh GsonParser for each call, so no parser state is shared between calls.
     */
    public static String toJson(RensaVioMessageExt ext) {
        GsonParser parser = new GsonParser();
        return parser.toJson(ext);
    }

}
