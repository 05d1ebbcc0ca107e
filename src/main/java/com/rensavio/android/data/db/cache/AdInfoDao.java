/*
 * Keeps advertisement rows looked up by their string Id or by show_front, through an
 * AdInfoEntityDao from the session of the given database. findById and findByShowFront expect one
 * match: when unique() throws a DaoException they list the matches by ascending _id, delete the
 * oldest, return the newest and log the count. insertIfAbsent and updateIfExists build on
 * findById. The bulk helpers delete all rows, the rows of one Id, or rows whose Failtime equals 3;
 * createTable does nothing here.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AdInfoEntityDao;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 广告
 */

public class AdInfoDao extends BaseDao<AdInfoEntity> {

    public static final String TABLE_NAME = "adinfo";
    private AdInfoEntityDao entityDao;



    public AdInfoDao(String strDatabaseName) {
        super(strDatabaseName);
        this.entityDao = database.getDaoSession().getAdInfoEntityDao();
    }


    @Override
    public void createTable() {

    }

    public void insertIfAbsent(AdInfoEntity adInfoEntity) {
            // The lookup and the insert lock separately; only insert is synchronized.
            AdInfoEntity adInfo = findById(adInfoEntity.getId());
            if (adInfo == null) {
                insert(adInfoEntity);
            }

    }

    public void updateIfExists(AdInfoEntity adInfoEntity) {
        AdInfoEntity adInfo = findById(adInfoEntity.getId());
        if (adInfo != null) {
            // Copying the stored _id makes update target the existing row; otherwise it would use
            // the incoming entity's own key.
            adInfoEntity.set_id(adInfo.get_id());
            update(adInfoEntity);
        }
    }

    public void deleteById(String id) {
        // Runs the delete in SQL without detaching, so entities already loaded stay in the
        // session's identity scope.
        entityDao.queryBuilder().where(AdInfoEntityDao.Properties.Id.like(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public AdInfoEntity findById(String id) {
        AdInfoEntity  result = null;
        try {
            // The ordering does not change unique(): zero rows gives null, more than one throws
            // DaoException, and other exceptions leave null.
            result = entityDao.queryBuilder().where(AdInfoEntityDao.Properties.Id.like(id)).orderDesc(AdInfoEntityDao.Properties.Id).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<AdInfoEntity> li = entityDao.queryBuilder().where(AdInfoEntityDao.Properties.Id.like(id)).orderAsc(AdInfoEntityDao.Properties._id).build().list();
                // Example: two rows with _id 2 and 5 delete 2 and return 5, leaving one row so the
                // next call succeeds through unique().
                if (ObjectUtils.isNotEmpty(li) && li.size() > 1) {
                    BuglyHelper.logError("DBDAO", "GreenDao 查询异常数据: AdInfoEntity findOneById" + li.size() + "条->{"
                            + id + "},error:" + e.getLocalizedMessage());
                    // 删除第一条重复数据，返回最后一条
                    entityDao.deleteByKey(li.get(0).get_id());
                    result = li.get(li.size() - 1);
                }
            }
        }

        return result;
    }

    public AdInfoEntity findFirstById(String id) {
        // Never deletes duplicates; with several matches it returns the first of the list sorted
        // by Id descending, or null if none.
        List<AdInfoEntity> list = entityDao.queryBuilder().where(AdInfoEntityDao.Properties.Id.like(id)).orderDesc(AdInfoEntityDao.Properties.Id).build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据show_front获取对应的数据
     */
    public AdInfoEntity findByShowFront(String showFront) {
        AdInfoEntity result = null;
        try {
            result = entityDao.queryBuilder().where(AdInfoEntityDao.Properties.Show_front.like(showFront)).orderDesc(AdInfoEntityDao.Properties.Id).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<AdInfoEntity> li = entityDao.queryBuilder().where(AdInfoEntityDao.Properties.Show_front.like(showFront)).orderAsc(AdInfoEntityDao.Properties._id).build().list();
                if (ObjectUtils.isNotEmpty(li) && li.size() > 1) {
                    // Same repair as findById, but the count is sent through reportMessage.
                    BuglyHelper.reportMessage("GreenDao 查询异常数据: AdInfoEntity getAdInfoByIdDesc" + li.size() + "条->{"
                            + showFront + "},error:" + e.getLocalizedMessage());
                    // 删除第一条重复数据，返回最后一条
                    entityDao.deleteByKey(li.get(0).get_id());
                    result = li.get(li.size() - 1);
                }
            }
        }

        return result;
    }

    public synchronized List<AdInfoEntity> findListByShowFront(String showFront){
        List<AdInfoEntity> result = null;
        try {
            // No uniqueness check here; an exception leaves the result null, so callers must
            // handle null as well as an empty list.
            result = entityDao.queryBuilder().where(AdInfoEntityDao.Properties.Show_front.like(showFront)).build().list();
        }catch (Exception e){

        }
        return result;
    }

    @Override
    public synchronized long insert(AdInfoEntity entity) {
        return super.insert(entity);
    }


    public void clearCache() {
        entityDao.deleteAll();
    }

    public void deleteFailed(){
        // Matches Failtime of exactly 3; rows with any other value stay.
        entityDao.queryBuilder().where(AdInfoEntityDao.Properties.Failtime.eq(3)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
