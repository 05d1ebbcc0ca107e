/*
 * Keeps the app running as a foreground service with a silent notification on Android O and later.
 * onCreate creates a high-importance channel with sound and vibration turned off, then builds a
 * notification on that channel. Tapping the notification opens AppTagActivity, and its text comes
 * from the app's float-item settings. On older versions onCreate only logs, and the service cannot
 * be bound.
 */
package com.obdario.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.AppTagActivity;

import java.util.UUID;

public class BackgroundNotificationService extends Service {
    public static boolean running = false;

    @Override
    public void onCreate() {
        super.onCreate();
        String LOG_TAG = "";
        Logger2.debug(LOG_TAG + "");

        // Notification channels and the Notification.Builder(context, channelId) constructor exist
        // only from API 26, so below that the service is never promoted to foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("msg_common_service", "消息服务", NotificationManager.IMPORTANCE_HIGH);
            // A null sound and disabled vibration keep this IMPORTANCE_HIGH channel quiet while it
            // still ranks high.
            mChannel.setSound(null, null);
            mChannel.enableVibration(false);
            if (mManager != null) {
                mManager.createNotificationChannel(mChannel);
            }

            Intent intent = new Intent(this, AppTagActivity.class);
            intent.putExtra("common_key_tag", "");
            // Each creation draws a fresh request code, which makes this PendingIntent unlikely to
            // match an existing one for the same activity; FLAG_UPDATE_CURRENT replaces the extras
            // if one does match.
            int requestCode = Math.abs(UUID.randomUUID().hashCode());
            PendingIntent pIntent = PendingIntent.getActivity(ApplicationBase.instance, requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // When the settings have no float item, or its tips text is null, the notification
            // text falls back to an empty string.
            String content = ApplicationBase.getAfterBean().getSetting_float_item() != null ? StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getSetting_float_item().getPermanent_tips_text()) : "";
            // The channel id must match the channel created above or the notification is not shown
            // on API 26+.
            Notification.Builder builder = new Notification.Builder(this, "msg_common_service")
                    .setContentTitle("陌生")
                    .setContentText(content)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.ms_notice_logo);
            Notification notification = builder.build();
            startForeground(100008, notification);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService callers receive no binder; the service is only meant to
        // be started.
        return null;
    }
}
