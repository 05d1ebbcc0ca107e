/*
 * Singleton that holds per-user CP state in PreferenceStore and reacts to CP events. Every stored
 * key ends with the current user id, so state from different accounts stays apart. Proposal,
 * level-up and anniversary dialogs are queued as JSON under separate keys and shown one at a time.
 * Each dismiss calls showPendingDialogs again, so the queues drain in this priority order. Status
 * updates rewrite the matching chat message, clear queues when needed and post eventbus events
 * that other screens listen to.
 */
package com.obdario.cp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.bean.CpDialogBean;
import com.obdario.cp.bean.CpLevelDialogBean;
import com.obdario.cp.bean.CpMessageUpdate;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.cp.bean.result.CpMemorialTipsBean;
import com.obdario.cp.dialog.CpFirstDialog;
import com.obdario.cp.dialog.CpLevelDialog;
import com.obdario.cp.dialog.CpMemorialTipsDialog;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.cp.task.CpInviteSucceedTask;
import com.obdario.user.model.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class CpManager {

    private ExecutorService executor;

    private CpManager() {
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CpManager sInstance;

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CpManager getInstance() {
        if (sInstance == null) {
            synchronized (CpManager.class) {
               if (sInstance == null) {
                   sInstance = new CpManager();
               }
            }
        }
        return sInstance;
    }

    /**
     * 是否未进入过CP
     */
    public boolean isCpNotEntered() {
        // When the key was never written, the default "0" makes a new user count as not having
        // entered CP.
        String enterStat = PreferenceStore.getInstance().getStringValue("common_KEY_CP_ENTER_" + UserSession.getInstance().getUserId(), "0");
        if ("0".equals(enterStat)) {
            return true;
        }
        return false;
    }

    /**
     * 设置进入CP状态
     * @param enterStat 0表示未进入过，为空时按0保存
     */
    public void setCpEnter (String enterStat) {
        // Null or empty input is stored as "0", so isCpNotEntered then returns true.
        if (StringUtils2.isNotEmpty(enterStat)) {
            PreferenceStore.getInstance().putStringAsync("common_KEY_CP_ENTER_" + UserSession.getInstance().getUserId(), enterStat);
        } else {
            PreferenceStore.getInstance().putStringAsync("common_KEY_CP_ENTER_" + UserSession.getInstance().getUserId(), "0");
        }
    }

    /**
     * Loads the given user's profile with the device location and broadcasts that user's avatar
     * frame images. Results that are not a UserInfo are ignored.
     */
    private void refreshFriendAvatarFrame(String userId) {
        // Index 0 and index 1 of the location are passed as two separate string arguments to the
        // sync task.
        Double[] indexLocation = ApplicationBase.getLocation();
        new UserProfileSyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean obj) {
                if (obj instanceof UserInfo) {
                    FriendAvatarFrameBean bean = new FriendAvatarFrameBean();
                    UserInfo userInfo = (UserInfo) obj;
                    bean.setUserId(userInfo.getUserid());
                    bean.setAvatar_frame_image(userInfo.getAvatar_frame_image());
                    bean.setAvatar_frame_image_anim(userInfo.getAvatar_frame_image_anim());
                    // Two events: EVENT_CODE_0070 carries only the user id, and EVENT_CODE_0162
                    // carries the frame bean built above.
                    EventBusManager.getInstance().sendEvent(new KeyedValue("EVENT_CODE_0070", userId));
                    EventBusManager.getInstance().sendEvent(new KeyedValue("EVENT_CODE_0162", bean));
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(userId, String.valueOf(indexLocation[0]), String.valueOf(indexLocation[1]));
    }

    /**
     * Callers get onShow each time a queued dialog is displayed and onDismiss each time one
     * closes, before the next queued dialog is tried.
     */
    public interface CpDialogListener {

        /**
         * 弹框显示
         */
        void onShow();

        /**
         * 弹框消失
         */
        void onDismiss();
    }

    /**
     * 保存求婚弹框数据
     */
    public void saveCpDialogData (CpDialogBean bean) {
        // A null bean is ignored, so the earlier stored proposal data stays.
        if (bean == null) {
            return;
        }
        // Only one proposal dialog is stored per user; saving again replaces the earlier JSON.
        PreferenceStore.getInstance().putStringAsync("common_KEY_CP_DIALOG_DATA_" + UserSession.getInstance().getUserId(), new GsonParser().toJson(bean));
    }

    /**
     * 显示栈中弹框数据
     */
    public boolean showPendingDialogs(Context context, CpDialogListener listener) {
        // Tries the three queues in order: proposal, then level-up, then anniversary tips. It
        // shows at most one dialog per call and returns true when it showed one or moved on to a
        // later entry.
        GsonParser parser = new GsonParser();
        String jsonStr = PreferenceStore.getInstance().getStringValue("common_KEY_CP_DIALOG_DATA_" + UserSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(jsonStr)) {
            // The stored data is cleared before the dialog is built, so a later call does not show
            // the same proposal again.
            PreferenceStore.getInstance().putStringAsync("common_KEY_CP_DIALOG_DATA_" + UserSession.getInstance().getUserId(), "");
            CpDialogBean bean = parser.fromJson(jsonStr, CpDialogBean.class);
            if (bean != null) {
                CpFirstDialog cpFirstDialog = new CpFirstDialog(context);
                cpFirstDialog.setDialogBean(bean);
                cpFirstDialog.bindAndShow();
                cpFirstDialog.setCanceledOnTouchOutside(false);
                cpFirstDialog.setCancelable(false);
                // Dismissing clears the proposal key once more, tells the listener, then calls
                // this method again so the next queued dialog appears.
                cpFirstDialog.setOnDismissListener(dialog -> {
                    PreferenceStore.getInstance().putStringAsync("common_KEY_CP_DIALOG_DATA_" + UserSession.getInstance().getUserId(), "");
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    showPendingDialogs(context, listener);
                });
                if (listener != null) {
                    listener.onShow();
                }
                return true;
            }
        }
        // Level-up dialogs are stored as a JSON list and checked only when no proposal dialog was
        // shown.
        jsonStr = PreferenceStore.getInstance().getStringValue("cp_KEY_CP_LEVEL_DIALOG_" + UserSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(jsonStr)) {
            List<CpLevelDialogBean> beans = parser.fromJson(jsonStr, new TypeToken<List<CpLevelDialogBean>>() {}.getType());
            if (EmptyUtils.isNotEmpty(beans)) {
                // Sorts by level from highest to lowest: stored levels "2", "5", "3" become 5, 3,
                // 2, so level 5 is shown now and [3, 2] is saved back.
                Collections.sort(beans, (levelDialogBean, levelDialogBean1) -> NumberUtils.parseInt(levelDialogBean1.getLevel()) - NumberUtils.parseInt(levelDialogBean.getLevel()));
                CpLevelDialogBean levelDialogBean = beans.remove(0);
                if (levelDialogBean != null) {
                    CpLevelDialog cpFirstDialog = new CpLevelDialog(context);
                    cpFirstDialog.setDialogBean(levelDialogBean);
                    cpFirstDialog.bindData();
                    cpFirstDialog.setOnDismissListener(dialog -> {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        showPendingDialogs(context, listener);
                    });
                    // The shortened list is written back, so each level dialog is shown once.
                    PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_LEVEL_DIALOG_" + UserSession.getInstance().getUserId(), parser.toJson(beans));
                    if (listener != null) {
                        listener.onShow();
                    }
                    return true;
                }
            }
        }
        // Anniversary tips are checked last, and only when neither queue above produced a dialog.
        jsonStr = PreferenceStore.getInstance().getStringValue("cp_KEY_CP_MEMORIAL_TIPS" + UserSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(jsonStr)) {
            List<CpMemorialTipsBean> beans = parser.fromJson(jsonStr, new TypeToken<List<CpMemorialTipsBean>>() {}.getType());
            if (EmptyUtils.isNotEmpty(beans)) {
                CpMemorialTipsBean cpMemorialTipsBean = beans.remove(0);
                if (cpMemorialTipsBean != null) {
                    // send_time is in seconds and is turned into milliseconds: "1000" becomes
                    // 1000000. A value parsed as 0 fails the check below.
                    long sendTime = com.obdario.common.util.StringUtil.parseLongOrZero(cpMemorialTipsBean.getSend_time()) * 1000;
                    // A tip is shown only if it was sent today. Older tips are dropped without
                    // being shown.
                    if (sendTime > 0 && DateUtil.isToDay(DateUtil.longToStringTime(sendTime))) {
                        CpMemorialTipsDialog dialog = new CpMemorialTipsDialog(context);
                        dialog.setData(cpMemorialTipsBean);
                        dialog.show();
                        dialog.setOnDismissListener(dialog1 -> {
                            if (listener != null) {
                                listener.onDismiss();
                            }
                            showPendingDialogs(context, listener);
                        });
                        PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_MEMORIAL_TIPS" + UserSession.getInstance().getUserId(), parser.toJson(beans));
                        if (listener != null) {
                            listener.onShow();
                        }
                        return true;
                    }
                }
                // A tip that was not shown is still removed. The shortened list is saved and the
                // method runs again for the next tip, so the result is true even if that call
                // shows nothing.
                PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_MEMORIAL_TIPS" + UserSession.getInstance().getUserId(), parser.toJson(beans));
                showPendingDialogs(context, listener);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新订婚消息状态
     */
    public void updateCpMessageStatus(String msgId, String status, String cp_id) {
        // Status "1": the proposal was accepted. This sets the music-play flag, resets the
        // CP-entered state to "0" and refreshes the open chat's nearby data.
        if ("1".equals(status)) {
            PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_MUSIC_PLAY" + ApplicationBase.getUserInfo().getUserid(), "1");
            CpManager.getInstance().setCpEnter("0");
            NewChatActivity chatActivity = NewChatBaseActivity.currentChat;
            if (chatActivity != null) {
                chatActivity.requestNearbyData();
            }
            EventBusManager.getInstance().sendEvent(new KeyedValue(CpEventCodes.CP_EVENT_CODE_004));
            EventBusManager.getInstance().sendEvent(new KeyedValue("nearby_EVENT_CODE_028"));
        } else if ("6".equals(status)) {
            NewChatActivity chatActivity = NewChatBaseActivity.currentChat;
            if (chatActivity != null) {
                chatActivity.requestNearbyData();
            }
            PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_MEMORIAL_TIPS" + UserSession.getInstance().getUserId(), "");
            PreferenceStore.getInstance().putStringAsync("common_KEY_CP_DIALOG_DATA_" + UserSession.getInstance().getUserId(), "");
            PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_LEVEL_DIALOG_" + UserSession.getInstance().getUserId(), "");
            PreferenceStore.getInstance().putStringAsync("cp_KEY_INTERACTION_RED" + UserSession.getInstance().getUserId() + cp_id, "");
            PreferenceStore.getInstance().putStringAsync("common_KEY_OPEN_SCREEN_" + UserSession.getInstance().getUserId(), "");
            EventBusManager.getInstance().sendEvent(new KeyedValue("nearby_EVENT_CODE_028"));
        }
        // Sent for every status, before the msgId check, so listeners are told even when no stored
        // message changes.
        EventBusManager.getInstance().sendEvent(new KeyedValue(CpEventCodes.CP_EVENT_CODE_005));
        // Without a message id only the shared state and events above are updated.
        if (StringUtils2.isBlank(msgId)) {
            return;
        }
        String mUserId = UserSession.getInstance().getUserId();
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(mUserId);
        ChatMessage chatMessage = chatMessageDao.getMessageByMsgId(msgId);
        if (chatMessage == null) {
            return;
        }
        // Only messages that MessageTypeUtils marks as CP messages are rewritten. Others are left
        // alone.
        if (!MessageTypeUtils.isCpMessage(chatMessage)) {
            return;
        }
        CpMessage cpMessage = chatMessage.getUserExt().getCp_info();
        cpMessage.setStatus(status);
        // The cp_id is written into the message only when the status is "1". Other statuses keep
        // the stored cp_id.
        if ("1".equals(status)) {
            cpMessage.setCp_id(cp_id);
        }
        chatMessage.getUserExt().setCp_info(cpMessage);
        chatMessageDao.updateMessage(chatMessage);

        // The other party of the chat is whichever side of the message is not the current user.
        String chatUserId;
        if (mUserId.equals(chatMessage.getFromUserid())) {
            chatUserId = chatMessage.getToUserid();
        } else {
            chatUserId = chatMessage.getFromUserid();
        }

        CpMessageUpdate cpMessageUpdate = new CpMessageUpdate();
        cpMessageUpdate.setMsgId(msgId);
        cpMessageUpdate.setStatus(status);
        cpMessageUpdate.setUserId(chatUserId);
        cpMessageUpdate.setCpId(cp_id);
        // Tells the open chat which message changed, with its new status and cp_id.
        EventBusManager.getInstance().sendEvent(new KeyedValue("chat_EVENT_CODE_046", cpMessageUpdate));

        // Only statuses "1" and "6" reload the other user's avatar frame.
        if ("1".equals(status) || "6".equals(status)) {
            if (StringUtils2.isNotEmpty(chatUserId)) {
                refreshFriendAvatarFrame(chatUserId);
            }
        }
    }

    /**
     * 显示等级升级弹框
     */
    public void showNextLevelDialog (Context context, CpDialogListener listener) {
        // Same level-up queue logic as in showPendingDialogs, but each dismiss chains only to the
        // next level dialog, never to proposal or anniversary dialogs. Nothing is done when the
        // list is empty or absent.
        GsonParser parser = new GsonParser();
        String jsonStr = PreferenceStore.getInstance().getStringValue("cp_KEY_CP_LEVEL_DIALOG_" + UserSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(jsonStr)) {
            List<CpLevelDialogBean> beans = parser.fromJson(jsonStr, new TypeToken<List<CpLevelDialogBean>>() {}.getType());
            if (EmptyUtils.isNotEmpty(beans)) {
                // Highest level first: stored levels "4" and "2" show 4, then 2 after the first
                // dialog is dismissed.
                Collections.sort(beans, (levelDialogBean, levelDialogBean1) -> NumberUtils.parseInt(levelDialogBean1.getLevel()) - NumberUtils.parseInt(levelDialogBean.getLevel()));
                CpLevelDialogBean levelDialogBean = beans.remove(0);
                if (levelDialogBean != null) {
                    CpLevelDialog cpLevelDialog = new CpLevelDialog(context);
                    cpLevelDialog.setDialogBean(levelDialogBean);
                    cpLevelDialog.bindData();
                    cpLevelDialog.setOnDismissListener(dialog -> {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        showNextLevelDialog(context, listener);
                    });
                    PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_LEVEL_DIALOG_" + UserSession.getInstance().getUserId(), parser.toJson(beans));
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            }
        }
    }

    /**
     * 求婚弹框
     */
    public void requestCpInvite (String current_user_id, String cp_user_id, String src) {
        // While CpInviteSucceedTask.running is true, more calls return at once, so this method
        // starts only one request at a time. The flag is set before the task starts.
        if (CpInviteSucceedTask.running) {
            return;
        }
        CpInviteSucceedTask.running = true;
        new CpInviteSucceedTask(new AsyncTaskCallback<CpInviteSucceedResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpInviteSucceedResult result) {
                // The result screen opens only if a current activity is still alive; the chat
                // module update and CP_EVENT_CODE_003 happen either way.
                if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                    if (activity != null) {
                        Intent intent = new Intent(activity, CpInviteSucceedActivity.class);
                        intent.putExtra(CpIntentKeys.INVITE_SUCCEED_DATA, result);
                        activity.startActivity(intent);
                    }
                }
                ChatModuleManager.getInstance().onCpInviteSucceed(result);
                EventBusManager.getInstance().sendEvent(new KeyedValue(CpEventCodes.CP_EVENT_CODE_003));
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // Errors with an empty message are shown to no one.
                if (StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.show(error.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, current_user_id, cp_user_id, src).executeTask();
    }

    /**
     * Posts CP_EVENT_CODE_021 once per new highest level for the current partner, using a cached
     * level kept per user and partner pair. Example: cached "3" and level "4" stores "4" and sends
     * the event; a second call with "4" sends nothing.
     */
    public void reportCpLevelUpgrade(String level) {
        String userId = ApplicationBase.getUserInfo().getCp_user_id();
        // Nothing is reported when there is no partner id or when the level is 1 or lower.
        if (StringUtils2.isNotEmpty(userId) && NumberUtils.parseInt(level) > 1) {
            String key = "cp_KEY_CP_LEVEL_UPGRADE_" + UserSession.getInstance().getUserId() + "_" + userId;
            int cacheLevel = NumberUtils.parseInt(PreferenceStore.getInstance().getStringValue(key, ""));
            if (cacheLevel < NumberUtils.parseInt(level)) {
                PreferenceStore.getInstance().putStringAsync(key, level);
                EventBusManager.getInstance().sendEvent(new KeyedValue(CpEventCodes.CP_EVENT_CODE_021, userId));
            }
        }
    }
}
