package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.accost.AccostManager;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.asynctask.RequestStringAsyncTask;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.chat.message.ReplyMessageCache;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.ChatMessageCache;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatShowGuardianDialog;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.scheme.SchemeUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 新聊天
 */
@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener,
        AndroidFragmentApplication.Callbacks, ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener,
        KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {
    private LinearLayout topPanel;
    private RecyclerView messageList2;

    private AbsListView.LayoutParams topPanelParams;

    private Observable<EventMsg> eventObservable;

    private MultiTypeAdapter getRetractSetting;

    public ChatMessageDao messageDao;
    public MessageChatAdapter messageAdapter;

    public static final int REQUEST_CODE_CHAT = 1888;

    public static final int DEFAULT_QUICK_MESSAGE_COUNT = 3;

    public static Object lockObject = new Object();

    public static String fixedMessage;

    private ChatShowGuardianDialog guardianDialog;

    private ImageView chatImageView;

    public CommonRoundFrameLayout roundFrameLayout;

    private UserInfo userInfo = null;
    public static String chatUserId = "";
    public Map<String, String> extraParams;
    private UserCacheExtEntity userCacheExt;

    private String createTime;

    private float scrollOffset = 0.0F;

    private int unreadCount3 = 0;
    private boolean guardianRequested;

    private List messageList = new ArrayList<>();

    private ChatContract.Presenter chatPresenter;

    private RetractHelper retractHelper = new RetractHelper(false);

    private String lastInputText = "";

    private long currentSearchLongId = -1L;

    private boolean stateFlag = false;

    boolean isLoadingHistory;

    @Override
    public void showResult(BaseBean result) {
        guardianRequested = false;
        if (guardianDialog != null && guardianDialog.isShowing()) {
            guardianDialog.dismiss();
        }

        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0120"));
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0121"));
    }

    /**
     * Sends a type 2 message that carries only the text and duration, with an empty body and no
     * extra attachments.
     */
    private void sendTypedMessage(String text, long duration) {
        sendMessage("", 2, text, duration, null, null);
    }

    /**
     * Formats a length in seconds as m:ss, capped at one minute. For example 5 gives "0:05", 42
     * gives "0:42", and anything from 60 upward gives "1:00". A negative value also takes the
     * first branch, so -3 gives "0:0-3".
     */
    public String formatDuration(long seconds) {
        if (seconds < 10L) {
            return "0:0" + seconds;
        } else if (seconds < 60L) {
            return "0:" + seconds;
        }
        return "1:00";
    }

    /**
     * Only code 200 counts as success. Any other code leaves the message untouched and just asks
     * the user to try again.
     */
    private void handleRetractResult(int code, ChatMessage chatMessage) {
        if (code == 200) {
            if (chatMessage.getUserExt() != null) {
                // Copies the pending retract status onto the message and then clears it from the
                // helper, so a later result for the same id does not reuse it.
                chatMessage.getUserExt().retract = retractHelper.getRetractStatus(chatMessage.getMsgID());
                retractHelper.removeRetractStatus(chatMessage.getMsgID());
            }

            messageDao.addOrUpdateMessage(chatMessage);

            // For type 7, the retract time is written to both the database and the helper. Both
            // places need it so the later expiry check against RETRACT_EXPIRE_TIME measures from
            // the same instant.
            if (chatMessage.getCommType() == 7) {
                long currentTime = System.currentTimeMillis();
                if (messageDao != null) {
                    messageDao.updateRetractTime(chatMessage.getMsgID(), currentTime);
                }
                retractHelper.recordRetractTime(chatMessage.getMsgID(), currentTime);
            }

            // The hint shows while the "retract_first" preference is unset or true. Whether it is
            // ever cleared is decided outside this method.
            if (PrefsStore.getBoolean("retract_first", true)) {
                showRetractDialog("可以撤回2分钟内发出的消息");
            }
        } else {
            ToastUtil2.showToast("撤回不成功，请重试");
        }
    }

    /**
     * Marks the message as state 5 with its local file path. The adapter copy is updated only if
     * it is currently loaded, but the database row is always updated for the logged-in user.
     */
    public void updateLocalFileState(String msgId, String filePath) {
        ChatMessage chatMessage = messageAdapter.findMessageById(msgId);
        if (chatMessage != null) {
            chatMessage.setState(5);
            chatMessage.setLocalFileName(filePath);
        }
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateStateAndFileName(msgId, 5, filePath);
    }

    private void handleFamilyInvite(Map data) {
        if (data == null) {
            return;
        }

        // The instanceof check also rejects a missing "entity" key, so the null check below is
        // only a second guard.
        if (!(data.get("entity") instanceof FamilyInvitedInfoEntity)) {
            return;
        }

        FamilyInvitedInfoEntity entity = (FamilyInvitedInfoEntity) data.get("entity");
        if (entity == null) {
            return;
        }

        // An is_admin value of "1" opens the prompt flow. Every other value, including null, opens
        // the detail flow, and both pass source "2".
        if ("1".equals(entity.getIs_admin())) {
            chatPresenter.showPrompt(entity.getFamily_id(), "2", entity.getInvite_id());
        } else {
            chatPresenter.showDetail(entity.getFamily_id(), "", "2", entity.getInvite_id());
        }
    }

    /**
     * Builds one page of older messages. It sets isLoadingHistory, but does not clear it; the
     * caller clears it once the page has been applied.
     */
    private ChatMessageListData loadHistoryBefore(long searchLongId) {
        isLoadingHistory = true;
        Logger2.log("NewChatActivity", "数据库", "前一页数据 handleMessageListBefore searchLongId:" + currentSearchLongId);
        ChatMessageListData listData = new ChatMessageListData();
        LinkedList<ChatMessage> messageLinkedList = new LinkedList<ChatMessage>();
        String hmid = "";
        if (CommonUtils.isHMEnabled()) {
            ChatMessage data = messageDao.findMessageByLongId(searchLongId);
            if (data != null && StringUtils2.isNotEmpty(data.getServerId())) {
                hmid = data.getServerId();
            }
        }

        // When a server id is found for the anchor, the messages around that server id are placed
        // in front of the result of the plain query. Without a server id, the query falls back to
        // the local long id.
        if (StringUtils2.isNotEmpty(hmid)) {
            LinkedList<ChatMessage> messages = messageDao.queryMessagesBefore(chatUserId, 0L, 0, CommonUtils.isHMEnabled());
            if (EmptyUtils.isNotEmpty(messages)) {
                messageLinkedList.addAll(messages);
            }

            LinkedList<ChatMessage> tempMessages = messageDao.queryMessagesAround(chatUserId, hmid, 0);

            if (EmptyUtils.isNotEmpty(tempMessages)) {
                messageLinkedList.addAll(0, tempMessages); //拼接到最前面
            }
        } else {
            LinkedList<ChatMessage> messages = messageDao.queryMessagesBefore(chatUserId, searchLongId, 0, CommonUtils.isHMEnabled());
            if (EmptyUtils.isNotEmpty(messages)) {
                messageLinkedList.addAll(messages);
            }
        }
        // The size is taken before the filters run, so the caller can tell how many rows the query
        // returned even if some are hidden afterwards.
        int originalSize = messageLinkedList.size();

        removeLastTipMessage(messageLinkedList);

        expireRetractedMessages(messageLinkedList);

        filterHiddenMessages(messageLinkedList);

        listData.setMessages(messageLinkedList);
        listData.setOriginalSize(originalSize);
        return listData;
    }

    private void executeRequestTask(String first, String second) {
        new RequestStringAsyncTask(this).startTask(new String[]{first, second});
    }

    /**
     * A message in retract state 1 that is older than RETRACT_EXPIRE_TIME moves to state 2 and can
     * no longer be retracted. Younger ones keep state 1 and get a countdown for the time they have
     * left.
     */
    private void expireRetractedMessages(LinkedList<ChatMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = messages.get(i);
            if (message.getUserExt() != null && message.getUserExt().retract == 1) {
                long retractTime = message.getRetractTime();
                AppLogs.log("RetractTag",
                        "retract_handleRetract_time==" + (System.currentTimeMillis() - retractTime) + " lastTime=="
                        + retractTime);
                // 超过可撤回时长的不再允许撤回
                if (System.currentTimeMillis() - retractTime > RetractHelper.RETRACT_EXPIRE_TIME) {
                    message.getUserExt().retract = 2;
                } else {
                    startRetractCountdown(message);
                }
            }
        }
    }

    private void handleDialogButton(DialogButton button) {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setCallback(new ActionCallback() {
            @Override
            public void onEvent(int code, Object first, Object second, Object result) {
                if (result instanceof String) {
                    String url = (String) result;
                    if (url.startsWith("obdario://start_call")) {
                        String type = SchemeUtils.getParam(url, "type");
                        String comeFrom = SchemeUtils.getParam(url, "comefrom");
                        if ("video".equals(type)) {
                            NewChatActivity.this.startCall(1, "video", comeFrom);
                        } else {
                            NewChatActivity.this.startCall(0, "call", comeFrom);
                        }
                    }
                }
            }

            @Override
            public void onResult(int code, Object result) {}
        });
        dialogHelper.handleButton(this, button, true);
    }

    private void startCallWithoutSource(int mode, String callType) {
        startCall(mode, callType, "");
    }

    /**
     * Both the lock and lastFlowerMsgId are static, so duplicate deliveries of the same flower
     * message id are dropped across every instance of this activity. The id is recorded before any
     * work is done, so a second call with the same id returns early.
     */
    private void handleFlowerMessage(Map data) {
        synchronized (lockObject) {
            String sendFlowerCallMsgId = (String) data.get("sendFlowerCallMsgId");

            if (lastFlowerMsgId.equals(sendFlowerCallMsgId)) {
                return;
            }

            lastFlowerMsgId = sendFlowerCallMsgId;
            int flowerNumber = (Integer) data.get("flowerNumber");

            // Game mode 39 is selected before the count is stored and the type 5 message carrying
            // the flower number is sent.
            selectGameMode(39);

            messageAdapter.findMessageById(sendFlowerCallMsgId).setFlowerNumber(flowerNumber);

            messageDao.updateFlowerNumber(sendFlowerCallMsgId, flowerNumber);

            notifyAdapter(messageAdapter);

            sendMessage("" + flowerNumber, 5, "", 0L, null, null);
        }
    }

    /**
     * Scrolls back to where the list was before the new page was added. The top spacer is 0 unless
     * the round frame is visible and not fully transparent; in that case it is the frame height
     * plus 2dp, so the first row is not hidden under the frame.
     */
    private void adjustListOffset(int previousSize) {
        messageList2.scrollToPosition(previousSize);
        topPanelParams.height = 0;
        if (roundFrameLayout != null && roundFrameLayout.getVisibility() == View.VISIBLE && roundFrameLayout.getAlpha() != 0.0F) {
            topPanelParams.height = roundFrameLayout.getHeight() + DensityUtils.dp2px(this, 2);
        }
        topPanel.setLayoutParams(topPanelParams);
    }

    public static String lastFlowerMsgId = "";

    /**
     * Any pending input text takes priority over the passed content. After sending it, the
     * "shareBody" extra is blanked so the same share is not sent again from the intent.
     */
    public void sendShareContent(String content) {
        if (!StringUtil.isEmptyValue(lastInputText)) {
            sendMessage(lastInputText, 7, "", 0L, null, null);
            getIntent().putExtra("shareBody", "");
        } else {
            String textBody = TextEncodeUtil.encodeText(RensaVioEmojiManager.getInstance().parseEmoji(content));
            sendMessage(textBody, 7, "", 0L, null, null);
        }
    }

    public void sendHandlerMessage(int what, Object object) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        uiHandler.sendMessage(message);
    }

    public static final int MAX_COUNT = 9;

    /**
     * Replaces the message whose id matches, keeping its index by removing and inserting at the
     * same position. It returns true as soon as a match is handled and false when nothing matched,
     * including when the list is empty.
     */
    private boolean replaceMessageInList(ChatMessage newMessage) {
        boolean isRetract = false;
        if (messageAdapter.getData() == null || messageAdapter.getData().size() <= 0) {
            return isRetract;
        }
        for (int i = 0; i < messageAdapter.getData().size(); i++) {
            ChatMessage chatMessage = (ChatMessage) messageAdapter.getData().get(i);
            if (TextUtils.isEmpty(chatMessage.getMsgID()) || !chatMessage.getMsgID().equals(newMessage.getMsgID())) {
                continue;
            }

            isRetract = CommonUtils.getRetractFlag(newMessage) != 0;

            // A retracted pat message is either dropped from the list or replaced, depending on
            // the PatManager setting. Any pat bubble showing for it is dismissed in both cases.
            if (isRetract && MessageTypeUtils.isPatMessage(newMessage)) {
                if (PatManager.getInstance().isRevokeMessageBubble()) {
                    messageAdapter.getData().remove(i);
                } else {
                    messageAdapter.getData().remove(i);
                    messageAdapter.getData().add(i, newMessage);
                }
                PatManager.getInstance().dismissIfMatch(newMessage);
            } else {
                messageAdapter.getData().remove(i);
                messageAdapter.getData().add(i, newMessage);
                if (isRetract) {
                    ReplyMessageCache.getInstance().cacheMessage(newMessage);
                }
            }

            // When the retracted message is the one being viewed elsewhere, the screen recorded in
            // the helper is told so it can react.
            if (isRetract && !TextUtils.isEmpty(retractHelper.getChatId()) && newMessage.getMsgID().equals(retractHelper.getUserId())) {
                if (PhotosActivity.class.getName().equals(retractHelper.getChatId())) {
                    RxBus2.getInstance().post(PhotosActivity.class.getName(), new EventMsg(1, null));
                } else if (ChatVideoScrollActivity.class.getName().equals(retractHelper.getChatId())) {
                    RxBus2.getInstance().post(ChatVideoScrollActivity.class.getName(), new EventMsg(1, newMessage.getMsgID()));
                } else if (NewChatActivity.class.getName().equals(retractHelper.getChatId())) {
                    RxBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg(3, null));
                }
            }

            return true;
        }
        return isRetract;
    }

    /**
     * Sent messages of types 1, 9 or 10 that are still in state 0 or 1 but no longer in their
     * upload queue get state 4. Types 1 and 9 are checked against the image queue and type 10
     * against the video queue. The method returns whether anything changed, and any exception is
     * logged and treated as no change.
     */
    private boolean markStuckMessagesFailed(List<ChatMessage> messages) {
        boolean hasChange = false;
        try {
            if (EmptyUtils.isNotEmpty(messages)) {
                for (ChatMessage item : messages) {
                    if (MessageTypeUtils.isSendMessage(item)) {
                        if (item.getCommType() == 1 || item.getCommType() == 9) {
                            if (item.getState() == 0 || item.getState() == 1) {
                                // 仍在发送队列中的消息不处理
                                if (NewChatMessageHelper.getInstance().isInImageQueue(item)) {
                                    continue;
                                }
                                // 不在发送队列中，修改状态
                                item.setState(4);
                                hasChange = true;
                            }
                        } else if (item.getCommType() == 10) {
                            if (item.getState() == 0 || item.getState() == 1) {
                                // 仍在发送队列中的消息不处理
                                if (NewChatMessageHelper.getInstance().isInVideoQueue(item)) {
                                    continue;
                                }
                                // 不在发送队列中，修改状态
                                item.setState(4);
                                hasChange = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasChange;
    }

    /**
     * Shows at most maxLimit quick replies. The limit comes from the tips level, and a value that
     * is missing, unparsable or 0 or less falls back to 3.
     */
    private void refreshQuickMessages(List<MatchQuickMessageBean> newMessages) {
        if (EmptyUtils.isEmpty(newMessages)) {
            return;
        }
        String tipsCount = MessageTipsManager.getInstance().getTipsLevel();
        int maxLimit = StringUtil.parseIntOrDefault(tipsCount, DEFAULT_QUICK_MESSAGE_COUNT);
        if (maxLimit <= 0) {
            maxLimit = DEFAULT_QUICK_MESSAGE_COUNT;
        }
        ArrayList<MatchQuickMessageBean> tempMessages = new ArrayList<>();
        tempMessages.addAll(newMessages);
        Random random = new Random();
        ArrayList<MatchQuickMessageBean> finalMessage = new ArrayList<>();
        UserInfo targetInfo = userInfo;
        String targetGender = "";

        if (targetInfo != null && StringUtils2.isNotEmpty(targetInfo.getGender())) {
            targetGender = targetInfo.getGender();
        } else if (StringUtils2.isNotEmpty(getChatUserId())) {
            FriendDataManager friendDataManager = new FriendDataManager();
            MsUserInfoBean msUserInfoBean = friendDataManager.getUserInfo(getChatUserId());
            if (msUserInfoBean != null && StringUtils2.isNotEmpty(msUserInfoBean.getGender())) {
                targetGender = msUserInfoBean.getGender();
            }
        }
        List<String> targetList = new ArrayList<>();
        // Gender "1" draws from the target ids and "2" from the excluded ids. One random entry
        // from that list takes the first slot; if the list is empty, fixedMessage takes it when
        // set.
        if ("1".equals(targetGender)) {
            targetList = MessageTipsManager.getInstance().getTargetIds();
        } else if ("2".equals(targetGender)) {
            targetList = MessageTipsManager.getInstance().getExcludedIds();
        }

        if (ObjectUtils.isNotEmpty(targetList)) {
            int randomIndex = random.nextInt(targetList.size());
            if (targetList.size() > randomIndex) {
                String targetId = targetList.get(randomIndex);
                MatchQuickMessageBean chatQuickMessageBean = new MatchQuickMessageBean();
                chatQuickMessageBean.content = targetId;
                finalMessage.add(chatQuickMessageBean);
            }
        } else if (StringUtils2.isNotEmpty(fixedMessage)) {
            MatchQuickMessageBean chatQuickMessageBean = new MatchQuickMessageBean();
            chatQuickMessageBean.content = fixedMessage;
            finalMessage.add(chatQuickMessageBean);
        }
        // The remaining slots are filled by random picks without replacement. For example, a limit
        // of 3 with one targeted entry leaves 2 picks. A pool smaller than the free slots gives a
        // shorter list, and picks never repeat.
        if (finalMessage.size() < maxLimit) {
            int count = maxLimit - finalMessage.size();
            for (int i = 0; i < count; i++) {
                if (tempMessages.size() > 0) {
                    int index1 = random.nextInt(tempMessages.size());
                    if (tempMessages.size() > index1) {
                        MatchQuickMessageBean chatQuickMessageBean = tempMessages.get(index1);
                        finalMessage.add(chatQuickMessageBean);
                        tempMessages.remove(index1);
                    }
                }
            }
        }

        messageList.clear();
        messageList.addAll(finalMessage);
        getRetractSetting.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void loadSearchedMessages(long searchLongId) {
        // Only positive search ids load anything. Because of this check, the createTime test
        // inside the block never sees a zero or negative id.
        if (searchLongId <= 0L)
            return;

        // The database work runs on the io thread, and the result is applied to the adapter on the
        // main thread.
        Observable.create((ObservableOnSubscribe<ChatMessageListData>) e -> {
            ChatMessageListData listData = null;
            LinkedList<ChatMessage> messages = null;
            if (TextUtils.isEmpty(createTime) && searchLongId <= 0L){
                listData = new ChatMessageListData();
            }else {
                // History is loaded only when HM is enabled. Otherwise an empty page is sent, and
                // messages is set to an empty list so the main-thread side always gets a list.
                if (CommonUtils.isHMEnabled()){
                    listData = loadHistoryBefore(searchLongId);
                    listData.setSearchId(searchLongId);
                    messages = listData.getMessages();
                }else {
                    listData = new ChatMessageListData();
                }
            }
            if (messages == null){
                messages  = new LinkedList<>();
                listData.setMessages(messages);
            }

            checkAccostMessages(messages);
            e.onNext(listData);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(listData -> {
            if (listData == null) {
                return;
            }

            LinkedList<ChatMessage> messages = listData.getMessages();

            markStuckMessagesFailed(messages);

            messageAdapter.getData().addAll(messages);

            ReplyMessageCache.getInstance().cacheReplyTargets(messages, messageAdapter.getData());

            notifyAdapter(messageAdapter);

            // The loading flag is cleared here, on the main thread, after the page has been added
            // to the list.
            isLoadingHistory = false;
        });
    }

    /**
     * True for type 6 messages received from the other side that carry non-empty accost text.
     */
    public boolean isAccostCardMessage(ChatMessage chatMessage) {
        return chatMessage.getCommType() == 6
                && chatMessage.getMsgSendType()
                .equals("receiver")
                && (!StringUtil.isEmptyValue(chatMessage.getAccostText()));
    }

    private void openVideoScroll(ChatMessage msg, boolean isBurn) {
        // With isBurn set, only this one message is opened, and it is passed with the burn flag
        // set to false.
        if (isBurn) {
            ArrayList<ChatMessage> list = new ArrayList<>();
            list.add(msg);
            Intent intent = new Intent(NewChatActivity.this, ChatVideoScrollActivity.class);
            intent.putExtra("KEY_CHAT_MESSAGE_LIST", list);
            intent.putExtra("KEY_CHAT_MESSAGE_BURN", false);
            intent.putExtra("KEY_USERID", getChatUserId());
            startActivity(intent);
            return;
        }
        if (!MessageTypeUtils.isBurnVideoMessage(msg)) {
            if (messageAdapter != null && EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                ArrayList<ChatMessage> list = new ArrayList<>();
                int position = -1;
                // 遍历列表，将未撤回的普通视频加入到list，并记录当前消息的位置
                for (int i = 0; i < messageAdapter.getData().size(); i++) {
                    ChatMessage tempMsg = (ChatMessage) messageAdapter.getData().get(i);
                    int retractFlag = tempMsg.getUserExt() == null ? 0:tempMsg.getUserExt().retract;
                    if(tempMsg.getCommType() == 10 && !MessageTypeUtils.isBurnVideoMessage(tempMsg) && retractFlag == 0){
                        list.add(tempMsg);
                        if (StringUtils2.nullToEmpty(tempMsg.getMsgID()).equals(StringUtils2.nullToEmpty(msg.getMsgID()))){
                            // 记录位置
                            position = list.size() - 1;
                        }
                    }
                }
                // 默认position
                if (position < 0){
                    position = 0;
                }

                // The full list is passed through ChatMessageCache rather than the intent. Only
                // the position and user id go in the extras.
                ChatMessageCache.getInstance().setMessages(list);
                Intent intent = new Intent(NewChatActivity.this, ChatVideoScrollActivity.class);
                intent.putExtra("KEY_CHAT_MESSAGE_POSITION", position);
                intent.putExtra("KEY_USERID", getChatUserId());
                startActivity(intent);
            }
        } else {
            ArrayList<ChatMessage> list = new ArrayList<>();
            list.add(msg);
            Intent intent = new Intent(NewChatActivity.this, ChatVideoScrollActivity.class);
            intent.putExtra("KEY_CHAT_MESSAGE_LIST", list);
            intent.putExtra("KEY_CHAT_MESSAGE_BURN", true);
            intent.putExtra("KEY_USERID", getChatUserId());
            startActivity(intent);
        }
    }

    private void filterHiddenMessages(LinkedList<ChatMessage> messages) {
        if (EmptyUtils.isEmpty(messages)) {
            return;
        }

        Iterator<ChatMessage> iterator = messages.iterator();

        while (iterator.hasNext()) {
            ChatMessage next = iterator.next();

            // Type 3 and type 16 messages that belong to a room are removed from the page.
            if ((next.getCommType() == 3 ||
                    next.getCommType() == 16) && MessageTipsManager.getInstance().isRoomMessage(next)){
                iterator.remove();
            }

            if(AccostManager.getInstance().isAccostMessage(next)) {
                // Accost messages are hidden when we sent them, or when they are received type 6
                // cards with no accost text.
                boolean needDelete = "send".equals(next.getMsgSendType());
                if ("receiver".equals(next.getMsgSendType()) && next.getCommType() == 6
                        && StringUtils2.isEmpty(next.getAccostText())) {
                    needDelete = true;
                }
                if(needDelete) {
                    iterator.remove();
                    Logger2.log("NewChatActivity","list remove "+next.getMsgID());
                }
            }
        }
    }
}
