/*
 * Decides whether chat messages and incoming calls may appear as system overlay windows, and when
 * they may, builds the matching view and attaches it to the WindowManager. The canShow checks
 * combine the server off_site_conf switches, the overlay permission on Android 6.0 and later, and
 * a per-user preference kept by getFloatingSetting and setFloatingSetting. The show methods add
 * one more condition: the app must be in the background. Each overlay uses configureLayoutParams
 * and gets a ShowCallback whose execute removes it. Only the call dialog and the floating call
 * view are kept in fields, so dismissFloatingViews and clickCallDialog reach those two alone.
 */
package com.obdario.chat.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.listener.ShowCallback;
import com.obdario.chat.model.bean.FloatingCallData;
import com.obdario.chat.view.FloatingCallDialogView;
import com.obdario.chat.view.FloatingCallView;
import com.obdario.chat.view.FloatingMessageDialogView;
import com.obdario.chat.view.RecentmsgTopView;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.view.gift.GlobalMessageManager;

/**
 * 悬浮窗管理类
 * 统一管理悬浮消息和悬浮通话功能
 */
public class FloatingWindowManager {
    
    /**
     * 悬浮窗管理器的单例实例
     */
    private static volatile FloatingWindowManager instance;
    /**
     * These are the last call dialog and floating call view that were added without error. Each is
     * reset to null by its own removal callback, and only if the field still points to that same
     * view.
     */
    private FloatingCallDialogView callDialogView;
    private FloatingCallView callView;

    private FloatingWindowManager() {

    }

    /**
     * 获取FloatingWindowManager的单例实例
     * 
     * @return FloatingWindowManager单例实例
     */
    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否可以显示悬浮消息
     * 
     * @return 是否可以显示悬浮消息
     */
    public boolean canShowFloatingMessage() {
        // A missing off_site_conf or the value "0" disables the overlay, and "3" forces it on. Any
        // other value defers to the per-user preference, which must equal "1". Example: with the
        // switch at "2" and no stored preference, getDefaultFloatingSetting returns "0", so the
        // result is false.
        if (ApplicationBase.getAfterBean().getOff_site_conf() == null || "0".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable())) {
            return false;
        }
        // Settings.canDrawOverlays exists only from API 23, so this check must stay ahead of the
        // permission call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
            return false;
        }
        if ("3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable())) {
            return true;
        }
        return "1".equals(getFloatingSetting(false));
    }

    /**
     * 检查是否可以显示悬浮通话
     * 
     * @return 是否可以显示悬浮通话
     */
    public boolean canShowFloatingCall() {
        // Same rule as canShowFloatingMessage, but read from off_site_audio_video_enable and the
        // call preference key.
        if (ApplicationBase.getAfterBean().getOff_site_conf() == null || "0".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable())) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
            return false;
        }
        if ("3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable())) {
            return true;
        }
        return "1".equals(getFloatingSetting(true));
    }

    /**
     * 显示悬浮消息（自动选择样式）
     * 
     * @param msg 消息对象
     * @return 是否成功显示
     */
    public boolean showFloatingMessage(ChatMessage msg) {
        if (!canShowFloatingMessage()) {
            return false;
        }
        
        // 检查应用环境（必须在后台）
        if (!ActivityLifecycleManager.getInstance().isAppInBackground()) {
            return false;
        }
        
        // 检查用户ID
        if (!CommonUtils.isAboveTenThousand(CommonUtils.getChatPeerUserid(msg))) {
            return false;
        }
        
        // 检查打招呼消息
        if (StringUtils2.isNotEmpty(msg.getAccostText())) {
            UserExt userExt = msg.getUserExt();
            if (userExt != null && "1".equals(userExt.getSystem_accost())) {
                return false;
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
            return false;
        }

        // Style "1" uses the RecentmsgTopView window, and the method returns true once it gets
        // here. Any other style, including a missing off_site_conf, uses the dialog and passes on
        // the dialog's result.
        if (ApplicationBase.getAfterBean().getOff_site_conf() != null
                && "1".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_style())) {
            showMessageWindow(msg);
        } else {
            return showMessageDialog(msg); // 弹窗样式
        }
        return true;
    }

    /**
     * 显示悬浮通话弹框
     * 
     * @param userid 用户ID
     * @param chatType 通话类型
     * @param intent 启动意图
     * @return 是否成功显示
     */
    public boolean showFloatingCall(String userid, String chatType, Intent intent) {
        // Applies canShowFloatingCall plus the background rule, then builds the incoming-call
        // dialog. The result is false whenever a gate fails or FloatingCallDialogView refuses the
        // call.
        if (!canShowFloatingCall()) {
            return false;
        }
        
        // 检查应用环境（必须在后台）
        if (!ActivityLifecycleManager.getInstance().isAppInBackground()) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
            return false;
        }
        return showCallDialog(userid, chatType, intent);
    }

    /**
     * 关闭悬浮窗
     */
    public void dismissFloatingViews() {
        // Hides only the two tracked call views; message overlays are not tracked and are left
        // alone. Exceptions from hide are swallowed.
        try {
            if (callDialogView != null) {
                callDialogView.hide();
            }
            if (callView != null) {
                callView.hide();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 统一的悬浮窗参数配置
     * 
     * @param params 悬浮窗参数对象
     */
    private void configureLayoutParams(WindowManager.LayoutParams params) {
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlay windows;
        // TYPE_SYSTEM_ALERT is used on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // The overlay never takes key focus, and touches outside its bounds pass to the windows
        // underneath, so whatever is behind it stays usable.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Full screen width, height sized to the content, anchored at the top-left corner.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 显示消息窗口（使用RecentmsgTopView）
     * 
     * @param msg 消息对象
     */
    private void showMessageWindow(final ChatMessage msg) {
        final WindowManager windowManager;
        WindowManager.LayoutParams params;
        // 检查消息是否被撤回
        if (GlobalMessageManager.getInstance().isRetractMessage(msg)) {
            return;
        }
        
        final RecentmsgTopView view = new RecentmsgTopView(ApplicationBase.instance);
        view.setFloatingMode(true);
        view.setChatMessage(msg);
        
        windowManager = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        
        // 使用统一的参数配置
        configureLayoutParams(params);

        view.setVisibility(View.VISIBLE);
        // execute removes this exact view; errors from removeView, such as the view already being
        // detached, are ignored.
        view.setFloatMessageViewListener(new ShowCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void execute() {
                try {
                    if (windowManager != null)
                        windowManager.removeView(view);
                } catch (Exception ignored) {

                }
            }
        });

        try {
            if (windowManager != null)
                windowManager.addView(view, params);
        } catch (Exception ignored) {
        }
    }

    /**
     * 显示弹窗样式的消息（使用FloatingMessageDialogView）
     * 
     * @param msg 消息对象
     * @return 是否成功显示
     */
    private boolean showMessageDialog(ChatMessage msg) {
        final FloatingMessageDialogView messageView;
        final WindowManager windowManager;
        WindowManager.LayoutParams params;
        
        messageView = new FloatingMessageDialogView(ApplicationBase.instance);
        // FloatingMessageDialogView decides whether the message can be displayed; false aborts
        // before anything is attached.
        if (!messageView.showMessage(msg)) {
            return false;
        }
        
        windowManager = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // 使用统一的参数配置
        configureLayoutParams(params);

        messageView.setVisibility(View.VISIBLE);
        messageView.setFloatMessageViewListener(new ShowCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void execute() {
                try {
                    if (windowManager != null)
                        windowManager.removeView(messageView);
                } catch (Exception ignored) {

                }
            }
        });

        try {
            if (windowManager != null)
                windowManager.addView(messageView, params);
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * 显示通话弹框（使用FloatingCallDialogView）
     * 
     * @param userid 用户ID
     * @param chatType 通话类型
     * @param intent 启动意图
     * @return 是否成功显示
     */
    private boolean showCallDialog(final String userid, final String chatType, final Intent intent) {
        // This local shadows the field, so the field is set only after addView returns without
        // throwing.
        final FloatingCallDialogView callDialogView;
        final WindowManager windowManager;
        WindowManager.LayoutParams params;
        
        callDialogView = new FloatingCallDialogView(ApplicationBase.instance);
        if (!callDialogView.showIncomingCall(userid, chatType, intent)) {
            return false;
        }
        
        windowManager = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // 使用统一的参数配置
        configureLayoutParams(params);

        callDialogView.setVisibility(View.VISIBLE);
        callDialogView.setFloatMessageViewListener(new ShowCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void execute() {
                try {
                    if (windowManager != null)
                        windowManager.removeView(callDialogView);
                    // The field is cleared only if it still holds this view, so removing an older
                    // dialog later keeps a newer dialog's reference.
                    if (FloatingWindowManager.this.callDialogView == callDialogView) {
                        FloatingWindowManager.this.callDialogView = null;
                    }
                } catch (Exception ignored) {

                }
            }
        });

        try {
            if (windowManager != null)
                windowManager.addView(callDialogView, params);
            this.callDialogView = callDialogView;
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Preferences are keyed by the logged-in user id, so each account keeps its own switch. When
     * no value is stored, the server-derived default applies.
     */
    public String getFloatingSetting(boolean isCall) {
        return isCall ? PreferenceStore.getInstance().getStringValue("common_KEY_CALL_FLOATING_" + UserSession.getInstance().getUserId(), getDefaultFloatingSetting(true)) :
                PreferenceStore.getInstance().getStringValue("common_KEY_MSG_FLOATING_" + UserSession.getInstance().getUserId(), getDefaultFloatingSetting(false));
    }

    /**
     * The default is "1" when off_site_conf is missing or its switch is "1" or "3", and "0" for
     * any other value, such as "0" or "2".
     */
    public String getDefaultFloatingSetting(boolean isCall) {
        if (isCall) {
            if (ApplicationBase.getAfterBean().getOff_site_conf() == null) {
                return "1";
            } else if ("1".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable())) {
                return "1";
            } else if ("3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable())) {
                return "1"; // 如果服务器强制开启，默认显示为开启状态
            } else {
                return "0";
            }
        } else {
            if (ApplicationBase.getAfterBean().getOff_site_conf() == null) {
                return "1";
            } else if ("1".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable())) {
                return "1";
            } else if ("3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable())) {
                return "1"; // 如果服务器强制开启，默认显示为开启状态
            } else {
                return "0";
            }
        }
    }

    /**
     * Writes "1" or "0" asynchronously under the same per-user keys that getFloatingSetting reads.
     */
    public void setFloatingSetting(boolean isCall, boolean switchStatus) {
        if (isCall) {
            PreferenceStore.getInstance().putStringAsync("common_KEY_CALL_FLOATING_" + UserSession.getInstance().getUserId(), switchStatus ? "1" : "0");
        } else {
            PreferenceStore.getInstance().putStringAsync("common_KEY_MSG_FLOATING_" + UserSession.getInstance().getUserId(), switchStatus ? "1" : "0");
        }
    }

    /**
     * Simulates a tap on the tracked incoming-call dialog; does nothing when no dialog is stored.
     */
    public void clickCallDialog() {
        if (callDialogView != null) {
            callDialogView.performClick();
        }
    }

    /**
     * Unlike showFloatingCall, this checks only the API level and the overlay permission. It does
     * not check off_site_conf, the user setting or background state; CallFloatingHelper applies
     * its own gate first. It returns true whenever the permission check passes.
     */
    public boolean showFloatingCallView(FloatingCallData callData) {
        boolean canShow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(ApplicationBase.instance);
        if (!canShow) {
            return false;
        }

        final FloatingCallView callView;
        final WindowManager windowManager;
        WindowManager.LayoutParams params;

        callView = new FloatingCallView(ApplicationBase.instance);
        callView.setCallData(callData);

        windowManager = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // 使用统一的参数配置
        configureLayoutParams(params);

        callView.setVisibility(View.VISIBLE);
        callView.setFloatMessageViewListener(new ShowCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void execute() {
                try {
                    if (windowManager != null)
                        windowManager.removeView(callView);
                    if (FloatingWindowManager.this.callView == callView) {
                        FloatingWindowManager.this.callView = null;
                    }
                } catch (Exception ignored) {

                }
            }
        });

        try {
            if (windowManager != null)
                windowManager.addView(callView, params);
            // Stored only after addView succeeds, as in showCallDialog, so dismissFloatingViews
            // can hide it.
            this.callView = callView;
        } catch (Exception ignored) {
        }
        return true;
    }
}
