// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc;

public class RtcEngine {
    public static android.view.SurfaceView CreateRendererView(android.content.Context p0) { return null; }
    private static io.agora.rtc.RtcEngine INSTANCE_create;
    public static io.agora.rtc.RtcEngine create(io.agora.rtc.RtcEngineConfig p0) {
        if (INSTANCE_create == null) INSTANCE_create = new io.agora.rtc.RtcEngine();
        return INSTANCE_create;
    }
    public static void destroy() {}
    public void enableVideo() {}
    public int joinChannel(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3) { return -1; }
    public int leaveChannel() { return 0; }
    public void setAudioProfile(int p0, int p1) {}
    public void setChannelProfile(int p0) {}
    public void setClientRole(int p0) {}
    public void setParameters(java.lang.String p0) {}
    public void setVideoEncoderConfiguration(io.agora.rtc.video.VideoEncoderConfiguration p0) {}
    public void setVideoSource(java.lang.Object p0) {}
    public void setupRemoteVideo(io.agora.rtc.video.VideoCanvas p0) {}
}
