package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chat.utils.ChatMessageTracker;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.RetractData;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.PrefsStore;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.gamecall.GameJumpUtil;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.room.mvp.contract.RoomPresenter;
import com.obdario.contract.RoomView;
import com.obdario.state.airdrop.AirDropTimeState;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView, View.OnClickListener,
        AbsListView.OnScrollListener, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener,ExpressPanelFragment.OnExpressImageListener,
        ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener,
        EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener{

    private DisplayImageOptions imageOptions = null;

    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();

    public int roomType;

    private CustomObdarioListDialogs listDialog;

    private RoomPresenter chatPresenter;

    public String roomId = null;

    private LinearLayout countdownLayout;

    private TextView countdownSeconds;

    TextView nicknameView;

    private FragmentManager fragmentManager;

    private LiveRedPacket currentRedPacket = null;

    private ArrayList<AirDropEntity> airDropList = new ArrayList<AirDropEntity>();

    private TextView titleView;

    private AirDropSuspendView airDropSuspendView;

    private ChatRoomAdapter messageAdapter;

    private boolean airDropHasMore;

    private RetractHelper retractHelper = new RetractHelper(true);

    private int anchorWidth = 0;
    private int anchorHeight = 0;
    private View anchorView;

    private MessageKeywordAnimView keywordAnimView;

    private VideoChatGiftAnimView giftAnimView;

    private int layoutHeight;

    private FrameLayout mainFrame;

    private FrameLayout overlayFrame;

    private RelativeLayout roomLayout;

    private ImageView actionImage;

    private GiftFrameLayout giftFrameLayout;

    private ImageView iconImage;

    private ChatMessageTracker chatUtils;

    /**
     * 显示空投礼物动画
     *
     * @param airDropEntity
     * @param isPlay
     */
    private void showAirDropGift(final AirDropEntity airDropEntity, final boolean isPlay, final boolean isRain) {

        // In rain mode no gift animation is built; only the suspend view state can change.
        if (!isRain) {
            LiveGift airDropGift = new LiveGift();
            airDropGift.setId(airDropEntity.getAirdrop_id());//礼物ID
            airDropGift.setPrice("");// 礼物金额
            airDropGift.setImage(airDropEntity.getAirship_slogan());// 礼物图片
            airDropGift.setName(airDropEntity.getLevel());// 礼物名称
            airDropGift.setGiftSenderAvatar(airDropEntity.getCall_avatar());
            airDropGift.setMulti("0");
            airDropGift.setAnim_type("17");
            airDropGift.setGiftNum("");
            // The animation view is created on demand and may still be null afterwards, so the
            // gift is added only when it exists.
            initGiftAnimView();
            if (giftAnimView != null) {
                addLiveGift(airDropGift);
            }
        }

        if (isPlay) {
            airDropSuspendView.playStateAnimation(3);
        }

    }

    /**
     * 播放空投指令中的礼物
     *
     * @param acd
     */
    private void playAirDropCmdGift(AirDropCmdData acd) {

        LiveGift liveGift = new LiveGift();
        liveGift.setPrice(acd.getGift_price());
        liveGift.setId(acd.getGift_id());
        liveGift.setGiftSenderAvatar(acd.getSender_avatar());
        liveGift.setImage(acd.getGift_image());
        liveGift.setGiftSender(StringUtils2.nullToEmpty(acd.getSender_name()));
        liveGift.setGiftCount(acd.getGift_num());
        liveGift.setGiftSenderId(acd.getSender_userid());
        liveGift.setName(acd.getGift_name());
        liveGift.setMulti("0");
        liveGift.setAnim_type(acd.getAnim_type());
        liveGift.setGiftReceiverId(acd.getReceive_userid());
        liveGift.setGiftReceiverAvatar(acd.getReceive_avatar());
        liveGift.setGiftReceiver(acd.getReceive_name());
        liveGift.setGiftNum(acd.getGift_num());
        //判断礼物动画是否需要播放的字段（liveGift.setMustPlay(true)）
        liveGift.setMustPlay(true);
        addGiftToQueue(liveGift);
        // The full-screen animation runs only for a non-empty anim type other than "0". The gift
        // is queued either way.
        if (!StringUtil.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
            initGiftAnimView();
            addLiveGift(liveGift);
        }
    }

    private void sendPositionMessage(PositionInfo positionInfo) {
        MessageExt messageExt = new MessageExt();
        messageExt.setPositionInfo(positionInfo);
        sendMessage("发送了一个位置消息，请升级到新版本查看", 7, "", 0L, messageExt, false);
    }

    /**
     * 上传图片
     *
     * @param chatMessage
     * @param ossImageType
     */
    private void uploadMessageFile(final ChatMessage chatMessage, final String ossImageType) {//图片上传oss

        // Without a local file name there is nothing to upload, and the message is left untouched.
        if (StringUtils2.isBlank(chatMessage.getLocalFileName())) {
            return;
        }

        String dir = chatMessage.getLocalFileName();
        String ossObjectKey = AliOssHelper.getInstance().createObjectKey("message", dir);

        OssImageUploadListener ossImageUploadListener = new OssImageUploadListener(this, chatMessage, ossImageType);

        AliOssHelper.getInstance().uploadFile("type_chat", ossObjectKey, dir, ossImageUploadListener);
    }

    private void updateAirDropState(boolean isAdd, AirDropEntity airDropEntity) {
        int airDropStatus = 0;
        // Air drops count as enabled when the room can be sent to or the server reported more
        // drops; the enabled state picks which shared expiry clock is updated.
        if (ChatRoomManager.getInstance().canSendToRoom(roomType, roomId) || airDropHasMore) {
            airDropStatus = 1;
        }//1开启
        // Rooms of type 0 still track air-drop expiry through AirDropTimeState when drops are
        // disabled; every other room type stops here.
        if (roomType != 0 && airDropStatus == 0) {
            return;
        }
        if (isAdd) {
            if (airDropEntity == null) {
                return;
            }
            long openTime = StringUtil.parseLongOrZero(airDropEntity.getOpen_time());
            // The expire time is a duration added to the open time, so an open time of 1000 and an
            // expire time of 60 give 1060. A field that does not parse counts as 0.
            long expireTime = openTime + StringUtil.parseLongOrZero(airDropEntity.getExpire_time());
            if (airDropStatus != 0) {
                // The stored expiry only ever moves forward, so a drop that ends sooner never
                // shortens the countdown of one still running.
                if (expireTime > ChatRoomManager.getInstance().getTimestamp()) {
                    ChatRoomManager.getInstance().setTimestamp(expireTime);
                }
            } else {
                if (expireTime > AirDropTimeState.airDropTime) {
                    AirDropTimeState.airDropTime = expireTime;
                }
            }
            // Listeners are told to re-read the expiry after any change, including when the stored
            // value stayed the same.
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0079"));
        } else {
            // The clock is reset to 0 only after the last drop has been removed from airDropList;
            // removing one of several leaves it alone.
            if (airDropList.size() == 0) {
                if (airDropStatus != 0) {
                    ChatRoomManager.getInstance().setTimestamp(0L);
                } else {
                    AirDropTimeState.airDropTime = 0L;
                }
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0079"));
            }
        }
    }

    @Override
    public void showGame(GameEntity.Game game) {
        // Input and send state are reset only while the activity is alive. The game starts even
        // after finishing has begun.
        if (!isFinishing() && !isDestroyed()) {
            resetInputState();
            resetSendPending();
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_020", "2"));
        }
        // The in-progress flag is cleared before startGame so the new game is not blocked by a
        // stale flag.
        gameInProgress = false;
        startGame(game);
    }

    /**
     * 把小游戏信息绑定到消息上
     */
    private void bindH5GameToMessage(ChatMessage chatMessage,MessageExt messageExt){
        // Only messages carrying an H5 game are bound. The message becomes lastGameMessage,
        // replacing any earlier one.
        if (messageExt == null || chatMessage == null || messageExt.getH5Game()==null)
            return;
        UserExt userExt = chatMessage.getUserExt();
        if (userExt==null){
            userExt = new UserExt();
            chatMessage.setUserExt(userExt);
        }
        // Type "5" marks the user extension as an H5 game message.
        userExt.setType("5");
        userExt.setH5Game(messageExt.getH5Game());
        lastGameMessage = chatMessage;
    }
    /**
     * 家族群红包兼容回调
     * @param livedRedPacket
     */
    private void sendUnsupportedRedPacketMessage(LiveRedPacket livedRedPacket) {
        MessageExt messageExt = new MessageExt();
        messageExt.setRedPacket(livedRedPacket);
        sendMessage("发送了一个红包，您当前版本暂不支持，请升级最新版本", 7, "", 0L, messageExt, true);
    }

    private ChatMessage lastGameMessage;
    private boolean gameInProgress;

    private void notifyH5GameAction(final ChatMessage chatMessage, String s, boolean directCmdStart) {
        if (chatMessage==null)
            return;
        if (chatMessage.getUserExt() == null){
            return;
        }
        if (chatMessage.getUserExt().getH5Game()==null){
            return;
        }

        GameEntity.Game h5Game = chatMessage.getUserExt().getH5Game();

        String toUserId = getChatUserId(chatMessage.getFromUserid(), 2);

        String currentUid = UserSession.getInstance().getUserId();

        chatPresenter.loadGameInfo(roomId, chatMessage.getMsgID(), toUserId,currentUid ,h5Game.getGametype(), s, directCmdStart);
    }

    @Override
    public void showGameInfo(GameInfoEntity.GameInfo gameInfo) {
        if (StringUtils2.isBlank(gameInfo.getInvite_status()))
            return;
        // Status "3" reports acceptance and then opens the game; "4" only reports. Any other
        // status is ignored.
        switch (gameInfo.getInvite_status()){

            case "3":
                sendTextMessage(gameInfo.getMsg_id(), "3",UserSession.getInstance().getUserId());
                GameJumpUtil.startGameFromRoom(this,gameInfo,roomType);
                break;
            case "4":
                sendTextMessage(gameInfo.getMsg_id(), "4",UserSession.getInstance().getUserId());
                break;
        }

    }


    /**
     * 红包信息查询
     *
     * @param livedRedPacket
     * @param checkRedPacketBean
     */
    @Override
    public void showRedPacketCheck(LiveRedPacket livedRedPacket, CheckRedPacketAsynacTask.CheckRedPacketBean checkRedPacketBean) {
        // Statuses 2 and 3 update the packet and show its detail page. Any other status opens the
        // grab fragment, unless one is already added, so a repeated check never stacks two.
        switch (StringUtil.parseInt(checkRedPacketBean.getStatus())) {
            case 2:
                livedRedPacket.setStatus(2);
                livedRedPacket.setStatusDesc("该红包已超过24小时。如已领取，可在“收支记录”中查看");
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", livedRedPacket));
                showRedPacketDetail(livedRedPacket);
                break;
            case 3:
                livedRedPacket.setStatus(3);
                livedRedPacket.setStatusDesc("");
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", livedRedPacket));
                showRedPacketDetail(livedRedPacket);
                break;
            default:
                Fragment fragment1 = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                if (null == fragment1 || !fragment1.isAdded()){
                    showRedPacketFragment(livedRedPacket);
                }
                break;
        }
    }

    private void updateGameMessageStatus(String msgId, String status, GameEntity.Result result, String user){
        if (StringUtils2.isBlank(msgId)){
            return;
        }
        if (messageAdapter==null){
            return;
        }
        List<ChatMessage> messageEntities = messageAdapter.getMessages();
        if (messageEntities == null){
            return;
        }
        // Only the first message matching the id and carrying an H5 game is updated. The list
        // refreshes once, then the loop stops.
        for (int i =0,lenth= messageEntities.size();i < lenth;i++){
            ChatMessage chatMessage = messageEntities.get(i);
            if (msgId.equals(chatMessage.getMsgID()) && chatMessage.getUserExt()!=null&&chatMessage.getUserExt().getH5Game()!=null){
                if (chatUtils!=null){
                    // Tracking is removed before the status changes so the tracker does not act on
                    // the old state.
                    chatUtils.untrack(chatMessage);//取消该消息的标志
                }
                GameEntity.Game game = chatMessage.getUserExt().getH5Game();
                game.setGamestatus(status);
                // The player id and result are overwritten only when supplied, so a bare status
                // update keeps the earlier values.
                if (StringUtils2.isNotEmpty(user)){
                    game.setRoom_play_uid(user);
                }
                if (result!=null){
                    game.setResult(result);
                }
                refreshMessageList();
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void showRoomUserStatus(RoomUserStatusBean.DataBean data) {
        // The menu is rebuilt only when the open dialog belongs to the same user the status was
        // fetched for.
        if (listDialog != null && listDialog.getFirstTag() instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) listDialog.getFirstTag();
            if (userInfo.getUserid().equals(data.getUserid())) {
                userInfo.setAvatar(data.getAvatar());
                userInfo.setNickname(data.getNickname());
                listDialog.setFirstTag(userInfo);

                List<ListDialogBinder.ListDialogBean> list = buildUserMenuItems(data.getUserid(), data.getRole(), data.getForbidden_status());
                listDialog.refreshItems(list);
            }

        }
    }

    @Override
    public void showGiftSent(UserInfo userInfo, Gift gift, String toUser, boolean selected) {
        // Any error number other than 0 is ignored silently.
        if (userInfo.errno == 0) {
            ChatRoomMember chatRoomMember = toChatRoomMember(userInfo);
            // The cache entry is replaced with the fresh profile before the panel opens.
            memberCache.membersByUserId.put(userInfo.getUserid(), chatRoomMember);
            if (chatRoomMember != null) {
                GiftChatRoomFragment.GiftChatRoomParams giftChatRoomParams = new GiftChatRoomFragment.GiftChatRoomParams();
                giftChatRoomParams.setNickanme(StringUtil.nullToEmpty(chatRoomMember.nickname));
                giftChatRoomParams.setAvatar(StringUtil.nullToEmpty(chatRoomMember.avatar));

                // The gift is preselected only for a real gift id, and only when the current user
                // is the target or the target was selected explicitly. Otherwise the panel opens
                // without a preset.
                if (gift != null && !StringUtil.isEmptyValue(gift.getId())
                        && (UserSession.getInstance().getUserId().equals(toUser) || selected)) {
                    giftChatRoomParams.setUserid(chatRoomMember.userid);
                    giftChatRoomParams.setGiftid(gift.getId());
                }
                showGiftPanel(giftChatRoomParams);
            }

        }
    }

    public class Gift_send_top implements Serializable {
        private String userid = "";
        private String username = "";
        private String nickname = "";
        private String avatar = "";

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    private ChatRoomMember toChatRoomMember(UserInfo input) {

        ChatRoomMember chatRoomMember = new ChatRoomMember();
        // A key of "1" is set on every member built from a profile.
        chatRoomMember.key = "1";
        chatRoomMember.avatar = input.getAvatar();
        chatRoomMember.nickname = input.getNickname();
        chatRoomMember.username = input.getUsername();
        chatRoomMember.age = input.getAge();
        chatRoomMember.gender = input.getGender();
        chatRoomMember.userid = input.getUserid();
        chatRoomMember.setAvatar_frame_image(input.getAvatar_frame_image());
        chatRoomMember.setAvatar_frame_image_anim(input.getAvatar_frame_image_anim());
        chatRoomMember.setRing_icon(input.getList_ring_icon());

        return chatRoomMember;
    }

    private void updateSoundTranslate(SoundTranslateCmdBean soundTranslateCmdBean) {

        if (StringUtils2.isBlank(soundTranslateCmdBean.getMid()) || StringUtils2.isBlank(soundTranslateCmdBean.getMsg_content()))
            return;
        List<ChatMessage> messageEntities = messageAdapter.getMessages();
        if (messageEntities == null) {
            return;
        }
        boolean isContain = false;
        ChatMessage re = null;
        int length = messageEntities.size();
        ChatMessage tmp;
        for (int i = 0; i < length; i++) {
            tmp = messageEntities.get(i);
            // A null entry ends the whole search, so later messages are never checked.
            if (tmp == null) {
                return;
            }
            // Only comm type 2 messages can hold a translation.
            if (tmp.getCommType() != 2) {
                continue;
            }

            // A voice message matches when its body equals the command's mid and a translation is
            // still pending.
            if (soundTranslateCmdBean.getMid().equals(tmp.getBody()) && tmp.isTranslate()) {
                // Status "1" stores the translated text. Status "0" clears it and shows the server
                // text as a toast. Any other status stops the search with no change.
                if ("1".equals(soundTranslateCmdBean.getStatus())) {
                    tmp.setTranslate(false);
                    tmp.setSoundTranslateContent(soundTranslateCmdBean.getMsg_content());
                    re = tmp;
                    isContain = true;//更新翻译中的气泡状态，刷新list
                    break;
                } else if ("0".equals(soundTranslateCmdBean.getStatus())) {
                    tmp.setTranslate(false);
                    tmp.setSoundTranslateContent("");
                    ToastUtil.show(soundTranslateCmdBean.getMsg_content());
                    isContain = true;
                    break;
                }
                break;
            }
        }
        if (isContain) {
            refreshMessageList();
        }
        // The list scrolls to the message only on success.
        if (re != null) {
            onLastMessageVisible(re);
        }
    }

    /**
     * 处理撤回结果
     *
     * @param code
     * @param chatMessage
     */
    private void handleRetractResult(int code, ChatMessage chatMessage, String msgId) {
        // Only code 200 counts as success. Any other code shows a retry toast.
        if (code == 200) {
            UserExt userExt = chatMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
            }
            // Plain text retracts with value 1, so it can be edited again. Other messages use 2.
            if (MessageTypeUtils.isPlainTextMessage(chatMessage)) {
                userExt.retract = 1;
                // An @-mention body containing a tag also clears the at-me notice for that room
                // and message.
                if (StringUtils2.isNotEmpty(chatMessage.getBody()) && chatMessage.getBody().contains("@") && chatMessage.getBody().contains("<tag")) {
                    RetractData retractData = new RetractData();
                    retractData.setRoomid(chatMessage.getRoomID());
                    retractData.setMessage_id(chatMessage.getMsgID());
                    ChatModuleManager.getInstance().handleAtMeRetract(retractData);
                }
            } else {
                userExt.retract = 2;
            }
            chatMessage.setUserExt(userExt);
            retractHelper.removeRetractContent(msgId);
            // Only comm type 7 messages record a retract time.
            if (chatMessage.getCommType() == 7) {
                long retractTime = System.currentTimeMillis();
                retractHelper.recordRetractTime(chatMessage.getMsgID(), retractTime);
            }
            // The dialog shows while the "retract_first" preference is unset or true.
            if (PrefsStore.getBoolean("retract_first", true)) {
                showRetractDialog("可以撤回2分钟内发出的消息");
            }
        } else {
            ToastUtil.show("撤回失败，请重试");
        }
    }

    private void showMessageKeywordAnim(MessageKeywordInfo messageKeywordInfo){
        if (messageKeywordInfo==null){
            return;
        }
        if (StringUtils2.isBlank(messageKeywordInfo.getRoomId())){
            return;
        }
        if (StringUtils2.isBlank(roomId)){
            return;
        }
        if (!roomId.equals(messageKeywordInfo.getRoomId())){
            return;
        }
        String peerId = PreferenceStore.getInstance().getStringValue("common_KEY_MESSAGE_KEYWORD_ROOM_"+ UserSession.getInstance().getUserId() + "_" + roomId, "");
        // The id of the last animated message is stored per user and room, so the same message
        // plays its keyword animation at most once.
        if (StringUtils2.isNotEmpty(peerId)&&StringUtils2.isNotEmpty(messageKeywordInfo.getMsgId()) && peerId.equals(messageKeywordInfo.getMsgId())) {//控制一条消息只播放一次
            return;
        }
        // A stored size of 0 means none was measured, so the anchor view's current size is used
        // instead.
        keywordAnimView.setAnimBounds(anchorWidth == 0?anchorView.getWidth():anchorWidth,anchorHeight == 0?anchorView.getHeight():anchorHeight);
        keywordAnimView.startAnim(roomType == 1?"room":"family",messageKeywordInfo);
        // Only messages from other users are recorded; messages from the current user can animate
        // again.
        if (!messageKeywordInfo.isSelf()){
            PreferenceStore.getInstance().putStringAsync("common_KEY_MESSAGE_KEYWORD_ROOM_"+UserSession.getInstance().getUserId() + "_" + roomId,messageKeywordInfo.getMsgId());
        }
    }

    private void releaseResourcesHook() {

    }

    @SuppressLint("Wakelock")
    private void wakeLockHook() {

    }

    @Override
    public void exit() {
    }

    public void onEmptyEventHook() {
    }

    private class BlueClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }
    }

    class RoomCountDownTimer extends CountDownTimer {
        public RoomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The layout is hidden before the countdown is cancelled.
            countdownLayout.setVisibility(View.GONE);
            cancelCountdown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, so 2999 ms is displayed as "2".
            countdownSeconds.setText("" + millisUntilFinished / 1000L);
        }
    }

    @Override
    public void onStart2(int flag, Map<String, Object> map) {
    }

    @Override
    public void onError3(int flag, Map<String, Object> map) {
    }

    @Override
    public void onProgress(int current, Map<String, Object> map) {
    }

    @Override
    public void dobeforeAscTask() {

    }
}
