/*
 * Stores notice entities in the current user's database. Each call fetches the DAO from DaoManager
 * anew, so after a user switch the next call works on that user's table. Reads are ordered by
 * Time, newest first. getLatestNotice is simply the first page of size one from getNoticeList.
 */
package com.rensavio.android.data.db.dao.notice;

import android.text.TextUtils;

import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.android.data.db.greendao.DynamicNoticeEntityDao;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 动态消息通知（tab_dynamic_notice），存在当前登录用户的数据库里，新的在前。
 */
public class DynamicNoticeDao {
    private static final DynamicNoticeDao instance = new DynamicNoticeDao();

    public static DynamicNoticeDao getInstance() {
        return instance;
    }

    private DynamicNoticeEntityDao dao() {
        return DaoManager.getDaoSession().getDynamicNoticeEntityDao();
    }

    public synchronized long insert(DynamicNoticeEntity entity) {
        // A null entity returns -1; otherwise the result is the new row id from insert.
        return entity == null ? -1 : dao().insert(entity);
    }

    /** 同一条评论（comment_id，及其父评论 f_comment_id）已存的通知数 */
    public synchronized int countComments(String commentId, String fCommentId) {
        // Always filters on comment_id. The parent id filter is added only when fCommentId is
        // non-empty, so an empty one counts every notice for that comment regardless of its
        // parent.
        QueryBuilder<DynamicNoticeEntity> builder = dao().queryBuilder()
                .where(DynamicNoticeEntityDao.Properties.Comment_id.eq(commentId));
        if (!TextUtils.isEmpty(fCommentId)) {
            builder.where(DynamicNoticeEntityDao.Properties.F_comment_id.eq(fCommentId));
        }
        return (int) builder.count();
    }

    public synchronized DynamicNoticeEntity getLatestNotice() {
        // Offset 0 and limit 1 give the single newest notice by Time, or null when the table is
        // empty.
        List<DynamicNoticeEntity> list = getNoticeList(0, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<DynamicNoticeEntity> getNoticeList(int offset, int limit) {
        // Paging by Time descending: for example, offset 20 and limit 20 return the 21st to 40th
        // newest notices.
        return dao().queryBuilder().orderDesc(DynamicNoticeEntityDao.Properties.Time)
                .offset(offset).limit(limit).build().list();
    }

    public synchronized void clearNotices() {
        dao().deleteAll();
    }
}
