/*
 * Logs any result object at error level under the tag RequestResult; string concatenation turns a
 * null result into result:null.
 */
package com.obdario.common.util;

import com.rensavio.android.sdk.utils.log.Logger2;

/**
 * 请求或支付没有成功时，把返回的结果记入日志。
 */
public class RequestResultUtils {

    private static final String TAG = "RequestResult";

    private RequestResultUtils() {
    }

    public static void logRequestResult(Object result) {
        Logger2.error(TAG, "result:" + result);
    }
}
