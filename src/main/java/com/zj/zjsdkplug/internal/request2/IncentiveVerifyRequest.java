/*
 * Sends a one-shot POST that verifies an incentive. Its form fields come from the ad report, the
 * caller's map, a uuid and a signature over the trade id. It has no callback and ignores the
 * response, so only interceptors see failures.
 */
package com.zj.zjsdkplug.internal.request2;

import com.obdario.common.util.StringUtils2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.host.ApiHostCacheAlt;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.AesDecryptor;
import com.zj.zjsdkplug.internal.util.Base64Util;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class IncentiveVerifyRequest extends JsonRequest<Object> {

    public IncentiveVerifyRequest(AdReport report, Map<String, String> params, int ver) {
        // Takes ad id, trade id, selection and position id from the report.
        this(report.adId, report.tradeId, report.selection, report.posId, params, ver);
    }

    public IncentiveVerifyRequest(String adId, String tradeId, long selection, String posId, Map<String, String> params, int ver) {
        super("incentive", METHOD_POST, ApiHostCacheAlt.getInstance().buildUrl(Base64Util.decode("YXBpL3YyL2luY2VudGl2ZXMvdmVyaWZ5")), new HashMap<String, Object>(), 1, null, true);
        try {

            this.params.put("ad_id", adId);
            this.params.put("appid", SdkCore.getInstance().getAppKey());
            this.params.put("pm_posid", posId);
            this.params.put("trade_id", tradeId);
            // Caller fields go in after ad_id, appid, pm_posid and trade_id and can replace them,
            // but uuid, ver, msel and sign are put later and always override.
            this.params.putAll(params);
            this.params.put("uuid", PrivacyConfig.getInstance().getUuid());

            // Only a ver of 2 or more adds the fixed version value and the selection.
            if (ver > 1) {
                this.params.put("ver", String.valueOf(2041800));
                this.params.put("msel", String.valueOf(selection));
            }

            // If any step above throws, the fields not yet put, including sign, are missing, and
            // the request is still sent.
            String sign = StringUtils2.sign(tradeId + AesDecryptor.decodeLongString(AesDecryptor.getLongTableM()));

            this.params.put("sign", sign);

        } catch (Throwable e) {
            Logger2.log(tag, "get sign error");
        }
        addInterceptor(ApiHostCacheAlt.getInstance().errorListener);
    }

    @Override
    public Object parse(String response) {
        return null;
    }
}
