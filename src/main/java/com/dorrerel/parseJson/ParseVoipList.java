package com.dorrerel.parseJson;

import com.dorrerel.entity.SipServerInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the SIP server list answer: {"data":[{"ip":"..","port":".."}, ...]}. Flag 1 marks the
 * servers tcp, any other flag udp.
 */
public class ParseVoipList {

    /** The servers of the answer; empty when it holds none or cannot be read. */
    public List<SipServerInfo> parseVoipList(String json, int flag) {
        List<SipServerInfo> list = new ArrayList<>();
        try {
            JSONArray servers = new JSONObject(json).optJSONArray("data");
            if (servers == null) {
                return list;
            }
            // Every server in one answer gets the same transport.
            String type = flag == 1 ? "tcp" : "udp";
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.optJSONObject(i);
                if (server != null && server.has("ip")) {
                    // Entries without "ip" are skipped. A missing port falls back to "5066".
                    list.add(new SipServerInfo(server.optString("ip"), server.optString("port", "5066"), type, false));
                }
            }
        } catch (Exception e) {
            // Any failure, including null or malformed text, drops the servers read so far, so the
            // result is all or nothing.
            list.clear();
        }
        return list;
    }
}
