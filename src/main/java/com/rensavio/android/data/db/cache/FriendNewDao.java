/*
 * Holds friend rows with a first letter per user id in a greenDAO table. saveOrUpdate inserts
 * unknown user ids and, for known ones, only copies the first letter onto the stored row. Lookups
 * take the first row a user id matches and do no duplicate cleanup.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FriendNewEntityDao;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.obdario.common.util.StringUtils2;

import java.util.List;

public class FriendNewDao extends BaseDao<FriendNewEntity> {
    public static final String TABLE_NAME = "tab_friend_new";

    private FriendNewEntityDao dao;

    public FriendNewDao(String identify) {
        super(identify);
        dao = DaoManager.getInstance().getFriendNewEntityDao();
    }

    public synchronized boolean saveOrUpdate(FriendNewEntity item) {
        // A null item or an empty user id returns false with no write.
        if (item == null || TextUtils.isEmpty(item.getUserid())) {
            return false;
        }
        //存在，更新首字母
        if (existsByUserid(item.getUserid())) {
            // Every other field of item is dropped. An empty first letter returns false and leaves
            // the row unchanged.
            return updateFirstLetter(item);
        } else {
            //不存在，插入
            return insertEntity(item);
        }

    }

    public synchronized int clearAll() {
        // Returns 1 regardless of how many rows existed.
        dao.deleteAll();
        return 1;
    }

    //根据userid获取第一条记录
    public FriendNewEntity findByUserid(String userid) {
        FriendNewEntity result = null;
        if (StringUtils2.isBlank(userid))
            return result;
        // A blank id returns null. Otherwise the first row in query order is returned.
        List<FriendNewEntity> entities = dao.queryBuilder().where(FriendNewEntityDao.Properties.Userid.eq((Object) userid)).build().list();
        if (entities != null && entities.size() > 0) {
            result = entities.get(0);
        }
        return result;
    }

    public synchronized boolean existsByUserid(String friendNewId) {
        return findByUserid(friendNewId) != null;
    }

    @Override
    public long insertOrReplace(FriendNewEntity friendNewEntity){
        // Not synchronized; the entity goes straight to greenDAO.
        return dao.insertOrReplace(friendNewEntity);
    }

    @Override
    public boolean update(FriendNewEntity entity) {
        dao.update(entity);
        return true;
    }

    public synchronized boolean deleteByUserid(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return false;
        }
        // Removes every row for the user id without detaching cached entities. Returns true even
        // when nothing matched.
        dao.queryBuilder().where(FriendNewEntityDao.Properties.Userid.eq((Object) userid)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    private synchronized boolean insertEntity(FriendNewEntity entity) {
        // True only for a positive row id.
        return dao.insertOrReplace(entity) > 0;
    }


    public synchronized boolean updateFirstLetter(FriendNewEntity item) {
        if (item == null)
            return false;
        FriendNewEntity dbItem = findByUserid(item.getUserid());
        if (dbItem != null && !TextUtils.isEmpty(item.getFirstLetter())) {
            dbItem.setFirstLetter(item.getFirstLetter());
            return update(dbItem);
        }
        return false;
    }

    @Override
    public void createTable() {

    }
}
