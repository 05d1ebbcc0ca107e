/*
 * Tracks gift download records keyed by gift id in a greenDAO table, with a state and a timestamp
 * per gift. Records are added with a plain insert, changed through updateState and removed by gift
 * id. findByGiftId backs the lookups and deletes the oldest duplicate when several rows share a
 * gift id.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.GiftDownloadEntityDao;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class GiftDownloadDao extends BaseDao<GiftDownloadEntity> {
    public static final String TABLE_NAME = "gift_downloads";
    private GiftDownloadEntityDao dao;

    public GiftDownloadDao(String indentify) {
        super(indentify);
        dao = DaoManager.getInstance().getGiftDownloadEntityDao();
    }

    public synchronized boolean insertSafely(GiftDownloadEntity item) {
        try {
            // Any exception from the plain insert, such as a constraint clash, becomes false. True
            // only for a positive row id.
            long rowId = insert(item);
            return rowId > 0 ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    //有重复数据时删除最早的一条，返回最新的一条
    public GiftDownloadEntity findByGiftId(String giftId) {
        if (StringUtils2.isBlank(giftId)) {
            return null;
        }
        GiftDownloadEntity result = null;
        try {
            result = dao.queryBuilder().where(GiftDownloadEntityDao.Properties.Gift_id.eq((Object) giftId)).build().unique();
        } catch (Exception e) {
            // unique() throws DaoException on several matches. The fallback lists matches by
            // ascending _id, deletes the first and returns the last. With _id 2 and 5, row 2 is
            // deleted and 5 is returned.
            if (e instanceof DaoException) {
                List<GiftDownloadEntity> list = dao.queryBuilder()
                        .where(GiftDownloadEntityDao.Properties.Gift_id.eq((Object) giftId))
                        .orderAsc(GiftDownloadEntityDao.Properties._id)
                        .build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("", list.size() + "" + giftId + "},error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    result = list.get(list.size() - 1);
                }
            }
        }
        return result;
    }

    public synchronized GiftDownloadEntity getByGiftId(String giftid) {
        return findByGiftId(giftid);
    }

    public synchronized boolean delete(String id) {
        if (StringUtils2.isBlank(id)) {
            return false;
        }
        // The argument is a gift id, not the primary key. Every matching row is removed without
        // detaching cached entities, and the method returns true even when nothing matched.
        dao.queryBuilder().where(GiftDownloadEntityDao.Properties.Gift_id.eq((Object) id)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    @Override
    public long insert(GiftDownloadEntity item) {
        // A plain insert, not a replace. Exceptions reach the caller unless it goes through
        // insertSafely.
        return dao.insert(item);
    }

    public synchronized boolean updateState(String id, String timeStamp, int state) {
        GiftDownloadEntity item = findByGiftId(id);
        if (item == null) {
            return false;
        }
        item.setTime_stamp(timeStamp);
        item.setState(state);
        // The update result is ignored, so true only means the gift id was found.
        update(item);
        return true;
    }

    public synchronized List<GiftDownloadEntity> loadAll() {
        return dao.loadAll();
    }

    @Override
    public void createTable() {

    }
}
