/*
 * Adapts a native ad's app info into the SDK's compliance info. Each getter is called inside its
 * own try, so a getter that throws leaves only that one field unset and the rest are still filled.
 * The package name, package size and ICP number have no source in the app info, so they get fixed
 * empty or zero values.
 */
package com.zj.zjsdkplug.internal.compliance;

import com.windmill.sdk.natives.WMNativeAdData;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.ArrayList;

public class AppComplianceInfo extends ZJNativeAd.ComplianceInfo {

    public AppComplianceInfo(WMNativeAdData.AppInfo appInfo) {
        try {
            this.appName = appInfo.getAppName();
        } catch (Throwable ignored) {
        }
        try {
            this.appVersion = appInfo.getAppVersion();
        } catch (Throwable ignored) {
        }
        this.appPackageName = "";
        try {
            this.appDeveloperName = appInfo.getDeveloperName();
        } catch (Throwable ignored) {
        }
        try {
            this.appPrivacyUrl = appInfo.getPrivacyUrl();
        } catch (Throwable ignored) {
        }
        try {
            this.appFunctionDescUrl = appInfo.getFunctionDescUrl();
        } catch (Throwable ignored) {
        }
        this.packageSizeBytes = 0;
        try {
            this.appPermissionsUrl = appInfo.getPermissionInfoUrl();
        } catch (Throwable ignored) {
        }
        this.icpNumber = "";
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // Hands back an empty permission list instead of real permissions, and does nothing when
        // no callback is given.
        if (callback != null) {
            callback.callback(new ArrayList<>());
        }
    }

}
