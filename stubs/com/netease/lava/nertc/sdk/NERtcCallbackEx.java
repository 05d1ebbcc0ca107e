// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk;

public interface NERtcCallbackEx {
    default void onAudioDeviceStateChange(int p0, int p1) {}
    default void onAudioEffectFinished(int p0) {}
    default void onAudioMixingStateChanged(int p0) {}
    default void onAudioMixingTimestampUpdate(long p0) {}
    default void onConnectionTypeChanged(int p0) {}
    default void onDisconnect(int p0) {}
    default void onError(int p0) {}
    default void onFirstAudioDataReceived(long p0) {}
    default void onFirstAudioFrameDecoded(long p0) {}
    default void onFirstVideoDataReceived(long p0) {}
    default void onFirstVideoFrameDecoded(long p0, int p1, int p2) {}
    default void onJoinChannel(int p0, long p1, long p2, long p3) {}
    default void onLeaveChannel(int p0) {}
    default void onLiveStreamState(java.lang.String p0, java.lang.String p1, int p2) {}
    default void onLocalAudioVolumeIndication(int p0) {}
    default void onReJoinChannel(int p0, long p1) {}
    default void onRemoteAudioVolumeIndication(com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo[] p0, int p1) {}
    default void onUserAudioMute(long p0, boolean p1) {}
    default void onUserAudioStart(long p0) {}
    default void onUserAudioStop(long p0) {}
    default void onUserJoined(long p0) {}
    default void onUserLeave(long p0, int p1) {}
    default void onUserVideoMute(long p0, boolean p1) {}
    default void onUserVideoProfileUpdate(long p0, int p1) {}
    default void onUserVideoStart(long p0, int p1) {}
    default void onUserVideoStop(long p0) {}
    default void onVideoDeviceStageChange(int p0) {}
    default void onWarning(int p0) {}
}
