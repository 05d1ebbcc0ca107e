/*
 * Reports whether interstitial and reward video ads from the ad SDK can still be used, and turns
 * an SDK error into text. Both checks return false for null and wrap SDK calls in catch-all
 * handlers, so a missing or throwing method yields a fallback answer instead of an exception.
 */
package com.zj.zjsdkplug.internal.adutil;

import android.os.SystemClock;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Method;

public class AdUtils {

    public static boolean isInterstitialValid(UnifiedInterstitialAD unifiedInterstitialAD) {
        if (unifiedInterstitialAD == null) {
            return false;
        }

        // Starts true, so an interstitial whose isValid() throws counts as valid.
        boolean isValid = true;
        try {
            isValid = unifiedInterstitialAD.isValid();
        } catch (Throwable e) {
        }
        return isValid;
    }

    public static boolean isRewardVideoValid(RewardVideoAD rewardVideoAD) {
        if (rewardVideoAD == null) {
            return false;
        }

        // This value matters only when isValid() throws; in that case an ad that has already been
        // shown is never reported valid.
        boolean isValid = !rewardVideoAD.hasShown();

        try {
            isValid = rewardVideoAD.isValid();
            return isValid;
        } catch (Throwable e) {
        }

        // isValid() is unavailable: fall back to the expire timestamp via reflection
        try {
            Class clsRewardsVideoAD = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
            Method m = clsRewardsVideoAD.getMethod("getExpireTimestamp");
            Long expireTimestamp = (Long) m.invoke(rewardVideoAD);
            if (expireTimestamp == null) {
                return false;
            }
            // Valid only until one second before expiry: with an expiry of 60000, a clock of 58999
            // passes and 59000 fails.
            if (SystemClock.elapsedRealtime() < expireTimestamp - 1000) {
                return isValid;
            }
            return false;
        } catch (Throwable e) {
        }

        return isValid;
    }

    public static String formatError(AdError adError) {
        if (adError == null) {
            return "";
        }
        // For code 5004 and message m the result is 5004|m.
        return adError.getErrorCode() + "|" + adError.getErrorMsg();
    }


}
