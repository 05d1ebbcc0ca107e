/*
 * Preference key names shared by the login code: password hint and limits, one-key login, the
 * agreement checkbox, registration drafts, family and teen-mode settings, and server-supplied
 * config. Every value begins with "login_". Keys are exact, case-sensitive strings, so
 * "login_key_..." and "login_KEY_..." are different keys. Constants ending in PREFIX, and
 * ME_DIALOG_TIPS_TIME_LAST_KEY, are joined with a suffix at use to form per-item keys.
 */
package com.obdario.login;

public final class LoginPreferenceKeys {
    /**
     * Read by getPwdHint; a blank value gives the built-in hint.
     */
    public static final String PWD_HINT_KEY = "login_KEY_PWD_HINT";
    /**
     * Stored as text and parsed by getPwdMin. Blank means 6.
     */
    public static final String PWD_MIN_KEY = "login_KEY_PWD_MIN";
    /**
     * Stored as text and parsed by getPwdMax. Blank means 12.
     */
    public static final String PWD_MAX_KEY = "login_KEY_PWD_MAX";
    public static final String CHANGE_AVATAR_TEXT_KEY = "login_KEY_CHANGE_AVATAR_TEXT";

    public static final String BUTTON_TAB_MESSAGE_TYPE_KEY = "login_KEY_BUTTON_TAB_MESSAGE_TYPE";

    public static final String SHOW_WEIBO_REGISTER_PORT_KEY = "login_KEY_SHOW_WEIBO_REGISTER_PORT";
    /**
     * Read by getLoginProviceMode, which uses "1" when the key is unset.
     */
    public static final String PROVICE_MODE_KEY = "login_KEY_LOGIN_PROVICE_MODE";
    /**
     * Holds "1" or "0", written by setLoginCheckbox and setAgreed.
     */
    public static final String LOGIN_CHECKBOX_KEY = "login_KEY_LOGIN_CHECKBOX";
    public static final String IS_FIRST_LOGIN_QUICK_KEY = "login_is_first_login_quick";

    /**
     * Lower-case "key" in the value, unlike most entries here.
     */
    public static final String USER_OPEN_FAMILY_KEY = "login_key_user_open_family";
    public static final String USER_FAMILY_FORBIDDEN_KEY = "login_key_user_family_forbidden";
    public static final String USER_JOIN_FAMILY_LIMIT_KEY = "login_key_user_join_family_limit";
    public static final String SHOW_PHONE_REGISTER_PORT_KEY = "login_KEY_SHOW_PHONE_REGISTER_PORT";

    /**
     * Read as an int by isPasswordRequired, where only 4 and 5 matter.
     */
    public static final String LAST_OTHER_LOGIN_TYPE_KEY = "login_KEY_LAST_OTHER_LOGIN_TYPE";
    public static final String FAMILY_FOCUS_KEY = "login_key_family_focus";
    public static final String IS_TEENAGES_MODEL_KEY = "login_KEY_IS_TEENAGES_MODEL";
    public static final String IS_TEENAGES_PASSWORD_KEY = "login_KEY_IS_TEENAGES_PASSWORD";
    public static final String REGISTER_INVITATION_POSITION_KEY = "login_KEY_REGISTER_INVITATION_POSITION";
    /**
     * Ends in an underscore and is completed by appending a suffix.
     */
    public static final String REGISTER_SUBMIT_GENDER_PREFIX = "login_KEY_REGISTER_SUBMIT_GENDER_";
    public static final String REGISTER_SUBMIT_BIRTHDAY_PREFIX = "login_KEY_REGISTER_SUBMIT_BIRTHDAY_";
    public static final String REGISTER_SUBMIT_EDUCATION_PREFIX = "login_KEY_REGISTER_SUBMIT_EDUCATION_";
    public static final String REGISTER_EDUCATION_CONFIG_KEY = "login_KEY_REGISTER_EDUCATION_CONFIG";
    public static final String DETAILS_CENTER_TEXT_KEY = "login_KEY_DETAILS_CENTER_TEXT";
    public static final String BIRTHDAY_TIPS_TEXT_KEY = "login_KEY_BIRTHDAY_TIPS_TEXT";
    public static final String EDUCATION_TIPS_TEXT_KEY = "login_KEY_EDUCATION_TIPS_TEXT";
    /**
     * Also a prefix; the value is used exactly as spelled.
     */
    public static final String NOT_FIRST_RECOM_PREFIX = "login_KEY_NOT_FRIST_RECOM_";

    /**
     * The start shared by every value in this class.
     */
    public static final String LOGIN_PREFIX = "login_";

    /**
     * Written asynchronously by setOneKeyLoginEnabled. isOneKeyLoginAvailable reads it with a
     * default of false.
     */
    public static final String ONE_KEY_LOGIN_KEY = "login_KEY_ONE_KEY_LOGIN";
    public static final String REGISTER_INFO_FLAG_KEY = "login_KEY_REGISTER_INFO_FLAG";
    public static final String REGISTER_DETAILS_LOGIN_TEXT_KEY = "login_KEY_REGISTER_DETAILS_LOGIN_TEXT";
    /**
     * Registration draft keys. clearRegisterInfo resets sex, name, birthday, invite code, photo
     * and step to "".
     */
    public static final String REGISTER_INFO_SEX_KEY = "login_KEY_REGISTER_INFO_SEX";
    public static final String REGISTER_INFO_NAME_KEY = "login_KEY_REGISTER_INFO_NAME";
    public static final String REGISTER_INFO_BIRTHDAY_KEY = "login_KEY_REGISTER_INFO_BIRTHDAY";
    public static final String REGISTER_INFO_INVITECODE_KEY = "login_KEY_REGISTER_INFO_INVITECODE";
    public static final String REGISTER_INFO_PHOTO_KEY = "login_KEY_REGISTER_INFO_PHOTO";
    /**
     * Read through the user-scoped getter; "1" turns invitations on.
     */
    public static final String REGISTER_INFO_INVITATION_ENABLE_KEY = "login_KEY_REGISTER_INFO_INVITATION_ENABLE";
    public static final String REGISTER_INFO_INVITATION_TIPS_KEY = "login_KEY_REGISTER_INFO_INVITATION_TIPS";
    public static final String REGISTER_INFO_A_KEY = "login_KEY_REGISTER_INFO_A";
    public static final String REGISTER_INFO_STEP_KEY = "login_KEY_REGISTER_INFO_STEP";
    /**
     * isPasswordRequired defaults it to true and writes false to it when "last_login_type" is set.
     */
    public static final String LOGIN_OUT_PWD_KEY = "login_KEY_LOGIN_OUT_PWD";
    public static final String SIP_EXPIRATION_TIME_KEY = "login_KEY_SIP_EXPIRATION_TIME";


    /**
     * Contains "KEY_" twice, so readers must use this exact string.
     */
    public static final String KEY_CONFIG_SEX_MSG_KEY = "login_KEY_KEY_CONFIG_SEX_MSG";
    public static final String CONFIG_AVATAR_KEY = "login_KEY_CONFIG_AVATAR";
    public static final String CONFIG_BIRTHDAY_CFG_KEY = "login_KEY_CONFIG_BIRTHDAY_CFG";
    public static final String CONFIG_NICKNAME_CFG_KEY = "login_KEY_CONFIG_NICKNAME_CFG";
    public static final String CONFIG_INVITATION_CODE_CFG_KEY = "login_KEY_CONFIG_INVITATION_CODE_CFG";
    public static final String CONFIG_IMAGE_CFG_KEY = "login_KEY_CONFIG_IMAGE_CFG";
    public static final String CONFIG_UPLOAD_BOX_KEY = "login_KEY_CONFIG_UPLOAD_BOX";
    public static final String CONFIG_MAIN_TITLE_KEY = "login_KEY_CONFIG_MAIN_TITLE";
    public static final String CONFIG_SHOW_THIRD_PARTY_KEY = "login_KEY_CONFIG_SHOW_THIRD_PARTY";
    public static final String CONFIG_SUB_TITLE_KEY = "login_KEY_CONFIG_SUB_TITLE";
    /**
     * Used as a prefix with no separator, with the tip type appended directly.
     */
    public static final String ME_DIALOG_TIPS_TIME_LAST_KEY = "login_KEY_ME_DIALOG_TIPS_TIME_LAST";
    public static final String USERDETAIL_UPLOAD_AVATAR_KEY = "login_KEY_USERDETAIL_UPLOAD_AVATAR";
    public static final String PHOE_STATE_PERMISSON_TIME_KEY = "login_KEY_PHOE_STATE_PERMISSON_TIME";
}
