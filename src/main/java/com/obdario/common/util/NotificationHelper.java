/*
 * Checks whether the app may post notifications, opens the notification settings screen through
 * DeviceInfoUtils, and shows a NotificationDialog no more often than a server-supplied interval.
 * On API 24 and up the check uses NotificationManagerCompat. On API 19 to 23 it calls
 * AppOpsManager.checkOpNoThrow by reflection with the OP_POST_NOTIFICATION op, and below that it
 * reports enabled. The popup throttle keeps the last show time in PrefsStore under
 * "time_notification_popup", so it holds across calls and app restarts.
 */
package com.obdario.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.obdario.common.dialog.NotificationDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Descrip:通知栏权限辅助类
 */
public class NotificationHelper {

    /**
     * 是否获取通知栏权限
     *
     * @return true已开启 false 未开启
     */
    public static boolean isNotificationEnabled() {
        // Starts true, so a failed reflective lookup or an older device reports notifications as
        // enabled.
        boolean value = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {          //7.0及以上
            if (NotificationManagerCompat.from(ApplicationBase.instance).areNotificationsEnabled()) {
                return true;
            } else {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   //4.4以及以上

            AppOpsManager mAppOps = (AppOpsManager) ApplicationBase.instance.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = ApplicationBase.instance.getApplicationInfo();
            String pkg = ApplicationBase.instance.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
                int value1 = (int) opPostNotificationValue.get(Integer.class);
                // Any mode other than MODE_ALLOWED counts as disabled, including ignored, errored
                // and default.
                if ((int) (checkOpNoThrowMethod.invoke(mAppOps, value1, uid, pkg)) != AppOpsManager.MODE_ALLOWED) {
                    value =  false;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException | RuntimeException e) {
            }

            return value;
        }
        return value;
    }

    /**
     * 跳入通知栏设置界面
     *
     * @param context
     */
    public static void openNotificationSettings(Context context) {
        DeviceInfoUtils.initHelper(context);
    }

    public static void showNotificationDialogPeriodically(Context context) {
        if(ApplicationBase.getAfterBean().getOpen_push_window() != null&&!TextUtils.isEmpty(ApplicationBase.getAfterBean().getOpen_push_window().getTime())) {
            // The interval is in seconds, because the elapsed milliseconds are divided by 1000
            // before the comparison.
            long time = Long.parseLong(ApplicationBase.getAfterBean().getOpen_push_window().getTime());
            long timeMillis = PrefsStore.getLong("time_notification_popup", 0);//设置为了long类型
            long millis = System.currentTimeMillis();
            // Example: last shown at 1,000,000 ms and now 4,700,000 ms gives 3,700 s, so with time
            // 3600 the dialog shows. With no stored value the default 0 makes the elapsed span the
            // whole epoch, so the first call shows it.
            if ((millis - timeMillis) / 1000 > time) {
                // The timestamp is saved before showing, so repeat calls within the interval are
                // skipped.
                PrefsStore.commitLong("time_notification_popup", millis);
                new NotificationDialog(context).show();
            }
        }
    }
}
