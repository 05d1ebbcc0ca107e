package com.obdario.chatroom.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ExpiryMessageTracker;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.AppLogs;
import com.obdario.extra.data.ExtraDataHelper;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.room.bean.RoomState;
import com.obdario.room.contract.RoomContract;
import com.obdario.room.data.RoomDataSource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import d.k.a.VoiceMessageManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import me.drakeet.multitype.MultiTypeAdapter;
import org.json.JSONException;
import org.json.JSONObject;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomContract.RoomView, View.OnClickListener, AbsListView.OnScrollListener
        , DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener, ResultListener2
        , AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener,
        EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener,
        EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

    /**
     * Offset of the next history page; historyScrollListener raises it by pageSize for each load.
     */
    private int fromIndex = 0;
    /**
     * Number of messages per history page, and the step added to fromIndex.
     */
    private int pageSize = 20;
    List<LiveGift> liveGiftList = new ArrayList<>();

    /**
     * Shows the remaining time in whole seconds on countdownSeconds and hides countdownLayout when
     * it runs out.
     */
    class ChatRoomCountDownTimer extends CountDownTimer {
        public ChatRoomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The layout is hidden before cancelCountdown runs, so it ends up hidden whatever that
            // method does.
            countdownLayout.setVisibility(View.GONE);
            cancelCountdown();
        }

        @Override
        public void onTick(long second) {
            countdownSeconds.setText("" + second / 1000);
        }
    }

    public static final int CHAT_LOAD_DELAY_MS = 2000;
    public static final int REQUEST_CODE_GIFT_SEND = 1001;
    public static final String GIFT_FRAGMENT_TAG = "GiftFragment";
    public static final int MSG_WHAT_1 = 1;
    public static final int MSG_WHAT_6 = 6;
    public static final int MSG_WHAT_8 = 8;
    public static final int MSG_WHAT_9 = 9;
    public static final int MSG_WHAT_10 = 10;
    public static final int MSG_WHAT_11 = 11;
    public static final int MSG_WHAT_12 = 12;
    public static final int MSG_WHAT_13 = 13;
    public static final int MSG_MESSAGE_STATUS = 14;
    public static final int MSG_MESSAGE_BACK = 15;
    public static final int MSG_WHAT_16 = 16;
    public static final int MSG_WHAT_17 = 17;
    public static final int MSG_WHAT_18 = 18;
    public static final int MSG_WHAT_19 = 19;
    public static final int MSG_WHAT_20 = 20;
    public static final int MSG_WHAT_21 = 21;
    public static final int MSG_WHAT_22 = 22;
    public static final int MSG_WHAT_23 = 23;
    public static final int MSG_WHAT_24 = 24;
    public static final int MSG_WHAT_25 = 25;
    public static final int MSG_WHAT_26 = 26;
    public static final int MSG_WHAT_27 = 27;
    public static final String KEY_CHAT_MESSAGE = "chat_message";
    private static final int INNER_WHAT_1 = 1;
    private static final int INNER_WHAT_2 = 2;
    private static final int INNER_WHAT_3 = 3;
    private static final int INNER_WHAT_4 = 4;
    private static final int INNER_WHAT_5 = 5;
    private static final int INNER_WHAT_7 = 7;
    private static final int INNER_WHAT_8 = 8;
    public static ChatRoomChatActivity currentActivity;
    public static final int REQUEST_GIFT_PANEL = 3000;
    public static final int REQUEST_FUNCTION_PANEL = 3001;
    public static final int REQUEST_EXPRESS_PANEL = 3002;
    public static final int REQUEST_AIR_DROP = 3003;
    public static final int REQUEST_CODE_CHAT = 3004;
    public static final int REQUEST_MEDAL = 3005;
    public static String activeRoomId = "";
    public static int pendingCount2;
    public static final String LIVE_SEND_RED_PACKET_FRAGMENT_TAG = "LiveSendRedPacketFragment";
    public static final String LIVE_RED_PACKET_DETAIL_TAG = "LiveRedPacketDetail";
    private static final String TAG = "ChatRoomChatActivity";
    public static final String LIVE_SHOW_RED_PACKET_FRAGMENT_TAG = "LiveShowRedPacketFragment";
    public static final int REQUEST_CODE_BASE = 1000;
    private static Object lockObject = new Object();

    public EditText inputEditText;
    private GiftFrameLayout giftFrameLayout4;
    private TextView replyHintText;
    private VideoChatGiftAnimView giftAnimView;
    private ChatReplyView replyView;
    private boolean isReplying;
    private FrameLayout fragmentContainer;
    private TextView titleTextView;
    private int unreadMsgCount;
    private TextView bottomTipView;
    private TextView onlineCountText;
    private ImageButton emojiButton;
    public int menuHeight;
    private ImageButton moreButton;
    private ConstraintLayout constraintLayout;
    private TextView countText;
    private ImageView backIcon;
    private XListView messageListView;
    private String announcement;
    private ImageView hostAvatarIcon;
    private MedalAnimEntity medalAnimEntity;
    private RelativeLayout rankLayout;
    private TextView familyNumText;
    private TextView atMeLabelView;
    private CheckBox topMsgCheckBox;
    private TextView familyNoticeText;
    private TextView ageText;
    private TextView atMeCountText;
    private TextView familyLevelText;
    private TextView hintText;
    private FrameLayout bannerFrame;
    private AirDropListDialog airDropListDialog;
    private TextView applyDescText;
    private LinearLayout headerLayout;
    private TextView countTextView;
    private AirDropSuspendView airDropSuspendView;
    private WaveViewSquare2 waveView;
    private FrameLayout topFrameLayout;
    private Button joinButton;
    private BigExpressPopWindow bigExpressPopWindow;
    private GiftLongPressView giftLongPressView;
    private long airDropTime;
    public String currentFragmentTag;
    private ChatRoomAdapter messageAdapter;
    private CircleTextProgressbar circleProgressBar;
    private ExtraDataHelper extraDataHelper;
    Fragment currentFragment;
    TextView noticeText;
    private ImageView closeImageView;
    public List<MatchQuickMessageBean> lst_QuickData;
    private String pendingFirstValue;
    private FrameLayout bottomContainer;
    ChatMessageDao chatDao;
    private TextView bottomHintView;
    private RoomContract.RoomPresenter roomPresenter;
    private String pendingContent;
    private FrameLayout emojiPanelContainer;
    private HorizontalGlideView glideView;
    private boolean forbiddenState;
    private RelativeLayout bottomLayout;
    private ImageView emojiImageView;
    private ChatSquareFullDialog squareFullDialog;
    private LinearLayout haoqiBangBox;
    private boolean isForeground;
    private boolean isReconnecting;
    private ImageView avatarView;
    private ExpiryMessageTracker expiryMessageTracker;
    private AbsListView.LayoutParams lp_video;
    private RelativeLayout bottomLayout2;
    String reportKey;
    public boolean isFragmentOpen;
    private int grid_width;
    private LinearLayout countdownLayout;
    public SendBean sendBean;
    private int grid_height;
    private boolean isCardShow;
    private long lastActionTime;
    private TextView countdownSeconds;
    private TextView giftSenderName;
    private TextView roomIdText;
    private LinearLayout bottomLinear;
    private AudioView audioView;
    private Button actionButton;
    private FrameLayout addLayout;
    public ImageView familyBadgeView;
    private FrameLayout container;
    private RelativeLayout redPacketLayout;
    private ImageView avatarImageView;
    private TextView redPacketText;
    private ImageView giftSenderAvatar;
    private CustomizecLoadingProgress loadingProgress;
    private ImageView redPacketIcon;
    private LinearLayout applyLayout;
    private RelativeLayout giftSenderLayout;
    private MessageKeywordAnimView keywordAnimView;
    private ChatRoomCountDownTimer countdownTimer;
    private FragmentManager fragmentManager;
    private CustomObdarioListDialogs listDialog;
    private DisplayImageOptions avatarOptions;
    private View anchorView;
    private int chatState;
    private ShowIcon showIcon;
    private ImageView bottomImage;
    private FrameLayout giftPanelFrame;
    private int cursorStart;
    private LinearLayout giftPanelLinear;
    private int cursorEnd;
    private TextView familyNameText;
    private FrameLayout svgaContainer;
    private int chatMessageCount;
    private TextView rankText;
    private RensaVioSVGAImageView svgaImageView;
    private FamilyUpGradeFrameLayout familyUpGradeFrameLayout;
    private KeyboardChangeListener keyboardChangeListener;
    private Animation rightInAnim;
    private FrameLayout enterContainer;
    private RelativeLayout bottomBarLayout;
    private Animation alphaOutAnim;
    private Fragment currentFragment2;
    private FrameLayout giftContainer;
    private ChatRoomBannerView bannerView;
    private View contentView;
    private FrameLayout medalContainer;
    private ChatBottomInputView bottomInputView;
    private Button actionButton2;
    private RecyclerView memberListView;
    private ShareEntity shareEntity;
    private AutoHeightLayout autoHeightLayout;
    private EnterFrameLayout enterFrameLayout;
    private MultiTypeAdapter memberAdapter;
    private View bottomView;
    private EnterFrameLayout3 enterFrameLayout3;
    private GiftFrameLayout giftFrameLayout;
    private RoomDataSource roomDataSource;
    List<String> emojiUrls;
    private GiftFrameLayout giftFrameLayout2;
    private Runnable giftSendRunnable;
    List<String> keywordList;
    private ImageView audioToggleView;
    private GiftFrameLayout giftFrameLayout3;
    private int roomType = 0;
    private VoiceMessageManager voiceMessageManager = new VoiceMessageManager();
    private long lastGiftTime = 0;
    private boolean isChatOpen = false;
    private boolean emojiPanelShown = false;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions defaultImageOptions = null;
    private DisplayImageOptions avatarImageOptions = null;
    private DisplayImageOptions roundImageOptions = null;
    private String randomGroupId = "";
    public String randomRoomId = "";
    private String callId = null;
    private String callIdReceived = null;
    public RoomState roomState = new RoomState();
    /**
     * -1 means no panel offset has been worked out yet.
     */
    private int panelOffsetPx = -1;
    private boolean expressPanelShown = false;
    private boolean isExpress = false;
    private String bottomType = "";
    private String lastInputText = "";
    private ChatMessage chatMessage = null;
    public String pendingUserId = null;
    /**
     * Insertion-ordered, so iteration follows the order in which users were @-mentioned.
     */
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    /**
     * Set while a history page is loading; blocks further loads from the scroll listener.
     */
    private boolean isLoadingMore = false;
    /**
     * Once true, the scroll listener stops asking for older pages.
     */
    private boolean noMoreMessages = false;
    private List<ChatRoomMember> memberList = new ArrayList<>();
    private long beginTime = 0L;
    public int minPanelHeight = 80;
    public int maxPanelHeight = 400;
    private LiveRedPacket currentRedPacket = null;
    /**
     * Red packets waiting to be shown, kept in arrival order; currentRedPacket holds the one on
     * display.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private Gson gson = new Gson();
    /**
     * -1 means no position has been recorded yet.
     */
    private int lastVisiblePosition = -1;
    /**
     * -1 means no scroll state has been reported yet.
     */
    private int scrollState = -1;
    private List memberItems = new ArrayList<>();
    private int columnCount = 11;
    private int giftDelay = 10;
    private boolean eventPending = false;
    private boolean fullStatusBar = true;
    private List<CustomTabItem> lst_tabs_rank = new ArrayList<>();
    private int ExpressPanelLength = 226;
    private int ExpandPanelLength = 195;
    private int giftPanelLength = 324;
    private int adjustedKeyboardHeight = 100;
    private boolean gameInProgress = false;
    private int autoLayoutHeight = 0;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    /**
     * Set when the activity instance is created.
     */
    public long enterTime = System.currentTimeMillis();
    private boolean isReceive = false;
    private boolean inRecordMode = false;
    private long endTime = 0L;
    private RetractHelper retractHelper = new RetractHelper(true);
    private int anchorWidth = 0;
    private int anchorHeight = 0;
    private String lastAtContent = "";
    private boolean airDropHasMore = false;

    /**
     * A Handler built with no Looper binds to the Looper of the thread that creates it, here the
     * activity's own, so socket callbacks reach views through it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reads back the bundle written for what 14; if no stored row matches the id, the
                // result is dropped and onMessageStatus is never called.
                case 14:
                    String msgID = msg.getData().getString("msgID");
                    int status = msg.getData().getInt("status");
                    int msgState = msg.getData().getInt("msgState");
                    String resBody = msg.getData().getString("resbody");
                    // The sender and receiver ids come from the stored row, not the socket packet.
                    ChatMessage chatMessage = chatDao.getMessageByMsgId(msgID);
                    if (chatMessage != null) {
                        onMessageStatus(chatMessage.getFromUserid(), chatMessage.getToUserid(), msgID, status, msgState, resBody);
                    }
                    break;
                // Retract results go straight to handleMessageBack without a database lookup.
                case 15:
                    String msgID1 = msg.getData().getString("msgID");
                    int status1 = msg.getData().getInt("status");
                    handleMessageBack(msgID1, status1);
                    break;
            }

        }
    };

    // Decodes socket callbacks and hands send results and retract results to the UI handler
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {
        @Override
        public void getMessgeContact(String fromUserId, String toUserId, String body, int status, int code, String resBody) {
            // Starts at 2 and stays 2 for statuses 100, 200 and 202, and for any status that falls
            // through the branches below; only 408 and the else-if branch change it.
            int msgState = 2;
            // The body arrives Base64-encoded; it is decoded with flag 2 before being read as
            // JSON.
            String content = Base64.decodeStr(body, 2);
            try {
                // A decoded value of exactly "error" is dropped without posting anything to the
                // handler, so no status change reaches the list for it.
                if ("error".equals(content)) {
                    return;
                }
                // An empty decode is skipped as well, since parsing it as JSON would throw.
                if (!StringUtils2.isEmpty(content)) {
                    JSONObject object = new JSONObject(content);
                    // getString throws JSONException when "cmd" is absent; the catch below only
                    // logs it, so such a packet is silently ignored.
                    String cmd = object.getString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        String msgID = object.getString("MsgID");
                        // Statuses 100, 200 and 202 keep msgState at 2; every other status is
                        // checked against the branches below.
                        if (status != 100 && status != 200 && status != 202) {
                            // On 408 the outcome depends on the stored row: a missing message, or
                            // one already in state 2 or 3, gets -1; otherwise it gets 4.
                            if (status == 408) {
                                ChatMessage chatMessage = chatDao.findMessageByMsgId(msgID);
                                if (chatMessage == null || chatMessage.getState() == 2 || chatMessage.getState() == 3) {
                                    msgState = -1;
                                } else {
                                    msgState = 4;
                                }
                            } else if (status < 300 || status != 607) {
                                msgState = 4;
                            }
                        }
                        // The result is posted to uiHandler instead of touching views here, so the
                        // list update runs on the handler's thread.
                        Message msg = new Message();
                        // 14 equals MSG_MESSAGE_STATUS; the handler's case 14 reads the same
                        // bundle keys set below, so key names must match on both sides.
                        msg.what = 14;
                        Bundle bundle = new Bundle();
                        bundle.putString("msgID", msgID);
                        bundle.putInt("status", status);
                        bundle.putInt("msgState", msgState);
                        bundle.putString("resbody", resBody);
                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);
                    } else if ("message_back".equals(cmd)) {
                        String msgID = object.getString("MsgID");
                        Message msg = new Message();
                        // 15 equals MSG_MESSAGE_BACK and must stay in step with the handler's case
                        // 15.
                        msg.what = 15;
                        Bundle bundle = new Bundle();
                        bundle.putString("msgID", msgID);
                        bundle.putInt("status", status);
                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                AppLogs.log("ChatRoomChatActivity", "error " + e.getLocalizedMessage());
            }
        }
    };

    // Loads the next page of history when the list reaches its top
    AbsListView.OnScrollListener historyScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Loading starts only at the very top, with no load in flight and more history known
            // to exist.
            if (firstVisibleItem == 0 && !isLoadingMore && !noMoreMessages) {
                // The flag is set before the load starts so that callbacks arriving meanwhile do
                // not request the same page again.
                isLoadingMore = true;
                // The offset moves one page forward before loading: with pageSize 20, fromIndex
                // goes 0, 20, 40 and so on.
                fromIndex = fromIndex + pageSize;
                loadMoreMessages();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int newState) {
            // The latest state is kept in scrollState for use elsewhere in the activity.
            scrollState = newState;
            // State 1 is SCROLL_STATE_TOUCH_SCROLL; input state is reset as soon as the user
            // starts dragging the list.
            if (1 == newState) {
                resetInputState();
            }
        }
    };
}
