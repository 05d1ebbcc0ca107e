package com.obdario.live.streaming.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.util.SdkStringUtils;
import com.rensavio.android.sdk.util.toast.SdkToast;
import com.rensavio.obdario.commonlibrary.data.UserManager;
import com.rensavio.obdario.commonlibrary.event.bus.EventManager;
import com.rensavio.obdario.commonlibrary.event.bus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.activity.SystemRedPacketShowFragmentNew;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.gift.helper.GiftTypeHelper;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.entity.LiveAgainBean;
import com.obdario.live.entity.LiveEndPKBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.LivePkIntercationInviteBean;
import com.obdario.live.entity.LivePkIntercationStatusBean;
import com.obdario.live.entity.LiveRandPkBean;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.PkRandomView;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.InvitePkBottomDialog;
import com.obdario.live.view.dialog.PKNotAcceptSettingDialog;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.live.view.dialog.PkReStartOrAgainDialog;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.state.LivePkState;
import com.obdario.liveroom.pk.LivePkContract;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContract.PkGeneralView {
    public static int openFragmentCount;
    /**
     * This is static, so the list is shared by all instances and outlives this fragment.
     */
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    public static int redPacketState = 0;
    private FrameLayout giftFrame;
    private FrameLayout bannerLayout;
    private Timer autoCloseTimer;
    private TimerTask countdownTask;
    private String controlCommand;
    private FireBalloonSvgaGiftFrameLayout fireBalloonGift;
    private TextView hintTextView;
    private int danmakuCount;
    private LinearLayout bottomBarLinearLayout;
    public LiveRoomInfo roomInfo;
    public LivePkView pkView;
    private LibgdxGiftFragment libgdxGiftFragment;
    private LinearLayout chatLayout;
    private GiftFrameLayout firstGiftLayout;
    private ImageView closeButton;
    private GiftFrameLayout secondGiftLayout;
    private GiftFrameLayout bigGiftLayout;
    public boolean isInRoom;
    private FragmentManager fragmentManager;
    private boolean giftSending;
    private ImageView audienceIcon;
    private ViewCountDownTimer countdownTimer;
    private LiveUserListAdapter chatAdapter;
    private MaskImageView maskImageView;
    private CustomRelativeLayout customLayout;
    private ViewCountDownTimer secondCountdownTimer;
    private String lastJoinNickname;
    private ImageView coverImageView;
    private FrameLayout bottomGiftContainer;
    private FrameLayout orderListContainer;
    private FrameLayout applyMicContainer;
    private TextView followButton;
    private Button actionButton;
    private GiftLongPressView giftLongPressView;
    private int giftSequence;
    public RecordView recordView;
    private RelativeLayout contentLayout;
    private ZanView zanView;
    private FrameLayout followFrameLayout;
    private long lastClickTime;
    private ImageView shareImage;
    private CircleTextProgressbar countdownProgress;
    private ImageView adImageView;
    private int followState;
    private LivePkContract.PkPresenterContract airDropListener;
    Micinguser micingUser;
    private FrameLayout bottomFrame;
    private View headerView;
    private long lastClickTime2;
    private PKDataEntity pkData;
    private ImageView adLeftImage;
    private FrameLayout chatFrame;
    private RelativeLayout joinMessageLayout;
    private ImageView anchorAvatarView;
    private FrameLayout bottomDanmakuContainer;
    private TextView balanceTextView;
    private boolean hasAvatar;
    private String uuid;
    private ImageView borderImage;
    private String roomId;
    private EnterFrameLayout3 enterEffectLayout;
    private ImageView adBottomImage;
    private FrameLayout marqueeContainer;
    private ImageView avatarView;
    private FrameLayout adContainer;
    private ImageView adFrame;
    private String targetUserId;
    private LiveAsViewContainer adLeft2Container;
    private ImageView adLeftImage1;
    private LinearLayout hotListLayout;
    private String targetNickname;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView countDownView;
    private TextView countTextView;
    private CarGiftFrameLayout carGiftView;
    private LiveAsViewContainer adLeft3Container;
    private Button actionButton2;
    private RocketGiftFrameLayout rocketGiftView;
    private PkRandomView pkRandomView;
    private RelativeLayout bottomLayout2;
    private GradientRelativelayout gradientLayout;
    private FenghuangGiftFrameLayout fenghuangGiftView;
    private PkReStartOrAgainDialog pkRestartDialog;
    private FrameLayout giftContainer2;
    private ListView chatListView;
    private AirplaneGiftFrameLayout airplaneGiftView;
    private PKNotAcceptSettingDialog notAcceptDialog;
    private FrameLayout topFrame;
    private LiveMessageAdapter messageAdapter;
    private TextView onlineCountText;
    private InvitePkBottomDialog invitePkDialog;
    private FrameLayout bottomGiftFrame;
    public String userId;
    private PkInviteIntercationDialog pkInviteDialog;
    private String anchorName;
    private DisplayImageOptions avatarOptions=null;
    private DisplayImageOptions giftImageOptions=null;
    private List<ChatMessage> chatMessages2=new ArrayList<ChatMessage>();
    private List<ChatMessage> chatMessages=new ArrayList<ChatMessage>();
    protected String currentUserId="";
    private String anchorUserId="";
    private String anchorUserId2="";
    private String roomName="";
    public String multiClickNum="1";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift=null;
    private String danmakuPrice="0";
    private String giftCode =null;
    private boolean isDanmakuOn=false;
    private boolean isAvatarSelected = false;
    private String currentGift=null;
    private int liveStyle=0;
    private String liveType2="";
    private String roomTitle="";
    private int giftComboCount=0;
    private boolean isRedPacketShowing = false;
    private int goldRemains=0;
    private LiveRedPacket currentRedPacket=null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private int giftCountdown=0;
    private View rootView = null;
    private boolean followed = false;
    private int danmakuIndex=0;
    public boolean isShowing = false;
    private String countPrefix="";
    private Float anchorPkValue;
    /**
     * Both PK values start at 0.0 through the chained assignment.
     */
    private Float vicePkValue = anchorPkValue = 0.0F;
    List<ChatRoomMember> memberList = new ArrayList<>();
    List<LiveGift> animGiftQueue = new ArrayList<>();

    /**
     * This one receiver handles every live room broadcast by action. Nothing runs once the
     * fragment is detached from its activity.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                if(getActivity()==null){
                    return;
                }
                // Once followed is true, every broadcast is dropped, so nothing below runs for
                // this fragment from then on.
                if(followed) return;
                if(BroadcastActions.liveSwitchAction.equals(intent.getAction())){
                    // The back action closes one layer at a time, in this order: open child
                    // panels, then the keyboard bar, then the chat layout. Only when none of these
                    // is showing does it end or leave the room.
                    if(ContentFragment.openFragmentCount>0){
                        openPanel(0,true);
                        return;
                    }
                    if (bottomLayout2!=null&&bottomLayout2.getVisibility()==View.VISIBLE) {
                        hideKeyboard();
                        return;
                    }
                    if (chatLayout!=null&&chatLayout.getVisibility() == View.VISIBLE) {
                        hidePanels(-1);
                        return;
                    }
                    // Role "10" goes through the end-live dialog path. Every other role leaves
                    // through checkIdleTimeout or by finishing the activity.
                    if ("10".equals(liveType2)) {
                        // Under the new PK logic an anchor who is live or in a PK gets the stop
                        // dialog first. A consumed close popup also stops the exit here.
                        if (LivePkState.getInstance().isNewPkLogic() && getActivity() instanceof LiveAnchorActivity) {
                            if (((LiveAnchorActivity) getActivity()).isLiveStarted || (((LiveAnchorActivity) getActivity()).isPkStarted)) {
                                showStopDialog(((LiveAnchorActivity) getActivity()).isPkStarted);
                                return;
                            }
                            if (((LiveAnchorActivity) getActivity()).showClosePopup()) {
                                return;
                            }
                        }
                        showEndLiveDialog();
                    }else {
                        if (checkIdleTimeout()) {
                            return;
                        }
                        getActivity().finish();
                    }
                } else if(BroadcastActions.appExit.equals(intent.getAction())) {//退出
                    // The index defaults to 0 when the extra is absent.
                    int index=intent.getIntExtra("index",0);
                    // Only index 404 tears the room down. Any other index on appExit is ignored.
                    if(index==404){
                        finishLiveRoom(true);
                    }
                }else if(BroadcastActions.viewerClickDarkMedal.equals(intent.getAction())){
                    if(!StringUtils2.isEmptyValue(userId)&&currentUserId.equals(userId)){
                        showOwnUserInfo();
                        return;
                    }
                    String userid = intent.getStringExtra("id");
                    if(!StringUtils2.isEmptyValue(userid)){
                        requestRoomInfo(userid);
                    }

                } else if(BroadcastActions.closeNotice.equals(intent.getAction())) {
                    // Each closeNotice index selects one panel action. Unknown indices fall back
                    // to closing open panels.
                    int index=intent.getIntExtra("index",0);
                    if(index==1){
                        if(selectedGift!=null&&StringUtils2.isNotEmptyValue(selectedGift.getMulti())){
                            if("1".equals(selectedGift.getMulti())){
                                // Multi gifts ("1") reopen the gift panel after 2000 ms with the
                                // press progress reset to 100.
                                giftContainer2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openPanel(0, true);
                                        updateGiftPressProgress(100);
                                    }
                                }, 2000);
                            }
                        }
                        return;
                    }else if(index==2){
                        closeRedPacketSendFragment();
                        hideKeyboard();
                        String msgText = intent.getStringExtra("content");
                        if (StringUtils2.isNotEmptyValue(msgText)) {
                            if (getActivity() != null) {
                                DialogToast.makeToast(getActivity(), msgText, 3);
                            }
                        }
                        return;
                    }else if(index==3){
                        // Red packet states 0 and 4 count as idle. Only in those states may the
                        // panel be reset here.
                        if (redPacketState == 0||redPacketState == 4) {
                            openPanel(0, true);
                        }
                        return;
                    }else if(index==4){
                        // Both red packet show fragments are added under this tag (see
                        // packetsReward), so either one counts as visible.
                        Fragment redPacketShowFragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                        if (redPacketShowFragment != null && redPacketShowFragment.isVisible()) {
                            openRedPacketPage(4);
                        }
                        return;
                    }else if(index==5){
                        closeRedPacketSendFragment();
                        openRedPacketPage(5);
                        return;
                    }else if(index==6){
                        // An intent without a packet keeps the previous currentRedPacket, and the
                        // detail page still opens.
                        LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                        if (redPacket != null) {
                            currentRedPacket = redPacket;
                        }
                        closeRedPacketRecordFragment();
                        openRedPacketPage(4);
                        return;
                    }else if(index==7){
                        closeRedPacketDetailFragment();
                        return;
                    }else if(index==8){
                        closeRedPacketRecordFragment();
                        return;
                    }else if(index==9){
                        int showIndex =intent.getIntExtra("showindex",0);
                        if(showIndex==1){
                            resetRedPacketFragment();
                        }else{
                            removeRedPacketFragment();
                        }
                        return;
                    }else if(index==10){
                        closeGiftSendLayer();
                        return;
                    }else if(index==11){
                        // The screen share panel is closed only while no upload is running and
                        // while its fragment is present and visible.
                        if (!LiveScreenShareFragment.isUploading && fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                            closeScreenShareFragment();
                            setScreenShareVisible(false);
                        }
                    }else if(index==12){
                        closeLiveUserInfoFragment();
                    }else if(index==13){
                        closeNoticeRewardFragment();
                    }else if(index==14){
                        closeManagerChooseFragment();
                    }else if(index==15){
                        closeOrderListFragment();
                    }else if(index==16){
                        checkPkDialog();
                    }else if(index==17){
                        hidePanels(-1);
                    }else {
                        openPanel(0, true);
                        return;
                    }
                }else if(BroadcastActions.liveMishuRewardShower.equals(intent.getAction())){
                    int index=intent.getIntExtra("index",0);
                    // Index 1 stores the reward code and starts the timer. Index 2 shows the
                    // reward with its money. Both need a non-empty code.
                    if(index==1||index==2){
                        String giftCode = intent.getStringExtra("reward");
                        if(StringUtils2.isNotEmptyValue(giftCode)){
                            if(index==1){
                                ContentFragment.this.giftCode = giftCode;
                                onPanelStateChanged(1);
                                startPkTimer();
                            }else{
                                onPanelStateChanged(2);
                                String money=intent.getStringExtra("money");
                                showRewardFragment(giftCode,money);
                            }
                        }
                    }
                }else if("Show_live_userinfo".equals(intent.getAction())){
                    targetUserId = intent.getStringExtra("liveLookUserid");
                    targetNickname = intent.getStringExtra("liveNickname");
                    isAvatarSelected = false;
                    // When user info is already showing, it is closed before reopening, so the
                    // panel is rebuilt for the new user.
                    if(LiveUserInfoNewFragment.isShowing){
                        openPanel(0,true);
                    }
                    openPanel(3,false);
                }else if(BroadcastActions.liveShowUserInfoSmall.equals(intent.getAction())){
                    LiveRedRecord red = (LiveRedRecord) intent.getSerializableExtra("RedRecord");
                    if(red!=null){
                        targetUserId = red.getUserid();
                        userId = red.getPacketsname();
                        isAvatarSelected = false;
                        openPanel(3,false);
                    }
                }else if("Update_Live_UserList".equals(intent.getAction())) {
                    if (chatAdapter != null) {
                        chatAdapter.setUsers(liveUserList);
                        chatAdapter.notifyDataSetChanged();
                    }else{
                        BroadcastActions.liveStart.equals(intent.getAction());
                    }
                }else if(BroadcastActions.liveMishuMsgShower.equals(intent.getAction())){//连续送礼弹窗
                    int process = intent.getIntExtra("process", 100);
                    updateGiftPressProgress(process);
                }else if(BroadcastActions.liveSetControlStr.equals(intent.getAction())) {
                    // A non-empty control string replaces the stored command. An empty one keeps
                    // the old value.
                    String controlStr = intent.getStringExtra("control");
                    if(StringUtils2.isNotEmptyValue(controlStr)){
                        controlCommand = controlStr;
                    }
                    int tip = intent.getIntExtra("index", 0);
                    if(tip==1){
                        try {
                            String controlStrr = intent.getStringExtra("content");
                            ChatMessage message=new ChatMessage();
                            message.setFromUserid(currentUserId);
                            message.setCommType(8);
                            JSONObject object=null;
                            object=new JSONObject();
                            // The target's nickname, or "" when it is empty, is prefixed to the
                            // control text.
                            String ctl=!StringUtils2.isEmptyValue(targetNickname) ? targetNickname:"";
                            object.put("content",ctl+controlStrr);
                            object.put("type","control");
                            message.setBody(object.toString());
                            if(chatMessages2!=null){
                                chatMessages2.add(message);
                            }
                            if(messageAdapter!=null){
                                messageAdapter.notifyDataSetChanged();
                            }
                            updateNewMessageHint();
                        } catch (JSONException e) {
                        }
                    }
                } else if(BroadcastActions.liveSendGift.equals(intent.getAction())){
                    hideGiftPkBottom();
                    int from = intent.getIntExtra("from", 0);
                    // From 10 the gift and counts are only stored, and nothing is sent.
                    if (from == 10) {
                        Gift gift = (Gift) intent.getSerializableExtra("gift");
                        if (gift != null) {
                            selectedGift = (Gift) intent.getSerializableExtra("gift");
                            multiClickNum = intent.getStringExtra("multiClickNum");
                            totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                        }
                    } else {
                        // A gift is sent from the room only when the user is in the room or a mic
                        // user is set.
                        if (!isInRoom && micingUser == null) {
                            return;
                        }
                        String scene = intent.getStringExtra("giftScene");
                        // Gifts tagged for another scene are skipped here while fixed gift sending
                        // is on, so one gift is not sent twice.
                        if (SdkStringUtils.isNotEmpty(scene) && !"live".equals(scene) && GiftSendManager.getInstance().isFixGiftSendEnabled()) {
                            return;
                        }
                        selectedGift = (Gift) intent.getSerializableExtra("gift");
                        if (selectedGift != null) {
                            multiClickNum = intent.getStringExtra("multiClickNum");
                            // The balance must cover price times count. For example, price "10"
                            // and multiClickNum "5" need at least 50 gold. A balance of 0 or less
                            // is always refused.
                            if (goldRemains <= 0 || goldRemains < Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum)) {
                                SdkToast.show("余额不足");
                                return;
                            }
                            totalMultiGiftNum = StringUtils2.parseInt(multiClickNum);
                            AppLogs.logWarningWithTag("LiveDebug", "multiClickNum--" + multiClickNum + "goldRemains--" + goldRemains);

                            // Gold is deducted locally and the sending flag is set before the send
                            // request goes out.
                            deductGold();
                            giftSending = true;
                            sendGift(0, selectedGift);
                        } else {
                            SdkToast.show("礼物赠送失败");
                        }
                    }
                }else if(BroadcastActions.liveRoleChange.equals(intent.getAction())) {
                    String useridRole = intent.getStringExtra("userid_role");
                    String roleId = intent.getStringExtra("roleid");
                    String roleContent = intent.getStringExtra("content");
                    String roomId = intent.getStringExtra("roomid");
                    // The null room id is turned into "", so role changes only apply to the
                    // matching room.
                    if (!SdkStringUtils.nullToEmpty(ContentFragment.this.roomId).equals(roomId)) return;
                    // Only a change addressed to the current user updates liveType2. The chat
                    // notice is posted for every change.
                    if (StringUtils2.isNotEmptyValue(useridRole) && StringUtils2.isNotEmptyValue(currentUserId) && useridRole.equals(currentUserId)) {
                        if (StringUtils2.isNotEmptyValue(roleId))
                            liveType2 = roleId;
                    }

                    try {
                        ChatMessage message=new ChatMessage();
                        message.setFromUserid(currentUserId);
                        message.setCommType(8);
                        JSONObject object=null;
                        object=new JSONObject();
                        object.put("content",ApplicationBase.getCurrentUser().getNickname() + roleContent);
                        object.put("type","control");
                        message.setBody(object.toString());
                        if(chatMessages2!=null){
                            chatMessages2.add(message);
                        }
                        if(messageAdapter!=null){
                            messageAdapter.notifyDataSetChanged();
                        }
                        // Role "10" gets no bottom toast, only the chat line.
                        if (getActivity() != null && !"10".equals(liveType2)){
                            ToastUtil.getInstance().showBottomToast(getActivity(), roleContent);
                        }
                        updateNewMessageHint();
                    } catch (JSONException e) {
                    }
                } else if(BroadcastActions.liveAdPosition.equals(intent.getAction())) {
                    String fromUserId=intent.getStringExtra("fromUserId");
                    if(StringUtils2.isEmptyValue(fromUserId)){
                        return;
                    }
                    String[] fromId=null;
                    try {
                        // fromUserId is split on "_". Token 1 is the room id and token 2 the
                        // anchor id. For example, "roomchat_123_456" gives room 123 and user 456.
                        fromId=fromUserId.split("_");
                    }catch(Exception e){

                    }
                    if(SdkStringUtils.isNotEmpty(roomId)&&fromId!=null&&fromId.length>1&&roomId.equals(fromId[1])){
                        AdLiveEntity adLiveEntity = (AdLiveEntity) intent.getSerializableExtra("adLiveEntity");
                        if(adLiveEntity!=null&& StringUtils2.isNotEmptyValue(adLiveEntity.position)){
                            int where=-1;
                            // Position names map to slots: left_1→1, left_2→2, left_3→3,
                            // left_23→23, right_4→4, right_5→5. Any other name passes -1.
                            if("left_1".equals(adLiveEntity.position)) where=1;
                            else if("left_2".equals(adLiveEntity.position)) where=2;
                            else if("left_3".equals(adLiveEntity.position)) where=3;
                            else if("left_23".equals(adLiveEntity.position)) where=23;
                            else if("right_4".equals(adLiveEntity.position)) where=4;
                            else if("right_5".equals(adLiveEntity.position)) where=5;
                            showAdLive(adLiveEntity,where);
                        }

                    }
                } else if(BroadcastActions.liveLevelNotice.equals(intent.getAction())) {//星光值
                    String fromUserId=intent.getStringExtra("fromUserId");
                    if(StringUtils2.isEmptyValue(fromUserId)){
                        return;
                    }
                    String[] fromId =fromUserId.split("_");
                    if(fromId.length>1&&StringUtils2.isNotEmptyValue(roomId)&&roomId.equals(fromId[1])){
                        XingguanEntity xingguang = (XingguanEntity) intent.getSerializableExtra("xingguang");
                        if(xingguang!=null){
                            AppLogs.logWarningWithTag("LiveDebug_", "xingguang_back_url==" + xingguang.toString());
                            try {
                                // The star icon is posted to the UI handler only when the third
                                // token is this room's anchor.
                                if (StringUtils2.isNotEmptyValue(xingguang.getIcon()) && fromId.length>2&&fromId[2].equals(anchorUserId)) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = xingguang.getIcon();
                                    uiHandler2.sendMessage(msg);
                                }
                                //主播本人收到星光值通知
                                if(!StringUtils2.isEmptyValue(anchorUserId)&&anchorUserId.equals(ApplicationBase.userInfo.getUserid())){
                                    XGTHMLAnimEntity xgentity = new XGTHMLAnimEntity();
                                    xgentity.setType(0);
                                    xgentity.setLevel(xingguang.getLevel());
                                    xgentity.setDescription(xingguang.getContent());
                                    showXgThDialog(xgentity);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if(BroadcastActions.joinNotice.equals(intent.getAction())) {//用户进入直播广播
                    String fromUserId=intent.getStringExtra("fromUserId");
                    // Only "roomchat" senders count as room joins.
                    if(StringUtils2.isEmptyValue(fromUserId)||!fromUserId.contains("roomchat")){
                        return;
                    }
                    String[] fromId=fromUserId.split("_");
                    // The online counter goes up before the room id check, and joins by the anchor
                    // are not counted.
                    if(fromId.length>2&&!fromId[2].equals(anchorUserId)){
                        danmakuCount++;
                        countPrefix=String.valueOf(danmakuCount);
                    }
                    if(!StringUtils2.isNotEmptyValue(roomId)||!roomId.equals(fromId[1])){
                        return;
                    }
                    ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if(chatRoomMember!=null) {
                        try {
                            String invisibled="0";//liveInvisible_0未隐身，liveInvisible_1隐身
                            String nob_level="0";

                            // Properties carry values as "liveInvisible_<n>" and "nobleLevel_<n>".
                            // The prefix is stripped to get the value, and it defaults to "0" when
                            // absent.
                            for (String p : (ArrayList<String>) chatRoomMember.userExt.propertys) {
                                if (p.contains("liveInvisible")) {
                                    invisibled = p.replace("liveInvisible_", "");
                                }
                                if (p.contains("nobleLevel")) {
                                    nob_level = p.replace("nobleLevel_", "");
                                }
                            }

                            // Invisible members get no join line, no enter effect and no queue
                            // entry.
                            if(invisibled.equals("0")){
                                boolean isShowNotice=true;
                                // With setting "1", the user's own join line is hidden.
                                if("1".equals(ApplicationBase.getSettings().getLive_join_tips())){
                                    if(UserManager.getInstance().getUserId().equals(chatRoomMember.userid)){
                                        isShowNotice=false;
                                    }
                                }
                                // Join lines are throttled. They are shown only when more than
                                // 2000 ms have passed since lastClickTime2.
                                if(isShowNotice&&(System.currentTimeMillis()-lastClickTime2)>2000){
                                    ChatMessage message=new ChatMessage();
                                    message.setFromUserid(chatRoomMember.userid);
                                    message.setCommType(8);
                                    message.setShowName(chatRoomMember.nickname);
                                    JSONObject object=new JSONObject();
                                    object.put("nickname", chatRoomMember.nickname);
                                    lastJoinNickname=chatRoomMember.nickname;
                                    // A member with a vehicle gets a "drove in" line plus its gift
                                    // type for the car animation. Otherwise the plain join text is
                                    // used. Both texts are worded for private or normal rooms.
                                    if (chatRoomMember.userExt != null && chatRoomMember.userExt.vehicle !=null && !StringUtils2.isEmptyValue(chatRoomMember.userExt.vehicle.getCarname())){
                                        if(!isPrivatePlayback()&&!isPrivateCapStreaming()){
                                            object.put("content","开着"+chatRoomMember.userExt.vehicle.getCarname()+"进入直播间");
                                        }else{
                                            object.put("content","开着"+chatRoomMember.userExt.vehicle.getCarname()+"进入私播间");
                                        }
                                        object.put("gifttype", chatRoomMember.userExt.vehicle.getGifttype());
                                    }else if(!isPrivatePlayback()&&!isPrivateCapStreaming()){
                                        object.put("content","加入了直播");
                                    }else{
                                        object.put("content","加入了私播");
                                    }
                                    object.put("type","join_live");
                                    message.setBody(object.toString());
                                    if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                                        message.setUserExt(chatRoomMember.userExt);
                                    }
                                    balanceTextView.setText("");
                                    balanceTextView.setTag(com.obdario.R.id.tv_message, message);
                                    messageAdapter.bindSystemMessage(balanceTextView, joinMessageLayout,message);
                                    messageAdapter.notifyDataSetChanged();
                                    updateNewMessageHint();
                                }
                                // The enter effect is queued for noble level 3 and up, or for
                                // members with properties and an anim value other than "0".
                                if(StringUtils2.parseInt(nob_level)>=3||(chatRoomMember.userExt!=null&&chatRoomMember.userExt.propertys!=null&&chatRoomMember.userExt.propertys.size()>0&&!StringUtils2.isEmptyValue(chatRoomMember.userExt.anim)&&!"0".equals(chatRoomMember.userExt.anim))){
                                    memberList.add(chatRoomMember);
                                    showEnterMember();
                                }
                            }
                            // In private rooms, a join by anyone whose id differs from the live
                            // title starts the ping timer.
                            if((isPrivatePlayback()||isPrivateCapStreaming())&&fromId.length>2&&!fromId[2].equals(getLiveTitle())){
                                startPingTimer();
                            }
                        }catch (JSONException e){

                        }
                    }
                } else if(BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                    LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                    playLiveGiftAnimation(liveGift);
                } else if(BroadcastActions.liveScreenShot.equals(intent.getAction())) {//截屏结果
                    if(!StringUtils2.isNotEmptyValue(intent.getStringExtra("sreenimage"))){
                        SdkToast.show("截屏失败");
                    }
                } else if(BroadcastActions.addMessage.equals(intent.getAction())) {
                    ChatMessage message = (ChatMessage) intent.getSerializableExtra("chat_message");
                    handleGiftMessage(message);
                } else if(BroadcastActions.liveChatMessage.equals(intent.getAction())) {
                    ChatMessage message = (ChatMessage) intent.getSerializableExtra("chat_message");
                    if(message!=null){
                        // Messages without a receiver are dropped. Only type 8 is listed.
                        if(StringUtils2.isEmptyValue(message.getToUserid())){
                            return;
                        }
                        if(message.getCommType()==8){
                            try {
                                //访客提示放在列表最前
                                if(!StringUtils2.isEmptyValue(message.getTipContent())&&"visitant".equals(message.getTipContent())){
                                    // Visitor tips go to the head of the list. All other type-8
                                    // messages are appended.
                                    chatMessages2.add(0, message);
                                }else{
                                    chatMessages2.add(message);
                                }
                                messageAdapter.notifyDataSetChanged();
                                updateNewMessageHint();
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if(BroadcastActions.userStatus.equals(intent.getAction())) {
                    String fromUserId=intent.getStringExtra("fromUserId");
                    if(StringUtils2.isEmptyValue(fromUserId)||!fromUserId.contains("roomchat")){
                        return;
                    }
                    String[] fromId=null;
                    try {
                        fromId=fromUserId.split("_");
                    } catch (Exception e) {
                    }
                    if(roomId!=null&&fromId!=null&&fromId.length>1&&roomId.equals(fromId[1])){
                        ArrayList<MemberAction> actionList = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");
                        if(actionList!=null){
                            for(int i=0;i<actionList.size();i++){
                                MemberAction action = actionList.get(i);
                                if(action!=null){
                                    // When join status is "0" for the current user, the toast is
                                    // shown and the room is left.
                                    if("join".equals(action.action)&&"0".equals(action.Status)&&ApplicationBase.getCurrentUser().getUserid().equals(action.UserID)){
                                        SdkToast.show(action.content);
                                        getActivity().finish();
                                    }
                                    // A quit with status "1" by the anchor opens the ended screen.
                                    // Anyone else decrements the counter.
                                    if("quit".equals(action.action)&&"1".equals(action.Status)){
                                        if(StringUtils2.isNotEmptyValue(anchorUserId)&&anchorUserId.equals(action.UserID)){
                                            Intent in = new Intent(getActivity(), LiveEndedActivity.class);
                                            in.putExtra("roomid",roomId);
                                            in.putExtra("userId",anchorUserId);
                                            if (getActivity() != null && LiveActivityRouter.getInstance().isPlayerContext(getActivity()) && getActivity().getIntent().hasExtra("liveListGson")) {
                                                in.putExtra("liveListGson", getActivity().getIntent().getStringExtra("liveListGson"));
                                            }
                                            in.putExtra("live_type", isPrivatePlayback() ? "private" : "");
                                            startActivity(in);
                                            getActivity().finish();
                                        }else{
                                            danmakuCount--;
                                            countPrefix=String.valueOf(danmakuCount);
                                            // The quit line is shown only in private rooms. In
                                            // private capture streaming it also ends the room.
                                            if (isPrivatePlayback()||isPrivateCapStreaming()){
                                                ChatMessage message=new ChatMessage();
                                                message.setShowName(action.nickname);
                                                message.setFromUserid(action.UserID);
                                                message.setCommType(8);
                                                JSONObject object=new JSONObject();
                                                try {
                                                    object.put("nickname",lastJoinNickname);
                                                    String quitRoom;
                                                    if(!isPrivatePlayback()&&!isPrivateCapStreaming()){
                                                        quitRoom="退出了直播";
                                                    }else{
                                                        quitRoom="退出了私播";
                                                    }
                                                    object.put("content",quitRoom);
                                                    object.put("type","join_live");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                message.setBody(object.toString());
                                                balanceTextView.setText("");
                                                balanceTextView.setTag(com.obdario.R.id.tv_message, message);
                                                messageAdapter.bindSystemMessage(balanceTextView, joinMessageLayout,message);
                                                messageAdapter.notifyDataSetChanged();
                                                updateNewMessageHint();
                                                if(isPrivateCapStreaming()){
                                                    finishLiveRoom(false);
                                                }
                                            }
                                        }
                                        // The ping timer stops on any status-1 quit in private
                                        // rooms.
                                        if(isPrivatePlayback()||isPrivateCapStreaming()){
                                            stopPingTimer();
                                        }
                                    }
                                    if("kick".equals(action.action)){
                                        String fromuserid = intent.getStringExtra("From");
                                        // A kick sent by the current user posts a chat line on
                                        // success ("1") or toasts the failure text. A kick of the
                                        // current user with status "1" leaves the room. Any other
                                        // kick just posts a line.
                                        if(ApplicationBase.getCurrentUser().getUserid().equals(fromuserid)){
                                            if("1".equals(action.Status)){
                                                try {
                                                    ChatMessage message=new ChatMessage();
                                                    message.setFromUserid(fromuserid);
                                                    message.setCommType(8);
                                                    JSONObject object=new JSONObject();
                                                    object.put("content",action.nickname+"已被管理员踢出房间");
                                                    object.put("type","kick_out");
                                                    message.setBody(object.toString());
                                                    if(chatMessages2!=null){
                                                        chatMessages2.add(message);
                                                    }
                                                    if(messageAdapter!=null){
                                                        messageAdapter.notifyDataSetChanged();
                                                    }
                                                    updateNewMessageHint();
                                                } catch (JSONException e) {
                                                }
                                                openPanel(0, true);
                                            }else{
                                                SdkToast.show(action.content);
                                            }
                                        }else if(ApplicationBase.getCurrentUser().getUserid().equals(action.UserID)){
                                            if("1".equals(action.Status)){
                                                SdkToast.show(action.content);
                                                getActivity().finish();
                                                return;
                                            }
                                        }else {
                                            try {
                                                ChatMessage message=new ChatMessage();
                                                message.setFromUserid(fromuserid);
                                                message.setCommType(8);
                                                JSONObject object=new JSONObject();
                                                object.put("content",action.nickname+"已被踢出直播间");
                                                object.put("type","kick_out");
                                                message.setBody(object.toString());
                                                if(chatMessages2!=null){
                                                    chatMessages2.add(message);
                                                }
                                                if(messageAdapter!=null){
                                                    messageAdapter.notifyDataSetChanged();
                                                }
                                                updateNewMessageHint();
                                            } catch (JSONException e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        AppLogs.logWarningWithTag("LiveDebug", "liveRoomId--" + roomId + "--split--" + fromId[1]);
                    }
                } else if(BroadcastActions.liveWarning.equals(intent.getAction())) {
                    String msg = intent.getStringExtra("desc");
                    String warningWindow = intent.getStringExtra("key_live_warning_window");
                    showMarquee(msg);
                    if ("1".equals(warningWindow)) {
                        showCustomDialog(msg);
                    }
                } else if(BroadcastActions.liveAnchorStop.equals(intent.getAction())) {
                    // Private capture streaming shows the ending screen. Other modes show the
                    // ended screen, carrying the live list when it is a player context.
                    if (isPrivateCapStreaming()) {
                        Intent in = new Intent(getActivity(), LiveEndingActivity.class);
                        in.putExtra("roomid", roomId);
                        in.putExtra("userId", anchorUserId);
                        in.putExtra("live_type", isPrivateCapStreaming() ? "private" : "");
                        startActivity(in);
                        getActivity().finish();
                    } else {
                        Intent in = new Intent(getActivity(), LiveEndedActivity.class);
                        in.putExtra("roomid", roomId);
                        in.putExtra("userId", anchorUserId);
                        in.putExtra("live_type", isPrivatePlayback() ? "private" : "");
                        if (getActivity() != null && LiveActivityRouter.getInstance().isPlayerContext(getActivity()) && getActivity().getIntent().hasExtra("liveListGson")) {
                            in.putExtra("liveListGson", getActivity().getIntent().getStringExtra("liveListGson"));
                        }
                        startActivity(in);
                        getActivity().finish();
                    }
                } else if(BroadcastActions.liveDanmakuItemAdd.equals(intent.getAction())){
                    int danmkuLocation=intent.getIntExtra("DANMAKU_TAG",0);
                    if(danmkuLocation==1){
                        // The newest danmaku layer is the container's last child. A new row is
                        // added when there is none, or when the last one allows it. The flag is
                        // cleared first so the same layer does not accept a second row.
                        DanmakuFrameLayout left = (DanmakuFrameLayout) chatFrame.getChildAt(chatFrame.getChildCount() - 1);
                        if (left == null) {
                            showLeftDanmaku();
                        } else if (left.getCanAddDanmakuItem()) {
                            left.setCanAddDanmakuItem(false);
                            showLeftDanmaku();
                        }
                    }else if(danmkuLocation==2){
                        DanmakuFrameLayout left = (DanmakuFrameLayout) bottomDanmakuContainer.getChildAt(bottomDanmakuContainer.getChildCount() - 1);
                        if (left == null) {
                            showRightDanmaku();
                        } else if (left.getCanAddDanmakuItem()) {
                            left.setCanAddDanmakuItem(false);
                            showRightDanmaku();
                        }
                    }
                } else if(BroadcastActions.liveRedPacketReceive.equals(intent.getAction())){
                    LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    String currentRoomId=intent.getStringExtra("roomid");
                    if(StringUtils2.isNotEmptyValue(currentRoomId)&&StringUtils2.isNotEmptyValue(roomId)&&currentRoomId.equals(roomId)){
                        if(redPacket!=null){
                            //有打开的界面时先加入队列
                            if (redPacketState > 0&&redPacketState!=4) {
                                if (redPacketQueue != null) {
                                    redPacketQueue.add(redPacket);
                                }
                            } else {
                                currentRedPacket = redPacket;
                                openRedPacketPage(2);
                            }
                        }
                    }
                }else if(BroadcastActions.liveRedPacketUnpoint.equals(intent.getAction())){
                    showRedPacket(true);
                } else if(BroadcastActions.liveFocusCancelFocus.equals(intent.getAction())){
                    boolean isFocus=intent.getBooleanExtra("focus",false);
                    // Focus true hides the follow button. False shows it again.
                    followState=isFocus?1:0;
                    if(followState!=0){
                        followButton.setVisibility(View.GONE);
                    }else{
                        followButton.setVisibility(View.VISIBLE);
                    }
                } else if(BroadcastActions.liveBecomeVip.equals(intent.getAction())){
                    intent.getStringExtra("userid");
                    String content = intent.getStringExtra("content");
                    try {
                        ChatMessage message=new ChatMessage();
                        message.setFromUserid("");
                        message.setCommType(8);
                        JSONObject object=new JSONObject();
                        object.put("content",content);
                        object.put("type","becomevip");
                        message.setBody(object.toString());
                        if(chatMessages2!=null){
                            chatMessages2.add(message);
                        }
                        if(messageAdapter!=null){
                            messageAdapter.notifyDataSetChanged();
                        }
                        updateNewMessageHint();
                    } catch (JSONException e) {
                    }
                } else if(BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())){
                    Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                    // Gift type "2" opens the red packet send page instead of the gift layer. Air
                    // drop gifts open their own dialog.
                    if (gift != null && "2".equals(gift.getGift_type())) {
                        closeGiftSendLayer();
                        openRedPacketPage(3);
                    } else if(GiftTypeHelper.isAirDropGift(gift)){
                        showAirDropDialog();
                    }
                } else if(BroadcastActions.showMedalAnimation.equals(intent.getAction())){
                    // The medal dialog waits 4000 ms. The intent is read inside the delayed
                    // runnable.
                    actionButton2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MedalAnimEntity medal = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                            showMedalDialog(medal);
                        }
                    }, 4000);
                } else if(BroadcastActions.showMedalAnimation2.equals(intent.getAction())){
                    MedalAnimEntity medal = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                    showMedalDialog2(medal);
                } else if(BroadcastActions.chargeTips.equals(intent.getAction())){
                    String msg = intent.getStringExtra("content");
                    if(!StringUtils2.isEmptyValue(msg)){
                        showAlertDialog(msg);
                    }
                } else if(BroadcastActions.closeBeautyConfigFragment.equals(intent.getAction())){
                    closeBeautyConfig();
                }else if(BroadcastActions.showXgthmlAnimation.equals(intent.getAction())){
                    XGTHMLAnimEntity entity = (XGTHMLAnimEntity) intent.getSerializableExtra("xgthmlAnim");
                    showXgThDialog(entity);
                }else if (intent.getAction().equals(BroadcastActions.packetsReward)) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    // red_packet_new "1" selects the new show fragment. Both go on the back stack
                    // under the same tag, and the commit allows state loss.
                    if (liveRedPacket != null && "1".equals(liveRedPacket.getRed_packet_new())) {
                        SystemRedPacketShowFragmentNew systemRedPacketShowFragmentNew = new SystemRedPacketShowFragmentNew();
                        systemRedPacketShowFragmentNew.setContentFragment(ContentFragment.this);
                        Bundle args = new Bundle();
                        args.putSerializable("redPacket", liveRedPacket);
                        systemRedPacketShowFragmentNew.setArguments(args);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(com.obdario.R.id.fl_set_gift_container, systemRedPacketShowFragmentNew, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        SystemRedPacketShowFragment systemRedPacketShowFragment = new SystemRedPacketShowFragment();
                        systemRedPacketShowFragment.setContentFragment(ContentFragment.this);
                        Bundle args = new Bundle();
                        args.putSerializable("redPacket", liveRedPacket);
                        systemRedPacketShowFragment.setArguments(args);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(com.obdario.R.id.fl_set_gift_container, systemRedPacketShowFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }else if(intent.getAction().equals(BroadcastActions.guardUp)){
                    LiveRoomInfo.WatchAngel watchAngel = (LiveRoomInfo.WatchAngel) intent.getSerializableExtra("watchAngel");
                    if (watchAngel != null) {
                        LiveRoomInfo info = roomInfo;
                        if (info != null) {
                            info.setWatch_angel(watchAngel);
                        }
                    }
                }else if(intent.getAction().equals(BroadcastActions.hotList)){
                    CmdBean cmdBean = (CmdBean) intent.getSerializableExtra("hotlist");
                    showCmdBar(cmdBean);
                }else if(intent.getAction().equals(BroadcastActions.liveAirdropGift)){
                    AirDropCmdData airDropCmdData = (AirDropCmdData) intent.getSerializableExtra("airdrop_cmd_data");
                    // Air drop commands apply only when the room id matches this room.
                    if(airDropCmdData!=null && SdkStringUtils.isNotEmpty(roomId) && roomId.equals(airDropCmdData.getRoomid())){
                        handleAirDropCmd(airDropCmdData);
                    }
                }else if(intent.getAction().equals(BroadcastActions.liveNoticeGiftCancel)){
                    LivePayNoticeBean noticeBean = (LivePayNoticeBean) intent.getSerializableExtra("LivePayNoticeBean");
                    if(noticeBean!=null && noticeBean.getData()!=null){
                        // Consume tips are updated only when the room info already has them, and
                        // event 0126 announces the change.
                        if(roomInfo!=null && roomInfo.getConsume_tips()!=null){
                            roomInfo.getConsume_tips().setStatus(noticeBean.getData().getStatus());
                            roomInfo.getConsume_tips().setMoney(noticeBean.getData().getMoney());
                            roomInfo.getConsume_tips().setMoney_text(noticeBean.getData().getMoney_text());
                            EventManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0126"));
                        }
                    }

                }else if(intent.getAction().equals(BroadcastActions.liveScreenRecord)){
                    String from=intent.getStringExtra("uuid");
                    // The screen record result is handled only when its uuid matches this
                    // fragment, and only on API 21 or higher.
                    if(SdkStringUtils.isNotEmpty(uuid)&&uuid.equals(from)){
                        int resultCode = intent.getIntExtra("resultCode",-1);
                        Parcelable data=intent.getParcelableExtra("data");
                        if(data instanceof Intent){
                            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                                handleActivityResult(resultCode, (Intent)data);
                            }
                        }
                    }
                }else if(intent.getAction().equals(BroadcastActions.liveCloseFragment)){
                    openPanel(0, true);
                }else if(intent.getAction().equals(BroadcastActions.inviteePkBean)){
                    // An anchor who is already live or in a PK ignores PK invites.
                    boolean b = getActivity() instanceof LiveAnchorActivity
                            && (((LiveAnchorActivity) getActivity()).isLiveStarted || ((LiveAnchorActivity) getActivity()).isPkStarted);
                    if(b){
                        return;
                    }
                    InvitePkReceiverBean receiverBean = (InvitePkReceiverBean) intent.getSerializableExtra("InvitePkReceiverBean");
                    // The invite is shown only to the user it names. Other panels are closed first
                    // so the dialog is on top.
                    if(receiverBean!=null && SdkStringUtils.nullToEmpty(currentUserId).equals(receiverBean.getUserid())){
                        invitePkDialog =  new InvitePkBottomDialog(getActivity());
                        invitePkDialog.bindData(receiverBean);
                        invitePkDialog.setSource(roomId);
                        invitePkDialog.setCallback(new BaseDialog.DialogCallback() {
                            @Override
                            public void onSelected(int position) {

                            }

                            @Override
                            public void onSelected(int position, Object data) {
                                if(position == 0 ){
                                    if(data instanceof InvitePkReceiverBean){
                                        notAcceptDialog = new PKNotAcceptSettingDialog(getActivity());
                                        notAcceptDialog.showReceiverList((InvitePkReceiverBean) data);
                                        notAcceptDialog.setRoomId(roomId);
                                        notAcceptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // After the not-accept settings close, the invite
                                                // dialog returns only while PK is enabled.
                                                if(invitePkDialog!=null && LivePkState.getInstance().pkEnabled){
                                                    invitePkDialog.show();
                                                }
                                            }
                                        });
                                        notAcceptDialog.setCallback(new BaseDialog.DialogCallback() {
                                            @Override
                                            public void onSelected(int position) {

                                            }

                                            @Override
                                            public void onSelected(int position, Object data) {
                                                if(invitePkDialog!=null && LivePkState.getInstance().pkEnabled){
                                                    invitePkDialog.dismiss();
                                                }
                                                notAcceptDialog.dismiss();
                                            }
                                        });
                                        notAcceptDialog.show();
                                    }
                                }

                            }
                        });
                        closeGiftSendLayer();
                        hideKeyboard();
                        closeLiveUserInfoFragment();
                        dismissGiftPk();
                        invitePkDialog.show();
                    }
                }else if(intent.getAction().equals(BroadcastActions.liveToastBean)){
                    LiveToastBean toastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
                    if(toastBean!=null){
                        if("refuse_restart_pk".equals(toastBean.getAction())){
                            EventManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0185"));
                        }
                        // A toast shows when it targets everyone ("1") or the current user.
                        // "refuse_restart_pk" also fires an event whether or not the toast shows.
                        boolean isMe = "1".equals(toastBean.getAll()) || SdkStringUtils.nullToEmpty(currentUserId).equals(toastBean.getUserid());
                        if(SdkStringUtils.isNotEmpty(toastBean.getToast()) && isMe){
                            SdkToast.showLong(toastBean.getToast());
                        }
                    }
                }else if(BroadcastActions.liveEndPk.equals(intent.getAction())){
                    if(getActivity() instanceof LivePlayActivity){
                        onPkEnded();
                    }
                }
                else if(BroadcastActions.liveAudioButton.equals(intent.getAction())){
                    String text = intent.getStringExtra("toast");
                    if(getContext() instanceof LivePlayActivity && SdkStringUtils.isNotEmpty(text)){
                        SdkToast.showLong(text);
                    }
                    onPkEnded();
                }else if(intent.getAction().equals(BroadcastActions.liveRandomPk)){
                    LiveRandPkBean liveRandPkBean = (LiveRandPkBean) intent.getSerializableExtra("LiveRandPkBean");
                    // A null bean hides a visible random PK view. A bean shows it only when it is
                    // hidden.
                    if(pkRandomView!=null){
                        if(liveRandPkBean==null){
                            if(pkRandomView.getVisibility() == View.VISIBLE){
                                pkRandomView.hide();
                            }
                        }else{
                            if(pkRandomView.getVisibility()!=View.VISIBLE){
                                pkRandomView.setPkBean(liveRandPkBean);
                                pkRandomView.show();
                            }
                        }
                    }
                }else if(BroadcastActions.liveRestartAgainDialog.equals(intent.getAction())){
                    if(getActivity() instanceof LiveAnchorActivity){
                        if(((LiveAnchorActivity) getActivity()).isPkStarted){
                            LiveAgainBean liveAgainBean = (LiveAgainBean) intent.getSerializableExtra("liveAgainBean");
                            // A restart dialog that is already showing is refreshed in place, and
                            // no second one is opened.
                            if(liveAgainBean==null)return;
                            if(pkRestartDialog!=null && pkRestartDialog.isShowing()){
                                pkRestartDialog.setData(liveAgainBean);
                                pkRestartDialog.setExtra(roomId);
                            }else{
                                pkRestartDialog = new PkReStartOrAgainDialog(getActivity());
                                pkRestartDialog.setData(liveAgainBean);
                                pkRestartDialog.setExtra(roomId);
                                pkRestartDialog.show();
                            }
                        }
                    }
                }else if(BroadcastActions.liveOtherGift.equals(intent.getAction())){
                    String otherUserId = intent.getStringExtra("otherUserid");
                    String pkValue = intent.getStringExtra("pkValue");
                    // Opponent gift scores apply only to the current mic user's id, and never
                    // while the PK view is punishing.
                    if(pkData==null)return;
                    if(pkData.getMicinguser()==null)return;
                    if(SdkStringUtils.isBlank(otherUserId)) return;
                    if(!otherUserId.equals(pkData.getMicinguser().getUserid())) return;
                    if(pkView==null)return;
                    if(pkView.isPunishing()){
                        return;
                    }
                    pkView.addScore(otherUserId, StringUtils2.parseInt(pkValue));
                }else if(BroadcastActions.livePkEnd.equals(intent.getAction())){
                    if(getActivity() instanceof LiveAnchorActivity){
                        if(SdkStringUtils.isNotEmpty(roomId)){
                            airDropListener.onPkTimeout(roomId);
                        }
                    }
                } else if(BroadcastActions.livePkCmdEnd.equals(intent.getAction())){
                    LiveEndPKBean liveEndPKBean = (LiveEndPKBean) intent.getSerializableExtra("pkResult");
                    if(pkData!=null && liveEndPKBean!=null && pkView!=null && pkView.getVisibility() == View.VISIBLE){
                        if(pkData.getMicinguser()!=null){
                            // Only non-empty result fields overwrite the stored PK data. The bar
                            // values are then reparsed as floats from what is stored.
                            if(SdkStringUtils.isNotEmpty(liveEndPKBean.getOther_user_win_num())){
                                pkData.getMicinguser().setWin_num(liveEndPKBean.getOther_user_win_num());
                            }
                            if(SdkStringUtils.isNotEmpty(liveEndPKBean.getPkvalue())){
                                pkData.getMicinguser().setPkvalue(liveEndPKBean.getPkvalue());
                            }
                            if(StringUtils2.isNotEmptyValue(pkData.getMicinguser().getPkvalue())){
                                vicePkValue = Float.parseFloat(pkData.getMicinguser().getPkvalue());
                                pkView.setVicePkValue(vicePkValue);
                            }
                        }
                        if(pkData.getLiveuser()!=null){
                            if(SdkStringUtils.isNotEmpty(liveEndPKBean.getLiveuser_win_num())){
                                pkData.getLiveuser().setWin_num(liveEndPKBean.getLiveuser_win_num());
                            }
                            if(SdkStringUtils.isNotEmpty(liveEndPKBean.getLivepkvalue())){
                                pkData.getLiveuser().setPkvalue(liveEndPKBean.getLivepkvalue());
                            }
                            if(StringUtils2.isNotEmptyValue(pkData.getLiveuser().getPkvalue())){
                                anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
                                pkView.setAnchorPkvalue(anchorPkValue);
                            }
                        }
                        pkView.refreshPkResult(true);
                    }
                } else if(BroadcastActions.livePkInteractionStatus.equals(intent.getAction())){
                    LivePkIntercationStatusBean statusBean = (LivePkIntercationStatusBean) intent.getSerializableExtra("KEY_DATA");
                    if(statusBean==null){
                        return;
                    }
                    if((pkView!=null && pkView.getVisibility() == View.VISIBLE)){
                        // The interaction state is recorded only while the PK view is visible.
                        isShowing = "1".equals(statusBean.getIntercation_status());
                        pkView.updateInteractionIcon(isShowing);
                    }
                }else if(BroadcastActions.livePkInteractionInvite.equals(intent.getAction())){
                    if(getContext() instanceof LiveAnchorActivity){
                        if(((LiveAnchorActivity) getContext()).isPkStarted){
                            LivePkIntercationInviteBean inviteBean = (LivePkIntercationInviteBean) intent.getSerializableExtra("KEY_DATA");
                            if(inviteBean==null){
                                return;
                            }
                            // Only one interaction invite dialog exists at a time. Later invites
                            // are dropped while it is showing.
                            if(pkInviteDialog!=null && pkInviteDialog.isShowing()){
                                return;
                            }
                            pkInviteDialog = new PkInviteIntercationDialog(getContext());
                            pkInviteDialog.setMessage(inviteBean.getContent());
                            // The refuse countdown comes from refuse_show_time parsed as an int.
                            pkInviteDialog.setCountdown(StringUtils2.parseInt(inviteBean.getRefuse_show_time()));
                            pkInviteDialog.setButtonTexts(inviteBean.getAccept_button(),inviteBean.getRefuse_button(),"");
                            pkInviteDialog.setCallback(new BaseDialog.DialogCallback() {
                                @Override
                                public void onSelected(int position) {
                                    if(position == 0){
                                        if(airDropListener!=null){
                                            airDropListener.onPkRoomUpdated(inviteBean.getFrom_userid(),inviteBean.getFrom_roomid(),roomId,"1");
                                        }
                                    }
                                }

                                @Override
                                public void onSelected(int position, Object data) {

                                }
                            });
                            // OK switches to the PK video. Cancel reports "0" for the inviting
                            // room. The position-0 callback reports "1".
                            pkInviteDialog.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialogs, data, extra) -> {
                                if(DialogEnum.DialogPick.ok.equals(pick)){
                                    if(airDropListener!=null){
                                        airDropListener.onPkVideoChanged(inviteBean.getFrom_userid(),inviteBean.getFrom_roomid(),roomId);
                                    }
                                }else if(DialogEnum.DialogPick.cancel.equals(pick)){
                                    if(airDropListener!=null){
                                        airDropListener.onPkRoomUpdated(inviteBean.getFrom_userid(),inviteBean.getFrom_roomid(),roomId,"0");
                                    }
                                }
                                dialogs.dismiss();
                            });
                            pkInviteDialog.show();
                        }
                    }
                }
            }
        }
    };

}
