/*
 * Stores and queries chat messages in a greenDAO table through a single ChatMessageEntityDao that
 * the constructor fetches from DaoManager. Single-message methods find their row by msgID through
 * getMessageByMsgId (findMessage is only an alias), change fields on the loaded entity and write
 * the whole entity back. If that lookup finds duplicate msgIDs, it deletes one of them, so even a
 * read can change the table. List queries combine a from/to user filter, an empty RoomID for
 * one-to-one chat and, depending on isChatPoint, an "empty or null serverId" group. They page by
 * _id, createTime or serverId; some fetch newest-first and reverse the page to return it
 * oldest-first. Only some methods are synchronized on the instance; the rest run without that
 * lock.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 聊天记录数据库操作类
 * 表名： tab_message
 */
public class ChatMessageDb extends BaseDao<ChatMessageEntity> {
    /**
     * Tag passed to Logger2 as the log source and prefixed to most Bugly error texts, so log and
     * crash-report lines can be traced back to this class.
     */
    public static final String tagName = "ChatMessageDBDao";

    public static final String logModule = "数据库";

    public static final String tableName2 = "tab_message";

    private GsonParser cacheBean;
    /**
     * Every read and write here goes through this DAO; it is set once in the constructor and never
     * replaced.
     */
    private ChatMessageEntityDao dao;

    /**
     * The table name goes to BaseDao; the queries below use the DAO's own mapped table.
     */
    public ChatMessageDb(String tableName) {
        super(tableName);
        cacheBean = new GsonParser();
        dao = DaoManager.getInstance().getChatMessageEntityDao();
    }

    /**
     * Intentionally empty override: nothing in this class creates the table, so it must exist
     * through the DAO layer before any query runs.
     */
    @Override
    public void createTable() {
    }

    /**
     * Synchronized on this instance like the other writers marked synchronized; returns the row id
     * greenDAO reports for the inserted or replaced row.
     */
    @Override
    public synchronized long insertOrReplace(ChatMessageEntity chatMessageEntity) {
        return dao.insertOrReplace(chatMessageEntity);
    }

    @Override
    public synchronized long insert(ChatMessageEntity entity) {
        // A null entity returns 0 without touching the database; saveOrUpdate treats any result
        // not above 0 as a failed save.
        if (entity == null) {
            return 0;
        }
        long key = dao.insert(entity);
        Logger2.debugModule(tagName, logModule, "entity:" + entity.getBody() + ",key:" + key);
        return key;
    }


    /**
     * Upsert keyed by msgID rather than by _id: an existing row keeps its _id, and an unknown
     * msgID becomes a fresh insert. Example: an incoming entity with msgID "m1" and no _id, where
     * the stored row "m1" has _id 42, is updated in place as row 42. Returns false only for null
     * input or an insert that yields no positive key.
     */
    public synchronized boolean saveOrUpdate(ChatMessageEntity chatMessageEntity) {
        if (chatMessageEntity == null) {
            return false;
        }
        ChatMessageEntity findEntity = getMessageByMsgId(chatMessageEntity.getMsgID());
        if (findEntity != null) {
            chatMessageEntity.set_id(findEntity.get_id());
            // Except for commType 20, the stored createTime is copied over the incoming one, so a
            // re-saved message keeps its place in createTime-ordered queries; a commType 20
            // message takes its new createTime.
            if (chatMessageEntity.getCommType() != 20) {
                chatMessageEntity.setCreateTime(findEntity.getCreateTime());
            }
            // Goes through this class's update, which checks for a key; here the key was just
            // copied from the stored row, so the write reaches that row.
            update(chatMessageEntity);
            return true;
        } else {
            return insert(chatMessageEntity) > 0;
        }

    }


    /**
     * Same merge as the update branch of saveOrUpdate (reuse the stored _id, keep createTime
     * unless commType is 20), but it never inserts, is not synchronized and calls dao.update
     * directly. item must be non-null because its msgID is read before any check.
     */
    public boolean updateKeepingId(ChatMessageEntity item) {
        ChatMessageEntity findEntity = getMessageByMsgId(item.getMsgID());
        if (findEntity == null) {
            return false;
        }
        item.set_id(findEntity.get_id());
        if (item.getCommType() != 20) {
            item.setCreateTime(findEntity.getCreateTime());
        }
        dao.update(item);
        return true;
    }

    /**
     * 根据消息id更新userExt
     */
    public boolean updateUserExt(String msgId, String userExt) {
        // A null or empty msgId, or one with no stored row, returns false; otherwise only userExt
        // changes, but the whole loaded entity is written back.
        ChatMessageEntity chatMessageEntity = getMessageByMsgId(msgId);
        if (chatMessageEntity == null) {
            return false;
        }
        chatMessageEntity.setUserExt(userExt);
        dao.update(chatMessageEntity);
        return true;
    }

    public boolean updateFlowerNumber(String msgId, int flowerNumber) {
        // Looks the row up by msgID through findMessage and writes the whole entity back with only
        // flowerNumber changed; false when no row matches.
        ChatMessageEntity chatMessageEntity = findMessage(msgId);
        if (chatMessageEntity == null) {
            return false;
        }
        chatMessageEntity.setFlowerNumber(flowerNumber);
        dao.update(chatMessageEntity);
        return true;
    }

    /**
     * 仅更新消息的localFileName
     */
    public boolean updateLocalFileName(String msgId, String localFileName) {
        // Writes only localFileName back into the row found by msgID; updateLocalFilePath writes
        // the same column.
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (entity == null) {
            return false;
        }
        entity.setLocalFileName(localFileName);
        dao.update(entity);
        return true;
    }

    /**
     * 获取发给该用户的全部红包消息
     */
    public List<ChatMessageEntity> getAllRedPackets(String targetUserId) {
        // An empty user id gives null, and a query failure is reported to Bugly and also gives
        // null; no matches give an empty list. Rows have commType 17 and toUserid equal to the
        // given id, sorted by _id descending, so the newest row comes first.
        if (StringUtils2.isEmpty(targetUserId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.where(
                ChatMessageEntityDao.Properties.CommType.eq(17),
                ChatMessageEntityDao.Properties.ToUserid.eq(targetUserId));
        builder.orderDesc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> entities = null;
        try {
            entities = builder.list();
        } catch (Exception e) {
            BuglyHelper.reportError(logModule, tagName + " getAllRedPacket:" + e.getLocalizedMessage());
        }
        return entities;
    }

    /**
     * 获取该用户发来的未播放的红包消息
     */
    public List<ChatMessageEntity> getUnPlayRedPackets(String senderUserId) {
        if (StringUtils2.isEmpty(senderUserId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        // Two conditions are ANDed: commType 17 with localFileName equal to "unplay", and
        // fromUserid equal to the sender. Here the localFileName column holds that marker text.
        // Sorting by _id ascending returns the oldest matching row first.
        builder.where(builder.and(ChatMessageEntityDao.Properties.CommType.eq(17), ChatMessageEntityDao.Properties.LocalFileName.eq("unplay")), ChatMessageEntityDao.Properties.FromUserid.eq(senderUserId));
        builder.orderAsc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> entities = null;
        try {
            entities = builder.list();
        } catch (Exception e) {
            BuglyHelper.reportError(logModule, tagName + " getAllUnPlayRedPacket:" + e.getLocalizedMessage());
        }
        return entities;
    }

    public boolean markAcked(String msgId, int ack) {
        // Sets the given ack and stamps ackTime with the current wall-clock time. A commType 10
        // message is also moved to state 6; other types keep their state.
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setAck(ack);
        entity.setAckTime(System.currentTimeMillis());
        if (entity.getCommType() == 10) {
            entity.setState(6);
        }
        dao.update(entity);
        return true;
    }

    /**
     * 更新消息状态
     */
    public boolean updateState(String msgId, int state) {
        // Any state value is accepted as is; false when the msgId is empty or has no row.
        ChatMessageEntity chatMessageEntity = getMessageByMsgId(msgId);
        if (chatMessageEntity != null) {
            chatMessageEntity.setState(state);
            dao.update(chatMessageEntity);
            return true;
        }
        return false;
    }

    /**
     * 更新文件大小和状态
     */
    public boolean updateFileLengthAndState(String msgId, int state, long fileLength) {
        // Sets fileLength and state together in one row write; unlike reinsertWithFileLength, the
        // row keeps its _id and createTime.
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setFileLength(fileLength);
        entity.setState(state);
        dao.update(entity);
        return true;
    }

    public boolean updateLocalFileNameAndState(String msgId, int state, String localFileName) {
        // Same pattern as updateFileLengthAndState, but sets localFileName and state together in
        // one write.
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setLocalFileName(localFileName);
        entity.setState(state);
        dao.update(entity);
        return true;
    }


    /**
     * 修改普通聊天消息体
     */
    public boolean updateBody(String msgId, String body) {
        // Replaces the body text of the row found by msgID; false when no row matches.
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setBody(body);
        dao.update(entity);
        return true;
    }

    /**
     * 修改礼物是否被取消的状态
     */
    public boolean updateGiftCancled(String msgId, String cancled) {
        // Stores the given string in the giftCancled column as is; false when no row matches.
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setGiftCancled(cancled);
        dao.update(entity);
        return true;
    }

    /**
     * 修改消息撤回时间
     */
    public boolean updateRetractTime(String msgId, long retractTime) {
        // Stores retractTime exactly as given; nothing here fills in the current time.
        ChatMessageEntity chatMessageEntity = getMessageByMsgId(msgId);
        if (chatMessageEntity != null) {
            chatMessageEntity.setRetractTime(retractTime);
            dao.update(chatMessageEntity);
            return true;
        }
        return false;
    }

    public boolean updateLocalFilePath(String msgId, String path) {
        // Writes the path into the same localFileName column as updateLocalFileName; the two
        // differ only in which lookup alias they call.
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setLocalFileName(path);
        dao.update(entity);
        return true;
    }

    /**
     * Plain alias of getMessageByMsgId, so it inherits that method's duplicate cleanup and its
     * null result for empty ids.
     */
    public ChatMessageEntity findMessage(String msgId) {
        return getMessageByMsgId(msgId);
    }

    @Override
    public synchronized boolean update(ChatMessageEntity entity) {
        // Returns false for null, or for an entity whose primary key is unset (greenDAO hasKey
        // only tests that the key value is non-null, not that a row exists). The many setters here
        // that call dao.update directly skip this check.
        if (null == entity) {
            return false;
        }
        if (dao.hasKey(entity)) {
            dao.update(entity);
            return true;
        }
        return false;
    }


    public boolean updateCommType(String msgId, int commType) {
        // Changes commType in place, which moves the message in or out of every query here that
        // filters on type.
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (entity != null) {
            entity.setCommType(commType);
            dao.update(entity);
            return true;
        }
        return false;
    }

    public boolean deleteByMsgId(String msgId) {
        // Runs one SQL DELETE for every row with this msgID and reports true whether or not any
        // row matched. executeDeleteWithoutDetachingEntities leaves entities already loaded into
        // greenDAO's identity scope in memory.
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.where(ChatMessageEntityDao.Properties.MsgID.eq(msgId));
        DeleteQuery<ChatMessageEntity> deleteQuery = builder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        return true;
    }

    public boolean deleteByRoomId(String roomid) {
        // An empty room id deletes nothing and returns false; otherwise every row of that room is
        // removed in one DELETE and true is returned.
        if (StringUtils2.isEmpty(roomid)) {
            return false;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.where(ChatMessageEntityDao.Properties.RoomID.eq(roomid)).orderDesc(ChatMessageEntityDao.Properties._id);
        DeleteQuery<ChatMessageEntity> deleteQuery = builder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * 查询房间聊天信息
     */

    public ChatMessageEntity getMessageByRoomId(String roomId) {
        // Returns null for an empty id, for no match, and for any failure other than the duplicate
        // case handled below.
        if (StringUtils2.isEmpty(roomId)) {
            return null;
        }
        ChatMessageEntity entity = null;
        try {
            // unique() expects at most one row; when more than one row shares this RoomID,
            // greenDAO throws DaoException and the catch below repairs the data.
            entity = dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                //出现了异常数据
                List<ChatMessageEntity> list = dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).orderAsc(ChatMessageEntityDao.Properties._id).build().list();
                if (ObjectUtils.isNotEmpty(list)) {
                    if (list.size() > 1) {
                        /**
                         * 存在多条数据时删除第一条，并将最后一条返回
                         */
                        BuglyHelper.reportMessage(tagName + " getMessageByRoomId 异常数据:" + list.size() + "条->{" + roomId + "},error:" + e.getLocalizedMessage());
                        // Only the oldest duplicate (lowest _id) is deleted and the newest is
                        // returned. Example: rows with _id 4, 7 and 9 lose row 4, the call returns
                        // row 9, and rows 7 and 9 remain, so the next lookup takes this path
                        // again.
                        dao.deleteByKey(list.get(0).get_id());
                        entity = list.get(list.size() - 1);
                    }
                }
            }
        }
        return entity;
    }

    /**
     * 根据消息id查询消息
     */
    public synchronized ChatMessageEntity getMessageByMsgId(String msgId) {
        // Single-row lookup used by almost every per-message method here; synchronized, and
        // returns null for an empty id, no match or a failure that is not a DaoException.
        if (StringUtils2.isEmpty(msgId)) {
            return null;
        }
        ChatMessageEntity entity = null;
        try {
            // unique() throws DaoException when the msgID matches more than one row; that case
            // goes to the cleanup below.
            entity = dao.queryBuilder().where(ChatMessageEntityDao.Properties.MsgID.eq(msgId)).build().unique();
        } catch (Exception e) {

            if (e instanceof DaoException) {

                //出现了异常数据
                List<ChatMessageEntity> list = dao.queryBuilder().where(ChatMessageEntityDao.Properties.MsgID.eq(msgId)).orderAsc(ChatMessageEntityDao.Properties._id).build().list();
                if (ObjectUtils.isNotEmpty(list)) {
                    if (list.size() > 1) {
                        /**
                         * 同一MsgId可能存在多条数据，删除第一条，并将最后一条返回
                         */
                        BuglyHelper.reportError("DBDAO", tagName + " getMessageByMsgId 异常数据:" + list.size() + "条->{" + msgId + "},error:" + e.getLocalizedMessage());
                        // Deletes the lowest-_id duplicate and returns the highest-_id one. With
                        // three copies, one copy survives besides the returned one until a later
                        // lookup deletes it.
                        dao.deleteByKey(list.get(0).get_id());
                        entity = list.get(list.size() - 1);
                    }
                }
            }
        }
        return entity;
    }

    /**
     * 统计房间消息数
     */
    public long countByRoomId(String roomid) {
        // Null or empty text returns 0. The first query loads every room row only so each can be
        // logged; the returned value comes from a separate COUNT query with the same condition.
        if (ObjectUtils.isEmptyText(roomid)) {
            return 0;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        List<ChatMessageEntity> list;
        list = dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomid)).list();
        for (ChatMessageEntity entity1 : list) {
            Logger2.debugModule(tagName, "ChatModuleManager", "body:" + entity1.getBody() + "，type:" + entity1.getCommType());
        }
        Logger2.debugModule(tagName, "ChatModuleManager", "list size:" + list.size());

        return builder.where(ChatMessageEntityDao.Properties.RoomID.eq(roomid)).count();
    }

    public boolean hasMessage(String msgId) {
        // True when a row with this msgID exists; as a side effect, the lookup may delete a
        // duplicate row.
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        return entity != null;
    }

    /**
     * 删除后重新插入，时间戳设置为当前，状态6改为5
     */
    public void refreshMessage(String msgId) {
        try {
            // Failures anywhere in this method are swallowed, and a missing message returns
            // silently, so callers get no signal either way.
            ChatMessageEntity entity = findMessage(msgId);
            if (entity == null) {
                return;
            }
            dao.delete(entity);
            // Clearing _id makes insertOrReplace assign a new row id, so the message moves to the
            // end of every _id-ordered page, while createTime moves to now.
            entity.set_id(null);
            entity.setCreateTime(System.currentTimeMillis());
            // A message in state 6 comes back in state 5; every other state is kept.
            if (entity.getState() == 6) {
                entity.setState(5);
            }
            dao.insertOrReplace(entity);
        } catch (Exception e) {
        }

    }

    /**
     * 该用户发来的状态为5的消息（2、9类型除外）更新为状态6
     */
    public void markUnsentAsFailed(String fromuid) {
        // Only rows sent by fromuid in state 5 whose commType is neither 2 nor 9 are selected;
        // successive where calls are ANDed.
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.where(builder.and(
                ChatMessageEntityDao.Properties.State.eq(5),
                ChatMessageEntityDao.Properties.CommType.notEq(2),
                ChatMessageEntityDao.Properties.CommType.notEq(9)));
        builder.where(ChatMessageEntityDao.Properties.FromUserid.eq(fromuid));
        List<ChatMessageEntity> list = builder.list();
        if (ObjectChecks.isNotEmpty(list)) {
            for (ChatMessageEntity entity : list) {
                entity.setState(6);
            }
            // All selected rows are written to state 6 in one transaction; an empty result writes
            // nothing.
            dao.updateInTx(list);
        }
    }

    /**
     * 将发给该好友的消息的ack设为1
     */
    public void updateFriendAck(String friendid) {
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        try {
            // Selects rows sent to friendid whose commType is not 2, 9 or 10, whose state is not
            // 0, 1 or 4, and whose ack is not yet 1. Each is set to ack 1 in one transaction; any
            // failure is reported to Bugly and the method returns without rethrowing.
            List<ChatMessageEntity> list = builder.where(ChatMessageEntityDao.Properties.ToUserid.eq(friendid))
                    .where(ChatMessageEntityDao.Properties.CommType.notEq(2), ChatMessageEntityDao.Properties.CommType.notEq(9),
                            ChatMessageEntityDao.Properties.CommType.notEq(10),
                            ChatMessageEntityDao.Properties.State.notEq(0), ChatMessageEntityDao.Properties.State.notEq(1),
                            ChatMessageEntityDao.Properties.State.notEq(4),
                            ChatMessageEntityDao.Properties.Ack.notEq(1))
                    .list();
            if (ObjectUtils.isNotEmpty(list)) {
                for (ChatMessageEntity entity : list) {
                    entity.setAck(1);
                }
                dao.updateInTx(list);
            }
        } catch (Exception e) {
            BuglyHelper.reportError(logModule, tagName + " updateFriendAck" + e.getLocalizedMessage());
        }
    }

    public void updateUserExtById(String msgId, String userext) {
        // Same change as updateUserExt, but a missing row returns silently instead of returning
        // false.
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return;
        }
        entity.setUserExt(userext);
        dao.update(entity);
    }

    /**
     * 更新消息的游戏状态
     */
    public void updateGameState(String msgId, int gameState) {
        // Stores gameState on the message found by msgID; nothing happens when no row matches.
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return;
        }
        entity.setGameState(gameState);
        dao.update(entity);
    }

    public void setFriendAck(String friendid, int ack) {
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        try {
            System.currentTimeMillis();
            // Wider than updateFriendAck: only state 4 is excluded and the current ack value is
            // not checked, so every other message sent to friendid with commType other than 2, 9
            // or 10 gets the given ack.
            List<ChatMessageEntity> list = builder.where(ChatMessageEntityDao.Properties.ToUserid.eq(friendid))
                    .where(ChatMessageEntityDao.Properties.CommType.notEq(2), ChatMessageEntityDao.Properties.CommType.notEq(9),
                            ChatMessageEntityDao.Properties.CommType.notEq(10),
                            ChatMessageEntityDao.Properties.State.notEq(4))
                    .list();
            if (ObjectUtils.isNotEmpty(list)) {
                for (ChatMessageEntity entity : list) {
                    entity.setAck(ack);
                }
                System.currentTimeMillis();
                dao.updateInTx(list);
            }
        } catch (Exception e) {
            BuglyHelper.reportError(logModule, tagName + " updateFriendAck" + e.getLocalizedMessage());
        }
    }

    public void markExpiredSendingFailed(String friendid, boolean isChatPoint) {
        // Selects messages sent to friendid with commType 10, msgSendType "send", ack 0, state not
        // 6 and createTime at least 24 hours old, and sets them to state 6.
        long now = System.currentTimeMillis();
        // 86400 * 1000 = 86,400,000 ms (24 hours), which fits in int before widening to long.
        // Example: now = 1,000,000,000,000 gives outdate 999,913,600,000, and rows with createTime
        // up to and including that value qualify.
        long outdate = now - 86400 * 1000;
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.where(builder.and(ChatMessageEntityDao.Properties.CommType.eq(10),
                ChatMessageEntityDao.Properties.State.notEq(6),
                ChatMessageEntityDao.Properties.MsgSendType.eq("send"),
                ChatMessageEntityDao.Properties.Ack.eq(0),
                ChatMessageEntityDao.Properties.ToUserid.eq(friendid),
                ChatMessageEntityDao.Properties.CreateTime.le(outdate)));
        if (isChatPoint) {
            // whereOr adds "(serverId = '' OR serverId IS NULL)" as one more ANDed group, so only
            // rows without a server id are touched in this mode.
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        List<ChatMessageEntity> list = builder.list();
        if (ObjectChecks.isNotEmpty(list)) {
            for (ChatMessageEntity entity : list) {
                entity.setState(6);
            }
            dao.updateInTx(list);
        }
    }


    /**
     * 获取未读消息数目
     */
    public int countUnreadMessages(String friendid, boolean isChatPoint) {
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        // A row counts as unread by one of two rules. If its commType is not 2, 9 or 10, it counts
        // when its state is 5. If its commType is 2, 9 or 10, it counts when realRead is not 1.
        // Example: a commType 9 row in state 5 with realRead 1 is not counted.
        builder.whereOr(builder.and(ChatMessageEntityDao.Properties.State.eq(5),
                ChatMessageEntityDao.Properties.CommType.notEq(2),
                ChatMessageEntityDao.Properties.CommType.notEq(9),
                ChatMessageEntityDao.Properties.CommType.notEq(10)),
                builder.and(ChatMessageEntityDao.Properties.RealRead.notEq(1),
                        builder.or(ChatMessageEntityDao.Properties.CommType.eq(2),
                                ChatMessageEntityDao.Properties.CommType.eq(9),
                                ChatMessageEntityDao.Properties.CommType.eq(10))));
        builder.where(ChatMessageEntityDao.Properties.FromUserid.eq(friendid));
        if (isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        // The long COUNT result is narrowed to int.
        return (int) builder.count();

    }

    public boolean reinsertWithFileLength(String msgId, int state, long fileLength) {
        // Like refreshMessage, but fileLength and the given state are applied first, and
        // exceptions propagate to the caller instead of being swallowed.
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setFileLength(fileLength);
        entity.setState(state);
        dao.delete(entity);
        // The state passed in is checked after the delete: a requested 6 is stored as 5, so
        // reinsertWithFileLength(id, 6, n) leaves the message in state 5 with a new _id and
        // createTime.
        if (entity.getState() == 6) {
            entity.setState(5);
        }
        entity.set_id(null);
        entity.setCreateTime(System.currentTimeMillis());
        dao.insertOrReplace(entity);
        return true;
    }

    /**
     * 和friendid的未读消息
     */
    public LinkedList<ChatMessageEntity> getNewMessagesByUserid(String friendid, boolean isChatPoint) {
        // Logs before checking the id. Selects rows sent by friendid that are either in state 5,
        // or in state 0 with commType 2. No sort order is set, and null rather than an empty list
        // means none.
        Logger2.debugModule(tagName, logModule, "getNewChatMessageByUserid :" + friendid);
        if (StringUtils2.isEmpty(friendid)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.State.eq(5),
                builder.and(ChatMessageEntityDao.Properties.State.eq(0),
                        ChatMessageEntityDao.Properties.CommType.eq(2)));
        builder.where(ChatMessageEntityDao.Properties.FromUserid.eq(friendid));
        if (isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        List<ChatMessageEntity> list = builder.list();
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<>(list);
    }

    /**
     * 删除除该msgId外的全部消息
     */
    public void deleteMessagesExceptMsgId(String msgId) {
        // Deletes every row in the table whose msgID differs from the given one, across all users
        // and rooms. Rows with a NULL msgID do not satisfy the SQL "<>" test and survive; an empty
        // id deletes nothing.
        if (StringUtils2.isEmpty(msgId)) {
            return;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.where(ChatMessageEntityDao.Properties.MsgID.notEq(msgId));
        DeleteQuery<ChatMessageEntity> deleteQuery = builder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除和friendid的聊天记录
     */
    public boolean deleteChatWithUser(String friendid) {
        // Removes every row sent by or to friendid, including room messages, since RoomID is not
        // filtered; always returns true.
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(friendid),
                ChatMessageEntityDao.Properties.ToUserid.eq(friendid));
        DeleteQuery<ChatMessageEntity> deleteQuery = builder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * 按偏移和数量删除房间消息
     */
    public boolean deleteRoomMessagesRange(String roomId, int begTime, int endTime) {
        // Despite their names, begTime and endTime are used as offset and limit over the room's
        // rows, newest _id first. Example: 10 and 20 delete the 11th through 30th newest messages
        // and keep the 10 newest. The two queries after the delete only feed debug logs.
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).orderDesc(ChatMessageEntityDao.Properties._id).offset(begTime).limit(endTime);
        List<ChatMessageEntity> rangeList = builder.list();
        dao.deleteInTx(rangeList);
        List<ChatMessageEntity> list = dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).list();
        Logger2.debugModule(tagName, "ChatModuleManager", "========删除完之后再查询数据:," + list.size());
        List<ChatMessageEntity> list1 = dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).list();
        for (ChatMessageEntity entity1 : list1) {
            Logger2.debugModule(tagName, "ChatModuleManager", "删除 body:" + entity1.getBody() + "，type:" + entity1.getCommType());
        }
        return true;
    }


    /**
     * 将消息转换成已读的
     */
    public void markRealRead(String friendid, boolean isChatPoint) {
        // Marks as read the commType 2, 9 and 10 messages from friendid whose realRead is not 1.
        // This is the same set that the second rule of countUnreadMessages counts, so that count
        // drops to exclude them.
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.where(
                builder.and(ChatMessageEntityDao.Properties.RealRead.notEq(1),
                        builder.or(ChatMessageEntityDao.Properties.CommType.eq(2),
                                ChatMessageEntityDao.Properties.CommType.eq(9),
                                ChatMessageEntityDao.Properties.CommType.eq(10)))
        );

        builder.where(ChatMessageEntityDao.Properties.FromUserid.eq(friendid));
        if (isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }

        List<ChatMessageEntity> list = builder.list();
        if (ObjectChecks.isNotEmpty(list)) {
            for (ChatMessageEntity entity : list) {
                entity.setRealRead(1);
            }
            dao.updateInTx(list);
        }
    }

    /**
     * 下拉加载：获取和friendid创建时间早于time的消息，按时间正序返回
     */
    public LinkedList<ChatMessageEntity> getSpecialMessages(String friendid, long time, int limit, boolean isChatPoint) {
        // Only one-to-one rows (RoomID equal to "", not NULL) in either direction with createTime
        // strictly before time. It takes the limit newest rows, then reverses them so the page is
        // returned oldest first. Example: limit 20 returns the 20 messages just before time in
        // chronological order.
        Logger2.debugModule(tagName, logModule, "下拉 getChatMessageBeforeList :" + friendid);
        if (StringUtils2.isEmpty(friendid)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(friendid),
                ChatMessageEntityDao.Properties.ToUserid.eq(friendid));

        builder.where(builder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CreateTime.lt(time)));

        if (isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        builder.orderDesc(ChatMessageEntityDao.Properties.CreateTime).limit(limit);
        List<ChatMessageEntity> list = builder.list();
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        Collections.reverse(list);
        return new LinkedList<>(list);
    }


    /**
     * 获取与该用户最近的10条消息（8、20类型除外）
     */
    public LinkedList<ChatMessageEntity> getTypedMessages(String userId, boolean isChatPoint) {
        // Same shape as getSpecialMessages with no time bound: the 10 newest one-to-one messages
        // by createTime, excluding commType 8 and 20, returned oldest first, or null when none
        // exist.
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        builder.where(builder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CommType.notEq(8),
                ChatMessageEntityDao.Properties.CommType.notEq(20)));
        if (isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }

        builder.orderDesc(ChatMessageEntityDao.Properties.CreateTime).limit(10);
        List<ChatMessageEntity> list = builder.list();
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        Collections.reverse(list);
        return new LinkedList<>(list);
    }


    /**
     * 获取该用户发来的非通话消息
     */
    public LinkedList<ChatMessageEntity> getNotCallMessagesByUserid(String userId) {
        // No empty-id check: all rows from userId with commType other than 3 are loaded in
        // database order, each _id is logged, and null means no match.
        Logger2.debugModule(tagName, logModule, "getNotCallChatMessageByUserid :" + userId);

        List<ChatMessageEntity> list = dao.queryBuilder().where(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.CommType.notEq(3)).list();
        if (list != null && list.size() > 0) {
            for (ChatMessageEntity entity : list) {
                Logger2.debug(tagName, "ID:" + entity.get_id());
            }
            return new LinkedList<>(list);
        }
        return null;
    }

    /**
     * commType 1 messages in either direction with userId, including room rows, sorted newest _id
     * first. A query failure is sent to Bugly as a message and returns null.
     */
    public LinkedList<ChatMessageEntity> getImageMessagesByUserid(String userId) {
        Logger2.debugModule(tagName, logModule, "getImageChatMessageByUserid :" + userId);
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        List<ChatMessageEntity> list = null;
        try {
            QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
            builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userId));
            builder.where(builder.and(
                    ChatMessageEntityDao.Properties.CommType.eq(1),
                    ChatMessageEntityDao.Properties.CommType.eq(1)));
            builder.orderDesc(ChatMessageEntityDao.Properties._id);
            list = builder.list();
            if (ObjectUtils.isEmpty(list)) {
                return null;
            }
            return new LinkedList<>(list);

        } catch (Exception e) {
            BuglyHelper.reportMessage(tagName + " getImageChatMessageByUserid" + e.getMessage());
        }
        return null;
    }


    /**
     * 获取与该用户的消息中最小的_id
     */
    public int getMinMessageId(String userid, String field) {
        // Loads every row to or from userid (room rows included) in ascending _id order, just to
        // read the first _id.
        if (StringUtils2.isEmpty(userid)) {
            return 0;
        }
        Logger2.debugModule(tagName, logModule, "getMessageByMsgMinId :" + userid);
        List<ChatMessageEntity> list = null;

        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                ChatMessageEntityDao.Properties.ToUserid.eq(userid));
        builder.orderAsc(ChatMessageEntityDao.Properties._id);
        list = builder.list();
        if (list != null && list.size() > 0) {
            // The long _id goes through its decimal string into Integer.parseInt, so an _id above
            // 2,147,483,647 throws NumberFormatException instead of returning.
            return Integer.parseInt(String.valueOf(list.get(0).get_id()));
        }
        return 0;
    }

    /**
     * 统计该用户发来的非通话消息数
     */
    public int countMessagesFromUser(String userId) {
        // COUNT of rows from userId with commType other than 3; the result is never negative, so
        // the else branch only guards the int cast.
        long count = 0;
        count = dao.queryBuilder().where(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.CommType.notEq(3)).count();
        if (count >= 0) {
            return (int) count;
        } else {
            return 0;
        }
    }


    public boolean hasExceedCount(String friendid, int limit) {
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        // Counts messages in either direction with friendid, room rows included, but excludes
        // commType 20. The test is strict: with limit 100, 100 rows give false and 101 give true.
        builder.where(ChatMessageEntityDao.Properties.CommType.notEq(20));

        builder.where(builder.or(ChatMessageEntityDao.Properties.FromUserid.eq(friendid),
                ChatMessageEntityDao.Properties.ToUserid.eq(friendid)));
        long count = builder.count();
        return count > limit;
    }

    /**
     * 返回该用户发来的、创建时间在timestamp之后的消息
     */
    public LinkedList<ChatMessageEntity> getMessagesSince(String userId, long timestamp, boolean isChatPoint) {
        // Rows sent by userId in one-to-one chat with createTime strictly after timestamp, newest
        // _id first. No matches give an empty list; null comes only from an empty id or a
        // swallowed exception.
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
            builder.where(ChatMessageEntityDao.Properties.FromUserid.eq(userId));
            builder.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
            builder.where(ChatMessageEntityDao.Properties.CreateTime.gt(timestamp));
            builder.orderDesc(ChatMessageEntityDao.Properties._id);
            List<ChatMessageEntity> list = builder.list();
            return new LinkedList<>(list);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 批量保存消息
     */
    public synchronized boolean saveMessages(List<ChatMessageEntity> messages) {
        // One transaction: rows whose _id is already present are replaced and others are inserted.
        // Nothing here merges by msgID the way saveOrUpdate does, so an entity without _id but
        // with a stored msgID adds a second row.
        if (ObjectChecks.isEmpty(messages)) {
            return false;
        }
        dao.insertOrReplaceInTx(messages);
        return true;
    }

    /**
     * 批量更新ack
     */
    public boolean ackMessages(List<String> msgIds, int ack) {
        // Each msgId is looked up separately, so a duplicate may be cleaned up on the way; unknown
        // ids are skipped. Each found row gets the ack and its own current-time ackTime, and true
        // is returned even when none were found.
        if (msgIds == null) {
            return false;
        }
        List<ChatMessageEntity> list = new ArrayList<>();
        for (String msgId : msgIds) {
            ChatMessageEntity entity = findMessage(msgId);
            if (entity != null) {
                entity.setAck(ack);
                entity.setAckTime(System.currentTimeMillis());
                list.add(entity);
            }
        }
        dao.updateInTx(list);
        return true;
    }


    /**
     * One-to-one messages in either direction, oldest _id first. Unlike most list queries here,
     * the empty-or-null serverId group is added when isChatPoint is false.
     */
    public LinkedList<ChatMessageEntity> getAllMessages(String friendid, boolean isChatPoint) {
        if (StringUtils2.isEmpty(friendid)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(friendid),
                ChatMessageEntityDao.Properties.ToUserid.eq(friendid));

        builder.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
        builder.orderAsc(ChatMessageEntityDao.Properties._id);
        if (!isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        List<ChatMessageEntity> list = builder.list();
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<>(list);
    }


    public LinkedList<ChatMessageEntity> searchLocalMessages(String friendId, long param, int limit, boolean isChatPoint) {
        // Returns one-to-one rows with _id at or above param, ascending, capped at limit only when
        // limit is positive. Example: param 50 and limit 20 give the 20 lowest _id values from 50
        // up; failures are reported and return null.
        if (StringUtils2.isEmpty(friendId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
            builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(friendId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(friendId));

            builder.where(builder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                    ChatMessageEntityDao.Properties._id.ge(param)));
            if (isChatPoint) {
                builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
            }
            if (limit > 0) {
                builder.limit(limit);
            }
            builder.orderAsc(ChatMessageEntityDao.Properties._id);
            List<ChatMessageEntity> list = builder.list();
            if (ObjectUtils.isEmpty(list)) {
                return null;
            }
            return new LinkedList<>(list);
        } catch (Exception e) {
            BuglyHelper.reportError(logModule, "getLocalSearchMessage 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }


    /**
     * 点开聊天面板，下拉加载历史。拿到userId比 lastId 更小的几个数据，MaxCount是数量
     * lastId :是ChatMessage的id
     */
    public LinkedList<ChatMessageEntity> getMessagesBeforeId(String userId, long lastId, int MaxCount, boolean isChatPoint) {
        // Loads the page before lastId: one-to-one rows with _id strictly below lastId, the
        // MaxCount highest of them, reversed to ascending. Example: lastId 100, MaxCount 3 and
        // stored ids 90, 95, 97 and 99 return 95, 97, 99.
        Logger2.debugModule(tagName, logModule, "新下拉 getChatMessageBeforeList :" + userId + ",lastId:" + lastId);
        Logger2.debugModule(tagName, "消息排序", "getChatMessageBeforeListById searchLongId:" + lastId);
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
            builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userId));

            builder.where(builder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                    ChatMessageEntityDao.Properties._id.lt(lastId)));
            if (isChatPoint) {
                builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
            }
            builder.orderDesc(ChatMessageEntityDao.Properties._id).limit(MaxCount);
            List<ChatMessageEntity> list = builder.list();
            if (ObjectUtils.isEmpty(list)) {
                return null;
            }
            Collections.reverse(list);
            return new LinkedList<>(list);
        } catch (Exception e) {
            Logger2.debugModule(tagName, logModule, "");
            BuglyHelper.reportError(logModule, "getChatMessageBeforeListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }


    /**
     * 按服务端消息 id 分页：与 userId 的单聊里 serverId 比 serverId 小的 count 条，按 serverId 正序返回
     */
    public LinkedList<ChatMessageEntity> getMessagesBeforeServerId(String userId, String serverId, int count) {
        // Compares and sorts serverId as SQLite integers through CAST, because text order would
        // put "10" before "9". Example: serverId "120" and count 2 with stored "9", "100" and
        // "110" pick 110 and 100, then return 100, 110. A non-numeric value casts to 0.
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
            builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userId));
            // The raw condition names the column as serverId, so it relies on that column name in
            // the table; the null and "" checks keep rows without a server id out of the cast.
            builder.where(ChatMessageEntityDao.Properties.RoomID.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNotNull(),
                    ChatMessageEntityDao.Properties.ServerId.notEq(""),
                    new WhereCondition.StringCondition("CAST(serverId AS INTEGER) < CAST(? AS INTEGER)", serverId));
            builder.orderRaw("CAST(serverId AS INTEGER) DESC").limit(count);
            List<ChatMessageEntity> list = builder.list();
            if (ObjectUtils.isEmpty(list)) {
                return null;
            }
            Collections.reverse(list);
            return new LinkedList<>(list);
        } catch (Exception e) {
            BuglyHelper.reportError(logModule, "getMessagesBeforeServerId 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 拿到_id比lastId更大的几条数据
     */
    public LinkedList<ChatMessageEntity> getMessagesAfterId(String userId, long lastId, int MaxCount, boolean isChatPoint) {
        // Mirror of getMessagesBeforeId: one-to-one rows with _id strictly above lastId, the
        // MaxCount lowest, already ascending, so no reversal is needed.
        Logger2.debugModule(tagName, logModule, "新上拉 getChatMessageBeforeList :" + userId + ",lastId:" + lastId);
        Logger2.debugModule(tagName, "消息排序", "getChatMessageAfterListById searchLongId:" + lastId);
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        builder.where(builder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties._id.gt(lastId)));
        if (isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        builder.orderAsc(ChatMessageEntityDao.Properties._id).limit(MaxCount);
        List<ChatMessageEntity> list = builder.list();
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<>(list);
    }

    /**
     * 按偏移和数量分页获取消息
     */
    public LinkedList<ChatMessageEntity> getMessagePage(String friendId, String toUserId, int offset, int limit) {
        String sql = "SELECT * from tab_message where fromUserid='" + friendId + "' or toUserid='" + toUserId + "' order by _id desc limit " + offset + "," + limit;
        Logger2.debugModule(tagName, logModule, "getMessageArray :" + friendId);
        if (StringUtils2.isEmpty(friendId)) {
            return null;
        }
        if (StringUtils2.isEmpty(toUserId)) {
            return null;
        }
        // Matches rows sent by friendId OR received by toUserId, with no RoomID filter. It skips
        // offset rows newest-first and returns the next limit rows. Example: offset 40 and limit
        // 20 return the 41st to 60th newest matches. Both ids must be non-empty.
        List<ChatMessageEntity> list = dao.queryBuilder().whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(friendId), ChatMessageEntityDao.Properties.ToUserid.eq(toUserId)).orderDesc(ChatMessageEntityDao.Properties._id).offset(offset).limit(limit).list();
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<>(list);
    }

    public synchronized ChatMessageEntity findMessageByRowId(long rowId) {
        // Row ids at or below 0 return null without a query, and any query failure is swallowed
        // and also returns null.
        if (rowId <= 0) {
            return null;
        }
        ChatMessageEntity entity = null;
        try {
            entity = dao.queryBuilder().where(ChatMessageEntityDao.Properties._id.eq(rowId)).build().unique();
        } catch (Exception e) {
        }
        return entity;
    }

    public void markRead(String msgId) {
        // Sets realRead to 1 on one message found by msgID and leaves its state alone.
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (entity != null) {
            entity.setRealRead(1);
            dao.update(entity);
        }
    }

    /**
     * 获取该用户发来的状态为5的消息id（部分类型除外）
     */
    public List<String> getMsgIdsForUser(String friendid, boolean isChatPoint) {
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        // Selects messages from friendid in state 5 whose commType is none of 2, 3, 8, 9, 10 or
        // 20. Their msgIDs are collected in database order, and the result is never null: no match
        // gives an empty list.
        builder.where(
                builder.and(ChatMessageEntityDao.Properties.State.eq(5),
                        ChatMessageEntityDao.Properties.CommType.notEq(2),
                        ChatMessageEntityDao.Properties.CommType.notEq(9),
                        ChatMessageEntityDao.Properties.CommType.notEq(10),
                        ChatMessageEntityDao.Properties.CommType.notEq(20),
                        ChatMessageEntityDao.Properties.CommType.notEq(3),
                        ChatMessageEntityDao.Properties.CommType.notEq(8))
        );

        builder.where(ChatMessageEntityDao.Properties.FromUserid.eq(friendid));
        if (isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }

        List<ChatMessageEntity> list = builder.list();
        List<String> msgids = new ArrayList<>();
        if (ObjectChecks.isNotEmpty(list)) {
            for (ChatMessageEntity entity : list) {
                msgids.add(entity.getMsgID());
            }
        }
        return msgids;
    }


    /**
     * 找到userId大于time时回话消息
     */
    public LinkedList<ChatMessageEntity> getMessagesAfterTime(String userId, long timestamp, int MaxCount, boolean isChatPoint) {
        // One-to-one rows with createTime strictly after timestamp, capped at MaxCount. No sort
        // order is set, so which rows fill the cap and their order are up to the database.
        Logger2.debugModule(tagName, logModule, "上拉 getChatMessageAfterList :" + userId);
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        builder.where(builder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CreateTime.gt(timestamp)));
        if (isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        builder.limit(MaxCount);
        List<ChatMessageEntity> list = builder.list();
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<>(list);
    }

    /**
     * The serverId comparison and ordering here work on the stored text, not on numbers: "9" sorts
     * after "10", so the results follow string order. NULL serverIds fail both "<> ''" and ">="
     * and are excluded; the limit applies only when positive.
     */
    public LinkedList<ChatMessageEntity> getServerMessagesAfter(String userId, String serverId, int limit) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
            builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userId));
            builder.where(ChatMessageEntityDao.Properties.ServerId.notEq(""));
            builder.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
            builder.where(ChatMessageEntityDao.Properties.ServerId.ge(serverId));
            if (limit > 0) {
                builder.limit(limit);
            }
            builder.orderAsc(ChatMessageEntityDao.Properties.ServerId);
            List<ChatMessageEntity> list = builder.list();
            if (ObjectUtils.isEmpty(list)) {
                return null;
            }
            return new LinkedList<>(list);
        } catch (Exception e) {
            Logger2.debugModule(tagName, logModule, "");
            BuglyHelper.reportError(logModule, "getServerMessageAfterListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 按serverId倒序取更早的消息，按正序返回
     */
    public LinkedList<ChatMessageEntity> getServerMessagesBefore(String userId, String serverId, int limit) {
        // Text comparison on serverId, as in getServerMessagesAfter: the limit rows just below
        // serverId in string order are taken descending, then reversed to ascending.
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
            builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userId));
            builder.where(ChatMessageEntityDao.Properties.ServerId.notEq(""));
            builder.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
            builder.where(ChatMessageEntityDao.Properties.ServerId.lt(serverId));
            builder.orderDesc(ChatMessageEntityDao.Properties.ServerId).limit(limit);
            List<ChatMessageEntity> list = builder.list();
            if (ObjectUtils.isEmpty(list)) {
                return null;
            }
            Collections.reverse(list);
            return new LinkedList<>(list);
        } catch (Exception e) {
            Logger2.debugModule(tagName, logModule, "");
            BuglyHelper.reportError(logModule, "getChatMessageBeforeListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 分页获取与该用户的1、10类型消息，每页100条
     * timeStamp :大于0时只取更早的消息
     */
    public LinkedList<ChatMessageEntity> getRecentMessages(String userId, int date, long timeStamp, boolean isChatPoint) {

        // Pages of up to 100 commType 1 or 10 one-to-one messages, newest createTime first and not
        // reversed; date is the zero-based page index. Example: date 2 skips 200 rows and returns
        // rows 201 to 300. A positive timeStamp also keeps only rows created before it.
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        builder.whereOr(ChatMessageEntityDao.Properties.CommType.eq(1),
                ChatMessageEntityDao.Properties.CommType.eq(10));
        builder.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
        // As in getAllMessages and searchMessagesByBody, the empty-or-null serverId group is
        // applied when isChatPoint is false.
        if (!isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());

        }
        if (timeStamp > 0) {
            builder.where(ChatMessageEntityDao.Properties.CreateTime.lt(timeStamp));
        }

        builder.limit(100);

        builder.offset(100 * date);
        builder.orderDesc(ChatMessageEntityDao.Properties.CreateTime);
        List<ChatMessageEntity> list1 = builder.list();
        if (ObjectUtils.isEmpty(list1)) {
            return null;
        }
        return new LinkedList<>(list1);

    }

    /**
     * 按消息内容搜索与该用户的消息
     */
    public LinkedList<ChatMessageEntity> searchMessagesByBody(String toUserId, String word, boolean isChatPoint) {
        Logger2.debugModule(tagName, logModule, "getMsgCountByField:" + toUserId);
        // The word is wrapped for a LIKE substring match, so % or _ inside it also act as
        // wildcards, and a null word becomes the pattern "%null%". SQLite LIKE ignores case for
        // ASCII letters.
        word = '%' + word + '%';
        if (StringUtils2.isEmpty(toUserId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        builder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(toUserId),
                ChatMessageEntityDao.Properties.ToUserid.eq(toUserId));
        builder.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
        // Every commType 6 message with the user matches whatever the word is; only commType 7
        // rows are filtered by body text.
        builder.whereOr(builder.and(ChatMessageEntityDao.Properties.CommType.eq(7),
                ChatMessageEntityDao.Properties.Body.like(word)),
                ChatMessageEntityDao.Properties.CommType.eq(6)
        );
        builder.orderDesc(ChatMessageEntityDao.Properties.CreateTime);
        if (!isChatPoint) {
            builder.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        List<ChatMessageEntity> list = builder.list();
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<>(list);
    }


    /**
     * 更新状态后删除并重新插入，时间戳设置为当前
     */
    public boolean reinsertWithState(String messageId, int state) {
        // Applies the given state, then deletes the row and inserts it again with a new _id and
        // the current createTime. A requested state 6 is stored as 5. Exceptions propagate, and
        // false means no row for that id.
        ChatMessageEntity entity = getMessageByMsgId(messageId);
        if (entity != null) {
            entity.setState(state);

            dao.delete(entity);
            if (entity.getState() == 6) {
                entity.setState(5);
            }
            entity.set_id(null);
            entity.setCreateTime(System.currentTimeMillis());

            dao.insertOrReplace(entity);
            return true;
        }
        return false;
    }

    /**
     * 修改房间消息状态
     */
    public boolean updateRoomMessagesState(String roomId, int state) {
        // Only room rows not already in the target state are loaded and rewritten in one
        // transaction. True is returned even when none needed changes; false comes from an empty
        // id or a reported failure.
        if (StringUtils2.isEmpty(roomId)) {
            return false;
        }
        QueryBuilder<ChatMessageEntity> builder = dao.queryBuilder();
        try {
            List<ChatMessageEntity> list = builder.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).where(ChatMessageEntityDao.Properties.State.notEq(state)).list();
            if (ObjectUtils.isNotEmpty(list)) {
                for (ChatMessageEntity entity : list) {
                    Logger2.debug(tagName, "body:" + entity.getBody());
                    entity.setState(state);
                }
                dao.updateInTx(list);
            }
            return true;
        } catch (Exception e) {
            BuglyHelper.reportError(logModule, tagName + " updataRoomMessageState" + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Returns 0 when the message is missing, which callers cannot tell apart from a stored
     * createTime of 0.
     */
    public long getMessageCreateTime(String msgId) {
        ChatMessageEntity entity = findMessage(msgId);
        if (entity == null) {
            return 0;
        }
        return entity.getCreateTime();
    }
}
