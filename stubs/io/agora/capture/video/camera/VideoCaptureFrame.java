// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.capture.video.camera;

public class VideoCaptureFrame {
    public VideoCaptureFormat format;
    public byte[] image;
    public int rotation;
    public int textureId;
    public float[] textureTransform = new float[16];
    public VideoCaptureFrame(io.agora.capture.video.camera.VideoCaptureFrame p0) {
        if (p0 != null) {
            format = p0.format;
            image = p0.image;
            rotation = p0.rotation;
            textureId = p0.textureId;
            textureTransform = p0.textureTransform.clone();
        }
    }
}
