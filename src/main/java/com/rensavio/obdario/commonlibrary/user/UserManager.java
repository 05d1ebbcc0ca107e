package com.rensavio.obdario.commonlibrary.user;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * The logged-in user (UserSession) and the per-user times the message tab keeps.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    /** When the message list ad was last shown for this user. */
    public void setAdShowTime(long time) {
        // The key carries the user id, so each account has its own time; stored as text, e.g.
        // 12345 becomes "12345".
        PreferenceStore.getInstance().putString("common_KEY_AD_SHOW_TIME_" + getUserId(), String.valueOf(time));
    }

    public long getAdShowTime() {
        try {
            // A missing value reads as "0" and unparsable text falls back to 0, so callers see 0
            // for never shown.
            return Long.parseLong(PreferenceStore.getInstance().getStringValue("common_KEY_AD_SHOW_TIME_" + getUserId(), "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
