/*
 * Reads the host app's process name, label, package name and version through the PackageManager of
 * the context held by SdkCore. Each method returns an empty string, or leaves its defaults, when
 * the context is missing or a lookup throws. Version data is loaded lazily: getVersionCode and
 * getVersionName call loadPackageInfo while their static field still holds its unset value. Both
 * fields are filled by the same load, whichever getter runs first.
 */
package com.zj.zjsdkplug.internal.deviceinfo;

import com.obdario.common.util.StringUtils2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.util.Logger2;

public class AppInfo {

    /**
     * Zero marks the code as not loaded; getVersionCode reloads on every call while it stays at or
     * below zero.
     */
    public static int versionCode = 0;
    /**
     * Null or empty marks the name as not loaded, which getVersionName checks before reloading.
     */
    public static String versionName;

    public static String getProcessName() {
        Context context = SdkCore.getInstance().getContext();
        if (context != null) {
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    return applicationInfo.processName;
                }
            } catch (Throwable e) {
                Logger2.printStackTrace(e);
            }
        }
        return "";
    }

    public static String getAppName() {
        Context context = SdkCore.getInstance().getContext();
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    // Flags 0 asks for the basic PackageInfo of this app's own package; the label
                    // then comes from loadLabel as a CharSequence turned into a String.
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null && packageInfo.applicationInfo != null){
                        return StringUtils2.nullToEmpty(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    }
                }
            } catch (Throwable e) {
                Logger2.printStackTrace(e);
            }
        }
        return "";
    }

    public static String getPackageName() {
        Context context = SdkCore.getInstance().getContext();
        if (context != null) {
            try {
                // There are no null checks here: a missing PackageManager or PackageInfo raises an
                // exception that the catch turns into an empty result.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return StringUtils2.nullToEmpty(packageInfo.packageName);
            } catch (Throwable e) {
                Logger2.printStackTrace(e);
            }
        }
        return "";
    }

    public static void loadPackageInfo() {
        Context context = SdkCore.getInstance().getContext();
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        try {
                            // Both fields are written from the same PackageInfo, so one load
                            // serves both getters. An exception while reading the name is
                            // swallowed so that versionCode is still set.
                            versionName = packageInfo.versionName;
                        } catch (Throwable t) {}
                        versionCode = packageInfo.versionCode;
                    }
                }
            } catch (Throwable e) {
                Logger2.printStackTrace(e);
            }
        }
    }

    public static int getVersionCode() {
        // Example: before any load versionCode is 0, so the first call loads and returns the real
        // code. If the load fails it returns 0, and the next call tries again.
        if (versionCode <= 0) {
            loadPackageInfo();
        }
        return versionCode;
    }

    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)){
            loadPackageInfo();
        }
        // nullToEmpty covers a load that left versionName null.
        return StringUtils2.nullToEmpty(versionName);
    }
}
