/*
 * Shows one top-of-screen notice view, found by the id R.id.id_global_message, inside whichever
 * activity is current, either for an incoming chat message or for call-refuse text.
 * showChatMessage and showFloatingText first pass isSuppressed and, for the text path, the popup
 * configuration and per-user top status. They then create or reuse that view and record the
 * content, its start time and the activity's toString() key in the singleton's shared state.
 * updateForActivity replays that state on an activity so the notice follows the user across
 * screens, or hides it once clearPending or dismiss has emptied the state. Each show path clears
 * the other's content, so updateForActivity picks its branch by which of chatMessage and
 * pendingText is set.
 */
package com.obdario.view.gift;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.MultiPictureHalfSelectorActivity;
import com.luck.picture.lib.MultiPictureSelectorActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PicturePreviewActivity;
import com.luck.picture.lib.PicturePreviewVideoActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.camera.CameraActivity;
import com.luck.picture.lib.camera.CameraNativeActivity;
import com.obdario.R;
import com.obdario.ad.TtAdManager;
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
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.RecentmsgTopView;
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
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.PlaySelectVideoActivity;
import com.obdario.common.view.SingleCameraPreviewActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.AuthAliveDetectorActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.BindMobileActivityNew;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.yalantis.ucrop.PictureMultiCuttingActivity;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropAspectActivity;
import com.yalantis.ucrop.UCropChatActivity;

import java.util.HashSet;
import java.util.List;

/**
 * 全局消息通知管理器
 * <p>管理全局消息通知的生命周期，支持按Activity维度显示/更新通知</p>
 */
public class GlobalMessageManager {

    // ==================== 单例相关 ====================

    /** 单例实例 */
    private static volatile GlobalMessageManager instance;

    // ==================== 成员变量 ====================

    /** 当前待显示的聊天消息 */
    private ChatMessage chatMessage;

    /** 记录已显示通知的Activity（key: Activity.toString()） */
    private HashSet<String> shownActivities = new HashSet<>();

    /** 通知显示时间戳 */
    private long startTime;

    /** 待显示的文本内容 */
    private String pendingText;

    /** 待显示消息是否为视频类型 */
    private boolean pendingIsVideo;

    /** 是否暂停全局消息显示 */
    private boolean suppressed = false;

    /**
     * 判断是否应该暂停全局消息显示
     *
     * @param activity 当前Activity
     * @param skipCallCheck true时跳过通话状态相关检查
     * @return true表示应暂停显示，false表示允许显示
     */
    private boolean isSuppressed(Activity activity, boolean skipCallCheck) {

        // The teenager-mode preference is checked first and suppresses every notice, whether or
        // not an activity is given.
        boolean showTeenModel = PreferenceStore.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false);

        if (showTeenModel) {
            return true;
        }

        // If any of these three static flags on ApplicationBase is set, the notice is suppressed
        // on every screen.
        if (ApplicationBase.loggedInFlag || ApplicationBase.callReady || ApplicationBase.chatReady) {
            return true;
        }

        // 手动设置抑制标志
        if (suppressed) {
            // This flag is set only through setSuppressed and stays in force until it is cleared
            // there.
            return true;
        }
        if (TtAdManager.isCheckLoadingAd) {
            return true;
        }
        // 未登录状态
        if (StringUtils2.isBlank(UserSession.getInstance().getUserToken())) {
            // A blank user token counts as logged out, so nothing is shown.
            return true;
        }
        // With a null activity every screen-specific check is skipped and the method falls through
        // to false.
        if (activity != null) {
            // This call-state check is skipped when skipCallCheck is true, as showFloatingText
            // passes. Otherwise it suppresses when CommonUtils.isImConnected(true) holds and
            // FloatingAudioChatService is not running.
            if (!skipCallCheck
                    && CommonUtils.isImConnected(true)
                    && !FloatingAudioChatService.running) {
                return true;
            }
            // This also suppresses when CommonUtils.canStartRtcStreaming(true) returns true and
            // either the small window is disabled or VideoChatActivity is visible. For example,
            // with the small window enabled and VideoChatActivity hidden, the notice gets through.
            if (!skipCallCheck
                    && CommonUtils.canStartRtcStreaming(true)
                    && (!ChatCallVideoManager.isSmallWindowEnabled() || VideoChatActivity.isActivityVisible)) {
                return true;
            }
            // 当前在聊天页面（不显示）
            if (activity instanceof NewChatActivity) {
                return true;
            }
            // 当前在消息页面（不显示）
            if (activity instanceof RecentChatActivityNew) {
                return true;
            }
            // 当前在聊天室页面（不显示）
            if (activity instanceof ChatRoomChatActivity) {
                return true;
            }
            // 当前在匹配页面（不显示）
            if (activity instanceof BoyVideoTalkSearchingActivity ||
                    activity instanceof GameMatchLoadingActivity ||
                    activity instanceof BoySearchingActivity ||
                    activity instanceof AudioMatchActivity ||
                    activity instanceof VideoMatchActivity) {
                return true;
            }
            // 当前在系统红包显示页（不显示）
            if (activity instanceof SystemRedPacketShowActyivity ||
                    activity instanceof SystemRedPacketShowActivityNew) {
                return true;
            }
            // 当前在版本升级页（不显示）
            if (activity instanceof VersionUpgradeActivity) {
                return true;
            }
            // 当前在每日签到页（不显示）
            if (activity instanceof DailySignLocalActivity) {
                return true;
            }
            // 当前在勋章页面（不显示）
            if (activity instanceof MedalDialogActivity) {
                return true;
            }
            // 当前在守护弹窗（不显示）
            if (activity instanceof GuardDialogActivity ||
                    activity instanceof GuardDialog2Activity ||
                    activity instanceof GuardDialog3Activity) {
                return true;
            }
            // 当前在其他弹窗、拍摄、图片选择及裁剪等页面（不显示）
            if (activity instanceof PictureDialogActivity
                    || activity instanceof AlertDialogActivity
                    || activity instanceof InstallApkActivity
                    || activity instanceof PermissionsActivity
                    || activity instanceof XGTHMLGiftDialogActivity
                    || activity instanceof RingInfoActivity
                    || activity instanceof SendRingActivity
                    || activity instanceof ShowGuardDialogActivity
                    || activity instanceof MedalGiftActivity
                    || activity instanceof MedalGiftDialogActivity
                    || activity instanceof UpLoadingActivity
                    || activity instanceof CameraActivity
                    || activity instanceof CameraNativeActivity
                    || activity instanceof CapStreamingPKActivity
                    || activity instanceof GameListActivity
                    || activity instanceof CommonDialogActivity
                    || activity instanceof AppStartPager
                    || activity instanceof BindMobileActivity
                    || activity instanceof BindMobileActivityNew
                    || activity instanceof HalfMessageBottomActivity
                    || activity instanceof MultiPictureSelectorActivity
                    || activity instanceof MultiPictureHalfSelectorActivity
                    || activity instanceof PictureSelectorActivity
                    || activity instanceof PlaySelectVideoActivity
                    || activity instanceof PicturePreviewActivity
                    || activity instanceof PictureVideoPlayActivity
                    || activity instanceof PictureExternalPreviewActivity
                    || activity instanceof PictureMultiCuttingActivity
                    || activity instanceof UCropActivity
                    || activity instanceof UCropAspectActivity
                    || activity instanceof UCropChatActivity
                    || activity instanceof PicturePreviewVideoActivity
                    || activity instanceof SingleCameraPreviewActivity
                    || activity instanceof CameraVideoActivity
                    || activity instanceof SearchEmoActivity
                    || activity instanceof LiveAnchorActivity
                    || activity instanceof AvatarFrameInfoActivity
            ) {
                return true;
            }
            // 视频聊天/语音聊天/RTC推流页面
            if (!skipCallCheck && (activity instanceof RTCStreamingActivity
                    || activity instanceof VideoChatActivity
                    || activity instanceof AudioChatActivity)) {
                // Call screens block the notice only when call checks are on; showFloatingText
                // turns them off, so its text can appear on these screens.
                return true;
            }
            // 直播回放页面：已关闭或处于PK状态
            if (activity instanceof PlaybackActivity) {
                // Playback screens block the notice while exitPending is set, or while
                // isLeavingForPk() or pkStarting is true.
                PlaybackActivity pa = (PlaybackActivity) activity;
                if (pa.exitPending) return true;
                if (pa.isLeavingForPk() || pa.pkStarting) return true;
            }
            // 直播播放页面：已关闭、连麦或PK模式
            if (activity instanceof LivePlayActivity) {
                // Live play screens block the notice once stopped is set, or while micMode or
                // pkMode is on.
                LivePlayActivity lpa = (LivePlayActivity) activity;
                if (lpa.stopped) return true;
                if (lpa.micMode || lpa.pkMode) return true;
            }

            if (activity instanceof AuthAliveDetectorActivity) {
                return true;
            }

            if (activity instanceof UserInfoDetailActivity) {
                // removeAddedGiftViews() is invoked each time this check runs on
                // UserInfoDetailActivity, not only when the notice ends up suppressed. Only a true
                // return suppresses.
                if (((UserInfoDetailActivity) activity).removeAddedGiftViews()){
                    return true;
                }
            }

            // Server-provided global_filter entries are compared with the activity's simple class
            // name using exact, case-sensitive equality. For example, the entry "LivePlayActivity"
            // matches any class with that simple name in any package.
            String name = activity.getClass().getSimpleName();
            if (ApplicationBase.getAfterBean().getOff_site_conf() != null) {
                List<String> filterList = ApplicationBase.getAfterBean().getOff_site_conf().getGlobal_filter();
                if (ObjectChecks.isNotEmpty(filterList)) {
                    for (String s : filterList) {
                        if (TextUtils.equals(s, name)) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached only when no rule above matched, which includes every call with a null activity
        // once the global checks pass.
        return false;
    }

    // ==================== 构造方法 ====================

    /**
     * 私有构造方法，防止外部实例化
     */
    private GlobalMessageManager() {
    }

    // ==================== 单例获取 ====================

    /**
     * 获取单例实例
     *
     * @return GlobalMessageManager 单例
     */
    public static GlobalMessageManager getInstance() {
        // This is double-checked locking: the unsynchronized null test avoids taking the lock
        // after creation, and the volatile field makes the fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (GlobalMessageManager.class) {
                if (instance == null) {
                    instance = new GlobalMessageManager();
                }
            }
        }
        return instance;
    }

    // ==================== 通知显示/更新/隐藏 ====================

    /**
     * 显示消息通知
     *
     * @param message 聊天消息实体
     */
    public void showChatMessage(ChatMessage message) {
        if (message != null) {
            // An exception thrown by any step below is caught and ends the call without a notice.
            try {
                // Messages with commType 20 are dropped here, and also by isRetractMessage.
                if (message.getCommType() == 20) {
                    return;
                }
                // The current activity is held as a reference from ActivityLifecycleManager. If
                // either the reference or its target is null, nothing is shown.
                if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                    if (activity != null) {
                        // When HeartInfoManager.canShowHeartInfo(message) returns true, this
                        // notice is skipped for that message.
                        if (HeartInfoManager.getInstance().canShowHeartInfo(message)){
                            return;
                        }

                        // This runs the full check, including call state, because skipCallCheck is
                        // false.
                        if (isSuppressed(activity, false)) {
                            return;
                        }

                        // showOnActivity also records the message and start time that later
                        // updateForActivity calls rely on.
                        showOnActivity(activity, message);
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /** 清除待显示的聊天消息和通话拒绝文本 */
    public void clearPending() {
        // Once both fields are cleared, the next updateForActivity call takes its hide branch for
        // activities that had shown the notice.
        chatMessage = null;
        pendingText = "";
    }

    /**
     * 重新评估并更新指定Activity的通知显示状态
     *
     * @param activity 需要更新通知的Activity
     */
    public void updateForActivity(Activity activity) {
        if (activity == null) return;

        // With nothing pending, the view is hidden only on activities recorded in shownActivities.
        // A true return from remove() both confirms the record and clears it.
        if (chatMessage == null && StringUtils2.isBlank(pendingText)) {
            if (shownActivities.remove(activity.toString())) {
                if (activity.getWindow() != null) {
                    View decorView = activity.getWindow().getDecorView();
                    FrameLayout contentView = decorView.findViewById(android.R.id.content);
                    RecentmsgTopView messageView = contentView.findViewById(R.id.id_global_message);
                    if (messageView != null) {
                        messageView.hideIfShowing();
                    }
                }
            }
            return;
        }

        // The replay skips only MainTabActivity; showChatMessage and showFloatingText do not test
        // for it.
        if (activity instanceof MainTabActivity) return;

        if (isSuppressed(activity, false)) {
            return;
        }

        // With blank pendingText, the first check guarantees chatMessage is non-null, so this line
        // drops retracted messages and those with commType 20.
        if (StringUtils2.isBlank(pendingText) && getInstance().isRetractMessage(chatMessage)) {
            return;
        }

        if (activity.getWindow() != null) {
            View decorView = activity.getWindow().getDecorView();
            FrameLayout contentView = decorView.findViewById(android.R.id.content);
            RecentmsgTopView messageView = contentView.findViewById(R.id.id_global_message);
            if (messageView != null) {
                // A view that is already visible keeps its content; only its animation flags are
                // reset to (false, true).
                if (messageView.getVisibility() == View.VISIBLE) {
                    messageView.setAnimationFlags(false, true);
                    return;
                }
            } else {
                // The view is created once per activity and found by id afterwards. It spans the
                // full width, 33 dp below the top of the content frame.
                messageView = new RecentmsgTopView(activity);
                messageView.setId(R.id.id_global_message);
                FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                messageParams.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 33);
                contentView.addView(messageView, messageParams);
            }
            messageView.setGlobal(true);
            if (StringUtils2.isNotEmpty(pendingText)) {
                // This is the time elapsed since the notice first appeared, and under 300 ms
                // counts as changed. For example, startTime 10000 and now 10250 give 250, so the
                // first animation flag is true; at 10400 it would be false.
                long currentShowTime = System.currentTimeMillis() - startTime;
                boolean changed = currentShowTime < 300;
                messageView.setCurrentShowTime(currentShowTime);
                messageView.setAnimationFlags(changed, true);
                messageView.showCallRefuse(pendingText, pendingIsVideo);
            } else {
                // The chat message branch always passes false as the first flag, whatever the
                // elapsed time, while still passing that time to the view.
                messageView.setAnimationFlags(false, true);
                messageView.setCurrentShowTime(System.currentTimeMillis() - startTime);
                messageView.setChatMessage(chatMessage);
            }
            // The activity is recorded so that a later updateForActivity call with nothing pending
            // knows to hide the view here.
            shownActivities.add(activity.toString());
        }
    }

    /**
     * 在指定Activity上显示消息通知
     *
     * @param activity 目标Activity
     * @param message  聊天消息实体
     */
    private void showOnActivity(Activity activity, ChatMessage message) {
        // Destroyed or finishing activities are skipped before any view work.
        if (activity.isDestroyed() || activity.isFinishing()) return;

        // Messages that isRetractMessage reports as retracted are not shown.
        if (getInstance().isRetractMessage(message)) {
            return;
        }

        if (activity.getWindow() != null) {
            View decorView = activity.getWindow().getDecorView();
            FrameLayout contentView = decorView.findViewById(android.R.id.content);
            RecentmsgTopView messageView = contentView.findViewById(R.id.id_global_message);
            if (messageView != null) {
                // A visible notice is not replaced: the new message is dropped and the shared
                // state keeps the old one.
                if (messageView.getVisibility() == View.VISIBLE) {
                    return;
                }
            } else {
                messageView = new RecentmsgTopView(activity);
                messageView.setId(R.id.id_global_message);
                FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                messageParams.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 33);
                contentView.addView(messageView, messageParams);
            }

            // The first animation flag is true for a fresh notice, unlike the chat message replay
            // in updateForActivity.
            messageView.setAnimationFlags(true, true);
            messageView.setGlobal(true);
            messageView.setChatMessage(message);

            // State is stored only after the view is filled, and only when a window exists.
            // Clearing pendingText makes updateForActivity use the chat message branch, and
            // startTime anchors its elapsed-time value.
            this.chatMessage = message;
            this.pendingText = "";
            this.startTime = System.currentTimeMillis();
            shownActivities.add(activity.toString());
        }
    }

    /**
     * 获取顶部消息显示状态；本地尚未保存时按配置写入默认值
     *
     * @return 本地已保存的状态字符串（未保存时为空）
     */
    public String getTopStatus() {
        // The preference key includes the user id, so each account keeps its own status.
        String userid = UserSession.getInstance().getUserId();

        String topStatus = PreferenceStore.getInstance().getStringValue("me_MSG_TOP_STATUS_" + userid, "");
        // When nothing is stored, the setting's config_val is written asynchronously, or "-1" if
        // that is blank. The value returned is still the blank one read above, so only later calls
        // see what was stored.
        if (StringUtils2.isBlank(topStatus)) {
            String val = CommonUtils.getSettingEntity().getConfig_val();
            if (StringUtils2.isBlank(val)) {
                val = "-1";
                PreferenceStore.getInstance().putStringAsync("me_MSG_TOP_STATUS_" + userid, "-1");
            } else {
                PreferenceStore.getInstance().putStringAsync("me_MSG_TOP_STATUS_" + userid, val);
            }
        }
        return topStatus;
    }

    /**
     * 隐藏指定Activity的顶部消息通知视图
     *
     * @param activity 目标Activity
     */
    public void hideTopView(Activity activity) {
        if (activity == null) return;
        // Returns early when no chat message is pending, even if call-refuse text is pending.
        if (chatMessage == null) return;
        if (activity.getWindow() != null) {
            View decorView = activity.getWindow().getDecorView();
            FrameLayout contentView = decorView.findViewById(android.R.id.content);
            RecentmsgTopView messageView = contentView.findViewById(R.id.id_global_message);
            if (messageView != null) {
                // The view is neither removed nor hidden here; only its animation flags change to
                // (false, false).
                messageView.setAnimationFlags(false, false);
            }
        }
    }
    /** 立即隐藏并销毁当前Activity上的消息通知视图 */
    public void dismiss() {
        if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
            Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
            if (activity != null && activity.getWindow() != null) {
                View decorView = activity.getWindow().getDecorView();
                FrameLayout contentView = decorView.findViewById(android.R.id.content);
                RecentmsgTopView messageView = contentView.findViewById(R.id.id_global_message);
                // Only a visible view is hidden, and it stays attached to the content frame so it
                // can be reused.
                if (messageView != null && messageView.getVisibility() == View.VISIBLE) {
                    messageView.setAnimationFlags(false, false);
                    messageView.hideIfShowing();
                }
            }
        }
        // Pending state is cleared even when there is no current activity or view.
        clearPending();
    }

    /**
     * 设置是否抑制全局消息显示
     *
     * @param suppressed true=暂停显示 false=恢复显示
     */
    public void setSuppressed(boolean suppressed) {
        // isSuppressed reads this flag on every show and replay, and nothing here resets it
        // automatically.
        this.suppressed = suppressed;
    }

    /**
     * 判断消息是否为撤回消息
     *
     * @param chatMessage 聊天消息实体
     * @return true表示为撤回消息
     */
    public boolean isRetractMessage(ChatMessage chatMessage) {
        // A null message counts as retracted, so callers treat it as not displayable.
        if (chatMessage == null) {
            return true;
        }
        if (chatMessage.getCommType() == 20) {
            return true;
        }
        // A non-zero retract field in the user ext marks a message as retracted; a missing user
        // ext means it is not retracted.
        return chatMessage.getUserExt() != null && chatMessage.getUserExt().retract != 0;
    }

    /**
     * 显示浮动文本消息（用于拒绝音视频等）
     *
     * @param callRefuseText 拒绝通知文本内容
     * @param isVideo        是否为视频通话
     */
    public void showFloatingText(String callRefuseText, boolean isVideo) {
        try {
            // The gates run in order, and any gate that fails returns without showing or storing
            // anything.
            if (StringUtils2.isBlank(callRefuseText)) return;

            MsgPopupConfig msgPopupConfig = CommonUtils.getMsgPopupConfig();
            // Popups must be switched on: MsgPopupConfig show_popup must equal "1".
            if (!("1".equals(msgPopupConfig.getShow_popup()))) {
                return;
            }
            String topStatus;

            topStatus = getTopStatus();
            // The per-user top status overrides the server default. If it is blank or "-1",
            // msgPopupConfig config_val must be "1"; any other stored value must itself be "1".
            // For example, a stored "0" blocks the text, while a stored "-1" with config_val "1"
            // lets it through.
            if (!StringUtils2.isNotEmpty(topStatus) || "-1".equals(topStatus)) {
                if (!"1".equals(msgPopupConfig.getConfig_val()))
                    return;
            } else {
                if (!"1".equals(topStatus))
                    return;
            }

            // A missing call config blocks the text.
            AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
            if (callConfig == null) return;

            // isVideo selects either the video refuse flag or the audio one, and the selected flag
            // must be "1".
            if (isVideo ? !"1".equals(callConfig.getFloating_refuse_video()) : !"1".equals(callConfig.getFloating_refuse_audio()))
                return;

            if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                if (activity != null) {
                    // Because skipCallCheck is true, neither the call-state checks nor the call
                    // screens block this text.
                    if (isSuppressed(activity, true)) {
                        return;
                    }
                    // When the app is in the background no view is touched, but the state below is
                    // still stored so that updateForActivity can show the text later.
                    if (!ActivityLifecycleManager.getInstance().isAppInBackground()) {
                        if (activity.isDestroyed() || activity.isFinishing()) return;

                        if (activity.getWindow() != null) {
                            View decorView = activity.getWindow().getDecorView();
                            FrameLayout contentView = decorView.findViewById(android.R.id.content);
                            RecentmsgTopView messageView = contentView.findViewById(R.id.id_global_message);
                            if (messageView != null) {
                                // An already visible notice is left as it is, yet the code below
                                // still replaces the pending state with this text.
                                if (messageView.getVisibility() == View.VISIBLE) {
                                    return;
                                }

                            } else {
                                messageView = new RecentmsgTopView(activity);
                                messageView.setId(R.id.id_global_message);

                                FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                messageParams.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 33);
                                contentView.addView(messageView, messageParams);
                            }
                            messageView.setAnimationFlags(true, true);
                            messageView.showCallRefuse(callRefuseText, isVideo);
                            messageView.setGlobal(true);
                            shownActivities.add(activity.toString());
                        }
                    }

                    // The chat message is cleared so that updateForActivity takes the call-refuse
                    // branch, and startTime restarts that method's 300 ms window.
                    pendingText = callRefuseText;
                    chatMessage = null;
                    pendingIsVideo = isVideo;
                    startTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置顶部消息显示状态并持久化到首选项存储
     *
     * @param topStatus 状态字符串
     */
    public void setTopStatus(String topStatus) {
        String userid = UserSession.getInstance().getUserId();
        // Written asynchronously under the same per-user key that getTopStatus reads.
        PreferenceStore.getInstance().putStringAsync("me_MSG_TOP_STATUS_" + userid, topStatus);
    }
}
