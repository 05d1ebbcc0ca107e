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

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.family.activity.FamilyMemberActivity;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.room.callback.ChatCallbackHolder;
import com.obdario.contract.Contract;
import com.dorrerel.tools.SharePreferenceHelp;
import android.Manifest;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Toast;
import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastHelper;
import com.obdario.discover.airdrop.RedPacAirManager;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.contract.Contract.RoomView;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.PopupWindow;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.util.AnimUtil;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.PageJumpUtil;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.match.config.MatchConfig;
import com.obdario.chatroom.cache.ChatRoomManager;
import java.util.HashMap;
import java.util.Map;
import android.view.animation.AnimationUtils;
import com.obdario.airdrop.countdown.AirDropCountdownThread;
import com.obdario.airdrop.listener.AirDropViewCallback;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.utils.ChatFunctionMenus;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringParseUtil;
import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.app.Dialog;
import android.text.InputType;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.google.gson.reflect.TypeToken;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.common.view.shanmeng.ShanmengView;
import com.obdario.family.entity.FamilyInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.chat.gif.ChatGifPresenter;
import com.obdario.user.model.UserInfo;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.entity.DanmakuMessage;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RoomPatInfoMessage;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chatroom.entity.RetractData;
import com.obdario.chatroom.entity.RoomTipsData;
import com.obdario.chatroom.entity.bean.RoomOwnerWelcomeBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.family.data.bean.AllowJoinRoomBean;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.contract.ContractPresenter;
import com.obdario.chatroom.request.DeleteChatFilesTask;
import com.obdario.live.Fragment.GiftFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.db.table.cache.CacheStore;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.tools.CollectionUtil;
import com.rensavio.obdario.commonlibrary.module.ConfigManager;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.entity.ShowRole;
import com.obdario.chatroom.entity.bean.ChatRoomAtData;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.ImageUtils;
import com.obdario.drop.listener.AirDropClickListener;
import com.obdario.drop.manager.AirDropManager;
import com.obdario.global.GlobalStateManager;
import com.obdario.room.mvp.chat.ChatRoomPresenter;
import com.obdario.room.task.ChatRoomInfoTask;
import com.obdario.statistics.report.StatisticsReporter;
import com.dorrerel.interfaces.DorrerelInterface;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import com.obdario.chatroom.request.FetchRoomInfoTask;
import com.obdario.chatroom.request.InitChatRoomTask;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketDetailNewFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragmentNew;
import android.content.IntentFilter;
import com.obdario.chat.config.ChatRoomMessageManager;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.view.StrokeTextView;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.live.asynctask.LiveInfoRequestTask;
import com.opensource.svgaplayer.SVGACallback;
import com.rensavio.android.data.db.dao.cache.RoomMessageCache;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.message.SoundTranslateManager;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.common.util.DownloadListener;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.chatroom.request.RoomRequestTask;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.TargetApi;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.data.ServerInfoParser;
import com.obdario.roomstate.data.AirDropTimeState;
import com.dorrerel.parseJson.OperateJson;
import org.json.JSONArray;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.activity.MedalGiftActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import java.util.Collections;
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.common.util.ExpressUtils;
import com.obdario.common.util.ReportUtils;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.more.view.GifPhotosActivity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.event.RxBus2;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.family.dialog.FamilyAnnounceDialog;
import com.obdario.nearby.entity.UserHonor;
import com.rensavio.android.data.callback.RequestCallback;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.obdario.chat.activity.SearchEmoActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.common.view.binder.ShanmengSearchBinder;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.event.EventReporter;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chatroom.view.UserInfoCardDialog;
import com.obdario.common.util.CommonHelper;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.game.helper.GameLauncher;
import com.obdario.live.utils.AnimatorHelper;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.message.KeywordManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.control.tools.DialogHelper;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.me.asynctask.UserInfoTask;
import com.obdario.me.model.result.UserInfoResult;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.ActivityNotFoundException;
import android.provider.MediaStore;
import com.rensavio.android.data.db.dao.chat.MessageCache;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.common.entity.MenuData;
import com.obdario.control.crop.CropPhoto;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.gamecall.GameJumpUtil;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView, View.OnClickListener, AbsListView.OnScrollListener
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
    private Contract.Presenter roomPresenter;
    private String pendingContent;
    private FrameLayout emojiPanelContainer;
    private HorizontalGlideView glideView;
    private boolean forbiddenState;
    private RelativeLayout bottomLayout;
    private ImageView emojiImageView;
    private ChatSquareFullDialog squareFullDialog;
    private RelativeLayout haoqiBangBox;
    public boolean isForeground;
    /** 余额不足以发送普通消息 */
    private boolean goldCoinLow;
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
    public int roomType = 0;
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
                // Reads back the bundle written for MSG_MESSAGE_STATUS; if no stored row matches the id, the
                // result is dropped and onMessageStatus is never called.
                case MSG_MESSAGE_STATUS:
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
                case MSG_MESSAGE_BACK:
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
            // The body arrives Base64-encoded; it is decoded with NO_WRAP before being read as
            // JSON.
            String content = Base64.decodeStr(body, Base64.NO_WRAP);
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
                        // The handler's MSG_MESSAGE_STATUS case reads the same
                        // bundle keys set below, so key names must match on both sides.
                        msg.what = MSG_MESSAGE_STATUS;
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
                        // Must stay in step with the handler's MSG_MESSAGE_BACK case.
                        msg.what = MSG_MESSAGE_BACK;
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

    private TextView atTipView;
    private String savedText;
    private FrameLayout containerLayout;
    private boolean statusFlag;
    private FrameLayout panelContainer;
    private RoomCountDownTimer countDownTimer;
    private TextView infoTextView;
    private ChatCallbackHolder chatCallbackHolder;
    List<String> highlightKeywords;
    private String cachedText = null;
    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    private int selectedPosition = -1;
    public int maxInputLength = 80;
    private int lastKeyCode = -1;
    private boolean initialized = false;
    private boolean enabled = true;

    SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            // For non-empty input the hint is cleared and the text is set to size 16. For empty
            // input the hint shows the per-message coin price: the top-message price when the
            // checkbox is checked, otherwise the ordinary price. A price that is missing or not
            // positive falls back to updateSendHint.
            if (StringUtils2.isNotEmpty(s.toString())) {
                setInputTextSize(16);
                inputEditText.setHint("");
            } else if (topMsgCheckBox != null) {
                if (topMsgCheckBox.isChecked()) {
                    if (null != sendBean && null != sendBean.init
                            && !StringUtil.isEmptyValue(sendBean.init.topmsg_price)) {
                        if (StringUtil.parseInt(sendBean.init.topmsg_price) > 0) {
                            inputEditText.setHint("置顶消息：" + sendBean.init.topmsg_price + "金币/条");
                            setInputTextSize(14);
                        } else {
                            updateSendHint();
                        }
                    } else {
                        updateSendHint();
                    }
                } else {
                    if (null != sendBean && null != sendBean.init
                            && !StringUtil.isEmptyValue(sendBean.init.ordinary_price)) {
                        if (StringUtil.parseInt(sendBean.init.ordinary_price) > 0) {
                            inputEditText.setHint("消息：" + sendBean.init.ordinary_price + "金币/条");
                            setInputTextSize(14);
                        } else {
                            updateSendHint();
                        }
                    } else {
                        updateSendHint();
                    }
                }
            } else {
                updateSendHint();
            }

            // When the whole text is an image-emoji code it is replaced with the converted emoji
            // and the method returns, which skips the @ check, the length limit and the reattach
            // logic for this pass; setText here re-enters this watcher with the converted text.
            if (RensaVioEmojiManager.getInstance().isImageEmoji(s.toString())) {
                String emojiText = RensaVioEmojiManager.getInstance().convertToEmoji(s.toString());
                inputEditText.setText(emojiText);
                inputEditText.setSelection(emojiText.length());
                return;
            } else {
                CommonUtils.setEmojiTextSize(inputEditText, getResources().getDimension(com.obdario.R.dimen.emoji_size_edittext));
            }

            AppLogs.logWarning("keyCode==" + s.toString() + "==keyCode==" + lastKeyCode);
            if (!TextUtils.isEmpty(s.toString())) {
                //监听到输入框中输入了@且终端软键盘按键不是删除按键，显示@用户列表
                if ('@' == s.toString().charAt(s.length() - 1) && lastKeyCode != KeyEvent.KEYCODE_DEL) {
                    if (null != memberCache && null != memberCache.memberGroups
                            && null != sendBean && null != sendBean.init
                            && !StringUtil.isEmptyValue(sendBean.init.room_id)) {
                        // The picker depends on ChatMessageManager.familyFlag: 1 opens the room
                        // user list, 0 opens the family member list (from sendBean when
                        // airDropHasMore is set, otherwise from the current user's family if id
                        // and role are present), and 2 opens FamilyMemberActivity with memberType
                        // 2. All use request code 4, so the selection comes back through
                        // onActivityResult.
                        if ( ChatMessageManager.familyFlag == 1) {
                            Intent intent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                            intent.putExtra("sendBean", sendBean);
                            intent.putExtra("ROOM_ID", sendBean.init.room_id);
                            intent.putExtra("indexFrom", 1);
                            startActivityForResult(intent, 4);
                        } else if (ChatMessageManager.familyFlag == 0) {
                            if (airDropHasMore) {
                                Intent intent = new Intent(ChatRoomChatActivity.this, MemberUserListActivity.class);
                                intent.putExtra("familyId", sendBean.init.familyid);
                                intent.putExtra("role", sendBean.init.role);
                                intent.putExtra("KEY_INDEXFROM", 1);
                                startActivityForResult(intent, 4);
                            } else if (null != ApplicationBase.getUserInfo().getFamily() && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getRole())) {
                                Intent intent = new Intent(ChatRoomChatActivity.this, MemberUserListActivity.class);
                                intent.putExtra("familyId", ApplicationBase.getUserInfo().getFamily().getId());
                                intent.putExtra("role", ApplicationBase.getUserInfo().getFamily().getRole());
                                intent.putExtra("KEY_INDEXFROM", 1);
                                startActivityForResult(intent, 4);
                            }
                        } else if (ChatMessageManager.familyFlag == 2 && sendBean != null && sendBean.init != null) {
                            Intent intent = new Intent(ChatRoomChatActivity.this, FamilyMemberActivity.class);
                            intent.putExtra("familyId", sendBean.init.familyid);
                            intent.putExtra("role", sendBean.init.role);
                            intent.putExtra("KEY_INDEXFROM", 1);
                            intent.putExtra("memberType", 2);
                            startActivityForResult(intent, 4);
                        }
                    }
                    return;
                }
            }

            // Detaching the watcher before the edits below stops setText, setSelection and
            // s.delete from re-entering afterTextChanged; every path after this point reaches the
            // addTextChangedListener call further down, so the watcher is never left detached.
            inputEditText.removeTextChangedListener(this);
            // count is 1 for empty or whitespace-only input, and in that case the tip view is
            // hidden; any visible text shows it.
            int count = s.length() == 0 ? 1 : 0;
            if (StringUtils2.isBlank(s.toString().trim())) {
                count = 1;
            }

            atTipView.setVisibility(count != 0 ? View.GONE : View.VISIBLE);

            int currentLength = s.length();
            if (shareEntity != null) {
                cursorStart = inputEditText.getSelectionStart();
                if (highlightKeywords != null && highlightKeywords.size() > 0) {
                    String oldString = inputEditText.getText().toString().trim();
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(oldString);
                    //设置指定位置textview的样式
                    for (int i = 0; i < highlightKeywords.size(); i++) {
                        String hightString = highlightKeywords.get(i);
                        // Only the first occurrence of each keyword gets the blue span, because
                        // indexOf returns the first match. The text is trimmed before spans are
                        // applied, so the old cursor is restored only while it is still within the
                        // trimmed length.
                        if (oldString.contains(hightString)) {
                            spannableString.setSpan(new BlueClickableSpan(), oldString.indexOf(hightString), oldString.indexOf(hightString) + hightString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    inputEditText.setText(spannableString);
                    if (cursorStart <= oldString.length()) {
                        inputEditText.setSelection(cursorStart);
                    }
                }
            } else if (ChatMessageManager.topEnabled) {
                cursorStart = inputEditText.getSelectionStart();
                cursorEnd = inputEditText.getSelectionEnd();
                // Trimming is skipped when the cursor or selection end is at 0, because the delete
                // start of cursorStart - 1 would be negative.
                if (!TextUtils.isEmpty(inputEditText.getText()) && cursorStart != 0 && cursorEnd != 0) {
                    String oldString = inputEditText.getText().toString().trim();
                    try {
                        // The loop trims one character before the cursor per pass until the
                        // display width fits maxInputLength. The toast shows maxInputLength / 2 as
                        // the character count, so with 80 it reads 40; this assumes
                        // getDisplayWidth counts a wide character as 2. Any exception, such as a
                        // delete range made invalid by a cursor at 0, simply ends trimming.
                        while (getDisplayWidth(s.toString()) > maxInputLength) {
                            // Deleting from cursorStart - 1 to cursorEnd removes the character
                            // just before the cursor together with any selected range, and then
                            // both ends are moved back by one.
                            s.delete(cursorStart - 1, cursorEnd);
                            cursorStart--;
                            cursorEnd--;
                            ToastUtil2.showToast("最多只能输入" + maxInputLength / 2 + "个字");
                        }
                    } catch (Exception e) {
                    }
                }
                // setText is called only when trimming changed the length. The cursor is restored
                // to the moved-back position so typing continues where the text was cut.
                if (currentLength != s.length()) {
                    inputEditText.setText(s);
                    inputEditText.setSelection(cursorStart);
                }
            } else {
                cursorStart = inputEditText.getSelectionStart();
                cursorEnd = inputEditText.getSelectionEnd();
                if (!TextUtils.isEmpty(inputEditText.getText()) && cursorStart != 0 && cursorEnd != 0) {
                    try {
                        // This branch limits the same display width but uses maxPanelHeight (400)
                        // as the bound and shows no toast.
                        while (getDisplayWidth(s.toString()) > maxPanelHeight) {
                            s.delete(cursorStart - 1, cursorEnd);
                            cursorStart--;
                            cursorEnd--;
                        }
                    } catch (Exception e) {
                    }
                }
                if (currentLength != s.length()) {
                    inputEditText.setText(s);
                    inputEditText.setSelection(cursorStart);
                }
            }
            inputEditText.addTextChangedListener(this);
            // The callback holder refreshes from the text only while no reply view is shown.
            if (replyView.getVisibility() != View.VISIBLE) {
                chatCallbackHolder.refreshVisibility(s.toString());
            }
            EmojiConfig.getInstance().setHintText(s.toString());
        }
    };

    /**
     * A span used only for colour: it paints highlighted keywords in the family system-message
     * blue, and clicking it does nothing.
     */
    private class BlueClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.obdario.R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {
        }
    }

    private Handler handler = new Handler();
    public boolean isVoicePlaying = false;                            //正在播放语音
    @SuppressLint("HandlerLeak")
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    hideAudioView();
                    break;
                case 11:
                    if (msg.obj != null) {
                        Object[] obj = (Object[]) msg.obj;
                        audioView.setDataObj(obj);
                    }
                    break;
                case 12:        //发送录音
                    if (msg.obj != null) {
                        Object[] obj = (Object[]) msg.obj;
                        // A recorded voice clip is sent only while enabled is true; otherwise the
                        // message is dropped silently.
                        if (enabled) {
                            sendSystemMessage(obj[0].toString(), (Long) obj[1]);
                            scrollToBottom(true);
                            hideUserList();
                        }
                    }
                    break;
                // Message 25 means playback finished. The item that was playing is cleared, then
                // the list is scanned forward for the next voice message (comm type 2). One in
                // state 4 is downloaded and then played. One in state 5 is played after 450 ms,
                // but only when its create time falls on the same UTC day as the finished message,
                // where both millisecond times are divided by 86,400,000. Scanning stops at the
                // first one that starts.
                case 25:        //语音播放结束，自动播放下一条语音
                    isVoicePlaying = false;
                    // These guards return early when nothing is playing or the stored position is
                    // past the end of the list, which can happen after the list shrinks.
                    if (messageAdapter.playingPosition == -1) return;
                    if (messageAdapter.getMessages().size() <= messageAdapter.playingPosition) return;
                    ChatMessage chatMessage1 = messageAdapter.getMessages().get(messageAdapter.playingPosition);
                    if (chatMessage1 != null) {
                        chatMessage1.setPlayFlag(false);
                    }

                    int p = messageAdapter.playingPosition;
                    // playingPosition is reset before refreshing so the list redraws without the
                    // play indicator; the old index is kept in p so the scan can start after it.
                    messageAdapter.playingPosition = -1;
                    if (messageAdapter != null) {
                        refreshMessageList();
                    }

                    for (int i = p + 1; i < messageAdapter.getMessages().size(); i++) {
                        final ChatMessage candidate = messageAdapter.getMessages().get(i);
                        if (candidate != null && candidate.getState() == 4 && candidate.getCommType() == 2) {
                            downloadAndPlayVoice(i, candidate);
                            return;
                        } else if (candidate != null && candidate.getState() == 5) {
                            if (candidate.getCommType() != 2) {
                                continue;
                            }
                            if (messageAdapter.messageActionListener != null) {
                                final int position = i;
                                if (chatMessage1.getCreateTime() / (24 * 60 * 60 * 1000) == candidate.getCreateTime() / (24 * 60 * 60 * 1000)) {
                                    messageListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            messageActionListener.onMessageAction(candidate, position, messageAdapter);
                                        }
                                    }, 450);
                                    return;
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // This marks the item as playing and persists state 11 for the message before the download
        // starts. On failure the state becomes 6; on success it becomes 5 with the local file set,
        // and playback is handed to messageActionListener. Only the failure path and the start
        // path refresh through the adapter guard shown here.
        private void downloadAndPlayVoice(int itemPos, final ChatMessage message) {
            if (message == null) {
                return;
            }
            if (messageAdapter != null) {
                messageAdapter.playingPosition = itemPos;
            }
            isVoicePlaying = true;
            String url = ApiRequests.getMessageUrl(message.getBody());
            message.setState(11);
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateState(
                    message.getMsgID(), 11);
            final int position = itemPos;
            FileDownloader fileDownloader = new FileDownloader(url, new
                    DownloadCallbacks.DownloadListener() {
                        @Override
                        public void onFailure(int errorCode) {
                            if (messageAdapter != null) {
                                messageAdapter.playingPosition = -1;
                            }
                            isVoicePlaying = false;
                            if (message != null) {
                                message.setState(6);
                            }
                            if (messageAdapter != null) {
                                refreshMessageList();
                            }
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            if (messageAdapter != null) {
                                messageAdapter.playingPosition = -1;
                            }
                            isVoicePlaying = false;
                            if (message != null) {
                                message.setState(5);
                                message.setLocalFileName(filePath);
                            }
                            if (messageAdapter != null) {
                                refreshMessageList();
                            }

                            if (messageActionListener != null) {
                                messageActionListener.onMessageAction(
                                        message, position, messageAdapter);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    }, true);

            // The file is saved as the message id with an .amr extension in the audio directory,
            // so downloading the same message again targets the same path.
            fileDownloader.setFilePath(FileManager.audioDir + "/" + message.getMsgID() + ".amr");
            fileDownloader.start();

            if (messageAdapter != null) {
                refreshMessageList();
            }
        }
    };

    private int lastApplyCount = -1;
    private FrameLayout frameLayout;

    private TextView titleView;
    private TextView recordDuration;
    private AudioView recordingView;
    private int unreadCount;
    private LinearLayout bottomBox;
    private ImageView iconImage;
    private ImageButton voiceButton;
    int pendingCount = 0;

    private VoiceMessageManager audioPlayer = new VoiceMessageManager();

    private long lastClickTime = 0L;

    private Animation recordAnimation = null;

    private int lastPosition = -1;

    /**
     * Only message 3 does anything here: it hides the title. Messages 1 and 2, and every other
     * code, are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 1 && what != 2 && what == 3) {
                titleView.setVisibility(View.GONE);
            }
        }
    };

    private EventCallback giftEventListener = new EventCallback() {
        @Override
        public void onEvent(int eventModel, Object responseObject) {
            Logger2.log("ChatRoomChatActivity", "送礼物", "eventModel:" + eventModel);
            // Gift events are told apart only by these numeric codes. 1008 makes sure the
            // animation view exists before asking it to play the next queued gift.
            if (eventModel == 1008) {
                initGiftAnimView();
                giftAnimView.playNextGift();
            } else if (eventModel == 1012) {
                // For 1012 and 1013 the payload is cast without a check, so the sender must pass a
                // LiveGift or a ChatMessage to match the code.
                LiveGift model = (LiveGift) responseObject;
                handleLiveGift(model);
            } else if (eventModel == 1013) {
                ChatMessage chatMessage = (ChatMessage) responseObject;
                addChatMessage(chatMessage);
            } else if (eventModel == 1015) {
                dismissOverlayFragment();
                loadUserInfo();
            }
        }

        @Override
        public void onEventWithArgs(int eventType, Object arg1, Object arg2, Object arg3) {
            // Event 20 only stores two strings for later use; nothing is shown until something
            // else reads pendingFirstValue and pendingContent.
            if (eventType == 20) {
                pendingFirstValue = (String) arg1;
                pendingContent = (String) arg2;
            } else if (eventType == 117) {
                Logger2.log("ChatRoomChatActivity", "送礼物", "117");
                refreshGiftPanel();
            } else if (eventType == 118) {
                // Event 118 acts only when arg1 is the Integer 0. Any other value, including a
                // non-Integer, is not handled here.
                if ((Integer) arg1 == 0) {
                    if (giftLongPressView != null) {
                        setBannerVisibility(View.GONE);
                    }
                    if (circleProgressBar != null) {
                        circleProgressBar.stop();
                    }
                    // A committed write, so the long-press tip flag is stored as false at once
                    // rather than in the background.
                    PreferenceStore.getInstance().putBooleanCommit("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                    redPacketLayout.setVisibility(View.GONE);
                    // The top banner is made fully opaque again only when the reply view is not
                    // showing.
                    if (replyView.getVisibility() != View.VISIBLE) {
                        setTopBannerAlpha(1);
                    }
                    resumePendingPanel();
                }
            } else if (eventType == 119) {
                // A null arg1 is sent on to the gift shop as an empty user id rather than left out
                // of the intent.
                String userId = "";
                if (arg1 != null) {
                    userId = (String) arg1;
                }
                Intent intent = new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("index", 10);
                intent.putExtra("giftScene", "chat_room");
                startActivity(intent);
                // If no overlay fragment is open, the flag is set so the screen can react on
                // return. Otherwise the open overlay is closed instead.
                if (!isFragmentOpen) {
                    isReconnecting = true;
                } else {
                    dismissOverlayFragment();
                }
            }
        }
    };

    private boolean initFlag = false;

    private boolean isInitialized = false;

    private VoiceMessageManager.VoiceEventListener recordCallback = new VoiceMessageManager.VoiceEventListener() {


        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread obj, long duration, float ampl) {

        }

        @Override
        public void RecordEventActivated(final VoiceMessageManager.RecordThread obj, boolean success) {
            if (success) {
                // lastActionTime holds the latest elapsed time in milliseconds from
                // RecordTimerChange. A recording of 1000 ms or less counts as too short and sends
                // message 8 with no text.
                final long tempAudioDuration = lastActionTime;
                if (tempAudioDuration <= 1000) {
                    // recording too short
                    Message msg = new Message();
                    msg.what = 8;
                    if (voiceHandler != null) {
                        voiceHandler.sendMessage(msg);
                    }
                } else {
                    final Object[] args = new Object[2];
                    args[0] = obj.getOutputPath();
                    args[1] = tempAudioDuration;
                    if (voiceHandler != null) {
                        // eventPending decides whether the finished file goes out as message 11 or
                        // 12. It is cleared after every record result, success or not, so it
                        // applies to one recording only.
                        if (eventPending) {
                            voiceHandler.sendMessage(voiceHandler.obtainMessage(11, args));
                        } else {
                            voiceHandler.sendMessage(voiceHandler.obtainMessage(12, args));
                        }
                        // Resetting here stops the next recording from starting with the old
                        // duration.
                        lastActionTime = 0;
                        voiceHandler.sendMessage(voiceHandler.obtainMessage(14, "LOADING"));
                    }
                }
            } else {

                // A failed recording also uses message 8, but with a text, so the handler can tell
                // the failure apart from a too-short recording.
                Message msg = new Message();
                msg.what = 8;
                msg.obj = ApplicationUtils.getStringById(R.string.chating_recording_text2);
                if (voiceHandler != null) {
                    voiceHandler.sendMessage(msg);
                }
            }
            eventPending = false;


        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread obj, int event) {

            // Playback event -1 and 2 go to the handler as message 25 with the event in arg1.
            // Event 1 marks voice as playing and sends message 26.
            switch (event) {
                case -1:
                case 2:
                    if (voiceHandler != null) {
                        Message msg = voiceHandler.obtainMessage();
                        msg.what = 25;
                        msg.arg1 = event;
                        voiceHandler.sendMessage(msg);
                    }
                    break;
                case 1:
                    isVoicePlaying = true;
                    if (voiceHandler != null) {
                        voiceHandler.sendEmptyMessage(26);
                    }
                    break;
                default:
                    break;

            }

        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread obj, long timerInterval, final float ampl) {
            // Runs on the recorder's thread, so the view updates are posted to the handler's
            // thread. recordtime is whole seconds: 2500 ms gives 2.
            lastActionTime = timerInterval;
            final long recordtime = lastActionTime / 1000;

            voiceHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The wave is drawn at 1.5 times the reported amplitude.
                    waveView.setAmplitude(ampl * 1.5f);
                    recordDuration.setText(formatDuration(recordtime));

                    if (recordingView != null) {
                        recordingView.updateCountDown(recordtime, (int) ampl);
                        // Progress is a fraction of 60 seconds: 30 seconds gives 0.5, and 60
                        // seconds gives the full bar.
                        float process = (recordtime / 60.0f);
                        recordingView.setProcess(process);
                    }


                }
            });
        }


    };

    private View.OnTouchListener touchListener2 = new View.OnTouchListener() {

        // Press start time for the speak button. It is set on down and cleared on up, so the time
        // held can be measured.
        private long startTime = 0L;

        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            int action = event.getAction();
            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    clearPlayingMessage();
                    // Returning true consumes the press, so nothing below runs while a location
                    // request is due.
                    if (CommonUtils.isLocationRequestDue()) {
                        return true;
                    }

                    // Runtime permissions exist above API 22. Without RECORD_AUDIO the press opens
                    // the permission screen and recording never starts.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !PermissionUtils.hasPermission(ChatRoomChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
                        return true;
                    }

                    bottomView.setVisibility(View.INVISIBLE);
                    bottomInputView.setInterceptClick(true);
                    refreshIfPending();
                    titleView.clearAnimation();
                    titleView.setVisibility(View.GONE);
                    // ignore a second press that follows within 100 ms
                    if (lastClickTime == 0) {
                        lastClickTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - lastClickTime < 100) {
                        return false;
                    }

                    if (v.getId() == R.id.tv_speak) {
                        int[] location = new int[2];
                        voiceButton.getLocationInWindow(location);
                        // The floating button is placed up and left of the voice button. A button
                        // at (200, 800) that is 60 by 60 gives (160, 730).
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, location[0] - voiceButton.getWidth() / 2 - 10, location[1] - voiceButton.getHeight() / 2 - 40);
                        actionButton2.setLayoutParams(params);
                        bottomBox.setVisibility(View.GONE);
                        actionButton2.setVisibility(View.GONE);
                        startTime = System.currentTimeMillis();
                        startVoiceRecording();
                        // Marks recording as started. It is cleared on up or cancel, so both must
                        // reach the speak-button branch.
                        isInitialized = true;
                    }

                    break;
                // Cancel is handled like up, so a gesture taken over by a parent still stops the
                // recording and restores the input bar.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (v.getId() == R.id.tv_speak) {
                        lastClickTime = 0;
                        isInitialized = false;
                        // A press shorter than 700 ms still stops the recording, but a hint to
                        // press and hold is shown first.
                        if ((System.currentTimeMillis() - startTime) < 700) {
                            Toast.makeText(ChatRoomChatActivity.this, "长按录制语音", Toast.LENGTH_SHORT).show();
                        }
                        handleInputType();
                        audioPlayer.stopRecording();
                        actionButton2.setVisibility(View.GONE);
                        bottomLayout.clearAnimation();
                        bottomLayout.setVisibility(View.GONE);
                        bottomView.setVisibility(View.VISIBLE);
                        bottomInputView.setInterceptClick(false);
                        startTime = 0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves on the speak button are not consumed. Moves on any other view are
                    // consumed.
                    return v.getId() != R.id.tv_speak;
            }
            return true;
        }
    };

    boolean inputLocked = false;
    private        GiftFrameLayout mRLTopView;
    private        FrameLayout toolFrameLayout;
    private        TextView    seat_0_count;
    private        ImageButton          chat_btn_voice;
    private String            homeownerSnapShot;

    private TextView     chatRoomTitleView;

    private            TextView               atMeTipsTextView;

    private CircleTextProgressbar progressbar;

    private             ImageView closeView;

    private TextView          newMsgCount;

    private boolean hasBurstSentence;
    private RelativeLayout                      chatBottomRlTool;
    private ImageView                      chatRenewBack;
    private boolean                        forbidden_state;

    private boolean playGame;

    private TextView    countTv;

    private FrameLayout expression_llayout;

    public ImageView familyFlagImageView;

    private ImageView roomImageView;


    private RelativeLayout chatBottomTool2;

    private int last;

    private TextView age_head_view;

    private ChatRoomBannerView top_banner;

    private FrameLayout gift_top_fragment_layout;

    /**
     * Greater than 0 while an overlay such as a red packet is showing. New red packets are queued
     * instead of shown while it is set.
     */
    private int currentIndex = 0;
    private boolean inputAreaTouch = false;

    private String editContentCache = "";
    /**
     * Set to 0 when the user is kicked, just before the screen closes.
     */
    private    int                               selectedIndex                        = -1;
    private    boolean                           expressionShown                      = false;
    private long lastMessageTime = 0L;

    public  String      roomId                               = null;

    private boolean                              giftHasSpecial = false;

    private List<ChatRoomMember> roomMembers = new ArrayList<>();

    private LinkedList< LiveRedPacket > redPacketList              = new LinkedList<>();

    private boolean        newMsgViewBeFresh = false;

    private List< CustomTabItem > previnstListData          = new ArrayList<>();

    /**
     * Fixed layout heights used when positioning panels: 226 for pk, 195 and 100.
     */
    private int pkHeight = 226, heightNum = 195, heightKey = 100;

    // Dispatches the chat-room broadcasts by action
    private BroadcastReceiver                        chatRoomReceiver                     = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (BroadcastActions.addMessage.equals(intent.getAction())) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                addChatMessage(chatMessage);
            } else if (BroadcastActions.joinNotice.equals(intent.getAction())) {
                // Join notices, user-status updates and the member cache are all changed under the
                // same static lock, so a join and a quit for the same user cannot interleave their
                // cache updates.
                synchronized (lockObject) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    // Only sender ids containing "roomchat" are accepted; the id is split on "_"
                    // and the second piece is compared with this room's id, so joins for other
                    // rooms are ignored.
                    if (StringUtils2.isEmptyValue(fromUserId) || !fromUserId.contains("roomchat"))
                        return;
                    String[] split = fromUserId.split("_");
                    // The room check needs sendBean and sendBean.init to be loaded. Until then
                    // every join notice is dropped rather than counted against an unknown room.
                    if (sendBean == null || sendBean.init == null ||
                            !StringUtils2.nullToEmpty(sendBean.init.room_id).equals(split[1]))
                        return;
                    String           key              = intent.getStringExtra("key");
                    ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if (chatRoomMember == null) {
                        return;
                    }
                    chatRoomMember.key = key;
                    if (chatRoomMember.userExt != null) {
                        chatRoomMember.setAvatar_frame_image(chatRoomMember.userExt.getAvatar_frame_image());
                        chatRoomMember.setAvatar_frame_image_anim(chatRoomMember.userExt.getAvatar_frame_image_anim());
                    }
                    // The member is put in both maps keyed by userid, so a repeated join for the
                    // same user replaces the earlier entry instead of adding a second one.
                    memberCache.pendingMembers.put(chatRoomMember.userid, chatRoomMember);

                    memberCache.membersByUserId.put(chatRoomMember.userid, chatRoomMember);

                    // The group check keeps a repeated join notice from listing the same member
                    // twice in its group.
                    if (!memberCache.isMemberInGroup(chatRoomMember))
                        memberCache.addMemberToGroup(chatRoomMember);

                    // When the member list is showing, it is rebuilt from the cache. Otherwise
                    // only the running count in last is bumped, and quits and kicks decrement it
                    // only under the same condition, so the two stay paired.
                    if (expressionShown) {
                        refreshRoomMemberList();
                    } else {
                        last++;
                        refreshMemberCount();
                    }

                    // Both values default to "0", so a member with no properties counts as visible
                    // and as wealth level 0.
                    String invisible = "0";
                    String wealth    = "0";
                    if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                        for (String str : chatRoomMember.userExt.propertys) {
                            // Properties are tagged strings. For example, "chatroomInvisible_1"
                            // yields invisible "1", and "nobleLevel_4" yields wealth "4". If
                            // several tags match, the last one wins.
                            if (str.contains("chatroomInvisible_")) {
                                invisible = str.replace("chatroomInvisible_", "");
                            }
                            if (str.contains("nobleLevel")) {
                                wealth = str.replace("nobleLevel_", "");
                            }
                        }
                    }

                    //显示你来我往
                    if ("0".equals(invisible) && //不是隐身
                            (StringUtils2.parseInt(wealth) >= 3 ||  //贵族
                                    (chatRoomMember.userExt != null
                                            && chatRoomMember.userExt.propertys != null
                                            && chatRoomMember.userExt.propertys.size() > 0
                                            && !StringUtils2.isEmptyValue(chatRoomMember.userExt.anim)
                                            && !"0".equals(chatRoomMember.userExt.anim))
                            )

                    ) {
                        // Qualifying members are appended to a queue, and showNextMemberEnter
                        // takes them from it, so several joins arriving together play one after
                        // another.
                        roomMembers.add(chatRoomMember);
                        showNextMemberEnter();
                    }

                }
            } else if (BroadcastActions.familyTickOut.equals(intent.getAction())) {
                String      roomid     = intent.getStringExtra("messageroomid");
                SendBean    sendBean   = ChatRoomChatActivity.this.sendBean;
                if (sendBean != null) {
                    SendBean.InitBean initBean = sendBean.init;
                    // A kick from a family or chat room closes this screen only when the kicked
                    // room id matches the one this activity has open.
                    if (initBean != null && StringUtils2.isNotEmptyValue(initBean.room_id) && ChatRoomChatActivity.this.sendBean.init.room_id.equals(roomid)) {
                        // Room types 1 and 2 are chat rooms. Any other type, including 0 for a
                        // family room, gets the family wording.
                        if (1 == roomType || 2 == roomType) {
                            ToastUtil.showText("您已被踢出聊天室");
                        } else {
                            ToastUtil.showText("您已被踢出家族");
                        }

                        ChatRoomChatActivity.this.finish();
                    }
                }

            } else if (BroadcastActions.stopVoiceChatRoomTopMsg.equals(intent.getAction())) {
                int lines = intent.getIntExtra("lines", 1);
                if (glideView != null) {
                    glideView.updateHeight(lines);
                }
                ChatRoomChatActivity.this.adjustGlideLayout();
            } else if (BroadcastActions.chatRoomAtMeTips.equals(intent.getAction())) {
                updateAtMeUnread();
            } else if (BroadcastActions.chatForbidden.equals(intent.getAction())) {
                String roomid = intent.getStringExtra("room_id");
                // This reads sendBean.init.room_id without a null guard, unlike the join branch,
                // so sendBean and its init must be set before this broadcast arrives. Clearing
                // editContentCache drops any draft kept for the input box.
                if (StringUtil.isNotEmpty(roomid) && roomid.equals(sendBean.init.room_id)) {
                    forbidden_state = intent.getBooleanExtra("forbidden_state", false);
                    editContentCache = "";
                }
            }else if (BroadcastActions.userStatus.equals(intent.getAction())) {
                synchronized (lockObject) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    if (StringUtils2.isEmptyValue(fromUserId) || !fromUserId.contains("roomchat"))
                        return;
                    String[] split = fromUserId.split("_");
                    // As with joins, the sender id must contain "roomchat" and its second "_"
                    // piece must equal the room id. Here sendBean and init are assumed to be
                    // non-null.
                    if (StringUtils2.isEmptyValue(sendBean.init.room_id) || !sendBean.init.room_id.equals(split[1]))
                        return;
                    ArrayList<MemberAction> memberActionList   = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");
                    if (memberActionList != null) {
                        for (int i = 0; i < memberActionList.size(); i++) {
                            MemberAction memberAction = memberActionList.get(i);
                            if (memberAction == null) {
                                continue;
                            }
                            // A failed join (status "0") aimed at the current user shows the
                            // server text and closes the room.
                            if ("join".equals(memberAction.action) && "0".equals(memberAction.Status) && ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                ToastUtil2.showToast(memberAction.content);
                                ChatRoomChatActivity.this.finish();
                            }
                            // A successful quit by someone else removes them from the cache. The
                            // count drops only if they were actually cached, so an unknown user
                            // never pushes last below the real count.
                            if ("quit".equals(memberAction.action) && "1".equals(memberAction.Status)) {
                                if (!ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                    ChatRoomMember member = memberCache.membersByUserId.get(memberAction.UserID);
                                    if (member != null) {
                                        memberCache.removeMember(member);
                                        if (!expressionShown) {
                                            ChatRoomChatActivity.this.last--;
                                            refreshMemberCount();
                                        }
                                    }
                                }
                            }
                            if ("kick".equals(memberAction.action)) {
                                ChatRoomMember member = memberCache.membersByUserId.get(memberAction.UserID);
                                String fromUserId2 = intent.getStringExtra("From");
                                // The "From" extra names who performed the kick. If the current
                                // user did the kicking, status "1" removes the target, and any
                                // other status only shows the server's message.
                                if (ApplicationBase.getUserInfo().getUserid().equals(fromUserId2)) {
                                    if ("1".equals(memberAction.Status)) {
                                        if (member != null) {
                                            memberCache.removeMember(member);
                                            if (!expressionShown) {
                                                ChatRoomChatActivity.this.last--;
                                                refreshMemberCount();
                                            }
                                        }
                                    } else {
                                        ToastUtil2.showToast(memberAction.content);
                                    }
                                } else if (ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                    if ("1".equals(memberAction.Status)) {
                                        ToastUtil2.showToast(memberAction.content);
                                        // When the current user is kicked, a type-14 kick message
                                        // is sent only if they are not the room owner. The return
                                        // skips the remaining actions and the list refresh,
                                        // because the screen is closing.
                                        if (!isCurrentRoomOwner()) {
                                            sendKickMessage("", 14, "", 0L, null, false);
                                        }
                                        // selectedIndex is reset to 0 before finishing.
                                        selectedIndex = 0;
                                        finish();
                                        return;
                                    }
                                } else {
                                    if (member != null) {
                                        memberCache.removeMember(member);
                                        if (!expressionShown) {
                                            ChatRoomChatActivity.this.last--;
                                            refreshMemberCount();
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // The member list is rebuilt once after the whole batch of actions, not once
                    // per action.
                    if (expressionShown) {
                        refreshRoomMemberList();
                    }
                }
            } else if (BroadcastActions.openAlbumOnChatRoomChat.equals(intent.getAction())) {
                showGalleryTip();
            } else if(BroadcastActions.openCameraOnChatRoomChat.equals(intent.getAction())){
                // From API 23 onward the camera permission is requested at runtime, with request
                // code 1. Older versions open the camera directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    int checkCall = PermissionUtils.checkPermission(ChatRoomChatActivity.this, "android.permission.CAMERA");
                    if (checkCall != 0) {
                        PermissionUtils.requestPermissions(ChatRoomChatActivity.this, new String[]{"android.permission.CAMERA"}, 1);
                    } else {
                        openCameraActivity();
                    }
                } else {
                    openCameraActivity();
                }
            } else if (BroadcastActions.familyUp.equals(intent.getAction())) {
            } else if (BroadcastActions.closeNotice.equals(intent.getAction())) {
                // Closing an overlay first removes it. Index 4 means the closed overlay carried a
                // red packet whose details should be shown next.
                dismissOverlayFragment();

                int type = intent.getIntExtra("index", 0);
                if (type == 4) {
                    if (intent.getSerializableExtra("data") instanceof LiveRedPacket) {
                        LiveRedPacket live = (LiveRedPacket) intent.getSerializableExtra("data");
                        showRedPacketDetail(live);

                    }
                }
                // If nothing is displayed (currentIndex not above 0), the oldest queued red packet
                // is shown and removed, so packets that arrived during the overlay are shown in
                // arrival order.
                if (redPacketList.size()>0 && currentIndex<=0){
                    currentRedPacket = redPacketList.get(0);
                    showRedPacketFragment(currentRedPacket);
                    redPacketList.remove(0);
                }
            } else if (BroadcastActions.appExit.equals(intent.getAction())) {
                int type = intent.getIntExtra("index", 0);
                // Only exit index 404 closes this screen. Other exit codes are ignored here.
                if (type == 404) {
                    ChatRoomChatActivity.this.finish();
                }
            } else if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                handleLiveGift(liveGift);
            } else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {

                Logger2.log("ChatRoomChatActivity", "送礼物", "ACTION_GIFT_LIVE_SEND");

                String giftScene = intent.getStringExtra("giftScene");
                // The && binds tighter than ||. The send is skipped when this screen is not on top
                // and another chat is open, and either the scene is blank, or the scene is not
                // "chat_room" while the fixed gift-send mode is enabled.
                if ((StringUtil.isBlank(giftScene) || !"chat_room".equals(giftScene) && GiftSendManager.getInstance().isFixGiftSendEnabled())
                        && !isOnTop() && NewChatBaseActivity.currentChat != null) {
                    return;
                }
                int from = intent.getIntExtra("from", 0);
                String receiveid = intent.getStringExtra("receiveid");
                String receiveName = intent.getStringExtra("receiveName");
                String receiveAvatar = intent.getStringExtra("receiveAvatar");
                // From value 10 performs no send in this branch.
                if (from != 10) {
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    String multiClickNum = intent.getStringExtra("multiClickNum");
                    // A gift and a click count are both needed; without either, nothing is sent.
                    if (gift == null || StringUtils2.isEmptyValue(multiClickNum)) {
                        return;
                    }
                    // The gift panel fragment is created once and reused. The factory may return
                    // either fragment type, so each use is branched on instanceof.
                    if (currentFragment == null) {
                        currentFragment = GiftFragmentFactory.getInstance().createFragment("chat_room");
                        if (currentFragment instanceof GiftCommonFragment){
                            ((GiftCommonFragment) currentFragment).setRoomId(ChatRoomChatActivity.this.roomId);
                            ((GiftCommonFragment) currentFragment).refreshGoldCoin();
                            ((GiftCommonFragment) currentFragment).setLiveCallback(ChatRoomChatActivity.this.giftEventListener);
                            ((GiftCommonFragment) currentFragment).setRoomType(roomType);
                            // The room is bound to the send manager only when the init data with
                            // the user's role is loaded. Otherwise the panel is configured but
                            // unbound.
                            if (sendBean != null && sendBean.init!=null){
                                GiftSendManager.getInstance().bindRoom(ChatRoomChatActivity.this.giftEventListener,ChatRoomChatActivity.this.roomId,ChatRoomChatActivity.this.sendBean.init.role);
                            }
                        }else{
                            ((GiftChatRoomFragment) currentFragment).setRoomId(ChatRoomChatActivity.this.roomId);
                            ((GiftChatRoomFragment) currentFragment).refreshGoldCoins();
                            ((GiftChatRoomFragment) currentFragment).setLiveCallback(ChatRoomChatActivity.this.giftEventListener);
                            ((GiftChatRoomFragment) currentFragment).setRoomType(roomType);
                            if (sendBean != null && sendBean.init!=null){
                                GiftSendManager.getInstance().bindRoom(ChatRoomChatActivity.this.giftEventListener,ChatRoomChatActivity.this.roomId,ChatRoomChatActivity.this.sendBean.init.role);
                            }
                        }
                    }

                    if (currentFragment instanceof GiftCommonFragment) {
                        if (!TextUtils.isEmpty(receiveid)) {
                            ((GiftCommonFragment) currentFragment).setReceiverId(receiveid);
                        }

                        if (StringUtil.isNotEmpty(receiveName)) {
                            ((GiftCommonFragment) currentFragment).setNickname(receiveName);
                        }

                        if (StringUtil.isNotEmpty(receiveAvatar)) {
                            ((GiftCommonFragment) currentFragment).setAvatar(receiveAvatar);
                        }
                        ((GiftCommonFragment) currentFragment).setGiftNumber(multiClickNum);
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            Gift gift2 = new Gift();
                            gift2.setId(gift.getBlind_box_id());
                            gift2.setGift_type("1");
                            gift2.setPrice(gift.getBlind_box_price());
                            gift2.setImage(gift.getBlind_box_image());
                            gift2.setMulti(gift.getMulti());
                            ((GiftCommonFragment) currentFragment).setSelectedGift(gift2);
                        } else {
                            ((GiftCommonFragment) currentFragment).setSelectedGift(gift);
                        }
                        ((GiftCommonFragment) currentFragment).setGiftCount(0);
                        ((GiftCommonFragment) currentFragment).refreshSendState();
                    } else {
                        if (!TextUtils.isEmpty(receiveid)) {
                            ((GiftChatRoomFragment) currentFragment).setTargetUserId(receiveid);
                        }

                        if (StringUtil.isNotEmpty(receiveName)) {
                            ((GiftChatRoomFragment) currentFragment).setNickname(receiveName);
                        }

                        if (StringUtil.isNotEmpty(receiveAvatar)) {
                            ((GiftChatRoomFragment) currentFragment).setTargetAvatar(receiveAvatar);
                        }

                        ((GiftChatRoomFragment) currentFragment).setGiftNumber(multiClickNum);
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            Gift gift2 = new Gift();
                            gift2.setId(gift.getBlind_box_id());
                            gift2.setGift_type("1");
                            gift2.setPrice(gift.getBlind_box_price());
                            gift2.setImage(gift.getBlind_box_image());
                            gift2.setMulti(gift.getMulti());
                            ((GiftChatRoomFragment) currentFragment).setSelectedGift(gift2);
                        } else {
                            ((GiftChatRoomFragment) currentFragment).setSelectedGift(gift);
                        }
                        ((GiftChatRoomFragment) currentFragment).setMultiClickCount(0);
                        ((GiftChatRoomFragment) currentFragment).handleSend();
                    }
                    // Progress 100 marks the send as complete. The flag records that the
                    // long-press tip has been handled, so it is not shown again.
                    updateGiftProgress(100);
                    PreferenceStore.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
                }
            } else if (BroadcastActions.familyAnnounce.equals(intent.getAction())) {
                String text = intent.getStringExtra("text");
                String roomid = intent.getStringExtra("room_id");
                if(StringUtil.isBlank(text)) {
                    return;
                }
                // A broadcast without a room id is applied to whatever room is open. One with an
                // id must match this room.
                if(StringUtil.isNotEmpty(roomid)){
                    if(!roomid.equals(roomId)){
                        return;
                    }
                }
                // Only room types 0 (family) and 2 show the announcement as a type-8 tip message
                // and keep it as homeownerSnapShot. Other types ignore it.
                if (roomType == 0) {
                    ChatMessage message = new ChatMessage();
                    message.setCommType(8);
                    message.setRoomID(StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
                    message.setTipContent("announce");
                    message.setBody("家族公告更新：" + text);
                    if (messageAdapter != null) {
                        messageAdapter.getMessages().add(message);
                        refreshMessageList();
                    }
                    homeownerSnapShot = text;
                } else if (roomType == 2) {
                    ChatMessage message = new ChatMessage();
                    message.setCommType(8);
                    message.setRoomID(StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
                    message.setTipContent("announce");
                    message.setBody("公告更新：" + text);
                    if (messageAdapter != null) {
                        messageAdapter.getMessages().add(message);
                        refreshMessageList();
                    }
                    homeownerSnapShot = text;
                }
            } else if (BroadcastActions.familyMedal.equals(intent.getAction())) {
                MedalAnimEntity anim = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                // The medal animation plays right away for the owner or when hasBurstSentence is
                // set. Otherwise it is saved to preferences as JSON to be played later.
                if (isCurrentRoomOwner() || hasBurstSentence) {
                    showMedalAnim(anim);
                } else {
                    PrefsStore.commitString("addfamilymedal_Anim", new Gson().toJson(anim));
                }
            } else  if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // Gift type "2" closes the current overlay and refreshes the panel. An airdrop
                // gift only shows the bottom tip while a fragment is open.
                if (gift != null && "2".equals(gift.getGift_type())) {
                    dismissOverlayFragment();
                    updateLiveGiftPanel();
                } else if (AirDropUtils.isAirDropGift(gift)) {
                    if (isFragmentOpen) {
                        showBottomTip();
                    }
                }
            }  else if (BroadcastActions.liveRedPacketReceive.equals(intent.getAction())) {
                LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomid = intent.getStringExtra("roomid");
                if (StringUtils2.isNotEmptyValue(roomid)) {
                    if (roomid.equals(roomId) && redPacket != null) {
                        // While an overlay is showing (currentIndex above 0), new red packets wait
                        // in the queue that the close-notice branch drains. Otherwise the packet
                        // is shown at once, and its airdrop timer is refreshed first.
                        if (currentIndex>0 ) {
                            redPacketList.add(redPacket);
                        } else {
                            currentRedPacket = redPacket;
                            if (currentRedPacket != null) {
                                RedPacAirManager.getInstance().refreshAirdropTime(roomId, currentRedPacket.getPacketsid());
                            }
                            showRedPacketFragment(currentRedPacket);
                        }
                    }
                }
            } else if (BroadcastActions.liveGiftLinkAnimation.equals(intent.getAction())) {
                // Link animations are ignored while this screen is behind another open chat.
                // Otherwise the reply view is hidden and the top banner made fully transparent
                // while progress is shown.
                if (!isOnTop() && NewChatBaseActivity.currentChat != null) {
                    return;
                } else {
                    int process = intent.getIntExtra("process", 100);
                    updateGiftProgress(process);
                    hideReplyView();
                    setTopBannerAlpha(0);
                }
            } else if (BroadcastActions.chargeTips.equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if(StringUtils2.isEmptyValue(content))
                    return;
                showShareDialog(content);
            }  else if (BroadcastActions.openCameraResult.equals(intent.getAction())) {
                String path = intent.getStringExtra("path");
                if (StringUtils2.isNotEmptyValue(path)) {
                    startCrop(Uri.parse("file://" + path), 3);
                } else {
                    ToastHelper.getInstance().showToast(ChatRoomChatActivity.this, "拍照图片路径返回为空");
                }
            } else if (intent.getAction().equals(BroadcastActions.openCameraOnBeauty)) {
                startActivityWithAnimation(new Intent(ChatRoomChatActivity.this, MyCameraQiniuActivity.class));
            }  else if (BroadcastActions.familyRoleSet.equals(intent.getAction())) {
                String role = intent.getStringExtra("role");
                String roomid = intent.getStringExtra("room_id");
                // For family rooms (type 0) the role is copied before the room check, so it
                // applies even when the room id belongs to another room.
                if (sendBean != null && sendBean.init != null && roomType == 0){
                    sendBean.init.role = role;
                }
                if (StringUtil.isNotEmpty(roomid) && !roomid.equals(roomId)) {
                    return;
                }
                // When the ids match, a non-empty role overwrites the cached one for any room
                // type. This assumes sendBean.init is already set.
                if (StringUtil.isNotEmpty(roomid) && StringUtil.isNotEmpty(role)) {
                    sendBean.init.role = role;
                }
            }


        }
    };
	private FrameLayout overlayFrame;
	private FrameLayout danmakuContainer;
	public List<MatchQuickMessageBean> quickMessages;
	private FrameLayout topFrame;
	private Contract.Presenter chatPresenter;
	public boolean skipCommonDialog;
	private int lastPlayedIndex;
	private EnterFrameLayout3 enterFrameLayout2;

	private int pageIndex=0;
	private boolean familyApplyShown = false;
	private long firstMessageTime = 0L;
	private Animation inAnimation  = null;
	private int goldCostDeduction = 0;

	private ChatRoomAdapter.MessageActionListener messageActionListener = new ChatRoomAdapter.MessageActionListener() {
		@Override
		public void onMessageAction(ChatMessage message, int position, ChatRoomAdapter messageAdapter) {
			// With nothing playing, a tap on a voice message plays it only when its state is
			// non-zero. The earpiece hint is shown once per install, because the preference flag
			// is cleared right after the first showing.
			if (!isVoicePlaying) {
				if (message.getState() != 0) {
					messageAdapter.playingPosition = position;
					playVoiceMessage(message);

					boolean isFirst = SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).getBooleanValue("firstPlaySoundMessage", true);
					if (isFirst) {
						Toast toast = Toast.makeText(ChatRoomChatActivity.this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);

						showToastRepeatedly(toast, 5);
						SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).setBooleanValue("firstPlaySoundMessage", false);
					}
				}
			} else if (messageAdapter.playingPosition != position) {
				messageAdapter.playingPosition = position;
				playVoiceMessage(message);
			} else {
				ChatMessage prevMessage = messageAdapter.getMessages().get(messageAdapter.playingPosition);
				prevMessage.setPlayFlag(false);

				if (audioPlayer != null && isVoicePlaying) {
					message.setPlayFlag(false);
					stopAudio();
					messageAdapter.playingPosition = -1;
					messageAdapter.notifyDataSetChanged();
					isVoicePlaying = false;
				}
			}
		}
	};

	private int pageStart = 0;
	private int pageOffset = 0;
	List<LiveGift> liveGifts = new ArrayList<>();
	List<ChatMessage> danmakuQueue = new ArrayList<>();
	List<ChatMessage> pendingMessages = new ArrayList<>();

	private EventCallback userActionCallback = new EventCallback() {
		@Override
		public void onEventWithArgs(int eventId, Object data, Object extra1, Object extra2) {
			// Callbacks can arrive after the activity starts closing; opening a chat or showing a
			// dialog then would act on a dead window.
			if (ChatRoomChatActivity.this.isFinishing() || ChatRoomChatActivity.this.isDestroyed()) {
				return;
			}
			if (eventId == 203) {
				// 打开私聊
				if (data instanceof String) {
					Intent intent = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
					// Every user id taken from a member entry goes through resolveUserId with mode
					// 2 before use, so ids for chats, @ mentions, gifts and moderation match one
					// another.
					intent.putExtra("userid", resolveUserId((String) data, 2));
					intent.putExtra("KEY_USERINFO_BASE", 1);
					startActivity(intent);
				}
			} else if (eventId == 113) {
				// @某人
				if (data instanceof LiveUsersEntity) {
					LiveUsersEntity entity = (LiveUsersEntity) data;
					toggleMemberList(false);
					String currentText = inputEditText.getText().toString();
					String atText = "@" + StringUtil.nullToEmpty(entity.getNickname());
					// atUserMap is keyed by user id, so @-mentioning the same user again replaces
					// the stored text instead of adding a second entry, even though the input
					// field gets the text again.
					atUserMap.put(resolveUserId(entity.getUserid(), 2), atText);
					String newText = currentText + atText + " ";
					inputEditText.setText(newText);
					inputEditText.setSelection(inputEditText.getText().toString().length());
				}
			} else if (eventId == 211) {
				// 送礼
				if (data instanceof LiveUsersEntity) {
					LiveUsersEntity entity = (LiveUsersEntity) data;
					GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
					params.setUserid(resolveUserId(entity.getUserid(), 2));
					params.setNickanme(StringUtil.nullToEmpty(entity.getNickname()));
					params.setAvatar(StringUtil.nullToEmpty(entity.getAvatar()));
					showGiftPanel(params);
				}
			} else if (eventId == 214 && data instanceof LiveUsersEntity) {
				// 管理菜单
				LiveUsersEntity entity = (LiveUsersEntity) data;
				final String userId = resolveUserId(entity.getUserid(), 2);
				final String nickname = StringUtils2.nullToEmpty(entity.getNickname());
				CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(ChatRoomChatActivity.this);
				List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
				// A room_forbidden_status of "1" means the member is muted, so item 0 unmutes them
				// with status "2"; otherwise it opens the mute dialog.
				final boolean forbidden = "1".equals(entity.getRoom_forbidden_status());
				list.add(new ListDialogBinder.ListDialogBean(0, forbidden ? "解禁" : "禁言"));
				// In room type 1, kicking (menu id 1) needs role "1" in sendBean.init; other room
				// types always offer it. Banning (menu id 2) needs role "1" in every room type.
				if (roomType == 1) {
					if (sendBean != null && sendBean.init != null && "1".equals(sendBean.init.role)) {
						list.add(new ListDialogBinder.ListDialogBean(1, "踢人"));
					}
				} else {
					list.add(new ListDialogBinder.ListDialogBean(1, "踢人"));
				}
				if (sendBean != null && sendBean.init != null && "1".equals(sendBean.init.role)) {
					list.add(new ListDialogBinder.ListDialogBean(2, "封号"));
				}
				dialog.setItems(list);
				dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
					@Override
					public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
						int menuId = bean.getMenuId();
						if (menuId != 0) {
							if (menuId != 1) {
								if (menuId == 2) {
									showBanDialog(userId, nickname);
								}
							} else {
								// The kick request reads sendBean.init.familyid with no null
								// check. In room types other than 1 the item is shown even when
								// sendBean is null.
								new FamilyRequestTask(ChatRoomChatActivity.this, 9, false)
										.start(new String[]{sendBean.init.familyid, "tick", userId, ""});
							}
						} else if (forbidden) {
							changeForbiddenStatus(userId, "2");
						} else {
							showForbiddenDialog(userId, nickname);
						}
					}
				});
				dialog.show();
			}
		}

		@Override
		public void onEvent(int eventId, Object data) {
		}
	};

	// 按 GB18030 字节数限制输入长度
	InputFilter lengthFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int byteCount;
			int maxBytes;
			try {
				// The text being replaced (dstart..dend) is not subtracted, so replacing a
				// selection is measured as if the new text were appended, and the whole source is
				// counted even when start..end covers only part of it.
				byteCount = dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length;
				maxBytes = maxPanelHeight;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			// The insertion is all or nothing: an over-limit paste is never trimmed to fit.
			if (byteCount > maxBytes) {
				return "";
			}
			return source;
		}
	};

	private void updateEnterFrameMargins() {
			if (glideView.getVisibility() == View.VISIBLE) {
				// Places the enter-effect layers just above the glide view: screen height minus
				// 70dp, minus 30dp, minus the status bar, minus the glide view height. This runs
				// only while the glide view is visible, so otherwise the old margins stay.
				enterFrameLayout.setMarginBottom(ApplicationBase.screenHeight - DeviceInfoUtils.dpToPx(this, 70.0F) -
						DeviceInfoUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this) - glideView.getVpHeight());
				enterFrameLayout2.setMarginBottom(ApplicationBase.screenHeight - DeviceInfoUtils.dpToPx(this, 70.0F) -
						DeviceInfoUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this) - glideView.getVpHeight());
			}
	}

	private void restoreGiftIconState() {
		if (bottomInputView != null) {
			// Gift icon URLs are stored per user and per room type, so each room type can show its
			// own pressed ("_H") and normal ("_N") icon. A missing key gives "".
			String KEY = "chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + UserSession.getInstance().getUserId() + "_" + roomType;
			String urlH = PreferenceStore.getInstance().getStringValue(KEY, "");
			String KEY2 = "chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + UserSession.getInstance().getUserId() + "_" + roomType;
			String urlN = PreferenceStore.getInstance().getStringValue(KEY2, "");
			bottomInputView.setGiftImage(urlH, urlN);
		}
	}

	private void countBoyGirlTotal() {
		int total = 0;
		// Adds up the boyGirl entries across all member groups. The total is stored in
		// lastPlayedIndex and shown on the join button only when familyFlag is 1.
		for (int i = 0; i < memberCache.memberGroups.size(); i++) {
			total += memberCache.memberGroups.get(i).boyGirl.size();
		}
		lastPlayedIndex = total;
		updateJoinButtonText();
	}

	private void updateJoinButtonText() {
		if (ChatMessageManager.familyFlag == 1){
			juBao.setText("(" + lastPlayedIndex + ")");
		}
	}

	private void onAirDropIconClick() {
		// The dialog is blocked only when the network is down and no airdrop list is cached;
		// cached data lets it open offline.
		if (!NetworkUtils.isNetworkAvailable() && StringUtils2.isBlank(CacheManager.getInstance().getString("KEY_GET_AIRDROP_LIST_DATA"))) {
			ToastUtil.showToast("网络异常，请检查网络");
			return;
		}

		// Opening the airdrop dialog clears its red dot by saving "0", and then the bottom dots
		// are redrawn.
		if (bottomInputView.isAirDropPointEnabled()) {
			PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP", "0");
			showBottomRedPoints();
		}

		showAirDropDialog();
	}

	private void showBigExpressPanel() {
		// The popup is created once and reused. Its dismiss listener slides the bottom bar back in
		// and re-enables input only after the animation ends.
		if (bigExpressPopWindow == null) {
			bigExpressPopWindow = new BigExpressPopWindow(ChatRoomChatActivity.this);
			bigExpressPopWindow.setExpressionListener(ChatRoomChatActivity.this);
			bigExpressPopWindow.setDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					bottomView.setVisibility(View.VISIBLE);
					AnimUtil.startAnimation(ChatRoomChatActivity.this,bottomView,
							R.anim.slide_up_in,true, true, new AnimUtil.AnimationEndListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
									bottomView.clearAnimation();
									updateInputState(true);
								}
							});
				}
			});
		}

		bigExpressPopWindow.show(autoHeightLayout);
	}

	private void showExpressMaxTips(){
		CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
		dialogs.setTitle("温馨提醒");
		dialogs.setMessageText(ApplicationUtils.getStringById(R.string.express_max_number_tips));
		dialogs.setCancelable(true);
		dialogs.setButtonTexts("确认", "取消", null);
		dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick action, CustomObdarioDialogs srcDialog, Object context,
			                           Object extraData) {

			}
		});
		dialogs.show();
	}

	private void updateInputHint() {
		if (inputEditText != null) {
			if (StringUtils2.isNotEmpty(inputEditText.getText().toString())) {
				setInputTextSize(16);
				inputEditText.setHint("");
			} else {
				int hintSize = 14;
				setInputTextSize(hintSize);
				inputEditText.setHint(StringUtils2.nullToEmpty(randomGroupId));
			}
		}
	}

	private void loadQuickMessages() {
		// Quick messages load only in room type 2 or when airDropHasMore is set, and are skipped
		// once this user has marked this room with "1". They are fetched only when none are
		// cached; otherwise a random pick is made from the cached list.
		if (roomType == 2 || airDropHasMore) {
			if ("1".equals(PreferenceStore.getInstance()
					.getStringValue("KEY_CHATROOM_FAST_MSG_" + UserSession.getInstance().getUserId() + "_" + roomId, ""))) {
				return;
			}
			if (ObjectChecks.isEmpty(quickMessages)) {
				chatPresenter.loadQuickMessages(MatchConfig.CHAT_ROOM_SCENE);
			} else {
				pickRandomQuickMessages(quickMessages);
			}
		}
	}

	private void openCommonDialog() {
		// When skipCommonDialog is set, openPage is called with an empty target instead of
		// starting the dialog activity.
		if (!skipCommonDialog) {
			startActivity(new Intent(this, CommonDialogActivity.class));
			return;
		}
		PageJumpUtil.openPage(this, "");
	}

	private void startTranslateLayout() {
		// The wave area is half the list height plus 108dp, and the bottom layout grows by the
		// same amount on top of its 48dp bar. hw is the share of the wave above the top 30dp, in
		// percent. Example: h = 400px and 30dp = 90px gives hw = 77.5.
		float h = messageListView.getHeight()/2.0f + DensityUtils.dp2px(this,108.0f);
		int waveHeight = (int) h;
		RelativeLayout.LayoutParams actionBottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		actionBottomParams.height = DensityUtils.dp2px(this,48.0f) + waveHeight;
		bottomLayout.setLayoutParams(actionBottomParams);
		RelativeLayout.LayoutParams waveViewParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
		waveViewParams.height = waveHeight;
		waveView.setLayoutParams(waveViewParams);

		float hw =  (h - DensityUtils.dp2px(this,30.0f)) * 100.0f/h;
		waveView.initWave(h, hw);

		int[] waveRect = new int[2];
		voiceButton.getLocationOnScreen(waveRect);
		int disX = waveRect[0], disY = waveRect[1];
		// Places the floating button at the voice button's screen position, shifted 10px left and
		// 40px up. -2 is WRAP_CONTENT.
		AbsoluteLayout.LayoutParams absoluteParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, disX - 10, disY - 40);
		actionButton2.setLayoutParams(absoluteParams);
		// inAnimation starts as null, so it must be assigned before recording starts or this line
		// throws.
		inAnimation.setDuration(300L);

		bottomLayout.setVisibility(View.GONE);
		audioView.setVisibility(View.VISIBLE);
		audioView.resetView();
		audioView.vibrate();
		// Room type 0 is tagged as family, 2 as my room, and any other type as room chat.
		String fromType = roomType == 0 ? "family_translate" : roomType == 2 ? "myroom_translate" : "roomchat_translate";
		audioView.setFromType(fromType);
		audioView.setRoomId(roomId);
		audioView.resetState();
		audioPlayer.startRecording();
	}

	private void showReplyView() {
		// The early return keeps the reply and list layouts from being moved a second time.
		if (replyView.getVisibility() == View.VISIBLE) {
			return;
		}
		replyView.setVisibility(View.VISIBLE);
		updateReplyLayout(0);
		updateListLayout(0);
	}

	private void openRedPacketSend(){
		resetInputState();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = new LiveRedPacketSendFragment();

		Bundle bundle = new Bundle();
		bundle.putString("liveRoomId", roomId);

		LiveRoomInfo liveRoomInfo  = new LiveRoomInfo();
		// Without sendBean, the red packet minimums default to "100". When sendBean exists, init
		// is read without a null check.
		liveRoomInfo.setMingold(sendBean == null?"100":sendBean.init.mingold);
		liveRoomInfo.setMinnum(sendBean == null?"100":sendBean.init.minnum);
		bundle.putSerializable("liveRoomInfo", liveRoomInfo);

		int userNum = 40;
		bundle.putInt("userNum", userNum);
		bundle.putString("KEY_SEND_RED_PACKET_STYLE", ChatRoomManager.getInstance().getChatRoomRedPacket());
		bundle.putString("putpackets_comefrom", isCurrentRoomOwner() || airDropHasMore ? "family" : "room");

		fragment.setArguments(bundle);
		currentFragmentTag = "LiveSendRedPacketFragment";
		// Added to the back stack under its tag, so a back press pops it. commitAllowingStateLoss
		// allows the commit after state has been saved, at the cost of losing it if state is
		// restored. pageIndex 1 marks the overlay as open.
		transaction.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
		transaction.commitAllowingStateLoss();
		container.setVisibility(View.VISIBLE);
		pageIndex=1;

	}

	private void switchToVoiceInput() {
		bottomTipView.setVisibility(View.VISIBLE);
		inputEditText.setVisibility(View.GONE);
		topMsgCheckBox.setVisibility(View.GONE);
		audioToggleView.setImageResource(R.drawable.selector_keyboard_open);
		// The null check comes after inputEditText has already been used above, so it never
		// protects the earlier calls.
		if (inputEditText != null) {
			inputEditText.setText("");
		}
	}

	private void tryShowDanmaku() {
		// Only one danmaku view is kept. The first queued message creates it and is removed from
		// the queue. Later messages stay queued until the view reports it can take another item;
		// the flag is cleared first so the next item is started only once.
		if (danmakuQueue.size() > 0) {
			ChatMessage chatMessage = danmakuQueue.get(0);
			if (danmakuContainer.getChildCount() <= 0) {
				DanmakuFrameLayout itemView = new DanmakuFrameLayout(this);
				itemView.setCallback(giftEventListener);
				itemView.setTag(1);
				danmakuContainer.addView(itemView);
				playDanmaku(itemView, chatMessage);
				danmakuQueue.remove(0);
			} else if (danmakuContainer.getChildCount() > 0) {
				DanmakuFrameLayout v = (DanmakuFrameLayout) danmakuContainer.getChildAt(danmakuContainer.getChildCount() - 1);
				if(v.getCanAddDanmakuItem()){
					v.setCanAddDanmakuItem(false);
					showNextDanmaku();
				}
			}
		}
	}

    private CircleTextProgressbar circleProgressbar;
    private boolean isLoggedIn = false;
    private boolean isSending = false;
    private String lastSendTime = "";                           // 上次发送消息的时间
    private String chatText = "";
    private ChatMessage lastMessage = null;                      // 置顶消息价格

    private ExpiryMessageTracker chatUtils;
    private AirDropCountdownThread airDropAdapter;

    private int emojiPanelHeight = 226;
    private int audioPanelHeight = 195;
    List<LiveGift> giftQueue = new ArrayList<>();


    private void showNextDanmaku2() {
        if (danmakuQueue2.size()>0){
            ChatMessage chatMessage = danmakuQueue2.get(0);

            if (danmakuContainer.getChildCount()<=0) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(this);
                danmakuFrameLayout.setCallback(giftEventListener);
                danmakuFrameLayout.setTag(2);
                // The tag 2 marks a layout created here; when a layout is already on screen it
                // plays nothing and only flags it closed to new items, leaving the queued message
                // for a later call.
                danmakuContainer.addView(danmakuFrameLayout);
                playDanmaku(danmakuFrameLayout, chatMessage);
                // The head of the queue is removed only after it is handed to a fresh layout, so a
                // busy container never drops a message.
                danmakuQueue2.remove(0);
            }else if (danmakuContainer.getChildCount()>0) {
                DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) danmakuContainer.getChildAt(danmakuContainer.getChildCount() - 1);
                // The flag is cleared before showNextBottomDanmaku runs, so the same layout is
                // handed on at most once until it sets the flag again.
                if (danmakuFrameLayout.getCanAddDanmakuItem()){
                    danmakuFrameLayout.setCanAddDanmakuItem(false);
                    showNextBottomDanmaku();
                }
            }

        }
    }

    List<ChatMessage> danmakuQueue2 = new ArrayList<>();

    // 进场
    private void showNextMemberEnter() {
        if (roomMembers.size() > 0) {
            ChatRoomMember member = roomMembers.get(0);

            // While the normal entry layout is animating, the head member stays queued and a later
            // call plays it; this check watches only enterFrameLayout, not enterFrameLayout2.
            if (!enterFrameLayout.isAnimating()) {
                // 根据 nobility_level 做判断：>=3 用 enterFrameLayout2，否则用 enterFrameLayout
                if (StringParseUtil.parseInt(member.getNobility_level())>=3) {
                    // Only one of the two entry layouts is visible at a time, so switching shows
                    // the new one and hides the other.
                    enterFrameLayout.setVisibility(View.GONE);
                    enterFrameLayout2.setVisibility(View.VISIBLE);
                    playEnterAnimation(enterFrameLayout2, member);
                }else { // 普通用户
                    enterFrameLayout.setVisibility(View.VISIBLE);
                    enterFrameLayout2.setVisibility(View.GONE);
                    playEnterAnimation(enterFrameLayout, member);
                }

                // The member leaves the queue only after its animation has begun, so each call
                // plays at most one entry.
                roomMembers.remove(0);
            }
        }
    }

    // 开始播放礼物动画
    private void startGiftAnimations() {
        Logger2.log("ChatRoomChatActivity", "送礼物", "startGiftAnimation");

        // Every gift frame gets a turn on each call, so several queued gifts can play side by side
        // in different frames.
        playNextGift(giftFrameLayout2);
        playNextGift(giftFrame);
        playNextGift(giftFrameRight);
        playNextGift(giftFrameLayout);
    }

    ////////底部操作相关方法////////
    /**
     * 打开相机
     */
    private void openCameraActivity() {
        Intent intent = new Intent(this, MyCameraQiniuActivity.class);
        startActivity(intent);
    }

    /**
     * 处理底部「功能」点击
     */
    private void handleFunctionClick() {
        // For room types 1 and 2 the image-permission dialog is never shown; every other type
        // checks the server status first.
        if (1 == roomType || 2 == roomType) {
            showPictureTipIfNeeded();
        } else {
            // Status "502" blocks the panel: the server's text goes into a dialog and the method
            // returns before the gallery flag below is touched.
            if (null != sendBean && sendBean.send_image != null && "502".equals(sendBean.send_image.status)) {
                Intent dialogIntent = new Intent(this, AlertDialogActivity.class);
                dialogIntent.putExtra("from", "ChatRoomChat");
                dialogIntent.putExtra("title", "温馨提示");
                dialogIntent.putExtra("content", sendBean.send_image.content);
                dialogIntent.putExtra("ok_text", "确定");
                dialogIntent.putExtra("cancel_text", "取消");
                startActivity(dialogIntent);
                return;
            } else {
                refreshRoom();
            }
        }

        // The gallery red-point flag moves from "0" to "1" only once, and only while the function
        // panel is the current fragment.
        if (("0").equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0"))) {
            if (currentFragment2 instanceof FunctionPanelFragment) {
                PreferenceStore.getInstance().putString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "1");
            }
        }

    }

    /**
     * 显示底部按钮小红点：相册、红包、表情、功能，并刷新礼物图标
     */
    private void showBottomRedPoints() {
        // Nothing is refreshed when the server sent no icon status list, and that includes the
        // gift icon and the function red point.
        final AfterBean.PrivateChatIconStatusList iconStatus = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (iconStatus != null) {
            // The update is posted to the input view, so it runs on the UI thread once the view
            // can accept it.
            bottomInputView.post(new Runnable() {
                @Override
                public void run() {

                    if (iconStatus.getPic() != null) {
                        // A red point shows only when the server marks the icon and the user has
                        // not yet opened it, which is when the per-user local flag is not "1".
                        boolean is_redpoint = "1".equals(iconStatus.getPic().getIs_redpoint());
                        if (is_redpoint) {
                            String picSp = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId(), "0");
                            // The index passed to updateRedPoint matches the type code that the
                            // bottom click listener uses for the same button (2, 3, 4, 5).
                            bottomInputView.updateRedPoint(2, !"1".equals(picSp));
                        }
                    }
                    bottomInputView.updateAirDropPoint();
                    if (iconStatus.getRedbag() != null) {
                        boolean is_redpoint = "1".equals(iconStatus.getRedbag().getIs_redpoint());
                        if (is_redpoint) {
                            String localvalue = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserSession.getInstance().getUserId(), "0");
                            bottomInputView.updateRedPoint(5, !"1".equals(localvalue));
                        }
                    }
                    if (iconStatus.getExpression() != null) {
                        boolean is_redpoint = "1".equals(iconStatus.getExpression().getIs_redpoint());
                        if (is_redpoint) {
                            String localvalue = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "0");
                            bottomInputView.updateRedPoint(3, !"1".equals(localvalue));
                        }
                    }

                    // The gift icon key joins the user id and the room type, so each room type
                    // keeps its own cached icon; an empty value clears the icon.
                    String url = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + UserSession.getInstance().getUserId() + "_" + roomType, "");
                    if (StringUtils2.isNotEmpty(url)) {
                        bottomInputView.updateGiftIcon(url, 0, true);
                    } else {
                        bottomInputView.updateGiftIcon("", 0, false);
                    }
                    updateBottomIcons(); // 刷新底部图标

                    // Room type 0 asks for menu group "2" and every other type asks for "1".
                    boolean bottomfunRedPoint = ChatFunctionMenus.hasRedPoint(roomType == 0 ? "2" : "1", "");
                    bottomInputView.updateRedPoint(4, bottomfunRedPoint);
                }
            });
        }
    }

    /**
     * If tag is given, the nickname comes from the message; otherwise name2 and id2 must both be
     * non-empty, or nothing happens.
     */
    private void atSomebodyByLongClick(ChatMessage tag, String name2, String id2) {
        if (tag != null) {
            // 切换到文字输入模式
            switchToTextInput(false);

            String lastValue = inputEditText.getText().toString();
            String atNickname = "@" + StringUtils2.nullToEmpty(tag.getShowName());
            // The map key is built from the sender id, while the second branch keys on the raw
            // id2; a repeated @ to the same user replaces the stored entry but adds the text
            // again.
            atUserMap.put(buildAtKey(tag.getFromUserid(), 2), atNickname);
            lastValue = lastValue + atNickname + " ";

            //解析表情数据
            String aftevalue = RensaVioEmojiManager.getInstance().convertToEmoji(lastValue);
            // The whole text is run through emoji conversion again, because setText replaces what
            // the field held before.
            inputEditText.setText(aftevalue);
            CommonUtils.setEmojiTextSize(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));
            // The cursor goes to the end, so typing continues after the inserted "@name ".
            inputEditText.setSelection(inputEditText.getText().toString().length());
        } else if (!TextUtils.isEmpty(name2) && !TextUtils.isEmpty(id2)) {
            // 切换到文字输入模式
            switchToTextInput(false);

            String lastValue = inputEditText.getText().toString();
            String atNickname = "@" + name2;
            atUserMap.put(id2, atNickname);
            lastValue = lastValue + atNickname + " ";

            //解析表情数据
            String aftevalue = RensaVioEmojiManager.getInstance().convertToEmoji(lastValue);
            inputEditText.setText(aftevalue);
            CommonUtils.setEmojiTextSize(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));
            inputEditText.setSelection(inputEditText.getText().toString().length());
        }
    }


    ////////底部操作相关方法////////


    private void hideUserList() {
        // 隐藏用户列表
        if (memberListView.getVisibility() == View.VISIBLE) {
            memberListView.setVisibility(View.GONE);
        }
    }

    private void showVoiceInput() {
        // 隐藏说话按钮，显示文本输入框
        bottomTipView.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
        topMsgCheckBox.setVisibility(View.VISIBLE);

        audioToggleView.setImageResource(R.drawable.selector_voice_open);
    }

    /**
     * 初始化空投悬浮窗和倒计时线程
     */
    private void initAirDrop() {
        airDropSuspendView = (AirDropSuspendView) findViewById(R.id.airdrop_suspend);
        // State 1 finishing chains straight into state 2, so the two animations play back to back.
        airDropSuspendView.setSuspendAnimationListener(state -> {
            if (state == 1) {
                airDropSuspendView.playStateAnimation(2);
            }
        });
        airDropSuspendView.setOnClickListener(this);
        // The stored time offset is read once at set-up, with 0 when none has been saved.
        airDropTime = PrefsStore.getLong("time_d_value", 0L);

        airDropAdapter = new AirDropCountdownThread();
        // The thread shares this same list object, so changes to airDropList here are seen by the
        // countdown.
        airDropAdapter.setEntities(airDropList);
        airDropAdapter.setListener(new AirDropViewCallback() {
            @Override
            public void onCountdownTick(String formattedTime) {
                // Callbacks come from the countdown thread, so each view change is posted to the
                // UI thread.
                runOnUiThread(() -> {
                    // If the list has emptied by the time a tick arrives, the view is hidden
                    // instead of showing a time.
                    if (ObjectChecks.isNotEmpty(airDropList)) {
                        airDropSuspendView.showTime(formattedTime);
                    } else {
                        onListEmpty();
                    }
                });
            }

            @Override
            public void onEntityReady(AirDropEntity entity) {
                // isPlayed is read on the countdown thread before posting, so the UI gets the
                // value as it was when the callback fired.
                boolean played = entity.isPlayed();
                runOnUiThread(() -> showAirDropGift(entity, true, played));
            }

            @Override
            public void onEntityPlay(AirDropEntity entity) {
                boolean played = entity.isPlayed();
                runOnUiThread(() -> showAirDropGift(entity, false, played));
            }

            @Override
            public void onListEmpty() {
                runOnUiThread(() -> airDropSuspendView.hide());
            }
        });
        airDropAdapter.start();
    }
    /**
     * 初始化音频视图相关控件（波形、录音提示）及音频回调
     */
    private void initAudioView() {
        hintText = (TextView) findViewById(R.id.tv_record_time);                                   // 录音时长提示文本控件
        countText = (TextView) findViewById(R.id.tv_record_hint);                                 // 录音状态提示文本控件
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);                      // 录音时显示的底部布局
        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);                          // 波形动画视图控件
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);            // 从底部到中间的动画效果
        audioView = (AudioView) findViewById(R.id.av_audio_view);                                 // 自定义音频视图控件
        recordingView = audioView;
        audioView.setFromType("chat_translate");

        // 设置音频回调监听器
        audioView.setFastCallBack(new EventCallback() {
            /**
             * 录音事件回调处理
             * @param type 事件类型：1-发送文字, 2-交给 voiceHandler 发送
             * @param arg 事件数据对象
             */
            @Override
            public void onEvent(int type, Object arg) {
                // Type 1 brings recognised text that is sent like typed text; type 2 hands the
                // recording to voiceHandler as message 12 and re-enables input.
                if (type == 1) {
                    String audioText = (String) arg;
                    sendTextMessage(audioText,false);
                    scrollToBottom(true);
                } else if (type == 2) {
                    enabled = true;
                    voiceHandler.sendMessage(voiceHandler.obtainMessage(12, arg));
                }
            }

            @Override
            public void onEventWithArgs(int arg0, Object arg1, Object obj, Object arg11) {
                //do noting
            }
        });
    }

    /**
     * 初始化底部输入框及其聊天工具栏控件
     */
    private void initBottomInput() {
        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        // 底部输入栏在录音、大表情等处按 bottomView 显示/隐藏
        bottomView = bottomInputView;
        bottomInputView.setModel(1);

        audioToggleView = (ImageView) bottomInputView.findViewById(R.id.backButton);
        audioToggleView.setOnClickListener(this);

        atTipView = (TextView) bottomInputView.findViewById(R.id.sendButton);
        atTipView.setOnClickListener(this);
        inputEditText = (EditText) bottomInputView.findViewById(com.zq.ms.R.id.editText);

        topMsgCheckBox=bottomInputView.getCbTop();


        bottomTipView  = (TextView) bottomInputView.findViewById(R.id.tv_speak);   // 说话按钮
        bottomTipView.setOnTouchListener(touchListener2);              // 说话的触摸事件

        bottomLayout2 = bottomInputView.getEditTextBox();    // 包含editMessage的Layout,其孩子就是输入框

        // These resource heights replace the default values the fields start with.
        emojiPanelHeight = (int) getResources().getDimension(R.dimen.common_emoji_pannel_height); // 表情面板高度
        audioPanelHeight = (int) getResources().getDimension(R.dimen.plus_panel_height);

        bottomInputView.setOnClickFuctionListener(new ChatBottomInputView.FunctionClickListener() {
            @Override
            public void onClick(View view, int type, boolean checked) {
                switch (type) {
                    case ChatBottomInputView.TYPE_GIFT:
                        // 礼物：收起键盘，延迟打开礼物面板
                        SoftInputUtils.hideSoftInput(ChatRoomChatActivity.this, inputEditText);
                        // The 100 ms delay gives the keyboard time to close before the gift panel
                        // opens.
                        inputEditText.postDelayed(new Runnable() {@Override public void run() {showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams()); }}, 100L);
                        break;
                    case ChatBottomInputView.TYPE_EMOJI:
                        emojiPanelShown = checked;
                        // The first time the emoji panel opens, its per-user red-point flag is set
                        // to "1" and the points are redrawn.
                        if (checked && "0".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "0"))) {
                            PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "1");
                            showBottomRedPoints();
                        }
                        // 切换表情面板显示/隐藏
                        toggleExpressPanel(checked);
                        break;
                    case ChatBottomInputView.TYPE_MORE:
                        // 语音/文字切换
                        switchInputMode(checked);
                        break;
                    case ChatBottomInputView.TYPE_GALLERY:
                        // 功能
                        handleFunctionClick();
                        break;
                    case ChatBottomInputView.TYPE_AIRDROP:
                        openPlusPanel();
                        break;
                    case ChatBottomInputView.TYPE_READ_GIFT:
                        // 红包
                        if ("0".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserSession.getInstance().getUserId(), "0"))) {
                            PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserSession.getInstance().getUserId(), "1");
                            showBottomRedPoints();
                        }
                        refreshRedPacketState();
                        break;
                }
            }

        });

        // 初始化底部图标
        updateBottomIcons();
    }

    private void initGameTimer() {
        chatUtils = new ExpiryMessageTracker();
        chatUtils.setListener(new ExpiryMessageTracker.ExpiryListener() {
            @Override
            public void onRemaining(final ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatMessage == null) {
                            return;
                        }
                        // 显示游戏剩余秒数
                        TextView questTime = chatMessage.getGameTimeView();
                        if (questTime == null) {
                            return;
                        }
                        // The remaining time is shown only while it is above zero; at zero the
                        // text is left as it was.
                        if (null != chatUtils && (0 < chatUtils.getRemainingSeconds(chatMessage))) {
                            questTime.setText(chatUtils.getRemainingSeconds(chatMessage) + "s");
                        }

                    }

                });
            }

            @Override
            public void onExpired(final ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageAdapter == null) {
                            return;
                        }
                        if (chatMessage == null) {
                            return;
                        }
                        if (chatMessage.getUserExt() == null) {
                            return;
                        }
                        if (chatMessage.getUserExt().getH5Game() == null) {
                            return;
                        }
                        GameEntity.Game game = chatMessage.getUserExt().getH5Game();
                        // Only a game in status "1" is switched to "4" and redrawn; any other
                        // status stays as it is and the list is not refreshed.
                        if ("1".equals(game.getGamestatus())) {
                            game.setGamestatus("4");
                        } else {
                            return;
                        }
                        refreshMessageList();
                    }
                });
            }
        });
    }


    /**
     * 检查金币余额是否足够发送普通消息，并记录置顶消息价格
     */
    private void checkGoldCoinLow() {
        // A missing balance counts as "0"; the price fields are read only when the server init
        // data exists.
        String goldcoin = PrefsStore.getString("goldcoin", "0");
        if (StringParseUtil.isNotEmptyValue(goldcoin)) {
            int owngoldcoin = StringParseUtil.parseInt(goldcoin); //用户余额
            if (null != sendBean && null != sendBean.init) {
                // The top-message price is saved for later use even when the balance is enough.
                goldCostDeduction = StringParseUtil.parseInt(sendBean.init.topmsg_price);//置顶消息价格
                int ordinary_price = StringParseUtil.parseInt(sendBean.init.ordinary_price);//普通消息价格
                // 余额不足以发送普通消息
                if (owngoldcoin >= 0 && owngoldcoin < ordinary_price) {
                    goldCoinLow = true;
                }
            }
        }
    }


    private void handleSoundTranslateLongClick(ChatMessage tag) {
        // Messages with no translated text get no menu.
        if (StringUtils2.isBlank(tag.getSoundTranslateContent())){
            return;
        }

        // 弹出操作对话框
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(5 + 1);
        list.add(new ListDialogBinder.ListDialogBean(1, "复制"));
        list.add(new ListDialogBinder.ListDialogBean(2, "转发"));
        list.add(new ListDialogBinder.ListDialogBean(3, "隐藏"));
        CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(list);
        dialog.setOnItemClickListener((view, tag2) -> {
            switch (tag2.getMenuId()) {
                case 1:
                    DeviceInfoUtils.copyTextWithToast(this, tag.getSoundTranslateContent());
                    break;
                case 2:
                    MessageForwarder.shareCardMessage(this, tag.getSoundTranslateContent());
                    break;
                case 3:
                    // Hiding turns translation off and clears the text, so a later long press
                    // returns early at the blank check above.
                    tag.setTranslate(false);
                    tag.setSoundTranslateContent("");
                    refreshMessageList();
                    break;
            }
        });

        dialog.show();
    }
    private DisplayImageOptions callBgOptions;
    private DisplayImageOptions defaultImageOptionsD = null;

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, halving memory for avatars and images. Only the
     * call background keeps ARGB_8888 for full color and alpha.
     */
    private void initImageOptions() {
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // Corner radius is 3dp converted to pixels, e.g. 6px at density 2.0, so it looks the same
        // on every screen.
        avatarImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(this, 3f))).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // A 180px radius rounds small avatars into circles. Images larger than about 360px only
        // get rounded corners.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(180))
                .showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // waiting_bg shows both while loading and on failure, so a broken URL never leaves an
        // empty view.
        defaultImageOptionsD = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.waiting_bg)
                .showImageOnFail(R.drawable.waiting_bg).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        callBgOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.ms_call_bg).showImageOnFail(R.drawable.ms_call_bg).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Builds the adapter only once. Later calls keep the existing adapter and its messages, and
     * only re-apply the honor thresholds before refreshing. sendBean and sendBean.init must
     * already be set, and messageListView must exist.
     */
    private void initData() {
        if (messageAdapter == null) {
            initGameTimer();
            messageAdapter = new ChatRoomAdapter(this, ChatRoomChatActivity.this, 0, chatUtils);
            // sendBean.init is read here before the sendBean null check below, so reaching this
            // point needs a non-null sendBean.
            messageAdapter.setMaleMinHonor(this.sendBean.init.male_min_honor);
            messageAdapter.setFemaleMinHonor(this.sendBean.init.female_min_honor);
            // The adapter gets the member store's userId map for member lookups. Members added to
            // the store later are visible only if this is the same map object rather than a copy.
            messageAdapter.setMemberMap(memberCache.membersByUserId);
            // Starts from an empty list. Messages are added afterwards, not loaded here.
            messageAdapter.setMessages(new ArrayList<>()); //设置消息初始数据
            messageAdapter.setMessageActionListener(messageActionListener);
            messageAdapter.setShowIcon(showIcon);
            messageAdapter.setRoomType(roomType);
            messageAdapter.setRoomId(roomId);
            if (sendBean != null) {
                messageAdapter.setSendBean(sendBean);
            }
            // Attaching the adapter last means the list first draws with every setter above
            // already applied.
            messageListView.setAdapter(messageAdapter);
        } else {
            // Honor thresholds may change while the room is open, so they are pushed again on
            // every call.
            messageAdapter.setMaleMinHonor(this.sendBean.init.male_min_honor);
            messageAdapter.setFemaleMinHonor(this.sendBean.init.female_min_honor);
            refreshMessageList();
        }
    }

    public static final int REQUEST_CODE = 3004;
    public static int itemMarginPx;
    private GiftFrameLayout chatGiftLayout4;
    private ChatReplyView replyLayout;
    private FrameLayout containerView;
    private TextView tvVisitorTipsGo;
    private TextView tvVisitorTips;
    private TextView waveTipText;
    private ImageView familyIconIv;
    private XListView listView;
    private ImageView topLevelIv;
    private TextView topLevelTv;//置顶消息 按钮
    private TextView familyNumTv;
    private TextView atMeCountTv;
    private TextView discardHintTextView;
    private TextView numUnitTv;
    private FrameLayout giftLinear1;
    private TextView atMeArrow;
    private LinearLayout familyNumLayout;
    private FrameLayout discountImage1;
    private FrameLayout discountImage2;
    private FrameLayout leftGiftBtn;
    private RelativeLayout rightConstraintLayout1;
    private ImageView backIv;
    private AbsListView.LayoutParams gridLayoutParams;//好期榜排行榜盒子
    private LinearLayout leftMask;
    private TextView timeTv;
    private TextView timeTagTv;
    private TextView tvDescription;
    private Button juBao;
    private FrameLayout redPacketSendLayout;//红包发送礼物栏
    public ImageView redDotIv;
    private FrameLayout redPacketShowLayout;
    private ImageView tagIv;
    private ImageView sendButtonView;
    private FrameLayout giftLinear;
    private LinearLayout rightInputBox;
    private TextView leftDescTv;
    private TextView leftCountTv;
    private FamilyUpGradeFrameLayout familyUpGradeFrame;
    private RelativeLayout sendGiftTipLayout;
    private FrameLayout leftContentContainer;
    private View draftEditPanel;
    private GiftFrameLayout chatGiftLayout1;
    private GiftFrameLayout chatGiftLayout2;
    private GiftFrameLayout chatGiftLayout3;

    private String draftText = "";

    public String extraText = "";

    private String cameraImagePath = null;
    private String cropOutputPath = null;

    private List<CustomTabItem> rankTabs = new ArrayList<>();


    private void initView() {
        // `chatDao` stays null when there is no user id.
        if (!StringUtils2.isEmptyValue(userId)) {
            chatDao = ChatMessageDao.getInstance(userId);
        }
        initAirDrop();
        initAudioView();
        initGiftView();
        initQuickMsgView();

        //第三方SVGA
        keywordAnimView = (MessageKeywordAnimView) findViewById(R.id.message_keyword_anim_view);
        containerLayout = (FrameLayout) findViewById(R.id.svgaLayout);
        anchorView = findViewById(R.id.layout_ll_new);
        // The size is read in a posted runnable because before layout `getWidth`/`getHeight`
        // return 0. Until this runs, both fields stay 0.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // 获取组件的大小
                anchorWidth = anchorView.getWidth();
                anchorHeight = anchorView.getHeight();
            }
        });
        //游客提醒按钮布局
        constraintLayout = (ConstraintLayout) findViewById(R.id.ll_visitor_tips);
        familyIconIv = (ImageView) findViewById(R.id.family_icon_iv);
        topLevelIv = (ImageView) findViewById(R.id.top_level_iv);
        topLevelTv = (TextView) findViewById(R.id.top_level_tv);
        familyNumTv = (TextView) findViewById(R.id.family_num_tv);
        numUnitTv = (TextView) findViewById(R.id.num_unit_tv);
        familyNumLayout = (LinearLayout) findViewById(R.id.family_num_layout);
        tvVisitorTips = (TextView) findViewById(R.id.tv_visitor_tips);
        tvVisitorTipsGo = (TextView) findViewById(R.id.tv_visitor_tips_go);
        replyLayout = (ChatReplyView) findViewById(R.id.layout_reply);
        replyView = replyLayout;
        replyLayout.setClickCloseListener(this);

        initBottomInput();
        hostAvatarIcon = (ImageView) findViewById(R.id.shadow);
        //横幅消息
        discountImage1 = (FrameLayout) findViewById(R.id.live_danmaku_layout1);
        discountImage2 = (FrameLayout) findViewById(R.id.live_danmaku_layout2);
        //红包发送礼物栏
        redPacketSendLayout = (FrameLayout) findViewById(R.id.fl_live_redpacket_send);
        redPacketShowLayout = (FrameLayout) findViewById(R.id.fl_live_redpacket_show);
        giftSenderLayout = (RelativeLayout) findViewById(R.id.rl_live_red_info);
        giftSenderName = (TextView) findViewById(R.id.tv_live_red_info_nickname);
        giftSenderAvatar = (ImageView) findViewById(R.id.iv_live_red_info_avatar);

        giftPanelLinear = (LinearLayout) findViewById(R.id.ll_title_layout);
        giftLinear = (FrameLayout) findViewById(R.id.fl_live_orderlist_container);
        backIv = (ImageView) findViewById(R.id.iv_back);
        sendGiftTipLayout = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);
        redDotIv = (ImageView) findViewById(R.id.iv_red_dot);
        rightInputBox = (LinearLayout) findViewById(R.id.ll_apply);
        glideView = (HorizontalGlideView) findViewById(R.id.hsv_top_msg);
        horizontalGlideView = glideView;
        glideView.setmChatRoomMembersAddMap(memberCache.membersByUserId);
        glideView.setShowIcon(showIcon);
        setFamilyPanelVisibility(View.GONE);
        setGlideVisibility(View.GONE);
        giftLinear1 = (FrameLayout) findViewById(R.id.fl_at_me);
        //点击跳转到排行榜页面
        haoqiBangBox = (RelativeLayout) findViewById(R.id.haoqibang_box);
        haoqiBangBox.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The ranking page opens only after gift ranking
                                                // data has arrived. The current tab list and room id
                                                // are passed along.
                                                if (sendBean != null && sendBean.gift_send_top != null) {
                                                    ARouter.getInstance()
                                                            .build("/app/RankRoomActivity")
                                                            .withSerializable("KEY_TABS", (Serializable) rankTabs)
                                                            .withString("KEY_ROOM_ID", roomId)
                                                            .navigation();
                                                }
                                            }
                                        }
        );
        giftLinear1.setOnClickListener(this);
        atMeCountTv = (TextView) findViewById(R.id.tv_at_me_count);
        atMeArrow = (TextView) findViewById(R.id.tv_at_me);
        atMeArrow.setText("@我");
        // Copies the checkbox's initial state into the shared flag before any listener is
        // attached. Later changes reach the flag only through the listener below.
        ChatMessageManager.topEnabled = topMsgCheckBox.isChecked();

        //---------礼物-----begin
        chatGiftLayout1 = (GiftFrameLayout) findViewById(R.id.live_gift_layout1);
        sendButtonView = (ImageView) findViewById(R.id.send_gift_btn);
        sendButtonView.setOnClickListener(this);
        chatGiftLayout1.setCallback(giftEventListener);
        // All four gift layouts are drawn with a software layer, and each one shares the same
        // `giftEventListener`.
        chatGiftLayout1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chatGiftLayout2 = (GiftFrameLayout) findViewById(R.id.live_gift_layout2);
        chatGiftLayout2.setCallback(giftEventListener);
        chatGiftLayout2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chatGiftLayout3 = (GiftFrameLayout) findViewById(R.id.live_gift_layout3);
        chatGiftLayout3.setCallback(giftEventListener);
        chatGiftLayout3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chatGiftLayout4 = (GiftFrameLayout) findViewById(R.id.live_gift_layout4);
        chatGiftLayout4.setCallback(giftEventListener);
        chatGiftLayout4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftFrameLayout2 = chatGiftLayout1;
        giftFrame = chatGiftLayout2;
        giftFrameRight = chatGiftLayout3;
        giftFrameLayout = chatGiftLayout4;
        //---------礼物-------end

        enterFrameLayout = (EnterFrameLayout) findViewById(R.id.live_enter_layout);
        enterFrameLayout2 = (EnterFrameLayout3) findViewById(R.id.live_enter_layout2);
        enterFrameLayout.setEnterIndex(1);
        enterFrameLayout2.setmIndex(1);

        // The bottom margin is the screen height minus 70dp, minus 30dp, minus the status bar. For
        // example, on a 1920px screen at density 3 with a 72px status bar: 1920 - 210 - 90 - 72 =
        // 1548px. Both enter layouts use the same value.
        enterFrameLayout.setMarginBottom(ApplicationBase.screenHeight - DeviceInfoUtils.dpToPx(this, 70.0F) - DeviceInfoUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this));
        enterFrameLayout2.setMarginBottom(ApplicationBase.screenHeight - DeviceInfoUtils.dpToPx(this, 70.0F) - DeviceInfoUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this));
        containerView = (FrameLayout) findViewById(com.zq.ms.R.id.video_chat_gift_anim_layout);
        familyUpGradeFrame = (FamilyUpGradeFrameLayout) findViewById(R.id.family_up_framelayout);
        leftContentContainer = (FrameLayout) findViewById(R.id.fl_live_userinfo_container);
        container = (FrameLayout) findViewById(R.id.fl_container);
        // 浮层（礼物、红包、好气榜）共用的容器
        fragmentContainer = container;
        container.setOnClickListener(this);
        leftDescTv = (TextView) findViewById(R.id.tv_apply_desc);
        leftCountTv = (TextView) findViewById(R.id.tv_apply_num);
        leftMask = (LinearLayout) findViewById(R.id.ll_mask);
        leftGiftBtn = (FrameLayout) findViewById(R.id.fl_add);
        rightConstraintLayout1 = (RelativeLayout) findViewById(R.id.rel_gift_add);
        timeTv = (TextView) findViewById(R.id.tv_time);

        timeTagTv = (TextView) findViewById(R.id.tv_time_tag);
        tagIv = (ImageView) findViewById(R.id.iv_tag);
        tagIv.setOnClickListener(this);

        juBao = (Button) findViewById(R.id.button_right);
        juBao.setVisibility(View.VISIBLE);
        juBao.setOnClickListener(this);
        juBao.setTextColor(getResources().getColor(R.color.white));

        // Family flags 1 and 2 show the tag icon and hide both the report button and the host
        // avatar. Every other value gets the more-options button style and an empty label.
        if (ChatMessageManager.familyFlag == 1 || ChatMessageManager.familyFlag == 2) {
            hostAvatarIcon.setVisibility(View.GONE);
            tagIv.setVisibility(View.VISIBLE);
            juBao.setVisibility(View.GONE);

            juBao.setText("(" + pendingCount + ")");

        } else {
            juBao.setText("");
            juBao.setBackgroundResource(R.drawable.detail_top_more_white);
            hostAvatarIcon.setVisibility(View.VISIBLE);
        }
        listView = (XListView) findViewById(R.id.lv_chatroom_chat);
        // 消息列表在其他方法里按 messageListView 使用，指向同一个列表
        messageListView = listView;
        listView.setVisibility(View.INVISIBLE);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch on the list while a bottom panel is open returns the input area
                        // to its default state. Returning false keeps normal list scrolling and
                        // clicks working.
                        if (autoHeightLayout.isPanelShowing()) {
                            resetInputState();
                        }
                        break;
                }
                return false;
            }
        });

        // Puts the list into its refreshing state first and then disables pull-to-refresh. A
        // loading indicator shows, but the user cannot start another pull.
        listView.setmPullRefreshing(true);
        listView.startRefresh();
        listView.setOnScrollListener(this);
        listView.setPullRefreshEnable(false);

        if (gridLayoutParams == null) {
            // The blank header reserves 168dp at the top of the list. For example, at density 3
            // that is 504px.
            gridLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtils.dpToPx(this, 168.0F));
        }
        if (headerLayout == null) {
            headerLayout = new LinearLayout(this);
            headerLayout.setLayoutParams(gridLayoutParams);
        }
        listView.addHeaderView(headerLayout, null, true);
        // The 15dp item margin is stored in a static field, so every user of it sees the value
        // from the latest init. For example, 45px at density 3.
        itemMarginPx = DeviceInfoUtils.dpToPx(this, 15.0F);

        tvDescription = (TextView) findViewById(R.id.tv_description);
        // The views looked up above are read elsewhere in this class under other names; point
        // those names at the same views.
        countdownLayout = leftMask;
        countdownSeconds = timeTv;
        nicknameText = timeTagTv;
        ageText = tvDescription;
        applyLayout = rightInputBox;
        applyDescText = leftDescTv;
        addLayout = leftGiftBtn;
        familyNumText = familyNumTv;
        memberUnitText = numUnitTv;
        avatarView = familyIconIv;
        familyLevelIconView = topLevelIv;
        familyLevelText = topLevelTv;
        bottomLinear = familyNumLayout;
        familyNoticeText = tvVisitorTips;
        bottomHintView = tvVisitorTipsGo;
        atMeLabelView = atMeArrow;
        atMeCountText = atMeCountTv;

        initTipsCountdown();

        discardHintTextView = (TextView) findViewById(R.id.tv_record_hint);
        titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setTextColor(getResources().getColor(R.color.white));
        // `sendBean` and `sendBean.init` must already be set before this method runs. Only the
        // name is checked for emptiness.
        titleView.setText((!StringUtils2.isEmptyValue(sendBean.init.name) ? sendBean.init.name : ""));
        // The camera capture goes into the images directory and the crop result into the temp
        // directory. Both use the file name temp.jpg, so each new capture overwrites the previous
        // one.
        cameraImagePath = FileManager.imagesDir + "/temp.jpg";
        cropOutputPath = FileManager.tempDir + "/temp.jpg";
        FrameLayout bottomLayout = (FrameLayout) findViewById(R.id.toolPanel);
        autoHeightLayout.setAutoHeightLayoutView(bottomLayout);
        autoHeightLayout.setOnResizeListener2(new AutoHeightLayout.OnResizeListener() {
            @Override
            public void onResizeShow(int h) {
                Logger2.d("ChatRoomChatActivity", "弹出");
                super.onResizeShow(h);
                bottomInputView.setIconChecked(false, 3);
                bottomInputView.setIconChecked(false, 4);
                listView.setSelection(listView.getBottom());
            }

            @Override
            public void onResizeHide(int h) {
                super.onResizeHide(h);
                Logger2.d("ChatRoomChatActivity", "关闭");

                // When the panel closes, the input bar returns to its default state and the edit
                // text loses focus.
                updateInputState(true);
                inputEditText.clearFocus();
                if (chatCallbackHolder != null) {
                    chatCallbackHolder.hide();
                }
            }

        });
        ImageView headerView = (ImageView) findViewById(R.id.riv_header);
        if (ApplicationBase.getCurrentUser() != null && !StringUtils2.isEmptyValue(ApplicationBase.getCurrentUser().getAvatar())) {
            ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUser().getAvatar(), headerView, avatarOptions);
        }
        loadBackgroundImage();
        //获取输入栏
        bottomBox = (LinearLayout) findViewById(R.id.bottomBox);
        inputEditText.setFilters(new InputFilter[]{inputFilter});
        //监听变化
        inputEditText.addTextChangedListener(inputWatcher);

        //@功能监听：删除键位于@昵称末尾时整段删除
        inputEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLogs.debug("keyCode==" + keyCode + "==KeyEvent==" + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    lastKeyCode = keyCode;
                    String text = inputEditText.getText().toString();
                    String content = null;
                    // With empty text there is nothing to match, so the key is left to the default
                    // handling.
                    if (text.length() <= 0)
                        return false;
                    if (atUserMap != null && atUserMap.size() > 0) {
                        for (Map.Entry<String, String> entry : atUserMap.entrySet()) {
                            String key = entry.getKey().toString();
                            String value = entry.getValue().toString();
                            // Only the text before the cursor matters. The last "@" in that prefix
                            // starts the candidate mention. For example, "hi @Tom|" gives "@Tom".
                            // The prefix is the same on every pass, because the cursor does not
                            // move until a deletion happens.
                            text = text.substring(0, getCursorPosition(inputEditText));
                            int lastIndex = text.lastIndexOf("@");
                            if (lastIndex != -1) {
                                content = text.substring(lastIndex);
                                // The whole mention is removed only when the text from "@" to the
                                // cursor exactly equals a stored display value. A partly edited
                                // mention falls through to an ordinary one-character delete.
                                if (content.equals(value)) {
                                    // Deletes the range [cursor - length, cursor). For "@Tom" with
                                    // the cursor at 8, that is characters 4 to 8. The map entry is
                                    // dropped so the mention is not sent any more.
                                    inputEditText.getText().delete(getCursorPosition(inputEditText) - content.length(), getCursorPosition(inputEditText));
                                    atUserMap.remove(key);
                                    // Returning true consumes the key, so the default
                                    // single-character delete does not also run.
                                    return true;
                                }
                            }
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                    // Resets the remembered key on release. The value is -1 whenever no delete key
                    // is held down.
                    lastKeyCode = -1;
                    return false;
                }
                return false;
            }
        });

        topMsgCheckBox.setVisibility(View.VISIBLE);

        // When `show_switch` is "1", the checked-change listener is removed and every click forces
        // the box back to unchecked, so the top-message flag is not turned on from here. Each
        // branch clears the other branch's listener.
        if ("1".equals(ApplicationBase.getAppConfig().getShow_switch())) {
            //true 屏蔽选择置顶功能
            topMsgCheckBox.setOnCheckedChangeListener(null);
            topMsgCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topMsgCheckBox.setChecked(false);
                    ToastUtil.show("系统维护中，暂停使用该功能");
                }
            });
        } else {
            //false 正常流程
            topMsgCheckBox.setOnClickListener(null);
            topMsgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ChatMessageManager.topEnabled = isChecked;
                    if (isChecked) {
                        // A price hint is shown only when the price parses to more than 0.
                        // Otherwise the announcement is refreshed instead. When text is already
                        // present, the hint is cleared and the font is 16; an empty box shows the
                        // hint at 14.
                        if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.topmsg_price) && StringUtils2.parseInt(sendBean.init.topmsg_price) > 0) {
                            if (StringUtil.isNotEmpty(inputEditText.getText().toString())) {
                                inputEditText.setHint("");
                                setInputTextSize(16);
                            } else {
                                inputEditText.setHint("置顶消息：" + sendBean.init.topmsg_price + "金币/条");
                                setInputTextSize(14);
                            }
                        } else {
                            refreshAnnouncement();
                        }
                    } else {
                        // Same rule as above, using the ordinary message price for unchecked mode.
                        if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.ordinary_price) && StringUtils2.parseInt(sendBean.init.ordinary_price) > 0) {
                            if (StringUtil.isNotEmpty(inputEditText.getText().toString())) {
                                inputEditText.setHint("");
                                setInputTextSize(16);
                            } else {
                                inputEditText.setHint("消息：" + sendBean.init.ordinary_price + "金币/条");
                                setInputTextSize(14);
                            }
                        } else {
                            refreshAnnouncement();
                        }
                    }
                }
            });
        }

        draftEditPanel = findViewById(R.id.editTextPanel);
        //语音按钮
        voiceButton = (ImageButton) findViewById(R.id.btn_record);
        voiceButton.setOnClickListener(null);
        waveTipText = (TextView) findViewById(R.id.waveCircleBall_tip);
        actionButton2 = (Button) findViewById(R.id.btn_record_move);
        emojiButton = (ImageButton) findViewById(R.id.btn_function);

        audioPlayer.listener = recordCallback;
        registerActionReceiver();
        onEmptyEventHook();

        applyInputMode();
        if (shareEntity != null && !StringUtils2.isEmptyValue(shareEntity.getBody())) {
            String shareText = shareEntity.getBody();
            // 取出<tag>中的显示文字，再用它替换整段标签，并标成可点击的蓝色
            highlightKeywords = new ArrayList<>();
            // Captures the text between the closing `">` of a tag and `</tag>`. For example, `<tag
            // url="x">Room</tag>` yields "Room". The match is lazy, so adjacent tags on one line
            // are matched one at a time instead of as one long run.
            String regex = "\">(.*?)</tag>";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(shareText);
            while (matcher.find()) {
                String match = matcher.group(1);
                highlightKeywords.add(match);
            }
            emojiUrls = new ArrayList<>();
            String emojiStr = "<tag url=\"(.*?)</tag>";
            Pattern emojiPat = Pattern.compile(emojiStr);
            Matcher emojiMat = emojiPat.matcher(shareText);
            while (emojiMat.find()) {
                // Each rebuilt tag string is the whole `<tag url="...</tag>` run, so the replace
                // below swaps the complete tag for its display text.
                String match = "<tag url=\"" + emojiMat.group(1) + "</tag>";
                emojiUrls.add(match);
            }
            // The two lists are paired by index: `emojiUrls.get(i)` is replaced with
            // `highlightKeywords.get(i)`. Both lists come from scanning the same text for the same
            // `</tag>` endings in order, so the i-th tag and the i-th display text are meant to
            // belong together.
            for (int i = 0; i < emojiUrls.size(); i++) {
                shareText = shareText.replace(emojiUrls.get(i), highlightKeywords.get(i));
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(shareText);
            for (int i = 0; i < highlightKeywords.size(); i++) {
                String highlightKeyword = highlightKeywords.get(i);
                // The span covers the first occurrence of the keyword in the rewritten text. If
                // the same keyword appears twice, both loop passes mark that same first range.
                spannable.setSpan(new ChatRoomChatActivity.BlueClickableSpan(), shareText.indexOf(highlightKeyword), shareText.indexOf(highlightKeyword) + highlightKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            inputEditText.setText(spannable);
            // Places the cursor after the shared text so typing continues at the end.
            inputEditText.setSelection(inputEditText.getText().toString().length());
            AppLogs.log("ChatRoomChatActivity", shareEntity.toString());
        }
    }// 连击计时图
    private GiftFrameLayout giftFrame;
    private FrameLayout contentContainer;
    private boolean isFirstLoad = false;
    private FrameLayout giftTopFrame;
    private TextView ageLabelText;
    private MultiTypeAdapter multiTypeAdapter;
    private List quickMessageList = new ArrayList<>();
    private FrameLayout frameContainer;


    private void initQuickMsgView() {
        memberListView = findViewById(R.id.recyclerView_quick_msg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberListView.setLayoutManager(layoutManager);
        memberListView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4.0F)));
        multiTypeAdapter = new MultiTypeAdapter(quickMessageList);
        BaseBinder baseBinder = new QuickMsgBinder();
        baseBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<MatchQuickMessageBean>() {
            @Override
            public void OnItemClick(View view, MatchQuickMessageBean o) {
                // Taps are ignored while the list is disabled. After a send, a per-user, per-room
                // flag records that a quick message was used.
                if (memberListView.isEnabled()) {
                    sendTextMessage(StringUtils2.nullToEmpty(o.getContent()), false);
                    hideUserList();
                    PreferenceStore.getInstance().putString("KEY_CHATROOM_FAST_MSG_" + UserSession.getInstance().getUserId() + "_" + roomId, "1");
                }
            }
        });
        multiTypeAdapter.register(MatchQuickMessageBean.class, baseBinder);
        memberListView.setAdapter(multiTypeAdapter);
    }

    private void initGiftView() {
        giftLongPressView = findViewById(R.id.fl_live_gift_right_down);
        actionButton = findViewById(R.id.btn_gift_right_down);


        // Server config overrides the defaults of 11 gifts and 10 ms only when the room section is
        // present. Otherwise the field initialisers stay in effect.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().room != null) {
            columnCount = ApplicationBase.getAfterBean().getSend_gift_conf().room.getNum();
            giftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().room.getTime();
            Logger2.info("ChatRoomChatActivity", "sendGiftNumber:" + columnCount + "," + "sendGiftDelay:" + giftDelay);
        }

        // isChatOpen belongs to this listener. onLongPress sets it, every early return clears it,
        // and onLongPressEnd clears it together with the queued runnable.
        giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {

            @Override
            public void onLongPressEnd() {
                isChatOpen = false;
                // 移除
                handler.removeCallbacks(giftSendRunnable);
                // After the burst, the per-send count goes back to what the fragment had before
                // the press. The "xN" label then shows that count instead of columnCount.
                if (currentFragment instanceof GiftCommonFragment) {
                    ((GiftCommonFragment) currentFragment).setGiftNumber(((GiftCommonFragment) currentFragment).getNumber());
                    if (countTextView != null) {
                        countTextView.setText("x" + ((GiftCommonFragment) currentFragment).getNumber());
                    }
                } else {
                    ((GiftChatRoomFragment) currentFragment).setGiftNumber(((GiftChatRoomFragment) currentFragment).getComboNumber());
                    if (countTextView != null) {
                        countTextView.setText("x" + ((GiftChatRoomFragment) currentFragment).getGiftNumber());
                    }
                }
            }

            @Override
            public void onLongPress() {
                isChatOpen = true;
                // A gift count or delay of zero from the server config turns burst sending off
                // entirely. The flag is dropped so that no queued run can send.
                if (columnCount == 0 || giftDelay == 0) {
                    isChatOpen = false;
                    return;
                }
                if (currentFragment instanceof GiftCommonFragment) {
                    // While the fragment is still waiting on a send or recharge, the press is
                    // ignored. Starting a burst then would stack sends on top of the pending one.
                    if (((GiftCommonFragment) currentFragment).isSendPending) {
                        isChatOpen = false;
                        return;
                    }
                    ((GiftCommonFragment) currentFragment).setGiftNumber(((GiftCommonFragment) currentFragment).getNumber());
                } else {
                    if (((GiftChatRoomFragment) currentFragment).rechargePending) {
                        isChatOpen = false;
                        return;
                    }
                    ((GiftChatRoomFragment) currentFragment).setComboNumber(((GiftChatRoomFragment) currentFragment).getGiftNumber());
                }
                handler.postDelayed(giftSendRunnable, giftDelay);
            }

            @Override
            public void onClick() {
                // A tap clears the pending flag before sending, so a single tap always tries to
                // send. The combo ring is then restarted.
                if (currentFragment != null) {
                    if (currentFragment instanceof GiftChatRoomFragment) {
                        ((GiftChatRoomFragment) currentFragment).rechargePending = false;
                        ((GiftChatRoomFragment) currentFragment).handleSend();
                        circleProgressBar.restart();
                        resetCountView(countTextView);
                    } else if (currentFragment instanceof GiftCommonFragment) {
                        ((GiftCommonFragment) currentFragment).isSendPending = false;
                        ((GiftCommonFragment) currentFragment).sendSelectedGift();
                        circleProgressBar.restart();
                        resetCountView(countTextView);
                    }
                }
            }
        });

        circleProgressBar = findViewById(R.id.layout_gift_intouch);// 连击计时图
        closeImageView = findViewById(R.id.img_gift);
        countTextView = findViewById(R.id.tv_x);

        circleProgressBar.setVisiableType(1);
        circleProgressBar.setCallBack(giftEventListener);
        // The length of the combo ring comes from the factory setting for "chat_room", not from
        // giftDelay.
        circleProgressBar.setTimeMillis(GiftFragmentFactory.getInstance().getComboDuration("chat_room"));// 渐变圈时长
        circleProgressBar.setProgressLineWidth(8);
        circleProgressBar.setOutLineWidth(8);
        circleProgressBar.setOutLineColor(ApplicationUtils.getColorDefault(R.color.translucent_white_40));
        circleProgressBar.setProgressColor(ApplicationUtils.getColorDefault(R.color.live_right_gift_process));
        // Builds the burst sender for a long press. Each run sends columnCount gifts at once and
        // then posts itself again after giftDelay milliseconds, so sending repeats until
        // isChatOpen is cleared or the callbacks are removed. For example, with 11 gifts and a 10
        // ms delay, about 1100 gifts go out per second of holding.
        giftSendRunnable = new Runnable() {

            @Override

            public void run() {
                Logger2.info("ChatRoomChatActivity", "送礼物", "run 长按触发" + giftDelay + "毫秒之后发送礼物一次，一次发礼物" + columnCount + "个");
                // This flag is checked on every run so that a run already posted stops the chain
                // once the press ends, even if removeCallbacks came too late.
                if (isChatOpen) {
                    if (currentFragment instanceof GiftCommonFragment) {
                        ((GiftCommonFragment) currentFragment).setGiftNumber(String.valueOf(columnCount));
                        ((GiftCommonFragment) currentFragment).sendSelectedGift();
                    } else {
                        ((GiftChatRoomFragment) currentFragment).setGiftNumber(String.valueOf(columnCount));
                        ((GiftChatRoomFragment) currentFragment).handleSend();
                    }
                    circleProgressBar.restart();
                    resetCountView(countTextView);
                    // This re-post is the only thing that keeps the burst going. A missed removal
                    // in onLongPressEnd would leave it running.
                    handler.postDelayed(giftSendRunnable, giftDelay);
                }
            }
        };
    }

    private void initWordLimit() {
        // The value is reset first, so calling this again never keeps an earlier result.
        maxPanelHeight = 400;
        // 获取输入字数限制设置
        if (ApplicationBase.getAfterBean().getWord_limit() != null) {
            // The configured limit is doubled. For example, "100" gives 200. A value that does not
            // parse, or that gives zero or less, falls back to 400 on the next line.
            maxPanelHeight = StringUtils2.parseInt(ApplicationBase.getAfterBean().getWord_limit().getOther()) * 2;
        }
        maxPanelHeight = maxPanelHeight > 0 ? maxPanelHeight : 400;
    }

    private boolean isCurrentRoomOwner() {
        // This is true only when the room being opened has a non-empty id that equals the family
        // room id kept in ApplicationBase.
        return sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.room_id) &&
                StringUtils2.nullToEmpty(sendBean.init.room_id).equals( ApplicationBase.getFamilyRoomId());
    }

    private void showApplyDialog() {
        final Dialog applyDialog = new Dialog(this, R.style.withBackgroundDialog);
        applyDialog.setCanceledOnTouchOutside(true);

        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_giftnum,
                null, false);
        TextView titleText = (TextView) layout.findViewById(R.id.tv_num);
        final EditText reasonInput = (EditText) layout.findViewById(R.id.et_num);
        Button submitButton = (Button) layout.findViewById(R.id.btn_ensure);
        ImageView closeButton = (ImageView) layout.findViewById(R.id.iv_delete);
        titleText.setText("申请理由");
        reasonInput.setHint("请输入申请理由");
        reasonInput.setInputType(InputType.TYPE_CLASS_TEXT);
        reasonInput.requestFocus();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = reasonInput.getText().toString();
                // The reason is sent as typed, which may be empty. The dialog is then closed
                // whatever the request does.
                requestFamilyInfo(reason);
                if (applyDialog != null) {
                    applyDialog.cancel();
                }
            }
        });
        submitButton.setText("提交申请");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyDialog != null) {
                    applyDialog.cancel();
                }
            }
        });
        applyDialog.setContentView(layout);
        applyDialog.show();
    }

    private void showAirDropDialog() {
        // The dialog is created once and reused, so the submit listener is set only once. The room
        // id and source are refreshed on every show.
        if (airDropListDialog == null) {
            airDropListDialog = new AirDropListDialog(this);
            airDropListDialog.setSubmitListener(request -> {
                if (chatPresenter != null) {
                    chatPresenter.callAirDrop(request);
                }
            });
        }
        airDropListDialog.setRoomId(roomId);
        // Room type 0 is sent as source "1", and every other type as "2".
        airDropListDialog.setSource(roomType == 0 ? "1" : "2");
        airDropListDialog.show();
    }


    private void showGalleryTip() {
        //进入相册
        if ("0".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId(), "0"))) {
            PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId(), "1");
        }
        ImagePickerUtils.openPicker(this, 5);
    }

    private void openGameList() {
        Intent intent=new Intent(ChatRoomChatActivity.this,GameListActivity.class);
        intent.putExtra("KEY_INDEXFROM", "2");
        startActivity(intent);
    }


    private void refreshRoom() {
        showPictureTipIfNeeded();
    }

    private void loadShowIcon() {
        String roomInfo = AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getRoomList();
        // Only a cached response with errno 0 and a config.show_icon object replaces showIcon. Any
        // other cache state leaves the earlier value in place.
        if (StringUtils2.isEmptyValue(roomInfo) == false) {
            try {
                JSONObject json = JsonUtils.parseJsonObject(roomInfo, false);
                if (json != null && json.has("errno") && json.getInt("errno") == 0) {
                    if (json.has("config")) {
                        JSONObject config = JsonUtils.getJsonObject(json, "config");
                        if (config.has("show_icon")) {
                            JSONObject json1 = JsonUtils.getJsonObject(config, "show_icon");
                            showIcon = new Gson().fromJson(json1.toString(), ShowIcon.class);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }

    }

    private void refreshEmojiShanmeng() {
        //刷新单个shanmeng
        if (fragmentManager != null) {
            // The emoji fragment is looked up by its class name as tag. Only a ShanmengView found
            // under the child tag is reloaded.
            Fragment fragment = fragmentManager.findFragmentByTag(EmojiFragment.class.getName());
            if (fragment instanceof EmojiFragment) {
                FrameLayout frameLayout = ((EmojiFragment) fragment).getFrameLayout();
                if (frameLayout != null) {
                    View view = frameLayout.findViewWithTag(7);
                    if (view != null && view instanceof ShanmengView) {
                        ((ShanmengView) view).reload();
                    }
                }
            }
        }
    }

    /**
     * 发放空投气泡
     */
    private void notifyAirDropState() {
        FamilyInfo famInfo = new FamilyInfo();
        famInfo.setRoom_id(roomId);
        // An empty or null list hides the airdrop icon ("0"). Any entry shows it ("1"). The room
        // state is stored and the event is posted in both cases.
        if (airDropList == null || airDropList.size() == 0) {
            famInfo.setShow_airdrop_icon(0);
            RedPacAirManager.getInstance().setAirdropIconForRoom(roomId, "0");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0094", famInfo));
        } else {
            famInfo.setShow_airdrop_icon(1);
            RedPacAirManager.getInstance().setAirdropIconForRoom(roomId, "1");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0094", famInfo));
        }
    }

    private void removeAtMe() {
        String data = PrefsStore.getString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");//读取数据
        ArrayList<AtMeBean> arrays = null;
        if (!TextUtils.isEmpty(data)) {
            arrays = gson.fromJson(data, new TypeToken<ArrayList<AtMeBean>>() {
            }.getType());//解析数据
        }

        if (arrays != null) {
            // Only the first entry for this room is removed. The break also stops the loop right
            // after the removal shifts the indices.
            for (int i = 0; i < arrays.size(); i++) {
                if (!TextUtils.isEmpty(roomId) && roomId.equals(arrays.get(i).getMessageroomid())) {
                    arrays.remove(arrays.get(i));//根据roomId来删除
                    break;
                }
            }
        }

        // The list is written back even when nothing matched. The @ panel is then hidden and
        // EVENT_CODE_0037 is posted.
        String s = gson.toJson(arrays);//将@我的数据转回json字符串
        if (s == null) {
            s = "";
        }

        PrefsStore.commitString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), s); //储存@我的数据
        panelContainer.setVisibility(View.GONE);
        KeyedValue keyedValue = new KeyedValue<>();
        keyedValue.setKey("EVENT_CODE_0037");
        EventBusManager.getInstance().sendEvent(keyedValue);
    }


    private void removeHeader() {
        // The first header is always kept. headerLayout is removed only when there is more than
        // one header.
        if (messageListView.getHeaderViewsCount() > 1) {
            messageListView.removeHeaderView(headerLayout);
        }
    }
    private void resetInputState() {
        // This needs sendBean.init to be set. Audio input mode switches to voice before the panels
        // are hidden.
        if ("audio".equals(sendBean.init.inputmode)) {
            switchToVoiceInput();
        }

        autoHeightLayout.hideAll();
        // Icons 3 and 4 are unchecked silently, so their check listeners do not reopen a panel
        // while everything is being hidden.
        bottomInputView.setIconCheckedSilently(false, 3, true);
        bottomInputView.setIconCheckedSilently(false, 4, true);
        SoftInputUtils.hideSoftInput(this, inputEditText);
    }


    private void updateAutoHeight() {
        if (ChatMessageManager.familyFlag == 1) {
            autoHeightLayout.setAutoViewHeight(audioPanelHeight);
        } else {
            autoHeightLayout.setAutoViewHeight(audioPanelHeight);
        }

    }

    private void showGiftFragment() {
        // The tag is set before the container is shown, so code that reads currentFragmentTag sees
        // the gift panel as current.
        currentFragmentTag = "GiftFragment";
        container.setVisibility(View.VISIBLE);

    }

    private static final int STATE_RETRACTED = 8;
    private String lastMessageText = null;
    private int replyPosition;


    /**
     * 拦截事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // pendingCount goes up on each press and is never reset in this method. It only feeds the
        // log line.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogs.logWarningWithTag("Tavi" , "dispatchTouchEvent==" + pendingCount ++) ;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            //抬起
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Once lastActionTime reaches 60 * 1000 = 60000, any move event resets the
            // press-to-record state. It stops recording and hides the floating button and bottom
            // layout. isInitialized is cleared first, so the finger-tracking block below is
            // skipped for this same event.
            if (lastActionTime >= 60 * 1000L) {
                //强制修改时间判断
                lastClickTime = 0L;
                isInitialized = false;
                handleInputType();
                audioPlayer.stopRecording();
                actionButton2.setVisibility(View.GONE);
                bottomLayout.clearAnimation();
                bottomLayout.setVisibility(View.GONE);
            }
            // Runs only while a recording press is active. The floating button follows the finger,
            // and the cancel hint flips as the finger crosses the countText position.
            if (isInitialized) {
                //移动
                int[] location = new int[2];
                countText.getLocationInWindow(location); //获取上滑取消的位置
                int upH = location[1];

                //开始定位坐标值，x轴减去按钮宽度的一半后减10，y轴减去按钮高度的一半后减40，这样定位处于手指点击的位置
                int xValue = (int) ev.getX() - actionButton2.getWidth() / 2 - 10;
                int yValue = (int) ev.getY() - actionButton2.getHeight() / 2 - 40;

                // The cancel zone starts when countText's top sits more than 5 px below the
                // computed button y. With upH=800 and yValue=790, 800 > 795, so releasing cancels.
                // enabled is set to false there and set back to true once the finger moves down
                // again.
                if (upH > (yValue + 5)) { //当一定范围内按钮按钮Y值大于移动的上滑取消的距离值时（可在此处微调）
                    countText.setTextColor(Color.RED);
                    countText.setText("松开手指，取消发送");
                    actionButton2.setText("松手\n取消");
                    enabled = false;
                } else {
                    countText.setTextColor(Color.WHITE);
                    countText.setText("手指上滑，取消发送");
                    actionButton2.setText("松手\n发送");
                    enabled = true;
                }
                //实现view坐标移动并定位
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, xValue, yValue);
                actionButton2.setLayoutParams(lp);
                actionButton2.setVisibility(View.GONE);
                // audioView may not exist yet, so the move event is forwarded only when it does.
                if (audioView != null){
                    audioView.handleTouchMove(ev);
                }
            }


        }
        // The event is never consumed here. Every touch still reaches the normal view dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // A UserInfo result is cached only when errno is 0, keyed by its user id, and the list is
        // redrawn so messages pick up the member data. Any other errno is dropped silently.
        if (baseBean instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) baseBean ;
            if (userInfo.getErrno() == 0) {
                ChatRoomMember chatRoomMember = toChatRoomMember(userInfo) ;
                memberCache.membersByUserId.put(userInfo.getUserid(), chatRoomMember);
                if (messageAdapter != null) {
                    refreshMessageList();
                }
            }
        } else if (baseBean instanceof ChatGifBean){
            ChatGifBean chatGifBean = (ChatGifBean) baseBean ;
            // A null or empty gif list leaves the current gifs untouched.
            if(chatGifBean.getData() != null && chatGifBean.getData().size() >0 ){
                chatCallbackHolder.updateGifs(chatGifBean);
            }
        }
    }

    @Override
    public void finish() {
        // These steps run before super.finish(): the air drop state is reported, the room's unread
        // count is reset, and the room message is broadcast.
        notifyAirDropState();

        ChatModuleManager.getInstance().resetUnread(roomId);

        broadcastRoomMessage();

        Logger2.log("ChatRoomChatActivity", "数据库", "finish()");

        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 crops the file at lastMessageText, and its result returns as request 3. Any
        // exception, including a null path, ends handling with nothing sent.
        if (requestCode == 1) {
            try {
                startCrop(Uri.fromFile(new File(lastMessageText)), 3);
            } catch (Exception e) {
                return;
            }
        } else if (requestCode == 5) {
            if (data == null) {
                return;
            }
            List<LocalMedia> localMediaList = null;
            try {
                localMediaList = PictureSelector.obtainMultipleResult(data);
            } catch (Exception e) {
                return;
            }
            if (localMediaList == null) {
                return;
            }
            for (LocalMedia localMedia : localMediaList) {
                try {
                    // The compressed copy is used when present; otherwise the original path is
                    // used.
                    String resultPath = localMedia.getCompressPath();
                    if(StringUtils2.isBlank(resultPath)){
                        resultPath = localMedia.getPath();
                    }
                    if(Uri.fromFile(new File(resultPath)) == null){
                        continue;
                    }

                    // Each picked image is decoded and rewritten as a JPEG at quality 100. It goes
                    // under imageDir with a millisecond timestamp as its name.
                    Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
                    final String path = FileManager.imageDir + "/" + System.currentTimeMillis() + ".jpg";
                    File headPicDir = new File(FileManager.systemHeadPicDir);
                    if (!headPicDir.exists()) {
                        headPicDir.mkdirs();
                    }
                    FileOutputStream fileoutputstream = null;
                    try {
                        fileoutputstream = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
                    } catch (FileNotFoundException e) {
                    } finally {
                        if (fileoutputstream != null) {
                            fileoutputstream.flush();
                            fileoutputstream.close();
                        }
                        bitmap.recycle();
                    }
                    if (path != null) {
                        rotateRefreshIcon();
                        animateTopBanner();
                        inRecordMode = false;
                        // The send waits 250 ms after the refresh icon and banner animations
                        // start. Each picked image posts its own delayed send.
                        messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 5) {
                                    sendRoomMessage(path, path.length());
                                }
                            }
                        }, 250);
                    }
                } catch (Exception e) {
                    // An exception on any one image returns at once, so the images after it in the
                    // list are not sent.
                    return;
                }
            }
        } else if (requestCode == 3) {
            // Request 3 is the crop result. It is read from cropOutputPath, not from the returned
            // intent, but a null intent still aborts.
            if (data == null) {
                return;
            }
            try {
                if(Uri.fromFile(new File(cropOutputPath)) == null){
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(cropOutputPath);
                final String path = FileManager.imageDir + "/" + System.currentTimeMillis() + ".jpg";
                File headPicDir = new File(FileManager.systemHeadPicDir);
                if (!headPicDir.exists()) {
                    headPicDir.mkdirs();
                }
                FileOutputStream fileoutputstream = null;
                try {
                    fileoutputstream = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
                } catch (FileNotFoundException e) {
                } finally {
                    if (fileoutputstream != null) {
                        fileoutputstream.flush();
                        fileoutputstream.close();
                    }
                    bitmap.recycle();
                }
                if (path != null) {
                    rotateRefreshIcon();
                    animateTopBanner();
                    inRecordMode = false;
                    messageListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (requestCode == 3) {
                                sendRoomMessage(path, path.length());
                            }
                        }
                    }, 250);
                }
            } catch (Exception e) {
                return;
            }
        } else if (requestCode == 4 && data != null) {
                // The watcher is detached while the text is rewritten, so setText does not trigger
                // it, and it is attached again after the mention is inserted.
                inputEditText.removeTextChangedListener(inputWatcher);
                String nickname = data.getStringExtra("KEY_NICKNAME");
                String user_id = data.getStringExtra("KEY_USERID");
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(user_id)) {
                    if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                        // A trailing '@' left from opening the member picker is stripped before
                        // the mention is added. For example, "hi@" becomes "hi".
                        if ('@' == inputEditText.getText().toString().charAt(inputEditText.getText().toString().length() - 1)) {
                            String content = inputEditText.getText().toString().substring(0, inputEditText.getText().toString().length() - 1);
                            inputEditText.setText(content);
                            atTipView.setVisibility(View.VISIBLE);
                            // The keyboard is reshown after 200 ms rather than immediately.
                            inputEditText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SoftInputUtils.showSoftInput2(ChatRoomChatActivity.this, inputEditText);
                                }
                            }, 200);
                        }
                    }
                    atSomebodyByLongClick(null, nickname, user_id);
                }
                inputEditText.addTextChangedListener(inputWatcher);
        } else if (requestCode == 200 && data != null) {
            String user_id = data.getStringExtra("userid");
            String avatar = data.getStringExtra("avatar");
            String nickname = data.getStringExtra("nickname");
            // Request 200 updates the avatar and nickname only for a member already in the cache.
            // Unknown ids are ignored.
            ChatRoomMember member = memberCache.membersByUserId.get(user_id);
            if (member != null) {
                member.avatar = avatar;
                member.nickname = nickname;
                refreshMessageList();
            }
        } else if (resultCode == RESULT_OK && requestCode == 7 && data != null) {
            Serializable st = data.getSerializableExtra("KEY_POSITION_INFO");
            if (st instanceof PositionInfo) {
                sendPositionMessage((PositionInfo) st);
            }
        } else if (resultCode == RESULT_OK && requestCode == 9911) {
            // Request 9911 returning OK opens the location picker again.
            openLocationPicker();
        } else if (resultCode == RESULT_OK && requestCode == 8 && data != null) {
            // Request 8 handles three actions: type 1 inserts a mention, type 2 opens the gift
            // panel, and type 3 shows the user card. The default of 0 does nothing.
            int familyAtMeType = data.getIntExtra("family_at_me_type_key", 0);
            if (familyAtMeType == 1) {//@
                String mNickname = data.getStringExtra("family_user_name_key");
                String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                if(StringUtils2.isNotEmpty(mNickname) && StringUtils2.isNotEmpty(userId)) {
                    switchToTextInput(false);
                    if (inputEditText != null) {
                        // The nickname is appended with a trailing space, and the cursor is moved
                        // to the end.
                        String newText = inputEditText.getText().toString() + mNickname + " ";
                        inputEditText.setText(newText);
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                    }
                    if (atUserMap != null) {
                        // The mention is recorded under a key built with type 2. atUserMap is
                        // cleared after each send.
                        atUserMap.put(buildAtUserKey(userId, 2), mNickname);
                    }
                }
            } else if (familyAtMeType == 2) {//送礼
                String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                String mNickname = data.getStringExtra("family_user_name_key");
                String avatar = data.getStringExtra("FAMILY_USER_avatar_KEY");
                if (StringUtils2.isNotEmpty(userId)) {

                    GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                    params.setUserid(userId);
                    params.setNickanme(com.obdario.common.util.StringUtils2.nullToEmpty(mNickname));
                    params.setAvatar(com.obdario.common.util.StringUtils2.nullToEmpty(avatar));
                    showGiftPanel(params);
                }
            } else if (familyAtMeType == 3) {//查看资料
                String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                if (StringUtils2.isNotEmpty(userId)) {
                    showUserCard(userId, 15,
                            "", 0L, null, false);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open panel. While the red packet fragment is current, back is
        // swallowed.
        if (autoHeightLayout.isPanelShowing()) {
            resetInputState();
            return;
        }

        if ("LiveShowRedPacketFragment".equals(currentFragmentTag)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_gift_btn:
                inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        SoftInputUtils.hideSoftInput(ChatRoomChatActivity.this, inputEditText);
                    }
                });
                showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;
            case R.id.iv_tag:
            case R.id.button_right:
                // familyFlag 1 opens the room user list, 2 opens the family member list with role
                // settings, and any other value opens family details. Each exits silently when the
                // needed ids are missing.
                if (ChatMessageManager.familyFlag == 1) {
                    if (memberCache == null || memberCache.memberGroups == null || sendBean == null || sendBean.init == null || com.obdario.common.util.StringUtils2.isEmptyValue(sendBean.init.room_id)) {
                        return;
                    }
                    Intent chatRoomUsersIntent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                    chatRoomUsersIntent.putExtra("sendBean", sendBean);
                    chatRoomUsersIntent.putExtra("ROOM_ID", sendBean.init.room_id);
                    startActivity(chatRoomUsersIntent);
                } else if (ChatMessageManager.familyFlag == 2) {
                    if (sendBean == null || sendBean.init == null || com.obdario.common.util.StringUtils2.isEmptyValue(sendBean.init.room_id)||com.obdario.common.util.StringUtils2.isEmptyValue(sendBean.init.role)) {
                        return;
                    }
                    Intent intent = new Intent(ChatRoomChatActivity.this, FamilyMemberActivity.class);
                    intent.putExtra("familyId", sendBean.init.familyid);
                    intent.putExtra("role", sendBean.init.role);
                    intent.putExtra("memberType", 2);
                    ChatRoomManagerBean chatRoomManagerBean = new ChatRoomManagerBean();
                    chatRoomManagerBean.setRole(sendBean.init.role);
                    chatRoomManagerBean.setFamilyId(sendBean.init.familyid);
                    chatRoomManagerBean.setChatRoomId(sendBean.init.room_id);
                    chatRoomManagerBean.setChatRoomIntroduce(announcement);
                    chatRoomManagerBean.setChatRoomName(sendBean.init.name);
                    intent.putExtra("KEY_FAMILYSETTINGBEAN", chatRoomManagerBean);
                    startActivity(intent);
                } else {
                    if (sendBean == null || sendBean.init == null || !com.obdario.common.util.StringUtils2.isNotEmptyValue(sendBean.init.familyid)) {
                        return;
                    }
                    Intent intent2 = new Intent(ChatRoomChatActivity.this, FamilyInfoDetailActivity.class);
                    intent2.putExtra("familyId", sendBean.init.familyid);
                    startActivity(intent2);
                }
                break;
            case R.id.btn_function:
                switchToTextInput(true);
                break;
            case R.id.airdrop_suspend:
                // Only the first air drop in the list is opened. An empty list is ignored.
                if (airDropList.size() == 0) {
                    return;
                }
                AirDropEntity airDropEntity = airDropList.get(0);
                onAirDropClicked(airDropEntity);
                break;
            case R.id.sendButton: {
                // A forbidden user is blocked when there is no draftText or topEnabled is off, and
                // the toast shows draftText when set. A forbidden user with draftText and
                // topEnabled on goes on to send.
                if (forbiddenState && (!StringUtils2.isNotEmpty(draftText)
                        || !ChatMessageManager.topEnabled)) {
                    if (StringUtils2.isNotEmpty(draftText)) {
                        ToastUtil.showToast(draftText);
                    } else {
                        ToastUtil.showToast("您已被禁言");
                    }
                    return;
                }
                if (ChatMessageManager.topEnabled) {
                    // The limit is checked on display width, while the toast shows half of it.
                    // With maxInputLength 80, the message reads 40 characters.
                    if (inputEditText.getText() != null && StringUtils2.isNotEmpty(inputEditText.getText().toString()) && getDisplayWidth(inputEditText.getText().toString()) > maxInputLength) {
                        ToastUtil.showMessage("最多只能输入" + (maxInputLength / 2) + "个字");
                        return;
                    }
                    // A negative result from updateGoldCoin stops the send.
                    if (updateGoldCoin() < 0) {
                        onSendBlocked();
                        return;
                    }
                } else {
                    if (goldCoinLow) {
                        onSendBlocked();
                        return;
                    }
                }

                // Each entry of highlightKeywords found in the text is swapped for the emojiUrls
                // entry at the same index. highlightKeywords must hold at least as many items as
                // emojiUrls.
                if (shareEntity != null) {
                    String originalContent = inputEditText.getText().toString();
                      if (emojiUrls != null && emojiUrls.size()>0){
                          for (int i = 0; i < emojiUrls.size(); i++) {
                              String localPath = emojiUrls.get(i);
                              String networkPath = highlightKeywords.get(i);
                              if (originalContent.contains(networkPath)) {
                                  originalContent = originalContent.replace(networkPath, localPath);
                              }
                          }
                          inputEditText.setText(originalContent);
                      }

                }

                // A visible reply bar turns the send into a reply to replyPosition. Both paths
                // send trimmed text.
                if (replyView.getVisibility() == View.VISIBLE) {
                    sendReplyMessage(inputEditText.getText().toString().trim(), replyPosition, replyView.getReplyName(), replyView.getReplyContent());
                } else {
                    sendTextMessage(inputEditText.getText().toString().trim(), false);
                }
                // The input and recorded mentions are cleared after every send attempt that got
                // this far.
                inputEditText.getText().clear();
                if (atUserMap != null) {
                    atUserMap.clear();
                }
                hideUserList();
                break;
            }
            case R.id.btn_gif: {
                showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;
            }
            case R.id.backButton:
                if (bottomTipView.getVisibility() == View.VISIBLE) {
                    showVoiceInput();
                } else {
                    toggleInputMode();
                    SoftInputUtils.hideSoftInput(this, inputEditText);
                    resetSendPending();
                }
                // The auto height is reset to 0 on both branches.
                autoHeightLayout.setAutoViewHeight(0);
                break;
            case R.id.iv_reply_close: {
                resetSendPending();
                break;
            }
            case R.id.fl_at_me: {
                if (sendBean != null && sendBean.init != null && memberCache.membersByUserId != null) {
                    Intent intentAtMe = new Intent(ChatRoomChatActivity.this, FamilyAtMeActivity.class);
                    intentAtMe.putExtra("family_at_me_sendbean_key", sendBean);
                    // The at-me list returns through request 8, and the at-me marker is removed
                    // right after it is launched.
                    startActivityForResult(intentAtMe, 8);
                    removeAtMe();
                }
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.ll_apply:
                Intent intent = new Intent(ChatRoomChatActivity.this, ApplyListActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_container: {
                dismissOverlayFragment();
                break;
            }

            default:
                break;

        }
    }
    TextView nicknameView;
    private KeyboardChangeListener screenUtils;
    private ImageView avatarView2;//是否使用沉浸式状态栏

    /**
     * This is the identity used in onDestroy to decide whether currentActivity still points to
     * this instance.
     */
    public long createdTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must be set before super.onCreate, so the value is already in place while the base
        // class creates the screen.
        initFullStatusBar = fullStatusBar;
        super.onCreate(savedInstanceState);
        instance = this;
        currentActivity = this;
        setContentView(com.obdario.R.layout.chatroom_chat_message_layout);
        new ContractPresenter(this);
        // The gift panel page indices are static, so they are reset here to make each new room
        // open the gift panel on its first page.
        GiftFragment.normalPageIndex = 0;
        GiftFragment.noblePageIndex = 0;
        GiftFragment.nobleGiftIndex = 0;
        fragmentManager = getSupportFragmentManager();
        currentActivity = this;
        chatCallbackHolder = new ChatGifPresenter(this);
        autoHeightLayout =  findViewById(com.obdario.R.id.rootView);
        contentView = findViewById(com.obdario.R.id.view_mask);
        bannerView = findViewById(com.obdario.R.id.chatRoomBannerView);
        avatarView2 = findViewById(com.obdario.R.id.root_box);
        AvatarFrameManager.getInstance().resetRoomMsgFinished();

        initSendBean();

        loadShowIcon();

        // roomId is read from sendBean, so initSendBean must run before this line.
        roomId = sendBean.init.room_id;

        initImageOptions();
        if (fullStatusBar) {
            screenUtils = new KeyboardChangeListener(this);
            screenUtils.setCallback(this);
            /**
             * 全屏沉浸式, 实现沉浸式状态栏
             */
            StatusBarHelper.applyImmersive(this);

            if(autoHeightLayout != null) {
                // In immersive mode the root must not fit system windows, or the status bar inset
                // would be applied twice along with the placeholder above.
                autoHeightLayout.setFitsSystemWindows(false);
            }

            /**
             * 状态栏占位视图的高度加上状态栏高度
             */
            View view = this.findViewById(com.zq.ms.R.id.statusBarTintView);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int statusBarHeightAgain = DeviceInfoUtils.getStatusBarHeight();
            // The placeholder grows by the status bar height so content starts below the immersive
            // status bar. For example, a 0 px placeholder on a 72 px status bar ends up 72 px
            // tall.
            layoutParams.height += statusBarHeightAgain;
            view.setLayoutParams(layoutParams);
        } else {
            disableTranslucentStatusBarEffects();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ChatRoomChatActivity.this.getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }
        }
        initStatusBarLayout();
        initView();
        loadShowIconAndRole();
        initData();
        requestRoomDetail2();
        requestRoomDetail();
        // isFirstLoad starts false on each instance, so requestRoomInfo runs exactly once per
        // created screen.
        if (!isFirstLoad) {
            isFirstLoad = true;
            requestRoomInfo();
        }
        // Both branches set the owner's "at me / received gift" marker for this room and user to
        // "0".
        if(isCurrentRoomOwner()){
            PreferenceStore.getInstance().putString("family_key_recentmsg_atme_receivegift_" + sendBean.init.room_id + "_" +
                    UserSession.getInstance().getUserId(), "0");
            String medalJson = PrefsStore.getString("addfamilymedal_Anim", "");
            if (StringUtil.isNotEmptyValue(medalJson)) {
                medalAnimEntity = (new Gson()).fromJson(medalJson, MedalAnimEntity.class);
                showMedalAnim(medalAnimEntity);
                // The stored medal animation is cleared after it is shown, so it plays only once.
                PrefsStore.commitString("addfamilymedal_Anim", "");
            }
            new FamilyRequestTask(this, 84).execute(new String[]{sendBean.init.familyid});
        }else{
            PreferenceStore.getInstance().putString("family_key_recentmsg_atme_receivegift_" + sendBean.init.room_id + "_" +
                    UserSession.getInstance().getUserId(), "0");
            // Entering the IM chat room here applies only to non-owners, only to roomType 1, and
            // only when checkYxFallback returns true.
            if ( IMManager.getInstance().checkYxFallback() && roomType == 1) {
                IMManager.getInstance().enterChatRoom(sendBean.init.room_id);
            }
        }
        handleGiftIntent(getIntent());
        initWordLimit();
        EmojiConfig.getInstance().setTitle(roomId);
        initMessageInputConf();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (currentActivity == this) {
            currentActivity = null;
        }
        if(airDropAdapter != null){
            airDropAdapter.stop();
        }
        GiftSendManager.getInstance().clearQueue();
        // Any pending message is sent with the true flag before teardown continues.
        sendPendingMessage(true);
        if (chatUtils != null) {
            chatUtils.release();
        }

        // Unread counts are reset only when room switching applies to this roomType or
        // airDropHasMore is set.
        if ((ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType)
                || airDropHasMore)) {
            ChatModuleManager.getInstance().resetUnread(roomId);
        }
        Logger2.log("ChatRoomChatActivity","数据库" ,"handleLastMessage over");
        releaseResources();

        if (chatRoomReceiver != null) {
            unregisterReceiver(chatRoomReceiver);
            chatRoomReceiver = null;
        }
        // 只有当前实例才清除静态引用
        if (currentActivity != null
                && this.createdTime == currentActivity.createdTime) {
            currentActivity = null;
        }
        activeRoomId = "";
        //移除房间id匹配的通知
        NotificationUtil.cancelNotification(261);
        stopAudio();
        // The exit notice (type 14) and the IM room exit happen only for non-owners whose
        // selectedIndex is not 0. The room must also be restricted or marked with is_quit_room
        // "1".
        if(!isCurrentRoomOwner() && selectedIndex!=0) {
            if ( ChatRoomManager.getInstance().isRoomRestricted(
                    roomType, roomId) || "1".equals(sendBean.init.is_quit_room)) {
                dispatchRoomMessage("", 14, "", 0L, null, false);
                // exitChatRoom is called only when refreshYxState returns true, and only for
                // roomType 1.
                if ( IMManager.getInstance().refreshYxState()) {
                    if (roomType == 1) {
                        IMManager.getInstance().exitChatRoom(sendBean.init.room_id);
                    }
                }
            }
        }
        // This reads the adapter's current message list, so messageAdapter must still exist at
        // this point in onDestroy.
        new DeleteChatFilesTask(chatDao, roomId).execute(new List[]{messageAdapter.getMessages()});
        memberCache.clearAll();
        //清理缓存数据
        lastMessage = null;
        ChatMessageManager.topEnabled = false;
        glideView.stopAutoScroll();
        isForeground = false;
        forbiddenState = false;
        draftText = "";
        familyApplyShown = false;
        if (giftAnimView != null) {
            giftAnimView.release();
        }

        // The fragment is detached with commitAllowingStateLoss because onDestroy can run after
        // the activity state has been saved, when a normal commit would throw.
        if (currentFragment2 != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentFragment2 != null) {
                ft.detach(currentFragment2);
            }
            ft.commitAllowingStateLoss();
        }
        if (chatPresenter != null) {
            chatPresenter.release();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK closes the audio view, and that key press is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
                audioView.setVisibility(View.GONE);
                return true;
            }
        }

        // The gift fragment check runs for any key code, not just BACK. While the gift fragment is
        // visible, the key is consumed after the panel closes.
        if (fragmentManager != null) {
            Fragment giftFragment = fragmentManager.findFragmentByTag("GiftFragment");
            if (giftFragment != null && giftFragment.isVisible()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The back stack entry is popped and the fragment is also removed explicitly, so
                // the fragment is gone whether or not it was on the back stack.
                fragmentManager.popBackStack();
                ft.remove(giftFragment);
                ft.commitAllowingStateLoss();
                if (container != null) {
                    container.setVisibility(View.GONE);
                    // Once the gift container is hidden, the panel that was open before the gift
                    // panel is brought back.
                    resumePendingPanel();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // The base class handles every event first. The cases below add handling specific to this
        // screen.
        super.onMessageEvent(event);
        switch (event.getKey()) {
            case "EVENT_CODE_0046"://移除家族申请Tip
                // Hall and chat type rooms never show the family apply tip, so there is nothing to
                // remove.
                if(ChatRoomManager.getInstance().isHallOrChatType(roomType)){
                    return;
                }
                updateFamilyApplyTip(false);
                break;
            case "me_EVENT_CODE_003":
                finish();
                break;
            case "chat_EVENT_CODE_015":
                sendPendingMessage(false);
                break;
            case "EVENT_CODE_0095":
                if (event.getValue() instanceof UserInfo) {
                    updateUserInfo((UserInfo) event.getValue());
                }
                break;
            case "EVENT_CODE_0039":
                scrollToBottom(true);
                break;
            case "chat_EVENT_CODE_017"://点击发送礼物
                // The gift panel reopens only when a fragment is already open.
                if(isFragmentOpen){
                    openGiftChatRoom(new GiftChatRoomFragment.GiftChatRoomParams());
                }
                break;
            case "chat_EVENT_CODE_029":
                if (event.getValue() instanceof String) {
                    String familyId = (String) event.getValue();
                    // The role is reset to "0" only when the event's family id matches this room's
                    // family.
                    if (StringUtils2.isNotEmpty(familyId) && familyId.equals(sendBean.init.familyid)) {
                        sendBean.init.role = "0";
                    }
                }
                break;
            case "chat_EVENT_CODE_032":
                if (event.getValue() instanceof LiveRedPacket) {
                    LiveRedPacket redPacket = (LiveRedPacket) event.getValue();
                    if (redPacket != null) {
                        RedPacAirManager.getInstance().markPacketReceived(roomId, redPacket.getPacketsid());
                    }
                    showRedPacket(redPacket);
                }
                break;
            case "chat_EVENT_CODE_003":   //红包礼物
                if (event.getValue() instanceof LiveRedPacket) {
                    GsonParser gsonParser = new GsonParser();
                    final LiveRedPacket redPacket = (LiveRedPacket) event.getValue();

                    // Only the first message carrying the same packet id gets the new packet
                    // state. The loop stops at that match.
                    if (ObjectChecks.isNotEmpty(messageAdapter.getMessages())) {
                        for (ChatMessage message : messageAdapter.getMessages()) {
                            if (message.getUserExt() != null && message.getUserExt().getRedPacket() != null) {
                                String msg_id = StringUtils2.nullToEmpty(message.getUserExt().getRedPacket()
                                        .getPacketsid());
                                if (msg_id.equals(redPacket.getPacketsid())) {
                                    message.getUserExt().setRedPacket(redPacket);
                                    break;
                                }
                            }
                        }
                    }
                    //保存缓存
                    HashMap item = CommonUtils.getRedPacketMap(roomId);
                    item.put(StringUtils2.nullToEmpty(redPacket.getPacketsid()), redPacket);
                    CacheManager.getInstance().put("KEY_REDPACKET_"
                            + StringUtils2.nullToEmpty(roomId), gsonParser.toJson(item));
                    refreshMessageList();
                    RedPacAirManager.getInstance().resetAirdropTime(roomId, redPacket.getPacketsid());
                }
                break;
            case "EVENT_CODE_0131": //撤回消息
                if (event.getValue() instanceof RetractData) {
                    RetractData retractData = (RetractData) event.getValue();
                    // Retract, tip, translate, game, danmaku, airdrop and welcome events carry a
                    // room id. Events for other rooms are ignored.
                    if(roomId!=null && roomId.equals(retractData.getRoomid())){
                        updateRetractedMessage(retractData.getMessage_id(), retractData.getTips(), retractData.getSelf_tips());
                    }
                }
                break;
            case "EVENT_CODE_0132": //房间提示消息
                if (event.getValue() instanceof RoomTipsData) {
                    RoomTipsData roomTipsData = (RoomTipsData) event.getValue();
                    if(roomId!=null && roomId.equals(roomTipsData.getRoomid())){
                        sendLocalTextMessage(roomTipsData.getTips());
                    }
                }
                break;
            case "EVENT_CODE_0152"://群语音转文字
                if (event.getValue() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean translateCmdBean=(SoundTranslateCmdBean)event.getValue();
                    if(translateCmdBean.getRoomid()!=null && translateCmdBean.getRoomid().equals(roomId)) {
                        updateSoundTranslate(translateCmdBean);
                    }
                }
                break;
            case "EVENT_CODE_0091"://猜拳相关
                if(event.getValue() instanceof String){
                    sendGameInvite((String) event.getValue());
                }
            break;
            case "EVENT_CODE_0173":
                if(event.getValue() instanceof RoomPatInfoMessage){
                    RoomPatInfoMessage message = (RoomPatInfoMessage)(event.getValue());
                    if(!roomId.equals(message.getRoomid())){
                        break;
                    }
                    MessageExt messageExt = new MessageExt();
                    messageExt.setPat_info(message.getInfoMessage());
                    // The pat message id comes from the pat info, so the same pat builds the same
                    // id.
                    String messageId = PatManager.getInstance().buildPatKey(message.getInfoMessage());
                    dispatchRoomMessage(messageId, 7, "", 0L, messageExt, true);
                }
                break;
            case "EVENT_CODE_0172":
                refreshMessageList();
                break;
            case "EVENT_CODE_0092":
                if(event.getValue() instanceof GameInfoEntity.GameInfo){
                    GameInfoEntity.GameInfo gameInfo = (GameInfoEntity.GameInfo)(event.getValue());
                    if(StringUtils2.isNotEmpty(gameInfo.getRoomid()) && gameInfo.getRoomid().equals(roomId)){
                        showGameInfo(gameInfo);
                    }
                }
                break;
            case "EVENT_CODE_0093"://弹幕消息
                if (event.getValue() instanceof DanmakuMessage) {
                    DanmakuMessage danmakuMessage = (DanmakuMessage) event.getValue();
                    // nullToEmpty lets a null roomId compare without throwing. Such an event then
                    // matches only an empty room id.
                    if(!StringUtils2.nullToEmpty(roomId).equals(danmakuMessage.getRoomID())){
                        break;
                    }
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setUserExt(danmakuMessage.getUserExt());
                    chatMessage.setFromUserid(danmakuMessage.getFromUserid());
                    chatMessage.setShowName(danmakuMessage.getNickname());
                    chatMessage.setBody(danmakuMessage.getMessage());
                    chatMessage.setRoomID(danmakuMessage.getRoomID());
                    addDanmakuMessage(chatMessage);
                }
                break;
            case "EVENT_CODE_0086":
                if (event.getValue() instanceof AllowJoinRoomBean) {
                    AllowJoinRoomBean allowJoinRoomBean = (AllowJoinRoomBean) event.getValue();
                    // Join-permission events are ignored unless airDropHasMore is set.
                    if (!airDropHasMore) {
                        return;
                    }
                    if (StringUtils2.isNotEmpty(roomId) && roomId.equals(allowJoinRoomBean.getRoomid())) {
                        // Status "0" shows the full-room dialog and status "1" dismisses it. Any
                        // other status does nothing.
                        if("0".equals(allowJoinRoomBean.getStatus())) {
                            if(allowJoinRoomBean.getPopo_info()!=null) {
                                // The dialog is created once and reused. Later events only replace
                                // its data.
                                if (squareFullDialog == null) {
                                    squareFullDialog = new ChatSquareFullDialog(this);
                                    squareFullDialog.setCallback(new BaseDialog.DialogCallback() {
                                        @Override
                                        public void onSelected(int buttonId, Object data) {
                                            // A string returned from the dialog is treated as a
                                            // URL and handed to the router.
                                            if (data instanceof String) {
                                                NavigationHelper.handleUrl((String) data, ChatRoomChatActivity.this);
                                            }
                                        }

                                        @Override
                                        public void onSelected(int buttonId) {

                                        }
                                    });
                                }
                                squareFullDialog.setDialogData(allowJoinRoomBean.getPopo_info());
                                // The close button is hidden, so the user cannot dismiss this
                                // dialog directly.
                                squareFullDialog.setCloseVisible(false);
                                squareFullDialog.show();
                            }

                        }else if("1".equals(allowJoinRoomBean.getStatus())){
                            if(squareFullDialog!=null) {
                                squareFullDialog.dismiss();
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0085":
                if (event.getValue() instanceof String) {
                    String rid = (String)(event.getValue());
                    if(!rid.equals(roomId)){
                        break;
                    }
                    // The room is exited before the screen finishes, and only when the event names
                    // this room.
                    ChatRoomManager.getInstance().exitRoom();
                    finish();
                }
                break;

            case "EVENT_CODE_0077":
                if(event.getValue() instanceof AirDropCmdData){
                    AirDropCmdData airDropCmdData = (AirDropCmdData) event.getValue();
                    if (StringUtils2.isNotEmpty(roomId) && roomId.equals(airDropCmdData.getRoomid())) {
                        playAirDropCmdGift(airDropCmdData);
                    }
                }
                break;
            case "EVENT_CODE_0167":
                if(event.getValue() instanceof SoundTranslateCmdBean){
                    SoundTranslateCmdBean soundTranslateCmdBean = (SoundTranslateCmdBean) event.getValue();
                    // A translation result applies only while the audio view is visible and its
                    // mid equals the result's mid. Otherwise it is dropped.
                    if(audioView == null || audioView.getVisibility() != View.VISIBLE){
                        return;
                    }
                    if(StringUtils2.isBlank(soundTranslateCmdBean.getMid())
                            || !soundTranslateCmdBean.getMid().equals(audioView.getMid())){
                        return;
                    }
                    audioView.onTranslateResult(soundTranslateCmdBean);
                }
                break;
            case "EVENT_CODE_0083":
                if(event.getValue() instanceof RoomOwnerWelcomeBean){
                    RoomOwnerWelcomeBean roomOwnerWelcomeBean = (RoomOwnerWelcomeBean) event.getValue();
                    // The welcome is sent only when the user id, message and roomId are all
                    // non-empty and the event's room matches this one.
                    if (!StringUtils2.isNotEmpty(roomOwnerWelcomeBean.getUserid()) || !StringUtils2.isNotEmpty(roomOwnerWelcomeBean.getMsg())
                            || !StringUtils2.isNotEmpty(roomId) ||  !roomId.equals(roomOwnerWelcomeBean.getRoom_id())) {
                        break;
                    }
                    // The body wraps the mention in a tag linking to the user's profile. For
                    // example, user "7" named "Ann" with message "hi" gives a tag with url
                    // userid=7&nickname=Ann&open_dialog=1 and text "@Ann", followed by three
                    // spaces and "hi".
                    sendMentionMessage(roomOwnerWelcomeBean.getUserid(), "@" + StringUtils2.nullToEmpty(roomOwnerWelcomeBean.getNickname()), "<tag url=\"obdario://userinfo?userid=" +
                            roomOwnerWelcomeBean.getUserid() + "&nickname=" +
                            StringUtils2.nullToEmpty(roomOwnerWelcomeBean.getNickname()) +
                            "&open_dialog=1" + "\">" + "@" + StringUtils2.nullToEmpty(roomOwnerWelcomeBean.getNickname()) + "</tag>" +
                            "   " + StringUtil.nullToEmpty(roomOwnerWelcomeBean.getMsg()));
                }
                break;
            case "EVENT_CODE_0187"://聊天信息关键字动画
                if(event.getValue() instanceof MessageKeywordInfo){
                    MessageKeywordInfo messageKeywordInfo = (MessageKeywordInfo) event.getValue();
                    showMessageKeywordAnim(messageKeywordInfo);
                }
                break;
            case "chat_EVENT_CODE_041":
                if(event.getValue() instanceof String){
                    String messageId = (String) event.getValue();
                    for (ChatMessage item : messageAdapter.getMessages()) {
                        if (messageId.equals(item.getMsgID())) {
                            // Only a message whose retract value is 1 changes to 2. The list
                            // refreshes only when that change happens.
                            if(item.getUserExt() != null && item.getUserExt().retract == 1){
                                item.getUserExt().retract = 2;
                                refreshMessageList();
                            }
                            break;
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_049":
                if(event.getValue() instanceof String){
                    String messageId = (String) event.getValue();
                    for (ChatMessage item : messageAdapter.getMessages()) {
                        if (messageId.equals(item.getMsgID())) {
                            // Only the first message with the given id is deleted.
                            deleteMessage(item);
                            break;
                        }
                    }
                }
                break;
        }
    }
    public static final int REQUEST_CODE_ROOM = 3004;
    private boolean panelExpanded;
    private FrameLayout giftAnimContainer;                       // giftAnimView 的容器
    private int lastHeight;
    private ImageButton bottomToDownBtn;                                         // 房间类型，来自 Intent 的 type
    private TextView tipsView;
    private FrameLayout topDanmakuContainer;                      // 聊天消息列表适配器
    private AirDropManager airDropManager = new AirDropManager();
    private FrameLayout bottomDanmakuContainer;
    ChatMessageDao chatMessageDao;
    private ChatRoomPresenter presenter = new ChatRoomPresenter(this);
    private HorizontalGlideView horizontalGlideView;
    private boolean isFamilyVisitor;
    private boolean muted;
    private boolean statusChanged;
    String roomChatKey;
    private ImageView backgroundView;
    private ImageView coverView;
    private RelativeLayout topLayout;
    private int userCount;
    private FrameLayout extraContainer;
    private DisplayImageOptions iconOptions = null;
    private String errorMessage = "";
    public String extraInfo = "";
    private String pendingText = null;
    private boolean needReloadRoom = false;
    private String reportValue = "";
    private boolean audioPending = false;
    private String inputHint = "";
    private boolean refreshOnResume = false;
    private int lastRequestCode = -1;                            // 上一次权限请求码，-1 表示无
    private boolean audioIdle = true;                           // 金币扣减值，用于更新 goldcoin 偏好
    List<LiveGift> giftList = new ArrayList<>();
    List<ChatMessage> topDanmakuQueue = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    @Override
    public void onMessageStatus(String fromUserId, String toUserId, String msgId, int status, int msgState, String extra) {
        if (619 == status) {
            onRoomStatusChanged();
            if (!ChatMessageManager.statusFlag) {
                statusChanged = true;
            }
        }
        if (StringUtils2.nullToEmpty(sendBean.init.room_id).equals(toUserId)) {
            AppLogs.log("ChatRoomChatActivity",
                    "onMessageStatus() fromUserid " + fromUserId + "\uff0c toUserid " + toUserId + "\uff0c msgID " + msgId
                    + "\uff0cstatus " + status + "\uff0c msgState " + msgState);
            super.onMessageStatus(fromUserId, toUserId, msgId, status, msgState, extra);
            if (status == 666) {
                ToastUtil.show("");
                muted = true;
            } else if (status == 667) {
                // 提示文字取自 extra 中的 msg 字段
                errorMessage = "";
                if (ObjectChecks.isNotEmpty(extra)) {
                    try {
                        errorMessage = new JSONObject(extra).optString("msg");
                    } catch (Exception e) {}
                }
                if (ObjectChecks.isNullValue(errorMessage)) {
                    errorMessage = "";
                }
                ToastUtil.show(errorMessage);
                muted = true;
            }
            if (messageAdapter.getMessages() != null && msgState != -1) {
                if (messageAdapter.getMessages().size() > 0) {
                    scrollToBottomIfNeeded();
                }
                Iterator<ChatMessage> iterator = messageAdapter.getMessages().iterator();
                ChatMessage message;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    message = iterator.next();
                } while (StringUtils2.isEmptyValue(message.getMsgID()) || !StringUtils2.nullToEmpty(message.getMsgID()).equals(msgId));
                if (msgState == 2 && MessageTypeUtils.isSpecialMessage(message)) {
                    onMessageSent(message);
                }
                message.setState(msgState);
                refreshList();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GlobalStateManager.getInstance().reset();
        ChatMessage sendMsgData = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        String newRoomId = intent.getStringExtra("room_id");
        if (ObjectChecks.isNotEmpty(newRoomId) && sendMsgData != null) {
            // 切换到其他房间时重建页面
            if (ObjectChecks.isNotEmpty(roomId) && !roomId.equals(newRoomId)) {
                setIntent(intent);
                recreate();
                return;
            }
            handleSendIntent(intent);
        } else {
            boolean needRecreate = intent.getBooleanExtra("NEED_RECREATE", false);
            if (ObjectChecks.isNotEmpty(newRoomId) && needRecreate && ObjectChecks.isNotEmpty(roomId) && !roomId.equals(newRoomId)) {
                setIntent(intent);
                recreate();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        lastRequestCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DorrerelInterface.setMessageCallback(messageReceiver);
        isForeground = true;
        if (!StringUtils2.isEmptyValue(reportKey) && !StringUtils2.isEmptyValue(reportValue)) {
            StatisticsReporter.report(reportKey, reportValue, 2);
            reportKey = "";
            reportValue = "";
        }
        if (needReloadRoom) {
            needReloadRoom = false;
            reloadRoom();
        }
        updateOnlineState(true);
        if (UserHaoqiFragmentNew.instance == null && !"GiftFragment".equals(currentFragmentTag)) {
            refreshRoomData();
        }
        refreshState();
        updateBottomBar();
        handlePermissionResult();
        refreshTopViews();
        retractHelper.refresh("", "");
        if (refreshOnResume) {
            refreshRoomData();
        }
        refreshOnResume = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (1 == scrollState) {
            hideInputPanel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        // 保存为秒级时间戳
        if (String.valueOf(lastMessageTime).length() <= 10) {
            PrefsStore.putLong("roomlist_lasttime", lastMessageTime);
        } else {
            PrefsStore.putLong("roomlist_lasttime", lastMessageTime / 1000L);
        }
        SoftInputUtils.hideSoftInput(this, inputEditText);
    }

    private void submitToFamily(String content) {
        presenter.submitFamilyRequest(sendBean.init.familyid, StringUtils2.nullToEmpty(content));
    }

    private void initSendBean() {
        sendBean = new SendBean();
        sendBean.init.backgroud = getIntent().getStringExtra("pic_background");
        sendBean.init.name = getIntent().getStringExtra("chatroom_name");
        sendBean.init.tips.time = getIntent().getStringExtra("tips_time");
        sendBean.init.tips.title = getIntent().getStringExtra("tips_title");
        sendBean.init.tips.description = getIntent().getStringExtra("tips_description");
        sendBean.init.room_id = getIntent().getStringExtra("room_id");
        sendBean.init.familyid = getIntent().getStringExtra("familyid");
        sendBean.init.group_key = getIntent().getStringExtra("key");
        sendBean.init.role = getIntent().getStringExtra("role");
        sendBean.init.users.setCount(getIntent().getStringExtra("count"));
        sendBean.init.inputmode = getIntent().getStringExtra("inputmode");
        sendBean.init.male_min_honor = getIntent().getStringExtra("male_min_honor");
        sendBean.init.female_min_honor = getIntent().getStringExtra("female_min_honor");
        if (!StringUtils2.isEmptyValue(sendBean.init.users.getCount())) {
            userCount = Integer.valueOf(sendBean.init.users.getCount());
        }
        // 未传入 familyid 时使用当前用户所在家族
        if (StringUtils2.isEmpty(sendBean.init.familyid) && ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null
                && StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getFamily().getId())) {
            sendBean.init.familyid = ApplicationBase.getUserInfo().getFamily().getId();
        }
        roomChatKey = "roomchat_" + sendBean.init.room_id + "_" + currentUserId;
        roomType = getIntent().getIntExtra("type", 0);
        ChatMessageManager.familyFlag = roomType;
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");
        isFamilyVisitor = getIntent().getBooleanExtra("isFamilyVisitor", false);
    }

    private void removeAirDrop(String airdropId) {
        int index = 0;
        while (true) {
            if (index >= airDropList.size()) {
                index = -1;
                break;
            }
            if (airDropList.get(index).getAirdrop_id().equals(airdropId)) {
                break;
            }
            index++;
        }
        if (index >= 0 && index < airDropList.size()) {
            airDropList.remove(index);
        }
        airDropManager.setAirDrops(airDropList);
        airDropSuspendView.setCount(airDropList.size());
        updateAirDropView(false);
        if (index != -1 && airDropList.size() > 0 && "1".equals(airDropList.get(0).getStatus())) {
            airDropSuspendView.setStatus(2);
        }
    }

    private void showCommonTip(String content) {
        CommonUtils.showTips(this, "");
    }

    private void showNextTopDanmaku() {
        if (topDanmakuQueue.size() > 0) {
            ChatMessage message = topDanmakuQueue.get(0);
            DanmakuFrameLayout layout = new DanmakuFrameLayout(this);
            layout.setCallback(giftEventListener);
            layout.setTag(1);
            topDanmakuContainer.addView(layout);
            showTopDanmaku(layout, message);
            topDanmakuQueue.remove(0);
        }
    }

    private void showRetractDialog(String content) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("");
        dialogs.setMessage(content);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(true);
        dialogs.setButtonTexts("", null, null);
        dialogs.setDialogType(DialogEnum.DialogType.ok, (pick, dialog, arg1, arg2) -> {});
        dialogs.show();
        PrefsStore.putBoolean("retract_first", false);
    }

    private void showNextBottomDanmaku() {
        if (bottomDanmakuQueue.size() > 0) {
            ChatMessage message = bottomDanmakuQueue.get(0);
            DanmakuFrameLayout layout = new DanmakuFrameLayout(this);
            layout.setCallback(giftEventListener);
            layout.setTag(2);
            bottomDanmakuContainer.addView(layout);
            showBottomDanmaku(layout, message);
            bottomDanmakuQueue.remove(0);
        }
    }

    private void initGiftAnimView() {
        if (giftAnimView != null) {
            return;
        }
        if (giftAnimContainer == null) {
            return;
        }
        giftAnimView = new VideoChatGiftAnimView(this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        giftAnimContainer.addView(giftAnimView, params);
        giftAnimView.setmFragmentManager(getSupportFragmentManager());
        if ("0".equals(ConfigManager.getInstance().getString("common_KEY_AIRDROP_GIFT_RESET"))) {
            giftAnimView.setAirDropClickListener(new AirDropClickListener() {
                @Override
                public void onAirDropClick(String airdropId, String extra) {
                    if (CollectionUtil.isEmpty(ChatRoomChatActivity.this.airDropList)) {
                        return;
                    }
                    for (AirDropEntity entity : ChatRoomChatActivity.this.airDropList) {
                        if (ObjectChecks.nullToEmpty(entity.getAirdrop_id()).equals(airdropId)) {
                            ChatRoomChatActivity.this.openAirDrop(entity);
                            break;
                        }
                    }
                }
            });
        }
    }

    private void handlePermissionResult() {
        int requestCode = lastRequestCode;
        if (requestCode != 1) {
            if (requestCode != 5) {
                if (requestCode == 6) {
                    if (PermissionUtils.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        openSelectLocation();
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            "android.permission.ACCESS_COARSE_LOCATION")) {
                        CommonUtils.showPermissionSettingDialog(this);
                    }
                }
            } else if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                PermissionUtils.showPermissionDialog(this, 1,
                        "\u964c\u751f\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u5f55\u97f3\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                        new String[]{"android.permission.RECORD_AUDIO"});
            }
        } else if (PermissionUtils.checkPermission(this, "android.permission.CAMERA") == 0) {
            openCamera();
        } else {
            PermissionUtils.showPermissionDialog(this, 1,
                    "\u964c\u751f\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                    new String[]{"android.permission.CAMERA"});
        }
        lastRequestCode = -1;
    }

    private void resetPanelState() {
        panelExpanded = false;
        updatePanelViews();
    }

    private void refreshRoomInfo() {
        SendBean sendBean = this.sendBean;
        if (sendBean != null && sendBean.init != null) {
            initRoomViews();
            titleView.setText("" + this.sendBean.init.name);
            initData();
            updateRoomViews();
            if (countdownTimer == null) {
                startCountdownTimer();
            }
            horizontalGlideView.setSendBean(this.sendBean);
        }
    }

    private void checkAudioState() {
        if ("2".equals(audioView.getType())) {
            audioIdle = false;
            audioPending = true;
        } else if ("1".equals(audioView.getType())) {
            audioIdle = false;
            toggleAudioPanel();
            audioView.setMode("audio");
        } else {
            toggleAudioPanel();
        }
    }

    /**
     * 根据被 @ 的用户生成 @ 数据（名称标签列表及用户 id 串）
     */
    private ChatRoomAtData buildAtData() {
        ChatRoomAtData data = new ChatRoomAtData();
        List list = new ArrayList<>();
        data.setNames(list);
        LinkedHashMap<String, String> atMap = atUserMap;
        if (atMap != null && atMap.size() > 0) {
            Set<String> set = atUserMap.keySet();
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (String key : set) {
                String userId = parseAtUserId(key, 2);
                if (StringUtils2.isNotEmptyValue(userId)) {
                    String tag = "<tag url=\"obdario://userinfo?userid=useridstring&nickname=nicknamestring&open_dialog=1\">username</tag>"
                            .replace("useridstring", userId);
                    String name = StringUtils2.nullToEmpty(atUserMap.get(userId));
                    String nickname;
                    try {
                        // 去掉开头的 @
                        if (name.length() > 1 && name.charAt(0) == '@') {
                            nickname = name.substring(1);
                        } else {
                            nickname = name;
                        }
                    } catch (Exception e) {
                        nickname = name;
                    }
                    String taggedName = tag.replace("username", name).replace("nicknamestring", nickname);
                    if (count == 0) {
                        builder.append("\"" + userId + "\"");
                        count++;
                    } else {
                        builder.append(",\"" + userId + "\"");
                    }
                    list.add(atUserMap.get(userId) + "#" + taggedName);
                    data.setIds(builder.toString());
                }
            }
        }
        return data;
    }

    private void loadBackground() {
        if (StringUtils2.isNotEmptyValue(sendBean.init.backgroud)) {
            ImageLoadHelper.getInstance()
                    .loadBitmap(StringUtils2.nullToEmpty(sendBean.init.backgroud), new ImageDownloadListener<Bitmap>() {
                @Override
                public void onLoadingComplete(String url, @NonNull Bitmap bitmap, View view) {
                    if (bitmap != null) {
                        ChatRoomChatActivity.this.backgroundView.setImageBitmap(ImageUtils.blurBitmap(ChatRoomChatActivity.this, bitmap, 10));
                    }
                }

                @Override
                public void onLoadingFailed(String url, View view) {}
            });
        }
    }

    private void initInputHint() {
        MsgListCfg cfg = ApplicationBase.getMsgListCfg();
        if (cfg == null) {
            return;
        }
        if (cfg.getMessage_input_conf() == null) {
            return;
        }
        MsgListCfg.messageInputConf message_input_conf = cfg.getMessage_input_conf();
        Random random = new Random();
        List<String> group_list = message_input_conf.getGroup_list();
        // 随机选取一条输入框提示
        if (EmptyUtils.isNotEmpty(group_list)) {
            inputHint = group_list.get(random.nextInt(group_list.size()));
        }
        applyInputHint();
    }

    private int deductGoldCoin() {
        int remaining = StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0")) - goldCostDeduction;
        if (remaining < 0) {
            remaining = 0;
        }
        PrefsStore.putString("goldcoin", "" + remaining);
        return remaining;
    }

    private void reloadRoom() {
        SendBean sendBean = this.sendBean;
        if (sendBean != null) {
            SendBean.InitBean init = sendBean.init;
            if (init != null && !StringUtils2.isEmptyValue(init.room_id)) {
                new ChatRoomInfoTask(this).start(new String[]{this.sendBean.init.room_id});
            }
        }
    }

    private void restoreShowIconAndRole() {
        SendBean sendBean = this.sendBean;
        if (sendBean != null && sendBean.init != null) {
            String iconJson = CacheStore.getInstance().getString("key_chatroom_showicon_" + ObjectChecks.nullToEmpty(roomId));
            if (!ObjectChecks.isEmpty(iconJson)) {
                ShowIcon icon = new GsonParser().fromJson(iconJson, ShowIcon.class);
                if (icon != null) {
                    this.sendBean.init.show_icon = icon;
                }
            }
            String roleJson = CacheStore.getInstance().getString("key_chatroom_showrole_" + ObjectChecks.nullToEmpty(roomId));
            if (!ObjectChecks.isEmpty(roleJson)) {
                ShowRole role = new GsonParser().fromJson(roleJson, ShowRole.class);
                if (role != null) {
                    this.sendBean.init.show_role = role;
                }
            }
        }
    }

    private void openSelectLocation() {
        startActivityForResult(new Intent(this, SelectLocationActivity.class), 7);
    }

    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                        .navigation(this, 9911);
                return;
            }
            if (!PermissionHelper.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.ACCESS_FINE_LOCATION").navigation(this, 9911);
                return;
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"}, 6);
            } else {
                openSelectLocation();
            }
        } else {
            openSelectLocation();
        }
    }
    private ImageView headerImageView;
    private TextView nicknameText;
    private Button sendButton;

    // Loading dialog
    private CustomizecLoadingProgress loadingProgress3;
    private int fromType = 0;
    private String photoPath = null;
    private String roomTitle = "";
    private ChatMessage lastGameMessage;

    /**
     * Decides whether the current user outranks the member. Role "1" always wins. Roles "15", "10"
     * and "5" compare numerically with the member's cached role. Any other role, a missing member
     * or an empty role returns false.
     */
    private boolean isRoleHigherThan(String memberId) {
        if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.role)) {
            if ("1".equals(sendBean.init.role)) {
                return true;
            } else if (("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) && memberCache.membersByUserId != null && !StringUtils2.isEmptyValue(memberId)) {
                // The user id follows the last underscore of the member id
                String fromId = memberId.substring(memberId.lastIndexOf("_") + 1);
                ChatRoomMember member = memberCache.membersByUserId.get(fromId);
                if (member != null && !StringUtils2.isEmptyValue(member.role)) {
                    int sendRole = Integer.parseInt(sendBean.init.role);
                    int roomRole = Integer.parseInt(member.role);
                    // A target with role 1 is never outranked, even by a higher number.
                    return roomRole != 1 && sendRole > roomRole;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isAdminRole(String role) {
        return "16".equals(role) || "15".equals(role) ;
    }
    /**
     * Applies the same rank rule as isRoleHigherThan, but to a role string given directly, with no
     * member cache lookup.
     */
    private boolean hasHigherRoleThan(String role) {
        if (sendBean != null && sendBean.init != null && StringUtils2.isNotEmpty(sendBean.init.role)) {
            if ("1".equals(sendBean.init.role)) {
                return true;
            } else if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {
                int myRole = StringUtils2.parseInt(sendBean.init.role);
                int targetRole = StringUtils2.parseInt(role);
                // A target role of 1 is never outranked. Otherwise the larger number wins.
                return targetRole != 1 && myRole > targetRole;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Update current user's at-me unread count from PrefsStore
    private void updateAtMeUnread(){
        // At-me data is stored per user as a JSON list under "atme" plus the user id. If nothing
        // is stored, the list stays null and the badge views are left unchanged.
        String atme_info = PrefsStore.getString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");
        ArrayList<AtMeBean> msgLgBeanList = null;
        if (!TextUtils.isEmpty(atme_info)){
            msgLgBeanList = gson.fromJson(atme_info, new TypeToken<ArrayList<AtMeBean>>(){}.getType());
        }
        AtMeBean atMeBean = null;
        if (msgLgBeanList != null) {
            for (int i = 0; i < msgLgBeanList.size(); ++i) {
                AtMeBean bean = msgLgBeanList.get(i);
                if (!TextUtils.isEmpty(roomId) && roomId.equals(bean.getMessageroomid())) {
                    atMeBean = bean;
                    break;
                }
            }
            // The badge is shown only when this room's entry has a positive count. A missing entry
            // or a zero count hides it.
            if(atMeBean != null && atMeBean.getMsg_nums() > 0){
                panelContainer.setVisibility(View.VISIBLE);
                atMeCountText.setVisibility(View.VISIBLE);
                atMeCountText.setText(atMeBean.getMsg_nums() + "");
                atMeLabelView.setTextColor(Color.parseColor("#ea4941"));
            } else {
                panelContainer.setVisibility(View.GONE);
                atMeCountText.setVisibility(View.GONE);
                atMeLabelView.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    @Override
    public void onPanelHidden() {
        autoHeightLayout.setAutoViewHeight(0);
    }

    public void dismissOverlayFragment() {
        // Closes the top overlay one step at a time. Each call may close only an inner popup or
        // arm a detail panel, so callers may need to call more than once.
        if (!isFragmentOpen || StringUtils2.isEmptyValue(currentFragmentTag)) return;
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
        // The tag points to a fragment that is no longer attached, so only the container is
        // hidden.
        if (currentFragment == null) {
            container.setVisibility(View.GONE);
            return;
        }
        if (currentFragment instanceof GiftChatRoomFragment) {
            GiftChatRoomFragment chatRoomFragment = (GiftChatRoomFragment) currentFragment;
            // An open popup inside the gift panel is closed first, and the panel stays open until
            // the next call.
            if (chatRoomFragment.getPopupView().getVisibility() == View.VISIBLE) {
                chatRoomFragment.getPopupView().setVisibility(View.GONE);
                return;
            }
            chatRoomFragment.onPanelClose();
            removeFragment(currentFragment);
            autoHeightLayout.setAutoViewHeight(0);
            resumePendingPanel();
        }
        // This chain is a separate if. A GiftChatRoomFragment handled above still reaches the
        // final else, which hides the container.
        if (currentFragment instanceof GiftCommonFragment) {
            GiftCommonFragment giftCommonFragment = (GiftCommonFragment) currentFragment;
            giftCommonFragment.onPanelClose();
            removeFragment(currentFragment);
            autoHeightLayout.setAutoViewHeight(0);
            resumePendingPanel();
        } else if (currentFragment instanceof UserHaoqiFragmentNew) {
            removeFragment(currentFragment);
            fragmentContainer.setVisibility(View.GONE);
        } else if (currentFragment instanceof LiveRedPacketSendFragment) {
            removeFragment(currentFragment);
            // pageIndex is reset whenever a red packet fragment is removed, so later paging starts
            // again from zero.
            pageIndex = 0;
            resetInputState();
        } else if (currentFragment instanceof LiveRedPacketShowFragment || currentFragment instanceof LiveRedPacketShowFragmentNew) {
            removeFragment(currentFragment);
            pageIndex = 0;
            currentFragmentTag = "";
        } else if (currentFragment instanceof LiveRedPacketDetail) {
            LiveRedPacketDetail redPacketDetail = (LiveRedPacketDetail) currentFragment;
            if (redPacketDetail.isDismissible()) {
                removeFragment(currentFragment);
                pageIndex = 0;
            }
        } else if (currentFragment instanceof LiveRedPacketDetailNewFragment) {
            LiveRedPacketDetailNewFragment newFragment = (LiveRedPacketDetailNewFragment) currentFragment;
            if (newFragment.isDismissible()) {
                removeFragment(currentFragment);
                pageIndex = 0;
            }
        }
        // A detail panel that is not yet dismissible is made dismissible here, and its container
        // stays visible. The next call then removes it and hides the container.
        if (currentFragment instanceof LiveRedPacketDetail) {
            LiveRedPacketDetail fragment = (LiveRedPacketDetail) currentFragment;
            if (!fragment.isDismissible()) {
                fragment.setDismissible(true);
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        } else if (currentFragment instanceof LiveRedPacketDetailNewFragment) {
            LiveRedPacketDetailNewFragment fragment = (LiveRedPacketDetailNewFragment) currentFragment;
            if (!fragment.isDismissible()) {
                fragment.setDismissible(true);
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void trimGiftList() {
        if(liveGiftList != null && liveGiftList.size() > 10){
            ArrayList<LiveGift> newGiftList = new ArrayList<>();
            // Keeps only the ten most recent gifts, newest first. With 13 gifts, i runs from 12
            // down to 3, so indices 12..3 are copied in reverse order. The loop bound can re-read
            // size() because the list is not changed until the copy is finished.
            for (int i = liveGiftList.size() - 1; i >= liveGiftList.size() - 10; i--) {
                newGiftList.add(liveGiftList.get(i));
            }
            liveGiftList.clear();
            liveGiftList.addAll(newGiftList);
        }
        startGiftAnimations();
    }

    public void requestRoomInfo() {
        if (sendBean == null || sendBean.init == null) return;
        FetchRoomInfoTask fetchRoomInfoTask = new FetchRoomInfoTask(this);
        // The task reads its arguments in a fixed order: from type, room id, start index and page
        // size.
        fetchRoomInfoTask.execute(new String[]{fromType + "", sendBean.init.room_id, fromIndex + "", pageSize + ""});
    }

    public void requestInitChatRoom() {
        if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.room_id)) {
            // A room type of 2 or an active air drop turns on the task's boolean option.
            new InitChatRoomTask(this, roomType == 2 || airDropHasMore).execute(new String[]{sendBean.init.room_id});
        }
    }

    private void applyInputMode() {
        // Audio-only rooms disable text entry and hide the toggle, so the user cannot switch back
        // to text.
        if ("audio".equals(sendBean.init.inputmode)) {
            showAudioInput();
            inputEditText.setEnabled(false);
            audioToggleView.setVisibility(View.GONE);
        } else {
            showVoiceInput();
        }
    }

    private void broadcastRoomMessage() {
        // Only the room owner, an air-drop room, or a room type that allows switching broadcasts
        // its latest message.
        if (!isCurrentRoomOwner() && !airDropHasMore && !ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType)) return;
        if (lastMessage != null) {
            // Messages with comm type 8 are skipped. The search walks back from the newest message
            // to the first message of any other type.
            if (lastMessage.getCommType() == 8) {
                if (messageAdapter != null && messageAdapter.getMessages() != null && messageAdapter.getMessages().size() > 0) {
                    int i = messageAdapter.getMessages().size() - 1;
                    while (i >= 0) {
                        ChatMessage chatMessage = messageAdapter.getMessages().get(i);
                        if (chatMessage.getCommType() != 8) {
                            if (isFamilyJoinLimited(chatMessage.getCreateTime())) {
                                Intent intent = new Intent(BroadcastActions.msgRefreshChatMessageCount);
                                intent.putExtra("room_msg", saveRecentMessage(chatMessage, false));
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                            // Stops at the first message whose type is not 8, whether or not that
                            // message passed the time check.
                            return;
                        }
                        i--;
                    }
                }
            } else if (isFamilyJoinLimited(lastMessage.getCreateTime())) {
                Intent intent = new Intent();
                intent.setAction(BroadcastActions.msgRefreshChatMessageCount);
                intent.putExtra("room_msg", saveRecentMessage(lastMessage, false));
                ApplicationBase.instance.sendBroadcast(intent);
            }
        }
    }


    public void dismissLoadingDialog() {
        if (loadingProgress3 != null) {
            loadingProgress3.dismiss();
            // The dialog is set to null so that a repeated call does nothing.
            loadingProgress3 = null;
        }
    }

    public View getListView() {
        return messageListView;
    }

    public void stopRecordIfNeeded() {
        if (inRecordMode) {
            stopAudioRecord();
            hideAudioRecordView();
            inRecordMode = false;
        }
    }

    public void refreshIfAtBottom() {
        // Only refresh when the list is scrolled close to the newest messages
        if (messageAdapter.getMessages() != null && messageListView.getLastVisiblePosition() < messageAdapter.getMessages().size() - 4) {
            return;
        }
        refreshMessages(false);
    }

    public void setInputTextSize(int size) {
        if (inputEditText != null) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is given in scaled pixels.
            inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void selectPicture() {
        int type = roomType;
        boolean popupEnabled = true;
        boolean tipsShown;
        // Room type 0 uses the family preference key and the family popup setting. All other types
        // use the chat room ones. If the config is missing or empty, the popup stays enabled.
        if (type == 0) {
            tipsShown = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getBooleanValue("common_key_family_chatroom_picture_pop_tips", false);
            if (ApplicationBase.getAppConfig() != null && ApplicationBase.getAppConfig().getImg_secretary_popup_set() != null
                    && !StringUtils2.isEmpty(ApplicationBase.getAppConfig().getImg_secretary_popup_set().getFamily_popup())) {
                popupEnabled = "1".equals(ApplicationBase.getAppConfig().getImg_secretary_popup_set().getFamily_popup());
            }
        } else {
            tipsShown = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getBooleanValue("common_key_chatroom_picture_pop_tips", false);
            if (ApplicationBase.getAppConfig() != null && ApplicationBase.getAppConfig().getImg_secretary_popup_set() != null
                    && !StringUtils2.isEmpty(ApplicationBase.getAppConfig().getImg_secretary_popup_set().getChat_popup())) {
                popupEnabled = "1".equals(ApplicationBase.getAppConfig().getImg_secretary_popup_set().getChat_popup());
            }
        }
        // The tips dialog opens only if it has not been shown yet and the popup is enabled.
        // Otherwise the picker opens directly.
        if (!tipsShown && popupEnabled) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "ChatRoomChatActivity");
            intent.putExtra("opentype", "1");
            startActivity(intent);
        } else {
            pickPicture();
        }
    }

    private void initTipsCountdown() {
        // A missing, empty or non-positive time hides the countdown and starts no timer.
        if (sendBean.init.tips == null || StringUtils2.isEmptyValue(sendBean.init.tips.time) || Integer.parseInt(sendBean.init.tips.time) <= 0) {
            countdownLayout.setVisibility(View.GONE);
            return;
        }
        countdownLayout.setVisibility(View.VISIBLE);
        countdownLayout.setOnClickListener(this);
        countdownSeconds.setText(sendBean.init.tips.time);
        nicknameText.setText(sendBean.init.tips.title);
        ageText.setText(sendBean.init.tips.description);
        int time = StringUtils2.parseIntOrNegative(sendBean.init.tips.time).intValue();
        // Seconds become milliseconds with a one-second tick, so "5" runs for 5000 ms.
        countdownTimer = new ChatRoomCountDownTimer(time * 1000, 1000L);
        countdownTimer.start();
    }

    private boolean isH5GameRunning() {
        if (lastGameMessage == null) {
            return false;
        }
        if (!MessageTypeUtils.isH5GameMessage(lastGameMessage)) {
            return false;
        }
        if (lastGameMessage.getUserExt() == null) {
            return false;
        }
        if (lastGameMessage.getUserExt().getH5Game() == null) {
            return false;
        }
        // A game counts as running only for an H5 game message whose status is "1". Any missing
        // part returns false.
        return "1".equals(lastGameMessage.getUserExt().getH5Game().getGamestatus());
    }

    private void hideAudioView() {
        if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
            audioView.setVisibility(View.GONE);
        }
    }



    private void hideReplyView() {
        if (replyView.getVisibility() == View.VISIBLE) {
            replyView.setVisibility(View.GONE);
            // Closing the reply view makes the gift panel usable again. The top banner stays
            // transparent while the long-press view is showing.
            setGiftPanelAlpha(1);
            if (giftLongPressView.getVisibility() == View.VISIBLE) {
                setTopBannerAlpha(0);
            } else {
                setTopBannerAlpha(1);
            }
        }
    }


    private void setAirDropVisible(boolean visible) {
        updateAirDropState(visible, (AirDropEntity) null);
    }

    private void scrollToBottom(boolean smooth) {
        if (smooth) {
            // With true, the list waits 200 ms and then jumps to the end. With false, it scrolls
            // there over 600 ms.
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageListView.setSelection(messageListView.getBottom());
                }
            }, 200L);
        } else {
            messageListView.smoothScrollToPositionFromTop(messageListView.getBottom(), 0, 600);
        }
    }

    private void setFamilyPanelVisibility(int visibility) {
        if (applyLayout == null || glideView == null || familyBadgeView == null) {
            return;
        }
        applyLayout.setVisibility(visibility);


        // The apply layout and the family badge never show together. The badge appears only
        // outside hall or chat rooms, and only when join and quit tasks add up to more than zero.
        if (visibility == View.VISIBLE) {
            familyBadgeView.setVisibility(View.GONE);
        } else {
            if (ChatRoomManager.getInstance().isHallOrChatType(roomType)) {
                familyBadgeView.setVisibility(View.GONE);
            } else {
                int familyTasks = PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinHandleFamilyNum", 0);
                int quitTasks = PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);

                if ((familyTasks + quitTasks) > 0) {
                    familyBadgeView.setVisibility(View.VISIBLE);
                } else {
                    familyBadgeView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setBannerVisibility(int visibility) {
        // The banner is the inverse of the long-press view: it is hidden when the view is visible,
        // and shown otherwise only if it has ads.
        if (visibility == View.VISIBLE) {
            this.bannerView.setVisibility(View.GONE);
        } else if (ObjectChecks.isNotEmpty(this.bannerView.getAdInfos())) {
            this.bannerView.setVisibility(View.VISIBLE);
        } else {
            this.bannerView.setVisibility(View.GONE);
        }

        giftLongPressView.setVisibility(visibility);
    }

    private void setGiftPanelAlpha(int alphaValue) {
        giftLongPressView.setAlpha(alphaValue);
        // Only full opacity (1) enables the long-press view. An alpha of 0 also disables it.
        giftLongPressView.setEnabled(alphaValue == 1);
    }

    private void showGiftSender(int visibility) {
        // The sender is shown only when a red packet is set. Every other case hides the layout.
        if (visibility == View.VISIBLE && currentRedPacket != null) {
            giftSenderLayout.setVisibility(View.VISIBLE);
            giftSenderName.setText(currentRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(currentRedPacket.getAvatar(), giftSenderAvatar, avatarOptions);
        } else {
            if (giftSenderLayout != null) {
                giftSenderLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setGlideVisibility(int visibility) {
        if (applyLayout == null || glideView == null || familyBadgeView == null) {
            return;
        }
        // Showing the glide view always hides the apply layout first.
        if (visibility == View.VISIBLE) {
            setFamilyPanelVisibility(View.GONE);
        }
        glideView.setVisibility(visibility);
    }

    private void updateGiftProgress(int comboProgress) {
        if (currentFragment != null) {
            if (currentFragment instanceof GiftCommonFragment) {
                Gift gift = ((GiftCommonFragment) currentFragment).getSelectedGift();
                if (gift == null) return;
                // Only gifts whose multi flag is "1" drive the combo progress display.
                if (!(StringUtils2.isNotEmptyValue(gift.getMulti()) && "1".equals(gift.getMulti())))
                    return;
                // A progress of 100 marks the end of the combo and resets the ring.
                if (comboProgress == 100) {
                    circleProgressBar.reset();
                } else {
                    // Converts the combo progress to a percentage of the combo duration using
                    // integer division. For a duration of 3000, the divisor is 30, so a
                    // comboProgress of 15 gives 15 * 100 / 30 = 50.
                    int progressValue = comboProgress * 100 / (GiftFragmentFactory.getInstance().getComboDuration("chat_room") / 100);
                    circleProgressBar.setProgress(progressValue);
                    circleProgressBar.start();
                }
                // 0 equals View.VISIBLE, so the long-press view is shown and the banner is hidden.
                setBannerVisibility(0);
                bottomImage.setVisibility(View.GONE);
                if (((GiftCommonFragment) currentFragment).getSelectedGift() != null)
                    ImageLoader.getInstance().displayImage(((GiftCommonFragment) currentFragment).getSelectedGift().getImage(), closeImageView, defaultImageOptionsD);
                countTextView.setText("x" + ((GiftCommonFragment) currentFragment).getGiftCount());
            } else {
                Gift gift = ((GiftChatRoomFragment) currentFragment).getSelectedGift();
                if (gift == null) return;
                if (!(StringUtils2.isNotEmptyValue(gift.getMulti()) && "1".equals(gift.getMulti())))
                    return;
                if (comboProgress == 100) {
                    circleProgressBar.reset();
                } else {
                    // Same percentage calculation as in the GiftCommonFragment branch: a duration
                    // of 3000 and a progress of 15 give 50.
                    int progressValue = comboProgress * 100 / (GiftFragmentFactory.getInstance().getComboDuration("chat_room") / 100);
                    circleProgressBar.setProgress(progressValue);
                    circleProgressBar.start();
                }
                setBannerVisibility(0);
                bottomImage.setVisibility(View.GONE);
                if (((GiftChatRoomFragment) currentFragment).getSelectedGift() != null)
                    ImageLoader.getInstance().displayImage(((GiftChatRoomFragment) currentFragment).getSelectedGift().getImage(), closeImageView, defaultImageOptionsD);
                countTextView.setText("x" + ((GiftChatRoomFragment) currentFragment).getMultiClickCount());
            }
        }
    }
    private boolean isReleased = false;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    // Only message type 3 acts here: it hides the title view.
                    titleView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    public void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.openAlbumOnChatRoomChat);
        intentFilter.addAction(BroadcastActions.openCameraOnChatRoomChat);
        intentFilter.addAction(BroadcastActions.joinNotice);
        intentFilter.addAction(BroadcastActions.userStatus);
        intentFilter.addAction(BroadcastActions.chatForbidden);
        intentFilter.addAction(BroadcastActions.familyTickOut);
        intentFilter.addAction(BroadcastActions.addMessage);
        intentFilter.addAction(BroadcastActions.familyUp);
        intentFilter.addAction(BroadcastActions.closeNotice);
        intentFilter.addAction(BroadcastActions.appExit);
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        intentFilter.addAction(BroadcastActions.giftLiveSend);
        intentFilter.addAction(BroadcastActions.familyAnnounce);
        intentFilter.addAction(BroadcastActions.familyMedal);
        intentFilter.addAction(BroadcastActions.stopVoiceChatRoomTopMsg);
        intentFilter.addAction(BroadcastActions.chatRoomAtMeTips);
        intentFilter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        intentFilter.addAction(BroadcastActions.liveRedPacketReceive);
        intentFilter.addAction(BroadcastActions.liveGiftLinkAnimation);
        intentFilter.addAction(BroadcastActions.chargeTips);
        intentFilter.addAction(BroadcastActions.openCameraResult);
        intentFilter.addAction(BroadcastActions.openCameraOnBeauty);
        intentFilter.addAction(BroadcastActions.familyRoleSet);
        // Each action registered here must be handled by chatRoomReceiver. The receiver must be
        // unregistered with the same instance.
        ContextCompat.registerReceiver(this, chatRoomReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void requestRedPacket(String packetid) {
        if (StringUtils2.isBlank(packetid)) {
            return;
        }
        LiveInfoRequestTask infoTask = new LiveInfoRequestTask(new ResultListener2() {
            @Override
            public void onStart2(int identifier, Map<String, Object> reqParam) {

            }

            @Override
            public void onSuccess3(int identifier, Map<String, Object> reqParam) {
                if (identifier == 100) {
                    // The request returns asynchronously, so the screen may already be closing.
                    // Showing a dialog then would attach it to a dead window.
                    if (ChatRoomChatActivity.this.isFinishing() || ChatRoomChatActivity.this.isDestroyed()) {
                        return;
                    }
                    String resultStr = (String) reqParam.get("resultStr");
                    if (com.obdario.common.util.StringUtils2.isNotEmptyValue(resultStr)) {
                        JSONObject jsonObject1 = JsonUtils.parseJsonObject(resultStr, false);
                        if (jsonObject1 != null) {
                            String str_errno = jsonObject1.optString("errno");
                            String str_error = jsonObject1.optString("content");
                            // Only errno "0" counts as success. Any other value shows the server's
                            // content text as a toast, and a missing or unparsable body does
                            // nothing.
                            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(str_errno) && "0".equals(str_errno)) {
                                // 领取成功
                                LiveRedPacket liveRedPacket = new LiveRedPacket();
                                String nickName = jsonObject1.optString("packetsname");
                                String avatar = jsonObject1.optString("avatar");
                                if (com.obdario.common.util.StringUtils2.isNotEmptyValue(avatar)) {
                                    liveRedPacket.setAvatar(avatar);
                                }
                                if (com.obdario.common.util.StringUtils2.isNotEmptyValue(nickName)) {
                                    liveRedPacket.setNickname(nickName);
                                }
                                liveRedPacket.setPacketsid(packetid);
                                // The raw response is cached under the packet id so the detail
                                // view can read it back without a second request.
                                CacheManager.getInstance().put("KEY_REDPACKET_DETAIL_" + packetid, StringUtils2.nullToEmpty(resultStr));
                                showRedPacketDetail(liveRedPacket);
                            } else {
                                ToastUtil2.showToast(str_error);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError3(int identifier, Map<String, Object> reqParam) {

            }

            @Override
            public void onProgress(int identifier, Map<String, Object> reqParam) {

            }
        }, 100);
        // The arguments are the packet id, page 0 and the page size, so the first request asks for
        // 20 records.
        infoTask.execute(new String[]{packetid, String.valueOf(0), String.valueOf(pageSize)});
    }

    /**
     * 释放聊天室相关资源，只执行一次
     */
    public void releaseResources() {
        // This guard makes release idempotent: the adapter, the message callback, the emoji state
        // and the retract helper are torn down only on the first call.
        if (isReleased) {
            return;
        }
        isReleased = true;
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        // Clearing the global callback stops incoming messages from reaching this screen after
        // release.
        DorrerelInterface.setMessageCallback(null);
        DynamicEmojiManager.getInstance().reset(true);
        ChatRoomMessageManager.getInstance().clear();
        if (retractHelper != null) {
            retractHelper.release();
        }
    }

    public void cancelReplyIfNeeded() {
        if (isReplying) {
            cancelReply();
        }
    }

    public void showRetractLoading() {
        loadingProgress3 = new CustomizecLoadingProgress(this);
        loadingProgress3.create();
        loadingProgress3.show("消息撤回中...", true);
    }

    public void rotateRefreshIcon() {
        // setFillAfter keeps the rotated end state. Clearing inputLocked lets input resume.
        Animation animationEnter = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.rotate_anim2);
        emojiButton.startAnimation(animationEnter);
        animationEnter.setFillAfter(true);
        inputLocked = false;
    }

    public void animateTopBanner() {
        // Three messages of type 2 are posted about 10 ms apart from a background thread. Each
        // carries a step of 31 dp and its index from 0 to 2. The handler gives type 2 no action.
        new Thread() {
            public void run() {
                int i = 0;
                while (i < 3) {
                    Message msg = new Message();
                    msg.what = 2;
                    Bundle data = new Bundle();
                    data.putInt("increase", DeviceInfoUtils.dpToPx(ChatRoomChatActivity.this, 31));
                    data.putInt("time", i);
                    msg.setData(data);
                    messageHandler.sendMessage(msg);
                    i++;
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException inE) {
                    }
                }
            }
        }.start();
    }

    public void clearPlayingMessage() {
        try {
            if (messageAdapter.playingIndex != -1 && messageAdapter.getMessageList() != null || messageAdapter.getMessageList().size() > 0) {
                ChatMessage chatMessage = messageAdapter.getMessageList().get(messageAdapter.playingIndex);
                if (chatMessage != null) {
                    chatMessage.setPlayFlag(false);
                    if (audioPlayer != null && isVoicePlaying) {
                        chatMessage.setPlayFlag(false);
                        stopAudio();
                        messageAdapter.playingIndex = -1;
                        refreshMessageList();
                        isVoicePlaying = false;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public void stopAudio() {
        audioPlayer.stop();
    }

    /**
     * This is synchronized so concurrent callers cannot cancel the timer twice or read a
     * half-cleared field.
     */
    public synchronized void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void playDynamicEmoji(ChatMessage message) {
        if (message == null) {
            return;
        }
        if (CommonUtils.getRetractFlag(message) != 0) {
            return;
        }
        String svgaUrl = DynamicEmojiManager.getInstance().getEmojiSvga(message.getBody(), roomType == 1 ? 2 : 1);
        // A message retracted by its sender plays no animation. The second argument picks the
        // lookup variant by room type: type 1 asks for 2, any other type asks for 1.
        if (StringUtils2.isBlank(svgaUrl)) {
            return;
        }
        if ("receiver".equals(message.getMsgSendType())) {
            // Only the last played message id per user and room is stored, so a received emoji
            // plays once even if the list is rebuilt. Messages this user sent are never checked
            // and replay every time.
            String playedId = PreferenceStore.getInstance().getStringValue("common_KEY_DYNAMIC_EMOJI_ROOM_PLAY_" + UserSession.getInstance().getUserId() + "_" + roomId, "");
            if (StringUtils2.isNotEmpty(playedId) && StringUtils2.isNotEmpty(message.getMsgID()) && playedId.equals(message.getMsgID())) {
                return;
            }
        }
        // The animation view is built once and reused. It fills the container but keeps a bottom
        // gap of one fifth of the screen height, for example 384 px on a 1920 px screen.
        if (svgaImageView == null) {
            svgaImageView = new RensaVioSVGAImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = ApplicationBase.screenHeight / 5;
            svgaImageView.setLayoutParams(params);
            svgaImageView.setInterceptDetachedFromWindow(true);
            svgaImageView.setClearsAfterStop(false);
            containerLayout.addView(svgaImageView);
        }
        // Any running animation is stopped before the new one starts, so overlapping emojis
        // replace each other instead of stacking. With one loop, onFinished hides both views
        // again.
        svgaImageView.stopAnimation();
        svgaImageView.setLoops(1);
        svgaImageView.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                svgaImageView.setVisibility(View.GONE);
                containerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onPause() {

            }
        });
        SvgaManager.getInstance().showSvgaImage(this, svgaUrl, svgaImageView);
        if ("receiver".equals(message.getMsgSendType())) {
            // The id is written only after playback has started, so a blank URL or a retracted
            // message never marks the emoji as played.
            PreferenceStore.getInstance().putStringAsync("common_KEY_DYNAMIC_EMOJI_ROOM_PLAY_" + UserSession.getInstance().getUserId() + "_" + roomId, message.getMsgID());
        }
    }

    private void switchToTextInput(boolean focus) {
        bottomView.setVisibility(View.VISIBLE);
        bottomInputView.setInterceptClick(false);
        bottomBox.setVisibility(View.GONE);
        if (focus) {
            // The keyboard is raised only when there is already text. The 200 ms delay lets the
            // bottom views change visibility first.
            if (inputEditText.getText().length() > 0) {
                inputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoftInputUtils.showSoftInput2(ChatRoomChatActivity.this, inputEditText);
                    }
                }, 200);
            }
        } else {
            showVoiceInput();
        }
        updateInputState(true);
    }

    /**
     * 显示新增用户提示：nickname 昵称，avatarurl 头像，gender 性别
     */
    private void showAddNotice(String nickname, String avatarurl, String gender) {
        // Only one notice is shown at a time. Animations are cleared before the views are removed,
        // so an old fade-out cannot fire on a detached view.
        for (int count = 0; count < addLayout.getChildCount(); count++) {
            View v = addLayout.getChildAt(count);
            v.clearAnimation();
            v.setVisibility(View.GONE);
        }
        addLayout.removeAllViews();
        final View addView = View.inflate(this, R.layout.layout_add, null);
        addView.setVisibility(View.GONE);
        addLayout.addView(addView);

        LinearLayout layout = (LinearLayout) addView.findViewById(R.id.ll_add);

        if (rightInAnim == null) {
            rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
            rightInAnim.setDuration(350);
        }

        if ("1".equals(gender)) {
            layout.setBackgroundResource(R.drawable.room_add_man);
        } else {
            layout.setBackgroundResource(R.drawable.room_add_woman);
        }
        ImageView imageView = (ImageView) addView.findViewById(R.id.iv_add);
        loadHeaderImage(imageView, avatarurl);
        TextView textView = (TextView) addView.findViewById(R.id.tv_add_name);
        textView.setText(nickname);
        addView.startAnimation(rightInAnim);
        addView.setVisibility(View.VISIBLE);


        // The notice slides in over 350 ms, stays briefly, and starts fading 1100 ms after the
        // show. The 500 ms fade ends about 1.6 s after the show.
        addView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alphaOutAnim == null) {
                    alphaOutAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.alpha_out);
                    alphaOutAnim.setDuration(500);
                }
                addView.startAnimation(alphaOutAnim);
                // The listener is attached to the shared fade animation on every run and replaces
                // the previous one. It hides whichever view started the fade last.
                alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addView.clearAnimation();
                        addView.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000 + 100);
    }

    private void updateFamilyApplyTip(boolean needCheckChanged) {
        if (!isCurrentRoomOwner()) {
            setFamilyPanelVisibility(View.GONE);
            return;
        }
        if (ApplicationBase.getUserLoginInfo() == null) {
            Logger2.log("ChatRoomChatActivity", "ApplicationBase.userLoginInfo==null");
            return;
        }

        // The badge count is the sum of pending join and leave requests, both stored per user id
        // and defaulting to 0.
        int count = PrefsStore.getInt(UserSession.getInstance().getUserId() + "_joinHandleFamilyNum", 0)
                + PrefsStore.getInt(UserSession.getInstance().getUserId() + "_quitHandleFamilyNum", 0);
        // The panel stays hidden for non-owners, for a zero count and for users without a family.
        // Only the two listed roles may see it.
        if (count <= 0 || ApplicationBase.getUserInfo().getFamily() == null) {
            setFamilyPanelVisibility(View.GONE);
            return;
        }
        if (!"15".equals(ApplicationBase.getUserInfo().getFamily().getRole())
                && !"10".equals(ApplicationBase.getUserInfo().getFamily().getRole())) {
            setFamilyPanelVisibility(View.GONE);
            return;
        }

        // With needCheckChanged set, the panel is shown again only when the count differs from the
        // last shown value. A panel the user dismissed stays hidden until new requests arrive.
        // lastApplyCount starts at -1, so the first check always shows it.
        if (needCheckChanged) {
            if (lastApplyCount != count) {
                setFamilyPanelVisibility(View.VISIBLE);
            }
        } else {
            setFamilyPanelVisibility(View.VISIBLE);
        }
        lastApplyCount = count;
        applyLayout.setOnClickListener(this);
        applyDescText.setText("有" + count + "条新的申请等待审核");
        ageLabelText.setText(count + "");
    }

    /**
     * 增加展示特权公告及昵称
     */
    private void showPrivilegeNotice(String nickname, String avatar) {
        for (int count = 0; count < addLayout.getChildCount(); count++) {
            View v = addLayout.getChildAt(count);
            v.clearAnimation();
            v.setVisibility(View.GONE);
        }
        addLayout.removeAllViews();
        final View addView = View.inflate(this, R.layout.layout_add_privilege, null);
        addView.setVisibility(View.GONE);
        addLayout.addView(addView);

        RelativeLayout layout = (RelativeLayout) addView.findViewById(R.id.rel_add);
        if (rightInAnim == null) {
            rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
            rightInAnim.setDuration(350);
        }
        layout.setBackgroundResource(R.drawable.room_add_gold_icon);

        ImageView imageView = (ImageView) addView.findViewById(R.id.iv_add);
        loadHeaderImage2(imageView, avatar);
        StrokeTextView strokeTextView = (StrokeTextView) addView.findViewById(R.id.tv_title);
        strokeTextView.setText("金钻用户");
        strokeTextView.setStrokColor(Color.parseColor("#ef9200"));
        strokeTextView.setStrokeWidth(2);
        TextView textView = (TextView) addView.findViewById(R.id.tv_add_name);
        //昵称不为空且长度不超过4时，固定控件宽度并居中
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(nickname) && nickname.length() <= 4) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width = DeviceInfoUtils.dpToPx(getApplicationContext(), 80);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
        }
        textView.setText(nickname);
        addView.startAnimation(rightInAnim);
        addView.setVisibility(View.VISIBLE);

        addView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (alphaOutAnim == null) {
                    alphaOutAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.alpha_out);
                    alphaOutAnim.setDuration(500);
                }
                addView.startAnimation(alphaOutAnim);
                alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addView.clearAnimation();
                        addView.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000 + 100);
    }

    private void switchInputMode(boolean focus) {
        // In audio mode the text panel is closed. With focus, the keyboard is hidden first and the
        // function panel is switched in 100 ms later, after the layout has resized. Without focus,
        // the auto height collapses to 0.
        if ("audio".equals(sendBean.init.inputmode)) {
            hideInputPanel();
            if (focus) {
                SoftInputUtils.hideSoftInput(this, inputEditText);
                autoHeightLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAutoHeight();
                        switchPanel(FunctionPanelFragment.class);
                    }
                }, 100);
            } else {
                autoHeightLayout.setAutoViewHeight(0);
            }
        } else {
            if (focus) {
                // The panel height is set before the keyboard hides, so the layout reserves the
                // right space when the delayed panel switch runs.
                autoHeightLayout.setPanelHeight(audioPanelHeight);
                SoftInputUtils.hideSoftInput(this, inputEditText);
                autoHeightLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAutoHeight();
                        switchPanel(FunctionPanelFragment.class);
                        if (bottomTipView.getVisibility() == View.VISIBLE) {
                            showVoiceInput();
                        }
                    }
                }, 100);
            } else {
                SoftInputUtils.showSoftInput2(this, inputEditText);
            }
        }
        updateInputState(true);
    }

    private void playVoiceMessage(ChatMessage message) {
        message.setPlayFlag(true);
        // State 5 moves to 6 the first time the voice is played, both in memory and in storage.
        // Replays leave it unchanged.
        if (message.getState() == 5) {
            message.setState(6);
            getChatModuleManager().updateMessageState(message.getMsgID(), 6);
        }
        // Any other voice is stopped first, so only one plays at a time.
        stopAudio();
        if (message != null && !com.obdario.common.util.StringUtils2.isEmptyValue(message.getLocalFileName())) {
            audioPlayer.play(message.getLocalFileName());
        }
        // The list refresh is delayed 100 ms so the play flag shows after playback starts.
        voiceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMessageList();
            }
        }, 100);
    }

    private void onLastMessageVisible(ChatMessage lastMessage) {
        List<ChatMessage> chatMessageList = messageAdapter.getMessageList();
        // The list scrolls only when the given message is still the last item. The check compares
        // identity, not equality.
        if (ObjectChecks.isNotEmpty(chatMessageList) && lastMessage == chatMessageList.get(chatMessageList.size() - 1)) {
            scrollToBottom(true);
        }
    }

    private void sendLocalTextMessage(String text) {
        if (StringUtils2.isBlank(text)) {
            return;
        }
        ChatMessage message = new ChatMessage();
        // The message is added to the adapter only and is not sent. A blank or whitespace-only
        // text adds nothing.
        message.setMsgID(ChatModuleManager.getInstance().generateMessageId());
        message.setCommType(8);
        // A missing room id is stored as an empty string, not null.
        message.setRoomID(com.obdario.common.util.StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
        message.setBody(text);
        if (messageAdapter != null) {
            messageAdapter.getMessageList().add(message);
            refreshMessageList();
        }
    }

    @Override
    public void onEmojiFunctionChanged(int status) {
        if (1 == status) {
            KeyedValue info = new KeyedValue<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions());
            EventBusManager.getInstance().sendEvent(info);
        }
    }

    private void showTopMessage(ChatMessage chatMessage) {
        int num = 0;
        if (sendBean != null && sendBean.init != null) {
            num = sendBean.init.topmsg_num;
        }
        // Only type 7 messages flagged top go to the banner. Game messages and image types 1 and 2
        // are skipped.
        if (chatMessage.getCommType() == 7) {
            if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().top)) {
                if (chatMessage.getUserExt().getGame() != null) {
                    return;
                }
                if (1 == chatMessage.getUserExt().getImage_type()) {
                    return;
                } else if (2 == chatMessage.getUserExt().getImage_type()) {
                    // 接收直播广播
                    return;
                }

                setGlideVisibility(View.VISIBLE);
                // The banner holds just the newest top message. The data is cleared before the
                // add, so the size passed to the scroll setter is always 1.
                glideView.getmTopMsgAdapter().getData().clear();
                glideView.getmTopMsgAdapter().getData().add(chatMessage);

                int size = glideView.getmTopMsgAdapter().getData().size();
                glideView.setViewPagerScroll(size);
                glideView.getmTopMsgAdapter().notifyDataChanged();
                glideView.refresh();
            }
        }
    }

    private void setTopBannerAlpha(int alpha) {
        if (bannerView != null) {
            bannerView.setAlpha(alpha);
            // The banner is clickable only when fully opaque, that is when alpha is 1.
            bannerView.setEnabled(alpha == 1);
        }
    }

    /**
     * 房间请求（类型82）
     *
     * @param value
     */
    private void sendRoomAction(String value) {
        // Request type 82 with room_id and value. The flag is true only for roomType 2.
        new RoomRequestTask(this, 82, roomType == 2).execute(new String[]{sendBean.init.room_id, value});
    }

    private void uploadVoice(final ChatMessage chatMessage) {
        String url = ApiRequests.getMessageUrl(chatMessage.getBody());
        // The message is marked with state 11 while the file downloads.
        getRoomMessageHelper().updateMessageState(chatMessage.getMsgID(), 11);
        FileDownloader downloader = new FileDownloader(url, new DownloadListener() {
            @Override
            public void onError(int errCode) {
                // On failure, state 4 is set on the object only and not written to the store.
                chatMessage.setState(4);
            }

            @Override
            public void onComplete(String fileName) {
                // Only sent messages move to state 2 on completion. Received ones just get the
                // local file.
                if ("send".equals(chatMessage.getMsgSendType())) {
                    chatMessage.setState(2);
                    chatMessage.setLocalFileName(fileName);
                } else {
                    chatMessage.setLocalFileName(fileName);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        }, true);
        if (chatMessage.getCommType() == 2) {
            // Voice messages (commType 2) are saved as <msgID>.amr in the audio dir, so the path
            // is fixed per message.
            downloader.setFilePath(FileManager.audioDir + "/" + chatMessage.getMsgID() + ".amr");
        }
        downloader.start();
    }

    /**
     * 展示撤回菜单
     *
     * @param chatMessage
     */
    private void showRecallMenu(ChatMessage chatMessage) {
        final CustomObdarioListDialogs listDialog = new CustomObdarioListDialogs(this);

        List<ListDialogBinder.ListDialogBean> beans = new ArrayList<>();
        if (MessageTypeUtils.shouldNotifyMessage(chatMessage)) {
            beans.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
        }
        // With no recall option there is nothing to show, so no dialog is shown.
        if (beans.size() == 0) return;
        listDialog.setItems(beans);
        listDialog.setOnItemClickListener((view, data) -> {
            if (data.getMenuId() == 9) {
                recallMessage(chatMessage);
            }
        });

        listDialog.show();
    }

    public void sendWebpEmoji(String desc, String url) {

        MessageExt userExt = new MessageExt();
        userExt.setImage_type(1);
        userExt.setWebp_name(StringUtil.nullToEmpty(desc));//webp表情名称
        userExt.setWebp(url);//webp表情地址
        userExt.setImage_url(url);//webp表情地址
        sendTypedMessage(StringUtil.nullToEmpty(desc), 7, "", 0, userExt, false);
    }

    /**
     * 回复消息赋值
     *
     * @param messageExt
     */
    private void applyReply(MessageExt messageExt) {
        // The reply data is attached to lastMessage, creating its UserExt if missing. Nothing
        // happens without an ext marked as a reply.
        if (messageExt != null && lastMessage != null && messageExt.isReply()) {
            UserExt userExt = lastMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                lastMessage.setUserExt(userExt);
            }
            UserExt.Reply reply = new UserExt.Reply();//被回复的回复
            reply.setBeReplyType(ObdaRioMessageType.getMsgType(messageExt.getReplyType()));
            reply.setBeReplyName(messageExt.getReplyName());
            reply.setBeReplyContent(messageExt.getReplyContent());

            UserExt.ReplyExt replyExt = new UserExt.ReplyExt();
            replyExt.setSubType(0);
            reply.setBeReplyExt(replyExt);
            userExt.setReply(reply);

        }
    }

    /**
     * 发送动地址信息
     *
     * @param content
     */
    public void sendLocation(String content) {
        // Empty content sends nothing.
        if (!TextUtils.isEmpty(content)) {
            Double[] location = ApplicationBase.getLocation();
            // location[0] and location[1] are passed in that order after the content.
            new UserProfileSyncTask(this).execute(new String[]{content, String.valueOf(location[0]), String.valueOf(location[1])});
        }
    }

    /**
     * 展示消息菜单
     *
     * @param chatMessage
     */
    private void showChatMessageMenu(final ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        // The current user's own messages that are sending (0) or failed (4) get no menu.
        if (UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid()) && (chatMessage.getState() == 0 || chatMessage.getState() == 4)) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        list.add(new ListDialogBinder.ListDialogBean(1, "转发"));

        if (MessageTypeUtils.shouldShowMessage(chatMessage)) {
            list.add(new ListDialogBinder.ListDialogBean(7, "举报"));
        }
        if (MessageTypeUtils.shouldNotifyMessage(chatMessage)) {
            list.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
        }
        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItems(list);

        listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 1: //转发
                        MessageForwarder.forwardMessage(ChatRoomChatActivity.this, chatMessage);
                        break;
                    case 7: //举报
                        if (sendBean != null && sendBean.init != null) {
                            String reportType = resolveRoleLabel(chatMessage.getFromUserid(), 2);
                            // The report tag is "msg_family" for roomType 0 and "msg_hall" for
                            // other types.
                            String tag = roomType == 0 ? "msg_family" : "msg_hall";
                            CommonUtils.reportMessage(reportType, tag, chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                        }
                        break;
                    case 9://撤回
                        recallMessage(chatMessage);
                        break;
                }
            }
        });
        // The list always holds "转发", so the dialog is always shown here.
        if (ObjectChecks.isNotEmpty(list)) {
            listDialog.show();
        }
    }

    //获取字符串的显示长度,半角的为1,全角的为2
    private int getDisplayWidth(String key) {
        int valueLength = 0;
        char[] chars = key.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Every char at or above 0x80 counts as 2, so any non-ASCII char is double width. For
            // example, "a中" measures 3.
            if (chars[i] >= 0x2E80 && chars[i] <= 0xFE4F
                    || chars[i] >= 0xA13F && chars[i] <= 0xAA40 || chars[i] >= 0x80) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public void sendAnimatedEmoji(String url, String emojiId, String md5) {
        MessageExt userExt = new MessageExt();
        userExt.setImage_type(2);
        userExt.setWebp_name(getResources().getString(com.obdario.R.string.common_expression_name));//动画表情名称
        userExt.setWebp(url);//动画表情地址
        userExt.setImage_url(url);
        userExt.setImage_md5(md5);
        userExt.setImage_id(emojiId);
        sendTypedMessage("发送了一个[动画表情]，请升级到最新版查看", 7, "", 0, userExt,false);
    }

    /**
     * 重置状态后发送消息
     *
     * @param chatMessage
     */
    private void prepareAndSendMessage(ChatMessage chatMessage) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(ChatRoomChatActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The state goes back to 0 before the list refresh, so a resent message shows as sending
        // again instead of failed.
        chatMessage.setState(0);
        if (chatMessage.getCommType() == 7
                && chatMessage.getUserExt() != null
                && chatMessage.getUserExt().getGame() != null) {
            chatMessage.setGameState(0);
            int value = 1;
            if ("1".equals(chatMessage.getUserExt().getGame().getType())) {
                // Math.random() is in [0,1), so this gives 1..6, like a die. Type "2" below gives
                // 1..3. Any other game type keeps the value 1.
                value = (int) (Math.random() * 6 + 1);
            } else if ("2".equals(chatMessage.getUserExt().getGame().getType())) {
                value = (int) (Math.random() * 3 + 1);
            }
            chatMessage.getUserExt().getGame().setValue(String.valueOf(value));
        }
        if (messageAdapter != null) {
            refreshMessageList();
        }
        sendChatMessage(chatMessage, true);
    }

    /**
     * 展示语音消息菜单
     *
     * @param chatMessage
     */
    private void showVoiceMessageMenu(final ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();

        // The translate option needs all of these: not translating, no text yet, not the user's
        // own sending or failed message, and the remote switch set to "1".
        if (!chatMessage.isTranslate()
                && StringUtils2.isBlank(chatMessage.getSoundTranslateContent())//未翻译的 展示翻译按钮
                && !(UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid()) && (chatMessage.getState() == 0 || chatMessage.getState() == 4))//自己的消息，发送失败或者发送中的消息，不展示翻译按钮
                && ApplicationBase.getAfterBean().getSound_translate_conf()!=null//语音转文字配置
                && "1".equals( ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_enable())) {//语音转文字开关
            list.add(new ListDialogBinder.ListDialogBean(8, "转文字"));
        }
        if (MessageTypeUtils.shouldShowMessage(chatMessage)) {
            list.add(new ListDialogBinder.ListDialogBean(7, "举报"));
        }
        if (MessageTypeUtils.shouldNotifyMessage(chatMessage)) {
            list.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
        }
        // The dialog is skipped when no option applies.
        if (list.size() == 0){
            return;
        }
        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItems(list);
        listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 7://举报
                        if (sendBean != null && sendBean.init != null) {
                            String reportType = resolveRoleLabel(chatMessage.getFromUserid(), 2);
                            String tag = roomType == 0 ? "msg_family" : "msg_hall";
                            CommonUtils.reportMessage(reportType, tag, chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                        }
                        break;
                    case 8://转文字
                        translateSoundMessage(chatMessage);
                        break;
                    case 9://撤回
                        recallMessage(chatMessage);
                        break;
                }
            }
        });
        if (ObjectChecks.isNotEmpty(list)) {
            listDialog.show();
        }
    }

    /**
     * 翻译语音消息
     *
     * @param chatMessage
     */
    private void translateSoundMessage(ChatMessage chatMessage) {
        SoundTranslateManager.getInstance().translateSoundMessage(chatMessage, "", roomId, new SoundTranslateManager.TranslateCallback() {
            @Override
            public void onResult(String content, boolean translateRecived) {
                // Callbacks can arrive after the activity is gone, so the message and list are not
                // touched then.
                if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                chatMessage.setTranslate(false);
                chatMessage.setSoundTranslateContent(content);
                //播放失败的消息或者不是自己发送的消息,更新成已播放状态
                if (!UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid())) {
                    // State 6 marks the voice message as played. It is written to the store only
                    // when it changes.
                    if (chatMessage.getState() != 6) {
                        chatMessage.setState(6);
                        getRoomMessageHelper().updateMessageState(chatMessage.getMsgID(), 6);
                    }
                    //转文字完成，需要记录用户已经查看
                    if (RoomMessageCache.getInstance().findByMsgId(chatMessage.getMsgID()) == null){
                        RoomMessageEntity roomMessageEntity = new RoomMessageEntity();
                        roomMessageEntity.setMsgId(chatMessage.getMsgID());
                        RoomMessageCache.getInstance().insert(roomMessageEntity);
                    }
                }
                refreshMessageList();
                onLastMessageVisible(chatMessage);
            }

            @Override
            public void error() {
                if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                chatMessage.setTranslate(false);
                chatMessage.setSoundTranslateContent("");
                refreshMessageList();
            }

            @Override
            public void start() {
                if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                chatMessage.setTranslate(true);
                refreshMessageList();
                onLastMessageVisible(chatMessage);

            }

            @Override
            public void onResultWithExpiry(String content, long expiry) {
                if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                Handler handler = new Handler();
                // The context is checked again because the activity may be destroyed during the
                // delay.
                handler.postDelayed(() -> {
                    if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                        return;
                    }
                    if (chatMessage.isTranslate()) {
                        ToastUtil.showToast(content);
                        chatMessage.setTranslate(false);
                        chatMessage.setSoundTranslateContent("");
                        refreshMessageList();
                    }
                }, expiry * 1000L);
            }
        });
    }

    /**
     * 填充礼物接受者头像和名字
     *
     * @param giftBean
     */
    private void fillGiftReceiver(LiveGift giftBean) {
        if (memberCache.memberGroups != null) {
            for (int k = 0; k < memberCache.memberGroups.size(); k++) {
                ChatRoomMembers members = memberCache.memberGroups.get(k);
                for (int j = 0; j < members.boyGirl.size(); j++) {
                    ChatRoomMember mb = members.boyGirl.get(j);
                    if (giftBean.getGiftReceiverId().equals(mb.userid)) {
                        giftBean.setGiftReceiverAvatar(mb.avatar);
                        giftBean.setGiftReceiver(mb.nickname);
                        break;
                    }
                }
                // The inner break only leaves the current group. This check stops the outer loop
                // once an avatar has been filled.
                if (!StringUtil.isEmptyValue(giftBean.getGiftReceiverAvatar())) {
                    break;
                }
            }
        }
    }

    /**
     * 处理红包消息
     *
     * @param map
     */
    private void handleRedPacketMessage(Map map) {
        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (chatMessage == null || chatMessage.getUserExt() == null || chatMessage.getUserExt().getRedPacket() == null) {
            return;
        }

        LiveRedPacket redPacket = chatMessage.getUserExt().getRedPacket();
        // Status 0 is checked with the server, using "family" for roomType 0 and "room" otherwise.
        // Statuses 1–3 show details, and any other status does nothing.
        switch (redPacket.getStatus()) {
            case 0:
                if (roomType == 0) {
                    chatPresenter.checkRedPacket("family", redPacket);
                } else {
                    chatPresenter.checkRedPacket("room", redPacket);
                }
                break;
            case 1:
            case 2:
            case 3:
                showRedPacketDetail(redPacket);
                break;
        }
    }

    private void handleGiftIntent(Intent intent) {
        final ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if (chatMessage != null) {
            // The forwarded message is sent after 600 ms instead of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Branch order matters. No ext, or image_type 0, is plain text. Type 2 is a
                    // big animation and type 1 is webp. Only after these is commType 1 treated as
                    // a normal text or image.
                    if (chatMessage.getCommType() == 7 && (chatMessage.getUserExt() == null || chatMessage.getUserExt().getImage_type() == 0)) {//小文本表情
                        sendTextMessage(chatMessage.getBody(), false);

                    } else if ((chatMessage.getCommType() == 7 || chatMessage.getCommType() == 1)
                            && (chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 2)) {//大动画表情

                        // For commType 7 the image URL is in the ext; for commType 1 it is the
                        // body.
                        if (chatMessage.getCommType() == 7) {
                            sendAnimatedEmoji(chatMessage.getUserExt().getImage_url(), chatMessage.getUserExt().getImage_id(), chatMessage.getUserExt().getImage_md5());
                        } else {
                            sendAnimatedEmoji(chatMessage.getBody(), chatMessage.getUserExt().getImage_id(), chatMessage.getUserExt().getImage_md5());
                        }

                    } else if ((chatMessage.getCommType() == 7 || chatMessage.getCommType() == 1)
                            && (chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 1)) {//小动画表情(webp)

                        MessageExt messageExt = new MessageExt();
                        if (chatMessage.getCommType() == 1) {
                            messageExt.setWebp(chatMessage.getBody());
                        } else {
                            messageExt.setWebp(chatMessage.getUserExt().getImage_url());
                        }
                        messageExt.setImage_type(1);
                        String name = chatMessage.getUserExt().getWebp_name();
                        // A blank webp name falls back to the body.
                        if (StringUtils2.isBlank(name)) {
                            name = chatMessage.getBody();
                        }
                        messageExt.setWebp_name(name);//小动画表情名称
                        String msg = name;
                        if (StringUtils2.isNotEmpty(msg)) {
                            //判断是否已经被中括号包住了
                            if (!msg.startsWith("[") || !msg.endsWith("]")) {
                                msg = "[" + msg + "]";
                            }
                        }
                        sendWebpEmoji(msg, messageExt.getWebp());

                    } else if (chatMessage.getCommType() == 1) {//普通图文消息
                        String body = chatMessage.getBody();
                        if (StringUtils2.isNotEmpty(body)) {
                            // Bodies with these URL prefixes are treated as images. The cached
                            // file is found on the io thread and sent on the main thread.
                            if (body.startsWith("http://") || body.startsWith("https://") || body.startsWith("file://")) {
                                //图片，网络或者本地
                                Observable.create(emitter -> {
                                    File f = ImageUtils.getCachedImageFile(ChatRoomChatActivity.this, body);
                                    // When no cached file is found, nothing is emitted, so the
                                    // subscriber never sends.
                                    if (f == null) {
                                        ToastUtil.showSimpleToast("发送失败");
                                    } else {
                                        emitter.onNext(f);
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(obj -> {
                                    File f = (File) obj;
                                    if (f != null) {
                                        Logger2.log("ChatRoomChatActivity", "要转发的网络图缓存路径： " + f.getPath() + " 大小： " + f.length());
                                        sendRoomMessage(f.getPath(), f.length());
                                    }
                                });
                            } else {
                                //文字
                                sendTypedMessage(chatMessage.getBody(), 1, "", 0, null,false);
                            }
                        }

                    }
                }
            }, 600);
        }
    }

    /**
     * 房间命令
     *
     * @param type
     */
    final void sendRoomCommand(String type, String body) {
        // Request type 81 with room_id, type and body. It has the same roomType 2 flag as type 82.
        new RoomRequestTask(this, 81, roomType == 2).execute(new String[]{sendBean.init.room_id, type, body});
    }

    /**
     * 处理拍一拍消息
     *
     * @param chatMessage
     */
    private void handlePatMessage(ChatMessage chatMessage) {
        try {
            if (MessageTypeUtils.isPatMessage(chatMessage)) {
                if (CommonUtils.getRetractFlag(chatMessage) != 0) {
                    return;
                }
                if (!PatManager.getInstance().useDoubleClick()) {
                    return;
                }

                PatInfoMessage patInfoMessage = chatMessage.getUserExt().getPat_info();
                String me = ApplicationBase.getUserInfo().getUserid();
                boolean isToMe = me.equals(patInfoMessage.getTo_uid());
                long createTime = chatMessage.getCreateTime();

                // Zero means nothing is loaded yet, so the saved time for this room is read only
                // once per activity.
                if (lastGiftTime == 0) {
                    lastGiftTime = PatManager.getInstance().loadCreateTime(roomId);
                }

                // Pats are handled in createTime order. A pat no newer than the last one handled
                // is ignored, so a replayed or reloaded pat never vibrates or animates twice.
                if (lastGiftTime >= createTime) {
                    return;
                }
                // The time is saved per roomId before any side effect, so the same pat stays
                // deduplicated even if the screen is reopened.
                PatManager.getInstance().saveCreateTime(roomId, chatMessage.getCreateTime());
                lastGiftTime = createTime;

                // Only a pat sent by someone else to the current user triggers feedback. Pats the
                // user sends, or pats between others, only advance the timestamp.
                if (!me.equals(patInfoMessage.getFrom_uid()) && me.equals(patInfoMessage.getTo_uid())) {

                    long patTime =System.currentTimeMillis() - PatManager.getInstance().getCreateTime();
                    // Vibration and animation happen at most once per 60 seconds. For example, a
                    // second pat 30 s after the first is recorded but gives no feedback.
                    if (patTime > 60000L) {
                        PatManager.getInstance().vibrate(ChatRoomChatActivity.this);
                        PatManager.getInstance().setCreateTime(System.currentTimeMillis());

                        int size = messageAdapter.getCount();
                        // The search walks from the newest message back and stops at the first
                        // message whose right-side header view exists. Only that one avatar is
                        // animated.
                        for (int i = size - 1; i >= 0; i--) {//从后往前查找
                            if (CommonUtils.getRetractFlag(chatMessage) != 0) {
                                continue;
                            }
                            final ChatMessage _chatMessage = messageAdapter.getMessages().get(i);
                            final View view;
                            if (isToMe && _chatMessage.getFromUserid().contains(me)) {
                                view = _chatMessage.getHeaderRight();
                                if (view != null) {
                                    // The animation is posted to the UI thread because the pat may
                                    // arrive off it.
                                    runOnUiThread(() -> PatManager.getInstance().startAnimation(view));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleNewFunction(int position, FunctionEntity functionEntity) {
        // Only entries marked new clear their red point, using "2" for roomType 0 and "1"
        // otherwise, before the panel item and bottom dots refresh.
        if (functionEntity.isNew) {
            ChatFunctionMenus.clearRedPoint(functionEntity.key, roomType == 0 ? "2" : "1");

            if (currentFragment2 instanceof FunctionPanelFragment) {
                ((FunctionPanelFragment) currentFragment2).updateItem(position, functionEntity);
            }
            showBottomRedPoints();
        }
    }

    /**
     * 更新撤回消息 UserExt 的 retract 状态和 GUI
     *
     * @param msgId        要撤回的消息 ID
     * @param otherNotice  对方提示文本
     * @param selfNotice   自己提示文本
     */
    private void updateRetractedMessage(String msgId, String otherNotice, String selfNotice) {
        if (StringUtils2.isBlank(msgId)) {
            return;
        }
        otherNotice = StringUtils2.nullToEmpty(otherNotice);
        selfNotice = StringUtils2.nullToEmpty(selfNotice);

        List<ChatMessage> messageList = messageAdapter.getMessages();
        if (messageList == null) {
            return;
        }
        boolean isUpdated = false;
        ChatMessage updatedMsg = null;
        for (ChatMessage msg : messageList) {
            // Matching stops at the first message with this id. The break at 147 also runs when
            // the message was already retracted, so a duplicate id later in the list is never
            // touched.
            if (msg != null && msgId.equals(msg.getMsgID())) {
                UserExt userExt = msg.getUserExt();
                // A new UserExt is created here but never attached back to the message, so a
                // message without one is still changed through setCreateTime and
                // updateMessageState.
                if (userExt == null) {
                    userExt = new UserExt();
                }
                // 只在尚未撤回时更新
                if (userExt.retract == 0) {
                    userExt.retract = 2;
                    // 如果自己撤回的消息
                    if (UserSession.getInstance().getUserId().equals(getDisplayUserId(msg.getFromUserid(), 2))) {
                        userExt.setR_b(selfNotice);
                    } else {
                        userExt.setR_b(otherNotice);
                    }
                    isUpdated = true;
                    // The create time is moved to now, so the retracted message sorts or shows as
                    // a fresh event.
                    msg.setCreateTime(System.currentTimeMillis());
                    updatedMsg = msg;
                    updateMessageState(msg);
                }
                break;
            }
        }
        // 消息状态变化，需要刷新 adapterGUI
        if (isUpdated) {
            // With revoke-bubble mode on, a retracted pat message is removed from the list instead
            // of being shown. If it was the last message, lastMessage moves to the new tail; if
            // the list is now empty, it keeps pointing at the removed message.
            if (com.obdario.chat.utils.MessageTypeUtils.isPatMessage(updatedMsg)) {
                if (com.obdario.chat.config.PatManager.getInstance().isRevokeMessageBubble()) {
                    messageList.remove(updatedMsg);
                    if (lastMessage == updatedMsg) {
                        int size = messageList.size();
                        if (size > 0) {
                            lastMessage = messageList.get(size - 1);
                        }
                    }
                }
                // Any pat display tied to this message is dismissed whether or not the bubble was
                // removed.
                com.obdario.chat.config.PatManager.getInstance().dismissIfMatch(updatedMsg);
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void handleForwardMessage(ChatMessage chatMessage) {
        if (chatMessage.getCommType() == 6) {
            try {
                JSONObject jsonObject = new JSONObject(chatMessage.getBody());
                // The Forward array is copied through its string form before it is read. Only a
                // forward with exactly one entry, whose user id is not yet in the member cache,
                // triggers localSendLocation. Parse errors are silently ignored, so a body that is
                // not JSON or has no Forward key does nothing.
                JSONArray jsonArray = jsonObject.getJSONArray("Forward");
                JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                if (jsonArray1.length() > 0) {
                    String uid = jsonArray1.getString(0);
                    if (jsonArray1.length() == 1) {
                        if (!memberCache.membersByUserId.containsKey(uid)) {
                            localSendLocation(uid);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
    public class Gift_send_top implements Serializable {

        private String userid = "";
        private String username = "";
        private String nickname = "";
        private String avatar = "";

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * 确认后对该用户执行禁言
     */
    final void showMuteDialog(String userId, String nickname) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("\u6e29\u99a8\u63d0\u9192");
        // The server text is used when present. {nickname} in it is replaced with the user's
        // nickname, otherwise the fixed text is used.
        if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.forbidden_words_tips)) {
            dialogs.setContent(sendBean.init.forbidden_words_tips.replace("{nickname}", nickname));
        } else {
            dialogs.setContent("\u4f60\u5c06\u5bf9\u7528\u6237[" + nickname
                    + "]\u8fdb\u884c24\u5c0f\u65f6\u7684\u5e7f\u573a\u7981\u8a00\u64cd\u4f5c\u3002\u4f60\u786e\u5b9a\u8981\u8fd9\u4e48\u505a\u5417\uff1f ");
        }
        dialogs.setCancelable(true);
        dialogs.setButtonText("\u786e\u8ba4", "\u53d6\u6d88", null);
        dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object arg0, Object arg1) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    // "1" is passed as the mute flag when the dialog is confirmed.
                    muteUser(userId, "1");
                }
            }
        });
        dialogs.show();
    }

    private void blockUser(String userId, String extra) {
        // Request code 83. The last argument marks whether the room is a personal room (roomType
        // 2). The request parameters are given as extra first, then userId.
        new RoomRequestTask(this, 83, roomType == 2).execute(new String[]{extra, userId});
    }

    /**
     * 确认后对该用户执行封号
     */
    final void showBlockDialog(String userId, String nickname) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("\u6e29\u99a8\u63d0\u9192");
        dialogs.setContent("\u4f60\u5c06\u5bf9\u7528\u6237[" + nickname
                + "]\u8fdb\u884c\u5c01\u53f7\u3002\u4f60\u786e\u5b9a\u8981\u8fd9\u4e48\u505a\u5417\uff1f ");
        dialogs.setCancelable(true);
        dialogs.setButtonText("\u786e\u8ba4", "\u53d6\u6d88", null);
        dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object arg0, Object arg1) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    blockUser(userId, "");
                }
            }
        });
        dialogs.show();
    }

    @Override
    public void onExpressImageClick(int type, ExpressionImageInfo info) {
        if (1 == type) {
            // faceId "-1" is the entry that opens expression management. Any other id is sent as
            // an image message.
            if ("-1".equals(info.faceId)) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                Logger2.debug("ChatRoomChatActivity", "\u53d1\u9001\u56fe\u7247\uff1a" + info.faceUrl);
                sendExpressionImage(info.faceUrl, info.faceId, info.fileMd5);
            }
        }
    }

    @Override
    @TargetApi(21)
    public void onSuccess3(int type, Map<String, Object> result) {
        // Type 1000 is the member list response.
        if (type == 1000) {
            String resultStr = (String) result.get("resultStr");
            if (!com.obdario.common.util.StringUtils2.isEmptyValue(resultStr)) {
                try {
                    BaseEntity entity = gson.fromJson(resultStr, BaseEntity.class);
                    if (entity.errno == 0) {
                        String dataJson = gson.toJson(entity.data);
                        JSONObject jsonObjectData = new JSONObject(dataJson);
                        String typesJson = gson.toJson(entity.type);
                        List<ChatRoomMembers.Type> members = gson.fromJson(typesJson, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
                        }.getType());

                        // Groups are cleared before the loop, so each response fully replaces the
                        // previous grouping and nothing is appended twice.
                        memberCache.memberGroups.clear();

                        // lastPlayedIndex is rebuilt from zero on every member response. It ends
                        // up as the sum of the sizes of all groups whose key appears in data.
                        lastPlayedIndex = 0;
                        for (int i = 0; i < members.size(); i++) {
                            ChatRoomMembers chatRoomMembers = new ChatRoomMembers();
                            ChatRoomMembers.Type type1 = members.get(i);
                            // A type with no matching key in data still gets a group, with an
                            // empty member list, so the group order always follows the type list.
                            if (jsonObjectData.has(type1.key)) {
                                JSONArray jsonArray = jsonObjectData.getJSONArray(type1.key);
                                String dataArrayJson = jsonArray.toString();

                                ArrayList<ChatRoomMember> boyGirl = gson.fromJson(dataArrayJson, new TypeToken<ArrayList<ChatRoomMember>>() {
                                }.getType());
                                // The member list is parsed a second time as a raw JSONArray.
                                // Index j in this array lines up with index j in the Gson list
                                // only because both come from the same string.
                                JSONArray jsonArrayBoyGirl = new JSONArray(dataArrayJson);
                                for (int j = 0; j < boyGirl.size(); j++) {
                                    JSONObject jsonObjectBoyGirl = (JSONObject) jsonArrayBoyGirl.get(j);
                                    // The key contains a dot, and Gson does not map it onto the
                                    // entity's field, so the level is copied by hand from the raw
                                    // JSON object at the same index.
                                    if (jsonObjectBoyGirl.has("xingguang.level")) {
                                        boyGirl.get(j).setXingguang_level(jsonObjectBoyGirl.getString("xingguang.level"));
                                    }
                                }
                                chatRoomMembers.boyGirl = boyGirl;
                                memberCache.addMembersWithKey(type1.key, boyGirl);
                                lastPlayedIndex += boyGirl.size();
                            }

                            chatRoomMembers.type = type1;
                            memberCache.memberGroups.add(chatRoomMembers);
                        }

                        // Members queued in the store before this response was parsed are merged
                        // here, so the running count is handed in and the store returns the total
                        // after merging. With groups of 3 and 5 members and 2 queued, 8 goes in
                        // and 10 comes back.
                        lastPlayedIndex = memberCache.flushPendingMembers(lastPlayedIndex);
                        refreshMemberList();
                    }

                } catch (JSONException mE) {
                    AppLogs.logErrorWithTag("ChatRoomChatActivity", "ChatRoomChatActivityJSONException:" + mE.getLocalizedMessage());
                }
            }
            // This flag is set even when parsing failed or errno was not zero.
            expressionShown = true;
        } else if (type == 1001) {
            String resultStr = (String) result.get("resultStr");
            SendBean sendBeanTemp = new ServerInfoParser().parseSendBean(resultStr, bottomInputView);
            // A missing init means initialisation failed. The branches below decide from errno
            // whether to show a dialog or leave the room, and then return before any field of the
            // room is touched.
            if (sendBeanTemp == null || sendBeanTemp.init == null) {
                // 初始化失败，按错误码处理
                try {
                    JSONObject jsonObject = OperateJson.ReadJsonString(resultStr, false);
                    if (jsonObject != null && jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno != 0) {
                            // Error codes 114 and 110 show a dialog and keep the activity open.
                            // Every other non-zero code ends in finish().
                            if (errno == 114) {
                                showButtonDialog(jsonObject, false);
                            } else if (errno == 110) {
                                showButtonDialog(jsonObject, true);
                            } else {
                                // Error 108: the switch is cleared in memory and the whole
                                // after-bean is written back to the per-user cache. This keeps the
                                // stored copy consistent with memory before the chat list is told
                                // to refresh.
                                if (errno == 108) { //我的房间开关关闭，更新本地数据
                                    ApplicationBase.getAfterBean().setMyroom_switch("0");
                                    String jsonString = new GsonParser().toJson(ApplicationBase.getAfterBean());
                                    if (StringUtils2.isNotEmpty(jsonString)) {
                                        AppCacheDao appCacheDao = AppCacheDao.getInstance(UserSession.getInstance().getUserId());
                                        appCacheDao.setCcc(jsonString);
                                    }
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                                } else if (errno == 109) {
                                    // The event is sent only when the room held by ChatRoomManager
                                    // is this same room, so a stale response cannot act on a
                                    // different room the user has since entered.
                                    String currRoomId = ChatRoomManager.getInstance().getRoomId();
                                    if (StringUtils2.isNotEmpty(currRoomId) && currRoomId.equals(roomId)) {
                                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0088", roomId));
                                    }
                                }
                                // 退出房间
                                finish();
                                // 显示错误信息
                                if (jsonObject.has("content")) {
                                    ToastUtil2.showToast(jsonObject.getString("content"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                return;
            }

            // 发消息bean
            sendBean = sendBeanTemp;
            // 房间号
            if (!TextUtils.equals(roomId, sendBean.init.room_id)) {
                roomId = sendBean.init.room_id;
                Logger2.debug("ChatRoomChatActivity", "更新roomid:" + roomId);
            }

            ChatRoomManager.getInstance().setChatRoomRedPacket(sendBeanTemp.init.chat_room_red_packet);
            // airDropHasMore is reset before the switch because it is set only for "myfamily". An
            // unknown msgtype leaves both it and roomType unchanged from earlier state.
            airDropHasMore = false;
            // 房间类型
            switch (sendBeanTemp.init.msgtype) {
                case "myfamily":
                    roomType = 0;
                    // For a family room, is_member "0" marks a non-member. This flag then gates
                    // the member count, the family-info update, the recent-list handling and the
                    // family request below.
                    airDropHasMore = "0".equals(sendBeanTemp.init.is_member);
                    break;
                case "chat":
                    roomType = 1;
                    IMManager.getInstance().enterChatRoom(roomId);
                    break;
                case "myroom":
                    roomType = 2;
                    break;
            }

            if (StringUtils2.isNotEmpty(sendBean.init.yxr_roomid)) {
                IMManager.getInstance().enterYxChatRoom(sendBean.init.yxr_roomid);
            }

            // 聊天室记录在线人数
            if (roomType == 0 && StringUtils2.isNotEmpty(sendBeanTemp.member_num) && !airDropHasMore) {
                AirDropTimeState.memberNum = sendBeanTemp.member_num;
            }

            if (ObjectUtils.isNotEmpty(sendBean.activity_list)) {
                bannerView.setData(sendBean.activity_list);
            }
            if (sendBeanTemp.gift_send_top != null) {
                updateHaoqiUserAvatar(true, sendBeanTemp.gift_send_top.getAvatar());
            } else {
                updateHaoqiUserAvatar(false, "");
            }
            // The tabs are cleared even when the new config is empty, so tabs from an earlier room
            // never survive.
            rankTabs.clear();
            if (ObjectUtils.isNotEmpty(sendBeanTemp.ranklist_conf)) {
                rankTabs.addAll(sendBeanTemp.ranklist_conf);
            }
            showIcon = sendBeanTemp.init.show_icon;
            glideView.setShowIcon(showIcon);
            messageAdapter.setShowIcon(showIcon);

            refreshMessageList();

            if (sendBeanTemp != null && sendBeanTemp.init != null) {
                if (sendBeanTemp.init.show_icon != null) {
                    // The cache keys are suffixed with the room id after it was updated from the
                    // server. A null id becomes an empty suffix instead of the text "null".
                    CacheManager.getInstance().put("key_chatroom_showicon_" + StringUtils2.nullToEmpty(roomId), new GsonParser().toJson(sendBeanTemp.init.show_icon));
                }
                if (sendBeanTemp.init.show_role != null) {
                    CacheManager.getInstance().put("key_chatroom_showrole_" + StringUtils2.nullToEmpty(roomId), new GsonParser().toJson(sendBeanTemp.init.show_role));
                }
            }

            loadBackgroundImage();

            // The user's family info is overwritten only from a non-hall room the user is a member
            // of, and only when both name and level are present.
            if (!airDropHasMore && !ChatRoomManager.getInstance().isHallOrChatType(roomType)) {
                // 配置家族相关参数
                if (!com.obdario.common.util.StringUtils2.isEmptyValue(sendBeanTemp.init.family_level) && !com.obdario.common.util.StringUtils2.isEmptyValue(sendBeanTemp.init.family_name)) {
                    if (ApplicationBase.userInfo.getFamily() == null) {
                        ApplicationBase.userInfo.setFamily(new FamilyInfo());
                    }
                    ApplicationBase.userInfo.getFamily().setName(sendBeanTemp.init.family_name);
                    ApplicationBase.userInfo.getFamily().setLevel(sendBeanTemp.init.family_level);
                    ApplicationBase.userInfo.getFamily().setId(sendBeanTemp.init.familyid);
                }
            }

            refreshRoomInfo();
            sendRoomRequest("", 13, "", 0L, null, false);

            // Only a non-family room, or a family room where the user is not a member, can be
            // added to the recent room list, and only when the server sets join_recent_list to
            // "1".
            if (roomType != 0 || airDropHasMore) {
                if (ChatRoomManager.getInstance().isMyRoomSwitchOn() && 1 == roomType && "1".equals(sendBeanTemp.init.join_recent_list)) {
                    ChatRoomManager.getInstance().handleRoomInit(sendBeanTemp.init);
                } else if (ChatRoomManager.getInstance().isRoomMessageListEnabled() && airDropHasMore && "1".equals(sendBeanTemp.init.join_recent_list)) {
                    ChatRoomManager.getInstance().handleRoomInit(sendBeanTemp.init);
                }
            }
            if (messageAdapter != null && sendBeanTemp != null && sendBeanTemp.init != null) {
                messageAdapter.setSendBean(sendBeanTemp);
            }
            // The hint shows the price per message for the mode that is checked. Once text has
            // been typed, the hint is cleared and the larger text size is used. A price of zero or
            // one that cannot be parsed falls back to the default hint.
            if (topMsgCheckBox.isChecked()) {
                if (sendBeanTemp != null && sendBeanTemp.init != null && !com.obdario.common.util.StringUtils2.isEmptyValue(sendBeanTemp.init.topmsg_price) && com.obdario.common.util.StringUtils2.parseInt(sendBeanTemp.init.topmsg_price) > 0) {
                    if (StringUtils2.isNotEmpty(inputEditText.getText().toString())) {
                        inputEditText.setHint("");
                        setInputTextSize(16);
                    } else {
                        inputEditText.setHint("置顶消息：" + sendBeanTemp.init.topmsg_price + "金币/条");
                        setInputTextSize(14);
                    }
                } else {
                    resetInputHint();
                }
            } else {
                if (sendBeanTemp != null && sendBeanTemp.init != null && !com.obdario.common.util.StringUtils2.isEmptyValue(sendBeanTemp.init.ordinary_price) && com.obdario.common.util.StringUtils2.parseInt(sendBeanTemp.init.ordinary_price) > 0) {
                    if (StringUtils2.isNotEmpty(inputEditText.getText().toString())) {
                        inputEditText.setHint("");
                        setInputTextSize(16);
                    } else {
                        inputEditText.setHint("消息：" + sendBeanTemp.init.ordinary_price + "金币/条");
                        setInputTextSize(14);
                    }
                } else {
                    resetInputHint();
                }
            }

            checkGoldCoinLow();
            showBottomRedPoints();

            updateAirDropList(sendBeanTemp.airdrop_list);
            updateFamilyNotice(airDropHasMore, sendBeanTemp.init.apply_join_family_notice);
            refreshFamilyState();
            if (airDropHasMore && sendBeanTemp != null && sendBeanTemp.init != null && !TextUtils.isEmpty(sendBeanTemp.init.familyid)) {
                new com.obdario.family.asynctask.FamilyRequestTask(this, 84, false).execute(new String[]{sendBeanTemp.init.familyid});
            }

            // The notice is only ever replaced, never cleared. An empty room_notice keeps the
            // announcement from before.
            if (sendBeanTemp.init != null && StringUtils2.isNotEmpty(sendBeanTemp.room_notice)) {
                announcement = sendBeanTemp.room_notice;
            }

        } else if (type == 2000) { // 刷新列表
            String resultStr = (String) result.get("resultStr");

            handleMessageList(gson, resultStr);
            isFirstLoad = false;
            // The list is made visible 400 ms after the first load, not immediately. It is only
            // scheduled while the list is still hidden.
            if (messageListView.getVisibility() != View.VISIBLE) {
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setVisibility(View.VISIBLE);
                    }
                }, 400L);
            }

        } else if (type == 81 || type == 83 || type == 9) {
            String resultStr = (String) result.get("resultStr");
            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(resultStr)) {
                String content = ServerInfoParser.getContent(resultStr);
                if (com.obdario.common.util.StringUtils2.isNotEmptyValue(content)) {
                    ToastUtil.show(content);
                }
            }
        } else if (type == 82) {
            String resultStr = (String) result.get("resultStr");
            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(resultStr)) {
                JSONObject mJson = OperateJson.ReadJsonString(resultStr, false);
                if (mJson != null && mJson.has("errno")) {
                    int errno = mJson.optInt("errno");
                    if (errno == 0) {
                        JSONObject dataJson = mJson.optJSONObject("data");
                        if (dataJson != null && dataJson.has("status")) {
                            String status = dataJson.optString("status");
                            // Status "1" means the user is already muted. In a personal room the
                            // list dialog item is changed to unmute; other rooms use the ban
                            // dialog helper.
                            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(status) && "1".equals(status)) {
                                if (roomType == 2) {
                                    if (listDialog != null) {
                                        listDialog.updateItemByName("禁言", new ListDialogBinder.ListDialogBean(5, "解禁"));
                                    }
                                } else {
                                    updateBanDialogItem(3, 5);
                                }
                            }
                        }
                        if (dataJson != null && dataJson.has("role") && roomType == 2) {
                            String roleId = dataJson.optString("role");
                            // Role changes are offered only when the current user's role is "15".
                            // Role "10" on the target shows revoke, any role other than "15" shows
                            // appoint, and a target with role "15" is left unchanged.
                            if (StringUtils2.isNotEmpty(roleId) && "15".equals(sendBean.init.role)) {
                                if ("10".equals(roleId)) {
                                    listDialog.updateItemByName("设为管理", new ListDialogBinder.ListDialogBean(8, "撤销管理"));
                                } else if (!"15".equals(roleId)) {
                                    listDialog.updateItemByName("撤销管理", new ListDialogBinder.ListDialogBean(9, "设为管理"));
                                }
                            }
                        }
                    }
                }
            }
        } else if (type == 84) {
            String resultStr = (String) result.get("resultStr");
            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(resultStr)) {
                JSONObject mJson = OperateJson.ReadJsonString(resultStr, false);
                if (mJson != null && mJson.has("errno")) {
                    int errno = mJson.optInt("errno");
                    if (errno == 0) {
                        JSONObject dataJson = mJson.optJSONObject("data");
                        // Type 84 takes the family announcement. An empty value keeps the previous
                        // announcement.
                        if (dataJson != null && dataJson.has("announce")) {
                            String announce = dataJson.optString("announce");
                            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(announce)) {
                                announcement = announce;
                            }
                        }
                    }
                }
            }
        }
    }

	private void uploadVoiceMessage(ChatMessage message) {
		String url = ApiRequests.getMessageUrl(message.getBody());
		// The message is marked as state 11 both in memory and in the database before the download
		// starts. Success then moves it to 4 and completion to 5, and each of these callbacks
		// appends the message to the list again.
		message.setState(11);
		getChatDao().updateState(message.getMsgID(), 11);
		FileDownloader downloader = new FileDownloader(url, new DownloadCallbacks.DownloadListener() {

			@Override
			public void onSuccess(int progress) {
				message.setState(4);
				messageAdapter.getMessages().add(message);
				refreshMessageList();
				checkAutoScroll();
			}


			@Override
			public void onError(int error) {
			}
			
			@Override
			public void onComplete(String path) {
				message.setState(5);
				message.setLocalFileName(path);
				messageAdapter.getMessages().add(message);
				refreshMessageList();
				checkAutoScroll();
			}
		}, true);
		// Only comm type 2 gets an explicit .amr path named by message id; other types are saved
		// to whatever path the downloader picks by default.
		if (message.getCommType() == 2) {
			downloader.setFilePath(FileManager.audioDir + "/" + message.getMsgID() + ".amr");
		}
		downloader.start();
	}

	private List<ListDialogBinder.ListDialogBean> buildUserMenuItems(String userId, String mosRole, String isSilence) {
		List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
		list.add(new ListDialogBinder.ListDialogBean(1, "送礼"));
		list.add(new ListDialogBinder.ListDialogBean(2, "@他/她"));
		list.add(new ListDialogBinder.ListDialogBean(3, "查看资料"));
		// The owner may mute only users below their own role. The roles "1" and "25" may mute
		// anyone, and the menu offers "unmute" in place of "mute" when isSilence is "1".
		if (isCurrentRoomOwner()) {
			if (hasHigherRoleThan(mosRole)) {
				if ("1".equals(isSilence)) {
					list.add(new ListDialogBinder.ListDialogBean(8, "解禁"));
				} else {
					list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
				}
			}
		} else if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
			if ("1".equals(isSilence)) {
				list.add(new ListDialogBinder.ListDialogBean(8, "解禁"));
			} else {
				list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
			}
		}

		// Unlike the mute check above, this check is given the user id rather than the role.
		if (hasHigherRoleThan(userId)) {
			list.add(new ListDialogBinder.ListDialogBean(5, "踢人"));
		}
		if ("1".equals(sendBean.init.role)) {
			list.add(new ListDialogBinder.ListDialogBean(6, "封号"));
		}
		list.add(new ListDialogBinder.ListDialogBean(7, "私信"));
		return list;
	}


	private void showMedalAnim(MedalAnimEntity medalAnim) {
		if (medalAnim != null) {
			Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
			if ("1".equals(medalAnim.getNewstyle())) {
				intent = new Intent(ApplicationBase.instance, MedalGiftActivity.class);
			}
			intent.putExtra("medalAnim", medalAnim);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationBase.instance.startActivity(intent);
		}
	}


	private void loadHeaderImage2(ImageView imgHead, String avatar) {
		if (StringUtils2.isEmptyValue(avatar)) {
			imgHead.setImageResource(com.obdario.R.drawable.ms_common_def_header_square);
		} else {
			ImageLoader.getInstance().displayImage(avatar, imgHead, imageOptions);
		}
	}
	
	private void addChatMessage(ChatMessage message) {
		if (message != null) {
			lastMessage = message;
			lastMessage.setRoomID(StringUtils2.nullToEmpty(roomId));
			handleForwardMessage(message);
			String roomid = message.getToUserid();

			if (StringUtils2.isEmptyValue(roomid)) {
				return;
			}
			// Messages addressed to a room other than the current one are dropped, so they are
			// neither shown nor stored, even though lastMessage has already been replaced by then.
			if (sendBean.init.room_id.equals(roomid)) {
				// The extra header is removed as soon as a real message arrives. A count of 1 is
				// treated as the list's own header and is left in place.
				if (messageListView.getHeaderViewsCount() > 1) {
					messageListView.removeHeaderView(headerLayout);
				}
				// 去掉显示名中的换行
				try {
					if (StringUtils2.isNotEmptyValue(message.getShowName()))
						message.setShowName(message.getShowName().replace("\n", ""));
				} catch (Exception e) {
				}
				messageAdapter.getMessages().add(message);
				refreshMessageList();
				chatDao.insertMessage(message);
			}
		}
	}

	private void sendGameInvite(String gameId) {
		// These checks run in order, and only the first one that applies shows a message; the
		// in-progress check returns without any toast.
		if (isH5GameRunning()) {
			ToastUtil.show( "还有未失效的游戏邀请，快和大家一起玩吧~");
			return;
		}
		if (BoyVideoTalkSearchingActivity.isMatching) {//如果正在视频速配,不让发
			ToastUtil.show("正在视频速配，暂无法游戏");
			return;
		}
		if (BoySearchingActivity.pendingSearch) {
			ToastUtil.show("正在语音速配，暂无法游戏");
			return;
		}
		// This flag is set before the room game request is made, and a second tap is ignored while
		// it stays true. It is not cleared in this method, so it has to be reset once the
		// presenter answers, or every later invite will be dropped silently.
		if (gameInProgress) {
			return;
		}
		gameInProgress = true;
		chatPresenter.loadRoomGame(roomId, gameId);
	}

	private void handleLiveGift(LiveGift gift) {
		if (gift != null) {
			fillGiftReceiver(gift);
			// Gifts with no animation type are queued only when they are multi-user gifts; gifts
			// with an animation type go to the animation view instead. Both branches are skipped
			// for single gifts without animation.
			if ((StringUtils2.isEmptyValue(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))) {
				if (!StringUtils2.isEmptyValue(gift.getMulti()) && "1".equals(gift.getMulti())) {// 若为多人礼物需加入多人礼物队列
					gift.setVersion("3.7.2");
					addGiftToQueue(gift);
				}
			}
			if (!StringUtils2.isEmptyValue(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {// 送礼展示动画设置
				initGiftAnimView();
				addLiveGift(gift);
			}
		}
		updateInputState(false);
	}

	private void onAirDropClicked(AirDropEntity item) {
		// Open time and the local clock are compared in whole seconds; airDropTime is added to the
		// local epoch seconds, so it acts as an offset to bring the device clock in line with the
		// clock open_time is measured on.
		long time = StringUtils2.parseLongOrZero(item.getOpen_time());
		long currentTime = System.currentTimeMillis() / 1000 + airDropTime;
		// A positive remainder means the drop has not opened yet and only a toast is shown; zero
		// or less asks the presenter about this airdrop id. An open_time that parses to zero
		// therefore always takes the second path.
		long remain = time - currentTime;
		if (remain > 0) {
			// The gender checks only block when the limit and the user's gender are opposite
			// codes; any other gender value, or an empty limit, falls through to the countdown
			// toast.
			if ("1".equals(item.getGender_limit()) && "2".equals(ApplicationBase.getUserInfo().getGender())) {
				ToastUtil.show("仅限男士可领哦");
			} else if ("2".equals(item.getGender_limit()) && "1".equals(ApplicationBase.getUserInfo().getGender())) {
				ToastUtil.show("仅限女士可领哦");
			} else {
				// The wording switches when six or more seconds remain; with five or fewer the
				// toast announces the drop is about to open. For example, open_time 1000 against
				// an adjusted now of 996 gives remain 4 and the "about to open" toast.
				if (remain > 5) {
					if (StringUtil.isEmpty(item.getCall_nickname())) {
						ToastUtil.show(item.getName() + "正在降落哦~");
					} else {
						ToastUtil.show(item.getCall_nickname() + "的" + item.getName() + "正在降落");
					}
				} else {
					ToastUtil.show("空投即将开抢！");
				}
			}
		} else {
			chatPresenter.doAirDropAction(item.getAirdrop_id());
		}
	}

	private void updateAirDropList(List<ServerAirDropListBean> lists) {
		if (lists == null) {
			return;
		}
		// The list is rebuilt from scratch on each update, so entries missing from the new
		// response disappear. A null response leaves the current list untouched.
		airDropList.clear();
		for (ServerAirDropListBean res : lists) {
			AirDropEntity item = new AirDropEntity();
			item.setStatus(res.getStatus());
			item.setName(res.getName());
			item.setLevel(res.getLevel());
			item.setOpen_time(res.getOpen_time());
			item.setExpire_time(res.getExpire_time());
			item.setDelay_time(res.getDelay_time());
			item.setAirship_slogan(res.getAirship_slogan());
			item.setCall_avatar(res.getCall_avatar());
			item.setCall_nickname(res.getCall_nickname());
			item.setGender_limit(res.getGender_limit());
			item.setAirdrop_id(res.getAirdrop_id());
			// Status "2" entries are marked as played and clickable; no other status sets these
			// flags here.
			if ("2".equals(item.getStatus())) {
				item.setPlayed(true);
				item.setClickable(true);
			}
			airDropList.add(item);
		}
		// Sorting uses AirDropEntity's own ordering. The first entry afterwards decides the
		// suspend view animation, and the last one is passed on when the list stays visible.
		Collections.sort(airDropList);
		airDropAdapter.setEntities(airDropList);
		if (airDropList.size() > 0) {
			AirDropEntity item = airDropList.get(0);
			if ("1".equals(item.getStatus())) {
				airDropSuspendView.playStateAnimation(2);
			} else if ("2".equals(item.getStatus())) {
				airDropSuspendView.playStateAnimation(3);
			}
		}
		airDropSuspendView.setNum(airDropList.size());
		// The list is shown only when the room type allows switching or the server reported more
		// drops; an empty list hides it even then.
		if (ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType) || airDropHasMore) {
			if (airDropList.size() > 0) {
				AirDropEntity item = airDropList.get(airDropList.size() - 1);
				updateAirDropState(true, item);
			} else {
				setAirDropVisible(false);
			}
		} else {
			setAirDropVisible(false);
		}
	}

	private void sendPendingMessage(boolean isForbidden) {
		if (lastGameMessage == null) {
			return;
		}
		if (isH5GameRunning()) {
			notifyH5GameAction(lastGameMessage, "3", isForbidden);
		}
		// The pending game message is used up even when no H5 game is running.
		lastGameMessage = null;
	}
    private static final int MAX_VISIBLE_ITEMS = 4;
    private int replyType;
    private TextView subTitleView;

    /**
     * Dispatches adapter and view callbacks by action code; each case reads its own keys from
     * data. Most cases return early on missing input, while some (1, 8, 10, 21, 25) cast values
     * straight from data and assume the keys are present.
     */
    @Override
    public void onData(final int action, Map data) {
        switch (action) {

            case 6: //重发
                ChatMessage item = (ChatMessage) data.get("chatMessage");
                sendChatMessage(item);
                break;

            case 8:
                int position = (int) data.get("position");
                item = messageAdapter.getDataList().get(position);
                // The watcher is detached while the @ text is inserted so that the programmatic
                // edit is not treated as user typing, and it is reattached afterwards on every
                // path through this case.
                inputEditText.removeTextChangedListener(inputWatcher);
                atSomebodyByLongClick(item, "", "");
                // The @ tip is shown only while the input holds text; an empty field hides it.
                atTipView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
                inputEditText.addTextChangedListener(inputWatcher);
                break;
            case 9:
                String userId2 = (String) data.get("fromUserId");
                if (StringUtils2.isEmptyValue(userId2)) {
                    return;
                }
                // Only members already in the local cache can be @-mentioned from a user id; a
                // missing entry, nickname or userid makes this a silent no-op.
                ChatRoomMember cachedUser = memberCache.membersByUserId.get(userId2);
                if (cachedUser == null || TextUtils.isEmpty(cachedUser.nickname) || TextUtils.isEmpty(cachedUser.userid)) {
                    return;
                }
                inputEditText.removeTextChangedListener(inputWatcher);
                atSomebodyByLongClick(null, cachedUser.nickname, cachedUser.userid);
                atTipView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
                inputEditText.addTextChangedListener(inputWatcher);
                break;
            case 10:
                position = (int) data.get("position");
                item = messageAdapter.getDataList().get(position);
                if (item != null) {
                    showUserCard(item.getFromUserid(), item.getShowName(), item.getUserExt() != null ? item.getUserExt().avatar : "");
                }
                break;
            case 11:
                userId2 = (String) data.get("fromUserId");
                if (StringUtils2.isEmptyValue(userId2)) {
                    return;
                }
                cachedUser = memberCache.membersByUserId.get(userId2);
                if (cachedUser == null) {
                    return;
                }
                showUserCard(cachedUser.userid, cachedUser.nickname, cachedUser.avatar);
                break;

            case 12:
                final ChatMessage target = (ChatMessage) data.get("data");
                if (target == null) {
                    return;
                }
                // Menus are offered only when the current user has a non-empty user id. Image
                // messages (commType 1) and voice messages (commType 2) get their own menus, and
                // other messages need UserExt for the image url.
                if (StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    if (target.getCommType() == 1) {
                        showChatMessageMenu(target);
                    } else if (target.getCommType() == 2) {
                        showVoiceMessageMenu(target);
                    } else if (target.getUserExt() != null) {
                        showMessageMenu(target, target.getUserExt().getImage_url());
                    }
                }
                break;

            case 13:
            {
                final ChatMessage data1 = (ChatMessage) data.get("data");
                if (data1 == null) {
                    return;
                }

                CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);

                List<ListDialogBinder.ListDialogBean> menuList = new ArrayList<>();

                // Pat messages only ever get the retract entry. Other messages get copy plus
                // entries chosen by state and type, so the menu ids need not be contiguous.
                if (!MessageTypeUtils.isPatMessage(data1)) {
                    menuList.add(new ListDialogBinder.ListDialogBean(1, "复制"));

                    // States 0 and 4 replace forward with resend. Resend is offered only for
                    // commType 7 messages whose resolved sender key equals the current user.
                    if (data1.getState() == 0 || data1.getState() == 4) {
                        if (data1.getCommType() == 7 && UserSession.getInstance().getUserId().equals(resolveUserKey(data1.getFromUserid(), 2))) {
                            menuList.add(new ListDialogBinder.ListDialogBean(3, "重发"));
                        }

                    } else {
                        menuList.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                    }

                    if (MessageTypeUtils.shouldNotifyMessage(data1)) {
                        menuList.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
                    }

                    // Reply is limited to plain text messages that are not in state 4.
                    if (MessageTypeUtils.isPlainTextMessage(data1) && data1.getState() != 4) {
                        menuList.add(new ListDialogBinder.ListDialogBean(6, "回复"));
                    }

                    if (MessageTypeUtils.shouldShowMessage(data1)) {
                        menuList.add(new ListDialogBinder.ListDialogBean(7, "举报"));
                    }
                } else {

                    if (MessageTypeUtils.shouldNotifyMessage(data1)) {
                        menuList.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
                    }
                }

                // With no entries the dialog is never shown, rather than opening an empty list.
                if (menuList.size() == 0) {
                    return;
                }

                dialogs.setItems(menuList);
                dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                        switch (item.getMenuId()) {
                            case 1://复制
                                DeviceInfoUtils.copyTextWithToast(ChatRoomChatActivity.this,StringUtils2.nullToEmpty(data1.getBody()));
                                ToastUtil.showToast("已复制到剪贴板");
                                break;
                            case 2://转发
                                MessageForwarder.forwardMessage(ChatRoomChatActivity.this, data1);
                                break;
                            case 3://重发
                                sendChatMessage(data1);
                                break;
                            case 6://回复
                                startReply(data1);
                                break;
                            case 7://举报
                                if(sendBean!=null && sendBean.init!=null) {
                                    String userId = resolveUserKey(data1.getFromUserid(), 2);
                                    // roomType 0 reports under the family source; any other value
                                    // reports under the hall source.
                                    String source = roomType == 0 ? "msg_family" : "msg_hall";
                                    ReportUtils.reportMessage(userId, source, data1, sendBean.init.familyid, ChatRoomChatActivity.this);
                                }
                                break;
                            case 9://撤回
                                retractMessage(data1);
                                break;
                        }
                    }
                });

                dialogs.show();

                break;
            }
            case 14:
                GiftChatRoomFragment.GiftChatRoomParams params=new GiftChatRoomFragment.GiftChatRoomParams();
                showGiftChatRoom(params);
                break;
            case 15:
                AirDropEntity airDropEntity = (AirDropEntity) data.get("data");
                if(airDropEntity!=null){
                    chatPresenter.doAirDropAction(airDropEntity.getAirdrop_id());

                }
                break;
            case 16:
                airDropEntity = (AirDropEntity) data.get("data");
                if(airDropEntity!=null){
                    ARouter.getInstance()
                            .build("/app/AirDropDetailActivity")
                            .withString("KEY_ID",airDropEntity.getAirdrop_id())
                            .navigation();
                }
                break;
            case 17:
                handleInviteEvent(data);
                break;
            case 18:
                handleCommandEvent(data);
                break;
            case 19:
                handleJoinEvent(data);
                break;

            case 20:
                sendGameInvite(data);
                break;
            case 21:
                ChatMessage chatMessage= (ChatMessage) data.get("chatMessage");
                boolean isSelf=(boolean)data.get("isSendSelf");
                // Builds the target of a forwarded gift. It comes from the body's Forward JSON
                // array, or from the sender id when isSendSelf is true, and is then reduced to a
                // single bare user id.
                String forwardArry = "";
                JSONObject msgBody=null;
                try {
                    msgBody=new JSONObject(chatMessage.getBody());
                }catch (JSONException e){

                }
                // A body that is not valid JSON leaves msgBody null and the case is abandoned
                // without a message.
                if(msgBody==null){
                    return;
                }
                if(msgBody.has("gift") && msgBody.has("Forward")){
                    Gift gift = GiftJsonParser.parseGift(msgBody.optJSONObject("gift").toString());
                    forwardArry = msgBody.optJSONArray("Forward").toString();
                    if(isSelf){
                        // For self-sent gifts the sender id may carry the room prefix. For
                        // example, "roomchat_12_345" in room 12 becomes "345".
                        forwardArry=chatMessage.getFromUserid();
                        if(StringUtil.nullToEmpty(forwardArry).contains("roomchat_")){
                            forwardArry=forwardArry.replace("roomchat_"+chatMessage.getRoomID()+"_","");
                        }
                    }
                    // Only a single recipient is handled. A list containing a comma is skipped
                    // entirely, and brackets and quotes are stripped, so ["345"] becomes 345.
                    if(!StringUtils2.isEmptyValue(forwardArry) && !forwardArry.contains(",")){
                        forwardArry=forwardArry.replace("[","");
                        forwardArry=forwardArry.replace("]","");
                        if(forwardArry.contains("\""))forwardArry=forwardArry.replace("\"","");
                        cachedUser = memberCache.membersByUserId.get(forwardArry);
                        if(cachedUser!=null)  {
                            GiftChatRoomFragment.GiftChatRoomParams giftChatRoomParams=new GiftChatRoomFragment.GiftChatRoomParams();
                            giftChatRoomParams.setNickanme(StringUtils2.nullToEmpty(cachedUser.nickname));
                            giftChatRoomParams.setAvatar(StringUtils2.nullToEmpty(cachedUser.avatar));
                            // The user and gift ids are filled in only for a valid gift that the
                            // current user sent, or that was sent to self. Otherwise the panel
                            // opens with just the nickname and avatar.
                            if(gift!=null && !StringUtils2.isEmptyValue(gift.getId()) && (UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid())||isSelf)){
                                giftChatRoomParams.setUserid(cachedUser.userid);
                                giftChatRoomParams.setGiftid(gift.getId());
                            }
                            showGiftChatRoom(giftChatRoomParams);

                        }else {
                            // When the recipient is not in the member cache, the presenter sends
                            // the gift directly to the bare id.
                            if(!StringUtil.isNullOrEmpty(forwardArry)){
                                chatPresenter.sendGift(forwardArry, gift, StringUtil.nullToEmpty(chatMessage.getFromUserid()),isSelf);}
                        }

                    }


                }else {
                    return;
                }
                break;
            case 22:
                if(data==null){
                    return;
                }

                ChatMessage itemMessage= (ChatMessage) data.get("item");
                int currentPosition = (int) data.get("answer");
                if(itemMessage.getUserExt()==null){
                    return;
                }
                QuestionMessageEntity questionMessageEntity=itemMessage.getUserExt().getSincerewords();
                if(questionMessageEntity==null){
                    return;
                }

                // The answer text is built from the answer at the "answer" index. An index outside
                // the answer list throws, because there is no bounds check.
                String answer="问：" + questionMessageEntity.getQuestion().getQcontent()+
                        "\n"+"答：" +questionMessageEntity.getAnswer().get(currentPosition).getAcontent();

                if (chatPresenter != null) {
                    chatPresenter.loadPairInfo(questionMessageEntity.getQaid(), questionMessageEntity.getAnswer().get(currentPosition).getAid());
                }
                List<String> questionList=null;
                // The qaid is appended to the cached question list without deduplication, so
                // answering the same question twice stores it twice. A missing or unparseable
                // cache starts a fresh list.
                String cacheData=PreferenceStore.getInstance().getString2("chat_quesition_list");
                GsonParser parser=new GsonParser();
                if(!TextUtils.isEmpty(cacheData)) {
                    questionList=(List<String>) parser.fromJson(cacheData,new TypeToken<ArrayList<String>>(){}.getType());
                }
                if(questionList==null){
                    questionList=new ArrayList<>();
                }

                questionList.add(questionMessageEntity.getQaid());
                PreferenceStore.getInstance().putStringCommit("chat_quesition_list",parser.toJson(questionList));
                MessageExt messageExt=new MessageExt();
                QuestionMessageEntity questionMessage=new QuestionMessageEntity();
                questionMessage.setAnswerContent(answer);
                messageExt.setSincerewords(questionMessage);
                // The body is a fallback text for clients that cannot render the sincere-words
                // ext; the real content travels in messageExt.
                sendCompatMessage("发送了一条真心话消息，您当前版本暂不支持，请升级最新版本", 7, "", 0L, messageExt, true);
                break;
            case 23:
                if (data == null) {
                    return;
                }

                // Taps within 200 ms of the previous one are ignored, so a red packet is not
                // handled twice.
                if(ActivityUtils.isFastClick(200)){
                    return;
                }
                handleRedPacketMessage(data);

                break;
            case 24://声音转文字 长按
                if (data != null) {
                    Object itemObj = data.get("item");
                    if (itemObj instanceof ChatMessage) {
                        handleSoundTranslateLongClick((ChatMessage) itemObj);
                    }
                }
                break;
            case 25:
                ChatMessage chatMessageItem = (ChatMessage) data.get("chatMessage");
                if (chatMessageItem == null){
                    return;
                }
                // Re-editing applies only to non-blank commType 7 messages.
                if (chatMessageItem.getCommType() != 7){
                    return;
                }
                if (StringUtil.isBlank(chatMessageItem.getBody())){
                    return;
                }
                if (chatMessageItem.getUserExt() != null){
                    UserExt userExt = chatMessageItem.getUserExt();
                    UserExt.Reply reply = userExt.getReply();
                    // If the message was itself a reply, the reply bar is restored with the quoted
                    // name, content and mapped type, so that the edit resends it as a reply.
                    if (reply != null){
                        isReplying = true;
                        replyType = ObdaRioMessageType.getCommonType(reply.getBeReplyType());
                        replyView.setReplyName(reply.getBeReplyName());
                        replyView.setReplyContent(reply.getBeReplyContent());
                        showReplyBar();
                    }
                }

                // The keyboard is opened only when it is not already shown. The text input is
                // switched in first if the bottom panel is hidden, and voice mode is toggled back
                // when its tip is visible.
                if (!autoHeightLayout.isSoftKeyboardShown()) {
                    if (bottomView.getVisibility() != View.VISIBLE) {
                        switchToTextInput(false);
                    }
                    SoftInputUtils.showSoftInput2(this, inputEditText);

                    if (bottomTipView.getVisibility() == View.VISIBLE) {
                        showVoiceInput();
                    }
                }
                // 回填消息内容，并恢复其中@过的用户
                atUserMap.clear();
                // The input shows the body with tags stripped. atUserMap is rebuilt from the tag
                // urls, so that the @mentions still resolve to user ids when the edit is sent.
                inputEditText.setText(com.obdario.common.util.StringUtils2.stripTags(chatMessageItem.getBody()));
                ArrayList<TagUrlModel> tagUrls = CommonUtils.parseTagUrlList(chatMessageItem.getBody());
                if(ObjectChecks.isNotEmpty(tagUrls)){
                    for(TagUrlModel tagUrlModel:tagUrls){
                        if(StringUtil.isNotEmpty(tagUrlModel.getContent())&&tagUrlModel.getContent().startsWith("@")
                                &&StringUtil.isNotEmpty(tagUrlModel.getUrl())&&tagUrlModel.getUrl().contains("obdario://userinfo")){
                            String atUserId = NavigationHelper.getUrlParam(tagUrlModel.getUrl(),"userid");
                            String nickname = "@"+ NavigationHelper.getUrlParam(tagUrlModel.getUrl(),"nickname");
                            if(!TextUtils.isEmpty(atUserId) && !TextUtils.isEmpty(nickname)){
                                atUserMap.put(atUserId, nickname);
                            }
                        }

                    }
                }
                // The cursor is placed at the end of the restored text.
                inputEditText.setSelection(inputEditText.getText().length());
                inputEditText.requestFocus();
                break;
            case 26:
                if(data==null){
                    return;
                }
                position = (int) data.get("position");
                ChatMessage chatMessageItem2 = messageAdapter.getDataList().get(position);
                showRecallMenu(chatMessageItem2);
                break;
            case 27:
                if (data != null) {
                    Object dataObj = data.get("data");
                    if (dataObj instanceof ChatMessage) {
                        ChatMessage chatMessage9 = (ChatMessage) dataObj;
                        showRecallMenu(chatMessage9);
                    }
                }
                break;
            case 1://查看大图
                item = (ChatMessage) data.get("item");
                // Gif images (image_type 2) open the gif viewer with the body path. Other images
                // open the album viewer, unless both the body and the local file are empty.
                if (item.getCommType() == 1) {
                    if (item.getUserExt() != null && item.getUserExt().getImage_type() == 2) {
                        GifPhotosActivity.GifImageBean gifImageBean = new GifPhotosActivity.GifImageBean();
                        gifImageBean.setGifPath(item.getBody());
                        Intent intent = new Intent(this, GifPhotosActivity.class);
                        intent.putExtra("gifImageBean", gifImageBean);
                        startActivity(intent);
                    } else {
                        if (com.obdario.common.util.StringUtils2.isEmptyValue(item.getBody()) && com.obdario.common.util.StringUtils2.isEmptyValue(item.getLocalFileName())) {
                            return;
                        }
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> imageList = new ArrayList<DragUserAlbumInfo>();
                        int currentPage = -1;
                        int pageIndex =0;
                        // The album lists every image message that has not been retracted, in
                        // adapter order. pageIndex counts only those images, so currentPage is the
                        // tapped image's position within the album, not within the chat list.
                        for (int i = 0; i < messageAdapter.getDataList().size(); i++) {
                            ChatMessage message = messageAdapter.getDataList().get(i);
                            int retract=message.getUserExt()==null?0:message.getUserExt().retract;

                            if (message.getCommType() == 1&&(retract==0)) {
                                // If the tapped message's id is not found, currentPage stays -1
                                // when passed to the viewer.
                                if (item.getMsgID() != null && message.getMsgID() != null && item.getMsgID().equals(message.getMsgID())) {
                                    currentPage=pageIndex;
                                }
                                String icoNetWorkUrl = "";
                                String imageNetWorkUrl = "";
                                // Messages without a local file use network urls, with "1" for the
                                // thumbnail and "0" for the full image. Otherwise both the
                                // thumbnail and the full image point at the local file.
                                if(com.obdario.common.util.StringUtils2.isEmptyValue(message.getLocalFileName())){
                                    icoNetWorkUrl = ApiRequests.getUrl(message.getBody(), "1");
                                    imageNetWorkUrl = ApiRequests.getUrl(message.getBody(), "0");
                                }else{
                                    icoNetWorkUrl = "file:/" + message.getLocalFileName();
                                    imageNetWorkUrl = "file:/" + message.getLocalFileName();
                                }
                                DragUserAlbumInfo item2 = new DragUserAlbumInfo();
                                item2.userid = message.getFromUserid();
                                item2.m_icoNetWorkUrl = icoNetWorkUrl;
                                item2.m_id = 0;
                                item2.m_imageNetWorkUrl = imageNetWorkUrl;
                                item2.m_myPraiseCount = 0;
                                item2.m_myTreadCount = 0;
                                // m_ord keeps the chat list index, unlike the page position.
                                item2.m_ord = i;
                                item2.m_praiseCount = 0;
                                item2.status = "1";
                                item2.message_state = message.getState();
                                item2.message_mid = message.getBody();
                                imageList.add(item2);

                                pageIndex++;
                            }
                        }
                        userPhotos.setAlbumInfos(imageList);
                        Intent intent = new Intent(this, PhotosActivity.class);
                        intent.putExtra("userPhotos", userPhotos);
                        intent.putExtra("curretPage", currentPage);
                        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 3);
                        intent.putExtra("KEY_PHOTOS_ROOMID",roomId);
                        startActivity(intent);
                        //记录PhotosActivity对应的msgid
                        retractHelper.setIds(PhotosActivity.class.getName(),item.getMsgID());
                    }
                } else if (item.getCommType() == 7
                        && item.getUserExt() != null && (item.getUserExt().getImage_type() == 2 || item.getUserExt().getImage_type() == 1)) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(item.getUserExt().getImage_url());
                    if ((item.getBody()).endsWith(".gif")) {
                        localMedia.setPictureType("image/gif");
                    }
                    String faceUrl = StringUtil.nullToEmpty(item.getUserExt().avatar);
                    String nickName = StringUtil.nullToEmpty(item.getShowName());
                    // If either the avatar or the nickname is blank, both are taken from the
                    // member cache when the sender is cached.
                    if (StringUtil.isBlank(faceUrl) || StringUtil.isBlank(nickName)){
                        ChatRoomMember chatRoomMember = memberCache.membersByUserId.get(item.getFromUserid());
                        if (chatRoomMember != null){
                            faceUrl = chatRoomMember.avatar;
                            nickName = chatRoomMember.nickname;
                        }
                    }
                    ARouter.getInstance()
                            .build("/picture/PicturePreviewExpressActivity")
                            .withParcelable("KEY_DATA", localMedia)
                            .withString("KEY_EXPRESS_DATA", ExpressUtils.buildExpressFromMessage(item, false, nickName, faceUrl))
                            .navigation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Keyboard changes are ignored while the gift panel is enabled, while the emoji config
        // targets the current activity, or while pageIndex is 1, so none of these states resizes
        // the layout.
        if (GiftFragmentFactory.getInstance().isEnabled()) {
            return;
        }

        if (EmojiConfig.getInstance().isCurrentActivityTarget()) {
            return;
        }

        if (pageIndex == 1) {
            return;
        }

        // When the audio view is visible, only its bottom padding follows the keyboard and the
        // AutoHeightLayout is left untouched; the early return keeps both paths from running.
        if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
            if (keyboardHeight > 0 && StatusBarUtils.hasNavigationBar(this)) {
                // The navigation bar height is measured once and cached in autoLayoutHeight; a
                // value of 0 means it has not been measured yet, so it is read again on the next
                // change with a positive height.
                if (autoLayoutHeight == 0) {
                    autoLayoutHeight = StatusBarUtils.getViewNavigationBarHeight(autoHeightLayout);
                }
                // The navigation bar part is removed from the reported height, so that with a
                // keyboard of 900 and a bar of 120 the padding becomes 780.
                adjustedKeyboardHeight = keyboardHeight - autoLayoutHeight;
            } else {
                adjustedKeyboardHeight = keyboardHeight;
            }
            audioView.setBottomPadding(isShow, adjustedKeyboardHeight);
            return;
        }
        Logger2.debug("ChatRoomChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + isShow);

        // The same adjustment as in the audio branch, applied only when the keyboard is shown with
        // a height above zero and a navigation bar is present; otherwise the raw height is used,
        // including 0 when the keyboard hides.
        if (keyboardHeight > 0 && StatusBarUtils.hasNavigationBar(this)) {
            if (autoLayoutHeight == 0) {
                autoLayoutHeight = StatusBarUtils.getViewNavigationBarHeight(autoHeightLayout);
            }
            adjustedKeyboardHeight = keyboardHeight - autoLayoutHeight;

            Logger2.debug("ChatRoomChatActivity", "onKeyboardChange " + "显示");

        } else {
            adjustedKeyboardHeight = keyboardHeight;
            Logger2.debug("ChatRoomChatActivity", "onKeyboardChange " + "隐藏");
        }


        if (isShow) {
            autoHeightLayout.onKeyboardShown(adjustedKeyboardHeight);
        } else {
            autoHeightLayout.onKeyboardHidden(adjustedKeyboardHeight);
        }
    }

    private void attachPositionInfo(MessageExt ext) {
        // The position info is copied only when both the ext and lastMessage are set and a
        // position is present; otherwise lastMessage is left unchanged. Type "8" marks the message
        // as a location message, and the map URL is kept as its local file name.
        if (ext != null && lastMessage != null && ext.getPositionInfo() != null) {
            UserExt userExt = lastMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                lastMessage.setUserExt(userExt);
            }
            lastMessage.setLocalFileName(ext.getPositionInfo().getMapUrl());
            userExt.setPositionInfo(ext.getPositionInfo());
            userExt.setType("8");
        }
    }

    private void toggleExpressPanel(boolean visible) {
        // In audio input mode, opening the panel first switches to voice input and sizes the auto
        // view directly, while closing it restores audio input and collapses the view to 0. In
        // text mode, closing the panel brings the soft keyboard back instead.
        if ("audio".equals(sendBean.init.inputmode)) {
            if (visible) {
                ExpressModuleManager.getInstance().refreshExpressions();
                showVoiceInput();
                autoHeightLayout.setAutoViewHeight(emojiPanelHeight);
                switchPanel(EmojiFragment.class);
                SoftInputUtils.hideSoftInput(this, inputEditText);
            } else {
                restoreAudioInput();
                autoHeightLayout.setAutoViewHeight(0);
            }
        } else {
            if (visible) {
                ExpressModuleManager.getInstance().refreshExpressions();
                autoHeightLayout.openAutoView(emojiPanelHeight);
                switchPanel(EmojiFragment.class);
                SoftInputUtils.hideSoftInput(this, inputEditText);
                if (bottomTipView.getVisibility() == View.VISIBLE)
                    showVoiceInput();
            } else {
                SoftInputUtils.showSoftInput2(this, inputEditText);
            }
        }
        // Every toggle ends by scrolling to the bottom and dismissing any open pat popup.
        updateInputState(true);
    }

    public void updateInputState(boolean scrollBottom) {
        scrollToBottom(scrollBottom);
        PatManager.getInstance().dismiss();
    }

    @Override
    public void showQuickMessages(List<MatchQuickMessageBean> message) {
        // A null or empty list leaves the previously stored quick messages and the shown picks
        // unchanged.
        if (ObjectChecks.isEmpty(message)) {
            return;
        }
        quickMessages = message;

        pickRandomQuickMessages(quickMessages);
    }

    private void buildUserExt(MessageExt extMessage) {
        // The user ext is built fresh and replaces any ext already on lastMessage. Type 1 draws a
        // dice value from 1 to 6 and type 2 draws a guessing value from 1 to 3, because
        // Math.random() lies in [0,1); for example, 0.99 * 6 + 1 truncates to 6. When the type is
        // neither, image_type 2 or 1 decides the image fields.
        if (extMessage != null && lastMessage != null) {
            UserExt userExt = new UserExt();
            if (1 == extMessage.getType()) {
                double random = Math.random();
                int vlaue = (int) (random * 6 + 1);
                userExt.setGame(new UserExt.Game(String.valueOf(extMessage.getType()), String.valueOf(vlaue)));
            } else if (2 == extMessage.getType()) {
                double random = Math.random();
                int vlaue = (int) (random * 3 + 1);
                userExt.setGame(new UserExt.Game(String.valueOf(extMessage.getType()), String.valueOf(vlaue)));
            } else if (extMessage.getImage_type() == 2) {
                userExt.setWebp_name(getResources().getString(R.string.common_expression_name));
                userExt.setIs_gif("1");
                userExt.setImage_type(2);
                userExt.setImage_url(extMessage.getImage_url());
                userExt.setImage_md5(extMessage.getImage_md5());
                userExt.setImage_id(extMessage.getImage_id());
            } else if (extMessage.getImage_type() == 1) {
                userExt.setWebp_name(StringUtils2.nullToEmpty(extMessage.getWebp_name()));
                userExt.setIs_gif("1");
                userExt.setImage_type(1);
                userExt.setImage_url(extMessage.getImage_url());
            }
            lastMessage.setUserExt(userExt);
        }
    }

    private void fillUserExt(ChatMessage chatMessage, boolean isTop) {
        // Any exception, for example a null chat setting or a null user info, is swallowed, and
        // the message keeps its previous user ext.
        try {
            String anchor_level = "";
            String rich_level = "";
            // The honor levels are filled only when the user count is not hidden; otherwise both
            // stay empty. The tuhao level goes into anchor_level and the charm level into
            // rich_level, in the order this code passes them.
            if (chatMessage.getChatSettingBean().getUser_count_invisible() == 0) {
                UserHonor userHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                if (userHonor != null) {
                    anchor_level = StringUtil.emptyIfNull(userHonor.getLevel());
                }

                userHonor = ApplicationBase.getUserInfo().getCharm_honor();
                if (userHonor != null) {
                    rich_level = StringUtil.emptyIfNull(userHonor.getLevel());
                }
            }
            JSONObject jsonObject = ChatMessageManager.buildUserExtJson(chatMessage.getCommType(),
                    "",
                    sendBean.init.role,
                    "",
                    "",
                    ApplicationBase.getUserInfo().getAvatar(),
                    "",
                    anchor_level,
                    rich_level,
                    "",
                    "0",
                    "0",
                    null);
            if (jsonObject != null) {
                UserExt userExt = gson.fromJson(jsonObject.toString(), UserExt.class);
                // Special payloads from the existing ext (game, reply, air drop, position, H5
                // game, sincere words, red packet, pat) are carried over onto the rebuilt ext.
                // When several are present, the last matching block sets the type. All of them
                // except reply also set top to "2".
                if (chatMessage.getUserExt() != null) {
                    if (chatMessage.getUserExt().getGame() != null && userExt != null) {
                        userExt.setGame(chatMessage.getUserExt().getGame());
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getReply() != null && userExt != null) {
                        userExt.setReply(chatMessage.getUserExt().getReply());
                    }

                    if (chatMessage.getUserExt().getAirDrop() != null && userExt != null) {
                        userExt.setAirDrop(chatMessage.getUserExt().getAirDrop());
                        userExt.setType("7");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getPositionInfo() != null && userExt != null) {
                        userExt.setPositionInfo(chatMessage.getUserExt().getPositionInfo());
                        userExt.setType("8");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getH5Game() != null && userExt != null) {
                        userExt.setH5Game(chatMessage.getUserExt().getH5Game());
                        userExt.setType("5");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getSincerewords() != null && userExt != null) {
                        userExt.setSincerewords(chatMessage.getUserExt().getSincerewords());
                        userExt.setType("18");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getRedPacket() != null && userExt != null) {
                        userExt.setRedPacket(chatMessage.getUserExt().getRedPacket());
                        userExt.setType("19");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getPat_info() != null && userExt != null) {
                        userExt.setPat_info(chatMessage.getUserExt().getPat_info());
                        userExt.setType("31");
                        userExt.top = "2";
                    }
                }
                // Image fields are copied even when the JSON parse returned null, in which case an
                // empty UserExt is created first. Image type 2 also carries md5 and id; type 1
                // does not.
                if (chatMessage.getUserExt() != null) {
                    if (userExt == null) {
                        userExt = new UserExt();
                    }
                    if (2 == chatMessage.getUserExt().getImage_type()) {
                        userExt.setIs_gif("1");
                        userExt.setImage_type(chatMessage.getUserExt().getImage_type());
                        userExt.setWebp_name(chatMessage.getUserExt().getWebp_name());
                        userExt.setImage_url(chatMessage.getUserExt().getImage_url());
                        userExt.setImage_md5(chatMessage.getUserExt().getImage_md5());
                        userExt.setImage_id(chatMessage.getUserExt().getImage_id());
                        userExt.top = "2";
                    } else if (1 == chatMessage.getUserExt().getImage_type()) {
                        userExt.setIs_gif("1");
                        userExt.setImage_type(chatMessage.getUserExt().getImage_type());
                        userExt.setWebp_name(chatMessage.getUserExt().getWebp_name());
                        userExt.setImage_url(chatMessage.getUserExt().getImage_url());
                        userExt.top = "2";
                    }
                }
                // isTop forces top to "2" whatever branches ran. If the ext is still null at this
                // point, the exception goes to the catch above and the message is left unchanged.
                if (isTop) {
                    userExt.top = "2";
                }
                chatMessage.setUserExt(userExt);
            }
        } catch (Exception e) {
        }
    }

    private void updateAirDropStatus(String bizId, String status) {
        for (ChatMessage chatMessage : messageAdapter.getMessages()) {
            // Only the first air drop whose id matches is updated. A null bizId is compared as an
            // empty string, and the list refreshes only when a match is found.
            if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getAirDrop() != null && StringUtil.emptyIfNull(bizId).equals(chatMessage.getUserExt().getAirDrop().getAirdrop_id())) {
                chatMessage.getUserExt().getAirDrop().setStatus(status);
                refreshMessageList();
                break;
            }
        }
    }

    private void startReply(ChatMessage item) {
        isReplying = true;
        // unreadCount is reused here to hold the comm type of the message being replied to.
        unreadCount = item.getCommType();
        replyView.setReplyName(StringUtil.emptyIfNull(item.getShowName()));
        replyView.setReplyContent(StringUtil.emptyIfNull(item.getBody()));
        showReplyView();
        // The watcher is detached while the @ mention is inserted so that the inserted text does
        // not trigger it, then attached again once the tip visibility has been set by hand.
        inputEditText.removeTextChangedListener(inputWatcher);
        atSomebodyByLongClick(item, "", "");
        atTipView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
        inputEditText.addTextChangedListener(inputWatcher);
        if (bottomTipView.getVisibility() == View.VISIBLE)
            showVoiceInput();
        inputEditText.requestFocus();
        // The keyboard is shown after a 300 ms delay, once focus has been requested.
        inputEditText.postDelayed(() -> showInputMethod(this, inputEditText), 300);
    }

    @Override
    public void onEmojiDeleteClick(boolean pressEmpty, RensaVioEmojiData data) {
        // pressEmpty means the delete key was pressed. The cursor is moved to the end and a real
        // delete key event is sent, so a multi-character emoji tag is removed as one unit. Any
        // other press inserts the emoji's formatted text at the cursor.
        if (pressEmpty) {
            if (inputEditText != null && inputEditText.getText() != null && inputEditText.getText().length() > 0) {
                inputEditText.setSelection(inputEditText.getText().length());
                //点击删除采用键盘删除，会有删除上一个光标事件，并实现表情删除。
                KeyboardUtils.sendDeleteKey(inputEditText);
            }
        } else {
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils2.nullToEmpty(data.getFormatContent()));
        }
    }

    @Override
    public void onFunctionItemClick(int position, FunctionEntity entity) {
        handleNewFunction(position, entity);

        HashMap<String, Object> map = new HashMap<>();
        map.put("common_key", entity.key);
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.qlAllJh, map);

        AnalyticsTracker.getInstance().trackEvent("ql_all_jh", entity.titleName);
        switch (entity.key) {
            case "notice":
                if (roomType == 1) {
                    if (StringUtil.isNotEmpty(announcement)) {
                        FamilyAnnounceDialog announceDialog = new FamilyAnnounceDialog(this);
                        announceDialog.setDialogTitle("聊天室公告");
                        announceDialog.setContent(announcement);
                        announceDialog.show();

                    } else {
                        ToastUtil.show("暂无公告");
                    }

                } else {
                    // For a family room, airDropHasMore selects read-only display of the
                    // announcement. Otherwise, roles "10" and "15" open the editor at index 3, and
                    // all other members only view it.
                    if (airDropHasMore) {
                        if (!StringUtil.isEmpty(announcement)) {
                            FamilyAnnounceDialog announce = new FamilyAnnounceDialog(this);
                            announce.setContent(announcement);
                            announce.show();
                        } else {
                            ToastUtil.show("家族公告未设置");
                        }
                    } else {
                        if (ApplicationBase.getUserInfo().getFamily() != null
                                && ("10".equals(ApplicationBase.getUserInfo().getFamily().getRole())
                                || "15".equals(ApplicationBase.getUserInfo().getFamily().getRole()))) {
                            //族长
                            Intent intent = new Intent(this, SetFamilyInfoActivity.class);
                            intent.putExtra("familyId", sendBean.init.familyid);
                            intent.putExtra("str_input", announcement);
                            intent.putExtra("role", sendBean.init.role);
                            intent.putExtra("index", 3);
                            startActivityWithAnimation(intent);
                        } else {
                            //普通成员
                            if (!StringUtil.isEmpty(announcement)) {
                                FamilyAnnounceDialog announce = new FamilyAnnounceDialog(this);
                                announce.setContent(announcement);
                                announce.show();
                            } else {
                                ToastUtil.show("家族公告未设置");
                            }
                        }
                    }


                }
                break;

            case "dice"://投骰子
                // Most actions need the network and return before anything is sent. "game",
                // "notice" and "at_msg" skip this check.
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                MessageExt extMessage = new MessageExt();
                extMessage.setType(1);
                // Comm type 7 carries a game ext. The body text is the fallback shown by clients
                // that cannot render the game, and the result is filled in by buildUserExt.
                sendMessageWithExt("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, extMessage, false);
                break;
            case "guessing"://猜拳
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }

                MessageExt extMessage2 = new MessageExt();
                extMessage2.setType(2);
                sendMessageWithExt("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, extMessage2, false);

                break;
            case "position"://发送位置
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                sendLocation();
                break;
            case "game"://打开游戏
                openGameList();
                break;
            case "true_words"://真心话
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                chatPresenter.loadPairInfo("free", roomId);
                break;
            case "at_msg":
                if (null != sendBean && null != sendBean.init && null != memberCache.members) {
                    Intent intent = new Intent(this, FamilyAtMeActivity.class);
                    intent.putExtra("family_at_me_sendbean_key", sendBean);
                    // Request code 8 identifies the result from the @ list. The @ marker is
                    // cleared as soon as the list opens.
                    startActivityForResult(intent, 8);
                    removeAtMe();
                }
                break;

            case "giving_goods"://送货
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }

                NavigationHelper.handleUrl(entity.tag, this);

                break;
            default:
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }

                NavigationHelper.handleUrl(entity.tag, this);
                break;

        }

    }

    private void sendTextMessage(String text, String guessingType, String guessingResult) {
        updateGameMessageStatus(text, guessingType, null, guessingResult);
    }

    private void updateMessageState(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        // A top message ("1") that is the current first pinned entry hides the pinned bar.
        if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().top)) {
            if (glideView.getmTopMsgAdapter().getData().size() > 0) {
                ChatMessage oldMessage = glideView.getmTopMsgAdapter().getData().get(0);
                if (chatMessage.getMsgID().equals(oldMessage.getMsgID())) {
                    setGlideVisibility(View.GONE);
                }
            }
        }

        if (CommonUtils.getRetractFlag(chatMessage) != 0) {
            // A retracted message that matches the helper's tracked id notifies an open
            // PhotosActivity through RxBus.
            if (!TextUtils.isEmpty(retractHelper.getChatId()) && chatMessage.getMsgID().equals(retractHelper.getUserId())) {
                if (PhotosActivity.class.getName().equals(retractHelper.getChatId())) {
                    RxBus2.getInstance().post(PhotosActivity.class.getName(), new EventMsg(1, null));
                }
            }
        }
    }

    /**
     * 格式化时长
     *
     * @param duration 秒
     */
    public String formatDuration(long duration) {
        String result = "";
        // The duration is in seconds and the format assumes a limit of one minute: 5 gives "0:05",
        // 42 gives "0:42", and anything 60 or above is shown as "1:00". A negative value falls
        // into the first branch, for example "0:0-3".
        if (duration < 10) {
            result = "0:0" + duration;
        } else if (duration < 60) {
            result = "0:" + duration;
        } else {
            result = "1:00";
        }
        return result;
    }

    private void pickRandomQuickMessages(List<MatchQuickMessageBean> list) {
        if (ObjectChecks.isEmpty(list)) {
            return;
        }
        // Up to three distinct messages are picked at random without replacement from a copy, so
        // the caller's list is not modified. A list shorter than three yields all of its items in
        // random order.
        List<MatchQuickMessageBean> allStrList = new ArrayList<>();
        allStrList.addAll(list);

        List<MatchQuickMessageBean> strList = new ArrayList<>();
        Random random = new Random();
        int index;
        if (allStrList.size() > 0) {
            index = random.nextInt(allStrList.size());

            if (allStrList.size() > index) {
                strList.add(allStrList.get(index));
                allStrList.remove(index);
            }
        }
        if (allStrList.size() > 0) {
            index = random.nextInt(allStrList.size());
            if (allStrList.size() > index) {
                strList.add(allStrList.get(index));
                allStrList.remove(index);
            }
        }
        if (allStrList.size() > 0) {
            index = random.nextInt(allStrList.size());
            if (allStrList.size() > index) {
                strList.add(allStrList.get(index));
                allStrList.remove(index);
            }
        }

        // The shared list is refilled in place because the multi-type adapter holds this same
        // list.
        quickMessageList.clear();
        quickMessageList.addAll(strList);
        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onExpressionSelected(final ExpressionImageInfo info) {
        if (info == null) {
            return;
        }
        // Comm type 0 sends the face as a text tag. The big expression popup is hidden after
        // sending.
        sendMessageWithExt(FaceUtil.toFaceTag(info.faceId), 0, "", 0L, null, false);
        if (bigExpressPopWindow != null) {
            bigExpressPopWindow.hideWindow();
        }
    }
        private RelativeLayout contentLayout;

        /**
         * Records pageIndex 2 before the transaction is built, so it is set even if the fragment
         * never shows. The ChatRoomManager flag "1" picks the new red packet fragment, anything
         * else the old one.
         */
        private void showRedPacketFragment(LiveRedPacket redPacket) {
            pageIndex = 2;
            // 添加到容器里
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Both branches use the same tag for currentFragmentTag, the container and the back
            // stack, so code that finds or pops "LiveShowRedPacketFragment" works with either
            // fragment.
            if ("1".equals(ChatRoomManager.getInstance().getChatRoomRedPacket())) {
                LiveRedPacketShowFragmentNew fragment = new LiveRedPacketShowFragmentNew();
                // Room type 0 is sent as "family", every other type as "room".
                fragment.setRequestSource(roomType == 0 ? "family" : "room");
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                bundle.putSerializable("roomid", roomId);
                fragment.setArguments(bundle);
                currentFragmentTag = "LiveShowRedPacketFragment";
                ft.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment");
                ft.addToBackStack("LiveShowRedPacketFragment");
            } else {
                LiveRedPacketShowFragment fragment = new LiveRedPacketShowFragment();
                fragment.setRequestTag(roomType == 0 ? "family" : "room");
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                bundle.putSerializable("roomid", roomId);
                fragment.setArguments(bundle);
                currentFragmentTag = "LiveShowRedPacketFragment";
                ft.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment");
                ft.addToBackStack("LiveShowRedPacketFragment");
            }
            // commitAllowingStateLoss lets this run after the activity state is saved, but the
            // added fragment can then be lost if the activity is recreated.
            ft.commitAllowingStateLoss();
            // The container is made visible here, so whatever hides the fragment has to hide the
            // container again.
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void showResult(String json) {
            ServerInfoParser parser = new ServerInfoParser();
            QuestionMessageEntity info = parser.parseQuestionMessage(json);
            if (null == info) {
                return;
            }
            if (info.getErrno() == 0) {
                MessageExt messageExt = new MessageExt();
                messageExt.setSincerewords(info);
                // Type 7 carries the real content in MessageExt, and the text is the fallback for
                // clients that cannot show it. The last argument marks the message as at-me.
                sendRoomMessage("发送了一条真心话消息，您当前版本暂不支持，请升级最新版本", 7,
                        "", 0l, messageExt, true);

            } else if (info.getErrno() == 619) {
                // First-charge users get CommonDialogActivity instead of the balance alert. It is
                // started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                // needed.
                if (CommonUtils.isFirstCharge()) {
                    Intent intent = new Intent(ChatRoomChatActivity.this, CommonDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationBase.instance.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(ChatRoomChatActivity.this, AlertDialogActivity.class);
                intent.putExtra("from", "newChat");
                intent.putExtra("title", "金币余额不足");
                intent.putExtra("content", "无法发起私密话，请充值金币");
                intent.putExtra("ok_text", "去充值");
                intent.putExtra("cancel_text", "取消");
                startActivity(intent);
            } else {
                ToastUtil.showToast(info.getContent());
            }
        }

        /**
         * Queues a gift animation. A null gift, or no animation view yet, is ignored.
         */
        private void addLiveGift(LiveGift gift) {
            if (gift != null && giftAnimView != null) {
                int giftCount = StringUtils2.toInt(gift.getGiftCount());
                LiveGift curLiveGift = giftAnimView.getCurLiveGift();
                // The count is merged only while an animation is playing or the new gift carries a
                // count above 1.
                if (curLiveGift != null && (giftAnimView.isPlaying() || giftCount > 1)) {
                    int curCount = StringUtils2.toInt(curLiveGift.getGiftCount());
                    // the same gift arriving again continues the running count
                    if (StringUtil.nullToEmpty(curLiveGift.getId()).equals(gift.getId()) && giftCount <= curCount) {
                        gift.setGiftCount(String.valueOf(curCount + 1));
                    }
                }
                giftAnimView.giftQueue.add(gift);
                giftAnimView.play();
            }
        }

        private void sendAirDropMessage(AirDropEntity entity) {
            MessageExt messageExt = new MessageExt();
            messageExt.setAirDrop(entity);
            sendRoomMessage("我召唤了" + entity.getName() + "，升级版本可参与抢空投礼物哦~", 7, "", 0l, messageExt, false);
        }

        /**
         * Gives the top of the first visible row, or of the second when pos is 0, so the list can
         * be restored to the same place. It returns 0 when the list or that child is missing.
         */
        private int getListTopOffset(int pos, int top) {
            int offHeight = 0;
            View v = null;
            if (messageListView != null) {
                if (pos == 0) {
                    v = messageListView.getChildAt(1);
                } else {
                    v = messageListView.getChildAt(0);
                }
            }
            if (v != null) {
                offHeight = v.getTop();
            }
            return offHeight;
        }

        /**
         * Same tag pattern as the red packet show fragment, but pageIndex 3 is set after the
         * commit.
         */
        private void showRedPacketDetail(LiveRedPacket redPacket) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if ("1".equals(ChatRoomManager.getInstance().getChatRoomRedPacket())) {
                Fragment fragment = new LiveRedPacketDetailNewFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                fragment.setArguments(bundle);
                currentFragmentTag = "LiveRedPacketDetail";
                ft.add(R.id.fl_container, fragment, "LiveRedPacketDetail");
                ft.addToBackStack("LiveRedPacketDetail");
            } else {
                Fragment fragment = new LiveRedPacketDetail();
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                fragment.setArguments(bundle);
                currentFragmentTag = "LiveRedPacketDetail";
                ft.add(R.id.fl_container, fragment, "LiveRedPacketDetail");
                ft.addToBackStack("LiveRedPacketDetail");
            }
            ft.commitAllowingStateLoss();
            container.setVisibility(View.VISIBLE);
            pageIndex = 3;
        }

        /**
         * System notices use type 2 with the text in the third argument and an empty body.
         */
        private void sendSystemMessage(String message, long time) {
            sendRoomMessage("", 2,
                    message, time, null, false);
        }

        /**
         * Builds and stores the recent-list entry for a room message and returns null for a null
         * message. The notify flag is not read here.
         */
        private RecentMessage saveRecentMessage(ChatMessage message, boolean notify) {
            RecentMessage recentMessage;
            if (message != null) {
                recentMessage = new RecentMessage();
                recentMessage.setMsgID(message.getMsgID());
                recentMessage.setRoomID(message.getRoomID());
                // Maps room type to list category: 2 is "myroom", 1 is "chat", and 0 depends on
                // airDropHasMore. Other types leave the category unset.
                if (roomType == 2) {
                    recentMessage.setChatRoomType("myroom");
                } else if (roomType == 1) {
                    recentMessage.setChatRoomType("chat");
                } else if (roomType == 0) {
                    recentMessage.setChatRoomType(airDropHasMore ? "visitfamily" : "myfamily");
                }
                recentMessage.setIsatme(message.getIsatme());
                recentMessage.setMessage(message.getBody());
                // The user id is the sender id prefixed with "-", so room entries stay apart from
                // one-to-one entries keyed by plain ids.
                recentMessage.setUserid("-" + message.getFromUserid());
                if (!StringUtil.isEmpty(message.getRoomID())) {
                    // The sender id is given the "roomchat_<room>_" prefix only once. An id that
                    // already contains it is kept, so a resave does not stack prefixes. With no
                    // room id the sender stays unset.
                    if (StringUtil.nullToEmpty(message.getFromUserid()).contains("roomchat_")) {
                        recentMessage.setFromUserid(message.getFromUserid());
                    } else {
                        recentMessage.setFromUserid("roomchat_" + message.getRoomID() + "_" + message.getFromUserid());
                    }
                }
                // The entry is saved with state 3 and no unread count, so the message does not add
                // to any badge.
                recentMessage.setState(3);
                recentMessage.setShowName(message.getShowName());
                recentMessage.setNewNum(0);
                // a creation time given in seconds is turned into milliseconds
                if (String.valueOf(message.getCreateTime()).length() <= 10) {
                    message.setCreateTime(Long.parseLong(message.getCreateTime() + "000"));
                }
                recentMessage.setCreateTime(message.getCreateTime());
                recentMessage.setCommType(message.getCommType());
                recentMessage.setUserExt(message.getUserExt());
                recentMessage.setFileLength(message.getFileLength());
                RecentMessageDao.getInstance(userId).save(recentMessage);
            } else {
                recentMessage = null;
            }
            return recentMessage;
        }

        @Override
        public void onSmallGameSelected(int type, final SmallGameInfo info) {
            // Only panel type 2 sends. Game types "1" and "2" differ only in MessageExt type, and
            // unknown types are ignored.
            if (2 == type && info != null) {
                switch (info.getType()) {
                    case "1":
                        MessageExt ext = new MessageExt();
                        ext.setType(1);
                        sendRoomMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0l,
                                ext, false);
                        break;
                    case "2":
                        MessageExt ext1 = new MessageExt();
                        ext1.setType(2);
                        sendRoomMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0l,
                                ext1, false);
                        break;

                    default:
                        break;
                }
            }
        }

        /**
         * Returns true whenever the room switch applies or airDropHasMore is set. Otherwise it is
         * true only if this user's stored join and quit counts add up to 0 or less. The roomId
         * parameter hides the field of the same name.
         */
        private boolean isFamilyJoinLimited(long roomId) {
            if (!ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType) && !airDropHasMore) {
                return PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", 0)
                        + PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", 0) <= 0;
            }
            return true;
        }

        public void onEventData(final Object data) {
            // A string from the emoji panel replaces the whole input text rather than inserting at
            // the cursor.
            if (data instanceof String) { // 表情
                inputEditText.setText((String) data);
            } else if (data instanceof ChatGifBean.ChatGifDataBean) {
                // GIF表情
                if (chatCallbackHolder != null) {
                    // GIFs are sent only once the callback holder exists. Otherwise the selection
                    // is dropped.
                    sendChatGif((ChatGifBean.ChatGifDataBean) data);
                }
            } else if (data instanceof ShanmengSearchBinder.ShanmengSearchBean) {
                // 搜索
                Intent intent = new Intent(ChatRoomChatActivity.this, SearchEmoActivity.class);
                // EmojiConfig is set before the search screen starts, so that screen can read
                // where it was opened from.
                EmojiConfig.getInstance().setEnabled(true);
                EmojiConfig.getInstance().setLabel(ChatRoomChatActivity.class.getName());
                EmojiConfig.getInstance().setTargetActivityName(SearchEmoActivity.class.getName());
                startActivity(intent);
                AnalyticsTracker.getInstance().trackEvent("ql_emoji_tab", "搜索框");
            }
        }

        final void refreshMessageList() {
            messageAdapter.notifyDataSetChanged();
        }

        /**
         * Only messages whose ext carries a red packet are tagged type "19". A missing UserExt is
         * created and attached first.
         */
        private void setRedPacketUserExt(ChatMessage tmp, MessageExt messageExt) {
            if (messageExt != null && tmp != null && messageExt.getRedPacket() != null) {
                UserExt userExt = tmp.getUserExt();
                if (userExt == null) {
                    userExt = new UserExt();
                    tmp.setUserExt(userExt);
                }
                userExt.setType("19");
                userExt.setRedPacket(messageExt.getRedPacket());
            }
        }

        /**
         * Builds the long-press menu from what the message allows. If no item applies, the dialog
         * is never shown.
         */
        private void showMessageMenu(final ChatMessage chatMessage, final String chatId) {
            if (chatMessage == null) {
                return;
            }
            ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
            // Adding emoji needs image type 1 or 2 and a logged-in user id. Forwarding also needs
            // the message state to be other than 4.
            if ((chatMessage.getUserExt() != null && (chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid()))) {
                items.add(new ListDialogBinder.ListDialogBean(1, "添加表情"));
                if (chatMessage.getState() != 4) {
                    items.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                }
            }
            if (MessageTypeUtils.shouldShowMessage(chatMessage)) {
                items.add(new ListDialogBinder.ListDialogBean(7, "举报"));
            }
            if (MessageTypeUtils.shouldNotifyMessage(chatMessage)) {
                items.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
            }
            listDialog = new CustomObdarioListDialogs(this);
            listDialog.setItems(items);
            listDialog.setCanceledOnTouchOutside(true);
            listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                    switch (item.getMenuId()) {
                        case 1://添加表情
                            if (chatMessage.getUserExt() == null) {
                                ToastUtil.showMessage("添加失败");
                                return;
                            }
                            if (chatMessage.getUserExt().getImage_type() == 2) {
                                String id = chatMessage.getUserExt().getImage_id();
                                String md5 = chatMessage.getUserExt().getImage_md5();
                                ExpressModuleManager.getInstance().addExpression(chatId, id, md5, new RequestCallback<ExpressionImageInfo>() {
                                    @Override
                                    public void onSuccess(ExpressionImageInfo bean) {
                                        Context context = GlobalConfig.appContext;
                                        ToastUtil.showToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                    }

                                    @Override
                                    public void onError(ApiError e) {
                                        // Error 104 has its own handling, and every other error
                                        // just shows the server message.
                                        if (e.getCode() == 104) {
                                            handleAddExpressionError();
                                        } else {
                                            ToastUtil.showMessage(e.getMessage());
                                        }
                                    }
                                });
                            } else if (chatMessage.getUserExt().getImage_type() == 1) {
                                // URL images are added only when a URL is present. With an empty
                                // URL the tap does nothing and no toast is shown.
                                if (!TextUtils.isEmpty(chatMessage.getUserExt().getImage_url())) {
                                    ExpressModuleManager.getInstance().addExpression(chatMessage.getUserExt().getImage_url(), new RequestCallback<ExpressionImageInfo>() {
                                        @Override
                                        public void onSuccess(ExpressionImageInfo bean) {
                                            Context context = GlobalConfig.appContext;
                                            ToastUtil.showToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                        }

                                        @Override
                                        public void onError(ApiError e) {
                                            if (e.getCode() == 104) {
                                                handleAddExpressionError();
                                            } else {
                                                ToastUtil.showMessage(e.getMessage());
                                            }
                                        }
                                    });
                                }
                            }
                            break;
                        case 7://举报
                            // Reporting needs the room init data for the family id. Without it the
                            // tap does nothing.
                            if (sendBean != null && sendBean.init != null) {
                                CommonUtils.reportMessage(getReportUserId(chatMessage.getFromUserid(), 2), roomType == 0 ? "msg_family" : "msg_hall", chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                            }
                            break;
                        case 2://转发
                            MessageForwarder.forwardMessage(ChatRoomChatActivity.this, chatMessage);
                            break;
                        case 9://撤回
                            recallMessage(chatMessage);
                            break;
                    }
                }
            });
            if (CollectionUtil.isNotEmpty(items)) {
                listDialog.show();
            }
        }

        /**
         * Blocks a new game while an H5 invite is still active or a video or voice match is
         * running. Each case shows its own toast.
         */
        private void sendGameInvite(Map<String, Object> map) {
            if (isH5GameRunning()) {
                ToastUtil.showToast("还有未失效的游戏邀请，快和大家一起玩吧~");
                return;
            }

            if (BoyVideoTalkSearchingActivity.isMatching) {
                ToastUtil.showToast("正在视频速配，暂无法游戏");
                return;
            }
            if (BoySearchingActivity.pendingSearch) {
                ToastUtil.showToast("正在语音速配，暂无法游戏");
                return;
            }

            // The map must hold a ChatMessage under "chatMessage" with an H5 game in its UserExt.
            // Otherwise the call returns without any feedback.
            final ChatMessage tmp = (ChatMessage) map.get("chatMessage");
            if (tmp == null) {
                return;
            }
            if (tmp.getUserExt() == null) {
                return;
            }
            if (tmp.getUserExt().getH5Game() == null) {
                return;
            }
            final GameEntity.Game game = tmp.getUserExt().getH5Game();

            if (gameInProgress) {
                return;
            }

            // The flag is set before the request, so a second tap cannot start a duplicate load.
            // The presenter's result has to clear it again.
            gameInProgress = true;
            chatPresenter.loadRoomGame(roomId, game.getGametype());
        }

        public void sendChatGif(ChatGifBean.ChatGifDataBean gif) {
            if (chatCallbackHolder != null) {
                chatCallbackHolder.sendGif(StringUtil.nullToEmpty(gif.getName()), gif);
            }

            // The emoji panel is refreshed even when there was no callback holder and nothing was
            // sent.
            refreshEmojiShanmeng();
        }

        private void loadHeaderImage(ImageView iv, String url) {
            // An empty URL, by StringUtils2's rule, falls back to the default square header
            // without calling the image loader.
            if (StringUtils2.isEmptyValue(url)) {
                iv.setImageResource(R.drawable.ms_common_def_header_square);
                return;
            }
            ImageLoader.getInstance().displayImage(url, iv, avatarImageOptions);
        }

        private int getCursorPosition(EditText tv) {
            return tv.getSelectionStart();
        }

        public void sendTextMessage(CharSequence editText, boolean isAtMe) {
            // Emoji codes are parsed before encoding, so the encoded body carries the parsed form.
            // The text goes out as type 7 with no ext.
            sendRoomMessage(TextEncodeUtil.encode((CharSequence) RensaVioEmojiManager.getInstance().parseEmoji(editText.toString())), 7, "", 0L, (MessageExt) null, isAtMe);
        }

        private void sendReplyMessage(CharSequence message, int replyType, String replyContentId, String replyContent) {
            MessageExt messageExt = new MessageExt();
            messageExt.setReply(true);
            messageExt.setReplyType(replyType);
            // The reply name field is filled from replyContentId.
            messageExt.setReplyName(replyContentId);
            messageExt.setReplyContent(replyContent);
            sendRoomMessage(TextEncodeUtil.encode((CharSequence) RensaVioEmojiManager.getInstance().parseEmoji(message.toString())), 7, "", 0L, messageExt, false);
            // Unlike plain text sends, a reply clears the pending send state afterwards.
            resetSendPending();
        }

    private String giftTargetUserId;
    private String giftTargetSource;

    private void showUserCardFromInfo(UserInfo userInfo) {
        if (userInfo == null || StringUtils2.isEmpty(userInfo.getUserid()) || sendBean == null || sendBean.init == null) {
            return;
        }
        showUserCardDialog(userInfo.getUserid(), userInfo.getNickname(), userInfo.getAvatar());
    }

    private void applyRetractToMessage(String msgIDs, int reason) {
        dismissLoadingDialog();
        if (retractHelper == null) {
            return;
        }
        String contents = retractHelper.getRetractContent(msgIDs);
        if (!StringUtils2.isNotEmpty(contents)) {
            return;
        }
        ChatMessage privateMessage = null;
        for (ChatMessage msg : messageAdapter.getMessages()) {
            if (!StringUtils2.isEmptyValue(msg.getMsgID()) && StringUtils2.nullToEmpty(msg.getMsgID()).equals(contents)) {
                handleRetractResult(reason, msg, msgIDs);
                updateMessageState(msg);
                if (MessageTypeUtils.isPatMessage(msg)) {
                    if (com.obdario.chat.config.PatManager.getInstance().isRevokeMessageBubble()) {
                        privateMessage = msg;
                    } else {
                        refreshMessageList();
                    }
                    com.obdario.chat.config.PatManager.getInstance().dismissIfMatch(msg);
                } else {
                    refreshMessageList();
                }
                break;
            }
        }

        if (privateMessage != null && ObjectChecks.isNotEmpty(messageAdapter.getMessages())) {
            messageAdapter.getMessages().remove(privateMessage);
            if (lastMessage == privateMessage) {
                int size = messageAdapter.getMessages().size();
                if (size > 0) {
                    lastMessage = messageAdapter.getMessages().get(size - 1);
                }
            }
            refreshMessageList();
        }
    }

    private void retractMessage(ChatMessage message) {
        if (MessageTypeUtils.isMessageExpired(message)) {
            showRetractDialog("发送时间超过2分钟的消息，不能被撤回");
        } else {
            showRetractLoading();
            retractHelper.sendRetractNotice(message, reportKey);
        }
    }

    public void showUserCardDialog(String userId,String source,String orign) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (sendBean != null && sendBean.init != null && StringUtils2.isNotEmpty(sendBean.init.role)) {
            UserInfoCardDialog userInfoCardDialog = new UserInfoCardDialog(this);
            userInfoCardDialog.setOrigin(orign);
            userInfoCardDialog.setUserId(extractRoomSegment(userId, 2));
            userInfoCardDialog.setSource(source);
            userInfoCardDialog.setRoomId(sendBean.init.room_id);
            userInfoCardDialog.setRoomRole(sendBean.init.role);
            userInfoCardDialog.setListener(giftEventListener);
            userInfoCardDialog.setMode(roomType);
            userInfoCardDialog.show();
        }
    }

    private void applyAirDropExt(MessageExt ext) {
        if (ext != null && lastMessage != null && ext.getAirDrop() != null) {
            UserExt dropUserExt = lastMessage.getUserExt();
            if (dropUserExt == null) {
                dropUserExt = new UserExt();
                lastMessage.setUserExt(dropUserExt);
            }
            dropUserExt.setAirDrop(ext.getAirDrop());
            dropUserExt.setType("7");
        }
    }

    final void sendTypedMessage(String content, int type, String bodyJson, long expire, MessageExt messages, boolean forwardFlag) {
        String nickname = "";
        if (ApplicationBase.getCurrentUser() != null) {
            nickname = ApplicationBase.getCurrentUser().getNickname();
        }
        if (StringUtils2.isNotEmptyValue(nickname)) {
            nickname = nickname.replace("\n", "");
        }
        if (!StringUtils2.isEmptyValue(userId)) {
            String message_id = userId + String.valueOf(System.currentTimeMillis());
            if (type == 0) {
                if (!StringUtils2.isEmptyValue(content)) {
                    lastMessage = ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send");
                    sendMessageSimple(lastMessage, false);
                }
            } else if (type == 7 || type == 11) {
                if (!StringUtils2.isEmptyValue(content)) {
                    ChatRoomAtData chatRoomAtData = buildAtData();
                    if (chatRoomAtData != null && StringUtils2.isNotEmpty(chatRoomAtData.getIds())) {
                        List<String> names = chatRoomAtData.getNames();
                        if (StringUtils2.isNotEmptyValue(content) && ObjectChecks.isNotEmpty(names)) {
                            for (int i = 0; i < names.size(); i++) {
                                String userName = names.get(i);
                                if (StringUtils2.isNotEmpty(userName)) {
                                    int index = userName.indexOf("#");
                                    if (index != -1) {
                                        String regex = "(?<!\">)" + StringUtils2.escapeRegex(userName.substring(0, index));
                                        content = content.replaceAll(regex, userName.substring(index + 1));
                                    } else {
                                        EventReporter.report("");
                                    }
                                }
                            }
                        }
                        lastMessage = ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send");
                        buildUserExt(messages);
                        applyReply(messages);
                        applyAirDropExt(messages);
                        attachPositionInfo(messages);
                        bindH5GameToMessage(lastMessage, messages);
                        setSincerewordsUserExt(lastMessage, messages);
                        setRedPacketUserExt(lastMessage, messages);
                        setPatUserExt(lastMessage, messages);
                        sendChatMessage(lastMessage, false, chatRoomAtData.getIds(), forwardFlag);
                    } else {
                        lastMessage = ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send");
                        buildUserExt(messages);
                        applyReply(messages);
                        applyAirDropExt(messages);
                        attachPositionInfo(messages);
                        bindH5GameToMessage(lastMessage, messages);
                        setSincerewordsUserExt(lastMessage, messages);
                        setRedPacketUserExt(lastMessage, messages);
                        setPatUserExt(lastMessage, messages);
                        sendChatMessage(lastMessage, false, "", forwardFlag);
                    }
                }
            } else if (type == 13) {
                sendMessageSimple(ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send"), false);
            } else if (type == 14) {
                if (sendBean != null && sendBean.init != null) {
                    sendMessageSimple(ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send"), false);
                }
            } else if (type == 15) {
                sendMessageSimple(ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send"), false);
            } else {
                lastMessage = ChatMessageManager.createMessage(roomId, userId, sendBean.init.room_id, nickname, message_id, content, type, bodyJson, expire, 0, "send");
                if (type == 1 && messages != null) {
                    UserExt userExt = new UserExt();
                    userExt.setWebp_name(messages.getWebp_name());
                    lastMessage.setBody(messages.getWebp());
                    userExt.setImage_type(2);
                    userExt.setImage_id(messages.getImage_id());
                    userExt.setImage_md5(messages.getImage_md5());
                    lastMessage.setUserExt(userExt);
                }
                sendMessageSimple(lastMessage, false);
            }
        }
    }

    /**
     * 打开用户资料卡
     *
     * @param username 用户ID
     */
    public void openUserCard(String username, String type, String giftid) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        if (username.equals(ApplicationBase.getCurrentUser().getUserid())) {
            UserProfileNavigator.openUserProfile(this, username, "room");
        } else {
            showUserCardDialog(username, type, giftid);
        }
    }

    private void sendType3Message(Map<String, Object> params) {
        Object value = params.get("chatMessage");
        if (value instanceof ChatMessage)
            sendMessageWithType((ChatMessage) value, "3", false);
    }

    private void inviteSmallGame(Map<String, Object> params) {
        if (BoyVideoTalkSearchingActivity.isSearching) {
            ToastUtil.showToast("\u6b63\u5728\u89c6\u9891\u901f\u914d\uff0c\u6682\u65e0\u6cd5\u6e38\u620f");
            return;
        }
        if (BoySearchingActivity.isSearching) {
            ToastUtil.showToast("\u6b63\u5728\u8bed\u97f3\u901f\u914d\uff0c\u6682\u65e0\u6cd5\u6e38\u620f");
            return;
        }
        ChatMessage gameMessage = lastGameMessage;
        if (gameMessage != null && gameMessage.getUserExt() != null && lastGameMessage.getUserExt().getH5Game() != null
                && "1".equals(lastGameMessage.getUserExt().getH5Game().getGamestatus())) {
            ToastUtil.showToast("\u8fd8\u6709\u672a\u5931\u6548\u7684\u6e38\u620f\u9080\u8bf7\uff0c\u5feb\u548c\u5927\u5bb6\u4e00\u8d77\u73a9\u5427~");
            return;
        }
        Object value = params.get("chatMessage");
        if (value instanceof ChatMessage) {
            sendMessageWithType((ChatMessage) value, "1", true);
        }
    }

    public void sendMessageSimple(ChatMessage messages, boolean statu) {
        sendChatMessage(messages, statu, "", false);
    }

    public void sendMessageWithAtUser(String userId, String nickName, CharSequence message){
        atUserMap.put(userId, nickName);
        sendTextMessage(message, true);
        if(null != atUserMap){
            atUserMap.clear();
        }
    }

    private void setPatUserExt(ChatMessage message, MessageExt userExt) {
        if (userExt != null && message != null && userExt.getPat_info() != null) {
            UserExt dropUserExt = message.getUserExt();
            if (dropUserExt == null) {
                dropUserExt = new UserExt();
                message.setUserExt(dropUserExt);
            }
            dropUserExt.setType("31");
            dropUserExt.setPat_info(userExt.getPat_info());
            message.setUserExt(dropUserExt);
        }
    }

    private void setSincerewordsUserExt(ChatMessage message, MessageExt userExt) {
        if (userExt != null && message != null && userExt.getSincerewords() != null) {
            UserExt dropUserExt = message.getUserExt();
            if (dropUserExt == null) {
                dropUserExt = new UserExt();
                message.setUserExt(dropUserExt);
            }
            dropUserExt.setType("18");
            dropUserExt.setSincerewords(userExt.getSincerewords());
        }
    }

    private void acceptGameInvite(GameInfoEntity.GameInfo info) {
        if (!CommonHelper.isInCall() && !CommonHelper.isInVideoChat()) {
            updateGameInviteStatus(info.getMsg_id(), "3", info.getTo());
            if (UserSession.getInstance().getUserId().equals(info.getFrom())) {
                GameLauncher.launch(this, info, roomType);
            }
        }
    }

    private void handleGameInviteStatus(GameInfoEntity.GameInfo info) {
        String inviteStatus = info.getInvite_status();
        if (StringUtils2.isEmpty(inviteStatus)) {
            return;
        }
        switch (inviteStatus) {
            case "3":
                acceptGameInvite(info);
                break;
            case "4":
                updateGameInviteStatus(info.getMsg_id(), "4", info.getTo());
                break;
            case "5":
                GameEntity.Result result = new GameEntity.Result();
                result.setAvatar(StringUtils2.nullToEmpty(info.getWinner_avatar()));
                updateGameInviteResult(info.getMsg_id(), "5", result, info.getTo());
                break;
            case "6":
                updateGameInviteStatus(info.getMsg_id(), "6", info.getTo());
                break;
            default:
                break;
        }
    }

    private void sendUnsupportedGameMessage(GameEntity.Game game) {
        MessageExt ext = new MessageExt();
        ext.setH5Game(game);
        sendTypedMessage("\u53d1\u9001\u4e86\u4e00\u6761\u5c0f\u6e38\u620f\u9080\u8bf7\uff0c\u60a8\u5f53\u524d\u7248\u672c\u6682\u4e0d\u652f\u6301\uff0c\u8bf7\u5347\u7ea7\u6700\u65b0\u7248\u672c",
                7, "", 0L, ext, true);
    }

    private void playGiftAnimation(GiftFrameLayout giftLayout, LiveGift gift) {
        giftLayout.setModel(gift);
        AnimatorSet set = giftLayout.showGift(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
        if (set != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    giftLayout.setmGift(null);
                    ChatRoomChatActivity.this.showNextGift();
                }
            });
        }
    }

    // 弹幕消息交替放入两个队列，分别由两条弹幕轨道播放
    private void enqueueDanmaku(ChatMessage message) {
        if (!StringUtils2.isEmptyValue(message.getFromUserid()) && message.getUserExt() != null && !StringUtils2.isEmptyValue(message.getUserExt().barrage)
                && "1".equals(message.getUserExt().barrage)) {
            if (message.getUserExt().propertys == null) {
                message.getUserExt().propertys = new ArrayList<>();
            }
            if (danmakuQueue.size() <= danmakuQueue2.size()) {
                danmakuQueue.add(message);
                showNextDanmaku();
            } else {
                danmakuQueue2.add(message);
                showNextDanmaku2();
            }
        }
    }

    private void playDanmaku(DanmakuFrameLayout layout, ChatMessage message) {
        layout.setModel(message);
        layout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (ChatRoomChatActivity.this.danmakuContainer.getChildCount() > 0) {
                    ChatRoomChatActivity.this.danmakuContainer.removeViewAt(0);
                }
            }
        });
    }

    private void playScaleAnimation(TextView view) {
        if (view != null) {
            AnimatorHelper.scaleBounceAnimator(view, 1.8F).start();
        }
    }

    void showGiftPanel(GiftChatRoomFragment.GiftChatRoomParams params) {
        if (params == null) {
            return;
        }
        currentFragment = GiftFragmentFactory.getInstance().createFragment("chat_room");
        Fragment fragment = currentFragment;
        if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment giftFragment = (GiftCommonFragment) fragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!StringUtils2.isEmptyValue(params.getGiftid())) {
                giftFragment.setSelectedGiftId(params.getGiftid());
            }
            giftFragment.setReleaseListener(this);
            if (StringUtils2.isNotEmptyValue(params.getUserid())) {
                giftFragment.setReceiverInfo(params.getUserid(), params.getNickanme(), params.getAvatar());
                giftTargetUserId = params.getUserid();
                giftTargetSource = giftSource;
            }
            giftFragment.setGiftScene(giftScene);
            giftFragment.setRoomId(sendBean.init.room_id);
            if (roomType == 0) {
                giftFragment.setGroupId(sendBean.init.familyid);
            } else {
                giftFragment.setGroupId(sendBean.init.room_id);
            }
            giftFragment.setRole(sendBean.init.role);
            giftFragment.setReportScene(giftScene);
            giftFragment.setRoomType(roomType);
            GiftSendManager.getInstance().bindRoom(giftScene, roomId, sendBean.init.role);
            transaction.add(com.obdario.R.id.fl_container, currentFragment, "GiftFragment").addToBackStack("GiftFragment");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else {
            GiftChatRoomFragment giftFragment = (GiftChatRoomFragment) fragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!StringUtils2.isEmptyValue(params.getGiftid())) {
                giftFragment.setSelectedGiftId(params.getGiftid());
            }
            giftFragment.setReleaseListener(this);
            if (StringUtils2.isNotEmptyValue(params.getUserid())) {
                giftFragment.setTargetInfo(params.getUserid(), params.getNickanme(), params.getAvatar());
                giftTargetUserId = params.getUserid();
                giftTargetSource = giftSource;
            }
            giftFragment.setGiftScene(giftScene);
            giftFragment.setRoomId(sendBean.init.room_id);
            if (roomType == 0) {
                giftFragment.setGroupId(sendBean.init.familyid);
            } else {
                giftFragment.setGroupId(sendBean.init.room_id);
            }
            giftFragment.setRole(sendBean.init.role);
            giftFragment.setReportScene(giftScene);
            giftFragment.setRoomType(roomType);
            GiftSendManager.getInstance().bindRoom(giftScene, roomId, sendBean.init.role);
            transaction.add(com.obdario.R.id.fl_container, currentFragment, "GiftFragment").addToBackStack("GiftFragment");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        hideSoftInput();
        circleProgressBar.stop();
        setBottomLayoutVisibility(8);
        autoHeightLayout.setAutoViewHeight(0);
        setGiftPanelOpen(true);
        showGiftFragment();
        bottomInputView.setFunctionVisible(false, 3, true);
        bottomInputView.setFunctionVisible(false, 4, true);
        resetInputPanels();
    }

    private void removeFragment(Fragment fragment) {
        fragmentManager.popBackStack();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private void openLocationDetail(Map<String, Object> params) {
        Object position = params.get("position");
        if (position instanceof Integer) {
            ChatMessage message = messageAdapter.getMessages().get((Integer) position);
            if (message.getUserExt() != null && message.getUserExt().getPositionInfo() != null) {
                ARouter.getInstance().build("/app/LocationDetailActivity")
                        .withSerializable("KEY_DATA", message.getUserExt().getPositionInfo()).navigation();
            }
        }
    }

    @Override
    public void showJoinFamily(JoinFamilyEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getPopo_info() != null) {
            CommonFamilyRecommendBean popo_info = entity.getPopo_info();
            if (popo_info != null) {
                CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
                dialog.setData(popo_info);
                dialog.show();
            }
        } else if (StringUtils2.isNotEmpty(entity.getContent())) {
            ToastUtil.showToast(entity.getContent());
        }
        if (StringUtils2.isNotEmpty(entity.getTag())) {
            CommonHelper.handleTag((Context) this, entity.getTag());
        }
    }

    @Override
    public void onRequestError(ApiError error) {
        if (error != null && !isDestroyed() && !isFinishing()) {
            if (error.getCode() == 619) {
                CommonHelper.showErrorTip(this, "");
            } else {
                handleErrorAction(error);
            }
        }
    }

    // 从 "roomchat_xxx_yyy" 形式的 id 中取出指定段，普通 id 原样返回
    private String extractRoomSegment(String value, int index) {
        if (StringUtils2.isNotEmptyValue(value)) {
            if (value.startsWith("roomchat")) {
                String[] parts = null;
                try {
                    parts = value.split("_");
                } catch (Exception e) {
                }
                if (parts == null || parts.length <= 2) {
                    return "";
                }
                value = parts[index];
            }
            return value;
        }
        return "";
    }

    private int listState;

    private TextView memberUnitText;

    private ImageView familyLevelIconView;


    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        super.onChatMessage(chatMessage);
        String roomId = chatMessage.getFromUserid();
        if (!StringUtils2.isEmptyValue(roomId) && roomId.contains("roomchat")) {
            String roomIds[] = roomId.split("_");
            // The sender id is expected as "…roomchat_<roomId>_<senderId>"; index 1 is compared
            // with the current room, so messages for other rooms are dropped here. A sender id
            // containing "roomchat" but no underscore would throw on roomIds[1].
            if (StringUtils2.nullToEmpty(sendBean.init.room_id).equals(roomIds[1])) {
                removeHeader();
                // Comm types 0, 1, 6, 7 and 8 are appended to the visible list; type 2 is handled
                // separately and other types are not listed.
                if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 6 || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 8) {
                    try {
                        // Line breaks are removed from the display name so each name fits on one
                        // row of the list.
                        if (StringUtils2.isNotEmptyValue(chatMessage.getShowName()))
                            chatMessage.setShowName(chatMessage.getShowName().replace("\n", ""));
                    } catch (Exception e) {
                    }
                    // Set to the incoming message with no time conversion, unlike the history
                    // path, which multiplies by 1000.
                    lastMessage = chatMessage;

                    if (MessageTypeUtils.isEmojiOnlyMessage(chatMessage)) {
                        DynamicEmojiManager.getInstance().setEmojiPlayed(chatMessage.getMsgID(), true);

                        // Emoji-only messages are marked as played before they are added, so the
                        // list does not replay them; the room's last emoji is kept for later
                        // replay.
                        DynamicEmojiManager.getInstance().saveRoomLastEmoji(this.roomId, chatMessage);
                    }
                    messageAdapter.getMessages().add(chatMessage);
                    refreshMessageList();
                    showTopMessage(chatMessage);
                    if (FamilyAtMeActivity.isActive && StringUtils2.isNotEmptyValue(chatMessage.getToUserid()) && StringUtils2.nullToEmpty(chatMessage.getToUserid()).equals(ApplicationBase.getUserInfo().getUserid())) {
                        if (StringUtils2.isNotEmptyValue(chatMessage.getIsatme()) && "1".equals(chatMessage.getIsatme())) {
                            Intent intent = new Intent(BroadcastActions.roomListAtMeNotice);
                            intent.putExtra("chatMessage", chatMessage);
                            sendBroadcast(intent);
                        }
                    }

                    if (chatMessage.getCommType() == 7) {
                       handleCustomMessage(chatMessage);

                        if(MessageTypeUtils.isAirDropMessage(chatMessage)){
                            AirDropEntity airDrop = chatMessage.getUserExt().getAirDrop();
                            airDrop.setCall_avatar(chatMessage.getUserExt().avatar);
                            airDrop.setCall_nickname(chatMessage.getShowName());
                            if("2".equals(airDrop.getStatus())){
                                airDrop.setPlayed(true);
                                airDrop.setClickable(true);
                                showAirDropGift(airDrop,false,false);
                            }
                            addAirDrop(airDrop);
                            // The drop is shown on the suspend view only if it became the head of
                            // the queue and status "1" is set; status "2" drops were already
                            // marked played and shown without animation above.
                            if (ObjectChecks.isNotEmpty(airDropList) && airDrop == airDropList.get(0)) {
                                if("1".equals(airDrop.getStatus())){
                                    airDropSuspendView.playStateAnimation(1);
                                }
                            }
                        }

                        KeywordManager.getInstance().handleKeywordMessage(false, roomType == 1, chatMessage);
                    }
                } else if (chatMessage.getCommType() == 2) {
                    handleCommType2Message(chatMessage);
                }

                // Only positive create times move firstMessageTime forward; zero or unset times
                // leave it as it was.
                if (chatMessage.getCreateTime() > 0) {
                    this.firstMessageTime = chatMessage.getCreateTime();
                }
                checkAutoScroll();

                if (chatMessage.getCommType() == 6) {
                    try {
                        final JSONObject json = new JSONObject(chatMessage.getBody());
                        final Gift gift = GiftJsonParser.parseGift(json.getJSONObject("gift").toString());
                        final String giftReceiverList = json.getJSONArray("Forward").toString();
                        JSONArray jsonArrayReceivers = new JSONArray(giftReceiverList);
                        final String receiverId = jsonArrayReceivers.length() > 0 ? jsonArrayReceivers.getString(0) : "";
                        // A single receiver not yet in the member cache triggers sendLocation so
                        // the receiver can be resolved; gifts to several receivers do not.
                        if (jsonArrayReceivers.length() == 1 && !memberCache.membersByUserId.containsKey(receiverId)) {
                            sendLocation(receiverId);
                        }

                        String avatar;
                        if (json.has("avatar")) {
                            avatar = json.getString("avatar");
                        } else {
                            avatar = "";
                        }

                        final LiveGift liveGift = new LiveGift();
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setId(gift.getId());
                        liveGift.setGiftSenderAvatar(avatar);
                        liveGift.setImage(gift.getImage());
                        liveGift.setGiftSender(!StringUtils2.isEmptyValue(chatMessage.getShowName()) ? chatMessage.getShowName() : "");
                        liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));
                        // The sender id is taken from the third underscore part; with only two
                        // parts the gift is abandoned here, after the partial LiveGift was built,
                        // and the at-me event below is skipped too.
                        if (roomIds.length <= 2) return;
                        liveGift.setGiftSenderId(roomIds[2]);
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            liveGift.setFromBlindBox(true);
                        }
                        liveGift.setGiftReceiverId(receiverId);
                        fillGiftReceiver(liveGift);

                        String giftNum;
                        if (json.has("giftNum")) {
                            giftNum = json.getString("giftNum");
                        } else {
                            giftNum = "1";
                        }
                        if (json.has("version")) {
                            liveGift.setVersion(json.getString("version"));
                        }
                        // Without "giftNum" the gift is always queued. With "giftNum" it is queued
                        // only for non-animated gifts (anim_type empty or "0") whose multi flag is
                        // "1"; animated gifts go to the animation path below instead.
                        if (!json.has("giftNum")) {
                            addLiveGift(liveGift);
                        } else if ((StringUtils2.isEmptyValue(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
                                && !StringUtils2.isEmptyValue(liveGift.getMulti()) && "1".equals(liveGift.getMulti())) {
                            liveGift.setGiftNum(giftNum);
                            addLiveGift(liveGift);
                        }

                        // The cache is keyed by the whole "Forward" array text, e.g. ["123"], not
                        // by a single receiver id, so a hit needs that exact string; the fetch
                        // callback stores under the same key to keep lookups consistent.
                        if (memberCache != null && ObjectChecks.isNotEmpty(memberCache.userInfoById) && memberCache.userInfoById.containsKey(giftReceiverList)) {
                            MsUserInfoBean userBean = memberCache.userInfoById.get(giftReceiverList);
                            liveGift.setGiftReceiverAvatar(userBean.getAvatar());
                            liveGift.setGiftReceiver(userBean.getNickname());
                            userBean.setUserid(giftReceiverList);
                        }

                        // The receiver profile is fetched only when both avatar and nickname are
                        // still blank after the cache lookup; the animation then starts from the
                        // callback once the names are filled in.
                        if ((isAdminRole(gift.getAnim_type()) && StringUtils2.isBlank(liveGift.getGiftReceiverAvatar()) && StringUtils2.isBlank(liveGift.getGiftReceiver()))) {
                            final String giftNum_tmp = giftNum;
                            new UserInfoTask(liveGift.getGiftReceiverId(), new AsyncTaskCallback<UserInfoResult>() {
                                @Override
                                public void doAfterAscTaskSuccess(UserInfoResult result) {
                                    // The callback can arrive after the user leaves the room;
                                    // nothing here checks whether the activity is still alive.
                                    if (result.data != null && liveGift != null) {

                                        UserInfo userInfo = new UserInfo();
                                        userInfo.setUserid(giftReceiverList);
                                        userInfo.setNickname(result.data.getNickname());
                                        userInfo.setAvatar(result.data.getAvatar());
                                        // 添加至用户缓存
                                        if (memberCache != null && memberCache.userInfoById != null) {
                                            memberCache.userInfoById.put(giftReceiverList, userInfo);
                                        }
                                        liveGift.setGiftReceiverAvatar(result.data.getAvatar());
                                        liveGift.setGiftReceiver(result.data.getNickname());
                                        liveGift.setGiftNum(giftNum_tmp);
                                        initGiftAnimView();
                                        if (giftAnimView != null) {
                                            showGiftAnim(liveGift);
                                        }
                                    }
                                }

                                @Override
                                public void doAfterAscTaskError(ApiError error) {

                                }

                                @Override
                                public void dobeforeAscTask() {

                                }
                            }).executeTask();
                        } else {
                            // Only animated gifts (anim_type present and not "0") are animated
                            // immediately when no fetch is pending.
                            if (!StringUtils2.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                                liveGift.setGiftNum(giftNum);
                                initGiftAnimView();
                                showGiftAnim(liveGift);
                            }
                        }

                        if (FamilyAtMeActivity.isActive) {
                            if (CommonUtils.containsSelfUserId(jsonArrayReceivers)) {
                                GiftReceiveBean.DataBean liveMessage = new GiftReceiveBean.DataBean();
                                liveMessage.setGift(gift);
                                liveMessage.setAvatar(avatar);
                                liveMessage.setGift_num(giftNum);
                                liveMessage.setNickname(liveGift.getGiftSender());
                                liveMessage.setUserid(liveGift.getGiftSenderId());
                                // Format pattern "MM-dd HH:mm" uses the device default locale and
                                // time zone; getCreateTime is taken as milliseconds here.
                                liveMessage.setDateline(new SimpleDateFormat("MM-dd HH:mm").format(new Date(chatMessage.getCreateTime())));
                                liveMessage.setDesc(liveGift.getName() + "x" + giftNum);
                                // Gold value is count times unit price, e.g. giftNum "3" and price
                                // "10" give "30"; both strings go through StringUtils2.parseInt.
                                liveMessage.setGoldcoin(String.valueOf(StringUtils2.parseInt(giftNum) * StringUtils2.parseInt(liveGift.getPrice())));
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0096", liveMessage));
                            }
                        }
                    } catch (JSONException e) {

                    }
                }

                if (chatMessage.getCommType() == 7 && DynamicEmojiManager.getInstance().findDynamicEmoji(chatMessage, false) != null) {
                    playDynamicEmoji(chatMessage);
                }

                handlePatMessage(chatMessage);
            }
        }
    }

    /**
     * 更新直播间家族信息
     */
    private void updateFamilyNotice(boolean show, SendBean.FamilyNoticeBean familyNotice) {
        if (constraintLayout == null) return;
        if (familyNotice != null && show && !StringUtils2.isNotEmpty(ApplicationBase.getFamilyRoomId())) {
            constraintLayout.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, familyNotice.getFamily_logo(), avatarView, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, familyNotice.getFamily_level_icon(), familyLevelIconView, 0);

            if (StringUtils2.isNotEmpty(familyNotice.getNotice())) {
                familyNoticeText.setVisibility(View.VISIBLE);
                familyNoticeText.setText(familyNotice.getNotice());
            } else {
                familyNoticeText.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(familyNotice.getButton())) {
                bottomHintView.setVisibility(View.VISIBLE);
                bottomHintView.setText(familyNotice.getButton());
            } else {
                bottomHintView.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(familyNotice.getMember_num())) {
                // A member count like "25人" is split into the number "25" and the unit "人";
                // without "人" the whole text is shown and the unit view is hidden.
                int maxIndex = familyNotice.getMember_num().indexOf("人");
                bottomLinear.setVisibility(View.VISIBLE);
                if (maxIndex > -1) {
                    familyNumText.setText(familyNotice.getMember_num().substring(0, maxIndex));
                    memberUnitText.setVisibility(View.VISIBLE);
                    memberUnitText.setText("人");
                } else {
                    memberUnitText.setVisibility(View.GONE);
                    familyNumText.setText(familyNotice.getMember_num());
                }
            } else {
                bottomLinear.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(familyNotice.getFamily_level())) {
                familyLevelText.setVisibility(View.VISIBLE);
                familyLevelText.setText(familyNotice.getFamily_level());
            } else {
                familyLevelText.setVisibility(View.GONE);
            }
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A show_family_apply_reason value of "1" opens the apply dialog; any other
                    // value requests family info straight away.
                    if ("1".equals(ApplicationBase.getAfterBean().getShow_family_apply_reason())) {
                        showApplyDialog();
                    } else {
                        requestFamilyInfo("");
                    }
                }
            });
        } else {
            constraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a server-defined dialog from the "data" field; any button press closes the activity.
     * Dialogs cannot be cancelled, so the user must pick a button. A missing "data" key shows
     * nothing.
     */
    private void showButtonDialog(JSONObject object, final boolean isClearRoom) throws JSONException {
        if (object.has("data")) {
            String data = object.getString("data");
            DialogButton dialogButton = gson.fromJson(data, DialogButton.class);
            if (dialogButton != null) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setListener(new EventCallback() {
                    @Override
                    public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
                        if (isClearRoom) {
                            String roomId = ChatRoomManager.getInstance().getRoomId();
                            // The clear-room event is sent only when the room the manager tracks
                            // is this activity's room, so a newer room is left untouched.
                            if (StringUtils2.isNotEmpty(roomId) && roomId.equals(ChatRoomChatActivity.this.roomId)) {
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0088", ChatRoomChatActivity.this.roomId));
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onEvent(int eventCode, Object arg1) {

                    }
                });
                dialogHelper.handleButtonClick(this, 1, "", dialogButton);
                if (dialogHelper.customDialog != null) {
                    dialogHelper.customDialog.setCancelable(false);
                }
            }
        }
    }

    /**
     * Parses one page of history. fromIndex 0 means the first page; "timestamp" becomes the cursor
     * for the next request. Missing "timestamp", "messages", "data" or "type" throws
     * JSONException, which is logged and drops the page.
     */
    private void handleMessageList(Gson gson, String result) {
        ArrayList<ChatMessage> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            String timestamp = json.getString("timestamp");
            int errno = json.optInt("errno");
            if (!StringUtils2.isEmptyValue(timestamp)) {
                // Integer.parseInt throws NumberFormatException, not JSONException, for a
                // timestamp that is not an integer, so the catch below does not handle it.
                fromType = Integer.parseInt(timestamp);
            }
            if (json.has("messages_top")) {
                // Top messages replace the glide view contents only on the first page; older pages
                // leave them alone.
                if (fromIndex == 0) {
                    JSONArray topMessagesArray = json.getJSONArray("messages_top");
                    glideView.setSendBean(sendBean);
                    glideView.getmTopMsgAdapter().getData().clear();
                    parseMessages(glideView.getmTopMsgAdapter().getData(), topMessagesArray, 1);
                    if (glideView.getmTopMsgAdapter().getData().size() > 0) {
                        setGlideVisibility(View.VISIBLE);
                    }
                    glideView.getmTopMsgAdapter().notifyDataChanged();
                    glideView.refresh();

                }
            }
            JSONArray messagesArray = json.getJSONArray("messages");

            // familyApplyShown is true only when the page holds no messages and errno is 0.
            if (messagesArray == null || messagesArray.length() == 0) {
                if (errno == 0) {
                    familyApplyShown = true;
                } else {
                    familyApplyShown = false;
                }
            } else {
                familyApplyShown = false;
            }

            parseMessages(list, messagesArray, 0);
            // Room type 0 labels the notice as a family announcement, type 2 as a plain one; other
            // types ignore "family_announce". The synthetic type 8 tip goes at the end of this
            // page.
            if (roomType == 0 && json.has("family_announce")) {
                String container = json.getString("family_announce");
                ChatMessage announce = new ChatMessage();
                announce.setCommType(8);
                announce.setRoomID(StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
                announce.setTipContent("announce");
                announce.setBody("家族公告更新：" + container);
                list.add(announce);
            } else if (roomType == 2 && json.has("family_announce")) {
                String container = json.getString("family_announce");
                ChatMessage announce = new ChatMessage();
                announce.setCommType(8);
                announce.setRoomID(StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
                announce.setTipContent("announce");
                announce.setBody("公告更新：" + container);
                list.add(announce);
            }

            JSONObject userObject = json.getJSONObject("data");
            String jsonArray = json.getJSONArray("type").toString();
            ArrayList<ChatRoomMembers.Type> typeList = (ArrayList<ChatRoomMembers.Type>) gson.fromJson(jsonArray, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
            }.getType());
            for (int k = 0; k < typeList.size(); k++) {
                ChatRoomMembers.Type type = typeList.get(k);
                String typeKey = type.key;
                if (userObject.has(typeKey)) {
                    ArrayList<ChatRoomMember> members = (ArrayList<ChatRoomMember>) gson.fromJson(userObject.getJSONArray(typeKey).toString(), new TypeToken<ArrayList<ChatRoomMember>>() {
                    }.getType());
                    memberCache.addMembersWithKey(typeKey, members);
                }
            }
            removeHeader();
            if (list.size() > 0) {
                // History is put in front of the current list, so the playing audio index moves
                // down by the page size, e.g. playing 3 plus 20 loaded gives 23.
                if (messageAdapter.playingPosition != -1) {
                    messageAdapter.playingPosition += list.size();
                }
                if (fromIndex == 0) {
                    // 保存历史消息到缓存
                    DynamicEmojiManager.getInstance().saveRoomMessages(roomId, list);

                    // 检查关键词（只在第一页进行检查）
                    KeywordManager.getInstance().checkKeywordsInList(roomType == 1, list);

                    // 找到最后1个表情并播放
                    ChatMessage lastEmoji = DynamicEmojiManager.getInstance().findLastRoomDynamicEmojiMessage(list);
                    if (lastEmoji != null) {
                        playDynamicEmoji(lastEmoji);
                    }
                }
                // 添加到列表
                messageAdapter.getMessages().addAll(0, list);
                if (roomType == 0 || ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType)) {
                    ChatMessage lastMessage = null;
                    try {
                        lastMessage = list.get(list.size() - 1);
                    } catch (Exception e) {
                    }
                    if (lastMessage != null && fromIndex == 0) {
                        // The server gives history create times in seconds; the newest first-page
                        // message is turned to milliseconds before it becomes lastMessage. This
                        // changes the object that is also in the adapter list.
                        lastMessage.setCreateTime(lastMessage.getCreateTime() * 1000);
                        this.lastMessage = lastMessage;
                    }
                }
            }
            refreshMessageList();
            if (fromIndex == 0) {
                // The first page scrolls to the end of what was loaded; older pages keep the view
                // at the old top row, with an extra 1 to skip the header.
                messageListView.setSelection(list.size());
                // The pat check waits 500 ms so list rows are laid out first, and only runs in
                // double-click mode.
                messageListView.postDelayed(() -> {
                    if (PatManager.getInstance().useDoubleClick()) {
                        for (ChatMessage chatMessage : list) {
                            handlePatMessage(chatMessage);
                        }
                    }
                }, 500);
            } else {
                messageListView.setSelection(list.size() + 1);
            }
        } catch (JSONException e) {
            AppLogs.logWarningWithTag("Morgan", "e:" + e.getLocalizedMessage());
        }
    }

    //更新家族直播间用户头像信息
    public void updateHaoqiUserAvatar(boolean show, String avatar) {
        AppLogs.logWarningWithTag("Morgan", "avatar===" + avatar);
        // An empty avatar falls back to the waiting placeholder, so an old image is never left
        // showing.
        if (show) {
            haoqiBangBox.setVisibility(View.VISIBLE);
            if (!StringUtils2.isEmptyValue(avatar)) {

                ImageLoader.getInstance().displayImage(avatar, (RoundImageView) haoqiBangBox.findViewById(R.id.top_haoqi_user), defaultImageOptionsD);
            } else {
                ((RoundImageView) haoqiBangBox.findViewById(R.id.top_haoqi_user)).setImageResource(R.drawable.waiting_bg);
            }
        } else {
            haoqiBangBox.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the array from last to first, so the output list is in the reverse of the server's
     * order; entries whose cmd is not "ClientMsg" are skipped without adding anything.
     */
    private void parseMessages(ArrayList<ChatMessage> chatMessageList, JSONArray jsonarray, int PageCount) throws JSONException {
        for (int k = jsonarray.length() - 1; k >= 0; k--) {
            JSONObject jsonObject = jsonarray.getJSONObject(k);
            JSONObject msgcontent = jsonObject.getJSONObject("msgcontent");
            String cmd = msgcontent.getString("cmd");

            // Only messages with cmd "ClientMsg" become chat messages; getJSONObject and getString
            // throw JSONException when "msgcontent" or "cmd" is missing, which aborts the whole
            // page.
            if ("ClientMsg".equals(cmd)) {
                ChatMessage message = new ChatMessage();
                String fromid = jsonObject.getString("fromid");
                message.setFromUserid(fromid);
                message.setMsgID(msgcontent.optString("MsgID"));
                // A message whose sender matches the stored user id is shown as sent with state 2;
                // all others are marked as received.
                if (SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid").equals(message.getFromUserid())) {
                    message.setMsgSendType("send");
                    message.setState(2);

                } else {
                    message.setMsgSendType("receiver");
                }

                // A malformed userExt payload is logged and ignored, so the message is still added
                // without user extras.
                if (msgcontent.has("userExt")) {
                    String userExtJson = msgcontent.optString("userExt");
                    UserExt userExt = null;
                    try {
                        userExt = gson.fromJson(userExtJson, UserExt.class);
                    } catch (Exception e) {
                        AppLogs.logWarningWithTag("ChatRoomChatActivity", "error--" + e.getLocalizedMessage());
                    }
                    if (userExt != null)
                        message.setUserExt(userExt);
                }

                String msgType = msgcontent.optString("MsgType");
                if ("Text".equals(msgType)) {
                    message.setCommType(0);

                } else if ("LongText".equals(msgType)) {
                    message.setCommType(7);
                    // A LongText message gets game state 1 only when its userExt carries a game of
                    // type "1" or "2".
                    if (message.getUserExt() != null && message.getUserExt().getGame() != null&&("1".equals(message.getUserExt().getGame().getType())||"2".equals(message.getUserExt().getGame().getType()))) {
                        message.setGameState(1);
                    }
                } else if ("Image".equals(msgType)) {
                    message.setCommType(1);

                } else if ("Sound".equals(msgType)) {
                    message.setCommType(2);
                    // Only received voice messages get a state: 6 when the message id is already
                    // in the local MessageCache, otherwise 5.
                    if ("receiver".equals(message.getMsgSendType())) {
                        if (MessageCache.getInstance().findByMsgId(message.getMsgID()) != null) {
                            message.setState(6);
                        } else {
                            message.setState(5);
                        }
                    }
                } else if ("gift".equals(msgType)) {
                    message.setCommType(6);
                } else if ("Tips".equals(msgType)) {
                    message.setCommType(8);
                }

                message.setBody(msgcontent.optString("Message"));

                if (msgcontent.has("Tips")) {
                    message.setTips(msgcontent.getString("Tips"));
                }

                // optLong returns 0 when createTime is absent.
                long createTime = msgcontent.optLong("createTime");
                // Only when PageCount is 0 does each parsed message overwrite firstMessageTime, so
                // after the loop it holds the time of the message at index 0 of the array.
                if (0 == PageCount)
                    firstMessageTime = createTime;
                message.setCreateTime(createTime);
                // An empty or unparseable filelength becomes 0.
                message.setFileLength(StringUtils2.isEmptyValue(msgcontent.optString("filelength")) ? 0 : StringUtils2.parseLongOrZero(msgcontent.optString("filelength")));

                String nickname = msgcontent.optString("nickname");
                if (StringUtils2.isNotEmptyValue(nickname)) {
                    // Newlines are removed so the name stays on one line.
                    message.setShowName(nickname.replace("\n", ""));
                }

                // Room type 0 uses the room id from sendBean while airDropHasMore is set,
                // otherwise the family room id. sendBean and sendBean.init must be non-null in the
                // first case, because this branch does not check them.
                if (roomType == 0) {
                    message.setRoomID(airDropHasMore ? sendBean.init.room_id : ApplicationBase.getFamilyRoomId());
                } else if (ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType)) {
                    if (null != sendBean && null != sendBean.init) {
                        message.setRoomID(sendBean.init.room_id);
                    }
                }
                // Every voice message, sent or received, is passed to uploadVoice while the page
                // is being parsed.
                if (message.getCommType() == 2) {
                    uploadVoice(message);

                }

                // Keeps the newest of the current user's own H5 game messages whose status is "1".
                // Because the array is read in reverse, the entry with the lowest index that
                // matches wins.
                if (MessageTypeUtils.isH5GameMessage(message)) {
                    if (UserSession.getInstance().getUserId().equals(message.getFromUserid())) {
                        if("1".equals(message.getUserExt().getH5Game().getGamestatus()))
                            lastGameMessage = message;
                    }
                }

                chatMessageList.add(message);
            }
        }
    }
    /**
     * cropOutputPath must be set before this is called; new File(null) throws
     * NullPointerException, and that exception is not caught here.
     */
    public void startCrop(Uri uri, int requestCode) {
        int outputX = 0;
        int outputY = 0;
        // The crop output width and height are both set to the maximum image size, which gives a
        // square, matching aspect 1:1.
        outputX = outputY = ApplicationBase.getImageMaxSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            Uri mPhotoUri = null;
            File file = new File(cropOutputPath);
            mPhotoUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            // If no activity can handle the crop intent, the ActivityNotFoundException is
            // swallowed and nothing happens.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException anfe) {

        }
    }

    /**
     * Shows the toast once a second on a background thread, repeatCount times, then cancels it.
     * With a repeatCount of 0 or less, it is cancelled straight away.
     */
    private void showToastRepeatedly(final Toast toast, final int repeatCount) {
        new Thread(new Runnable() {
            int index = 0;

            @Override
            public void run() {
                while (index < repeatCount) {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    index++;
                }
                toast.cancel(); // Cancel the toast after finishing the loop
            }
        }).start();
    }

    /**
     * 发送文本消息
     * @param text
     */
    private void sendRoomMessage(String text,long groupId) {
        // Text messages are sent as type 1 with an empty target user id and no extension.
        sendMessage("", 1,text,groupId,null,false);
    }

    private void updateBanDialogItem(int isReleaseBan, int strRes) {
        if (listDialog != null) {
            ListDialogBinder.ListDialogBean dialogBean = new ListDialogBinder.ListDialogBean(strRes, "解禁");
            listDialog.updateItem(isReleaseBan, dialogBean);
        }
    }

    /**
     * 显示成员菜单
     */
    public void showMemberMenu(final ChatRoomMember member) {
        if (null == member) {
            return;
        }
        List<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>(4);
        listDialogBeans.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
        listDialogBeans.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
        listDialogBeans.add(new ListDialogBinder.ListDialogBean(4, "查看资料"));

        // The kick item is offered only when the current user is in the member cache with role
        // "1".
        ChatRoomMember member1 = memberCache.membersByUserId.get(ApplicationBase.getUserInfo().getUserid());
        if (member1 != null && "1".equals(member1.role)) {
            listDialogBeans.add(new ListDialogBinder.ListDialogBean(3, "踢出房间"));
        }

        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(listDialogBeans);
        dialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean entity) {

                //0：@他/她 1：关闭 2：赠送礼物 3："踢出房间" 4：查看资料
                switch (entity.getMenuId()) {

                    case 0:
                        ChatRoomChatActivity.this.changeFooterState(false);
                        String currectTxt = inputEditText.getText().toString();
                        // The mention text is built from the nickname; atUserMap is keyed by user
                        // id, so mentioning the same user again overwrites that user's entry but
                        // still appends the text to the input again.
                        String at_who = "@" + member.nickname;
                        //做@记录
                        atUserMap.put(member.userid, at_who);

                        String replaceTxt = currectTxt + at_who + " ";
                        inputEditText.setText(replaceTxt);
                        // Moves the cursor to the end of the input so the user keeps typing after
                        // the mention.
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;

                    case 1:
                        dialog.dismiss();
                        break;

                    case 2:
                        GiftChatRoomFragment.GiftChatRoomParams chatRoomParams = new GiftChatRoomFragment.GiftChatRoomParams();
                        chatRoomParams.setUserid(member.userid);
                        chatRoomParams.setNickanme(StringUtils2.nullToEmpty(member.nickname));
                        chatRoomParams.setAvatar(StringUtils2.nullToEmpty(member.avatar));
                        showGiftPanel(chatRoomParams);
                        break;

                    //"踢出房间"
                    case 3:
                        // Kicking is sent as a type 15 message addressed to the member's user id.
                        sendMessage(member.userid, 15, "", 0, null,false);
                        break;

                    case 4:
                        UserProfileNavigator.openProfile(ChatRoomChatActivity.this, getUserProfileParam(member.userid, 2), "room");
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 播放成员进场动画
     */
    private void playEnterAnimation(View view, ChatRoomMember chatRoomMember) {
        // Nobility level 3 or higher uses the EnterFrameLayout3 animation, and view must be of
        // that class; lower levels need an EnterFrameLayout, otherwise the cast throws
        // ClassCastException.
        if (StringUtils2.parseInt(chatRoomMember.getNobility_level()) >= 3) {
            EnterFrameLayout3 enterFrameLayout3 = (EnterFrameLayout3) view;
            enterFrameLayout3.setModel(chatRoomMember);
            Animator enterAnimation = enterFrameLayout3.playEnterAnimation();
            enterAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The end of each entrance animation starts the next queued entrance, which
                    // chains the queue.
                    showNextMemberEnter();
                }
            });
        } else {
            EnterFrameLayout enterFrameLayout = (EnterFrameLayout) view;
            enterFrameLayout.setModel(chatRoomMember);
            Animator enterAnimation = enterFrameLayout.startEnterAnimation();
            enterAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNextMemberEnter();
                }
            });
        }

    }

    /**
     * 礼物入队
     * 1、版本3.7.2及以上：数量相同的同款礼物追加到正在播放的frame，否则入队
     * 2、版本3.7.2以下：必播礼物直接入队，同款礼物追加到正在播放的frame
     */
    private void addGiftToQueue(LiveGift liveGift) {
        String version = liveGift.getVersion();
        int currentVersion = 1;
        // A result of 0 or more means the gift version is at least 3.7.2; an empty version counts
        // as older (-1).
        currentVersion = !StringUtils2.isEmptyValue(version) ? DeviceInfoUtils.compareVersion(version, "3.7.2") : -1;
        if (currentVersion >= 0) {
            String giftId = CommonUtils.giftKey(liveGift);
            // The four frames are checked in a fixed order: giftFrameLayout2, giftFrame,
            // giftFrameRight, giftFrameLayout. Among frames already showing the same gift with the
            // same count, the first that accepts the gift gets it.
            if (null != giftFrameLayout2.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameLayout2.getGift()))) {
                // Integer.parseInt throws NumberFormatException if giftNum is empty or not
                // numeric.
                if (giftFrameLayout2.currentCount == Integer.parseInt(liveGift.getGiftNum())) {
                    boolean b = tryAppendGift(giftFrameLayout2, liveGift);
                    if (b) {
                        if (isFragmentOpen) {
                            startGiftAnimations();
                        }
                        return;
                    }
                }
            }

            if (null != giftFrame.getGift() && giftId.equals(CommonUtils.giftKey(giftFrame.getGift()))) {
                if (giftFrame.currentCount == Integer.parseInt(liveGift.getGiftNum())) {
                    boolean b = tryAppendGift(giftFrame, liveGift);
                    if (b) {
                        if (isFragmentOpen) {
                            startGiftAnimations();
                        }
                        return;
                    }
                }
            }


            if (null != giftFrameRight.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameRight.getGift()))) {
                if (giftFrameRight.currentCount == Integer.parseInt(liveGift.getGiftNum())) {
                    boolean b = tryAppendGift(giftFrameRight, liveGift);
                    if (b) {
                        if (isFragmentOpen) {
                            startGiftAnimations();
                        }
                        return;
                    }
                }
            }

            if (null != giftFrameLayout.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameLayout.getGift()))) {
                if (giftFrameLayout.currentCount == Integer.parseInt(liveGift.getGiftNum())) {
                    boolean b = tryAppendGift(giftFrameLayout, liveGift);
                    if (b) {
                        if (isFragmentOpen) {
                            startGiftAnimations();
                        }
                        return;
                    }
                }
            }

            // A gift that matches the gift at the tail of the queue is not queued again; it goes
            // into giftGroupMap under its key and is merged into the frame when that queued gift
            // plays.
            if (liveGiftList.size() > 0) {
                LiveGift newGift = liveGiftList.get(liveGiftList.size() - 1);
                if ((giftId.equals(CommonUtils.giftKey(newGift)))) {
                    //与队列最后一个礼物相同，归入同款礼物组
                    if (giftGroupMap.containsKey(giftId)) {
                        List<LiveGift> sameGiftList = giftGroupMap.get(giftId);
                        sameGiftList.add(liveGift);
                    } else {
                        ArrayList<LiveGift> sameGiftList = new ArrayList<>();
                        sameGiftList.add(liveGift);
                        giftGroupMap.put(giftId, sameGiftList);
                    }
                } else {
                    liveGiftList.add(liveGift);
                }
            } else {
                liveGiftList.add(liveGift);
            }
        } else {
            //老版本礼物
            if (liveGift.isMustPlay()) {
                liveGiftList.add(liveGift);
            } else {
                String giftId = CommonUtils.giftKey(liveGift);
                if (null != giftFrameLayout2.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameLayout2.getGift()))) {
                    // For older versions, the result of tryAppendGift is ignored; a rejected
                    // append drops the gift.
                    tryAppendGift(giftFrameLayout2, liveGift);
                } else if (null != giftFrame.getGift() && giftId.equals(CommonUtils.giftKey(giftFrame.getGift()))) {
                    tryAppendGift(giftFrame, liveGift);
                } else if (null != giftFrameRight.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameRight.getGift()))) {
                    tryAppendGift(giftFrameRight, liveGift);
                } else if (null != giftFrameLayout.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameLayout.getGift()))) {
                    tryAppendGift(giftFrameLayout, liveGift);
                } else if (liveGiftList.size() > 0) {
                    LiveGift newGift = liveGiftList.get(liveGiftList.size() - 1);
                    if ((giftId.equals(CommonUtils.giftKey(newGift)))) {
                        //与队列最后一个礼物相同，归入同款礼物组
                        if (giftGroupMap.containsKey(giftId)) {
                            List<LiveGift> sameGiftList = giftGroupMap.get(giftId);
                            sameGiftList.add(liveGift);
                        } else {
                            ArrayList<LiveGift> sameGiftList = new ArrayList<>();
                            sameGiftList.add(liveGift);
                            giftGroupMap.put(giftId, sameGiftList);
                        }
                    } else {
                        liveGiftList.add(liveGift);
                    }
                } else {
                    liveGiftList.add(liveGift);
                }
            }
        }

        if (isFragmentOpen) {
            startGiftAnimations();
        }
    }

    /**
     * 显示下一条礼物
     *
     * @param giftFrame
     */
    private void playNextGift(GiftFrameLayout giftFrame) {
        if (liveGiftList.size() > 0) {
            LiveGift liveGift = liveGiftList.get(0);
            // Only gifts that are not must-play, or a null head, are dispatched before the frame
            // check. This happens on every call, even while the frame is busy.
            if (null == liveGift || !liveGift.isMustPlay()) {
                dispatchLiveGift(liveGift);
            }
            // The head of the queue is removed only when this frame is idle; a busy frame leaves
            // the queue unchanged.
            if (!giftFrame.isRunning()) {
                String giftId = CommonUtils.giftKey(liveGift);
                if (giftGroupMap.containsKey(giftId)) {
                    List<LiveGift> sameGiftList = giftGroupMap.get(giftId);
                    // Gifts grouped under the same key are queued into the frame ahead of the head
                    // gift, and the group is then cleared.
                    giftFrame.getGiftSendModelList().addAll(sameGiftList);
                }
                showGiftInFrame(giftFrame, liveGift);
                //删除
                liveGiftList.remove(0);
                giftGroupMap.remove(giftId);
            }

        }
    }

    /**
     * 尝试向GiftFrameLayout追加礼物：连击数大于最后一个礼物且数量不超过9时才追加
     *
     * @param gift
     * @return 追加成功状态
     */
    private boolean tryAppendGift(GiftFrameLayout appendGiftFrame, LiveGift gift) {
        LiveGift giftModel;
        // Compares against the last gift already appended to the frame, or the frame's current
        // gift when nothing has been appended.
        if (appendGiftFrame.getGiftSendModelList().size() > 0) {
            giftModel = appendGiftFrame.getGiftSendModelList().get(appendGiftFrame.getGiftSendModelList().size() - 1);
        } else {
            giftModel = appendGiftFrame.getGift();
        }

        // Appends only when the combo count increases, for example from 5 to 6, and the new gift's
        // number is between 1 and 9. An empty or equal count returns false.
        if (!StringUtils2.isEmptyValue(giftModel.getGiftCount()) && !StringUtils2.isEmptyValue(gift.getGiftCount())) {
            if (Integer.parseInt(giftModel.getGiftCount()) < Integer.parseInt(gift.getGiftCount())) {
                if (!StringUtils2.isEmptyValue(gift.getGiftNum()) && Integer.parseInt(gift.getGiftNum()) <= 9) {
                    appendGiftFrame.getGiftSendModelList().add(gift);
                    return true;
                }
            }
        }
        return false;
    }

    public String sendPatInfo(RoomPatInfoMessage roomPatInfoMessage) {
        // Returns "" for a null message or a message from another room; roomId must not be null,
        // because equals is called on it.
        if (roomPatInfoMessage == null || !roomId.equals(roomPatInfoMessage.getRoomid())) {
            return "";
        }
        MessageExt messageExt = new MessageExt();
        messageExt.setPat_info(roomPatInfoMessage.getInfoMessage());
        String text = PatManager.getInstance().buildPatKey(roomPatInfoMessage.getInfoMessage());
        sendMessage(text, 7, "", 0, messageExt,true);
        // The returned id is lastMessage's id, assuming sendMessage updates lastMessage for this
        // send.
        return lastMessage == null ? "" : lastMessage.getMsgID();
    }

    private void addAirDrop(AirDropEntity airDropEntity) {
        // Ignores the air drop when the list or countdown helper is missing, or the activity is
        // finishing or destroyed.
        if (null == airDropList || null == airDropAdapter || isDestroyed() || isFinishing()) {
            return;
        }
        airDropList.add(airDropEntity);
        // The sort order comes from AirDropEntity's compareTo; the state animation plays only if
        // the new entry sorts first.
        Collections.sort(airDropList);
        airDropAdapter.setEntities(airDropList);
        airDropSuspendView.setNum(airDropList.size());
        updateAirDropState(true, airDropEntity);
        if (airDropEntity == airDropList.get(0)) {
            // Status "1" (delayed) plays animation state 1, and status "2" (open) plays state 3.
            if ("1".equals(airDropEntity.getStatus())) {
                airDropSuspendView.playStateAnimation(1);
            } else if ("2".equals(airDropEntity.getStatus())) {
                airDropSuspendView.playStateAnimation(3);
            }
        }
    }

    /**
     * 显示空投
     *
     * @param result
     */
    @Override
    public void showAirDrop(CallAirDropBean result) {
        // Any open air drop list dialog is dismissed first, even when result is null.
        if (airDropListDialog != null) {
            airDropListDialog.dismiss();
        }
        if (null == result) {
            return;
        }
        AirDropEntity airDropEntity = new AirDropEntity();
        airDropEntity.setAirdrop_id(result.getAirdrop_id());
        airDropEntity.setAirship_slogan(result.getAirship_slogan());
        airDropEntity.setDelay_time(result.getDelay_time());
        airDropEntity.setExpire_time(result.getExpire_time());
        airDropEntity.setOpen_time(result.getOpen_time());
        airDropEntity.setLevel(result.getLevel());
        airDropEntity.setName(result.getName());
        airDropEntity.setGender_limit(result.getGender_limit());
        airDropEntity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        airDropEntity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());

        //0立即开启1延时开启
        if ("0".equals(result.getTime_set())) {
            airDropEntity.setStatus("2");
        } else {
            airDropEntity.setStatus("1");
        }
        sendAirDropMessage(airDropEntity);
        if ("2".equals(airDropEntity.getStatus())) {
            airDropEntity.setPlayed(true);
            airDropEntity.setClickable(true);
            // An air drop that opens immediately is marked as played and clickable, and its gift
            // is shown straight away.
            showAirDropGift(airDropEntity, false, false);
        }
        addAirDrop(airDropEntity);
    }

    @Override
    public void showUserInfo(String airDropId, BaseBean baseBean) {
        // A successful claim sets the status to "3", then removes the air drop and plays the
        // receive sound.
        updateAirDropStatus(airDropId, "3");
        removeAirDrop(airDropId);
        AirDropUtils.playReceiveSound();
    }

    @Override
    public void showErrorCode(String airDropId, String error, int errorCode) {
        // Errors 5001 and 5003 set status "5", 5002 sets status "4", and 6001 sets status "3"; any
        // other code keeps the current status. In every case the toast is shown and the air drop
        // is removed.
        switch (errorCode) {
            case 5001:
            case 5003:
                updateAirDropStatus(airDropId, "5");
                break;
            case 5002:
                updateAirDropStatus(airDropId, "4");
                break;
            case 6001:
                updateAirDropStatus(airDropId, "3");
                break;
        }
        ToastUtil.showToast(error);
        removeAirDrop(airDropId);
    }

    @Override
    public void showBottomMenu(List<MenuData> menus) {
        // The menu is reloaded only when the current panel is the function panel; otherwise it is
        // dropped.
        if (null != currentFragment2) {
            if (currentFragment2 instanceof FunctionPanelFragment) {
                FunctionPanelFragment functionPanelFragment = (FunctionPanelFragment) currentFragment2;
                functionPanelFragment.reloadMenu(menus);
            }
        }
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        chatPresenter = presenter;
    }

    @Override
    public void showNetError(ApiError error) {
        // A failure that carries game data clears the game-in-progress flag so a new game can be
        // started.
        if (error.getData() instanceof GameEntity) {
            gameInProgress = false;
        }
        handleErrorAction(error);
    }

    private int layoutHeight;

    private FrameLayout mainFrame;

    private RelativeLayout roomLayout;

    private ImageView actionImage;

    /**
     * 显示空投礼物动画
     *
     * @param airDropEntity
     * @param isPlay
     */
    private void showAirDropGift(final AirDropEntity airDropEntity, final boolean isPlay, final boolean isRain) {

        // In rain mode no gift animation is built; only the suspend view state can change.
        if (!isRain) {
            LiveGift airDropGift = new LiveGift();
            airDropGift.setId(airDropEntity.getAirdrop_id());//礼物ID
            airDropGift.setPrice("");// 礼物金额
            airDropGift.setImage(airDropEntity.getAirship_slogan());// 礼物图片
            airDropGift.setName(airDropEntity.getLevel());// 礼物名称
            airDropGift.setGiftSenderAvatar(airDropEntity.getCall_avatar());
            airDropGift.setMulti("0");
            airDropGift.setAnim_type("17");
            airDropGift.setGiftNum("");
            // The animation view is created on demand and may still be null afterwards, so the
            // gift is added only when it exists.
            initGiftAnimView();
            if (giftAnimView != null) {
                addLiveGift(airDropGift);
            }
        }

        if (isPlay) {
            airDropSuspendView.playStateAnimation(3);
        }

    }

    /**
     * 播放空投指令中的礼物
     *
     * @param acd
     */
    private void playAirDropCmdGift(AirDropCmdData acd) {

        LiveGift liveGift = new LiveGift();
        liveGift.setPrice(acd.getGift_price());
        liveGift.setId(acd.getGift_id());
        liveGift.setGiftSenderAvatar(acd.getSender_avatar());
        liveGift.setImage(acd.getGift_image());
        liveGift.setGiftSender(StringUtils2.nullToEmpty(acd.getSender_name()));
        liveGift.setGiftCount(acd.getGift_num());
        liveGift.setGiftSenderId(acd.getSender_userid());
        liveGift.setName(acd.getGift_name());
        liveGift.setMulti("0");
        liveGift.setAnim_type(acd.getAnim_type());
        liveGift.setGiftReceiverId(acd.getReceive_userid());
        liveGift.setGiftReceiverAvatar(acd.getReceive_avatar());
        liveGift.setGiftReceiver(acd.getReceive_name());
        liveGift.setGiftNum(acd.getGift_num());
        //判断礼物动画是否需要播放的字段（liveGift.setMustPlay(true)）
        liveGift.setMustPlay(true);
        addGiftToQueue(liveGift);
        // The full-screen animation runs only for a non-empty anim type other than "0". The gift
        // is queued either way.
        if (!StringUtil.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
            initGiftAnimView();
            addLiveGift(liveGift);
        }
    }

    private void sendPositionMessage(PositionInfo positionInfo) {
        MessageExt messageExt = new MessageExt();
        messageExt.setPositionInfo(positionInfo);
        sendMessage("发送了一个位置消息，请升级到新版本查看", 7, "", 0L, messageExt, false);
    }

    /**
     * 上传图片
     *
     * @param chatMessage
     * @param ossImageType
     */
    private void uploadMessageFile(final ChatMessage chatMessage, final String ossImageType) {//图片上传oss

        // Without a local file name there is nothing to upload, and the message is left untouched.
        if (StringUtils2.isBlank(chatMessage.getLocalFileName())) {
            return;
        }

        String dir = chatMessage.getLocalFileName();
        String ossObjectKey = AliOssHelper.getInstance().createObjectKey("message", dir);

        OssImageUploadListener ossImageUploadListener = new OssImageUploadListener(this, chatMessage, ossImageType);

        AliOssHelper.getInstance().uploadFile("type_chat", ossObjectKey, dir, ossImageUploadListener);
    }

    private void updateAirDropState(boolean isAdd, AirDropEntity airDropEntity) {
        int airDropStatus = 0;
        // Air drops count as enabled when the room can be sent to or the server reported more
        // drops; the enabled state picks which shared expiry clock is updated.
        if (ChatRoomManager.getInstance().canSendToRoom(roomType, roomId) || airDropHasMore) {
            airDropStatus = 1;
        }//1开启
        // Rooms of type 0 still track air-drop expiry through AirDropTimeState when drops are
        // disabled; every other room type stops here.
        if (roomType != 0 && airDropStatus == 0) {
            return;
        }
        if (isAdd) {
            if (airDropEntity == null) {
                return;
            }
            long openTime = StringUtil.parseLongOrZero(airDropEntity.getOpen_time());
            // The expire time is a duration added to the open time, so an open time of 1000 and an
            // expire time of 60 give 1060. A field that does not parse counts as 0.
            long expireTime = openTime + StringUtil.parseLongOrZero(airDropEntity.getExpire_time());
            if (airDropStatus != 0) {
                // The stored expiry only ever moves forward, so a drop that ends sooner never
                // shortens the countdown of one still running.
                if (expireTime > ChatRoomManager.getInstance().getTimestamp()) {
                    ChatRoomManager.getInstance().setTimestamp(expireTime);
                }
            } else {
                if (expireTime > AirDropTimeState.airDropTime) {
                    AirDropTimeState.airDropTime = expireTime;
                }
            }
            // Listeners are told to re-read the expiry after any change, including when the stored
            // value stayed the same.
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0079"));
        } else {
            // The clock is reset to 0 only after the last drop has been removed from airDropList;
            // removing one of several leaves it alone.
            if (airDropList.size() == 0) {
                if (airDropStatus != 0) {
                    ChatRoomManager.getInstance().setTimestamp(0L);
                } else {
                    AirDropTimeState.airDropTime = 0L;
                }
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0079"));
            }
        }
    }

    @Override
    public void showGame(GameEntity.Game game) {
        // Input and send state are reset only while the activity is alive. The game starts even
        // after finishing has begun.
        if (!isFinishing() && !isDestroyed()) {
            resetInputState();
            resetSendPending();
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_020", "2"));
        }
        // The in-progress flag is cleared before startGame so the new game is not blocked by a
        // stale flag.
        gameInProgress = false;
        startGame(game);
    }

    /**
     * 把小游戏信息绑定到消息上
     */
    private void bindH5GameToMessage(ChatMessage chatMessage,MessageExt messageExt){
        // Only messages carrying an H5 game are bound. The message becomes lastGameMessage,
        // replacing any earlier one.
        if (messageExt == null || chatMessage == null || messageExt.getH5Game()==null)
            return;
        UserExt userExt = chatMessage.getUserExt();
        if (userExt==null){
            userExt = new UserExt();
            chatMessage.setUserExt(userExt);
        }
        // Type "5" marks the user extension as an H5 game message.
        userExt.setType("5");
        userExt.setH5Game(messageExt.getH5Game());
        lastGameMessage = chatMessage;
    }
    /**
     * 家族群红包兼容回调
     * @param livedRedPacket
     */
    private void sendUnsupportedRedPacketMessage(LiveRedPacket livedRedPacket) {
        MessageExt messageExt = new MessageExt();
        messageExt.setRedPacket(livedRedPacket);
        sendMessage("发送了一个红包，您当前版本暂不支持，请升级最新版本", 7, "", 0L, messageExt, true);
    }

    private void notifyH5GameAction(final ChatMessage chatMessage, String s, boolean directCmdStart) {
        if (chatMessage==null)
            return;
        if (chatMessage.getUserExt() == null){
            return;
        }
        if (chatMessage.getUserExt().getH5Game()==null){
            return;
        }

        GameEntity.Game h5Game = chatMessage.getUserExt().getH5Game();

        String toUserId = getChatUserId(chatMessage.getFromUserid(), 2);

        String currentUid = UserSession.getInstance().getUserId();

        chatPresenter.loadGameInfo(roomId, chatMessage.getMsgID(), toUserId,currentUid ,h5Game.getGametype(), s, directCmdStart);
    }

    @Override
    public void showGameInfo(GameInfoEntity.GameInfo gameInfo) {
        if (StringUtils2.isBlank(gameInfo.getInvite_status()))
            return;
        // Status "3" reports acceptance and then opens the game; "4" only reports. Any other
        // status is ignored.
        switch (gameInfo.getInvite_status()){

            case "3":
                sendTextMessage(gameInfo.getMsg_id(), "3",UserSession.getInstance().getUserId());
                GameJumpUtil.startGameFromRoom(this,gameInfo,roomType);
                break;
            case "4":
                sendTextMessage(gameInfo.getMsg_id(), "4",UserSession.getInstance().getUserId());
                break;
        }

    }


    /**
     * 红包信息查询
     *
     * @param livedRedPacket
     * @param checkRedPacketBean
     */
    @Override
    public void showRedPacketCheck(LiveRedPacket livedRedPacket, CheckRedPacketAsynacTask.CheckRedPacketBean checkRedPacketBean) {
        // Statuses 2 and 3 update the packet and show its detail page. Any other status opens the
        // grab fragment, unless one is already added, so a repeated check never stacks two.
        switch (StringUtil.parseInt(checkRedPacketBean.getStatus())) {
            case 2:
                livedRedPacket.setStatus(2);
                livedRedPacket.setStatusDesc("该红包已超过24小时。如已领取，可在“收支记录”中查看");
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", livedRedPacket));
                showRedPacketDetail(livedRedPacket);
                break;
            case 3:
                livedRedPacket.setStatus(3);
                livedRedPacket.setStatusDesc("");
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", livedRedPacket));
                showRedPacketDetail(livedRedPacket);
                break;
            default:
                Fragment fragment1 = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                if (null == fragment1 || !fragment1.isAdded()){
                    showRedPacketFragment(livedRedPacket);
                }
                break;
        }
    }

    private void updateGameMessageStatus(String msgId, String status, GameEntity.Result result, String user){
        if (StringUtils2.isBlank(msgId)){
            return;
        }
        if (messageAdapter==null){
            return;
        }
        List<ChatMessage> messageEntities = messageAdapter.getMessages();
        if (messageEntities == null){
            return;
        }
        // Only the first message matching the id and carrying an H5 game is updated. The list
        // refreshes once, then the loop stops.
        for (int i =0,lenth= messageEntities.size();i < lenth;i++){
            ChatMessage chatMessage = messageEntities.get(i);
            if (msgId.equals(chatMessage.getMsgID()) && chatMessage.getUserExt()!=null&&chatMessage.getUserExt().getH5Game()!=null){
                if (chatUtils!=null){
                    // Tracking is removed before the status changes so the tracker does not act on
                    // the old state.
                    chatUtils.untrack(chatMessage);//取消该消息的标志
                }
                GameEntity.Game game = chatMessage.getUserExt().getH5Game();
                game.setGamestatus(status);
                // The player id and result are overwritten only when supplied, so a bare status
                // update keeps the earlier values.
                if (StringUtils2.isNotEmpty(user)){
                    game.setRoom_play_uid(user);
                }
                if (result!=null){
                    game.setResult(result);
                }
                refreshMessageList();
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void showRoomUserStatus(RoomUserStatusBean.DataBean data) {
        // The menu is rebuilt only when the open dialog belongs to the same user the status was
        // fetched for.
        if (listDialog != null && listDialog.getFirstTag() instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) listDialog.getFirstTag();
            if (userInfo.getUserid().equals(data.getUserid())) {
                userInfo.setAvatar(data.getAvatar());
                userInfo.setNickname(data.getNickname());
                listDialog.setFirstTag(userInfo);

                List<ListDialogBinder.ListDialogBean> list = buildUserMenuItems(data.getUserid(), data.getRole(), data.getForbidden_status());
                listDialog.refreshItems(list);
            }

        }
    }

    @Override
    public void showGiftSent(UserInfo userInfo, Gift gift, String toUser, boolean selected) {
        // Any error number other than 0 is ignored silently.
        if (userInfo.errno == 0) {
            ChatRoomMember chatRoomMember = toChatRoomMember(userInfo);
            // The cache entry is replaced with the fresh profile before the panel opens.
            memberCache.membersByUserId.put(userInfo.getUserid(), chatRoomMember);
            if (chatRoomMember != null) {
                GiftChatRoomFragment.GiftChatRoomParams giftChatRoomParams = new GiftChatRoomFragment.GiftChatRoomParams();
                giftChatRoomParams.setNickanme(StringUtil.nullToEmpty(chatRoomMember.nickname));
                giftChatRoomParams.setAvatar(StringUtil.nullToEmpty(chatRoomMember.avatar));

                // The gift is preselected only for a real gift id, and only when the current user
                // is the target or the target was selected explicitly. Otherwise the panel opens
                // without a preset.
                if (gift != null && !StringUtil.isEmptyValue(gift.getId())
                        && (UserSession.getInstance().getUserId().equals(toUser) || selected)) {
                    giftChatRoomParams.setUserid(chatRoomMember.userid);
                    giftChatRoomParams.setGiftid(gift.getId());
                }
                showGiftPanel(giftChatRoomParams);
            }

        }
    }

    private ChatRoomMember toChatRoomMember(UserInfo input) {

        ChatRoomMember chatRoomMember = new ChatRoomMember();
        // A key of "1" is set on every member built from a profile.
        chatRoomMember.key = "1";
        chatRoomMember.avatar = input.getAvatar();
        chatRoomMember.nickname = input.getNickname();
        chatRoomMember.username = input.getUsername();
        chatRoomMember.age = input.getAge();
        chatRoomMember.gender = input.getGender();
        chatRoomMember.userid = input.getUserid();
        chatRoomMember.setAvatar_frame_image(input.getAvatar_frame_image());
        chatRoomMember.setAvatar_frame_image_anim(input.getAvatar_frame_image_anim());
        chatRoomMember.setRing_icon(input.getList_ring_icon());

        return chatRoomMember;
    }

    private void updateSoundTranslate(SoundTranslateCmdBean soundTranslateCmdBean) {

        if (StringUtils2.isBlank(soundTranslateCmdBean.getMid()) || StringUtils2.isBlank(soundTranslateCmdBean.getMsg_content()))
            return;
        List<ChatMessage> messageEntities = messageAdapter.getMessages();
        if (messageEntities == null) {
            return;
        }
        boolean isContain = false;
        ChatMessage re = null;
        int length = messageEntities.size();
        ChatMessage tmp;
        for (int i = 0; i < length; i++) {
            tmp = messageEntities.get(i);
            // A null entry ends the whole search, so later messages are never checked.
            if (tmp == null) {
                return;
            }
            // Only comm type 2 messages can hold a translation.
            if (tmp.getCommType() != 2) {
                continue;
            }

            // A voice message matches when its body equals the command's mid and a translation is
            // still pending.
            if (soundTranslateCmdBean.getMid().equals(tmp.getBody()) && tmp.isTranslate()) {
                // Status "1" stores the translated text. Status "0" clears it and shows the server
                // text as a toast. Any other status stops the search with no change.
                if ("1".equals(soundTranslateCmdBean.getStatus())) {
                    tmp.setTranslate(false);
                    tmp.setSoundTranslateContent(soundTranslateCmdBean.getMsg_content());
                    re = tmp;
                    isContain = true;//更新翻译中的气泡状态，刷新list
                    break;
                } else if ("0".equals(soundTranslateCmdBean.getStatus())) {
                    tmp.setTranslate(false);
                    tmp.setSoundTranslateContent("");
                    ToastUtil.show(soundTranslateCmdBean.getMsg_content());
                    isContain = true;
                    break;
                }
                break;
            }
        }
        if (isContain) {
            refreshMessageList();
        }
        // The list scrolls to the message only on success.
        if (re != null) {
            onLastMessageVisible(re);
        }
    }

    /**
     * 处理撤回结果
     *
     * @param code
     * @param chatMessage
     */
    private void handleRetractResult(int code, ChatMessage chatMessage, String msgId) {
        // Only code 200 counts as success. Any other code shows a retry toast.
        if (code == 200) {
            UserExt userExt = chatMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
            }
            // Plain text retracts with value 1, so it can be edited again. Other messages use 2.
            if (MessageTypeUtils.isPlainTextMessage(chatMessage)) {
                userExt.retract = 1;
                // An @-mention body containing a tag also clears the at-me notice for that room
                // and message.
                if (StringUtils2.isNotEmpty(chatMessage.getBody()) && chatMessage.getBody().contains("@") && chatMessage.getBody().contains("<tag")) {
                    RetractData retractData = new RetractData();
                    retractData.setRoomid(chatMessage.getRoomID());
                    retractData.setMessage_id(chatMessage.getMsgID());
                    ChatModuleManager.getInstance().handleAtMeRetract(retractData);
                }
            } else {
                userExt.retract = 2;
            }
            chatMessage.setUserExt(userExt);
            retractHelper.removeRetractContent(msgId);
            // Only comm type 7 messages record a retract time.
            if (chatMessage.getCommType() == 7) {
                long retractTime = System.currentTimeMillis();
                retractHelper.recordRetractTime(chatMessage.getMsgID(), retractTime);
            }
            // The dialog shows while the "retract_first" preference is unset or true.
            if (PrefsStore.getBoolean("retract_first", true)) {
                showRetractDialog("可以撤回2分钟内发出的消息");
            }
        } else {
            ToastUtil.show("撤回失败，请重试");
        }
    }

    private void showMessageKeywordAnim(MessageKeywordInfo messageKeywordInfo){
        if (messageKeywordInfo==null){
            return;
        }
        if (StringUtils2.isBlank(messageKeywordInfo.getRoomId())){
            return;
        }
        if (StringUtils2.isBlank(roomId)){
            return;
        }
        if (!roomId.equals(messageKeywordInfo.getRoomId())){
            return;
        }
        String peerId = PreferenceStore.getInstance().getStringValue("common_KEY_MESSAGE_KEYWORD_ROOM_"+ UserSession.getInstance().getUserId() + "_" + roomId, "");
        // The id of the last animated message is stored per user and room, so the same message
        // plays its keyword animation at most once.
        if (StringUtils2.isNotEmpty(peerId)&&StringUtils2.isNotEmpty(messageKeywordInfo.getMsgId()) && peerId.equals(messageKeywordInfo.getMsgId())) {//控制一条消息只播放一次
            return;
        }
        // A stored size of 0 means none was measured, so the anchor view's current size is used
        // instead.
        keywordAnimView.setAnimBounds(anchorWidth == 0?anchorView.getWidth():anchorWidth,anchorHeight == 0?anchorView.getHeight():anchorHeight);
        keywordAnimView.startAnim(roomType == 1?"room":"family",messageKeywordInfo);
        // Only messages from other users are recorded; messages from the current user can animate
        // again.
        if (!messageKeywordInfo.isSelf()){
            PreferenceStore.getInstance().putStringAsync("common_KEY_MESSAGE_KEYWORD_ROOM_"+UserSession.getInstance().getUserId() + "_" + roomId,messageKeywordInfo.getMsgId());
        }
    }

    private void releaseResourcesHook() {

    }

    @SuppressLint("Wakelock")
    private void wakeLockHook() {

    }

    @Override
    public void exit() {
    }

    public void onEmptyEventHook() {
    }

    class RoomCountDownTimer extends CountDownTimer {
        public RoomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The layout is hidden before the countdown is cancelled.
            countdownLayout.setVisibility(View.GONE);
            cancelCountdown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, so 2999 ms is displayed as "2".
            countdownSeconds.setText("" + millisUntilFinished / 1000L);
        }
    }

    @Override
    public void onStart2(int flag, Map<String, Object> map) {
    }

    @Override
    public void onError3(int flag, Map<String, Object> map) {
    }

    @Override
    public void onProgress(int current, Map<String, Object> map) {
    }

    @Override
    public void dobeforeAscTask() {

    }

	/**
	 * 礼物送出等相关操作动画3002
	 *
	 */
	public class GiftAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
		private int stage;
		private View giftView;
		private ImageView giftImage;
		private StrokeTextView giftNumText;
		public GiftAnimatorListener(View view,int i) {
			giftView = view;
			giftImage = (ImageView) view.findViewById(R.id.iv_gift);
			giftNumText = (StrokeTextView) view.findViewById(R.id.tv_gift_num);
			stage = i;
		}

		@Override
		public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

		}
		@Override
		public void onAnimationCancel(com.nineoldandroids.animation.Animator arg0) {
		}
		@Override
		public void onAnimationRepeat(com.nineoldandroids.animation.Animator arg0) {

		}
		@Override
		public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
			// Stage 3002 keeps the finished gift on screen: an alpha of 1 to 1 changes nothing
			// visible and serves only as a 3000 ms timer before stage 3003 starts the exit.
			if(stage == 3002){
				AlphaAnimation  alphaAnimation = new AlphaAnimation(1,1);
				alphaAnimation.setFillAfter(true);
				alphaAnimation.setDuration(3000);
				giftView.startAnimation(alphaAnimation);
				// The listener is attached right after startAnimation, which works because a view
				// animation begins on the next frame, so its end callback still arrives.
				alphaAnimation.setAnimationListener(new GiftAnimationListener(giftView,3003));
			}
			
		}
	}

	/**
	 * 礼物送出等相关操作动画3000,3001,3003,3004,3005
	 *
	 */
	public class GiftAnimationListener implements Animation.AnimationListener  {
		private View giftView;
		private ImageView giftImage;
		private StrokeTextView giftNumText;

		private int stage;
		public GiftAnimationListener(View view,int i) {
			giftView = view;
			giftImage = (ImageView) view.findViewById(R.id.iv_gift);
			giftNumText = (StrokeTextView) view.findViewById(R.id.tv_gift_num);
			stage = i;
		}

		@Override
		public void onAnimationEnd(Animation animation) {

			// Stages not listed here end the chain without starting another animation.
			switch (stage) {
				case 3000:
					Animation right_in = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.right_in);
					right_in.setDuration(200);
					giftImage.startAnimation(right_in);
					// The image is made visible together with its slide-in, so it does not show at
					// its final spot before the 200 ms right_in animation runs.
					giftImage.setVisibility(View.VISIBLE);
					right_in.setAnimationListener(new GiftAnimationListener(giftView,3001));
					break;
				case 3001:
					giftNumText.setVisibility(View.VISIBLE);
					// the property name is a placeholder; the scale is applied in the update listener
					ObjectAnimator scaleAni = ObjectAnimator.ofFloat(giftNumText, "Avery", 3,1).setDuration(500);   
					// The value runs from 3 to 1 over 500 ms, so the count starts at three times
					// its size and bounces down to normal scale.
					scaleAni.setInterpolator(new BounceInterpolator());
					scaleAni.addListener(new GiftAnimatorListener(giftView,3002));
					scaleAni.start();
					scaleAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						            @Override
						            public void onAnimationUpdate(ValueAnimator animation) {
						        		float fraction = (Float) animation.getAnimatedValue();
						        		giftNumText.setScaleX(fraction);
						        		giftNumText.setScaleY(fraction);
						            }
						        });
					break;
				case 3003:
					// The exit moves the view up by its own height; for a 120 px tall view it ends
					// 120 px higher, fully out of its slot.
					int giftLayoutHeigt = giftView.getHeight();
					TranslateAnimation translateOut = new TranslateAnimation(0, 0, 0, -giftLayoutHeigt);
					translateOut.setFillAfter(true);
					translateOut.setDuration(800);
					AlphaAnimation alphaAnimation1 = new AlphaAnimation(1,0);
					alphaAnimation1.setFillAfter(true);
					alphaAnimation1.setDuration(800);
					// true shares one interpolator between the slide and the fade, so both finish
					// together after 800 ms.
					AnimationSet set = new AnimationSet(true);
					set.addAnimation(translateOut);
					set.addAnimation(alphaAnimation1);
					set.setFillAfter(true);
					giftView.startAnimation(set);
					set.setAnimationListener(new GiftAnimationListener(giftView,3004));
					break;
				case 3004:
					// An alpha of 0 to 0 keeps the view invisible for 1000 ms after the fade,
					// because fill-after of the set is dropped when a new animation starts.
					AlphaAnimation alphaAnimation_out = new AlphaAnimation(0,0);
					alphaAnimation_out.setFillAfter(true);
					alphaAnimation_out.setDuration(1000);
					giftView.startAnimation(alphaAnimation_out);
					alphaAnimation_out.setAnimationListener(new GiftAnimationListener(giftView,3005));
					break;
				case 3005:
					// The null check and the reset keep removal to one time per listener, even if
					// this end callback fires again.
					if(giftView!= null){
						giftView.clearAnimation();
						bottomBarLayout.removeView(giftView);
						giftView = null;
					}
					break;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

    // ---- members the merged pieces call under these names ----

    private GiftFrameLayout giftFrameRight;
    /** 与队列尾部相同的礼物按礼物 key 归组，轮到该礼物播放时一并连击。 */
    private final Map<String, List<LiveGift>> giftGroupMap = new HashMap<>();
    private String giftScene = "chat_room";
    private String giftSource = "chat_room";
    private final InputFilter inputFilter = new InputFilter.LengthFilter(200);
    private String currentUserId = UserSession.getInstance().getUserId();

    private ChatMessageDao getChatDao() {
        if (chatDao == null) {
            chatDao = ChatMessageDao.getInstance(UserSession.getInstance().getUserId());
        }
        return chatDao;
    }

    private ChatModuleManager getChatModuleManager() {
        return ChatModuleManager.getInstance();
    }

    private ChatModuleManager getRoomMessageHelper() {
        return ChatModuleManager.getInstance();
    }

    // "roomchat_<房间>_<用户>" 形式的 id 取第 index 段，普通 id 原样返回
    private String buildAtKey(String id, int index) {
        return extractRoomSegment(id, index);
    }

    private String buildAtUserKey(String id, int index) {
        return extractRoomSegment(id, index);
    }

    private String parseAtUserId(String id, int index) {
        return extractRoomSegment(id, index);
    }

    private String resolveUserKey(String id, int index) {
        return extractRoomSegment(id, index);
    }

    private String resolveUserId(String id, int index) {
        return extractRoomSegment(id, index);
    }

    private String getDisplayUserId(String id, int index) {
        return extractRoomSegment(id, index);
    }

    private String getChatUserId(String id, int index) {
        return extractRoomSegment(id, index);
    }

    // ---- 发送 ----

    /**
     * 发出一条房间消息：新消息先进列表和本地库，重发的只改状态；经 IM 通道按房间发送。
     */
    private void sendChatMessage(ChatMessage message, boolean resend, String atIds, boolean forwardFlag) {
        if (message == null || sendBean == null || sendBean.init == null) {
            return;
        }
        if (resend) {
            getChatDao().updateState(message.getMsgID(), 0);
        } else {
            messageAdapter.getMessages().add(message);
            getChatDao().insertMessage(message);
        }
        refreshMessageList();
        scrollToBottom(true);
        if (message.getCommType() == 2) {
            uploadVoiceMessage(message);
            return;
        }
        String msgType = message.getCommType() == 1 ? "Image" : "LongText";
        String key = StringUtils2.isNotEmptyValue(reportKey) ? reportKey : "roomchat_" + sendBean.init.room_id;
        ChatMessageManager.sendMessageByType(msgType,
                ChatMessageManager.buildMessageForUser(message, msgType, sendBean.init.role, atIds, null, forwardFlag), key);
    }

    private void sendChatMessage(ChatMessage message, boolean resend) {
        sendChatMessage(message, resend, "", false);
    }

    /** 重发：检查网络、恢复发送中状态后再发。 */
    private void sendChatMessage(ChatMessage message) {
        prepareAndSendMessage(message);
    }

    /** 小游戏邀请消息：带上游戏状态后发出。 */
    private void sendMessageWithType(ChatMessage message, String gameStatus, boolean forwardFlag) {
        if (message.getUserExt() != null && message.getUserExt().getH5Game() != null) {
            message.getUserExt().getH5Game().setGamestatus(gameStatus);
        }
        lastGameMessage = message;
        sendChatMessage(message, false, "", forwardFlag);
    }

    void sendMessage(String content, int type, String bodyJson, long expire, MessageExt ext, boolean forwardFlag) {
        sendTypedMessage(content, type, bodyJson, expire, ext, forwardFlag);
    }

    private void sendRoomMessage(String content, int type, String bodyJson, long expire, MessageExt ext, boolean forwardFlag) {
        sendTypedMessage(content, type, bodyJson, expire, ext, forwardFlag);
    }

    private void sendMessageWithExt(String content, int type, String bodyJson, long expire, MessageExt ext, boolean forwardFlag) {
        sendTypedMessage(content, type, bodyJson, expire, ext, forwardFlag);
    }

    private void sendCompatMessage(String content, int type, String bodyJson, long expire, MessageExt ext, boolean forwardFlag) {
        sendTypedMessage(content, type, bodyJson, expire, ext, forwardFlag);
    }

    private void sendRoomRequest(String content, int type, String bodyJson, long expire, MessageExt ext, boolean forwardFlag) {
        sendTypedMessage(content, type, bodyJson, expire, ext, forwardFlag);
    }

    private void dispatchRoomMessage(String content, int type, String bodyJson, long expire, MessageExt ext, boolean forwardFlag) {
        sendTypedMessage(content, type, bodyJson, expire, ext, forwardFlag);
    }

    private void sendExpressionImage(String faceUrl, String faceId, String fileMd5) {
        sendAnimatedEmoji(faceUrl, faceId, fileMd5);
    }

    private void sendMentionMessage(String userId, String atName, String text) {
        sendMessageWithAtUser(userId, atName, text);
    }

    private void localSendLocation(String userId) {
        sendLocation(userId);
    }

    private void onMessageSent(ChatMessage message) {
        getChatDao().updateState(message.getMsgID(), message.getState());
    }

    private void onSendBlocked() {
        resetSendPending();
        checkGoldCoinLow();
    }

    private void resetSendPending() {
        isSending = false;
    }

    /** 扣除本条消息的金币；不够时返回负数。 */
    private int updateGoldCoin() {
        return deductGoldCoin();
    }

    private void deleteMessage(ChatMessage message) {
        messageAdapter.getMessages().remove(message);
        getChatDao().deleteByMsgId(message.getMsgID());
        refreshMessageList();
    }

    private void recallMessage(ChatMessage message) {
        retractMessage(message);
    }

    // ---- 收到的消息 ----

    private void handleCustomMessage(ChatMessage message) {
        enqueueDanmaku(message);
        handlePatMessage(message);
        playDynamicEmoji(message);
    }

    /** 房间语音消息：进列表。 */
    private void handleCommType2Message(ChatMessage message) {
        messageAdapter.getMessages().add(message);
        refreshMessageList();
    }

    private void checkAutoScroll() {
        refreshIfAtBottom();
    }

    private void scrollToBottomIfNeeded() {
        refreshIfAtBottom();
    }

    private void refreshList() {
        refreshMessageList();
    }

    private void refreshMessages(boolean scroll) {
        refreshMessageList();
        if (scroll) {
            scrollToBottom(true);
        }
    }

    private void addDanmakuMessage(ChatMessage message) {
        enqueueDanmaku(message);
    }

    private void showNextDanmaku() {
        showNextDanmaku2();
    }

    private void showTopDanmaku(DanmakuFrameLayout layout, ChatMessage message) {
        playDanmaku(layout, message);
    }

    private void showBottomDanmaku(DanmakuFrameLayout layout, ChatMessage message) {
        playDanmaku(layout, message);
    }

    // ---- 礼物 ----

    private void dispatchLiveGift(LiveGift liveGift) {
        if (liveGift != null) {
            initGiftAnimView();
        }
    }

    private void showGiftAnim(LiveGift liveGift) {
        addGiftToQueue(liveGift);
    }

    private void showGiftInFrame(GiftFrameLayout frame, LiveGift liveGift) {
        playGiftAnimation(frame, liveGift);
    }

    private void showGiftChatRoom(GiftChatRoomFragment.GiftChatRoomParams params) {
        showGiftPanel(params);
    }

    private void openGiftChatRoom(GiftChatRoomFragment.GiftChatRoomParams params) {
        showGiftPanel(params);
    }

    private void setGiftPanelOpen(boolean open) {
        isFragmentOpen = open;
    }

    private void showRedPacket(LiveRedPacket redPacket) {
        showRedPacketFragment(redPacket);
    }

    private void updateGameInviteStatus(String msgId, String status, String to) {
        updateGameMessageStatus(msgId, status, null, to);
    }

    private void updateGameInviteResult(String msgId, String status, GameEntity.Result result, String to) {
        updateGameMessageStatus(msgId, status, result, to);
    }

    private void startGame(GameEntity.Game game) {
        showGame(game);
    }

    // ---- 资料卡 ----

    private void showUserCard(String userId, String nickname, String avatar) {
        openUserCard(userId, "room", "");
    }

    private void showUserCard(String userId, int type, String a, long b, MessageExt c, boolean d) {
        openUserCard(userId, "family", "");
    }

    private void updateUserInfo(UserInfo userInfo) {
        showUserCardFromInfo(userInfo);
    }

    // ---- 输入栏与面板 ----

    private void cancelReply() {
        isReplying = false;
        hideReplyView();
    }

    private void showReplyBar() {
        showReplyView();
    }

    private void hideSoftInput() {
        SoftInputUtils.hideSoftInput(this, inputEditText);
    }

    private void hideInputPanel() {
        hideSoftInput();
        autoHeightLayout.setAutoViewHeight(0);
    }

    private void resetInputPanels() {
        resetPanelState();
    }

    private void setBottomLayoutVisibility(int visibility) {
        bottomInputView.setVisibility(visibility);
    }

    private void showAudioInput() {
        showVoiceInput();
    }

    private void restoreAudioInput() {
        if ("audio".equals(sendBean.init.inputmode)) {
            showVoiceInput();
        }
    }

    private void toggleAudioPanel() {
        switchInputMode(!inRecordMode);
    }

    private void toggleInputMode() {
        switchToTextInput(true);
    }

    private void handleInputType() {
        applyInputMode();
    }

    private void stopAudioRecord() {
        stopAudio();
    }

    private void hideAudioRecordView() {
        hideAudioView();
    }

    private final Map<Class<?>, Fragment> panelFragments = new HashMap<>();

    /** 在底部面板（toolPanel）里显示指定的面板，隐藏其他已加入的面板。 */
    private void switchPanel(Class<? extends Fragment> panel) {
        Fragment target = panelFragments.get(panel);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (target == null) {
            try {
                target = panel.newInstance();
            } catch (Exception e) {
                return;
            }
            panelFragments.put(panel, target);
            transaction.add(R.id.toolPanel, target, panel.getSimpleName());
        }
        for (Fragment fragment : panelFragments.values()) {
            if (fragment != target) {
                transaction.hide(fragment);
            }
        }
        transaction.show(target);
        transaction.commitAllowingStateLoss();
        currentFragment2 = target;
    }

    private void resumePendingPanel() {
        resetPanelState();
    }

    private void updatePanelViews() {
        updateAutoHeight();
    }

    private void updateReplyLayout(int offset) {
        updateAutoHeight();
    }

    private void updateListLayout(int offset) {
        scrollToBottom(false);
    }

    private void initMessageInputConf() {
        initInputHint();
    }

    private void applyInputHint() {
        updateInputHint();
    }

    private void resetInputHint() {
        initInputHint();
    }

    private void updateBottomIcons() {
        showBottomRedPoints();
    }

    private void updateBottomBar() {
        showBottomRedPoints();
    }

    private void openCamera() {
        openCameraActivity();
    }

    private void pickPicture() {
        selectPicture();
    }

    private void openLocationPicker() {
        openSelectLocation();
    }

    private void showPictureTipIfNeeded() {
        showGalleryTip();
    }

    // ---- 房间数据 ----

    /** 非沉浸式时不需要状态栏占位。 */
    private void initStatusBarLayout() {
        if (!fullStatusBar) {
            View placeholder = findViewById(com.zq.ms.R.id.statusBarTintView);
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
        }
    }

    /** 功能面板的“发送位置”：先去选位置。 */
    private void sendLocation() {
        openSelectLocation();
    }

    private void loadShowIconAndRole() {
        restoreShowIconAndRole();
    }

    private void requestRoomDetail() {
        requestInitChatRoom();
    }

    private void requestRoomDetail2() {
        requestRoomInfo();
    }

    private void refreshRoomData() {
        refreshRoomInfo();
    }

    private void refreshState() {
        refreshRoom();
    }

    private void refreshTopViews() {
        updateAtMeUnread();
    }

    private void refreshFamilyState() {
        updateJoinButtonText();
    }

    private void refreshMemberList() {
        showNextMemberEnter();
    }

    /** 房间数据到达后按服务端的 init 设置输入区（纯语音房只能语音）；sendBean 保留服务端的数据。 */
    private void initRoomViews() {
        applyInputMode();
    }

    private void updateRoomViews() {
        updateJoinButtonText();
    }

    private void startCountdownTimer() {
        initTipsCountdown();
    }

    private void loadBackgroundImage() {
        loadBackground();
    }

    private void onRoomStatusChanged() {
        reloadRoom();
    }

    private void updateOnlineState(boolean online) {
        isForeground = online;
    }

    private void updateAirDropView(boolean visible) {
        setAirDropVisible(visible);
    }

    private void handleSendIntent(Intent intent) {
        handleGiftIntent(intent);
    }

    private void handleInviteEvent(Map<String, Object> data) {
        inviteSmallGame(data);
    }

    private void handleCommandEvent(Map<String, Object> data) {
        sendType3Message(data);
    }

    private void handleJoinEvent(Map<String, Object> data) {
        showApplyDialog();
    }

    // ---- 页面里按其他名字调用的动作 ----

    /** 撤回请求的结果（消息 id，状态码）落到对应的消息上。 */
    private void handleMessageBack(String msgId, int status) {
        if (msgId == null || messageAdapter == null) {
            return;
        }
        for (ChatMessage message : messageAdapter.getMessages()) {
            if (msgId.equals(message.getMsgID())) {
                handleRetractResult(status, message, msgId);
                return;
            }
        }
    }

    /** 按 fromIndex 取下一页历史消息。 */
    private void loadMoreMessages() {
        requestRoomInfo();
    }

    private void updateSendHint() {
        applyInputHint();
    }

    private void refreshAnnouncement() {
        applyInputHint();
    }

    private void loadUserInfo() {
        refreshRoomInfo();
    }

    private void refreshGiftPanel() {
        showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
    }

    private void updateLiveGiftPanel() {
        showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
    }

    /** 开始录音前停掉正在播放的语音。 */
    private void refreshIfPending() {
        stopSoundPlay();
    }

    private void startVoiceRecording() {
        startTranslateLayout();
    }

    private void refreshRoomMemberList() {
        countBoyGirlTotal();
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    private void refreshMemberCount() {
        countBoyGirlTotal();
    }

    private void adjustGlideLayout() {
        if (glideView != null) {
            glideView.requestLayout();
        }
    }

    private void sendKickMessage(String content, int type, String bodyJson, long expire, MessageExt ext, boolean forwardFlag) {
        sendRoomMessage(content, type, bodyJson, expire, ext, forwardFlag);
    }

    private void showBottomTip() {
        notifyAirDropState();
    }

    /** 余额不足的提示：按提示内容弹出充值窗口。 */
    private void showShareDialog(String content) {
        CommonUtils.showChargeDialogWithFlag(this, content, false);
    }

    private void toggleMemberList(boolean show) {
        if (show) {
            memberListView.setVisibility(View.VISIBLE);
        } else {
            hideUserList();
        }
    }

    private void showBanDialog(String userId, String nickname) {
        showBlockDialog(userId, nickname);
    }

    private void showForbiddenDialog(String userId, String nickname) {
        showMuteDialog(userId, nickname);
    }

    private void changeForbiddenStatus(String userId, String status) {
        muteUser(userId, status);
    }

    /** 家族成员禁言（"1"）或解禁（"2"）。 */
    private void muteUser(String userId, String status) {
        if (sendBean == null || sendBean.init == null) {
            return;
        }
        new FamilyRequestTask(this, 9, false)
                .start(new String[]{sendBean.init.familyid, "forbidden", userId, status});
    }

    private void openPlusPanel() {
        updateAutoHeight();
        autoHeightLayout.openAutoView(audioPanelHeight);
        switchPanel(FunctionPanelFragment.class);
    }

    private void refreshRedPacketState() {
        openRedPacketSend();
    }

    private void resetCountView(TextView countView) {
        if (countView != null) {
            countView.setText("");
        }
    }

    /** 申请加入家族，reason 为申请理由。 */
    private void requestFamilyInfo(String reason) {
        submitToFamily(reason);
    }

    private void openAirDrop(AirDropEntity entity) {
        onAirDropClicked(entity);
    }

    private String resolveRoleLabel(String id, int index) {
        return resolveUserKey(id, index);
    }

    private String getReportUserId(String id, int index) {
        return resolveUserKey(id, index);
    }

    private String getUserProfileParam(String id, int index) {
        return resolveUserKey(id, index);
    }

    /** 收藏表情已满（错误 104）。 */
    private void handleAddExpressionError() {
        ToastUtil.showMessage("收藏的表情已达上限，请先整理表情");
    }

    private void showNextGift() {
        if (giftFrameLayout != null) {
            playNextGift(giftFrameLayout);
        }
    }

    /** 点"@他"时收起表情/功能面板，回到文字输入。 */
    private void changeFooterState(boolean panelOpen) {
        if (!panelOpen) {
            autoHeightLayout.setAutoViewHeight(0);
            showVoiceInput();
        }
    }

    /** 礼物面板销毁：恢复底部输入栏 */
    @Override
    public void release() {
        setGiftPanelOpen(false);
        setBottomLayoutVisibility(View.VISIBLE);
    }

    /** 表情面板选中收藏的表情：同大表情弹窗的选中 */
    @Override
    public void onExpressionSelected(int status, ExpressionImageInfo info) {
        onExpressionSelected(info);
    }

    // ---- members other classes call ----

    /** 当前打开的聊天室页，没有时为 null。 */
    public static ChatRoomChatActivity instance;

    public void stopSoundPlay() {
        stopAudio();
        isVoicePlaying = false;
    }

    String parseUserId(String id, int index) {
        return extractRoomSegment(id, index);
    }

    void switchInputPanel(boolean voice) {
        if (voice) {
            showVoiceInput();
        } else {
            switchToTextInput(true);
        }
    }

    public void openUserDialog(String userId, String nickname, String avatar) {
        openUserCard(userId, "room", "");
    }

    /** @ 某人并发出一段文字（房主迎新等）。 */
    public void sendAtMessage(String userId, String atName, String text) {
        sendMessageWithAtUser(userId, atName, text);
    }

    void showForbidSpeakDialog(String userId, String nickname) {
        showMuteDialog(userId, nickname);
    }

    void showBlockUserDialog(String userId, String nickname) {
        showBlockDialog(userId, nickname);
    }

    /** 手气最佳（obdario://best_luck?packetsid=...）：loads the red packet and shows its detail. */
    public void showBestLuck(String packetsid) {
        requestRedPacket(packetsid);
    }
}
