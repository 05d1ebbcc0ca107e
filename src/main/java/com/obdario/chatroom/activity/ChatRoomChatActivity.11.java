package com.obdario.chatroom.activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DanmakuMessage;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RoomPatInfoMessage;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.entity.RetractData;
import com.obdario.chatroom.entity.RoomTipsData;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.bean.RoomOwnerWelcomeBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.PrefsStore;
import com.obdario.airdrop.countdown.AirDropCountdownThread;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.family.data.bean.AllowJoinRoomBean;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.gif.ChatGifPresenter;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.Contract;
import com.obdario.contract.ContractPresenter;
import com.obdario.chatroom.request.DeleteChatFilesTask;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.discover.airdrop.RedPacAirManager;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView, View.OnClickListener,
        AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener,
        ResultListener2,
        AndroidFragmentApplication.Callbacks ,  KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener,
        GiftChatRoomFragment.ReleaseListener {
    public EditText inputEditText;
    private ImageView bottomImage;
    private LinearLayout bottomBox;
    TextView nicknameView;
    ChatMessageDao chatDao;
    private VideoChatGiftAnimView giftAnimView;
    private ChatRoomBannerView bannerView;
    private Contract.Presenter chatPresenter;
    private FrameLayout contentContainer;
    private AutoHeightLayout autoHeightLayout;
    private View  contentView;
    public int roomType;
    private com.obdario.chatroom.adapter.ChatRoomAdapter messageAdapter;
    private KeyboardChangeListener screenUtils;// 键盘监听
    private FrameLayout container;//礼物页面容器
    private FragmentManager fragmentManager;
    private Fragment currentFragment2;//礼物
    public boolean isFragmentOpen;

    private HorizontalGlideView glideView;
    private ChatGifPresenter chatCallbackHolder;
    private ChatSquareFullDialog squareFullDialog;

    private com.obdario.chat.utils.ExpiryMessageTracker chatUtils;
    public SendBean sendBean;
    private AirDropCountdownThread airDropAdapter;

    /**
     * Static handle to the live chat room screen. onCreate sets it and onDestroy clears it only
     * for the matching instance.
     */
    public static ChatRoomChatActivity currentActivity = null;
    private boolean airDropHasMore,gameInProgress,isForeground,forbiddenState;
    private ImageView avatarView2;// 用来显示的图标
    private BigExpressPopWindow bigExpressPopWindow;// 大表情选择
    private MedalAnimEntity medalAnimEntity;
    private AudioView audioView;
    /**
     * 消息显示的头像
     */
    private DisplayImageOptions avatarImageOptions = null;
    private String draftText = "";
    private boolean isFirstLoad = false;
    private boolean familyApplyShown = false;
    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    private int selectedIndex = -1;// 底部选中位置
    /**
     * UI关联的激活房间号
     */
    public static String activeRoomId = "";
    /**
     * 请求超时最后一条消息
     */
    private ChatMessage lastMessage = null;
    /**
     * 当前房号
     */
    public String roomId = null;
    /**
     * 输入监听，避免连续发送
     */
    private int lastKeyCode = -1;
    private boolean fullStatusBar = true;//是否使用沉浸式状态栏

    /**
     * This is the identity used in onDestroy to decide whether currentActivity still points to
     * this instance.
     */
    public long createdTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must be set before super.onCreate, so the value is already in place while the base
        // class creates the screen.
        initFullStatusBar = fullStatusBar;
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.chatroom_chat_message_layout);
        new ContractPresenter(this);
        // The gift panel page indices are static, so they are reset here to make each new room
        // open the gift panel on its first page.
        GiftFragment.normalPageIndex = 0;
        GiftFragment.noblePageIndex = 0;
        GiftFragment.nobleGiftIndex = 0;
        fragmentManager = getSupportFragmentManager();
        currentActivity = this;
        chatCallbackHolder = new ChatGifPresenter(this);
        autoHeightLayout =  findViewById(com.obdario.R.id.rootView);
        contentView = findViewById(com.obdario.R.id.view_mask);
        bannerView = findViewById(com.obdario.R.id.chatRoomBannerView);
        avatarView2 = findViewById(com.obdario.R.id.root_box);
        AvatarFrameManager.getInstance().resetRoomMsgFinished();

        initSendBean();

        loadShowIcon();

        // roomId is read from sendBean, so initSendBean must run before this line.
        roomId = sendBean.init.room_id;

        initImageOptions();
        if (fullStatusBar) {
            screenUtils = new KeyboardChangeListener(this);
            screenUtils.setCallback(this);
            /**
             * 全屏沉浸式, 实现沉浸式状态栏
             */
            StatusBarHelper.applyImmersive(this);

            if(autoHeightLayout != null) {
                // In immersive mode the root must not fit system windows, or the status bar inset
                // would be applied twice along with the placeholder above.
                autoHeightLayout.setFitsSystemWindows(false);
            }

            /**
             * 状态栏占位视图的高度加上状态栏高度
             */
            View view = this.findViewById(com.zq.ms.R.id.statusBarTintView);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int statusBarHeightAgain = DeviceInfoUtils.getStatusBarHeight();
            // The placeholder grows by the status bar height so content starts below the immersive
            // status bar. For example, a 0 px placeholder on a 72 px status bar ends up 72 px
            // tall.
            layoutParams.height += statusBarHeightAgain;
            view.setLayoutParams(layoutParams);
        } else {
            disableTranslucentStatusBarEffects();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ChatRoomChatActivity.this.getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }
        }
        initStatusBarLayout();
        initView();
        loadShowIconAndRole();
        initData();
        requestRoomDetail2();
        requestRoomDetail();
        // isFirstLoad starts false on each instance, so requestRoomInfo runs exactly once per
        // created screen.
        if (!isFirstLoad) {
            isFirstLoad = true;
            requestRoomInfo();
        }
        // Both branches set the owner's "at me / received gift" marker for this room and user to
        // "0".
        if(isCurrentRoomOwner()){
            PreferenceStore.getInstance().putString("family_key_recentmsg_atme_receivegift_" + sendBean.init.room_id + "_" +
                    UserSession.getInstance().getUserId(), "0");
            String medalJson = PrefsStore.getString("addfamilymedal_Anim", "");
            if (StringUtil.isNotEmptyValue(medalJson)) {
                medalAnimEntity = (new Gson()).fromJson(medalJson, MedalAnimEntity.class);
                showMedalAnim(medalAnimEntity);
                // The stored medal animation is cleared after it is shown, so it plays only once.
                PrefsStore.commitString("addfamilymedal_Anim", "");
            }
            new FamilyRequestTask(this, 84).execute(new String[]{sendBean.init.familyid});
        }else{
            PreferenceStore.getInstance().putString("family_key_recentmsg_atme_receivegift_" + sendBean.init.room_id + "_" +
                    UserSession.getInstance().getUserId(), "0");
            // Entering the IM chat room here applies only to non-owners, only to roomType 1, and
            // only when checkYxFallback returns true.
            if ( IMManager.getInstance().checkYxFallback() && roomType == 1) {
                IMManager.getInstance().enterChatRoom(sendBean.init.room_id);
            }
        }
        handleGiftIntent(getIntent());
        initWordLimit();
        EmojiConfig.getInstance().setTitle(roomId);
        initMessageInputConf();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(airDropAdapter != null){
            airDropAdapter.stop();
        }
        GiftSendManager.getInstance().clearQueue();
        // Any pending message is sent with the true flag before teardown continues.
        sendPendingMessage(true);
        if (chatUtils != null) {
            chatUtils.release();
        }

        // Unread counts are reset only when room switching applies to this roomType or
        // airDropHasMore is set.
        if ((ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType)
                || airDropHasMore)) {
            ChatModuleManager.getInstance().resetUnread(roomId);
        }
        Logger2.log("ChatRoomChatActivity","数据库" ,"handleLastMessage over");
        releaseResources();

        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        // 只有当前实例才清除静态引用
        if (currentActivity != null
                && this.createdTime == currentActivity.createdTime) {
            currentActivity = null;
        }
        activeRoomId = "";
        //移除房间id匹配的通知
        NotificationUtil.cancelNotification(261);
        stopAudio();
        // The exit notice (type 14) and the IM room exit happen only for non-owners whose
        // selectedIndex is not 0. The room must also be restricted or marked with is_quit_room
        // "1".
        if(!isCurrentRoomOwner() && selectedIndex!=0) {
            if ( ChatRoomManager.getInstance().isRoomRestricted(
                    roomType, roomId) || "1".equals(sendBean.init.is_quit_room)) {
                dispatchRoomMessage("", 14, "", 0L, null, false);
                // exitChatRoom is called only when refreshYxState returns true, and only for
                // roomType 1.
                if ( IMManager.getInstance().refreshYxState()) {
                    if (roomType == 1) {
                        IMManager.getInstance().exitChatRoom(sendBean.init.room_id);
                    }
                }
            }
        }
        // This reads the adapter's current message list, so messageAdapter must still exist at
        // this point in onDestroy.
        new DeleteChatFilesTask(chatDao, roomId).execute(new List[]{messageAdapter.getMessages()});
        memberCache.clearAll();
        //清理缓存数据
        lastMessage = null;
        ChatMessageManager.topEnabled = false;
        glideView.stopAutoScroll();
        isForeground = false;
        forbiddenState = false;
        draftText = "";
        familyApplyShown = false;
        if (giftAnimView != null) {
            giftAnimView.release();
        }

        // The fragment is detached with commitAllowingStateLoss because onDestroy can run after
        // the activity state has been saved, when a normal commit would throw.
        if (currentFragment2 != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentFragment2 != null) {
                ft.detach(currentFragment2);
            }
            ft.commitAllowingStateLoss();
        }
        if (chatPresenter != null) {
            chatPresenter.release();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK closes the audio view, and that key press is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
                audioView.setVisibility(View.GONE);
                return true;
            }
        }

        // The gift fragment check runs for any key code, not just BACK. While the gift fragment is
        // visible, the key is consumed after the panel closes.
        if (fragmentManager != null) {
            Fragment giftFragment = fragmentManager.findFragmentByTag("GiftFragment");
            if (giftFragment != null && giftFragment.isVisible()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The back stack entry is popped and the fragment is also removed explicitly, so
                // the fragment is gone whether or not it was on the back stack.
                fragmentManager.popBackStack();
                ft.remove(giftFragment);
                ft.commitAllowingStateLoss();
                if (container != null) {
                    container.setVisibility(View.GONE);
                    // Once the gift container is hidden, the panel that was open before the gift
                    // panel is brought back.
                    resumePendingPanel();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // The base class handles every event first. The cases below add handling specific to this
        // screen.
        super.onMessageEvent(event);
        switch (event.getKey()) {
            case "EVENT_CODE_0046"://移除家族申请Tip
                // Hall and chat type rooms never show the family apply tip, so there is nothing to
                // remove.
                if(ChatRoomManager.getInstance().isHallOrChatType(roomType)){
                    return;
                }
                updateFamilyApplyTip(false);
                break;
            case "me_EVENT_CODE_003":
                finish();
                break;
            case "chat_EVENT_CODE_015":
                sendPendingMessage(false);
                break;
            case "EVENT_CODE_0095":
                if (event.getValue() instanceof UserInfo) {
                    updateUserInfo((UserInfo) event.getValue());
                }
                break;
            case "EVENT_CODE_0039":
                scrollToBottom(true);
                break;
            case "chat_EVENT_CODE_017"://点击发送礼物
                // The gift panel reopens only when a fragment is already open.
                if(isFragmentOpen){
                    openGiftChatRoom(new GiftChatRoomFragment.GiftChatRoomParams());
                }
                break;
            case "chat_EVENT_CODE_029":
                if (event.getValue() instanceof String) {
                    String familyId = (String) event.getValue();
                    // The role is reset to "0" only when the event's family id matches this room's
                    // family.
                    if (StringUtils2.isNotEmpty(familyId) && familyId.equals(sendBean.init.familyid)) {
                        sendBean.init.role = "0";
                    }
                }
                break;
            case "chat_EVENT_CODE_032":
                if (event.getValue() instanceof LiveRedPacket) {
                    LiveRedPacket redPacket = (LiveRedPacket) event.getValue();
                    if (redPacket != null) {
                        RedPacAirManager.getInstance().markPacketReceived(roomId, redPacket.getPacketsid());
                    }
                    showRedPacket(redPacket);
                }
                break;
            case "chat_EVENT_CODE_003":   //红包礼物
                if (event.getValue() instanceof LiveRedPacket) {
                    GsonParser gsonParser = new GsonParser();
                    final LiveRedPacket redPacket = (LiveRedPacket) event.getValue();

                    // Only the first message carrying the same packet id gets the new packet
                    // state. The loop stops at that match.
                    if (ObjectChecks.isNotEmpty(messageAdapter.getMessages())) {
                        for (ChatMessage message : messageAdapter.getMessages()) {
                            if (message.getUserExt() != null && message.getUserExt().getRedPacket() != null) {
                                String msg_id = StringUtils2.nullToEmpty(message.getUserExt().getRedPacket()
                                        .getPacketsid());
                                if (msg_id.equals(redPacket.getPacketsid())) {
                                    message.getUserExt().setRedPacket(redPacket);
                                    break;
                                }
                            }
                        }
                    }
                    //保存缓存
                    HashMap item = CommonUtils.getRedPacketMap(roomId);
                    item.put(StringUtils2.nullToEmpty(redPacket.getPacketsid()), redPacket);
                    CacheManager.getInstance().put("KEY_REDPACKET_"
                            + StringUtils2.nullToEmpty(roomId), gsonParser.toJson(item));
                    refreshMessageList();
                    RedPacAirManager.getInstance().resetAirdropTime(roomId, redPacket.getPacketsid());
                }
                break;
            case "EVENT_CODE_0131": //撤回消息
                if (event.getValue() instanceof RetractData) {
                    RetractData retractData = (RetractData) event.getValue();
                    // Retract, tip, translate, game, danmaku, airdrop and welcome events carry a
                    // room id. Events for other rooms are ignored.
                    if(roomId!=null && roomId.equals(retractData.getRoomid())){
                        updateRetractedMessage(retractData.getMessage_id(), retractData.getTips(), retractData.getSelf_tips());
                    }
                }
                break;
            case "EVENT_CODE_0132": //房间提示消息
                if (event.getValue() instanceof RoomTipsData) {
                    RoomTipsData roomTipsData = (RoomTipsData) event.getValue();
                    if(roomId!=null && roomId.equals(roomTipsData.getRoomid())){
                        sendLocalTextMessage(roomTipsData.getTips());
                    }
                }
                break;
            case "EVENT_CODE_0152"://群语音转文字
                if (event.getValue() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean translateCmdBean=(SoundTranslateCmdBean)event.getValue();
                    if(translateCmdBean.getRoomid()!=null && translateCmdBean.getRoomid().equals(roomId)) {
                        updateSoundTranslate(translateCmdBean);
                    }
                }
                break;
            case "EVENT_CODE_0091"://猜拳相关
                if(event.getValue() instanceof String){
                    sendGameInvite((String) event.getValue());
                }
            break;
            case "EVENT_CODE_0173":
                if(event.getValue() instanceof RoomPatInfoMessage){
                    RoomPatInfoMessage message = (RoomPatInfoMessage)(event.getValue());
                    if(!roomId.equals(message.getRoomid())){
                        break;
                    }
                    MessageExt messageExt = new MessageExt();
                    messageExt.setPat_info(message.getInfoMessage());
                    // The pat message id comes from the pat info, so the same pat builds the same
                    // id.
                    String messageId = PatManager.getInstance().buildPatKey(message.getInfoMessage());
                    dispatchRoomMessage(messageId, 7, "", 0L, messageExt, true);
                }
                break;
            case "EVENT_CODE_0172":
                refreshMessageList();
                break;
            case "EVENT_CODE_0092":
                if(event.getValue() instanceof GameInfoEntity.GameInfo){
                    GameInfoEntity.GameInfo gameInfo = (GameInfoEntity.GameInfo)(event.getValue());
                    if(StringUtils2.isNotEmpty(gameInfo.getRoomid()) && gameInfo.getRoomid().equals(roomId)){
                        showGameInfo(gameInfo);
                    }
                }
                break;
            case "EVENT_CODE_0093"://弹幕消息
                if (event.getValue() instanceof DanmakuMessage) {
                    DanmakuMessage danmakuMessage = (DanmakuMessage) event.getValue();
                    // nullToEmpty lets a null roomId compare without throwing. Such an event then
                    // matches only an empty room id.
                    if(!StringUtils2.nullToEmpty(roomId).equals(danmakuMessage.getRoomID())){
                        break;
                    }
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setUserExt(danmakuMessage.getUserExt());
                    chatMessage.setFromUserid(danmakuMessage.getFromUserid());
                    chatMessage.setShowName(danmakuMessage.getNickname());
                    chatMessage.setBody(danmakuMessage.getMessage());
                    chatMessage.setRoomID(danmakuMessage.getRoomID());
                    addDanmakuMessage(chatMessage);
                }
                break;
            case "EVENT_CODE_0086":
                if (event.getValue() instanceof AllowJoinRoomBean) {
                    AllowJoinRoomBean allowJoinRoomBean = (AllowJoinRoomBean) event.getValue();
                    // Join-permission events are ignored unless airDropHasMore is set.
                    if (!airDropHasMore) {
                        return;
                    }
                    if (StringUtils2.isNotEmpty(roomId) && roomId.equals(allowJoinRoomBean.getRoomid())) {
                        // Status "0" shows the full-room dialog and status "1" dismisses it. Any
                        // other status does nothing.
                        if("0".equals(allowJoinRoomBean.getStatus())) {
                            if(allowJoinRoomBean.getPopo_info()!=null) {
                                // The dialog is created once and reused. Later events only replace
                                // its data.
                                if (squareFullDialog == null) {
                                    squareFullDialog = new ChatSquareFullDialog(this);
                                    squareFullDialog.setCallback(new BaseDialog.DialogCallback() {
                                        @Override
                                        public void onSelected(int buttonId, Object data) {
                                            // A string returned from the dialog is treated as a
                                            // URL and handed to the router.
                                            if (data instanceof String) {
                                                NavigationHelper.handleUrl((String) data, ChatRoomChatActivity.this);
                                            }
                                        }

                                        @Override
                                        public void onSelected(int buttonId) {

                                        }
                                    });
                                }
                                squareFullDialog.setDialogData(allowJoinRoomBean.getPopo_info());
                                // The close button is hidden, so the user cannot dismiss this
                                // dialog directly.
                                squareFullDialog.setCloseVisible(false);
                                squareFullDialog.show();
                            }

                        }else if("1".equals(allowJoinRoomBean.getStatus())){
                            if(squareFullDialog!=null) {
                                squareFullDialog.dismiss();
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0085":
                if (event.getValue() instanceof String) {
                    String rid = (String)(event.getValue());
                    if(!rid.equals(roomId)){
                        break;
                    }
                    // The room is exited before the screen finishes, and only when the event names
                    // this room.
                    ChatRoomManager.getInstance().exitRoom();
                    finish();
                }
                break;

            case "EVENT_CODE_0077":
                if(event.getValue() instanceof AirDropCmdData){
                    AirDropCmdData airDropCmdData = (AirDropCmdData) event.getValue();
                    if (StringUtils2.isNotEmpty(roomId) && roomId.equals(airDropCmdData.getRoomid())) {
                        playAirDropCmdGift(airDropCmdData);
                    }
                }
                break;
            case "EVENT_CODE_0167":
                if(event.getValue() instanceof SoundTranslateCmdBean){
                    SoundTranslateCmdBean soundTranslateCmdBean = (SoundTranslateCmdBean) event.getValue();
                    // A translation result applies only while the audio view is visible and its
                    // mid equals the result's mid. Otherwise it is dropped.
                    if(audioView == null || audioView.getVisibility() != View.VISIBLE){
                        return;
                    }
                    if(StringUtils2.isBlank(soundTranslateCmdBean.getMid())
                            || !soundTranslateCmdBean.getMid().equals(audioView.getMid())){
                        return;
                    }
                    audioView.onTranslateResult(soundTranslateCmdBean);
                }
                break;
            case "EVENT_CODE_0083":
                if(event.getValue() instanceof RoomOwnerWelcomeBean){
                    RoomOwnerWelcomeBean roomOwnerWelcomeBean = (RoomOwnerWelcomeBean) event.getValue();
                    // The welcome is sent only when the user id, message and roomId are all
                    // non-empty and the event's room matches this one.
                    if (!StringUtils2.isNotEmpty(roomOwnerWelcomeBean.getUserid()) || !StringUtils2.isNotEmpty(roomOwnerWelcomeBean.getMsg())
                            || !StringUtils2.isNotEmpty(roomId) ||  !roomId.equals(roomOwnerWelcomeBean.getRoom_id())) {
                        break;
                    }
                    // The body wraps the mention in a tag linking to the user's profile. For
                    // example, user "7" named "Ann" with message "hi" gives a tag with url
                    // userid=7&nickname=Ann&open_dialog=1 and text "@Ann", followed by three
                    // spaces and "hi".
                    sendMentionMessage(roomOwnerWelcomeBean.getUserid(), "@" + StringUtils2.nullToEmpty(roomOwnerWelcomeBean.getNickname()), "<tag url=\"obdario://userinfo?userid=" +
                            roomOwnerWelcomeBean.getUserid() + "&nickname=" +
                            StringUtils2.nullToEmpty(roomOwnerWelcomeBean.getNickname()) +
                            "&open_dialog=1" + "\">" + "@" + StringUtils2.nullToEmpty(roomOwnerWelcomeBean.getNickname()) + "</tag>" +
                            "   " + StringUtil.nullToEmpty(roomOwnerWelcomeBean.getMsg()));
                }
                break;
            case "EVENT_CODE_0187"://聊天信息关键字动画
                if(event.getValue() instanceof MessageKeywordInfo){
                    MessageKeywordInfo messageKeywordInfo = (MessageKeywordInfo) event.getValue();
                    showMessageKeywordAnim(messageKeywordInfo);
                }
                break;
            case "chat_EVENT_CODE_041":
                if(event.getValue() instanceof String){
                    String messageId = (String) event.getValue();
                    for (ChatMessage item : messageAdapter.getMessages()) {
                        if (messageId.equals(item.getMsgID())) {
                            // Only a message whose retract value is 1 changes to 2. The list
                            // refreshes only when that change happens.
                            if(item.getUserExt() != null && item.getUserExt().retract == 1){
                                item.getUserExt().retract = 2;
                                refreshMessageList();
                            }
                            break;
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_049":
                if(event.getValue() instanceof String){
                    String messageId = (String) event.getValue();
                    for (ChatMessage item : messageAdapter.getMessages()) {
                        if (messageId.equals(item.getMsgID())) {
                            // Only the first message with the given id is deleted.
                            deleteMessage(item);
                            break;
                        }
                    }
                }
                break;
        }
    }

}
