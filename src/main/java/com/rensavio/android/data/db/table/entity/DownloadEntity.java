package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * Description：下载实体
 */
public class DownloadEntity extends DBEntity {
    @Id(autoincrement = true)
    private Long _id;
    @Property
    private String fileUrl;//下载文件路径-网络
    @Property
    private String filePath;//下载文件路径-本地
    @Property
    private long downloadId = -1;

    @Generated(hash = 313594258)
    public DownloadEntity(Long _id, String fileUrl, String filePath,
            long downloadId) {
        this._id = _id;
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.downloadId = downloadId;
    }

    @Generated(hash = 815391727)
    public DownloadEntity() {
    }

    public long getDownloadId() {
        return this.downloadId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public Long get_id() {
        return this._id;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
