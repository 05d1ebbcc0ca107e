// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk;

/**
 * Nothing in these stubs calls any of these methods: NERtc.init ignores the callback it is given
 * and joinChannel joins nothing, so onJoinChannel, onUserJoined and the rest never fire here,
 * whereas the real engine delivers them as channel events happen.
 */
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
    default void onApiCallExecuted(java.lang.String p0, int p1, java.lang.String p2) {}
    default void onConnectionStateChanged(int p0, int p1) {}
    default void onAudioRecording(int p0, java.lang.String p1) {}
    default void onLastmileQuality(int p0) {}
    default void onLastmileProbeResult(com.netease.lava.nertc.sdk.LastmileProbeResult p0) {}
    default void onUserSubStreamAudioStart(long p0) {}
    default void onUserSubStreamVideoStart(long p0, int p1) {}
    default void onUserSubStreamVideoStop(long p0) {}
    default void onUserSubStreamAudioStop(long p0) {}
    default void onUserSubStreamAudioMute(long p0, boolean p1) {}
    default void onUserJoined(long p0, com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo p1) {}
    default void onUserLeave(long p0, int p1, com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo p2) {}
    default void onUserVideoMute(com.netease.lava.nertc.sdk.video.NERtcVideoStreamType p0, long p1, boolean p2) {}
    default void onFirstVideoDataReceived(com.netease.lava.nertc.sdk.video.NERtcVideoStreamType p0, long p1) {}
    default void onFirstVideoFrameDecoded(com.netease.lava.nertc.sdk.video.NERtcVideoStreamType p0, long p1, int p2, int p3) {}
    default void onFirstVideoFrameRender(long p0, com.netease.lava.nertc.sdk.video.NERtcVideoStreamType p1, int p2, int p3, long p4) {}
    default void onMediaRelayStatesChange(int p0, java.lang.String p1) {}
    default void onMediaRelayReceiveEvent(int p0, int p1, java.lang.String p2) {}
    default void onLocalAudioFirstPacketSent(com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType p0) {}
    default void onRecvSEIMsg(long p0, java.lang.String p1) {}
    default void onCameraExposureChanged(android.graphics.Rect p0) {}
    default void onCameraFocusChanged(android.graphics.Rect p0) {}
    default void onAudioDeviceChanged(int p0) {}
    default void onAudioEffectTimestampUpdate(long p0, long p1) {}
    default void onLocalAudioVolumeIndication(int p0, boolean p1) {}
    default void onRemoteSubscribeFallbackToAudioOnly(long p0, boolean p1, com.netease.lava.nertc.sdk.video.NERtcVideoStreamType p2) {}
    default void onLocalPublishFallbackToAudioOnly(boolean p0, com.netease.lava.nertc.sdk.video.NERtcVideoStreamType p1) {}
    default void onVirtualBackgroundSourceEnabled(boolean p0, int p1) {}
    default void onUserDataReceiveMessage(long p0, java.nio.ByteBuffer p1, long p2) {}
    default void onUserDataBufferedAmountChanged(long p0, long p1) {}
    default void onUserDataStart(long p0) {}
    default void onUserDataStop(long p0) {}
    default void onUserDataStateChanged(long p0) {}
    default void onRemoteVideoSizeChanged(long p0, com.netease.lava.nertc.sdk.video.NERtcVideoStreamType p1, int p2, int p3) {}
    default void onLabFeatureCallback(java.lang.String p0, java.lang.Object p1) {}
    default void onMediaRightChange(boolean p0, boolean p1) {}
    default void onReconnectingStart() {}
    default void onClientRoleChange(int p0, int p1) {}
    default void onLocalVideoRenderSizeChanged(com.netease.lava.nertc.sdk.video.NERtcVideoStreamType p0, int p1, int p2) {}
    default void onLocalVideoWatermarkState(com.netease.lava.nertc.sdk.video.NERtcVideoStreamType p0, int p1) {}
    default void onUpdatePermissionKey(java.lang.String p0, int p1, int p2) {}
    default void onPermissionKeyWillExpire() {}
}
