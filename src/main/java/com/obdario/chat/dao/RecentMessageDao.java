package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 最近联系人（会话列表）表：每个会话一行，单聊以 userid 为键，聊天室/家族以 roomID 为键。
 */
public class RecentMessageDao extends BaseDao {

    public static final String TABLE_NAME = "tab_recent";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "msgID text," +              // 最后一条消息ID
            "roomID text DEFAULT ''," +  // 聊天室/家族房间ID
            "isatme text DEFAULT '0'," + // 是否有人@我
            "message text," +            // 最近消息的内容缩略
            "userid text," +             // 对方用户ID
            "showName text," +           // 显示名称
            "remark text," +
            "gender text," +
            "logoUrl text," +
            "commType INTEGER DEFAULT 0," +
            "newNum INTEGER DEFAULT 0," +   // 未读条数
            "createTime BIGINT DEFAULT 0," +
            "distance REAL DEFAULT 0," +
            "flag INTEGER DEFAULT 0," +     // 1: 已拉黑
            "flag_top INTEGER DEFAULT 0," + // 是否置顶 0否 1是
            "state INTEGER DEFAULT -1," +
            "msgSendType text," +
            "fromUserid text," +
            "accostText text," +
            "localFileName text," +
            "giftCancled text DEFAULT '0'" + ");";

    private static RecentMessageDao instance;
    private static String currentUserId;

    /**
     * 按用户获取实例；换用户时重建。
     */
    public static synchronized RecentMessageDao getInstance(String userId) {
        if (instance == null || currentUserId == null || !currentUserId.equals(userId)) {
            SQLiteDatabase database = DBManager.getInstance().getDatabase(userId);
            if (database == null) {
                return instance;
            }
            currentUserId = userId;
            instance = new RecentMessageDao(database, ApplicationBase.instance);
        }
        return instance;
    }

    private RecentMessageDao(SQLiteDatabase database, Context context) {
        super(database, context);
        database.execSQL(CREATE_TABLE_SQL);
    }

    private static ContentValues toValues(RecentMessage m) {
        ContentValues cv = new ContentValues();
        cv.put("msgID", m.getMsgID());
        cv.put("roomID", m.getRoomID() == null ? "" : m.getRoomID());
        cv.put("isatme", m.getIsatme());
        cv.put("message", m.getMessage());
        cv.put("userid", m.getUserid());
        cv.put("showName", m.getShowName());
        cv.put("remark", m.getRemark());
        cv.put("gender", m.getGender());
        cv.put("logoUrl", m.getLogoUrl());
        cv.put("commType", m.getCommType());
        cv.put("newNum", m.getNewNum());
        cv.put("createTime", m.getCreateTime());
        cv.put("distance", m.getDistance());
        cv.put("flag", m.getFlag());
        cv.put("flag_top", m.getFlag_top());
        cv.put("state", m.getState());
        cv.put("msgSendType", m.getMsgSendType());
        cv.put("fromUserid", m.getFromUserid());
        cv.put("accostText", m.getAccostText());
        cv.put("localFileName", m.getLocalFileName());
        cv.put("giftCancled", m.getGiftCancled());
        return cv;
    }

    private static String str(Cursor c, String col) {
        String v = c.getString(c.getColumnIndexOrThrow(col));
        return v == null ? "" : v;
    }

    private static RecentMessage fromCursor(Cursor c) {
        RecentMessage m = new RecentMessage();
        m.setLocalRecentMessageId(c.getInt(c.getColumnIndexOrThrow("_id")));
        m.setMsgID(str(c, "msgID"));
        m.setRoomID(str(c, "roomID"));
        m.setIsatme(str(c, "isatme"));
        m.setMessage(str(c, "message"));
        m.setUserid(str(c, "userid"));
        m.setShowName(str(c, "showName"));
        m.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));
        m.setGender(str(c, "gender"));
        m.setLogoUrl(str(c, "logoUrl"));
        m.setCommType(c.getInt(c.getColumnIndexOrThrow("commType")));
        m.setNewNum(c.getInt(c.getColumnIndexOrThrow("newNum")));
        m.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createTime")));
        m.setDistance(c.getDouble(c.getColumnIndexOrThrow("distance")));
        m.setFlag(c.getInt(c.getColumnIndexOrThrow("flag")));
        m.setFlag_top(c.getInt(c.getColumnIndexOrThrow("flag_top")));
        m.setState(c.getInt(c.getColumnIndexOrThrow("state")));
        m.setMsgSendType(str(c, "msgSendType"));
        m.setFromUserid(str(c, "fromUserid"));
        m.setAccostText(str(c, "accostText"));
        m.setLocalFileName(str(c, "localFileName"));
        m.setGiftCancled(str(c, "giftCancled"));
        return m;
    }

    private synchronized LinkedList<RecentMessage> list(String where, String[] args, String limit) {
        LinkedList<RecentMessage> result = new LinkedList<>();
        Cursor c = null;
        try {
            c = database.query(TABLE_NAME, null, where, args, null, null, "flag_top DESC, createTime DESC", limit);
            while (c.moveToNext()) {
                result.add(fromCursor(c));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    private RecentMessage first(String where, String... args) {
        LinkedList<RecentMessage> l = list(where, args, "1");
        return l.isEmpty() ? null : l.getFirst();
    }

    private synchronized void setColumn(String column, Object value, String where, String... args) {
        ContentValues cv = new ContentValues();
        if (value instanceof Integer) {
            cv.put(column, (Integer) value);
        } else if (value instanceof Double) {
            cv.put(column, (Double) value);
        } else {
            cv.put(column, value == null ? null : value.toString());
        }
        database.update(TABLE_NAME, cv, where, args);
    }

    /**
     * 保存会话：单聊按 userid、房间按 roomID 覆盖已有的一行。
     */
    public synchronized void save(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return;
        }
        boolean room = !TextUtils.isEmpty(recentMessage.getRoomID());
        String where = room ? "roomID = ?" : "userid = ? AND (roomID IS NULL OR roomID = '')";
        String key = room ? recentMessage.getRoomID() : recentMessage.getUserid();
        if (!room && TextUtils.isEmpty(key)) {
            return;
        }
        ContentValues cv = toValues(recentMessage);
        if (database.update(TABLE_NAME, cv, where, new String[]{key}) == 0) {
            database.insert(TABLE_NAME, null, cv);
        }
    }

    /** save under the name the chat screen uses. */
    public void saveOrUpdate(RecentMessage recentMessage) {
        save(recentMessage);
    }

    public boolean saveRecentMessage(RecentMessage recentChat) {
        save(recentChat);
        return recentChat != null;
    }

    /**
     * 保存会话但保留已有行的置顶标记和未读数（收到/发送新消息时调用，未读数在已有基础上累加）。
     */
    public synchronized void saveRecentMessageAlt(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return;
        }
        RecentMessage old = TextUtils.isEmpty(recentMessage.getRoomID()) ? findByUserid(recentMessage.getUserid()) : getChatRoomMessage(recentMessage.getRoomID());
        if (old != null) {
            recentMessage.setFlag_top(old.getFlag_top());
            recentMessage.setNewNum(old.getNewNum() + recentMessage.getNewNum());
        }
        save(recentMessage);
    }

    public boolean updateRecentMessage(RecentMessage recentChat) {
        save(recentChat);
        return recentChat != null;
    }

    public RecentMessage findByUserid(String userid) {
        return first("userid = ? AND (roomID IS NULL OR roomID = '')", userid);
    }

    public RecentMessage getByUserid(String userid) {
        return findByUserid(userid);
    }

    public RecentMessage getRecentMessage(String userid) {
        return findByUserid(userid);
    }

    /**
     * 会话及其对方用户的基本信息（昵称、头像取自会话行）。
     */
    public RecentMessage findRecentWithUserInfo(String userid) {
        RecentMessage m = findByUserid(userid);
        if (m != null) {
            m.setUserInfo(toUserInfo(m));
        }
        return m;
    }

    private static UserInfo toUserInfo(RecentMessage m) {
        UserInfo info = new UserInfo();
        info.setUserid(m.getUserid());
        info.setNickname(m.getShowName());
        info.setAvatar(m.getLogoUrl());
        return info;
    }

    public RecentMessage getChatRoomMessage(String roomId) {
        return first("roomID = ?", roomId);
    }

    public RecentMessage getFamilyMessage(String familyRoomId) {
        return getChatRoomMessage(familyRoomId);
    }

    public boolean hasRecentMessage(String roomId) {
        return getChatRoomMessage(roomId) != null;
    }

    /**
     * 按昵称、备注或最后一条消息内容搜索单聊会话。
     */
    public List<SearchMsgItemInfoBean> searchRecentUsers(String keyword) {
        List<SearchMsgItemInfoBean> items = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return items;
        }
        String like = "%" + keyword + "%";
        for (RecentMessage m : list("(roomID IS NULL OR roomID = '') AND (showName LIKE ? OR remark LIKE ? OR message LIKE ?)",
                new String[]{like, like, like}, null)) {
            SearchMsgItemInfoBean item = new SearchMsgItemInfoBean();
            item.set_id(m.getLocalRecentMessageId());
            item.setUserid(m.getUserid());
            item.setNickname(m.getShowName());
            item.setRemarkName(m.getRemark());
            item.setAvatar(m.getLogoUrl());
            item.setMsg(m.getMessage());
            item.setCreateTime(String.valueOf(m.getCreateTime()));
            item.setCount(1);
            item.setSearchField(keyword);
            items.add(item);
        }
        return items;
    }

    public RecentMessage findLatestRoomMessage(String roomId) {
        return getChatRoomMessage(roomId);
    }

    /**
     * @param includeRooms false 时只取单聊会话
     */
    public LinkedList<RecentMessage> queryAll(boolean includeRooms) {
        return list(includeRooms ? null : "(roomID IS NULL OR roomID = '')", null, null);
    }

    /**
     * @param includeRooms false 时只取单聊会话
     * @param top          true 取置顶会话，false 取未置顶会话
     * @param pageLimit    最多条数
     */
    public LinkedList<RecentMessage> queryPage(boolean includeRooms, boolean top, int pageLimit) {
        String where = "flag_top " + (top ? "= 1" : "!= 1");
        if (!includeRooms) {
            where += " AND (roomID IS NULL OR roomID = '')";
        }
        return list(where, null, pageLimit > 0 ? String.valueOf(pageLimit) : null);
    }

    public LinkedList<RecentMessage> getRecentList(boolean includeRooms) {
        return queryAll(includeRooms);
    }

    public LinkedList<RecentMessage> getAllRecentMessages() {
        return queryAll(true);
    }

    public List<RecentMessage> getUnreadRecentList() {
        return list("newNum > 0", null, null);
    }

    public List<UserInfo> getRecentUserInfos() {
        List<UserInfo> infos = new ArrayList<>();
        for (RecentMessage m : queryAll(false)) {
            infos.add(toUserInfo(m));
        }
        return infos;
    }

    public synchronized int getTotalUnreadCount() {
        Cursor c = database.rawQuery("SELECT SUM(newNum) FROM " + TABLE_NAME + " WHERE flag != 1", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 按消息类型统计：[0] 会话总数，[1] 该类型的会话数。
     */
    public synchronized int[] getCountsByType(int commType) {
        Cursor c = database.rawQuery("SELECT COUNT(*), SUM(CASE WHEN commType = ? THEN 1 ELSE 0 END) FROM " + TABLE_NAME, new String[]{String.valueOf(commType)});
        try {
            return c.moveToFirst() ? new int[]{c.getInt(0), c.getInt(1)} : new int[]{0, 0};
        } finally {
            c.close();
        }
    }

    /**
     * 拉黑标记：1 已拉黑，0 恢复。
     */
    public void setIntField(String userid, int flag) {
        setColumn("flag", flag, "userid = ?", userid);
    }

    /** 置顶标记（聊天设置里的“置顶聊天”）。 */
    public void setNewNumFlag(String userid, int top) {
        setColumn("flag_top", top, "userid = ?", userid);
    }

    /** 设置单聊会话的未读数（进入聊天后清零）。 */
    public void setRoomFlag(String userid, int newCount) {
        setColumn("newNum", newCount, "userid = ? AND (roomID IS NULL OR roomID = '')", userid);
    }

    public void updateUnreadCount(String userid, int newCount) {
        setRoomFlag(userid, newCount);
    }

    public void clearRoomUnread(String roomId) {
        setColumn("newNum", 0, "roomID = ?", roomId);
    }

    public void clearAllUnread() {
        setColumn("newNum", 0, null);
    }

    public void setRoomTop(String roomID, int top) {
        setColumn("flag_top", top, "roomID = ?", roomID);
    }

    public void setUserTop(String userid, int top) {
        setColumn("flag_top", top, "userid = ? AND (roomID IS NULL OR roomID = '')", userid);
    }

    public void updateFlagTop(String userid, int top) {
        setUserTop(userid, top);
    }

    public void updateDistance(String userid, String distance) {
        double d;
        try {
            d = Double.parseDouble(distance.trim());
        } catch (Exception e) {
            return;
        }
        setColumn("distance", d, "userid = ?", userid);
    }

    public void updateRoomField(String userid, String distance) {
        updateDistance(userid, distance);
    }

    public synchronized void delete(String userid) {
        database.delete(TABLE_NAME, "userid = ? AND (roomID IS NULL OR roomID = '')", new String[]{userid});
    }

    public void removeUserMessages(String userid) {
        delete(userid);
    }

    public synchronized void deleteByRoomId(String roomId) {
        database.delete(TABLE_NAME, "roomID = ?", new String[]{roomId});
    }

    /** 删除所有聊天室会话（家族房间除外由调用方单独处理）。 */
    public synchronized void deleteChatRooms() {
        database.delete(TABLE_NAME, "roomID IS NOT NULL AND roomID != ''", null);
    }

    public synchronized void deleteAll() {
        database.delete(TABLE_NAME, null, null);
    }

    /** 切换房间时清空会话记录。 */
    public void clearRecords() {
        deleteChatRooms();
    }
}
