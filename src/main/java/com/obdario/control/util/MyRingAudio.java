/*
 * Hands out the shared SoundManager instance under another name; holds no state.
 */
package com.obdario.control.util;

/**
 * 提示音播放（充值成功页使用的名字）：即 SoundManager 的单例。
 */
public final class MyRingAudio {

    private MyRingAudio() {
    }

    public static SoundManager getInstance() {
        return SoundManager.getInstance();
    }
}
