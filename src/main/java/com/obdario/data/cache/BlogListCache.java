/*
 * Reads cached list JSON by key from the FriendDao for one user.
 */
package com.obdario.data.cache;

import com.obdario.cache2.FriendDao;

/**
 * 动态列表首页缓存（按用户分库）：DynamicFetchTask 经 FriendDao.hasFriendRecord 写入，此处读出。
 */
public class BlogListCache {

    private final FriendDao friendDao;

    private BlogListCache(FriendDao friendDao) {
        this.friendDao = friendDao;
    }

    /**
     * Not a singleton. Each call wraps whatever DAO FriendDao.getInstance returns for userId in a
     * new BlogListCache.
     */
    public static BlogListCache getInstance(String userId) {
        return new BlogListCache(FriendDao.getInstance(userId));
    }

    /** key 下缓存的列表 JSON；同 FriendDao.getFriendValue */
    public String getString(String key) {
        return friendDao.getFriendValue(key);
    }
}
