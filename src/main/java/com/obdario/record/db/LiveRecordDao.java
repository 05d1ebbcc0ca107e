/*
 * Keeps a single, lazily created SQLiteOpenHelper for one table, opened on the application
 * instance. The static save stamps each row with the current time in milliseconds and inserts it.
 */
package com.obdario.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdario.control.init.ApplicationBase;

/**
 * 直播间进出记录：每次进入或离开直播间记一条（房间 id、用户 id、类型、时间），存在本地数据库。
 */
public class LiveRecordDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "live_record.db";
    private static final String TABLE = "live_record";
    /**
     * Created at most once, under the class lock in getInstance, from ApplicationBase.instance,
     * which must already be set at the first save.
     */
    private static LiveRecordDao instance;

    private LiveRecordDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    private static synchronized LiveRecordDao getInstance() {
        if (instance == null) {
            instance = new LiveRecordDao(ApplicationBase.instance);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id auto-increments, so each save adds a new row even when room, user and type repeat.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, room_id TEXT, user_id TEXT, type INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 记一条进出记录 */
    public static void save(String roomId, String userId, int type) {
        ContentValues values = new ContentValues();
        values.put("room_id", roomId);
        values.put("user_id", userId);
        values.put("type", type);
        values.put("time", System.currentTimeMillis());
        // Gets the writable database on every call; insert reports failure by returning -1 rather
        // than throwing, and save returns nothing either way.
        getInstance().getWritableDatabase().insert(TABLE, null, values);
    }
}
