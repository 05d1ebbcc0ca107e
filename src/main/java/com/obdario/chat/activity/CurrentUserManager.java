/*
 * Holds, for the whole process, the other user of the single chat that is currently open: the user
 * id and a few related values. It also keeps a set of users whose info card was shown.
 * getCachedUserExt uses the stored user id to read that user's extended data from CacheManager.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * 当前打开的单聊窗口的对方用户：用户 id、会话 id，以及对方的缓存扩展资料；记录已展示过资料卡的用户。
 */
public class CurrentUserManager {
    private static CurrentUserManager instance;

    /**
     * Synchronized lazy creation, so two threads calling at the same time for the first time still
     * share a single instance.
     */
    public static synchronized CurrentUserManager getInstance() {
        if (instance == null) {
            instance = new CurrentUserManager();
        }
        return instance;
    }

    private String chatUserId;
    private String userId;
    private String userToken;
    private final Set<String> infoCardShownUsers = new HashSet<>();

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 当前打开的单聊的对方用户 id，没有打开的单聊时为空。 */
    public String getUserId() {
        return userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * 对方用户的缓存扩展资料（签名语音等），没有打开的会话或没有缓存时为 null。
     */
    public UserCacheExtEntity getCachedUserExt() {
        // With no current chat user, null or "", null is returned and CacheManager is not queried.
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        return CacheManager.getInstance().getUserCacheExt(userId);
    }

    public void markInfoCardShown(String chatUserId) {
        // Null ids are skipped. The HashSet keeps a user only once, however often this is called.
        if (chatUserId != null) {
            infoCardShownUsers.add(chatUserId);
        }
    }
}
