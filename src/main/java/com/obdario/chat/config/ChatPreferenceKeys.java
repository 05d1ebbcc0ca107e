/*
 * Holds the preference key strings for the chat module. Every key begins with
 * ChatConstants.PREFIX, so KEY_CHAT_BG_LOOK, for example, is stored as chat_KEY_CHAT_BG_LOOK. Keys
 * whose string ends with an underscore, such as KEY_MORE_RED_POINT or KEY_HIDE_CHAT, are prefixes
 * that callers complete with a suffix. A saved value is found by the stored string, not the field
 * name, so changing any string makes values saved under the old string unreachable.
 */
package com.obdario.chat.config;

import static com.obdario.chat.config.ChatConstants.PREFIX;

/**
 * Some strings differ from their field names and must stay as written. KEY_SUMMON_MESSAGE becomes
 * chat__KEY_SUMMON_MESSAGE_, with a double underscore, because its literal starts with one. Both
 * gift-icon touch keys are stored under a TOUC_ spelling.
 */
public final class ChatPreferenceKeys {

    /**
     * 螃蟹红点
     */
    public static final String KEY_CHAT_ROOM_RED_POINT_SHOW = PREFIX + "KEY_CHAT_ROOM_RED_POINT_SHOW";

    /**
     * 聊天广场各性别总人数
     */
    public static final String KEY_CHAT_SQUARE_TOTAL_COUNT = PREFIX + "KEY_CHAT_SQUARE_TOTAL_COUNT";


    /**
     * 更多的按钮红点
     */
    public static final String KEY_MORE_RED_POINT = PREFIX + "KEY_MORE_RED_POINT_";

    /**
     * 是否显示未读消息条数
     */
    public static final String KEY_UNREAD_MSG_SHOW_NUMBER = PREFIX + "KEY_UNREAD_MSG_SHOW_NUMBER";

    /**
     * 最近消息排序
     */
    public static final String KEY_RECENT_MSG_SORT = PREFIX + "KEY_RECENT_MSG_SORT_";

    /**
     * 消息列表标签是否需要重置
     */
    public static final String KEY_MESSAGE_TIPS_RESET = PREFIX + "KEY_MESSAGE_TIPS_RESET";

    /**
     * 消息列表标签json
     */
    public static final String KEY_MESSAGE_TIPS_LIST = PREFIX + "KEY_MESSAGE_TIPS_LIST";

    /**
     * 老搬 公众号id
     */
    public static final String KEY_MESSAGE_OFFICIAL_ID = PREFIX + "KEY_MESSAGE_OFFICIAL_ID_";

    /**
     * 是否已经返回美颜模块
     */
    public static final String KEY_FOR_SETTING_BEAUTY_MODEL = PREFIX + "KEY_FOR_SETTING_BEAUTY_MODEL";

    /**
     * 读取曾经获取的单聊呼出通知
     */
    public static final String KEY_SUMMON_MESSAGE = PREFIX + "_KEY_SUMMON_MESSAGE_";

    /**
     * 读取背景配置
     */
    public static final String KEY_CHAT_BG_LOOK = PREFIX + "KEY_CHAT_BG_LOOK";

    /**
     * 读取搜索配置
     */
    public static final String KEY_CHAT_SEARCH_LOOK = PREFIX + "KEY_CHAT_SEARCH_LOOK";

    /**
     * 读取发送信息转换配置
     */
    public static final String KEY_CHAT_USE_SEND_TRANSLATE = PREFIX + "KEY_CHAT_USE_SEND_TRANSLATE";
    /**
     * This is the room counterpart of KEY_CHAT_USE_SEND_TRANSLATE; as a separate key, the two
     * settings are saved independently.
     */
    public static final String KEY_ROOM_USE_SEND_TRANSLATE = PREFIX + "KEY_ROOM_USE_SEND_TRANSLATE";

    /**
     * 读取背景配置
     */
    public static final String KEY_CHAT_SETTING_BG_LOOK = PREFIX + "KEY_CHAT_SETTING_BG_LOOK";

    /**
     * 读取搜索配置
     */
    public static final String KEY_CHAT_SETTING_SEARCH_LOOK = PREFIX + "KEY_CHAT_SETTING_SEARCH_LOOK";

    /**
     * Has no trailing underscore, so this is a single fixed key rather than a prefix.
     */
    public static final String KEY_CHAT_CP_USER_ID = PREFIX + "KEY_CHAT_CP_USER_ID";

    // CP高级聊天设置成功提示
    public static final String KEY_CHAT_CP_INFO = PREFIX + "KEY_CHAT_CP_INFO";

    /**
     * 最近访问过的房间信息
     */
    public static final String KEY_RECENT_ROOM_INFO = PREFIX + "KEY_RECENT_ROOM_INFO_";

    /**
     * 是否隐藏聊天窗口
     */
    public static final String KEY_HIDE_CHAT = PREFIX + "KEY_HIDE_CHAT_";

    /**
     * Beauty and filter list configurations are saved under two separate keys, so each can be
     * replaced without the other.
     */
    public static final String KEY_BEAUTY_LIST_CONFIG = PREFIX + "KEY_BEAUTY_LIST_CONFIG";
    public static final String KEY_FILTER_LIST_CONFIG = PREFIX + "KEY_FILTER_LIST_CONFIG";

    // 聊吧游戏新功能提示
    public static final String KEY_CHATTER_BOX_FUNC_NEW = PREFIX + "KEY_CHATTER_BOX_FUNC_NEW";
    // 巴别树新功能提示
    public static final String KEY_LOVE_TREE_FUNC_NEW = PREFIX + "KEY_LOVE_TREE_FUNC_NEW";
    // 定制游戏新功能提示
    public static final String KEY_GAME_FUNC_NEW = PREFIX + "KEY_GAME_FUNC_NEW";

    // 单聊定位新功能提示
    public static final String KEY_CHAT_LOCATION_FUNC_NEW = PREFIX + "KEY_CHAT_LOCATION_FUNC_NEW";
    // 房间内定位新功能提示
    public static final String KEY_CHAT_ROOM_LOCATION_FUNC_NEW = PREFIX + "KEY_CHAT_ROOM_LOCATION_FUNC_NEW";

    // 通话按钮红点
    public static final String KEY_CHAT_BOTTOM_POINT_CALL = PREFIX + "KEY_CHAT_BOTTOM_POINT_CALL_";
    // 红包按钮红点
    public static final String KEY_CHAT_BOTTOM_POINT_REDPACKET = PREFIX + "KEY_CHAT_BOTTOM_POINT_REDPACKET_";
    // 发送红点图片按钮红点
    public static final String KEY_CHAT_BOTTOM_POINT_GALLERY = PREFIX + "KEY_CHAT_BOTTOM_POINT_GALLERY_";
    // 显示表情红点
    public static final String KEY_CHAT_BOTTOM_POINT_EMOJI = PREFIX + "KEY_CHAT_BOTTOM_POINT_EMOJI_";

    /**
     * A single fixed key for a stored version of the local notification channel id.
     */
    public static final String KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION = PREFIX + "KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION";

    /**
     * Gift banner every day screen display ceiling
     */
    public static final String KEY_GIFT_BANNER_SHOW_TIMES = PREFIX + "KEY_GIFT_BANNER_SHOW_TIMES";

    /**
     * Display each gift activity pictures the ceiling
     */
    public static final String KEY_EACH_GIFT_BANNER_SHOW_TIMES = PREFIX + "KEY_EACH_GIFT_BANNER_SHOW_TIMES_";

    /**
     * 显示礼物按钮的最后一个礼物ID
     */
    public static final String KEY_CHAT_BOTTOM_GIFT_ICON = PREFIX + "KEY_CHAT_BOTTOM_GIFT_ICON";

    /**
     * 是否用户点击（触摸）过礼物按钮
     */
    public static final String KEY_CHAT_BOTTOM_GIFT_ICON_TOUCH_H = PREFIX + "KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H";

    /**
     * 是否是新礼物
     */
    public static final String KEY_CHAT_BOTTOM_GIFT_ICON_TOUCH_N = PREFIX + "KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N";

    /**
     * 单聊真心话是否开启
     */
    public static final String KEY_CHAT_TRUTH_ICON_SHOW = PREFIX + "KEY_CHAT_TRUTH_ICON_SHOW";

    /**
     * 亲密鞋子是否开启
     */
    public static final String KEY_CHAT_INTIMACY_SHOE = PREFIX + "KEY_CHAT_INTIMACY_SHOE";

    /**
     * Stored beside KEY_CHAT_INTIMACY_SHOE as its own key, so it can be written without changing
     * that value.
     */
    public static final String KEY_CHAT_INTIMACY_SHOE_TIME = PREFIX + "KEY_CHAT_INTIMACY_SHOE_TIME";

    /**
     * 亲密鞋子显示数字
     */
    public static final String KEY_CHAT_INTIMACY_SHOE_TAG = PREFIX + "KEY_CHAT_INTIMACY_SHOE_TAG";

    /**
     * 呼出私聊界面红包icon
     */
    public static final String KEY_CHAT_BOTTOM_AIRDROP_ICON = PREFIX + "KEY_CHAT_BOTTOM_AIRDROP_ICON";

    /**
     * 房间内红包icon 改为2倍 买单标识
     */
    public static final String KEY_CHAT_ROOM_REDBAG_ICON = PREFIX + "KEY_CHAT_ROOM_REDBAG_ICON";

    /**
     * 航空信息icon标识
     */
    public static final String KEY_CHAT_BOTTOM_POINT_AIRDROP = PREFIX + "KEY_CHAT_BOTTOM_POINT_AIRDROP";
    /**
     * 航空信息icon标识 服务器下发
     */
    public static final String KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE = PREFIX + "KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE";

    /**
     * 私聊房间进入发照片按钮点击标识
     */
    public static final String KEY_CHAT_ROOM_PANEL_GALLERY_ICON = PREFIX + "KEY_CHAT_ROOM_PANEL_GALLERY_ICON";
    /**
     * 私聊进入发照片按钮点击标识
     */
    public static final String KEY_CHAT_PANEL_GALLERY_ICON = PREFIX + "KEY_CHAT_PANEL_GALLERY_ICON";
    /**
     * 扭蛋游戏提示
     */
    public static final String KEY_CHAT_BOX_TIPS_SHOW = PREFIX + "KEY_CHAT_BOX_TIPS_SHOW";


}
