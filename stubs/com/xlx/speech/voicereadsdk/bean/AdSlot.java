// Stand-in for the XLX voice-read ad SDK, which cannot be had here: only the members the app calls.
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    public static class Builder {
        public Builder setResourceId(String p0) { return this; }
        public com.xlx.speech.voicereadsdk.bean.AdSlot build() { return new com.xlx.speech.voicereadsdk.bean.AdSlot(); }
        public Builder setNickname(java.lang.String p0) { return this; }
        public Builder setUserId(java.lang.String p0) { return this; }
    }
}
