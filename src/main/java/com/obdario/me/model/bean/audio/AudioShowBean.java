/*
 * Two mutable fields, a long time and a float volume. Both stay zero until they are set, and no
 * range or unit is checked here.
 */
package com.obdario.me.model.bean.audio;

import java.io.Serializable;

/**
 * @文件: AudioShowBean.java
 * @说明: 显示录音时间和音量的所需信息
 */
public class AudioShowBean implements Serializable {
    private long time;
    private float volume;

    public long getTime() {
        return time;
    }

    public float getVolume() {
        return volume;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
