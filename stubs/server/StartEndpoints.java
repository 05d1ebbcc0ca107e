/* Part of the backend stand-in (see BackendServer): the endpoints of the start, core and common parts' jobs. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class StartEndpoints implements BackendServer.Part {

    private final BackendServer server;
    /** system red packets by id, from the seed */
    private final Map<String, JsonObject> packets = new LinkedHashMap<>();
    /** "packetsid/userid" of every packet a user opened */
    private final Set<String> opened = new LinkedHashSet<>();
    /** the app's server config (getDistributorConfig) and user settings (getConfig), from the seed */
    private final JsonObject config;
    private final JsonObject userSet;

    StartEndpoints(JsonObject seed, BackendServer server) {
        this.server = server;
        config = seed.has("start_config") ? seed.getAsJsonObject("start_config") : new JsonObject();
        userSet = seed.has("start_user_set") ? seed.getAsJsonObject("start_user_set") : new JsonObject();
        if (seed.has("start_red_packets")) {
            for (JsonElement e : seed.getAsJsonArray("start_red_packets")) {
                packets.put(BackendServer.str(e.getAsJsonObject(), "packetsid"), e.getAsJsonObject());
            }
        }
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "openPackets":
                // LiveRequestTask: packet id, share flag, scene type
                return open(p.get("firstArg"), caller);
            case "getConfig": {
                // UserSettingHelper.parseUserSet: the settings under "data", the settings screen's menu
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject r = userSet.deepCopy();
                r.addProperty("errno", 0);
                r.addProperty("setting_menu", String.valueOf(userSet.get("setting_menu")));
                return r;
            }
            case "getOpenPackets":
                // the packet's tag query (packetsid=...&...)
                return open(query(p.getOrDefault("cacheKey", ""), "packetsid"), caller);
            default:
                return null;
        }
    }

    /**
     * UserLoginBiz.requestServerConfig's config (the seed's, its upload endpoint the OSS stand-in's),
     * with what the other parts answer for the same request (extra: the rank tabs)
     */
    JsonObject config(JsonObject extra) {
        JsonObject r = config.deepCopy();
        r.getAsJsonObject("config").getAsJsonObject("sts_conf").addProperty("endpoint", server.ossEndpoint());
        r.addProperty("errno", 0);
        r.addProperty("time", System.currentTimeMillis() / 1000);
        for (Map.Entry<String, JsonElement> e : extra == null ? new JsonObject().entrySet() : extra.entrySet()) {
            if (!r.has(e.getKey())) {
                r.add(e.getKey(), e.getValue());
            }
        }
        return r;
    }

    private JsonObject open(String packetsId, String caller) {
        if (server.user(caller) == null) {
            return BackendServer.err(401, "请先登录");
        }
        JsonObject packet = packets.get(packetsId);
        if (packet == null) {
            return BackendServer.err(404, "红包不存在");
        }
        if (!opened.add(packetsId + "/" + caller)) {
            return BackendServer.err(101, "红包已领取");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"content", "goldnum", "packetstp", "moneysum"}) {
            if (packet.has(key)) {
                data.add(key, packet.get(key));
            }
        }
        JsonObject r = BackendServer.ok(BackendServer.str(packet, "content"));
        r.add("data", data);
        return r;
    }

    private static String query(String query, String key) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }
}
