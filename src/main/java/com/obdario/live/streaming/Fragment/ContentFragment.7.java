package com.obdario.live.streaming.Fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.countdown.AirDropCountdownThread;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.broadcast.AppConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.gift.GiftIds;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.Fragment.PKGiftListFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.GiftListAdapter;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.asynctask.RedPacketTask;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.live.callback.LivePkContracts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.interfaces.DorrerelInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.PkGeneralView {

    public static int openFragmentCount = 0;
    public static int redPacketState = 0;
    public static boolean isFragmentActive = false;
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<LiveUsersEntity>();
    public static ContentFragment instance = null;
    private AirDropCountdownThread airDropManager;
    private TextView hotListText;
    private RelativeLayout rootLayout;
    public TextView liveNicknameText;
    public DialogButton consumeButton;
    private ImageView audienceIcon;
    private TextView headerMessageText;
    private MaskImageView concernImageLeft;
    private HorizontalListView horizontalList;
    private TextView onlineCountText;
    private MaskImageView concernImageRight;
    private TextView followButton;
    private CircleTextProgressbar countdownProgress;
    private TextView coinTextView;
    private int xingguangValue = 0;
    private LinearLayout chatLayout;
    private LinearLayout concernLayout;
    private LivePkContracts.PkPresenterContract pkPresenter;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    private LiveUserListAdapter userListAdapter;
    private LiveMessageAdapter messageAdapter;
    private FrameLayout marqueeContainer;
    private FrameLayout adFrameLayout;
    private FrameLayout adFrameLayout2;
    private GiftFrameLayout giftLayoutB;
    private FrameLayout userInfoContainer;
    private FrameLayout bottomGiftContainer;
    private ZanView zanView;
    private String liveStatus = "liveing";
    private PKDataEntity pkData;
    protected String currentUserId = "";
    private String anchorUserId = "";
    private String avatarUrl = "";
    private String giftNumber = "0";
    private boolean isChatEnabled = false;
    private String currentGift = null;
    private int giftSequence = 0;
    private BikeGiftFrameLayout bikeGift;
    private MeteorGiftFrameLayout meteorGift;
    private CustomRelativeLayout customLayout;
    private GradientRelativelayout gradientLayout;
    private RedShowCountDownView countDownView;
    private ImageView shareImage;
    private ImageView headerIcon;
    private ImageView giftIcon;
    private ImageView anchorAvatarView;
    public String giftToast;
    private String liveType2 = "";
    private int liveType;
    private boolean followed = false;
    private int followState;
    private boolean hasAvatar;
    private String roomId;
    private int asViewContainer3Visibility = View.GONE;
    private int asViewContainer1Visibility = View.GONE;
    private int asViewContainer2Visibility = View.GONE;
    private FragmentManager fragmentManager;
    private View xingguangArrowView;
    private View hotArrowView;
    public RecordView recordView;
    public LivePkView pkView;
    private FrameLayout visitorContainer;
    private boolean balanceTipShown;
    private boolean hasLoadedMessages;
    private LiveAsViewContainer adLeft3Container;
    private TextView cmdContentText;
    private GiftFrameLayout giftLayoutA;
    private FrameLayout giftContainerA;
    private LiveAsViewContainer adLeft2Container;
    private LiveAsViewContainer adLeft23Container;
    private FrameLayout bannerLayout;
    private FrameLayout noticeRewardContainer;
    private BaseGiftFramelayout baseGiftLayout;
    public String userId;
    private String countPrefix = "";
    private int livePkState;
    private boolean animating = false;
    public LiveRoomInfo roomInfo;
    private boolean giftSending = false;
    private ViewCountDownTimer countdownTimerA;
    private ViewCountDownTimer countdownTimerB;
    private ViewCountDownTimer countdownTimerC;
    private ViewCountDownTimer countdownTimerD;
    private ViewCountDownTimer countdownTimerF;
    private ViewCountDownTimer giftQueueA;
    private RelativeLayout bottomLayout2;
    private ViewCountDownTimer giftQueueB;
    private String anchorId;
    private String liveTitle;
    private String streamUrl;
    private Timer timer;
    private TimerTask timerTask;
    private RxPermissions rxPermissions;

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (pkPresenter != null){
            pkPresenter.detach();
        }
        PrefsStore.commitBoolean("useBigFontInLive" + currentUserId, false);
        if (meteorGift != null) {
            meteorGift.initDigitIcons();
        }
        if (bikeGift != null) {
            bikeGift.initDigitIcons();
        }
        if (pkView!=null) {
            pkView.resetPk(true);
        }
        isFragmentActive = false;
        // Runs after the presenter is detached and the PK view is reset, so resetViews sees a
        // fragment that is no longer marked active.
        resetViews();
        // The receiver is unregistered only when followed is false; otherwise it is left
        // registered and the field keeps its value.
        if (!followed && actionReceiver!=null){
            getActivity().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        // Message type 14 is sent on leaving, except when the host activity is switching into or
        // out of a PK or playback screen, so a room transition does not announce a departure.
        if (!followed) {
            if (getActivity() instanceof PlaybackActivity) {
                // PlaybackActivity skips the leave message while it is leaving for a PK or while a
                // PK is starting.
                if (!((PlaybackActivity) getActivity()).isLeavingForPk() && !((PlaybackActivity) getActivity()).pkStarting) {
                    sendCommMessage("", 14, "", 0L);
                }
            } else if (getActivity() instanceof LivePlayActivity) {
                // Nothing is sent when leaving a LivePlayActivity.
            } else if (getActivity() instanceof CapStreamingActivity) {
                // CapStreamingActivity skips the leave message only while it is jumping to a PK.
                if (!((CapStreamingActivity) getActivity()).jumpingToPk){
                    sendCommMessage("", 14, "", 0L);
                }
            } else if (getActivity() instanceof LiveAnchorActivity) {
                sendCommMessage("", 14, "", 0L);
            } else if (getActivity() instanceof CapStreamingPKActivity) {
                // CapStreamingPKActivity sends the leave message only when it is not jumping to
                // streaming or to playback and the playback is not private.
                if(!((CapStreamingPKActivity) getActivity()).isJumpToStreamingFlag() && !((CapStreamingPKActivity) getActivity()).isJumpToPlayback && !isPrivatePlayback()) {
                    sendCommMessage("", 14, "", 0L);
                }
            } else {
                // Any other host activity always sends the leave message.
                sendCommMessage("", 14, "", 0L);
            }
        }

        // Clearing the callback here pairs with onResume, which sets it again, so no room messages
        // reach a destroyed fragment.
        DorrerelInterface.setMessageCallback(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (giftQueueA != null) {
            giftQueueA.cancel();
            giftQueueA = null;
        }
        if (giftQueueB != null) {
            giftQueueB.cancel();
            giftQueueB = null;
        }
        // liveUserList is static and is set to null here, so any later reader of it must check for
        // null until it is assigned again.
        if (liveUserList != null) {
            liveUserList.clear();
            liveUserList = null;
        }
        // openFragmentCount is static; it is reset to zero so the next room does not inherit
        // counts from panels that were never closed.
        openFragmentCount = 0;
        LiveUserInfoNewFragment.sLiveRoomFlag = false;
        PrefsStore.saveStringPair("share_roomid", "", "pkdtlid", "");
        if (messageAdapter != null) {
            messageAdapter.clearImageCache();
        }
        // zanView, recordView and countDownView are used without a null check, so onDestroy
        // expects the views to have been created.
        zanView.release();
        redPacketState = 0;
        stopPingTimer();
        if (countdownTimerC != null) {
            countdownTimerC.cancel();
            countdownTimerC = null;
        }
        if (countdownTimerA != null) {
            countdownTimerA.cancel();
            countdownTimerA = null;
        }
        if (countdownTimerB != null) {
            countdownTimerB.cancel();
            countdownTimerB = null;
        }
        if (countdownTimerD != null) {
            countdownTimerD.cancel();
            countdownTimerD = null;
        }
        // Static gift and PK selections are put back to their defaults so the next room opens with
        // no gift selected and the default PK duration.
        GiftListAdapter.selectedGiftKey = "0";

        PKGiftListFragment.selectedTimeText = "10分钟";

        // Clearing the stored current live user id marks that no live room is open.
        PrefsStore.commitString("currentLiveUserid", "");
        recordView.stopRecording();
        countDownView.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The airdrop countdown is stopped with the view, not in onDestroy, so it never runs
        // without views to update.
        if (this.airDropManager != null) {
            this.airDropManager.stop();
        }
    }

    @Override
    public void onFinish() {
        endRedPacketCountDown();
    }

    @Override
    public void onMessageStatus(String key, String sender, String recevier, int status, int roomId, String content) {
        super.onMessageStatus(key, sender, recevier, status, roomId, content);
        AppLogs.logWarningWithTag("Morgan","status:" +status);
        switch (status) {
            case 619:
                ToastUtil.showToast("余额不足");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // giftSending is false while paused and set true again in onResume.
        giftSending = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message callback is registered on every resume because onDestroy clears it.
        giftSending = true;
        DorrerelInterface.setMessageCallback(messageReceiver);
        if (zanView!=null) {
            zanView.setDestroyed(false);
        }
    }

    /**
     * Does nothing until the fragment manager is set. The content argument is not passed to the
     * dialog. Any choice resets balanceTipShown so the tip can be shown again.
     */
    private void showAlertDialog(String content) {
        if (fragmentManager == null) {
            return;
        }
        CommonUtils.showAlertDialog(getActivity(), "", new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int i) {
                balanceTipShown = false;
            }

            @Override
            public void onSelected(int i, Object o) {

            }
        });
    }

    /**
     * Does nothing while LiveScreenShareFragment is still uploading, so the share panel cannot be
     * closed halfway through an upload.
     */
    private void closeScreenShareFragment() {
        if (LiveScreenShareFragment.uploading) {
            return;
        }
        // The back stack is popped before the tagged fragment is looked up. The count and panel
        // state change only when the fragment is still found, so a second close does not decrement
        // twice.
        fragmentManager.popBackStack();
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_screen_show");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            bannerLayout.setVisibility(View.GONE);
            isChatEnabled = false;
            setPanelsEnabled(true);
            openFragmentCount--;
        }
    }

    //装载用户录制视频分享界面
    private void showScreenShareFragment(String recordPath) {
        bannerLayout.setVisibility(View.VISIBLE);
        // The recorded time is in milliseconds and is passed as whole seconds; for example 15700
        // ms becomes 15.
        LiveFragmentTransactions.showScreenShare(fragmentManager, this, recordPath, (int) (recordView.recordedTime / 1000L), roomId, roomInfo);
        // Each opened panel adds one to openFragmentCount, and the matching close method takes one
        // away.
        openFragmentCount++;
        requestAnchorInfo();
    }

    // Plays the gift animation that belongs to the given gift type.
    private void dispatchMessageType(String toListType) {

        if (recordView.recorder != null)
            return;
        if("1".equals(toListType)){
            playCommonGift();
        }else if("2".equals(toListType)){
            playCarGift();
        }else if("3".equals(toListType)){
            playShipGift();
        }else if("4".equals(toListType)){
            playRocketGift();
        }else if("5".equals(toListType)){
            playCastleGift();
        }else if("6".equals(toListType)){
            playFireworksGift();
        }else if("7".equals(toListType)){
            playFireCrackerGift();
        }else if("8".equals(toListType)){
            playFenghuangGift();
        }else if("9".equals(toListType)){
            playAirplaneGift();
        }else if("10".equals(toListType)){
            playGuardGift();
        }else if("11".equals(toListType)){
            playMeteorGift();
        }else if("12".equals(toListType)){
            playBikeGift();
        }else if("13".equals(toListType)){
            playLibgdxGift();
        }else if("14".equals(toListType)){
            playGiftAnimation();
        }else if("15".equals(toListType)){
            if (GiftIds.isGiftSwitchOpen()) {
                playFireBalloonSvgaGift();
            } else {
                playFireBalloonGift();
            }
        }else if("16".equals(toListType)){
            playLuckyCameraGift();
        }else if ("17".equals(toListType)) {
            playAirDropGift();
        }else if ("18".equals(toListType)) {
            playSvgaGift();
        } else{
            playCommonGift();
        }
    }

    /**
     * Unlike the other close methods, this one does not check for a missing fragment. It always
     * hides the container and always decrements openFragmentCount.
     */
    private void closeNoticeRewardFragment() {
        fragmentManager.popBackStackImmediate(com.obdario.R.id.fl_live_notice_reward, 0);
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_notice_reward");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        noticeRewardContainer.setVisibility(View.GONE);
        isChatEnabled = false;
        setPanelsEnabled(true);
        openFragmentCount--;
    }

    /**
     * Returns true only when the user list panel was visible and has been removed. The caller can
     * use this to know whether the event was used up.
     */
    private boolean dismissLiveUserFragment() {
        if (fragmentManager != null&& fragmentManager.findFragmentByTag("LiveUserFragment") != null && fragmentManager.findFragmentByTag("LiveUserFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveUserFragment");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            bottomGiftContainer.setVisibility(View.GONE);
            isChatEnabled = false;
            setPanelsEnabled(true);
            openFragmentCount--;
            return true;
        }
        return false;
    }

    /**
     * This close path does not change isChatEnabled, unlike the other panel close methods.
     */
    private void closeLiveUserInfoFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("LiveUserInfoFragment");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            userInfoContainer.setVisibility(View.GONE);
            LiveUserInfoNewFragment.sLiveRoomFlag = false;
            setPanelsEnabled(true);
            openFragmentCount--;
        }
    }

    private void closeVisitorFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_vistant");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            visitorContainer.setVisibility(View.GONE);
            isChatEnabled = false;
            setPanelsEnabled(true);
            openFragmentCount--;
        }
    }

    /**
     * A record path that is empty, or that points to a missing file, is ignored.
     */
    private void deleteRecordFile() {
        if (!StringUtils.isEmptyValue(recordView.recordPath)) {
            File file = new File(recordView.recordPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * A request is sent only when the presenter exists and the PK data has both a live user and a
     * user on the mic.
     */
    private void requestPkMicUserInfo() {
        if (pkPresenter != null) {
            if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
                pkPresenter.requestMicingUserInfo(pkData.getMicinguser().getUserid(), pkData.getMicinguser().getRoom_id(), roomId);
            }
        }
    }

    /**
     * animating is cleared even if no layout was set, so the next gift animation can start.
     */
    private void releaseBaseGiftLayout() {
        animating = false;
        if (baseGiftLayout != null) {
            baseGiftLayout.setVisibility(View.GONE);
        }
        baseGiftLayout = null;
    }

    // Slides the follow layout in, then sweeps the highlight over both follow buttons one after another.
    private void playConcernAnimation() {
        if (getActivity() == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(DeviceInfoUtils.dip2px(getActivity(), 179.0F), 0.0F);
        slideAnimator.setTarget(concernLayout);
        slideAnimator.setDuration(1000L);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (concernLayout.getVisibility() != View.VISIBLE) {
                    concernLayout.setVisibility(View.VISIBLE);
                }
                concernLayout.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        concernImageLeft.setImageResource(com.obdario.R.drawable.live_concern_button_animation);
        concernImageRight.setImageResource(com.obdario.R.drawable.live_concern_button_animation);
        ValueAnimator leftSweepAnimator = ValueAnimator.ofFloat(-DeviceInfoUtils.dip2px(getActivity(), 72.0F), DeviceInfoUtils.dip2px(getActivity(), 72.0F));
        leftSweepAnimator.setTarget(concernImageLeft);
        leftSweepAnimator.setDuration(600L);
        leftSweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (concernImageLeft.getVisibility() != View.VISIBLE) {
                    concernImageLeft.setVisibility(View.VISIBLE);
                }
                concernImageLeft.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });
        ValueAnimator rightSweepAnimator = ValueAnimator.ofFloat(-DeviceInfoUtils.dip2px(getActivity(), 72.0F), DeviceInfoUtils.dip2px(getActivity(), 72.0F));
        rightSweepAnimator.setTarget(concernImageRight);
        rightSweepAnimator.setDuration(600L);
        rightSweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (concernImageRight.getVisibility() != View.VISIBLE) {
                    concernImageRight.setVisibility(View.VISIBLE);
                }
                concernImageRight.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });
        animatorSet.play(leftSweepAnimator).after(slideAnimator);
        animatorSet.play(rightSweepAnimator).after(leftSweepAnimator);
        animatorSet.start();
    }

    /**
     * Stores the current visibility of the three ad containers. A container that is null keeps its
     * last stored value, which starts as GONE.
     */
    private void saveViewVisibilities() {
        if (adLeft2Container!=null){
            asViewContainer1Visibility = adLeft2Container.getVisibility();
        }
        if (adLeft3Container!=null){
            asViewContainer2Visibility = adLeft3Container.getVisibility();
        }
        if (adLeft23Container !=null){
            asViewContainer3Visibility = adLeft23Container.getVisibility();
        }
    }

    @NonNull
    private PropertysBean buildPropertysBean() {
        PropertysBean bean = new PropertysBean();
        if (roomInfo != null && roomInfo.getWatch_angel() != null && !TextUtils.isEmpty(roomInfo.getWatch_angel().getLive_guard_level())) {
            bean.setWatchAngel(roomInfo.getWatch_angel().getLive_guard_level());
        }
        return bean;
    }

    private void loadRoomData() {
        RedPacketTask task = new RedPacketTask(this);
        task.executeTask(new String[]{roomId});
    }

    /**
     * roomInfo must not be null here, because it is read before any null check.
     */
    private void bindLiveRoomInfo() {
        if (!StringUtils.isEmptyValue(roomInfo.getUsernum())){
            countPrefix = roomInfo.getUsernum();
            livePkState = StringUtils.parseInt(roomInfo.getUsernum());
        }
        setGiftBanner(roomInfo.getGift_subicon());
        PreferenceStore.getInstance().putStringAsync("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + UserSession.getInstance().getUserId() + "_live", roomInfo.getGift_icon_h());
        PreferenceStore.getInstance().putStringAsync("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + UserSession.getInstance().getUserId() + "_live", roomInfo.getGift_icon_n());
        setGiftIcon(roomInfo.getGift_icon_h(), roomInfo.getGift_icon_n());
        liveNicknameText.setText(roomInfo.getNickname());
        if (roomInfo.getXingguang()!=null&&!StringUtils.isEmptyValue(roomInfo.getXingguang().getValue())){
            int newRank = StringUtils.parseInt(roomInfo.getXingguang().getValue());
            // The star value only rises. A smaller or equal value from a later room info is
            // ignored.
            if (newRank>xingguangValue){
                xingguangValue = newRank;
                updateStarValue();
            }
        }
        onlineCountText.setText(roomInfo.getUsername());
        userId = roomInfo.getUserid();
        anchorUserId = roomInfo.getUserid();
        messageAdapter.setTargetUserId(userId);
        messageAdapter.notifyDataSetChanged();
        ImageLoader.getInstance().displayImage(StringUtils.isEmptyValue(roomInfo.getAvatar()) ? "" : roomInfo.getAvatar(), giftIcon, AppConstants.ROUNDED_CIRCLE_OPTIONS);
        if (roomInfo.getXingguang() != null && !StringUtils.isEmptyValue(roomInfo.getXingguang().getIcon())) {
            hasAvatar = true;
            ImageLoader.getInstance().displayImage(roomInfo.getXingguang().getIcon(), anchorAvatarView, avatarOptions);
        } else {
            hasAvatar = false;
        }
        // Because && binds tighter than ||, the follow button is hidden when the room says it is
        // followed, or when the anchor is the logged-in user.
        if (roomInfo != null && "1".equals(roomInfo.getIsfollow()) || StringUtils.isNotEmptyValue(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            followButton.setVisibility(View.GONE);
            followState = 1;
        } else {
            followButton.setVisibility(View.VISIBLE);
            followState = 0;
        }
        // The notice is shown in bold, and the gradient and custom layouts are shown, only when
        // the room has a role.
        if (!StringUtils.isEmptyValue(roomInfo.getRole())) {
            liveType2 = roomInfo.getRole();
            if (!StringUtils.isEmptyValue(roomInfo.getNotice())) {
                String noticeText = roomInfo.getNotice();
                SpannableStringBuilder style = new SpannableStringBuilder(noticeText);
                style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, noticeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                headerMessageText.setText(style);
            }
            gradientLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
        }
        showAdLiveEntries(roomInfo.getActivity_list(), 0);
        // Visibilities are saved right after the activity entries are applied, before the hot list
        // and airdrop entries change the containers.
        saveViewVisibilities();
        AppLogs.logWarningWithTag("Quinn","getHotlist=="+roomInfo.getHotlist());
        if (roomInfo.getHotlist()!=null) {
            showAdLiveEntity(roomInfo.getHotlist());
        }
        if (roomInfo.getAirdrop_list() != null) {
            showAdLiveEntity(roomInfo.getAirdrop_list());
        }
        updateRoomInfoVisibility();
        if ("0".equals(roomInfo.getHot_arrow())) {
            hotArrowView.setVisibility(View.GONE);
        } else {
            hotArrowView.setVisibility(View.VISIBLE);
        }
        if ("0".equals(roomInfo.getXingguang_arrow())) {
            xingguangArrowView.setVisibility(View.GONE);
        } else {
            xingguangArrowView.setVisibility(View.VISIBLE);
        }
        updateConnectVisibility();
        if ("1".equals(ApplicationBase.getAfterBean().getLive_join_tips())) {
            sendJoinMessage();
        }
        consumeButton = roomInfo.getGift_dialog();
        giftToast = roomInfo.getGift_toast();
        if (pkView!=null) {
            pkView.setRefresh_pk_time(roomInfo.getRefresh_pk_time());
        }
    }

    /**
     * The share panel opens only if the recorded file still exists. The record state is cleared
     * only after the panel has been shown.
     */
    private void resumeRecordPlaybackClick() {
        File file = new File(recordView.recordPath);
        if (file.exists()) {
            showScreenShareFragment(recordView.recordPath);
            clearRecordState();
        }
    }
}
