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

    StartEndpoints(JsonObject seed, BackendServer server) {
        this.server = server;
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
            case "getOpenPackets":
                // the packet's tag query (packetsid=...&...)
                return open(query(p.getOrDefault("cacheKey", ""), "packetsid"), caller);
            case "requestTaskReward":
                // TaskRewardTask: the get_task_reward link's query (packetsid=...&...) names the packet shown
                return reward(query(p.getOrDefault("userId", ""), "packetsid"), caller);
            default:
                return null;
        }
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

    private JsonObject reward(String packetsId, String caller) {
        JsonObject packet = packets.get(packetsId);
        if (packet == null) {
            return BackendServer.err(404, "红包不存在");
        }
        if (opened.contains(packetsId + "/" + caller)) {
            return BackendServer.err(101, "红包已领取");
        }
        JsonObject r = BackendServer.ok("");
        r.add("data", packet.deepCopy());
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
