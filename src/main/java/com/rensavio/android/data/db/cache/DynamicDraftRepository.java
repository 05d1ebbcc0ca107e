/*
 * Keeps at most one DynamicDraftEntity row in the current user's database. getDraft returns the
 * row with the highest _id, and save deletes every other row before writing. The shared instance
 * is built once from the session's user id and is only rebuilt after createTable() clears it.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DynamicDraftEntityDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.List;

/**
 * 动态草稿：当前用户只保留一份草稿，保存时替换旧的。
 */
public class DynamicDraftRepository extends BaseDao<DynamicDraftEntity> {

    private static volatile DynamicDraftRepository INSTANCE = null;

    private DynamicDraftEntityDao dao;

    public static DynamicDraftRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (DynamicDraftRepository.class) {
                if (INSTANCE == null) {
                    // Bound to the user id at first call; later calls reuse it until createTable()
                    // resets INSTANCE.
                    INSTANCE = new DynamicDraftRepository(UserSession.getInstance().getUserId());
                }
            }
        }
        return INSTANCE;
    }

    public DynamicDraftRepository(String userId) {
        super(userId);
        // The DAO comes from DaoManager's session for the logged-in user at construction time.
        dao = DaoManager.getDaoSession().getDynamicDraftEntityDao();
    }

    @Override
    public void createTable() {
        // Clearing the shared instance makes the next getInstance build a new repository with the
        // current user's session.
        INSTANCE = null;
    }

    /**
     * The saved draft, or null.
     */
    public DynamicDraftEntity getDraft() {
        List<DynamicDraftEntity> list = dao.queryBuilder()
                .orderDesc(DynamicDraftEntityDao.Properties._id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Replaces the saved draft with this one.
     */
    public synchronized long save(DynamicDraftEntity draft) {
        if (draft == null) {
            // Returns 0 for a null draft; otherwise the result is insertOrReplace's row id.
            return 0;
        }
        List<DynamicDraftEntity> old = dao.loadAll();
        for (DynamicDraftEntity entity : old) {
            // Keeps only the row whose _id equals the draft's. For example, with rows 3 and 5 and
            // a draft whose _id is 5, row 3 is deleted and row 5 is overwritten. A draft with no
            // _id deletes every row and is inserted as a new one.
            if (draft.get_id() == null || !draft.get_id().equals(entity.get_id())) {
                dao.delete(entity);
            }
        }
        return dao.insertOrReplace(draft);
    }

    @Override
    public boolean delete(DynamicDraftEntity draft) {
        // A draft without an _id has never been stored, so there is no row to delete and false is
        // returned.
        if (draft == null || draft.get_id() == null) {
            return false;
        }
        dao.delete(draft);
        return true;
    }
}
