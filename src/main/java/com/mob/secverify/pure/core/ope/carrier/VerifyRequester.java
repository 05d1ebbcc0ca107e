/*
 * Performs one token request. It builds the request parameters with a fresh key, and when the
 * device is on Wi-Fi with mobile data enabled it may route the call over a requested network. It
 * sends the request through HttpHeaders, then unwraps the reply in layers: an outer JSON code,
 * AES-decrypted data, then URL-decoded inner JSON. On pre-verify it stores the result in
 * PreVerifyPrefs with an absolute expiry for CacheVerifier to reuse; on verify it clears that
 * cache. Each failure ends in callback2.onFailure and a return, and progress is tracked through
 * the optional listener.
 */
package com.mob.secverify.pure.core.ope.carrier;

import android.content.Context;
import android.net.Network;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.event.LogEntry;
import com.mob.secverify.log.EventListener2;
import com.mob.secverify.log.SecLogger;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.core.ope.cucc.cache.PreVerifyPrefs;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.manager.NetworkRequester;
import com.mob.secverify.pure.manager.PureConfig;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.SecUtils;
import com.mob.tools.utils.DH;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class VerifyRequester {
    /**
     * Stays null unless the network switch below obtains one; it is then handed to the HTTP
     * request.
     */
    private Network network;

    /**
     * operator is used for tracking and is written to the cache; appId goes into the request
     * parameters. callback2 and listener may be null, and every use checks for that.
     */
    public void requestToken(final String operator, final String appId, final Callback2 callback2,
                             EventListener2 listener, boolean preVerify) {
        SecLogger.getInstance().log("wo " + (preVerify ? "preverify" : "verify"));

        // 设置验证参数
        String key = RequestBuilder.createKey();
        Context context = MobSDK.getContext();
        String params = "";
        try {
            String str = RequestBuilder.buildParams(1, key, operator, appId);
            // Empty results are thrown so they end in the same INNER_OTHER_EXCEPTION_ERR failure
            // as any parsing exception.
            if (TextUtils.isEmpty(str)) throw new Throwable("请求参数为空");
            params = QueryParser.parse(str, "&");
            if (TextUtils.isEmpty(params)) throw new Throwable("参数格式异常");
        } catch (Throwable t) {
            VerifyException ve = new VerifyException(
                    VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                    SecUtils.getErrorMessage(t));
            if (callback2 != null) {
                callback2.onFailure(ve);
            }
            return;
        }
        String url = "https://opencloud.wostore.cn/openapi/netauth/precheck/wp?" + params;
        // A switch is attempted only when the active network is Wi-Fi and mobile data is enabled.
        final boolean isForceSwitch =
                "wifi".equalsIgnoreCase(DHelper.getNetworkType())
                        && SecUtils.isMobileDataEnabled(context);
        if (isForceSwitch) {
            try {
                // Without CHANGE_NETWORK_STATE, or if requesting the network fails, only a
                // switch_e event is reported. The request still proceeds, with network left
                // unchanged.
                if (DH.SyncMtd.checkPermission("android.permission.CHANGE_NETWORK_STATE")) {
                    if (listener != null) {
                        listener.track("CUXW", operator, "switch_s");
                    }
                    network = new NetworkRequester().requestNetwork("https://opencloud.wostore.cn/openapi/netauth/precheck/wp?");
                    if (listener != null) {
                        listener.track("CUXW", operator, "switch_e");
                    }
                } else {
                    SecLogger.getInstance().warn("[SecPure] ==>%s", "switch no permission");
                    if (listener != null) {
                        LogEntry entry = listener.createEntry("switch_e");
                        entry.setChannel("CUXW");
                        entry.setOperator(operator);
                        entry.setCode(VerifyErr.INNER_NO_SWITCH_PERMISSION_ERR.getCode());
                        entry.setMessage(VerifyErr.INNER_NO_SWITCH_PERMISSION_ERR.getMessage());
                        listener.report(entry);
                    }
                }
            } catch (Throwable t) {
                SecLogger.getInstance().warn("[SecPure] ==>%s", "switch failure " + t);
                if (listener != null) {
                    LogEntry entry = listener.createEntry("switch_e");
                    entry.setChannel("CUXW");
                    entry.setOperator(operator);
                    entry.setCode(VerifyErr.INNER_SWITCH_EXCEPTION_ERR.getCode());
                    entry.setMessage(SecUtils.getErrorMessage(t));
                    listener.report(entry);
                }
            }
        }
        String response = "";
        // elapsedRealtime is used so wall-clock changes do not distort the request_end duration.
        long start = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.track("CUXW", operator, "request_start");
        }
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            Map<String, String> httpsRequestProperty = RequestBuilder.getHeaders();
            response = httpHeaders.request(url, httpsRequestProperty, network);
            // An empty body is treated as a failed request.
            if (TextUtils.isEmpty(response)) {
                throw new Throwable("http response empty");
            }
        } catch (Throwable t) {
            VerifyException ve = new VerifyException(
                    VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                    SecUtils.getErrorMessage(t));
            if (callback2 != null) {
                callback2.onFailure(ve);
            }
            return;
        }
        SecLogger.getInstance().log("wo response " + response);
        if (listener != null) {
            listener.track("CUXW", operator, "request_end",
                    String.valueOf(SystemClock.elapsedRealtime() - start));
        }


        // 解析外层参数
        try {
            JSONObject dataObj = new JSONObject(response);
            // A missing code defaults to 1, so the response counts as an error. A nonzero server
            // code and message are passed straight through as the failure.
            int code = dataObj.optInt("code", 1);
            String msg = dataObj.optString("msg", "未知错误");
            String data = dataObj.optString("data");
            if (code != 0) {
                VerifyException ve = new VerifyException(code, msg);
                if (callback2 != null) {
                    callback2.onFailure(ve);
                }
                return;
            }

            // 解析内层参数
            String mingWen;
            try {
                // Decrypts with the key created for this request.
                mingWen = AesDecrypt.decrypt(data, key);
                if (TextUtils.isEmpty(mingWen)) {
                    throw new Throwable("AESDecode response empty");
                }
            } catch (Throwable t) {
                VerifyException ve = new VerifyException(
                        code,
                        SecUtils.getErrorMessage(t));
                if (callback2 != null) {
                    callback2.onFailure(ve);
                }
                return;
            }

            try {
                // The decrypted plaintext is URL-encoded JSON and must be decoded before parsing.
                String decodeStr = URLDecoder.decode(mingWen, "UTF-8");
                if (TextUtils.isEmpty(decodeStr)) {
                    throw new Throwable("URLDecode response empty");
                }

                JSONObject resultData = new JSONObject(decodeStr);
                String accessCode = resultData.optString("accessCode");
                long expires = resultData.optLong("expires");
                String mobile = resultData.optString("mobile");

                // 判断返回数据是否可用
                if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(accessCode)) {
                    if (preVerify) {
                        // 预取号后，缓存手机号和token
                        long realExpires = expires * 1000 + System.currentTimeMillis();
                        resultData.put("expires", realExpires);
                        PreVerifyResult result =
                                new PreVerifyResult(mobile, "CUCC", realExpires, "CUXW");
                        // Operator and SIM id are saved alongside, because readCache accepts the
                        // cache only when both match.
                        PreVerifyPrefs.setCache(resultData.toString());
                        PreVerifyPrefs.setOperator(operator);
                        PreVerifyPrefs.setSimId(SecUtils.getSimId());
                        if (callback2 != null) {
                            callback2.onSuccess(result);
                        }
                    } else {
                        // Here the expire time is the server's raw value, unconverted. The cache
                        // is cleared so CacheVerifier cannot later serve an older pre-verify
                        // token.
                        PureConfig.getInstance().setVerifyMode(0);
                        PureConfig.getInstance().setExpireTime(expires);
                        VerifyResult result = new VerifyResult(mobile, accessCode, "CUCC");
                        PreVerifyPrefs.setCache(null);
                        PreVerifyPrefs.setOperator(null);
                        PreVerifyPrefs.setSimId(-1);
                        if (callback2 != null) {
                            callback2.onSuccess(result);
                        }
                    }
                } else {
                    // Caught just below and reported as INNER_OTHER_EXCEPTION_ERR.
                    throw new Throwable("mobile or accessCode empty");
                }
            } catch (Throwable t) {
                VerifyException ve = new VerifyException(
                        VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                        SecUtils.getErrorMessage(t));
                if (callback2 != null) {
                    callback2.onFailure(ve);
                }
            }
        } catch (Throwable t) {
            // This catch covers a failure to parse the outer response JSON.
            VerifyException ve = new VerifyException(
                    VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                    SecUtils.getErrorMessage(t));
            if (callback2 != null) {
                callback2.onFailure(ve);
            }
        }
    }
}
