/*
 * Fetches the signed-in user's settings from the server, turns the JSON into a UserSet, and stores
 * several flags in per-user or shared preferences and static application state. requestConfig
 * calls getConfig and checks both the HTTP result and the body errno before calling parseUserSet.
 * It then stamps the user id and copies the user_count_invisible flag into the cached invisible
 * list, which getInvisibleStatus reads. saveSettings sends a UserSet's fields back. Both requests
 * report through a TaskMessage: arg1 is true only on full success, and arg2 holds the result or
 * the raw response text.
 */
package com.obdario.model.net.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.json.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.UserSet;
import com.obdario.more.view.SafePayActivity;
import com.obdario.more.view.SafeSettingActivity;
import com.obdario.user.model.Privacy;
import com.obdario.view.activity.SetNewPhoneActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingHelper {

    private static final String LOG_TAG = "SetHelper";

    /**
     * 解析用户设置数据
     */
    public static UserSet parseUserSet(String jsonResult) {
        // A missing or non-numeric errno falls back to -1, so it counts as failure and the method
        // returns a UserSet with only its defaults.
        JSONObject jsonobject = JsonUtils.parseJson(jsonResult, false);
        UserSet userSet = new UserSet();
        boolean isOk = (JsonUtils.getInt(jsonobject, "errno", -1) == 0);

        if (isOk) {
            JSONObject jsonUserObject = JsonUtils.getJsonObject(jsonobject, "data");
            // Any getString on a missing key throws here and skips every later field and stored
            // preference, leaving the returned UserSet only partly filled. Integer fields that are
            // empty or non-numeric keep the UserSet defaults (msgaccept 1, the others 0).
            try {
                userSet.m_receive_message = StringUtil.parseInt(jsonUserObject.getString("msgaccept"), 1);
                String voiceVideoNotice = jsonUserObject.getString("voice_video_notice");
                // Only here, and for summon_msg_notice and charge_type below, a blank string turns
                // the switch on: "" gives 1 and "0" gives 0.
                if (StringUtils2.isBlank(voiceVideoNotice)) {
                    userSet.voice_video_notice = 1;
                } else {
                    userSet.voice_video_notice = StringUtil.parseInt(voiceVideoNotice);
                }

                String summon_msg_notice = jsonUserObject.getString("summon_msg_notice");
                if (StringUtils2.isBlank(summon_msg_notice)) {
                    userSet.summon_msg_notice = 1;
                } else {
                    userSet.summon_msg_notice = StringUtil.parseInt(summon_msg_notice);
                }

                // optString returns an empty string for a missing key instead of throwing, so
                // these three fields cannot abort the block the way the getString calls can.
                String button_desc = jsonUserObject.optString("button_desc");
                String charge_type = jsonUserObject.optString("charge_type");
                String renew_button_desc = jsonUserObject.optString("renew_button_desc");
                userSet.button_desc = button_desc;

                if (StringUtils2.isBlank(charge_type)) {
                    userSet.charge_type = 1;
                } else {
                    userSet.charge_type = StringUtil.parseInt(charge_type);
                }

                userSet.renew_button_desc = renew_button_desc;
                userSet.m_receive_message_nomessage = StringUtil.parseInt(jsonUserObject.getString("msgdetail"));
                userSet.Not_Disturb_Start_Boolean = StringUtil.parseInt(jsonUserObject.getString("dndenable"));
                userSet.m_not_disturb_all = StringUtil.parseInt(jsonUserObject.getString("dndtype"));
                userSet.m_not_disturb_start = jsonUserObject.getString("dndstarttime");
                userSet.m_not_disturb_end = jsonUserObject.getString("dndendtime");
                userSet.hidden_position = jsonUserObject.getString("hidden_position");
                userSet.invisible = jsonUserObject.getString("invisible");

                userSet.msg_style = jsonUserObject.getString("msg_style");
                userSet.anonymous = jsonUserObject.getString("anonymous");
                userSet.live_invisible = jsonUserObject.getString("live_invisible");
                userSet.chatroom_invisible = jsonUserObject.getString("chatroom_invisible");
                userSet.ranking_invisible = jsonUserObject.getString("ranking_invisible");
                userSet.video_switch = StringUtil.parseInt(jsonUserObject.getString("video_switch"));
                userSet.msg_price_enable = jsonUserObject.getString("msg_price_enable");
                userSet.badge_invisible = jsonUserObject.getString("badge_invisible");
                userSet.user_count_invisible = jsonUserObject.getString("user_count_invisible");
                userSet.user_gift_invisible = jsonUserObject.getString("user_gift_invisible");
                // The stored value is cleared to "" when the key is absent, so a cancel time from
                // an earlier response for the same user does not linger. Keys carry the session
                // user id; for user 42 the key is "me_MORE_USER_LOGOUT_TIME_42".
                if (jsonUserObject.has("account_cancel_time")) {
                    String time = jsonUserObject.optString("account_cancel_time");
                    PreferenceStore.getInstance().putString("me_MORE_USER_LOGOUT_TIME_" + UserSession.getInstance().getUserId(), time);
                } else {
                    PreferenceStore.getInstance().putString("me_MORE_USER_LOGOUT_TIME_" + UserSession.getInstance().getUserId(), "");
                }

                // Unlike the neighbouring keys, an empty status is not written, so a previously
                // stored status survives. A missing key still throws and skips everything after
                // it.
                String accountStatus = jsonUserObject.getString("logout_account_status");
                if (StringUtils2.isNotEmpty(accountStatus)) {
                    PreferenceStore.getInstance().putString("me_MORE_USER_LOGOUT_STATUS_" + UserSession.getInstance().getUserId(), accountStatus);
                }

                // When absent, both safe-pay flags are reset to "0" for this user rather than left
                // at their old values.
                if (jsonUserObject.has("safe_pay")) {
                    String safePay = jsonUserObject.optString("safe_pay");
                    PreferenceStore.getInstance().putString("me_SETTING_SAFE_PAY_" + UserSession.getInstance().getUserId(), safePay);
                } else {
                    PreferenceStore.getInstance().putString("me_SETTING_SAFE_PAY_" + UserSession.getInstance().getUserId(), "0");
                }

                if (jsonUserObject.has("ali_agreement")) {
                    String safeAliPay = jsonUserObject.optString("ali_agreement");
                    PreferenceStore.getInstance().putString("me_SETTING_AILI_SAFE_PAY_" + UserSession.getInstance().getUserId(), safeAliPay);
                } else {
                    PreferenceStore.getInstance().putString("me_SETTING_AILI_SAFE_PAY_" + UserSession.getInstance().getUserId(), "0");
                }

                // These keys are read from the top-level response object, not from "data", and are
                // written asynchronously.
                if (jsonobject.has("change_mobile")) {
                    String change_mobile = jsonobject.optString("change_mobile");
                    PreferenceStore.getInstance().putStringAsync("me_SETTING_MODIFY_PHONE_" + UserSession.getInstance().getUserId(), change_mobile);
                } else {
                    PreferenceStore.getInstance().putStringAsync("me_SETTING_MODIFY_PHONE_" + UserSession.getInstance().getUserId(), "");
                }
                // user_verify and need_set_pwd are written only when present and use global keys
                // without a user id, so an absent key leaves the earlier value in place.
                if (jsonobject.has("user_verify")) {
                    String user_verify = jsonobject.optString("user_verify");
                    PreferenceStore.getInstance().putStringAsync("common_KEY_SETTING_USER_VERIFY", user_verify);
                }
                if (jsonobject.has("need_set_pwd")) {
                    String need_set_pwd = jsonobject.optString("need_set_pwd");
                    PreferenceStore.getInstance().putStringAsync("common_KEY_SMS_CODE_LOGIN_NEED_PWD", need_set_pwd);
                }
                // The activity reference can be cleared at any time, so get() is null-checked. The
                // refresh event is sent only when one of the three safety or phone screens is in
                // front, or when SafeSettingActivity reports itself as showing.
                if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                    if (activity != null && (activity instanceof SafePayActivity || activity instanceof SafeSettingActivity || activity instanceof SetNewPhoneActivity || SafeSettingActivity.isShowing)) {
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0128"));
                    }
                }
            } catch (JSONException e1) {
                // The exception is logged and swallowed, and the partly filled UserSet is still
                // returned.
                e1.printStackTrace();
                AppLogs.printStackTrace(e1);
            }
            // This block runs even if the field parsing above threw. It replaces the static
            // ApplicationBase.privacyList with the parsed list, and an empty string leaves the
            // previous list in place.
            try {
                if (jsonobject.has("more_list")) {
                    String more_list = jsonobject.getString("more_list");
                    if(!TextUtils.isEmpty(more_list)) {
                        Gson gson = new Gson();
                        ApplicationBase.privacyList = gson.fromJson(more_list, new TypeToken<ArrayList<Privacy>>() {}.getType());
                    }
                }
            } catch (JSONException e) {
            }
            // These three top-level keys are stored whatever happened to the "data" fields, and
            // each is cleared to "" when absent.
            if (jsonobject.has("setting_menu")) {
                String setting_menu = jsonobject.optString("setting_menu");
                PreferenceStore.getInstance().putStringAsync("common_KEY_SETTING_MENU",setting_menu);
            } else {
                PreferenceStore.getInstance().putStringAsync("common_KEY_SETTING_MENU","");
            }
            if (jsonobject.has("set_password")) {
                String set_password = jsonobject.optString("set_password");
                PreferenceStore.getInstance().putStringAsync("common_KEY_FIRST_SETTING_PASSWORD",set_password);
            } else {
                PreferenceStore.getInstance().putStringAsync("common_KEY_FIRST_SETTING_PASSWORD","");
            }
            if (jsonobject.has("check_network_config")) {
                String check_network_config = jsonobject.optString("check_network_config");
                PreferenceStore.getInstance().putStringAsync("common_KEY_CHECK_NETWORK_CONFIG",check_network_config);
            } else {
                PreferenceStore.getInstance().putStringAsync("common_KEY_CHECK_NETWORK_CONFIG","");
            }
        }
        // The result is never null. On errno failure it holds only the UserSet constructor
        // defaults.
        return userSet;
    }

    /**
     * Returns "0" for a blank id, missing user info, a null list or no matching entry. Otherwise
     * it returns the status of the first entry whose id matches.
     */
    public static String getInvisibleStatus(String id) {
        String status = "0";
        if (StringUtils2.isBlank(id)) {
            return status;
        }
        if (ApplicationBase.getUserInfo() != null) {
            List<Privacy> privacies = ApplicationBase.getUserInfo().getInvisible_list();
            if (privacies != null) {
                for (int i = 0 ; i < privacies.size(); i++) {
                    Privacy p = privacies.get(i);
                    if (id.equals(p.getId())) {
                        status = p.getStatus();
                        break;
                    }
                }
            }
        }
        return status;
    }

    /**
     * 获取用户设置数据
     */
    public static TaskMessage loadUserSet() {
        // Only delegates, so both names go through the same request and parsing path.
        return requestConfig();
    }

    /**
     * 获取用户设置数据
     */
    public static TaskMessage requestConfig() {
        // Starts as failed, so every path that does not call setArg1(true) reports failure.
        TaskMessage message = new TaskMessage(false);
        HttpClient.ApiResponse response = ApiRequests.getConfig();
        // The body is parsed only when the call succeeded and the HTTP status is 200. Otherwise
        // arg2 carries the raw response content.
        if (response.success && response.code == 200) {
            HttpClient.ParsedBody parsedBody = HttpClient.ParsedBody.parse(response.content, 0);
            // This is overwritten with the UserSet on success and kept as the raw body on an errno
            // failure.
            message.setArg2(parsedBody.content);
            // errno is checked here and again inside parseUserSet, which parses the same body
            // text.
            if (parsedBody.errno == 0) {
                UserSet userSet = parseUserSet(parsedBody.content);
                AppLogs.logWarningWithTag("Milo", "==RequestGetConfigt==" + userSet.live_invisible);
                // The user id comes from SharePreferenceHelp's "userid" value, a different source
                // from the UserSession id that parseUserSet uses in its preference keys.
                userSet.m_UserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                // Copies the server's user_count_invisible value into the cached invisible list,
                // so getInvisibleStatus("user_count_invisible") returns it without another
                // request.
                updatePrivacyStatus(userSet.user_count_invisible, "user_count_invisible");
                message.setArg2(userSet);
                message.setArg1(true);
            } else {
                message.setArg2(parsedBody.content);
            }
        } else {
            message.setArg2(response.content);
        }
        return message;
    }

    /**
     * 保存隐身状态
     */
    private static void updatePrivacyStatus(String privacyStatus, String privacyId) {
        // A blank status, blank id or missing user info leaves the cached list untouched.
        if (StringUtils2.isBlank(privacyStatus) || StringUtils2.isBlank(privacyId) || ApplicationBase.getUserInfo() == null) {
            return;
        }

        List<Privacy> privacies = ApplicationBase.getUserInfo().getInvisible_list();
        if (privacies != null) {
            for (int i = 0 ; i < privacies.size(); i++) {
                Privacy p = privacies.get(i);
                if (privacyId.equals(p.getId())) {
                    // Only the first entry with a matching id is changed. For example, an entry
                    // {"user_count_invisible", "0"} with a server status of "1" becomes "1", and a
                    // server status of "0" returns without writing.
                    if (privacyStatus.equals(p.getStatus())) {
                        return;
                    }

                    p.setStatus(privacyStatus);
                    break;
                }
            }
        }
    }

    /**
     * 保存用户配置
     */
    public static TaskMessage saveSettings(UserSet userSet) {
        TaskMessage message = new TaskMessage(false);
        // Sends the settings as separate arguments in this order. m_system_sound and m_shake are
        // never set by parseUserSet, so they keep whatever the caller put in the UserSet.
        HttpClient.ApiResponse response = ApiRequests.setConfig(
                userSet.msg_price_enable, userSet.video_switch,userSet.m_receive_message,
                userSet.m_receive_message_nomessage, userSet.Not_Disturb_Start_Boolean, userSet.m_not_disturb_all,
                userSet.m_not_disturb_start, userSet.m_not_disturb_end,
                userSet.voice_video_notice, userSet.summon_msg_notice,
                userSet.m_system_sound, userSet.m_shake);
        if (response.success && response.code == 200) {
            HttpClient.ParsedBody parsedBody = HttpClient.ParsedBody.parse(response.content, 0);
            message.setArg2(parsedBody.content);
            // Both branches set arg2 to the same parsed content. Only arg1 tells the caller
            // whether errno was 0.
            if (parsedBody.errno == 0) {
                message.setArg2(parsedBody.content);
                message.setArg1(true);
            } else {
                message.setArg2(parsedBody.content);
            }
        } else {
            message.setArg2(response.content);
        }
        return message;
    }

}
