/*
 * Starts app screens from a caller-supplied Context by building explicit Intents with named
 * extras, and each public method ends in one startActivity call. openUserProfile is the only one
 * that branches: it compares the uid with the logged-in user's id to pick the self view or the
 * other-user view. playVideo is a second name for openVideoPlayerAt and forwards its arguments
 * unchanged.
 */
package com.obdario.control.init;

import android.content.Context;
import android.content.Intent;

import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.more.view.VipActivity;
import com.obdario.more.view.VipRightsSettingsActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;

/**
 * 页面启动辅助类
 */
public class ActivityLauncher {

    /** 打开用户资料页 */
    public static void openUserProfile(Context context, String uid, UserBaseInfo userData) {
        // If the logged-in user id is null, equals returns false and the other-user branch runs,
        // so a missing login never opens the self view.
        if (StringUtils2.nullToEmpty(uid).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            UserProfileNavigator.openSelfInfo(context, uid);
        } else {
            // The avatar comes from userData when it is present and is an empty string otherwise;
            // the third argument is always an empty string here.
            UserProfileNavigator.openUserInfo(context, uid, "", userData != null ? userData.getAvatar() : "");
        }
    }

    /** 打开 VIP 特权设置页 */
    public static void openVipRightsSettings(Context context) {
        context.startActivity(new Intent(context, VipRightsSettingsActivity.class));
    }

    /** 打开视频播放页 */
    public static void openVideoPlayer(Context context, String filePath, String msgId) {
        // Only msgId and file_path are attached; openVideoPlayerAt sends these same two plus index
        // and cover_url.
        context.startActivity(
                new Intent(context, PlayVideoActiviy.class)
                        .putExtra("msgId", msgId)
                        .putExtra("file_path", filePath)
        );
    }

    /** 打开视频播放页（带索引信息） */
    public static void openVideoPlayerAt(Context context, String filePath, String msgId,
                                          int index, String coverUrl) {
        context.startActivity(
                new Intent(context, PlayVideoActiviy.class)
                        .putExtra("msgId", msgId)
                        .putExtra("index", index)
                        .putExtra("cover_url", coverUrl)
                        .putExtra("file_path", filePath)
        );
    }

    /** 打开 VIP 特权设置页（带来源） */
    public static void openVipRightsSettingsFrom(Context context, int from) {
        // Here "from" is put as an int, while openAlertDialog puts an extra of the same name as a
        // String, so a receiver must read it with the matching type.
        context.startActivity(
                new Intent(context, VipRightsSettingsActivity.class)
                        .putExtra("from", from)
        );
    }

    /** 打开开通 VIP 页面 */
    public static void openVipPage(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    /** 打开全局提示弹窗 */
    public static void openAlertDialog(Context context, String title, String okText,
                                        String cancelText, String content, String from,
                                        String userId) {
        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("ok_text", okText);
        intent.putExtra("cancel_text", cancelText);
        intent.putExtra("content", content);
        intent.putExtra("from", from);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context such as the
        // application context; Android rejects such a start without the flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When userId is null the "userid" extra is left out entirely, so the dialog sees no entry
        // rather than an entry holding null.
        if (userId != null) {
            intent.putExtra("userid", userId);
        }
        context.startActivity(intent);
    }

    /** 打开视频播放页（带索引信息）；同 openVideoPlayerAt */
    public static void playVideo(Context context, String filePath, String msgId, int index, String coverUrl) {
        openVideoPlayerAt(context, filePath, msgId, index, coverUrl);
    }
}
