package com.rensavio.im.data.msg;

import org.json.JSONObject;

public class RensaVioAttachParser {
    public static void packData(int arg0, JSONObject arg1) {
        // TODO behaviour
    }
}
