package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.host.ApiHostCacheAlt;
import com.zj.zjsdkplug.internal.request2.JsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server, before a rewarded ad shows, for the data that later verifies its reward; the
 * answer is that data as text.
 */
public class RewardInfoRequest extends JsonRequest<String> {

    public RewardInfoRequest(String posId, String adId, Map<String, Object> params, HttpClient.ResponseCallback<String> callback) {
        super("reward-info", METHOD_POST, ApiHostCacheAlt.getInstance().buildUrl("api/v2/rewards/info"), new HashMap<String, Object>(), 1, callback, false);
        this.params.put("appid", SdkCore.getInstance().getAppKey());
        this.params.put("pm_posid", posId);
        this.params.put("ad_id", adId);
        // Caller params are put last, so an appid, pm_posid or ad_id among them replaces the value
        // set above.
        if (params != null) {
            this.params.putAll(params);
        }
    }

    @Override
    public String parse(String response) {
        // The body is passed on unchanged, with no check that it is JSON.
        return response;
    }
}
