// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk;

public class NERtcEx {
    public static void enableLocalVideo(boolean p0) {}
    private static com.netease.lava.nertc.sdk.NERtcEx INSTANCE_getInstance;
    public static com.netease.lava.nertc.sdk.NERtcEx getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.netease.lava.nertc.sdk.NERtcEx();
        return INSTANCE_getInstance;
    }
    /**
     * Always false here, even after setSpeakerphoneOn(true), because that setter keeps no value.
     */
    public static boolean isSpeakerphoneOn() { return false; }
    /**
     * Always -1 here and joins nothing; the real engine returns 0 when the join request is
     * accepted.
     */
    public static int joinChannel(java.lang.String p0, java.lang.String p1, long p2) { return -1; }
    public static void leaveChannel() {}
    public static void muteLocalAudioStream(boolean p0) {}
    public static void muteLocalVideoStream(boolean p0) {}
    public static void release() {}
    public static void setAudioProfile(int p0, int p1) {}
    public static void setCameraCaptureConfig(com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig p0) {}
    public static void setChannelProfile(int p0) {}
    public static void setClientRole(int p0) {}
    public static void setLocalVideoConfig(com.netease.lava.nertc.sdk.video.NERtcVideoConfig p0) {}
    public static void setRecordDeviceMute(boolean p0) {}
    public static void setSpeakerphoneOn(boolean p0) {}
    public static void setVideoCallback(com.netease.lava.nertc.sdk.video.NERtcVideoCallback p0, boolean p1) {}
    public static void setupLocalVideoCanvas(com.netease.lava.nertc.sdk.video.NERtcTextureView p0) {}
    public static void setupRemoteVideoCanvas(com.netease.lava.nertc.sdk.video.NERtcTextureView p0, int p1) {}
    public static int startAudioMixing(com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption p0) { return 0; }
    public static void startVideoPreview() {}
    public static void stopAudioMixing() {}
    public static void subscribeRemoteVideoStream(int p0, java.lang.Object p1, boolean p2) {}
    public static int switchCamera() { return 0; }
}
