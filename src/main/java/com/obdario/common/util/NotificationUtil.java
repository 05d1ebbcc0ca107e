/*
 * Static helpers that build or post the app's notifications (chat, download progress, incoming
 * call, ongoing chat) and manage their Android 8.0+ channels through ApplicationBase.appContext.
 * Chat builders read ChatCallbackRegistry.currentChannelId, so whoever sets it picks their
 * channel; requestCodeCounter gives call and download PendingIntents distinct request codes. When
 * RomDetector reports "sys_emui" and a stored flag allows it, channel importance drops to default
 * and builders get a category from getHwCategory. Local channel ids carry a stored version:
 * createLocalChannels deletes every local channel, recreates four modes under the bumped version,
 * then saves it.
 */
package com.obdario.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.message.CallFloatingHelper;
import com.obdario.chat.message.FloatingWindowManager;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.notice.ChatCallbackRegistry;
import com.obdario.common.service.BackgroundNotificationService;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pushlib.RomDetector;
import com.obdario.view.activity.MainTabActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通知栏的工具类
 */
public class NotificationUtil {
    /**
     * Each CATEGORY_ key is paired with the DEFAULT_ category on the next line, which
     * getHwCategory returns for that key when no stored override exists.
     */
    public static final String CATEGORY_IM       = "im";
    public static final String DEFAULT_CATEGORY_MESSAGE  = "CATEGORY_MESSAGE";
    public static final String CATEGORY_SYS      = "sys";
    public static final String DEFAULT_CATEGORY_SOCIAL   = "CATEGORY_SOCIAL";
    public static final String CATEGORY_CALL     = "call";
    public static final String DEFAULT_CATEGORY_CALL     = "CATEGORY_CALL";
    public static final String CATEGORY_DOWNLOAD = "download";
    public static final String DEFAULT_CATEGORY_PROGRESS = "CATEGORY_PROGRESS";

    public static final String TAG = "NotifyUtil";
    /**
     * Chat channel ids: createChannel gives CHANNEL_CHAT_0X7 the call_tips sound and makes
     * CHANNEL_CHAT_0X9 silent, and buildChatNotification tags CHANNEL_CHAT_0X9 notifications with
     * the sys category.
     */
    public static final String CHANNEL_CHAT_0X1   = "chat_0x1";
    public static final String CHANNEL_CHAT_0X2   = "chat_0x2";
    public static final String CHANNEL_CHAT_0X3   = "chat_0x3";
    public static final String CHANNEL_CHAT_0X4   = "chat_0x4";
    public static final String CHANNEL_CHAT_0X5   = "chat_0x5";
    public static final String CHANNEL_CHAT_0X6   = "chat_0x6";
    public static final String CHANNEL_CHAT_0X7   = "chat_0x7";
    public static final String CHANNEL_CHAT_0X8   = "chat_0x8";
    public static final String CHANNEL_CHAT_0X9   = "chat_0x9";
    /**
     * Prefixes of the versioned local channels; the full id is prefix + "_" + version +
     * CHANNEL_VERSION_SEPARATOR + "6", for example "chat_local_0x1_2_v_0x_6".
     */
    public static final String CHANNEL_LOCAL_0X1  = "chat_local_0x1";
    public static final String CHANNEL_LOCAL_0X2  = "chat_local_0x2";
    public static final String CHANNEL_LOCAL_0X3  = "chat_local_0x3";
    public static final String CHANNEL_LOCAL_0X4  = "chat_local_0x4";
    public static final String CHANNEL_MESSAGE_SERVICE = "msg_common_service";
    public static final String CHANNEL_SCREEN_RECORD = "screen_record_0x1";

    public static final String CHANNEL_VIDEO_SERVICE = "video_common_service";
    public static final String CHANNEL_DOWNLOAD = "download_common_channel";

    /**
     * deleteOldChatChannels keeps a local channel only if its id ends with this separator followed
     * by "6".
     */
    public static final String CHANNEL_VERSION_SEPARATOR = "_v_0x_";

    /**
     * Fixed notification ids, so posting again with the same id replaces the notification shown;
     * showIncomingCallNotification and cancelChatNotifications share NOTIFY_ID_CALL.
     */
    public static final int NOTIFY_ID_1        = 0x186a1;
    public static final int NOTIFY_ID_2        = 0x186a2;
    public static final int NOTIFY_ID_3        = 0x186a3;
    public static final int NOTIFY_ID_4        = 0x186a4;
    public static final int NOTIFY_ID_5        = 0x186a5;
    public static final int NOTIFY_ID_6        = 0x186a6;
    public static final int NOTIFY_ID_CALL     = 0x186a7;
    public static final int NOTIFY_ID_EXTRA_1  = 0x186a8;
    public static final int NOTIFY_ID_EXTRA_2  = 0x186a9;
    public static final int NOTIFY_ID_EXTRA_3  = 0x186aa;
    /**
     * Incremented for every call and download notification so each gets its own PendingIntent
     * request code; with FLAG_UPDATE_CURRENT a reused code would overwrite the earlier intent's
     * extras.
     */
    public static final AtomicInteger requestCodeCounter = new AtomicInteger(0);

    /**
     * Created on the first showChatNotification and reused afterwards, so its channel is the
     * currentChannelId of that first call and values set by earlier calls persist unless
     * overwritten.
     */
    static NotificationCompat.Builder chatNotificationBuilder = null;

    public static NotificationManager getManager(Context context) {
        return getNotificationManager(context);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Stored local-channel version, "1" until saveChannelIdVersion has run; createLocalChannels
     * adds one to it before saving.
     */
    public static String getChannelIdVersion() {
        return PreferenceStore.getInstance().getStringValue("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", "1");
    }

    public static void saveChannelIdVersion(String version) {
        PreferenceStore.getInstance().putString("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", version);
    }

    /**
     * 聊天消息的通知
     *
     * @param iconId 通知栏图标
     * @param title 通知title
     * @param desc 通知描述
     * @param pendingIntent 打开意图
     */
    public static NotificationCompat.Builder buildChatNotification(int iconId, int priority, String title, String desc, int lights, PendingIntent pendingIntent, int flag) {
        // Returns the builder without posting it, so the caller must notify. The channel is
        // whatever ChatCallbackRegistry.currentChannelId holds at this moment.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationBase.appContext, ChatCallbackRegistry.currentChannelId);
        builder.setSmallIcon(R.drawable.ms_notice_logo);//设置状态栏图标
        builder.setContentTitle(title);
        builder.setContentText(desc);
        builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), iconId));//下拉时显示的图标
        builder.setContentInfo("");
        builder.setContentIntent(pendingIntent);//点击打开的意图
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(0xFF0000, 200, 200);

        // Categories are set only under isHwImLocalPushEnabled; on other devices the builder
        // carries none.
        if (isHwImLocalPushEnabled()) {
            // Notifications on the silent CHANNEL_CHAT_0X9 get the sys category, and every other
            // chat channel gets the im category.
            if (CHANNEL_CHAT_0X9.equals(ChatCallbackRegistry.currentChannelId)) {
                builder.setCategory(getHwCategory(CATEGORY_SYS));
            } else {
                builder.setCategory(getHwCategory(CATEGORY_IM));
            }
        }
        return builder;
    }

    /**
     * Builds and immediately posts the download notification under notificationId at progress 0 of
     * 100, then returns the builder for later updates. A tap sends the
     * BroadcastActions.apkDownloadClick broadcast rather than opening a screen.
     */
    public static NotificationCompat.Builder buildDownloadNotification(int notificationId, String fileName, String desc, int iconId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationBase.appContext, CHANNEL_DOWNLOAD);
        builder.setSmallIcon(R.drawable.ms_notice_logo);//设置状态栏图标
        builder.setContentTitle(fileName);
        builder.setContentText(desc);
        builder.setProgress(100, 0, false);
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.apkDownloadClick);
        // A fresh request code per call keeps each download's PendingIntent separate.
        builder.setContentIntent(PendingIntent.getBroadcast(ApplicationBase.appContext, requestCodeCounter.getAndIncrement(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setLights(0xFF0000, 200, 200);
        // 华为渠道配置
        if (isHwImLocalPushEnabled()) {
            builder.setCategory(getHwCategory(CATEGORY_DOWNLOAD));
        }
        NotificationManager notificationManager = getNotificationManager(ApplicationBase.appContext);
        // 创建通道 需要适配8.0系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != notificationManager) {
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_DOWNLOAD,
                    "版本更新",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(mChannel);
        }
        
        NotificationManager mNotificationManager = (NotificationManager) ApplicationBase.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // These fields are overwritten after build(): defaults becomes lights only, and icon is
        // replaced with ms_logo40.
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = R.drawable.ms_logo40;

        if (null != mNotificationManager)
        {
            mNotificationManager.notify(notificationId, notification);
        }
        return builder;
    }

    public static NotificationCompat.Builder buildProgressNotification(int notificationId, String fileName, final String desc, int progress) {
        // This builder posts on the download channel, which is created here on Android 8.0 and
        // above if it does not exist yet.
        NotificationManager downloadManager = getNotificationManager(ApplicationBase.appContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != downloadManager
                && null == downloadManager.getNotificationChannel(CHANNEL_DOWNLOAD)) {
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_DOWNLOAD,
                    "版本更新",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);
            downloadManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationBase.appContext, CHANNEL_DOWNLOAD);
        builder.setSmallIcon(R.drawable.ms_notice_logo);//设置状态栏图标
        builder.setContentTitle(fileName);
        builder.setContentText(desc);
        builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), R.drawable.ms_logo80));//下拉时显示的图标
        // Progress appears only as text here, for example 42 gives "42%"; no progress bar is set.
        builder.setContentInfo(progress + "%");
        builder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(ApplicationBase.appContext, MainTabActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent to MainTabActivity
        // across all progress updates.
        builder.setContentIntent(PendingIntent.getActivity(ApplicationBase.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setLights(0xFF0000, 200, 200);
        NotificationManager mNotificationManager = (NotificationManager) ApplicationBase.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = R.drawable.ms_logo40;
        // Reusing the notificationId of an earlier post, such as the one from
        // buildDownloadNotification, replaces that notification in place.
        mNotificationManager.notify(notificationId, notification);

        return builder;
    }

    /**
     * Like buildChatNotification, this only returns the builder, but it always uses the sys
     * category.
     */
    public static NotificationCompat.Builder buildSimpleNotification(int iconId, String title, String desc, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationBase.appContext, ChatCallbackRegistry.currentChannelId);
        builder.setSmallIcon(R.drawable.ms_notice_logo);//设置状态栏图标
        builder.setContentTitle(title);
        builder.setContentText(desc);
        builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), iconId));//下拉时显示的图标
        builder.setContentInfo("");
        builder.setContentIntent(pendingIntent);//点击打开的意图
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(0xFF0000, 200, 200);

        // 华为渠道配置
        if (isHwImLocalPushEnabled()) {
            builder.setCategory(getHwCategory(CATEGORY_SYS));
        }
        return builder;
    }

    /** The app may post notifications (see NotificationHelper.isNotificationEnabled). */
    public static boolean isNotificationEnabled() {
        return NotificationHelper.isNotificationEnabled();
    }

    /** cancelNotification under the name the chat screen uses. */
    public static void cancel(int notificationId) {
        cancelNotification(notificationId);
    }

    /** The channel new chat notifications use is on (false before it exists). */
    @RequiresApi(Build.VERSION_CODES.O)
    public static boolean isChannelEnabled() {
        // Reads the channel named by currentChannelId; this uses an Android 8.0 API, so callers
        // must check the SDK level first, as @RequiresApi states.
        NotificationChannel channel = getNotificationManager(ApplicationBase.appContext).getNotificationChannel(ChatCallbackRegistry.currentChannelId);
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    public static void cancelNotification(int notificationId) {
        try{
            NotificationManager notificationManager = (NotificationManager) ApplicationBase.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any exception, such as a failed service lookup, is printed rather than thrown, so
            // callers need no guard.
            notificationManager.cancel(notificationId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void cancelAllNotifications() {
        // Cancels every notification of this app, then resets RecentMsgManager and
        // ChatCallbackRegistry state.
        getNotificationManager(ApplicationBase.appContext).cancelAll();

        RecentMsgManager.getInstance().reset();
        ChatCallbackRegistry.getInstance().reset();
        ChatCallbackRegistry.getInstance().clear();
    }

    /**
     * 重建本地通知通道并升级通道版本号
     */
    public static void createLocalChannels() {
        // Does nothing below Android 8.0, so the stored version is not bumped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        // Worked example: stored "1" gives version "2" and suffix "2_v_0x_6", so the first channel
        // becomes "chat_local_0x1_2_v_0x_6". A new id is needed because a channel's sound and
        // vibration can't be changed once it exists.
        String channelIdVersion = String.valueOf(StringUtil.toInt(getChannelIdVersion()) + 1);
        String channelSuffix = channelIdVersion + CHANNEL_VERSION_SEPARATOR + "6";

        // 移除上一个版本的通道
        deleteLocalChannels(ApplicationBase.appContext);

        // 消息通知 打开铃声 打开震动
        createLocalChannel(ApplicationBase.appContext, CHANNEL_LOCAL_0X1, channelSuffix, "消息通知", NotificationManager.IMPORTANCE_HIGH);
        // 响铃模式 打开铃声 关闭震动
        createLocalChannel(ApplicationBase.appContext, CHANNEL_LOCAL_0X2, channelSuffix, "响铃模式", NotificationManager.IMPORTANCE_HIGH);
        // 振动模式 关闭铃声 打开震动
        createLocalChannel(ApplicationBase.appContext, CHANNEL_LOCAL_0X3, channelSuffix, "振动模式", NotificationManager.IMPORTANCE_HIGH);
        // 关闭铃声 关闭震动
        createLocalChannel(ApplicationBase.appContext, CHANNEL_LOCAL_0X4, channelSuffix, "安静模式", NotificationManager.IMPORTANCE_HIGH);

        // The version is saved only after all four channels have been created, so the next call
        // bumps from this value.
        saveChannelIdVersion(channelIdVersion);
    }

    /**
     * 打开应用的通知设置页面
     * @param context
     */
    public static void openNotificationSettings(Context context) {
        // A null context falls back to the application context; the intent is then chosen by SDK
        // level.
        if (null == context) context = ApplicationBase.appContext;
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Intent intent = new Intent();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ opens the app's notification settings screen, identified by
                // package.
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // Android 5.0 to 7.1 use the "app_package" and "app_uid" extras instead of the 8.0
                // extras.
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Android 4.4 opens the app details screen for a package: URI.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            // Below the oldest branch the intent has no action. Any exception from startActivity
            // is reported through BuglyHelper.reportThrowable, and control falls back to
            // DeviceInfoUtils.openAppDetailSettingsByVendor.
            context.startActivity(intent);
        } catch (Exception e) {
            BuglyHelper.reportThrowable(new Exception("直接打开通知设置页面 异常:" + e.getMessage()));
            // 打开应用的详细页面
            DeviceInfoUtils.openAppDetailSettingsByVendor(context);
        }
    }

    /**
     * 删除旧版本的消息通道
     * @param context
     */
    public static void deleteOldChatChannels(Context context) {
        // Deletes local channels from other layouts and keeps current ones:
        // "chat_local_0x2_3_v_0x_5" is removed and "chat_local_0x2_3_v_0x_6" is kept. Ids without
        // a local prefix are left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);
            List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
            if (null == notificationChannels) return;

            for (NotificationChannel channel : notificationChannels) {
                // nullToEmpty lets the startsWith checks run on a channel whose id is null.
                final String channelId = StringUtils2.nullToEmpty(channel.getId());
                if ((channelId.startsWith(CHANNEL_LOCAL_0X1)
                    || channelId.startsWith(CHANNEL_LOCAL_0X2)
                    || channelId.startsWith(CHANNEL_LOCAL_0X3)
                    || channelId.startsWith(CHANNEL_LOCAL_0X4))
                        && !channelId.endsWith(CHANNEL_VERSION_SEPARATOR + "6")) {
                    notificationManager.deleteNotificationChannel(channelId);
                }
            }
        }
    }

    /**
     * A stored "0" turns custom channels off. Otherwise they are on, except on ROM types
     * "sys_oppo" and "sys_miui"; any other stored value counts as on.
     */
    public static boolean isCustomNotificationEnabled() {
        // 配置是否自定义通道,
        String customNotificationOpen = PreferenceStore.getInstance().getStringValue("common_KEY_CUSTOM_NOTIFICATION_OPEN", "1");
        if ("0".equals(customNotificationOpen)) return false;

        String romType = RomDetector.getRomType();
        return !"sys_oppo".equals(romType) && !"sys_miui".equals(romType);
    }

    /**
     * 自定义通道
     * @param context
     * @param channelId
     * @param channelName
     * @param importance
     */
    public static void createChannel(Context context, String channelId, String channelName, int importance) {
        // Creates a chat channel with the given importance, lowered to default under
        // isHwImLocalPushEnabled; does nothing below Android 8.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);
            if (isHwImLocalPushEnabled()) importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            if (CHANNEL_CHAT_0X7.equals(channelId)) {
                mChannel.setSound(Uri.parse("android.resource://"+ ApplicationBase.appContext.getPackageName()+"/raw/" + R.raw.call_tips), null);
            } else if (CHANNEL_CHAT_0X9.equals(channelId)) {
                mChannel.setSound(null, null);
                mChannel.enableVibration(false);
                // getMethod throws when the platform has no setChannelType; the exception is
                // printed and the channel is still created with the settings above.
                try {
                    // 反射设置通道类型
                    Method methodSetType = NotificationChannel.class.getMethod("setChannelType",int.class);
                    methodSetType.invoke(mChannel, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 创建带版本后缀的本地通知通道，按模式配置铃声和震动
     * @param context
     * @param channelId
     * @param suffix
     * @param channelName
     * @param importance
     */
    public static void createLocalChannel(Context context, String channelId, String suffix, String channelName, int importance) {
        // Creates one mode channel under channelId + "_" + suffix, with importance lowered under
        // isHwImLocalPushEnabled; an unknown channelId keeps NotificationChannel's own sound and
        // vibration settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);
            if (isHwImLocalPushEnabled()) importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId+ "_" + suffix, channelName, importance);
            // Modes: 0X1 has sound and vibration, 0X2 sound only, 0X3 vibration only, 0X4 neither.
            // The pattern {100, 500} waits 100 ms, then vibrates 500 ms.
            switch (channelId) {
                case CHANNEL_LOCAL_0X1:
                    mChannel.setSound(Uri.parse("android.resource://"+ ApplicationBase.appContext.getPackageName()+"/raw/" + R.raw.chat_tip), null);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 500});
                    break;
                case CHANNEL_LOCAL_0X2:
                    mChannel.setSound(Uri.parse("android.resource://"+ ApplicationBase.appContext.getPackageName()+"/raw/" + R.raw.chat_tip), null);
                    mChannel.enableVibration(false);
                    break;
                case CHANNEL_LOCAL_0X3:
                    mChannel.setSound(null, null);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 500});
                    break;
                case CHANNEL_LOCAL_0X4:
                    mChannel.setSound(null, null);
                    mChannel.enableVibration(false);
                    break;
                default:
                    break;
            }

            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static boolean isChannelEnabled(Context context, String channelId) {
        NotificationChannel channel = getNotificationManager(context).getNotificationChannel(channelId);
        // This returns false if the channel has never been created.
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void openChannelSettings(Context context, String channelId) {
        NotificationChannel channel = getNotificationManager(context).getNotificationChannel(channelId);
        // Does nothing when the channel has not been created yet.
        if (null != channel) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            context.startActivity(intent);
        }
    }

    /**
     * 删除之前版本的本地通知通道
     * @param context
     */
    public static void deleteLocalChannels(Context context) {
        // Removes every local channel whatever its version, matched by the four prefixes;
        // createLocalChannels relies on this before recreating them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);
            List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
            if (null == notificationChannels) return;

            for (NotificationChannel channel : notificationChannels) {
                final String channelId = StringUtils2.nullToEmpty(channel.getId());
                if (channelId.startsWith(CHANNEL_LOCAL_0X1)
                        || channelId.startsWith(CHANNEL_LOCAL_0X2)
                        || channelId.startsWith(CHANNEL_LOCAL_0X3)
                        || channelId.startsWith(CHANNEL_LOCAL_0X4)) {
                    notificationManager.deleteNotificationChannel(channelId);
                }
            }
        }
    }

    /**
     * 取消来电通知并清理悬浮窗
     */
    public static void cancelChatNotifications() {
        // Undoes showIncomingCallNotification: cancels NOTIFY_ID_CALL, clears the PendingIntent it
        // gave CallFloatingHelper, then dismisses the floating views.
        getNotificationManager(ApplicationBase.appContext).cancel(NOTIFY_ID_CALL);

        CallFloatingHelper.getInstance().clearPendingIntent();
        FloatingWindowManager.getInstance().dismissFloatingViews();
    }

    /**
     * 展示来电通知
     */
    /** showIncomingCallNotification under the name CallManager uses. */
    public static void showCallNotification(Context context, Intent intent, String title, String description, String channelId) {
        showIncomingCallNotification(context, intent, title, description, channelId);
    }

    public static void showIncomingCallNotification(Context context, Intent intent, String title, String description, String channelId) {
        Logger2.log(TAG,"RensaVio-notificationQ");
        // The same PendingIntent is shared by the full-screen intent, the content intent and the
        // floating call helper.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCodeCounter.getAndIncrement(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Registered before any early return, so CallFloatingHelper holds the intent even when the
        // notification is suppressed further down.
        CallFloatingHelper.getInstance().setPendingIntent(pendingIntent);
        // Below Android 8.0 the sound and priority set here apply; on 8.0+ the channel created
        // further down decides them.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ms_logo40)
                .setContentTitle(title)
                .setContentText(description)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(pendingIntent, true)
                .setContentIntent(pendingIntent)  // Optional: set intent when the notification is tapped
                .setChannelId(channelId)
                .setSound(Uri.parse("android.resource://"+ApplicationBase.appContext.getPackageName()+"/" + R.raw.ring_tone))
                .setOngoing(true);
        // Ongoing and not auto-cancelled, so the call notification stays until NOTIFY_ID_CALL is
        // cancelled, for example by cancelChatNotifications.
        builder.setAutoCancel(false);

        if (isHwImLocalPushEnabled()) {
            builder.setCategory(getHwCategory(CATEGORY_CALL));
        }

        Notification notification = builder.build();

        // android11及以下持续响铃
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or the
            // user opens the shade.
            notification.flags |= Notification.FLAG_INSISTENT;
        }
        NotificationManager manager = getNotificationManager(ApplicationBase.appContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != manager) {
            // "chat_0x2" is deleted on every call before the channel for channelId is created.
            manager.deleteNotificationChannel("chat_0x2");

            // Importance drops to default under isHwImLocalPushEnabled, as in createChannel.
            int importance=NotificationManager.IMPORTANCE_HIGH;
            if (isHwImLocalPushEnabled()) {
                importance=NotificationManager.IMPORTANCE_DEFAULT;
            }
            NotificationChannel mChannel = new NotificationChannel(channelId, "陌生来电", importance);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .build();

            mChannel.setSound(
                    Uri.parse("android.resource://" + ApplicationBase.appContext.getPackageName() + "/" + R.raw.ring_tone),
                    audioAttributes
            );

            // 震动，android11及以下才震动
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                // Pattern {700, 250, 700, 250} waits 700 ms, vibrates 250, pauses 700, then
                // vibrates 250; {0} gives no vibration.
                mChannel.setVibrationPattern(new long[]{700, 250, 700, 250});
            } else {
                mChannel.setVibrationPattern(new long[]{0});
            }

            // If a channel with this id already exists, its existing sound and vibration stay in
            // effect.
            manager.createNotificationChannel(mChannel);
        }

        // Only when the stored switch is "1" (the default) and a notice setting exists with
        // voice_video_notice 0 does the method return without posting. The channel has already
        // been created and the PendingIntent registered by then.
        if ("1".equals(PreferenceStore.getInstance().getStringValue("common_key_show_voice_video_set", "1"))) {
            // 如果接收来电通知为false，不显示通知
            if (null != ChatCallbackRegistry.getInstance().getNoticeSetting()) {
                int voiceVideoNotice = ChatCallbackRegistry.getInstance().getNoticeSetting().voice_video_notice;
                if (voiceVideoNotice == 0) {
                    return;
                }
            }
        }

        // Posting under the fixed NOTIFY_ID_CALL replaces any earlier incoming-call notification.
        if (null != manager) {
            manager.notify(NOTIFY_ID_CALL, notification);
        }

    }

    /**
     * Posts an ongoing chat notification for targetUide under notifyId using the shared cached
     * builder; a null bitmap falls back to obdario_icon.
     */
    public static void showChatNotification(int notifyId, String desc, Bitmap bitmap, String targetUide) {
        if (null == chatNotificationBuilder)
            chatNotificationBuilder = new NotificationCompat.Builder(ApplicationBase.appContext, ChatCallbackRegistry.currentChannelId);
        chatNotificationBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        chatNotificationBuilder.setContentTitle("正在嗨聊中..");
        chatNotificationBuilder.setTicker("正在嗨聊中..");
        chatNotificationBuilder.setContentText(desc);

        Bitmap tempBitmap = bitmap;
        if (null == tempBitmap) {
            tempBitmap = BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), R.drawable.obdario_icon);
        }
        chatNotificationBuilder.setLargeIcon(tempBitmap);
        chatNotificationBuilder.setOngoing(true);
        chatNotificationBuilder.setAutoCancel(true);
        Intent intent = new Intent(ApplicationBase.appContext, NewChatActivity.class);
        intent.putExtra("userid", targetUide);
        // Request code 0 with FLAG_UPDATE_CURRENT means the latest targetUide overwrites the
        // userid extra of any earlier chat PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        chatNotificationBuilder.setContentIntent(pendingIntent);
        Notification notification = chatNotificationBuilder.build();
        // Assignment replaces every flag the builder set, including auto-cancel, and leaves only
        // FLAG_ONGOING_EVENT.
        notification.flags = NotificationCompat.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ms_logo40;
        getNotificationManager(ApplicationBase.appContext).notify(notifyId, notification);
    }


    /**
     * Returns the stored category under "common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + type, or the
     * paired DEFAULT_ constant when unset; for example, "im" gives "CATEGORY_MESSAGE" by default.
     * Null, empty or unknown types give "".
     */
    public static String getHwCategory(String categoryType) {

        String category = "";
        if (StringUtils2.isNotEmpty(categoryType)) {
            switch (categoryType) {
                case CATEGORY_IM:
                    category = PreferenceStore.getInstance().getStringValue("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + categoryType, DEFAULT_CATEGORY_MESSAGE);
                    break;
                case CATEGORY_SYS:
                    category = PreferenceStore.getInstance().getStringValue("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + categoryType, DEFAULT_CATEGORY_SOCIAL);
                    break;
                case CATEGORY_CALL:
                    category = PreferenceStore.getInstance().getStringValue("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + categoryType, DEFAULT_CATEGORY_CALL);
                    break;
                case CATEGORY_DOWNLOAD:
                    category = PreferenceStore.getInstance().getStringValue("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + categoryType, DEFAULT_CATEGORY_PROGRESS);
                    break;
                default:
                    break;
            }
        }

        return category;
    }

    public static boolean isHuawei() {
        return isEmuiDevice();
    }

    /** 重建本地通知通道 */
    public static void refreshChannels() {
        createLocalChannels();
    }

    // 是否是华为手机
    public static boolean isEmuiDevice() {
        return "sys_emui".equals(RomDetector.getRomType());
    }

    // 华为本地消息类型是否支持
    public static boolean isHwImLocalPushEnabled() {

        // False on any ROM type other than "sys_emui"; on that one the stored flag decides, on by
        // default ("1").
        if (!isEmuiDevice()) return false;

        String imLocalPushEnable = PreferenceStore.getInstance().getStringValue("common_KEY_HW_IM_LOCAL_PUSH", "1");
        return "1".equals(imLocalPushEnable);
    }

    /**
     * 根据配置展示常驻通知栏提示
     */
    public static void updatePermanentTipNotification() {
        // Starts the background service only on Android 8.0+, with MainTabActivity.instance set, a
        // non-blank user id and an AfterBean float setting present.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        
        if (null == MainTabActivity.instance) return;

        if (StringUtils2.isBlank(UserSession.getInstance().getUserId())) return;


        AfterBean.SettingFloatItem item = ApplicationBase.getAfterBean().getSetting_float_item();
        if (null == item) return;
        
        // The value "3" starts the service unconditionally; "0" or a blank value does nothing.
        if ("3".equals(item.getPermanent_tips_enable())) {
            startBackgroundService();
        } else if (!"0".equals(item.getPermanent_tips_enable()) && !StringUtils2.isBlank(item.getPermanent_tips_enable())) {
            // Any other value defers to the per-user preference "me_NOTICE_SETTING_USER_" +
            // userId, with enable passed as its second argument; enable is true only for "1".
            boolean enable = "1".equals(item.getPermanent_tips_enable());
            if (PreferenceStore.getInstance().getBoolean4("me_NOTICE_SETTING_USER_" + UserSession.getInstance().getUserId(), enable)) {
                startBackgroundService();
            }
        }
    }


    private static void startBackgroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 及以上
            // Starts the service only while the app is in the background; in the foreground the
            // call does nothing.
            boolean appInBackground = ActivityLifecycleManager.getInstance().isAppInBackground();
            if (appInBackground) {
                // running is set before the start request so stopBackgroundService knows there is
                // a service to stop.
                BackgroundNotificationService.running = true;
                Intent serviceIntent = new Intent(ApplicationBase.appContext, BackgroundNotificationService.class);
                ApplicationBase.appContext.startForegroundService(serviceIntent);
            }
        }

    }

    public static void stopBackgroundService() {
        // Relies on the running flag rather than asking the system, and clears it after the stop
        // request.
        if (BackgroundNotificationService.running) {
            Intent serviceIntent = new Intent(ApplicationBase.appContext, BackgroundNotificationService.class);
            ApplicationBase.appContext.stopService(serviceIntent);
            BackgroundNotificationService.running = false;
        }
    }
}
