/*
 * Base for custom message attachments: subclasses supply packData and parseData, toJson passes the
 * code 1 and packData's result to RensaVioAttachParser.packData, and fromJson calls parseData only
 * for non-null input.
 */
package com.rensavio.im.data.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * @Despciption 附件
 */
public abstract class RensaVioAttachment implements MsgAttachment {

    private static final long serialVersionUID = -6141640743806592980L;

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return RensaVioAttachParser.packData(1, packData());
    }

}
