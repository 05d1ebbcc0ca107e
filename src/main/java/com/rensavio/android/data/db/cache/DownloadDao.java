package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DownloadEntityDao;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.obdario.common.util.StringUtils2;

import java.util.List;

/**
 * 下载记录（downloads 表）：每个文件地址一行，保存本地路径和下载 id。
 */
public class DownloadDao extends BaseDao<DownloadEntity> {
    public static final String TABLE_NAME = "downloads";
    private DownloadEntityDao dao;

    public DownloadDao(String dbName) {
        super(dbName);
        dao = database.getDaoSession().getDownloadEntityDao();
    }

    @Override
    public void createTable() {
    }

    /** The row of a file URL, or null when the URL is blank or unknown. */
    public DownloadEntity getByUrl(String url) {
        if (StringUtils2.isBlank(url)) {
            return null;
        }
        List<DownloadEntity> list = dao.queryBuilder().where(DownloadEntityDao.Properties.FileUrl.eq(url)).build().list();
        // With several rows for one URL, the last one listed is returned.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Replaces the row of the same URL, or adds one; a null entity is ignored. */
    public synchronized void saveOrUpdate(DownloadEntity entity) {
        // Blank URLs are never stored, since getByUrl could not find them again.
        if (entity == null || StringUtils2.isBlank(entity.getFileUrl())) {
            return;
        }
        DownloadEntity old = getByUrl(entity.getFileUrl());
        if (old != null) {
            // Taking the old _id makes insertOrReplace overwrite that row instead of adding a
            // second one for the URL.
            entity.set_id(old.get_id());
        }
        dao.insertOrReplace(entity);
    }
}
