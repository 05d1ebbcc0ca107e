/*
 * Keeps one shared instance that reads and writes the current user's search filter preferences.
 * Every per-user key has the id from UserSession appended, so filters for different accounts on
 * one device stay apart. resetSearchConditions restores default values for all filters when search
 * is off or a refresh is forced. The save methods overwrite single fields, and isSearchOn reads
 * the same flag that gates the reset. The search flag and the age limit are read from
 * PreferenceStore, while every write goes through SharePreferenceHelp.
 */
package com.obdario.nearby.view;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class SearchPrefsHelper {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static SearchPrefsHelper instance = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SearchPrefsHelper() {

    }

    /**
     * 获取单例对象
     */
    public static SearchPrefsHelper getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (SearchPrefsHelper.class) {
                if (instance == null) {
                    instance = new SearchPrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 重置搜索条件
     */
    public void resetSearchConditions(boolean isRefresh) {
        // Runs when the per-user search flag is anything but 1, or when the caller forces it. For
        // example, flag 1 with isRefresh false leaves every stored filter untouched.
        if (1!= PreferenceStore.getInstance().getInt3("key_is_search_"+UserSession.getInstance().getUserId()) || isRefresh) {
            // The default age copies this user's stored age limit and falls back to "18|80".
            // Ranges are stored as low and high joined by a pipe, the same format as the height
            // default "150|200".
            String strAge= PreferenceStore.getInstance().getStringValue("key_search_age_limit_"+UserSession.getInstance().getUserId(),"18|80");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+UserSession.getInstance().getUserId(),strAge);
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+UserSession.getInstance().getUserId(),"150|200");
            CommonUtils.getSearchPositionLabel();
            // Area is removed instead of being given a default, so readers see no key and fall
            // back to their own default, such as the "" used in YinYuan2Activity.onActivityResult.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_"+UserSession.getInstance().getUserId());
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_"+UserSession.getInstance().getUserId(),"");
            int defaultValue = CommonUtils.getNearbyAvatarVerifyDefault();
            // "avatarstatus" carries no user id, so unlike the other filters this value is shared
            // by every account on the device.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", defaultValue);
            String gender = CommonUtils.getSearchGenderPreference();
            // Gender is stored as a string under "sex" plus the user id. This is the same key that
            // saveSexSelected writes and that YinYuan2Activity parses as an int.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex"+UserSession.getInstance().getUserId(),gender);
            // Income, education and university each keep a selected value and a display name. Both
            // keys are reset to the same 不限 literal.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+UserSession.getInstance().getUserId(),"不限");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+UserSession.getInstance().getUserId(),"不限");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+UserSession.getInstance().getUserId(),"不限");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+UserSession.getInstance().getUserId(),"不限");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION"+UserSession.getInstance().getUserId(),"不限");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB"+UserSession.getInstance().getUserId(),"不限");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_"+UserSession.getInstance().getUserId(),"不限");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_"+UserSession.getInstance().getUserId(),"不限");
        }
    }

    /**
     * 保存性别选择
     */
    public boolean saveSexSelected(String selectedValue) {
        // Returns true whatever happens in the write, so the result carries no success
        // information.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex"+UserSession.getInstance().getUserId(),selectedValue);
        return true;
    }

    /**
     * 保存学历选择
     */
    public boolean saveEducationSelected(String selectedValue) {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+UserSession.getInstance().getUserId(),selectedValue);
        return true;
    }

    /**
     * 保存年龄选择
     */
    public boolean saveAgeSelected(String selectedValue) {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+UserSession.getInstance().getUserId(),selectedValue);
        return true;
    }

    /**
     * True only when the stored per-user flag equals 1. The same test, negated, lets
     * resetSearchConditions run without isRefresh.
     */
    public boolean isSearchOn(){
        return 1==PreferenceStore.getInstance().getInt3("key_is_search_"+UserSession.getInstance().getUserId());
    }
}
