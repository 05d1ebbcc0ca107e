/*
 * Stores ad records and converts between the AdInfo model and the AdInfoEntity row type. Reads and
 * writes go through an AdInfoDao opened on a fixed database name, while the SQLiteDatabase and
 * Context given to the constructor are only passed on to BaseDao here. Both conversions copy the
 * same fifteen fields, and the short methods at the end only forward to the longer-named ones.
 */
package com.obdario.ad.db;

import com.obdario.common.util.StringUtils2;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.AdInfoDao;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.ad.entity.AdInfo;
import com.obdario.common.dao.BaseDao;
import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;
import java.util.List;

public class AdRepository extends BaseDao {
    private AdInfoDao dbHelper;
    public static final String TABLE_NAME              = "adinfo";
    /**
     * _id is the autoincrement row key, while the ad's own id lives in the separate text column
     * id, which increaseFailtime matches on.
     */
    public static final String CREATE_TABLE_SQL        = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id VARCHAR," +
            "url VARCHAR," +
            "duration VARCHAR," +
            "type VARCHAR," +
            "style VARCHAR," +
            "src VARCHAR," +
            "show_front VARCHAR," +
            "href VARCHAR," +
            "content VARCHAR," +
            "failtime VARCHAR," +
            "end_time INTEGER default 0," +
            "start_time INTEGER default 0," +
            "ad_tag INTEGER default 0," +
            "timestamp INTEGER default 0);";

    public AdRepository(SQLiteDatabase db, Context context) {
        super(db,context);
        // The DAO is bound to a fixed database name, not to the db argument.
        dbHelper = new AdInfoDao("1000000000_users.db");
    }

    public AdInfo entityToInfo(AdInfoEntity entity) {
        AdInfo AdInfo = new AdInfo();
        // _id is carried as text in AdInfo, and infoToEntity parses it back to a number.
        AdInfo.set_id(String.valueOf(entity.get_id()));
        AdInfo.setId(entity.getId());
        AdInfo.setUrl(entity.getUrl());
        AdInfo.setType(entity.getType());
        AdInfo.setDuration(entity.getDuration());
        AdInfo.setFailtime(entity.getFailtime());
        AdInfo.setContent(entity.getContent());
        AdInfo.setStyle(entity.getStyle());
        AdInfo.setSrc(entity.getSrc());
        AdInfo.setShow_front(entity.getShow_front());
        AdInfo.setHref(entity.getHref());
        AdInfo.setEnd_time(entity.getEnd_time());
        AdInfo.setStart_time(entity.getStart_time());
        AdInfo.setAd_tag(entity.getAd_tag());
        AdInfo.setTimestamp(entity.getTimestamp());
        return AdInfo;
    }

    public AdInfoEntity infoToEntity(AdInfo info) {
        if (info == null) {
            return null;
        }
        AdInfoEntity ret = new AdInfoEntity();
        // An empty or null _id leaves the entity key unset; a value such as "42" becomes 42L,
        // while a non-numeric one makes Long.parseLong throw NumberFormatException.
        if(StringUtils2.isNotEmpty(info.get_id())) {
            ret.set_id(Long.parseLong(info.get_id()));
        }
        ret.setId(info.getId());
        ret.setUrl(info.getUrl());
        ret.setType(info.getType());
        ret.setDuration(info.getDuration());
        ret.setFailtime(info.getFailtime());
        ret.setContent(info.getContent());
        ret.setStyle(info.getStyle());
        ret.setSrc(info.getSrc());
        ret.setShow_front(info.getShow_front());
        ret.setHref(info.getHref());
        ret.setEnd_time(info.getEnd_time());
        ret.setStart_time(info.getStart_time());
        ret.setAd_tag(info.getAd_tag());
        ret.setTimestamp(info.getTimestamp());
        return ret;
    }

    /**
     * @param id
     * @Description: 根据Id删除广告
     */
    public void deleteById(String id) {
        AppLogs.logWarningWithTag("Kai_", "delAdinfoById");
        dbHelper.deleteById(id);
    }

    public AdInfo findById(String id) {
        AdInfoEntity entity = dbHelper.findById(id);
        // Null when the DAO finds no row, so entityToInfo is never given null here.
        return entity != null ? entityToInfo(entity) : null;
    }

    public AdInfo findByIdOrNull(String id) {
        try {
           // entityToInfo dereferences its argument, so a missing row surfaces as an exception;
           // that and any DAO error are swallowed and turned into null.
           return entityToInfo(dbHelper.findFirstById(id));
        }catch (Exception e){}
        return  null;
    }

    /**
     * @param sceneId
     * @Description: 根据场景Id获取广告
     */
    public synchronized List<AdInfo> queryBySceneId(String sceneId) {
        // synchronized only locks this instance against other calls to this method; the write
        // methods are not synchronized.
        return entitiesToInfos(dbHelper.findListByShowFront(sceneId));
    }

    /**
     * @Description: 删除所有广告
     */
    public void deleteAll() {
        AppLogs.logWarningWithTag("Kai_", "delAll()");
        dbHelper.clearCache();
    }

    /**
     * 删除失败的广告
     */
    public void clearTable() {
        dbHelper.deleteFailed();
    }

    /**
     * @param AdInfo
     * @Description: 更新广告信息
     */
    public void updateInfo(AdInfo AdInfo) {
        // A null AdInfo reaches the DAO as a null entity, because infoToEntity returns null for
        // it.
        dbHelper.updateIfExists(infoToEntity(AdInfo));
    }

    /**
     * @param AdInfo
     * @Description: 插入广告信息
     */
    public void insertInfo(AdInfo AdInfo) {
        // As in updateInfo, a null AdInfo is passed on as a null entity.
        dbHelper.insertIfAbsent(infoToEntity(AdInfo));
    }

    public List<AdInfo> entitiesToInfos(List<AdInfoEntity> list) {
        List<AdInfo> chatMessageList = new ArrayList<AdInfo>();
        // A null or empty list yields an empty list, never null.
        if (EmptyUtils.isNotEmpty(list)) {
            for (AdInfoEntity adinfo : list) {
                chatMessageList.add(entityToInfo(adinfo));
            }
        }
        return chatMessageList;
    }

    /**
     * @Description: 增加失败次数
     */
    public void  increaseFailtime(String id) {
        // id 作为字符串字面量拼接，单引号转义
        String idValue = id == null ? "null" : "'" + id.replace("'", "''") + "'";
        // Worked example: id a'b gives where id='a''b'; a null id gives where id=null, which in
        // SQL matches no row.
        String sql = "update " + TABLE_NAME + " set failtime=failtime+1 where id=" + idValue;
        dbHelper.execSql(sql);
    }

    /**
     * The short names below only delegate, so behaviour changes belong in the methods they call.
     */
    public AdInfo queryById(String id) {
        return findById(id);
    }

    public void insert(AdInfo adInfo) {
        insertInfo(adInfo);
    }

    public void update(AdInfo adInfo) {
        updateInfo(adInfo);
    }

    public void clearAll() {
        deleteAll();
    }
}
