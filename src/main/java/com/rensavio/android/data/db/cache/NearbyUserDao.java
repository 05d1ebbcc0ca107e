/*
 * Stores ids of nearby users, grouped by a tag string, in tab_nearlist through the greenDAO DAO
 * from DaoManager. Callers add one user or a batch, delete every row of a tag, or load all rows.
 * Only deleteByTag and addUser are synchronized.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.NearByUserEntityDao;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

public class NearbyUserDao  extends BaseDao<NearByUserEntity> {
    public static final String TABLENAME = "tab_nearlist";
    public static final String LOG_TAG = "NearbyUserInfoDBDao";
    private NearByUserEntityDao dao;

    public NearbyUserDao(String dbName) {
        super(dbName);
        dao = DaoManager.getInstance().getNearByUserEntityDao();
    }

    @Override
    public void createTable() { }



    public void insertAll(List<NearByUserEntity> add) {
        // Null or empty lists are skipped; otherwise insertInTx writes all rows in one
        // transaction.
        if (ObjectUtils.isNotEmpty(add)) {
            dao.insertInTx(add);
        }
    }

    public synchronized boolean deleteByTag(String tag) {
        Logger2.log(LOG_TAG, "删除 deleteAllByTag" + tag);
        // One SQL delete for the tag; entities already held in greenDAO's identity scope are not
        // detached. Returns true even when no row matched.
        dao.queryBuilder().where(NearByUserEntityDao.Properties.Tag.eq((Object) tag)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    @Override
    public long insert(NearByUserEntity entity) {
        return dao.insert(entity);
    }

    public synchronized boolean addUser(String userId, String tag) {
        NearByUserEntity entity = new NearByUserEntity();
        entity.setTag(tag);
        entity.setUserid(userId);
        long id = insert(entity);
        Logger2.logTagged(LOG_TAG, "GreenDao", "add id:" + id);
        // Plain insert, not insertOrReplace; true when the new row id is positive.
        return id > 0;
    }

    public List<NearByUserEntity> loadAll(){
        List<NearByUserEntity> ls=null;
        try {
             ls = dao.loadAll();
        }catch (Exception ex){
            BuglyHelper.reportHint("","NearByUserEntity list 查询异常"+ex.getLocalizedMessage());
        }
            // Returns null, not an empty list, when loading fails.
            return ls;
    }

}
