/*
 * Maps download records between a Serializable DownloadInfo holder and the cache layer's
 * DownloadEntity. Records are looked up by file URL and written with saveOrUpdate. Both converters
 * copy the same three fields and return null for null input, so a lookup miss comes back to
 * callers as null. The cache DAO is bound to the current user's database name when the object is
 * created.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.DownloadDao;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.common.dao.BaseDao;

import java.io.Serializable;

/**
 * 下载库
 */
public class DownloadsDao extends BaseDao {

    public static final String TABLE_NAME = "downloads";

    /**
     * downloadId defaults to -1 for rows inserted without one, while fileUrl must be non-null.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS downloads (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "fileUrl text not null,"
            + "filePath text,"
            + "downloadId integer default -1"
            + ");";
    /**
     * The unique index allows at most one row per fileUrl, matching the URL-keyed lookup.
     */
    public static final String CREATE_INDEX = "CREATE UNIQUE INDEX fileUrl_index ON downloads (fileUrl);";
    /**
     * Targets UserSession's database name, not the database handed to the constructor.
     */
    private DownloadDao dao = new DownloadDao(UserSession.getInstance().getDbName());

    public DownloadsDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    public DownloadInfo toDownloadInfo(DownloadEntity entity) {
        if (entity == null) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        info.setDownloadId(entity.getDownloadId());
        info.setFilePath(entity.getFilePath());
        info.setFileUrl(entity.getFileUrl());
        return info;
    }

    public DownloadInfo getDownloadInfo(String url) {
        return toDownloadInfo(dao.getByUrl(url));
    }

    /**
     * Gives the same result as getDownloadInfo; it only forwards the call.
     */
    public DownloadInfo getDownloadInfoByUrl(String url) {
        return getDownloadInfo(url);
    }

    /**
     * A null dInfo is turned into a null entity and handed to saveOrUpdate as null.
     */
    public void update(DownloadInfo dInfo) {
        dao.saveOrUpdate(toEntity(dInfo));
    }

    public DownloadEntity toEntity(DownloadInfo dInfo) {
        if (dInfo == null) {
            return null;
        }
        DownloadEntity entity = new DownloadEntity();
        entity.setDownloadId(dInfo.getDownloadId());
        entity.setFilePath(dInfo.getFilePath());
        entity.setFileUrl(dInfo.getFileUrl());
        return entity;
    }

    /**
     * A plain field holder. An unset downloadId is Java's 0, not the table's -1 default.
     */
    public static class DownloadInfo implements Serializable {
        private long downloadId;
        private String filePath;
        private String fileUrl;

        public long getDownloadId() {
            return downloadId;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileUrl() {
            return fileUrl;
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
    }
}
