/* Part of the backend stand-in (stubs/server/BackendServer.java): the one-to-one chat's endpoints. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ChatEndpoints implements BackendServer.Part {

    private final JsonArray games;
    private final JsonArray giftTypes;
    private final JsonArray gifts;

    ChatEndpoints(JsonObject data, BackendServer server) {
        // the chat screen reads each profile's intimacy ("friendly") as a number; seeded per user
        JsonObject friendly = data.has("chat_friendly") ? data.getAsJsonObject("chat_friendly") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : friendly.entrySet()) {
            JsonObject user = server.user(e.getKey());
            if (user != null) {
                user.add("friendly", e.getValue());
            }
        }
        games = data.has("chat_games") ? data.getAsJsonArray("chat_games") : new JsonArray();
        giftTypes = data.has("chat_gift_types") ? data.getAsJsonArray("chat_gift_types") : new JsonArray();
        gifts = data.has("chat_gifts") ? data.getAsJsonArray("chat_gifts") : new JsonArray();
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "getGameList2": {
                // the games of the chat's game panel: {"data":{"game_list":[...]}}
                JsonObject d = new JsonObject();
                d.add("game_list", games.deepCopy());
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "getGiftList": {
                if (p.containsKey("roomId")) {
                    return null; // the live gift panel's form of the call (LiveEndpoints)
                }
                // the gift shop: the types, and under "data" each type's gifts (a JSON array as text)
                JsonObject byType = new JsonObject();
                for (JsonElement t : giftTypes) {
                    String key = BackendServer.str(t.getAsJsonObject(), "key");
                    JsonArray list = new JsonArray();
                    for (JsonElement g : gifts) {
                        if (key.equals(BackendServer.str(g.getAsJsonObject(), "gift_type"))) {
                            list.add(g);
                        }
                    }
                    byType.addProperty(key, list.toString());
                }
                JsonObject r = BackendServer.ok("");
                r.add("type", giftTypes.deepCopy());
                r.add("data", byType);
                r.addProperty("window_type", "0");
                return r;
            }
            default:
                return null;
        }
    }
}
