/*
 * Maps a local key and type pair to a message id in a greenDAO table. One lazily built instance
 * uses the session database name read at the first getInstance call, and createTable clears it so
 * the next call rebuilds. saveMsgId and getMsgIdByKey both query on key and type together, use the
 * first match, and are synchronized on the shared instance.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.LocalMessageIdEntityDao;
import com.rensavio.android.data.db.table.entity.LocalMessageIdEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;

import java.util.List;

/**
 * 本地key、类型与消息id的对应关系
 */

public class LocalMessageIdDao extends BaseDao<LocalMessageIdEntity> {
    private LocalMessageIdEntityDao dao;//数据操作对象
    private static volatile LocalMessageIdDao instance;

    private LocalMessageIdDao(String indentify) {
        super(indentify);
        dao = DaoManager.getInstance().getLocalMessageIdEntityDao();
    }

    /**
     * Double-checked locking on the volatile field so that only one instance is built for the
     * current database name.
     */
    public static LocalMessageIdDao getInstance() {
        if (instance == null) {
            synchronized (LocalMessageIdDao.class) {
                if (instance == null) {
                    String indentify = UserSession.getInstance().getDbName();
                    instance = new LocalMessageIdDao(indentify);
                }
            }
        }
        return instance;
    }


    public synchronized void saveMsgId(String msgId, String key, String type) {
        LocalMessageIdEntity item = null;
        try {
            // forCurrentThread returns a copy of the query bound to the calling thread. A failing
            // query is reported and treated as no match.
            List<LocalMessageIdEntity> items = dao.queryBuilder().where(LocalMessageIdEntityDao.Properties.LocalKey.eq((Object) key),
                    LocalMessageIdEntityDao.Properties.LocalType.eq((Object) type)).build().forCurrentThread().list();
            if (EmptyUtils.isNotEmpty(items)) {
                item = items.get(0);
            }
        } catch (Exception e) {
            BuglyHelper.reportMessage("" + e.getLocalizedMessage());
        }
        // With no match, a new entity is added as a new row. A reused match carries its key, so
        // insertOrReplace overwrites that row. A failed query therefore adds a row even when the
        // pair already exists.
        if (item == null) {
            item = new LocalMessageIdEntity();
        }
        item.setMsgID(msgId);
        item.setLocalKey(key);
        item.setLocalType(type);
        insertOrReplace(item);
    }

    @Override
    public void createTable() {
        // Drops the shared instance so the next getInstance call rebuilds it with the then-current
        // database name.
        instance = null;
    }

    public synchronized String getMsgIdByKey(String key, String type) {
        LocalMessageIdEntity item = null;
        try {
            List<LocalMessageIdEntity> items = dao.queryBuilder().where(LocalMessageIdEntityDao.Properties.LocalKey.eq((Object) key),
                    LocalMessageIdEntityDao.Properties.LocalType.eq((Object) type)).build().forCurrentThread().list();
            if (EmptyUtils.isNotEmpty(items)) {
                item = items.get(0);
            }
        } catch (Exception e) {
            BuglyHelper.reportMessage("" + e.getLocalizedMessage());
        }
        // Returns an empty string when nothing matched or the query failed; otherwise the stored
        // message id.
        if (item == null) {
            return "";
        }
        return item.getMsgID();
    }
}
