/*
 * Keeps the followed-feed avatar, its red-dot flag, two new-item counters and the discover text
 * and icon in preferences instead of fields. Every instance therefore reads and writes the same
 * stored values, including one made with the empty constructor. Most keys append the current user
 * id from UserSession, which keeps each user's values apart. The discover text and icon keys carry
 * no id and go through PreferenceStore rather than PrefsStore.
 */
package com.obdario.discover.model.bean;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.control.init.PrefsStore;

import java.io.Serializable;

/**
 * 关注动态的头像和控制红点显示
 */

public class ConcernedDPInfoBean implements Serializable {

    public void setAvatar(String avatar) {
        PrefsStore.saveStringAsync("dynamic_new_avatar" + UserSession.getInstance().getUserId(), avatar);
    }

    public String getAvatar() {
        return PrefsStore.getString("dynamic_new_avatar" + UserSession.getInstance().getUserId(), "");
    }

    public void setShowRedDot(boolean showRedDot) {
        PrefsStore.commitBoolean("newfollow" + UserSession.getInstance().getUserId(), showRedDot);
    }

    /**
     * True only when the per-user flag is set and an avatar is stored; a set flag with no saved
     * avatar still gives false.
     */
    public boolean isShowRedDot() {
        return PrefsStore.getBoolean("newfollow" + UserSession.getInstance().getUserId(), false)
                && StringUtils2.isNotEmpty(getAvatar()) ;
    }

    /**
     * 保存头像和是否显示红点
     */
    public ConcernedDPInfoBean(String avatar, boolean showRedDot) {
        // The constructor saves both values for the current user at once and keeps nothing in the
        // object itself.
        PrefsStore.saveStringAsync("dynamic_new_avatar" + UserSession.getInstance().getUserId(), avatar);
        PrefsStore.saveBooleanAsync("newfollow" + UserSession.getInstance().getUserId(), showRedDot);
    }

    public ConcernedDPInfoBean() { }

    public void clearDiscoverAvatarRedPoint(){
        // Clears a key without the user-id suffix as well as the current user's avatar and red-dot
        // flag.
        PrefsStore.saveStringAsync("dynamic_new_avatar", "");
        PrefsStore.saveStringAsync("dynamic_new_avatar" + UserSession.getInstance().getUserId(), "");
        PrefsStore.saveBooleanAsync("newfollow" + UserSession.getInstance().getUserId(), false);
    }

    public void setDiscoverDynamicText( String discoverDynamicText) {
        // This key has no user id, so the value is shared by every user id.
        PreferenceStore.getInstance().putStringAsync("dynamic_KET_DISCOVER_DYNAMIC_TEXT", discoverDynamicText);
    }

    public String getDiscoverDynamicText() {
        return PreferenceStore.getInstance().getStringValue("dynamic_KET_DISCOVER_DYNAMIC_TEXT", "");
    }

    public void setDiscoverDynamicIcon( String discoverDynamicText) {
        PreferenceStore.getInstance().putStringAsync("dynamic_KET_DISCOVER_DYNAMIC_ICON", discoverDynamicText);
    }

    public String getDiscoverDynamicIcon() {
        return PreferenceStore.getInstance().getStringValue("dynamic_KET_DISCOVER_DYNAMIC_ICON", "");
    }

    public void setNewCount(int newCount) {
        PrefsStore.saveIntAsync("blog_new_count" +  UserSession.getInstance().getUserId(), newCount);
    }

    public int getNewCount() {
        return PrefsStore.getInt("blog_new_count" + UserSession.getInstance().getUserId(), 0);
    }

    public void addNewCount() {
        // Reads the stored count (0 if absent), adds one and saves it: 4 becomes 5.
        int newCount = PrefsStore.getInt("blog_new_count" + UserSession.getInstance().getUserId(), 0) + 1;
        PrefsStore.saveIntAsync("blog_new_count" + UserSession.getInstance().getUserId(), newCount);
    }

    public void subtractNewCount(int discounts) {
        // Floors the result at zero: a stored 3 minus 5 gives -2, which is saved as 0.
        int newCount = PrefsStore.getInt("blog_new_count" + UserSession.getInstance().getUserId(), 0) - discounts;
        newCount = newCount < 0 ? 0 : newCount;
        PrefsStore.saveIntAsync("blog_new_count" + UserSession.getInstance().getUserId(), newCount);
    }

    // 动态数量
    public int getNewDynamicCount() {
        // Counter kept apart from blog_new_count, under its own per-user key.
        return PrefsStore.getInt("new_dynamic_count" + UserSession.getInstance().getUserId(), 0);
    }

    public void setNewDynamicCount(int newCount) {
        PrefsStore.saveIntAsync("new_dynamic_count" +  UserSession.getInstance().getUserId(), newCount);
    }

    public void addNewDynamicCount() {
        int newCount = PrefsStore.getInt("new_dynamic_count" + UserSession.getInstance().getUserId(), 0) + 1;
        PrefsStore.saveIntAsync("new_dynamic_count" + UserSession.getInstance().getUserId(), newCount);
    }

}
