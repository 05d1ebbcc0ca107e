/*
 * Gives page script in a WebView the user's profile, the app key with the ad id, ad ids looked up
 * by key, and the list of ad types this SDK can serve. Each method builds a string or JSON text
 * and returns it synchronously to the calling script. The constructor sets a separate callback
 * name, which the inherited callJs uses for asynchronous replies.
 */
package com.zj.zjsdkplug.internal.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK JsCallback
 * 
 * @ClassName SdkJsBridge
 */

public class SdkJsBridge extends JsCallback {

    public final String adId;
    public final String userName;
    public final String userAvatar;
    public final String ext;
    public final String deviceId;

    public SdkJsBridge(WebView webView, String adId, String userId,String userName, String userAvatar, String ext, String deviceId) {
        super(webView, userId);
        callbackName = "zjJSSdkCallBack";
        // Null strings become empty so that the JSON from getUser holds "" rather than null text.
        // deviceId is stored exactly as given.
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
        this.deviceId = deviceId;
    }

    @JavascriptInterface
    public String getUser() {
        // The JSON object is built by hand. userID, userName, userAvatar and ext go through
        // JSONObject.quote. deviceid is written between literal quotes without escaping, so a null
        // deviceId becomes "null". ptype is always "2".
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"userID\":").append(JSONObject.quote(userId)).append(",");
        builder.append("\"userName\":").append(JSONObject.quote(userName)).append(",");
        builder.append("\"userAvatar\":").append(JSONObject.quote(userAvatar)).append(",");
        builder.append("\"ext\":").append(JSONObject.quote(ext)).append(",");
        builder.append("\"deviceid\":\"").append(deviceId).append("\",");
        builder.append("\"ptype\":\"").append("2").append("\"");
        builder.append("}");
        return builder.toString();
    }

    @JavascriptInterface
    public String getAdId(String key) {
        try {
            // A JSONException from the lookup becomes an empty string for the page, rather than an
            // exception in script.
            return ConfigRepository.AdConfigManager.getInstance().getAdId(key);
        } catch (JSONException e) {
            return "";
        }
    }

    @JavascriptInterface
    public String getConfig() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // appId and adId are placed between literal quotes without escaping. For example, app key
        // K and ad id A give {"appId":"K","adId":"A"}.
        builder.append("\"appId\":\"").append(
                SdkCore.InstanceHolder.getInstance().getAppKey()).append("\",");
        builder.append("\"adId\":\"").append(adId).append("\"");
        builder.append("}");
        return builder.toString();
    }

    @JavascriptInterface
    public String getSupportAdTypeArray() {
        JSONArray array = new JSONArray();

        try {
            // These four types are added first and do not depend on any check. The three that
            // follow are added only when their SdkVersionChecker condition holds.
            array.put("interstitialad");
            array.put("fullscreenvideoad");
            array.put("rewardvideo");
            array.put("h5ad");

            // 内容广告
            if (SdkVersionChecker.InstanceHolder.getInstance().getPendingFlag()) {
                array.put("contentad");
            }
            // 新闻广告
            if (SdkVersionChecker.InstanceHolder.getInstance().isSupported(Integer.valueOf(4))) {
                array.put("news_ad");
            }
            // 小说广告
            if (SdkVersionChecker.InstanceHolder.getInstance().isNovelActive()) {
                array.put("novelad");
            }
        } catch (Throwable t) {
        }
        return array.toString();
    }
}
