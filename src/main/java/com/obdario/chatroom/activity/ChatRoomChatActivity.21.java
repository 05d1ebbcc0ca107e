package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtils;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventReporter;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.bean.ChatRoomAtData;
import com.obdario.chatroom.view.UserInfoCardDialog;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.CommonHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.game.helper.GameLauncher;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.utils.AnimatorHelper;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.RoomView;
import com.obdario.user.model.UserInfo;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView, View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.FunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, PermissionUtils.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener,
    GiftChatRoomFragment.ReleaseListener {

    public static final int REQUEST_CODE_CHAT = 3004;

    private GiftLongPressView giftLongPressView;
    Fragment currentFragment;
    /**
     * 弹幕容器
     */
    private FrameLayout danmakuContainer;
    private TextView countTextView;
    //弹幕队列
    List<ChatMessage> danmakuQueue = new ArrayList<>();
    List<ChatMessage> danmakuQueue2 = new ArrayList<>();

    public SendBean sendBean;

    //消息
    private ChatRoomAdapter messageAdapter;

    private FragmentManager fragmentManager;
    private Button actionButton2;
    private TextView titleTextView;
    private ChatMessage lastMessage = null;

    private ChatBottomInputView bottomInputView;
    private MessageKeywordAnimView keywordAnimView;

    private AutoHeightLayout autoHeightLayout;
    public String roomId = null;
    String reportKey;
    private CircleTextProgressbar circleProgressBar;
    public int roomType;

    private RetractHelper retractHelper = new RetractHelper(true);

    private ChatMessage lastGameMessage;

    private String giftTargetUserId;
    private String giftTargetSource;

    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();

    private void showUserCardFromInfo(UserInfo userInfo) {
        if (userInfo == null || StringUtils.isEmpty(userInfo.getUserid()) || sendBean == null || sendBean.init == null) {
            return;
        }
        showUserCardDialog(userInfo.getUserid(), userInfo.getNickname(), userInfo.getAvatar());
    }

    private void applyRetractToMessage(String msgIDs, int reason) {
        dismissLoadingDialog();
        if (retractHelper == null) {
            return;
        }
        String contents = retractHelper.getRetractContent(msgIDs);
        if (!StringUtils.isNotEmpty(contents)) {
            return;
        }
        ChatMessage privateMessage = null;
        for (ChatMessage msg : messageAdapter.getMessages()) {
            if (!StringUtils2.isEmptyValue(msg.getMsgID()) && StringUtils2.nullToEmpty(msg.getMsgID()).equals(contents)) {
                handleRetractResult(reason, msg, msgIDs);
                updateMessageState(msg);
                if (MessageTypeUtils.isPatMessage(msg)) {
                    if (com.obdario.chat.config.PatManager.getInstance().isRevokeMessageBubble()) {
                        privateMessage = msg;
                    } else {
                        refreshMessageList();
                    }
                    com.obdario.chat.config.PatManager.getInstance().dismissIfMatch(msg);
                } else {
                    refreshMessageList();
                }
                break;
            }
        }

        if (privateMessage != null && ObjectChecks.isNotEmpty(messageAdapter.getMessages())) {
            messageAdapter.getMessages().remove(privateMessage);
            if (lastMessage == privateMessage) {
                int size = messageAdapter.getMessages().size();
                if (size > 0) {
                    lastMessage = messageAdapter.getMessages().get(size - 1);
                }
            }
            refreshMessageList();
        }
    }

    private void retractMessage(ChatMessage message) {
        if (MessageTypeUtils.isMessageExpired(message)) {
            showRetractDialog("发送时间超过2分钟的消息，不能被撤回");
        } else {
            showRetractLoading();
            retractHelper.sendRetractNotice(message, reportKey);
        }
    }

    public void showUserCardDialog(String userId,String source,String orign) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (sendBean != null && sendBean.init != null && StringUtils.isNotEmpty(sendBean.init.role)) {
            UserInfoCardDialog userInfoCardDialog = new UserInfoCardDialog(this);
            userInfoCardDialog.setOrigin(orign);
            userInfoCardDialog.setUserId(extractRoomSegment(userId, 2));
            userInfoCardDialog.setSource(source);
            userInfoCardDialog.setRoomId(sendBean.init.room_id);
            userInfoCardDialog.setRoomRole(sendBean.init.role);
            userInfoCardDialog.setListener(resultListener);
            userInfoCardDialog.setMode(roomType);
            userInfoCardDialog.show();
        }
    }



    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();

    private void applyAirDropExt(MessageExt ext) {
        if (ext != null && lastMessage != null && ext.getAirDrop() != null) {
            UserExt dropUserExt = lastMessage.getUserExt();
            if (dropUserExt == null) {
                dropUserExt = new UserExt();
                lastMessage.setUserExt(dropUserExt);
            }
            dropUserExt.setAirDrop(ext.getAirDrop());
            dropUserExt.setType("7");
        }
    }

    final void sendTypedMessage(String content, int type, String bodyJson, long expire, MessageExt messages, boolean forwardFlag) {
        String nickname = "";
        if (ApplicationBase.getCurrentUser() != null) {
            nickname = ApplicationBase.getCurrentUser().getNickname();
        }
        if (StringUtils2.isNotEmptyValue(nickname)) {
            nickname = nickname.replace("\n", "");
        }
        if (!StringUtils2.isEmptyValue(userId)) {
            String message_id = userId + String.valueOf(System.currentTimeMillis());
            if (type == 0) {
                if (!StringUtils2.isEmptyValue(content)) {
                    lastMessage = ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send");
                    sendMessageSimple(lastMessage, false);
                }
            } else if (type == 7 || type == 11) {
                if (!StringUtils2.isEmptyValue(content)) {
                    ChatRoomAtData chatRoomAtData = buildAtData();
                    if (chatRoomAtData != null && StringUtils.isNotEmpty(chatRoomAtData.getIds())) {
                        List<String> names = chatRoomAtData.getNames();
                        if (StringUtils2.isNotEmptyValue(content) && ObjectChecks.isNotEmpty(names)) {
                            for (int i = 0; i < names.size(); i++) {
                                String userName = names.get(i);
                                if (StringUtils.isNotEmpty(userName)) {
                                    int index = userName.indexOf("#");
                                    if (index != -1) {
                                        String regex = "(?<!\">)" + StringUtils2.escapeRegex(userName.substring(0, index));
                                        content = content.replaceAll(regex, userName.substring(index + 1));
                                    } else {
                                        EventReporter.report("");
                                    }
                                }
                            }
                        }
                        lastMessage = ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send");
                        buildUserExt(messages);
                        applyReply(messages);
                        applyAirDropExt(messages);
                        attachPositionInfo(messages);
                        bindH5GameToMessage(lastMessage, messages);
                        setSincerewordsUserExt(lastMessage, messages);
                        setRedPacketUserExt(lastMessage, messages);
                        setPatUserExt(lastMessage, messages);
                        sendChatMessage(lastMessage, false, chatRoomAtData.getIds(), forwardFlag);
                    } else {
                        lastMessage = ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send");
                        buildUserExt(messages);
                        applyReply(messages);
                        applyAirDropExt(messages);
                        attachPositionInfo(messages);
                        bindH5GameToMessage(lastMessage, messages);
                        setSincerewordsUserExt(lastMessage, messages);
                        setRedPacketUserExt(lastMessage, messages);
                        setPatUserExt(lastMessage, messages);
                        sendChatMessage(lastMessage, false, "", forwardFlag);
                    }
                }
            } else if (type == 13) {
                sendMessageSimple(ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send"), false);
            } else if (type == 14) {
                if (sendBean != null && sendBean.init != null) {
                    sendMessageSimple(ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send"), false);
                }
            } else if (type == 15) {
                sendMessageSimple(ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send"), false);
            } else {
                lastMessage = ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send");
                if (type == 1 && messages != null) {
                    UserExt userExt = new UserExt();
                    userExt.setWebp_name(messages.getWebp_name());
                    lastMessage.setBody(messages.getWebp());
                    userExt.setImage_type(2);
                    userExt.setImage_id(messages.getImage_id());
                    userExt.setImage_md5(messages.getImage_md5());
                    lastMessage.setUserExt(userExt);
                }
                sendMessageSimple(lastMessage, false);
            }
        }
    }

    /**
     * 打开用户资料卡
     *
     * @param username 用户ID
     */
    public void openUserCard(String username, String type, String giftid) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        if (username.equals(ApplicationBase.getCurrentUser().getUserid())) {
            UserProfileNavigator.openUserProfile(this, username, "room");
        } else {
            showUserCardDialog(username, type, giftid);
        }
    }

    private void sendType3Message(Map<String, Object> params) {
        Object value = params.get("chatMessage");
        if (value instanceof ChatMessage)
            sendMessageWithType((ChatMessage) value, "3", false);
    }

    private void inviteSmallGame(Map<String, Object> params) {
        if (BoyVideoTalkSearchingActivity.isSearching) {
            ToastUtil.showToast("\u6b63\u5728\u89c6\u9891\u901f\u914d\uff0c\u6682\u65e0\u6cd5\u6e38\u620f");
            return;
        }
        if (BoySearchingActivity.isSearching) {
            ToastUtil.showToast("\u6b63\u5728\u8bed\u97f3\u901f\u914d\uff0c\u6682\u65e0\u6cd5\u6e38\u620f");
            return;
        }
        ChatMessage gameMessage = lastGameMessage;
        if (gameMessage != null && gameMessage.getUserExt() != null && lastGameMessage.getUserExt().getH5Game() != null
                && "1".equals(lastGameMessage.getUserExt().getH5Game().getGamestatus())) {
            ToastUtil.showToast("\u8fd8\u6709\u672a\u5931\u6548\u7684\u6e38\u620f\u9080\u8bf7\uff0c\u5feb\u548c\u5927\u5bb6\u4e00\u8d77\u73a9\u5427~");
            return;
        }
        Object value = params.get("chatMessage");
        if (value instanceof ChatMessage) {
            sendMessageWithType((ChatMessage) value, "1", true);
        }
    }

    public void sendMessageSimple(ChatMessage messages, boolean statu) {
        sendChatMessage(messages, statu, "", false);
    }

    public void sendMessageWithAtUser(String userId, String nickName, CharSequence message){
        atUserMap.put(userId, nickName);
        sendTextMessage(message, true);
        if(null != atUserMap){
            atUserMap.clear();
        }
    }

    private void setPatUserExt(ChatMessage message, MessageExt userExt) {
        if (userExt != null && message != null && userExt.getPat_info() != null) {
            UserExt dropUserExt = message.getUserExt();
            if (dropUserExt == null) {
                dropUserExt = new UserExt();
                message.setUserExt(dropUserExt);
            }
            dropUserExt.setType("31");
            dropUserExt.setPat_info(userExt.getPat_info());
            message.setUserExt(dropUserExt);
        }
    }

    private void setSincerewordsUserExt(ChatMessage message, MessageExt userExt) {
        if (userExt != null && message != null && userExt.getSincerewords() != null) {
            UserExt dropUserExt = message.getUserExt();
            if (dropUserExt == null) {
                dropUserExt = new UserExt();
                message.setUserExt(dropUserExt);
            }
            dropUserExt.setType("18");
            dropUserExt.setSincerewords(userExt.getSincerewords());
        }
    }

    private void acceptGameInvite(GameInfoEntity.GameInfo info) {
        if (!CommonHelper.isInCall() && !CommonHelper.isInVideoChat()) {
            updateGameInviteStatus(info.getMsg_id(), "3", info.getTo());
            if (UserSession.getInstance().getUserId().equals(info.getFrom())) {
                GameLauncher.launch(this, info, roomType);
            }
        }
    }

    private void handleGameInviteStatus(GameInfoEntity.GameInfo info) {
        String inviteStatus = info.getInvite_status();
        if (StringUtils.isEmpty(inviteStatus)) {
            return;
        }
        switch (inviteStatus) {
            case "3":
                acceptGameInvite(info);
                break;
            case "4":
                updateGameInviteStatus(info.getMsg_id(), "4", info.getTo());
                break;
            case "5":
                GameEntity.Result result = new GameEntity.Result();
                result.setAvatar(StringUtils.nullToEmpty(info.getWinner_avatar()));
                updateGameInviteResult(info.getMsg_id(), "5", result, info.getTo());
                break;
            case "6":
                updateGameInviteStatus(info.getMsg_id(), "6", info.getTo());
                break;
            default:
                break;
        }
    }

    private void sendUnsupportedGameMessage(GameEntity.Game game) {
        MessageExt ext = new MessageExt();
        ext.setH5Game(game);
        sendTypedMessage("\u53d1\u9001\u4e86\u4e00\u6761\u5c0f\u6e38\u620f\u9080\u8bf7\uff0c\u60a8\u5f53\u524d\u7248\u672c\u6682\u4e0d\u652f\u6301\uff0c\u8bf7\u5347\u7ea7\u6700\u65b0\u7248\u672c",
                7, "", 0L, ext, true);
    }

    private void playGiftAnimation(GiftFrameLayout giftLayout, LiveGift gift) {
        giftLayout.setModel(gift);
        AnimatorSet set = giftLayout.startAnimation(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
        if (set != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    giftLayout.setmGift(null);
                    ChatRoomChatActivity.this.showNextGift();
                }
            });
        }
    }

    private void fillGiftReceiver(LiveGift gift) {
        if (gift == null) {
            return;
        }
        ChatRoomMember member = memberCache.members.get(gift.getGiftReceiverId());
        if (member != null) {
            gift.setSendAnchorOrViceA("0");
            gift.setGiftReceiver(StringUtils2.isEmptyValue(member.nickname) ? "" : member.nickname);
        }
    }

    // 弹幕消息交替放入两个队列，分别由两条弹幕轨道播放
    private void enqueueDanmaku(ChatMessage message) {
        if (!StringUtils2.isEmptyValue(message.getFromUserid()) && message.getUserExt() != null && !StringUtils2.isEmptyValue(message.getUserExt().barrage)
                && "1".equals(message.getUserExt().barrage)) {
            if (message.getUserExt().propertys == null) {
                message.getUserExt().propertys = new ArrayList<>();
            }
            if (danmakuQueue.size() <= danmakuQueue2.size()) {
                danmakuQueue.add(message);
                showNextDanmaku();
            } else {
                danmakuQueue2.add(message);
                showNextDanmaku2();
            }
        }
    }

    private void playDanmaku(DanmakuFrameLayout layout, ChatMessage message) {
        layout.setModel(message);
        layout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (ChatRoomChatActivity.this.danmakuContainer.getChildCount() > 0) {
                    ChatRoomChatActivity.this.danmakuContainer.removeViewAt(0);
                }
            }
        });
    }

    private void playScaleAnimation(TextView view) {
        if (view != null) {
            AnimatorHelper.scale(view, 1.8F).start();
        }
    }

    private void showGiftPanel(GiftChatRoomFragment.GiftChatRoomParams params) {
        if (params == null) {
            return;
        }
        currentFragment = GiftFragmentFactory.getInstance().createFragment("chat_room");
        Fragment fragment = currentFragment;
        if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment giftFragment = (GiftCommonFragment) fragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!StringUtils2.isEmptyValue(params.getGiftid())) {
                giftFragment.setSelectedGiftId(params.getGiftid());
            }
            giftFragment.setReleaseListener(this);
            if (StringUtils2.isNotEmptyValue(params.getUserid())) {
                giftFragment.setReceiver(params.getUserid(), params.getNickanme(), params.getAvatar());
                giftTargetUserId = params.getUserid();
                giftTargetSource = giftSource;
            }
            giftFragment.setGiftScene(giftScene);
            giftFragment.setRoomId(sendBean.init.room_id);
            if (roomType == 0) {
                giftFragment.setGroupId(sendBean.init.familyid);
            } else {
                giftFragment.setGroupId(sendBean.init.room_id);
            }
            giftFragment.setRole(sendBean.init.role);
            giftFragment.setReportScene(giftScene);
            giftFragment.setRoomType(roomType);
            GiftSendManager.getInstance().bindRoom(giftScene, roomId, sendBean.init.role);
            transaction.add(com.obdario.R.id.fl_container, currentFragment, "GiftFragment").addToBackStack("GiftFragment");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else {
            GiftChatRoomFragment giftFragment = (GiftChatRoomFragment) fragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!StringUtils2.isEmptyValue(params.getGiftid())) {
                giftFragment.setSelectedGiftId(params.getGiftid());
            }
            giftFragment.setReleaseListener(this);
            if (StringUtils2.isNotEmptyValue(params.getUserid())) {
                giftFragment.setReceiver(params.getUserid(), params.getNickanme(), params.getAvatar());
                giftTargetUserId = params.getUserid();
                giftTargetSource = giftSource;
            }
            giftFragment.setGiftScene(giftScene);
            giftFragment.setRoomId(sendBean.init.room_id);
            if (roomType == 0) {
                giftFragment.setGroupId(sendBean.init.familyid);
            } else {
                giftFragment.setGroupId(sendBean.init.room_id);
            }
            giftFragment.setRole(sendBean.init.role);
            giftFragment.setReportScene(giftScene);
            giftFragment.setRoomType(roomType);
            GiftSendManager.getInstance().bindRoom(giftScene, roomId, sendBean.init.role);
            transaction.add(com.obdario.R.id.fl_container, currentFragment, "GiftFragment").addToBackStack("GiftFragment");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        hideSoftInput();
        circleProgressBar.stop();
        setBottomLayoutVisibility(8);
        autoHeightLayout.setAutoViewHeight(0);
        setGiftPanelOpen(true);
        bottomInputView.setFunctionVisible(false, 3, true);
        bottomInputView.setFunctionVisible(false, 4, true);
        resetInputPanels();
    }

    private void removeFragment(Fragment fragment) {
        fragmentManager.popBackStack();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private void openLocationDetail(Map<String, Object> params) {
        Object position = params.get("position");
        if (position instanceof Integer) {
            ChatMessage message = messageAdapter.getMessages().get((Integer) position);
            if (message.getUserExt() != null && message.getUserExt().getPositionInfo() != null) {
                ARouter.getInstance().build("/app/LocationDetailActivity")
                        .withSerializable("KEY_DATA", message.getUserExt().getPositionInfo()).navigation();
            }
        }
    }

    @Override
    public void onJoinFamilyResult(JoinFamilyEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getPopo_info() != null) {
            CommonFamilyRecommendBean popo_info = entity.getPopo_info();
            if (popo_info != null) {
                CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
                dialog.setData(popo_info);
                dialog.show();
            }
        } else if (StringUtils.isNotEmpty(entity.getContent())) {
            ToastUtil.showToast(entity.getContent());
        }
        if (StringUtils.isNotEmpty(entity.getTag())) {
            CommonHelper.handleTag((Context) this, entity.getTag());
        }
    }

    @Override
    public void onRequestError(ApiError error) {
        if (error != null && !isDestroyed() && !isFinishing()) {
            if (error.getCode() == 619) {
                CommonHelper.showErrorTip(this, "");
            } else {
                handleErrorAction(error);
            }
        }
    }

    // 从 "roomchat_xxx_yyy" 形式的 id 中取出指定段，普通 id 原样返回
    private String extractRoomSegment(String value, int index) {
        if (StringUtils2.isNotEmptyValue(value)) {
            if (value.startsWith("roomchat")) {
                String[] parts = null;
                try {
                    parts = value.split("_");
                } catch (Exception e) {
                }
                if (parts == null || parts.length <= 2) {
                    return "";
                }
                value = parts[index];
            }
            return value;
        }
        return "";
    }

}
