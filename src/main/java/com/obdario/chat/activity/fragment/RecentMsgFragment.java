/*
 * Shows the recent-conversation list. It puts the fixed entry rows (intimacy list, family list,
 * chat square, match) at the head of recentMessages and follows them with conversations read from
 * RecentMessageDao, then the family room and current chat room rows. Each change to that list ends
 * in noticeAdapter, which sorts recentMessages and copies the rows the current SortManager filter
 * allows into showMessages, the list the adapter draws. Updates arrive through local broadcasts,
 * an RxBus subscription, EventBus events, MessageCenter message callbacks, task callbacks for
 * profiles, ads and the room list, and the presenter. While the page is hidden, read-receipt
 * refreshes and current-room rows are parked and replayed through visibleCallback when it shows
 * again. onCreateView loads fixed entries first, then a first page from the database, and may then
 * reload the full list on an IO thread.
 */
package com.obdario.chat.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.store.ConfigStore;
import com.rensavio.android.data.util.DataUtil;
import com.rensavio.android.sdk.net.ErrorBean;
import com.rensavio.android.sdk.tools.CollectionUtil;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.manager.ReportManager;
import com.rensavio.obdario.commonlibrary.manager.SpManager;
import com.rensavio.obdario.commonlibrary.manager.event.BindEventBus;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.user.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ReadReceiptUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListIconDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioAdapter;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.OnItemClickListener;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.OnItemLongClickListener;
import com.rensavio.obdario.module.match.manager.MatchManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chat.activity.MessageSearchActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.RecentStrangerChatActivityNew;
import com.obdario.chat.adapter.RecentMessageNewAdapter;
import com.obdario.chat.adapter.StrangerConstant;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.DisturbUserBean;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.obdario.chat.model.bean.TopStateBean;
import com.obdario.chat.presenter.RecentMsgContract;
import com.obdario.chat.presenter.RecentMsgPresenter;
import com.obdario.chat.sync.MessageSyncManager;
import com.obdario.chat.utils.FamilyTipHolder;
import com.obdario.chat.utils.RecentMessageUtil;
import com.obdario.chat.utils.VisibleCallback;
import com.obdario.chat.view.RecentMsgHeaderView;
import com.obdario.chat.view.RecentmessageAdView;
import com.obdario.chat.view.dialog.HideChatDialog;
import com.obdario.chat.view.dialog.RecentDeleteMsgConfirmDialog;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.asynctask.ReportLogTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.MsgLoadConfig;
import com.obdario.common.entity.RecentMsgLongMenuBean;
import com.obdario.common.interfaces.OnItemCallback;
import com.obdario.common.interfaces.TaskCallback;
import com.obdario.common.message.MessageCenter;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FriendlyBean;
import com.obdario.common.report.TrackManager;
import com.obdario.common.report.UploadManager;
import com.obdario.common.router.TagRouter;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.util.MessageUtil;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.SortManager;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.decoration.CommonBottomDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.CommonDialogHelper;
import com.obdario.control.tools.StatisticsUtil;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.core.dao.UserSetDao;
import com.obdario.api.request.HttpClient;
import com.obdario.core.net.ServerConfig;
import com.obdario.core.net.params.RequestParams;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilySettingActivity;
import com.obdario.family.cache.FamilyCache;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.launch.helper.LaunchHelper;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.model.entity.UserSet;
import com.obdario.nearby.asynctask.GetUserInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.network.callback.AsyncTaskListener;
import com.obdario.network.callback.TaskResultListener;
import com.obdario.network.parser.ResponseParser;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.room.task.ExitRoomTask;
import com.obdario.room.task.GetRoomListTask;
import com.obdario.user.model.UserBehavior;
import com.obdario.user.model.UserInfo;
import com.obdario.cache2.UserBehaviorDao;
import com.obdario.userdata.dao.UserInfoDao;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.VisitorRecordActivity;
import com.obdario.view.custom.FloatingMessageManager;
import com.obdario.view.dialog.MsCommonConfirmDialog;
import com.obdario.view.model.bean.RemarkBean;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近消息列表界面
 */
@BindEventBus
public class RecentMsgFragment extends BaseRecentMsgFragment implements MessageCenter.OnMessageListener, TaskCallback, TaskResultListener, AsyncTaskListener, View.OnClickListener, RecentMsgContract.RecentView, OnItemCallback {

    private static final String TAG = "RecentMsgFragment";
    /**
     * Task type codes compared in onTaskResult. requestRoomList passes the literal 4 to
     * GetRoomListTask, so ASYNC_GET_CHATROOM_INFO_DETAIL must keep that value or room list results
     * are not handled. onTaskError likewise tests the literal 2, which is the value of
     * ASYNCTASK_TYPE_GET_AD_INFO.
     */
    public static final int ASYNCTASK_TYPE_GET_AD_INFO = 2;
    public static final int ASYNCTASK_TYPE_MESSAGE_LIST = 3;
    public static final int ASYNC_GET_CHATROOM_INFO_DETAIL = 4;
    /**
     * Event type codes for the RxBus channel registered under this class name. registerRxBus
     * switches on them, and any other type falls into its empty default branch.
     */
    public static final int EVENT_REFRESH_CHAT_ROOM = 1000;
    public static final int EVENT_UPDATE_RECENT_MESSAGE = 1001;
    public static final int EVENT_UPDATE_FRIENDLY = 1002;
    public static final int EVENT_UPDATE_TOP = 1003;
    /**
     * Click-type keys passed to presenter.requestNoticeDialog and handed back to onNoticeDialog.
     * That method uses them to pick either the notification-permission dialog or the
     * floating-window dialog, and the matching close routine.
     */
    public static final String NOTICE_OPEN = "notice_open";
    public static final String FLOATING_OPEN = "floating_open";

    /**
     * Static handle to the live fragment. It is assigned in onCreate and set back to null in
     * onDestroyView, so code reading it from elsewhere has to allow for null.
     */
    public static RecentMsgFragment instance;
    /**
     * Matches the viewType that addChatSquareEntry gives the chat square row and that the item
     * click listener tests for.
     */
    public static final int VIEW_TYPE_CHAT_SQUARE = 2;

    /**
     * Left empty. Row clicks reach the adapter's own OnItemClickListener, set in initRecyclerView,
     * not this AdapterView callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 最近消息列表
     */
    public LinkedList<RecentMessage> recentMessages = new LinkedList<>();
    /**
     * 当前排序下展示的消息列表
     */
    public LinkedList<RecentMessage> showMessages = new LinkedList<>();
    /**
     * 系统默认固定入口
     */
    private LinkedList<RecentMessage> fixedEntries = new LinkedList<>();
    /**
     * Obtained from the base class through getRecyclerView in initRecyclerView. The header added
     * by initHeaderView occupies adapter position 0, so list index i is drawn at adapter position
     * i + 1.
     */
    private RecyclerView recyclerView;
    /**
     * Built around showMessages, not recentMessages. filterShowMessages must therefore clear and
     * refill that same list instance; giving showMessages a new list would leave the adapter
     * drawing the old rows.
     */
    private RecentMessageNewAdapter adapter;

    private RelativeLayout emptyLayout;
    /**
     * There are two alternative empty states. localEmptyView covers an empty list in general;
     * sortEmptyView, with its text from the sort config, is used when the active sort type is 4 or
     * 5. noticeAdapter shows at most one of them.
     */
    private View localEmptyView;
    private View sortEmptyView;
    private TextView sortEmptyText;
    /**
     * Layout container that receives the ad view created by initAdView.
     */
    private LinearLayout topBox = null;
    /**
     * Last ad returned by the ad task. The close button stores its aid and the ad click opens its
     * url, so both clicks expect a result to have arrived first.
     */
    private AdInfo adInfo = null;
    private Integer defaultType = 3;

    /**
     * Per-user DAOs for the id stored under the userid preference. They stay null while that id is
     * empty, and several paths test for null before using them. loadRecentMessages and
     * loadFirstPage try to obtain them again when they are still null.
     */
    private ChatMessageDao chatMessageDao = null;
    private RecentMessageDao recentMessageDao = null;

    /**
     * A single object is reused for the chat square row. setHallRoom, the room list result, the
     * cached room list and the square clicks all rewrite its message, name and logo in place, and
     * noticeAdapter then redraws it.
     */
    private RecentMessage chatSquareEntry = new RecentMessage();
    /**
     * Page size for the first database read, set by initPageLimit. With 0, loadFirstPage skips the
     * first of its two page queries and loadAllAsync does nothing.
     */
    private int pageLimit;

    private UserInfoDao userInfoDao;
    private String userId = "";
    /**
     * Holds the aid of the ad the user closed, under chat_ad_id. The ad result handler compares
     * each new ad's aid against it.
     */
    private SharePreferenceHelp preferences = SharePreferenceHelp.getInstance(ApplicationBase.appContext);

    /**
     * The current user's notification settings from UserSetDao. The three flags below are derived
     * from it in onCreateView and kept current by the settings broadcasts; updateTipView turns
     * them into the header tip.
     */
    private UserSet userSet = null;
    /**
     * 勿扰模式
     */
    boolean notDisturb = false;
    /**
     * 视频接听提示
     */
    boolean videoTips = false;
    /**
     * 新消息提示
     */
    boolean notReceiveMessage = false;
    /**
     * True from onResume or onLazyLoadVisible until the matching pause or invisible callback. Read
     * receipts and current-room rows that arrive while it is false are deferred through
     * pendingRefresh and pendingChatRoomMessage.
     */
    boolean isPageVisible = false;
    /**
     * Rooms from the last room list response or from the cached copy. getHallCount and the chat
     * square clicks read it; those clicks only check it for null.
     */
    private List<ChatRoomEntity> chatRoomList;
    private RoomListBean roomListBean;
    /**
     * Set by setHallRoom. A chat square click with at most one hall enters this room directly, and
     * does nothing when it is blank.
     */
    private String hallRoomId;
    private String hallUserCount;
    /**
     * True until the first room list response is handled. onResume requests the list only while it
     * is true, so later refreshes come from EVENT_REFRESH_CHAT_ROOM.
     */
    private boolean needRequestRoomList = true;
    /**
     * In-flight guards. requestAd and requestRoomList do not start a new request while the
     * matching flag is set, and onTaskResult clears the flag when the response is handled.
     */
    private boolean isAdLoading;
    private boolean isRoomListLoading;
    /**
     * Created hidden in initAdView and placed in topBox.
     */
    private RecentmessageAdView adView;
    /**
     * Cleared after the first onResume that finds rows, so the missing-avatar scan over
     * recentMessages runs once per fragment instance.
     */
    private boolean needCheckUserInfo = true;
    /**
     * Subscription handle, kept so onDestroy can unregister it from RxBus.
     */
    private Observable<EventMsg> eventObservable;
    /**
     * Id of the user whose profile was last requested because it had no avatar. onMessage skips a
     * new request for the same sender, and doAfterAscTask resets it to empty once a result is
     * handled.
     */
    private String retryUserId = "";
    /**
     * Header row added to the adapter. It carries the audio-call tip view that updateTipView shows
     * and styles.
     */
    private RecentMsgHeaderView headerView = null;
    /**
     * 家族列表入口
     */
    private RecentMessage familyEntry = new RecentMessage();
    /**
     * 亲密的人
     */
    private RecentMessage intimacyEntry = new RecentMessage();
    /**
     * 匹配
     */
    private RecentMessage matchEntry = new RecentMessage();

    /**
     * Set by smoothMoveToPosition when the target lay below the screen. The idle scroll state then
     * clears it and scrolls to scrollTargetPosition a second time.
     */
    private boolean needScrollAgain;
    private int scrollTargetPosition;
    /**
     * Index into the shown rows where the last next-unread jump stopped, or of the first visible
     * row after a manual scroll. The jump continues after it, so repeated taps walk down the list.
     */
    private int lastUnreadPosition;
    /**
     * Used by hasAtMeInFamily; hasAtMeInChatRoom parses the same stored list with GsonParser
     * instead.
     */
    private Gson gson = new Gson();
    /**
     * Users whose empty profile has already been requested a second time; doAfterAscTask does not
     * retry them again.
     */
    private Map<String, Boolean> retriedUsers = new HashMap<>();
    /**
     * Set when the news list asks for an ad. The ad result then skips recording the ad show time
     * and clears the flag.
     */
    private boolean adRequestFromNews = false;

    private RecentMsgContract.Presenter presenter;

    /**
     * 不可见时有已读状态变化，可见时再刷新
     */
    private boolean pendingRefresh = false;
    /**
     * A current-room row from an unread broadcast that arrived while the page was hidden.
     * visibleCallback adds it when the page shows and then clears it; only the latest one is kept.
     */
    private RecentMessage pendingChatRoomMessage = null;
    /**
     * Chooses between the translucent and the white background for the list and both empty views,
     * and is passed to the adapter.
     */
    private boolean translucent = true;
    /**
     * 滑动的位置
     */
    private int lastFirstVisiblePosition = 0;
    /**
     * isScrollingUp is true when the first visible position grew since the previous onScrolled,
     * meaning the list moved toward its end. The load-more check runs only in that case.
     */
    private boolean isScrollingUp = false;
    /**
     * recyclerview 的滑动的状态
     */
    private boolean isScrolling;
    /**
     * 线性布局管理器
     */
    private LinearLayoutManager layoutManager;
    /**
     * Kept so a second request does not stack another dialog while one is showing, and so
     * closeNoticeTips and closeFloatingTips can dismiss them.
     */
    private MsCommonConfirmDialog noticeDialog;
    private MsCommonConfirmDialog floatingDialog;
    /**
     * Set on the first near-end scroll. After that, the finished flag of the sync load state is no
     * longer reset before loadMore.
     */
    private boolean loadMoreStarted = false;
    /**
     * Set when reportLoadTime sends a slow-load report, so loadAllAsync does not send a second
     * report for the same load.
     */
    private boolean loadReported = false;
    /**
     * Step timings collected by logTime since the last resetLogTime; they are appended to the
     * slow-load reports.
     */
    private String loadTimeLog = "";
    private long lastLogTime = 0L;
    /**
     * Duration of the background queryAll in loadAllAsync. It is written on the IO thread and read
     * on the main thread later in the same chain.
     */
    long asyncLoadDuration = 0L;

    /**
     * Handles the recent-list, settings and family/room broadcasts registered in onCreateView.
     * Each action is matched in turn, and only one branch runs per intent.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_RECENT_MESSAGE_REFRESH.equals(intent.getAction())) {
                intent.getStringExtra("userid");
                AppLogs.log("Ryan", "RecentMsgFragment_onReceive");
                // Rebuilds recentMessages from the database and redraws. Some loading paths also
                // call noticeAdapter, but not every one does, so the explicit call keeps the
                // adapter current either way.
                loadRecentMessages();
                noticeAdapter();
            } else if (BroadcastActions.ACTION_MARK_ALL_READ.equals(intent.getAction())) {
                // A null button selects the local confirmation dialog in showMarkReadDialog
                // instead of a server-configured one.
                showMarkReadDialog((CommonDialogButton) null);
            } else if (BroadcastActions.ACTION_RECENT_UPDATE.equals(intent.getAction())) {
                if (recentMessageDao != null) {
                    loadRecentMessages();
                    noticeAdapter();
                }
            } else if (BroadcastActions.ACTION_RECENT_RELOAD.equals(intent.getAction())) {
                if (recentMessageDao != null) {
                    loadRecentMessages();
                    noticeAdapter();
                }
            } else if (BroadcastActions.ACTION_UPDATE_DISTANCE.equals(intent.getAction())) {
                String userid = intent.getStringExtra("userid");
                intent.getStringExtra("avatar");
                intent.getStringExtra("nickname");
                String distance = intent.getStringExtra("distance");
                // Only the database row changes; the in-memory row keeps its old distance until
                // the next reload.
                if (!StringUtil.isEmpty(distance)) {
                    recentMessageDao.updateDistance(userid, distance);
                }
            } else if (BroadcastActions.SETTING_DISTURB_ACTION.equals(intent.getAction())) {
                // isopen 1 turns the flag on. Any other value, including the default 0 for a
                // missing extra, turns it off, and the tip is recomputed either way.
                int isOpen = intent.getIntExtra("isopen", 0);
                Logger2.debug(TAG, "SETTING_DISTURB_ACTION,isopen:" + isOpen);
                if (isOpen == 1) {
                    notDisturb = true;
                    updateTipView();
                } else {
                    notDisturb = false;
                    updateTipView();
                }
            } else if (BroadcastActions.SETTING_VIDEO_TIPS_ACTION.equals(intent.getAction())) {
                int isOpen = intent.getIntExtra("isopen", 0);
                Logger2.debug(TAG, "SETTING_VIDEO_TIPS_ACTION,isopen:" + isOpen);
                if (isOpen == 1) {
                    videoTips = true;
                    updateTipView();
                } else {
                    videoTips = false;
                    updateTipView();
                }
            } else if (BroadcastActions.SETTING_USER_SET_ACTION.equals(intent.getAction())) {
                // Re-reads the settings row, and a missing row becomes a default UserSet.
                // m_receive_message 0 sets notReceiveMessage, which updateTipView turns into tip
                // type 1 ahead of the others.
                userSet = UserSetDao.getUserSet(userId);
                if (userSet == null) {
                    userSet = new UserSet();
                }
                if (userSet.m_receive_message == 0) {
                    notReceiveMessage = true;
                } else {
                    notReceiveMessage = false;
                }
                updateTipView();
            } else if (BroadcastActions.SETTING_NEW_MESSAGE_TIPS_ACTION.equals(intent.getAction())) {
                // This action uses the key isOpen, with default 1, and 0 turns notReceiveMessage
                // on. The other settings broadcasts use isopen, where 1 turns their flag on.
                int isOpen = intent.getIntExtra("isOpen", 1);
                Logger2.debug(TAG, "SETTING_NEW_MESSAGE_TIPS_ACTION,isopen:" + isOpen);
                if (isOpen == 0) {
                    notReceiveMessage = true;
                    updateTipView();
                } else {
                    notReceiveMessage = false;
                    updateTipView();
                }
            } else if (BroadcastActions.SETTING_NOTICE_ACTION.equals(intent.getAction())) {
                // 1 hides the notification tip and 0 asks for it to be shown; other values leave
                // it alone. sendNoticeSettingBroadcast in this fragment also sends this action.
                int isOpen = intent.getIntExtra("isopen", 0);
                if (isOpen == 1) {
                    initSystemNoticeTips(false);
                } else if (isOpen == 0) {
                    initSystemNoticeTips(true);
                }
            } else if (BroadcastActions.ACTION_FAMILY_JOIN_HANDLE.equals(intent.getAction())) {
                updateFamilyHandleCount();
            } else if (BroadcastActions.ACTION_FAMILY_QUIT_HANDLE.equals(intent.getAction())) {
                updateFamilyHandleCount();
            } else if (BroadcastActions.ACTION_UNREAD_CHANGED.equals(intent.getAction())) {
                // Expects a serialized RecentMessage under room_msg. Broadcasts without it, such
                // as the ones this fragment sends after marking read or deleting, change nothing
                // here. A row for the current chat room that arrives while the page is hidden is
                // parked instead of added.
                RecentMessage roomMessage = (RecentMessage) intent.getSerializableExtra("room_msg");
                if (recentMessages != null && roomMessage != null) {
                    if (ChatRoomManager.getInstance().isChatRoomType(roomMessage.getChatRoomType())) {
                        if (TextUtil.isNotEmpty(roomMessage.getRoomID())
                                && roomMessage.getRoomID().equals(ChatRoomManager.getInstance().getRoomId())) {
                            if (!isPageVisible) {
                                // 不可见时先缓存，可见时再刷新
                                pendingChatRoomMessage = roomMessage;
                                return;
                            }
                        }
                        // Rows of a chat room type go through addChatRoomMessage. Every other room
                        // row goes to addFamilyMessage, which ignores it unless its room id is the
                        // family room id.
                        addChatRoomMessage(roomMessage);
                    } else {
                        addFamilyMessage(roomMessage);
                    }
                }
            } else if (BroadcastActions.ACTION_FAMILY_EXIT.equals(intent.getAction())) {
                // A source of myroom or visitfamily means a chat room was left. Then only that
                // room's unread count and rows are cleared, and only when it is the current room.
                // Any other source means leaving the family: the family row and the cached family
                // are removed, and updateFamilyListShow sets the family list is_show to 1 and
                // rebuilds the fixed entries.
                String roomId = intent.getStringExtra("messageroomid");
                String source = intent.getStringExtra("source");
                if (!"myroom".equals(source) && !"visitfamily".equals(source)) {
                    clearFamilyUnread();
                    removeFamilyMessage();
                    ApplicationBase.getUserInfo().setFamily(null);
                    updateFamilyListShow("1");
                } else if (TextUtil.isNotEmpty(roomId) && roomId.equals(ChatRoomManager.getInstance().getRoomId())) {
                    clearRoomUnread(roomId);
                    clearChatRoomMessages();
                }
            } else if (BroadcastActions.ACTION_FAMILY_DISMISS.equals(intent.getAction())) {
                // A dismissed family is handled the same way as leaving the family.
                clearFamilyUnread();
                removeFamilyMessage();
                ApplicationBase.getUserInfo().setFamily(null);
                updateFamilyListShow("1");
            } else {
                BroadcastActions.ACTION_CHAT_ROOM_UPDATE.equals(intent.getAction());
            }
        }
    };

    /**
     * Runs before the view exists. It reads the user id, joins MessageCenter's listener list so
     * onMessage receives incoming messages, and registers with SortManager; onDestroy undoes each
     * registration. The presenter object built here is not stored; the presenter field is filled
     * only through setPresenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        userInfoDao = new UserInfoDao();
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        MessageCenter.listeners.add(this);
        new RecentMsgPresenter(this);
        SortManager.getInstance().registerListener(this);
    }

    /**
     * Builds the list in a fixed order: DAOs and notification flags, views, fixed entries, the
     * cached chat room state, the first page of conversations, the cached room list and ad, then
     * the broadcast receiver and RxBus. Fixed entries must exist before loading, because every
     * load copies fixedEntries to the head of recentMessages.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // Start of the load time sent to reportLoadTime at the end. resetLogTime and the cleared
        // loadTimeLog begin a fresh per-step trace.
        long start = System.currentTimeMillis();
        resetLogTime();
        loadTimeLog = "";

        // An empty id leaves both DAOs null, but UserSetDao is still queried with it.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        if (!StringUtil.isEmpty(userId)) {
            chatMessageDao = ChatMessageDao.getInstance(userId);
            recentMessageDao = RecentMessageDao.getInstance(userId);
        }
        // Each flag is only switched on here; a missing settings row leaves all three false.
        userSet = UserSetDao.getUserSet(userId);
        if (userSet == null) {
            userSet = new UserSet();
        } else {
            if (userSet.Not_Disturb_Start_Boolean == 1) {
                notDisturb = true;
            }
            if (userSet.video_switch == 1) {
                videoTips = true;
            }
            if (userSet.m_receive_message == 0) {
                notReceiveMessage = true;
            }
        }
        logTime("");
        //初始化最近消息界面
        initView(contentView);

        logTime("initView");
        initFixedEntries();

        logTime("initTop");
        // Runs before loadFirstPage, whose addFamilyAndChatRoom step asks ChatRoomManager for the
        // current room id.
        ChatRoomManager.getInstance().loadCache();
        loadFirstPage();
        // Both cache readers run after the first page has loaded, because they add, update or
        // remove rows in recentMessages directly.
        initCachedChatRoomList();
        initAdCache();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_RECENT_MESSAGE_REFRESH);
        intentFilter.addAction(BroadcastActions.ACTION_CHAT_ROOM_UPDATE);
        intentFilter.addAction(BroadcastActions.ACTION_UNREAD_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_MARK_ALL_READ);
        intentFilter.addAction(BroadcastActions.ACTION_RECENT_UPDATE);
        intentFilter.addAction(BroadcastActions.ACTION_RECENT_RELOAD);
        intentFilter.addAction(BroadcastActions.ACTION_UPDATE_DISTANCE);
        intentFilter.addAction(BroadcastActions.SETTING_DISTURB_ACTION);
        intentFilter.addAction(BroadcastActions.SETTING_VIDEO_TIPS_ACTION);
        intentFilter.addAction(BroadcastActions.SETTING_USER_SET_ACTION);
        intentFilter.addAction(BroadcastActions.SETTING_NEW_MESSAGE_TIPS_ACTION);
        intentFilter.addAction(BroadcastActions.SETTING_NOTICE_ACTION);
        intentFilter.addAction(BroadcastActions.ACTION_FAMILY_JOIN_HANDLE);
        intentFilter.addAction(BroadcastActions.ACTION_FAMILY_QUIT_HANDLE);
        intentFilter.addAction(BroadcastActions.ACTION_FAMILY_EXIT);

        intentFilter.addAction(BroadcastActions.ACTION_FAMILY_DISMISS);
        // Registered on the activity as not exported; onDestroyView unregisters it from the same
        // activity.
        ContextCompat.registerReceiver(getActivity(), receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        //注册RXbus
        registerRxBus();
        // The measured span starts at the top of onCreateView, so the synchronous database reads
        // above count toward the report thresholds.
        reportLoadTime(System.currentTimeMillis() - start);

        return contentView;
    }

    /**
     * Order matters: the adapter must exist before initHeaderView attaches the header, and the
     * header must exist before updateTipView can set its tip. updateTipView returns quietly when
     * called earlier.
     */
    public void initView(View view) {
        initFastCallBack();
        initEmptyView(view);
        initTopView(view);
        initRecyclerView();
        initHeaderView();
        updateTipView();
    }

    /**
     * 配置聊天广场入口
     */
    private void addChatSquareEntry() {
        // Shown only when ChatModuleManager enables it. Userid 1 and viewType 2 mark the row for
        // the click handler, and enableSort false keeps it out of the sort filters and the profile
        // checks. contains, which relies on RecentMessage.equals, stops a second call from adding
        // the row twice.
        if (ChatModuleManager.getInstance().isShowChatSquare()) {
            if (chatSquareEntry == null) {
                chatSquareEntry = new RecentMessage();
            }
            Logger2.debug(TAG, "\u663e\u793a\u804a\u5929\u5e7f\u573a\u5165\u53e3");
            chatSquareEntry.setUserid("1");
            chatSquareEntry.topSortNumber = 0;
            chatSquareEntry.enableSort = false;
            chatSquareEntry.viewType = 2;
            if (StringUtil.isEmpty(chatSquareEntry.getShowName())) {
                chatSquareEntry.setShowName("");
            }
            if (DataUtil.isNotEmpty(fixedEntries) && fixedEntries.contains(chatSquareEntry)) {
                return;
            }
            fixedEntries.add(chatSquareEntry);
        }
    }

    /**
     * Paging applies only to sort type 1; other sorts leave pageLimit at 0. With sort type 1 the
     * limit comes from the load config's page_limit, for example 200, and stays 0 when that config
     * is absent.
     */
    private void initPageLimit() {
        if (SortManager.getInstance().getSortType() != 1) {
            pageLimit = 0;
            return;
        }
        pageLimit = 0;
        MsgLoadConfig msgLoadConfig = ApplicationBase.getMsgListCfg().getMsg_load_config();
        if (msgLoadConfig != null) {
            pageLimit = StringUtil.parseInt(msgLoadConfig.getPage_limit());
        }
    }

    /**
     * 初始化家族列表部分
     */
    private void addFamilyEntry() {
        // When the family list is hidden, the row is taken out of recentMessages. It is already
        // absent from fixedEntries, because initFixedEntries cleared that list first.
        if (!ChatModuleManager.getInstance().isShowFamilyList()) {
            if (recentMessages != null && familyEntry != null) {
                recentMessages.remove(familyEntry);
            }
            return;
        }
        if (familyEntry == null) {
            familyEntry = new RecentMessage();
        }
        Logger2.debug(TAG, "\u663e\u793a\u5bb6\u65cf\u5217\u8868\u5165\u53e3");
        // Userid 3 and viewType 4 identify the row; a click on viewType 4 opens FamilyActivity.
        familyEntry.setUserid("3");
        familyEntry.topSortNumber = 0;
        familyEntry.enableSort = false;
        familyEntry.viewType = 4;
        familyEntry.setShowName("");
        if (DataUtil.isNotEmpty(ApplicationBase.getConfig().getFamily_list())) {
            familyEntry.setMessage(StringUtil.nullToEmpty(ApplicationBase.getConfig().getFamily_list().getDesc()));
            familyEntry.setLogoUrl(StringUtil.nullToEmpty(ApplicationBase.getConfig().getFamily_list().getImg_url()));
        }
        if (DataUtil.isNotEmpty(fixedEntries)) {
            if (fixedEntries.contains(familyEntry)) {
                return;
            }
        }
        fixedEntries.add(familyEntry);
    }

    /**
     * 悬浮窗权限提示
     */
    private void initFloatingTips() {
        // The overlay tip needs Android 6.0 or later, because Settings.canDrawOverlays exists only
        // from that level, and an off-site config that is not switched off. In every other case it
        // is hidden.
        if (ApplicationBase.getConfig().getOff_site_conf() != null
                && !"0".equals(ApplicationBase.getConfig().getOff_site_conf().getOff_site_enable())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The notification tip takes priority: while it is visible, the overlay tip stays
            // hidden.
            if (notificationView.getVisibility() == View.VISIBLE) {
                floatingView.setVisibility(View.GONE);
            } else if (!Settings.canDrawOverlays(ApplicationBase.appContext)) {
                // off_site_time is in seconds; for example 3600 gives 3,600,000 ms. The tip
                // returns only after that long has passed since closeFloatingTips stored its
                // timestamp.
                long interval = ApplicationBase.getConfig().getOff_site_conf() != null
                        ? StringUtil.parseLong(ApplicationBase.getConfig().getOff_site_conf().getOff_site_time()) * 1000L : 86400000L;
                if (System.currentTimeMillis() - PrefsStore.getLong("notificatin_floating_timestamp", 0L) > interval) {
                    floatingView.setVisibility(View.VISIBLE);
                    floatingView.startShowAnimation();
                }
            } else {
                // Once the permission is granted the timestamp is reset to 0, so if the permission
                // is revoked later the tip can show at once.
                PrefsStore.putLong("notificatin_floating_timestamp", 0L);
                floatingView.setVisibility(View.GONE);
            }
            return;
        }
        floatingView.setVisibility(View.GONE);
    }

    /**
     * Builds a read-only row with viewType 5; the item click listener ignores clicks on viewType
     * 5.
     */
    private void addImTestEntry() {
        RecentMessage recentMessage = new RecentMessage();
        Logger2.debug(TAG, "");
        recentMessage.setUserid("4");
        recentMessage.enableSort = false;
        recentMessage.topSortNumber = 3;
        recentMessage.viewType = 5;
        recentMessage.setShowName("IM\u6d4b\u8bd5\u5165\u53e3(\u53ea\u8bfb)");
        recentMessage.setMessage("");
        if (DataUtil.isNotEmpty(fixedEntries) && fixedEntries.contains(recentMessage)) {
            Logger2.debug(TAG, "contains recentMessageintimacy");
            return;
        }
        fixedEntries.add(recentMessage);
    }

    /**
     * 配置亲密的人
     */
    private void addIntimacyEntry() {

        // A tab message type of 2 suppresses the intimacy row entirely.
        String type = SpManager.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE");
        if ("2".equals(type)) {
            return;
        }

        if (!ChatModuleManager.getInstance().isShowIntimacy()) {
            return;
        }
        if (intimacyEntry == null) {
            intimacyEntry = new RecentMessage();
        }
        Logger2.debug(TAG, "\u663e\u793a\u4eb2\u5bc6\u7684\u4eba\u5165\u53e3");
        intimacyEntry.setUserid("2");
        intimacyEntry.enableSort = false;
        // topSortNumber is 1 here, 0 for the chat square and family rows and 3 for the read-only
        // test row. How it orders rows depends on RecentMessage's own comparison, which
        // noticeAdapter sorts by.
        intimacyEntry.topSortNumber = 1;
        intimacyEntry.viewType = 3;
        intimacyEntry.setShowName(StringUtil.nullToEmpty(ApplicationBase.getConfig().getIntimacy_list().getTitle()));
        intimacyEntry.setMessage(StringUtil.nullToEmpty(ApplicationBase.getConfig().getIntimacy_list().getSlogan()));
        if (DataUtil.isNotEmpty(ApplicationBase.getConfig().getIntimacy_list())) {
            intimacyEntry.setLogoUrl(StringUtil.nullToEmpty(ApplicationBase.getConfig().getIntimacy_list().getIcon()));
        }
        if (DataUtil.isNotEmpty(fixedEntries)) {
            if (fixedEntries.contains(intimacyEntry)) {
                Logger2.debug(TAG, "contains recentMessageintimacy");
                return;
            }
        }
        fixedEntries.add(intimacyEntry);
    }

    /**
     * Both tip views report their buttons to onClick(int, Object). There, position 1 asks for the
     * floating dialog and position 2 for the notification dialog.
     */
    private void initFastCallBack() {
        if (notificationView != null) {
            notificationView.setFastCallBack(this);
        }
        if (floatingView != null) {
            floatingView.setFastCallBack(this);
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView = getRecyclerView();

        if (translucent) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // Change animations are off, so notifyItemChanged, used for read receipts, redraws a row
        // in place instead of cross-fading it.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new RecentMessageNewAdapter(showMessages, mContext, translucent);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CommonBottomDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // When the list stops, a pending second scroll from smoothMoveToPosition takes
                // priority. Otherwise the first visible row becomes the new starting point for the
                // next-unread jump.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (needScrollAgain) {
                        needScrollAgain = false;
                        smoothMoveToPosition(recyclerView, scrollTargetPosition);
                    } else {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            int firstItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                            int lastItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                            Logger2.debug(TAG, "i=====firstItemPosition=====" + firstItemPosition);

                            // The header shifts adapter positions by one, so both ends are
                            // converted to list indexes first. A header-only position of 0 becomes
                            // -1 and is clamped to 0.
                            if (adapter.getHeaderLayout() != null) {
                                firstItemPosition--;
                                lastItemPosition--;
                            }
                            if (firstItemPosition < 0) {
                                firstItemPosition = 0;
                            }
                            // Updated only when the last visible row is not the end of the list.
                            // For example, with 30 rows and rows 10 to 18 visible,
                            // lastUnreadPosition becomes 10.
                            if (lastItemPosition + 1 < recentMessages.size()) {
                                lastUnreadPosition = firstItemPosition;
                            }
                        }

                    }
                }
                // DRAGGING and SETTLING both count as scrolling, so onScrolled reacts to finger
                // drags and flings but not to idle layout passes.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            isScrolling = true;
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            isScrolling = true;
                            break;
                    }
                } else {
                    isScrolling = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (layoutManager == null) {
                    return;
                }
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // Calls while idle are ignored. An unchanged first position ends the check
                    // without updating the stored position.
                    if (!isScrolling) return;
                    if (firstItemPosition > lastFirstVisiblePosition) {
                        Logger2.debug(TAG, "");
                        isScrollingUp = true;
                    } else if (firstItemPosition < lastFirstVisiblePosition) {
                        Logger2.debug(TAG, "");
                        isScrollingUp = false;
                    } else {
                        isScrollingUp = false;
                        return;
                    }
                    lastFirstVisiblePosition = firstItemPosition;
                    if (!isScrollingUp) return;
                    // 接近底部时加载下一页
                    if (firstItemPosition + childCount >= itemCount - 10 && itemCount > 0) {
                        // The enclosing check fires within ten rows of the end: for example, 8
                        // children, 50 items and first position 32 give 40 >= 40. On the first
                        // trigger, a finished load state is reset to unfinished before loadMore.
                        // Once loadMoreStarted is set, loadMore is called on each further downward
                        // step without that reset.
                        if (!MessageSyncManager.getInstance().getLoadState().isFinish()) {
                            loadMoreStarted = true;
                        }
                        if (MessageSyncManager.getInstance().getLoadState().isFinish() && !loadMoreStarted) {
                            MessageSyncManager.getInstance().getLoadState().setFinish(false);
                            loadMoreStarted = true;
                        }
                        MessageSyncManager.getInstance().loadMore();
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseRensaVioAdapter itemAdapter, View view, int position) {
                // Returns early while chatMessageDao is null, so no row opens before the user's
                // DAOs exist.
                RecentMessage recentMessage = (RecentMessage) itemAdapter.getData().get(position);
                if (chatMessageDao == null || recentMessage == null) return;
                // viewType picks the destination: 5 does nothing, 6 routes the match tag, 4 opens
                // the family list, 2 the chat square and 3 the intimacy list. A viewType 6 row
                // without match info falls through to the conversation handling below, like every
                // other row.
                if (recentMessage.viewType == 5) {
                    return;
                }
                if (recentMessage.viewType == 6 && MatchManager.getInstance().getMatchInfo() != null) {
                    TagRouter.handle(MatchManager.getInstance().getMatchInfo().getTag(), getActivity());
                    return;
                }

                if (recentMessage.viewType == 4) {
                    Intent intent = new Intent(getActivity(), FamilyActivity.class);
                    startActivity(intent);
                    return;
                }

                if (recentMessage.viewType == 2) {

                    if (ChatRoomManager.getInstance().isChatSquareEnabled(false)) {
                        // The first chat square visit stores the red-point flag as 1 and
                        // broadcasts an unread change, so listeners recount their badges.
                        String showPoint = SpManager.getInstance().getString("chat_KEY_CHAT_ROOM_RED_POINT_SHOW");
                        if (!"1".equals(showPoint)) {
                            SpManager.getInstance().putString("chat_KEY_CHAT_ROOM_RED_POINT_SHOW", "1");
                            ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                        }
                        Intent intent = new Intent(getActivity(), ChatSquareActivity.class);
                        startActivity(intent);
                    } else {
                        // With more than one hall, the room list opens. Otherwise the single hall
                        // in hallRoomId is entered directly, and the square row's subtitle and
                        // at-me flag are reset and redrawn.
                        if (chatRoomList != null && getHallCount() > 1) {
                            Intent intent = new Intent(getActivity(), ChatRoomListActivity.class);
                            startActivity(intent);
                        } else {
                            if (!StringUtil.isBlank(hallRoomId)) {
                                Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
                                intent.putExtra("room_id", hallRoomId);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                // In chat square mode the subtitle shows the stored total count;
                                // otherwise it shows the hall's user count, when one is known.
                                if (chatSquareEntry != null) {
                                    if (ChatRoomManager.getInstance().isChatSquareEnabled(false)) {
                                        String totalCountStr = SpManager.getInstance().getString("chat_KEY_CHAT_SQUARE_TOTAL_COUNT");
                                        int totalCount = StringUtil.parseInt(totalCountStr);
                                        chatSquareEntry.setMessage("" + totalCount + "");
                                    } else if (StringUtil.isNotEmpty(hallUserCount)) {
                                        chatSquareEntry.setMessage("" + hallUserCount + "");
                                    }
                                }
                                clearAtMe(true, 0);
                                refreshChatSquare();
                            }
                        }
                    }
                    return;
                }
                if (recentMessage.viewType == 3) {
                    Intent intent = new Intent(mContext, FriendsActivity.class);
                    intent.putExtra("name", "intimacy");
                    mContext.startActivity(intent);

                    StatisticsUtil.onEvent(StatisticsUtil.EVENT_INTIMACY_ENTRY);
                    return;
                }

                // Unread is zeroed at once for normal rows. The stranger folder keeps its count,
                // and under sort type 6 the count is zeroed 300 ms after navigation instead.
                if (!StrangerConstant.STRANGER_MSG_ID.equals(recentMessage.getMsgID()) && SortManager.getInstance().getSortType() != 6) {
                    recentMessage.setNewNum(0);
                }

                // Distances below 0.01 are sent as 0.01, so 0 becomes the string 0.01 and the chat
                // screen never receives a zero distance.
                double distance = recentMessage.getDistance();
                if (distance < 0.01) {
                    distance = 0.01;
                }
                String distanceStr = "" + distance + "";
                // Ids accepted by UserConstants.CheckNumberIsMishu open ChatActivity, except 9001,
                // which opens the visitor record screen. The stranger folder opens its own list,
                // room rows are handled next, and all others open NewChatActivity.
                if (UserConstants.CheckNumberIsMishu(recentMessage.getUserid())) {
                    if ("9001".equals(recentMessage.getUserid())) {
                        getActivity().startActivity(new Intent(getActivity(), VisitorRecordActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ChatActivity.class);
                        intent.putExtra("userid", recentMessage.getUserid());
                        intent.putExtra("friendShowName", recentMessage.getShowName());
                        intent.putExtra("distance", distanceStr);
                        getActivity().startActivity(intent);
                    }
                } else if (StrangerConstant.STRANGER_MSG_ID.equals(recentMessage.getMsgID())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RecentStrangerChatActivityNew.class);
                    getActivity().startActivity(intent);
                } else if (!TextUtils.isEmpty(recentMessage.getRoomID())) {
                    // Chat room rows open the room that ChatRoomManager holds, not the id stored
                    // on the row, and nothing happens when no room entity is held. visitfamily
                    // rows also set the visitor flag.
                    if (ChatRoomManager.getInstance().isChatRoomType(recentMessage.getChatRoomType())) {
                        ChatRoomEntity chatRoomEntity = ChatRoomManager.getInstance().getRoomEntity();
                        if (chatRoomEntity != null && TextUtil.isNotEmpty(chatRoomEntity.getRoom_id())) {
                            Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
                            intent.putExtra("room_id", chatRoomEntity.getRoom_id());
                            intent.putExtra("familyid", chatRoomEntity.getFamilyid());
                            intent.putExtra("chatroom_name", chatRoomEntity.getName());
                            intent.putExtra("pic_background", chatRoomEntity.getBackgroud());
                            intent.putExtra("type", ChatRoomManager.getInstance().getEnterType(recentMessage.getChatRoomType()));
                            if ("visitfamily".equals(recentMessage.getChatRoomType())) {
                                intent.putExtra("isFamilyVisitor", true);
                            }
                            startActivity(intent);
                            clearRoomUnread(chatRoomEntity.getRoom_id());
                        }
                    } else {
                        // Any other room row opens the logged-in user's family room with type 0
                        // and clears the family unread count.
                        if (ApplicationBase.getUserInfo().getFamily() != null
                                && !StringUtil.isEmpty(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
                            Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
                            intent.putExtra("room_id", ApplicationBase.getUserInfo().getFamily().getMessageroomid());
                            intent.putExtra("familyid", ApplicationBase.getUserInfo().getFamily().getId());
                            intent.putExtra("chatroom_name", StringUtil.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getName()));
                            intent.putExtra("pic_background", StringUtil.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getLogo()));
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            clearFamilyUnread();
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NewChatActivity.class);
                    intent.putExtra("userid", recentMessage.getUserid());
                    intent.putExtra("friendShowName", recentMessage.getShowName());
                    intent.putExtra("distance", distanceStr);
                    getActivity().startActivity(intent);
                }

                // Redraws after navigation so the zeroed unread count disappears from the row.
                noticeAdapter();

                if (SortManager.getInstance().getSortType() == 6) {
                    // Under sort type 6 the row's count is cleared after a delay. The runnable
                    // holds the row object itself, so the change reaches that object even if the
                    // list is rebuilt meanwhile.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recentMessage.setNewNum(0);
                        }
                    }, 300L);
                }
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseRensaVioAdapter itemAdapter, View view, int position) {
                // A position beyond the data still consumes the long press but shows no menu.
                if (position >= itemAdapter.getData().size())
                    return true;

                RecentMessage recentMessage = (RecentMessage) itemAdapter.getData().get(position);
                showLongClickMenu(recentMessage, position);
                return true;
            }
        });
    }

    /**
     * The call order is the order in fixedEntries: intimacy, family list, chat square, then match.
     * Each add method checks its own switch, so fixedEntries can end up with none of them.
     */
    private void initFixedEntries() {
        fixedEntries.clear();

        //配置亲密的人入口
        addIntimacyEntry();

        //配置家族列表
        addFamilyEntry();

        //配置聊天广场入口
        addChatSquareEntry();

        // false keeps addMatchEntry from reloading and redrawing the list while onCreateView is
        // still building it.
        addMatchEntry(false);
    }

    /**
     * 判断是否在此聊天室有@我未读,有返回true反之false
     */
    private boolean hasAtMeInChatRoom() {
        // The at-me list is a JSON array of AtMeBean stored under atme plus the logged-in user id,
        // and an empty string means no entries. An entry matches when its message room id equals
        // the current chat room id.
        String atme = PrefsStore.getString("atme" + ApplicationBase.getLoginUserInfo().getUserid(), "");
        ArrayList<AtMeBean> atMeBeans = null;
        if (!TextUtils.isEmpty(atme)) {
            atMeBeans = (ArrayList<AtMeBean>) new GsonParser().parse(atme, new TypeToken<ArrayList<AtMeBean>>() {
            }.getType());
        }

        if (atMeBeans != null && atMeBeans.size() > 0) {
            for (int i = 0; i < atMeBeans.size(); i++) {
                AtMeBean atMeBean = atMeBeans.get(i);
                if (TextUtil.isNotEmpty(atMeBean.getMessageroomid()) && atMeBean.getMessageroomid().equals(ChatRoomManager.getInstance().getRoomId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否家族聊天室有@我未读,有返回true反之false
     */
    private boolean hasAtMeInFamily() {
        // Same lookup as hasAtMeInChatRoom, but matched against the family room id and parsed with
        // the gson field.
        String atme = PrefsStore.getString("atme" + ApplicationBase.getLoginUserInfo().getUserid(), "");
        ArrayList<AtMeBean> atMeBeans = null;
        if (!TextUtils.isEmpty(atme)) {
            atMeBeans = gson.fromJson(atme, new TypeToken<ArrayList<AtMeBean>>() {
            }.getType());
        }

        if (atMeBeans != null && atMeBeans.size() > 0) {
            for (int i = 0; i < atMeBeans.size(); i++) {
                AtMeBean atMeBean = atMeBeans.get(i);
                if (!TextUtils.isEmpty(atMeBean.getMessageroomid()) && atMeBean.getMessageroomid().equals(ApplicationBase.getFamilyRoomId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Synchronous full reload. recentMessages becomes fixedEntries followed by the rows from
     * queryAll(false), and the family and chat room rows are added after them. Unlike
     * loadFirstPage, it does not drop expired accost rows.
     */
    private void loadRecentMessages() {
        if (recentMessageDao == null) {
            userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            chatMessageDao = ChatMessageDao.getInstance(userId);
            recentMessageDao = RecentMessageDao.getInstance(userId);
        }
        if (recentMessageDao != null) {
            LinkedList<RecentMessage> dbList = recentMessageDao.queryAll(false);
            if (DataUtil.isNotEmpty(dbList)) {
                if (recentMessages != null) {
                    recentMessages.clear();
                } else {
                    recentMessages = new LinkedList<>();
                }
                recentMessages.addAll(fixedEntries);
                recentMessages.addAll(dbList);
            } else {
                recentMessages.clear();
                recentMessages.addAll(fixedEntries);
            }
            addFamilyAndChatRoom();
        }
    }

    /**
     * 分页加载后，异步加载全部最近消息
     */
    private void loadAllAsync() {
        // Runs only when paging is on and the first load filled more than half a page, fixed
        // entries included; for example, with pageLimit 200 it needs at least 101 rows. Smaller
        // lists are not reloaded.
        if (pageLimit > 0 && recentMessages.size() > pageLimit / 2) {
            logTime("");
            Observable.<LinkedList<RecentMessage>>create(emitter -> {
                long start = System.currentTimeMillis();
                // Only the database read runs on the IO scheduler. Clearing and refilling
                // recentMessages happens in subscribe on the main thread, where the adapter also
                // reads it.
                LinkedList<RecentMessage> dbList = recentMessageDao.queryAll(false);
                if (dbList == null) {
                    dbList = new LinkedList<>();
                }
                asyncLoadDuration = System.currentTimeMillis() - start;
                emitter.onNext(dbList);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dbList -> {
                        if (dbList != null) {
                            if (DataUtil.isNotEmpty(dbList)) {
                                if (recentMessages != null) {
                                    recentMessages.clear();
                                } else {
                                    recentMessages = new LinkedList<>();
                                }
                                recentMessages.addAll(fixedEntries);
                                recentMessages.addAll(dbList);
                            } else {
                                recentMessages.clear();
                                recentMessages.addAll(fixedEntries);
                            }
                            addFamilyAndChatRoom();
                            // A background read slower than one second is reported once, unless
                            // reportLoadTime has already reported this load.
                            if (asyncLoadDuration > 1000L && !loadReported) {
                                String message = "\u4f18\u5316\u751f\u6548\uff0c\u5f02\u6b65\u8017\u65f6\uff1a" + asyncLoadDuration + ""
                                        + (recentMessages != null ? recentMessages.size() : 0);
                                new ReportLogTask(null, "", message + " " + loadTimeLog).start(new Void[0]);
                            }
                        }
                    });
        }
    }

    private void loadFirstPage() {
        // pageLimit must be set first, because it decides whether the first of the two page
        // queries runs and what limit both of them use.
        initPageLimit();
        if (recentMessageDao == null) {
            userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            chatMessageDao = ChatMessageDao.getInstance(userId);
            recentMessageDao = RecentMessageDao.getInstance(userId);
        }
        if (recentMessageDao != null) {
            LinkedList<RecentMessage> dbList = new LinkedList<>();
            if (pageLimit > 0) {
                // With paging on, the rows from a page query with its second flag true go ahead of
                // those from a query with that flag false; both use the same limit.
                LinkedList<RecentMessage> tempList = recentMessageDao.queryPage(false, true, pageLimit);
                if (CollectionUtil.isNotEmpty(tempList)) {
                    dbList.addAll(tempList);
                }
            }

            logTime("");
            LinkedList<RecentMessage> singleList = recentMessageDao.queryPage(false, false, pageLimit);
            if (CollectionUtil.isNotEmpty(singleList)) {
                dbList.addAll(singleList);
            }
            logTime("");
            if (DataUtil.isNotEmpty(dbList)) {
                if (recentMessages != null) {
                    recentMessages.clear();
                } else {
                    recentMessages = new LinkedList<>();
                }
                recentMessages.addAll(fixedEntries);
                //移除过期的搭讪记录
                removeExpiredAccost(dbList);
                recentMessages.addAll(dbList);

            } else {
                recentMessages.clear();
                recentMessages.addAll(fixedEntries);
            }
            logTime("");

            addFamilyAndChatRoom();
        }

        // Always called; it does nothing unless pageLimit is positive and the first page was large
        // enough.
        loadAllAsync();
    }


    /**
     * Sends the current notification permission as isopen 1 or 0. This fragment's own receiver
     * handles it through initSystemNoticeTips, and other registered receivers get it too.
     */
    private void sendNoticeSettingBroadcast() {
        Intent intent = new Intent(BroadcastActions.SETTING_NOTICE_ACTION);
        intent.putExtra("isopen", NotificationUtil.isNotificationEnabled() ? 1 : 0);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    /**
     * 一键已读
     */
    private void markAllRead() {
        // Room unread counts are cleared first, because they are kept in ChatModuleManager and the
        // room tables, not only in each row's newNum.
        clearFamilyUnread();
        if (TextUtil.isNotEmpty(ChatRoomManager.getInstance().getRoomId())) {
            clearRoomUnread(ChatRoomManager.getInstance().getRoomId());
        }
        if (recentMessages != null && recentMessages.size() > 0) {
            List<String> msgIds = new ArrayList<>();
            // Every row, fixed entries included, gets newNum 0 and has its user's messages marked
            // read. The collected message ids are then set to state 3 in one call.
            for (int i = 0; i < recentMessages.size(); i++) {
                RecentMessage recentMessage = recentMessages.get(i);
                if (recentMessage != null) {
                    recentMessage.setNewNum(0);
                    msgIds.add(recentMessage.getMsgID());
                    if (chatMessageDao != null) {
                        chatMessageDao.markReadByUser(recentMessage.getUserid());
                    }
                }
            }
            if (chatMessageDao != null) {
                chatMessageDao.updateState(msgIds, 3);
            }
            if (recentMessageDao != null) {
                recentMessageDao.clearAllUnread();
            }
            noticeAdapter();
        }
        // The unread broadcast and the MessageCenter, sync and floating-message resets run even
        // when the list was empty.
        getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
        MessageCenter.getInstance().clearAllUnread();
        MessageSyncManager.getInstance().clearUnread();
        if (FloatingMessageManager.getInstance().isEnabled()) {
            FloatingMessageManager.getInstance().clearAll();
        }
    }

    /**
     * 勿扰模式提示
     */
    private void updateTipView() {
        if (headerView == null) {
            return;
        }
        if (headerView.getAudioCallTipView() == null) {
            return;
        }
        // The tip appears only inside RecentChatActivityNew, and only when at least one of the
        // three flags is on.
        if ((notDisturb || notReceiveMessage || videoTips) && getActivity() instanceof RecentChatActivityNew) {
            headerView.getAudioCallTipView().setVisibility(View.VISIBLE);
        } else {
            headerView.getAudioCallTipView().setVisibility(View.GONE);
            return;
        }

        // Precedence: notReceiveMessage gives type 1 regardless of the others. Otherwise disturb
        // alone gives 2, video alone gives 3, and disturb with video gives 4.
        if (notReceiveMessage) {
            headerView.getAudioCallTipView().setType("1");
        } else if (notDisturb && !videoTips) {
            headerView.getAudioCallTipView().setType("2");
        } else if (!notDisturb && videoTips) {
            headerView.getAudioCallTipView().setType("3");
        } else {
            headerView.getAudioCallTipView().setType("4");
        }
    }

    private void refreshChatSquare() {
        noticeAdapter();
    }

    /**
     * 接受消息通知类
     */
    private void registerRxBus() {
        // Subscribes under this class name, and onDestroy unregisters the same observable. No
        // scheduler is set, so the consumer runs on whatever thread RxBus emits on.
        eventObservable = RxBus.getInstance().register(RecentMsgFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {

                switch (eventMsg.getType()) {

                    case EVENT_REFRESH_CHAT_ROOM:

                        // true makes requestRoomList pass 1 as the third task argument instead of
                        // 0. The request is skipped while one is already in flight.
                        requestRoomList(true);

                        updateFamilyListShow("0");
                        break;
                    case EVENT_UPDATE_RECENT_MESSAGE:
                        if (eventMsg.getMsg() instanceof RecentmessageUpdate) {
                            RecentmessageUpdate update = (RecentmessageUpdate) eventMsg.getMsg();
                            updateRecentMessage(update);
                        }
                        break;
                    case EVENT_UPDATE_FRIENDLY:
                        if (eventMsg.getMsg() instanceof FriendlyBean) {
                            FriendlyBean responseInfo = (FriendlyBean) eventMsg.getMsg();
                            // Only the first row for that user is updated, in the database and in
                            // memory, and the list is then redrawn.
                            if (responseInfo != null && recentMessages != null) {
                                for (int i = 0; i < recentMessages.size(); i++) {
                                    RecentMessage recentMessage = recentMessages.get(i);
                                    if (recentMessage.getUserInfo() != null && StringUtil.nullToEmpty(recentMessage.getUserInfo().getUserid()).equals(responseInfo.getUserid())) {
                                        //刷新数据库中的友好值
                                        userInfoDao.updateFriendly(responseInfo.getUserid(), responseInfo.getFriendly(), responseInfo.getMsglist_redheart_show(), responseInfo.getMsglist_friendly());
                                        recentMessage.getUserInfo().setMsglist_friendly(responseInfo.getMsglist_friendly());
                                        recentMessage.getUserInfo().setMsglist_redheart_show(responseInfo.getMsglist_redheart_show());
                                        recentMessage.getUserInfo().setFriendly(responseInfo.getFriendly());
                                        noticeAdapter();
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case EVENT_UPDATE_TOP:
                        // the pin's posters (chat settings, the chat) send the user id as text and the flag as count
                        if (eventMsg.getMsg() instanceof com.obdario.chat.model.bean.TextCountBean) {
                            com.obdario.chat.model.bean.TextCountBean topState = (com.obdario.chat.model.bean.TextCountBean) eventMsg.getMsg();
                            //只刷新置顶值
                            for (int i = 0; i < recentMessages.size(); i++) {
                                RecentMessage recentMessage = recentMessages.get(i);
                                // Matching is by user id, so room rows are not found here; they
                                // are pinned through EVENT_CODE_0043 instead. The bean's count
                                // becomes flag_top.
                                if (StringUtil.nullToEmpty(recentMessage.getUserid()).equals(topState.getText())) {
                                    recentMessage.setFlag_top(topState.getCount());
                                    noticeAdapter();
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Clears the current chat room: drops ChatRoomManager's room entity, removes myroom, chat and
     * visitfamily rows from memory, and deletes the stored chat room rows. It returns early,
     * changing nothing, when no current room id is set. Exceptions are swallowed.
     */
    private void clearChatRoomMessages() {
        try {
            if (recentMessageDao == null
                    || !TextUtil.isNotEmpty(ChatRoomManager.getInstance().getRoomId())) return;

            ChatRoomManager.getInstance().setRoomEntity((ChatRoomEntity) null);
            if (DataUtil.isNotEmpty(recentMessages)) {
                for (Iterator<RecentMessage> iterator = recentMessages.iterator(); iterator.hasNext(); ) {
                    RecentMessage item = iterator.next();
                    if (item != null) {
                        if ("myroom".equals(item.getChatRoomType()) || "chat".equals(item.getChatRoomType())) {
                            iterator.remove();
                        } else if ("visitfamily".equals(item.getChatRoomType())) {
                            iterator.remove();
                        }
                    }
                }
            }
            recentMessageDao.deleteChatRooms();
            noticeAdapter();
        } catch (Exception ignored) {
        }
    }

    /**
     * Memory-only removal of every myroom, chat and visitfamily row. It runs before a fresh room
     * row is appended, so only one remains.
     */
    private void removeChatRoomItems() {
        try {
            if (DataUtil.isNotEmpty(recentMessages)) {
                for (Iterator<RecentMessage> iterator = recentMessages.iterator(); iterator.hasNext(); ) {
                    RecentMessage item = iterator.next();
                    if (item != null) {
                        if ("myroom".equals(item.getChatRoomType()) || "chat".equals(item.getChatRoomType())) {
                            iterator.remove();
                        } else if ("visitfamily".equals(item.getChatRoomType())) {
                            iterator.remove();
                        }
                    }
                }
            }

        } catch (Exception ignored) {
        }
    }

    //退出，删除，过期更新最近消息
    private void removeFamilyMessage() {
        // Deletes the family room's row by room id, in the database and then in memory. Skipped
        // when the DAO or the family room id is missing.
        if (recentMessageDao == null
                || TextUtils.isEmpty(ApplicationBase.getFamilyRoomId())) return;

        recentMessageDao.deleteByRoomId(ApplicationBase.getFamilyRoomId());
        removeMessageByRoomId(ApplicationBase.getFamilyRoomId());
        noticeAdapter();
    }

    /**
     * Starts the interval that the next logTime call measures.
     */
    private void resetLogTime() {
        lastLogTime = System.currentTimeMillis();
    }

    private void updateFamilyHandleCount() {
        // Pending join and quit counts are summed, so 2 and 1 give the message 3. Nothing changes
        // when the sum is 0 or below.
        int handleNum = PrefsStore.getInt(UserManager.getInstance().getUserId() + "_joinHandleFamilyNum", 0)
                + PrefsStore.getInt(UserManager.getInstance().getUserId() + "_quitHandleFamilyNum", 0);
        if (handleNum <= 0) {
            return;
        }
        // 看是否已经存在此家族的最近消息
        RecentMessage recentMessage = null;
        if (StringUtil.isNotEmpty(ApplicationBase.getFamilyRoomId())) {
            recentMessage = recentMessageDao.getFamilyMessage(ApplicationBase.getFamilyRoomId());
        }
        // Only an existing family row is updated. Its time is set to now, the count text is stored
        // in FamilyTipHolder, and the row is saved before addFamilyMessage re-adds it.
        if (recentMessage == null) {
            return;
        }
        recentMessage.setCreateTime(System.currentTimeMillis());

        String message = "" + handleNum + "";
        FamilyTipHolder.getInstance().familyHandleTip = message;
        recentMessage.setMessage(message);
        recentMessageDao.save(recentMessage);
        addFamilyMessage(recentMessage);
    }

    private void initEmptyView(View view) {
        emptyLayout = view.findViewById(R.id.rel_live_list_empty);

        emptyLayout.setVisibility(View.GONE);

        localEmptyView = view.findViewById(R.id.local_empty);
        // The empty-list action posts event 1000 to MainTabActivity's RxBus channel before opening
        // that activity.
        view.findViewById(R.id.open_local).setOnClickListener(v -> {
            RxBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1000, null));
            Intent intent = new Intent(getContext(), MainTabActivity.class);
            startActivity(intent);
        });
        localEmptyView.setVisibility(View.GONE);
        if (translucent) {
            localEmptyView.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            localEmptyView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        sortEmptyView = view.findViewById(R.id.local_sort_empty);
        sortEmptyText = view.findViewById(R.id.tv_sort_empty);
        // The sort-empty action switches to the first configured sort whose type is 1, and
        // refreshes the title when the host is RecentChatActivityNew.
        view.findViewById(R.id.open_sort_local).setOnClickListener(v -> {
            if (ApplicationBase.getMsgListCfg() != null && CollectionUtil.isNotEmpty(ApplicationBase.getMsgListCfg().getSort_list_conf())) {
                for (MsgListCfg.SortListConf conf : ApplicationBase.getMsgListCfg().getSort_list_conf()) {
                    int type = SortManager.getInstance().getConfType(conf);
                    if (type == 1) {
                        changeSort(type, conf.getTips());
                        if (getActivity() instanceof RecentChatActivityNew) {
                            ((RecentChatActivityNew) getActivity()).updateSortTitle();
                        }
                        break;
                    }
                }
            }
        });
        sortEmptyView.setVisibility(View.GONE);
        if (translucent) {
            sortEmptyView.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            sortEmptyView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void initTopView(View view) {

        topBox = view.findViewById(R.id.topBox);
        // 最近消息广告
        initAdView();
    }

    private void updateChatRoomItem() {
        // When either switch is off, the method still redraws before returning.
        if ("0".equals(ApplicationBase.getConfig().getRoomlist_show_visit_family())) {
            noticeAdapter();
            return;
        }

        if (!ChatRoomManager.getInstance().isChatSquareEnabled(false)) {
            noticeAdapter();
            return;
        }
        // A stored row for the current room is reused. Otherwise a row is built from
        // ChatRoomManager's entity, saved, and put in place of any other chat room rows; with no
        // entity, nothing happens.
        if (TextUtil.isNotEmpty(ChatRoomManager.getInstance().getRoomId())) {
            RecentMessage recentMessage = recentMessageDao.getChatRoomMessage(ChatRoomManager.getInstance().getRoomId());
            if (recentMessage != null) {
                addChatRoomMessage(recentMessage);
            } else {
                ChatRoomEntity chatRoomEntity = ChatRoomManager.getInstance().getRoomEntity();
                if (chatRoomEntity != null) {
                    RecentMessage chatRoomRecentMessage = new RecentMessage();
                    chatRoomRecentMessage.setShowName(TextUtil.nullToEmpty(chatRoomEntity.getName()));
                    chatRoomRecentMessage.setRoomID(chatRoomEntity.getRoom_id());
                    chatRoomRecentMessage.setChatRoomType(ChatRoomManager.getInstance().toChatRoomType(chatRoomEntity.getType()));
                    chatRoomRecentMessage.setCreateTime(System.currentTimeMillis());
                    recentMessageDao.save(chatRoomRecentMessage);
                    removeChatRoomItems();
                    recentMessages.add(chatRoomRecentMessage);
                    noticeAdapter();
                }
            }
        }
    }

    private void updateFamilyItem() {
        if ("0".equals(ApplicationBase.getConfig().getRoomlist_show_my_family())) {
            noticeAdapter();
            return;
        }
        Logger2.debug(TAG, "updateFamilyItem");
        // 看是否已经存在此家族的最近消息
        if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
            // A stored family row is preferred. Otherwise a new row carrying the family name and
            // room id is saved and replaces any row with that room id.
            RecentMessage familyRecentMessage = null;
            if (StringUtil.isNotEmpty(ApplicationBase.getFamilyRoomId())) {
                familyRecentMessage = recentMessageDao.getFamilyMessage(ApplicationBase.getFamilyRoomId());
            }
            if (familyRecentMessage != null) {
                Logger2.debug(TAG, "");
                addFamilyMessage(familyRecentMessage);
            } else {
                FamilyInfo familyInfo = ApplicationBase.getUserInfo().getFamily();
                RecentMessage chatRoomRecentMessage = new RecentMessage();
                chatRoomRecentMessage.setShowName(StringUtil.nullToEmpty(familyInfo.getName()));
                chatRoomRecentMessage.setRoomID(familyInfo.getMessageroomid());
                chatRoomRecentMessage.setCreateTime(System.currentTimeMillis());
                recentMessageDao.save(chatRoomRecentMessage);
                removeMessageByRoomId(chatRoomRecentMessage.getRoomID());
                recentMessages.add(chatRoomRecentMessage);
                noticeAdapter();
            }
        }
    }

    private void clearFamilyUnread() {
        // Clears the family room's unread count in three places: ChatModuleManager's counter, the
        // recent-message row and the room's chat messages.
        ChatModuleManager.getInstance().clearRoomUnread(ApplicationBase.getFamilyRoomId());

        if (recentMessageDao != null) {
            recentMessageDao.clearRoomUnread(ApplicationBase.getFamilyRoomId());
        }
        if (chatMessageDao != null) {
            chatMessageDao.markRoomRead(ApplicationBase.getFamilyRoomId(), 1);
        }
    }

    private void requestAdInfo() {
        if (presenter != null) {
            presenter.requestAdInfo();
        }
    }

    /**
     * 最近消息广告
     */
    private void initAdView() {
        // Created hidden and placed in topBox below the list header area.
        adView = new RecentmessageAdView(getActivity());
        adView.setVisibility(View.GONE);
        topBox.addView(adView);
    }

    /**
     * 把家族聊天室和聊天室加到消息列表
     */
    private void addFamilyAndChatRoom() {
        // The family comes first. When a stored family row exists it is added, followed by the
        // chat room row unless visit-family rows are switched off. Without a family row, the chat
        // room row is added when chat square mode is on and a room id is set. Most paths redraw
        // through these helpers; the one that finds no stored chat room row does not.
        RecentMessage familyRecentMessage = null;
        if (StringUtil.isNotEmpty(ApplicationBase.getFamilyRoomId())) {
            familyRecentMessage = recentMessageDao.getFamilyMessage(ApplicationBase.getFamilyRoomId());
        }

        logTime("");
        if (familyRecentMessage != null) {
            addFamilyMessage(familyRecentMessage);
            logTime("");
            if ("0".equals(ApplicationBase.getConfig().getRoomlist_show_visit_family())) {
                noticeAdapter();
                return;
            }
            if (ChatRoomManager.getInstance().isChatSquareEnabled(false)
                    && TextUtil.isNotEmpty(ChatRoomManager.getInstance().getRoomId())) {
                RecentMessage recentMessage = recentMessageDao.getChatRoomMessage(ChatRoomManager.getInstance().getRoomId());
                if (recentMessage != null) {
                    addChatRoomMessage(recentMessage);
                }
            }
        } else if (ChatRoomManager.getInstance().isChatSquareEnabled(false)
                && TextUtil.isNotEmpty(ChatRoomManager.getInstance().getRoomId())) {
            if ("0".equals(ApplicationBase.getConfig().getRoomlist_show_visit_family())) {
                noticeAdapter();
                return;
            }
            RecentMessage recentMessage = recentMessageDao.getChatRoomMessage(ChatRoomManager.getInstance().getRoomId());
            if (recentMessage != null) {
                addChatRoomMessage(recentMessage);
            }
        } else {
            noticeAdapter();
        }

        logTime("addFamilyAndChatRoom\u5b8c\u6bd5");

    }

    /**
     * 初始化 HeaderView
     */
    private void initHeaderView() {

        // The header takes adapter position 0, so the next-unread jump and read receipt refreshes
        // add 1 to list indexes.
        headerView = new RecentMsgHeaderView(getActivity());
        adapter.addHeaderView(headerView);
    }

    /**
     * Hides the notification tip, sends the current permission state again and stores the time.
     * initSystemNoticeTips then waits a day (86,400,000 ms) before showing the tip again.
     */
    public void closeNoticeTips() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        if (notificationView != null) {
            notificationView.setVisibility(View.GONE);
        }
        sendNoticeSettingBroadcast();
        PrefsStore.putLong("notificatin_timestamp", System.currentTimeMillis());
    }

    /**
     * 搜索
     */
    public void openSearch() {
        // Does nothing when detached; the search screen is told that it was opened from the recent
        // list.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MessageSearchActivity.class);
            intent.putExtra("SEARCH_FROM_RECENT", true);
            startActivity(intent);
            StatisticsUtil.onEvent(StatisticsUtil.EVENT_MESSAGE_SEARCH);
        }
    }

    /**
     * 更新适配器数据
     */
    public void noticeAdapter() {

        try {
            // Sorting uses RecentMessage's own comparison. A failure is reported, and the unsorted
            // list is still filtered and shown.
            Collections.sort(recentMessages);
        } catch (Exception e) {
            ReportManager.report("mItemList\u5f02\u5e38", "noticeAdapter:" + e.getLocalizedMessage());
        }
        filterShowMessages();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (localEmptyView != null && sortEmptyView != null) {
            // With no visible rows, sort types 4 and 5 show the sort-specific empty view with its
            // configured text; every other type shows the general empty view.
            if (CollectionUtil.isEmpty(showMessages)) {
                if (SortManager.getInstance().getSortType() == 4
                        || SortManager.getInstance().getSortType() == 5) {
                    sortEmptyView.setVisibility(View.VISIBLE);
                    MsgListCfg.SortListConf sortListConf = SortManager.getInstance().getCurrentConf();
                    if (sortListConf != null) {
                        sortEmptyText.setText(TextUtil.nullToEmpty(sortListConf.getEmpty_tips()));
                    }
                    localEmptyView.setVisibility(View.GONE);
                } else {
                    localEmptyView.setVisibility(View.VISIBLE);
                    sortEmptyView.setVisibility(View.GONE);
                }
            } else {
                sortEmptyView.setVisibility(View.GONE);
                localEmptyView.setVisibility(View.GONE);
            }
        }
    }

    public void refreshFamilyMsgUnRead() {
        Logger2.debug(TAG, "refreshFamilyMsgUnRead");
        // Reads both unread counts first, then writes them onto the family row and the current
        // chat room row. The loop stops once both rows have been found.
        final int familyMsgNum = ChatModuleManager.getInstance().getRoomUnread(ApplicationBase.getFamilyRoomId());
        final int chatRoomMsgNum = TextUtil.isNotEmpty(ChatRoomManager.getInstance().getRoomId()) ? ChatModuleManager.getInstance().getRoomUnread(ChatRoomManager.getInstance().getRoomId()) : 0;
        if (TextUtil.isEmpty(ApplicationBase.getFamilyRoomId()) && TextUtil.isEmpty(ChatRoomManager.getInstance().getRoomId())) {
            noticeAdapter();
            return;
        }
        boolean familyRefreshed = false;
        boolean chatRoomRefreshed = false;
        for (RecentMessage recentMessage : recentMessages) {
            if (familyRefreshed && chatRoomRefreshed) {
                break;
            }
            if (TextUtil.isNotEmpty(recentMessage.getRoomID()) && ApplicationBase.getFamilyRoomId().equals(recentMessage.getRoomID())) {
                recentMessage.setNewNum(familyMsgNum);
                familyRefreshed = true;
            } else if (TextUtil.isNotEmpty(ChatRoomManager.getInstance().getRoomId()) && ChatRoomManager.getInstance().getRoomId().equals(recentMessage.getRoomID())) {
                recentMessage.setNewNum(chatRoomMsgNum);
                chatRoomRefreshed = true;
            }
        }
        noticeAdapter();
    }

    public void refreshSortList() {
        // Shows the sort tip, if there is one, and redraws with the current sort filter.
        String tips = SortManager.getInstance().getSortTips();
        if (TextUtil.isNotEmpty(tips)) {
            ToastUtil.showToast(tips);
        }
        noticeAdapter();
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Results that arrive after the fragment is detached are dropped.
        if (getActivity() == null) {
            return;
        }
        if (bean instanceof UserInfo) {
            UserInfo info = (UserInfo) bean;
            // A profile with an id but no nickname or avatar and a positive retry count is retried
            // once per user. The first time, it is requested again and the user is recorded; the
            // second time, it is only reported and retryUserId is cleared. The list is not changed
            // in either case.
            if (TextUtil.isNotEmpty(info.getUserid()) && TextUtil.isEmpty(info.getNickname()) && TextUtil.isEmpty(info.getAvatar())
                    && info.getApiRetryCount() > 0) {
                // 资料为空时每个用户只重试一次
                if (!retriedUsers.containsKey(info.getUserid())) {
                    retryUserId = info.getUserid();
                    ReportManager.report("UserInfoBase\u91cd\u8bd5", "" + info.getUserid());
                    requestUserInfo(info.getUserid());
                    retriedUsers.put(info.getUserid(), true);
                } else {
                    retryUserId = "";
                    ReportManager.report("UserInfoBase\u91cd\u8bd5", "" + info.getUserid());
                }
                return;
            }
            boolean found = false;
            // The profile is attached to the first row with that user id. When no row has it, the
            // whole list is reloaded from the database.
            for (RecentMessage recentMessage : recentMessages) {
                if (recentMessage != null && recentMessage.getUserid().equals(info.getUserid())) {
                    recentMessage.setUserInfo(info);
                    found = true;
                    break;
                }
            }
            if (!found) {
                loadRecentMessages();
            }
            noticeAdapter();
            retryUserId = "";
            // When the nearby floater switch is 1, an event carrying the user id is sent.
            if ("1".equals(ApplicationBase.getConfig().getNearlist_floater_enable())) {
                EventBusManager.getInstance()
                        .sendEvent(new KeyedValue<>("nearby_EVENT_CODE_012", info.getUserid()));
            }
            // When floating messages are enabled and not hidden, the user's row is shown as a
            // floating message while it has unread messages, and removed otherwise.
            if (FloatingMessageManager.getInstance().isEnabled() && !FloatingMessageManager.getInstance().isHidden()) {
                RecentMessage target = null;
                for (RecentMessage recentMessage : recentMessages) {
                    if (recentMessage != null && TextUtil.isNotEmpty(recentMessage.getUserid())
                            && recentMessage.getUserid().equals(info.getUserid())) {
                        target = recentMessage;
                        break;
                    }
                }
                if (target == null) {
                    return;
                }
                if (target.getNewNum() > 0) {
                    target.setUserInfo(info);
                    FloatingMessageManager.getInstance().showMessage(target);
                    return;
                }
                FloatingMessageManager.getInstance().removeMessage(target.getUserid(), false);
            }
        }
    }

    /**
     * 回调监听类
     */
    @Override
    public void onTaskResult(int type, Map<String, Object> result) {
        Logger2.debug(TAG, "doAfterAscTask,taskID:" + type);
        if (getActivity() == null) {
            return;
        }
        // Type 2 is the ad request; type 4 is the room list started by requestRoomList.
        if (type == ASYNCTASK_TYPE_GET_AD_INFO) {
            Logger2.debug(TAG, "doAfterAscTask,ASYNCTASK_TYPE_GET_AD_INFO \u56de\u8c03");

            if (getRecyclerView() == null) {
                return;
            }
            // The loading flag is cleared only once the view exists. A null ad ends handling
            // without changing the show time.
            isAdLoading = false;
            adInfo = (AdInfo) result.get("adInfo");
            if (adInfo == null) {
                return;
            }
            // Ads requested from the news list do not update the stored ad show time.
            if (!adRequestFromNews) {
                UserManager.getInstance().setAdShowTime(System.currentTimeMillis());
            }
            // An ad without aid hides the view. An ad whose aid differs from the dismissed one and
            // that has a url goes through hideAdView.
            if (StringUtil.isEmpty(adInfo.getAid()) && adView != null) {
                adView.setVisibility(View.GONE);
                Logger2.debug(TAG, "doAfterAscTask,ASYNCTASK_TYPE_GET_AD_INFO \u56de\u8c03 \u65e0\u5e7f\u544a");
            } else if (preferences != null
                    && !preferences.getStringValue("chat_ad_id").equals(adInfo.getAid())
                    && !StringUtil.isEmpty(adInfo.getUrl())) {
                Logger2.debug(TAG, "doAfterAscTask,ASYNCTASK_TYPE_GET_AD_INFO \u56de\u8c03 \u6709\u5e7f\u544a,:" + adInfo.getUrl());
                hideAdView();
            }
            adRequestFromNews = false;
        } else if (type == ASYNC_GET_CHATROOM_INFO_DETAIL) {

            String resultStr = (String) result.get("resultStr");

            // Both flags are cleared before the body is checked, so an empty or unparsable
            // response still counts as the first answer, and onResume will not request again.
            isRoomListLoading = false;
            needRequestRoomList = false;
            if (StringUtil.isEmpty(resultStr)) {
                return;
            }
            roomListBean = new ResponseParser().parseRoomList(resultStr);
            if (roomListBean == null) {
                return;
            }

            // Server values are applied before the room loop: the upload request, the chat square
            // total count, and the room id stored under the official-id key, each only when
            // present.
            if ("1".equals(roomListBean.getNeed_upload())) {
                UploadManager.getInstance().upload();
            }
            if (TextUtil.isNotEmpty(roomListBean.getTotal_count())) {
                SpManager.getInstance().putString("chat_KEY_CHAT_SQUARE_TOTAL_COUNT", roomListBean.getTotal_count());
            }
            if (TextUtil.isNotEmpty(roomListBean.getSecret_roomid())) {
                SpManager.getInstance().putString("chat_KEY_MESSAGE_OFFICIAL_ID_" + UserManager.getInstance().getUserId(), roomListBean.getSecret_roomid());
            }
            chatRoomList = roomListBean.getData();
            if (DataUtil.isNotEmpty(chatRoomList)) {

                // Only a non-empty room list is cached, under chatroomListReq plus the user id;
                // initCachedChatRoomList reads it on the next view creation.
                PrefsStore.putString("chatroomListReq" + ApplicationBase.getUserInfo().getUserid(), resultStr);

                String familyRoomId = "";
                String chatRoomId = "";
                int hallNumber = 0;
                int online = 0;
                // Per room: halls are counted, and myfamily, when its config allows, updates the
                // cached family. Other types except myroom and myhall become the current chat room
                // only if they are visitfamily and allowed; myroom and myhall become it when
                // canShowMyHall allows. The user counts of all non-null rooms, halls or not, are
                // summed into online.
                for (int i = 0; i < chatRoomList.size(); i++) {
                    ChatRoomEntity chatRoomEntity = chatRoomList.get(i);
                    if (chatRoomEntity != null) {
                        if ("hall".equals(chatRoomEntity.getType())) {
                            hallNumber++;
                        } else if ("myfamily".equals(chatRoomEntity.getType()) && roomListBean.getConfig().getShow_myfamily() != null
                                && "1".equals(roomListBean.getConfig().getShow_myfamily().getMessage_list_show())) {
                            // 存储家族聊天室ID
                            if (ApplicationBase.getUserInfo().getFamily() == null) {
                                ApplicationBase.getUserInfo().setFamily(new FamilyInfo());
                            }
                            if (ApplicationBase.getUserInfo().getFamily() != null) {
                                // 返回的聊天室ID与本地不一致时，移除本地旧的家族聊天室消息
                                if (!TextUtils.equals(ApplicationBase.getFamilyRoomId(), chatRoomEntity.getRoom_id())) {
                                    // When the server's family room id differs from the local one,
                                    // the old local family row is removed before the new data is
                                    // stored.
                                    removeMessageByRoomId(ApplicationBase.getFamilyRoomId());
                                    noticeAdapter();
                                }

                                // familyRoomId is recorded only when the room carries a family id.
                                // Without one, the family row is removed after the loop, although
                                // the room data was stored.
                                if (!TextUtils.isEmpty(chatRoomEntity.getFamilyid())) {
                                    familyRoomId = chatRoomEntity.getRoom_id();
                                    ApplicationBase.getUserInfo().getFamily().setId(chatRoomEntity.getFamilyid());
                                }
                                ApplicationBase.getUserInfo().getFamily().setMessageroomid(chatRoomEntity.getRoom_id());
                                ApplicationBase.getUserInfo().getFamily().setName(chatRoomEntity.getName());
                                ApplicationBase.getUserInfo().getFamily().setLogo(chatRoomEntity.getAvatar());
                                ApplicationBase.getUserInfo().getFamily().setMembercount(chatRoomEntity.getUsers().getCount());
                                FamilyCache.memberCount = chatRoomEntity.getUsers().getCount();

                                long airdropExpire = StringUtil.parseLong(chatRoomEntity.getAirdrop_expire());
                                // The later airdrop expiry is kept: a cached 1000 and a new 900
                                // leave 1000.
                                if (airdropExpire > FamilyCache.airdropExpire) {
                                    FamilyCache.airdropExpire = airdropExpire;
                                }

                                AppLogs.log(TAG, "ASYNC_GET_ChATROOM_INFO_DETAIL");
                                updateFamilyItem();
                            }
                        } else if (!"myroom".equals(chatRoomEntity.getType()) && !"myhall".equals(chatRoomEntity.getType())) {
                            if ("visitfamily".equals(chatRoomEntity.getType()) && ChatRoomManager.getInstance().canShowVisitFamily()) {
                                ChatRoomManager.getInstance().setRoomEntity(chatRoomEntity);
                                long airdropExpire = StringUtil.parseLong(chatRoomEntity.getAirdrop_expire());
                                if (airdropExpire > ChatRoomManager.getInstance().getAirdropExpire()) {
                                    ChatRoomManager.getInstance().setAirdropExpire(airdropExpire);
                                }
                                updateChatRoomItem();
                                chatRoomId = chatRoomEntity.getRoom_id();
                            }
                        } else if (ChatRoomManager.getInstance().canShowMyHall()) {
                            ChatRoomManager.getInstance().setRoomEntity(chatRoomEntity);
                            long airdropExpire = StringUtil.parseLong(chatRoomEntity.getAirdrop_expire());
                            if (airdropExpire > ChatRoomManager.getInstance().getAirdropExpire()) {
                                ChatRoomManager.getInstance().setAirdropExpire(airdropExpire);
                            }
                            updateChatRoomItem();
                            chatRoomId = chatRoomEntity.getRoom_id();
                        }
                        if (!StringUtil.isEmpty(chatRoomEntity.getUsers().getCount())) {
                            online += Integer.parseInt(chatRoomEntity.getUsers().getCount());
                        }
                    } else {
                        Logger2.debug(TAG, "", "roomEntity \u4e3a null");
                    }
                }
                //返回了没有家族聊天室时清除家族聊天室消息
                if (TextUtils.isEmpty(familyRoomId)) {
                    // A response without the family, or without a current chat room, clears the
                    // old rows for them.
                    removeFamilyMessage();
                }
                if (TextUtil.isEmpty(chatRoomId)) {
                    clearChatRoomMessages();
                }
                // With at most one hall, the first hall found sets up the chat square row and the
                // method returns. The subtitle, name and logo below are set only when there are
                // two or more halls.
                if (hallNumber <= 1) {
                    for (int j = 0; j < chatRoomList.size(); j++) {
                        ChatRoomEntity chatRoomEntity = chatRoomList.get(j);
                        if (chatRoomEntity != null && "hall".equals(chatRoomEntity.getType())) {
                            setHallRoom(chatRoomEntity);
                            return;
                        }
                    }
                    return;
                }
                // isChatRoomHidden returns false, so this runs whenever the entry exists. For
                // example, rooms with 12, 30 and 5 users give the subtitle 47, unless chat square
                // mode uses the stored total.
                if (!isChatRoomHidden() && chatSquareEntry != null) {
                    if (ChatRoomManager.getInstance().isChatSquareEnabled(false)) {
                        String totalCountStr = SpManager.getInstance().getString("chat_KEY_CHAT_SQUARE_TOTAL_COUNT");
                        int totalCount = StringUtil.parseInt(totalCountStr);
                        chatSquareEntry.setMessage("" + totalCount + "");
                    } else {
                        chatSquareEntry.setMessage("" + online + "");
                    }
                }
                if (chatSquareEntry != null) {
                    // The chat square name is parsed from the same response text.
                    chatSquareEntry.setShowName(new ResponseParser().parseChatSquareName(resultStr));
                    chatSquareEntry.setLogoUrl("drawable\uff1a//2131234644");
                }
                refreshChatSquare();
            }
        }
    }

    @Override
    public void onTaskError(int type, Map map) {
        // A failed task of type 2 starts LaunchHelper's start activity in a new task.
        if (type == 2) {
            Intent intent = new Intent(getActivity().getApplicationContext(), LaunchHelper.getStartActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onTaskBegin(int type, Map<String, Object> result) {
    }

    @Override
    public void onLoadFail(ErrorBean errorBean) {
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void onSyncFinish(String responseStr, String messageType) {
    }

    @Override
    public void onReadMessage(String userId) {

    }

    @Override
    public void onTagSelected(CommonTagBean commonTagBean) {

    }

    @Override
    public void onNetworkChange(boolean connected) {
    }

    @Override
    public void onAdClose() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        ConfigStore.getInstance().put("KEY_MSG_LIST_AD_ENTITY", "");
    }

    @Override
    public void onMessageStatus(String messageId, String userId, String messageType, int oldStatus, int newStatus, String msgFrom) {

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(TAG, "", "onPause");
        // Visibility changes reach visibleCallback, which acts only when the page becomes visible.
        isPageVisible = false;
        visibleCallback.onVisibleChange(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        isPageVisible = true;
        visibleCallback.onVisibleChange(true);

        Logger2.debug(TAG, "", "onResume");

        // The broadcast is handled by this fragment's own receiver, which recomputes the
        // notification and floating tips from the current permission state on each resume.
        sendNoticeSettingBroadcast();

        // Requests the room list until a response has been handled.
        if (needRequestRoomList) {
            requestRoomList(false);
        }

        // 首次可见时补拉缺少头像的用户资料
        if (needCheckUserInfo) {
            // Each row without a stored avatar triggers a profile request. With an empty list the
            // flag stays set, and the scan waits for the next resume.
            if (recentMessages != null && recentMessages.size() > 0) {
                for (RecentMessage recentMessage : recentMessages) {
                    checkUserInfo(recentMessage);
                }
                needCheckUserInfo = false;
            }
        }

        // Each resume asks for a fresh ad when ads are enabled and none is loading.
        requestAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
        // Pairs with the registration in onCreateView. Unregistering the same receiver a second
        // time throws, so no other path unregisters it.
        getActivity().unregisterReceiver(receiver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters RxBus and the MessageCenter listener, detaches the presenter and releases
        // SortManager, undoing onCreate and registerRxBus.
        if (eventObservable != null) {
            RxBus.getInstance().unregister(RecentMsgFragment.class.getName(), eventObservable);
        }
        MessageCenter.listeners.remove(this);

        if (presenter != null) {
            presenter.detach();
        }
        SortManager.getInstance().release();
    }

    private void requestAd() {
        // Skipped while a request is in flight; the ad result handler clears isAdLoading.
        if (MessageUtil.isAdEnabled() && !isAdLoading) {
            isAdLoading = true;
            requestAdInfo();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> eventEntry) {
        // EventBus delivers these on the main thread. status starts at 0 and is raised to 1 by the
        // disturb and friend cases; target holds the row found by the delete cases; scrollToTop
        // belongs to the next-unread jump.
        String code = eventEntry.getKey();
        boolean scrollToTop = true;
        String status = "0";
        RecentMessage target = null;
        switch (code) {
            case "EVENT_CODE_0004": {
                // Rebuilds the fixed entries and moves them to the front. If the current room is
                // no longer valid, a room entity that may no longer be shown is dropped and the
                // list is reloaded; a true value also forces a reload.
                initFixedEntries();
                recentMessages.removeAll(fixedEntries);
                recentMessages.addAll(0, fixedEntries);
                noticeAdapter();
                if (!ChatRoomManager.getInstance().isRoomValid()) {
                    ChatRoomEntity chatRoomEntity = ChatRoomManager.getInstance().getRoomEntity();
                    if (chatRoomEntity != null) {
                        if ("myhall".equals(chatRoomEntity.getType())) {
                            if (!ChatRoomManager.getInstance().canShowMyHall()) {
                                ChatRoomManager.getInstance().setRoomEntity((ChatRoomEntity) null);
                            }
                        } else if ("visitfamily".equals(chatRoomEntity.getType()) && !ChatRoomManager.getInstance().canShowVisitFamily()) {
                            ChatRoomManager.getInstance().setRoomEntity((ChatRoomEntity) null);
                        }
                    }
                    loadRecentMessages();
                    return;
                }
                if (eventEntry.getValue() instanceof Boolean && (Boolean) eventEntry.getValue()) {
                    Logger2.info(TAG, "");
                    loadRecentMessages();
                }
                return;
            }
            case "chat_EVENT_CODE_004":
                updateFamilyItem();
                return;
            case "chat_EVENT_CODE_002": {
                // 滚动到下一条未读消息
                if (getActivity() instanceof RecentChatActivityNew && ((RecentChatActivityNew) getActivity()).isEditing()) {
                    return;
                }
                if (!isPageVisible) {
                    return;
                }
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int firstItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    Logger2.debug(TAG, "i=====firstItemPosition=====" + firstItemPosition);
                    if (adapter.getHeaderLayout() != null) {
                        firstItemPosition--;
                    }
                    // The search starts one row after the first visible row, or after
                    // lastUnreadPosition when that is further down, and walks the shown rows to
                    // the next one with unread messages. Example: with a header, first visible
                    // adapter position 3 gives index 2 and a start of 3; lastUnreadPosition 5
                    // moves the start to 6; if rows 6 and 7 are read and 8 is unread, the list
                    // scrolls to adapter position 9.
                    int position = (firstItemPosition < 0 ? 0 : firstItemPosition) + 1;
                    if (lastUnreadPosition >= position) {
                        position = lastUnreadPosition + 1;
                    }
                    // When the start is already past the end, nothing scrolls. When no later
                    // unread row exists, or the one found is the last row, the list also jumps
                    // back to the top and lastUnreadPosition is reset to 0.
                    if (position >= 0 && showMessages.size() > position) {
                        while (position < showMessages.size()) {
                            if (showMessages.get(position).getNewNum() <= 0) {
                                position++;
                                continue;
                            }
                            smoothMoveToPosition(recyclerView, adapter.getHeaderLayout() != null ? position + 1 : position);
                            lastUnreadPosition = position;
                            Logger2.debug(TAG, "" + position);
                            if (position < showMessages.size() - 1) {
                                scrollToTop = false;
                            }
                            break;
                        }
                        if (scrollToTop) {
                            lastUnreadPosition = 0;
                            smoothMoveToPosition(recyclerView, 0);
                        }
                        return;
                    }
                }
                return;
            }
            case "EVENT_CODE_0037":
                isChatRoomHidden();
                return;
            case "EVENT_CODE_0038":
                refreshFamilyMsgUnRead();
                getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                return;
            case "EVENT_CODE_0043":
                // Pins or unpins the first row with the event's room id, in preferences, the
                // database and memory.
                if (eventEntry.getValue() instanceof FamilySettingActivity.TopEvent) {
                    FamilySettingActivity.TopEvent topEvent = (FamilySettingActivity.TopEvent) eventEntry.getValue();
                    if (StringUtil.isNotEmpty(topEvent.getRoomId())) {
                        for (RecentMessage item : recentMessages) {
                            if (topEvent.getRoomId().equals(item.getRoomID())) {
                                if (topEvent.isTop()) {
                                    saveTopState(item, true);
                                    recentMessageDao.setRoomTop(item.getRoomID(), 1);
                                    item.setFlag_top(1);
                                } else {
                                    saveTopState(item, false);
                                    recentMessageDao.setRoomTop(item.getRoomID(), 0);
                                    item.setFlag_top(0);
                                }
                                noticeAdapter();
                                return;
                            }
                        }
                    }
                }
                return;
            case "match_EVENT_CODE_001":
                // Match type 3 injects a synthetic message from the matched user: it is saved with
                // mw status 3, the time is stored under 6 plus the user id, and onMessage then
                // updates the list. The message id joins the user id and the time, so each event
                // gets a new id.
                if (MatchManager.getInstance().getMatchInfo() == null) return;
                addMatchEntry(true);
                if ("3".equals(MatchManager.getInstance().getMatchInfo().getType())) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setFromUserid(MatchManager.getInstance().getMatchInfo().getUserid());
                    chatMessage.setMsgID(MatchManager.getInstance().getMatchInfo().getUserid() + System.currentTimeMillis());
                    chatMessage.setCreateTime(System.currentTimeMillis());
                    chatMessage.setBody("");
                    chatMessage.setShowName("");
                    chatMessage.setCommType(7);
                    RecentMessage recentMessage = MessageUtil.toRecentMessage(chatMessage, false);
                    recentMessage.setMwStatus("3");
                    recentMessageDao.save(recentMessage);

                    ConfigStore.getInstance().put("6" + MatchManager.getInstance().getMatchInfo().getUserid(), String.valueOf(System.currentTimeMillis()));
                    onMessage(chatMessage);
                }
                return;
            case "EVENT_CODE_0059":
                // Removing inside the for-each works only because the method returns right after;
                // continuing the loop would throw ConcurrentModificationException.
                if (eventEntry.getValue() instanceof String) {
                    String userid = (String) eventEntry.getValue();
                    if (CollectionUtil.isNotEmpty(recentMessages)) {
                        for (RecentMessage recentMessage : recentMessages) {
                            if (TextUtil.nullToEmpty(userid).equals(recentMessage.getUserid())) {
                                recentMessages.remove(recentMessage);
                                noticeAdapter();
                                return;
                            }
                        }
                    }
                }
                return;
            case "EVENT_CODE_0060":
                if (eventEntry.getValue() instanceof RecentmessageUpdate) {
                    updateRecentMessage((RecentmessageUpdate) eventEntry.getValue());
                }
                return;
            case "EVENT_CODE_0066":
                // Only the value news_list requests an ad here, and it marks the request so the
                // show time is not recorded.
                if (eventEntry.getValue() instanceof String
                        && "news_list".equals((String) eventEntry.getValue())) {
                    adRequestFromNews = true;
                    requestAdInfo();
                }
                return;
            case "EVENT_CODE_0070":
                // Re-reads the user's stored row and replays it as a type 2 update, unless its
                // flag is 1.
                if (eventEntry.getValue() instanceof String) {
                    String userid = (String) eventEntry.getValue();
                    RecentMessage recentMessage = RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).getByUserid(userid);
                    if (recentMessage != null && 1 != recentMessage.getFlag()) {
                        updateRecentMessage(new RecentmessageUpdate(recentMessage.getUserid(), 2, recentMessage));
                        return;
                    }
                }
                return;
            case "EVENT_CODE_0079":
                noticeAdapter();
                return;
            case "chat_EVENT_CODE_018":
                //聊天已读回执
                if (!ReadReceiptUtil.isEnabled()) return;
                if (eventEntry.getValue() instanceof String) {
                    String userid = (String) eventEntry.getValue();
                    if (TextUtil.isBlank(userid)) return;

                    if (CollectionUtil.isEmpty(showMessages)) {
                        return;
                    }
                    for (int position = 0; position < showMessages.size(); position++) {
                        RecentMessage recentMessage = showMessages.get(position);
                        // Only the first row for the user whose state is not 0, 1, 4, 22 or 23 and
                        // that is not a call is updated. State 3 is final, so an already-read row
                        // ends the search.
                        if (TextUtil.nullToEmpty(userid).equals(recentMessage.getUserid())
                                && recentMessage.getState() != 0
                                && recentMessage.getState() != 1
                                && recentMessage.getState() != 4
                                && recentMessage.getState() != 22
                                && recentMessage.getState() != 23
                                && !isCallType(recentMessage)
                                && !RecentMessageUtil.isVoiceCall(recentMessage)
                                && !RecentMessageUtil.isVideoCall(recentMessage)) {
                            if (recentMessage.getState() == 3) {
                                Logger2.debug(TAG, "\u5df2\u8bfb:\u5df2\u7ecf\u662f\u5df2\u8bfb\uff0c\u4e0d\u9700\u8981\u66f4\u65b0");
                                return;
                            }

                            Logger2.debug(TAG, "\u5df2\u8bfb:\u4e0d\u662f\u5df2\u8bfb\uff0c\u9700\u8981\u66f4\u65b0");
                            recentMessage.setState(3);
                            // A hidden page only records pendingRefresh. A visible page redraws
                            // just that row, at position + 1 because of the header.
                            if (!isPageVisible) {
                                Logger2.debug(TAG, "\u5df2\u8bfb:\u4e0d\u53ef\u89c1\uff0c\u4e0d\u9700\u8981\u66f4\u65b0");
                                pendingRefresh = true;
                            }
                            if (adapter != null && isPageVisible) {
                                if (showMessages.size() > position) {
                                    try {
                                        adapter.notifyItemChanged(position + 1);
                                        Logger2.debug(TAG, "");
                                    } catch (Exception e) {
                                        ReportManager.report("", "" + e.getLocalizedMessage());
                                    }
                                }
                            }
                            return;
                        }
                    }
                }
                return;
            case "chat_EVENT_CODE_022":
                // Removes a user's conversation from the list. Ordinary users also get a sync
                // delete of type single_all, and deleteMessage with chat skips deleting the stored
                // row and the chat records.
                if (eventEntry.getValue() instanceof String) {
                    String userid = (String) eventEntry.getValue();
                    if (TextUtil.isEmpty(userid)) {
                        return;
                    }
                    if (CollectionUtil.isEmpty(recentMessages)) {
                        return;
                    }
                    for (int j = 0; j < recentMessages.size(); j++) {
                        if (userid.equals(recentMessages.get(j).getUserid())) {
                            target = recentMessages.get(j);
                            break;
                        }
                    }
                    if (target != null) {
                        if (MessageUtil.isOrdinaryUser(target.getUserid())) {
                            MessageSyncManager.getInstance().syncDelete(UserManager.getInstance().getUserId(), target.getUserid(), "single_all", "");
                        }
                        deleteMessage(target, "chat");
                    }
                    return;
                }
                return;
            case "EVENT_CODE_0088":
                // Deletes the row of my own chat room with that room id, which exits the room;
                // break then runs the shared code after the switch.
                if (eventEntry.getValue() instanceof String) {
                    String roomid = (String) eventEntry.getValue();
                    if (TextUtil.isEmpty(roomid)) {
                        return;
                    }
                    if (CollectionUtil.isEmpty(recentMessages)) {
                        return;
                    }
                    for (int j = 0; j < recentMessages.size(); j++) {
                        RecentMessage recentMessage = recentMessages.get(j);
                        if (recentMessage != null && roomid.equals(recentMessage.getRoomID())
                                && ChatRoomManager.getInstance().isMyChatRoomType(recentMessage.getChatRoomType())) {
                            target = recentMessages.get(j);
                            break;
                        }
                    }
                    if (target != null) {
                        deleteMessage(target, "recent");
                    }
                }
                break;
            case "chat_EVENT_CODE_037":
                break;
            case "EVENT_CODE_0028":
                // Only a stored row is changed: the remark is set on it and the row is replayed as
                // a type 2 update.
                if (eventEntry.getValue() instanceof RemarkBean) {
                    RemarkBean remarkBean = (RemarkBean) eventEntry.getValue();
                    if (TextUtil.isNotEmpty(remarkBean.getUserid())) {
                        RecentMessage recentMessage = RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).getByUserid(remarkBean.getUserid());
                        if (recentMessage != null) {
                            recentMessage.setRemark(remarkBean.getRemark());
                            updateRecentMessage(new RecentmessageUpdate(recentMessage.getUserid(), 2, recentMessage));
                        }
                        return;
                    }
                }
                return;
            case "chat_EVENT_CODE_050":
                // An open disturb setting stores status 1, otherwise 0, on the first row of that
                // user. A matching row without a profile is left as it is.
                if (eventEntry.getValue() instanceof DisturbUserBean) {
                    DisturbUserBean disturbUserBean = (DisturbUserBean) eventEntry.getValue();
                    String userid = disturbUserBean.getUserid();
                    if (disturbUserBean.isOpen()) {
                        status = "1";
                    }
                    if (CollectionUtil.isNotEmpty(recentMessages)) {
                        for (RecentMessage recentMessage : recentMessages) {
                            if (TextUtil.nullToEmpty(userid).equals(recentMessage.getUserid())) {
                                if (recentMessage.getUserInfo() != null) {
                                    UserInfo userInfo = recentMessage.getUserInfo();
                                    userInfo.setDisturb_status(status);
                                    recentMessage.setUserInfo(userInfo);
                                    noticeAdapter();
                                }
                                return;
                            }
                        }
                    }
                }
                return;
            case "friend_EVENT_CODE_002":
            case "friend_EVENT_CODE_003":
                // friend_EVENT_CODE_002 stores friend status 1 and friend_EVENT_CODE_003 stores 0,
                // on the first row of that user.
                if ("friend_EVENT_CODE_002".equals(eventEntry.getKey())) {
                    status = "1";
                }
                if (eventEntry.getValue() instanceof String) {
                    String userid = (String) eventEntry.getValue();
                    if (CollectionUtil.isNotEmpty(recentMessages)) {
                        for (RecentMessage recentMessage : recentMessages) {
                            if (TextUtil.nullToEmpty(userid).equals(recentMessage.getUserid())) {
                                if (recentMessage.getUserInfo() != null) {
                                    UserInfo userInfo = recentMessage.getUserInfo();
                                    userInfo.setFriend_status(status);
                                    recentMessage.setUserInfo(userInfo);
                                    noticeAdapter();
                                }
                                return;
                            }
                        }
                    }
                }
                return;
            default:
                return;
        }
        // EVENT_CODE_0088 与 chat_EVENT_CODE_037 都会走到这里
        if (eventEntry.getValue() instanceof String) {
            try {
                // A value of 1 closes the notification tip; any other string closes the floating
                // tip.
                if ("1".equals(eventEntry.getValue())) {
                    closeNoticeTips();
                } else {
                    closeFloatingTips();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isChatRoomHidden() {
        // Always reports not hidden.
        return false;
    }

    private boolean checkUserInfo(RecentMessage recentMessage) {
        // Returns true only when it actually requests a profile. It skips rows without a user id,
        // rows that already have an avatar, ids starting with roomchat_ or -, rows with sorting
        // disabled such as the fixed entries, and users whose stored profile has an avatar.
        if (recentMessage == null
                || TextUtils.isEmpty(recentMessage.getUserid())) {
            return false;
        }
        if (recentMessage.getUserInfo() != null
                && TextUtil.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
            return false;
        }
        if (recentMessage.getUserid().startsWith("roomchat_")
                || recentMessage.getUserid().startsWith("-")) {
            return false;
        }
        if (!recentMessage.enableSort) {
            return false;
        }
        MsUserInfoBean userInfo = userInfoDao.getUserInfo(recentMessage.getUserid());
        if (userInfo == null
                || StringUtil.isEmpty(userInfo.getAvatar())) {
            requestUserInfo(recentMessage.getUserid());
            return true;
        }
        return false;
    }

    public void requestUserInfo(String receiveId) {
        // Sends the user id with the two values from ApplicationBase.getLocation, and passes this
        // fragment to the task as its listener.
        Double[] location = ApplicationBase.getLocation();
        new GetUserInfoTask(this, "recent").start(new String[]{receiveId, String.valueOf(location[0]), String.valueOf(location[1])});
    }

    @Override
    public void onDeleteUsersSuccess(List<String> userIds, boolean isBlack) {
        // Database deletes run on a new single-thread executor. List and MessageCenter updates are
        // posted back to the UI thread, and are skipped if the fragment is detached by then.
        // Blocked users also lose their chat records and behavior rows.
        if (CollectionUtil.isEmpty(userIds)) {
            Logger2.debug(TAG, "");
            return;
        }
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (String uid : userIds) {
                    Logger2.debug(TAG, "", "uid:" + uid);
                    recentMessageDao.delete(uid);
                    if (isBlack) {
                        MessageUtil.deleteChatRecord(chatMessageDao, uid);
                        deleteUserBehavior(uid);
                    }
                }
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageCenter.getInstance().removeConversations(userIds);
                        for (String uid : userIds) {
                            // A bare row holding only the user id serves as the key, so removal
                            // relies on RecentMessage.equals matching on user id.
                            RecentMessage recentMessage = new RecentMessage();
                            recentMessage.setUserid(uid);
                            recentMessages.remove(recentMessage);

                            if (FloatingMessageManager.getInstance().isEnabled()) {
                                FloatingMessageManager.getInstance().removeMessage(recentMessage.getUserid(), true);
                            }
                        }
                        noticeAdapter();
                        getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                        if (FloatingMessageManager.getInstance().isEnabled()) {
                            FloatingMessageManager.getInstance().refresh();
                        }
                    }
                });
            }
        });
    }

    private void reportLoadTime(long duration) {
        // Two thresholds in milliseconds come from the load config. A duration over
        // anr_upload_time, or else over block_upload_time, sends the same report: thresholds 3000
        // and 1000 with 1500 ms take the second branch.
        MsgLoadConfig msgLoadConfig = ApplicationBase.getMsgListCfg().getMsg_load_config();
        if (msgLoadConfig != null) {
            if (duration > StringUtil.parseInt(msgLoadConfig.getAnr_upload_time())) {
                loadReported = true;
                String message = "" + duration + "" + (recentMessages != null ? recentMessages.size() : 0);
                new ReportLogTask(null, "", message + " " + loadTimeLog).start(new Void[0]);
            } else if (duration > StringUtil.parseInt(msgLoadConfig.getBlock_upload_time())) {
                loadReported = true;
                String message = "" + duration + "" + (recentMessages != null ? recentMessages.size() : 0);
                new ReportLogTask(null, "", message + " " + loadTimeLog).start(new Void[0]);
            }
        }
    }

    private void addMatchEntry(boolean isQuery) {
        // A match type of 3 removes the match entry instead of adding it. With isQuery true the
        // list is reloaded and redrawn; the duplicate path only redraws.
        if (!MatchManager.getInstance().isShowEntry()) {
            return;
        }
        if (matchEntry == null) {
            matchEntry = new RecentMessage();
        }
        Logger2.debug(TAG, "");
        matchEntry.setUserid("4");
        matchEntry.enableSort = false;
        matchEntry.topSortNumber = 1;
        matchEntry.viewType = 6;
        if (MatchManager.getInstance().getMatchInfo() != null) {
            matchEntry.setShowName(StringUtil.nullToEmpty(MatchManager.getInstance().getMatchInfo().getTitle()));
            matchEntry.setMessage(StringUtil.nullToEmpty(MatchManager.getInstance().getMatchInfo().getSubtitle()));
            matchEntry.setLogoUrl(StringUtil.nullToEmpty(MatchManager.getInstance().getMatchInfo().getAvatar()));
            if (!"3".equals(MatchManager.getInstance().getMatchInfo().getType())) {
                if (DataUtil.isNotEmpty(fixedEntries)) {
                    if (fixedEntries.contains(matchEntry)) {
                        Logger2.debug(TAG, "contains recentMessageMatch");
                        noticeAdapter();
                        return;
                    }
                }
                fixedEntries.add(matchEntry);
                if (isQuery) {
                    loadRecentMessages();
                }
            } else {
                fixedEntries.remove(matchEntry);
                if (isQuery) {
                    loadRecentMessages();
                }
            }
        }
        if (isQuery) {
            noticeAdapter();
        }
    }

    private void addChatRoomMessage(RecentMessage recentMessage) {
        String show = ApplicationBase.getConfig().getRoomlist_show_visit_family();
        // When visit-family rows are switched off, the method still redraws before returning.
        if ("0".equals(show)) {
            noticeAdapter();
            return;
        }

        // Only a row for the current chat room is accepted. Its unread count comes from
        // ChatModuleManager. Its at-me flag is 2 when the stored atme_receivegift value for the
        // room and user is 2; otherwise it is 1 when an at-me entry exists for the room, else
        // empty. It then replaces the existing myroom, chat and visitfamily rows.
        if (recentMessage != null && TextUtil.isNotEmpty(recentMessage.getRoomID())
                && recentMessage.getRoomID().equals(ChatRoomManager.getInstance().getRoomId())) {
            recentMessage.setNewNum(ChatModuleManager.getInstance().getRoomUnread(ChatRoomManager.getInstance().getRoomId()));
            String isAtMe = SpManager.getInstance().getStringOrDefault("family_key_recentmsg_atme_receivegift_"
                    + ChatRoomManager.getInstance().getRoomId() + "_" + UserManager.getInstance().getUserId(), "0");
            if ("2".equals(isAtMe)) {
                recentMessage.setIsatme("2");
            } else {
                recentMessage.setIsatme(hasAtMeInChatRoom() ? "1" : "");
            }
            removeChatRoomItems();
            recentMessages.add(recentMessage);

            noticeAdapter();
        } else {
            noticeAdapter();
        }
    }

    private void addFamilyMessage(RecentMessage recentMessage) {
        String show = ApplicationBase.getConfig().getRoomlist_show_my_family();
        if ("0".equals(show)) {
            noticeAdapter();
            return;
        }
        Logger2.debug(TAG, "ChatModuleManager", "setFamily,roomId:" + recentMessage.getRoomID());
        // Same steps as addChatRoomMessage, keyed by the family room id. The old row with that
        // room id is removed before the new one is appended.
        if (recentMessage != null && StringUtil.isNotEmpty(recentMessage.getRoomID())
                && recentMessage.getRoomID().equals(ApplicationBase.getFamilyRoomId())) {
            recentMessage.setNewNum(ChatModuleManager.getInstance().getRoomUnread(ApplicationBase.getFamilyRoomId()));
            if ("2".equals(SpManager.getInstance().getStringOrDefault("family_key_recentmsg_atme_receivegift_"
                    + ApplicationBase.getFamilyRoomId() + "_" + UserManager.getInstance().getUserId(), "0"))) {
                recentMessage.setIsatme("2");
            } else {
                recentMessage.setIsatme(hasAtMeInFamily() ? "1" : "");
            }
            removeMessageByRoomId(StringUtil.nullToEmpty(recentMessage.getRoomID()));
            recentMessages.add(recentMessage);

            Logger2.debug(TAG, "" + recentMessage.getRoomID());
            noticeAdapter();
        } else {
            noticeAdapter();
        }
    }

    private void removeMessageByRoomId(String roomid) {
        // Removes only the first row with that room id; empty ids and empty lists are ignored.
        if (TextUtils.isEmpty(roomid)
                || !DataUtil.isNotEmpty(recentMessages)) return;

        for (Iterator<RecentMessage> iterator = recentMessages.iterator(); iterator.hasNext(); ) {
            RecentMessage item = iterator.next();
            if (item != null && StringUtil.isNotEmpty(item.getRoomID())
                    && item.getRoomID().equals(roomid)) {
                iterator.remove();
                break;
            }
        }
    }

    private void removeChatRoomMessage(String roomid) {
        if (!TextUtil.isNotEmpty(roomid)
                || !DataUtil.isNotEmpty(recentMessages)) return;

        for (Iterator<RecentMessage> iterator = recentMessages.iterator(); iterator.hasNext(); ) {
            RecentMessage item = iterator.next();
            if (item != null && TextUtil.isNotEmpty(item.getRoomID())
                    && item.getRoomID().equals(roomid)) {
                iterator.remove();
                break;
            }
        }
    }

    private void deleteUserBehavior(String fromUserid) {
        // Opens a behavior DAO on this user's database for each call, and needs the activity as
        // its context.
        if (getActivity() == null) return;

        UserBehaviorDao userBehaviorDao = new UserBehaviorDao(DatabaseManager.getInstance().getDatabase(userId), getActivity());
        userBehaviorDao.delete(fromUserid);
    }

    private void deleteAllUserBehavior() {
        // Deletes the recent row of each behavior's target user, then all behavior rows; nothing
        // happens when detached.
        if (getActivity() != null) {
            UserBehaviorDao userBehaviorDao = new UserBehaviorDao(DatabaseManager.getInstance().getDatabase(userId), getActivity());
            List<UserBehavior> behaviors = userBehaviorDao.queryAll();
            for (int i = 0; i < behaviors.size(); i++) {
                UserBehavior behavior = behaviors.get(i);
                recentMessageDao.delete(behavior.getToUserId());
            }
            userBehaviorDao.deleteAll();
        }
    }

    /**
     * 删除全部聊天
     */
    private void showDeleteAllDialog(CommonDialogButton commonDialogButton) {
        if (commonDialogButton != null && getActivity() != null) {
            showCommonDialog(commonDialogButton).setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onButtonClick(int position, Object other) {
                    if ((other instanceof String) && ((String) other).startsWith("obdario://tag_confirm")) {
                        // Iterates a copy so rows can be removed from recentMessages during the
                        // loop; room rows are never deleted here.
                        List<RecentMessage> tempMessages = new ArrayList<>(recentMessages);
                        for (RecentMessage recentMessage : tempMessages) {
                            if (TextUtils.isEmpty(recentMessage.getRoomID())) {
                                // 固定入口不删除
                                if (recentMessage.viewType != 2 && recentMessage.viewType != 3 && recentMessage.viewType != 4) {
                                    recentMessageDao.delete(recentMessage.getUserid());
                                    MessageUtil.deleteChatRecord(chatMessageDao, recentMessage.getUserid());
                                    recentMessages.remove(recentMessage);
                                }
                            }
                        }
                        noticeAdapter();
                        tempMessages.clear();
                        deleteAllUserBehavior();
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                        }
                    }
                }

                @Override
                public void onCancel(int position) {

                }
            });
        }
    }

    /**
     * 全部已读
     */
    private void showMarkReadDialog(CommonDialogButton commonDialogButton) {
        // With a configured button, the server dialog appears and marks everything read only on
        // the confirm tag. Without one, a local dialog showing the top-tips text does it on button
        // 0.
        if (commonDialogButton != null) {
            if (getActivity() != null) {
                showCommonDialog(commonDialogButton).setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onButtonClick(int position, Object other) {
                        if ((other instanceof String) && ((String) other).startsWith("obdario://tag_confirm")) {
                            markAllRead();
                        }
                    }

                    @Override
                    public void onCancel(int position) {

                    }
                });
            }
        } else {
            final MsCommonConfirmDialog markReadDialog = new MsCommonConfirmDialog(getActivity());
            markReadDialog.setTitle("");
            markReadDialog.setContent(ResourceUtil.getString(R.string.chat_msg_top_tips));
            markReadDialog.setCancelable(true);
            markReadDialog.setButtonText("", "");
            markReadDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onButtonClick(int position, Object other) {
                    if (position == 0) {
                        markAllRead();
                    }
                }

                @Override
                public void onCancel(int position) {

                }
            });
            markReadDialog.show();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Lazy-load visibility sets the flag and calls the callback like onResume and onPause, but
        // without the resume work.
        isPageVisible = true;
        visibleCallback.onVisibleChange(true);
    }

    @Override
    public void onLazyLoadInvisible() {
        isPageVisible = false;
        visibleCallback.onVisibleChange(false);
    }

    private VisibleCallback visibleCallback = new VisibleCallback() {
        @Override
        public void onVisibleChange(boolean isVisibleToUser) {
            // A parked chat room row takes precedence over a pending refresh. addChatRoomMessage
            // redraws anyway, and pendingRefresh then stays set until the page becomes visible
            // again.
            if (isVisibleToUser) {
                if (adapter != null && pendingChatRoomMessage != null) {
                    addChatRoomMessage(pendingChatRoomMessage);
                    pendingChatRoomMessage = null;
                } else if (adapter != null && pendingRefresh) {
                    noticeAdapter();
                    pendingRefresh = false;
                    Logger2.log("");
                }
            }
        }

    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Closing the ad stores its aid, so the ad result handler can compare later ads
            // against it.
            case R.id.iv_close_ad_tip:
                StatisticsUtil.onAdEvent(12);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                preferences.setStringValue("chat_ad_id", adInfo.getAid());
                break;
            case R.id.ll_head_chatroom: {
                // Mirrors the chat square branch of the item click: several halls open the room
                // list, and a single hall is entered directly.
                if (chatRoomList != null
                        && getHallCount() > 1) {
                    startActivity(new Intent(getActivity(), ChatRoomListActivity.class));
                } else {
                    if (!StringUtil.isBlank(hallRoomId)) {
                        Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
                        intent.putExtra("room_id", hallRoomId);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        if (chatSquareEntry != null) {
                            if (ChatRoomManager.getInstance().isChatSquareEnabled(false)) {
                                String totalCountStr = SpManager.getInstance().getString("chat_KEY_CHAT_SQUARE_TOTAL_COUNT");
                                int totalCount = StringUtil.parseInt(totalCountStr);
                                chatSquareEntry.setMessage("" + totalCount + "");
                            } else if (StringUtil.isNotEmpty(hallUserCount)) {
                                chatSquareEntry.setMessage("" + hallUserCount + "");
                            }
                        }
                        clearAtMe(true, 0);
                        refreshChatSquare();
                    }
                }
                break;
            }
            case R.id.tv_reload:
                requestAd();
                break;
            // An ad click opens the ad's url with ACTION_VIEW.
            case R.id.webView_ad:
                //广告点击
                StatisticsUtil.onAdEvent(11);
                Uri uri = Uri.parse(adInfo.getUrl());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            default:
                break;
        }
    }

    /**
     * User ids given to the fixed entry rows.
     */
    public interface EntryUserId {

        String CHAT_SQUARE = "1";
        String INTIMACY = "2";
        String FAMILY = "3";
        String MATCH = "4";
    }

    @Override
    public void onClick(int position, Object other) {
        // Ignores clicks within 500 ms of the previous one. The presenter's answer comes back
        // through onNoticeDialog with the same key.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        if (position == 1) {
            presenter.requestNoticeDialog(FLOATING_OPEN);
        } else if (position == 2) {
            presenter.requestNoticeDialog(NOTICE_OPEN);
        }
    }

    @Override
    public void onCallback(int position, Object other, Object other1, Object other2) {
    }

    private void showHideChatConfirm(RecentMessage recentMessage) {
        // Needs a context and the configured hide button; without them nothing is shown.
        if (getContext() == null
                || ApplicationBase.getMsgListCfg() == null
                || ApplicationBase.getMsgListCfg().getHide_chat_conf() == null
                || ApplicationBase.getMsgListCfg().getHide_chat_conf().getHide_chat_button() == null) {
            return;
        }
        TrackManager.getInstance().trackEvent("hide_chat_click");
        CommonDialogHelper dialogHelper = new CommonDialogHelper();
        dialogHelper.setListener(new OnItemCallback() {
            @Override
            public void onClick(int position, Object other) {

            }

            @Override
            public void onCallback(int position, Object other, Object other1, Object other2) {
                // The confirm tag arrives as the third extra. Ordinary users also get a
                // single_conversation sync delete before the row is hidden locally.
                if (other2 instanceof String && "obdario://tag_confirm".equals((String) other2)) {
                    //隐藏该聊天
                    TrackManager.getInstance().trackEvent("hide_chat_confirm");
                    if (MessageUtil.isOrdinaryUser(recentMessage.getUserid())) {
                        MessageSyncManager.getInstance().syncDelete(UserManager.getInstance().getUserId(), recentMessage.getUserid(), "single_conversation", "");
                    }
                    hideMessage(recentMessage);
                }
            }
        });
        dialogHelper.show(getContext(), ApplicationBase.getMsgListCfg().getHide_chat_conf().getHide_chat_button(), true);
    }

    private void hideChat(RecentMessage recentMessage) {
        if (getContext() == null) {
            return;
        }
        // Without first-hide tips, the confirmation shows straight away. Otherwise the tips dialog
        // appears first, and its first button stores the flag that lets later hides from the
        // long-press menu skip the tips.
        if (ApplicationBase.getMsgListCfg() == null
                || ApplicationBase.getMsgListCfg().getHide_chat_conf() == null
                || ApplicationBase.getMsgListCfg().getHide_chat_conf().getFirst_hide_tips() == null) {
            showHideChatConfirm(recentMessage);
            return;
        }
        HideChatDialog hideChatDialog = new HideChatDialog(getContext());
        hideChatDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onButtonClick(int position, Object others) {
                if (position == 0) {
                    SpManager.getInstance().putString("chat_KEY_HIDE_CHAT_", "1");
                    showHideChatConfirm(recentMessage);
                }
            }

            @Override
            public void onCancel(int position) {

            }
        });
        hideChatDialog.setTips(ApplicationBase.getMsgListCfg().getHide_chat_conf().getFirst_hide_tips());
        hideChatDialog.show();
    }

    @Override
    public void onTaskCancel(int taskType, Map<String, Object> result) {
    }

    @Override
    public void onTaskProgress(int taskType, Map<String, Object> result) {

    }

    private void deleteMessages(List<String> targets, boolean blackMode) {
        // Empty target lists are not passed to the presenter.
        if (CollectionUtil.isEmpty(targets)) {
            Logger2.debug(TAG, "");
            return;
        }
        presenter.deleteMessages(targets, blackMode);

    }

    @Override
    public void onNoticeDialog(NoticeDialogBean bean, String clickType) {
        // Without a popup config, the matching tip is simply closed; otherwise the configured
        // dialog for that click type is shown.
        if (bean == null || bean.getPopup_dialog() == null) {
            if (NOTICE_OPEN.equals(clickType)) {
                closeNoticeTips();
            } else {
                closeFloatingTips();
            }
        } else {
            if (NOTICE_OPEN.equals(clickType)) {
                showNoticeDialog(bean.getPopup_dialog());
            } else {
                showFloatingDialog(bean.getPopup_dialog());
            }
        }
    }

    /**
     * 长按菜单
     */
    public void showLongClickMenu(RecentMessage recentMessage, int position) {
        if (recentMessage == null || getActivity() == null) {
            return;
        }
        if (ApplicationBase.getMsgListCfg() == null
                || ApplicationBase.getMsgListCfg().getRecent_setting() == null
                || CollectionUtil.isEmpty(ApplicationBase.getMsgListCfg().getRecent_setting().getMenu_list())) {
            return;
        }
        // 普通用户或聊天室才显示 show_type 为 1 的菜单
        boolean isUserOrRoom = MessageUtil.isOrdinaryUser(recentMessage.getUserid()) || !TextUtils.isEmpty(recentMessage.getRoomID());
        boolean nameSet = false;

        List<RecentMsgLongMenuBean> menuBeans = ApplicationBase.getMsgListCfg().getRecent_setting().getMenu_list();
        ArrayList<ListDialogBinder.ListDialogBean> bindDatas = new ArrayList<>();
        final CustomObdarioListIconDialogs obdarioListDialogs = new CustomObdarioListIconDialogs(getActivity());
        // With show_avatar 1, the dialog shows a name: my chat room's name for my room rows, the
        // family name for other room rows when a family exists, and otherwise the row's show name.
        if ("1".equals(ApplicationBase.getMsgListCfg().getRecent_setting().getShow_avatar())) {
            obdarioListDialogs.showAvatar(true);
            if (TextUtil.isNotEmpty(recentMessage.getRoomID())) {
                if (ChatRoomManager.getInstance().isMyChatRoomType(recentMessage.getChatRoomType())) {
                    obdarioListDialogs.setUserName(StringUtil.nullToEmpty(ChatRoomManager.getInstance().getRoomEntity().getName()));
                    nameSet = true;
                } else if (ApplicationBase.getUserInfo().getFamily() != null) {
                    obdarioListDialogs.setUserName(StringUtil.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getName()));
                    nameSet = true;
                }
            }
            if (!nameSet) {
                obdarioListDialogs.setUserName(StringUtil.isNotEmpty(recentMessage.getShowName()) ? recentMessage.getShowName() : "");
            }
        } else {
            obdarioListDialogs.showAvatar(false);
        }
        // show_type 0 items go to every row, 1 only to ordinary users and room rows, and 2 only to
        // the remaining rows. Other values are dropped.
        for (RecentMsgLongMenuBean menu : menuBeans) {
            if ("0".equals(menu.getShow_type())) {
                addMenuItem(bindDatas, menu, recentMessage);
            } else if ("1".equals(menu.getShow_type())) {
                if (isUserOrRoom) {
                    addMenuItem(bindDatas, menu, recentMessage);
                }
            } else if ("2".equals(menu.getShow_type())) {
                if (!isUserOrRoom) {
                    addMenuItem(bindDatas, menu, recentMessage);
                }
            }
        }
        obdarioListDialogs.setCanceledOnTouchOutside(true);
        obdarioListDialogs.setItems(bindDatas);
        obdarioListDialogs.setExtraData(recentMessage);
        obdarioListDialogs.setExtraPosition(Integer.valueOf(position));
        // Room rows show the family logo only when they are the family room; user rows show the
        // profile avatar.
        if (TextUtil.isNotEmpty(recentMessage.getRoomID())) {
            if (StringUtil.isNotEmpty(recentMessage.getRoomID()) && recentMessage.getRoomID().equals(ApplicationBase.getFamilyRoomId())
                    && ApplicationBase.getUserInfo().getFamily() != null) {
                FamilyInfo familyInfo = ApplicationBase.getUserInfo().getFamily();
                if (familyInfo != null) {
                    obdarioListDialogs.setAvatar(familyInfo.getLogo());
                }
            }
        } else {
            if (recentMessage.getUserInfo() != null) {
                obdarioListDialogs.setAvatar(recentMessage.getUserInfo().getAvatar());
            }
        }

        obdarioListDialogs.setOnItemClickListener((view, dialogBean) -> {
            RecentMessage recentMessageTemp = (RecentMessage) obdarioListDialogs.getExtraData();
            switch (dialogBean.getType()) {
                case "hide_all_message":
                    showClearIntimacyDialog(dialogBean.getDialogButton());
                    break;
                case "hide_message":
                    if (!"1".equals(SpManager.getInstance().getString("chat_KEY_HIDE_CHAT_"))) {
                        hideChat(recentMessage);
                    } else {
                        showHideChatConfirm(recentMessage);
                    }
                    break;
                case "delete_all_unread_message":
                    showMarkReadDialog(dialogBean.getDialogButton());
                    break;
                case "delete_all_message":
                    showDeleteAllDialog(dialogBean.getDialogButton());
                    break;
                case "delete_message":
                    showDeleteConfirm(recentMessageTemp);
                    break;
                //置顶
                case "message_top":
                    // The pin state is flipped. Room rows change only locally; user rows also sync
                    // through the presenter, with 1 for pin and 2 for unpin.
                    if (MessageUtil.isTop(recentMessage)) {
                        if (!TextUtils.isEmpty(recentMessage.getRoomID())) {
                            saveTopState(recentMessage, false);
                            recentMessageDao.setRoomTop(recentMessageTemp.getRoomID(), 0);
                            recentMessage.setFlag_top(0);
                            noticeAdapter();
                        } else {
                            saveTopState(recentMessage, false);
                            recentMessageDao.setUserTop(recentMessageTemp.getUserid(), 0);
                            recentMessage.setFlag_top(0);
                            noticeAdapter();
                            if (presenter != null) {
                                presenter.syncTopState(recentMessageTemp.getUserid(), "2");
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(recentMessage.getRoomID())) {
                            saveTopState(recentMessage, true);
                            recentMessageDao.setRoomTop(recentMessageTemp.getRoomID(), 1);
                            recentMessage.setFlag_top(1);
                            noticeAdapter();
                        } else {
                            saveTopState(recentMessage, true);
                            recentMessageDao.setUserTop(recentMessageTemp.getUserid(), 1);
                            recentMessage.setFlag_top(1);
                            noticeAdapter();
                            if (presenter != null) {
                                presenter.syncTopState(recentMessageTemp.getUserid(), "1");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        });
        obdarioListDialogs.show();
    }

    private void addMenuItem(List<ListDialogBinder.ListDialogBean> bindDatas, RecentMsgLongMenuBean menu, RecentMessage recentMessage) {
        // Each known menu type gets its default icon alongside the configured icon url.
        ListDialogBinder.ListDialogBean listDialogBean = new ListDialogBinder.ListDialogBean(menu.getTitle());
        listDialogBean.setType(menu.getType());
        listDialogBean.setIcon_url(menu.getIcon());
        listDialogBean.setDialogButton(menu.getDialog());
        switch (menu.getType()) {
            case "delete_message":
                listDialogBean.setDefaultIcon(R.drawable.editing_delete_icon);
                break;
            case "delete_all_message":
                listDialogBean.setDefaultIcon(R.drawable.editing_delete_all_icon);
                break;
            case "delete_all_unread_message":
                listDialogBean.setDefaultIcon(R.drawable.editing_eliminate_unread_icon);
                break;
            case "hide_all_message":
                listDialogBean.setDefaultIcon(R.drawable.editing_delete_all_icon);
                break;
            case "hide_message":
                listDialogBean.setDefaultIcon(R.drawable.editing_invisible_icon);
                break;
            case "message_top":
                listDialogBean.setDefaultIcon(R.drawable.editing_top_icon);
                break;
            default:
                break;
        }
        // hide_message appears only when hiding is switched on and the user is not in
        // not_show_list.
        if ("hide_message".equals(menu.getType())) {
            if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getHide_chat_conf() != null
                    && "1".equals(ApplicationBase.getMsgListCfg().getHide_chat_conf().getHide_chat_show())
                    && !(CollectionUtil.isNotEmpty(ApplicationBase.getMsgListCfg().getHide_chat_conf().getNot_show_list())
                    && ApplicationBase.getMsgListCfg().getHide_chat_conf().getNot_show_list().contains(recentMessage.getUserid()))) {
                bindDatas.add(listDialogBean);
            }
        } else if ("message_top".equals(menu.getType())) {
            // An already pinned row shows the child title and icon instead.
            if (MessageUtil.isTop(recentMessage)) {
                listDialogBean.setName(menu.getChild_title());
                listDialogBean.setIcon_url(menu.getChild_icon());
                listDialogBean.setDefaultIcon(R.drawable.editing_top_icon_2);
            }
            bindDatas.add(listDialogBean);
        } else if ("hide_all_message".equals(menu.getType())) {
            // hide_all_message needs at least delete_all_message_limit rows; a limit of 10 with 8
            // rows leaves it out. An unparsable limit gives -1, which always shows it.
            if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getRecent_setting() != null
                    && TextUtil.isNotEmpty(ApplicationBase.getMsgListCfg().getRecent_setting().getDelete_all_message_limit())) {
                int deleteAllLimit = StringUtil.parseIntOrDefault(ApplicationBase.getMsgListCfg().getRecent_setting().getDelete_all_message_limit(), -1);
                if (deleteAllLimit >= 0 && recentMessages.size() < deleteAllLimit) {
                    return;
                }
            }
            bindDatas.add(listDialogBean);
        } else {
            bindDatas.add(listDialogBean);
        }
    }

    private void deleteMessage(RecentMessage recentMessage, String chatType) {
        // My chat room rows are exited instead of deleted. For other rows, chatType chat skips
        // deleting the stored row and the chat records, while behavior rows, the list entry and
        // the MessageCenter conversation are removed in both cases. The unread broadcast is sent
        // either way.
        if (recentMessage == null) return;
        if (TextUtil.isNotEmpty(recentMessage.getRoomID())
                && ChatRoomManager.getInstance().isMyChatRoomType(recentMessage.getChatRoomType())) {
            exitChatRoom(recentMessage.getChatRoomType(), recentMessage.getRoomID());
        } else {
            if (!"chat".equals(chatType)) {
                recentMessageDao.delete(recentMessage.getUserid());
                MessageUtil.deleteChatRecord(chatMessageDao, recentMessage.getUserid());
            }
            deleteUserBehavior(recentMessage.getUserid());
            recentMessages.remove(recentMessage);
            noticeAdapter();
            MessageCenter.getInstance().removeConversation(recentMessage.getUserid());
        }
        getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
    }

    private void exitChatRoom(String type, String roomid) {
        // Requires the DAO and a room id. Local rows are cleared before ChatRoomManager.exitRoom,
        // since clearChatRoomMessages returns early when no current room id is set. The IM room is
        // left only for type chat while connected, and ExitRoomTask is then started for the room.
        if (recentMessageDao == null
                || !TextUtil.isNotEmpty(roomid)) return;
        recentMessageDao.deleteChatRooms();
        clearChatRoomMessages();
        noticeAdapter();
        ChatRoomManager.getInstance().exitRoom(roomid);
        if (IMManager.getInstance().isImConnected()
                && "chat".equals(type)) {
            IMManager.getInstance().exitChatRoom(roomid);
        }
        new ExitRoomTask(null, roomid).start(new Void[0]);
    }

    /**
     * 隐藏某条聊天
     */
    private void hideMessage(RecentMessage message) {
        // Unlike deleteMessage, only the stored row is removed; chat records and behavior rows are
        // kept.
        if (message == null) {
            return;
        }
        recentMessageDao.delete(message.getUserid());
        recentMessages.remove(message);
        noticeAdapter();
        MessageCenter.getInstance().removeConversation(message.getUserid());
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
        }
    }

    private void saveTopState(RecentMessage message, boolean isTop) {
        // The key is chat_msg_top plus the room id for room rows, or plus the user id otherwise;
        // room r1 gives chat_msg_topr1.
        PrefsStore.putBoolean("chat_msg_top"
                + (!TextUtils.isEmpty(message.getRoomID()) ? message.getRoomID() : message.getUserid()), isTop);
    }

    private void showDeleteConfirm(RecentMessage recentMessage) {

        if (recentMessage == null) return;

        // Without a delete config, no dialog appears. The button texts come from the config when
        // it has two buttons, and button 1 continues to the second confirmation.
        final MsgListCfg.DeleteMessageListConf.ButtonConfBean buttonConfBean = ApplicationBase.getMsgListCfg().getDelete_message_conf();
        if (buttonConfBean != null && getActivity() != null) {
            final MsCommonConfirmDialog deleteDialog = new MsCommonConfirmDialog(getActivity());
            deleteDialog.setTitle(TextUtil.nullToEmpty(buttonConfBean.getTitle()));
            deleteDialog.setContent(TextUtil.nullToEmpty(buttonConfBean.getDesc()));
            deleteDialog.setCancelable(true);
            if (CollectionUtil.isNotEmpty(buttonConfBean.getButton()) && buttonConfBean.getButton().size() >= 2
                    && buttonConfBean.getButton().get(0) != null && buttonConfBean.getButton().get(1) != null) {
                deleteDialog.setButtonText(buttonConfBean.getButton().get(0).getText(),
                        buttonConfBean.getButton().get(1).getText());
            }
            deleteDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onButtonClick(int position, Object other) {
                    if (position == 1) {
                        showDeleteMsgDialog(recentMessage);
                    }
                }

                @Override
                public void onCancel(int position) {

                }
            });
            deleteDialog.show();
        }
    }

    private void showDeleteMsgDialog(RecentMessage recentMessage) {

        if (recentMessage == null) return;
        RecentDeleteMsgConfirmDialog deleteMsgDialog = new RecentDeleteMsgConfirmDialog(getContext());
        if (recentMessage.getUserInfo() != null) {
            deleteMsgDialog.setAvatar(recentMessage.getUserInfo().getAvatar());
        }
        // onButtonClick does not check the position, so any button leads to the sync delete for
        // ordinary users and to deleteMessage with recent.
        deleteMsgDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onButtonClick(int position, Object other) {

                if (MessageUtil.isOrdinaryUser(recentMessage.getUserid())) {
                    MessageSyncManager.getInstance().syncDelete(
                            UserManager.getInstance().getUserId(),
                            recentMessage.getUserid(),
                            "single_all", "");
                }

                deleteMessage(recentMessage, "recent");
            }

            @Override
            public void onCancel(int position) {

            }
        });
        deleteMsgDialog.show();

    }

    private void updateFamilyListShow(String isShow) {

        if (ApplicationBase.getConfig().getFamily_list() != null) {
            ApplicationBase.getConfig().getFamily_list().setIs_show(isShow);
        }

        initFixedEntries();

        //把固定入口放到最近消息列表最前面
        recentMessages.removeAll(fixedEntries);
        recentMessages.addAll(0, fixedEntries);
        noticeAdapter();
    }

    @Override
    public void onRequestError(ErrorBean errorBean) {
        handleErrorAction(errorBean);
    }

    @Override
    public void onMessage(ChatMessage chatMessage) {
        AppLogs.log(TAG, "RecentMsgFragment_onMessage");
        // Comm types 8 and 20, and messages sent by the logged-in user, leave the list unchanged.
        if (chatMessage.getCommType() == 8 || chatMessage.getCommType() == 20) {
            return;
        }
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                && StringUtil.nullToEmpty(chatMessage.getFromUserid()).equals(ApplicationBase.getUserInfo().getUserid())) {
            return;
        }
        // The message becomes a recent row and goes through updateRecentMessage as a type 2
        // update. The return value tells whether a profile request has already started.
        RecentMessage cmMessage = MessageUtil.toRecentMessage(chatMessage, true);
        RecentmessageUpdate update = new RecentmessageUpdate(cmMessage.getUserid(), 2, cmMessage);
        boolean isRequested = updateRecentMessage(update);
        UserInfo infoBean = userInfoDao.getUserInfo(chatMessage.getFromUserid());
        if (infoBean == null || StringUtil.isEmpty(infoBean.getAvatar())) { //如果没有头像
            if (!TextUtils.isEmpty(chatMessage.getFromUserid())) {
                // No new profile request is made while the same sender is still in retryUserId, or
                // when one was just started.
                if (!chatMessage.getFromUserid().equals(retryUserId) && !isRequested) {
                    requestUserInfo(chatMessage.getFromUserid());
                    retryUserId = chatMessage.getFromUserid();
                }
            }
        } else {
            // With a stored avatar, floating messages show the row while it has unread messages
            // and drop it otherwise.
            if (FloatingMessageManager.getInstance().isEnabled()) {
                if (!FloatingMessageManager.getInstance().isHidden()) {
                    if (cmMessage.getNewNum() > 0) {
                        cmMessage.setUserInfo(infoBean);
                        FloatingMessageManager.getInstance().showMessage(cmMessage);
                    } else {
                        FloatingMessageManager.getInstance().removeMessage(cmMessage.getUserid(), false);
                    }
                }
            }
        }
    }

    /**
     * 更新列表中的一条消息，返回是否已请求用户资料
     */
    private boolean updateRecentMessage(RecentmessageUpdate update) {
        // Finds the first row with the update's user id and applies the type: 1 sets the state, 2
        // replaces the row, 3 sets state and text, 4 the unread count, 5 the text. When no row
        // matches, the update's row, or else the stored one, is inserted right after the fixed
        // entries; only this path can start a profile request, which the return value reports.
        boolean isRequested = false;
        if (TextUtils.isEmpty(update.getUserid())) {
            return isRequested;
        }
        boolean isReplace = false;
        for (int i = 0; i < recentMessages.size(); i++) {
            RecentMessage recentMessage = recentMessages.get(i);
            if (!update.getUserid().equals(recentMessage.getUserid())) {
                continue;
            }
            isReplace = true;
            AppLogs.log(TAG, "type==" + update.getType() + " name==" + recentMessage.getShowName());
            switch (update.getType()) {
                case 1:
                    recentMessage.setState(update.getState());
                    noticeAdapter();
                    break;
                case 2:

                    // Type 2 replaces only rows that already have a message id, and only for comm
                    // types other than 20.
                    if (update.getRecentMessage() != null
                            && !TextUtils.isEmpty(recentMessage.getMsgID())
                            && update.getRecentMessage().getCommType() != 20) {
                        AppLogs.log("Ryan", "getState==" + update.getRecentMessage()
                                .getState() + " update.getRecentMessage().getCreateTime()" +
                                "==" + update.getRecentMessage().getCreateTime() + " recentMessage.getCreateTime()" +
                                "==" + recentMessage.getCreateTime());
                        // A state 23 update upgrades a state 22 row and fills in a missing sender.
                        // An older state 23 update stops there: with row time 1000 and update time
                        // 900, only the unread count is copied and false is returned.
                        if (update.getRecentMessage().getState() == 23 && recentMessage
                                .getState() == 22) {
                            recentMessage.setState(23);
                            if (TextUtil.isEmpty(recentMessage.getFromUserid())) {
                                recentMessage.setFromUserid(update.getRecentMessage().getFromUserid());
                            }
                        }
                        if (update.getRecentMessage().getState() == 23 && update
                                .getRecentMessage().getCreateTime() < recentMessage.getCreateTime()) {
                            recentMessage.setNewNum(update.getRecentMessage().getNewNum());
                            noticeAdapter();
                            return false;
                        }
                        // The new row inherits the mw status and the pin flag. Profile and remark
                        // come from the stored profile when there is one, otherwise the old row's
                        // profile is kept. It is inserted at fixedEntries.size(), and
                        // noticeAdapter then sorts it.
                        update.getRecentMessage().setMwStatus(recentMessage.getMwStatus());
                        recentMessages.remove(recentMessage);
                        update.getRecentMessage().setFlag_top(recentMessage.getFlag_top());
                        UserInfo infoBean = userInfoDao.getUserInfo(StringUtil.nullToEmpty(recentMessage.getUserid()));
                        if (infoBean != null) {
                            update.getRecentMessage().setUserInfo(infoBean);
                            update.getRecentMessage().setRemark(StringUtil.nullToEmpty(infoBean.getRemark()));
                        } else {
                            update.getRecentMessage().setUserInfo(recentMessage.getUserInfo());
                        }

                        recentMessages.add(fixedEntries.size(), update.getRecentMessage());
                        noticeAdapter();
                    }
                    break;
                case 3:
                    recentMessage.setState(update.getState());
                    recentMessage.setMessage(update.getMessage());
                    noticeAdapter();
                    break;

                case 4:
                    recentMessage.setNewNum(update.getNewNum());
                    noticeAdapter();
                    break;
                case 5:
                    recentMessage.setMessage(update.getMessage());
                    noticeAdapter();
                    break;
                default:
                    break;
            }
            break;
        }
        if (!isReplace) {
            if (update.getRecentMessage() != null) {
                recentMessages.add(fixedEntries.size(), update.getRecentMessage());
                isRequested = checkUserInfo(update.getRecentMessage());
            } else {
                RecentMessage dbMessage = recentMessageDao.getByUserid(update.getUserid());
                if (dbMessage != null) {
                    recentMessages.add(fixedEntries.size(), dbMessage);
                    isRequested = checkUserInfo(dbMessage);
                }
            }
            noticeAdapter();
        }

        return isRequested;
    }

    public void showClearIntimacyDialog(CommonDialogButton commonDialogButton) {
        // Needs a configured dialog with buttons. Confirming clears old conversations locally and
        // sends a list_all_conversation sync delete.
        if (commonDialogButton != null && commonDialogButton.getButton() != null) {
            showCommonDialog(commonDialogButton).setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onButtonClick(int position, Object other) {
                    if ((other instanceof String) && ((String) other).startsWith("obdario://tag_confirm")) {
                        clearIntimacyMessages();
                        MessageSyncManager.getInstance().syncDelete(
                                UserManager.getInstance().getUserId(),
                                "",
                                "list_all_conversation",
                                "");
                    }
                }

                @Override
                public void onCancel(int position) {

                }
            });
        }

    }

    /**
     * 清除超过配置时间的普通用户聊天
     */
    private void clearIntimacyMessages() {
        // A row expires when it is an ordinary user, is not pinned, has a known profile and is
        // older than before_time seconds; 604800 gives 604,800,000 ms. Stored rows are deleted at
        // once, while list removal and the unread broadcast are posted to the UI thread. Errors
        // are reported, not thrown.
        try {
            ArrayList<RecentMessage> expiredItems = new ArrayList<>();
            for (RecentMessage item : recentMessages) {
                if (MessageUtil.isOrdinaryUser(item.getUserid()) && item.getFlag_top() != 1
                        && ApplicationBase.getMsgListCfg().getRecent_setting() != null) {
                    UserInfo userinfo = item.getUserInfo();
                    if (userinfo == null) {
                        userinfo = new UserInfoDao().getUserInfo(item.getUserid());
                    }
                    if (userinfo != null && System.currentTimeMillis() - item.getCreateTime()
                            > StringUtil.toLong(ApplicationBase.getMsgListCfg().getRecent_setting().getBefore_time()) * 1000L) {
                        expiredItems.add(item);
                    }
                }
            }
            if (CollectionUtil.isNotEmpty(expiredItems)) {
                for (RecentMessage item : expiredItems) {
                    recentMessageDao.delete(item.getUserid());
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageCenter.getInstance().removeRecentMessages(expiredItems);
                            for (RecentMessage item : expiredItems) {
                                recentMessages.remove(item);

                                if (FloatingMessageManager.getInstance().isEnabled()) {
                                    FloatingMessageManager.getInstance().removeMessage(item.getUserid(), true);
                                }
                            }
                            expiredItems.clear();
                            noticeAdapter();
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                            }
                        }
                    });
                }
                if (FloatingMessageManager.getInstance().isEnabled()) {
                    FloatingMessageManager.getInstance().refresh();
                }
            }
        } catch (Exception e) {
            ReportManager.report("mItemList\u5f02\u5e38", "handleClearIntimacy:" + e.getLocalizedMessage());
        }
    }


    /**
     * 读取缓存的消息列表广告
     */
    private void initAdCache() {

        // Reads the cached ad entity; the view is touched only when the cache holds data.
        String msgListAdStr = ConfigStore.getInstance().getString("KEY_MSG_LIST_AD_ENTITY");
        logTime("");
        if (TextUtil.isEmpty(msgListAdStr)) {
            return;
        }
        AdMessageBean adMessageBean = new GsonParser().parse(msgListAdStr, AdMessageBean.class);
        if (adMessageBean == null) {
            return;
        }
        if (CollectionUtil.isEmpty(adMessageBean.getData())) {
            return;
        }
        adView.setVisibility(View.GONE);
    }

    private void hideAdView() {
        adView.setVisibility(View.GONE);
    }

    /**
     * 系统通知权限弹框
     */
    private void showNoticeDialog(DialogButton dialogButton) {
        // Only one notification dialog shows at a time. Without a live activity or at least two
        // configured buttons, the tip is closed instead.
        if (noticeDialog != null && noticeDialog.isShowing()) return;
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || dialogButton == null || dialogButton.getButton() == null || dialogButton.getButton().size() <= 1) {
            closeNoticeTips();
            return;
        }

        noticeDialog = new MsCommonConfirmDialog(getActivity());
        noticeDialog.setTitle(StringUtil.nullToEmpty(dialogButton.getText()));
        noticeDialog.setContent(StringUtil.nullToEmpty(dialogButton.getContent()));
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        // Every dismissal closes the tip and stores the time, whichever button caused it.
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeNoticeTips();
            }
        });
        noticeDialog.setButtonText(dialogButton.getButton().get(0).getText(),
                dialogButton.getButton().get(1).getText());
        noticeDialog.setCloseVisible(false);
        noticeDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onButtonClick(int position, Object other) {
                // Each button either dismisses the dialog, for the close tag or no tag, or routes
                // its tag through TagRouter and leaves the dialog open.
                if (position == 0) {
                    StatisticsUtil.onEvent(StatisticsUtil.EVENT_NOTICE_DIALOG_LEFT);
                    DialogButton tempDialogButton = dialogButton.getButton().get(0);
                    if (tempDialogButton.getTag() != null) {
                        if ("obdario://close".equals(tempDialogButton.getTag())) {
                            noticeDialog.dismiss();
                        } else {
                            TagRouter.handle(tempDialogButton.getTag(), getActivity());
                        }
                    } else {
                        noticeDialog.dismiss();
                    }
                } else if (position == 1) {
                    StatisticsUtil.onEvent(StatisticsUtil.EVENT_NOTICE_DIALOG_RIGHT);
                    DialogButton tempDialogButton = dialogButton.getButton().get(1);
                    if (tempDialogButton.getTag() != null) {
                        if ("obdario://close".equals(tempDialogButton.getTag())) {
                            noticeDialog.dismiss();
                        } else {
                            TagRouter.handle(tempDialogButton.getTag(), getActivity());
                        }
                    } else {
                        noticeDialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancel(int position) {

            }
        });
        noticeDialog.show();
    }


    private void closeFloatingTips() {
        // Stores the time that initFloatingTips compares against off_site_time.
        if (floatingDialog != null) {
            floatingDialog.dismiss();
        }
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
        }
        PrefsStore.putLong("notificatin_floating_timestamp", System.currentTimeMillis());
    }

    /**
     * 悬浮窗权限弹框
     */
    private void showFloatingDialog(DialogButton dialogButton) {
        // Same structure as showNoticeDialog, with its own statistics events and closeFloatingTips
        // on dismissal.
        if (floatingDialog != null && floatingDialog.isShowing()) return;
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || dialogButton == null || dialogButton.getButton() == null || dialogButton.getButton().size() <= 1) {
            closeFloatingTips();
            return;
        }
        floatingDialog = new MsCommonConfirmDialog(getActivity());
        floatingDialog.setTitle(StringUtil.nullToEmpty(dialogButton.getText()));
        floatingDialog.setContent(StringUtil.nullToEmpty(dialogButton.getContent()));
        floatingDialog.setCancelable(false);
        floatingDialog.setCanceledOnTouchOutside(false);
        floatingDialog.setButtonText(dialogButton.getButton().get(0).getText(),
                dialogButton.getButton().get(1).getText());
        floatingDialog.setCloseVisible(false);
        floatingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeFloatingTips();
            }
        });
        floatingDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onButtonClick(int position, Object other) {
                if (position == 0) {
                    StatisticsUtil.onEvent(StatisticsUtil.EVENT_FLOATING_DIALOG_LEFT);
                    DialogButton tempDialogButton = dialogButton.getButton().get(0);
                    if (tempDialogButton.getTag() != null) {
                        if ("obdario://close".equals(tempDialogButton.getTag())) {
                            floatingDialog.dismiss();
                        } else {
                            TagRouter.handle(tempDialogButton.getTag(), getActivity());
                        }
                    } else {
                        floatingDialog.dismiss();
                    }
                } else if (position == 1) {
                    StatisticsUtil.onEvent(StatisticsUtil.EVENT_FLOATING_DIALOG_RIGHT);
                    DialogButton tempDialogButton = dialogButton.getButton().get(1);
                    if (tempDialogButton.getTag() != null) {
                        if ("obdario://close".equals(tempDialogButton.getTag())) {
                            floatingDialog.dismiss();
                        } else {
                            TagRouter.handle(tempDialogButton.getTag(), getActivity());
                        }
                    } else {
                        floatingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancel(int position) {

            }
        });
        floatingDialog.show();
    }

    /**
     * 按服务端配置弹出通用确认框
     */
    public MsCommonConfirmDialog showCommonDialog(CommonDialogButton commonDialogButton) {
        // Returns null when detached. Callers check getActivity first because they attach a
        // listener directly to the result.
        if (getActivity() == null) {
            return null;
        }
        MsCommonConfirmDialog commonDialog = new MsCommonConfirmDialog(getActivity());
        commonDialog.bindButton(commonDialogButton);
        commonDialog.show();
        return commonDialog;
    }

    private void filterShowMessages() {
        // Rebuilds showMessages from recentMessages. Sort type 4 keeps received rows and 5 keeps
        // sent rows; other types, and disabled sorting, keep everything. Filtered rows must be
        // room rows or ordinary users with sorting enabled, and room rows pass only when
        // SortManager shows chat rooms.
        String myUserId = UserManager.getInstance().getUserId();
        showMessages.clear();
        if (SortManager.getInstance().isSortEnabled()) {
            int sortType = SortManager.getInstance().getSortType();
            if (sortType != 4) {
                if (sortType != 5) {
                    showMessages.addAll(recentMessages);
                } else {
                    // 只显示我发出的
                    for (RecentMessage recentMessage : recentMessages) {
                        if (recentMessage != null && (!TextUtil.isEmpty(recentMessage.getRoomID()) || MessageUtil.isOrdinaryUser(recentMessage.getUserid()))
                                && recentMessage.enableSort && (!TextUtil.isNotEmpty(recentMessage.getRoomID()) || SortManager.getInstance().isShowChatRoom())) {
                            // Non-call rows pass at once when msgSendType is send. Room rows then
                            // compare the sender's third underscore part with my id, so a_b_123
                            // gives 123, or the whole id when it has fewer than three parts; other
                            // rows are dropped. Call rows compare the sender id directly.
                            if (recentMessage.getCommType() != 3 && recentMessage.getCommType() != 16) {
                                if ("send".equals(recentMessage.getMsgSendType())) {
                                    showMessages.add(recentMessage);
                                    continue;
                                }
                                if (TextUtil.isNotEmpty(recentMessage.getRoomID()) && TextUtil.isNotEmpty(recentMessage.getFromUserid())) {
                                    String[] parts = recentMessage.getFromUserid().split("_");
                                    if (myUserId.equals(CollectionUtil.hasItems(parts) && parts.length >= 3 ? parts[2]
                                            : recentMessage.getFromUserid())) {
                                        showMessages.add(recentMessage);
                                    }
                                }
                                continue;
                            }
                            if (myUserId.equals(recentMessage.getFromUserid())) {
                                showMessages.add(recentMessage);
                            }
                        }
                    }
                    // Sent-only mode also clears the floating messages.
                    if (FloatingMessageManager.getInstance().isEnabled()) {
                        FloatingMessageManager.getInstance().clearAll();
                    }
                }
            } else {
                // 只显示我收到的
                for (RecentMessage recentMessage : recentMessages) {
                    if (recentMessage != null && (!TextUtil.isEmpty(recentMessage.getRoomID()) || MessageUtil.isOrdinaryUser(recentMessage.getUserid()))
                            && recentMessage.enableSort && (!TextUtil.isNotEmpty(recentMessage.getRoomID()) || SortManager.getInstance().isShowChatRoom())) {
                        if (recentMessage.getCommType() != 3 && recentMessage.getCommType() != 16) {
                            if ("receiver".equals(recentMessage.getMsgSendType())) {
                                showMessages.add(recentMessage);
                                continue;
                            }
                            if (TextUtil.isNotEmpty(recentMessage.getRoomID()) && TextUtil.isNotEmpty(recentMessage.getFromUserid())) {
                                String[] parts = recentMessage.getFromUserid().split("_");
                                // Mirrors the sent filter: receiver rows pass, room rows pass when
                                // the sender is not me, and call rows pass when the sender id is
                                // not mine.
                                if (!myUserId.equals(CollectionUtil.hasItems(parts) && parts.length >= 3 ? parts[2]
                                        : recentMessage.getFromUserid())) {
                                    showMessages.add(recentMessage);
                                }
                            }
                            continue;
                        }
                        if (!myUserId.equals(recentMessage.getFromUserid())) {
                            showMessages.add(recentMessage);
                        }
                    }
                }
            }
        } else {
            showMessages.addAll(recentMessages);
        }
    }

    private int getHallCount() {
        // Counts halls and stops at the second one, so the result is 0, 1 or 2; types hall,
        // myfamily, hall, hall return 2 after the third room.
        int hallCount = 0;
        // 统计到第二个大厅即停止
        for (int i = 0; i < chatRoomList.size() && (!"hall".equals(chatRoomList.get(i).getType()) || ++hallCount <= 1); i++) {
        }
        return hallCount;
    }

    private void fetchFamilyInfo() {
        // Posts the user id to userinfo.php. A 200 response with a family replaces the global user
        // info and updates the family row on the UI thread; failures are ignored. OkHttp calls
        // this back on a background thread.
        String url = "" + ServerConfig.getApiHost() + "/userinfo.php";
        RequestParams params = new RequestParams();
        params.put("userid", ApplicationBase.getLoginUserInfo().getUserid());
        HttpClient.post(url, params, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.code() == 200) {
                    String body = response.body().string();
                    if (!StringUtil.isEmpty(body)) {
                        UserInfo info = new ResponseParser().parseUserInfo(body);
                        if (info != null && info.getFamily() != null) {
                            ApplicationBase.userInfo = info;
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLogs.log(TAG, "updateFamilyItem_getinfo");
                                        updateFamilyItem();
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * 读取缓存的聊天室列表
     */
    private void initCachedChatRoomList() {
        // Restores the room list from the cached response. A single cached room sets up the hall.
        // With several rooms, the myfamily entry refreshes the family row when its id matches the
        // local family room; otherwise the old family row is removed and the profile is fetched
        // again.
        String cache = PrefsStore.getString("chatroomListReq" + ApplicationBase.getUserInfo().getUserid(), "");
        logTime("");
        if (!StringUtil.isEmpty(cache)) {
            roomListBean = new ResponseParser().parseRoomList(cache);
            if (roomListBean == null) {
                return;
            }
            chatRoomList = roomListBean.getData();
            if (chatRoomList != null && chatRoomList.size() > 0) {
                if (chatRoomList.size() == 1) {
                    for (int i = 0; i < chatRoomList.size(); i++) {
                        ChatRoomEntity chatRoomEntity = chatRoomList.get(i);
                        if (chatRoomEntity != null && "hall".equals(chatRoomEntity.getType())) {
                            setHallRoom(chatRoomEntity);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < chatRoomList.size(); i++) {
                        ChatRoomEntity chatRoomEntity = chatRoomList.get(i);
                        if (chatRoomEntity != null) {
                            if ("hall".equals(chatRoomEntity.getType())) {
                                if (!StringUtil.isEmpty(chatRoomEntity.getUsers().getCount())) {
                                    Integer.parseInt(chatRoomEntity.getUsers().getCount());
                                }
                            } else if ("myfamily".equals(chatRoomEntity.getType()) && roomListBean.getConfig().getShow_myfamily() != null
                                    && "1".equals(roomListBean.getConfig().getShow_myfamily().getMessage_list_show())) {
                                if (ApplicationBase.getUserInfo().getFamily() != null && TextUtil.isNotEmpty(ApplicationBase.getFamilyRoomId())
                                        && ApplicationBase.getFamilyRoomId().equals(chatRoomEntity.getRoom_id())) {
                                    ApplicationBase.getUserInfo().getFamily().setMessageroomid(chatRoomEntity.getRoom_id());
                                    ApplicationBase.getUserInfo().getFamily().setName(chatRoomEntity.getName());
                                    ApplicationBase.getUserInfo().getFamily().setMembercount(chatRoomEntity.getUsers().getCount());
                                    FamilyCache.memberCount = chatRoomEntity.getUsers().getCount();
                                    AppLogs.log(TAG, "updateFamilyItem_initCacheChatromList");
                                    updateFamilyItem();
                                } else {
                                    removeMessageByRoomId(ApplicationBase.getFamilyRoomId());
                                    noticeAdapter();
                                    fetchFamilyInfo();
                                }
                            }
                        }
                    }
                    // The chat square name also comes from the cached response.
                    if (chatSquareEntry != null) {
                        chatSquareEntry.setShowName(new ResponseParser().parseChatSquareName(cache));
                        chatSquareEntry.setLogoUrl("drawable\uff1a//2131234644");
                        refreshChatSquare();
                    }
                }
            }
        }
        logTime("\u5904\u7406\u804a\u5929\u5e7f\u573a");
    }

    private void clearRoomUnread(String roomId) {
        // Clears the same three stores as clearFamilyUnread, for any room id.
        ChatModuleManager.getInstance().clearRoomUnread(roomId);
        if (recentMessageDao != null) {
            recentMessageDao.clearRoomUnread(roomId);
        }
        if (chatMessageDao != null) {
            chatMessageDao.markRoomRead(roomId, 1);
        }
    }

    private void initSystemNoticeTips(boolean show) {
        // Showing waits a day after the last close; hiding resets the timestamp to 0, so the tip
        // can reappear at once. The floating tip is recomputed afterwards, because it yields to
        // the notification tip.
        Logger2.debug(TAG, "initSystemNoticeTips==" + show);
        if (notificationView != null) {
            if (show) {
                if (System.currentTimeMillis() - PrefsStore.getLong("notificatin_timestamp", 0L) > 86400000L) {
                    notificationView.setVisibility(View.VISIBLE);
                }
            } else {
                PrefsStore.putLong("notificatin_timestamp", 0L);
                notificationView.setVisibility(View.GONE);
            }
        }
        initFloatingTips();
    }

    /**
     * 记录各加载阶段耗时
     */
    private void logTime(String step) {
        // Appends the step name and the milliseconds since the previous call; initView after 35 ms
        // adds initView35 followed by a space.
        long duration = System.currentTimeMillis() - lastLogTime;
        loadTimeLog = loadTimeLog + step + "" + duration + " ";
        lastLogTime = System.currentTimeMillis();
    }

    private void requestRoomList(boolean refresh) {
        // One request at a time. The third argument is 1 for a refresh and 0 otherwise, and the
        // result comes back to onTaskResult as type 4.
        if (!isRoomListLoading) {
            isRoomListLoading = true;
            if (refresh) {
                new GetRoomListTask(this, 4).start(new String[]{"0", "20", "1"});
            } else {
                new GetRoomListTask(this, 4).start(new String[]{"0", "20", "0"});
            }
        }
    }

    /**
     * 移除过期未回复的搭讪记录
     */
    private void removeExpiredAccost(LinkedList<RecentMessage> list) {
        // Runs only when accost deletion is switched on. Unpinned rows older than the timeout in
        // seconds expire: for male users when the girl replied and the boy did not, and for others
        // when the system accost tag is 1 and the boy did not reply.
        if ("1".equals(ApplicationBase.getConfig().getAccost_timeout_del_status())) {
            ArrayList<RecentMessage> expiredList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                RecentMessage recentMessage = list.get(i);
                if (recentMessage.getFlag_top() != 1) {
                    long timeout = StringUtil.toLong(ApplicationBase.getConfig().getAccost_timeout_del_time()) * 1000L;
                    if (System.currentTimeMillis() - recentMessage.getCreateTime() > timeout) {
                        if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                            if ("1".equals(recentMessage.getSaccost_girl_replay())
                                    && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                                expiredList.add(recentMessage);
                            }
                        } else if ("1".equals(recentMessage.getSystem_accost_tag())
                                && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                            expiredList.add(recentMessage);
                        }
                    }
                }
            }
            // Expired rows leave the list before it is shown. Their stored rows, chat records and
            // behaviors are deleted on a background thread, and the notice dialog is keyed per
            // user so it appears only once.
            list.removeAll(expiredList);
            if (CollectionUtil.isNotEmpty(expiredList)) {
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (RecentMessage recentMessage : expiredList) {
                            recentMessageDao.delete(recentMessage.getUserid());
                            MessageUtil.deleteChatRecord(chatMessageDao, recentMessage.getUserid());
                            deleteUserBehavior(recentMessage.getUserid());
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                                        String dialogKey = "common_key_dialog_system_accost_deled_" + UserManager.getInstance().getUserId();
                                        if (!"1".equals(SpManager.getInstance().getString(dialogKey))) {
                                            SpManager.getInstance().putString(dialogKey, "1");
                                            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getActivity());
                                            dialogs.setTitle("");
                                            dialogs.setContent("\u5df2\u4e3a\u60a8\u5220\u9664\u8fc7\u671f\u7684\u964c\u751f\u732b\u7275\u7ebf\u8bb0\u5f55\uff0c\u8981\u73cd\u60dc\u65b0\u7684\u7f18\u5206\u54e6~");
                                            dialogs.setCancelable(true);
                                            dialogs.setButtonText("", "", null);
                                            dialogs.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.OnDialogEventListener() {
                                                @Override
                                                public void EventActivated(DialogEnum.DialogPick pick,
                                                                           CustomObdarioDialogs dialog, Object arg0, Object arg1) {
                                                    DialogEnum.DialogPick.ok.equals(pick);
                                                }
                                            });
                                            dialogs.show();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    public void changeSort(int sortType, String tips) {
        // Stores the sort type, shows its tip, redraws, then broadcasts an unread change.
        SortManager.getInstance().setSortType(sortType);
        if (TextUtil.isNotEmpty(tips)) {
            ToastUtil.showToast(tips);
        }
        noticeAdapter();
        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
    }

    private boolean isCallType(RecentMessage message) {
        // Comm types 3 and 16 count as calls; the read receipt handler skips them, and the sort
        // filters compare the sender id for them.
        return message.getCommType() == 3 || message.getCommType() == 16;
    }

    private void setHallRoom(ChatRoomEntity chatRoomEntity) {
        // Does nothing when the hall has no users object. Otherwise the square row takes the
        // hall's count (the stored total in chat square mode), avatar and name, its at-me flag is
        // reset, and hallRoomId is set.
        if (chatRoomEntity.getUsers() != null) {
            hallUserCount = chatRoomEntity.getUsers().getCount();
            if (chatSquareEntry != null) {
                if (ChatRoomManager.getInstance().isChatSquareEnabled(false)) {
                    int totalCount = StringUtil.parseInt(SpManager.getInstance().getString("chat_KEY_CHAT_SQUARE_TOTAL_COUNT"));
                    chatSquareEntry.setMessage("" + totalCount + "");
                } else if (StringUtil.isNotEmpty(hallUserCount)) {
                    chatSquareEntry.setMessage("" + hallUserCount + "");
                }
                chatSquareEntry.setLogoUrl(chatRoomEntity.getAvatar());
                chatSquareEntry.setIsatme("0");
                chatSquareEntry.setShowName(chatRoomEntity.getName());
            }
            refreshChatSquare();
            hallRoomId = chatRoomEntity.getRoom_id();
        }
    }

    private void clearAtMe(boolean clear, int count) {
        // Only the clear path does anything: it resets the square row's at-me flag and the main
        // tab room tip count.
        if (clear) {
            if (chatSquareEntry != null) {
                chatSquareEntry.setIsatme("0");
            }
            PrefsStore.putInt("room_tip_otherroom_maintab", 0);
        }
    }

    private void smoothMoveToPosition(RecyclerView view, int position) {
        // Three cases by visible range. Above it, smoothScrollToPosition is used. Inside it, the
        // list scrolls by the child's top so the target lands at the top. Below it, the target is
        // scrolled into view and the idle state retries, where the second call takes the inside
        // case.
        int firstPosition = view.getChildLayoutPosition(view.getChildAt(0));
        int lastPosition = view.getChildLayoutPosition(view.getChildAt(view.getChildCount() - 1));
        if (position < firstPosition) {
            view.smoothScrollToPosition(position);
        } else if (position <= lastPosition) {
            int movePosition = position - firstPosition;
            if (movePosition >= 0 && movePosition < view.getChildCount()) {
                view.smoothScrollBy(0, view.getChildAt(movePosition).getTop());
            }
        } else {
            // 目标在屏幕下方，滚动停止后再次定位
            view.smoothScrollToPosition(position);
            scrollTargetPosition = position;
            needScrollAgain = true;
        }
    }

    @Override
    public void onAdMessage(AdMessageBean bean) {
        // A delivered ad message keeps the ad view hidden.
        adView.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(RecentMsgContract.Presenter presenter) {
        // The only assignment of the presenter field.
        this.presenter = presenter;
    }
}
