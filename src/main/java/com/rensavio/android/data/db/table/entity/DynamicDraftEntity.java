package com.rensavio.android.data.db.table.entity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

public class DynamicDraftEntity {
    @Id(autoincrement = true)
    private Long _id;
    @Property
    private String videoPath;
    @Property
    private String voicePath;
    @Property
    private long voiceTime;
    @Property
    private String picPathJson;
    @Property
    private String dynamicDesc;

    @Generated(hash = 1261428479)
    public DynamicDraftEntity(Long _id, String videoPath, String voicePath,
                              long voiceTime, String picPathJson, String dynamicDesc) {
        this._id = _id;
        this.videoPath = videoPath;
        this.voicePath = voicePath;
        this.voiceTime = voiceTime;
        this.picPathJson = picPathJson;
        this.dynamicDesc = dynamicDesc;
    }

    @Generated(hash = 63703270)
    public DynamicDraftEntity() {
    }

    public String getDynamicDesc() {
        return this.dynamicDesc;
    }

    public String getPicPathJson() {
        return this.picPathJson;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public String getVoicePath() {
        return this.voicePath;
    }

    public long getVoiceTime() {
        return this.voiceTime;
    }

    public Long get_id() {
        return this._id;
    }

    public void setDynamicDesc(String dynamicDesc) {
        this.dynamicDesc = dynamicDesc;
    }

    public void setPicPathJson(String picPathJson) {
        this.picPathJson = picPathJson;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
