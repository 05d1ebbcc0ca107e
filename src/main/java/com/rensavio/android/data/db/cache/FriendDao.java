/*
 * Keeps per-user friend records in a greenDAO table: follow state, from and to dates, blog data
 * and a notice handle, looked up by user id. Almost every reader and writer first resolves the row
 * with findByUserid, which also deletes the oldest duplicate. It then edits that row and writes it
 * back through insertOrReplace or update. Most methods are synchronized on the instance so these
 * read-modify-write steps do not interleave, but listByUserid, getFollow and getLatestByUserid are
 * not.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FriendEntityDao;
import com.rensavio.android.data.db.table.entity.FriendEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FriendDao extends BaseDao<FriendEntity> {
    public static final String TABLE_NAME = "tab_user_friend";
    private FriendEntityDao dao;

    public FriendDao(String identify) {
        super(identify);
        dao = DaoManager.getInstance().getFriendEntityDao();
    }

    public synchronized boolean addFriend(String key, String value, String from_date) {
        FriendEntity entity = new FriendEntity();
        entity.setUserid(key);
        entity.setFollow(value);
        entity.setFromdate(from_date);
        // The entity is built fresh from the three arguments. Success means insertOrReplace
        // returned a positive row id.
        long id = insertOrReplace(entity);
        if (id > 0)
            return true;
        return false;
    }

    public synchronized boolean addFriendWithDate(String key, String value, String from_date) {
        FriendEntity entity = new FriendEntity();
        entity.setUserid(key);
        entity.setFollow(value);
        entity.setFromdate(from_date);
        // Same fields and same success rule as addFriend.
        long id = insertOrReplace(entity);
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * update exists, if value 0, delete item
     */
    public synchronized boolean updateFollowOrRemove(String key, String value, String from_date) {
        // A blank key returns false before value is parsed.
        if (StringUtils2.isBlank(key))
            return false;
        //更新成不关注，删除friend item
        if (Integer.parseInt(value) == 0) {
            // value is parsed as an int, and null or non-numeric text throws
            // NumberFormatException. Zero deletes every row for the key, duplicates included,
            // without detaching entities already loaded. It returns true even when nothing
            // matched.
            dao.queryBuilder().where(FriendEntityDao.Properties.Userid.eq((Object) key))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            return true;
        }
        // Any other value updates the existing row's follow and from date. A missing row returns
        // false and nothing is inserted.
        FriendEntity item = findByUserid(key);
        if (item != null) {
            item.setFollow(value);
            item.setFromdate(from_date);
            update(item);
        } else {
            return false;
        }
        return true;
    }

    //根据key查询，有重复数据时删除最早的一条，返回最新的一条
    public synchronized FriendEntity findByUserid(String key) {
        if (StringUtils2.isBlank(key)) {
            return null;
        }
        FriendEntity result = null;
        try {
            result = dao.queryBuilder().where(FriendEntityDao.Properties.Userid.eq((Object) key)).unique();
        } catch (Exception e) {
            // unique() throws DaoException on more than one match. The fallback deletes only the
            // lowest _id and returns the highest, so three duplicates leave two. The report
            // includes the two oldest ids.
            if (e instanceof DaoException) {
                List<FriendEntity> list = dao.queryBuilder()
                        .where(FriendEntityDao.Properties.Userid.eq((Object) key))
                        .orderAsc(FriendEntityDao.Properties._id)
                        .build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("", "FriendDBDao findOneByUserId 异常数据:" + list.size() + "" + key + "" + list.get(0).get_id() + ",1:" + list.get(1).get_id() + "},error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    result = list.get(list.size() - 1);
                }
            }
        }
        return result;
    }

    public synchronized String getBlogGeneral(String key) {
        FriendEntity item = findByUserid(key);
        // Returns an empty string, never null, when the row is missing or the field is empty.
        if (item != null && !TextUtils.isEmpty(item.getBlog_general()))
            return item.getBlog_general();
        return "";
    }

    public synchronized String getBlogList(String key) {
        FriendEntity item = findByUserid(key);
        if (item != null && !TextUtils.isEmpty(item.getBlog_list()))
            return item.getBlog_list();
        return "";
    }

    public List<FriendEntity> listByUserid(String userid) {
        // Returns every row for the user id, with no duplicate cleanup and no ordering.
        return dao.queryBuilder().where(FriendEntityDao.Properties.Userid.eq((Object) userid)).build().list();
    }

    /**
     * 判断好友否存在
     */
    public synchronized boolean exists(String key) {
        return findByUserid(key) != null;
    }

    /**
     * 获取关注状态
     */
    public synchronized int getFollowState(String key) {
        FriendEntity item = findByUserid(key);
        if (item != null) {
            String state = item.getFollow();
            // A null or empty follow counts as 0. Non-numeric text throws NumberFormatException.
            return Integer.parseInt(TextUtils.isEmpty(state) ? "0" : state);
        } else {
            return 0;
        }
    }

    /**
     * 如果存在保存关注状态
     * 如果不存在，保存一条新纪录
     */
    public synchronized boolean saveFollow(String key, String value, String from_date) {
        if (StringUtils2.isBlank(key))
            return false;
        FriendEntity existsItem = findByUserid(key);
        boolean flag = true;
        if (existsItem != null) {
            // The result says whether the follow value changed. An existing "1" saved as "1" is
            // written and returns false. An unknown key with "0" returns false and writes nothing.
            // An unknown key with any other value is inserted and returns true.
            flag = !TextUtils.equals(existsItem.getFollow(), value);
            existsItem.setUserid(key);
            existsItem.setFollow(value);
            existsItem.setFromdate(from_date);
        } else {
            if ("0".equals(value))
                return false;
            existsItem = new FriendEntity();
            existsItem.setUserid(key);
            existsItem.setFollow(value);
            existsItem.setFromdate(from_date);
        }
        // The insertOrReplace result is not checked, so the returned flag reflects only the change
        // test.
        insertOrReplace(existsItem);
        return flag;
    }

    @Override
    public synchronized boolean update(FriendEntity entity) {
        dao.update(entity);
        return true;
    }

    public synchronized boolean setBlogList(String key, String value) {
        if (StringUtils2.isBlank(key))
            return false;
        // A missing row is created with just the user id. Exceptions from the write become false.
        FriendEntity item = findByUserid(key);
        if (item == null) {
            item = new FriendEntity();
            item.setUserid(key);
        }
        item.setBlog_list(value);
        try {
            if (insertOrReplace(item) > 0) {
                return true;
            }
        } catch (Exception exception) {

        }
        return false;
    }

    public synchronized boolean setHandleNotice(String key, String value) {
        if (StringUtils2.isBlank(key))
            return false;
        // Same create-if-missing flow as setBlogList, but exceptions from the write propagate.
        FriendEntity item = findByUserid(key);
        if (item == null) {
            item = new FriendEntity();
            item.setUserid(key);
        }
        item.setHandle_notice(value);
        if (insertOrReplace(item) > 0)
            return true;
        return false;
    }

    public String getFollow(String key) {
        // Unlike the other readers, this one is not synchronized.
        FriendEntity item = findByUserid(key);
        if (item != null && !TextUtils.isEmpty(item.getFollow()))
            return item.getFollow();
        return "";
    }

    /**
     * 去关注，更新状态值
     *
     * @return 是否存在
     */
    public synchronized boolean updateFollowAndToDate(String key, String value, String to_date) {
        // Returns false when no row exists. The to-date is set while the stored from-date is left
        // as it was.
        FriendEntity item = findByUserid(key);
        if (item == null) {
            return false;
        }
        item.setFollow(value);
        item.setTodate(to_date);
        return update(item);
    }

    /**
     * 获取最后一条数据
     */
    public FriendEntity getLatestByUserid(String key) {
        if (StringUtils2.isBlank(key)) {
            return null;
        }
        // There is no duplicate cleanup here. The last element of the result list is taken in
        // whatever order the query returns.
        List<FriendEntity> list = dao.queryBuilder().where(FriendEntityDao.Properties.Userid.eq((Object) key)).build().list();
        if (list != null && list.size() > 0)
            return list.get(list.size() - 1);
        return null;
    }

    public synchronized boolean addFollowWithDates(String key, String value, String to_date, String from_date) {
        FriendEntity entity = new FriendEntity();
        entity.setUserid(key);
        entity.setFollow(value);
        entity.setFromdate(from_date);
        entity.setTodate(to_date);
        long id = insertOrReplace(entity);
        if (id > 0)
            return true;
        return false;
    }

    @Override
    public synchronized long insertOrReplace(FriendEntity entity) {
        // A null entity returns 0, which makes callers' positive-id checks report false.
        if (entity == null) {
            return 0;
        }
        return dao.insertOrReplace(entity);
    }

    public synchronized boolean setBlogGeneral(String targetId, String generalSql) {
        FriendEntity friendEntity = findByUserid(targetId);
        if (friendEntity == null) {
            friendEntity = new FriendEntity();
            friendEntity.setUserid(targetId);
        }
        // Same create-if-missing flow as setBlogList, with the value passed through
        // NumberUtils.toSafeString before it is stored.
        friendEntity.setBlog_general(NumberUtils.toSafeString(generalSql));
        try {
            long i = insertOrReplace(friendEntity);
            if (i > 0)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void createTable() {

    }
}
