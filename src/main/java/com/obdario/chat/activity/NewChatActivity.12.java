package com.obdario.chat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.accost.AccostManager;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.ReplyMessageCache;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.MessageChatBottomInputView;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.InviteAvatarVerifyTask;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.SoundManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.api.request.NetworkUtils;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import com.calmevik.sip.SipManager;

import io.reactivex.Observable;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {

    public static final int REQUEST_CODE_CHAT = 1888;
    public static final int MAX_COUNT = 9;
    public static String currentChatId = "";
    public static String chatUserId = "";
    public RecevierMessageInterface messageReceiver;
    public MessageChatAdapter messageAdapter;
    public AccostInfo accostInfo;
    public ChatMessageDao messageDao;
    UserProfileSyncTask nearbyTask;
    boolean isGiftShown;
    private AutoHeightLayout autoHeightLayout;
    private UserCacheExtEntity userCacheExt;
    private EditText inputEditText;
    private ImageView imageView;
    private RecyclerView messageList2;
    private MessageChatBottomInputView bottomInputView;
    private ChatReplyView replyView;
    private UserInfo userInfo = null;
    private LinearLayoutManager layoutManager;
    private int chatType2 = 0;
    private boolean isLoadingMore2 = false;
    private boolean isAccostVisible = false;
    private boolean isCameraReturned = false;
    private int unreadCount2 = 0;
    private int unreadCount3 = 0;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private boolean hasUnread;
    private String lastInputText = "";
    private String autoOpenVoiceFlag = "0";
    private String autoOpenKeyboardFlag = "0";
    private boolean isFirstLoad;
    private GsonParser jsonParser = new GsonParser();
    private boolean isInitialized = false;
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private long searchLongId = -1;
    private boolean isFromSearch = false;
    private boolean isLoadingMore = false;
    boolean isLoadingHistory;
    private List<String> cachedMessageIds;
    private boolean isRefreshing = false;
    private boolean emojiPanelOpen = false;
    private boolean isFirstLoad3 = true;
    private Observable<EventMsg> eventObservable;
    private boolean hasQuickMessage;
    private Runnable pendingRunnable;

    /**
     * Runs only when the intent says the screen was off; the default of true means that without
     * the extra no call screen is started.
     */
    private void launchCallWhenScreenOff(String called_userid) {
        boolean screenon = getIntent().getBooleanExtra("screenOn", true);
        if (!screenon) {
            DeviceInfoUtils.showOverLockScreen(this);
            String callId = getIntent().getStringExtra("KEY_CALL_ID");
            // The 600 ms delay lets the lock-screen override take effect before the next activity
            // starts; the application context needs FLAG_ACTIVITY_NEW_TASK.
            autoHeightLayout.postDelayed(() -> {
                // Unauthorized users go straight to the call screen; authorized ones go to
                // UpLoadingActivity with index 2 and the same call extras.
                if (!AuthStateManager.getInstance().isAuthorized()) {
                    startActivity(new Intent(ApplicationBase.instance, ChatCallVideoManager.getCallActivityClass())
                            .putExtra("called_userid", called_userid)
                            .putExtra("KEY_CALL_ID", callId)
                            .putExtra("call_out", false)
                            .putExtra("role", 1)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("called_userid", called_userid);
                intent.putExtra("KEY_CALL_ID", callId);
                intent.putExtra("call_out", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }, 600);

        }
    }

    private void markAsGif(ChatMessage message) {
        if (message.getUserExt() == null) message.setUserExt(new UserExt());
        message.getUserExt().setIs_gif("1");
    }

    /**
     * A blank show name falls back to a nickname: the own profile for own messages, otherwise the
     * chat partner, then the friend cache; if none is found the name is empty.
     */
    private void updateReplyName(ChatMessage message) {
        String name = message.getShowName();
        if (StringUtils2.isBlank(name)) {
            MsUserInfoBean info;
            if (StringUtils2.nullToEmpty(message.getFromUserid()).equals(UserSession.getInstance().getUserId())) {
                info = ApplicationBase.getUserInfo();
            } else {
                info = userInfo;
            }
            if (info == null) {
                FriendDataManager manager = new FriendDataManager();
                info = manager.getUserInfo(StringUtils2.nullToEmpty(message.getFromUserid()));
            }
            if (info != null) {
                name = info.getNickname();
            }
        }
        replyView.setReplyName(StringUtils2.nullToEmpty(name));
    }

    public void reloadAfterVisibility(boolean force) {
        scrollToBottom();
    }

    public void resendMessage(ChatMessage message) {
        // Without a network the message is left as it is; the delete and re-add below only run
        // when a send can be tried.
        if (!NetworkUtils.isAvailable()) {
            ToastUtil.getInstance(this).showBottomToast(this, "网络异常，请检查网络");
            return;
        }

            // 删除原消息
            messageDao.deleteMessage(message.getMsgID());
            messageAdapter.getData().remove(message);

            // 更新消息状态
            message.setState(0);
        // The new id is the user id followed by the current millis, so the same message resent
        // later gets a different id from its first send.
        String newMessageId = myUserId + String.valueOf(System.currentTimeMillis());

        // Type-10 messages keep a local thumbnail named after the message id, so the file is
        // renamed to match the new id before the id changes.
        if (message.getCommType() == 10) {
            String oldFileName = FileManager.audioDir + "/" + message.getMsgID() + "localSmallVideo.bmp";
            String newFileName = FileManager.audioDir + "/" + newMessageId + "localSmallVideo.bmp";
            FileManager.getInstance().renameFile(oldFileName, newFileName);
        } else if (message.getCommType() == 7) {
            if (message.getUserExt() != null && message.getUserExt().getGame() != null) {
                message.setGameState(0);
                int item = 1;
                if ("1".equals(message.getUserExt().getGame().getType())) {
                    item = (int) (Math.random() * 6 + 1);
                } else if ("2".equals(message.getUserExt().getGame().getType())) {
                    item = (int) (Math.random() * 3 + 1);
                }
                message.getUserExt().getGame().setValue(String.valueOf(item));
            }
        }
            // The id and time are replaced only after the old row is deleted by the old id and the
            // thumbnail is renamed, since both steps need the old id.
            message.setMsgID(newMessageId);
            message.setCreateTime(System.currentTimeMillis());

            // 重新发送
            addMessage(message, false);
    }

    public void answerCall(int callType) {
        DorrerelInterface.answerCall(callType, 1);
    }

    public void selectGameMode(int mode) {
        switch (mode) {
            case 30:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(30);
                break;
            case 31:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(31);
                break;
            case 32:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(32);
                break;
            case 33:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(33);
                break;
            case 38:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(38);
                break;
            case 39:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(39);
                break;
            case 40:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(40);
                break;
            case 41:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(41);
                break;
            case 42:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(42);
                break;
            case 43:
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(43);
                break;
        }
    }

    /**
     * Returns how many messages were dropped; a null or empty list gives 0 and is left as it is.
     */
    private int removeInvalidMessages(LinkedList<ChatMessage> messages) {
        int count = 0;
        if (EmptyUtils.isEmpty(messages)) return count;

        Iterator<ChatMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessage message = iterator.next();
            // 移除有服务器ID的消息
            if (StringUtils2.isNotEmpty(message.getServerId())) {
                count++;
                iterator.remove();
            }
        }
        return count;
    }

    /**
     * The map must hold a String under "text" and a ChatMessage under "message"; a missing entry
     * or a message without kits info sends nothing.
     */
    private void handleKitsAnswer(Map map) {
        if (map == null || messageDao == null) return;

        String question = (String) map.get("text");
        ChatMessage originMsg = (ChatMessage) map.get("message");

        if (question != null && originMsg != null) {
            KitsInfoEntity kitsInfo = MessageTypeUtils.getKitsInfo(originMsg);
            if (kitsInfo == null) return;

            // The original message is marked as answered and saved before the answer is sent as a
            // new type-13 message.
            kitsInfo.setTacitAnswerClick(false);
            originMsg.getUserExt().setKits_content(new GsonParser().toJson(kitsInfo));
            messageDao.addOrUpdateMessage(originMsg);

            MessageExt messageExt = new MessageExt();
            messageExt.setType(13);
            KitsInfoEntity newKitsInfo = new KitsInfoEntity();
            newKitsInfo.setContent("问：" + kitsInfo.getQuestion() + "\n答：" + question);
            newKitsInfo.setTitle(kitsInfo.getTitle());
            messageExt.setKits_content(new GsonParser().toJson(newKitsInfo));

            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0, null, messageExt);
        }
    }

    /**
     * Any pending typing-indicator runnable is removed first, so only the latest state is shown;
     * flag 1 starts it for the time still left, and any other flag resets it.
     */
    private void handleEnteringContent(ChatMessage message) {
        if (message == null || TextUtils.isEmpty(message.getBody())) return;

        EnteringContentEntity entity = jsonParser.fromJson(message.getBody(), EnteringContentEntity.class);
        if (entity == null) return;

        enteringHelper.getHandler().removeCallbacks(pendingRunnable);

        if (entity.getFlag() == 1) {
            long interval = enteringHelper.getRemainingInterval(message.getCreateTime());
            if (interval > 0) startEntering(entity, interval);
        } else {
            resetEnteringHelper();
        }
    }

    /**
     * The send-type check calls equals on getMsgSendType, so that value must not be null for a
     * type-6 message.
     */
    private boolean isAccostSendPending(ChatMessage message) {
        return message.getCommType() == 6 &&
                message.getMsgSendType().equals("send") &&
                !StringUtil.isEmptyValue(message.getAccostText());
    }

    /**
     * The voice-change setting is cleared and the voice reset to 0 every time the screen is set
     * up, before any call can start.
     */
    public void initFromIntent(boolean isSaved) {
        PrefsStore.commitString("CHANGE_VOICE_TYPE", "");
        SipManager.getInstance().getPjSipHelper().changeVoice(0);
        Intent intent = getIntent();
        isFirstLoad = intent.getBooleanExtra("KEY_IS_FROM_UNREAD", false);
        searchLongId = getIntent().getLongExtra("KEY_ID", -1);
        isFromSearch = getIntent().getBooleanExtra("KEY_IS_FROM_SEARCH", false);
        // Both auto-open flags fall back to "0" when their extra is missing.
        if (getIntent().hasExtra("is_open_gift")) {
            autoOpenVoiceFlag = getIntent().getStringExtra("is_open_gift");
        } else {
            autoOpenVoiceFlag = "0";
        }
        if (getIntent().hasExtra("is_open_keyboard")) {
            autoOpenKeyboardFlag = getIntent().getStringExtra("is_open_keyboard");
        } else {
            autoOpenKeyboardFlag = "0";
        }
        RecentMessage recentMsg = null;
        // A failed lookup of the recent message is ignored and treated as none, which leaves
        // emojiPanelOpen unchanged.
        try {
            if (StringUtil.isNotEmptyValue(chatUserId)) {
                recentMsg = getChatDao().findByUserid(chatUserId);
            }
        } catch (Exception e) {
        }
        if (recentMsg != null) {
            emojiPanelOpen = true;
        }
        boolean isOutside = intent.getBooleanExtra("callout", false);
        // An outgoing call intent loads the profile, sets chat type 1 and, after 500 ms, tries to
        // start recording; the chat-switch logic below is skipped.
        if (isOutside) {
            startNearbyTask();
            chatType2 = 1;
            messageList2.postDelayed(this::startRecordIfPermitted, 500);
        } else {
            String userid = intent.getStringExtra("userid");
            getChatDao().setRoomFlag(userid, 0);
            onKeyboardHidden();
            // Chat data is reloaded only for a non-empty user id that differs from the current
            // chat partner, and only while currentChatId is empty.
            if (StringUtil.isNotEmptyValue(userid)
                    && StringUtil.isNotEmptyValue(getCurrentChatId())
                    && !userid.equals(chatUserId)
                    && StringUtil.isEmptyValue(currentChatId)) {

                if (!isSaved) {
                    isAccostVisible = false;
                }
                loadChatData(userid, isSaved);
                cancelReply();
            } else {
                if (!isSaved && isFromSearch && messageDao != null) {
                    loadMessages(isSaved);
                }
            }
        }
    }

    /**
     * Builds a state-22 recent-message entry from the given text and saves it; the flag is 0 when
     * messages are visible and 1 when the chat is empty.
     */
    public RecentMessage showFragmentByTag(String powerMsg) {
        RecentMessage recentMessage = new RecentMessage();
        recentMessage.setMsgID(myUserId + System.currentTimeMillis());
        recentMessage.setMessage(powerMsg);
        recentMessage.setUserid(chatUserId);
        recentMessage.setState(22);
        if (hasVisibleMessages()) {
            recentMessage.setFlag(0);
        } else {
            recentMessage.setFlag(1);
        }
        if (userInfo != null) {
            recentMessage.setShowName(userInfo.getNickname());
        }
        recentMessage.setNewNum(0);
        recentMessage.setCreateTime(System.currentTimeMillis());
        recentMessage.setCommType(0);
        recentMessage.setDistance(0);
        getChatDao().saveRecentMessageAlt(recentMessage);
        return recentMessage;
    }

    public void sendShareText(String sb) {
        // Pending input text is sent first and the shareBody extra is cleared; only when that text
        // is empty is the shared text parsed for emoji, encoded and sent.
        if (!StringUtil.isEmptyValue(lastInputText)) {
            sendMessage(lastInputText, 7, "", 0, null, null);
            getIntent().putExtra("shareBody", "");
        } else {
            String transToHtmlString = RensaVioEmojiManager.getInstance().parseEmoji(sb);
            String text = TextEncodeUtil.encode((CharSequence) transToHtmlString);
            sendMessage(text, 7, "", 0, null, null);
        }
        enteringHelper.setSpeaking(true);
        inputEditText.setText("");

    }

    private void onMessagesLoaded(ChatMessageListData data) {
        if (data == null) {
            return;
        }

        LinkedList<ChatMessage> list = data.getMessages();
        loadInfoCardMessage(list, data.getOriginalSize(), data.isService(), data.getNetSize());

        // 处理消息列表
        processMessageList(list);
        // An empty page adds nothing, but the reply cache, the loading flag and the adapter
        // refresh below still run.
        if (list.size() > 0) {
            if (isChatHistoryEnabled()) {
                int position = 0;
                // When the data is from the service and the list already starts with a type-11
                // message, history goes in after it, at index 1, so that item stays on top.
                if (data.isService() && EmptyUtils.isNotEmpty(messageAdapter.getData()) && MessageTypeUtils.isType11Message(messageAdapter.getData().get(0))) {
                    position = 1;
                }
                messageAdapter.getData().addAll(position, list);
            } else {
                messageAdapter.getData().addAll(0, list);
            }
        }
        ReplyMessageCache.getInstance().cacheReplyTargets(list, messageAdapter.getData());

        isLoadingHistory = false;

        // 保持滚动位置
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int addedItemCount = list.size();
        View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
        int offset = firstVisibleView != null ? firstVisibleView.getTop() : 0;
        // 更新UI

            notifyAdapter(messageAdapter);
        refreshFirstImageVisibility();

        // 滚动到指定位置
        if (isChatHistoryEnabled() && isInitialized) {
            isFirstLoad3 = true;
            reloadAfterVisibility(true);
            isInitialized = false;
        } else {
            // Prepending shifts every old item down by the number added; for example, with 20
            // loaded and item 3 first visible, scrolling to 23 with the same offset keeps the same
            // message on screen.
            layoutManager.scrollToPositionWithOffset(addedItemCount + firstVisiblePosition, offset);
        }
    }
    private void resetInputState(boolean hasLoading) {
        // The input state is reset only while isLoadingMore2 is set; the panel and the soft
        // keyboard are hidden either way.
        if (isLoadingMore2) {
            initInputState();
        }
        autoHeightLayout.hideAutoView();
        bottomInputView.setFunctionStateQuietly(false, 3, true);
        SoftInputUtils.hideSoftInput(this, inputEditText);
    }

    public void appendMessage(ChatMessage message) {
        // Accost messages are not added to the list here.
        if (AccostManager.getInstance().isAccostMessage(message)) {
            return;
        }

        // 添加新消息
        messageAdapter.getData().add(message);
        notifyAdapter(messageAdapter);
        refreshFirstImageVisibility();
        reloadAfterVisibility(false);

        playWebpAnim(message);
    }

    public void sendUnplayVoice(String user_id) {
        sendMessage(user_id, 17, "unplay", 0, null, null);
    }

    /**
     * A null or empty invite id starts no request; on success the card info is saved for that id
     * and the returned content is shown as a toast.
     */
    private void verifyInviteAvatar(String inviteId) {
        if (StringUtils2.isNullOrEmpty(inviteId)) {
            return;
        }
        new InviteAvatarVerifyTask(new AsyncTaskCallback<InviteAvatarVerifyBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteAvatarVerifyBean result) {
                if (result != null) {
                    if (result.getCard_info() != null && !StringUtils2.isNullOrEmpty(inviteId)) {
                        ChatModuleManager.getInstance().saveInfoCard(inviteId, result.getCard_info());
                    }
                    ToastHelper.showToast(result.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute(new String[]{inviteId});
    }

    @Override
    public void onEmojiFunctionChanged(int emojiFunctionCenter) {
        // Only value 1 sends the expression list over the event bus.
        if (1 == emojiFunctionCenter) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0044",
                    ExpressModuleManager.getInstance().getExpressions()));
        }
    }

    private void uploadLocalFile(ChatMessage message) {
        // Messages without a local file name are not uploaded.
        if (StringUtils2.isBlank(message.getLocalFileName())) return;
        String filePath = message.getLocalFileName();
        String ossKey = AliOssHelper.getInstance().buildObjectKey("message", filePath);
        AliOssHelper.getInstance().upload("type_chat", ossKey, filePath, new UploadListener(this, message));
    }

    public void setGiftShown(boolean isGiftShown) {
        this.isGiftShown = isGiftShown;
    }

    private void markMessagesRead(ChatMessage lastMessage) {
        // A null list or one of up to 10 ids goes out as a single ReadMsg, with the whole list
        // passed through unchanged.
        if (cachedMessageIds == null || cachedMessageIds.size() <= 10) {
            String jsonStr = ChatMessageManager.buildReadMsgBatch(StringUtils2.nullToEmpty(lastMessage.getMsgID()), myUserId, cachedMessageIds);
            ChatMessageManager.sendSystemMessage("ReadMsg", jsonStr, chatUserId);
        } else {
            // Read receipts go out in batches of at most 10 ids; for example 23 cached ids gives
            // ceil(2.3) = 3 batches of 10, 10 and 3.
            int count = (int) Math.ceil(cachedMessageIds.size() / 10.0f);
            for (int i = 0; i < count; i++) {
                // The last batch is cut at the list size, so subList never runs past the end; for
                // 23 ids the third batch is indices 20 to 23.
                List<String> subList = (i + 1) * 10 > cachedMessageIds.size()
                        ? cachedMessageIds.subList(i * 10, cachedMessageIds.size())
                        : cachedMessageIds.subList(i * 10, (i + 1) * 10);
                // Only the first batch carries the last message id; later batches pass an empty
                // string so that id is sent once.
                String messageId = ChatMessageManager.buildReadMsgBatch(i == 0
                                ? StringUtils2.nullToEmpty(lastMessage.getMsgID()) : "",
                        myUserId, subList);
                ChatMessageManager.sendSystemMessage("ReadMsg", messageId, chatUserId);
            }
        }
    }

    /**
     * Stops at the first own message with no accost text whose ext type is not "1", "2" or "11",
     * and sets isLoadingMore.
     */
    private void checkAccostMessages(List<ChatMessage> messages) {
        for (ChatMessage msg : messages) {
            if (!StringUtils2.isBlank(msg.getAccostText())) {
                continue;
            }
            Logger2.debug("NewChatActivity", "fromUserid==" + msg.getFromUserid());
            String fromId = StringUtils2.nullToEmpty(msg.getFromUserid());
            if (fromId.equals(UserSession.getInstance().getUserId())) {
                if (msg.getUserExt() == null || (!"1".equals(msg.getUserExt().getType()) && !"2".equals(msg.getUserExt().getType()) && !"11".equals(msg.getUserExt().getType()))) {
                    isLoadingMore = true;
                    break;
                }
            }
        }
    }

    private void clearTranslation(ChatMessage message) {
        message.setTranslate(false);
        message.setSoundTranslateContent("");
        notifyAdapter(messageAdapter);
    }

}
