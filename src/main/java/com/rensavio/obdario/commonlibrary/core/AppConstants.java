/*
 * Holds the app's fixed values in one class: numeric limits and timings, storage paths, socket
 * ports, fallback JSON payloads, and many nested interfaces of string or int codes used as page
 * names, asset names, preference keys and server codes. Nothing here has behaviour; callers read
 * the fields directly. Most fields are compile-time constants, which javac copies into every class
 * that reads them, so a change here reaches a caller only once that caller is recompiled. The
 * exceptions are the paths built from UserSession and the HelpUrls built from CommonUtils. These
 * are computed once, when their holder is first initialized, so those helpers must be ready by
 * then.
 */
package com.rensavio.obdario.commonlibrary.core;

import com.rensavio.obdario.commonlibrary.utils.CommonUtils;

/**
 * Only static members are declared, so the class works as a namespace. ONE_DAY_MS is 24 × 60 × 60
 * × 1000 = 86,400,000 milliseconds. It is a long, so multiplying it by a day count does not
 * overflow. As an int, 25 days would already overflow: 25 × 86,400,000 = 2,160,000,000, which is
 * above 2,147,483,647.
 */
public final class AppConstants {
    // region 常量区
    public static final long ONE_DAY_MS = 86_400_000L;
    /**
     * Default page size of 20. COUNT_LIMIT_20 below holds the same number but is a separate
     * constant, so changing one leaves the other unchanged.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Larger page size of 50, two and a half times PAGE_SIZE. Like every primitive constant here,
     * it is inlined into the classes that read it when they are compiled.
     */
    public static final int LARGE_PAGE_SIZE = 50;
    /**
     * Holds the scheme together with its "://" separator, so it can be put straight in front of a
     * host. HTTP_SCHEME below holds only the bare name, so the two are not interchangeable in
     * concatenation.
     */
    public static final String HTTPS_SCHEME = "https://";
    /**
     * Bare scheme name with no separator. A startsWith test against this value is also true for
     * any text that begins with "https".
     */
    public static final String HTTP_SCHEME = "http";
    /**
     * Four socket ports follow, each a plain int inside the valid port range 0–65535. None is
     * derived from another, so each must be edited on its own.
     */
    public static final int SOCKET_PORT_PRIMARY = 9911;
    public static final int SOCKET_PORT_SECONDARY = 9912;
    public static final int SOCKET_PORT_BACKUP = 9922;
    public static final int SOCKET_PORT_ALT = 9923;
    /**
     * Not a compile-time constant. It is evaluated once, during class initialization, by calling
     * UserSession.getInstance().getFilesDirPath(). The first read of any non-constant field of
     * this class triggers that call, so UserSession must be able to answer by then. If the call
     * throws, class initialization fails: the first reader gets ExceptionInInitializerError and
     * later readers get NoClassDefFoundError. If it returns null, string concatenation turns the
     * derived paths into text that starts with "null".
     */
    public static final String APP_ROOT_DIR = UserSession.getInstance().getFilesDirPath();
    // Not final: these directories can be reassigned at runtime
    public static String DYNAMIC_DIR = APP_ROOT_DIR + "/dynampic";
    /**
     * Built once from APP_ROOT_DIR during class initialization. Reassigning this field, or
     * DYNAMIC_DIR, later changes only that field; nothing in this class recomputes from it.
     */
    public static String AUTHENTICITY_DIR = APP_ROOT_DIR + "/authenticity";
    /**
     * Built from APP_ROOT_DIR directly, not from DYNAMIC_DIR. Being final, it keeps pointing at
     * the images subfolder of the initial "dynampic" folder even after DYNAMIC_DIR is reassigned.
     */
    public static final String DYNAMIC_IMAGE_DIR = APP_ROOT_DIR + "/dynampic/images";
    /**
     * Sibling of DYNAMIC_IMAGE_DIR under the same initial "dynampic" folder. It is also final and
     * independent of later changes to DYNAMIC_DIR.
     */
    public static final String DYNAMIC_VIDEO_DIR = APP_ROOT_DIR + "/dynampic/video";
    /**
     * Charset name, suitable for Charset.forName or String.getBytes(String). Those calls throw
     * when the runtime does not support the named charset, so callers that pass it need to handle
     * that failure.
     */
    public static final String CHARSET_GB18030 = "GB18030";
    /**
     * 1,500 ms, that is 1.5 seconds, or 500 ms shorter than INTERVAL_DEFAULT_MS.
     */
    public static final long INTERVAL_SHORT_MS = 1500L;
    /**
     * 2,000 ms interval. TIMEOUT_DEFAULT_MS below has the same value but is a separate constant,
     * so the interval and the timeout can be tuned independently.
     */
    public static final long INTERVAL_DEFAULT_MS = 2000L;
    public static final long TIMEOUT_DEFAULT_MS = 2000L;
    /**
     * General upper bound of 100 items; COUNT_LIMIT_200 below is twice this value.
     */
    public static final int DEFAULT_LIMIT = 100;
    /**
     * String key. As with every String constant here, match it with equals: equal text that comes
     * from another source is not guaranteed to be the same object, so == can fail.
     */
    public static final String SELECT_USER_INFO = "select_user_info";
    /**
     * Absolute remote address of a single .svga file, with scheme and host included. Unlike the
     * relative paths in SvgaAssetNames, it needs no base path to resolve.
     */
    public static final String STONE_SVGA_URL = "https://img1.cdn-assets.example/vhuaboss/images/stone/stone1.svga";
    /**
     * The COUNT_LIMIT_ names state their own values. Changing a value without renaming the
     * constant leaves a misleading name, so a different limit is better added as a new constant.
     */
    public static final int COUNT_LIMIT_20 = 20;
    public static final int COUNT_LIMIT_5 = 5;
    public static final int COUNT_LIMIT_6 = 6;
    public static final int COUNT_LIMIT_200 = 200;
    /**
     * Type codes from "-1" to "6" are strings, not ints. Compare them with equals, and parse them
     * with Integer.parseInt before any arithmetic or range check.
     */
    public static final String TYPE_NEGATIVE_ONE = "-1";
    public static final String TYPE_ZERO = "0";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";
    public static final String TYPE_FOUR = "4";
    public static final String TYPE_FIVE = "5";
    public static final String TYPE_SIX = "6";
    /**
     * Fallback JSON array of five entries, each an object with gift_info, dialog and msg_info
     * sections. Every value, numbers included, is a quoted string, so a parser must read fields
     * such as id, price or friendly as text and convert them. The "\\/" pairs in the Java source
     * become "\/" in the string, which JSON parsers read as "/". The desc text holds a {friendly}
     * placeholder while friendly itself is "0.1"; nothing here fills the placeholder in.
     */
    public static final String DEFAULT_ACCOST_GIFT_LIST_JSON = "["
            + "{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.gift-cdn.example\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},"
            + "{\"gift_info\":{\"id\":\"200\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.gift-cdn.example\\/vhuaboss\\/product\\/201508\\/1439983124花千古糖宝.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"花千骨糖宝\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},"
            + "{\"gift_info\":{\"id\":\"1749\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.gift-cdn.example\\/vhuaboss\\/product\\/201709\\/15054606484-4.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"好美哦\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},"
            + "{\"gift_info\":{\"id\":\"2291\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.gift-cdn.example\\/vhuaboss\\/product\\/201805\\/1526525024gift_yzz.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"椰汁\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},"
            + "{\"gift_info\":{\"id\":\"2345\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.gift-cdn.example\\/vhuaboss\\/product\\/201806\\/15284376753.27-1.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"真爱玫瑰\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}"
            + "]";
    /**
     * Single-gift fallback whose text equals the first element of DEFAULT_ACCOST_GIFT_LIST_JSON
     * (gift id 194). The two are separate literals, so an edit to one is not carried over to the
     * other.
     */
    public static final String DEFAULT_ACCOST_GIFT_JSON = "{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.gift-cdn.example\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}";
    /**
     * Fallback JSON array of four navigation entries, each with icon, text, type and tag keys.
     * Every tag is a custom-scheme URI, and one of them carries a query of two parameters joined
     * by "&". As in the gift payloads, "\\/" in the source becomes an escaped slash in the JSON.
     */
    public static final String DEFAULT_ME_CENTER_NAV_JSON = "["
            + "{\"icon\":\"http:\\/\\/img1.cdn-assets.example\\/vhuaboss\\/icon\\/my_cp_icon1.png\",\"text\":\"CP\",\"type\":\"CP\",\"tag\":\"mosheng:\\/\\/cp_entrance?comefrom=my\"},"
            + "{\"icon\":\"http:\\/\\/img1.cdn-assets.example\\/vhuaboss\\/icon\\/my_guard_icon1.png\",\"text\":\"守护\",\"type\":\"watchman\",\"tag\":\"mosheng:\\/\\/watchman\"},"
            + "{\"icon\":\"http:\\/\\/img1.cdn-assets.example\\/vhuaboss\\/icon\\/my_integral_icon1.png\",\"text\":\"积分\",\"type\":\"income\",\"tag\":\"mosheng:\\/\\/mall_list?title=积分商城&default=goods\"},"
            + "{\"icon\":\"http:\\/\\/img1.cdn-assets.example\\/vhuaboss\\/icon\\/my_recharge_icon1.png\",\"text\":\"充值\",\"type\":\"payment\",\"tag\":\"mosheng:\\/\\/payment\"}"
            + "]";
    /**
     * Flat JSON object of nine switches whose values are the strings "0" or "1", with four set to
     * "1". They are not JSON numbers or booleans, so they match the int values of ToggleStates
     * only after parsing.
     */
    public static final String DEFAULT_DISPLAY_SWITCH_JSON = "{\"family\":\"0\",\"tuhao\":\"0\",\"charm\":\"0\",\"xingguang\":\"0\",\"mingren\":\"0\",\"nobility\":\"1\",\"red_nobility_level\":\"1\",\"accost\":\"1\",\"nickname_red\":\"1\"}";

    /**
     * Interface members are implicitly public, static and final, so none of these fields needs
     * modifiers. Some values recur in other groups; for example, "live" and "gift_wall" also
     * appear in H5PageNames. A string on its own therefore does not tell which group it came from.
     */
    public interface PageNameKeys {
        String LOVE_HOME_PAGE = "lovehome";
        String INTIMATE_IMPRINT_PAGE = "intimate_imprint";
        String LIVE_PAGE = "live";
        String CHATROOM_PAGE = "chatroom";
        String CP_PAGE = "cp";
        String VIDEO_PAGE = "video";
        /**
         * Same text as ProfileDataKeys.USER_INFO_DATA, so a lookup by value cannot tell the page
         * name from the data key.
         */
        String USER_INFO_PAGE = "userinfo";
        String GIFT_WALL_PAGE = "gift_wall";
        String GUARD_LIST_PAGE = "guard_list";
        String GUARD_DETAILS_PAGE = "guard_details";
    }

    /**
     * NEAR_LIST_TAB has the same text as H5PageNames.NEAR_LIST_H5.
     */
    public interface ListSourceNames {
        String NEAR_LIST_TAB = "nearlist";
        String MSG_LIST_TAB = "msglist";
        String CMD_TAB = "cmd";
    }

    /**
     * Plain page identifiers, not URLs. BLOG_H5 equals ProfileTabNames.BLOG_TAB and
     * ProfileSectionKeys.BLOG, and ROOM_H5 equals ShareChannelNames.ROOM_SHARE.
     */
    public interface H5PageNames {
        String NEAR_LIST_H5 = "nearlist";
        String BLOG_H5 = "blog";
        String STORY_H5 = "story";
        String LIVE_H5 = "live";
        String ROOM_H5 = "room";
        String MESSAGE_H5 = "message";
        String MY_VISITOR_H5 = "my_visitor";
        String XMS_8000_H5 = "xms_8000";
        String LIKE_LIST_H5 = "likelist";
        String AIRDROP_DETAIL_H5 = "airdrop_detail";
        String GIFT_WALL_H5 = "gift_wall";
        String BOOM_LIST_H5 = "boomlist";
        String RECHARGE_H5 = "recharge";
    }

    /**
     * "1" and "2" as strings, the same text as TYPE_ONE and TYPE_TWO but declared separately, so
     * changing one set does not change the other.
     */
    public interface StatusTypes {
        String STATUS_ONE = "1";
        String STATUS_TWO = "2";
    }

    /**
     * Asset names carry no file extension. Entries ending in an underscore are prefixes that need
     * a suffix appended; the rest are complete names.
     */
    public interface AnimationAssetNames {
        String AIRSHIP_SMALL_FULFIL = "airship_small_fulfil";
        String LIGHT_MEDAL_SHINES = "light_medal_shines";
        String LIGHT_MEDAL_BURST = "light_medal_burst";
        String LIGHT_MEDAL_TITLE = "light_medal_title";
        String STONE_BUTTON = "stone_button";
        String STONE_WATER = "stone_water";
        String STONE_AURORA = "stone_aurora";
        String AD_TV_BG = "ad_tv_bg";
        String AD_TV_TOP_CURVE = "ad_tv_top_curve";
        String AD_TV_TOP_HEART = "ad_tv_top_heart";
        String AD_TV_TOP_STAR = "ad_tv_top_star";
        String AD_TV_TOP_TITLE = "ad_tv_top_title";
        String BATCH_ACCOST = "batch_accost";
        String CP_FIRST_BG = "cp_first_bg";
        String CP_FIRST_BG2 = "cp_first_bg2";
        String CP_FIRST_HEART1 = "cp_first_heart1";
        String CP_FIRST_HEART2 = "cp_first_heart2";
        String CP_FIRST_TITLE = "cp_first_title";
        String CP_FIRST_CARE = "cp_first_care";
        String CP_FIRST_BUTTON = "cp_first_button";
        /**
         * One of three prefixes in this group. Concatenation with an int works directly:
         * "cp_level_" + 3 gives "cp_level_3".
         */
        String CP_LEVEL_PREFIX = "cp_level_";
        String OPEN_SCREEN = "open_screen";
        String PK_SELF = "pk_self";
        String PK_OTHER_SIDE = "pk_other_side";
        String PK_TEXT = "pk_text";
        String PK_LIGHTNING = "pk_lightning";
        String LUCKY_CAMERA = "lucky_camera";
        String SP_STAR = "sp_star";
        String CHAT_BALL = "chat_ball";
        String GUARD_WING_ANIMATION = "guard_wing_animation";
        String CHAT_INTIMACY = "chat_intimacy";
        /**
         * NOBLE_LEVEL_PREFIX is not the start of NOBLE_ENTRANCE_LEVEL_PREFIX, so a startsWith test
         * on one never matches names built from the other.
         */
        String NOBLE_LEVEL_PREFIX = "noble_level_";
        String NOBLE_ENTRANCE_LEVEL_PREFIX = "noble_entrance_level_";
        String ANGEL_LABEL_LEVEL = "angel_label_level";
        String SHOUHU = "shouhu";
        String RING_GET = "ring_get";
        String REAL_VERIFY = "real_verify";
        String VOICE_VERIFY = "voice_verify";
        String BOOM_LIGHT = "boom_light";
        String MEDAL_LIGHT_LEFT = "medal_light_left";
        String MEDAL_LIGHT_RIGHT = "medal_light_right";
        String MEDAL_TITLE_BG_LIGHT = "medal_title_bg_light";
        String MEDAL_TITLE_SVGA_CIRCULAR = "medal_title_svga_circular";
        String MEDAL_ENERGY = "medal_energy";
        String MEDAL_FRAME_SVGA = "medal_frame_svga";
        String FIT_DEGREE_HEART = "fit_degree_heart";
        String FIT_DEGREE_SHENGLUE = "fit_degree_shenglue";
        String FIT_DEGREE_BEST_CIRCLE = "fit_degree_best_circle";
        String YINGZHENG_CARD = "yingzheng_card";
        String YINGZHENG_BIG = "yingzheng_big";
        String CRYSTAL_FLOWER = "crystal_flower";
        String AIRSHIP_COMEIN = "airship_comein";
        String AIRSHIP_SMALL_FLY = "airship_small_fly";
        String AIRSHIP_SMALL_LIGHT = "airship_small_light";
    }

    /**
     * Int flags, 0 for off and 1 for on. They differ in type from the "0" and "1" strings in
     * DEFAULT_DISPLAY_SWITCH_JSON, so compare only after converting one side.
     */
    public interface ToggleStates {
        int STATE_OFF = 0;
        int STATE_ON = 1;
    }

    /**
     * Relative paths to .svga files, some inside a subfolder. The base they are resolved against
     * must keep that folder part; for example, START_SVGA resolves to <base>/start/start.svga.
     */
    public interface SvgaAssetNames {
        String EMPTY_A = "";
        String EMPTY_B = "";
        String STAR_WISH_BUTTON_SVGA = "starwish/button_strar_lan_zhufu.svga";
        String STAR_WISH_BG_SVGA = "starwish/xinyuandeng_bg.svga";
        String SOUND_LOADING_SVGA = "sound_loading.svga";
        String SOUND_LOADING_BLACK_SVGA = "sound_loading_black.svga";
        String HOME_VOICE_BEAT_SVGA = "home_voice_beat.svga";
        String CHAT_VOICE_BEAT_SVGA = "chat_voice_beat.svga";
        String MEANS_ICON_SVGA = "means_icon.svga";
        String MEANS_ICON_NV_SVGA = "means_icon_nv.svga";
        String CHAT_TEXT_READ_SVGA = "chat_text_read.svga";
        String EMPTY_C = "";
        String START_SVGA = "start/start.svga";
    }

    /**
     * Mixes a duration with string codes. LONG_WAIT_MS is 10,000 ms, ten seconds, which is five
     * times TIMEOUT_DEFAULT_MS. The codes are strings, so a numeric code from a response must be
     * turned into text, or these parsed, before comparing.
     */
    public interface ResultCodes {
        long LONG_WAIT_MS = 10_000L;
        String SERVER_ERROR_8000 = "8000";
        String SERVER_ERROR_9000 = "9000";
        String SERVER_ERROR_9002 = "9002";
    }

    /**
     * Int constants 0, 1 and 2. As constant expressions they can serve as switch case labels. They
     * share their numbers with RoomModeNames.ROOM_MODE_*, but the compiler does not link the two
     * groups.
     */
    public interface ModeCodes {
        int MODE_NONE = 0;
        int MODE_SINGLE = 1;
        int MODE_MULTI = 2;
    }

    /**
     * Fully qualified class names held as text for lookup by name. The compiler does not check
     * them, so moving or renaming one of these classes breaks the lookup only at run time, for
     * example as a ClassNotFoundException from Class.forName.
     */
    public interface ActivityClassNames {
        String EXPRESS_MANAGER_ACTIVITY = "com.obdario.express.activity.ExpressManagerActivity";
        String CHATROOM_CHAT_ACTIVITY = "com.obdario.chatroom.activity.ChatRoomChatActivity";
        String NEW_CHAT_ACTIVITY = "com.obdario.chat.activity.NewChatActivity";
        String CHAT_BACKGROUND_ACTIVITY = "com.obdario.chat.activity.ChatSettingBackgroundActivity";
    }

    /**
     * FAMILY_SHARE has the same text as StoryTypeNames.FAMILY_TYPE and ProfileSectionKeys.FAMILY,
     * and CHAT_SHARE the same as RoomModeNames.CHAT.
     */
    public interface ShareChannelNames {
        String LIVE_SHARE = "live";
        String ROOM_SHARE = "room";
        String CHAT_SHARE = "chat";
        String FAMILY_SHARE = "family";
    }

    /**
     * STORY_TYPE equals H5PageNames.STORY_H5.
     */
    public interface StoryTypeNames {
        String STORY_TYPE = "story";
        String FAMILY_TYPE = "family";
    }

    /**
     * Two values are ASCII words and two are Chinese text. String.equals compares them character
     * by character without normalization, so the Chinese entries match only the exact same
     * characters.
     */
    public interface ProfileTabNames {
        String INFO_TAB = "info";
        String DATA_TAB = "资料";
        String BLOG_TAB = "blog";
        String DYNAMIC_TAB = "动态";
    }

    /**
     * Lowercase channel identifiers. equals is case-sensitive, so an upper-case variant from
     * elsewhere will not match unless it is lowercased first.
     */
    public interface PayChannelNames {
        String ALIPAY = "alipay";
        String WXPAY = "wxpay";
    }

    /**
     * A five-digit code kept as a string, separate from the four-digit codes in ResultCodes.
     */
    public interface ServerErrorCodes {
        String ERROR_CODE_90017 = "90017";
    }

    public interface NewsListKeys {
        String NEWS_LIST = "news_list";
    }

    /**
     * Every prefix ends with an underscore, so a key is formed by plain concatenation: GIFT_PREFIX
     * + "list" gives "gift_list". COMMON_PREFIX is identical to SharedPrefKeys.COMMON_ and is the
     * leading part of most SharedPrefKeys values.
     */
    public interface SharedPrefPrefixes {
        String FAMILY_PREFIX = "family_";
        String NEARBY_PREFIX = "nearby_";
        String CHAT_PREFIX = "chat_";
        String DYNAMIC_PREFIX = "dynamic_";
        String COMMON_PREFIX = "common_";
        String AD_PREFIX = "ad_";
        String WEB_PREFIX = "web_";
        String GIFT_PREFIX = "gift_";
        String PAY_PREFIX = "pay_";
        String MARRIAGE_PREFIX = "marriage_";
        String STAR_WISH_PREFIX = "star_wish_";
        String CP_PREFIX = "cp_";
        String LIVE_PREFIX = "live_";
        String FRIEND_PREFIX = "friend_";
    }

    public interface HelpUrls {
        String HUAWEI_TIPS_URL = "https://m." + CommonUtils.getWebsiteUrl() + "/help/new_tips/huawei";
        String OPPO_TIPS_URL = "https://m." + CommonUtils.getWebsiteUrl() + "/help/new_tips/oppo";
        String VIVO_TIPS_URL = "https://m." + CommonUtils.getWebsiteUrl() + "/help/new_tips/vivo";
        String MEITU_TIPS_URL = "https://m." + CommonUtils.getWebsiteUrl() + "/help/new_tips/meitu";
        String XIAOMI_TIPS_URL = "https://m." + CommonUtils.getWebsiteUrl() + "/help/new_tips/xiaomi";
        String MEIZU_TIPS_URL = "https://m." + CommonUtils.getWebsiteUrl() + "/help/new_tips/meizu";
        String UNIVERSAL_TIPS_URL = "https://m." + CommonUtils.getWebsiteUrl() + "/help/new_tips/universal_models";
        String APPEAL_URL = "https://m." + CommonUtils.getWebsiteUrl() + "/activity/2021/appeal/index.php";
        /**
         * Unlike the other entries, this one uses plain http and ends with a slash. A caller that
         * appends a path should not begin that path with another slash.
         */
        String AD_AUTHEN_URL = "http://m." + CommonUtils.getWebsiteUrl() + "/help/ad_authen/";
    }

    /**
     * MEDAL_DATA and BASIC_INFO_DATA have the same text as ProfileSectionKeys.MEDAL and
     * BASIC_INFO, and USER_INFO_DATA equals PageNameKeys.USER_INFO_PAGE.
     */
    public interface ProfileDataKeys {
        String MEDAL_DATA = "medal";
        String USER_INFO_DATA = "userinfo";
        String CERTIFICATION_INFO = "certification_info";
        String CERTIFICATION_DETAILS = "certification_details_info";
        String GIFT_WALL_LIST = "giftwall_giftlist";
        String MEDAL_LIST = "medal_list";
        String BASIC_INFO_DATA = "basic_info";
        String SLOGAN_IMAGE = "slogan_image";
        String SLOGAN_SVGA_IMAGE = "slogan_svga_image";
        String FIT_DEGREE = "fit_degree";
        String FIT_DEGREE_RESULT = "fit_degree_result";
        String BE_LIGHT_DATA = "be_light_data";
        String INTRODUCE_DATA = "introduce_data";
        String SIGN_DATA = "sign_data";
    }

    /**
     * SUPER_NUMBER_WITH is the start of SUPER_NUMBER_WITHOUT, so a startsWith test against the
     * first also matches the second; equals keeps the two apart.
     */
    public interface ProfileSectionKeys {
        String MEDAL = "medal";
        String LIVE = "live";
        String ALBUM = "album";
        String BASIC_INFO = "basic_info";
        String INTRODUCE = "introduce";
        String BLOG = "blog";
        String SIGN_TEXT = "signtext";
        String HEHUN = "hehun";
        String AUTH = "auth";
        String FAMILY = "family";
        String NOBLE = "noble";
        String EXT_TAGS = "ext_tags";
        String GIFT = "gift";
        String CAR = "car";
        String RING = "ring";
        String SLOGAN = "slogan";
        String SUPER_NUMBER_WITH = "super_number_with";
        String SUPER_NUMBER_WITHOUT = "super_number_without";
        String AVATAR_FRAME = "avatar_frame";
    }

    /**
     * Mixes String names and int codes in one interface. The ints ROOM_MODE_ZERO to ROOM_MODE_TWO
     * are 0, 1 and 2, the same numbers as ModeCodes but separate constants.
     */
    public interface RoomModeNames {
        String MY_FAMILY = "myfamily";
        int ROOM_MODE_ZERO = 0;
        String CHAT = "chat";
        String HALL = "hall";
        String MY_HALL = "myhall";
        int ROOM_MODE_ONE = 1;
        String MY_ROOM = "myroom";
        int ROOM_MODE_TWO = 2;
        String VISIT_FAMILY = "visitfamily";
    }

    /**
     * Eighteen consecutive ids, "1" to "18", as strings. String order differs from numeric order:
     * "10".compareTo("2") is negative, so sort by the parsed value when order matters. ITEM_1 to
     * ITEM_6 have the same text as TYPE_ONE to TYPE_SIX.
     */
    public interface ItemIdCodes {
        String ITEM_1 = "1";
        String ITEM_2 = "2";
        String ITEM_3 = "3";
        String ITEM_4 = "4";
        String ITEM_5 = "5";
        String ITEM_6 = "6";
        String ITEM_7 = "7";
        String ITEM_8 = "8";
        String ITEM_9 = "9";
        String ITEM_10 = "10";
        String ITEM_11 = "11";
        String ITEM_12 = "12";
        String ITEM_13 = "13";
        String ITEM_14 = "14";
        String ITEM_15 = "15";
        String ITEM_16 = "16";
        String ITEM_17 = "17";
        String ITEM_18 = "18";
    }

    /**
     * AV_CALL is the start of AV_CALL_TIME, so a prefix scan for one also finds the other.
     * DiagnosticTypes also declares an AV_CALL with different text; with both interfaces
     * statically imported, the bare name is ambiguous and will not compile.
     */
    public interface CallSettingKeys {
        String AV_CALL = "av_call";
        String AV_CALL_TIME = "av_call_time";
    }

    /**
     * Whole-string switch names. The three emoji variants differ in their middle part, so none of
     * them starts with another's value.
     */
    public interface FunctionSwitchNames {
        String FUNC_SHANMENG = "fuction_shanmeng";
        String FUNC_EMOJI = "fuction_rensavio_emoji";
        String FUNC_EMOJI_2D = "fuction_rensavio_2d_emoji";
        String FUNC_EMOJI_3D = "fuction_rensavio_3d_emoji";
        String FUNC_SEARCH_EMOJI = "search_fuction_emoji";
        String FUNC_MS = "fuction_ms";
    }

    /**
     * MARRIAGE_TYPE is the start of MARRIAGE_TYPE_NOT_RED, and SharedPrefPrefixes.MARRIAGE_PREFIX
     * is the start of both, so prefix matching on these finds more than one key.
     */
    public interface MarriageTypeKeys {
        String MARRIAGE_TYPE = "marriage_type";
        String STAR_WISH_TYPE = "star_wish_type";
        String MARRIAGE_TYPE_NOT_RED = "marriage_type_not_red";
    }

    /**
     * REGISTER_HOST is a bare host name with no scheme or path, so HTTPS_SCHEME, which already
     * ends in "://", must go in front of it to form an address.
     */
    public interface RegisterRoutes {
        String REGISTER_PAGE = "register";
        String REGISTER_HOST = "m.signup-site.example";
    }

    /**
     * Names without a file extension; any extension or folder must be added where they are used.
     */
    public interface ConfigFileNames {
        String EMOJI_SERVER_CONFIG = "emoji_server_config";
        String SETTING_CONFIG = "setting_config";
    }

    /**
     * The constant names and their values differ in form; for example, LIVE_MIC_LOC holds
     * "live_mic". When tracing stored data, search by value rather than by constant name.
     */
    public interface SettingKeys {
        String LIVE_MIC_LOC = "live_mic";
        String TASK_LOC = "task_loc";
        String MAIN_LOC = "main_loc";
        String BEAUTY_SETTING = "beauty_setting";
    }

    /**
     * Bare sound names without a file extension.
     */
    public interface SoundAssetNames {
        String LIGHT_SOUND = "light";
        String FIREWORKS_SOUND = "fireworks";
        String MATCH_BG_SOUND = "match_bg_voice";
        String MATCH_TIPS_SOUND = "match_tips_voice";
        String CALL_RING_SOUND = "call_ring_music";
    }

    /**
     * Chinese text labels matched as exact strings. DiagnosticTypes.AV_CALL is unrelated to
     * CallSettingKeys.AV_CALL despite the shared name.
     */
    public interface DiagnosticTypes {
        String CLEAR_CACHE = "清除缓存";
        String AUTH_ERROR = "认证异常";
        String NORMAL_CRASH = "普通崩溃";
        String IM_LOG = "IM日志";
        String LOG = "日志";
        String APP_JANK = "应用卡顿";
        String NETWORK_DIAGNOSIS = "网络诊断";
        String AV_CALL = "音视频通话";
        String OPTIMIZATION = "优化相关";
    }

    /**
     * "2", "3" and "4" share text with TYPE_TWO to TYPE_FOUR but are separate constants; this
     * group defines no other code.
     */
    public interface ChatSourceTypes {
        String CODE_TWO = "2";
        String CODE_THREE = "3";
        String CODE_FOUR = "4";
    }

    /**
     * Keys ending in an underscore are prefixes to which a suffix is appended:
     * COMMON_KEY_CP_ENTER_ + "42" gives "common_KEY_CP_ENTER_42". Case is mixed between
     * "common_key_" and "common_KEY_", and keys are case-sensitive, so the exact value must be
     * reused. Two keys that differ only in case are distinct entries.
     */
    public interface SharedPrefKeys {
        String COMMON_KEY_IICALL_SERVICE = "common_key_iicall_service";
        String KEY_AD_FAMILY_CACHE = "KEY_AD_FAMILY_CACHE";
        String COMMON_KEY_NEAR_TOP_SCROLL_TYPE = "common_KEY_NEAR_TOP_SCROLL_TYPE";
        String COMMON_KEY_READ_USER_POLICY = "common_KEY_READ_USER_POLICY";
        String COMMON_KEY_LAST_CHECK_TODAY_ = "common_KEY_LAST_CHECK_TODAY_";
        String COMMON_KEY_CLICK_ACCOST_TIMESTAMP_ = "common_key_click_accost_timestamp_";
        String COMMON_KEY_BOOM_LIGHT_ANIM_BG = "common_KEY_BOOM_LIGHT_ANIM_BG";
        String COMMON_KEY_USERNAME_LENGTH = "common_KEY_USERNAME_LENGTH";
        String COMMON_KEY_NEWEST_PRIVACY_POLICY = "common_KEY_NEWEST_PRIVACY_POLICY";
        String COMMON_KEY_TITLE_FEEDBACK = "common_key_title_feedback";
        String COMMON_KEY_SHOW_BLOG_MESSAGE_NOTIPS_TYPE2_ = "common_key_show_blog_message_notips_type2_";
        String KEY_SHOW_NEAR_LOCATION_DIALOG = "KEY_SHOW_NEAR_LOCATION_DIALOG";
        String KEY_SELF_INTRODUCE_DEFAULT_SELECT_ = "KEY_SELF_INTRODUCE_DEFAULT_SELECT_";
        String COMMON_KEY_STAR_WISH_LOCATION = "common_KEY_STAR_WISH_LOCATION";
        String KEY_S_C = "KEY_S_C";
        String COMMON_KEY_QUICK_MESSAGE = "common_KEY_QUICK_MESSAGE";
        String COMMON_KEY_QUICK_MSG_GUIDE_ = "common_key_quick_msg_guide_";
        String COMMON_KEY_LOCATION_OPEN_CLOSE = "common_key_location_open_close";
        String COMMON_KEY_LIVE_NOTICE_NEW_ = "common_key_live_notice_new_";
        String COMMON_KEY_SHOW_VOICE_VIDEO_SET = "common_key_show_voice_video_set";
        String COMMON_KEY_AVATAR_FRAME_PREFIX = "common_KEY_AVATAR_FRAME_PREFIX";
        String COMMON_KEY_LOVE_STORY_KEY = "common_KEY_LOVE_STORY_KEY";
        String COMMON_KEY_MESSAGE_KEYWORD_CONFIG = "common_KEY_MESSAGE_KEYWORD_CONFIG";
        String COMMON_KEY_SEARCH_NEW_FIRST_POINT = "common_key_search_new_first_point";
        String KEY_CAMERA_VIDEO_MIN_TIME = "KEY_CAMERA_VIDEO_MIN_TIME";
        String COMMON_KEY_NUMBER_SCROLL_TEXT_ = "common_KEY_NUMBER_SCROLL_TEXT_";
        String COMMON_KEY_APP_XP_ENABLE = "common_KEY_APP_XP_ENABLE";
        String COMMON_KEY_INTIMACY_MUSIC_PLAY = "common_KEY_INTIMACY_MUSIC_PLAY";
        String COMMON_KEY_CHAT_RED_POINT_IS_CLICK = "common_KEY_CHAT_RED_POINT_IS_CLICK";
        String KEY_MARRIAGE_ = "KEY_MARRIAGE_";
        String COMMON_KEY_CHAT_TIPS_TEXT = "common_KEY_CHAT_TIPS_TEXT";
        String KEY_SELECT_VIDEO_SHOW_CAMERA = "KEY_SELECT_VIDEO_SHOW_CAMERA";
        String COMMON_KEY_YOUTH_MODEL_SHOW_TIMESTAMP = "common_key_youth_model_show_timestamp";
        String COMMON_KEY_SEND_READ_MESSAGE = "common_key_send_read_message";
        String KEY_ROOM_EMOJI_LAST_ = "KEY_ROOM_EMOJI_LAST_";
        String KEY_THREE_STONE_POPUP = "KEY_THREE_STONE_POPUP";
        String COMMON_KEY_MARRIAGE_EDU_NEW = "common_KEY_MARRIAGE_EDU_NEW";
        String COMMON_KEY_FIRST_SETTING_PASSWORD = "common_KEY_FIRST_SETTING_PASSWORD";
        String COMMON_KEY_LOVE_STORY_PUBLISH_BUTTON = "common_KEY_LOVE_STORY_PUBLISH_BUTTON";
        String COMMON_KEY_CHECK_NEW_MESSAGE_ID = "common_KEY_CHECK_NEW_MESSAGE_ID";
        String COMMON_KEY_LOCAL_IMGURL_PATH_ = "common_key_local_imgurl_path_";
        String COMMON_KEY_CLIP_TYPE = "common_key_clip_type";
        String VOIP_CLICKED = "voip_clicked";
        String COMMON_KEY_NOTICE_USERID_LIST_ = "common_key_notice_userid_list_";
        String COMMON_KEY_LOVE_STORY_SHARE = "common_key_love_story_share";
        String COMMON_KEY_LIVE_INVITE_INTERCATION_ = "common_KEY_LIVE_INVITE_INTERCATION_";
        String COMMON_KEY_RECOMMEND_EJECT_LEVEL = "common_KEY_RECOMMEND_EJECT_LEVEL";
        String COMMON_KEY_IS_ALBUM_CANCEL_PRAISE = "common_KEY_IS_ALBUM_CANCEL_PRAISE";
        String COMMON_KEY_DOWNLOAD_DELAY = "common_KEY_DOWNLOAD_DELAY";
        /**
         * Its value is the start of KEY_BOOM_LIGHT_POPUP_NEW_, so a prefix scan on this key also
         * returns entries built from that one.
         */
        String KEY_BOOM_LIGHT_POPUP = "KEY_BOOM_LIGHT_POPUP";
        String COMMON_KEY_VIDEO_AUDIO_MATCH_INFO = "common_KEY_VIDEO_AUDIO_MATCH_INFO";
        /**
         * A prefix scan on this value also matches every key built from KEY_PAT_MSGID_CREATE_,
         * because that value begins with this one.
         */
        String KEY_PAT_MSGID_ = "KEY_PAT_MSGID_";
        String COMMON_KEY_NEWEST_USER_POLICY = "common_KEY_NEWEST_USER_POLICY";
        String KEY_KEY_BOARD_HEIGHT = "KEY_KEY_BOARD_HEIGHT";
        String COMMON_KEY_LOVE_TREE_PLAY = "common_KEY_LOVE_TREE_PLAY";
        String COMMON_KEY_EMOJI_URL_PREFIX = "common_key_emoji_url_prefix";
        String COMMON_KEY_FIX_GIFT_SEND = "common_KEY_FIX_GIFT_SEND";
        String COMMON_KEY_CUSTOM_NOTIFICATION_OPEN = "common_KEY_CUSTOM_NOTIFICATION_OPEN";
        String COMMON_KEY_BLOG_SEND_MSG_ = "common_key_blog_send_msg_";
        String KEY_CAMERA_VIDEO_MAX_TIME = "KEY_CAMERA_VIDEO_MAX_TIME";
        String COMMON_KEY_NEAR_LOVE_STORE_LIST_SHOW = "common_KEY_NEAR_LOVE_STORE_LIST_SHOW";
        String COMMON_KEY_CHAT_ROOM_EMOJI_LIST = "common_KEY_CHAT_ROOM_EMOJI_LIST";
        String COMMON_KEY_APP_RESET_SIZE = "common_KEY_APP_RESET_SIZE";
        String COMMON_KEY_IS_FIRST_INIT = "common_KEY_IS_FIRST_INIT";
        String KEY_MY_INFO_DIALOG_ = "key_my_info_dialog_";
        String KEY_S_D = "KEY_S_D";
        String COMMON_KEY_SMS_CODE_LOGIN_NEED_PWD = "common_KEY_SMS_CODE_LOGIN_NEED_PWD";
        String COMMON_KEY_SHOW_AGREEMENT_DIALOG_IN_MAIN = "common_KEY_SHOW_AGREEMENT_DIALOG_IN_MAIN";
        String COMMON_KEY_WIDTH_COMPRESS_TYPE = "common_KEY_WIDTH_COMPRESS_TYPE";
        String COMMON_KEY_SHOW_ACCOST_DIALOG_NOTIPS_ = "common_key_show_accost_dialog_notips_";
        String KEY_ROOM_MESSAGE_TIMESTAMP = "key_room_message_timestamp";
        String COMMON_KEY_HW_IM_LOCAL_PUSH = "common_KEY_HW_IM_LOCAL_PUSH";
        String KEY_SELECT_PIC_SHOW_CAMERA = "KEY_SELECT_PIC_SHOW_CAMERA";
        String COMMON_KEY_AD_VIDEO_PRELOAD_OPEN = "common_KEY_AD_VIDEO_PRELOAD_OPEN";
        String COMMON_KEY_NEAR_LOVE_STORE_HEAD_ICON = "common_KEY_NEAR_LOVE_STORE_HEAD_ICON";
        String COMMON_KEY_SHOW_FAMILY_RECOMMEND = "common_key_show_family_recommend";
        String COMMON_KEY_LIVE_LIST_SHOW_AD_ = "common_KEY_LIVE_LIST_SHOW_AD_";
        String COMMON_KEY_QUICK_GAME_DIALOG_ = "common_key_quick_game_dialog_";
        String COMMON_KEY_READ_ABOUT_ME_CACHE = "common_KEY_READ_ABOUT_ME_CACHE";
        String KEY_IS_SEARCH_ = "key_is_search_";
        String COMMON_KEY_IM_RELOGIN_RECENT = "common_KEY_IM_RELOGIN_RECENT";
        String KEY_SAME_DAY_SHOW_COUNT = "KEY_SAME_DAY_SHOW_COUNT";
        String COMMON_KEY_VIDEO_COMPRESS_TYPE_CHAT = "common_KEY_VIDEO_COMPRESS_TYPE_CHAT";
        String COMMON_KEY_FLASH_LOGIN_MODE = "common_KEY_FLASH_LOGIN_MODE";
        String KEY_PAT_RED = "KEY_PAT_RED";
        String COMMON_KEY_AVATAR_CHOOSE_MODEL = "common_KEY_AVATAR_CHOOSE_MODEL";
        String COMMON_KEY_MAIN_REQUEST_LOCATION = "common_KEY_MAIN_REQUEST_LOCATION";
        String COMMON_KEY_LOCATION_SHOW_DIALOG_TIME = "common_key_location_show_dialog_time";
        String COMMON_KEY_UNDERAGE_CONFIG = "common_KEY_UNDERAGE_CONFIG";
        String COMMON_KEY_HOME_TOP_CLICK_ = "common_KEY_HOME_TOP_CLICK_";
        String COMMON_KEY_FAMILY_NOT_DISTURB_ = "common_key_family_not_disturb_";
        String COMMON_KEY_BIND_MOBILE_SHOWED_ = "common_key_bind_mobile_showed_";
        String COMMON_KEY_SHOW_THIRD_NICKNAME = "common_key_show_third_nickname";
        String COMMON_KEY_CP_ENTER_ = "common_KEY_CP_ENTER_";
        String COMMON_KEY_LOVE_HOME_OPTIMIZATION = "common_KEY_LOVE_HOME_OPTIMIZATION";
        String COMMON_KEY_NEAR_LIST_DOT_SHOW = "common_KEY_NEAR_LIST_DOT_SHOW";
        String COMMON_KEY_DIALOG_SYSTEM_ACCOST_DELED_ = "common_key_dialog_system_accost_deled_";
        String COMMON_KEY_MSG_POPUP_CONFIG = "common_key_msg_popup_config";
        String COMMON_KEY_ARCH = "common_KEY_ARCH";
        String COMMON_KEY_SETTING_USER_VERIFY = "common_KEY_SETTING_USER_VERIFY";
        String COMMON_KEY_BLOG_CAMERA_VIDEO_MIN = "common_KEY_BLOG_CAMERA_VIDEO_MIN";
        String COMMON_KEY_FLASH_LOGIN_CLEAR_CACHE = "common_KEY_FLASH_LOGIN_CLEAR_CACHE";
        String COMMON_KEY_FOREGROUND_JOIN_ROOM = "common_KEY_FOREGROUND_JOIN_ROOM";
        String COMMON_KEY_WATCH_EMPTY_DATA_ = "common_KEY_WATCH_EMPTY_DATA_";
        String COMMON_KEY_START_PAGE_ANIMATION = "common_KEY_START_PAGE_ANIMATION";
        String COMMON_KEY_HW_TRACK_INFO_VERSION = "common_KEY_HW_TRACK_INFO_VERSION";
        String COMMON_KEY_SOUND_TRANSLATE_INSERT_TIPS = "common_KEY_SOUND_TRANSLATE_INSERT_TIPS";
        String COMMON_KEY_FIT_DEGREE_SHOW_TIPS = "common_KEY_FIT_DEGREE_SHOW_TIPS";
        String KEY_PAT_MSGID_CREATE_ = "KEY_PAT_MSGID_CREATE_";
        String COMMON_KEY_VIDEO_SHARE_VISIBLE = "common_KEY_VIDEO_SHARE_VISIBLE";
        String COMMON_KEY_USERINFO_ITEM_DATA = "common_KEY_USERINFO_ITEM_DATA";
        String COMMON_KEY_SHOW_BUBBLE_GIFT_TIPS = "common_key_show_bubble_gift_tips";
        String COMMON_KEY_VIDEO_PLAYER_TYPE = "common_key_video_player_type";
        String COMMON_KEY_PERMISSION_LOCATION_FORBIDDEN_TO_SHOW = "common_key_permission_location_forbidden_to_show";
        String COMMON_KEY_SHAKE_ANIMATION_TIME = "common_key_shake_animation_time";
        String COMMON_KEY_NEAR_LIST_BIG_OR_NORMAL = "common_KEY_NEAR_LIST_BIG_OR_NORMAL";
        String COMMON_KEY_CALL_FLOATING_ = "common_KEY_CALL_FLOATING_";
        String COMMON_KEY_OPEN_SWITCH_DOMAIN_NEW = "common_KEY_OPEN_SWITCH_DOMAIN_NEW";
        String COMMON_KEY_DYNAMIC_VIDEO_CACHE = "common_key_dynamic_video_cache";
        String KEY_DISCOVER_REFRESH_LIST = "KEY_DISCOVER_REFRESH_LIST";
        /**
         * Ends with two underscores; both must be kept when a key is built from it, or the result
         * names a different entry.
         */
        String COMMON_KEY_ME_TOP_REDDOT__ = "common_key_me_top_reddot__";
        /**
         * Its value is the start of COMMON_KEY_PERMISSION_FIRST_TO_SHOW, so only equals separates
         * the two keys.
         */
        String COMMON_KEY_PERMISSION_FIRST = "common_key_permission_first";
        String COMMON_KEY_LOCAL_SERVER_NOT_IDS = "common_KEY_LOCAL_SERVER_NOT_IDS";
        String COMMON_KEY_APK_DOWNLOAD_MODE = "common_KEY_APK_DOWNLOAD_MODE";
        String COMMON_KEY_CHAT_PICTURE_POP_TIPS = "common_key_chat_picture_pop_tips";
        String COMMON_KEY_BLOG_OPEN_CAMERA = "common_KEY_BLOG_OPEN_CAMERA";
        /**
         * Its value has neither a "common_" nor a "KEY_" start and uses mixed case, so it must be
         * reproduced exactly.
         */
        String SHOWEDUPLOADCOMMONPICDIALOG_ = "showeduploadCommonPicdialog_";
        String COMMON_KEY_SHOW_HALF_MESSAGE_TITLE = "common_KEY_SHOW_HALF_MESSAGE_TITLE";
        String KEY_SEND_CHAT_MESSAGE_HEADER = "KEY_SEND_CHAT_MESSAGE_HEADER";
        /**
         * Paired with COMMON_KEY_AVATAR_SIZE_LIMIT_H further down; the two limits are stored under
         * separate keys and must be written and read one by one.
         */
        String COMMON_KEY_AVATAR_SIZE_LIMIT_W = "common_key_avatar_size_limit_w";
        String COMMON_KEY_PRIVATE_CHAT_PICTURE_POP_TIPS = "common_key_private_chat_picture_pop_tips";
        String COMMON_KEY_MAX_EXPRESS_SIZE = "common_key_max_express_size";
        String COMMON_KEY_USERINFO_AUTH_STYLE = "common_KEY_USERINFO_AUTH_STYLE";
        String COMMON_KEY_CITY_DATAING_IMAG = "common_KEY_CITY_DATAING_IMAG";
        String COMMON_KEY_DYNAMIC_EMOJI_ROOM_PLAY_ = "common_KEY_DYNAMIC_EMOJI_ROOM_PLAY_";
        String COMMON_KEY_FIT_DEGREE_BEST_CACHE_DATE = "common_KEY_FIT_DEGREE_BEST_CACHE_DATE";
        String COMMON_KEY_AVATAR_SIZE_LIMIT_H = "common_key_avatar_size_limit_h";
        String COMMON_ME_CENTER_LIST_NAV = "common_ME_CENTER_LIST_NAV";
        String COMMON_KEY_CHECK_NETWORK_CONFIG = "common_KEY_CHECK_NETWORK_CONFIG";
        String COMMON_KEY_ENABLE_APP_CRASH_REPORT = "common_KEY_ENABLE_APP_CRASH_REPORT";
        String KEY_SUMMON_POPUP = "KEY_SUMMON_POPUP";
        String COMMON_KEY_FOREGROUND_LOAD_AD = "common_KEY_FOREGROUND_LOAD_AD";
        String COMMON_KEY_SVGA_AIR_ICON = "common_KEY_SVGA_AIR_ICON";
        String COMMON_KEY_CHAT_NEW_IMAGE_PICKER = "common_KEY_CHAT_NEW_IMAGE_PICKER";
        String KEY_LOVE_STORY_DEFAULT_SELECT_ = "KEY_LOVE_STORY_DEFAULT_SELECT_";
        String COMMON_KEY_ENABLE_MEMINFO_RELEASE = "common_KEY_ENABLE_MEMINFO_RELEASE";
        String KEY_VIDEO_MODEL_TYPE_CHAT = "KEY_VIDEO_MODEL_TYPE_CHAT";
        String COMMON_KEY_CHAT_EMOJI_LIST = "common_KEY_CHAT_EMOJI_LIST";
        String COMMON_KEY_EMOJI_CONFIG_DATA = "common_KEY_EMOJI_CONFIG_DATA";
        String KEY_CHATROOM_NOT_DISTURB_ = "KEY_CHATROOM_NOT_DISTURB_";
        String COMMON_KEY_ACCOST_DIALOG_HIDE_TIME_ = "common_key_accost_dialog_hide_time_";
        String COMMON_KEY_NEAR_LIST_TIME_ = "common_KEY_NEAR_LIST_TIME_";
        String COMMON_KEY_RTP_SERV_SWITCH = "common_KEY_RTP_SERV_SWITCH";
        String COMMON_KEY_EMOJI_DYNAMIC_CONFIG_DATA = "common_KEY_EMOJI_DYNAMIC_CONFIG_DATA";
        /**
         * Its value is the start of COMMON_KEY_HW_TRACK_INFO_VERSION, so prefix matching on it
         * also finds that key.
         */
        String COMMON_KEY_HW_TRACK_INFO = "common_KEY_HW_TRACK_INFO";
        String KEY_FILTER_FLAG = "key_filter_flag";
        String COMMON_KEY_NEAR_LOOPER_SCROLL = "common_KEY_NEAR_LOOPER_SCROLL";
        String COMMON_KEY_AIRDROP_GIFT_RESET = "common_KEY_AIRDROP_GIFT_RESET";
        String COMMON_KEY_MESSAGE_LIST_TITLE = "common_KEY_MESSAGE_LIST_TITLE";
        String COMMON_KEY_CP_DIALOG_DATA_ = "common_KEY_CP_DIALOG_DATA_";
        String COMMON_KEY_MSG_TIPS_RULE = "common_KEY_MSG_TIPS_RULE";
        String COMMON_KEY_APP_LIST_PERMISSION = "common_KEY_APP_LIST_PERMISSION";
        String COMMON_KEY_MSG_CONNECT_TIME_OUT = "common_KEY_MSG_CONNECT_TIME_OUT";
        String COMMON_KEY_GET_PROPS = "common_KEY_GET_PROPS";
        String KEY_INTERCEPTOR_GIFT_SEND_SELF = "KEY_INTERCEPTOR_GIFT_SEND_SELF";
        String COMMON_KEY_REFACTOR_LIVE = "common_KEY_REFACTOR_LIVE";
        String KEY_ENTER_TASK_LIST = "KEY_ENTER_TASK_LIST";
        String COMMON_KEY_PHONE_STATE_PERMISSION = "common_KEY_PHONE_STATE_PERMISSION";
        String COMMON_USERVERIFY_MODEL = "common_userverify_model";
        String COMMON_KEY_RESET_FLASH_LOGIN = "common_KEY_RESET_FLASH_LOGIN";
        String COMMON_KEY_ENTER_MATCH_POPUP = "common_KEY_ENTER_MATCH_POPUP";
        String COMMON_KEY_CITY = "common_key_city";
        String KEY_MOBILE_MAX_LENGTH = "KEY_MOBILE_MAX_LENGTH";
        String COMMON_KEY_FIX_ERROR_CALL = "common_KEY_FIX_ERROR_CALL";
        String COMMON_KEY_TASK_BACKGROUND_START_OPEN_CLOSE = "common_key_task_background_start_open_close";
        String COMMON_KEY_ARM = "common_KEY_ARM";
        String KEY_LOCATION_SHOW_FINE_DIALOG_TIME = "KEY_LOCATION_SHOW_FINE_DIALOG_TIME";
        String COMMON_KEY_A_S_C = "common_KEY_A_S_C";
        String COMMON_KEY_FAMILY_CHATROOM_PICTURE_POP_TIPS = "common_key_family_chatroom_picture_pop_tips";
        String KEY_SUPER_ICON = "KEY_SUPER_ICON";
        String COMMON_KEY_BLOG_CAMERA_VIDEO_MAX = "common_KEY_BLOG_CAMERA_VIDEO_MAX";
        String KEY_SELECT_VIDEO_MAX_TIME = "KEY_SELECT_VIDEO_MAX_TIME";
        String COMMON_KEY_SHOW_USER_INVITE_RED_TIPS = "common_KEY_SHOW_USER_INVITE_RED_TIPS";
        /**
         * Stored separately from COMMON_KEY_LATITUDE further down, so reading one coordinate does
         * not bring the other.
         */
        String COMMON_KEY_LONGITUDE = "common_key_longitude";
        String COMMON_KEY_HUAWEI_LOCATION_PERMISSON_TIME = "common_key_huawei_location_permisson_time";
        String COMMON_KEY_SVGA_JSON_ = "common_key_svga_json_";
        String COMMON_KEY_KITS_ICON_URL_PREFIX = "common_key_kits_icon_url_prefix";
        String COMMON_KEY_PERMISSION_FIRST_TO_SHOW = "common_key_permission_first_to_show";
        String COMMON_KEY_SHOW_BACKGROUND_START = "common_KEY_SHOW_BACKGROUND_START";
        String MARRIAGE_NEW_COUNT_ = "MARRIAGE_NEW_COUNT_";
        String KEY_INTIMACY_VIDEO = "key_intimacy_video";
        String COMMON_KEY_DIALOG_RECHARGE_ID_ = "common_KEY_DIALOG_RECHARGE_ID_";
        String KEY_FAST_LOGIN_FAIL_DO = "KEY_FAST_LOGIN_FAIL_DO";
        String COMMON_KEY_JIFEN_EARNINGS_ = "common_key_jifen_earnings_";
        String COMMON_KEY_COMMON_SERVICE = "common_key_common_service";
        String COMMON_KEY_REPORT_LIST1 = "common_KEY_REPORT_LIST1";
        String COMMON_KEY_YX_OPEN_LOG = "common_KEY_YX_OPEN_LOG";
        String COMMON_KEY_SIP_BIND_MOBILE_SHOW_ = "common_key_sip_bind_mobile_show_";
        String COMMON_KEY_NEARLIST_RIGHT_ICON_SET = "common_key_nearlist_right_icon_set";
        String COMMON_KEY_DYNAMIC_NOTIFY_SHOW = "common_KEY_DYNAMIC_NOTIFY_SHOW";
        /**
         * Same text as SharedPrefPrefixes.COMMON_PREFIX. As a prefix it matches most keys in this
         * interface, and it is the bare stem they share.
         */
        String COMMON_ = "common_";
        String COMMON_KEY_LOGIN_USER_ID = "common_key_login_user_id";
        String COMMON_KEY_SIGN_SOUND_FINGER_CLICKED = "common_KEY_SIGN_SOUND_FINGER_CLICKED";
        String COMMON_KEY_LOG_LIST = "common_KEY_LOG_LIST";
        String COMMON_KEY_ACCOST_DIALOG_HIDE_TIMESTAMP_ = "common_key_accost_dialog_hide_timestamp_";
        /**
         * The constant name lacks the "common_" part that its value carries, so a search by name
         * and a search by value give different results.
         */
        String MSF_LIST_USER = "common_KEY_MSF_LIST_USER";
        String COMMON_KEY_MSG_TIPS_EXPIRED_RULE = "common_KEY_MSG_TIPS_EXPIRED_RULE";
        String COMMON_KEY_MSG_FLOATING_ = "common_KEY_MSG_FLOATING_";
        String COMMON_KEY_AUTH_CLICKED = "common_key_auth_clicked";
        String KEY_NEAR_SHOW_FINE_DIALOG = "KEY_NEAR_SHOW_FINE_DIALOG";
        String COMMON_KEY_NEAR_COLOR_TYPE = "common_KEY_NEAR_COLOR_TYPE";
        String COMMON_KEY_CALLBACK_REDIRECT = "common_key_callback_redirect";
        String COMMON_KEY_SHOW_ADD_EMJIO = "common_KEY_SHOW_ADD_EMJIO";
        String COMMON_KEY_THREE_STONE_PLAY = "common_KEY_THREE_STONE_PLAY";
        String COMMON_KEY_REAL_NAME_DESC = "common_key_real_name_desc";
        String COMMON_KEY_MESSAGE_KEYWORD_ROOM_ = "common_KEY_MESSAGE_KEYWORD_ROOM_";
        String COMMON_KEY_VIDEO_CALL_FINGER_CLICKED = "common_KEY_VIDEO_CALL_FINGER_CLICKED";
        String COMMON_KEY_BLOG_SHARE_VISIBLE = "common_KEY_BLOG_SHARE_VISIBLE";
        String COMMON_KEY_PUSH_SYSTEM_ACCOST = "common_key_push_system_accost";
        String COMMON_KEY_PERMISSION_CONFIG_LIST = "common_KEY_PERMISSION_CONFIG_LIST";
        String COMMON_KEY_TASK_LOCATION_OPEN_CLOSE = "common_key_task_location_open_close";
        String KEY_CARD_MODE_TOP_IMG = "KEY_CARD_MODE_TOP_IMG";
        String COMMON_LOCATION_APPLY_POPUP = "common_location_apply_popup";
        String COMMON_KEY_NOT_SEND_ADDRESS = "common_key_not_send_address";
        String COMMON_KEY_SHOW_BLOG_MESSAGE_TYPE1_ = "common_key_show_blog_message_type1_";
        String COMMON_KEY_LAST_CLOSE_RECHARGE_CLOSE_DIALOG_ = "common_KEY_LAST_CLOSE_RECHARGE_CLOSE_DIALOG_";
        String KEY_BOOM_LIGHT_POPUP_NEW_ = "KEY_BOOM_LIGHT_POPUP_NEW_";
        String COMMON_KEY_PHONE_CONFIG = "common_key_phone_config";
        String COMMON_KEY_CP_RELIEVE_DATA_ = "common_KEY_CP_RELIEVE_DATA_";
        String COMMON_KEY_INIT_VERSION_ = "common_KEY_INIT_VERSION_";
        String KEY_SELECT_VIDEO_MIN_TIME = "KEY_SELECT_VIDEO_MIN_TIME";
        String COMMON_KEY_BIND_PHONE_SHOW_MANUAL = "common_key_bind_phone_show_manual";
        String COMMON_KEY_FINE_LOC_PERMISSION = "common_KEY_FINE_LOC_PERMISSION";
        String COMMON_KEY_CHAT_EMOJI_ = "common_key_chat_emoji_";
        String COMMON_KEY_NEAR_LIST_MESSAGE_TIME_ = "common_KEY_NEAR_LIST_MESSAGE_TIME_";
        String COMMON_KEY_FRIEND_POP_DIALOG = "common_KEY_FRIEND_POP_DIALOG";
        String COMMON_KEY_TOAST_CONFIG = "common_KEY_TOAST_CONFIG";
        String COMMON_KEY_LATITUDE = "common_key_latitude";
        String COMMON_KEY_EMOJI_PLAY_CONFIG_DATA = "common_KEY_EMOJI_PLAY_CONFIG_DATA";
        String COMMON_KEY_MESSAGE_READ = "common_key_message_read";
        String COMMON_KEY_CHATROOM_PICTURE_POP_TIPS = "common_key_chatroom_picture_pop_tips";
        String COMMON_KEY_SVGA_INIT = "common_key_svga_init";
        String COMMON_KEY_CHAT_NEW_HALF_IMAGE_PICKER = "common_KEY_CHAT_NEW_HALF_IMAGE_PICKER";
        String COMMON_KEY_CHAT_QUICK_MESSAGE_TYPE = "common_KEY_CHAT_QUICK_MESSAGE_TYPE";
        String COMMON_KEY_SEARCH_POSITION = "common_key_search_position";
        /**
         * Its value is the start of COMMON_KEY_PERMISSION_LOCATION_FORBIDDEN_TO_SHOW, so use
         * equals to tell the two keys apart.
         */
        String COMMON_KEY_PERMISSION_LOCATION_FORBIDDEN = "common_key_permission_location_forbidden";
        String COMMON_KEY_YOUTH_MODEL_SHOW_STYLE = "common_key_youth_model_show_style";
        String COMMON_KEY_REDHEART_ICON_ = "common_key_redheart_icon_";
        String COMMON_KEY_LOGIN_INPUT_DESC = "common_key_login_input_desc";
        String COMMON_KEY_USERINFO_BOTTOM_SHOW_CALL = "common_KEY_USERINFO_BOTTOM_SHOW_CALL";
        String KEY_UPLOAD_PERMISSION_TYPE = "KEY_UPLOAD_PERMISSION_TYPE";
        String COMMON_KEY_OCCUPATION_CHECK_DATA = "common_KEY_OCCUPATION_CHECK_DATA";
        String COMMON_KEY_PUSH_MISHU = "common_key_push_mishu";
        /**
         * Its value is the start of COMMON_KEY_VIDEO_COMPRESS_TYPE_CHAT, so a prefix scan for this
         * key also returns the chat variant.
         */
        String COMMON_KEY_VIDEO_COMPRESS_TYPE = "common_KEY_VIDEO_COMPRESS_TYPE";
        String COMMON_KEY_SEARCH_SAMPLE_NEW_FIRST_POINT = "common_key_search_sample_new_first_point";
        String COMMON_KEY_USERINFO_TEXT_COLOR = "common_KEY_USERINFO_TEXT_COLOR";
        String COMMON_KEY_NOTICE_TIMESTAMP_ = "common_key_notice_timestamp_";
        String COMMON_KEY_LOG_LEVEL = "common_key_log_level";
        String COMMON_KEY_UNDERAGE_TIPS_EXPIRE = "common_key_underage_tips_expire";
        String COMMON_KEY_USERINFO_INTRODUCE_INFO = "common_KEY_USERINFO_INTRODUCE_INFO";
        /**
         * Its value is the start of KEY_VIDEO_MODEL_TYPE_CHAT, so the same prefix overlap applies
         * here as for the compress-type keys above.
         */
        String KEY_VIDEO_MODEL_TYPE = "KEY_VIDEO_MODEL_TYPE";
        String COMMON_KEY_EMOJI_RECENT_LIST = "common_key_emoji_recent_list";
        String COMMON_KEY_LOGIN_LOC_STAMP = "common_KEY_LOGIN_LOC_STAMP";
        String COMMON_KEY_LOGIN_USER_TOKEN = "common_key_login_user_token";
        String COMMON_KEY_LOGIN_CONFIG_BEAN = "common_KEY_LOGIN_CONFIG_BEAN";
        String COMMON_KEY_GAME_CALL_FIRST = "common_KEY_GAME_CALL_FIRST";
        String COMMON_KEY_SET_PWD_SHOW_RED_POINT_ = "common_key_set_pwd_show_red_point_";
        /**
         * Differs from COMMON_KEY_LOGIN_CONFIG_BEAN in case as well as suffix ("key" versus
         * "KEY"), so neither value is the start of the other.
         */
        String COMMON_KEY_LOGIN_CONFIG = "common_key_login_config";
        String COMMON_KEY_OPEN_SCREEN_ = "common_KEY_OPEN_SCREEN_";
        String COMMON_KEY_FIX_YX_MISS_DELAY = "common_KEY_FIX_YX_MISS_DELAY";
        String KEY_INTIMACY_VOICE = "key_intimacy_voice";
        String COMMON_KEY_COMMON_DIALOG_ = "common_KEY_COMMON_DIALOG_";
        String COMMON_KEY_USERINFO_INTRODUCE_STYLE = "common_KEY_USERINFO_INTRODUCE_STYLE";
        String COMMON_KEY_FIX_MISS_CALL = "common_KEY_FIX_MISS_CALL";
        String COMMON_KEY_BATCH_ACCOST_PARAMS_ = "common_key_batch_accost_params_";
        String COMMON_KEY_CHAT_CALL_BUTTON_ICON = "common_KEY_CHAT_CALL_BUTTON_ICON";
        String COMMON_KEY_NEAR_LOVE_STORE_HEAD_IMAGE = "common_KEY_NEAR_LOVE_STORE_HEAD_IMAGE";
        String COMMON_KEY_YX_ENABLE_AWAKE = "common_KEY_YX_ENABLE_AWAKE";
        String COMMON_KEY_GET_CONFIG_INIT_ = "common_KEY_GET_CONFIG_INIT_";
        String COMMON_KEY_IMPROVE_DATA_ = "common_key_improve_data_";
        String COMMON_KEY_STARTUP_SPEED = "common_KEY_STARTUP_SPEED";
        /**
         * COMMON_KEY_AUTH_CLICKED earlier in the interface is the start of this prefix, so a
         * startsWith test on that key also matches every key built from this one.
         */
        String COMMON_KEY_AUTH_CLICKED_ = "common_key_auth_clicked_";
        String COMMON_KEY_DELETE_ALL_MSG = "common_key_delete_all_msg";
        String COMMON_KEY_PHOTO_PRINT_INFO = "common_KEY_PHOTO_PRINT_INFO";
        String COMMON_KEY_LOGIN_USERNAME = "common_key_login_username";
        String COMMON_KEY_PHOTO_PRINT_SHOW_ = "common_KEY_PHOTO_PRINT_SHOW_";
        String COMMON_KEY_SYS_MODEL = "common_KEY_SYS_MODEL";
        String COMMON_KEY_SETTING_MENU = "common_KEY_SETTING_MENU";
        String COMMON_KEY_CLEAR_IS_SEARCH_STATUS = "common_KEY_CLEAR_IS_SEARCH_STATUS";
        String COMMON_KEY_AFTER_TASK_ITEM = "common_KEY_AFTER_TASK_ITEM";
        String COMMON_KEY_FIX_MATCH_RUN_SWITCH = "common_KEY_FIX_MATCH_RUN_SWITCH";
        String COMMON_KEY_SOUND_TRANSLATE_TIPS_MSGID = "common_KEY_SOUND_TRANSLATE_TIPS_MSGID";
        String COMMON_KEY_OPEN_PUSH_ERROR = "common_KEY_OPEN_PUSH_ERROR";
        String COMMON_KEY_YX_USE_CACHE_LOG = "common_KEY_YX_USE_CACHE_LOG";
        String COMMON_KEY_USERINFO_DEAULT_TAB = "common_key_userinfo_deault_tab";
        String COMMON_KEY_NOTIFICATION_OPEN_CLOSE = "common_key_notification_open_close";
        String COMMON_KEY_FLOATING_OPEN_CLOSE = "common_key_floating_open_close";
        /**
         * Its value begins with COMMON_KEY_HW_IM_LOCAL_PUSH, so prefix scans on that key also
         * return entries built from this one.
         */
        String COMMON_KEY_HW_IM_LOCAL_PUSH_CATEGORY_ = "common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_";
        String COMMON_KEY_RECENT_CHAT_SORT_CLICK = "common_KEY_RECENT_CHAT_SORT_CLICK";
        String COMMON_KEY_ENTER_LOGIN = "common_key_enter_login";
        String COMMON_KEY_NEARLIST_LEFT_ICON_SET = "common_KEY_NEARLIST_LEFT_ICON_SET";
        /**
         * Order within the interface carries no meaning. A new key must not repeat an existing
         * value, and should neither start with nor be the start of another key, to avoid overlaps
         * like those noted above.
         */
        String COMMON_KEY_LOGIN_TIME = "common_key_login_time";
    }

    // endregion
}
