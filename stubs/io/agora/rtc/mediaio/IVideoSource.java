// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc.mediaio;

public interface IVideoSource {
    default int getBufferType() { return 0; }
    default int getCaptureType() { return 0; }
    default int getContentHint() { return 0; }
    default void onDispose() {}
    default boolean onInitialize(io.agora.rtc.mediaio.IVideoFrameConsumer p0) { return false; }
    default boolean onStart() { return false; }
    default void onStop() {}
}
