package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.asynctask.BlogMessageAsyncTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.manager.ChatDataManager;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.message.ReplyMessageCache;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.model.bean.UserJifenBean;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.ChatVideoPopupView;
import com.obdario.chat.view.MessageChatBottomInputView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.registry.ChatCallbackRegistry;
import com.obdario.common.util.CameraUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.SoundManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.cache2.FriendDao;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback
        , DataCallback, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks
        , ChatContract.View2, EmojiFragment.OnExpressionSelectedListener
        , EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener
        , KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {
    public static final int MAX_VOICE_SECONDS = 31;
    public static final int REQUEST_CODE = 1888;
    public static String currentChatId = "";
    public static boolean isChatActive2;
    public static String chatUserId = "";
    private RecyclerView chatRecyclerView;
    private MultiTypeAdapter multiTypeAdapter;
    UserProfileSyncTask nearbyTask;
    private ChatTitleView chatTitleView;
    private TextView tipTextView;
    int pendingMessageCount;
    private boolean isFirstLoad;
    public ChatMessageDao messageDao;
    private RecentMessageDao chatSessionDao;
    private int cameraRequestCode;
    private boolean hasMoreMessages;
    private boolean isServiceChat;
    private View inputPanelView;
    private MessageChatBottomInputView bottomInputView;
    private ChatReplyView replyView;
    private CustomizecLoadingProgress loadingProgress2;
    private TextView titleTipView;
    private boolean isReplying;
    private int replyCommType;
    public MessageChatAdapter messageAdapter;
    private EditText inputEditText;
    private UserCacheExtEntity userCacheExt;
    public Map<String, String> extraParams;
    private WaveViewSquare2 waveView;
    private RelativeLayout bottomLayout;
    private String pendingInputText;
    public ChatRoomBannerView bannerView;
    private String createTime;
    private List<String> cachedMessageIds;
    private long lastSendTime;
    public boolean isForeground = false;
    private UserInfo userInfo = null;
    private int scrollPosition = 0;
    private boolean isRecording = false;
    private boolean autoScroll = true;
    private String photoPath = null;
    private boolean quickAccostShown = false;
    private org.xutils.common.Callback.Cancelable downloadCancelable = null;
    private boolean isCameraReturned = false;
    private int unreadCount = 0;
    private List<RedPacket> redPackets = new ArrayList<>();
    private int unreadCount3 = 0;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private RetractHelper retractHelper = new RetractHelper(false);
    String retractType = "1";
    private String remoteCursor = "";
    private int panelHeight = 226;
    private int keyboardHeight = 0;
    private boolean firstResume = true;
    private String accostState = "0";
    private boolean isFirstLoad2 = false;
    private DecimalFormat jifenFormat = new DecimalFormat("#.###");
    private boolean hasFetchedLatest = false;
    String goldCoin = "";
    private int lastPermissionRequestCode = -1;
    private long searchLongId = -1L;
    private int pageSize = 15;
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    private boolean keyboardShown = false;
    private boolean showCallPopup = true;
    public RecevierMessageInterface messageReceiver;
    long lastJumpTime;
    boolean isLoadingHistory;
    private boolean historySynced;
    private boolean emojiPanelOpen;

    @Override
    public void onMessageStatus(String fromuserid, String toUserId, String msgId, int returncode, int state, String info) {
        updateReadState(state, msgId);
        dismissLoading();
        super.onMessageStatus(fromuserid, toUserId, msgId, returncode, state, info);
        // A state of -1 leaves the message list untouched; only the notification check below runs.
        if (messageAdapter.getData() != null && state != -1) {
            ChatMessage webViewMessage = null;
            for (ChatMessage item : messageAdapter.getData()) {
                if (StringUtil.isEmptyValue(item.getMsgID())
                        || !item.getMsgID().equals(msgId)) {
                    continue;
                }
                // For return codes 624 and 607 the message is flagged so its read state is hidden.
                // A UserExt is created if the message has none.
                if (returncode == 624
                        || returncode == 607) {
                    UserExt ext = item.getUserExt();
                    if (ext == null) {
                        ext = new UserExt();
                    }
                    ext.setDismiss_read("1");
                    item.setUserExt(ext);
                }
                long retractTime = retractHelper.getRetractStatus(item.getMsgID());
                // A nonzero retract time means this message is being retracted, so the return code
                // is applied as a retract result instead of as a plain state change.
                if (retractTime != 0) {
                    updateMessageStatus(returncode, item);
                    // A retracted call message that the data manager reports as active is removed
                    // from the list below, after the loop, rather than just refreshed.
                    if (MessageTypeUtils.isCallMessage(item)) {
                        if (ChatDataManager.getInstance().isActive()) {
                            webViewMessage = item;
                        }
                        ChatDataManager.getInstance().handleMessage(item);
                    }
                } else {
                    item.setState(state);
                }
                // When the message will be removed, the refresh is left to the removal step so the
                // adapter is notified once.
                if (webViewMessage == null) {
                    notifyAdapter(messageAdapter);
                }
                break;
            }

            // The removal also drops the stored row and the reply cache entry, so a removed
            // message cannot come back on reload or stay quoted.
            if (webViewMessage != null && EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                if (messageDao != null) {
                    messageDao.deleteByMsgId(webViewMessage.getMsgID());
                }
                messageAdapter.getData().remove(webViewMessage);
                ReplyMessageCache.getInstance().removeMessage(webViewMessage.getMsgID());
                notifyAdapter(messageAdapter);
            }
        }
        // The notification notice is shown once per user: handle_notice is set to "1" and saved,
        // so the branch is skipped on later status callbacks.
        if (userInfo != null && (StringUtils.isBlank(userInfo.getHandle_notice()) || "0".equals(userInfo.getHandle_notice()))
                && !NotificationHelper.isNotificationEnabled()) {
            userInfo.setHandle_notice("1");
            FriendDao.getInstance(UserSession.getInstance().getUserId()).updateHandleNotice(userInfo.getUserid(), userInfo.getHandle_notice());
            showNoticeMessage();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger2.debug("NewChatActivity", "onNewIntent");
        hasFetchedLatest = false;
        isLoadingMore = false;
        isRefreshing = false;
        RecentChatManager.getInstance().setNetRequestEnabled(false);
        CurrentUserManager.getInstance().setUserToken("");
        SoundManager.getInstance().stopAll();
        // If the activity is already marked active, the new intent is not applied and only the
        // flag is reset; otherwise the intent replaces the current one and the chat state is
        // rebuilt from it.
        if (!isChatActive2) {
            setIntent(intent);
            initFromIntent(false);
        } else {
            isChatActive2 = false;
        }
        // Avatar-frame chat state is reset only when no message search is pending (-1).
        if (searchLongId == -1L) {
            AvatarFrameManager.getInstance().resetChatMsgFinished();
        }
        refreshChatTitle(false);
        super.onNewIntent(intent);
        // The blog fetch is rate-limited per chat user. It resumes from the last blog id saved for
        // this login user and chat user pair.
        if (ChatModuleManager.getInstance().isIntervalPassed(chatUserId)) {
            new BlogMessageAsyncTask(this).execute(chatUserId, PrefsStore.getString("lastblogid_" +
                    ApplicationBase.getCurrentUser().getUserid() + "_" + chatUserId, ""));
        }

        initBottomLayout();

        handleGiftIntent(intent);
        if (StringUtils.isNotEmpty(chatUserId)) {
            launchCallWhenScreenOff(chatUserId);
            CurrentUserManager.getInstance().setUserId(chatUserId);
        } else if (userInfo != null) {
            CurrentUserManager.getInstance().setUserId(userInfo.getUserid());
        }
        refreshRetractState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        enteringHelper.saveDraft(chatUserId, getInputText());
    }

    @Override
    public void onReadMessage(String fromuserid) {
        if (messageAdapter.getData() != null) {
            for (ChatMessage item : messageAdapter.getData()) {
                // Here the message id is compared with the parameter named fromuserid, and the
                // first match ends the loop.
                if (StringUtil.isEmptyValue(item.getMsgID())
                        || !item.getMsgID().equals(fromuserid)) {
                    continue;
                }
                // Only messages with comm type 10 move to state 6 and are saved. Every matched
                // message gets its ack and ack time.
                if (item.getCommType() == 10 && item.getState() != 6) {
                    item.setState(6);
                    messageDao.updateMessageState(item.getMsgID(), 6);
                }
                item.setAck(1);
                item.setAckTime(System.currentTimeMillis());
                break;
            }
            notifyAdapter(messageAdapter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 10 is the microphone request. If permission is still denied, the user is
        // sent to a dialog pointing at system settings.
        if (requestCode == 10) {
            int result = PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO");
            if (result == 0) {
                checkRecordAudioPermission();
            } else {
                Intent intent = new Intent(this, AlertDialogActivity.class);
                intent.putExtra("from", "MainTabActivity");
                intent.putExtra("title", "权限申请");
                intent.putExtra("content", "陌生需要获取麦克风权限，才能直播。\n\n请在设置-应用-陌生-权限中开启相关权限");
                intent.putExtra("ok_text", "去设置");
                startActivity(intent);
            }
        }
        // The code is recorded after handling, whatever its value, for handlePermissionResult in
        // onResume.
        lastPermissionRequestCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsHelper.onEvent(AnalyticsHelper.siliao);

        isForeground = true;
        if (messageReceiver != null) {
            // The receiver is registered again on each resume so that incoming messages reach this
            // chat while it is in the foreground.
            DorrerelInterface.setMessageCallback(messageReceiver);
        }

        if (StringUtil.isNotEmptyValue(chatUserId)) {
            if (messageDao != null) {
                messageDao.clearUnread(chatUserId);
            }
            if (chatSessionDao != null) {
                chatSessionDao.setRoomFlag(chatUserId, 0);
            }
        }
        loadMessagesIfKeyPresent();
        ChatCallbackRegistry.getInstance().reset();
        StringUtil.isEmptyValue(currentChatId);
        resetVoiceOffset();
        goldCoin = PrefsStore.getString("goldcoin", "0");
        // The camera flag is consumed once, so the nearby data is refreshed only on the first
        // resume after the camera returns.
        if (isCameraReturned) {
            isCameraReturned = false;
            requestNearbyData();
        }
        handlePermissionResult();
        // Only the first pending red packet is shown on each resume.
        redPackets = messageDao.getRedPackets(chatUserId);
        if (redPackets != null && redPackets.size() > 0) {
            showRedPacketFragment(redPackets.get(0));
        }
        retractHelper.setIds("", "");
        // When notifications are enabled, any notice at the top is removed. Otherwise it is shown
        // again only for users already flagged with "1".
        if (NotificationHelper.isNotificationEnabled()) {
            removeTopMessageNotice();
        } else if (userInfo != null && "1".equals(userInfo.getHandle_notice())) {
            showNoticeMessage();
        }
        updateQuickAccostView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoftInputUtils.hideSoftInput(this, inputEditText);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public String getChatUserId() {
        // A non-empty user id from the loaded profile takes precedence over the static chatUserId.
        if (userInfo != null) {
            String userid = userInfo.getUserid();
            if (StringUtils.isNotEmpty(userid)) {
                return userid;
            }
        }
        return chatUserId;
    }

    public RecentMessageDao getChatDao() {
        // The DAO is created lazily for the logged-in user and reused afterwards.
        if (chatSessionDao == null) {
            chatSessionDao = RecentMessageDao.getInstance(loginUserid);
        }
        return chatSessionDao;
    }

    public void requestNearbyData() {
        Double[] location = ApplicationBase.getLocation();
        nearbyTask = new UserProfileSyncTask(this, "chat");
        // The location array is expected to hold latitude and longitude at indexes 0 and 1; they
        // are sent as strings together with the chat user id.
        nearbyTask.start(new String[]{chatUserId, String.valueOf(location[0]), String.valueOf(location[1])});
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public void hideBannerView() {
        CommonStateListenerView banner = bannerView;
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }

    public void hideListAndBanner() {
        if (chatRecyclerView != null) {
            setMessageListVisibility(View.GONE);
        }
        if (bannerView != null) {
            updateActivityBanner();
        }
    }

    public void dismissLoading() {
        // The field is nulled after dismissing, so repeated calls do nothing and the next loading
        // step creates a new dialog.
        if (loadingProgress2 != null) {
            loadingProgress2.dismiss();
            loadingProgress2 = null;
        }
    }

    public boolean isEmojiPanelOpen() {
        return emojiPanelOpen;
    }

    private void showRetractDialog(String tip) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("撤回提示");
        dialogs.setMessageText(tip);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(true);
        dialogs.setButtonTexts("确定", null, null);
        dialogs.setDialogType(DialogEnum.DialogType.ok, (dialogResultEnum, dialogView, index, data) -> {
        });
        dialogs.show();
        // Saving false marks the retract notice as seen for this first-time check.
        PrefsStore.commitBoolean("retract_first", false);
    }

    private void showVideoPopup(String tip) {
        ChatVideoPopupView popupView = new ChatVideoPopupView(this);
        popupView.getContentView().setOnClickListener(v -> {
            refreshChatOnResume();
            popupView.dismiss();
        });
        popupView.setText(tip);
        popupView.setOutsideTouchable(true);
        int[] location = new int[2];
        bottomInputView.getIvCall().getLocationOnScreen(location);
        // The popup is placed above and to the left of the call icon, offset by 46dp up and 26dp
        // left from its screen position.
        int y = location[1] - DensityUtils.dp2px(this, 46);
        int x = location[0] - DensityUtils.dp2px(ApplicationBase.instance, 26);
        popupView.showAtLocation(bottomInputView.getIvCall(), Gravity.TOP | Gravity.LEFT, x, y);
        UserCacheExtEntity userCacheExt = getUserCacheExt();
        if (userCacheExt != null) {
            // Clearing the flag in the chat user's cache stops the video popup from showing again.
            userCacheExt.setShowChatVideoPopup("");
            CacheManager.getInstance().saveUserCache(getChatUserId(), userCacheExt);
        }
    }

    private void updateJifenNum(String jifenNum) {
        if (userInfo != null && userInfo.getUser_jifen() != null && StringUtils.isNotEmpty(jifenNum)) {
            UserJifenBean userJifen = userInfo.getUser_jifen();
            // An identical value is ignored. Values are parsed with a default of 0.0, so an
            // unparsable current value counts as zero.
            if (jifenNum.equals(userJifen.getJifen_num())) {
                return;
            }
            double oldNum = StringUtil.parseDouble(userJifen.getJifen_num(), 0.0);
            double newNum = StringUtil.parseDouble(jifenNum, 0.0);
            // 只在积分增加时刷新
            if (newNum <= oldNum) {
                return;
            }
            // The new value is stored with at most three decimals, e.g. 12.34567 becomes "12.346".
            userJifen.setJifen_num(jifenFormat.format(newNum));
            // A hidden display state ("0") is switched to shown when the points increase.
            if ("0".equals(userJifen.getShow())) {
                userJifen.setShow("1");
            }
            userInfo.setUser_jifen(userJifen);
            updateJifen(true);
        }
    }

    @SuppressLint("CheckResult")
    private void loadMessages(boolean isHistory) {
        // unreadCount3 records the kind of targeted load: 2 for history, 1 otherwise. It is left
        // unchanged when no target is set.
        if (!TextUtils.isEmpty(createTime) || searchLongId > -1) {
            if (isHistory) {
                unreadCount3 = 2;
            } else {
                unreadCount3 = 1;
            }
        }
        // Database cleanup and page loading run on the io scheduler, while the adapter is only
        // changed in the subscriber on the main thread.
        Observable.create((ObservableOnSubscribe<ChatMessageListData>) e -> {
                    // Clearing and deleting expired rows happens before the unsent list and the
                    // page are read, so stale rows never reach the adapter.
                    messageDao.clearByUserid(chatUserId);
                    messageDao.deleteExpiredByUserid(chatUserId);
                    cachedMessageIds = messageDao.getUnsentList(chatUserId, CommonUtils.isHMEnabled());
                    ChatMessageListData data;
                    LinkedList<ChatMessage> messages;
                    // With no creation time and no search id this is a plain open that loads the
                    // newest page; otherwise it loads around or after the target message and then
                    // positions on it.
                    if (TextUtils.isEmpty(createTime) && searchLongId <= -1) {
                        if (isChatHistoryEnabled()) {
                            isFirstLoad2 = true;
                            data = loadMessagesBefore();
                        } else {
                            data = loadMessagesBeforeNoService();
                        }
                        data.setSearchId(-1);
                        messages = data.getMessages();
                    } else {
                        if (CommonUtils.isHMEnabled()) {
                            data = loadMessagesAround();
                            data.setSearchId(searchLongId);
                            messages = data.getMessages();
                        } else {
                            // The id is lowered by one so that loading "after" it includes the
                            // target message itself; the id is put back with +1 when stored as the
                            // search id.
                            searchLongId -= 1;
                            messages = loadMessagesAfter();
                            data = new ChatMessageListData();
                            data.setMessages(messages);
                            data.setSearchId(searchLongId + 1);
                            data.setOriginalSize(messages.size());
                        }
                        // The creation time is cleared after one targeted load, so later loads
                        // fall back to the newest page.
                        createTime = "";
                    }
                    // The subscriber and checkAccostMessages both expect a list, so a null page is
                    // replaced with an empty one.
                    if (messages == null) {
                        messages = new LinkedList<>();
                        data.setMessages(messages);

                    }
                    checkAccostMessages(messages);
                    e.onNext(data);
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data == null) {
                        return;
                    }
                    LinkedList<ChatMessage> messages = data.getMessages();
                    if (EmptyUtils.isNotEmpty(messages)) {
                        ChatMessage message = messages.get(messages.size() - 1);
                        if (message != null) {
                            markMessagesRead(message);
                        }
                    }

                    loadInfoCardMessage(messages, data.getOriginalSize(), data.isService(), data.getNetSize());
                    DynamicEmojiManager.getInstance().markLastChatEmojiPlayed(getChatUserId(), messages);
                    filterMessages(messages);
                    // The adapter list is cleared and refilled in one place, so each load replaces
                    // the list instead of appending to it.
                    messageAdapter.getData().clear();
                    messageAdapter.getData().addAll(messages);
                    // Reply targets are cached after the adapter holds the new messages, so quoted
                    // messages can be matched against the shown list.
                    ReplyMessageCache.getInstance().cacheReplyTargets(messages, messageAdapter.getData());
                    notifyAdapter(messageAdapter);
                    // The history flag is cleared before the sync checks below, because those
                    // checks only load earlier messages when it is false.
                    isLoadingHistory = false;
                    if (data.getSearchId() > -1) {
                        locateMessage(data.getSearchId(), data.getSearchMoreId(), messages);
                    } else {
                        scrollToPendingMessage(messages);
                        if (isChatHistoryEnabled()) {
                            // 本地为空或只有一条提示消息时从服务端同步，本地不足一页时加载更早的消息
                            if (!EmptyUtils.isEmpty(messages)
                                    && (messages == null || messages.size() != 1
                                    || !MessageTypeUtils.isTipMessage(messages.get(0)))) {
                                if (!isLoadingHistory && EmptyUtils.isNotEmpty(messages) && data.getOriginalSize() < pageSize) {
                                    lastJumpTime = System.currentTimeMillis();
                                    loadEarlierMessages();
                                } else {
                                    isFirstLoad2 = false;
                                }
                            } else {
                                lastJumpTime = System.currentTimeMillis();
                                loadRemoteMessages();
                            }
                        }
                        scrollToBottom();
                    }
                    refreshFirstImageVisibility();
                    loadMessagesIfKeyPresent();
                    showQuickAccost();
                    hideWaveView();
                });
    }

    private void refreshChatTitle(boolean refresh) {
        loadUserInfo(refresh, false);
        chatTitleView.setData(userInfo);
    }

    private void recordRetractTime(ChatMessage message) {
        // Only the first retract time is kept for a message; later calls leave it unchanged.
        if (!retractHelper.containsRetract(message.getMsgID())) {
            retractHelper.putRetractTime(message.getMsgID(), System.currentTimeMillis());
        }
    }

    private void showInputPanel(boolean showKeyboard) {
        inputPanelView.setVisibility(View.VISIBLE);
        hideBottomPanels();
        // The keyboard only opens when there is already text, and it is delayed 200 ms so the
        // panel layout is done first.
        if (showKeyboard && inputEditText.getText().length() > 0) {
            inputEditText.postDelayed(() -> SoftInputUtils.showSoftInput(this, inputEditText), 200L);
        }
        updateInputPanelState(true);
    }

    private void openCamera(int requestCode) {
        cameraRequestCode = requestCode;
        // The runtime camera permission is only checked on API 23 and above; older versions take
        // the photo directly.
        if (Build.VERSION.SDK_INT > 22) {
            if (PermissionUtils.checkPermission(this, "android.permission.CAMERA") != 0) {
                PermissionUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
            } else {
                CameraUtils.takePhoto(this, photoPath, cameraRequestCode);
            }
        } else {
            CameraUtils.takePhoto(this, photoPath, cameraRequestCode);
        }
    }

    private boolean isRetractExpired(ChatMessage message) {
        // A message is older than the retract window when its age in ms exceeds RETRACT_DURATION;
        // the user is then told it can't be retracted.
        return System.currentTimeMillis() - message.getCreateTime() > RetractHelper.RETRACT_DURATION;
    }

    private void setMessageListVisibility(int visibility) {
        chatRecyclerView.setVisibility(visibility);
    }

    private void updateFetchedState(ChatMessage message) {
        if (message == null) {
            return;
        }
        // The latest message counts as fetched only when it has a server id.
        hasFetchedLatest = !StringUtils.isBlank(message.getServerId());
    }

    private void startReply(ChatMessage message) {
        isReplying = true;
        replyCommType = message.getCommType();
        prepareReply(message);
        String content = StringUtils.nullToEmpty(message.getBody());
        // 按消息大类生成引用预览文字
        int category = message.getItemType() & 0xfff0;
        if (category == 128) {
            content = "[" + MessageTypeUtils.getCustomTypeName(message) + "]";
        } else if (category == 48) {
            content = "[图片]";
        } else if (category == 64) {
            content = "[视频]";
        } else if (category == 32) {
            // The file length is in milliseconds, and integer division truncates it to whole
            // seconds.
            int seconds = (int) (message.getFileLength() / 1000L);
            // Voices shorter than one second would show "0''", so the preview shows at least 1
            // second; a 2500 ms file shows "[语音]2''".
            content = "[语音]" + (seconds != 0 ? seconds : 1) + "''";
        }
        replyView.setReplyContent(content);
        replyView.setReplyMsgId(message.getMsgID());
        replyView.setReplyIsMe(MessageTypeUtils.isSendByMe(message) ? "1" : "0");
        showReplyView();
        if (tipTextView.getVisibility() == View.VISIBLE) {
            hideTipView();
        }
        inputEditText.requestFocus();
        // The input method opens after a 300 ms delay, so the focus request and reply view are in
        // place first.
        inputEditText.postDelayed(() -> showInputMethod(this, inputEditText), 300L);
    }

    private void retractMessage(ChatMessage message) {
        // A retract setting of "0" on the peer means their client can't receive retracts, so this
        // is checked before the age check.
        if (userInfo != null && "0".equals(userInfo.getRetract())) {
            showRetractDialog("对方版本过低，暂不支持消息撤回");
        } else if (isRetractExpired(message)) {
            showRetractDialog("发送时间超过2分钟的消息，不能被撤回");
        } else {
            showRetractLoading();
            retractHelper.retract(message, chatUserId, retractType);
            messageAdapter.notifyDataSetChanged();
        }
    }
}
