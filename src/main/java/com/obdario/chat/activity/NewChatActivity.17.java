package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.accost.AccostManager;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.asynctask.GiftMessageShareTask;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.message.ReplyMessageCache;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.scale.CenterScaleTransformer;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatMessagePopupView;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.ClipboardUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ExpressUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.searchcache.UnlockCache;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {

    public static final int MAX_COUNT = 9;

    public static int dateItemHeight;
    public static int bottomOffset;
    public static int halfListHeight;

    public ChatRoomBannerView bannerView;
    public RecentMessage recentMessage;
    public Map<String, String> extraParams;
    public ChatMessageDao messageDao;
    public MessageChatAdapter messageAdapter;
    public static final int REQUEST_CODE_CHAT = 1888;
    private RecentMessageDao chatSessionDao;
    private ImageView imageView;

    private LinearLayout topPanel;
    private LinearLayout bottomPanel;
    private AbsListView.LayoutParams topPanelParams;
    private AbsListView.LayoutParams bottomPanelParams;
    private RecyclerView messageList2;
    private ChatReplyView chatReplyView;
    private Observable<EventMsg> eventObservable;

    private String distance = "0km";

    private String displayName = "";
    private UserInfo userInfo = null;
    private UserCacheExtEntity userCacheExt;

    private boolean layoutDone = false;
    private boolean hasQuickMessage;

    private ChatMessagePopupView popupView;

    private EditText inputEditText;
    private List<String> cachedMessageIds;

    public static String currentChatId = "";
    public static String chatUserId = "";

    private PowerManager powerManager;

    private int chatType2 = 0;

    private ImageView backgroundImage;

    private int unreadCount3 = 0;

    private EnteringHelper enteringHelper = new EnteringHelper();

    private boolean isFromSearch = false;


    private boolean isRefreshing = false;
    private boolean isFirstLoad3 = true;
    private boolean isAutoScroll = true;


    private void handleRedPacket(Map map) {
        SoftInputUtils.hideSoftInput(this, inputEditText);
        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");

        if (chatMessage != null) {
            if (!StringUtils2.isEmptyValue(chatMessage.getBody())) {
                GsonParser gsonParser = new GsonParser();
                final RedPacket redPacket = gsonParser.fromJson(chatMessage.getBody(), RedPacket.class);
                if (redPacket != null) {
                    redPacket.setFromUserid(chatMessage.getFromUserid());
                    redPacket.setMsgId(chatMessage.getMsgID());
                    // Only a pending packet (status 0) is checked with the server; packets already
                    // resolved open straight from the stored body.
                    if (redPacket.getStatus() == 0) {
                        CheckRedPacketAsynacTask checkRedPacketAsynacTask = new CheckRedPacketAsynacTask(redPacket.getPacketsid(), new AsyncTaskCallback<CheckRedPacketAsynacTask.CheckRedPacketBean>() {
                            @Override
                            public void dobeforeAscTask() {
                            }

                            @Override
                            public void doAfterAscTaskSuccess(CheckRedPacketAsynacTask.CheckRedPacketBean result) {
                                // The red packet dialog is shown only when one is not already
                                // attached, so taps that arrive twice do not stack dialogs. The
                                // same rule applies to the already-resolved branch below.
                                Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                                if (fragment == null || !fragment.isAdded()) {
                                    // The server status replaces the local one before the
                                    // description is chosen. The branches below rely on 0 meaning
                                    // pending, 1 meaning received and 2 meaning the default
                                    // expired text.
                                    redPacket.setStatus(StringUtils2.parseInt(result.getStatus()));
                                    boolean isMy = StringUtils2.nullToEmpty(redPacket.getFromUserid()).equals(UserSession.getInstance().getUserId());
                                    String desc = "该红包已超过24小时。如已领取，可在“收支记录”中查看";
                                    if (isMy) {
                                        if (redPacket.getStatus() == 0) {
                                            desc = "等待对方领取";
                                        } else if (redPacket.getStatus() == 1) {
                                            desc = "对方已领取你的金币红包";
                                        } else if (redPacket.getStatus() == 2) {
                                        } else {
                                            desc = "";
                                        }
                                        redPacket.setStatusDesc(desc);
                                    } else {
                                        if (redPacket.getStatus() == 1) {
                                            desc = RedPacket.LEFT_RECEIVED;
                                            if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                                                desc = RedPacket.LEFT_RECEIVED2;
                                            }

                                            // For a received packet, a description already stored
                                            // on the message takes priority over the built-in
                                            // texts.
                                            if (!StringUtils2.isEmptyValue(redPacket.getStatusDesc())) {
                                                desc = redPacket.getStatusDesc();
                                            }
                                        } else if (redPacket.getStatus() == 2) {
                                        } else {
                                            desc = "";
                                        }
                                        redPacket.setStatusDesc(desc);
                                    }
                                    showRedPacketFragment(redPacket);
                                    // The refreshed packet is written back into the message body
                                    // and the database, so later taps read the updated status
                                    // instead of rechecking pending state.
                                    String str = new GsonParser().toJson(redPacket);
                                    chatMessage.setBody(str);
                                    getMessageDao().updateBody(chatMessage.getMsgID(), str);
                                    // A pending result leaves the list as it is, because its
                                    // bubble did not change.
                                    if (redPacket.getStatus() != 0) {
                                        messageAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void doAfterAscTaskError(ApiError apiError) {
                            }


                        });
                        checkRedPacketAsynacTask.execute();
                    } else {
                        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                        if (fragment == null || !fragment.isAdded()) {
                            showRedPacketFragment(redPacket);
                        }
                    }
                }
            }
        }

    }


    public void executeAsyncTask(String accostType, String chatUserId) {
        new GiftMessageShareTask(this).execute(accostType, chatUserId);
    }


    public void showMessagePopup(ChatMessage chatMessage, View selfView) {
        if (chatMessage == null || selfView == null) return;
        // A pat message has no popup once its retract window has passed.
        if (MessageTypeUtils.isPatMessage(chatMessage) && isRetractExpired(chatMessage))
            return;
        int[] loc = new int[2];
        selfView.getLocationOnScreen(loc);
        int x = loc[0];
        // The popup is raised 76 dp above the bubble's top edge on screen.
        int y = loc[1] - DensityUtils.dpToPx(NewChatActivity.this, 76);
        int gravity = Gravity.LEFT | Gravity.TOP;
        if (MessageTypeUtils.isSendMessage(chatMessage)) {
            // own messages are anchored from the right edge of the screen
            gravity = Gravity.RIGHT | Gravity.TOP;
            // Right-gravity offsets are measured from the right screen edge. For example, with a
            // screen width of 1080, a bubble at x 600 and a bubble width of 300, the offset is
            // 1080 - 900 = 180.
            x = ApplicationBase.screenWidth - (loc[0] + selfView.getWidth());
        }
        popupView = new ChatMessagePopupView(this);
        popupView.showFor(chatMessage, selfView, x, (actionType, msg) -> {
            popupView.dismiss();
            // The action codes come from ChatMessagePopupView. Code 0 deletes the message from the
            // database, the list and the reply cache, then reports the removal for the recent
            // session.
            switch (actionType) {
                case 0:
                    messageDao.deleteMessage(msg.getMsgID());
                    messageAdapter.getData().remove(msg);
                    ReplyMessageCache.getInstance().removeCachedMessage(msg.getMsgID());
                    messageAdapter.notifyDataSetChanged();
                    RecentChatManager.getInstance()
                            .uploadRecentTag(msg.getFromUserid(), msg.getToUserid(), "one", msg.getMsgID());
                    break;
                case 1:
                    retractMessage(msg);
                    break;
                case 2:
                    ClipboardUtils.copyTextWithToast(this, msg.getBody());
                    break;
                case 3:
                    ExpressUtils.collectExpress(this, msg.getBody(), msg.getUserExt());
                    break;
                case 4:
                    MessageForwarder.forwardMessage(this, msg);
                    break;
                case 5:
                    resendMessage(msg);
                    break;
                case 6:
                    setReplyMessage(msg);
                    break;
                case 7:
                    CommonUtils.reportChatMessage("msg_chat", msg, "", this);
                    break;
                case 8:
                    translateSound(msg);
                    break;
                case 9:
                    clearTranslation(msg);
                    break;
                default:
                    break;
            }
        });
        popupView.setOutsideTouchable(true);
        popupView.showAtLocation(getWindow().getDecorView(), gravity, 0, y);
    }

    private void setTopPanelAlpha(float alpha) {
        if (bannerView != null) {
            bannerView.setAlpha(alpha);
            // The banner only takes input while fully opaque.
            bannerView.setEnabled(alpha == 1f);
        }
    }

    /**
     * Both flags are ignored here; every call does a full reload through reloadChatView regardless
     * of the arguments.
     */
    private void refreshMessages(boolean forceRefresh, boolean forceScroll) {
        reloadChatView();
    }

    private void notifyAdapter(MessageChatAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadChatData(String userId, boolean isFirstLoad) {
        // Resetting these lets the new chat's layout and cached user data be applied again when
        // the activity is reused.
        layoutDone = false;
        userCacheExt = null;
        if (!StringUtils2.isEmptyValue(loginUserid)) {
            messageDao = ChatMessageDao.getInstance(loginUserid);
            chatSessionDao = RecentMessageDao.getInstance(loginUserid);
            recentMessage = getChatDao().findRecentWithUserInfo(userId);
            if (!StringUtils2.isEmptyValue(userId)) {
                // The static chatUserId is only replaced for a non-empty id, so an empty id keeps
                // the previous chat target.
                chatUserId = userId;
            }
        }

        if (messageDao != null) {
            // When reloading, old messages are cleared before the new load so that two
            // conversations never mix in the list.
            if (!isFirstLoad && messageAdapter != null && EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                messageAdapter.getData().clear();
                notifyAdapter(messageAdapter);
            }

            loadMessages(isFirstLoad);
        }
        // size the spacer panels once, after the list has its final height
        messageList2.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The global layout listener fires on every layout pass and is never removed, so this
            // flag limits the sizing work to the first pass after each loadChatData call, which
            // resets it to false.
            if (!layoutDone) {
                // halfListHeight is static and shared by every instance of this activity; it is
                // overwritten by whichever chat lays out last.
                halfListHeight = messageList2.getHeight() / 2;
                messageAdapter.setEventListener(new CenterScaleTransformer(messageList2.getHeight()));
                layoutDone = true;
                if (isFromSearch){
                    // Coming from search, only the bottom spacer is resized; the top spacer keeps
                    // its previous height.
                    bottomPanelParams.height = (messageList2.getHeight() - bottomOffset)/2;
                    bottomPanel.setLayoutParams(bottomPanelParams);
                }else {
                    // Each spacer is half of the list height minus the fixed item offset, so an
                    // item can be centred. For example, a list 1200 px high with dateItemHeight
                    // 100 gives a top spacer of (1200 - 100) / 2 = 550 px.
                    topPanelParams.height = (messageList2.getHeight() - dateItemHeight)/2;
                    bottomPanelParams.height = (messageList2.getHeight() - bottomOffset)/2;
                    topPanel.setLayoutParams(topPanelParams);
                    bottomPanel.setLayoutParams(bottomPanelParams);
                }
                updateMessageStates();
                notifyAdapter(messageAdapter);
                reloadAfterVisibility(true);
            }
        });
        distance=StringUtils2.nullToEmpty(getIntent().getStringExtra("distance"));
        // A distance of "0.0km" is shown as "0.01km" instead.
        if ("0.0km".equals(distance)){
            distance="0.01km";
        }
        displayName = getIntent().getStringExtra("friendShowName");
        if (!StringUtils2.isEmptyValue(chatUserId)) {
            userInfo = new FriendDataManager().getUserInfo(chatUserId);
            Logger2.info("NewChatActivity","查询出对方信息");
            if (null != userInfo) {
                updateDisplayName();
                // chatType2 becomes 1 only when the friend's cached user info exists.
                chatType2 = 1;
                messageAdapter.setUserInfo(userInfo);
            }
            isAutoScroll=true;

            updateApplyBanner();
            requestNearbyData();

        }
        setTitleNickname(displayName);
        onKeyboardShown();
        // Opening the chat resets the room flag and broadcasts a count refresh, so the unread
        // badges update.
        getChatDao().setRoomFlag(chatUserId, 0);
        sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
        UnlockCache unlockCache = new UnlockCache();
        extraParams = unlockCache.getUnlockState(chatUserId);
        applyCachedUserData();
        reloadChatView();
        showFirstChatMessage();
        updateJifen(false);

    }

    private LinkedList<ChatMessage> loadHistoryMessages(ChatMessageListData data,
                                                        LinkedList<ChatMessage> chatMessageList, boolean getMessageFromService, boolean isNeedServerId) {
        LinkedList<ChatMessage> linkedList = new LinkedList<>();
        data.setService(true);
        String msgID = "0";
        String serverId = "";
        long createTime = 0;
        if (messageAdapter != null && messageAdapter.getData().size() > 0) {
            ChatMessage chatMessage = messageAdapter.getData().get(0);
            // A type 11 message at the head of the adapter list is skipped as the paging anchor,
            // and the next message is used instead. If it is the only item, the anchor stays at
            // msgID "0", an empty serverId and time 0.
            if (MessageTypeUtils.isType11Message(chatMessage)) {
                if (messageAdapter.getData().size() >= 2) {
                    chatMessage = messageAdapter.getData().get(1);
                    msgID = chatMessage.getMsgID();
                    serverId = chatMessage.getServerId();
                    createTime = chatMessage.getCreateTime();
                }
            } else {
                msgID = chatMessage.getMsgID();
                serverId = chatMessage.getServerId();
                createTime = chatMessage.getCreateTime();
            }
        } else if (chatMessageList != null && chatMessageList.size() > 0) {
            ChatMessage message = chatMessageList.get(0);
            msgID = message.getMsgID();
            serverId = message.getServerId();
            createTime = message.getCreateTime();
        }

        ChatMessage message = null;
        if (chatMessageList != null && chatMessageList.size() > 0) {
            message = chatMessageList.get(0);
        }
        List<ChatMessage> list = null;
        // With history enabled and isNeedServerId set, paging goes by serverId only. Every other
        // case uses the full local anchor.
        if (isChatHistoryEnabled()) {
            if (isNeedServerId) {
                list = RecentChatManager.getInstance().getMessageList(getChatUserId(), serverId);
            } else {
                list = RecentChatManager.getInstance().loadMessagesSync(getChatUserId(), msgID,
                        serverId, createTime, getMessageFromService, message);
            }
        } else {
            list = RecentChatManager.getInstance().loadMessagesSync(getChatUserId(), msgID
                    , serverId, createTime, getMessageFromService, message);
        }
        // A null or empty result yields an empty list, so callers never receive null.
        if (ObjectUtils.isNotEmpty(list)) {
            linkedList.addAll(list);
        }
        return linkedList;
    }

    private void sendCustomMessage(String filePath, long messageID, MessageExt mse) {
        sendMessage("", 10, filePath, messageID, null, mse);
    }

    private void saveSmallVideoBitmap(Bitmap bitmap, String msgId) {
        if (bitmap == null) {
            return;
        }
        // The thumbnail is written as JPEG at quality 100, despite its .bmp name, into the audio
        // directory keyed by message id. Write failures are ignored.
        String filePath = FileManager.audioDir + "/";
        File file = new File(filePath, msgId + "localSmallVideo.bmp");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Builds an outgoing chat message of the given type and adds it to the chat.
     */
    public void sendMessage(String messageBody, final int messageType, final String filePath,
                            final long messageID, Gift gift, MessageExt mse) {
        String nickname = "";
        MsUserInfoBean userInfo = ApplicationBase.userInfo;
        if (userInfo != null) {
            nickname = userInfo.getNickname();
        }
        // Nothing is sent without a logged-in user id.
        if (!StringUtils2.isEmptyValue(loginUserid)) {
            // The message id is the login user id followed by the current time in milliseconds.
            // Two sends in the same millisecond would produce the same id.
            String msgID = loginUserid + System.currentTimeMillis();
            switch (messageType) {
                case 0:
                    // Empty text bodies are dropped without creating a message.
                    if (!StringUtils2.isEmptyValue(messageBody)) {
                        ChatMessage chatMessage = ChatMessageManager
                                .createMessage(loginUserid, chatUserId, nickname, msgID, messageBody,
                                        messageType, filePath, messageID, 0, "send");
                        if (null != this.userInfo) {
                            if (null != this.userInfo.getMessage_tips()) {
                                UserExt userext = new UserExt();
                                Gson gson = new Gson();
                                String jsonStr = gson.toJson(this.userInfo.getMessage_tips());
                                userext.setMsgTips(jsonStr);
                                chatMessage.setUserExt(userext);
                            }
                        }
                        applyMessageExt(chatMessage, mse);
                        addMessage(chatMessage, false);
                    }
                    break;
                case 11:
                case 7:
                case 17:
                case 18:
                    if (!StringUtils2.isEmptyValue(messageBody)) {
                        ChatMessage chatMessage = ChatMessageManager
                                .createMessage(loginUserid, chatUserId, nickname, msgID, messageBody,
                                        messageType, filePath, messageID, 0, "send");
                        UserExt userExt = new UserExt();
                        // Tips are attached only to types 7 and 11, and only when the extension
                        // carries no H5 game.
                        if (null != this.userInfo && null != this.userInfo.getMessage_tips() && (messageType == 7 || messageType == 11)) {
                            if (mse == null || mse.getH5Game() == null) {
                                Gson gson = new Gson();
                                String jsonStr = gson.toJson(this.userInfo.getMessage_tips());
                                userExt.setMsgTips(jsonStr);
                            }
                        }
                        if (messageType == 18) {
                            userExt.setGift(new Gson().toJson(gift));
                        }
                        if (messageType == 7 && mse != null) {
                            long temp;
                            if (1 == mse.getType()) {
                                // Game type 1 rolls a value from 1 to 6; game type 2 below rolls
                                // from 1 to 3.
                                temp = (int) (Math.random() * 6.0 + 1.0);
                                userExt.setGame(new UserExt.Game(String.valueOf(mse.getType()), String.valueOf(temp)));
                            } else if (2 == mse.getType()) {
                                temp = (int) (Math.random() * 3.0 + 1.0);
                                userExt.setGame(new UserExt.Game(String.valueOf(mse.getType()), String.valueOf(temp)));
                            } else if (6 == mse.getType()) {
                                userExt.setType("6");
                            }
                            if (mse.isReply()) {
                                UserExt.Reply reply = new UserExt.Reply();
                                reply.setBeReplyType(ObdaRioMessageType.getMsgType(mse.getReplyType()));
                                reply.setBeReplyName(mse.getReplyName());
                                reply.setBeReplyContent(mse.getReplyContent());
                                reply.setBeReplyMsgId(mse.getReplyMsgId());
                                reply.setIsMe(mse.getIsMe());
                                UserExt.ReplyExt replyExt = new UserExt.ReplyExt();
                                replyExt.setSubType(0);
                                reply.setBeReplyExt(replyExt);
                                userExt.setReply(reply);
                            }
                            // Later checks overwrite the ext type, so a chat box (9) or family
                            // invite (16) replaces a position type (8) when more than one is
                            // present.
                            if (mse.getPositionInfo() != null) {
                                chatMessage.setLocalFileName(mse.getPositionInfo().getMapUrl());
                                userExt.setType("8");
                                userExt.setPositionInfo(mse.getPositionInfo());
                            }
                            if (mse.getChatBox() != null) {
                                userExt.setType("9");
                                userExt.setChatBox(mse.getChatBox());
                            }
                            if (mse.getFamilyInvite() != null) {
                                userExt.setType("16");
                                userExt.setFamilyInvite(mse.getFamilyInvite());
                            }
                        }
                        chatMessage.setUserExt(userExt);
                        applyMessageExt(chatMessage, mse);
                        addMessage(chatMessage, false);
                    }
                    break;
                default:
                    ChatMessage chatMessage = ChatMessageManager
                            .createMessage(loginUserid, chatUserId, nickname, msgID, messageBody,
                                    messageType, filePath, messageID, 0, "send");
                    // Type 10 stores a local thumbnail of its file under the message id before
                    // sending.
                    if (chatMessage.getCommType() == 10) {
                        saveSmallVideoBitmap(BitmapUtils.loadBitmap(chatMessage.getLocalFileName()), chatMessage.getMsgID());
                    }
                    // Types 10, 1, 2 and 9 always get a fresh UserExt, so any ext set earlier is
                    // replaced.
                    if (chatMessage.getCommType() == 10 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 2 || chatMessage.getCommType() == 9) {
                        UserExt ext = new UserExt();
                        if (null != this.userInfo && null != this.userInfo.getMessage_tips()) {
                            Gson gson = new Gson();
                            String jsonStr = gson.toJson(this.userInfo.getMessage_tips());
                            ext.setMsgTips(jsonStr);
                        }
                        chatMessage.setUserExt(ext);
                        if (chatMessage.getUserExt() != null && chatMessage.getCommType() == 1 && mse != null) {
                            // Image type 1 marks the webp as not to be auto-played; type 2 also
                            // carries the image id and md5.
                            if (1 == mse.getImage_type()) {
                                ext.setWebp_name(mse.getWebp_name());
                                ext.setWebp_image(mse.getWebp_image());
                                chatMessage.setNotPlayWebp(true);
                                chatMessage.setBody(mse.getWebp());
                                ext.setImage_type(1);
                            } else if (2 == mse.getImage_type()) {
                                ext.setWebp_name(mse.getWebp_name());
                                chatMessage.setBody(mse.getWebp());
                                ext.setImage_type(2);
                                ext.setImage_id(mse.getImage_id());
                                ext.setImage_md5(mse.getImage_md5());
                            }
                            if (null != mse.getImage_data()) {
                                ext.setImage_data(mse.getImage_data());
                            }

                        }
                    }
                    applyMessageExt(chatMessage, mse);
                    addMessage(chatMessage, false);
                    break;
            }
        }
    }

    /**
     * This runs after the type-specific setup, so its type codes override earlier ones. Video info
     * is checked last, so type 33 wins over every other code.
     */
    private void applyMessageExt(ChatMessage chatMessage, MessageExt mse) {
        if (chatMessage == null) return;
        if (mse != null && mse.getType() == 4) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("4");
        }
        if (mse != null && mse.getType() == 12) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("12");
            chatMessage.getUserExt().setKits_content(mse.getKits_content());
        }
        if (mse != null && mse.getType() == 13) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("13");
            chatMessage.getUserExt().setKits_content(mse.getKits_content());
        }
        if (mse != null && mse.getType() == 14) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("14");
            chatMessage.getUserExt().setKits_content(mse.getKits_content());
        }
        if (mse != null && mse.getType() == 15) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("15");
            chatMessage.getUserExt().setKits_content(mse.getKits_content());
        }
        if (mse != null && mse.getVideo_info() != null) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("33");
            chatMessage.getUserExt().setVideo_info(mse.getVideo_info());
        }

    }

}
