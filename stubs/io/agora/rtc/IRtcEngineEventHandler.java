// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc;

/**
 * Callbacks are empty as in Agora's; the RtcEngine stub here calls only onJoinChannelSuccess, so
 * the rest never fire.
 */
public class IRtcEngineEventHandler {
    public void onAudioVolumeIndication(io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo[] p0, int p1) {}
    public void onConnectionStateChanged(int p0, int p1) {}
    public void onFirstLocalVideoFrame(int p0, int p1, int p2) {}
    public void onFirstLocalVideoFramePublished(int p0) {}
    public void onFirstRemoteVideoDecoded(int p0, int p1, int p2, int p3) {}
    public void onFirstRemoteVideoFrame(int p0, int p1, int p2, int p3) {}
    public void onJoinChannelSuccess(java.lang.String p0, int p1, int p2) {}
    public void onLocalVideoStateChanged(int p0, int p1) {}
    public void onRemoteVideoStateChanged(int p0, int p1, int p2, int p3) {}
    public void onUserJoined(int p0, int p1) {}
    public void onUserOffline(int p0, int p1) {}
    public void onVideoPublishStateChanged(java.lang.String p0, int p1, int p2, int p3) {}
    public void onVideoSizeChanged(int p0, int p1, int p2, int p3) {}
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }
}
