/*
 * Keeps one MessageIdDao per process, bound to the database name the current UserSession reports
 * when the instance is first built. saveMessageId stores an id with insertOrReplace, and
 * hasMessageId checks for any matching row. Both report exceptions through BuglyHelper and swallow
 * them, so a failed save is lost and a failed lookup reads as absent. createTable only clears the
 * singleton, so the next getInstance builds a fresh DAO.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.MessageIdEntityDao;
import com.rensavio.android.data.db.table.entity.MessageIdEntity;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;

import java.util.List;

public class MessageIdDao extends BaseDao<MessageIdEntity> {
    private MessageIdEntityDao dao;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile MessageIdDao instance;

    private MessageIdDao(String dbName) {
        super(dbName);
        dao = DaoManager.getInstance().getMessageIdEntityDao();
    }

    public static MessageIdDao getInstance() {
        if (instance == null) {
            synchronized (MessageIdDao.class) {
                if (instance == null) {
                    // The database name is read only here; later session changes reach this DAO
                    // only after createTable clears the instance.
                    instance = new MessageIdDao(UserSession.getInstance().getDbName());
                }
            }
        }
        return instance;
    }

    @Override
    public void createTable() {
        instance = null;
    }

    public synchronized void saveMessageId(String messageId) {
        MessageIdEntity messageIdEntity = new MessageIdEntity();
        messageIdEntity.setMessageid(messageId);
        try {
            insertOrReplace(messageIdEntity);
        } catch (Exception ex) {
            BuglyHelper.reportMessage("" + ex.getLocalizedMessage());
        }
    }

    public synchronized boolean hasMessageId(String messageId) {
        boolean has = false;
        MessageIdEntity entity = null;
        try {
            // forCurrentThread binds the query to the calling thread; any matching row counts, so
            // duplicate rows cause no error here.
            List<MessageIdEntity> list = dao.queryBuilder().where(MessageIdEntityDao.Properties.Messageid.eq((Object) messageId)).build()
                    .forCurrentThread().list();
            if (EmptyUtils.isNotEmpty(list)) {
                entity = list.get(0);
            }
        } catch (Exception ex) {
            BuglyHelper.reportMessage("" + ex.getLocalizedMessage());
        }
        if (entity != null) {
            has = true;
        }
        return has;
    }

    /**
     * save and contains only delegate to the synchronized methods above.
     */
    public void save(String messageId) {
        saveMessageId(messageId);
    }

    public boolean contains(String messageId) {
        return hasMessageId(messageId);
    }
}
