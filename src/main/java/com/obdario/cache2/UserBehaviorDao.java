/*
 * Keeps per-conversation input state (a draft, the input way and reply details) keyed by the
 * target user id. It converts between the UserBehavior model and the UserBehaviorEntity the cache
 * stores. Unlike the other DAOs here, it has no shared instance. Each object opens its own
 * UserBehaviorCache on the session's database name when it is constructed, and every query or
 * write converts through toEntity or toBehavior.
 */
package com.obdario.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.UserBehaviorCache;
import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.user.model.UserBehavior;

import java.util.ArrayList;
import java.util.List;

public class UserBehaviorDao extends BaseDao {
    private static final String TAG = "UserBehaviorDao";
    /**
     * With the unique index below, the table holds at most one row per toUserId.
     */
    public static final String createTableSql = "CREATE TABLE UserBehavior (" +
            "_id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
            " toUserId varchar(255) NOT NULL," +
            " inputWay integer DEFAULT 0," +
            " draft text" +
            ")";

    public static final String createIndexSql
            = "CREATE UNIQUE INDEX toUserId_index ON UserBehavior (toUserId);";
    /**
     * Opened from UserSession at construction, so an object keeps the database name that was
     * current at that moment.
     */
    private UserBehaviorCache dao;

    public UserBehaviorDao(SQLiteDatabase database, Context context) {
        super(database, context);
        dao = new UserBehaviorCache(UserSession.getInstance().getDbName());
    }

    public UserBehaviorEntity toEntity(UserBehavior userBehavior){
        // A null model maps to null. Nine fields are copied, including the reply fields.
        if (userBehavior == null){
            return null;
        }
        UserBehaviorEntity entity = new UserBehaviorEntity();
        entity.setDraft(userBehavior.getDraft());
        entity.setInputWay(userBehavior.getInputWay());
        entity.setToUserId(userBehavior.getToUserId());
        entity.setIsReply(userBehavior.getIsReply());
        entity.setReplyType(userBehavior.getReplyType());
        entity.setReplyName(userBehavior.getReplyName());
        entity.setReplyContent(userBehavior.getReplyContent());
        entity.setReplyMsgId(userBehavior.getReplyMsgId());
        entity.setReplyIsMe(userBehavior.getReplyIsMe());
        return entity;
    }

    public UserBehavior toBehavior(UserBehaviorEntity userBehaviorEntity){
        // Mirror of toEntity: null gives null, and the same nine fields are copied back.
        if (userBehaviorEntity == null){
            return null;
        }
        UserBehavior userBehavior = new UserBehavior();
        userBehavior.setDraft(userBehaviorEntity.getDraft());
        userBehavior.setInputWay(userBehaviorEntity.getInputWay());
        userBehavior.setToUserId(userBehaviorEntity.getToUserId());
        userBehavior.setIsReply(userBehaviorEntity.getIsReply());
        userBehavior.setReplyType(userBehaviorEntity.getReplyType());
        userBehavior.setReplyName(userBehaviorEntity.getReplyName());
        userBehavior.setReplyContent(userBehaviorEntity.getReplyContent());
        userBehavior.setReplyMsgId(userBehaviorEntity.getReplyMsgId());
        userBehavior.setReplyIsMe(userBehaviorEntity.getReplyIsMe());
        return userBehavior;
    }

    public List<UserBehavior> toBehaviorList(List<UserBehaviorEntity> userBehaviorEntityList){
        // Always returns a new list in input order; an empty input gives an empty list.
        List<UserBehavior> list = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(userBehaviorEntityList)){
            for (UserBehaviorEntity userBehaviorEntity : userBehaviorEntityList) {
                list.add(toBehavior(userBehaviorEntity));
            }
        }
        return list;
    }

    public void clear(){
          dao.clearAll();
    }

    public List<UserBehavior> queryAll(){
        List<UserBehaviorEntity> list = new ArrayList<>();
        // The list created above is replaced by the result of findAll before it is used.
        list = dao.findAll();
        return toBehaviorList(list);
    }

    public void delete(String toUserId){
        dao.delete(toUserId);
    }

    public void update(UserBehavior userBehavior){
        // Writes through saveOrUpdate, whereas insert below uses save.
        dao.saveOrUpdate(toEntity(userBehavior));
    }

    /** queryByToUserId / clear under the names the chat screens use. */
    public UserBehavior getUserBehavior(String toUserId) {
        // Not synchronized: this class relies on the cache for any ordering between calls.
        return queryByToUserId(toUserId);
    }

    public void deleteAll() {
        clear();
    }

    public UserBehavior queryByToUserId(String tuid){
        // If the cache finds nothing and returns null, the result is null too.
        return toBehavior(dao.findByToUserId(tuid));
    }

    public void insert(UserBehavior userBehavior){
        dao.save(toEntity(userBehavior));
    }

}
