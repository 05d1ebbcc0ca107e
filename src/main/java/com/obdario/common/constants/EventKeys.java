/*
 * Holds the event key strings used for tracking as public static final constants, most of them
 * equal to the lower-case form of their own name.
 */
package com.obdario.common.constants;

/**
 * 埋点 Key 集合
 */
public class EventKeys {

    /**
     * Outcomes of the registration exit dialog; REGISTER_EXIT_DIALOG further down holds the shared
     * stem of both values.
     */
    public static final String  REGISTER_EXIT_DIALOG_FINISH             = "register_exit_dialog_finish";
    public static final String  REGISTER_EXIT_DIALOG_CANCEL             = "register_exit_dialog_cancel";

    /**
     * Recharge page keys share the "recharge_" stem, and the exit keys below extend it to
     * "recharge_exit_", so a prefix match on "recharge_" covers both groups.
     */
    public static final String  RECHARGE_SHOW                           = "recharge_show";//个人中心充值页展示
    public static final String  RECHARGE_CLOSE                          = "recharge_close";//个人中心充值页点击关闭
    public static final String  RECHARGE_MORE                           = "recharge_more";//个人中心充值页点击更多支付方式
    public static final String  RECHARGE_PAY                            = "recharge_pay";//个人中心充值页点击解锁或充值

    public static final String  RECHARGE_EXIT_SHOW                       = "recharge_exit_show";//退出挽留页展示
    public static final String  RECHARGE_EXIT_CLOSE                      = "recharge_exit_close";//退出挽留页点击关闭
    public static final String  RECHARGE_EXIT_PAY                       = "recharge_exit_pay";//退出挽留页点击闪付充

    /**
     * Four steps of publishing a post, from the entry click to the result callback, all under
     * "blog_publish_".
     */
    public static final String  BLOG_PUBLISH_READY                       = "blog_publish_ready";//发布动态入口点击
    public static final String  BLOG_PUBLISH_SHOW                       = "blog_publish_show";//发布动态页展示
    public static final String  BLOG_PUBLISH_SUBMIT                       = "blog_publish_submit";//发布动态页点击发布
    public static final String  BLOG_PUBLISH_RESULT                       = "blog_publish_result";//发布动态结果回调


    /**
     * The only key here that ends with an underscore, so it reads as a stem to be followed by more
     * text rather than a full key.
     */
    public static final String  EVENT_PREFIX                            = "event_";
    public static final String  CONFIG                                  = "config";
    public static final String  U_EVENT                                  = "u_event";
    public static final String  DISCOVER_ITEM_CLICK                                  = "discover_item_click";
    public static final String  CHECK_NETWORK                                  = "check_network";
    /**
     * SL_ and QL_ keys come in pairs with matching suffixes: _all_jh, _tools and _emoji_tab.
     */
    public static final String  SL_ALL_JH                                  = "sl_all_jh";
    public static final String  QL_ALL_JH                                  = "ql_all_jh";
    public static final String  HOME_TOP_CLICK                                  = "home_top_click";
    public static final String  SL_TOOLS                                  = "sl_tools";
    public static final String  QL_TOOLS                                  = "ql_tools";
    public static final String  SL_EMOJI_TAB                                  = "sl_emoji_tab";
    public static final String  QL_EMOJI_TAB                                  = "ql_emoji_tab";
    /**
     * LOVE_CRYSTAL is followed by three lc_ keys for the gift alert, sending and more-gifts
     * actions.
     */
    public static final String  LOVE_CRYSTAL                                  = "love_crystal";
    public static final String  LC_ALERT_GIFT                                  = "lc_alert_gift";
    public static final String  LC_SEND_GIFT                                  = "lc_send_gift";
    public static final String  LC_MORE_GIFT                                  = "lc_more_gift";
    /**
     * Hiding a chat has a click key and a separate confirm key, so the two steps can be told
     * apart.
     */
    public static final String  HIDE_CHAT_CLICK                                  = "hide_chat_click";
    public static final String  HIDE_CHAT_CONFIRM                                  = "hide_chat_confirm";
    /**
     * Both map keys share the "map_click_" stem.
     */
    public static final String  MAP_CLICK_NAVIGATION                                  = "map_click_navigation";
    public static final String  MAP_CLICK_SELECT                                  = "map_click_select";
    /**
     * Registration steps from joining through avatar pick and result to confirmation; together
     * with the two dialog keys at the top, these are every "register_" value in the class.
     */
    public static final String  REGISTER_JOIN                                  = "register_join";
    public static final String  REGISTER_AVATAR                                  = "register_avatar";
    public static final String  REGISTER_AVATAR_SELECT                                  = "register_avatar_select";
    public static final String  REGISTER_AVATAR_RESULT                                  = "register_avatar_result";
    public static final String  REGISTER_CONFIRM                                  = "register_confirm";
    public static final String  REGISTER_EXIT_DIALOG                                  = "register_exit_dialog";

}
