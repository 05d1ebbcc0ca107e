/*
 * Keeps the IM and VoIP server lists as shared static state. requestServers fetches the platform
 * response and, when the call succeeds with code 200, passes its body to loadServers. loadServers
 * parses the voip, im and update arrays and refills the lists. ServerAddress carries host, port
 * and resolution state. Its subclass ImAddress starts enabled, and VoipAddress starts disabled and
 * adds priority, latency and update time.
 */
package com.obdario.serverconfig;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.json.JsonUtils;
import com.obdario.control.util.StringUtils2;

import java.net.InetAddress;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器配置
 */
public class ServerConfig {
    /**
     * IM主机列表
     */
    public static ArrayList<ImAddress> imAddresses = new ArrayList<ImAddress>(5);
    /**
     * Voip主机列表
     */
    public static ArrayList<VoipAddress> voipAddresses = new ArrayList<VoipAddress>(10);

    public static void loadServers(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JsonUtils.parseJson(response, false);
            // get throws JSONException for a missing key, and that exception is caught at the end.
            // So a missing voip array also skips the im and update sections.
            JSONArray voipArray = (JSONArray) jsonObject.get("voip");

            // An empty array keeps the previous list, and a non-empty one replaces it. An
            // exception partway through the loop leaves the list cleared and only partly filled.
            if (voipArray.length() > 0) {
                voipAddresses.clear();
                for (int i = 0; i < voipArray.length(); i++) {
                    JSONObject proxy = (JSONObject) voipArray.get(i);
                    VoipAddress voipAddress = new VoipAddress();

                    voipAddress.host = proxy.getString("ip");
                    // A port that does not parse becomes 0, while a missing ip or port key throws.
                    voipAddress.port = StringUtils2.parseIntegerOrDefault(proxy.getString("port"), 0);
                    voipAddresses.add(voipAddress);
                }
            }

            JSONArray imArray = (JSONArray) jsonObject.get("im");

            if (imArray.length() > 0) {
                imAddresses.clear();
                for (int i = 0; i < imArray.length(); i++) {
                    JSONObject proxy = (JSONObject) imArray.get(i);
                    ImAddress imAddress = new ImAddress();

                    imAddress.host = proxy.getString("ip");
                    imAddress.port = StringUtils2.parseIntegerOrDefault(proxy.getString("port"), 0);
                    imAddresses.add(imAddress);
                }
            }

            // 是否需要更新
            JSONArray updateArray = (JSONArray) jsonObject.get("update");

            if (updateArray.length() > 0) {
                JSONObject updateConfig = (JSONObject) updateArray.get(0);
                // 仅读取，结果暂未使用
                updateConfig.getString("update");
                updateConfig.getString("downurl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestServers() {
        HttpClient.ApiResponse apiResponse = ApiRequests.getPlatformVersion();
        // Only a successful call answered with code 200 updates the lists; any other result leaves
        // them as they were.
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                loadServers(apiResponse.content);
            }
        }
    }

    public static ArrayList<ImAddress> getImAddresses() {
        return null;
    }

    public static ArrayList<VoipAddress> getVoipAddresses() {
        return null;
    }

    public static class ServerAddress {
        public boolean resolved = false;
        public InetAddress address = null;
        public String host;
        public int port;

        public boolean matches(ServerAddress other) {
            // Returns false for null. Otherwise host, port and the resolved flag must all agree;
            // the InetAddress itself is not compared.
            return (other == null) ? false : host.equals(other.host) && port == other.port && resolved == other.resolved;
        }
    }

    public static class ImAddress extends ServerAddress {
        public boolean enabled = true;

        @Override
        protected ImAddress clone() {
            // Builds a new instance field by field, so the copy shares the InetAddress reference
            // with the source.
            ImAddress address = new ImAddress();

            address.resolved = resolved;
            address.address = this.address;
            address.enabled = enabled;
            address.host = host;
            address.port = port;
            return address;
        }
    }

    public static class VoipAddress extends ServerAddress {
        int priority;
        public long latency;
        public long updateTime;
        public boolean enabled;

        public VoipAddress() {
            host = null;
            port = 0;
            priority = 0;
            latency = 0L;
            updateTime = 0L;
            enabled = false;
        }
    }
}
