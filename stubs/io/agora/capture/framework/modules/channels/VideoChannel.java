// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.capture.framework.modules.channels;

public class VideoChannel {
    public static class ChannelContext {
    }
}
