/*
 * Preference key names for nearby data, each made of NearbyKeys.NEARBY_PREFIX plus a suffix, so
 * JOB is "nearby_KEY_JOB". Renaming any value makes data saved under the old string unreachable
 * through these constants.
 */
package com.obdario.nearbycore.constants;

/**
 * desc   : This is Preference Keys
 */
public class PreferenceKeys {

    /**************以下key仅存储和附近相关信息*****************/
    public static final String JOB = NearbyKeys.NEARBY_PREFIX+ "KEY_JOB";
    // 头像认证默认显示数据
    public static final String AVATAR_VERIFY_DEFAULT = NearbyKeys.NEARBY_PREFIX+ "KEY_AVATAR_VERIFY_DEFAULT";
    public static final String CONSTELLATION = NearbyKeys.NEARBY_PREFIX+ "KEY_CONSTELLATION";
    /**
     * Built like the others, so it resolves to "nearby_KEY_NEW_PEOPLE_CONF".
     */
    public static final String NEW_PEOPLE_CONF = NearbyKeys.NEARBY_PREFIX+ "KEY_NEW_PEOPLE_CONF";//新人配置

    // 退出弹框打开时间间隔标识
    public static final String QUIT_POPUP_TIME_INTERVAL = NearbyKeys.NEARBY_PREFIX+ "KEY_QUIT_POPUP_TIME_INTERVAL_";

    //设置信息点击菜单栏上次点击类型
    public static final String SET_INFO_CLICK_LAST_TAG = NearbyKeys.NEARBY_PREFIX+ "KEY_SET_INFO_CLICK_LAST_TAG";
    //设置信息点击菜单栏上次点击的时间戳
    public static final String SET_INFO_CLICK_LAST_TIME = NearbyKeys.NEARBY_PREFIX+ "KEY_SET_INFO_CLICK_LAST_TIME";


    public static final String ACCOST_POPUP_SHOW = NearbyKeys.NEARBY_PREFIX+ "KEY_ACCOST_POPUP_SHOW";

    /**
     * Like QUIT_POPUP_TIME_INTERVAL, this key ends in an underscore, unlike the rest here.
     */
    public static final String MARRIAGE_CONDITIONS_NEARLIST = NearbyKeys.NEARBY_PREFIX+ "KEY_MARRIAGE_CONDITIONS_NEARLIST_";//找婚恋的筛选条件

    public static final String FLOAT_REWARD_CLOSE = NearbyKeys.NEARBY_PREFIX+ "KEY_FLOAT_REWARD_CLOSE";
    /**
     * Leaves out the KEY_ part the other keys carry, which gives "nearby_TV_LOW_STATUS".
     */
    public static final String  TV_LOW_STATUS= NearbyKeys.NEARBY_PREFIX+ "TV_LOW_STATUS";
    /**
     * CARD_LEFT_2 and CARD_RIGHT_2 differ only in LEFT and RIGHT; keep them distinct when editing.
     */
    public static final String CARD_LEFT_2 = NearbyKeys.NEARBY_PREFIX+ "KEY_CARD_LEFT_2"; // 卡片模式第二次左滑
    public static final String CARD_RIGHT_2 = NearbyKeys.NEARBY_PREFIX+ "KEY_CARD_RIGHT_2"; // 卡片模式第二次右滑
    public static final String CARD_RETURN_REFRESH = NearbyKeys.NEARBY_PREFIX+ "KEY_CARD_RETURN_REFRESH"; // 卡片模式返回首位自动刷新
    public static final String CARD_SWITCH_MODE = NearbyKeys.NEARBY_PREFIX+ "KEY_CARD_SWITCH_MODE"; // 卡片模式切换状态
    public static final String NEAR_SCROLL_DISTANCE = NearbyKeys.NEARBY_PREFIX+ "KEY_NEAR_SCROLL_DISTANCE"; // 附近人滑动距离
}
