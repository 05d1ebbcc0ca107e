/*
 * Runs as a started service that, on Android O and later, posts a silent foreground notification
 * for screen recording, then passes each start request on as a broadcast. The caller puts a uuid,
 * a result code and a data Intent in the start Intent. onStartCommand copies these three extras
 * unchanged into a liveScreenRecord broadcast, so any receiver of that action gets them. Binding
 * is not supported, because onBind returns null.
 */
package com.obdario.live.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.NotificationUtil;

public class RecordService extends Service {

    /**
     * True while screen capture runs: set when the service is asked to start, cleared by
     * RecordView when recording stops. Volatile so a write on one thread is seen by readers on
     * others.
     */
    public static volatile boolean isRunning;
    @Override
    public void onCreate() {
        super.onCreate();
        // Channels and this startForeground call exist only from API 26; on older versions the
        // service starts without a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // IMPORTANCE_NONE, the null sound and the disabled vibration keep the notification
            // silent.
            NotificationChannel notificationChannel = new NotificationChannel("screen_record_0x1", "屏幕录制", NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);//不震动
            //创建一个通知渠道
            if (service != null)
                service.createNotificationChannel(notificationChannel);
            // The builder uses the same channel id string, so the notification goes into the
            // silent channel created above.
            Notification.Builder notice = new Notification.Builder(this, "screen_record_0x1");
            notice
                    .setContentTitle("陌生正在录制屏幕")//设置标题
                    .setSmallIcon(R.drawable.ms_notice_logo);
            if (NotificationUtil.isHwImLocalPushEnabled()) {
                notice.setCategory(NotificationUtil.getHwCategory("sys"));
            }
            startForeground(0x186A9, notice.build());

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system redelivers a null intent when it restarts the service, which the default
        // sticky return allows; no broadcast is sent in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String uuId = intent.getStringExtra("uuid");
        // A missing resultCode becomes -1 in the broadcast.
        int resultCode = intent.getIntExtra("resultCode", -1);
        Intent data=intent.getParcelableExtra("data");
        Intent intentRecord = new Intent();
        //设置广播过滤器
        intentRecord.setAction(BroadcastActions.liveScreenRecord);
        //放入数据
        intentRecord.putExtra("uuid", uuId);
        intentRecord.putExtra("resultCode", resultCode);
        intentRecord.putExtra("data", data);
        //发送广播
        sendBroadcast(intentRecord);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
}
