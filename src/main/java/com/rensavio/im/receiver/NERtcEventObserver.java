/*
 * Implements the NetEase NERtc callback interface and maps a few events onto the abstract
 * notifyState(state, channelId, uid). The join result becomes 1 on success or 11 on failure.
 * Leaving the channel yourself, or a remote user leaving, becomes 10. A remote video start becomes
 * 9 unless the uid is four digits starting with 8. Unlike the Agora observer, notifyState is
 * called directly on whatever thread the SDK uses for the callback, with no main-looper post.
 * Every other callback only logs or does nothing.
 */
package com.rensavio.im.receiver;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

/**
 * 网易云信音视频 - 频道状态监听器
 */
public abstract class NERtcEventObserver implements NERtcCallbackEx {
    public static final String TAG = "云信G2";

    public abstract void notifyState(int state, String channelId, long uid);

    @Override
    public void onError(int result) {
        // SDK errors and warnings are only logged and never reach notifyState, so subscribers are
        // not told about them.
        Logger2.log(TAG, "onError : " + result);
    }

    @Override
    public void onWarning(int result) {
        Logger2.log(TAG, "onWarning : " + result);
    }

    @Override
    public void onDisconnect(int result) {
        // The int code is turned into text by string concatenation; a disconnect does not produce
        // any state notification.
        String reason = "";
        reason += result;
        Logger2.log(TAG, "onDisconnect," + "sdk与服务器断线回调," + "断线原因:" + reason);
    }

    @Override
    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
        //加入频道后的回调。
        Logger2.log(TAG, "onJoinChannel," + "result为0成功，其他失败"
            + ",result=" + result
            + ",分配的Channel ID:" + channelId
            + ",加入房间总耗时(毫秒)elapsed:" + elapsed + " uid : " + uid);
        if (result == 0) {
            // The numeric channel id is passed as text, so 12345 becomes "12345". The uid argument
            // is always 0 here, not the uid the callback received.
            notifyState(1, String.valueOf(channelId), 0);
        } else {
            // Any nonzero result maps to 11, and the channel id is still passed so the subscriber
            // knows which join failed.
            notifyState(11, String.valueOf(channelId), 0);
        }
    }

    @Override
    public void onLeaveChannel(int result) {
        //自己退出频道回调。
        Logger2.log(TAG, "onLeaveChannel，自己退出房间回调:" + result);
        // A uid of 0 marks your own leave, while a remote leave passes the remote uid. The result
        // is not checked, so 10 is sent whatever the leave outcome.
        notifyState(10, "", 0);
    }

    @Override
    public void onUserJoined(long uid) {
        //远端用户加入频道回调。。
        Logger2.log(TAG, "onUserJoined，用户加入房间," + "uid:" + uid);

    }

    // 以8开头的四位uid不处理
    private boolean isSpecialUid(long uid) {
        // This is the long variant of the same rule: 8001 is filtered, while 800 and 80012 are
        // not.
        String uidString = String.valueOf(uid);
        return uidString.startsWith("8") && uidString.length() == 4;
    }

    @Override
    public void onUserLeave(long uid, int reason) {
        //远端用户离开频道回调事件。
        Logger2.log(TAG, "onUserLeave，用户离开房间:uid:" + uid + ",原因reason:" + reason);
        // No isSpecialUid filter is applied here, so a four-digit uid starting with 8 still
        // reports 10 on leave even though its video start was suppressed.
        notifyState(10, "", uid);
    }

    @Override
    public void onUserAudioStart(long uid) {
        //远端用户开启音频功能回调。
        Logger2.log(TAG, "onUserAudioStart,远端用户开启音频功能。远端用户uid:" + uid);

    }

    @Override
    public void onUserAudioStop(long uid) {
        //远端用户关闭音频功能回调。
        Logger2.log(TAG, "onUserAudioStop,远端用户关闭音频功能,远端用户ID." + uid);

    }

    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
        //远端用户开启视频功能回调。
        Logger2.log(TAG, "onUserVideoStart uid : " + uid + " profile : " + maxProfile);
        // The filter comes after logging, so filtered uids still appear in the log but produce no
        // state 9.
        if (isSpecialUid(uid))
            return;
        notifyState(9, "", uid);
    }

    @Override
    public void onUserVideoStop(long uid) {
        //远端用户关闭视频功能回调。
        Logger2.log(TAG, "onUserVideoStop : " + uid);

    }

    @Override
    public void onFirstAudioDataReceived(long uid) {
        //第一次收到该用户的音频数据回调。
        Logger2.log(TAG, "onFirstAudioDataReceived : " + uid);

    }

    @Override
    public void onFirstVideoDataReceived(long uid) {
        //第一次收到该用户的视频数据回调。
        Logger2.log(TAG, "onFirstVideoDataReceived : " + uid);

    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {
        //第一次接收到该用户的音频帧,并解码回调。
        Logger2.log(TAG, "onFirstAudioFrameDecoded : " + uid);

    }

    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {
        //第一次接收到该用户的视频帧,并解码回调。
        Logger2.log(TAG, "onFirstVideoFrameDecoded : " + uid);

    }

    @Override
    public void onUserVideoProfileUpdate(long uid, int maxProfile) {
        //远端用户视频配置更新回调。
        Logger2.log(TAG, "onUserVideoProfileUpdate : " + uid + " : " + maxProfile);

    }

    /**
     * Volume indications are ignored entirely, including the remote volume array and its max.
     */
    @Override
    public void onLocalAudioVolumeIndication(int volume) {
        //音量大小提示回调。

    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] result, int max) {
        //远端音量大小提示回调。
    }

    @Override
    public void onConnectionTypeChanged(int newConnectionType) {
    }

    @Override
    public void onAudioMixingStateChanged(int i) {
    }

    @Override
    public void onAudioEffectFinished(int i) {
    }

    @Override
    public void onAudioDeviceStateChange(int i, int i1) {
    }

    @Override
    public void onVideoDeviceStageChange(int i) {
    }

    @Override
    public void onReJoinChannel(int i, long l) {
    }

    @Override
    public void onLiveStreamState(String s, String s1, int i) {
    }

    @Override
    public void onUserAudioMute(long l, boolean b) {
        // Only the uid is logged; the mute flag itself is neither logged nor forwarded.
        Logger2.log(TAG, "onUserAudioMute : " + l);
    }

    @Override
    public void onUserVideoMute(long l, boolean b) {
        Logger2.log(TAG, "onUserVideoMute : " + l);
    }

    @Override
    public void onAudioMixingTimestampUpdate(long l) {
    }
}
