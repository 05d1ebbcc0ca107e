// Stand-in for the XLX voice-read ad SDK, which cannot be had here: only the members the app calls.
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    public static class Builder {
        public java.lang.Object build() { return null; }
        public void setNickname(java.lang.String p0) {}
        public static java.lang.Object setUserId(java.lang.String p0) { return null; }
    }
}
