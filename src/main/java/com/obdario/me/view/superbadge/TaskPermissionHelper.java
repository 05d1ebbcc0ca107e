/*
 * Shared helper for permission tasks. It reports whether location, overlay and notification
 * permissions are granted, and it opens the app's overlay permission screen. An enabled flag, on
 * by default, gates reporting, and the scene set through setScene goes out with each report.
 * reportPermissionStatus builds a JSON extra of "1"/"0" flags and runs PermissionsReportAsyncTask
 * with it, along with the source, the app version name, the getImei value and the channel name.
 * Its result callbacks do nothing.
 */
package com.obdario.me.view.superbadge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.PermissionsReportAsyncTask;
import com.obdario.common.util.DeviceInfoUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.obdario.control.tools.AppTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务相关的权限：上报定位、悬浮窗、通知权限的开启状态（PermissionsReportAsyncTask），
 * 打开悬浮窗权限设置页。登录页关闭上报（setEnabled(false)）。
 */
public class TaskPermissionHelper {

    private static volatile TaskPermissionHelper instance;

    private boolean enabled = true;
    /** 最近一次广告任务的触发场景，随上报一起提交 */
    private String scene = "";

    private TaskPermissionHelper() {
    }

    public static TaskPermissionHelper getInstance() {
        if (instance == null) {
            synchronized (TaskPermissionHelper.class) {
                if (instance == null) {
                    instance = new TaskPermissionHelper();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScene(String scene) {
        // Null becomes an empty string, so the report always carries a string scene.
        this.scene = scene == null ? "" : scene;
    }

    /** 打开本应用的悬浮窗权限设置页 */
    public void openOverlayPermissionSettings(Context context) {
        if (context == null) {
            return;
        }
        // The package: URI points the overlay settings at this app's own entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 上报当前权限状态，source 为上报来源（如 "permission"） */
    public void reportPermissionStatus(Context context, String source) {
        if (!enabled || context == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            // Location counts as granted when coarse location is held.
            extra.put("location", PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ? "1" : "0");
            extra.put("overlay", Settings.canDrawOverlays(context) ? "1" : "0");
            extra.put("notification", NotificationManagerCompat.from(context).areNotificationsEnabled() ? "1" : "0");
            extra.put("scene", scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new PermissionsReportAsyncTask(new AsyncTaskCallback<PermissionsReportAsyncTask.PermissionsReportBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(PermissionsReportAsyncTask.PermissionsReportBean bean) {
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }
        }, source == null ? "" : source, AppTools.getVersionName(), DeviceInfoUtils.getImei(),
                DeviceInfoUtils.getChannelName(), extra.toString()).execute();
    }
}
