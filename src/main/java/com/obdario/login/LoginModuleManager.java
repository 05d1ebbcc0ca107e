/*
 * A lazily created process-wide singleton that reads and writes login and registration settings.
 * Most methods go straight to a PreferenceStore key from LoginPreferenceKeys, so those values
 * outlive the instance. Only a few things live in memory: a parsed login config, a pending token,
 * an enabled flag and the last login type. getLoginConfig parses stored JSON once and keeps the
 * result until invalidateLoginConfig marks it stale. shouldUsePasswordLogin joins one-key
 * availability with the ordered checks in isPasswordRequired, and one of those checks also writes
 * a preference.
 */
package com.obdario.login;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.user.model.LoginConfigBean;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 登录模块业务配置
 */
public class LoginModuleManager {

    public final static String TAG = "LoginModuleManager";

    public final static String DEFAULT_AVATAR_KEY = "default_avatar";

    public final static int MIN_PWD_LENGTH_DEFAULT = 6;//最小密码长度
    public final static int MAX_PWD_LENGTH_DEFAULT = 12;//最大密码长度

    public final static String FAST_LOGIN_TYPE_KEY = "login_fast_type";
    public final static String EDIT_LOGIN_TYPE_KEY = "login_edit_type";

    /**
     * Cache filled by getLoginConfig, either a parsed bean or a default one.
     */
    private LoginConfigBean loginConfig;
    private String loginToken;
    /**
     * Held in memory only and never persisted, so it starts as true again in a new process.
     */
    private boolean loginEnabled = true;
    /**
     * Starts as true so that the first getLoginConfig call reads storage. It is set to true again
     * whenever a default bean is used, so stored JSON is retried on the next call.
     */
    private boolean configStale = true;


    public void invalidateLoginConfig() { configStale = true; }
    public boolean isLoginEnabled() { return loginEnabled; }

    public void setLoginEnabled(boolean loginEnabled) { this.loginEnabled = loginEnabled;
    }


    /**
     * A public mutable field; no method here changes it.
     */
    public String lastLoginType = FAST_LOGIN_TYPE_KEY;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile LoginModuleManager instance;

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the first check from creating two instances.
     */
    public static LoginModuleManager getInstance() {
        if (instance == null) {
            synchronized (LoginModuleManager.class) {
                if (instance == null) {
                    instance = new LoginModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Kept only in memory and not written to preferences, so it is lost when the process ends.
     */
    public void setPendingToken(String token) { this.loginToken = token; }
    public String getPendingToken() { return loginToken; }

    /**
     * 清空本地保存的注册信息
     */
    public void clearRegisterInfo() {
        // Writes an empty string to each of the six draft keys, including the step key, rather
        // than removing them.
        setRegisterBirthday("");
        setRegisterSex("");
        setRegisterInviteCode("");
        setRegisterName("");
        setRegisterPhoto("");
        setRegisterStep("");
    }


    public void setOneKeyLoginEnabled(boolean oneKeyLoginEnabled) {
        // Written with putBooleanAsync, unlike the register setters, which use putString.
        PreferenceStore.getInstance().putBooleanAsync(LoginPreferenceKeys.ONE_KEY_LOGIN_KEY, oneKeyLoginEnabled);
    }
    public String getRegisterBirthday() { return PreferenceStore.getInstance().getString(LoginPreferenceKeys.REGISTER_INFO_BIRTHDAY_KEY); }
    public String getRegisterSex() { return PreferenceStore.getInstance().getString(LoginPreferenceKeys.REGISTER_INFO_SEX_KEY); }
    public String getRegisterInviteCode() { return PreferenceStore.getInstance().getString(LoginPreferenceKeys.REGISTER_INFO_INVITECODE_KEY); }
    public String getRegisterName() { return PreferenceStore.getInstance().getString(LoginPreferenceKeys.REGISTER_INFO_NAME_KEY); }
    public String getRegisterPhoto() { return PreferenceStore.getInstance().getString(LoginPreferenceKeys.REGISTER_INFO_PHOTO_KEY); }
    public void setRegisterBirthday(String birthday) { PreferenceStore.getInstance().putString(LoginPreferenceKeys.REGISTER_INFO_BIRTHDAY_KEY, birthday); }
    public void setRegisterSex(String sex) { PreferenceStore.getInstance().putString(LoginPreferenceKeys.REGISTER_INFO_SEX_KEY, sex); }
    public void setRegisterInviteCode(String inviteCode) { PreferenceStore.getInstance().putString(LoginPreferenceKeys.REGISTER_INFO_INVITECODE_KEY, inviteCode); }
    public void setRegisterName(String name) { PreferenceStore.getInstance().putString(LoginPreferenceKeys.REGISTER_INFO_NAME_KEY, name); }
    /** The nickname and birthday typed on the register page, kept until it comes back (same keys as getRegisterName/getRegisterBirthday). */
    public String getCacheRegisterNickName() { return getRegisterName(); }
    public void setCacheRegisterNickName(String name) { setRegisterName(name); }
    public String getCacheRegisterBirthDay() { return getRegisterBirthday(); }
    public void setCacheRegisterBirthDay(String birthday) { setRegisterBirthday(birthday); }
    public void setRegisterPhoto(String photo) { PreferenceStore.getInstance().putString(LoginPreferenceKeys.REGISTER_INFO_PHOTO_KEY, photo); }
    /**
     * A stored "1" means checked. A missing key reads as "0", and any other value counts as
     * unchecked.
     */
    public boolean isLoginCheckboxChecked() { return "1".equals(PreferenceStore.getInstance().getStringValue(LoginPreferenceKeys.LOGIN_CHECKBOX_KEY, "0")); }
    public void setLoginCheckbox(String checked) { PreferenceStore.getInstance().putString(LoginPreferenceKeys.LOGIN_CHECKBOX_KEY, checked); }
    /**
     * Read through the user-scoped getter. It is on only for "1", and the default is "0".
     */
    public boolean isInvitationEnabled() { return "1".equals(PreferenceStore.getInstance().getUserString(LoginPreferenceKeys.REGISTER_INFO_INVITATION_ENABLE_KEY, "0")); }
    public String getInvitationTips() { return PreferenceStore.getInstance().getUserString(LoginPreferenceKeys.REGISTER_INFO_INVITATION_TIPS_KEY, ""); }
    /**
     * The type is appended with no separator, so type "x" uses key
     * "login_KEY_ME_DIALOG_TIPS_TIME_LAST" + "x". It returns 0 if the tip was never marked.
     */
    public long getMeDialogTipsTime(String type) { return PreferenceStore.getInstance().getLongValue(LoginPreferenceKeys.ME_DIALOG_TIPS_TIME_LAST_KEY + type, 0L); }
    /**
     * Stores the current epoch time in milliseconds under the same per-type key that
     * getMeDialogTipsTime reads.
     */
    public void markMeDialogTipsShown(String type) { PreferenceStore.getInstance().putLong(LoginPreferenceKeys.ME_DIALOG_TIPS_TIME_LAST_KEY + type, System.currentTimeMillis()); }
    /**
     * A blank stored value is replaced by "12" before parsing, so it gives 12.
     * MAX_PWD_LENGTH_DEFAULT is also passed as the fallback for parseIntOrDefault. This is read
     * separately from getPwdMin.
     */
    public int getPwdMax() {
        String value = PreferenceStore.getInstance().getString(LoginPreferenceKeys.PWD_MAX_KEY);
        return StringUtil.parseIntOrDefault(StringUtils2.isBlank(value) ? String.valueOf(LoginModuleManager.MAX_PWD_LENGTH_DEFAULT) : value, LoginModuleManager.MAX_PWD_LENGTH_DEFAULT);
    }
    /**
     * Works like getPwdMax: a blank value becomes "6", which gives 6.
     */
    public int getPwdMin() {
        String value = PreferenceStore.getInstance().getString(LoginPreferenceKeys.PWD_MIN_KEY);
        return StringUtil.parseIntOrDefault(StringUtils2.isBlank(value) ? String.valueOf(LoginModuleManager.MIN_PWD_LENGTH_DEFAULT) : value, LoginModuleManager.MIN_PWD_LENGTH_DEFAULT);
    }

    /**
     * The string flag "1" under common_KEY_RESET_FLASH_LOGIN overrides the stored switch.
     * Otherwise the value set by setOneKeyLoginEnabled is used, with false if it was never set.
     */
    public boolean isOneKeyLoginAvailable() {
        if ("1".equals(PreferenceStore.getInstance().getString("common_KEY_RESET_FLASH_LOGIN"))) {
            return false;
        }
        return PreferenceStore.getInstance().getBoolean(LoginPreferenceKeys.ONE_KEY_LOGIN_KEY, false);
    }

    public void setRegisterStep(String step) { PreferenceStore.getInstance().putString(LoginPreferenceKeys.REGISTER_INFO_STEP_KEY, step); }
    /**
     * Returns "1" when nothing is stored.
     */
    public String getLoginProviceMode() {
        return PreferenceStore.getInstance().getStringValue(LoginPreferenceKeys.PROVICE_MODE_KEY, "1");
    }
    public void setLoginProviceMode(String mode) { PreferenceStore.getInstance().putString(LoginPreferenceKeys.PROVICE_MODE_KEY, mode); }
    /**
     * A blank hint falls back to built-in text that matches the 6 and 12 defaults, not the stored
     * min and max.
     */
    public String getPwdHint() {
        String hint = PreferenceStore.getInstance().getString(LoginPreferenceKeys.PWD_HINT_KEY);
        return com.obdario.common.util.StringUtils2.isBlank(hint) ? "6~12位字母+数字" : hint;
    }

    /**
     * Because of short-circuiting, isPasswordRequired runs only when one-key login is unavailable,
     * so its write to LOGIN_OUT_PWD_KEY happens only then.
     */
    public boolean shouldUsePasswordLogin() {
        LoginModuleManager loginModuleManager = LoginModuleManager.getInstance();
        return !loginModuleManager.isOneKeyLoginAvailable() && isPasswordRequired();
    }

    /**
     * 判断是否需密码
     * @return true是否需密码
     */
    public boolean isPasswordRequired() {
        // This check is first and wins over all the others. It also clears LOGIN_OUT_PWD_KEY, so a
        // later call that reaches the last step gets false there.
        if (PrefsStore.getBoolean("last_login_type", false)) {
            PreferenceStore.getInstance().putBoolean(LoginPreferenceKeys.LOGIN_OUT_PWD_KEY, false);

            return false;
        }

        // An unset type reads as -1 and matches neither 4 nor 5. Types 4 and 5 skip the password
        // only when the stored flag is exactly "0".
        int lastOtherLoginType = PreferenceStore.getInstance().getIntValue(LoginPreferenceKeys.LAST_OTHER_LOGIN_TYPE_KEY, -1);
        String smsCodeLoginNeedPwd = PreferenceStore.getInstance().getStringValue("common_KEY_SMS_CODE_LOGIN_NEED_PWD", "");
        if ((lastOtherLoginType == 5 || lastOtherLoginType == 4) && "0".equals(smsCodeLoginNeedPwd)) {
            return false;
        }
        // With no user, userSetPwd stays "". Only "0" (true) or "1" (false) decide the result
        // here; anything else falls through.
        UserInfo userInfo = ApplicationBase.getUserInfo();
        String userSetPwd = "";

        if (userInfo != null) {
            userSetPwd = userInfo.getSet_pwd();
        }
        if ("0".equals(userSetPwd)) {
            return true;
        }
        if ("1".equals(userSetPwd)) {
            return false;
        }
        // Defaults to true when it was never written.
        boolean loginOutPwd = PreferenceStore.getInstance().getBoolean(LoginPreferenceKeys.LOGIN_OUT_PWD_KEY, true);

        // Both must hold: a non-empty "isFirstRegiser" value in the separate SharePreferenceHelp
        // store, and loginOutPwd. For example, set_pwd null, "isFirstRegiser" = "1" and
        // LOGIN_OUT_PWD_KEY unset give true.
        return com.obdario.common.util.StringUtils2.isNotEmpty(SharePreferenceHelp.getInstance(GlobalConfig.appContext).getStringValue("isFirstRegiser")) && loginOutPwd;
    }

    public String getSexMsgConfig() {
        // Returns the empty JSON object "{}" when nothing is stored.
        return PreferenceStore.getInstance().getStringValue(LoginPreferenceKeys.KEY_CONFIG_SEX_MSG_KEY, "{}");
    }
    public String getConfigAvatar() { return PreferenceStore.getInstance().getStringValue(LoginPreferenceKeys.CONFIG_AVATAR_KEY, ""); }

    /**
     * A plain substring test for "default_avatar". Null or blank input returns false.
     */
    public boolean isDefaultAvatar(String str) {
        if (com.obdario.common.util.StringUtils2.isBlank(str)) {
            return false;
        }
        return str.contains(LoginModuleManager.DEFAULT_AVATAR_KEY);
    }

    /**
     * Trace with no stored JSON: the stale flag drops the cache, nothing is parsed, and a new
     * default bean is made with the stale flag set again. So every call returns a fresh empty
     * bean, and changes to it are not kept. Once the JSON parses to a bean, that same instance is
     * returned until invalidateLoginConfig.
     */
    public LoginConfigBean getLoginConfig() {
        if (configStale) {
            loginConfig = null;
            configStale = false;
        }

        if (loginConfig == null) {
            String configJson = PreferenceStore.getInstance().getString("common_KEY_LOGIN_CONFIG_BEAN");
            if (com.obdario.common.util.StringUtils2.isNotEmpty(configJson)) {
                loginConfig = new GsonParser().fromJson(configJson, LoginConfigBean.class);
            }
        }

        // 没有可用配置时使用默认配置，并在下次获取时重新读取
        if (loginConfig == null) {
            loginConfig = new LoginConfigBean();
            configStale = true;
        }

        return this.loginConfig;
    }

    public LoginConfigBean getLoginConfigBean() {
        return getLoginConfig();
    }

    /** 用户协议勾选状态（登录页的勾选框） */
    public boolean isAgreed() {
        return isLoginCheckboxChecked();
    }

    /**
     * Stored as "1" or "0", the form that isLoginCheckboxChecked tests.
     */
    public void setAgreed(boolean agreed) {
        setLoginCheckbox(agreed ? "1" : "0");
    }

    /** 服务端配置: 登录前是否须勾选协议（"1" 须勾选） */
    public String getAgreementCheckConfig() {
        // Read by a literal key that LoginPreferenceKeys does not define. Returns "0" when unset.
        return PreferenceStore.getInstance().getStringValue("login_KEY_AGREEMENT_CHECK", "0");
    }

    /** 勾选框的初始状态: 曾勾选过则保持勾选 */
    public boolean isDefaultAgreed() {
        // Reads the same stored checkbox as isAgreed, so the initial state is whatever was last
        // saved.
        return isLoginCheckboxChecked();
    }

    /**
     * Forwards to the UserSession singleton; nothing is stored in this class.
     */
    public void setLoggedIn(boolean loggedIn) {
        com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().setLoggedIn(loggedIn);
    }
}
