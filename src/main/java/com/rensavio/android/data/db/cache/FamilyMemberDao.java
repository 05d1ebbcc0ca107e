/*
 * Stores family member rows in a greenDAO table, looked up by user id or listed per room. Writes
 * use a plain insert and update, and updates depend on findByUserid to supply the stored _id. Most
 * public methods are synchronized on the instance, but findByUserid, insert and update are not.
 * findByUserid also removes the oldest duplicate when a user id matches several rows.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FamilyMemberEntityDao;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FamilyMemberDao extends BaseDao<FamilyMemberEntity> {
    public static final String TABLE_NAME = "tab_family_member";
    private FamilyMemberEntityDao dao;//数据操作对象

    public FamilyMemberDao(String indentify) {
        super(indentify);
        dao = DaoManager.getInstance().getFamilyMemberEntityDao();
    }


    public synchronized boolean add(FamilyMemberEntity entity) {
        // True only for a positive row id. Because this is a plain insert, a key clash throws
        // rather than replacing the row.
        long id = insert(entity);
        return id > 0;
    }

    public synchronized boolean updateIfExists(FamilyMemberEntity entity) {
        // Copying the stored _id onto the caller's entity makes update write over that row.
        // Returns false with no write when the user id is blank or not found.
        FamilyMemberEntity dbEntity = findByUserid(entity.getUserid());
        if (dbEntity != null) {
            entity.set_id(dbEntity.get_id());
            return update(entity);
        }
        return false;
    }

    //有重复数据时删除最早的一条，返回最新的一条
    public FamilyMemberEntity findByUserid(String userid) {
        if (StringUtils2.isBlank(userid))
            return null;
        FamilyMemberEntity result = null;
        try {
            result = dao.queryBuilder().where(FamilyMemberEntityDao.Properties.Userid.eq((Object) userid)).build().unique();
        } catch (Exception e) {
            // unique() throws DaoException when several rows share the user id. The fallback
            // deletes the lowest _id and returns the highest, so with three rows one duplicate
            // remains.
            if (e instanceof DaoException) {
                List<FamilyMemberEntity> list = dao.queryBuilder()
                        .where(FamilyMemberEntityDao.Properties.Userid.eq((Object) userid))
                        .orderAsc(FamilyMemberEntityDao.Properties._id)
                        .build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("", list.size() + "" + userid + "},error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    result = list.get(list.size() - 1);
                }
            }
        }
        return result;
    }

    public synchronized List<FamilyMemberEntity> listByRoom(String roomId) {
        // Returns at most ten rows, newest Timestamp first, filtered on the room id after
        // NumberUtils.toSafeString.
        return dao.queryBuilder().where(FamilyMemberEntityDao.Properties.Roomid.eq((Object) NumberUtils.toSafeString(roomId))).orderDesc(FamilyMemberEntityDao.Properties.Timestamp).limit(10).list();
    }

    public synchronized FamilyMemberEntity getByUserid(String userid) {
        return findByUserid(userid);
    }

    public synchronized boolean updateTimestampAndRoom(String userid, long timestamp, String roomid) {
        FamilyMemberEntity entity = findByUserid(userid);
        if (entity != null) {
            // Timestamp is stored as int, so the long must fit the int range to keep its value.
            entity.setTimestamp((int) timestamp);
            entity.setRoomid(NumberUtils.toSafeString(roomid));
            return update(entity);
        }
        return false;
    }

    @Override
    public long insert(FamilyMemberEntity entity) {
        return dao.insert(entity);
    }

    @Override
    public boolean update(FamilyMemberEntity entity) {
        dao.update(entity);
        return true;
    }

    @Override
    public void createTable() {

    }
}
