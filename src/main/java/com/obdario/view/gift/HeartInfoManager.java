/*
 * Decides whether a "heart info" dialog may pop up over the current activity for a new private
 * message, and shows it when a HeartInfoTask result arrives. It is a lazily built singleton, so
 * every caller shares the same daily check state, pending delayed check, suppress flag, last
 * dialog and held recommendation data. Before anything is shown, several gates must pass: the
 * server signal config needs a positive near-list interval, the per-user cooldown kept in
 * PreferenceStore must have run out, and isActivityBlocked must accept the foreground activity.
 * When the config's start flag is "1", queryNearListMessage first calls scheduleCheck, and the
 * near-list flow waits until checkState reaches "2".
 */
package com.obdario.view.gift;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.ContextUtil;
import com.luck.picture.lib.MultiPictureHalfSelectorActivity;
import com.luck.picture.lib.MultiPictureSelectorActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PicturePreviewActivity;
import com.luck.picture.lib.PicturePreviewVideoActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.camera.CameraActivity;
import com.luck.picture.lib.camera.CameraNativeActivity;
import com.obdario.avatarframe.activity.AvatarFrameInfoActivity;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.CameraVideoActivity;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.activity.HalfMessageBottomActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.SearchEmoActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.GuardDialog2Activity;
import com.obdario.common.activity.GuardDialog3Activity;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.activity.MedalGiftActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.activity.SystemRedPacketShowActivityNew;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.PlaySelectVideoActivity;
import com.obdario.common.view.SingleCameraPreviewActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.global.AppFlags;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.AuthAliveDetectorActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.model.entity.RecommendList;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.model.MarriageConditionsPopupData;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.e0.display.DateUtil2;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.BindMobileActivityNew;
import com.obdario.view.activity.HeartInfoDialog;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.asynctask.HeartInfoTask;
import com.obdario.view.activity.PermissionsActivity;
import com.obdario.view.model.bean.HeartInfoResult;
import com.yalantis.ucrop.PictureMultiCuttingActivity;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropAspectActivity;
import com.yalantis.ucrop.UCropChatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public class HeartInfoManager {

    /**
     * Non-null once scheduleCheck has posted its delayed check; scheduleCheck returns early while
     * it is set, and only reset clears it.
     */
    private Handler handler;
    private Runnable checkRunnable;
    /**
     * "0" means not checked yet, "1" is set by markCheckedToday, and "2" means today's check is
     * done; only "2" lets the near-list flow go on while the start flag is "1".
     */
    private String checkState = "0";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile HeartInfoManager instance;
    /**
     * Set by HeartInfoCallback when it shows a dialog and read by dismissDialog to close it.
     */
    HeartInfoDialog heartInfoDialog;
    /**
     * While true, isActivityBlocked returns true for every activity; it is changed only through
     * setSuppressed.
     */
    private boolean suppressed = false;
    /**
     * Held here for other callers through the getter and setter; reset sets it and
     * marriageConditions back to null.
     */
    private RecommendList recommendList;
    private MarriageConditionsPopupData marriageConditions;

    private HeartInfoManager() {}

    public static HeartInfoManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check under the lock
        // keeps two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (HeartInfoManager.class) {
                if (instance ==null) {
                    instance=new HeartInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only "2" counts as done; the "1" written by markCheckedToday does not.
     */
    private boolean isStateDone() {
        return "2".equals(checkState);
    }

    /**
     * Example: with interval "600" and a cooldown stamp written 300 s ago, diff/1000 is 300, which
     * is below 600, so it returns false. With no stamp the default 0 makes diff the full current
     * epoch time, so it returns true.
     */
    private boolean isNearListDue() {
        AfterBean.SignalConfig signalConfig = ApplicationBase.getAfterBean().getSignal_config();
        if (signalConfig == null) return false;
        String intervalStr = signalConfig.getNearlist_signal_time_interval();
        // The interval has to parse to a positive int; a blank value, a non-numeric one (default
        // -1) or "0" disables the check.
        if (StringUtils2.isBlank(intervalStr) || StringUtils2.parseIntOrDefault(intervalStr, -1) <= 0) return false;
        // While the start flag is "1", nothing is due until today's check has reached "2".
        if (isHeartInfoEnabled() && !isStateDone()) return false;
        long intervalSec = StringUtils2.parseLongOrZero(intervalStr);
        // HeartInfoCallback writes this per-user stamp when it shows the dialog, which starts the
        // cooldown.
        long cooldown = PreferenceStore.getInstance().getLongValue("common_KEY_NEAR_LIST_TIME_" + UserSession.getInstance().getUserId(), 0);
        long diff = System.currentTimeMillis() - cooldown;
        // Because of abs, a stamp that lies in the future is measured by its distance as well; the
        // millisecond difference is truncated to whole seconds before the comparison.
        return Math.abs(diff / 1000) >= intervalSec;
    }

    /**
     * Unlike the other config readers in this class, it checks AfterBean for null first. It then
     * needs a positive interval and the start flag to be exactly "1".
     */
    private boolean isHeartInfoEnabled() {
        AfterBean afterBean = ApplicationBase.getAfterBean();
        if (afterBean == null) return false;
        AfterBean.SignalConfig signalConfig = afterBean.getSignal_config();
        if (signalConfig == null) return false;
        String intervalStr = signalConfig.getNearlist_signal_time_interval();
        if (StringUtils2.isBlank(intervalStr) || StringUtils2.parseIntOrDefault(intervalStr, -1) <= 0) return false;
        return "1".equals(signalConfig.getStart_heart_info_dialog());
    }

    /**
     * A null message counts as retracted, and so do commType 20 and a non-zero retract value in
     * the user ext; a message with no user ext is not retracted.
     */
    public boolean isRetractedMessage(ChatMessage message) {
        if (message == null) return true;
        if (message.getCommType() == 20) return true;
        return message.getUserExt() == null ? false : message.getUserExt().retract != 0;
    }

    /**
     * Any exception thrown along the way, for example from a null AfterBean, gives false instead
     * of reaching the caller. The checks run from cheap config reads to the state of the current
     * activity.
     */
    public boolean canShowHeartInfo(ChatMessage message) {
        try {
            AfterBean.SignalConfig sc = ApplicationBase.getAfterBean().getSignal_config();
            if (sc == null) return false;
            String interval = sc.getNearlist_signal_time_interval();
            if (StringUtils2.isBlank(interval) || StringUtils2.parseIntOrDefault(interval, -1) <= 0) return false;
            if (message == null) return false;
            if (message.getCommType() == 20) return false;
            // The current activity is held weakly, so both the reference and the activity it
            // points to may be null.
            if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() == null) return false;
            Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
            if (activity == null) return false;
            if (isActivityBlocked(activity)) return false;
            if (activity.isDestroyed() || activity.isFinishing()) return false;
            if (getInstance().isRetractedMessage(message)) return false;
            return isBlockedUser(CommonUtils.getChatPeerUserid(message));
        } catch (Exception e) {
            return false;
        }
    }

    public RecommendList getRecommendList() {
        return recommendList;
    }

    /**
     * Puts the state back to its start: state "0", any pending delayed check cancelled, held data
     * dropped.
     */
    public void reset() {
        checkState = "0";
        // The handler and runnable are cleared together, so a later scheduleCheck, which returns
        // while handler is non-null, can post again.
        if (handler != null && checkRunnable != null) {
            handler.removeCallbacks(checkRunnable);
            handler = null;
            checkRunnable = null;
        }
        recommendList = null;
        marriageConditions = null;
    }

    /**
     * The timestamp written here is what scheduleCheck's same-day test reads back. The state moves
     * to "1" but never drops from "2".
     */
    public void markCheckedToday() {
        PreferenceStore.getInstance().putLongAsync("common_KEY_LAST_CHECK_TODAY_" + UserSession.getInstance().getUserId(), System.currentTimeMillis());
        if (!"2".equals(checkState)) {
            checkState = "1";
        }
    }

    /**
     * Handles the result of a HeartInfoTask. On success it shows the dialog over the current
     * activity and records the two per-user stamps; on error it only clears the pending flag.
     */
    class HeartInfoCallback implements AsyncTaskCallback<HeartInfoResult> {
        final HeartInfoManager manager;
        final RecentMessage message;

        HeartInfoCallback(HeartInfoManager manager2, RecentMessage message2) {
            manager = manager2;
            message = message2;
        }

        @Override
        public void doAfterAscTaskSuccess(HeartInfoResult heartInfoResult) {
            // The static pending flag is cleared before any early return, on success and error
            // alike, so it never stays set after this request ends.
            HeartInfoTask.requestPending = false;
            if (heartInfoResult == null) return;
            if (heartInfoResult.getData() == null) return;
            WeakReference<Activity> activityRef = ActivityLifecycleManager.getInstance().getCurrentActivityRef();
            // The activity may have gone between the request and the reply, and the weak reference
            // may already be cleared.
            if (activityRef == null || activityRef.get() == null) return;
            if (ContextUtil.isContextDestroyed(activityRef.get())) return;
            if (manager.isActivityBlocked(activityRef.get())) return;
            // The message time is stored as a decimal string, which queryNearListMessage reads
            // back as lastTime, so later only newer messages qualify. The current time written on
            // the next line is the cooldown start that isNearListDue reads.
            PreferenceStore.getInstance().putStringAsync("common_KEY_NEAR_LIST_MESSAGE_TIME_" + UserSession.getInstance().getUserId(), message.getCreateTime() + "");
            PreferenceStore.getInstance().putLongAsync("common_KEY_NEAR_LIST_TIME_" + UserSession.getInstance().getUserId(), System.currentTimeMillis());
            // Kept on the manager so that dismissDialog can close it later.
            manager.heartInfoDialog = new HeartInfoDialog(activityRef.get());
            manager.heartInfoDialog.setHeartInfo(heartInfoResult.getData());
            manager.heartInfoDialog.setNewCount(message.getNewNum());
            manager.heartInfoDialog.refresh();
            manager.heartInfoDialog.show();
        }

        @Override
        public void doAfterAscTaskError(ApiError apiError) {
            HeartInfoTask.requestPending = false;
        }

        @Override
        public void dobeforeAscTask() {}
    }

    /**
     * Runs the cheap config and cooldown checks first and canShowHeartInfo last, and returns true
     * only when every check passes. It expects getAfterBean() to be non-null, and unlike
     * canShowHeartInfo it does not catch exceptions.
     */
    public boolean shouldShowFor(ChatMessage message) {
        AfterBean.SignalConfig sc = ApplicationBase.getAfterBean().getSignal_config();
        if (sc == null) return false;
        String interval = sc.getNearlist_signal_time_interval();
        if (StringUtils2.isBlank(interval) || StringUtils2.parseIntOrDefault(interval, -1) <= 0) return false;
        if (!isNearListDue()) return false;
        // The peer id taken from CommonUtils.getChatPeerUserid must pass
        // CommonUtils.isAboveTenThousand.
        if (!CommonUtils.isAboveTenThousand(CommonUtils.getChatPeerUserid(message))) return false;
        // A message is skipped only when it has accost text and its user ext flags system_accost
        // as "1"; either condition alone does not skip it.
        if (StringUtils2.isNotEmpty(message.getAccostText()) && message.getUserExt() != null && "1".equals(message.getUserExt().getSystem_accost())) return false;
        if (!canShowHeartInfo(message)) return false;
        return true;
    }

    /**
     * Does nothing while the start flag is off. If today's check was already stored, the state
     * jumps to "2" at once. Otherwise it posts one runnable that stores the time and sets "2" 5000
     * ms later; a second call made inside those 5 s hits the handler check and returns.
     */
    public void scheduleCheck() {
        if (!isHeartInfoEnabled()) return;
        long lastMarkTime = PreferenceStore.getInstance().getLong("common_KEY_LAST_CHECK_TODAY_" + UserSession.getInstance().getUserId());
        if (DateUtil2.isSameDay(lastMarkTime)) {
            checkState = "2";
            return;
        }
        // A check that has been posted is not posted again while handler stays set, even after its
        // runnable has run; only reset clears handler.
        if (handler != null) return;
        // Keeps "2" from being lowered, while a "1" goes back to "0" until the delayed check runs.
        if (!"2".equals(checkState)) {
            checkState = "0";
        }
        try {
            // new Handler() binds to the calling thread's Looper and throws if that thread has
            // none. The catch then leaves handler null, with no check scheduled.
            handler = new Handler();
            // After a short delay, record today's check for the logged-in user
            checkRunnable = () -> {
                // If no user id is set when the runnable fires, nothing is stored and the state
                // stays as it is.
                if (StringUtils2.isNotEmpty(UserSession.getInstance().getUserId())) {
                    PreferenceStore.getInstance().putLongAsync("common_KEY_LAST_CHECK_TODAY_" + UserSession.getInstance().getUserId(), System.currentTimeMillis());
                    checkState = "2";
                }
            };
            handler.postDelayed(checkRunnable, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true to block the dialog. Global flags are checked first and block regardless of the
     * activity. After them a null activity is allowed. A non-empty signal_global list then acts on
     * its own as an allow-list. Otherwise the IM and RTC states, a fixed type list, per-activity
     * states and finally the signal_global_filter deny-list decide in that order.
     */
    private boolean isActivityBlocked(Activity activity) {
        boolean isTeenagesModel = PreferenceStore.getInstance().getBooleanValue("login_KEY_IS_TEENAGES_MODEL", false);
        // The teen-mode preference or any one of the three ApplicationBase flags blocks the
        // dialog.
        if (isTeenagesModel || ApplicationBase.loggedInFlag || ApplicationBase.callReady || ApplicationBase.chatReady) {
            return true;
        }
        if (suppressed) return true;
        if (AppFlags.popupDisabled) return true;
        // Without a user token nothing is shown.
        if (StringUtils2.isBlank(UserSession.getInstance().getUserToken())) return true;
        // A null activity passes only after all the global checks above.
        if (activity == null) return false;

        AfterBean.SignalConfig signalConfig = ApplicationBase.getAfterBean().getSignal_config();
        if (signalConfig != null && ObjectChecks.isNotEmpty(signalConfig.getSignal_global())) {
            // Only the listed activities may show the dialog
            String className = activity.getClass().getSimpleName();
            for (String s : ApplicationBase.getAfterBean().getSignal_config().getSignal_global() ) {
                if (TextUtils.equals(s, className)) {
                    return false;
                }
            }
            return true;
        } else if (CommonUtils.isImConnected(true) && !FloatingAudioChatService.running) {
            return true;
        } else if (CommonUtils.canStartRtcStreaming(true) && (!ChatCallVideoManager.isSmallWindowEnabled() || VideoChatActivity.isActivityVisible)) {
            return true;
        } else {
            // These types and their subclasses are blocked outright; any other activity goes on to
            // the state checks inside.
            if (!(activity instanceof NewChatActivity ||
                    activity instanceof RecentChatActivityNew ||
                    activity instanceof ChatRoomChatActivity ||
                    activity instanceof RTCStreamingActivity ||
                    activity instanceof VideoChatActivity ||
                    activity instanceof AudioChatActivity ||
                    activity instanceof BoyVideoTalkSearchingActivity ||
                    activity instanceof GameMatchLoadingActivity ||
                    activity instanceof BoySearchingActivity ||
                    activity instanceof AudioMatchActivity ||
                    activity instanceof VideoMatchActivity ||
                    activity instanceof SystemRedPacketShowActyivity ||
                    activity instanceof SystemRedPacketShowActivityNew ||
                    activity instanceof VersionUpgradeActivity ||
                    activity instanceof DailySignLocalActivity ||
                    activity instanceof MedalDialogActivity ||
                    activity instanceof GuardDialogActivity ||
                    activity instanceof GuardDialog2Activity ||
                    activity instanceof GuardDialog3Activity ||
                    activity instanceof PictureDialogActivity ||
                    activity instanceof AlertDialogActivity ||
                    activity instanceof InstallApkActivity ||
                    activity instanceof PermissionsActivity ||
                    activity instanceof XGTHMLGiftDialogActivity ||
                    activity instanceof RingInfoActivity ||
                    activity instanceof SendRingActivity ||
                    activity instanceof ShowGuardDialogActivity ||
                    activity instanceof MedalGiftActivity ||
                    activity instanceof MedalGiftDialogActivity ||
                    activity instanceof UpLoadingActivity ||
                    activity instanceof CameraActivity ||
                    activity instanceof CameraNativeActivity ||
                    activity instanceof CapStreamingPKActivity ||
                    activity instanceof GameListActivity ||
                    activity instanceof CommonDialogActivity ||
                    activity instanceof AppStartPager ||
                    activity instanceof BindMobileActivity ||
                    activity instanceof BindMobileActivityNew ||
                    activity instanceof HalfMessageBottomActivity ||
                    activity instanceof MultiPictureSelectorActivity ||
                    activity instanceof MultiPictureHalfSelectorActivity ||
                    activity instanceof PictureSelectorActivity ||
                    activity instanceof PlaySelectVideoActivity ||
                    activity instanceof PicturePreviewActivity ||
                    activity instanceof PictureVideoPlayActivity ||
                    activity instanceof PictureExternalPreviewActivity ||
                    activity instanceof PictureMultiCuttingActivity ||
                    activity instanceof UCropActivity ||
                    activity instanceof UCropAspectActivity ||
                    activity instanceof UCropChatActivity ||
                    activity instanceof PicturePreviewVideoActivity ||
                    activity instanceof SingleCameraPreviewActivity ||
                    activity instanceof CameraVideoActivity ||
                    activity instanceof SearchEmoActivity ||
                    activity instanceof LiveAnchorActivity ||
                    activity instanceof AvatarFrameInfoActivity ||
                    activity instanceof NewRecommendAnchorActivity
            )) {
                // A playback screen blocks while it is exiting, leaving for a PK, or starting one.
                if (activity instanceof PlaybackActivity) {
                    PlaybackActivity pbActivity = (PlaybackActivity) activity;
                    if (pbActivity.exitPending) {
                        return true;
                    }
                    if (pbActivity.isLeavingForPk() || pbActivity.pkStarting) {
                        return true;
                    }
                }
                // A live-play screen blocks while it is exiting, in a PK, or while mic linking is
                // on.
                if (activity instanceof LivePlayActivity) {
                    LivePlayActivity lvActivity = (LivePlayActivity) activity;
                    if (lvActivity.exiting) {
                        return true;
                    }
                    if (lvActivity.pkStarted || lvActivity.linkMicOn) {
                        return true;
                    }
                }
                if (activity instanceof AuthAliveDetectorActivity) {
                    return true;
                }
                // removeAddedGiftViews is called every time a check reaches this activity, and a
                // true result blocks the dialog.
                if (activity instanceof UserInfoDetailActivity && ((UserInfoDetailActivity) activity).removeAddedGiftViews()) {
                    return true;
                }

                String className = activity.getClass().getSimpleName();
                // signal_global_filter is a deny-list matched by simple class name; a missing or
                // empty list blocks nothing more.
                if (ApplicationBase.getAfterBean().getSignal_config() != null) {
                    List<String> blockList = ApplicationBase.getAfterBean().getSignal_config().getSignal_global_filter();
                    if (ObjectChecks.isNotEmpty(blockList)) {
                        for (String s : blockList) {
                            if (TextUtils.equals(s, className)) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Blocks or unblocks every activity through isActivityBlocked, whatever the other gates say.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Overwrites the state directly with no order check, so it can also lower "2".
     */
    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    /**
     * Needs MainTabActivity.instance, a user id and a positive interval. scheduleCheck runs before
     * the unread and state checks, so a check already stored today sets "2" within this same call
     * and the flow goes on.
     */
    public void queryNearListMessage() {
        if (MainTabActivity.instance == null) return;
        if (StringUtils2.isBlank(UserSession.getInstance().getUserId())) return;
        AfterBean.SignalConfig sc = ApplicationBase.getAfterBean().getSignal_config();
        if (sc == null) return;
        String interval = sc.getNearlist_signal_time_interval();
        if (StringUtils2.isBlank(interval) || StringUtils2.parseIntOrDefault(interval, -1) <= 0) return;
        getInstance().scheduleCheck();
        // With no unread messages it returns before the recent list is read from the database.
        int totalUnread = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getTotalUnreadCount();
        if (totalUnread <= 0) return;
        if (isHeartInfoEnabled() && !isStateDone()) return;
        String key = "common_KEY_NEAR_LIST_MESSAGE_TIME_" + UserSession.getInstance().getUserId();
        // This is the creation time of the message last shown in the dialog, written by
        // HeartInfoCallback as a decimal string.
        long lastTime = StringUtils2.parseLongOrZero(PreferenceStore.getInstance().getStringValue(key, ""));
        // The unread list is read on the IO scheduler, and the result is handled on the main
        // thread.
        Observable.create((ObservableEmitter<List<RecentMessage>> object) -> object.onNext(RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getUnreadRecentList()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObj -> {
                    if (ObjectChecks.isNotEmpty(resultObj)) {
                        // Handle the first newer private message only
                        for (RecentMessage recentMessage : resultObj) {
                            // A message qualifies when its peer id passes isAboveTenThousand, it
                            // has a blank room ID (a private chat), and it was created after
                            // lastTime.
                            if (CommonUtils.isAboveTenThousand(recentMessage.getUserid())
                                    && StringUtils2.isBlank(recentMessage.getRoomID()) && lastTime < recentMessage.getCreateTime()) {
                                isBlockedUser(recentMessage.getUserid());
                                break;
                            }
                        }
                    }
                });
    }

    public void setRecommendList(RecommendList recommendList) {
        this.recommendList = recommendList;
    }

    public MarriageConditionsPopupData getMarriageConditions() {
        return marriageConditions;
    }

    public void setMarriageConditions(MarriageConditionsPopupData marriageConditions) {
        this.marriageConditions = marriageConditions;
    }

    private boolean isBlockedUser(String userId) {
        return false;
    }

    /**
     * Closes only the dialog last shown through HeartInfoCallback, and does nothing if there is
     * none or it is not showing.
     */
    public void dismissDialog() {
        if (heartInfoDialog != null && heartInfoDialog.isShowing()) {
            heartInfoDialog.dismiss();
        }
    }
}
