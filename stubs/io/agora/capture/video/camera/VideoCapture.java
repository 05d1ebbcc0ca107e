// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.capture.video.camera;

public class VideoCapture {
    public static class VideoCaptureStateListener {
        public void onCameraCaptureError(int p0, java.lang.String p1) {}
        public void onCameraClosed() {}
        public void onCameraOpen() {}
        public void onFirstCapturedFrame(int p0, int p1) {}
        public io.agora.capture.video.camera.VideoCapture.FrameRateRange onSelectCameraFpsRange(java.util.List<io.agora.capture.video.camera.VideoCapture.FrameRateRange> p0, io.agora.capture.video.camera.VideoCapture.FrameRateRange p1) { return new io.agora.capture.video.camera.VideoCapture.FrameRateRange(); }
    }
    public static class FrameRateRange {
    }
}
