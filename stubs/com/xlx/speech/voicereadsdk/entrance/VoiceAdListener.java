// Stand-in for the XLX voice-read ad SDK, which cannot be had here: only the members the app calls.
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdListener {
    default void onAdClose() {}
    default void onAdError(int p0) {}
    default void onAdShow() {}
    default void onRewardVerify(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
}
