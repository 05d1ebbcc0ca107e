// Stand-in for the XLX voice-read ad SDK, which cannot be had here: only the members the app calls.
package com.xlx.speech.voicereadsdk.entrance;

public class SpeechVoiceSdk {
    private static com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk INSTANCE_getAdManger;
    public static com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk getAdManger() {
        if (INSTANCE_getAdManger == null) INSTANCE_getAdManger = new com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk();
        return INSTANCE_getAdManger;
    }
    public static void loadVoiceAd(android.content.Context p0, com.xlx.speech.voicereadsdk.bean.AdSlot p1, com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            // Always reports a load error, unlike the SDK, which fetches an ad.
            if (p2 != null) p2.onAdLoadError(-1, "no ad");
        });
    }
    public static void showVoiceAd(android.app.Activity p0, com.xlx.speech.voicereadsdk.entrance.VoiceAdListener p1) {}
}
