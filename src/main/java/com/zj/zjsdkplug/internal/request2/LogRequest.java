/*
 * Sends an event log as a one-shot POST to the API host. There is no callback and the body is
 * ignored, and a signature over the parameters is added to the caller's own map.
 */
package com.zj.zjsdkplug.internal.request2;

import com.obdario.common.util.StringUtils2;
import com.zj.zjsdkplug.internal.host.ApiHostCache;
import com.zj.zjsdkplug.internal.util.Base64Util;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.Map;

public class LogRequest extends JsonRequest<Object> {

    public LogRequest(Map<String, Object> params) {
        super("log", METHOD_POST, ApiHostCache.getInstance().buildUrl(Base64Util.decode("YXBpL3YyL2V2ZW50cw==")), params, 1, null, true);
        try {
            // The signature covers the query built before "sign" is added. Because params is the
            // caller's map, the caller sees the new entry too.
            String query = StringUtils2.buildQuery(tag, params);
            String sign = StringUtils2.encode(StringUtils2.sign(query));
            Logger2.log(tag, "onPushLog: " + params);
            params.put("sign", sign);
        } catch (Throwable e) {
            Logger2.log(tag, "get sign error");
        }
        addInterceptor(ApiHostCache.getInstance().errorListener);
    }

    @Override
    public Object parse(String response) {
        return null;
    }
}
