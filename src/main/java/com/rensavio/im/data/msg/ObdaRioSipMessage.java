/*
 * Carries one message with sender, receiver, time and a kind code as an attachment. packData
 * writes the five fields into a JSONObject and parseData reads them back, and the inherited toJson
 * and fromJson call these two. msgType starts as TYPE_IM unless a constructor, setter or parseData
 * replaces it.
 */
package com.rensavio.im.data.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Despciption SIP消息内容返回
 */
public class ObdaRioSipMessage   extends RensaVioAttachment{
    /**
     * Kind codes kept as the strings "0", "1" and "2" for msgType; nothing here checks that
     * msgType is one of them.
     */
    public static final String TYPE_IM = "0";
    public static final String TYPE_AUDIO = "1";
    public static final String TYPE_VIDEO = "2";

    private static final long serialVersionUID = 4019527262010823798L;

    private String body;
    private String from;
    private String to;
    private String timestr;

    private String msgType = TYPE_IM;


    public ObdaRioSipMessage(){
    }

    public ObdaRioSipMessage(String body){
        this.body = body;
    }

    public ObdaRioSipMessage(String body, String from, String to, String timestr, String msgType) {
        this.body = body;
        this.from = from;
        this.to = to;
        this.timestr = timestr;
        this.msgType = msgType;
    }

    public String getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTimestr() {
        return timestr;
    }

    public String getTo() {
        return to;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a field that was never set is
            // missing from the output rather than written as null.
            data.put("body",body);
            data.put("from",from);
            data.put("to",to);
            data.put("timestr",timestr);
            data.put("msgType",msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every field is overwritten, and a missing key becomes the empty string, so msgType then
        // reads "" rather than TYPE_IM.
        this.body = data.optString("body","");
        this.from = data.optString("from","");
        this.to = data.optString("to","");
        this.timestr = data.optString("timestr","");
        this.msgType = data.optString("msgType","");
    }


    public void setBody(String body) {
        this.body = body;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public String toJson(boolean send) {
        // Only delegates; the output is the type-1 wrapper built in RensaVioAttachment.
        return super.toJson(send);
    }

}
