/*
 * Fetches the speaker ad configuration for one position with a single GET. The URL is a fixed
 * decoded template formatted with the position id, not a host cache entry. The "data" field of a
 * code-200 reply is split into parts, decrypted and parsed into an AdResponse.
 */
package com.zj.zjsdkplug.internal.request2;

import com.obdario.common.util.StringUtils2;
import com.zj.zjsdkplug.internal.adconfig.AdConfigParser;
import com.zj.zjsdkplug.internal.executor.HttpClient.ResponseCallback;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.util.Base64Util;

import org.json.JSONObject;

import java.util.LinkedList;

public class SpeakerConfigRequest extends JsonRequest<AdResponse> {

    public SpeakerConfigRequest(String spkPosId, ResponseCallback<AdResponse> callback) {
        // No interceptor is added, so failures go straight to the callback.
        super("rtp", METHOD_GET, String.format(Base64Util.decode("aHR0cDovL2FwaS1jZmcuOHppYmVuLmNvbS9hcGkvdjEvc3BlYWtlcnMvaW5pdC1jZmc/cG9zaWQ9JXM="), spkPosId), null, 1, callback, false);
    }

    @Override
    public AdResponse parse(String response) {

        try {
            JSONObject resObj = new JSONObject(response);

            // optInt gives 0 for a missing code, so such replies fall through to null.
            if (resObj.optInt("code") == 200) {
                String encryption = resObj.optString("data");

                if (StringUtils2.isNotEmpty(encryption)) {
                    LinkedList<String> sdkConfig = com.zj.zjsdkplug.internal.util.AesDecryptor.parseCredentials(encryption);

                    if (sdkConfig != null) {
                        // Element 0 is the payload and element 2 the last argument; the key is the
                        // MD5 hex of a decoded table string. A list of fewer than three elements
                        // throws, and the exception is swallowed below.
                        String data = com.zj.zjsdkplug.internal.util.AesDecryptor.decryptWithStringIv(sdkConfig.get(0), com.zj.zjsdkplug.internal.util.CryptoUtil.md5Hex(com.zj.zjsdkplug.internal.util.AesDecryptor.decodeLongString(com.zj.zjsdkplug.internal.util.AesDecryptor.getLongTableA())), sdkConfig.get(2));
                        if (StringUtils2.isNotEmpty(data)) {
                            return AdConfigParser.parseAdConfig(new JSONObject(data));
                        }
                    }
                }
            }

        } catch (Throwable e) {
        }

        // Any failed step or exception yields null, which onSuccess reports as error -1 "empty".
        return null;
    }
}
