/*
 * Reads the official-service chat section of the configuration from ApplicationBase.getAfterBean()
 * and turns its string fields into a tag and several switches. Each getter falls back to a fixed
 * default when the section is absent. The static helpers route codes "8000" and "9000" to the
 * matching switch.
 */
package com.obdario.chat.message;

import com.obdario.control.init.ApplicationBase;

public class OfficialServiceHelper {

    private static volatile OfficialServiceHelper mInstance;

    public static OfficialServiceHelper getInstance() {
        if(mInstance == null){
            synchronized (OfficialServiceHelper.class){
                if(mInstance == null){
                    mInstance = new OfficialServiceHelper();
                }
            }
        }
        return mInstance;
    }

    private OfficialServiceHelper() {
    }

    /**
     * Returns an empty string when the section is absent.
     */
    public String getOfficialTag() {
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return ApplicationBase.getAfterBean().getOfficial_service_chat().getTag();
        }
        return "";
    }


    /**
     * 好友点击是否跳转聊天
     */
    public boolean isFriendJumpEnabled() {
        // Unlike the other switches, this one is on unless the value is exactly "0". A missing
        // value or an absent section therefore means jump.
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return !"0".equals(ApplicationBase.getAfterBean().getOfficial_service_chat().getFriend_jump_chat());
        }
        return true;
    }

    /**
     * 活动消息点击是否跳转
     */
    public boolean isActivityClickJumpEnabled() {
        // Off unless the value is exactly "1"; an absent section means off, as in the next two
        // switches.
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return "1".equals(ApplicationBase.getAfterBean().getOfficial_service_chat().getActivities_click_jump());
        }
        return false;
    }

    /**
     * 官方服务点击是否跳转
     */
    public boolean isClickJumpEnabled() {
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return "1".equals(ApplicationBase.getAfterBean().getOfficial_service_chat().getClick_jump());
        }
        return false;
    }

    public boolean isOfficialChatShown() {
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return "1".equals(ApplicationBase.getAfterBean().getOfficial_service_chat().getShow());
        }
        return false;
    }

    /**
     * "8000" uses the click switch and "9000" the activity switch. Any other code, null included,
     * is allowed.
     */
    public static boolean canJumpByCode(String code) {
        if ("8000".equals(code)) {
            return getInstance().isClickJumpEnabled();
        } else if ("9000".equals(code)) {
            return getInstance().isActivityClickJumpEnabled();
        }
        return true;
    }


    /**
     * Same mapping as canJumpByCode, applied to a type value.
     */
    public static boolean canJumpByType(String type) {
        if ("8000".equals(type)) {
            return getInstance().isClickJumpEnabled();
        } else if ("9000".equals(type)) {
            return getInstance().isActivityClickJumpEnabled();
        }
        return true;
    }

    /**
     * Only "8000" consults the friend switch; every other code returns false.
     */
    public static boolean canFriendJumpByCode(String code) {
        if ("8000".equals(code)) {
            return getInstance().isFriendJumpEnabled();
        }
        return false;
    }
}
