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
import com.obdario.common.util.StringUtils2;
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

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.config.VideoConfig;
import com.obdario.cache2.UserBehaviorDao;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.db.DBManager;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.PermissionDialogUtils;
import com.obdario.common.util.PermissionRequestHelper;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.match.task.MatchQuickMsgTask;
import com.obdario.user.model.UserBehavior;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import android.view.animation.AnimationUtils;
import com.rensavio.android.data.db.dao.cache.UserCacheManager;
import com.obdario.chat.data.bean.ChatSettingPageBean;
import com.obdario.chat.entity.FriendApplyDataBean;
import com.obdario.chat.entity.ShowChatVideoPopupBean;
import com.obdario.chat.model.bean.FirstChatMessageBean;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.chat.model.bean.UserJifenBean;
import com.obdario.common.asynctask.ChatInfoTask;
import com.obdario.common.util.PermissionCompat;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.friend.dao.FriendlyDao;
import com.dorrerel.tools.SharePreferenceHelp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import com.rensavio.android.data.store.ConfigStore;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.cache2.MsgConfigDao;
import com.obdario.chat.asynctask.BlogMessageAsyncTask;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.chat.view.ChatBoxTipsDialog;
import com.obdario.chat.view.ChatRefreshHeader;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.PrefsStore;
import androidx.fragment.app.FragmentManager;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessageButton;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.RxUtils;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.message.ReplyMessageCache;
import com.obdario.chat.model.bean.TextCountBean;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.model.bean.FriendlyBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.view.shanmeng.ShanmengView;
import com.obdario.nearby.asynctask.BlacklistTask;
import android.content.IntentFilter;
import android.graphics.Color;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.config.ChatRedpacketConfigController;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.message.MessageListProcessor;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SoundPlayer;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.SearchHighlightManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.cache2.FriendDao;
import com.obdario.broadcast2.BroadcastSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.util.SoundManager;
import com.obdario.live.entity.VideoInfoBean;
import com.dorrerel.interfaces.DorrerelInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import com.obdario.chat.data.bean.AddFriendlyResult;
import com.obdario.chat.data.bean.DisturbUserBean;
import com.obdario.chat.data.bean.SystemAddFriendlyResult;
import com.obdario.chat.model.bean.CallJifenNumData;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.view.model.bean.StringPair;
import java.math.BigDecimal;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.Gravity;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.chat.manager.ChatDataManager;
import com.obdario.chat.view.ChatVideoPopupView;
import com.obdario.common.util.CameraUtils;
import com.obdario.common.util.NotificationHelper;
import io.reactivex.ObservableOnSubscribe;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.accost.AccostManager;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.common.asynctask.InviteAvatarVerifyTask;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.searchcache.FriendDataManager;
import com.calmevik.sip.SipManager;
import java.util.Iterator;
import com.rensavio.android.sdk.util.HashUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.message.SoundTranslateManager;
import com.obdario.common.util.ExpressUtils;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import com.obdario.chat.asynctask.RequestStringAsyncTask;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.utils.ChatMessageCache;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeUtils;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ToastUtil2;
import java.util.Random;
import android.widget.Toast;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.google.gson.Gson;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.message.UnreceivedTipsManager;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.model.net.parser.ParserBase;
import com.obdario.data.ServerInfoParser;
import com.dorrerel.parseJson.OperateJson;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.utils.ChatFunctionMenus;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragmentNew;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.asynctask.GiftMessageShareTask;
import com.obdario.chat.scale.CenterScaleTransformer;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.ClipboardUtils;
import com.obdario.searchcache.UnlockCache;
import android.os.AsyncTask;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.CharCheckUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.chat.asynctask.UploadTask;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.DownloadListener;
import com.obdario.cache.UserSettingsDao;
import com.obdario.api.request.HttpClient;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.dorrerel.contants.Constants;
import android.text.SpannableString;
import android.widget.AdapterView;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.model.bean.ImageData;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.util.span.SpannableUtils;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.control.crop.CropPhoto;
import java.util.Arrays;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.view.dialog.AddQuickMessageDialog;
import com.obdario.common.entity.MenuData;
import com.obdario.common.view.binder.ShanmengSearchBinder;
import com.rensavio.android.data.entity.SignsoundBean;
import com.obdario.chat.entity.GameInfoEntity;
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
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !PermissionUtils.hasPermission(NewChatActivity.this, "android.permission.RECORD_AUDIO")) {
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


    public static final int REQUEST_CODE_CHAT = 0x760;
    public static final int maxRetractCount = 18;
    public static final int COMM_TYPE_CUSTOM = 9;
    public static final int COMM_TYPE_IMAGE = 7;
    /** 消息列表 */
    private RecyclerView messageList2;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private AbsListView.LayoutParams listItemParams;

    private ChatReplyView replyView;
    UserProfileSyncTask nearbyTask;

    private RelativeLayout bottomLayout;

    public boolean playbackActive = false;//播放录音是否正在播放
    private VoiceMessageManager audioRecorder = new VoiceMessageManager();

    private int callType = -1;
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
            String body = Base64.decodeStr(message, Base64.NO_WRAP);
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

    long lastJumpTime = 0;
    boolean isLoadingHistory = false;
    boolean pendingRefresh = false;
    private boolean isPanelShown = false;
    private       CallRightDao   chatDao;
    int                          listScrollState;
    private       int            lastItemCount;
    private       boolean        isSending;
    private       boolean        isKeyboardShown;
    private       int            replyType;
    private       int            pickerRequestCode;
    private       ChatContract.Presenter chatPresenter;
    private       boolean        scrollToBottomOnLoad  = true;
    private int softInputHeight;
    public RecevierMessageInterface receiverMessageInterface;
    private boolean isFirstResume;

    private void openLocationSelect() {
        Intent intent = new Intent(this, SelectLocationActivity.class);
        startActivityForResult(intent, 7);
    }

    /**
     * 检测录音权限
     */
    private boolean checkRecordAudioPermission() {
        // Without RECORD_AUDIO the permission screen is opened for result code 9 and nothing
        // records now.
        if (!PermissionUtils.hasPermission(com.rensavio.android.sdk.base.config.GlobalConfig.appContext, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                    .navigation(this, 9);
            return false;
        }

        // Above API 22 runtime permission is asked through RxPermissions and recording starts only
        // in onNext when granted; older versions record straight away.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(NewChatActivity.this);
            }
            rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            AppLogs.logWarningWithTag("Jordan", "aBoolean==" + aBoolean);
                            if (aBoolean) {
                                startRecording();
                            } else {
                                PermissionDialogUtils.showPermissionDialog(NewChatActivity.this, 1,
                                        "示例应用需要获取麦克风权限，才能录音。\n\n请在设置-应用-示例应用-权限中开启相关权限",
                                        new String[]{Manifest.permission.RECORD_AUDIO});
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            startRecording();
        }

        // Always returns false, even when recording starts, so callers cannot use the result as a
        // grant signal.
        return false;
    }

    /**
     * 启动通话界面
     */
    private void startCall() {
        // Intercepted calls stop here before any other check.
        if (CommonUtils.isCallIntercepted("2")) {
            return;
        }
        // A call screen is opened only when none is running and no instance is held, so two calls
        // never stack.
        if (!RTCStreamingActivity.isRunning && RTCStreamingActivity.instance == null) {
            // While uploading, the user is sent to the upload screen instead of starting the call.
            if (!AuthStateManager.getInstance().isUploading()) {
                if (userInfo != null) {
                    final Intent mIntent = new Intent(NewChatActivity.this,
                            com.obdario.common.manager.ChatCallVideoManager.getCallActivityClass());
                    mIntent.putExtra("role", 2);
                    mIntent.putExtra("userinfo", userInfo);
                    mIntent.putExtra("call_out", true);
                    mIntent.putExtra("called_userid", userInfo.getUserid());
                    startActivity(mIntent);
                }
            } else {
                Intent mIntent = new Intent(NewChatActivity.this, UpLoadingActivity.class);
                mIntent.putExtra("userinfo", userInfo);
                mIntent.putExtra("call_out", true);
                mIntent.putExtra("index", 2);
                startActivity(mIntent);
            }
        }
    }

    private void refreshChatOnResume() {
        if (CommonUtils.checkCallInProgress("2")) {
            return;
        }
        resetInputState(true);
        // The session is set up again only when no chat key is held, and the call right is reset
        // to 0 unless chatType is 1.
        if (StringUtil.isEmptyValue(currentChatId)) {
            initChatSession();
            if (chatType != 1) {
                chatDao.updateRight(chatUserId, 0);
            }
        }
    }

    private void requestLocationPermission() {
        // Coarse location is requested first, then fine, each through the helper with code 9911.
        // The picker opens only once both are held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PermissionRequestHelper.getInstance().requestPermissionForResult(Manifest.permission.ACCESS_COARSE_LOCATION, "chat_location", this, 9911);
            } else if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionRequestHelper.getInstance().requestPermissionForResult(Manifest.permission.ACCESS_FINE_LOCATION, "chat_location", this, 9911);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        6);
            } else {
                openLocationSelect();
            }
        } else {
            openLocationSelect();
        }
    }

    private void openImagePicker() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionRequestHelper.getInstance().requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "chat_storage");
        } else {
            // The picker opens only when the new-image-picker preference is "1"; otherwise
            // granting storage does nothing here.
            if ("1".equals(PreferenceStore.getInstance().getString("common_KEY_CHAT_NEW_IMAGE_PICKER"))) {
                VideoConfig videoConfig = NewChatMessageHelper.getInstance().getVideoConfig();
                if (userInfo != null) {
                    videoConfig.setSupport_video(userInfo.getSupport_video());
                    videoConfig.setTime_video(userInfo.getTime_video());
                }
                // The request code is kept so the result can be matched to this picker launch.
                pickerRequestCode = 188;
                ImagePickerUtils.openPicker(this, "3", true, videoConfig, true, 188,
                        "1".equals(PreferenceStore.getInstance().getString("common_KEY_CHAT_NEW_HALF_IMAGE_PICKER")));
            }
        }
    }

    private void startRecordIfPermitted() {
        // Only API 23+ checks RECORD_AUDIO here; on older versions the session starts directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                        .navigation();
                return;
            }
        }
        initChatSession();
    }

    private void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Loads the page older than searchLongId, topping it up from remote history when isHMEnabled()
     * is on.
     */
    private ChatMessageListData loadMessagesBefore() {
        isLoadingHistory = true;
        Logger2.logWithModule("NewChatActivity", "数据库", "前一页数据 handleMessageListBefore searchLongId:" + searchLongId);

        ChatMessageListData data = new ChatMessageListData();

        LinkedList<ChatMessage> tmpMessages1 = null;
        // Once hasFetchedLatest is set the database is not read, so tmpMessages1 stays null and
        // only the remote path below (if enabled) can fill the page.
        if (!hasFetchedLatest) {
            tmpMessages1 = messageDao.getMessagesBefore(chatUserId, searchLongId, pageSize, CommonUtils.isHMEnabled());
        }

        int originalSize = 0;
        // 检测数据库加载
        if (ObjectUtils.isNotEmpty(tmpMessages1)) {
            originalSize = tmpMessages1.size();
            ChatMessage tmpFirst = tmpMessages1.get(0);
            removeLastTipMessage(tmpMessages1);
            prepareMessages(tmpMessages1);
            applyUserExt(tmpMessages1);

            // Invalid messages are filtered only when isHMEnabled() is off; the count that remains
            // is passed on as netSize.
            if (!CommonUtils.isHMEnabled()) {
                int count = removeInvalidMessages(tmpMessages1);
                data.setNetSize(count);
            }
        }

        if (CommonUtils.isHMEnabled()) {
            // 数据库条数小于分页数量
            if (originalSize < pageSize && !isRefreshing) {

                // 消息列表数据
                if (tmpMessages1 == null) {
                    tmpMessages1 = new LinkedList<>();
                }
                // The third argument is the inverse of shouldRequestUser for the peer, so a remote
                // request for the peer follows the manager's rule.
                LinkedList<ChatMessage> service = loadHistoryMessages(data, tmpMessages1,
                        !RecentChatManager.getInstance().shouldRequestUser(getPeerUserId()), true);
                // A short or empty remote result while the peer still needs requests flags
                // isRefreshing, which blocks the next top-up at the check above. If isRefreshing
                // was already set, the batch is cleared.
                if (RecentChatManager.getInstance().shouldRequestUser(getPeerUserId())
                        && (ObjectUtils.isEmpty(service) || service.size() < 20)) {
                    if (isRefreshing) {
                        service.clear();
                    }
                    isRefreshing = true;
                }
                if (EmptyUtils.isNotEmpty(service)) {
                    // 头部倒叙
                    Collections.reverse(service);
                    for (ChatMessage message : service) {
                        if (!messageAdapter.getData().contains(message)) {
                            tmpMessages1.add(0, message);
                        }
                    }
                }
                // After merging, originalSize becomes the merged count, not the local count, so
                // the caller sees the size that includes remote rows.
                originalSize = tmpMessages1.size();

                // Tip removal, preparation and user ext run again because the merged list now
                // holds remote messages that have not been through them.
                if (tmpMessages1.size() > 0) {
                    removeLastTipMessage(tmpMessages1);
                    prepareMessages(tmpMessages1);
                    applyUserExt(tmpMessages1);
                }

                data.setService(true);
            }
        }

        // Never hands a null list to the caller: an empty page comes back as an empty LinkedList
        // with originalSize 0.
        if (tmpMessages1 == null) {
            tmpMessages1 = new LinkedList<>();
        }
        data.setMessages(tmpMessages1);
        data.setOriginalSize(originalSize);

        return data;
    }

    private void initInputState() {
        SoftInputUtils.hideSoftInput(this, inputEditText);
        showTextInput();
        imageView.setVisibility(View.GONE);
        reloadAfterVisibility(true);
    }

    private void loadMessagesIfKeyPresent() {
        if (StringUtil.isEmptyValue(currentChatId)) {
            requestNearbyPeer();
        }
    }

    /**
     * 恢复输入草稿
     */
    private void restoreDraft() {
        UserBehavior userBehavior = new UserBehaviorDao(DBManager.getInstance().getDatabase(loginUserid), NewChatActivity.this).getUserBehavior(chatUserId);
        if (userBehavior == null) {
            showInputPanel(false);
        } else {
            // Draft and reply state are restored only when there is a draft or a reply is pending.
            if (!TextUtils.isEmpty(userBehavior.getDraft()) || userBehavior.getIsReply() == 1) {
                if (userBehavior.getIsReply() == 1) {
                    isReplying = true;
                    replyType = userBehavior.getReplyType();
                    replyView.setReplyName(StringUtils2.nullToEmpty(userBehavior.getReplyName()));
                    replyView.setReplyContent(StringUtils2.nullToEmpty(userBehavior.getReplyContent()));
                    replyView.setReplyMsgId(StringUtils2.nullToEmpty(userBehavior.getReplyMsgId()));
                    replyView.setReplyIsMe(StringUtils2.nullToEmpty(userBehavior.getReplyIsMe()));
                    showReplyLayout();
                }
                if (!TextUtils.isEmpty(userBehavior.getDraft())) {
                    inputEditText.setText(TextEncodeUtil.decode(NewChatActivity.this, userBehavior.getDraft()));
                    // Cursor goes to the end of the restored draft.
                    inputEditText.setSelection(inputEditText.getText().length());
                }
                if (autoHeightLayout != null && !autoHeightLayout.isKeyboardShowing()) {
                    if (1 == userBehavior.getInputWay()) {
                        // Keyboard is shown 300 ms later, only for input way 1 and when it is not
                        // already up, giving the layout time to settle.
                        inputEditText.postDelayed(() -> SoftInputUtils.showSoftInput2(NewChatActivity.this, inputEditText), 300);
                    }
                }
            }
            // Input way 0 resets to the text input with the keyboard hidden; any other value shows
            // the input panel.
            if (userBehavior.getInputWay() == 0) {
                initInputState();
            } else {
                showInputPanel(false);
            }
        }
    }

    private LinkedList<ChatMessage> loadMessagesAfter() {
        LinkedList<ChatMessage> tmpMessages1;
        Logger2.logWithModule("NewChatActivity", "数据库", "后一页数据 handleMessageListAfter searchLongId:" + searchLongId);
        // Loads the page newer than searchLongId. It can return null when the query finds nothing,
        // so callers must check it.
        tmpMessages1 = messageDao.getMessagesAfter(chatUserId, searchLongId, pageSize, CommonUtils.isHMEnabled());
        if (ObjectUtils.isNotEmpty(tmpMessages1)) {
            prepareMessages(tmpMessages1);
            applyUserExt(tmpMessages1);

            if (!CommonUtils.isHMEnabled()) {
                removeInvalidMessages(tmpMessages1);
            }
            Logger2.log("NewChatActivity", "有效数据查询：" + tmpMessages1.size());
        } else {
            Logger2.log("NewChatActivity", "有效数据查询为空");
        }

        return tmpMessages1;
    }

    /**
     * 处理聊天用户信息
     */
    private void saveUserCache() {
        if (userInfo == null) {
            return;
        }
        boolean saveUserCacheFlag = false;
        GsonParser gsonParser = new GsonParser();
        UserCacheExtEntity userCacheExtEntity = getUserCacheExt();
        // 未收到消息配置信息
        String unReceiveConfig = gsonParser.toJson(userInfo.getUnreceived_config());
        // Each field is compared as JSON with the cache, with null treated as empty. The cache is
        // written only when one of them changed, once at the end.
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getUnReceiveData()).equals(unReceiveConfig)) {
            userCacheExtEntity.setUnReceiveData(unReceiveConfig);
            saveUserCacheFlag = true;
        }
        // 聊天设置配置信息
        String chatSetting = gsonParser.toJson(userInfo.getChat_setting());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getChatSetting()).equals(chatSetting)) {
            userCacheExtEntity.setChatSetting(chatSetting);
            saveUserCacheFlag = true;
        }
        String accostData = gsonParser.toJson(userInfo.getFirst_chat_message());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getFirst_chat_message()).equals(accostData)) {
            userCacheExtEntity.setFirst_chat_message(accostData);
            saveUserCacheFlag = true;
        }
        // 积分配置信息
        String userJifen = gsonParser.toJson(userInfo.getUser_jifen());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getUser_jifen()).equals(userJifen)) {
            userCacheExtEntity.setUser_jifen(userJifen);
            saveUserCacheFlag = true;
        }
        String applyData = gsonParser.toJson(userInfo.getApply_data());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getApply_data_json()).equals(applyData)) {
            userCacheExtEntity.setApply_data_json(applyData);
            saveUserCacheFlag = true;
        }

        // 保存缓存
        if (saveUserCacheFlag) {
            CacheManager.getInstance().saveUserCacheExt(userInfo.getUserid(), userCacheExtEntity);
        }
        // 更新通话按钮
        bottomInputView.setCallIcon(userInfo.getCall_button_icon());
    }

    /**
     * Builds the page of messages around searchLongId (e.g. jumping to a searched message).
     * originalSize counts rows before tip removal and filtering, so callers can compare it against
     * the page size.
     */
    private ChatMessageListData loadMessagesAround() {
        isLoadingHistory = true;
        ChatMessageListData data = new ChatMessageListData();
        LinkedList<ChatMessage> tmpMessages1 = new LinkedList<>();
        String serverIdStr = "";
        // The server id is looked up only when isHMEnabled() is on; otherwise serverIdStr stays
        // empty and the local-id branch runs.
        if (CommonUtils.isHMEnabled()) {
            ChatMessage chatMessageObj = messageDao.getMessageById(searchLongId);
            if (chatMessageObj != null && StringUtils2.isNotEmpty(chatMessageObj.getServerId())) {
                serverIdStr = chatMessageObj.getServerId();
            }
        }

        int originalSize = 0;

        if (StringUtils2.isNotEmpty(serverIdStr)) {
            // Asks for 21 rows around the server id so that a 21st row, if present, shows that
            // more messages lie beyond this page of 20.
            LinkedList<ChatMessage> messageList = messageDao.getMessagesByServerId(chatUserId, serverIdStr, 21);
            if (EmptyUtils.isNotEmpty(messageList)) {
                // Only a 21st row is taken off and used as searchMoreId; it is never shown in this
                // page.
                if (messageList.size() > 20) {
                    ChatMessage chatMessageItem = messageList.remove(messageList.size() - 1);
                    data.setSearchMoreId(chatMessageItem.getDbLongId());
                }

                originalSize += messageList.size();
                removeLastTipMessage(messageList);
                prepareMessages(messageList);
                applyUserExt(messageList);
                tmpMessages1.addAll(messageList);
            }

            //条数不足20条
            if (originalSize < 20) {
                // Tops the list up to 20 from the start of the conversation: needed = 20 -
                // collected + 1, the extra row only showing whether more remain. With 8 collected
                // it asks for 13, keeps 12 and sets searchMoreId from the 13th.
                int pageSize = 20 - tmpMessages1.size() + 1;
                LinkedList<ChatMessage> list = messageDao.getMessagesAround(chatUserId, 0, pageSize, CommonUtils.isHMEnabled());
                if (EmptyUtils.isNotEmpty(list)) {
                    // A full page means at least one more row exists; that probe row is removed
                    // and its id kept as searchMoreId for the next load.
                    if (list.size() == pageSize) {
                        ChatMessage chatMessageItem = list.remove(list.size() - 1);
                        data.setSearchMoreId(chatMessageItem.getDbLongId());
                    }

                    originalSize += list.size();
                    removeLastTipMessage(list);
                    prepareMessages(list);
                    applyUserExt(list);
                    tmpMessages1.addAll(list);
                }
            }
        } else {
            // Without a server id the page is read around searchLongId by local id, 21 rows so the
            // last can act as the "more remain" probe.
            LinkedList<ChatMessage> list = messageDao.getMessagesAround(chatUserId, searchLongId, 21, CommonUtils.isHMEnabled());
            if (EmptyUtils.isNotEmpty(list)) {
                // Exactly 21 rows back means more data exists past this page; the probe row is
                // removed and its id stored for paging.
                if (list.size() == 21) {
                    ChatMessage chatMessageItem = list.remove(list.size() - 1);
                    data.setSearchMoreId(chatMessageItem.getDbLongId());
                }
                originalSize += list.size();
                removeLastTipMessage(list);
                prepareMessages(list);
                applyUserExt(list);
                tmpMessages1.addAll(list);
            }
        }

        data.setMessages(tmpMessages1);
        data.setOriginalSize(originalSize);

        return data;
    }

    private boolean isChatHistoryEnabled() {
        return "1".equals(ApplicationBase.getAfterBean().getChat_history_enter());
    }

    /**
     * Variant of loadMessagesBefore used without the service flag: data.setService is never called
     * here.
     */
    private ChatMessageListData loadMessagesBeforeNoService() {
        isLoadingHistory = true;
        Logger2.logWithModule("NewChatActivity", "数据库", "前一页数据 handleMessageListBefore searchLongId:" + searchLongId);

        ChatMessageListData data = new ChatMessageListData();

        LinkedList<ChatMessage> tmpMessages1 = null;
        if (!hasFetchedLatest) {
            tmpMessages1 = messageDao.getMessagesBefore(chatUserId, searchLongId, pageSize, CommonUtils.isHMEnabled());
        }

        int originalSize = 0;
        // 检测数据库加载
        if (ObjectUtils.isNotEmpty(tmpMessages1)) {
            originalSize = tmpMessages1.size();
            ChatMessage tmpFirst = tmpMessages1.get(0);
            removeLastTipMessage(tmpMessages1);
            prepareMessages(tmpMessages1);
            applyUserExt(tmpMessages1);

            if (!CommonUtils.isHMEnabled()) {
                int count = removeInvalidMessages(tmpMessages1);
                data.setNetSize(count);
            }
        }

        if (CommonUtils.isHMEnabled()) {
            // 数据库条数小于分页数量
            if (originalSize < pageSize) {

                // 消息列表数据
                if (tmpMessages1 == null) {
                    tmpMessages1 = new LinkedList<>();
                }

                LinkedList<ChatMessage> service = loadHistoryMessages(data, tmpMessages1,
                        !RecentChatManager.getInstance().shouldRequestUser(getPeerUserId()), false);
                if (RecentChatManager.getInstance().shouldRequestUser(getPeerUserId())
                        && (ObjectUtils.isEmpty(service) || service.size() < 12)) {
                    if (isRefreshing) {
                        service.clear();
                    }
                    isRefreshing = true;
                }
                // The remote batch is put before the local rows without reversing and without the
                // adapter duplicate check done in loadMessagesBefore.
                tmpMessages1.addAll(0, service);
                originalSize = tmpMessages1.size();

                if (tmpMessages1.size() > 0) {
                    removeLastTipMessage(tmpMessages1);
                    prepareMessages(tmpMessages1);
                    applyUserExt(tmpMessages1);
                }
            }
        }

        if (tmpMessages1 == null) {
            tmpMessages1 = new LinkedList<>();
        }
        data.setMessages(tmpMessages1);
        data.setOriginalSize(originalSize);

        return data;
    }

    private String getShortNickname() {
        String nickname = "";
        if (userInfo != null && !StringUtils2.isBlank(userInfo.getNickname())) {
            nickname = userInfo.getNickname();

            try {
                // 取前6个中文字符
                if (nickname.getBytes("GB18030").length / 2 > 6) {//如果超出字数
                    // Cuts from the end one char at a time until the prefix fits in 6 units, then
                    // adds "...". A 10-character Chinese name becomes its first 6 plus "...".
                    for (int i = nickname.length() - 1; i >= 0; i--) {//循环去截取
                        String prefix = nickname.substring(0, i);
                        if (prefix.getBytes("GB18030").length / 2 <= 6) {
                            nickname = prefix + "...";//到合适的字数之后，停止截取
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return nickname;
    }


    private void showNoticeMessage() {
        HashMap m = CommonUtils.getNoticeUserIdMap();
        // A notice top message is saved only while the number of noticed users stays under the
        // configured limit. A limit that fails to parse gives a negative number, so nothing is
        // added.
        if (m.size() < StringUtil.parseIntOrNegative(ApplicationBase.getAfterBean().getUser_open_notice_num()).intValue()) {
            if (!isTopMessageSaved()) {
                NewchatTopMessage topMessage = buildTopMessage();
                // The peer is recorded in the map before saving, so isTopMessageSaved checks and
                // the limit count include this user next time.
                m.put(topMessage.getFromUserid(), topMessage.getFromUserid());
                PreferenceStore.getInstance().putString("common_key_notice_userid_list_" + UserSession.getInstance().getUserId(), new GsonParser().toJson(m));
                NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(topMessage);
            }
            dismissNoticeBanner();
        }
    }

    /**
     * 显示快速消息
     */
    private void showQuickAccost() {
        // Quick accost shows only when enabled by config and not while loading more. An empty
        // cache triggers a fetch instead of showing.
        if ("1".equals(ApplicationBase.getAfterBean().getPrivate_chat_quickaccost_show()) && !isLoadingMore) {
            if (EmptyUtils.isEmpty(quickMessageList)) {
                chatPresenter.openChatWindow(chatUserId, MatchQuickMsgTask.qualityType);
            } else {
                showQuickMessageList(quickMessageList);
            }
        }
    }

    private void removeNoticeUser() {
        // Only a peer that has a registered callback is removed, and the mask list is saved again
        // only then.
        if (ChatCallbackRegistry.getInstance().callbackMap.get(StringUtil.nullToEmpty(chatUserId)) != null) {
            ChatCallbackRegistry.getInstance().callbackMap.remove(StringUtil.nullToEmpty(chatUserId));
            CommonUtils.saveMaskUserIds(ChatCallbackRegistry.getInstance().callbackMap);
        }
    }
    private TextView tv_bottom_tip;
    int scrollState;
    private boolean isUnreadBtnShow;
    private AudioView audio_view;
    private ImageView bottomGoldPopView;
    private ChatMessagePopupView messagePopupView;
    private WaveViewSquare2 audio_record_waveview;
    private RelativeLayout rl_bottom_layout;
    private ImageView quick_message_btn;
    private TextView audio_record_time;
    public CommonRoundFrameLayout applyLayout;
    private TextView audio_record_hint;
    private List<RedPacket> redPacketList = new ArrayList<>();
    private int redPacketIndex = 0;
    private boolean isOpenCamera = false;
    private boolean isPanelShowing = false;
    private Runnable delayRunnable;

    private void initUnreadButton() {
        if ("1".equals(ApplicationBase.getAppSetting().getNext_unread_button_show())) {
            NewChatActivity activity = this;
            Observable.<LinkedList<ChatMessage>>create(emitter -> emitter.onNext(RecentMsgManager.getInstance().getUnreadMessages(true)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> activity.handleUnreadMessages(list));
        } else {
            unReadMsgView.setVisibility(View.GONE);
            isUnreadBtnShow = false;
        }
    }

    private void hideAudioView() {
        if (audio_view != null && audio_view.getVisibility() == View.VISIBLE) {
            audio_view.setVisibility(View.GONE);
            resetBottomLayout();
        }
    }

    private void hideReplyView() {
        if (replyView.getVisibility() == View.VISIBLE) {
            replyView.setVisibility(View.GONE);
            setListAlpha(1.0F);
            setInputAlpha(1.0F);
        }
    }

    private void clearApplyData() {
        applyLayout.setTag(null);
        hideApplyBanner();
        if (userCacheExt != null) {
            userCacheExt.setApply_data_json("");
            UserCacheManager.getInstance().save(getChatUserId(), userCacheExt);
        }
    }

    private void clearEnteringState() {
        chatTitleView.setEntering(false);
        if (enteringItemView != null) {
            enteringItemView.setEntering(false);
        }
    }

    private void initAudioViews() {
        // the same views, read under the other names by the recorder's pieces
        recordTimeText = audio_record_time = (TextView) findViewById(com.obdario.R.id.tv_record_time);
        recordHintView = audio_record_hint = (TextView) findViewById(com.obdario.R.id.tv_record_hint);
        recordingLayout = recordLayout = bottomLayout = rl_bottom_layout = (RelativeLayout) findViewById(com.obdario.R.id.rl_bottom_layout);
        waveView = audio_record_waveview = (WaveViewSquare2) findViewById(com.obdario.R.id.waveViewSquare2);
        audioView = audio_view = (AudioView) findViewById(com.obdario.R.id.av_audio_view);
        fromBottomAnim = AnimationUtils.loadAnimation(this, com.obdario.R.anim.from_buttom_tomiddle);
        audio_view.setFromType("chat_translate");
        audio_view.setFastCallBack(new EventCallback() {
            @Override
            public void onEvent(int what, Object data) {
                if (what == 1) {
                    String msg = (String) data;
                    sendShareText(msg);
                    scrollToBottom();
                } else if (what == 2) {
                    autoScroll = true;
                    chatHandler.sendMessage(chatHandler.obtainMessage(12, data));
                }
            }

            @Override
            public void onEventWithArgs(int i, Object o, Object o1, Object o2) {

            }

        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBottomInputView() {
        bottomInputView = (MessageChatBottomInputView) findViewById(com.obdario.R.id.chatBottomInputView);
        bottomInputView.show();
        // the text/voice switch, read as voiceSwitchButton by the input switches
        voiceSwitchButton = backButton = (ImageView)bottomInputView.findViewById(com.obdario.R.id.backButton);
        backButton.setOnClickListener(this);
        sendButton = (TextView)bottomInputView.findViewById(com.obdario.R.id.sendButton);
        sendButton.setOnClickListener(this);
        inputEditText = (EditText)bottomInputView.findViewById(com.zq.ms.R.id.editText);
        // shown in text input only, read as imageView by the input switches
        imageView = quick_message_btn = (ImageView)bottomInputView.findViewById(com.obdario.R.id.quick_message_btn);
        quick_message_btn.setOnClickListener(this);
        tv_bottom_tip = (TextView)bottomInputView.findViewById(com.obdario.R.id.tv_speak);
        // the same "hold to speak" view, read as bottomTipView and voiceRecordButton by the input switches
        bottomTipView = voiceRecordButton = tv_bottom_tip;
        editTextBox = (RelativeLayout)bottomInputView.findViewById(com.obdario.R.id.editTextBox);
        tv_bottom_tip.setOnTouchListener(touchListener);
        bottomInputView.post(new Runnable() {
            public void run() {
                Logger2.debug("NewChatActivity", "bottomHeight:" + bottomInputView.getHeight());
                emojiPanelHeight = (int) getResources().getDimension(com.obdario.R.dimen.common_emoji_pannel_height);

            }
        });

        bottomInputView.setOnClickFunctionListener((item, id, isActivated) -> {
            switch (id) {
                case 1:
                    refreshChatOnResume();
                    break;
                case 2: //图片
                    String config_picturedianshow = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId() + "_" + chatUserId, "0");
                    if ("0".equals(config_picturedianshow)) {
                        PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId() + "_" + chatUserId, "1");
                    }
                    resetInputState(true);
                    openImagePicker();
                    break;
                case 3: //表情
                    if(isActivated) {
                    String config_bottom_point_emoji = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "0");
                    if ("0".equals(config_bottom_point_emoji)) {
                        PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "1");
                    }
                        autoHeightLayout.openPanel(emojiPanelHeight);
                    switchPanelFragment(EmojiFragment.class);
                    SoftInputUtils.hideSoftInput(this, inputEditText);
                        showVoiceInput();

                        this.quick_message_btn.setVisibility(View.VISIBLE);
                    ExpressModuleManager.getInstance().refreshExpressions();
                    }else {
                        SoftInputUtils.showSoftInput(this, inputEditText);
                    }

                    reloadAfterVisibility(true);
                    break;
                case 4:
                    requestLocationPermission();
                    break;
            }
        });
        clearInputDraft();
    }

    private void initWordLimit(){
        maxInputLength = 400;
        if (ApplicationBase.getAppSetting().getWord_limit() != null) {
            maxInputLength = StringUtil.parseInt(ApplicationBase.getAppSetting().getWord_limit().getOther()) * 2;
        }
        maxInputLength = maxInputLength > 0 ? maxInputLength : 400;
    }

    /**
     * 应用缓存的用户数据
     */
    private void applyCachedUserData() {
        if (userInfo == null) {
            return;
        }

        UserCacheExtEntity userCacheExt = getUserCacheExt();
        if(userCacheExt == null){
            return;
        }

        GsonParser parser = new GsonParser();
        if(StringUtils2.isNotEmpty(userCacheExt.getUnReceiveData()) && !"null".equals(userCacheExt.getUnReceiveData())){
            userInfo.setUnreceived_config(parser.fromJson(userCacheExt.getUnReceiveData(), UnReceivedConfig.class));
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getChatSetting()) && !"null".equals(userCacheExt.getChatSetting())){
            userInfo.setChat_setting(parser.fromJson(userCacheExt.getChatSetting(), ChatSettingPageBean.class));
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getFirst_chat_message()) && !"null".equals(userCacheExt.getFirst_chat_message())){
            userInfo.setFirst_chat_message(parser.fromJson(userCacheExt.getFirst_chat_message(), FirstChatMessageBean.class));
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getUser_jifen()) && !"null".equals(userCacheExt.getUser_jifen())){
            userInfo.setUser_jifen(parser.fromJson(userCacheExt.getUser_jifen(), UserJifenBean.class));
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getShowChatVideoPopup()) && !"null".equals(userCacheExt.getShowChatVideoPopup())){
            inputEditText.postDelayed(() -> {
                ShowChatVideoPopupBean chatVideoPopupBean = parser.fromJson(userCacheExt.getShowChatVideoPopup(), ShowChatVideoPopupBean.class);
                if(chatVideoPopupBean != null){
                    showVideoPopup(chatVideoPopupBean.getTips_content());
                }
            }, 200);
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getApply_data_json()) && !"null".equals(userCacheExt.getApply_data_json())){
            FriendApplyDataBean applyDataBean = parser.fromJson(userCacheExt.getApply_data_json(), FriendApplyDataBean.class);
            userInfo.setApply_data(applyDataBean);
            if(applyDataBean != null){//显示申请界面
                updateApplyBanner();
            }
        }
    }

    private void refreshFunctionPanel(){
        if (currentPanelFragment != null && currentPanelFragment instanceof FunctionPanelFragment) {
            FunctionPanelFragment fragment = (FunctionPanelFragment) currentPanelFragment;
            fragment.refreshData();
        }
    }

    private String shareBody = "";
    private void handleShareBody() {
        shareBody = getIntent().getStringExtra("shareBody");
        if(!TextUtils.isEmpty(shareBody)){
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                if(!TextUtils.isEmpty(shareBody)){
                    shareBody = "";
                    if(chatPresenter != null && ApplicationBase.getCurrentUser().getFamily() != null){
                        chatPresenter.setLabel(ApplicationBase.getCurrentUser().getFamily().getId(), chatUserId);
                    }
                }
            }, 600);
        }
    }


    /**
     * 保存最近会话信息
     */
    private RecentMessage saveRecentMessage() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid()) && !TextUtils.isEmpty(userInfo.getFriendly())) {
            FriendlyDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).saveFriendly(chatUserId, userInfo.getFriendly());
        }
        RecentMessage recentChat = null;
        boolean isSuccess = false;
        if (null != messageAdapter && messageAdapter.getData() != null && messageAdapter.getData().size() > 0) {
            int lastIndex = messageAdapter.getData().size() - 1;
            for (int i = lastIndex; i >= 0; i--) {
                ChatMessage message = messageAdapter.getData().get(i);
                if (message != null && message.getCommType() != 8 && message.getCommType() != 19) {
                    if (message.getCommType() == 3 || message.getCommType() == 16) {
                        if(message.getMsgSendType() != null && !"send".equals(message.getMsgSendType()) && message.getState() == 5){
                            message.setState(6);
                        }
                    } else {
                        if (message.getMsgSendType() != null && !"send".equals(message.getMsgSendType()) && message.getCommType() != 2) {
                            message.setState(-1);
                        }
                        if (message.getAck() == 1 && message.getMsgSendType() != null && "send".equals(message.getMsgSendType())) {
                            message.setState(3);
                        }
                    }

                    recentChat = CommonUtils.toRecentMessage(message, false);

                    if((recentChat.getCommType() == 2
                            || recentChat.getCommType() == 9
                            || recentChat.getCommType() == 10) &&
                            UserSession.getInstance().getUserId().equals(recentChat.getFromUserid())) {
                        RecentMessage lastRecent = getChatDao().findRecentWithUserInfo(StringUtils2.nullToEmpty(chatUserId));
                        if (lastRecent!=null&&StringUtils2.nullToEmpty(lastRecent.getMsgID()).equals(recentChat.getMsgID())) {
                            recentChat.setState(lastRecent.getState());
                        }
                    }

                    //用户撤回了消息会话状态设置为撤回状态
                    if (recentChat.getUserExt()!=null&&recentChat.getState() == 22) {
                        if (recentChat.getUserExt().retract == 2) {
                            recentChat.setState(23);
                        }
                    }
                    if (recentMessage != null){
                        recentChat.setSystem_accost_tag(recentMessage.getSystem_accost_tag());
                        recentChat.setSaccost_girl_replay(recentMessage.getSaccost_girl_replay());
                        recentChat.setSaccost_boy_replay(recentMessage.getSaccost_boy_replay());
                    }
                    if("1".equals(ApplicationBase.getAppSetting().getClear_msg_mode())){
                        isSuccess = getChatDao().updateRecentMessage(recentChat);
                        if (!isSuccess)
                            recentChat = null;
                        break;
                    }else {
                        isSuccess = getChatDao().saveRecentMessage(recentChat);
                        break;
                    }

                }
            }
        }
        if (!isSuccess)
            getChatDao().removeUserMessages(chatUserId);
        return recentChat;
    }

    /**
     * 是否显示会话数据
     */
    private boolean hasVisibleMessages() {
        boolean flag = false;
        if (messageAdapter != null && messageAdapter.getData().size() > 0) {
            int lastIndex = messageAdapter.getData().size() - 1;
            for (int i = lastIndex; i >= 0; i--) {
                ChatMessage message = messageAdapter.getData().get(i);
                if (19 != message.getCommType()) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    private void initChatSession() {
        if (unreadCount == 0) {
            unreadCount = chatDao.getRight(chatUserId);
            if (unreadCount == -1) {
                unreadCount = messageDao.getCountByUserid(chatUserId);
                if (unreadCount > 0)
                    chatDao.saveRight(chatUserId, unreadCount);
            }
        }

        if (getIntent().getBooleanExtra("fromOut", false)) {
            handleCallEntry(0, "call");
            getIntent().putExtra("fromOut", false);
        }else if (userInfo != null) {
            String[] params = new String[]{ApplicationBase.getCurrentUser().getUserid(), userInfo.getUserid()};
            new ChatInfoTask(this, "chat", 16).startTask(params);
        }
    }

    private boolean isNoHeartBox() {
        return userInfo != null ? "1".equals(userInfo.getNo_heart_box()) : false;
    }

    private void requestRecordPermissions() {
        if(PermissionUtils.hasPermission(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")){
            rxPermissions
                    .request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                startCall();
                            } else {
                                if (PermissionCompat.checkPermission(NewChatActivity.this, "android.permission.CAMERA") != 0) {
                                    PermissionCompat.showPermissionDialog(NewChatActivity.this, 1,
                                            "\u964c\u751f\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                            new String[]{"android.permission.RECORD_AUDIO"});
                                } else {
                                    PermissionCompat.showPermissionDialog(NewChatActivity.this, 1,
                                            "\u964c\u751f\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u5f55\u97f3\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                            new String[]{"android.permission.RECORD_AUDIO"});
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(this,8);
        }
    }

    /**
     * 当前置顶消息是否已保存
     * @return
     */
    private boolean isTopMessageSaved() {
        NewchatTopMessage topMessage = buildTopMessage();
        boolean flag = false;
        List<NewchatTopMessage> list = NewchatTopMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid()).getTopMessages(chatUserId);
        for (NewchatTopMessage msg : list) {
            if (msg != null && StringUtils2.nullToEmpty(topMessage.getBody()).equals(msg.getBody())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private boolean shouldShowUnreadButton() {
        int unReadMsgShowCount = PreferenceStore.getInstance().getInt("chat_KEY_UNREAD_MSG_SHOW_NUMBER");
        int unReadMsgShowCountConfig = StringUtil.parseInt(ApplicationBase.getAppSetting().getNext_unread_button_show_count());
        if (unReadMsgShowCount >= unReadMsgShowCountConfig)
            return false;
        PreferenceStore.getInstance().putInt("chat_KEY_UNREAD_MSG_SHOW_NUMBER", unReadMsgShowCount + 1);
        return true;
    }

    private boolean isRedHeartIconEnabled() {
        String isHongIconOpen = PreferenceStore.getInstance().getStringValue("common_key_redheart_icon_" + UserSession.getInstance().getUserId(), "1");
        return "1".equals(isHongIconOpen) ? true : false;
    }

    private void resetEnteringHelper() {
        if (enteringHelper.isInputting()) {
            enteringHelper.setInputting(false);
            clearEnteringState();
        }
    }
    public static int topPanelHeight;
    public static int bottomPanelHeight;
    //当前语音聊天的id
    public static String voiceCallMsgId="";
    public static String chatTag = "";

    public static String toUserId = ""; // 对方id，即ta
    public static int screenWidth;
    private int chatType2 = 0;
    private MultiTypeAdapter quickMsgAdapter;


    private int unreadCount2 = 0;

    private String intimacyVoiceSetting = "";
    String cachedText = "";
    private int lastMessageIndex = -1;
    private boolean isFirstLoad3 = true;
    private boolean isHandled;

    /**
     * Anchors paging on the oldest shown message: its database row id becomes searchLongId, the
     * cursor for fetching older history. Returns without loading when the list is empty or no row
     * id can be resolved.
     */
    private void loadEarlierMessages() {
        if (!ObjectUtils.isNotEmpty(messageAdapter.getData())){
            return;
        }
        //正在下拉
        if (CommonUtils.isServerSyncEnabled() && isRefreshing && RecentChatManager.getInstance().isSyncing(getCurrentChatId())){
            return;
        }
        ChatMessage chatMessage = messageAdapter.getData().get(0);
        // With chat history enabled, a special-type message at index 0 is not a usable anchor, so
        // the second message is taken instead. A one-item list keeps the special message as the
        // anchor.
        if (isChatHistoryEnabled() && MessageTypeUtils.isSpecialType(chatMessage)) {
            if (messageAdapter.getData().size() >= 2) {
                chatMessage = messageAdapter.getData().get(1);
            }
        }

        if (CommonUtils.isServerSyncEnabled()){
            updateServerFlag(chatMessage);
        }


        // Messages added straight to the adapter may carry no row id (zero or below), so the row
        // is looked up again by message id. If that lookup finds nothing, the load is dropped
        // rather than paged from an unknown point.
        if (chatMessage.getDbLongId() <= 0){
            Logger2.log("NewChatActivity", "消息排序", "数据库ID 没有");
            chatMessage = getMessageDao().findByMsgId(chatMessage.getMsgID());
            if (chatMessage == null) {
                return;
            }
            searchLongId = chatMessage.getDbLongId();
        } else {
            searchLongId = chatMessage.getDbLongId();

        }

        Logger2.log("NewChatActivity","消息排序", "searchLongId："+searchLongId);
        loadRemoteMessages();
    }


    private void handleChatBoxClick() {
        // The tips dialog shows only once. The flag is stored right after show(), so later clicks
        // send straight away. The message is sent only when the dialog reports a selection.
        if ("1".equals(PreferenceStore.getInstance().getString("chat_KEY_CHAT_BOX_TIPS_SHOW"))){
            chatPresenter.sendChatMessage(toUserId, (ChatMessage) null);
        } else {
            ChatBoxTipsDialog dialog = new ChatBoxTipsDialog(this);
            dialog.setCallback(new BaseDialog.DialogCallback() {
                @Override
                public void onSelected(int requesstCode, Object object) {
                    chatPresenter.sendChatMessage(toUserId, (ChatMessage) null);
                }

                @Override
                public void onSelected(int requesstCode) {

                }
            });
            dialog.show();
            PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOX_TIPS_SHOW", "1");
        }
    }

    /**
     * 音译消息长按，复制、转发或隐藏
     */
    private void handleSoundTranslateLongClick(ChatMessage current) {
        // No menu appears for a message with no transcribed text.
        if (StringUtils2.isBlank(current.getSoundTranslateContent())) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(6);
        list.add(new ListDialogBinder.ListDialogBean(1, "复制"));
        list.add(new ListDialogBinder.ListDialogBean(2, "转发"));
        list.add(new ListDialogBinder.ListDialogBean(3, "隐藏"));
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(NewChatActivity.this);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setItems(list);
        dialogs.setOnItemClickListener((v, holder) -> {
            switch (holder.getMenuId()) {
                case 1:
                    DeviceInfoUtils.copyTextWithToast(NewChatActivity.this, current.getSoundTranslateContent());
                    break;
                case 2:
                    MessageForwarder.shareCardMessage(NewChatActivity.this, current.getSoundTranslateContent());
                    break;
                case 3:
                    // Hiding clears both the translate flag and the stored text, so the menu won't
                    // offer again until the message is translated once more.
                    current.setTranslate(false);
                    current.setSoundTranslateContent("");
                    notifyAdapter(messageAdapter);
                    break;
            }
        });
        dialogs.show();
    }



    /**
     * 如果用户当前停留在消息列表的底部附近，则自动滚动到底部。
     */
    private void scrollToBottomIfNear() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) messageList2.getLayoutManager();
        if (layoutManager == null) return;
        int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        int totalItem = layoutManager.getItemCount();
        // Counts as near the bottom when the last fully visible item is within three of the end.
        // For example, with 20 items, position 17 or higher qualifies.
        boolean isAtBottom = lastCompletelyVisible >= totalItem - 3;
        if (isAtBottom) {
            // The 200 ms delay lets the just-changed data lay out before scrolling, so the jump
            // targets the real last item.
            messageList2.postDelayed(() -> scrollToBottom(), 200);
        }
    }
    private void markConversationRead() {
        String chatIdString = getCurrentChatId();
        // Uses the profile's user id when a profile is loaded and the chat id is non-empty.
        // Otherwise the raw chat id is passed on.
        String realUserId = (userInfo != null && StringUtils2.isNotEmpty(chatIdString)) ? userInfo.getUserid() : chatIdString;
        CurrentUserManager.getInstance().setChatUserId(realUserId);
    }
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        webpAnimView = (ChatWebpAnimView) findViewById(com.obdario.R.id.chat_webp_anim_view);
         /*
        聊天室快捷留言回复
         */
        chatRecyclerView = (RecyclerView) this.findViewById(com.obdario.R.id.recyclerView_quick_msg);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        this.chatRecyclerView.setLayoutManager(manager);
        this.chatRecyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 8.0F)));

        quickMsgAdapter = new MultiTypeAdapter(messageList);
        QuickMsgBinder quickMsgBinder = new QuickMsgBinder();
        quickMsgBinder.setOnItemClickListener(new BaseItemBinder.OnItemClickListener<MatchQuickMessageBean>() {
            @Override
            public void OnItemClick(View v, MatchQuickMessageBean item) {
                // A disabled quick-reply list ignores taps. A tap sends the text, with null read
                // as empty, then hides the list.
                if (NewChatActivity.this.chatRecyclerView.isEnabled()) {
                    sendShareText(StringUtils2.nullToEmpty(item.getContent()));
                    setMessageListVisibility(View.GONE);
                }
            }
        });
        quickMsgAdapter.register(MatchQuickMessageBean.class, quickMsgBinder);
        this.chatRecyclerView.setAdapter(quickMsgAdapter);

        // One-time migration guarded by the doOldDataUnLock flag. Every recent conversation gets
        // its config value updated, then the flag is set so later launches skip the loop.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("doOldDataUnLock", false)) {
            List<RecentMessage> userList = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getRecentList( false);
            for (RecentMessage recentMsg : userList) {
                MsgConfigDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateValue(recentMsg.getUserid(), "true", "0");
            }
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("doOldDataUnLock", true);
        }

        // Resets callbacks left over from any earlier chat screen before this one registers its
        // own.
        ChatCallbackRegistry.getInstance().reset();

        this.chatTitleView = (ChatTitleView) findViewById(com.obdario.R.id.chatTitleView);
        unReadMsgView = (UnReadMsgView) findViewById(com.obdario.R.id.unread_msg_view);
        this.bannerView = (ChatRoomBannerView) findViewById(com.obdario.R.id.chatRoomBannerView);

        // 欢迎语
        bottomLinearLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_first_image);          // 欢迎语容器
        // the same tip, read as tipTextView by the reply and the recorder
        tipTextView = bannerTextView = (TextView) findViewById(com.obdario.R.id.tv_first_tips);            // 欢迎语
        backgroundImage = (ImageView) findViewById(com.obdario.R.id.iv_first_image);

        tipsView = (ChatMessageTipsView) findViewById(com.obdario.R.id.message_tips_view);

        onResumeRefresh();

        this.replyView = (ChatReplyView) this.findViewById(com.obdario.R.id.layout_reply);
        this.replyView.setClickCloseListener(this);

        initBottomInputView();

        this.roundFrameLayout = (CommonRoundFrameLayout) findViewById(com.obdario.R.id.top_message_box);
        this.roundFrameLayout.setRadius(DensityUtils.dp2px(this,10));
        // Other code reaches the open chat through this static. It is set during init, before data
        // loads.
        NewChatBaseActivity.currentChat = this;
        this.chatDao = new CallRightDao(DBManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), ApplicationBase.instance);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(com.zq.ms.R.id.smartRefreshLayout);
        ChatRefreshHeader refreshHeader = new ChatRefreshHeader(this);
        // Installs the custom header and disables one refresh option. The listener below does the
        // history paging.
        smartRefreshLayout.a((com.scwang.smartrefresh.layout.b.g_2) refreshHeader);
        smartRefreshLayout.o(false);
        smartRefreshLayout.a((com.scwang.smartrefresh.layout.c.d_2) refreshLayout ->{
            // Pull-to-refresh and the scroll listener share lastJumpTime and isLoadingHistory.
            // Calls closer than 1000 ms apart, or made while history is loading, are dropped. For
            // example, a pull at t=5000 ms followed by reaching the top at t=5600 ms loads only
            // once.
            if (System.currentTimeMillis()-lastJumpTime>1000 && !isLoadingHistory){
                loadEarlierMessages();
                lastJumpTime = System.currentTimeMillis();
            }else {
                Logger2.log("NewChatActivity","1秒内多次请求");
            }
            // Finishes the refresh header right away whether or not a load started, so the header
            // never stays stuck open while earlier messages arrive.
            smartRefreshLayout.c();
        } );

        messageList2 = (RecyclerView) findViewById(com.zq.ms.R.id.recyclerView);
        // A touch-down on the list while the tool panel is open closes the panel. Returning false
        // lets the list still scroll and take clicks.
        messageList2.setOnTouchListener((v, m) -> {
            if(m.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                if(autoHeightLayout.isToolPanelOpen()) {
                    resetInputState(true);
                }
            }
            return false;
        });
        messageList2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 正在拖动
                    case RecyclerView.SCROLL_STATE_SETTLING: // 正在自动滚动
                        isScrolling = true;
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager mLayoutManager = messageList2.getLayoutManager();
                if (mLayoutManager == null) return;
                if (mLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                    int currentFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Loads only during a user drag or fling. Layout passes that land on position
                    // 0 without scrolling don't trigger paging.
                    if (isScrolling ) {
                        // 滑动到顶部时触发加载（避免重复触发）
                        if (currentFirstVisiblePosition == 0
                                && lastFirstVisiblePosition != currentFirstVisiblePosition) {
                            if (System.currentTimeMillis()-lastJumpTime>1000  && !isLoadingHistory ){
                                loadEarlierMessages();
                                lastJumpTime = System.currentTimeMillis();
                            }else {
                            Logger2.log("NewChatActivity","1秒内多次请求");
                            }
                        }
                        // Updated only while scrolling, so the value is the position the last real
                        // scroll left.
                        lastFirstVisiblePosition = currentFirstVisiblePosition;
                    }

                }
            }
        });

        // 145 dp converted to pixels sizes both spacer panels. Layout params are created only
        // once, so calling init again keeps the existing panels.
        int bottomPadding = DensityUtils.dp2px(this, 145);

        if (this.topPanelParams == null) {
            this.topPanelParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bottomPadding);
        }
        if (this.bottomPanelParams == null) {
            this.bottomPanelParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bottomPadding);
        }

        if (this.topPanel == null) {
            this.topPanel = new LinearLayout(this);
            this.topPanel.setLayoutParams(this.topPanelParams);
        }

        if (this.bottomPanel == null) {
            this.bottomPanel = new LinearLayout(this);
            this.bottomPanel.setLayoutParams(this.bottomPanelParams);
        }


        tabHeightPx = DensityUtils.dp2px(this, 40);

        messageAdapter2 = new ChatItemPresenter(this);

        messageAdapter = new MessageChatAdapter(this,new ArrayList<>(),messageAdapter2);

        messageAdapter.bindToRecyclerView(messageList2);

        layoutManager = new LinearLayoutManager(this);
        // The layout manager must be set before loadChatData, which fills the list and scrolls it.
        messageList2.setLayoutManager(layoutManager);        //建立聊天者 用户id
        String chatId = getIntent().getStringExtra("userid");

        initAudioViews();

        topPanelHeight = DeviceInfoUtils.dpToPx(this, 145.0F);
        bottomPanelHeight = DeviceInfoUtils.dpToPx(this, 145.0F);

        // Must run after the adapter is bound, since loading writes into messageAdapter.
        loadChatData(chatId, true);


        onKeyboardHidden();

        // The callback is attached before any recording can start from the input view.
        audioRecorder.listener = recorderCallback;

        photoPath = FileManager.photoDir + "/temp.jpg";
        cropOutputPath = FileManager.tempDir + "/temp.jpg";

        initFromIntent(true);

        screenWidth = getResources().getDisplayMetrics().widthPixels;


        // 初始化发送消息框
        autoHeightLayout = (AutoHeightLayout) findViewById(com.obdario.R.id.rootView);
        this.bottomContainerView = findViewById(com.obdario.R.id.editTextPanel);
        // the input panel that showInputPanel shows is the bottom input bar
        inputPanelView = bottomInputView;

        autoHeightLayout.setAutoHeightLayoutView(findViewById(com.obdario.R.id.toolPanel));
        autoHeightLayout.setOnResizeListener2(new AutoHeightLayout.ResizeListener() {
            @Override
            public void onSoftKeyboardShown(int keybordH) {
                super.onSoftKeyboardShown(keybordH);
                // A shown keyboard closes the function panel, and isFirstLoad3 forces a fresh
                // visibility reload. The red-packet fragment keeps the input bar hidden while it
                // is shown.
                bottomInputView.setFunctionState(false, 3);
                isFirstLoad3 = true;
                reloadAfterVisibility(true);
                if ("ChatRedPacketSendFragment_TAG".equals(NewChatActivity.this.currentFragmentTag)) {
                    bottomInputView.hide();
                }else {
                    bottomInputView.show();
                }



            }

            @Override
            public void onSoftKeyboardHidden(int keybordH) {
                super.onSoftKeyboardHidden(keybordH);
                // When the keyboard hides, focus is cleared and the input bar is shown again if it
                // was hidden.
                inputEditText.clearFocus();
                if(!bottomInputView.isInputShown()) {
                    bottomInputView.show();
                }
            }
        });

        // Assumes inputEditText was set by initBottomInputView, which runs earlier in this method.
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setFilters(new InputFilter[]{inputFilter});

        restoreDraft();

        this.fragmentContainer = (FrameLayout) findViewById(com.zq.ms.R.id.fl_container_halfgift);
        this.fragmentContainer.setVisibility(View.GONE);

        // 点击欢迎语图片发送动图消息
        this.backgroundImage.setOnClickListener(view -> {
            // Sends only when the profile has a first-chat message with a non-empty webp name. The
            // preview image is attached unless play_on_chat is "0".
            if ( userInfo != null && userInfo.getFirst_chat_message() != null && StringUtils2.isNotEmpty(userInfo.getFirst_chat_message().getWebp_name())) {
                FirstChatMessageBean firstMsg = userInfo.getFirst_chat_message();
                MessageExt messageExt = new MessageExt();
                messageExt.setWebp(firstMsg.getWebp_url());
                messageExt.setImage_type(1);
                messageExt.setWebp_name(firstMsg.getWebp_name());
                if (!"0".equals(firstMsg.getPlay_on_chat())){
                    messageExt.setWebp_image(firstMsg.getWebp_image());
                }
                sendMessage("", 1, "", 0L, null, messageExt);
            }
        });

        intimacyVoiceSetting = ConfigStore.getInstance().getString("key_intimacy_voice", "-1");
        refreshChatTitle(false);

        // Blog messages are fetched only for a logged-in user once the interval for this peer has
        // passed. The last blog id is stored per user and peer pair.
        if (ApplicationBase.getUserInfo() != null && ChatModuleManager.getInstance().isIntervalPassed(NewChatActivity.toUserId)) {
            new BlogMessageAsyncTask(this).execute(NewChatActivity.toUserId, PrefsStore.getString("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + NewChatActivity.toUserId, ""));
        }

        initBottomLayout();

        subscribeEvents();
        launchCallWhenScreenOff(chatId);
        loadUnreadMessages();
    }

    private void refreshFirstImageVisibility() {
        // The welcome area shows only while the chat is empty and the profile has welcome text.
        if (messageAdapter != null && messageAdapter.getData().size() > 0) {
            bottomLinearLayout.setVisibility(View.GONE);
        } else {
            if (userInfo != null && userInfo.getFirst_chat_message() != null
                    && StringUtils2.isNotEmpty(userInfo.getFirst_chat_message().getContent())) {
                bottomLinearLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    private void openGiftPanel() {
        // Gift display mode 0 opens the gift shop screen and mode 1 shows the in-page fragment.
        // Any other value does nothing.
        int giftListShowType = StringUtil.toInt(PrefsStore.getString("gift_list_show_type", "0"));
        if (giftListShowType == 0) {
            Intent intent = new Intent(this, GiftShopActivity.class);
            intent.putExtra("userId", toUserId);
            intent.putExtra("giftScene", "new_chat");
            intent.putExtra("index", 1);
            startActivity(intent);
        } else if (giftListShowType == 1) {
            showGiftFragment();
        }
    }
    private void adjustRefreshTopMargin() {
        // When the top message box is visible, the refresh layout moves down 58 dp so the box
        // doesn't cover it.
        if (roundFrameLayout.getVisibility() == View.VISIBLE) {
            // 顶部消息框显示：刷新头部下移
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) smartRefreshLayout.getLayoutParams();
            params1.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 58);
            smartRefreshLayout.setLayoutParams(params1);
        } else {
            // 顶部消息框隐藏：刷新头部恢复原位
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) smartRefreshLayout.getLayoutParams();
            params1.topMargin = 0;
            smartRefreshLayout.setLayoutParams(params1);
        }
    }


    private void sendVoiceMessage(){
        // Nothing is created without audio record permission. The call message id is the login
        // user id followed by the current time in milliseconds. Unless chatType2 is 1, the flicked
        // state is saved as 0.
        isChatActive = false;
        if (checkRecordAudioPermission()) {
            voiceCallMsgId = loginUserid+System.currentTimeMillis();
            ChatMessage chatMessage2 = ChatMessageManager.createMessage(loginUserid, toUserId, ApplicationBase.getUserInfo().getNickname(), voiceCallMsgId, "一对一语音", 3, "", 0L, 13, "receiver");
            if (this.chatType2 != 1) {
                this.chatDao.saveFlicked(toUserId, 0);
            }

            // The message is written to the database and the recent list first, then to the
            // adapter, so paging can resolve its row id later.
            messageDao.insertMessage(chatMessage2);
            getRecentDao().saveOrUpdate(CommonUtils.toRecentMessage(chatMessage2,false));
            messageAdapter.getData().add(chatMessage2);
            notifyAdapter(messageAdapter);
            refreshFirstImageVisibility();
            reloadAfterVisibility(true);
        }
    }
    private ChatTitleView titleBar;
    private TextView voiceRecordButton;
    private ImageView voiceSwitchButton;
    private AbsListView.LayoutParams layoutparams1;
    private AbsListView.LayoutParams layoutparams2;
    private boolean isFirst;
    private UserCacheExtEntity userCacheExtEntity;
    private RelativeLayout recordingLayout;
    private Observable<EventMsg> channel;
    private String msgImagePath;
    private String newMsgId;
    private FrameLayout fragmentLayout;
    private List<String> textList;
    private Animation bottomToTopAnim = null;
    private long clickTime = 0L;
    private boolean isRecording = false;
    private boolean isListViewBottom = true;
    private boolean isUpdateMsgState = false;
    private float scrollY = 0.0F;
    private int cachedMsgCount = 0;
    private List<RedPacket> mRedPacketList = new ArrayList<>();
    private int waitingCount = 0;
    private String inputMsg = "";
    private boolean needSaveBehavior = true;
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
        // 4 clears the history (ChatSettingActivity), 5 caches card data, 6 runs the blacklist task, 7 updates intimacy and 8 updates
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
                    RxUtils.<ChatMessageListData>subscribeIoToMain(e -> {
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

    private static String minGoldText = "20金币起";

    // 礼物面板是否正在显示
    private boolean isFirstLoad2;

    private MessageChatBottomInputView chat_input_layout;

    private CustomizecLoadingProgress dialog;

    private LinearLayout firstMessageLayout;
    private TextView firstMessageTextView;
    private ImageView firstMessageImageView;
    private ImageView voicemodebutton;
    private String pendingMsgId;
    private String lastMessageId;
    private boolean isCanClick = false;
    private String draftText2 = "";
    private int loadedCount = 0;
    private boolean isFirstShow = true;
    boolean isHistoryLoadStarted;
    private boolean isUserInfoRequested;

    private void refreshEnteringTips() {
        if (userInfo == null) {
            return;
        }

        // Style "2" shows the entering tip in the title bar and "1" shows it as a list footer; any
        // other value shows nothing.
        if ("2".equals(userInfo.getEntering_tips_style())) {
            //展示顶部头像信息和进场提示
            chatTitleView.setEntering(true);
        } else if ("1".equals(userInfo.getEntering_tips_style())) {
            //展示底部头像和进场提示
            if (enteringItemView == null) {
                // The footer view is created and attached once; later calls only refresh its user
                // and state.
                enteringItemView = new EnteringItemView(this);
                messageAdapter.setFooterView(enteringItemView);
            }
            enteringItemView.setUser(userInfo);
            enteringItemView.setEntering(true);
            // Called after the footer changes so the list follows the new tip only when the user
            // is already near the bottom.
            scrollToBottomIfNear();
        }
    }

    // 在后台读取新消息后追加到列表末尾
    @SuppressLint("CheckResult")
    private void loadNewMessages() {
        // The read runs on an IO thread and the callback handles the result; an empty list leaves
        // the adapter untouched.
        RxUtils.<LinkedList<ChatMessage>>runOnIo(emitter -> emitter.onNext(loadMessagesAfter()), list -> {
            if (list.size() > 0) {
                processLoadedMessages(list);
                // New messages are appended to the adapter data before the processor runs, since
                // the processor is given the full list including them.
                messageAdapter.getData().addAll(list);
                MessageListProcessor.getInstance().process(list, messageAdapter.getData());
                notifyAdapter(messageAdapter);
            }
        });
    }

    private void showFirstChatMessage() {
        if (userInfo != null) {
            FirstChatMessageBean firstChatMessage = userInfo.getFirst_chat_message();
            if (firstChatMessage != null && StringUtils2.isNotEmpty(firstChatMessage.getContent())) {
                firstMessageTextView.setText(firstChatMessage.getContent());
                ImageLoadHelper.getInstance().loadImage((Context) this, (Object) firstChatMessage.getWebp_url(), firstMessageImageView, 0);
            }
        }
        // Visibility is refreshed even when there is no user or no first message text, so a stale
        // first-message block can be hidden.
        refreshFirstImageVisibility();
    }

    private void loadHistoryMessages() {
        // The flag is set as soon as the load is scheduled, before any result arrives, so it means
        // started rather than finished.
        RxUtils.<ChatMessageListData>runOnIo(emitter -> emitter.onNext(loadMessagesBeforeNoService()), data -> onMessagesLoaded(data));
        isHistoryLoadStarted = true;
    }

    private void requestUserInfo() {
        // Nothing is requested when chatUserId is empty, and the requested flag stays unchanged
        // then.
        if (StringUtils2.isNotEmpty(chatUserId)) {
            isUserInfoRequested = true;
            chatPresenter.requestUserInfo(chatUserId);
        }
    }

    private void resetScrollOffset() {
        // Only a positive offset is reset, and only while a chat user id is present.
        if (StringUtil.isNotEmptyValue(chatUserId) && scrollOffset > 0.0F) {
            scrollOffset = 0.0F;
        }
    }

    public boolean isCanClick() {
        return isCanClick;
    }

    public void showGiftFragment() {
        Fragment fragment = GiftFragmentFactory.getInstance().createFragment("new_chat");
        if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment giftFragment = (GiftCommonFragment) fragment;
            if (StringUtil.isNotEmptyValue(chatUserId)) {
                giftFragment.setReceiver(chatUserId, null != userInfo ? userInfo.getNickname() : "");
                // Remembers the receiver and page tag so a later call with chatUserId empty can
                // still address the panel to the last user. If neither id was ever set, the
                // receiver is left unset.
                pendingMsgId = chatUserId;
                lastMessageId = pageTag;
            } else if (StringUtil.isNotEmptyValue(pendingMsgId)) {
                giftFragment.setReceiver(pendingMsgId, lastMessageId);
            }
            giftFragment.setCountListener(panelCallback);
            // Room id and category (anchor id in the other branch) both take pendingMsgId, which
            // may still be null if no receiver was ever stored.
            giftFragment.setRoomId(pendingMsgId);
            giftFragment.setCategory(pendingMsgId);
            giftFragment.setRole("");
            giftFragment.setCallback(panelCallback);
        } else {
            // Any factory result that is not a GiftCommonFragment is cast directly, so a different
            // fragment type here throws ClassCastException.
            GiftNewChatFragment giftFragment = (GiftNewChatFragment) fragment;
            if (StringUtil.isNotEmptyValue(chatUserId)) {
                giftFragment.setTargetUser(chatUserId, null != userInfo ? userInfo.getNickname() : "");
                pendingMsgId = chatUserId;
                lastMessageId = pageTag;
            } else if (StringUtil.isNotEmptyValue(pendingMsgId)) {
                giftFragment.setTargetUser(pendingMsgId, lastMessageId);
            }
            giftFragment.setUserActionListener(panelCallback);
            giftFragment.setRoomId(pendingMsgId);
            giftFragment.setAnchorId(pendingMsgId);
            giftFragment.setSenderNickname("");
            giftFragment.setChatActionListener(panelCallback);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The same tag is used for the add and the first back stack entry, and a second
        // addToBackStack(null) follows, so this transaction sits on the back stack under two
        // records.
        ft.add(com.zq.ms.R.id.fl_container_halfgift, fragment, "GiftNewChatFragment_TAG").addToBackStack("GiftNewChatFragment_TAG");
        ft.addToBackStack(null);
        // Allowing state loss lets the panel open even after the activity state was saved; the
        // transaction is then not restored if the activity is recreated.
        ft.commitAllowingStateLoss();

        currentFragmentTag = "GiftNewChatFragment_TAG";

        // Marks the gift panel as showing; updateQuickAccostView reads this flag to keep the
        // message list hidden while the panel is open.
        isFirstLoad2 = true;
        fragmentContainer.setVisibility(View.VISIBLE);
        hideChatReplyView();
        hideListAndBanner();
    }

    //注册广播
    public void registerMessageReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BroadcastActions.callingStateNet);
        iFilter.addAction(BroadcastActions.callingState);
        iFilter.addAction("notify_msg_state_change");
        iFilter.addAction("private_live_send_message");
        iFilter.addAction(BroadcastActions.callingTimeOut);
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //屏幕灭屏广播
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        //屏幕亮屏广播
        iFilter.addAction(Intent.ACTION_SCREEN_ON);
        iFilter.addAction(BroadcastActions.callingFinishView);
        iFilter.addAction(BroadcastActions.fireMessage);
        iFilter.addAction(BroadcastActions.refreshNewChatList);
        iFilter.addAction(BroadcastActions.liveGiftAnimation);
        iFilter.addAction(BroadcastActions.giftLiveSend);
        iFilter.addAction(BroadcastActions.liveGiftLinkAnimation);
        iFilter.addAction(BroadcastActions.addMessage);
        iFilter.addAction(BroadcastActions.openAlbumOnNewChat);
        iFilter.addAction(BroadcastActions.openPrivateImageOnNewChat);
        iFilter.addAction(BroadcastActions.openCameraOnNewChat);
        iFilter.addAction(BroadcastActions.sendBlogGift);
        iFilter.addAction(BroadcastActions.viewEndCallAddFriendly);
        iFilter.addAction(BroadcastActions.openCameraResult);
        iFilter.addAction(BroadcastActions.openCameraOnBeauty);
        iFilter.addAction("enter_private_live_alert_502");
        iFilter.addAction("private_live_needcoin_alert_502");
        // The receiver listens to call state, message, gift, camera and album actions plus screen
        // on/off and system dialog close; it stays registered until it is unregistered elsewhere.
        registerReceiver(chatReceiver, iFilter);
    }

    public void refreshIfNeeded() {
        if (isReplying) {
            showReplyView();
        }
    }

    public void openCommonDialog() {
        CommonUtils.checkBindMobilePopup(this, "");
    }

    public void requestAccost() {
        // Without accost info the peer's unread state is updated through the presenter; otherwise
        // the accost tip shows at once.
        if (null == accostInfo) {
            chatPresenter.updateUnread(chatUserId);
        } else {
            showAccostTips(accostInfo);
        }
    }

    public void updateActivityBanner() {

        if (null != bannerView) {
            // 横幅数据
            if (null != userInfo && ObjectUtils.isNotEmpty(userInfo.getActivity_list()) && chatRecyclerView.getVisibility() != View.VISIBLE) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setData(userInfo.getActivity_list());
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    public void updateApplyBanner() {
        // The tag is cleared first and set to true only when the apply banner is shown, so the tag
        // tells whether the banner is up.
        roundFrameLayout.setTag(null);

        if (userInfo != null) {
            if (userInfo.getApply_data() != null && !StringUtils2.isBlank(userInfo.getApply_data().getTitle())) {
                roundFrameLayout.setVisibility(View.VISIBLE);
                roundFrameLayout.setTag(true);
                FriendApplyDataBean applyDataBean = userInfo.getApply_data();
                TextView message_after_tv = (TextView) roundFrameLayout.findViewById(com.obdario.R.id.top_message_after_tv);
                message_after_tv.setVisibility(View.GONE);
                TextView message_title_tv = (TextView) roundFrameLayout.findViewById(com.obdario.R.id.top_message_title);
                message_title_tv.setText(applyDataBean.getTitle());
                String body = applyDataBean.getBody();
                //超过15个字
                if (StringUtils2.isNotEmpty(body) && body.length() > 15) {
                    body = body.substring(0, 15) + "...";
                }
                TextView message_body_tv = (TextView) roundFrameLayout.findViewById(com.obdario.R.id.top_message_body);
                message_body_tv.setText(body);

                ((ImageView) roundFrameLayout.findViewById(com.obdario.R.id.gold_iv)).setVisibility(View.GONE);
                TextView function_btn = (TextView) roundFrameLayout.findViewById(com.obdario.R.id.top_message_function_btn);
                function_btn.setVisibility(View.VISIBLE);
                function_btn.setText(applyDataBean.getButton_text());
                function_btn.setTag(applyDataBean.getButton_tag());
                function_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a String tag is treated as a url; any other tag type makes the
                        // click do nothing.
                        if (v.getTag() instanceof String) {
                            String url = (String) v.getTag();
                            NavigationHelper.handleUrl(url, NewChatActivity.this);
                            clearApplyData();
                        }
                    }
                });

                roundFrameLayout.findViewById(com.obdario.R.id.close_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        clearApplyData();
                        chatPresenter.showInfoCard(getCurrentChatUserId());
                    }
                });
                //点击整个view
                roundFrameLayout.setOnClickListener(null);

                adjustRefreshTopMargin();
            } else {
                hideApplyBanner();
            }
        } else {
            hideApplyBanner();

        }

    }

    public void showBannerView() {
        if (null != bannerView) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    public void updateQuickAccostView() {
        if ("1".equals(ApplicationBase.getAfterBean().getPrivate_chat_quickaccost_show()) && userInfo != null) {
            if (null != messageAdapter && EmptyUtils.isNotEmpty(messageAdapter.getData()) && !isLoadingMore) {
                checkAccostMessages(messageAdapter.getData());
            }
            if (null != chatRecyclerView) {
                // 与对方性别不同或开关打开时才显示
                if (!isLoadingMore &&
                        (!StringUtils2.nullToEmpty(ApplicationBase.getUserInfo().getGender()).equals(userInfo.getGender())
                                || "1".equals(MessageTipsManager.getInstance().getTipsStatus()))) {
                    if (isFirstLoad2) {
                        setMessageListVisibility(View.GONE);
                    } else {
                        setMessageListVisibility(View.VISIBLE);
                    }
                } else {
                    setMessageListVisibility(View.GONE);
                }
            }
        } else if (null != chatRecyclerView) {
            setMessageListVisibility(View.GONE);
        }

        if (null != bannerView) {
            // 横幅数据
            updateActivityBanner();
        }
    }

    public void showPermissionTip() {
        // The popup is skipped unless resumed3 is set.
        if (!resumed3) {
            return;
        }
        CommonUtils.checkBindMobilePopup(this, "");
    }

    public void showReportDialog() {

        CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean> data = new ArrayList<>();
        ListDialogBinder.ListDialogBean item1 = new ListDialogBinder.ListDialogBean(1, "恶意骚扰");
        ListDialogBinder.ListDialogBean item2 = new ListDialogBinder.ListDialogBean(2, "色情信息");
        ListDialogBinder.ListDialogBean item3 = new ListDialogBinder.ListDialogBean(3, "性别不符");
        ListDialogBinder.ListDialogBean item4 = new ListDialogBinder.ListDialogBean(4, "垃圾广告");
        ListDialogBinder.ListDialogBean item5 = new ListDialogBinder.ListDialogBean(5, "诈骗欺诈");
        data.add(item1);
        data.add(item2);
        data.add(item3);
        data.add(item4);
        data.add(item5);
        customObdarioListDialogs.setItems(data);
        customObdarioListDialogs.setTitle("选择举报的原因");
        customObdarioListDialogs.setOnItemClickListener((itemView, bean) -> {
            Intent intent = new Intent(this, ReportPhotosDescAcivity.class);
            // With no network only a toast shows and no report screen opens.
            if (!NetworkUtils.isNetworkAvailable()) {
                DialogToast.makeToast(this, "网络异常，请检查网络", 1);
            } else {
                // Each reason id from 1 to 5 is stored in reportType and passed with the peer id;
                // other ids are ignored.
                switch (bean.getMenuId()) {
                    case 1:
                        reportType = 1;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;

                    case 2:
                        reportType = 2;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;

                    case 3:
                        reportType = 3;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;
                    case 4:
                        reportType = 4;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;
                    case 5:
                        reportType = 5;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        });
        customObdarioListDialogs.show();
    }

    public void showRecallLoading() {
        dialog = new CustomizecLoadingProgress(this);
        // The dialog field is replaced on each call, so only the latest loading dialog stays
        // reachable through it.
        dialog.showCompact();
        dialog.showWithCancelable("消息撤回中...", true);
    }

    public void showRedPacketSend() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketSendFragment();
        Bundle bundle = new Bundle();

        bundle.putString("liveRoomId", chatUserId);
        bundle.putBoolean("fromNewchat", true);
        LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
        // The minimum gold text and a minimum count of "1" are fixed for chat red packets, with
        // one receiving user.
        liveRoomInfo.setMingold(minGoldText);
        liveRoomInfo.setMinnum("1");
        bundle.putSerializable("liveRoomInfo", liveRoomInfo);
        bundle.putInt("userNum", 1);

        String sendRedPacketStyle = ChatRedpacketConfigController.getInstance().getChatRedPacket();
        bundle.putString("putpackets_comefrom", "chat");
        bundle.putString("KEY_SEND_RED_PACKET_STYLE", sendRedPacketStyle);

        fragment.setArguments(bundle);

        currentFragmentTag = "ChatRedPacketSendFragment_TAG";
        // The red packet panel goes into fl_container, a different container from the gift panel's
        // fl_container_halfgift.
        fragmentTransaction.add(com.obdario.R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        fragmentTransaction.commitAllowingStateLoss();
        unreadCount2 = 1;

    }

    public void onChatClosed() {
        cancelVibrate();
        SoundPlayer.stopPlayback(this);
    }

    public void stopVoiceRecorder() {
        audioRecorder.stopPlaying();
    }

    // 录音时根据手指位置切换“取消发送”提示
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only while isPaused is set does a move event change the hint. Other actions and
            // moves with isPaused false pass straight to the normal dispatch below.
            if (isPaused) {
                int[] location = new int[2];
                recordHintView.getLocationInWindow(location);
                int height = location[1];
                int scrollX = (int) ev.getX();
                // The window y of the hint is compared with the touch y shifted up by the tab
                // height and a fixed 35 px (minus 40, plus 5). With tabHeightPx 100 and a touch at
                // y 500, the compared value is 365; if the hint top sits at 400, the finger counts
                // as above it and the cancel text shows.
                int scrollY = (int) ev.getY() - tabHeightPx - 40 + 5;

                // A finger above the hint's top edge means cancel: the hint turns red and
                // autoScroll is cleared. Moving back below restores the white text and sets
                // autoScroll again, so the last move event before release decides the state.
                if (height > scrollY) {
                    recordHintView.setTextColor(Color.RED);
                    recordHintView.setText("松开手指，取消发送");
                    autoScroll = false;
                } else {
                    recordHintView.setTextColor(Color.WHITE);
                    recordHintView.setText("手指上滑，取消发送");
                    autoScroll = true;
                }
                if (null != audioView) audioView.handleTouchMove(ev);
            }
        }
        // Always forwarded, so the hint logic never consumes a touch and child views still get
        // every event.
        return super.dispatchTouchEvent(ev);
    }
    public boolean isActive = false;
    private static String minGold = "20金币起";
    private int panelHeight;
    private View headerView;
    private ImageView bgImageView;
    private RelativeLayout rootLayout;
    private String lastMsgId = "0";
    private boolean canLoadMore = true;

    @Override
    public void doAfterAscTask(BaseBean bean) {

        if (bean instanceof UserInfo) {

            UserInfo userInfo = (UserInfo) bean;
            if (userInfo != null && userInfo.getErrno() == 0) {
                this.userInfo = userInfo;
                ChatModuleManager.getInstance().setChatRedPacket(userInfo.getChat_red_packet());
                minGold = this.userInfo.getMingold();
                distance = userInfo.getDistance();
                // A missing distance becomes "0.0" so the string replacements below never see
                // null.
                if (distance == null) {
                    distance = "0.0";
                }
                // The room stores distance as a bare number, so the ">", "<" and "km" markers are
                // removed first. For example ">1.2km" is stored as "1.2".
                getChatDao().updateRoomField(chatUserId, distance.replace(">", "").replace("<", "").replaceAll("km", ""));
                StringUtil.isNotEmptyValue(this.userInfo.getFriendly());
                // Both distanceValue and friendlyTotal come from getFriendly(). parseDouble throws
                // on a null or non-numeric value, and the result of the check on the line above is
                // not used.
                this.distanceValue = Double.parseDouble(this.userInfo.getFriendly());
                this.friendlyTotal = Double.parseDouble(this.userInfo.getFriendly());

                updateDisplayName();
                setTitleNickname(this.displayName);
                chatTitleView.setData(userInfo);
                chatType2 = 1;
                onKeyboardShown();

                messageAdapter.setUserInfo(userInfo);

                notifyAdapter(messageAdapter);
                resetScrollState();
                updateQuickAccostView();

                clearPendingState();
                showFirstChatMessage();

                // isFirstLoad3 is still true on the first successful load, so updateJifen receives
                // false only for the first profile and true for every later refresh.
                updateJifen(!isFirstLoad3);
                saveUserCache();
                updateGiftTips();
                isFirstLoad3 = false;

                updateApplyBanner();
            } else if (userInfo.getErrno() == 104 || userInfo.getErrno() == 105) {
                ToastUtil.show(userInfo.getContent());
                if(userInfo.getErrno() == 104) {
                    // If the response carries no user id, the id of the chat currently open is
                    // used.
                    String notExistChatId = userInfo.getUserid();
                    if (StringUtils2.isBlank(notExistChatId)) {
                        notExistChatId = chatUserId;
                    }
                    getChatDao().delete(notExistChatId);
                    if (null != messageDao) {
                        CommonUtils.removeChatMessage(messageDao, notExistChatId);
                    }
                    // Auto-scroll is turned off so the emptied list does not jump.
                    isAutoScroll2 = false;

                    // Broadcasts the removed chat id so other screens can drop this conversation.
                    KeyedValue keyedValue = new KeyedValue<>("chat_EVENT_CODE_022", notExistChatId);
                    EventBusManager.getInstance().sendEvent(keyedValue);
                }
                // On the first load the messages are still loaded asynchronously. On later
                // refreshes the screen closes.
                if(isFirstLoad) {
                    loadMessagesAsync(true);
                } else {
                    finish();
                }
            }
        } else if (bean instanceof ChatGifBean) {
            ChatGifBean chatGifBean = (ChatGifBean) bean;
        }
    }

    @Override
    public void finish() {
        stopVoiceRecorder();
        isActive = false;
        super.finish();
        // Setting this flag after finishing keeps later load requests from starting.
        isLoadingNew = true;
        saveUserBehavior();
        saveCpInfo();
        SearchHighlightManager.getInstance().clearHighlight();
        // Removes the queued entering callback and any pending retract work so neither fires after
        // the screen has closed.
        enteringHelper.getHandler().removeCallbacks(pendingRunnable);
        retractHelper.clearPending();
        removeNoticeUser();
    }

    /** Closes the chat (a red packet opened from it went to another screen). */
    public void finishChat() {
        finish();
    }

    public void updateGiftTips() {
        // Skips the work when the tips view is hidden, the profile has not loaded yet, or the
        // accost view is showing.
        if (tipsView.getVisibility() == View.GONE || userInfo == null || isAccostVisible) {
            return;
        }
        isAccostVisible = false;
        List<ChatMessage> messages = messageAdapter.getData();
        boolean hasValidTip = false;
        // Cutoff in epoch milliseconds. gift_expire is read as seconds and scaled by 1000, so a
        // value of 3600 keeps only messages received within the last hour. A missing or
        // unparseable value gives 0 seconds, so the cutoff is now and no stored message can pass.
        long giftExpireTime = System.currentTimeMillis() - (StringUtil.parseLongOrZero(userInfo.getGift_expire()) * 1000L);

        for (ChatMessage message : messages) {
            // Only received messages can carry a gift tip. Messages this user sent are ignored.
            if (MessageTypeUtils.isSendMessage(message)) continue;

            if (!(message.getCreateTime() > giftExpireTime)) {
                continue;
            }

            if (message.getUserExt() == null || !StringUtils2.isNotEmpty(message.getUserExt().getMsgTips())) {
                continue;
            }
            UserInfo.MessageTips msgTips = jsonParser.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            // A tip counts only when its status is "0" and it has an image. The first match is
            // enough to start the progress.
            if (msgTips != null && "0".equals(msgTips.getStatus()) && StringUtils2.isNotEmpty(msgTips.getImage())) {
                hasValidTip = true;
                break;
            }
        }
        if (hasValidTip) {
            tipsView.startProgress(true);
        }
    }

    public void refreshTopBanner() {
        boolean isDoafter = false;

        // A banner that is already visible and tagged with a Boolean is left as it is.
        if (roundFrameLayout.getVisibility() == View.VISIBLE
                && roundFrameLayout.getTag() instanceof Boolean) {
            return;
        }

        // The in-memory top message wins. The per-user DAO is only consulted when the session has
        // none.
        NewchatTopMessage chatTopMessage = UserSession.getInstance().getTopMessage();
        if (chatTopMessage == null) {
            chatTopMessage = NewchatTopMessageDao
                    .getInstance(ApplicationBase.getUserInfo().getUserid())
                    .getTopMessage(chatUserId);
        }

        if (chatTopMessage != null) {
            // A message with no buttons shows nothing. Every get(0) below relies on at least one
            // button being present.
            if (EmptyUtils.isEmpty(chatTopMessage.getButton())) {
                return;
            }
            // isDoafter records that the banner's visibility changed, so the layout margins are
            // recomputed only then.
            if (roundFrameLayout.getVisibility() == View.GONE) {
                isDoafter = true;
            }

            roundFrameLayout.setVisibility(View.VISIBLE);

            // 打开的疑似好友消息
            if ("obdario://open_notice".equals(chatTopMessage.getButton().get(0).getTag())) {
                // The sender is added to the stored notice map, keyed per logged-in user, and
                // serialized as JSON.
                HashMap noticeUserIdListTemp = CommonUtils.getNoticeUserIdMap();
                noticeUserIdListTemp.put(chatTopMessage.getFromUserid(),chatTopMessage.getFromUserid());
                PreferenceStore.getInstance().putString("common_key_notice_userid_list_" + UserSession.getInstance().getUserId(), new GsonParser().toJson(noticeUserIdListTemp));
                if (userInfo != null) {
                    userInfo.setHandle_notice("1"); // 点击了按钮改变状态
                    // 更新数据库
                    FriendDao.getInstance(UserSession.getInstance().getUserId()).removeFriend(userInfo.getUserid(), userInfo.getHandle_notice());
                }
            }

            String title = chatTopMessage.getTitle();
            if (!StringUtils2.isBlank(title)) {
                TextView afterTv = roundFrameLayout.findViewById(R.id.top_message_after_tv);
                afterTv.setVisibility(View.GONE);
                TextView titleTv = roundFrameLayout.findViewById(R.id.top_message_title);
                if ("obdario://open_notice".equals(chatTopMessage.getButton().get(0).getTag())) {
                    HashMap noticeUserIdListTemp = CommonUtils.getNoticeUserIdMap();
                    noticeUserIdListTemp.put(chatTopMessage.getFromUserid(),chatTopMessage.getFromUserid());

                    ForegroundColorSpan delColorSpan = new ForegroundColorSpan(Color.parseColor("#2dc1a7"));
                    if (this.userInfo != null && !StringUtils2.isBlank(this.userInfo.getNickname())) {
                        String fromNickName = this.userInfo.getNickname();
                        String hins = "查看 "+fromNickName;
                        SpannableStringBuilder tinsspan = new SpannableStringBuilder(hins);

                        // The nickname follows the fixed "查看 " prefix, so indexOf finds it at
                        // index 3 and the span covers only the name.
                        int sta = hins.indexOf(fromNickName);

                        if(sta>=0){
                            tinsspan.setSpan(delColorSpan, sta, (sta + fromNickName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        titleTv.setText(tinsspan);
                        afterTv.setVisibility(View.VISIBLE);
                        afterTv.setText(" 何时回复？");
                    }
                } else {
                    ((TextView) roundFrameLayout.findViewById(R.id.top_message_title)).setText(title);
                }
            }
            String body = chatTopMessage.getBody();
            if (!StringUtils2.isBlank(body)) {
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_body)).setText(body);
            }
            ImageView eventIV = roundFrameLayout.findViewById(R.id.gold_iv);
            if (StringUtils2.isNotEmpty(chatTopMessage.getImg_gold())) {
                eventIV.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder((Context) this,
                        (Object) chatTopMessage.getImg_gold(), eventIV, 0);
            } else {
                eventIV.setVisibility(View.GONE);
            }
            if (chatTopMessage.getButton() != null
                    && !StringUtil.isEmptyValue(chatTopMessage.getButton().get(0).getTag())) {
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.VISIBLE);
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_function_btn)).setText(chatTopMessage.getButton().get(0).getText());
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_function_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        roundFrameLayout.performClick();
                    }
                });
                // A final copy is needed because the click listeners below capture it after
                // chatTopMessage has been reassigned.
                NewchatTopMessage finalChatTopMessage = chatTopMessage;
                roundFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTopMessage();
                        // 自定义统计事件
                        if ("关注".equals(finalChatTopMessage.getButton().get(0).getText())) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.chatFpopupFollow);
                        }
                        NavigationHelper.handleUrl(finalChatTopMessage.getButton().get(0).getTag(), NewChatActivity.this);
                        // For the open_notice button the top message is kept, so the banner stays
                        // until it is closed. Other buttons delete it and rebuild the banner.
                        if (!"obdario://open_notice".equals(finalChatTopMessage.getButton().get(0).getTag())) {
                            NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(finalChatTopMessage);
                            refreshTopBanner();
                        }
                    }
                });
                roundFrameLayout.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTopMessage();
                        // 自定义统计事件
                        if ("关注".equals(finalChatTopMessage.getButton().get(0).getText())) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.chatFpopupClose);
                        }
                        // 打开的疑似好友消息
                        if ("obdario://open_notice".equals(finalChatTopMessage.getButton().get(0).getTag())) {
                            if (userInfo != null) {
                                userInfo.setHandle_notice("2"); // 点击了按钮改变状态
                                // 更新数据库
                                FriendDao.getInstance(UserSession.getInstance().getUserId()).removeFriend(userInfo.getUserid(), userInfo.getHandle_notice());
                            }
                        }
                        // 记录过已经点击过关闭按钮
                        PrefsStore.commitBoolean("showfoucsbutton_" + chatUserId, true);
                        NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(finalChatTopMessage);
                        refreshTopBanner();
                    }
                });
            } else {
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.GONE);
            }
        } else {
            if (roundFrameLayout.getVisibility() == View.VISIBLE) {
                isDoafter = true;
            }
            roundFrameLayout.setVisibility(View.GONE);

        }
        if (isDoafter) {
            adjustRefreshTopMargin();
            if (shouldShowChatInfoCard()) {
                reloadAfterVisibility(true);
            }
        }
    }

    public void clearChatMessages() {
        // An empty currentChatId means a one-to-one chat: every message is removed from both
        // stores and the list is emptied. Otherwise this is a room, and the newest message stays
        // on screen while the room's stored messages are cleared.
        if (currentChatId.equals("")) {
            if (null != messageDao) {
                CommonUtils.removeChatMessage(messageDao, chatUserId);
            }

            getChatDao().removeUserMessages(chatUserId);

            List<ChatMessage> message = messageAdapter.getData();
            message.clear();

            notifyAdapter(messageAdapter);
        } else {

            // get(size - 1) throws when the list is empty, so this branch needs at least one
            // loaded message.
            ChatMessage chatMessage = messageAdapter.getData().get(messageAdapter.getData().size() - 1);

            List<ChatMessage> messagesTemp = messageAdapter.getData();
            messagesTemp.clear();
            messagesTemp.add(chatMessage);
            notifyAdapter(messageAdapter);
            messageDao.clearRoomMessages(currentChatId);

        }
    }

    public boolean dismissRedPacketFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // commitAllowingStateLoss lets the dismissal work even after the activity state has
            // been saved.
            transaction.commitAllowingStateLoss();
            unreadCount2 = 0;
            // The red packet just shown is dequeued and the next one, if any, is shown at once, so
            // packets appear one at a time in arrival order.
            if (redPackets.size() > 0) redPackets.remove(0);
            if (redPackets != null && redPackets.size() > 0) {
                showRedPacketFragment(redPackets.get(0));
            }
            return true;
        }
        return false;
    }

    public boolean dismissGiftFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("GiftNewChatFragment_TAG");
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // The back stack entry is popped as well, so a later Back press does not bring the
            // gift panel back.
            fragmentManager.popBackStack();
            transaction.commitAllowingStateLoss();
            fragmentContainer.setVisibility(View.GONE);
            currentFragmentTag = "";
            isFirstLoad2 = false;
            updateQuickAccostView();
            refreshIfNeeded();
            return true;
        }
        return false;
    }

    public void dismissRedPacketSendFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
        if (fragment != null && fragment.isAdded()) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            // popBackStack can throw when the fragment manager is in a state that does not allow
            // it, and that is ignored here.
            try {
                fragmentManager.popBackStack();
            } catch (Exception e) {

            }

            unreadCount2 = 0;
        }
        // The tag is cleared even when no send fragment was found.
        currentFragmentTag = "";
    }

    /**
     * Synchronized because it changes both the adapter's list entries and the database rows.
     */
    public synchronized void playPendingGifts() {
        int messageSize = 0;
        // An empty list returns at once, so the loop below always has at least one message.
        if (messageAdapter.getData().size() > 0) {
            messageSize = messageAdapter.getData().size();
        } else {
            return;
        }
        // Scans newest to oldest and stops after 20 messages, so gifts that arrive while the chat
        // is open play at most once each. An older "unplay" gift that has scrolled past the last
        // 20 is never replayed here.
        for (int i = messageSize - 1; i >= 0; i--) {
            ChatMessage msg = messageAdapter.getData().get(i);
            if (msg.getCommType() == 6) {
                // The "unplay" marker is changed to "played" in memory and in the database before
                // any animation starts, so a repeated call never plays the same gift twice.
                if (msg.getLocalFileName().equals("unplay")) {
                    msg.setLocalFileName("played");
                    messageDao.updateLocalFileNameWithType(msg.getMsgID(), 6, "played");
                    Gift gift = GiftJsonParser.parseGift(msg.getBody());
                    // A blank anim_type or "0" sends an ordered broadcast carrying the image and
                    // file length. Any other anim_type is handed to onGiftSent with the message.
                    if (StringUtil.isEmptyValue(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) {
                        BroadcastSender.sendGiftOrderedBroadcast(gift.getImage(), msg.getFileLength() + "", 2);
                    } else {
                        onGiftSent(msg, gift);
                    }
                }
            }

            // 只检查最近的 20 条消息
            if (messageSize - i >= 20) {
                break;
            }
        }

    }

    public String getChatId() {
        return this.getChatUserId();
    }

    private boolean keyboardVisible = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result is dropped here before any branch runs, so none of the request
        // codes below ever sees RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED)
            return;
        // Any exception thrown in this block returns from the method, so the request codes handled
        // after it (5, 7, 9911, 8, 9) are skipped for that call.
        try {
            // Codes 1 and 4 both crop the photo at photoPath and carry the choice forward: 1
            // becomes crop request 3 and 4 becomes crop request 6. photoPath must already be set,
            // or new File(photoPath) throws and the catch below returns quietly.
            if (requestCode == 1) {
                File file = new File(photoPath);
                cropPhoto(Uri.fromFile(file), 3);
            } else if (requestCode == 4) {
                File file = new File(photoPath);
                cropPhoto(Uri.fromFile(file), 6);
            } else if (requestCode == 3 || requestCode == 6) {
                if (data != null) {
                    File fileCropOutput = new File(cropOutputPath);
                    // Uri.fromFile returns a Uri for any File, so this check does not stop the
                    // flow when the crop output is missing. A missing file shows up later, when
                    // decodeFile returns null.
                    if (Uri.fromFile(fileCropOutput) == null) {
                        return;
                    }
                    // If decodeFile returns null, the getWidth call below throws, and the outer
                    // catch ends the method without sending anything.
                    Bitmap cameraBitmap = BitmapFactory.decodeFile(cropOutputPath);
                    // The name comes from the current time in milliseconds, for example imageDir +
                    // "/1700000000000.jpg". Two crops finishing in the same millisecond would
                    // write to the same file.
                    String cam_filePath = FileManager.imageDir + "/" + System.currentTimeMillis() + ".jpg";

                    File file2 = new File(FileManager.cacheDir);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }

                    // The size is read before the bitmap is recycled in the finally block. After
                    // recycle the values can no longer be read, so they are copied into the final
                    // locals used by the delayed send.
                    int w, h;

                    w = cameraBitmap.getWidth();
                    h = cameraBitmap.getHeight();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(cam_filePath);
                        // The image is saved as JPEG at quality 100. An exception here is
                        // swallowed, but the stream is still flushed and closed, and the bitmap is
                        // still recycled.
                        cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (Exception e) {
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        cameraBitmap.recycle();
                    }
                    if (cam_filePath != null) {
                        final int sendImageWidth = w;
                        final int sendImageHeight = h;
                        final String sendImagePath = cam_filePath;
                        // The send runs 250 ms later on the message list's thread. requestCode is
                        // effectively final, so the Runnable can capture it and choose between the
                        // image send and the system message send.
                        chatRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 3) {
                                    // The second argument is the length of the path string, not
                                    // the file size in bytes. For example, a 40-character path
                                    // passes 40.
                                    sendImageMessage(sendImagePath, sendImagePath.length(), sendImageWidth, sendImageHeight);
                                }
                                if (requestCode == 6) {
                                    sendSystemMessage(sendImagePath, sendImagePath.length());
                                }
                            }
                        }, 250);
                    }
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : list) {
                        sendCompressedImage(requestCode, localMedia);
                    }
                }
            } else if (requestCode == 11) {
                if (data != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : list) {
                        sendCompressedImage(requestCode, localMedia);
                    }
                }
            } else if (requestCode == 10) {
                if (data != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : list) {
                        try {
                            String path = media.getPath();
                            // A picked path that contains "#" is replaced by its third
                            // "#"-separated field. A path with fewer than two "#" throws here, and
                            // the per-item catch skips that video only.
                            if (path.contains("#")) {
                                path = path.split("#")[2];
                            }
                            MessageExt messageExt = new MessageExt();
                            VideoInfoBean videoInfoBean = new VideoInfoBean();
                            // The duration is set both before and after fillVideoSize, so the
                            // final video_time always comes from media.getDuration(), whatever
                            // fillVideoSize does.
                            videoInfoBean.setVideo_time(media.getDuration() + "");
                            NewChatMessageHelper.getInstance().fillVideoSize(videoInfoBean, path);
                            // The private flag on the picked item becomes is_burn "1"; anything
                            // else becomes "0".
                            videoInfoBean.setIs_burn(media.isCheckPrivate() ? "1" : "0");
                            videoInfoBean.setVideo_time(media.getDuration() + "");
                            messageExt.setVideo_info(videoInfoBean);
                            // Videos are sent with 0L as the size argument. refreshIfNeeded runs
                            // once after the whole batch, not once per video.
                            sendCustomMessage(path, 0L, messageExt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    refreshIfNeeded();
                }
            } else if (requestCode == 188) {
                if (data != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // Code 188 can return a mix of media. Items whose mime type equals
                    // PictureMimeType.ofVideo() take the video path, and everything else is sent
                    // as a compressed image. Unlike code 10, an exception here is not caught per
                    // item, so it goes to the outer catch and stops the rest of the batch.
                    if (list != null && list.size() > 0) {
                        for (LocalMedia media : list) {
                            // This compares the mime type with ==, which matches the int value
                            // returned by ofVideo().
                            if (PictureMimeType.ofVideo() == media.getMimeType()) {
                                String path = media.getPath();
                                if (path.contains("#")) {
                                    path = path.split("#")[2];
                                }
                                MessageExt messageExt = new MessageExt();
                                VideoInfoBean videoInfoBean = new VideoInfoBean();
                                videoInfoBean.setVideo_time(media.getDuration() + "");
                                NewChatMessageHelper.getInstance().fillVideoSize(videoInfoBean, path);
                                videoInfoBean.setIs_burn(media.isCheckPrivate() ? "1" : "0");
                                videoInfoBean.setVideo_time(media.getDuration() + "");
                                messageExt.setVideo_info(videoInfoBean);
                                sendCustomMessage(path, 0L, messageExt);
                            } else {
                                sendCompressedImage(requestCode, media);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return;
        }

        // This second chain runs only when the first block did not throw. Code 5 has its own
        // catch, so a failure here is only logged.
        if (requestCode == 5) {
            if (data != null) {
                try {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : list) {
                        sendCompressedImage(requestCode, localMedia);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7) {//选择位置
            if (data == null) {
                return;
            }
            // The position is sent only when the extra is really a PositionInfo. A missing or
            // different extra is ignored.
            Serializable serializable = data.getSerializableExtra("KEY_POSITION_INFO");
            if (serializable instanceof PositionInfo) {
                PositionInfo positionInfo = (PositionInfo) serializable;
                sendPosition(positionInfo);
            }
        } else if (requestCode == 9911) {
            openLocationSelect();
        } else if (requestCode == 8) {
            onAudioPermissionResult();
        } else if (requestCode == 9) {
            sendVoiceMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendButton:
                //点击发送
                AnalyticsHelper.onEvent(AnalyticsHelper.messagesSx);
                // A visible reply bar means the typed text is sent as a reply to the quoted
                // message. Otherwise it goes as plain text. The text is trimmed in both cases.
                if (replyView.getVisibility() == View.VISIBLE) {
                    sendReply(inputEditText.getText().toString().trim(), replyType, replyView.getReplyName(),
                            replyView.getReplyContent(), replyView.getReplyMsgId(), replyView.getReplyIsMe());
                } else {
                    //文本消息
                    sendShareText(inputEditText.getText().toString().trim());
                }
                break;
            case R.id.backButton:
                //左侧文字/话筒切换
                if (bottomTipView.getVisibility() == View.VISIBLE) {
                    showVoiceInput();
                    imageView.setVisibility(View.VISIBLE);
                    SoftInputUtils.showSoftInput2(this, inputEditText);
                } else {
                    showTextInput();
                    imageView.setVisibility(View.GONE);
                    resetInputState(true);
                    cancelReply();
                }
                break;
            case R.id.iv_reply_close:
                //关闭引用
                cancelReply();
                break;
            case R.id.btn_function:
                toggleFunctionPanel(true);
                break;
            case R.id.quick_message_btn:
                // A quick-message type of "1", which is also the default when the preference is
                // unset, opens the half-screen sheet. Any other value opens the full list for
                // chatUserId.
                if (TextUtils.equals("1",
                        PreferenceStore.getInstance().getString("common_KEY_CHAT_QUICK_MESSAGE_TYPE", "1"))) {
                    Intent intent = new Intent(this, HalfMessageBottomActivity.class);
                    startActivity(intent);
                } else {
                    Intent intentToQuickMessageList = new Intent(this, QuickMessageListActivity.class);
                    intentToQuickMessageList.putExtra("KEY_CHAT_USER_ID", chatUserId);
                    startActivity(intentToQuickMessageList);
                }
                break;
            case R.id.send_gift_btn:
                // Hiding the keyboard is posted so it runs after the current click has been
                // handled, while the gift panel opens right away.
                inputEditText.post(() -> SoftInputUtils.hideSoftInput(NewChatActivity.this, inputEditText));
                openGiftPanel();
                break;
            case R.id.unread_msg_view:
                SoftInputUtils.hideSoftInput(this, inputEditText);
                loadMessagesAsync(false);
                break;
            default:
                break;
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ChatPresenter constructor is expected to attach itself to this view and assign
        // chatPresenter. The field is never assigned in this method, so start() relies on that.
        new ChatPresenter(this);
        chatPresenter.start();

        rxPermissions = new RxPermissions(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        faceGifHelper = new FaceGifHelper(this);
        powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

        createTime = getIntent().getStringExtra("createTime");
        searchLongId = getIntent().getLongExtra("KEY_ID", -1L);
        isFromSearch = getIntent().getBooleanExtra("KEY_IS_FROM_SEARCH", false);
        Logger2.debug("NewChatActivity", "消息排序", "取值searchLongId:" + searchLongId);

        // registerMessageReceiver runs before setContentView, and onDestroy always unregisters
        // chatReceiver, so both run on every create/destroy pair.
        registerMessageReceiver();

        SoundManager.getInstance().stopPlay();
        isInForeground = false;
        setContentView(R.layout.activity_newchat_new);

        new KeyboardChangeListener(this).setCallback(this);
        // 聊天窗口背景沉浸
        StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        StatusBarHelper.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));
        RecentChatManager.getInstance().setActive(false);
        AvatarFrameManager.getInstance().resetChatMsgFinished();
        CurrentUserManager.getInstance().setUserId("");

        // Auto-loading is on unless the expiry rule preference is set to something other than "1".
        autoLoadEnabled = "1".equals(PreferenceStore.getInstance().getString("common_KEY_MSG_TIPS_EXPIRED_RULE", "1"));

        init();

        chatPresenter.loadData();
        handleShareBody();
        handleGiftIntent(getIntent());
        initWordLimit();
        SvgaManager.getInstance().clearCache();
        SvgaManager.getInstance().release();

        showKeyboardIfNeeded();
        EmojiConfig.getInstance().setCurrentChat(getChatContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // User behavior and CP info are saved, and search highlights cleared, only when
        // isLoadingNew is false. Failures here are ignored so the rest of the cleanup still runs.
        if (!isLoadingNew) {
            try {
                saveUserBehavior();
                SearchHighlightManager.getInstance().clear();
                saveCpInfo();
            } catch (Exception ignored) {
            }
        }
        AppLogs.logWarningWithTag("Alex_", "newChatActivity_onDestroy");
        DorrerelInterface.setMessageCallback(null);
        // onDestroy passes true to setChatActive, while the static isChatActive is set to false a
        // few lines later. These are two separate flags.
        setChatActive(true);
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        // This has no guard: if the receiver was never registered, unregisterReceiver throws, and
        // the cleanup after it is skipped.
        unregisterReceiver(chatReceiver);
        isChatActive = false;
        currentChatId = "";

        NotificationUtil.cancel(261);

        isCameraReturned = false;
        if (eventObservable != null) {
            RxBus2.getInstance().unregister(NewChatActivity.class.getName(), eventObservable);
        }
        faceGifHelper.stopAll();
        faceGifHelper.release();

        if (enteringItemView != null) {
            enteringItemView.release();
        }
        if (null != chatTitleView) {
            chatTitleView.release();
        }
        if (currentPanelFragment != null) {
            // The panel fragment is detached with commitAllowingStateLoss, because the activity
            // state may already be saved during destroy.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentPanelFragment != null) {
                ft.detach(currentPanelFragment);
            }
            ft.commitAllowingStateLoss();
        }
        if (null != nearbyTask) {
            nearbyTask.cancelTask();
        }
        ExpressModuleManager.getInstance().clear();

        if (bannerView != null) {
            bannerView.release();
        }

        chatPresenter.release();

        DynamicEmojiManager.getInstance().setEnabled(false);
        PatManager.getInstance().release();
        ReplyMessageCache.getInstance().clear();
        // messageAdapter2 and faceGifHelper are dereferenced without a null check, so they must
        // exist for every created instance.
        messageAdapter2.release();
        markConversationRead();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 看一下红包界面
                Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
                if (fragment != null && fragment.isAdded()) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                    try {
                        fragmentManager.popBackStack();
                    } catch (Exception e) {
                    }
                    unreadCount = 0;
                    // Returning false for the fragment, panel and keyboard cases lets the system
                    // keep handling the key. The voice view case returns true and consumes it.
                    return false;
                }
                // 判断功能面板显示
                if (isFunctionPanelShown()) {
                    return false;
                }
                // 判断表情面板显示
                if (isExpressPanelShown()) {
                    return false;
                }
                // 判断键盘显示
                if (autoHeightLayout.isKeyboardShowing()) {
                    resetInputState(true);
                    return false;
                }
                // 判断语音按钮被触发后
                if (null != audioView && audioView.getVisibility() == View.VISIBLE) {
                    audioView.setVisibility(View.GONE);
                    showUnreadTip();
                    return true;
                }
                finish();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume down falls through to the default super handling after onChatClosed.
                // Volume up returns false instead.
                onChatClosed();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                onChatClosed();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    public static final int REQUEST_CODE = 1888;
    public static String sourceTag = "";
    public static final int TYPE_CODE = 9;
    public static final int SUB_TYPE_CODE = 7;
    private View layoutView;
    private String extraValue = null;
    private float offset = 0.0F;
    String tagValue = "";
    private boolean isMarked = false;
    private long lastTime = 0L;

    // Reacts to app-wide events that concern the open chat.
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        switch (event.getKey()) {
            case "chat_EVENT_CODE_003":
                if (event.getValue() instanceof LiveRedPacket) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) event.getValue();
                    if (EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                        GsonParser parser = new GsonParser();
                        // Walks from the newest message backwards, so the most recent message with
                        // the packet's id is the one updated.
                        for (int i = messageAdapter.getData().size() - 1; i >= 0; i--) {
                            ChatMessage message = messageAdapter.getData().get(i);
                            // nullToEmpty keeps a message with no id from throwing. Such a message
                            // can only match a packet whose id is also empty.
                            if (StringUtil.nullToEmpty(message.getMsgID()).equals(liveRedPacket.getMsgId())
                                    && !StringUtil.isEmptyValue(message.getBody())) {
                                // Only status, status text and gold amount are copied from the
                                // live packet. Every other field already stored in the body is
                                // kept.
                                RedPacket redPacket = parser.fromJson(message.getBody(), RedPacket.class);
                                if (redPacket != null) {
                                    redPacket.setStatus(liveRedPacket.getStatus());
                                    redPacket.setStatusDesc(liveRedPacket.getStatusDesc());
                                    redPacket.setGoldnum(liveRedPacket.getGoldnum());
                                    String body = parser.toJson(redPacket);
                                    message.setBody(body);
                                    // The new body is written to the database as well, so the
                                    // status survives reloading the chat.
                                    getMessageDao().updateBody(message.getMsgID(), body);
                                    messageAdapter.notifyDataSetChanged();
                                }
                                // Stops at the first message whose id matches, even when its body
                                // failed to parse. This break ends only the loop; the one at the
                                // end of the case ends the switch.
                                break;
                            }
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_005":
                showMessagePopup((ChatMessage) event.getValue(), (View) null);
                break;
            case "chat_EVENT_CODE_006":
                if (event.getValue() instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) event.getValue();
                    // A message belongs to this chat whether the partner sent it or received it.
                    if (NewChatActivity.chatUserId.equals(chatMessage.getFromUserid()) || NewChatActivity.chatUserId.equals(chatMessage.getToUserid())) {
                        messageAdapter.getData().add(chatMessage);
                        // Called after the add, so the list it receives already contains the new
                        // message.
                        ReplyMessageCache.getInstance().cacheReplyTarget(chatMessage, messageAdapter.getData());
                        messageAdapter.notifyDataSetChanged();
                        // A pat message is left out of the visibility reload while isRevokeBubble
                        // is set. The early return is safe because nothing else in this case runs
                        // after the reload.
                        if (MessageTypeUtils.isPatMessage(chatMessage) && PatManager.getInstance().isRevokeBubble()) {
                            return;
                        } else {
                            reloadAfterVisibility(false);
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_007":
                SystemAddFriendlyResult result = (SystemAddFriendlyResult) event.getValue();
                if (result == null) {
                    return;
                }
                if (StringUtil.isBlank(result.userid)) {
                    return;
                }
                if (!result.userid.equals(NewChatActivity.chatUserId)) {
                    return;
                }
                if (userInfo == null) {
                    return;
                }
                try {
                    // BigDecimal keeps the running total free of binary rounding drift. For
                    // example, 0.1 plus 0.2 gives 0.3 rather than 0.30000000000000004. If the
                    // addition throws, the old total is kept and is still written below.
                    friendlyTotal = BigDecimal.valueOf(friendlyTotal).add(BigDecimal.valueOf(result.friendly)).doubleValue();
                } catch (Exception ignore) {}
                userInfo.setFriendly(String.valueOf(friendlyTotal));
                userInfo.setFriendly_icon_show("1");
                // Posted to the edit text's queue so the keyboard is hidden after the current
                // layout pass rather than during event delivery.
                inputEditText.post(() -> SoftInputUtils.hideSoftInput(NewChatActivity.this, inputEditText));
                refreshFriendlyIcon();
                break;
            case "chat_EVENT_CODE_009":
                if (event.getValue() instanceof ShowChatVideoPopupBean) {
                    ShowChatVideoPopupBean videoPopupBean = (ShowChatVideoPopupBean) event.getValue();
                    if (StringUtil.nullToEmpty(videoPopupBean.getUserid()).equals(NewChatActivity.chatUserId)) {
                        showVideoPopup(videoPopupBean.getTips_content());
                    }
                }
                break;
            case "chat_EVENT_CODE_010":
                refreshChatMessages();
                break;
            case "chat_EVENT_CODE_011":
                finish();
                break;
            case "chat_EVENT_CODE_018":
                if (event.getValue() instanceof String && StringUtil.nullToEmpty((String) event.getValue()).equals(NewChatActivity.chatUserId)
                        && EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                    for (int i = 0; i < messageAdapter.getData().size(); i++) {
                        ChatMessage message = messageAdapter.getData().get(i);
                        // Only messages outside comm types 2, 9 and 10 and outside states 0, 1 and
                        // 4 are marked acknowledged. All others keep their current ack value.
                        if (message.getCommType() != 2 && message.getCommType() != 9 && message.getCommType() != 10
                                && message.getState() != 4 && message.getState() != 0 && message.getState() != 1) {
                            message.setAck(1);
                        }
                    }
                    notifyAdapter(messageAdapter);
                }
                break;
            case "chat_EVENT_CODE_016":
                if (event.getValue() instanceof AddFriendlyResult) {
                    AddFriendlyResult result1 = (AddFriendlyResult) event.getValue();
                    if (StringUtil.isNotEmpty(NewChatActivity.chatUserId) && NewChatActivity.chatUserId.equals(result1.getFriend_userid())) {
                        requestNearbyData();
                    }
                }
                break;
            case "EVENT_CODE_0208":
                requestNearbyData();
                break;
            case "chat_EVENT_CODE_021":
                if (event.getValue() instanceof ChatBoxResultBean) {
                    ChatBoxResultBean resultBean = (ChatBoxResultBean) event.getValue();
                    if (NewChatActivity.chatUserId.equals(resultBean.getUserid_to()) ||
                            NewChatActivity.chatUserId.equals(resultBean.getUserid_from())) {
                        updateBoxInfoStatus(resultBean.getMsg_id(), "1", false);
                    }
                }
                break;
            case "chat_EVENT_CODE_028":
                if (event.getValue() instanceof MsgUserData) {
                    MsgUserData userData = (MsgUserData) event.getValue();
                    if (userData.getUserId().equals(NewChatActivity.chatUserId)) {
                        if (messageAdapter == null) {
                            return;
                        }
                        // Only the first message with the given id is removed. If no message
                        // matches, the method returns without refreshing the adapter.
                        int index = -1;
                        for (int i = 0; i < messageAdapter.getData().size(); i++) {
                            if (userData.getMsgId().equals(messageAdapter.getData().get(i).getMsgID())) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            messageAdapter.getData().remove(index);
                        } else {
                            return;
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "chat_EVENT_CODE_033":
                if (event.getValue() instanceof String) {
                    String content = (String) event.getValue();
                    if (StringUtil.isBlank(content)) {
                        return;
                    }
                    sendTextMessage(content, 0L);
                    refreshIfNeeded();
                }
                break;
            case "chat_EVENT_CODE_035":
                if (!(event.getValue() instanceof ChatMessage)) {
                    return;
                }
                ChatMessage userExtUpdate = (ChatMessage) event.getValue();
                // The static id is checked for null before equals is called on it.
                if (NewChatActivity.chatUserId == null) {
                    return;
                }
                if ((!NewChatActivity.chatUserId.equals(userExtUpdate.getToUserid())
                        && !NewChatActivity.chatUserId.equals(userExtUpdate.getFromUserid()))
                        || messageAdapter == null) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The update runs 500 ms later on this thread's looper, which is the main looper
                // because the subscriber uses ThreadMode.MAIN. The adapter is checked again inside
                // because the screen may have changed during the delay.
                new Handler().postDelayed(() -> {
                    if (messageAdapter == null) {
                        return;
                    }
                    boolean isUpdate = false;
                    for (int i = 0; i < messageAdapter.getData().size(); i++) {
                        ChatMessage msg = messageAdapter.getData().get(i);
                        // Assumes the event message carries an id. A null id here would throw
                        // inside the delayed task.
                        if (userExtUpdate.getMsgID().equals(msg.getMsgID())) {
                            msg.setUserExt(userExtUpdate.getUserExt());
                            isUpdate = true;
                            break;
                        }
                    }
                    if (isUpdate) {
                        messageAdapter.notifyDataSetChanged();
                    }
                }, 500);
                break;
            case "chat_EVENT_CODE_040":
                if (!(event.getValue() instanceof ChatMessage)) {
                    return;
                }
                ChatMessage bodyUpdate = (ChatMessage) event.getValue();
                if (NewChatActivity.chatUserId == null) {
                    return;
                }
                if ((!NewChatActivity.chatUserId.equals(bodyUpdate.getToUserid())
                        && !NewChatActivity.chatUserId.equals(bodyUpdate.getFromUserid()))
                        || messageAdapter == null) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Same 500 ms deferral as the user-ext update. Here the body is replaced, and the
                // chat-card flag is copied only when the event carries a non-empty one.
                new Handler().postDelayed(() -> {
                    if (messageAdapter == null) {
                        return;
                    }
                    boolean isUpdate = false;
                    int index = -1;
                    for (int i = 0; i < messageAdapter.getData().size(); i++) {
                        ChatMessage msg = messageAdapter.getData().get(i);
                        if (bodyUpdate.getMsgID().equals(msg.getMsgID())) {
                            msg.setBody(bodyUpdate.getBody());
                            if (bodyUpdate.getUserExt() != null && StringUtil.isNotEmpty(bodyUpdate.getUserExt().getUse_chat_card())) {
                                // Creates an empty user ext first so that setting the flag cannot
                                // throw on a message that had none.
                                if (msg.getUserExt() == null) {
                                    msg.setUserExt(new UserExt());
                                }
                                msg.getUserExt().setUse_chat_card(bodyUpdate.getUserExt().getUse_chat_card());
                            }
                            index = i;
                            isUpdate = true;
                            break;
                        }
                    }
                    if (isUpdate) {
                        messageAdapter.notifyDataSetChanged();
                        // Scrolls only when the edited message is the last one, so a user reading
                        // older messages is not moved. The 100 ms delay lets the refreshed layout
                        // settle first.
                        if (index == messageAdapter.getData().size() - 1) {
                            messageList2.postDelayed(this::scrollToBottom, 100);
                        }
                    }
                }, 500);
                break;
            case "chat_EVENT_CODE_042":
                if (!(event.getValue() instanceof ChatMessage)) {
                    return;
                }
                ChatMessage stateUpdate = (ChatMessage) event.getValue();
                if (NewChatActivity.chatUserId == null) {
                    return;
                }
                if ((!NewChatActivity.chatUserId.equals(stateUpdate.getToUserid())
                        && !NewChatActivity.chatUserId.equals(stateUpdate.getFromUserid()))
                        || messageAdapter == null) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // State changes are posted without a delay, unlike the body and user-ext updates
                // above.
                new Handler().post(() -> {
                    if (messageAdapter == null) {
                        return;
                    }
                    boolean isUpdate = false;
                    for (int i = 0; i < messageAdapter.getData().size(); i++) {
                        ChatMessage msg = messageAdapter.getData().get(i);
                        if (stateUpdate.getMsgID().equals(msg.getMsgID())) {
                            msg.setState(stateUpdate.getState());
                            isUpdate = true;
                            break;
                        }
                    }
                    if (isUpdate) {
                        messageAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case "chat_EVENT_CODE_043":
                // Refreshes only when the list holds at least one message that hasPendingMessages
                // reports.
                if (messageAdapter != null && EmptyUtils.isNotEmpty(messageAdapter.getData()) && hasPendingMessages(messageAdapter.getData())) {
                    notifyAdapter(messageAdapter);
                }
                break;
            case "chat_EVENT_CODE_044":
                if (event.getValue() instanceof String) {
                    try {
                        JSONObject json = new JSONObject((String) event.getValue());
                        String userid = json.optString("KEY_USERID");
                        String msgId = json.optString("KEY_CHAT_MESSAGE_ID");
                        // Compared against currentChatUserId rather than the static field. If the
                        // string is not valid JSON, the event is only logged.
                        if (StringUtil.nullToEmpty(userid).equals(currentChatUserId())) {
                            ChatMessage message = messageAdapter.findMessageById(msgId);
                            if (message != null) {
                                // Sets the state to 6 on the first message found by id and then
                                // redraws.
                                message.setState(6);
                                notifyAdapter(messageAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case "chat_EVENT_CODE_045":
                if (event.getValue() instanceof String) {
                    String userid = (String) event.getValue();
                    // Requests nearby data only when the chat has a non-empty partner id that
                    // equals the event value.
                    if (StringUtil.isNotEmpty(getChatUserId()) && getChatUserId().equals(userid)) {
                        requestNearbyData();
                    }
                }
                break;
            case "chat_EVENT_CODE_049":
                if (event.getValue() instanceof String) {
                    String msgId = (String) event.getValue();
                    // Retracts only the first message with the given id.
                    if (EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                        for (ChatMessage msg : messageAdapter.getData()) {
                            if (msgId.equals(msg.getMsgID())) {
                                retractMessage(msg);
                                break;
                            }
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_050":
                if (event.getValue() instanceof DisturbUserBean) {
                    DisturbUserBean disturbUser = (DisturbUserBean) event.getValue();
                    if (userInfo != null) {
                        if (StringUtil.nullToEmpty(disturbUser.getUserid()).equals(userInfo.getUserid())) {
                            boolean isEnable = disturbUser.isOpen();
                            // Stored as the strings "1" and "0", and the title is redrawn from the
                            // updated profile.
                            userInfo.setDisturb_status(isEnable ? "1" : "0");
                            chatTitleView.setData(userInfo);
                        }
                    }
                }
                break;

            // These two cases only change the cached friend status ("0" and "1"); nothing is
            // redrawn here.
            case "friend_EVENT_CODE_003":
                if (event.getValue() instanceof String) {
                    String userId = (String) event.getValue();
                    if (userInfo != null && StringUtil.nullToEmpty(userId).equals(userInfo.getUserid())) {
                        userInfo.setFriend_status("0");
                    }
                }
                break;

            case "friend_EVENT_CODE_002":
                if (event.getValue() instanceof String) {
                    String userId = (String) event.getValue();
                    if (userInfo != null && StringUtil.nullToEmpty(userId).equals(userInfo.getUserid())) {
                        userInfo.setFriend_status("1");
                    }
                }
                break;

            case "chat_EVENT_CODE_053":
                if (event.getValue() instanceof CallJifenNumData) {
                    CallJifenNumData callJifenNumData = (CallJifenNumData) event.getValue();
                    if (userInfo != null) {
                        if (StringUtil.nullToEmpty(callJifenNumData.getUserid()).equals(userInfo.getUserid())) {
                            updateJifen(callJifenNumData.getJifen_num());
                        }
                    }
                }
                break;

            case "EVENT_CODE_0016":
                if (event.getValue() instanceof FocusStatusData) {
                    if (userInfo == null) {
                        return;
                    }
                    FocusStatusData focusStatusData = (FocusStatusData) event.getValue();
                    if (!userInfo.getUserid().equals(focusStatusData.getUserId())) {
                        return;
                    }
                    boolean isFollowed = focusStatusData.isFollowed();
                    // Follow-state transitions: following turns 0 into 2 and 3 into 1, and
                    // unfollowing turns 2 into 0 and 1 into 3. Any other value is left as it is.
                    if (isFollowed) {
                        if ("0".equals(userInfo.getIsfollowed())) {
                            userInfo.setIsfollowed("2");
                        } else if ("3".equals(userInfo.getIsfollowed())) {
                            userInfo.setIsfollowed("1");
                        }
                    } else {
                        if ("2".equals(userInfo.getIsfollowed())) {
                            userInfo.setIsfollowed("0");
                        } else if ("1".equals(userInfo.getIsfollowed())) {
                            userInfo.setIsfollowed("3");
                        }
                    }
                    releaseAudioResources();
                }
                break;
            case "EVENT_CODE_0028":
                if (event.getValue() instanceof StringPair) {
                    StringPair pair = (StringPair) event.getValue();
                    if (userInfo == null) {
                        return;
                    }
                    String userId = StringUtil.nullToEmpty(userInfo.getUserid());
                    if (userId.equals(pair.getFirst())) {
                        userInfo.setRemark(StringUtil.nullToEmpty(pair.getSecond()));
                        // The display name is rebuilt from the new remark before the title is set,
                        // so the title shows the remark.
                        updateDisplayName();
                        setTitleNickname(StringUtil.nullToEmpty(displayName));
                    }
                }
                break;

            case "EVENT_CODE_0141":
                final ChatMessage summonedMessage = (ChatMessage) event.getValue();
                if (summonedMessage == null) {
                    return;
                }

                String currentChatId = NewChatActivity.chatUserId;
                if (currentChatId == null) {
                    return;
                }

                // Unlike the other message events, only the recipient side is checked here.
                if (!currentChatId.equals(summonedMessage.getToUserid())) {
                    return;
                }
                if (messageAdapter == null) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (messageAdapter == null) {
                    return;
                }
                // After the first message with a matching id, the method returns whether or not
                // that message had a summon to mark.
                for (int i = 0; i < messageAdapter.getData().size(); i++) {
                    ChatMessage msg = messageAdapter.getData().get(i);
                    if (summonedMessage.getMsgID().equals(msg.getMsgID())) {
                        UserExt userExt = msg.getUserExt();
                        if (userExt != null && userExt.getSummon() != null) {
                            userExt.getSummon().setSuccessType("1");
                        }
                        return;
                    }
                }
                break;

            case "EVENT_CODE_0140":
                if (event.getValue() instanceof String) {
                    String userId = (String) event.getValue();
                    if (userInfo != null && userInfo.getUserid() != null && userInfo.getUserid().equals(userId)) {
                        notifyAdapter(messageAdapter);
                    }
                }
                break;

            case "EVENT_CODE_0125":
                if (event.getValue() instanceof UserFitDegreeBean) {
                    UserFitDegreeBean fitDegreeBean = (UserFitDegreeBean) event.getValue();
                    if (userInfo == null || (!StringUtil.isNotEmpty(fitDegreeBean.getUserId()) ||
                            !fitDegreeBean.getUserId().equals(userInfo.getUserid()))) {
                        return;
                    }
                    // The fit-degree data replaces the stored value only when the profile or the
                    // cache entry already holds some. Otherwise nothing is stored or announced,
                    // but the dialog is still cleared below.
                    if (userInfo.getHehun_info() != null) {
                        userInfo.setHehun_info(fitDegreeBean);
                        UserCacheExtEntity entity = getUserCacheExt();
                        if (entity != null) {
                            entity.setHehunInfo(new GsonParser().toJson(userInfo.getHehun_info()));
                            CacheManager.getInstance().saveUserCacheExt(userInfo.getUserid(), entity);
                        }
                        // The update is announced again under another key so other screens can
                        // refresh from it.
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0127", fitDegreeBean));
                        notifyAdapter(messageAdapter);
                    } else {
                        UserCacheExtEntity entity = getUserCacheExt();
                        if (entity != null && StringUtil.isNotEmpty(entity.getHehunInfo())) {
                            userInfo.setHehun_info(fitDegreeBean);
                            entity.setHehunInfo(new GsonParser().toJson(userInfo.getHehun_info()));
                            CacheManager.getInstance().saveUserCacheExt(userInfo.getUserid(), entity);
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0127", fitDegreeBean));
                            notifyAdapter(messageAdapter);
                        }
                    }
                    if (chatPresenter != null) {
                        chatPresenter.clearDialog(fitDegreeBean.getUserId());
                    }
                }
                break;

            case "EVENT_CODE_0152":
                if (event.getValue() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean cmdBean = (SoundTranslateCmdBean) event.getValue();
                    if (cmdBean.getTo_userid() != null && cmdBean.getTo_userid().equals(NewChatActivity.chatUserId)) {
                        handleSoundTranslate(cmdBean);
                    }
                }
                break;

            case "EVENT_CODE_0167":
                if (event.getValue() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean bean = (SoundTranslateCmdBean) event.getValue();
                    if (audioView == null || audioView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // The translation is shown only in the audio view that is visible and is
                    // showing the same mid.
                    if (StringUtil.isBlank(bean.getMid()) || !bean.getMid().equals(audioView.getMid())) {
                        return;
                    }
                    audioView.showTranslateResult(bean);
                }
                break;
            case "EVENT_CODE_0172":
                notifyAdapter(messageAdapter);
                break;
            case "EVENT_CODE_0206":
                if (event.getValue() instanceof TextCountBean) {
                    TextCountBean textCountBean = (TextCountBean) event.getValue();
                    if (userInfo == null) {
                        return;
                    } else {
                        // The user id arrives in the bean's text field, and the count is stored as
                        // a string.
                        if (StringUtil.isNotEmpty(userInfo.getUserid()) && userInfo.getUserid().equals(textCountBean.getText())) {
                            userInfo.setUser_flag_top(String.valueOf(textCountBean.getCount()));
                        }
                    }
                }
                break;
            case "EVENT_CODE_0058":
                if (event.getValue() instanceof RedPacket) {
                    RedPacket drawResult = (RedPacket) event.getValue();
                    // Assumes the adapter already exists. This case has no null check on it.
                    if (EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                        GsonParser parser = new GsonParser();
                        // Does not stop at the first match. Every message with the id gets the
                        // whole result as its body, rather than merged fields as in the
                        // live-packet case.
                        for (int i = messageAdapter.getData().size() - 1; i >= 0; i--) {
                            ChatMessage message = messageAdapter.getData().get(i);
                            if (message != null && StringUtil.nullToEmpty(message.getMsgID()).equals(drawResult.getMsgId())
                                    && !StringUtil.isBlank(message.getBody())) {
                                message.setBody(parser.toJson(drawResult));
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;

            case "chat_EVENT_CODE_017":
                // The gift panel opens only while resumed3 is true.
                if (resumed3) {
                    openGiftPanel();
                }
                break;

            // These keys are listed so that they are knowingly ignored, just like any unknown key.
            case "chat_EVENT_CODE_001":
            case "chat_EVENT_CODE_013":
            case "chat_EVENT_CODE_014":
            case "chat_EVENT_CODE_015":
            case "chat_EVENT_CODE_031":
            default:
                break;
        }
    }
    public static final int MAX_VOICE_SECONDS = 31;
    public static boolean isChatActive2;
    private TextView tipTextView;
    private RecentMessageDao chatSessionDao;
    private int cameraRequestCode;
    private boolean hasMoreMessages;
    private boolean isServiceChat;
    private View inputPanelView;
    private CustomizecLoadingProgress loadingProgress2;
    private TextView titleTipView;
    private int replyCommType;
    private String pendingInputText;
    private long lastSendTime;
    public boolean isForeground = false;
    private int scrollPosition = 0;
    private boolean quickAccostShown = false;
    private org.xutils.common.Callback.Cancelable downloadCancelable = null;
    String retractType = "1";
    private String remoteCursor = "";
    private int keyboardHeight = 0;
    private boolean firstResume = true;
    private String accostState = "0";
    private DecimalFormat jifenFormat = new DecimalFormat("#.###");
    String goldCoin = "";
    private int lastPermissionRequestCode = -1;
    private boolean keyboardShown = false;
    private boolean showCallPopup = true;
    private boolean historySynced;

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
        if (userInfo != null && (StringUtil.isBlank(userInfo.getHandle_notice()) || "0".equals(userInfo.getHandle_notice()))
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
        if (StringUtil.isNotEmpty(chatUserId)) {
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
            if (StringUtil.isNotEmpty(userid)) {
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
        if (userInfo != null && userInfo.getUser_jifen() != null && StringUtil.isNotEmpty(jifenNum)) {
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
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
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
        // A message is older than the retract window when its age in ms exceeds the retract limit
        // (a create time in seconds is scaled first); the user is then told it can't be retracted.
        return MessageTypeUtils.isMessageExpired(message);
    }

    private void setMessageListVisibility(int visibility) {
        chatRecyclerView.setVisibility(visibility);
    }

    private void updateFetchedState(ChatMessage message) {
        if (message == null) {
            return;
        }
        // The latest message counts as fetched only when it has a server id.
        hasFetchedLatest = !StringUtil.isBlank(message.getServerId());
    }

    private void startReply(ChatMessage message) {
        isReplying = true;
        replyCommType = message.getCommType();
        prepareReply(message);
        String content = StringUtil.nullToEmpty(message.getBody());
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
    public static final int MAX_COUNT = 9;
    boolean isGiftShown;
    private boolean isLoadingMore2 = false;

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
    public static boolean hasPendingMsg;
    private boolean stateFlag = false;
    private boolean extraFlag = false;

    /**
     * Replays a message forwarded through the "SEND_MSG_DATA" extra by sending it again as a new
     * outgoing message of the matching kind; nothing happens when the extra is missing.
     */
    private void handleGiftIntent(Intent intent) {
        final ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if (chatMessage == null) {
            return;
        }
        long mis = 600;
        // The 600 ms delay gives the screen time to finish setting up before sending; the Handler
        // is bound to the thread that calls this method.
        new Handler().postDelayed(() -> {
            // Type 7 with no ext or image_type 0 is resent as share text; image_type 2 is resent
            // as an expression image and image_type 1 as a webp effect. For type 7 the URL is
            // taken from the ext, while for type 1 it is taken from the body.
            if (chatMessage.getCommType() == COMM_TYPE_IMAGE && (chatMessage.getUserExt() == null || chatMessage.getUserExt().getImage_type() == 0)) {
                sendShareText(chatMessage.getBody());
            } else if ((chatMessage.getCommType() == COMM_TYPE_IMAGE || chatMessage.getCommType() == 1) && chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 2) {
                if (chatMessage.getCommType() == COMM_TYPE_IMAGE) {
                    sendExpressionImage(chatMessage.getUserExt().getImage_id(), chatMessage.getUserExt().getImage_url(), chatMessage.getUserExt().getImage_md5());
                } else {
                    sendExpressionImage(chatMessage.getUserExt().getImage_id(), chatMessage.getBody(), chatMessage.getUserExt().getImage_md5());
                }
            } else if ((chatMessage.getCommType() == COMM_TYPE_IMAGE || chatMessage.getCommType() == 1) && chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 1) {
                MessageExt ext = new MessageExt();

                if (chatMessage.getCommType() == COMM_TYPE_IMAGE) {
                    ext.setWebp(chatMessage.getUserExt().getImage_url());
                } else {
                    ext.setWebp(chatMessage.getBody());
                }
                ext.setImage_type(1);
                String webp_name = chatMessage.getUserExt().getWebp_name();
                if (StringUtils2.isBlank(webp_name)) {
                    webp_name = chatMessage.getBody();
                }
                // Square brackets are stripped from the name, so "[hug]" becomes "hug"; a null or
                // empty name is passed on unchanged.
                ext.setWebp_name(StringUtils2.isNotEmpty(webp_name) ? webp_name.replace("[", "").replace("]", "") : webp_name);
                ext.setWebp_image(chatMessage.getUserExt().getWebp_image());
                sendMessage("", 1, "", 0, null, ext);
            } else if (chatMessage.getCommType() == 1) {
                String body = chatMessage.getBody();
                if (StringUtils2.isNotEmpty(body)) {
                    // Remote or file URLs are first resolved to a cached local file off the main
                    // thread and then sent as an image; if no cached file is found, the toast is
                    // shown and nothing is emitted or sent.
                    if (body.startsWith("http://") || body.startsWith("https://") || body.startsWith("file://")) {
                        RxUtils.<File>subscribeIoToMain(emitter -> {
                            File tempFile = ImageUtils.getCachedImageFile(this, body);
                            if (tempFile == null) {
                                ToastUtil.showShortToast("发送失败");
                            } else {
                                emitter.onNext(tempFile);
                            }
                        }, file -> {
                            if (file != null) {
                                Logger2.info("NewChatActivity", "要转发的网络图缓存路径： " + file.getPath() + " 大小： " + file.length());
                                sendImageMessage(file.getPath(), file.length(), 0, 0);
                            }
                        });

                    } else {
                        sendMessage(body, 1, "", 0, null, null);
                    }
                }
            } else if (chatMessage.getCommType() == 10) {
                if (chatMessage.getUserExt() != null) {
                    String body = chatMessage.getBody();
                    MessageExt ext = new MessageExt();
                    ext.setVideo_info(chatMessage.getUserExt().getVideo_info());
                    sendMessage(body, 10, "", 0, null, ext);
                }
            }

            // This runs on every path, including the ones that send nothing.
            scrollToBottom();
        }, mis);
    }

    private ChatMessage createTextMessage(String message) {
        ChatMessage chatMessage = new ChatMessage();
        // The id is a hash of the current milliseconds joined to the user id, so two calls within
        // the same millisecond get the same id.
        chatMessage.setMsgID(HashUtils.hash(System.currentTimeMillis() + UserSession.getInstance().getUserId()));
        chatMessage.setCommType(8);
        chatMessage.setBody(message);
        // The sender and receiver are reversed compared with an outgoing message, so the chat
        // partner appears as the sender of this local type-8 message.
        chatMessage.setFromUserid(chatUserId);
        chatMessage.setToUserid(UserSession.getInstance().getUserId());
        return chatMessage;

    }

    private void updateJifen(boolean flag) {
        if (userInfo != null) {
            UserJifenBean jifen = userInfo.getUser_jifen();
            if (jifen != null) {
                tipsView.setJifen(jifen, flag);
            }
        }
        refreshJifenTip();
    }

    private void setTitleNickname(String nickname) {
        Logger2.debug("NewChatActivity", "设置标题昵称:" + nickname);
        chatTitleView.setNickname(nickname);
    }

    @Override
    public void showNetError(ApiError error) {
        handleErrorAction(error);
    }


    private void playWebpAnim(ChatMessage chatMessage) {
        String webpPath = MessageTypeUtils.getStickerUrl(chatMessage);
        // A message whose ext has a blank webp_image gets no animation; a message with no ext at
        // all still continues.
        if (chatMessage.getUserExt() !=null && StringUtils2.isBlank(chatMessage.getUserExt().getWebp_image())) {
            return;
        }
        UserCacheExtEntity extEntity = getUserCacheExt();
        // The id of the last animated message is kept in the per-user cache, so the same message
        // is not animated again, even after the screen is reopened.
        String webpMsgID = extEntity !=null ? extEntity.getWebpMessageId() :"";
        if (StringUtils2.isNotEmpty(webpMsgID) && webpMsgID.equals(chatMessage.getMsgID())) {
            return;
        }

        // State 4 messages are never animated.
        if (chatMessage.getState() == 4) {
            return;
        }
        webpAnimView.setVisibility(View.VISIBLE);

        // Only the message being animated is flagged notPlayWebp, so its static view is not drawn
        // while the overlay is playing; all other messages are cleared.
        for (ChatMessage msg : messageAdapter.getData()) {
            if (msg == chatMessage) {
                chatMessage.setNotPlayWebp(true);
            } else {
                msg.setNotPlayWebp(false);
            }
        }
        webpAnimView.playWebpAnim(webpPath, chatMessage);
        webpAnimView.setChatWebpAnimCallBack(new ChatWebpAnimView.ChatWebpAnimCallback() {
            @Override
            public void onAnimationFinished(ChatMessage msg) {
                msg.setNotPlayWebp(false);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoopCompleted(ChatMessage msg) {
                // 查找相同消息的view
                int position = -1;
                for (int i = 0; i < messageAdapter.getData().size(); i++) {
                    ChatMessage chat = messageAdapter.getData().get(i);
                    // The lookup matches by msgID, not by reference, so it still works after the
                    // adapter list has been rebuilt. If no view is on screen, the overlay is
                    // hidden instead of flying.
                    if (msg.getMsgID().equals(chat.getMsgID())) {
                        position = i;
                        break;
                    }
                }
                if (position >= 0) {
                    View messageView = messageAdapter.getViewByPosition(position, com.obdario.R.id.iv_image_static);
                    if (messageView != null) {
                        webpAnimView.playFlyAnim(msg, messageView);
                    } else {
                        webpAnimView.hideAndNotify(msg);
                    }
                }
            }
        });
        if (null != extEntity) {
            extEntity.setWebpMessageId(StringUtils2.nullToEmpty(chatMessage.getMsgID()));
            CacheManager.getInstance().saveUserCacheExt(getChatUserId(), extEntity);
        }
    }

    @Override
    public void showBaseBean(BaseBean baseBean) {
        if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
            ToastUtil.showToast(baseBean.getContent());
        }
    }

    private void setContentAlpha(float value) {
        if (chatRecyclerView != null) {
            chatRecyclerView.setAlpha(value);
            // The list only accepts input while it is fully opaque.
            chatRecyclerView.setEnabled(value == 1f);
        }
    }


    private void checkGiftExpire(final long now) {
        if (userInfo != null && !StringUtils2.isBlank(userInfo.getUserid())) {
            final String sen_userid = userInfo.getUserid();
            // gift_expire is in seconds and now is in milliseconds. For example, now=1,000,000
            // with gift_expire "60" gives an expire of 940,000, and an unparsable value counts as
            // 0.
            final long expire = now - com.obdario.common.util.StringUtils2.parseLongOrZero(userInfo.getGift_expire()) * 1000L;
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    // The DAO update runs on the io scheduler; the tips are refreshed and the
                    // progress started on the main thread only when it reports a change.
                    boolean result = messageDao.updateSummonTips(sen_userid, expire, userInfo);
                    emitter.onNext(result);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean o) {
                    if (o) {
                        refreshSummonTips(expire);
                        notifyAdapter(messageAdapter);
                        tipsView.startProgress(false);
                    }
                }
            });
        }
    }


    private void translateSound(final ChatMessage message) {
        SoundTranslateManager.getInstance().translateSoundMessage(message, getChatUserId(), "", new SoundTranslateManager.TranslateCallback() {
            @Override
            public void onResult(String translate, boolean showSms) {
                // Every callback returns early once the activity is destroyed, so views and the
                // adapter are not touched after teardown.
                if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }

                message.setTranslate(false);
                message.setSoundTranslateContent(translate);
                // The first translation of an incoming voice message counts as reading it: it is
                // marked state 6, saved, and a ReadMsg receipt is sent to the peer.
                if (message.getState() != 6 && !UserSession.getInstance().getUserId().equals(message.getFromUserid())) {
                    message.setState(6);
                    getChatMessageDao().updateState(message.getMsgID(), 6);
                    String readMsg = ChatMessageManager.buildReadMsg(message, loginUserid);
                    boolean isSender = message.getFromUserid().equals(UserSession.getInstance().getUserId());
                    ChatMessageManager.sendMessage("ReadMsg", readMsg, isSender ? message.getToUserid() : message.getFromUserid());
                }
                notifyAdapter(messageAdapter);
            }

            @Override
            public void error() {
                if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                message.setTranslate(false);
                message.setSoundTranslateContent("");
                notifyAdapter(messageAdapter);
            }

            @Override
            public void start() {
                if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                message.setTranslate(true);
                notifyAdapter(messageAdapter);
            }

            @Override
            public void onResultWithExpiry(final String translate, long sec) {
                if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                // The translation is shown only as a toast, after sec seconds, and only if the
                // message is still marked translating; otherwise it is dropped.
                new Handler().postDelayed(() -> {
                    if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                        return;
                    }
                    if (message.isTranslate()) {
                        ToastUtil.showToast(translate);
                        message.setTranslate(false);
                        message.setSoundTranslateContent("");
                        notifyAdapter(messageAdapter);
                    }
                }, sec * 1000L);
            }
        });
    }

    /**
     * 刷新消息
     */
    public void refreshMessages() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    public void playVoiceMessage(final ChatMessage message) {
        message.setPlayFlag(true);
        // State 5 is taken as unread; the first play marks it as read (6) and sends a receipt to
        // the chat partner.
        if (message.getState() == 5) {
            message.setState(6);
            getChatMessageDao().updateState(message.getMsgID(), 6);
            ChatMessageManager.sendMessage("ReadMsg", ChatMessageManager.buildReadMsg(message, loginUserid), chatUserId);
        }
        // Any recording in progress is stopped before playback starts.
        stopVoiceRecorder();
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(message.getLocalFileName())) {
            audioRecorder.playFile(message.getLocalFileName());
        }
        // The 100 ms delay lets the play flag be seen by the adapter before it redraws.
        chatHandler.postDelayed(() -> notifyAdapter(messageAdapter), 100);
    }

    @Override
    public void showProgress(String msg) {
        ToastUtil.showToast(StringUtils2.nullToEmpty(msg));
    }

    // 消息item点击
    private void onMessageItemClick(Map data) {
        ChatMessage msg = (ChatMessage) data.get("item");
        // 如果是表情
        String stickerUrl = MessageTypeUtils.getStickerUrl(msg);
        int commType = msg.getCommType();
        int currentLocation = 0;
        // Only messages that are neither plain images (commType 1) nor stickers take this branch;
        // stickers go to the express preview, and images with a local file or body open the album
        // viewer.
        if (commType != 1 && !StringUtils2.isNotEmpty(stickerUrl)) {
            if (msg.getCommType() == 10) {
                Boolean isReply = (Boolean) data.get("isReply");
                if (null != isReply && isReply) {
                    handleMessageClick(msg, true);
                } else {
                    handleMessageClick(msg, false);
                }
            } else if (msg.getCommType() == 5 && !hasPendingMsg) {
                highlightMsgId = msg.getMsgID();
                hasPendingMsg = true;
                notifyAdapter(messageAdapter);
            } else if (msg.getCommType() == 3) {
                if (com.obdario.common.util.CommonUtils.checkCallInProgress("2"))
                    return;
                // An empty static currentChatId is taken to mean no call is active; otherwise only
                // the "正在通话中" toast is shown.
                if (com.obdario.common.util.StringUtils2.isEmptyValue(NewChatActivity.currentChatId)) {
                    startRtcCall(0, "call");
                    // chatType2 of 1 skips resetting the call right to 0 for this user; any other
                    // value resets it after starting the call.
                    if (chatType2 != 1) {
                        chatDao.updateRight(chatUserId, 0);
                    }
                    initInputState();
                } else {
                    ToastHelper.getInstance(this).showBottomToast(this, "正在通话中");
                }
            } else if (msg.getCommType() == 16) {
                if (com.obdario.common.util.CommonUtils.checkCallInProgress("2"))
                    return;
                if (com.obdario.common.util.StringUtils2.isEmptyValue(NewChatActivity.currentChatId)) {
                    startRtcCall(1, "video");
                    if (chatType2 != 1) {
                        chatDao.updateRight(chatUserId, 0);
                    }
                } else {
                    ToastHelper.getInstance(this).showBottomToast(this, "正在通话中");
                }
            } else if (msg.getCommType() == 6 && !tryHandleGift(msg)) {
                if (msg.getFromUserid().equals(chatUserId)) {// 收到礼物
                    Gift gift = GiftJsonParser.parseGift(msg.getBody());
                    Intent intent = new Intent(this, GiftDetailActivity.class);
                    intent.putExtra("gift", gift);
                    intent.putExtra("type", 3);
                    intent.putExtra("giftScene", "new_chat");
                    intent.putExtra("receiver_id", chatUserId);
                    // The file length field carries the received gift count here; the cast to int
                    // drops any bits beyond 32.
                    intent.putExtra("gift_total", (int) msg.getFileLength());
                    startActivity(intent);
                } else {// 送出的礼物
                    Gift gift = GiftJsonParser.parseGift(msg.getBody());
                    Intent intent = new Intent(this, GiftDetailActivity.class);
                    intent.putExtra("gift", gift);
                    intent.putExtra("type", 2);
                    if (isAccostSendPending(msg)) {
                        intent.putExtra("isSendAccostGift", true);
                    }
                    intent.putExtra("giftScene", "new_chat");
                    intent.putExtra("receiver_id", chatUserId);
                    startActivity(intent);
                }
            }
        } else if (StringUtils2.isNotEmpty(stickerUrl)) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(stickerUrl);
            if (stickerUrl.endsWith(".gif")) {
                localMedia.setPictureType("image/gif");
            }
            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                    .withParcelable("KEY_DATA", localMedia)
                    .withString("KEY_EXPRESS_DATA", ExpressUtils.buildExpressFromBody(msg, stickerUrl, true))
                    .navigation();
        } else if (StringUtils2.isNotEmpty(msg.getLocalFileName()) || (StringUtils2.isNotEmpty(msg.getBody()))) {

            UserPhotos userPhotos = new UserPhotos();
            ArrayList<DragUserAlbumInfo> photoInfoList = new ArrayList<>();

            Boolean isReply = (Boolean) data.get("isReply");
            if (null != isReply && isReply) {
                DragUserAlbumInfo photoInfo = new DragUserAlbumInfo();
                String smallUrl = "";
                String url = "";
                if (StringUtils2.isBlank(msg.getLocalFileName())) {
                    smallUrl = ApiRequests.getUrl(msg.getBody(), "1");
                    url = ApiRequests.getUrl(msg.getBody(), "0");
                    if (MessageTypeUtils.isSendMessage(msg)) {
                        photoInfo.userid = UserSession.getInstance().getUserId();
                    } else {
                        photoInfo.userid = chatUserId;
                    }
                } else {
                    String localFileName = "file:/" + msg.getLocalFileName();
                    smallUrl = com.obdario.common.util.CommonUtils.resolveFileUrl(localFileName, msg.getBody(), "1");
                    url = com.obdario.common.util.CommonUtils.resolveFileUrl(localFileName, msg.getBody(), "0");
                    photoInfo.userid = UserSession.getInstance().getUserId();
                }

                photoInfo.m_icoNetWorkUrl = smallUrl;
                photoInfo.m_id = 0;
                photoInfo.m_imageNetWorkUrl = url;
                photoInfo.m_myPraiseCount = 0;
                photoInfo.m_myTreadCount = 0;
                photoInfo.m_ord = 0;
                photoInfo.m_praiseCount = 0;
                photoInfo.status = "1";
                photoInfo.message_state = msg.getState();
                photoInfo.message_mid = msg.getBody();
                photoInfoList.add(photoInfo);

            } else {
                // index counts only the images that reach the album list, so currentLocation
                // matches the clicked message's position within photoInfoList rather than within
                // the adapter. For example, if adapter items 0..4 are text, image, text,
                // image(clicked), image, then currentLocation is 1.
                int index = 0;
                for (int i = 0; i < messageAdapter.getData().size(); i++) {
                    ChatMessage item = messageAdapter.getData().get(i);

                    if (!TextUtils.isEmpty(item.getBody()) && item.getBody().startsWith("http://")) {
                        continue;
                    }

                    int retract = 0;
                    if (item.getUserExt() != null) {
                        retract = item.getUserExt().retract;
                    }
                    // Retracted images (retract non-zero) are kept out of the album so that they
                    // cannot be browsed.
                    if (item.getCommType() == 1 && retract == 0) {
                        if (msg.getMsgID() != null && item.getMsgID() != null && msg.getMsgID().equals(item.getMsgID())) {
                            currentLocation = index;
                        }
                        index++;
                        DragUserAlbumInfo photoInfo = new DragUserAlbumInfo();
                        String smallUrl = "";
                        String url = "";
                        if (StringUtils2.isBlank(item.getLocalFileName())) {
                            smallUrl = ApiRequests.getUrl(item.getBody(), "1");
                            url = ApiRequests.getUrl(item.getBody(), "0");
                            if (MessageTypeUtils.isSendMessage(item)) {
                                photoInfo.userid = UserSession.getInstance().getUserId();
                            } else {
                                photoInfo.userid = chatUserId;
                            }
                        } else {
                            String localFileName = "file:/" + item.getLocalFileName();
                            smallUrl = com.obdario.common.util.CommonUtils.resolveFileUrl(localFileName, item.getBody(), "1");
                            url = com.obdario.common.util.CommonUtils.resolveFileUrl(localFileName, item.getBody(), "0");
                            photoInfo.userid = UserSession.getInstance().getUserId();
                        }

                        photoInfo.m_icoNetWorkUrl = smallUrl;
                        photoInfo.m_id = 0;
                        photoInfo.m_imageNetWorkUrl = url;
                        photoInfo.m_myPraiseCount = 0;
                        photoInfo.m_myTreadCount = 0;
                        // m_ord records the adapter position, while the viewer page is taken from
                        // currentLocation.
                        photoInfo.m_ord = i;
                        photoInfo.m_praiseCount = 0;
                        photoInfo.status = "1";
                        photoInfo.message_state = item.getState();
                        photoInfo.message_mid = item.getBody();
                        photoInfoList.add(photoInfo);
                    }
                }
            }

            userPhotos.setAlbumInfos(photoInfoList);

            Intent intent = new Intent(this, PhotosActivity.class);
            intent.putExtra("userPhotos", userPhotos);
            intent.putExtra("userNickname", userInfo != null ? com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getNickname()) : "");
            intent.putExtra("curretPage", currentLocation);
            intent.putExtra("KEY_PHOTOS_FROM_INDEX", 4);
            startActivity(intent);
            // Records which message was opened in PhotosActivity so that a later retract of that
            // message can be matched to the open viewer.
            retractHelper.setIds(PhotosActivity.class.getName(), msg.getMsgID());
        }
    }

    private MultiTypeAdapter getRetractSetting;

    public static final int DEFAULT_QUICK_MESSAGE_COUNT = 3;

    public static Object lockObject = new Object();

    private ImageView chatImageView;
    private boolean guardianRequested;

    private long currentSearchLongId = -1L;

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
            ChatMessage chatMessage = messageAdapter.getData().get(i);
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
                    ChatMessage tempMsg = messageAdapter.getData().get(i);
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
    public ChatMessageDao db;
    public MessageChatAdapter adapter;
    private Observable<EventMsg> observable;
    private ChatContract.Presenter mChatPresenter;
    private long msgTimeStamp;
    private float ratio = 0;
    private int summonNum3 = 0;
    private boolean isAutoReceive = true;
    private int serialNum = -1;
    private boolean isRefreshInfoCard = false;

    /**
     * Walks every loaded message and rewrites the "msgTips" JSON in its UserExt in place, so the
     * adapter shows or hides each tip. Messages without a summon config are only touched if they
     * were created after the given time. Any exception is printed and the pass stops, so messages
     * already updated keep their changes.
     */
    private void refreshSummonTips(long time) {
        try{
            GsonParser jsonParser = new GsonParser();
           if(adapter!=null){
               //遍历消息列表，为每条消息设置tip状态
               for (ChatMessage chatMessage:adapter.getData()){
                   UserExt userExt = chatMessage.getUserExt();
                   if(userExt!=null){
                       //当前配置召回消息物料
                       if(userExt.getSummon()!=null){
                           SummonMessage summon = userExt.getSummon();
                           long msgTime = chatMessage.getCreateTime();
                           // The summon interval is in seconds and is scaled to milliseconds; for
                           // example "30" becomes 30000 ms. An unparsable value goes through
                           // StringUtil.parseLong, so the result depends on what that returns for
                           // bad input.
                           long interval = StringUtil.parseLong(summon.getInterval())*1000L;
                           long currentTime = System.currentTimeMillis() ;
                           //超过召回间隔且未召回成功，将tip置为不可见
                           if((currentTime - msgTime) >= interval && !"1".equals(summon.getSuccessType())){
                               if(StringUtils2.isNotEmpty(userExt.getMsgTips())){
                                   UserInfo.MessageTips messageTips = jsonParser.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                   if(messageTips!=null){
                                       String content =  UnreceivedTipsManager.getInstance().resolveTipsContentForMessage(messageTips ,chatMessage ,userInfo);
                                       messageTips.setStatus("0");//置为不可见
                                       messageTips.setContent(content);
                                       userExt.setMsgTips(jsonParser.toJson(messageTips));
                                   }
                               }
                           }else{
                               //未超过召回间隔或已召回成功，不可见且有图片的tip置为可见
                               if(StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                   UserInfo.MessageTips messageTips = jsonParser.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                   // Only a hidden tip ("0") that has an image is made visible
                                   // again. Tips without an image stay as they are.
                                   if(messageTips!=null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())){
                                       String content =  UnreceivedTipsManager.getInstance().resolveTipsContentForMessage(messageTips ,chatMessage ,userInfo);
                                       messageTips.setStatus("1");//置为可见
                                       messageTips.setContent(content);
                                       userExt.setMsgTips(jsonParser.toJson(messageTips));
                                   }
                               }
                           }
                       }else{
                           //未配置召回消息
                           if(chatMessage.getCreateTime()>time){// 消息在给定时间之后
                                if(StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                    UserInfo.MessageTips messageTips = jsonParser.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                    if(messageTips!=null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())){
                                        String content =  UnreceivedTipsManager.getInstance().resolveTipsContentForMessage(messageTips ,chatMessage ,userInfo);
                                        messageTips.setStatus("1");//置为可见
                                        messageTips.setContent(content);
                                        userExt.setMsgTips(jsonParser.toJson(messageTips));
                                    }
                               }
                           }
                       }
                   }
               }
           }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //清理上次历史记录的最后一条提示消息
    private void removeLastTipMessage(LinkedList<ChatMessage> listData){
        ChatMessage lastMessage = null;
        boolean isTipMessage = false;
        for (int i = listData.size()-1;i>=0;i--){
            lastMessage = listData.get(i);
            if (lastMessage.getCommType() == 20){
                isTipMessage = true;
                //其后只有类型为8的消息时才算提示消息
                for (int j = i+1;j<listData.size();j++){
                    if (listData.get(j).getCommType() != 8){
                        isTipMessage = false;
                        break;
                    }
                }
                // The removal happens whether or not the message counts as a tip. The flag only
                // decides whether it is replayed.
                listData.remove(lastMessage);
                break;
            }
        }
        if (isTipMessage){
            ChatMessage finalLastMessage = lastMessage;
            // The caller may hold the list off the main thread, so the replay is posted to the UI
            // thread.
            runOnUiThread(()->{
                handleEnteringContent(finalLastMessage);
            });
        }
    }

    private void sendTextMessage(String message,long voiceDuration){
        sendMessage("", 10, message, voiceDuration, null, null);
    }

    /**
     * Puts an info card message at the head of resultMessageList when the server switch
     * "show_chat_info_card" is "1". Search entry skips it entirely. In the isUp path, unless
     * isRefreshInfoCard is set, existing cards are only removed and none are added.
     */
    private void loadInfoCardMessage(LinkedList<ChatMessage> resultMessageList , int limit , boolean isUp, int border){
        if(isFromSearch) return;
        //如果打开开关，则为聊天页面插入资料卡消息
        if ("1".equals(ApplicationBase.getAfterBean().getShow_chat_info_card())) {
            boolean isFirst = false;
            if(isUp){
                if (!isRefreshInfoCard) {
                    // While chat history is enabled, stale type-11 cards are stripped from the
                    // adapter. The adapter is refreshed only if at least one card was removed.
                    if (isChatHistoryEnabled()) {
                        if (EmptyUtils.isEmpty(resultMessageList)) {
                            return;
                        }
                        if (EmptyUtils.isNotEmpty(adapter.getData())) {
                            Iterator<ChatMessage> iterator = adapter.getData().iterator();
                            while (iterator.hasNext()) {
                                ChatMessage message = iterator.next();
                                if (MessageTypeUtils.isType11Message(message)) {
                                    isFirst = true;
                                    iterator.remove();
                                }
                            }
                        }
                        if (isFirst) {
                            notifyAdapter(adapter);
                        }
                    }
                    return;
                }
                //记录当前最顶部消息，初始化时为空
                ChatMessage firstMessage = null;
                //如果存在资料卡消息且在最顶部无需继续刷新
                if(EmptyUtils.isNotEmpty(adapter.getData())) {
                    firstMessage = adapter.getData().get(0);
                    // A card already at the top that belongs to another user triggers a presenter
                    // refresh. A card for the current user, or one with a missing userId, means
                    // nothing needs to be added.
                    if (MessageTypeUtils.isType11Message(firstMessage)) {
                        // Reads getUserExt() without a null check. This relies on type-11 messages
                        // always carrying a UserExt.
                        if (firstMessage.getUserExt().getInfoCardBean() != null
                                && StringUtils2.isNotEmpty(firstMessage.getUserExt().getInfoCardBean().getUserId())
                                && !(firstMessage.getUserExt().getInfoCardBean().getUserId().equals(chatUserId))) {
                            if (mChatPresenter != null) {
                                mChatPresenter.refresh();
                            }
                        } else {
                            return;
                        }
                    }
                }
                long infoCardTime = System.currentTimeMillis();
                if(resultMessageList.size()>0){
                    // The card takes the timestamp of the oldest message in the page, so it sorts
                    // above the history. With an empty page it falls back to the current time.
                    infoCardTime = resultMessageList.get(0).getCreateTime();
                }
                ChatMessage infoCardMessage = ChatModuleManager.getInstance().buildInfoCardMessage(chatUserId, infoCardTime);
                if (infoCardMessage != null) {
                    CurrentUserManager.getInstance().markInfoCardShown(chatUserId);
                    if(null!=infoCardMessage.getUserExt() && null!=infoCardMessage.getUserExt().getInfoCardBean()
                            && null!=infoCardMessage.getUserExt().getInfoCardBean().getSignsound()){
                        updateSignsound(infoCardMessage.getUserExt().getInfoCardBean().getSignsound());
                    }
                    // Inserted at index 0 so the card is the first item in the page.
                    resultMessageList.add(0,infoCardMessage);
                }
            }else{
                int messageSize = pageSize;
                // A full page (limit at least pageSize) with no positive border means more history
                // is still to load, so the card is not added yet.
                if (resultMessageList == null || (limit >= messageSize && border <= 0)) {
                    return;
                }

                //如果存在资料卡消息且在最顶部无需继续刷新
                ChatMessage firstMessage = null;
                if(EmptyUtils.isNotEmpty(adapter.getData())) {
                    firstMessage = adapter.getData().get(0);
                    if (MessageTypeUtils.isType11Message(firstMessage)) {
                        if (firstMessage.getUserExt().getInfoCardBean() != null
                                && StringUtils2.isNotEmpty(firstMessage.getUserExt().getInfoCardBean().getUserId())
                                && !(firstMessage.getUserExt().getInfoCardBean().getUserId().equals(chatUserId))) {
                            if (mChatPresenter != null) {
                                mChatPresenter.refresh();
                            }
                        } else {
                            return;
                        }
                    }
                }
                long infoCardTime = System.currentTimeMillis();
                if(resultMessageList.size()>0){
                    infoCardTime = resultMessageList.get(0).getCreateTime();
                }
                ChatMessage infoCardMessage = ChatModuleManager.getInstance().buildInfoCardMessage(chatUserId, infoCardTime);
                if (infoCardMessage != null) {
                    CurrentUserManager.getInstance().markInfoCardShown(chatUserId);
                    if(null!=infoCardMessage.getUserExt() && null!=infoCardMessage.getUserExt().getInfoCardBean()
                            && null!=infoCardMessage.getUserExt().getInfoCardBean().getSignsound()){
                        updateSignsound(infoCardMessage.getUserExt().getInfoCardBean().getSignsound());
                    }
                    resultMessageList.add(0,infoCardMessage);
                }
            }
        }
    }

    //消息已读状态改变
    private void updateReadState(int newState, String messageId) {
        // Only a change to state 2 is handled, and only when at least two messages are loaded.
        if (newState == 2 && !StringUtils2.isBlank(messageId) && adapter.getData()!=null && adapter.getData().size() >= 2) {
            boolean isNeedCheck = false;
            if(isAutoReceive) {
                long currentTime = 0;
                int fCount = 0;
                long lastItemTime = 0;
                // Walks backwards over non-commType-8 messages. A sent message in state 4, or a
                // sent message in state 0 after the first counted one, is ignored. If the second
                // counted message is sent, it returns with no check. If it is received, the gift
                // expiry is checked from the read message's time, or from now when that message
                // was not found.
                for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                    ChatMessage chatMessage = adapter.getData().get(i);
                    if (chatMessage != null) {
                        if (messageId.equals(chatMessage.getMsgID())) {
                            currentTime = chatMessage.getCreateTime();
                        }
                        if (8 != chatMessage.getCommType()) {
                            boolean isSend = MessageTypeUtils.isSendMessage(chatMessage);
                            if ((!isSend || chatMessage.getState() != 4 )
                                    && (fCount <= 0 || !isSend || chatMessage.getState() != 0)) {
                                if (fCount == 1){
                                    if (isSend){
                                        return;
                                    }
                                    isNeedCheck = true;
                                    break;
                                }else {
                                    fCount++;
                                    lastItemTime = chatMessage.getCreateTime();
                                }
                            }
                        }
                    }
                }
                if (fCount == 1 && lastItemTime > 0) {
                    isNeedCheck = true;
                }
                if (isNeedCheck) {
                    long lastTime = currentTime == 0 ? System.currentTimeMillis() : currentTime;
                    checkGiftExpire(lastTime);
                }
            }else {
                // Without auto receive, it looks at the second-to-last message and checks gift
                // expiry only when that message was received rather than sent.
                ChatMessage lastMessage = adapter.getData().get(adapter.getData().size() - 2);
                if (lastMessage == null) return;
                if (!MessageTypeUtils.isSendMessage(lastMessage)) {
                    checkGiftExpire(lastMessage.getCreateTime());
                }
            }
        }
    }

    private void loadMessagesAsync(boolean isTop) {
        // Fetches recent messages on the io scheduler and delivers them to handleUnreadMessages on
        // the main thread. The emitter never completes, and errors have no handler.
        Observable.create((ObservableOnSubscribe<ArrayList<RecentMessage>>) emitter -> {
            ArrayList<RecentMessage> result = RecentMsgManager.getInstance().getRecentMessages(true);
            emitter.onNext(result);
        })// 被观察者
                .subscribeOn(Schedulers.io())// 生产事件的线程
                .observeOn(AndroidSchedulers.mainThread())// 消费事件的线程
                .subscribe(result -> handleUnreadMessages(result,isTop));
    }

    @Override
    public void onSuccess3(int flag, Map<String, Object> resultMap) {
        //接收消息
        //刷新消息
        if (flag == 19999) {
            ChatMessage chatMessage = (ChatMessage) resultMap.get("chatMessage");
            if(chatMessage!=null && !TextUtils.isEmpty(chatMessage.getBody())){
                try {
                    JSONObject resultObject = JsonUtils.parseJsonObject(chatMessage.getBody(), false);
                    // Only bodies that carry "dateline" are stored and shown. A body without it is
                    // dropped without any notice, and so is a JSON parse failure.
                    if(resultObject.has("dateline")){
                        //判断如果两条消息dateline相同，则不重复显示
                        if (isDuplicateMessage(resultObject)) {
                            return;
                        } else {
                            db.insertMessage(chatMessage);
                            adapter.getData().add(chatMessage);
                            notifyAdapter(adapter);
                            reloadAfterVisibility(false);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        } else if (flag == 1881) {
            GiftMessageShareInfo giftMessageShareInfo = (GiftMessageShareInfo) resultMap.get("giftMessageShareInfo");
            if (giftMessageShareInfo != null) {
                Intent intent = new Intent(this, BlogShareView.class);
                intent.putExtra("giftMessageShareInfo", giftMessageShareInfo);
                startActivity(intent);
            }
        } else if (flag == REQUEST_CODE_CHAT) {
        } else if (flag == 1999) {
            Object obj = resultMap.get("accostInfo");
            if (obj instanceof AccostInfo) {
                accostInfo = (AccostInfo) obj;
            }
        } else if (flag == 18) {
            // The cast from Object to int unboxes the value, so it throws if "errno" is missing or
            // not an Integer. The same holds for "voip_switch".
            int errno = (int) resultMap.get("errno");
            if (errno == 619) {
                CommonUtils.showCommonDialog(NewChatActivity.this);
            } else if (errno == -1) {
                Toast.makeText(this, "呼叫失败，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (errno == 0) {
                int vioSwitch = (int) resultMap.get("voip_switch");
                // A value of -1 means no switch value was returned, so the cached user setting
                // stays as it is.
                if (vioSwitch != -1) {
                    if (null != userInfo) {
                        userInfo.setVoip_switch(vioSwitch);
                    }
                }
                // callType picks which action continues after the call check succeeds: 0 sends a
                // voice message, 1 asks for record permission. Any other value does nothing.
                switch (callType) {
                    case 0:
                        sendVoiceMessage();
                        break;
                    case 1:
                        requestRecordPermissions();
                        break;
                }
            } else {
                Object obj2 = resultMap.get("dialogButton");
                if (obj2 instanceof DialogButton) {
                    // Errno 502 shows the offline dialog with the peer's avatar. Other non-zero
                    // codes pass the server DialogButton to DialogHelper with source 5.
                    if (errno == 502) {
                        String avatar = "";
                        if (null != userInfo) {
                            avatar = userInfo.getAvatar();
                        }
                        CommonUtils.showOfflineDialog(NewChatActivity.this, (DialogButton) obj2, avatar);
                    } else {
                        DialogButton dialogButton = (DialogButton) obj2;
                        DialogHelper dialogHelper = new DialogHelper();
                        dialogHelper.handleButtonClick(NewChatActivity.this, 5, "", dialogButton);
                    }
                }
            }
        } else if (flag == 1) {

            String result = (String) resultMap.get("result");
            String content2 = null;
            try {
                if (!StringUtil.isEmptyValue(result)) {
                    JSONObject jsonObject = OperateJson.ReadJsonString(result, false);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno == 0) {
                            DialogToast.makeToast(NewChatActivity.this, "举报成功", 0);
                        } else {
                            if (errno == 103 && jsonObject.has("content")) {
                                content2 = jsonObject.getString("content");
                                DialogToast.makeToast(NewChatActivity.this, content2, 0);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag == 10) {
            // Cleared before parsing, so a new quick message can be requested whether or not this
            // one worked.
            hasQuickMessage = false;
            String content = (String) resultMap.get("result");
            ServerInfoParser parser = new ServerInfoParser();
            ParserBase uerInfoParser = parser.parseQuestionMessage(content);
            if (uerInfoParser.getErrno() == 0) {
                // On success the raw server response itself is sent as the body of a type-11
                // message.
                sendMessage(content,11,"",0,null,null);
            } else {
                if (uerInfoParser.getErrno() == 619) {
                    // Errno 619 means the gold balance is too low. First-charge users get the
                    // charge dialog started from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is needed; others get a recharge alert.
                    if (CommonUtils.isFirstCharge()) {
                        Intent intent = new Intent(NewChatActivity.this, CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.instance.startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewChatActivity.this, AlertDialogActivity.class);
                        intent.putExtra("from", "newChat");
                        intent.putExtra("title","金币余额不足");
                        intent.putExtra("content","无法发起私密话，请充值金币");
                        intent.putExtra("ok_text", "去充值");
                        intent.putExtra("cancel_text", "取消");
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.getInstance(NewChatActivity.this).showBottomToast(NewChatActivity.this, uerInfoParser.getContent());
                }
            }
        } else if (flag == 11) {
        } else if (flag == 9) {
        } else if(flag == 16){// 发起通话 返回回调
            String data = (String) resultMap.get("resultStr");
            if(StringUtil.isEmptyValue(data)){
                return;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(data, false);
            if(jsonObject.has("errno")){
                try {
                    if(jsonObject.getInt("errno") == 0 && jsonObject.has("data")){
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        Gson gson=new Gson();
                        CallButton callButton=gson.fromJson(dataObject.toString(), CallButton.class);
                        showCallOptions(callButton);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void sendAccostGift(AccostInfo accostInfo){
        // Assumes accostInfo, its gift_info and msg_info, and userInfo are all non-null. The task
        // reads userInfo.getUserid().
        String giftId = accostInfo.getGift_info().getId();
        String msgId = accostInfo.getMsg_info().getId();
        // The cached "goldcoin" balance is compared to the gift price. When the balance is lower,
        // the user is sent to the coin page and nothing is sent.
        if (StringUtil.parseInt(PrefsStore.getString("goldcoin", "0")) <  StringUtil.parseInt(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.startCoinActivity(NewChatActivity.this, "");
            return;
        }
        // The gift message is shown locally before AccostTask reports it to the server.
        sendGift(accostInfo.getMsg_info().getContent(),accostInfo.getGift_info());
        AccostTask accostTask = new AccostTask(NewChatActivity.this);
        accostTask.execute(new String[]{userInfo.getUserid(), giftId, msgId,"message","1"});
        AnalyticsHelper.trackEventById(105);
    }

    /**
     * 处理消息的点击事件
     */
    private void handleMessageClick(ChatMessage chatMessage, boolean isSendMessage) {
        if (null == chatMessage) {
            return;
        }
        switch (chatMessage.getCommType()) {
            case 10:
                // Media from the peer, or media with a server id, has to be downloaded, so storage
                // write permission is requested first. Local unsent media is previewed without it.
                if (chatMessage.getFromUserid().equals(chatUserId) || StringUtils2.isNotEmpty(chatMessage.getServerId())) {
                    if (!PermissionUtils.hasPermission(NewChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
                        return;
                    }
                }
                previewMessageMedia(chatMessage, isSendMessage);
                // Records the message id under the video scroll screen, so a retraction can be
                // matched while that screen is open.
                retractHelper.setIds(ChatVideoScrollActivity.class.getName(),chatMessage.getMsgID());
                break;
        }
    }
    @Override
    public void onExpressionSelected(ExpressionImageInfo info) {
        if(info==null) return;
        // The emoji is sent as a face tag text in a type-0 message.
        String status = FaceUtil.toFaceTag(info.faceId);
        sendMessage(status,0,"",0,null,null);
    }
    /**
     * Monitor for lastTapTime. The read-compare-write in case 7 runs inside it, so two callers
     * can't both pass the 1500 ms check on the same old value.
     */
    public static Object tapLock = new Object();
    private org.xutils.common.Callback.Cancelable pendingRequest = null;
    private int loadState = 0;

    /**
     * Dispatches adapter and panel callbacks by the "what" code. Most cases read fixed keys from
     * map, and several cast without checking. A missing "position" or "answer" key throws on
     * unboxing, and a wrong value type throws ClassCastException. Only cases 30 to 33 and 37 guard
     * against a null map.
     */
    @Override
    public void onData(int what, Map map) {
        switch (what) {
            case 1:
                handleGameModeClick(map);
                break;
            case 2:
                handleRedPacket(map);
                break;
            case 3:
                selectGameMode(38);
                break;
            case 6://重发
                // Retry path. Chat-box messages go back through the presenter with the current
                // chatUserId. All other types take the local resend path.
                if (map.get("chatMessage") instanceof ChatMessage) {
                    ChatMessage item = (ChatMessage) map.get("chatMessage");
                    if (MessageTypeUtils.isChatBoxMessage(item)) {
                        chatPresenter.sendChatMessage(chatUserId, item);
                    } else {
                        resendMessage(item);
                    }
                }
                break;
            case 7:
                synchronized (tapLock) {
                    // 距上次记录超过 1500 毫秒才更新时间
                    if (System.currentTimeMillis() - lastTapTime > 1500L) {
                        lastTapTime = System.currentTimeMillis();
                    }
                }
                break;
            case 8: {
                int position = (Integer) map.get("position");
                Object view = map.get("view");
                // Bounds check first, because position comes from the adapter callback and may be
                // stale after the list changed. For example, size 10 and position 10 is rejected,
                // and so is -1.
                if (view instanceof View && messageAdapter.getData().size() > position && position > -1) {
                    handleMessageItemClick(messageAdapter.getData().get(position), (View) view);
                }
                break;
            }
            case 12: {
                ChatMessage message = (ChatMessage) map.get("item");
                int answerIndex = (Integer) map.get("answer");
                QuestionMessageEntity entity = new ServerInfoParser().parseQuestionMessage(message.getBody());
                // Rebuilds the message body by replacing the question text with
                // question-plus-answer text, then replaces the literal "answer" with "null". If
                // answerIndex is outside the answer list, get() throws before anything is sent or
                // saved.
                String content = message.getBody()
                        .replace(entity.getQuestion().getQcontent(),
                        "\u95ee\uff1a" + entity.getQuestion().getQcontent() + "\\n\u7b54\uff1a"
                        + entity.getAnswer().get(answerIndex).getAcontent()).replace("answer", "null");
                // Order matters. The answer is submitted and marked answered in memory before the
                // text message goes out. The map is written to prefs last, so the persisted copy
                // includes this qaid.
                submitQuestionAnswer(entity.getQaid(), entity.getAnswer().get(answerIndex).getAid());
                UserConstants.questionAsAnswer.put(entity.getQaid(), true);
                MessageExt ext;
                // A question whose user ext type is "4" keeps that type on the reply through a
                // fresh MessageExt with type 4. Otherwise the reply is sent with no ext.
                if (message.getUserExt() != null && "4".equals(message.getUserExt().getType())) {
                    ext = new MessageExt();
                    ext.setType(4);
                } else {
                    ext = null;
                }
                sendMessage(content, 11, "", 0L, null, ext);
                PrefsStore.commitString("questionAnswer", new Gson().toJson(UserConstants.questionAsAnswer));
                break;
            }
            case 13: {//消息回复
                ChatMessage replyMessage = (ChatMessage) map.get("chatMessage");
                // Only commType 7 messages can be quoted. The reply header is filled only when the
                // message carries a Reply entity, but the body is always copied into the input.
                if (replyMessage != null && replyMessage.getCommType() == 7) {
                    if (replyMessage.getUserExt() != null && replyMessage.getUserExt().getReply() != null) {
                        UserExt.Reply replyEntity = replyMessage.getUserExt().getReply();
                        isReplying = true;
                        replyType = ObdaRioMessageType.getCommonType(replyEntity.getBeReplyType());
                        replyView.setReplyName(replyEntity.getBeReplyName());
                        replyView.setReplyContent(replyEntity.getBeReplyContent());
                        replyView.setReplyMsgId(replyEntity.getBeReplyMsgId());
                        replyView.setReplyIsMe(replyEntity.getIsMe());
                        showReplyView();
                    }
                    inputEditText.setText(StringUtils2.nullToEmpty(replyMessage.getBody()));
                    // Puts the cursor after the copied text so typing appends to it.
                    inputEditText.setSelection(inputEditText.getText().length());
                    inputEditText.requestFocus();
                    // The keyboard is raised only when it is not already showing. If the bottom
                    // tip is visible, the voice input is switched as well after the soft input is
                    // requested.
                    if (!autoHeightLayout.isSoftInputShowing()) {
                        if (bottomContainerView.getVisibility() != View.VISIBLE) {
                            showInputPanel(false);
                        }
                        SoftInputUtils.showSoftInput2(this, inputEditText);
                        if (bottomTipView.getVisibility() == View.VISIBLE) {
                            showVoiceInput();
                        }
                    }
                }
                break;
            }
            case 14:
                handleKitsAnswer(map);
                break;
            case 15:
                handleKitsAnswer(map);
                break;
            case 16:
                stopVoiceRecorder();
                break;
            case 22:
                acceptChatBox(map);
                break;
            case 23:
                sendChatBoxCard(map);
                break;
            case 24:
                handleMessageAction(map);
                break;
            case 25:
                onMessageItemClick(map);
                break;
            case 26:
                handleInviteAction(map);
                break;
            case 28:
                if (map.containsKey("view")) {
                    View view = (View) map.get("view");
                }
                break;
            case 30:
                if (map != null && map.containsKey("summon_content")) {
                    sendMessage((String) map.get("summon_content"), 7, "", 0L, null, null);
                }
                break;
            case 31:
                if (map != null && map.containsKey("summon_again")) {
                    // The user id is added to the summon URL only once userInfo has loaded. Before
                    // that, the same URL is opened without it.
                    NavigationHelper.handleUrl(userInfo != null ? "obdario://summon_online?scene=chat_menu&is_check=1&userid=" + userInfo.getUserid() : "obdario://summon_online?scene=chat_menu&is_check=1", this);
                }
                break;
            case 32:
                if (map != null && map.containsKey("marriage_content")) {
                    sendMessage((String) map.get("marriage_content"), 7, "", 0L, null, null);
                }
                break;
            case 33:
                if (map != null) {
                    Object item = map.get("item");
                    if (item instanceof ChatMessage) {
                        handleSoundTranslateLongClick((ChatMessage) item);
                    }
                }
                break;
            case 35: {
                Object data = map.get("data");
                if (data instanceof ChatMessage) {
                    refreshChatMessage((ChatMessage) data, false);
                }
                break;
            }
            case 36:
                refreshMessages();
                break;
            case 37:
                if (map != null) {
                    Object item = map.get("item");
                    if (item instanceof ChatMessage) {
                        playVoiceMessage((ChatMessage) item);
                    }
                }
                break;
            case 38:
                openGiftPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onExpressionSelected(int type, ExpressionImageInfo expressionImageByPosition) {
        if (1 == type) {
            if ("-1".equals(expressionImageByPosition.faceId)) {
                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                sendExpressionImage(expressionImageByPosition.faceId, expressionImageByPosition.faceUrl, expressionImageByPosition.fileMd5);
            }
        }
    }

    /**
     * 展示红包 Fragment
     *
     * @param redPacket
     */
    private void showRedPacketFragment(RedPacket redPacket) {
        // Set to 2 every time a red packet is shown.
        unreadCount2 = 2;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.scale_in, 0);
        // Server config "1" selects the new red packet fragment. Any other value, null included,
        // uses the old one. Both get the same arguments and the same tag, so back stack handling
        // is identical.
        if ("1".equals(ChatModuleManager.getInstance().getChatRedPacket())) {
            Fragment fragment = new LiveRedPacketShowFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromNewchat", true);
            bundle.putSerializable("redPacket", toLiveRedPacket(redPacket));
            bundle.putSerializable("roomid", chatUserId);
            fragment.setArguments(bundle);
            this.currentFragmentTag = "LiveShowRedPacketFragment";
            fragmentTransaction.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
        } else {
            Fragment fragment = new LiveRedPacketShowFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromNewchat", true);
            bundle.putSerializable("redPacket", toLiveRedPacket(redPacket));
            bundle.putSerializable("roomid", chatUserId);
            fragment.setArguments(bundle);
            this.currentFragmentTag = "LiveShowRedPacketFragment";
            fragmentTransaction.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
        }
        // Allows state loss so a packet arriving after onSaveInstanceState does not throw. The
        // cost is that the fragment can be dropped if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Marks only the first queued red packet as played, by its message id. An empty list skips
        // the update.
        if (EmptyUtils.isNotEmpty(redPackets)) {
            messageDao.updateLocalFileName(redPackets.get(0).getMsgId(), "played");
        }
        SoftInputUtils.hideSoftInput(this, inputEditText);
    }

    public void showAccostTips(final AccostInfo accost) {
        if (accost == null) {
            return;
        }
        // The tip dialog appears once per logged-in user, keyed by user id. After the user
        // confirms it, the gift is sent directly with no dialog.
        if (!PrefsStore.getBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), false)) {
            ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
            tipsDialog.setCancelOnTouchOutside(false);
            tipsDialog.setHeaderBackground(0);
            // accost is already non-null here, but getDialog() is not checked and a null dialog
            // throws.
            tipsDialog.setMessage(accost == null ? "" : accost.getDialog().getContent());
            tipsDialog.setCallback(new ChatTipsFragmentDialog.DialogCallback() {
                @Override
                public void onConfirm(String content) {
                    tipsDialog.dismiss();
                    PrefsStore.commitBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), true);
                    sendAccostGift(accost);
                }

                @Override
                public void cancel() {
                }
            });
            tipsDialog.show(fragmentManager.beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccostGift(accost);
        }
    }

    /**
     * 根据 enabled 及底部提示是否显示，切换 imageView 的可见性
     */
    @Override
    public void setEnabledState(boolean enabled) {
        // imageView shows only when enabled and the bottom tip is hidden. The two can't be visible
        // together.
        if (enabled) {
            if (bottomTipView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 发送自定义表情
     */
    private void sendExpressionImage(String faceId, String faceUrl, String fileMd5) {
        MessageExt ext = new MessageExt();
        ext.setImage_type(2);
        ext.setWebp(faceUrl);
        ext.setWebp_name(getResources().getString(R.string.common_expression_name));
        ext.setImage_id(faceId);
        ext.setImage_md5(fileMd5);
        // The face URL is used as the body, and message type 1 with image_type 2 in the ext marks
        // it as a custom sticker.
        sendMessage(faceUrl, 1, "", 0L, null, ext);
    }

    /**
     * 提示 notice，并在 margin 与缓存中的 differ 相符时重置 chatKit 时间
     *
     * @param notice 提示内容
     * @param margin 与缓存 differ 比较的值
     */
    @Override
    public void showNoticeText(final String notice, final String margin) {
        ToastUtil.showNotice(notice);

        UserCacheExtEntity userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(chatUserId);

        if (userCacheExtEntity != null) {
            // With a recorded differ, the chatKit time is reset only when margin matches it or
            // margin is null. With no differ, it is always reset. Nothing happens when there is no
            // cache entry for this user.
            if (StringUtils2.isNotEmpty(userCacheExtEntity.getDiffer())) {
                if (margin == null || margin.equals(userCacheExtEntity.getDiffer())) {//次数一致可以更新
                    userCacheExtEntity.setChatKitCtime(0);
                    CacheManager.getInstance().saveUserCacheExt(chatUserId, userCacheExtEntity);
                }
            } else {
                userCacheExtEntity.setChatKitCtime(0);
                CacheManager.getInstance().saveUserCacheExt(chatUserId, userCacheExtEntity);
            }
        }
    }

    /**
     * Accepts an incoming chat-box invite only when the status is "0". Sent messages and other
     * types are ignored. A position outside the adapter data throws.
     */
    private void acceptChatBox(Map<String, Object> map) {
        Object object = map.get("position");
        if (object instanceof Integer) {
            ChatMessage message = messageAdapter.getData().get((int)object);
            if(!MessageTypeUtils.isChatBoxMessage(message)){//不是群聊邀请弹窗消息
                return;
            }
            if (MessageTypeUtils.isSendMessage(message)) {//自己发出去的消息
                return;
            }
            if(!"0".equals(message.getUserExt().getChatBox().getBox_info().getStatus())){
                return;
            }
            chatPresenter.setTitle(message.getUserExt().getChatBox().getBox_info().getId(), message.getMsgID());
        }
    }

    /***
     * 发布群聊名片
     * @param map
     */
    private void sendChatBoxCard(Map<String, Object> map) {
        // Sends the card only when the card list is empty. Own messages without a serverId yet are
        // skipped, because the server has not acknowledged them.
        Object object = map.get("position");
        if (object instanceof Integer) {
            ChatMessage message = messageAdapter.getData().get((int)object);
            if(!MessageTypeUtils.isChatBoxMessage(message)){//不是群聊邀请弹窗消息
                return;
            }
            if (MessageTypeUtils.isSendMessage(message) && StringUtils2.isBlank(message.getServerId())) {//自己发出去且还没有 serverId 的消息
                return;
            }
            if (EmptyUtils.isNotEmpty(message.getUserExt().getChatBox().getCard_list())) {//名片列表不为空
                return;
            }
            chatPresenter.setStatus(message.getUserExt().getChatBox().getBox_info().getId(), message.getMsgID());
        }
    }

    @Override
    public void showJoinFamilyResult(JoinFamilyEntity entity) {
        if (entity == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.getTag())) {
            NavigationHelper.handleUrl(entity.getTag(), this);
        }
        if (entity.getPopo_info() != null) {
            CustomFamilyRecommendDialog customFamilyRecommendDialog = new CustomFamilyRecommendDialog(this);
            customFamilyRecommendDialog.setRecommendInfo(entity.getPopo_info());
            customFamilyRecommendDialog.show();
        } else if (!StringUtils2.isNullOrEmpty(entity.getContent())) {
            ToastUtil.showToast(entity.getContent());
        }
    }

    @Override
    public void onJoinFamilyFailed(JoinFamilyEntity entity) {
        if (entity == null) {
            return;
        }
        // On errno 0 the local family id is updated only when the user already has a family object
        // and the response holds an id. The toast and navigation still run for any errno.
        if (entity.errno == 0) {
            if (ApplicationBase.userInfo.getFamily() != null) {
                if (!TextUtils.isEmpty(entity.getFamilyId())) {
                    ApplicationBase.userInfo.getFamily().setId(entity.getFamilyId());
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getContent())) {
            ToastUtil.showToast(entity.getContent());
        }
        if (!TextUtils.isEmpty(entity.getTag())) {
            NavigationHelper.handleUrl(entity.getTag(), this);
        }
    }

    /**
     * 清除红点并刷新功能面板中的对应条目
     *
     * @param position
     * @param functionEntity
     */
    private void updateFunctionPanelItem(int position, FunctionEntity functionEntity) {
        // Clears the red point and the style red point separately, then refreshes the item only if
        // the function panel is the one showing.
        if (functionEntity.isNew || functionEntity.isNewStyle) {
            if (functionEntity.isNew) {
                ChatFunctionMenus.clearRedPoint(functionEntity.key, "0");
            }
            if (functionEntity.isNewStyle) {
                ChatFunctionMenus.clearRedPointStyle(functionEntity.key, "0");
            }
            if (currentPanelFragment instanceof FunctionPanelFragment) {
                ((FunctionPanelFragment) currentPanelFragment).updateItem(position, functionEntity);
            }
        }
    }

    /**
     * 根据最近会话列表更新未读提示
     */
    private void updateUnReadBadge(ArrayList<RecentMessage> recentMessages) {
        boolean isUnread = false;
        if (EmptyUtils.isNotEmpty(recentMessages)) {
            for (int i = 0; i < recentMessages.size(); i++) {
                RecentMessage recentMessage = recentMessages.get(i);
                if (recentMessage != null && recentMessage.getNewNum() > 0) {
                    // Only conversations with a user id above ten thousand count as unread.
                    if (CommonUtils.isAboveTenThousand(recentMessage.getUserid())) {
                        isUnread = true;
                        break;
                    }
                }
            }
        }

        if (!isUnread) {
            unReadMsgView.setVisibility(View.GONE);
            hasUnread = false;
        } else {
            unReadMsgView.setVisibility(View.VISIBLE);
            unReadMsgView.setOnClickListener(this);
            // First load shows the badge without a timeout. Later it shows for
            // manual_unread_show_time seconds when allowed, for example "5" gives 5000 ms.
            if (isFirstLoad) {
                unReadMsgView.show();
            } else {
                if (shouldShowUnreadButton()) {
                    int time = StringUtil.parseInt(ApplicationBase.getAfterBean().getManual_unread_show_time());
                    unReadMsgView.showForDuration(time * 1000);
                } else {
                    unReadMsgView.show();
                }
            }
            hasUnread = true;
        }
    }

    /**
     * 延时播放列表中最后一条带动图地址的消息
     */
    private void scrollToPendingMessage(LinkedList<ChatMessage> chatMessages) {
        if (!EmptyUtils.isNotEmpty(chatMessages)) {
            return;
        }

        // Walks backward so only the newest sticker message is animated. The 500 ms delay gives
        // the list time to lay out first.
        for (int i = chatMessages.size() - 1; i >= 0; i--) {
            final ChatMessage chatMessage = chatMessages.get(i);
            if (!StringUtils2.isNotEmpty(MessageTypeUtils.getStickerUrl(chatMessage))) {
                continue;
            }
            messageList2.postDelayed(() -> {
                playWebpAnim(chatMessage);
            }, 500);
            break;
        }
    }

    private void handleMessageAction(Map<String, Object> map) {
        // Unboxing "type" throws when the key is missing. Unknown actions do nothing.
        int action = (int) map.get("type");
        switch (action) {
            case 0:
                Object object = map.get("position");
                if (object != null && object instanceof Integer) {
                    ChatMessage message = messageAdapter.getData().get((int)object);
                    chatPresenter.setCoupon(message.getMsgID(), chatUserId);
                }
                break;
            case 1:
                String markName = (String) map.get("classify");
                chatPresenter.setRemark(chatUserId, markName);
                break;
            case 2:
                if (userInfo != null) {
                    PhotoLauncher.openPhotos((UserPhotos) map.get("userPhotos"), (int) map.get("photo_position"), userInfo.getNickname(), 2);
                }
                break;
            case 3:
                UserProfileNavigator.open(this, chatUserId);
                break;
            case 4:
                NavigationHelper.handleUrl((String) map.get("tag_url"), this);
                break;
        }
    }

    @Override
    /** 打开礼物面板。 */
    public void showGiftPanel() {
        showGiftFragment();
    }

    public void showGiftPanel(String msgID) {
        updateBoxInfoStatus(msgID, "1", true);
    }

    /**
     * 切换容器中显示的 Fragment，如表情面板、功能面板
     */
    private void switchPanelFragment(Class<? extends Fragment> fragmentClass) {
        // The function panel asks for tag info every time it opens, even when it is already
        // attached.
        if (fragmentClass == FunctionPanelFragment.class){
            chatPresenter.showTagInfo("chat", chatUserId);
        }
        if (fragmentClass == EmojiFragment.class && inputEditText != null && inputEditText.getText() != null){
            EmojiConfig.getInstance().setHintText(inputEditText.getText().toString());
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = currentPanelFragment;
        if (currentFragment != null) {
            // When the emoji panel is already showing, it is refreshed instead of being detached
            // and reattached.
            if (fragmentClass == EmojiFragment.class && currentFragment.getClass() == fragmentClass){
                refreshShanmengView();
                return;
            }
            fragmentTransaction.detach(currentPanelFragment);
        }else if (CommonDialogHelper.getInstance().isEnabled()
                && CommonDialogHelper.getInstance().isPending()){
            Fragment fragment = null;
            if (fragmentClass == EmojiFragment.class){
                fragment = fragmentManager.findFragmentByTag(FunctionPanelFragment.class.getName());
            }else if(fragmentClass == FunctionPanelFragment.class){
                fragment = fragmentManager.findFragmentByTag(EmojiFragment.class.getName());
            }
            if (fragment != null){
                fragmentTransaction.detach(fragment);
            }
        }
        // Fragments are tagged by class name, so each panel class exists at most once and is
        // reattached rather than recreated.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            if (fragmentClass == EmojiFragment.class){
                chatPresenter.hideKeyboard();
            }
            fragment = Fragment.instantiate(this, fragmentClass.getName());
            fragmentTransaction.add(R.id.toolPanel, fragment, fragmentClass.getName());
        } else {
            fragmentTransaction.attach(fragment);
        }
        // Every panel gets KEY_INDEX "0". The emoji panel also gets its chat-scene flags.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_INDEX", "0");
        if(EmojiFragment.class == fragmentClass){
            bundle.putBoolean("KEY_OPEN_EXPRESS", ExpressModuleManager.getInstance().isChatEnabled());
            bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
            bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
            bundle.putBoolean("KEY_OPEN_SHANMENG", true);
            bundle.putBoolean("KEY_OPEN_FROM_CHAT", true);
            fragment.setArguments(bundle);
        }
        fragment.setArguments(bundle);
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the transaction right away so currentPanelFragment and refreshShanmengView see the
        // attached fragment.
        fragmentManager.executePendingTransactions();
        currentPanelFragment = fragment;
        if (fragmentClass == EmojiFragment.class){
            refreshShanmengView();
        }
    }


    private void handleRedPacket(Map map) {
        SoftInputUtils.hideSoftInput(this, inputEditText);
        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");

        if (chatMessage != null) {
            if (!StringUtils2.isEmptyValue(chatMessage.getBody())) {
                GsonParser gsonParser = new GsonParser();
                final RedPacket redPacket = gsonParser.fromJson(chatMessage.getBody(), RedPacket.class);
                if (redPacket != null) {
                    redPacket.setFromUserid(chatMessage.getFromUserid());
                    redPacket.setMsgId(chatMessage.getMsgID());
                    // Only a pending packet (status 0) is checked with the server; packets already
                    // resolved open straight from the stored body.
                    if (redPacket.getStatus() == 0) {
                        CheckRedPacketAsynacTask checkRedPacketAsynacTask = new CheckRedPacketAsynacTask(redPacket.getPacketsid(), new AsyncTaskCallback<CheckRedPacketAsynacTask.CheckRedPacketBean>() {
                            @Override
                            public void dobeforeAscTask() {
                            }

                            @Override
                            public void doAfterAscTaskSuccess(CheckRedPacketAsynacTask.CheckRedPacketBean result) {
                                // The red packet dialog is shown only when one is not already
                                // attached, so taps that arrive twice do not stack dialogs. The
                                // same rule applies to the already-resolved branch below.
                                Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                                if (fragment == null || !fragment.isAdded()) {
                                    // The server status replaces the local one before the
                                    // description is chosen. The branches below rely on 0 meaning
                                    // pending, 1 meaning received and 2 meaning the default
                                    // expired text.
                                    redPacket.setStatus(StringUtils2.parseInt(result.getStatus()));
                                    boolean isMy = StringUtils2.nullToEmpty(redPacket.getFromUserid()).equals(UserSession.getInstance().getUserId());
                                    String desc = "该红包已超过24小时。如已领取，可在“收支记录”中查看";
                                    if (isMy) {
                                        if (redPacket.getStatus() == 0) {
                                            desc = "等待对方领取";
                                        } else if (redPacket.getStatus() == 1) {
                                            desc = "对方已领取你的金币红包";
                                        } else if (redPacket.getStatus() == 2) {
                                        } else {
                                            desc = "";
                                        }
                                        redPacket.setStatusDesc(desc);
                                    } else {
                                        if (redPacket.getStatus() == 1) {
                                            desc = RedPacket.LEFT_RECEIVED;
                                            if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                                                desc = RedPacket.LEFT_RECEIVED2;
                                            }

                                            // For a received packet, a description already stored
                                            // on the message takes priority over the built-in
                                            // texts.
                                            if (!StringUtils2.isEmptyValue(redPacket.getStatusDesc())) {
                                                desc = redPacket.getStatusDesc();
                                            }
                                        } else if (redPacket.getStatus() == 2) {
                                        } else {
                                            desc = "";
                                        }
                                        redPacket.setStatusDesc(desc);
                                    }
                                    showRedPacketFragment(redPacket);
                                    // The refreshed packet is written back into the message body
                                    // and the database, so later taps read the updated status
                                    // instead of rechecking pending state.
                                    String redPacketJson = new GsonParser().toJson(redPacket);
                                    chatMessage.setBody(redPacketJson);
                                    getMessageDao().updateBody(chatMessage.getMsgID(), redPacketJson);
                                    // A pending result leaves the list as it is, because its
                                    // bubble did not change.
                                    if (redPacket.getStatus() != 0) {
                                        messageAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void doAfterAscTaskError(ApiError apiError) {
                            }


                        });
                        checkRedPacketAsynacTask.execute();
                    } else {
                        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                        if (fragment == null || !fragment.isAdded()) {
                            showRedPacketFragment(redPacket);
                        }
                    }
                }
            }
        }

    }


    public void executeAsyncTask(String accostType, String chatUserId) {
        new GiftMessageShareTask(this).execute(accostType, chatUserId);
    }


    public void showMessagePopup(ChatMessage chatMessage, View selfView) {
        if (chatMessage == null || selfView == null) return;
        // A pat message has no popup once its retract window has passed.
        if (MessageTypeUtils.isPatMessage(chatMessage) && isRetractExpired(chatMessage))
            return;
        int[] loc = new int[2];
        selfView.getLocationOnScreen(loc);
        int x = loc[0];
        // The popup is raised 76 dp above the bubble's top edge on screen.
        int y = loc[1] - DensityUtils.dpToPx(NewChatActivity.this, 76);
        int gravity = Gravity.LEFT | Gravity.TOP;
        if (MessageTypeUtils.isSendMessage(chatMessage)) {
            // own messages are anchored from the right edge of the screen
            gravity = Gravity.RIGHT | Gravity.TOP;
            // Right-gravity offsets are measured from the right screen edge. For example, with a
            // screen width of 1080, a bubble at x 600 and a bubble width of 300, the offset is
            // 1080 - 900 = 180.
            x = ApplicationBase.screenWidth - (loc[0] + selfView.getWidth());
        }
        popupView = new ChatMessagePopupView(this);
        popupView.showFor(chatMessage, selfView, x, (actionType, msg) -> {
            popupView.dismiss();
            // The action codes come from ChatMessagePopupView. Code 0 deletes the message from the
            // database, the list and the reply cache, then reports the removal for the recent
            // session.
            switch (actionType) {
                case 0:
                    messageDao.deleteMessage(msg.getMsgID());
                    messageAdapter.getData().remove(msg);
                    ReplyMessageCache.getInstance().removeCachedMessage(msg.getMsgID());
                    messageAdapter.notifyDataSetChanged();
                    RecentChatManager.getInstance()
                            .uploadRecentTag(msg.getFromUserid(), msg.getToUserid(), "one", msg.getMsgID());
                    break;
                case 1:
                    retractMessage(msg);
                    break;
                case 2:
                    ClipboardUtils.copyTextWithToast(this, msg.getBody());
                    break;
                case 3:
                    ExpressUtils.collectExpress(this, msg.getBody(), msg.getUserExt());
                    break;
                case 4:
                    MessageForwarder.forwardMessage(this, msg);
                    break;
                case 5:
                    resendMessage(msg);
                    break;
                case 6:
                    setReplyMessage(msg);
                    break;
                case 7:
                    CommonUtils.reportChatMessage("msg_chat", msg, "", this);
                    break;
                case 8:
                    translateSound(msg);
                    break;
                case 9:
                    clearTranslation(msg);
                    break;
                default:
                    break;
            }
        });
        popupView.setOutsideTouchable(true);
        popupView.showAtLocation(getWindow().getDecorView(), gravity, 0, y);
    }

    private void setTopPanelAlpha(float alpha) {
        if (bannerView != null) {
            bannerView.setAlpha(alpha);
            // The banner only takes input while fully opaque.
            bannerView.setEnabled(alpha == 1f);
        }
    }

    /**
     * Both flags are ignored here; every call does a full reload through reloadChatView regardless
     * of the arguments.
     */
    private void refreshMessages(boolean forceRefresh, boolean forceScroll) {
        reloadChatView();
    }

    void notifyAdapter(MessageChatAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadChatData(String userId, boolean isFirstLoad) {
        // Resetting these lets the new chat's layout and cached user data be applied again when
        // the activity is reused.
        layoutDone = false;
        userCacheExt = null;
        if (!StringUtils2.isEmptyValue(loginUserid)) {
            messageDao = ChatMessageDao.getInstance(loginUserid);
            chatSessionDao = RecentMessageDao.getInstance(loginUserid);
            recentMessage = getChatDao().findRecentWithUserInfo(userId);
            if (!StringUtils2.isEmptyValue(userId)) {
                // The static chatUserId is only replaced for a non-empty id, so an empty id keeps
                // the previous chat target.
                chatUserId = userId;
                toUserId = userId;
            }
        }

        if (messageDao != null) {
            // When reloading, old messages are cleared before the new load so that two
            // conversations never mix in the list.
            if (!isFirstLoad && messageAdapter != null && EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                messageAdapter.getData().clear();
                notifyAdapter(messageAdapter);
            }

            loadMessages(isFirstLoad);
        }
        // size the spacer panels once, after the list has its final height
        messageList2.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The global layout listener fires on every layout pass and is never removed, so this
            // flag limits the sizing work to the first pass after each loadChatData call, which
            // resets it to false.
            if (!layoutDone) {
                // halfListHeight is static and shared by every instance of this activity; it is
                // overwritten by whichever chat lays out last.
                halfListHeight = messageList2.getHeight() / 2;
                messageAdapter.setEventListener(new CenterScaleTransformer(messageList2.getHeight()));
                layoutDone = true;
                if (isFromSearch){
                    // Coming from search, only the bottom spacer is resized; the top spacer keeps
                    // its previous height.
                    bottomPanelParams.height = (messageList2.getHeight() - bottomOffset)/2;
                    bottomPanel.setLayoutParams(bottomPanelParams);
                }else {
                    // Each spacer is half of the list height minus the fixed item offset, so an
                    // item can be centred. For example, a list 1200 px high with dateItemHeight
                    // 100 gives a top spacer of (1200 - 100) / 2 = 550 px.
                    topPanelParams.height = (messageList2.getHeight() - dateItemHeight)/2;
                    bottomPanelParams.height = (messageList2.getHeight() - bottomOffset)/2;
                    topPanel.setLayoutParams(topPanelParams);
                    bottomPanel.setLayoutParams(bottomPanelParams);
                }
                updateMessageStates();
                notifyAdapter(messageAdapter);
                reloadAfterVisibility(true);
            }
        });
        distance=StringUtils2.nullToEmpty(getIntent().getStringExtra("distance"));
        // A distance of "0.0km" is shown as "0.01km" instead.
        if ("0.0km".equals(distance)){
            distance="0.01km";
        }
        displayName = getIntent().getStringExtra("friendShowName");
        if (!StringUtils2.isEmptyValue(chatUserId)) {
            userInfo = new FriendDataManager().getUserInfo(chatUserId);
            Logger2.info("NewChatActivity","查询出对方信息");
            if (null != userInfo) {
                updateDisplayName();
                // chatType2 becomes 1 only when the friend's cached user info exists.
                chatType2 = 1;
                messageAdapter.setUserInfo(userInfo);
            }
            isAutoScroll=true;

            updateApplyBanner();
            requestNearbyData();

        }
        setTitleNickname(displayName);
        onKeyboardShown();
        // Opening the chat resets the room flag and broadcasts a count refresh, so the unread
        // badges update.
        getChatDao().setRoomFlag(chatUserId, 0);
        sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
        UnlockCache unlockCache = new UnlockCache();
        extraParams = unlockCache.getUnlockState(chatUserId);
        applyCachedUserData();
        reloadChatView();
        showFirstChatMessage();
        updateJifen(false);

    }

    private LinkedList<ChatMessage> loadHistoryMessages(ChatMessageListData data,
                                                        LinkedList<ChatMessage> chatMessageList, boolean getMessageFromService, boolean isNeedServerId) {
        LinkedList<ChatMessage> linkedList = new LinkedList<>();
        data.setService(true);
        String msgID = "0";
        String serverId = "";
        long createTime = 0;
        if (messageAdapter != null && messageAdapter.getData().size() > 0) {
            ChatMessage chatMessage = messageAdapter.getData().get(0);
            // A type 11 message at the head of the adapter list is skipped as the paging anchor,
            // and the next message is used instead. If it is the only item, the anchor stays at
            // msgID "0", an empty serverId and time 0.
            if (MessageTypeUtils.isType11Message(chatMessage)) {
                if (messageAdapter.getData().size() >= 2) {
                    chatMessage = messageAdapter.getData().get(1);
                    msgID = chatMessage.getMsgID();
                    serverId = chatMessage.getServerId();
                    createTime = chatMessage.getCreateTime();
                }
            } else {
                msgID = chatMessage.getMsgID();
                serverId = chatMessage.getServerId();
                createTime = chatMessage.getCreateTime();
            }
        } else if (chatMessageList != null && chatMessageList.size() > 0) {
            ChatMessage message = chatMessageList.get(0);
            msgID = message.getMsgID();
            serverId = message.getServerId();
            createTime = message.getCreateTime();
        }

        ChatMessage message = null;
        if (chatMessageList != null && chatMessageList.size() > 0) {
            message = chatMessageList.get(0);
        }
        List<ChatMessage> list = null;
        // With history enabled and isNeedServerId set, paging goes by serverId only. Every other
        // case uses the full local anchor.
        if (isChatHistoryEnabled()) {
            if (isNeedServerId) {
                list = RecentChatManager.getInstance().getMessageList(getChatUserId(), serverId);
            } else {
                list = RecentChatManager.getInstance().loadMessagesSync(getChatUserId(), msgID,
                        serverId, createTime, getMessageFromService, message);
            }
        } else {
            list = RecentChatManager.getInstance().loadMessagesSync(getChatUserId(), msgID
                    , serverId, createTime, getMessageFromService, message);
        }
        // A null or empty result yields an empty list, so callers never receive null.
        if (ObjectUtils.isNotEmpty(list)) {
            linkedList.addAll(list);
        }
        return linkedList;
    }

    private void sendCustomMessage(String filePath, long messageID, MessageExt mse) {
        sendMessage("", 10, filePath, messageID, null, mse);
    }

    private void saveSmallVideoBitmap(Bitmap bitmap, String msgId) {
        if (bitmap == null) {
            return;
        }
        // The thumbnail is written as JPEG at quality 100, despite its .bmp name, into the audio
        // directory keyed by message id. Write failures are ignored.
        String filePath = FileManager.audioDir + "/";
        File file = new File(filePath, msgId + "localSmallVideo.bmp");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Builds an outgoing chat message of the given type and adds it to the chat.
     */
    public void sendMessage(String messageBody, final int messageType, final String filePath,
                            final long messageID, Gift gift, MessageExt mse) {
        String nickname = "";
        MsUserInfoBean userInfo = ApplicationBase.userInfo;
        if (userInfo != null) {
            nickname = userInfo.getNickname();
        }
        // Nothing is sent without a logged-in user id.
        if (!StringUtils2.isEmptyValue(loginUserid)) {
            // The message id is the login user id followed by the current time in milliseconds.
            // Two sends in the same millisecond would produce the same id.
            String msgID = loginUserid + System.currentTimeMillis();
            switch (messageType) {
                case 0:
                    // Empty text bodies are dropped without creating a message.
                    if (!StringUtils2.isEmptyValue(messageBody)) {
                        ChatMessage chatMessage = ChatMessageManager
                                .createMessage(loginUserid, chatUserId, nickname, msgID, messageBody,
                                        messageType, filePath, messageID, 0, "send");
                        if (null != this.userInfo) {
                            if (null != this.userInfo.getMessage_tips()) {
                                UserExt userext = new UserExt();
                                Gson gson = new Gson();
                                String jsonStr = gson.toJson(this.userInfo.getMessage_tips());
                                userext.setMsgTips(jsonStr);
                                chatMessage.setUserExt(userext);
                            }
                        }
                        applyMessageExt(chatMessage, mse);
                        addMessage(chatMessage, false);
                    }
                    break;
                case 11:
                case 7:
                case 17:
                case 18:
                    if (!StringUtils2.isEmptyValue(messageBody)) {
                        ChatMessage chatMessage = ChatMessageManager
                                .createMessage(loginUserid, chatUserId, nickname, msgID, messageBody,
                                        messageType, filePath, messageID, 0, "send");
                        UserExt userExt = new UserExt();
                        // Tips are attached only to types 7 and 11, and only when the extension
                        // carries no H5 game.
                        if (null != this.userInfo && null != this.userInfo.getMessage_tips() && (messageType == 7 || messageType == 11)) {
                            if (mse == null || mse.getH5Game() == null) {
                                Gson gson = new Gson();
                                String jsonStr = gson.toJson(this.userInfo.getMessage_tips());
                                userExt.setMsgTips(jsonStr);
                            }
                        }
                        if (messageType == 18) {
                            userExt.setGift(new Gson().toJson(gift));
                        }
                        if (messageType == 7 && mse != null) {
                            long temp;
                            if (1 == mse.getType()) {
                                // Game type 1 rolls a value from 1 to 6; game type 2 below rolls
                                // from 1 to 3.
                                temp = (int) (Math.random() * 6.0 + 1.0);
                                userExt.setGame(new UserExt.Game(String.valueOf(mse.getType()), String.valueOf(temp)));
                            } else if (2 == mse.getType()) {
                                temp = (int) (Math.random() * 3.0 + 1.0);
                                userExt.setGame(new UserExt.Game(String.valueOf(mse.getType()), String.valueOf(temp)));
                            } else if (6 == mse.getType()) {
                                userExt.setType("6");
                            }
                            if (mse.isReply()) {
                                UserExt.Reply reply = new UserExt.Reply();
                                reply.setBeReplyType(ObdaRioMessageType.getMsgType(mse.getReplyType()));
                                reply.setBeReplyName(mse.getReplyName());
                                reply.setBeReplyContent(mse.getReplyContent());
                                reply.setBeReplyMsgId(mse.getReplyMsgId());
                                reply.setIsMe(mse.getIsMe());
                                UserExt.ReplyExt replyExt = new UserExt.ReplyExt();
                                replyExt.setSubType(0);
                                reply.setBeReplyExt(replyExt);
                                userExt.setReply(reply);
                            }
                            // Later checks overwrite the ext type, so a chat box (9) or family
                            // invite (16) replaces a position type (8) when more than one is
                            // present.
                            if (mse.getPositionInfo() != null) {
                                chatMessage.setLocalFileName(mse.getPositionInfo().getMapUrl());
                                userExt.setType("8");
                                userExt.setPositionInfo(mse.getPositionInfo());
                            }
                            if (mse.getChatBox() != null) {
                                userExt.setType("9");
                                userExt.setChatBox(mse.getChatBox());
                            }
                            if (mse.getFamilyInvite() != null) {
                                userExt.setType("16");
                                userExt.setFamilyInvite(mse.getFamilyInvite());
                            }
                        }
                        chatMessage.setUserExt(userExt);
                        applyMessageExt(chatMessage, mse);
                        addMessage(chatMessage, false);
                    }
                    break;
                default:
                    ChatMessage chatMessage = ChatMessageManager
                            .createMessage(loginUserid, chatUserId, nickname, msgID, messageBody,
                                    messageType, filePath, messageID, 0, "send");
                    // Type 10 stores a local thumbnail of its file under the message id before
                    // sending.
                    if (chatMessage.getCommType() == 10) {
                        saveSmallVideoBitmap(BitmapUtils.loadBitmap(chatMessage.getLocalFileName()), chatMessage.getMsgID());
                    }
                    // Types 10, 1, 2 and 9 always get a fresh UserExt, so any ext set earlier is
                    // replaced.
                    if (chatMessage.getCommType() == 10 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 2 || chatMessage.getCommType() == 9) {
                        UserExt ext = new UserExt();
                        if (null != this.userInfo && null != this.userInfo.getMessage_tips()) {
                            Gson gson = new Gson();
                            String jsonStr = gson.toJson(this.userInfo.getMessage_tips());
                            ext.setMsgTips(jsonStr);
                        }
                        chatMessage.setUserExt(ext);
                        if (chatMessage.getUserExt() != null && chatMessage.getCommType() == 1 && mse != null) {
                            // Image type 1 marks the webp as not to be auto-played; type 2 also
                            // carries the image id and md5.
                            if (1 == mse.getImage_type()) {
                                ext.setWebp_name(mse.getWebp_name());
                                ext.setWebp_image(mse.getWebp_image());
                                chatMessage.setNotPlayWebp(true);
                                chatMessage.setBody(mse.getWebp());
                                ext.setImage_type(1);
                            } else if (2 == mse.getImage_type()) {
                                ext.setWebp_name(mse.getWebp_name());
                                chatMessage.setBody(mse.getWebp());
                                ext.setImage_type(2);
                                ext.setImage_id(mse.getImage_id());
                                ext.setImage_md5(mse.getImage_md5());
                            }
                            if (null != mse.getImage_data()) {
                                ext.setImage_data(mse.getImage_data());
                            }

                        }
                    }
                    applyMessageExt(chatMessage, mse);
                    addMessage(chatMessage, false);
                    break;
            }
        }
    }

    /**
     * This runs after the type-specific setup, so its type codes override earlier ones. Video info
     * is checked last, so type 33 wins over every other code.
     */
    private void applyMessageExt(ChatMessage chatMessage, MessageExt mse) {
        if (chatMessage == null) return;
        if (mse != null && mse.getType() == 4) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("4");
        }
        if (mse != null && mse.getType() == 12) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("12");
            chatMessage.getUserExt().setKits_content(mse.getKits_content());
        }
        if (mse != null && mse.getType() == 13) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("13");
            chatMessage.getUserExt().setKits_content(mse.getKits_content());
        }
        if (mse != null && mse.getType() == 14) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("14");
            chatMessage.getUserExt().setKits_content(mse.getKits_content());
        }
        if (mse != null && mse.getType() == 15) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("15");
            chatMessage.getUserExt().setKits_content(mse.getKits_content());
        }
        if (mse != null && mse.getVideo_info() != null) {
            if (chatMessage.getUserExt() == null) {
                chatMessage.setUserExt(new UserExt());
            }
            chatMessage.getUserExt().setType("33");
            chatMessage.getUserExt().setVideo_info(mse.getVideo_info());
        }

    }

    public static final int CODE_THREE = 3;
    public static final int CODE_SEVEN = 7;

    private int countLimit = 15;

    private boolean flagEnabled = false;

    /**
     * Adds a locally created message to the list and the database, or with isUpdate only writes
     * its state, then sends it by comm type. Types 1, 9 and 10 may go through an upload first.
     * Flower messages (type 5) within 2.5 s of the previous accepted one return before anything is
     * stored or sent.
     */
    public void addMessage(ChatMessage message, boolean isUpdate) {
        if (MessageTypeUtils.isDynamicEmoji(message)) {
            DynamicEmojiManager.getInstance().setEmojiPlayed(message.getMsgID(), false);
        }
        if (message.getCommType() == 5) {
            // 限流：鲜花消息 2.5s 内只处理第一条，后续直接返回
            if (System.currentTimeMillis() - lastFlowerTime <= 2500) {
                return;
            }
            lastFlowerTime = System.currentTimeMillis();
        }
        if (!isUpdate) {
            // The message is added and cached for replies before it is inserted into the database.
            // The list shows it even if the insert is slow.
            messageAdapter.getData().add(message);
            com.obdario.chat.message.ReplyMessageCache.getInstance().cacheMessage(message, messageAdapter.getData());
            notifyAdapter(messageAdapter);
            if (message.getCommType() == 5) {
                reloadAfterVisibility(true);
                // The highlight is set only after the reload has had 100 ms to run.
                messageList2.postDelayed(() -> {
                    highlightMsgId = message.getMsgID();
                    hasPendingMsg = true;
                    notifyAdapter(messageAdapter);
                }, 100);
            } else {
                reloadAfterVisibility(false);
            }
            messageDao.insertMessage(message);
        } else {
            messageDao.updateState(message.getMsgID(), message.getState());
        }
        // Only for types 1, 2, 7, 9, 10 and 11. The first such reply marks the system-accost reply
        // flag for the sender's gender on both the message ext and recentMessage. That way later
        // messages skip this block.
        if (recentMessage != null && (message.getCommType() == 1
                || message.getCommType() == 2
                || message.getCommType() == 7
                || message.getCommType() == 9
                || message.getCommType() == 10
                || message.getCommType() == 11)) {
            if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                if ("1".equals(recentMessage.getSaccost_girl_replay()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                    if (message.getUserExt() == null) {
                        message.setUserExt(new UserExt());
                    }
                    // Always true after the line above. The check is kept in the same shape as the
                    // branch below.
                    if (message.getUserExt() != null) {
                        message.getUserExt().setSaccost_boy_replay("1");
                        recentMessage.setSaccost_boy_replay(message.getUserExt().getSaccost_boy_replay());
                    }
                }

            } else {
                if ("1".equals(recentMessage.getSystem_accost_tag()) && !"1".equals(recentMessage.getSaccost_girl_replay())) {
                    if (message.getUserExt() == null) {
                        message.setUserExt(new UserExt());
                    }
                    if (message.getUserExt() != null) {
                        message.getUserExt().setSaccost_girl_replay("1");
                        recentMessage.setSaccost_girl_replay(message.getUserExt().getSaccost_girl_replay());
                    }
                }

            }
        }

        // Runs for every path, including isUpdate, so the recent-message row reflects the latest
        // state.
        getChatDao().saveRecentMessage(com.obdario.common.util.CommonUtils.toRecentMessage(message, false));
        if (message.getCommType() == 0) {
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "Text", replyMode);
            ChatMessageManager.sendMessageByType("Text", chatMsg, chatUserId);
        }
        // Type 7 has three routes: local file upload, box message, or plain long text. Both
        // sending routes reset the typing timer to 0.
        if (message.getCommType() == 7) {
            if (MessageTypeUtils.needsUpload(message)) {
                uploadLocalFile(message);
            } else if (MessageTypeUtils.isBoxMessage(message)) {
                String chatMsg = ChatMessageManager.buildClientMsgWithBox(message, "LongText", replyMode);
                ChatMessageManager.sendMessageByType("LongText", chatMsg, chatUserId);
                enteringHelper.setLastTime(0);
            } else {
                DynamicEmojiManager.getInstance().attachDynamicEmoji(message);
                String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "LongText", replyMode);
                ChatMessageManager.sendMessageByType("LongText", chatMsg, chatUserId);
                enteringHelper.setLastTime(0);
            }
        }

        if (message.getCommType() == 18) {//索要礼物消息
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "AskForGift", replyMode);
            ChatMessageManager.sendMessageByType("AskForGift", chatMsg, chatUserId);
        }
        if (message.getCommType() == 17) {//红包消息
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "RedPacket", replyMode);
            ChatMessageManager.sendMessageByType("RedPacket", chatMsg, chatUserId);
        }
        if (message.getCommType() == 11) {//真心话消息
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "SincereWords", replyMode);
            ChatMessageManager.sendMessageByType("SincereWords", chatMsg, chatUserId);
        }
        if (message.getCommType() == 5) {//鲜花消息
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "flower", replyMode);
            ChatMessageManager.sendMessageByType("flower", chatMsg, chatUserId);
        } else if (message.getCommType() != 0
                && message.getCommType() != 7
                && message.getCommType() != 18
                && message.getCommType() != 17
                && message.getCommType() != 3
                && message.getCommType() != 4
                && message.getCommType() != 5
                && message.getCommType() != 6
                && message.getCommType() != 11) {
            // An empty body is replaced by the placeholder "000000" in both the database and
            // memory. Later checks exclude that placeholder from the direct-send image and video
            // branches.
            if (TextUtils.isEmpty(message.getBody())) {
                if (messageDao != null) {
                    messageDao.updateBody(message.getMsgID(), "000000");
                }
                message.setBody("000000");
            }

            // A remote image (http body or image_type 2) with no local file is sent as-is, with no
            // upload.
            if (message.getCommType() == 1 &&
                    !TextUtils.isEmpty(message.getBody()) &&
                    (message.getBody().startsWith("http://") ||
                            (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()))
                    && TextUtils.isEmpty(message.getLocalFileName())) {
                markAsGif(message);
                String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "Image", replyMode);
                ChatMessageManager.sendMessageByType("Image", chatMsg, chatUserId);
                if (messageDao != null && !TextUtils.isEmpty(message.getBody())) {
                    messageDao.updateBody(message.getMsgID(), message.getBody());
                }
            } else if (message.getCommType() == 1 &&
                    StringUtils2.isNotEmpty(message.getBody())
                    && !message.getBody().equals("000000")
                    && !message.getBody().startsWith("http://")
                    && !message.getBody().startsWith("https://")
                    && !CharCheckUtils.containsChinese(message.getBody())) {
                String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "Image", replyMode);
                ChatMessageManager.sendMessageByType("Image", chatMsg, chatUserId);
                if (messageDao != null && !TextUtils.isEmpty(message.getBody())) {
                    messageDao.updateBody(message.getMsgID(), message.getBody());
                }
            } else if (message.getCommType() == 10 &&
                    StringUtils2.isNotEmpty(message.getBody())
                    && !message.getBody().equals("000000")
                    && !message.getBody().startsWith("http://")
                    && !message.getBody().startsWith("https://")
                    && !CharCheckUtils.containsChinese(message.getBody())) {
                String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "Video", replyMode);
                ChatMessageManager.sendMessageByType("Video", chatMsg, chatUserId);
                if (messageDao != null && !TextUtils.isEmpty(message.getBody())) {
                    messageDao.updateBody(message.getMsgID(), message.getBody());
                }
            } else {
                // Only one media batch is uploaded at a time. While the queue is busy, a new image
                // or video returns before it is queued and never reaches
                // refreshFirstImageVisibility.
                if (message.getCommType() == 1
                        || message.getCommType() == 9
                        || message.getCommType() == 10) {
                    if (MediaUploadQueue.getInstance().isUploading()) {
                        return;
                    }
                    if (message.getCommType() == 10) {
                        MediaUploadQueue.getInstance().getVideoQueue().add(message);
                    } else {
                        MediaUploadQueue.getInstance().getImageQueue().add(message);
                    }
                    MediaUploadQueue.getInstance().startUpload(); // 上传
                } else {
                    String taskType = "";
                    // The null check comes after message has already been dereferenced many times,
                    // so message is non-null here. Since type 1 never reaches this else, taskType
                    // stays "".
                    if (message != null && message.getCommType() == 1) {
                        taskType = "chat";
                    }

                    AsyncTask<String, Integer, HttpClient.ApiResponse> task = new UploadTask(taskType, message.getToUserid(), new EventCallback() {
                        @Override
                        public void onEvent(int event, Object params) {
                            if (event == 1) {
                                HttpClient.ApiResponse result = (HttpClient.ApiResponse) params;
                                if (result.statusCode == 200) {
                                    JSONObject jo = OperateJson.ReadJsonString(result.body, false);
                                    if (jo != null) {
                                        // Only errno 0 counts as success; a missing errno is a
                                        // failure.
                                        if ("0".equals(OperateJson.getString(jo, "errno"))) {
                                            if (message.getCommType() == 1 && !TextUtils.isEmpty(message.getBody()) && (message.getBody().startsWith("http://"))) {
                                                message.setLocalFileName(message.getBody());
                                                markAsGif(message);
                                                if (messageDao != null && !TextUtils.isEmpty(message.getLocalFileName())) {
                                                    messageDao.updateLocalFileName(message.getMsgID(), message.getLocalFileName());
                                                }
                                            }

                                            // A missing mid leaves the body "", so updateBody
                                            // below is skipped and only the memory body changes.
                                            String mid = "";
                                            try {
                                                mid = jo.getString("mid");
                                            } catch (Exception e) {
                                            }
                                            message.setBody(mid);
                                            message.setPace("100");
                                            message.setState(1);

                                            String commandType = "Image";
                                            int type = message.getCommType();
                                            if (type == 10) {
                                                commandType = "Video";
                                            } else if (type == 9) {
                                                commandType = "PrivateImage";
                                            } else if (type == 2) {
                                                commandType = "Sound";
                                            } else if (type == 5) {
                                                commandType = "flower";
                                            }
                                            // Falls back to the open peer when the message carries
                                            // no recipient.
                                            String targetId = message.getToUserid();
                                            if (StringUtils2.isEmpty(targetId)) {
                                                targetId = chatUserId;
                                            }
                                            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, commandType, replyMode);
                                            ChatMessageManager.sendMessageByType(commandType, chatMsg, targetId);
                                            if (messageDao != null && !TextUtils.isEmpty(message.getBody())) {
                                                messageDao.updateBody(message.getMsgID(), message.getBody());
                                            }
                                        } else {
                                            // State 4 with pace "0" marks a failed upload. A
                                            // non-200 status also shows a network toast, but errno
                                            // failures do not.
                                            message.setPace("0");
                                            message.setState(4);

                                            if (messageDao != null) {
                                                messageDao.updateState(message.getMsgID(), 4);
                                            }
                                        }
                                    }

                                } else {
                                    message.setPace("0");
                                    message.setState(4);

                                    if (messageDao != null) {
                                        messageDao.updateState(message.getMsgID(), 4);
                                    }
                                    ToastHelper.showToast("网络异常，请检查网络");
                                }

                                notifyAdapter(messageAdapter);
                            }

                        }

                        @Override
                        public void onEventWithArgs(int event, Object params, Object args, Object callBackParams) {

                        }

                    });

                    String fileExt = "";
                    if (message.getCommType() == 1) {
                        fileExt = "image";
                    } else if (message.getCommType() == 2) {
                        fileExt = "sound";
                    }
                    // Arguments are the local path, the file kind ("image", "sound" or "") and
                    // msgId, in that order.
                    task.execute(message.getLocalFileName(), fileExt, message.getMsgID());
                }
            }

        }
        refreshFirstImageVisibility();
        hideListAndBanner();
    }

    /**
     * Sends a type-7 reply quoting another message. An empty str is ignored and leaves the input
     * and reply state untouched.
     */
    private void sendReply(String text, int type, String name, String content, String msgId, String isMe) {

        if (StringUtils2.isEmpty(text)) {
            return;
        }


        MessageExt messageExt = new MessageExt();
        messageExt.setReply(true);
        messageExt.setReplyType(type);
        messageExt.setReplyName(name);
        messageExt.setReplyContent(content);
        messageExt.setReplyMsgId(msgId);
        messageExt.setIsMe(isMe);

        sendMessage(TextEncodeUtil.encode((CharSequence) EmojiManager.getInstance().parseEmoji(text)),
                7, "",
                0L, null, messageExt);

        enteringHelper.setSpeaking(true);

        inputEditText.setText("");
        cancelReply();
    }

    /**
     * Handles an incoming message from the current peer only. Type 20 is a typing indicator and is
     * not stored. Everything else plays alerts, is stored, and is appended to the list if absent.
     */
    @Override
    public void onMessageReceived(ChatMessage chatMsg) {
        if (null == chatMsg) {
            return;
        }

        if (!chatUserId.equals(chatMsg.getFromUserid())) {
            return;
        }

        Logger2.log("NewChatActivity", "收到消息：" + chatMsg.toString());

        if (chatMsg.getCommType() == 20) {
            handleEnteringContent(chatMsg);
            return;
        }

        resetEnteringHelper();


        // Sound and vibration require the screen to be on, no do-not-disturb on userInfo, message
        // receipt enabled, and a non-zero retryCount.
        boolean isScreenOn = powerManager.isScreenOn(); // 锁屏与否
        UserSet mUserSet = UserSettingsDao.getUserSet(UserSession.getInstance().getUserId());
        if (null == mUserSet) {
            mUserSet = new UserSet();
        }

        // 勿扰状态，处于勿扰状态为1
        if (null == userInfo || !"1".equals(userInfo.getDisturb_status())) {
            if (isScreenOn && IICallService.retryCount != 0 && 0 != mUserSet.m_receive_message && !CommonUtils.isCallNoPushActive()) {

                // Here, 0 == m_system_sound enables the sound. On Android O and later with the
                // channel enabled, the default tone always plays. Otherwise front_chat picks the
                // tone: "1" and "2" play msg_recv_new, "3" plays message_outside, and any other
                // value passes resource 0.
                if (0 == mUserSet.m_system_sound && StringUtil.nullToEmpty(chatUserId).equals(chatMsg.getFromUserid()) && !Constants.getM_pjSipHelper().isEngagedInCall()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotificationUtil.isChannelEnabled()) {
                        SoundPlayer.playResource(this, com.obdario.R.raw.msg_recv_new, false);
                    } else if (ApplicationBase.getAfterBean().getMessage_conf() != null) {
                        String a = CommonUtils.getRingNotifyState(ApplicationBase.getAfterBean().getMessage_conf().getFront_chat());
                        if ("1".equals(a)) {
                            SoundPlayer.playResource(this, com.obdario.R.raw.msg_recv_new, false);
                        } else if ("2".equals(a)) {
                            SoundPlayer.playResource(this, com.obdario.R.raw.msg_recv_new, false);
                        } else if ("3".equals(a)) {
                            SoundPlayer.playResource(this, com.obdario.R.raw.message_outside, false);
                        } else {
                            SoundPlayer.playResource(this, 0, false);
                        }
                    } else {
                        SoundPlayer.playResource(this, 0, false);
                    }
                }

                if (mUserSet.m_shake == 1) {// 震动
                    if (null == vibrator) {
                        vibrator = (Vibrator) getSystemService("vibrator");
                    }
                    if (vibrator != null && SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("set2VibratorMode", true)) {
                        // Pattern {0, 250} with repeat -1 vibrates once for 250 ms, starting
                        // immediately.
                        vibrator.vibrate(new long[]{0, 250}, -1);
                    }
                }
            }
        }
        // The chat is open, so the unread count is cleared for every incoming message.
        getChatDao().updateUnreadCount(chatUserId, 0);
        if (distance == null) {
            distance = "0.0";
        }
        // Strips the comparison signs and "km" before storing. For example, ">1.5km" is stored as
        // "1.5".
        getChatDao().updateDistance(chatUserId, distance.replace(">", "").replace("<", "").replaceAll("km", ""));
        sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
        // A gift is played only once. "unplay" is switched to "played" and persisted before the
        // animation, so a repeat delivery does not replay it.
        if (chatMsg.getCommType() == 6 && "unplay".equals(chatMsg.getLocalFileName()) && historyLoaded) {
            chatMsg.setLocalFileName("played");
            messageDao.updateLocalFileName(chatMsg.getMsgID(), "played");
            Gift giftVo = com.obdario.chat.dao.GiftJsonParser.parseGift(chatMsg.getBody());

            if (!StringUtil.isBlank(giftVo.getAnim_type()) && !"0".equals(giftVo.getAnim_type())) {
                onGiftSent(chatMsg, giftVo);
            } else {
                // friendly is the gift value times the count carried in fileLength. For example,
                // friendly "2.5" and count 4 give 10.
                float friendly = StringUtil.parseFloat(giftVo.getFriendly()) * chatMsg.getFileLength();
                if (friendly > 0) {
                    // The outer condition already requires historyLoaded, so this always resets
                    // the offset.
                    if (historyLoaded) {
                        scrollOffset = 0;
                    } else {
                        scrollOffset += friendly;
                    }
                }
                BroadcastSender.sendGiftOrderedBroadcast(giftVo.getImage(), "" + chatMsg.getFileLength(), 2);
            }
        }

        if (chatMsg.getCommType() == 2) {

            // Voice messages are marked as loading (state 11) before the download. They become 5
            // with a local path on success or 4 on error, and no read receipt is sent for them
            // here.
            String audioUrl = ApiRequests.getMessageUrl(chatMsg.getBody());
            chatMsg.setState(11);

            MessageTipsManager.getInstance().setFlag(chatMsg.getMsgID(), true);
            getMessageDao().updateState(chatMsg.getMsgID(), 11);

            // 先下载音频
            FileDownloader mFileDownloader = new FileDownloader(audioUrl, new DownloadListener() {

                @Override
                public void onSuccess(String filePath) {
                    MessageTipsManager.getInstance().setFlag(chatMsg.getMsgID(), false);
                    chatMsg.setState(5);
                    chatMsg.setLocalFileName(filePath);
                    getMessageDao().updateStateAndFile(chatMsg.getMsgID(), 5, filePath);
                    notifyAdapter(messageAdapter);
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int code) {
                    MessageTipsManager.getInstance().setFlag(chatMsg.getMsgID(), false);
                    chatMsg.setState(4);
                    getMessageDao().updateState(chatMsg.getMsgID(), 4);
                    notifyAdapter(messageAdapter);

                    BuglyHelper.reportHint("语音下载异常", "code : " + code + " url : " + audioUrl);
                }

            }, true);

            if (chatMsg.getCommType() == 2) {
                mFileDownloader.setFilePath(FileManager.audioFilesPath + "/" + chatMsg.getMsgID() + ".amr");
            }
            // Unreachable inside the type-2 branch. The path is set only for .amr.
            if (chatMsg.getCommType() == 10) {
                mFileDownloader.setFilePath(FileManager.audioFilesPath + "/" + chatMsg.getMsgID() + ".mp4");
            }
            mFileDownloader.start();
        } else if (chatMsg.getFromUserid().equals(chatUserId) && chatMsg.getCommType() != 9 &&
                chatMsg.getCommType() != 10) {

            // 发送阅读通知
            String readMsgBody = ChatMessageManager.buildReadMsg(chatMsg, chatMode);
            // No ReadMsg is sent for types 8 and 19 or for retracted messages, but the message is
            // still marked read (6) locally.
            if ((chatMsg.getCommType() != 8 && chatMsg.getCommType() != 19)
                    && (null == chatMsg.getUserExt() || chatMsg.getUserExt().retract == 0)) {
                ChatMessageManager.sendMessage("ReadMsg", readMsgBody, chatUserId);
            }
            // 保存消息已读状态
            chatMsg.setState(6);
            getMessageDao().updateState(chatMsg.getMsgID(), 6);
        }

        // 保存消息
        getMessageDao().saveMessage(chatMsg);

        if (MessageTypeUtils.isDynamicEmoji(chatMsg)) {
            DynamicEmojiManager.getInstance().setEmojiPlayed(chatMsg.getMsgID(), false);
            DynamicEmojiManager.getInstance().saveSingleLastEmoji(getChatUserId(), chatMsg);
        }

        // 如果列表中不包含该消息，则添加
        if (!isMessageInList(chatMsg)) {
            messageAdapter.getData().add(chatMsg);
        }
        if (StringUtils2.isNotEmpty(MessageTypeUtils.getAnimUrl(chatMsg))) {
            playWebpAnim(chatMsg);
        }
        com.obdario.chat.message.ReplyMessageCache.getInstance().cacheMessage(chatMsg, messageAdapter.getData());

        notifyAdapter(messageAdapter);
        if (chatMsg.getCommType() == 5) {
            reloadAfterVisibility(true);
            messageList2.postDelayed(() -> {
                highlightMsgId = chatMsg.getMsgID();
                hasPendingMsg = true;
                notifyAdapter(messageAdapter);
            }, 100);
        } else {
            reloadAfterVisibility(false);
        }
        // Red packets are queued. Only the head of the queue is shown, and only when the
        // red-packet fragment is not already attached.
        if (chatMsg.getCommType() == 17) {
            RedPacket redPacket = new GsonParser().fromJson(chatMsg.getBody(), RedPacket.class);
            if (null != redPacket) {
                redPacket.setMsgId(chatMsg.getMsgID());
                redPackets.add(redPacket);
                Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                if (null == fragment || !fragment.isAdded()) {
                    showRedPacketFragment(redPackets.get(0));
                }
            }
        }

        if (MessageTypeUtils.needsNearbyRefresh(chatMsg)) {
            requestNearbyData();
        }

        refreshFirstImageVisibility();
        // Any open message popup is closed because the list has just changed under it.
        if (popupView != null && popupView.isShowing()) {
            popupView.dismiss();
            popupView = null;
        }

        updateWaveView();
    }

    /**
     * Only entering type 1 schedules pendingRunnable after delay. The inputting flag is set for
     * all types.
     */
    private void startEntering(EnteringContentEntity content, long delay) {
        refreshEnteringTips();
        if (content.getEnteringType() == 1) {
            enteringHelper.getHandler().postDelayed(pendingRunnable, delay);
        }
        enteringHelper.setInputting(true);
    }

    /**
     * Treats a JSON item as already shown when some listed message body contains both its dateline
     * and its description. A missing description counts as "", which every body contains.
     * getString throws when dateline is absent.
     */
    private boolean isDuplicateMessage(JSONObject jsonObject) throws JSONException {
        String dateline = StringUtil.nullToEmpty(jsonObject.getString("dateline"));
        String description = jsonObject.has("description") ? StringUtil.nullToEmpty(jsonObject.getString("description")) : "";
        for (ChatMessage message : messageAdapter.getData()) {
            if (StringUtil.nullToEmpty(message.getBody()).contains(dateline) &&
                    StringUtil.nullToEmpty(message.getBody()).contains(description)) {
                return true;
            }
        }
        return false;
    }//设置是通话还是视频

    private void showCallOptions(final CallButton callButton) {
        // Does nothing unless the activity is resumed, the peer's user info is loaded and both
        // call buttons exist, so the dialog never shows half built or over a paused screen.
        if (!resumed3) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (callButton == null || callButton.getVideo_button() == null || callButton.getVoice_button() == null) {
            return;
        }

        // Popup data from the server takes precedence and replaces the video and voice choice
        // entirely.
        if (callButton.getPopup_data() != null) {
            showDialogButton(callButton.getPopup_data());
        } else {

            ArrayList<TipsItem> items = new ArrayList<>();
            String videoTips = StringUtils2.isEmptyValue(callButton.getVideo_button().getDesc()) ? "视频通话" : callButton.getVideo_button().getDesc();
            String voiceTips = StringUtils2.isEmptyValue(callButton.getVoice_button().getDesc()) ? "语音通话" : callButton.getVoice_button().getDesc();
            // A button is listed only when is_show is exactly the string "1"; if neither is, the
            // dialog opens with no items.
            if ("1".equals(callButton.getVideo_button().getIs_show())) {
                // is_call == 1 时通话可用，否则显示锁定图标
                items.add(new TipsItem(1, videoTips, callButton.getVideo_button().getIs_call() == 1 ? R.drawable.chat_pop_icon_video : R.drawable.chat_pop_icon_lock, callButton.getVideo_button().getIs_call(), callButton.getVideo_button().getPrice_tips()));
            }
            if ("1".equals(callButton.getVoice_button().getIs_show())) {
                items.add(new TipsItem(2, voiceTips, callButton.getVoice_button().getIs_call() == 1 ? R.drawable.chat_pop_icon_voice : R.drawable.chat_pop_icon_lock, callButton.getVoice_button().getIs_call(), callButton.getVoice_button().getPrice_tips()));
            }

            final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
            dialog.setItems(items);
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Dismissed before the call or the next dialog is opened, so two dialogs are
                    // never stacked.
                    dialog.dismiss();
                    TipsItem tipsItem = (TipsItem) adapterView.getItemAtPosition(position);
                    if (tipsItem != null) {
                        int type = tipsItem.getType();
                        switch (type) {
                            // Type 1 is video and type 2 is voice, matching the ids given to
                            // TipsItem above; a locked entry shows that button's own dialog in
                            // place of starting a call.
                            case 1:
                                if (callButton.getVideo_button().getIs_call() == 1) {
                                    startCall(1, "video");
                                } else {
                                    DialogButton button = callButton.getVideo_button().getButton();
                                    showDialogButton(button);
                                }
                                break;
                            case 2:
                                if (callButton.getVoice_button().getIs_call() == 1) {
                                    startCall(0, "call");
                                } else {
                                    DialogButton button = callButton.getVoice_button().getButton();
                                    showDialogButton(button);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            dialog.show(getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
        }
    }

    private void requestChatInfo(int type, String extraParam, String callType) {
        // Saves the call type on the activity so the ChatInfoTask callback can tell which kind of
        // call was requested.
        this.callType = type;
        ChatInfoTask dialogButtonTask = new ChatInfoTask(callType, this);
        // Arguments go in this order: own user id, peer id, then the extra parameter.
        dialogButtonTask.execute(ApplicationBase.getUserInfo().getUserid(), chatUserId, extraParam);
    }

    /**
     * 滚动到指定消息
     */
    public void scrollToMessage(final LinearLayout messageLayout, final ChatMessage chatMessage) {
        //消息顶部距离列表顶部的高度
        final int messageTop = messageLayout.getTop();
        //消息中心距离列表顶部的高度
        int messageCenter = messageTop + (messageLayout.getBottom() - messageTop) / 2;
        //当前中间距离列表顶部的高度
        int center = halfListHeight;

        //消息中心不在列表中间时才滚动
        if (center != messageLayout.getBottom() - messageLayout.getHeight() / 2) {
            // The short delay lets the list finish its current layout pass before scrolling;
            // messageCenter and center are read now, so the distance is fixed at call time.
            messageList2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A positive distance moves the list up so the message centre lands on
                    // halfListHeight; with messageCenter = 900 and center = 600 the list scrolls
                    // 300 pixels over 300 ms.
                    messageList2.smoothScrollBy(messageCenter - center,300);
                }
            }, 30);
        }
    }

    /**
     * 滚动到指定范围
     * @param start 聊天消息起始位置
     * @param end 起始位置之后的消息条数
     */
    public void scrollToRange(final int start, final int end) {
        // Delayed by 100 ms so the adapter and layout can settle before heights are summed and the
        // scroll begins.
        messageList2.postDelayed(new Runnable() {
            @Override
            public void run() {
                int rangeHeight = 0;
                //遍历获取距离的总和
                for (int i = start; i <= start + end; i++) {
                    // Skips the height sum when start is past the adapter's data, so an empty list
                    // or a stale index scrolls by 0 instead of throwing.
                    if(start < messageAdapter.getData().size()){
                        ChatMessage message = messageAdapter.getData().get(start);
                        //首尾两项只计算一半高度
                        if(i == start || i == start + end){
                            rangeHeight += message.isShowDate() ? dateItemHeight / 2 : bottomOffset / 2;
                        } else {
                            rangeHeight += message.isShowDate() ? dateItemHeight : bottomOffset;
                        }
                    }
                }

                messageList2.smoothScrollBy(rangeHeight,300);
            }
        }, 100);
    }

    //图片显示宽高
    private void sendImageMessage(String msgtxt, long size, int imgwidth, int imgheight) {
        // Image size is attached only when both width and height are non-zero; otherwise ext stays
        // null and the message is sent without size data.
        MessageExt ext = null;
        if (imgwidth != 0 && imgheight != 0) {
            ImageData img_data = new ImageData();
            img_data.image_width = imgwidth;
            img_data.image_height = imgheight;
            ext = new MessageExt();
            ext.setImage_data(img_data);
        }
        // Message type 1 sends an image; sendSystemMessage uses type 9 through the same path.
        sendMessage("", 1, msgtxt, size, null, ext);
    }

    /**
     * 发送系统消息
     *
     * @param msg  消息内容
     * @param size 消息大小
     */
    private void sendSystemMessage(String msg, long size) {
        sendMessage("", 9, msg, size, null, null);
    }

    public void cropPhoto(Uri data, int resultCode) {
        int mImageMaxSize = ApplicationBase.getImageMaxSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(data, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", mImageMaxSize);
            intent.putExtra("outputY", mImageMaxSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            // JPEG quality 85 on a 0 to 100 scale, with the output bounded by the app's maximum
            // image size in both directions.
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            // cropOutputPath must be set before this call, since new File(null) throws; that
            // exception, like a missing crop activity, is caught and only printed.
            intent.putExtra("output", Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String sendWebpMessage(String showMessage, final String webp_name, final String webp_url, final String webp_image, final String userId, String accost, String msgId) {
        // The message id is the sender's user id followed by the current time in milliseconds, for
        // example "1001" + 1700000000000; two sends in the same millisecond get the same id.
        String id = ApplicationBase.getUserInfo().getUserid()
                + System.currentTimeMillis();
        String nickName = "";
        String headUrl = "";
        nickName = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        // With an empty showMessage nothing is stored or broadcast, yet the msgId is still
        // recorded and a fresh id is still returned.
        if (!StringUtils2.isEmptyValue(showMessage)) {
            ChatMessage msg = ChatMessageManager.createMessage(ApplicationBase.getUserInfo().getUserid(), userId, nickName, id, showMessage, 7, headUrl, 0L, 2, "send");
            if (StringUtil.isNotEmpty(msgId)) {
                msg.setMsgID(msgId);
            }

            // The webp fields are written only when both name and url are present; the preview
            // image is optional.
            if (StringUtil.isNotEmpty(webp_name) && StringUtil.isNotEmpty(webp_url)) {
                // Reuses the message's existing UserExt when present so fields already set on it
                // are kept; only the webp fields are overwritten.
                UserExt user_ext = msg.getUserExt();
                if (user_ext == null) {
                    user_ext = new UserExt();
                }
                user_ext.setWebp_name(webp_name);
                user_ext.setWebp_url(webp_url);
                if (StringUtil.isNotEmpty(webp_image)) {
                    user_ext.setWebp_image(webp_image);
                }
                user_ext.setImage_type(1);
                msg.setUserExt(user_ext);
            }

            //设置打招呼内容
            msg.setAccostText(accost);

            // Stored in the sender's own message table before the broadcast, so the conversation
            // list finds the message when it reacts.
            ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).insertMessage(msg);
            /**发送到会话列表界面的标识广播*/
            BroadcastSender.sendChatMessageBroadcast(msg);
        }
        // Recording the msgId marks it as handled for recent chats even when no local message was
        // written.
        if (StringUtil.isNotEmpty(msgId)) {
            RecentChatManager.getInstance().checkAndRecordMsgId(msgId);
        }
        return id;
    }

    /**
     * 礼物赠送
     *
     * @param accost 打招呼内容
     * @param gift   礼物实体类
     */
    public void sendGift(String accost, Gift gift) {
        // Gift sending runs in a service; with no peer info nothing is sent and the caller gets no
        // feedback.
        if (userInfo != null) {
            Intent giveGiftIntent = new Intent(this, SendGiftIntentService.class);
            giveGiftIntent.putExtra("gift", gift);
            giveGiftIntent.putExtra("userId", userInfo.getUserid());
            giveGiftIntent.putExtra("mBlog_id", 0);
            giveGiftIntent.putExtra("accostText", accost);
            giveGiftIntent.putExtra("gift_number", "1");
            startService(giveGiftIntent);
        }
    }

    //功能面板点击
    @Override
    public void onFunctionItemClick(int position, FunctionEntity entity) {
        // The panel item is updated and the click logged before the network check, so clicks made
        // while offline are still counted.
        updateFunctionPanelItem(position, entity);
        Map<String, Object> map = new HashMap<>();
        map.put("common_key", entity.key);
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.FUNCTION_PANEL_CLICK, map);
        AnalyticsTracker.getInstance().trackEvent("sl_all_jh",entity.titleName);
        String target = entity.tag;
        String userClickKey = entity.key;
        // Every branch checks the network first and stops with a toast when offline, before any
        // URL is built or request made.
        switch (userClickKey) {
            case "CP":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    if (userInfo != null) {
                        // Appends the peer's id with "&" when the target already has a query
                        // string and "?" when it does not; a null userInfo leaves the target
                        // unchanged.
                        if (target.contains("?")) {//有传参数据
                            target += "&userid=" + userInfo.getUserid();
                        } else {
                            target += "?userid=" + userInfo.getUserid();
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "karma_stone":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    // The id is added only for the two three-stone routes and only when the target
                    // has no to_userid yet, so a value set by the server is kept.
                    if ((target.startsWith("obdario://tag_three_stone_home") || target.startsWith("obdario://three_stone_publish"))) {
                        if (!target.contains("to_userid=")) {
                            if (userInfo != null) {
                                if (target.contains("?")) {//有传参数据
                                    target += "&to_userid=" + userInfo.getUserid();
                                } else {
                                    target += "?to_userid=" + userInfo.getUserid();
                                }
                            }
                        }
                    }

                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "super_name":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    // An existing give_userid in the target wins; the peer id is added only when
                    // it is absent.
                    if (!target.contains("give_userid=")) {
                        if (userInfo != null) {
                            if (target.contains("?")) {//有传参数据
                                target += "&give_userid=" + userInfo.getUserid();
                            } else {
                                target += "?give_userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "avatar_frame":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    if (!target.contains("give_userid=")) {
                        if (userInfo != null) {
                            if (target.contains("?")) {//有传参数据
                                target += "&give_userid=" + userInfo.getUserid();
                            } else {
                                target += "?give_userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "giving_car":
            case "giving_ring":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    // Here the id and name are always appended when absent, as empty strings if
                    // userInfo is missing, so the target page always receives both keys.
                    if (!target.contains("to_userid")) {
                        String to_userid = "";
                        if (userInfo != null && !StringUtils2.isNullOrEmpty(userInfo.getUserid())) {
                            to_userid = userInfo.getUserid();
                        }
                        if (StringUtils2.nullToEmpty(target).contains("?")) {
                            target += "&to_userid=" + to_userid;
                        } else {
                            target += "?to_userid=" + to_userid;
                        }
                    }
                }

                if (StringUtil.isNotEmpty(target)) {
                    if (!target.contains("to_username")) {
                        String to_username = "";
                        if (userInfo != null && !StringUtils2.isNullOrEmpty(userInfo.getUsername())) {
                            to_username = userInfo.getUsername();
                        }
                        if (StringUtils2.nullToEmpty(target).contains("?")) {
                            target += "&to_username=" + to_username;
                        } else {
                            target += "?to_username=" + to_username;
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "summon":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    if (target.startsWith("obdario://summon_online") && !target.contains("userid=")) {
                        if (userInfo != null) {
                            if (target.contains("?")) {//有传参数据
                                target += "&userid=" + userInfo.getUserid();
                            } else {
                                target += "?userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "giving_nobility":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                // Noble purchase links receive username, type=2 and userid together; any other
                // target opens as given.
                if (StringUtils2.nullToEmpty(target).startsWith("obdario://noble_buy")) {
                    String username = "";
                    String userid = "";

                    if (userInfo != null) {
                        if (!StringUtils2.isNullOrEmpty(userInfo.getUsername())) {
                            username = userInfo.getUsername();
                        }
                        if (!StringUtils2.isNullOrEmpty(userInfo.getUserid())) {
                            userid = userInfo.getUserid();
                        }
                    }
                    if (StringUtils2.nullToEmpty(target).contains("?")) {
                        target += "&username=" + username + "&type=2&userid=" + userid;
                    } else {
                        target += "?username=" + username + "&type=2&userid=" + userid;
                    }

                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "watch":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                // Ignores repeat taps while a guardian request is still pending, so only one
                // request is in flight.
                if (guardianInfoPending) {
                    return;
                }
                requestGuardianInfo();
                break;
            case "family_invite":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                String family_id = "";
                // Sends an empty family id when the current user has no family or a blank id.
                if (ApplicationBase.getUserInfo().getFamily() != null) {
                    if (!StringUtil.isBlank(ApplicationBase.getUserInfo().getFamily().getId())) {
                        family_id = ApplicationBase.getUserInfo().getFamily().getId();
                    }
                }
                chatPresenter.setLabel(family_id,chatUserId);
                break;
            case "chatterbox":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                handleChatBoxClick();
                break;
            case "love_tree":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                chatPresenter.joinFamily(chatUserId);
                break;
            case "position":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                requestLocationPermission();
                break;
            default:
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    // The default branch adds userid only when the target asks for it with
                    // use_chatuid=1, has no userid yet and already carries a query string.
                    if (target.contains("use_chatuid=1") && !target.contains("userid=")) {
                        if (userInfo != null && target.contains("?")) {//有传参数据
                            target += "&userid=" + userInfo.getUserid();
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
        }
    }

    @Override
    public void onExpressImageClick(int which, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        // Face ids starting with "DE" stand for the delete key, which removes a face tag at the
        // cursor in place of inserting one.
        if (expressionImageInfo.faceId.startsWith("DE")) {
            //删除
            FaceUtil.deleteFaceTag(inputEditText, true, null);
        } else {
            String tagString = FaceUtil.toFaceTag(expressionImageInfo.faceId);
            // In panel 1, built-in emoji are inserted as image spans so they render in the input
            // box; all others are inserted as plain tag text.
            if(which == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(expressionImageInfo.faceId)){
                SpannableString spannable = SpannableUtils.getImageSpan(this, FaceUtil.getFaceResource(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace), tagString);
                // Inserts at the selection start, so a selected range is left in place rather than
                // replaced.
                inputEditText.getText().insert(inputEditText.getSelectionStart(), spannable);
            }else {
                inputEditText.getText().insert(inputEditText.getSelectionStart(), tagString);
            }
        }
    }



    /**
     * An empty list leaves the earlier static quick messages and tip settings untouched. Because
     * these fields are static, they are shared by every instance of this activity.
     */
    @Override
    public void showQuickMessages(MatchQuickMsgListData data) {
        List<MatchQuickMessageBean> messageList2 = data.data;
        String fixedMsg = data.fixed_msg;
        List<String> manFixedMsgList = data.man_fixed_msg_list;
        List<String> womanFixedMsgList = data.woman_fixed_msg_list;
        if (EmptyUtils.isEmpty(messageList2)) {
            return;
        }

        quickMessageList = messageList2;
        fixedMessage = fixedMsg;

        MessageTipsManager.getInstance().setExcludedIds(womanFixedMsgList);
        MessageTipsManager.getInstance().setTargetIds(manFixedMsgList);
        MessageTipsManager.getInstance().setTipsStatus(data.same_gender_show);
        MessageTipsManager.getInstance().setTipsLevel(data.random_size);
        loadQuickMessages(messageList2);
    }

    @Override
    public void showLoveTree(LoveTreeResult data) {
        NavigationHelper.handleUrl(data.tree_page, this);
    }

    @Override
    public void showDialogButton(DialogButton item) {
        new DialogHelper().handleButtonClick(this, 5, "", item);
    }

    @Override
    public void showGame(GameEntity.Game data) {
        if (!isFinishing() && !isDestroyed()) {
            resetInputState(true);
            cancelReply();
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_020", ""));
        }
    }

    //显示打招呼信息
    @Override
    public void showAccostInfo(AccostInfo accostInfo) {
        showAccostTips(accostInfo);
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        this.chatPresenter = presenter;
    }


    /**
     * Order matters: the gift panel, the emoji search target and an open quick-message dialog each
     * suppress any layout change. The voice-input view gets its own padding, and only after that
     * is the AutoHeightLayout resized.
     */
    @Override
    public void onKeyboardChange(boolean isOpen, int keyboardHeight) {
        if (GiftFragmentFactory.getInstance().isEnabled()) {
            return;
        }
        if (EmojiConfig.getInstance().isCurrentActivityTarget()) {
            return;
        }
        //如果显示加号弹窗，则不调整高度
        if (AddQuickMessageDialog.showing) {
            return;
        }
        //语音输入
        if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
            int keyboardHeight2 = keyboardHeight;
            if (keyboardHeight2 > 0 && StatusBarUtils.hasNavigationBar(NewChatActivity.this)) {
                // The navigation bar height is cached in firstVisiblePosition on first use; zero
                // means it has not been measured yet. Example: a keyboard of 900 px with a 120 px
                // bar gives 780 px of usable height.
                if (firstVisiblePosition == 0) {
                    //获取当前底部导航栏的高度
                    firstVisiblePosition = StatusBarUtils.getViewNavigationBarHeight(autoHeightLayout);
                }
                keyboardHeight2 = keyboardHeight2 - firstVisiblePosition;
            }
            audioView.setBottomPadding(isOpen, keyboardHeight2);
            return;
        }
        // With unreadCount2 equal to 1, keyboard changes leave the layout alone.
        if (unreadCount2 == 1) {
            return;
        }
        Logger2.d("NewChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + isOpen);
        int keyboardHeight3 = keyboardHeight;
        if (keyboardHeight3 > 0 && StatusBarUtils.hasNavigationBar(NewChatActivity.this)) {
            if (firstVisiblePosition == 0) {
                //获取当前底部导航栏的高度
                firstVisiblePosition = StatusBarUtils.getViewNavigationBarHeight(autoHeightLayout);
            }
            keyboardHeight3 = keyboardHeight3 - firstVisiblePosition;
            Logger2.d("NewChatActivity", "onKeyboardChange 显示");

        } else {
            Logger2.d("NewChatActivity", "onKeyboardChange 隐藏");
        }

        if (isOpen) {
            autoHeightLayout.onKeyboardOpen(keyboardHeight3);
        } else {
            autoHeightLayout.onKeyboardClose(keyboardHeight3);
        }


    }

    @Override
    public void onEventData(Object data) {
        if (data instanceof String) {
            inputEditText.setText((String) data);
        } else if (data instanceof ChatGifBean.ChatGifDataBean) {
            sendGifMessage((ChatGifBean.ChatGifDataBean) data);
        } else if (data instanceof ShanmengSearchBinder.ShanmengSearchBean) {
            // EmojiConfig is set before the activity starts so that onKeyboardChange ignores
            // keyboard events while the search screen is the target.
            Intent intent = new Intent(this, SearchEmoActivity.class);
            EmojiConfig.getInstance().setEnabled(true);
            EmojiConfig.getInstance().setTargetActivityName(SearchEmoActivity.class.getName());
            EmojiConfig.getInstance().setLabel(NewChatActivity.class.getName());
            startActivity(intent);
            AnalyticsTracker.getInstance().trackEvent("sl_emoji_tab", "搜索框");
        }
    }


    /**
     * A GIF is only sent when it has an origin URL. If play_on_chat is "0", no static preview
     * image is attached. The Shanmeng view is refreshed either way.
     */
    public void sendGifMessage(ChatGifBean.ChatGifDataBean chatGifDataBean) {
        if (chatGifDataBean.getOrigin() != null && !TextUtils.isEmpty(chatGifDataBean.getOrigin().getUrl())) {
            MessageExt userExt = new MessageExt();
            userExt.setWebp(chatGifDataBean.getOrigin().getUrl());
            userExt.setImage_type(1);
            userExt.setWebp_name(StringUtil.nullToEmpty(chatGifDataBean.getName()));
            if (!"0".equals(chatGifDataBean.getPlay_on_chat())) {
                userExt.setWebp_image(StringUtil.nullToEmpty(chatGifDataBean.getStatic_image()));
            }
            sendMessage("", 1, "", 0L, null, userExt);
            getInputEditText().setText("");
        }
        refreshShanmengView();
    }



    /**
     * 表情点击
     */
    @Override
    public void onEmojiDeleteClick(boolean isSelectedTab, RensaVioEmojiData data) {
        // When the tab is not selected, the emoji is inserted at the cursor. When it is selected,
        // the cursor moves to the end and one delete key is sent, so deletion always removes the
        // last character rather than the one at the cursor.
        if (!isSelectedTab) {
            if (bottomTipView.getVisibility() == View.VISIBLE) {
                showVoiceInput();
            }

            if (data == null) {
                return;
            }

            //普通表情
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtil.nullToEmpty(data.getFormatContent()));
        } else {
            if (inputEditText != null && inputEditText.getText() != null) {
                if (inputEditText.getText().length() > 0) {
                    inputEditText.setSelection(inputEditText.getText().length());
                    KeyboardUtils.sendDeleteKey(inputEditText);
                }
            }
        }
    }

    /**
     * Maps a chat red packet onto the live red packet model. The receiver is chatUserId, and the
     * profile fields fall back to "" when userInfo is not loaded. The packet id is used as both
     * packetsid and pkdtlid.
     */
    private LiveRedPacket toLiveRedPacket(RedPacket redPacket) {
        LiveRedPacket liveRedPacket = new LiveRedPacket();
        liveRedPacket.setUserid(chatUserId);
        liveRedPacket.setFromUserid(redPacket.getFromUserid());
        liveRedPacket.setStatus(redPacket.getStatus());
        liveRedPacket.setGoldnum(redPacket.getGoldnum());
        liveRedPacket.setStatusDesc(redPacket.getStatusDesc());
        liveRedPacket.setMsgId(redPacket.getMsgId());
        liveRedPacket.setAvatar(userInfo == null ? "" : userInfo.getAvatar());
        liveRedPacket.setNickname(userInfo == null ? "" : StringUtil.nullToEmpty(userInfo.getNickname()));
        liveRedPacket.setContent(redPacket.getContent());
        liveRedPacket.setPacketsid(redPacket.getPacketsid());
        liveRedPacket.setGender(userInfo == null ? "" : userInfo.getGender());
        liveRedPacket.setAge(userInfo == null ? "" : userInfo.getAge());
        liveRedPacket.setPacketstype("0");
        liveRedPacket.setPacketstp("0");
        liveRedPacket.setFromtp("1");
        liveRedPacket.setFromtype("1");
        liveRedPacket.setGoldnum(redPacket.getGoldnum());
        liveRedPacket.setNum(redPacket.getNum());
        liveRedPacket.setPkdtlid(redPacket.getPacketsid());
        return liveRedPacket;
    }

    //显示锦囊信息
    @Override
    public void showChatKit(ChatKitResult data, String differ) {
        KitsInfoEntity kits_info = data.getKits_info();
        if (kits_info == null) {
            return;
        }
        MessageExt userExt = new MessageExt();
        userExt.setType(4);
        if ("1".equals(kits_info.getType()) || "2".equals(data.getKits_info().getType())) {
            QuestionMessageEntity questionMessageEntity = kits_info.getQuestionMessageEntity();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errno", "0");
                jsonObject.put("data", new JSONObject(new GsonParser().toJson(questionMessageEntity)));
                jsonObject.put("content", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessage(jsonObject.toString(), 11, "", 0L, null, userExt);
        } else if ("3".equals(data.getKits_info().getType())) {
            sendMessage(TextEncodeUtil.encode((CharSequence) RensaVioEmojiManager.getInstance().parseEmoji(kits_info.getContent())), 7, "", 0L, null, null);
        } else if ("4".equals(data.getKits_info().getType())) {
            sendExpressionImage(kits_info.getImage_id(), kits_info.getContent(), kits_info.getImage_md5());
        } else if ("5".equals(data.getKits_info().getType())) {
            userExt.setType(12);
            userExt.setKits_content(new GsonParser().toJson(data.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0L, null, userExt);
        } else if ("6".equals(data.getKits_info().getType())) {
            userExt.setType(14);
            userExt.setKits_content(new GsonParser().toJson(data.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0L, null, userExt);
        } else if ("7".equals(data.getKits_info().getType())) {
            userExt.setType(15);
            userExt.setKits_content(new GsonParser().toJson(data.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0L, null, userExt);
        }
        // The close tip is shown locally with comm type 8 and stored in the database; it is not
        // sent to the peer.
        if (StringUtil.isNotEmpty(data.getTips_close_message())) {
            ChatMessage newMessage = createTextMessage(data.getTips_close_message());
            newMessage.setCommType(8);
            messageAdapter.getData().add(newMessage);
            notifyAdapter(messageAdapter);
            reloadAfterVisibility(false);
            messageDao.insertMessage(newMessage);
        }
        UserCacheExtEntity getUserCacheExt = getUserCacheExt();

        if (getUserCacheExt != null) {
            // The cached kit time is reset only when no differ is cached, differ is null, or the
            // two values match. A mismatched differ leaves the cache unchanged.
            if ((!StringUtil.isNotEmpty(getUserCacheExt.getDiffer())
                    || differ == null
                    || differ.equals(getUserCacheExt.getDiffer()))) {
                getUserCacheExt.setChatKitCtime(0L);
                CacheManager.getInstance().save(chatUserId, getUserCacheExt);
            } else {
                return;
            }
        }
    }

    //更新功能菜单
    @Override
    public void refreshFunctionMenu(List<MenuData> menuData) {
        if (currentPanelFragment != null && currentPanelFragment instanceof FunctionPanelFragment) {
            ((FunctionPanelFragment) currentPanelFragment).reloadMenu(menuData);
        }
    }


    /**
     * Sends the compressed copy when one exists, otherwise the original file. The image is
     * re-encoded as a JPEG at quality 100 into the images directory, then sent 250 ms later. The
     * type codes 2, 11 and 188 currently take the same path; any other type writes the file but
     * sends nothing.
     */
    private void sendCompressedImage(int type, final LocalMedia media) throws Exception {
        String path = media.getCompressPath();
        if (StringUtil.isEmpty(path)) {
            path = media.getPath();
        }
        Uri originalUri2 = Uri.fromFile(new File(path));
        if (originalUri2 == null) {
            return;
        }
        // decodeFile returns null when the file cannot be decoded, and the getWidth call below
        // would then throw; callers must pass a readable image path.
        Bitmap originalBitmap = BitmapFactory.decodeFile(path);

        // 压缩后图片的保存路径
        final String path2 = FileManager.imagesDir + "/" + System.currentTimeMillis() + ".jpg";

        File dir = new File(FileManager.systemHeadPicDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream fos = null;
        // Width and height are read before recycle(), because the recycled bitmap no longer holds
        // pixel data for the delayed send.
        final int width = originalBitmap.getWidth();
        final int height = originalBitmap.getHeight();
        try {
            fos = new FileOutputStream(path2);
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {

        } catch (Error e) {
            originalBitmap.recycle();
            throw e;
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
        originalBitmap.recycle();
        // The send is posted on the message list view, so it runs on the UI thread after a 250 ms
        // delay rather than inside the caller's flow.
        messageList2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == 2) {
                    if (media.isCheckPrivate()) {
                        // The second argument is the length of the path string, not the file size
                        // in bytes.
                        sendSystemMessage(path2, path2.length());
                    } else {
                        sendImageMessage(path2, path2.length(), width, height);
                    }
                } else if (type == 11) {
                    if (media.isCheckPrivate()) {
                        sendSystemMessage(path2, path2.length());
                    } else {
                        sendImageMessage(path2, path2.length(), width, height);
                    }
                } else if (type == 188) {
                    if (media.isCheckPrivate()) {
                        sendSystemMessage(path2, path2.length());
                    } else {
                        sendImageMessage(path2, path2.length(), width, height);
                    }
                }
            }
        }, 250);
    }

    private void sendPosition(PositionInfo info) {
        MessageExt userExt = new MessageExt();
        userExt.setPositionInfo(info);
        sendMessage("[位置]", 7, "", 0L, null, userExt);
    }

    /**
     * The result is ignored unless all nested parts are present and, when a chat user is set, the
     * box targets that user. The placeholder message is removed from the database and the list
     * before the invite is sent.
     */
    @Override
    public void showSendResult(ChatBoxSendBean chatBoxSendBean, ChatMessage message) {
        if (chatBoxSendBean == null
                || chatBoxSendBean.getData() == null
                || chatBoxSendBean.getData().getBox_info() == null
                || chatBoxSendBean.getData().getCard_list() == null) {
            return;
        }
        if (StringUtil.isNotEmpty(chatUserId)
                && !chatUserId.equals(chatBoxSendBean.getData().getBox_info().getUserid_to())) {
            return;
        }

        if (message != null && messageDao != null) {
            messageDao.deleteMessage(message.getMsgID());
            messageAdapter.getData().remove(message);
        }
        sendChatBoxInvite(chatBoxSendBean);
    }

    /**
     * Only the first matching chat box message that has no cards yet is filled in, so a repeated
     * response cannot overwrite cards that are already shown.
     */
    @Override
    public void showChatBox(String msgId, ChatBoxEntity item) {
        if (EmptyUtils.isEmpty(item.getCard_list())) {
            return;
        }
        if (StringUtil.isEmpty(msgId)) {
            return;
        }

        if (messageAdapter == null) {
            return;
        }
        List<ChatMessage> chatMessages = messageAdapter.getData();
        if (chatMessages == null) {
            return;
        }

        int size = chatMessages.size();
        ChatMessage chatMessage;
        for (int i = 0; i < size; ++i) {
            chatMessage = chatMessages.get(i);
            //只给还没有卡片列表的消息赋值
            if (msgId.equals(chatMessage.getMsgID()) &&
                    MessageTypeUtils.isChatBoxMessage(chatMessage) &&
                    !EmptyUtils.isNotEmpty(chatMessage.getUserExt().getChatBox().getCard_list())) {
                chatMessage.getUserExt().getChatBox().setCard_list(item.getCard_list());
                chatMessage.getUserExt().getChatBox().setTitle(item.getTitle());
                chatMessage.getUserExt().getChatBox().setDesc(item.getDesc());
                removeGiftViews().updateMessage(chatMessage);
                notifyAdapter(messageAdapter);

                break;
            }
        }
    }

    /**
     * Updates the first message with a matching id and persists its ext. The signsound update runs
     * even when no message matches, so infoCardBean must not be null.
     */
    @Override
    public void showUserInfoCard(String msgId, ChatInfoCardResultBean.InfoCardBean infoCardBean) {
        if (StringUtil.isEmpty(msgId)) {
            return;
        }

        if (messageAdapter == null) {
            return;
        }
        List<ChatMessage> chatMessages = messageAdapter.getData();
        if (chatMessages == null) {
            return;
        }

        int size = chatMessages.size();
        ChatMessage chatMessage;
        for (int i = 0; i < size; ++i) {
            chatMessage = chatMessages.get(i);
            if (msgId.equals(chatMessage.getMsgID())) {
                chatMessage.getUserExt().setInfoCardBean(infoCardBean);
                ChatModuleManager.getInstance().saveInfoCard(chatUserId, chatMessage.getUserExt());
                notifyAdapter(messageAdapter);
                break;
            }
        }

        updateSignsound(infoCardBean.getSignsound());
    }

    /**
     * A box whose status is already "1" keeps that status. The adapter is refreshed on the first
     * matching id either way, and the stored message is rewritten only when isFinishBox is true.
     */
    private void updateBoxInfoStatus(String msgId, String status, boolean isFinishBox) {
        if (StringUtil.isEmpty(msgId)) {
            return;
        }

        if (messageAdapter == null) {
            return;
        }
        List<ChatMessage> chatMessages = messageAdapter.getData();
        if (chatMessages == null) {
            return;
        }

        int size = chatMessages.size();
        ChatMessage chatMessage;
        for (int i = 0; i < size; ++i) {
            chatMessage = chatMessages.get(i);
            if (msgId.equals(chatMessage.getMsgID()) &&
                    MessageTypeUtils.isChatBoxMessage(chatMessage)) {

                ChatBoxSendBean.BoxInfoBean box_info = chatMessage.getUserExt().getChatBox().getBox_info();
                if (!"1".equals(box_info.getStatus())) {
                    box_info.setStatus(status);
                    if (isFinishBox) {
                        removeGiftViews().updateMessage(chatMessage);
                    }
                }
                notifyAdapter(messageAdapter);
                break;
            }
        }
    }

    private void sendChatBoxInvite(ChatBoxSendBean chatBoxSendBean) {

        MessageExt messageExt = new MessageExt();
        ChatBoxEntity sendBoxEntity = new ChatBoxEntity();
        sendBoxEntity.setBox_info(chatBoxSendBean.getData().getBox_info());
        sendBoxEntity.setCard_list(chatBoxSendBean.getData().getCard_list());
        sendBoxEntity.setDesc(chatBoxSendBean.getData().getDesc());
        sendBoxEntity.setTitle(chatBoxSendBean.getData().getTitle());
        messageExt.setChatBox(sendBoxEntity);
        // The extension carries the box data. The fixed text is what a client shows when it cannot
        // render the box.
        sendMessage("\u53d1\u9001\u4e86\u4e00\u4e2a\u8bdd\u5323\u5b50\u6e38\u620f\u9080\u8bf7\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\u67e5\u770b",
                7, "", 0L, null, messageExt);
    }

    @Override
    public void showGuardianInfo(GuardianInfoResult guardianInfoResult) {
        // The pending flag is cleared even when the result is null, so a failed request does not
        // leave it set.
        guardianInfoPending = false;
        if (guardianInfoResult != null) {
            showGuardianDialog(guardianInfoResult.getData());
        }
    }

    @Override
    public void showInfoCardDetail(ChatInfoCardResultBean.InfoCardBean bean) {
        // Ignored unless the card belongs to the user currently shown in this chat.
        if (bean == null || StringUtils2.isBlank(bean.getUserId()) || userInfo == null || !bean.getUserId().equals(userInfo.getUserid())) {
            return;
        }
        List<ChatMessage> mData = messageAdapter.getData();
        if (mData == null) {
            return;
        }
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            ChatMessage message = mData.get(i);
            // Only the first type-11 message receives the card. Its extension is saved under the
            // chat user id and the scan stops.
            if (message != null && MessageTypeUtils.isType11Message(message)) {
                if (message.getUserExt() == null) {
                    message.setUserExt(new UserExt());
                }
                message.getUserExt().setInfoCardBean(bean);

                ChatModuleManager.getInstance().saveInfoCard(NewChatActivity.chatUserId, message.getUserExt());
                notifyAdapter(messageAdapter);
                break;
            }
        }

        // The sign sound is updated for every accepted card, whether or not a type-11 message was
        // found.
        this.updateSignsound(bean.getSignsound());
    }

    private void updateSignsound(SignsoundBean signsound) {
        String userId = userInfo != null ? userInfo.getUserid() : "";
        if (StringUtils2.isBlank(userId)) {
            userId = getCurrentUserId();
        }
        // The holder's current user is set before the blank check, so a blank id is stored there
        // too.
        UserCacheExtHolder.getInstance().setCurrentUserId(userId);
        if (StringUtils2.isBlank(userId)) {
            return;
        }
        UserCacheExtEntity userCacheExt = CacheManager.getInstance().getUserCacheExt(userId);
        if(userCacheExt == null) {
            userCacheExt = new UserCacheExtEntity();
        }
        //缓存操作
        if (signsound == null || StringUtils2.isBlank(signsound.getSignsound())) {
            userCacheExt.setSignsoundBean(null);
            CacheManager.getInstance().saveUserCacheExt(userId, userCacheExt);

            userCacheExt = UserCacheExtHolder.getInstance().getUserCacheExt();
            if(userCacheExt == null) {
                userCacheExt = new UserCacheExtEntity();
            }
            userCacheExt.setSignsoundBean(null);
            notifyAdapter(messageAdapter);
            return;
        }
        // Reuses the cached bean when present, so fields other than time and network path are
        // kept.
        SignsoundBean signsoundBean = userCacheExt.getSignsoundBean();
        if (signsoundBean == null) {
            signsoundBean = new SignsoundBean();
        }
        signsoundBean.setSignsoundtime(signsound.getSignsoundtime());
        signsoundBean.setSignsound_net(signsound.getSignsound());

        userCacheExt = UserCacheExtHolder.getInstance().getUserCacheExt();
        if(userCacheExt == null) {
            userCacheExt = new UserCacheExtEntity();
        }
        if (userCacheExt.getSignsoundBean() != null) {
            // Carries over the running flag from the bean already held in memory, so a refresh
            // from the server does not reset the playback state shown in the list.
            signsoundBean.setRunning(userCacheExt.getSignsoundBean().isRunning());
        }

        UserCacheExtHolder.getInstance().getUserCacheExt().setSignsoundBean(signsoundBean);
        //界面刷新
        notifyAdapter(messageAdapter);
    }

    @Override
    public void showInviteFamilyCard(InviteFamilyCardBean bean) {
        if (bean == null || bean.getCard_info() == null){
            return;
        }

        MessageExt messageExt = new MessageExt();
        messageExt.setType(16);
        String message = bean.getCard_info().getMessage();
        FamilyInvitedInfoEntity familyInvitedInfoEntity = bean.getCard_info();
        // The card text is read into message first and then blanked on the card. It travels once,
        // as the visible message body, and not again inside the attached extension.
        familyInvitedInfoEntity.setMessage("");
        messageExt.setFamilyInvite(familyInvitedInfoEntity);

        // Type 7 with an empty extra string, a zero length and no file; the card rides in
        // messageExt (type 16).
        sendMessage(message, 7, "", 0L, null, messageExt);
    }

    /**
     * 显示守护弹窗
     */
    private void showGuardianDialog(final GuardianInfoResult.DataBean data) {
        if (data == null) {
            return;
        }
        if (guardianDialog == null) {
            guardianDialog = new ChatShowGuardianDialog(this);
        }
        // An already visible dialog keeps its callback and data. A new result is dropped rather
        // than rebound.
        if (guardianDialog.isShowing()){
            return;
        }
        guardianDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int position, Object item) {
                if (!(item instanceof Integer)) {
                    return;
                }
                switch ((Integer) item) {
                    case 1:
                        // When the result carries its own dialog data, that dialog opens in
                        // CommonDialogActivity and the guardian dialog closes.
                        if (data.getDialog() != null)
                        {
                            Intent guardianIntent = new Intent(NewChatActivity.this, CommonDialogActivity.class);
                            guardianIntent.putExtra("comefrom", "new_chat");
                            guardianIntent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 7);
                            guardianIntent.putExtra("userid", NewChatActivity.chatUserId);
                            guardianIntent.putExtra("dialog", data.getDialog());
                            NewChatActivity.this.startActivity(guardianIntent);
                            guardianDialog.dismiss();
                        }
                        else if (!TextUtils.isEmpty(NewChatActivity.chatUserId) && !guardianRequested)
                        {
                            // The flag makes showWarning run at most once for this activity
                            // instance, however often option 1 is chosen while no dialog data is
                            // present.
                            guardianRequested = true;
                            chatPresenter.showWarning(NewChatActivity.chatUserId);
                        }
                        break;
                    case 2:
                        // Option 2 closes the dialog and resets input before the gift panel opens,
                        // so the panel is not stacked over the keyboard or another panel.
                        guardianDialog.dismiss();
                        resetInputState(true);
                        openGiftPanel();
                        break;
                }
            }

            @Override
            public void onSelected(int position) {

            }
        });
        guardianDialog.bindGuardianInfo(data);
    }

    private void handleUnreadMessages(ArrayList<RecentMessage> messages,boolean fromShow) {
        if (EmptyUtils.isNotEmpty(messages)) {
            for (int i = 0; i < messages.size(); i++) {
                RecentMessage messagelist = messages.get(i);
                // Only the first recent conversation that has unread messages and passes the
                // user-id check is opened. This screen finishes and a new instance starts for that
                // user, marked as coming from the unread path. The return skips the fromShow
                // branch.
                if (messagelist != null && messagelist.getNewNum() > 0 && CommonUtils.isAboveTenThousand(messagelist.getUserid())) {
                    finish();
                    Intent intent = new Intent(this, NewChatActivity.class);
                    intent.putExtra("userid", messagelist.getUserid());
                    intent.putExtra("KEY_IS_FROM_UNREAD", true);
                    launchActivity(intent);
                    return;
                }
            }
        }
        // When fromShow is set, this screen closes even if no unread conversation was found.
        if (fromShow) {
            finish();
        }
    }

    /**
     * 处理语音转文字指令
     */
    private void handleSoundTranslate(SoundTranslateCmdBean cmd) {
        // Both the message id and the content are needed. The content is either the translated
        // text or, on failure, the toast text.
        if (StringUtils2.isBlank(cmd.getMid()) || StringUtils2.isBlank(cmd.getMsg_content())) {
            return;
        }
        boolean needRefresh = false;
        List<ChatMessage> mData = messageAdapter.getData();
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            ChatMessage message = mData.get(i);
            // A null entry ends the scan with no refresh.
            if (message == null) {
                return;
            }
            // A voice message (comm type 2) matches when its body equals the command's mid and it
            // is still marked as translating.
            if (message.getCommType() == 2 && cmd.getMid().equals(message.getBody()) && message.isTranslate()) {
                // Status "1" stores the text. Status "0" clears it and shows the content as a
                // toast. Any other status leaves the message translating, and the scan still stops
                // at the match.
                if ("1".equals(cmd.getStatus())) {
                    message.setTranslate(false);
                    message.setSoundTranslateContent(cmd.getMsg_content());
                    needRefresh = true;
                } else if ("0".equals(cmd.getStatus())) {
                    message.setTranslate(false);
                    message.setSoundTranslateContent("");
                    ToastUtil.show(cmd.getMsg_content());
                    needRefresh = true;
                }
                break;
            }
        }

        if (needRefresh) {
            notifyAdapter(messageAdapter);
        }
    }

    public void locateMessage(long messageId, long appointTime, LinkedList<ChatMessage> messageList) {
        int locationIndex = -1;
        // Matches on the database id. If no message matches, locationIndex stays -1 and nothing
        // scrolls or highlights.
        for (int i = 0; i < messageList.size(); i++) {
            ChatMessage chatMsg = messageList.get(i);
            if (chatMsg != null && chatMsg.getDbLongId() == messageId) {
                locationIndex = i;
                break;
            }
        }
        if (locationIndex >= 0) {
            lastJumpTime = System.currentTimeMillis();
            final int pos = locationIndex;
            // Scrolls once now and again 100 ms later with the same captured index. The delayed
            // call runs after the current layout pass, so the list still ends at pos if it was
            // laid out after the first scroll. lastJumpTime records when this jump started.
            messageList2.postDelayed(() -> scrollToPosition(pos), 100);

            scrollToPosition(locationIndex);
            // Only a positive appointTime triggers highlighting. Zero means no time was given.
            if (appointTime > 0) {
                highlightTime(appointTime);
            }
        }
    }

    private void resetScrollState() {
    }

    private void clearPendingState() {
    }

    private void handleGiftMessage(ChatMessage msg, Gift gift) {
    }

    private void onResumeRefresh() {
    }
    private void onPauseSave() {
    }

    private void clearInputDraft() {
    }

    private void releaseAudioResources() {
    }

    @Override
    public void onExpressionSelected(int repeatCount, String expressName, String express_pic, boolean isdefault) {

    }

    @Override
    public void onGameInfoSelected(GameInfoEntity.GameInfo info) {

    }

    public void onKeyboardHidden() {
    }

    public void onKeyboardShown() {
    }

    public boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> maps) {

    }



    @Override
    public void onError3(int requestCode, Map<String, Object> maps) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> maps) {

    }



    @Override
    public void dobeforeAscTask() {

    }


    @Override
    public void exit() {

    }

    // ---- members the merged pieces call under these names ----

    private final InputFilter inputFilter = new InputFilter.LengthFilter(maxInputLength);
    /** 按住说话 (tv_speak)：录音的触摸处理 */
    private final View.OnTouchListener touchListener = recordTouchListener;
    private boolean isInForeground;
    private String pageTag;
    private String chatMode = "";
    private String myUserId = UserSession.getInstance().getUserId();
    private String currentUserId = UserSession.getInstance().getUserId();

    private ChatMessageDao getMessageDao() {
        if (messageDao == null) {
            messageDao = ChatMessageDao.getInstance(getCurrentUserId());
        }
        return messageDao;
    }

    private ChatMessageDao getChatMessageDao() {
        return getMessageDao();
    }

    private RecentMessageDao getRecentDao() {
        return getChatDao();
    }

    private String getCurrentUserId() {
        return UserSession.getInstance().getUserId();
    }

    private String getPeerUserId() {
        return getChatUserId();
    }

    private String getFriendId() {
        return getChatUserId();
    }

    private String currentChatUserId() {
        return getChatUserId();
    }

    private String getCurrentChatId() {
        return currentChatId;
    }

    private String getChatContent() {
        return getChatUserId();
    }

    private String getInputText() {
        return inputEditText == null ? "" : inputEditText.getText().toString();
    }

    /** 对列表里的消息做进入页面前的整理：隐藏不该显示的消息、过期已撤回的消息。 */
    private void prepareMessages(LinkedList<ChatMessage> messages) {
        filterHiddenMessages(messages);
        expireRetractedMessages(messages);
    }

    /** 把本地缓存的资料卡扩展信息带到对方发来的消息上。 */
    private void applyUserExt(LinkedList<ChatMessage> messages) {
        if (EmptyUtils.isEmpty(messages) || userCacheExt == null) {
            return;
        }
        for (ChatMessage message : messages) {
            if (message.getUserExt() == null && getChatUserId().equals(message.getFromUserid())) {
                message.setUserExt(new GsonParser().fromJson(new GsonParser().toJson(userCacheExt), UserExt.class));
            }
        }
    }

    private void filterMessages(LinkedList<ChatMessage> messages) {
        filterHiddenMessages(messages);
    }

    private void processMessageList(LinkedList<ChatMessage> messages) {
        prepareMessages(messages);
        applyUserExt(messages);
    }

    private boolean hasValidMessages(LinkedList<ChatMessage> messages) {
        return EmptyUtils.isNotEmpty(messages);
    }

    /** 列表里是否还有发送中（state 0）的消息。 */
    private boolean hasPendingMessages(List<ChatMessage> messages) {
        for (ChatMessage message : messages) {
            if (message != null && message.getState() == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isMessageInList(ChatMessage chatMsg) {
        for (Object item : messageAdapter.getData()) {
            if (item instanceof ChatMessage && StringUtils2.nullToEmpty(chatMsg.getMsgID()).equals(((ChatMessage) item).getMsgID())) {
                return true;
            }
        }
        return false;
    }

    private RecentMessage buildDraftRecentMessage(String draft) {
        RecentMessage recent = new RecentMessage();
        recent.setUserid(getChatUserId());
        recent.setShowName(userInfo != null ? userInfo.getNickname() : "");
        recent.setMessage(draft);
        recent.setCreateTime(System.currentTimeMillis());
        recent.setMsgSendType("draft");
        return recent;
    }

    private void cacheCardInfo(String userId) {
        if (userCacheExt != null) {
            ChatModuleManager.getInstance().saveInfoCard(userId, (Object) userCacheExt);
        }
    }

    /** Event 4, which only ChatSettingActivity.clearRecord posts: the history with this user is cleared. */
    private void loadChatCardForGame() {
        clearChatMessages();
    }

    private void loadRemoteMessages() {
        loadMessagesAsync(false);
    }

    private void loadUnreadMessages() {
        initUnreadButton();
    }

    private void handleUnreadMessages(LinkedList<ChatMessage> list) {
        isUnreadBtnShow = EmptyUtils.isNotEmpty(list);
        unReadMsgView.setVisibility(isUnreadBtnShow ? View.VISIBLE : View.GONE);
    }

    private void loadUserInfo(boolean refresh, boolean force) {
        if (refresh || force || userInfo == null) {
            requestUserInfo();
        }
    }

    private void reloadChatView() {
        loadMessages(false);
    }

    private void refreshChatMessages() {
        reloadChatView();
    }

    private void refreshChatMessage(ChatMessage message, boolean scroll) {
        replaceMessageInList(message);
        notifyAdapter(messageAdapter);
        if (scroll) {
            scrollToBottom();
        }
    }

    private void updateMessageStatus(int returnCode, ChatMessage item) {
        handleRetractResult(returnCode, item);
    }

    private void updateServerFlag(ChatMessage chatMessage) {
        updateFetchedState(chatMessage);
    }

    private void scrollToPosition(int position) {
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    private void highlightTime(long time) {
        List<?> data = messageAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item instanceof ChatMessage && ((ChatMessage) item).getCreateTime() >= time) {
                scrollToPosition(i);
                return;
            }
        }
    }

    private void launchActivity(Intent intent) {
        startActivity(intent);
    }

    private void handleCallEntry(int mode, String callType) {
        startCallWithoutSource(mode, callType);
    }

    private void startRtcCall(int mode, String callType) {
        startCall(mode, callType, "");
    }

    /** mode 0 语音，1 视频；comeFrom 记下从哪里发起。 */
    private void startCall(int mode, String callType, String comeFrom) {
        if (mode == 0) {
            startAudioCall();
        } else {
            getIntent().putExtra("comeFrom", comeFrom);
            startCall();
        }
    }

    private void sendVoiceMessage(String filePath, long duration) {
        sendTypedMessage(filePath, duration);
    }

    private void startRecording() {
        showAudioPanel();
    }

    private void onAudioPermissionResult() {
        handlePermissionResult();
    }

    private void showVoiceInput() {
        switchToTextInput();
    }

    private void openVoiceInput() {
        switchToVoiceInput();
    }

    private void showTextInput() {
        switchToVoiceInput();
    }

    private void showInputPanel() {
        showInputPanel(false);
    }

    private void showKeyboardIfNeeded() {
        if ("1".equals(autoOpenKeyboardFlag)) {
            showInputPanel(true);
        }
    }

    private boolean isFunctionPanelShown() {
        return currentPanelFragment instanceof FunctionPanelFragment && bottomPanel.getVisibility() == View.VISIBLE;
    }

    private boolean isExpressPanelShown() {
        return currentPanelFragment instanceof ExpressPanelFragment && bottomPanel.getVisibility() == View.VISIBLE;
    }

    private void toggleFunctionPanel(boolean show) {
        if (show && !isFunctionPanelShown()) {
            // opened in the tool panel below the input, as the emoji panel is
            autoHeightLayout.openPanel(emojiPanelHeight);
            switchPanelFragment(FunctionPanelFragment.class);
            SoftInputUtils.hideSoftInput(this, inputEditText);
        } else {
            hideBottomPanels();
        }
    }

    private void hideBottomPanels() {
        if (bottomPanel != null) {
            bottomPanel.setVisibility(View.GONE);
        }
        hideAudioView();
    }

    private void updateInputPanelState(boolean shown) {
        isPanelShown = shown;
    }

    private void initBottomLayout() {
        initBottomInputView();
        resetBottomLayout();
    }

    private void resetBottomLayout() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void resetVoiceOffset() {
        scrollOffset = 0;
    }

    private void setListAlpha(float alpha) {
        if (messageList2 != null) {
            messageList2.setAlpha(alpha);
        }
    }

    private void setInputAlpha(float alpha) {
        if (inputPanelView != null) {
            inputPanelView.setAlpha(alpha);
        }
    }

    /** 语音播放中显示声波，否则隐藏。 */
    private void updateWaveView() {
        if (waveView != null) {
            waveView.setVisibility(playbackActive ? View.VISIBLE : View.GONE);
        }
    }

    private void hideWaveView() {
        if (waveView != null) {
            waveView.setVisibility(View.GONE);
        }
    }

    private void hideTipView() {
        tipTextView.setVisibility(View.GONE);
    }

    private void hideChatReplyView() {
        hideReplyView();
    }

    private void showReplyLayout() {
        showReplyView();
    }

    private void prepareReply(ChatMessage message) {
        updateReplyName(message);
    }

    private void hideApplyBanner() {
        if (applyLayout != null) {
            applyLayout.setVisibility(View.GONE);
        }
    }

    private void dismissNoticeBanner() {
        removeTopMessageNotice();
    }

    private void refreshNoticeState() {
        showNoticeMessage();
    }

    private void refreshRetractState() {
        retractHelper = new RetractHelper(false);
    }

    private void showRetractLoading() {
        showRecallLoading();
    }

    private void startRetractCountdown(ChatMessage message) {
        recordRetractTime(message);
    }

    private void refreshJifenTip() {
        updateTipsViewVisibility();
    }

    private void refreshFriendlyIcon() {
        chatTitleView.setData(userInfo);
    }

    private void setChatActive(boolean active) {
        isChatActive2 = active;
    }

    private boolean shouldShowChatInfoCard() {
        return shouldShowInfoCard();
    }

    private void subscribeEvents() {
        registerEventReceiver();
        registerMessageReceiver();
    }

    private void requestNearbyPeer() {
        requestNearbyData();
    }

    private void startNearbyTask() {
        requestNearbyData();
    }

    private void requestGuardianInfo() {
        guardianRequested = true;
        presenter.showGiftTip(getChatUserId());
    }

    private void showQuickMessageList(List<MatchQuickMessageBean> list) {
        refreshQuickMessages(list);
    }

    private void loadQuickMessages(List<MatchQuickMessageBean> list) {
        refreshQuickMessages(list);
    }

    private void onGiftSent(ChatMessage msg, Gift gift) {
        handleGiftMessage(msg, gift);
    }

    /** 已退回（取消）的礼物消息不再按收到礼物处理。 */
    private boolean tryHandleGift(ChatMessage msg) {
        return "1".equals(msg.getGiftCancled());
    }

    private void previewMessageMedia(ChatMessage chatMessage, boolean isSendMessage) {
        openVideoScroll(chatMessage, false);
    }

    private void handleMessageItemClick(ChatMessage message, View view) {
        showMessagePopup(message, view);
    }

    private void handleGameModeClick(Map<String, Object> map) {
        Object mode = map.get("mode");
        selectGameMode(mode instanceof Integer ? (Integer) mode : 0);
    }

    private void handleInviteAction(Map<String, Object> map) {
        handleFamilyInvite(map);
    }

    private void submitQuestionAnswer(String qaid, String aid) {
        executeRequestTask(qaid, aid);
    }

    private void handleDelayedTask() {
        refreshIfNeeded();
    }

    // ---- members other screens call ----

    /** 退出时清掉的上一次聊天状态和对象。 */
    public static String cachedChatState;
    public static String cachedChatTarget;

    /** 当前打开的私聊页，没有时为 null。 */
    public static NewChatActivity getInstance() {
        return currentChat;
    }

    public boolean isQuickAccostShown() {
        return quickAccostShown;
    }

    public void refreshAccostState(boolean refresh) {
        if (refresh) {
            updateQuickAccostView();
        }
    }

    public void hideGiftPanel() {
        dismissGiftFragment();
    }

    public void showMiniGiftPanel() {
        showGiftFragment();
    }

    public void showRedPacket() {
        showRedPacketSend();
    }

    public void hideRedPacket() {
        dismissRedPacketFragment();
    }

    public void dismissRedPacketPanel() {
        dismissRedPacketSendFragment();
    }

    /** 快捷回复：把选中的话放进输入框。 */
    public void setReplyText(String text) {
        if (inputEditText != null) {
            inputEditText.setText(text);
            inputEditText.setSelection(inputEditText.getText().length());
        }
    }

    public void updateVideoFilePath(String msgId, String filePath) {
        updateLocalFileState(msgId, filePath);
    }

    // ---- the screen's own helpers under the names its listeners call ----

    @Override
    public void showMenu(List<MenuData> menus) {
        refreshFunctionMenu(menus);
    }

    @Override
    public void showGameInfo(GameInfoEntity.GameInfo info) {
        onGameInfoSelected(info);
    }

    /** The send results (what=14) go to uiHandler. */
    private final Handler stateHandler = uiHandler;

    /** The input box was emptied: the "typing" state sent to the peer ends. */
    private void processLoadedMessages(LinkedList<ChatMessage> messages) {
        processMessageList(messages);
    }

    /** The popup menu's "reply": quotes the message in the reply bar (startReply). */
    private void setReplyMessage(ChatMessage message) {
        startReply(message);
    }

    @Override
    public void showChatState(int state, String message, String root, boolean isOldMsg) {
        onExpressionSelected(state, message, root, isOldMsg);
    }

    private void onInputEmpty() {
        resetEnteringHelper();
    }

    /** The chatters flag sent with every message; the typing notice goes out only for "1". */
    private String getEnteringTarget() {
        return replyMode;
    }

    private void beginVoiceRecord() {
        startRecording();
    }

    private void hideStateView() {
        hideTipView();
    }

    private void requestCameraPermission(int requestCode) {
        openCamera(requestCode);
    }

    private String formatRecordTime(long seconds) {
        return formatDuration(seconds);
    }

    /** Marks the screen active, so the intent that brings it back does not rebuild the chat. */
    private void isChatActive() {
        setChatActive(true);
    }

    private void updateJifen(String jifenNum) {
        updateJifenNum(jifenNum);
    }

    private String getCurrentChatUserId() {
        return getChatUserId();
    }

    private void startCall(int mode, String callType) {
        startCall(mode, callType, "");
    }
}
