/*
 * Records message ids in tab_message_count so callers can ask whether an id was stored before.
 * Lookups go through findByMessageId, which expects at most one row per id and, when the unique
 * query hits duplicates, deletes the oldest and returns the newest. Inserts use insertOrReplace.
 * Lookup and insert are synchronized on the instance, and hasMessageId reaches the lock through
 * findByMessageId.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.MessageCountEntityDao;
import com.rensavio.android.data.db.table.entity.MessageCountEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class MessageCountDao extends BaseDao<MessageCountEntity> {
    private MessageCountEntityDao dao;
    public static final String TABLENAME = "tab_message_count";

    public MessageCountDao(String dbName) {
        super(dbName);
        dao = DaoManager.getInstance().getMessageCountEntityDao();
    }


    /**
     * No table is created here; all rows go through the greenDAO DAO taken from DaoManager in the
     * constructor.
     */
    @Override
    public void createTable() {
    }

    public synchronized MessageCountEntity findByMessageId(String messageId) {
        // Blank ids return null without a query, so hasMessageId reports them as absent.
        if (StringUtils2.isBlank(messageId)) {
            return null;
        }
        MessageCountEntity  MessageCountEntity = null;
        try {
            MessageCountEntity = dao.queryBuilder().where(MessageCountEntityDao.Properties.Messageid.eq((Object) messageId)).build().unique();
        } catch (Exception ex) {
            // Duplicate rows make the unique query fail: drop the oldest and use the newest
            if (ex instanceof DaoException) {
                // Ordered by _id ascending, so index 0 is the oldest row and the last index is the
                // newest.
                List<MessageCountEntity> results = dao.queryBuilder() .where(MessageCountEntityDao.Properties.Messageid.eq((Object) messageId)).orderAsc(MessageCountEntityDao.Properties._id)
                        .build()
                        .list();
                // Other exception types, or a retry list with one row or none, leave the result
                // null.
                if (ObjectUtils.isNotEmpty(results) && results.size() > 1) {
                    BuglyHelper.reportHint("",
                            "MessageDBDao findOneByMessageId 异常数据:"+ results.size() +""+messageId+"},error:" + ex.getLocalizedMessage());
                    // Only one row, the oldest, is deleted per call; with three duplicates, two
                    // rows remain afterward.
                    dao.deleteByKey(results.get(0).get_id());
                    MessageCountEntity = results.get(results.size() - 1);
                }
            }
        }
        return MessageCountEntity;
    }

    public boolean hasMessageId(String messageId) {
        return findByMessageId(messageId) != null;
    }

    public synchronized boolean insertMessageId(String messageId) {
        MessageCountEntity  MessageCountEntity = new MessageCountEntity();
        MessageCountEntity.setMessageid(messageId);
        // True when insertOrReplace returns a positive row id.
        return insert(MessageCountEntity) > 0;
    }

    @Override
    public synchronized long insert(MessageCountEntity entity) {
        return dao.insertOrReplace(entity);
    }

}
