/*
 * Turns app events into Android broadcast intents, so senders and receivers share only an action
 * string and a set of extra keys. Most methods build an intent from a BroadcastActions constant
 * and send it system-wide through the static ApplicationBase.instance context. The WithFlag
 * variants instead go through sendIntentWithScope, which picks LocalBroadcastManager or the system
 * depending on the flag. Several methods are thin aliases that forward to another sender with the
 * same arguments. No state is kept here, except that sendPromptBroadcast also clears a popup flag
 * in NearListConfigManager. Any method that reads ApplicationBase.instance needs that static set
 * first, or it throws a NullPointerException.
 */
package com.obdario.broadcast2;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.gift.NearListConfigManager;
import com.dorrerel.tools.AppLogs;

/**
 * 广播发送工具类
 */
public class BroadcastSender {
    /**
     * Sends through the caller's context rather than ApplicationBase.instance, so it can be used
     * before the application-wide instance is set.
     */
    public static void sendContextBroadcast(Context instance) {
        instance.sendBroadcast(new Intent(BroadcastActions.startBackgroundOff));
    }

    /**
     * Counterpart of sendContextBroadcast that announces the on state; receivers tell the two
     * apart only by action.
     */
    public static void sendContextBroadcastAlt(Context other) {
        other.sendBroadcast(new Intent(BroadcastActions.startBackgroundOn));
    }

    public static void sendRawBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.checkUploadLocation));
    }

    /**
     * Unlike sendErrorBroadcastWithIndex, this always adds logoutType 1 and fixes index and error
     * number at 0, with no preference check. A receiver of closeMainTab therefore always sees a
     * logout request from this path.
     */
    public static void sendErrorLogout(String msg) {
        Intent intent = new Intent(BroadcastActions.closeMainTab);
        intent.putExtra("erronContact", msg);
        intent.putExtra("erronIndex", 0);
        intent.putExtra("KEY_ERROR_NO", 0);
        intent.putExtra("logoutType", 1);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendCheckBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.loginWeb));
    }

    public static void sendRefreshBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.loginWebSuccess));
    }

    /**
     * Carries only taskId under sendBlogSuccess, with no blogEntity or o_index, so receivers of
     * that action must handle those two extras being absent.
     */
    public static void sendTaskIdBroadcast(String taskId) {
        Intent intent = new Intent(BroadcastActions.sendBlogSuccess);
        intent.putExtra("taskId", taskId);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendContactBroadcast(String number) {
        Intent intent = new Intent(BroadcastActions.userPopTips);
        intent.putExtra("contact", number);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendNoticeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.refreshNewChatList));
    }

    public static void sendSecondNoticeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.openAlbumOnChatRoomChat));
    }

    public static void sendThirdNoticeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.openAlbumOnMyInfo));
    }

    public static void sendFourthNoticeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.openAlbumOnNewChat));
    }

    public static void sendFifthNoticeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.openCameraOnChatRoomChat));
    }

    public static void sendSixthNoticeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.openCameraOnNewChat));
    }

    public static void sendSeventhNoticeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.openPrivateImageOnNewChat));
    }

    /**
     * Uses callServiceNoFince with event_tag 8; sendNewApkBroadcast sends the same action and tag
     * but adds isNewApk, so a receiver reading isNewApk with a default gets that default from this
     * path.
     */
    public static void sendEventTagEightBroadcast() {
        Intent intent = new Intent(BroadcastActions.callServiceNoFince);
        intent.putExtra("event_tag", 8);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Sends the same loginSipFailed intent as sendSignalBroadcastAlt; sendSignalBroadcastWithFlag
     * is the variant that can stay in-process.
     */
    public static void sendSignalBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.loginSipFailed));
    }

    public static void sendSignalBroadcastAlt() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.loginSipFailed));
    }

    public static void sendEighthNoticeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.authPhoto));
    }

    public static void sendStateBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.userRemoteInit));
    }

    /**
     * userReg and userRegSecond both carry the number under the key "number"; only the action
     * differs.
     */
    public static void sendNumberBroadcast(String number) {
        Intent intent = new Intent(BroadcastActions.userReg);
        intent.putExtra("number", number);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendNumberBroadcastAlt(String number) {
        Intent intent = new Intent(BroadcastActions.userRegSecond);
        intent.putExtra("number", number);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * For example, isNewApk=true yields action callServiceNoFince with extras event_tag=8 and
     * isNewApk=true.
     */
    public static void sendNewApkBroadcast(boolean isNewApk) {
        Intent intent = new Intent(BroadcastActions.callServiceNoFince);
        intent.putExtra("event_tag", 8);
        intent.putExtra("isNewApk", isNewApk);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * sendBlog, sendBlogFail and sendBlogSuccess share a lifecycle, but the first two key the id
     * as "blogid" while sendFansFocusBlogBroadcast uses "blog_id".
     */
    public static void sendBlogIdBroadcast(String blogId) {
        Intent intent = new Intent(BroadcastActions.sendBlog);
        intent.putExtra("blogid", blogId);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendBlogIdBroadcastAlt(String blogId) {
        Intent intent = new Intent(BroadcastActions.sendBlogFail);
        intent.putExtra("blogid", blogId);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendBytesNoticeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.startLive));
    }

    /**
     * Delivered only to receivers registered with LocalBroadcastManager inside this process;
     * receivers registered through Context.registerReceiver never see it.
     */
    public static void sendLocalBroadcast() {
        LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(new Intent(BroadcastActions.localBroadcastAction));
    }

    /**
     * setPackage limits delivery to receivers in this app's own package, which keeps the token
     * extras from reaching other apps. The uid and name arguments are stored under "openid" and
     * "unionid", which is the key set receivers must read.
     */
    public static void sendTokenBroadcast(String token, String uid, String name) {
        Intent intent = new Intent(BroadcastActions.loginWx);
        intent.putExtra("token", token);
        intent.putExtra("openid", uid);
        intent.putExtra("unionid", name);
        intent.setPackage(ApplicationBase.instance.getPackageName());
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Same extras as sendIncomingCallBroadcast; isForeground is passed to sendIntentWithScope as
     * its isLocal flag, so true keeps the call notice in-process.
     */
    public static void sendIncomingCallBroadcastWithFlag(boolean isForeground, String callerID, String userNumber, String incomingCallId, String callType) {
        // Log line under the "pjsua" tag, written before the intent is built.
        AppLogs.printLog("pjsua", "PJ\u56de\u8c03inComingCall()");
        Intent intent = new Intent(BroadcastActions.callComing);
        intent.putExtra("callerID", callerID);
        intent.putExtra("userNumber", userNumber);
        intent.putExtra("incomingCallId", incomingCallId);
        intent.putExtra("callType", callType);
        sendIntentWithScope(isForeground, intent);
    }

    /**
     * bytes is an int extra, so receivers must read it with getIntExtra; a getLongExtra read would
     * fall back to its default.
     */
    public static void sendBytesBroadcastWithFlag(boolean isForeground, int bytes) {
        Intent intent = new Intent(BroadcastActions.receiveBytesViaWwan);
        intent.putExtra("bytes", bytes);
        sendIntentWithScope(isForeground, intent);
    }

    /**
     * Shorthand for index 0 and error number 0; the logoutType rule of sendErrorBroadcastWithIndex
     * still applies to msg.
     */
    public static void sendErrorBroadcast(String msg) {
        sendErrorBroadcastWithIndex(msg, 0, 0);
    }

    public static void sendSignalBroadcastWithFlag(boolean isForeground) {
        sendIntentWithScope(isForeground, new Intent(BroadcastActions.loginSipFailed));
    }

    public static void sendIncomingCallBroadcast(String callerID, String userNumber, String incomingCallId, String callType) {
        AppLogs.printLog("pjsua", "PJ\u56de\u8c03inComingCall()");
        Intent intent = new Intent(BroadcastActions.callComing);
        intent.putExtra("callerID", callerID);
        intent.putExtra("userNumber", userNumber);
        intent.putExtra("incomingCallId", incomingCallId);
        intent.putExtra("callType", callType);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * callState goes out as an int under "callState"; the meaning of each value is set by the
     * receivers, not here.
     */
    public static void sendCallStateBroadcast(int callState) {
        Intent intent = new Intent(BroadcastActions.callStateAction);
        intent.putExtra("callState", callState);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendCallStateBroadcastWithFlag(boolean isForeground, int callState) {
        Intent intent = new Intent(BroadcastActions.callStateAction);
        intent.putExtra("callState", callState);
        sendIntentWithScope(isForeground, intent);
    }

    public static void sendBytesBroadcast(int bytes) {
        Intent intent = new Intent(BroadcastActions.receiveBytesViaWwan);
        intent.putExtra("bytes", bytes);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * The broadcast is sent before the pending-popup flag is cleared, so a receiver running later
     * sees the flag already reset to false.
     */
    public static void sendPromptBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.getNewCommend));
        NearListConfigManager.getInstance().setPopupPending(false);
    }

    /**
     * A null userInfo sends nothing at all, so receivers get no refresh rather than an intent with
     * empty fields.
     */
    public static void sendUserInfoBroadcast(Context context, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(BroadcastActions.userInfoRefresh);
        intent.putExtra("userid", userInfo.getUserid());
        intent.putExtra("avatar", userInfo.getAvatar());
        intent.putExtra("nickname", userInfo.getNickname());
        intent.putExtra("distance", userInfo.getDistance());
        intent.putExtra("signtext", userInfo.getSigntext());
        // Uses the given context, not ApplicationBase.instance, so this path works with any live
        // context the caller holds.
        context.sendBroadcast(intent);
    }

    /**
     * index and errorNo pass through unchanged under erronIndex and KEY_ERROR_NO.
     */
    public static void sendErrorBroadcastWithIndex(String msg, int index, int errorNo) {
        Intent intent = new Intent(BroadcastActions.closeMainTab);
        intent.putExtra("erronContact", msg);
        intent.putExtra("erronIndex", index);
        intent.putExtra("KEY_ERROR_NO", errorNo);
        // logoutType is added only when msg is non-empty and the stored last-other-login type is
        // exactly 0. The preference default is -1, so a missing key never adds it. Example: msg
        // "x" with the stored value 0 adds logoutType=1; msg "x" with no stored value reads -1 and
        // omits the extra; an empty msg omits it whatever is stored.
        if (StringUtils2.isNotEmpty(msg) && PreferenceStore.getInstance().getIntValue("login_KEY_LAST_OTHER_LOGIN_TYPE", -1) == 0) {
            intent.putExtra("logoutType", 1);
        }
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Like sendErrorBroadcastWithIndex but adds errToUrl and never sets logoutType, whatever the
     * preference holds.
     */
    public static void sendErrorBroadcastWithUrl(String msg, int index, int errorNo, String url) {
        Intent intent = new Intent(BroadcastActions.closeMainTab);
        intent.putExtra("erronContact", msg);
        intent.putExtra("erronIndex", index);
        intent.putExtra("errToUrl", url);
        intent.putExtra("KEY_ERROR_NO", errorNo);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendEnabledBroadcast(boolean isEnabled) {
        Intent intent = new Intent(BroadcastActions.callingVoice);
        intent.putExtra("enabled", isEnabled);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Package-restricted like the login token broadcast, so the message body, from, to and time
     * stay inside this app.
     */
    public static void sendSipMessageBroadcast(String body, String from, String to, String time) {
        Intent intent = new Intent(BroadcastActions.sipMessage);
        intent.putExtra("sipMessage", body);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("time", time);
        intent.setPackage(ApplicationBase.instance.getPackageName());
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * setPackage is kept on the local path too; LocalBroadcastManager delivers in-process either
     * way, so only the system path depends on it.
     */
    public static void sendSipMessageBroadcastWithFlag(boolean isForeground, String body, String from, String to, String time) {
        Intent intent = new Intent(BroadcastActions.sipMessage);
        intent.putExtra("sipMessage", body);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("time", time);
        intent.setPackage(ApplicationBase.instance.getPackageName());
        sendIntentWithScope(isForeground, intent);
    }

    /**
     * state, code and reason are stored under "status", "scode" and "resbody"; receivers must use
     * those keys, not the parameter names.
     */
    public static void sendCallResponseBroadcast(String callId, String to, String body, int state, int code, String reason) {
        Intent intent = new Intent(BroadcastActions.sendSipMessageState);
        intent.putExtra("call_id", callId);
        intent.putExtra("to", to);
        intent.putExtra("body", body);
        intent.putExtra("status", state);
        intent.putExtra("scode", code);
        intent.putExtra("resbody", reason);
        intent.setPackage(ApplicationBase.instance.getPackageName());
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendCallResponseBroadcastWithFlag(boolean isForeground, String callId, String to, String body, int state, int code, String reason) {
        Intent intent = new Intent(BroadcastActions.sendSipMessageState);
        intent.putExtra("call_id", callId);
        intent.putExtra("to", to);
        intent.putExtra("body", body);
        intent.putExtra("status", state);
        intent.putExtra("scode", code);
        intent.putExtra("resbody", reason);
        intent.setPackage(ApplicationBase.instance.getPackageName());
        sendIntentWithScope(isForeground, intent);
    }

    public static void sendNetStateBroadcast(int state) {
        Intent intent = new Intent(BroadcastActions.callNetState);
        intent.putExtra("netState", state);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendNetStateBroadcastWithFlag(boolean isForeground, int state) {
        Intent intent = new Intent(BroadcastActions.callNetState);
        intent.putExtra("netState", state);
        sendIntentWithScope(isForeground, intent);
    }

    public static void sendEnabledBroadcastWithFlag(boolean isForeground, boolean isEnabled) {
        Intent intent = new Intent(BroadcastActions.callingVoice);
        intent.putExtra("enabled", isEnabled);
        sendIntentWithScope(isForeground, intent);
    }

    public static void sendWakeBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.callTimeout));
    }

    public static void sendWakeBroadcastWithFlag(boolean isForeground) {
        sendIntentWithScope(isForeground, new Intent(BroadcastActions.callTimeout));
    }

    /**
     * isContact is a boxed Boolean; putExtra unboxes it to pick the boolean overload, so a null
     * argument throws NullPointerException before anything is sent.
     */
    public static void sendContactFlagBroadcast(Boolean isContact) {
        Intent intent = new Intent(BroadcastActions.userOpenMusic);
        intent.putExtra("contact", isContact);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Builds and sends in one chained expression; the extras are identical to
     * sendMessageBroadcast.
     */
    public static void sendChatMessageBroadcast(ChatMessage chatMessage) {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.addMessage).putExtra("chat_message", chatMessage));
    }

    /**
     * Sends an intent the caller built itself, system-wide, and adds no package restriction.
     */
    public static void sendIntent(Intent intent) {
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Sent as an ordered broadcast with no receiver permission, so receivers run one at a time in
     * priority order and any of them can abort delivery to the rest. The contact argument is
     * stored under "gift_image_url" and count under "gift_number".
     */
    public static void sendGiftOrderedBroadcast(String contact, String count, int callType) {
        Intent intent = new Intent(BroadcastActions.showGiftAnimation);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("gift_image_url", contact).putExtra("gift_number", count).putExtra("type", callType);
        ApplicationBase.instance.sendOrderedBroadcast(intent, null);
    }

    /**
     * giftId is stored under "gift_image_url" and iconFile under "gift_id"; receivers must read
     * these keys, since they do not match the parameter names.
     */
    public static void sendGiftOrderedBroadcastWithIds(String giftId, String iconFile, String count, String userId, int callType) {
        Intent intent = new Intent(BroadcastActions.showGiftAnimation);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("gift_image_url", giftId)
                .putExtra("gift_number", count)
                .putExtra("type", callType)
                .putExtra("gift_id", iconFile)
                .putExtra("user_id", userId);
        ApplicationBase.instance.sendOrderedBroadcast(intent, null);
    }

    /**
     * Forwards to sendGiftOrderedBroadcast with count as the image URL and num as the number;
     * isForeground is not used, so delivery is always the system ordered broadcast.
     */
    public static void sendGiftBroadcastWithFlag(String count, String num, int callType, boolean isForeground) {
        sendGiftOrderedBroadcast(count, num, callType);
    }

    /**
     * Sends the same three extras as sendBlogPublished under the same action, in a different put
     * order.
     */
    public static void sendBlogEntityBroadcast(BlogEntity blogEntity, String taskId, int position) {
        Intent intent = new Intent(BroadcastActions.sendBlogSuccess);
        intent.putExtra("blogEntity", blogEntity);
        intent.putExtra("taskId", taskId);
        intent.putExtra("o_index", position);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * position goes under "event_tag", the same key other senders use for fixed tags such as 8 or
     * 1.
     */
    public static void sendPicPathBroadcast(String picPath, int position) {
        Intent intent = new Intent(BroadcastActions.dynamicPicChoose);
        intent.putExtra("pic_path", picPath);
        intent.putExtra("event_tag", position);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * event_tag is always 1 here, and the album info travels under the key "bumInfo".
     */
    public static void sendAlbumInfoBroadcast(DragUserAlbumInfo albumInfo) {
        Intent intent = new Intent(BroadcastActions.viewPhotoUploaded);
        intent.putExtra("bumInfo", albumInfo);
        intent.putExtra("event_tag", 1);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * imageUrl is stored under "userid" and level under "friendly".
     */
    public static void sendFriendlyBroadcast(String imageUrl, String level) {
        Intent intent = new Intent(BroadcastActions.viewEndCallAddFriendly);
        intent.putExtra("userid", imageUrl);
        intent.putExtra("friendly", level);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendMatchedGirlBroadcast(MatchedGirl matchedGirl) {
        Intent intent = new Intent(BroadcastActions.viewMatchGirl);
        intent.putExtra("matchedGirl", matchedGirl);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * position goes under "event_tag" and flag under "fans_focus_blog"; receivers dispatch on
     * these two ints.
     */
    public static void sendFansFocusBlogBroadcast(int position, int flag, String blogId) {
        Intent intent = new Intent(BroadcastActions.fansAndFocusOperate);
        intent.putExtra("event_tag", position);
        intent.putExtra("fans_focus_blog", flag);
        intent.putExtra("blog_id", blogId);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * result is stored under "index" and position under "reslut"; receivers must use these keys as
     * they stand.
     */
    public static void sendResultBroadcast(int result, int position) {
        Intent intent = new Intent(BroadcastActions.showShareResultNotice);
        intent.putExtra("index", result);
        intent.putExtra("reslut", position);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Every WithFlag sender routes through here. true keeps the intent inside this process through
     * LocalBroadcastManager, false sends it system-wide, so a receiver registered only one way
     * will miss intents sent the other way.
     */
    public static void sendIntentWithScope(boolean isLocal, Intent intent) {
        if (isLocal) {
            LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(intent);
        } else {
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    public static void sendNone() {}

    /** 设置项 new 标记变化，刷新各处小红点 */
    public static void notifyFlagChanged() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.settingNotice));
    }

    /** 商城、支付等 new 标记变化 */
    public static void notifyNewFlagChanged() {
        // Reuses the settingNotice action, so receivers cannot tell this change apart from
        // notifyFlagChanged.
        notifyFlagChanged();
    }

    /** 任务红点变化 */
    public static void notifyTaskChanged() {
        // Does not send anything itself; the same showTaskPoint broadcast is also sent by
        // notifyRedPointChanged.
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.showTaskPoint));
    }

    /** 任务红点已看过 */
    public static void notifyRedPointChanged() {
        // Shares showTaskPoint with notifyTaskChanged; receivers re-read the task state rather
        // than rely on extras.
        notifyTaskChanged();
    }

    /** 微信回调结束（非提现） */
    public static void notifyWxCallback() {
        // Carries no extras, so a receiver reading type or result gets its own default, unlike the
        // intents from sendResult.
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.wxCallback));
    }

    /**
     * 微信授权/分享结果
     *
     * @param type   1 授权
     * @param result 0 失败或取消，1 成功
     */
    public static void sendResult(int type, int result) {
        // Same wxCallback action as notifyWxCallback, but with type and result set, for example
        // type 1 and result 1 for a successful authorization.
        Intent intent = new Intent(BroadcastActions.wxCallback);
        intent.putExtra("type", type);
        intent.putExtra("result", result);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public static void sendWxLoginInfo(String accessToken, String openId, String unionId) {
        // Forwards the three values in order, so openId ends up under "openid" and unionId under
        // "unionid".
        sendTokenBroadcast(accessToken, openId, unionId);
    }

    public static void sendLoginBroadcast() {
        // Sends loginWebSuccess, the same broadcast as sendRefreshBroadcast.
        sendRefreshBroadcast();
    }

    /** 检测到新版本，打开升级页 */
    public static void startUpgrade() {
        // Sends callServiceNoFince with event_tag 8 and no isNewApk extra, the same intent as
        // sendUpgradeBroadcast.
        sendEventTagEightBroadcast();
    }

    public static void sendUpgradeBroadcast() {
        sendEventTagEightBroadcast();
    }

    /** 头像认证状态变化 */
    public static void sendVerifyRefresh() {
        // Uses userInfoUpdate, a different action from the userInfoRefresh sent by
        // sendUserInfoBroadcast.
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.userInfoUpdate));
    }

    public static void sendUserInfoChanged(Context context, UserInfo userInfo) {
        // Inherits the null check, so a null userInfo sends nothing.
        sendUserInfoBroadcast(context, userInfo);
    }

    /** 网络恢复，isWifi 为 true 时是 wifi */
    public static void sendNetworkType(Boolean isWifi) {
        // A null isWifi is treated as false, so the extra is always a plain boolean; for example
        // null or false both give isWifi=false.
        Intent intent = new Intent(BroadcastActions.netChange);
        intent.putExtra("isWifi", isWifi != null && isWifi);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /** 刷新聊天信息 */
    public static void sendMessageBroadcast(ChatMessage message) {
        // Extras match sendChatMessageBroadcast, so either sender reaches the same addMessage
        // receivers.
        Intent intent = new Intent(BroadcastActions.addMessage);
        intent.putExtra("chat_message", message);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /** 视频聊天中送出的礼物消息 */
    public static void sendGiftMessage(ChatMessage message) {
        // Gift messages take the ordinary addMessage path and are not marked in any way the
        // receiver could tell apart.
        sendMessageBroadcast(message);
    }

    /**
     * 动态发送成功
     *
     * @param blog    服务端返回的动态，替换列表中的本地占位
     * @param taskId  本地占位的 id
     * @param oIndex  1 时直接移除占位
     */
    public static void sendBlogPublished(BlogEntity blog, String taskId, int oIndex) {
        // Extras match sendBlogEntityBroadcast, so receivers handle both senders the same way.
        Intent intent = new Intent(BroadcastActions.sendBlogSuccess);
        intent.putExtra("taskId", taskId);
        intent.putExtra("o_index", oIndex);
        intent.putExtra("blogEntity", blog);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /** 动态发送失败，blogId 为本地占位的 id */
    public static void sendBlogFailed(String blogId) {
        // Identical to sendBlogIdBroadcastAlt: sendBlogFail with the id under "blogid".
        Intent intent = new Intent(BroadcastActions.sendBlogFail);
        intent.putExtra("blogid", blogId);
        ApplicationBase.instance.sendBroadcast(intent);
    }
}
