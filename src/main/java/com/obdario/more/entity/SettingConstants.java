/*
 * Groups string constants for a settings screen in two nested interfaces: SettingLabels holds
 * Chinese display titles and SettingKeys holds lowercase identifiers. Each has nineteen entries,
 * but their declaration orders do not line up name for name (the sixth label is
 * LABEL_NEW_MESSAGE_NOTICE, the sixth key KEY_VOIP). A label must therefore be matched to a key
 * explicitly and never by position.
 */
package com.obdario.more.entity;

public class SettingConstants {

    /**
     * Interface fields are implicitly public static final, so each value is a compile-time
     * constant copied into using classes; a changed value reaches only classes that are
     * recompiled.
     */
    public interface SettingLabels {
        String LABEL_BEAUTY = "美颜设置";
        String LABEL_PAT = "拍一拍设置";
        String LABEL_NOBLE_PRIVILEGE = "贵族特权设置";
        String LABEL_PRIVACY = "隐私设置";
        String LABEL_COMMON = "通用设置";
        String LABEL_NEW_MESSAGE_NOTICE = "新消息通知";
        String LABEL_AUDIO_VIDEO_CALL = "音视频通话设置";
        String LABEL_ACCOUNT_SECURITY = "账号与安全";
        String LABEL_CHARGE = "收费设置";
        String LABEL_AUTO_RENEW = "自动续费";
        String LABEL_BLACKLIST = "黑名单";
        String LABEL_PERSONAL_INFO_SHARE_LIST = "个人信息第三方共享清单";
        String LABEL_PERSONAL_INFO_COLLECT_LIST = "个人信息收集与使用清单";
        String LABEL_CLEAR_CACHE = "清除缓存";
        String LABEL_TEENAGER_MODE = "青少年模式";
        String LABEL_CALL_FAILED_TO_PHONE = "呼叫不通转手机";
        String LABEL_ABOUT = "关于陌生";
        String LABEL_SET_PASSWORD= "设置密码";
        String LABEL_LOGOUT = "退出登录";
    }

    /**
     * Keys are plain strings, so a match against them with equals must be exact, case and
     * underscores included.
     */
    public interface SettingKeys {

        String KEY_BEAUTY = "beauty";
        String KEY_PAT = "pat";
        String KEY_VIP = "vip";
        String KEY_PRIVACY = "privacy";
        String KEY_COMMON = "common";
        String KEY_VOIP = "voip";
        String KEY_NOTIFICATION = "notification";
        String KEY_CALL = "call";
        String KEY_SAFE = "safe";
        String KEY_RECHARGE = "recharge";
        String KEY_RENEW = "renew";
        String KEY_BLOCK = "block";
        String KEY_USER_SHARE_LIST = "user_share_list";
        String KEY_USER_COLLECT_LIST = "user_collect_list";
        String KEY_CLEAR = "clear";
        String KEY_TEENAGERS = "teenagers";
        String KEY_ABOUT = "about";
        String KEY_PWD = "pwd";
        String KEY_LOGOUT = "logout";
    }
}
