package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

public class ExpressionEntity extends DBEntity {
    @Id(autoincrement = true)
    private Long _id;
    @Property
    private String imageUrl;
    @Property
    private String imageThumb;
    @Property
    private String expressId;
    @Property
    private String fileName;
    @Property
    private String localPath;
    @Property
    private int expressType;//表情类型：0现代表情；1传统表情；2新浪表情
    @Property
    private String extJson;
    @Property
    private long time;
    @Property
    private long createTime;
    @Property
    private long updateTime;

    @Generated(hash = 1440559457)
    public ExpressionEntity(Long _id, String imageUrl, String imageThumb,
            String expressId, String fileName, String localPath, int expressType,
            String extJson, long time, long createTime, long updateTime) {
        this._id = _id;
        this.imageUrl = imageUrl;
        this.imageThumb = imageThumb;
        this.expressId = expressId;
        this.fileName = fileName;
        this.localPath = localPath;
        this.expressType = expressType;
        this.extJson = extJson;
        this.time = time;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Generated(hash = 2040313002)
    public ExpressionEntity() {
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getExpressId() {
        return this.expressId;
    }

    public int getExpressType() {
        return this.expressType;
    }

    public String getExtJson() {
        return this.extJson;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getImageThumb() {
        return this.imageThumb;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public long getTime() {
        return this.time;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public Long get_id() {
        return this._id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
