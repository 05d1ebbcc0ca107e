// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.capture.framework.modules.processors;

public interface IPreprocessor {
    default void enablePreProcess(boolean p0) {}
    default void initPreprocessor() {}
    default io.agora.capture.video.camera.VideoCaptureFrame onPreProcessFrame(io.agora.capture.video.camera.VideoCaptureFrame p0, io.agora.capture.framework.modules.channels.VideoChannel.ChannelContext p1) { return null; }
    default void releasePreprocessor(io.agora.capture.framework.modules.channels.VideoChannel.ChannelContext p0) {}
}
