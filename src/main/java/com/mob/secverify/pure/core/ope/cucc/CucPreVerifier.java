/*
 * Answers pre-verification and verification requests for one operator, using a stored
 * pre-verification entry when it is still usable and otherwise asking CucController for a token.
 * preVerify and verify each recompute signature from appSecret first, then call getCachedResult. A
 * non-null map becomes the result at once, while null triggers requestToken with a pre-login or
 * login type. getCachedResult reports a cache hit or miss to the listener when one is set, and it
 * wipes the stored values on a miss.
 */
package com.mob.secverify.pure.core.ope.cucc;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.pure.config.LoginType;
import com.mob.secverify.pure.config.PureConfig;
import com.mob.secverify.pure.core.ope.BaseOperatorVerifier;
import com.mob.secverify.pure.core.ope.cucc.controller.CucController;
import com.mob.secverify.pure.core.ope.cucc.util.PreVerifyCacheCodec;
import com.mob.secverify.pure.core.ope.cucc.util.PreVerifyPrefs;
import com.mob.secverify.pure.core.ope.cucc.entity.PreVerifyCacheEntry;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.util.SecUtils;
import com.mob.secverify.log.EventListener2;
import com.mob.secverify.log.SecLogger;

import java.util.HashMap;

public class CucPreVerifier extends BaseOperatorVerifier {
    @Override
    public void requestToken(boolean isPreVerify, Callback2 callback, EventListener2 listener) {
        // The flag alone picks the login type. The callback and listener are passed on unchanged,
        // together with this verifier's operatorType and appId.
        LoginType type = isPreVerify ? LoginType.PRELOGIN : LoginType.LOGIN;
        CucController.a(MobSDK.getContext()).a(type, callback, listener, operatorType, appId);
    }

    @Override
    public void preVerify(Callback2<PreVerifyResult> callback) {
        signature = SecUtils.b(appSecret);
        // 读缓存
        HashMap<String, Object> map = getCachedResult();
        if (map != null) {
            String phone = "";
            if (map.containsKey("phone")) {
                phone = (String) map.get("phone");
            }
            long expired = 0;
            if (map.containsKey("expired")) {
                expired = (Long) map.get("expired");
            }
            // Missing keys fall back to an empty phone and an expiry of zero.
            callback.onSuccess(new PreVerifyResult(phone, "CUCC", expired, "CUCC"));
        } else {
            requestToken(true, callback, listener);
        }
    }

    @Override
    public void verify(Callback2<VerifyResult> callback) {
        signature = SecUtils.b(appSecret);
        // 读缓存
        HashMap<String, Object> map = getCachedResult();
        if (map != null) {
            String phone = "";
            if (map.containsKey("phone")) {
                phone = (String) map.get("phone");
            }
            String token = "";
            if (map.containsKey("optoken")) {
                token = (String) map.get("optoken");
            }
            long mExpired = 0;
            if (map.containsKey("expired")) {
                mExpired = (Long) map.get("expired");
            }

            // On a cache hit, PureConfig is given the value 2 and the cached expiry before
            // onSuccess runs.
            PureConfig.a().b(2);
            PureConfig.a().a(mExpired);
            callback.onSuccess(new VerifyResult(phone, token, "CUCC"));
        } else {
            requestToken(false, callback, listener);
        }
    }

    /**
     * 读取缓存的预取号结果，无效时清除缓存
     */
    @Override
    public HashMap<String, Object> getCachedResult() {
        String phone = PreVerifyPrefs.e();
        String cache = PreVerifyPrefs.b();
        int sign = PreVerifyPrefs.g();
        // All four checks must hold: the stored type is non-empty and equals operatorType, the
        // cache text is non-empty, and the stored int equals SecUtils.d(). Otherwise execution
        // falls through to clearing.
        if (!TextUtils.isEmpty(phone) && phone.equals(operatorType) && !TextUtils.isEmpty(cache) &&
                SecUtils.d() == sign) {
            try {
                // A decode failure, or any other throwable, is swallowed and handled like a stale
                // entry.
                PreVerifyCacheEntry entry = PreVerifyCacheCodec.b(cache, appId);
                // The comparison is strict, so an entry expiring exactly now counts as stale.
                if (entry.expireTime > System.currentTimeMillis()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("phone", entry.phone);
                    map.put("optoken", entry.token);
                    map.put("expired", entry.expireTime);
                    SecLogger.a().b("[SecPure] ==>%s", "use preverify cache");
                    if (listener != null) {
                        listener.a(operatorName, operatorType, "upc", String.valueOf(entry.expireTime));
                    }
                    return map;
                }
            } catch (Throwable ignored) {
            }
        }

        if (listener != null) {
            listener.a(operatorName, operatorType, "no_upc");
        }
        // Resets the cache text and stored type to empty and the stored int to -1. Later calls
        // then fail the checks and go to requestToken until new values are written.
        PreVerifyPrefs.b("");
        PreVerifyPrefs.e("");
        PreVerifyPrefs.b(-1);

        return null;
    }

    @Override
    public boolean isAuthError(int errorCode) {
        // Only these three codes count as auth errors; any other code returns false.
        return errorCode == 302001 || errorCode == 302002 || errorCode == 302003;
    }
}
