// Part of the backend stand-in (BackendServer): the ads part's endpoints, the app's own ads by id.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class AdEndpoints implements BackendServer.Part {

    /** the app's own ads (splash/banner pictures), by id, from the seed's "ads_items" */
    private final Map<String, JsonObject> ads = new LinkedHashMap<>();

    AdEndpoints(JsonObject data, BackendServer server) {
        if (data.has("ads_items")) {
            for (JsonElement e : data.getAsJsonArray("ads_items")) {
                JsonObject ad = e.getAsJsonObject();
                ads.put(BackendServer.str(ad, "id"), ad);
            }
        }
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        if (!"requestAd".equals(name)) {
            return null;
        }
        // AdFetchTask reads the ad's fields at the top level of the reply
        JsonObject ad = ads.get(p.get("params"));
        if (ad == null) {
            return BackendServer.err(404, "没有这个广告");
        }
        JsonObject r = ad.deepCopy();
        r.addProperty("errno", 0);
        return r;
    }
}
