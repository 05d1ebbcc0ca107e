/*
 * Runs a video call as a foreground service that keeps a draggable floating mini-window over other
 * apps, and reacts to call-state broadcasts, EventBus keyed events and RxBus2 messages.
 * onStartCommand sets everything up once per run, guarded by the static isServiceRunning flag: it
 * reads the call operation, starts ringing for "top" calls, builds the window params, subscribes
 * to RxBus2, and registers the broadcast receiver, the gift callback and EventBus. The call data
 * itself lives in the ChatCallVideoManager singleton, which each handler reads through
 * getCurrentCallBean. handleFinish is the common exit. With false it records the helper's recent
 * message, cancels the timer and stops the service, whose onDestroy unregisters everything and
 * resets the shared state. With true it only stops the alert, timer and overlay, as
 * openCallActivity does when the full call page takes over.
 */
package com.obdario.common.service;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.VideoCallBean;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.data.bean.VideoCameraStatusBean;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.listener.FinishCallback;
import com.obdario.chat.manager.CallStateManager;
import com.obdario.chat.message.FloatingWindowManager;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.chat.view.FloatingVideoChatView;
import com.obdario.chat.view.VideoCallView;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.LiveGiftCallback;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频通话 服务类
 */
@EventRegister
public class VideoChatService extends Service {

    /**
     * Log tag used by every Logger2 and AppLogs call in this service except the final onDestroy
     * log line.
     */
    public static final String TAG = "ChatCallVideoService";

    /**
     * Type codes for EventMsg on the RxBus2 channel keyed by this class's name, which
     * subscribeEvents switches on; this class itself posts EVENT_NO_MONEY and EVENT_OPEN_CALL_PAGE
     * from onMessageEvent.
     */
    public static final int EVENT_TIME_UPDATE = 10001;
    public static final int EVENT_NO_MONEY = 10002;
    public static final int EVENT_CLOSE_FLOATING = 10003;
    public static final int EVENT_SHOW_FLOATING = 10004;
    public static final int EVENT_FINISH = 10005;
    public static final int EVENT_UPDATE_NOTIFICATION = 10006;
    public static final int EVENT_OPEN_CALL_PAGE = 10007;

    /**
     * Static so other code can see whether a call service is live; set on the first onStartCommand
     * that carries an intent, read by onMessageEvent, and cleared at the end of onDestroy so a
     * later start initialises again.
     */
    public static boolean isServiceRunning;

    /**
     * Public static call-state string; within this service it is only ever written with "0", in
     * onDestroy.
     */
    public static String callState = "0";

    /**
     * Latest no-balance payload, filled by EVENT_NO_MONEY or EVENT_OPEN_CALL_PAGE and read by
     * openCallActivity to decide whether the call page still gets a countdown; handleFinish clears
     * it.
     */
    private TalkTimeResult.NoMoneyData noMoneyData;
    /**
     * 无币弹窗对象
     */
    private AVChatNoMoneyDialog noMoneyDialog;
    /**
     * Both are created in initWindowParams; the one layoutParams object is shared by
     * showFloatingView, the drag listener and the snap animation, each of which rewrites its x or
     * y.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Kept so onDestroy can unregister it from RxBus2 under the same class-name key used to
     * observe it.
     */
    private Observable<EventMsg> eventSubscription;
    /**
     * The current overlay view; showFloatingView replaces it with a new instance each time, and
     * removal from the window does not set it back to null.
     */
    private FloatingVideoChatView floatingView;
    /**
     * Read from the KEY_CALL_OPERATE extra; only the value "top" turns on the ringtone and
     * vibration, and only then do stopCallAlert and handleFinish stop them.
     */
    private String callOperate;
    /**
     * Bound to the main looper so RxBus2 callbacks, whatever thread delivers them, can post view
     * updates safely.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private NotificationChannel notificationChannel;
    /**
     * Bound to the looper of the thread that constructs the service; used only to schedule and
     * cancel hideGiftTask.
     */
    private Handler delayHandler = new Handler();
    /**
     * Pixel sizes from 15dp and 7dp: marginLarge is the gap kept from the side edge when the
     * overlay snaps, and marginSmall is the corner radius when the remote view config is on.
     */
    private int marginLarge = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15.0F);
    private int marginSmall = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 7.0F);
    /**
     * Fetched only for "top" calls in initCallState, so vibrate and cancelVibrator do nothing for
     * other calls.
     */
    private Vibrator vibrator = null;
    /**
     * Captured in initCallState and sent to NewChatActivity's RxBus2 channel in onDestroy.
     */
    private String callingUserId = "";

    /**
     * 定时隐藏礼物
     */
    private HideGiftTask hideGiftTask = new HideGiftTask();

    /**
     * Set once showFloatingView has tried to attach the view; the next show removes the old view
     * first, and handleFinish resets it.
     */
    private boolean floatingShown = false;

    /**
     * 接收通话状态
     */
    private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        // Acts only on the callingState action and ignores all broadcasts while
        // ChatCallVideoManager reports the video chat page in the foreground.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();

            if (BroadcastActions.callingState.equals(action)) {
                if (ChatCallVideoManager.isVideoChatForeground()) {
                    return;
                }
                // A missing extra defaults to 0, which falls into the first case and finishes the
                // call.
                int status = intent.getIntExtra("calling_state", 0);
                AppLogs.logWarningWithTag(TAG, "收到视频通话状态：" + status);
                // Most branches first notify the call helper when one exists and then end the
                // service with handleFinish(false). Cases 1, 7 and 9 only mark the call connected
                // and never finish; 3 finishes only when voip_switch is not 1; 8 and 10 finish
                // only when the manager is not waiting; 101 and unlisted codes are ignored.
                switch (status) {
                    case 0:
                        handleFinish(false);
                        break;
                    case 1:
                        ChatCallVideoManager.getInstance().setConnected(true);
                        if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            ChatCallVideoManager.getInstance().getCallHelper().sendCallSignal();
                        }
                        break;
                    case 3:
                        if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            ChatCallVideoManager.getInstance().getCallHelper().onOffline();
                        }
                        // With no current bean, status 3 only reports offline and the service
                        // keeps running; with a bean, only voip_switch equal to 1 keeps the call
                        // alive.
                        if (getCurrentCallBean() != null && getCurrentCallBean().getVoip_switch() != 1) {
                            handleFinish(false);
                        }
                        break;
                    case 4:
                    case 5:
                        if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            ChatCallVideoManager.getInstance().getCallHelper().onBusy();
                        }
                        handleFinish(false);
                        break;
                    case 6:
                    case 607:
                        if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            ChatCallVideoManager.getInstance().getCallHelper().rejectCall(false);
                        }
                        handleFinish(false);
                        break;
                    case 7:
                        ChatCallVideoManager.getInstance().setConnected(true);
                        break;
                    case 8:
                        if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            ChatCallVideoManager.getInstance().getCallHelper().onUnAnswer();
                        }
                        // While the manager is still waiting, the service and its overlay stay up
                        // after the unanswered notice.
                        if (!ChatCallVideoManager.getInstance().isWaiting()) {
                            handleFinish(false);
                        }
                        break;
                    case 9:
                        ChatCallVideoManager.getInstance().setConnected(true);
                        // Marks the bean as calling, silences the ringtone and the
                        // DorrerelInterface voice, sends chat_EVENT_CODE_001, posts the helper's
                        // recent message, then switches the mini window to its waiting or live
                        // state through updateSmallViewState.
                        if (getVideoCallBean() != null) {
                            getVideoCallBean().setCalling(true);
                        }

                        SoundPlayer.stopPlayback(getApplicationContext());
                        DorrerelInterface.stopVoice(2);
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_001", 0));

                        if (ChatCallVideoManager.getInstance().getCallHelper() != null && ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            RecentMessage message = ChatCallVideoManager.getInstance().getCallHelper().getRecentMessage();
                            if (message != null) {
                                RecentMessagePoster.postRecentMessage(message);
                            }
                        }

                        updateSmallViewState();
                        break;
                    case 10:
                        // Chooses what the helper records from the bean's phase. An active call
                        // hangs up with its elapsed time text, using "00:00" when none was
                        // recorded, and only if the helper has a non-empty call id. An outgoing
                        // call that never connected is reported unanswered. Anything else just
                        // refreshes the message.
                        if (getVideoCallBean().isCalling()) {
                            if (ChatCallVideoManager.getInstance().getCallHelper() != null
                                    && StringUtils2.isNotEmpty(ChatCallVideoManager.getInstance().getCallHelper().getCallId())) {
                                ChatCallVideoManager.getInstance().getCallHelper().hangUp(
                                        TextUtils.isEmpty(getVideoCallBean().getTimeStr()) ? "00:00" : getVideoCallBean().getTimeStr());
                            }
                        } else if (getVideoCallBean().isCallOut()) {
                            if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                                ChatCallVideoManager.getInstance().getCallHelper().onUnAnswer();
                            }
                        } else if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            ChatCallVideoManager.getInstance().getCallHelper().refreshMessage();
                        }
                        if (!ChatCallVideoManager.getInstance().isWaiting()) {
                            handleFinish(false);
                        }
                        break;
                    case 11:
                        if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            ChatCallVideoManager.getInstance().getCallHelper().cancelCallOut(false);
                        }
                        handleFinish(false);
                        break;
                    case 101:
                        break;
                    case 619:
                        if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            ChatCallVideoManager.getInstance().getCallHelper().cancelCallOut(false);
                        }
                        // Like case 11, but it also sends EVENT_CODE_0103, the same key the
                        // no-money dialog's onFinish sends.
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0103"));
                        handleFinish(false);
                        break;
                    case 622:
                        if (ChatCallVideoManager.getInstance().getCallHelper() != null) {
                            ChatCallVideoManager.getInstance().getCallHelper().onNotDisturb();
                        }
                        handleFinish(false);
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * 结束当前整个通话
     */
    public void handleFinish(boolean toOtherActivity) {
        // toOtherActivity true means the full call page is taking over: only the alert, the
        // overlay and the running timer are stopped. false also posts the helper's recent message,
        // cancels the timer, runs ensureCallerCached and stops the service, which leads to
        // onDestroy.
        Logger2.log(TAG, "handleFinish : " + toOtherActivity);
        if (!toOtherActivity && ChatCallVideoManager.getInstance().getCallHelper() != null) {
            RecentMessage message = ChatCallVideoManager.getInstance().getCallHelper().getRecentMessage();
            if (message != null) {
                RecentMessagePoster.postRecentMessage(message);
                // The unread-count refresh broadcast goes out only when the bean exists and is not
                // marked as calling.
                if (getCurrentCallBean() != null && !getCurrentCallBean().isCalling()) {
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                }
            }
        }

        // Ringing and vibration are started only for "top" calls, so only those need stopping
        // here.
        if ("top".equals(callOperate)) {
            SoundPlayer.stopPlayback(this);
            cancelVibrator();
        }
        if (floatingView != null) {
            floatingView.hideVideoRoot();
        }
        // stopTimer runs on both paths, while cancelTimer below runs only when the call ends for
        // good.
        AVChatManager.getInstance().getCallTimer().stopTimer();
        // 悬浮挂件隐藏
        try {
            // removeView throws when the view is not attached, for example after an earlier
            // finish; the exception is ignored so the remaining cleanup still runs.
            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
        } catch (Exception e) {
        }
        floatingShown = false;

        // Dropping the pending payload keeps a later openCallActivity from attaching an old
        // countdown.
        noMoneyData = null;

        if (!toOtherActivity) {
            AVChatManager.getInstance().getCallTimer().cancelTimer();
            // Must run before stopSelf, because onDestroy resets ChatCallVideoManager and this
            // reads its user info, helper and bean.
            ensureCallerCached();
            stopSelf();
        }
    }


    /**
     * Needs user info with a non-blank user id. For a call from matching whose helper has no
     * record yet, it clears the helper's data with the peer callback's duration, or 0 without a
     * peer callback. If the local recent-message table for the current user has no row for that
     * peer, it sends EVENT_CODE_0059 with the peer id.
     */
    private void ensureCallerCached() {
        MsUserInfoBean userInfo = ChatCallVideoManager.getInstance().getUserInfo();
        if (userInfo != null && !StringUtils2.isBlank(userInfo.getUserid())) {
            if (ChatCallVideoManager.getInstance().getCallHelper() != null && getCurrentCallBean().isFromMatch() && !ChatCallVideoManager.getInstance().getCallHelper().hasRecord()) {
                int time = (ChatCallVideoManager.getInstance().getPeerCallback() != null ? ChatCallVideoManager.getInstance().getPeerCallback().duration : 0);

                ChatCallVideoManager.getInstance().getCallHelper().clearData(time);

                RecentMessage message = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).findByUserid(userInfo.getUserid());
                if (message == null) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0059", userInfo.getUserid()));
                }
            }
        }
    }

    /**
     * 停止响铃和震动
     */
    private void stopCallAlert() {
        // Returns early unless callOperate is "top", the only case in which initCallState started
        // ringing and vibration.
        if (!"top".equals(callOperate)) {
            return;
        }

        SoundPlayer.stopPlayback(VideoChatService.this);
        cancelVibrator();
    }


    /**
     * Falls back from remark to nickname to a fixed placeholder string, so it never returns null;
     * used as the notification title both in onCreate and on EVENT_UPDATE_NOTIFICATION.
     */
    @NonNull
    private String getCallerName() {
        UserInfo user = ChatCallVideoManager.getInstance().getUserInfo();

        if (user != null) {
            if (StringUtils2.isNotEmpty(user.getRemark())) {
                return user.getRemark();
            }
            if (StringUtils2.isNotEmpty(user.getNickname())) {
                return user.getNickname();
            }
        }
        return "陌生";
    }



    /**
     * Rebuilds the overlay from scratch: it removes any view shown before, creates a new
     * FloatingVideoChatView, sets its waiting or live state, places it near the right edge, adds
     * it, and then attaches drag handling and corner clipping. An addView failure is ignored, and
     * floatingShown is still set to true.
     */
    private void showFloatingView() {
        if (floatingShown) {
            try {
                if (floatingView != null) {
                    windowManager.removeView(floatingView);
                }
            } catch (Exception e) {
            }
        }
        floatingView = new FloatingVideoChatView(getApplicationContext());
        updateSmallViewState();
        //默认调整到最右边
        layoutParams.x = CommonUtils.getScreenWidthPixels() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 86.0F) - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15.0F);
        // Worked example for the x set just above: on a 1080px-wide screen at density 3, x = 1080
        // - 258 - 45 = 777 and y = 300, which leaves 86dp plus 15dp between the window's left edge
        // and the screen's right edge.
        layoutParams.y = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 100.0F);
        try {
            windowManager.addView(floatingView, layoutParams);
        } catch (Exception e) {
        }

        floatingView.setOnTouchListener(new FloatingTouchListener());
        // Must come after the new view is assigned, because updateRemoteViewClip applies the
        // outline to floatingView.
        updateRemoteViewClip();

        floatingShown = true;
    }

    /**
     * Builds the overlay params once per service run. The window type is chosen by API level
     * (TYPE_APPLICATION_OVERLAY from O, TYPE_PHONE before). The window is not focusable and not
     * touch-modal, so touches outside it reach whatever is below. Top-left gravity makes x and y
     * offsets from the screen's top-left corner.
     */
    public void initWindowParams() {

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = (WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            layoutParams.type = (WindowManager.LayoutParams.TYPE_PHONE);
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //默认调整到最右边
        layoutParams.x = CommonUtils.getRealScreenWidth() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 86.0F) - marginLarge;
        // These starting coordinates are overwritten in showFloatingView, which measures the width
        // with getScreenWidthPixels instead of getRealScreenWidth.
        layoutParams.y = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 100.0F);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder, and its getService gives in-process clients this
        // same service instance.
        return new LocalBinder();
    }

    /**
     * Both accessors return the ChatCallVideoManager bean, and the service keeps no copy of its
     * own, so the result reflects whatever the manager holds at the moment of the call and may be
     * null.
     */
    public VideoCallBean getVideoCallBean() {
        return ChatCallVideoManager.getInstance().getCallBean();
    }

    private VideoCallBean getCurrentCallBean() {
        return ChatCallVideoManager.getInstance().getCallBean();
    }

    public class LocalBinder extends Binder {
        public VideoChatService getService() {
            return VideoChatService.this;
        }
    }

    /**
     * On API 26 and later, creates a silent, non-vibrating, low-importance channel and moves the
     * service to the foreground with a notification whose tap broadcasts videoCallPage. Below O,
     * no notification is posted and notificationManager stays null, so EVENT_UPDATE_NOTIFICATION
     * then does nothing.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationChannel = new NotificationChannel("video_common_service", "消息服务", NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Intent intent = new Intent();
            intent.setAction(BroadcastActions.videoCallPage);
            // A random request code gives this PendingIntent its own slot, so FLAG_UPDATE_CURRENT
            // does not overwrite another pending broadcast with the same action.
            int requestCode = Math.abs(UUID.randomUUID().hashCode());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationBase.instance, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder = new Notification.Builder(this, "video_common_service")
                    .setContentTitle(getCallerName())
                    .setContentText("视频通话中，轻击以继续")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ms_notice_logo);

            if (NotificationUtil.isHwImLocalPushEnabled()) {
                notificationBuilder.setCategory(NotificationUtil.getHwCategory("sys"));
            }

            Notification notification = notificationBuilder.build();
            // The same id is used by notify in EVENT_UPDATE_NOTIFICATION, so that update replaces
            // this foreground notification instead of adding a second one.
            startForeground(100010, notification);
        }



    }

    @Override
    public void onDestroy() {
        // Undoes what onStartCommand set up: the receiver, the RxBus2 observer, EventBus, the
        // no-money dialog and the overlay. It then resets the manager, dismisses other floating
        // windows, clears the started flag, stops any alert, posts EventMsg type 1 with
        // callingUserId to NewChatActivity's channel, and clears both static fields.
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver was never registered, which happens when
            // the service ran without a start intent; the exception is ignored.
            unregisterReceiver(callStateReceiver);
        } catch (Exception ignore) {

        }

        if (eventSubscription != null) {
            RxBus2.getInstance().unregister(VideoChatService.class.getName(), eventSubscription);
        }


        try {
            if (this.getClass().isAnnotationPresent(EventRegister.class)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("音视频通话", "视频服务销毁时EventBus注销异常 : " + e.getLocalizedMessage());
        }
        if (noMoneyDialog != null) {
            noMoneyDialog.dismiss();
            noMoneyDialog = null;
        }


        try {
            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
        } catch (Exception e) {
        }

        ChatCallVideoManager.getInstance().reset();

        FloatingWindowManager.getInstance().dismissFloatingViews();

        ChatCallVideoManager.getInstance().setStarted(false);

        stopCallAlert();

        RxBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg(1, callingUserId));

        // Cleared near the end, so a new start command arriving afterwards runs the full
        // initialisation again.
        isServiceRunning = false;
        callState = "0";

        AppLogs.logWarningWithTag("Alex", "service_onDestroy");
    }

    /**
     * EventBus delivers this on the main thread. EVENT_CODE_0101 shows or hands off the no-balance
     * dialog, 0102 dismisses it, 0182 stops the ringing, and chat_EVENT_CODE_051 updates the
     * remote camera mask for the current room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final KeyedValue<Object> event) {

        if ("EVENT_CODE_0101".equals(event.getKey())) {
            // The no-balance flow only runs for outgoing calls, only when the call page is not in
            // the foreground, and only when the value really is a NoMoneyData.
            if (getCurrentCallBean() == null || !getCurrentCallBean().isCallOut()) {
                return;
            }

            if (ChatCallVideoManager.isVideoChatForeground()) {
                return;
            }
            if (!(event.getValue() instanceof TalkTimeResult.NoMoneyData)) {
                return;
            }
            final TalkTimeResult.NoMoneyData noMoneyData = (TalkTimeResult.NoMoneyData) event.getValue();

            // 不能重复弹
            if (ChatCallVideoManager.getInstance().getNoMoneyDialog() != null && ChatCallVideoManager.getInstance().getNoMoneyDialog().isShowing()) {
                return;
            }

            // If the app is in the background during a running call, no dialog is built here.
            // Instead the deadline is stamped and EVENT_OPEN_CALL_PAGE is posted, so
            // openCallActivity opens the call page carrying the data.
            if (CommonUtils.isInVideoCall() && isServiceRunning && ActivityLifecycleManager.getInstance().isAppInBackground()) {
                // Worked example: countdown_time "30" received at time T gives endTime T + 30000
                // ms; openCallActivity and updateNoMoneyCountdown later work out the remaining
                // time from this absolute deadline.
                noMoneyData.setEndTime(System.currentTimeMillis() + StringUtil.parseInt(noMoneyData.getCountdown_time()) * 1000L);
                RxBus2.getInstance().post(VideoChatService.class.getName(), new EventMsg(EVENT_OPEN_CALL_PAGE, noMoneyData));
                return;
            }

            if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() == null || ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() == null) {
                return;
            }
            Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();

            // When the service is not running, the dialog is built on the current activity and the
            // data is stored on the bean without an RxBus2 post. When it is running and the app is
            // in the foreground, EVENT_NO_MONEY is also posted, so the noMoneyData field is filled
            // as well.
            if (CommonUtils.isInVideoCall()) {

                if (!isServiceRunning) {
                    noMoneyDialog = new AVChatNoMoneyDialog((Context) ActivityLifecycleManager.getInstance().getCurrentActivityRef().get());
                    noMoneyData.setEndTime(System.currentTimeMillis() + StringUtil.parseInt(noMoneyData.getCountdown_time()) * 1000L);

                    if (getCurrentCallBean() != null) {
                        getCurrentCallBean().setNoMoneyData(noMoneyData);
                    }

                } else if (!ActivityLifecycleManager.getInstance().isAppInBackground()) {
                    noMoneyDialog = new AVChatNoMoneyDialog(activity);
                    noMoneyData.setEndTime(System.currentTimeMillis() + StringUtil.parseInt(noMoneyData.getCountdown_time()) * 1000L);
                    if (getCurrentCallBean() != null) {
                        getCurrentCallBean().setNoMoneyData(noMoneyData);
                    }
                    RxBus2.getInstance().post(VideoChatService.class.getName(), new EventMsg(EVENT_NO_MONEY, noMoneyData));
                }


                // The dialog is set up from the countdown in seconds and then corrected from the
                // absolute endTime. Its execute callback sends EVENT_CODE_0105 with the data, and
                // onFinish sends EVENT_CODE_0103 and ends the call through DorrerelInterface.
                if (noMoneyDialog != null) {
                    noMoneyDialog.setupDialog(noMoneyData.getPopup_conf(), noMoneyData.getMsg(), noMoneyData.getButton_text(), StringUtil.parseInt(noMoneyData.getCountdown_time()), noMoneyData.getNew_charge_popup(), noMoneyData.getTime_text());
                    noMoneyDialog.setCallback(new FinishCallback() {
                        @Override
                        public void execute() {
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0105", noMoneyData));
                        }

                        @Override
                        public void onFinish() {
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0103"));
                            DorrerelInterface.endCall(2);
                        }
                    });
                    noMoneyDialog.show();

                    long endTime = noMoneyData.getEndTime();
                    noMoneyDialog.updateCountdown(endTime - System.currentTimeMillis());
                }

                // Registering the dialog on the manager is what lets the is-showing check above
                // block a second dialog next time.
                if (noMoneyDialog != null) {
                    ChatCallVideoManager.getInstance().setNoMoneyDialog(noMoneyDialog);
                }
            }
        } else if ("EVENT_CODE_0102".equals(event.getKey())) {
            // openCallActivity sends this key too, so opening the call page also closes the
            // service's dialog.
            if (noMoneyDialog != null) {
                noMoneyDialog.dismiss();
            }
        } else if ("EVENT_CODE_0182".equals(event.getKey())) {
            stopCallAlert();
        } else if ("chat_EVENT_CODE_051".equals(event.getKey()) && event.getValue() instanceof VideoCameraStatusBean) {
            VideoCameraStatusBean videoCameraStatusBean = (VideoCameraStatusBean) event.getValue();
            // A null room id is compared as an empty string, so events for other rooms are
            // ignored; otherwise the static VideoCallView.otherMaskShow flag is set and the mini
            // window refreshes its visibility.
            if (StringUtils2.nullToEmpty(AVChatManager.getInstance().getRoomId()).equals(videoCameraStatusBean.getRoom_id())) {
                VideoCallView.otherMaskShow = videoCameraStatusBean.getCamera_status();
                if (floatingView != null) {
                    floatingView.refreshVisibility();
                }
            }
        }
    }

    /**
     * Reads the manager's call bean without a null check, so a bean must be set before the service
     * is started. pauseCallTimeout runs for every call operation.
     */
    private void initCallState() {
        this.callingUserId = ChatCallVideoManager.getInstance().getCallBean().getCallingUserid();
        if ("top".equals(callOperate)) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            // Starts the DorrerelInterface voice only for "top" calls, together with the vibration
            // below; stopCallAlert and handleFinish stop them again.
            DorrerelInterface.playVoice(2, false, true);

            vibrate();
        }

        AVChatManager.getInstance().pauseCallTimeout();
    }

    private void cancelVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private void vibrate() {
        if (vibrator != null) {
            // The first value is the delay before vibrating, so this waits 700 ms, buzzes 250 ms,
            // waits 700 ms and buzzes 250 ms; repeat index 0 loops the whole pattern until
            // cancelVibrator.
            long[] pattern = {700, 250, 700, 250};
            vibrator.vibrate(pattern, 0);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Initialises only when the service is not yet running and the intent is non-null; a
        // repeated start or a restart with a null intent just falls through to the default return.
        Logger2.log(TAG, "onStartCommand ： " + isServiceRunning);

        if (!isServiceRunning && intent != null) {

            isServiceRunning = true;

            // Must be read before initCallState, which decides on ringing and vibration from this
            // value.
            this.callOperate = intent.getStringExtra("KEY_CALL_OPERATE");

            initCallState();

            initWindowParams();
            subscribeEvents();
            registerCallReceiver();

            registerGiftListener();

            try {

                if (this.getClass().isAnnotationPresent(EventRegister.class)) {
                    EventBus.getDefault().register(this);
                }

            } catch (Exception e) {
                BuglyHelper.reportHint("音视频通话", "视频服务初始化时EventBus注册异常 : " + e.getLocalizedMessage());
            }


            // When the bean's non-empty callId equals CallStateManager's user tag, the service
            // stops right after initialising.
            if (getCurrentCallBean() != null) {
                if (StringUtils2.isNotEmpty(getCurrentCallBean().getCallId()) && TextUtils.equals(getCurrentCallBean().getCallId(), CallStateManager.getInstance().getUserTag())
                ) {
                    stopSelf();
                }
            }
        }

        // The default Service result asks the system to restart the service after it is killed,
        // and the intent null check above skips setup on such a restart.
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Drags the overlay by raw screen deltas. On release, a press of 150 ms or less counts as a
     * tap that opens the call page; a longer press snaps the window to the nearer side edge.
     */
    private class FloatingTouchListener implements View.OnTouchListener {
        private int lastX, lastY;
        private long downTime, upTime;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    //获取相对屏幕的坐标，即以屏幕左上角为原点
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Each move adds the delta since the previous event, so the window follows the
                    // finger without jumping to the touch point. Example: a finger moving from raw
                    // x 500 to 520 moves the window from x 777 to 797.
                    int movedX = nowX - lastX;
                    int movedY = nowY - lastY;
                    lastX = nowX;
                    lastY = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;

                    try {
                        windowManager.updateViewLayout(view, layoutParams);
                    } catch (Exception e) {
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // 按下时间很短时视为点击，否则贴边
                    if (upTime - downTime <= 150) {
                        openCallActivity();
                    } else {
                        if (windowManager != null && floatingView != null) {
                            int xtemp = layoutParams.x;
                            // The window's left x is compared with half the screen width. On a
                            // 1080px screen, a release at x 600 snaps to 1080 - viewWidth -
                            // marginLarge, and a release at x 300 snaps to marginLarge.
                            if (CommonUtils.getScreenWidthPixels() / 2 < xtemp) {
                                animateFloatingX(floatingView, layoutParams.x, CommonUtils.getScreenWidthPixels() - floatingView.getWidth() - marginLarge);
                            } else {
                                animateFloatingX(floatingView, layoutParams.x, marginLarge);
                            }
                        }
                    }

                    break;
            }
            return false;
        }
    }

    /**
     * 注册礼物监听
     */
    private void registerGiftListener() {
        // Replaces any callback already on the manager; only onGiftReceived and onEnd do anything
        // here.
        ChatCallVideoManager.getInstance().setCallback(new LiveGiftCallback() {
            @Override
            public void onGiftReceived(LiveGift gift) {
                // Cancels a pending hide first, so back-to-back gifts each keep the banner up for
                // a full 4 s.
                delayHandler.removeCallbacks(hideGiftTask);

                ChatCallVideoManager.getInstance().setLiveGift(gift);

                if (gift != null) {
                    int dial_num = StringUtil.parseInt(gift.getGiftNum());
                    int giftcount = StringUtil.parseInt(gift.getGiftCount());

                    // The count shown depends on the gift's version. If compareVersion with
                    // "3.7.2" is 0 or more, dial_num is shown when it is at least 10, with 10 to
                    // 187 shown as 1, otherwise giftcount. For older or empty versions, giftcount
                    // - dial_num + 1 is shown when dial_num is above 1. Examples: new version with
                    // num 50 shows 1, num 188 shows 188, num 5 with count 7 shows 7; old version
                    // with num 3 and count 10 shows 8.
                    int result = -1;
                    if (!StringUtil.isEmptyValue(gift.getVersion())) {
                        result = DeviceInfoUtils.compareVersion(gift.getVersion(), "3.7.2");
                    }
                    if (result >= 0) {
                        if (dial_num >= 10) {
                            if (dial_num < 188) {
                                dial_num = 1;
                            }
                            showGift(gift, dial_num);

                        } else {
                            showGift(gift, giftcount);
                        }
                    } else {
                        if (dial_num > 1) {
                            showGift(gift, giftcount - dial_num + 1);
                        } else {
                            showGift(gift, giftcount);
                        }
                    }


                }
            }

            // Only refreshes the mini window's visibility; the gift view itself is hidden by
            // HideGiftTask.
            @Override
            public void onEnd() {
                if (floatingView != null) {
                    floatingView.refreshVisibility();
                }
            }

            @Override
            public void onTextReceived(String text) {

            }

            @Override
            public void onClear() {

            }

            @Override
            public void onFlag(boolean visibility) {

            }

            @Override
            public void onFlags(boolean all, boolean low) {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }
        });
    }

    /**
     * 在悬浮窗显示礼物
     */
    private void showGift(LiveGift gift, int dial_num) {
        // Shows the gift only while the manager's alerted flag is set. setStarted mirrors whether
        // a gift is on screen: true here, false when nothing can be shown, and cleared by
        // HideGiftTask after 4 s.
        if (floatingView != null) {
            if (ChatCallVideoManager.getInstance().isAlerted()) {
                floatingView.getVideoSmallGiftView().setVisibility(View.VISIBLE);
                ChatCallVideoManager.getInstance().setStarted(true);
                floatingView.getVideoSmallGiftView().showGift(gift, dial_num + "");
                delayHandler.postDelayed(hideGiftTask, 4 * 1000);
            } else {
                ChatCallVideoManager.getInstance().setStarted(false);
                floatingView.getVideoSmallGiftView().setVisibility(View.GONE);
            }
        } else {
            ChatCallVideoManager.getInstance().setStarted(false);
        }
    }

    private void registerCallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.callingState);
        // From API 33 the export flag is passed explicitly, and RECEIVER_NOT_EXPORTED accepts
        // callingState only from broadcasts sent within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callStateReceiver, filter);
        }
    }


    private void subscribeEvents() {
        // Observes the RxBus2 channel keyed by this class's name, the same key this class posts to
        // and onDestroy unregisters.
        eventSubscription = RxBus2.getInstance().observe(VideoChatService.class.getName());
        eventSubscription.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull final EventMsg eventMsg) {
                int type = eventMsg.getType();
                Logger2.log(TAG, "type:" + type);
                switch (type) {
                    case EVENT_TIME_UPDATE:
                        try {
                            // Copies the timer text into the bean and into the mini window's time
                            // view, using the main thread for the view. It then copies the peer
                            // duration into time and callTime into realTime, and refreshes the
                            // no-money countdown on the main thread. Any exception is only
                            // printed, so the subscription keeps receiving.
                            if (eventMsg.getMsg() instanceof AVTimeData) {
                                final AVTimeData timeData = (AVTimeData) eventMsg.getMsg();
                                getCurrentCallBean().setTimeStr(timeData.timeStr);
                                if (floatingView != null && floatingView.getTv_time() != null) {
                                    if (mainHandler != null) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                floatingView.getTv_time().setText(timeData.timeStr);
                                            }
                                        });
                                    }
                                }
                                if (ChatCallVideoManager.getInstance().getPeerCallback() != null) {
                                    getCurrentCallBean().setTime(ChatCallVideoManager.getInstance().getPeerCallback().duration);
                                }
                                if (getCurrentCallBean() != null) {
                                    getCurrentCallBean().setRealTime(timeData.callTime);
                                }
                                if (mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateNoMoneyCountdown();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case EVENT_NO_MONEY:
                        if (eventMsg.getMsg() instanceof TalkTimeResult.NoMoneyData) {
                            noMoneyData = (TalkTimeResult.NoMoneyData) eventMsg.getMsg();
                        }

                        break;
                    case EVENT_CLOSE_FLOATING: // 结束
                        handleFinish(true);
                        break;
                    case EVENT_SHOW_FLOATING: // 显示悬浮挂件
                        onShowFloatingRequest();
                        break;
                    case EVENT_FINISH:
                        // 直接结束流程
                        handleFinish(false);
                        break;

                    case EVENT_UPDATE_NOTIFICATION:
                        // Rebuilds the notification with the current caller name under the
                        // foreground id, replacing the existing one; this is skipped below API 26,
                        // where neither object exists.
                        if (notificationManager != null && notificationBuilder != null) {
                            try {
                                notificationBuilder.setContentTitle(getCallerName());
                                notificationBuilder.setSmallIcon(R.drawable.ms_notice_logo);
                                notificationBuilder.setContentText("视频通话中，轻击以继续");
                                notificationManager.notify(100010, notificationBuilder.build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    case EVENT_OPEN_CALL_PAGE:
                        // Stores the payload first, because openCallActivity reads noMoneyData to
                        // decide whether the page gets a countdown.
                        if (eventMsg.getMsg() instanceof TalkTimeResult.NoMoneyData) {
                            noMoneyData = (TalkTimeResult.NoMoneyData) eventMsg.getMsg();
                            openCallActivity();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 设置悬浮窗的圆角
     */
    private void updateRemoteViewClip() {

        // Rounds the overlay corners by marginSmall only when call_config.use_remote_view is "1";
        // a missing config, a missing call_config or any other value gives radius 0.
        AfterBean obdarioConfig = ApplicationBase.getAfterBean();
        if (obdarioConfig == null) {
            setRoundCorner(0, floatingView);
            return;
        }
        if (obdarioConfig.getCall_config() == null) {
            setRoundCorner(0, floatingView);
            return;
        }
        boolean useRemoteView = "1".equals(obdarioConfig.getCall_config().getUse_remote_view());

        if (useRemoteView) {
            setRoundCorner(marginSmall, floatingView);
        } else {
            setRoundCorner(0, floatingView);
        }

    }

    private void onShowFloatingRequest() {
        // On API 23 and later the overlay needs the draw-over-apps permission, and without it the
        // request is dropped with nothing shown. Older versions show the overlay directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showFloatingView();
            }
        } else {
            showFloatingView();
        }
    }

    /**
     * Opens the call page from the service context, which needs FLAG_ACTIVITY_NEW_TASK, with
     * small_icon set to true. It then hides the overlay with handleFinish(true) so the service
     * stays alive, closes the no-money dialog through EVENT_CODE_0102, and broadcasts
     * videoCallPage 200 ms later.
     */
    private void openCallActivity() {
        // 通话界面打开
        Intent intent = new Intent(ApplicationBase.instance, ChatCallVideoManager.getCallActivityClass());
        // The payload is passed to the page only while time remains. Example: endTime 12500 ms
        // ahead gives countdown 12 and the data is kept; 800 ms ahead gives 0 and the bean's data
        // is cleared; a deadline already passed leaves the bean unchanged.
        if (noMoneyData != null) {
            long endTime = noMoneyData.getEndTime();
            if (endTime > System.currentTimeMillis()) {
                int countdown = (int) ((endTime - System.currentTimeMillis()) / 1000);
                if (countdown > 0) {
                    getCurrentCallBean().setNoMoneyData(noMoneyData);
                } else {
                    getCurrentCallBean().setNoMoneyData(null);
                }
            }
        }
        intent.putExtra("small_icon", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent);


        handleFinish(true);

        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0102"));

        if (floatingView != null) {
            floatingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast(new Intent(BroadcastActions.videoCallPage));
                }
            }, 200);
        }

    }

    /**
     * Does nothing before the overlay exists. It shows live video when AVChatManager's current
     * call data has code 9, and the waiting view otherwise, including when there is no data at
     * all.
     */
    private void updateSmallViewState() {
        if (floatingView == null) {
            return;
        }

        ObdarioAVCData data = AVChatManager.getInstance().getCurrentCallData();
        if (data != null && data.getCode() == 9) {
            floatingView.startVideoChat();
        } else {
            floatingView.showWaiting();
        }
    }

    /**
     * Clips the view to a rounded rectangle sized when the outline is requested, so the radius
     * follows later size changes; radius 0 still clips to the plain bounds. Null views and
     * versions before Lollipop are left as they are.
     */
    private void setRoundCorner(final float radius, View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    outline.setRoundRect(rect, radius);
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * Moves layoutParams.x from valueA to valueB over 100 ms and pushes each frame to the window
     * manager; frames are skipped when either floatingView or windowManager is null, and layout
     * errors are ignored.
     */
    public void animateFloatingX(final View view, int valueA, int valueB) {
        try {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(valueA, valueB);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Integer value = (Integer) valueAnimator.getAnimatedValue();
                    try {
                        if (floatingView != null && windowManager != null) {
                            layoutParams.x = value;
                            windowManager.updateViewLayout(view, layoutParams);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            valueAnimator.setDuration(100);
            valueAnimator.start();
        } catch (Exception e) {
        }

    }

    /**
     * Runs 4 s after a gift is shown, or never if a newer gift cancels it first; it clears the
     * manager's started flag and hides the gift view.
     */
    private class HideGiftTask implements Runnable {
        @Override
        public void run() {
            ChatCallVideoManager.getInstance().setStarted(false);
            if (floatingView != null) {
                floatingView.getVideoSmallGiftView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on each timer tick, and only while a dialog is showing. A missing bean or missing
     * no-money data dismisses the dialog; otherwise the remaining time is pushed, for example 9000
     * when endTime is 9 s away.
     */
    private void updateNoMoneyCountdown() {
        if (noMoneyDialog == null) {
            return;
        }
        if (!noMoneyDialog.isShowing()) {
            return;
        }

        if (getCurrentCallBean() == null || getCurrentCallBean().getNoMoneyData() == null) {
            noMoneyDialog.dismiss();
        } else {
            long endTime = getCurrentCallBean().getNoMoneyData().getEndTime();
            noMoneyDialog.updateCountdown(endTime - System.currentTimeMillis());
        }
    }
}
