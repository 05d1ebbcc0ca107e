package com.rensavio.obdario.commonlibrary.core;

/**
 * 深度链接
 *  1. 外部链接/注册推送时的动作
 *  2. 页面内的跳转命令
 */
public final class DeepLinks {

    /**
     * Shared scheme for the action constants below. It must stay identical to
     * UrlPrefixes.OBDARIO_PREFIX so that strings built either way compare equal.
     */
    private static final String PREFIX = "obdario://";

    public static final String OPEN_KITS = PREFIX + "open_kits";
    public static final String MARRIAGE_PROPOSAL_SUBMIT = PREFIX + "marriage_proposal_submit";//求婚提交
    public static final String CP_INVITE_TIPS = PREFIX + "cp_invite_tips";
    public static final String AVATAR_FRAME_UNWEAR = PREFIX + "avatar_frame_unwear";
    public static final String NEWPACKET = PREFIX + "newpacket";
    public static final String TAG_MARRIAGE_CHECK = PREFIX + "tag_marriage_check";
    public static final String CP_INVITE_SEND = PREFIX + "cp_invite_send";
    public static final String INVITE_PK = PREFIX + "invite_pk";
    public static final String GAME_MATCH = PREFIX + "game_match";
    public static final String TAG_MARRIAGE_RECORD_LIST = PREFIX + "tag_marriage_record_list";
    public static final String CP_INVITING = PREFIX + "cp_inviting";
    public static final String NOT_ACCEPT_SETTING = PREFIX + "not_accept_setting";
    public static final String GET_RANDOMROOM = PREFIX + "get_randomroom";
    public static final String MARRIAGE_PROPOSAL_DETAIL = PREFIX + "marriage_proposal_detail";
    public static final String CP_HOME = PREFIX + "cp_home";
    public static final String OFFICIAL_SERVICE_CHAT_SETTING = PREFIX + "official_service_chat_setting";//接待设置
    public static final String MYROOM_WELCOME = PREFIX + "myroom_welcome";
    public static final String DISCOVER_HOME = PREFIX + "discover_home";
    public static final String CP_REFUSE = PREFIX + "cp_refuse";
    /**
     * This value ends with userinfo, as USERINFO's value does, so an endsWith test on userinfo
     * would match both.
     */
    public static final String INVITE_IMPROVE_USERINFO = PREFIX + "invite_improve_userinfo";
    public static final String EXIT_ROOM = PREFIX + "exit_room";
    public static final String TAG_MARRIAGE_BUTTON_TAG = PREFIX + "tag_marriage_button_tag";
    public static final String CP_ACCEPT = PREFIX + "cp_accept";
    public static final String DOWNLOAD_APP = PREFIX + "download_app";
    public static final String APPLY_LIST = PREFIX + "apply_list";
    public static final String STAR_WISH_HOME = PREFIX + "star_wish_home";
    public static final String CP_CANCEL = PREFIX + "cp_cancel";
    public static final String CP_RING_BOX = PREFIX + "cp_ring_box";
    public static final String NOBLE_BUY = PREFIX + "noble_buy";
    public static final String STAR_WISH_PUBLISH = PREFIX + "star_wish_publish";
    public static final String CP_SETTING_PAGE = PREFIX + "cp_setting_page";
    public static final String INTIMACY_LIST = PREFIX + "intimacy_list";
    public static final String SIGN_DAILY = PREFIX + "sign_daily";
    public static final String STAR_WISH_MY = PREFIX + "star_wish_my";
    public static final String CP_SET_NAME = PREFIX + "cp_set_name";
    public static final String HEART_BEAT = PREFIX + "heart_beat";
    public static final String RING_MALL = PREFIX + "ring_mall";
    public static final String STAR_WISH_NOTICE = PREFIX + "star_wish_notice";
    public static final String CP_SET_RANKLIST = PREFIX + "cp_set_ranklist";
    public static final String CAR_INFO = PREFIX + "car_info";
    public static final String MYRING = PREFIX + "myring";
    public static final String TAG_MEDIA = PREFIX + "tag_media";
    public static final String CP_RELIEVE_PAGE = PREFIX + "cp_relieve_page";
    public static final String CHECK_NETWORK = PREFIX + "check_network";
    public static final String RECHARGE_DIALOG = PREFIX + "recharge_dialog";
    public static final String TAG_THREE_STONE_HOME = PREFIX + "tag_three_stone_home";
    public static final String CP_RELIEVE_DO = PREFIX + "cp_relieve_do";
    public static final String GIFT_USER_CHOOSE = PREFIX + "gift_user_choose";
    public static final String TAG_ACCESS_LOCATION = PREFIX + "tag_access_location";
    public static final String THREE_STONE_PUBLISH = PREFIX + "three_stone_publish";
    public static final String CP_SETTING_RANK_SURE = PREFIX + "cp_setting_rank_sure";
    public static final String GIFT_DETAIL = PREFIX + "gift_detail";
    public static final String LUCKYDRAW_PAGE = PREFIX + "luckydraw_page";
    public static final String SAME_DAY = PREFIX + "same_day";
    public static final String CP_LEVEL_HOME = PREFIX + "cp_level_home";
    public static final String H5_DIALOG = PREFIX + "h5_dialog";
    public static final String TASK_CENTER = PREFIX + "task_center";
    public static final String CLOSE = PREFIX + "close";
    public static final String CP_LEVEL_DESC = PREFIX + "cp_level_desc";
    public static final String AUTH_COUNTRY = PREFIX + "auth_country";
    public static final String LUCKYDRAW_SAVE_ALBUM = PREFIX + "luckydraw_save_album";
    public static final String SHOW_DATEPICKER = PREFIX + "show_datepicker";
    public static final String CP_UPGRADE_METHOD = PREFIX + "cp_upgrade_method";
    public static final String CHANGE_MOBILE = PREFIX + "change_mobile";
    public static final String LUCKYDRAW_OPEN_INVITE = PREFIX + "luckydraw_open_invite";
    public static final String REAL_TIME_INFO_LIST = PREFIX + "real_time_info_list";
    public static final String CP_VALUE_DETAIL = PREFIX + "cp_value_detail";
    public static final String CHANGE_MOBILE_ALIYUNRZ = PREFIX + "change_mobile_aliyunrz";
    public static final String OPEN_INVITE_DIALOG = PREFIX + "open_invite_dialog";
    public static final String OPEN_LOCATION = PREFIX + "open_location";
    public static final String CP_RANK_LIST = PREFIX + "cp_rank_list";
    public static final String BLOG_NOTICE = PREFIX + "blog_notice";//帖子提醒列表
    public static final String OPEN_MARKET = PREFIX + "open_market";
    public static final String OPEN_FLOAT = PREFIX + "open_float";
    public static final String CP_GIFT = PREFIX + "cp_gift";
    public static final String FRIEND_HOME = PREFIX + "friend_home";
    public static final String INVATE_FRIEND_NATIVE = PREFIX + "invate_friend_native";
    public static final String TASK_OPEN_LOCAL = PREFIX + "task_open_local";
    public static final String CP_CLOCK_IN = PREFIX + "cp_clock_in";
    public static final String START_CALL = PREFIX + "start_call";
    public static final String INVITE_FRIEND_SHARE_DIALOG = PREFIX + "invite_friend_share_dialog";//邀请结交好友分享
    public static final String NEW_SETINFO = PREFIX + "new_setinfo";
    public static final String CP_PHOTO_ALBUM = PREFIX + "cp_photo_album";
    public static final String FRIEND_APPLY_LIST = PREFIX + "friend_apply_list";
    public static final String SEND_INVITE_CALLMSG = PREFIX + "send_invite_callmsg";
    public static final String SHOW_ANIM_DIALOG = PREFIX + "show_anim_dialog";
    public static final String CP_MEMORIAL_DAY = PREFIX + "cp_memorial_day";
    public static final String ACCEPT_FRIENDS_APPLY = PREFIX + "accept_friends_apply";
    public static final String TO_DOUYIN_HOME = PREFIX + "to_douyin_home";
    public static final String AUDIO_VIDEO_SETTING = PREFIX + "audio_video_setting";
    public static final String CP_ACHIEVEMENTS = PREFIX + "cp_achievements";
    public static final String BLOG = PREFIX + "blog";
    public static final String TO_LOVE_HOME = PREFIX + "to_love_home";
    public static final String LABEL_SETTING = PREFIX + "label_setting";
    public static final String CP_DIARY = PREFIX + "cp_diary";
    public static final String ADD_FRIEND_POPUP = PREFIX + "add_friend_popup";
    public static final String MALL_LIST = PREFIX + "mall_list";
    public static final String POPUP_PAYMENT = PREFIX + "popup_payment";
    public static final String CP_EDIT_DIARY = PREFIX + "cp_edit_diary";
    public static final String GET_CHAT_CARD_INFO = PREFIX + "get_chat_card_info";
    public static final String NATIVE_POINT_LIST = PREFIX + "native_point_list";
    public static final String JOIN_FAMILY = PREFIX + "join_family";
    public static final String CP_QUESTIONS_ANSWERS = PREFIX + "cp_questions_answers";
    public static final String BLOGLIST = PREFIX + "bloglist";
    public static final String NATIVE_GOLD_LIST = PREFIX + "native_gold_list";
    public static final String GET_TASK_REWARD = PREFIX + "get_task_reward";
    public static final String CP_RECEIVE_REWARD = PREFIX + "cp_receive_reward";
    public static final String SETINFO = PREFIX + "setinfo";
    public static final String NATIVE_INTIMACY = PREFIX + "native_intimacy";
    public static final String TASK_POPUP_GUIDE = PREFIX + "task_popup_guide";
    public static final String CP_DO_REMIND = PREFIX + "cp_do_remind";
    public static final String SETJOB = PREFIX + "setjob";
    public static final String SHOW_TOAST = PREFIX + "show_toast";
    public static final String UPLOAD_AVATAR = PREFIX + "upload_avatar";
    public static final String CP_COMMEMORATION_DAY_EDIT = PREFIX + "cp_commemoration_day_edit";
    public static final String TEXT_SIGNATURE = PREFIX + "text_signature";
    public static final String SEND_CALL_INVITE_ME = PREFIX + "send_call_invite_me";
    public static final String TVWALL_LIST = PREFIX + "tvwall_list";
    public static final String CP_FIRST_DETAILST = PREFIX + "cp_first_detailst";
    public static final String AVATAR_VERIFY = PREFIX + "avatar_verify";
    public static final String FIT_DEGREE = PREFIX + "fit_degree";
    public static final String BEST_LUCK = PREFIX + "best_luck";
    public static final String GUARD_SHOW_DIALOG = PREFIX + "guard_show_dialog";
    public static final String USERVERIFY = PREFIX + "userverify";
    public static final String RANDOM_VIDEO_CHAT = PREFIX + "random_video_chat";
    public static final String CALL_MSG_SETTING = PREFIX + "call_msg_setting";
    public static final String GUARD_SHOW_INFO = PREFIX + "guard_show_info";
    public static final String VIDEO_AD = PREFIX + "video_ad";
    public static final String RANDOMCHAT = PREFIX + "randomchat";//美女陪聊
    public static final String CHAT_BG_SETTING = PREFIX + "chat_bg_setting";
    public static final String GUARD_SHOW_ME = PREFIX + "guard_show_me";
    public static final String OPEN_NOTICE = PREFIX + "open_notice";
    public static final String INVITE_VERIFY = PREFIX + "invite_verify";
    public static final String TAG_CONFIRM = PREFIX + "tag_confirm";
    public static final String CP_HISTORY_QUESTIONS_ANSWERS = PREFIX + "cp_history_questions_answers";
    public static final String RECHARGE_POP = PREFIX + "recharge_pop";
    public static final String MARRIAGE_VERIFY = PREFIX + "marriage_verify";
    public static final String SUPER_NUM_INDEX = PREFIX + "super_num_index";
    public static final String CP_SWEET_ANSWER = PREFIX + "cp_sweet_answer";
    public static final String UPGRADE = PREFIX + "upgrade";
    public static final String HEHUN_SAVE_POSTER = PREFIX + "hehun_save_poster";
    public static final String SUPER_NUM_PAY = PREFIX + "super_num_pay";
    public static final String CP_SWEET_ANSWER_INFO = PREFIX + "cp_sweet_answer_info";
    public static final String SETUNIVERSITY = PREFIX + "setuniversity";
    public static final String CERTIFICATE_OF_DETACHMENT = PREFIX + "certificate_of_detachment";
    public static final String GOLD_STORE = PREFIX + "gold_store";
    public static final String CP_LOCK = PREFIX + "cp_lock";
    public static final String COMMON_SETTING = PREFIX + "common_setting";
    public static final String CERTIFICATE_OF_INTRODUCE = PREFIX + "certificate_of_introduce";
    public static final String PAT_SETTING = PREFIX + "pat_setting";
    public static final String PROP_SHOP = PREFIX + "prop_shop";
    public static final String NEAR_SEARCH = PREFIX + "near_search";
    public static final String LOVE_PUBLISH_UPDATE = PREFIX + "love_publish_update";
    public static final String SUPER_NUM_FEEDBACK = PREFIX + "super_num_feedback";
    public static final String MY_PROP_LIST = PREFIX + "my_prop_list";
    public static final String MARRIAGE_CONDITIONS_POPUP = PREFIX + "marriage_conditions_popup";
    public static final String COMMON_TAG = PREFIX + "common_tag";
    public static final String SUPER_NUM_LIST = PREFIX + "super_num_list";
    public static final String CP_UNFOLD_SCREEN_INTRODUCE = PREFIX + "cp_unfold_screen_introduce";//打开告白预览
    public static final String RECOMMEND = PREFIX + "recommend";
    public static final String TEENAGER_OPEN = PREFIX + "teenager_open";
    public static final String SUPER_NUM_MYSELF = PREFIX + "super_num_myself";
    public static final String CP_UNFOLD_SCREEN_EDIT = PREFIX + "cp_unfold_screen_edit";//编辑爱情宣言
    public static final String MOBILE_VERIFY = PREFIX + "mobile_verify";//手机认证
    public static final String WX_MINI_PROGRAM = PREFIX + "wx_mini_program";//打开小程序
    public static final String SET_MOBILE = PREFIX + "set_mobile";
    public static final String CP_UNFOLD_SCREEN_DETAILS = PREFIX + "cp_unfold_screen_details";//求婚详情
    public static final String ABOUTME = PREFIX + "aboutme";
    public static final String BOOM_LIGHT = PREFIX + "boom_light";
    public static final String RENEW_SETTING = PREFIX + "renew_setting";
    public static final String AD_ZJ_H5 = PREFIX + "ad_zj_h5";
    public static final String VERIFY_SUBMIT = PREFIX + "verify_submit";
    public static final String MSG_TIPS_RULE = PREFIX + "msg_tips_rule";
    public static final String SUPER_NUM_SEARCH = PREFIX + "super_num_search";
    public static final String CP_UNFOLD_SCREEN_CANCEL = PREFIX + "cp_unfold_screen_cancel";
    public static final String VERIFY_RESULT = PREFIX + "verify_result";
    public static final String SUMMON_ONLINE = PREFIX + "summon_online";
    public static final String USERINFO = PREFIX + "userinfo";
    public static final String CP_UNFOLD_SCREEN_DELETE = PREFIX + "cp_unfold_screen_delete";
    public static final String REPORT = PREFIX + "report";
    public static final String HEHUN_BEST_LOCK = PREFIX + "hehun_best_lock";
    public static final String HEHUN_USER_LOCK = PREFIX + "hehun_user_lock";
    public static final String CP_UNFOLD_SCREEN_CLOSE = PREFIX + "cp_unfold_screen_close";
    public static final String DIALOG_WEBVIEW = "dialog_webview://";
    public static final String POINTS_DRAW = PREFIX + "points_draw";
    public static final String CP_FROM_INVITE = PREFIX + "cp_from_invite";
    public static final String CP_UNFOLD_SCREEN_OPEN = PREFIX + "cp_unfold_screen_open";
    public static final String OPEN_GIFT_PANEL = PREFIX + "open_gift_panel";
    public static final String POINTS_START = PREFIX + "points_start";
    public static final String CP_TO_INVITE = PREFIX + "cp_to_invite";
    public static final String AVATAR_FRAME_MALL = PREFIX + "avatar_frame_mall";
    public static final String GAME_INVITE = PREFIX + "game_invite";
    public static final String POINTS_SURE_NUMBER = PREFIX + "points_sure_number";
    public static final String CP_INVITE_INFO = PREFIX + "cp_invite_info";
    public static final String AVATAR_FRAME_PAY = PREFIX + "avatar_frame_pay";
    public static final String AIRDROP_DETAIL = PREFIX + "airdrop_detail";
    public static final String POINTS_SURE_ADDRESS = PREFIX + "points_sure_address";
    public static final String CP_HISTORY_LIST = PREFIX + "cp_history_list";
    public static final String LIVE = PREFIX + "live";
    public static final String MEMBER_CHECKIN = PREFIX + "member_checkin";
    public static final String LIGHT_LIST = PREFIX + "light_list";
    public static final String CP_ENTRANCE = PREFIX + "cp_entrance";
    public static final String AVATAR_FRAME_INFO = PREFIX + "avatar_frame_info";
    public static final String FRIENDLY_DIALOG = PREFIX + "friendly_dialog";
    public static final String MARRIAGE_PROPOSAL_HOME = PREFIX + "marriage_proposal_home";
    public static final String CP_INVITE_USERLIST = PREFIX + "cp_invite_userlist";
    /**
     * The fields of the interface below are implicitly public, static and final, so they are
     * constants like those above.
     */
    public static final String AVATAR_FRAME_WEAR = PREFIX + "avatar_frame_wear";
    public interface UrlPrefixes {
        String WEBVIEW_PREFIX = "webview://";
        /**
         * This equals PREFIX, so OBDARIO_PREFIX + "close" produces the same string as
         * DeepLinks.CLOSE.
         */
        String OBDARIO_PREFIX = "obdario://";
        String GOTO_PREFIX = "goto://";

        /**
         * A fragment matches a query as written only if key and value appear exactly like this,
         * e.g. screentype=full and not screentype=FULL.
         */
        String SCREEN_TYPE_FULL = "screentype=full";
        String SHOW_WEB_ERROR_PARAM = "show_web_error=0";
        String KEEP_TEXT_SIZE_PARAM = "keep_text_size=1";
        String GO_BACK_URL_PARAM = "go_back_url=1";
        /**
         * Like the three fragments above it, this one carries the value 1; SHOW_WEB_ERROR_PARAM is
         * the only fragment with 0, and SCREEN_TYPE_FULL uses a word.
         */
        String DISABLE_X5_PARAM = "disable_x5=1";
    }
}
