/*
 * Supplies the Android ID and IMEI, first asking the controller from CustomControllerHolder
 * whether the SDK may read each one itself. When it may not, the controller's own values are
 * returned instead. Every path returns a non-null string, empty when nothing is available.
 */
package com.zj.zjsdkplug.internal.deviceinfo;

import com.obdario.common.util.StringUtils2;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.util.Logger2;

public class DeviceId {
    public static final String logTag = "DID";

    public static String getAndroidId() {
        CustomControllerHolder.ControllerSettings controller = CustomControllerHolder.getInstance().getController();
        // When reading is not allowed, the controller's value is used as is, with null turned into
        // an empty string.
        if (!controller.isAndroidIdAllowed()) {
            return StringUtils2.nullToEmpty(controller.getAndroidId());
        }

        Context context = SdkCore.getInstance().getContext();
        if (context != null) {
            try{
                // Reads the android_id key through the context's ContentResolver; any exception is
                // logged and the method falls through to an empty result.
                return StringUtils2.nullToEmpty(Settings.System.getString(context.getContentResolver(), "android_id"));
            } catch (Throwable e) {
                Logger2.error(logTag, "getAndroidId error");
            }
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        CustomControllerHolder.ControllerSettings controller = CustomControllerHolder.getInstance().getController();

        if (!controller.isPhoneStateAllowed()) {
            String imei = controller.getImei();

            // The single IMEI wins, and only if it is empty is the array scanned for its first
            // non-empty entry. For example, imei "" with imeis {"", "A1"} gives "A1". A null
            // array, or one with no non-empty entry, ends in an empty string.
            if (TextUtils.isEmpty(imei)) {
                String[] imeis = controller.getImeis();
                if (imeis != null) {
                    for (String i : imeis) {
                        if (!TextUtils.isEmpty(i)) {
                            imei = i;
                            break;
                        }
                    }
                } else {
                    imei = "";
                }
            }
            return StringUtils2.nullToEmpty(imei);
        }

        // The device id is read only below Android 10 (Q) and only with READ_PHONE_STATE granted.
        // Otherwise, or if the call throws or returns empty, the result is empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Context context = SdkCore.getInstance().getContext();
            if (context != null) {
                if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        String imei = tm.getDeviceId();
                        if (StringUtils2.isNotEmpty(imei)) {
                            return imei;
                        }
                    } catch (Throwable e) {}
                }
            }
        }
        return "";
    }
}
