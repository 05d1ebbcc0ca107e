package com.obdario.common.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.message.MessageIdStore;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The type Message count dao.
 */
public class MessageCountDao extends BaseDao {
    public static Lock lock = new ReentrantLock();
    public static MessageCountDao instance;
    public static MessageIdStore userDatabase;
    public static final String TABLE_NAME = "tab_message_count";
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "messageid text);";


    /**
     * Instantiates a new Message count dao.
     *
     * @param database the database
     * @param context  the context
     */
    public MessageCountDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * Gets instance.
     *
     * @param uid the uid
     * @return the instance
     */
    public static MessageCountDao getInstance(String uid) {
        // The lock serialises creation so two threads switching users do not race on instance and
        // userDatabase.
        lock.lock();
        try {
            if (instance == null) {
                instance = new MessageCountDao(DBManager.getInstance().getDatabase(uid), ApplicationBase.instance);
            } else if (instance.database != DBManager.getInstance().getDatabase(uid)){
                instance = new MessageCountDao(DBManager.getInstance().getDatabase(uid), ApplicationBase.instance);
            }
            // The id store is recreated on every call, even when the instance is reused.
            userDatabase = new MessageIdStore(uid + "_users.db");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The unlock is outside a finally block; only Exception is caught, so an Error thrown
        // above would leave the lock held.
        lock.unlock();
        return instance;
    }

    /**
     * Close cursor.
     *
     * @param cursor the cursor
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /** hasMessage / removeMessage (which records the id) under the names the recent list uses. */
    public boolean hasMessageId(String messageId) {
        return hasMessage(messageId);
    }

    public boolean saveMessageId(String messageId) {
        return removeMessage(messageId);
    }

    public boolean hasMessage(String messageId){
        return userDatabase.hasMessageId(messageId);
    }

    public boolean removeMessage(String messageId){
        // This records the id in the store, so a later hasMessage for it returns true.
        return userDatabase.insertMessageId(messageId);
    }

}
