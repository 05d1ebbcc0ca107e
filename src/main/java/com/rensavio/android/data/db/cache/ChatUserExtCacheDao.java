package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

/**
 * The dao field is protected and there are no accessors here, so any reads and writes are left to
 * subclasses.
 */
public class ChatUserExtCacheDao extends BaseDao<ChatUserExtCacheEntity> {

    public static final String TABLE_NAME = "tab_msg_ext_cache";

    protected ChatUserExtCacheEntityDao dao;

    public ChatUserExtCacheDao(String userId) {
        super(userId);
        // Takes the DAO from the current global session at construction, so an instance stays
        // bound to that session.
        dao = DaoManager.getDaoSession().getChatUserExtCacheEntityDao();
    }

    @Override
    public void createTable() {

    }
}
