/*
 * Small helpers for link actions: URL-decodes a parameter value, copies text through
 * DeviceInfoUtils, and opens the system notification or location settings.
 */
package com.obdario.common.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.net.URLDecoder;

/**
 * 链接动作用到的小工具：复制文字、打开系统通知/定位设置、还原链接参数里经 URL 编码的值。
 */
public class CommonUtil {

    /** 链接参数 s 的值经 URL 编码，这里还原；无法解码时原样返回 */
    public static String decodeSecret(String secret) {
        // %XX escapes become UTF-8 characters and '+' becomes a space, so "a%2Bb" gives "a+b" and
        // "a+b" gives "a b".
        try {
            return URLDecoder.decode(secret, "UTF-8");
        } catch (Exception e) {
            return secret;
        }
    }

    public static void copyText(Context context, String text) {
        DeviceInfoUtils.copyText(context, text);
    }

    public static void copyWithToast(Context context, String text) {
        DeviceInfoUtils.copyTextWithToast(context, text);
    }

    public static void openNotificationSetting(Context context) {
        NotificationUtil.openNotificationSettings(context);
    }

    public static void openLocationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Failures, such as no activity for the settings action, are ignored.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
