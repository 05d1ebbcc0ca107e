/*
 * Maps room chat-record entities to rows of the SQLite table tab_room_message, for greenDAO's
 * AbstractDao. Properties pairs each camelCase field with a snake_case column, such as roomId with
 * room_id. createTable, both bindValues overloads and both readEntity methods follow the same
 * six-column order, with _id first as the autoincrement key. Writes bind ordinal n at parameter
 * n+1, and after an insert updateKeyAfterInsert puts the row id SQLite assigned back on the
 * entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.RoomMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 功能描述：房间聊天记录表
 */

public class RoomMessageEntityDao extends AbstractDao<RoomMessageEntity, Long> {
    public static final String TABLENAME = "tab_room_message";

    /**
     * The last argument is the real column name, which differs from the field name in this table.
     * Conditions built from these constants therefore target room_id, msg_id and so on, not the
     * Java names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property RoomId = new Property(1, String.class, "roomId", false, "room_id");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "msg_id");
        public final static Property ExtJson = new Property(3, String.class, "extJson", false, "ext_json");
        /**
         * CreateTime and UpdateTime are primitive longs stored in NOT NULL INTEGER columns.
         * Nothing here sets them, so an entity saved without setting them stores whatever its
         * fields hold.
         */
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "create_time");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "update_time");
    }


    public RoomMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public RoomMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Creates only the table, with no index, so lookups by room_id or msg_id scan every row.
        // With ifNotExists false, creating an existing table fails.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_room_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"room_id\" TEXT," + // 1: room_id
                "\"msg_id\" TEXT," + // 2: msg_id
                "\"ext_json\" TEXT," + // 3: ext_json
                "\"create_time\" INTEGER NOT NULL ," + // 4: create_time
                "\"update_time\" INTEGER NOT NULL );"); // 5: update_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_room_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomMessageEntity entity) {
        // Clearing stops a null roomId, msgId or extJson from keeping the previous entity's value
        // on the reused statement, so those fields are written as NULL.
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }

        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(4, extJson);
        }
        // Both timestamps are primitives and are bound unconditionally, which supplies the two NOT
        // NULL columns.
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    /**
     * Mirror of the overload above for SQLiteStatement. Positions 1 to 6 must stay identical in
     * both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomMessageEntity entity) {
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }

        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(4, extJson);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public boolean hasKey(RoomMessageEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * Constructor arguments follow the column order, starting at the offset. With offset 0, column
     * 4 supplies createTime and column 5 supplies updateTime, and both are read with no null
     * check.
     */
    @Override
    public RoomMessageEntity readEntity(Cursor cursor, int offset) {
        RoomMessageEntity entity = new RoomMessageEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extJson
                cursor.getLong(offset + 4), // createTime
                cursor.getLong(offset + 5) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RoomMessageEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExtJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
    }

    /**
     * Stores the rowid SQLite assigned, so later updates and deletes by key reach the newly
     * inserted row. For example, a returned rowid of 7 sets _id to 7 and returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(RoomMessageEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RoomMessageEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
