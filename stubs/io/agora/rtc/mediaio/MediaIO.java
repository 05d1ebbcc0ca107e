// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc.mediaio;

public class MediaIO {
    public static class BufferType {
        public static final int BYTE_ARRAY = 1;
    }
}
