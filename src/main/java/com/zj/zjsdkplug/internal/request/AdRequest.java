/*
 * Builds the ad-config POST request for one placement, sending the app key and the placement id,
 * and turns the reply into an AdResponse through AdConfigParser.
 */
package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.adconfig.AdConfigParser;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.host.ApiHostCacheAlt;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.request2.JsonRequest;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the server for one placement's ad configuration (its networks' slots, bidding and price
 * groups) before the placement loads.
 */
public class AdRequest extends JsonRequest<AdResponse> {

    public AdRequest(String posId, HttpClient.ResponseCallback<AdResponse> callback) {
        super("ad-config", METHOD_POST, ApiHostCacheAlt.getInstance().buildUrl("api/v2/ads/config"), new HashMap<String, Object>(), 1, callback, false);
        this.params.put("appid", SdkCore.getInstance().getAppKey());
        this.params.put("zj_adID", posId);
    }

    @Override
    public AdResponse parse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject data = obj.optJSONObject("data");
            // Parses the data object when the reply has one and the whole reply otherwise, so both
            // reply shapes are accepted.
            return AdConfigParser.parseAdConfig(data != null ? data : obj);
        } catch (Throwable e) {
            // Any failure, including malformed JSON, yields null instead of throwing.
            return null;
        }
    }
}
