// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk.audio;

public class NERtcCreateAudioMixingOption {
    public java.lang.Object loopCount;
    public java.lang.Object path;
    public java.lang.Object playbackEnabled;
    public java.lang.Object playbackVolume;
    public java.lang.Object sendEnabled;
    public java.lang.Object sendVolume;
}
