/*
 * Reports an app start as a one-shot POST to the API host with its error listener. The form holds
 * app key, channel, plugin and SDK versions, app identity and version, device brand and model, OS
 * version and device identifiers. Any 2xx reply is delivered to the callback as TRUE.
 */
package com.zj.zjsdkplug.internal.request2;

import android.os.Build;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.AppInfo;
import com.zj.zjsdkplug.internal.deviceinfo.DeviceId;
import com.zj.zjsdkplug.internal.executor.HttpClient.ResponseCallback;
import com.zj.zjsdkplug.internal.host.ApiHostCache;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Base64Util;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;

public class ThreadHelper extends JsonRequest<Boolean> {

    public ThreadHelper(ResponseCallback<Boolean> callback) {
        super("ilrr", METHOD_POST, ApiHostCache.getInstance().buildUrl(Base64Util.decode("YXBpL3YyL2V2ZW50cy9pbml0X2FwcA==")), new HashMap<String, Object>(), 1, callback, false);
        // If a lookup throws, the fields put before it stay, the rest are skipped, and the request
        // is still sent.
        try {
            params.put("appid", SdkCore.getInstance().getAppKey());
            params.put("user_id", SdkCore.getInstance().getChannel());
            // Integer values such as this one are appended without URL encoding by executePost.
            params.put("plug_ver", 2041800);
            params.put("sdk_ver", ZjSdk.getSdkVersion(null));

            params.put("brand", android.os.Build.BRAND);
            params.put("package_name", AppInfo.getPackageName());
            params.put("uuid", PrivacyConfig.getInstance().getUuid());
            params.put("app_ver", AppInfo.getVersionName());
            params.put("app_name", AppInfo.getAppName());
            params.put("app_ver_code", AppInfo.getVersionCode());

            params.put("model_name", Build.MODEL);
            params.put("model", Build.MODEL);
            params.put("os", "android");
            params.put("osv", Build.VERSION.RELEASE);
            params.put("osc", Build.VERSION.SDK_INT);

            params.put("oaid", PrivacyConfig.getInstance().getOaid());
            params.put("imei", DeviceId.getImei());

        } catch (Throwable e) {
            Logger2.log(tag, "get sign error");
        }
        addInterceptor(ApiHostCache.getInstance().errorListener);
    }

    @Override
    public Boolean parse(String response) {

        // The body is not read for meaning; any 2xx reply, even an empty one, reaches the callback
        // as TRUE.
        return Boolean.TRUE;
    }
}
