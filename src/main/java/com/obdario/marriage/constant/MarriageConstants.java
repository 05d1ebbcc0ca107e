/*
 * Holds fixed data and codes for the marriage-proposal feature. It has three JSON strings shaped
 * like an API reply, each with errno, content, im_type and a data object, for the square page, the
 * publish form and the search filter. It also has int selection-type codes, string status and page
 * codes, and string action names. All are public static final with constant values, so the
 * compiler inlines them into the code that reads them. The OPTION_ codes are ints while the
 * STATUS_, CODE_ and ACTION_ codes are strings, so each must be compared with the matching kind of
 * value.
 */
package com.obdario.marriage.constant;

/**
 * Condition entries in the JSON carry type "1", "2" or "4", the same numbers as OPTION_1, OPTION_2
 * and OPTION_4 but as strings, so they need parsing before an int comparison. Range fields pack
 * values with a pipe: section "18|80|岁" reads as minimum 18, maximum 80, unit 岁, and a
 * default_value such as "150|200" or "不限|不限" holds the two picked ends. In the publish form the
 * days list marks only the 7-day entry with is_default "1", the title has min 2 and max 10,
 * content max 200 and pic max 4.
 */
public class MarriageConstants {
    //广场JSON
    public static final String SQUARE_CONFIG_JSON = "{\"errno\":0,\"content\":\"获取成功\",\"im_type\":\"1\",\"data\":{\"line_break\":\"\\n\",\"tag_list\":[{\"title\":\"征婚广场\",\"type\":\"index\",\"default_value\":\"1\"},{\"title\":\"我的征婚\",\"type\":\"my\",\"default_value\":\"0\"}],\"publish_button\":{\"repeat_num\":\"1000\",\"show\":\"1\",\"text\":\"发布\\n征婚\",\"tag\":\"mosheng:\\/\\/marriage_proposal_submit?title=发布征婚\"},\"empty_tips_index\":{\"content_text\":\"亲，没能找到您要的人呢，\\n适当放宽条件试试吧~\",\"button_text\":\"设置搜索条件\"},\"empty_tips_my\":{\"content_text\":\"您还没发布征婚信息哦~\",\"button_text\":\"立即发布征婚\"},\"show_search_button\":\"1\",\"cancel_popup\":{\"title\":\"温馨提示\",\"text\":\"取消发布后，您的征婚信息将不会在征婚广场展示\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确认\",\"tag\":\"\"}},\"delete_popup\":{\"title\":\"温馨提示\",\"text\":\"删除后，该条征婚记录将不保存\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确定\",\"tag\":\"\"}}}}";
    //发布征婚JSON
    public static final String PUBLISH_FORM_JSON = "{\"errno\":0,\"content\":\"success\",\"im_type\":\"1\",\"data\":{\"title\":{\"desc\":\"征婚标题\",\"default_desc\":\"填写标题，加速脱单~\",\"required\":\"1\",\"required_tips\":\"标题不能为空\",\"max\":\"10\",\"min\":\"2\"},\"days\":{\"desc\":\"有效时间\",\"required\":\"1\",\"required_tips\":\"请选择有效时间\",\"list\":[{\"is_default\":\"0\",\"day\":\"1天\",\"day_value\":\"1\",\"cost\":\"52金币\"},{\"is_default\":\"1\",\"day\":\"7天\",\"day_value\":\"7\",\"cost\":\"99金币\"},{\"is_default\":\"0\",\"day\":\"30天\",\"day_value\":\"30\",\"cost\":\"199金币\"}]},\"marriage_conditions\":{\"desc\":\"征婚要求\",\"required\":\"0\",\"list\":[{\"key\":\"age\",\"type\":\"2\",\"style\":\"2\",\"title\":\"年龄\",\"required\":\"1\",\"required_tips\":\"年龄不能为空\",\"options\":[],\"section\":\"18|80|岁\",\"default_desc\":\"不限\",\"default_value\":\"\",\"color\":\"#9E61F3\"},{\"key\":\"height\",\"type\":\"2\",\"style\":\"2\",\"title\":\"身高\",\"required\":\"0\",\"options\":[],\"section\":\"150|200|cm\",\"default_desc\":\"不限\",\"default_value\":\"不限|不限\",\"color\":\"#629DE4\"},{\"key\":\"location\",\"type\":\"4\",\"style\":\"2\",\"title\":\"所在地\",\"required\":\"0\",\"options\":[],\"default_desc\":\"不限\",\"default_value\":\"不限|不限\",\"color\":\"#EB9358\"},{\"key\":\"education\",\"type\":\"1\",\"style\":\"2\",\"title\":\"学历\",\"required\":\"0\",\"options\":[{\"name\":\"不限\",\"value\":\"0\"},{\"name\":\"初中及以上\",\"value\":\"1\"},{\"name\":\"中专及以上\",\"value\":\"2\"},{\"name\":\"高中及以上\",\"value\":\"3\"},{\"name\":\"大专及以上\",\"value\":\"4\"},{\"name\":\"本科及以上\",\"value\":\"5\"},{\"name\":\"双学士及以上\",\"value\":\"6\"},{\"name\":\"硕士及以上\",\"value\":\"7\"},{\"name\":\"博士\",\"value\":\"8\"}],\"default_desc\":\"不限\",\"default_value\":\"0\",\"color\":\"#A0C95C\"}]},\"content\":{\"desc\":\"征婚简介\",\"default_desc\":\"可以描述您的理想型、征婚要求、自我介绍......\",\"required\":\"0\",\"max\":\"200\",\"min\":\"0\"},\"pic\":{\"desc\":\"靓照\",\"desc_sub\":\"(最多可以上传4张)\",\"required\":\"0\",\"max\":\"4\",\"min\":\"0\"},\"quit_pop\":{\"status\":\"502\",\"content\":\"保留此次编辑？\",\"button\":[{\"status\":\"0\",\"content\":\"\",\"text\":\"不保留\",\"tag\":\"\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"保留\",\"tag\":\"\",\"button\":[]}],\"text\":\"\",\"tag\":\"\"}}}";
    //筛选条件JSON
    public static final String SEARCH_CONDITION_JSON = "{\"errno\":0,\"content\":\"获取成功\",\"im_type\":\"1\",\"data\":{\"condition\":[{\"key\":\"gender\",\"type\":\"1\",\"style\":\"2\",\"title\":\"性别\",\"default_desc\":\"男\",\"default_value\":\"1\",\"options\":[{\"name\":\"男\",\"value\":\"1\"},{\"name\":\"女\",\"value\":\"2\"}]},{\"key\":\"age\",\"type\":\"2\",\"style\":\"2\",\"title\":\"年龄\",\"section\":\"18|80|岁\",\"default_desc\":\"不限\",\"default_value\":\"18|80\",\"options\":[]},{\"key\":\"height\",\"type\":\"2\",\"style\":\"2\",\"title\":\"身高\",\"section\":\"150|200|cm\",\"default_desc\":\"不限\",\"default_value\":\"150|200\",\"options\":[]},{\"key\":\"location\",\"type\":\"4\",\"style\":\"2\",\"title\":\"地区\",\"default_desc\":\"不限\",\"default_value\":\"广东|深圳\",\"options\":[]},{\"key\":\"education\",\"type\":\"1\",\"style\":\"2\",\"title\":\"学历\",\"default_desc\":\"不限\",\"default_value\":\"0\",\"options\":[{\"name\":\"不限\",\"value\":\"0\"},{\"name\":\"初中及以上\",\"value\":\"1\"},{\"name\":\"中专及以上\",\"value\":\"2\"},{\"name\":\"高中及以上\",\"value\":\"3\"},{\"name\":\"大专及以上\",\"value\":\"4\"},{\"name\":\"本科及以上\",\"value\":\"5\"},{\"name\":\"双学士及以上\",\"value\":\"6\"},{\"name\":\"硕士及以上\",\"value\":\"7\"},{\"name\":\"博士\",\"value\":\"8\"}]}],\"icon\":\"http:\\/\\/img1.example\\/static\\/marriage\\/marriage_search.png\"}}";
    /** 选择方式 1 单选 */
    public static final int OPTION_1 = 1;
    /** 选择方式 2 范围 */
    public static final int OPTION_2 = 2;
    /** 选择方式 3 */
    public static final int OPTION_3 = 3;
    /** 选择方式 4 地区 */
    public static final int OPTION_4 = 4;
    /** 选择方式 5 */
    public static final int OPTION_5 = 5;
    /** 选择方式 6 */
    public static final int OPTION_6 = 6;
    /** 选择方式 7 */
    public static final int OPTION_7 = 7;
    /** 选择方式 8 */
    public static final int OPTION_8 = 8;
    /** 选择方式 9 */
    public static final int OPTION_9 = 9;

    /** 状态 0 */
    public static final String STATUS_0 = "0";
    /** 状态 1 */
    public static final String STATUS_1 = "1";
    /** 状态 2 */
    public static final String STATUS_2 = "2";
    /** 状态 3 */
    public static final String STATUS_3 = "3";
    /** 页面状态 98 */
    public static final String CODE_98 = "98";
    /** 页面状态 99 */
    public static final String CODE_99 = "99";
    /** 页面状态 999 */
    public static final String CODE_999 = "999";

    /** 删除 */
    public static final String ACTION_DELETE = "delete";
    /** 取消 */
    public static final String ACTION_CANCEL = "cancel";
    /** 延时 */
    public static final String ACTION_DELAY = "delay";
    /** 重新发布 */
    public static final String ACTION_REPUBLISH = "republish";
    /** 再次发布 */
    public static final String ACTION_AGAIN_PUBLISH = "againpublish";
    /** 立即发布 */
    public static final String ACTION_PUBLISH_NOW = "publish_now";
}
