/*
 * Signs the user in, saves the session, and turns the server's distributor configuration into
 * local preference values. Both login paths post credentials through UserLoginHelper. A reply
 * counts as a success only with errno 0 and a non-empty user id and token. On success the result
 * goes to ApplicationBase, the "userid" preference, UserSession and DorrerelInterface.loginSip,
 * and then a row is updated or inserted through UserLoginDao. requestServerConfig makes one long
 * pass over a single JSON reply, copying top-level keys and the nested "config" object into
 * PreferenceStore or PrefsStore, handing a few to managers directly, and then running navigation,
 * module and event refreshes. Every DAO helper opens UserLoginDao for whichever id sits in the
 * "userid" preference at call time, so writing that preference first decides which store later
 * calls touch.
 */
package com.obdario.searchcache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.utils.YouthModelManager;
import com.google.gson.reflect.TypeToken;
import com.ishumei.smantifraud.SmAntiFraud;
import com.obdario.cache2.UserLoginDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.ad.AdManagerHolder;
import com.obdario.ad.db.AdRepository;
import com.obdario.advert.task.AdCleaner;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.CertPinManager;
import com.obdario.api.request.HttpClient;
import com.obdario.json.JsonUtils;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.certification.CertificationManager;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.common.db.DBManager;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.manager.ResourceManager;
import com.obdario.common.model.bean.HwLocalConfig;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.PermissionConfigManager;
import com.obdario.common.util.ThirdPartyUtils;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.discover.airdrop.RedPacAirManager;
import com.obdario.login.LoginModuleManager;
import com.obdario.match.entity.MatchBean;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.obdario.model.net.bean.CertDataBean;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.nearby.entity.NearlistRightIconSetBean;
import com.obdario.nearby.model.CardSettingData;
import com.obdario.pushlib.PushRegister;
import com.obdario.user.model.LoginConfigBean;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.web.X5Helper;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class keeps no instance state beyond the static TAG. Instance methods handle login and the
 * saved login row. The static methods run the config fetch, the third-party SDK start-up and the
 * one-time device report, so callers need no instance for those.
 */
public class UserLoginBiz {
    /**
     * Log tag passed to Logger2 by requestServerConfig, initShuMei and initRiskControl.
     */
    private static final String TAG = "UserLoginBiz";

    /** 同 loginByPassword */
    public UserLoginInfo login(String cryptCode, String loginUserName, String loginPassword, String model, boolean isUnderAge) {
        // This overload and the one taking a boolean fourth differ only in argument order; here
        // the boolean comes last and is forwarded as isUnderAge.
        return loginByPassword(cryptCode, loginUserName, loginPassword, model, isUnderAge);
    }

    /**
     * Returns the helper's reply unchanged whether or not it succeeded, so callers must check
     * errno, userid and token themselves. Local state changes only when all three tests in the
     * condition below pass.
     */
    public UserLoginInfo loginByPassword(String cryptCode, String loginUserName, String loginPassword, String model, boolean isUnderAge) {
        // A null reply is handed straight back to the caller with no side effects, because the
        // condition below rejects it first.
        UserLoginInfo userLoginInfo = UserLoginHelper.loginByPassword(cryptCode, loginUserName, loginPassword, model);
        // A success needs errno 0 plus a non-empty userid and a non-empty token. For example,
        // errno 0 with an empty token is treated as a failure and leaves every store untouched.
        if (userLoginInfo != null && userLoginInfo.getErrno() == 0 && !TextUtils.isEmpty(userLoginInfo.getUserid()) && !TextUtils.isEmpty(userLoginInfo.getToken())) {
            // Publishing to ApplicationBase first lets the next three lines read the user id and
            // token back through getUserLoginInfo.
            ApplicationBase.userLoginInfo = userLoginInfo;
            // This preference must be written before hasLoginInfo, updateLoginInfo or
            // insertLoginInfo run, because each of them opens UserLoginDao for the id stored here.
            // If this line moved below them, the row would go to the store of whatever id was
            // saved earlier.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
            UserSession.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
            UserSession.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());
            // loginSip receives the login user name from the server reply, not the name the caller
            // typed.
            DorrerelInterface.loginSip(userLoginInfo.getLoginUserName(), userLoginInfo.getToken(), userLoginInfo.getUserid());
            // Upsert: when a row for this user id already exists it is updated, otherwise a new
            // row is inserted. If UserLoginDao.get yields null, both branches do nothing.
            if (hasLoginInfo(userLoginInfo.getUserid())) {
                updateLoginInfo(userLoginInfo);
            } else {
                insertLoginInfo(userLoginInfo);
            }

            // Only the under-age case sends the login broadcast; an ordinary password login sends
            // none from here.
            if (isUnderAge) {
                BroadcastSender.sendLoginBroadcast();
            }
        }
        return userLoginInfo;
    }

    /**
     * Login with the area code, the same request as {@link #login}.
     */
    public UserLoginInfo loginByArea(String cryptCode, String loginUserName, String loginPassword, boolean isOneKeyRegister, String model) {
        // The arguments keep their order, and the boolean lands in the fourth slot. That selects
        // the overload which fills blank credentials from saved preferences, not the one that
        // takes isUnderAge last.
        return login(cryptCode, loginUserName, loginPassword, isOneKeyRegister, model);
    }

    /**
     * Fills any blank credential from saved preferences, logs in, and on success repeats the same
     * publishing and upsert steps as loginByPassword. Returns null without sending any request
     * when ApplicationBase.instance is missing; otherwise it returns the helper's reply as is.
     */
    public UserLoginInfo login(String cryptCode, String loginUserName, String loginPassword, boolean isOneKeyRegister, String model) {
        // Every later step passes ApplicationBase.instance to SharePreferenceHelp, so a missing
        // instance is reported through BuglyHelper and the attempt stops before any request.
        if (null == ApplicationBase.instance) {
            BuglyHelper.reportHint("网络调用", "登录时ApplicationBase为空");
            return null;
        }
        // Local copies let each blank value be replaced on its own, while model is passed through
        // untouched.
        String phone = loginUserName;
        String country_code = cryptCode;
        String pwd = loginPassword;
        String alreadyModel = model;
        // Each field falls back independently. For example, a call with an area code and phone but
        // an empty password keeps those two and reads only "setPassword" from SharePreferenceHelp.
        // The preference helper is opened only when at least one field is blank.
        if (com.obdario.control.util.StringUtils2.isBlankOrNull(country_code) || com.obdario.control.util.StringUtils2.isBlankOrNull(phone) || com.obdario.control.util.StringUtils2.isBlankOrNull(pwd)) {
            SharePreferenceHelp sh = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            if (com.obdario.control.util.StringUtils2.isBlankOrNull(country_code)) {
                country_code = sh.getStringValue("setArea");
            }
            if (com.obdario.control.util.StringUtils2.isBlankOrNull(phone)) {
                phone = sh.getStringValue("setUserName");
            }
            if (com.obdario.control.util.StringUtils2.isBlankOrNull(pwd)) {
                pwd = sh.getStringValue("setPassword");
            }

        }

        // The helper's fourth argument is the inverse of isOneKeyRegister: a one-key registration
        // sends false and an ordinary login sends true.
        UserLoginInfo userLoginInfo = UserLoginHelper.login(country_code, phone, pwd, !isOneKeyRegister, alreadyModel);
        // Same success test as in loginByPassword: errno 0 plus a non-empty userid and token.
        if (userLoginInfo != null && userLoginInfo.getErrno() == 0 && !TextUtils.isEmpty(userLoginInfo.getUserid()) && !TextUtils.isEmpty(userLoginInfo.getToken())) {
            ApplicationBase.userLoginInfo = userLoginInfo;
            // As in loginByPassword, the "userid" preference is written before the DAO calls
            // below, so those calls open the store for the user who just signed in.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
            UserSession.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
            UserSession.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());
            DorrerelInterface.loginSip(userLoginInfo.getLoginUserName(), userLoginInfo.getToken(), userLoginInfo.getUserid());
            if (hasLoginInfo(userLoginInfo.getUserid())) {
                updateLoginInfo(userLoginInfo);
            } else {
                insertLoginInfo(userLoginInfo);
            }

            // Only a one-key registration sends the login broadcast here.
            if (isOneKeyRegister) {
                BroadcastSender.sendLoginBroadcast();
            }
        }
        // A failed or null reply is returned as is. Fallback credentials read from preferences
        // above are not written back anywhere.
        return userLoginInfo;
    }


    /**
     * Runs the distributor-config request and then the friend request in sequence on the calling
     * thread, applying each reply as it arrives. The config block runs only when the reply has a
     * success flag, HTTP code 200 and a non-empty body. The friend request and
     * CommonUtils.onConfigRequested run afterwards whatever happened to the config reply, as long
     * as nothing outside the try throws.
     */
    public static void requestServerConfig() {
        HttpClient.ApiResponse apiResponse = ApiRequests.getDistributorConfig();
        // Both conditions must hold: a 200 with success false, or success with any other code,
        // skips the whole config block.
        if (apiResponse.success && 200 == apiResponse.code) {
            String strJson = apiResponse.content;
            if (!com.obdario.control.util.StringUtils2.isEmpty(strJson)) {
                try {

                    // Any exception from here to the end of the try lands in the catch. That
                    // includes a JSONException from getJSONObject or getString on a missing key,
                    // and a NullPointerException from using a null optJSONObject result. The
                    // remaining keys are then not stored, and NavigationHelper, the upgrade check
                    // and the refresh events are skipped.
                    JSONObject jsonObject = JsonUtils.parseJson(strJson, false);
                    // Values are applied only for errno 0. Any other errno just clears debugFlag,
                    // but NavigationHelper, the upgrade check and the refresh events below still
                    // run on the same body.
                    if (jsonObject.optInt("errno") == 0) {
                        // This timestamp is written before any key is read, so it is recorded even
                        // if a later key throws.
                        PrefsStore.commitLong("reqLastGkTime", System.currentTimeMillis());
                        ApplicationBase.debugFlag = true;
                        if (jsonObject.has("time")) {
                            // Stored as server seconds minus local seconds, using integer division
                            // on the millisecond clock. For example, a server time of 1000 with
                            // System.currentTimeMillis() at 990500 gives 1000 - 990 = 10.
                            PrefsStore.commitLong("time_d_value", jsonObject.getLong("time") - System.currentTimeMillis() / 1000);
                        }
                        // Two patterns run through this method. A bare has-check keeps the earlier
                        // stored value when the key is missing. A has-check with an else branch
                        // overwrites the stored value with a fixed fallback, so dropping the key
                        // on the server resets it.
                        if (jsonObject.has("clear_is_search_status")) {
                            PreferenceStore.getInstance().saveString("common_KEY_CLEAR_IS_SEARCH_STATUS", jsonObject.optString("clear_is_search_status"));
                        }

                        if (jsonObject.has("underage_config")) {
                            // The raw string goes to YouthModelManager.saveConfig rather than to a
                            // preference key here.
                            YouthModelManager.getInstance().saveConfig(jsonObject.optString("underage_config"));
                        }

                        if (jsonObject.has("permission_config_list")) {
                            PreferenceStore.getInstance().saveString("common_KEY_PERMISSION_CONFIG_LIST", jsonObject.optString("permission_config_list"));
                            // The save comes before reload, so anything reload reads from this
                            // preference already sees the new list.
                            PermissionConfigManager.getInstance().reload();
                        }

                        // A missing key stores "" here rather than keeping the earlier value; the
                        // half-picker key below follows the same rule.
                        if (jsonObject.has("is_new_image_picker")) {
                            PreferenceStore.getInstance().saveString("common_KEY_CHAT_NEW_IMAGE_PICKER", jsonObject.optString("is_new_image_picker"));
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_CHAT_NEW_IMAGE_PICKER", "");
                        }
                        if (jsonObject.has("is_new_image_half")) {
                            PreferenceStore.getInstance().saveString("common_KEY_CHAT_NEW_HALF_IMAGE_PICKER", jsonObject.optString("is_new_image_half"));
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_CHAT_NEW_HALF_IMAGE_PICKER", "");
                        }
                        // log_list has no else branch, so a missing key keeps whatever was stored
                        // before; the same holds for the flash-login and relogin keys that follow.
                        if (jsonObject.has("log_list")) {
                            PreferenceStore.getInstance().saveString("common_KEY_LOG_LIST", jsonObject.optString("log_list"));
                        }

                        if (jsonObject.has("flash_login_clear_cache")) {
                            PreferenceStore.getInstance().saveString("common_KEY_FLASH_LOGIN_CLEAR_CACHE", jsonObject.optString("flash_login_clear_cache"));
                        }

                        if (jsonObject.has("im_relogin_recent")) {
                            PreferenceStore.getInstance().saveString("common_KEY_IM_RELOGIN_RECENT", jsonObject.optString("im_relogin_recent"));
                        }

                        if (jsonObject.has("flash_login_type")) {
                            PreferenceStore.getInstance().saveString("common_KEY_FLASH_LOGIN_MODE", jsonObject.optString("flash_login_type"));
                        }

                        if (jsonObject.has("app_xp_enable")) {
                            PreferenceStore.getInstance().saveString("common_KEY_APP_XP_ENABLE", jsonObject.optString("app_xp_enable"));
                        }

                        if (jsonObject.has("a_s_c")) {
                            PreferenceStore.getInstance().saveString("common_KEY_A_S_C", jsonObject.optString("a_s_c"));
                        }

                        if (jsonObject.has("app_crash_report")) {
                            PreferenceStore.getInstance().saveString("common_KEY_ENABLE_APP_CRASH_REPORT", jsonObject.optString("app_crash_report"));
                        }
                        if (jsonObject.has("enable_meminfo_release")) {
                            PreferenceStore.getInstance().saveString("common_KEY_ENABLE_MEMINFO_RELEASE", jsonObject.optString("enable_meminfo_release"));
                        }
                        if (jsonObject.has("guard_gift_panel")) {
                            PreferenceStore.getInstance().saveString("me_GUARD_GIFT_PANEL_SHOW", jsonObject.optString("guard_gift_panel"));
                        }
                        if (jsonObject.has("reset_size")) {
                            PreferenceStore.getInstance().saveString("common_KEY_APP_RESET_SIZE", jsonObject.optString("reset_size"));
                        }

                        // The served value is both stored and copied into the static
                        // PushRegister.fallbackRom. When the key is missing, both are set to "".
                        if (jsonObject.has("sys_model")) {
                            String sysModel = jsonObject.optString("sys_model");
                            PreferenceStore.getInstance().saveString("common_KEY_SYS_MODEL", sysModel);
                            PushRegister.fallbackRom = sysModel;
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_SYS_MODEL", "");
                            PushRegister.fallbackRom = "";
                        }

                        if (jsonObject.has("app_list_permission")) {
                            PreferenceStore.getInstance().saveString("common_KEY_APP_LIST_PERMISSION", jsonObject.optString("app_list_permission"));
                        }

                        if (jsonObject.has("startup_speed")) {
                            PreferenceStore.getInstance().saveString("common_KEY_STARTUP_SPEED", jsonObject.optString("startup_speed"));
                        }


                        if (jsonObject.has("live_new_model")) {
                            PreferenceStore.getInstance().saveString("common_KEY_REFACTOR_LIVE", jsonObject.optString("live_new_model"));
                        }

                        if (jsonObject.has("fine_loc_permission")) {
                            PreferenceStore.getInstance().saveString("common_KEY_FINE_LOC_PERMISSION", jsonObject.optString("fine_loc_permission"));
                        }

                        if (jsonObject.has("toast_config")) {
                            PreferenceStore.getInstance().saveString("common_KEY_TOAST_CONFIG", jsonObject.optString("toast_config"));
                        }

                        if (jsonObject.has("fix_gift_send")) {
                            PreferenceStore.getInstance().saveString("common_KEY_FIX_GIFT_SEND", jsonObject.optString("fix_gift_send"));
                        }

                        if (jsonObject.has("jy_skip")) {
                            PreferenceStore.getInstance().saveString("KEY_FAST_LOGIN_FAIL_DO", jsonObject.optString("jy_skip"));
                        }

                        if (jsonObject.has("fix_yx_miss_delay")) {
                            PreferenceStore.getInstance().saveString("common_KEY_FIX_YX_MISS_DELAY", jsonObject.optString("fix_yx_miss_delay"));
                        }

                        if (jsonObject.has("yx_enable_awake")) {
                            PreferenceStore.getInstance().saveString("common_KEY_YX_ENABLE_AWAKE", jsonObject.optString("yx_enable_awake"));
                        }

                        // A missing key stores "1" rather than keeping the old value or clearing
                        // it.
                        if (jsonObject.has("open_yx_log")) {
                            PreferenceStore.getInstance().saveString("common_KEY_YX_OPEN_LOG", jsonObject.optString("open_yx_log"));
                        }else{
                            PreferenceStore.getInstance().saveString("common_KEY_YX_OPEN_LOG", "1");
                        }

                        if (jsonObject.has("open_custom_log")) {
                            PreferenceStore.getInstance().saveString("common_KEY_YX_USE_CACHE_LOG", jsonObject.optString("open_custom_log"));
                        }

                        if (jsonObject.has("open_spare_realm")) {
                            PreferenceStore.getInstance().saveString("common_KEY_OPEN_SWITCH_DOMAIN_NEW", jsonObject.optString("open_spare_realm"));
                        }

                        // The numeric keys in this stretch go through optLong, which gives 0 for a
                        // value that cannot be read as a number. That 0 is then stored.
                        if (jsonObject.has("user_refresh_time")) {
                            PrefsStore.commitLong("user_refresh_time",
                                    jsonObject.optLong("user_refresh_time"));
                        }

                        if (jsonObject.has("userinfo_deault_tab")) {
                            PreferenceStore.getInstance().putString("common_key_userinfo_deault_tab", jsonObject.optString("userinfo_deault_tab"));
                        }

                        if (jsonObject.has("permission_cache_time")) {
                            PrefsStore.commitLong("permission_cache_time",
                                    jsonObject.optLong("permission_cache_time"));
                        }

                        if (jsonObject.has("visitor_interval_time")) {
                            PrefsStore.commitLong("visitor_interval_time",
                                    jsonObject.optLong("visitor_interval_time"));
                        }

                        // website_url is stored under its own name through
                        // PreferenceStore.putString, while the neighbouring numeric and text keys
                        // go through PrefsStore.
                        if (jsonObject.has("website_url")) {
                            PreferenceStore.getInstance().putString("website_url",
                                    jsonObject.optString("website_url"));
                        }

                        if (jsonObject.has("emoji_type")) {
                            PrefsStore.commitString(
                                    "emoji_type",
                                    jsonObject.optString("emoji_type"));
                        }

                        if (jsonObject.has("message_ad_refresh_time")) {
                            long message_ad_refresh_time = jsonObject
                                    .optLong("message_ad_refresh_time");
                            PrefsStore.commitLong(
                                    "message_ad_refresh_time",
                                    message_ad_refresh_time);
                        }

                        if (jsonObject.has("accost_show_type")) {
                            PrefsStore.commitString(
                                    "accost_show_type",
                                    jsonObject.optString("accost_show_type"));
                        }

                        // These charm and back images are stored raw through PrefsStore under the
                        // same names as the served keys.
                        if (jsonObject.has("charm_back")) {
                            PrefsStore.commitString(
                                    "charm_back",
                                    jsonObject.optString("charm_back"));
                        }
                        if (jsonObject.has("charm_icon_f")) {
                            PrefsStore.commitString(
                                    "charm_icon_f",
                                    jsonObject.optString("charm_icon_f"));
                        }
                        if (jsonObject.has("charm_icon_m")) {
                            PrefsStore.commitString(
                                    "charm_icon_m",
                                    jsonObject.optString("charm_icon_m"));
                        }
                        if (jsonObject.has("xingguang_back")) {
                            PrefsStore.commitString(
                                    "xingguang_back",
                                    jsonObject.optString("xingguang_back"));
                        }
                        if (jsonObject.has("tuhao_back")) {
                            PrefsStore.commitString(
                                    "tuhao_back",
                                    jsonObject.optString("tuhao_back"));
                        }

                        if (jsonObject.has("onecity")) {
                            // The served key "onecity" is stored under "service_onecity" as an int
                            // read through optInt.
                            PrefsStore.commitIntValue("service_onecity", jsonObject.optInt("onecity"));
                        }

                        if (jsonObject.has("nearlist_change_button")) {
                            PrefsStore.commitIntValue("nearlist_change_button", jsonObject.optInt("nearlist_change_button"));
                        }

                        if (jsonObject.has("common_service")) {
                            PreferenceStore.getInstance().putString("common_key_common_service", jsonObject.optString("common_service", "2"));
                        }
                        if (jsonObject.has("iicall_service")) {
                            PreferenceStore.getInstance().putString("common_key_iicall_service", jsonObject.optString("iicall_service", "2"));
                        }

                        if (jsonObject.has("is_album_cancel_praise")) {
                            PreferenceStore.getInstance().saveString("common_KEY_IS_ALBUM_CANCEL_PRAISE", jsonObject.optString("is_album_cancel_praise"));
                        }

                        // A missing first-charge style stores "1", and so does a missing normal
                        // style below. A missing popup_new_conf stores "" instead.
                        if (jsonObject.has("first_charge_popup_style")) {
                            PreferenceStore.getInstance().putString("pay_KEY_PAY_RECHARGE_FIRST_STYLE", jsonObject.optString("first_charge_popup_style", "1"));
                        } else {
                            PreferenceStore.getInstance().putString("pay_KEY_PAY_RECHARGE_FIRST_STYLE", "1");
                        }

                        if (jsonObject.has("charge_popup_style")) {
                            PreferenceStore.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_STYLE", jsonObject.optString("charge_popup_style", "1"));
                        } else {
                            PreferenceStore.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_STYLE", "1");
                        }

                        if (jsonObject.has("popup_new_conf")) {
                            PreferenceStore.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_DATA", jsonObject.optString("popup_new_conf"));
                        } else {
                            PreferenceStore.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_DATA", "");
                        }

                        if (jsonObject.has("live_guard_icon")) {
                            PrefsStore.commitString("live_guard_icon", jsonObject.optString("live_guard_icon"));
                        }

                        if (jsonObject.has("nearlist_default")) {
                            PrefsStore.commitString("nearlist_default",
                                    jsonObject.optString("nearlist_default"));
                        }

                        if (jsonObject.has("nobility_default_level")) {
                            PrefsStore.commitString("nobility_default_level",
                                    jsonObject.optString("nobility_default_level"));
                        }

                        if (jsonObject.has("delete_all_msg")) {
                            PreferenceStore.getInstance().putString("common_key_delete_all_msg", jsonObject.optString("delete_all_msg"));
                        }

                        if (jsonObject.has("video_type")) {
                            PreferenceStore.getInstance().putString("common_key_video_player_type", jsonObject.optString("video_type", "1"));
                        }
                        if (jsonObject.has("pangolin_type")) {
                            // getString throws on a missing key, which the has-check in front
                            // rules out.
                            PreferenceStore.getInstance().putString("ad_KEY_AD_PANGOLIN_TYPE", jsonObject.getString("pangolin_type"));
                        }
                        if (jsonObject.has("init_pangolin")) {
                            // Only the exact string "1" enables AdManagerHolder; "0", "true" or
                            // any other text disables it. EVENT_CODE_0053 is sent with true after
                            // every update, whether the update enabled or disabled.
                            String initPangolin = jsonObject.optString("init_pangolin", "0");
                            PreferenceStore.getInstance().putString("ad_KEY_AD_PANGOLIN_INIT", initPangolin);
                            AdManagerHolder.setEnabled("1".equals(initPangolin));
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0053", true));
                        }
                        if (jsonObject.has("avatar_verify")) {
                            CommonUtils.saveAvatarVerifyStatus("", jsonObject.optString("avatar_verify"));
                        }

                        if (jsonObject.has("blog_refresh_time")) {
                            PrefsStore.commitString("blog_refresh_time",
                                    jsonObject.optString("blog_refresh_time"));
                        }

                        if (jsonObject.has("button_tab_message_type")) {
                            PreferenceStore.getInstance().putString("login_KEY_BUTTON_TAB_MESSAGE_TYPE", jsonObject.optString("button_tab_message_type"));
                        }

                        if (jsonObject.has("push_errro_log")) {
                            // The value is reduced to a boolean: "1" sets im_KEY_PUSH_LOG to true
                            // and anything else sets it to false.
                            String flag = jsonObject.optString("push_errro_log", "0");
                            PreferenceStore.getInstance().setBoolean("im_KEY_PUSH_LOG", "1".equals(flag));
                        }
                        if (jsonObject.has("search_gender")) {
                            // search_gender must be a JSON object. Its female and male fields are
                            // split into two PrefsStore keys. A value of any other type makes
                            // optJSONObject return null, so the next line throws into the catch.
                            JSONObject object = jsonObject.optJSONObject("search_gender");
                            PrefsStore.commitString("search_gender_female",
                                    object.optString("female"));
                            PrefsStore.commitString("search_gender_male", object.optString("male"));
                        }

                        // A missing tv_wall stores "", and so do a missing location_conf and
                        // nearlist_left_icon_set further down.
                        if (jsonObject.has("tv_wall")) {
                            PreferenceStore.getInstance().putString("web_KEY_TYPE_WEB_DEFAULT", jsonObject.optString("tv_wall"));
                        } else {
                            PreferenceStore.getInstance().putString("web_KEY_TYPE_WEB_DEFAULT", "");
                        }

                        if (jsonObject.has("reset_flash_login")) {
                            PreferenceStore.getInstance().saveString("common_KEY_RESET_FLASH_LOGIN", jsonObject.optString("reset_flash_login"));
                        }

                        if (jsonObject.has("location_conf")) {
                            String locationConf = jsonObject.optString("location_conf");
                            PreferenceStore.getInstance().saveString("common_KEY_MAIN_REQUEST_LOCATION", locationConf);
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_MAIN_REQUEST_LOCATION", "");
                        }

                        // The value is parsed into NearlistRightIconSetBean and stored as
                        // GsonParser.toJson of that bean rather than as the raw served text. A
                        // parse that yields null stores "", just as a missing key does.
                        if (jsonObject.has("nearlist_left_icon_set")) {
                            String nearlistLeftIconSet = jsonObject.optString("nearlist_left_icon_set");
                            GsonParser gsonParser = new GsonParser();
                            NearlistRightIconSetBean nearlistRightIconSetBean = gsonParser.fromJson(nearlistLeftIconSet, NearlistRightIconSetBean.class);
                            if (nearlistRightIconSetBean != null) {
                                PreferenceStore.getInstance().saveString("common_KEY_NEARLIST_LEFT_ICON_SET", gsonParser.toJson(nearlistRightIconSetBean));
                            } else {
                                PreferenceStore.getInstance().saveString("common_KEY_NEARLIST_LEFT_ICON_SET", "");
                            }
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_NEARLIST_LEFT_ICON_SET", "");
                        }

                        // config is required. getJSONObject throws when it is missing or not an
                        // object, and the catch then skips every remaining key, including the
                        // top-level ones read after this point.
                        JSONObject config = jsonObject.getJSONObject("config");

                        if (config.has("message_title")) {
                            PreferenceStore.getInstance().saveString("common_KEY_MESSAGE_LIST_TITLE", config.optString("message_title"));
                        }

                        // Runs only where NotificationUtil.isHuawei() is true. Elsewhere
                        // hw_local_c is ignored and the stored values stay as they were.
                        if (config.has("hw_local_c") && NotificationUtil.isHuawei()) {
                            String hwLocalC = config.optString("hw_local_c");
                            GsonParser gsonParser = new GsonParser();
                            HwLocalConfig hwLocalConfig = gsonParser.fromJson(hwLocalC, HwLocalConfig.class);
                            if (hwLocalConfig != null) {
                                // Channels are refreshed only when the enable flag actually
                                // changes, and "1" stands in for a missing stored value in the
                                // comparison. So a first served "1" neither writes nor refreshes,
                                // while a first "0" does both.
                                String hwImLocalPush = PreferenceStore.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH", "1");
                                if (!TextUtils.equals(hwImLocalPush, hwLocalConfig.getEnable())) {
                                    PreferenceStore.getInstance().saveString("common_KEY_HW_IM_LOCAL_PUSH", hwLocalConfig.getEnable());
                                    NotificationUtil.refreshChannels();
                                }
                                // The four category values are written on every pass in which the
                                // bean parses, whether or not the enable flag changed.
                                PreferenceStore.getInstance().saveString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_im", hwLocalConfig.getIm());
                                PreferenceStore.getInstance().saveString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_sys", hwLocalConfig.getSys());
                                PreferenceStore.getInstance().saveString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_call", hwLocalConfig.getCall());
                                PreferenceStore.getInstance().saveString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_download", hwLocalConfig.getDownload());
                            }
                        }
                        if (config.has("login_loc_stamp")) {
                            PreferenceStore.getInstance().saveString("common_KEY_LOGIN_LOC_STAMP", config.optString("login_loc_stamp"));
                        }
                        if (config.has("recommend_eject_level")) {
                            PreferenceStore.getInstance().saveString("common_KEY_RECOMMEND_EJECT_LEVEL", config.optString("recommend_eject_level"));
                        }
                        if (config.has("friend_pop_dialog")) {
                            PreferenceStore.getInstance().saveString("common_KEY_FRIEND_POP_DIALOG", config.optString("friend_pop_dialog"));
                        }
                        if (config.has("privacy_agreement_popup")) {
                            // Stored as a boolean: only "1" gives true. The same rule applies to
                            // apk_download_mode and push_err_enable.
                            PreferenceStore.getInstance().putBoolean("common_KEY_SHOW_AGREEMENT_DIALOG_IN_MAIN", "1".equals(config.optString("privacy_agreement_popup")));
                        }
                        if (config.has("apk_download_mode")) {
                            PreferenceStore.getInstance().putBoolean("common_KEY_APK_DOWNLOAD_MODE", "1".equals(config.optString("apk_download_mode")));
                        }
                        if (config.has("clip_type")) {
                            PreferenceStore.getInstance().saveString("common_key_clip_type", config.optString("clip_type"));
                        }
                        if (config.has("mobile_max_length")) {
                            PreferenceStore.getInstance().saveString("KEY_MOBILE_MAX_LENGTH", config.optString("mobile_max_length"));
                        }
                        if (config.has("card_setting")) {
                            String card_setting = config.optString("card_setting");
                            GsonParser gsonParser = new GsonParser();
                            CardSettingData cardSettingData = gsonParser.fromJson(card_setting, CardSettingData.class);
                            // A card_setting value that parses to null writes nothing, so both
                            // nearby keys keep their earlier values.
                            if (cardSettingData != null) {
                                PreferenceStore.getInstance().saveString("nearby_KEY_CARD_RETURN_REFRESH", cardSettingData.getBack_to_list());
                                PreferenceStore.getInstance().saveString("nearby_KEY_CARD_SWITCH_MODE", cardSettingData.getBoot_in_card());
                            }
                        }
                        if (config.has("card_top_left_img")) {
                            PreferenceStore.getInstance().saveString("KEY_CARD_MODE_TOP_IMG", config.optString("card_top_left_img"));
                        }

                        if (config.has("push_err_enable")) {
                            PreferenceStore.getInstance().putBoolean("common_KEY_OPEN_PUSH_ERROR", "1".equals(config.optString("push_err_enable")));
                        }
                        if (config.has("match_run_switch")) {
                            PreferenceStore.getInstance().saveString("common_KEY_FIX_MATCH_RUN_SWITCH", config.optString("match_run_switch"));
                        }
                        if (config.has("fix_error_call")) {
                            PreferenceStore.getInstance().saveString("common_KEY_FIX_ERROR_CALL", config.optString("fix_error_call"));
                        }
                        if (config.has("fix_miss_call")) {
                            PreferenceStore.getInstance().saveString("common_KEY_FIX_MISS_CALL", config.optString("fix_miss_call"));
                        }
                        if (config.has("custom_ring_channel")) {
                            PreferenceStore.getInstance().saveString("common_KEY_CUSTOM_NOTIFICATION_OPEN", config.optString("custom_ring_channel"));
                        }
                        if (config.has("download_delay")) {
                            PreferenceStore.getInstance().saveString("common_KEY_DOWNLOAD_DELAY", config.optString("download_delay"));
                        }

                        if (config.has("light_flash_bg")) {
                            PreferenceStore.getInstance().saveString("common_KEY_BOOM_LIGHT_ANIM_BG", config.optString("light_flash_bg"));
                        }
                        // A missing rtpserv_switch stores "1", and a missing msg_tips_expired_rule
                        // below does the same.
                        if (config.has("rtpserv_switch")) {
                            String rtpServInfo = config.optString("rtpserv_switch");
                            PreferenceStore.getInstance().saveString("common_KEY_RTP_SERV_SWITCH", rtpServInfo);
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_RTP_SERV_SWITCH", "1");
                        }
                        if (config.has("marriage_config")) {
                            PreferenceStore.getInstance().saveString("common_KEY_MARRIAGE_EDU_NEW", config.optString("marriage_config"));
                        }
                        if (config.has("love_home_optimization")) {
                            PreferenceStore.getInstance().saveString("common_KEY_LOVE_HOME_OPTIMIZATION", config.optString("love_home_optimization"));
                        }

                        if (config.has("msg_tips_expired_rule")) {
                            String msg_tips_expired_rule = config.optString("msg_tips_expired_rule");
                            PreferenceStore.getInstance().saveString("common_KEY_MSG_TIPS_EXPIRED_RULE", msg_tips_expired_rule);
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_MSG_TIPS_EXPIRED_RULE", "1");
                        }

                        if (config.has("not_gift_to_self")) {
                            String interceptor_gift_self = config.optString("not_gift_to_self");
                            // Written only when the value differs from what is stored, with a
                            // missing stored value counted as "". For example, stored "1" and
                            // served "1" skips the write.
                            if (!StringUtils2.nullToEmpty(PreferenceStore.getInstance().getString("KEY_INTERCEPTOR_GIFT_SEND_SELF", "")).equals(interceptor_gift_self)) {
                                PreferenceStore.getInstance().putString("KEY_INTERCEPTOR_GIFT_SEND_SELF", interceptor_gift_self);
                            }
                        }

                        if (config.has("msg_connect_timeout")) {
                            String msg_connect_timeout = config.optString("msg_connect_timeout");
                            // The comparison uses "5" as the default. With nothing stored and "5"
                            // served, no write happens and the key stays unset.
                            String currentmsg_connect_timeout = PreferenceStore.getInstance().getString("common_KEY_MSG_CONNECT_TIME_OUT", "5");
                            if (!StringUtils2.nullToEmpty(msg_connect_timeout).equals(currentmsg_connect_timeout)) {
                                PreferenceStore.getInstance().putString("common_KEY_MSG_CONNECT_TIME_OUT", msg_connect_timeout);
                            }
                        }

                        if (config.has("check_new_message_id")) {
                            String check_new_message_id = config.optString("check_new_message_id");
                            // Same compare-then-write as the timeout above, with "1" as the
                            // comparison default.
                            String currentNew_message_id = PreferenceStore.getInstance().getString("common_KEY_CHECK_NEW_MESSAGE_ID", "1");
                            if (!StringUtils2.nullToEmpty(check_new_message_id).equals(currentNew_message_id)) {
                                PreferenceStore.getInstance().putString("common_KEY_CHECK_NEW_MESSAGE_ID", check_new_message_id);
                            }
                        }

                        if (config.has("foreground_join_room")) {
                            String foreground_join_room = config.optString("foreground_join_room");
                            // Any value other than "1", including "", stores false; the same holds
                            // for foreground_load_ad, recent_message_fix and online_reconnection.
                            if ("1".equals(foreground_join_room)) {
                                PreferenceStore.getInstance().setBoolean("common_KEY_FOREGROUND_JOIN_ROOM", true);
                            } else {
                                PreferenceStore.getInstance().setBoolean("common_KEY_FOREGROUND_JOIN_ROOM", false);
                            }
                        }

                        if (config.has("un_l_min")) {
                            String un_l_min = config.optString("un_l_min");
                            PreferenceStore.getInstance().saveString("common_KEY_USERNAME_LENGTH", un_l_min);
                            // The raw string is stored, and its NumberUtils.toInt conversion is
                            // passed to CommonDialogHelper.setType.
                            CommonDialogHelper.getInstance().setType(NumberUtils.toInt(un_l_min));
                        }

                        if (config.has("svga_air_icon")) {
                            String svga_air_icon = config.optString("svga_air_icon");
                            PreferenceStore.getInstance().saveString("common_KEY_SVGA_AIR_ICON", svga_air_icon);
                            // Besides being stored, the value is passed straight to
                            // RedPacAirManager.setAirIconUrl.
                            RedPacAirManager.getInstance().setAirIconUrl(svga_air_icon);
                        }

                        if (config.has("send_h_m")) {
                            // Kept both in the static ApplicationBase.sendChatMessageHeader and in
                            // the KEY_SEND_CHAT_MESSAGE_HEADER preference.
                            ApplicationBase.sendChatMessageHeader = config.optString("send_h_m");
                            PreferenceStore.getInstance().saveString("KEY_SEND_CHAT_MESSAGE_HEADER", config.optString("send_h_m"));
                        }

                        if (config.has("foreground_load_ad")) {
                            String foreground_load_ad = config.optString("foreground_load_ad");
                            if ("1".equals(foreground_load_ad)) {
                                PreferenceStore.getInstance().setBoolean("common_KEY_FOREGROUND_LOAD_AD", true);
                            } else {
                                PreferenceStore.getInstance().setBoolean("common_KEY_FOREGROUND_LOAD_AD", false);
                            }
                        }

                        // A missing key stores "" for both the blog and the video share
                        // visibility.
                        if (config.has("blog_share_visible")) {
                            String blog_share_visible = config.optString("blog_share_visible");
                            PreferenceStore.getInstance().saveString("common_KEY_BLOG_SHARE_VISIBLE", blog_share_visible);
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_BLOG_SHARE_VISIBLE", "");
                        }

                        if (config.has("video_share_visible")) {
                            String blog_share_visible = config.optString("video_share_visible");
                            PreferenceStore.getInstance().saveString("common_KEY_VIDEO_SHARE_VISIBLE", blog_share_visible);
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_VIDEO_SHARE_VISIBLE", "");
                        }

                        if (config.has("recent_message_fix")) {
                            String recent_message_fix = config.optString("recent_message_fix");
                            if ("1".equals(recent_message_fix)) {
                                PreferenceStore.getInstance().setBoolean("im_KEY_RECENT_MESSAGE_FIX", true);
                            } else {
                                PreferenceStore.getInstance().setBoolean("im_KEY_RECENT_MESSAGE_FIX", false);
                            }
                        }

                        if (config.has("online_reconnection")) {
                            String online_reconnection = config.optString("online_reconnection");
                            if ("1".equals(online_reconnection)) {
                                PreferenceStore.getInstance().setBoolean("im_KEY_ONLINE_RECONNECTION", true);
                            } else {
                                PreferenceStore.getInstance().setBoolean("im_KEY_ONLINE_RECONNECTION", false);
                            }
                        }
                        if (config.has("init_qiniu_sdk")) {
                            String init_qiniu_sdk = config.optString("init_qiniu_sdk");
                            // EVENT_CODE_0124 is sent only when the flag is set to true. A value
                            // other than "1" stores false and sends nothing.
                            if ("1".equals(init_qiniu_sdk)) {
                                PreferenceStore.getInstance().setBoolean("im_KEY_IS_INIT_QINIU_SDK_FIX", true);
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0124", null));
                            } else {
                                PreferenceStore.getInstance().setBoolean("im_KEY_IS_INIT_QINIU_SDK_FIX", false);
                            }
                        }

                        if (config.has("yx_sendmsg_to_myself")) {
                            String yx_sendmsg_to_myself = config.optString("yx_sendmsg_to_myself");
                            // The mapping is inverted: "1" stores im_KEY_INTERCEPT_SEND_SELF as
                            // false, and any other value stores true. A missing key leaves the
                            // flag as it was.
                            if ("1".equals(yx_sendmsg_to_myself)) {
                                PreferenceStore.getInstance().setBoolean("im_KEY_INTERCEPT_SEND_SELF", false);
                            } else {
                                PreferenceStore.getInstance().setBoolean("im_KEY_INTERCEPT_SEND_SELF", true);
                            }
                        }

                        if (config.has("show_manual_mobile")) {
                            PreferenceStore.getInstance().putString("common_key_bind_phone_show_manual", config.optString("show_manual_mobile"));
                        }

                        if (config.has("msg_popup_config")) {
                            PreferenceStore.getInstance().putString("common_key_msg_popup_config", config.optString("msg_popup_config"));
                        }

                        if (config.has("permission_first_to_show")) {
                            PreferenceStore.getInstance().putString("common_key_permission_first_to_show", config.optString("permission_first_to_show"));
                        }

                        if (config.has("chat_quick_type")) {
                            PreferenceStore.getInstance().putString("common_KEY_CHAT_QUICK_MESSAGE_TYPE", config.optString("chat_quick_type"));
                        }

                        if (config.has("permission_location_forbidden_to_show")) {
                            PreferenceStore.getInstance().putString("common_key_permission_location_forbidden_to_show", config.optString("permission_location_forbidden_to_show"));
                        }

                        if (config.has("reset_airdrop_gift")) {
                            PreferenceStore.getInstance().saveString("common_KEY_AIRDROP_GIFT_RESET", config.optString("reset_airdrop_gift"));
                        }

                        if (config.has("show_user_invite_red_tips")) {
                            PreferenceStore.getInstance().saveString("common_KEY_SHOW_USER_INVITE_RED_TIPS", config.optString("show_user_invite_red_tips"));
                        }
                        if (config.has("blog_notify")) {
                            PreferenceStore.getInstance().saveString("common_KEY_DYNAMIC_NOTIFY_SHOW", config.optString("blog_notify"));
                        }
                        if (config.has("permission_phone_state_interval")) {
                            PreferenceStore.getInstance().putString("common_KEY_PHONE_STATE_PERMISSION", config.optString("permission_phone_state_interval"));
                        }

                        // A missing start_svga_type stores "2", unlike the "1" fallback of the
                        // three compress keys below.
                        if (config.has("start_svga_type")) {
                            PreferenceStore.getInstance().putString("common_KEY_START_PAGE_ANIMATION", config.optString("start_svga_type"));
                        }else{
                            PreferenceStore.getInstance().putString("common_KEY_START_PAGE_ANIMATION", "2");
                        }

                        if (config.has("enable_new_advideo_logic")) {
                            PreferenceStore.getInstance().saveString("common_KEY_AD_VIDEO_PRELOAD_OPEN", config.optString("enable_new_advideo_logic"));
                        }

                        // use_compress_video_type, its chat variant and use_compare_width each
                        // store "1" when missing.
                        if (config.has("use_compress_video_type")) {
                            PreferenceStore.getInstance().saveString("common_KEY_VIDEO_COMPRESS_TYPE", config.optString("use_compress_video_type"));
                        }else{
                            PreferenceStore.getInstance().saveString("common_KEY_VIDEO_COMPRESS_TYPE", "1");
                        }

                        if (config.has("use_compress_video_type_chat")) {
                            PreferenceStore.getInstance().saveString("common_KEY_VIDEO_COMPRESS_TYPE_CHAT", config.optString("use_compress_video_type_chat"));
                        }else{
                            PreferenceStore.getInstance().saveString("common_KEY_VIDEO_COMPRESS_TYPE_CHAT", "1");
                        }

                        if (config.has("use_compare_width")) {
                            PreferenceStore.getInstance().saveString("common_KEY_WIDTH_COMPRESS_TYPE", config.optString("use_compare_width"));
                        } else {
                            PreferenceStore.getInstance().saveString("common_KEY_WIDTH_COMPRESS_TYPE", "1");
                        }

                        if (config.has("location_apply_popup")) {
                            PreferenceStore.getInstance().putString("common_location_apply_popup", config.optString("location_apply_popup"));
                        }

                        if (config.has("chat_tips_type")) {
                            // The value is handed straight to ChatModuleManager.setChatTipsType;
                            // nothing is stored here.
                            ChatModuleManager.getInstance().setChatTipsType(config.optString("chat_tips_type"));
                        }

                        if (config.has("avatar_choose_mode")) {
                            PreferenceStore.getInstance().saveString("common_KEY_AVATAR_CHOOSE_MODEL", config.optString("avatar_choose_mode"));
                        }

                        if (config.has("album_info")) {
                            PreferenceStore.getInstance().saveString("me_USER_ALBUM_PAGE", config.optString("album_info"));
                        }

                        // The same served value is written under both the login-config and the
                        // phone-config key.
                        if (config.has("enable_flash_login")) {
                            PreferenceStore.getInstance().putString("common_key_login_config", config.optString("enable_flash_login"));
                            PreferenceStore.getInstance().putString("common_key_phone_config", config.optString("enable_flash_login"));
                        }

                        // A missing key stores "" rather than keeping the earlier icon set.
                        if (config.has("nearlist_right_icon_set")) {
                            PreferenceStore.getInstance().putString("common_key_nearlist_right_icon_set",
                                    config.optString("nearlist_right_icon_set"));
                        } else {
                            PreferenceStore.getInstance().putString("common_key_nearlist_right_icon_set", "");
                        }

                        if (config.has("message_read")) {
                            PreferenceStore.getInstance().putString("common_key_message_read", config.optString("message_read"));
                        }

                        if (config.has("send_read_message")) {
                            PreferenceStore.getInstance().putString("common_key_send_read_message", config.optString("send_read_message"));
                        }

                        if (config.has("avatar_size_limit")) {
                            // avatar_size_limit must be an object, or getJSONObject throws and the
                            // pass ends in the catch. Its w and h fields are stored as strings.
                            JSONObject jsonobj = config.getJSONObject("avatar_size_limit");

                            PreferenceStore.getInstance().putString("common_key_avatar_size_limit_w", jsonobj.optString("w"));
                            PreferenceStore.getInstance().putString("common_key_avatar_size_limit_h", jsonobj.optString("h"));
                        }

                        if (config.has("shake_animation_time")) {
                            PreferenceStore.getInstance().putString("common_key_shake_animation_time", config.optString("shake_animation_time"));
                        }

                        if (config.has("accost_popup_show")) {
                            PreferenceStore.getInstance().putString("nearby_KEY_ACCOST_POPUP_SHOW", config.optString("accost_popup_show"));
                        }

                        if (config.has("set_pwd_default_text")) {
                            PreferenceStore.getInstance().putString("login_KEY_PWD_HINT", config.optString("set_pwd_default_text"));
                        }

                        if (config.has("set_pwd_length_min")) {
                            PreferenceStore.getInstance().putString("login_KEY_PWD_MIN", config.optString("set_pwd_length_min"));
                        }

                        if (config.has("set_pwd_length_max")) {
                            PreferenceStore.getInstance().putString("login_KEY_PWD_MAX", config.optString("set_pwd_length_max"));
                        }

                        if (config.has("web_type")) {
                            // X5Helper.setWebType receives the value; nothing is stored here.
                            X5Helper.setWebType(config.optString("web_type"));
                        }

                        if (config.has("real_name_desc")) {
                            PreferenceStore.getInstance().putString("common_key_real_name_desc", config.optString("real_name_desc"));
                        }

                        if (config.has("signsound_conf")) {
                            PrefsStore.commitString("signsound_conf",
                                    config.optString("signsound_conf"));
                        }

                        if (config.has("sts_conf")) {
                            PreferenceStore.getInstance().putString("sts_conf",
                                    config.optString("sts_conf"));
                        }
                        if (config.has("new_people_conf")) {
                            PreferenceStore.getInstance().putString("nearby_KEY_NEW_PEOPLE_CONF", config.optString("new_people_conf"));
                        }

                        if (config.has("integral_tips_set")) {
                            // A value that is not an object gives null and is skipped. An object
                            // stores switch and list, and also passes list to
                            // MessageTipsManager.setTipsList.
                            JSONObject jsonObject1 = config.optJSONObject("integral_tips_set");
                            if (jsonObject1 != null) {
                                PreferenceStore.getInstance().putString("chat_KEY_MESSAGE_TIPS_RESET", jsonObject1.optString("switch"));
                                PreferenceStore.getInstance().putString("chat_KEY_MESSAGE_TIPS_LIST", jsonObject1.optString("list"));

                                MessageTipsManager.getInstance().setTipsList(jsonObject1.optString("list"));
                            }
                        }

                        // The two video model types and the upload permission type below each
                        // store "1" when missing.
                        if (config.has("video_compress_type")) {
                            PreferenceStore.getInstance().saveString("KEY_VIDEO_MODEL_TYPE", config.optString("video_compress_type"));
                        } else {
                            PreferenceStore.getInstance().saveString("KEY_VIDEO_MODEL_TYPE", "1");
                        }

                        if (config.has("video_compress_type_chat")) {
                            PreferenceStore.getInstance().saveString("KEY_VIDEO_MODEL_TYPE_CHAT", config.optString("video_compress_type_chat"));
                        } else {
                            PreferenceStore.getInstance().saveString("KEY_VIDEO_MODEL_TYPE_CHAT", "1");
                        }

                        if (config.has("permission_up_code")) {
                            PreferenceStore.getInstance().saveString("KEY_UPLOAD_PERMISSION_TYPE", config.optString("permission_up_code"));
                        }else{
                            PreferenceStore.getInstance().saveString("KEY_UPLOAD_PERMISSION_TYPE", "1");
                        }

                        // These four keys have no has-check. Because optString falls back to ""
                        // for a missing key, a missing key stores "".
                        PreferenceStore.getInstance().setString("dynamic_blog_publish_position", config.optString("blog_publish_position"));
                        PreferenceStore.getInstance().setString("dynamic_blog_new_interval", config.optString("blog_new_interval"));
                        PreferenceStore.getInstance().setString("login_KEY_REGISTER_INFO_INVITATION_ENABLE", config.optString("register_invitation_enable"));
                        PreferenceStore.getInstance().setString("login_KEY_REGISTER_INFO_INVITATION_TIPS", config.optString("invitation_default"));

                        // initSdk and initRiskControl run only once agreement_dialog_show is true
                        // in PrefsStore; until then both are skipped on every pass. ali_enable is
                        // committed between the two calls.
                        boolean agreementDialogShow = PrefsStore.getBoolean("agreement_dialog_show", false);
                        if (agreementDialogShow) {
                            initSdk();
                        }
                        if (config.has("ali_enable")) {
                            PrefsStore.commitString("ali_enable", config.optString("ali_enable"));
                        }
                        if (agreementDialogShow) {
                            initRiskControl();
                        }

                        if (config.has("get_position_time")) {
                            PrefsStore.commitString("get_position_time",
                                    config.optString("get_position_time"));
                        }
                        if (config.has("first_video_match")) {
                            PrefsStore.commitString("first_video_match",
                                    config.optString("first_video_match"));
                        }
                        if (config.has("first_live")) {
                            PrefsStore.commitString("first_live",
                                    config.optString("first_live"));
                        }
                        if (config.has("first_match")) {
                            PrefsStore.commitString("first_match", config.optString("first_match"));
                        }
                        if (config.has("enter_match_popup")) {
                            PreferenceStore.getInstance().saveString("common_KEY_ENTER_MATCH_POPUP", config.optString("enter_match_popup"));
                        }
                        if (config.has("chat_conf")) {
                            PrefsStore.commitString("chat_conf",
                                    config.optString("chat_conf"));
                        }
                        if (config.has("share_type")) {
                            PrefsStore.commitString("share_type", config.optString("share_type"));
                        }
                        // A missing not_send_address stores "" rather than keeping the earlier
                        // value.
                        if (config.has("not_send_address")) {
                            PreferenceStore.getInstance().saveString("common_key_not_send_address", config.optString("not_send_address"));
                        }else{
                            PreferenceStore.getInstance().saveString("common_key_not_send_address", "");
                        }
                        if (config.has("blog_detail_code")) {
                            String blog_detail_code = config.optString(
                                    "blog_detail_code");
                            PrefsStore.commitString("dynamic_blog_detail_code",
                                    blog_detail_code);
                        }
                        if (config.has("blog_list_code")) {
                            String blog_list_code = config.optString("blog_list_code");
                            PrefsStore.commitString("dynamic_blog_list_code",
                                    blog_list_code);
                        }
                        if (config.has("avatar_verify_type")) {
                            // The value goes to CertificationManager.setVerifyType and is not
                            // stored here.
                            CertificationManager.getInstance()
                                    .setVerifyType(config.optString("avatar_verify_type"));
                        }
                        if (config.has("gift_banner_show_times")) {
                            // getString after a has-check; the key itself cannot be missing at
                            // this point.
                            PreferenceStore.getInstance().putString("chat_KEY_GIFT_BANNER_SHOW_TIMES",
                                    config.getString("gift_banner_show_times"));
                        }
                        if (config.has("is_show_between_couples")) {
                            PreferenceStore.getInstance().putString("match_KEY_SHOW_BETWEEN_COUPLES",
                                    config.getString("is_show_between_couples"));
                        }

                        if (config.has("dynamic_emoji_url_prefix")) {
                            PreferenceStore.getInstance().putString("common_key_emoji_url_prefix", config.optString("dynamic_emoji_url_prefix"));
                        }

                        if (config.has("log_level")) {
                            PreferenceStore.getInstance().putString("common_key_log_level", config.optString("log_level"));
                        }

                        if (config.has("kits_icon_url_prefix")) {
                            PreferenceStore.getInstance().putString("common_key_kits_icon_url_prefix", config.optString("kits_icon_url_prefix"));
                        }
                        // Merges each served entry with the stored entry under
                        // "common_key_svga_json_" plus its key. The stored status survives only
                        // when the stored name equals the served name; otherwise the status
                        // becomes "0". For example, a stored entry named a with status 1 keeps 1
                        // when a is served again, but is reset to 0 when b is served. Entries with
                        // an empty key are skipped, and stored entries whose key no longer appears
                        // are left in place.
                        if (config.has("svga_list")) {
                            GsonParser parser = new GsonParser();
                            ArrayList<SvgaListBean> svgaList = parser.fromJson(config.optString("svga_list"),new TypeToken<ArrayList<SvgaListBean>>(){}.getType());
                            if(svgaList != null){
                                for (SvgaListBean bean: svgaList) {
                                    if(StringUtils2.isNotEmpty(bean.getKey())){
                                        SvgaListBean listBean = parser.fromJson(PreferenceStore.getInstance().readString("common_key_svga_json_" + bean.getKey()), SvgaListBean.class);
                                        if(listBean != null && StringUtils2.isNotEmpty(listBean.getName()) && listBean.getName().equals(bean.getName())){
                                            bean.setStatus(listBean.getStatus());
                                        }else{
                                            bean.setStatus("0");
                                        }
                                        PreferenceStore.getInstance().putString("common_key_svga_json_" + bean.getKey(), parser.toJson(bean));
                                    }
                                }
                            }
                        }

                        // Read from the top-level object, not from config, even though it sits
                        // among the config keys.
                        if (jsonObject.has("talk_refresh_time")) {
                            String talk_refresh_time = jsonObject.getString("talk_refresh_time");
                            PreferenceStore.getInstance().putString("im_KEY_TALK_REFRESH_TIME", talk_refresh_time);
                        }

                        // There are no has-checks from here on. gift_src_switch and
                        // gift_list_show_type store "" when missing, while first_payment must be
                        // an object or getJSONObject throws into the catch.
                        PreferenceStore.getInstance().putString("gift_KEY_GIFT_SRC_SWITCH", config.optString("gift_src_switch"));
                        PrefsStore.commitString("gift_list_show_type", config.optString("gift_list_show_type"));
                        JSONObject first_payment = config.getJSONObject("first_payment");
                        PrefsStore.commitString("first_payment_img", first_payment.optString("img"));
                        PrefsStore.commitString("first_payment_url", first_payment.optString("url"));
                        // The bean is rebuilt from scratch on each pass. Its three config fields
                        // are always set, and the login_conf fields are set only when login_conf
                        // is an object. The whole bean is serialized to one key before
                        // LoginModuleManager.invalidateLoginConfig is called.
                        LoginConfigBean bean = new LoginConfigBean();
                        bean.setAllow_connect_login(config.optString("allow_connect_login"));
                        bean.setSlogan(config.optString("slogan"));
                        bean.setLogin_input_desc(config.optString("login_input_desc"));
                        if (jsonObject.has("login_conf")){
                            JSONObject login_conf = jsonObject.optJSONObject("login_conf");
                            if(login_conf != null){
                                bean.setLogin_title(login_conf.optString("login_title"));
                                bean.setPassword_title(login_conf.optString("password_title"));
                                bean.setPassword_edit_hint(login_conf.optString("password_edit_hint"));
                                bean.setPassword_edit_hidden(login_conf.optString("password_edit_hidden"));
                                bean.setReset_title(login_conf.optString("reset_title"));
                                bean.setReset_edit_password_hint(login_conf.optString("reset_edit_password_hint"));
                                bean.setReset_edit_ensure_password_hint(login_conf.optString("reset_edit_ensure_password_hint"));
                                bean.setPassword_desc(login_conf.optString("password_desc"));
                                bean.setReset_edit_hidden(login_conf.optString("reset_edit_hidden"));
                                bean.setAgreement_content(login_conf.optString("agreement_content"));
                            }
                        }
                        PreferenceStore.getInstance().saveString("common_KEY_LOGIN_CONFIG_BEAN", new GsonParser().toJson(bean));
                        LoginModuleManager.getInstance().invalidateLoginConfig();

                        // These unguarded int reads store 0 for a missing or non-numeric key, and
                        // the string reads that follow store "".
                        PrefsStore.commitIntValue("showme", config.optInt("showme"));
                        PrefsStore.commitIntValue("open_green_dao", config.optInt("open_green_dao"));
                        PrefsStore.commitIntValue("ischinaip", config.optInt("ischinaip"));
                        PrefsStore.commitIntValue("smscounts", config.optInt("smscounts"));
                        PrefsStore.commitString("qqgroup", config.optString("qqgroup"));
                        PrefsStore.commitString("user_tips", config.optString("user_tips"));
                        PrefsStore.commitString("avatar_verify_enable", config.optString("avatar_verify_enable"));
                        PrefsStore.commitString("angel_enable", config.optString("angel_enable"));
                        PrefsStore.commitString("watchme_enable", config.optString("watchme_enable"));
                        PrefsStore.commitString("share_tips_interval", config.optString("share_tips_interval"));
                        PrefsStore.commitString("force_share", config.optString("force_share"));
                        // gift_custom must be an object when present. Its url is stored only if
                        // that field exists.
                        if(config.has("gift_custom")) {
                            JSONObject giftCustomJsonObject = config.getJSONObject("gift_custom");
                            if (giftCustomJsonObject.has("url")) {
                                PrefsStore.commitString("gift_custom_url", giftCustomJsonObject.getString("url"));
                            }
                        }
                        if (config.has("underage_tips")) {
                            PrefsStore.commitString("underage_tips", config.optString("underage_tips"));
                        }
                        if (config.has("underage_tips_expire")) {
                            PreferenceStore.getInstance().putString("common_key_underage_tips_expire", config.optString("underage_tips_expire"));
                        }
                        if (config.has("underage_tips_style")) {
                            PreferenceStore.getInstance().putString("common_key_youth_model_show_style", config.optString("underage_tips_style"));
                        }
                        if (config.has("voip_conf")) {
                            PrefsStore.commitString("voip_conf", config.optString("voip_conf"));
                        }
                        if (config.has("set_page_style")) {
                            PreferenceStore.getInstance().putString("me_MORE_SETTING_SAFE_SET", config.optString("set_page_style"));
                        }
                        if (config.has("h5_logout_url")) {
                            PreferenceStore.getInstance().putString("me_SAFE_SET_H5_LOGOUT_URL", config.optString("h5_logout_url"));
                        }
                        PrefsStore.commitString("gift_share_price", config.optString("gift_share_price"));
                        MatchBean matchBean = new MatchBean();
                        matchBean.setMatch_enable(
                                config.optInt("match_enable"));
                        matchBean.setVideo_match_enable(
                                config.optInt("video_match_enable"));
                        PrefsStore.commitString("check_signsound", config.optString("check_signsound"));
                        // There is no has-check, but the fallback is "1". So a missing key stores
                        // true, and only a present value other than "1" stores false.
                        PreferenceStore.getInstance().putBoolean("me_USER_PLAY_VOICE", "1".equals(config.optString("wait_signsound_check_res", "1")));
                        PrefsStore.commitString("rank_list_site", config.optString("rank_list_site"));
                        PreferenceStore.getInstance().setString("rank_rank_list_show_type", config.optString("rank_list_show_type"));
                        // register_type comes from the top-level object. It is stored here and
                        // also passed to saveRegisterConfig below, where it decides whether a
                        // default gender applies.
                        String registerType = jsonObject.optString("register_type");
                        PreferenceStore.getInstance().setString("login_KEY_REGISTER_INFO_FLAG", registerType);
                        // my_menu must be an object that contains share; otherwise getJSONObject
                        // or getString throws into the catch.
                        JSONObject mymenu = config.getJSONObject("my_menu");
                        PrefsStore.commitString("my_menu_share", mymenu.getString("share"));

                        if (config.has("my_menu_new")) {
                            // my_menu_new and nav must be arrays when present, or getJSONArray
                            // throws. Each is stored as its JSON text.
                            JSONArray jsonArray = config.getJSONArray("my_menu_new");
                            if (jsonArray != null) {
                                PrefsStore.commitString("my_menu_new", jsonArray.toString());
                            }
                        }

                        if (config.has("nav")) {
                            JSONArray jsonArray = config.getJSONArray("nav");
                            if (jsonArray != null) {
                                PreferenceStore.getInstance().saveString("common_ME_CENTER_LIST_NAV",jsonArray.toString());
                            }
                        }

                        // A missing popup_conf stores "", so an earlier value does not survive.
                        if (config.has("popup_conf")) {
                            PrefsStore.commitString("popup_conf",
                                    config.getString("popup_conf"));
                        } else {
                            PrefsStore.commitString("popup_conf", "");
                        }

                        if (config.has("msglist_chatroom_show")) {
                            String msglist_chatroom_show = config.optString("msglist_chatroom_show");
                            PrefsStore.commitString("msglist_chatroom_show",
                                    msglist_chatroom_show);
                        }
                        if (config.has("hallid")) {
                            PrefsStore.commitString("hallid", config.optString("hallid"));
                        }
                        if (config.has("nearlist_cols")) {
                            PrefsStore.commitIntValue("nearlist_cols", config.optInt("nearlist_cols"));
                        }
                        // nobility_icon must be an object when present. Any other type makes
                        // optJSONObject return null, and toString then throws into the catch.
                        if (jsonObject.has("nobility_icon")) {
                            PrefsStore.commitString("nobility_icon",
                                    jsonObject.optJSONObject("nobility_icon").toString());
                        }
                        // A missing key passes "" to SuperNumberIconHelper, and a missing
                        // avatar_frame_image below passes "" to AvatarFrameManager.
                        if (jsonObject.has("super_num_icon")) {
                            SuperNumberIconHelper.getInstance().setIconConfig(jsonObject.optString("super_num_icon"));
                        } else {
                            SuperNumberIconHelper.getInstance().setIconConfig("");
                        }

                        if (jsonObject.has("avatar_frame_image")) {
                            AvatarFrameManager.getInstance().setFrameConfig(jsonObject.optString("avatar_frame_image"));
                        } else {
                            AvatarFrameManager.getInstance().setFrameConfig("");
                        }

                        if (config.has("roomchat")) {
                            PrefsStore.commitString("roomchat", config.optString("roomchat"));
                        }

                        if (config.has("showlive")) {
                            PrefsStore.commitIntValue("showlive", config.optInt("showlive"));
                        }

                        if (config.has("homepage")) {
                            PrefsStore.commitString("obdario_homepage", config.optString("homepage"));
                        }

                        if (config.has("upload_signsound_desc")) {
                            PrefsStore.commitString("upload_signsound_desc",
                                    config.optString("upload_signsound_desc"));
                        }
                        // The stored number is the served number times 1000; for example, 30 is
                        // stored as 30000. A non-numeric value stores 0. blog_accost_expired
                        // follows the same rule.
                        if (config.has("accost_expired")) {
                            PrefsStore.commitLong("accost_expired",
                                    config.optLong("accost_expired") * 1000);
                        }
                        if (config.has("blog_accost_expired")) {
                            PrefsStore.commitLong("blog_accost_expired",
                                    config.optLong("blog_accost_expired") * 1000);
                        }
                        if (config.has("friend_tips")) {
                            PrefsStore.commitString("friend_tips",
                                    config.optString("friend_tips"));
                        }

                        if (config.has("listpackets")) {
                            PrefsStore.commitString("obdario_listpackets",
                                    config.optString("listpackets"));
                        }

                        if (config.has("invite_code_enable")) {
                            PrefsStore.commitIntValue("invite_code_enable",
                                    config.optInt("invite_code_enable"));
                        }

                        if (config.has("show_weibo_register_port")) {
                            PreferenceStore.getInstance().putString("login_KEY_SHOW_WEIBO_REGISTER_PORT", config.optString("show_weibo_register_port"));
                        }

                        if (config.has("show_phone_register_port")) {
                            PreferenceStore.getInstance().putString("login_KEY_SHOW_PHONE_REGISTER_PORT", config.optString("show_phone_register_port"));
                        }

                        if (config.has("show_voice_video_set")) {
                            PreferenceStore.getInstance().putString("common_key_show_voice_video_set", config.optString("show_voice_video_set"));
                        }

                        // The served key is spelled "regiser_conf". Any exception thrown by
                        // saveRegisterConfig ends the pass in the same catch.
                        if (config.has("regiser_conf")) {

                            saveRegisterConfig(config.getJSONObject("regiser_conf"),registerType);

                        }

                        // adid is an array of entries, each with optional id, dateline and status
                        // fields. A missing field defaults to "", 0 and 0 respectively. An entry
                        // with a blank id is ignored.
                        if (jsonObject.has("adid")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("adid");
                            JSONObject adinfo;
                            // The array length is read once, before the loop starts.
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                adinfo = jsonArray.getJSONObject(i);
                                String id = "";
                                long dateline = 0l;
                                int status = 0;
                                if (adinfo.has("id")) {
                                    id = adinfo.getString("id");
                                }
                                if (adinfo.has("dateline")) {
                                    dateline = adinfo.getLong("dateline");
                                }

                                if (adinfo.has("status")) {
                                    status = adinfo.getInt("status");
                                }
                                // A fresh AdRepository is built for every entry, on the database
                                // that DBManager returns for the name "1000000000".
                                AdRepository adRepository = new AdRepository(DBManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);
                                if (!com.obdario.control.util.StringUtils2.isBlankOrNull(id)) {
                                    // A status of 0 removes the ad and moves on to the next entry.
                                    if (status == 0) {
                                        adRepository.deleteById(id);
                                        // a deleted ad moves on to the next entry
                                        continue;
                                    } else {
                                        // For a non-zero status there are three cases. An unknown
                                        // id is inserted with failtime "0" and the served
                                        // dateline. A known id whose stored timestamp differs gets
                                        // the new timestamp. A known id with the same timestamp is
                                        // left alone. For example, stored 100 with served 100 does
                                        // nothing, while served 200 updates the row.
                                        AdInfo adInfo = adRepository.queryById(id);
                                        if (adInfo == null) {
                                            adInfo = new AdInfo();
                                            adInfo.setId(id);
                                            adInfo.setFailtime("0");
                                            adInfo.setTimestamp(dateline);
                                            adRepository.insert(adInfo);
                                            final String[] ids = {
                                                    adInfo.getId()
                                            };
                                            // After an insert or a timestamp change,
                                            // AdCleaner.deleteByIds is given just this one id; a
                                            // new AdCleaner with a null argument is created each
                                            // time.
                                            AdCleaner adCleaner = new AdCleaner(null);
                                            adCleaner.deleteByIds(ids);
                                        } else if (adInfo.getTimestamp() != dateline) {
                                            adInfo.setTimestamp(dateline);
                                            adRepository.update(adInfo);
                                            final String[] ids = {
                                                    adInfo.getId()
                                            };
                                            AdCleaner adCleaner = new AdCleaner(null);
                                            adCleaner.deleteByIds(ids);
                                        }
                                    }
                                }
                            }

                        } else {
                            // When adid is missing, the repository opened on the database for the
                            // saved "userid" preference is cleared entirely.
                            AdRepository adRepository = new AdRepository(DBManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), ApplicationBase.instance);
                            adRepository.clearAll();
                        }
                        // checkbox must be an object when present. Its check and show fields are
                        // passed to LoginModuleManager.
                        if (jsonObject.has("checkbox")) {
                            JSONObject checkbox = jsonObject.getJSONObject("checkbox");
                            LoginModuleManager.getInstance().setLoginCheckbox(checkbox.optString("check"));
                            LoginModuleManager.getInstance().setLoginProviceMode(checkbox.optString("show"));
                        }


                        // msg_unlock, randomchat, vip_img, priv_img, gift_tag_img, share_conf,
                        // nearlist and medal_img have no has-check and are used directly. Each
                        // must be present with the right JSON type. Otherwise a
                        // NullPointerException ends the pass in the catch, skipping every later
                        // key and the final refreshes.
                        JSONObject msg_unlock =
                                jsonObject.optJSONObject("msg_unlock");
                        PrefsStore.commitString("msg_desc",
                                msg_unlock.optString("desc"));
                        PrefsStore.commitString("msg_m",
                                msg_unlock.optString("m"));
                        PrefsStore.commitString("msg_n",
                                msg_unlock.optString("n"));

                        JSONObject randomchat =
                                jsonObject.optJSONObject("randomchat");
                        PrefsStore.commitString("chat_mode",
                                randomchat.optString("mode"));
                        PrefsStore.commitString("chat_lock",
                                randomchat.optString("lock"));
                        PrefsStore.commitString("chat_rate",
                                randomchat.optString("rate"));
                        PrefsStore.commitString("waiting_btn_show",
                                randomchat.optString("waiting_btn_show"));
                        // optString gives "" for a missing key, so in that case both branches
                        // store "". Any non-empty text is stored as is.
                        String videoMatchCfg = jsonObject.optString("video_match_cfg");
                        if (!TextUtils.isEmpty(videoMatchCfg)) {
                            PrefsStore.commitString("video_match_cfg",
                                    videoMatchCfg);
                        } else {
                            PrefsStore.commitString("video_match_cfg", "");
                        }
                        PrefsStore.commitString("vip_img",
                                jsonObject.optJSONObject("vip_img").toString());

                        // tuhao_icon has no has-check and stores "" when missing.
                        PrefsStore.commitString("tuhao_icon", jsonObject.optString("tuhao_icon"));

                        if (jsonObject.has("refresh_time")) {
                            PrefsStore.commitIntValue("refresh_time",
                                    jsonObject.optInt("refresh_time"));
                        }
                        if (jsonObject.has("live_refresh_time")) {
                            PrefsStore.commitIntValue("live_refresh_time",
                                    jsonObject.optInt("live_refresh_time"));
                        }

                        if (jsonObject.has("live_refresh_max_time")) {
                            PreferenceStore.getInstance().saveString("live_KEY_LIVE_BACK_LIST_REFRESH_TIME",
                                    jsonObject.optString("live_refresh_max_time"));
                        }
                        if (jsonObject.has("match_config")) {
                            PreferenceStore.getInstance().saveString("common_KEY_VIDEO_AUDIO_MATCH_INFO",
                                    jsonObject.optString("match_config"));
                        }


                        PrefsStore.commitString("priv_img", jsonObject
                                .optJSONObject("priv_img").toString());

                        PrefsStore.commitString("gift_tag_img",
                                jsonObject.optJSONObject("gift_tag_img").toString());
                        PrefsStore.commitString("share_conf", jsonObject.optJSONObject("share_conf").toString());

                        // The served array nearlist is stored under the key "nearlist_1114".
                        PrefsStore.commitString("nearlist_1114", jsonObject.optJSONArray("nearlist").toString());


                        PrefsStore.commitString("medal_img", jsonObject
                                .optJSONArray("medal_img").toString());

                        PrefsStore.commitString("ranklist_type",
                                jsonObject.optString("ranklist"));

                        PrefsStore.commitString("dynamiclist_type",
                                jsonObject.optString("blog_tabs"));

                        // blog_conf is optional and null-checked. open_camera is stored whenever
                        // blog_conf is an object, while the four duration fields also need its
                        // video object.
                        JSONObject blogConf = jsonObject.optJSONObject("blog_conf");
                        if (blogConf != null) {
                            JSONObject videoJsonObject = blogConf.optJSONObject("video");
                            PreferenceStore.getInstance().saveString("common_KEY_BLOG_OPEN_CAMERA", blogConf.optString("open_camera"));
                            if (videoJsonObject != null) {
                                PrefsStore.commitString("min_duration", videoJsonObject.optString("min_duration"));
                                PrefsStore.commitString("max_duration", videoJsonObject.optString("max_duration"));
                                PreferenceStore.getInstance().saveString("common_KEY_BLOG_CAMERA_VIDEO_MIN", videoJsonObject.optString("camera_video_min"));
                                PreferenceStore.getInstance().saveString("common_KEY_BLOG_CAMERA_VIDEO_MAX", videoJsonObject.optString("camera_video_max"));

                            }
                        }

                        PrefsStore.commitString("button_tabs",
                                jsonObject.optString("button_tabs"));

                        if (jsonObject.has("live_tabs")) {
                            // live_tabs must be an array when present; any other type makes
                            // optJSONArray return null, and toString then throws into the catch.
                            PrefsStore.commitString("live_tabs", jsonObject.optJSONArray("live_tabs").toString());
                        }

                        if (jsonObject.has("userverify_model")) {
                            PreferenceStore.getInstance().putString("common_userverify_model", jsonObject.optString("userverify_model"));
                        }
                        // The version is recorded only when nothing is stored yet. The first
                        // served version therefore sticks, and later versions leave it unchanged.
                        // The policy version below follows the same rule in PreferenceStore.
                        if (jsonObject.has("user_privacy_version")) {
                            String user_privacy_version = jsonObject.getString("user_privacy_version");
                            if (StringUtils2.isEmpty(PrefsStore.getString("read_user_privacy_version", ""))) {
                                PrefsStore.commitString("read_user_privacy_version", user_privacy_version);
                            }
                        }
                        if (jsonObject.has("user_policy_version")) {
                            String user_policy_version = jsonObject.getString("user_policy_version");
                            if (StringUtils2.isEmpty(PreferenceStore.getInstance().readString("common_KEY_READ_USER_POLICY"))) {
                                PreferenceStore.getInstance().saveString("common_KEY_READ_USER_POLICY", user_policy_version);
                            }
                        }

                        if (config.has("download_resources")) {
                            // The raw list goes to ResourceManager.saveModelList and is not stored
                            // here.
                            ResourceManager.getInstance().saveModelList(config.optString("download_resources"));
                        }


                        // local_push_conf is null-checked, and its two fields are each optional
                        // and checked separately.
                        if (jsonObject.has("local_push_conf")) {
                            JSONObject object = jsonObject.optJSONObject("local_push_conf");
                            if (null != object) {
                                if (object.has("system_accost")) {
                                    PreferenceStore.getInstance().saveString("common_key_push_system_accost", object.optString("system_accost"));
                                }
                                if (object.has("secretarymes")) {
                                    PreferenceStore.getInstance().saveString("common_key_push_mishu", object.optString("secretarymes"));
                                }
                            }
                        }

                        if (jsonObject.has("is_on_message_cache")) {
                            // Stored as a boolean: only "1" gives true.
                            String is_on_message_cache = jsonObject.optString("is_on_message_cache");
                            PreferenceStore.getInstance().putBoolean("im_KEY_OFFLINE_MSG_SAVE", "1".equals(is_on_message_cache));
                        }

                        if (jsonObject.has("create_chat_game_entrance")) {
                            String create_chat_game_entrance = jsonObject.optString("create_chat_game_entrance");
                            PreferenceStore.getInstance().saveString("im_CREATE_CHAT_GAME_ENTRANCE", create_chat_game_entrance);
                        }

                        // The certificates are replaced from the parsed bean's s_c and s_d. A
                        // missing key, or a value that parses to null, clears them instead.
                        if (jsonObject.has("ss_zs_list")){
                            GsonParser gsonParser = new GsonParser();
                            CertDataBean certDataBean = gsonParser.fromJson(jsonObject.optString("ss_zs_list"), CertDataBean.class);
                            if(certDataBean != null){
                                CertPinManager.getInstance().saveCertificates(certDataBean.getS_c(),certDataBean.getS_d(),false);
                            }else{
                                CertPinManager.getInstance().clearCertificates();
                            }
                        }else{
                            CertPinManager.getInstance().clearCertificates();
                        }
                        if(config.has("comm_video_config")){
                            // A value that is not an object is skipped. An object writes all six
                            // video and camera keys, each "" when its field is missing.
                            JSONObject comm_video_config = config.optJSONObject("comm_video_config");
                            if(comm_video_config != null){
                                PreferenceStore.getInstance().saveString("KEY_SELECT_VIDEO_MAX_TIME", comm_video_config.optString("select_video_max"));
                                PreferenceStore.getInstance().saveString("KEY_SELECT_VIDEO_MIN_TIME", comm_video_config.optString("select_video_min"));
                                PreferenceStore.getInstance().saveString("KEY_CAMERA_VIDEO_MAX_TIME", comm_video_config.optString("camera_video_max"));
                                PreferenceStore.getInstance().saveString("KEY_CAMERA_VIDEO_MIN_TIME", comm_video_config.optString("camera_video_min"));
                                PreferenceStore.getInstance().saveString("KEY_SELECT_VIDEO_SHOW_CAMERA", comm_video_config.optString("video_show_camera"));
                                PreferenceStore.getInstance().saveString("KEY_SELECT_PIC_SHOW_CAMERA", comm_video_config.optString("pic_show_camera"));
                            }
                        }

                        // A missing key passes "" to AnalyticsTracker.setConfig.
                        if (jsonObject.has("event_track_config")) {
                            AnalyticsTracker.getInstance().setConfig(jsonObject.optString("event_track_config"));
                        } else {
                            AnalyticsTracker.getInstance().setConfig("");
                        }

                    } else {
                        // A non-zero errno leaves every stored key untouched and only clears
                        // debugFlag.
                        ApplicationBase.debugFlag = false;
                    }

                    // Gets the raw body whatever errno said, provided nothing above threw.
                    new NavigationHelper().handleConfig(strJson);

                    // Upgrade.update and MainTabActivity.instance are static fields read here. The
                    // upgrade broadcast goes out only for update values 1 or 2, and only while
                    // MainTabActivity.instance is set.
                    if (Upgrade.update == 1 || Upgrade.update == 2) {
                        if (MainTabActivity.instance != null) {
                            BroadcastSender.sendUpgradeBroadcast();
                        }
                    }
                    // The module refresh and EVENT_CODE_0087 come after all the stores above, so
                    // anything reacting to them sees the values already written.
                    DynamicModuleManager.getInstance().refresh();
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0087", null));
                } catch (Exception e) {
                    // Errors are logged, not rethrown, and the method carries on to the friend
                    // request.
                    e.printStackTrace();
                    Logger2.log(TAG, "ERROR==" + e.getLocalizedMessage());
                }

            }
        }

        // Runs even when the config request failed or its processing threw. The raw body is stored
        // only on success with code 200; otherwise the earlier oneKeyAccostParameters value stays.
        HttpClient.ApiResponse apiResponse1 = ApiRequests.initFriend();
        if (apiResponse1.success && 200 == apiResponse1.code) {
            PrefsStore.commitString("oneKeyAccostParameters",
                    apiResponse1.content);
        }

        // Runs after the friend request regardless of how the config reply went.
        CommonUtils.onConfigRequested();

    }

    public static void initSdk() {
    }


    /** 用微信授权回调的 code 换取 access_token */
    /** requestWxAccessToken under the name the WeChat login callback uses. */
    public HttpClient.ApiResponse queryByParams(String code, String state) {
        // Passes code and state through, in order, to requestWxAccessToken.
        return requestWxAccessToken(code, state);
    }

    public HttpClient.ApiResponse requestWxAccessToken(String code, String state) {
        // Forwards both arguments unchanged and in order to getWeixinAccessToken and from there to
        // ApiRequests.getWeixinAccessToken. The response comes back as is, whether it succeeded or
        // failed.
        return getWeixinAccessToken(code, state);
    }

    public HttpClient.ApiResponse getWeixinAccessToken(String appid, String secret) {
        return ApiRequests.getWeixinAccessToken(appid,secret);

    }
    public HttpClient.ApiResponse getWeixinUserInfo(String accessToken, String openid) {
        // Straight pass-through to ApiRequests.getWeixinUserInfo; queryAreaParams makes the same
        // call under another name.
        return ApiRequests.getWeixinUserInfo(accessToken,openid);

    }

    /** The WeChat user's profile (nickname, avatar, province, city, country) for this token. */
    public HttpClient.ApiResponse queryAreaParams(String accessToken, String openid) {
        return getWeixinUserInfo(accessToken, openid);
    }

    /**
     * Copies the registration-page settings from a regiser_conf object into PreferenceStore and
     * may preset the registration gender. Object-valued keys are stored as JSON text and must be
     * objects when present, since getJSONObject throws otherwise. The declared Exception reaches
     * the caller; in requestServerConfig that is its catch, which skips the rest of the pass.
     */
    public static void saveRegisterConfig(JSONObject jsonObject, String register_type) throws Exception{


        if(jsonObject.has("gender_tips")) {
            PreferenceStore.getInstance().putString("login_KEY_KEY_CONFIG_SEX_MSG",
                    jsonObject.getJSONObject("gender_tips").toString());
        }

        if(jsonObject.has("avatar_conf")) {
            PreferenceStore.getInstance().putString("login_KEY_CONFIG_AVATAR",
                    jsonObject.getJSONObject("avatar_conf").toString());
        }
        if(jsonObject.has("default_birthday")) {
            PreferenceStore.getInstance().putString("login_KEY_CONFIG_BIRTHDAY_CFG",
                    jsonObject.getJSONObject("default_birthday").toString());
        }
        if(jsonObject.has("default_nickname")) {
            PreferenceStore.getInstance().putString("login_KEY_CONFIG_NICKNAME_CFG",
                    jsonObject.getJSONObject("default_nickname").toString());
        }
        if(jsonObject.has("invitation_code")) {
            PreferenceStore.getInstance().putString("login_KEY_CONFIG_INVITATION_CODE_CFG",
                    jsonObject.getJSONObject("invitation_code").toString());
        }
        if(jsonObject.has("default_image")) {
            PreferenceStore.getInstance().putString("login_KEY_CONFIG_IMAGE_CFG",
                    jsonObject.getJSONObject("default_image").toString());
        }

        if (jsonObject.has("upload_box")) {
            // These text keys use getString after a has-check, so the key is present, but a JSON
            // null value still stores as text.
            PreferenceStore.getInstance().putString("login_KEY_CONFIG_UPLOAD_BOX", jsonObject.getString("upload_box"));
        }
        if (jsonObject.has("main_title")) {
            PreferenceStore.getInstance().putString("login_KEY_CONFIG_MAIN_TITLE", jsonObject.getString("main_title"));
        }
        if (jsonObject.has("show_third_party")) {
            PreferenceStore.getInstance().putString("login_KEY_CONFIG_SHOW_THIRD_PARTY", jsonObject.getString("show_third_party"));
        }
        if (jsonObject.has("show_third_nickname")) {
            PreferenceStore.getInstance().putString("common_key_show_third_nickname", jsonObject.optString("show_third_nickname"));
        }
        if (jsonObject.has("sub_title")) {
            PreferenceStore.getInstance().putString("login_KEY_CONFIG_SUB_TITLE", jsonObject.getString("sub_title"));
        }
        if (jsonObject.has("change_avatar_text")) {
            PreferenceStore.getInstance().putString("login_KEY_CHANGE_AVATAR_TEXT", jsonObject.getString("change_avatar_text"));
        }
        if (jsonObject.has("education_conf")) {
            PreferenceStore.getInstance().saveString("login_KEY_REGISTER_EDUCATION_CONFIG", jsonObject.getJSONObject("education_conf").toString());
        }

        if (jsonObject.has("invitation_code_position")) {
            PreferenceStore.getInstance().saveString("login_KEY_REGISTER_INVITATION_POSITION", jsonObject.getString("invitation_code_position"));
        }

        // The default gender applies only for register_type "4" or "5". For any other type nothing
        // is set, even when default_gender is present.
        if (("4".equals(register_type) || "5".equals(register_type)) && jsonObject.has("default_gender")) {
            // only when no gender has been chosen yet
            if (StringUtils2.isEmpty(LoginModuleManager.getInstance().getRegisterSex())) {
                // "1" selects UserInfo.MAN and "2" selects UserInfo.WOMAN; any other value leaves
                // the gender unset. For example, type "4" with no gender chosen and a default of
                // "2" gives WOMAN.
                if ("1".equals(jsonObject.optString("default_gender"))) {
                    LoginModuleManager.getInstance().setRegisterSex(UserInfo.MAN);
                } else if ("2".equals(jsonObject.optString("default_gender"))) {
                    LoginModuleManager.getInstance().setRegisterSex(UserInfo.WOMAN);
                }
            }
        }

        // The four text keys below are optional, and a missing one keeps its earlier stored value.
        if (jsonObject.has("default_gender_text")) {
            PreferenceStore.getInstance().saveString("login_KEY_DETAILS_CENTER_TEXT", jsonObject.optString("default_gender_text"));
        }

        if (jsonObject.has("birthday_tips_text")) {
            PreferenceStore.getInstance().saveString("login_KEY_BIRTHDAY_TIPS_TEXT", jsonObject.optString("birthday_tips_text"));
        }

        if (jsonObject.has("education_tips_text")) {
            PreferenceStore.getInstance().saveString("login_KEY_EDUCATION_TIPS_TEXT", jsonObject.optString("education_tips_text"));
        }

        if (jsonObject.has("finish_button_text")) {
            PreferenceStore.getInstance().saveString("login_KEY_REGISTER_DETAILS_LOGIN_TEXT", jsonObject.optString("finish_button_text"));
        }

    }

    private static void initExtraSdk() {
    }

    /**
     * Builds the SmAntiFraud options and calls SmAntiFraud.create. The work is posted to the main
     * looper, so it runs on the main thread whatever thread calls this. Any exception is reported
     * through BuglyHelper instead of propagating.
     */
    private static void initShuMei() {
        // post returns at once and the setup runs later, so callers such as initRiskControl finish
        // before the SDK is created.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Logger2.log(TAG, "数美", "initShuMei");
                try {
                    SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
                    // Seven field names are collected here and handed to setNotCollect.
                    HashSet<String> set = new HashSet<String>();
                    set.add("sn");
                    set.add("apps");
                    set.add("riskapp");
                    set.add("adid");
                    set.add("mac");
                    set.add("sensor");
                    set.add("sensorsData");
                    option.setNotCollect(set);
                    option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
                    option.setAppId("default");
                    option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMTkxMTI2MTAzOTM3WhcNMzkxMTIxMTAzOTM4WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCf4hcWaUYENrXXf1dKmYDBI3/WcrHVEdGoPtvAD6QKuvojiD6GA/Rk0zxSo1JWk/CooZwZDUVZBKtw8VbIEIDUYZdMqF7lM8bDZb7KZaKAlDA86BdHSuWAmFAb/ofbQClLU3Fo5/tvDgwivjv2Gxxu4LN4M64czXAa4YDtCyffN4c5SVnRdep+LK/VC1S7Ko2yTtp77rksAuPuS+lM+ajjoV/jOcQLYC8GxCfjc4/lrA1eqIcPjfOtHiLxe7dXrzhS6otIqYMNePVWH9SJhGRdAJaadXnidRZQJwXayMT9qL786fiJSxD2lYDW5VqmL1lq5JH5MOcp6eAwbA+pAqivAgMBAAGjUDBOMB0GA1UdDgQWBBRClTXfs+0nZjjWxldBlkr7uA4jOTAfBgNVHSMEGDAWgBRClTXfs+0nZjjWxldBlkr7uA4jOTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAzrHYkhCJjbeCFhKEVKXA6QLhWlDsNdf9cN23rz6KSA22LDBE2ySdaETvbY/d5XV6Idz7qUKeKK4NnBgRXqmyS7NcM1ytERDtBMXWfxYSDqc8ewPuOkCintaJNVd0yYVJA77I6n6iYWGFOQm/LNSnuvOJU4s/q8jBRfAglAiCyx2gafKdUp+5sPHX8YXSDJYfmN1j4jNVRODoGJwSnA846oGQ0PUjgogd4V6Xskl2uQ8PzpxL012t304/TJkJ+H3K5OYM4AcCg0r+PVIj8rR7+uEgg9mgAgGegrZEDgRegXGsyaATEYnVxCZ0NcumoIt67tEF+lm2Tv0zw9N/EZe7T");

                    option.setAinfoKey("YOUR_SHUMEI_AINFO_KEY");
                    // create receives ApplicationBase.instance as its context, along with the
                    // option built above.
                    SmAntiFraud.create(ApplicationBase.instance, option);
                } catch (Exception e) {
                    BuglyHelper.reportHint("数美", "初始化异常->" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Starts the SmAntiFraud setup only when ThirdPartyUtils.isServiceEnabled(1) is true;
     * otherwise it only logs. requestServerConfig calls it only after the agreement flag is set.
     */
    public static void initRiskControl() {


        boolean enabled = ThirdPartyUtils.isServiceEnabled(1);
        if (enabled) {
            initShuMei();
        } else {

            Logger2.log(TAG, "不启阿里风控 该服务");
        }
    }

    /**
     * Reports the device once. The firstUpLoadInfo flag becomes 1 only after a 200 success whose
     * body parses with errno 0. A failed request, empty body, non-zero errno or parse error leaves
     * it at 0, so the next call tries again. Once it is 1, calls make no request.
     */
    public static void uploadDeviceInfoOnce(){
        if (PrefsStore.getInt("firstUpLoadInfo", 0) == 0) {
            HttpClient.ApiResponse apiResponse = ApiRequests.postDeviceInit();
            if (apiResponse.success && 200 == apiResponse.code) {
                String strJson = apiResponse.content;
                if (!com.obdario.control.util.StringUtils2.isEmpty(strJson)) {
                    try {
                        JSONObject jsonObject = JsonUtils.parseJson(strJson, false);
                        if (jsonObject.optInt("errno") == 0) {
                            PrefsStore.commitIntValue("firstUpLoadInfo", 1);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /** Stores the login record, updating the row of a known user or inserting a new one. */
    public void saveLoginInfo(UserLoginInfo userLoginInfo) {
        // A null DAO makes hasLoginInfo return false and the insert a no-op, so nothing is saved
        // in that case.
        if (hasLoginInfo(userLoginInfo.getUserid())) {
            updateLoginInfo(userLoginInfo);
        } else {
            insertLoginInfo(userLoginInfo);
        }
    }

    public void updateLoginInfo(UserLoginInfo userLoginInfo) {
        // The DAO is looked up by the saved "userid" preference, not by the id inside
        // userLoginInfo. A null DAO makes this a silent no-op.
        UserLoginDao userLoginDao = UserLoginDao.get(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.update(userLoginInfo);
        }
    }

    /**
     * Returns false both when the id has no row and when no DAO could be obtained, so callers
     * cannot tell the two cases apart.
     */
    public boolean hasLoginInfo(String userID) {
        UserLoginDao userLoginDao = UserLoginDao.get(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            return userLoginDao.exists(userID);
        }
        return false;
    }

    public void updatePassword(String pwd) {
        // The password goes to the row of the user id saved in preferences, the same id used to
        // open the DAO.
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserLoginDao userLoginDao = UserLoginDao.get(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.updatePassword(pwd, userId);
        }
    }

    public void deleteLoginInfo(String userId) {
        // A blank or null id is ignored before any DAO lookup.
        if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(userId)) {
            UserLoginDao userLoginDao = UserLoginDao.get(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            if (userLoginDao != null) {
                userLoginDao.deleteByUserId(userId);
            }
        }
    }

    public void insertLoginInfo(UserLoginInfo userLoginInfo) {
        UserLoginDao userLoginDao = UserLoginDao.get(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.insert(userLoginInfo);
        }
    }

    public UserLoginInfo getLoginInfo() {
        // Returns null when no DAO is available; otherwise it returns what queryLatest gives.
        UserLoginInfo userLoginInfo = null;
        UserLoginDao userLoginDao = UserLoginDao.get(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginInfo = userLoginDao.queryLatest();
        }
        return userLoginInfo;
    }

    /**
     * Stores the gender chosen at registration in the saved login row.
     */
    public void saveGender(String gender) {
        // A no-op when the DAO lookup gives null.
        UserLoginDao userLoginDao = UserLoginDao.get(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.setField("gender", gender);
        }
    }

    public void updateLoginPassword(String pwd) {
        // Same lookup as updatePassword, but it calls updateLoginPassword on the DAO instead.
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserLoginDao userLoginDao = UserLoginDao.get(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.updateLoginPassword(pwd, userId);
        }
    }
}
