package com.rensavio.android.data.db.table.entity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

public class CpDailyDraftEntity {
    @Id(autoincrement = true)
    private Long _id;
    @Property
    private String videoPath;
    @Property
    private String picPathJson;
    @Property
    private String cpDailyDesc;

    @Generated(hash = 1557232903)
    public CpDailyDraftEntity(Long _id, String videoPath, String picPathJson,
            String cpDailyDesc) {
        this._id = _id;
        this.videoPath = videoPath;
        this.picPathJson = picPathJson;
        this.cpDailyDesc = cpDailyDesc;
    }

    @Generated(hash = 1884279180)
    public CpDailyDraftEntity() {
    }

    public String getCpDailyDesc() {
        return this.cpDailyDesc;
    }

    public String getPicPathJson() {
        return this.picPathJson;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public Long get_id() {
        return this._id;
    }

    public void setCpDailyDesc(String cpDailyDesc) {
        this.cpDailyDesc = cpDailyDesc;
    }

    public void setPicPathJson(String picPathJson) {
        this.picPathJson = picPathJson;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
