package com.obdario.chat.activity;

import com.rensavio.android.data.entity.UserCacheExtEntity;

public class CurrentUserManager {
    private static CurrentUserManager instance;

    public static synchronized CurrentUserManager getInstance() {
        if (instance == null) {
            instance = new CurrentUserManager();
        }
        return instance;
    }
    private String chatUserId;

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
    private String userToken;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
    private UserCacheExtEntity cachedUserExt;

    public UserCacheExtEntity getCachedUserExt() {
        return cachedUserExt;
    }

    public void markInfoCardShown(String chatUserId) {
        // TODO behaviour
    }
}
