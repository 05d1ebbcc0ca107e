/*
 * Wraps the cache2 UserDao chosen by the current user id. It is looked up again on each call, so a
 * later account switch reads and writes that account's cache.
 */
package com.obdario.user.dao;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.user.model.UserInfo;

/**
 * 当前账号的用户缓存（cache2 的 UserDao，库名为当前用户 id）：按 id 读取、更新一个用户。
 */
public class UserDao {

    private com.obdario.cache2.dao.UserDao dao() {
        return com.obdario.cache2.dao.UserDao.getInstance(UserSession.getInstance().getUserId());
    }

    public UserInfo getUser(String userid) {
        return dao().getUser(userid);
    }

    public boolean updateUser(UserInfo info) {
        // A null info returns false without touching the cache.
        return info != null && dao().updateUser(info);
    }
}
