/*
 * Stores pinned top messages per user and converts between NewchatTopMessage beans, which hold a
 * button list, and flat entities. The entities keep only the first button's text and tag.
 * getInstance(userId) must run first: it sets the static dbHelper bound to "<userId>_users.db" and
 * rebuilds the singleton whenever the user id changes. Reading wraps each row's text and tag back
 * into a one-element button list, so a message saved without buttons reads back with one button.
 * Deletes go by row id or by sender plus tag.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessageButton;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NewchatTopMessageDao extends BaseDao {
    public static final String TABLE_NAME = "tab_newchat_top_message";
    /**
     * The fromUserid column is declared without a type.
     */
    public final static String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS tab_newchat_top_message" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "title text,"
                    + "body text,"
                    + "text text,"
                    + "fromUserid,"
                    + "tag text"
                    + ");";
    private static NewchatTopMessageDao instance = null;
    private static com.rensavio.android.data.db.cache.NewchatTopMessageDao dbHelper;

    private static Lock lock = new ReentrantLock();
    private static final String TAG = "NewchatTopMessageDao";
    /**
     * Records which user's database instance and dbHelper currently point at; a different id
     * forces a rebuild.
     */
    private static String currentUserId = null;

    public static NewchatTopMessageDao getInstance(String userId) {
        try {
            // Tested before the lock is taken. Example: getInstance("a") then getInstance("b")
            // rebuilds both objects, and calling with "a" again rebuilds them once more.
            if (instance == null || currentUserId == null || !currentUserId.equals(userId)) {
                if (lock != null) {
                    lock.lock();
                }
                try {
                    currentUserId = userId;
                    instance = new NewchatTopMessageDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                    dbHelper = new com.rensavio.android.data.db.cache.NewchatTopMessageDao(userId + "_users.db");
                } finally {
                    if (lock != null) {
                        lock.unlock();
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions are printed and swallowed, so the previously held instance (possibly
            // null) is returned.
            ex.printStackTrace();
        }
        return instance;
    }

    public NewchatTopMessageDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * When isSave is true, _id is left unset so the database assigns one; otherwise the bean's id
     * is copied. Only the first button's text and tag are stored.
     */
    public NewchatTopMessageEntity toEntity(NewchatTopMessage bean, boolean isSave) {
        if (bean == null) {
            return null;
        }
        NewchatTopMessageEntity entity = new NewchatTopMessageEntity();
        if (!isSave) {
            entity.set_id(bean.get_id());
        }
        entity.setTitle(bean.getTitle());
        entity.setBody(bean.getBody());
        entity.setFromUserid(bean.getFromUserid());
        entity.setDialog_level(bean.getDialog_level());
        if (bean.button != null && bean.button.size() > 0) {
            entity.setText(bean.getButton().get(0).getText());
            entity.setTag(bean.getButton().get(0).getTag());
        }
        return entity;
    }

    /**
     * 删除指定顶置消息
     */
    public synchronized boolean deleteTopMessage(NewchatTopMessage newchatTopMessage) {
        return dbHelper.deleteById(newchatTopMessage._id);
    }

    /**
     * 获取顶置消息
     */
    public synchronized NewchatTopMessage getTopMessage(String userid) {
        // Returns null when findTopByFromUserId finds nothing.
        return toMessage(dbHelper.findTopByFromUserId(userid));
    }

    public synchronized List<NewchatTopMessage> getTopMessages(String userid) {
        List<NewchatTopMessage> list = new ArrayList<>();
        // Each entity is converted with toMessage, preserving the order returned by
        // loadByFromUserId.
        List<NewchatTopMessageEntity> entities = dbHelper.loadByFromUserId(userid);
        for (NewchatTopMessageEntity entity : entities) {
            list.add(toMessage(entity));
        }
        return list;
    }

    public NewchatTopMessage toMessage(NewchatTopMessageEntity entity) {
        if (entity == null) {
            return null;
        }
        NewchatTopMessage bean = new NewchatTopMessage();
        bean.set_id(entity.get_id());
        bean.setTitle(entity.getTitle());
        bean.setBody(entity.getBody());
        bean.setFromUserid(entity.getFromUserid());
        bean.setDialog_level(entity.getDialog_level());
        // A single button is always built, even when text and tag are null, so getButton() on a
        // loaded message is never empty.
        NewchatTopMessageButton button = new NewchatTopMessageButton();
        button.setText(entity.getText());
        button.setTag(entity.getTag());
        List<NewchatTopMessageButton> buttons = new ArrayList<>();
        buttons.add(button);
        bean.setButton(buttons);
        return bean;
    }

    /**
     * 保存顶置消息
     */
    public synchronized boolean saveTopMessage(NewchatTopMessage newchatTopMessage) {
        // Saved with isSave true, so a new row id is assigned regardless of the bean's _id.
        return dbHelper.saveTop(toEntity(newchatTopMessage, true));
    }

    /**
     * 更新顶置消息，删除
     *
     * @param fromUserid
     * @param tag
     */
    public synchronized void updateTopMessage(String fromUserid, String tag) {
        // The tag value is passed in the title position of deleteByFromUserIdAndTitle.
        dbHelper.deleteByFromUserIdAndTitle(fromUserid, tag);
    }
}
