/*
 * Defines the string keys for red-dot markers; the RED_POINT_ entries are built at compile time by
 * concatenating a shared prefix.
 */
package com.obdario.common.constants;

/**
 * 红点 Key 集合
 */
public class RedPointKeys {

    public static final String  MAINTAB_RED_POINT_PREFIX   = "maintab_red_point_";
    public static final String  RED_POINT_PREFIX   = "red_point_";
    /**
     * Each derived key is RED_POINT_PREFIX plus a name, e.g. "red_point_" + "feedback" gives
     * "red_point_feedback", so changing the prefix renames all six.
     */
    public static final String  RED_POINT_FEEDBACK  = RED_POINT_PREFIX+"feedback";
    public static final String  RED_POINT_VERIFY = RED_POINT_PREFIX+"verify";
    public static final String  RED_POINT_NOBILITY = RED_POINT_PREFIX+"nobility";
    public static final String  RED_POINT_SETTINGS = RED_POINT_PREFIX+"settings";
    public static final String  RED_POINT_SHARE = RED_POINT_PREFIX+"share";
    public static final String  RED_POINT_TASK = RED_POINT_PREFIX+"task";
    /**
     * The visitor, blog and dynamic counters and the last two keys carry no prefix.
     */
    public static final String  VISITOR_NEW_COUNT = "visitor_new_count";
    public static final String  VISITOR_NEW_WATCHMAN = "visitor_new_watchman";
    public static final String  VISITOR_NEW_INCOME = "visitor_new_income";
    public static final String  VISITOR_NEW_PAYMENT = "visitor_new_payment";

    public static final String  BLOG_NEW_COUNT = "blog_new_count";
    public static final String  NEW_DYNAMIC_COUNT = "new_dynamic_count";
    public static final String  VISITOR_HEADER = "visitor_header";

    public static final String  SUPER_NAME_RED = "super_name_red";//超级昵称按钮的红点
    public static final String  PROPS_STONE_RED = "props_stone_red";


}
