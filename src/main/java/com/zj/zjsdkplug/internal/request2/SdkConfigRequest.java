/*
 * Fetches the SDK configuration by GET with up to three attempts, using the static host and its
 * error listener. The app key is formatted into the URL. The body is turned into a list of strings
 * by AesDecryptor.parseCredentials, and a null list becomes error -1.
 */
package com.zj.zjsdkplug.internal.request2;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.executor.HttpClient.ResponseCallback;
import com.zj.zjsdkplug.internal.host.StaticHostCache;
import com.zj.zjsdkplug.internal.util.AesDecryptor;
import com.zj.zjsdkplug.internal.util.Base64Util;

import java.util.LinkedList;

/**
 * 配置请求
 */
public class SdkConfigRequest extends JsonRequest<LinkedList<String>> {

    public SdkConfigRequest(ResponseCallback<LinkedList<String>> callback) {
        super("sdk-json", METHOD_GET, String.format(StaticHostCache.getInstance().buildUrl(Base64Util.decode("c2NdZBNptkUfLc1xVFqcedQcrf8qlpXonWQ6GeQeNfxsg30=")), SdkCore.getInstance().getAppKey()), null, 3, callback, false);
        addInterceptor(StaticHostCache.getInstance().errorListener);
    }

    @Override
    public LinkedList<String> parse(String response) {
        // Whatever parseCredentials returns is passed on; a null list is reported by onSuccess as
        // "empty".
        return AesDecryptor.parseCredentials(response);
    }
}
