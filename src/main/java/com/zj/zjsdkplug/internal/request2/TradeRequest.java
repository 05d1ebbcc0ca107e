/*
 * Opens an incentive trade for an ad with one POST attempt. The form holds device app info, app
 * key, ad and position ids, a signature from the app key and a uuid, and the caller's map
 * serialized as JSON under "data". parse returns the trade id from a code-200 reply, and an empty
 * string otherwise.
 */
package com.zj.zjsdkplug.internal.request2;

import com.obdario.common.util.StringUtils2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.DeviceInfo;
import com.zj.zjsdkplug.internal.executor.HttpClient.ResponseCallback;
import com.zj.zjsdkplug.internal.host.ApiHostCacheAlt;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.AesDecryptor;
import com.zj.zjsdkplug.internal.util.Base64Util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TradeRequest extends JsonRequest<String> {

    public TradeRequest(AdReport report, Map<String, String> params, ResponseCallback<String> callback) {
        this(report.adId, report.posId, params, callback);
    }

    public TradeRequest(String adId, String posId, Map<String, String> params, ResponseCallback<String> callback) {
        super("trade", METHOD_POST, ApiHostCacheAlt.getInstance().buildUrl(Base64Util.decode("YXBpL3YyL2luY2VudGl2ZXM=")), new HashMap<String, Object>(), 1, callback, false);
        // App info goes in first, so the fields put after it win on a clash.
        this.params.putAll(DeviceInfo.getInstance().getAppInfo());
        this.params.put("appid", SdkCore.getInstance().getAppKey());
        this.params.put("ad_id", adId);
        this.params.put("pm_posid", posId);
        // Unlike the verify request, the signature is built from the app key, not a trade id,
        // followed by a decoded table string.
        this.params.put("sign", StringUtils2.sign(SdkCore.getInstance().getAppKey() + AesDecryptor.decodeLongString(AesDecryptor.getLongTableM())));
        this.params.put("uuid", PrivacyConfig.getInstance().getUuid());
        // The caller's map is sent only as this JSON string and is not merged into the form. This
        // constructor has no try block, so exceptions reach whoever builds the request.
        JSONObject object = new JSONObject(params);
        this.params.put("data", object.toString());
        addInterceptor(ApiHostCacheAlt.getInstance().errorListener);
    }

    @Override
    public String parse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getInt and getJSONObject throw on missing fields, and the exception falls through to
            // the empty result.
            if (object.getInt("code") == 200) {
                JSONObject data = object.getJSONObject("data");
                return data.getString("trade_id");
            }
        } catch (Throwable e) {
        }
        // An empty string is not null, so it reaches callback.onSuccess rather than an error.
        return "";
    }
}
