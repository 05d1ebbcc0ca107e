package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import java.util.ArrayList;
import java.util.List;
import d.k.a.VoiceMessageManager;
import me.drakeet.multitype.MultiTypeAdapter;
import org.json.JSONException;
import org.json.JSONObject;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {

    public static final int REQUEST_CODE_CHAT = 0x760;
    public static final int maxRetractCount = 18;
    public static final int COMM_TYPE_CUSTOM = 9;
    public static final int COMM_TYPE_IMAGE = 7;
    public static String chatUserId = "";
    public MessageChatAdapter messageAdapter;
    public ChatMessageDao messageDao;
    /** 消息列表 */
    private RecyclerView messageList2;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private AbsListView.LayoutParams listItemParams;

    private ChatReplyView replyView;

    public ChatItemPresenter messageAdapter2;

    private AudioView audioView;
    private ImageView backButton;
    private ImageView backgroundImage;
    UserProfileSyncTask nearbyTask;
    private LinearLayout bottomPanel;
    private int chatType;
    private boolean isReplying;
    private MultiTypeAdapter multiTypeAdapter;
    private RecyclerView chatRecyclerView;
    private UserCacheExtEntity userCacheExt;
    private WaveViewSquare2 waveView;
    public AccostInfo accostInfo;

    private RelativeLayout bottomLayout;
    private RelativeLayout editTextBox;
    private TextView bottomTipView;
    private ImageView imageView;
    private TextView recordTimeText;
    private AutoHeightLayout autoHeightLayout;
    private EditText inputEditText;

    public boolean playbackActive = false;//播放录音是否正在播放
    private VoiceMessageManager audioRecorder = new VoiceMessageManager();

    private int callType = -1;
    private String distance = "0km";
    private UserInfo userInfo = null;
    private Animation fromBottomAnim = null;
    private boolean autoScroll = true;
    private String photoPath = null;

    private boolean isAccostVisible = false;
    private boolean isCameraReturned = false;

    /** 当前录音时长（毫秒） */
    private long lastActiveTime;
    private float scrollOffset = 0.0F;
    private boolean audioCancelPending = false;
    UserConstants userConstants = new UserConstants();
    private List<RedPacket> redPackets = new ArrayList<>();
    private int pageSize = 15;
    private boolean isLoadingMore = false;
    private int unreadCount3 = 0;
    private String lastInputText = "";

    private Runnable pendingRunnable = () -> handleDelayedTask();

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.logWarning("action = " + intent.getAction());
            if ("private_live_send_message".equals(intent.getAction())) {
                String sendMsg = intent.getStringExtra("private_live_msg");
                sendMessage(sendMsg, COMM_TYPE_IMAGE, "", 0L, null, null);

            } else if ("notify_msg_state_change".equals(intent.getAction())) {
                int statusCode = intent.getIntExtra("status", 0);
                String msgID = intent.getStringExtra("msgID");
                int extra = intent.getIntExtra("msgState", 0);
                String resBody = intent.getStringExtra("resbody");
                String use_chat_card = intent.getStringExtra("use_chat_card");
                ChatMessage chatMessage = messageAdapter.findMessageById(msgID);

                // Sticker messages play their webp animation when the new state is 2; when the
                // state is 4 the animation is re-enabled for a later play.
                if (extra == 2 && StringUtils2.isNotEmpty(MessageTypeUtils.getStickerUrl(chatMessage))) {
                    playWebpAnim(chatMessage);
                } else if (extra == 4 && StringUtils2.isNotEmpty(MessageTypeUtils.getStickerUrl(chatMessage))) {
                    chatMessage.setNotPlayWebp(false);
                }

                // The status callback runs only while the message is still in state 0 or 1, so an
                // update arriving late cannot change a message already settled.
                if (chatMessage != null) {
                    if (chatMessage.getState() == 0 || chatMessage.getState() == 1) {
                        onMessageStatus(chatMessage.getFromUserid(), chatMessage.getToUserid(), msgID, statusCode, extra, resBody);
                    }
                }

                // A successful (200) boom-light message triggers a refresh of the nearby data.
                if (statusCode == 200 && MessageTypeUtils.isBoomLightMessage(chatMessage)) {
                    requestNearbyData();
                }

                String jifenNum = intent.getStringExtra("jifen_num");

                if (StringUtils2.isNotEmpty(jifenNum)) {
                    updateJifen(jifenNum);
                }

                if (StringUtils2.isNotEmpty(use_chat_card) && chatMessage != null) {
                    UserExt userExt = null;
                    if (chatMessage.getUserExt() != null) {
                        userExt = chatMessage.getUserExt();
                    } else {
                        userExt = new UserExt();
                    }
                    userExt.setUse_chat_card(use_chat_card);
                    chatMessage.setUserExt(userExt);
                    if (messageAdapter != null) {

                        // Only the changed row is redrawn; if it is the last row the list scrolls
                        // to the bottom after 100 ms so the row has its new height first.
                        int position = messageAdapter.getData().indexOf(chatMessage);
                        if (position >= 0) {
                            messageAdapter.notifyItemChanged(position);
                            int size = messageAdapter.getData().size();
                            if (position == size - 1) {
                                messageList2.postDelayed(() -> scrollToBottom(), 100);
                            }
                        }
                    }
                }
            } else if (BroadcastActions.callingFinishView.equals(intent.getAction())) {
                finish();
            } else if (BroadcastActions.addMessage.equals(intent.getAction())) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                if (chatMessage != null) {
                    // A message meant for a different conversation is ignored; an empty chatUserId
                    // accepts any message.
                    if (!com.obdario.common.util.StringUtils2.isEmptyValue(chatUserId) && !chatUserId.equals(chatMessage.getToUserid())) {
                        return;
                    }
                    appendMessage(chatMessage);
                }
            } else if ("enter_private_live_alert_502".equals(intent.getAction())) {
                Intent intent1 = new Intent(NewChatActivity.this, AlertDialogActivity.class);
                intent1.putExtra("from", "newChat_enter_private_live_alert_502");
                intent1.putExtra("title", "温馨提示");
                intent1.putExtra("content", intent.getStringExtra("content"));
                intent1.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                intent1.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                intent1.putExtra("ok_url", (((DialogButton) intent.getSerializableExtra("button_ok")).getTag()));
                startActivity(intent1);
            } else if ("private_live_needcoin_alert_502".equals(intent.getAction())) {
                Intent intent1 = new Intent(NewChatActivity.this, AlertDialogActivity.class);
                intent1.putExtra("from", "newChat_private_live_needcoin_alert_502");
                intent1.putExtra("title", "温馨提示");
                intent1.putExtra("content", intent.getStringExtra("content"));
                intent1.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                intent1.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                intent1.putExtra("ok_url", (((DialogButton) intent.getSerializableExtra("button_ok")).getTag()));
                startActivity(intent1);
            } else if (BroadcastActions.openAlbumOnNewChat.equals(intent.getAction())) {
                openImagePicker();
            } else if (BroadcastActions.openCameraOnNewChat.equals(intent.getAction())) {
                requestCameraPermission(1);
            } else if (BroadcastActions.openPrivateImageOnNewChat.equals(intent.getAction())) {

            } else if (BroadcastActions.sendBlogGift.equals(intent.getAction())) {
                isCameraReturned = true;
            } else if (BroadcastActions.fireMessage.equals(intent.getAction())) {
                String msgId = intent.getStringExtra("msgId");
                ChatMessage chatMessage = messageAdapter.findMessageById(msgId);
                if (chatMessage != null) {
                    // State 6 marks the message as read after burn, and the sender is then told
                    // through a ReadMsg.
                    chatMessage.setState(6);
                    notifyAdapter(messageAdapter);
                    String content = ChatMessageManager.buildReadMsg(chatMessage, loginUserid);
                    ChatMessageManager.sendMessage("ReadMsg", content, chatUserId);
                }
            } else if (BroadcastActions.refreshNewChatList.equals(intent.getAction())) {
                notifyAdapter(messageAdapter);
            } else if (BroadcastActions.openCameraResult.equals(intent.getAction())) {
                String path = intent.getStringExtra("path");
                if (com.obdario.common.util.StringUtils2.isNotEmptyValue(path)) {
                    photoPath = path;
                    // A camera result is cropped with mode 3 for chatType 2 and mode 6 for
                    // chatType 5; other chat types store the path but do not crop.
                    if (chatType == 2) {
                        cropPhoto(Uri.parse("file://" + path), 3);
                    } else if (chatType == 5) {
                        cropPhoto(Uri.parse("file://" + path), 6);
                    }
                } else {
                    ToastUtil.getInstance().showToast(NewChatActivity.this, "拍照图片路径返回为空");
                }

            } else if (BroadcastActions.openCameraOnBeauty.equals(intent.getAction())) {
                startActivityWithAnimation(new Intent(NewChatActivity.this, MyCameraQiniuActivity.class));
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    hideAudioView();
                    break;

                case 11:
                    if (msg.obj != null) {
                        Object[] objs = (Object[]) msg.obj;
                        audioView.setDataObj(objs);
                    }
                    break;
                case 12:
                    if (msg.obj != null) {
                        Object[] objs = (Object[]) msg.obj;
                        if (autoScroll) {
                            // Message 12 sends the voice message and scrolls only when autoScroll
                            // is set; the quick-accost view is refreshed in either case.
                            sendVoiceMessage(objs[0].toString(), ((Long) objs[1]).longValue());
                            scrollToBottom();
                        }
                        updateQuickAccostView();
                    }
                    break;

                case 25:
                    playbackActive = false;
                    messageAdapter2.setSelectedMessage(null);
                    notifyAdapter(messageAdapter);
                    break;

                default:
                    break;
            }
        }
    };

    private void updateInputHint() {
        // The hint comes from the remote message-list config when it is set; otherwise it is
        // cleared.
        if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getMessage_input_conf() != null && StringUtils2.isNotEmpty(ApplicationBase.getMsgListCfg().getMessage_input_conf().getPrivate_chat_first_list())) {
            inputEditText.setHint(ApplicationBase.getMsgListCfg().getMessage_input_conf().getPrivate_chat_first_list());
        } else {
            inputEditText.setHint("");
        }
    }

    private String getRetractSetting() {
        // Falls back to "0" until the profile is loaded.
        return userInfo != null ? userInfo.getRetract() : "0";
    }

    /**
     * 显示录音波浪界面
     **/
    private void showAudioPanel() {
        // The wave panel is half the list height plus 108 dp, and the bottom layout is 48 dp
        // taller than that. For an 800 px list at density 2 this gives 400 + 216 = 616 px for the
        // wave and 712 px for the layout.
        float audioViewHeight = messageList2.getHeight() / 2f + DensityUtils.dp2px(this, 108f);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.height = (int) (audioViewHeight) + DensityUtils.dp2px(this, 48f);
        bottomLayout.setLayoutParams(bottomParams);

        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        waveParams.height = (int) audioViewHeight;
        waveView.setLayoutParams(waveParams);

        // The second argument is the share of the panel height, as a percentage, left after a 30
        // dp margin: 616 px minus 60 px gives about 90.3.
        waveView.setWaveRange(audioViewHeight, (audioViewHeight - DensityUtils.dp2px(this, 30f)) * 100 / audioViewHeight);

        fromBottomAnim.setDuration(300);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.startAnimation(fromBottomAnim);

        audioView.setVisibility(View.VISIBLE);
        audioView.resetView();
        audioView.vibrate();
        audioView.setFriendId(getFriendId());
        audioView.resetState();

        // Recording starts only after the panel is laid out and reset, so the first timer ticks
        // land on views that are already visible.
        audioRecorder.startRecording();
    }

    private UserCacheExtEntity getUserCacheExt() {
        // Loaded once and cached. If there is no chat user id or no cache entry, an empty entity
        // is stored so callers never get null.
        if (userCacheExt == null) {
            String id = getChatUserId();
            if (StringUtils2.isNotEmpty(id)) {
                userCacheExt = CacheManager.getInstance().getUserCacheExt(id);
            }
            if (userCacheExt == null) {
                userCacheExt = new UserCacheExtEntity();
            }
        }

        return userCacheExt;
    }

    /** 显示回复信息View */
    private void showReplyView() {
        // Returns early when the view is already shown, so the content and top-panel alpha are not
        // reset again.
        if (replyView.getVisibility() == View.VISIBLE) {
            return;
        }
        replyView.setVisibility(View.VISIBLE);
        setContentAlpha(0.0f);
        setTopPanelAlpha(0.0f);
    }

    /** 发起语音通话 */
    private void startAudioCall() {

        // Stops here if the type "2" call is intercepted; otherwise userInfo must already be
        // loaded, since it is read without a null check.
        if (CommonUtils.isCallIntercepted("2")) {
            return;
        }

        Intent intent = new Intent(NewChatActivity.this, AudioChatActivity.class);
        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
        intentBean.setUserid(userInfo.getUserid());
        intentBean.setAvatar(userInfo.getAvatar());
        intentBean.setNickname(userInfo.getNickname());
        intentBean.setVoip_switch(userInfo.getVoip_switch());
        intentBean.setCallOut(true);
        intent.putExtra("intentBean", intentBean);
        startActivity(intent);
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private boolean hasQuickMessage = false;

    private String panelText, panelExtra;
    private long lastFlowerTime = 0;

    private VoiceMessageManager.VoiceEventListener recorderCallback = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread mRecorderThread, boolean tag) {
            if (tag) {
                // Only recordings longer than 1000 ms are kept; shorter ones fall through to
                // message 8, which hides the recording view without sending anything.
                if (lastActiveTime > 1000) {
                    Object[] objs = new Object[]{mRecorderThread.getOutputPath(), lastActiveTime};
                    if (chatHandler != null) {
                        // When a cancel is pending, message 11 only hands the file path and
                        // duration to audioView instead of sending; otherwise message 12 sends the
                        // voice message.
                        if (audioCancelPending) {
                            chatHandler.sendMessage(chatHandler.obtainMessage(11, objs));
                        } else {
                            chatHandler.sendMessage(chatHandler.obtainMessage(12, objs));
                        }
                        // The duration is cleared right after being captured in objs, so a late
                        // timer tick cannot make the next recording look long enough to send.
                        lastActiveTime = 0;
                        chatHandler.sendMessage(chatHandler.obtainMessage(14, "LOADING"));
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    if (chatHandler != null) {
                        chatHandler.sendMessage(msg);
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = 8;
                msg.obj = ApplicationUtils.getStringById(com.obdario.R.string.chating_recording_text2);
                if (chatHandler != null) {
                    chatHandler.sendMessage(msg);
                }
            }

            // The cancel flag is reset after every record event, whether sent, discarded or
            // failed, so it never carries over to the next recording.
            audioCancelPending = false;
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread RecorderThread, long time, float peak) {
            // The timer runs off the UI thread; the seconds value is captured here and all view
            // updates are posted to chatHandler. Recording stops once sec reaches 60, and the
            // progress is sec / 60f, e.g. 30 s gives 0.5.
            lastActiveTime = time;
            long sec = lastActiveTime / 1000;
            chatHandler.post(() -> {
                if (sec >= 60) {
                    handleAudioState();
                    resetRecordState();
                }
                // The peak is scaled by 1.5 before it drives the wave amplitude.
                waveView.setAmplitude(peak * 1.5f);
                recordTimeText.setText(formatRecordTime(sec));
                if (audioView != null) {
                    audioView.updateCountDown(sec, (int) peak);
                    audioView.setProcess(sec / 60f);
                }
            });
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread TrackThread, long csec, float peak) {

        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread TrackThread, int EventType) {
            // Event types -1 and 2 both end playback through message 25, which clears
            // playbackActive and the selected message; type 1 marks playback as active.
            if (EventType == -1
                    || EventType == 2) {
                if (chatHandler != null) {
                    Message msg = chatHandler.obtainMessage();
                    msg.what = 25;
                    msg.arg1 = EventType;
                    chatHandler.sendMessage(msg);
                }
            } else if (EventType == 1) {
                playbackActive = true;
                if (chatHandler != null) {
                    chatHandler.sendEmptyMessage(26);
                }
            }
        }
    };
    private boolean isAutoScroll = true;
    private boolean guardianInfoPending = false;

    private EventCallback panelCallback = new EventCallback() {
        @Override
        public void onEvent(int resId, Object data) {
        }

        @Override
        public void onEventWithArgs(int eventType, Object param1, Object param2, Object param3) {
            if (eventType == 20) {
                panelText = (String) param1;
                panelExtra = (String) param2;
            } else if (eventType == 117) {
                showPermissionTip();
            } else if (eventType == 118) {
                int index = (Integer) param1;
            } else if (eventType == 119) {
                Intent intent = new Intent(NewChatActivity.this, GiftShopActivity.class);
                intent.putExtra("userId", chatUserId);
                intent.putExtra("index", 1);
                intent.putExtra("giftScene", "new_chat");
                startActivity(intent);
                isChatActive();
            }
        }
    };

    /** 当前打开的聊天页 */
    public static NewChatActivity getCurrentChat() {
        return NewChatBaseActivity.currentChat;
    }

    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {

        @Override
        public void getMessgeContact(String fromUser, String toUser, String message, int statusCode, int retry, String extraInfo) {

            // The payload is Base64 text; a decoded value of "error" is dropped before any JSON
            // parsing, and an empty body is ignored without raising.
            String body = Base64.decodeStr(message, 2);
            if (GlobalConfig.debugEnabled) {
                AppLogs.logWarningWithTag("Alden", "body---" + body);
            }
            try {
                if ("error".equals(body)) {
                    return;
                }
                if (!com.obdario.common.util.StringUtils2.isEmptyValue(body)) {
                    JSONObject json = new JSONObject(body);
                    String cmdName = json.getString("cmd");
                    if ("ClientMsg".equals(cmdName)) {
                        // Status codes 100, 200 and 202 map to msgState 2; 408 maps to 2 only
                        // through the state check below; 624 and 607 also map to 2; any other code
                        // keeps the default of 4.
                        String msgID = json.getString("MsgID");
                        int extra = 4;
                        switch (statusCode) {
                            case 100:
                            case 200:
                            case 202:
                                extra = 2;
                                break;
                            case 408:
                                // On a 408 timeout the stored row decides the outcome: a missing
                                // message, or one already in state 2 or 3, yields -1 so the state
                                // is not downgraded to failed; otherwise it becomes 4.
                                ChatMessage msg = messageDao.findMessageByMsgId(msgID);
                                if (msg == null || msg.getState() == 2 || msg.getState() == 3) {
                                    extra = -1;
                                } else {
                                    // 发送超时
                                    extra = 4;
                                }
                                break;
                            case 624:
                            case 607:
                                extra = 2;
                                break;
                            default:
                                break;
                        }
                        Message msg = new Message();
                        msg.what = 14;
                        Bundle bundle = new Bundle();
                        bundle.putString("msgID", msgID);
                        bundle.putInt("status", statusCode);
                        bundle.putInt("msgState", extra);
                        bundle.putString("resBody", extraInfo);
                        msg.setData(bundle);
                        // The result is posted as message 14 with the id, raw status, derived
                        // msgState and response body in a Bundle, so the state update runs on
                        // stateHandler's thread rather than the socket callback's.
                        stateHandler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private boolean isFirstLoad = true;
    private List messageList = new ArrayList();

    long lastJumpTime = 0;
    boolean isLoadingHistory = false;
    boolean pendingRefresh = false;
    private boolean isPaused = false;
    private boolean isPanelShown = false;
}
