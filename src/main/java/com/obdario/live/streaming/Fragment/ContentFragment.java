package com.obdario.live.streaming.Fragment;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.engine.data.LiveDataManager;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.LiveMenuAudienceFragment;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.PkRandomView;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.InvitePkBottomDialog;
import com.obdario.live.view.dialog.PKNotAcceptSettingDialog;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.live.view.dialog.PkReStartOrAgainDialog;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.e0.display.DateUtil2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for the live room's content layer. It acts as click listener, result callback,
 * countdown tick and red-packet countdown listener, async task callback and PK view all at once.
 */
public class ContentFragment extends BaseContentFragment implements
        View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener,
        AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.PkGeneralView {

    /**
     * One static reference shared by the whole process. Whatever assigns it decides which fragment
     * other code reaches through it.
     */
    public static ContentFragment instance;
    public static final String CONTENT_FRAGMENT_TAG = "ContentFragment";
    public static final String GIFT_FRAGMENT_TAG = "GiftFragment";
    public static final String APPLYMIC_FRAGMENT_TAG = "ApplymicUserFragment";
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_110 = 110;
    public static final int CODE_113 = 113;
    public static final int CODE_130 = 130;
    /**
     * Declared static and not final, so every instance sees one value, and a change made through
     * any instance applies to all of them.
     */
    public static int screenWidthLimit = 112;
    public static final String KEY_CHAT_MESSAGE = "chat_message";
    /**
     * Static and not final, like viewHeight below. It is shared by every instance of the fragment.
     */
    public static int defaultViewHeight = 880;
    public static int viewHeight;
    /**
     * Four-digit year, then two-digit month and two-digit day, separated by dots.
     */
    private static final String DATE_FORMAT = "yyyy.MM.dd";
    public static final int MAX_MESSAGE_COUNT = 100;
    /**
     * Static, so this user list belongs to the class and not to one fragment. It keeps its
     * contents across fragment instances until some code clears it.
     */
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    /**
     * Static index into shared state, paired with liveUserList above in lifetime.
     */
    public static int currentPosition = 0;
    /**
     * Static flag. It stays set after this fragment goes away unless some code resets it.
     */
    public static boolean isActive = false;

    private FrameLayout giftContainerLayout;
    private int giftSendCount;
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private LinearLayout pkResultLayout;
    private LiveMenuFragment liveMenuFragment;
    private FrameLayout effectContainerLayout;
    private Timer messageTimer;
    private String giftId;
    private FrameLayout libgdxContainer;
    private TextView pkResultText;
    private LiveMenuAudienceFragment audienceMenuFragment;
    private FrameLayout enterEffectContainer;
    private TimerTask messageTimerTask;
    private LiveRoomInfo.ConsumeTipsBean consumeTips;
    private FrameLayout carEffectContainer;
    private RxPermissions rxPermissions;
    private String giftName;
    private FireBalloonSvgaGiftFrameLayout fireBalloonSvgaGiftLayout;
    private TextView pkTipsText;
    private FrameLayout rocketEffectContainer;
    private TextView noticeText;
    private int giftPrice;
    private LuckyCameraGiftFrameLayout luckyCameraGiftLayout;
    OneGiftLightMedalDialog lightMedalDialog;
    private FrameLayout castleEffectContainer;
    private LinearLayout noticeLayout;
    private TextView giftNumText;
    private SvgaGiftFrameLayout svgaGiftLayout;
    private ImageView pkCloseImage;
    private FrameLayout airplaneEffectContainer;
    private TextView noticeTitleText;
    public LiveRoomInfo roomInfo;
    private AirDropGiftFrameLayout airDropGiftLayout;
    public LivePkView pkView;
    private FrameLayout fenghuangEffectContainer;
    private boolean isNoticeShown;
    private MeteorGiftFrameLayout meteorGiftLayout;
    public DateUtil2 giftEffectView;
    private FrameLayout shipEffectContainer;
    private RelativeLayout giftInfoLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private Timer pkTimer;
    private LinearLayout topInfoLayout;
    private ImageView noticeCloseImage;
    private GiftFrameLayout firstGiftTrack;
    private ImageView redPacketImage;
    private TimerTask pkTimerTask;
    private PKGiftEntity pkGiftEntity;
    private RelativeLayout headerLayout;
    private GiftFrameLayout secondGiftTrack;
    private CheckBox danmakuCheckBox;
    private ImageView pkIconImage;
    private FrameLayout bikeEffectContainer;
    private GiftFrameLayout thirdGiftTrack;
    private LinearLayout warnLayout;
    private TextView nicknameText;
    private String roomTitle;
    private GiftFrameLayout fourthGiftTrack;
    private List<LiveWarnEntity> warnList;
    public boolean isPkMode;
    private TextView onlineCountText;
    private FragmentManager fragmentManager;
    private boolean isGiftShowing;
    private ArrayList<LiveProhibitEntity> prohibitList;
    LiveTipsFragmentDialog tipsDialog;
    private HorizontalListView horizontalList;
    private ViewCountDownTimer giftCountDownTimer;
    private RelativeLayout warnRootLayout;
    private ImageView userListMoreImage;
    private ViewCountDownTimer danmakuCountDownTimer;
    private LiveUserListAdapter userListAdapter;
    private ViewCountDownTimer redPacketCountDownTimer;
    private RelativeLayout redPacketLayout;
    private Runnable pendingRunnable;
    private MaskImageView avatarView;
    private CustomRelativeLayout customRootLayout;
    private ViewCountDownTimer enterCountDownTimer;
    private TextView redPacketText;
    private boolean isRunnablePosted;
    private ViewCountDownTimer pkCountDownTimer;
    private ImageView redPacketCloseImage;
    private String pkId;
    public TextView liveNicknameText;
    private ViewCountDownTimer punishCountDownTimer;
    private LinearLayout redPacketInfoLayout;
    private MaskImageView secondAvatarView;
    private TextView redPacketCountText;
    private CmdBean cmdBean;
    private ImageView levelImage;
    private FrameLayout marqueeContainer;
    private FrameLayout bannerLayout;
    private FrameLayout zanContainer;
    private TextView redPacketTimeText;
    private FrameLayout followFrameLayout;
    private TextView zanCountText;
    private int redPacketIndex;
    private boolean isAirDropShowing;
    private Long lastPkTime;
    private Button followButton;
    private int redPacketTotal;
    private AirDropListDialog airDropDialog;
    int anchorLevel;
    private GiftLongPressView giftLongPressView;
    private View redPacketView;
    private AirDropSuspendView airDropSuspendView;
    private ImageView shareImage;
    private int zanCount;
    public RecordView recordView;
    private RelativeLayout rootLayout;
    private TextView messageHintText;
    private Timer zanTimer;
    private ZanView zanView;
    private FrameLayout recordContainer;
    private long lastAirDropTime;
    private ImageView closeImage;
    private CircleTextProgressbar countdownProgress;
    private FrameLayout pkContainer;
    private LiveDataManager liveDataManager;
    private ImageView switchImage;
    private LinearLayout bottomLayout;
    private TimerTask zanTimerTask;
    private RelativeLayout zanLayout;
    private int pkState;
    private LivePkContracts.PkPresenterContract pkPresenter;
    Micinguser micingUser;
    private FrameLayout followGuideContainer;
    private View inputDivider;
    private long lastZanTime;
    private TextView zanText;
    private ImageView pkRandomImage;
    private FrameLayout chatContainer;
    private View inputView;
    private long lastInviteTime;
    private ImageView giftImage;
    private EditText messageEditText;
    private TextView giftTipsText;
    private CustomizecLoadingProgress loadingProgress;
    private PKDataEntity pkData;
    private ImageView messageImage;
    private View emptyView;
    private TextView giftSenderText;
    private ImageView giftIconImage;
    private ImageView moreImage;
    private ImageView giftSenderAvatar;
    private FrameLayout enterFrameContainer;
    private RelativeLayout asContainerLayout;
    public DialogButton consumeButton;
    private FrameLayout inputContainer;
    private ImageView giftComboImage;
    private FrameLayout enterFrameContainer3;
    private TextView asTitleText;
    public String tipsMessage;
    private ViewCountDownTimer inviteCountDownTimer;
    private ImageView rechargeImage;
    private boolean isGiftSending;
    private EnterFrameLayout enterFrame;
    private RelativeLayout asRootLayout;
    private String inviteId;
    private ImageView privateChatImage;
    private String giftType;
    private EnterFrameLayout3 enterEffectLayout;
    private ImageView asCloseImage;
    private boolean isInviting;
    private ImageView danmakuImage;
    private String giftImageUrl;
    private ShipGiftFrameLayout shipGiftLayout;
    private FrameLayout asTopContainer;
    private LivePkAnimationView pkAnimationView;
    private ImageView userLevelImage;
    private BikeGiftFrameLayout bikeGiftLayout;
    private FrameLayout asBottomContainer;
    private ImageView giftButtonImage;
    private String giftAnimType;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private LiveAsViewContainer topLeftAsContainer;
    private ImageView beautyImage;
    private LinearLayout inputBarLayout;
    private String giftUserId;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private RelativeLayout bottomBarLayout;
    private TextView sendText;
    private CarGiftFrameLayout carGiftLayout;
    private LiveAsViewContainer topRightAsContainer;
    private TextView idText;
    private Button sendButton;
    private TextView giftCountText;
    private RocketGiftFrameLayout rocketGiftLayout;
    private LiveAsViewContainer middleLeftAsContainer;
    public PkRandomView pkRandomView;
    private BaseGiftFramelayout currentGiftLayout;
    private RelativeLayout avatarLayout;
    private GradientRelativelayout gradientLayout;
    private LinearLayout giftInfoBar;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private LiveAsViewContainer middleRightAsContainer;
    private PkReStartOrAgainDialog pkRestartDialog;
    private FrameLayout guardEffectContainer;
    private ListView messageListView;
    private TextView giftDescText;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private LiveAsViewContainer bottomLeftAsContainer;
    private PKNotAcceptSettingDialog notAcceptDialog;
    private FrameLayout meteorEffectContainer;
    private LiveMessageAdapter messageAdapter;
    private TextView giftReceiverText;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private LiveAsViewContainer bottomRightAsContainer;
    private InvitePkBottomDialog invitePkDialog;
    private FrameLayout fireworksEffectContainer;
    private RelativeLayout messageLayout;
    public String userId;
    private CommonGiftFrameLayout commonGiftLayout;
    private LiveAsViewContainer centerAsContainer;
    private PkInviteIntercationDialog pkInviteDialog;
    private FrameLayout svgaEffectContainer;
    private String giftUnit;
    private GuardGiftFrameLayout guardGiftLayout;
    private HashMap<Integer, Bitmap> bitmapCache;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions bannerOptions = null;
    /**
     * Messages already handed to messageAdapter. pendingMessages holds the ones that
     * messageHandler has not yet moved here.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private List<ChatMessage> pendingMessages = new ArrayList<>();
    private String liveState = "liveing";
    // Moves one pending chat message into the shown list per message; stops the timer once none are left
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Needs an attached activity and at least one pending message. A detached fragment or
            // an empty queue falls through to stopping the timer.
            if (ContentFragment.this.getActivity() != null && ContentFragment.this.pendingMessages != null
                    && ContentFragment.this.pendingMessages.size() > 0) {
                // Takes the oldest message first, so messages appear in arrival order. Each call
                // moves exactly one message.
                ChatMessage message1 = ContentFragment.this.pendingMessages.get(0);
                ContentFragment.this.chatMessages.add(message1);
                // Removed only after it has been added to chatMessages, so the message is never in
                // neither list.
                ContentFragment.this.pendingMessages.remove(0);
                // The adapter is refreshed before scrolling, so the scroll target includes the
                // message just added.
                ContentFragment.this.messageAdapter.notifyDataSetChanged();
                ContentFragment.this.scrollToLastMessage();
            } else {
                // An empty queue or a missing activity cancels both the Timer and its TimerTask
                // and nulls them. Whatever restarts delivery has to create them again.
                if (ContentFragment.this.messageTimer != null) {
                    ContentFragment.this.messageTimer.cancel();
                    ContentFragment.this.messageTimer = null;
                }
                if (ContentFragment.this.messageTimerTask != null) {
                    ContentFragment.this.messageTimerTask.cancel();
                    ContentFragment.this.messageTimerTask = null;
                }
            }
        }
    };
    /**
     * Empty until a room is assigned. The string ids below also start empty rather than null.
     */
    protected String roomId = "";
    private LinearLayout giftBarLayout = null;
    private String currentUserId = "";
    private String anchorUserId = "";
    private String anchorNickname = "";
    private String anchorUserId2 = "";
    /**
     * Gift quantity is kept as text and starts at one. multiClickNum follows the same rule.
     */
    public String giftNum = "1";
    public String multiClickNum = "1";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift = null;
    /**
     * Stored as text, starting at zero.
     */
    private String danmakuPrice = "0";
    private String giftNumber = "0";
    private String selectedGiftId = null;
    private boolean isDanmakuOn = false;
    private boolean isChatEnabled = false;
    private int liveStyle = 0;
    private boolean isRecording = false;
    private String pkMatchId = null;
    private int followState = 0;
    private String liveType = "";
    private String roomName = "";
    private int giftSequence = 0;
    private int giftCount = 0;
    private boolean isAvatarSelected = false;
    private boolean hasLoadedMessages = false;
    private int redPacketCount = 0;
    private LiveRedPacket currentRedPacket = null;
    /**
     * FIFO of red packets waiting to be shown. currentRedPacket is the one on screen, or null when
     * none is.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private int asLayoutHeight = 0;
    private View anchorView = null;
    private boolean isAsShowing = false;
    private int asCount = 0;
    /**
     * 8 is View.GONE, so each of the five ad positions starts hidden.
     */
    private int topAsVisibility = 8;
    private int middleAsVisibility = 8;
    private int bottomAsVisibility = 8;
    private int leftAsVisibility = 8;
    private int rightAsVisibility = 8;
    /**
     * Plain Handler, tied to the Looper of the creating thread like messageHandler above.
     */
    private Handler delayHandler = new Handler();
    private int giftDelayTime = 0;
    /**
     * giftDelayTime starts at 0 and giftDurationTime at 1000. Both are ints, so any value derived
     * from them is whole-numbered.
     */
    private int giftDurationTime = 1000;
    private boolean isPkVisible = false;
    private boolean isPkStarted = false;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private boolean isFragmentPlaying = false;
    /**
     * Starts true, so PK display is allowed until something turns it off.
     */
    public boolean canShowPk = true;
    private long lastGiftTime = 0L;
    public boolean isShowing = false;
    private long lastActionTime = 0L;
    /**
     * Listener whose onClick does nothing. A view given it has a click listener, but tapping it
     * performs no action.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {}
    };
    /**
     * Starts empty and non-null, so it can be read before any user is added.
     */
    private List<String> atUserList = new ArrayList<>();
}
