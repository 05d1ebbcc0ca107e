/*
 * Turns Agora RTC engine callbacks into one abstract notifyState(state, channelId, uid) call that
 * subclasses implement. A successful join becomes state 1, the first decoded remote video becomes
 * state 9, and a remote user going offline becomes state 10. Each of these is posted to the main
 * looper, so notifyState runs on the UI thread. Uids that are four digits starting with 8 are
 * dropped before posting. The other overridden callbacks only pass through to the base class.
 */
package com.rensavio.im.receiver;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.utils.log.Logger2;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网音视频 - 频道状态监听器
 */
public abstract class AVChatStateObserver extends IRtcEngineEventHandler {

    public static final String TAG = "AiLiaoAVChatState2Observer";

    /**
     * 状态: 1 加入频道成功 ; 9 第一次接收到远端视频帧 ; 10 用户离开频道
     */
    public abstract void notifyState(int state, String channelId, long uid);

    private void logEvent(String method, String msg) {
        Logger2.logWithTitle(TAG, "声网-" + method, msg);
    }

    @Override
    public void onJoinChannelSuccess(final String channelId, final int uid, int elapsed) {
        super.onJoinChannelSuccess(channelId, uid, elapsed);
        // The filter runs before logging, so a filtered join leaves no log line at all.
        if (isSpecialUid(uid)) return;
        Logger2.log(TAG, "声网,onJoinChannelSuccess,分配的Channel ID:" + channelId + ",加入房间总耗时(毫秒)elapsed:" + elapsed + "，uid：" + uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyState(1, channelId, uid);
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        if (isSpecialUid(uid))
            return;
        logEvent("onFirstRemoteVideoDecoded", "uid:" + uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This callback carries no channel, so an empty string is passed in its place.
                notifyState(9, "", uid);
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        // The offline reason is not forwarded; subscribers only learn which uid left.
        if (isSpecialUid(uid)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyState(10, "", uid);
            }
        });
    }

    // 以8开头的四位uid不处理
    private boolean isSpecialUid(int uid) {
        // For example, 8123 gives "8123", which starts with 8 and has length 4, so it is filtered;
        // 81234 has length 5 and passes. A negative uid renders with a leading minus, so it never
        // matches.
        String uidString = String.valueOf(uid);
        return uidString.startsWith("8") && uidString.length() == 4;
    }
}
