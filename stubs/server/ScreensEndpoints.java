/* Part of the backend stand-in (see BackendServer): the room's gift members by gender, the intimacy of two users and their crystal flower, joining a matched game's room, the text a user's pat shows. */
package server;

import static server.BackendServer.err;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ScreensEndpoints implements BackendServer.Part {

    private final BackendServer server;
    /** what two users have together ("10001_10002", ids in order): know_days_text, crystal_pedal, crystal_flower */
    private final JsonObject pairs;
    /** the players of each game room (room code -> user ids); joining adds the caller */
    private final Map<String, List<String>> gameRooms = new LinkedHashMap<>();

    ScreensEndpoints(JsonObject data, BackendServer server) {
        this.server = server;
        pairs = data.has("screens_pairs") ? data.getAsJsonObject("screens_pairs") : new JsonObject();
        if (data.has("screens_game_rooms")) {
            for (Map.Entry<String, JsonElement> room : data.getAsJsonObject("screens_game_rooms").entrySet()) {
                List<String> ids = new ArrayList<>();
                for (JsonElement id : room.getValue().getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                gameRooms.put(room.getKey(), ids);
            }
        }
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "setUserInfo": {
                // the caller's fields the app sets (SettingPatActivity: pat_text, the text a pat shows)
                JsonObject user = server.user(caller);
                if (user == null) {
                    return err(401, "请先登录");
                }
                if (!p.containsKey("pat_text")) {
                    return null;
                }
                user.addProperty("pat_text", p.get("pat_text"));
                return ok("保存成功");
            }
            case "getGiftUsers": {
                // the room's members (familyId = room id), split into boys and girls
                ChatRoomEndpoints rooms = server.part(ChatRoomEndpoints.class);
                JsonObject members = rooms == null ? null : rooms.answer("getRoomUsers", Collections.singletonMap("strings", p.get("familyId")), caller);
                if (members == null || !members.has("data")) {
                    return err(404, "房间不存在");
                }
                JsonObject groups = new JsonObject();
                groups.add("boy", new JsonArray());
                groups.add("girl", new JsonArray());
                for (JsonElement e : members.getAsJsonObject("data").getAsJsonArray("users")) {
                    groups.getAsJsonArray("1".equals(str(e.getAsJsonObject(), "gender")) ? "boy" : "girl").add(e);
                }
                JsonArray types = new JsonArray();
                types.add(type("boy", "男", groups.getAsJsonArray("boy").size()));
                types.add(type("girl", "女", groups.getAsJsonArray("girl").size()));
                JsonObject r = ok("");
                r.add("type", types);
                r.add("data", groups);
                return r;
            }
            case "getFriendlyDetail": {
                JsonObject me = server.user(p.get("userId"));
                JsonObject other = server.user(p.get("targetId"));
                if (me == null || other == null) {
                    return err(404, "用户不存在");
                }
                JsonObject d = new JsonObject();
                d.add("userinfo", brief(me));
                d.add("userinfo_friend", brief(other));
                JsonObject friendly = new JsonObject();
                friendly.addProperty("val", server.part(ChatEndpoints.class).friendly(p.get("userId"), p.get("targetId")));
                d.add("friendly_info", friendly);
                JsonObject pair = pair(p.get("userId"), p.get("targetId"));
                if (pair != null) {
                    d.addProperty("know_days_text", str(pair, "know_days_text"));
                    d.add("crystal_pedal", pair.get("crystal_pedal"));
                }
                JsonObject r = ok("");
                r.add("data", d);
                return r;
            }
            case "getLoveCrystalDetail": {
                // requestUrl = the other user's id
                JsonObject pair = pair(caller, p.get("requestUrl"));
                if (pair == null || !pair.has("crystal_flower")) {
                    return err(404, "还没有水晶花");
                }
                JsonObject r = ok("");
                r.add("data", pair.get("crystal_flower"));
                return r;
            }
            case "startGame": {
                List<String> players = gameRooms.get(p.get("roomCode"));
                if (players == null) {
                    return err(404, "对局不存在");
                }
                if (!players.contains(caller)) {
                    players.add(caller);
                }
                JsonArray avatars = new JsonArray();
                for (String id : players) {
                    JsonObject user = server.user(id);
                    avatars.add(user == null ? "" : str(user, "avatar"));
                }
                JsonObject d = new JsonObject();
                d.add("avatar_list", avatars);
                JsonObject r = ok("");
                r.add("data", d);
                return r;
            }
            default:
                return null;
        }
    }

    private JsonObject pair(String a, String b) {
        String key = a != null && b != null && a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
        return pairs.has(key) ? pairs.getAsJsonObject(key) : null;
    }

    private static JsonObject brief(JsonObject user) {
        JsonObject u = new JsonObject();
        for (String key : new String[]{"userid", "nickname", "avatar"}) {
            u.addProperty(key, str(user, key));
        }
        return u;
    }

    private static JsonObject type(String key, String name, int count) {
        JsonObject t = new JsonObject();
        t.addProperty("key", key);
        t.addProperty("name", name);
        t.addProperty("count", String.valueOf(count));
        return t;
    }
}
