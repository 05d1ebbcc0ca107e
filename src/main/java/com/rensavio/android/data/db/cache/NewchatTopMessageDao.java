/*
 * Stores top messages per sender in tab_newchat_top_message and picks the one to show for a
 * sender. findTopByFromUserId rejects blank ids. findFirstByFromUserId then loads that sender's
 * rows, newest _id first, sorts them with the comparator, and returns the first. Other methods
 * save entities, list a sender's rows, and delete by entity, by key, or by sender and title. Query
 * failures are swallowed and yield an empty list, null, or no deletion.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.NewchatTopMessageEntityDao;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewchatTopMessageDao   extends BaseDao<NewchatTopMessageEntity> {
    private static final String LOG_TAG = "NewchatTopMessageDBDao";
    public static final String TABLENAME = "tab_newchat_top_message";

    private NewchatTopMessageEntityDao dao ;

    public NewchatTopMessageDao(String dbName) {
        super(dbName);
        dao = DaoManager.getInstance().getNewchatTopMessageEntityDao();
    }

    @Override
    public void createTable() {
    }

    /**
     * A null entity returns false without touching the database; otherwise a plain insert, true
     * for a positive row id.
     */
    public synchronized boolean saveTop(NewchatTopMessageEntity messageDbEntity) {
        if (messageDbEntity == null) {
            return false;
        }
        long id = insert(messageDbEntity);
        return id > 0;
    }

    public List<NewchatTopMessageEntity> loadByFromUserId(String fromUserId) {
        List<NewchatTopMessageEntity> dbMessageDbEntities = null;
        try {
            dbMessageDbEntities = dao.queryBuilder().where(NewchatTopMessageEntityDao.Properties.FromUserid.eq((Object) fromUserId))
                    .build()
                    .list();
        } catch (Exception e) {

        }
        // Errors are swallowed, so callers get a non-null list that is empty on failure.
        if (dbMessageDbEntities == null) {
            dbMessageDbEntities = new ArrayList<>();
        }
        return dbMessageDbEntities;
    }


    // Higher dialog level first; equal levels put the newest _id first. Missing or bad levels count as 0x1FFFFFFF.
    private final Comparator<NewchatTopMessageEntity> comparator = new
            Comparator<NewchatTopMessageEntity>() {
                @Override
                public int compare(NewchatTopMessageEntity o1, NewchatTopMessageEntity o2) {
                    // A null entity compares equal to anything, so Collections.sort, being stable,
                    // leaves it in its current place.
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    int level1 = 0x1FFFFFFF;
                    int level2 = 0x1FFFFFFF;
                    if (StringUtils2.isNotEmpty(o1.getDialog_level()))
                        try {
                            level1 = Integer.parseInt(o1.getDialog_level());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    if (StringUtils2.isNotEmpty(o2.getDialog_level()))
                        try {
                            level2 = Integer.parseInt(o2.getDialog_level());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    if (level1 == level2) {
                        // Equal levels with ids 10 and 12 give 12 - 10 = 2 > 0, so id 12 sorts
                        // first; the long difference is cast to int.
                        return (int) (o2.get_id() - o1.get_id());
                    }
                    // Levels 3 and 5 give 5 - 3 = 2 > 0, so the level-5 entity comes before the
                    // level-3 one.
                    return level2 - level1;
                }
            };

    public NewchatTopMessageEntity findFirstByFromUserId(String fromUserId) {

        NewchatTopMessageEntity dbMessageDbEntity = null;
        List<NewchatTopMessageEntity> topMessageDbEntities = null;
        try {
            // The query already gives newest-_id-first order; the sort below orders by level and
            // breaks ties by _id through the comparator.
            topMessageDbEntities = dao.queryBuilder().where(
                    NewchatTopMessageEntityDao.Properties.FromUserid.eq((Object) fromUserId)).orderDesc(NewchatTopMessageEntityDao.Properties._id)
                    .build()
                    .list();
            if (EmptyUtils.isNotEmpty(topMessageDbEntities)) {
                Collections.sort(topMessageDbEntities, comparator);
                dbMessageDbEntity = topMessageDbEntities.get(0);
            }
        } catch (Exception ex) {
            // If the sort throws after the list loaded, the first element of the list as it now
            // stands is returned; if the query itself failed, the result stays null.
            if (topMessageDbEntities != null && topMessageDbEntities.size() > 0) {
                dbMessageDbEntity = topMessageDbEntities.get(0);
            }
        }
        return dbMessageDbEntity;
    }

    /**
     * Blank ids return null; only this wrapper holds the instance lock, while
     * findFirstByFromUserId does not.
     */
    public synchronized NewchatTopMessageEntity findTopByFromUserId(String fromUserId) {
        NewchatTopMessageEntity topMessageDbEntity = null;
        if (StringUtils2.isBlank(fromUserId)) {
            return topMessageDbEntity;
        }
        topMessageDbEntity = findFirstByFromUserId(fromUserId);
        return topMessageDbEntity;
    }


    @Override
    public boolean delete(NewchatTopMessageEntity entity) {
        if (entity == null) {
            return false;
        }
        // Deletes through the greenDAO DAO, then returns the result of BaseDao.delete for the same
        // entity.
        dao.delete(entity);
        return super.delete(entity);
    }
    @Override
    public long insert(NewchatTopMessageEntity entity) {
        return dao.insert(entity);
    }

    public synchronized boolean deleteById(long _id) {
        // Returns true whether or not a row with this key existed.
        dao.deleteByKey(_id);
        return true;
    }


    public void deleteByFromUserIdAndTitle(String fromUserId, String title) {
        try {
            // The two where calls combine with AND, so a row must match both sender and title.
            List<NewchatTopMessageEntity> list = dao.queryBuilder().where(NewchatTopMessageEntityDao.Properties.FromUserid.eq((Object) fromUserId))
                    .where(NewchatTopMessageEntityDao.Properties.Title.eq((Object) title))
                    .build()
                    .list();
            // All matching rows are removed in one transaction; failures are swallowed and nothing
            // is deleted.
            if (list!=null){ dao.deleteInTx(list);}
        } catch (Exception ex) {

        }
    }

}
