// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.capture.video.camera;

public class VideoCaptureFrame {
    public java.lang.Object format;
    public java.lang.Object image;
    public int rotation;
    public java.lang.Object textureId;
    public float[] textureTransform;
    public VideoCaptureFrame(io.agora.capture.video.camera.VideoCaptureFrame p0) {}
}
