package com.obdario.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.ActivityStateUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.asynctask.PatCheckTask;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.entity.PatCheckTeaBean;
import com.obdario.chat.message.OfficialServiceHelper;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.entity.LiveNotifyInfo;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.task.ActionTask;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.ranking.activity.LoveHomeActivity;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.user.model.UserInfo;
import java.net.URLDecoder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用跳转方法
 */
public class NavigationHelper {

    /**
     * 首次语音速配时先展示公告，确认后再开始速配
     */
    private static void checkFirstTalkMatch(final Context context) {
        String announce = PrefsStore.getString("first_match", "");
        String shown = PrefsStore.getString("first_match_show", "");
        // The announcement is shown once, while text exists and the "shown" flag is not yet "1".
        // The flag is saved only on confirm, so cancelling shows it again next time.
        if (!TextUtils.isEmpty(announce) && !"1".equals(shown)) {
            AnnounceDialog dialog = new AnnounceDialog(context);
            dialog.setListener(new AnnounceDialog.Listener() {
                @Override
                public void onConfirm() {
                    NavigationHelper.startTalkSearching(context);
                    // The flag is written after matching starts. Matching therefore begins even if
                    // the write is slow.
                    PrefsStore.putString("first_match_show", "1");
                }

                @Override
                public void cancel() {}
            });
            dialog.showAnnounce(announce, 0);
        } else {
            startTalkSearching(context);
        }
    }

    private static void handleTagError(Context context, ApiError error) {
        if (error != null) {
            // The error may carry a tag bean, which is routed like a normal response. Any other
            // error only shows its message, and a null error is ignored.
            if (error.getData() instanceof CommonTagBean) {
                handleTagBean((CommonTagBean) error.getData(), context);
            } else {
                ToastUtil.showToast(error.getMessage());
            }
        }
    }

    private static void submitAction(String actionType, String targetId, String content, String extra, String source) {
        new ActionTask(new AsyncTaskCallback<ActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(ActionBean bean) {
                // On success only an event is posted, with a null value. Listeners are expected to
                // refresh from it.
                EventBusManager.getInstance()
                        .sendEvent(new KeyedValue<>("EVENT_CODE_0144", null));
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null) {
                    // Code 619 shows the limit dialog on the current foreground activity. The weak
                    // reference and its target are both checked, and if either is gone nothing is
                    // shown.
                    if (error.getCode() == 619) {
                        if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null
                                && ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() != null) {
                            CommonUtils.showLimitDialog((Context) ActivityLifecycleManager.getInstance().getCurrentActivityRef().get());
                        }
                    } else if (StringUtil.isNotEmpty(error.getMessage())) {
                        ToastUtil.showMessage(error.getMessage());
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {}
        }, actionType, targetId, content, extra, source).executeTask(new String[0]);
    }

    /**
     * 切换速配类型，正在进行另一种速配时先确认
     *
     * @param type 0 语音速配，1 视频速配
     */
    private static void switchMatch(final Context context, final int type) {
        if (context instanceof Activity) {
            // A confirmation is needed only when the other kind of matching is already running.
            // Video is running while type 0 is asked for, or voice is running while type 1 is
            // asked for. A context that is not an Activity does nothing at all.
            if (BoyVideoTalkSearchingActivity.isSearching && type == 0 || BoySearchingActivity.isSearching && type == 1) {
                CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(context);
                customObdarioDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
                // Only types 0 and 1 can reach this point, so the empty-string branch is never
                // shown.
                customObdarioDialog.setMessageText(type == 0
                        ? "\u786e\u5b9a\u505c\u6b62\u89c6\u9891\u901f\u914d\uff0c\u5e76\u8fdb\u5165\u8bed\u97f3\u901f\u914d\u5417\uff1f"
                        : type == 1
                        ? "\u786e\u5b9a\u505c\u6b62\u8bed\u97f3\u901f\u914d\uff0c\u5e76\u8fdb\u5165\u89c6\u9891\u901f\u914d\u5417\uff1f"
                        : "");
                customObdarioDialog.setCancelable(true);
                customObdarioDialog.setButtonTexts("\u786e\u5b9a", "\u53d6\u6d88", null);
                customObdarioDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs clickedDialog, Object Data1,
                            Object Data2) {
                        if (DialogEnum.DialogPick.ok.equals(result)) {
                            NavigationHelper.startMatch(context, type);
                        }
                    }
                });
                customObdarioDialog.show();
            } else {
                startMatch(context, type);
            }
        }
    }

    public static String getUrlParam(String url, String param) {
        if (StringUtils2.isNotEmptyValue(url) && url.contains("?")) {
            String value = "";
            try {
                int start = url.indexOf("?");
                url = url.substring(start + 1, url.length());

                String[] pairs = url.split("&");
                for (String pair : pairs) {
                    if (pair.startsWith(param + "=")) {
                        // Only the first pair that starts with "param=" is used. The replace also
                        // removes any later occurrence of "param=" inside the value, so "a=1&b=x
                        // b=2" asked for "b" yields "x " plus "2" joined without the key.
                        value = pair.replace(param + "=", "");
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure while splitting returns the value found so far, which is "" unless a
                // match was already taken.
                return value;
            }

            try {
                // The value is decoded as UTF-8, so "%E4%BD%A0" turns into one character and "+"
                // turns into a space. If decoding fails, the raw substring is kept.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
            }
            return value;
        }
        // A null or empty url, or one without "?", yields "" and never null.
        return "";

    }

    private static void sendChatMessage(Context context, String userId) {
        if (StringUtils2.isNotEmptyValue(userId) && OfficialServiceHelper.canJumpByType(userId)) {
            // Only ids that OfficialServiceHelper allows open the profile. A ChatActivity context
            // adds a source tag, and any other context passes "".
            UserProfileNavigator.open(context, userId, (context instanceof ChatActivity) ? "xms_8000" : "");
        }
    }

    /**
     * 直播通知
     */
    public LiveNotifyInfo parseLiveNotifyInfo(String tagObject) {
        if (StringUtils2.isEmptyValue(tagObject)) {
            return null;
        }
        JSONObject tags = JsonUtils.parseJsonObject(tagObject, false);
        LiveNotifyInfo liveNotifyInfo = null;
        // Only errno 0 produces an info object. A missing errno, a non-zero errno, or malformed
        // JSON returns null.
        if (tags != null && tags.has("errno")) {
            try {
                int errno = tags.getInt("errno");
                if (errno == 0) {
                    LiveNotifyInfo info = new LiveNotifyInfo();
                    if (tags.has("content")) {
                        info.setContent(tags.getString("content"));
                    }
                    if (tags.has("data")) {
                        // If "data" is present but not an object, the JSONException leaves the
                        // result null, even when content was already read.
                        JSONObject jo = tags.getJSONObject("data");
                        if (jo.has("userid")) {
                            info.setUserid(jo.getString("userid"));
                        }
                        if (jo.has("roomid")) {
                            info.setRid(jo.getString("roomid"));
                        }
                    }
                    liveNotifyInfo = info;
                }
            } catch (JSONException e) {

            }
        }
        return liveNotifyInfo;
    }

    /**
     * 首次视频速配时先展示公告，确认后再开始速配
     */
    private static void checkFirstVideoMatch(final Context context) {
        String announce = PrefsStore.getString("first_video_match", "");
        String shown = PrefsStore.getString("first_video_match_show", "");
        if (!TextUtils.isEmpty(announce) && !"1".equals(shown)) {
            AnnounceDialog dialog = new AnnounceDialog(context);
            dialog.setListener(new AnnounceDialog.Listener() {
                @Override
                public void onConfirm() {
                    NavigationHelper.startVideoTalkSearching(context);
                    // This mirrors the voice case, with the flag written only on confirm.
                    PrefsStore.putString("first_video_match_show", "1");
                }

                @Override
                public void cancel() {}
            });
            dialog.showAnnounce(announce, 1);
        } else {
            startVideoTalkSearching(context);
        }
    }

    public static void patUser(Context context, String patId, String userId, String roomId) {
        patUser(context, patId, userId, roomId, "");
    }

    public static void patUser(Context context, String patId, String userId, String roomId, String extra) {
        patUser(context, patId, userId, roomId, extra, null);
    }

    public static void patUser(Context context, String patId, String userId, String roomId, String extra, View anchorView) {
        patUser(context, patId, userId, roomId, extra, anchorView, false);
    }

    /**
     * 拍一拍
     */
    public static void patUser(final Context context, final String patId, final String userId, final String roomId,
            final String extra, final View anchorView, final boolean extraFlag) {
        // The anchor position is read now, before the async check runs. The tip is later placed at
        // this spot even if the view has moved since.
        final int[] location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }
        // 聊天室内只处理当前所在的房间
        if (StringUtil.isNotEmpty(roomId)) {
            ChatRoomChatActivity chatRoom = ChatRoomChatActivity.instance;
            if (chatRoom == null || !roomId.equals(chatRoom.roomId)) {
                return;
            }
        }
        new PatCheckTask(new AsyncTaskCallback<PatCheckTeaBean>() {
            @Override
            public void doAfterAscTaskSuccess(PatCheckTeaBean bean) {
                // The callback can arrive after the screen has closed, so an invalid context drops
                // the result before anything is sent.
                if (ActivityStateUtil.isInvalid(context)) {
                    return;
                }
                if (bean != null && bean.getRealData() != null) {
                    // A room pat goes through PatManager with the room id, and a private pat goes
                    // through ChatModuleManager. The returned message is passed on to the tip.
                    String message = StringUtil.isNotEmpty(roomId)
                            ? PatManager.getInstance().sendRoomPatMessage(userId, patId, bean.getRealData(), extra, roomId)
                            : ChatModuleManager.getInstance().sendPatMessage(userId, patId, bean.getRealData(), extra);
                    if (anchorView != null) {
                        // The message has already been sent at this point. The checks below only
                        // decide whether the on-screen tip appears.
                        if (ActivityStateUtil.isInvalid(context)) {
                            return;
                        }
                        if (!anchorView.isShown()) {
                            return;
                        }
                        // Friend info is looked up only for private pats. In a room, null is
                        // passed and the tip is built from the user id.
                        UserInfo userInfo = StringUtil.isEmpty(roomId) ? new FriendDataManager().getUserInfo(userId) : null;
                        String tip = PatManager.getInstance().getPatTip(bean.getRealData(), userInfo, userId);
                        if (StringUtil.isEmpty(tip)) {
                            return;
                        }
                        PatManager.getInstance().showPatTip(anchorView, tip, extraFlag, message, location);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null && StringUtil.isNotEmpty(error.getMessage())) {
                    ToastUtil.showMessage(error.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {}
        }, patId, roomId, StringUtil.isNotEmpty(roomId) ? "" : userId).executeTask(new Void[0]);
    }

    /**
     * 去掉以指定key开头的参数
     */
    public static String removeParam(String query, String key) {
        StringBuilder builder = new StringBuilder();
        if (StringUtil.isNotEmpty(query) && StringUtil.isNotEmpty(key)) {
            for (String pair : query.split("&")) {
                // The match is by prefix, not by exact key. With key "id", both "id=3" and "idx=4"
                // are dropped from "id=3&idx=4&a=1", which leaves "a=1".
                if (!pair.startsWith(key)) {
                    // A separator goes in only after the first kept pair, so the result never
                    // starts with "&". An empty query or key gives "".
                    if (StringUtil.isNotEmpty(builder.toString())) {
                        builder.append("&");
                    }
                    builder.append(pair);
                }
            }
        }
        return builder.toString();
    }

    public static void handleTagBean(CommonTagBean bean, Context context) {
        if (context == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        // The order sets priority: a popup wins over a tag url, and a tag url wins over the errno
        // and content handling.
        if (bean.getPopup() != null) {
            new DialogHelper().showPopup(context, 5, "", bean.getPopup());
            return;
        }
        if (StringUtil.isNotEmpty(bean.getTag())) {
            handleUrl(bean.getTag(), context);
            return;
        }
        // Errno 619 shows the limit dialog instead of the content text.
        if (bean.getErrno() == 619) {
            CommonUtils.showLimitDialog(context);
        } else if (StringUtil.isNotEmpty(bean.getContent())) {
            ToastUtil.showToast(bean.getContent());
        }
    }

    public static boolean handleRankingUrl(String url, Context context, RankingUser user) {
        if (StringUtils2.isEmptyValue(url)) {
            return false;
        }
        // Love-home links open LoveHomeActivity with their query values and an optional ranking
        // user. All other urls fall through to the general handler.
        if (url.startsWith("obdario://to_love_home")) {
            String receiverUserId = getQueryParam(url, "receiver_userid");
            String loveUserId = getQueryParam(url, "love_userid");
            String type = getQueryParam(url, "type");
            String title = getQueryParam(url, "title");
            Intent intent = new Intent(context, LoveHomeActivity.class);
            intent.putExtra("receiverUserId", receiverUserId);
            intent.putExtra("loveUserId", loveUserId);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
            if (user != null) {
                intent.putExtra("rankingUser", user);
            }
            context.startActivity(intent);
            return true;
        }
        return handleUrl(url, context);
    }
}
