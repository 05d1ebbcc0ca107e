package com.obdario.chatroom;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The chat room screen's native libraries (voice recorder: aac, ap; SIP channel: voicechange, sua), which this
 * host hasn't got: their loading is skipped, and Robolectric answers their native methods with default values.
 */
public class NativeLibraryShadows {

    @Implements(d.k.a.VoiceMessageManager.class)
    public static class ShadowVoiceMessageManager {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(com.calmevik.dorrerel.sua.Pjsua.class)
    public static class ShadowPjsua {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
