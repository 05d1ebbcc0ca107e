package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.host.ApiHostCacheAlt;
import com.zj.zjsdkplug.internal.request2.JsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that a rewarded ad gave its reward, with the verification data asked for
 * before the show; the answer is not read.
 */
public class RewardResultRequest extends JsonRequest<Object> {

    /**
     * The response body is never read, because parse always returns null.
     */
    public RewardResultRequest(String posId, String verifyData, String rewardId, String adId, Map<String, Object> params, String customData) {
        super("reward-result", METHOD_POST, ApiHostCacheAlt.getInstance().buildUrl("api/v2/rewards/result"), new HashMap<String, Object>(), 1, null, true);
        this.params.put("appid", SdkCore.getInstance().getAppKey());
        this.params.put("pm_posid", posId);
        this.params.put("ad_id", adId);
        // Null values are sent as empty strings, so verify_data, reward_id and custom_data are
        // always present in the body.
        this.params.put("verify_data", verifyData == null ? "" : verifyData);
        this.params.put("reward_id", rewardId == null ? "" : rewardId);
        this.params.put("custom_data", customData == null ? "" : customData);
        // Caller params are added last, so a caller key with the same name, such as appid,
        // replaces the value set above.
        if (params != null) {
            this.params.putAll(params);
        }
    }

    @Override
    public Object parse(String response) {
        return null;
    }
}
