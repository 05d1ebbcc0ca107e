/*
 * Holds draft entities in a greenDAO table behind a lazily created shared instance, tied to the
 * session user at first use and dropped by createTable. The draft is read as the first row of an
 * unfiltered query. It is written with insertOrReplace, so saving an entity whose key matches a
 * stored row replaces that row.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.CpDailyDraftEntityDao;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;

import java.util.List;

public class CpDailyDraftDao extends BaseDao<CpDailyDraftEntity> {
    public static final String TAG = "ChatMessageDBDao";
    public static final String LOG_CATEGORY = "数据库";

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile CpDailyDraftDao INSTANCE = null;

    private CpDailyDraftEntityDao dao;

    public static final String TABLE_NAME = "tab_message";

    public static CpDailyDraftDao getInstance() {
        if (INSTANCE == null) {
            synchronized (CpDailyDraftDao.class) {
                if (INSTANCE == null) {
                    String user_id = UserSession.getInstance().getUserId();
                    INSTANCE = new CpDailyDraftDao(user_id);
                }
            }
        }
        return INSTANCE;
    }

    public CpDailyDraftDao(String userId) {
        super(userId);
        dao = DaoManager.getDaoSession().getCpDailyDraftEntityDao();
    }

    @Override
    public long insertOrReplace(CpDailyDraftEntity msg) {
        if (msg == null) {
            return 0;
        }
        return dao.insertOrReplace(msg);
    }

    @Override
    public void createTable() {
        INSTANCE = null;
    }

    public List<CpDailyDraftEntity> loadAll() {
        // No where clause and no ordering, so every row in the table comes back in whatever order
        // the database returns.
        List<CpDailyDraftEntity> entities = dao.queryBuilder()
                                                .build()
                                                .list();
        return entities;
    }

    /**
     * Null when the table is empty. With several rows, returns whichever one the unordered query
     * lists first.
     */
    public CpDailyDraftEntity getFirst() {
        List<CpDailyDraftEntity> entities = loadAll();
        if (EmptyUtils.isNotEmpty(entities)) {
            return entities.get(0);
        } else {
            return null;
        }
    }

    @Override
    public boolean delete(CpDailyDraftEntity draft) {
        if (draft == null) {
            return false;
        }
        return super.delete(draft);
    }

    public CpDailyDraftEntity getDraft() {
        return getFirst();
    }

    public long save(CpDailyDraftEntity draft) {
        return insertOrReplace(draft);
    }
}
