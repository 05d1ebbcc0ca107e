/*
 * Exposes ad configuration and user details to page JavaScript as JSON strings, and routes
 * sendToJs replies to zjJSSdkCallBack. The constructor turns a null ad id, user name, avatar or
 * ext into an empty string, but keeps deviceId as passed.
 */
package com.zj.zjsdkplug.internal.jsbridge2;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkJsBridge extends JsBridge {

    public final String adId;
    public final String userName;
    public final String userAvatar;
    public final String ext;
    public final String deviceId;

    @JavascriptInterface
    public String getAdId(String aid) {
        try {
            return AdConfigManager.getInstance().getAdId(aid);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Returns the app id and the ad id as a JSON string.
     *
     * @return getConfig
     */

    @JavascriptInterface
    public String getConfig() {
        // With app key k1 and ad id a1 this gives {"appId":"k1","adId":"a1"}.
        final String config = "{" +
                "\"appId\":" +
                "\"" +
                SdkCore.InstanceHolder.getInstance().getAppKey() + "\"" + "," +
                "\"adId\":" +
                "\"" +
                adId + "\"" +
                "}";
        return config;
    }

    @JavascriptInterface
    public String getSupportAdTypeArray() {
        // The four base types are always listed. contentad, news_ad and novelad follow according
        // to the version checker's flags, in that order. If a checker call throws, the types added
        // before it are kept and the later ones are dropped.
        JSONArray jsonArray = new JSONArray();
        try {
            // always supported
            jsonArray.put("interstitialad");
            jsonArray.put("fullscreenvideoad");
            jsonArray.put("rewardvideo");
            jsonArray.put("h5ad");
            if (SdkVersionChecker.InstanceHolder.getInstance().getPendingFlag()) {
                jsonArray.put("contentad");
            }
            if (SdkVersionChecker.InstanceHolder.getInstance().isSupported(4)) {
                jsonArray.put("news_ad");
            }
            if (SdkVersionChecker.InstanceHolder.getInstance().isNovelActive()) {
                jsonArray.put("novelad");
            }
        } catch (Throwable e) {
        }
        return jsonArray.toString();
    }

    /**
     * The null checks here let getConfig and getUser build their JSON without meeting null text
     * fields.
     */
    public SdkJsBridge(WebView webView, String adId, String userId, String userName, String userAvatar, String ext, String deviceId) {

        super(webView, userId);

        callbackName = "zjJSSdkCallBack";

        if (adId == null) {
            this.adId = "";
        } else {
            this.adId = adId;
        }
        if (userName == null) {
            this.userName = "";
        } else {
            this.userName = userName;
        }
        if (userAvatar == null) {
            this.userAvatar = "";
        } else {
            this.userAvatar = userAvatar;
        }
        if (ext == null) {
            this.ext = "";
        } else {
            this.ext = ext;
        }
        // Stored as given; a null deviceId appears in getUser as the quoted text "null".
        this.deviceId = deviceId;
    }

    @JavascriptInterface
    public String getUser() {
        // The text fields go through JSONObject.quote, which adds the surrounding quotes and
        // escapes their content. deviceid is placed between literal quotes as stored, and ptype is
        // the fixed string "2".
        final String userJson = "{" +
                "\"userID\":" +
                JSONObject.quote(userId) + "," +
                "\"userName\":" +
                JSONObject.quote(userName) + "," +
                "\"userAvatar\":" +
                JSONObject.quote(userAvatar) + "," +
                "\"ext\":" +
                JSONObject.quote(ext) + "," +
                "\"deviceid\":" +
                "\"" +
                deviceId + "\"" + "," +
                "\"ptype\":" +
                "\"" +
                "2" + "\"" +
                "}";
        return userJson;
    }
}
