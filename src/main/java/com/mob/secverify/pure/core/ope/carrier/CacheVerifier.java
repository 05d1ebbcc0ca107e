/*
 * Answers pre-verification and verification either from a cached earlier pre-verify result or from
 * a fresh token request. preVerify and verify first record whether mobile data is on, then try
 * useCache. Only when readCache yields nothing do they call requestVerify, which runs a new
 * VerifyRequester from an async DHelper result. VerifyRequester writes the cache to
 * PreVerifyPrefs. It counts only when the stored operator equals AdConfig, the SIM id matches and
 * the expiry has not passed. A cached token serves verify once and is then cleared, while
 * preVerify leaves it in place.
 */
package com.mob.secverify.pure.core.ope.carrier;

import android.text.TextUtils;

import com.mob.secverify.log.EventListener2;
import com.mob.secverify.log.SecLogger;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.pure.core.ope.BaseOperatorVerifier;
import com.mob.secverify.pure.core.ope.cucc.cache.PreVerifyPrefs;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.manager.PureConfig;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.SecUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 联通取号请求类
 */
public class CacheVerifier extends BaseOperatorVerifier {

    {
        // Set in an instance initializer, so every CacheVerifier has the flag before any
        // constructor body runs.
        userInfoView = true;
    }

    /**
     * 请求取号验证
     *
     * @param preVerify 标识是否是预取号验证
     * @param callback  验证请求回调
     * @param listener  事件监听
     */
    @Override
    public void requestVerify(
            final boolean preVerify,
            final Callback2 callback,
            final EventListener2 listener) {
        // The async result string is ignored; it only triggers the request. A new VerifyRequester
        // per call means its network field is never shared between requests. AdConfig goes in as
        // the operator and giftView as the appId.
        DHelper.requestAsync(new DHelper.OnResultListener() {
            public void handleResult(String result) {
                VerifyRequester verifyRequester = new VerifyRequester();
                verifyRequester.requestToken(AdConfig, giftView, callback, listener, preVerify);
            }

            @Override
            public void onResult(Object result) {
                // A non-String result makes this cast throw.
                handleResult((String) result);
            }
        });
    }

    @Override
    public void preVerify(Callback2<PreVerifyResult> callback) {
        // Updated before the cache lookup, so the flag reflects the current state even when the
        // cache answers.
        sendingMessage = SecUtils.isMobileDataEnabled(adView);
        if (useCache(callback, false)) {
            return;
        }
        // pendingUserIds doubles as the event listener for the network request.
        requestVerify(true, callback, pendingUserIds);
    }

    @Override
    public void verify(Callback2<VerifyResult> callback) {
        sendingMessage = SecUtils.isMobileDataEnabled(adView);
        if (useCache(callback, true)) {
            return;
        }
        requestVerify(false, callback, pendingUserIds);
    }

    /**
     * Returns true only after the callback has been answered from cache, so callers must not also
     * start a request. Missing keys fall back to 0 or empty strings.
     */
    private boolean useCache(Callback2 callback, boolean isVerifyToken) {
        HashMap<String, Object> resultData = readCache();
        if (resultData != null) {
            // Unboxes the Long that readCache stored from a long value.
            long expired = resultData.containsKey("expired") ? (long) resultData.get("expired") : 0;
            String phone = resultData.containsKey("phone") ? (String) resultData.get("phone") : "";
            String token = resultData.containsKey("optoken") ?
                    (String) resultData.get("optoken") : "";
            // Records a cache hit with its expiry, or a miss as "no_upc" below.
            if (pendingUserIds != null) {
                pendingUserIds.track(DaoManager, AdConfig, "upc", String.valueOf(expired));
            }
            SecLogger.getInstance().info("[SecPure] ==>%s", "use preverify cache");
            // Mode 2 marks a cache-served verification, where the network path in VerifyRequester
            // sets 0. All three prefs are cleared so the access code is used only once, and the
            // next verify goes to the network.
            if (isVerifyToken) {// 结果为用户token及过期时间
                PureConfig.getInstance().setVerifyMode(2);
                PureConfig.getInstance().setExpireTime(expired);
                PreVerifyPrefs.setCache(null);
                PreVerifyPrefs.setOperator(null);
                PreVerifyPrefs.setSimId(-1);
                callback.onSuccess(new VerifyResult(phone, token, "CUCC"));
            } else {// 结果为预取号(不需要发送给服务器，只返回手机号码及过期时间)
                // Pre-verify returns only phone and expiry and keeps the cache, so a later verify
                // can still consume the token.
                callback.onSuccess(new PreVerifyResult(phone, "CUCC", expired, "CUXW"));
            }
            return true;
        }
        if (pendingUserIds != null) {
            pendingUserIds.track(DaoManager, AdConfig, "no_upc");
        }
        return false;
    }

    @Override
    public HashMap<String, Object> readCache() {
        // A cleared cache has a null string and SIM id -1, so it fails these checks.
        String verifyStr = PreVerifyPrefs.getCache();
        int simId = PreVerifyPrefs.getSimId();
        String operator = PreVerifyPrefs.getOperator();
        if (!TextUtils.isEmpty(verifyStr) && !TextUtils.isEmpty(operator) && operator.equals(AdConfig) &&
               SecUtils.getSimId() == simId) {
            // Any JSON error is swallowed and treated as a cache miss, returning null.
            try {
                JSONObject dataObj = new JSONObject(verifyStr);
                String accessCode = dataObj.optString("accessCode");
                long expires = dataObj.optLong("expires");
                String mobileNo = dataObj.optString("mobile");
                long currTime = System.currentTimeMillis();
                // expires holds absolute epoch millis, as written by VerifyRequester. A missing
                // value reads as 0 and always counts as expired. For example, expires 1,000,000
                // with currTime 1,000,001 yields null.
                boolean expired = expires < currTime;
                if (!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(mobileNo) && !expired) {
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    res.put("phone", mobileNo);
                    res.put("optoken", accessCode);
                    res.put("expired", expires);
                    return res;
                }
            } catch (Throwable t) {
            }
        }
        return null;
    }

}
