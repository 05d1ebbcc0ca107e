package com.obdario.live.streaming.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.UrlUtils;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.base.timer.LiveTimeCounter;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.LiveShareFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.FireAndForgetTask;
import com.obdario.live.asynctask.JoinLiveRoomTask;
import com.obdario.live.asynctask.JoinLiveRoomTask2;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.LiveTipsPayFragment;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.liveroom.manager.LiveConfigManager;
import com.obdario.more.asynctask.JsonResultTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2,
        ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {

    public static int openFragmentCount = 0;
    //头像属性
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private FrameLayout bottomGiftContainer, flashFrameLayout, applyMicContainer;
    private ListView chatListView;
    private EditText inputEditText;
    private Button actionButton;
    private ImageView avatarView, shareImage, borderImage, adImageView, adBottomImage, liveMoreRedDot;
    private TextView giftCountText, balanceTextView, nameTextView, onlineCountText;
    private GradientRelativelayout gradientLayout;

    private ImageView badgeImage, shareIcon;
    private MaskImageView rightMaskImage, leftMaskImage;
    private GiftLongPressView giftLongPressView;

    private FrameLayout giftFrame;
    private View xingguangArrowView, hotArrowView;

    public boolean isFollowed(){
        return followed;
    }

    public boolean isHighNobility(){
        // A nobility level of 5 or higher counts as high; a missing user, nobility info or level
        // counts as not high.
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 5  ){
            return true;
        }
        return false;
    }

    public boolean isRewardNoticeOn(){
        return isChatEnabled;
    }

    public boolean isRewardNoticeVisible(){
        // Visible only when the reward notice fragment is attached under its tag and currently
        // showing; with no manager it is false.
        return fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_notice_reward") != null && fragmentManager.findFragmentByTag("fl_live_notice_reward").isVisible();
    }

    public void loadLiveInfo(){
        new JoinLiveRoomTask(this).executeTask(new String[]{roomId, userId, ""});
    }

    public void openHelpPage(){
        showLiveAdDialog("http://m." + UrlUtils.getWebsiteUrl() + "/live/ruhezhibo/index.html");
    }

    public void showConsumptionDialog() {
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        LiveFragmentTransactions.showConsumption(fragmentManager, this, consumeTips, R.id.fl_live_gift_container);
    }


    public void showGiftBoard(){
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        LiveFragmentTransactions.showConsumptionRule(fragmentManager, this, consumeTips, R.id.fl_live_gift_container);
    }


    public void showPkInfo(){
        pkAnimationView.setVisibility(View.VISIBLE);

        Micinguser userInfo = pkData.getLiveuser();
        Micinguser guestInfo = pkData.getMicinguser();

        // The animation view is shown even when one side is missing, but the avatars and names are
        // filled in and the animation started only when both host and guest data are present.
        if (userInfo != null && guestInfo != null) {
            pkAnimationView.setUserHeader(userInfo.getAvatar());
            pkAnimationView.setUserName(userInfo.getNickname());

            pkAnimationView.setOtherHeader(guestInfo.getAvatar());
            pkAnimationView.setOtherName(guestInfo.getNickname());

            pkAnimationView.startPkAnimation();
        }
    }

    public void loadGoldCoin(){
        // 8588 is the request code the result callback uses to tell this reply apart from others.
        new JsonResultTask(this, 8588).executeTask(new String[]{"goldcoin"});
    }

    /**
     * 已关注
     */
    private boolean followed = false;

    public void registerActionReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveStart);
        intentFilter.addAction(BroadcastActions.liveSetControlStr);
        intentFilter.addAction(BroadcastActions.liveGiftLinkAnimation);
        intentFilter.addAction(BroadcastActions.joinNotice);
        intentFilter.addAction(BroadcastActions.liveLevelNotice);
        intentFilter.addAction(BroadcastActions.closeNotice);
        intentFilter.addAction(BroadcastActions.closeLiveNotice);
        intentFilter.addAction(BroadcastActions.appExit);
        intentFilter.addAction(BroadcastActions.liveShowUserInfoSmall);
        intentFilter.addAction(BroadcastActions.liveMishuRewardShower);
        intentFilter.addAction(BroadcastActions.screenShotForApi21);
        intentFilter.addAction("Show_live_userinfo");
        intentFilter.addAction(BroadcastActions.addMessage);
        intentFilter.addAction(BroadcastActions.liveMishuMsgShower);
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        intentFilter.addAction(BroadcastActions.userStatus);
        intentFilter.addAction(BroadcastActions.liveWarning);
        intentFilter.addAction(BroadcastActions.liveControlSet);
        intentFilter.addAction(BroadcastActions.giftLiveSend);
		intentFilter.addAction(BroadcastActions.liveAnchorStop);
		intentFilter.addAction(BroadcastActions.liveDanmakuItemAdd);
        intentFilter.addAction(BroadcastActions.liveAdNotice);
        intentFilter.addAction(BroadcastActions.liveRedPacketReceive);
        intentFilter.addAction(BroadcastActions.liveRedPacketUnpoint);
        intentFilter.addAction(BroadcastActions.liveFocusCancelFocus);
        intentFilter.addAction(BroadcastActions.liveBecomeVip);
        intentFilter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        intentFilter.addAction(BroadcastActions.showMedalAnimation);
        intentFilter.addAction(BroadcastActions.showXgthmlAnimation);
        intentFilter.addAction(BroadcastActions.showMedalAnimation2);
        intentFilter.addAction(BroadcastActions.chargeTips);
        intentFilter.addAction(BroadcastActions.packetsReward);
        intentFilter.addAction(BroadcastActions.viewerClickDarkMedal);
        intentFilter.addAction(BroadcastActions.closeBeautyConfigFragment);
        intentFilter.addAction(BroadcastActions.guardUp);
        intentFilter.addAction(BroadcastActions.hotList);
        intentFilter.addAction(BroadcastActions.liveAirdropGift);
        intentFilter.addAction(BroadcastActions.liveNoticeGiftCancel);
        intentFilter.addAction(BroadcastActions.liveScreenRecord);

        intentFilter.addAction(BroadcastActions.liveCloseFragment);
        intentFilter.addAction(BroadcastActions.inviteePkBean);
        intentFilter.addAction(BroadcastActions.liveToastBean);
        intentFilter.addAction(BroadcastActions.liveEndPk);
        intentFilter.addAction(BroadcastActions.liveAudioButton);
        intentFilter.addAction(BroadcastActions.liveRandomPk);
        intentFilter.addAction(BroadcastActions.liveRestartAgainDialog);
        intentFilter.addAction(BroadcastActions.liveOtherGift);
        intentFilter.addAction(BroadcastActions.livePkEnd);

        intentFilter.addAction(BroadcastActions.livePkCmdEnd);
        intentFilter.addAction(BroadcastActions.livePkInteractionStatus);
        intentFilter.addAction(BroadcastActions.livePkInteractionInvite);
        // This receiver is registered on the host activity, so it must be unregistered there
        // before the activity is destroyed.
        getActivity().registerReceiver(actionReceiver, intentFilter);
    }

    private LinearLayout bottomBar;

    private TextView countTextView, followButtonText, coinTextView;

    private int confirmMode;

    private RelativeLayout rootLayout, bottomPanel;

    private FrameLayout giftContainer2, adFrameLayout, headerShowImgContainer, followFrameLayout;

    public void stopPkView(){
        if (pkView != null){
            pkView.resetPk(false);
        }
    }

    /**
     * 滚动到底部
     */
    public void scrollToLatestMessage() {
        danmakuCount = 0;
        nameTextView.setVisibility(View.GONE);
        // The 10 ms delay lets the list take in newly added rows before it selects the last one;
        // isGiftBusy is cleared only once that has run.
        chatListView.postDelayed(new Runnable() {
            public void run() {
                // With an empty or missing adapter the list is not moved, but isGiftBusy is still
                // cleared.
                if (messageAdapter != null && messageAdapter.getCount() > 0)
                    chatListView.setSelection(messageAdapter.getCount() - 1);
                isGiftBusy = false;
            }
        }, 10);
    }

    public void stopComboTimer() {
        // The timer is marked inactive before it is cancelled, so a tick that is already queued is
        // ignored.
        countDownTimer.setActive(false);
        countDownTimer.cancel();
        // The finished combo is reported with the current sequence, and the red packet update that
        // follows also sends giftSequence, so the reset to zero must come after both calls.
        submitGiftCombo(String.valueOf(giftSequence), 0, "", 0L);
        requestRedPacketUpdate();
        giftSequence = 0;
    }

    public void startPingTimer() {
        // Any earlier ping timer is cancelled first, so two timers never post ticks to the same
        // text view.
        stopPingTimer();
        liveTimeCounter = new LiveTimeCounter();
        // Only these screens pass a starting second in the intent; on any other screen the count
        // starts from zero.
        if (getActivity() instanceof PlaybackActivity || getActivity() instanceof CapStreamingPKActivity
                || getActivity() instanceof LivePlayActivity || getActivity() instanceof LiveAnchorActivity) {
            liveTimeCounter.startSecond = getActivity().getIntent().getIntExtra("second", 0);
        }
        countdownTimer = new Timer("call_ping_content");
        pingTimeText.setVisibility(View.VISIBLE);
        // This first tick happens before scheduling; the task then ticks again at delay 0, so the
        // first shown value comes from the second call.
        liveTimeCounter.tick(false);
        countdownTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // 每秒把计时结果交给界面线程显示
                    Message message = new Message();
                    // The UI handler tells the ping-time update apart by what value 6.
                    message.what = 6;
                    message.obj = liveTimeCounter.tick(false);
                    uiHandler2.sendMessage(message);
                } catch (Exception e) {
                    try {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimerTask.cancel();
                            countdownTimer = null;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        // The task runs every 1000 ms on the timer's own thread; views are only touched through
        // uiHandler2.
        countdownTimer.schedule(countdownTimerTask, 0L, 1000L);
    }

    public String userId;
    private String roomId;

    private String liveTitle = "";
    public String multiClickNum = "1"; // 单击的连送数
    public int totalMultiGiftNum = 0; // 记录送礼物总个数
    private Gift selectedGift = null;
    private String danmakuPrice = "0";
    private boolean isChatEnabled = false;
    private ViewCountDownTimer countDownTimer;
    private int giftSequence = 0;
    private String liveType2 = "";

    public LiveRoomInfo roomInfo;

    private FrameLayout bannerLayout, giftContainer;

    public LivePkView pkView;
    private LivePkAnimationView pkAnimationView;
    private TextView countView;
    private TextView pingTimeText;
    public LiveTimeCounter liveTimeCounter;
    private PKDataEntity pkData;
    private CircleTextProgressbar countdownProgress;

    private FragmentManager fragmentManager;

    private int danmakuCount = 0;
    private TextView bigFontHintView;
    private FrameLayout flowFrame;
    private boolean isGiftBusy = false;

    private RelativeLayout bottomLayout;
    private ImageView adCloseImageView;
    private LivePkContracts.LivePkView2 airdropView;
    private com.obdario.find.adapter.LiveMessageAdapter messageAdapter;
    /**
     * 计时器
     */
    private Timer countdownTimer;
    private TimerTask countdownTimerTask;

    private int giftCount = 0;
    private LiveRedPacket currentRedPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();

    private TextView avatarTextView;
    /**
     * 消费提示
     */
    private LiveRoomInfo.ConsumeTipsBean consumeTips;

    private boolean isMoreRedDotShown;

    public void shareLiveRoom() {
        PrefsStore.commitBoolean("popedLiveShareTip", true);
        countTextView.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        UserInfo info = new UserInfo();
        info.setNickname(roomInfo != null ? roomInfo.getNickname() : "");
        info.setAvatar(roomInfo != null ? roomInfo.getAvatar() : "");
        info.setUserid(roomInfo != null ? roomInfo.getUserid() : "");
        info.setRoomid(roomId);
        if (getActivity() != null) {
            // Player screens open the share page as its own activity; other screens put the share
            // fragment into the gift container and add it to the back stack, so Back closes it.
            if (LiveActivityRouter.getInstance().isPlayerContext(getActivity())) {
                Intent intent = new Intent(getActivity(), LiveShareActivity.class);
                intent.putExtra("userInfo", info);
                intent.putExtra("from", 1);
                intent.putExtra("share_roomid", roomId);
                startActivity(intent);
            } else {
                giftContainer2.setVisibility(View.VISIBLE);
                LiveShareFragment liveShareFragment = new LiveShareFragment();
                liveShareFragment.setShareType(1);
                liveShareFragment.setRoomId(roomId);
                liveShareFragment.setAnchorInfo(info);
                // commitAllowingStateLoss lets the transaction go through after the state is
                // saved, and the share fragment may then be lost when the activity is restored.
                fragmentManager.beginTransaction().replace(R.id.fl_live_gift_container, liveShareFragment, "LiveShareFragment").addToBackStack("LiveShareFragment").commitAllowingStateLoss();
            }
        }
    }

    private boolean isRecording = false;

    /**
     * 是否提示过余额不足
     */
    private boolean balanceTipShown = false;

    protected String currentUserId = "";


    private String liveType;

    public void showGiftPanelForActivity(){
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        EventCallback shareCallback = null;
        // Each host screen hands over its own callback; on any other screen a null callback is
        // passed.
        if ( getActivity() instanceof CapStreamingActivity) {
            shareCallback = ((CapStreamingActivity) getActivity()).beautyConfig;
        } else if (getActivity() instanceof CapStreamingPKActivity){
            shareCallback = ((CapStreamingPKActivity) getActivity()).beautyProcessor;
        }else if (getActivity() instanceof LiveAnchorActivity){
            shareCallback = ((LiveAnchorActivity) getActivity()).shareCallback;
        }
        LiveFragmentTransactions.showBeautyConfig(fragmentManager, this, R.id.fl_live_gift_container, shareCallback);
        giftContainer2.setVisibility(View.VISIBLE);
        // openFragmentCount is static, so its value is shared by every instance of this fragment.
        openFragmentCount++;
    }

    public void showEndLinkDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setSwitchText("亲，你确定要结束连麦？");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String type) {
                // A PK host ends the link and goes back to playback, and because that screen is
                // not a LivePlayActivity, the activity is also finished; only LivePlayActivity
                // stays open and leaves link mode.
                if(getActivity() instanceof CapStreamingPKActivity){

                    ((CapStreamingPKActivity)getActivity()).reportLiveEnd();
                    ((CapStreamingPKActivity)getActivity()).setPkMic(false);
                    ((CapStreamingPKActivity)getActivity()).setJumpToStreaming(false);

                    ((CapStreamingPKActivity)getActivity()).openPlaybackActivity();
                }
                if(getActivity() instanceof LivePlayActivity){
                    ((LivePlayActivity)getActivity()).endLinkMode(true);
                }else {
                    getActivity().finish();
                }
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }



    public void showConsumeTipsDialog() {
        if (roomInfo != null && roomInfo.getConsume_tips() != null && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            LiveTipsPayFragment payFragment = new LiveTipsPayFragment();
            payFragment.setContent(roomInfo.getConsume_tips().getTips_title());
            payFragment.setRightText("取消提醒");
            payFragment.setLeftText("我知道了");
            payFragment.setListener(new LiveTipsPayFragment.PayListener() {
                @Override
                public void onConfirm(String tag) {
                    if (airdropView != null) {
                        airdropView.onPkStatusChanged("0", "");
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void cancel() {

                }
            });
            payFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsPayFragment");
        }
    }


    /**
     * 刷新主播详情
     */
    public void refreshRoomDetail() {
        confirmMode = 1;
        requestRoomInfo(roomId, "");
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so startPingTimer always makes a new
     * one after this call.
     */
    public void stopPingTimer(){
        if(countdownTimer != null){
            countdownTimer.cancel();
        }
        if(countdownTimerTask != null){
            countdownTimerTask.cancel();
        }
    }

    public void sendRefreshBroadcast(){
        Intent networkIntent2 = new Intent(BroadcastActions.liveSwitchCamera);
        ApplicationBase.instance.sendBroadcast(networkIntent2);
    }

    /**
     * 仅主播端：按设置切换两组按钮，并显示或隐藏红点
     */
    public void updateMicButtons() {
        // This runs only on the anchor screen and only once both button frames exist.
        if (  giftFrame == null ||  flashFrameLayout == null  || !(getActivity() instanceof LiveAnchorActivity)){
            return;
        }
        isMoreRedDotShown = LiveConfigManager.getInstance().isMoreRedPacketAllowed();

        // PK setting "1" shows the flash frame with its badge; any other value shows the gift
        // frame with the more-menu red dot.
        if ("1".equals(LiveConfigManager.getInstance().getPkSettingName())){
            giftFrame.setVisibility(View.GONE);
            flashFrameLayout.setVisibility(View.VISIBLE);

            if (isMoreRedDotShown){
                badgeImage.setVisibility(View.VISIBLE);
            }else {
                badgeImage.setVisibility(View.GONE);
            }
        }else {
            giftFrame.setVisibility(View.VISIBLE);
            flashFrameLayout.setVisibility(View.GONE);

            liveMoreRedDot.setVisibility(isMoreRedDotShown ? View.VISIBLE : View.GONE);
        }
    }

    public void requestRedPacketUpdate() {
        // The room id and combo sequence are sent without waiting for a reply.
        new FireAndForgetTask().executeTask(new String[]{roomId, String.valueOf(giftSequence)});
    }

    public void enableBigFontMode() {
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        // The big font setting is saved per user, so another account on the same device keeps its
        // own choice.
        PrefsStore.commitBoolean("useBigFontInLive" + currentUserId, true);
        // This assumes gradientLayout sits in a RelativeLayout; other parent layouts have a
        // different LayoutParams type.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        params.width = CommonUtils.getRealScreenWidth();
        params.height = DeviceInfoUtils.dpToPx(getActivity(), 340.0F);
        params.rightMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 10.0F);
        gradientLayout.setLayoutParams(params);
        // Refreshing the adapter redraws the message rows so they pick up the new text size.
        messageAdapter.notifyDataSetChanged();
        balanceTextView.setTextSize(20.0F);
        bigFontHintView.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.INVISIBLE);
    }

    public void checkGiftBalance(final String targetUserId) {
        if (CommonUtils.isFirstCharge()) {
            CommonUtils.startCoinActivity(getActivity(), "");
        } else {
            // Only the logged-in user's own id brings up the balance dialog; any other or empty id
            // goes straight to the coin page.
            if (StringUtils2.isNotEmptyValue(targetUserId) && targetUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("温馨提示");
                dialog.setSwitchText("亲，你余额不足！");

                dialog.setCancelText("取消");
                dialog.setOkText("去充值");
                dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String type) {
                        // The id is checked again because the listener runs later, when the
                        // logged-in user may have changed.
                        if (StringUtils2.isNotEmptyValue(targetUserId) && targetUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                            showEndLiveDialog2();
                        } else {
                            CommonUtils.showDefaultToast(getActivity());
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            } else {
                CommonUtils.startCoinActivity(getActivity(), "");
            }
        }
    }

    public FrameLayout getGiftContainer() {
        return giftContainer;
    }

    public int getGiftNum() {
        return giftCount;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void requestRoomDetail() {
        new JoinLiveRoomTask2(this).executeTask(new String[]{roomId});
    }

    public String getRoomId(){
        return roomId;
    }

    // 余额足够时按连送数送出选中的礼物，否则只提示一次余额不足
    private void sendGift2(boolean isCountDown) {
        if (selectedGift == null){
            return;
        }
        // Fails when the balance is zero or below the price times the combo count, e.g. price 10
        // with combo "3" needs at least 30; the tip then shows only once, because balanceTipShown
        // is never reset in this class.
        if (giftCount <= 0 || giftCount < StringUtils2.parseInt(selectedGift.getPrice()) * StringUtils2.parseInt(multiClickNum)) {
            isRecording = false;
            if (!balanceTipShown) {
                balanceTipShown = true;
                showAlertDialog("");
            }
        } else {
            // The combo count is added to the running total before the gift goes out, so
            // totalMultiGiftNum counts gifts that passed the balance check, not ones the server
            // confirmed.
            totalMultiGiftNum += StringUtils2.parseInt(multiClickNum);
            Logger2.printLog("ContentFragment","直播送礼物","totalMultiGiftNum:" + totalMultiGiftNum);
            deductGold();
            // Gifts of type 1 go through the countdown-aware path; any other gift is sent once as
            // a single item.
            if (MessageTypeUtils.isGiftType1(selectedGift)){
                sendGift(isCountDown);
            }else {
                sendGift(1, selectedGift);
            }
            // Restarting the progress ring on every accepted send keeps the combo window open
            // while the user keeps tapping.
            if (countdownProgress != null)
                countdownProgress.restart();
            shakeView(giftCountText);
        }
    }

    private void showRedPacket(boolean isFirst) {
        if (isFirst) {
            // On the first call the packet that was showing is dropped from the queue, so it is
            // not offered twice.
            if (currentRedPacket != null && redPacketQueue.contains(currentRedPacket)) {
                try {
                    redPacketQueue.remove(currentRedPacket);
                } catch (Exception e) {
                    AppLogs.logError("=====showNetRedPacket==e==" + e.getMessage());
                }
            }
        }
        LiveRedPacket redPacket = null;
        // The head of the queue is shown and then removed; an empty queue switches the view to
        // state 1 instead of opening the red packet page.
        if (redPacketQueue != null && redPacketQueue.size() > 0) {
            redPacket = redPacketQueue.get(0);
        }
        if (redPacket != null) {
            currentRedPacket = redPacket;
            updateRedPacketView(0);
            openRedPacketPage(2);
            if (redPacketQueue.contains(redPacket)) {
                try {
                    redPacketQueue.remove(redPacket);
                } catch (Exception e) {
                    AppLogs.logError("=====showNetRedPacket==e==" + e.getMessage());
                }
            }
        } else {
            updateRedPacketView(1);
        }
    }

    private boolean isSelfRoleUser(String selectUser) {
        // True only in room type "10" when the selected user is the logged-in user; a missing user
        // info, id or selection gives false.
        return StringUtils2.isNotEmptyValue(liveType2) && liveType2.equals("10") && ApplicationBase.getUserInfo() != null && StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getUserid()) && StringUtils2.isNotEmptyValue(selectUser) && selectUser.equals(ApplicationBase.getUserInfo().getUserid());
    }
}
