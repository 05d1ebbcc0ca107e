/*
 * Stores room message records in the session user's database, using a shared instance built from
 * the user id at first use. Insert fills in a missing create time. Lookups find a row by message
 * id, and queryAll lists rows in insertion order by ascending _id. deleteRange removes a slice of
 * that list, clamped to its bounds.
 */
package com.rensavio.android.data.db.dao.room;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.android.data.db.greendao.RoomMessageEntityDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息记录（tab_room_message）：按消息 id 去重，按插入顺序（_id 升序）查询与清理。
 */
public class RoomMessageDao extends BaseDao<RoomMessageEntity> {

    private static volatile RoomMessageDao INSTANCE = null;

    private final RoomMessageEntityDao dao;

    public static RoomMessageDao getInstance() {
        if (INSTANCE == null) {
            synchronized (RoomMessageDao.class) {
                if (INSTANCE == null) {
                    // Bound to the user id and session current at first call; createTable() is the
                    // only place that clears it.
                    INSTANCE = new RoomMessageDao(UserSession.getInstance().getUserId());
                }
            }
        }
        return INSTANCE;
    }

    public RoomMessageDao(String userId) {
        super(userId);
        dao = DaoManager.getDaoSession().getRoomMessageEntityDao();
    }

    @Override
    public void createTable() {
        // Resetting the shared instance makes the next getInstance build a new DAO for the current
        // session.
        INSTANCE = null;
    }

    @Override
    public long insert(RoomMessageEntity entity) {
        if (entity == null) {
            return 0;
        }
        // A create time of 0 is treated as unset and replaced with the current time in
        // milliseconds.
        if (entity.getCreateTime() == 0) {
            entity.setCreateTime(System.currentTimeMillis());
        }
        return dao.insert(entity);
    }

    /**
     * The record of this message id, or null.
     */
    public RoomMessageEntity queryByMsgId(String msgId) {
        // A null id returns null without querying; if several rows share the id, the first one
        // returned is used.
        if (msgId == null) {
            return null;
        }
        List<RoomMessageEntity> list = dao.queryBuilder()
                .where(RoomMessageEntityDao.Properties.MsgId.eq(msgId))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every record, oldest first.
     */
    public List<RoomMessageEntity> queryAll() {
        return dao.queryBuilder().orderAsc(RoomMessageEntityDao.Properties._id).list();
    }

    /**
     * Deletes the records at positions from (inclusive) to to (exclusive) of {@link #queryAll()}.
     */
    public void deleteRange(int from, int to) {
        List<RoomMessageEntity> all = queryAll();
        int start = Math.max(0, from);
        // Bounds are clamped to the list. For example, with 10 rows, deleteRange(-3, 4) deletes
        // the four oldest, and deleteRange(8, 20) deletes the last two.
        int end = Math.min(all.size(), to);
        if (start >= end) {
            return;
        }
        // The slice is copied into a new list before deleteInTx removes those rows in one
        // transaction.
        dao.deleteInTx(new ArrayList<>(all.subList(start, end)));
    }
}
