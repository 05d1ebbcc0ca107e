// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc;

public class RtcEngine {
    public static android.view.SurfaceView CreateRendererView(android.content.Context p0) { return new android.view.SurfaceView(p0); }
    private static io.agora.rtc.RtcEngine INSTANCE_create;
    // The handler of the config the engine was created with; it hears the channel events below.
    private io.agora.rtc.IRtcEngineEventHandler handler;
    private String channel;
    public static io.agora.rtc.RtcEngine create(io.agora.rtc.RtcEngineConfig p0) {
        if (INSTANCE_create == null) {
            INSTANCE_create = new io.agora.rtc.RtcEngine();
            if (p0 != null && p0.mEventHandler instanceof io.agora.rtc.IRtcEngineEventHandler) {
                INSTANCE_create.handler = (io.agora.rtc.IRtcEngineEventHandler) p0.mEventHandler;
            }
        }
        return INSTANCE_create;
    }
    public static void destroy() { INSTANCE_create = null; }
    public void enableVideo() {}
    // Joining a channel on this machine always succeeds at once: the local user is in it alone.
    public int joinChannel(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3) {
        if (p1 == null || p1.isEmpty()) return -2;
        channel = p1;
        // Calls onJoinChannelSuccess at once on the caller's thread, with elapsed 0; Agora reports
        // it later on its own callback thread.
        if (handler != null) handler.onJoinChannelSuccess(p1, p3, 0);
        return 0;
    }
    public int leaveChannel() { channel = null; return 0; }
    public int muteLocalAudioStream(boolean p0) { return channel == null ? -7 : 0; }
    public int muteLocalVideoStream(boolean p0) { return channel == null ? -7 : 0; }
    public int enableLocalVideo(boolean p0) { return 0; }
    public int setEnableSpeakerphone(boolean p0) { return 0; }
    public int adjustPlaybackSignalVolume(int p0) { return p0 < 0 || p0 > 400 ? -2 : 0; }
    public int enableAudioVolumeIndication(int p0, int p1, boolean p2) { return 0; }
    public int switchCamera() { return 0; }
    public int setupLocalVideo(io.agora.rtc.video.VideoCanvas p0) { return 0; }
    public void setAudioProfile(int p0, int p1) {}
    public void setChannelProfile(int p0) {}
    public void setClientRole(int p0) {}
    public void setParameters(java.lang.String p0) {}
    public void setVideoEncoderConfiguration(io.agora.rtc.video.VideoEncoderConfiguration p0) {}
    public void setVideoSource(java.lang.Object p0) {}
    public void setupRemoteVideo(io.agora.rtc.video.VideoCanvas p0) {}
}
