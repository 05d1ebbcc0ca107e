/*
 * Singleton that plays a key tone of fixed length on a ToneGenerator supplied by the caller,
 * returning false when the generator is null or does not start the tone.
 */
package com.obdario.control.sound;

import android.media.ToneGenerator;

/**
 * 按键提示音: 在给定的 ToneGenerator 上播放一段固定时长的音
 */
public class FaceSettings {

    /** 每个按键音的时长（毫秒） */
    public static final int TONE_DURATION_MS = 150;

    private static final FaceSettings INSTANCE = new FaceSettings();

    public static FaceSettings getInstance() {
        return INSTANCE;
    }

    public boolean startTone(ToneGenerator generator, int toneType) {
        return generator != null && generator.startTone(toneType, TONE_DURATION_MS);
    }
}
