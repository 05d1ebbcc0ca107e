// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.capture.video.camera;

public class VideoCapture {
    public static class VideoCaptureStateListener {
        public java.lang.Object onSelectCameraFpsRange(java.util.List p0, java.lang.Object p1) { return null; }
    }
}
