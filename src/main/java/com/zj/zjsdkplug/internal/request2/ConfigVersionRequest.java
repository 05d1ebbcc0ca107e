/*
 * Asks for the current configuration version with a single GET attempt, using the static host and
 * its error listener. A non-blank body is handed to the callback as it is. A blank or missing body
 * goes out as the base class's "empty" error.
 */
package com.zj.zjsdkplug.internal.request2;

import android.text.TextUtils;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.executor.HttpClient.ResponseCallback;
import com.zj.zjsdkplug.internal.host.StaticHostCache;
import com.zj.zjsdkplug.internal.util.Base64Util;

/**
 * 配置更新请求
 */
public class ConfigVersionRequest extends JsonRequest<String> {

    public ConfigVersionRequest(ResponseCallback<String> callback) {
        // The app key is put into the URL built from the decoded path by String.format.
        super("conf-ver", METHOD_GET, String.format(StaticHostCache.getInstance().buildUrl(Base64Util.decode("c2DjRVEqyfJkKe66ZUOahR5kdy8hbw7mj90a")), SdkCore.getInstance().getAppKey()), null, 1, callback, false);
        addInterceptor(StaticHostCache.getInstance().errorListener);
    }

    @Override
    public String parse(String response) {

        // Null or whitespace-only bodies give null, which onSuccess reports as error -1; a
        // non-blank body is returned untrimmed.
        if (null == response) {
            return null;
        }

        String ret;
        try {
            if (!TextUtils.isEmpty(response.trim())) {
                ret = response;
            } else {
                ret = null;
            }

        } catch (Throwable e) {
            ret = null;
        }

        return ret;
    }
}
