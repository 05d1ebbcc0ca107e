// Stand-in for the XLX voice-read ad SDK, which cannot be had here: only the members the app calls.
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {
    default java.lang.Object getRedAd() { return null; }
    default void onAdLoadError(int p0, java.lang.String p1) {}
    default void onAdLoadSuccess(java.lang.String p0) {}
}
