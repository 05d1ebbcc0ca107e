// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc.video;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public VideoCanvas(android.view.SurfaceView p0, int p1, int p2) {}
}
