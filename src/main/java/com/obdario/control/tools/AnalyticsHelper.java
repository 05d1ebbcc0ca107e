/*
 * Sends Umeng analytics calls through MobclickAgent, but only while the boolean preference
 * agreement_dialog_show reads true. Every public method re-reads that flag on each call, with
 * false as the default, so nothing is sent until it has been written true. Integer ids go through
 * trackEventById, which maps each known id to one fixed event name. The string methods take an
 * event key directly, either alone, with a caller's parameter map, or with a single value wrapped
 * under AnalyticsKeys.commonKey. The long run of class-level String fields holds event keys for
 * callers to pass to those methods. None of them is declared final, while onResume and onPause
 * forward a caller's Context and every other call uses ApplicationBase.instance.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.text.TextUtils;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.PrefKeys;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟相关统计事件
 */
public class AnalyticsHelper {
    /** Reports an event by its type id, as trackEventById. */
    public static void report(int typeId) {
        // Goes straight to trackEventById with no checks of its own, so the agreement_dialog_show
        // gate and the id table apply exactly as they do there.
        trackEventById(typeId);
    }

    /**
     * Maps a numeric id to one fixed event name and sends it with ApplicationBase.instance as the
     * context, so callers pass no Context. Nothing is returned, and the caller cannot tell whether
     * the event was sent, skipped by the gate, or matched no case.
     */
    public static void trackEventById(int typeId) {
        // Read on every call rather than cached, so events start flowing as soon as the preference
        // is written true and stop once it is written false. A missing key counts as false and
        // suppresses every id.
        if (!PrefsStore.getBoolean("agreement_dialog_show", false)) return;

        // Known ids run from 1 to 79, from 81 to 106, and 108; for example, trackEventById(7)
        // sends NavigationBar_Nearby. Any other id, including 0, negatives, 80, 107 and anything
        // above 108, matches no case and the method ends silently. Every case ends in break, so a
        // call sends at most one event.
        switch (typeId) {
            case 1:
                // Each event name in this table is a literal, so editing one changes what
                // MobclickAgent receives for that id from every caller at once.
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Button");
                break;
            case 2:
                MobclickAgent.onEvent(ApplicationBase.instance, "Login_Button");
                break;
            case 3:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_1");
                break;
            case 4:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_1_confirm");
                break;
            case 5:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_2");
                break;
            case 6:
                MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Step_3");
                break;
            case 7:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_Nearby");
                break;
            case 8:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_Messages");
                break;
            case 9:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_MyCenter");
                break;
            case 10:
                MobclickAgent.onEvent(ApplicationBase.instance, "NearbyList_VoiceNote");
                break;
            case 11:
                MobclickAgent.onEvent(ApplicationBase.instance, "NearbyList_Ad");
                break;
            case 12:
                MobclickAgent.onEvent(ApplicationBase.instance, "NearbyList_Ad_Close");
                break;
            case 13:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat");
                break;
            case 14:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat_ShareOk");
                break;
            case 15:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat_ShareKnowIt");
                break;
            case 16:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Chat_ShareKnowIt2");
                break;
            case 17:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA");
                break;
            case 18:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA_ShareOk");
                break;
            case 19:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA_ShareKnowit");
                break;
            case 20:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_CallTA_ShareKnowit2");
                break;
            case 21:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Follow");
                break;
            case 22:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_ViewPic_Like");
                break;
            case 23:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_ViewPic_Report");
                break;
            case 24:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_UserLevel");
                break;
            case 25:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_Play_VoiceNote");
                break;
            case 26:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_More_Unfollow");
                break;
            case 27:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_More_Report");
                break;
            case 28:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetails_More_ToBlacklist");
                break;
            case 29:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_Call");
                break;
            case 30:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_Good");
                break;
            case 31:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_Normal");
                break;
            case 32:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_Bad");
                break;
            case 33:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_NoComment");
                break;
            case 34:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_ShareOk");
                break;
            case 35:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_CallOver_ShareKnowit");
                break;
            case 36:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_More_Report");
                break;
            case 37:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_More_BlackList");
                break;
            case 38:
                MobclickAgent.onEvent(ApplicationBase.instance, "ChatMessage_Follow");
                break;
            case 39:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Fans");
                break;
            case 40:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Follows");
                break;
            case 41:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Details");
                break;
            case 42:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share");
                break;
            case 43:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_WeChat_Moments");
                break;
            case 44:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_WeChat_Friends");
                break;
            case 45:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_QQ_Friends");
                break;
            case 46:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_QQ_Zone");
                break;
            case 47:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_Message");
                break;
            case 48:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Share_Weibo");
                break;
            case 49:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Feedback");
                break;
            case 50:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_Feedback_Commit");
                break;
            case 51:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About");
                break;
            case 52:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About_Help");
                break;
            case 53:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About_Comment");
                break;
            case 54:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyCenter_About_NewVersion");
                break;
            case 55:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Edit");
                break;
            case 56:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Edit_Record");
                break;
            case 57:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Record");
                break;
            case 58:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Level");
                break;
            case 59:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Level_HotTo");
                break;
            case 60:
                MobclickAgent.onEvent(ApplicationBase.instance, "MyDetails_Level_Share");
                break;
            case 61:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_NewMessage_Notify");
                break;
            case 62:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_NoDisturbing");
                break;
            case 63:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_BlackList");
                break;
            case 64:
                MobclickAgent.onEvent(ApplicationBase.instance, "Setting_Logout");
                break;
            case 65:
                MobclickAgent.onEvent(ApplicationBase.instance, "LoginReward_Get");
                break;
            case 66:
                MobclickAgent.onEvent(ApplicationBase.instance, "LoginReward_Share");
                break;
            case 67:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserLevelUp_Share");
                break;
            case 68:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserLevelUp_KnowIt");
                break;
            case 69:
                MobclickAgent.onEvent(ApplicationBase.instance, "NavigationBar_Ranking");
                break;
            case 70:
                MobclickAgent.onEvent(ApplicationBase.instance, "VIP_Click");
                break;
            case 71:
                MobclickAgent.onEvent(ApplicationBase.instance, "Buy_ObdaRioGol");
                break;
            case 72:
                MobclickAgent.onEvent(ApplicationBase.instance, "Yingyuan_sousuo");
                break;
            case 73:
                MobclickAgent.onEvent(ApplicationBase.instance, "Yingyuan_sousuo_tongcheng");
                break;
            case 74:
                MobclickAgent.onEvent(ApplicationBase.instance, "BlogClickInfo");
                break;
            case 75:
                MobclickAgent.onEvent(ApplicationBase.instance, "BlogDetialFail");
                break;
            case 76:
                MobclickAgent.onEvent(ApplicationBase.instance, "blogUploadFail");
                break;
            case 77:
                MobclickAgent.onEvent(ApplicationBase.instance, "blogUploadSuccess");
                break;
            case 78:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_Button");
                break;
            case 79:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_LiveRoom_Click");
                break;
            // There is no case for id 80, so the table jumps from 79 to 81 and a call with 80
            // sends nothing.
            case 81:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_View_Focus");
                break;
            case 82:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_View_Hot");

                break;
            case 83:
                MobclickAgent.onEvent(ApplicationBase.instance, "LiveList_View_New");
                break;
            case 84:
                MobclickAgent.onEvent(ApplicationBase.instance, "HomeList_LiveRoom_Click");
                break;
            case 85:
                MobclickAgent.onEvent(ApplicationBase.instance, "Redpacket_List_button");
                break;
            case 86:
                MobclickAgent.onEvent(ApplicationBase.instance, "Redpacket_Main_button");
                break;
            case 87:
                MobclickAgent.onEvent(ApplicationBase.instance, "Redpacket_Share_Button");
                break;
            case 88:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo");
                break;
            case 89:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_Success");
                break;
            case 90:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_Retake");
                break;
            case 91:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_DT");
                break;
            case 92:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_QQ");
                break;
            case 93:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_QQZone");
                break;
            case 94:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_weibo");
                break;
            case 95:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_WXFriend");
                break;
            case 96:
                MobclickAgent.onEvent(ApplicationBase.instance, "Live_Recordvideo_share_WXQ");
                break;
            case 97:
                MobclickAgent.onEvent(ApplicationBase.instance, "UserDetail_key");
                break;
            case 98:
                MobclickAgent.onEvent(ApplicationBase.instance, "Register_key");
                break;
            case 99:
                MobclickAgent.onEvent(ApplicationBase.instance, "click_QQ");
                break;
            case 100:
                MobclickAgent.onEvent(ApplicationBase.instance, "click_weibo");
                break;
            case 101:
                MobclickAgent.onEvent(ApplicationBase.instance, "click_weixin");
                break;
            case 102:
                MobclickAgent.onEvent(ApplicationBase.instance, "RegUserDetailAvatarClicked");
                break;
            case 103:
                MobclickAgent.onEvent(ApplicationBase.instance, "RegUserDetailAvatarSelected");
                break;
            case 104:
                MobclickAgent.onEvent(ApplicationBase.instance, "RegUserDetailGender");
                break;
            case 105:
                MobclickAgent.onEvent(ApplicationBase.instance, "shortVideo_chat");
                break;
            case 106:
                MobclickAgent.onEvent(ApplicationBase.instance, "userdetail_chat");
                break;
            // There is no case for id 107 either, and 108 is the highest id that sends anything.
            case 108:
                MobclickAgent.onEvent(ApplicationBase.instance, "userdetail_call");
                break;
        }
    }

    /**
     * Unlike the event methods, this passes the caller's own Context through instead of
     * ApplicationBase.instance. Because each call re-reads the flag, a resume sent while the flag
     * is true can end up with no matching pause if the flag turns false in between, and the
     * reverse can also happen.
     */
    public static void onResume(Context context) {
        if (PrefsStore.getBoolean("agreement_dialog_show", false)) {
            MobclickAgent.onResume(context);
        }
    }

    /**
     * Skips only null or zero-length keys, which is what TextUtils.isEmpty tests, so a key made
     * only of spaces still gets sent here. onEventWithParams and onEventWithValue instead reject
     * any key that StringUtils2.isBlank flags.
     */
    public static void onEvent(String key) {
        if (PrefsStore.getBoolean("agreement_dialog_show", false)) {
            if (!TextUtils.isEmpty(key)) {
                // The key goes to Umeng exactly as given, with no trimming or prefixing.
                MobclickAgent.onEvent(ApplicationBase.instance, key);
            }
        }
    }

    /**
     * Uses the same gate and Context handling as onResume. The flag is read again at this moment
     * and is not remembered from the matching resume.
     */
    public static void onPause(Context context) {
        if (PrefsStore.getBoolean("agreement_dialog_show", false)) {
            MobclickAgent.onPause(context);
        }
    }

    /**
     * Sends the error text exactly as given. Unlike the event methods, it makes no null or empty
     * check of its own, so whatever MobclickAgent.reportError does with such input applies.
     */
    public static void reportError(String error) {
        if (PrefsStore.getBoolean("agreement_dialog_show", false)) {
            MobclickAgent.reportError(ApplicationBase.instance, error);
        }
    }

    /**
     * Only forwards to onEventWithParams. The map is handed on unchanged, and the gate, the key
     * check and the null check all happen there.
     */
    @SuppressWarnings("unchecked")
    /** 同 onEventWithParams */
    public static void onEvent(String key, Map<String, ?> params) {
        onEventWithParams(key, params);
    }

    public static void onEventWithParams(String key, Map<String, ?> params) {
        if (PrefsStore.getBoolean("agreement_dialog_show", false)) {
            // After the gate, a blank key or a null map ends the call. An empty map is not null,
            // so it is still sent as an event with no attributes.
            if (StringUtils2.isBlank(key) || params == null) return;

            // The unchecked cast does not copy the map or inspect its values. Because generic
            // types are erased, it cannot fail at runtime, so the caller's own map object is what
            // onEventObject receives.
            MobclickAgent.onEventObject(ApplicationBase.instance, key, (Map<String, Object>) params);
        }
    }

    /**
     * Builds a one-entry attribute map so that a single string can travel with an event. For
     * example, onEventWithValue(chatBgType, "2") sends the event chat_bg_type with the attributes
     * {common_key="2"}.
     */
    public static void onEventWithValue(String key, String value) {
        if (PrefsStore.getBoolean("agreement_dialog_show", false)) {
            // The value test negates StringUtils2.isNotEmpty, so any value that helper treats as
            // empty drops the whole event, just as a blank key does. Both checks run only after
            // the gate has passed.
            if (StringUtils2.isBlank(key) || !StringUtils2.isNotEmpty(value))
                return;
            // A fresh HashMap is built on every call, so no attribute map is shared between events
            // or with the caller.
            Map<String, Object> map = new HashMap<>();
            map.put(AnalyticsKeys.commonKey, value);
            // Sends through onEventObject, the same call onEventWithParams uses, so a single value
            // and a caller's map arrive in the same attribute form.
            MobclickAgent.onEventObject(ApplicationBase.instance, key, map);
        }
    }


    /**
     * These are interface fields, so they are implicitly public static final, unlike the
     * event-name fields of the outer class, which can be reassigned.
     */
    public interface AnalyticsKeys {

        /**
         * This is the attribute key onEventWithValue puts its value under, so renaming the string
         * changes the attribute name of every event sent that way.
         */
        String commonKey = "common_key";                                // 通用key
        String sysModel = "sys_model";                                // 手机型号
        String isLowBackground = "is_low_background";
        String keyAnim = "key_anim";                                // 动画
        String registerParams = "register_params";                                // 注册所传递参数
        String registerRetain = "register_retain";                                // 注册是否留存
        String chatAudioType = "chat_audio_type";
        String emojiPanel = "emoji_panel";

        /**
         * 闪验登录
         */
        String flashLoginStatus = "flash_login_status";
        String flashLoginCode = "flash_login_code";                                // 闪验code

    }


    /**
     * From here on, the event keys are public static but not final, so any code can reassign one
     * and every later call then sends the new string. In these payment keys, each value is the
     * field name in lower case. The PAYSLXX, PAYSPSP, PAYYYSP and PAYZBJ prefixes each repeat the
     * same eight SCYL suffixes: SCYL, _MFZB, _CZSGZ, _JLQY, and the _DJGM and _DJGM_XZZF forms of
     * the last two.
     */
    public static String PAYSLXX_SCYL = "payslxx_scyl";
    public static String PAYSLXX_SCYL_MFZB = "payslxx_scyl_mfzb";
    public static String PAYSLXX_SCYL_CZSGZ = "payslxx_scyl_czsgz";
    public static String PAYSLXX_SCYL_JLQY = "payslxx_scyl_jlqy";
    public static String PAYSLXX_SCYL_CZSGZ_DJGM = "payslxx_scyl_czsgz_djgm";
    public static String PAYSLXX_SCYL_JLQY_DJGM = "payslxx_scyl_jlqy_djgm";
    public static String PAYSLXX_SCYL_CZSGZ_DJGM_XZZF = "payslxx_scyl_czsgz_djgm_xzzf";
    public static String PAYSLXX_SCYL_JLQY_DJGM_XZZF = "payslxx_scyl_jlqy_djgm_xzzf";
    public static String PAYSPSP_SCYL = "payspsp_scyl";
    public static String PAYSPSP_SCYL_MFZB = "payspsp_scyl_mfzb";
    public static String PAYSPSP_SCYL_CZSGZ = "payspsp_scyl_czsgz";
    public static String PAYSPSP_SCYL_JLQY = "payspsp_scyl_jlqy";
    public static String PAYSPSP_SCYL_CZSGZ_DJGM = "payspsp_scyl_czsgz_djgm";
    public static String PAYSPSP_SCYL_JLQY_DJGM = "payspsp_scyl_jlqy_djgm";
    public static String PAYSPSP_SCYL_CZSGZ_DJGM_XZZF = "payspsp_scyl_czsgz_djgm_xzzf";
    public static String PAYSPSP_SCYL_JLQY_DJGM_XZZF = "payspsp_scyl_jlqy_djgm_xzzf";
    public static String PAYYYSP_SCYL = "payyysp_scyl";
    public static String PAYYYSP_SCYL_MFZB = "payyysp_scyl_mfzb";
    public static String PAYYYSP_SCYL_CZSGZ = "payyysp_scyl_czsgz";
    public static String PAYYYSP_SCYL_JLQY = "payyysp_scyl_jlqy";
    public static String PAYYYSP_SCYL_CZSGZ_DJGM = "payyysp_scyl_czsgz_djgm";
    /**
     * These are declared in a different order from the PAYSLXX and PAYSPSP groups, but the suffix
     * set is the same, and declaration order has no effect on any value.
     */
    public static String PAYYYSP_SCYL_CZSGZ_DJGM_XZZF = "payyysp_scyl_czsgz_djgm_xzzf";
    public static String PAYYYSP_SCYL_JLQY_DJGM = "payyysp_scyl_jlqy_djgm";
    public static String PAYYYSP_SCYL_JLQY_DJGM_XZZF = "payyysp_scyl_jlqy_djgm_xzzf";
    public static String PAYZBJ_SCYL = "payzbj_scyl";
    public static String PAYZBJ_SCYL_MFZB = "payzbj_scyl_mfzb";
    public static String PAYZBJ_SCYL_CZSGZ = "payzbj_scyl_czsgz";
    public static String PAYZBJ_SCYL_JLQY = "payzbj_scyl_jlqy";
    public static String PAYZBJ_SCYL_CZSGZ_DJGM = "payzbj_scyl_czsgz_djgm";
    public static String PAYZBJ_SCYL_CZSGZ_DJGM_XZZF = "payzbj_scyl_czsgz_djgm_xzzf";
    public static String PAYZBJ_SCYL_JLQY_DJGM = "payzbj_scyl_jlqy_djgm";
    public static String PAYZBJ_SCYL_JLQY_DJGM_XZZF = "payzbj_scyl_jlqy_djgm_xzzf";
    /**
     * This YEBZ group covers the same four prefixes, each with the suffixes _GD, _GD_DJGM,
     * _GD_DJGM_XZZF and _QRZF. Again, each value is the lower-cased field name.
     */
    public static String PAYZBJ_YEBZ = "payzbj_yebz";
    public static String PAYZBJ_YEBZ_GD = "payzbj_yebz_gd";
    public static String PAYZBJ_YEBZ_GD_DJGM_XZZF = "payzbj_yebz_gd_djgm_xzzf";
    public static String PAYZBJ_YEBZ_GD_DJGM = "payzbj_yebz_gd_djgm";
    public static String PAYZBJ_YEBZ_QRZF = "payzbj_yebz_qrzf";
    public static String PAYYYSP_YEBZ = "payyysp_yebz";
    public static String PAYYYSP_YEBZ_GD = "payyysp_yebz_gd";
    public static String PAYYYSP_YEBZ_GD_DJGM_XZZF = "payyysp_yebz_gd_djgm_xzzf";
    public static String PAYYYSP_YEBZ_GD_DJGM = "payyysp_yebz_gd_djgm";
    public static String PAYYYSP_YEBZ_QRZF = "payyysp_yebz_qrzf";
    public static String PAYSPSP_YEBZ = "payspsp_yebz";
    public static String PAYSPSP_YEBZ_GD = "payspsp_yebz_gd";
    public static String PAYSPSP_YEBZ_GD_DJGM_XZZF = "payspsp_yebz_gd_djgm_xzzf";
    public static String PAYSPSP_YEBZ_GD_DJGM = "payspsp_yebz_gd_djgm";
    public static String PAYSPSP_YEBZ_QRZF = "payspsp_yebz_qrzf";
    public static String PAYSLXX_YEBZ = "payslxx_yebz";
    public static String PAYSLXX_YEBZ_GD = "payslxx_yebz_gd";
    public static String PAYSLXX_YEBZ_GD_DJGM_XZZF = "payslxx_yebz_gd_djgm_xzzf";
    public static String PAYSLXX_YEBZ_GD_DJGM = "payslxx_yebz_gd_djgm";
    public static String PAYSLXX_YEBZ_QRZF = "payslxx_yebz_qrzf";
    /**
     * PAY_SCCZ and its two extensions carry none of the four prefixes above and stand apart from
     * those groups.
     */
    public static String PAY_SCCZ = "pay_sccz";
    public static String PAY_SCCZ_DJGM_XZZF = "pay_sccz_djgm_xzzf";
    public static String PAY_SCCZ_DJGM = "pay_sccz_djgm";


    /**
     * flash_login here and flashLogin further down hold different strings ("flash_login" against
     * "flashLogin"), so sending one or the other produces two separate events.
     */
    public static String flash_login = "flash_login";
    public static String registerPhone = "register_phone";
    public static String registerFlash = "register_flash";
    public static String RegisterOther = "register_other";
    public static String RegisterStartApp = "register_start_app";
    public static String registerReqAbc = "register_req_abc";
    /**
     * data_register_retain is a distinct string from AnalyticsKeys.registerRetain, so one names an
     * event and the other an attribute key, and the two never collide.
     */
    public static String dataRegisterRetain = "data_register_retain";

    /**
     * Unlike the literals around it, this takes its value from PrefKeys.RECOMMEND_EMOJI_PANEL when
     * the class initializes, so its event name follows that key rather than a string written here.
     */
    public static String REC_EMOJI_PANEL = PrefKeys.RECOMMEND_EMOJI_PANEL;
    public static String dttcSx = "DTTC_sx";
    public static String dtgzSx = "DTGZ_sx";
    public static String dtqbSx = "DTQB_sx";
    public static String dtDs = "DT_ds";
    public static String dtxqDs = "DTXQ_ds";
    public static String dtqbDs = "DT_qb";
    public static String dtTcDs = "DT_tc";
    public static String dtGzDs = "DT_gz";
    public static String dtzpDs = "DTZP_ds";
    public static String dtspDs = "DTSP_ds";
    public static String grdtDs = "GRDT_ds";
    public static String cpHomeBannerClick = "cp_home_banner_click";
    public static String cpHomeInteractClick = "cp_home_interact_click";
    public static String cpPrintAlbum = "cp_print_album";
    public static String cpPrintDiary = "cp_print_diary";
    public static String grzyYyqmzd = "grzy_yyqmzd";
    public static String syYyqmdj = "sy_yyqmdj";
    public static String slAllJh = "sl_all_jh";
    public static String qlAllJh = "ql_all_jh";
    public static String slJh = "sl_jh";

    public static String dynamic = "Dynamic";
    public static String dynamicRelease = "Dynamic_Release";
    public static String messages = "Messages";
    public static String liveBroadcast = "Live_Broadcast";
    public static String my = "My";
    public static String relationship = "Relationship";
    public static String guard = "Guard";
    public static String qmdr = "QMDR";
    public static String userinfoAboutmeVideo = "userinfo_aboutme_video";
    public static String setinfoAboutmeVideo = "setinfo_aboutme_video";
    public static String callSmall = "call_small";
    public static String headPortraitClose = "head_portrait_close";
    public static String homeTopClick = "home_top_click";
    public static String xyxyHomeClick = "xyxy_home_click";
    public static String xyxyHomeDrop = "xyxy_home_drop";
    public static String nearCardToList = "near_card_to_list";
    public static String nearListToCard = "near_list_to_card";
    /**
     * Ends with an underscore, as homeTop does further down. When either is passed alone to
     * onEvent, the trailing underscore becomes part of the event name.
     */
    public static String recentSortClick = "recent_sort_click_";
    public static String recentSortPopup = "recent_sort_popup";
    public static String floatingMsgClick = "floating_msg_click";
    public static String floatingCallClick = "floating_call_click";
    public static String floatingCallShow = "floating_call_show";
    /**
     * These underscore forms hold different strings from chatFpopupFollow and chatFpopupClose near
     * the end of the class, so each pair reaches Umeng as two unrelated events.
     */
    public static String ChatFpopup_follow = "ChatFpopup_follow";
    public static String ChatFpopup_close = "ChatFpopup_close";
    public static String LoginRegistration = "LoginRegistration";
    public static String LoginRegistrationWechat = "LoginRegistration_wechat";
    public static String loginRegistrationNext = "LoginRegistration_next";
    public static String BooPage_LoginRegistration = "BooPage_LoginRegistration";
    public static String passwordLogin = "Password_login";

    public static String messagesOpen = "Messages_Open";
    public static String messagesClose = "Messages_Close";
    public static String messagesSx = "Messages_sx";
    public static String MessagesTc = "Messages_tc";
    public static String MessagesSearch = "Messages_search";

    /**
     * The _sx and _ds keys come in matching sets over TC, FJ, QB and TS. The later fields such as
     * sytcSx hold their own camel-case strings, so they never merge with these.
     */
    public static String SYTC_sx = "SYTC_sx";
    public static String SYFJ_sx = "SYFJ_sx";
    public static String SYQB_sx = "SYQB_sx";
    public static String SYTS_sx = "SYTS_sx";
    public static String SYTC_ds = "SYTC_ds";
    public static String SYFJ_ds = "SYFJ_ds";
    public static String SYQB_ds = "SYQB_ds";
    public static String SYTS_ds = "SYTS_ds";

    public static String GRZY_sx = "GRZY_sx";
    public static String YF_close = "YF_close";
    public static String YF_check = "YF_check";
    public static String YF_ds = "YF_ds";
    /**
     * Holds the same string as YF_ds, so events sent through either field are counted as one
     * event. yfDsAlias further down holds yet another string.
     */
    public static String YF_ds_alias = "YF_ds";
    public static String GRZY_ds = "GRZY_ds";

    /**
     * Exit_news and the other Exit_ keys differ from exitNews, exitVoice and their Go and Leave
     * variants near the end of the class. Choosing one form or the other decides which event
     * series a call lands in.
     */
    public static String Exit_news = "Exit_news";
    public static String Exit_voice = "Exit_voice";
    public static String Exit_voice_go = "Exit_voice_go";
    public static String Exit_news_go = "Exit_news_go";
    public static String Exit_news_leave = "Exit_news_leave";
    public static String Exit_voice_leave = "Exit_voice_leave";
    public static String exitDetain = "Exit_detain";
    public static String exitDetainGo = "Exit_detain_go";
    public static String exitDetainLeave = "Exit_detain_leave";


    public static String xcDs = "XC_ds";
    public static String DTNews_pop1_know = "DT_news_pop1_know";
    public static String DTNews_pop2 = "DT_news_pop2";

    public static String DTNews_pop2_CheckBox = "DT_news_pop2_CheckBox";
    public static String DTNews_pop2_Agree = "DT_news_pop2_Agree";
    public static String DTNews_pop2_Refuse = "DT_news_pop2_Refuse";
    public static String recentNoticeRightButton = "recent_notice_right_button";
    public static String recentNoticeLeftButton = "recent_notice_left_button";
    public static String recentFloatRightButton = "recent_float_right_button";
    public static String recentFloatLeftButton = "recent_float_left_button";

    /**
     * This is the same string that case 99 of trackEventById sends, and clickWeibo matches case
     * 100. So trackEventById(99) and onEvent(clickQq) both report under click_QQ.
     */
    public static String clickQq = "click_QQ";
    public static String clickWeibo = "click_weibo";
    public static String dataName = "data_name";
    public static String dataSex = "data_sex";
    public static String dataBirthday = "data_Birthday";
    public static String dataEducation = "data_Education";
    public static String dataInvitationCode = "data_InvitationCode";
    public static String dataSubmission = "data_Submission";
    public static String dataBirthdayConfirm = "data_Birthday_Confirm";
    public static String dataEducationConfirm = "data_Education_Confirm";
    public static String dataSubmissionSuccess = "data_Submission_Success";
    public static String chatCardPlayAudio = "chat_card_play_audio";


    public static String headPortrait = "head_portrait";
    public static String verificationCode = "VerificationCode";
    public static String VerificationCode_Resend = "VerificationCode_Resend";

    public static String messageAvatarShow = "message_avatar_show";
    public static String messageAvatarClick = "message_avatar_click";

    public static String BootPage = "BootPage";
    public static String dataPage = "DataPage";
    public static String dataPhoto = "data_Photo";

    public static String audioSelectType = "audio_select_type";
    public static String chatBgType = "chat_bg_type";
    public static String messageKeyAnim = "message_key_anim";
    public static String me_banner_type = "me_banner_type";
    public static String searchPageClick = "search_page_click";
    public static String userinfoSloganClick = "userinfo_slogan_click";
    public static String discoverItemClick = "discover_item_click";
    public static String taskListBannerClick = "task_list_banner_click";
    public static String homeTop = "home_top_";
    public static String syBanner = "SY_banner";
    public static String checkNetwork = "check_network";
    public static String syFj = "SY_fj";
    public static String syTc = "SY_tc";
    public static String syQb = "SY_qb";
    public static String syTs = "SY_ts";
    public static String newsSuspension = "News_suspension";
    public static String informationSuspension = "Information_suspension";
    public static String rechargeAgainBuy = "recharge_again_buy";


    public static String exitVideo = "Exit_video";
    public static String exitVideoGo = "Exit_video_go";
    public static String exitVideoLeave = "Exit_video_leave";

    public static String shouye = "shouye";
    public static String gerenzhuye = "gerenzhuye";
    public static String dongtai = "dongtai";
    public static String gerendongtai = "gerendongtai";
    public static String dongtaixiangqing = "dongtaixiangqing";
    public static String siliao = "siliao";
    public static String grzyTuigeipengyou = "GRZY_tuigeipengyou";
    public static String userMoreClick = "user_more_click";
    public static String apkDownloadNotification = "apk_download_notification";
    public static String callStartOnBackground = "call_start_on_background";
    public static String showAnimDialog = "show_anim_dialog";
    public static String msgTopClickNotMain = "msg_top_click_not_main";
    public static String msgTopClickInMain = "msg_top_click_in_main";

    /**
     * Each Me_ key is a literal in its own style. For example, meRing is "Me_ring" while
     * EVENT_MENU_RING is "EVENT_MENU_RING", so the two blocks never share an event string.
     */
    public static String meHy = "Me_Hy";
    public static String meGuanzhu = "Me_guanzhu";
    public static String meFs = "Me_fs";
    public static String meZly = "Me_zly";
    public static String meSh = "Me_sh";
    public static String meJz = "Me_jz";
    public static String meSy = "Me_sy";
    public static String meCz = "Me_cz";
    public static String meYqhy = "Me_yqhy";
    public static String meHbzbt = "Me_hbzbt";
    public static String meRzzx = "Me_rzzx";
    public static String meGuizu = "Me_guizu";
    public static String meZj = "Me_zj";
    public static String meWdfk = "Me_wdfk";
    public static String meBzyfc = "Me_bzyfc";
    public static String meSz = "Me_sz";
    public static String meRing = "Me_ring";

    // --- Event ids the callers use (the id is the name) ---
    public static String ACCOST_FROM_DYNAMIC_LIST = "ACCOST_FROM_DYNAMIC_LIST";
    /**
     * Since each value in this block equals its field name, renaming a field alone leaves the
     * reported event unchanged. Editing the string changes the event for every caller.
     */
    public static String ACCOST_FROM_USER_DYNAMIC = "ACCOST_FROM_USER_DYNAMIC";
    public static String CARD_SWITCH = "CARD_SWITCH";
    public static String DYNAMIC_ALL = "DYNAMIC_ALL";
    public static String DYNAMIC_FOLLOW = "DYNAMIC_FOLLOW";
    public static String DYNAMIC_TONGCHENG = "DYNAMIC_TONGCHENG";
    public static String EVENT_MENU_CAR = "EVENT_MENU_CAR";
    public static String EVENT_MENU_FEEDBACK = "EVENT_MENU_FEEDBACK";
    public static String EVENT_MENU_NOBILITY = "EVENT_MENU_NOBILITY";
    public static String EVENT_MENU_RING = "EVENT_MENU_RING";
    public static String EVENT_MENU_SETTINGS = "EVENT_MENU_SETTINGS";
    public static String EVENT_MENU_SHARE = "EVENT_MENU_SHARE";
    public static String EVENT_MENU_TASK = "EVENT_MENU_TASK";
    public static String EVENT_MENU_VERIFY = "EVENT_MENU_VERIFY";
    public static String EVENT_MENU_VISIT = "EVENT_MENU_VISIT";
    public static String FUNCTION_PANEL_CLICK = "FUNCTION_PANEL_CLICK";
    public static String b = "b";
    public static String c = "c";
    public static String d = "d";
    public static String e = "e";
    public static String e2 = "e2";
    public static String p = "p";
    public static String q = "q";
    public static String r = "r";
    public static String s = "s";
    /**
     * This field and the camel-case fields after it each send their own camel-case string, not the
     * underscore form declared earlier. For example, ChatFpopup_close and chatFpopupClose reach
     * Umeng as two unrelated events.
     */
    public static String chatFpopupClose = "chatFpopupClose";
    public static String chatFpopupFollow = "chatFpopupFollow";
    public static String dtNewsPop1Know = "dtNewsPop1Know";
    public static String dtNewsPop2 = "dtNewsPop2";
    public static String dtNewsPop2Agree = "dtNewsPop2Agree";
    public static String dtNewsPop2Refuse = "dtNewsPop2Refuse";
    public static String exitNews = "exitNews";
    public static String exitNewsGo = "exitNewsGo";
    public static String exitNewsLeave = "exitNewsLeave";
    public static String exitVoice = "exitVoice";
    public static String exitVoiceGo = "exitVoiceGo";
    public static String exitVoiceLeave = "exitVoiceLeave";
    public static String flashLogin = "flashLogin";
    public static String grzyDs = "grzyDs";
    public static String grzySx = "grzySx";
    public static String meBannerType = "meBannerType";
    /**
     * These send "paySccz" and its extensions, not the "pay_sccz" strings of PAY_SCCZ, so the two
     * families are counted separately.
     */
    public static String paySccz = "paySccz";
    public static String payScczDjgm = "payScczDjgm";
    public static String payScczDjgmXzzf = "payScczDjgmXzzf";
    public static String sdkKey = "sdkKey";
    public static String syfjSx = "syfjSx";
    public static String syqbSx = "syqbSx";
    public static String sytcSx = "sytcSx";
    public static String sytsSx = "sytsSx";
    /**
     * Holds "verificationCodeResend", which differs from VerificationCode_Resend's
     * "VerificationCode_Resend", so the two report as separate events.
     */
    public static String verificationCodeResend = "verificationCodeResend";
    public static String yfClose = "yfClose";
    public static String yfDs = "yfDs";
    /**
     * Unlike YF_ds_alias, which repeats the YF_ds string, this holds "yfDsAlias", a different
     * string from yfDs, so it reports as a separate event.
     */
    public static String yfDsAlias = "yfDsAlias";
    /**
     * The payslxx, payspsp, payyysp and payzbj camel-case blocks each hold the same seven numbered
     * Event keys and the same six ScylCzsgz, ScylJlqy and YebzGd combinations. Every value matches
     * its field name, and none equals a string from the lower-case PAY groups above.
     */
    public static String payslxxEvent256 = "payslxxEvent256";
    public static String payslxxEvent512 = "payslxxEvent512";
    public static String payslxxEvent768 = "payslxxEvent768";
    public static String payslxxEvent1024 = "payslxxEvent1024";
    public static String payslxxEvent4352 = "payslxxEvent4352";
    public static String payslxxEvent4608 = "payslxxEvent4608";
    public static String payslxxEvent4864 = "payslxxEvent4864";
    public static String payslxxScylCzsgzDjgm = "payslxxScylCzsgzDjgm";
    public static String payslxxScylCzsgzDjgmXzzf = "payslxxScylCzsgzDjgmXzzf";
    public static String payslxxScylJlqyDjgm = "payslxxScylJlqyDjgm";
    public static String payslxxScylJlqyDjgmXzzf = "payslxxScylJlqyDjgmXzzf";
    public static String payslxxYebzGdDjgm = "payslxxYebzGdDjgm";
    public static String payslxxYebzGdDjgmXzzf = "payslxxYebzGdDjgmXzzf";
    public static String payspspEvent256 = "payspspEvent256";
    public static String payspspEvent512 = "payspspEvent512";
    public static String payspspEvent768 = "payspspEvent768";
    public static String payspspEvent1024 = "payspspEvent1024";
    public static String payspspEvent4352 = "payspspEvent4352";
    public static String payspspEvent4608 = "payspspEvent4608";
    public static String payspspEvent4864 = "payspspEvent4864";
    public static String payspspScylCzsgzDjgm = "payspspScylCzsgzDjgm";
    public static String payspspScylCzsgzDjgmXzzf = "payspspScylCzsgzDjgmXzzf";
    public static String payspspScylJlqyDjgm = "payspspScylJlqyDjgm";
    public static String payspspScylJlqyDjgmXzzf = "payspspScylJlqyDjgmXzzf";
    public static String payspspYebzGdDjgm = "payspspYebzGdDjgm";
    public static String payspspYebzGdDjgmXzzf = "payspspYebzGdDjgmXzzf";
    public static String payyyspEvent256 = "payyyspEvent256";
    public static String payyyspEvent512 = "payyyspEvent512";
    public static String payyyspEvent768 = "payyyspEvent768";
    public static String payyyspEvent1024 = "payyyspEvent1024";
    public static String payyyspEvent4352 = "payyyspEvent4352";
    public static String payyyspEvent4608 = "payyyspEvent4608";
    public static String payyyspEvent4864 = "payyyspEvent4864";
    public static String payyyspScylCzsgzDjgm = "payyyspScylCzsgzDjgm";
    public static String payyyspScylCzsgzDjgmXzzf = "payyyspScylCzsgzDjgmXzzf";
    public static String payyyspScylJlqyDjgm = "payyyspScylJlqyDjgm";
    public static String payyyspScylJlqyDjgmXzzf = "payyyspScylJlqyDjgmXzzf";
    public static String payyyspYebzGdDjgm = "payyyspYebzGdDjgm";
    public static String payyyspYebzGdDjgmXzzf = "payyyspYebzGdDjgmXzzf";
    public static String payzbjEvent256 = "payzbjEvent256";
    public static String payzbjEvent512 = "payzbjEvent512";
    public static String payzbjEvent768 = "payzbjEvent768";
    public static String payzbjEvent1024 = "payzbjEvent1024";
    public static String payzbjEvent4352 = "payzbjEvent4352";
    public static String payzbjEvent4608 = "payzbjEvent4608";
    public static String payzbjEvent4864 = "payzbjEvent4864";
    public static String payzbjScylCzsgzDjgm = "payzbjScylCzsgzDjgm";
    public static String payzbjScylCzsgzDjgmXzzf = "payzbjScylCzsgzDjgmXzzf";
    public static String payzbjScylJlqyDjgm = "payzbjScylJlqyDjgm";
    public static String payzbjScylJlqyDjgmXzzf = "payzbjScylJlqyDjgmXzzf";
    public static String payzbjYebzGdDjgm = "payzbjYebzGdDjgm";
    public static String payzbjYebzGdDjgmXzzf = "payzbjYebzGdDjgmXzzf";

    /**
     * Makes the same delegation as report, with no checks of its own, so report, track and
     * trackEventById all behave the same for any id.
     */
    public static void track(int typeId) {
        trackEventById(typeId);
    }
}
