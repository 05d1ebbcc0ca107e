/*
 * Runs the pre-verify and verify steps of number authentication through the CtAuth client and
 * reuses a stored pre-login response while it still fits. preVerify and verify both call readCache
 * first, and a hit answers the callback at once. On a miss they clear the stored entry, try to
 * move off WIFI on API 21 and later, and call CtAuth.requestPreLogin. requestPreVerify stores the
 * returned data with an absolute expiry, the appId and the subId, and readCache accepts it only
 * while all three still match. verify clears the entry on both paths, so one stored pre-login
 * feeds at most one verify.
 */
package com.mob.secverify.pure.core.ope.ct;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.ResultListener;

import com.mob.MobSDK;
import com.mob.secverify.record.LogEntry;
import com.mob.secverify.log.EventListener2;
import com.mob.secverify.log.SecLogger;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.support.NetworkRequester;
import com.mob.secverify.pure.support.PureConfig;
import com.mob.secverify.pure.core.ope.BaseOperatorVerifier;
import com.mob.secverify.pure.core.ope.ct.cache.PreVerifyCache;
import com.mob.secverify.pure.core.ope.cucc.net.NetworkTypes;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.SecUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CtOperator extends BaseOperatorVerifier {

    @Override
    public void init2(String appKey, String appSecret, String appId, EventListener2 pendingUserIds) {
        super.init2(appKey, appSecret, appId, pendingUserIds);
        // init2 must run before the other methods, because CtAuth is initialised here with the
        // appId that super.init2 has just set.
        CtAuth.getInstance().init(adView, this.appId, giftView, null);
    }

    @Override
    public void preVerify(final Callback2<PreVerifyResult> callback) {
        // sendingMessage is refreshed from SecUtils.getEnvironmentInfo on every call, not only
        // once at init.
        sendingMessage = SecUtils.getEnvironmentInfo(adView);
        HashMap<String, Object> rCache = readCache();

        if (rCache != null) {
            // readCache always puts all three keys, so these fallbacks only apply if the map shape
            // changes; the expiry is already absolute milliseconds because requestPreVerify
            // converted it before storing.
            long t = rCache.containsKey("expired") ? (long) rCache.get("expired") : 0;
            String phone = rCache.containsKey("phone") ? (String) rCache.get("phone") : "";
            callback.onSuccess(new PreVerifyResult(phone, "CTCC", t, "CTCC"));
            return;
        }

        // 清除预取的token
        PreVerifyCache.setCachedToken(null);

        // The network type arrives asynchronously, so the switch attempt, the request_start event
        // and the request all run inside this listener.
        DHelper.requestNetworkType(new DHelper.OnResultListener<String>() {
            @Override
            public void onResult(String networkType) {
                // The switch is tried only on API 21 and later while on WIFI, with switch_s and
                // switch_e events around it; a VerifyException is recorded as a switch_e record
                // with its code and message, and the request still goes ahead.
                if (Build.VERSION.SDK_INT >= 21 && "WIFI".equalsIgnoreCase(networkType)) {
                    try {
                        if (pendingUserIds != null) {
                            pendingUserIds.onEvent("CTCC", appId, "switch_s");
                        }
                        NetworkRequester instance = new NetworkRequester();
                        instance.switchNetwork();
                        if (pendingUserIds != null) {
                            pendingUserIds.onEvent("CTCC", appId, "switch_e");
                        }
                    } catch (VerifyException ignore) {
                        if (pendingUserIds != null) {
                            LogEntry r = pendingUserIds.newRecord("switch_e");
                            r.setOperator("CTCC");
                            r.setAppId(appId);
                            r.setCode(ignore.getCode());
                            r.setMessage(ignore.getMessage());
                            pendingUserIds.commit(r);
                        }
                    }
                }

                if (pendingUserIds != null) {
                    // request_start is logged here so that the request_end event with elapsed time
                    // in requestPreVerify pairs with it.
                    pendingUserIds.onEvent(operatorName, appId,"request_start");
                }
                requestPreVerify(true, callback, pendingUserIds);
            }
        });
    }

    @Override
    public void verify(final Callback2<VerifyResult> callback) {
        sendingMessage = SecUtils.getEnvironmentInfo(adView);
        HashMap<String, Object> vCache = readCache();

        if (vCache != null) {
            long t = 0;
            String phone;
            String token;
            if (vCache.containsKey("expired")) {
                // The cast works because readCache stores the expiry as a boxed long.
                t = (long) vCache.get("expired");
            }
            if (vCache.containsKey("phone")) {
                phone = (String) vCache.get("phone");
            } else {
                phone = "";
            }
            if (vCache.containsKey("optoken")) {
                token = (String) vCache.get("optoken");
            } else {
                token = "";
            }
            // Verify source 2 marks a result served from the cache, while the network path below
            // sets 0.
            PureConfig.getInstance().setVerifySource(2);
            PureConfig.getInstance().setExpireTime(t);
            if (callback != null) {
                callback.onSuccess(new VerifyResult(phone, token, "CTCC"));
            }

            // 清除预取的token
            PreVerifyCache.setCachedToken(null);
            // The entry was removed just above, so a second verify cannot reuse the same token and
            // goes to the network.
            return;
        }

        // 清除预取的token
        PreVerifyCache.setCachedToken(null);

        // Unlike preVerify, the network type is read synchronously here, and only a failed switch
        // is logged, as a warning plus a switch_e record.
        if (Build.VERSION.SDK_INT >= 21 && "WIFI".equalsIgnoreCase(NetworkTypes.getNetworkType(MobSDK.getContext()))) {
            try {
                NetworkRequester instance = new NetworkRequester();
                instance.switchNetwork();
            } catch (VerifyException ignore) {
                SecLogger.getInstance().logWarn("[SecPure] ==>%s", ignore.getMessage());
                if (pendingUserIds != null) {
                    LogEntry r = pendingUserIds.newRecord("switch_e");
                    r.setOperator("CTCC");
                    r.setAppId(appId);
                    r.setCode(ignore.getCode());
                    r.setMessage(ignore.getMessage());
                    pendingUserIds.commit(r);
                }
            }
        }

        SecLogger.getInstance().log("ct verify");
        // The response is a JSON string; result 0 is success, and any other value becomes a
        // VerifyException carrying that code and the raw response text.
        CtAuth.getInstance().requestPreLogin(null, new ResultListener() {

            @Override
            public void onResult(String t) {
                try {
                    SecLogger.getInstance().log("ct response received");

                    JSONObject jo = new JSONObject(t);
                    int result = jo.optInt("result");
                    if (result == 0) {
                        JSONObject rd = jo.optJSONObject("data");
                        String accessCode = rd.optString("accessCode");
                        long expiredTime = rd.optLong("expiredTime");
                        String phoneNum = rd.optString("number");
                        String gwauth = rd.optString("gwAuth");
                        // The token joins accessCode and the lowercased output of Helper.gscret
                        // applied to the processed gwAuth value, the same way readCache builds it:
                        // accessCode "abc" with pass "F0" gives "abc:f0".
                        gwauth = Helper.sgwret(gwauth);
                        String pass = Helper.gscret(MobSDK.getContext(), gwauth);
                        String token = accessCode + ":" + pass.toLowerCase();
                        final VerifyResult vr = new VerifyResult(phoneNum, token, "CTCC");
                        PureConfig.getInstance().setVerifySource(0);
                        // The expiry is passed on exactly as received here, whereas
                        // requestPreVerify converts it to an absolute time before using it.
                        PureConfig.getInstance().setExpireTime(expiredTime);
                        if (callback != null) {
                            callback.onSuccess(vr);
                        }
                    } else {
                        VerifyException e = new VerifyException(result, t);
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable, including a JSON parse error or a NullPointerException when
                    // the response has no data object, is reported as INNER_OTHER_EXCEPTION_ERR
                    // with the stack text.
                    SecLogger.getInstance().logError(e);
                    if (callback != null) {
                        callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), SecUtils.throwableToString(e)));
                    }
                }
            }

        });

    }

    @Override
    public void requestPreVerify(boolean enableSwitch, final Callback2 callback, final EventListener2 logRecorder) {
        SecLogger.getInstance().log("ct preverify");
        // elapsedRealtime is used so the request_end duration is not affected by wall-clock
        // changes during the request.
        final long start = SystemClock.elapsedRealtime();
        // The subId is captured before the request, so the stored entry is tied to the
        // subscription that was active when the request was issued.
        final int subId = SecUtils.getSubId();
        CtAuth.getInstance().requestPreLogin(null, new ResultListener() {

            @Override
            public void onResult(String t) {
                try {
                    SecLogger.getInstance().log("ct response received");
                    if (logRecorder != null) {
                        logRecorder.onEventWithValue(operatorName, appId, "request_end",
                            String.valueOf((SystemClock.elapsedRealtime() - start)));
                    }

                    JSONObject jo = new JSONObject(t);
                    int result = jo.optInt("result");
                    if (result == 0) {
                        JSONObject rd = jo.optJSONObject("data");

                        /****************************************************************/
                        // 处理预取的token数据
                        /****************************************************************/
                        String accessCode = rd.optString("accessCode");
                        long expiredTime = rd.optLong("expiredTime");
                        String phoneNum = rd.optString("number");
                        String gwauth = rd.optString("gwAuth");

                        // expiredTime is treated as seconds and made absolute: 600 becomes now
                        // plus 600000 ms, which readCache compares against currentTimeMillis.
                        long expTime = expiredTime * 1000 + System.currentTimeMillis();
                        rd.put("expiredTime", expTime);
                        // appId and subId are added to the stored object so that readCache can
                        // reject entries written under another appId or subscription.
                        rd.put("appId", appId);
                        rd.put("subId", subId);
                        // The whole data object, including accessCode and the raw gwAuth, is
                        // stored, and readCache rebuilds the token from it on each read.
                        PreVerifyCache.setCachedToken(rd.toString());
                        // The pre-verify result carries only the phone number and the absolute
                        // expiry; the token is produced later by verify.
                        final PreVerifyResult pvr = new PreVerifyResult(phoneNum, "CTCC", expTime, "CTCC");
                        if (callback != null) {
                            callback.onSuccess(pvr);
                        }
                    } else {
                        VerifyException e = new VerifyException(result, t);
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                } catch (Throwable e) {
                    SecLogger.getInstance().logError(e);
                    if (callback != null) {
                        callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), SecUtils.throwableToString(e)));
                    }
                }
            }

        });
    }

    @Override
    public HashMap<String, Object> readCache() {
        // Returns a map with phone, optoken and expired only on a valid hit; otherwise it logs
        // no_upc and returns null.
        try {
            String t = PreVerifyCache.getCachedToken();

            // getCachedToken returns an empty string when nothing is stored, so an empty value
            // means a miss.
            if (!TextUtils.isEmpty(t)) {
                JSONObject jo = new JSONObject(t);
                String cacheAppId = jo.optString("appId");
                long expiredTime = jo.optLong("expiredTime");
                // optString yields an empty string for a missing key, and subId defaults to -1, so
                // an entry without these fields fails the match unless getSubId also returns -1.
                String accessCode = jo.optString("accessCode");

                // 取缓存数据
                int cacheSubId = jo.optInt("subId", -1);
                //数据的appId和初始化appid一致、subId与当前一致且缓存没过期，直接返回该号码
                if (appId.equals(cacheAppId) && cacheSubId == SecUtils.getSubId() && (expiredTime > System.currentTimeMillis())) {
                    String phoneNum = jo.optString("number");
                    String gwauth = jo.optString("gwAuth");
                    gwauth = Helper.sgwret(gwauth);
                    String pass = Helper.gscret(MobSDK.getContext(), gwauth);
                    // The token is derived again on every read rather than stored, using the same
                    // form as verify.
                    String token = accessCode + ":" + pass.toLowerCase();

                    HashMap<String, Object> r = new HashMap<String, Object>();
                    r.put("phone", phoneNum);
                    r.put("optoken", token);
                    r.put("expired", expiredTime);

                    SecLogger.getInstance().logInfo("[SecPure] ==>%s", "use preverify cache");
                    if (pendingUserIds != null) {
                        // The upc event carries the absolute expiry of the entry that was used.
                        pendingUserIds.onEventWithValue(operatorName, appId, "upc", String.valueOf(expiredTime));
                    }
                    return r;
                }
            }
        } catch (Throwable ignore) {
        }

        // Parse and helper errors are swallowed by the empty catch above, so a corrupt entry ends
        // here and behaves exactly like a miss.
        if (pendingUserIds != null) {
            pendingUserIds.onEvent(operatorName, appId, "no_upc");
        }
        return null;
    }

}
