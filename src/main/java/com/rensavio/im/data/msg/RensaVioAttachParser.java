/*
 * Converts custom message attachments to and from JSON text. parse reads the type and the optional
 * data object and builds the matching attachment; packData writes the same two keys.
 */
package com.rensavio.im.data.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

/**
 * 自定义消息附件的解析：附件 JSON 为 {"type": 类型, "data": 内容}，类型 1 是 SIP 消息（ObdaRioSipMessage）。
 */
public class RensaVioAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * An unknown type gives null, and so does any exception, such as malformed JSON or a missing
     * or non-integer type.
     */
    @Override
    public MsgAttachment parse(String attach) {
        RensaVioAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(attach);
            int type = object.getInt(KEY_TYPE);
            // The data key may be absent; fromJson then receives null.
            JSONObject data = object.optJSONObject(KEY_DATA);
            if (type == 1) {
                attachment = new ObdaRioSipMessage();
            }
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            attachment = null;
        }
        return attachment;
    }

    /**
     * The data key is left out when data is null; for example, packData(1, null) gives {"type":1}.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TYPE, type);
            if (data != null) {
                object.put(KEY_DATA, data);
            }
        } catch (Exception e) {
        }
        return object.toString();
    }
}
