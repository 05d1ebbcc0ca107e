/*
 * Groups the app's shared string and int constants in nested interfaces, whose fields are
 * implicitly public static final, plus two mutable timestamps.
 */
package com.obdario.common.constants;

/**
 * 公共常量
 */
public class AppConstants {

    /**
     * Holds the string "roomchat_"; ModuleName.MODULE_ROOMCHAT holds the same word without the
     * trailing underscore.
     */
    public static final String ROOMCHAT_PREFIX = "roomchat_";
    /**广播Action相关,比如清除消息  start**/
    public static long LAST_UPDATE_TIME = 0;// 上次消除消息的时间
    /**
     * Unlike the other fields, these two are non-final statics that start at 0 and are shared
     * process-wide, so any writer changes them for every reader.
     */
    public static long LAST_CHECK_TIME = 0;// 上次获取是否清除消息的时间
    /**广播Action相关  end**/


    /**
     * 报告原因
     */
    public interface ReportReason {
        /**
         * Values are Chinese display labels, so any comparison against them must match the text
         * exactly.
         */
        String  REASON_MALICIOUS_HARASSMENT = "恶意骚扰";
        String  REASON_PORNOGRAPHY = "色情低俗";
        String  REASON_GENDER_MISMATCH = "性别不符";
        String  REASON_ADVERTISING = "广告";
        String  REASON_FRAUD = "诈骗欺诈";
        String  REASON_CONTENT_VIOLATION = "内容违规";
        String  REASON_POLITICAL = "政治敏感";
        String  REASON_OTHER = "其他";
    }

    /**
     * 业务模块名称
     */
    public interface ModuleName {
        /**
         * Module names are lowercase snake_case strings; several share a value with PageName or
         * ShareSource entries, e.g. "live", "user" and "blog".
         */
        String  MODULE_USER = "user";
        String  MODULE_ALBUM = "album";
        String  MODULE_AVATAR = "avatar";
        String  MODULE_BLOG = "blog";
        String  MODULE_BLOG_COMMENT = "blog_comment";
        String  MODULE_CHAT_VIDEO = "chat_video";
        String  MODULE_ROOMCHAT = "roomchat";
        String  MODULE_CHAT = "chat";
        String  MODULE_FAMILY = "family";
        String  MODULE_LIVE = "live";
        String  MODULE_USER_BLOG = "user_blog";
        String  MODULE_MSG_CHAT = "msg_chat";
        String  MODULE_MSG_FAMILY = "msg_family";
        String  MODULE_MSG_HALL = "msg_hall";

        String MODULE_LOVE_HISTORY_COMMENT = "love_history_comment";
        String MODULE_INTRODUCE_DETAIL = "introduce_detail";
        String MODULE_MARRIAGE_DETAIL = "marriage_detail";
        String MODULE_ROOMCHAT_EXPRESS = "roomchat_express";
        String MODULE_CHAT_EXPRESS = "chat_express";
        String MODULE_CP_COVER = "cp_cover";
        String MODULE_CP_DAILY = "cp_daily";

    }

    /**
     * 页面名称
     */
    public interface PageName {
        String  PAGE_LIVE = "live";
        String  PAGE_USER = "user";
        String  PAGE_TAG = "tag";
        String PAGE_VERIFY_CENTER = "verifycenter";
        String  PAGE_CHANGE_MOBILE = "change_mobile";
    }

    /**
     * 状态值
     */
    public interface StatusValue {
        /**
         * Status is kept as the strings "1" and "0", whereas FlagValue uses the ints 1 and 0, so
         * the two cannot be compared directly.
         */
        String  STATUS_ENABLED = "1";
        String  STATUS_DISABLED = "0";
    }

    /**
     * 分享来源
     */
    public interface ShareSource {
        String  SHARE_YINYUAN = "yinyuan";
        String  SHARE_BLOG = "blog";
        String  SHARE_LIVE = "live";
        String  SHARE_MESSAGE = "message";
        String  SHARE_MY = "my";
        String  SHARE_FRIEND = "friend";
    }

    public interface FlagValue{
        int     FLAG_TRUE = 1;
        int     FLAG_FALSE = 0;

    }

    /**
     * 来源类型
     */
    public interface SourceType {
        /**
         * SourceType reuses the same strings as ShareSource.SHARE_YINYUAN and SHARE_MY.
         */
        String  SOURCE_YINYUAN = "yinyuan";
        String  SOURCE_MY = "my";
    }

    public interface EnumCode {
        /**
         * Each constant's value equals the number in its name, 0 through 7.
         */
        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
    }
}
