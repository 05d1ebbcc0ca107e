/*
 * Holds the details of one recorded audio clip to be sent: its file path, its duration and a
 * record flag, each read and written through a plain getter and setter. Because it is
 * Serializable, it can be placed in Intent or Bundle extras.
 */
package com.obdario.me.model.bean.audio;

import java.io.Serializable;

/**
 * @文件: AudioInfoBean.java
 * @说明: 发送录音的信息
 */
public class AudioInfoBean implements Serializable {
    private String audioPath;
    private long   audioTime;
    private boolean isRecord;

    public String getAudioPath() {
        return audioPath;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }
}
