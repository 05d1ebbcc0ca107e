package com.obdario.live.streaming.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.UserApplymicFragment;
import com.obdario.live.asynctask.LiveFollowAsyncTask;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.model.net.entry.UserSettingHelper;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live-room content layer. It resolves gift receivers, opens the mic-seat panel, gates mic start
 * on camera and audio permissions, and reports quit-room and follow actions to the server.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.PkGeneralView {
    private FragmentManager fragmentManager;
    public boolean giftToRoom;
    /**
     * Static, so the count is shared by every instance. setAnchorUserId resets it to 0 each time
     * the anchor changes, and openApplymicFragment increments it once per opened panel.
     */
    public static int openFragmentCount;
    OneGiftLightMedalDialog lightMedalDialog;

    public LiveRoomInfo roomInfo;
    Micinguser micingUser;
    private PKDataEntity pkData;
    private FrameLayout giftContainer2, bottomGiftContainer, userInfoContainer;
    private BikeGiftFrameLayout bikeGift;
    private MeteorGiftFrameLayout meteorGift;
    private CastleGiftFrameLayout castleGiftLayout;
    private FireCrackerGiftFrameLayout fireCrackerGift;
    private FenghuangGiftFrameLayout fenghuangGiftView;
    private Fireworks2017GiftFrameLayout fireworksFrame;
    private RxPermissions permissionRequester;
    private int currentTab;

    private LinearLayout applyMicCountDownLayout;

    protected String currentUserId = "";
    private int keyboardHeight = 0;
    private String anchorUserId = "", anchorNickname = "", avatarUrl = "";
    private String roomName = "", liveType2 = "";
    private List<LiveWarnEntity> warnList;
    private boolean followed = false;
    private boolean isChatEnabled = false;

    private int followState;
    private long lastActionTime;

    List<LiveGift> animGiftQueue = new ArrayList<>();

    /**
     * Only the first non-null source is consulted, in the order roomInfo, then micingUser, then
     * pkData's mic user. When roomInfo is set, a gift meant for the mic user is not filled in
     * here. getGiftReceiverId must be non-null, because equals is called on it.
     */
    private void fillGiftReceiver(LiveGift gift) {
        if (this.roomInfo != null) {
            if (gift.getGiftReceiverId().equals(this.roomInfo.getUserid())) {
                gift.setGiftReceiverAvatar(this.roomInfo.getAvatar());
                gift.setGiftReceiver(this.roomInfo.getNickname());
            }
        } else if (micingUser != null) {
            if (gift.getGiftReceiverId().equals(micingUser.getUserid())) {
                gift.setGiftReceiverAvatar(micingUser.getAvatar());
                gift.setGiftReceiver(micingUser.getNickname());
            }
        } else if (pkData != null && pkData.getMicinguser() != null) {
            if (gift.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())) {
                gift.setGiftReceiverAvatar(pkData.getMicinguser().getAvatar());
                gift.setGiftReceiver(pkData.getMicinguser().getNickname());
            }
        }
    }

    /**
     * 打开麦位信息bar
     */
    private void openApplymicFragment(int index) {
        // When a user panel is already showing, this call closes it and returns, so tapping again
        // toggles the panel instead of stacking a second one.
        if (dismissLiveUserFragment()) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        UserApplymicFragment applymicFragment = new UserApplymicFragment();
        applymicFragment.setApplymicListener(messageListener);
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        bundle.putString("liveAnchorId", anchorUserId);
        bundle.putInt("index", index);
        applymicFragment.setArguments(bundle);
        // The tag and back-stack name "LiveUserFragment" are shared with the panel that
        // dismissLiveUserFragment looks for. The seat panel is therefore treated the same as any
        // other user panel.
        fragmentTransaction.add(com.obdario.R.id.fl_live_user_container, applymicFragment, "LiveUserFragment").addToBackStack("LiveUserFragment");
        // The commit tolerates state loss, so opening the panel after onSaveInstanceState does not
        // throw. The trade-off is that the transaction may not survive a state restore.
        fragmentTransaction.commitAllowingStateLoss();
        bottomGiftContainer.setVisibility(View.VISIBLE);
        isChatEnabled = true;
        // Paging between rooms is blocked while the panel is open, so a swipe inside the panel
        // does not change rooms.
        sendViewPagerScroll(false);
        openFragmentCount++;
    }

    /**
     * 关注
     */
    public void requestFollow(String followUserId, String status) {
        // The params are ordered status, then roomId, and the task reads them by position.
        new LiveFollowAsyncTask(this, followUserId).execute(new String[]{status, roomId});
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Mode 1 shows the second gift container and hides the side panels with INVISIBLE, which keeps
     * their layout space. Any other mode reverses this.
     */
    public void setGiftContainer2Visible(int mode) {
        if (mode == 1) {
            if (giftContainer2 != null) {
                giftContainer2.setVisibility(View.VISIBLE);
            }
            setSidePanelsVisible(View.INVISIBLE);
        } else {
            if (giftContainer2 != null) {
                giftContainer2.setVisibility(View.GONE);
            }
            setSidePanelsVisible(View.VISIBLE);
        }
    }

    private void showInputPanel(int type) {
        // The bottom spacer is raised only when a keyboard height has already been measured. On
        // the first open it stays at 0, and the system keyboard shows without the spacer.
        if (keyboardHeight > 0) {
            bottomLayout2.setVisibility(View.VISIBLE);
            setBottomSpaceHeight(keyboardHeight);
        }
        SoftInputUtils.showSoftInput2(getActivity(), inputEditText);
        // The tag records which input type opened the keyboard, so the send handler can tell the
        // types apart later.
        inputEditText.setTag(type);
    }

    public void startMicCheck(boolean showCountDown) {
        if (showCountDown) {
            LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        }

        // When the current user is already on the mic and connecting, the checks are skipped, so
        // the same request is not started twice.
        if (micingUser != null && StringUtils2.isNotEmptyValue(micingUser.getUserid()) && micingUser.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid()) && micingUser.isConnecting()) {
            return;
        }

        /** 开播相关权限校验*/
        if (null != ApplicationBase.getAfterBean().getPermission_dialog()
                && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getLive_mic())
                && !PermissionHelper.hasPermission(getActivity(), "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            //要判断权限，但是权限缺失，跳转到权限缺失页面
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .withString("KEY_PERMISSION_SCENE", "live_mic")
                    .navigation(getActivity(), 3);
            return;
        }


        // Runtime permissions exist only above API 22. At API 22 and below they are granted at
        // install, so the room is refreshed directly.
        if (Build.VERSION.SDK_INT > 22) {
            if (getActivity() == null) return;

            // Only the missing permissions are requested. If both are missing, both go in one
            // request. Request code 3 matches the permissions-page route above, so one result
            // handler covers both paths.
            if (PermissionUtils.checkPermissionState(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    && PermissionUtils.checkPermissionState(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 3);
            } else if (PermissionUtils.checkPermissionState(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 3);
            } else if (PermissionUtils.checkPermissionState(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 3);
            } else {
                // The room detail is refreshed only when both permissions are already granted.
                // After a request, the refresh depends on the permission-result callback.
                refreshRoomDetail();
            }
        } else {
            refreshRoomDetail();
        }
    }

    private void queueGiftAnimation(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }

        fillGiftReceiver(liveGift);

        // A combo gift needs multi equal to "1" and anim_type empty or "0". It goes to the combo
        // queue with a fixed version tag. Any non-zero anim_type sends it to the full-screen
        // animation queue instead.
        if (!StringUtils2.isEmptyValue(liveGift.getMulti()) && (StringUtils2.isEmptyValue(liveGift.getAnim_type()) || "0".equals(liveGift.getAnim_type()))
                && "1".equals(liveGift.getMulti())
        ) {// 连送礼物
            liveGift.setVersion("3.7.2");
            addGiftToQueue(liveGift);
        }

        // The full-screen queue is separate from the combo queue. With the conditions above, a
        // gift can enter at most one of the two.
        if (!StringUtils2.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
            animGiftQueue.add(liveGift);
            resetFollowState();
        }
    }

    public void sendQuitRoomMessage(String roomId) {
        AppLogs.logWarningWithTag("LiveTag_", "liveRoomId==" + roomId);
        // The conversation id has the form "roomchat_<roomId>_<userId>". For room 88 and user 5,
        // that gives "roomchat_88_5".
        String cid = "roomchat_" + roomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
        String nickname = "";
        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
        }
        // The message id is the user id followed by the current epoch milliseconds. Two calls
        // within the same millisecond produce the same id.
        String mid = currentUserId + String.valueOf(System.currentTimeMillis());
        // Type 14 is the quit-room message type passed to createMessage.
        ChatMessage messageEntity = ChatMessageManager.createMessage(currentUserId, roomId, nickname, mid, "", 14, "", 0L, 0, "send");
        AppLogs.logWarningWithTag("LiveTag_", "sendAtherRoomQuitRoom_quit_room" );
        ChatMessageManager.sendMessageByType("quit_room", ChatMessageManager.buildQuitRoomMsg(messageEntity), cid);
    }

    /**
     * 设置关注提示栏可见性
     *
     * @param pageState 为-1时隐藏
     */
    private void updateLayoutVisibility(int pageState) {
        // The follow prompt is hidden when followState is 1 or pageState is -1. It is shown only
        // when followState is 0, it is not already shown, the live type is not "10", and more than
        // 40 s (40,000 ms) have passed since lastActionTime. Once shown, isDanmakuOn is set, so
        // the prompt appears at most once until setAnchorUserId clears the flag.
        if (followState == 1 || pageState == -1) {
            if (null != chatLayout) {
                chatLayout.setVisibility(View.GONE);
            }
        } else if (followState == 0 && (!isDanmakuOn && !"10".equals(liveType2) && System.currentTimeMillis() - lastActionTime > 40 * 1000)) {
            if (null != chatLayout && chatLayout.getVisibility() == View.GONE) {
                playConcernButtonAnimation();
                isDanmakuOn = true;
                // The prompt prefers the roomInfo nickname and avatar, and falls back to the
                // values set through the setters when roomInfo is null.
                countView.setText(roomInfo != null ? roomInfo.getNickname() : anchorNickname);
                String userAvatarUrl = roomInfo != null ? roomInfo.getAvatar() : this.avatarUrl;
                if (StringUtils2.isNotEmptyValue(userAvatarUrl)) {
                    ImageLoader.getInstance().displayImage(userAvatarUrl, avatarImage, avatarImageOptions);
                }
            }
        }
    }

    public void sendViewPagerScroll(boolean isScroll) {
        Intent itent = new Intent(BroadcastActions.liveViewPagerScroll);
        itent.putExtra("live_viewpager_scroll", isScroll);
        ApplicationBase.instance.sendBroadcast(itent);
    }

    private void fillGiftReceiverInfo(LiveGift liveGiftData) {
        if (liveGiftData == null) {
            return;
        }

        // In PK mode, the sendAnchorOrViceA flag is "1" for the mic user and "0" for the room
        // owner. Outside PK, the flag is inverted: "0" for the mic user and "1" otherwise. Readers
        // of this flag depend on that mapping. Without roomInfo outside PK, nothing is filled.
        if (pkData != null && roomInfo != null) {// PK中
            if (pkData.getMicinguser() != null && !StringUtils2.isEmptyValue(pkData.getMicinguser().getUserid()) && liveGiftData.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())) {// 接受者是副b
                liveGiftData.setSendAnchorOrViceA("1");
                liveGiftData.setGiftReceiver(pkData.getMicinguser().getNickname());
            } else if (pkData.getLiveuser() != null && !StringUtils2.isEmptyValue(pkData.getLiveuser().getUserid()) && liveGiftData.getGiftReceiverId().equals(pkData.getLiveuser().getUserid())) { // 接受者是房主
                liveGiftData.setSendAnchorOrViceA("0");
                liveGiftData.setGiftReceiver(StringUtils2.isEmptyValue(roomInfo.getNickname()) ? "" : roomInfo.getNickname());
            }
        } else if (!StringUtils2.isEmptyValue(liveGiftData.getGiftReceiverId())) {// 非PK
            if (roomInfo != null) {
                if (micingUser != null && liveGiftData.getGiftReceiverId().equals(micingUser.getUserid())) {
                    liveGiftData.setSendAnchorOrViceA("0");
                    liveGiftData.setGiftReceiver(StringUtils2.isEmptyValue(micingUser.getNickname()) ? "" : micingUser.getNickname());
                } else {
                    liveGiftData.setSendAnchorOrViceA("1");
                    liveGiftData.setGiftReceiver(StringUtils2.isEmptyValue(roomInfo.getNickname()) ? "" : roomInfo.getNickname());
                }
            }
        }
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void showOneKeyLightMedalDialog(String iconName, String iconImag, String title, List<Gift> giftList, String medalPrice) {
        OneKeyLightMedalDialog oneKeyLightMedalDialog = new OneKeyLightMedalDialog();
        oneKeyLightMedalDialog.setRoomId(roomId);
        oneKeyLightMedalDialog.setMedalIconUrl(iconImag);
        oneKeyLightMedalDialog.setMedalId(title);
        oneKeyLightMedalDialog.setUserId(getLiveTitle());
        oneKeyLightMedalDialog.setMedalName(iconName);
        oneKeyLightMedalDialog.setGiftList(giftList);
        oneKeyLightMedalDialog.setContentFragment(this);
        oneKeyLightMedalDialog.setPrice(medalPrice);
        // getActivity() must be non-null here. A call after the fragment detaches throws.
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    public void resetLiveLayout(boolean removeMenu) {
        if (removeMenu) LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        switchToRecordView();
        setLiveStyle(1);
    }

    public void releaseGiftFrames() {
        if (null != fenghuangGiftView) {
            fenghuangGiftView.initDigitIcons();
        }

        if (null != fireCrackerGift) {
            fireCrackerGift.initDigitIcons();
        }

        if (null != fireworksFrame) {
            fireworksFrame.initDigitIcons();
        }

        if (null != meteorGift) {
            meteorGift.initDigitIcons();
        }

        if (null != bikeGift) {
            bikeGift.initDigitIcons();
        }
    }

    public void setAnchorNickname(String nickname) {
        anchorNickname = nickname;
    }

    private String danmakuPrice = "0";
    private boolean isDanmakuOn = false;

    public LinearLayout getMicCountDownLayout() {
        return applyMicCountDownLayout;
    }

    @Override
    public void onApiError(ApiError error) {
        // The error is shown only while the activity is alive. Code 619 opens the coin top-up page
        // instead of showing a toast.
        if (null != error && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            if (error.getCode() == 619) {
                CommonUtils.startCoinActivity(getActivity(), "");
            } else {
                ToastUtil.showToast(error.getMsg());
            }
        }
    }

    /**
     * 填充自定义扩展字段
     */
    private void fillMessageUserExt(ChatMessage messageEntity) {
        try {
            UserExt userExt = messageEntity.getUserExt();

            UserHonor honor = null;
            // When the user hides their count, the tuhao honor level is left empty, so an
            // invisible user's level is not broadcast.
            boolean isInvisible = "1".equals(UserSettingHelper.getInvisibleStatus("user_count_invisible"));
            if (!isInvisible) {
                honor = ApplicationBase.getUserInfo().getTuhao_honor();
            }
            PropertysBean userProperty = buildPropertysBean();
            JSONObject userExtObj = ChatMessageManager.buildUserExt(roomName, liveType2, "", "",
                    "", "", honor != null ? honor.getLevel() : "", "", "", "0", "0", userProperty);

            if (userExtObj != null) {
                UserExt userExtC = gson.fromJson(userExtObj.toString(), UserExt.class);
                // buildUserExt does not carry the air-drop type, so for air-drop messages the type
                // "7" and the airDrop value are copied from the old ext.
                if (MessageTypeUtils.isAirDropMessage(messageEntity)) {
                    userExtC.setType("7");
                    userExtC.setAirDrop(userExt.getAirDrop());
                }
                messageEntity.setUserExt(userExtC);
            }
        } catch (JSONException e) {
        }
    }

    private Gson gson = new Gson();

    private DisplayImageOptions avatarImageOptions = null,
            avatarOptions = null, giftImageOptions = null;

    /**
     * 构建并发送礼物
     */
    private void buildAndSendGift(Gift liveGiftData) {
        Logger2.log("ContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

        LiveGift liveGift = new LiveGift();
        liveGift.setId(liveGiftData.getId());
        liveGift.setImage(liveGiftData.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount("1");
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(liveGiftData.getName());
        liveGift.setMulti(liveGiftData.getMulti());
        liveGift.setAnim_type(liveGiftData.getAnim_type());
        liveGift.setGiftNum(multiClickNum);
        // When giftToRoom is false, micingUser must be non-null, or the receiver lookup throws.
        liveGift.setGiftReceiverId(giftToRoom ? anchorUserId : micingUser.getUserid());
        String recevierName = "";
        if (giftToRoom) {
            recevierName = roomInfo == null || StringUtils2.isEmptyValue(roomInfo.getNickname()) ? "" : roomInfo.getNickname();
        } else {
            recevierName = micingUser.getNickname();
        }
        liveGift.setGiftReceiver(recevierName);

        String descString = "";
        if (giftToRoom) {
            descString = roomInfo == null || StringUtils2.isEmptyValue(roomInfo.getNickname()) ? "" : roomInfo.getNickname();
        } else {
            descString = micingUser.getNickname();
        }
        // The nickname is written into the passed Gift, because sendGiftMessage reads its desc as
        // the receiver name.
        liveGiftData.setDesc(descString);

        sendGiftMessage(liveGiftData);
        broadcastGiftAnimation(liveGift);
    }

    public void setDanmakuPrice(String price) {
        danmakuPrice = price;
    }

    public void setAnchorUserId(String userId) {
        anchorUserId = userId;
        // Switching anchors resets the shared panel counter, re-arms the follow prompt, and
        // restarts its 40 s timer.
        openFragmentCount = 0;
        isDanmakuOn = false;
        lastActionTime = System.currentTimeMillis();
        if (StringUtils2.isNotEmptyValue(userId)) PrefsStore.commitString("currentLiveUserid", userId);
    }

    public void showGiftLightMedalDialog(String iconName, String iconImag, String title, List<Gift> giftList, String medalPrice, Gift gift) {
        lightMedalDialog = new OneGiftLightMedalDialog();
        lightMedalDialog.setSendNote(roomId);
        lightMedalDialog.setMedalIconUrl(iconImag);
        lightMedalDialog.setSubtitle(title);
        lightMedalDialog.setMedalName(iconName);
        lightMedalDialog.setGift(gift);
        lightMedalDialog.setContentFragment(this);
        lightMedalDialog.setPrice(medalPrice);
        lightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    /**
     * Each server string becomes a type-0 entry. A type-1 "其他" entry is always appended last, so
     * an empty input still yields that one option. A null list throws.
     */
    public void setWarnList(List<String> warnList) {
        List<LiveWarnEntity> warnEntities = new ArrayList<>();
        for (String string : warnList) {
            LiveWarnEntity liveWarnEntity = new LiveWarnEntity();
            liveWarnEntity.setText(string);
            liveWarnEntity.setType(0);
            warnEntities.add(liveWarnEntity);
        }
        LiveWarnEntity liveWarnEntity = new LiveWarnEntity();
        warnEntities.add(liveWarnEntity);
        liveWarnEntity.setText("其他");
        liveWarnEntity.setType(1);

        this.warnList = warnEntities;
    }

    private String roomId;
    public String multiClickNum = "1";//当前礼物数量
    public int totalMultiGiftNum = 0;//当前总共礼物数量

    private RelativeLayout rootLayout, bottomLayout2;
    private LinearLayout chatLayout;
    private ImageView avatarImage, shareImage, adImageView;
    private ImageView closeButton, avatarView, followButton;
    private TextView countView, onlineCountText;
    private EditText inputEditText;
    private FrameLayout giftFrame;

    private Timer timer;
}
