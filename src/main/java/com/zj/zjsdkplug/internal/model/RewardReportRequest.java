/*
 * Holds the reward details for a rewarded video report and turns them into either a JSON request
 * body or a parameter map. buildJson combines ids from an AdReport, the SDK app key and the
 * privacy uuid with this object's reward fields, then stores the resulting JSON string in body.
 * body therefore stays null until buildJson has run. notifyType is fixed at construction and,
 * together with version, decides which extra fields are added. toParams builds a separate
 * two-entry map from userId and extraInfo.
 */
package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.config.AdConfig;

import com.obdario.common.util.StringUtils2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频上报.
 *
 */
public class RewardReportRequest extends AdConfig {

    public String userId = "";
    public String rewardName = "";
    public int rewardAmount = 0;
    public String extraInfo = "";
    public String body;
    public int version;
    public boolean isOnlyNotifySelf;

    /**
     * Optional fields go in only when they have a value: trade_id, reward_name and extrainfo when
     * they are non-empty, and reward_amount only when it is above zero. An amount of 0 or a
     * negative amount is left out.
     */
    public void buildJson(AdReport adReport) {
        JSONObject res = new JSONObject();
        try {
            res.put("", adReport.adId);
            res.put("user_id", adReport.userId);
            res.put("appId", SdkCore.getInstance().getAppKey());
            if (StringUtils2.isNotEmpty(adReport.tradeId)) {
                res.put("trade_id", adReport.tradeId);
            }
            if (this.rewardAmount > 0) {
                res.put("reward_amount", this.rewardAmount);
            }
            if (StringUtils2.isNotEmpty(this.rewardName)) {
                res.put("reward_name", this.rewardName);
            }
            if (StringUtils2.isNotEmpty(this.extraInfo)) {
                res.put("extrainfo", this.extraInfo);
            }
            res.put("uuid", PrivacyConfig.getInstance().getUuid());

            // Only a version above 1 adds the version, msel and self-notify fields. With version 0
            // or 1, the body holds just the base fields and the reward fields.
            if (version > 1) {
                res.put("version", String.valueOf(2041800));
                res.put("msel", String.valueOf(adReport.msel));

                // A notifyType of 2 adds the notify-self flag; any other type omits the key.
                if (notifyType == 2) {
                    res.put("is_only_notify_self", 1);
                }
            }
        } catch (JSONException e) {
            // A failed put is logged and not rethrown. body still receives whatever fields were
            // added before the failure.
            Logger2.error("", e);
        }

        this.body = res.toString();
    }

    /**
     * Set once by the constructor and read by buildJson.
     */
    public final int notifyType;

    public RewardReportRequest(int notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * 获取请求的参数
     *
     * @return 参数 map
     */
    public Map<String, String> toParams() {
        // Independent of body: userId and extraInfo come from this object's fields, not from the
        // AdReport that buildJson reads.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("extra", extraInfo);
        return params;
    }
}
