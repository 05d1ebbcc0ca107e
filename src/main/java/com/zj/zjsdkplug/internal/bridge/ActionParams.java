package com.zj.zjsdkplug.internal.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters an H5 page hands to an ad action through the JS bridge (a JSON object): which ad,
 * for whom, where to lay it out, and the action's options.
 */
public class ActionParams {
    public String adUnitId;
    public boolean remove;
    public boolean hide;
    public int width;
    public int height;
    public int marginLeft;
    public int marginTop;
    public String posId;
    public String userId;
    /** the video's sound (interstitial, rewarded) */
    public boolean extra;
    /** seconds before the close button shows (interstitial) */
    public int option;
    public String id;
    public String adId;
    public int leftMargin;
    public int topMargin;
    public String type;
    /** seconds before the close button shows (rewarded) */
    public int loadOption;

    public ActionParams(String json) throws JSONException {
        // A null string parses as an empty object, so every field takes its default. Malformed
        // JSON still throws.
        JSONObject obj = new JSONObject(json == null ? "{}" : json);
        adUnitId = obj.optString("adUnitId");
        remove = obj.optBoolean("remove");
        hide = obj.optBoolean("hide");
        width = obj.optInt("width");
        height = obj.optInt("height");
        // Falls back to "left" and then to 0. For example, {"left":8} puts 8 in both marginLeft
        // and leftMargin.
        marginLeft = leftMargin = obj.optInt("marginLeft", obj.optInt("left"));
        marginTop = topMargin = obj.optInt("marginTop", obj.optInt("top"));
        posId = obj.optString("posId");
        userId = obj.optString("userId");
        // Sound stays on unless soundEnable is given as false.
        extra = obj.optBoolean("soundEnable", true);
        // Both fields take closeSeconds, which is 0 when absent.
        option = loadOption = obj.optInt("closeSeconds");
        // Falls back to posId, so posId must be parsed before this line.
        id = obj.optString("id", posId);
        adId = obj.optString("adId", posId);
        type = obj.optString("type");
    }
}
