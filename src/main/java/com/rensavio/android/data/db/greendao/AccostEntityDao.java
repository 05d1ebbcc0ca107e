/*
 * Maps AccostEntity objects to rows of tab_accost for greenDAO. Static methods create and drop the
 * table. bindValues writes entity fields into statement parameters 1 to 6, and readEntity rebuilds
 * entities from cursor columns offset+0 to offset+5. The Properties indexes, the CREATE TABLE
 * column order, the bind positions and the cursor offsets must stay aligned, so changing one
 * column means editing all four. SQLite fills _id on insert, and updateKeyAfterInsert copies it
 * back into the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AccostEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_accost".
*/
public class AccostEntityDao extends AbstractDao<AccostEntity, Long> {

    public static final String TABLENAME = "tab_accost";

    /**
     * Properties of entity AccostEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index: bindValues uses index+1 as the parameter and
         * readEntity reads offset+index. The true flag marks _id as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Blog_id = new Property(2, String.class, "blog_id", false, "BLOG_ID");
        public final static Property Accost_type = new Property(3, String.class, "accost_type", false, "ACCOST_TYPE");
        /**
         * Both call_time fields are primitive long, matching NOT NULL columns, so they are bound
         * and read without null checks.
         */
        public final static Property Call_time = new Property(4, long.class, "call_time", false, "CALL_TIME");
        public final static Property Call_time_first = new Property(5, long.class, "call_time_first", false, "CALL_TIME_FIRST");
    }


    public AccostEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AccostEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on BLOG_ID rejects a second row with the same non-null blog_id on plain
        // insert. SQLite treats NULL values as distinct there, so rows with a null blog_id are not
        // constrained.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_accost\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"BLOG_ID\" TEXT," + // 2: blog_id
                "\"ACCOST_TYPE\" TEXT," + // 3: accost_type
                "\"CALL_TIME\" INTEGER NOT NULL ," + // 4: call_time
                "\"CALL_TIME_FIRST\" INTEGER NOT NULL );"); // 5: call_time_first
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tab_accost_BLOG_ID ON \"tab_accost\"" +
                " (\"BLOG_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_accost\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row window that starts at offset; a NULL _id
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccostEntity entity) {
        // Statements are reused across entities; a null field skips its bind, so without clearing
        // it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.get_id();
        if (id != null) {
            // A null _id leaves parameter 1 NULL, so SQLite assigns the AUTOINCREMENT key on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String blog_id = entity.getBlog_id();
        if (blog_id != null) {
            stmt.bindString(3, blog_id);
        }
 
        String accost_type = entity.getAccost_type();
        if (accost_type != null) {
            stmt.bindString(4, accost_type);
        }
        stmt.bindLong(5, entity.getCall_time());
        stmt.bindLong(6, entity.getCall_time_first());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccostEntity entity) {
        // Same bindings as the DatabaseStatement variant above, for Android's SQLiteStatement;
        // both must change together when columns change.
        stmt.clearBindings();
 
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String blog_id = entity.getBlog_id();
        if (blog_id != null) {
            stmt.bindString(3, blog_id);
        }
 
        String accost_type = entity.getAccost_type();
        if (accost_type != null) {
            stmt.bindString(4, accost_type);
        }
        stmt.bindLong(5, entity.getCall_time());
        stmt.bindLong(6, entity.getCall_time_first());
    }

    @Override
    public Long getKey(AccostEntity entity) {
        // Null-safe, while hasKey below expects a non-null entity.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(AccostEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final Long updateKeyAfterInsert(AccostEntity entity, long rowId) {
        // Writes the SQLite row id back into the entity, so later updates and deletes by key reach
        // this row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public AccostEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Properties index; the two call_time columns use
        // getLong directly because they are NOT NULL.
        AccostEntity entity = new AccostEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // blog_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accost_type
            cursor.getLong(offset + 4), // call_time
            cursor.getLong(offset + 5) // call_time_first
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AccostEntity entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping as the
        // constructor-based readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlog_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccost_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCall_time(cursor.getLong(offset + 4));
        entity.setCall_time_first(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
