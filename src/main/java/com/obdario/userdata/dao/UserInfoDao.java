/*
 * Reads and writes the cached profiles for whoever is logged in, looking up the store for the
 * session's current user id on every call.
 */
package com.obdario.userdata.dao;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.cache2.dao.UserDao;
import com.obdario.user.model.UserInfo;

/**
 * 当前账号的用户资料缓存（cache2 的 UserDao，库名为当前用户 id）上的常用读写。
 */
public class UserInfoDao {

    /**
     * Resolved fresh on each call, so a change of logged-in account is picked up without
     * rebuilding this object.
     */
    private UserDao dao() {
        return UserDao.getInstance(UserSession.getInstance().getUserId());
    }

    public UserInfo getUserInfo(String userid) {
        return dao().getUser(userid);
    }

    /** 保存（无则插入）用户资料 */
    public boolean updateUserInfo(UserInfo info) {
        // A null profile returns false without touching the cache.
        return info != null && dao().saveOrUpdateUser(info);
    }

    /** 刷新缓存中的友好值与红心；缓存表没有 msglist_friendly 列，它只保留在内存中的资料里 */
    public void updateFriendly(String userid, String friendly, String redheartShow, String msglistFriendly) {
        UserDao dao = dao();
        // Null values are written as empty strings, so these columns are cleared rather than set
        // to null.
        dao.updateUserColumns(userid, "friendly", friendly == null ? "" : friendly);
        dao.updateUserColumns(userid, "msglist_redheart_show", redheartShow == null ? "" : redheartShow);
    }
}
