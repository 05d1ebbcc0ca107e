/*
 * Has no fields of its own: each getter and setter goes straight to PreferenceStore, so values
 * persist across launches and are shared by all instances.
 */
package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.starwish.constant.StarWishConstants;

import java.io.Serializable;

/**
 * 星愿红点: 未读数与入口位置都存于本地, 任一实例读到的都是同一份
 * 入口位置 "1" 为发现页消息入口, "2" 为恋爱故事入口
 */
public class StarWishRedInfoBean implements Serializable {

    /**
     * Unlike the count key, this key has no user id suffix, so a single location is shared by
     * every account on the device.
     */
    private static final String LOCATION_KEY = StarWishConstants.PREFIX + "STAR_WISH_LOCATION";

    public int getNewCount() {
        // The key is NEW_COUNT_KEY followed by the current user id, so each account keeps its own
        // count; it reads 0 when nothing has been stored yet.
        return PreferenceStore.getInstance().getIntValue(StarWishConstants.NEW_COUNT_KEY + UserSession.getInstance().getUserId(), 0);
    }

    public void setNewCount(int newCount) {
        PreferenceStore.getInstance().putInt(StarWishConstants.NEW_COUNT_KEY + UserSession.getInstance().getUserId(), newCount);
    }

    public String showLocation() {
        return PreferenceStore.getInstance().getString(LOCATION_KEY, "");
    }

    public void setLocation(String location) {
        // Null is stored as the empty string, which is also showLocation's default, so a null
        // location and an unset one read back the same.
        PreferenceStore.getInstance().putString(LOCATION_KEY, location == null ? "" : location);
    }
}
