/*
 * Wraps one Android SQLite database, either a shared database named "public" or a per-user
 * database named from the record id plus "private", and exposes insert, update, delete, query and
 * raw SQL calls over it. Every data call first goes through ensureOpen, which builds the inner
 * OpenHelper on first use and caches a writable and a readable handle. Writes go to the writable
 * handle and queries go to the readable one. Failures come back as -1, null or false, and some
 * paths also store the exception message for getError. When a database file is first created, the
 * helper runs a SQL script from assets and then creates five generic tables with forty ext columns
 * each.
 */
package com.obdario.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.FormatUtils;

import java.io.IOException;
import java.io.InputStream;

public class DatabaseWrapper {
	/**
	 * Set only by the private-database constructor, so it stays null for the public database.
	 */
	public String userId = null;
	/**
	 * Cached readable handle. It is null until ensureOpen succeeds and becomes null again after
	 * close.
	 */
	SQLiteDatabase readDb = null;

	SQLiteDatabase writeDb = null;

    /**
     * Created once in ensureOpen with the value of version at that moment. close does not reset
     * it, so changing version after the first data call has no effect.
     */
    DatabaseWrapper.OpenHelper helper = null;

	/**
	 * When false, setError drops new messages, and getError keeps returning the last message
	 * stored, or null.
	 */
	public boolean recordErrors = true;

	private Context context = null;

	private String dbName;

	/**
	 * Read only when the helper is first built in ensureOpen, so it must be set before the first
	 * data call.
	 */
	public int version = 1;

	private String error;

	public DatabaseWrapper(Context context, String recId) {
		// Passes isPublicDb false, so the database is private to recId.
		this(context, false, recId);
	}

	private void setError(String error) {
		if (recordErrors) {
			this.error = error;
		}
	}

	public DatabaseWrapper(Context context, boolean isPublicDb, String recId) {
		// For example, recId "42" gives the database name "42private". With isPublicDb true, recId
		// is ignored and the name is "public", which is also the name OpenHelper checks to pick
		// its asset script.
		this.context = context;
		if (isPublicDb)
			dbName = "public";
		else {
			this.userId = recId;
			dbName = recId + "private";
		}
	}

	/**
	 * True selects the readable handle and false the writable one. Either can be null if
	 * ensureOpen has not run or has failed.
	 */
	public SQLiteDatabase getDatabase(boolean canRead) {
		if (canRead)
			return readDb;
		else
			return writeDb;
	}

	public String getError() {
		return error;
	}

	/**
	 * Optional, because every data call also opens the database on demand.
	 */
	public void open() {
		this.ensureOpen();
	}

	/**
	 * Both handles come from the same helper, so helper.close() may run twice. The fields are
	 * reset, so a later ensureOpen opens the database again.
	 */
	public void close() {
		if (writeDb != null && writeDb.isOpen())
			helper.close();
		if (readDb != null && readDb.isOpen())
			helper.close();
		writeDb = null;
		readDb = null;
	}

	/**
	 * Uses SQLiteDatabase.replace and returns the new row id. It returns -1 when the database
	 * cannot be opened or the replace fails.
	 */
	public long insertOrReplace(String tableName, ContentValues values) {
		if (!ensureOpen())
			return -1;
		return getDatabase(false).replace(tableName, null, values);
	}

	/**
	 * Plain insert, so a constraint conflict gives -1 instead of replacing the existing row.
	 */
	public long insert4(String tableName, ContentValues values) {
		if (!ensureOpen())
			return -1;
		return getDatabase(false).insert(tableName, null, values);
	}

	public int update2(String tableName, ContentValues values) {
		// A null where clause updates every row in the table.
		return update3(tableName, values, null, null);
	}

	/**
	 * Returns the number of rows changed, or -1 both when the database cannot be opened and when
	 * update throws. The exception message is not recorded here, so getError does not reflect this
	 * failure.
	 */
	public int update3(String tableName, ContentValues values, String whereClause,
                       String[] whereArgs) {
		if (!ensureOpen())
			return -1;
        try {
    		return getDatabase(false).update(tableName, values, whereClause, whereArgs);
        } catch (Exception ex) {
            return -1;
        }
	}

	public int delete3(String tableName) {
		// The where clause "1" matches every row, so all rows are removed and the deleted count is
		// returned.
		return delete2(tableName, "1", null);
	}

	/**
	 * Exceptions from delete are not caught here and reach the caller.
	 */
	public int delete2(String tableName, String whereClause, String[] whereArgs) {
		if (!ensureOpen())
			return -1;
		return getDatabase(false).delete(tableName, whereClause, whereArgs);
	}

	public Cursor rawQuery(String sql) {
		// Each overload in this chain forwards to the four-argument form with no cursor factory
		// and no edit table.
		return rawQuery(sql, (String[]) null);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return rawQuery(null, sql, selectionArgs, null);
	}

	/**
	 * Returns null when the database cannot be opened. SQL errors are not caught here and reach
	 * the caller.
	 */
	public Cursor rawQuery(SQLiteDatabase.CursorFactory cursorFactory, String sql,
                           String[] selectionArgs, String editTable) {
		if (!ensureOpen())
			return null;
		return getDatabase(true).rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
		// All query overloads fill the missing arguments with null or false and forward to
		// queryWithFactory.
		return queryWithFactory(null, false, table, columns, selection, selectionArgs, null, null, null, null);
	}

	public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String orderBy) {
		return queryWithFactory(null, false, table, columns, selection, selectionArgs, null, null, orderBy, null);
	}

	public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String orderBy, String limit) {
		return queryWithFactory(null, false, table, columns, selection, selectionArgs, null, null, orderBy, limit);
	}

	public Cursor query(boolean distinct, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy,
                        String limit) {
        return queryWithFactory(null, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy,
				limit);
	}

	public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy) {
        return queryWithFactory(null, false, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
	}

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return queryWithFactory(null, false, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

	/**
	 * A null result means either the database could not be opened or the query threw. In both
	 * cases getError holds the reason, as long as recordErrors is true.
	 */
	public Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory,
			boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
		if (!ensureOpen())
			return null;
        try {
            return getDatabase(true).queryWithFactory(cursorFactory, distinct, table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
        } catch (Exception e) {
            // 记录错误信息
            setError(e.getMessage());
            return null;
        }
	}

	/**
	 * Returns false on open failure or on a SQL error, and the message is kept for getError.
	 */
	public Boolean execSql(String sql) {
		if (!ensureOpen())
			return false;
		try {
			getDatabase(false).execSQL(sql);
		} catch (Exception ex) {
            setError(ex.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * The values in objs bind in order to the ? placeholders in sql.
	 */
	public Boolean execSql(String sql, Object[] objs) {
		if (!ensureOpen())
			return false;
		try {
			getDatabase(false).execSQL(sql, objs);
		} catch (Exception ex) {
            setError(ex.getMessage());
			return false;
		}
		return true;
	}

    /**
     * Runs all statements in one transaction. For example, with three statements where the second
     * throws, setTransactionSuccessful is skipped, endTransaction rolls back the first, and false
     * is returned. A null sqlList throws inside the try block and also returns false.
     */
    public Boolean execSqlBatch(String[] sqlList) {
        if (!ensureOpen())
            return false;
        try {
            getDatabase(false).beginTransaction();
            for (String sql : sqlList)
                getDatabase(false).execSQL(sql);
            getDatabase(false).setTransactionSuccessful();
        } catch (Exception ex) {
            setError(ex.getMessage());
            return false;
        } finally {
            getDatabase(false).endTransaction();
        }
        return true;
    }

    /**
     * If either cached handle is missing, both handles are fetched again from the helper.
     * Exceptions thrown by the helper's getters are not caught here.
     */
    private Boolean ensureOpen() {
        if (helper == null) {
            helper = new OpenHelper(context, dbName, null, version);
        }
        if (helper != null && (writeDb == null
                || readDb == null)) {
            // On a database file that does not exist yet, this first access runs
            // OpenHelper.onCreate before any handle is returned.
            writeDb = helper.getWritableDatabase();
            readDb = helper.getReadableDatabase();
        }

        if (writeDb == null || readDb == null) {
            setError("Sqlite helper error");
            return false;
        }

        return true;
    }

    /**
     * Inner helper that the framework calls to create the database file. It reads assets through
     * the Context it is given.
     */
    public class OpenHelper extends SQLiteOpenHelper {

        private Context context = null;

        boolean isPublicDb = false;

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            // The name decides which of the two asset scripts loadAssetSchema reads.
            if (name.equals("public"))
                isPublicDb = true;
            else
                isPublicDb = false;
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs the asset script first, then the generated tables. Each runs in its own
            // transaction and both results are ignored, so a failure in one does not stop the
            // other.
            loadAssetSchema(db);
            createVersionedTables(db, true, 0, 0);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Ignores all its parameters and creates ext1_table_1 through ext1_table_5.
         */
        private void createVersionedTables(SQLiteDatabase db, boolean hasOldVersion,
                                           int oldVersion, int newVersion) {
            runCreateTables(db, 1, 5);
        }

        private void createAllTables(SQLiteDatabase db, boolean bNew) {
            if (bNew) {
                addExtColumns(db, "settings");
                addExtColumns(db, "myuser");
                addExtColumns(db, "local_contact");
                addExtColumns(db, "user_header");
                addExtColumns(db, "user_sign");
                addExtColumns(db, "ext_table_1");
                addExtColumns(db, "ext_table_2");
            } else {
                addExtColumns(db, "friends");
                addExtColumns(db, "msgs");
                addExtColumns(db, "calls");
                addExtColumns(db, "msgs_media");
                addExtColumns(db, "ext_table_1");
                addExtColumns(db, "ext_table_2");
                addExtColumns(db, "ext1_table_3");
            }
        }

        private boolean addExtColumns(SQLiteDatabase db, String tableName) {
            boolean result = false;
            try {
                // 开启事物
                db.beginTransaction();

                for (int i = 16; i <= 20; i++) {
                    db.execSQL("alter table " + tableName + " add `ext"+ i +"` blob;");
                }
                for (int i = 21; i <= 40; i++) {
                    db.execSQL("alter table " + tableName + " add `ext"+ i +"` varchar(1000);");
                }

                // 表示事物执行成功
                db.setTransactionSuccessful();

                result = true;
            } catch (Exception e) {
                AppLogs.logException(e);
                result = false;
            } finally {
                // 关闭事物
                db.endTransaction();
            }
            return result;
        }

        /**
         * Builds the shared column list once, then issues one CREATE TABLE IF NOT EXISTS for each
         * index from 1 to tableCount inside a single transaction. Any failure is logged, rolls
         * back every table created in this call, and returns false. Because of IF NOT EXISTS, a
         * table that already exists is left as it is, even if its columns differ.
         */
        private boolean runCreateTables(SQLiteDatabase db, int tableNum, int tableCount) {
            boolean result = false;

            String columnStr = tableColumnsSql();
            try {
                db.beginTransaction();// 开启事物
                // sql 语句
                for (int i = 1; i <= tableCount; i++) {
                    // For example, tableNum 1 and i 3 give "CREATE TABLE IF NOT EXISTS
                    // `ext1_table_3` (" followed by the column list.
                    String createSql = createTableSql(tableNum, i) + columnStr;

                    // 执行创建表
                    db.execSQL(createSql);
                }
                db.setTransactionSuccessful();// 表示事物执行成功
                result = true;
            } catch (Exception e) {
                AppLogs.logException(e);
                result = false;
            } finally {
                db.endTransaction();// 关闭事物
            }
            return result;

        }

        private String createTableSql(int tableNum, int tableIndex) {
            return "CREATE TABLE IF NOT EXISTS `ext"+ tableNum +"_table_"+ tableIndex +"` (";
        }

        /**
         * Defines an autoincrement _id key, then ext1–ext10 as varchar(500), ext11–ext20 as blob
         * and ext21–ext40 as varchar(1000). The trailing ");" closes the parenthesis opened by
         * createTableSql.
         */
        private String tableColumnsSql() {
            String columnSql = "" +
                    "`_id` integer PRIMARY KEY AUTOINCREMENT COLLATE BINARY," +
                    "`ext1` varchar(500),`ext2` varchar(500),`ext3` varchar(500),`ext4` varchar(500),`ext5` varchar(500)," +
                    "`ext6` varchar(500),`ext7` varchar(500),`ext8` varchar(500),`ext9` varchar(500),`ext10` varchar(500)," +
                    "`ext11` blob,`ext12` blob,`ext13` blob,`ext14` blob,`ext15` blob," +
                    "`ext16` blob,`ext17` blob,`ext18` blob,`ext19` blob,`ext20` blob," +
                    "`ext21` varchar(1000),`ext22` varchar(1000),`ext23` varchar(1000),`ext24` varchar(1000),`ext25` varchar(1000)," +
                    "`ext26` varchar(1000),`ext27` varchar(1000),`ext28` varchar(1000),`ext29` varchar(1000),`ext30` varchar(1000)," +
                    "`ext31` varchar(1000),`ext32` varchar(1000),`ext33` varchar(1000),`ext34` varchar(1000),`ext35` varchar(1000)," +
                    "`ext36` varchar(1000),`ext37` varchar(1000),`ext38` varchar(1000),`ext39` varchar(1000),`ext40` varchar(1000)" +
                    ");";
            return columnSql;
        }

        /**
         * 载入并在一个事务中执行assets里的建表语句（以分号分隔）
         */
        protected Boolean loadAssetSchema(SQLiteDatabase db) {
            // The asset path comes from MediaManager.getModelPath, using the script name chosen by
            // isPublicDb.
            AssetManager am = context.getAssets();
            InputStream in = null;
            try {
                in = am.open(MediaManager.getModelPath(MediaManager.MediaModel.AppAssetFile,
                        isPublicDb ? "tempdata1" : "tempdata2", false));
                String sqlSchemas = FormatUtils.readStream(in);
                if (sqlSchemas != null) {
                    // Splits on every ";", so the script must not contain a semicolon inside a
                    // statement, such as in a string literal or a trigger body.
                    String[] sqls = sqlSchemas.split(";");
                    try {

                        db.beginTransaction();
                        for (String sql : sqls) {
                            // A trailing ";" leaves a final empty or whitespace-only piece, which
                            // is skipped. Any exception rolls back the whole schema
                            // load.
                            if (sql.trim().length() == 0)
                                continue;
                            db.execSQL(sql);
                        }
                        db.setTransactionSuccessful();

                        return true;
                    } catch (Exception ex) {
                        AppLogs.logException(ex);
                        return false;
                    } finally {
                        db.endTransaction();
                    }
                }
            } catch (Exception ex) {
                AppLogs.logException(ex);
                return false;
            } finally {
                // The stream is closed on every path, including the early returns, and a failure
                // while closing is ignored.
                if (in != null) try {
                    in.close();
                } catch (IOException e) {
                }
            }

            // Reached only when readStream returned null.
            return false;
        }
    }
}
