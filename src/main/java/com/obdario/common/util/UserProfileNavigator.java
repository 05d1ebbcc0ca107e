/*
 * Builds and starts the intent for UserInfoDetailActivity, with the user id, a source tag and an
 * avatar as string extras. Every public method funnels into the six-argument openUserProfile. That
 * method validates its input, fills defaults (empty from and avatar, requestCode -1, flags 0) and
 * chooses between startActivity and startActivityForResult. The other names are aliases that
 * differ only in which arguments they supply, so behavior changes belong in the six-argument
 * method. Each returns true once the launch call was made and false when nothing was started.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdario.nearby.view.UserInfoDetailActivity;

/**
 * 打开用户详情页（UserInfoDetailActivity）和聊天页的统一入口。
 * 详情页 extras："userid" 用户id，"from" 来源场景（room、live、blog、my_visitor...），"avatar" 头像。
 */
public class UserProfileNavigator {

    /**
     * Extra keys put on the intent; the receiving activity must read the same strings.
     */
    public static final String EXTRA_USERID = "userid";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String EXTRA_COMEFROM = "comefrom";

    /**
     * 打开用户详情页。
     *
     * @param requestCode 大于等于 0 且 context 是 Activity 时以 startActivityForResult 打开
     * @param flags       额外的 Intent flags，-1 或 0 表示不加
     * @return 是否已打开；userid 为空或页面已销毁时为 false
     */
    public static boolean openUserProfile(Context context, String userid, String from, String avatar, int requestCode, int flags) {
        // A missing context, or an id that StringUtils2.isEmptyValue rejects, stops here with
        // false before any intent is built.
        if (context == null || StringUtils2.isEmptyValue(userid)) {
            return false;
        }
        // Starting from a finishing Activity is skipped and reported as false, so callers can tell
        // that the page did not open.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra(EXTRA_USERID, userid);
        // from and avatar are stored as empty strings instead of null, so both extras are always
        // present as strings.
        intent.putExtra(EXTRA_FROM, StringUtils2.nullToEmpty(from));
        intent.putExtra(EXTRA_AVATAR, StringUtils2.nullToEmpty(avatar));
        // Only positive values are added, so both 0 and the -1 sentinel mean no extra flags.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context such as the application or a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A result can only come back to an Activity; with any other context a non-negative
        // requestCode is ignored and a plain start is used, e.g. requestCode 5 from an application
        // context still calls startActivity.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    public static boolean openUserProfile(Context context, String userid, String from, String avatar, int requestCode) {
        return openUserProfile(context, userid, from, avatar, requestCode, 0);
    }

    /**
     * The shorter overloads fill in requestCode -1 and flags 0, so they always use startActivity,
     * never startActivityForResult.
     */
    public static boolean openUserProfile(Context context, String userid, String from, String avatar) {
        return openUserProfile(context, userid, from, avatar, -1, 0);
    }

    /**
     * avatar defaults to the empty string here, and in the two-argument version below from does as
     * well.
     */
    public static boolean openUserProfile(Context context, String userid, String from) {
        return openUserProfile(context, userid, from, "", -1, 0);
    }

    public static boolean openUserProfile(Context context, String userid) {
        return openUserProfile(context, userid, "", "", -1, 0);
    }

    public static boolean openUserProfileWithAvatar(Context context, String userid, String from, String avatar) {
        return openUserProfile(context, userid, from, avatar);
    }

    public static boolean open(Context context, String userid) {
        return openUserProfile(context, userid);
    }

    public static boolean open(Context context, String userid, String from) {
        return openUserProfile(context, userid, from);
    }

    public static boolean open(Context context, String userid, String from, String avatar) {
        return openUserProfile(context, userid, from, avatar);
    }

    public static boolean openProfile(Context context, String userid) {
        return openUserProfile(context, userid);
    }

    public static boolean openProfile(Context context, String userid, String from) {
        return openUserProfile(context, userid, from);
    }

    public static boolean openProfile(Context context, String userid, String from, String avatar) {
        return openUserProfile(context, userid, from, avatar);
    }

    public static boolean openProfileFromSource(Context context, String userid, String from) {
        return openUserProfile(context, userid, from);
    }

    public static boolean openProfileWithAvatar(Context context, String userid, String from, String avatar) {
        return openUserProfile(context, userid, from, avatar);
    }

    /**
     * Forwards requestCode but leaves flags at 0.
     */
    public static boolean openProfileWithSource(Context context, String userid, String from, String avatar, int requestCode) {
        return openUserProfile(context, userid, from, avatar, requestCode);
    }

    public static boolean openUserInfo(Context context, String userid) {
        return openUserProfile(context, userid);
    }

    public static boolean openUserInfo(Context context, String userid, String from) {
        return openUserProfile(context, userid, from);
    }

    public static boolean openUserInfo(Context context, String userid, String from, String avatar) {
        return openUserProfile(context, userid, from, avatar);
    }

    /**
     * Apart from the full openUserProfile, this is the only method that forwards caller flags.
     */
    public static boolean openUserInfo(Context context, String userid, String from, String avatar, int requestCode, int flags) {
        return openUserProfile(context, userid, from, avatar, requestCode, flags);
    }

    public static boolean openUserInfoWithExtra(Context context, String userid, String from, String avatar) {
        return openUserProfile(context, userid, from, avatar);
    }

    public static boolean openUserInfoWithSource(Context context, String userid, String from, String avatar, int requestCode) {
        return openUserProfile(context, userid, from, avatar, requestCode);
    }

    public static boolean openUserPage(Context context, String userid) {
        return openUserProfile(context, userid);
    }

    public static boolean openUserPage(Context context, String userid, String from, String avatar) {
        return openUserProfile(context, userid, from, avatar);
    }

    public static boolean openUserDetail(Context context, String userid) {
        return openUserProfile(context, userid);
    }

    public static boolean openSelfInfo(Context context, String userid) {
        return openUserProfile(context, userid);
    }

    public static boolean navigate(Context context, String userid) {
        return openUserProfile(context, userid);
    }

    public static boolean navigateToUserProfile(Context context, String userid) {
        return openUserProfile(context, userid);
    }

    /**
     * The second argument is used directly as the user id; no URL parsing happens here.
     */
    public static boolean handleUrl(Context context, String userid) {
        return openUserProfile(context, userid);
    }

    /**
     * 守护弹窗里点头像：打开详情页，返回 true 时弹窗关闭
     */
    public static boolean handleGuardAction(Context context, String userid) {
        // Returns openUserProfile's result, which is false when the id is empty or the page is
        // finishing.
        return openUserProfile(context, userid);
    }

    public static boolean startUserInfo(Context context, String userid, String from) {
        return openUserProfile(context, userid, from);
    }

    public static boolean startUserInfo(Context context, String userid, String from, String avatar) {
        return openUserProfile(context, userid, from, avatar);
    }

    public static boolean startUserInfo(Context context, String userid, String from, String avatar, int requestCode) {
        return openUserProfile(context, userid, from, avatar, requestCode);
    }

    /**
     * 资料链接（obdario://userinfo，NavigationHelper.handleUri）打开该用户的资料页，如 openUserInfo 所开；
     * 调用方把所点行显示的头像作为 comefrom 传入
     *
     * @param from     来源标记（如 "xms_8000"）
     * @param comefrom 所点行的头像
     */
    public static boolean startChat(Context context, String userid, String from, String comefrom) {
        // comefrom is put into the avatar extra through the four-argument overload, not under
        // EXTRA_COMEFROM, and the activity started is the profile page.
        return openUserProfile(context, userid, from, comefrom);
    }
}
