// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc.mediaio;

public class IVideoFrameConsumer {
}
