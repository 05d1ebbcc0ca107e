/*
 * Shows a draggable floating window for an audio call and keeps it in step with the call through
 * bus events. onCreate binds AudioChatService and prepares the overlay layout. The first started
 * intent supplies the IntentBean, adds the view if overlay permission allows, subscribes to this
 * class's bus channel and notifies AudioChatActivity. Events write into the shared intentBean and
 * either tear everything down or reopen AudioChatActivity; a quick tap on the window also reopens
 * it. handleFinish unbinds, removes the view and stops the service, and onDestroy unregisters from
 * the bus and clears the static running flag.
 */
package com.obdario.common.service;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.chat.view.FloatingAudioChatView;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.dorrerel.interfaces.DorrerelInterface;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 通话悬浮窗
 */
public class FloatingAudioChatService extends Service {
    public static final String LOG_TAG = "ChatCallAudioFloatingService";
    /**
     * Set true after the first non-null start is handled and false in onDestroy; onStartCommand
     * checks it to ignore repeat starts while the window is up.
     */
    public static boolean running     = false;
    
    /**
     * Assigned only when the binding connects, so it is null until then; serviceBound records
     * whether bindService succeeded, and handleFinish unbinds only when it is true.
     */
    private AudioChatService  audioChatService;
    private boolean           serviceBound;
    
    private WindowManager                windowManager;
    private WindowManager.LayoutParams   layoutParams;
    private FloatingAudioChatView             floatingView;
    
    /**
     * Shared call state: the event handler writes the state, elapsed time and message id into it,
     * and it is handed to AudioChatActivity when that screen is reopened.
     */
    private AudioChatActivity.IntentBean intentBean;
    /**
     * Gap kept from the screen edge when the window snaps sideways; it stays zero in this class.
     */
    private int edgeOffset = 0;
    
    private Observable<EventMsg>           eventObservable;
    /**
     * Filled by events 10002 and 10007 and attached to the bean on reopening only if its end time
     * is still ahead.
     */
    private TalkTimeResult.NoMoneyData     noMoneyData;
    
    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug(LOG_TAG, "onCreate");
        Intent intent = new Intent(this, AudioChatService.class);
        // BIND_AUTO_CREATE starts AudioChatService if needed; the service reference arrives later,
        // asynchronously, in connection.
        serviceBound = this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // API 26+ requires TYPE_APPLICATION_OVERLAY for windows drawn over other apps; older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable and not touch-modal, so key input and touches outside the small window go
        // to whatever is underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With top-left gravity, x is the left edge: on a 1080px screen at density 3 this is 1080
        // - 273 - 0 = 807. showFloatingView later overwrites x.
        layoutParams.x = CommonUtils.getScreenWidthPixels() - DeviceInfoUtils.dpToPx(ApplicationBase.instance,91) - edgeOffset;
        layoutParams.y =  DeviceInfoUtils.dpToPx(ApplicationBase.instance, 80);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventObservable != null) {
            RxBus2.getInstance().unregister(FloatingAudioChatService.class.getName(), eventObservable);
        }
        
        if(floatingView != null){
            floatingView.markDetached();
        }
        
        running = false;
        noMoneyData = null;
        Logger2.debug(LOG_TAG, "onDestroy");
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug(LOG_TAG, "onStartCommand : " + running);
        // A second start while the window is up returns early, so the view is not added twice and
        // the bus is not subscribed twice.
        if (running) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A null intent leaves running false, so a later start with a bean can still do the setup.
        if (intent != null) {
            intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
            checkOverlayAndShow();
            subscribeEvents();
            RxBus2.getInstance().post(AudioChatActivity.class.getName(), new EventMsg(10003, null));
            running = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void showFloatingView() {
        // Without a bean no view is created and floatingView stays null, which the later null
        // checks rely on.
        if (intentBean == null) {
            return;
        }
        
        floatingView = new FloatingAudioChatView(getApplicationContext());
        floatingView.bindIntent(intentBean);

        // Connected calls sit 110dp from the right edge and other states 91dp; at density 3 on a
        // 1080px screen that gives x = 750 or 807.
        if (intentBean.isCalling()) {
            layoutParams.x = CommonUtils.getScreenWidthPixels() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 110);
        } else {
            layoutParams.x = CommonUtils.getScreenWidthPixels() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 91);
        }

        try {
            // If adding fails, the exception is dropped while floatingView stays set, which is why
            // removal in handleFinish is also wrapped.
            windowManager.addView(floatingView, layoutParams);
        } catch (Exception e) {

        }

        floatingView.setOnTouchListener(new FloatingTouchListener());
    }
    
    private void subscribeEvents() {
        // The channel key must match the one used in onDestroy to unregister.
        eventObservable = RxBus2.getInstance().observe(FloatingAudioChatService.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg message) {
                int type = message.getType();
                Logger2.debug(LOG_TAG, "type:" + type);

                // The type of every incoming event, including timing and no-money events, is
                // stored as the bean's call state before dispatch.
                if(FloatingAudioChatService.this.intentBean != null){
                    FloatingAudioChatService.this.intentBean.setCallState(type);
                }

                // Types 0, 4, 5, 6, 8, 10, 11, 607 and 622 all tear down both this service and
                // AudioChatService; 619 does the same after a low-balance toast.
                switch (type) {
                    case 0:
                        handleFinish(false);
                        break;
                    case 4:
                        handleFinish(false);
                        break;
                    case 6:
                        handleFinish(false);
                        break;
                    case 5:
                        handleFinish(false);
                        break;
                    case 607:
                        handleFinish(false);
                        break;
                    case 8:
                        handleFinish(false);
                        break;
                    case 9:
                        // The message id is copied from the controller only once the bound service
                        // is available; the view is marked as connected either way.
                        if (intentBean != null && audioChatService != null && audioChatService.getCallController() != null) {
                            intentBean.setMsgID(audioChatService.getCallController().getMsgID());
                            intentBean.setCalling(true);
                        }

                        if(floatingView != null){
                            floatingView.setCalling(true);
                        }
                        break;
                    case 3:
                        // Type 3 closes the window only when the bean's voip switch is not 1;
                        // otherwise the window stays.
                        if (intentBean.getVoip_switch() != 1) {
                            handleFinish(false);
                        }
                        break;
                    case 10:
                        handleFinish(false);
                        break;
                    case 11:
                        handleFinish(false);
                        break;
                    case 622:
                        handleFinish(false);
                        break;
                    case 619:
                        ToastUtil2.showToast("余额不足");
                        handleFinish(false);
                        break;
                    case 10001:// 音视频通话时间
                        // The display string goes to the bean and the time label, the bound
                        // counter's seconds go to setTime, and the raw call time goes to
                        // setRealTime.
                        if(message.getMsg() instanceof AVTimeData){
                            AVTimeData timeData = (AVTimeData) message.getMsg();
                            intentBean.setTimeStr(timeData.timeStr);
                            if(floatingView != null && floatingView.getTv_time() != null){
                                floatingView.getTv_time().setText(timeData.timeStr);
                            }
                            if(audioChatService != null && audioChatService.getTimeCounter() != null){
                                intentBean.setTime( audioChatService.getTimeCounter().seconds );
                            }
                            intentBean.setRealTime(timeData.callTime);
                        }
                        break;
                    case 10007:
                        // 10007 stores the no-money data and reopens the activity at once, whereas
                        // 10002 only stores it for a later reopen.
                        if(message.getMsg() instanceof TalkTimeResult.NoMoneyData){
                            noMoneyData = (TalkTimeResult.NoMoneyData) message.getMsg();
                            openAudioChatActivity();
                        }
                        break;
                    case 10002:
                        if (message.getMsg() instanceof TalkTimeResult.NoMoneyData) {
                            noMoneyData = (TalkTimeResult.NoMoneyData) message.getMsg();
                        }
                        break;
                    case 10004:
                        // Ignored by openVoipActivity once the call is connected.
                        openVoipActivity();
                        break;
                    case 10005:
                        //如果是被叫状态，直接发起通话
                        if(!intentBean.isCallOut() && !intentBean.isCalling()){
                            DorrerelInterface.answerCall(408, 1);
                            audioChatService.getCallController().finishIncomingCall(true);
                        }else{//如果是其他状态，结束当前通话
                            DorrerelInterface.endCall(1);
                            // 未接通通话 || 正在通话
                            if (intentBean.isCallOut() && !intentBean.isCalling()) {
                                audioChatService.getCallController().finishOutgoingCall(true);
                            } else if (intentBean.isCalling()) {
                                // 标准通话结束
                                String timeStr;
                                // An empty time string, for example when no 10001 event has
                                // arrived since connecting, is reported as "00:00".
                                if (TextUtils.isEmpty(intentBean.getTimeStr())) {
                                    timeStr = "00:00";
                                } else {
                                    timeStr = intentBean.getTimeStr();
                                }
                                audioChatService.getCallController().finishConnectedCall(timeStr);
                                RecentMessagePoster.postRecentMessageUpdate(
                                        intentBean.getUserid(),
                                        16,
                                        timeStr);
                            }
                        }
                        // Whichever branch ran, passing false also stops AudioChatService.
                        handleFinish(false);
                        break;
                }
            }
        });
    }
    
    private void openAudioChatActivity() {
        Intent intent = new Intent(FloatingAudioChatService.this, AudioChatActivity.class);
        // The data is attached only when at least one whole second remains: an end time 1500ms
        // ahead gives time = 1 and is attached, while 800ms ahead gives 0 and is not.
        if(noMoneyData != null){
            long endTime = noMoneyData.getEndTime();
            if (endTime > System.currentTimeMillis()) {
                int time = (int) ((endTime - System.currentTimeMillis()) / 1000);
                if (time > 0) {
                    intentBean.setNoMoneyData(noMoneyData);
                }
            }
        }
        // Only calls that are not connected are flagged as floating for the activity.
        if(intentBean != null && !intentBean.isCalling()){
            intentBean.setFloating(true);
        }

        intent.putExtra("intentBean", intentBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Passing true leaves AudioChatService running so the reopened activity can continue the
        // call.
        handleFinish(true);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0102"));
    }
    
    /**
     * Drags the window by raw-coordinate deltas. On release, a press of 150ms or less counts as a
     * tap and reopens the activity; a longer press snaps the window to the nearer side.
     */
    private class FloatingTouchListener implements View.OnTouchListener {
        private int  lastX;
        private int  lastY;
        private long downTime;
        private long upTime;
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    // Raw screen coordinates keep the deltas independent of the window moving
                    // under the finger.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int dx = x - lastX;
                    int dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    
                    // A finger moving from (500, 300) to (520, 290) gives dx = 20 and dy = -10, so
                    // the window shifts 20px right and 10px up.
                    layoutParams.x = layoutParams.x + dx;
                    layoutParams.y = layoutParams.y + dy;
                    try {
                        windowManager.updateViewLayout(v, layoutParams);
                    } catch (Exception e) {
                    }
                    
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // Only press duration is measured, not distance, so a fast drag finished
                    // within 150ms is also treated as a tap.
                    if ((upTime - downTime) <= 150) {
                        openAudioChatActivity();
                    } else {
                        if (windowManager == null || floatingView == null) {
                            return false;
                        }
                        int orgX = layoutParams.x;
                        // The window's left edge is compared with half the width: on 1080px, x =
                        // 600 snaps to 1080 - viewWidth - edgeOffset and x = 400 snaps to
                        // edgeOffset.
                        if ((CommonUtils.getScreenWidthPixels() / 2) < orgX) {
                            animateViewX(floatingView, layoutParams.x, CommonUtils.getScreenWidthPixels() - floatingView.getWidth() - edgeOffset);
                        } else {
                            animateViewX(floatingView, layoutParams.x, edgeOffset);
                        }
                    }
                    break;
            }
            // Returning false lets the view's own touch handling run after this listener.
            return false;
        }
    }
    
    /**
     * 检查悬浮窗权限，允许时才显示悬浮窗
     */
    private void checkOverlayAndShow() {
        // From API 23 drawing overlays needs a user-granted permission; without it no view is
        // shown, although the service still subscribes and stays running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showFloatingView();
            }
        } else {
            showFloatingView();
        }
    }
    
    /**
     * Slides the window's x from start to end over 100ms, updating the layout on each frame and
     * skipping frames once the view or the window manager is null.
     */
    public void animateViewX(final View view, int start, int end) {
        try {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int x = (Integer) animation.getAnimatedValue();
                    try {
                        if(floatingView == null || windowManager == null) return;
                        layoutParams.x = x;
                        windowManager.updateViewLayout(view, layoutParams);
                    } catch (Exception ignore) {
                    }
                }
            });
            valueAnimator.setDuration(100);
            valueAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void handleFinish(boolean isOpenActivity) {
        Logger2.debug(LOG_TAG, "handleFinish");
        // A failed unbind is reported as a hint instead of being thrown, so teardown continues.
        if (serviceBound) {
            try {
                unbindService(connection);
            } catch (Exception e) {
                BuglyHelper.reportHint("音视频通话", "悬浮语音通话unbindService异常"+e.getLocalizedMessage());
            }
        }
        // Stops the call service only on the close path; reopen paths pass true to keep it alive,
        // and nothing happens if the binding never connected.
        if(audioChatService != null && !isOpenActivity){
            audioChatService.stopSelf();
        }
        try {
            // Removal is wrapped because the view may never have been added, for example when
            // permission was missing or addView failed.
            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
        } catch (Exception e) {}
        
        // stopSelf leads to onDestroy, which resets running and unregisters from the bus.
        stopSelf();
    }
    
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only when AudioChatService returns its LocalBinder, that is, when it
            // runs in this same process.
            AudioChatService.LocalBinder binder = (AudioChatService.LocalBinder) service;
            audioChatService = binder.getService();
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            
        }
    };
    
    private void openVoipActivity() {
        // With no bean, or a call already connected, the window is left as it is.
        if (intentBean == null) return;
        
        if (intentBean.isCalling()) return;
        Intent intent = new Intent(FloatingAudioChatService.this, AudioChatActivity.class);
        intent.putExtra("KEY_CALL_OPERATE", "voip");
        intent.putExtra("intentBean", intentBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        handleFinish(true);
    }
    
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service.
        return null;
    }
}
