// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.capture.video.camera;

/**
 * Only stores the preprocessor; camera calls are empty, so unlike Agora's library no camera opens
 * and no frame is captured.
 */
public class CameraVideoManager {
    private io.agora.capture.framework.modules.processors.IPreprocessor preprocessor;
    public static io.agora.capture.video.camera.CameraVideoManager create(android.content.Context p0, io.agora.capture.framework.modules.processors.IPreprocessor p1) { io.agora.capture.video.camera.CameraVideoManager m = new io.agora.capture.video.camera.CameraVideoManager(); m.preprocessor = p1; return m; }
    public void enablePreprocessor(boolean p0) {}
    public java.lang.Object getPreprocessor() { return preprocessor; }
    public static void release() {}
    public void setCameraStateListener(io.agora.capture.video.camera.VideoCapture.VideoCaptureStateListener p0) {}
    public void setFacing(int p0) {}
    public void setFrameRate(int p0) {}
    public void setLocalPreview(android.view.TextureView p0) {}
    public void setLocalPreviewMirror(int p0) {}
    public void setPictureSize(int p0, int p1) {}
    public void setPreprocessor(io.agora.capture.framework.modules.processors.IPreprocessor p0) { preprocessor = p0; }
    public void startCapture() {}
    public void stopCapture() {}
    public void switchCamera() {}
}
