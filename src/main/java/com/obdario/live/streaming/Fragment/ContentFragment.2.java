package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.entity.SendGiftInterceptData;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the in-room overlay of a live stream: chat, gifts, PK, red packets, mic applications and
 * ads. Most UI actions arrive as numeric codes through messageListener and are turned into
 * openPanel calls, so a new code must not reuse an existing one in the same callback method.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {

    public static int redPacketState = 0;
    private TextView applyMicUsersText;
    private String controlCommand;
    private TextView anchorNameText;
    private TextView coinTextView;
    public LiveRoomInfo roomInfo;
    public LivePkView pkView;
    private PKGiftEntity pkGiftEntity;
    public boolean giftToRoom;
    private FragmentManager fragmentManager;
    private RelativeLayout longPressLayout;
    private CustomRelativeLayout mainLayout;
    private LinearLayout applyMicCountDownLayout;
    private TextView followButton;
    private GiftLongPressView giftLongPressView;
    private RelativeLayout contentLayout;
    private ImageView adImageView;
    private CircleTextProgressbar countdownProgress;
    private ImageView giftIcon;
    private int followState;
    private LivePkContracts.Presenter airDropListener;
    private EditText inputEditText;
    private PKDataEntity pkData;
    private ImageView actionImageView;
    private ImageView badgeImageView;
    public DialogButton consumeButton;
    private ImageView anchorAvatarView;
    public String giftToast;//用于发送礼物弹窗提示
    private boolean hasAvatar;
    private String roomId;
    private EnterFrameLayout3 enterEffectLayout;
    private ImageView borderImage;
    private String messageType;
    private ImageView menuImageView;
    private String targetUserId;
    private ImageView moreImageView;
    private String targetNickname;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView countDownView;
    private TextView liveInfoText;
    private RelativeLayout bottomLayout;
    private FrameLayout adFrame;
    private LiveMessageAdapter messageAdapter;
    private TextView countTextView;
    public String userId;
    private FrameLayout contributionLayout;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    private String anchorUserId = "";
    private String anchorNickname = "";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift = null;
    private boolean isAvatarSelected = false;
    private int comboCount = 0;
    private int comboIndex = 0;
    public boolean isPkVisible = true;
    /**
     * Time of the last accepted code-1017 tap, used for the one-second throttle.
     */
    private long lastHeartbeat = 0L;
    public boolean isShowing = false;
    /**
     * Time of the last accepted code-1019 tap, kept apart from the 1017 throttle.
     */
    private long lastGiftTime = 0L;
    private List<String> atUserList = new ArrayList<>();
    /**
     * Starting text is the zero-applicant form. It is shown in place of the description while the
     * anchor alternates the two.
     */
    private String applyCountText = "0\u4eba\u7533\u8bf7\u8fde\u9ea6";
    private int applyCount = 0;

    private EventCallback messageListener = new EventCallback() {
        @Override
        public void onEventWithArgs(final int opt, final Object obj, Object obj2, Object obj3) {
            if (getActivity() == null) return;
            switch (opt) {
                case 100:
                    ChatMessage chatMessage = (ChatMessage) obj;
                    if (chatMessage == null) {
                        break;
                    }
                    // Room tip messages carry live_room_tips "1" and must not open the user card,
                    // so this returns before the target fields are overwritten.
                    if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().getLive_room_tips())) {
                        return;
                    }
                    String fromUserId = chatMessage.getFromUserid();
                    // Keeps only the text after the last underscore, so a prefixed id such as
                    // "roomchat_42_777" yields "777". An id with no underscore gives lastIndexOf
                    // -1 and is kept whole. A null sender id throws here.
                    targetUserId = fromUserId.substring(fromUserId.lastIndexOf("_") + 1);
                    targetNickname = chatMessage.getShowName();
                    // isAvatarSelected records whether the tapped message is an interaction
                    // message. Panel 3 reads it together with targetUserId, so both are set before
                    // openPanel.
                    if (chatMessage.getUserExt() != null && "1".equals(StringUtil.nullToEmpty(chatMessage.getUserExt().getIs_intercation()))) {
                        isAvatarSelected = true;
                    } else {
                        isAvatarSelected = false;
                    }
                    openPanel(3, true);
                    break;

                case 101:
                    LiveUsersEntity item = (LiveUsersEntity) obj;
                    if (item == null) {
                        break;
                    }
                    // A list entry with an empty user id opens panel 7 instead of a user card, and
                    // the current target is left untouched.
                    if (StringUtils2.isEmptyValue(item.getUserid())) {
                        openPanel(7, false);
                        break;
                    }
                    targetUserId = item.getUserid();
                    targetNickname = item.getNickname();
                    isAvatarSelected = false;
                    openPanel(3, true);
                    hideKeyboard();
                    break;

                case 110:
                    final String selectedUserId = (String) obj;
                    if (StringUtils2.isNotEmptyValue(selectedUserId)) {
                        // openPanel(0) is called twice in a row here and in case 113. Keep the
                        // pair as it is when changing close behaviour, since what a second call
                        // does depends on openPanel.
                        openPanel(0, true);
                        openPanel(0, true);
                        messageType = selectedUserId;
                        // messageType holds the selected user id here. The warning list is shown
                        // only when that user is neither this user's own role nor the logged-in
                        // user.
                        if (isSelfRoleUser(messageType) || isCurrentUser(messageType)) {
                            break;
                        } else {
                            showWarnListDialog();
                            openPanel(3, true);
                            break;
                        }
                    }
                    break;

                case 111:
                    final String warnUserId = (String) obj;
                    if (StringUtils2.isNotEmptyValue(warnUserId)) {
                        if (isCurrentUser(warnUserId)) {
                            openPanel(0, true);
                            break;
                        }
                        openPanel(0, true);
                        String mRoomIdSet;
                        // Builds a room-chat conversation id of the form
                        // "roomchat_<roomId>_<userId>", for example "roomchat_88_501". An id that
                        // already carries the prefix is sent unchanged, so it is never prefixed
                        // twice.
                        if (!warnUserId.startsWith("roomchat_")) {
                            mRoomIdSet = "roomchat_" + roomId + "_" + warnUserId;
                        } else {
                            mRoomIdSet = warnUserId;
                        }
                        sendCommMessage(mRoomIdSet, 15, "", 0L);
                    }
                    break;

                case 112:
                    if (obj instanceof String) {
                        String tempAnchorId = (String) obj;
                        // When the tapped anchor is the connected PK mic user, the manager panel
                        // opens for that user's room. In every other case, including missing PK
                        // data or a non-string argument, it falls back to this room.
                        if (pkData != null && pkData.getMicinguser() != null) {
                            if (StringUtil.isNotEmpty(tempAnchorId) && tempAnchorId.equals(pkData.getMicinguser().getUserid())) {
                                showManagerChooseFragment(pkData.getMicinguser().getRoom_id());
                                break;
                            } else {
                                showManagerChooseFragment(roomId);
                                break;
                            }
                        }
                        showManagerChooseFragment(roomId);
                    } else {
                        showManagerChooseFragment(roomId);
                    }
                    break;

                case 113:
                    openPanel(0, true);
                    openPanel(0, true);
                    final LiveUsersEntity userData = (LiveUsersEntity) obj;
                    if (userData == null) return;
                    if (isSelfRoleUser(targetUserId)) {
                        openPanel(0, true);
                        break;
                    }
                    handleSoftInput(100);
                    String s = inputEditText.getText().toString();
                    String rc = "@" + userData.getNickname();
                    // The "@nickname" without its trailing space is remembered in atUserList.
                    // Later matching has to use that form, not the text as it appears in the input
                    // box.
                    atUserList.add(rc);
                    rc = rc + " ";

                    String temp = s + rc;
                    inputEditText.setText(temp);
                    // Moves the cursor to the end so that typing continues after the inserted
                    // mention.
                    inputEditText.setSelection(inputEditText.getText().toString().length());
                    break;

                case 114:
                    openPanel(0, true);
                    openPanel(6, false);
                    break;

                case 115:
                    openPanel(0, true);
                    break;

                case 116:
                    if (isSelfRoleUser(targetUserId)) {
                        openPanel(0, true);
                        break;
                    }
                    // The control command comes from the second argument, not the first.
                    controlCommand = (String) obj2;
                    openPanel(5, false);
                    break;

                case 117:
                    checkGiftBalance((String) obj);
                    break;

                case 118:
                    // obj is unboxed as an int, so this case must receive an Integer. A null or
                    // other type throws. Only 0 ends the long-press combo and clears its gift and
                    // count.
                    if ((int) obj == 0) {
                        if (giftLongPressView != null) {
                            giftLongPressView.setVisibility(View.GONE);
                        }
                        if (countdownProgress != null) {
                            countdownProgress.stop();
                        }
                        // Once the combo is dismissed, the long-press tip flag is stored as false.
                        PreferenceStore.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                        longPressLayout.setVisibility(View.GONE);
                        selectedGift = null;
                        totalMultiGiftNum = 0;
                    }
                    break;

                case 119:
                    String userid = "";
                    if (obj != null) {
                        userid = (String) obj;
                    }
                    Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                    // When gifting to the whole room, the user id from case 125 or elsewhere is
                    // used instead of the passed user id. A null obj becomes "".
                    intent.putExtra("userId", giftToRoom ? ContentFragment.this.userId : userid);
                    intent.putExtra("index", 10);
                    intent.putExtra("giftScene", "live");
                    // Intercept data is attached only when there is a consume button or a toast to
                    // show, so the gift shop sees no entry otherwise.
                    if (consumeButton != null || StringUtil.isNotEmpty(giftToast)) {
                        SendGiftInterceptData data = new SendGiftInterceptData(consumeButton, giftToast);
                        intent.putExtra("giftSceneData", new GsonParser().toJson(data));
                    }
                    startActivity(intent);
                    openPanel(0, true);
                    break;

                case 120:
                    closeRedPacketTimerFragment();
                    openRedPacketPage(1);
                    break;

                case 121:
                    AppLogs.logError("======红包点击=====121========");
                    dismissRedPacketDialog(false);
                    openRedPacketPage(2);
                    // After opening the red-packet result page, other listeners are told by
                    // broadcast that the red packet has ended.
                    ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.LIVE_RED_PACKET_END));
                    break;

                case 122:
                    // Resets the shared static state before the red packet is shown again. Because
                    // it is static, every instance of this fragment sees the change.
                    redPacketState = 0;
                    dismissRedPacketDialog(true);
                    showRedPacket(true);
                    break;
                case 123:
                    String httpUrl = (String) obj;
                    showLiveAdDialog(httpUrl);
                    break;

                case 125:
                    ContentFragment.this.userId = (String) obj;
                    openPanel(2, false);
                    break;
                case 200:
                case 201:
                case 202:
                    break;
                case 203:
                    closeLiveUserInfoFragment();
                    intent = new Intent(getActivity(), NewChatActivity.class);
                    // The chat target is taken from getLiveTitle(), not from obj, unlike case 212.
                    intent.putExtra("userid", getLiveTitle());
                    getActivity().startActivity(intent);
                    break;
                case 204:
                    // Marks the anchor as followed and hides the button before joinRoom(0) runs.
                    followState = 1;
                    if (followButton != null) {
                        followButton.setVisibility(View.GONE);
                    }
                    joinRoom(0);
                    break;
                case 205:
                    // Falls back to the stored anchor id and nickname when no room info has loaded
                    // yet.
                    joinRoom(-1);
                    if (roomInfo != null) {
                        targetUserId = roomInfo.getUserid();
                    } else {
                        targetUserId = anchorUserId;
                    }
                    if (roomInfo != null) {
                        targetNickname = roomInfo.getNickname();
                    } else {
                        targetNickname = anchorNickname;
                    }
                    isAvatarSelected = false;
                    openPanel(3, false);
                    break;
                case 206:
                    AdLiveEntity adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 2);
                    break;
                case 207:
                    adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 3);
                    break;
                case 208:
                    adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 4);
                    break;
                case 209:
                    adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 5);
                    break;
                case 210:
                    adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 6);
                    break;
                case 211:
                    // Looks up the tag twice. Only a visible user-info card is closed before the
                    // room-wide gift panel opens.
                    if (fragmentManager.findFragmentByTag("LiveUserInfoFragment") != null && fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {
                        closeLiveUserInfoFragment();
                    }
                    hideKeyboard();
                    giftToRoom = true;
                    openPanel(4, false);
                    break;
                case 1008:
                    if (obj != null) {
                        httpUrl = (String) obj;
                        handleUrl(httpUrl);
                    }
                    break;
                case 212:
                    closeLiveUserInfoFragment();
                    intent = new Intent(getActivity(), NewChatActivity.class);
                    intent.putExtra("userid", (String) obj);
                    getActivity().startActivity(intent);
                    break;
                case 222:
                    if (pkData == null) {
                        return;
                    }
                    if (pkData.getMicinguser() == null) {
                        return;
                    }
                    // Only a visible PK view with string id and state arguments is updated. State
                    // for other mic users is ignored.
                    if (obj instanceof String && obj2 instanceof String && pkView.getVisibility() == View.VISIBLE) {
                        String micUserId = (String) obj;
                        String micState = (String) obj2;
                        // 只更新当前连麦用户的状态
                        if (StringUtil.nullToEmpty(pkData.getMicinguser().getUserid()).equals(micUserId)) {
                            pkView.updateMicState(micState);
                        }
                    }
                    break;
                default:
            }
        }

        @Override
        public void onEvent(int opt, Object obj) {
            // onEvent looks up GiftPKFragment once, up front. The cases that update it do so only
            // after openPanel(9), and only if the fragment already existed when the event started.
            if (getActivity() == null) return;
            GiftPKFragment giftPKFragment = null;
            Fragment pkFragment = fragmentManager.findFragmentByTag("GiftPKFragment");
            if (pkFragment instanceof GiftPKFragment) {
                giftPKFragment = (GiftPKFragment) pkFragment;
            }
            switch (opt) {
                case 1000:
                    // jsPkFlag and pkState are read by the panels opened next, so they are set
                    // before openPanel.
                    jsPkFlag = 1;
                    openPanel(8, false);
                    break;

                case 1001:
                    LiveUsersEntity item = (LiveUsersEntity) obj;
                    openPanel(9, true);
                    if (giftPKFragment != null) {
                        giftPKFragment.setViceAnchor(item);
                    }
                    break;
                case 1002:
                    pkState = 0;
                    openPanel(10, false);
                    break;
                case 1003:
                    pkGiftEntity = (PKGiftEntity) obj;
                    openPanel(9, true);
                    if (giftPKFragment != null) {
                        giftPKFragment.setPkGift(pkGiftEntity);
                    }
                    break;

                case 1004:
                    pkState = 1;
                    openPanel(10, false);
                    break;
                case 1005:
                    countdownText = (String) obj;
                    openPanel(9, true);
                    if (giftPKFragment != null) {
                        giftPKFragment.setPkTime(countdownText);
                    }
                    break;
                case 1006:
                    targetUserId = (String) obj;
                    isAvatarSelected = false;
                    openPanel(3, false);
                    break;
                case 1007:
                    applyMicCountDownLayout.setVisibility(View.VISIBLE);
                    // -100 is a distinct panel code paired with showing the mic-application
                    // countdown.
                    openPanel(-100, true);
                    break;
                case 1008:
                    resetFollowState();
                    break;
                case 1009:
                    targetUserId = (String) obj;
                    isAvatarSelected = false;
                    // An empty id still overwrites targetUserId, but the user card is not opened.
                    if (!StringUtils2.isEmptyValue(targetUserId)) {
                        openPanel(3, false);
                    }
                    break;
                case 1010:
                    onGiftButtonClick();
                    break;
                case 1011:
                    checkGiftPkState(true);
                    break;
                case 1012:
                    LiveGift liveGift = (LiveGift) obj;
                    showGiftNotOwnedDialog(liveGift);
                    break;
                case 1013:
                    ChatMessage chatMessage = (ChatMessage) obj;
                    handleGiftMessage(chatMessage);
                    break;
                case 1014:
                    adImageView.performClick();
                    break;
                case 1015:
                    showAirDropDialog();
                    break;
                case 1016:
                    String adInfoId = (String) obj;
                    if (StringUtil.isNotEmpty(adInfoId)) {
                        ARouter.getInstance().build("/app/AirDropDetailActivity").withString("KEY_ID", adInfoId).navigation();
                    }
                    break;
                case 1017:
                    // Throttles to one action per second per button. The timestamp is stored only
                    // after a call is accepted, so a burst of taps triggers once. Each button has
                    // its own timestamp, so they do not block each other.
                    if (System.currentTimeMillis() - lastHeartbeat <= 1000) { // 不足1秒的重复点击直接忽略
                        return;
                    }
                    lastHeartbeat = System.currentTimeMillis();
                    // PK audio toggles need the presenter, a room id and both PK users. The anchor
                    // sends "close" when the PK is visible and "open" when it is not. Viewers only
                    // see a toast.
                    if (airDropListener != null && StringUtil.isNotEmpty(roomId) && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
                        if (getActivity() instanceof LiveAnchorActivity) {
                            airDropListener.onPkSeiSent(isPkVisible ? "close" : "open", pkData.getMicinguser().getUserid(), pkData.getMicinguser().getRoom_id(), roomId);
                        }
                        if (getActivity() instanceof LivePlayActivity) {
                            ToastUtil.showToast(pkData.getMicinguser().getClick_sound_toast());
                        }
                    }
                    break;
                case 1018:
                    if (getActivity() instanceof LiveAnchorActivity) {
                        ((LiveAnchorActivity) getActivity()).stopLive(true, true);
                    }
                    break;
                case 1019:
                    if (System.currentTimeMillis() - lastGiftTime <= 1000) { // 不足1秒的重复点击直接忽略
                        return;
                    }
                    lastGiftTime = System.currentTimeMillis();
                    if (airDropListener != null && StringUtil.isNotEmpty(roomId) && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
                        if (getActivity() instanceof LiveAnchorActivity) {
                            // isShowing chooses between the interaction dialog and its tips
                            // dialog. Only the anchor side gets either one, and viewers get a
                            // toast.
                            if (isShowing) {
                                showInteractionDialog();
                            } else {
                                showIntercationTipsDialog();
                            }
                        }
                        if (getActivity() instanceof LivePlayActivity) {
                            ToastUtil.showToast(pkData.getClick_intercation_toast());
                        }
                    }
                    break;
                case 1020:
                    onGiftPanelClick();
                    break;

                default:
            }
        }
    };
    private int pkState = 0;
    /**
     * Default PK countdown text until code 1005 supplies one.
     */
    private String countdownText = "20\u5206\u949f";
    private long lastSendTime = 0L;
    private int jsPkFlag = 0;
    private Gson gson = new Gson();
    private boolean toggleFlag = true;
    /**
     * Handles delayed UI updates by message code. It returns at once if the fragment has been
     * detached.
     */
    private Handler uiHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return;
            switch (msg.what) {
                case 5:
                    // Only the anchor alternates the text. Each code-5 message flips between the
                    // "N applying" text and the normal description. With no applicants the normal
                    // description is always shown.
                    if (StringUtils2.isNotEmptyValue(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) { //如果是主播
                        if (applyCount <= 0) {
                            updateCountDesc();
                            return;
                        }

                        // 主播端在申请人数和原文案之间交替显示
                        if (toggleFlag) {
                            toggleFlag = false;
                            applyMicUsersText.setText(applyCountText);
                        } else {
                            toggleFlag = true;
                            updateCountDesc();
                        }
                    } else {
                        updateCountDesc();
                    }
                    break;
                case 1:
                    String avatar = (String) msg.obj;
                    if (anchorAvatarView != null) {
                        // hasAvatar records whether an avatar URL was loaded. An empty URL keeps
                        // the current image and only clears the flag.
                        if (!StringUtils2.isEmptyValue(avatar) && anchorAvatarView != null) {
                            hasAvatar = true;
                            ImageLoader.getInstance().displayImage(avatar, anchorAvatarView, avatarOptions);
                        } else {
                            hasAvatar = false;
                        }
                    }
                    break;
                case 6:
                    String coinText = (String) msg.obj;
                    // coinTextView is not null-checked, so code 6 must not arrive before the view
                    // is bound.
                    coinTextView.setText(coinText);
                    break;
                default:
                    break;
            }
        }
    };
}
