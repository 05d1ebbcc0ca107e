/*
 * Collects the string keys that activities use to put and read Intent extras, as interface
 * constants that are implicitly public, static and final. Every value here is distinct, so extras
 * stored under two different constants never overwrite each other in one Intent. Keys are compared
 * exactly and case-sensitively, and many values differ from their constant names in case or
 * spelling. Code on both sides should therefore refer to the same constant rather than retype its
 * text.
 */
package com.rensavio.obdario.commonlibrary.core;

/**
 * activity intent传递key
 */
public interface IntentKeys {

    /**
     * 通用字符串
     */
    String KEY_DATA = "KEY_DATA";

    /**
     * 通用bool值
     */
    String KEY_BOOLEAN = "KEY_BOOLEAN";

    /**
     * 获取礼物用户id
     */
    String KEY_GIVE_USER_ID = "key_give_user_id";
    /**
     * 看过我界面是否未结账
     */
    String KEY_CALL_OPERATE = "KEY_CALL_OPERATE";
    /**
     * 加好友界面当前标识
     */
    String KEY_TAB_NAME = "KEY_TAB_NAME";

    /**
     * 回复消息时位于哪个标识下
     */
    String KEY_TAB_NAME_OF_CHILD = "KEY_TAB_NAME_OF_CHILD";
    /**
     * The value repeats the constant name, so a reader using the lowercase text would get a
     * different extra.
     */
    String KEY_SEND_RED_PACKET_STYLE = "KEY_SEND_RED_PACKET_STYLE";
    /**
     * 安全中心、新密码设置密码类型
     */
    String KEY_TYPE_PASSWORD = "type_password";
    /**
     * 安全中心
     * TYPE_CODE 手机验证码
     * TYPE_PASSWORD 通过登录密码
     */
    String KEY_TYPE_CODE = "type_code";

    /**
     * CP关系ID
     */
    String CP_ID = "cp_id";
    /**
     * The value is the constant name exactly, including its trailing _KEY.
     */
    String KEY_CP_HOME_LOCATION_KEY = "KEY_CP_HOME_LOCATION_KEY";
    /**
     * 打开表情管理，去掉礼物
     */
    String KEY_OPEN_EXPRESS = "KEY_OPEN_EXPRESS";
    /**
     * 我的道具入口区分
     */
    String KEY_MY_PROPS_COME_FROM = "KEY_MY_PROPS_COME_FROM";
    /**
     * 显示最近游戏列表
     */
    String KEY_SHOW_RECENT = "KEY_SHOW_RECENT";
    /**
     * 打开表情弹窗，切换到小游戏
     */
    String KEY_OPEN_SMALL_GAME = "KEY_OPEN_SMALL_GAME";
    /**
     * 打开表情弹窗，切换到山猛抽奖
     */
    String KEY_OPEN_SHANMENG = "KEY_OPEN_SHANMENG";
    /**
     * 表情管理场景，在聊天中，默认true；其他场景，false
     */
    String KEY_EMOJI_SCENE_BOOLEAN = "KEY_EMOJI_SCENE_BOOLEAN";
    /**
     * 是否从聊天打开
     */
    String KEY_OPEN_FROM_CHAT = "KEY_OPEN_FROM_CHAT";
    /**
     * 开启聊天入口
     */
    String KEY_FROM = "KEY_FROM";

    /**
     * im消息发送成功或失败
     */
    String KEY_IM_OPEN_TYPE_YX = "KEY_IM_OPEN_TYPE_YX";

    /**
     * webview链接
     */
    String URL = "url";

    /**
     * 权限申请弹框权限类型key
     */
    String KEY_PERMISSION = "KEY_PERMISSION";

    /**
     * 权限申请系统弹框中提示语
     */
    String KEY_PERMISSION_TEXT = "KEY_PERMISSION_TEXT";

    /**
     * 首装引导请求权限的key
     */
    String KEY_PERMISSION_KEY = "KEY_PERMISSION_KEY";
    /**
     * 权限申请弹框描述
     */
    String KEY_PERMISSION_DESC = "KEY_PERMISSION_DESC";

    /**
     * 权限申请场景
     */
    String KEY_PERMISSION_SCENE = "KEY_PERMISSION_SCENE";

    /**
     * 权限申请系统弹框标题,一般用于安卓13的消息通知权限
     */
    String KEY_PERMISSION_CONFIG_TITLE = "KEY_PERMISSION_CONFIG_TITLE";

    /**
     * 权限申请系统弹框内容,一般用于安卓13的消息通知权限
     */
    String KEY_PERMISSION_CONFIG_CONTENT = "KEY_PERMISSION_CONFIG_CONTENT";

    /**
     * 首装拉起其他dialog页面时是否不需要跳转权限申请弹框
     */
    String KEY_PERMISSION_NOT_DIALOG = "KEY_PERMISSION_NOT_DIALOG";

    /**
     * 从非缘分铃声设置铃声子项直接跳入缘分铃声弹窗，显示默认值
     */
    String KEY_RING_NOTIFY_DEFAULT_SWITCH = "KEY_RING_NOTIFY_DEFAULT_SWITCH_";

    /***************************通用参数key****************************/
    /**
     * 外部带来的通用字符串
     */
    String COMMON_KEY_TAG = "common_key_tag";

    /**
     * 跳转来源, 跳转自哪个聊天界面等
     */
    String KEY_FROM_CHAT = "KEY_FROM_CHAT";

    /**
     * 聊天是来自群聊还是单聊?
     */
    String KEY_CHAT_FROM_TYPE = "KEY_CHAT_FROM_TYPE";

    /**
     * 广告链接目标页的标题，针对tt 等广告平台
     */
    String COMMON_KEY_TT_AD_DATA = "common_key_tt_ad_data";

    /***************************通用webview参数key****************************/
    /**
     * webview，全屏显示
     */
    String COMMON_KEY_FULL_SCREEN_WEB = "common_key_full_screen_web";

    /**
     * webview，访问错误，是否显示错误界面
     */
    String COMMON_KEY_SHOW_ERROR_WEB = "common_key_show_error_web";

    /**
     * webview，是否锁定文字大小
     */
    String COMMON_KEY_KEEP_SIZE_WEB = "common_key_keep_size_web";

    /**
     * webview, 是否可返回
     */
    String COMMON_KEY_IS_GAME_WEB = "common_key_is_game_web";

    /**
     * webview, 来自小游戏,对应的房间号
     */
    String COMMON_KEY_GAME_ROOM_CODE = "common_key_game_room_code";

    /**
     * webview, 来自小游戏,对应的消息id
     */
    String COMMON_KEY_GAME_MSG_ID = "common_key_game_msg_id";

    /**
     * webview, 来自小游戏,我方用户id
     */
    String COMMON_KEY_GAME_USER_ID = "common_key_game_user_id";

    /**
     * webview, 来自小游戏的场景值id
     */
    String COMMON_KEY_GAME_SCENE = "common_key_game_scene";

    /**
     * webview, 来自小游戏的通话显示入口
     */
    String COMMON_KEY_GAME_SHOW_CALL = "common_key_game_show_call";

    /**
     * webview, 来自小游戏的通话描述
     */
    String COMMON_KEY_GAME_CALL_DESC = "common_key_game_call_desc";

    /**
     * webview, 来自小游戏的游戏类型：1.体感游戏 2.表情游戏
     */
    String COMMON_KEY_GAME_TYPE = "common_key_game_type";
    /**
     * webview，类型
     */
    String COMMON_KEY_WEB_TYPE = "common_key_web_type";
    /**
     * webview，loading后退才退出页面， 点击关闭立即退出
     */
    String COMMON_KEY_WEB_GOBACK = "common_key_web_goback";

    // 登录
    String USERNAME = "username";
    /**
     * The value is lowercase key_password, so a lookup with the literal "KEY_PASSWORD" finds
     * nothing.
     */
    String KEY_PASSWORD = "key_password";
    /**
     * The value verifycode has no underscore, unlike the constant name.
     */
    String VERIFY_CODE = "verifycode";

    /**
     * userid is lowercase and has no underscore; it is not the same key as
     * KEY_TAG_SUPER_NUMBER_GIVE_USERID or key_give_user_id.
     */
    String USER_ID = "userid";
    String USER_INFO = "userinfo";
    String AVATAR = "avatar";
    String COME_FROM = "comefrom";
    /**
     * putpackets_comefrom and COME_FROM's comefrom are separate keys, so both can sit in one
     * Intent.
     */
    String PUT_PACKETS_COME_FROM = "putpackets_comefrom";
    /**
     * familyId is the only value here written in mixed case, so any other casing misses it.
     */
    String FAMILY_ID = "familyId";

    /**
     * 附带的通用标题栏参数
     */
    String KEY_TITLE_COMMON = "KEY_TITLE_COMMON";

    /**
     * 视频播放地址参数
     */
    String COMMON_KEY_VIDEO_CONFIG = "common_key_video_config";

    /**
     * 视频播放本地地址参数
     */
    String KEY_VIDEO_PATH_LOCAL = "KEY_VIDEO_PATH_LOCAL";

    /**
     * 视频图片信息是否私密
     */
    String COMMON_KEY_MEDIA_IS_PRIVATE = "common_key_media_is_private";

    /**
     * 图片预览地址参数
     */
    String KEY_PHOTO_LIST_PATH_LOCAL = "KEY_PHOTO_LIST_PATH_LOCAL";

    /**
     * 身份证已认证信息
     */
    String COMMON_INTRADUTION_INFO = "common_intradution_info";
    /**
     * 身份证已认证id
     */
    String COMMON_INTRADUTION_INFO_CERT_ID = "common_intradution_info_cert_id";
    /**
     * 通行证
     */
    String KEY_MODEL = "KEY_MODEL";

    /**
     * 情侣模式
     */
    String KEY_FROM_ACTIVITY = "KEY_FROM_ACTIVITY";
    /**
     * 启动状态
     */
    String MAIN_TAB_STRAT_STATUS = "main_tab_strat_status";

    /**
     * 红包key
     */
    String KEY_ID = "KEY_ID";
    /**
     * KEY_SHOW_LOC, KEY_ROOM_ID and KEY_SHOW_NAME each use the constant name as the value.
     */
    String KEY_SHOW_LOC = "KEY_SHOW_LOC";
    String KEY_ROOM_ID = "KEY_ROOM_ID";
    String KEY_SHOW_NAME = "KEY_SHOW_NAME";

    /**
     * 表情管理 KEY
     */
    String KEY_CATEGORY = "KEY_CATEGORY";
    /**
     * The value repeats the constant name, as KEY_CATEGORY's does above.
     */
    String KEY_EXPRESS_DATA = "KEY_EXPRESS_DATA";

    /**
     * 类型  近、群列表
     */
    String KEY_PAGE_TYPE = "KEY_PAGE_TYPE";

    //超级靓号
    /**
     * 超级靓号 赠送id
     */
    String KEY_TAG_SUPER_NUMBER_GIVE_USERID = "KEY_TAG_SUPER_NUMBER_GIVE_USERID";
    /**
     * The value is the constant name exactly; it is unrelated to the keys type_password and
     * type_code.
     */
    String KEY_TYPE = "KEY_TYPE";
    /**
     * The value is the constant name exactly and differs from KEY_TAG_SUPER_NUMBER_GIVE_USERID, so
     * the two extras do not overwrite each other.
     */
    String KEY_INTENT_SUPER_NUMBER_GIVE_USERID = "KEY_INTENT_SUPER_NUMBER_GIVE_USERID";

    /**
     * 跳转 WebView参数
     */
    String KEY_WEB_URL = "KEY_WEB_URL";
    /**
     * The value is the constant name exactly, as for KEY_PATH below.
     */
    String KEY_INTENT_SCENE = "KEY_INTENT_SCENE";
    String KEY_PATH = "KEY_PATH";

    /**
     * The value is the constant name exactly.
     */
    String KEY_TOP_MARGIN = "KEY_TOP_MARGIN";

    /**
     * MNG跳转 参数
     */
    String KEY_PARAMS = "key_params";

    /**
     * 路径名称
     */
    String KEY_AROUTER_PATH = "KEY_AROUTER_PATH";
    /**
     * The value is lowercase, so a lookup has to use this exact text.
     */
    String KEY_AVATAR_FRAME_PAY_PAGE_DATA = "key_avatar_frame_pay_page_data";
}
