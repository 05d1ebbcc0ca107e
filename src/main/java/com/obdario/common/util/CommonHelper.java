/*
 * Gathers the page actions and checks used by link handling into static entry points, most of
 * which forward straight to CommonUtils. The balance check reads the signed-in user from
 * ApplicationBase, compares gold with the minimum, and opens the recharge flow on the top activity
 * from ActivityStack. The charge dialog needs a FragmentActivity: showRechargeDialog falls back to
 * the coin page for other contexts, while showErrorTip then does nothing.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.data.bean.AddFriendPupBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 链接动作（ParseJsonData）用到的页面操作，各自落到 CommonUtils 里的实现。
 */
public class CommonHelper {

    /** 官方小秘书账号，聊天走 ChatActivity */
    private static final String OFFICIAL_USER_ID = "8000";

    /** 青少年模式：登录时保存的开关 */
    public static boolean isTeenagerMode() {
        // Defaults to false when the login key was never saved.
        return PreferenceStore.getInstance().getBooleanValue("login_KEY_IS_TEENAGES_MODEL", false);
    }

    /** 存图到相册，返回保存路径 */
    public static String saveBitmap(Context context, Bitmap bitmap, String saveName) {
        return CommonUtils.saveBitmapToAlbum(context, bitmap, saveName);
    }

    /** 对方离线等通话弹窗（带对方头像） */
    public static void showCallDialog(Context context, DialogButton button, String avatar) {
        CommonUtils.showOfflineDialog(context, button, avatar);
    }

    /** 普通用户用新聊天页，官方账号用 ChatActivity */
    public static boolean useNewChat(String userId) {
        // Compares against the fixed official id, so a null or any other id returns true.
        return !OFFICIAL_USER_ID.equals(userId);
    }

    /** 充值页，params 为链接参数 */
    public static void showPayment(Context context, String params) {
        CommonUtils.openCoinPage(context, params);
    }

    public static void showRecommend(Activity activity, String comefrom) {
        CommonUtils.showRecommendAnchor(activity, comefrom);
    }

    public static void showRechargeDialog(Context context) {
        // The charge dialog needs a FragmentActivity; any other context gets the coin page with
        // empty params instead.
        if (context instanceof FragmentActivity) {
            CommonUtils.showChargeDialog((FragmentActivity) context, "");
        } else {
            CommonUtils.openCoinPage(context, "");
        }
    }

    public static void openMarket(Activity activity, String packageName) {
        CommonUtils.openMarketDetails(activity, packageName);
    }

    public static void showAddFriendPopup(Context context, AddFriendPupBean bean) {
        CommonUtils.showAddFriendDialog(context, bean);
    }

    /** 是否正在语音通话 */
    public static boolean isInCall() {
        return CommonUtils.isAudioCallActive();
    }

    /** 是否正在视频通话 */
    public static boolean isInVideoChat() {
        return CommonUtils.isInVideoCall();
    }

    /** 处理服务端下发的跳转标签 */
    public static void handleTag(Context context, String tag) {
        CommonUtils.handleTag(context, tag);
    }

    /** 余额不足（619）：弹充值窗口，hint 为提示文案 */
    public static void showErrorTip(Context context, String hint) {
        // Unlike showRechargeDialog, a context that is not a FragmentActivity gets no prompt and
        // no fallback.
        if (context instanceof FragmentActivity) {
            CommonUtils.showChargeDialog((FragmentActivity) context, hint);
        }
    }

    /**
     * 通话前检查金币（type 1 语音、2 视频）：余额低于最低要求（mingold）时弹充值窗口并返回 true。
     */
    public static boolean checkBalance(String type) {
        UserInfo me = ApplicationBase.getUserInfo();
        // With no signed-in user the check passes and no dialog is shown.
        if (me == null) {
            return false;
        }
        double min = toNumber(me.getMingold());
        // A minimum of 0, or one that does not parse, turns the check off. Example: gold "30" and
        // mingold "50" gives 30 < 50, so the prompt opens and true is returned; gold "80" returns
        // false.
        if (min > 0 && toNumber(me.getGold()) < min) {
            Activity top = ActivityStack.getInstance().getTopActivity();
            // True is still returned when no activity is on the stack to show the prompt.
            if (top != null) {
                showRechargeDialog(top);
            }
            return true;
        }
        return false;
    }

    /**
     * Any parse failure, including null input, becomes 0, which checkBalance reads as no minimum
     * or an empty balance.
     */
    private static double toNumber(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 输入密码（如加入家族）：确定时 callback.onResult(0, 输入的密码) */
    public static void showPasswordDialog(Activity activity, ResultCallback callback) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Cancel closes the dialog without calling back; confirm always reports code 0 with the
        // current text, which may be empty.
        new AlertDialog.Builder(activity)
                .setTitle("请输入密码")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callback.onResult(0, input.getText().toString()))
                .show();
    }
}
