/*
 * Maps recent-conversation entities to rows of the SQLite table tab_recent_message, for greenDAO's
 * AbstractDao, which calls the methods here. Properties gives each of the 29 columns an ordinal,
 * and createTable lays out the columns and two lookup indexes in that same order. On writes,
 * bindValues copies entity fields into statement parameters at ordinal plus one. After an insert,
 * updateKeyAfterInsert puts the new row id back on the entity. On reads, readKey and both
 * readEntity methods take columns from a cursor offset in the same ordinal order, so the
 * Properties list, the CREATE TABLE columns, the bind positions and the cursor indexes must always
 * change together.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.RechentMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 功能描述：最近会话的持久化类
 */

public class RechentMessageEntityDao extends AbstractDao<RechentMessageEntity, Long> {
    /**
     * Must match the literal table name in createTable, dropTable and the two index statements,
     * because none of them reads this constant.
     */
    public static final String TABLENAME = "tab_recent_message";

    /**
     * Column descriptors in row order. The first argument is the ordinal, used as the cursor index
     * after the offset and, plus one, as the bind position. The last argument is the column name,
     * which here equals the field name. Only _id is flagged as the primary key.
     */
    public static class Properties {
        /**
         * _id is a boxed Long, so null can mark an entity that has not been inserted yet and lets
         * SQLite pick the id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "msgID");
        public final static Property RoomID = new Property(2, String.class, "roomID", false, "roomID");
        public final static Property Isatme = new Property(3, String.class, "isatme", false, "isatme");
        /**
         * Top is a primitive int. Like Weight, NewNum, State, CommType, Flag and FileLength, it
         * maps to a NOT NULL column and is bound and read with no null check.
         */
        public final static Property Top = new Property(4, int.class, "top", false, "top");
        public final static Property Weight = new Property(5, int.class, "weight", false, "weight");
        public final static Property ShowName = new Property(6, String.class, "showName", false, "showName");
        public final static Property Gender = new Property(7, String.class, "gender", false, "gender");
        public final static Property NewNum = new Property(8, int.class, "newNum", false, "newNum");
        public final static Property Message = new Property(9, String.class, "message", false, "message");
        public final static Property State = new Property(10, int.class, "state", false, "state");
        public final static Property Distance = new Property(11, String.class, "distance", false, "distance");
        public final static Property CommType = new Property(12, int.class, "commType", false, "commType");
        /**
         * CreateTime is a String stored as TEXT, so SQL ordering on this column compares text, not
         * numbers.
         */
        public final static Property CreateTime = new Property(13, String.class, "createTime", false, "createTime");
        public final static Property Userid = new Property(14, String.class, "userid", false, "userid");
        public final static Property MsgSendType = new Property(15, String.class, "msgSendType", false, "msgSendType");
        public final static Property LocalFileName = new Property(16, String.class, "localFileName", false, "localFileName");
        public final static Property AccostText = new Property(17, String.class, "accostText", false, "accostText");
        public final static Property GiftCancled = new Property(18, String.class, "giftCancled", false, "giftCancled");
        public final static Property FromUserid = new Property(19, String.class, "fromUserid", false, "fromUserid");
        public final static Property Flag = new Property(20, int.class, "flag", false, "flag");
        public final static Property UserExt = new Property(21, String.class, "userExt", false, "userExt");
        /**
         * FileLength is the only long-typed column besides _id, and both directions use 64-bit
         * calls for it.
         */
        public final static Property FileLength = new Property(22, long.class, "fileLength", false, "fileLength");
        public final static Property MwStatus = new Property(23, String.class, "mwStatus", false, "mwStatus");
        public final static Property Saccost_girl_replay = new Property(24, String.class, "saccost_girl_replay", false, "saccost_girl_replay");
        public final static Property Saccost_boy_replay = new Property(25, String.class, "saccost_boy_replay", false, "saccost_boy_replay");
        public final static Property System_accost_tag = new Property(26, String.class, "system_accost_tag", false, "system_accost_tag");
        public final static Property Is_red_name_list = new Property(27, String.class, "is_red_name_list", false, "is_red_name_list");
        public final static Property ChatRoomType = new Property(28, String.class, "chatRoomType", false, "chatRoomType");
    }

    public RechentMessageEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to AbstractDao together with the config. The other constructor passes
     * only the config.
     */
    public RechentMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the table and both index statements get IF NOT EXISTS, so a repeat
     * call changes nothing. With false, a second call fails because SQLite rejects creating an
     * existing table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order matches the Properties ordinals. INTEGER PRIMARY KEY AUTOINCREMENT makes
        // _id the rowid, so SQLite assigns it when the bound value is NULL and does not reuse ids
        // of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_recent_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"msgID\" TEXT," + // 1: MsgID
                "\"roomID\" TEXT," + // 2: RoomID
                "\"isatme\" TEXT," + // 3: Isatme
                "\"top\" INTEGER NOT NULL ," + // 4: Top
                "\"weight\" INTEGER NOT NULL ," + // 5: Weight
                "\"showName\" TEXT," + // 6: ShowName
                "\"gender\" TEXT," + // 7: Gender
                "\"newNum\" INTEGER NOT NULL ," + // 8: NewNum
                "\"message\" TEXT," + // 9: Message
                "\"state\" INTEGER NOT NULL ," + // 10: State
                "\"distance\" TEXT," + // 11: Distance
                "\"commType\" INTEGER NOT NULL ," + // 12: CommType
                "\"createTime\" TEXT," + // 13: CreateTime
                "\"userid\" TEXT," + // 14: Userid
                "\"msgSendType\" TEXT," + // 15: MsgSendType
                "\"localFileName\" TEXT," + // 16: LocalFileName
                "\"accostText\" TEXT," + // 17: AccostText
                "\"giftCancled\" TEXT," + // 18: GiftCancled
                "\"fromUserid\" TEXT," + // 19: FromUserid
                "\"flag\" INTEGER NOT NULL ," + // 20: Flag
                "\"userExt\" TEXT," + // 21: UserExt
                "\"fileLength\" INTEGER NOT NULL ," + // 22: FileLength
                "\"mwStatus\" TEXT," + // 23: MwStatus
                "\"saccost_girl_replay\" TEXT," + // 24: Saccost_girl_replay
                "\"saccost_boy_replay\" TEXT," + // 25: Saccost_boy_replay
                "\"system_accost_tag\" TEXT," + // 26: System_accost_tag
                "\"is_red_name_list\" TEXT," + // 27: Is_red_name_list
                "\"chatRoomType\" TEXT);"); // 28: ChatRoomType

        // Indexes on msgID and fromUserid let lookups by message id or sender avoid a full table
        // scan. They come after CREATE TABLE because they refer to the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_tab_recent_message_msgID ON \"tab_recent_message\"" +
                " (\"msgID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_tab_recent_message_fromUserid ON \"tab_recent_message\"" +
                " (\"fromUserid\" ASC);");
    }

    /**
     * In SQLite, dropping the table also removes both of its indexes. With ifExists false,
     * dropping a missing table raises an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_recent_message\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement that AbstractDao reuses for many entities. Each field
     * goes to its ordinal plus one, because SQL parameters start at 1. For example, Top (ordinal
     * 4) is bound to parameter 5 and read back from cursor column offset+4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RechentMessageEntity entity) {
        // The reused statement still holds the previous entity's bindings. Null fields below are
        // skipped instead of bound, so without this clear a null field would inherit the old value
        // instead of being written as NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, and on insert SQLite then assigns a fresh rowid.
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String MsgID = entity.getMsgID();
        if (MsgID != null) {
            stmt.bindString(2, MsgID);
        }

        String RoomID = entity.getRoomID();
        if (RoomID != null) {
            stmt.bindString(3, RoomID);
        }

        String Isatme = entity.getIsatme();
        if (Isatme != null) {
            stmt.bindString(4, Isatme);
        }
        // Primitive fields cannot be null, so they are bound unconditionally, which keeps every
        // NOT NULL column supplied.
        stmt.bindLong(5, entity.getTop());
        stmt.bindLong(6, entity.getWeight());

        String ShowName = entity.getShowName();
        if (ShowName != null) {
            stmt.bindString(7, ShowName);
        }

        String Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindString(8, Gender);
        }
        stmt.bindLong(9, entity.getNewNum());

        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(10, Message);
        }
        stmt.bindLong(11, entity.getState());

        String Distance = entity.getDistance();
        if (Distance != null) {
            stmt.bindString(12, Distance);
        }
        stmt.bindLong(13, entity.getCommType());

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(14, CreateTime);
        }

        String Userid = entity.getUserid();
        if (Userid != null) {
            stmt.bindString(15, Userid);
        }

        String MsgSendType = entity.getMsgSendType();
        if (MsgSendType != null) {
            stmt.bindString(16, MsgSendType);
        }

        String LocalFileName = entity.getLocalFileName();
        if (LocalFileName != null) {
            stmt.bindString(17, LocalFileName);
        }

        String AccostText = entity.getAccostText();
        if (AccostText != null) {
            stmt.bindString(18, AccostText);
        }

        String GiftCancled = entity.getGiftCancled();
        if (GiftCancled != null) {
            stmt.bindString(19, GiftCancled);
        }

        String FromUserid = entity.getFromUserid();
        if (FromUserid != null) {
            stmt.bindString(20, FromUserid);
        }
        stmt.bindLong(21, entity.getFlag());

        String UserExt = entity.getUserExt();
        if (UserExt != null) {
            stmt.bindString(22, UserExt);
        }
        // FileLength is bound as a 64-bit value, so lengths beyond the int range are stored
        // intact.
        stmt.bindLong(23, entity.getFileLength());

        String MwStatus = entity.getMwStatus();
        if (MwStatus != null) {
            stmt.bindString(24, MwStatus);
        }

        String Saccost_girl_replay = entity.getSaccost_girl_replay();
        if (Saccost_girl_replay != null) {
            stmt.bindString(25, Saccost_girl_replay);
        }

        String Saccost_boy_replay = entity.getSaccost_boy_replay();
        if (Saccost_boy_replay != null) {
            stmt.bindString(26, Saccost_boy_replay);
        }

        String System_accost_tag = entity.getSystem_accost_tag();
        if (System_accost_tag != null) {
            stmt.bindString(27, System_accost_tag);
        }

        String Is_red_name_list = entity.getIs_red_name_list();
        if (Is_red_name_list != null) {
            stmt.bindString(28, Is_red_name_list);
        }

        String ChatRoomType = entity.getChatRoomType();
        if (ChatRoomType != null) {
            stmt.bindString(29, ChatRoomType);
        }
    }

    /**
     * Same mapping as the overload above, for Android's SQLiteStatement. Both overloads must use
     * identical positions, or rows written through one path would land in different columns than
     * rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RechentMessageEntity entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must not keep
        // a previous entity's value.
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String MsgID = entity.getMsgID();
        if (MsgID != null) {
            stmt.bindString(2, MsgID);
        }

        String RoomID = entity.getRoomID();
        if (RoomID != null) {
            stmt.bindString(3, RoomID);
        }

        String Isatme = entity.getIsatme();
        if (Isatme != null) {
            stmt.bindString(4, Isatme);
        }
        stmt.bindLong(5, entity.getTop());
        stmt.bindLong(6, entity.getWeight());

        String ShowName = entity.getShowName();
        if (ShowName != null) {
            stmt.bindString(7, ShowName);
        }

        String Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindString(8, Gender);
        }
        stmt.bindLong(9, entity.getNewNum());

        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(10, Message);
        }
        stmt.bindLong(11, entity.getState());

        String Distance = entity.getDistance();
        if (Distance != null) {
            stmt.bindString(12, Distance);
        }
        stmt.bindLong(13, entity.getCommType());

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(14, CreateTime);
        }

        String Userid = entity.getUserid();
        if (Userid != null) {
            stmt.bindString(15, Userid);
        }

        String MsgSendType = entity.getMsgSendType();
        if (MsgSendType != null) {
            stmt.bindString(16, MsgSendType);
        }

        String LocalFileName = entity.getLocalFileName();
        if (LocalFileName != null) {
            stmt.bindString(17, LocalFileName);
        }

        String AccostText = entity.getAccostText();
        if (AccostText != null) {
            stmt.bindString(18, AccostText);
        }

        String GiftCancled = entity.getGiftCancled();
        if (GiftCancled != null) {
            stmt.bindString(19, GiftCancled);
        }

        String FromUserid = entity.getFromUserid();
        if (FromUserid != null) {
            stmt.bindString(20, FromUserid);
        }
        stmt.bindLong(21, entity.getFlag());

        String UserExt = entity.getUserExt();
        if (UserExt != null) {
            stmt.bindString(22, UserExt);
        }
        stmt.bindLong(23, entity.getFileLength());

        String MwStatus = entity.getMwStatus();
        if (MwStatus != null) {
            stmt.bindString(24, MwStatus);
        }

        String Saccost_girl_replay = entity.getSaccost_girl_replay();
        if (Saccost_girl_replay != null) {
            stmt.bindString(25, Saccost_girl_replay);
        }

        String Saccost_boy_replay = entity.getSaccost_boy_replay();
        if (Saccost_boy_replay != null) {
            stmt.bindString(26, Saccost_boy_replay);
        }

        String System_accost_tag = entity.getSystem_accost_tag();
        if (System_accost_tag != null) {
            stmt.bindString(27, System_accost_tag);
        }

        String Is_red_name_list = entity.getIs_red_name_list();
        if (Is_red_name_list != null) {
            stmt.bindString(28, Is_red_name_list);
        }

        String ChatRoomType = entity.getChatRoomType();
        if (ChatRoomType != null) {
            stmt.bindString(29, ChatRoomType);
        }
    }

    /**
     * The key is the first column of this entity's slice of the cursor. The offset lets that slice
     * start after other columns: with offset 5, _id is read from column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked so that SQL NULL becomes a null Long instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * True once _id is set, either by the caller or by updateKeyAfterInsert. AbstractDao's save
     * uses this to choose between update and insert.
     */
    @Override
    public boolean hasKey(RechentMessageEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * Builds a new entity from one cursor row. The argument order must match both the entity
     * constructor's parameter order and the column ordinals. _id and text columns check isNull so
     * SQL NULL becomes Java null. Primitive columns are read directly because the schema declares
     * them NOT NULL.
     */
    @Override
    public RechentMessageEntity readEntity(Cursor cursor, int offset) {
        RechentMessageEntity entity = new RechentMessageEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MsgID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RoomID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Isatme
                cursor.getInt(offset + 4), // Top
                cursor.getInt(offset + 5), // Weight
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ShowName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Gender
                cursor.getInt(offset + 8), // NewNum
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Message
                cursor.getInt(offset + 10), // State
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Distance
                cursor.getInt(offset + 12), // CommType
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // CreateTime
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Userid
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // MsgSendType
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // LocalFileName
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // AccostText
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // GiftCancled
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // FromUserid
                cursor.getInt(offset + 20), // Flag
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // UserExt
                cursor.getLong(offset + 22), // FileLength
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // MwStatus
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // Saccost_girl_replay
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // Saccost_boy_replay
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // System_accost_tag
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // Is_red_name_list
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // ChatRoomType
        );
        return entity;
    }

    /**
     * Overwrites an existing entity from a row with the same mapping as the constructor path.
     * Because it writes into the caller's object, any column left out here would keep a stale
     * value. All 29 ordinals from 0 to 28 are covered.
     */
    @Override
    public void readEntity(Cursor cursor, RechentMessageEntity entity, int offset) {
        // Null columns are set to null explicitly, so a value that was cleared in the database
        // also clears the in-memory field.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsatme(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTop(cursor.getInt(offset + 4));
        entity.setWeight(cursor.getInt(offset + 5));
        entity.setShowName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNewNum(cursor.getInt(offset + 8));
        entity.setMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.getInt(offset + 10));
        entity.setDistance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCommType(cursor.getInt(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMsgSendType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalFileName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAccostText(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGiftCancled(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFromUserid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFlag(cursor.getInt(offset + 20));
        entity.setUserExt(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // getLong, not getInt, so FileLength keeps its full 64-bit range on reload.
        entity.setFileLength(cursor.getLong(offset + 22));
        entity.setMwStatus(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSaccost_girl_replay(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSaccost_boy_replay(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSystem_accost_tag(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIs_red_name_list(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setChatRoomType(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    /**
     * AbstractDao calls this after an insert with the rowid SQLite produced. Storing it on the
     * entity lets later update or delete calls find the row. For example, if SQLite assigns 42,
     * _id becomes 42 and 42 is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(RechentMessageEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of throwing. For an unsaved entity it also returns
     * null, because _id is still null.
     */
    @Override
    public Long getKey(RechentMessageEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Returns true, telling AbstractDao that instances of this entity may be changed after
     * loading. The in-place readEntity above relies on this, writing each column through a setter.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
