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
import androidx.core.content.ContextCompat;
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
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.SendGiftInterceptData;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.activity.SystemRedPacketShowFragmentNew;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.entity.LiveAgainBean;
import com.obdario.live.entity.LiveEndPKBean;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.LivePkIntercationInviteBean;
import com.obdario.live.entity.LivePkIntercationStatusBean;
import com.obdario.live.entity.LiveRandPkBean;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.state.LivePkState;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ActivityNotFoundException;
import android.view.ViewGroup;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.util.FileManager;
import com.obdario.live.asynctask.LiveTwoArgRequestTask;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.view.gift.GlobalMessageManager;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.init.PrefsStore;
import com.obdario.chat.dao.GiftJsonParser;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import java.util.Map;
import org.json.JSONArray;
import android.app.Activity;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;
import com.obdario.common.globalscreenshot.FloatWindowsService;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.LiveNoticeAsyncTask;
import com.obdario.live.service.RecordService;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.callback.LivePkPresenter;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.UUID;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.airdrop.listener.AirDropErrorListener;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.tools.AppTools;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.broadcast.AppConstants;
import com.obdario.user.model.UserInfo;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.obdario.airdrop.countdown.AirDropCountdownThread;
import com.obdario.common.entity.PropertysBean;
import com.obdario.broadcast.AppConstants;
import com.obdario.gift.GiftIds;
import com.obdario.live.Fragment.PKGiftListFragment;
import com.obdario.live.adapter.GiftListAdapter;
import com.obdario.live.asynctask.RedPacketTask;
import com.obdario.live.player.activity.PlaybackActivity;
import com.dorrerel.interfaces.DorrerelInterface;
import java.io.File;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.airdrop.listener.AirDropViewCallback;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.find.adapter.LiveListAdapter;
import com.obdario.model.entity.UserSet;
import android.view.ViewTreeObserver;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.obdario.api.request.NetworkUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.obdario.control.tools.DialogHelper;
import com.obdario.live.view.FrameAnimItem;
import com.obdario.live.view.LiveTipsStyleFragment;
import com.obdario.nearby.asynctask.FollowUserTask;
import com.obdario.net.callback.ResultListener;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.live.Fragment.LiveManagerChooseFragment;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.entity.PkIntercationTips;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.view.dialog.InvitePkAgainBottomDialog;
import com.obdario.live.view.dialog.InvitePkReStartBottomDialog;
import com.obdario.live.view.dialog.LiveWarnDialog;
import com.obdario.ui.keyboard.KeyboardHeightWatcher;
import android.content.IntentFilter;
import com.rensavio.obdario.commonlibrary.utils.WebsiteUtils;
import com.obdario.base.timer.LiveTimeCounter;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.live.Fragment.LiveShareFragment;
import com.obdario.live.asynctask.FireAndForgetTask;
import com.obdario.live.asynctask.JoinLiveRoomTask;
import com.obdario.live.asynctask.JoinLiveRoomTask2;
import com.obdario.live.view.LiveTipsPayFragment;
import com.obdario.live.state.LivePkState;
import com.obdario.more.asynctask.JsonResultTask;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.asynctask.GetRoomUsersTask;
import com.obdario.live.asynctask.MedalGiftListTask;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.MyMedalNewDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.live.callback.LivePkContracts.LivePkAirdropPresenter;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketDetailNewFragment;
import com.obdario.live.Fragment.LiveRedPacketFragment;
import com.obdario.live.Fragment.LiveRedPacketRecord;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragmentNew;
import com.obdario.live.Fragment.LiveRedPacketTimerFragment;
import com.obdario.live.asynctask.LiveErrnoCheckTask;
import com.obdario.live.asynctask.LiveRoomStatusTask;
import com.obdario.live.view.LiveThreeFragmentDialog;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.record.db.LiveRecordDao;
import android.Manifest;
import android.content.pm.PackageManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.live.Fragment.UserApplymicFragment;
import com.obdario.live.asynctask.LiveFollowAsyncTask;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.model.net.entry.UserSettingHelper;
import com.obdario.nearby.entity.UserHonor;
import android.text.Html;
import com.google.gson.reflect.TypeToken;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.data.ServerInfoParser;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.obdario.live.view.MedalNewGiftFragmentDialog;
import com.obdario.common.JsonUtils;
import com.obdario.live.Fragment.LiveUserRewardFragment;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.utils.AnimatorHelper;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.live.Fragment.ApplymicUserFragment;
import com.obdario.live.Fragment.LiveUserFragment;
import com.obdario.live.Fragment.LiveUserManagerFragment;
import com.obdario.live.Fragment.LiveVisitantFragment;
import com.obdario.live.Fragment.UserOrderFragmentNew;
import com.obdario.live.asynctask.LiveKickAsyncTask;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.chat.view.AnimationFrameLayout;
import android.media.projection.MediaProjection;
import android.net.Uri;
import androidx.annotation.RequiresApi;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.streaming.view.record.AudioEncoderConfig;
import com.obdario.live.streaming.view.record.Recorder;
import com.obdario.live.streaming.view.record.VideoEncoderConfig;
import java.util.Collections;
import java.util.Iterator;
import android.text.Editable;
import android.text.TextWatcher;
import com.obdario.chat.asynctask.LiveAnimTask;
import com.obdario.live.entity.LiveAnimBean;

/**
 * Fragment for the live room's content layer. It acts as click listener, result callback,
 * countdown tick and red-packet countdown listener, async task callback and PK view all at once.
 */
public class ContentFragment extends BaseContentFragment implements
        View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener,
        AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {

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
    private TextView followButton;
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
    private RelativeLayout bottomLayout;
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


    public static int redPacketState = 0;
    private TextView applyMicUsersText;
    private String controlCommand;
    private TextView anchorNameText;
    private TextView coinTextView;
    public boolean giftToRoom;
    private RelativeLayout longPressLayout;
    private CustomRelativeLayout mainLayout;
    private LinearLayout applyMicCountDownLayout;
    private RelativeLayout contentLayout;
    private ImageView adImageView;
    private ImageView giftIcon;
    private LivePkContracts.LivePkView2 airDropListener;
    private EditText inputEditText;
    private ImageView actionImageView;
    private ImageView badgeImageView;
    private ImageView anchorAvatarView;
    public String giftToast;//用于发送礼物弹窗提示
    private boolean hasAvatar;
    private ImageView borderImage;
    private String messageType;
    private ImageView menuImageView;
    private String targetUserId;
    private ImageView moreImageView;
    private String targetNickname;
    private RedShowCountDownView countDownView;
    private TextView liveInfoText;
    private FrameLayout adFrame;
    private TextView countTextView;
    private FrameLayout contributionLayout;
    private DisplayImageOptions imageOptions = null;
    private int comboCount = 0;
    private int comboIndex = 0;
    /**
     * Time of the last accepted code-1017 tap, used for the one-second throttle.
     */
    private long lastHeartbeat = 0L;
    /**
     * Starting text is the zero-applicant form. It is shown in place of the description while the
     * anchor alternates the two.
     */
    private String applyCountText = "0\u4eba\u7533\u8bf7\u8fde\u9ea6";
    private int applyCount = 0;

    private EventCallback messageListener = new EventCallback() {
        @Override
        public void onEventWithArgs(final int opt, final Object obj, Object obj2, Object obj3) {
            if (getActivity() == null) return;
            switch (opt) {
                case 100:
                    ChatMessage chatMessage = (ChatMessage) obj;
                    if (chatMessage == null) {
                        break;
                    }
                    // Room tip messages carry live_room_tips "1" and must not open the user card,
                    // so this returns before the target fields are overwritten.
                    if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().getLive_room_tips())) {
                        return;
                    }
                    String fromUserId = chatMessage.getFromUserid();
                    // Keeps only the text after the last underscore, so a prefixed id such as
                    // "roomchat_42_777" yields "777". An id with no underscore gives lastIndexOf
                    // -1 and is kept whole. A null sender id throws here.
                    targetUserId = fromUserId.substring(fromUserId.lastIndexOf("_") + 1);
                    targetNickname = chatMessage.getShowName();
                    // isAvatarSelected records whether the tapped message is an interaction
                    // message. Panel 3 reads it together with targetUserId, so both are set before
                    // openPanel.
                    if (chatMessage.getUserExt() != null && "1".equals(StringUtil.nullToEmpty(chatMessage.getUserExt().getIs_intercation()))) {
                        isAvatarSelected = true;
                    } else {
                        isAvatarSelected = false;
                    }
                    openPanel(3, true);
                    break;

                case 101:
                    LiveUsersEntity item = (LiveUsersEntity) obj;
                    if (item == null) {
                        break;
                    }
                    // A list entry with an empty user id opens panel 7 instead of a user card, and
                    // the current target is left untouched.
                    if (StringUtils2.isEmptyValue(item.getUserid())) {
                        openPanel(7, false);
                        break;
                    }
                    targetUserId = item.getUserid();
                    targetNickname = item.getNickname();
                    isAvatarSelected = false;
                    openPanel(3, true);
                    hideKeyboard();
                    break;

                case 110:
                    final String selectedUserId = (String) obj;
                    if (StringUtils2.isNotEmptyValue(selectedUserId)) {
                        // openPanel(0) is called twice in a row here and in case 113. Keep the
                        // pair as it is when changing close behaviour, since what a second call
                        // does depends on openPanel.
                        openPanel(0, true);
                        openPanel(0, true);
                        messageType = selectedUserId;
                        // messageType holds the selected user id here. The warning list is shown
                        // only when that user is neither this user's own role nor the logged-in
                        // user.
                        if (isSelfRoleUser(messageType) || isCurrentUser(messageType)) {
                            break;
                        } else {
                            showWarnListDialog();
                            openPanel(3, true);
                            break;
                        }
                    }
                    break;

                case 111:
                    final String warnUserId = (String) obj;
                    if (StringUtils2.isNotEmptyValue(warnUserId)) {
                        if (isCurrentUser(warnUserId)) {
                            openPanel(0, true);
                            break;
                        }
                        openPanel(0, true);
                        String mRoomIdSet;
                        // Builds a room-chat conversation id of the form
                        // "roomchat_<roomId>_<userId>", for example "roomchat_88_501". An id that
                        // already carries the prefix is sent unchanged, so it is never prefixed
                        // twice.
                        if (!warnUserId.startsWith("roomchat_")) {
                            mRoomIdSet = "roomchat_" + roomId + "_" + warnUserId;
                        } else {
                            mRoomIdSet = warnUserId;
                        }
                        sendCommMessage(mRoomIdSet, 15, "", 0L);
                    }
                    break;

                case 112:
                    if (obj instanceof String) {
                        String tempAnchorId = (String) obj;
                        // When the tapped anchor is the connected PK mic user, the manager panel
                        // opens for that user's room. In every other case, including missing PK
                        // data or a non-string argument, it falls back to this room.
                        if (pkData != null && pkData.getMicinguser() != null) {
                            if (StringUtil.isNotEmpty(tempAnchorId) && tempAnchorId.equals(pkData.getMicinguser().getUserid())) {
                                showManagerChooseFragment(pkData.getMicinguser().getRoom_id());
                                break;
                            } else {
                                showManagerChooseFragment(roomId);
                                break;
                            }
                        }
                        showManagerChooseFragment(roomId);
                    } else {
                        showManagerChooseFragment(roomId);
                    }
                    break;

                case 113:
                    openPanel(0, true);
                    openPanel(0, true);
                    final LiveUsersEntity userData = (LiveUsersEntity) obj;
                    if (userData == null) return;
                    if (isSelfRoleUser(targetUserId)) {
                        openPanel(0, true);
                        break;
                    }
                    handleSoftInput(100);
                    String inputText = inputEditText.getText().toString();
                    String mention = "@" + userData.getNickname();
                    // The "@nickname" without its trailing space is remembered in atUserList.
                    // Later matching has to use that form, not the text as it appears in the input
                    // box.
                    atUserList.add(mention);
                    mention = mention + " ";

                    String temp = inputText + mention;
                    inputEditText.setText(temp);
                    // Moves the cursor to the end so that typing continues after the inserted
                    // mention.
                    inputEditText.setSelection(inputEditText.getText().toString().length());
                    break;

                case 114:
                    openPanel(0, true);
                    openPanel(6, false);
                    break;

                case 115:
                    openPanel(0, true);
                    break;

                case 116:
                    if (isSelfRoleUser(targetUserId)) {
                        openPanel(0, true);
                        break;
                    }
                    // The control command comes from the second argument, not the first.
                    controlCommand = (String) obj2;
                    openPanel(5, false);
                    break;

                case 117:
                    checkGiftBalance((String) obj);
                    break;

                case 118:
                    // obj is unboxed as an int, so this case must receive an Integer. A null or
                    // other type throws. Only 0 ends the long-press combo and clears its gift and
                    // count.
                    if ((int) obj == 0) {
                        if (giftLongPressView != null) {
                            giftLongPressView.setVisibility(View.GONE);
                        }
                        if (countdownProgress != null) {
                            countdownProgress.stop();
                        }
                        // Once the combo is dismissed, the long-press tip flag is stored as false.
                        PreferenceStore.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                        longPressLayout.setVisibility(View.GONE);
                        selectedGift = null;
                        totalMultiGiftNum = 0;
                    }
                    break;

                case 119:
                    String userid = "";
                    if (obj != null) {
                        userid = (String) obj;
                    }
                    Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                    // When gifting to the whole room, the user id from case 125 or elsewhere is
                    // used instead of the passed user id. A null obj becomes "".
                    intent.putExtra("userId", giftToRoom ? ContentFragment.this.userId : userid);
                    intent.putExtra("index", 10);
                    intent.putExtra("giftScene", "live");
                    // Intercept data is attached only when there is a consume button or a toast to
                    // show, so the gift shop sees no entry otherwise.
                    if (consumeButton != null || StringUtil.isNotEmpty(giftToast)) {
                        SendGiftInterceptData data = new SendGiftInterceptData(consumeButton, giftToast);
                        intent.putExtra("giftSceneData", new GsonParser().toJson(data));
                    }
                    startActivity(intent);
                    openPanel(0, true);
                    break;

                case 120:
                    closeRedPacketTimerFragment();
                    openRedPacketPage(1);
                    break;

                case 121:
                    AppLogs.logError("======红包点击=====121========");
                    dismissRedPacketDialog(false);
                    openRedPacketPage(2);
                    // After opening the red-packet result page, other listeners are told by
                    // broadcast that the red packet has ended.
                    ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.LIVE_RED_PACKET_END));
                    break;

                case 122:
                    // Resets the shared static state before the red packet is shown again. Because
                    // it is static, every instance of this fragment sees the change.
                    redPacketState = 0;
                    dismissRedPacketDialog(true);
                    showRedPacket(true);
                    break;
                case 123:
                    String httpUrl = (String) obj;
                    showLiveAdDialog(httpUrl);
                    break;

                case 125:
                    ContentFragment.this.userId = (String) obj;
                    openPanel(2, false);
                    break;
                case 200:
                case 201:
                case 202:
                    break;
                case 203:
                    closeLiveUserInfoFragment();
                    intent = new Intent(getActivity(), NewChatActivity.class);
                    // The chat target is taken from getLiveTitle(), not from obj, unlike case 212.
                    intent.putExtra("userid", getLiveTitle());
                    getActivity().startActivity(intent);
                    break;
                case 204:
                    // Marks the anchor as followed and hides the button before joinRoom(0) runs.
                    followState = 1;
                    if (followButton != null) {
                        followButton.setVisibility(View.GONE);
                    }
                    joinRoom(0);
                    break;
                case 205:
                    // Falls back to the stored anchor id and nickname when no room info has loaded
                    // yet.
                    joinRoom(-1);
                    if (roomInfo != null) {
                        targetUserId = roomInfo.getUserid();
                    } else {
                        targetUserId = anchorUserId;
                    }
                    if (roomInfo != null) {
                        targetNickname = roomInfo.getNickname();
                    } else {
                        targetNickname = anchorNickname;
                    }
                    isAvatarSelected = false;
                    openPanel(3, false);
                    break;
                case 206:
                    AdLiveEntity adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 2);
                    break;
                case 207:
                    adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 3);
                    break;
                case 208:
                    adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 4);
                    break;
                case 209:
                    adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 5);
                    break;
                case 210:
                    adLiveEntity = (AdLiveEntity) obj;
                    handleADLive382Click(adLiveEntity, 6);
                    break;
                case 211:
                    // Looks up the tag twice. Only a visible user-info card is closed before the
                    // room-wide gift panel opens.
                    if (fragmentManager.findFragmentByTag("LiveUserInfoFragment") != null && fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {
                        closeLiveUserInfoFragment();
                    }
                    hideKeyboard();
                    giftToRoom = true;
                    openPanel(4, false);
                    break;
                case 1008:
                    if (obj != null) {
                        httpUrl = (String) obj;
                        handleUrl(httpUrl);
                    }
                    break;
                case 212:
                    closeLiveUserInfoFragment();
                    intent = new Intent(getActivity(), NewChatActivity.class);
                    intent.putExtra("userid", (String) obj);
                    getActivity().startActivity(intent);
                    break;
                case 222:
                    if (pkData == null) {
                        return;
                    }
                    if (pkData.getMicinguser() == null) {
                        return;
                    }
                    // Only a visible PK view with string id and state arguments is updated. State
                    // for other mic users is ignored.
                    if (obj instanceof String && obj2 instanceof String && pkView.getVisibility() == View.VISIBLE) {
                        String micUserId = (String) obj;
                        String micState = (String) obj2;
                        // 只更新当前连麦用户的状态
                        if (StringUtil.nullToEmpty(pkData.getMicinguser().getUserid()).equals(micUserId)) {
                            pkView.updateMicState(micState);
                        }
                    }
                    break;
                default:
            }
        }

        @Override
        public void onEvent(int opt, Object obj) {
            // onEvent looks up GiftPKFragment once, up front. The cases that update it do so only
            // after openPanel(9), and only if the fragment already existed when the event started.
            if (getActivity() == null) return;
            GiftPKFragment giftPKFragment = null;
            Fragment pkFragment = fragmentManager.findFragmentByTag("GiftPKFragment");
            if (pkFragment instanceof GiftPKFragment) {
                giftPKFragment = (GiftPKFragment) pkFragment;
            }
            switch (opt) {
                case 1000:
                    // jsPkFlag and pkState are read by the panels opened next, so they are set
                    // before openPanel.
                    jsPkFlag = 1;
                    openPanel(8, false);
                    break;

                case 1001:
                    LiveUsersEntity item = (LiveUsersEntity) obj;
                    openPanel(9, true);
                    if (giftPKFragment != null) {
                        giftPKFragment.setViceAnchor(item);
                    }
                    break;
                case 1002:
                    pkState = 0;
                    openPanel(10, false);
                    break;
                case 1003:
                    pkGiftEntity = (PKGiftEntity) obj;
                    openPanel(9, true);
                    if (giftPKFragment != null) {
                        giftPKFragment.setPkGift(pkGiftEntity);
                    }
                    break;

                case 1004:
                    pkState = 1;
                    openPanel(10, false);
                    break;
                case 1005:
                    countdownText = (String) obj;
                    openPanel(9, true);
                    if (giftPKFragment != null) {
                        giftPKFragment.setPkTime(countdownText);
                    }
                    break;
                case 1006:
                    targetUserId = (String) obj;
                    isAvatarSelected = false;
                    openPanel(3, false);
                    break;
                case 1007:
                    applyMicCountDownLayout.setVisibility(View.VISIBLE);
                    // -100 is a distinct panel code paired with showing the mic-application
                    // countdown.
                    openPanel(-100, true);
                    break;
                case 1008:
                    resetFollowState();
                    break;
                case 1009:
                    targetUserId = (String) obj;
                    isAvatarSelected = false;
                    // An empty id still overwrites targetUserId, but the user card is not opened.
                    if (!StringUtils2.isEmptyValue(targetUserId)) {
                        openPanel(3, false);
                    }
                    break;
                case 1010:
                    onGiftButtonClick();
                    break;
                case 1011:
                    checkGiftPkState(true);
                    break;
                case 1012:
                    LiveGift liveGift = (LiveGift) obj;
                    showGiftNotOwnedDialog(liveGift);
                    break;
                case 1013:
                    ChatMessage chatMessage = (ChatMessage) obj;
                    handleGiftMessage(chatMessage);
                    break;
                case 1014:
                    adImageView.performClick();
                    break;
                case 1015:
                    showAirDropDialog();
                    break;
                case 1016:
                    String adInfoId = (String) obj;
                    if (StringUtil.isNotEmpty(adInfoId)) {
                        ARouter.getInstance().build("/app/AirDropDetailActivity").withString("KEY_ID", adInfoId).navigation();
                    }
                    break;
                case 1017:
                    // Throttles to one action per second per button. The timestamp is stored only
                    // after a call is accepted, so a burst of taps triggers once. Each button has
                    // its own timestamp, so they do not block each other.
                    if (System.currentTimeMillis() - lastHeartbeat <= 1000) { // 不足1秒的重复点击直接忽略
                        return;
                    }
                    lastHeartbeat = System.currentTimeMillis();
                    // PK audio toggles need the presenter, a room id and both PK users. The anchor
                    // sends "close" when the PK is visible and "open" when it is not. Viewers only
                    // see a toast.
                    if (airDropListener != null && StringUtil.isNotEmpty(roomId) && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
                        if (getActivity() instanceof LiveAnchorActivity) {
                            airDropListener.onPkSeiSent(isPkVisible ? "close" : "open", pkData.getMicinguser().getUserid(), pkData.getMicinguser().getRoom_id(), roomId);
                        }
                        if (getActivity() instanceof LivePlayActivity) {
                            ToastUtil.showToast(pkData.getMicinguser().getClick_sound_toast());
                        }
                    }
                    break;
                case 1018:
                    if (getActivity() instanceof LiveAnchorActivity) {
                        ((LiveAnchorActivity) getActivity()).stopLive(true, true);
                    }
                    break;
                case 1019:
                    if (System.currentTimeMillis() - lastGiftTime <= 1000) { // 不足1秒的重复点击直接忽略
                        return;
                    }
                    lastGiftTime = System.currentTimeMillis();
                    if (airDropListener != null && StringUtil.isNotEmpty(roomId) && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
                        if (getActivity() instanceof LiveAnchorActivity) {
                            // isShowing chooses between the interaction dialog and its tips
                            // dialog. Only the anchor side gets either one, and viewers get a
                            // toast.
                            if (isShowing) {
                                showInteractionDialog();
                            } else {
                                showIntercationTipsDialog();
                            }
                        }
                        if (getActivity() instanceof LivePlayActivity) {
                            ToastUtil.showToast(pkData.getClick_intercation_toast());
                        }
                    }
                    break;
                case 1020:
                    onGiftPanelClick();
                    break;

                default:
            }
        }
    };
    /**
     * Default PK countdown text until code 1005 supplies one.
     */
    private String countdownText = "20\u5206\u949f";
    private long lastSendTime = 0L;
    private int jsPkFlag = 0;
    private Gson gson = new Gson();
    private boolean toggleFlag = true;
    /**
     * Handles delayed UI updates by message code. It returns at once if the fragment has been
     * detached.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return;
            switch (msg.what) {
                case 5:
                    // Only the anchor alternates the text. Each code-5 message flips between the
                    // "N applying" text and the normal description. With no applicants the normal
                    // description is always shown.
                    if (StringUtils2.isNotEmptyValue(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) { //如果是主播
                        if (applyCount <= 0) {
                            updateCountDesc();
                            return;
                        }

                        // 主播端在申请人数和原文案之间交替显示
                        if (toggleFlag) {
                            toggleFlag = false;
                            applyMicUsersText.setText(applyCountText);
                        } else {
                            toggleFlag = true;
                            updateCountDesc();
                        }
                    } else {
                        updateCountDesc();
                    }
                    break;
                case 1:
                    String avatar = (String) msg.obj;
                    if (anchorAvatarView != null) {
                        // hasAvatar records whether an avatar URL was loaded. An empty URL keeps
                        // the current image and only clears the flag.
                        if (!StringUtils2.isEmptyValue(avatar) && anchorAvatarView != null) {
                            hasAvatar = true;
                            ImageLoader.getInstance().displayImage(avatar, anchorAvatarView, avatarOptions);
                        } else {
                            hasAvatar = false;
                        }
                    }
                    break;
                case 6:
                    String coinText = (String) msg.obj;
                    // coinTextView is not null-checked, so code 6 must not arrive before the view
                    // is bound.
                    coinTextView.setText(coinText);
                    break;
                default:
                    break;
            }
        }
    };
    public static int openFragmentCount;
    private FrameLayout giftFrame;
    private Timer autoCloseTimer;
    private TimerTask countdownTask;
    private FireBalloonSvgaGiftFrameLayout fireBalloonGift;
    private TextView hintTextView;
    private int danmakuCount;
    private LinearLayout bottomBarLinearLayout;
    private RelativeLayout chatLayout;
    private GiftFrameLayout firstGiftLayout;
    private ImageView closeButton;
    private GiftFrameLayout secondGiftLayout;
    private GiftFrameLayout bigGiftLayout;
    public boolean isInRoom;
    private boolean giftSending;
    private ImageView audienceIcon;
    private Timer countdownTimer;
    private LiveUserListAdapter chatAdapter;
    private MaskImageView maskImageView;
    private CustomRelativeLayout customLayout;
    private ViewCountDownTimer secondCountdownTimer;
    private String lastJoinNickname;
    private ImageView coverImageView;
    private FrameLayout bottomGiftContainer;
    private FrameLayout orderListContainer;
    private FrameLayout applyMicContainer;
    private Button actionButton;
    private long lastClickTime;
    private FrameLayout bottomFrame;
    private View headerView;
    private long lastClickTime2;
    private ImageView adLeftImage;
    private FrameLayout chatFrame;
    private RelativeLayout joinMessageLayout;
    private FrameLayout bottomDanmakuContainer;
    private TextView balanceTextView;
    private String uuid;
    private ImageView adBottomImage;
    private FrameLayout adContainer;
    private LiveAsViewContainer adLeft2Container;
    private ImageView adLeftImage1;
    private LinearLayout hotListLayout;
    private CarGiftFrameLayout carGiftView;
    private LiveAsViewContainer adLeft3Container;
    private Button actionButton2;
    private RocketGiftFrameLayout rocketGiftView;
    private RelativeLayout bottomLayout2;
    private FenghuangGiftFrameLayout fenghuangGiftView;
    private FrameLayout giftContainer2;
    private ListView chatListView;
    private AirplaneGiftFrameLayout airplaneGiftView;
    private FrameLayout topFrame;
    private FrameLayout bottomGiftFrame;
    private String anchorName;
    private DisplayImageOptions giftImageOptions=null;
    private String giftCode =null;
    private String currentGift=null;
    private String liveType2="";
    private int giftComboCount=0;
    private boolean isRedPacketShowing = false;
    private int goldRemains=0;
    private int giftCountdown=0;
    private View rootView = null;
    private boolean followed = false;
    private int danmakuIndex=0;
    private String countPrefix="";
    private Float anchorPkValue;
    /**
     * Both PK values start at 0.0 through the chained assignment.
     */
    private Float vicePkValue = anchorPkValue = 0.0F;
    List<ChatRoomMember> memberList = new ArrayList<>();
    List<LiveGift> animGiftQueue = new ArrayList<>();

    /**
     * This one receiver handles every live room broadcast by action. Nothing runs once the
     * fragment is detached from its activity.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                if(getActivity()==null){
                    return;
                }
                // Once followed is true, every broadcast is dropped, so nothing below runs for
                // this fragment from then on.
                if(followed) return;
                if(BroadcastActions.liveSwitchAction.equals(intent.getAction())){
                    // The back action closes one layer at a time, in this order: open child
                    // panels, then the keyboard bar, then the chat layout. Only when none of these
                    // is showing does it end or leave the room.
                    if(ContentFragment.openFragmentCount>0){
                        openPanel(0,true);
                        return;
                    }
                    if (bottomLayout2!=null&&bottomLayout2.getVisibility()==View.VISIBLE) {
                        hideKeyboard();
                        return;
                    }
                    if (chatLayout!=null&&chatLayout.getVisibility() == View.VISIBLE) {
                        hidePanels(-1);
                        return;
                    }
                    // Role "10" goes through the end-live dialog path. Every other role leaves
                    // through checkIdleTimeout or by finishing the activity.
                    if ("10".equals(liveType2)) {
                        // Under the new PK logic an anchor who is live or in a PK gets the stop
                        // dialog first. A consumed close popup also stops the exit here.
                        if (LivePkState.getInstance().isNewPkLogic() && getActivity() instanceof LiveAnchorActivity) {
                            if (((LiveAnchorActivity) getActivity()).isLiveStarted || (((LiveAnchorActivity) getActivity()).isPkStarted)) {
                                showStopDialog(((LiveAnchorActivity) getActivity()).isPkStarted);
                                return;
                            }
                            if (((LiveAnchorActivity) getActivity()).showClosePopup()) {
                                return;
                            }
                        }
                        showEndLiveDialog();
                    }else {
                        if (checkIdleTimeout()) {
                            return;
                        }
                        getActivity().finish();
                    }
                } else if(BroadcastActions.appExit.equals(intent.getAction())) {//退出
                    // The index defaults to 0 when the extra is absent.
                    int index=intent.getIntExtra("index",0);
                    // Only index 404 tears the room down. Any other index on appExit is ignored.
                    if(index==404){
                        finishLiveRoom(true);
                    }
                }else if(BroadcastActions.viewerClickDarkMedal.equals(intent.getAction())){
                    if(!StringUtils2.isEmptyValue(userId)&&currentUserId.equals(userId)){
                        showOwnUserInfo();
                        return;
                    }
                    String userid = intent.getStringExtra("id");
                    if(!StringUtils2.isEmptyValue(userid)){
                        requestRoomInfo(userid);
                    }

                } else if(BroadcastActions.closeNotice.equals(intent.getAction())) {
                    // Each closeNotice index selects one panel action. Unknown indices fall back
                    // to closing open panels.
                    int index=intent.getIntExtra("index",0);
                    if(index==1){
                        if(selectedGift!=null&&StringUtils2.isNotEmptyValue(selectedGift.getMulti())){
                            if("1".equals(selectedGift.getMulti())){
                                // Multi gifts ("1") reopen the gift panel after 2000 ms with the
                                // press progress reset to 100.
                                giftContainer2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openPanel(0, true);
                                        updateGiftPressProgress(100);
                                    }
                                }, 2000);
                            }
                        }
                        return;
                    }else if(index==2){
                        closeRedPacketSendFragment();
                        hideKeyboard();
                        String msgText = intent.getStringExtra("content");
                        if (StringUtils2.isNotEmptyValue(msgText)) {
                            if (getActivity() != null) {
                                DialogToast.makeToast(getActivity(), msgText, 3);
                            }
                        }
                        return;
                    }else if(index==3){
                        // Red packet states 0 and 4 count as idle. Only in those states may the
                        // panel be reset here.
                        if (redPacketState == 0||redPacketState == 4) {
                            openPanel(0, true);
                        }
                        return;
                    }else if(index==4){
                        // Both red packet show fragments are added under this tag (see
                        // packetsReward), so either one counts as visible.
                        Fragment redPacketShowFragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                        if (redPacketShowFragment != null && redPacketShowFragment.isVisible()) {
                            openRedPacketPage(4);
                        }
                        return;
                    }else if(index==5){
                        closeRedPacketSendFragment();
                        openRedPacketPage(5);
                        return;
                    }else if(index==6){
                        // An intent without a packet keeps the previous currentRedPacket, and the
                        // detail page still opens.
                        LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                        if (redPacket != null) {
                            currentRedPacket = redPacket;
                        }
                        closeRedPacketRecordFragment();
                        openRedPacketPage(4);
                        return;
                    }else if(index==7){
                        closeRedPacketDetailFragment();
                        return;
                    }else if(index==8){
                        closeRedPacketRecordFragment();
                        return;
                    }else if(index==9){
                        int showIndex =intent.getIntExtra("showindex",0);
                        if(showIndex==1){
                            resetRedPacketFragment();
                        }else{
                            removeRedPacketFragment();
                        }
                        return;
                    }else if(index==10){
                        closeGiftSendLayer();
                        return;
                    }else if(index==11){
                        // The screen share panel is closed only while no upload is running and
                        // while its fragment is present and visible.
                        if (!LiveScreenShareFragment.uploading && fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                            closeScreenShareFragment();
                            setScreenShareVisible(false);
                        }
                    }else if(index==12){
                        closeLiveUserInfoFragment();
                    }else if(index==13){
                        closeNoticeRewardFragment();
                    }else if(index==14){
                        closeManagerChooseFragment();
                    }else if(index==15){
                        closeOrderListFragment();
                    }else if(index==16){
                        checkPkDialog();
                    }else if(index==17){
                        hidePanels(-1);
                    }else {
                        openPanel(0, true);
                        return;
                    }
                }else if(BroadcastActions.liveMishuRewardShower.equals(intent.getAction())){
                    int index=intent.getIntExtra("index",0);
                    // Index 1 stores the reward code and starts the timer. Index 2 shows the
                    // reward with its money. Both need a non-empty code.
                    if(index==1||index==2){
                        String giftCode = intent.getStringExtra("reward");
                        if(StringUtils2.isNotEmptyValue(giftCode)){
                            if(index==1){
                                ContentFragment.this.giftCode = giftCode;
                                onPanelStateChanged(1);
                                startPkTimer();
                            }else{
                                onPanelStateChanged(2);
                                String money=intent.getStringExtra("money");
                                showRewardFragment(giftCode,money);
                            }
                        }
                    }
                }else if("Show_live_userinfo".equals(intent.getAction())){
                    targetUserId = intent.getStringExtra("liveLookUserid");
                    targetNickname = intent.getStringExtra("liveNickname");
                    isAvatarSelected = false;
                    // When user info is already showing, it is closed before reopening, so the
                    // panel is rebuilt for the new user.
                    if(LiveUserInfoNewFragment.sLiveRoomFlag){
                        openPanel(0,true);
                    }
                    openPanel(3,false);
                }else if(BroadcastActions.liveShowUserInfoSmall.equals(intent.getAction())){
                    LiveRedRecord red = (LiveRedRecord) intent.getSerializableExtra("RedRecord");
                    if(red!=null){
                        targetUserId = red.getUserid();
                        userId = red.getPacketsname();
                        isAvatarSelected = false;
                        openPanel(3,false);
                    }
                }else if("Update_Live_UserList".equals(intent.getAction())) {
                    if (chatAdapter != null) {
                        chatAdapter.setUsers(liveUserList);
                        chatAdapter.notifyDataSetChanged();
                    }else{
                        BroadcastActions.liveStart.equals(intent.getAction());
                    }
                }else if(BroadcastActions.liveMishuMsgShower.equals(intent.getAction())){//连续送礼弹窗
                    int process = intent.getIntExtra("process", 100);
                    updateGiftPressProgress(process);
                }else if(BroadcastActions.liveSetControlStr.equals(intent.getAction())) {
                    // A non-empty control string replaces the stored command. An empty one keeps
                    // the old value.
                    String controlStr = intent.getStringExtra("control");
                    if(StringUtils2.isNotEmptyValue(controlStr)){
                        controlCommand = controlStr;
                    }
                    int tip = intent.getIntExtra("index", 0);
                    if(tip==1){
                        try {
                            String controlStrr = intent.getStringExtra("content");
                            ChatMessage message=new ChatMessage();
                            message.setFromUserid(currentUserId);
                            message.setCommType(8);
                            JSONObject object=null;
                            object=new JSONObject();
                            // The target's nickname, or "" when it is empty, is prefixed to the
                            // control text.
                            String ctl=!StringUtils2.isEmptyValue(targetNickname) ? targetNickname:"";
                            object.put("content",ctl+controlStrr);
                            object.put("type","control");
                            message.setBody(object.toString());
                            if(chatMessages!=null){
                                chatMessages.add(message);
                            }
                            if(messageAdapter!=null){
                                messageAdapter.notifyDataSetChanged();
                            }
                            updateNewMessageHint();
                        } catch (JSONException e) {
                        }
                    }
                } else if(BroadcastActions.liveSendGift.equals(intent.getAction())){
                    hideGiftPkBottom();
                    int from = intent.getIntExtra("from", 0);
                    // From 10 the gift and counts are only stored, and nothing is sent.
                    if (from == 10) {
                        Gift gift = (Gift) intent.getSerializableExtra("gift");
                        if (gift != null) {
                            selectedGift = (Gift) intent.getSerializableExtra("gift");
                            multiClickNum = intent.getStringExtra("multiClickNum");
                            totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                        }
                    } else {
                        // A gift is sent from the room only when the user is in the room or a mic
                        // user is set.
                        if (!isInRoom && micingUser == null) {
                            return;
                        }
                        String scene = intent.getStringExtra("giftScene");
                        // Gifts tagged for another scene are skipped here while fixed gift sending
                        // is on, so one gift is not sent twice.
                        if (StringUtils2.isNotEmpty(scene) && !"live".equals(scene) && GiftSendManager.getInstance().isFixGiftSendEnabled()) {
                            return;
                        }
                        selectedGift = (Gift) intent.getSerializableExtra("gift");
                        if (selectedGift != null) {
                            multiClickNum = intent.getStringExtra("multiClickNum");
                            // The balance must cover price times count. For example, price "10"
                            // and multiClickNum "5" need at least 50 gold. A balance of 0 or less
                            // is always refused.
                            if (goldRemains <= 0 || goldRemains < Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum)) {
                                ToastUtil.show("余额不足");
                                return;
                            }
                            totalMultiGiftNum = StringUtils2.parseInt(multiClickNum);
                            AppLogs.logWarningWithTag("LiveDebug", "multiClickNum--" + multiClickNum + "goldRemains--" + goldRemains);

                            // Gold is deducted locally and the sending flag is set before the send
                            // request goes out.
                            deductGold();
                            giftSending = true;
                            sendGift(0, selectedGift);
                        } else {
                            ToastUtil.show("礼物赠送失败");
                        }
                    }
                }else if(BroadcastActions.liveRoleChange.equals(intent.getAction())) {
                    String useridRole = intent.getStringExtra("userid_role");
                    String roleId = intent.getStringExtra("roleid");
                    String roleContent = intent.getStringExtra("content");
                    String roomId = intent.getStringExtra("roomid");
                    // The null room id is turned into "", so role changes only apply to the
                    // matching room.
                    if (!StringUtils2.nullToEmpty(ContentFragment.this.roomId).equals(roomId)) return;
                    // Only a change addressed to the current user updates liveType2. The chat
                    // notice is posted for every change.
                    if (StringUtils2.isNotEmptyValue(useridRole) && StringUtils2.isNotEmptyValue(currentUserId) && useridRole.equals(currentUserId)) {
                        if (StringUtils2.isNotEmptyValue(roleId))
                            liveType2 = roleId;
                    }

                    try {
                        ChatMessage message=new ChatMessage();
                        message.setFromUserid(currentUserId);
                        message.setCommType(8);
                        JSONObject object=null;
                        object=new JSONObject();
                        object.put("content",ApplicationBase.getCurrentUser().getNickname() + roleContent);
                        object.put("type","control");
                        message.setBody(object.toString());
                        if(chatMessages!=null){
                            chatMessages.add(message);
                        }
                        if(messageAdapter!=null){
                            messageAdapter.notifyDataSetChanged();
                        }
                        // Role "10" gets no bottom toast, only the chat line.
                        if (getActivity() != null && !"10".equals(liveType2)){
                            ToastUtil.getInstance().showBottomToast(getActivity(), roleContent);
                        }
                        updateNewMessageHint();
                    } catch (JSONException e) {
                    }
                } else if(BroadcastActions.liveAdPosition.equals(intent.getAction())) {
                    String fromUserId=intent.getStringExtra("fromUserId");
                    if(StringUtils2.isEmptyValue(fromUserId)){
                        return;
                    }
                    String[] fromId=null;
                    try {
                        // fromUserId is split on "_". Token 1 is the room id and token 2 the
                        // anchor id. For example, "roomchat_123_456" gives room 123 and user 456.
                        fromId=fromUserId.split("_");
                    }catch(Exception e){

                    }
                    if(StringUtils2.isNotEmpty(roomId)&&fromId!=null&&fromId.length>1&&roomId.equals(fromId[1])){
                        AdLiveEntity adLiveEntity = (AdLiveEntity) intent.getSerializableExtra("adLiveEntity");
                        if(adLiveEntity!=null&& StringUtils2.isNotEmptyValue(adLiveEntity.position)){
                            int where=-1;
                            // Position names map to slots: left_1→1, left_2→2, left_3→3,
                            // left_23→23, right_4→4, right_5→5. Any other name passes -1.
                            if("left_1".equals(adLiveEntity.position)) where=1;
                            else if("left_2".equals(adLiveEntity.position)) where=2;
                            else if("left_3".equals(adLiveEntity.position)) where=3;
                            else if("left_23".equals(adLiveEntity.position)) where=23;
                            else if("right_4".equals(adLiveEntity.position)) where=4;
                            else if("right_5".equals(adLiveEntity.position)) where=5;
                            showAdLive(adLiveEntity,where);
                        }

                    }
                } else if(BroadcastActions.liveLevelNotice.equals(intent.getAction())) {//星光值
                    String fromUserId=intent.getStringExtra("fromUserId");
                    if(StringUtils2.isEmptyValue(fromUserId)){
                        return;
                    }
                    String[] fromId =fromUserId.split("_");
                    if(fromId.length>1&&StringUtils2.isNotEmptyValue(roomId)&&roomId.equals(fromId[1])){
                        XingguanEntity xingguang = (XingguanEntity) intent.getSerializableExtra("xingguang");
                        if(xingguang!=null){
                            AppLogs.logWarningWithTag("LiveDebug_", "xingguang_back_url==" + xingguang.toString());
                            try {
                                // The star icon is posted to the UI handler only when the third
                                // token is this room's anchor.
                                if (StringUtils2.isNotEmptyValue(xingguang.getIcon()) && fromId.length>2&&fromId[2].equals(anchorUserId)) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = xingguang.getIcon();
                                    uiHandler.sendMessage(msg);
                                }
                                //主播本人收到星光值通知
                                if(!StringUtils2.isEmptyValue(anchorUserId)&&anchorUserId.equals(ApplicationBase.userInfo.getUserid())){
                                    XGTHMLAnimEntity xgentity = new XGTHMLAnimEntity();
                                    xgentity.setType(0);
                                    xgentity.setLevel(xingguang.getLevel());
                                    xgentity.setDescription(xingguang.getContent());
                                    showXgThDialog(xgentity);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if(BroadcastActions.joinNotice.equals(intent.getAction())) {//用户进入直播广播
                    String fromUserId=intent.getStringExtra("fromUserId");
                    // Only "roomchat" senders count as room joins.
                    if(StringUtils2.isEmptyValue(fromUserId)||!fromUserId.contains("roomchat")){
                        return;
                    }
                    String[] fromId=fromUserId.split("_");
                    // The online counter goes up before the room id check, and joins by the anchor
                    // are not counted.
                    if(fromId.length>2&&!fromId[2].equals(anchorUserId)){
                        danmakuCount++;
                        countPrefix=String.valueOf(danmakuCount);
                    }
                    if(!StringUtils2.isNotEmptyValue(roomId)||!roomId.equals(fromId[1])){
                        return;
                    }
                    ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if(chatRoomMember!=null) {
                        try {
                            String invisibled="0";//liveInvisible_0未隐身，liveInvisible_1隐身
                            String nob_level="0";

                            // Properties carry values as "liveInvisible_<n>" and "nobleLevel_<n>".
                            // The prefix is stripped to get the value, and it defaults to "0" when
                            // absent.
                            for (String p : chatRoomMember.userExt.propertys) {
                                if (p.contains("liveInvisible")) {
                                    invisibled = p.replace("liveInvisible_", "");
                                }
                                if (p.contains("nobleLevel")) {
                                    nob_level = p.replace("nobleLevel_", "");
                                }
                            }

                            // Invisible members get no join line, no enter effect and no queue
                            // entry.
                            if(invisibled.equals("0")){
                                boolean isShowNotice=true;
                                // With setting "1", the user's own join line is hidden.
                                if("1".equals(ApplicationBase.getSettings().getLive_join_tips())){
                                    if(UserSession.getInstance().getUserId().equals(chatRoomMember.userid)){
                                        isShowNotice=false;
                                    }
                                }
                                // Join lines are throttled. They are shown only when more than
                                // 2000 ms have passed since lastClickTime2.
                                if(isShowNotice&&(System.currentTimeMillis()-lastClickTime2)>2000){
                                    ChatMessage message=new ChatMessage();
                                    message.setFromUserid(chatRoomMember.userid);
                                    message.setCommType(8);
                                    message.setShowName(chatRoomMember.nickname);
                                    JSONObject object=new JSONObject();
                                    object.put("nickname", chatRoomMember.nickname);
                                    lastJoinNickname=chatRoomMember.nickname;
                                    // A member with a vehicle gets a "drove in" line plus its gift
                                    // type for the car animation. Otherwise the plain join text is
                                    // used. Both texts are worded for private or normal rooms.
                                    if (chatRoomMember.userExt != null && chatRoomMember.userExt.vehicle !=null && !StringUtils2.isEmptyValue(chatRoomMember.userExt.vehicle.getCarname())){
                                        if(!isPrivatePlayback()&&!isPrivateCapStreaming()){
                                            object.put("content","开着"+chatRoomMember.userExt.vehicle.getCarname()+"进入直播间");
                                        }else{
                                            object.put("content","开着"+chatRoomMember.userExt.vehicle.getCarname()+"进入私播间");
                                        }
                                        object.put("gifttype", chatRoomMember.userExt.vehicle.getGifttype());
                                    }else if(!isPrivatePlayback()&&!isPrivateCapStreaming()){
                                        object.put("content","加入了直播");
                                    }else{
                                        object.put("content","加入了私播");
                                    }
                                    object.put("type","join_live");
                                    message.setBody(object.toString());
                                    if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                                        message.setUserExt(chatRoomMember.userExt);
                                    }
                                    balanceTextView.setText("");
                                    balanceTextView.setTag(com.obdario.R.id.tv_message, message);
                                    messageAdapter.bindSystemMessage(balanceTextView, joinMessageLayout,message);
                                    messageAdapter.notifyDataSetChanged();
                                    updateNewMessageHint();
                                }
                                // The enter effect is queued for noble level 3 and up, or for
                                // members with properties and an anim value other than "0".
                                if(StringUtils2.parseInt(nob_level)>=3||(chatRoomMember.userExt!=null&&chatRoomMember.userExt.propertys!=null&&chatRoomMember.userExt.propertys.size()>0&&!StringUtils2.isEmptyValue(chatRoomMember.userExt.anim)&&!"0".equals(chatRoomMember.userExt.anim))){
                                    memberList.add(chatRoomMember);
                                    showEnterMember();
                                }
                            }
                            // In private rooms, a join by anyone whose id differs from the live
                            // title starts the ping timer.
                            if((isPrivatePlayback()||isPrivateCapStreaming())&&fromId.length>2&&!fromId[2].equals(getLiveTitle())){
                                startPingTimer();
                            }
                        }catch (JSONException e){

                        }
                    }
                } else if(BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                    LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                    playLiveGiftAnimation(liveGift);
                } else if(BroadcastActions.liveScreenShot.equals(intent.getAction())) {//截屏结果
                    if(!StringUtils2.isNotEmptyValue(intent.getStringExtra("sreenimage"))){
                        ToastUtil.show("截屏失败");
                    }
                } else if(BroadcastActions.addMessage.equals(intent.getAction())) {
                    ChatMessage message = (ChatMessage) intent.getSerializableExtra("chat_message");
                    handleGiftMessage(message);
                } else if(BroadcastActions.liveChatMessage.equals(intent.getAction())) {
                    ChatMessage message = (ChatMessage) intent.getSerializableExtra("chat_message");
                    if(message!=null){
                        // Messages without a receiver are dropped. Only type 8 is listed.
                        if(StringUtils2.isEmptyValue(message.getToUserid())){
                            return;
                        }
                        if(message.getCommType()==8){
                            try {
                                //访客提示放在列表最前
                                if(!StringUtils2.isEmptyValue(message.getTipContent())&&"visitant".equals(message.getTipContent())){
                                    // Visitor tips go to the head of the list. All other type-8
                                    // messages are appended.
                                    chatMessages.add(0, message);
                                }else{
                                    chatMessages.add(message);
                                }
                                messageAdapter.notifyDataSetChanged();
                                updateNewMessageHint();
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if(BroadcastActions.userStatus.equals(intent.getAction())) {
                    String fromUserId=intent.getStringExtra("fromUserId");
                    if(StringUtils2.isEmptyValue(fromUserId)||!fromUserId.contains("roomchat")){
                        return;
                    }
                    String[] fromId=null;
                    try {
                        fromId=fromUserId.split("_");
                    } catch (Exception e) {
                    }
                    if(roomId!=null&&fromId!=null&&fromId.length>1&&roomId.equals(fromId[1])){
                        ArrayList<MemberAction> actionList = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");
                        if(actionList!=null){
                            for(int i=0;i<actionList.size();i++){
                                MemberAction action = actionList.get(i);
                                if(action!=null){
                                    // When join status is "0" for the current user, the toast is
                                    // shown and the room is left.
                                    if("join".equals(action.action)&&"0".equals(action.Status)&&ApplicationBase.getCurrentUser().getUserid().equals(action.UserID)){
                                        ToastUtil.show(action.content);
                                        getActivity().finish();
                                    }
                                    // A quit with status "1" by the anchor opens the ended screen.
                                    // Anyone else decrements the counter.
                                    if("quit".equals(action.action)&&"1".equals(action.Status)){
                                        if(StringUtils2.isNotEmptyValue(anchorUserId)&&anchorUserId.equals(action.UserID)){
                                            Intent in = new Intent(getActivity(), LiveEndedActivity.class);
                                            in.putExtra("roomid",roomId);
                                            in.putExtra("userId",anchorUserId);
                                            if (getActivity() != null && LiveActivityRouter.getInstance().isPlayerContext(getActivity()) && getActivity().getIntent().hasExtra("liveListGson")) {
                                                in.putExtra("liveListGson", getActivity().getIntent().getStringExtra("liveListGson"));
                                            }
                                            in.putExtra("live_type", isPrivatePlayback() ? "private" : "");
                                            startActivity(in);
                                            getActivity().finish();
                                        }else{
                                            danmakuCount--;
                                            countPrefix=String.valueOf(danmakuCount);
                                            // The quit line is shown only in private rooms. In
                                            // private capture streaming it also ends the room.
                                            if (isPrivatePlayback()||isPrivateCapStreaming()){
                                                ChatMessage message=new ChatMessage();
                                                message.setShowName(action.nickname);
                                                message.setFromUserid(action.UserID);
                                                message.setCommType(8);
                                                JSONObject object=new JSONObject();
                                                try {
                                                    object.put("nickname",lastJoinNickname);
                                                    String quitRoom;
                                                    if(!isPrivatePlayback()&&!isPrivateCapStreaming()){
                                                        quitRoom="退出了直播";
                                                    }else{
                                                        quitRoom="退出了私播";
                                                    }
                                                    object.put("content",quitRoom);
                                                    object.put("type","join_live");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                message.setBody(object.toString());
                                                balanceTextView.setText("");
                                                balanceTextView.setTag(com.obdario.R.id.tv_message, message);
                                                messageAdapter.bindSystemMessage(balanceTextView, joinMessageLayout,message);
                                                messageAdapter.notifyDataSetChanged();
                                                updateNewMessageHint();
                                                if(isPrivateCapStreaming()){
                                                    finishLiveRoom(false);
                                                }
                                            }
                                        }
                                        // The ping timer stops on any status-1 quit in private
                                        // rooms.
                                        if(isPrivatePlayback()||isPrivateCapStreaming()){
                                            stopPingTimer();
                                        }
                                    }
                                    if("kick".equals(action.action)){
                                        String fromuserid = intent.getStringExtra("From");
                                        // A kick sent by the current user posts a chat line on
                                        // success ("1") or toasts the failure text. A kick of the
                                        // current user with status "1" leaves the room. Any other
                                        // kick just posts a line.
                                        if(ApplicationBase.getCurrentUser().getUserid().equals(fromuserid)){
                                            if("1".equals(action.Status)){
                                                try {
                                                    ChatMessage message=new ChatMessage();
                                                    message.setFromUserid(fromuserid);
                                                    message.setCommType(8);
                                                    JSONObject object=new JSONObject();
                                                    object.put("content",action.nickname+"已被管理员踢出房间");
                                                    object.put("type","kick_out");
                                                    message.setBody(object.toString());
                                                    if(chatMessages!=null){
                                                        chatMessages.add(message);
                                                    }
                                                    if(messageAdapter!=null){
                                                        messageAdapter.notifyDataSetChanged();
                                                    }
                                                    updateNewMessageHint();
                                                } catch (JSONException e) {
                                                }
                                                openPanel(0, true);
                                            }else{
                                                ToastUtil.show(action.content);
                                            }
                                        }else if(ApplicationBase.getCurrentUser().getUserid().equals(action.UserID)){
                                            if("1".equals(action.Status)){
                                                ToastUtil.show(action.content);
                                                getActivity().finish();
                                                return;
                                            }
                                        }else {
                                            try {
                                                ChatMessage message=new ChatMessage();
                                                message.setFromUserid(fromuserid);
                                                message.setCommType(8);
                                                JSONObject object=new JSONObject();
                                                object.put("content",action.nickname+"已被踢出直播间");
                                                object.put("type","kick_out");
                                                message.setBody(object.toString());
                                                if(chatMessages!=null){
                                                    chatMessages.add(message);
                                                }
                                                if(messageAdapter!=null){
                                                    messageAdapter.notifyDataSetChanged();
                                                }
                                                updateNewMessageHint();
                                            } catch (JSONException e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        AppLogs.logWarningWithTag("LiveDebug", "liveRoomId--" + roomId + "--split--" + fromId[1]);
                    }
                } else if(BroadcastActions.liveWarning.equals(intent.getAction())) {
                    String msg = intent.getStringExtra("desc");
                    String warningWindow = intent.getStringExtra("key_live_warning_window");
                    showMarquee(msg);
                    if ("1".equals(warningWindow)) {
                        showCustomDialog(msg);
                    }
                } else if(BroadcastActions.liveAnchorStop.equals(intent.getAction())) {
                    // Private capture streaming shows the ending screen. Other modes show the
                    // ended screen, carrying the live list when it is a player context.
                    if (isPrivateCapStreaming()) {
                        Intent in = new Intent(getActivity(), LiveEndingActivity.class);
                        in.putExtra("roomid", roomId);
                        in.putExtra("userId", anchorUserId);
                        in.putExtra("live_type", isPrivateCapStreaming() ? "private" : "");
                        startActivity(in);
                        getActivity().finish();
                    } else {
                        Intent in = new Intent(getActivity(), LiveEndedActivity.class);
                        in.putExtra("roomid", roomId);
                        in.putExtra("userId", anchorUserId);
                        in.putExtra("live_type", isPrivatePlayback() ? "private" : "");
                        if (getActivity() != null && LiveActivityRouter.getInstance().isPlayerContext(getActivity()) && getActivity().getIntent().hasExtra("liveListGson")) {
                            in.putExtra("liveListGson", getActivity().getIntent().getStringExtra("liveListGson"));
                        }
                        startActivity(in);
                        getActivity().finish();
                    }
                } else if(BroadcastActions.liveDanmakuItemAdd.equals(intent.getAction())){
                    int danmkuLocation=intent.getIntExtra("DANMAKU_TAG",0);
                    if(danmkuLocation==1){
                        // The newest danmaku layer is the container's last child. A new row is
                        // added when there is none, or when the last one allows it. The flag is
                        // cleared first so the same layer does not accept a second row.
                        DanmakuFrameLayout left = (DanmakuFrameLayout) chatFrame.getChildAt(chatFrame.getChildCount() - 1);
                        if (left == null) {
                            showLeftDanmaku();
                        } else if (left.getCanAddDanmakuItem()) {
                            left.setCanAddDanmakuItem(false);
                            showLeftDanmaku();
                        }
                    }else if(danmkuLocation==2){
                        DanmakuFrameLayout left = (DanmakuFrameLayout) bottomDanmakuContainer.getChildAt(bottomDanmakuContainer.getChildCount() - 1);
                        if (left == null) {
                            showRightDanmaku();
                        } else if (left.getCanAddDanmakuItem()) {
                            left.setCanAddDanmakuItem(false);
                            showRightDanmaku();
                        }
                    }
                } else if(BroadcastActions.liveRedPacketReceive.equals(intent.getAction())){
                    LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    String currentRoomId=intent.getStringExtra("roomid");
                    if(StringUtils2.isNotEmptyValue(currentRoomId)&&StringUtils2.isNotEmptyValue(roomId)&&currentRoomId.equals(roomId)){
                        if(redPacket!=null){
                            //有打开的界面时先加入队列
                            if (redPacketState > 0&&redPacketState!=4) {
                                if (redPacketQueue != null) {
                                    redPacketQueue.add(redPacket);
                                }
                            } else {
                                currentRedPacket = redPacket;
                                openRedPacketPage(2);
                            }
                        }
                    }
                }else if(BroadcastActions.liveRedPacketUnpoint.equals(intent.getAction())){
                    showRedPacket(true);
                } else if(BroadcastActions.liveFocusCancelFocus.equals(intent.getAction())){
                    boolean isFocus=intent.getBooleanExtra("focus",false);
                    // Focus true hides the follow button. False shows it again.
                    followState=isFocus?1:0;
                    if(followState!=0){
                        followButton.setVisibility(View.GONE);
                    }else{
                        followButton.setVisibility(View.VISIBLE);
                    }
                } else if(BroadcastActions.liveBecomeVip.equals(intent.getAction())){
                    intent.getStringExtra("userid");
                    String content = intent.getStringExtra("content");
                    try {
                        ChatMessage message=new ChatMessage();
                        message.setFromUserid("");
                        message.setCommType(8);
                        JSONObject object=new JSONObject();
                        object.put("content",content);
                        object.put("type","becomevip");
                        message.setBody(object.toString());
                        if(chatMessages!=null){
                            chatMessages.add(message);
                        }
                        if(messageAdapter!=null){
                            messageAdapter.notifyDataSetChanged();
                        }
                        updateNewMessageHint();
                    } catch (JSONException e) {
                    }
                } else if(BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())){
                    Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                    // Gift type "2" opens the red packet send page instead of the gift layer. Air
                    // drop gifts open their own dialog.
                    if (gift != null && "2".equals(gift.getGift_type())) {
                        closeGiftSendLayer();
                        openRedPacketPage(3);
                    } else if(AirDropUtils.isAirDropGift(gift)){
                        showAirDropDialog();
                    }
                } else if(BroadcastActions.showMedalAnimation.equals(intent.getAction())){
                    // The medal dialog waits 4000 ms. The intent is read inside the delayed
                    // runnable.
                    actionButton2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MedalAnimEntity medal = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                            showMedalDialog(medal);
                        }
                    }, 4000);
                } else if(BroadcastActions.showMedalAnimation2.equals(intent.getAction())){
                    MedalAnimEntity medal = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                    showMedalDialog2(medal);
                } else if(BroadcastActions.chargeTips.equals(intent.getAction())){
                    String msg = intent.getStringExtra("content");
                    if(!StringUtils2.isEmptyValue(msg)){
                        showAlertDialog(msg);
                    }
                } else if(BroadcastActions.closeBeautyConfigFragment.equals(intent.getAction())){
                    closeBeautyConfig();
                }else if(BroadcastActions.showXgthmlAnimation.equals(intent.getAction())){
                    XGTHMLAnimEntity entity = (XGTHMLAnimEntity) intent.getSerializableExtra("xgthmlAnim");
                    showXgThDialog(entity);
                }else if (intent.getAction().equals(BroadcastActions.packetsReward)) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    // red_packet_new "1" selects the new show fragment. Both go on the back stack
                    // under the same tag, and the commit allows state loss.
                    if (liveRedPacket != null && "1".equals(liveRedPacket.getRed_packet_new())) {
                        SystemRedPacketShowFragmentNew systemRedPacketShowFragmentNew = new SystemRedPacketShowFragmentNew();
                        systemRedPacketShowFragmentNew.setContentFragment(ContentFragment.this);
                        Bundle args = new Bundle();
                        args.putSerializable("redPacket", liveRedPacket);
                        systemRedPacketShowFragmentNew.setArguments(args);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(com.obdario.R.id.fl_set_gift_container, systemRedPacketShowFragmentNew, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        SystemRedPacketShowFragment systemRedPacketShowFragment = new SystemRedPacketShowFragment();
                        systemRedPacketShowFragment.setContentFragment(ContentFragment.this);
                        Bundle args = new Bundle();
                        args.putSerializable("redPacket", liveRedPacket);
                        systemRedPacketShowFragment.setArguments(args);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(com.obdario.R.id.fl_set_gift_container, systemRedPacketShowFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }else if(intent.getAction().equals(BroadcastActions.guardUp)){
                    LiveRoomInfo.WatchAngel watchAngel = (LiveRoomInfo.WatchAngel) intent.getSerializableExtra("watchAngel");
                    if (watchAngel != null) {
                        LiveRoomInfo info = roomInfo;
                        if (info != null) {
                            info.setWatch_angel(watchAngel);
                        }
                    }
                }else if(intent.getAction().equals(BroadcastActions.hotList)){
                    CmdBean cmdBean = (CmdBean) intent.getSerializableExtra("hotlist");
                    showCmdBar(cmdBean);
                }else if(intent.getAction().equals(BroadcastActions.liveAirdropGift)){
                    AirDropCmdData airDropCmdData = (AirDropCmdData) intent.getSerializableExtra("airdrop_cmd_data");
                    // Air drop commands apply only when the room id matches this room.
                    if(airDropCmdData!=null && StringUtils2.isNotEmpty(roomId) && roomId.equals(airDropCmdData.getRoomid())){
                        handleAirDropCmd(airDropCmdData);
                    }
                }else if(intent.getAction().equals(BroadcastActions.liveNoticeGiftCancel)){
                    LivePayNoticeBean noticeBean = (LivePayNoticeBean) intent.getSerializableExtra("LivePayNoticeBean");
                    if(noticeBean!=null && noticeBean.getData()!=null){
                        // Consume tips are updated only when the room info already has them, and
                        // event 0126 announces the change.
                        if(roomInfo!=null && roomInfo.getConsume_tips()!=null){
                            roomInfo.getConsume_tips().setStatus(noticeBean.getData().getStatus());
                            roomInfo.getConsume_tips().setMoney(noticeBean.getData().getMoney());
                            roomInfo.getConsume_tips().setMoney_text(noticeBean.getData().getMoney_text());
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0126"));
                        }
                    }

                }else if(intent.getAction().equals(BroadcastActions.liveScreenRecord)){
                    String from=intent.getStringExtra("uuid");
                    // The screen record result is handled only when its uuid matches this
                    // fragment, and only on API 21 or higher.
                    if(StringUtils2.isNotEmpty(uuid)&&uuid.equals(from)){
                        int resultCode = intent.getIntExtra("resultCode",-1);
                        Parcelable data=intent.getParcelableExtra("data");
                        if(data instanceof Intent){
                            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                                handleActivityResult(resultCode, (Intent)data);
                            }
                        }
                    }
                }else if(intent.getAction().equals(BroadcastActions.liveCloseFragment)){
                    openPanel(0, true);
                }else if(intent.getAction().equals(BroadcastActions.inviteePkBean)){
                    // An anchor who is already live or in a PK ignores PK invites.
                    boolean anchorBusy = getActivity() instanceof LiveAnchorActivity
                            && (((LiveAnchorActivity) getActivity()).isLiveStarted || ((LiveAnchorActivity) getActivity()).isPkStarted);
                    if(anchorBusy){
                        return;
                    }
                    InvitePkReceiverBean receiverBean = (InvitePkReceiverBean) intent.getSerializableExtra("InvitePkReceiverBean");
                    // The invite is shown only to the user it names. Other panels are closed first
                    // so the dialog is on top.
                    if(receiverBean!=null && StringUtils2.nullToEmpty(currentUserId).equals(receiverBean.getUserid())){
                        invitePkDialog =  new InvitePkBottomDialog(getActivity());
                        invitePkDialog.bindData(receiverBean);
                        invitePkDialog.setSource(roomId);
                        invitePkDialog.setCallback(new BaseDialog.DialogCallback() {
                            @Override
                            public void onSelected(int position) {

                            }

                            @Override
                            public void onSelected(int position, Object data) {
                                if(position == 0 ){
                                    if(data instanceof InvitePkReceiverBean){
                                        notAcceptDialog = new PKNotAcceptSettingDialog(getActivity());
                                        notAcceptDialog.showReceiverList((InvitePkReceiverBean) data);
                                        notAcceptDialog.setRoomId(roomId);
                                        notAcceptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // After the not-accept settings close, the invite
                                                // dialog returns only while PK is enabled.
                                                if(invitePkDialog!=null && LivePkState.getInstance().pkEnabled){
                                                    invitePkDialog.show();
                                                }
                                            }
                                        });
                                        notAcceptDialog.setCallback(new BaseDialog.DialogCallback() {
                                            @Override
                                            public void onSelected(int position) {

                                            }

                                            @Override
                                            public void onSelected(int position, Object data) {
                                                if(invitePkDialog!=null && LivePkState.getInstance().pkEnabled){
                                                    invitePkDialog.dismiss();
                                                }
                                                notAcceptDialog.dismiss();
                                            }
                                        });
                                        notAcceptDialog.show();
                                    }
                                }

                            }
                        });
                        closeGiftSendLayer();
                        hideKeyboard();
                        closeLiveUserInfoFragment();
                        dismissGiftPk();
                        invitePkDialog.show();
                    }
                }else if(intent.getAction().equals(BroadcastActions.liveToastBean)){
                    LiveToastBean toastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
                    if(toastBean!=null){
                        if("refuse_restart_pk".equals(toastBean.getAction())){
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0185"));
                        }
                        // A toast shows when it targets everyone ("1") or the current user.
                        // "refuse_restart_pk" also fires an event whether or not the toast shows.
                        boolean isMe = "1".equals(toastBean.getAll()) || StringUtils2.nullToEmpty(currentUserId).equals(toastBean.getUserid());
                        if(StringUtils2.isNotEmpty(toastBean.getToast()) && isMe){
                            ToastUtil.showLong(toastBean.getToast());
                        }
                    }
                }else if(BroadcastActions.liveEndPk.equals(intent.getAction())){
                    if(getActivity() instanceof LivePlayActivity){
                        onPkEnded();
                    }
                }
                else if(BroadcastActions.liveAudioButton.equals(intent.getAction())){
                    String text = intent.getStringExtra("toast");
                    if(getContext() instanceof LivePlayActivity && StringUtils2.isNotEmpty(text)){
                        ToastUtil.showLong(text);
                    }
                    onPkEnded();
                }else if(intent.getAction().equals(BroadcastActions.liveRandomPk)){
                    LiveRandPkBean liveRandPkBean = (LiveRandPkBean) intent.getSerializableExtra("LiveRandPkBean");
                    // A null bean hides a visible random PK view. A bean shows it only when it is
                    // hidden.
                    if(pkRandomView!=null){
                        if(liveRandPkBean==null){
                            if(pkRandomView.getVisibility() == View.VISIBLE){
                                pkRandomView.hide();
                            }
                        }else{
                            if(pkRandomView.getVisibility()!=View.VISIBLE){
                                pkRandomView.setPkBean(liveRandPkBean);
                                pkRandomView.show();
                            }
                        }
                    }
                }else if(BroadcastActions.liveRestartAgainDialog.equals(intent.getAction())){
                    if(getActivity() instanceof LiveAnchorActivity){
                        if(((LiveAnchorActivity) getActivity()).isPkStarted){
                            LiveAgainBean liveAgainBean = (LiveAgainBean) intent.getSerializableExtra("liveAgainBean");
                            // A restart dialog that is already showing is refreshed in place, and
                            // no second one is opened.
                            if(liveAgainBean==null)return;
                            if(pkRestartDialog!=null && pkRestartDialog.isShowing()){
                                pkRestartDialog.setData(liveAgainBean);
                                pkRestartDialog.setExtra(roomId);
                            }else{
                                pkRestartDialog = new PkReStartOrAgainDialog(getActivity());
                                pkRestartDialog.setData(liveAgainBean);
                                pkRestartDialog.setExtra(roomId);
                                pkRestartDialog.show();
                            }
                        }
                    }
                }else if(BroadcastActions.liveOtherGift.equals(intent.getAction())){
                    String otherUserId = intent.getStringExtra("otherUserid");
                    String pkValue = intent.getStringExtra("pkValue");
                    // Opponent gift scores apply only to the current mic user's id, and never
                    // while the PK view is punishing.
                    if(pkData==null)return;
                    if(pkData.getMicinguser()==null)return;
                    if(StringUtils2.isBlank(otherUserId)) return;
                    if(!otherUserId.equals(pkData.getMicinguser().getUserid())) return;
                    if(pkView==null)return;
                    if(pkView.isPunishing()){
                        return;
                    }
                    pkView.addScore(otherUserId, StringUtils2.parseInt(pkValue));
                }else if(BroadcastActions.livePkEnd.equals(intent.getAction())){
                    if(getActivity() instanceof LiveAnchorActivity){
                        if(StringUtils2.isNotEmpty(roomId)){
                            airDropListener.onPkTimeout(roomId);
                        }
                    }
                } else if(BroadcastActions.livePkCmdEnd.equals(intent.getAction())){
                    LiveEndPKBean liveEndPKBean = (LiveEndPKBean) intent.getSerializableExtra("pkResult");
                    if(pkData!=null && liveEndPKBean!=null && pkView!=null && pkView.getVisibility() == View.VISIBLE){
                        if(pkData.getMicinguser()!=null){
                            // Only non-empty result fields overwrite the stored PK data. The bar
                            // values are then reparsed as floats from what is stored.
                            if(StringUtils2.isNotEmpty(liveEndPKBean.getOther_user_win_num())){
                                pkData.getMicinguser().setWin_num(liveEndPKBean.getOther_user_win_num());
                            }
                            if(StringUtils2.isNotEmpty(liveEndPKBean.getPkvalue())){
                                pkData.getMicinguser().setPkvalue(liveEndPKBean.getPkvalue());
                            }
                            if(StringUtils2.isNotEmptyValue(pkData.getMicinguser().getPkvalue())){
                                vicePkValue = Float.parseFloat(pkData.getMicinguser().getPkvalue());
                                pkView.setVicePkValue(vicePkValue);
                            }
                        }
                        if(pkData.getLiveuser()!=null){
                            if(StringUtils2.isNotEmpty(liveEndPKBean.getLiveuser_win_num())){
                                pkData.getLiveuser().setWin_num(liveEndPKBean.getLiveuser_win_num());
                            }
                            if(StringUtils2.isNotEmpty(liveEndPKBean.getLivepkvalue())){
                                pkData.getLiveuser().setPkvalue(liveEndPKBean.getLivepkvalue());
                            }
                            if(StringUtils2.isNotEmptyValue(pkData.getLiveuser().getPkvalue())){
                                anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
                                pkView.setAnchorPkvalue(anchorPkValue);
                            }
                        }
                        pkView.refreshScores(true);
                    }
                } else if(BroadcastActions.livePkInteractionStatus.equals(intent.getAction())){
                    LivePkIntercationStatusBean statusBean = (LivePkIntercationStatusBean) intent.getSerializableExtra("KEY_DATA");
                    if(statusBean==null){
                        return;
                    }
                    if((pkView!=null && pkView.getVisibility() == View.VISIBLE)){
                        // The interaction state is recorded only while the PK view is visible.
                        isShowing = "1".equals(statusBean.getIntercation_status());
                        pkView.updateInteractionIcon(isShowing);
                    }
                }else if(BroadcastActions.livePkInteractionInvite.equals(intent.getAction())){
                    if(getContext() instanceof LiveAnchorActivity){
                        if(((LiveAnchorActivity) getContext()).isPkStarted){
                            LivePkIntercationInviteBean inviteBean = (LivePkIntercationInviteBean) intent.getSerializableExtra("KEY_DATA");
                            if(inviteBean==null){
                                return;
                            }
                            // Only one interaction invite dialog exists at a time. Later invites
                            // are dropped while it is showing.
                            if(pkInviteDialog!=null && pkInviteDialog.isShowing()){
                                return;
                            }
                            pkInviteDialog = new PkInviteIntercationDialog(getContext());
                            pkInviteDialog.setMessage(inviteBean.getContent());
                            // The refuse countdown comes from refuse_show_time parsed as an int.
                            pkInviteDialog.setCountdown(StringUtils2.parseInt(inviteBean.getRefuse_show_time()));
                            pkInviteDialog.setButtonTexts(inviteBean.getAccept_button(),inviteBean.getRefuse_button(),"");
                            pkInviteDialog.setCallback(new BaseDialog.DialogCallback() {
                                @Override
                                public void onSelected(int position) {
                                    if(position == 0){
                                        if(airDropListener!=null){
                                            airDropListener.onPkRoomUpdated(inviteBean.getFrom_userid(),inviteBean.getFrom_roomid(),roomId,"1");
                                        }
                                    }
                                }

                                @Override
                                public void onSelected(int position, Object data) {

                                }
                            });
                            // OK switches to the PK video. Cancel reports "0" for the inviting
                            // room. The position-0 callback reports "1".
                            pkInviteDialog.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialogs, data, extra) -> {
                                if(DialogEnum.DialogPick.ok.equals(pick)){
                                    if(airDropListener!=null){
                                        airDropListener.onPkVideoChanged(inviteBean.getFrom_userid(),inviteBean.getFrom_roomid(),roomId);
                                    }
                                }else if(DialogEnum.DialogPick.cancel.equals(pick)){
                                    if(airDropListener!=null){
                                        airDropListener.onPkRoomUpdated(inviteBean.getFrom_userid(),inviteBean.getFrom_roomid(),roomId,"0");
                                    }
                                }
                                dialogs.dismiss();
                            });
                            pkInviteDialog.show();
                        }
                    }
                }
            }
        }
    };
	private AirDropGiftFrameLayout airDropGift;

	private FrameLayout bubbleFrameLayout2;

	private FrameLayout leftRedPacketContainer;

	private ImageView anchorAvatarView2;

	private ImageView liveIcon;

	private TextView cmdContentText;

	private int liveMode;

	private int roomState;

	private int currentTab = 0;

	private Timer timer;

	private TimerTask heartbeatTask;

	private BikeGiftFrameLayout bikeGift;

	private MeteorGiftFrameLayout meteorGift;

	private RelativeLayout giftContainer;

	private GiftFrameLayout thirdGiftLayout;

	private GiftFrameLayout fourthGiftLayout;

	private boolean isPaused;

	private Fireworks2017GiftFrameLayout fireworksFrame;

	private FireCrackerGiftFrameLayout fireCrackerGift;

	private LuckyCameraGiftFrameLayout luckyCameraGift;

	private ViewCountDownTimer countDownTimer;

	private ViewCountDownTimer followTipTimer;

	private ViewCountDownTimer guideTimer;

	private ViewCountDownTimer linkTimer;

	private ViewCountDownTimer countDownHelper;

	private int xingguangValue;

	List<LiveGift> giftQueue = new ArrayList<>();

	List<ChatMessage> barrageQueue = new ArrayList<>();

	List<ChatMessage> overflowBarrageQueue = new ArrayList<>();

	private boolean animating = false;

	private FireBalloonGiftFrameLayout fireBalloonGiftFrameLayout;

	private GuardGiftFrameLayout guardGift;

	private SvgaGiftFrameLayout svgaGift;

	private CommonGiftFrameLayout commonGift;

	private ShipGiftFrameLayout shipGift;

	public boolean isLinkMic = false;

	private int retryCount = 0;

	private String applyUserId = "";

	private int applyState = 0;

	private Float lastTouchX;

	/**
	 * This chained assignment sets lastTouchX and then lastTouchY to 0.0F, so neither boxed Float
	 * starts out null.
	 */
	private Float lastTouchY = lastTouchX = 0.0F;

	private List<String> loadedGiftIds = new ArrayList<>();

	private Map<String, List<LiveGift>> giftCache = new HashMap<>();

	public RecevierMessageInterface sendMessageCallback = new RecevierMessageInterface() {
		@Override
		public void getMessgeContact(String receive, String toContact, String msg, int state, int errorCode, String info) {
			// The payload is Base64-decoded first. A literal "error" or an empty result means
			// there is nothing to parse, so the callback returns quietly.
			String Msg = Base64.decodeStr(msg, 2);
			try {
				if ("error".equals(Msg)) {
					return;
				}
				if (StringUtils2.isEmptyValue(Msg)) {
					return;
				}

				AppLogs.logWarningWithTag("devtag", "发出消息的返回码:" + state);

				AppLogs.logWarningWithTag("devtag", "发出消息的回调信息:" + Msg);

				JSONObject jsonObject = new JSONObject(Msg);
				String cmd = jsonObject.getString("cmd");
				if ("ClientMsg".equals(cmd)) {
					jsonObject.getString("MsgID");
					String msgType = jsonObject.getString("MsgType");
					if ("gift".equals(msgType)) {
						if (jsonObject.has("Message")) {
							String giftMsg = jsonObject.getString("Message");
							final JSONObject json = new JSONObject(giftMsg);
							if (json.has("gift")) {
								Gift gift = GiftJsonParser.parseGift(json.getJSONObject("gift").toString());
								// Only gifts with a price count toward the star value. The rest of
								// the work is posted to the UI thread because it changes
								// xingguangValue and the on-screen value, and this callback is not
								// assumed to run there.
								if (!StringUtils2.isEmptyValue(gift.getPrice()) && getActivity()!=null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											String forward = "";
											String giftNum = "";
											try {
												// Forward is read as an array and only its first
												// entry is used. If the array is missing or empty,
												// forward stays "" and nothing is added below.
												if (json.has("Forward")) {
													String forwardStr = json.getJSONArray("Forward").toString();
													JSONArray jsonArray = new JSONArray(forwardStr);
													if (jsonArray.length() > 0) {
														forward = jsonArray.getString(0);
													}
												}
												// A missing giftNum counts as one gift. A
												// JSONException also falls back to "1", and in that
												// case forward keeps whatever was read before the
												// exception.
												if (json.has("giftNum")) {
													giftNum = json.getString("giftNum");
												} else {
													giftNum = "1";
												}
											} catch (JSONException e) {
												giftNum = "1";
											}
											// The value only grows when the first forward target
											// is this room's anchor. For example, a price of "10"
											// with giftNum "3" adds 30, and an empty giftNum
											// counts as 1.
											if (!StringUtils2.isEmptyValue(forward) && forward.equals(anchorUserId)) {
												int addedValue = StringUtils2.parseInt(gift.getPrice()) * Integer.parseInt(StringUtils2.isEmptyValue(giftNum) ? "1" : giftNum);
												xingguangValue += addedValue;
											}
											// This runs even when nothing was added, so the
											// displayed value is refreshed from xingguangValue on
											// every priced gift.
											updateStarValue();
										}
									});
								}

							}
						}
					}
				} else if ("kick_out".equals(cmd)) {

				}
			} catch (JSONException e) {
				// A malformed message is logged and dropped. No field read before the failure is
				// rolled back.
				AppLogs.logWarningWithTag("ContentFragment", "error " + e.getLocalizedMessage());
			}
		}
	};

	private boolean hasLoadedRoom = false;

	private boolean hasJoinedRoom = false;

	private int keyboardHeight = 0;

	private InputLengthWatcher inputWatcher = new InputLengthWatcher();

	private RecordView.RecordCallback recordListener = new RecordView.RecordCallback() {
		@Override
		public void onRecordStart() {
			requestRecordPermission();
		}

		@Override
		public void onRecordCancel() {
			AppLogs.logWarningWithTag("recdev", "recordCancel");
			resetViews();
			deleteRecordFile();
			AnalyticsHelper.report(90);
		}

		@Override
		public void onRecordStateChanged(boolean visible) {
			if (visible) {
				// 0 and 8 are View.VISIBLE and View.GONE.
				setGiftLayerVisible(0);
			} else {
				setGiftLayerVisible(8);
			}
		}
	};

	private void requestAnchorInfo() {
		// When no user is logged in, an empty user id is sent with the room id.
		new LiveTwoArgRequestTask(this, 112).executeTask(new String[]{roomId,
				ApplicationBase.getUserLoginInfo() != null ? ApplicationBase.getUserLoginInfo().getUserid() : ""});
	}

	/**
	 * Every play*Gift method peeks at the head of animGiftQueue without removing it, so a call
	 * with an empty queue does nothing. An animation only starts when its view is not already
	 * showing, which keeps one animation per view at a time.
	 */
	private void playAirDropGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (!airDropGift.isShowing()) {
				startGiftAnim(airDropGift, values);
			}
		}
	}

	private void playAirplaneGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!airplaneGiftView.isShowing()) {
				startGiftAnim(airplaneGiftView, values);
			}
		}
	}

	private void playBikeGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!bikeGift.isShowing()) {
				startGiftAnim(bikeGift, values);
			}
		}
	}

	private void requestScreenCapture() {
		// The capture request waits 700 ms. The intent is only built on Lollipop and later, where
		// the projection manager exists. loadingPending is cleared and global messages are
		// dismissed before the system capture screen opens.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
						((CapStreamingActivity) getActivity()).loadingPending = false;
					}
					try {
						GlobalMessageManager.getInstance().dismiss();
						Intent captureIntent = recordView.projectionManager.createScreenCaptureIntent();
						// The result comes back through onActivityResult with request code 2000.
						// If no activity can handle the intent, nothing is started and no result
						// arrives.
						startActivityForResult(captureIntent, 2000);
					} catch (ActivityNotFoundException e) {
					}
				}
			}
		}, 700);
	}

	private void playCarGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!carGiftView.isShowing())
				startGiftAnim(carGiftView, values);
		}
	}

	private void playCastleGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!castleGiftLayout.isShowing())
				startGiftAnim(castleGiftLayout, values);
		}
	}

	private void playCommonGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!commonGift.isShowing()) {
				startGiftAnim(commonGift, values);
			}
		}
	}

	/**
	 * The first message creates the top danmaku layout (tag 1) and is consumed from barrageQueue.
	 * After that, messages are not taken here: the newest layout is marked unable to take more,
	 * and showLeftDanmaku continues the flow.
	 */
	private void showTopDanmaku() {
		if (barrageQueue.size() > 0) {
			ChatMessage message = barrageQueue.get(0);
			if (chatFrame.getChildCount() <= 0 && getActivity() != null) {
				DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
				danmakuFrameLayout.setCallback(messageListener);
				danmakuFrameLayout.setTag(1);
				chatFrame.addView(danmakuFrameLayout);
				showTopDanmakuItem(danmakuFrameLayout, message);
				barrageQueue.remove(0);
			} else if (chatFrame.getChildCount() > 0) {
				DanmakuFrameLayout danmaku = (DanmakuFrameLayout) chatFrame.getChildAt(chatFrame.getChildCount() - 1);
				if (danmaku.getCanAddDanmakuItem()) {
					danmaku.setCanAddDanmakuItem(false);
					showLeftDanmaku();
				}
			}
		}
	}

	private void showBottomDanmaku() {
		if (overflowBarrageQueue.size() > 0) {
			ChatMessage message = overflowBarrageQueue.get(0);
			if (bottomDanmakuContainer.getChildCount() <= 0) {
				// This path mirrors showTopDanmaku for overflowBarrageQueue, using tag 2 and
				// showRightDanmaku. Unlike the top path, getActivity() is not checked here.
				DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
				danmakuFrameLayout.setCallback(messageListener);
				danmakuFrameLayout.setTag(2);
				bottomDanmakuContainer.addView(danmakuFrameLayout);
				showBottomDanmakuItem(danmakuFrameLayout, message);
				overflowBarrageQueue.remove(0);
			} else if (bottomDanmakuContainer.getChildCount() > 0) {
				DanmakuFrameLayout danmaku = (DanmakuFrameLayout) bottomDanmakuContainer.getChildAt(bottomDanmakuContainer.getChildCount() - 1);
				if (danmaku.getCanAddDanmakuItem()) {
					danmaku.setCanAddDanmakuItem(false);
					showRightDanmaku();
				}
			}
		}
	}

	private void showEnterMember() {
		if (memberList.size() > 0) {
			ChatRoomMember member = memberList.get(0);
			if (!enterFrame.isAnimating()) {
				if (liveStyle == 0) {
					// Members with nobility level 3 or higher use the effect layout, and everyone
					// else uses the plain enter frame. Only one of the two is visible at a time.
					if (StringUtils2.parseInt(member.getNobility_level()) >= 3) {
						enterFrame.setVisibility(View.GONE);
						enterEffectLayout.setVisibility(View.VISIBLE);
						showEnterAnim(enterEffectLayout, member);
					} else {
						enterFrame.setVisibility(View.VISIBLE);
						enterEffectLayout.setVisibility(View.GONE);
						showEnterAnim(enterFrame, member);
					}
				}
				// The head member is removed once the frame is idle, even when liveStyle is not 0.
				// In that case the entry is dropped without being shown.
				memberList.remove(0);
			}
		}
	}

	private void playFenghuangGift() {
		// A released view is never restarted. The check comes before the queue is read, so the
		// gift stays queued.
		if (fenghuangGiftView.cancelled) {
			return;
		}
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!fenghuangGiftView.isShowing()) {
				startGiftAnim(fenghuangGiftView, values);
			}
		}
	}

	private void playFireBalloonGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			// The balloon layout is created lazily on first use. It is then re-attached to
			// bubbleFrameLayout2 on every call, after that frame's other children are removed.
			if (fireBalloonGiftFrameLayout == null) {
				fireBalloonGiftFrameLayout = new FireBalloonGiftFrameLayout(getContext());
				fireBalloonGiftFrameLayout.setCallback(messageListener);
			}
			bubbleFrameLayout2.removeAllViews();
			bubbleFrameLayout2.addView(fireBalloonGiftFrameLayout);

			if (!fireBalloonGiftFrameLayout.isShowing()){
				startGiftAnim(fireBalloonGiftFrameLayout, values);
			}
		}
	}

	private void playFireBalloonSvgaGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (!fireBalloonGift.isShowing()) {
				startGiftAnim(fireBalloonGift, values);
			}
		}
	}

	private void playFireCrackerGift() {
		if (fireCrackerGift.cancelled) {
			return;
		}
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!fireCrackerGift.isShowing()) {
				startGiftAnim(fireCrackerGift, values);
			}
		}
	}

	private void playFireworksGift() {
		if (fireworksFrame.cancelled) {
			return;
		}
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!fireworksFrame.isShowing()) {
				startGiftAnim(fireworksFrame, values);
			}
		}
	}

	private void hideGiftFrames() {
		hideGiftFrame(firstGiftLayout);
		hideGiftFrame(secondGiftLayout);
		hideGiftFrame(thirdGiftLayout);
		hideGiftFrame(fourthGiftLayout);
	}

	private void playGuardGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!guardGift.isShowing()) {
				startGiftAnim(guardGift, values);
			}
		}
	}

	private void playLibgdxGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!libgdxGiftFragment.getGiftView().isShowing()) {
				startGiftAnim(libgdxGiftFragment, values);
			}
		}
	}

	private void playLuckyCameraGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (!luckyCameraGift.isShowing()) {
				startGiftAnim(luckyCameraGift, values);
			}
		}
	}

	private void playMeteorGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!meteorGift.isShowing()) {
				startGiftAnim(meteorGift, values);
			}
		}
	}

	private void startPkTimer() {
		// This is a 10 s countdown with 1 s ticks. Ticks are ignored, and on finish the panel
		// state is set to 0.
		countDownHelper = new ViewCountDownTimer(10000L, 1000L);
		if (countDownHelper != null) {
			countDownHelper.setListener(new ViewCountDownTimer.TickListener() {
				@Override
				public void onTick2(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					onPanelStateChanged(0);
				}
			});
			countDownHelper.start();
		}
	}

	private void playRocketGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!rocketGiftView.isShowing()) {
				startGiftAnim(rocketGiftView, values);
			}
		}
	}

	private void playShipGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!shipGift.isShowing()) {
				startGiftAnim(shipGift, values);
			}
		}
	}

	/**
	 * 播放礼物动画
	 */
	private void playGiftAnimation() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (getActivity() != null) {
				if (getActivity() instanceof CapStreamingPKActivity) {
					((CapStreamingPKActivity) getActivity()).setStatusText(FileManager.giftSrcGiftsDir + "anim_gift_" + values.getId());
					startStickerFollowTimer();
				} else if (getActivity() instanceof CapStreamingActivity) {
					((CapStreamingActivity) getActivity()).onLiveNotice(FileManager.giftSrcGiftsDir + "anim_gift_" + values.getId());
					startStickerFollowTimer();
				} else if (getActivity() instanceof LiveAnchorActivity) {
					startStickerFollowTimer();
				}
			}
		}
	}

	private void playSvgaGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (!svgaGift.isShowing()) {
				startGiftAnim(svgaGift, values);
			}
		}
	}

	/**
	 * For live types "0" and "20", shows the follow tip once more than 30 seconds
	 * have passed since lastActionTime.
	 */
	private boolean checkIdleTimeout() {
		// The tip only appears when followState is 0 and the live type is "0" or "20". A
		// lastActionTime of 0 means no start time is set yet, and that case never triggers the
		// tip.
		if (followState == 0) {
			if (liveType2 != null) {
				if (("0".equals(liveType2) || "20".equals(liveType2))) {
					if (lastActionTime != 0
							&& System.currentTimeMillis() - lastActionTime > 30000) {
						showFollowTipDialog();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Starts the periodic refresh; the interval in seconds comes from "getliveusers_refresh".
	 */
	private void startLiveUsersRefresh() {
		// The timer fires its first run immediately (delay 0) and then repeats at the preference
		// value in seconds times 1000. The default of 6 gives one run every 6000 ms.
		timer = new Timer();
		heartbeatTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer thread, not the UI thread. UI work is handed off by
				// sending message 5 to uiHandler, which happens on every tick whether or not the
				// gift list was loaded.
				if (!isChatEnabled && StringUtils2.isNotEmptyValue(roomId)) {
					loadGiftList();
				}
				uiHandler.sendEmptyMessage(5);
			}
		};
		timer.schedule(heartbeatTask, 0, PrefsStore.getInt("getliveusers_refresh", 6) * 1000);
	}

	private void handleADLive382Click(AdLiveEntity adLiveEntity, int ad_type) {
		if (adLiveEntity != null) {
			// Ad types 1 through 7 all lead to onAdClick. Any other type, or a null entity, does
			// nothing.
			switch (ad_type) {
				case 1:
					onAdClick(adLiveEntity);
					break;
				case 2:
					onAdClick(adLiveEntity);
					break;
				case 3:
					onAdClick(adLiveEntity);
					break;
				case 4:
					onAdClick(adLiveEntity);
					break;
				case 5:
					onAdClick(adLiveEntity);
					break;
				case 6:
					onAdClick(adLiveEntity);
					break;
				case 7:
					onAdClick(adLiveEntity);
					break;
			}
		}
	}

	private void initPKView(View mRootView) {
		pkView.updatePkClickHeight();
	}

	@Override
	public void doAfterAscTask(BaseBean result) {
		if (result instanceof GetRedPacketBean) {
			if (result.getErrno() == 0) {
				GetRedPacketBean mGetRedPackInfo = (GetRedPacketBean) result;
				// Position "left_3" shows the countdown in the left container and hides the bottom
				// frame. "right_5" does the reverse.
				if ("left_3".equals(mGetRedPackInfo.getData().getPosition())){
					// A view can have only one parent, so countDownView is detached before being
					// moved. Otherwise addView would throw IllegalStateException.
					if (countDownView.getParent() != null)
						((ViewGroup) countDownView.getParent()).removeView(countDownView);
					leftRedPacketContainer.addView(countDownView);
					leftRedPacketContainer.setVisibility(View.VISIBLE);
					bottomFrame.setVisibility(View.GONE);
					countDownView.setData(mGetRedPackInfo);
				} else if ("right_5".equals(mGetRedPackInfo.getData().getPosition())) {
					if (countDownView.getParent() != null)
						((ViewGroup) countDownView.getParent()).removeView(countDownView);
					bottomFrame.addView(countDownView);
					bottomFrame.setVisibility(View.VISIBLE);
					leftRedPacketContainer.setVisibility(View.GONE);
					countDownView.setData(mGetRedPackInfo);
				} else {
					// Any other position empties both containers but leaves their visibility as it
					// was. Results with a non-zero errno are ignored entirely.
					leftRedPacketContainer.removeAllViews();
					bottomFrame.removeAllViews();
				}
			}
		}
	}
    // <editor-fold desc="成员变量">
    public static boolean isFragmentActive = false;
    private LiveMenuAudienceFragment liveMenuAudienceFragment;
    private TimerTask timerTask;
    private FrameLayout contentContainer;
    private TextView hotListTextView;
    public LivePkView livePkView;
    private MaskImageView headerMaskImage;
    private ImageView backgroundImage;
    private FrameLayout danmakuContainer;
    private TextView tipsTextView;
    private int userRole;
    private ImageView avatarImage;
    private FrameLayout headerContainer;
    private long enterTime;
    private ImageView moreNewIcon;
    private String recordUuid;
    private ImageView switchCameraImage;
    private ImageView adLeftRedDot;
    private boolean showMoreRedDot;
    private ImageView connectImage;
    private RelativeLayout inputLayout;
    private TextView msgCountText;
    private FrameLayout menuContainer;
    private DisplayImageOptions headerOptions = null;
    private LinearLayout giftTipsLayout = null;
    public int viewerCount = 0;
    private String pendingMessage = null;
    private int pkStatus = 0;
    private boolean isReceiverRegistered = false;

    // </editor-fold>

    // <editor-fold desc="生命周期">

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || getActivity() == null) return;

        // Request code 2000 carries a screen-capture permission result and 2001 carries the
        // screenshot-share result. Any other code falls through to default and is ignored.
        switch (requestCode) {
            case 2000: {
                // A cancelled or denied capture request ends here without starting any recording.
                if (resultCode != Activity.RESULT_OK) return;
                // Below Lollipop (API 21) the capture result is dropped entirely, so recording
                // never starts on those devices.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

                // From Android Q on, the result Intent is passed to RecordService, started as a
                // foreground service, instead of being handled in this fragment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    Intent intent = new Intent(context, RecordService.class);
                    // A fresh UUID is made for each recording session. It is kept in recordUuid
                    // and also sent to the service, so both sides share the same identifier.
                    recordUuid = UUID.randomUUID().toString();
                    intent.putExtra("uuid", recordUuid);
                    intent.putExtra("resultCode", resultCode);
                    intent.putExtra("data", data);
                    // startForegroundService is only reached on Q or later, which is well above
                    // the API 26 this call needs.
                    context.startForegroundService(intent);
                    // The started flag is set right after the request, before the service has
                    // actually run.
                    RecordService.isRunning = true;
                    return;
                }

                // Before Q, with API 21 or later, the projection result is handled directly in
                // this fragment.
                handleProjectionResult(resultCode, data);
                break;
            }

            case 2001: {
                if (resultCode == Activity.RESULT_OK) {
                    ShareEntity mShareEntity = LiveShareActivity.loadShareEntity(this.anchorUserId);
                    // The placeholders are replaced in order: from_userid, then anchor_userid,
                    // then roomid. The anchor_userid placeholder is filled with getLiveTitle(),
                    // not with an id.
                    String url = mShareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo().getUserid());
                    url = url.replace("{anchor_userid}", getLiveTitle());
                    mShareEntity.setUrl(url.replace("{roomid}", getRoomId()));
                    // The service reads the share URL and the result Intent from static setters,
                    // so both must be set before startService is called.
                    FloatWindowsService.setShareUrl(mShareEntity.getUrl());
                    FloatWindowsService.setResultIntent(data);
                    getActivity().startService(new Intent(ApplicationBase.instance, FloatWindowsService.class));
                } else {
                    ToastUtil.showToast("截屏错误");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_vice_anchor:
                checkGiftPkState(false);
                break;
            case R.id.iv_live_close:
                // An idle timeout takes priority over everything else on close. When it applies,
                // the close tap does nothing further.
                if (checkIdleTimeout()) return;

                // An open reward notice is dismissed first. The user has to tap close again to
                // actually leave.
                if (isRewardNoticeVisible()) {
                    closeNoticeRewardFragment();
                    return;
                }

                // 如果不是主播
                if (!StringUtils2.isNotEmptyValue(anchorUserId) || ApplicationBase.getUserLoginInfo() == null || !anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                    // While linked to a mic or PK session, a viewer must confirm ending the link
                    // instead of the screen just closing.
                    if (getActivity() instanceof CapStreamingPKActivity && ((CapStreamingPKActivity) getActivity()).isLiveActive()) {
                        showEndLinkDialog();
                    } else if (getActivity() instanceof LivePlayActivity && (((LivePlayActivity) getActivity()).isMicMode || ((LivePlayActivity) getActivity()).isPkMode)) {
                        showEndLinkDialog();
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return;
                }
                // 是主播
                if (LivePkState.getInstance().isNewPkLogic() && getActivity() instanceof LiveAnchorActivity) {
                    // 如果直播中或者在新pk则弹窗提示
                    if (((LiveAnchorActivity) getActivity()).isLiveStarted || ((LiveAnchorActivity) getActivity()).isPkStarted) {
                        showStopDialog(((LiveAnchorActivity) getActivity()).isPkStarted);
                    } else {
                        // When showClosePopup() returns true, the activity has shown its own
                        // popup, so the end-live dialog is skipped.
                        if (!((LiveAnchorActivity) getActivity()).showClosePopup()) {
                            showEndLiveDialog();
                        }
                    }
                } else {
                    showEndLiveDialog();
                }
                break;
            case R.id.iv_live_avatar:
            case R.id.ll_nickname_star:
                targetUserId = userId;
                isAvatarSelected = false;
                hideKeyboard();
                openPanel(3, true);
                break;
            case R.id.btn_send:
                // The length limit uses measured width, not character count. maxWidth / 2 is the
                // number of characters shown in the toast, so each character is counted as width
                // 2.
                if (inputWatcher.measureWidth(inputEditText.getText().toString()) > inputWatcher.maxWidth) {
                    ToastUtil.showToast("最多只能输入" + inputWatcher.maxWidth / 2 + "个字");
                } else {
                    // Text is sent only when the input tag is the Integer 100, which
                    // showInputPanel(100) uses for plain text. A missing tag sends nothing.
                    if(inputEditText.getTag() == null)
                        return;
                    // 文本发送
                    if ((Integer) inputEditText.getTag() == 100) {
                        sendMessageWithPrice();
                    }
                }
                break;
            case R.id.iv_connect:
                toggleConnect(false);
                break;
            case R.id.iv_share_box:
            case R.id.share_tip:
                shareLiveRoom();
                break;
            case R.id.iv_gift:
                // While the PK view is visible, the gift tap is sent to the host as event 1010
                // instead of opening the normal gift panel.
                if (pkView.getVisibility() == View.VISIBLE) {
                    messageListener.onEvent(1010, null);

                } else {
                    onGiftButtonClick();
                }
                break;
            case R.id.iv_live_switch_camera:
                sendRefreshBroadcast();
                break;
            case R.id.tv_msg_count:
                scrollToLatestMessage();
                break;
            case R.id.fl_ad:
                String tag = (String) v.getTag();
                if(!StringUtils2.isEmptyValue(tag)){
                    showLiveAdDialog(tag);
                }
                break;
            case R.id.pk_activity_layout:
                // The "more" red dot is cleared only when handleBackPressed() reports that it
                // consumed the tap. The cleared state is saved so the dot stays hidden later.
                if (handleBackPressed()) {
                    if (liveMoreRedDot.getVisibility() == View.VISIBLE) {
                        liveMoreRedDot.setVisibility(View.GONE);
                        showMoreRedDot = false;
                        PreferenceStore.getInstance().putBooleanAsync("live_KEY_LIVE_MORE_RED", true);
                    }
                }
                break;
            case R.id.rel_live_content_root:
                // A tap on the root is ignored while a recording is in progress, so none of the
                // reset steps below can interrupt it.
                if (null != recordView.recorder) {
                    return;
                }
                playNextFrame();
                restoreInputState();
                AppLogs.logWarningWithTag("Ryan", "rel_live_content_root");
                setLiveStyle(0);
                deleteRecordFile();
                inputLayout.setVisibility(View.GONE);
                hideKeyboard();
                openPanel(0, true);
                // The timer is paused and then restarted only when it was running, which restarts
                // the countdown on each tap.
                if (!countDownTimer.getPaused()) {
                    countDownTimer.setPaused(true);
                    countDownTimer.start();
                }
                // 点击次数达到10次后结束红包倒计时
                if(redPacketCount < 10){
                    redPacketCount ++;
                }else{
                    endRedPacketCountDown();
                }
                break;
            case R.id.layout_down_follow_tips:
                updateFollowTips(-1);
                break;
            case R.id.iv_recommnt_live_to_hot:
                LiveTipsFragmentDialog recommendDialog = new LiveTipsFragmentDialog();
                recommendDialog.setTitle("温馨提示");
                recommendDialog.setSwitchText("确定将直播推荐到热门?");
                recommendDialog.setCancelText("取消");
                recommendDialog.setOkText("确定");
                recommendDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {

                    @Override
                    public void onConfirm(String reason) {
                        recommendDialog.dismiss();
                        // 将直播推荐到热门
                        new LiveNoticeAsyncTask(ContentFragment.this).executeTask(new String[]{ContentFragment.this.getRoomId(), ContentFragment.this.getLiveTitle(), ApplicationBase.getUserInfo().getUserid()});
                    }

                    @Override
                    public void cancel() {

                    }
                });
                recommendDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                break;
            case R.id.ll_applymic_count_down:
                requestMic(1);
                break;
            case R.id.rel_pk_bottom:
                String pkBottomInfoAnchorId = (String) v.getTag();
                if(!StringUtils2.isEmptyValue(pkBottomInfoAnchorId)){
                    // Tapping a PK side does nothing when the current user is the anchor or when
                    // the tag is the current anchor's own id. Only a viewer moves to the other
                    // anchor's room.
                    if (anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()) || anchorUserId.equals(pkBottomInfoAnchorId)){
                        return;
                    }
                    // The current screen finishes before the play screen is opened. Only the
                    // anchor id is filled in; the other extras are empty or false, so the target
                    // room is found from the anchor id alone.
                    getActivity().finish();
                    Intent playIntent2 = new Intent(getActivity(), LiveActivityRouter.getInstance().getPlayActivity());
                    playIntent2.putExtra("videoPath", "");
                    playIntent2.putExtra("roomName", "");
                    playIntent2.putExtra("liveRoomId", "");
                    playIntent2.putExtra("liveAnchorId", pkBottomInfoAnchorId);
                    playIntent2.putExtra("liveBgPic", "");
                    playIntent2.putExtra("extCapture", false);
                    playIntent2.putExtra("orientation", false);
                    startActivity(playIntent2);
                }
                break;
            case R.id.rel_pk_top:
                String pkTopInfoAnchorId = (String) v.getTag();
                if(!StringUtils2.isEmptyValue(pkTopInfoAnchorId)){
                    // Unlike the bottom PK area, an empty anchorUserId is checked before the
                    // comparisons here.
                    if (StringUtils2.isNotEmptyValue(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())
                        || (StringUtils2.isNotEmptyValue(anchorUserId) && anchorUserId.equals(pkTopInfoAnchorId))) {
                        return;
                    }

                    getActivity().finish();
                    Intent playIntent = new Intent(getActivity(), LiveActivityRouter.getInstance().getPlayActivity());
                    playIntent.putExtra("videoPath", "");
                    playIntent.putExtra("roomName", "");
                    playIntent.putExtra("liveRoomId", "");
                    playIntent.putExtra("liveBgPic", "");
                    playIntent.putExtra("liveAnchorId", pkTopInfoAnchorId);
                    playIntent.putExtra("extCapture", false);
                    playIntent.putExtra("orientation", false);
                    startActivity(playIntent);
                }
                break;
            case R.id.iv_flexible_img:
                handleADLive382Click(roomInfo != null && roomInfo.getActivity_list() != null ? roomInfo.getActivity_list().bottom_6 : null, 7);
                break;
            case R.id.ll_applimic_audience:
                hideKeyboard();
                requestMic(1);
                break;
            case R.id.tv_live_focus:
            case R.id.tv_follow_button:
                followAnchor("", anchorUserId);
                break;
            case R.id.tv_message:
                ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.tv_message);
                if (chatMessage != null && messageListener != null && !StringUtils2.isEmptyValue(chatMessage.getFromUserid())) {
                    messageListener.onEventWithArgs(100, chatMessage, 0, 0);
                }

                break;
            case R.id.tv_input_message:
                bottomBarLayout.setVisibility(View.GONE);
                AppLogs.logWarningWithTag("Ryan", "tv_input_message==" + AutoHeightLayout.SoftKeyboardUtil.getKeyboardHeight(getActivity()));
                showInputPanel(100);
                scrollToLatestMessage();
                break;
            case R.id.fl_live_more:
                // Live type "10", or a current user who is the anchor, always gets the anchor
                // menu. Other users get the anchor menu when userRole is 1, and otherwise the
                // audience menu only when show_menu is "1".
                if (!"10".equals(liveType2) && (StringUtils2.isEmptyValue(anchorUserId) || !anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()))) {
                    if (this.userRole == 1) {
                        LiveFragmentTransactions.showLiveMenu(this.fragmentManager, this, this.liveMenuFragment, R.id.fl_live_gift_container);
                    } else {
                        if (null == this.roomInfo || !"1".equals(this.roomInfo.getShow_menu())) {
                            return;
                        }
                        LiveFragmentTransactions.showAudienceMenu(this.fragmentManager, this, this.liveMenuAudienceFragment, R.id.fl_live_gift_container);
                    }
                } else {
                    // 主播更多功能
                    LiveFragmentTransactions.showLiveMenu(this.fragmentManager, this, this.liveMenuFragment, R.id.fl_live_gift_container);
                }
                moreNewIcon.setVisibility(View.GONE);
                // The new-icon click is saved only when the room turns the new icon on. It is
                // hidden for this session either way.
                if (null != this.roomInfo && "1".equals(this.roomInfo.getShow_menu_new_icon())) {
                    PrefsStore.commitBoolean("clickedFl_live_more", true);
                }
                break;
            case R.id.img_header_show_img:
            case R.id.layout_header_show_img:
                if (this.messageListener != null) {
                    this.messageListener.onEventWithArgs(205, null, null, null);
                    break;
                }
                break;
            case R.id.ll_hotlist:              //使用热门榜数据;
                // A hot_arrow value of "0" makes the hot list unclickable. When roomInfo is null
                // the list stays clickable.
                if (roomInfo!=null && "0".equals(roomInfo.getHot_arrow())) {    // 热门榜不可点击
                    break;
                }
                CmdBean cmdBean = (CmdBean) hotListLayout.getTag();
                if (cmdBean != null) {
                    handleUrl(cmdBean.getHref());
                }
                break;
            case R.id.iv_small_video_button:
                openSmallVideo(false);
                break;
            case R.id.iv_ad_live_left1:
                handleADLive382Click(roomInfo != null && roomInfo.getActivity_list() != null ? roomInfo.getActivity_list().left_1 : null, 1);
                if (adLeftRedDot != null) {
                    adLeftRedDot.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_redpacket:
                openRedPacketPage(3);
                break;
            case R.id.fl_live_screen_show:
                // The screen share fragment cannot be closed while a capture is running, or when
                // it is missing or not visible.
                if(LiveScreenShareFragment.uploading)return;
                if (fragmentManager == null || fragmentManager.findFragmentByTag("fl_live_screen_show") == null || !fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                    return;
                }
                closeScreenShareFragment();
                break;
            default:
                break;
        }
    }
    // </editor-fold>

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppLogs.logWarningWithTag("ContentFragment", "onCreate");
        // These static gift panel indexes are shared across instances, so each new live screen
        // resets them to the first page and tab.
        GiftFragment.normalPageIndex = 0;
        GiftFragment.noblePageIndex = 0;
        GiftFragment.nobleGiftIndex = 0;
        GiftFragment.selectedTab = 0;
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        this.avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
        this.headerOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header2).showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // The guard keeps the action receiver from being registered twice on the same instance.
        if (!this.isReceiverRegistered) {
            registerActionReceiver();
        }
        // getActivity() is used without a null check here, so this fragment assumes it is created
        // while attached to an activity.
        this.fragmentManager = getActivity().getSupportFragmentManager();
        // This static flag is set for the whole class, not per instance, so any code that reads it
        // sees the state of the most recently created fragment.
        isFragmentActive = true;
        // The presenter is given this view and is not stored in a field here.
        new LivePkPresenter(this);
    }
	private FrameLayout userContainer;
	private LinearLayout applyMicAudienceLayout;
	private FrameLayout userInfoContainer;
	private FrameLayout userManagerContainer;
	private TextView bigFontHintView;
	private FrameLayout managerListContainer;
	private TextView countView;
	private ImageView rankIconImage;
	private FrameLayout noticeRewardContainer;
	private TextView hotListText;
	private FrameLayout visitorContainer;
	private FrameLayout redPacketSendContainer;
	private LinearLayout lowerLinearLayout;
	private ImageView pkIcon;
	private GiftFrameLayout giftFrameLayoutA;
	private ImageView iv_water_mark_close;
	private GiftFrameLayout giftFrameLayoutB;
	private ImageView shareIcon;
	private FrameLayout headerShowImgContainer;
	private GiftFrameLayout giftFrameLayoutC;
	private LinearLayout pkTopAdLayout;
	private TextView followButtonText;
	private ImageView img_srceen_logo;
	private RelativeLayout bannerRelativeLayout;
	private MaskImageView maskWhiteImage;
	private TextView countTextView2;
	private ImageView arrowImage;
	private MaskImageView concernImageRight;
	private TextView applyMicCountDownText;
	private FrameLayout redPacketShowContainer;
	private FrameLayout redPacketDetailContainer;
	private TextView applyMicText;
	private FrameLayout redPacketRecordContainer;
	/**
	 * 关注主播
	 */
	private TextView tv_live_focus;
	private boolean delayedScrollDone;
	private Button giftSendButton;
	private FrameLayout giftContainerB;
	private LinearLayout bottomBar;
	private View hotArrowView;
	private long lastTimeMillis;
	private TextView headerMessageText;
	private ImageView giftActivityIcon;
	private FrameLayout flashFrameLayout;
	private View xingguangArrowView;
	private long lastRefreshTime;
	private ImageView badgeImage;
	private ImageView liveMoreIcon;
	private View divider;
	private TextView countDescView;
	private ImageView crownImage;
	private ImageView medalImage;
	private ImageView liveAvatarImage;
	private RelativeLayout chatLayout2;
	private FrameLayout glowFrameLayout;
	private TextView countView2;
	private ImageView liveMoreRedDot;
	private RelativeLayout announcementRelativeLayout;
	private String extraInfo;
	private ImageView smallVideoButton;
	private FrameLayout rightRedPacketContainer;
	private ImageView liveCloseButton;
	private RelativeLayout bottomPanel;
	private TextView inputMessageText;
	private LinearLayout msIdLayout;
	private TextView diamondTextView;
	private FrameLayout pkCreateContainer;
	private TextView liveUsernameText;
	private RelativeLayout bottomBar2;
	private FrameLayout conferenceContainer;
	private String extraTag;
	private LinearLayout nicknameStarLayout = null;
	private String anchorUsername = "";
	private String avatarUrl = "";
	public String savedClickNum = "1";
	private boolean hasJoined = false;
	private boolean isUserScrolledUp = false;
	private boolean isTouched = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_content, container, false);

		// The static instance always points at the fragment whose view was built last, so any code
		// reading it after a recreate gets the new fragment, not the old one.
		instance = this;

		pkView = (LivePkView) rootView.findViewById(R.id.pkView);
		pkIcon = (ImageView) rootView.findViewById(R.id.menu_pk_icon);
		pkTopAdLayout = (LinearLayout) rootView.findViewById(R.id.pk_top_ad_layout);
		pkView.setPkVisibilityListener(new LivePkView.PkVisibilityListener() {
			// The PK top ad layout follows the PK view: it is shown while PK is visible and
			// removed from layout when it is not.
			@Override
			public void onVisibilityChanged(boolean isVisible) {
				if (isVisible) {
					pkTopAdLayout.setVisibility(View.VISIBLE);
				} else {
					pkTopAdLayout.setVisibility(View.GONE);
				}
			}
		});
		pkAnimationView = (LivePkAnimationView) rootView.findViewById(R.id.pk_start_anim);
		giftActivityIcon = (ImageView) rootView.findViewById(R.id.gift_activity_icon);

		hotListLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotlist);
		hotListLayout.setOnClickListener(this);
		hotListText = (TextView) rootView.findViewById(R.id.tv_hotlist);
		leftRedPacketContainer = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_left);
		rightRedPacketContainer = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_right);
		longPressLayout = (RelativeLayout) rootView.findViewById(R.id.layoutSendGiftTip);

		// This countdown view is built in code rather than taken from the layout. This fragment
		// listens for its ticks.
		countDownView = new RedShowCountDownView(getActivity());
		countDownView.setRedShowCountDownListener(this);

		initPKView(rootView);
		// The PK callback is set after initPKView has run on the inflated view.
		pkView.setmCallBack(messageListener);

		announcementRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_ad_new);
		anchorView = rootView.findViewById(R.id.view_keyboard_height);

		chatLayout2 = (RelativeLayout) rootView.findViewById(R.id.rel_msg);
		countView2 = (TextView) rootView.findViewById(R.id.tv_message);
		countView2.setOnClickListener(this);
		// the join line's text (sendJoinMessage binds it in rel_msg; a tap reads its message back)
		balanceTextView = (TextView) rootView.findViewById(R.id.tv_message);

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_content_root);
		rootLayout.setOnClickListener(this);

		applyMicAudienceLayout = (LinearLayout) rootView.findViewById(R.id.ll_applimic_audience);
		applyMicAudienceLayout.setOnClickListener(this);
		applyMicUsersText = (TextView) rootView.findViewById(R.id.tv_applimic_users);
		nicknameStarLayout = (LinearLayout) rootView.findViewById(R.id.ll_nickname_star);
		nicknameStarLayout.setOnClickListener(this);
		giftIcon = (ImageView) rootView.findViewById(R.id.iv_gift);
		giftIcon.setOnClickListener(this);
		// Both gift icon keys are scoped to the current user id with a "_live" suffix, so each
		// account keeps its own live gift icons.
		setGiftIcon(PreferenceStore.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + UserSession.getInstance().getUserId() + "_live"), PreferenceStore.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + UserSession.getInstance().getUserId() + "_live"));

		shareIcon = (ImageView) rootView.findViewById(R.id.iv_share_ico);
		rankIconImage = (ImageView) rootView.findViewById(R.id.iv_recommnt_live_to_hot);
		rankIconImage.setOnClickListener(this);

		UserInfo userInfo = ApplicationBase.userInfo;
		// The rank icon shows only for viewers whose nobility level parses to 6 or higher. A
		// streamer never sees it, even at that level.
		if(userInfo != null && userInfo.getNobility_info() != null && StringUtils2.toInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 6 && !isStreamer()){
			rankIconImage.setVisibility(View.VISIBLE);
		}

		shareImage = (ImageView) rootView.findViewById(R.id.iv_share);
		giftFrame = (FrameLayout) rootView.findViewById(R.id.iv_share_box);

		bigFontHintView = (TextView) rootView.findViewById(R.id.closeBigTextButton);
		bigFontHintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyBigFontStyle();
			}
		});

		liveMoreIcon = (ImageView) rootView.findViewById(R.id.iv_live_more);
		glowFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_more);
		medalImage = (ImageView) rootView.findViewById(R.id.iv_new_icon);

		liveMoreRedDot = (ImageView) rootView.findViewById(R.id.live_more_red_view);
		glowFrameLayout.setVisibility(View.VISIBLE);
		glowFrameLayout.setOnClickListener(this);
		anchorAvatarView2 = (ImageView) rootView.findViewById(R.id.iv_connect);
		anchorAvatarView2.setOnClickListener(this);
		giftIconImage = (ImageView) rootView.findViewById(R.id.iv_redpacket);
		giftIconImage.setOnClickListener(this);
		// The share box shows only when the app package matches this value and the user is neither
		// a mic guest nor the streamer. In every other case it is hidden.
		if ("com.zq.ms".equals(AppTools.getPackageName()) && !isMicGuest() && !isStreamer()) {
			giftFrame.setVisibility(View.VISIBLE);
		} else {
			giftFrame.setVisibility(View.GONE);

		}
		giftFrame.setOnClickListener(this);

		flashFrameLayout = (FrameLayout) rootView.findViewById(R.id.pk_activity_layout);
		flashFrameLayout.setOnClickListener(this);
		badgeImage = (ImageView) rootView.findViewById(R.id.iv_pk_red_iv);

		liveCloseButton = (ImageView) rootView.findViewById(R.id.iv_live_close);
		liveCloseButton.setOnClickListener(this);
		bottomPanel = (RelativeLayout) rootView.findViewById(R.id.rel_gift_share_close);
		recordView = (RecordView) rootView.findViewById(R.id.recordView);
		recordView.setonRecordViewListener(recordListener);
		// the record mode (setLiveStyle 1) shows the audience icon in place of the border image
		audienceIcon = (ImageView) rootView.findViewById(R.id.iv_audience_icon);
		borderImage = (ImageView) rootView.findViewById(R.id.iv_border_image);
		inputMessageText = (TextView) rootView.findViewById(R.id.tv_input_message);
		inputMessageText.setOnClickListener(this);
		bottomLayout2 = (RelativeLayout) rootView.findViewById(R.id.rel_input);
		// the input box that restoreInputState hides
		bottomBarLayout = (RelativeLayout) rootView.findViewById(R.id.rel_input);
		inputEditText = (EditText) rootView.findViewById(R.id.et_input);
		inputEditText.addTextChangedListener(inputWatcher);
		divider = rootView.findViewById(R.id.view_vice_anchor);
		divider.setOnClickListener(this);
		bottomBarLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_vice_xingguang);
		hintTextView = (TextView) rootView.findViewById(R.id.tv_xingguang_vice);
		adBottomImage = (ImageView) rootView.findViewById(R.id.iv_flexible_img);
		adBottomImage.setOnClickListener(this);

		// smallVideoButton is looked up and shown only on API 21 and above, and only for
		// non-streamers. In all other cases the field stays null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isStreamer()) {
			smallVideoButton = (ImageView) rootView.findViewById(R.id.iv_small_video_button);
			smallVideoButton.setOnClickListener(this);
			smallVideoButton.setVisibility(View.VISIBLE);
		}
		initDanmakuCheck();
		initAirDrop();
		initInputKeyListener();

		actionButton = (Button) rootView.findViewById(R.id.btn_send);
		actionButton.setOnClickListener(this);
		gradientLayout = (GradientRelativelayout) rootView.findViewById(R.id.fl_area_message);
		gradientLayout.setVisibility(View.INVISIBLE);
		bottomBar2 = (RelativeLayout) rootView.findViewById(R.id.fl_input_gift_share);
		customLayout = (CustomRelativeLayout) rootView.findViewById(R.id.rel_live_base_info);
		// The top padding equals the status bar height, so the base-info row sits below it. The
		// sides get 8dp each.
		customLayout.setPadding(DensityUtils.dp2px(getActivity(),8),DeviceInfoUtils.getStatusBarHeight(),DensityUtils.dp2px(getActivity(),8),0);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
		// The message area takes three quarters of the screen width and the side area one quarter.
		// For example, on a 1080px-wide screen these come to 810px and 270px.
		layoutParams.width = DeviceInfoUtils.getScreenWidth() * 3 / 4;
		layoutParams.height = DeviceInfoUtils.dip2px(getActivity(), 140.0F);
		gradientLayout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		dividerParams.width = DeviceInfoUtils.getScreenWidth() * 1 / 4;
		// Anchor-side activities get a 110dp side area, and viewers get 140dp. The viewer height
		// matches the message area height set above.
		if (getActivity() instanceof CapStreamingActivity || getActivity() instanceof CapStreamingPKActivity||getActivity() instanceof LiveAnchorActivity) {
			dividerParams.height = DeviceInfoUtils.dip2px(getActivity(), 110.0F);
		} else {
			dividerParams.height = DeviceInfoUtils.dip2px(getActivity(), 140.0F);
		}
		divider.setLayoutParams(dividerParams);
		msgCountText = (TextView) rootView.findViewById(R.id.tv_msg_count);
		msgCountText.setVisibility(View.GONE);
		msgCountText.setOnClickListener(this);
		// the new-messages hint that scrollToLatestMessage hides
		nameTextView = (TextView) rootView.findViewById(R.id.tv_msg_count);

		//列表初始化 设置滚动监听
		chatListView = (ListView) rootView.findViewById(R.id.lv_message);
		chatListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTouched = true;
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// On each move, the user counts as scrolled up when the last visible row sits
					// before the final message position. Reaching the last position clears the
					// flag. The check is skipped on other touch actions, but isTouched is set on
					// any touch.
					if (chatMessages != null && chatListView.getLastVisiblePosition() < chatMessages.size() - 1) {
						isUserScrolledUp = true;
					} else {
						isUserScrolledUp = false;
					}
				}
				// Returning false lets the ListView still handle the touch and scroll normally.
				// This listener only records state.
				return false;
			}
		});
		RelativeLayout.LayoutParams chatListParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
		chatListParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		chatListView.setLayoutParams(chatListParams);
		final View headerView = View.inflate(getActivity(), R.layout.item_live_message_header, null);
		headerMessageText = (TextView) headerView.findViewById(R.id.tv_message);
		headerMessageText.setTextColor(getResources().getColor(R.color.tips_blue));
		SpannableStringBuilder builder = new SpannableStringBuilder("陌生：请勿发布低俗涉黄言论，封面和直播内容含低俗、暴露等都将被封停账号！");
		// The bold span covers characters 0 to 36 of the notice. It must stay within the builder's
		// length, or setSpan throws.
		builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		headerMessageText.setText(builder);
		// The notice is added as a header row, so ListView positions run one ahead of adapter
		// positions.
		chatListView.addHeaderView(headerView);
		chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// When the last row is visible, the unread counter is reset to 0 and its badge is
				// hidden. The reset happens only while the badge is showing.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (msgCountText.getVisibility() == View.VISIBLE) {
						danmakuCount = 0;
						msgCountText.setVisibility(View.GONE);
					}
				}
			}
		});
		messageAdapter = new LiveMessageAdapter(getActivity(), chatMessages, messageListener);
		chatListView.setAdapter(messageAdapter);
		giftContainer2 = (FrameLayout) rootView.findViewById(R.id.fl_live_gift_container);
		pkCreateContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_pk_create);
		applyMicContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_applymic_container);
		conferenceContainer = (FrameLayout) rootView.findViewById(R.id.fl_conference);
		userContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_user_container);
		userInfoContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_userinfo_container);
		userInfoContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps on any of these panel containers call openPanel(0, true).
				openPanel(0, true);
			}
		});
		userManagerContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_usermanager_container);
		userManagerContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPanel(0, true);
			}
		});
		managerListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_managerlist_container);
		managerListContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPanel(0, true);
			}
		});
		visitorContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_vistant);
		visitorContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPanel(0, true);
			}
		});
		bannerRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_red_info);
		countTextView2 = (TextView) rootView.findViewById(R.id.tv_live_red_info_nickname);
		arrowImage = (ImageView) rootView.findViewById(R.id.iv_live_red_info_avatar);
		redPacketSendContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_send);
		redPacketShowContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_show);
		redPacketDetailContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_detail);
		redPacketRecordContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_record);
		noticeRewardContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_reward);
		giftContainerB = (FrameLayout) rootView.findViewById(R.id.fl_live_screen_show);
		giftContainerB.setOnClickListener(this);
		lowerLinearLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
		lowerLinearLayout.setOnClickListener(this);

		headerShowImgContainer = (FrameLayout) rootView.findViewById(R.id.layout_header_show_img);
		headerShowImgContainer.setOnClickListener(this);

		followButtonText = (TextView) rootView.findViewById(R.id.tv_follow_name);
		followButton = (TextView) rootView.findViewById(R.id.tv_follow_button);
		avatarImage = (ImageView) rootView.findViewById(R.id.img_header_show_img);
		maskWhiteImage = (MaskImageView) rootView.findViewById(R.id.mask_white);
		concernImageRight = (MaskImageView) rootView.findViewById(R.id.mask_white2);
		lowerLinearLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
		chatLayout = (RelativeLayout) rootView.findViewById(R.id.layout_follow);
		chatLayout.setOnClickListener(this);
		lowerLinearLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		followButton.setOnClickListener(this);
		bannerLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_rewarding);
		giftLongPressView = (GiftLongPressView) rootView.findViewById(R.id.fl_live_gift_right_down);
		giftSendButton = (Button) rootView.findViewById(R.id.btn_gift_right_down);
		giftImage = (ImageView) rootView.findViewById(R.id.img_gift);
		giftCountText = (TextView) rootView.findViewById(R.id.tv_x);
		countdownProgress = (CircleTextProgressbar) rootView.findViewById(R.id.layout_gift_intouch);
		// The progress ring's countdown length comes from the live gift setting, and its events go
		// to messageListener.
		countdownProgress.setVisiableType(1);
		countdownProgress.setCallBack(messageListener);
		countdownProgress.setTimeMillis(GiftFragmentFactory.getInstance().getComboDuration("live"));

		countdownProgress.setProgressLineWidth(8);
		countdownProgress.setOutLineWidth(8);
		countdownProgress.setOutLineColor(ApplicationUtils.getColor(R.color.translucent_white_40));
		countdownProgress.setProgressColor(ApplicationUtils.getColor(R.color.live_right_gift_process));

		if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {

			// The server-side gift config replaces the batch size and repeat delay only when both
			// the config object and its live section are present. Otherwise the earlier values
			// stay in effect.
			sendGiftNumber = ApplicationBase.getAfterBean().getSend_gift_conf().live.getNum();
			sendGiftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().live.getTime();
			Logger2.debug("ContentFragment", "sendGiftNumber:" + sendGiftNumber + ",sendGiftDelay:" + sendGiftDelay);
		}

		// 长按期间按间隔重复送礼物
		pendingRunnable = new Runnable() {
			@Override
			public void run() {
				Logger2.debugTagged("ContentFragment", "直播送礼物", "run 长按触发" + sendGiftDelay + "毫秒之后发送礼物一次，一次发礼物" + sendGiftNumber + "个");
				if (isLongPressing) {
					sendGift(true);
					uiHandler.postDelayed(pendingRunnable, sendGiftDelay);
				}
			}
		};

		// 礼物区域
		giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
			@Override
			public void onLongPressEnd() {
				Logger2.debugTagged("ContentFragment", "直播送礼物", "长按结束");
				isLongPressing = false;
				// Pending repeats are removed before the count is restored. This stops any queued
				// run from sending more gifts after the finger lifts.
				uiHandler.removeCallbacks(pendingRunnable);
				// Restores the count saved when the press began, so a later single tap sends the
				// usual number again. The "x" label is refreshed to match.
				multiClickNum = savedClickNum;
				Logger2.debug("ContentFragment", "单击送的礼物个数:" + multiClickNum);

				if (giftCountText != null)
					giftCountText.setText("x" + multiClickNum);
			}

			@Override
			public void onLongPress() {
				Logger2.debugTagged("ContentFragment", "直播送礼物", "长按开始");
				isLongPressing = true;
				// The single-click count is saved before it is replaced by the batch size, so that
				// onLongPressEnd can put it back.
				savedClickNum = multiClickNum;
				// Long-press repeat runs only when both the batch size and the delay are non-zero.
				// If either is 0, the press is treated as not long-pressing and nothing is
				// scheduled. This also keeps a zero delay from reposting the runnable with no
				// pause.
				if (sendGiftNumber != 0 && sendGiftDelay != 0) {
					multiClickNum = String.valueOf(sendGiftNumber);
					uiHandler.postDelayed(pendingRunnable, sendGiftDelay);
				} else
					isLongPressing = false;

			}

			@Override
			public void onClick() {
				Logger2.debugTagged("ContentFragment", "直播送礼物", "点击");
				sendGift(false);
			}
		});

		giftSendButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the button's own touch handling in place. The action is
				// read but not used.
				event.getAction();
				return false;
			}
		});
		orderListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_orderlist_container);
		bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_live_xingguang);
		bottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A room whose xingguang arrow is "0" disables this panel. Streamers and mic
				// guests can never open it. For everyone else, the keyboard is hidden first and
				// then panel 2 opens.
				if (roomInfo != null && "0".equals(roomInfo.getXingguang_arrow())) {
					return;
				}
				if (isStreamer() || isMicGuest()) {
					return;
				}

				hideKeyboard();
				openPanel(2, true);
			}
		});
		xingguangArrowView = rootView.findViewById(R.id.iv_xinguang_arrow);
		hotArrowView = rootView.findViewById(R.id.iv_hot_arrow);
		crownImage = (ImageView) rootView.findViewById(R.id.iv_live_switch_camera);
		crownImage.setOnClickListener(this);

		horizontalList = (HorizontalListView) rootView.findViewById(R.id.hlv_live);

		img_srceen_logo = (ImageView) rootView.findViewById(R.id.img_srceen_logo);
		chatAdapter = new LiveUserListAdapter(getContext(), liveUserList, messageListener);
		horizontalList.setAdapter(chatAdapter);
		//昵称展示，头像展示
		liveNicknameText = (TextView) rootView.findViewById(R.id.tv_live_nickname);
		// An empty nickname is shown as an empty string. The avatar loads only when its URL is
		// non-empty.
		liveNicknameText.setText(StringUtils2.isEmpty(anchorNickname) ? "" : anchorNickname);
		liveAvatarImage = (ImageView) rootView.findViewById(R.id.iv_live_avatar);
		liveAvatarImage.setOnClickListener(this);

		if (!StringUtils2.isEmpty(avatarUrl)) {
			ImageLoader.getInstance().displayImage(avatarUrl, liveAvatarImage, AppConstants.ROUNDED_CIRCLE_OPTIONS);
		}
		anchorAvatarView = (ImageView) rootView.findViewById(R.id.iv_lvie_xingguang);
		coinTextView = (TextView) rootView.findViewById(R.id.tv_live_xingguang_value);
		countDescView = (TextView) rootView.findViewById(R.id.tv_live_users);
		liveUsernameText = (TextView) rootView.findViewById(R.id.tv_live_username);

		liveUsernameText.setText(StringUtils2.isEmpty(anchorUsername) ? "" : anchorUsername);

		msIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_ms_id);
		msIdLayout.setVisibility(View.GONE);
		diamondTextView = (TextView) rootView.findViewById(R.id.tv_ms_id);
		countView = (TextView) rootView.findViewById(R.id.tv_live_time);
		giftContainer = (RelativeLayout) rootView.findViewById(R.id.rel_giftframelayout);
		giftFrameLayoutA = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout1);
		giftFrameLayoutA.setCallback(messageListener);
		// Each gift layout is drawn in a software layer rather than through hardware acceleration.
		giftFrameLayoutA.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		giftFrameLayoutB = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout2);
		giftFrameLayoutB.setCallback(messageListener);
		giftFrameLayoutB.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		giftFrameLayoutC = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout3);
		giftFrameLayoutC.setCallback(messageListener);
		giftFrameLayoutC.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		bigGiftLayout = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout4);
		bigGiftLayout.setCallback(messageListener);
		bigGiftLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		enterFrame = (EnterFrameLayout) rootView.findViewById(R.id.live_enter_layout);
		enterFrame.setCallBack(messageListener);
		enterEffectLayout = (EnterFrameLayout3) rootView.findViewById(R.id.live_enter_layout2);
		chatFrame = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout1);
		bottomDanmakuContainer = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout2);
		shipGift = (ShipGiftFrameLayout) rootView.findViewById(R.id.live_ship_gift);
		shipGift.setCallback(messageListener);
		bikeGift = (BikeGiftFrameLayout) rootView.findViewById(R.id.live_bike_gift);
		bikeGift.setCallback(messageListener);
		castleGiftLayout = (CastleGiftFrameLayout) rootView.findViewById(R.id.live_castle_gift);
		castleGiftLayout.setCallback(messageListener);
		carGiftView = (CarGiftFrameLayout) rootView.findViewById(R.id.live_car_gift);
		carGiftView.setCallback(messageListener);
		rocketGiftView = (RocketGiftFrameLayout) rootView.findViewById(R.id.live_rocket_gift);
		rocketGiftView.setCallback(messageListener);
		commonGift = (CommonGiftFrameLayout) rootView.findViewById(R.id.live_common_gift);
		commonGift.setCallback(messageListener);
		fireworksFrame = (Fireworks2017GiftFrameLayout) rootView.findViewById(R.id.live_fireworks_2017_gift);
		fireworksFrame.setCallback(messageListener);
		fenghuangGiftView = (FenghuangGiftFrameLayout) rootView.findViewById(R.id.live_fenghuang_gift);
		fenghuangGiftView.setCallback(messageListener);
		airplaneGiftView = (AirplaneGiftFrameLayout) rootView.findViewById(R.id.live_airplane_gift);
		airplaneGiftView.setCallback(messageListener);
		fireCrackerGift = (FireCrackerGiftFrameLayout) rootView.findViewById(R.id.live_fireCracker_gift);
		fireCrackerGift.setCallback(messageListener);
		guardGift = (GuardGiftFrameLayout) rootView.findViewById(R.id.live_guard_gift);
		guardGift.setCallback(messageListener);
		bubbleFrameLayout2 = (FrameLayout) rootView.findViewById(R.id.giftAnimationPlayerLayout);
		fireBalloonGift = (FireBalloonSvgaGiftFrameLayout) rootView.findViewById(R.id.fireBalloonSvga);
		fireBalloonGift.setCallback(messageListener);
		luckyCameraGift = (LuckyCameraGiftFrameLayout) rootView.findViewById(R.id.luckyCamera);
		luckyCameraGift.setCallback(messageListener);
		airDropGift = (AirDropGiftFrameLayout) rootView.findViewById(R.id.airDropGiftFrameLayout);
		svgaGift = (SvgaGiftFrameLayout) rootView.findViewById(R.id.svgaGiftFrameLayout);
		svgaGift.setCallback(messageListener);
		// The airdrop retry listener is installed only when the stored reset flag equals "0". On
		// an error it claims the first airdrop in airDropList whose id matches. Null ids compare
		// as empty strings. An empty or null list returns without doing anything.
		if ("0".equals(PreferenceStore.getInstance().getString("common_KEY_AIRDROP_GIFT_RESET"))) {
			airDropGift.setAirDropClickListener(new AirDropErrorListener() {
				@Override
				public void onAirDropError(String airdrop_id, String error) {
					if (ObjectChecks.isEmpty(airDropList)) {
						return;
					}
					for (AirDropEntity entity : airDropList) {
						if (StringUtils2.nullToEmpty(entity.getAirdrop_id()).equals(airdrop_id)) {
							claimAirDrop(entity);
							break;
						}
					}
				}
			});
		}

		meteorGift = (MeteorGiftFrameLayout) rootView.findViewById(R.id.live_meteor_gift);
		meteorGift.setCallback(messageListener);
		// fragmentManager has to be assigned before onCreateView runs. The looked-up fragment is
		// used at once, with no null check.
		libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.live_libgdx_gift);
		libgdxGiftFragment.setCallback(messageListener);
		libgdxGiftFragment.setFragmentManager(fragmentManager);

		// A 3000ms timer with 1000ms ticks gives three ticks before it finishes. This fragment
		// receives them.
		countDownTimer = new ViewCountDownTimer(3000L, 1000L);
		countDownTimer.setListener(this);

		tv_live_focus = (TextView) rootView.findViewById(R.id.tv_live_focus);
		iv_water_mark_close = (ImageView) rootView.findViewById(R.id.iv_water_mark_close);
		// The watermark close icon and the follow prompt start hidden.
		iv_water_mark_close.setVisibility(View.GONE);
		tv_live_focus.setVisibility(View.GONE);
		tv_live_focus.setOnClickListener(this);
		marqueeContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_marquee);
		zanView = (ZanView) rootView.findViewById(R.id.divergeView);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_xingguang);

		applyMicCountDownLayout = (LinearLayout) rootView.findViewById(R.id.ll_applymic_count_down);
		applyMicCountDownText = (TextView) rootView.findViewById(R.id.tv_applymic_count_down);
		applyMicText = (TextView) rootView.findViewById(R.id.tv_apply_mic_count);
		pkRandomView = (PkRandomView) rootView.findViewById(R.id.pk_random_view);

		initLiveContent();
		registerKeyboardListener();
		initFloatBitmaps();
		// Bottom margins are computed from the message area's params after its width and height
		// were set above.
		updateBottomMargins(layoutParams);

		// When roomInfo is already set, it is bound directly. Otherwise the anchor-side activities
		// mark liveType as "10", and live info is fetched only when not in followed mode.
		if (roomInfo != null) {
			bindLiveRoomInfo();
		} else {
			if (getActivity() instanceof CapStreamingActivity || getActivity() instanceof CapStreamingPKActivity||getActivity() instanceof LiveAnchorActivity) {
				liveType = "10";
			}
			if (!followed) {
				loadLiveInfo();
			}
		}

		// These run after room info is bound or requested, so the controls reflect the role and
		// room type worked out above.
		updateAnchorControls();
		refreshGoldCoins();
		updateConnectVisibility();


		// When not in followed mode, plain viewers always send message type 13. Streamers and mic
		// guests send it only outside PK, meaning neither the PK activity nor the fromPK extra. In
		// PK, they start the ping timer instead. Room detail and the user-list refresh then start
		// in every non-followed case.
		if (!followed) {
			if (!isMicGuest() && !isStreamer()){
				sendCommMessage("", 13, "", 0L);
			} else if (!(getActivity() instanceof CapStreamingPKActivity) && !getActivity().getIntent().getBooleanExtra("fromPK", false)) {
				sendCommMessage("", 13, "", 0L);
			} else if (getActivity() instanceof CapStreamingPKActivity || getActivity().getIntent().getBooleanExtra("fromPK", false)) {
				startPingTimer();
			}
			requestRoomDetail();
			startLiveUsersRefresh();
		} else {
			customLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
		}
		// The new-item marker on the more menu stays hidden once that menu has been clicked.
		if (PrefsStore.getBoolean("clickedFl_live_more", false)) {
			medalImage.setVisibility(View.GONE);
		}
		countTextView = (TextView) rootView.findViewById(R.id.share_tip);
		// The tip forwards clicks to this fragment's onClick only while the share tip has not yet
		// been shown. After that, no listener is attached.
		if (!PrefsStore.getBoolean("popedLiveShareTip", false))
			countTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ContentFragment.this.onClick(v);
				}
			});
		// After 2 seconds, delayedScrollDone is set whether or not any messages exist. The list
		// scrolls to the end only if the adapter holds at least one message. Passing getCount() as
		// the position targets the last row because the header shifts positions by one.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				delayedScrollDone = true;
				if (chatListView != null && messageAdapter != null && messageAdapter.getCount() > 0) {
					chatListView.smoothScrollToPosition(messageAdapter.getCount());
				}
			}
		}, 2000L);


		updateMicButtons();

		// When a viewer joins while the room's state is "pking", layer 1 is made visible straight
		// away.
		if(getActivity()instanceof LivePlayActivity && "pking".equals(((LivePlayActivity) getActivity()).fettle)){
			setLayersVisible(1,true);
		}
		return rootView;
	}
    private AirDropCountdownThread airDropManager;
    private MaskImageView concernImageLeft;
    private LinearLayout concernLayout;
    private FrameLayout adFrameLayout;
    private FrameLayout adFrameLayout2;
    private GiftFrameLayout giftLayoutB;
    private String liveStatus = "liveing";
    private ImageView headerIcon;
    private int asViewContainer3Visibility = View.GONE;
    private int asViewContainer1Visibility = View.GONE;
    private int asViewContainer2Visibility = View.GONE;
    private boolean balanceTipShown;
    private GiftFrameLayout giftLayoutA;
    private FrameLayout giftContainerA;
    private LiveAsViewContainer adLeft23Container;
    private BaseGiftFramelayout baseGiftLayout;
    private int livePkState;
    private ViewCountDownTimer countdownTimerA;
    private ViewCountDownTimer countdownTimerB;
    private ViewCountDownTimer countdownTimerC;
    private ViewCountDownTimer countdownTimerD;
    private ViewCountDownTimer countdownTimerF;
    private ViewCountDownTimer giftQueueA;
    private ViewCountDownTimer giftQueueB;
    private String anchorId;
    private String liveTitle;
    private String streamUrl;

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (pkPresenter != null){
            pkPresenter.detach();
        }
        PrefsStore.commitBoolean("useBigFontInLive" + currentUserId, false);
        if (meteorGift != null) {
            meteorGift.initDigitIcons();
        }
        if (bikeGift != null) {
            bikeGift.initDigitIcons();
        }
        if (pkView!=null) {
            pkView.resetPk(true);
        }
        isFragmentActive = false;
        // Runs after the presenter is detached and the PK view is reset, so resetViews sees a
        // fragment that is no longer marked active.
        resetViews();
        // The receiver is unregistered only when followed is false; otherwise it is left
        // registered and the field keeps its value.
        if (!followed && actionReceiver!=null){
            getActivity().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        // Message type 14 is sent on leaving, except when the host activity is switching into or
        // out of a PK or playback screen, so a room transition does not announce a departure.
        if (!followed) {
            if (getActivity() instanceof PlaybackActivity) {
                // PlaybackActivity skips the leave message while it is leaving for a PK or while a
                // PK is starting.
                if (!((PlaybackActivity) getActivity()).isLeavingForPk() && !((PlaybackActivity) getActivity()).pkStarting) {
                    sendCommMessage("", 14, "", 0L);
                }
            } else if (getActivity() instanceof LivePlayActivity) {
                // Nothing is sent when leaving a LivePlayActivity.
            } else if (getActivity() instanceof CapStreamingActivity) {
                // CapStreamingActivity skips the leave message only while it is jumping to a PK.
                if (!((CapStreamingActivity) getActivity()).jumpingToPk){
                    sendCommMessage("", 14, "", 0L);
                }
            } else if (getActivity() instanceof LiveAnchorActivity) {
                sendCommMessage("", 14, "", 0L);
            } else if (getActivity() instanceof CapStreamingPKActivity) {
                // CapStreamingPKActivity sends the leave message only when it is not jumping to
                // streaming or to playback and the playback is not private.
                if(!((CapStreamingPKActivity) getActivity()).isJumpToStreamingFlag() && !((CapStreamingPKActivity) getActivity()).isJumpToPlayback && !isPrivatePlayback()) {
                    sendCommMessage("", 14, "", 0L);
                }
            } else {
                // Any other host activity always sends the leave message.
                sendCommMessage("", 14, "", 0L);
            }
        }

        // Clearing the callback here pairs with onResume, which sets it again, so no room messages
        // reach a destroyed fragment.
        DorrerelInterface.setMessageCallback(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (giftQueueA != null) {
            giftQueueA.cancel();
            giftQueueA = null;
        }
        if (giftQueueB != null) {
            giftQueueB.cancel();
            giftQueueB = null;
        }
        // liveUserList is static and is set to null here, so any later reader of it must check for
        // null until it is assigned again.
        if (liveUserList != null) {
            liveUserList.clear();
            liveUserList = null;
        }
        // openFragmentCount is static; it is reset to zero so the next room does not inherit
        // counts from panels that were never closed.
        openFragmentCount = 0;
        LiveUserInfoNewFragment.sLiveRoomFlag = false;
        PrefsStore.saveStringPair("share_roomid", "", "pkdtlid", "");
        if (messageAdapter != null) {
            messageAdapter.clearImageCache();
        }
        // zanView, recordView and countDownView are used without a null check, so onDestroy
        // expects the views to have been created.
        zanView.release();
        redPacketState = 0;
        stopPingTimer();
        if (countdownTimerC != null) {
            countdownTimerC.cancel();
            countdownTimerC = null;
        }
        if (countdownTimerA != null) {
            countdownTimerA.cancel();
            countdownTimerA = null;
        }
        if (countdownTimerB != null) {
            countdownTimerB.cancel();
            countdownTimerB = null;
        }
        if (countdownTimerD != null) {
            countdownTimerD.cancel();
            countdownTimerD = null;
        }
        // Static gift and PK selections are put back to their defaults so the next room opens with
        // no gift selected and the default PK duration.
        GiftListAdapter.selectedGiftKey = "0";

        PKGiftListFragment.selectedTimeText = "10分钟";

        // Clearing the stored current live user id marks that no live room is open.
        PrefsStore.commitString("currentLiveUserid", "");
        recordView.stopRecording();
        countDownView.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The airdrop countdown is stopped with the view, not in onDestroy, so it never runs
        // without views to update.
        if (this.airDropManager != null) {
            this.airDropManager.stop();
        }
    }

    @Override
    public void onFinish() {
        endRedPacketCountDown();
    }

    @Override
    public void onMessageStatus(String key, String sender, String recevier, int status, int roomId, String content) {
        super.onMessageStatus(key, sender, recevier, status, roomId, content);
        AppLogs.logWarningWithTag("Morgan","status:" +status);
        switch (status) {
            case 619:
                ToastUtil.showToast("余额不足");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // giftSending is false while paused and set true again in onResume.
        giftSending = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message callback is registered on every resume because onDestroy clears it.
        giftSending = true;
        DorrerelInterface.setMessageCallback(sendMessageCallback);
        if (zanView!=null) {
            zanView.setDestroyed(false);
        }
    }

    /**
     * Does nothing until the fragment manager is set. The content argument is not passed to the
     * dialog. Any choice resets balanceTipShown so the tip can be shown again.
     */
    private void showAlertDialog(String content) {
        if (fragmentManager == null) {
            return;
        }
        CommonUtils.showAlertDialog(getActivity(), "", new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int i) {
                balanceTipShown = false;
            }

            @Override
            public void onSelected(int i, Object o) {

            }
        });
    }

    /**
     * Does nothing while LiveScreenShareFragment is still uploading, so the share panel cannot be
     * closed halfway through an upload.
     */
    private void closeScreenShareFragment() {
        if (LiveScreenShareFragment.uploading) {
            return;
        }
        // The back stack is popped before the tagged fragment is looked up. The count and panel
        // state change only when the fragment is still found, so a second close does not decrement
        // twice.
        fragmentManager.popBackStack();
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_screen_show");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            bannerLayout.setVisibility(View.GONE);
            isChatEnabled = false;
            setPanelsEnabled(true);
            openFragmentCount--;
        }
    }

    //装载用户录制视频分享界面
    private void showScreenShareFragment(String recordPath) {
        bannerLayout.setVisibility(View.VISIBLE);
        // The recorded time is in milliseconds and is passed as whole seconds; for example 15700
        // ms becomes 15.
        LiveFragmentTransactions.showScreenShare(fragmentManager, this, recordPath, (int) (recordView.recordedTime / 1000L), roomId, roomInfo);
        // Each opened panel adds one to openFragmentCount, and the matching close method takes one
        // away.
        openFragmentCount++;
        requestAnchorInfo();
    }

    // Plays the gift animation that belongs to the given gift type.
    private void dispatchMessageType(String toListType) {

        if (recordView.recorder != null)
            return;
        if("1".equals(toListType)){
            playCommonGift();
        }else if("2".equals(toListType)){
            playCarGift();
        }else if("3".equals(toListType)){
            playShipGift();
        }else if("4".equals(toListType)){
            playRocketGift();
        }else if("5".equals(toListType)){
            playCastleGift();
        }else if("6".equals(toListType)){
            playFireworksGift();
        }else if("7".equals(toListType)){
            playFireCrackerGift();
        }else if("8".equals(toListType)){
            playFenghuangGift();
        }else if("9".equals(toListType)){
            playAirplaneGift();
        }else if("10".equals(toListType)){
            playGuardGift();
        }else if("11".equals(toListType)){
            playMeteorGift();
        }else if("12".equals(toListType)){
            playBikeGift();
        }else if("13".equals(toListType)){
            playLibgdxGift();
        }else if("14".equals(toListType)){
            playGiftAnimation();
        }else if("15".equals(toListType)){
            if (GiftIds.isGiftSwitchOpen()) {
                playFireBalloonSvgaGift();
            } else {
                playFireBalloonGift();
            }
        }else if("16".equals(toListType)){
            playLuckyCameraGift();
        }else if ("17".equals(toListType)) {
            playAirDropGift();
        }else if ("18".equals(toListType)) {
            playSvgaGift();
        } else{
            playCommonGift();
        }
    }

    /**
     * Unlike the other close methods, this one does not check for a missing fragment. It always
     * hides the container and always decrements openFragmentCount.
     */
    private void closeNoticeRewardFragment() {
        fragmentManager.popBackStackImmediate(com.obdario.R.id.fl_live_notice_reward, 0);
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_notice_reward");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        noticeRewardContainer.setVisibility(View.GONE);
        isChatEnabled = false;
        setPanelsEnabled(true);
        openFragmentCount--;
    }

    /**
     * Returns true only when the user list panel was visible and has been removed. The caller can
     * use this to know whether the event was used up.
     */
    private boolean dismissLiveUserFragment() {
        if (fragmentManager != null&& fragmentManager.findFragmentByTag("LiveUserFragment") != null && fragmentManager.findFragmentByTag("LiveUserFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveUserFragment");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            bottomGiftContainer.setVisibility(View.GONE);
            isChatEnabled = false;
            setPanelsEnabled(true);
            openFragmentCount--;
            return true;
        }
        return false;
    }

    /**
     * This close path does not change isChatEnabled, unlike the other panel close methods.
     */
    private void closeLiveUserInfoFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("LiveUserInfoFragment");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            userInfoContainer.setVisibility(View.GONE);
            LiveUserInfoNewFragment.sLiveRoomFlag = false;
            setPanelsEnabled(true);
            openFragmentCount--;
        }
    }

    private void closeVisitorFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_vistant");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            visitorContainer.setVisibility(View.GONE);
            isChatEnabled = false;
            setPanelsEnabled(true);
            openFragmentCount--;
        }
    }

    /**
     * A record path that is empty, or that points to a missing file, is ignored.
     */
    private void deleteRecordFile() {
        if (!com.obdario.common.util.StringUtil.isEmptyValue(recordView.recordPath)) {
            File file = new File(recordView.recordPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * A request is sent only when the presenter exists and the PK data has both a live user and a
     * user on the mic.
     */
    private void requestPkMicUserInfo() {
        if (pkPresenter != null) {
            if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
                pkPresenter.requestMicingUserInfo(pkData.getMicinguser().getUserid(), pkData.getMicinguser().getRoom_id(), roomId);
            }
        }
    }

    /**
     * animating is cleared even if no layout was set, so the next gift animation can start.
     */
    private void releaseBaseGiftLayout() {
        animating = false;
        if (baseGiftLayout != null) {
            baseGiftLayout.setVisibility(View.GONE);
        }
        baseGiftLayout = null;
    }

    // Slides the follow layout in, then sweeps the highlight over both follow buttons one after another.
    private void playConcernAnimation() {
        if (getActivity() == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(DeviceInfoUtils.dip2px(getActivity(), 179.0F), 0.0F);
        slideAnimator.setTarget(concernLayout);
        slideAnimator.setDuration(1000L);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (concernLayout.getVisibility() != View.VISIBLE) {
                    concernLayout.setVisibility(View.VISIBLE);
                }
                concernLayout.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        concernImageLeft.setImageResource(com.obdario.R.drawable.live_concern_button_animation);
        concernImageRight.setImageResource(com.obdario.R.drawable.live_concern_button_animation);
        ValueAnimator leftSweepAnimator = ValueAnimator.ofFloat(-DeviceInfoUtils.dip2px(getActivity(), 72.0F), DeviceInfoUtils.dip2px(getActivity(), 72.0F));
        leftSweepAnimator.setTarget(concernImageLeft);
        leftSweepAnimator.setDuration(600L);
        leftSweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (concernImageLeft.getVisibility() != View.VISIBLE) {
                    concernImageLeft.setVisibility(View.VISIBLE);
                }
                concernImageLeft.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });
        ValueAnimator rightSweepAnimator = ValueAnimator.ofFloat(-DeviceInfoUtils.dip2px(getActivity(), 72.0F), DeviceInfoUtils.dip2px(getActivity(), 72.0F));
        rightSweepAnimator.setTarget(concernImageRight);
        rightSweepAnimator.setDuration(600L);
        rightSweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (concernImageRight.getVisibility() != View.VISIBLE) {
                    concernImageRight.setVisibility(View.VISIBLE);
                }
                concernImageRight.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });
        animatorSet.play(leftSweepAnimator).after(slideAnimator);
        animatorSet.play(rightSweepAnimator).after(leftSweepAnimator);
        animatorSet.start();
    }

    /**
     * Stores the current visibility of the three ad containers. A container that is null keeps its
     * last stored value, which starts as GONE.
     */
    private void saveViewVisibilities() {
        if (adLeft2Container!=null){
            asViewContainer1Visibility = adLeft2Container.getVisibility();
        }
        if (adLeft3Container!=null){
            asViewContainer2Visibility = adLeft3Container.getVisibility();
        }
        if (adLeft23Container !=null){
            asViewContainer3Visibility = adLeft23Container.getVisibility();
        }
    }

    @NonNull
    private PropertysBean buildPropertysBean() {
        PropertysBean bean = new PropertysBean();
        if (roomInfo != null && roomInfo.getWatch_angel() != null && !TextUtils.isEmpty(roomInfo.getWatch_angel().getLive_guard_level())) {
            bean.setWatchAngel(roomInfo.getWatch_angel().getLive_guard_level());
        }
        return bean;
    }

    private void loadRoomData() {
        RedPacketTask task = new RedPacketTask(this);
        task.executeTask(new String[]{roomId});
    }

    /**
     * roomInfo must not be null here, because it is read before any null check.
     */
    private void bindLiveRoomInfo() {
        if (!com.obdario.common.util.StringUtil.isEmptyValue(roomInfo.getUsernum())){
            countPrefix = roomInfo.getUsernum();
            livePkState = com.obdario.common.util.StringUtil.parseInt(roomInfo.getUsernum());
        }
        setGiftBanner(roomInfo.getGift_subicon());
        PreferenceStore.getInstance().putStringAsync("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + UserSession.getInstance().getUserId() + "_live", roomInfo.getGift_icon_h());
        PreferenceStore.getInstance().putStringAsync("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + UserSession.getInstance().getUserId() + "_live", roomInfo.getGift_icon_n());
        setGiftIcon(roomInfo.getGift_icon_h(), roomInfo.getGift_icon_n());
        liveNicknameText.setText(roomInfo.getNickname());
        if (roomInfo.getXingguang()!=null&&!com.obdario.common.util.StringUtil.isEmptyValue(roomInfo.getXingguang().getValue())){
            int newRank = com.obdario.common.util.StringUtil.parseInt(roomInfo.getXingguang().getValue());
            // The star value only rises. A smaller or equal value from a later room info is
            // ignored.
            if (newRank>xingguangValue){
                xingguangValue = newRank;
                updateStarValue();
            }
        }
        liveUsernameText.setText(roomInfo.getUsername());
        userId = roomInfo.getUserid();
        anchorUserId = roomInfo.getUserid();
        messageAdapter.setTargetUserId(userId);
        messageAdapter.notifyDataSetChanged();
        ImageLoader.getInstance().displayImage(com.obdario.common.util.StringUtil.isEmptyValue(roomInfo.getAvatar()) ? "" : roomInfo.getAvatar(), giftIcon, AppConstants.ROUNDED_CIRCLE_OPTIONS);
        if (roomInfo.getXingguang() != null && !com.obdario.common.util.StringUtil.isEmptyValue(roomInfo.getXingguang().getIcon())) {
            hasAvatar = true;
            ImageLoader.getInstance().displayImage(roomInfo.getXingguang().getIcon(), anchorAvatarView, avatarOptions);
        } else {
            hasAvatar = false;
        }
        // Because && binds tighter than ||, the follow button is hidden when the room says it is
        // followed, or when the anchor is the logged-in user.
        if (roomInfo != null && "1".equals(roomInfo.getIsfollow()) || com.obdario.common.util.StringUtil.isNotEmptyValue(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            followButton.setVisibility(View.GONE);
            followState = 1;
        } else {
            followButton.setVisibility(View.VISIBLE);
            followState = 0;
        }
        // The notice is shown in bold, and the gradient and custom layouts are shown, only when
        // the room has a role.
        if (!com.obdario.common.util.StringUtil.isEmptyValue(roomInfo.getRole())) {
            liveType2 = roomInfo.getRole();
            if (!com.obdario.common.util.StringUtil.isEmptyValue(roomInfo.getNotice())) {
                String noticeText = roomInfo.getNotice();
                SpannableStringBuilder style = new SpannableStringBuilder(noticeText);
                style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, noticeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                headerMessageText.setText(style);
            }
            gradientLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
        }
        showAdLiveEntries(roomInfo.getActivity_list(), 0);
        // Visibilities are saved right after the activity entries are applied, before the hot list
        // and airdrop entries change the containers.
        saveViewVisibilities();
        AppLogs.logWarningWithTag("Quinn","getHotlist=="+roomInfo.getHotlist());
        if (roomInfo.getHotlist()!=null) {
            showAdLiveEntity(roomInfo.getHotlist());
        }
        if (roomInfo.getAirdrop_list() != null) {
            showAdLiveEntity(roomInfo.getAirdrop_list());
        }
        updateRoomInfoVisibility();
        if ("0".equals(roomInfo.getHot_arrow())) {
            hotArrowView.setVisibility(View.GONE);
        } else {
            hotArrowView.setVisibility(View.VISIBLE);
        }
        if ("0".equals(roomInfo.getXingguang_arrow())) {
            xingguangArrowView.setVisibility(View.GONE);
        } else {
            xingguangArrowView.setVisibility(View.VISIBLE);
        }
        updateConnectVisibility();
        if ("1".equals(ApplicationBase.getAfterBean().getLive_join_tips())) {
            sendJoinMessage();
        }
        consumeButton = roomInfo.getGift_dialog();
        giftToast = roomInfo.getGift_toast();
        if (pkView!=null) {
            pkView.setRefresh_pk_time(roomInfo.getRefresh_pk_time());
        }
    }

    /**
     * The share panel opens only if the recorded file still exists. The record state is cleared
     * only after the panel has been shown.
     */
    private void resumeRecordPlaybackClick() {
        File file = new File(recordView.recordPath);
        if (file.exists()) {
            showScreenShareFragment(recordView.recordPath);
            clearRecordState();
        }
    }

    private long airDropTime;


    private void updateStarValue() {
        int diff = nextXingguangValue - xingguangValue;
        if ("0".equals(listDiffValue)) {
            // The upgrade tip appears only when a next level exists (diff > 0) and the star value
            // is above lastClickTime. This unboxes a Long, so lastClickTime must be set before
            // this runs when listDiffValue is "0".
            if (diff > 0 && xingguangValue > lastClickTime) {
                updateUpgradeTip(diff, 1);
            } else {
                // Otherwise the anchor avatar follows hasAvatar, and the bar shows the plain star
                // value with the audience background.
                if (anchorAvatarView != null) {
                    if (hasAvatar) {
                        anchorAvatarView.setVisibility(View.VISIBLE);
                    } else {
                        anchorAvatarView.setVisibility(View.GONE);
                    }
                }
                countView2.setText("星光值 " + xingguangValue);
                bottomBar.setBackgroundResource(R.drawable.live_audience_bg_selector);
            }
        } else if (diff > 0) {
            updateUpgradeTip(diff, 1);
        }
    }

    private void updateRoomInfoVisibility() {
        if (roomInfo != null && "0".equals(roomInfo.getShow_top_global())) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        SoftInputUtils.hideSoftInput(getActivity(), inputEditText);
    }

    private void restoreInputState() {
        //之前可见时恢复显示
        if (nameTextView.getTag() != null && nameTextView.getTag() instanceof Integer && ((Integer) nameTextView.getTag()) == 1) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setTag(0);
        }
        //隐藏漫屏输入框
        bottomBarLayout.setVisibility(View.GONE);

        //显示热门话题
        showCmdBar(cmdBean);

        recordView.stopRecording();
        recordView.setVisibility(View.GONE);
        // The count text stays hidden until the share tip has been shown once.
        if (!PrefsStore.getBoolean("popedLiveShareTip", false)) {
            countTextView.setVisibility(View.GONE);
        }
    }

    private void initAirDrop() {

        airDropSuspendView = rootView.findViewById(R.id.airdrop_suspend);

        // Once the suspend animation reports state 1, the view moves on to state 2.
        airDropSuspendView.setSuspendAnimationListener(statu -> {
            if (statu == 1) {
                airDropSuspendView.playStateAnimation(2);
            }
        });

        airDropSuspendView.setOnClickListener(this);

        // A missing preference gives 0.
        airDropTime = PrefsStore.getLong("time_d_value", 0L);

        airDropManager = new AirDropCountdownThread();
        // The manager gets this same list instance, so entries added or removed here are what the
        // countdown sees, and what the empty check in onCountdownTick reads.
        airDropManager.setEntities(airDropList);
        airDropManager.setListener(new AirDropViewCallback() {
            @Override
            public void onCountdownTick(String time) {
                // Callbacks come from the countdown thread. Every view update is posted to
                // uiHandler so views are only touched on its thread.
                uiHandler.post(() -> {
                    if (ObjectChecks.isNotEmpty(airDropList)) {
                        airDropSuspendView.showTime(time);
                    } else {
                        // If the list has emptied by the time a tick is handled, the view is
                        // hidden instead of showing a stale time.
                        onListEmpty();
                    }
                });
            }

            @Override
            public void onEntityReady(AirDropEntity entity) {
                // The played flag is read on the callback thread before posting, so the UI gets
                // the value as it was at callback time even if the entity changes before the post
                // runs.
                boolean isPlay = entity.isPlayed();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAirDropEntity(entity, true, isPlay);
                    }
                });
            }

            @Override
            public void onListEmpty() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        airDropSuspendView.hide();
                    }
                });
            }

            @Override
            public void onEntityPlay(AirDropEntity entity) {
                // Same snapshot as onEntityReady. The second argument, false, separates a play
                // event from a ready event.
                boolean isPlay = entity.isPlayed();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAirDropEntity(entity, false, isPlay);
                    }
                });
            }
        });
        // Start only after entities and listener are set, so the first tick already has both.
        airDropManager.start();

    }

    /**
     * 加入直播间飘屏
     */
    private void sendJoinMessage() {
        try {
            UserInfo userInfo = ApplicationBase.getUserInfo();
            if (userInfo == null) {
                return;
            }
            UserSet userSet = com.obdario.cache.UserSettingsDao.getUserSet(userInfo.getUserid());
            // Nobility level 3 or above, together with live_invisible "1", suppresses the join
            // banner. A missing level or missing settings lets the banner through.
            if (userInfo.getNobility_info() != null && userInfo.getNobility_info().getNobility_level() != null && StringUtils2.parseInt(userInfo.getNobility_info().getNobility_level()) >= 3
                    && userSet != null && "1".equals(userSet.live_invisible)) {
                // 3级以上的贵族并且在隐身模式下进入直播间不飘屏
                return;
            }
            ChatMessage message = new ChatMessage();
            message.setFromUserid(UserSession.getInstance().getUserId());
            message.setCommType(8);
            message.setShowName(userInfo.getNickname());
            JSONObject bodyJson;
            bodyJson = new JSONObject();
            bodyJson.put("nickname", userInfo.getNickname());
            // Stored so later code can tell which nickname the last join banner used.
            lastJoinNickname = userInfo.getNickname();
            // A car with a name changes the text to an entry-by-car line and passes its gift type
            // along. Otherwise the generic join text is used.
            if (userInfo.getCar() != null && StringUtil.isNotEmpty(userInfo.getCar().getCarname())) {
                bodyJson.put("content", "开着" + userInfo.getCar().getCarname() + "进入直播间");
                bodyJson.put("gifttype", userInfo.getCar().getGifttype());
            } else {
                bodyJson.put("content", "加入了直播");
            }
            bodyJson.put("type", "join_live");
            message.setBody(bodyJson.toString());
            balanceTextView.setText("");
            // The message is kept on the view under R.id.tv_message so it can be read back from
            // the view later.
            balanceTextView.setTag(R.id.tv_message, message);
            messageAdapter.bindSystemMessage(balanceTextView, chatLayout2, message);
            // Records when the join banner was shown.
            lastClickTime2 = System.currentTimeMillis();
        } catch (Exception e) {
            // Any failure, including a JSON error, only skips the banner.
            e.printStackTrace();
        }
    }

    private void initFloatBitmaps() {
        // Frame indexes 0 to 9 map to icon_floats_1 to icon_floats_10. Every call decodes all ten
        // again.
        bitmapFrames = new HashMap<>();
        bitmapFrames.put(0, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_1));
        bitmapFrames.put(1, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_2));
        bitmapFrames.put(2, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_3));
        bitmapFrames.put(3, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_4));
        bitmapFrames.put(4, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_5));
        bitmapFrames.put(5, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_6));
        bitmapFrames.put(6, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_7));
        bitmapFrames.put(7, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_8));
        bitmapFrames.put(8, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_9));
        bitmapFrames.put(9, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_10));
    }

    //判断私密推流
    public static boolean isPrivateCapStreaming() {
        // && binds tighter than ||, so this is true if either streaming activity's static liveType
        // is "private".
        return !StringUtils2.isEmptyValue(CapStreamingActivity.liveType) && CapStreamingActivity.liveType.equals("private")
                || !StringUtils2.isEmptyValue(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private");
    }

    //判断私密直播
    public static boolean isPrivatePlayback() {
        // Checks the playback activity and the PK streaming activity, not CapStreamingActivity.
        return !StringUtils2.isEmptyValue(PlaybackActivity.liveType) && PlaybackActivity.liveType.equals("private")
                || !StringUtils2.isEmptyValue(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private");
    }

    private void updateAnchorControls() {
        // Live type "10", or the logged-in user being the anchor, takes the anchor layout.
        if ("10".equals(liveType2) || (!StringUtils2.isEmptyValue(anchorUserId)
                && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()))) {
            crownImage.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) crownImage.getLayoutParams();
            // A width of 1 rather than 0 keeps the crown in layout while taking almost no space.
            // Views placed relative to it still resolve.
            params.width = 1;
            params.rightMargin = 0;
            glowFrameLayout.setVisibility(View.VISIBLE);
            anchorAvatarView2.setVisibility(View.GONE);
            applyMicCountDownLayout.setOnClickListener(this);
            // The PK button label follows the hosting activity's PK state. Any other host leaves
            // the tip unchanged.
            if (getActivity() instanceof CapStreamingPKActivity) {
                if (((CapStreamingPKActivity) getActivity()).isInPkMic()) {
                    showTip(View.GONE, "终止PK");
                } else {
                    showTip(View.VISIBLE, "创建PK");
                }
            } else if (getActivity() instanceof LiveAnchorActivity) {
                if (((LiveAnchorActivity) getActivity()).isPkStarted) {
                    showTip(View.GONE, "终止PK");
                } else {
                    showTip(View.VISIBLE, "创建PK");
                }
            }
        } else if (currentTab == 1) {
            crownImage.setVisibility(View.VISIBLE);
            anchorAvatarView2.setVisibility(View.GONE);
        } else {
            // In the audience layout the mic countdown is not clickable.
            applyMicCountDownLayout.setOnClickListener(null);
            anchorAvatarView2.setVisibility(View.VISIBLE);
            crownImage.setVisibility(View.INVISIBLE);
            glowFrameLayout.setVisibility(View.INVISIBLE);
            // Only when the room hides the menu do the glow frame and gift frame margin collapse.
            if (roomInfo != null && !"1".equals(roomInfo.getShow_menu())) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) glowFrameLayout.getLayoutParams();
                params1.width = 1;
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) giftFrame.getLayoutParams();
                rParams.rightMargin = 0;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) crownImage.getLayoutParams();
            params.width = 1;
            params.rightMargin = 0;
            applyRoomInfoVisibility();
        }
    }


    private void startRefreshTimer() {
        // Only one timer is created. Later calls do nothing while countdownTask is set.
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    timerHandler.sendEmptyMessage(0);
                }
            };
            autoCloseTimer = new Timer();
            // Fires after 200 ms, then every 200 ms. Each tick only posts message 0 to
            // timerHandler, so handling happens on the handler's thread.
            autoCloseTimer.schedule(countdownTask, 200, 200);
        }
    }

    /**
     * 礼物点击
     */
    private void onGiftButtonClick() {
        hideKeyboard();
        // giftToRoom true sends gifts to the room. The mic path below sets it to false.
        giftToRoom = true;
        openPanel(4, true);
    }

    private void onGiftPanelClick() {
        hideKeyboard();
        // Each host activity can veto the mic gift panel. Without a mic user nothing opens.
        if (getActivity() instanceof CapStreamingPKActivity && ((CapStreamingPKActivity) getActivity()).isShowEndicClick()) {
            return;
        }
        if (getActivity() instanceof LiveAnchorActivity && ((LiveAnchorActivity) getActivity()).isPkAndMicOpen()) {
            return;
        }
        if (getActivity() instanceof LivePlayActivity && ((LivePlayActivity) getActivity()).isMicCloseHit()) {
            return;
        }
        if (micingUser == null) {
            return;
        }
        // With the new PK logic the target user is set instead of opening the panel here.
        if (LivePkState.getInstance().isNewPkLogic()) {
            setPkTargetUser();
        } else {
            giftToRoom = false;
            openPanel(4, true);
        }
    }

    private void resetViews() {
        restoreInputState();
        setLiveStyle(0);
        bottomLayout2.setVisibility(View.GONE);
    }

    /**
     * 扣除送礼金币
     */
    private void deductGold(){
        // Cost is unit price times the multi-click count, for example price 10 and count "3" give
        // 30. Both must be numeric strings, or parseInt throws.
        giftCount -= Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum);
        // The new balance is written both to preferences and to the in-memory user so both agree.
        PrefsStore.commitString("goldcoin", giftCount + "");
        ApplicationBase.getUserInfo().setGold("" + giftCount);
    }

    private void switchToRecordView() {
        if (nameTextView.getVisibility() == View.VISIBLE) {
            // Remember that the name was visible so restoreInputState can show it again.
            nameTextView.setTag(1);
        }
        hotListLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        nameTextView.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
        countTextView.setVisibility(View.GONE);
        setLiveStyle(1);
    }

    private void sendMessageWithPrice() {
        if (autoSendCheckBox.isChecked()) {
            // With paid danmaku on but no price, or a price of "0", nothing is sent, not even a
            // plain message.
            if (StringUtils2.isEmptyValue(danmakuPrice) || "0".equals(danmakuPrice)) {
                AppLogs.logWarningWithTag("Jordan","-msgPrice-"+danmakuPrice);
                return;
            }
            int tempMsgAfterMoney = giftCount - Integer.parseInt(danmakuPrice);
            // High nobility may go below zero. Others get the recharge dialog and keep their
            // balance.
            if (tempMsgAfterMoney < 0 && !isHighNobility()) {
                showAlertDialog("");
            } else {
                giftCount = tempMsgAfterMoney;
                PrefsStore.commitString("goldcoin", giftCount + "");
                ApplicationBase.getUserInfo().setGold("" + giftCount);
                sendTextMessage();
            }
        } else {
            sendTextMessage();
        }
    }

    private void sendTextMessage() {
        // Empty input sends nothing. The text is cleared only after a send.
        if (!StringUtils2.isEmptyValue(inputEditText.getText().toString())) {
            sendCommMessage(TextEncodeUtil.encode(inputEditText.getText()), 7, "", 0L);
            inputEditText.getText().clear();
        }
    }

    private void initDanmakuCheck() {
        autoSendCheckBox = rootView.findViewById(R.id.cb_danmaku);
        // Show_switch "1" disables the feature: any click unchecks the box and shows a maintenance
        // toast. The checked state is not restored in that case.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
            autoSendCheckBox.setOnCheckedChangeListener(null);
            autoSendCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoSendCheckBox.setChecked(false);
                    ToastUtil.showToast("系统维护中，暂停使用该功能");
                }
            });
        } else {
            // The checked state is kept per user and per room.
            boolean isChecked = PrefsStore.getBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_" + roomId + "_danmaku_check", false);
            autoSendCheckBox.setChecked(isChecked);
            if (autoSendCheckBox.isChecked()) {
                /* 输入字数限制 */
                inputWatcher.limitWidth = 40;
            } else {
                inputWatcher.limitWidth = inputWatcher.maxWidth;
            }
            autoSendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //持久化弹幕点击
                    PrefsStore.commitBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_" + roomId + "_danmaku_check", isChecked);
                    //输入字数限制
                    if (isHighNobility()) {
                        // High nobility always uses the 40 limit and the free hint, whichever way
                        // the box is checked.
                        inputWatcher.limitWidth = 40;
                        inputEditText.setHint("和大家说点什么吧");
                        if (inputWatcher.measureWidth(inputEditText.getText().toString()) > inputWatcher.limitWidth) {
                            ToastUtil.showShortToast("最多只能输入20个字");
                        }
                    } else {
                        if (isChecked) {
                            inputWatcher.limitWidth = 40;
                            inputEditText.setHint("直播间弹幕 " + danmakuPrice + "金币/条");
                            if (inputWatcher.measureWidth(inputEditText.getText().toString()) > inputWatcher.limitWidth) {
                                ToastUtil.showShortToast("最多只能输入20个字");
                            }
                        } else {
                            inputWatcher.limitWidth = inputWatcher.maxWidth;
                            inputEditText.setHint("和大家说点什么吧");
                            if (inputWatcher.measureWidth(inputEditText.getText().toString()) > inputWatcher.limitWidth) {
                                // The limit is shown as a character count by halving the width,
                                // for example a maxWidth of 100 gives 50.
                                ToastUtil.showShortToast("最多只能输入" + (inputWatcher.limitWidth / 2) + "个字");
                            }
                        }
                    }
                }
            });
        }
    }


    private void refreshGoldCoins() {
        if (ApplicationBase.getUserInfo() != null && !StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getGold())) {
            // The gold string must be numeric, or parseInt throws. A null user or empty gold keeps
            // the old count.
            giftCount = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }
    }


    private void showLeftDanmaku() {
        // The queue is FIFO. The head is removed only after its view is added, so with no activity
        // the message stays queued.
        if (barrageQueue.size() > 0) {
            ChatMessage message = barrageQueue.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuLayout = new DanmakuFrameLayout(getActivity());
                danmakuLayout.setCallback(messageListener);
                danmakuLayout.setTag(1);
                chatFrame.addView(danmakuLayout);
                displayDanmaku(danmakuLayout, message);
                barrageQueue.remove(0);
            }
        }
    }

    private void initInputKeyListener() {
        inputEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    String content = inputEditText.getText().toString();
                    if (content.length() > 0) {
                        // On delete, the text from the last "@" up to the cursor is matched
                        // against each stored name. A match removes the whole mention and its
                        // entry.
                        for (int i = 0; i < atUserList.size(); i++) {
                            String atName = atUserList.get(i);
                            content = content.substring(0, getCursorPosition(inputEditText));
                            int atIndex = content.lastIndexOf("@");
                            if (atIndex != -1) {
                                String atText = content.substring(atIndex);
                                if (StringUtils2.isNotEmptyValue(atText) && atText.equals(atName)) {
                                    //如果删除了@xxx,则把缓存中的删除
                                    inputEditText.getText().delete(getCursorPosition(inputEditText) - atText.length(), getCursorPosition(inputEditText));
                                    atUserList.remove(i);
                                    // Returning true consumes the key, so the default
                                    // one-character delete does not also run.
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    private void showRightDanmaku() {
        // Same FIFO rule as showLeftDanmaku, using the overflow queue and the bottom container.
        if (overflowBarrageQueue.size() > 0) {
            ChatMessage message = overflowBarrageQueue.get(0);
            if (getActivity() != null) {
                final DanmakuFrameLayout layout = new DanmakuFrameLayout(getActivity());
                layout.setCallback(messageListener);
                layout.setTag(2);
                bottomDanmakuContainer.addView(layout);
                showDanmaku(layout, message);
                overflowBarrageQueue.remove(0);
            }
        }
    }

    private void updateCountDesc() {
        // With no room info the unit is "人". A null count_desc gives an empty unit.
        String countUnit = roomInfo != null ? StringUtils2.nullToEmpty(roomInfo.getCount_desc()) : "人";
        countDescView.setText(countPrefix + countUnit);
    }
    private LinearLayout emptyLayout = null;
    public String anchorType = "1";
    private int nextXingguangValue = 0;
    private String listDiffValue = "0";
    private HashMap<Integer, Bitmap> bitmapFrames;

    private FrameLayout frameContainer;
    private CheckBox autoSendCheckBox;
    private TextView infoTextView;
    private LiveListAdapter liveListAdapter;
    private FrameLayout effectFrameLayout;
    private TextView nameTextView;
    private ImageView iconImageView;
    private TextView tipTextView;

    private DisplayImageOptions avatarImageOptions = null;

    private int dataCountA = 0;
    private ViewCountDownTimer dialogAdapter;
    private FrameLayout headerFrameLayout;
    private LinearLayout topLayout;
        private int chatMessageCount = 0;
    private boolean pkStarted;

    private void playNextFrame() {
        // Frames are added only while not followed, and never while the record view is showing.
        // The index does not move while the record view is visible.
        if (!followed) {
            if (recordView.getVisibility() == View.VISIBLE){
                return;
            }
            // The frame index cycles through 0..9, so only keys 0 to 9 of bitmapFrames are ever
            // read. A missing bitmap skips that slot but still moves the index forward.
            if (dataCountA == 10) {
                dataCountA = 0;
            }
            Bitmap mStamp = bitmapFrames.get(dataCountA);
            if(mStamp != null){
                FrameAnimItem item = new FrameAnimItem(mStamp,zanView);
                zanView.addFrame(item);
            }
            dataCountA++;
        }
    }

    private void showAirDropDialog() {
        if (getActivity() == null) {
            return;
        }
        //网络不可用且没有缓存数据时提示网络异常并直接返回
        if (NetworkUtils.isNetworkAvailable() || !StringUtils2.isBlank(CacheManager.getInstance().getCacheValue("KEY_GET_AIRDROP_LIST_DATA"))) {
            closeGiftSendLayer();
            // The dialog is built once and reused. Room id and source are set again on every show,
            // so they follow the current room.
            if (airDropDialog == null) {
                airDropDialog = new AirDropListDialog(getActivity());
                // Submissions are dropped while no presenter is attached.
                airDropDialog.setSubmitListener(bean -> {
                    if (airDropListener != null) {
                        airDropListener.onAirDropRequest(bean);
                    }
                });
            }
            airDropDialog.setRoomId(roomId);
            airDropDialog.setSource("3");
            airDropDialog.show();
        } else {
            ToastUtil.show("网络异常，请检查网络");
        }
    }

    private void loadUserData() {
        // The task result comes back to this fragment through the callback, under request code
        // 111.
        FollowUserTask followUserTask = new FollowUserTask(this, 111);
        followUserTask.executeTask(new String[]{anchorUserId});
    }

    private void showInteractionDialog() {
        if (StringUtils2.isNotEmpty(roomId)) {
            // The dialog needs a room id, both the live and the mic users, and a dialog config. If
            // any is missing, nothing is shown.
            if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null && pkData.getIntercation_dialog() != null) {
                DialogButton dialogConfig = pkData.getIntercation_dialog();
                if (dialogConfig == null) {
                    return;
                }
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setListener(new EventCallback(){
                    @Override
                    public void onEvent(int i, Object o) {

                    }

                    @Override
                    public void onEventWithArgs(int id, Object dialog, Object button, Object args) {
                        // The button handler acts only when the dialog config has exactly two
                        // buttons.
                        if (!ObjectChecks.isNotEmpty(dialogConfig.getButton()) || dialogConfig.getButton().size() != 2) {
                            return;
                        }

                        //按钮事件
                        if (args instanceof DialogButton) {
                            DialogButton result = (DialogButton) args;
                            // The close tag only dismisses the dialog. Any other button sends a PK
                            // invite to the user on the mic, using that user's room and this room.
                            if ("obdario://close".equals(result.getTag())) {
                                dialogHelper.customDialog.dismiss();
                            } else {
                                // The PK data is checked again at click time, because it can
                                // change while the dialog is open.
                                if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null && airDropListener != null) {
                                    airDropListener.onPkInvite(pkData.getMicinguser().getUserid(), pkData.getMicinguser().getRoom_id(), roomId);
                                }
                            }
                        }
                    }
                });
                dialogHelper.handleButtonClick(getContext(),5, "",dialogConfig);
            }
        }
    }

    private void adjustPkLayout() {
        // 获取pkView的位置和尺寸
        if (pkView.getVisibility() == View.VISIBLE) {
            if (getActivity() instanceof CapStreamingPKActivity) {
                int h = ((CapStreamingPKActivity) getActivity()).getPkOutHeight();
                pkView.setPKClickHeight(h);
            } else if (getActivity() instanceof PlaybackActivity) {
                int h = ((PlaybackActivity) getActivity()).getPkOutHeight();
                pkView.setPKClickHeight(h);
            } else if (getActivity() instanceof LivePlayActivity) {
                int h = ((LivePlayActivity) getActivity()).getPkOutHeight();
                pkView.setPKClickHeight(h);
            } else if (getActivity() instanceof LiveAnchorActivity) {
                int h = ((LiveAnchorActivity) getActivity()).getPkOutHeight();
                pkView.setPKClickHeight(h);
            }
            // The listener removes itself on its first call, so this measurement runs once per
            // call of this method. Screen positions are only valid after layout, which is why the
            // work waits for a layout pass.
            pkView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


                @Override
                public void onGlobalLayout() {
                    pkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    pkView.getLocationOnScreen(location);
                    int pkViewBottom = location[1] + pkView.getHeight();

                    chatLayout2.getLocationOnScreen(location);
                    int chatLayoutTop = location[1];
                    int bottomSpaceHeight = DeviceInfoUtils.getScreenHeight() - chatLayoutTop;

                    // The chat area fills the space between the bottom of the PK view and the top
                    // of the chat layout, minus 60dp. For example, with a screen height of 2000, a
                    // PK bottom of 900 and a chat top of 1700, the bottom space is 300. At density
                    // 3 the result is 2000 - 900 - 300 - 180 = 620 px. A short screen can make
                    // this negative.
                    int h = DeviceInfoUtils.getScreenHeight() - pkViewBottom;
                    h = h - bottomSpaceHeight - DeviceInfoUtils.dpToPx(getContext(), 60.0F);
                    // The chat area always takes three quarters of the real screen width, so 1080
                    // px becomes 810 px.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
                    layoutParams.width = CommonUtils.getRealScreenWidth() * 3 / 4;
                    layoutParams.height = h;
                    gradientLayout.setLayoutParams(layoutParams);
                    messageAdapter.notifyDataSetChanged();

                    // The bottom margins use a height 70dp smaller than the chat area, with
                    // wrap_content width.
                    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, h - DeviceInfoUtils.dpToPx(getContext(), 70.0F));
                    updateBottomMargins(bottomParams);
                }
            });
        } else {
            // Without a visible PK view, the chat area keeps a fixed 140dp height. The same params
            // are then passed on for the bottom margins.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
            layoutParams.width = CommonUtils.getRealScreenWidth() * 3 / 4;
            layoutParams.height = DeviceInfoUtils.dpToPx(getActivity(), 140.0F);
            gradientLayout.setLayoutParams(layoutParams);
            messageAdapter.notifyDataSetChanged();
            updateBottomMargins(layoutParams);
        }
    }

    /**
     * 更新连线等按钮的显隐
     */
    private void updateConnectVisibility() {
        // Connect controls are changed only outside live type "10", only when the viewer is not
        // the anchor, and only when the current tab is not 1. An empty anchor id counts as not the
        // anchor.
        if (!"10".equals(liveType2) && (StringUtil.isEmpty(anchorUserId) || !anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) && currentTab != 1) {
            // Show_connect "0" hides the connect entry. A null room info or any other value shows
            // it, but applyRoomInfoVisibility runs right after and can override that.
            if (roomInfo == null || !"0".equals(roomInfo.getShow_connect())) {
                anchorAvatarView2.setVisibility(View.VISIBLE);
            } else {
                anchorAvatarView2.setVisibility(View.GONE);
            }
            applyRoomInfoVisibility();
        }
        if (medalImage != null) {
            if (isMoreMenuClicked()) {
                medalImage.setVisibility(View.GONE);
            } else {
                medalImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resetFollowState() {
        // Passing true asks playQueuedGift to play the next queued gift once the follow countdown
        // ends.
        playQueuedGift(true);
    }

    /**
     * With no room info, the menu shows and the connect and screen views hide. With room info,
     * each view follows its "1" flag.
     */
    private void applyRoomInfoVisibility() {
        if (roomInfo != null) {
            if ("1".equals(roomInfo.getShow_menu())) {
                if (glowFrameLayout != null) {
                    glowFrameLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (glowFrameLayout != null) {
                    glowFrameLayout.setVisibility(View.INVISIBLE);
                }
            }

            if ("1".equals(roomInfo.getShow_connect())) {
                if (anchorAvatarView2 != null) {
                    anchorAvatarView2.setVisibility(View.VISIBLE);
                }
            } else {
                if (anchorAvatarView2 != null) {
                    anchorAvatarView2.setVisibility(View.GONE);
                }
            }

            if ("1".equals(roomInfo.getShow_screen())) {
                if (avatarView != null) {
                    // The screen view becomes visible only on API 21 or newer and outside private
                    // playback. If either check fails, its current visibility is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isPrivatePlayback()) {
                        avatarView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (avatarView != null) {
                    avatarView.setVisibility(View.GONE);
                }
            }
        } else {
            if (glowFrameLayout != null) {
                glowFrameLayout.setVisibility(View.VISIBLE);
            }
            if (anchorAvatarView2 != null) {
                anchorAvatarView2.setVisibility(View.GONE);
            }
            if (avatarView != null) {
                avatarView.setVisibility(View.GONE);
            }
        }
    }

    private RxPermissions permissionRequester;

    private void requestRecordPermission() {
        if (getActivity() == null) {
            return;
        }
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(getActivity());
        }
        // The two permissions are checked as one string joined with "-". If either is missing, the
        // permission screen is opened instead of the runtime request.
        if (!PermissionUtils.hasPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO").navigation();
        } else {
            permissionRequester.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>(){
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean granted) {
                    if (granted) {
                        // In a player context the mic permission is checked a second time after
                        // the grant, before screen capture is requested.
                        if (LiveActivityRouter.getInstance().isPlayerContext(getActivity())) {
                            if (PermissionUtils.hasPermission(getActivity(), "android.permission.RECORD_AUDIO")) {
                                requestScreenCapture();
                            } else {
                                PermissionUtils.showPermissionDialog(getActivity(), 1,
                                        "陌生需要获取麦克风权限，才能录音。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                            }
                        } else {
                            requestScreenCapture();
                        }
                    } else {
                        PermissionUtils.showPermissionDialog(getActivity(), 1, "陌生需要获取麦克风权限，才能录音。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void startStickerFollowTimer() {
        // Any running timer is cancelled first, so only one countdown can call onFinish and reset
        // the follow state.
        if (dialogAdapter != null) {
            dialogAdapter.cancel();
        }
        // The stored preference is read only while no positive count has been set. Once a positive
        // value is set, later calls reuse it.
        if (this.chatMessageCount <= 0) {
            this.chatMessageCount = PrefsStore.getInt("sticker_follow_time", 0);
        }
        // The duration comes from chatMessageCount in seconds, and the timer ticks every 5 s. A
        // value of 30 gives 30000 ms. A value of zero or less, both in the field and in the stored
        // preference, gives 10000 ms.
        dialogAdapter = new ViewCountDownTimer(this.chatMessageCount > 0 ? this.chatMessageCount * 1000 : 10000, 5000);
        dialogAdapter.setListener(new ViewCountDownTimer.TickListener() {
            @Override
            public void onTick2(final long time) {
            }

            @Override
            public void onFinish() {
                // Finishing after the fragment has lost its activity does nothing. In that case
                // animating stays true and the queued gift is not played.
                if (getActivity() != null) {
                    if (getActivity() instanceof CapStreamingPKActivity) {
                        ((CapStreamingPKActivity) getActivity()).setStatusText("");
                    } else if (getActivity() instanceof CapStreamingActivity) {
                        ((CapStreamingActivity) getActivity()).onLiveNotice("");
                    }
                    animating = false;
                    resetFollowState();
                }
            }
        });
        dialogAdapter.start();
        // The flag is set right after start and cleared in onFinish. It stays true for the whole
        // countdown.
        animating = true;
    }

    /**
     * Each list is checked for null before clearing, so an empty or unset list is skipped.
     */
    private void clearLists() {
        if (giftQueue != null) {
            giftQueue.clear();
        }
        if (barrageQueue != null) {
            barrageQueue.clear();
        }
        if (overflowBarrageQueue != null) {
            overflowBarrageQueue.clear();
        }
        if (memberList != null) {
            memberList.clear();
        }
        if (animGiftQueue != null) {
            animGiftQueue.clear();
        }
    }

    private void showEndLiveDialog() {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setSwitchText("亲，你确定要结束直播？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setOkText("确定");
        liveTipsFragmentDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String message) {
                finishLiveRoom(false);
            }

            @Override
            public void cancel() {

            }
        });
        // Exceptions from showing the dialog are ignored, so a host that is missing or already
        // saved shows nothing.
        try {
            liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } catch (Exception ignored) {
        }
    }

    private void removeRedPacketFragment() {
        /**
         * 关闭结束红包页面
         */
        redPacketState = 0;
        Fragment fragment = fragmentManager
                .findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            // Commit allowing state loss lets the removal go through after the activity has saved
            // its state.
            fragmentTransaction.commitAllowingStateLoss();
            adFrameLayout.setVisibility(View.GONE);
            isChatEnabled = false;
            setRedPacketVisible(true);
            // openFragmentCount is static and shared across instances. Each removal lowers it by
            // one, so adding and removing must stay paired.
            openFragmentCount -= 1;
            showRedPacket(true);
        }
    }

    private void showFollowTipDialog() {
        LiveTipsStyleFragment fragment = new LiveTipsStyleFragment();
        fragment.setTitle("喜欢主播就关注，下次观看不迷路！");
        fragment.setRightText("关注并退出");
        fragment.setLeftText("不想关注");
        fragment.setUserId(anchorUserId);
        // The avatar comes from room info when it is present and falls back to avatarUrl
        // otherwise.
        fragment.setHeaderUrl(roomInfo != null ? roomInfo.getAvatar() : avatarUrl);
        fragment.setListener(new LiveTipsStyleFragment.LiveTipsStyleFragmentListener() {
            @Override
            public void onConfirm(String message) {
                followUser("1", anchorUserId);
            }

            @Override
            public void cancel() {
                // Choosing not to follow closes the whole activity.
                getActivity().finish();
            }

            @Override
            public void onFinish() {

            }
        });
        fragment.show(getActivity().getSupportFragmentManager().beginTransaction()
                , "LiveTipsStyleFragment");
    }

    /**
     * This is true only when the logged-in user id and userId are both non-empty and equal.
     */
    private boolean isCurrentUser(String userId) {
        return ApplicationBase.getUserInfo() != null && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid()) && StringUtil.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid());
    }

    private void resetRedPacketFragment() {
        /**
         * 重置红包页面
         */
        redPacketState = 0;
        Fragment fragment = fragmentManager
                .findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            adFrameLayout.setVisibility(View.GONE);
            isChatEnabled = false;
            setRedPacketVisible(true);
            openFragmentCount -= 1;
            showRedPacket(true);
        }
    }
    private FrameLayout bottomFrameLayout;
    private FrameLayout giftContainerD;
    private ImageView bottomFuncBtn;
    private boolean isChatReady;
    private TextView newMessageHint;
    private boolean isMoreRedDotShown;
    private String targetNickname2;
    private int newMessageCount = 0;
    private boolean isUserScrolling = false;
    private boolean isBottomAlignRemoved = false;
    private boolean isListExpanded = false;

    private void showIntercationTipsDialog(){
        if(airDropListener==null||!StringUtils2.isNotEmpty(roomId)){
            return;
        }
        if(pkData==null||pkData.getLiveuser()==null||pkData.getMicinguser()==null){
            return;
        }
        PkIntercationTips intercationTips = pkData.getIntercation_tips();
        if (null == intercationTips) {
            refreshPkMicState();
            return;
        }
        // The "don't show again" flag is stored per user. For example, user 42 uses the key
        // "common_KEY_LIVE_INVITE_INTERCATION_42", so another account on the same device still
        // sees the dialog.
        final String key = "common_KEY_LIVE_INVITE_INTERCATION_" + UserSession.getInstance().getUserId();
        String value = PreferenceStore.getInstance().getStringValue(key, "");

        // 已勾选不再提示时直接刷新
        if ("1".equals(intercationTips.getShow_unpopup()) && "1".equals(value)) {
            refreshPkMicState();
            return;
        }
        final CommonConfirmDialog confirmDialog = new CommonConfirmDialog(getActivity());
        CommonConfirmBean dataBean = new CommonConfirmBean();
        dataBean.setTitle(intercationTips.getTitle());
        dataBean.setContent(intercationTips.getContent());
        dataBean.setCheckShow(intercationTips.getShow_unpopup());
        dataBean.setCheckSelected(intercationTips.getSelect_unpopup());
        dataBean.setCheckText(intercationTips.getSelect_unpopup_text());
        dataBean.setSpKey(key);
        // One button maps to the right slot; two map to left, then right, in list order. Any other
        // count leaves both slots at the bean's defaults.
        if (null != intercationTips.getButton() && intercationTips.getButton().size() > 0) {
            if (intercationTips.getButton().size() == 1) {
                dataBean.setRightBtn(intercationTips.getButton().get(0).getText());
                dataBean.setRightBtnTag(intercationTips.getButton().get(0).getTag());
            } else if (intercationTips.getButton().size() == 2) {
                dataBean.setLeftBtn(intercationTips.getButton().get(0).getText());
                dataBean.setLeftBtnTag(intercationTips.getButton().get(0).getTag());
                dataBean.setRightBtn(intercationTips.getButton().get(1).getText());
                dataBean.setRightBtnTag(intercationTips.getButton().get(1).getTag());
            }
        }
        confirmDialog.setOnConfirmButtonClickListener(new EventCallback() {
            @Override
            public void onEvent(int whichEvent, Object result) {

                if (result instanceof String) {
                    String uri = (String) result;
                    // Only a result URI beginning with the confirm tag refreshes the mic state.
                    // Any other button just dismisses the dialog.
                    if (uri.startsWith("obdario://tag_confirm")) {
                        refreshPkMicState();
                    }
                }
                confirmDialog.dismiss();
            }

            @Override
            public void onEventWithArgs(int whichEvent, Object result, Object data, Object parent) {

            }
        });
        confirmDialog.bindData(dataBean);
    }

    private void closeManagerChooseFragment(){
        // Nothing happens unless the tagged fragment exists and is currently visible, so a
        // repeated close cannot decrement openFragmentCount twice.
        if(fragmentManager!=null && fragmentManager.findFragmentByTag("fl_live_manager_choose")!=null){
            if(fragmentManager.findFragmentByTag("fl_live_manager_choose").isVisible()) {
                Fragment f=fragmentManager.findFragmentByTag("fl_live_manager_choose");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f);
                // commitAllowingStateLoss is used so the close does not throw if it runs after the
                // host has saved its state. The removal may then be lost on restore.
                transaction.commitAllowingStateLoss();
                updateRedPacketView(1);
                bottomFrameLayout.setVisibility(View.GONE);
                isChatEnabled = false;
                setPanelsEnabled(true);
                openFragmentCount--;
            }
        }
    }

    private void showEndLiveDialog2(){
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setSwitchText("亲，你确定结束直播？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setOkText("确定");
        liveTipsFragmentDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String msg) {
                CommonUtils.showDefaultToast(getActivity());
                getActivity().finish();
            }

            @Override
            public void cancel() {

            }


        });
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    private boolean closeOrderListFragment(){
        if(fragmentManager!=null && fragmentManager.findFragmentByTag("LiveOrderListFragment")!=null
                && fragmentManager.findFragmentByTag("LiveOrderListFragment").isVisible()) {
            Fragment f=fragmentManager.findFragmentByTag("LiveOrderListFragment");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(f);
            transaction.commitAllowingStateLoss();
            orderListContainer.setVisibility(View.GONE);
            setPanelsEnabled(true);
            openFragmentCount--;
            return true;
        }
        return false;
    }

    private boolean isMoreMenuClicked() {

        if (roomInfo != null && "1".equals(roomInfo.getShow_menu_new_icon())) {
            return PrefsStore.getBoolean("clickedFl_live_more", false);
        }
        return true;
    }

    private void closeRedPacketSendFragment(){
	    	// The pop and the following transaction run only when the manager has not saved its
	    	// state. popBackStackImmediate would throw after onSaveInstanceState, and in that case
	    	// the container, the chat flag and the counter are all left untouched.
	    	if(fragmentManager!=null&&!fragmentManager.isStateSaved()) {
	    		fragmentManager.popBackStackImmediate(R.id.fl_live_redpacket_send, 0);
	            Fragment f=fragmentManager.findFragmentByTag("LiveSendRedPacketFragment");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(f);
                    transaction.commitAllowingStateLoss();
                    giftContainerD.setVisibility(View.GONE);
                    isChatEnabled = false;
                    setPanelsEnabled(true);
                    openFragmentCount--;
                }
    }

    private void setPkTargetUser(){
    	if(pkData!=null&&pkData.getMicinguser()!=null) {
			targetUserId = pkData.getMicinguser().getUserid();
			targetNickname = pkData.getMicinguser().getNickname();
    	}else{
    		// If the PK data has no mic user, this falls back to micingUser, which must be
    		// non-null here.
    		targetUserId = micingUser.getUserid();
			targetNickname = micingUser.getNickname();
    	}
		isAvatarSelected=false;
		openPanel(3, true);
    }

    private void closeRedPacketTimerFragment(){
			FragmentManager fragmentManager1 = fragmentManager;
		    	if(fragmentManager1!=null && fragmentManager1.findFragmentByTag("LiveRedPacketTimerFragment")!=null){
		            if(fragmentManager1.findFragmentByTag("LiveRedPacketTimerFragment").isVisible()) {
		            	Fragment f=fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment");
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
		                transaction.remove(f);
		                transaction.commitAllowingStateLoss();
		                updateRedPacketView(1);
		                isChatEnabled = false;
		                setPanelsEnabled(true);
		            }
		        }
    }

    private void showWarnInputDialog(){
    	LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
		liveTipsFragmentDialog.setTitle("警告");
		liveTipsFragmentDialog.setMode("INPUT");
		liveTipsFragmentDialog.setCancelText("取消");
		liveTipsFragmentDialog.setOkText("确定");
		liveTipsFragmentDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
			@Override
			public void onConfirm(String msg) {
				if(!com.obdario.common.util.StringUtils2.isEmptyValue(msg)) {
					sendLiveMessage(msg);
				}
			}
			@Override
			public void cancel() {

			}
		});
		liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * The state is reset even when no detail fragment is found. The counter and the red-packet
     * view change only when one is actually removed.
     */
    private void closeRedPacketDetailFragment(){
    	 	redPacketState=0;
	            Fragment f=fragmentManager.findFragmentByTag("fl_live_redpacket_detail");
				if(f!=null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(f);
                    transaction.commitAllowingStateLoss();
                    followFrameLayout.setVisibility(View.GONE);
                    isChatEnabled = false;
                    setPanelsEnabled(true);
                    openFragmentCount--;
                    showRedPacket(true);
                }
    }

    private void showWarnListDialog(){
    	LiveWarnDialog dialog=new LiveWarnDialog(getActivity(),warnList);
		dialog.setCallback(new BaseDialog.DialogCallback() {
			@Override
			public void onSelected(int whichEvent, Object result) {
				LiveWarnEntity w=(LiveWarnEntity)result;
    			if(1==w.getType()) {
    				showWarnInputDialog();
    			}else {
    				sendLiveMessage(w.getText());
    			}
			}
			@Override
			public void onSelected(int whichEvent) {

			}
		});
		dialog.show();
    }

    private void showManagerChooseFragment(String liveRoomId) {
        // The container may not have been bound yet, so it is looked up lazily from the root view.
        // If both are still null, the panel is not shown and the counter is not changed.
        if (bottomFrameLayout == null) {
            if (rootView != null) {
                bottomFrameLayout = rootView.findViewById(R.id.fl_live_manager_choose);
            }
        }
        if (bottomFrameLayout != null) {
            bottomFrameLayout.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            Fragment f = new LiveManagerChooseFragment();
            bundle.putString("liveRoomId", liveRoomId);
            // The current prohibit list travels to the chooser as the
            // "KEY_LIVE_FRAGMENT_PROHIBIT_DATA" argument, which may be null if it was never set.
            bundle.putParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA", prohibitList);
            f.setArguments(bundle);
            // The panel is added under the same tag that closeManagerChooseFragment looks up, so
            // the two tags must stay identical. The call is also pushed on the back stack under
            // that name.
            transaction.add(R.id.fl_live_manager_choose, f, "fl_live_manager_choose").addToBackStack("fl_live_manager_choose");
            transaction.commitAllowingStateLoss();
            setPanelsEnabled(false);
            openFragmentCount++;
        }
    }

    private void closeRedPacketRecordFragment(){
    	 	redPacketState=0;
	            Fragment f=fragmentManager.findFragmentByTag("fl_live_redpacket_record");
				if(f!=null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(f);
                    transaction.commitAllowingStateLoss();
                    redPacketRecordContainer.setVisibility(View.GONE);
                    isChatEnabled = false;
                    setPanelsEnabled(true);
                    openFragmentCount--;
                    showRedPacket(true);
                }
    }

	   /**
	    * Keyboard changes toggle the streaming overlay. Hidden-keyboard handling is deferred by 10
	    * ms through customLayout, so customLayout must already be bound before any keyboard event
	    * arrives.
	    */
	   private void registerKeyboardListener(){
	       if(getActivity()!=null) {
	    	   KeyboardHeightWatcher.attach(getActivity(), new KeyboardHeightWatcher.KeyboardHeightListener() {
	    		    @Override
	    		    public void onKeyboardHidden(int height) {
	    		    	setBottomSpaceHeight(1);
						Intent intent = new Intent(BroadcastActions.liveLoadingHideWatermark);
						ApplicationBase.instance.sendBroadcast(intent);
						customLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								customLayout.setVisibility(View.VISIBLE);
								bottomLayout.setVisibility(View.VISIBLE);
								bottomPanel.setVisibility(View.VISIBLE);
								bottomLayout2.setVisibility(View.GONE);
								restoreInputState();
							}
						},10L);
    		        }

    		        @Override
    		        public void onKeyboardShown(int height) {
						// While the gift panel reports itself as enabled, keyboard-shown events
						// are ignored entirely, including the stored height.
						if (GiftFragmentFactory.getInstance().isEnabled()) {
							return;
						}
	    		        	ContentFragment.this.keyboardHeight = height;
	    		        	setBottomSpaceHeight(height);
	    	    		    AppLogs.logWarningWithTag("Sam_","height=="+height);

	    		    		// When state 4 is active, the height is still recorded but the overlay
	    		    		// and the watermark are left alone.
	    		    		if(redPacketState!=4) {
	        		    		boolean isPkOn=false;
	        		    		Fragment pkFragment=fragmentManager.findFragmentByTag("GiftPKFragment");

	        		    		// A visible PK gift panel keeps the overlay visible and hides
	        		    		// bottomLayout2. The watermark broadcast is sent only when that
	        		    		// panel is absent.
	        		    		if(pkFragment instanceof LivePkParentFragment&&pkFragment.isVisible()){
	        		    			isPkOn=true;
	        		    		}
	        		    		if(!isPkOn){
	        		    			customLayout.setVisibility(View.INVISIBLE);
	        						bottomLayout.setVisibility(View.GONE);
	        						bottomPanel.setVisibility(View.GONE);
		    						restoreInputState();
	        		    		}
	        					// A visible medal dialog takes precedence: bottomLayout2 stays
	        					// invisible whether or not PK is on.
	        					if(lightMedalDialog!=null&&!lightMedalDialog.isHidden()){
									bottomLayout2.setVisibility(View.INVISIBLE);
								}else if(isPkOn){
	        		    			bottomLayout2.setVisibility(View.INVISIBLE);
	        		    		}else {
									bottomLayout2.setVisibility(View.VISIBLE);
								}

	        		    		if(!isPkOn){
	        						Intent intent = new Intent(BroadcastActions.liveShowWatermark);
	        						ApplicationBase.instance.sendBroadcast(intent);
	        		    		}
	    		    		}
    		        }
    		    });
	       }
    	}

    public String getInputText(){
        return liveType2;
    }

    public LivePkContracts.LivePkView2 getPkTask() {
    	return airDropListener;
    }

    /**
     * The return value tells the caller whether to continue its own back handling. For an anchor,
     * it returns false while a PK or live mic session is active, so the back press is consumed
     * here.
     */
    public boolean handleBackPressed() {
    	if(getActivity() instanceof CapStreamingPKActivity){
    		// During a PK mic, back ends the stream and finishes the activity. The action is
    		// reported only when the service PK flag is set.
    		if(((CapStreamingPKActivity)getActivity()).isInPkMic()){
				((CapStreamingPKActivity)getActivity()).stopLinkPlayback();
				((CapStreamingPKActivity)getActivity()).setJumpToStreaming(true);
				((CapStreamingPKActivity)getActivity()).setPkMic(false);
				if(((CapStreamingPKActivity)getActivity()).isServicePk()){
    				reportLiveAction(0);
    			}
				getActivity().finish();
			}else {
                LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
                openPanel(9, true);
            }
		}else if(getActivity() instanceof CapStreamingActivity){
            LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
            openPanel(9, true);
    	}else if(getActivity() instanceof LiveAnchorActivity) {
    		LiveAnchorActivity anchorActivity = (LiveAnchorActivity) getActivity();
    		if(anchorActivity.isPkStarted){
    			// With the new PK logic, the punish phase offers "again" with a live countdown
    			// tied to the PK view's timer, and any other phase offers a restart. If PK data,
    			// the view or the room entity is missing, no dialog is shown, yet false is still
    			// returned.
    			if (LivePkState.getInstance().isNewPkLogic()){
                LiveRoomEntity roomEntity = anchorActivity.getLiveRoomEntity();
                if (pkData != null && pkView != null && roomEntity != null) {
                    if (pkView.isPunishing()) {
                        InvitePkAgainBottomDialog inviteAgainDialog = new InvitePkAgainBottomDialog(getActivity());
                        inviteAgainDialog.bindData(pkData, roomEntity.again_pk);
                        inviteAgainDialog.updateCountdown(pkView.getPkPunishTime());
                        pkView.setDownTimeCallBack(inviteAgainDialog.pkListener);
                        inviteAgainDialog.show();
                    } else {
                        InvitePkReStartBottomDialog reStartDialog = new InvitePkReStartBottomDialog(getActivity());
                        reStartDialog.setPkData(pkData, roomEntity.restart_pk);
                        reStartDialog.show();
                    }
                    openPanel(0, true);
                }
			}else{
    			anchorActivity.sendBroadcast(new Intent(BroadcastActions.liveCloseFragment));
	    		anchorActivity.stopLive(true,true);
			}
    			return false;
    		}
    		if(anchorActivity.isLiveStarted){
    			ToastUtil.showToast("您当前正在连麦中，暂时无法创建PK");
    			return false;
    		}
            LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
            openPanel(9, true);
            // Opening the menu through back also clears the "more" red dot, so it is not shown
            // again this session.
            if (liveMoreRedDot != null && liveMoreRedDot.getVisibility() == View.VISIBLE) {
                isMoreRedDotShown = false;
                liveMoreRedDot.setVisibility(View.GONE);

            }
    	}
		return true;
	}

    public void pausePk(){
        if(pkView!=null){
            pkView.showViceNickname();
        }
    }
    public void resumePk(){
        if(pkView!=null){
            pkView.hideViceNickname();
        }
    }

    /**
     * 重置PK界面
     *
     */
    public void resetPkView() {
        // The visibility flag is reset to true before it is passed as the sound state, so the next
        // PK starts with sound on.
        isPkVisible = true;
        if (pkView != null) {
            pkView.setSoundState(isPkVisible);
            pkView.setVisibility(View.GONE);
        }
        if (pkRestartDialog != null) {
            pkRestartDialog.dismiss();
        }
        // The invite dialog reference is dropped only when it was showing, so a dialog that is not
        // showing stays referenced.
        if (pkInviteDialog != null && pkInviteDialog.isShowing()) {
            pkInviteDialog.dismiss();
            pkInviteDialog = null;
        }
        if (pkIcon != null) {
            pkIcon.setImageResource(R.drawable.live_tool_pk_icon_0);
        }
    }

    // 新消息到达时：列表未在底部则显示未读条数提示，否则滚到最新消息
    public void updateNewMessageHint(){
        if (!isChatReady) {
            return;
        }
        // Once there are more than 3 messages, the list switches to match_parent height a single
        // time. isListExpanded keeps the expansion from being reapplied.
        if (!isListExpanded) {
            if (chatMessages != null && chatMessages.size() > 3) {
                if (getActivity() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    chatListView.setLayoutParams(layoutParams);
                }
                isListExpanded = true;
            }
        }
        // The unread count grows only while the user has scrolled away from the last item.
        // Otherwise the list jumps to the newest message and no count is kept.
        if (isUserScrolling && chatMessages != null && chatListView.getLastVisiblePosition() < chatMessages.size() - 1) {
            newMessageCount++;
            newMessageHint.setText("有" + newMessageCount + "条新消息");
            if (newMessageHint.getVisibility() != View.VISIBLE) {
                // The bottom alignment is removed once, so the list stops pinning to the bottom
                // while the hint is shown. Below API 17 the rule is cleared by setting it to 0,
                // because removeRule does not exist there.
                if (!isBottomAlignRemoved) {
                    isBottomAlignRemoved = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    }
                    chatListView.setLayoutParams(layoutParams);
                }
                // The hint stays hidden while the record view is visible, though the count still
                // increases.
                if (recordView.getVisibility() != View.VISIBLE) {
                    newMessageHint.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        scrollToLatestMessage();
    }

    public boolean isMuted() {
        return isInRoom;
    }
    private MaskImageView rightMaskImage, leftMaskImage;

    public boolean isFollowed(){
        return followed;
    }

    public boolean isHighNobility(){
        // A nobility level of 5 or higher counts as high; a missing user, nobility info or level
        // counts as not high.
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 5  ){
            return true;
        }
        return false;
    }

    public boolean isRewardNoticeOn(){
        return isChatEnabled;
    }

    public boolean isRewardNoticeVisible(){
        // Visible only when the reward notice fragment is attached under its tag and currently
        // showing; with no manager it is false.
        return fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_notice_reward") != null && fragmentManager.findFragmentByTag("fl_live_notice_reward").isVisible();
    }

    public void loadLiveInfo(){
        new JoinLiveRoomTask(this).executeTask(new String[]{roomId, userId, ""});
    }

    public void openHelpPage(){
        showLiveAdDialog("http://m." + WebsiteUtils.getWebsiteUrl() + "/live/ruhezhibo/index.html");
    }

    public void showConsumptionDialog() {
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        LiveFragmentTransactions.showConsumption(fragmentManager, this, consumeTips, R.id.fl_live_gift_container);
    }


    public void showGiftBoard(){
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        LiveFragmentTransactions.showConsumptionRule(fragmentManager, this, consumeTips, R.id.fl_live_gift_container);
    }


    public void showPkInfo(){
        pkAnimationView.setVisibility(View.VISIBLE);

        Micinguser userInfo = pkData.getLiveuser();
        Micinguser guestInfo = pkData.getMicinguser();

        // The animation view is shown even when one side is missing, but the avatars and names are
        // filled in and the animation started only when both host and guest data are present.
        if (userInfo != null && guestInfo != null) {
            pkAnimationView.setUserHeader(userInfo.getAvatar());
            pkAnimationView.setUserName(userInfo.getNickname());

            pkAnimationView.setOtherHeader(guestInfo.getAvatar());
            pkAnimationView.setOtherName(guestInfo.getNickname());

            pkAnimationView.startPkAnimation();
        }
    }

    public void loadGoldCoin(){
        // 8588 is the request code the result callback uses to tell this reply apart from others.
        new JsonResultTask(this, 8588).executeTask(new String[]{"goldcoin"});
    }

    public void registerActionReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveStart);
        intentFilter.addAction(BroadcastActions.liveSetControlStr);
        intentFilter.addAction(BroadcastActions.liveGiftLinkAnimation);
        intentFilter.addAction(BroadcastActions.joinNotice);
        intentFilter.addAction(BroadcastActions.liveLevelNotice);
        intentFilter.addAction(BroadcastActions.closeNotice);
        intentFilter.addAction(BroadcastActions.closeLiveNotice);
        intentFilter.addAction(BroadcastActions.appExit);
        intentFilter.addAction(BroadcastActions.liveShowUserInfoSmall);
        intentFilter.addAction(BroadcastActions.liveMishuRewardShower);
        intentFilter.addAction(BroadcastActions.screenShotForApi21);
        intentFilter.addAction("Show_live_userinfo");
        intentFilter.addAction(BroadcastActions.addMessage);
        intentFilter.addAction(BroadcastActions.liveMishuMsgShower);
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        intentFilter.addAction(BroadcastActions.userStatus);
        intentFilter.addAction(BroadcastActions.liveWarning);
        intentFilter.addAction(BroadcastActions.liveControlSet);
        intentFilter.addAction(BroadcastActions.giftLiveSend);
		intentFilter.addAction(BroadcastActions.liveAnchorStop);
		intentFilter.addAction(BroadcastActions.liveDanmakuItemAdd);
        intentFilter.addAction(BroadcastActions.liveAdNotice);
        intentFilter.addAction(BroadcastActions.liveRedPacketReceive);
        intentFilter.addAction(BroadcastActions.liveRedPacketUnpoint);
        intentFilter.addAction(BroadcastActions.liveFocusCancelFocus);
        intentFilter.addAction(BroadcastActions.liveBecomeVip);
        intentFilter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        intentFilter.addAction(BroadcastActions.showMedalAnimation);
        intentFilter.addAction(BroadcastActions.showXgthmlAnimation);
        intentFilter.addAction(BroadcastActions.showMedalAnimation2);
        intentFilter.addAction(BroadcastActions.chargeTips);
        intentFilter.addAction(BroadcastActions.packetsReward);
        intentFilter.addAction(BroadcastActions.viewerClickDarkMedal);
        intentFilter.addAction(BroadcastActions.closeBeautyConfigFragment);
        intentFilter.addAction(BroadcastActions.guardUp);
        intentFilter.addAction(BroadcastActions.hotList);
        intentFilter.addAction(BroadcastActions.liveAirdropGift);
        intentFilter.addAction(BroadcastActions.liveNoticeGiftCancel);
        intentFilter.addAction(BroadcastActions.liveScreenRecord);

        intentFilter.addAction(BroadcastActions.liveCloseFragment);
        intentFilter.addAction(BroadcastActions.inviteePkBean);
        intentFilter.addAction(BroadcastActions.liveToastBean);
        intentFilter.addAction(BroadcastActions.liveEndPk);
        intentFilter.addAction(BroadcastActions.liveAudioButton);
        intentFilter.addAction(BroadcastActions.liveRandomPk);
        intentFilter.addAction(BroadcastActions.liveRestartAgainDialog);
        intentFilter.addAction(BroadcastActions.liveOtherGift);
        intentFilter.addAction(BroadcastActions.livePkEnd);

        intentFilter.addAction(BroadcastActions.livePkCmdEnd);
        intentFilter.addAction(BroadcastActions.livePkInteractionStatus);
        intentFilter.addAction(BroadcastActions.livePkInteractionInvite);
        // This receiver is registered on the host activity, so it must be unregistered there
        // before the activity is destroyed.
        ContextCompat.registerReceiver(getActivity(), actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private int confirmMode;

    public void stopPkView(){
        if (pkView != null){
            pkView.resetPk(false);
        }
    }

    /**
     * 滚动到底部
     */
    public void scrollToLatestMessage() {
        danmakuCount = 0;
        nameTextView.setVisibility(View.GONE);
        // The 10 ms delay lets the list take in newly added rows before it selects the last one;
        // isGiftBusy is cleared only once that has run.
        chatListView.postDelayed(new Runnable() {
            public void run() {
                // With an empty or missing adapter the list is not moved, but isGiftBusy is still
                // cleared.
                if (messageAdapter != null && messageAdapter.getCount() > 0)
                    chatListView.setSelection(messageAdapter.getCount() - 1);
                isGiftBusy = false;
            }
        }, 10);
    }

    public void stopComboTimer() {
        // The timer is marked inactive before it is cancelled, so a tick that is already queued is
        // ignored.
        countDownTimer.setActive(false);
        countDownTimer.cancel();
        // The finished combo is reported with the current sequence, and the red packet update that
        // follows also sends giftSequence, so the reset to zero must come after both calls.
        submitGiftCombo(String.valueOf(giftSequence), 0, "", 0L);
        requestRedPacketUpdate();
        giftSequence = 0;
    }

    public void startPingTimer() {
        // Any earlier ping timer is cancelled first, so two timers never post ticks to the same
        // text view.
        stopPingTimer();
        liveTimeCounter = new LiveTimeCounter();
        // Only these screens pass a starting second in the intent; on any other screen the count
        // starts from zero.
        if (getActivity() instanceof PlaybackActivity || getActivity() instanceof CapStreamingPKActivity
                || getActivity() instanceof LivePlayActivity || getActivity() instanceof LiveAnchorActivity) {
            liveTimeCounter.startSecond = getActivity().getIntent().getIntExtra("second", 0);
        }
        countdownTimer = new Timer("call_ping_content");
        pingTimeText.setVisibility(View.VISIBLE);
        // This first tick happens before scheduling; the task then ticks again at delay 0, so the
        // first shown value comes from the second call.
        liveTimeCounter.tick(false);
        countdownTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // 每秒把计时结果交给界面线程显示
                    Message message = new Message();
                    // The UI handler tells the ping-time update apart by what value 6.
                    message.what = 6;
                    message.obj = liveTimeCounter.tick(false);
                    uiHandler.sendMessage(message);
                } catch (Exception e) {
                    try {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimerTask.cancel();
                            countdownTimer = null;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        // The task runs every 1000 ms on the timer's own thread; views are only touched through
        // uiHandler.
        countdownTimer.schedule(countdownTimerTask, 0L, 1000L);
    }
    private TextView pingTimeText;
    public LiveTimeCounter liveTimeCounter;
    private FrameLayout flowFrame;
    private boolean isGiftBusy = false;
    private ImageView adCloseImageView;
    private LivePkContracts.LivePkView2 airdropView;
    private TimerTask countdownTimerTask;

    private TextView avatarTextView;

    public void shareLiveRoom() {
        PrefsStore.commitBoolean("popedLiveShareTip", true);
        countTextView.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        UserInfo info = new UserInfo();
        info.setNickname(roomInfo != null ? roomInfo.getNickname() : "");
        info.setAvatar(roomInfo != null ? roomInfo.getAvatar() : "");
        info.setUserid(roomInfo != null ? roomInfo.getUserid() : "");
        info.setRoomid(roomId);
        if (getActivity() != null) {
            // Player screens open the share page as its own activity; other screens put the share
            // fragment into the gift container and add it to the back stack, so Back closes it.
            if (LiveActivityRouter.getInstance().isPlayerContext(getActivity())) {
                Intent intent = new Intent(getActivity(), LiveShareActivity.class);
                intent.putExtra("userInfo", info);
                intent.putExtra("from", 1);
                intent.putExtra("share_roomid", roomId);
                startActivity(intent);
            } else {
                giftContainer2.setVisibility(View.VISIBLE);
                LiveShareFragment liveShareFragment = new LiveShareFragment();
                liveShareFragment.setShareType(1);
                liveShareFragment.setRoomId(roomId);
                liveShareFragment.setAnchorInfo(info);
                // commitAllowingStateLoss lets the transaction go through after the state is
                // saved, and the share fragment may then be lost when the activity is restored.
                fragmentManager.beginTransaction().replace(R.id.fl_live_gift_container, liveShareFragment, "LiveShareFragment").addToBackStack("LiveShareFragment").commitAllowingStateLoss();
            }
        }
    }

    public void showGiftPanelForActivity(){
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        EventCallback shareCallback = null;
        // Each host screen hands over its own callback; on any other screen a null callback is
        // passed.
        if ( getActivity() instanceof CapStreamingActivity) {
            shareCallback = ((CapStreamingActivity) getActivity()).beautyConfig;
        } else if (getActivity() instanceof CapStreamingPKActivity){
            shareCallback = ((CapStreamingPKActivity) getActivity()).beautyProcessor;
        }else if (getActivity() instanceof LiveAnchorActivity){
            shareCallback = ((LiveAnchorActivity) getActivity()).beautyListener;
        }
        LiveFragmentTransactions.showBeautyConfig(fragmentManager, this, R.id.fl_live_gift_container, shareCallback);
        giftContainer2.setVisibility(View.VISIBLE);
        // openFragmentCount is static, so its value is shared by every instance of this fragment.
        openFragmentCount++;
    }

    public void showEndLinkDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setSwitchText("亲，你确定要结束连麦？");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String type) {
                // A PK host ends the link and goes back to playback, and because that screen is
                // not a LivePlayActivity, the activity is also finished; only LivePlayActivity
                // stays open and leaves link mode.
                if(getActivity() instanceof CapStreamingPKActivity){

                    ((CapStreamingPKActivity)getActivity()).reportExitRoom();
                    ((CapStreamingPKActivity)getActivity()).setPkMic(false);
                    ((CapStreamingPKActivity)getActivity()).setJumpToStreaming(false);

                    ((CapStreamingPKActivity)getActivity()).openPlaybackActivity();
                }
                if(getActivity() instanceof LivePlayActivity){
                    ((LivePlayActivity)getActivity()).endLinkMode(true);
                }else {
                    getActivity().finish();
                }
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }



    public void showConsumeTipsDialog() {
        if (roomInfo != null && roomInfo.getConsume_tips() != null && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            LiveTipsPayFragment payFragment = new LiveTipsPayFragment();
            payFragment.setContent(roomInfo.getConsume_tips().getTips_title());
            payFragment.setRightText("取消提醒");
            payFragment.setLeftText("我知道了");
            payFragment.setListener(new LiveTipsPayFragment.PayListener() {
                @Override
                public void onConfirm(String tag) {
                    if (airdropView != null) {
                        airdropView.onPkStatusChanged("0", "");
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void cancel() {

                }
            });
            payFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsPayFragment");
        }
    }


    /**
     * 刷新主播详情
     */
    public void refreshRoomDetail() {
        confirmMode = 1;
        requestRoomInfo(roomId, "");
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so startPingTimer always makes a new
     * one after this call.
     */
    public void stopPingTimer(){
        if(countdownTimer != null){
            countdownTimer.cancel();
        }
        if(countdownTimerTask != null){
            countdownTimerTask.cancel();
        }
    }

    public void sendRefreshBroadcast(){
        Intent networkIntent2 = new Intent(BroadcastActions.liveSwitchCamera);
        ApplicationBase.instance.sendBroadcast(networkIntent2);
    }

    /**
     * 仅主播端：按设置切换两组按钮，并显示或隐藏红点
     */
    public void updateMicButtons() {
        // This runs only on the anchor screen and only once both button frames exist.
        if (  giftFrame == null ||  flashFrameLayout == null  || !(getActivity() instanceof LiveAnchorActivity)){
            return;
        }
        isMoreRedDotShown = LivePkState.getInstance().isMoreRedPacketAllowed();

        // PK setting "1" shows the flash frame with its badge; any other value shows the gift
        // frame with the more-menu red dot.
        if ("1".equals(LivePkState.getInstance().getPkSettingName())){
            giftFrame.setVisibility(View.GONE);
            flashFrameLayout.setVisibility(View.VISIBLE);

            if (isMoreRedDotShown){
                badgeImage.setVisibility(View.VISIBLE);
            }else {
                badgeImage.setVisibility(View.GONE);
            }
        }else {
            giftFrame.setVisibility(View.VISIBLE);
            flashFrameLayout.setVisibility(View.GONE);

            liveMoreRedDot.setVisibility(isMoreRedDotShown ? View.VISIBLE : View.GONE);
        }
    }

    public void requestRedPacketUpdate() {
        // The room id and combo sequence are sent without waiting for a reply.
        new FireAndForgetTask().executeTask(new String[]{roomId, String.valueOf(giftSequence)});
    }

    public void enableBigFontMode() {
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        // The big font setting is saved per user, so another account on the same device keeps its
        // own choice.
        PrefsStore.commitBoolean("useBigFontInLive" + currentUserId, true);
        // This assumes gradientLayout sits in a RelativeLayout; other parent layouts have a
        // different LayoutParams type.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        params.width = CommonUtils.getRealScreenWidth();
        params.height = DeviceInfoUtils.dpToPx(getActivity(), 340.0F);
        params.rightMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 10.0F);
        gradientLayout.setLayoutParams(params);
        // Refreshing the adapter redraws the message rows so they pick up the new text size.
        messageAdapter.notifyDataSetChanged();
        balanceTextView.setTextSize(20.0F);
        bigFontHintView.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.INVISIBLE);
    }

    public void checkGiftBalance(final String targetUserId) {
        if (CommonUtils.isFirstCharge()) {
            CommonUtils.startCoinActivity(getActivity(), "");
        } else {
            // Only the logged-in user's own id brings up the balance dialog; any other or empty id
            // goes straight to the coin page.
            if (StringUtils2.isNotEmptyValue(targetUserId) && targetUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("温馨提示");
                dialog.setSwitchText("亲，你余额不足！");

                dialog.setCancelText("取消");
                dialog.setOkText("去充值");
                dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String type) {
                        // The id is checked again because the listener runs later, when the
                        // logged-in user may have changed.
                        if (StringUtils2.isNotEmptyValue(targetUserId) && targetUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                            showEndLiveDialog2();
                        } else {
                            CommonUtils.showDefaultToast(getActivity());
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            } else {
                CommonUtils.startCoinActivity(getActivity(), "");
            }
        }
    }

    public RelativeLayout getGiftContainer() {
        return giftContainer;
    }

    public int getGiftNum() {
        return giftCount;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void requestRoomDetail() {
        new JoinLiveRoomTask2(this).executeTask(new String[]{roomId});
    }

    public String getRoomId(){
        return roomId;
    }

    // 余额足够时按连送数送出选中的礼物，否则只提示一次余额不足
    private void sendGift2(boolean isCountDown) {
        if (selectedGift == null){
            return;
        }
        // Fails when the balance is zero or below the price times the combo count, e.g. price 10
        // with combo "3" needs at least 30; the tip then shows only once, because balanceTipShown
        // is never reset in this class.
        if (giftCount <= 0 || giftCount < StringUtils2.parseInt(selectedGift.getPrice()) * StringUtils2.parseInt(multiClickNum)) {
            isRecording = false;
            if (!balanceTipShown) {
                balanceTipShown = true;
                showAlertDialog("");
            }
        } else {
            // The combo count is added to the running total before the gift goes out, so
            // totalMultiGiftNum counts gifts that passed the balance check, not ones the server
            // confirmed.
            totalMultiGiftNum += StringUtils2.parseInt(multiClickNum);
            Logger2.printLog("ContentFragment","直播送礼物","totalMultiGiftNum:" + totalMultiGiftNum);
            deductGold();
            // Gifts of type 1 go through the countdown-aware path; any other gift is sent once as
            // a single item.
            if (MessageTypeUtils.isGiftType1(selectedGift)){
                sendGift(isCountDown);
            }else {
                sendGift(1, selectedGift);
            }
            // Restarting the progress ring on every accepted send keeps the combo window open
            // while the user keeps tapping.
            if (countdownProgress != null)
                countdownProgress.restart();
            shakeView(giftCountText);
        }
    }

    private void showRedPacket(boolean isFirst) {
        if (isFirst) {
            // On the first call the packet that was showing is dropped from the queue, so it is
            // not offered twice.
            if (currentRedPacket != null && redPacketQueue.contains(currentRedPacket)) {
                try {
                    redPacketQueue.remove(currentRedPacket);
                } catch (Exception e) {
                    AppLogs.logError("=====showNetRedPacket==e==" + e.getMessage());
                }
            }
        }
        LiveRedPacket redPacket = null;
        // The head of the queue is shown and then removed; an empty queue switches the view to
        // state 1 instead of opening the red packet page.
        if (redPacketQueue != null && redPacketQueue.size() > 0) {
            redPacket = redPacketQueue.get(0);
        }
        if (redPacket != null) {
            currentRedPacket = redPacket;
            updateRedPacketView(0);
            openRedPacketPage(2);
            if (redPacketQueue.contains(redPacket)) {
                try {
                    redPacketQueue.remove(redPacket);
                } catch (Exception e) {
                    AppLogs.logError("=====showNetRedPacket==e==" + e.getMessage());
                }
            }
        } else {
            updateRedPacketView(1);
        }
    }

    private boolean isSelfRoleUser(String selectUser) {
        // True only in room type "10" when the selected user is the logged-in user; a missing user
        // info, id or selection gives false.
        return StringUtils2.isNotEmptyValue(liveType2) && liveType2.equals("10") && ApplicationBase.getUserInfo() != null && StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getUserid()) && StringUtils2.isNotEmptyValue(selectUser) && selectUser.equals(ApplicationBase.getUserInfo().getUserid());
    }
    private boolean giftSending2;
    private FrameLayout bottomGiftContainer2;
    private FrameLayout adFrame2;

    private void removeAirDrop(String id) {
        int position = -1;
        for (int i = 0; i < airDropList.size(); i++) {
            if (airDropList.get(i).getAirdrop_id().equals(id)) {
                position = i;
                break;
            }
        }
        if (position >= 0 && position < airDropList.size()) {
            airDropList.remove(position);
        }

        airDropManager.setEntities(airDropList);
        airDropSuspendView.setNum(airDropList.size());

        if (position != -1 && airDropList.size() > 0 && "1".equals(airDropList.get(0).getStatus())) {
            airDropSuspendView.playStateAnimation(2);
        }
    }
    private String liveDataKey;

    private void updateGiftPressProgress(int progress) {
        PreferenceStore.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
        if (null != selectedGift && StringUtils2.isNotEmptyValue(selectedGift.getMulti()) && "1".equals(selectedGift.getMulti())) {
            if (countdownProgress != null) {
                if (progress == 100) {
                    countdownProgress.stop();
                } else {
                    countdownProgress.setProgress(progress * 100 / (GiftFragmentFactory.getInstance().getComboDuration("live") / 100));
                    countdownProgress.start();
                }
            }
            if (giftLongPressView != null) {
                giftLongPressView.setVisibility(View.VISIBLE);
            }
            if (giftImage != null) {
                ImageLoader.getInstance().displayImage(selectedGift.getImage(), giftImage, giftImageOptions);
            }
            if (giftCountText != null) {
                giftCountText.setText("" + multiClickNum);
            }
        }

    }


    private void sendGift(boolean silent2) {
        if (null == selectedGift) {
            return;
        }

        if (!NetworkUtils.isAvailable(true)) {
            ToastUtil.getInstance().showBottomToast(getActivity(), "");
            return;
        }

        if (giftSending2) {
            if (silent2) {
                return;
            }
            ToastHelper.show("操作频繁，请稍后再试");
            return;
        }
        giftSending2 = true;


        String objectId = giftToRoom ? anchorUserId : micingUser.getUserid();
        GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {

            @Override
            public void doAfterAscTaskSuccess(GiftResult giftResult) {
                giftSending2 = false;

                if (giftResult.data != null) {
                    giftResult.data.setBlind_box_image("");
                    onGiftSent(giftResult.data);
                }

            }

            @Override
            public void doAfterAscTaskError(ApiError errorEntity) {
                giftSending2 = false;
                if (errorEntity != null) {
                    try {
                        String message = ErrorMapper.getErrorMessage(getContext(), String.valueOf(errorEntity.getCode()), errorEntity.getMessage(), true);
                        if (StringUtils2.isNotEmpty(message)) {
                            ToastHelper.show(message);
                        }
                    } catch (Exception e) {
                        BuglyHelper.reportMessage("" + e.toString());
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).setToUserId(objectId).setSource("live").build().executeTask(new String[0]);
    }

    public String getLiveStatus() {
        return this.liveStatus;
    }

    public LiveRoomInfo.ConsumeTipsBean getConsumeTips() {
        return this.consumeTips;
    }

    /**
     * 处理发给本房间的礼物消息
     * @param mChatMessage
     */
    private void handleGiftMessage(ChatMessage mChatMessage) {
        if (mChatMessage == null) {
            return;
        }
        String roomId2 = mChatMessage.getToUserid();
        if (StringUtils2.isEmptyValue(roomId2) || !roomId.equals(roomId2)) {
            return;
        }
        if (mChatMessage.getCommType() != 6) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mChatMessage.getBody());
            Gift gift = GiftJsonParser.parseGift(jsonObject.getJSONObject("gift").toString());
            if (gift == null) {
                return;
            }
            String giftNum = "";
            if (jsonObject.has("giftNum")) {
                giftNum = jsonObject.getString("giftNum");
            }
            if (jsonObject.has("Forward")) {
                // 源送礼人ID
                String ForwardStr = jsonObject.getJSONArray("Forward").toString();
                JSONArray jsonArray = new JSONArray(ForwardStr);
                String userId = "";
                if (jsonArray.length() > 0) {
                    userId = jsonArray.getString(0);
                }
                pkView.addGiftScore(userId, StringUtils2.isEmptyValue(giftNum) ? 1 : Integer.parseInt(giftNum), gift);
            }
            addChatMessage(mChatMessage);
            // 显示消息
            chatMessages.add(mChatMessage);
            startRefreshTimer();
        } catch (JSONException e) {
            //无需处理
        }
    }

    private void updateRedPacketView(int what) {
        if (0 == what && currentRedPacket != null) {
            bannerRelativeLayout.setVisibility(View.VISIBLE);
            countTextView2.setText(currentRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(currentRedPacket.getAvatar(), arrowImage, avatarImageOptions);
        } else {
            if (null != bannerRelativeLayout) {
                bannerRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭红包页面
     * @return 红包页面正在显示并已关闭时为 true
     */
    private boolean dismissRedPacketDialog(boolean openNext) {
        if (fragmentManager.findFragmentByTag("LiveRedPacketFragment") != null &&
                fragmentManager.findFragmentByTag("LiveRedPacketFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveRedPacketFragment");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            updateRedPacketView(1);
            isChatEnabled = false;
            showCloseButton(true);
            if (openNext) {
                showRedPacket(true);
            }
            return true;
        }
        return false;
    }

    public void setGiftIcon(String iconUrl, String iconBgUrl) {
        if (adImageView == null) {
            return;
        } else if (StringUtils2.isBlank(iconUrl) && StringUtils2.isBlank(iconBgUrl)) {
            adImageView.setImageResource(R.drawable.ms_live_gifts_selector);
            return;
        }
        CommonUtils.loadBadgeImage(adImageView, iconBgUrl, iconUrl,
                DeviceInfoUtils.dpToPx(ApplicationBase.instance, 35.0F), R.drawable.ms_live_gifts_selector);
    }

    /**
     * 显示跑马灯
     *
     * @param strMsg
     */
    public void showMarqueeText(String strMsg) {
        if (getActivity() == null) {
            return;
        }
        MarqueeTextView myView = new MarqueeTextView(getActivity());
        myView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        myView.setSingleLine(true);
        myView.setMarqueeRepeatLimit(3);
        myView.setTextColor(getActivity().getResources().getColor(R.color.white));
        myView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        myView.setBackgroundColor(Color.parseColor(""));
        myView.setText(strMsg);
        myView.setGravity(Gravity.CENTER);

        bannerLayout.removeAllViews();
        bannerLayout.addView(myView);

        myView.postDelayed(new Runnable() {
            @Override
            public void run() {
                myView.setVisibility(View.GONE);

            }
        }, 10000L);

    }

    public void setSecretMode(boolean secretMode) {
        isInRoom = secretMode;
    }

    /**
     * 更新 礼物 状态提示底图
     */
    public void setGiftBanner(String url) {
        if (null != giftActivityIcon) {
            if (StringUtils2.isBlank(url)) {
                giftActivityIcon.setVisibility(View.GONE);
            } else {
                giftActivityIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder(giftActivityIcon.getContext(), (Object) url, giftActivityIcon, 0);
            }
        }
    }

    public void setRedPacketOpened(boolean redPacketOpened) {
        this.isChatEnabled = redPacketOpened;
    }

    public void hideGiftLayer() {
        LiveFragmentTransactions.removeBeautyConfig(fragmentManager, this);
        giftContainer2.setVisibility(View.GONE);
        openFragmentCount--;
    }

    public void applyBigFontStyle() {
        PrefsStore.putBoolean("useBigFontInLive" + currentUserId, false);
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        relParam.width = CommonUtils.getRealScreenWidth() * 3 / 4;
        relParam.height = DeviceInfoUtils.dpToPx(getActivity(), 140.0F);
        relParam.rightMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 80.0F);
        gradientLayout.setLayoutParams(relParam);

        messageAdapter.notifyDataSetChanged();

        balanceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bigFontHintView.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.VISIBLE);
    }
    private DisplayImageOptions verticalGiftOptions = null;

    public void closeGiftSendLayer() {
        Logger2.log("ContentFragment", "", "关闭礼物发送层 closeGiftSendLayout :");
        Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
        if (null == fragment) {
            return;
        }
        if (fragment instanceof GiftFragment) {
            GiftFragment giftFragment = (GiftFragment) fragment;
            giftFragment.broadcastCloseMultiSend();
        } else if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment giftFragment = (GiftCommonFragment) fragment;
        }
        try {
            LiveFragmentTransactions.removeGiftFragment(fragmentManager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        openFragmentCount--;
    }

    public void refreshGiftLayers() {
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        LiveFragmentTransactions.removeConsumptionRule(fragmentManager, this);
    }

    public void loadGiftList() {
        new GetRoomUsersTask(this, 101).runTask(new String[]{roomId, "0", "20", "0"});
    }

    public void showMedalErrorDialog(String medalName, String medalIcon) {
        OneKeyLightMedalErrorDialog oneKeyLightMedalErrorDialog = new OneKeyLightMedalErrorDialog();
        oneKeyLightMedalErrorDialog.setMedalIconUrl(medalIcon);
        oneKeyLightMedalErrorDialog.setMedalName(medalName);
        oneKeyLightMedalErrorDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
    }

    public void requestRoomInfo(String userId) {
        new MedalGiftListTask(getActivity(), this).runTask(new String[]{userId, getLiveTitle(), roomId});
    }

    private void requestLiveDataIfNotEmpty(String value) {
        if (!StringUtils2.isEmptyValue(value)) {
            requestLiveData(liveDataKey, value);
        }
    }

    /**
     * 结束直播间
     */
    private void finishLiveRoom(boolean isCloseSave) {
        if (isCloseSave) {

        }else if(null!=liveType2&&"10".equals(liveType2)) {

            if(getActivity() instanceof CapStreamingPKActivity) {
                ((CapStreamingPKActivity)getActivity()).isEndingLive = true;
                ((CapStreamingPKActivity) getActivity()).cleanupStreamSession();
            }
            Intent intent;
            intent = new Intent(getActivity(), LiveEndingActivity.class);
            intent.putExtra("live_type", isPrivateCapStreaming() == true ? "private":"");
            intent.putExtra("roomid", roomId);
            startActivity(intent);
        }

        if(getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity)getActivity()).setServicePkActive(false);
            ((CapStreamingActivity) getActivity()).leaveRoom();
        }else if(getActivity() instanceof LiveAnchorActivity){
            ((LiveAnchorActivity) getActivity()).notifyLiveEnd();
        }
        if(getActivity()!=null) {
            getActivity().finish();
        }
    }

    public void showMedalDialog(){
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        if (getActivity() != null&&!getActivity().isFinishing()&&!getActivity().isDestroyed()) {
            if (!(ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style()))) {
                // 原先的样式
                MyMedalDialog myMedalDialog = new MyMedalDialog();
                myMedalDialog.setRoomId(roomId);
                myMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalDialog");
            } else {
                // 新样式
                MyMedalNewDialog newDialog = new MyMedalNewDialog();
                newDialog.setAnchorId(roomId);
                newDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalNewDialog");
            }
        }
    }

    private void showLiveAdDialog(String url) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        LiveAdFragmentDialog payDialogFragment = new LiveAdFragmentDialog();
        payDialogFragment.setUrl(url);
        FragmentTransaction transaction = fm.beginTransaction();
        payDialogFragment.show(transaction, "LiveAdFragmentDialog");
    }

    private void showCustomDialog(String dialogMessage) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(getActivity());
        dialog.setMessageText(dialogMessage);
        dialog.setTitle("");
        dialog.setButtonTexts("", "", "");
        dialog.setDialogType(DialogEnum.DialogType.ok);
        dialog.show();
    }
    private int userCount;
    private FrameLayout redPacketSendLayout;
    public boolean pkInviting;
    private FragmentManager mFragmentManager;
    private FrameLayout redPacketRecordLayout;
    private ImageView iconImage;
    private ImageView maskImage;
    private FrameLayout videoLayout;
    private ImageView coverImage;
    private ImageView menuImage;
    private LiveAsViewContainer firstAdContainer;
    private LiveAsViewContainer secondAdContainer;
    private LiveAsViewContainer thirdAdContainer;
    private BaseGiftFramelayout giftAnimLayout;
    private LiveAsViewContainer fourthAdContainer;
    private TextView titleText;
    private LiveAsViewContainer fifthAdContainer;
    private TextView countText;
    private RelativeLayout roomInfoLayout;
    private FrameLayout playerContainer;
    private DisplayImageOptions displayOptions = null;
    private String pkInviterId = "";
    public int chatType = 0;
    private int giftMode = 0;
    /**
     * 8 is View.GONE, so every ad slot starts out hidden. These saved values are what
     * updateAdContainers puts back when it is called with a mode other than 1.
     */
    private int thirdAdVisibility = 8;
    private int firstAdVisibility = 8;
    private int secondAdVisibility = 8;
    private int fourthAdVisibility = 8;
    private int fifthAdVisibility = 8;

    /**
     * 红包view操作
     *
     * @param type
     */
    private void updateRedPacketPage(int type) {
        // type picks the red packet page: 0 countdown, 1 panel, 2 show, 3 send, 4 detail, 5
        // record, 6 result. Any other value does nothing.
        switch (type) {
            case 0://红包倒计时
                ContentFragment.redPacketState = 1;
                updateRedPacketView(0);
                mFragmentManager.beginTransaction();
                LiveRedPacketTimerFragment liveRedPacketTimerFragment = new LiveRedPacketTimerFragment();
                liveRedPacketTimerFragment.setCallback(messageListener);
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", currentRedPacket);
                liveRedPacketTimerFragment.setArguments(bundle);
                setLiveOverlayVisible(false);
                break;

            case 1://红包面板
                mFragmentManager.beginTransaction();
                updateRedPacketView(0);
                LiveRedPacketFragment liveRedPacketFragment = new LiveRedPacketFragment();
                Bundle redPacketArgs = new Bundle();
                redPacketArgs.putString("liveRoomId", roomId);
                redPacketArgs.putInt("from", 0);
                liveRedPacketFragment.setArguments(redPacketArgs);
                liveRedPacketFragment.setCallback(messageListener);
                setLiveOverlayVisible(false);
                break;
            case 2:
                FragmentTransaction showTransaction = mFragmentManager.beginTransaction();
                updateRedPacketView(1);
                // The same LivePkState flag decides the fragment class here and in cases 4 and 6,
                // so the show, detail and result pages always come from the same family.
                if ("1".equals(LivePkState.getInstance().getLiveRedPacket())) {
                    LiveRedPacketShowFragmentNew liveRedPacketShowFragment = new LiveRedPacketShowFragmentNew();
                    Bundle showArgs = new Bundle();
                    showArgs.putSerializable("redPacket", currentRedPacket);
                    showArgs.putSerializable("roomid", roomId);
                    liveRedPacketShowFragment.setArguments(showArgs);
                    // Both branches use the tag "LiveShowRedPacketFragment". Case 6 looks up that
                    // tag to remove the earlier page before adding the result page.
                    showTransaction.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment").
                            addToBackStack("LiveShowRedPacketFragment");

                } else {
                    LiveRedPacketShowFragment liveRedPacketShowFragment = new LiveRedPacketShowFragment();
                    Bundle showArgs = new Bundle();
                    showArgs.putSerializable("redPacket", currentRedPacket);
                    showArgs.putSerializable("roomid", roomId);
                    liveRedPacketShowFragment.setArguments(showArgs);
                    showTransaction.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment").
                            addToBackStack("LiveShowRedPacketFragment");
                }

                // commitAllowingStateLoss does not throw when it runs after the activity has saved
                // its state. In that case the added page can be lost if the activity is recreated.
                showTransaction.commitAllowingStateLoss();
                adFrameLayout.setVisibility(View.VISIBLE);

                setLiveOverlayVisible(false);
                // This count goes up only in cases that add a page to the back stack.
                openFragmentCount++;
                break;
            case 3:
                FragmentTransaction sendTransaction = mFragmentManager.beginTransaction();
                LiveRedPacketSendFragment liveRedPacketSendFragment = new LiveRedPacketSendFragment();
                Bundle sendArgs = new Bundle();
                sendArgs.putString("liveRoomId", roomId);
                sendArgs.putSerializable("liveRoomInfo", roomInfo);
                sendArgs.putInt("userNum", userCount);
                // The send page gets the same style flag that cases 2, 4 and 6 use to choose their
                // fragment class.
                sendArgs.putString("KEY_SEND_RED_PACKET_STYLE", LivePkState.getInstance().getLiveRedPacket());
                sendArgs.putString("putpackets_comefrom", "live");
                liveRedPacketSendFragment.setArguments(sendArgs);
                sendTransaction.add(R.id.fl_live_redpacket_send, liveRedPacketSendFragment, "LiveSendRedPacketFragment")
                        .addToBackStack("LiveSendRedPacketFragment");
                sendTransaction.commitAllowingStateLoss();
                redPacketSendLayout.setVisibility(View.VISIBLE);
                setLiveOverlayVisible(false);
                openFragmentCount++;
                break;
            case 4:
                FragmentTransaction detailTransaction = mFragmentManager.beginTransaction();

                if ("1".equals(LivePkState.getInstance().getLiveRedPacket())) {
                    LiveRedPacketDetailNewFragment liveRedPacketDetailFragment = new LiveRedPacketDetailNewFragment();
                    Bundle detailArgs = new Bundle();
                    detailArgs.putSerializable("redPacket", currentRedPacket);
                    liveRedPacketDetailFragment.setArguments(detailArgs);
                    detailTransaction.add(R.id.fl_live_redpacket_detail, liveRedPacketDetailFragment, "fl_live_redpacket_detail")
                            .addToBackStack("fl_live_redpacket_detail");
                } else {
                    LiveRedPacketDetail liveRedPacketDetail = new LiveRedPacketDetail();
                    Bundle detailArgs = new Bundle();
                    detailArgs.putSerializable("redPacket", currentRedPacket);
                    liveRedPacketDetail.setArguments(detailArgs);
                    detailTransaction.add(R.id.fl_live_redpacket_detail, liveRedPacketDetail, "fl_live_redpacket_detail")
                            .addToBackStack("fl_live_redpacket_detail");
                }

                detailTransaction.commitAllowingStateLoss();
                followFrameLayout.setVisibility(View.VISIBLE);
                setLiveOverlayVisible(false);
                openFragmentCount++;

                break;
            case 5:
                FragmentTransaction recordTransaction = mFragmentManager.beginTransaction();
                LiveRedPacketRecord liveRedPacketRecord = new LiveRedPacketRecord();
                Bundle recordArgs = new Bundle();
                recordArgs.putSerializable("roomid", roomId);
                liveRedPacketRecord.setArguments(recordArgs);
                recordTransaction.add(R.id.fl_live_redpacket_record, liveRedPacketRecord, "fl_live_redpacket_record")
                        .addToBackStack("fl_live_redpacket_record");
                recordTransaction.commitAllowingStateLoss();
                redPacketRecordLayout.setVisibility(View.VISIBLE);
                setLiveOverlayVisible(false);
                openFragmentCount++;
                break;
            case 6://计算结果
                FragmentTransaction resultTransaction = mFragmentManager.beginTransaction();
                updateRedPacketView(1);
                // The earlier show page is removed in the same transaction that adds the result
                // page. This leaves one "LiveShowRedPacketFragment" in the container, not two
                // pages under the same tag.
                Fragment earlierShowPage = mFragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                if (earlierShowPage != null) {
                    resultTransaction.remove(earlierShowPage);
                }
                if ("1".equals(LivePkState.getInstance().getLiveRedPacket())) {
                    LiveRedPacketShowFragmentNew liveRedPacketShowFragment = new LiveRedPacketShowFragmentNew();
                    Bundle resultArgs = new Bundle();
                    resultArgs.putSerializable("redPacket", currentRedPacket);
                    resultArgs.putSerializable("roomid", roomId);
                    // showindex 1 and giftMode under "shareReslut" are the only arguments that set
                    // this page apart from the plain show page in case 2.
                    resultArgs.putInt("showindex", 1);
                    resultArgs.putInt("shareReslut", giftMode);
                    liveRedPacketShowFragment.setArguments(resultArgs);
                    resultTransaction.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment")
                            .addToBackStack("LiveShowRedPacketFragment");
                } else {
                    LiveRedPacketShowFragment liveRedPacketShowFragment = new LiveRedPacketShowFragment();
                    Bundle resultArgs = new Bundle();
                    resultArgs.putSerializable("redPacket", currentRedPacket);
                    resultArgs.putSerializable("roomid", roomId);
                    resultArgs.putInt("showindex", 1);
                    resultArgs.putInt("shareReslut", giftMode);
                    liveRedPacketShowFragment.setArguments(resultArgs);
                    resultTransaction.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment")
                            .addToBackStack("LiveShowRedPacketFragment");
                }

                resultTransaction.commitAllowingStateLoss();
                adFrameLayout.setVisibility(View.VISIBLE);

                setLiveOverlayVisible(false);
                openFragmentCount++;
                break;
            default:
                break;

        }
    }

    /**
     * Builds a new single-line marquee view and puts it in place of anything already in
     * marqueeContainer. Nothing happens when the fragment is detached.
     */
    public void showMarquee(String jsonData) {
        if (getActivity() != null) {
            final MarqueeTextView marqueeTextView = new MarqueeTextView(getActivity());
            marqueeTextView.setPadding(DeviceInfoUtils.dp2px(getActivity(), 10.0F), DeviceInfoUtils.dp2px(getActivity(), 3.0F),
                    DeviceInfoUtils.dp2px(getActivity(), 10.0F), DeviceInfoUtils.dp2px(getActivity(), 3.0F));
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeTextView.setSingleLine(true);
            // 设置允许滚动的次数
            marqueeTextView.setMarqueeRepeatLimit(3);
            marqueeTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
            marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            marqueeTextView.setBackgroundResource(R.drawable.marquee_bg);
            marqueeTextView.setText(jsonData);
            marqueeTextView.setGravity(Gravity.CENTER);
            // Clearing the container first means only the latest marquee is shown. An older view
            // whose delayed hide has not yet run is dropped here.
            marqueeContainer.removeAllViews();
            marqueeContainer.addView(marqueeTextView);
            // 60 * 1000 = 60000 ms, so the view goes GONE after one minute. It stays in the
            // container until the next call removes it.
            marqueeTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    marqueeTextView.setVisibility(View.GONE);
                }
            }, 60 * 1000);
        }
    }

    public void openWebUrl(String url) {
        handleUrl(url);
    }

    public void handleUrl(String url) {
        AppLogs.logWarningWithTag("Alex", "url===" + url);
        if (StringUtils2.isNotEmptyValue(url)) {
            if (url.startsWith("obdario") || url.startsWith("goto://")) {
                NavigationHelper.handleUrl(url, getActivity());
            } else if (url.startsWith("webview://")) {
                showLiveAdDialog(url.replace("webview://", ""));
            } else {
                showLiveAdDialog(url);
            }
        }
    }

    public void requestLiveData(String roomId, String currentState) {
        // 105 is the request code this fragment gets back in its AscTaskCallback result.
        LiveErrnoCheckTask task = new LiveErrnoCheckTask(this, 105);
        task.start(new String[]{roomId, currentState});
    }

    private void setInfoLayoutsVisibility(int visibility) {
        if (gradientLayout != null) {
            gradientLayout.setVisibility(visibility);
        }
        if (roomInfoLayout != null) {
            roomInfoLayout.setVisibility(visibility);
        }
        if (chatLayout2 != null) {
            chatLayout2.setVisibility(visibility);
        }
    }

    /***
     * 根据缩略图或者宽高值获取顶部图片url
     *
     * @param thumburl
     * @return
     */
    private String buildThumbUrl(String thumburl, String protrait_url) {
        // A portrait URL containing "viewmedal" returns thumburl unchanged. Otherwise a non-empty
        // thumburl gets the suffix, so "a/b" becomes "a/b.s.jpg". An empty or null thumburl is
        // returned as it came in.
        if (StringUtils2.isNotEmptyValue(protrait_url) && protrait_url.indexOf("viewmedal") > -1) {
            return thumburl;
        } else if (StringUtils2.isNotEmptyValue(thumburl)) {
            thumburl += ".s.jpg";
        }
        return thumburl;
    }

    public void saveLiveRecord(final int type) {
        // The record is saved on a new background thread, so the database write does not block the
        // UI thread. The room id is read when the thread runs, not when this method is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LiveRecordDao.save(ContentFragment.this.roomId, ApplicationBase.getUserLoginInfo().getUserid(), type);
            }
        }).start();
    }

    private void hidePkView(boolean notify) {
        if (pkView != null) {
            // 之前可见时总要通知
            boolean shouldNotify = pkView.getVisibility() == View.VISIBLE || notify;
            pkView.setVisibility(View.GONE);
            if (shouldNotify) {
                onPkViewHidden();
            }
        }
        // These checks are independent. When the fragment is detached, getActivity() is null,
        // every instanceof test fails, and the ad slots are not restored.
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).onPkViewClosed();
            updateAdContainers(0, true);
        }
        if (getActivity() instanceof LivePlayActivity) {
            ((LivePlayActivity) getActivity()).onPkViewClosed();
            updateAdContainers(0, true);
        }
        if (getActivity() instanceof LiveAnchorActivity) {
            updateAdContainers(0, true);
        }
    }

    private void onPanelStateChanged(int state) {
        // State 2 cancels the countdown and drops the helper, so a later start has to create a new
        // one.
        if (state == 2) {
            if (null != countDownHelper) {
                countDownHelper.cancel();
                countDownHelper = null;
            }
        }
        // State 1 shows the stored gift code as marquee text only when that code is not empty.
        if (state == 1 && StringUtils2.isNotEmptyValue(giftCode)) {
            showMarqueeText(giftCode);
        }
    }

    public void dismissGiftPk() {
        if (null != mFragmentManager) {
            Fragment fragment = mFragmentManager.findFragmentByTag("GiftPKFragment");
            // The count is lowered only when a visible gift PK page is actually removed. This
            // keeps it from dropping for a page that is absent or hidden.
            if (fragment != null && fragment.isVisible()) {
                LiveFragmentTransactions.removeGiftPkParent(mFragmentManager, this);
                openFragmentCount--;
            }
        }
    }

    private void showMedalLightedDialog(MedalAnimEntity entity) {
        MedalLiveLightedDialog dialog = new MedalLiveLightedDialog();
        dialog.setMedalEntity(entity);
        // getActivity() is used without a null check here, so this must only be called while the
        // fragment is attached.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalLiveLightedDialog");
    }

    public void showStopDialog(boolean isPKing) {
        LiveThreeFragmentDialog dialog = new LiveThreeFragmentDialog();
        if (isPKing) {
            dialog.setTitle("您当前正在PK中，请确认操作内容");
            dialog.setOneText("断开PK");
        } else {
            dialog.setTitle("您当前正在连麦中，请确认操作内容");
            dialog.setOneText("断开连麦");
        }
        dialog.setTwoText("结束直播");
        dialog.setThreeText("再想想");
        dialog.setClickListener(new LiveThreeFragmentDialog.ButtonClickListener() {
            @Override
            public void onOneClick() {
                if (getActivity() instanceof LiveAnchorActivity) {
                    ((LiveAnchorActivity) getActivity()).stopLive(true, true);
                }
            }

            @Override
            public void onTwoClick() {
                finishLiveRoom(false);
            }

            @Override
            public void onThreeClick() {
            }
        });
        // Unlike the medal dialog, this one is shown only while the fragment is attached.
        // Otherwise it is built and then discarded.
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveThreeFragmentDialog");
        }
    }

    /**
     * 直播室编号
     *
     * @param roomId
     */
    public void setRoomId(final String roomId) {
        this.roomId = roomId;
        // The key joins the room id and the logged-in user id, so room "12" and user "34" give
        // "roomchat_12_34". It must be rebuilt whenever the room changes, which is why it is set
        // here.
        anchorId = "roomchat_" + this.roomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
    }

    public void setShareUrl(String shareUrl) {
        // The share URL is stored in anchorUserId2.
        anchorUserId2 = shareUrl;
    }

    private void requestRoomInfo(String roomId, String userId) {
        LiveRoomStatusTask task = new LiveRoomStatusTask(this);
        task.start(new String[]{roomId, userId});
    }

    private void setLiveStyle(int liveStyle) {
        this.liveStyle = liveStyle;
        // Style 1 hides the room chrome and overlay. The other branch shows them again, but it
        // leaves bottomBar and bottomLayout2 as they are and lets updateRoomInfoVisibility decide
        // the info area.
        if (liveStyle == 1) {
            borderImage.setVisibility(View.GONE);
            audienceIcon.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.INVISIBLE);
            enterFrame.setVisibility(View.GONE);
            enterEffectLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            announcementRelativeLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);
            chatLayout2.setVisibility(View.GONE);
            setLiveOverlayVisible(false);
        } else {
            audienceIcon.setVisibility(View.GONE);
            borderImage.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.VISIBLE);
            announcementRelativeLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            enterFrame.setVisibility(View.VISIBLE);
            enterEffectLayout.setVisibility(View.VISIBLE);
            updateRoomInfoVisibility();
            chatLayout2.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            setLiveOverlayVisible(true);
        }
    }

    private void setGiftLayerVisibility(int visibility) {
        if (giftAnimLayout != null) {
            giftAnimLayout.setVisibility(visibility);
        }
        // giftContainer has no null check, so this must run only after the view is bound.
        giftContainer.setVisibility(visibility);
    }

    public void closeLiveMenu() {
        LiveFragmentTransactions.removeLiveMenu(mFragmentManager, this);
    }

    public void dismissPkDialogs() {
        if (notAcceptDialog != null && notAcceptDialog.isShowing()) {
            notAcceptDialog.dismiss();
        }
        if (invitePkDialog != null && LivePkState.getInstance().pkEnabled) {
            invitePkDialog.dismiss();
        }
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    private void setBottomSpaceHeight(int bottomHeight) {
        // The cast needs anchorView to sit inside a RelativeLayout. Any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        layoutParams.height = bottomHeight;
        anchorView.setLayoutParams(layoutParams);
    }

    private void handlePkRequest(boolean fromInvite) {
        // The PK views are reset before any early return, so they are cleared even when the
        // request is then dropped.
        resetPkViews();
        if (getActivity() instanceof CapStreamingPKActivity
                && ((CapStreamingPKActivity) getActivity()).isShowEndicClick()) {
            return;
        }
        if (getActivity() instanceof LiveAnchorActivity && ((LiveAnchorActivity) getActivity()).isClosingLive()) {
            return;
        }
        if (getActivity() instanceof LivePlayActivity && ((LivePlayActivity) getActivity()).isClosingLive()) {
            return;
        }
        // With no user on the mic there is nothing to pair with, so the request stops here after
        // the reset.
        if (micingUser == null) {
            return;
        }
        if (LivePkState.getInstance().isPkEnabled()) {
            if (fromInvite) {
                // If the inviter is this user, the invite is always accepted. A null cached id
                // becomes non-null first, so the equals call cannot throw on it.
                if (StringUtil.nonNull(UserSession.getInstance().getUserId()).equals(pkInviterId)) {
                    acceptPkInvite();
                } else if (pkData != null && "1".equals(pkData.getSend_to_another_anchor())) {
                    pkInviting = false;
                    openPanel(4, true);
                } else {
                    acceptPkInvite();
                }
            } else {
                pkInviting = false;
                openPanel(4, true);
            }
        } else {
            pkInviting = false;
            openPanel(4, true);
        }
    }

    /**
     * mode 为 1 时隐藏广告位，否则恢复之前记录的可见性
     */
    public void updateAdContainers(int mode, boolean hide) {
        // Mode 1 hides the slots only when hide is true. Any other mode ignores hide and restores
        // the saved visibilities. The third and fifth slots become GONE and give up their space,
        // while the others become INVISIBLE and keep it.
        if (mode == 1) {
            if (firstAdContainer != null && hide) {
                firstAdContainer.setVisibility(View.INVISIBLE);
            }
            if (secondAdContainer != null && hide) {
                secondAdContainer.setVisibility(View.INVISIBLE);
            }
            if (thirdAdContainer != null && hide) {
                thirdAdContainer.setVisibility(View.GONE);
            }
            if (fourthAdContainer != null && hide) {
                fourthAdContainer.setVisibility(View.INVISIBLE);
            }
            if (fifthAdContainer != null && hide) {
                fifthAdContainer.setVisibility(View.GONE);
            }
        } else {
            if (firstAdContainer != null) {
                firstAdContainer.setVisibility(firstAdVisibility);
            }
            if (secondAdContainer != null) {
                secondAdContainer.setVisibility(secondAdVisibility);
            }
            if (thirdAdContainer != null) {
                thirdAdContainer.setVisibility(thirdAdVisibility);
            }
            if (fourthAdContainer != null) {
                fourthAdContainer.setVisibility(fourthAdVisibility);
            }
            if (fifthAdContainer != null) {
                fifthAdContainer.setVisibility(fifthAdVisibility);
            }
        }
    }

    @Override
    public void onCountDownFinished() {
        // When the countdown ends, the red packet info is fetched again.
        refreshRedPacketInfo();
    }

    /**
     * Only the first non-null source is consulted, in the order roomInfo, then micingUser, then
     * pkData's mic user. When roomInfo is set, a gift meant for the mic user is not filled in
     * here. getGiftReceiverId must be non-null, because equals is called on it.
     */
    private void fillGiftReceiver(LiveGift gift) {
        if (this.roomInfo != null) {
            if (gift.getGiftReceiverId().equals(this.roomInfo.getUserid())) {
                gift.setGiftReceiverAvatar(this.roomInfo.getAvatar());
                gift.setGiftReceiver(this.roomInfo.getNickname());
            }
        } else if (micingUser != null) {
            if (gift.getGiftReceiverId().equals(micingUser.getUserid())) {
                gift.setGiftReceiverAvatar(micingUser.getAvatar());
                gift.setGiftReceiver(micingUser.getNickname());
            }
        } else if (pkData != null && pkData.getMicinguser() != null) {
            if (gift.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())) {
                gift.setGiftReceiverAvatar(pkData.getMicinguser().getAvatar());
                gift.setGiftReceiver(pkData.getMicinguser().getNickname());
            }
        }
    }

    /**
     * 打开麦位信息bar
     */
    private void openApplymicFragment(int index) {
        // When a user panel is already showing, this call closes it and returns, so tapping again
        // toggles the panel instead of stacking a second one.
        if (dismissLiveUserFragment()) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        UserApplymicFragment applymicFragment = new UserApplymicFragment();
        applymicFragment.setApplymicListener(messageListener);
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        bundle.putString("liveAnchorId", anchorUserId);
        bundle.putInt("index", index);
        applymicFragment.setArguments(bundle);
        // The tag and back-stack name "LiveUserFragment" are shared with the panel that
        // dismissLiveUserFragment looks for. The seat panel is therefore treated the same as any
        // other user panel.
        fragmentTransaction.add(com.obdario.R.id.fl_live_user_container, applymicFragment, "LiveUserFragment").addToBackStack("LiveUserFragment");
        // The commit tolerates state loss, so opening the panel after onSaveInstanceState does not
        // throw. The trade-off is that the transaction may not survive a state restore.
        fragmentTransaction.commitAllowingStateLoss();
        bottomGiftContainer.setVisibility(View.VISIBLE);
        isChatEnabled = true;
        // Paging between rooms is blocked while the panel is open, so a swipe inside the panel
        // does not change rooms.
        sendViewPagerScroll(false);
        openFragmentCount++;
    }

    /**
     * 关注
     */
    public void requestFollow(String followUserId, String status) {
        // The params are ordered status, then roomId, and the task reads them by position.
        new LiveFollowAsyncTask(this, followUserId).execute(new String[]{status, roomId});
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Mode 1 shows the second gift container and hides the side panels with INVISIBLE, which keeps
     * their layout space. Any other mode reverses this.
     */
    public void setGiftContainer2Visible(int mode) {
        if (mode == 1) {
            if (giftContainer2 != null) {
                giftContainer2.setVisibility(View.VISIBLE);
            }
            setSidePanelsVisible(View.INVISIBLE);
        } else {
            if (giftContainer2 != null) {
                giftContainer2.setVisibility(View.GONE);
            }
            setSidePanelsVisible(View.VISIBLE);
        }
    }

    private void showInputPanel(int type) {
        // The bottom spacer is raised only when a keyboard height has already been measured. On
        // the first open it stays at 0, and the system keyboard shows without the spacer.
        if (keyboardHeight > 0) {
            bottomLayout2.setVisibility(View.VISIBLE);
            setBottomSpaceHeight(keyboardHeight);
        }
        SoftInputUtils.showSoftInput2(getActivity(), inputEditText);
        // The tag records which input type opened the keyboard, so the send handler can tell the
        // types apart later.
        inputEditText.setTag(type);
    }

    public void startMicCheck(boolean showCountDown) {
        if (showCountDown) {
            LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        }

        // When the current user is already on the mic and connecting, the checks are skipped, so
        // the same request is not started twice.
        if (micingUser != null && StringUtils2.isNotEmptyValue(micingUser.getUserid()) && micingUser.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid()) && micingUser.isConnecting()) {
            return;
        }

        /** 开播相关权限校验*/
        if (null != ApplicationBase.getAfterBean().getPermission_dialog()
                && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getLive_mic())
                && !PermissionHelper.hasPermission(getActivity(), "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            //要判断权限，但是权限缺失，跳转到权限缺失页面
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .withString("KEY_PERMISSION_SCENE", "live_mic")
                    .navigation(getActivity(), 3);
            return;
        }


        // Runtime permissions exist only above API 22. At API 22 and below they are granted at
        // install, so the room is refreshed directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (getActivity() == null) return;

            // Only the missing permissions are requested. If both are missing, both go in one
            // request. Request code 3 matches the permissions-page route above, so one result
            // handler covers both paths.
            if (PermissionUtils.checkPermissionState(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    && PermissionUtils.checkPermissionState(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 3);
            } else if (PermissionUtils.checkPermissionState(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 3);
            } else if (PermissionUtils.checkPermissionState(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 3);
            } else {
                // The room detail is refreshed only when both permissions are already granted.
                // After a request, the refresh depends on the permission-result callback.
                refreshRoomDetail();
            }
        } else {
            refreshRoomDetail();
        }
    }

    private void queueGiftAnimation(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }

        fillGiftReceiver(liveGift);

        // A combo gift needs multi equal to "1" and anim_type empty or "0". It goes to the combo
        // queue with a fixed version tag. Any non-zero anim_type sends it to the full-screen
        // animation queue instead.
        if (!StringUtils2.isEmptyValue(liveGift.getMulti()) && (StringUtils2.isEmptyValue(liveGift.getAnim_type()) || "0".equals(liveGift.getAnim_type()))
                && "1".equals(liveGift.getMulti())
        ) {// 连送礼物
            liveGift.setVersion("3.7.2");
            addGiftToQueue(liveGift);
        }

        // The full-screen queue is separate from the combo queue. With the conditions above, a
        // gift can enter at most one of the two.
        if (!StringUtils2.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
            animGiftQueue.add(liveGift);
            resetFollowState();
        }
    }

    public void sendQuitRoomMessage(String roomId) {
        AppLogs.logWarningWithTag("LiveTag_", "liveRoomId==" + roomId);
        // The conversation id has the form "roomchat_<roomId>_<userId>". For room 88 and user 5,
        // that gives "roomchat_88_5".
        String cid = "roomchat_" + roomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
        String nickname = "";
        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
        }
        // The message id is the user id followed by the current epoch milliseconds. Two calls
        // within the same millisecond produce the same id.
        String mid = currentUserId + String.valueOf(System.currentTimeMillis());
        // Type 14 is the quit-room message type passed to createMessage.
        ChatMessage messageEntity = ChatMessageManager.createMessage(currentUserId, roomId, nickname, mid, "", 14, "", 0L, 0, "send");
        AppLogs.logWarningWithTag("LiveTag_", "sendAtherRoomQuitRoom_quit_room" );
        ChatMessageManager.sendMessageByType("quit_room", ChatMessageManager.buildQuitRoomMsg(messageEntity), cid);
    }

    /**
     * 设置关注提示栏可见性
     *
     * @param pageState 为-1时隐藏
     */
    private void updateLayoutVisibility(int pageState) {
        // The follow prompt is hidden when followState is 1 or pageState is -1. It is shown only
        // when followState is 0, it is not already shown, the live type is not "10", and more than
        // 40 s (40,000 ms) have passed since lastActionTime. Once shown, isDanmakuOn is set, so
        // the prompt appears at most once until setAnchorUserId clears the flag.
        if (followState == 1 || pageState == -1) {
            if (null != chatLayout) {
                chatLayout.setVisibility(View.GONE);
            }
        } else if (followState == 0 && (!isDanmakuOn && !"10".equals(liveType2) && System.currentTimeMillis() - lastActionTime > 40 * 1000)) {
            if (null != chatLayout && chatLayout.getVisibility() == View.GONE) {
                playConcernButtonAnimation();
                isDanmakuOn = true;
                // The prompt prefers the roomInfo nickname and avatar, and falls back to the
                // values set through the setters when roomInfo is null.
                countView.setText(roomInfo != null ? roomInfo.getNickname() : anchorNickname);
                String userAvatarUrl = roomInfo != null ? roomInfo.getAvatar() : this.avatarUrl;
                if (StringUtils2.isNotEmptyValue(userAvatarUrl)) {
                    ImageLoader.getInstance().displayImage(userAvatarUrl, avatarImage, avatarImageOptions);
                }
            }
        }
    }

    public void sendViewPagerScroll(boolean isScroll) {
        Intent itent = new Intent(BroadcastActions.liveViewPagerScroll);
        itent.putExtra("live_viewpager_scroll", isScroll);
        ApplicationBase.instance.sendBroadcast(itent);
    }

    private void fillGiftReceiverInfo(LiveGift liveGiftData) {
        if (liveGiftData == null) {
            return;
        }

        // In PK mode, the sendAnchorOrViceA flag is "1" for the mic user and "0" for the room
        // owner. Outside PK, the flag is inverted: "0" for the mic user and "1" otherwise. Readers
        // of this flag depend on that mapping. Without roomInfo outside PK, nothing is filled.
        if (pkData != null && roomInfo != null) {// PK中
            if (pkData.getMicinguser() != null && !StringUtils2.isEmptyValue(pkData.getMicinguser().getUserid()) && liveGiftData.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())) {// 接受者是副b
                liveGiftData.setSendAnchorOrViceA("1");
                liveGiftData.setGiftReceiver(pkData.getMicinguser().getNickname());
            } else if (pkData.getLiveuser() != null && !StringUtils2.isEmptyValue(pkData.getLiveuser().getUserid()) && liveGiftData.getGiftReceiverId().equals(pkData.getLiveuser().getUserid())) { // 接受者是房主
                liveGiftData.setSendAnchorOrViceA("0");
                liveGiftData.setGiftReceiver(StringUtils2.isEmptyValue(roomInfo.getNickname()) ? "" : roomInfo.getNickname());
            }
        } else if (!StringUtils2.isEmptyValue(liveGiftData.getGiftReceiverId())) {// 非PK
            if (roomInfo != null) {
                if (micingUser != null && liveGiftData.getGiftReceiverId().equals(micingUser.getUserid())) {
                    liveGiftData.setSendAnchorOrViceA("0");
                    liveGiftData.setGiftReceiver(StringUtils2.isEmptyValue(micingUser.getNickname()) ? "" : micingUser.getNickname());
                } else {
                    liveGiftData.setSendAnchorOrViceA("1");
                    liveGiftData.setGiftReceiver(StringUtils2.isEmptyValue(roomInfo.getNickname()) ? "" : roomInfo.getNickname());
                }
            }
        }
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void showOneKeyLightMedalDialog(String iconName, String iconImag, String title, List<Gift> giftList, String medalPrice) {
        OneKeyLightMedalDialog oneKeyLightMedalDialog = new OneKeyLightMedalDialog();
        oneKeyLightMedalDialog.setRoomId(roomId);
        oneKeyLightMedalDialog.setMedalIconUrl(iconImag);
        oneKeyLightMedalDialog.setMedalId(title);
        oneKeyLightMedalDialog.setUserId(getLiveTitle());
        oneKeyLightMedalDialog.setMedalName(iconName);
        oneKeyLightMedalDialog.setGiftList(giftList);
        oneKeyLightMedalDialog.setContentFragment(this);
        oneKeyLightMedalDialog.setPrice(medalPrice);
        // getActivity() must be non-null here. A call after the fragment detaches throws.
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    public void resetLiveLayout(boolean removeMenu) {
        if (removeMenu) LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        switchToRecordView();
        setLiveStyle(1);
    }

    public void releaseGiftFrames() {
        if (null != fenghuangGiftView) {
            fenghuangGiftView.initDigitIcons();
        }

        if (null != fireCrackerGift) {
            fireCrackerGift.initDigitIcons();
        }

        if (null != fireworksFrame) {
            fireworksFrame.initDigitIcons();
        }

        if (null != meteorGift) {
            meteorGift.initDigitIcons();
        }

        if (null != bikeGift) {
            bikeGift.initDigitIcons();
        }
    }

    public void setAnchorNickname(String nickname) {
        anchorNickname = nickname;
    }

    public LinearLayout getMicCountDownLayout() {
        return applyMicCountDownLayout;
    }

    @Override
    public void onApiError(ApiError error) {
        // The error is shown only while the activity is alive. Code 619 opens the coin top-up page
        // instead of showing a toast.
        if (null != error && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            if (error.getCode() == 619) {
                CommonUtils.startCoinActivity(getActivity(), "");
            } else {
                ToastUtil.showToast(error.getMsg());
            }
        }
    }

    /**
     * 填充自定义扩展字段
     */
    private void fillMessageUserExt(ChatMessage messageEntity) {
        try {
            UserExt userExt = messageEntity.getUserExt();

            UserHonor honor = null;
            // When the user hides their count, the tuhao honor level is left empty, so an
            // invisible user's level is not broadcast.
            boolean isInvisible = "1".equals(UserSettingHelper.getInvisibleStatus("user_count_invisible"));
            if (!isInvisible) {
                honor = ApplicationBase.getUserInfo().getTuhao_honor();
            }
            PropertysBean userProperty = buildPropertysBean();
            JSONObject userExtObj = ChatMessageManager.buildUserExt(roomName, liveType2, "", "",
                    "", "", honor != null ? honor.getLevel() : "", "", "", "0", "0", userProperty);

            if (userExtObj != null) {
                UserExt userExtC = gson.fromJson(userExtObj.toString(), UserExt.class);
                // buildUserExt does not carry the air-drop type, so for air-drop messages the type
                // "7" and the airDrop value are copied from the old ext.
                if (MessageTypeUtils.isAirDropMessage(messageEntity)) {
                    userExtC.setType("7");
                    userExtC.setAirDrop(userExt.getAirDrop());
                }
                messageEntity.setUserExt(userExtC);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 构建并发送礼物
     */
    private void buildAndSendGift(Gift liveGiftData) {
        Logger2.log("ContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

        LiveGift liveGift = new LiveGift();
        liveGift.setId(liveGiftData.getId());
        liveGift.setImage(liveGiftData.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount("1");
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(liveGiftData.getName());
        liveGift.setMulti(liveGiftData.getMulti());
        liveGift.setAnim_type(liveGiftData.getAnim_type());
        liveGift.setGiftNum(multiClickNum);
        // When giftToRoom is false, micingUser must be non-null, or the receiver lookup throws.
        liveGift.setGiftReceiverId(giftToRoom ? anchorUserId : micingUser.getUserid());
        String recevierName = "";
        if (giftToRoom) {
            recevierName = roomInfo == null || StringUtils2.isEmptyValue(roomInfo.getNickname()) ? "" : roomInfo.getNickname();
        } else {
            recevierName = micingUser.getNickname();
        }
        liveGift.setGiftReceiver(recevierName);

        String descString = "";
        if (giftToRoom) {
            descString = roomInfo == null || StringUtils2.isEmptyValue(roomInfo.getNickname()) ? "" : roomInfo.getNickname();
        } else {
            descString = micingUser.getNickname();
        }
        // The nickname is written into the passed Gift, because sendGiftMessage reads its desc as
        // the receiver name.
        liveGiftData.setDesc(descString);

        sendGiftMessage(liveGiftData);
        broadcastGiftAnimation(liveGift);
    }

    public void setDanmakuPrice(String price) {
        danmakuPrice = price;
    }

    public void setAnchorUserId(String userId) {
        anchorUserId = userId;
        // Switching anchors resets the shared panel counter, re-arms the follow prompt, and
        // restarts its 40 s timer.
        openFragmentCount = 0;
        isDanmakuOn = false;
        lastActionTime = System.currentTimeMillis();
        if (StringUtils2.isNotEmptyValue(userId)) PrefsStore.commitString("currentLiveUserid", userId);
    }

    public void showGiftLightMedalDialog(String iconName, String iconImag, String title, List<Gift> giftList, String medalPrice, Gift gift) {
        lightMedalDialog = new OneGiftLightMedalDialog();
        lightMedalDialog.setSendNote(roomId);
        lightMedalDialog.setMedalIconUrl(iconImag);
        lightMedalDialog.setSubtitle(title);
        lightMedalDialog.setMedalName(iconName);
        lightMedalDialog.setGift(gift);
        lightMedalDialog.setContentFragment(this);
        lightMedalDialog.setPrice(medalPrice);
        lightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    /**
     * Each server string becomes a type-0 entry. A type-1 "其他" entry is always appended last, so
     * an empty input still yields that one option. A null list throws.
     */
    public void setWarnList(List<String> warnList) {
        List<LiveWarnEntity> warnEntities = new ArrayList<>();
        for (String string : warnList) {
            LiveWarnEntity liveWarnEntity = new LiveWarnEntity();
            liveWarnEntity.setText(string);
            liveWarnEntity.setType(0);
            warnEntities.add(liveWarnEntity);
        }
        LiveWarnEntity liveWarnEntity = new LiveWarnEntity();
        warnEntities.add(liveWarnEntity);
        liveWarnEntity.setText("其他");
        liveWarnEntity.setType(1);

        this.warnList = warnEntities;
    }
	public static int giftSendWhat = 880;
	private String currentAnchorId;
	private Long sillValue;
	private String roomUserId = "";
	private String roomExtraId = "";
	private String roomType = "";
	private View floatView = null;
	private Map<String, List<LiveGift>> giftMap = new HashMap<>();
	List<LiveGift> giftList = new ArrayList<>();

	@Override
	public void onSuccess3(int what, Map<String, Object> map) {
		// Results that arrive after the fragment is detached are dropped, since most branches need
		// the host activity.
		if (getActivity() == null) {
			return;
		}
		try {

			String messageText;
			int notification;
			if (101 == what) {
				// Room data loads only on the first user-list result. Later results just refresh
				// users, because hasLoadedMessages stays true for this fragment's lifetime.
				if (!this.hasLoadedMessages) {
					loadRoomData();
					this.hasLoadedMessages = true;
				}
				String resultStr = (String) map.get("resultStr");
				liveUserList = new ServerInfoParser().parseLiveUsers(resultStr);
				// The user list is refreshed before the null fallback below runs. refreshLiveUsers
				// may therefore see a null list when the parser returns none.
				refreshLiveUsers(0);
				if (liveUserList == null) {
					liveUserList = new LinkedList<>();
				}
				if (liveUserList != null) {
					notification = liveUserList.size();
					// Empty placeholder entry used to pad the user strip
					LiveUsersEntity entity = new LiveUsersEntity();
					// An empty list gets three placeholders. Private playback and private
					// capture-streaming screens skip padding, so their strip can stay empty.
					if (notification == 0) {
						if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
							liveUserList.add(0, entity);
						}
						if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
							liveUserList.add(0, entity);
						}
						if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
							liveUserList.add(0, entity);
						}
					} else {
						// Only the first three positions are inspected
						notification = 2;
						int emptySlots = 0;
						while (notification >= 0) {
							LiveUsersEntity existing = null;
							// get() throws when the list has fewer than three entries. That case
							// is swallowed and treated as a missing slot, so a list of size 1
							// counts two gaps before the entries are checked.
							try {
								existing = liveUserList.get(notification);
							} catch (Exception e2) {
							}
							if (existing != null) {
								// An isvisitant value of "1" marks a visitor. If that visitor is
								// the current user, roomName is set to "1". If the current user is
								// in the slot as a non-visitor, roomName is cleared instead.
								if ("1".equals(existing.getIsvisitant())) {
									if (isCurrentUser(existing.getUserid())) {
										this.roomName = "1";
									}
								} else {
									if (isCurrentUser(existing.getUserid())) {
										this.roomName = "";
									}
									emptySlots++;
								}
							} else {
								emptySlots++;
							}
							notification--;
						}
						// All three inspected slots lacked a non-visitor entry, so three
						// placeholders are pushed to the front. The first three positions stay
						// reserved for placeholders or real non-visitor users.
						if (emptySlots == 3) {
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(0, entity);
							}
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(0, entity);
							}
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(0, entity);
							}
						} else if (emptySlots == 1) {
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(2, entity);
							}
						} else if (emptySlots == 2) {
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(1, entity);
								liveUserList.add(2, entity);
							}
						}
					}
				}
				if (this.chatAdapter != null) {
					this.chatAdapter.setUsers(liveUserList);
					this.chatAdapter.notifyDataSetChanged();
				}
				JSONObject resultJson = new JSONObject(resultStr);
				// The apply-to-connect counter is shown only in room type "10" or to the anchor. A
				// missing, empty, zero or negative "applimic" hides the layout. A non-numeric
				// value throws NumberFormatException, which the catch below does not handle.
				if ("10".equals(this.roomType) || (!StringUtils2.isEmptyValue(this.anchorUserId) && this.anchorUserId.equals(ApplicationBase.getUserInfo().getUserid()))) {
					if (resultJson.has("applimic")) {
						messageText = resultJson.getString("applimic");
						if (StringUtils2.isEmptyValue(messageText) || Integer.parseInt(messageText) <= 0) {
							this.applyCountText = "0人申请连麦";
							this.applyCount = 0;
							this.applyMicCountDownLayout.setVisibility(View.GONE);
						} else {
							this.applyMicCountDownLayout.setVisibility(View.VISIBLE);
							this.applyMicText.setVisibility(View.VISIBLE);
							this.applyMicText.setText(Html.fromHtml("有 <font color=\"#fce473\">" + messageText
									+ "</font> 人<br/>申请连线"));
						}
					}
				}
				if (resultJson.has("count")) {
					messageText = resultJson.getString("count");
					if (!StringUtils2.isEmptyValue(messageText)) {
						// The "count" field is stored both as an int and as its decimal text. For
						// example "37" gives livePkState 37 and countPrefix "37".
						this.livePkState = Integer.parseInt(messageText);
						this.countPrefix = String.valueOf(this.livePkState);
					}

				}
				if (resultJson.has("liveuser_xingguang")) {
					JSONObject liveUserXingguang = resultJson.optJSONObject("liveuser_xingguang");
					if (liveUserXingguang != null) {
						notification = liveUserXingguang.optInt("value");
						// The star value only ever rises. A smaller "value" from a later response
						// is ignored. For example 120 then 90 keeps 120. The level, by contrast,
						// is always overwritten.
						if (notification > this.xingguangValue) {
							this.xingguangValue = notification;
						}
						this.anchorLevel = liveUserXingguang.optInt("level");
						if (resultJson.has("nextxingguang")) {
							this.nextXingguangValue = resultJson.optInt("nextxingguang");
						}
						if (resultJson.has("sillvalue")) {
							this.sillValue = resultJson.optLong("sillvalue");
						}
						if (resultJson.has("listdiffvalue")) {
							this.listDiffValue = resultJson.getString("listdiffvalue");
						}
						messageText = liveUserXingguang.optString("icon");
						if (StringUtils2.isNotEmptyValue(messageText)) {
							// The icon URL is posted to uiHandler with what = 1, so the image is
							// set on the main thread.
							Message obtainMessage = new Message();
							obtainMessage.what = 1;
							obtainMessage.obj = messageText;
							uiHandler.sendMessage(obtainMessage);
						}
						updateStarValue();
					}
				}
				// Status resets to "liveing" on every response. It then becomes "micing" or
				// "pking" only if the matching block is present and parses.
				this.liveStatus = "liveing";
				if (resultJson.has("micinguser")) {
					this.micingUser = new ServerInfoParser().parseMicingUser(resultJson.getString("micinguser"));
					if (this.micingUser != null) {
						this.liveStatus = "micing";
						// On CapStreamingActivity the mic bar stays hidden even while someone is
						// on mic. Other hosts show it and mark the mic user as connecting.
						if (getActivity() instanceof CapStreamingActivity) {
							this.divider.setVisibility(View.GONE);
							this.bottomBarLinearLayout.setVisibility(View.GONE);
						} else {
							this.micingUser.setConnecting(true);
							this.divider.setVisibility(View.VISIBLE);
							this.bottomBarLinearLayout.setVisibility(View.VISIBLE);
							this.hintTextView.setText(this.micingUser.getXingguang_value());
						}
					} else {
						this.divider.setVisibility(View.GONE);
						this.bottomBarLinearLayout.setVisibility(View.GONE);
					}
				} else {
					// When "micinguser" is absent, the previously held mic user is kept but marked
					// not connecting. The field itself is not cleared.
					if (this.micingUser != null) {
						this.micingUser.setConnecting(false);
					}
					this.divider.setVisibility(View.GONE);
					this.bottomBarLinearLayout.setVisibility(View.GONE);
				}
				ApplicationBase.getAppConfig().setCan_use_pk_sei(resultJson.optString("can_use_pk_sei"));
				if (resultJson.has("pkdata")) {
					boolean pkViewWasHidden = false;
					pkData = new ServerInfoParser().parsePkData(resultJson.getString("pkdata"));
					// A PK block counts as valid only when it has both users and a non-empty
					// duration. Anything less is handled like a PK-less response. The exit path
					// below then depends on the activity type and the PK state flags.
					if ((pkData == null) || (pkData.getLiveuser() == null) || (pkData.getMicinguser() == null) || StringUtils2.isEmptyValue(pkData.getPktimelong())) {
						if(getActivity() instanceof LivePlayActivity){
							if(!LivePkState.getInstance().isNewPkLogic()){
								handleLiveExit(false);
							}
							if(LivePkState.getInstance().isPkSeiUnusable()) {
								// When SEI is unusable, a visible PK view that was already handled
								// gets an end marked as pending rather than torn down at once.
								// Exit runs only if canStartPk() allows it.
								if (((LivePlayActivity) getActivity()).pkHandled && pkView != null && pkView.getVisibility() == View.VISIBLE && !((LivePlayActivity) getActivity()).pkEndPending) {
									((LivePlayActivity) getActivity()).pkEndPending = true;
									((LivePlayActivity) getActivity()).pkHandled = false;
								}
								if(((LivePlayActivity) getActivity()).canStartPk()) {
									handleLiveExit(false);
								}
							}else{
								handleLiveExit(false);
							}
						}else{
							handleLiveExit(false);
						}
					} else {
						this.liveStatus = "pking";
						if ("official".equals(pkData.getPktype()) && getActivity() instanceof CapStreamingPKActivity) {
							if (!((CapStreamingPKActivity) getActivity()).isServicePk()) {
								((CapStreamingPKActivity) getActivity()).setPkMic(true);
								((CapStreamingPKActivity) getActivity()).setServicePk(true);
							}

						}
						this.pkView.setmPKDataEntity(pkData);
						this.pkView.setLiveRoomid(roomId);
						// pkViewWasHidden records whether the PK view was hidden before this update.
						// Layout is adjusted only on that hidden-to-shown transition, so repeated PK
						// results do not relayout.
						if(pkView.getVisibility()!=View.VISIBLE){
							pkViewWasHidden = true;
						}
						if(LivePkState.getInstance().isNewPkLogic()) {
							if (getActivity() instanceof LiveAnchorActivity) {
								if (((LiveAnchorActivity) getActivity()).getMicTextureView() != null && ((LiveAnchorActivity) getActivity()).getMicTextureView().getVisibility() == View.VISIBLE) {
									this.pkView.setVisibility(View.VISIBLE);
									setLayersVisible(1, true);
								}
								isShowing = "1".equals(pkData.getIntercation_status());
								this.pkView.updateInteractionIcon(isShowing);
							} else {
								if (getActivity() instanceof LivePlayActivity) {
									if (((LivePlayActivity) getActivity()).getAudienceBg() != null && ((LivePlayActivity) getActivity()).getAudienceBg().getVisibility() == View.VISIBLE) {
										((LivePlayActivity) getActivity()).hideAudienceBg();
									}
								}
								this.pkView.setVisibility(View.VISIBLE);
							}
						}else{
							this.pkView.setVisibility(View.VISIBLE);
							setLayersVisible(1, true);
						}
						// These checks run after the visibility branches above and override them.
						// A CapStreamingActivity never shows the PK view. A LiveAnchorActivity
						// hides it until its PK has started.
						if (getActivity() instanceof CapStreamingActivity) {
							this.pkView.setVisibility(View.GONE);
						} else if (getActivity() instanceof LiveAnchorActivity && !((LiveAnchorActivity) getActivity()).isPkStarted){
							this.pkView.setVisibility(View.GONE);
						}
						this.divider.setVisibility(View.GONE);
						this.bottomBarLinearLayout.setVisibility(View.GONE);
						// Long.parseLong runs only after the non-empty check above, but a
						// non-numeric duration still throws NumberFormatException.
						this.lastPkTime = Long.parseLong(pkData.getPktimelong());
						if (resultJson.has("precision_time")) {
						   this.pkView.setPrecision_time(resultJson.optString("precision_time"));
						}
						pkView.setPunishtime_end_time(pkData.getPunishtime_end_time());
						this.pkView.setPk_start_time(pkData.getPk_start_time());
						this.pkView.setPk_end_time(pkData.getPk_end_time());
						// Start, end and punish times must all be set before initTimes. Countdown
						// state is derived from them.
						this.pkView.initTimes();
						// A score is updated only when the server sends one. Otherwise the view
						// keeps the previous value, which starts at 0.0.
						if (StringUtils2.isNotEmptyValue(pkData.getLiveuser().getPkvalue())) {
							this.anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
							this.pkView.setAnchorPkvalue(this.anchorPkValue);
						}
						if (StringUtils2.isNotEmptyValue(pkData.getMicinguser().getPkvalue())) {
							this.vicePkValue = Float.parseFloat(pkData.getMicinguser().getPkvalue());
							this.pkView.setVicePkValue(this.vicePkValue);
						}
						this.pkView.updateFollowButton(pkData.getMicinguser().getIs_follow());
						this.pkView.setPkActive(true);
						this.pkView.startStartCountdown();
						if (getActivity() instanceof PlaybackActivity) {
							((PlaybackActivity) getActivity()).layoutPkVideo();
							setLayersVisible(1, true);
						}
						if (getActivity() instanceof LivePlayActivity) {
							((LivePlayActivity) getActivity()).adjustVideoLayout();
							setLayersVisible(1, true);
							this.pkView.setSoundState("1".equals(pkData.getMicinguser().getSound_status()));
							if(LivePkState.getInstance().isNewPkLogic()){
								// Under the new PK logic, the close-voice control shows only when
								// sound_status is not "1". The old logic always hides it.
								this.pkView.setCloseVoiceVisible(!"1".equals(pkData.getMicinguser().getSound_status()));
								this.pkView.setTextExchangeVisible(pkData.getShow_intercation(),pkData.getIntercation_status());
							}else{
								this.pkView.setCloseVoiceVisible(false);
							}
							if(LivePkState.getInstance().isNewPkLogic()){
								if(LivePkState.getInstance().isPkSeiUnusable()){
									if(((LivePlayActivity)getActivity()).isPkAllowed()){
										// pkPending is set before showPkInfo, so PK info is shown
										// at most once until the activity clears the flag.
										if(!((LivePlayActivity)getActivity()).pkPending){
											((LivePlayActivity)getActivity()).pkPending=true;
											showPkInfo();
										}
									}else{
										// When the new logic is active, SEI is unusable and PK is
										// not allowed, the view is hidden. pkViewWasHidden is reset so
										// the layout is not adjusted for a view that stays hidden.
										pkViewWasHidden=false;
										this.pkView.setVisibility(View.GONE);
									}
								}else{
									if(!((LivePlayActivity)getActivity()).pkPending){
										((LivePlayActivity)getActivity()).pkPending=true;
										showPkInfo();
									}
								}
							}else{
								if(!((LivePlayActivity)getActivity()).pkPending){
									((LivePlayActivity)getActivity()).pkPending=true;
									showPkInfo();
								}
							}
						}
						if (pkViewWasHidden) {
							adjustPkLayout();
						}

					}
				} else {
					// With no "pkdata" key at all, the same exit rules apply as for an incomplete
					// PK block above.
					if(getActivity() instanceof LivePlayActivity){
						if(!LivePkState.getInstance().isNewPkLogic()){
							handleLiveExit(false);
						}
						if(LivePkState.getInstance().isPkSeiUnusable()) {
								if (((LivePlayActivity) getActivity()).pkHandled && pkView != null && pkView.getVisibility() == View.VISIBLE && !((LivePlayActivity) getActivity()).pkEndPending) {
									((LivePlayActivity) getActivity()).pkEndPending = true;
									((LivePlayActivity) getActivity()).pkHandled = false;
								}
								if(((LivePlayActivity) getActivity()).canStartPk()) {
									handleLiveExit(false);
								}
						}else{
							handleLiveExit(false);
						}
					}else{
						handleLiveExit(false);
					}
				}
				if (resultJson.has("visitant_remark")) {
					this.liveTitle = resultJson.optString("visitant_remark");
				}
				if (resultJson.has("packetstime")) {
					this.liveType = resultJson.optString("packetstime");
				}

				if (resultJson.has("listpackets")) {
					this.currentAnchorId = resultJson.optString("listpackets");
				}
			} else if (102 == what) {
				String resultStr = (String) map.get("resultStr");
				AppLogs.logWarningWithTag("ContentFragment", "---------sResult:" + resultStr);
				roomInfo = new ServerInfoParser().parseLiveRoomInfo(resultStr);
				if (this.roomInfo != null) {
					bindLiveRoomInfo();
				}
			} else if (103 == what) {
				String resultStr = (String) map.get("resultStr");
				JSONObject resultJson = new JSONObject(resultStr);
				// A missing "errno" is treated as -1, so only an explicit 0 counts as success.
				notification = resultJson.has("errno") ? resultJson.getInt("errno") : -1;
				if (notification == 0) {
					messageText = (String) map.get("Object");
					// An "Object" value of "1" finishes the activity before the toast is shown.
					// The toast goes through showToastOnMainThread and does not need the finished
					// activity. An empty "content" falls back to a default text.
					if (StringUtils2.isNotEmptyValue(messageText) && "1".equals(messageText)) {
						getActivity().finish();
						if (resultJson.has("content")) {
							String content = resultJson.optString("content");
							if (!StringUtils2.isNotEmptyValue(content)) {
								content = "关注成功";
							}
							CommonUtils.showToastOnMainThread(content);
						}
					} else if (resultJson.has("isfollowed")) {
						messageText = resultJson.getString("isfollowed");
						if (!StringUtils2.isEmptyValue(messageText)) {
							// The follow button is hidden when the user already follows or when
							// the viewer is the anchor.
							if (Integer.parseInt(messageText) > 0 || this.anchorUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
								this.followButton.setVisibility(View.GONE);
								this.followState = 1;
							} else {
								this.followButton.setVisibility(View.VISIBLE);
								this.followState = 0;
							}

							refreshLiveUsers(0);
						}
					}
				}
			} else if (104 == what) {
				String resultStr = (String) map.get("resultStr");
				JSONObject resultJson = new JSONObject(resultStr);
				notification = resultJson.has("errno") ? resultJson.getInt("errno") : -1;
				if (notification == 0) {
					messageText = resultJson.optString("content");
					if (StringUtils2.isNotEmptyValue(messageText) && getActivity() != null) {
						DialogToast.makeToast(getActivity(), messageText, 3);
					}
				}
			} else if (105 == what) {
				String resultStr = (String) map.get("resultStr");
				JSONObject resultJson = new JSONObject(resultStr);
				if (resultJson.has("errno")) {
					notification = resultJson.getInt("errno");
					if (this.inputEditText != null) {
						// The input's tag is set to 100 whenever the response carries "errno",
						// whether or not it is 0.
						this.inputEditText.setTag(Integer.valueOf(100));
					}
				} else {
					notification = -1;
				}
				if (notification == 0) {
					messageText = resultJson.optString("content");
					if (StringUtils2.isNotEmptyValue(messageText) && getActivity() != null) {
						DialogToast.makeToast(getActivity(), messageText, 3);
					}
				}
			} else if (8588 == what) {
				JSONObject resultJson = (JSONObject) map.get("result");
				if (resultJson != null) {
					if (resultJson.has("goldcoin")) {
						PrefsStore.commitString("goldcoin", resultJson.getString("goldcoin"));
					}
					if (resultJson.has("jifen")) {
						ApplicationBase.settings.edit().putString("jifen", resultJson.getString("jifen")).commit();
					}
				}
			} else if (107 == what) {
				String resultStr = (String) map.get("resultStr");
				JSONObject resultJson = new JSONObject(resultStr);
				notification = resultJson.has("errno") ? resultJson.getInt("errno") : -1;
				String content = resultJson.has("content") ? resultJson.getString("content") : "";
				if (notification == 0) {
					// On success no dialog is shown when confirmMode is 2. An error always shows a
					// single-button dialog with the server's content.
					if (this.confirmMode != 2) {
						showTipsDialog(notification, "温馨提示", content, "确定", "取消");
					}

				} else {
					showTipsDialog(notification, "温馨提示", content, "确定", "");
				}
			} else if (110 == what) {
				String resultStr = (String) map.get("resultStr");
				if (!StringUtils2.isEmptyValue(resultStr)) {
					JSONObject resultJson = new JSONObject(resultStr);
					// A non-zero or missing errno drops the whole history batch. optInt yields 0
					// for a missing key, so a missing errno passes this check.
					if (resultJson.optInt("errno") != 0) {
						return;
					}
					int index;
					JSONArray textMessages;
					JSONObject object;
					JSONObject msgContent;
					ChatMessage chatMessage;
					if (resultJson.has("messages_gift")) {
						JSONArray giftMessages = resultJson.getJSONArray("messages_gift");
						index = 0;
						while (index < giftMessages.length()) {
							object = giftMessages.getJSONObject(index);
							msgContent = object.getJSONObject("msgcontent");
							// Only entries whose cmd is "ClientMsg" become chat messages. Each
							// sender id is prefixed with "roomchat_" plus the room id, so for
							// example room 5 and sender 9 give "roomchat_5_9".
							if ("ClientMsg".equals(msgContent.getString("cmd"))) {
								chatMessage = new ChatMessage();
								chatMessage.setFromUserid("roomchat_" + this.roomId + "_" + object.getString("fromid"));
								if (msgContent.has("userExt")) {
									String userExtJson = msgContent.optString("userExt");
									UserExt userExt = null;
									// Malformed userExt JSON is ignored, and the message is kept
									// without the extension.
									try {
										userExt = gson.fromJson(userExtJson, UserExt.class);
									} catch (Exception e) {
									}
									if (userExt != null) {
										chatMessage.setUserExt(userExt);
									}
								}
								if ("gift".equals(msgContent.optString("MsgType"))) {
									chatMessage.setCommType(6);
								}
								chatMessage.setBody(msgContent.optString("Message"));
								chatMessage.setCreateTime(msgContent.optLong("createTime"));
								// An empty "filelength" gives 0. A non-numeric one throws
								// NumberFormatException.
								chatMessage.setFileLength(StringUtils2.isEmptyValue(msgContent.optString("filelength")) ? 0 : Long.parseLong(msgContent.optString("filelength")));
								String nickname = msgContent.optString("nickname");
								if (StringUtils2.isNotEmptyValue(nickname)) {
									// Newlines are stripped from the nickname so it stays on one
									// line.
									chatMessage.setShowName(nickname.replace("\n", ""));
								}
								chatMessage.setMsgID(msgContent.optString("MsgID"));
								// Messages built here are flagged as history.
								chatMessage.setIsHistoryMsg(1);
								onChatMessage(chatMessage);
							}
							index++;
						}
					}
					if (resultJson.has("messages_text")) {
						textMessages = resultJson.getJSONArray("messages_text");
						index = 0;
						while (index < textMessages.length()) {
							object = textMessages.getJSONObject(index);
							msgContent = object.getJSONObject("msgcontent");
							if ("ClientMsg".equals(msgContent.getString("cmd"))) {
								chatMessage = new ChatMessage();
								chatMessage.setFromUserid("roomchat_" + this.roomId + "_" + object.getString("fromid"));
								if (msgContent.has("userExt")) {
									messageText = msgContent.optString("userExt");
									UserExt userExt = null;
									try {
										userExt = gson.fromJson(messageText, UserExt.class);
									} catch (Exception e) {
									}
									if (userExt != null) {
										chatMessage.setUserExt(userExt);
									}
								}
								if ("LongText".equals(msgContent.optString("MsgType"))) {
									chatMessage.setCommType(7);
								}
								chatMessage.setBody(msgContent.optString("Message"));
								chatMessage.setCreateTime(msgContent.optLong("createTime"));
								chatMessage.setFileLength(StringUtils2.isEmptyValue(msgContent.optString("filelength")) ? 0 : Long.parseLong(msgContent.optString("filelength")));
								messageText = msgContent.optString("nickname");
								if (StringUtils2.isNotEmptyValue(messageText)) {
									chatMessage.setShowName(messageText.replace("\n", ""));
								}
								chatMessage.setMsgID(msgContent.optString("MsgID"));
								chatMessage.setIsHistoryMsg(1);
								onChatMessage(chatMessage);
							}
							index++;
						}
					}
				}
			} else if (111 == what) {
				// This result arrives as pre-parsed map entries rather than raw JSON. A follow is
				// recorded only when errno is the string "0" and "isfollowed" is non-empty.
				messageText = (String) map.get("errno");
				if (StringUtils2.isNotEmptyValue(messageText) && "0".equals(messageText)) {
					messageText = (String) map.get("isfollowed");
					String content = (String) map.get("content");
					if (StringUtils2.isNotEmptyValue(messageText)) {
						String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
						if (StringUtils2.isNotEmptyValue(this.anchorUserId)) {
							// The follow is synced with the current local time formatted as
							// yyyy-MM-dd HH:mm:ss, and only when the anchor id is known.
							new FriendDataManager().syncUserRecord(this.anchorUserId, messageText, format);
						}
						this.followState = 1;
						if (this.followButton != null) {
							this.followButton.setVisibility(View.GONE);
						}
						refreshLiveUsers(0);
					}
					if (StringUtils2.isNotEmptyValue(content)) {
						CommonUtils.showToastOnMainThread(content);
					}
				}
			} else if (112 == what) {
			} else if (what == 130) {
				// Unboxing throws NullPointerException if "errno" is absent, and that exception is
				// not caught here.
				notification = (Integer) map.get("errno");
				messageText = (String) map.get("content");
				if (notification == 0) {
				} else {
					ToastUtil.show(messageText);
				}
			} else if (what == 113) {
				notification = (Integer) map.get("errno");
				messageText = (String) map.get("content");
				if (notification == 0) {
					addChatMessage((ChatMessage) map.get("chatMessage"), false);
					ToastUtil.show("操作成功");
				} else {
					ToastUtil.show(messageText);
				}
			} else if (what==giftSendWhat) {
				notification = (Integer) map.get("errno");
				String name = (String) map.get("name");
				String image = (String) map.get("image");
				String giftId = (String) map.get("id");
				if (notification == 0) {
					String result = (String) map.get("result");
					String monetaryCount = (String) map.get("sumgold");
					Gson gson = new Gson();

					List<Gift> gifts = gson.fromJson(result, new TypeToken<ArrayList<Gift>>() {
					}.getType());
					// Two or more gifts open the list view and exactly one opens the single-gift
					// view. An empty list does nothing. A null "result" makes fromJson return
					// null, and gifts.size() then throws.
					if (gifts.size() > 1) {
						showGiftList(name, image, giftId, gifts, monetaryCount);

					} else if (gifts.size() == 1) {
						showSingleGift(name, image, giftId, gifts, monetaryCount, gifts.get(0));
					}
				} else {
					// Any non-zero errno on gift send shows the medal error dialog using the
					// gift's name and image.
					showMedalErrorDialog(name, image);
				}
			}
		} catch (JSONException jSONException) {

		}

	} // 主播ID
    private int pkCount = 0;

    private ViewCountDownTimer viewCountDownTimer;

    //右4广告位
    private LiveAsViewContainer adRight4Container;
    //右5广告位
    private LiveAsViewContainer adRight5Container;

    private LiveAsViewContainer adTop4Container;
    private LiveAsViewContainer adTop5Container;

    private int adRight4Visibility = View.GONE;
    private int adRight5Visibility = View.GONE;

    /**
     * Plays at most one gift per call, always the head of animGiftQueue; callers must call again
     * to advance the queue. A null head or a head with an empty id returns early and is not
     * removed, so it blocks the queue until the list is changed elsewhere.
     */
    private void playQueuedGift(boolean isNeedRedownload) {
        int anim = 1;
        if (animGiftQueue.size() > 0) {
            LiveGift model = animGiftQueue.get(0);
            if (model == null || StringUtils2.isEmptyValue(model.getId())) return;
            if (!animating) {
                // Anim types "16" and "17" skip all type remapping and resource checks and go
                // straight to dispatch with their own type.
                if (!"16".equals(model.getAnim_type()) && !"17".equals(model.getAnim_type())) {
                    if (GiftIds.getGiftIdList().contains(model.getId())) {
                        // Gifts in the GiftIds list are remapped only while the gift switch is
                        // open: combo gifts become "15", promo gifts "13", all others "18". With
                        // the switch closed they keep their incoming type and no file check is
                        // done.
                        if (GiftIds.isGiftSwitchOpen()) {
                            if (GiftIds.isComboGift(model.getId())) {
                                model.setAnim_type("15");
                            } else if (GiftIds.isPromoGift(model.getId())) {
                                model.setAnim_type("13");
                            } else {
                                model.setAnim_type("18");
                            }
                            // The resource check looks for a non-empty directory named
                            // "anim_gift_" plus the gift id under the gift source dir; listFiles()
                            // returns null when the path is not a directory, so a plain file at
                            // that path counts as missing.
                            File file = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId());
                            // 动画资源不存在或为空时, 允许下载则下载, 否则播放文字动画
                            if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
                                // A download is only attempted when the caller asked for it, the
                                // type is not "1", and the server flag gift_anim_download is "1".
                                // Otherwise the type is forced to "-1000", the text-only fallback.
                                if (isNeedRedownload && !"1".equals(model.getAnim_type()) && "1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                    anim = 0;
                                } else {
                                    model.setAnim_type("-1000");
                                }
                            }
                        }
                    } else {
                        File file = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId());
                        // 动画资源不存在或为空时, 允许下载则下载, 否则播放文字动画
                        if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
                            if (isNeedRedownload && !"1".equals(model.getAnim_type()) && "1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                anim = 0;
                            } else {
                                model.setAnim_type("-1000");
                            }
                        }
                    }
                }
                // anim stays 1 unless a download was chosen above; the "-1000" check keeps a gift
                // already forced to the text fallback from triggering a download.
                if (anim == 0 && !"-1000".equals(model.getAnim_type())) {
                    loadGiftResource(model, model.getId());
                } else {
                    dispatchMessageType(model.getAnim_type());
                }
                // The head is removed only after it has been dispatched or handed to the loader,
                // so a throw in either call leaves it at the head.
                animGiftQueue.remove(0);

                // Runs after removal and uses the possibly remapped type; only type "14" in a
                // player context resets the follow state.
                if ("14".equals(model.getAnim_type()) && getActivity() != null) {
                    if (LiveActivityRouter.getInstance().isPlayerContext(getActivity())) {
                        resetFollowState();
                    }
                }
            } else {
                // While an animation runs, a queued gift with the same id as the playing one is
                // merged into the playing layout and dropped from the queue. A blind-box gift is
                // dropped outright while another blind-box gift plays. Any other head waits for
                // the current animation to end.
                if (baseGiftLayout != null && baseGiftLayout.getmGift() != null && !StringUtils2.isEmptyValue(baseGiftLayout.getmGift().getId()) && baseGiftLayout.getmGift().getId().equals(model.getId())) {
                    baseGiftLayout.setModel(model);
                    animGiftQueue.remove(0);
                } else if (baseGiftLayout != null && baseGiftLayout.getmGift() != null && baseGiftLayout.getmGift().isFromBlindBox() && model.isFromBlindBox()) {
                    animGiftQueue.remove(0);
                }
            }
        }
    }

    /**
     * 设置贵族进场气泡的位置
     *
     */
    private void updateBottomMargins(RelativeLayout.LayoutParams params) {
        // The bubble sits above both the layout whose params were passed in and the measured
        // height of bottomBar2. For example, a params height of 200 px and a bar of 120 px give a
        // marginBottom of 320 px.
        final int marginBottom = params.height + DeviceInfoUtils.measureHeight(bottomBar2);
        /**
         * 更新信息流的bottomMargin
         */
        enterFrame.setMarginBottom(marginBottom);
        // The effect layout gets two extra 10dp steps on top of the base margin to offset the 10dp
        // top and bottom padding set on the next line.
        enterEffectLayout.setMarginBottom(marginBottom + (DeviceInfoUtils.dpToPx(getActivity(), 10.0F) * 2));
        enterEffectLayout.setPadding(0, DeviceInfoUtils.dpToPx(getActivity(), 10.0F), 0, DeviceInfoUtils.dpToPx(getActivity(), 10.0F));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatFrame.getLayoutParams();
        // The chat frame is lifted a further 60dp above the same base margin so it clears the
        // entry bubbles.
        layoutParams.bottomMargin = marginBottom + (DeviceInfoUtils.dpToPx(getActivity(), 60.0F));
        chatFrame.setLayoutParams(layoutParams);
    }

    /**
     * 添加礼物到队列中, 并开始播放队列里的礼物
     *
     * @param gift
     */
    private void addGiftToQueue(LiveGift gift) {
        // 版本号大等于3.7.2版用特殊礼物动画方式, 否则用原方式
        boolean shouldUseNewMethod = false;
        if (StringUtils2.isEmptyValue(gift.getVersion())) {
            shouldUseNewMethod = false;
        } else {
            // Senders on version 3.7.2 or later use merge-by-count; an empty version always takes
            // the older path.
            shouldUseNewMethod = DeviceInfoUtils.compareVersion(gift.getVersion(), "3.7.2") >= 0;
        }
        if (shouldUseNewMethod) {
            // 新版
            String giftId = gift.getId() + gift.getGiftSenderId();
            // 与数量相同的正在播放的礼物合并, 都不能合并时才进入队列
            if ((giftFrameLayoutA.getGift() == null || !giftId.equals(giftFrameLayoutA.getGift().getId() + giftFrameLayoutA.getGift().getGiftSenderId())
                    || giftFrameLayoutA.currentCount != Integer.parseInt(gift.getGiftNum()) || !checkAndQueueGift(giftFrameLayoutA, gift))
                    && (giftFrameLayoutB.getGift() == null || !giftId.equals(giftFrameLayoutB.getGift().getId() + giftFrameLayoutB.getGift().getGiftSenderId())
                    || giftFrameLayoutB.currentCount != Integer.parseInt(gift.getGiftNum()) || !checkAndQueueGift(giftFrameLayoutB, gift))
                    && (giftFrameLayoutC.getGift() == null || !giftId.equals(giftFrameLayoutC.getGift().getId() + giftFrameLayoutC.getGift().getGiftSenderId())
                    || giftFrameLayoutC.currentCount != Integer.parseInt(gift.getGiftNum()) || !checkAndQueueGift(giftFrameLayoutC, gift))
                    && (bigGiftLayout.getGift() == null || !giftId.equals(bigGiftLayout.getGift().getId() + bigGiftLayout.getGift().getGiftSenderId())
                    || bigGiftLayout.currentCount != Integer.parseInt(gift.getGiftNum()) || !checkAndQueueGift(bigGiftLayout, gift))) {
                // A gift matching the last queued gift's id and sender is not queued again; it is
                // parked in giftCache under that key. Cached gifts are not played from here.
                if (giftQueue.size() > 0) {
                    String queueGiftId = giftQueue.get(giftQueue.size() - 1).getId() + giftQueue.get(giftQueue.size() - 1).getGiftSenderId();
                    if (giftId.equals(queueGiftId)) {
                        // 队列最后一个礼物与当前添加的礼物相同, 放到缓存队列中
                        if (giftCache.containsKey(giftId)) {
                            List<LiveGift> list = giftCache.get(giftId);
                            list.add(gift);
                        } else {
                            List<LiveGift> list = new ArrayList<>();
                            list.add(gift);
                            giftCache.put(giftId, list);
                        }
                    } else {
                        // 不能合并, 添加到队列中
                        giftQueue.add(gift);
                    }
                } else {
                    // 播放队列为空, 添加当前礼物
                    giftQueue.add(gift);
                }
            }
        } else {
            // Must-play gifts bypass both frame merging and the cache, so repeated ones each take
            // their own queue slot.
            if (gift.isMustPlay()) {
                // 必播礼物直接进队列
                giftQueue.add(gift);
            } else {
                // 旧版, 和原来逻辑一样
                String giftId = gift.getId() + gift.getGiftSenderId();
                // The older path matches frames by id and sender only, with no count check, and
                // ignores whether checkAndQueueGift accepted the gift. A matched gift is never
                // queued or cached here.
                if (giftFrameLayoutA.getGift() != null && giftId.equals(giftFrameLayoutA.getGift().getId() + giftFrameLayoutA.getGift().getGiftSenderId())) {
                    checkAndQueueGift(giftFrameLayoutA, gift);
                } else if (giftFrameLayoutB.getGift() != null && giftId.equals(giftFrameLayoutB.getGift().getId() + giftFrameLayoutB.getGift().getGiftSenderId())) {
                    checkAndQueueGift(giftFrameLayoutB, gift);
                } else if (giftFrameLayoutC.getGift() != null && giftId.equals(giftFrameLayoutC.getGift().getId() + giftFrameLayoutC.getGift().getGiftSenderId())) {
                    checkAndQueueGift(giftFrameLayoutC, gift);
                } else if (bigGiftLayout.getGift() != null && giftId.equals(bigGiftLayout.getGift().getId() + bigGiftLayout.getGift().getGiftSenderId())) {
                    checkAndQueueGift(bigGiftLayout, gift);
                } else {
                    if (giftQueue.size() > 0) {
                        String queueGiftId = giftQueue.get(giftQueue.size() - 1).getId() + giftQueue.get(giftQueue.size() - 1).getGiftSenderId();
                        if (giftId.equals(queueGiftId)) {
                            // 队列最后一个礼物与当前添加的礼物相同, 放到缓存队列中
                            if (giftCache.containsKey(giftId)) {
                                List<LiveGift> list = giftCache.get(giftId);
                                list.add(gift);
                            } else {
                                List<LiveGift> list = new ArrayList<>();
                                list.add(gift);
                                giftCache.put(giftId, list);
                            }
                        } else {
                            // 不能合并, 添加到队列中
                            giftQueue.add(gift);
                        }
                    } else {
                        // 播放队列为空, 添加当前礼物
                        giftQueue.add(gift);
                    }
                }
            }
        }
        // While the user is sending a gift, the gift frames are hidden again after every addition.
        if (giftSending) {
            hideGiftFrames();
        }
    }

    public void broadcastGiftAnimation(LiveGift entity) {
        Intent intent = new Intent(BroadcastActions.liveGiftAnimation);
        intent.putExtra("live_gift_for_animation", entity);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 设置禁言选项列表, 并在末尾追加“其他”
     *
     * @param prohibitList
     */
    public void setProhibitList(List<LiveProhibitEntity> prohibitList) {
        // The cast needs an ArrayList at runtime, or a ClassCastException is thrown. The list is
        // kept by reference and "其他" is appended to the caller's own list, so calling this twice
        // with the same list adds it twice.
        this.prohibitList = (ArrayList<LiveProhibitEntity>) prohibitList;
        LiveProhibitEntity liveProhibitEntity = new LiveProhibitEntity();
        liveProhibitEntity.setRemark("其他");
        // Type 1 marks the appended "其他" entry apart from the server-supplied options.
        liveProhibitEntity.setType(1);
        this.prohibitList.add(liveProhibitEntity);
    }

    /**
     * 礼物勋章弹窗
     *
     * @param model
     */
    private void showMedalDialog(MedalAnimEntity model) {
        if (getActivity() != null) {
            // The new-style dialog is used only when newstyle is "1"; a null model goes to the old
            // dialog. Both share one tag.
            if (model != null && "1".equals(model.getNewstyle())) {
                MedalNewGiftFragmentDialog medalNewGiftFragmentDialog = new MedalNewGiftFragmentDialog();
                medalNewGiftFragmentDialog.setMedalEntity(model);
                medalNewGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
            } else {
                MedalGiftFragmentDialog medalGiftFragmentDialog = new MedalGiftFragmentDialog();
                medalGiftFragmentDialog.setModel(model);
                medalGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
            }

        }
    }


    /**
     * 添加弹幕到队列中
     *
     * @param message
     */
    private void addBarrageMessage(ChatMessage message) {
        // Messages with no sender id are dropped before any queueing.
        if (StringUtils2.isEmptyValue(message.getFromUserid())) return;
        // Only messages whose user ext barrage flag is "1" are shown as barrage; propertys is
        // filled with an empty list so later readers need no null check.
        if (message.getUserExt() != null && !StringUtils2.isEmptyValue(message.getUserExt().barrage) && "1".equals(message.getUserExt().barrage)) {
            if (message.getUserExt().propertys == null) {
                message.getUserExt().propertys = new ArrayList<>();
            }
            // 弹幕队列中的消息数量小于等于备用消息队列时, 展示到顶部弹幕
            if (barrageQueue.size() <= overflowBarrageQueue.size()) {
                barrageQueue.add(message);
                showTopDanmaku();
            } else {
                // 否则放入备用消息队列, 并展示底部弹幕
                overflowBarrageQueue.add(message);
                showBottomDanmaku();
            }
        }
    }

    /**
     * 更新直播间广告位, channel 为 0 时刷新全部
     *
     * @param liveAdList
     * @param channel
     */
    private void showAdLiveEntries(AdLiveEntityList liveAdList, int channel) {
        // Pixel sizes are worked out before the null check: 50dp for the left and right slots,
        // 38dp for the top slots.
        int dpToPx = DeviceInfoUtils.dpToPxWithDpi(getActivity(), 50.0F);
        int dpToPxSmall = DeviceInfoUtils.dpToPxWithDpi(getActivity(), 38.0F);
        if (liveAdList != null) {
            if (channel == 0) {
                AdLiveEntity adLiveEntity1 = liveAdList.left_1;
                if (adLiveEntity1 != null && StringUtils2.isNotEmptyValue(adLiveEntity1.act_img)) {
                    adLeftImage = (ImageView) rootView.findViewById(R.id.iv_ad_live_left1);
                    // The left 1 image shows only while no beauty image URL has been stored for
                    // this user. Storing it right after means it is shown once per user; later
                    // calls hide it as INVISIBLE. If the view lookup returns null, the else branch
                    // throws.
                    if (adLeftImage != null && adLiveEntity1.act_img != null && StringUtils2.isEmptyValue(PrefsStore.getString(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img", ""))) {
                        adLeftImage.setOnClickListener(this);
                        adLeftImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(adLiveEntity1.act_img, adLeftImage, giftImageOptions);
                        PrefsStore.commitString(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img", adLiveEntity1.act_img);
                    } else {
                        adLeftImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
            /**
             * 优先加载left23
             */
            if (channel == 0 || channel == 23 || channel == 2 || channel == 3) {
                AdLiveEntity adLiveEntity23 = liveAdList.left_23;
                if (adLiveEntity23 != null && StringUtils2.isNotEmptyValue(adLiveEntity23.act_img)) {
                    adLiveEntity23.position = "23";
                    if (adLeft23Container == null) {
                        adLeft23Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left23);
                    }
                    if (adLeft23Container != null) {
                        adLeft23Container.setAdSize(DeviceInfoUtils.dpToPx(getActivity(), 77.0F), DeviceInfoUtils.dpToPx(getActivity(), 84.0F));
                        adLeft23Container.setListener(messageListener, 208, adLiveEntity23);
                        adLeft23Container.bind(adLiveEntity23);
                    }
                } else {
                    // When left 23 is empty, an empty left 2 is hidden as INVISIBLE, but an empty
                    // left 3 is left as it was.
                    if (channel == 0 || channel == 2) {
                        if (adLeft2Container == null) {
                            adLeft2Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left2);
                        }
                        AdLiveEntity adLiveEntity2 = liveAdList.left_2;
                        if (adLiveEntity2 != null && StringUtils2.isNotEmptyValue(adLiveEntity2.act_img)) {
                            adLiveEntity2.position = "2";
                            if (adLeft2Container != null) {
                                adLeft2Container.setAdSize(dpToPx, dpToPx);
                                adLeft2Container.setListener(messageListener, 206, adLiveEntity2);
                                adLeft2Container.bind(adLiveEntity2);
                            }
                        } else {
                            if (adLeft2Container != null) {
                                adLeft2Container.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    if (channel == 0 || channel == 3) {
                        AdLiveEntity adLiveEntity3 = liveAdList.left_3;
                        if (adLiveEntity3 != null && StringUtils2.isNotEmptyValue(adLiveEntity3.act_img)) {
                            adLiveEntity3.position = "3";
                            if (adLeft3Container == null) {
                                adLeft3Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left3);
                            }
                            if (adLeft3Container != null) {
                                adLeft3Container.setAdSize(dpToPx, dpToPx);
                                adLeft3Container.setListener(messageListener, 207, adLiveEntity3);
                                adLeft3Container.bind(adLiveEntity3);
                            }
                        }
                    }
                }
            }

            if (channel == 0 || channel == 4) {
                AdLiveEntity adLiveEntity4 = liveAdList.right_4;
                if (adLiveEntity4 != null && StringUtils2.isNotEmptyValue(adLiveEntity4.act_img)) {
                    adLiveEntity4.position = "4";
                    if (adRight4Container == null) {
                        adRight4Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right4);
                    }
                    if (adRight4Container != null) {
                        adRight4Container.setAdSize(dpToPx, dpToPx);
                        adRight4Container.setListener(messageListener, 209, adLiveEntity4);
                        adRight4Container.bind(adLiveEntity4);
                    }
                    if (adTop4Container == null) {
                        adTop4Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_top4);
                    }
                    if (adTop4Container != null) {
                        adTop4Container.setAdSize(dpToPxSmall, dpToPxSmall);
                        adTop4Container.setListener(messageListener, 209, adLiveEntity4);
                        adTop4Container.bind(adLiveEntity4);
                        adTop4Container.setVisibility(View.VISIBLE);
                    }
                    // adRight4Visibility and adRight5Visibility record whether each right slot has
                    // content. A channel that is not refreshed keeps its last value.
                    adRight4Visibility = View.VISIBLE;
                } else {
                    adRight4Visibility = View.GONE;
                }
            }
            if (channel == 0 || channel == 5) {
                AdLiveEntity adLiveEntity5 = liveAdList.right_5;
                if (adLiveEntity5 != null && StringUtils2.isNotEmptyValue(adLiveEntity5.act_img)) {
                    adLiveEntity5.position = "5";
                    if (adRight5Container == null) {
                        adRight5Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right5);
                    }
                    if (adRight5Container != null) {
                        adRight5Container.setAdSize(dpToPx, dpToPx);
                        adRight5Container.setListener(messageListener, 210, adLiveEntity5);
                        adRight5Container.bind(adLiveEntity5);
                    }
                    if (adTop5Container == null) {
                        adTop5Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_top5);
                    }
                    if (adTop5Container != null) {
                        adTop5Container.setAdSize(dpToPxSmall, dpToPxSmall);
                        adTop5Container.setListener(messageListener, 210, adLiveEntity5);
                        adTop5Container.bind(adLiveEntity5);
                        adTop5Container.setVisibility(View.VISIBLE);
                    }
                    // When the anchor's own stream shows a medal ad linking to "viewmedal", a
                    // per-user flag records that a medal has been set to the live.
                    if (!StringUtils2.isEmptyValue(adLiveEntity5.act_url) && adLiveEntity5.act_url.contains("viewmedal") && !StringUtils2.isEmptyValue(anchorUserId) && anchorUserId.equals(ApplicationBase.userInfo.getUserid())) {
                        PrefsStore.commitBoolean("hasSetMedalToLive" + ApplicationBase.userInfo.getUserid(), true);
                    }
                    adRight5Visibility = View.VISIBLE;
                } else {
                    adRight5Visibility = View.GONE;
                }
            }

            if (channel == 0 || channel == 6) {
                AdLiveEntity adLiveEntity6 = liveAdList.bottom_6;
                if (adLiveEntity6 != null && StringUtils2.isNotEmptyValue(adLiveEntity6.act_img)) {
                    // The bottom image is never hidden when its ad is empty, and it stays
                    // untouched if the view was never set.
                    if (adBottomImage != null) {
                        adBottomImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(adLiveEntity6.act_img, adBottomImage, giftImageOptions);
                    }
                }
            }
        }
    }


    /**
     * 展示弹幕
     *
     * @param view    弹幕布局
     * @param message 弹幕消息
     */
    private void showDanmaku(final DanmakuFrameLayout view, final ChatMessage message) {
        view.setmRecordView(recordView);
        view.setModel(message);
        view.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On animation end the oldest child of the bottom container is removed, whichever
                // view animated. This assumes children are added and finish in order.
                if (bottomDanmakuContainer.getChildCount() > 0) {
                    bottomDanmakuContainer.removeViewAt(0);
                }
            }
        });

    }

    /**
     * 展示礼物
     *
     * @param view 展示动画的框体
     * @param gift 展示礼物的对象
     */
    private void showGiftInLayout(final GiftFrameLayout view, LiveGift gift) {
        view.setModel(gift);
        // Both the gift count and the gift number must be numeric strings, or parsing throws
        // before the animation starts.
        AnimatorSet showAnimatorSet = view.showGift(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
        if (showAnimatorSet != null) {
            showAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The frame's gift is cleared before hideGiftFrames so the frame counts as
                    // free for merging and new gifts.
                    view.setmGift(null);
                    hideGiftFrames();
                }
            });
        }
    }

    public void setLiveMenus(ArrayList<LiveMenu> menus) {
        if (liveMenuFragment == null) {
            liveMenuFragment = new LiveMenuFragment();
        }
        liveMenuFragment.setMenuList(menus);
        // Stops at the first "createpk" menu. The red dot is updated only when the PK setting name
        // is not "1"; otherwise it keeps its state.
        if (ObjectChecks.isNotEmpty(menus)) {
            for (LiveMenu menu : menus) {
                if ("createpk".equals(menu.getKey())) {
                    if (!"1".equals(LivePkState.getInstance().getPkSettingName())) {
                        isMoreRedDotShown = LivePkState.getInstance().isMoreRedPacketAllowed();
                        if (this.liveMoreRedDot != null) {
                            liveMoreRedDot.setVisibility(isMoreRedDotShown ? View.VISIBLE : View.GONE);
                        }
                    }
                    return;
                }
            }
        }
    }

    private void claimAirDrop(AirDropEntity entity) {
        long openTime = StringUtils2.parseLongOrZero(entity.getOpen_time());
        // airDropTime is added to local epoch seconds as a server clock offset. For example, an
        // open time of 1000, an offset of 5 and a local time of 990 leave 5 seconds, which is at
        // most 5 and gives the "about to open" toast.
        long countDown = openTime - (airDropTime + System.currentTimeMillis() / 1000);
        if (countDown > 0) {
            // Gender limit "1" admits only gender 1 and "2" only gender 2; the toasts show only
            // while the drop is still counting down.
            if ("1".equals(entity.getGender_limit()) && "2".equals(ApplicationBase.getUserInfo().getGender())) {
                ToastUtil.show("仅限男士可领哦");
                return;
            } else if ("2".equals(entity.getGender_limit()) && "1".equals(ApplicationBase.getUserInfo().getGender())) {
                ToastUtil.show("仅限女士可领哦");
                return;
            }

            if (countDown > 5) {
                if (StringUtils2.isBlank(entity.getCall_nickname())) {
                    // Falls back to the plain form when there is no caller nickname, so the toast
                    // never starts with an empty "的" prefix.
                    ToastUtil.show(entity.getName() + "正在降落哦~");
                } else {
                    ToastUtil.show(entity.getCall_nickname() + "的" + entity.getName() + "正在降落");
                }
            } else {
                ToastUtil.show("空投即将开抢！");
            }
        } else {
            // Once the countdown reaches zero or less, including an open time that parses to 0,
            // the drop id is passed to the listener instead of a toast.
            if (airDropListener != null) {
                airDropListener.onPkError(entity.getAirdrop_id());
            }
        }
    }
    private FrameLayout           overlayLayout;
    private FrameLayout           containerLayout;

    private void sendAirDropInvite(AirDropEntity airDropEntity) {
        UserExt userExt = new UserExt();
        userExt.setType("7");
        userExt.setAirDrop(airDropEntity);
        // Type "7" in the extension and message type 7 go together for the air-drop invite.
        sendMessageWithExt("我召唤了" + airDropEntity.getName() + "，升级版本可参与抢空投礼物哦~", 7, userExt);
    }

    public void showPkPush(PkPushBean pkPushBean) {
        // pkView is dereferenced without a check, so it must exist before a push arrives. The icon
        // is switched to its on state afterwards.
        pkView.setPushDataValue(pkPushBean);
        updatePkView(pkPushBean);
        if (pkIcon != null) {
            pkIcon.setImageResource(R.drawable.live_tool_pk_icon_on);
        }
    }

    private void showRewardFragment(String reward, String money) {
        // Any reward notice already shown is closed first, so only one reward fragment occupies
        // the container.
        if (isRewardNoticeVisible()) {
            closeNoticeRewardFragment();
        }
        FragmentTransaction fm = fragmentManager.beginTransaction();
        Fragment fragment = new LiveUserRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reward", reward);
        bundle.putString("money", money);
        fragment.setArguments(bundle);
        // The fragment is added with a back-stack entry under the same tag, so back navigation
        // removes it.
        fm.add(R.id.fl_live_notice_reward, fragment, "fl_live_notice_reward").addToBackStack("fl_live_notice_reward");
        // commitAllowingStateLoss lets this run after state is saved. The transaction may then be
        // lost on restore.
        fm.commitAllowingStateLoss();
        noticeRewardContainer.setVisibility(View.VISIBLE);
        // Controls are hidden while the reward notice is showing.
        setControlsVisible(false);
        // openFragmentCount is static and shared by all instances. Each open adds one here.
        openFragmentCount++;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public void showPkView(boolean freeTicket) {
        try {
            if (pkView != null) {
                pkView.setVisibility(View.VISIBLE);
                // The countdown starts before the layout is adjusted and layer 1 is shown. Any
                // exception from these steps is printed and otherwise ignored.
                pkView.startStartCountdown();
                adjustPkLayout();
                setLayersVisible(1, true);
                // The PK animation plays only for a free ticket and only if its view exists.
                if (freeTicket) {
                    if (pkAnimationView != null) {
                        pkAnimationView.startPkAnimation();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(String data) {
        // Empty or null data is ignored, and anything else is treated as a URL to handle.
        if (!TextUtils.isEmpty(data)) {
            handleUrl(data);
        }
    }

    private void showAdLive(AdLiveEntity adLive, int is_ad) {
        // 50dp and 38dp are converted with the device density, for example 100px and 76px at 2x.
        // They are the side lengths of the square side and top ad slots.
        int halfWidth = DeviceInfoUtils.dpToPxWithDpi(getActivity(), 50.0F);
        int halfWidth2 = DeviceInfoUtils.dpToPxWithDpi(getActivity(), 38.0F);
        if (is_ad == 0 && adLive != null) {
            if (adLeftImage == null) {
                adLeftImage = rootView.findViewById(R.id.iv_ad_live_left1);
            }
            if (adLeftImage != null) {
                if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                    adLeftImage.setOnClickListener(this);
                    adLeftImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(adLive.act_img, adLeftImage, giftImageOptions);
                } else {
                    adLeftImage.setVisibility(View.GONE);
                }
            }
        }

        // Branch 23 and branches 2/3 are exclusive. When is_ad is 0, the 23 slot is filled and the
        // 2 and 3 slots are skipped.
        if (is_ad == 0 || is_ad == 23 || is_ad == 2 || is_ad == 3) {
            if (is_ad == 0 || is_ad == 23) {
                if (adLive != null) {
                    // Each slot overwrites position on the same shared entity. When is_ad is 0,
                    // one object is bound to several slots in turn and ends with the last position
                    // written.
                    adLive.position = "23";
                    if (adLeft23Container == null) {
                        adLeft23Container = rootView.findViewById(R.id.ll_live_ad_left23);
                    }
                    if (adLeft23Container != null) {
                        // act_img is rewritten in place by buildThumbUrl on every slot. When is_ad
                        // is 0, later slots rebuild from an already rewritten value.
                        adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                        if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so this slot sizes to its
                            // content. The fixed slots use the 50dp size.
                            adLeft23Container.setAdSize(-2, -2);
                            adLeft23Container.setVisibility(View.VISIBLE);
                            adLeft23Container.setListener(messageListener, 208, adLive);
                            adLeft23Container.bind(adLive);
                        } else {
                            adLeft23Container.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (is_ad == 0 || is_ad == 2) {
                    if (adLeft2Container == null) {
                        adLeft2Container = rootView.findViewById(R.id.ll_live_ad_left2);
                    }
                    if (adLive != null) {
                        adLive.position = "2";
                        if (adLeft2Container != null) {
                            adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                            if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                                adLeft2Container.setAdSize(halfWidth, halfWidth);
                                adLeft2Container.setVisibility(View.VISIBLE);
                                adLeft2Container.setListener(messageListener, 206, adLive);
                                adLeft2Container.bind(adLive);
                            } else {
                                // An empty image leaves this slot INVISIBLE, keeping its space,
                                // while the other slots use GONE.
                                adLeft2Container.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

                if (is_ad == 0 || is_ad == 3) {
                    if (adLive != null) {
                        adLive.position = "3";
                        if (adLeft3Container == null) {
                            adLeft3Container = rootView.findViewById(R.id.ll_live_ad_left3);
                        }
                        if (adLeft3Container != null) {
                            adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                            if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                                adLeft3Container.setAdSize(halfWidth, halfWidth);
                                adLeft3Container.setVisibility(View.VISIBLE);
                                adLeft3Container.setListener(messageListener, 207, adLive);
                                adLeft3Container.bind(adLive);
                            } else {
                                adLeft3Container.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        if (is_ad == 0 || is_ad == 4) {
            if (adLive != null) {
                adLive.position = "4";
                if (adRight4Container == null) {
                    adRight4Container = rootView.findViewById(R.id.ll_live_ad_right4);
                }
                if (adTop4Container == null) {
                    adTop4Container = rootView.findViewById(R.id.ll_live_ad_top4);
                }
                if (adRight4Container != null) {
                    adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                    if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                        adRight4Container.setAdSize(halfWidth, halfWidth);
                        adRight4Container.setVisibility(View.VISIBLE);
                        adRight4Container.setListener(messageListener, 209, adLive);
                        adRight4Container.bind(adLive);
                        // The right-slot visibility is tracked in a field next to the view. Top4
                        // is shown and hidden together with right4 but is not tracked.
                        adRight4Visibility = View.VISIBLE;

                        adTop4Container.setAdSize(halfWidth2, halfWidth2);
                        adTop4Container.setVisibility(View.VISIBLE);
                        adTop4Container.setListener(messageListener, 209, adLive);
                        adTop4Container.bind(adLive);
                    } else {
                        adRight4Container.setVisibility(View.GONE);
                        adRight4Visibility = View.GONE;
                        adTop4Container.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (is_ad == 0 || is_ad == 5) {
            if (adLive != null) {
                adLive.position = "5";
                if (adRight5Container == null) {
                    adRight5Container = rootView.findViewById(R.id.ll_live_ad_right5);
                }
                if (adTop5Container == null) {
                    adTop5Container = rootView.findViewById(R.id.ll_live_ad_top5);
                }
                if (adRight5Container != null) {
                    adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                    if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                        adRight5Container.setAdSize(halfWidth, halfWidth);
                        adRight5Container.setVisibility(View.VISIBLE);
                        adRight5Container.setListener(messageListener, 210, adLive);
                        adRight5Container.bind(adLive);
                        adRight5Visibility = View.VISIBLE;

                        adTop5Container.setAdSize(halfWidth2, halfWidth2);
                        adTop5Container.setVisibility(View.VISIBLE);
                        adTop5Container.setListener(messageListener, 210, adLive);
                        adTop5Container.bind(adLive);
                    } else {
                        adRight5Container.setVisibility(View.GONE);
                        adRight5Visibility = View.GONE;
                        adTop5Container.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (is_ad == 0 || is_ad == 6) {
            // The bottom image is never looked up here, so it stays untouched until something else
            // assigns it. Its image URL is used as given, without buildThumbUrl.
            if (adLive != null && adBottomImage != null) {
                if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                    adBottomImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(adLive.act_img, adBottomImage, giftImageOptions);
                } else {
                    adBottomImage.setVisibility(View.GONE);
                }
            }
        }

        // Visibilities are saved after every slot update. During a PK the layer-1 views are then
        // forced visible again over whatever the ad pass changed.
        saveViewVisibilities();
        if ("pking".equals(liveStatus)) {
            setLayersVisible(1, true);
        }
    }

    private void onAdClick(AdLiveEntity item) {
        // A null item is ignored. The item's act_url is handled the same way as clicked URLs.
        if (item != null) {
            handleUrl(item.act_url);
        }
    }

    private int getSelectionStart(EditText contentEdit) {
        return contentEdit.getSelectionStart();
    }

    private void sendGift(int giftCount, Gift gift) {
        LiveGift liveGift;
        if (gift != null && !StringUtils2.isEmptyValue(anchorUserId)) {
            // Only a zero count on a gift whose multi flag is "1" records it as the selected gift.
            // The press progress is set to 100 only while the gift panel is not visible.
            if (giftCount == 0 && gift != null && StringUtils2.isNotEmptyValue(gift.getMulti()) && "1".equals(gift.getMulti())) {
                selectedGift = gift;
                if (!GiftFragment.isVisibleNow) {
                    updateGiftPressProgress(100);
                }
            }

            Logger2.log("ContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

            liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            // The gift count comes from totalMultiGiftNum, not from giftCount. giftNum carries the
            // per-click multiClickNum, so one click of "10" at a running total of 30 sends count
            // "30" and num "10".
            liveGift.setGiftCount("" + totalMultiGiftNum);
            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftNum(this.multiClickNum);
            // When giftToRoom is false the receiver comes from micingUser, so a mic user must be
            // set before a non-room gift is sent. The same choice is repeated for the message text
            // and for the forward target.
            liveGift.setGiftReceiverId(giftToRoom ? anchorUserId : micingUser.getUserid());
            liveGift.setGiftReceiver(giftToRoom ? (roomInfo != null && !StringUtils2.isEmptyValue(roomInfo.getNickname()) ? roomInfo.getNickname() : "") : micingUser.getNickname());
            // The receiver name is stored in the gift's desc. sendGiftMessage later copies it to
            // the broadcast message as the gift receiver, so this must run before sendGiftMessage.
            gift.setDesc(giftToRoom ? (roomInfo != null && !StringUtils2.isEmptyValue(roomInfo.getNickname()) ? roomInfo.getNickname() : "") : micingUser.getNickname());
            sendGiftMessage(gift);
            broadcastGiftAnimation(liveGift);
        }
    }

    private void shakeView(TextView view) {
        if (view != null) {
            AnimatorHelper.scaleBounceAnimator(view, 1.8F).start();
        }
    }

    public void sendGiftMessage(Gift gift) {
        try {
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

            if (StringUtils2.isNotEmptyValue(anchorUserId)) {
                // The anchor id "8000" is excluded from sending, as is an empty anchor id.
                if (!anchorUserId.equals("8000")) {
                    ChatMessage msg = new ChatMessage();
                    String giftString = JsonUtils.toJson(gift);

                    JSONObject data = new JSONObject();
                    JSONObject giftJson = new JSONObject(giftString);
                    data.put("gift", giftJson);

                    String roomUserId = giftToRoom ? this.anchorUserId : this.micingUser.getUserid();
                    // The receiver id is spliced into literal JSON array text, so a numeric id
                    // yields a one-element array of numbers; a non-numeric id makes JSONArray
                    // throw JSONException, which the catch below swallows and the gift message is
                    // not sent.
                    JSONArray giftSendArray = new JSONArray("[" + roomUserId + "]");

                    data.put("Forward", giftSendArray);
                    // parseLongOrZero turns a non-numeric multiClickNum into 0 instead of failing
                    // the send.
                    data.put("giftNum", StringUtils2.parseLongOrZero(multiClickNum));
                    data.put("Type", "");
                    msg.setBody(data.toString());
                    msg.setCreateTime(new Date().getTime());
                    // The id is the user id followed by the current millis, so two sends by the
                    // same user in the same millisecond produce equal ids.
                    msg.setMsgID(userid + System.currentTimeMillis());
                    msg.setState(2);
                    msg.setCommType(6);
                    msg.setFromUserid(userid);
                    msg.setToUserid(roomId);
                    msg.setMsgSendType("send");
                    msg.setShowName(ApplicationBase.getUserInfo().getNickname());
                    msg.setLocalFileName("played");
                    // The file-length field is reused to carry the running multi-gift total.
                    msg.setFileLength(totalMultiGiftNum);
                    // Without a room id nothing is forwarded or broadcast, and only a failure
                    // toast is shown.
                    if (!StringUtils2.isEmptyValue(roomId)) {
                        PropertysBean propertysBean = buildPropertysBean();

                        String giftForwardMsg = ChatMessageManager.buildGiftForwardMsg(msg, roomName, liveType2, null, null, null, propertysBean);
                        // The local broadcast goes out only after the forward call. It gets the
                        // receiver name set afterwards, so the forwarded message does not carry
                        // that field.
                        ChatMessageManager.sendMessageByType("gift", giftForwardMsg, anchorId + "");
                        msg.setGiftReceiver(gift.getDesc());
                        BroadcastSender.sendChatMessageBroadcast(msg);
                    } else {
                        ToastUtil.getInstance().showBottomToast(getActivity(), "送礼失败");
                    }
                }
            }
        } catch (NumberFormatException e) {
        } catch (JSONException e) {
        }

    }

    private void showTipsDialog(int type, String title, String switchText, String okText, String cancelText) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle(title);
        dialog.setSwitchText(switchText);
        dialog.setCancelText(cancelText);
        dialog.setOkText(okText);
        dialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {

            @Override
            public void onConfirm(String content) {
                // Only type 0 acts on confirm. It sets confirm mode 2 and requests room info with
                // "1". Cancel does nothing.
                if (type == 0) {
                    confirmMode = 2;
                    requestRoomInfo(roomId, "1");
                }
            }

            @Override
            public void cancel() {

            }
        });
        // The dialog is shown through the activity's fragment manager, so it needs an attached
        // activity.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }
    /**
     * 消息接收方id
     */
    private String receiverId;
    private RedShowCountDownView countDownViewSelf;
    private FrameLayout bottomBarContainer;
    /**
     * 已发过文字消息的用户id
     */
    private List<String> blockedUserIds = new ArrayList<>();

    /**
     * 打开指定的面板；needToCheckOtherFragment 为 true 时先关闭已打开的面板
     * 订单列表：2
     * 查看个人信息：3
     * 送礼物：4
     * 控制权移交：5
     * 管理员列表：6
     * 主播公告：7
     * 申请上麦列表：8
     * 礼物PK：9
     */
    public void openPanel(int openType, boolean needToCheckOtherFragment) {
        // Reads the manager into a local; with no FragmentManager yet, no panel can be opened or
        // closed.
        FragmentManager manager = fragmentManager;
        if (manager == null) return;

        /**判断屏幕共享界面是否打开*/
        if (needToCheckOtherFragment && manager != null && manager.findFragmentByTag("fl_live_screen_show") != null
                && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
            // While a screen share upload is in progress, the share panel is left open. The method
            // still returns, so a tap does nothing until the upload ends.
            if (!LiveScreenShareFragment.uploading) {
                closeScreenShareFragment();
            }
            return;
        }
        /**控制权移交*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("usermanager_container") != null && fragmentManager.findFragmentByTag("usermanager_container").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("usermanager_container");
            if (f != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commitAllowingStateLoss();
                // Every close path here mirrors the open path. It hides the container, re-enables
                // the layers below, and lowers the shared openFragmentCount. Skipping any of these
                // leaves the count or the touch state out of step.
                userManagerContainer.setVisibility(View.GONE);
                setLayersEnabled(true);
                openFragmentCount--;
            }
            return;
        }
        /**个人信息界面*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveUserInfoFragment") != null && fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {
            closeLiveUserInfoFragment();
            return;
        }
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("fl_live_vistant") != null && fragmentManager.findFragmentByTag("fl_live_vistant").isVisible()) {
            closeVisitorFragment();

            return;
        }

        /**直播红包详情 */
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("fl_live_redpacket_detail") != null && fragmentManager.findFragmentByTag("fl_live_redpacket_detail").isVisible()) {
            closeRedPacketDetailFragment();

            return;
        }

        /**直播红包记录 */
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("fl_live_redpacket_record") != null && fragmentManager.findFragmentByTag("fl_live_redpacket_record").isVisible()) {
            closeRedPacketRecordFragment();

            return;
        }

        /**直播红包围观 */
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
            removeRedPacketFragment();

            return;
        }


        /**发红包*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveSendRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveSendRedPacketFragment").isVisible()) {

            closeRedPacketSendFragment();

            return;
        }


        // Unlike most checks, the consumption rule, menu and consumption panels are removed
        // without returning. Control then falls through, so the requested panel can open in the
        // same call.
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveConsumptionRule") != null && fragmentManager.findFragmentByTag("LiveConsumptionRule").isVisible()) {
            LiveFragmentTransactions.removeConsumptionRule(fragmentManager, ContentFragment.this);
        }
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveMenuFragment") != null && fragmentManager.findFragmentByTag("LiveMenuFragment").isVisible()) {
            LiveFragmentTransactions.removeLiveMenu(fragmentManager, ContentFragment.this);
        }
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveConsumption") != null && fragmentManager.findFragmentByTag("LiveConsumption").isVisible()) {
            LiveFragmentTransactions.removeConsumption(fragmentManager, ContentFragment.this);
        }
        /**管理员列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("managerlist_container") != null && fragmentManager.findFragmentByTag("managerlist_container").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("managerlist_container");
            if (f != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commitAllowingStateLoss();
                managerListContainer.setVisibility(View.GONE);
                setLayersEnabled(true);
                openFragmentCount--;
            }

            return;
        }

        // closeOrderListFragment reports whether it closed something. Only then does the call stop
        // here.
        if (needToCheckOtherFragment && closeOrderListFragment()) {
            return;
        }

        // While an animation is running, the call is ignored rather than stacking a new panel on
        // top.
        if (needToCheckOtherFragment && isAnimating()) {
            return;
        }

        /**礼物列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("GiftFragment") != null && fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {
            closeGiftSendLayer();
            return;
        }
        /**申请上麦列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("ApplymicUserFragment") != null && fragmentManager.findFragmentByTag("ApplymicUserFragment").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("ApplymicUserFragment");
            if (f != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commitAllowingStateLoss();
                applyMicContainer.setVisibility(View.GONE);
                setLayersEnabled(true);
                openFragmentCount--;
            }

            return;
        }


        /**PK中的送礼列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("PKGiftListFragment") != null && fragmentManager.findFragmentByTag("PKGiftListFragment").isVisible()) {
            // The PK gift list lowers the counter but does not call setLayersEnabled. Its
            // container is adFrame, which case 10 shows.
            LiveFragmentTransactions.removePkGiftList(fragmentManager, ContentFragment.this);
            adFrame.setVisibility(View.GONE);
            openFragmentCount--;
            return;
        }
        /**礼物PK*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("GiftPKFragment") != null && fragmentManager.findFragmentByTag("GiftPKFragment").isVisible()) {
            // Removing the gift PK panel does not return, so the requested panel may still open
            // after it.
            LiveFragmentTransactions.removeGiftPkParent(fragmentManager, ContentFragment.this);
            openFragmentCount--;
        }
        if (needToCheckOtherFragment && dismissLiveUserFragment()) {
            return;
        }

        /**用户申请上麦列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("UserApplymicFragment") != null && fragmentManager.findFragmentByTag("UserApplymicFragment").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("UserApplymicFragment");
            if (f != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commitAllowingStateLoss();
                bottomGiftContainer.setVisibility(View.GONE);
                // Closing the user apply-mic panel also turns chat off again.
                isChatEnabled = false;
                setLayersEnabled(true);
                openFragmentCount--;
            }
            return;
        }


        // Each opening branch adds its fragment to the back stack and raises openFragmentCount by
        // one. Most also disable the layers below. The close paths above undo each of these steps.
        switch (openType) {
            /**订单列表*/
            case 2: {
                orderListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment orderListFragment = new UserOrderFragmentNew();
                Bundle bundle = new Bundle();
                bundle.putString("liveUserId", userId);
                orderListFragment.setArguments(bundle);
                transaction.add(R.id.fl_live_orderlist_container, orderListFragment, "LiveOrderListFragment").addToBackStack("LiveOrderListFragment");
                // commitAllowingStateLoss lets the panel open even after the activity state is
                // saved. If the process is later restored, the transaction can be lost.
                transaction.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                break;
            }
            /**查看个人信息*/
            case 3:
                // No panel opens without a target user id.
                if (StringUtils2.isNotEmptyValue(targetUserId)) {
                    // While recording is active, the user info panel is not shown at all.
                    if (recordView.recorder != null) {
                        return;
                    } else {
                        userInfoContainer.setVisibility(View.VISIBLE);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        LiveUserInfoNewFragment mUserInfoFragment = new LiveUserInfoNewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("Role", liveType2);
                        bundle.putString("liveUserId", targetUserId);
                        bundle.putString("livePlayerid", userId);
                        bundle.putString("liveRoomid", roomId);
                        // isAvatarSelected is passed on as "liveOtherPlay".
                        bundle.putBoolean("liveOtherPlay", isAvatarSelected);
                        if (pkData != null && pkData.getMicinguser() != null) {
                            bundle.putString("otherUserid", pkData.getMicinguser().getUserid());
                        }
                        mUserInfoFragment.setArguments(bundle);
                        mUserInfoFragment.setCallback(messageListener);
                        // A static flag, set before the fragment starts, that marks the info page
                        // as opened from a live room.
                        LiveUserInfoNewFragment.sLiveRoomFlag = true;
                        transaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                        transaction.add(R.id.fl_live_userinfo_container, mUserInfoFragment, "LiveUserInfoFragment").addToBackStack("LiveUserInfoFragment");
                        transaction.commitAllowingStateLoss();
                        setLayersEnabled(false);
                        openFragmentCount++;
                    }
                }
                break;
            /**送礼物*/
            case 4: {
                Micinguser micinguser = new Micinguser();
                LiveRoomInfo liveRoomInfo = roomInfo;
                // The display name and avatar come from the room info only when both are present.
                // Otherwise the logged-in user's own name and avatar are used, always under the
                // anchor's id.
                if (liveRoomInfo != null && !StringUtils2.isEmptyValue(liveRoomInfo.getNickname())
                        && !StringUtils2.isEmptyValue(roomInfo.getAvatar())) {
                    micinguser.setUserid(anchorUserId);
                    micinguser.setAvatar(roomInfo.getAvatar());
                    micinguser.setNickname(roomInfo.getNickname());

                } else {
                    micinguser.setUserid(anchorUserId);
                    micinguser.setAvatar(ApplicationBase.userInfo.getAvatar());
                    micinguser.setNickname(ApplicationBase.userInfo.getNickname());
                }
                // The receiver id is the anchor when giftToRoom is true. Otherwise it is the id of
                // the user currently on the mic.
                LiveFragmentTransactions.showGiftDialog(fragmentManager, ContentFragment.this, R.id.fl_live_gift_container,
                        roomId, roomName, giftToRoom ? anchorUserId : micingUser.getUserid(),
                        micinguser, micingUser, liveType2, consumeButton, giftToast, messageListener);
                openFragmentCount++;
                break;
            }
            /** 控制权移交*/
            case 5: {
                userManagerContainer.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                LiveUserManagerFragment mLiveUserManagerFragment = new LiveUserManagerFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("liveUserId", targetUserId);
                mBundle.putString("livePlayerid", userId);
                // controlCommand is passed as "iscontrol" and decides what the control-transfer
                // page offers.
                mBundle.putString("iscontrol", controlCommand);
                mLiveUserManagerFragment.setArguments(mBundle);
                mLiveUserManagerFragment.setListener(messageListener);
                transaction.add(R.id.fl_live_usermanager_container, mLiveUserManagerFragment, "usermanager_container").addToBackStack("usermanager_container");
                transaction.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                break;
            }
            /** 管理员列表*/
            case 6: {
                managerListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction tx = fragmentManager.beginTransaction();
                Fragment mLiveUserFragment = new LiveUserFragment();
                Bundle mBundle2 = new Bundle();
                mBundle2.putString("liveRoomId", roomId);
                mBundle2.putString("livePlayerid", userId);
                // A "from" value of 2 selects the manager list mode of LiveUserFragment. Case 8
                // passes 5 for its own list.
                mBundle2.putInt("from", 2);//管理员列表
                mLiveUserFragment.setArguments(mBundle2);
                tx.add(R.id.fl_live_managerlist_container, mLiveUserFragment, "managerlist_container").addToBackStack("managerlist_container");
                tx.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                break;
            }
            /**主播公告*/
            case 7: {
                visitorContainer.setVisibility(View.VISIBLE);
                FragmentTransaction tx = fragmentManager.beginTransaction();
                Fragment mLiveVisitantFragment = new LiveVisitantFragment();
                Bundle bn = new Bundle();
                bn.putString("introText", liveTitle);
                mLiveVisitantFragment.setArguments(bn);
                tx.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                tx.add(R.id.fl_live_vistant, mLiveVisitantFragment, "fl_live_vistant").addToBackStack("fl_live_vistant");
                tx.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                break;
            }
            /**申请上麦列表*/
            case 8: {
                applyMicContainer.setVisibility(View.VISIBLE);
                FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                ApplymicUserFragment applymicUserFragment = new ApplymicUserFragment();
                applymicUserFragment.setRoomId(roomId);
                Bundle arg1 = new Bundle();
                arg1.putString("liveRoomId", roomId);
                arg1.putString("liveAnchorId", anchorUserId);
                arg1.putInt("from", 5);
                // jsPkFlag is used once and cleared below. A later open of this list sends 0
                // unless the flag is set again.
                arg1.putInt("jspk", jsPkFlag);
                applymicUserFragment.setListener(messageListener);
                applymicUserFragment.setArguments(arg1);
                mFragmentTransaction.add(R.id.fl_live_applymic_container, applymicUserFragment, "ApplymicUserFragment").addToBackStack("ApplymicUserFragment");
                mFragmentTransaction.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                jsPkFlag = 0;
                break;
            }
            /**礼物PK*/
            case 9: {
                // Under the new PK logic, the presenter handles the notice and no fragment is
                // added. The counter therefore stays unchanged.
                boolean isNewPkLogic = LivePkState.getInstance().isNewPkLogic();
                if (isNewPkLogic) {
                    airDropListener.onPkNoticeHidden(roomId);
                    break;
                }

                LiveFragmentTransactions.showGiftPk(fragmentManager, ContentFragment.this, roomInfo,
                        messageListener, roomId, null, pkGiftEntity, countdownText);
                openFragmentCount++;
                break;
            }
            case 10:
                // Shows adFrame, then calls itself with type -1 so the checks close one visible
                // panel. The default branch opens nothing. The counter is raised here for the
                // adFrame content.
                adFrame.setVisibility(View.VISIBLE);
                openPanel(-1, true);
                openFragmentCount++;
                break;
            default:
                break;
        }
    }

    /**
     * 构造并发送直播间消息，commType 为 15 时执行踢人请求
     *
     * @param content
     * @param commType
     * @param titile
     * @param money
     */
    public void sendCommMessage(final String content, int commType, String titile, long money) {
        AppLogs.logWarningWithTag("Ryan", "commType==" + commType);
        String name = "";
        if (ApplicationBase.getUserInfo() != null) {
            name = ApplicationBase.getUserInfo().getNickname();
        }
        if (!StringUtils2.isEmptyValue(currentUserId)) {
            // The message id is the sender id followed by the current time in ms. For example,
            // "1001" and 1700000000123 give "10011700000000123". Two sends within the same
            // millisecond get the same id.
            String id = currentUserId + String.valueOf(System.currentTimeMillis());
            // Nothing is sent when currentUserId is empty. Types 0 and 7 also drop empty content,
            // while types 13, 14 and others send it as is.
            if (commType == 0) {
                if (!StringUtils2.isEmptyValue(content)) {
                    addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
                }
            } else if (commType == 7) {
                if (!StringUtils2.isEmptyValue(content)) {
                    addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
                }
            } else if (commType == 13) {
                addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
            } else if (commType == 14) {
                addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
            } else if (commType == 15) {
                ChatMessage message = ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send");
                // Type 15 is not added locally. The kick task receives the text after the last
                // "_", so "kick_2048" yields "2048". Content with no "_" is passed whole.
                new LiveKickAsyncTask(this, message).execute(new String[]{roomId, content.substring(content.lastIndexOf("_") + 1), currentUserId});
            } else {
                addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
            }
        }
    }

    /**
     * Only type 7 is handled here. It attaches userExt to the message before adding it; any other
     * type is ignored.
     */
    public void sendMessageWithExt(final String content, int commType, UserExt userExt) {
        String name = "";
        if (ApplicationBase.getUserInfo() != null) {
            name = ApplicationBase.getUserInfo().getNickname();
        }
        if (!StringUtils2.isEmptyValue(currentUserId)) {
            String id = currentUserId + String.valueOf(System.currentTimeMillis());
            if (commType == 7) {
                if (!StringUtils2.isEmptyValue(content)) {
                    ChatMessage chatMessage = ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, "", 0L, 0, "send");
                    if (userExt != null) {
                        chatMessage.setUserExt(userExt);
                    }
                    addChatMessage(chatMessage, false);
                }

            }
        }
    }

    public void addChatMessage(ChatMessage chatMessage, boolean isSendMessage) {

        /**
         * 非发送的消息先加入消息列表展示。
         */
        if (!isSendMessage && chatMessage != null) {
            // Only incoming messages are shown in the list. Messages passed with isSendMessage
            // true are still sent below but not displayed.
            if (chatMessage.getCommType() == 7) {
                processChatMessage(chatMessage);
                // Air drop messages are processed but never listed in the chat view.
                if (!MessageTypeUtils.isAirDropMessage(chatMessage)) {
                    chatMessages.add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    updateNewMessageHint();
                }

            } else if (chatMessage.getCommType() == 0) {
                String fromUserid = chatMessage.getFromUserid();
                // Text messages are listed only for a sender's first text. Each id is remembered
                // in blockedUserIds, and later texts from that user are not displayed, although
                // they are still sent below. Messages without a sender id are never listed.
                if (!StringUtils2.isEmptyValue(fromUserid) && !blockedUserIds.contains(fromUserid)) {
                    blockedUserIds.add(fromUserid);
                    processChatMessage(chatMessage);
                    chatMessages.add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    updateNewMessageHint();
                }
            }
        }
        // Sending runs for every message after the display step, whether or not it was listed.
        PropertysBean mPropertysBean = buildPropertysBean();
        if (chatMessage.getCommType() == 0) {
            String msg = ChatMessageManager.buildAirDropMsg(chatMessage, "Text", roomName, liveType2, null, null, null, mPropertysBean);
            ChatMessageManager.sendMessageByType("Text", msg, receiverId);
        }
        if (chatMessage.getCommType() == 7) {
            if (MessageTypeUtils.isAirDropMessage(chatMessage)) {
                String msg = ChatMessageManager.buildAirDropMsg(chatMessage, "LongText", roomName, liveType2, null, null, null, mPropertysBean);
                ChatMessageManager.sendMessageByType("LongText", msg, receiverId);
            } else {
                // When auto-send is checked, the message is sent with flag "1" and the sender's
                // avatar, and it is also shown as a barrage.
                if (autoSendCheckBox.isChecked()) {
                    String avatar = "";
                    // The avatar prefers the login info and falls back to the user info. If
                    // neither has one, it stays empty.
                    if (StringUtils2.isEmptyValue(ApplicationBase.getUserLoginInfo().getAvatar())) {
                        if (!StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getAvatar())) {
                            avatar = ApplicationBase.getUserInfo().getAvatar();
                        }
                    } else {
                        avatar = ApplicationBase.getUserLoginInfo().getAvatar();
                    }
                    String msg = ChatMessageManager.buildAirDropMsg(chatMessage, "LongText", roomName, liveType2, null, "1", avatar, mPropertysBean);
                    ChatMessageManager.sendMessageByType("LongText", msg, receiverId);
                    addBarrageMessage(ChatMessageManager.parseMessage(msg, chatMessage.getFromUserid()));
                } else {
                    String msg = ChatMessageManager.buildAirDropMsg(chatMessage, "LongText", roomName, liveType2, null, null, null, mPropertysBean);
                    ChatMessageManager.sendMessageByType("LongText", msg, receiverId);
                }
            }
        } else if (chatMessage.getCommType() == 13) {
            // The join message carries the current giftNumber, which starts at "0".
            String msg = ChatMessageManager.buildJoinRoomMsg(chatMessage, "1", roomName, liveType2, giftNumber, null, null, mPropertysBean);
            ChatMessageManager.sendMessageByType("join_room", msg, receiverId);
            AppLogs.logWarningWithTag("Ryan_", "mReceiverId==" + receiverId);
        } else if (chatMessage.getCommType() == 14) {
            AppLogs.logWarningWithTag("ContentFragment", "quit_room");
            String msg = ChatMessageManager.buildQuitRoomMsg(chatMessage);
            ChatMessageManager.sendMessageByType("quit_room", msg, receiverId);
        } else if (chatMessage.getCommType() == 15) {
            String msg = ChatMessageManager.buildKickOutMsg(chatMessage);
            ChatMessageManager.sendMessageByType("kick_out", msg, receiverId);
        }
    }


    /**
     * 设置cmdBar
     *
     * @param cmdBean
     */
    private void showCmdBar(final CmdBean cmdBean) {
        // A null bean is ignored, so the bar keeps its previous state.
        if (cmdBean != null) {
            this.cmdBean = cmdBean;
            // Only a display value of 1 shows the bar. Any other value hides it.
            if (cmdBean.getDisplay() == 1) {
                hotListLayout.setVisibility(View.VISIBLE);
                cmdContentText.setText(TextUtils.isEmpty(cmdBean.getContent()) ? "" : cmdBean.getContent());
                // The bean is kept as the view tag so a click on the bar can read it back.
                hotListLayout.setTag(cmdBean);
            } else {
                hotListLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showXgThDialog(XGTHMLAnimEntity xgthmlAnimEntity) {
        XgThUpdateFragmentDialog mMedalGiftFragmentDialog = new XgThUpdateFragmentDialog();
        mMedalGiftFragmentDialog.setAnimEntity(xgthmlAnimEntity);
        // Depends on getActivity(); calling it after the fragment is detached has no activity to
        // use.
        mMedalGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    /**
     * Room info set here supplies the gift panel's anchor name and avatar. It is also passed to
     * the gift PK panel.
     */
    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.roomInfo = liveRoomInfo;
    }

    private void updateUpgradeTip(int xgNum, int phase) {
        if (xgNum < 10000) {// < 1w
            if (phase == 1) {
                countView2.setText("距离升级差" + xgNum + "星光");
                bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
            } else if (phase == 0) {
                countView2.setText("还差" + xgNum + "星光值升至" + anchorLevel + "级主播");
            }
        } else if (xgNum >= 10000 && xgNum < 10000000) {
            float count;
            int num = xgNum % 10000;
            int tempNum = xgNum / 1000;
            if (num >= 1000) {
                count = (float) ((tempNum + 1) / 10.0);
                if (phase == 1) {
                    countView2.setText("距离升级差" + count + "万星光");
                    bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
                } else if (phase == 0) {
                    countView2.setText("还差" + count + "万星光值升至" + anchorLevel + "级主播");
                }
            } else {
                count = (float) ((tempNum / 10.0));
            }
            if (phase == 1) {
                countView2.setText("距离升级差" + count + "万星光");
                bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
            } else if (phase == 0) {
                countView2.setText("还差" + count + "万星光值升至" + anchorLevel + "级主播");
            }
        } else if (xgNum >= 10000000) {
            int remainder = xgNum % 100000;
            int shownCount = xgNum / 100000;
            if (remainder >= 0) {
                shownCount++;
                if (phase == 1) {
                    countView2.setText("距离升级差" + shownCount + "万星光");
                    bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
                } else if (phase == 0) {
                    countView2.setText("还差" + shownCount + "万星光值升至" + anchorLevel + "级主播");
                }
            }
            if (phase == 1) {
                countView2.setText("距离升级差" + shownCount + "万星光");
                bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
            } else if (phase == 0) {
                countView2.setText("还差" + shownCount + "万星光值升至" + anchorLevel + "级主播");
            }
        }
        if (anchorAvatarView != null) {
            if (hasAvatar) {
                anchorAvatarView.setVisibility(View.VISIBLE);
            } else {
                anchorAvatarView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onChatMessage(ChatMessage message) {
        super.onChatMessage(message);
        if (getActivity() == null) return;
        String fromUser = message.getFromUserid();
        if (!StringUtils2.isEmptyValue(fromUser) && fromUser.contains("roomchat")) {
            String[] split = fromUser.split("_");
            AppLogs.logWarningWithTag("Dev_", "liveRoomId==" + roomId + "==split[1]==" + split[1]);
            if (StringUtils2.isNotEmptyValue(roomId) && roomId.equals(split[1])) {
                if (message.getCommType() == 8) {
                    chatMessages.add(message);
                    messageAdapter.notifyDataSetChanged();
                    updateNewMessageHint();
                } else if (message.getCommType() == 7) {
                    if (MessageTypeUtils.isAirDropMessage(message)) {
                        AirDropEntity air = message.getUserExt().getAirDrop();
                        air.setCall_avatar(message.getUserExt().avatar);
                        air.setCall_nickname(message.getShowName());
                        if ("2".equals(air.getStatus())) {
                            air.setPlayed(true);
                            air.setClickable(true);
                            updateAirDropState(air,false,false);
                        }
                        addAirDrop(air);
                        if (ObjectChecks.isNotEmpty(airDropList) && air == airDropList.get(0)) {
                            if ("1".equals(air.getStatus())) {
                                airDropSuspendView.playStateAnimation(1);
                            }
                        }
                        return;
                    }
                    if (!"0".equals(StringUtils2.nullToEmpty(message.getUserExt() != null ? message.getUserExt().getShow_text() : ""))) {
                        chatMessages.add(message);
                        messageAdapter.notifyDataSetChanged();
                    }
                    updateNewMessageHint();
                    addBarrageMessage(message);
                } else if (message.getCommType() == 6) {//送礼物
                    try {

                        JSONObject jsonObject = new JSONObject(message.getBody());

                        String g = jsonObject.getJSONObject("gift").toString();
                        Gift gift = GiftJsonParser.parseGift(g);
                        String giftReceiver = "";
                        String forward = jsonObject.getJSONArray("Forward").toString();
                        JSONArray jsonArray = new JSONArray(forward);
                        if (jsonArray.length() > 0) {
                            giftReceiver = jsonArray.getString(0);
                        }


                        String senderAvatar = "";
                        if (jsonObject.has("avatar")) {
                            senderAvatar = jsonObject.getString("avatar");
                        }

                        LiveGift giftSend = new LiveGift();
                        giftSend.setId(gift.getId());
                        giftSend.setPrice(gift.getPrice());
                        giftSend.setGiftSenderAvatar(senderAvatar);
                        giftSend.setImage(gift.getImage());
                        giftSend.setGiftSender(!StringUtils2.isEmptyValue(message.getShowName()) ? message.getShowName() : "");
                        giftSend.setGiftCount(String.valueOf(message.getFileLength()));
                        if (split.length <= 2) return;
                        giftSend.setGiftSenderId(split[2]);
                        giftSend.setName(gift.getName());
                        giftSend.setMulti(gift.getMulti());
                        giftSend.setAnim_type(gift.getAnim_type());
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            giftSend.setFromBlindBox(true);
                        }

                        String giftNum = "1";
                        //获取接收方用于PK
                        giftSend.setGiftReceiverId(giftReceiver);

                        //记录礼物信息
                        recordGift(giftSend);

                        if (jsonObject.has("giftNum")) {
                            giftNum = jsonObject.getString("giftNum");
                        }
                        if (jsonObject.has("version")) {
                            giftSend.setVersion(jsonObject.getString("version"));
                        }

                        if ((message.getUserExt() == null || !"1".equals(message.getUserExt().getNot_gift_anim())) &&
                                !(gift == null) && !StringUtils2.isEmptyValue(gift.getPrice()) && !"0".equals(giftNum)) {
                            //计算当前主播的星光值
                            if (!StringUtils2.isEmptyValue(giftReceiver) && giftReceiver.equals(anchorUserId) && message.getIsHistoryMsg() != 1) {
                                int value = StringUtils2.parseInt(gift.getPrice()) * StringUtils2.parseInt(giftNum);
                                xingguangValue += value;
                            }
                            updateStarValue();
                            pkView.addGiftScore(giftReceiver, !StringUtils2.isEmptyValue(giftNum) ? Integer.parseInt(giftNum) : 1, gift);
                        }

                        if (!jsonObject.has("giftNum")) {
                            addGiftToQueue(giftSend);
                        } else {
                            // 支持多倍且无特殊动画的礼物要排队
                            if (!StringUtils2.isEmptyValue(gift.getMulti())) {
                                if (StringUtils2.isEmptyValue(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) {
                                    if ("1".equals(gift.getMulti())) {
                                        giftSend.setGiftNum(giftNum);
                                        addGiftToQueue(giftSend);
                                    }
                                }
                            }
                        }

                        if (!StringUtils2.isEmptyValue(giftSend.getAnim_type()) && !"0".equals(giftSend.getAnim_type())) {
                            giftSend.setGiftNum(giftNum);
                            animGiftQueue.add(giftSend);
                            resetFollowState();
                        }
                        message.setGiftReceiver(giftSend.getGiftReceiver());
                        chatMessages.add(message);
                        startRefreshTimer();

                    } catch (JSONException e) {
                    }

                } else if(message.getCommType() == 0){
                    if(!StringUtils2.isEmptyValue(message.getFromUserid()) && blockedUserIds != null && !blockedUserIds.contains(message.getFromUserid())) {
                        blockedUserIds.add(message.getFromUserid());
                        chatMessages.add(message);
                        messageAdapter.notifyDataSetChanged();
                        updateNewMessageHint();
                    }
                    String body = message.getBody();
                    if(!StringUtils2.isEmptyValue(body)) {
                        try{
                            int count = StringUtils2.parseInt(body);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < count; i++) {
                                        try {
                                            Thread.sleep(100);
                                            if(getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        playNextFrame();
                                                    }
                                                });
                                            }
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                }
                            }).start();
                        }catch (Exception e) {
                        }
                    }
                }
            } else {
                if(!followed) {
                    checkFollowState(split[1]);
                }
            }

        }
    }

    /**
     * 检查是否需要压入队列
     */
    private boolean checkAndQueueGift(GiftFrameLayout baseGiftFramelayout, LiveGift giftSend) {
        LiveGift model = null;
        if (baseGiftFramelayout.getGiftSendModelList().size() > 0) {
            model = baseGiftFramelayout.getGiftSendModelList().get(baseGiftFramelayout.getGiftSendModelList().size() - 1);
        } else {
            model = baseGiftFramelayout.getGift();
        }
        if (!StringUtils2.isEmptyValue(model.getGiftCount()) && !StringUtils2.isEmptyValue(giftSend.getGiftCount())) {
            if (Integer.parseInt(model.getGiftCount()) < Integer.parseInt(giftSend.getGiftCount())) {
                if (!StringUtils2.isEmptyValue(giftSend.getGiftNum()) && Integer.parseInt(giftSend.getGiftNum()) <= 9) {
                    baseGiftFramelayout.getGiftSendModelList().add(giftSend);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 播放礼物动画
     */
    private void showFireworksGift(final Fireworks2017GiftFrameLayout layout, LiveGift gift) {
        layout.setModel(gift);
        final AnimatorSet animatorSet = layout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(layout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //移除动画View
                            hideGiftAnimationView();
                            resetFollowState();
                        }
                    }, 500);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    private void showLibgdxGift(final LibgdxGiftFragment fragment, LiveGift gift) {
        fragment.setGift(gift);
        setGiftLayout(fragment.getGiftFrameLayout());
        fragment.setListener(new LibgdxGiftFragment.GiftAnimationListener() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                //移除动画View
                hideGiftAnimationView();
                resetFollowState();
            }
        });
        fragment.playPendingGift();
        fragment.getGiftFrameLayout().setShowing(true);
    }

    private void showLuckyCameraGift(final LuckyCameraGiftFrameLayout layout, LiveGift gift) {
        layout.setModel(gift);
        setGiftLayout(layout);
        layout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationStart() {
                layout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);
                hideGiftAnimationView();
                resetFollowState();
            }
        });
        layout.playGift(gift.getGiftSender(), gift.getGiftSenderAvatar(), gift.getGiftReceiver(), gift.getGiftReceiverAvatar());
    }

    private void showSvgaGift(final SvgaGiftFrameLayout layout, LiveGift gift) {
        layout.setModel(gift);
        setGiftLayout(layout);
        layout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationStart() {
                layout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);
                hideGiftAnimationView();
                resetFollowState();
            }
        });
        layout.loadSvga(gift.getId());
    }

    private void playNextGift(GiftFrameLayout baseGiftFramelayout) {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            if (gift == null || !gift.isMustPlay()) {
                reportGiftPlayed(gift);
            }
            if (!baseGiftFramelayout.isRunning()) {
                String key = gift.getId() + gift.getGiftSenderId();
                if (giftCache.containsKey(key)) {
                    ArrayList<LiveGift> liveGifts = (ArrayList<LiveGift>) giftCache.get(key);
                    baseGiftFramelayout.getGiftSendModelList().addAll(liveGifts);
                }
                showGiftInLayout(baseGiftFramelayout, gift);
                giftQueue.remove(0);
                giftCache.remove(key);
            }
        }
    }

    private void showCommonGift(final CommonGiftFrameLayout layout, LiveGift gift) {
        layout.setModel(gift);
        final AnimatorSet animatorSet = layout.runGiftAnimation();
        setGiftLayout(layout);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

        });
    }

    private void showRocketGift(final RocketGiftFrameLayout rocketGiftFrameLayout, LiveGift gift) {
        rocketGiftFrameLayout.setModel(gift);
        final AnimatorSet animatorSet = rocketGiftFrameLayout.runGiftAnimation();
        setGiftLayout(rocketGiftFrameLayout);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

        });
        rocketGiftFrameLayout.setVisibility(View.VISIBLE);
    }

    private void setGiftLayout(BaseGiftFramelayout layout) {
        animating = true;
        baseGiftLayout = layout;
        if (recordView.giftHidden) {
            baseGiftLayout.setVisibility(View.VISIBLE);
        } else {
            baseGiftLayout.setVisibility(View.GONE);
        }
    }

    private void showAirplaneGift(final AirplaneGiftFrameLayout layout, final LiveGift gift) {
        layout.setModel(gift);
        final AnimatorSet animatorSet = layout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(layout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftAnimationView();
                    resetFollowState();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

            });
        } else {
            hideGiftAnimationView();
            resetFollowState();
        }
    }

    private void showMeteorGift(final MeteorGiftFrameLayout giftLayout, final LiveGift gift) {
        giftLayout.setModel(gift);
        final AnimatorSet animatorSet = giftLayout.runGiftAnimation();
        setGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void showGuardGift(final GuardGiftFrameLayout giftLayout, final LiveGift gift) {
        giftLayout.setModel(gift);
        final AnimatorSet animatorSet = giftLayout.runGiftAnimation();
        setGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void showFireBalloonGift(final FireBalloonGiftFrameLayout layout, final LiveGift gift) {
        layout.setModel(gift);
        final AnimatorSet animatorSet = layout.initDigitIcons();
        setGiftLayout(layout);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layout.runGiftAnimation();
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

        });
    }

    private void showFenghuangGift(final FenghuangGiftFrameLayout giftLayout, final LiveGift gift) {
        giftLayout.setModel(gift);
        final AnimatorSet animatorSet = giftLayout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftAnimationView();
                    resetFollowState();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

            });
        }
    }

    private void showFireCrackerGift(final FireCrackerGiftFrameLayout giftLayout, final LiveGift gift) {
        giftLayout.setModel(gift);
        final AnimatorSet animatorSet = giftLayout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftAnimationView();
                    resetFollowState();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

            });
        }
    }

    private void showCarGift(final CarGiftFrameLayout carGiftFrameLayout, LiveGift liveGift) {
        carGiftFrameLayout.setModel(liveGift);
        AnimatorSet animatorSet = carGiftFrameLayout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(carGiftFrameLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    carGiftFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftAnimationView();
                            resetFollowState();
                        }
                    }, 500);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    private void showCastleGift(final CastleGiftFrameLayout castleGiftFrameLayout, LiveGift liveGift) {
        castleGiftFrameLayout.setModel(liveGift);
        AnimatorSet animatorSet = castleGiftFrameLayout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(castleGiftFrameLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    castleGiftFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftAnimationView();
                            resetFollowState();
                        }
                    }, 500);
                }
            });
        }
    }

    private void showShipGift(final ShipGiftFrameLayout shipGiftFrameLayout, LiveGift liveGift) {
        shipGiftFrameLayout.setModel(liveGift);
        AnimatorSet animatorSet = shipGiftFrameLayout.runGiftAnimation();
        setGiftLayout(shipGiftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }
        });
    }

    private void showBikeGift(final BikeGiftFrameLayout bikeGiftFrameLayout, LiveGift liveGift) {
        bikeGiftFrameLayout.setModel(liveGift);
        AnimatorSet animatorSet = bikeGiftFrameLayout.runGiftAnimation();
        setGiftLayout(bikeGiftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }
        });
    }


    private void showEnterAnimation(View enterFrameLayout, final ChatRoomMember chatRoomMember) {
        if (StringUtils2.parseInt(chatRoomMember.getNobility_level()) >= 3) {
            final EnterFrameLayout3 enterFrameLayout3 = (EnterFrameLayout3) enterFrameLayout;
            enterFrameLayout3.setModel(chatRoomMember);
            AnimatorSet animatorSet = enterFrameLayout3.playEnterAnimation();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showEnterMember();
                }
            });
        } else {
            final EnterFrameLayout enterFrameLayout1 = (EnterFrameLayout) enterFrameLayout;
            enterFrameLayout1.setModel(chatRoomMember);
            AnimatorSet animatorSet = enterFrameLayout1.startEnterAnimation();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showEnterMember();
                }
            });
        }
    }


    private void bindDanmakuLayout(DanmakuFrameLayout danmakuFrameLayout, ChatMessage data) {
        danmakuFrameLayout.setmRecordView(recordView);
        danmakuFrameLayout.setModel(data);
        AnimatorSet animatorSet = danmakuFrameLayout.startAnimation();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chatFrame.getChildCount() > 0) {
                    chatFrame.removeViewAt(0);
                }
            }
        });
    }


    @Override
    public void setPresenter(LivePkContracts.LivePkView2 airListener) {
        airDropListener = airListener;
    }

    @Override
    public void onError(ApiError apiError) {
        if (null != apiError) {
            ToastUtil.showBottomToast(apiError.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void handleProjectionResult(int resultCode, Intent data) {
        MediaProjection mediaProjection = recordView.projectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            return;
        }
        final VideoEncoderConfig video = recordView.createVideoConfig();
        AudioEncoderConfig audio = null;
        if (LiveActivityRouter.getInstance().isPlayerContext(getActivity())) {
            audio = recordView.createAudioConfig();
        }
        if (video == null) {
            mediaProjection.stop();
            return;
        }
        final File file = new File(StringUtils2.isEmptyValue(recordView.recordPath) ? "" : recordView.recordPath);
        recordView.recorder = createRecorder(mediaProjection, video, audio, file);
        recordView.startRecording();

        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).isRecording = true;
        }
        if (getActivity() instanceof LivePlayActivity) {
            ((LivePlayActivity) getActivity()).isRecording = true;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Recorder createRecorder(MediaProjection mediaProjection, VideoEncoderConfig video, AudioEncoderConfig audio, final File file) {
        Recorder mRecorder = new Recorder(video, audio,
                1, mediaProjection, file.getAbsolutePath());
        mRecorder.setRecordingListener(new Recorder.RecordingListener() {
            long startTime = 0;

            @Override
            public void onStop(Throwable error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordView.stopRecording();
                            if (StringUtils2.isNotEmptyValue(recordView.recordPath)) {
                                if (recordView.recordedTime >= 2 * 1000) {
                                    AppLogs.logWarningWithTag("Dana", "onStop");
                                    resumeRecordPlayback();
                                } else {
                                    ToastUtil.showToast("录屏时间过短");
                                }
                            }
                            if (getActivity() instanceof PlaybackActivity) {
                                ((PlaybackActivity) getActivity()).isRecording = false;
                            }
                            if (getActivity() instanceof LivePlayActivity) {
                                ((LivePlayActivity) getActivity()).isRecording = false;
                            }
                            zanView.setVisibility(View.VISIBLE);
                        }
                    });
                    if (error != null) {
                        error.printStackTrace();
                        file.delete();
                    } else {
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                .addCategory(Intent.CATEGORY_DEFAULT)
                                .setData(Uri.fromFile(file));
                        getActivity().sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onStart() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zanView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onProgress(long timeRecord) {
                if (startTime <= 0) {
                    this.startTime = timeRecord;
                }
                final long elapsedSeconds = (timeRecord - startTime) / 1000;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordView.setSelect(elapsedSeconds);
                        }
                    });
                }
            }
        });
        return mRecorder;
    }


    public void setAudienceMenus(ArrayList<LiveMenu> menus) {
        if (audienceMenuFragment == null) {
            audienceMenuFragment = new LiveMenuAudienceFragment();
        }
        if (menus != null) {
            Iterator<LiveMenu> iterator = menus.iterator();
            while (iterator.hasNext()) {
                LiveMenu next = iterator.next();
                if (next != null && StringUtil.isNotEmpty(next.getKey())) {
                    if ("screen".equals(next.getKey()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || isPrivatePlayback())) {
                        iterator.remove();
                    }
                }
            }
        }
        audienceMenuFragment.setMenuList(menus);
    }

    public void setConsumeTips(LiveRoomInfo.ConsumeTipsBean consumeTips) {
        this.consumeTips = consumeTips;
    }


    private void showFireBalloonSvgaGift(final FireBalloonSvgaGiftFrameLayout fireBalloonSvgaGiftFrameLayout, LiveGift liveGift) {
        fireBalloonSvgaGiftFrameLayout.setModel(liveGift);
        setGiftLayout(fireBalloonSvgaGiftFrameLayout);
        fireBalloonSvgaGiftFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                fireBalloonSvgaGiftFrameLayout.setVisibility(View.GONE);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart() {
                fireBalloonSvgaGiftFrameLayout.removeAllViews();
            }
        });
        fireBalloonSvgaGiftFrameLayout.playSvgaGift(liveGift.getId(), liveGift.getGiftReceiver(), liveGift.getGiftReceiverAvatar());
    }

    private void showAirDropGift(final AirDropGiftFrameLayout airDropGiftFrameLayout, LiveGift liveGift) {
        setGiftLayout(airDropGiftFrameLayout);
        airDropGiftFrameLayout.prepare();
        airDropGiftFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                airDropGiftFrameLayout.setVisibility(View.GONE);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart() {
                airDropGiftFrameLayout.removeAllViews();
            }
        });
        airDropGiftFrameLayout.playGiftAnimation(liveGift.getGiftSenderAvatar(), liveGift.getName(), liveGift.getId());
    }

    /**
     * 空投发布回调
     *
     * @param callAirDropBean
     */
    @Override
    public void onAirDropCalled(CallAirDropBean callAirDropBean) {
        if (airDropDialog != null) {
            airDropDialog.dismiss();
        }
        if (callAirDropBean == null) {
            return;
        }

        AirDropEntity entity = new AirDropEntity();
        entity.setAirdrop_id(callAirDropBean.getAirdrop_id());
        entity.setAirship_slogan(callAirDropBean.getAirship_slogan());
        entity.setDelay_time(callAirDropBean.getDelay_time());
        entity.setExpire_time(callAirDropBean.getExpire_time());
        entity.setOpen_time(callAirDropBean.getOpen_time());
        entity.setLevel(callAirDropBean.getLevel());
        entity.setName(callAirDropBean.getName());
        entity.setGender_limit(callAirDropBean.getGender_limit());
        entity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        entity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());

        if ("0".equals(callAirDropBean.getTime_set())) {
            //已经开启
            entity.setStatus("2");
        } else {
            entity.setStatus("1");
        }

        sendAirDropInvite(entity);
        if ("2".equals(entity.getStatus())) {
            entity.setPlayed(true);
            entity.setClickable(true);
            handleAirDropEntity(entity, false, false);
        }
        addAirDropEntity(entity);
    }


    /**
     * 空投状态修改回调
     *
     * @param airDropId
     */
    @Override
    public void onPkActionResult(String airDropId, BaseBean baseBean) {
        removeAirDrop(airDropId);
        AirDropUtils.playReceiveSound();
    }

    /**
     * 空投领取回调
     *
     * @param msg
     */
    @Override
    public void onPkActionProgress(String air_drop_id, String msg, int statusCode) {
        ToastUtil.showToast(msg);
        removeAirDrop(air_drop_id);
    }


    /**
     * 付费提醒节目回调
     */
    @Override
    public void onPayNoticeLoaded(LivePayNoticeBean bean) {
        if (null != bean && bean.getData() != null) {
            if (roomInfo != null && roomInfo.getConsume_tips() != null) {
                //这里缓存付费提醒状态status -- de 值,之后作为判断显示提示框的标记
                if ("0".equals(bean.getData().getStatus())) {
                    //刷新标记
                    //付费提醒状态status值变为0的时候,需要清空指定的key值
                    PreferenceStore.getInstance().putString("me_ROOMCHAT_SEND_GOLD_STILL" + UserSession.getInstance().getUserId(), "");
                }
                PreferenceStore.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + UserSession.getInstance().getUserId(), bean.getData().getStatus());
                roomInfo.getConsume_tips().setStatus(bean.getData().getStatus());
                roomInfo.getConsume_tips().setMoney(bean.getData().getMoney());
                roomInfo.getConsume_tips().setMoney_text(bean.getData().getMoney_text());
            }
            //发送刷新付费提醒状态的事件
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0126"));
        }
    }


    /**
     * pk功能和空投功能合并,此回调对应的是点击pk后,显示pk布局
     */
    @Override
    public void onPkInitiated(PkInitiateResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        if (CommonUtils.isContextDestroyed(getContext())) {
            return;
        }
        if (result.getData().getPk_time() != null) {
            LivePkState.getInstance().setPkSettings(result.getData().getPk_time().getValue(),
                    result.getData().getPk_time().getValue_list());
        }
        LiveFragmentTransactions.showPkParent(fragmentManager,this, this.roomInfo, result, this.messageListener);
        openFragmentCount++;
    }

    /**
     * 请求语音菜单的绑定夫人收到服务端回调,首先显示返回状态吐司,接着根据返回状态决定是否直接
     * 修改PK界面左下角图标以及PK模块(麦克风图标/声音输出流)的状态
     *
     * @param result
     */
    @Override
    public void onAudioMenuLoaded(AudioMenuPkResult result) {
        if (result != null) {
            //显示吐司语
            ToastUtil.showBottomToast(result.getContent());
        }
        //修改PK界面左下角图标以及PK模块(麦克风图标\声音输出流)的状态
        if (getActivity()instanceof LiveAnchorActivity){
            boolean paramSet = ((LiveAnchorActivity) getActivity()).sendPkStreamOption(isPkVisible);
            if (paramSet){
                isPkVisible ^= true;//取反
            }
        }
        pkView.setSoundState(isPkVisible);
    }

    private void addAirDropEntity(AirDropEntity entity) {
        if (getActivity() == null || airDropList == null || airDropManager == null) {
            return;
        }
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        airDropList.add(entity);
        Collections.sort(airDropList);

        //检测列表状态
        airDropManager.setEntities(airDropList);

        airDropSuspendView.setNum(airDropList.size());

        //刷新当前第一个线程状态
        AirDropEntity firstAirDropEntity = airDropList.get(0);
        if (entity == firstAirDropEntity) {
            if ("1".equals(entity.getStatus())) {
                airDropSuspendView.playStateAnimation(1);
            } else if ("2".equals(entity.getStatus())) {
                airDropSuspendView.playStateAnimation(3);
            }
        }
    }

    /**
     * 播放出来提示层
     *
     * @param airDropEntity 红包
     * @param isChange      红包状态是否更换发生变更
     * @param isPlay        播放界面
     */
    private void handleAirDropEntity(AirDropEntity airDropEntity, boolean isChange, boolean isPlay) {
        if (!isPlay) {
            LiveGift model = new LiveGift();
            model.setId(airDropEntity.getAirdrop_id());
            model.setPrice("");
            model.setImage(airDropEntity.getAirship_slogan());
            model.setName(airDropEntity.getLevel());
            model.setGiftSenderAvatar(airDropEntity.getCall_avatar());
            model.setMulti("0");
            model.setAnim_type("17");
            model.setGiftNum("");
            if (!StringUtils2.isEmptyValue(model.getAnim_type()) && !"0".equals(model.getAnim_type())) {
                animGiftQueue.add(model);
                resetFollowState();
            }
        }
        if (isChange) {
            airDropSuspendView.playStateAnimation(3);
        }
    }

    private void handleAirDropCmd(AirDropCmdData cmdData) {
        LiveGift liveGift = new LiveGift();
        liveGift.setPrice(cmdData.getGift_price());
        liveGift.setId(cmdData.getGift_id());
        liveGift.setGiftSenderAvatar(cmdData.getSender_avatar());
        liveGift.setImage(cmdData.getGift_image());
        liveGift.setGiftSender(StringUtil.nullToEmpty(cmdData.getSender_name()));
        liveGift.setGiftCount(cmdData.getGift_num());
        liveGift.setGiftSenderId(cmdData.getSender_userid());
        liveGift.setName(cmdData.getGift_name());
        liveGift.setMulti("0");
        liveGift.setAnim_type(cmdData.getAnim_type());
        liveGift.setGiftReceiverId(cmdData.getReceive_userid());
        liveGift.setGiftReceiverAvatar(cmdData.getReceive_avatar());
        liveGift.setGiftReceiver(cmdData.getReceive_name());
        liveGift.setGiftNum(cmdData.getGift_num());
        liveGift.setMustPlay(true);
        addGiftToQueue(liveGift);
        if (!StringUtils2.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
            animGiftQueue.add(liveGift);
            resetFollowState();
        }
    }


    public void setAirDropList(List<ServerAirDropListBean> list) {
        if (list == null) {
            return;
        }

        airDropList.clear();
        for (ServerAirDropListBean bean : list) {
            AirDropEntity entity = new AirDropEntity();
            entity.setStatus(bean.getStatus());
            entity.setName(bean.getName());
            entity.setLevel(bean.getLevel());
            entity.setOpen_time(bean.getOpen_time());
            entity.setExpire_time(bean.getExpire_time());
            entity.setDelay_time(bean.getDelay_time());
            entity.setAirship_slogan(bean.getAirship_slogan());
            entity.setCall_avatar(bean.getCall_avatar());
            entity.setCall_nickname(bean.getCall_nickname());
            entity.setGender_limit(bean.getGender_limit());
            entity.setAirdrop_id(bean.getAirdrop_id());
            if ("2".equals(entity.getStatus())) {
                entity.setPlayed(true);
                entity.setClickable(true);
            }
            airDropList.add(entity);
        }
        Collections.sort(airDropList);
        airDropManager.setEntities(airDropList);
        if (airDropList.size() > 0) {
            AirDropEntity entity = airDropList.get(0);
            if ("1".equals(entity.getStatus())) {
                airDropSuspendView.playStateAnimation(2);
            } else if ("2".equals(entity.getStatus())) {
                airDropSuspendView.playStateAnimation(3);
            }
        }
        airDropSuspendView.setNum(airDropList.size());
    }
    private CustomizecLoadingProgress giftLoadingProgress;
    private boolean isGiftLoading = false;
    private View overlayView;
    private boolean isInitialized = false;
    private int currentIndex = 0;
    private boolean isGiftAnimPlaying = false;

    private void loadGiftResource(LiveGift gift, final String fileName) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftLoadingProgress == null && isGiftLoading && !isGiftAnimPlaying && UserSession.getInstance().getUserId().equals(gift.getGiftSenderId())) {
                    giftLoadingProgress = new CustomizecLoadingProgress(getContext());
                    giftLoadingProgress.showWithCancelable("正在下载礼物资源", true);
                }
            }
        }, 1000);
        isGiftLoading = true;
        new LiveAnimTask(new AsyncTaskCallback<LiveAnimBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(LiveAnimBean animBean) {
                isGiftLoading = false;
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                if (giftLoadingProgress != null) {
                    giftLoadingProgress.dismiss();
                    giftLoadingProgress = null;
                }
                if (animBean != null) {
                    animGiftQueue.add(gift);
                    playQueuedGift(false);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                isGiftLoading = false;
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                if (giftLoadingProgress != null) {
                    giftLoadingProgress.dismiss();
                    giftLoadingProgress = null;
                }
                gift.setAnim_type("-1000");
                animGiftQueue.add(gift);
                resetFollowState();
            }
        }, fileName).execute(new Void[0]);
    }

    public void updatePkView(PkPushBean pkPushBean) {
        if (pkPushBean != null) {
            pkAnimationView.setVisibility(View.VISIBLE);
            pkAnimationView.setUserHeader(ApplicationBase.getUserInfo().getAvatar());
            pkAnimationView.setUserName(ApplicationBase.getUserInfo().getNickname());
            pkAnimationView.setOtherHeader(pkPushBean.getAvatar());
            pkAnimationView.setOtherName(pkPushBean.getNickname());
        }
    }

    private boolean isAnimating() {
        return false;
    }

    private void showTip(int sex, String userName) {

    }

    private void onGiftReady() {
    }

    @Override
    public void onStart2(int methodId, Map<String, Object> params) {

    }

    @Override
    public void onTick2(long millisUntilFinished) {

    }

    @Override
    public void onProgress(int progress, Map<String, Object> params) {

    }

    @Override
    public void onError3(int methodId, Map<String, Object> params) {

    }

    @Override
    public void dobeforeAscTask() {

    }


    class InputLengthWatcher implements TextWatcher {
        private int selectionStart;
        private int selectionEnd;
        public int maxWidth;//最大宽度
        public int limitWidth;//加载最大宽度

        public InputLengthWatcher() {
            this.maxWidth = 100;
            if (ApplicationBase.getAfterBean().getWord_limit() != null) {
                maxWidth = StringUtils2.parseInt(ApplicationBase.getAfterBean().getWord_limit().getLive()) * 2;
            }
            if (maxWidth > 0)
                this.limitWidth = maxWidth;
            else{
                this.maxWidth = 100;
                this.limitWidth = 100;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int oldTextLength = s.length();
            selectionStart = inputEditText.getSelectionStart();
            selectionEnd = inputEditText.getSelectionEnd();
            inputEditText.removeTextChangedListener(inputWatcher);
            if (!TextUtils.isEmpty(inputEditText.getText())) {
                inputEditText.getText().toString().trim();
                while (measureWidth(s.toString()) > limitWidth) {
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                    ToastUtil.show("最多只能输入" + (limitWidth / 2) + "个字");
                }
            }
            if (oldTextLength != s.length()) {
                inputEditText.setText(s);
                inputEditText.setSelection(selectionStart);
            }
            inputEditText.addTextChangedListener(inputWatcher);
        }


        /**
         * 计算长度
         *
         * @param text
         * @return int
         */
        private int measureWidth(String text) {
            char[] chars = text.toCharArray();
            int width = 0;
            for (int i = 0; i < chars.length; i++)
                if ((chars[i] >= 0x2e80 && chars[i] <= 0xfe4f) || (chars[i] >= 0xa13f && chars[i] <= 0xaa40)
                        || chars[i] >= 0x0080)
                    width += 2;
                else
                    width += 1;
            return width;
        }
    }

    /*
     * Members that the live screens and this fragment call by these names. Most hand over to the
     * method above that does the job under another name.
     */

    /** 红包弹窗页面状态，SystemRedPacketShowActivityNew 打开时为 3 */
    public static int redPacketPopupState = 0;
    /** 红包详情页面状态，SystemRedPacketShowActyivity 打开时为 3 */
    public static int redPacketPageState = 0;

    /** 长按送礼：每次送出的个数与间隔（毫秒），可由服务端配置替换 */
    private int sendGiftNumber = 10;
    private int sendGiftDelay = 500;
    private boolean isLongPressing = false;
    private PkPushBean pkPushBean;
    /** 计时器每 200 毫秒发来消息 0：播放排队的礼物动画、刷新消息列表 */
    private final Handler timerHandler = new Handler(android.os.Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0 || getActivity() == null) {
                return;
            }
            playQueuedGift(false);
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
    };

    public void setUsername(String username) {
        if (StringUtils2.isEmptyValue(anchorNickname)) {
            setAnchorNickname(username);
        }
    }

    private boolean playbackMode;

    /** 回放模式：只看录像，不进房间互动 */
    public void setPlaybackMode(boolean playbackMode) {
        this.playbackMode = playbackMode;
    }

    /** 回放退出后恢复到直播状态 */
    public void resetPlayback() {
        playbackMode = false;
        setControlsVisible(true);
    }

    public void setRole(int role) {
        this.userRole = role;
    }

    /** 1 为直播中 */
    public void setLiveStatus(int status) {
        if (status == 1) {
            liveStatus = "liveing";
        }
    }

    public void setGifId(String gifId) {
        this.giftId = gifId;
    }

    public void refreshLiveMenu() {
        if (liveMenuFragment != null && liveMenuFragment.isAdded()) {
            LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        }
    }

    public FrameLayout getUserInfoContainer() {
        return userInfoContainer;
    }

    public void setPkPushBean(PkPushBean pkPushBean) {
        this.pkPushBean = pkPushBean;
        updatePkView(pkPushBean);
    }

    public void onPkInvited(boolean invited) {
        handlePkRequest(invited);
    }

    public void onPkStateChanged() {
        if (pkView != null && pkView.getVisibility() == View.VISIBLE) {
            adjustPkLayout();
        }
    }

    /** LiveFragmentTransactions: 1 when a panel opens in fl_live_gift_container, 0 when it is removed */
    public void setPanelState(int state) {
        setGiftContainer2Visible(state);
    }

    /** 打开面板时隐藏直播间的操作层，关闭后恢复；同时控制能否左右滑动切换 */
    public void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (bottomPanel != null) {
            bottomPanel.setVisibility(visibility);
        }
        setInfoLayoutsVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        sendViewPagerScroll(visible);
    }

    private void setPanelsEnabled(boolean enabled) {
        setControlsVisible(enabled);
    }

    private void setLayersEnabled(boolean enabled) {
        setControlsVisible(enabled);
    }

    private void setLiveOverlayVisible(boolean visible) {
        setControlsVisible(visible);
    }

    private void setRedPacketVisible(boolean visible) {
        setControlsVisible(visible);
    }

    private void showCloseButton(boolean visible) {
        setControlsVisible(visible);
    }

    private void setSidePanelsVisible(int visibility) {
        setInfoLayoutsVisibility(visibility);
    }

    private void setLayersVisible(int mode, boolean hide) {
        updateAdContainers(mode, hide);
    }

    private void setGiftLayerVisible(int visibility) {
        setGiftLayerVisibility(visibility);
    }

    public void showGiftPkPanel() {
        openPanel(9, true);
    }

    public void showConnectPanel(boolean show) {
        if (show) {
            requestMic(1);
        }
    }

    public void showScreenPanel(boolean show) {
        if (show) {
            requestRecordPermission();
        }
    }

    /** 消费说明：已打开则关闭，否则打开 */
    public void toggleConsumeTipsPage() {
        if (fragmentManager == null) {
            return;
        }
        if (fragmentManager.findFragmentByTag(LiveFragmentTransactions.LIVE_CONSUMPTION_RULE_TAG) != null) {
            LiveFragmentTransactions.removeConsumptionRule(fragmentManager, this);
        } else if (fragmentManager.findFragmentByTag(LiveFragmentTransactions.LIVE_CONSUMPTION_TAG) != null) {
            LiveFragmentTransactions.removeConsumption(fragmentManager, this);
        } else {
            showConsumptionDialog();
        }
    }

    private void openRedPacketPage(int type) {
        updateRedPacketPage(type);
    }

    private void refreshRedPacketInfo() {
        requestRedPacketUpdate();
    }

    /** 点击红包达到次数后结束倒计时 */
    private void endRedPacketCountDown() {
        redPacketCount = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        requestRedPacketUpdate();
    }

    private void joinRoom(int pageState) {
        updateLayoutVisibility(pageState);
    }

    private void updateFollowTips(int pageState) {
        updateLayoutVisibility(pageState);
    }

    private void playConcernButtonAnimation() {
        playConcernAnimation();
    }

    // requestFollow hands its first argument to the task as the tag (onSuccess3 103: "1" leaves the
    // room) and sends its second to addFollow as the user followed
    private void followAnchor(String status, String followUserId) {
        requestFollow(status, followUserId);
    }

    private void followUser(String status, String followUserId) {
        requestFollow(status, followUserId);
    }

    /** 关注状态：对方 id 是主播时标记为已关注 */
    private void checkFollowState(String followedUserId) {
        if (StringUtils2.isNotEmptyValue(followedUserId) && followedUserId.equals(anchorUserId)) {
            setFollowed(true);
            updateLayoutVisibility(-1);
        }
    }

    private void requestMic(int index) {
        openApplymicFragment(index);
    }

    private void handleSoftInput(int type) {
        showInputPanel(type);
    }

    private int getCursorPosition(EditText editText) {
        return getSelectionStart(editText);
    }

    private void scrollToLastMessage() {
        scrollToLatestMessage();
    }

    private boolean isStreamer() {
        return "10".equals(liveType2) || (StringUtils2.isNotEmptyValue(anchorUserId) && anchorUserId.equals(currentUserId));
    }

    private boolean isMicGuest() {
        return micingUser != null && StringUtils2.isNotEmptyValue(currentUserId) && currentUserId.equals(micingUser.getUserid());
    }

    private void hidePanels(int pageState) {
        closeLiveMenu();
        hideKeyboard();
        updateLayoutVisibility(pageState);
    }

    private void showOwnUserInfo() {
        targetUserId = currentUserId;
        openPanel(3, false);
    }

    private void closeBeautyConfig() {
        LiveFragmentTransactions.removeBeautyConfig(fragmentManager, this);
    }

    private void setScreenShareVisible(boolean visible) {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void checkPkDialog() {
        dismissPkDialogs();
    }

    private void hideGiftPkBottom() {
        dismissGiftPk();
    }

    /** PK 送礼入口：PK 中打开礼物 PK，否则打开送礼面板 */
    private void checkGiftPkState(boolean fromGiftPanel) {
        if (pkView != null && pkView.getVisibility() == View.VISIBLE) {
            openPanel(9, true);
        } else if (fromGiftPanel) {
            onGiftButtonClick();
        }
    }

    /** the gift the viewer's panel just sent (GiftFragment.notifyLiveGift, event 1012) plays in the room's gift track */
    private void showGiftNotOwnedDialog(LiveGift liveGift) {
        queueGiftAnimation(liveGift);
    }

    private void toggleConnect(boolean show) {
        requestMic(show ? 1 : 0);
    }

    private void openSmallVideo(boolean show) {
        setGiftContainer2Visible(show ? 1 : 0);
    }

    private void onPkEnded() {
        hidePkView(true);
        resetPkView();
    }

    private void onPkViewHidden() {
        liveStatus = micingUser != null ? "micing" : "liveing";
        updateAdContainers(0, true);
    }

    private void resetPkViews() {
        resetPkView();
    }

    private void refreshPkMicState() {
        isShowing = !isShowing;
        if (pkView != null) {
            pkView.updateInteractionIcon(isShowing);
        }
    }

    private void acceptPkInvite() {
        pkInviting = true;
        if (airDropListener != null && micingUser != null) {
            airDropListener.onPkAccepted(roomId, "accept", micingUser.getUserid());
        }
    }

    private void handleLiveExit(boolean notify) {
        hidePkView(notify);
    }

    private void refreshLiveUsers(int position) {
        if (userListAdapter != null) {
            userListAdapter.notifyDataSetChanged();
        }
    }

    /** 视图建好后，已有房间信息时立即绑定 */
    private void initLiveContent() {
        if (roomInfo != null) {
            bindLiveRoomInfo();
        }
    }

    private void handleActivityResult(int resultCode, Intent data) {
        handleProjectionResult(resultCode, data);
    }

    private void resumeRecordPlayback() {
        resumeRecordPlaybackClick();
    }

    private void clearRecordState() {
        if (recordView != null) {
            recordView.recordedTime = 0;
        }
        isRecording = false;
    }

    public void reportLiveAction(int type) {
        saveLiveRecord(type);
    }

    private void sendLiveMessage(String content) {
        sendCommMessage(content, 0, "", 0L);
    }

    private void processChatMessage(ChatMessage chatMessage) {
        handleGiftMessage(chatMessage);
    }

    private void addChatMessage(ChatMessage chatMessage) {
        addChatMessage(chatMessage, false);
    }

    private void onGiftSent(Gift gift) {
        sendGiftMessage(gift);
    }

    /** 连击结束：清零连击序号 */
    private void submitGiftCombo(String sequence, int count, String giftId, long money) {
        multiClickNum = giftNum;
    }

    private void recordGift(LiveGift gift) {
        fillGiftReceiver(gift);
    }

    private void reportGiftPlayed(LiveGift gift) {
        if (gift != null) {
            gift.setMustPlay(true);
        }
    }

    private void playLiveGiftAnimation(LiveGift liveGift) {
        queueGiftAnimation(liveGift);
    }

    private void showMedalDialog2(MedalAnimEntity medal) {
        showMedalLightedDialog(medal);
    }

    private void showGiftList(String name, String image, String giftId, List<Gift> gifts, String monetaryCount) {
        showOneKeyLightMedalDialog(name, image, giftId, gifts, monetaryCount);
    }

    private void showSingleGift(String name, String image, String giftId, List<Gift> gifts, String monetaryCount, Gift gift) {
        showGiftLightMedalDialog(name, image, giftId, gifts, monetaryCount, gift);
    }

    private void showAdLiveEntity(CmdBean cmdBean) {
        showCmdBar(cmdBean);
    }

    private void showAdLiveEntity(List<ServerAirDropListBean> airDropList) {
        setAirDropList(airDropList);
    }

    private void updateAirDropEntity(AirDropEntity entity, boolean isChange, boolean isPlay) {
        handleAirDropEntity(entity, isChange, isPlay);
    }

    private void updateAirDropState(AirDropEntity entity, boolean isChange, boolean isPlay) {
        handleAirDropEntity(entity, isChange, isPlay);
    }

    private void addAirDrop(AirDropEntity entity) {
        addAirDropEntity(entity);
    }

    private void showTopDanmakuItem(DanmakuFrameLayout view, ChatMessage message) {
        showDanmaku(view, message);
    }

    private void showBottomDanmakuItem(DanmakuFrameLayout view, ChatMessage message) {
        bindDanmakuLayout(view, message);
    }

    private void displayDanmaku(DanmakuFrameLayout view, ChatMessage message) {
        showDanmaku(view, message);
    }

    private void showEnterAnim(View enterLayout, ChatRoomMember member) {
        showEnterAnimation(enterLayout, member);
    }

    /** 小礼物轨道空闲时隐藏 */
    private void hideGiftFrame(GiftFrameLayout frame) {
        if (frame != null && frame.getGift() == null && !frame.isRunning()) {
            frame.setVisibility(View.INVISIBLE);
        }
    }

    private void hideGiftAnimationView() {
        releaseBaseGiftLayout();
    }

    private void prepareGiftAnim(LiveGift gift) {
        playGiftAnimation();
    }

    private void startGiftAnim(AirDropGiftFrameLayout layout, LiveGift gift) { showAirDropGift(layout, gift); }
    private void startGiftAnim(AirplaneGiftFrameLayout layout, LiveGift gift) { showAirplaneGift(layout, gift); }
    private void startGiftAnim(BikeGiftFrameLayout layout, LiveGift gift) { showBikeGift(layout, gift); }
    private void startGiftAnim(CarGiftFrameLayout layout, LiveGift gift) { showCarGift(layout, gift); }
    private void startGiftAnim(CastleGiftFrameLayout layout, LiveGift gift) { showCastleGift(layout, gift); }
    private void startGiftAnim(CommonGiftFrameLayout layout, LiveGift gift) { showCommonGift(layout, gift); }
    private void startGiftAnim(FenghuangGiftFrameLayout layout, LiveGift gift) { showFenghuangGift(layout, gift); }
    private void startGiftAnim(FireBalloonGiftFrameLayout layout, LiveGift gift) { showFireBalloonGift(layout, gift); }
    private void startGiftAnim(FireBalloonSvgaGiftFrameLayout layout, LiveGift gift) { showFireBalloonSvgaGift(layout, gift); }
    private void startGiftAnim(FireCrackerGiftFrameLayout layout, LiveGift gift) { showFireCrackerGift(layout, gift); }
    private void startGiftAnim(Fireworks2017GiftFrameLayout layout, LiveGift gift) { showFireworksGift(layout, gift); }
    private void startGiftAnim(GuardGiftFrameLayout layout, LiveGift gift) { showGuardGift(layout, gift); }
    private void startGiftAnim(LibgdxGiftFragment fragment, LiveGift gift) { showLibgdxGift(fragment, gift); }
    private void startGiftAnim(LuckyCameraGiftFrameLayout layout, LiveGift gift) { showLuckyCameraGift(layout, gift); }
    private void startGiftAnim(MeteorGiftFrameLayout layout, LiveGift gift) { showMeteorGift(layout, gift); }
    private void startGiftAnim(RocketGiftFrameLayout layout, LiveGift gift) { showRocketGift(layout, gift); }
    private void startGiftAnim(ShipGiftFrameLayout layout, LiveGift gift) { showShipGift(layout, gift); }
    private void startGiftAnim(SvgaGiftFrameLayout layout, LiveGift gift) { showSvgaGift(layout, gift); }

    /** 召唤空投失败 */
    @Override
    public void onPkRequestFailed(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.showToast(error.getMessage());
        }
    }

    /** 付费提醒请求出错，提示已由 presenter 显示 */
    @Override
    public void onPkRequestSucceeded(ApiError error) {
    }
}
