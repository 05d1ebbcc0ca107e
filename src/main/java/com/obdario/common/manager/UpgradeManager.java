/*
 * Downloads an upgrade APK, shows its progress in a system notification, and opens
 * InstallApkActivity when the file is ready. startDownload checks that storage is ready, starts a
 * FileDownloader with the expected MD5, and routes its callbacks to the caller's DownloadCallback
 * and to onDownloadSuccess or onDownloadFailed. The static Upgrade.isDownloading flag is set while
 * a download runs and is cleared on success, on failure, or when storage is not ready. apkPath
 * holds the finished file so a later notification click can reopen the installer, and it is
 * cleared whenever a download starts or fails.
 */
package com.obdario.common.manager;

import android.app.Notification;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.interfaces.DownloadCallback;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.NotificationUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.more.entity.Upgrade;

/**
 * 升级包下载与安装
 */
public class UpgradeManager {

    private static volatile UpgradeManager instance;
    /**
     * The start, progress and success notifications all use id 100003, so each post replaces the
     * same entry.
     */
    private NotificationCompat.Builder notificationBuilder = null;
    /**
     * Empty until a download succeeds; installDownloadedApk does nothing while it is empty.
     */
    private String apkPath = "";

    // 私有构造函数
    private UpgradeManager() {}

    /**
     * 获取单例实例
     * @return UpgradeManager实例
     */
    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始下载更新
     * @param url       下载地址
     * @param md5       下载文件的MD5
     * @param callback  下载回调
     */
    public void startDownload(String url, String md5, final DownloadCallback callback) {
        // If storage is not ready, no download starts and the flag is cleared.
        if (MediaManager.isSdCardReady()) {
            Upgrade.isDownloading = true;
            FileDownloader obdarioDownloader = new FileDownloader(url, new DownloadCallbacks.DownloadListener() {

                @Override
                public void onComplete(String path) {
                    UpgradeManager.this.onDownloadSuccess(path, callback);
                }

                @Override
                public void onProgress(int percentage) {
                    // The caller receives each percentage before the notification is updated.
                    if (callback != null) {
                        callback.onProgress(percentage);
                    }

                    // If progress arrives before a builder exists, one is created here at that
                    // percentage.
                    if (notificationBuilder == null) {
                        notificationBuilder = NotificationUtil.buildDownloadNotification(100003, "版本更新", "正在下载...", percentage);
                    } else {
                        // percentage is measured against a maximum of 100; for 42 the text becomes
                        // 正在下载...42%.
                        notificationBuilder.setContentText("正在下载..." + percentage + "%");
                        notificationBuilder.setProgress(100, percentage, false);
                        Notification notification = notificationBuilder.build();
                        NotificationUtil.getNotificationManager(ApplicationBase.instance).notify(100003, notification);
                    }
                }

                @Override
                public void onError(int error) {
                    UpgradeManager.this.onDownloadFailed(callback);
                }
            }, true);
            obdarioDownloader.setExpectedMd5(md5);
            obdarioDownloader.start();
            // After start(), the builder is replaced with a new 0% notification, which is posted
            // at once.
            notificationBuilder = NotificationUtil.buildDownloadNotification(100003, "版本更新", "正在下载...", 0);
            Notification notification = notificationBuilder.build();
            NotificationUtil.getNotificationManager(ApplicationBase.instance).notify(100003, notification);
        } else {
            Upgrade.isDownloading = false;
            ToastUtil.showToast("SD卡不可用,请先插入SD卡");
        }
        // Runs after the download starts and also in the no-storage branch, so handleClick cannot
        // reopen an earlier APK.
        apkPath = "";
    }

    /**
     * 下载成功处理
     * @param path     下载路径
     * @param callback 下载回调
     */
    private void onDownloadSuccess(String path, DownloadCallback callback) {
        Upgrade.isDownloading = false;
        // The progress notification is cancelled here and, if a builder exists, posted again below
        // under the same id as finished at 100%.
        NotificationUtil.cancelNotification(100003);

        if (callback != null) {
            // The caller is told before the installer screen opens.
            callback.onSuccess(path);
        }

        apkPath = path;
        Intent intent = new Intent(ApplicationBase.instance, InstallApkActivity.class);
        intent.putExtra("m_strFileApk", path);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent);
        if (notificationBuilder != null) {
            notificationBuilder.setContentText("下载成功");
            notificationBuilder.setProgress(100, 100, false);
            Notification notification = notificationBuilder.build();
            NotificationUtil.getNotificationManager(ApplicationBase.instance).notify(100003, notification);
        }
    }

    /**
     * 下载失败处理
     * @param callback 下载回调
     */
    private void onDownloadFailed(DownloadCallback callback) {
        Upgrade.isDownloading = false;
        if (callback != null) {
            callback.onError();
        }
        NotificationUtil.cancelNotification(100003);
        ToastUtil.showToast("升级文件下载失败,请确保网络连接正常");
        // Cleared so that a click after a failure installs nothing.
        apkPath = "";
    }

    /** 点击下载完成的通知：安装下载好的 apk */
    public void handleClick() {
        installDownloadedApk();
    }

    /**
     * 安装下载的APK
     */
    public void installDownloadedApk() {
        // An empty path means no download has finished since the last start, so no screen opens
        // and no analytics event is sent.
        if (StringUtils2.isNotEmpty(apkPath)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.apkDownloadNotification);
            Intent intent = new Intent(ApplicationBase.instance, InstallApkActivity.class);
            intent.putExtra("m_strFileApk", apkPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        }
    }
}
