/*
 * Records downloaded gift animation packages for a room: id, type, zip address, timestamp and
 * state. They are stored through a cache-layer DAO and converted to LiveAnimBean for callers.
 * getInstance must run before any data method, because it sets the static giftDao those methods
 * use. On each successful call it rebuilds the singleton when the room's SQLiteDatabase differs
 * from the one held, and it replaces giftDao with one for "<roomId>_users.db". The data methods
 * are synchronized on the instance, but giftDao is static and shared by every instance.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveAnimBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GiftDownloadDao extends BaseDao {
    private static GiftDownloadDao instance = null;

    public static final String TABLE_NAME = "gift_downloads";
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS gift_downloads (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "gift_id text,"
            + "gift_type text,"
            + "gift_anim_zip text,"
            + "time_stamp text,"
            + "state INTEGER"
            + ");";

    /**
     * Null until getInstance first succeeds; it is replaced on every later successful getInstance
     * call.
     */
    private static com.rensavio.android.data.db.cache.GiftDownloadDao giftDao;

    /**
     * Serialises the check-and-replace of instance and giftDao.
     */
    private static Lock lock = new ReentrantLock();

    public static GiftDownloadDao getInstance(String roomId) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new GiftDownloadDao(DBManager.getInstance().getDatabase(roomId), ApplicationBase.instance);
            } else {
                // Compares database handles by reference. Example: a room whose DBManager handle
                // changes gets a fresh instance on the next call.
                if (instance.database != DBManager.getInstance().getDatabase(roomId)) {
                    instance = new GiftDownloadDao(DBManager.getInstance().getDatabase(roomId), ApplicationBase.instance);
                }
            }
            giftDao = new com.rensavio.android.data.db.cache.GiftDownloadDao(roomId + "_users.db");
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the previous instance (possibly null) is
            // returned and the unlock below still runs.
            AppLogs.logWarningWithTag("Casey", "e---" + e.getLocalizedMessage());
        }
        lock.unlock();
        return instance;
    }

    public GiftDownloadDao(SQLiteDatabase database, Context context) {
        super(database, context);

    }

    /**
     * 保存礼物信息
     *
     * @param giftId      礼物id
     * @param giftType    礼物类型
     * @param giftAnimZip 礼物地址
     * @param timeStamp   时间戳
     * @param state       礼物状态
     * @return true :保存成功  false:保存失败
     */
    public synchronized boolean saveGift(String giftId, String giftType, String
            giftAnimZip, String timeStamp, int state) {
        GiftDownloadEntity entity = new GiftDownloadEntity();
        entity.setGift_id(giftId);
        entity.setGift_type(giftType);
        entity.setGift_anim_zip(giftAnimZip);
        entity.setTime_stamp(timeStamp);
        entity.setState(state);
        // The boolean from insertSafely is passed back unchanged as the save result.
        return giftDao.insertSafely(entity);
    }

    /**
     * A null or empty input yields an empty list, never null; each entity goes through
     * toLiveAnimBean.
     */
    public List<LiveAnimBean> toLiveAnimBeans(List<GiftDownloadEntity> entities) {
        List<LiveAnimBean> list = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(entities)) {
            for (GiftDownloadEntity entity : entities) {
                list.add(toLiveAnimBean(entity));
            }
        }
        return list;
    }

    /**
     * 删除指定礼物
     *
     * @param giftId 礼物id
     */
    public synchronized boolean delete(String giftId) {
        return giftDao.delete(giftId);
    }

    /**
     * 根据礼物ID获取礼物信息
     *
     * @param giftId 礼物id
     * @return 礼物信息
     */
    public synchronized LiveAnimBean getGift(String giftId) {
        // Returns null when getByGiftId finds no row, since toLiveAnimBean passes null through.
        return toLiveAnimBean(giftDao.getByGiftId(giftId));
    }

    public LiveAnimBean toLiveAnimBean(GiftDownloadEntity entity) {
        if (entity == null) {
            return null;
        }
        LiveAnimBean bean = new LiveAnimBean();
        bean.id = entity.getGift_id();
        bean.anim_zip = entity.getGift_anim_zip();
        bean.state = entity.getState();
        bean.time_stamp = entity.getTime_stamp();
        bean.type = entity.getGift_type();
        return bean;
    }

    /**
     * 获取所有礼物
     *
     * @return 所有礼物
     */
    public synchronized ArrayList<LiveAnimBean> getAllGifts() {
        // The cast holds because toLiveAnimBeans always builds an ArrayList.
        return (ArrayList<LiveAnimBean>) toLiveAnimBeans(giftDao.loadAll());
    }

    /**
     * 更新礼物信息，出错时返回 false
     *
     * @param giftId 礼物id
     */
    public synchronized boolean updateState(String giftId, String value, int code) {
        boolean bool = false;
        // Any exception from the cache DAO is turned into a false return instead of propagating.
        try {
            bool = giftDao.updateState(giftId, value, code);
        } catch (Exception e) {
            bool = false;
        }
        return bool;
    }
}
