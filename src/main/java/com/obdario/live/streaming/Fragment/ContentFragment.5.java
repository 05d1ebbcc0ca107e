package com.obdario.live.streaming.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.globalscreenshot.FloatWindowsService;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FragmentEventCallback;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveMenuAudienceFragment;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.LiveNoticeAsyncTask;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.service.RecordService;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.state.LivePkState;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.interfaces.EventCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

/**
 * desc   : 直播
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, EventCallback, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.PkGeneralView {
    // <editor-fold desc="成员变量">
    public static boolean isFragmentActive = false;
    private LiveMenuFragment liveMenuFragment;
    private LiveMenuAudienceFragment liveMenuAudienceFragment;
    private TimerTask timerTask;
    private FrameLayout contentContainer;
    private FrameLayout giftContainer;
    private LinearLayout hotListLayout;
    private TextView hotListTextView;
    public LiveRoomInfo roomInfo;
    public LivePkView livePkView;
    private FragmentManager fragmentManager;
    private ViewCountDownTimer countDownTimer;
    private MaskImageView headerMaskImage;
    private CustomRelativeLayout customRootLayout;
    private ImageView backgroundImage;
    private FrameLayout danmakuContainer;
    private FrameLayout adContainer;
    private TextView tipsTextView;
    private int userRole;
    private GiftLongPressView giftLongPressView;
    public RecordView recordView;
    private RelativeLayout contentLayout;
    private ImageView avatarImage;
    private LinearLayout bottomLayout;
    private FrameLayout headerContainer;
    private long enterTime;
    private ImageView moreRedDot;
    private EditText inputEditText;
    private ImageView closeImage;
    private ImageView moreNewIcon;
    private String recordUuid;
    private ImageView switchCameraImage;
    private ImageView adLeftRedDot;
    private boolean showMoreRedDot;
    private String roomTitle;
    private ImageView giftImage;
    private ImageView shareImage;
    private String targetUserId;
    private ImageView connectImage;
    private RelativeLayout bottomBarLayout;
    private RelativeLayout inputLayout;
    private FrameLayout pkContainer;
    private TextView msgCountText;
    private FrameLayout menuContainer;
    public String userId;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions headerOptions = null;
    private DisplayImageOptions imageOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    protected String currentUserId = "";
    private LinearLayout giftTipsLayout = null;
    private String anchorUserId = "";
    public int viewerCount = 0;
    private String pendingMessage = null;
    private boolean isAvatarSelected = false;
    private int redPacketCount = 0;
    private String liveType2 = "";
    private int pkStatus = 0;
    private boolean isReceiverRegistered = false;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private InputTextWatcher inputWatcher = new InputTextWatcher();

    // </editor-fold>

    // <editor-fold desc="生命周期">

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || getActivity() == null) return;

        // Request code 2000 carries a screen-capture permission result and 2001 carries the
        // screenshot-share result. Any other code falls through to default and is ignored.
        switch (requestCode) {
            case 2000: {
                // A cancelled or denied capture request ends here without starting any recording.
                if (resultCode != Activity.RESULT_OK) return;
                // Below Lollipop (API 21) the capture result is dropped entirely, so recording
                // never starts on those devices.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

                // From Android Q on, the result Intent is passed to RecordService, started as a
                // foreground service, instead of being handled in this fragment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    Intent intent = new Intent(context, RecordService.class);
                    // A fresh UUID is made for each recording session. It is kept in recordUuid
                    // and also sent to the service, so both sides share the same identifier.
                    recordUuid = UUID.randomUUID().toString();
                    intent.putExtra("uuid", recordUuid);
                    intent.putExtra("resultCode", resultCode);
                    intent.putExtra("data", data);
                    // startForegroundService is only reached on Q or later, which is well above
                    // the API 26 this call needs.
                    context.startForegroundService(intent);
                    // The started flag is set right after the request, before the service has
                    // actually run.
                    RecordService.isStarted = true;
                    return;
                }

                // Before Q, with API 21 or later, the projection result is handled directly in
                // this fragment.
                handleProjectionResult(resultCode, data);
                break;
            }

            case 2001: {
                if (resultCode == Activity.RESULT_OK) {
                    ShareEntity mShareEntity = LiveShareActivity.getShareEntity(this.anchorUserId);
                    // The placeholders are replaced in order: from_userid, then anchor_userid,
                    // then roomid. The anchor_userid placeholder is filled with getLiveTitle(),
                    // not with an id.
                    String url = mShareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo().getUserid());
                    url = url.replace("{anchor_userid}", getLiveTitle());
                    mShareEntity.setUrl(url.replace("{roomid}", getRoomId()));
                    // The service reads the share URL and the result Intent from static setters,
                    // so both must be set before startService is called.
                    FloatWindowsService.setShareUrl(mShareEntity.getUrl());
                    FloatWindowsService.setResultIntent(data);
                    getActivity().startService(new Intent(ApplicationBase.instance, FloatWindowsService.class));
                } else {
                    ToastUtil.showToast("截屏错误");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_vice_anchor:
                checkGiftPkState(false);
                break;
            case R.id.iv_live_close:
                // An idle timeout takes priority over everything else on close. When it applies,
                // the close tap does nothing further.
                if (checkIdleTimeout()) return;

                // An open reward notice is dismissed first. The user has to tap close again to
                // actually leave.
                if (isRewardNoticeVisible()) {
                    closeNoticeRewardFragment();
                    return;
                }

                // 如果不是主播
                if (!StringUtils2.isNotEmptyValue(anchorUserId) || ApplicationBase.getUserLoginInfo() == null || !anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                    // While linked to a mic or PK session, a viewer must confirm ending the link
                    // instead of the screen just closing.
                    if (getActivity() instanceof CapStreamingPKActivity && ((CapStreamingPKActivity) getActivity()).isLiveActive()) {
                        showEndLinkDialog();
                    } else if (getActivity() instanceof LivePlayActivity && (((LivePlayActivity) getActivity()).isMicMode || ((LivePlayActivity) getActivity()).isPkMode)) {
                        showEndLinkDialog();
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return;
                }
                // 是主播
                if (LivePkState.getInstance().isNewPkLogic() && getActivity() instanceof LiveAnchorActivity) {
                    // 如果直播中或者在新pk则弹窗提示
                    if (((LiveAnchorActivity) getActivity()).isLiveStarted || ((LiveAnchorActivity) getActivity()).isPkStarted) {
                        showStopDialog(((LiveAnchorActivity) getActivity()).isPkStarted);
                    } else {
                        // When showClosePopup() returns true, the activity has shown its own
                        // popup, so the end-live dialog is skipped.
                        if (!((LiveAnchorActivity) getActivity()).showClosePopup()) {
                            showEndLiveDialog();
                        }
                    }
                } else {
                    showEndLiveDialog();
                }
                break;
            case R.id.iv_live_avatar:
            case R.id.ll_nickname_star:
                targetUserId = userId;
                isAvatarSelected = false;
                hideKeyboard();
                openPanel(3, true);
                break;
            case R.id.btn_send:
                // The length limit uses measured width, not character count. maxWidth / 2 is the
                // number of characters shown in the toast, so each character is counted as width
                // 2.
                if (inputWatcher.measureWidth(inputEditText.getText().toString()) > inputWatcher.maxWidth) {
                    ToastUtil.showToast("最多只能输入" + inputWatcher.maxWidth / 2 + "个字");
                } else {
                    // Text is sent only when the input tag is the Integer 100, which
                    // showInputPanel(100) uses for plain text. A missing tag sends nothing.
                    if(inputEditText.getTag() == null)
                        return;
                    // 文本发送
                    if ((Integer) inputEditText.getTag() == 100) {
                        sendMessageWithPrice();
                    }
                }
                break;
            case R.id.iv_connect:
                toggleConnect(false);
                break;
            case R.id.iv_share_box:
            case R.id.share_tip:
                shareLiveRoom();
                break;
            case R.id.iv_gift:
                // While the PK view is visible, the gift tap is sent to the host as event 1010
                // instead of opening the normal gift panel.
                if (livePkView.getVisibility() == View.VISIBLE) {
                    eventCallback.onEvent(1010, null);

                } else {
                    onGiftButtonClick();
                }
                break;
            case R.id.iv_live_switch_camera:
                sendRefreshBroadcast();
                break;
            case R.id.tv_msg_count:
                scrollToLatestMessage();
                break;
            case R.id.fl_ad:
                String tag = (String) v.getTag();
                if(!StringUtils2.isEmptyValue(tag)){
                    showLiveAdDialog(tag);
                }
                break;
            case R.id.pk_activity_layout:
                // The "more" red dot is cleared only when handleBackPressed() reports that it
                // consumed the tap. The cleared state is saved so the dot stays hidden later.
                if (handleBackPressed()) {
                    if (moreRedDot.getVisibility() == View.VISIBLE) {
                        moreRedDot.setVisibility(View.GONE);
                        showMoreRedDot = false;
                        PreferenceStore.getInstance().putBooleanAsync("live_KEY_LIVE_MORE_RED", true);
                    }
                }
                break;
            case R.id.rel_live_content_root:
                // A tap on the root is ignored while a recording is in progress, so none of the
                // reset steps below can interrupt it.
                if (null != recordView.recorder) {
                    return;
                }
                playNextFrame();
                restoreInputState();
                AppLogs.logWarningWithTag("Ryan", "rel_live_content_root");
                setLiveStyle(0);
                deleteRecordFile();
                inputLayout.setVisibility(View.GONE);
                hideKeyboard();
                openPanel(0, true);
                // The timer is paused and then restarted only when it was running, which restarts
                // the countdown on each tap.
                if (!countDownTimer.getPaused()) {
                    countDownTimer.setPaused(true);
                    countDownTimer.start();
                }
                // 点击次数达到10次后结束红包倒计时
                if(redPacketCount < 10){
                    redPacketCount ++;
                }else{
                    endRedPacketCountDown();
                }
                break;
            case R.id.layout_down_follow_tips:
                updateFollowTips(-1);
                break;
            case R.id.iv_recommnt_live_to_hot:
                LiveTipsFragmentDialog recommendDialog = new LiveTipsFragmentDialog();
                recommendDialog.setTitle("温馨提示");
                recommendDialog.setSwitchText("确定将直播推荐到热门?");
                recommendDialog.setCancelText("取消");
                recommendDialog.setOkText("确定");
                recommendDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {

                    @Override
                    public void onConfirm(String reason) {
                        recommendDialog.dismiss();
                        // 将直播推荐到热门
                        new LiveNoticeAsyncTask(ContentFragment.this).executeTask(new String[]{ContentFragment.this.getRoomId(), ContentFragment.this.getLiveTitle(), ApplicationBase.getUserInfo().getUserid()});
                    }

                    @Override
                    public void cancel() {

                    }
                });
                recommendDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                break;
            case R.id.ll_applymic_count_down:
                requestMic(1);
                break;
            case R.id.rel_pk_bottom:
                String pkBottomInfoAnchorId = (String) v.getTag();
                if(!StringUtils2.isEmptyValue(pkBottomInfoAnchorId)){
                    // Tapping a PK side does nothing when the current user is the anchor or when
                    // the tag is the current anchor's own id. Only a viewer moves to the other
                    // anchor's room.
                    if (anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()) || anchorUserId.equals(pkBottomInfoAnchorId)){
                        return;
                    }
                    // The current screen finishes before the play screen is opened. Only the
                    // anchor id is filled in; the other extras are empty or false, so the target
                    // room is found from the anchor id alone.
                    getActivity().finish();
                    Intent playIntent2 = new Intent(getActivity(), LiveActivityRouter.getInstance().getPlayActivity());
                    playIntent2.putExtra("videoPath", "");
                    playIntent2.putExtra("roomName", "");
                    playIntent2.putExtra("liveRoomId", "");
                    playIntent2.putExtra("liveAnchorId", pkBottomInfoAnchorId);
                    playIntent2.putExtra("liveBgPic", "");
                    playIntent2.putExtra("extCapture", false);
                    playIntent2.putExtra("orientation", false);
                    startActivity(playIntent2);
                }
                break;
            case R.id.rel_pk_top:
                String pkTopInfoAnchorId = (String) v.getTag();
                if(!StringUtils2.isEmptyValue(pkTopInfoAnchorId)){
                    // Unlike the bottom PK area, an empty anchorUserId is checked before the
                    // comparisons here.
                    if (StringUtils2.isNotEmptyValue(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())
                        || (StringUtils2.isNotEmptyValue(anchorUserId) && anchorUserId.equals(pkTopInfoAnchorId))) {
                        return;
                    }

                    getActivity().finish();
                    Intent playIntent = new Intent(getActivity(), LiveActivityRouter.getInstance().getPlayActivity());
                    playIntent.putExtra("videoPath", "");
                    playIntent.putExtra("roomName", "");
                    playIntent.putExtra("liveRoomId", "");
                    playIntent.putExtra("liveBgPic", "");
                    playIntent.putExtra("liveAnchorId", pkTopInfoAnchorId);
                    playIntent.putExtra("extCapture", false);
                    playIntent.putExtra("orientation", false);
                    startActivity(playIntent);
                }
                break;
            case R.id.iv_flexible_img:
                handleADLive382Click(roomInfo != null && roomInfo.getActivity_list() != null ? roomInfo.getActivity_list().bottom_6 : null, 7);
                break;
            case R.id.ll_applimic_audience:
                hideKeyboard();
                requestMic(1);
                break;
            case R.id.tv_live_focus:
            case R.id.tv_follow_button:
                followAnchor("", anchorUserId);
                break;
            case R.id.tv_message:
                ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.tv_message);
                if (chatMessage != null && eventCallback != null && !StringUtils2.isEmptyValue(chatMessage.getFromUserid())) {
                    eventCallback.onEventWithArgs(100, chatMessage, 0, 0);
                }

                break;
            case R.id.tv_input_message:
                bottomBarLayout.setVisibility(View.GONE);
                AppLogs.logWarningWithTag("Ryan", "tv_input_message==" + AutoHeightLayout.SoftKeyboardUtil.getKeyboardHeight(getActivity()));
                showInputPanel(100);
                scrollToLatestMessage();
                break;
            case R.id.fl_live_more:
                // Live type "10", or a current user who is the anchor, always gets the anchor
                // menu. Other users get the anchor menu when userRole is 1, and otherwise the
                // audience menu only when show_menu is "1".
                if (!"10".equals(liveType2) && (StringUtils2.isEmptyValue(anchorUserId) || !anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()))) {
                    if (this.userRole == 1) {
                        LiveFragmentTransactions.showMenu(this.fragmentManager, this, this.liveMenuFragment, R.id.fl_live_gift_container);
                    } else {
                        if (null == this.roomInfo || !"1".equals(this.roomInfo.getShow_menu())) {
                            return;
                        }
                        LiveFragmentTransactions.showMenu(this.fragmentManager, this, this.liveMenuAudienceFragment, R.id.fl_live_gift_container);
                    }
                } else {
                    // 主播更多功能
                    LiveFragmentTransactions.showMenu(this.fragmentManager, this, this.liveMenuFragment, R.id.fl_live_gift_container);
                }
                moreNewIcon.setVisibility(View.GONE);
                // The new-icon click is saved only when the room turns the new icon on. It is
                // hidden for this session either way.
                if (null != this.roomInfo && "1".equals(this.roomInfo.getShow_menu_new_icon())) {
                    PrefsStore.commitBoolean("clickedFl_live_more", true);
                }
                break;
            case R.id.img_header_show_img:
            case R.id.layout_header_show_img:
                if (this.eventCallback != null) {
                    this.eventCallback.onEventWithArgs(205, null, null, null);
                    break;
                }
                break;
            case R.id.ll_hotlist:              //使用热门榜数据;
                // A hot_arrow value of "0" makes the hot list unclickable. When roomInfo is null
                // the list stays clickable.
                if (roomInfo!=null && "0".equals(roomInfo.getHot_arrow())) {    // 热门榜不可点击
                    break;
                }
                CmdBean cmdBean = (CmdBean) hotListLayout.getTag();
                if (cmdBean != null) {
                    handleUrl(cmdBean.getHref());
                }
                break;
            case R.id.iv_small_video_button:
                openSmallVideo(false);
                break;
            case R.id.iv_ad_live_left1:
                handleADLive382Click(roomInfo != null && roomInfo.getActivity_list() != null ? roomInfo.getActivity_list().left_1 : null, 1);
                if (adLeftRedDot != null) {
                    adLeftRedDot.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_redpacket:
                openRedPacketPage(3);
                break;
            case R.id.fl_live_screen_show:
                // The screen share fragment cannot be closed while a capture is running, or when
                // it is missing or not visible.
                if(LiveScreenShareFragment.isCapturing)return;
                if (fragmentManager == null || fragmentManager.findFragmentByTag("fl_live_screen_show") == null || !fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                    return;
                }
                closeScreenShareFragment();
                break;
            default:
                break;
        }
    }
    // </editor-fold>

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppLogs.logWarningWithTag("ContentFragment", "onCreate");
        // These static gift panel indexes are shared across instances, so each new live screen
        // resets them to the first page and tab.
        GiftFragment.normalPageIndex = 0;
        GiftFragment.noblePageIndex = 0;
        GiftFragment.nobleGiftIndex = 0;
        GiftFragment.selectedTab = 0;
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        this.avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
        this.headerOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header2).showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // The guard keeps the action receiver from being registered twice on the same instance.
        if (!this.isReceiverRegistered) {
            registerActionReceiver();
        }
        // getActivity() is used without a null check here, so this fragment assumes it is created
        // while attached to an activity.
        this.fragmentManager = getActivity().getSupportFragmentManager();
        // This static flag is set for the whole class, not per instance, so any code that reads it
        // sees the state of the most recently created fragment.
        isFragmentActive = true;
        // The presenter is given this view and is not stored in a field here.
        new LivePkPresenter(this);
    }

}
