/*
 * Collects the preference-store key names for the proposal feature, each built by prepending
 * PREFIX so that every key starts with "marriage_". Names ending in an underscore take a suffix at
 * the call site. SubmitMarriageTask appends the session user id to KEY_IS_PUBLISH_MARRIAGE_PREFIX,
 * so user "42" gets "marriage_KEY_IS_PUBLISH_MARRIAGE_42" with value "1" after a successful
 * publish, which gives each account its own entry. Keys are plain case-sensitive strings, so the
 * mix of upper- and lower-case suffixes must be kept exactly the same when reading and writing.
 */
package com.obdario.marriage.constant;

/**
 * des: 征婚模块 SharePrefs keys
 */
public class MarriagePrefKeys {
    /**
     * Key前缀
     */
    public static final String PREFIX = "marriage_";

    /**
     * Key 征婚搜索年龄区间选择
     */
    public static final String KEY_SEARCH_AGE_RANGE = PREFIX + "key_search_age_range";
    /**
     * Key 征婚搜索选择的年龄
     */
    public static final String KEY_SEARCH_AGE_SELECTED_PREFIX = PREFIX + "key_search_age_selected_";
    /**
     * Key 征婚搜索选择的身高
     */
    public static final String KEY_SEARCH_HEIGHT_SELECTED_PREFIX = PREFIX + "key_search_height_selected_";
    /**
     * Key 征婚搜索选择的学历
     */
    public static final String KEY_SEARCH_EDUCATION_SELECTED_PREFIX = PREFIX + "key_search_education_selected_";
    /**
     * Key 征婚搜索选择的学历名称
     */
    public static final String KEY_SEARCH_EDUCATION_SELECTED_NAME_PREFIX = PREFIX + "key_search_education_selected_name_";
    /**
     * Key 征婚搜索选择的收入
     */
    public static final String KEY_SEARCH_INCOME_SELECTED_PREFIX = PREFIX + "key_search_income_selected_";
    /**
     * Key 征婚搜索选择的收入名称
     */
    public static final String KEY_SEARCH_INCOME_SELECTED_NAME_PREFIX = PREFIX + "key_search_income_selected_name_";
    /**
     * Key 征婚搜索选择的毕业学校
     */
    public static final String KEY_SEARCH_UNIVERSITY_SELECTED_PREFIX = PREFIX + "key_search_university_selected_";
    /**
     * Key 征婚搜索选择的毕业学校名称
     */
    public static final String KEY_SEARCH_UNIVERSITY_SELECTED_NAME_PREFIX = PREFIX + "key_search_university_selected_name_";
    /**
     * Key 征婚搜索年龄不限
     */
    public static final String KEY_SEARCH_AGE_NO_LIMIT_PREFIX = PREFIX + "key_search_age_select_no_limit_";
    /**
     * Key 征婚搜索身高不限
     */
    public static final String KEY_SEARCH_HEIGHT_NO_LIMIT_PREFIX = PREFIX + "key_search_height_select_no_limit_";
    /**
     * Key 征婚搜索 搜索地区
     */
    public static final String KEY_SEARCH_AREA_PREFIX = PREFIX + "key_search_area_";
    /**
     * Key 征婚搜索 搜索地区限制
     */
    public static final String KEY_SEARCH_AREA_LIMIT_PREFIX = PREFIX + "key_search_area_limit_";
    /**
     * Key 征婚搜索 搜索家乡
     */
    public static final String KEY_SEARCH_HOMETOWN_PREFIX = PREFIX + "key_search_hometown_";
    /**
     * Key 征婚搜索 搜索年龄限制
     */
    public static final String KEY_SEARCH_AGE_LIMIT_PREFIX = PREFIX + "key_search_age_limit_";

    /**
     * 星座
     */
    public static final String KEY_CONSTELLATION = PREFIX + "KEY_CONSTELLATION";
    /**
     * 职业
     */
    public static final String KEY_JOB = PREFIX + "KEY_JOB";
    /**
     * 是否搜索
     */
    public static final String KEY_IS_SEARCH_PREFIX = PREFIX + "key_is_search_";
    /**
     * 征婚Common 授权点击 key
     */
    public static final String KEY_COMMON_AUTH_CLICKED = PREFIX + "common_key_auth_clicked";

    /**
     * 头像状态
     */
    public static final String KEY_AVATAR_STATUS = PREFIX + "KEY_AVATARSTATUS";
    /**
     * 性别
     */
    public static final String KEY_SEX = PREFIX + "KEY_SEX";
    /**
     * 征婚初始化
     */
    public static final String KEY_MARRIAGE_INIT = PREFIX + "KEY_MARRIAGE_INIT";
    /**
     * 征婚记录弹窗
     */
    public static final String KEY_RECORD_POPUP_PREFIX = PREFIX + "KEY_RECORD_POPUP_";
    /**
     * 记录自己发布信息的状态
     */
    public static final String KEY_IS_PUBLISH_MARRIAGE_PREFIX = PREFIX + "KEY_IS_PUBLISH_MARRIAGE_";

    /**
     * 筛选模式
     */
    public interface SelectMode {
        /**
         * Fields of an interface are implicitly public static final, so these are int constants
         * reached as SelectMode.MODE_1 and so on, numbered 1 to 5 with no zero value.
         */
        int MODE_1 = 1;
        int MODE_2 = 2;
        int MODE_3 = 3;
        int MODE_4 = 4;
        int MODE_5 = 5;
    }
}
