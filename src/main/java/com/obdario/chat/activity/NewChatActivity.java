package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.EmojiTextUtil;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatMessagePopupView;
import com.obdario.chat.view.ChatMessageTipsView;
import com.obdario.chat.view.ChatShowGuardianDialog;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.ChatWebpAnimView;
import com.obdario.chat.view.EnteringItemView;
import com.obdario.chat.view.MessageChatBottomInputView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionDialogHelper;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import d.k.a.VoiceMessageManager;
import org.jetbrains.annotations.NotNull;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {
    public static final int MSG_WHAT_10 = 10;
    public static int screenWidthPx;
    public static final int MSG_WHAT_11 = 11;
    public static int bottomOffset;
    public static final int MSG_WHAT_12 = 12;
    public static final String RED_PACKET_SEND_FRAGMENT_TAG = "ChatRedPacketSendFragment_TAG";
    public static final int MSG_WHAT_13 = 13;
    public static final String LIVE_SHOW_RED_PACKET_FRAGMENT = "LiveShowRedPacketFragment";
    public static final int MSG_WHAT_14 = 14;
    private static String COIN_START_TEXT = "20金币起";
    public static final int MSG_WHAT_15 = 15;
    public static final String GIFT_NEW_CHAT_FRAGMENT_TAG = "GiftNewChatFragment_TAG";
    public static final int MSG_WHAT_16 = 16;
    public static List<MatchQuickMessageBean> quickMessageList;
    public static final int MSG_WHAT_17 = 17;
    public static String fixedMessage;
    public static final int MSG_WHAT_18 = 18;
    public static long lastActiveTime;
    public static final int MSG_WHAT_19 = 19;
    public static final int MSG_WHAT_20 = 20;
    public static final int MSG_WHAT_21 = 21;
    public static final int MSG_WHAT_22 = 22;
    public static final int MSG_WHAT_23 = 23;
    public static final int MSG_WHAT_24 = 24;
    public static final int MSG_WHAT_25 = 25;
    public static final int MSG_WHAT_26 = 26;
    public static final int MSG_WHAT_27 = 27;
    public static final String TAG = "NewChatActivity";
    public static final int MSG_WHAT_28 = 28;
    private static final String NO_ID = "-1";
    public static final int MSG_WHAT_29 = 29;
    public static final int REQUEST_CODE_1 = 1;
    public static final int MSG_WHAT_30 = 30;
    public static final int REQUEST_CODE_2 = 2;
    public static final int MSG_WHAT_31 = 31;
    public static final int REQUEST_CODE_3 = 3;
    public static final int MSG_WHAT_32 = 32;
    public static final int REQUEST_CODE_4 = 4;
    public static final int MSG_WHAT_33 = 33;
    public static final int REQUEST_CODE_5 = 5;
    public static final int MSG_WHAT_34 = 34;
    public static final int REQUEST_CODE_6 = 6;
    public static final int MSG_WHAT_35 = 35;
    public static final int REQUEST_CODE_7 = 7;
    public static final int MSG_WHAT_36 = 36;
    public static final int REQUEST_CODE_8 = 8;
    public static final int MSG_WHAT_37 = 37;
    public static final int REQUEST_CODE_16 = 16;
    public static final int MSG_WHAT_38 = 38;
    public static final int REQUEST_CODE_1888 = 1888;
    public static String highlightMsgId = "";
    public static final int REQUEST_CODE_1881 = 1881;
    public static String currentChatId = "";
    public static final String CHAT_MESSAGE_KEY = "chat_message";
    public static boolean isChatActive;
    public static final int REQUEST_CODE_18 = 18;
    public static boolean isChatShow;
    public static final int REQUEST_CODE_1999 = 1999;
    public static final int ITEM_TYPE_1 = 1;
    public static final int REQUEST_CODE_19999 = 19999;
    public static final int ITEM_TYPE_2 = 2;
    public static String chatUserId = "";
    public static final int ITEM_TYPE_3 = 3;
    public static int dateItemHeight;
    public static final int ITEM_TYPE_4 = 4;
    public static final int LOAD_MODE_1 = 1;
    public static final int ITEM_TYPE_5 = 5;
    public static final int LOAD_MODE_3 = 3;
    public static final int ITEM_TYPE_6 = 6;
    public static final int LOAD_MODE_9 = 9;
    public static final int ITEM_TYPE_7 = 7;
    public static final int MSG_WHAT_1 = 1;
    public static final int ITEM_TYPE_8 = 8;
    public static final int MSG_WHAT_2 = 2;
    public static final int ITEM_TYPE_9 = 9;
    public static final int MSG_WHAT_3 = 3;
    public static final int ITEM_TYPE_10 = 10;
    public static final int MSG_WHAT_6 = 6;
    public static final int ITEM_TYPE_11 = 11;
    public static final int MSG_WHAT_7 = 7;
    public static int unreadTotal;
    public static final int MSG_WHAT_8 = 8;
    public static String draftContent = "";
    public static final int MSG_WHAT_9 = 9;
    /**
     * Shared static monitors. Being static, they serialize work across all instances of this
     * activity, not just one.
     */
    public static Object sessionLock = new Object();
    public static Object messageLock = new Object();
    private RecyclerView chatRecyclerView;
    private MultiTypeAdapter multiTypeAdapter;
    private CallRightDao callRightDao;
    UserProfileSyncTask currentTask;
    private ChatTitleView chatTitleView;
    private TextView bottomTipView;
    private EnteringItemView enteringItemView;
    int pendingMessageCount;
    private ImageView backButton;
    private UnReadMsgView unReadMsgView;
    private RelativeLayout editTextBox;
    private boolean hasUnread;
    private boolean isCacheLoaded;
    public ChatMessageDao messageDao;
    private LinearLayout bottomPanel;
    private RecentMessageDao recentMessageDao;
    private LinearLayout topPanel;
    private FaceGifHelper faceGifHelper;
    private AbsListView.LayoutParams bottomPanelParams;
    private int drawerHeight;
    private RecyclerView messageRecyclerView;
    private AbsListView.LayoutParams topPanelParams;
    private boolean isScrolling;
    private SmartRefreshLayout smartRefreshLayout;
    private AutoHeightLayout autoHeightLayout;
    private boolean hasFetchedLatest;
    private View bottomContainerView;
    private MessageChatBottomInputView bottomInputView;
    private ChatReplyView chatReplyView;
    private CustomizecLoadingProgress loadingProgress;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout bottomLinearLayout;
    private ChatShowGuardianDialog guardianDialog;
    private TextView bannerTextView;
    private AudioView audioView;
    private ImageView backgroundImage;
    private ChatMessageTipsView tipsView;
    private boolean isReplying;
    private boolean isChangeBitmap;
    private int unreadCount;
    public MessageChatAdapter messageAdapter;
    private EditText inputEditText;
    public ChatItemPresenter messageAdapter2;
    private TextView sendButton;
    private int halfListHeight;
    private Fragment currentPanelFragment;
    private UserCacheExtEntity userCacheExt;
    public Map<String, String> extraParams;
    private ChatMessagePopupView popupView;
    private ChatWebpAnimView webpAnimView;
    private PowerManager powerManager;
    private RxPermissions rxPermissions;
    private WaveViewSquare2 waveView;
    public AccostInfo accostInfo;
    private RelativeLayout recordLayout;
    private ImageView imageView;
    private Observable<EventMsg> eventObservable;
    private TextView recordTimeText;
    private String roomId;
    private String createTime;
    private String enteringImagePath;
    private FrameLayout fragmentContainer;
    public ChatRoomBannerView bannerView;
    public RecentMessage recentMessage;
    public CommonRoundFrameLayout roundFrameLayout;
    private String currentFragmentTag;
    private List<String> cachedMessageIds;
    private TextView recordHintView;
    private ChatContract.Presenter presenter;
    private long lastTapTime;
    public boolean historyLoaded = false;
    private VoiceMessageManager mediaPlayerManager = new VoiceMessageManager();
    private int cachedTotalCount = 0;
    public boolean isLoadingFinished = false;
    private String distance = "0km";
    private String displayName = "";
    private UserInfo userInfo = null;
    private boolean layoutDone = false;
    private Animation fromBottomAnim = null;
    private int tabHeightPx = 0;
    private int chatType = 0;
    private long lastClickTime = 0L;
    private boolean isPaused = false;
    private boolean autoScroll = true;
    private boolean isLoadingNew = false;
    private Vibrator vibrator = null;
    public boolean isLoadingMore = false;
    private String photoPath = null;
    private String cropOutputPath = null;
    private int reportType = 0;
    private int cameraRequestType = 0;
    private boolean isCameraReturned = false;
    private org.xutils.common.Callback.Cancelable requestCallback = null;
    private boolean isAccostVisible = false;
    private float scrollOffset = 0.0F;
    UserConstants userConstants = new UserConstants();
    private int firstVisiblePosition = 0;
    private List<RedPacket> redPackets = new ArrayList<>();
    private int lastFirstVisiblePosition = 0;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private RetractHelper retractHelper = new RetractHelper(false);
    String replyMode = "1";
    private String draftText = "";
    private double distanceValue = 0.0;
    private String replyContent = "";
    private List messageList = new ArrayList<>();
    private double friendlyTotal = 0.0;
    /**
     * Default emoji panel height. The unit is not stated in this class.
     */
    private int emojiPanelHeight = 226;
    private int lastMessageCount = 0;
    private boolean isAutoScroll2 = true;
    private boolean autoLoadEnabled = true;
    private String autoOpenVoiceFlag = "0";
    private String autoOpenKeyboardFlag = "0";
    private boolean audioCancelPending = false;
    private GsonParser jsonParser = new GsonParser();
    private boolean isShowingPlaceholder = false;
    /**
     * Formats with up to three decimals and drops trailing zeros, for example 1.5 becomes "1.5"
     * and 2.0 becomes "2".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    /**
     * Runs after every edit of the input. It updates the send button's look, converts image-emoji
     * text, and drives the "typing" notification sent to the peer.
     */
    SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            // Blank includes whitespace-only text, so a field of spaces still dims the send
            // button.
            if (StringUtils2.isBlank(content)) {
                NewChatActivity.this.onInputEmpty();
                NewChatActivity.this.sendButton.setAlpha(0.5F);
            } else {
                NewChatActivity.this.sendButton.setAlpha(1.0F);
            }

            String content2 = content;

            // When the text is an image-emoji form, it is replaced by its emoji form. setText
            // re-enters this watcher with the converted text, and that call takes the else branch
            // only if the converted text is no longer an image emoji. The cursor is moved to the
            // end, because setText would otherwise reset it.
            if (RensaVioEmojiManager.getInstance().isImageEmoji(content)) {
                content2 = RensaVioEmojiManager.getInstance().convertToEmoji(content);
                NewChatActivity.this.inputEditText.setText(content2);
                NewChatActivity.this.inputEditText.setSelection(content2.length());
            } else {
                EmojiTextUtil.setEmojiTextSize(NewChatActivity.this.inputEditText, NewChatActivity.this.getResources().getDimension(R.dimen.emoji_size_edittext));
                // Any non-empty text reports "entering" to the peer. Empty text stops it, unless a
                // speaking state is set. In that case only the flag is cleared, so the stop
                // notification is skipped once.
                if (!TextUtils.isEmpty(content)) {
                    NewChatActivity.this.enteringHelper.notifyEntering(NewChatActivity.chatUserId, NewChatActivity.this.getEnteringTarget());
                } else if (!NewChatActivity.this.enteringHelper.isSpeaking()) {
                    // The timestamp is recorded before stopping, so the helper knows when entering
                    // last ended.
                    NewChatActivity.this.enteringHelper.setLastTime(System.currentTimeMillis());
                    NewChatActivity.this.enteringHelper.stopEntering(NewChatActivity.chatUserId, NewChatActivity.this.getEnteringTarget());
                } else {
                    NewChatActivity.this.enteringHelper.setSpeaking(false);
                }
                EmojiConfig.getInstance().setHintText(content);
            }

        }
    };
    /**
     * Upper bound on the input's encoded size in bytes, not characters. One CJK character is 2
     * bytes in GB18030 and an ASCII letter is 1, so 400 bytes allows about 200 Chinese characters
     * or 400 Latin ones.
     */
    private int maxInputLength = 400;  // byte limit of the input, counted in GB18030
    /**
     * Length filter that measures in GB18030 bytes. It rejects the whole insertion rather than
     * truncating it, so a paste that would overflow adds nothing at all.
     */
    InputFilter lengthFilter = (source, start, end, dest, dstart, dend) -> {
        int destCount = 0;
        int sourceCount = 0;

        try {
            // The byte count covers all of dest, including any span being replaced. A replacement
            // near the limit can therefore be refused even though the final text would fit.
            destCount = dest.toString().getBytes("GB18030").length;
            sourceCount = source.toString().getBytes("GB18030").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the charset cannot be encoded, every insertion is blocked, because an empty
            // return tells the framework to insert nothing.
            return "";
        }

        // Example: dest holds 398 bytes and the user types one CJK character of 2 bytes. 398 + 2 =
        // 400 is allowed. One more character makes 402, which is rejected.
        return destCount + sourceCount > maxInputLength ? "" : source;
    };
    private boolean emojiPanelOpen = false;
    String pendingText = "";
    private int chatMessageLastIndex = -1;

    /**
     * Touch handler shared by the record button and the speak label. It starts voice recording on
     * press and finishes or discards it on release or cancel.
     */
    private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        // Press start time in ms. It is reset to 0 after each release, so a release without a
        // matching press on these views measures against 0 and always counts as long.
        private long pressStartTime = 0L;

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            AppLogs.log("recordButton", "event.getAction==" + event.getAction());
            switch (event.getAction()) {
                // ACTION_DOWN. Returning true consumes the gesture, so the later UP and CANCEL
                // events still arrive here even when recording was not started.
                case 0:
                    if (CommonUtils.isLocationRequestDue()) {
                        return true;
                    }

                    // Runtime permissions exist only from API 23 on. Older devices grant
                    // RECORD_AUDIO at install time, so no check is made there.
                    if (Build.VERSION.SDK_INT > 22 && !PermissionUtils.hasPermission(NewChatActivity.this, "android.permission.RECORD_AUDIO")) {
                        PermissionDialogHelper.getInstance().showPermissionDialog("android.permission.RECORD_AUDIO", "chat_mic");
                        return true;
                    }


                    // Any running recorder is stopped before a new one starts, so two recordings
                    // never overlap.
                    NewChatActivity.this.stopVoiceRecorder();
                    // lastClickTime is set only on the first press and never updated afterwards.
                    // Later presses compare against that first time, so the 100 ms guard only
                    // blocks presses within 100 ms of it.
                    if (lastClickTime == 0) {
                        lastClickTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - lastClickTime < 100) {
                        // Returning false here drops the rest of this gesture, so no UP or CANCEL
                        // is delivered for it.
                        return false;
                    }

                    if (v.getId() == R.id.btn_record || v.getId() == R.id.tv_speak) {
                        // INVISIBLE keeps the bottom container's space in the layout, so the
                        // screen does not jump while recording.
                        NewChatActivity.this.bottomContainerView.setVisibility(View.INVISIBLE);
                        pressStartTime = System.currentTimeMillis();
                        NewChatActivity.this.beginVoiceRecord();
                        // Marks the screen as paused while recording is in progress.
                        isPaused = true;
                    }
                    NewChatActivity.this.hideListAndBanner();
                    NewChatActivity.this.hideStateView();
                    unReadMsgView.setVisibility(View.GONE);
                    break;
                // ACTION_UP (1) and ACTION_CANCEL (3) both end a recording. A cancelled gesture is
                // handled the same as a release.
                case 1:
                case 3:
                    if (v.getId() == R.id.btn_record || v.getId() == R.id.tv_speak) {
                        // a press shorter than 700 ms is too short for a voice message
                        if (System.currentTimeMillis() - pressStartTime < 700) {
                            ToastUtil.show("长按录制语音");
                            NewChatActivity.this.updateQuickAccostView();
                            NewChatActivity.this.hideAudioView();
                        } else {
                            // Presses of 700 ms or longer are passed on to be sent or discarded,
                            // depending on the audio state.
                            NewChatActivity.this.handleAudioState();
                        }
                        // Record state is reset on both branches, so the next press starts clean.
                        NewChatActivity.this.resetRecordState();
                        pressStartTime = 0;
                    }
                    break;
                // ACTION_MOVE on the record views returns false, and on any other view returns
                // true.
                case 2:
                    boolean moved = v.getId() == R.id.btn_record || v.getId() == R.id.tv_speak;
                    return !moved;
            }
            return true;
        }
    };

    private long searchLongId = -1L;
    private boolean isFromSearch = false;
    private int pageSize = 15;
    private boolean isRefreshing = false;
    private boolean isNoticeShown = false;
    private boolean isInitialized = false;

    /**
     * The handler is bound to the thread that creates the activity, normally the main thread, so
     * UI work in handleMessage is done there. As a non-static inner class it holds the activity,
     * so queued messages keep it alive until they run.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both what=15 and what=13 only refresh the message list.
                case 15:
                    NewChatActivity.this.notifyAdapter(NewChatActivity.this.messageAdapter);
                    break;
                case 12:
                    AppLogs.print("被叫主动检测导致超时");
                    // what=12 fires when the callee-side check times out. The call is then
                    // answered with status 486.
                    NewChatActivity.this.answerCall(486);
                    break;
                case 13:
                    NewChatActivity.this.notifyAdapter(NewChatActivity.this.messageAdapter);
                    break;
                case 14:
                    // what=14 carries a send result in its Bundle. The keys "msgID", "status",
                    // "msgState" and "resBody" must match whatever the sender puts in. A missing
                    // int key reads as 0.
                    Bundle bundle = msg.getData();
                    String messageID = bundle.getString("msgID");
                    int status = bundle.getInt("status");
                    int message_priority = bundle.getInt("msgState");
                    String errorMessage = bundle.getString("resBody");
                    ChatMessage chatMessage = NewChatActivity.this.messageDao.getMessageByMsgId(messageID);
                    // A message id not found locally is ignored, so results for deleted or unknown
                    // messages have no effect.
                    if (chatMessage != null) {
                        NewChatActivity.this.onMessageStatus(chatMessage.getFromUserid(), chatMessage.getToUserid(), messageID, status, message_priority, errorMessage);

                    }
                    break;
                default:
                    break;
            }
        }
    };
}
