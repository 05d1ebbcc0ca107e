/*
 * Static helpers shared across screens: version and device strings, activity launching, small view
 * tweaks, string parsing, and the back-press exit flow. The exit flow is the only part that keeps
 * state. handleExitPress walks the server-configured quit popups and checks each type against a
 * per-type timestamp in PreferenceStore, then hands the first eligible popup to showQuitPopup.
 * showQuitPopup stores a fresh timestamp before building one of three dialogs. When no popup
 * qualifies, a double-press rule driven by lastBackPressTime applies, and each "leave" path sends
 * the user to the launcher instead of finishing the activity.
 */
package com.obdario.control.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.obdario.R;
import com.obdario.api.request.ApnUtils;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dialog.ExitGuideDialog;
import com.obdario.common.dialog.ExitGuideMessageDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.AppHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.ToastUtil2;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.dialog.MsCommonConfirmDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppTools {
    private static String cachedText;
    /**
     * Time in milliseconds of the last back press that showed the "press again" toast; starting at
     * 0 makes the first press always exceed the 2000 ms window.
     */
    private static long lastBackPressTime = 0;


    /**
     * 显示提示
     */
    public static void showTip(Context context, String text) {
        // Any failure while building or showing the toast is swallowed, so a tip never throws into
        // the caller.
        try {
            // A null text is shown as "-" so the toast is never blank.
            if (null == text) {
                text = "-";
            }

            DialogToast toast = new DialogToast(
                    context, false);
            toast.setText2(text);
            toast.showFor(1);
        } catch (Exception e) {
        }
    }

    /**
     * 正则匹配
     */
    public static boolean regexMatches(String strRegex, String sourceDate) {
        // The pattern is compiled on every call, and matches() needs the whole input to match, not
        // just part of it: "a+" matches "aaa" but not "aab".
        Pattern r = Pattern.compile(strRegex);
        Matcher m = r.matcher(sourceDate);
        return m.matches();
    }

    public static String getNetworkType() {
        // This check runs before the APN query, so the APN lookup only happens when getNetType
        // returns something other than 1.
        if (NetworkUtils.getNetType() == 1) {
            return "wifi";
        }

        // The first field of the preferred APN, lower-cased, names the connection; a null or empty
        // array falls through to the fixed "未知" string.
        String[] args = ApnUtils.queryPreferredApn();

        if (null != args && args.length > 0) {
            return args[0].toLowerCase();
        }

        return "未知";
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        // Returns an empty string rather than null when the application instance is not set yet,
        // so callers can concatenate without a null check.
        if (null != ApplicationBase.instance) {
            return ApplicationBase.instance.getPackageName();
        }

        return "";
    }

    /**
     * 返回VersionName
     */
    public static String getVersionName() {
        // Gives the bare versionName with no "android(" wrapper.
        return getVersionString(false);
    }

    /**
     * 品牌/型号
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;

        // A null or empty model falls back to the board name.
        if (null == model || "".equals(model)) {
            model = Build.BOARD;
        }

        // Hyphens are stripped from the model only, not from the manufacturer: manufacturer "Acme"
        // with model "X-1" gives "Acme:X1".
        return Build.MANUFACTURER + ":" + model.replace("-", "");
    }

    /**
     * 获取客户端的版本号
     */
    public static int getVersionCode() {
        // Stays 0 if the package lookup throws, for example while AppHolder.application is still
        // null.
        int versionCode = 0;

        try {
            versionCode = AppHolder.application.getPackageManager().getPackageInfo(
                    AppHolder.application.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        return versionCode;
    }

    /**
     * 返回VersionName
     */
    public static String getVersionString(boolean edition) {
        // Always passes betaInsert as false, so the "V" prefix is never added through this method.
        return buildVersionString(edition, false);
    }

    /**
     * 设置背景资源
     */
    public static void setViewBackground(View owner, int resourceid, Context context) {
        // Only the background resource is applied; the context argument is not used.
        owner.setBackgroundResource(resourceid);
    }

    /**
     * 返回VersionName
     *
     * @param edition    是否加上android
     * @param betaInsert 是否加上V
     */
    public static String buildVersionString(boolean edition, boolean betaInsert) {
        // Stays "" if the package lookup throws, so a wrapped result then reads "android()".
        String versionString = "";

        try {
            versionString = AppHolder.application.getPackageManager().getPackageInfo(
                    AppHolder.application.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        // betaInsert only counts together with edition; with edition false the bare versionName is
        // returned. For versionName "3.2": both true gives "android(V3.2)", edition alone gives
        // "android(3.2)".
        if (edition && betaInsert) {
            versionString = "android(V" + versionString + ")";
        } else if (edition) {
            versionString = "android(" + versionString + ")";
        }

        return versionString;
    }

    /**
     * 保留2位小数点
     */
    public static float roundToTwoDecimals(String floatString) {
        try {
            // Scales by 100, rounds to the nearest whole number and divides back: "3.14159"
            // becomes 314.159, then 314, then 3.14. Null or non-numeric input makes Float.valueOf
            // throw, and the result is 0.
            return Math.round(Float.valueOf(floatString) * 100) / 100f;
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 設備
     */
    public static StringBuilder getDeviceInfo() {
        // Builds "MANUFACTURER-p:PRODUCT-m:MODEL", removing hyphens from product and model and
        // using the board name for either one when it is empty. The builder itself is returned so
        // CrashReporter.buildReport can prepend and append to it.
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER);
        String product = Build.PRODUCT;

        if (null == product || "".equals(product)) {
            product = Build.BOARD;
        }

        sb.append("-p:").append(product.replace("-", ""));
        String model = Build.MODEL;

        if (null == model || "".equals(model)) {
            model = Build.BOARD;
        }

        sb.append("-m:").append(model.replace("-", ""));
        String display = Build.DISPLAY;

        if (null == display || "".equals(display)) {
            display = Build.ID;
        }

        return sb;
    }

    /**
     * 打开新页面
     *
     * @param componentContext 上下文
     * @param activity         Activity
     */
    public static void startActivity2(Context componentContext, Class<?> activity) {
        // -1 means no flags are set, because only positive values reach setFlags.
        startActivityWithFlags(componentContext, activity, -1);
    }

    /**
     * 打开新页面
     *
     * @param componentContext 上下文
     * @param activity         Activity
     * @param flags            flags标识
     */
    public static void startActivityWithFlags(Context componentContext, Class<?> activity, int flags) {
        Intent intent = new Intent();
        // A null context falls back to the application context for both resolving the class and
        // launching.
        intent.setClass(componentContext == null ? AppHolder.application : componentContext,
                activity);

        // setFlags replaces any flags already on the intent; 0 or a negative value leaves them as
        // they are.
        if (flags > 0) {
            intent.setFlags(flags);
        }

        // An activity launched from the application context needs FLAG_ACTIVITY_NEW_TASK in flags;
        // this method does not add it.
        if (componentContext == null) {
            AppHolder.application.startActivity(intent);
        } else {
            componentContext.startActivity(intent);
        }
    }

    /**
     * 打开新页面
     *
     * @param componentContext 上下文
     * @param activity         Activity
     * @param intent           传递对象
     */
    public static void startActivityWithIntent(Context componentContext, Class<?> activity, Intent intent) {
        // The caller's intent is reused, so extras already put on it travel to the target;
        // setClass overwrites any component it had.
        startActivityWithIntentFlags(componentContext, activity, intent, -1);
    }

    /**
     * 打开新页面
     *
     * @param componentContext 上下文
     * @param activity         Activity
     * @param flags            flags标识
     */
    public static void startActivityWithIntentFlags(Context componentContext, Class<?> activity, Intent intent, int flags) {
        // Mutates the passed intent; if the caller reuses it afterwards, it keeps this class and
        // these flags.
        intent.setClass(componentContext == null ? AppHolder.application : componentContext,
                activity);

        if (flags > 0) {
            intent.setFlags(flags);
        }

        if (componentContext == null) {
            AppHolder.application.startActivity(intent);
        } else {
            componentContext.startActivity(intent);
        }
    }

    public static CustomizeDialogs showNetworkErrorDialog(final Activity activity) {
        // Passes no listener and flag 0, so the dialog's only effect is opening wireless settings
        // on OK.
        return showNetworkErrorDialogWithListener(activity, null, 0);
    }

    public static CustomizeDialogs showNetworkErrorDialogWithListener(final Activity activity,
                                                                      final ProgressListener listener, final int progressFlag) {
        CustomizeDialogs dialog = new CustomizeDialogs(activity);
        dialog.setIcon(SystemEnum.DialogsIco.Logo);
        dialog.setTitle(R.string.diao_title_string);
        dialog.setMessageText("您手机当前的网络不可用,是否马上设置？");
        // On OK, the wireless settings screen opens with request code 0 and the listener is told
        // ok; any other pick is forwarded unchanged under the same progressFlag.
        dialog.applyButtonType(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.DialogPickListener() {
            @Override
            public void onPick(SystemEnum.DialogPick pick, CustomizeDialogs dialogs, Object sender, Object currentUserResearch) {
                if (SystemEnum.DialogPick.ok.equals(pick)) {
                    activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);

                    if (null != listener) {
                        listener.onProgress(progressFlag, SystemEnum.DialogPick.ok);
                    }
                } else if (null != listener) {
                    listener.onProgress(progressFlag, pick);
                }
            }
        });

        // The cancel listener is attached only when a listener exists; a dismissal by back press
        // or outside touch then reports cancel with the caller's progressFlag.
        if (null != listener) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onProgress(progressFlag, SystemEnum.DialogPick.cancel);
                }
            });
        }

        // Labels are applied after the button type is chosen; the third label is left null.
        dialog.setButtonTexts("设置", "取消", null);
        dialog.show();
        return dialog;
    }

    /**
     * Quit popups are checked in server order, and the first eligible one is shown and returns at
     * once. So at most one popup appears per back press, and that press skips the double-press
     * logic.
     */
    public static void handleExitPress(Activity activity) {
        if (activity != null) {
            if (EmptyUtils.isNotEmpty(ApplicationBase.getAfterBean().getQuit_popup())) {
                for (int i = 0; i < ApplicationBase.getAfterBean().getQuit_popup().size(); i++) {
                    AfterBean.QuitPopup quitPopup = ApplicationBase.getAfterBean().getQuit_popup().get(i);
                    if (quitPopup != null) {
                        // Milliseconds since showQuitPopup last stored a timestamp under this
                        // type's preference key.
                        long sinceLastPopup = System.currentTimeMillis() - PreferenceStore.getInstance().getLong4("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_" + quitPopup.getType());
                        // time_interval is in seconds: "3600" becomes 3,600,000 ms, so that type
                        // shows at most once an hour.
                        long popupInterval = StringUtil.stringToLong(quitPopup.getTime_interval()) * 1000L;

                        if (QUIT_POPUP_TYPE_UNREAD_MESSAGES.equals(quitPopup.getType())) {
                            if (sinceLastPopup > popupInterval) {
                                boolean isShowSystemMessage = false;
                                // In sort modes 4 and 5, unread messages in the local
                                // recent-message database also count; other modes rely only on the
                                // main tab's in-memory unread counter.
                                if (RecentMsgManager.getInstance().getSortMode() == 4 || RecentMsgManager.getInstance().getSortMode() == 5) {
                                    if ((MainTabActivity.instance != null && MainTabActivity.instance.unreadCount > 0) || (RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getTotalUnreadCount() > 0)) {
                                        isShowSystemMessage = true;
                                    }
                                } else {
                                    if (MainTabActivity.instance != null && MainTabActivity.instance.unreadCount > 0) {
                                        isShowSystemMessage = true;
                                    }
                                }

                                if (isShowSystemMessage) {
                                    // Picks the first recent conversation that has new messages
                                    // and a user id parsing above 10000. Ids at or below 10000, or
                                    // ones that fail to parse and read as 0, never trigger the
                                    // popup. If none qualifies, the loop moves on to the next
                                    // popup config.
                                    ArrayList<RecentMessage> list = RecentMsgManager.getInstance().getRecentMessages(false);
                                    if (EmptyUtils.isNotEmpty(list)) {
                                        for (int j = 0; j < list.size(); j++) {
                                            RecentMessage message = list.get(j);
                                            if (message != null && message.getNewNum() > 0 && StringUtils2.parseLongOrZero(message.getUserid()) > 10000) {
                                                showQuitPopup(activity, quitPopup, message);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (QUIT_POPUP_TYPE_MATCH_VIDEO.equals(quitPopup.getType())) {
                            // The video, voice and "other" types share the same interval check and
                            // differ only in the dialog showQuitPopup builds; unknown types are
                            // skipped.
                            if (sinceLastPopup > popupInterval) {
                                showQuitPopup(activity, quitPopup, null);
                                return;
                            }
                        } else if (QUIT_POPUP_TYPE_MATCH_VOICE.equals(quitPopup.getType())) {
                            if (sinceLastPopup > popupInterval) {
                                showQuitPopup(activity, quitPopup, null);
                                return;
                            }
                        } else if (QUIT_POPUP_TYPE_OTHER.equals(quitPopup.getType())) {
                            if (sinceLastPopup > popupInterval) {
                                showQuitPopup(activity, quitPopup, null);
                                return;
                            }
                        }
                    }
                }
            }

            // When no popup fires, the first press, or any press more than 2000 ms after the last
            // toast, shows the toast and restarts the window; a second press within the window
            // goes home. Presses at t=0 and t=1500 go home; at t=0 and t=2500 they toast twice.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtil2.showToast("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // 返回桌面而不是退出程序
                try {
                    // Launching the HOME category with NEW_TASK brings up the launcher while the
                    // app's task stays alive in the background.
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    home.addCategory(Intent.CATEGORY_HOME);
                    activity.startActivity(home);
                } catch (Exception e) {
                    BuglyHelper.reportHint("返回桌面", "返回桌面异常" + e.getLocalizedMessage());
                }
            }
        }
    }

    public static String getProtocolVersion() {
        // A fixed protocol version, independent of the package versionName.
        return "6.0.0";
    }

    /**
     * Compared with QuitPopup.getType(); the same values also end the per-type preference key that
     * holds the last-shown time.
     */
    private static final String QUIT_POPUP_TYPE_UNREAD_MESSAGES = "unread_messages";
    private static final String QUIT_POPUP_TYPE_MATCH_VIDEO = "match_video";
    private static final String QUIT_POPUP_TYPE_MATCH_VOICE = "match_voice";
    private static final String QUIT_POPUP_TYPE_OTHER = "other";

    private static void showQuitPopup(final Activity activity, final AfterBean.QuitPopup quitPopup, final RecentMessage recentMessage) {
        // The timestamp is written before any dialog is built, so the interval restarts even if
        // the user dismisses the popup without choosing; the write is asynchronous.
        PreferenceStore.getInstance().putLongAsync("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_" + quitPopup.getType(), System.currentTimeMillis());

        // The "other" type uses a generic confirm dialog with server texts, passing the right
        // button label first. Index 0 only logs an event; index 1 logs and goes to the launcher.
        if (QUIT_POPUP_TYPE_OTHER.equals(quitPopup.getType())) {
            if (quitPopup != null) {
                MsCommonConfirmDialog dialog = new MsCommonConfirmDialog(activity);
                dialog.hideTitle();
                // nullToEmpty keeps missing server fields from reaching the dialog as null.
                dialog.setDescription(StringUtils2.nullToEmpty(quitPopup.getDesc()));
                dialog.setButtonTexts(StringUtils2.nullToEmpty(quitPopup.getRight_button()), StringUtils2.nullToEmpty(quitPopup.getLeft_button()));
                dialog.setCallback(new BaseDialog.DialogCallback() {
                    @Override
                    public void onSelected(int index) {

                    }

                    @Override
                    public void onSelected(int index, Object sender) {
                        if (index == 0) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.exitDetainGo);
                        } else if (index == 1) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.exitDetainLeave);
                            // 返回桌面而不是退出程序
                            try {
                                Intent home = new Intent(Intent.ACTION_MAIN);
                                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                home.addCategory(Intent.CATEGORY_HOME);
                                activity.startActivity(home);
                            } catch (Exception e) {
                                BuglyHelper.reportHint("返回桌面", "返回桌面异常"+e.getLocalizedMessage());
                            }
                        }
                    }
                });
                dialog.show();
            }
        } else if (QUIT_POPUP_TYPE_UNREAD_MESSAGES.equals(quitPopup.getType())) {
            // The unread-messages type shows the chosen conversation. The top image and the OK
            // button open a chat using the user id of the popup entity given to the callback, and
            // only when that entity's type is unread_messages and the id is not blank.
            ExitGuideMessageDialog dialog = new ExitGuideMessageDialog(activity);
            dialog.setRecentMessage(recentMessage);
            dialog.setPopup(quitPopup);
            dialog.setOnItemClickListener(new com.rensavio.obdario.commonlibrary.view.listener.ItemClickCallback<AfterBean.QuitPopup>() {
                @Override
                public void OnItemClick(View view, AfterBean.QuitPopup entity) {
                    switch (view.getId()) {
                        case R.id.iv_top:
                        case R.id.tv_ok:
                            AnalyticsHelper.onEvent(AnalyticsHelper.exitNewsGo);

                            if (entity != null) {
                                switch (StringUtils2.nullToEmpty(entity.getType())) {
                                    case QUIT_POPUP_TYPE_UNREAD_MESSAGES:
                                        if (!StringUtil.isBlankOrNull(entity.getUserid())) {
                                            Intent intent = new Intent(view.getContext(), NewChatActivity.class);
                                            intent.putExtra("userid", entity.getUserid());
                                            view.getContext().startActivity(intent);
                                        }
                                        break;
                                    case QUIT_POPUP_TYPE_MATCH_VIDEO:
                                    case QUIT_POPUP_TYPE_MATCH_VOICE:
                                    default:
                                        break;
                                }
                            }
                            break;
                        case R.id.tv_cancel:
                            AnalyticsHelper.onEvent(AnalyticsHelper.exitNewsLeave);
                            // 返回桌面而不是退出程序
                            try {
                                Intent home = new Intent(Intent.ACTION_MAIN);
                                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                home.addCategory(Intent.CATEGORY_HOME);
                                activity.startActivity(home);
                            } catch (Exception e) {
                                BuglyHelper.reportHint("返回桌面", "返回桌面异常"+e.getLocalizedMessage());
                            }
                            break;
                        default:
                            break;
                    }
                    // Dismissed after every click, including clicks on views the switch does not
                    // recognise.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Reached for match_video, match_voice and any type besides "other" and
            // unread_messages. Cancel logs a per-type leave event and goes to the launcher. OK
            // logs and routes video or voice through NavigationHelper deep links; other types do
            // nothing on OK.
            ExitGuideDialog dialog = new ExitGuideDialog(activity);
            dialog.setPopup(quitPopup);
            dialog.setItemClickListener(new ItemClickListener<AfterBean.QuitPopup>() {
                @Override
                public void OnItemClick(View view, AfterBean.QuitPopup entity) {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            if (entity != null) {
                                switch (StringUtils2.nullToEmpty(entity.getType())) {
                                    case QUIT_POPUP_TYPE_UNREAD_MESSAGES:
                                        break;
                                    case QUIT_POPUP_TYPE_MATCH_VIDEO:
                                        AnalyticsHelper.onEvent(AnalyticsHelper.exitVideoLeave);
                                        break;
                                    case QUIT_POPUP_TYPE_MATCH_VOICE:
                                        AnalyticsHelper.onEvent(AnalyticsHelper.exitVoiceLeave);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // 返回桌面而不是退出程序
                            try {
                                Intent home = new Intent(Intent.ACTION_MAIN);
                                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                home.addCategory(Intent.CATEGORY_HOME);
                                activity.startActivity(home);
                            } catch (Exception e) {
                                BuglyHelper.reportHint("返回桌面", "返回桌面异常"+e.getLocalizedMessage());
                            }
                            break;
                        case R.id.tv_ok:
                            if (entity != null) {
                                switch (StringUtils2.nullToEmpty(entity.getType())) {
                                    case QUIT_POPUP_TYPE_UNREAD_MESSAGES:
                                        break;
                                    case QUIT_POPUP_TYPE_MATCH_VIDEO:
                                        AnalyticsHelper.onEvent(AnalyticsHelper.exitVideoGo);
                                        NavigationHelper.handleUrl("obdario://randomVideoChat", activity);
                                        break;
                                    case QUIT_POPUP_TYPE_MATCH_VOICE:
                                        AnalyticsHelper.onEvent(AnalyticsHelper.exitVoiceGo);
                                        NavigationHelper.handleUrl("obdario://randomchat", activity);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Dismissed after every click, whichever button was pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns the text between the first "<name>" and the first "</name>". For p="<a>hi</a>" and
     * name "a", openIndex is 0 and closeIndex is 5, so substring(3,5) gives "hi". An empty input,
     * a missing tag, or a closing tag before the opening one all give "".
     */
    public static String extractXmlTag(String p, String name) {
        if (!StringUtil.isEmpty(p)) {
            int openIndex = p.indexOf("<" + name + ">");
            int closeIndex = p.indexOf("</" + name + ">");
            if (openIndex > -1 && closeIndex > -1 && closeIndex > openIndex) {
                return p.substring(openIndex + name.length() + 2, closeIndex);
            }
        }
        return "";
    }

    /**
     * Loads the animation, attaches it and makes the view visible. On any failure, such as a bad
     * resource id, the exception is logged and null is returned, and the view's visibility may be
     * left unchanged.
     */
    public static Animation startViewAnimation(Context context, View view, int animationResourceId) {
        Animation animation = null;
        try {
            animation = AnimationUtils.loadAnimation(context, animationResourceId);
            view.setAnimation(animation);
            view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AppLogs.logException(e);
            animation = null;
        }
        return animation;
    }


    /**
     * owner must be a Button or the cast throws; color is a color resource id resolved through the
     * context's resources.
     */
    public static void setButtonStyle(View owner, int resourceid, int color, Context context) {
        ((Button) owner).setBackgroundResource(resourceid);
        ((Button) owner).setTextColor(context.getResources().getColor(color));
    }

    /**
     * owner must be a TextView; color is a resource id, not an ARGB value.
     */
    public static void setTextColorRes(View owner, int color, Context context) {
        ((TextView) owner).setTextColor(context.getResources().getColor(color));
    }

    /**
     * Whole hours from ts to now, truncated: a timestamp 5,400,000 ms ago gives 1. A timestamp
     * equal to now or in the future gives 0.
     */
    public static int getHoursSince(long ts) {
        int hour = 0;

        try {
            Date d1 = new Date(ts);
            Date d2 = new Date(System.currentTimeMillis());

            // 毫秒ms
            long diff = 0;

            try {
                diff = d2.getTime() - d1.getTime();
            } catch (Exception e) {
            }

            if (diff > 0) {
                hour = (int) (diff / (3600 * 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hour;
    }

    /**
     * 备份数据库
     */
    public static void backupDatabase() {
        // Copies only when AppHolder.isFirstRun is set, from a fixed database path to a temp file
        // path that MediaManager builds for "public".
        if (AppHolder.isFirstRun) {
            String databaseFilename = "/data/data/com.ailiaoicall/databases/" + "public";
            String backupDBPath = null;
            backupDBPath = MediaManager.getTempFilePath("public");
            FileUtils.copyFile(databaseFilename, backupDBPath);
        }
    }

    /**
     * 获取城市
     */
    public static String getCityFromAddress(String address) {
        // Checks a fixed list of names in order, and the first substring hit wins: an address
        // containing both 北京 and 上海 gives 北京. Empty input or no hit gives "".
        String cityName = "";

        if (!StringUtil.isEmpty(address)) {
            if (address.indexOf("北京") > -1) {
                cityName = "北京";
            } else if (address.indexOf("上海") > -1) {
                cityName = "上海";
            } else if (address.indexOf("天津") > -1) {
                cityName = "天津";
            } else if (address.indexOf("重庆") > -1) {
                cityName = "重庆";
            } else if (address.indexOf("香港") > -1) {
                cityName = "香港";
            } else if (address.indexOf("澳门") > -1) {
                cityName = "澳门";
            } else if (address.indexOf("台湾") > -1) {
                cityName = "台湾";
            }
        }

        return cityName;
    }

    /**
     * @param ary 从数组转换成数据类型
     */
    public static ArrayList<String> toArrayList(String[] ary) {
        // Null or empty input returns null rather than an empty list, so callers must null-check.
        // Order and null elements are kept as in the array.
        ArrayList<String> result = null;

        if (null != ary) {
            if (ary.length > 0) {
                result = new ArrayList<String>(ary.length);

                for (String a : ary) {
                    result.add(a);
                }
            }
        }

        return result;
    }

    /**
     * Copies the drawing cache into a new immutable ARGB_8888 bitmap, so the result outlives the
     * cache being turned off. Returns null for a null view, a missing or recycled cache, or any
     * exception.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap theBitmap = null;

        try {
            if (null != view) {
                view.setDrawingCacheEnabled(true);
                Bitmap cache = view.getDrawingCache();
                if (!ImageUtils.isNullOrRecycled(cache)) {
                    theBitmap = cache.copy(Bitmap.Config.ARGB_8888, false);
                }
                // Turning the cache off again leaves the view's drawing cache state off after the
                // call.
                view.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
        }
        return theBitmap;
    }

    /** 回到桌面，应用留在后台 */
    public static void backToHome(Activity activity) {
        // Same launcher behaviour as the exit paths above, but without a try block, so a failure
        // to start the home activity propagates to the caller.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}
