/*
 * Defines string keys under a shared prefix taken from MeConstants, so every value starts with
 * "me_". Each field is a compile-time constant expression, so the full strings are inlined into
 * the code that uses them. A change to PREFIX or to a value reaches only callers that are
 * recompiled.
 */
package com.obdario.me.constant;

public class MeCacheKeys {

    /**
     * Reusing MeConstants.PREFIX keeps these keys in the same "me_" space as MeConstants.MeKeys;
     * for example, TOP_AVATAR_FRAME resolves to "me_ME_TOP_AVATAR_FRAME".
     */
    private static final String PREFIX = MeConstants.PREFIX;
    public static final String TOP_AVATAR_FRAME = PREFIX +"ME_TOP_AVATAR_FRAME";
    public static final String USER_MORE_RED_TIPS = PREFIX +"ME_USER_MORE_RED_TIPS";
    public static final String TOP_BINDER_TEXT = PREFIX +"ME_TOP_BINDER_TEXT";
    public static final String GUARD_GIFT_PANEL_SHOW = PREFIX +"GUARD_GIFT_PANEL_SHOW";

    /**
     * Values in this group end with an underscore, so text joined after them stays apart from the
     * fixed part; for example, MSG_TOP_STATUS + "42" gives "me_MSG_TOP_STATUS_42".
     */
    public static final String ALBUM_REWARD_INFO = PREFIX +"ALBUN_REWARD_INFO_";
    public static final String ABOUT_ME_REWARD_INFO = PREFIX +"ABOUT_ME_REWARD_INFO_";
    public static final String USER_SIGNATURE_REWARD_INFO = PREFIX +"USER_SIGNATURE_REWARD_INFO_";
    public static final String LABEL_REWARD_INFO = PREFIX +"LABEL_REWARD_INFO_";
    public static final String MSG_TOP_STATUS = PREFIX +"MSG_TOP_STATUS_";

    public static final String SETTING_MODIFY_PHONE = PREFIX +"SETTING_MODIFY_PHONE_";

    public static final String USER_ALBUM_PAGE = PREFIX +"USER_ALBUM_PAGE";

    public static final String BEAUTY_SETTING_RESET = PREFIX +"BEAUTY_SETTING_RESET";

    public static final String BEAUTY_SETTING_ORI_TOAST = PREFIX +"BEAUTY_SETTING_ORI_TOAST";

    public static final String EMPTY_DEFAULT_CONF = PREFIX +"EMPTY_DEFAULT_CONF";

    public static final String IS_MODIFY_GENDER = PREFIX +"IS_MODIFY_GENDER";
    /**
     * The string, not the field name, is the key: FANS_ADD_NEW is "me_KEY_FANS_ADD_NEW". Renaming
     * a field changes nothing, while editing its value produces a different key.
     */
    public static final String FANS_ADD_NEW = PREFIX +"KEY_FANS_ADD_NEW";

    public static final String MY_AUTH_ENTER_TEXT = PREFIX +"MY_AUTH_ENTER_TEXT";

    public static final String SYSTEM_SETTING_USER_FEATURE = PREFIX +"SYSTEM_SETTING_USER_FEATURE_";

    public static final String MORE_SETTING_SAFE_SET = PREFIX +"MORE_SETTING_SAFE_SET";

    public static final String SAFE_SET_H5_LOGOUT_URL = PREFIX +"SAFE_SET_H5_LOGOUT_URL";

    public static final String MORE_USER_LOGOUT_STATUS = PREFIX +"MORE_USER_LOGOUT_STATUS_";

    public static final String MORE_USER_LOGOUT_TIME = PREFIX +"MORE_USER_LOGOUT_TIME_";
    /**
     * These values carry "MORE_" although the field names do not. LIVE_GIFT_COUNT_LIMIT is
     * "me_MORE_LIVE_GIFT_COUNT_LIMIT_", so appending "STATUS_" to it gives exactly
     * LIVE_GIFT_COUNT_LIMIT_STATUS.
     */
    public static final String LIVE_GIFT_COUNT_NEED = PREFIX +"MORE_LIVE_GIFT_COUNT_NEED_";
    public static final String LIVE_GIFT_COUNT_LIMIT = PREFIX +"MORE_LIVE_GIFT_COUNT_LIMIT_";
    public static final String LIVE_GIFT_COUNT_LIMIT_STATUS = PREFIX +"MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_";
    public static final String ROOMCHAT_SEND_GOLD_STILL = PREFIX +"ROOMCHAT_SEND_GOLD_STILL";

    public static final String LIVE_DIALOG_DATE = PREFIX +"LIVE_DIALOG_DATE_";
    public static final String LIVE_GIFT_LIMIT_TEXT = PREFIX +"LIVE_GIFT_LIMIT_TEXT";

    public static final String SETTING_SAFE_PAY = PREFIX +"SETTING_SAFE_PAY_";

    public static final String SETTING_AILI_SAFE_PAY = PREFIX +"SETTING_AILI_SAFE_PAY_";
    public static final String USER_PLAY_VOICE = PREFIX +"USER_PLAY_VOICE";

    public static final String NOTICE_SETTING_USER = PREFIX +"NOTICE_SETTING_USER_";

    public static final String CALL_SETTING_SHOW_REDPACKET = PREFIX +"CALL_SETTING_SHOW_REDPACKET_";

    public static final String CALL_SETTING_SHOW_RED_POINT = PREFIX +"CALL_SETTING_SHOW_RED_POINT";

    public static final String NAV_RED_POINT = PREFIX +"ME_NAV_RED_POINT_";

    public static final String NAV_WATCH_ME = PREFIX +"ME_NAV_WATCH_ME_";

    public static final String TAB_RED_POINT = PREFIX +"ME_TAB_RED_POINT_";

    public static final String FIT_DEGREE_NEXT_POPUP = PREFIX +"ME_FIT_DEGREE_NEXT_POPUP_";

    /**
     * "me_ME_NAV_CP_" is a prefix of the value of NAV_CP_RED_NEW_POINT, so text appended to NAV_CP
     * can reproduce that key.
     */
    public static final String NAV_CP = PREFIX +"ME_NAV_CP_";
    public static final String NAV_CP_RED_NEW_POINT = PREFIX +"ME_NAV_CP_RED_NEW_POINT";

    public static final String NAV_CP_RED_NEW_POINT_CLICK = PREFIX +"ME_NAV_CP_RED_NEW_POINT_CLICK";
}
