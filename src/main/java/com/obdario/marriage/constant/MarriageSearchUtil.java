/*
 * Keeps the dating page's search conditions in per-user preferences and copies cached server JSON
 * into them. The init response cached under KEY_MARRIAGE_INIT is parsed with GsonParser.
 * applyDefaultCondition writes its default_condition into the marriage_ search keys, and
 * hasUnsavedSearchChanges compares those keys against it. The is_auto entries of the list cached
 * under KEY_MARRIAGE_SEARCH drive getAutoSearchValues and isAutoParamChanged through the
 * KEY_MARRIAGE_<param>_VALUE keys. Most search keys are tied to the current user id from
 * UserSession, so the session must be set before any read or write. Draft and submitted form data
 * are stored in CacheManager as serialised DartBean JSON, and a few helpers build a gradient
 * background drawable.
 */
package com.obdario.marriage.constant;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.rensavio.android.data.db.cache.CacheManager;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.marriage.bean.DartBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.MarriageBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.SearchDefaultBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.SearchPositionBean;
import com.obdario.nearby.model.bean.SearchItemListBean;
import com.obdario.nearby.model.bean.SearchItemResult;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交友页搜索条件工具：
 * <p>读取各搜索项的取值，
 * 从全局默认（初始化接口 default_condition）应用到交友页，
 * 以及提交数据（DartBean）的缓存读写。</p>
 *
 * <p>Key 约定：</p>
 * <ul>
 *   <li>value key: {@code KEY_MARRIAGE_<param>_VALUE}</li>
 *   <li>name  key: {@code KEY_MARRIAGE_<param>_NAME}</li>
 * </ul>
 */
public class MarriageSearchUtil {

    /**
     * 加载单选搜索参数的 value（优先本地持久化，其次回落到默认值）。
     *
     * @param paramKey 搜索参数 key
     * @param def      默认值
     */
    public static String loadSearchValue(String paramKey, String def) {
        // The value is read from a preference file named by the current user id, under the key
        // built by valueKey. For paramKey "age" that key is "KEY_MARRIAGE_age_VALUE", and def is
        // returned when nothing is stored there.
        return PreferenceStore.getInstance().getStringInFile(com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId(), valueKey(paramKey), def);
    }

    /**
     * 获取各自动搜索参数当前的 value（未持久化时取第一个 option）。
     */
    /** 同 getAutoSearchValues */
    public static HashMap<String, String> buildSearchParamMap() {
        // Returns exactly what getAutoSearchValues returns, with no extra step, so both names give
        // the same map.
        return getAutoSearchValues();
    }

    /**
     * Builds a map from each auto search parameter key to its current value, using the first
     * option's value as the fallback when nothing is stored. For example, a parameter "income"
     * with options "0" and "1" and no stored value maps to "0"; if "1" was stored, it maps to "1".
     * Parameters without options are left out, and an empty map comes back when the cached search
     * list has no auto parameters.
     */
    public static HashMap<String, String> getAutoSearchValues() {
        ArrayList<SearchParameterEntity> parameters = getAutoSearchParameters();
        HashMap<String, String> values = new HashMap<>();
        if (EmptyUtils.isEmpty(parameters)) {
            return values;
        }
        // Order follows the cached condition list; a duplicate key in that list overwrites the
        // earlier map entry with the same value source.
        for (SearchParameterEntity p : parameters) {
            if (EmptyUtils.isNotEmpty(p.getOptions())) {
                String defaultValue = p.getOptions().get(0).getValue();
                String currentValue = loadSearchValue(p.getKey(), defaultValue);
                values.put(p.getKey(), currentValue);
            }
        }
        return values;
    }

    /*
     * =========================================================================
     * 全局 / 缓存读取
     * =========================================================================
     */

    /**
     * 获取交友页全局默认搜索条件（来自初始化接口 default_condition）。
     */
    public static SearchDefaultBean getDefaultSearchCondition() {
        // The init response cached under KEY_MARRIAGE_INIT is parsed. If that cache is blank, a
        // built-in JSON response is parsed in its place, so the parser always gets input.
        String marriageInitStatus = CacheManager.getInstance().getString("KEY_MARRIAGE_INIT");
        if (StringUtils2.isBlank(marriageInitStatus)) {
            marriageInitStatus = "{\"errno\":0,\"content\":\"获取成功\",\"im_type\":\"1\",\"data\":{\"line_break\":\"\\n\",\"tag_list\":[{\"title\":\"征婚广场\",\"type\":\"index\",\"default_value\":\"1\"},{\"title\":\"我的征婚\",\"type\":\"my\",\"default_value\":\"0\"}],\"publish_button\":{\"repeat_num\":\"1000\",\"show\":\"1\",\"text\":\"发布\\n征婚\",\"tag\":\"mosheng:\\/\\/marriage_proposal_submit?title=发布征婚\"},\"empty_tips_index\":{\"content_text\":\"亲，没能找到您要的人呢，\\n适当放宽条件试试吧~\",\"button_text\":\"设置搜索条件\"},\"empty_tips_my\":{\"content_text\":\"您还没发布征婚信息哦~\",\"button_text\":\"立即发布征婚\"},\"show_search_button\":\"1\",\"cancel_popup\":{\"title\":\"温馨提示\",\"text\":\"取消发布后，您的征婚信息将不会在征婚广场展示\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确认\",\"tag\":\"\"}},\"delete_popup\":{\"title\":\"温馨提示\",\"text\":\"删除后，该条征婚记录将不保存\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确定\",\"tag\":\"\"}}}}";
        }
        GsonParser p = new GsonParser();
        MarriageBean mb = p.fromJson(marriageInitStatus, MarriageBean.class);
        // null is returned when the parsed bean, its data or its default_condition is missing, so
        // callers must check the result before use.
        if (mb != null && mb.getData() != null && mb.getData().getDefault_condition() != null) {
            return mb.getData().getDefault_condition();
        }
        return null;
    }

    /**
     * 获取交友页搜索性别。
     */
    public static String getSearchGender() {
        String gender = "";
        // A male user reads search_gender_male with "2" as the default, and a female user reads
        // search_gender_female with "1". Any other gender value, including null, leaves the result
        // as the empty string. getUserLoginInfo() is dereferenced directly, so a null login info
        // would throw NullPointerException here.
        if (UserInfo.MAN.equals(ApplicationBase.getUserLoginInfo().getGender())) {
            gender = PrefsStore.getString("search_gender_male", "2");
        } else if (UserInfo.WOMAN.equals(ApplicationBase.getUserLoginInfo().getGender())) {
            gender = PrefsStore.getString("search_gender_female", "1");
        }
        return gender;
    }

    /**
     * 读取附近页头像认证的默认值。
     */
    public static int getNearbyAvatarVerify() {
        // Returns 0 when the key is absent. This value is the fallback avatar-verify state used by
        // applyDefaultCondition, saveSearchCondition and hasUnsavedSearchChanges.
        return SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("nearby_KEY_AVATAR_VERIFY_DEFAULT", 0);
    }

    /**
     * 读取已保存的搜索位置，格式为 {@code 省|市}，无则返回空串。
     */
    public static String getSearchPosition() {
        // The stored position is JSON for SearchPositionBean; a province "A" and city "B" come
        // back as "A|B". Because plain string concatenation is used, a null province or city
        // appears as the text "null" in the result.
        String positionStr = PreferenceStore.getInstance().getStringValue("common_key_search_position", "");
        if (!com.obdario.common.util.StringUtils2.isEmpty(positionStr)) {
            SearchPositionBean positionBean = new GsonParser().fromJson(positionStr, SearchPositionBean.class);
            if (positionBean != null) {
                return positionBean.getProvince() + "|" + positionBean.getCity();
            }
        }
        return "";
    }

    /**
     * 读取草稿（KEY_MARRIAGE_DRAT）。
     */
    public static DartBean getDraftDart() {
        // Returns null both when the draft cache is empty, as after clearDraftDart writes "", and
        // when the parser yields no bean.
        GsonParser p = new GsonParser();
        String dartStr = CacheManager.getInstance().getString("KEY_MARRIAGE_DRAT");
        DartBean bean = null;
        if (StringUtils2.isNotEmpty(dartStr)) {
            bean = p.fromJson(dartStr, DartBean.class);
        }
        return bean;
    }

    /**
     * 读取已提交的数据（KEY_MARRIAGE_SUBMIT_DATA）。
     */
    public static DartBean getSubmitDart() {
        // Follows the same pattern as getDraftDart but reads KEY_MARRIAGE_SUBMIT_DATA, which
        // saveSubmitDart writes and clearSubmitDart empties.
        DartBean dartBean = null;
        GsonParser p = new GsonParser();
        String dartStr = CacheManager.getInstance().getString("KEY_MARRIAGE_SUBMIT_DATA");
        if (StringUtils2.isNotEmpty(dartStr)) {
            dartBean = p.fromJson(dartStr, DartBean.class);
        }
        return dartBean;
    }

    /*
     * =========================================================================
     * 更改追踪
     * =========================================================================
     */

    /**
     * 判断是否有自动搜索参数的条件发生变化。
     * <p>逐项比较当前持久化的 value 与该参数的第一个 option（即默认）。</p>
     */
    public static boolean isAutoParamChanged() {
        // Only auto parameters with at least one option are checked. An empty parameter list means
        // nothing can differ, so the answer is false.
        ArrayList<SearchParameterEntity> parameters = getAutoSearchParameters();
        if (EmptyUtils.isEmpty(parameters)) {
            return false;
        }
        for (SearchParameterEntity p : parameters) {
            if (EmptyUtils.isNotEmpty(p.getOptions())) {
                String defaultValue = p.getOptions().get(0).getValue();
                String currentValue = loadSearchValue(p.getKey(), defaultValue);
                // nullToEmpty on both sides lets a null option value match an empty stored value.
                // The loop returns true at the first parameter whose stored value differs from its
                // first option, e.g. a stored "1" against a first option of "0".
                if (!StringUtils2.nullToEmpty(defaultValue).equals(StringUtils2.nullToEmpty(currentValue))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 使用初始化缓存的默认搜索条件覆盖交友页搜索条件。
     *
     * @return 是否成功应用（缓存有效时返回 true）
     */
    public static boolean applyInitialDefaults() {
        // A blank cache is turned into "", so the isNotEmpty check below skips parsing and the
        // method returns false. Unlike getDefaultSearchCondition, no built-in JSON is used here.
        String marriageInitStatus = CacheManager.getInstance().getString("KEY_MARRIAGE_INIT");
        if (StringUtils2.isBlank(marriageInitStatus)) {
            marriageInitStatus = "";
        }
        if (StringUtils2.isNotEmpty(marriageInitStatus)) {
            GsonParser p = new GsonParser();
            MarriageBean mb = p.fromJson(marriageInitStatus, MarriageBean.class);
            // The result is that of applyDefaultCondition. true therefore needs a parsed bean with
            // data and default_condition, and means every search key has been overwritten.
            return applyDefaultCondition(mb);
        }
        return false;
    }

    /**
     * 判断当前保存的搜索条件是否与初始化缓存中的默认值不一致。
     *
     * @return true 表示有更改，false 表示没有更改
     */
    public static boolean hasUnsavedSearchChanges() {
        // A blank cache leaves mb null, which selects the fallback comparison branch further down.
        String marriageInitStatus = CacheManager.getInstance().getString("KEY_MARRIAGE_INIT");
        if (StringUtils2.isBlank(marriageInitStatus)) {
            marriageInitStatus = "";
        }
        GsonParser p = new GsonParser();
        MarriageBean mb = null;
        if (StringUtils2.isNotEmpty(marriageInitStatus)) {
            mb = p.fromJson(marriageInitStatus, MarriageBean.class);
        }

        // 与 applyDefaultCondition 保持一致：读取 value，未持久化则回落到默认 value
        String ageLimit = PreferenceStore.getInstance().getStringValue("marriage_key_search_age_limit_" + UserSession.getInstance().getUserId(), "18|80");
        String age = PreferenceStore.getInstance().getStringValue("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), ageLimit);
        String height = PreferenceStore.getInstance().getStringValue("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), "");
        String position = PreferenceStore.getInstance().getStringValue("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), "");
        String constellation = PreferenceStore.getInstance().getStringValue("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "");
        String income = PreferenceStore.getInstance().getStringValue("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), "");
        String education = PreferenceStore.getInstance().getStringValue("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), "");
        // The gender and location fallbacks come from getSearchGender and getSearchPosition.
        // nullToEmpty keeps the later equals calls from being made on null.
        String genderFallback = com.obdario.common.util.StringUtils2.nullToEmpty(MarriageSearchUtil.getSearchGender());
        String gender = PreferenceStore.getInstance().getStringValue("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), genderFallback);
        int avatarFallback = getNearbyAvatarVerify();
        // The avatar state is read from "marriage_KEY_AVATARSTATUS" with no user id suffix, which
        // is the same key applyDefaultCondition writes.
        int avatarStatus = PreferenceStore.getInstance().getIntValue("marriage_KEY_AVATARSTATUS", avatarFallback);
        String locationFallback = com.obdario.common.util.StringUtils2.nullToEmpty(MarriageSearchUtil.getSearchPosition());
        String location = PreferenceStore.getInstance().getStringValue("marriage_key_search_area_" + UserSession.getInstance().getUserId(), locationFallback);
        String hometown = PreferenceStore.getInstance().getStringValue("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), "");
        String university = PreferenceStore.getInstance().getStringValue("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), "");

        // 比较当前状态与默认值
        if (mb != null && mb.getData() != null && mb.getData().getDefault_condition() != null) {
            SearchDefaultBean dc = mb.getData().getDefault_condition();

            // The default age is the stored age limit; the server age, or "18|80", is used only
            // when no limit is stored. applyDefaultCondition writes the limit and the selected age
            // from one value, so age compares as unchanged right after defaults are applied.
            String defaultAge = PreferenceStore.getInstance().getStringValue("marriage_key_search_age_limit_" + UserSession.getInstance().getUserId(), valueOrDefault(dc.getAge(), "18|80"));
            String defaultHeight = valueOrDefault(dc.getHeight(), "");
            String defaultLocation = valueOrDefault(dc.getLocation(), getSearchPosition());
            String defaultHometown = valueOrDefault(dc.getHometown(), "");
            // A missing or unparsable avatar_verify in the server defaults falls back to
            // getNearbyAvatarVerify. This matches how applyDefaultCondition picks the value it
            // writes, so a freshly applied state compares equal.
            int defaultAvatar = com.obdario.common.util.StringUtils2.parseIntOrDefault(dc.getAvatar_verify(), getNearbyAvatarVerify());
            String defaultGender = valueOrDefault(dc.getGender(), getSearchGender());
            String defaultIncome = valueOrDefault(dc.getIncome(), "");
            String defaultEducation = valueOrDefault(dc.getEducation(), "");
            String defaultConstellation = valueOrDefault(dc.getConstellation(), "");
            String defaultJob = valueOrDefault(dc.getJob(), "");
            String defaultUniversity = valueOrDefault(dc.getUniversity(), "");

            // Only value keys are compared; the income, education and university name keys written
            // by applyDefaultCondition play no part. For example, if the defaults give height ""
            // and the user stored "160|180", the method returns true.
            return !age.equals(defaultAge)
                    || !defaultHeight.equals(height)
                    || !defaultJob.equals(position)
                    || !defaultConstellation.equals(constellation)
                    || !defaultIncome.equals(income)
                    || !defaultEducation.equals(education)
                    || !defaultGender.equals(gender)
                    || defaultAvatar != avatarStatus
                    || !defaultLocation.equals(location)
                    || !defaultHometown.equals(hometown)
                    || !defaultUniversity.equals(university);
        } else {
            // Without server defaults, each field is compared with the fallback it was read with.
            // Only a stored value differing from that fallback counts, so any non-empty stored
            // constellation, say, makes the result true.
            return !ageLimit.equals(age)
                    || !"".equals(height)
                    || !"".equals(position)
                    || !"".equals(constellation)
                    || !"".equals(income)
                    || !"".equals(education)
                    || !genderFallback.equals(gender)
                    || avatarFallback != avatarStatus
                    || !locationFallback.equals(location)
                    || !"".equals(hometown)
                    || !"".equals(university);
        }
    }

    /**
     * 将交友页 SearchDefaultBean 的值应用到交友页对应的搜索保存 key 上。
     *
     * @param mb 交友页初始化 Bean
     * @return true：存在 default_condition 并已应用；false：无默认值
     */
    public static boolean applyDefaultCondition(MarriageBean mb) {
        // A null bean, data or default_condition writes nothing and returns false, leaving every
        // stored condition as it was.
        if (mb != null && mb.getData() != null && mb.getData().getDefault_condition() != null) {
            SearchDefaultBean defaultCondition = mb.getData().getDefault_condition();
            // 年龄
            String age = valueOrDefault(defaultCondition.getAge(), "18|80");
            PreferenceStore.getInstance().putString("marriage_key_search_age_limit_" + UserSession.getInstance().getUserId(), age);
            PreferenceStore.getInstance().putString("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), age);
            // 身高
            String height = valueOrDefault(defaultCondition.getHeight(), "");
            PreferenceStore.getInstance().putString("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), height);
            // 所在地
            String location = valueOrDefault(defaultCondition.getLocation(), getSearchPosition());
            PreferenceStore.getInstance().putString("marriage_key_search_area_" + UserSession.getInstance().getUserId(), location);
            // 家乡
            String hometown = valueOrDefault(defaultCondition.getHometown(), "");
            PreferenceStore.getInstance().putString("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), hometown);
            // 头像认证
            int avatarVerify = com.obdario.common.util.StringUtils2.parseIntOrDefault(defaultCondition.getAvatar_verify(), getNearbyAvatarVerify());
            PreferenceStore.getInstance().putInt("marriage_KEY_AVATARSTATUS", avatarVerify);
            // 性别
            String gender = valueOrDefault(defaultCondition.getGender(), getSearchGender());
            PreferenceStore.getInstance().putString("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), gender);
            // 收入
            String income = valueOrDefault(defaultCondition.getIncome(), "");
            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), income);
            String incomeName = valueOrDefault(defaultCondition.getIncomeName(), "");
            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_name_" + UserSession.getInstance().getUserId(), incomeName);
            // 学历
            String education = valueOrDefault(defaultCondition.getEducation(), "");
            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), education);
            String educationName = valueOrDefault(defaultCondition.getEducationName(), "");
            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_name_" + UserSession.getInstance().getUserId(), educationName);
            // 星座
            String constellation = valueOrDefault(defaultCondition.getConstellation(), "");
            PreferenceStore.getInstance().putString("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), constellation);
            // 职位
            String job = valueOrDefault(defaultCondition.getJob(), "");
            PreferenceStore.getInstance().putString("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), job);
            // 学校
            String university = valueOrDefault(defaultCondition.getUniversity(), "");
            PreferenceStore.getInstance().putString("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), university);
            String universityName = valueOrDefault(defaultCondition.getUniversityName(), "");
            PreferenceStore.getInstance().putString("marriage_key_search_university_selected_name_" + UserSession.getInstance().getUserId(), universityName);
            // true means every key above was written, including blanks stored as "" or as the
            // computed fallbacks.
            return true;
        }
        return false;
    }

    /**
     * 将 SearchDefaultBean 中非 null 的各项写入交友页对应的搜索保存 key。
     */
    public static void saveSearchCondition(SearchDefaultBean bean) {
        // A null bean writes nothing.
        if (bean == null) {
            return;
        }
        // Each field is written only when it is non-null, so a partial bean updates just its own
        // fields. An empty string is still written, unlike applyDefaultCondition, which replaces
        // blanks with defaults. Age goes only to the selected key and leaves the stored limit
        // unchanged.
        if (bean.getAge() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), "-1");
            String age = bean.getAge();
            PreferenceStore.getInstance().putString("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), age);
        }
        if (bean.getHeight() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), "-1");
            String height = bean.getHeight();
            PreferenceStore.getInstance().putString("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), height);
        }
        if (bean.getLocation() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_key_search_area_" + UserSession.getInstance().getUserId(), "-1");
            String location = bean.getLocation();
            PreferenceStore.getInstance().putString("marriage_key_search_area_" + UserSession.getInstance().getUserId(), location);
        }
        if (bean.getHometown() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), "-1");
            String hometown = bean.getHometown();
            PreferenceStore.getInstance().putString("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), hometown);
        }
        if (bean.getAvatar_verify() != null) {
            PreferenceStore.getInstance().getIntValue("marriage_KEY_AVATARSTATUS" + UserSession.getInstance().getUserId(), -1);
            // An avatar_verify that does not parse as an int is stored as getNearbyAvatarVerify
            // instead. The key written here ends with the user id.
            int avatarVerify = com.obdario.common.util.StringUtils2.parseIntOrDefault(bean.getAvatar_verify(), getNearbyAvatarVerify());
            PreferenceStore.getInstance().putInt("marriage_KEY_AVATARSTATUS" + UserSession.getInstance().getUserId(), avatarVerify);
        }
        if (bean.getGender() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), "-1");
            String gender = bean.getGender();
            PreferenceStore.getInstance().putString("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), gender);
        }
        if (bean.getIncome() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), "-1");
            String income = bean.getIncome();
            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), income);
        }
        if (bean.getEducation() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), "-1");
            String education = bean.getEducation();
            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), education);
        }
        if (bean.getConstellation() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "-1");
            String constellation = bean.getConstellation();
            PreferenceStore.getInstance().putString("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), constellation);
        }
        if (bean.getJob() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), "-1");
            String job = bean.getJob();
            PreferenceStore.getInstance().putString("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), job);
        }
        if (bean.getUniversity() != null) {
            PreferenceStore.getInstance().getStringValue("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), "-1");
            String university = bean.getUniversity();
            PreferenceStore.getInstance().putString("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), university);
        }
    }


    private static String nameKey(String paramKey) {
        // Builds the name counterpart of valueKey; "age" becomes "KEY_MARRIAGE_age_NAME".
        return "KEY_MARRIAGE_" + paramKey + "_NAME";
    }

    /**
     * 搜索参数 value 的存储 key，形如 {@code KEY_MARRIAGE_<param>_VALUE}。
     */
    private static String valueKey(String paramKey) {
        return "KEY_MARRIAGE_" + paramKey + "_VALUE";
    }

    /**
     * 保存提交数据到 DartBean 缓存（KEY_MARRIAGE_SUBMIT_DATA）。
     */
    public static void saveSubmitDart(HashMap<String, String> hashMap, List<MarriagePicBean> marriagePicBeans, List<DartConditionBean> conditionBeans) {
        // The three inputs are wrapped in a new DartBean, and its JSON replaces whatever was
        // stored under KEY_MARRIAGE_SUBMIT_DATA; getSubmitDart reads it back.
        GsonParser p = new GsonParser();
        DartBean dartBean = new DartBean();
        dartBean.setHashMap(hashMap);
        dartBean.setList(marriagePicBeans);
        dartBean.setConditionBeans(conditionBeans);
        CacheManager.getInstance().putString("KEY_MARRIAGE_SUBMIT_DATA", p.toJson(dartBean));
    }

    /**
     * 保存草稿到 DartBean 缓存（KEY_MARRIAGE_DRAT）。
     */
    public static void saveDraftDart(HashMap<String, String> hashMap, List<MarriagePicBean> marriagePicBeans, List<DartConditionBean> conditionBeans) {
        // Same as saveSubmitDart, but the JSON replaces the draft under KEY_MARRIAGE_DRAT, which
        // getDraftDart reads.
        GsonParser p = new GsonParser();
        DartBean dartBean = new DartBean();
        dartBean.setHashMap(hashMap);
        dartBean.setList(marriagePicBeans);
        dartBean.setConditionBeans(conditionBeans);
        CacheManager.getInstance().putString("KEY_MARRIAGE_DRAT", p.toJson(dartBean));
    }

    public static void clearSubmitDart() {
        // Writing "" is enough to clear the data, because getSubmitDart treats an empty string as
        // no data and returns null.
        CacheManager.getInstance().putString("KEY_MARRIAGE_SUBMIT_DATA", "");
    }

    public static void clearDraftDart() {
        // Writing "" makes getDraftDart return null on its next call.
        CacheManager.getInstance().putString("KEY_MARRIAGE_DRAT", "");
    }

    /**
     * 获取缓存搜索条件中 is_auto=1 的参数列表。
     */
    public static ArrayList<SearchParameterEntity> getAutoSearchParameters() {
        // The list starts empty, so callers get an empty list, never null, when the search cache
        // is empty or its data or condition list is empty.
        ArrayList<SearchParameterEntity> parameterEntities = new ArrayList<>();
        String searchStr = CacheManager.getInstance().getString("KEY_MARRIAGE_SEARCH");
        if (StringUtils2.isNotEmpty(searchStr)) {
            BaseObjectDataBean<SearchItemListBean> searchItemResult = null;
            GsonParser p = new GsonParser();
            searchItemResult = p.fromJson(searchStr, SearchItemResult.class);
            if (searchItemResult != null
                    && EmptyUtils.isNotEmpty(searchItemResult.data)
                    && EmptyUtils.isNotEmpty(searchItemResult.data.condition)) {
                if (searchItemResult.data.condition != null && EmptyUtils.isNotEmpty(searchItemResult.data.condition)) {
                    for (SearchParameterEntity parameterEntity : searchItemResult.data.condition) {
                        // Level is reset to 0 on every parsed entry before filtering, whether auto
                        // or not. The entries are new objects from this parse, so the cache string
                        // itself is not changed.
                        parameterEntity.setLevel(0);
                        // Only is_auto exactly equal to "1" is kept; "0", null or " 1" are
                        // skipped.
                        if ("1".equals(parameterEntity.getIs_auto())) {
                            parameterEntities.add(parameterEntity);
                        }
                    }
                }
            }
        }
        return parameterEntities;
    }

    /*
     * =========================================================================
     * 配色
     * =========================================================================
     */

    /**
     * 根据类型获取渐变起始颜色。
     */
    public static String getStartColor(String type) {
        // A blank type returns "" at once. Otherwise the switch sets the value for the listed
        // types, and any unlisted type keeps "".
        String startColor = "";
        if (StringUtils2.isBlank(type)) {
            return startColor;
        }

        //开始颜色
        switch (type) {
            case "98":
                break;
            case "0":
                startColor = "";
                break;
            case "1":
                startColor = "";
                break;
            case "2":
                startColor = "";
                break;
            case "3":
                startColor = "";
                break;
            case "99":
                break;
        }
        return startColor;
    }

    /**
     * 根据类型获取渐变结束颜色。
     */
    public static String getEndColor(String type) {
        // Same lookup shape as getStartColor: blank or unlisted types give "".
        String endColor = "";
        if (StringUtils2.isBlank(type)) {
            return endColor;
        }

        //结束颜色
        switch (type) {
            case "98":
                break;
            case "0":
                endColor = "";
                break;
            case "1":
                endColor = "";
                break;
            case "2":
                endColor = "";
                break;
            case "3":
                endColor = "";
                break;
            case "99":
                break;
        }
        return endColor;
    }

    /**
     * 根据类型获取描边颜色。
     */
    public static String getBorderColor(String type) {
        // Same lookup shape as getStartColor, used for the border colour.
        String borderColor = "";
        if (StringUtils2.isBlank(type)) {
            return borderColor;
        }

        //描边颜色
        switch (type) {
            case "98":
                break;
            case "0":
                borderColor = "";
                break;
            case "1":
                borderColor = "";
                break;
            case "2":
                borderColor = "";
                break;
            case "3":
                borderColor = "";
                break;
            case "99":
                break;
        }
        return borderColor;
    }

    /**
     * 创建圆角渐变背景。
     */
    public static GradientDrawable createGradientBackground(String type) {
        // Each getter below is called twice, once for the emptiness test and once for parsing.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int[] colors = new int[2];
        // An empty start or end colour from the getters falls back to the translucent_background
        // resource colour. A non-empty one must be in a format Color.parseColor accepts, or that
        // call throws IllegalArgumentException.
        if (StringUtils2.isNotEmpty(getStartColor(type))) {
            colors[0] = Color.parseColor(getStartColor(type));
        } else {
            colors[0] = ApplicationBase.instance.getResources().getColor(R.color.translucent_background);
        }
        if (StringUtils2.isNotEmpty(getEndColor(type))) {
            colors[1] = Color.parseColor(getEndColor(type));
        } else {
            colors[1] = ApplicationBase.instance.getResources().getColor(R.color.translucent_background);
        }
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // Only the top-left and bottom-right corners are rounded, by 10dp each.
        gradientDrawable.setCornerRadii(new float[]{DensityUtils.dpToPx(ApplicationBase.instance, 10), DensityUtils.dpToPx(ApplicationBase.instance, 10),0,0, DensityUtils.dpToPx(ApplicationBase.instance, 10), DensityUtils.dpToPx(ApplicationBase.instance, 10),0,0});
        gradientDrawable.setColors(colors);
        // The orientation code is the constant "6", so this switch always selects LEFT_RIGHT. The
        // other cases map codes 0 to 7 to the directions named in their comments.
        if (StringUtils2.isNotEmpty("6")) {
            switch ("6") {
                case "0":   //从上到下
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    break;
                case "1":   //从右上到左下
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TR_BL);
                    break;
                case "2":   //从右到左
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                    break;
                case "3":   //从右下到左上
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL);
                    break;
                case "4":   //从下到上
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                    break;
                case "5":   //从左下到右上
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
                    break;
                case "6":   //从左到右
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    break;
                case "7":   //从左上到右下
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                    break;
                default:
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    break;
            }
        } else {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        return gradientDrawable;
    }

    /** 当 value 为 null / 空串时返回默认值。 */
    public static String valueOrDefault(String value, String defaultValue) {
        // valueOrDefault(null, "18|80") and valueOrDefault("", "18|80") both give "18|80", while
        // "20|30" is returned unchanged.
        if (StringUtils2.isBlank(value)) {
            return defaultValue;
        }
        return value;
    }
}
