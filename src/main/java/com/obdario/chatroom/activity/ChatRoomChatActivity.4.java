package com.obdario.chatroom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.discover.airdrop.RedPacAirManager;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.RoomView;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@EventRegister
public class ChatRoomChatActivity
        extends ChatRoomChatBaseActivity
        implements RoomView, View.OnClickListener,
        AbsListView.OnScrollListener, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressImageListener,
        ResultListener2, AndroidFragmentApplication.Callbacks,
        KeyboardChangeListener.PermissionCallback, AscTaskCallback,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener,
        EmojiFragment.OnEventDataListener, EmojiFragment.OnSmallGameSelectedListener,
        EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {
    private static Object       lockObject = new Object();
    private        GiftFrameLayout mRLTopView;
    private        FrameLayout toolFrameLayout;
    private        TextView    seat_0_count;
    private        ImageButton          chat_btn_voice;
    public int                 roomType;


    private ConstraintLayout constraintLayout;
    private String            homeownerSnapShot;

    private TextView     chatRoomTitleView;

    private            TextView               atMeTipsTextView;

    private        ChatRoomAdapter            messageAdapter;

    private CircleTextProgressbar progressbar;

    //Gift
    Fragment currentFragment;

    private             ImageView closeView;

    private TextView          newMsgCount;

    private HorizontalGlideView glideView;

    private boolean hasBurstSentence;
    private RelativeLayout                      chatBottomRlTool;
    private ImageView                      chatRenewBack;
    private boolean                        forbidden_state;

    public  boolean     isFragmentOpen;

    public SendBean sendBean;

    private boolean playGame;

    private TextView    countTv;

    private FrameLayout expression_llayout;

    public ImageView familyFlagImageView;

    private ImageView roomImageView;


    private RelativeLayout chatBottomTool2;

    private int last;

    private TextView age_head_view;

    private ChatRoomBannerView top_banner;

    private FrameLayout gift_top_fragment_layout;

    /**
     * Greater than 0 while an overlay such as a red packet is showing. New red packets are queued
     * instead of shown while it is set.
     */
    private int currentIndex = 0;
    private boolean inputAreaTouch = false;

    private String editContentCache = "";

    public     ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    /**
     * Set to 0 when the user is kicked, just before the screen closes.
     */
    private    int                               selectedIndex                        = -1;
    private    boolean                           expressionShown                      = false;
    private String   lastMessageTime                      = "";

    public  String      roomId                               = null;

    private boolean                              giftHasSpecial = false;

    private List<ChatRoomMember> roomMembers = new ArrayList<>();

    private LiveRedPacket currentRedPacket        = null;

    private LinkedList< LiveRedPacket > redPacketList              = new LinkedList<>();

    private boolean        newMsgViewBeFresh = false;

    private List< CustomTabItem > previnstListData          = new ArrayList<>();

    /**
     * Fixed layout heights used when positioning panels: 226 for pk, 195 and 100.
     */
    private int pkHeight = 226, heightNum = 195, heightKey = 100;

    List< LiveGift > liveGiftList = new ArrayList<>();

    class ChatRoomCountDownTimer  extends CountDownTimer {

        public ChatRoomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the timer finishes, the countdown view is hidden before the countdown state is
            // cleared.
            countdownLayout.setVisibility(View.GONE);
            cancelCountdown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are shown as whole seconds, truncated. For example, 4999
            // ms shows "4".
            countTv.setText( (millisUntilFinished /1000 + "") );
        }
    }

    // Dispatches the chat-room broadcasts by action
    private BroadcastReceiver                        chatRoomReceiver                     = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (BroadcastActions.addMessage.equals(intent.getAction())) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                addChatMessage(chatMessage);
            } else if (BroadcastActions.joinNotice.equals(intent.getAction())) {
                // Join notices, user-status updates and the member cache are all changed under the
                // same static lock, so a join and a quit for the same user cannot interleave their
                // cache updates.
                synchronized (lockObject) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    // Only sender ids containing "roomchat" are accepted; the id is split on "_"
                    // and the second piece is compared with this room's id, so joins for other
                    // rooms are ignored.
                    if (StringUtils2.isEmptyValue(fromUserId) || !fromUserId.contains("roomchat"))
                        return;
                    String[] split = fromUserId.split("_");
                    // The room check needs sendBean and sendBean.init to be loaded. Until then
                    // every join notice is dropped rather than counted against an unknown room.
                    if (sendBean == null || sendBean.init == null ||
                            !StringUtils2.nullToEmpty(sendBean.init.room_id).equals(split[1]))
                        return;
                    String           key              = intent.getStringExtra("key");
                    ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if (chatRoomMember == null) {
                        return;
                    }
                    chatRoomMember.key = key;
                    if (chatRoomMember.userExt != null) {
                        chatRoomMember.setAvatar_frame_image(chatRoomMember.userExt.getAvatar_frame_image());
                        chatRoomMember.setAvatar_frame_image_anim(chatRoomMember.userExt.getAvatar_frame_image_anim());
                    }
                    // The member is put in both maps keyed by userid, so a repeated join for the
                    // same user replaces the earlier entry instead of adding a second one.
                    memberCache.pendingMembers.put(chatRoomMember.userid, chatRoomMember);

                    memberCache.membersByUserId.put(chatRoomMember.userid, chatRoomMember);

                    // The group check keeps a repeated join notice from listing the same member
                    // twice in its group.
                    if (!memberCache.isMemberInGroup(chatRoomMember))
                        memberCache.addMemberToGroup(chatRoomMember);

                    // When the member list is showing, it is rebuilt from the cache. Otherwise
                    // only the running count in last is bumped, and quits and kicks decrement it
                    // only under the same condition, so the two stay paired.
                    if (expressionShown) {
                        refreshRoomMemberList();
                    } else {
                        last++;
                        refreshMemberCount();
                    }

                    // Both values default to "0", so a member with no properties counts as visible
                    // and as wealth level 0.
                    String invisible = "0";
                    String wealth    = "0";
                    if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                        for (String str : chatRoomMember.userExt.propertys) {
                            // Properties are tagged strings. For example, "chatroomInvisible_1"
                            // yields invisible "1", and "nobleLevel_4" yields wealth "4". If
                            // several tags match, the last one wins.
                            if (str.contains("chatroomInvisible_")) {
                                invisible = str.replace("chatroomInvisible_", "");
                            }
                            if (str.contains("nobleLevel")) {
                                wealth = str.replace("nobleLevel_", "");
                            }
                        }
                    }

                    //显示你来我往
                    if ("0".equals(invisible) && //不是隐身
                            (StringUtils2.parseInt(wealth) >= 3 ||  //贵族
                                    (chatRoomMember.userExt != null
                                            && chatRoomMember.userExt.propertys != null
                                            && chatRoomMember.userExt.propertys.size() > 0
                                            && !StringUtils2.isEmptyValue(chatRoomMember.userExt.anim)
                                            && !"0".equals(chatRoomMember.userExt.anim))
                            )

                    ) {
                        // Qualifying members are appended to a queue, and showNextMemberEnter
                        // takes them from it, so several joins arriving together play one after
                        // another.
                        roomMembers.add(chatRoomMember);
                        showNextMemberEnter();
                    }

                }
            } else if (BroadcastActions.familyTickOut.equals(intent.getAction())) {
                String      roomid     = intent.getStringExtra("messageroomid");
                SendBean    sendBean   = ChatRoomChatActivity.this.sendBean;
                if (sendBean != null) {
                    SendBean.InitBean initBean = sendBean.init;
                    // A kick from a family or chat room closes this screen only when the kicked
                    // room id matches the one this activity has open.
                    if (initBean != null && StringUtils2.isNotEmptyValue(initBean.room_id) && ChatRoomChatActivity.this.sendBean.init.room_id.equals(roomid)) {
                        // Room types 1 and 2 are chat rooms. Any other type, including 0 for a
                        // family room, gets the family wording.
                        if (1 == roomType || 2 == roomType) {
                            ToastUtil.showText("您已被踢出聊天室");
                        } else {
                            ToastUtil.showText("您已被踢出家族");
                        }

                        ChatRoomChatActivity.this.finish();
                    }
                }

            } else if (BroadcastActions.stopVoiceChatRoomTopMsg.equals(intent.getAction())) {
                int lines = intent.getIntExtra("lines", 1);
                if (glideView != null) {
                    glideView.updateHeight(lines);
                }
                ChatRoomChatActivity.this.adjustGlideLayout();
            } else if (BroadcastActions.chatRoomAtMeTips.equals(intent.getAction())) {
                updateAtMeUnread();
            } else if (BroadcastActions.chatForbidden.equals(intent.getAction())) {
                String roomid = intent.getStringExtra("room_id");
                // This reads sendBean.init.room_id without a null guard, unlike the join branch,
                // so sendBean and its init must be set before this broadcast arrives. Clearing
                // editContentCache drops any draft kept for the input box.
                if (StringUtil.isNotEmpty(roomid) && roomid.equals(sendBean.init.room_id)) {
                    forbidden_state = intent.getBooleanExtra("forbidden_state", false);
                    editContentCache = "";
                }
            }else if (BroadcastActions.userStatus.equals(intent.getAction())) {
                synchronized (lockObject) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    if (StringUtils2.isEmptyValue(fromUserId) || !fromUserId.contains("roomchat"))
                        return;
                    String[] split = fromUserId.split("_");
                    // As with joins, the sender id must contain "roomchat" and its second "_"
                    // piece must equal the room id. Here sendBean and init are assumed to be
                    // non-null.
                    if (StringUtils2.isEmptyValue(sendBean.init.room_id) || !sendBean.init.room_id.equals(split[1]))
                        return;
                    ArrayList<MemberAction> memberActionList   = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");
                    if (memberActionList != null) {
                        for (int i = 0; i < memberActionList.size(); i++) {
                            MemberAction memberAction = memberActionList.get(i);
                            if (memberAction == null) {
                                continue;
                            }
                            // A failed join (status "0") aimed at the current user shows the
                            // server text and closes the room.
                            if ("join".equals(memberAction.action) && "0".equals(memberAction.Status) && ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                ToastUtil2.showToast(memberAction.content);
                                ChatRoomChatActivity.this.finish();
                            }
                            // A successful quit by someone else removes them from the cache. The
                            // count drops only if they were actually cached, so an unknown user
                            // never pushes last below the real count.
                            if ("quit".equals(memberAction.action) && "1".equals(memberAction.Status)) {
                                if (!ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                    ChatRoomMember member = memberCache.membersByUserId.get(memberAction.UserID);
                                    if (member != null) {
                                        memberCache.removeMember(member);
                                        if (!expressionShown) {
                                            ChatRoomChatActivity.this.last--;
                                            refreshMemberCount();
                                        }
                                    }
                                }
                            }
                            if ("kick".equals(memberAction.action)) {
                                ChatRoomMember member = memberCache.membersByUserId.get(memberAction.UserID);
                                String fromUserId2 = intent.getStringExtra("From");
                                // The "From" extra names who performed the kick. If the current
                                // user did the kicking, status "1" removes the target, and any
                                // other status only shows the server's message.
                                if (ApplicationBase.getUserInfo().getUserid().equals(fromUserId2)) {
                                    if ("1".equals(memberAction.Status)) {
                                        if (member != null) {
                                            memberCache.removeMember(member);
                                            if (!expressionShown) {
                                                ChatRoomChatActivity.this.last--;
                                                refreshMemberCount();
                                            }
                                        }
                                    } else {
                                        ToastUtil2.showToast(memberAction.content);
                                    }
                                } else if (ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                    if ("1".equals(memberAction.Status)) {
                                        ToastUtil2.showToast(memberAction.content);
                                        // When the current user is kicked, a type-14 kick message
                                        // is sent only if they are not the room owner. The return
                                        // skips the remaining actions and the list refresh,
                                        // because the screen is closing.
                                        if (!isCurrentRoomOwner()) {
                                            sendKickMessage("", 14, "", 0L, null, false);
                                        }
                                        // selectedIndex is reset to 0 before finishing.
                                        selectedIndex = 0;
                                        finish();
                                        return;
                                    }
                                } else {
                                    if (member != null) {
                                        memberCache.removeMember(member);
                                        if (!expressionShown) {
                                            ChatRoomChatActivity.this.last--;
                                            refreshMemberCount();
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // The member list is rebuilt once after the whole batch of actions, not once
                    // per action.
                    if (expressionShown) {
                        refreshRoomMemberList();
                    }
                }
            } else if (BroadcastActions.openAlbumOnChatRoomChat.equals(intent.getAction())) {
                showGalleryTip();
            } else if(BroadcastActions.openCameraOnChatRoomChat.equals(intent.getAction())){
                // From API 23 onward the camera permission is requested at runtime, with request
                // code 1. Older versions open the camera directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    int checkCall = PermissionUtils.checkPermission(ChatRoomChatActivity.this, "android.permission.CAMERA");
                    if (checkCall != 0) {
                        PermissionUtils.requestPermissions(ChatRoomChatActivity.this, new String[]{"android.permission.CAMERA"}, 1);
                    } else {
                        openCameraActivity();
                    }
                } else {
                    openCameraActivity();
                }
            } else if (BroadcastActions.familyUp.equals(intent.getAction())) {
            } else if (BroadcastActions.closeNotice.equals(intent.getAction())) {
                // Closing an overlay first removes it. Index 4 means the closed overlay carried a
                // red packet whose details should be shown next.
                dismissOverlayFragment();

                int type = intent.getIntExtra("index", 0);
                if (type == 4) {
                    if (intent.getSerializableExtra("data") instanceof LiveRedPacket) {
                        LiveRedPacket live = (LiveRedPacket) intent.getSerializableExtra("data");
                        showRedPacketDetail(live);

                    }
                }
                // If nothing is displayed (currentIndex not above 0), the oldest queued red packet
                // is shown and removed, so packets that arrived during the overlay are shown in
                // arrival order.
                if (redPacketList.size()>0 && currentIndex<=0){
                    currentRedPacket = redPacketList.get(0);
                    showRedPacketFragment(currentRedPacket);
                    redPacketList.remove(0);
                }
            } else if (BroadcastActions.appExit.equals(intent.getAction())) {
                int type = intent.getIntExtra("index", 0);
                // Only exit index 404 closes this screen. Other exit codes are ignored here.
                if (type == 404) {
                    ChatRoomChatActivity.this.finish();
                }
            } else if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                handleLiveGift(liveGift);
            } else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {

                Logger2.log("ChatRoomChatActivity", "送礼物", "ACTION_GIFT_LIVE_SEND");

                String giftScene = intent.getStringExtra("giftScene");
                // The && binds tighter than ||. The send is skipped when this screen is not on top
                // and another chat is open, and either the scene is blank, or the scene is not
                // "chat_room" while the fixed gift-send mode is enabled.
                if ((StringUtil.isBlank(giftScene) || !"chat_room".equals(giftScene) && GiftSendManager.getInstance().isFixGiftSendEnabled())
                        && !isOnTop() && NewChatBaseActivity.currentChat != null) {
                    return;
                }
                int from = intent.getIntExtra("from", 0);
                String receiveid = intent.getStringExtra("receiveid");
                String receiveName = intent.getStringExtra("receiveName");
                String receiveAvatar = intent.getStringExtra("receiveAvatar");
                // From value 10 performs no send in this branch.
                if (from != 10) {
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    String multiClickNum = intent.getStringExtra("multiClickNum");
                    // A gift and a click count are both needed; without either, nothing is sent.
                    if (gift == null || StringUtils2.isEmptyValue(multiClickNum)) {
                        return;
                    }
                    // The gift panel fragment is created once and reused. The factory may return
                    // either fragment type, so each use is branched on instanceof.
                    if (currentFragment == null) {
                        currentFragment = GiftFragmentFactory.getInstance().createFragment("chat_room");
                        if (currentFragment instanceof GiftCommonFragment){
                            ((GiftCommonFragment) currentFragment).setRoomId(ChatRoomChatActivity.this.roomId);
                            ((GiftCommonFragment) currentFragment).refreshGoldCoin();
                            ((GiftCommonFragment) currentFragment).setLiveCallback(ChatRoomChatActivity.this.giftEventListener);
                            ((GiftCommonFragment) currentFragment).setRoomType(roomType);
                            // The room is bound to the send manager only when the init data with
                            // the user's role is loaded. Otherwise the panel is configured but
                            // unbound.
                            if (sendBean != null && sendBean.init!=null){
                                GiftSendManager.getInstance().bindRoom(ChatRoomChatActivity.this.giftEventListener,ChatRoomChatActivity.this.roomId,ChatRoomChatActivity.this.sendBean.init.role);
                            }
                        }else{
                            ((GiftChatRoomFragment) currentFragment).setRoomId(ChatRoomChatActivity.this.roomId);
                            ((GiftChatRoomFragment) currentFragment).refreshGoldCoins();
                            ((GiftChatRoomFragment) currentFragment).setLiveCallback(ChatRoomChatActivity.this.giftEventListener);
                            ((GiftChatRoomFragment) currentFragment).setRoomType(roomType);
                            if (sendBean != null && sendBean.init!=null){
                                GiftSendManager.getInstance().bindRoom(ChatRoomChatActivity.this.giftEventListener,ChatRoomChatActivity.this.roomId,ChatRoomChatActivity.this.sendBean.init.role);
                            }
                        }
                    }

                    if (currentFragment instanceof GiftCommonFragment) {
                        if (!TextUtils.isEmpty(receiveid)) {
                            ((GiftCommonFragment) currentFragment).setReceiverId(receiveid);
                        }

                        if (StringUtil.isNotEmpty(receiveName)) {
                            ((GiftCommonFragment) currentFragment).setNickname(receiveName);
                        }

                        if (StringUtil.isNotEmpty(receiveAvatar)) {
                            ((GiftCommonFragment) currentFragment).setAvatar(receiveAvatar);
                        }
                        ((GiftCommonFragment) currentFragment).setNumber(multiClickNum);
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            Gift gift2 = new Gift();
                            gift2.setId(gift.getBlind_box_id());
                            gift2.setGift_type("1");
                            gift2.setPrice(gift.getBlind_box_price());
                            gift2.setImage(gift.getBlind_box_image());
                            gift2.setMulti(gift.getMulti());
                            ((GiftCommonFragment) currentFragment).setSelectedGift(gift2);
                        } else {
                            ((GiftCommonFragment) currentFragment).setSelectedGift(gift);
                        }
                        ((GiftCommonFragment) currentFragment).setGiftCount(0);
                        ((GiftCommonFragment) currentFragment).refreshSendState();
                    } else {
                        if (!TextUtils.isEmpty(receiveid)) {
                            ((GiftChatRoomFragment) currentFragment).setTargetUserId(receiveid);
                        }

                        if (StringUtil.isNotEmpty(receiveName)) {
                            ((GiftChatRoomFragment) currentFragment).setNickname(receiveName);
                        }

                        if (StringUtil.isNotEmpty(receiveAvatar)) {
                            ((GiftChatRoomFragment) currentFragment).setTargetAvatar(receiveAvatar);
                        }

                        ((GiftChatRoomFragment) currentFragment).setGiftNumber(multiClickNum);
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            Gift gift2 = new Gift();
                            gift2.setId(gift.getBlind_box_id());
                            gift2.setGift_type("1");
                            gift2.setPrice(gift.getBlind_box_price());
                            gift2.setImage(gift.getBlind_box_image());
                            gift2.setMulti(gift.getMulti());
                            ((GiftChatRoomFragment) currentFragment).setSelectedGift(gift2);
                        } else {
                            ((GiftChatRoomFragment) currentFragment).setSelectedGift(gift);
                        }
                        ((GiftChatRoomFragment) currentFragment).setMultiClickCount(0);
                        ((GiftChatRoomFragment) currentFragment).handleSend();
                    }
                    // Progress 100 marks the send as complete. The flag records that the
                    // long-press tip has been handled, so it is not shown again.
                    updateGiftProgress(100);
                    PreferenceStore.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
                }
            } else if (BroadcastActions.familyAnnounce.equals(intent.getAction())) {
                String text = intent.getStringExtra("text");
                String roomid = intent.getStringExtra("room_id");
                if(StringUtil.isBlank(text)) {
                    return;
                }
                // A broadcast without a room id is applied to whatever room is open. One with an
                // id must match this room.
                if(StringUtil.isNotEmpty(roomid)){
                    if(!roomid.equals(roomId)){
                        return;
                    }
                }
                // Only room types 0 (family) and 2 show the announcement as a type-8 tip message
                // and keep it as homeownerSnapShot. Other types ignore it.
                if (roomType == 0) {
                    ChatMessage message = new ChatMessage();
                    message.setCommType(8);
                    message.setRoomID(StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
                    message.setTipContent("announce");
                    message.setBody("家族公告更新：" + text);
                    if (messageAdapter != null) {
                        messageAdapter.getMessages().add(message);
                        refreshMessageList();
                    }
                    homeownerSnapShot = text;
                } else if (roomType == 2) {
                    ChatMessage message = new ChatMessage();
                    message.setCommType(8);
                    message.setRoomID(StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
                    message.setTipContent("announce");
                    message.setBody("公告更新：" + text);
                    if (messageAdapter != null) {
                        messageAdapter.getMessages().add(message);
                        refreshMessageList();
                    }
                    homeownerSnapShot = text;
                }
            } else if (BroadcastActions.familyMedal.equals(intent.getAction())) {
                MedalAnimEntity anim = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                // The medal animation plays right away for the owner or when hasBurstSentence is
                // set. Otherwise it is saved to preferences as JSON to be played later.
                if (isCurrentRoomOwner() || hasBurstSentence) {
                    showMedalAnim(anim);
                } else {
                    PrefsStore.commitString("addfamilymedal_Anim", new Gson().toJson(anim));
                }
            } else  if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // Gift type "2" closes the current overlay and refreshes the panel. An airdrop
                // gift only shows the bottom tip while a fragment is open.
                if (gift != null && "2".equals(gift.getGift_type())) {
                    dismissOverlayFragment();
                    updateLiveGiftPanel();
                } else if (AirDropUtils.isAirDropGift(gift)) {
                    if (isFragmentOpen) {
                        showBottomTip();
                    }
                }
            }  else if (BroadcastActions.liveRedPacketReceive.equals(intent.getAction())) {
                LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomid = intent.getStringExtra("roomid");
                if (StringUtils2.isNotEmptyValue(roomid)) {
                    if (roomid.equals(roomId) && redPacket != null) {
                        // While an overlay is showing (currentIndex above 0), new red packets wait
                        // in the queue that the close-notice branch drains. Otherwise the packet
                        // is shown at once, and its airdrop timer is refreshed first.
                        if (currentIndex>0 ) {
                            redPacketList.add(redPacket);
                        } else {
                            currentRedPacket = redPacket;
                            if (currentRedPacket != null) {
                                RedPacAirManager.getInstance().refreshAirdropTime(roomId, currentRedPacket.getPacketsid());
                            }
                            showRedPacketFragment(currentRedPacket);
                        }
                    }
                }
            } else if (BroadcastActions.liveGiftLinkAnimation.equals(intent.getAction())) {
                // Link animations are ignored while this screen is behind another open chat.
                // Otherwise the reply view is hidden and the top banner made fully transparent
                // while progress is shown.
                if (!isOnTop() && NewChatBaseActivity.currentChat != null) {
                    return;
                } else {
                    int process = intent.getIntExtra("process", 100);
                    updateGiftProgress(process);
                    hideReplyView();
                    setTopBannerAlpha(0);
                }
            } else if (BroadcastActions.chargeTips.equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if(StringUtils2.isEmptyValue(content))
                    return;
                showShareDialog(content);
            }  else if (BroadcastActions.openCameraResult.equals(intent.getAction())) {
                String path = intent.getStringExtra("path");
                if (StringUtils2.isNotEmptyValue(path)) {
                    startCrop(Uri.parse("file://" + path), 3);
                } else {
                    ToastHelper.getInstance().showToast(ChatRoomChatActivity.this, "拍照图片路径返回为空");
                }
            } else if (intent.getAction().equals(BroadcastActions.openCameraOnBeauty)) {
                startActivityWithAnimation(new Intent(ChatRoomChatActivity.this, MyCameraQiniuActivity.class));
            }  else if (BroadcastActions.familyRoleSet.equals(intent.getAction())) {
                String role = intent.getStringExtra("role");
                String roomid = intent.getStringExtra("room_id");
                // For family rooms (type 0) the role is copied before the room check, so it
                // applies even when the room id belongs to another room.
                if (sendBean != null && sendBean.init != null && roomType == 0){
                    sendBean.init.role = role;
                }
                if (StringUtil.isNotEmpty(roomid) && !roomid.equals(roomId)) {
                    return;
                }
                // When the ids match, a non-empty role overwrites the cached one for any room
                // type. This assumes sendBean.init is already set.
                if (StringUtil.isNotEmpty(roomid) && StringUtil.isNotEmpty(role)) {
                    sendBean.init.role = role;
                }
            }


        }
    };

}
