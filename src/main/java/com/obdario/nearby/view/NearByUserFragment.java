/*
 * Shows a paged list of nearby or searched users, kept in one LinkedList that the adapter is built
 * over and that is changed in place before each notify. A load can start from a pull, preloading,
 * the reload button, event-bus or RxBus events, or a stale per-tag timestamp. Each of these goes
 * through getServerNearbyUserInfo, which asks either the search presenter or NearbyListTask, and
 * the answer returns to onSuccess3. There it is parsed off the main thread, cached, mixed with
 * banners and notices, and one of the list, empty, notice and error views is chosen. The
 * isLoadingData flag and the offset, which grows by limit after each non-empty page, keep requests
 * from overlapping and pages in order. Item taps drive voice playback, which downloads a sound
 * file and plays it through a Handler, and accosting, which may show a one-time tip, checks the
 * coin balance and starts a gift service.
 */
package com.obdario.nearby.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ColorModeManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadListener;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadingRecyclerView;
import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.asynctask.AccostResultTask;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.entity.NearlistBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DistanceUtil2;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.decoration.CommonBottomDecoration;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.AccostMessage;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.match.manager.VideoAudioMatchManager;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.asynctask.CheckStatusTask;
import com.obdario.nearby.asynctask.NearbyListTask;
import com.obdario.nearby.asynctask.WeakCallbackAsyncTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.e0.display.NearbyListInjector;
import com.obdario.e0.display.SearchParamCache;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.CheckStatusBean;
import com.obdario.nearby.entity.FileDownloadBean;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.data.ServerInfoParser;
import com.obdario.nearby.search.NearBySearchPresenter;
import com.obdario.nearby.search.SearchContract;
import com.obdario.nearby.store.NearbyUserStore;
import com.obdario.nearby.view.fragment.BaseNearbyUserFragment;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.FileDownloader;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import d.k.a.VoiceMessageManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@EventRegister public class NearByUserFragment extends BaseNearbyUserFragment implements DataCallback, ResultListener2, AscTaskCallback, View.OnClickListener, SearchContract.ResultView , PreloadListener {
    public static final String        TAG                   = "NearByUserFragment";

    /**
     * RxBus event types read by subscribeEvents from the channel named after this class.
     */
    public static final int            EVENT_REFRESH_LIST = 1000;

    public static final int            EVENT_SCROLL         = 1001;

    public static final int            EVENT_REFRESH_DONE = 1002;

    public static final int            TYPE_PLAY            = 1;

    /**
     * Result code under which onSuccess3 handles a deferred accost carrying the user and the
     * accost info.
     */
    public static final int            REQUEST_CODE_VOICE   = 111;

    public static final int            TYPE_CHAT            = 2;

    private int lastListSize;
    // 没数据和加载失败时的页面
    private RelativeLayout emptyLayout;
    private RensaVioEmojiTextView     noticeMsgView;
    private LinearLayout            noticeBtnLayout;
    private LinearLayout            noticeEmptyLayout;
    private   TextView                reloadView;
    private   ImageView               emptyImage;
    private   TextView                emptyMsgView;
    private   TextView                noticeBtnText;
    private   NearByActivityNew       activity;
    private   NearbyRefreshReceiver   receiver;
    private   TextView                openLocalView;
    private   TextView                openTextView;
    private   TextView                emptyTextView;
    private   TextView                emptyTitleView;
    private   View                    localEmptyView;
    /**
     * Index of the next page to request. It is reset to 0 for every full reload and advanced by
     * limit only after a non-empty page, so with limit 20 the third page is requested at offset
     * 40.
     */
    private int offset = 0;
    private int limit = 20;
    /**
     * Server timestamp parsed from the last list response and sent back with every following
     * request; no reload path clears it.
     */
    private String            timeStamp      = "";
    private String            userId         = "";
    /**
     * Guard against overlapping list requests: set before a request starts and cleared near the
     * end of onSuccess3. setLoadingData also passes the value to the preloading helper.
     */
    private boolean           isLoadingData  = false;
    /**
     * The list the adapter was built over; every load clears or appends to this same instance and
     * then notifies the adapter.
     */
    private LinkedList<UserBaseInfo> listNear       = new LinkedList<>();
    private List<UserBaseInfo> tempList = new ArrayList<>();
    private NearlistBean          nearlistBean;
    private Integer               searchSex      = 1;
    private UserBaseInfo        currentUserInfo = null;
    private AdInfo              adInfo = null;
    private SharePreferenceHelp   mSharePreferences = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    private VoiceMessageManager   audioPlayer = new VoiceMessageManager();
    private boolean               mIsVisible     = false;
    private boolean               isFirstVisible = true;
    private String       tag;
    // 搜索条件
    private Map<String, Object> searchParamsMap = new HashMap<>();
    private SearchContract.SearchPresenter presenter;
    private boolean     isFirstResponse = true;
    // 列表接口返回空时自动重试一次
    private boolean     autoRetry       = true;
    /**
     * Adapter position of the voice asked for last, or -1 after stopVoice. A finished tracked
     * download plays only if its recorded position still equals this value, so a stale download
     * does not play over a newer choice.
     */
    private int pendingPosition;
    private String pendingSignsoundPath;
    /**
     * Keyed by local file path. A bean in state 1 marks a download in progress so repeated taps do
     * not start a second one, and state 0 lets the next tap start again.
     */
    private ConcurrentHashMap<String, FileDownloadBean> mFileDownloadTasks = new ConcurrentHashMap<>();
    /**
     * Banner row tapped last; onResume checks it once through checkBannerStatus and then clears
     * it.
     */
    private NearbyBannerBean bannerBean;
    /**
     * Suffix of the history cache keys written in showBanner and passed to the presenter for
     * history loads.
     */
    private String historyCacheSuffix = "predestination";
    private boolean isFirstLoad = true;
    private String showName;
    private String showLocation;
    private Observable<EventMsg> eventObservable;
    /**
     * Sum of vertical scroll deltas reported to the host activity; zeroed on a pull and when a
     * first page replaces the list.
     */
    private long scrollOffset = 0L;
    /**
     * Set while the list jumps to the top after a reload, so that jump is not reported as user
     * scrolling; the next drag clears it.
     */
    private boolean ignoreScroll = false;
    /**
     * Last result recorded by isLocationDenied; EVENT_CODE_0112 compares it with the reported
     * state to decide on a reload.
     */
    private boolean hasLocationPermission = true;
    private PreloadListener refreshListener;
    private PreloadingRecyclerView preloadingHelper;
    /**
     * requestFailed and listEmpty describe the last response with a non-empty body; an empty body
     * leaves both unchanged.
     */
    private boolean           requestFailed = false;
    private boolean           listEmpty     = false;
    ServerInfoParser dataParser = new ServerInfoParser();
    private Gson              gson = new Gson();
    /**
     * Request code of the last permission result, or -1 when none is pending;
     * handlePermissionResult consumes it in onResume.
     */
    private int permissionRequestCode = -1;

    /**
     * Receives item events from the adapter. Every event is dropped while location permission is
     * missing, since isLocationDenied then also switches to the enable-location view. Code 1
     * starts an AccostTask for the tapped user, with the list type as the last argument. Types 100
     * and 101 start and stop a user's voice at a position, and 102 sends an accost with the given
     * AccostInfo.
     */
    EventCallback adapterListener = new EventCallback() {
        @Override
        public void onEvent(int code, Object data) {
            if (isLocationDenied()) {
                return;
            }
            if (code == 1) {
                trackAccostClick();
                if (data == null) {
                    return;
                }
                UserBaseInfo baseInfo = (UserBaseInfo) data;
                String type = getListType();
                Logger2.debug(TAG, "Types:" + type);
                new AccostTask(NearByUserFragment.this, baseInfo).execute(new String[]{baseInfo.getUserid(), "", "", type});
            }
        }

        @Override
        public void onEventWithArgs(int type, Object obj1, Object obj2, Object obj3) {
            if (isLocationDenied()) {
                return;
            }
            if (type == 100) {
                // Starting a voice is skipped entirely while CommonUtils.isLocationRequestDue()
                // holds; stopping is not.
                if (CommonUtils.isLocationRequestDue()) {
                    return;
                }
                currentUserInfo = (UserBaseInfo) obj1;
                int position = (Integer) obj2;
                // The position is stored on the adapter before playback so the adapter knows which
                // row the voice belongs to.
                setPlayPosition(position);
                playUserVoice(currentUserInfo.getSignsound(), position, currentUserInfo.getUserid());
            } else if (type == 101) {
                currentUserInfo = (UserBaseInfo) obj1;
                int position = (Integer) obj2;
                setPlayPosition(position);
                stopVoice();
            } else if (type == 102) {
                trackAccostClick();
                // Both arguments must be non-null and of the expected types; otherwise the tap
                // only records the analytics event.
                if (obj1 != null && obj2 != null && obj1 instanceof UserBaseInfo && obj2 instanceof AccostInfo) {
                    UserBaseInfo info = (UserBaseInfo) obj1;
                    accost(info, (AccostInfo) obj2);
                }
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment, and it drops every message
     * once the fragment is detached. Message 25 comes from audioListener and stops playback, 2023
     * carries a local file path to play, and 2024 a path whose download task is reset.
     */
    private Handler           handler            = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            int what = msg.what;
            if (what == 25) {
                stopVoice();
                return;
            }
            switch (what) {
                case 2023: {
                    String localPath = (String) msg.obj;
                    if (!com.obdario.common.util.StringUtils2.isEmpty(localPath)) {
                        FileDownloadBean fdBean = mFileDownloadTasks.get(localPath);
                        // With a tracked task, the download is marked done (state 2) in the user
                        // cache, which lets downloadVoice skip the download next time. Playback
                        // then happens only if the user has not moved to another position. Without
                        // a tracked task, as when downloadVoice found the file already downloaded,
                        // the file plays directly.
                        if (null != fdBean && !StringUtils2.isEmpty(fdBean.getUserid())) {
                            mFileDownloadTasks.remove(localPath);
                            UserCacheExtEntity userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(fdBean.getUserid());
                            if (userCacheExtEntity == null) {
                                userCacheExtEntity = new UserCacheExtEntity();
                            }
                            userCacheExtEntity.setSignsoundDownloadState(2);
                            CacheManager.getInstance().put(fdBean.getUserid(), userCacheExtEntity);
                            if (pendingPosition != fdBean.getPosition()) {
                                return;
                            }
                        }
                        playVoice(localPath);
                    }
                    break;
                }
                case 2024: {
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        String localPathStr = (String) obj;
                        if (!StringUtils2.isEmpty(localPathStr)) {
                            FileDownloadBean bean = mFileDownloadTasks.get(localPathStr);
                            if (null != bean) {
                                // Resetting the task to state 0 lets downloadVoice start a fresh
                                // download on the next tap; the adapter leaves the playing state
                                // in either case.
                                bean.setState(0);
                            }
                        }
                    }
                    setPlaying(false);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Forwards playback events to the handler so view work runs on its thread. Events -1 and 2
     * become message 25, which stops playback. Event 1 becomes message 26, which the handler's
     * switch ignores.
     */
    private VoiceMessageManager.VoiceEventListener          audioListener = new VoiceMessageManager.VoiceEventListener() {

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread playbackThread, int what) {
            if (what == -1 || what == 2) {
                Message message = new Message();
                message.what = 25;
                message.arg1 = what;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            } else if (what == 1) {
                Message message = new Message();
                message.what = 26;
                handler.sendMessage(message);
            }
        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread thread, boolean isMaxTimeRecord) {

        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread recordThread, long totalTime, float percent) {

        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread playbackThread, long totalTime, float percent) {

        }
    };

    /**
     * Builds a fragment whose arguments carry the int show_tag, the search flag and, only when the
     * list is non-empty, the search parameters. The list is cast to Serializable, so a List
     * implementation that is not serializable fails here with ClassCastException.
     */
    public static NearByUserFragment newInstance(int type, boolean searchList, List<SearchParameterEntity> list) {
        NearByUserFragment nearByUserFragment = new NearByUserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("show_tag", type);
        if (EmptyUtils.isNotEmpty(list)) {
            bundle.putSerializable("KEY_DATA", (Serializable) list);
        }
        bundle.putBoolean("KEY_BOOLEAN", searchList);
        nearByUserFragment.setArguments(bundle);
        return nearByUserFragment;
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof MatchDataBean) {
            MatchDataBean matchDataBean = (MatchDataBean) bean;
            if (matchDataBean.getErrno() == 0) {
                matchDataBean.getData().getMsg_match();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter created here is not kept by this method; the presenter field is filled
        // only through setPresenter.
        new NearBySearchPresenter(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (getArguments() != null) {
            // The list tag, the location switch and the display name all default to empty strings;
            // an empty tag makes isLocationDenied return false without any check.
            tag = getArguments().getString("tag", "");
            showLocation = getArguments().getString("KEY_SHOW_LOC", "");
            showName = getArguments().getString("KEY_SHOW_NAME", "");
        }
        // For a search list the filter map is rebuilt from the saved parameter entities; a
        // repeated key keeps the value of its last entry.
        if (searchList) {
            searchParamsMap.clear();
            if (EmptyUtils.isNotEmpty(savedParams)) {
                for (SearchParameterEntity entity : savedParams) {
                    searchParamsMap.put(entity.getKey(), entity.getValue());
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rel_live_list_empty);
        emptyLayout.setOnClickListener(this);
        reloadView = (TextView) view.findViewById(R.id.tv_reload);
        reloadView.setOnClickListener(this);
        emptyMsgView = (TextView) view.findViewById(R.id.tv_msg_empty);
        // The empty view starts with the no-results text; onSuccess3 later sets it again, to an
        // empty string for search lists and to the same text for nearby lists.
        emptyMsgView.setText("无相应搜索结果");
        emptyMsgView.setTextColor(ContextCompat.getColor(emptyMsgView.getContext(), R.color.common_c_888888));
        emptyMsgView.setTextSize(12.0F);
        LinearLayout.LayoutParams emptyLayoutParams = (LinearLayout.LayoutParams) emptyMsgView.getLayoutParams();
        emptyLayoutParams.setMargins(0, 0, 0, 0);
        emptyMsgView.setLayoutParams(emptyLayoutParams);

        openLocalView = (TextView) view.findViewById(R.id.open_local);
        emptyTextView = (TextView) view.findViewById(R.id.empty_tv);
        emptyTitleView = (TextView) view.findViewById(R.id.empty_tilte_tv);

        openTextView = (TextView) view.findViewById(R.id.open_tv);
        emptyImage = (ImageView) view.findViewById(R.id.iv_msg_empty);
        emptyImage.setImageResource(R.drawable.data_empty);
        noticeEmptyLayout = (LinearLayout) view.findViewById(R.id.ll_nearlist_empty_new);
        noticeMsgView = (RensaVioEmojiTextView) view.findViewById(R.id.tv_notice_info_msg_new);
        noticeBtnText = (TextView) view.findViewById(R.id.tv_notice_info_btn_new);
        noticeBtnLayout = (LinearLayout) view.findViewById(R.id.ll_notice_info_btn_new);
        noticeBtnLayout.setOnClickListener(this);

        // Posted so it runs after layout, when the window position is known. The layout is
        // stretched from its top to the bottom of the screen: a 1920-pixel screen and a top at 400
        // give a height of 1520.
        noticeEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    //动态设置noticeEmptyLayout的大小
                    int[] location = new int[2];
                    noticeEmptyLayout.getLocationInWindow(location);
                    ViewGroup.LayoutParams layoutParams = noticeEmptyLayout.getLayoutParams();
                    layoutParams.height = DensityUtils.getScreenHeight(getContext()) - location[1];
                    noticeEmptyLayout.setLayoutParams(layoutParams);
                }
            }
        });
        emptyLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    int[] location = new int[2];
                    emptyLayout.getLocationInWindow(location);
                    ViewGroup.LayoutParams layoutParams = emptyLayout.getLayoutParams();
                    layoutParams.height = DensityUtils.getScreenHeight(getContext()) - location[1];
                    emptyLayout.setLayoutParams(layoutParams);
                    emptyLayout.setGravity(Gravity.CENTER);
                }
            }
        });
        localEmptyView = view.findViewById(R.id.sv_local_empty);
        // The enable-location button only posts im_EVENT_CODE_CHAT_006 with the value nearBy on
        // the event bus.
        openLocalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("im_EVENT_CODE_CHAT_006", "nearBy"));
            }
        });

        // The order matters. initViews attaches the preloading helper, cached users fill listNear
        // before the adapter is built over it, and initListState sets the adapter only after
        // initAdapter created it. Search lists skip the cache and wait for the presenter.
        initViews();
        if (!searchList) {
            loadCachedUsers();
        }
        initAdapter();
        initListState();
        registerRefreshReceiver();
        subscribeEvents();
        // getView() is still null inside onCreateView, so color is also handed the new view.
        color(view);
        return view;
    }

    /**
     * Undoes what onCreateView set up: the broadcast receiver, the RxBus subscription and the
     * preloading scroll listener. It also stops any playing voice so audio does not outlive the
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        stopVoice();
        if (eventObservable != null) {
            RxBus2.getInstance().unregister(NearByUserFragment.class.getName(), eventObservable);
        }
        if (recyclerView != null && preloadingHelper != null) {
            recyclerView.removeOnScrollListener(preloadingHelper);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NearByActivityNew) {
            activity = (NearByActivityNew) context;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isLocationDenied()) {
            return;
        }

        UserBaseInfo info = (UserBaseInfo) adapter.getData().get(position);
        if (info == null) {
            return;
        }
        // Rows of item type 3 do nothing on tap. Type 2 rows are banners: their tag is opened as a
        // route, and the banner is remembered so onResume can check it and remove it.
        if (info.getItemType() == 3) {
            return;
        }
        if (info.getItemType() == 2) {
            AnalyticsHelper.onEvent(AnalyticsHelper.e2);
            bannerBean = info.getNearbyBannerBean();
            NavigationHelper.handleUrl(StringUtils2.nullToEmpty(info.getNearbyBannerBean().getTag()), getContext());
            return;
        }
        //判断是否在直播
        if (!"1".equals(info.getIsliveing())) {
            // Users who are not live open their profile. For live users a live_tag route takes
            // priority over building the play-activity intent.
            UserProfileNavigator.navigate(getActivity(), info.getUserid());
        } else {
            AnalyticsHelper.trackEventById(84);
            if (StringUtils2.isNotEmpty(info.getLive_tag())) {
                NavigationHelper.handleUrl(info.getLive_tag(), getActivity());
                return;
            }
            // The play activity gets only the anchor id; the path, room name and room id are
            // blank.
            Intent intent = new Intent(getActivity(), LiveActivityRouter.getInstance().getPlayActivity());
            intent.putExtra("videoPath", "");
            intent.putExtra("roomName", "");
            intent.putExtra("liveRoomId", "");
            intent.putExtra("liveAnchorId", info.getUserid());
            intent.putExtra("", "");
            intent.putExtra("extCapture", false);
            intent.putExtra("orientation", false);
            startActivity(intent);
        }
    }


    /**
     * Asks a NearByActivityNew host to load ads; search lists never ask.
     */
    private void requestAdInfo() {
        if (searchList) {  // 搜索列表
            return;
        }
        AppLogs.logErrorWithTag(TAG, "getAdInfo");
        if (activity != null && activity instanceof NearByActivityNew) {
            activity.requestAdInfo();
        }
    }


    /**
     * Fills listNear from NearbyUserStore for this tag so the list can show before the network
     * answers. Under color type 4 with tag 5, every cached user is flagged grey. The
     * location-empty view is hidden only when permission is present.
     */
    private void loadCachedUsers() {
        tempList.clear();
        tempList = new NearbyUserStore().loadNearbyUsers(tag);
        String type = getColorType();
        listNear.clear();
        if (!"6".equals(type)) {
            if ("4".equals(type) && "5".equals(tag)) {
                for (UserBaseInfo info : tempList) {
                    info.setShow_grey("1");
                }
            }
        }

        listNear.addAll(tempList);
        if (!isLocationDenied()) {
            showLocationEmpty(false);
        }
        AppLogs.logErrorWithTag(TAG, "listNear==" + listNear.size() + " tag==" + tag);
    }

    /**
     * Current color mode type; type 6 turns off the grey handling in loadCachedUsers, onSuccess3
     * and color.
     */
    private String getColorType() {
        return ColorModeManager.getInstance().getType();
    }

    /**
     * Search lists page through the presenter with the same offset, limit and timestamp as the
     * nearby request; results come back through showUserList into onSuccess3.
     */
    private void searchUsers() {
        presenter.a(searchParamsMap, offset, limit, timeStamp);

    }

    /**
     * On the first visibility, a loading indicator is shown only when there is nothing cached and
     * this is not a search list, and the first page is requested. Every visibility then runs
     * refreshIfDue. It starts nothing while the first page is still loading, because refresh
     * checks isLoadingData.
     */
    @Override
    public void onLazyLoadVisible() {
        mIsVisible = true;
        trackListShow();
        if (isFirstVisible) {
            if (ObjectUtils.isEmpty(listNear) && !searchList) {
                loadingHelper.showLoading();
            } else {
                loadingHelper.hideLoading();
            }
            notifyActivityLoaded(ObjectUtils.isNotEmpty(listNear));
            loadFirstPage();
            isFirstVisible = false;
        }
        notifyActivityLoaded(ObjectUtils.isNotEmpty(listNear));
        Logger2.debug(TAG, "自动刷新调试", "onLazyLoadVisible,tag:" + tag);
        refreshIfDue();

        AppLogs.logErrorWithTag(TAG, "onLazyLoadVisible:" + mIsVisible);
    }




    /**
     * Hiding the tab stops playback and makes refresh() and RxBus list refreshes pass over this
     * fragment until it is visible again.
     */
    @Override
    public void onLazyLoadInvisible() {
        mIsVisible = false;
        stopVoice();
        AppLogs.logErrorWithTag(TAG, "onLazyLoadInvisible:" + mIsVisible);
    }


    /**
     * Reads the icon display settings JSON from preferences, with a built-in default, and parses
     * it with Gson; returns null only when the stored value is empty.
     */
    @Nullable
    private ShowIcon getShowIcon() {
        ShowIcon showIcon = null;
        String nearverifyiconJson = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("show_icon",
                "{\"family\":\"0\",\"tuhao\":\"0\",\"charm\":\"0\",\"xingguang\":\"0\",\"mingren\":\"0\",\"nobility\":\"1\",\"red_nobility_level\":\"1\",\"accost\":\"1\",\"nickname_red\":\"1\"}");
        if (!com.obdario.common.util.StringUtils2.isEmpty(nearverifyiconJson)) {
            showIcon = gson.fromJson(nearverifyiconJson, ShowIcon.class);
        }
        return showIcon;
    }

    /**
     * Started when onData gets request type 2 or when the permission check in onResume passes.
     */
    private void startVideoMatch() {
        Intent intent = new Intent(getActivity(), VideoAudioMatchManager.getVideoMatchActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Starts the first page only when idle, resetting offset to 0, and attaches the audio listener
     * whether or not a load began.
     */
    private void loadFirstPage() {
        if (!isLoadingData) {
            isLoadingData = true;
            offset = 0;
            getServerNearbyUserInfo(false, false, false);
        }
        audioPlayer.listener = audioListener;
    }

    /**
     * The adapter shares listNear, so later in-place changes only need a notify. It is given the
     * accost source (searchlist or nearlist), the list tag and the color type, and this fragment
     * handles its item clicks.
     */
    private void initAdapter() {
        ShowIcon showIcon = getShowIcon();
        adapter = new NearByNewListAdapter(listNear, showIcon, adapterListener, userId);
        adapter.setTranslucentBg(translucentBg);
        String type = getListType();
        adapter.setAccostFrom(type);
        if (adapter != null) {
            adapter.setListType(tag);
            adapter.setListTab(getColorType());
            adapter.setOnItemClickListener(this);
        }

        if (recyclerView != null) {
            // Tracks the total vertical scroll for the host. While ignoreScroll is set the offset
            // still adds up but nothing is reported. After deltas of 30 and -10, the host gets 30
            // with true and then 20 with false.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ignoreScroll = false;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollOffset += dy;
                    if (ignoreScroll) {
                        return;
                    }
                    if (getContext() instanceof NearByActivityNew) {
                        ((NearByActivityNew) getContext()).onListScrolled(scrollOffset, dy > 0);
                    }

                }
            });
        }
    }

    /**
     * The preload listener has to be set before the helper is built, since the helper receives the
     * listener, the page size and the layout manager at construction; it also starts with the
     * current loading flag. Change animations are turned off because this class redraws all rows
     * often.
     */
    private void initRecyclerView() {
        setPreloadListener(this);
        preloadingHelper = new PreloadingRecyclerView(this.refreshListener, limit, layoutManager);
        if (preloadingHelper != null) {
            preloadingHelper.a(isLoadingData);
            recyclerView.addOnScrollListener(preloadingHelper);
        }
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0L);
        }

        recyclerView.addItemDecoration(new CommonBottomDecoration());
    }

    private void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Called after every list response, and 200 ms after a pull that arrived during a running
     * load.
     */
    private void finishRefresh() {
        refreshLayout.c();
        refreshLayout.f();
    }

    /**
     * Runs on the io thread from onSuccess3 and copies server search defaults into per-user
     * preferences. It posts nearby_EVENT_CODE_004 when any stored filter changed.
     */
    private void saveSearchConditions() {
        if (nearlistBean == null) {
            return;
        }
        GsonParser gsonParser = new GsonParser();
        boolean isFilterChanged = false;

        if (nearlistBean.getMarriage_conditions() != null) {
            PreferenceStore.getInstance().putString("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + UserSession.getInstance().getUserId(), gsonParser.toJson(nearlistBean.getMarriage_conditions()));
        }

        isFilterChanged = presenter.F();

        // The server's default age is applied only while the user has not searched (key_is_search_
        // is 0) and no marriage conditions are stored. Conditions from this same response were
        // just stored above, so a response that carries them never sets the age.
        if (nearlistBean.getDefault_search() != null && StringUtils2.isNotEmpty(nearlistBean.getDefault_search().getAge())) {
            if (PreferenceStore.getInstance().getInt("key_is_search_" + UserSession.getInstance().getUserId()) == 0) {
                if (StringUtils2.isEmpty(PreferenceStore.getInstance().getString("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + UserSession.getInstance().getUserId()))) {
                    PreferenceStore.getInstance().putString("key_search_age_selected_" + UserSession.getInstance().getUserId(), nearlistBean.getDefault_search().getAge());
                    isFilterChanged = true;
                }
            }
        }

        // A server age limit must contain a bar; otherwise the stored limit falls back to 18|80.
        // For example, a stored 18|80 and a server 20|60 store 20|60 and mark a change, while a
        // server value of 25 resets a stored 20|60 to 18|80.
        String localAgeLimit = PreferenceStore.getInstance().getStringValue("key_search_age_limit_" + UserSession.getInstance().getUserId(), "18|80");
        String serverAgeLimit;
        if (nearlistBean.getDefault_search_limit() != null && StringUtils2.isNotEmpty(serverAgeLimit = nearlistBean.getDefault_search_limit().getAge_limit()) && serverAgeLimit.contains("|")) {
            if (!localAgeLimit.equals(serverAgeLimit)) {
                PreferenceStore.getInstance().putString("key_search_age_limit_" + UserSession.getInstance().getUserId(), serverAgeLimit);
                isFilterChanged = true;

            }
        } else {
            if (!localAgeLimit.equals("18|80")) {
                PreferenceStore.getInstance().putString("key_search_age_limit_" + UserSession.getInstance().getUserId(), "18|80");
                isFilterChanged = true;
            }
        }

        // A marriage-conditions popup is forwarded on the bus whether or not any filter changed.
        if (nearlistBean.getMarriage_conditions_popup() != null) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_003", nearlistBean.getMarriage_conditions_popup()));
        }

        if (isFilterChanged) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_004", null));
        }

    }

    /**
     * Used only when a pull arrives while a load is running; the 200 ms wait is measured on the
     * recycler view's handler.
     */
    private void finishRefreshDelayed() {
        recyclerView.postDelayed(new Runnable() {

            @Override
            public void run() {
                finishRefresh();
            }
        }, 200L);
    }

    /**
     * 注册广播
     */
    private void registerRefreshReceiver() {
        // Registered on the host activity and unregistered in onDestroyView; getActivity() must be
        // non-null when this runs.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.nearbyMatchStatusChange);
        filter.addAction(BroadcastActions.nearbyTipsStatusChange);
        filter.addAction(BroadcastActions.yinyuanSecondClick);
        receiver = new NearbyRefreshReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Listens on the RxBus channel named after this class, and nothing is handled while
     * MainTabActivity.M0 equals card. A refresh-list event acts only when idle and visible. A
     * refresh-done event with an Integer message redraws that row; any other message clears the
     * playing state. Other event types are ignored.
     */
    private void subscribeEvents() {
        eventObservable = RxBus2.getInstance().observe(NearByUserFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (StringUtils2.isNotEmpty(MainTabActivity.M0) && "card".equals(MainTabActivity.M0)) {
                    return;
                }
                switch (eventMsg.getType()) {
                    case EVENT_REFRESH_LIST:
                        if (!isLoadingData && mIsVisible) {
                            refreshLayout.i();
                            AppLogs.logErrorWithTag(TAG, "");
                        }
                        break;
                    case EVENT_REFRESH_DONE:
                        if (eventMsg.getMsg() instanceof Integer) {
                            adapter.notifyItemChanged((Integer) eventMsg.getMsg());
                        } else {
                            setPlaying(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Zeroes the offset and tells a NearByActivityNew host that the list is back at the top.
     */
    private void resetScroll() {
        scrollOffset = 0L;
        if (getContext() instanceof NearByActivityNew) {
            ((NearByActivityNew) getContext()).onListScrolledToTop();
        }
    }

    /**
     * With cached users the list shows at once and the loading indicator is hidden; the adapter is
     * attached in both cases.
     */
    private void initListState() {
        if (ObjectUtils.isNotEmpty(listNear)) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingHelper.hideLoading();
            notifyActivityLoaded(true);
        }
        recyclerView.setAdapter(adapter);

    }

    /**
     * Tags 1, 3, 4 and 5 each map to their own list-shown event; an empty or other tag records
     * nothing.
     */
    private void trackListShow() {
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "1":
                    AnalyticsHelper.onEvent(AnalyticsHelper.c);
                    break;
                case "3":
                    AnalyticsHelper.onEvent(AnalyticsHelper.d);
                    break;
                case "4":
                    AnalyticsHelper.onEvent(AnalyticsHelper.e);
                    break;
                case "5":
                    AnalyticsHelper.onEvent(AnalyticsHelper.b);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same tag-to-event mapping as trackListShow, but for accost taps; it runs before any null
     * check on the tapped item.
     */
    private void trackAccostClick() {
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "1":
                    AnalyticsHelper.onEvent(AnalyticsHelper.q);
                    break;
                case "3":
                    AnalyticsHelper.onEvent(AnalyticsHelper.s);
                    break;
                case "4":
                    AnalyticsHelper.onEvent(AnalyticsHelper.r);
                    break;
                case "5":
                    AnalyticsHelper.onEvent(AnalyticsHelper.p);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stores the current time under the per-tag key that isRefreshDue reads, for example
     * 5_list_timestamp for tag 5.
     */
    private void saveRefreshTime() {
        Logger2.debug(TAG, "" + tag);
        mSharePreferences.setLongValueAsync(tag + "_list_timestamp", System.currentTimeMillis());
    }

    /**
     * Tells a NearByActivityNew host whether the list has content; other hosts are ignored.
     */
    private void notifyActivityLoaded(boolean loaded) {
        if (activity != null && activity instanceof NearByActivityNew) {
            activity.setListLoaded(loaded);
        }
    }

    /**
     * When the session flag is off, this pause keeps the voice playing and turns the flag back on,
     * so only the next pause after it stops playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (UserSession.getInstance().isEnabled()) {
            stopVoice();
        } else {
            UserSession.getInstance().setEnabled(true);
        }

        AppLogs.logErrorWithTag("Morgan", "NearByUserFragment--onPause");
    }

    /**
     * Only the request code is kept; the grants are checked again in onResume through
     * handlePermissionResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() == null) {
            return;
        }
        permissionRequestCode = requestCode;
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogs.logErrorWithTag("Morgan", "NearByUserFragment--onStop");
    }

    /**
     * Does nothing under color type 6 or while grayscale mode is on. Otherwise tag 5 is greyed
     * only for type 2 and ungreyed for other types, and every other tag is ungreyed. The tag 5
     * branch uses the passed view while getView() is still null.
     */
    private void color(View view) {
        String type = getColorType();
        if(!"6".equals(type)){
            if(!ColorModeManager.getInstance().isGrayscaleEnabled()){
                if (adapter != null) {
                    adapter.setListTab(type);
                }
                if ("5".equals(tag)) {
                    if ("2".equals(type)) {
                        if(getView()==null){
                            ColorModeManager.getInstance().applyGray(view,true);
                        }else {
                            ColorModeManager.getInstance().applyGray(getView(),true);
                        }
                    } else {
                        if(getView()==null){
                            ColorModeManager.getInstance().applyGray(view,false);
                        }else {
                            ColorModeManager.getInstance().applyGray(getView(),false);
                        }
                    }

                } else{
                    ColorModeManager.getInstance().applyGray(getView(),false);
                }
            }
        }
    }




    /**
     * Of the three registered actions, only yinyuanSecondClick passes this test and leads to the
     * refresh layout call with 200.
     */
    private class NearbyRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BroadcastActions.nearbyMatchStatusChange.equals(intent.getAction()) && !BroadcastActions.nearbyTipsStatusChange.equals(intent.getAction())
                    && BroadcastActions.yinyuanSecondClick.equals(intent.getAction())) {
                refreshLayout.b(200);
            }
        }
    }

    /**
     * Shows the earpiece tip until the FirstPlay preference is set, repeating the toast for about
     * five seconds, and returns whether the tip was shown.
     */
    @Override
    public boolean showFirstPlayTip() {
        if (!SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay")) {
            Toast toast = DialogToast.createToast(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            showToastRepeatedly(toast, 5);
            SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * Search lists start an endlessly looping loading animation until results arrive; nearby lists
     * tell the host that nothing is loaded yet.
     */
    public void initViews() {
        initRecyclerView();
        if (autoLoad) {
            startAutoLoad();
        }
        if (searchList) {
            loadingView.setVisibility(View.VISIBLE);
            AnimationDrawable loadingDrawable = (AnimationDrawable) loadingImage.getDrawable();
            loadingDrawable.setOneShot(false);
            loadingDrawable.start();
        } else {
            notifyActivityLoaded(false);
        }
    }

    private void startAutoLoad() {

    }

    @Override
    public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onListScrollState(AbsListView view, int scrollState) {

    }

    @Override
    public void onStart2(int requestType, Map<String, Object> result) {

    }

    @Override
    public void onProgress(int requestType, Map<String, Object> result) {

    }

    @Override
    public void onError3(int requestType, Map<String, Object> result) {

    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * 没有定位权限时显示开启定位的空页面并返回 true
     */
    public boolean isLocationDenied() {
        // An empty tag skips the check, so lists without a tag never show the enable-location
        // view.
        if (StringUtils2.isEmpty(tag)) {
            return false;
        }

        // The check applies only when the location switch is on and the device runs API 23 or
        // later, where runtime permissions exist; otherwise hasLocationPermission is left as it
        // was.
        if (CommonUtils.isSwitchOn(showLocation) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity() != null && !PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION")) {
                hasLocationPermission = false;
                showLocationEmpty(true);
                // When CommonUtils.shouldShowHuaweiLocationPermission() allows it, the time of the
                // prompt is saved and the permission screen is opened with request code 9911.
                // Every guard call made while permission is missing shows the enable-location view
                // again.
                if (CommonUtils.shouldShowHuaweiLocationPermission()) {
                    PreferenceStore.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                    if (getActivity() != null) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                                .withInt("KEY_PERMISSION_KEY", 1)
                                .navigation(getActivity(), 9911);
                    }
                }

                if (emptyTextView != null) {
                    emptyTextView.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "");
                }
                if (emptyTitleView != null) {
                    emptyTitleView.setText("" + showName + "");
                }
                return true;
            }
            hasLocationPermission = true;
        }
        return false;
    }


    /**
     * Re-arms the one-time retry for an empty body, then reloads only if the stored time for this
     * tag is old enough and refresh's visibility and idle checks pass.
     */
    public void refreshIfDue() {
        if (isRefreshDue()) {
            Logger2.debug(TAG, "自动刷新调试", "" + tag);
            autoRetry = true;
            refresh(false, false, false);
        }
    }

    /**
     * Restores speaker output on the host and sets pendingPosition to -1, so a finishing tracked
     * download does not start playing. It then redraws the adapter without the playing state. The
     * host must be a BaseFragmentActivity, as the cast is unchecked.
     */
    public void stopVoice() {
        if (audioPlayer != null) {
            audioPlayer.stopPlaying();
            if ((BaseFragmentActivity) getActivity() != null) {
                ((BaseFragmentActivity)getActivity()).setSpeakerOutput(true);
            }
        }
        pendingPosition = -1;
        setPlaying(false);
    }

    /**
     * Like refresh, but without the visibility check: it reloads from offset 0 whenever a layout
     * manager exists and nothing is loading.
     */
    public void updateValue() {
        AppLogs.logErrorWithTag(TAG, "NearByUserFragment updateValue()");
        if (layoutManager == null && gridLayoutManager == null) {
            AppLogs.logErrorWithTag(TAG, "mIsVisible:" + mIsVisible + "");
            return;
        }
        AppLogs.logErrorWithTag(TAG, "NearByUserFragment updateValue() isLoadingData:" + isLoadingData);
        if (!isLoadingData) {
            setLoadingData(true);
            offset = 0;
            AppLogs.logErrorWithTag(TAG, "下拉刷新: 准备调用 getServerNearbyUserInfo()");

            getServerNearbyUserInfo(false, false, false);
        }
    }

    /**
     * Due when the time since the stored per-tag timestamp is strictly greater than
     * CommonUtils.getRefreshTime(). With a stored 1000 and a threshold of 500, a check at 1600 is
     * due (600 > 500) and one at 1500 is not.
     */
    private boolean isRefreshDue() {
        Logger2.debug(TAG, "检查 刷新数据时间是否ok,tag:" + tag);
        Logger2.debug(TAG, "自动刷新调试", "检查 刷新数据时间是否ok,tag:" + tag);
        long time = mSharePreferences.getLongValue(tag + "_list_timestamp");
        if ((System.currentTimeMillis() - time) > CommonUtils.getRefreshTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更改刷新状态
     *
     * @param isRefresh
     */
    private void setRefreshState(boolean isRefresh) {
        // getServerNearbyUserInfo reads this flag to decide whether to send the selected age under
        // search type 2; every reload path in this class passes false.
        if (getActivity() instanceof NearByActivityNew) {
            ((NearByActivityNew) getActivity()).searchAgeEnabled = isRefresh;
        }

    }

    /**
     * Keeps the preloading helper's copy of the loading flag in step with this one.
     */
    public void setLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
        if (preloadingHelper != null) {
            preloadingHelper.a(this.isLoadingData);
        }
    }

    /**
     * Request type 2 opens the video match screen; other types are ignored.
     */
    @Override
    public void onData(int requestType, Map map) {
        if (getActivity() == null) {
            return;
        }
        if (requestType == 2) {
            startVideoMatch();
        }
    }

    /**
     * Acts only for request code 1. It starts the match when both the microphone and phone-state
     * checks return 0, and otherwise asks for the microphone again. The code is reset either way,
     * so each result is handled once.
     */
    private void handlePermissionResult() {
        if (permissionRequestCode == 1) {
            if (PermissionHelper.checkPermissionState(getActivity(), "android.permission.RECORD_AUDIO") == 0
                    && PermissionHelper.checkPermissionState(getActivity(), "android.permission.READ_PHONE_STATE") == 0) {
                startVideoMatch();
            } else {
                PermissionHelper.requestPermissions(getActivity(), 1, "陌生需要获取麦克风权限，才能进行语音对对碰。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
            }
        }
        permissionRequestCode = -1;
    }

    private String getListType() {
        return searchList ? "searchlist" : "nearlist";
    }


    /**
     * Permission and banner follow-ups run here because both are triggered while another screen is
     * in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        handlePermissionResult();
        checkBannerStatus();
        AppLogs.logErrorWithTag(TAG, "NearByUserFragment--onResume");
    }

    /**
     * Runs only for a tapped banner whose is_check is 1 and whose type is non-empty. The field is
     * cleared right after the task starts, so each tap is checked once. On status 1 only the first
     * matching row is removed: banner types [a, b, b] with b remove index 1.
     */
    private void checkBannerStatus() {
        if (bannerBean == null) {
            return;
        }

        if (!"1".equals(StringUtils2.nullToEmpty(bannerBean.getIs_check()))) {
            return;
        }

        if (StringUtils2.isEmpty(bannerBean.getType())) {
            return;
        }

        final String bannerType = bannerBean.getType();

        new CheckStatusTask(new AsyncTaskCallback<CheckStatusBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CheckStatusBean data) {
                if (data == null) {
                    return;
                }
                if (data.getStatus() == 1) {
                    final List<UserBaseInfo> nearbyList = listNear;

                    int temp = -1;
                    final int size = nearbyList.size();
                    for (int i = 0; i < size; i++) {
                        UserBaseInfo bean = nearbyList.get(i);
                        NearbyBannerBean nearbyBannerBean = bean.getNearbyBannerBean();
                        if (nearbyBannerBean != null && bannerType.equals(StringUtils2.nullToEmpty(nearbyBannerBean.getType()))) {
                            temp = i;
                            break;
                        }
                    }

                    if (temp != -1) {
                        nearbyList.remove(temp);
                        notifyListChanged();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }
        }).execute(new String[]{bannerType});

        bannerBean = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The notice button forwards the notice on the bus only when it has a message.
        if (id == R.id.ll_notice_info_btn_new) {
            if (nearlistBean != null && nearlistBean.getNotice_info() != null && StringUtils2.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_006", nearlistBean.getNotice_info()));
            }
        } else if (id == R.id.tv_reload && !isLoadingData) {
            setLoadingData(true);
            offset = 0;
            setRefreshState(false);
            getServerNearbyUserInfo(false, false, false);
            emptyLayout.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);

            if (activity != null && activity instanceof NearByActivityNew) {
                activity.requestAdInfo();
            }
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // Every key is ignored while MainTabActivity.M0 equals card.
        if (StringUtils2.isNotEmpty(MainTabActivity.M0) && "card".equals(MainTabActivity.M0)) {
            return;
        }
        switch (event.getKey()) {
            // Redraws rows for the given user while visible. A row with a recommendation list is
            // updated with the matching sub-user as payload and the scan goes on, so a user in
            // several lists updates each of them. A plain row match gets GUIDE_ANIM and ends the
            // scan.
            case "EVENT_CODE_0040":
                if (!mIsVisible) {
                    break;
                }
                if(!(event.getValue() instanceof UserInfo)){
                    break;
                }
                if (adapter == null || !ObjectUtils.isNotEmpty(adapter.getData())) {
                    break;
                }
                MsUserInfoBean userInfo = (UserInfo) event.getValue();
                for (int i = 0;i < adapter.getData().size();i++) {
                    UserBaseInfo baseInfo = adapter.getData().get(i);
                    if (baseInfo.getRecommendation_list() != null && baseInfo.getRecommendation_list().size() > 0) {
                        for (UserBaseInfo baseInfoR : baseInfo.getRecommendation_list()) {
                            if (com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getUserid()).equals(baseInfoR.getUserid())) {
                                adapter.notifyItemChanged(i, baseInfoR);
                                break;
                            }
                        }
                    } else {
                        if (com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getUserid()).equals(baseInfo.getUserid())) {
                            adapter.notifyItemChanged(i, "GUIDE_ANIM");
                            break;
                        }
                    }
                }
                break;
            // A background reload: it runs only when the fragment is hidden and idle, a case that
            // refresh() refuses.
            case "nearby_EVENT_CODE_026":
                if (recyclerView == null) {
                    return;
                }
                if (!mIsVisible && !isLoadingData) {
                    setLoadingData(true);
                    offset = 0;
                    getServerNearbyUserInfo(false, false, false);
                }
                break;
            // A String value must equal this fragment's tag, while any other value reloads every
            // fragment. Both paths send search_change as 1.
            case "nearby_EVENT_CODE_008":
                if (event.getValue() instanceof String) {
                    String eventTag = (String) event.getValue();
                    if (StringUtils2.nullToEmpty(this.tag).equals(eventTag)) {
                        forceRefresh(true, false, false);
                    }
                } else {
                    forceRefresh(true, false, false);
                }
                break;
            case "nearby_EVENT_CODE_023":
                refresh(false, false, false);
                break;
            // A Boolean value becomes showAnim, which is sent as search_change; any other value
            // sends 0.
            case "nearby_EVENT_CODE_024":
                if (event.getValue() instanceof Boolean) {
                    refresh((Boolean) event.getValue(), false, false);
                } else {
                    refresh(false, false, false);
                }
                break;
            case "nearby_EVENT_CODE_018":
                if (presenter != null) {
                    presenter.g(historyCacheSuffix);
                }
                break;
            // Clears the age flag and reloads only if the refresh time for this tag has passed.
            case "EVENT_CODE_0017":
                Logger2.debug(TAG, "自动刷新调试", "EVENT_CODE_0017 准备刷新");
                setRefreshState(false);
                refreshIfDue();
                break;
            case "nearby_EVENT_CODE_021":
                color(getView());
                break;
            // The last location is stored as two numbers joined by a hyphen. The split uses only a
            // hyphen right after a digit, so a minus sign survives: 30.5--120.3 gives 30.5 and
            // -120.3. The 0.00 test matches only the default string, since a stored Double prints
            // as 0.0. A distance above 1.0, in DistanceUtil2's units, triggers a reload.
            case "EVENT_CODE_0026":
                String record = PreferenceStore.getInstance().getStringValue("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", "0.00-0.00");
                String[] locationArry = record.split("(?<=\\d)-");
                Logger2.debug(TAG, "", "上一次记录为locations:" + locationArry[0] + "," + locationArry[1]);
                if ("0.00".equals(locationArry[0]) || "0.00".equals(locationArry[1])) {
                    Logger2.debug(TAG, "", "上一次记录为0，需要刷新");
                    setRefreshState(false);
                    refresh(false, false, false);
                } else {
                    double distance = DistanceUtil2.calculateDistance(Double.parseDouble(locationArry[0]), Double.parseDouble(locationArry[1]), ApplicationBase.latitude, ApplicationBase.longitude);
                    if (distance > 1.0) {
                        Logger2.debug(TAG, "", "");
                        setRefreshState(false);
                        refresh(false, false, false);

                    } else {
                        Logger2.debug(TAG, "", "上一次记录位置正常，不需要刷新");
                    }
                }
                break;
            // Reloads when the reported permission state differs from the one isLocationDenied
            // recorded last, then shows or hides the enable-location view.
            case "EVENT_CODE_0112":
                if (event.getValue() != null && event.getValue() instanceof Boolean) {
                    if (CommonUtils.isSwitchOn(showLocation)) {
                        if (Boolean.valueOf(hasLocationPermission) != event.getValue()) {
                            forceRefresh(false, false, false);
                        }
                        if (isLocationDenied()) {
                            showLocationEmpty(true);
                            if (emptyTextView != null) {
                                emptyTextView.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "");
                            }
                            if (emptyTitleView != null) {
                                emptyTitleView.setText("" + showName + "");
                            }
                        } else {
                            showLocationEmpty(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the refresh layout for the enable-location view and back. The loading helper is hidden
     * through its alpha, not removed.
     */
    private void showLocationEmpty(boolean show) {
        if (show) {
            if (localEmptyView != null) {
                localEmptyView.setVisibility(View.VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
            if (loadingHelper != null) {
                loadingHelper.setAlpha(0f);
            }
        } else {
            if (localEmptyView != null) {
                localEmptyView.setVisibility(View.GONE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }

            if (loadingHelper != null) {
                loadingHelper.setAlpha(1f);
            }
        }
    }

    /**
     * Refresh-layout callback that requests with the current offset when idle, continuing after
     * the last appended page.
     */
    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.b.j refreshLayout) {
        if (!isLoadingData) {
            isLoadingData = true;
            getServerNearbyUserInfo(false, false, false);
        }
    }

    /**
     * Refresh-layout callback that resets the scroll offset. When idle, it reloads from offset 0,
     * zeroes lastUpLoadTime, clears the age flag and asks for ads; during a running load it only
     * schedules finishRefresh.
     */
    @Override
    public void b(@NonNull com.scwang.smartrefresh.layout.b.j refreshLayout) {
        resetScroll();
        if (!isLoadingData) {
            setLoadingData(true);
            offset = 0;
            AppLogs.logErrorWithTag(TAG, "开始下拉刷新 onRefresh()，offset" + offset);

            PrefsStore.commitLong("lastUpLoadTime", 0L);

            setRefreshState(false);
            getServerNearbyUserInfo(false, false, false);

            requestAdInfo();
        } else {

            finishRefreshDelayed();
        }
    }

    /**
     * Preload callback: offset is kept, so this requests the page after the last appended one.
     */
    @Override
    public void onLoadNextPage() {
        AppLogs.logErrorWithTag(TAG, "开始预加载下一页数据");
        setLoadingData(true);
        getServerNearbyUserInfo(false, false, false);
    }

    /**
     * 回调显示数据
     *
     * @param resultCode
     * @param result
     */
    @Override
    @SuppressLint("CheckResult")
    public void onSuccess3(int resultCode, Map<String, Object> result) {
        // Code 1 is a list page, either from NearbyListTask or from a search through showUserList.
        // Code 8601 is the sign-sound check and 111 a deferred accost.
        if (getActivity() == null) {
            return;
        }

        if (resultCode == 1) {
            // Only the first response of this instance updates the refresh time here; nearby
            // requests also update it when they are sent.
            if (isFirstResponse) {
                isFirstResponse = false;
                saveRefreshTime();
            }
            AppLogs.logErrorWithTag(TAG, "2.网络数据获取成功 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
            final String resultStr = (String) result.get("resultStr");

            // Server-reported offset, or -1 when absent or not an Integer; a 0 here also marks a
            // first page.
            int tempOffset = -1;
            try {
                if (result.containsKey("offset")) {
                    tempOffset = (Integer) result.get("offset");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty body is retried once from offset 0; autoRetry then stays false until
            // refreshIfDue or forceRefresh re-arms it.
            if (StringUtils2.isEmpty(resultStr) && autoRetry) {
                isLoadingData = false;
                setLoadingData(true);
                offset = 0;
                AppLogs.logErrorWithTag(TAG, "开始重新请求");
                getServerNearbyUserInfo(false, false, false);
                autoRetry = false;
                return;
            }
            final int finalTempOffset = tempOffset;
            // Parsing, caching and preference writes run on the io scheduler; listNear and the
            // views change only in the main-thread consumer.
            Observable.create(new ObservableOnSubscribe<ArrayList<UserBaseInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<UserBaseInfo>> observableEmitter) {
                    ArrayList<UserBaseInfo> datas = null;
                    ArrayList<NearbyBannerBean> bannerBeans = new ArrayList<>();

                    if (!TextUtils.isEmpty(resultStr)) {
                        AppLogs.logErrorWithTag(TAG, "3.解析数据 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                        datas = dataParser.parseNearby(resultStr);

                        nearlistBean = new GsonParser().fromJson(resultStr, NearlistBean.class);
                        if (nearlistBean != null && EmptyUtils.isNotEmpty(nearlistBean.getAd_list())) {
                            bannerBeans = nearlistBean.getAd_list();
                        }
                        saveSearchConditions();
                        // A null parse marks the request failed, and an empty list marks it empty.
                        // Only non-empty pages are stored with their offset, which loadCachedUsers
                        // reads later.
                        if (datas != null) {
                            requestFailed = false;
                            timeStamp = dataParser.getTimestamp(resultStr);
                            lastListSize = listNear.size();
                            AppLogs.logErrorWithTag(TAG, "获取数据大小：" + datas.size());
                            if (datas.size() > 0) {
                                try {
                                    saveUsers(offset, datas);
                                } catch (Exception e) {
                                    BuglyHelper.reportHint("", "" + e.getLocalizedMessage());
                                }
                                listEmpty = false;
                            } else {
                                listEmpty = true;
                            }
                            PullToRefreshListView.dataState = 2;
                        } else {
                            requestFailed = true;
                            PullToRefreshListView.dataState = 1;
                        }
                    } else {
                        PullToRefreshListView.dataState = 1;
                    }
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }
                    // Ad banners are merged into the page even when it holds no users.
                    NearbyListInjector.insertBanners(bannerBeans, datas);
                    // Tag 1 also adds the notice row to an empty later page (offset not 0); other
                    // tags add it only when the page has users.
                    if ("1".equals(tag)) {
                        if (nearlistBean != null && nearlistBean.getNotice_info() != null) {
                            if (offset != 0 || datas.size() > 0) {
                                NearbyListInjector.addNotice(nearlistBean.getNotice_info(), datas);
                            }
                        }
                    } else {
                        if (nearlistBean != null && datas.size() > 0) {
                            NearbyListInjector.addNotice(nearlistBean.getNotice_info(), datas);
                        }
                    }
                    String type = getColorType();
                    if (!"6".equals(type)) {
                        // Only a first page is greyed, the same rule loadCachedUsers applies to
                        // cached users.
                        if (offset == 0 && "4".equals(type) && "5".equals(tag)) {
                            for (UserBaseInfo info : datas) {
                                info.setShow_grey("1");
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.setListTab(type);
                    }
                    observableEmitter.onNext(datas);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<UserBaseInfo>>() {
                @Override
                public void accept(ArrayList<UserBaseInfo> datas) {
                    if (!TextUtils.isEmpty(resultStr) && datas != null) {
                        // A first page, by the local or the server offset, replaces the list.
                        // Playback stops, the view jumps to the top with scroll reporting
                        // suppressed, and EVENT_CODE_0014 is posted.
                        if ((offset == 0) || (finalTempOffset == 0)) {
                            stopVoice();
                            listNear.clear();
                            ignoreScroll = true;
                            recyclerView.scrollToPosition(0);
                            scrollOffset = 0L;
                            KeyedValue<Object> eventMessage = new KeyedValue<>("EVENT_CODE_0014", Boolean.valueOf(true));
                            EventBusManager.getInstance().sendEvent(eventMessage);
                        }
                        try {
                            // For tag 1, a trailing near_search notice row is dropped before a
                            // non-empty page is appended, so that notice only stays at the end of
                            // the list.
                            if ("1".equals(tag)) {
                                if (EmptyUtils.isNotEmpty(datas)) {
                                    if (EmptyUtils.isNotEmpty(listNear)) {
                                        UserBaseInfo baseInfo = listNear.getLast();
                                        if (baseInfo != null) {
                                            if (baseInfo.getNoticeInfoBean() != null && "obdario://near_search".equals(baseInfo.getNoticeInfoBean().getTag())) {
                                                listNear.removeLast();
                                            }
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                        }
                        listNear.addAll(datas);
                        AppLogs.logErrorWithTag(TAG, "最终刷新列表数据插入大小:" + listNear.size());

                        // Offset grows by limit only after a non-empty page, for example 0 to 20
                        // to 40. The refresh layout call gets true only when there is no notice
                        // message and the page was not empty.
                        if (!listEmpty) {
                            offset = offset + limit;
                            if (nearlistBean != null && nearlistBean.getNotice_info() != null && StringUtils2.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                                refreshLayout.o(false);
                            } else {
                                refreshLayout.o(true);
                            }
                        } else {
                            refreshLayout.o(false);
                        }
                        AppLogs.logErrorWithTag(TAG, "4.刷新adapter ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                        notifyListChanged();
                        loadingView.setVisibility(View.GONE);
                    }
                    finishRefresh();

                    AppLogs.logErrorWithTag(TAG, "isRequestNearUserInfoFail:" + requestFailed);
                    AppLogs.logErrorWithTag(TAG, "isRequestNearUserInfoEmpty:" + listEmpty);

                    loadingView.setVisibility(View.GONE);
                    loadingHelper.hideLoading();
                    if (mIsVisible) {
                        notifyActivityLoaded(true);
                    }

                    // Failure shows the reload view. An empty first page shows the notice when it
                    // has a message and the empty view otherwise. Everything else shows the list.
                    // Offset is still 0 in the empty case because it was not advanced.
                    if (requestFailed) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        noticeEmptyLayout.setVisibility(View.GONE);
                        reloadView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else if (listEmpty && offset == 0) {
                        if (nearlistBean != null && nearlistBean.getNotice_info() != null && StringUtils2.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                            emptyLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            noticeEmptyLayout.setVisibility(View.VISIBLE);
                            noticeMsgView.setText(StringUtils2.nullToEmpty(nearlistBean.getNotice_info().getMessage()));
                            noticeBtnText.setText(StringUtils2.nullToEmpty(nearlistBean.getNotice_info().getButton()));
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            noticeEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            AppLogs.logErrorWithTag(TAG, "offset:" + offset + ",searchList:" + searchList);
                            if (searchList) {
                                emptyMsgView.setText("");
                            } else {
                                emptyMsgView.setText("无相应搜索结果");
                            }
                        }
                    } else {
                        AppLogs.logErrorWithTag(TAG, "");
                        emptyLayout.setVisibility(View.GONE);
                        noticeEmptyLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        reloadView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Loading ends here, after the views are chosen, which lets refresh,
                    // preloading and reload start again.
                    setLoadingData(false);
                    // The left-icon set is compared as JSON with the stored copy; on a change it
                    // is stored and a NearByActivityNew host redraws its icons. A missing set is
                    // stored as an empty string.
                    if (nearlistBean != null) {
                        String nearbyAvatarTag = "";
                        if (nearlistBean.getNearlist_left_icon_set() != null) {
                            nearbyAvatarTag = new GsonParser().toJson(nearlistBean.getNearlist_left_icon_set());
                        }
                        String storedIconTag = PreferenceStore.getInstance().getString("common_KEY_NEARLIST_LEFT_ICON_SET");
                        if (!StringUtils2.nullToEmpty(nearbyAvatarTag).equals(storedIconTag)) {
                            PreferenceStore.getInstance().putString("common_KEY_NEARLIST_LEFT_ICON_SET", nearbyAvatarTag);
                            Logger2.info(TAG, "old = " + storedIconTag);
                            Logger2.info(TAG, "new = " + nearbyAvatarTag);
                            if (getActivity() instanceof NearByActivityNew) {
                                Logger2.debug("刷新同城速配图标");
                                ((NearByActivityNew) getActivity()).onIconsChanged();
                            }
                        }
                    }
                    if (!isLocationDenied()) {
                        showLocationEmpty(false);
                    }
                    notifyListChanged();
                    AppLogs.logErrorWithTag(TAG, "");
                }
            });
        }else if (resultCode == 8601) {
            String resultJson = (String) result.get("result");
            try {
            if (!com.obdario.common.util.StringUtils2.isEmpty(resultJson)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(resultJson, false);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            playSignsound(pendingSignsoundPath, pendingPosition);
                        } else {
                            DialogButton button = new Gson().fromJson(jsonObject.optString("dialog"), DialogButton.class);
                            if (button != null) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                                DialogHelper mDialogHelper = new DialogHelper();
                                mDialogHelper.handleButtonClick(getActivity(), 0, "", button);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

        } else if (resultCode == REQUEST_CODE_VOICE) {
            UserBaseInfo baseInfo = (UserBaseInfo) result.get("info");
            AccostInfo info = (AccostInfo) result.get("accostInfo");
            if (info != null) {
                accost(baseInfo, info);
            }
        }
    }

    @Override
    public void showBannerError(ApiError error) {

    }

    /**
     * Needs a path and a position of 0 or more, so nothing starts once stopVoice has set the
     * position to -1.
     */
    private void playSignsound(String voicePath, int position) {
        if (com.obdario.common.util.StringUtils2.isNotEmpty(voicePath) && position >= 0) {
            downloadVoice(voicePath, handler, position);
        }
    }

    /**
     * The result comes back to onSuccess3 under code 8601, where the pending path and position are
     * used.
     */
    private void checkSignsound(String userId) {
        new WeakCallbackAsyncTask(NearByUserFragment.this, 8601).execute(new String[]{userId});
    }

    /**
     * Sets the adapter's playing flag and redraws every row.
     */
    private void setPlaying(boolean isPlaying) {
        adapter.playSignsound = isPlaying;
        adapter.notifyDataSetChanged();
    }

    /**
     * Until the per-user popedAccostTips flag is set, an accost first shows a tip dialog.
     * Confirming sets the flag and sends; cancelling sends nothing.
     */
    private void accost(UserBaseInfo info, AccostInfo accostInfo) {
        if (info == null) {
            return;
        }
        if (accostInfo == null) {
            return;
        }
        if (!PrefsStore.getBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), false)) {
            ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
            dialog.setHeaderBackground(0);
            dialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            dialog.setCallback(new ChatTipsFragmentDialog.DialogCallback() {
                @Override
                public void onConfirm(String videoPath) {
                    dialog.dismiss();
                    PrefsStore.commitBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), true);
                    sendAccost(accostInfo, info);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccost(accostInfo, info);
        }
    }

    /**
     * The coin balance and the gift price are compared as numbers: a balance of 5 against a price
     * of 10 opens recharge and sends nothing. Otherwise the gift is sent and, unless the target is
     * the current user, the accost is reported.
     */
    public void sendAccost(AccostInfo accostInfo, UserBaseInfo info) {
        String giftId = accostInfo.getGift_info().getId();
        String msgId = accostInfo.getMsg_info().getId();
        if (com.obdario.common.util.StringUtils2.parseDouble(PrefsStore.getString("goldcoin", "0")) < com.obdario.common.util.StringUtils2.parseDouble(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.openRecharge(getActivity(), "");
            adapter.notifyDataSetChanged();
            return;
        }
        sendGift(accostInfo.getMsg_info(), accostInfo.getGift_info(), info, accostInfo.getMessage_tips());
        if (!ApplicationBase.getUserInfo().getUserid().equals(info.getUserid())) {
            reportAccost(info, giftId, msgId);
        }
    }

    /**
     * Reports the accost with the gift id, message id and list type; the result is ignored.
     */
    private void reportAccost(UserBaseInfo info, String giftId, String msgId) {
        String type = getListType();
        new AccostResultTask(info.getUserid(), giftId, msgId, type, new AsyncTaskCallback<AccostResult>() {
            @Override
            public void doAfterAscTaskSuccess(AccostResult data) {

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute(new String[0]);
    }

    /**
     * The adapter keeps this position as the row of the current voice.
     */
    private void setPlayPosition(int position) {
        adapter.selectedPosition = position;
    }

    /**
     * Starts SendGiftIntentService with one gift and the accost texts. The animation image is
     * added unless play_on_chat is 0. Any exception, such as a null message, is swallowed and no
     * service starts.
     */
    public void sendGift(AccostMessage message, Gift gift, UserBaseInfo info, UserInfo.MessageTips tips) {
        try {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), SendGiftIntentService.class);
            intent.putExtra("gift", gift).putExtra("userId", info.getUserid()).putExtra("mBlog_id", 0)
                    .putExtra("accostText", message.getContent())
                    .putExtra("ACCOST_WEBP_NAME", StringUtils2.nullToEmpty(message.getWebp_name()))
                    .putExtra("ACCOST_WEBP_URL", StringUtils2.nullToEmpty(message.getWebp_url())).putExtra("accostMessageTips", tips)
                    .putExtra("gift_number", "1");
            if (!"0".equals(message.getPlay_on_chat())) {
                intent.putExtra("ACCOST_WEBP_IMAGE", StringUtils2.nullToEmpty(message.getWebp_image()));
            }
            getActivity().startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string for an out-of-range position or a user without an id: with 3 users,
     * positions 3 and -1 both give an empty string.
     */
    public String getUserIdAt(int position) {
        if (position >= 0 && listNear.size() > position) {
            UserBaseInfo baseInfo = listNear.get(position);
            if (baseInfo != null && !StringUtils2.isEmpty(baseInfo.getUserid())) {
                return baseInfo.getUserid();
            }
        }
        return "";
    }

    /**
     * Routes audio to the speaker, plays the local file and may show the first-play tip; the host
     * must be a BaseFragmentActivity.
     */
    public void playVoice(String localVoicePath) {
        if (getActivity() == null) {
            return;
        }
        ((BaseFragmentActivity) getActivity()).setSpeakerOutput(true);
        audioPlayer.listener = audioListener;
        audioPlayer.playFile(localVoicePath);
        showFirstPlayTip();
    }

    /**
     * Remembers the path and position for the 8601 answer. With check_signsound set to 1 the
     * server is asked first; otherwise the voice is fetched and played at once.
     */
    public void playUserVoice(String voicePath, int position, String userId) {
        Logger2.debug(TAG, "" + voicePath);
        if (com.obdario.common.util.StringUtils2.isEmpty(voicePath)) {
            return;
        }
        pendingSignsoundPath = voicePath;
        pendingPosition = position;
        String isNeedCheckSign = PrefsStore.getString("check_signsound", "0");
        if (com.obdario.common.util.StringUtils2.isNotEmpty(isNeedCheckSign) && "1".equals(isNeedCheckSign)) {
            checkSignsound(userId);
        } else {
            playSignsound(voicePath, position);
        }
    }

    /**
     * 重复显示Toast
     */
    private void showToastRepeatedly(final Toast toast, final int time) {
        Runnable run = new Runnable() {
            int count = 0;

            @Override
            public void run() {
                // Shows the toast once a second on a separate thread, time times, then cancels it;
                // with 5 that is about five seconds.
                while (count < time) {
                    toast.show();
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                    count++;
                }
                toast.cancel();
            }
        };
        new Thread(run).start();
    }

    /**
     * 下载
     *
     * @param url
     * @param handler
     */
    public void downloadVoice(String url, Handler handler, int position) {
        // The local file is named from the URL inside the audio directory, so one URL maps to one
        // file and one task key.
        String urlName = MediaManager.getFileName(url);
        String filePath = FileManager.audioDir + "/" + urlName;
        File file = new File(filePath);
        String userId = getUserIdAt(position);
        UserCacheExtEntity userCacheExtEntity = null;
        if (!StringUtils2.isEmpty(userId)) {
            userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(userId);
        }
        if (userCacheExtEntity == null) {
            userCacheExtEntity = new UserCacheExtEntity();
        }
        setPlaying(true);
        // Plays straight away only if the file exists and the user cache marks it downloaded
        // (state 2); a file without that mark is downloaded again. The row shows the playing state
        // before the file is ready.
        if (file.exists() && file.isFile() && 2 == userCacheExtEntity.getSignsoundDownloadState()) {//已下载
            if (mFileDownloadTasks.containsKey(filePath)) {
                mFileDownloadTasks.remove(filePath);
            }

            Message message = Message.obtain();
            message.what = 2023;
            message.obj = filePath;
            handler.sendMessage(message);
        } else {
            FileDownloadBean fdBean = mFileDownloadTasks.get(filePath);
            // A task in state 1 is still running, so a second tap waits for it; a missing or reset
            // task starts a new download that reports to the handler.
            if (null == fdBean || fdBean.getState() != 1) {
                fdBean = new FileDownloadBean();
                fdBean.setUserid(userId);
                fdBean.setPosition(position);
                fdBean.setState(1);
                mFileDownloadTasks.put(filePath, fdBean);

                FileDownloader fileDownloader = new FileDownloader(url, handler);
                fileDownloader.setUrl(url);
                fileDownloader.setFilePath(filePath);
                fileDownloader.startDownload();
            }
        }
    }

    /**
     * Re-arms the one-time retry for an empty body, then reloads, still subject to refresh's
     * visibility and idle checks.
     */
    public void forceRefresh(boolean showAnim, boolean asc, boolean reset) {
        Logger2.debug(TAG, "自动刷新调试", "" + tag);
        autoRetry = true;
        refresh(showAnim, asc, reset);
    }

    /**
     * 设置预加载监听器
     *
     * @param listener
     */
    public void setPreloadListener(PreloadListener listener) {
        // Stores the listener that initRecyclerView passes to PreloadingRecyclerView; setting it
        // after that has no effect on the helper.
        this.refreshListener = listener;
    }

    /**
     * Stores one page for this tag under its offset through NearbyUserStore.
     */
    private void saveUsers(int offset, List<UserBaseInfo> datas) {
        new NearbyUserStore().saveNearbyUsers(offset, datas, tag);
        AppLogs.logErrorWithTag("Morgan", "listNear==" + listNear.size() + " tag==" + tag);
    }

    /**
     * Reloads from offset 0 only with a view and while visible; during a running load it does
     * nothing.
     */
    public void refresh(boolean showAnim, boolean asc, boolean reset) {
        AppLogs.logErrorWithTag(TAG, "NearByUserFragment updateValue()");
        if (recyclerView == null || !mIsVisible) {
            AppLogs.logErrorWithTag(TAG, "mIsVisible:" + mIsVisible);
            return;
        }

        AppLogs.logErrorWithTag(TAG, "NearByUserFragment updateValue() isLoadingData:" + isLoadingData);
        if (!isLoadingData) {
            setLoadingData(true);
            offset = 0;
            AppLogs.logErrorWithTag(TAG, "NearByUserFragment updateValue() getServerNearbyUserInfo-------->");

            getServerNearbyUserInfo(showAnim, asc, reset);
        }
    }

    /**
     * 调用接口
     *
     * @param showAnim 为 true 时 search_change 传 "1"
     * @param asc      为 true 时 is_reset 传 "1"
     * @param reset    为 true 时 location_set 传 "1"
     */
    private void getServerNearbyUserInfo(boolean showAnim, boolean asc, boolean reset) {
        Logger2.debug(TAG, "自动刷新调试", "getServerNearbyUserInfo offset:" + offset);
        // Search lists go to the presenter; nearby lists build a NearlistRequest from the location
        // and the stored filters.
        if (searchList) {// 搜索列表
            searchUsers();
        } else {
            Double[] location = ApplicationBase.getLocation();

            // The gender filter is stored under the bare user id; a parsed -1 is sent as 0.
            String sex = (mSharePreferences == null) ? "" : mSharePreferences.getStringValue("" + UserSession.getInstance().getUserId());
            if (com.obdario.common.util.StringUtils2.isEmpty(sex)) {
                sex = "";
            }
            // An onecity value of -1 means unset; it is seeded from service_onecity, which
            // defaults to 0.
            int onecity = (mSharePreferences == null) ? 0 : mSharePreferences.getIntValue("onecity", -1);
            if (onecity == -1) {
                mSharePreferences.setIntValue("onecity", PrefsStore.getInt("service_onecity", 0));
                onecity = mSharePreferences.getIntValue("onecity", -1);
            }
            // The tag is read from the arguments again on every request.
            tag = getArguments().getString("tag", "");
            if (mSharePreferences != null) {
                mSharePreferences.getIntValue("avatarstatus");
            }

            //记录刷新结束时间
            saveRefreshTime();
            // The location sent is stored as latitude-longitude for the EVENT_CODE_0026 distance
            // check.
            String locationStr = location[0] + "-" + location[1];
            PreferenceStore.getInstance().putString("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", locationStr);
            String age = "";
            // Age is sent under search type 1, or under type 2 only while the host's
            // searchAgeEnabled flag is set; otherwise it stays empty.
            if ("1".equals(ApplicationBase.getAfterBean().getSearch_type())) {
                age = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
            } else if (getActivity() instanceof NearByActivityNew && ((NearByActivityNew) getActivity()).searchAgeEnabled
                    && "2".equals(ApplicationBase.getAfterBean().getSearch_type())) {
                age = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
            }

            if ("".equals(age)) {
                age = "";
            }

            String provinceStr = "";
            String cityStr = "";
            // Tag 5 or any tag of 900 or more uses the stored area when search_city_style is 1.
            // The area is stored as province|city, so A|B gives province A and city B, and fewer
            // than two parts leave both empty.
            boolean isGf = com.obdario.common.util.StringUtils2.parseDouble(tag) >= 900;
            if ("1".equals(ApplicationBase.getAfterBean().getSearch_city_style()) && ("5".equals(tag) || isGf)) {
                String areas = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), CommonUtils.getDefaultArea());
                boolean isLimitCity = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("key_search_area_limit_" + UserSession.getInstance().getUserId(), false);
                if (!com.obdario.common.util.StringUtils2.isEmpty(areas)) {
                    String[] arr = areas.split("\\|");
                    if (EmptyUtils.isNotEmpty(arr) && arr.length >= 2) {
                        provinceStr = arr[0];
                        if (!isLimitCity && "".equals(provinceStr)) {
                            provinceStr = "";
                        }

                        cityStr = arr[1];
                        if (!isLimitCity && "".equals(cityStr)) {
                            cityStr = "";
                        }
                    }
                }
            }

            // 高级筛选
            String height = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "");
            if ("".equals(height)) {
                height = "";
            }
            String education = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "");
            String income = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "");
            if ("".equals(education)) {
                education = "";
            }

            if ("".equals(income)) {
                income = "";
            }

            String job = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), "");
            String constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "");
            if ("".equals(job)) {
                job = "";
            }

            if ("".equals(constellation)) {
                constellation = "";
            }

            String university = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), "");
            if ("".equals(university)) {
                university = "";
            }

            // Each boolean argument is sent as the string 1 or 0.
            String isSearchChange = "0";
            if (showAnim) {
                isSearchChange = "1";
            }
            String isResetData = "0";
            if (asc) {
                isResetData = "1";
            }
            String isGoOnlyLocationSetting = "0";
            if (reset) {
                isGoOnlyLocationSetting = "1";
            }

            String isFirstLogin = PreferenceStore.getInstance().getStringValue("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserSession.getInstance().getUserId(), "");
            String mGender = PreferenceStore.getInstance().getStringValue("login_KEY_REGISTER_SUBMIT_GENDER_" + UserSession.getInstance().getUserId(), "");
            String mEducation = PreferenceStore.getInstance().getStringValue("login_KEY_REGISTER_SUBMIT_EDUCATION_" + UserSession.getInstance().getUserId(), "");
            // 家乡
            String hometownValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_hometown_"+ UserSession.getInstance().getUserId()
                    , "");
            NearlistRequest request = new NearlistRequest();
            request.setCity(ApplicationBase.locationSource);
            request.setSearch_province(provinceStr);
            request.setSearch_city(cityStr);

            request.setHeight(height);
            request.setEducation(education);
            request.setIncome(income);
            request.setJob(job);
            request.setConstellation(constellation);
            request.setHometown(hometownValue);
            request.setUniversity(university);

            request.setSex(com.obdario.common.util.StringUtils2.toInteger(sex).intValue() == -1 ? 0 : com.obdario.common.util.StringUtils2.toInteger(sex).intValue());
            request.setLongitude(location[1]);
            request.setLatitude(location[0]);
            request.setOffset(offset);
            request.setLimit(limit);
            request.setTimeStamp(timeStamp);
            request.setOnecity("" + onecity);
            request.setAvatarstatus("");

            request.setTag(tag);
            request.setComefrom("list");
            request.setAge(age);

            request.setSearch_change(isSearchChange);
            request.setLocation_set(isGoOnlyLocationSetting);
            request.setIs_reset(isResetData);
            request.setMy_birthday(isFirstLogin);
            request.setMy_gender(mGender);
            request.setMy_education(mEducation);
            // When the edu-new switch is 1 and there are no search defaults, a saved education_new
            // value is added.
            HashMap<String, String> defaultsMap = SearchParamCache.getSearchDefaults();

            if ("1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_MARRIAGE_EDU_NEW", "0")) && EmptyUtils.isEmpty(defaultsMap)) {
                String edu = SearchParamCache.getSavedValue("education_new", "");
                if (StringUtils2.isNotEmpty(edu)) {
                    defaultsMap.put("education_new", edu);
                }
            }
            request.setAutoMap(defaultsMap);

            // 调用接口
            new NearbyListTask(this, 1, request).execute(new String[0]);
        }

        //搜索记录
        if (presenter != null) {
            // After either kind of request, the presenter reloads history for this suffix, unless
            // the store-list switch is 0, its default.
            if ("0".equals(PreferenceStore.getInstance().getStringValue("common_KEY_NEAR_LOVE_STORE_LIST_SHOW", "0"))) {
                return;
            }
            presenter.g(historyCacheSuffix);

        }
    }

    /**
     * The only place the presenter field is filled; searches and history loads depend on it.
     */
    @Override
    public void setPresenter(SearchContract.SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUserListError(ApiError error) {
        handleErrorAction(error);
    }

    /**
     * Search results go through the same rendering path as a nearby page.
     */
    @Override
    public void showUserList(SearchUserListResult result) {
        onSuccess3(1, result.maps);
    }

    /**
     * Caches the history data as JSON under the suffix key, and the fixed_first ad only when it
     * has a picture, an empty string otherwise. A result without data clears the history cache.
     * nearby_EVENT_CODE_016 carries the result or null.
     */
    @Override
    public void showBanner(String keyword, DynamicBannerResult result) {
        if (ObjectUtils.isNotEmpty(result.data)) {
            CacheManager.getInstance().put("KEY_GET_LOVE_HISTORY_CACHE_" + historyCacheSuffix, new GsonParser().toJson(result.data));
            BlogTopEntity fixedFirst = result.fixed_first;
            if (fixedFirst != null && StringUtils2.isNotEmpty(fixedFirst.getAdpic())) {
                CacheManager.getInstance().put("KEY_GET_LOVE_HISTORY_AD_CACHE_" + historyCacheSuffix, new GsonParser().toJson(result.fixed_first));
            } else {
                CacheManager.getInstance().put("KEY_GET_LOVE_HISTORY_AD_CACHE_" + historyCacheSuffix, "");
            }
            //更新推荐列表
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_016", result));
        } else {
            CacheManager.getInstance().put("KEY_GET_LOVE_HISTORY_CACHE_" + historyCacheSuffix, "");
            //更新推荐列表
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_016", null));
        }
    }


}
