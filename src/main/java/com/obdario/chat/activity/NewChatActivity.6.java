package com.obdario.chat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessageButton;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.RxUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.cache2.UserBehaviorDao;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.ReplyMessageCache;
import com.obdario.chat.model.bean.TextCountBean;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatMessageTipsView;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FriendlyBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.view.shanmeng.ShanmengView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.nearby.asynctask.BlacklistTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserBehavior;
import com.obdario.user.model.UserInfo;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import d.k.a.VoiceMessageManager;

/**
 * 聊天 Activity
 */
@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2,
        AscTaskCallback, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener,
        BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener,
        KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {
    public static int dateItemHeight;
    public static String chatUserId = "";
    private ChatTitleView titleBar;
    private TextView voiceRecordButton;
    private ImageView voiceSwitchButton;
    private UnReadMsgView unReadMsgView;
    private RelativeLayout editTextBox;
    private boolean hasUnread;
    private LinearLayout topPanel;
    private LinearLayout bottomPanel;
    private AbsListView.LayoutParams layoutparams1;
    private int cameraRequestType;
    private RecyclerView messageList2;
    private AbsListView.LayoutParams layoutparams2;
    private boolean isFirst;
    private View bottomContainerView;
    private ChatReplyView replyView;
    private AudioView audioView;
    private ChatMessageTipsView tipsView;
    private boolean isReplying;
    private int replyType;
    public MessageChatAdapter messageAdapter;
    private EditText inputEditText;
    private TextView sendButton;
    private UserCacheExtEntity userCacheExtEntity;
    private PowerManager powerManager;
    private RelativeLayout recordingLayout;
    private ImageView imageView;
    private Observable<EventMsg> channel;
    private String msgImagePath;
    private String newMsgId;
    private FrameLayout fragmentLayout;
    public ChatRoomBannerView bannerView;
    public RecentMessage recentMessage;
    private List<String> textList;
    private VoiceMessageManager audioRecorder = new VoiceMessageManager();
    private String displayName = "";
    private UserInfo userInfo = null;
    private Animation bottomToTopAnim = null;
    private long clickTime = 0L;
    private boolean isRecording = false;
    private boolean isListViewBottom = true;
    private String photoPath = null;
    private boolean isUpdateMsgState = false;
    private float scrollY = 0.0F;
    private int cachedMsgCount = 0;
    private List<RedPacket> mRedPacketList = new ArrayList<>();
    private int waitingCount = 0;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private RetractHelper retractHelper = new RetractHelper(false);
    private String inputMsg = "";
    private boolean needSaveBehavior = true;
    private String autoOpenVoiceFlag = "0";
    private String autoOpenKeyboardFlag = "0";
    /** 录音中取消语音 */
    private boolean isVoiceCancel = false;
    private boolean isPreMsgFrom = false;
    private int permissionRequestType = -1;
    private long preMsgLongId = -1L;
    private boolean hasLocatedMsg = false;
    private int messageCount = 15;
    private boolean isLoading = false;
    private boolean isUpdate = false;
    private boolean showEmojiBar = false;
    boolean isLoadMore;

    /**
     * 根据用户积分配置显示或隐藏提示 View
     */
    private void updateTipsViewVisibility() {
        if (userInfo != null && userInfo.getUser_jifen() != null && "1".equals(userInfo.getUser_jifen().getShow())) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    private void refreshShanmengView() {
        FragmentManager manager = fragmentManager;
        if (manager != null) {
            Fragment fragment = manager.findFragmentByTag(EmojiFragment.class.getName());
            if (fragment instanceof EmojiFragment) {
                FrameLayout layout = ((EmojiFragment) fragment).getContainerLayout();
                if (layout != null) {
                    View view = layout.findViewWithTag(7);
                    if (view != null && view instanceof ShanmengView) {
                        ((ShanmengView) view).refresh();
                    }
                }
            }
        }
    }

    /**
     * Shows the info card only when the server switch is "1", the adapter holds between 1 and 5
     * messages, and the first message is an info-card message. The size check runs before get(0),
     * so an empty list never reaches the index.
     */
    private boolean shouldShowInfoCard() {
        return "1".equals(ApplicationBase.getAfterBean().getShow_chat_info_card())
                && CollectionUtils.isNotEmpty(messageAdapter.getData()) && messageAdapter.getData().size() > 0
                && messageAdapter.getData().size() <= 5
                && MessageTypeUtils.isInfoCardMessage(messageAdapter.getData().get(0));
    }

    @SuppressLint("CheckResult")
    private void registerEventReceiver() {
        // Subscribes to the bus keyed by this class name, so posts meant for this screen arrive
        // here. Event type 1 reloads the list, 2 replaces one message, 3 shows the retract dialog,
        // 4 and 5 load card data, 6 runs the blacklist task, 7 updates intimacy and 8 updates
        // friendliness.
        channel = RxBus2.getInstance().observe(NewChatActivity.class.getName());
        channel.subscribe(eventMsgEvent -> {
            switch (eventMsgEvent.getType()) {
                case 1:
                    // A non-empty user id payload that differs from the open chat means the reload
                    // is for another conversation, so it is dropped. A null or empty payload
                    // reloads this chat.
                    if (eventMsgEvent.getMsg() instanceof String) {
                        String userId = (String) eventMsgEvent.getMsg();
                        if (StringUtils2.isNotEmpty(userId) && !userId.equals(getChatUserId())) {
                            return;
                        }
                    }
                    // Resets the paging anchor so the reload starts from the newest messages
                    // rather than from the last loaded position.
                    preMsgLongId = -1L;
                    try {
                        if (CommonUtils.isHMEnabled()) {
                            messageAdapter.getData().clear();
                            notifyAdapter(messageAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The load runs on the IO thread and the adapter is filled on the main thread.
                    // A null result leaves the current list as it is.
                    RxUtils.subscribeIoToMain(e -> {
                        if (CommonUtils.isHMEnabled()) {
                            if (isPreMsgFrom) {
                                isPreMsgFrom = false;
                                preMsgLongId = -1L;
                            }
                            isUpdate = false;
                        }
                        e.onNext(loadMessagesBeforeNoService());
                    }, item -> {
                        if (item == null) return;
                        LinkedList<ChatMessage> data = item.getMessages();
                        loadInfoCardMessage(data, item.getOriginalSize(), item.isService(), item.getNetSize());
                        hasValidMessages(data);
                        // Clears and refills the adapter list in place instead of replacing it, so
                        // the adapter keeps the same list object. The reply-target cache is built
                        // against that list after the refill.
                        messageAdapter.getData().clear();
                        messageAdapter.getData().addAll(data);
                        ReplyMessageCache.getInstance().cacheReplyTargets(data, messageAdapter.getData());
                        notifyAdapter(messageAdapter);
                        refreshFirstImageVisibility();
                        isLoadMore = false;
                        scrollToBottom();
                    });
                    break;
                case 2:
                    if (eventMsgEvent.getMsg() instanceof ChatMessage) {
                        ChatMessage msg = (ChatMessage) eventMsgEvent.getMsg();
                        if (msg != null && messageAdapter != null) {
                            // Replaces every entry whose non-empty msgID matches the event
                            // message. The entry stays at the same index, so list order is kept.
                            for (int i = 0; i < messageAdapter.getData().size(); i++) {
                                ChatMessage message = messageAdapter.getData().get(i);
                                if (!TextUtils.isEmpty(message.getMsgID()) && message.getMsgID().equals(msg.getMsgID())) {
                                    messageAdapter.getData().remove(i);
                                    messageAdapter.getData().add(i, msg);
                                    messageAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    showRetractDialog("消息已撤回");
                    break;
                case 4:
                    loadChatCardForGame();
                    break;
                case 5:
                    cacheCardInfo(chatUserId);
                    break;
                case 6:
                    if (CommonUtils.isCallInterceptOn()) {
                        return;
                    }
                    String isfollowed = "";
                    if (userInfo != null && !StringUtils2.isBlank(userInfo.getIsfollowed())) {
                        isfollowed = userInfo.getIsfollowed();
                    }
                    BlacklistTask task = new BlacklistTask(NewChatActivity.this, isfollowed);
                    task.execute(new String[]{chatUserId, ""});
                    break;
                case 7:
                    if (eventMsgEvent.getMsg() instanceof String && userInfo != null && userInfo.getIntimacy_conf() != null) {
                        String intimacy = (String) eventMsgEvent.getMsg();
                        userInfo.getIntimacy_conf().setIs_intimacy(com.obdario.common.util.StringUtils2.nullToEmpty(intimacy));
                    }
                    break;
                case 8:
                    if (eventMsgEvent.getMsg() instanceof FriendlyBean) {
                        FriendlyBean friendlyBean = (FriendlyBean) eventMsgEvent.getMsg();
                        if (friendlyBean != null && userInfo != null) {
                            userInfo.setFriendly(com.obdario.common.util.StringUtils2.nullToEmpty(friendlyBean.getFriendly()));
                        }
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /* ---------- Permissions ---------- */

    private void handlePermissionResult() {
        // Each branch either acts when the permission is already granted or asks again.
        // permissionRequestType is always reset to -1 at the end, so a later result is not handled
        // twice.
        switch (permissionRequestType) {
            case 1:
                if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    DeviceInfoUtils.openCamera(NewChatActivity.this, photoPath, cameraRequestType);
                } else {
                    PermissionUtils.requestPermissionWithRationale(this, 1,
                            "星聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-星聊-权限中开启相关权限",
                            new String[]{Manifest.permission.CAMERA});
                }
                break;
            case 4:
                if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    answerCall(200);
                } else {
                    PermissionUtils.requestPermissionWithRationale(this, 1,
                            "星聊需要获取麦克风权限，才能录音。\n\n请在设置-应用-星聊-权限中开启相关权限",
                            new String[]{Manifest.permission.RECORD_AUDIO});
                }
                break;
            case 6:
                if (PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    openLocationSelect();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    CommonUtils.showLocationPermissionDialog(NewChatActivity.this);
                }
                break;
            default:
                break;
        }
        permissionRequestType = -1;
    }

    private void adjustListHeights() {
        // Each spacer panel gets half of the list height minus one date row. For example, a 1000px
        // list with a 40px date row gives 480px to the top panel and 480px to the bottom panel,
        // which leaves room for the date row between them.
        layoutparams1.height = (messageList2.getHeight() - dateItemHeight) / 2;
        layoutparams2.height = (messageList2.getHeight() - dateItemHeight) / 2;
        topPanel.setLayoutParams(layoutparams1);
        bottomPanel.setLayoutParams(layoutparams2);
        scrollToBottom();
    }

    /**
     * 清除顶部消息
     */
    private void clearTopMessage() {
        if (UserSession.getInstance().getTopMessage() != null) {
            UserSession.getInstance().setTopMessage((NewchatTopMessage) null);
        }
    }

    /**
     * 保存CP信息
     */
    private void saveCpInfo() {
        if (userInfo != null && userInfo.getCp_info() != null && StringUtils2.isNotEmpty(userInfo.getCp_info().getCp_value_desc())) {
            PreferenceStore.getInstance().putStringAsync("chat_KEY_CHAT_CP_INFO",
                    new GsonParser().toJson(userInfo.getCp_info()));
        }
    }

    /**
     * 删除打开通知的顶部消息
     */
    private void removeTopMessageNotice() {
        NewchatTopMessage newchatTopMessage = buildTopMessage();
        // Deletes only the stored top messages for this chat whose body matches the notification
        // prompt that buildTopMessage would create. The same user's id is also removed from the
        // saved notice map, and that map is persisted only when it changed.
        List<NewchatTopMessage> topMessageList = NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getTopMessages(chatUserId);

        for (NewchatTopMessage value : topMessageList) {
            if (value != null && StringUtils2.nullToEmpty(newchatTopMessage.getBody()).equals(value.getBody())) {
                NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(value);

                HashMap stringMap = CommonUtils.getNoticeUserIdMap();
                if (stringMap.containsKey(value.getFromUserid())) {
                    stringMap.remove(value.getFromUserid());
                    PreferenceStore.getInstance()
                            .putString("common_key_notice_userid_list_" + UserSession.getInstance().getUserId(), new GsonParser().toJson(stringMap));
                }

            }
        }
        refreshNoticeState();
    }

    /**
     * 保存用户行为
     */
    private void saveUserBehavior() {
        // needSaveBehavior set to false skips the whole save, including the draft, reply state and
        // recent-message update.
        if (!needSaveBehavior) {
            return;
        }

        UserBehaviorDao userBehaviorDao = new UserBehaviorDao(DatabaseManager.getInstance().getDatabase(currentUserId), this);
        UserBehavior userBehavior = new UserBehavior();
        userBehavior.setToUserId(chatUserId);
        // Input mode 1 means the bottom container was visible when the chat was left, and 0 means
        // it was not.
        userBehavior.setInputWay(bottomContainerView.getVisibility() == View.VISIBLE ? 1 : 0);
        userBehavior.setDraft(inputEditText.getText().toString());

        // 保存回复状态
        if (isReplying) {
            String replyName = replyView.getReplyName();
            String replyContent = replyView.getReplyContent();
            userBehavior.setIsReply(1);
            userBehavior.setReplyType(replyType);
            userBehavior.setReplyName(replyName);
            userBehavior.setReplyContent(replyContent);
            userBehavior.setReplyMsgId(replyView.getReplyMsgId());
            userBehavior.setReplyIsMe(replyView.getReplyIsMe());
        } else {
            // When no reply is in progress, every reply field is written empty or zero, so an
            // earlier saved reply is not restored later.
            userBehavior.setIsReply(0);
            userBehavior.setReplyType(0);
            userBehavior.setReplyName("");
            userBehavior.setReplyContent("");
            userBehavior.setReplyMsgId("");
            userBehavior.setReplyIsMe("");
        }

        userBehaviorDao.update(userBehavior);

        RecentMessage recentMessage;
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(inputEditText.getText().toString())) {
            // 有草稿内容
            recentMessage = buildDraftRecentMessage(inputEditText.getText().toString());
        } else {
            // 没有草稿内容
            recentMessage = saveRecentMessage();
        }

        // 处理置顶逻辑
        if (userInfo != null) {
            String flagTop = userInfo.getUser_flag_top();
            // Pins the conversation only when the user's top flag is "1", the recent message is
            // not already pinned, and the server clear-message mode is "1". The recent-message
            // list is told through a 1003 event with a count of 1.
            if ("1".equals(flagTop) && recentMessage != null && recentMessage.getFlag_top() != 1 && "1".equals(ApplicationBase.getAfterBean().getClear_msg_mode())) {
                recentMessage.setFlag_top(1);
                getChatDao().updateFlagTop(userInfo.getUserid(), 1);
                TextCountBean textCountBean = new TextCountBean();
                textCountBean.setCount(1);
                textCountBean.setText(userInfo.getUserid());
                RxBus2.getInstance().post(RecentMsgFragment.class.getName(), new EventMsg(1003, textCountBean));
            }
        }

        // A null recent message posts an empty draft, so any draft shown in the conversation list
        // is cleared.
        if (recentMessage != null) {
            // 有草稿时,推送带草稿的最新消息
            RecentMessagePoster.postRecentMessage(recentMessage);
        } else {
            // 无草稿时,发送草稿清空事件
            RecentMessagePoster.postDraftUpdate(chatUserId, "");
        }
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        // The last adapter position counts header and footer views. For example, 10 messages with
        // 1 header and 1 footer give position 11.
        int bottomPosition = messageAdapter.getData().size() - 1 + messageAdapter.getFooterLayoutCount() + messageAdapter.getHeaderLayoutCount();
        messageList2.scrollToPosition(bottomPosition);
    }

    /**
     * 隐藏回复内容
     */
    private void cancelReply() {
        isReplying = false;
        hideChatReplyView();
    }

    /**
     * 更新显示名称
     */
    private void updateDisplayName() {
        if (userInfo == null) return;
        if (!TextUtils.isEmpty(userInfo.getRemark())) {
            displayName = userInfo.getRemark();
        } else if (!TextUtils.isEmpty(userInfo.getNickname())) {
            displayName = userInfo.getNickname();
        } else if (!TextUtils.isEmpty(userInfo.getUsername())) {
            displayName = userInfo.getUsername();
        }
    }

    /**
     * 构建顶部消息
     */
    @NotNull
    private NewchatTopMessage buildTopMessage() {
        NewchatTopMessage cache = new NewchatTopMessage();
        if (userInfo != null) {
            // The pronoun depends on gender, and any value other than MAN gets the female pronoun.
            // The name is left empty when the nickname is blank. With a null userInfo, an empty
            // message is returned and is never null.
            boolean isMan = UserInfo.MAN.equals(userInfo.getGender());
            String sex = isMan ? "他" : "她";
            String name = "";
            if (!StringUtils2.isBlank(userInfo.getNickname())) {
                name = getShortNickname();
            }
            cache.setBody("打开通知，第一时间收到" + sex + "的消息提示");
            cache.setTitle("查看" + name + "何时回复？");
            ArrayList<NewchatTopMessageButton> btnList = new ArrayList<>();
            NewchatTopMessageButton btnBean = new NewchatTopMessageButton();
            btnBean.setTag("obdario://open_notice");
            btnBean.setText("打开通知");
            btnList.add(btnBean);
            cache.setButton(btnList);
            cache.setFromUserid(userInfo.getUserid());
        }
        return cache;
    }

    /**
     * 更新消息状态：对方消息发送已读回执并标为已读，同步本地存储
     */
    private synchronized void updateMessageStates() {
        // Synchronized so concurrent calls do not update the same list at the same time. The
        // adapter is notified once, and only when at least one state changed.
        AppLogs.log("NewChatActivity", "getData====" + messageAdapter.getData().size());
        if (messageAdapter.getData().size() > 0) {
            boolean changed = false;
            for (int i = 0; i < messageAdapter.getData().size(); i++) {
                ChatMessage message = messageAdapter.getData().get(i);
                // Incoming messages whose comm type is not 2, 10, 3, 16 or 9 and whose state is
                // not already 6 are set to state 6. A ReadMsg receipt is sent for all of them
                // except types 8 and 19.
                if (message.getCommType() != 2 && message.getCommType() != 10 && message.getState() != 6
                        && message.getCommType() != 3 && message.getCommType() != 16 && message.getCommType() != 9
                        && message.getMsgSendType() != null && message.getMsgSendType().equals("receiver")) {
                    String receipt = ChatMessageManager.buildReceiptBody(message, currentUserId);
                    if (message.getCommType() != 8 && message.getCommType() != 19) {
                        ChatMessageManager.sendReceipt("ReadMsg", receipt, chatUserId);
                    }
                    message.setState(6);
                    getMessageDao().updateState(message.getMsgID(), 6);
                    changed = true;
                }
                // Incoming messages of type 2 or 10 in state 11 are moved back to state 0.
                if ((message.getCommType() == 2 || message.getCommType() == 10) && message.getState() == 11
                        && message.getMsgSendType() != null && message.getMsgSendType().equals("receiver")) {
                    getMessageDao().updateState(message.getMsgID(), 0);
                    message.setState(0);
                    changed = true;
                }
                // Sent messages, except type 3, that are still in state 0 are moved to state 4.
                if (message.getCommType() != 3 && message.getState() == 0 && message.getMsgSendType() != null
                        && message.getMsgSendType().equals("send")) {
                    getMessageDao().updateState(message.getMsgID(), 4);
                    message.setState(4);
                    changed = true;
                }
                // Messages of type 3 or 16 in state 5 move to state 12, no matter which direction
                // they were sent.
                if ((message.getCommType() == 3 || message.getCommType() == 16) && message.getState() == 5) {
                    // Each change is written to the database and to the in-memory message, so the
                    // stored state and the displayed state stay the same.
                    getMessageDao().updateState(message.getMsgID(), 12);
                    message.setState(12);
                    changed = true;
                }
            }
            if (changed) {
                notifyAdapter(messageAdapter);
            }
        }
    }

    /**
     * 切换到文字输入
     */
    private void switchToTextInput() {
        voiceRecordButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        // Text mode removes the right margin that voice mode adds.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) editTextBox.getLayoutParams();
        layoutParams.rightMargin = 0;
        editTextBox.setLayoutParams(layoutParams);
        if (voiceSwitchButton != null) {
            voiceSwitchButton.setImageResource(com.obdario.R.drawable.selector_voice_open);
        }
        showInputPanel();
    }

    /**
     * 按启动标志自动打开语音输入或键盘
     */
    private void handleAutoOpenFlags() {
        // The voice flag takes priority. The keyboard opens only when voice is not requested.
        if ("1".equals(autoOpenVoiceFlag)) {
            try {
                openVoiceInput();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("1".equals(autoOpenKeyboardFlag)) {
            if (inputEditText != null) {
                // The keyboard is opened after a 300 ms delay. The screen is checked first so a
                // finishing activity does not get a keyboard.
                inputEditText.postDelayed(() -> {
                    if (ActivityUtils.isFinishing(this)) {
                        return;
                    }
                    SoftInputUtils.showSoftInput(this, inputEditText);
                }, 300L);
            }
        }
    }

    /**
     * 切换到语音输入
     */
    private void switchToVoiceInput() {
        voiceRecordButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) editTextBox.getLayoutParams();
        // Voice mode adds a 15dp right margin and clears both the text and the hint, so a typed
        // draft is lost when switching.
        layoutParams.rightMargin = DensityUtils.dip2px(ApplicationBase.instance, 15);
        editTextBox.setLayoutParams(layoutParams);
        if (inputEditText != null) {
            inputEditText.setText("");
            inputEditText.setHint("");
        }
        if (voiceSwitchButton != null) {
            voiceSwitchButton.setImageResource(com.obdario.R.drawable.chat_keyboard_icon);
        }
    }

    private void handleAudioState() {
        // Type "2" marks the recording as cancelled and keeps the audio view open. Type "1"
        // reports a cancel event and then hides it.
        if ("2".equals(audioView.getType())) {
            isListViewBottom = false;
            isVoiceCancel = true;
        } else if ("1".equals(audioView.getType())) {
            isListViewBottom = false;
            audioView.reportTypeEvent("_取消");
            hideAudioView();
        } else {
            hideAudioView();
        }
    }

    /**
     * 显示 Banner，有未读消息时显示未读提示
     */
    private void showUnreadTip() {
        showBannerView();
        if (hasUnread) {
            unReadMsgView.setVisibility(View.VISIBLE);
        }
    }

    private void resetRecordState() {
        clickTime = 0L;
        isRecording = false;
        // Stops recording before the layout is hidden, and clears clickTime so the next press
        // starts fresh.
        audioRecorder.stopRecording();
        recordingLayout.clearAnimation();
        recordingLayout.setVisibility(View.GONE);
        bottomContainerView.setVisibility(View.VISIBLE);
    }
}
