/*
 * Lists the string keys used to pass extras between screens; as interface fields they are
 * implicitly public static final. Sender and receiver must use the same constant, because in
 * places a value differs from its name.
 */
package com.obdario.common.constants;

/**
 * Intent 额外数据的 Keys
 */
public interface ExtraKeys {

    /**
     * EXTRA_UNIVERSITY2 and EXTRA_UNIVERSITY_SCENE are separate keys, so each needs its own put
     * and get.
     */
    String  EXTRA_UNIVERSITY                    = "KEY_UNIVERSITY"; // 大学信息
    String  EXTRA_UNIVERSITY2                   = "KEY_UNIVERSITY2";
    String  EXTRA_UNIVERSITY_SCENE              = "KEY_UNIVERSITY_SCENE";
    /**
     * The value has no underscore between SELECTED and LABELS, unlike the constant name, so typing
     * the name out by hand gives a different key.
     */
    String  EXTRA_SELECTED_LABELS               = "KEY_SELECTEDLABELS";
    String  EXTRA_REQUIRED                      = "KEY_REQUIRED";
    String  EXTRA_HIDE_DISMISS                  = "KEY_HIDE_DISMISS";

    String  EXTRA_RECOMMEND_SCENE_SHOW          =   "KEY_RECOMMEND_SCENE_SHOW";   //是否显示恢复使用情景再续的按钮
    String  EXTRA_PAYMODE_SUBTEXT               =   "KEY_PAYMODE_SUBTEXT";   //充值界面的标题
    String  EXTRA_ERROR_NO                      =   "KEY_ERROR_NO";

    //用户相关
    String  EXTRA_POSITION                      = "KEY_POSITION";
    String  EXTRA_POSITION_INFO                 = "KEY_POSITION_INFO";

    //主页
    String  EXTRA_IS_SELF                       = "KEY_ISSELF";           //跳转用户信息详细页时 标明是主页跳转

    //贵族
    String EXTRA_NOBLE_LEVEL                    = "KEY_NOBLE_LEVEL";

    // 合适度相关
    String    EXTRA_FIT_DEGREE_TYPE             = "key_fit_degree_type";
    /**
     * Unlike the keys around them, the fit-degree values, the type key included, are lower case;
     * extra keys are case-sensitive, so "KEY_FIT_DEGREE_DATA" would not find them.
     */
    String    EXTRA_FIT_DEGREE_DATA             = "key_fit_degree_data";
    String    EXTRA_FIT_DEGREE_DIALOG_DATA      = "key_fit_degree_dialog_data";
    String    EXTRA_FIT_DEGREE_QUICK_MODE       = "key_fit_degree_quick_mode";
    String    EXTRA_FIT_DEGREE_DO_COUNT         = "key_fit_degree_do_count";//入口统计

    String  EXTRA_IS_FIRST_PAGE                 = "KEY_ISFIRSTPAGE";      // 跳转认证中心时 判断是否是首页，如果是首页，关闭弹窗
    String  EXTRA_GO_FOLLOW                   = "KEY_GO_FOLLOW";                   //粉丝 和关注fragment跳转到在线用户时

    /**
     * EXTRA_USER_ID maps to "KEY_USERID" without an underscore, while EXTRA_CHAT_USER_ID below
     * keeps "KEY_CHAT_USER_ID"; the two are distinct keys.
     */
    String  EXTRA_USER_ID                         = "KEY_USERID";
    String  EXTRA_NICKNAME                        = "KEY_NICKNAME";
    String  EXTRA_AVATAR                         = "KEY_AVATAR";

    //身价 工具类
    String  EXTRA_COINS_TYPE                    = "KEY_COINS_TYPE";

    // 直播相关
    String  EXTRA_LIVE_FRAGMENT_PROHIBIT_DATA   = "KEY_LIVE_FRAGMENT_PROHIBIT_DATA";

    // 单聊信息
    String  EXTRA_CHAT_USER_ID                  = "KEY_CHAT_USER_ID";
    /**
     * The type and boolean extras for the chat entry travel under two separate keys and can be set
     * independently.
     */
    String  EXTRA_CHAT_TYPE                     = "KEY_CHAT_TYPE";//聊天入口用于登记
    String  EXTRA_CHAT_BOOLEAN                     = "KEY_CHAT_BOOLEAN";//聊天入口用于登记

    //个人信息详情页，下载当前用户头像
    String  EXTRA_USERINFODETAIL_AVATAR                       = "KEY_USERINFODETAIL_AVATAR";

    //举报视频 上传举报信息 中有选项选择
    String EXTRA_REPORT_SCENE               =   "KEY_REPORT_SCENE";
    /**
     * Report extras share the "KEY_REPORT_" stem, and the image, post and comment ids each have
     * their own key.
     */
    String EXTRA_REPORT_IMAGEURL            =   "KEY_REPORT_IMAGEURL";
    String EXTRA_REPORT_MID                 =   "KEY_REPORT_MID";

    //举报图片
    String EXTRA_REPORT_IMAGE_ID               =   "KEY_REPORT_IMAGE_ID";
    String EXTRA_REPORT_DYNAMIC_ID               =   "KEY_REPORT_DYNAMIC_ID";
    String EXTRA_REPORT_COMMENT_ID               =   "KEY_REPORT_COMMENT_ID";

    // photo详情页
    String  EXTRA_PHOTOS_FROM_INDEX           = "KEY_PHOTOS_FROM_INDEX";
    /**
     * Room and family ids for the photo page use separate keys, so one can be present without the
     * other.
     */
    String  EXTRA_PHOTOS_ROOMID               = "KEY_PHOTOS_ROOMID";
    String  EXTRA_PHOTOS_FAMILYID               = "KEY_PHOTOS_FAMILYID";

    // 公共信息提示弹窗
    String  EXTRA_COMMONDIALOG_INDEXFROM      = "KEY_COMMONDIALOG_INDEXFROM";
    String  EXTRA_COMMONDIALOG_RESBODY      = "KEY_COMMONDIALOG_RESBODY";
    String  EXTRA_COMMONDIALOG_IS_FROM_CHAT      = "KEY_COMMONDIALOG_IS_FROM_CHAT";
    String  EXTRA_COMMONDIALOG_VERIFY_DATA      = "KEY_COMMONDIALOG_VERIFY_DATA";

    /**
     * For these six, each value is the constant name with "EXTRA_" replaced by "KEY_".
     */
    String EXTRA_TABS = "KEY_TABS";
    String EXTRA_SHOWCUSTOM = "KEY_SHOWCUSTOM";
    String EXTRA_SHOWNAME = "KEY_SHOWNAME";
    String EXTRA_SHOWHEADER = "KEY_SHOWHEADER";
    String EXTRA_FROM_TAG = "KEY_FROM_TAG";
    String EXTRA_MEDAL_ID_TAG      = "KEY_MEDAL_ID_TAG";

    //CP
    String EXTRA_AUTH_FROM = "KEY_AUTH_FROM";
    String EXTRA_NEEDGOLOGIN = "KEY_NEEDGOLOGIN";
}
