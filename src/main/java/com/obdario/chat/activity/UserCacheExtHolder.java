package com.obdario.chat.activity;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;

/**
 * The extension data (sign sound and its playing state, ...) of the peer of the open chat, kept in
 * memory while the chat is open; it starts from the user cache (CacheManager).
 */
public class UserCacheExtHolder {

    private static final UserCacheExtHolder INSTANCE = new UserCacheExtHolder();

    private String currentUserId;
    private UserCacheExtEntity userCacheExt;

    public static UserCacheExtHolder getInstance() {
        return INSTANCE;
    }

    /** Another user drops the data held for the previous one. */
    public void setCurrentUserId(String userId) {
        // The comparison also treats null as an id, so switching from a user to null, or from null
        // to a user, drops the held data. Setting the same id again keeps it.
        if (userId == null ? currentUserId != null : !userId.equals(currentUserId)) {
            userCacheExt = null;
        }
        currentUserId = userId;
    }

    public UserCacheExtEntity getUserCacheExt() {
        // The data is loaded on first access after a user change. When the cache has nothing, an
        // empty entity is kept instead, so this never returns null.
        if (userCacheExt == null) {
            userCacheExt = CacheManager.getInstance().getUserCacheExt(currentUserId);
            if (userCacheExt == null) {
                userCacheExt = new UserCacheExtEntity();
            }
        }
        return userCacheExt;
    }
}
