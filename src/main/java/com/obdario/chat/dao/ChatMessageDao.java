/*
 * Persists and queries the chat messages of one account, converting between the ChatMessage
 * objects that callers use and the ChatMessageEntity rows kept by the ChatMessageDb wrapper held
 * in usersDb. getInstance caches one DAO in static fields and rebuilds both the inherited SQLite
 * handle and usersDb whenever a different user id is requested. usersDb is static, so a call
 * through any DAO reference reaches the database opened by the latest getInstance. Each operation
 * tests useGreenDao and either delegates to usersDb or runs SQL on tab_message through the BaseDao
 * helpers; a few count and search queries call a rawQuery directly whatever the flag holds. Reads
 * go through entityToMessage and the convert helpers, which can drop commType 20 rows or reverse
 * order, and writes go through messageToEntity. The block at the end maps further method names
 * onto these operations.
 */
package com.obdario.chat.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.cache.ChatMessageDb;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.google.gson.Gson;
import com.obdario.accost.AccostManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DateSearchBean;
import com.obdario.chat.entity.ImageVideoSearchBean;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.message.UnreceivedTipsManager;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.utils.MessageLogUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Inherits insert, update, query, rawQuery and delete4 from BaseDao; they act on the
 * SQLiteDatabase handed to the private constructor, which is a different handle from the static
 * usersDb wrapper.
 */
public class ChatMessageDao extends BaseDao {

    private static final String logTag2                           = "ChatMessageDao";

    /**
     * Several queries below spell the table as the literal "tab_message" instead of using this
     * constant, so renaming the table means changing those strings as well.
     */
    public static final String  TABLE_NAME                        = "tab_message";

    /**
     * Schema used by the direct-SQL path. createTime and ackTime are declared text although the
     * code writes longs into them and reads them back with getLong. The entity fields gameState,
     * realRead and serverId have no column here, so only the usersDb path stores them.
     */
    public static final String  CREATE_TABLE_SQL                  = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + // 自增ID
            "msgID text," +                                                                                                         // 消息ID
            "roomID text," +                                                                                                        // 房间ID
            "isatme text DEFAULT '0'," +                                                                                            // 自己是否被@
            "showName text," +                                                                                                      // 显示名称
            "state INTEGER," +                                                                                                      // 消息状态
            "commType INTEGER," +                                                                                                   // 消息类型
            "body text," +                                                                                                          // 消息主体
            "distance text," +                                                                                                      // 未使用
            "createTime text," +                                                                                                    // 消息生成时间
            "retractTime BIGINT(14)," +                                                                                             // 撤回时间
            "msgSendType text," +                                                                                                   // 消息接收方标识
            "localFileName text," +                                                                                                 // 本地文件地址
            "fileLength INTEGER," +                                                                                                 // 文件大小
            "fromUserid text," +                                                                                                    // 消息发送方UserId
            "toUserid text," +                                                                                                      // 消息接收方UserId
            "userExt text," +                                                                                                       // 其它信息
            "ack INTEGER," +                                                                                                        // 消息已读状态
            "giftCancled text DEFAULT '0'," +                                                                                       // 礼物提交状态
            "accostText text," +                                                                                                    // 缓存的accost内容
            "flowerNumber INTEGER DEFAULT 0," +                                                                                     // 守护花火
            "ackTime text" + ");";                                                                                                  // 阅读时间

    /**
     * Chooses the storage path in every method that tests it. It starts as true and no code in
     * this class assigns it, so as written the usersDb branches are the ones that run.
     */
    private boolean useGreenDao = true;

    /**
     * Has an empty body; calling it creates nothing and does not touch the cached instance.
     */
    public static void init() {
    }

    /**
     * Shared across all callers; replaced by getInstance each time the requested user id differs
     * from currentUserId.
     */
    private static ChatMessageDao instance;
    /**
     * Guards the rebuild of the three static fields; it is assigned once here and never
     * reassigned, so the null checks around it always pass.
     */
    private static Lock           lock          = new ReentrantLock();
    /**
     * Stays null until the first call to getInstance; it is set before the new databases are
     * opened.
     */
    private static String         currentUserId = null;
    /**
     * Per-user wrapper opened on the file named userId + "_users.db"; most methods call it without
     * a null check, so they depend on a successful getInstance first.
     */
    private static ChatMessageDb  usersDb;

    /**
     * 单例模式获取类实例
     *
     * @param userId 用户id
     * @return ChatMessageDao的实例
     */
    public static ChatMessageDao getInstance(String userId) {
        try {
            // Rebuilds when there is no instance yet, no stored id, a different id, or no usersDb.
            // For example getInstance("a") then getInstance("b") opens new databases for b, while
            // a second getInstance("b") returns the cached object without taking the lock. A null
            // userId with a stored id makes equals return false and forces a rebuild each call.
            if (instance == null || currentUserId == null || !currentUserId.equals(userId) || usersDb == null) {
                if (lock != null) {
                    lock.lock();
                }
                try {
                    // The id is stored before the databases are opened, so if either constructor
                    // below throws, currentUserId already holds the new id while instance and
                    // usersDb keep whatever they last held.
                    currentUserId = userId;
                    instance = new ChatMessageDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                    // Example: user id "42" opens the file "42_users.db".
                    usersDb = new ChatMessageDb(userId + "_users.db");
                } finally {
                    if (lock != null) {
                        lock.unlock();
                    }
                }

            }
        } catch (Exception e) {
            // Failures are only printed; the caller still receives whatever instance holds, which
            // is null if no earlier call succeeded.
            e.printStackTrace();
        }

        // Callers should allow for a null result when the very first construction failed.
        return instance;
    }


    /**
     * Only getInstance constructs this class, so the database and the application context always
     * come from DBManager and ApplicationBase.
     */
    private ChatMessageDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * 更新消息，commType为20时才更新创建时间
     *
     * @param message 需要更新的消息内容
     * @return 是否成功
     */
    private synchronized boolean updateWithoutCreateTime(ChatMessage message) {
        if (useGreenDao) {
            return usersDb.updateKeepingId(messageToEntity(message, false));
        } else {
            boolean flag = false;
            AppLogs.logWarningWithTag("Ryan", "updateNoCreateTime==" + message.toString());
            ContentValues cv = new ContentValues();
            cv.put("msgID", message.getMsgID());
            cv.put("roomID", message.getRoomID());
            cv.put("isatme", message.getIsatme());
            cv.put("showName", message.getShowName());
            cv.put("state", message.getState());
            cv.put("commType", message.getCommType());
            cv.put("body", message.getBody());
            // For every other commType the stored creation time is left as it was, so updating a
            // message does not move it in time-ordered queries.
            if (message.getCommType() == 20) {
                cv.put("createTime", message.getCreateTime());
            }
            cv.put("msgSendType", message.getMsgSendType());
            // A missing userExt is stored as an empty string; readers check for null or empty
            // before parsing, so such rows come back with no userExt.
            cv.put("userExt", message.getUserExt() == null ? "" : new Gson().toJson(message.getUserExt()));
            cv.put("accostText", message.getAccostText());
            cv.put("giftCancled", message.getGiftCancled());
            cv.put("flowerNumber", message.getFlowerNumber());
            cv.put("localFileName", message.getLocalFileName());
            cv.put("fileLength", message.getFileLength());
            cv.put("fromUserid", message.getFromUserid());
            cv.put("toUserid", message.getToUserid());
            cv.put("ack", message.getAck());
            cv.put("ackTime", message.getAckTime());

            // update returns the number of rows changed, which is zero when no row has this msgID.
            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{message.getMsgID()});
            if (exist > 0) {
                flag = true;
            }
            // Logs the outcome together with the message before returning it.
            MessageLogUtils.logMessageFlag(flag, message);
            return flag;
        }
    }

    /**
     * 插入消息
     *
     * @param message 需要插入的消息内容
     */
    public synchronized boolean insertMessage(ChatMessage message) {
        if (useGreenDao) {
            if (message == null) {
                return false;
            }
            try {
                // autoId true leaves the entity's _id unset so the database assigns a new one; any
                // dbLongId already on the message is not carried over.
                ChatMessageEntity entity = messageToEntity(message, true);
                long longId = usersDb.insert(entity);
                // Writes the new row id back into the caller's object, which later keyed updates
                // such as updateWithoutCreateTime rely on to find the row.
                message.setDbLongId(longId);
                return longId > 0;
            } catch (Exception e) {
                return false;
            }
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("msgID", message.getMsgID());
            cv.put("roomID", message.getRoomID());
            cv.put("isatme", message.getIsatme());
            cv.put("showName", message.getShowName());
            cv.put("state", message.getState());
            cv.put("commType", message.getCommType());
            cv.put("body", message.getBody());
            cv.put("createTime", message.getCreateTime());
            cv.put("msgSendType", message.getMsgSendType());
            cv.put("userExt", message.getUserExt() == null ? "" : new Gson().toJson(message.getUserExt()));
            cv.put("accostText", message.getAccostText());
            cv.put("giftCancled", message.getGiftCancled());
            cv.put("flowerNumber", message.getFlowerNumber());
            cv.put("localFileName", message.getLocalFileName());
            cv.put("fileLength", message.getFileLength());
            cv.put("fromUserid", message.getFromUserid());
            cv.put("toUserid", message.getToUserid());
            cv.put("ack", message.getAck());
            cv.put("ackTime", message.getAckTime());

            long id = insert(ChatMessageDao.TABLE_NAME, cv);
            if (id > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 插入或更新消息
     *
     * @param message 需要插入或更新的消息内容
     */
    public void addOrUpdateMessage(ChatMessage message) {
        if (message == null) {
            BuglyHelper.reportMessage("ChatMessageDao addOrUpdate失败,ChatMessage 竟然为空");
            return;
        }
        AppLogs.logWarningWithTag(logTag2, "entering=========addOrUpdate");
        if (!TextUtils.isEmpty(message.getMsgID())) {
            try {
                // Builds the entity with autoId true, so no row id is copied from the message; how
                // the existing row is matched is up to saveOrUpdate.
                usersDb.saveOrUpdate(messageToEntity(message, true));
            } catch (Exception ignored) {
            }
        } else {
            BuglyHelper.reportMessage("ChatMessageDao addOrUpdate失败,getMsgID 为空:" + message.toString());
        }
    }

    /**
     * 根据发送方获取消息
     *
     * @return 消息列表
     */
    @Deprecated
    public LinkedList<ChatMessage> getMessagesByFromUserid(String fromUserid, boolean isOnlyChatLog) {
        if (useGreenDao) {
            return convertEntityList(usersDb.getNewMessagesByUserid(fromUserid, isOnlyChatLog), true);
        } else {
            LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
            Cursor cursor = null;
            try {
                cursor = rawQuery("SELECT * from tab_message where (state=5 or (state=0 and commType=2)) and fromUserid=?", new String[]{fromUserid});
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        ChatMessage message = new ChatMessage();
                        message.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                        message.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                        message.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                        message.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                        message.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                        message.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        message.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                        message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                        message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                        message.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                        String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                        if (!StringUtil.isNullOrEmpty(userExt)) {
                            message.setUserExt(new Gson().fromJson(userExt, UserExt.class));
                        }
                        message.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                        message.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                        message.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                        message.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                        message.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                        message.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                        message.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                        message.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                        message.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));

                        // addFirst reverses the cursor order: rows returned as A, B, C end up as
                        // C, B, A; commType 20 rows are skipped.
                        if (message.getCommType() != 20) {
                            list.addFirst(message);
                        }
                    }
                }
                // The cursor is closed on both the normal and the exception path; an exception
                // part way through returns the messages read so far.
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * 更新消息发送状态
     *
     * @param msgID 消息ID
     * @param state 要更新的状态
     * @return 是否成功
     */
    /** The same state for several messages; true when every update succeeded. */
    public synchronized boolean updateState(java.util.List<String> msgIDs, int state) {
        // Starts true, so a null or empty list returns true. The compound &= evaluates updateState
        // for every id even after one fails: for ids a, b, c with b missing, a and c are still
        // updated and the result is false.
        boolean all = true;
        if (msgIDs != null) {
            for (String msgID : msgIDs) {
                all &= updateState(msgID, state);
            }
        }
        return all;
    }

    /**
     * Any exception, from either path, turns into false instead of propagating.
     */
    public synchronized boolean updateState(String msgID, int state) {
        try {
            if (useGreenDao) {
                return usersDb.updateState(msgID, state);
            } else {
                boolean flag = false;
                ContentValues cv = new ContentValues();
                cv.put("state", state);

                // Matches by msgID; true when at least one row took the new state.
                int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
                if (exist > 0) {
                    flag = true;
                }
                return flag;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 更新图片消息发送后本地存储的路径
     *
     * @param msgID 消息ID
     * @return 是否成功
     */
    public synchronized boolean updateLocalFileName(String msgID, String msgNewID) {
        if (useGreenDao) {
            return usersDb.updateLocalFileName(msgID, msgNewID);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("localFileName", msgNewID);

            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 根据房间id更新消息状态
     *
     * @param roomID 房间ID
     * @param state 要更新的状态
     * @return 是否成功
     */
    public synchronized boolean updateStateByRoomId(String roomID, int state) {
        if (useGreenDao) {
            return usersDb.updateRoomMessagesState(roomID, state);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            int exist = update(ChatMessageDao.TABLE_NAME, cv, "roomID=?", new String[]{roomID});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }


    /**
     * 更新发送给对方的消息为已读状态
     *
     * @param toUserid 消息源
     * @param state    已读状态
     */
    public synchronized void setFriendAck(String toUserid, int state) {
        // The usersDb path passes both arguments to setFriendAck.
        if (useGreenDao) {
            usersDb.setFriendAck(toUserid, state);
        } else {
            // Marks messages sent to toUserid, skipping commType 2, 9 and 10 and state 4 rows; the
            // statement runs on the usersDb connection, not on the BaseDao handle.
            String sql = "update tab_message set ack=1 where commType!=2 and commType!=9 and commType!=10 and state!=4 and toUserid='"
                    + toUserid + "'";
            usersDb.execSql(sql);
        }
    }

    /**
     * Returns whatever reinsertWithState reports for the user id and type; an exception, or the
     * flag being off, yields false.
     */
    public synchronized boolean hasUnreadByUserid(String userid, int type) {
        try {
            if (useGreenDao) {
                return usersDb.reinsertWithState(userid, type);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取置灰日期列表
     * @param userId 用户id
     */
    @SuppressLint("SimpleDateFormat")
    public synchronized List<DateSearchBean> getDateSearchList(String userId) {
        // Produces one DateSearchBean per calendar day from the oldest qualifying message through
        // today, each carrying a row id for that day or 0 when the day has none. It reads through
        // usersDb whatever useGreenDao holds.
        List<DateSearchBean> dateSearchBeanList = new ArrayList<>();
        long firstTime = 0;
        LinkedList<ChatMessageEntity> messageCursor = usersDb.getAllMessages(userId, CommonUtils.isHMEnabled());
        HashMap<String, Long> map = new HashMap<>();
        // SimpleDateFormat uses the device's default time zone, so which day a message falls on
        // depends on that zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (EmptyUtils.isNotEmpty(messageCursor)) {
            for (ChatMessageEntity message : messageCursor) {
                // Skips commType 20, commType 6 messages whose userExt JSON contains "type":"21"
                // and that were either sent or received with a blank accostText, and messages
                // whose createTime is 0.
                if (message.getCommType() == 20 || (message.getCommType() == 6 && StringUtils2.isNotEmpty(message.getUserExt()) && message.getUserExt().contains("\"type\":\"21\"") &&
                        ("send".equals(message.getMsgSendType()) || ("receiver".equals(message.getMsgSendType()) && StringUtils2.isBlank(message.getAccostText())))) || message.getCreateTime() == 0) {
                    continue;
                }
                // Tracks the earliest createTime among the messages kept; because zero times are
                // skipped above, 0 here can only mean nothing has been seen yet.
                if (firstTime == 0 || message.getCreateTime() < firstTime) {
                    firstTime = message.getCreateTime();
                }

                String createTime = sdf.format(new Date(message.getCreateTime()));
                Long idLong = map.get(createTime);
                // The first message of a day claims the slot. A later one replaces it with a
                // larger _id when that later message has a serverId, or with a smaller _id when it
                // has none. Example for one day visited in the order 10 (no serverId), 7 (no
                // serverId), 12 (serverId): the slot goes 10, then 7, then 12.
                if (idLong == null || idLong == 0) {
                    map.put(createTime, message.get_id());
                } else {
                    if (StringUtils2.isNotEmpty(message.getServerId())) {
                        if (message.get_id() > idLong) {
                            map.put(createTime, message.get_id());
                        }
                    } else {
                        if (message.get_id() < idLong) {
                            map.put(createTime, message.get_id());
                        }
                    }
                }
            }
        }

        // An empty list is returned when no message qualified, because firstTime is still 0.
        if (firstTime != 0) {
            Calendar folderCreateTime = Calendar.getInstance();
            folderCreateTime.setTimeInMillis(firstTime);
            long todayTime = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formats now plus one day as a date string and parses it back below, which yields
            // midnight at the start of tomorrow; if parsing fails, todayTime stays at now.
            String todayString = simpleDateFormat.format(todayTime + (24 * 60 * 60 * 1000L));
            try {
                Date date = simpleDateFormat.parse(todayString);
                if (date != null) {
                    todayTime = date.getTime();
                }
            } catch (Exception e) {
            }
            // Steps one day at a time from the oldest message's own time of day. Example: oldest
            // at 15:00 three days ago gives beans for three days ago, two days ago, yesterday and
            // today, because today 15:00 is still before tomorrow's midnight.
            while (folderCreateTime.getTimeInMillis() < todayTime) {
                String date = simpleDateFormat.format(folderCreateTime.getTime());
                folderCreateTime.add(Calendar.DATE, 1);
                DateSearchBean searchBean = new DateSearchBean();
                Long msgId = map.get(date);
                if (msgId == null) {
                    msgId = 0L;
                }
                searchBean.setDate(date);
                searchBean.setMsgId(msgId);
                dateSearchBeanList.add(searchBean);
            }
        }
        return dateSearchBeanList;
    }

    /**
     * 获取所有未拆内容的普通红包
     * @param userId 用户id
     */
    public List<RedPacket> getRedPacketList(String userId) {
        List<RedPacket> redPacketList = new ArrayList<RedPacket>();
        if (useGreenDao) {
            List<ChatMessageEntity> list = usersDb.getUnPlayRedPackets(userId);
            if (ObjectUtils.isNotEmpty(list)) {
                for (ChatMessageEntity message : list) {
                    // Gson returns null for a null or empty body, which is reported and skipped; a
                    // body that is not valid JSON makes Gson throw, and on this path the exception
                    // leaves the method.
                    RedPacket redPacket = new Gson().fromJson(message.getBody(), RedPacket.class);
                    if (redPacket != null && message != null) {
                        redPacket.setMsgId(message.getMsgID());
                        redPacketList.add(redPacket);
                    } else {
                        BuglyHelper.reportHint("DBDAO", "redPacket为空");
                    }

                }
            }
        } else {
            Cursor cursor = null;
            try {
                // Direct path: commType 17 messages whose localFileName is 'unplay', sent by
                // userId, oldest row first; an exception stops the loop and returns the packets
                // read so far.
                cursor = rawQuery("SELECT * from tab_message where commType='17' and localFileName='unplay' and fromUserid=? order by _id asc", new String[]{userId});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        RedPacket redPacket = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("body")), RedPacket.class);
                        redPacket.setMsgId(cursor.getString(cursor.getColumnIndex("msgID")));
                        redPacketList.add(redPacket);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return redPacketList;
    }

    /**
     * 根据消息id获取消息
     *
     * @param msgID 消息ID
     * @return 消息内容的实体类
     */
    public ChatMessage getMessageByMsgId(String msgID) {
        if (useGreenDao) {
            Logger2.debug(logTag2, "使用GreenDao");
            return entityToMessage(usersDb.getMessageByMsgId(msgID));
        } else {
            LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
            Cursor cursor = null;
            try {
                cursor = rawQuery("SELECT * from tab_message where msgID=?", new String[]{msgID});
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        ChatMessage message = new ChatMessage();
                        message.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                        message.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                        message.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                        message.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                        message.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                        message.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        message.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                        message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                        message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                        message.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                        String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                        if (!StringUtil.isNullOrEmpty(userExt)) {
                            message.setUserExt(new Gson().fromJson(userExt, UserExt.class));
                        }
                        message.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                        message.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                        message.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                        message.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                        message.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                        message.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                        message.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                        message.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                        message.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));

                        list.addFirst(message);
                    }
                }
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (null != cursor) {
                    cursor.close();
                }
            }

            ChatMessage result = null;
            if (list.size() > 0) {
                result = list.get(0);
            }
            return result;
        }
    }

    /**
     * Despite its name and parameter, the result is whatever usersDb.countByRoomId returns for the
     * given room id; the direct path always returns 0.
     */
    public synchronized long getLongIdByMsgId(String roomId) {
        if (useGreenDao) {
            return usersDb.countByRoomId(roomId);
        } else {
            return 0;
        }
    }

    /**
     * 通过msgID获取消息的创建时间
     *
     * @param msgID
     * @return
     */
    public synchronized long getCreateTimeByMsgId(String msgID) {
        if (useGreenDao) {
            return usersDb.getMessageCreateTime(msgID);
        } else {
            Cursor cursor = query(ChatMessageDao.TABLE_NAME, new String[]{"createTime"}, "msgID=?", new String[]{msgID}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                cursor.close();
                return createTime;
            } else {
                if (cursor != null)
                    cursor.close();
                return 0;
            }
        }
    }

    /**
     * 根据好友ID获取commType为1的消息
     *
     * @return 消息内容
     */
    public LinkedList<ChatMessage> getImageMessagesByUserid(String friendUserid) {
        if (useGreenDao) {
            return convertEntityList(usersDb.getImageMessagesByUserid(friendUserid), true);
        } else {
            Cursor cursor = null;
            LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();

            try {
                cursor = query(ChatMessageDao.TABLE_NAME, null, "(fromUserid=? or toUserid=?) and commType=1", new String[]{friendUserid, friendUserid}, null, null, "_id desc", null);

                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        ChatMessage message = new ChatMessage();
                        message.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                        message.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                        message.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                        message.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                        message.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                        message.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        message.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                        message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                        message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                        message.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                        message.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                        String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                        if (!StringUtil.isNullOrEmpty(userExt)) {
                            message.setUserExt(new Gson().fromJson(userExt, UserExt.class));
                        }
                        message.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                        message.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                        message.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                        message.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                        message.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                        message.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                        message.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                        message.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));

                        if (message.getCommType() != 20) {
                            list.add(message);
                        }
                    }
                }
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * 通过消息id获取最新的对象
     *
     * @param msgid
     * @return 消息对象
     */
    public ChatMessage findMessageByMsgId(String msgid) {
        if (useGreenDao) {
            return entityToMessage(usersDb.getMessageByMsgId(msgid));
        } else {
            Cursor cursor = null;
            ChatMessage message = null;
            try {
                message = new ChatMessage();
                cursor = query(ChatMessageDao.TABLE_NAME, null, "msgID=?", new String[]{msgid}, null, null, null, null);

                if (null != cursor && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        message.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                        message.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                        message.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                        message.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                        message.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                        message.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        message.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                        message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                        message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                        message.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                        String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                        if (!StringUtil.isNullOrEmpty(userExt)) {
                            message.setUserExt(new Gson().fromJson(userExt, UserExt.class));
                        }
                        message.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                        message.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                        message.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                        message.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                        message.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                        message.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                        message.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                        message.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                        message.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                        break;
                    }
                }
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return message;
        }
    }

    /**
     * 根据好友获取未读信息总数
     *
     * @return 未读信息总数
     */
    public synchronized int getNewCountByUserid(String userId) {
        int count = 0;
        Cursor cursor = null;

        String sql = "SELECT state from tab_message where ( (state=5 and commType!=2) or (state=5 and commType!=10) or (state=0 and commType=2) or (state=0 and commType=10)) and fromUserid=?";
        try {
            if (useGreenDao) {
                // Both branches run the same SQL; the usersDb branch reads the per-user file
                // instead of the BaseDao handle.
                cursor = usersDb.rawQuery(sql, new String[]{userId});
            } else {
                cursor = rawQuery(sql, new String[]{userId});
            }
            if (null != cursor) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            // A query failure is reported and the count stays 0; the finally block closes the
            // cursor either way.
            BuglyHelper.reportHint("数据库", "getNewCountByUserid 查询异常" + e.getLocalizedMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Counting is left entirely to the wrapper, with CommonUtils.isHMEnabled() passed through; it
     * does not test useGreenDao, and errors are reported and give 0.
     */
    public synchronized int getNewCountByUseridReal(String userId) {
        int count = 0;
        try {
            count = usersDb.countUnreadMessages(userId, CommonUtils.isHMEnabled());
        } catch (Exception e) {
            BuglyHelper.reportHint("数据库", "getNewCountByUseridReal 查询异常" + e.getLocalizedMessage());
        }
        return count;
    }

    /**
     * 根据房间ID获取未读信息总数
     *
     * @return 未读信息总数
     */
    public synchronized int getNewCountByRoom(String roomId) {
        // A blank room id returns 0 before any query runs.
        if (StringUtils2.isBlank(roomId)) {
            return 0;
        }
        int count = 0;
        Cursor cursor = null;

        // Counts state 5 rows whose commType is not 2, plus state 0 rows with commType 2,
        // belonging to the room.
        String sql = "SELECT state from tab_message where ((state=5 and commType!=2) or (state=0 and commType=2)) and roomID=?";
        try {
            if (useGreenDao) {
                cursor = usersDb.rawQuery(sql, new String[]{roomId});
            } else {
                if (!StringUtil.isEmptyValue(roomId)) {
                    cursor = rawQuery(sql, new String[]{roomId});
                }
            }
            if (null != cursor) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("数据库", "ChatMessageDao getNewCount_Room 异常:" + e.getLocalizedMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 获取好友发来的commType不为3的消息列表
     *
     * @param fromUserid
     * @return
     */
    public LinkedList<ChatMessage> getNotCallMessagesByUserid(String fromUserid) {
        if (useGreenDao) {
            return convertEntities(usersDb.getNotCallMessagesByUserid(fromUserid));
        } else {
            Cursor cursor = null;
            LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();

            try {
                cursor = query(ChatMessageDao.TABLE_NAME, null, "(fromUserid=?) and commType!=3", new String[]{fromUserid}, null, null, "_id desc", null);

                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        ChatMessage message = new ChatMessage();
                        message.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                        message.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                        message.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                        message.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                        message.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                        message.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        message.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                        message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                        message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                        message.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                        String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                        if (!StringUtil.isNullOrEmpty(userExt)) {
                            message.setUserExt(new Gson().fromJson(userExt, UserExt.class));
                        }
                        message.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                        message.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                        message.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                        message.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                        message.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                        message.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                        message.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                        message.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                        message.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));

                        list.add(message);
                    }
                }
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * 根据好友ID获取聊天信息总数
     *
     * @return 信息总数
     */
    public int getCountByUserid(String userid) {
        if (useGreenDao) {
            return usersDb.countMessagesFromUser(userid);
        }
        return 0;
    }

    /**
     * 根据userID，清掉聊天列表需要在X秒后删除的消息
     */
    public synchronized void deleteExpiredByUserid(String userid) {
        try {
            usersDb.markRealRead(userid, CommonUtils.isHMEnabled());
        } catch (Exception ignored) {
        }
    }

    /**
     * 重置消息：删除后将_id置0、createTime设为当前时间重新插入
     *
     * @param msgid
     */
    public synchronized void resetMessageTime(String msgid) {
        // Delete runs before insert so the msgID is never present twice. The nested calls are
        // synchronized on the same object, which Java allows because its monitors are reentrant.
        // On the usersDb path a missing message is null and nothing happens.
        ChatMessage message = findMessageByMsgId(msgid);
        if (null != message) {
            deleteByMsgId(msgid);
            message.set_ID(0);
            // The new row receives a fresh id from insertMessage and a creation time of now, so
            // time-ordered readers see the message as new.
            message.setCreateTime(System.currentTimeMillis());
            insertMessage(message);
        }
    }

    /**
     * 通过msgID判断消息是否存在
     *
     * @param msgID
     * @return true：存在 false：不存在
     */
    public synchronized boolean existsByMsgId(String msgID) {
        if (useGreenDao) {
            return usersDb.hasMessage(msgID);
        } else {
            Cursor cursor = query(ChatMessageDao.TABLE_NAME, new String[]{"_id"}, "msgID=?", new String[]{msgID}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                if (cursor != null)
                    cursor.close();
                return false;
            }
        }
    }

    /**
     * 根据好友ID刷新聊天记录
     */
    public void deleteByUserid(String userid) {
        if (useGreenDao) {
            if (StringUtils2.isBlank(userid)) {
                return;
            }
            usersDb.refreshMessage(userid);
        }
    }

    /**
     * Same SQL as the direct path of setFriendAck; the usersDb path calls updateFriendAck with no
     * state argument.
     */
    public synchronized void updateAckByToUserid(String toUserid) {
        if (useGreenDao) {
            usersDb.updateFriendAck(toUserid);
        } else {
            String sql = "update tab_message set ack=1 where commType!=2 and commType!=9 and commType!=10 and state!=4 and toUserid='"
                    + toUserid + "'";
            usersDb.execSql(sql);
        }
    }

    /**
     * Searches one-to-one messages of the logged-in user and groups the matches by conversation
     * partner. It runs through the BaseDao handle regardless of useGreenDao, and any exception is
     * swallowed and returns the partners gathered so far.
     */
    public synchronized List<SearchMsgItemInfoBean> searchMessagesByKeyword(String keyword) {
        List<SearchMsgItemInfoBean> resultList = new ArrayList<>();
        Map<String, SearchMsgItemInfoBean> maps = new HashMap<>();
        try {
            String userID = UserSession.getInstance().getUserId();
            // The left join picks the partner's profile: for messages received by the current user
            // it is the sender, for messages sent it is the recipient. Only roomID '' rows are
            // kept: commType 7 bodies matching LIKE, or any commType 6, newest createTime first.
            String sql = "select " + "m.*," + "u.userid as user_id," + "u.avatar as user_avatar," + "u.nickname as user_nickname," + "u.remarkName as user_remarkname" + " from " + ChatMessageDao.TABLE_NAME +
                    "  " + "m" + "   left join " + "tab_user_detial" + "  " + "u" + " on (" + "(m.toUserid=? and m.fromUserid=u.userid ) or (" + "m.fromUserid=?" + " and m" + ".toUserid=u.userid )" + ")" + "  where m.roomID= '' and ((m.body like ? and m.commType=7) or m.commType=6)  order by  m.createTime desc";
            // 用户id与关键字以参数绑定传入
            Cursor cursor = rawQuery(sql, new String[]{String.valueOf(userID), String.valueOf(userID), "%" + keyword + "%"});
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    ChatMessage message = new ChatMessage();
                    message.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    // Copies the int row id into dbLongId so the id stored in the result bean
                    // matches what the other readers report.
                    message.setDbLongId(message.get_ID());
                    message.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    message.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    message.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                    if (StringUtils2.isNotEmpty(userExt)) {
                        message.setUserExt(new Gson().fromJson(userExt, UserExt.class));
                    }
                    message.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    message.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    message.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    message.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));

                    // matchesSearch also strips emoji tags from accostText or body, so the text
                    // copied into the bean below is the stripped form.
                    if (!matchesSearch(message, keyword)) {
                        continue;
                    }
                    // A row with no matching profile gives a null partner id; HashMap accepts a
                    // null key, so such rows are grouped together under it.
                    String toUserId = cursor.getString(cursor.getColumnIndex("user_id"));
                    SearchMsgItemInfoBean searchMsgItemInfoBean = maps.get(toUserId);
                    if (searchMsgItemInfoBean == null) {
                        String remarkName = cursor.getString(cursor.getColumnIndex("user_remarkname"));
                        String nickname = cursor.getString(cursor.getColumnIndex("user_nickname"));
                        String avatar = cursor.getString(cursor.getColumnIndex("user_avatar"));
                        searchMsgItemInfoBean = new SearchMsgItemInfoBean();
                        searchMsgItemInfoBean.setUserid(toUserId);
                        searchMsgItemInfoBean.setAvatar(avatar);
                        searchMsgItemInfoBean.setNickname(nickname);
                        searchMsgItemInfoBean.setRemarkName(remarkName);
                        searchMsgItemInfoBean.setSearchField(keyword);
                        maps.put(toUserId, searchMsgItemInfoBean);
                    }
                    // Each further match overwrites the bean's text, id and time, so a partner's
                    // bean ends with the oldest match. Example: matches at times 300, 200 and 100
                    // give a count of 3 and the text and time of the one at 100.
                    if (AccostManager.getInstance().isAccostMessage(message)) {
                        searchMsgItemInfoBean.setMsg(message.getAccostText());
                    } else {
                        searchMsgItemInfoBean.setMsg(message.getBody());
                    }
                    searchMsgItemInfoBean.set_id(message.getDbLongId());
                    searchMsgItemInfoBean.setCreateTime(String.valueOf(message.getCreateTime()));
                    searchMsgItemInfoBean.setCount(searchMsgItemInfoBean.getCount() + 1);

                    // Because the bean for a partner is the same object each time, contains finds
                    // it and each partner appears once, in order of that partner's newest match.
                    if (!resultList.contains(searchMsgItemInfoBean)) {
                        resultList.add(searchMsgItemInfoBean);
                    }
                }
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception e) {

        }

        return resultList;
    }

    /**
     * 根据消息id更新撤回时间
     *
     * @param msgID 消息id
     * @return 是否成功
     */
    public synchronized boolean updateRetractTime(String msgID, long time) {
        if (useGreenDao) {
            return usersDb.updateRetractTime(msgID, time);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("retractTime", time);
            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 根据消息id更新消息阅读状态和阅读时间
     *
     * @param msgID 消息id
     * @return 是否成功
     */
    public synchronized boolean updateAckAndTime(String msgID, int ack) {
        if (useGreenDao) {
            try {
                return usersDb.markAcked(msgID, ack);
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                boolean flag = false;
                ContentValues cv = new ContentValues();
                cv.put("ack", ack);
                cv.put("ackTime", System.currentTimeMillis());
                int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
                if (exist > 0) {
                    flag = true;
                }
                return flag;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * 删除除指定消息以外的消息
     *
     * @param msgID 保留的消息id
     */
    public synchronized int deleteMessagesExceptMsgId(String msgID) {
        if (useGreenDao) {
            usersDb.deleteMessagesExceptMsgId(msgID);
            return 1;
        } else {
            return delete4(ChatMessageDao.TABLE_NAME, "msgID!=?", new String[]{msgID});
        }
    }

    /**
     * Passes CommonUtils.isHMEnabled() to the wrapper; it does not test useGreenDao, and
     * exceptions are ignored.
     */
    public synchronized void markExpiredSendingFailed(String userId) {
        try {
            usersDb.markExpiredSendingFailed(userId, CommonUtils.isHMEnabled());
        } catch (Exception ignored) {
        }
    }

    /**
     * 更新图片消息发送后本地存储的路径
     *
     * @param msgID       消息ID
     * @param msgNewLocalPath
     * @return 是否成功
     */
    public synchronized boolean updateLocalFilePath(String msgID, String msgNewLocalPath) {
        if (useGreenDao) {
            return usersDb.updateLocalFilePath(msgID, msgNewLocalPath);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("localFileName", msgNewLocalPath);

            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 根据id更新消息userExt字段
     *
     * @param id  message主键id
     * @param userExtStr 要更新的内容
     */
    public synchronized void updateUserExtById(String id, String userExtStr) {
        if (useGreenDao) {
            try {
                usersDb.updateUserExtById(id, userExtStr);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取最小的消息ID
     * @param fromUid
     * @param toUid
     * @return
     */
    public int getMinMessageId(String fromUid, String toUid) {
        if (useGreenDao) {
            return usersDb.getMinMessageId(fromUid, toUid);
        } else {
            Cursor cursor = null;
            int mixMessageId = 0;
            try {
                cursor = query(ChatMessageDao.TABLE_NAME, new String[]{"min(_id)"}, "fromUserid=? or toUserid=?", new String[]{fromUid, toUid}, null, null, null, null);
                if (null != cursor && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        mixMessageId = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return mixMessageId;
        }
    }

    /**
     * 根据房间id删除房间消息
     * @param roomId 房间id
     *
     */
    public synchronized boolean deleteByRoomId(String roomId) {
        if (useGreenDao) {
            return usersDb.deleteByRoomId(roomId);
        } else {
            return false;
        }

    }

    /**
     * 根据消息Id删除聊天记录
     */
    public synchronized boolean deleteByMsgId(String msgid) {
        if (useGreenDao) {
            return usersDb.deleteByMsgId(msgid);
        } else {
            return delete4(ChatMessageDao.TABLE_NAME, "msgID=?", new String[]{msgid}) > 0;
        }
    }

    /**
     * 根据用户Id获取特殊消息列表
     * @param userId
     * @return 消息内容列表
     */
    public LinkedList<ChatMessage> getSpecialMessages(String userId, boolean onlySaveChatLog) {
        if (useGreenDao) {
            return convertEntityList(usersDb.getTypedMessages(userId, onlySaveChatLog), false);
        } else {
            return null;
        }
    }
    /**
     * 聊天列表分页，跟某个时间点比较，拿最新的pageSize对消息
     *
     * @param userid
     * @param time
     * @param pageSize
     * @param onlySaveChatLog
     * @return
     */
    public LinkedList<ChatMessage> getChatMessageBeforeList(String userid, long time, int pageSize, boolean onlySaveChatLog) {
        Logger2.debug(logTag2, "getChatMessageBeforeList");
        if (useGreenDao) {
            return convertEntities(usersDb.getSpecialMessages(userid, time, pageSize, onlySaveChatLog));
        } else {
            LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
            Cursor cursor = null;
            try {
                String sql = "SELECT * from tab_message where (fromUserid=? or toUserid=?"
                        + ") and roomID= '' and createTime<" + time + " order by createTime desc limit " + pageSize;
                Logger2.debug(logTag2, "getChatMessageBeforeList sql:" + sql);
                cursor = rawQuery(sql, new String[]{userid, userid});
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        ChatMessage message = new ChatMessage();
                        message.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                        message.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                        message.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                        message.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                        message.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                        message.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        message.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                        message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                        message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                        // Unlike the other direct-path readers, this one also copies retractTime.
                        message.setRetractTime(cursor.getLong(cursor.getColumnIndex("retractTime")));
                        message.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                        String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                        if (!StringUtil.isNullOrEmpty(userExt)) {
                            message.setUserExt(new Gson().fromJson(userExt, UserExt.class));
                        }
                        message.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                        message.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                        message.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                        message.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                        message.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                        message.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                        message.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                        message.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                        message.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));

                        // Inserting at index 0 reverses the descending cursor, so the page comes
                        // out in ascending createTime.
                        list.add(0, message);
                        AppLogs.logWarningWithTag("Ryan", "info==" + message.toString());
                    }
                }
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * 根据msgID更新消息花火数
     * @param msgID 消息id
     * @param flowerNumber 消息中的花火数
     * @return 是否成功
     */
    public synchronized boolean updateFlowerNumber(String msgID, int flowerNumber) {
        if (useGreenDao) {
            return usersDb.updateFlowerNumber(msgID, flowerNumber);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("flowerNumber", flowerNumber);

            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 消息分页查询
     * @param userid1
     * @param userid2
     * @param offset
     * @param limit
     * @return
     */
    public LinkedList<ChatMessage> getMessageArray(String userid1, String userid2, int offset, int limit) {
        Logger2.debug(logTag2, "getMessageArray:");
        if (useGreenDao) {
            // convertEntityListReversed flips the wrapper's order and drops commType 20 rows.
            return convertEntityListReversed(usersDb.getMessagePage(userid1, userid2, offset, limit), true);
        }
        LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
        Cursor cursor = null;
        try {
            // userid1 is matched against fromUserid and userid2 against toUserid. Example: offset
            // 20, limit 10 skips the 20 highest _id rows and takes the next 10; addFirst then puts
            // them in ascending _id.
            cursor = rawQuery("SELECT * from tab_message where fromUserid=? or toUserid=?"
                    + " order by _id desc limit " + offset + "," + limit, new String[]{userid1, userid2});
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    ChatMessage message = new ChatMessage();
                    message.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    message.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    message.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    message.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    message.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    message.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    message.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    message.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                    if (!StringUtil.isNullOrEmpty(userExt)) {
                        message.setUserExt(new Gson().fromJson(userExt, UserExt.class));
                    }
                    message.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    message.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    message.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    message.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    message.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    message.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    message.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    message.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    message.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));

                    if (message.getCommType() != 20) {
                        list.addFirst(message);
                    }
                }
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据消息id更新消息类型
     * @param msgId 消息id
     * @param commType 消息类型
     * @return
     */
    public synchronized boolean updateCommType(String msgId, int commType) {
        if (useGreenDao) {
            return usersDb.updateCommType(msgId, commType);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("commType", commType);

            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgId});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 聊天列表分页，跟某个时间点比较，拿最新的count条消息
     * @param userid1
     * @param time 小于0时按Long.MAX_VALUE处理
     * @param onlySaveChatLog
     * @return
     */
    public LinkedList<ChatMessage> getMessagesBeforeId(String userid1, long time, int count, boolean onlySaveChatLog) {
        Logger2.debug(logTag2, "新 getChatMessageBeforeList");
        if (useGreenDao) {
            if (time < 0) {
                time = Long.MAX_VALUE;
            }
            return convertEntityList(usersDb.getMessagesBeforeId(userid1, time, count, onlySaveChatLog), false);
        } else {
            return null;
        }

    }

    /**
     * 根据消息id更新礼物取消状态
     *
     * @param msgID 消息id
     * @return 是否成功
     */
    public synchronized boolean updateGiftCancled(String msgID, String state) {
        if (useGreenDao) {
            try {
                return usersDb.updateGiftCancled(msgID, state);
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                boolean flag = false;
                ContentValues cv = new ContentValues();
                cv.put("giftCancled", state);
                int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
                if (exist > 0) {
                    flag = true;
                }
                return flag;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * 根据好友ID删除聊天记录
     *
     * @param userId 好友id
     * @return
     */
    public synchronized boolean deleteChatWithUser(String userId) {
        if (useGreenDao) {
            return usersDb.deleteChatWithUser(userId);
        } else {
            return delete4(ChatMessageDao.TABLE_NAME, "fromUserid=? or toUserid=?", new String[]{userId, userId}) > 0;
        }
    }

    /**
     * 更新消息内容
     * @param msgID 消息id
     * @param body 消息文本
     *
     * @return
     */
    public synchronized boolean updateBody(String msgID, String body) {

        if (useGreenDao) {
            return usersDb.updateBody(msgID, body);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("body", body);

            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 按时间查询消息，time小于0时返回空列表
     *
     * @param userId 好友id
     * @return
     */
    public LinkedList<ChatMessage> searchLocalMessages(String userId, long time, int count, boolean onlySaveChatLog) {
        if (useGreenDao) {
            if (time < 0) {
                return new LinkedList<ChatMessage>();
            }
            return convertEntityList(usersDb.searchLocalMessages(userId, time, count, onlySaveChatLog), false);
        }
        return null;
    }

    /**
     * 将所有正在发送中的消息置为失败状态
     * @param userId 用户id
     *
     */
    public synchronized void markUnsentAsFailed(String userId) {
        try {
            if (useGreenDao) {
                usersDb.markUnsentAsFailed(userId);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 将单条消息标记为真实阅读（仅commType为2、9、10的消息）
     * @param message 消息
     *
     */
    public synchronized void markRead(ChatMessage message) {
        // A null message and any commType outside 2, 9 and 10 return silently; the update is keyed
        // by msgID and its exceptions are ignored.
        if (message == null) {
            return;
        }
        if (message.getCommType() != 2 && message.getCommType() != 9 && message.getCommType() != 10) {
            return;
        }
        try {
            usersDb.markRead(message.getMsgID());
        } catch (Exception ignored) {
        }
    }

    /**
     * 根据user_id查询图片或视频消息
     * @param userId 好友id
     * @param lastTime 异步查询当前的image的creatTime
     * @return mediumVo
     */
    private synchronized ImageVideoSearchBean searchImageVideo(String userId, int page, long lastTime) {
        ImageVideoSearchBean imageVideoSearchBean = new ImageVideoSearchBean();
        List<ChatMessage> searchMessage = new ArrayList<>();
        boolean hasData = false;

        LinkedList<ChatMessageEntity> messageList = usersDb.getRecentMessages(userId, page, lastTime, CommonUtils.isHMEnabled());
        // A null page gives an empty result with hasData false, which ends the paging loop in
        // getImageVideoMessages.
        if (messageList == null) {
            hasData = false;
            imageVideoSearchBean.setHasData(hasData);
            imageVideoSearchBean.setSearchMessage(searchMessage);
            return imageVideoSearchBean;
        }

        // A page of 100 or more entities counts as full and asks the caller to fetch the next
        // page; fewer means this was the last.
        if (messageList.size() < 100) {
            hasData = false;
        } else {
            hasData = true;
        }
        LinkedList<ChatMessage> chatMessageList = convertEntities(messageList);
        if (EmptyUtils.isNotEmpty(chatMessageList)) {
            for (ChatMessage message : chatMessageList) {
                // Retracted messages, those whose userExt retract is non-zero, never appear in the
                // media list.
                if (message.getUserExt() != null && message.getUserExt().retract != 0) {
                    continue;
                }
                if (message.getCommType() == 1) {
                    // Images qualify when they have no userExt or an image_type of 0; videos
                    // qualify only when their video_info has is_burn equal to "0".
                    if (message.getUserExt() == null || message.getUserExt().getImage_type() == 0) {
                        searchMessage.add(message);
                    }
                }
                if (message.getCommType() == 10) {
                    if (message.getUserExt() != null && message.getUserExt().getVideo_info() != null && "0".equals(message.getUserExt().getVideo_info().getIs_burn())) {
                        searchMessage.add(message);
                    }
                }
            }
        }
        imageVideoSearchBean.setHasData(hasData);
        imageVideoSearchBean.setSearchMessage(searchMessage);
        return imageVideoSearchBean;
    }

    /**
     * 根据消息id更新消息状态和附件大小
     *
     * @param msgID 消息id
     * @return 是否成功
     */
    public synchronized boolean resetStateAndFileLength(String msgID, int state, long fileLength) {
        if (useGreenDao) {
            return usersDb.reinsertWithFileLength(msgID, state, fileLength);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            cv.put("fileLength", fileLength);
            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 根据userId和redPacketsid查询普通红包
     * @param userId 好友id
     * @param redPacketId 红包id
     * @return redPacket
     */
    public RedPacket getRedPacket(String userId, String redPacketId) {
        if (!StringUtils2.isBlank(userId) && !StringUtils2.isBlank(redPacketId)) {
            if (useGreenDao) {
                List<ChatMessageEntity> list = usersDb.getAllRedPackets(userId);
                if (ObjectUtils.isNotEmpty(list)) {
                    for (ChatMessageEntity message : list) {
                        RedPacket redPacket = new Gson().fromJson(message.getBody(), RedPacket.class);
                        if (redPacket != null && redPacketId.equals(redPacket.getPacketsid()) && message != null) {
                            redPacket.setMsgId(message.getMsgID());
                            return redPacket;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据消息id更新小游戏状态
     *
     * @param msgID 消息id
     * @param state 状态
     */
    public synchronized void updateGameState(String msgID, int state) {
        if (useGreenDao) {
            usersDb.updateGameState(msgID, state);
        }
    }

    /**
     * 根据消息id判断消息是否未读
     *
     * @param msgID 消息id
     * @return 是否未读
     */
    public synchronized boolean checkMsgUnread(String msgID) {
        String sql = "SELECT state from tab_message where ( (state=5 and commType!=2) or (state=5 and commType!=10) or (state=0 and commType=2) or (state=0 and commType=10)) and msgID=?";
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = usersDb.rawQuery(sql, new String[]{msgID});
            if (null != cursor) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("数据库", "checkMsgUnread 查询异常" + e.getLocalizedMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count > 0;

    }

    /**
     * 按时间分页查询后续数据
     * @param userid 好友id
     * @param time
     * @param count
     * @param onlySaveChatLog
     * @return
     */

    public LinkedList<ChatMessage> getMessagesAfterId(String userid, long time, int count, boolean onlySaveChatLog) {
        Logger2.debug(logTag2, "新 getChatMessageBeforeList");
        if (useGreenDao) {
            return convertEntityList(usersDb.getMessagesAfterId(userid, time, count, onlySaveChatLog), true);
        } else {
            return null;
        }

    }

    /**
     * 根据消息id更新消息状态和附件大小
     *
     * @param msgID 消息id
     * @return 是否成功
     */
    public synchronized boolean updateStateAndFileLength(String msgID, int state, long fileLength) {
        if (useGreenDao) {
            return usersDb.updateFileLengthAndState(msgID, state, fileLength);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            cv.put("fileLength", fileLength);
            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * addFirst reverses the input order; with onlySaveChatLog true, commType 20 entities are
     * dropped. Example: e1, e2 (commType 20), e3 with true gives m3, m1.
     */
    private LinkedList<ChatMessage> convertEntityListReversed(LinkedList<ChatMessageEntity> messageArray, boolean onlySaveChatLog) {
        LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
        if (EmptyUtils.isNotEmpty(messageArray)) {
            for (ChatMessageEntity entity : messageArray) {
                if (onlySaveChatLog) {
                    if (entity.getCommType() != 20) {
                        list.addFirst(entityToMessage(entity));
                    } else {
                        continue;
                    }
                } else {
                    list.addFirst(entityToMessage(entity));
                }
            }
        }
        return list;
    }

    /**
     * 根据消息id更新消息状态、图片地址
     *
     * @param msgID       消息id
     * @param msgNewType
     * @param msgNewLocalPath
     * @return 是否成功
     */
    public synchronized boolean updateStateAndLocalFileName(String msgID, int msgNewType, String msgNewLocalPath) {
        if (useGreenDao) {
            return usersDb.updateLocalFileNameAndState(msgID, msgNewType, msgNewLocalPath);
        } else {
            boolean flag = false;
            ContentValues cv = new ContentValues();
            cv.put("state", msgNewType);
            cv.put("localFileName", msgNewLocalPath);
            int exist = update(ChatMessageDao.TABLE_NAME, cv, "msgID=?", new String[]{msgID});
            if (exist > 0) {
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 按Id分页查询前面的数据
     * @param userid
     * @param msgID
     * @param count
     * @return
     */
    public LinkedList<ChatMessage> getMessagesBeforeServerId(String userid, String msgID, int count) {
        if (useGreenDao) {
            if (StringUtils2.isBlank(msgID)) {
                msgID = String.valueOf(Long.MAX_VALUE);
            }
            return convertEntityList(usersDb.getMessagesBeforeServerId(userid, msgID, count), false);
        } else {
            return null;
        }

    }

    /**
     * Passes both numbers to the wrapper unchanged; returns false when the flag is off.
     */
    public synchronized boolean deleteRoomMessagesRange(String roomId, int msgStatus, int msgState) {
        if (useGreenDao) {
            return usersDb.deleteRoomMessagesRange(roomId, msgStatus, msgState);
        } else {
            return false;
        }
    }

    /**
     * 根据消息body查询聊天记录
     *
     * @param info
     * @param userId
     * @param msg
     * @param onlySaveChatLog
     */
    public synchronized int countSearchMessages(SearchMsgItemInfoBean info, String userId, String msg, boolean onlySaveChatLog) {
        LinkedList<ChatMessage> messages = filterSearchMessages(convertEntities(usersDb.searchMessagesByBody(userId, msg, onlySaveChatLog)), msg);
        int num = 0;
        if (EmptyUtils.isNotEmpty(messages)) {
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);
                if (message != null) {
                    if (AccostManager.getInstance().isAccostMessage(message)) {
                        info.setMsg(messages.get(i).getAccostText());
                    } else {
                        info.setMsg(messages.get(i).getBody());
                    }
                    info.set_id(messages.get(i).getDbLongId());
                    info.setCreateTime(String.valueOf(messages.get(i).getCreateTime()));
                    info.setCount(i + 1);
                }
            }
            num = messages.size();
        }
        return num;

    }

    /**
     * 按关键字过滤消息
     *
     * @param messages 消息
     * @param keyword  关键字
     * @return 消息列表
     */
    public LinkedList<ChatMessage> filterSearchMessages(LinkedList<ChatMessage> messages, String keyword) {
        // A null or empty input is returned as it is, so null in gives null out.
        if (EmptyUtils.isEmpty(messages)) {
            return messages;
        }

        // Builds a new list in the original order; messages that pass also have their text
        // stripped of emoji tags by matchesSearch.
        LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = messages.get(i);
            if (message != null) {
                if (matchesSearch(message, keyword)) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    /**
     * Decides whether a message can appear in search results, stripping emoji tags from the text
     * it checks as a side effect. For example a commType 7 message whose userExt type is "5"
     * fails, while one of type "2" with body "hi" passes.
     */
    public boolean matchesSearch(ChatMessage message, String keyword) {
        boolean matches = true;
        // Accost messages match only when the keyword is in accostText and they were received, not
        // sent; the stored text is replaced by its tag-stripped form, and an empty result fails.
        if (AccostManager.getInstance().isAccostMessage(message) && StringUtils2.isNotEmpty(message.getAccostText()) && message.getAccostText().contains(keyword)) {
            if (!"send".equals(message.getMsgSendType())) {
                message.setAccostText(EmojiCategoryUtils.stripTags(message.getAccostText()));
                if (!StringUtils2.isNotEmpty(message.getAccostText())) {
                    matches = false;
                }
            } else {
                matches = false;
            }
        } else if (message.getCommType() == 7) {
            // A commType 7 message with a non-blank userExt type fails unless the type is in the
            // listed set; no userExt or a blank type imposes no restriction. The keyword itself is
            // not checked here.
            if (message.getUserExt() != null && !StringUtils2.isBlank(message.getUserExt().getType()) &&
                    !"0".equals(message.getUserExt().getType()) &&
                    !"26".equals(message.getUserExt().getType()) &&
                    !"27".equals(message.getUserExt().getType()) &&
                    !"28".equals(message.getUserExt().getType()) &&
                    !"29".equals(message.getUserExt().getType()) &&
                    !"30".equals(message.getUserExt().getType()) &&
                    !"3".equals(message.getUserExt().getType()) &&
                    !"2".equals(message.getUserExt().getType()) &&
                    !"8".equals(message.getUserExt().getType()) &&
                    !"24".equals(message.getUserExt().getType()) &&
                    !"23".equals(message.getUserExt().getType()) &&
                    !"32".equals(message.getUserExt().getType())) {
                matches = false;
            }
            message.setBody(EmojiCategoryUtils.stripTags(message.getBody()));
            if (StringUtils2.isBlank(message.getBody())) {
                matches = false;
            }
        } else {
            // Every other message fails, including accost messages whose text lacks the keyword.
            matches = false;
        }

        // A retracted message never matches, whatever the branches above decided.
        if (message.getUserExt() != null && message.getUserExt().retract != 0) {
            matches = false;
        }
        return matches;
    }

    /**
     * 根据消息body查询好友聊天记录
     *
     * @param userId 用户id
     * @param msg    消息body
     * @return 消息内容列表
     */
    public synchronized List<SearchMsgBean> searchFriendMessages(String userId, String msg, boolean onlySaveChatLog) {
        List<SearchMsgBean> list = new ArrayList<>();

        try {
            FriendDataManager friendDao = new FriendDataManager();
            UserInfo friend = friendDao.getUserInfo(userId);

            if (friend != null) {
                String selfId = UserSession.getInstance().getUserId();
                UserInfo selfData = ApplicationBase.getUserInfo();
                LinkedList<ChatMessage> messages = filterSearchMessages(convertEntities(usersDb.searchMessagesByBody(userId, msg, onlySaveChatLog)), msg);
                if (EmptyUtils.isNotEmpty(messages)) {
                    for (int i = 0; i < messages.size(); i++) {
                        ChatMessage message = messages.get(i);
                        SearchMsgBean bean = new SearchMsgBean();
                        bean.setUserid(userId);
                        bean.set_id(message.getDbLongId());
                        if (AccostManager.getInstance().isAccostMessage(message)) {
                            bean.setMsg(message.getAccostText());
                        } else {
                            bean.setMsg(message.getBody());
                        }
                        bean.setRemarkName(selfId.equals(message.getFromUserid()) ? selfData.getRemark() : friend.getRemark());
                        bean.setNickname(selfId.equals(message.getFromUserid()) ? selfData.getNickname() : friend.getNickname());
                        bean.setAvatar(selfId.equals(message.getFromUserid()) ? selfData.getAvatar() : friend.getAvatar());
                        bean.setSearchField(msg);
                        bean.setFromUserid(message.getFromUserid());
                        bean.setToUserid(message.getToUserid());
                        bean.setCreateTime("" + message.getCreateTime());
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {

        }

        return list;
    }

    @SuppressLint("SimpleDateFormat")
    public synchronized List<ChatMessage> getImageVideoMessages(String userId, long time) {
        // Months are compared as "yyyy-MM" strings in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        int page = 0;
        List<ChatMessage> dateList = new ArrayList<>();
        // Loops over pages with a fixed lastTime and stops only when a page reports no more data.
        while (true) {
            ImageVideoSearchBean bean = searchImageVideo(userId, page, time);
            List<ChatMessage> list = bean.getSearchMessage();
            for (ChatMessage chatMessage : list) {
                // The first 100 media messages are always taken. After that a message is added
                // only while it falls in the same month as the last one collected, so a month is
                // never cut off part way.
                if (dateList.size() < 100) {
                    dateList.add(chatMessage);
                } else {
                    ChatMessage message = dateList.get(dateList.size() - 1);
                    if (format.format(chatMessage.getCreateTime()).equals(format.format(message.getCreateTime()))) {
                        dateList.add(chatMessage);
                    } else {
                        // break leaves only this page's loop; later pages are still fetched and
                        // compared with the last collected message, so a later message of that
                        // same month can still be appended.
                        break;
                    }
                }
            }
            if (!bean.isHasData()) {
                return dateList;
            }
            page++;
        }
    }

    /**
     * Returns null for a null message. With autoId true the entity's _id is left unset so the
     * database assigns one; with false it carries dbLongId, which updateKeepingId uses to address
     * the existing row.
     */
    private ChatMessageEntity messageToEntity(ChatMessage message, boolean autoId) {
        if (message == null) {
            return null;
        }
        ChatMessageEntity entity = new ChatMessageEntity();
        if (!autoId) {
            entity.set_id(message.getDbLongId());
        }
        entity.setMsgID(message.getMsgID());
        entity.setRoomID(message.getRoomID());
        entity.setIsatme(message.getIsatme());
        entity.setShowName(message.getShowName());
        entity.setState(message.getState());
        entity.setCommType(message.getCommType());
        entity.setBody(message.getBody());
        entity.setCreateTime(message.getCreateTime());
        entity.setMsgSendType(message.getMsgSendType());
        // A null userExt becomes an empty string, which entityToMessage turns back into null
        // because Gson returns null for empty input.
        if (message.getUserExt() == null) {
            entity.setUserExt("");
        } else {
            entity.setUserExt(new Gson().toJson(message.getUserExt()));
        }
        entity.setAccostText(message.getAccostText());
        entity.setGiftCancled(message.getGiftCancled());
        entity.setFlowerNumber(message.getFlowerNumber());
        entity.setLocalFileName(message.getLocalFileName());
        entity.setFileLength(message.getFileLength());
        entity.setFromUserid(message.getFromUserid());
        entity.setToUserid(message.getToUserid());
        entity.setAck(message.getAck());
        entity.setAckTime(message.getAckTime());
        entity.setGameState(message.getGameState());
        entity.setRealRead(message.getRealRead());
        entity.setServerId(message.getServerId());
        return entity;
    }

    /**
     * Returns null for a null entity. The int id is filled by parsing the long id's text, so a
     * value beyond int range, such as 3000000000, throws, is ignored and leaves _ID at its
     * default, while dbLongId keeps the full value.
     */
    private ChatMessage entityToMessage(ChatMessageEntity entity) {
        if (entity == null) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        try {
            message.set_ID(Integer.parseInt(String.valueOf(entity.get_id())));
        } catch (Exception e) {

        }
        message.setDbLongId(entity.get_id());
        message.setMsgID(entity.getMsgID());
        message.setRoomID(entity.getRoomID());
        message.setIsatme(entity.getIsatme());
        message.setShowName(entity.getShowName());
        message.setState(entity.getState());
        message.setCommType(entity.getCommType());
        message.setBody(entity.getBody());
        message.setCreateTime(entity.getCreateTime());
        message.setMsgSendType(entity.getMsgSendType());
        if (entity.getUserExt() != null) {
            // Text that is not valid JSON makes Gson throw here, and the exception propagates to
            // the calling reader.
            message.setUserExt(new Gson().fromJson(entity.getUserExt(), UserExt.class));
        }
        message.setAccostText(entity.getAccostText());
        message.setGiftCancled(entity.getGiftCancled());
        message.setFlowerNumber(entity.getFlowerNumber());
        message.setLocalFileName(entity.getLocalFileName());
        message.setFileLength(entity.getFileLength());
        message.setFromUserid(entity.getFromUserid());
        message.setToUserid(entity.getToUserid());
        message.setAck(entity.getAck());
        message.setAckTime(entity.getAckTime());
        message.setGameState(entity.getGameState());
        message.setRealRead(entity.getRealRead());
        message.setServerId(entity.getServerId());
        return message;
    }

    /**
     * Keeps every entity, including commType 20 rows, in the original order.
     */
    private LinkedList<ChatMessage> convertEntities(LinkedList<ChatMessageEntity> messageArray) {
        return convertEntityList(messageArray, false);
    }

    /**
     * 功能描述： set entity to message object
     *
     * @param messageArray messageArray
     * @param isAsc        为true时跳过commType为20的消息
     */
    private LinkedList<ChatMessage> convertEntityList(LinkedList<ChatMessageEntity> messageArray, boolean isAsc) {
        // Order is never changed, whatever isAsc holds; null or empty input gives an empty list.
        LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
        if (EmptyUtils.isNotEmpty(messageArray)) {
            for (ChatMessageEntity entity : messageArray) {
                if (isAsc) {
                    if (entity.getCommType() != 20) {
                        list.add(entityToMessage(entity));
                    }
                } else {
                    list.add(entityToMessage(entity));
                }
            }
        }
        return list;
    }

    /**
     * 根据userId获取消息id列表
     *
     * @param userId 用户id
     * @return 消息 id list
     */
    public synchronized List<String> getMsgIdsForUser(String userId, boolean onlySaveChatLog) {
        try {
            return usersDb.getMsgIdsForUser(userId, onlySaveChatLog);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查看未读信息是否超过一定数量
     *
     * @param userId 用户id
     * @param limit  限制值
     * @return true or false
     */
    public synchronized boolean hasExceedCount(String userId, int limit) {
        try {
            return usersDb.hasExceedCount(userId, limit);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据召唤状态更新消息的提示内容并保存
     */
    public boolean updateMessageTips(String userId, long time, UserInfo user) {
        if (useGreenDao) {
            GsonParser parser = new GsonParser();
            LinkedList<ChatMessageEntity> messages = usersDb.getMessagesSince(userId, time, CommonUtils.isHMEnabled());
            LinkedList<ChatMessageEntity> messagesToSave = new LinkedList<>();
            try {
                // A null message list throws inside this try; the catch ends the loop, and
                // anything already collected is still saved below.
                for (ChatMessageEntity message : messages) {
                    if (!StringUtils2.isNotEmpty(message.getUserExt())) {
                        continue;
                    }
                    UserExt userExt = parser.fromJson(message.getUserExt(), UserExt.class);
                    if (userExt == null) {
                        continue;
                    }
                    if (userExt.getSummon() != null) {
                        SummonMessage summonMessage = userExt.getSummon();
                        long createTime = message.getCreateTime();
                        // A summon counts as successful while the message is younger than its
                        // interval in seconds, or once successType is already "1". Example:
                        // interval "60" and a message created 30 s ago is inside the window; one
                        // created 120 s ago with no successType falls to the else branch.
                        if ((System.currentTimeMillis() - createTime) < StringUtil.parseLongOrZero(summonMessage.getInterval()) * 1000L || "1".equals(summonMessage.getSuccessType())) {
                            summonMessage.setSuccessType("1");
                            if (StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                UserInfo.MessageTips messageTips = parser.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                // Only a tip whose status is "0" and that has an image is switched
                                // to "1", with its content recomputed.
                                if (messageTips != null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())) {
                                    String content = UnreceivedTipsManager.getInstance().resolveTipsContent(messageTips, message.getCommType(), userExt.getType(), message.getCreateTime(), user);
                                    messageTips.setStatus("1");
                                    messageTips.setContent(content);
                                    userExt.setMsgTips(parser.toJson(messageTips));
                                    message.setUserExt(parser.toJson(userExt));
                                    messagesToSave.add(message);
                                }
                            }
                        } else {
                            if (StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                UserInfo.MessageTips messageTips = parser.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                if (messageTips != null) {
                                    String content = UnreceivedTipsManager.getInstance().resolveTipsContent(messageTips, message.getCommType(), userExt.getType(), message.getCreateTime(), user);
                                    // Once the summon window has passed without success, any
                                    // parsed tip is reset to "0" and its content recomputed,
                                    // whatever its previous status.
                                    messageTips.setStatus("0");
                                    messageTips.setContent(content);
                                    userExt.setMsgTips(parser.toJson(messageTips));
                                    message.setUserExt(parser.toJson(userExt));
                                    messagesToSave.add(message);
                                }
                            }
                        }
                    } else {
                        // Messages without a summon follow the same rule as a successful summon: a
                        // status "0" tip with an image is switched to "1".
                        if (StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                            UserInfo.MessageTips messageTips = parser.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                            if (messageTips != null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())) {
                                String content = UnreceivedTipsManager.getInstance().resolveTipsContent(messageTips, message.getCommType(), userExt.getType(), message.getCreateTime(), user);
                                messageTips.setStatus("1");
                                messageTips.setContent(content);
                                userExt.setMsgTips(parser.toJson(messageTips));
                                message.setUserExt(parser.toJson(userExt));
                                messagesToSave.add(message);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (EmptyUtils.isNotEmpty(messagesToSave)) {
                    return usersDb.saveMessages(messagesToSave);
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * 标记消息为已读
     * @param messageUidList 消息id list
     * @param ack
     * @return
     */
    public synchronized boolean ackMessages(List<String> messageUidList, int ack) {
        if (useGreenDao) {
            return usersDb.ackMessages(messageUidList, ack);
        }
        return false;
    }

    /**
     * 根据数据库id查询消息
     * @param lastTime 数据库id
     * @return ChatMessage
     */
    public ChatMessage getMessageByRowId(long lastTime) {
        return entityToMessage(usersDb.findMessageByRowId(lastTime));
    }

    /**
     * 根据serverId查询消息
     * @param userId 用户id
     * @return LinkedList<ChatMessage>
     */
    public LinkedList<ChatMessage> getServerMessagesAfter(String userId, String serverId, int limit) {
        // A blank serverId is replaced with "0" before the wrapper call; commType 20 rows are
        // kept, and null is returned when the flag is off.
        if (useGreenDao) {
            if (StringUtils2.isBlank(serverId)) {
                serverId = String.valueOf(0);
            }
            return convertEntityList(usersDb.getServerMessagesAfter(userId, serverId, limit), false);
        } else {
            return null;
        }
    }

    // ---- the same operations under the names their callers use ----

    public void updateMessage(ChatMessage message) {
        addOrUpdateMessage(message);
    }

    /**
     * Overloads the inherited insert(table, values); the argument types pick which one runs.
     */
    public boolean insert(ChatMessage message) {
        return insertMessage(message);
    }

    public boolean saveMessage(ChatMessage message) {
        return insertMessage(message);
    }

    public boolean updateMessageState(String msgID, int state) {
        return updateState(msgID, state);
    }

    /** updateStateAndFile under the name ChatActivity uses. */
    public boolean updateMessageFile(String msgID, int state, String localPath) {
        return updateStateAndFile(msgID, state, localPath);
    }

    public boolean updateStateAndFile(String msgID, int state, String localPath) {
        return updateStateAndLocalFileName(msgID, state, localPath);
    }

    public boolean updateStateAndFileName(String msgID, int state, String localPath) {
        return updateStateAndLocalFileName(msgID, state, localPath);
    }

    public boolean updateLocalFileNameWithType(String msgID, int state, String localPath) {
        return updateStateAndLocalFileName(msgID, state, localPath);
    }

    public boolean updateMessageBody(String msgID, String body) {
        return updateBody(msgID, body);
    }

    /**
     * The msgID is passed on as the id argument of updateUserExtById.
     */
    public void updateUserExt(String msgID, String userExtJson) {
        updateUserExtById(msgID, userExtJson);
    }

    /**
     * Same result rules as updateMessageTips.
     */
    public boolean updateSummonTips(String userId, long time, UserInfo user) {
        return updateMessageTips(userId, time, user);
    }

    /**
     * getMessage, queryMessageByMsgId and findByMsgId all return null for a missing msgID;
     * findMessageByMsgId is the variant whose direct path returns an empty object instead.
     */
    public ChatMessage getMessage(String msgID) {
        return getMessageByMsgId(msgID);
    }

    public ChatMessage queryMessageByMsgId(String msgID) {
        return getMessageByMsgId(msgID);
    }

    public ChatMessage findByMsgId(String msgID) {
        return getMessageByMsgId(msgID);
    }

    public ChatMessage getMessageById(long rowId) {
        return getMessageByRowId(rowId);
    }

    public ChatMessage findMessageByLongId(long rowId) {
        return getMessageByRowId(rowId);
    }

    public boolean deleteMessage(String msgID) {
        return deleteByMsgId(msgID);
    }

    /**
     * Removes messages in both directions with this user, the same as removeMessagesByUser.
     */
    public boolean deleteMessages(String userId) {
        return deleteChatWithUser(userId);
    }

    public boolean removeMessagesByUser(String userId) {
        return deleteChatWithUser(userId);
    }

    /**
     * Goes to deleteByUserid, which only calls usersDb.refreshMessage and does nothing for a blank
     * id.
     */
    public void clearByUserid(String userId) {
        deleteByUserid(userId);
    }

    public boolean clearRoomMessages(String roomId) {
        return deleteByRoomId(roomId);
    }

    public boolean markRoomRead(String roomId, int state) {
        return updateStateByRoomId(roomId, state);
    }

    /** 把对方发来、还未读（state 5）的消息记为已读（state 6）。 */
    public synchronized void setMessagesRead(String userId) {
        // Only messages from userId that are not in a room are changed.
        if (useGreenDao) {
            List<String> msgIds = new ArrayList<>();
            Cursor cursor = null;
            try {
                // The msgIDs are gathered and the cursor closed before any update runs, so no
                // update happens while the query is open; a query exception propagates after the
                // cursor is closed.
                cursor = usersDb.rawQuery("SELECT msgID from tab_message where fromUserid = ? AND state = 5 AND (roomID IS NULL OR roomID = '')", new String[]{userId});
                while (cursor != null && cursor.moveToNext()) {
                    msgIds.add(cursor.getString(0));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // One updateState call per message, each returning its own result, which is not
            // collected here. Example: three unread messages mean three updates.
            for (String msgId : msgIds) {
                usersDb.updateState(msgId, 6);
            }
            return;
        }
        // The direct path changes all matching rows in a single update statement.
        ContentValues cv = new ContentValues();
        cv.put("state", 6);
        update(TABLE_NAME, cv, "fromUserid = ? AND state = 5 AND (roomID IS NULL OR roomID = '')", new String[]{userId});
    }

    public void clearUnread(String userId) {
        setMessagesRead(userId);
    }

    public void markReadByUser(String userId) {
        setMessagesRead(userId);
    }

    /** 单条消息记为已读。 */
    public boolean markAsRead(String msgID) {
        // Sets ack to 1 and, on the direct path, ackTime to now.
        return updateAckAndTime(msgID, 1);
    }

    /** 发给对方的消息记为对方已读。 */
    public boolean updateAckSync(String toUserId, int ack) {
        updateAckByToUserid(toUserId);
        return true;
    }

    public int getOldestMessageId(String fromUid, String toUid) {
        // Matches fromUid as sender or toUid as recipient; 0 when nothing is found.
        return getMinMessageId(fromUid, toUid);
    }

    public LinkedList<ChatMessage> loadMessages(String userid1, String userid2, int offset, int limit) {
        // Returns the page oldest first, without commType 20 rows.
        return getMessageArray(userid1, userid2, offset, limit);
    }

    public LinkedList<ChatMessage> getMessagesBefore(String userId, long time, int count, boolean onlySaveChatLog) {
        return getMessagesBeforeId(userId, time, count, onlySaveChatLog);
    }

    public LinkedList<ChatMessage> getMessagesAfter(String userId, long time, int count, boolean onlySaveChatLog) {
        return getMessagesAfterId(userId, time, count, onlySaveChatLog);
    }

    public LinkedList<ChatMessage> queryMessagesBefore(String userId, long time, int pageSize, boolean onlySaveChatLog) {
        return getChatMessageBeforeList(userId, time, pageSize, onlySaveChatLog);
    }

    /** time 不大于 0 时取最新一页；否则取该时间前后各一页。 */
    public LinkedList<ChatMessage> getMessagesAround(String userId, long time, int count, boolean onlySaveChatLog) {
        // With time 0 or less, the newest page comes from getChatMessageBeforeList with
        // Long.MAX_VALUE as the bound.
        if (time <= 0) {
            return getChatMessageBeforeList(userId, Long.MAX_VALUE, count, onlySaveChatLog);
        }
        // The result is the before-list followed by the after-list, each in the order its query
        // returns. The before-list keeps commType 20 rows while the after-list drops them, and a
        // null list from either side counts as empty.
        LinkedList<ChatMessage> list = getMessagesBeforeId(userId, time, count, onlySaveChatLog);
        LinkedList<ChatMessage> after = getMessagesAfterId(userId, time, count, onlySaveChatLog);
        if (list == null) {
            list = new LinkedList<>();
        }
        if (after != null) {
            list.addAll(after);
        }
        return list;
    }

    public LinkedList<ChatMessage> getMessagesByServerId(String userId, String serverId, int count) {
        // A blank serverId is replaced with the text of Long.MAX_VALUE before querying.
        return getMessagesBeforeServerId(userId, serverId, count);
    }

    public LinkedList<ChatMessage> queryMessagesAround(String userId, String serverId, int limit) {
        // A blank serverId is replaced with "0" before querying.
        return getServerMessagesAfter(userId, serverId, limit);
    }

    /** timestamp 之前的 count 条（timestamp 为空时取最新）。 */
    public LinkedList<ChatMessage> getMessages(String userId, String timestamp, int count) {
        // A null or non-numeric timestamp makes parseLong throw, which selects Long.MAX_VALUE:
        // "abc" gives the newest page, while "1500" gives messages before 1500. commType 20 rows
        // are kept on the usersDb path.
        long time;
        try {
            time = Long.parseLong(timestamp);
        } catch (Exception e) {
            time = Long.MAX_VALUE;
        }
        return getChatMessageBeforeList(userId, time, count, false);
    }

    public List<ChatMessage> getMessagesSince(String userId, long time) {
        // Returns the month-bounded image and video collection built by getImageVideoMessages, not
        // every message since time.
        return getImageVideoMessages(userId, time);
    }

    public List<RedPacket> getRedPackets(String userId) {
        // Entries whose body parses to null are skipped and reported.
        return getRedPacketList(userId);
    }

    public List<String> getUnsentList(String userId, boolean onlySaveChatLog) {
        // Returns the wrapper's msgID list, or null if it throws.
        return getMsgIdsForUser(userId, onlySaveChatLog);
    }

    public List<SearchMsgBean> searchChatMessages(String userId, String keyword, boolean onlySaveChatLog) {
        // Returns an empty list when the friend's profile cannot be found.
        return searchFriendMessages(userId, keyword, onlySaveChatLog);
    }

    public int insertSearchMessage(SearchMsgItemInfoBean item, String userId, String keyword, boolean onlySaveChatLog) {
        // Inserts nothing; it fills item with the last matching message and returns how many
        // messages matched.
        return countSearchMessages(item, userId, keyword, onlySaveChatLog);
    }
}
