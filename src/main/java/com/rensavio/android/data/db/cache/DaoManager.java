package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.DaoSessionManager;
import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * 当前登录用户数据库（UserSession#getDbName，"用户id_users.db"）的 DaoSession。
 * The session is cached per database name by {@link DaoSessionManager}, so after a user switch the
 * next call returns the new user's session.
 */
public class DaoManager {

    public static DaoSession getDaoSession() {
        // Resolved on every call from the session's database name, so a session kept by a caller
        // stays on the old user after a switch.
        return DaoSessionManager.getManager(GlobalConfig.appContext, UserSession.getInstance().getDbName()).getDaoSession();
    }

    public static DaoSession getInstance() {
        return getDaoSession();
    }
}
