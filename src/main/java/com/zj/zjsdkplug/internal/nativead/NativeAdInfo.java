/*
 * Builds a ComplianceInfo from a KsNativeAd by copying its app details and a parsed permission
 * list in the constructor, then hands that list to callers through getAppPermissions. Each getter
 * call has its own try, so a getter that throws only leaves its own field at its default while the
 * rest are still filled.
 */
package com.zj.zjsdkplug.internal.nativead;

import com.obdario.common.util.StringUtils2;
import com.kwad.sdk.api.KsNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.LinkedList;
import java.util.List;

public class NativeAdInfo extends ZJNativeAd.ComplianceInfo {
    /**
     * Filled only by the constructor and passed as is to every permissions callback.
     */
    public final List<ZJNativeAd.ComplianceInfo.Permission> permissions = new LinkedList<>();
    public NativeAdInfo(KsNativeAd ksNativeAd) {
        try { appName = ksNativeAd.getAppName(); } catch (Throwable ignored) {}
        try { appVersion = ksNativeAd.getAppVersion(); } catch (Throwable ignored) {}
        try { appPackageName = ksNativeAd.getAppPackageName(); } catch (Throwable ignored) {}
        try { appDeveloperName = ksNativeAd.getCorporationName(); } catch (Throwable ignored) {}
        try { appPrivacyUrl = ksNativeAd.getAppPrivacyUrl(); } catch (Throwable ignored) {}
        try { appFunctionDescUrl = ksNativeAd.getIntroductionInfoUrl(); } catch (Throwable ignored) {}
        try { packageSizeBytes = ksNativeAd.getAppPackageSize(); } catch (Throwable ignored) {}
        // Set to an empty string because no value for it is read from the ad object.
        icpNumber = "";
        try {
            String perms = ksNativeAd.getPermissionInfo();
            if (perms != null) {
                // one permission per line
                for (String p : perms.split("\n")) {
                    // Blank lines are skipped; each remaining line becomes a Permission with its
                    // text as the third argument and the other arguments empty or zero.
                    if (StringUtils2.isNotEmpty(p)) {
                        permissions.add(new ZJNativeAd.ComplianceInfo.Permission("", "", p, 0));
                    }
                }
            }
        } catch (Throwable ignored) {}
        try { appPermissionsUrl = ksNativeAd.getPermissionInfoUrl(); } catch (Throwable ignored) {}
    }

    @Override
    public void getAppPermissions(ZJNativeAd.ComplianceInfo.PermissionsCallback callback) {
        // Answers synchronously on the caller's thread with the field list itself.
        callback.callback(permissions);
    }
}
