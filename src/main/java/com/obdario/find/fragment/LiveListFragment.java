/*
 * Shows one live-stream tab as a grid. The grid is filled first from JSON cached in preferences,
 * then from background list tasks whose results arrive in onSuccess3. Pull gestures, the reload
 * text, an RxBus refresh message, three broadcast actions and the lazy-visibility callback all
 * lead to requestList, and the shared loading flag keeps them from overlapping. requestList stamps
 * a per-tab timestamp that the staleness checks later read back. Ads follow a separate path:
 * requestAd starts a task, doAfterAscTask caches its result, and applyAd drives a banner header
 * and a shared web-view header. A location-permission check can replace the list with an empty
 * state.
 */
package com.obdario.find.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.live.state.LiveListCache;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CustomWebView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.find.adapter.LiveGridAdapter;
import com.obdario.find.entity.AdLiveBean;
import com.obdario.find.entity.LiveListBean;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.view.BannerView;
import com.obdario.find.view.LiveListFocusView;
import com.obdario.live.asynctask.WeakCallbackStringTask;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.ad.LiveAdTask;
import com.obdario.live.ad.LiveListTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.nearby.asynctask.AdInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Marked with EventRegister and has a greenrobot Subscribe method, so bus events reach
 * onMessageEvent. It listens to list tasks through ResultListener2, to ad tasks through
 * AscTaskCallback, and to clicks on the reload text.
 */
@EventRegister
public class LiveListFragment extends BaseLiveListFragment implements ResultListener2, View.OnClickListener, AscTaskCallback {
    public static final String TAG = "LiveListFragment";

    /**
     * liveName is compared against these names; the follow tab takes its grid rows from the
     * recommend list and shows the follow list in a header.
     */
    public static final String TAB_HOT = "hot", TAB_NEW = "new", TAB_FOLLOW = "follow", TAB_FAMILY = "family", TAB_RECOMMEND = "recommend";
    /**
     * Used in two roles: as the RxBus message type that triggers a pull refresh, and as the task
     * id of the beauty-config request handled in onSuccess3.
     */
    public static final int REQUEST_REFRESH_EVENT = 1000;
    /**
     * REQUEST_LIST results fill the grid; REQUEST_RECOMMEND results feed the follow tab's focus
     * header and then start the grid request.
     */
    public static final int REQUEST_LIST = 101;
    public static final int REQUEST_RECOMMEND = 103;
    public static final int REQUEST_LIVE_CONFIG = 102;
    /**
     * Joined with "_" and the tab name, e.g. "liveListInfo_hot", to read the cached list JSON.
     */
    public static final String CACHE_KEY_LIST_INFO = "liveListInfo";
    public static BeautyConfig beautyConfig;
    /**
     * Static, so one web view is shared by every instance of this fragment; attachWebView creates
     * it lazily with the application context.
     */
    private static CustomWebView webView = null;
    View rootView2;
    /**
     * Prefix of a per-tab key that onCreate resets to 0 and onSuccess3 stamps after each non-empty
     * list result; the staleness checks read liveName + "_live_list_timestamp" instead.
     */
    private static final String TIMESTAMP_KEY_PREFIX = "LiveListFragment_live_list_";

    private LiveGridAdapter adapter;
    private LiveListFocusView focusView;
    private BannerView bannerView;
    private RecyclerView recyclerView3;
    private LinearLayout localEmptyLayout;
    private List<LiveListEntity> focusList;

    /**
     * Rows shown in the grid and read by the span lookup; each change is followed by refreshList
     * or another adapter notification.
     */
    private List<LiveListEntity> entities    = new ArrayList<>();

    private Observable<EventMsg> refreshObservable;
    /**
     * An item offset, not a page number: it grows by pageSize after each non-empty result, e.g. 0,
     * then 20, then 40, and is sent as the task's offset argument.
     */
    private int                  page        = 0;
    private int                  pageSize    = 20;
    /**
     * Guard against overlapping list requests; set before a request starts and cleared by
     * resetLoadingState, onStop and the permission-denied branch.
     */
    private boolean              loading     = false;
    List<AdInfo> adList = new ArrayList<>();
    /**
     * Blocks a second ad task until an AdLiveBean result reaches doAfterAscTask.
     */
    private boolean              adRequesting;
    /** 美颜配置已取到后不再请求 */
    private boolean              adLoaded;

    private GsonParser jsonParser = new GsonParser();

    /**
     * Together with isFirstPage == 0, selects the translucent background for the root view and the
     * follow-tab header; otherwise they are white.
     */
    private boolean        translucentBackground = true;
    private AdInfo currentAd             = null;
    private SharePreferenceHelp sharePrefs               = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    /**
     * Sent as the only argument to AdInfoTask in requestNearbyAd.
     */
    private Integer feedPage = 1;

    /**
     * Set by the lazy-load callbacks; refresh messages, broadcasts and the reload button are
     * ignored while this is false.
     */
    private boolean visibleToUser            = false;
    /**
     * Last result of the permission check; onMessageEvent compares it with the posted value to
     * decide whether to reload.
     */
    private boolean locationGranted = true;
    private ServerInfoParser listParser = new ServerInfoParser();

    /**
     * Must run before loadCachedList and loadCachedAd, because they use the adapter, focusView and
     * bannerView created here. A colNum of 0 falls back to two columns.
     */
    private void initViews() {
        recyclerView3 = getListView();
        //默认两列
        int colNum = this.colNum;
        if (colNum == 0) {
            colNum = 2;
        }
        // Sends an analytics event for the hot, new and follow tabs; other tabs send none.
        switch (liveName) {
            case TAB_HOT:
                AnalyticsHelper.trackEventById(82);
                break;
            case TAB_NEW:
                AnalyticsHelper.trackEventById(83);
                break;
            case TAB_FOLLOW:
                AnalyticsHelper.trackEventById(81);
                break;
        }

        // Load-more leaves page as it is, so requestList fetches the next offset. A pull-down
        // resets page to 0 and also asks for ads again.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉翻页
                if (!loading) {
                    loading = true;
                    AppLogs.logWarningWithTag("Ryan", "onPullUpToRefresh");
                    requestList(true);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pullDownRefresh();
                requestAd();
            }
        });

        adapter = new LiveGridAdapter(entities);
        adapter.setPageIndex(isFirstPage);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), colNum);
        recyclerView3.setLayoutManager(layoutManager);
        recyclerView3.setAdapter(adapter);
        final int spanCount = colNum;
        // Rows with item type 2 span the whole row and others take one cell; with colNum 2, a
        // type-2 row returns 2.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            LiveListEntity entity = entities.get(position);
            if (entity != null) {
                // 广告条目占满整行
                if (entity.getItemType() == 2) {
                    return spanCount;
                }
            }
            return 1;
        });

        // Removes any banner header left from an earlier call before a new banner is added, so
        // headers do not pile up.
        adapter.removeHeaderView(bannerView);
        bannerView = new BannerView(getActivity());
        hideBanner();
        adapter.addHeaderView(bannerView);

        // On the follow tab the headers are added in this order: banner, focus view, then the
        // recommend title view.
        if ("follow".equals(liveName)) {
            focusView = new LiveListFocusView(mContext);
            focusView.setNumColumns(this.colNum);
            focusView.setIsfirstpage(isFirstPage);
            adapter.addHeaderView(focusView);
            View view = View.inflate(getActivity(), R.layout.ms_live_header_recommend, null);
            if (translucentBackground && isFirstPage == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.translucent_background));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
            adapter.addHeaderView(view);
        }

    }

    /**
     * Compares the time since the last list request with a server-supplied interval in seconds.
     * For example, an interval of "30" gives 30000 ms, and a request made 40 s ago makes this
     * return true. An empty or unparsable interval gives 0, which always returns false.
     */
    private boolean isCacheExpired() {
        long now = System.currentTimeMillis();
        long CODE_TIMEINVERVAL = PrefsStore.getLong(liveName + "_" + "live_list_timestamp", 0);
        long pastTime = now - CODE_TIMEINVERVAL;
        String refreshInterval = PreferenceStore.getInstance().getString4("live_KEY_LIVE_BACK_LIST_REFRESH_TIME");
        long intervalMillis = StringUtils2.parseLongOrZero(refreshInterval) * 1000L;
        return intervalMillis != 0 && pastTime >= intervalMillis;
    }

    /**
     * Makes the list visible again, since the permission gate may have changed it, and redraws
     * every row.
     */
    private void refreshList() {
        setListVisibility(liveName, View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the request guard and calls c() and f() on the refresh layout; it runs after every
     * list result, even an empty one.
     */
    private void resetLoadingState() {
        loading = false;
        refreshLayout.c();
        refreshLayout.f();
    }

    /**
     * Listens on the RxBus channel keyed by this class name. A refresh message triggers a pull
     * refresh only when no request is running and the tab is visible; otherwise it is only logged.
     */
    private void subscribeRefreshEvents() {
        refreshObservable = RxBus2.getInstance().observe(LiveListFragment.class.getName());
        refreshObservable
                .subscribe(new Consumer<EventMsg>() {
                    @Override
                    public void accept(@NonNull EventMsg msg) {
                        if (msg.getType() == REQUEST_REFRESH_EVENT) {
                            Logger2.debug(TAG, "刷新通知");
                            //列表当前不加载并且在前台时才刷新
                            if (!loading && visibleToUser) {
                                Logger2.debug(TAG, "刷新");
                                getListView().smoothScrollBy(0, 0);
                                refreshLayout.i();
                            } else {
                                Logger2.debug(TAG, "不刷新");
                            }
                        }
                    }
                });
    }

    /**
     * Calls requestList with the current page value, which it does not reset.
     */
    private void requestFirstPage() {
        requestList(false);
    }

    /**
     * Reloads from offset 0 when the last request is older than CommonUtils.getLiveRefreshTime().
     * A missing timestamp reads as 0, so the elapsed time is huge and a tab that has never loaded
     * always refreshes.
     */
    private void refreshIfStale() {
        long lastTimestamp = PrefsStore.getLong(liveName + "_live_list_timestamp", 0);
        long elapsed = System.currentTimeMillis() - lastTimestamp;
        if (elapsed > CommonUtils.getLiveRefreshTime()) {
            page = 0;
            loading = true;
            requestFirstPage();
        }
    }

    /**
     * If liveName is empty, falls back to the tab name stored by onLazyLoadVisible before checking
     * staleness.
     */
    private void refreshData() {
        Logger2.info(TAG, "刷新数据");
        if (StringUtils2.isEmptyValue(liveName)) {
            liveName = PrefsStore.getString("LIVE_SHOW_TAB_NAME", liveName);
        }
        if (!loading) {
            refreshIfStale();
        }
    }

    /**
     * A view can have only one parent, so the shared web view is detached from any earlier parent
     * before it is added here as a header.
     */
    private void attachWebView() {
        if (webView == null) {
            webView = new CustomWebView(ApplicationBase.instance);
        }
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        adapter.addHeaderView(webView);

        webView.setVisibility(View.VISIBLE);
    }


    /**
     * The flag is stored per user id and tab by saveShowAdFlag and defaults to "1". When it is
     * "0", no ad task is started.
     */
    private void requestAd() {
        boolean shouldShowAd = "0".equals(PreferenceStore.getInstance().
                getStringValue("common_KEY_LIVE_LIST_SHOW_AD_" + UserSession.getInstance().getUserId() + liveName, "1"));
        if (shouldShowAd) {
            return;
        }
        if (!adRequesting) {
            LiveAdTask task = new LiveAdTask(this, isFirstPage);
            task.execute(new String[]{liveName});
            adRequesting = true;
        }
    }

    /**
     * Applies the last cached ad first, then clears the banner and web view if the stored flag is
     * "0". This order lets the flag override a stale cached ad.
     */
    private void loadCachedAd() {
        String adJson = PrefsStore.getString("live_ad_" + liveName, "");
        if (!TextUtils.isEmpty(adJson)) {
            AdLiveBean adLiveBean = jsonParser.fromJson(adJson, AdLiveBean.class);
            if (adLiveBean != null) {
                applyAd(adLiveBean);
            }
        }
        if ("0".equals(PreferenceStore.getInstance().
                getStringValue("common_KEY_LIVE_LIST_SHOW_AD_" + UserSession.getInstance().getUserId() + liveName, "1"))) {
            adList.clear();
            bannerView.stopAutoPlay();
            hideBanner();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
            params.topMargin = 0;
            emptyLayout.setLayoutParams(params);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On the follow tab, the grid comes from the recommend cache and the focus header from the
     * tab's own cache; other tabs read "liveListInfo_" + liveName.
     */
    private void loadCachedList() {
        String jsonListCache = PrefsStore.getString(CACHE_KEY_LIST_INFO + "_" + liveName, "");
        if (TAB_FOLLOW.equals(liveName)) {
            jsonListCache = PrefsStore.getString("liveListInfo_" + TAB_RECOMMEND, "");
            String liveData1 = PrefsStore.getString("liveListInfo_" + liveName, "");

            if (!StringUtils2.isEmptyValue(liveData1)) {
                ServerInfoParser serverInfoParser = new ServerInfoParser();
                ArrayList<LiveListEntity> newEntities = serverInfoParser.parseLiveList(liveData1);
                if (focusView != null) {
                    focusView.setFocusData(newEntities);
                }
            }

        }
        if (!StringUtils2.isEmptyValue(jsonListCache)) {
            ServerInfoParser serverInfoParser = new ServerInfoParser();
            List list = serverInfoParser.parseLiveList(jsonListCache);
            if (ObjectUtils.isNotEmpty(list)) {
                emptyLayout.setVisibility(View.GONE);
                entities.clear();
                // list_type 0 marks two-column cells and 1 any other column count; onSuccess3
                // applies the same rule to fresh rows.
                for (LiveListEntity livelist : (List<LiveListEntity>) list) {
                    livelist.setList_type(colNum == 2 ? 0 : 1);
                }
                entities.addAll(list);
                refreshList();
                loadingView.hideLoading();
            }
            recyclerView3.setVisibility(View.VISIBLE);

            // Parses the live config from the same cached JSON and stores pk_position and a JSON
            // copy keyed by user id. This runs even when the cached list parsed as empty.
            ApplicationBase.liveConfig = listParser.parseLiveConfig(jsonListCache);
            if (ApplicationBase.liveConfig != null) {
                PrefsStore.saveGuestListId("pk_position", ApplicationBase.liveConfig.getPk_position());
                PreferenceStore.getInstance().putStringAsync("live_KEY_LIVE_CONFIG" + UserSession.getInstance().getUserId(), new GsonParser().toJson(ApplicationBase.liveConfig));
            }
        }
        checkLocationPermission();
    }

    /**
     * Starts an AdInfoTask for feedPage; its result would reach doAfterAscTask, which only acts on
     * AdLiveBean.
     */
    private void requestNearbyAd() {
        AdInfoTask task = new AdInfoTask(this);
        task.execute(new String[]{String.valueOf(feedPage)});
    }

    /**
     * The result is serialized and compared with the cached JSON for this tab. It is applied and
     * stored only when it differs; otherwise the existing banner just resumes autoplay.
     * adRequesting is cleared only for AdLiveBean results.
     */
    @Override
    public void doAfterAscTask(BaseBean taskResult) {
        if (taskResult instanceof AdLiveBean) {
            AdLiveBean liveBean = (AdLiveBean) taskResult;
            String adJson = jsonParser.toJson(liveBean);
            if (!PrefsStore.getString("live_ad_" + liveName, "").equals(adJson)) {
                applyAd(liveBean);
                PrefsStore.commitString("live_ad_" + liveName, adJson);
            } else if (bannerView != null) {
                bannerView.resumeAutoPlay();
            }
            adRequesting = false;
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Resets the offset to 0 and passes true, so requestList sends refresh flag "1". Nothing
     * happens while a request is running.
     */
    public void pullDownRefresh() {
        if (!loading) {
            page = 0;
            loading = true;
            requestList(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reload runs only while the tab is visible and idle; onSuccess3 later sets the text
            // back.
            case R.id.tv_reload:
                if (visibleToUser && !loading) {
                    page = 0;
                    AppLogs.logWarningWithTag("Ryan", "onClick");
                    loading = true;
                    requestFirstPage();
                    reloadText.setText("正在加载...");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws rows only when the dialog helper is enabled and the device is a foldable;
        // exceptions are printed, not thrown.
        try {
            if (CommonDialogHelper.getInstance().isEnabled()) {
                if (!CommonUtils.isFoldScreen()) {
                    return;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the per-tab key stamped by onSuccess3 each time the fragment is created.
        PrefsStore.commitLong(TIMESTAMP_KEY_PREFIX + liveName, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations. Setup runs once, and on reuse the view is
        // only detached from its old parent so it can be returned again.
        if (rootView2 != null) {
            ViewGroup parent = (ViewGroup) rootView2.getParent();
            if (parent != null) {
                parent.removeView(rootView2);
            }
        } else {
            // Order matters: initViews builds the adapter and headers that the cache loaders fill,
            // and the receiver and RxBus subscription come last.
            rootView2 = super.onCreateView(inflater, container, savedInstanceState);
            loadingView.showLoading();
            initViews();
            loadCachedList();
            loadCachedAd();
            reloadText.setOnClickListener(this);
            registerRefreshReceiver();
            subscribeRefreshEvents();
        }
        // Runs on every call, so the background follows the current isFirstPage even when the view
        // is reused.
        if (translucentBackground && isFirstPage == 0) {
            rootView2.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            rootView2.setBackgroundColor(getResources().getColor(R.color.white));
        }
        return rootView2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreateView; the receiver field is nulled so it is not
        // unregistered twice.
        bannerView.stopAutoPlay();
        if (null != refreshReceiver) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (null != refreshObservable) {
            RxBus2.getInstance().unregister(LiveListFragment.class.getName(), refreshObservable);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        // Stops web-view data and banner autoplay while the tab is hidden; refresh paths check
        // visibleToUser.
        visibleToUser = false;
        if (webView != null) {
            webView.stopData();
        }
        bannerView.stopAutoPlay();
    }

    @Override
    public void onLazyLoadVisible() {
        visibleToUser = true;
        // Refreshes only when stale, stores this tab as LIVE_SHOW_TAB_NAME for the liveName
        // fallback, and fetches beauty config until onSuccess3 sets adLoaded.
        refreshIfNeeded(false);

        if (StringUtils2.isNotEmptyValue(liveName)) {
            PrefsStore.commitString("LIVE_SHOW_TAB_NAME", liveName);
        }
        if (!adLoaded) {
            WeakCallbackStringTask task = new WeakCallbackStringTask(this, REQUEST_REFRESH_EVENT);
            task.execute(new String[0]);
        }
        requestAd();
    }

    @Override
    @Subscribe
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        switch (event.getKey()) {
            case "EVENT_CODE_0112":
                if (event.getValue() != null && event.getValue() instanceof Boolean) {
                    if (CommonUtils.isSwitchOn(showLoc) && Boolean.valueOf(locationGranted) != event.getValue()) {
                        page = 0;
                        loading = true;
                        requestFirstPage();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Resets the static refreshState of PullToRefreshListView to 0 and stops ad playback while
        // paused.
        super.onPause();
        PullToRefreshListView.refreshState = 0;
        if (webView != null) {
            webView.stopData();
        }
        bannerView.stopAutoPlay();
    }

    @Override
    public void onResume() {
        // Restarts banner autoplay and clears the shared LiveListCache each time the fragment
        // resumes.
        super.onResume();
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
        LiveListCache.getInstance().clearLiveList();
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> params) {

    }

    @Override
    public void onStop() {
        // Clears the guard so a request that had not finished before stopping does not block later
        // refreshes.
        super.onStop();
        loading = false;
    }

    public void hideBanner() {
        bannerView.setVisibility(View.GONE);
    }

    /**
     * Returns true only when the tab's location switch is on, the API level is 23 or higher, an
     * activity is attached and coarse location is missing. In that case the list is emptied and
     * replaced by an empty view. A blank tab name, or any other case, shows the normal list and
     * returns false.
     */
    public boolean checkLocationPermission() {
        if (StringUtil.isBlank(liveName)) {
            showLocationEmpty(false);
            return false;
        }
        boolean requiresLocation = CommonUtils.isSwitchOn(showLoc);
        if (requiresLocation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no activity attached this stays false, so the granted branch runs.
            boolean permissionDenied = getActivity() != null
                    && !PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionDenied) {
                locationGranted = false;
                entities.clear();
                loading = false;
                refreshList();
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                // When CommonUtils says so, the current time is recorded and the permission screen
                // is opened through ARouter with request code 9911.
                if (CommonUtils.shouldShowHuaweiLocationPermission()) {
                    PreferenceStore.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                    ARouter.getInstance()
                            .build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withInt("KEY_PERMISSION_KEY", 1)
                            .navigation(getActivity(), 9911);
                }
                showLocationEmpty(true);
                TextView tvTitle = rootView2.findViewById(R.id.empty_tv);
                tvTitle.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的直播");

                TextView textTitle = rootView2.findViewById(R.id.empty_tilte_tv);
                textTitle.setText("开启" + showName + "的功能");

                if (localEmptyLayout == null) {
                    localEmptyLayout = rootView2.findViewById(R.id.local_empty_ll);
                }
                localEmptyLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localEmptyLayout.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.topMargin = 0;
                localEmptyLayout.setLayoutParams(params);

                // On the first-page host (isFirstPage 1 inside FindActivityNew), a missing
                // permission either opens the permission screen, when the after-bean's show_loc is
                // "1", or requests coarse and fine location directly. On other hosts a chat event
                // is posted instead.
                rootView2.findViewById(R.id.open_local).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调用手机定位
                        if (isFirstPage == 1) {
                            if (mContext != null && mContext instanceof FindActivityNew) {
                                if (PermissionUtils.checkPermissionState(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    if (ApplicationBase.getAfterBean().getPermission_dialog() != null && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getShow_loc())) {
                                        ARouter.getInstance()
                                                .build("/app/PermissionsActivity")
                                                .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                                .navigation(getActivity(), 9923);
                                    } else {
                                        String[] permissions = new String[]{
                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                                Manifest.permission.ACCESS_FINE_LOCATION};
                                        PermissionHelper.requestPermissions((FindActivityNew) mContext, permissions, 9922);
                                    }
                                }
                            }
                        } else {
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("im_EVENT_CODE_CHAT_006"));

                        }
                    }
                });
                return true;
            } else {
                showLocationEmpty(false);
                locationGranted = true;
            }
        } else {
            showLocationEmpty(false);
        }

        return false;
    }

    /**
     * Runs the refresh-layout trigger i() only while visible; called for the second-click
     * broadcast.
     */
    public void refreshWhenVisible() {
        if (visibleToUser) {
            refreshLayout.i();
        }
    }

    /**
     * Registers the three actions handled by refreshReceiver; onDestroy unregisters it.
     */
    public void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.LIVE_REQUEST_LIST);
        filter.addAction(BroadcastActions.LIVE_SECOND_CLICK);
        filter.addAction(BroadcastActions.startBackgroundOn);
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    public void showBanner() {
        bannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores intents when detached. Except for LIVE_SECOND_CLICK, each action is handled only
     * while the tab is visible.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }
            if (BroadcastActions.LIVE_REQUEST_LIST.equals(intent.getAction())) {
                if (!visibleToUser) {
                    return;
                }
                int action = intent.getIntExtra("index", 0);
                // index 1 runs the staleness refresh. Other values either update one row's state
                // or refresh when the extra asks for it.
                if (action == 1) {
                    if (StringUtils2.isEmptyValue(liveName)) {
                        liveName = PrefsStore.getString("LIVE_SHOW_TAB_NAME", liveName);
                    }
                    if (!loading) {
                        refreshIfStale();
                    }
                } else {
                    //刷新当前的状态
                    String needRefresh = intent.getStringExtra("key_live_list_need_refresh");
                    if (StringUtil.isNotEmpty(needRefresh) && "1".equals(needRefresh)) {
                        // An expired list is reloaded completely instead of patched row by row.
                        if (isCacheExpired()) {
                            refreshData();
                            return;
                        }
                        LiveListEntity siveListEntity = (LiveListEntity) intent.getSerializableExtra("key_live_list_entity");
                        if (siveListEntity == null) {
                            return;
                        }
                        if ("follow".equals(liveName) && focusView != null) {
                            focusView.updateLiveState(siveListEntity);
                        }
                        if (adapter == null || EmptyUtils.isEmpty(adapter.getData())) {
                            return;
                        }
                        // Finds the first row with the same room id and updates it only if its
                        // state text differs. The adapter position adds the header count: with 2
                        // headers, row 3 becomes position 5.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            LiveListEntity liveListEntity = adapter.getData().get(i);
                            if (StringUtil.nullToEmpty(liveListEntity.getRoomid()).equals(siveListEntity.getRoomid())) {
                                if (!StringUtil.nullToEmpty(siveListEntity.getFettle()).equals(liveListEntity.getFettle())) {
                                    liveListEntity.setFettle(siveListEntity.getFettle());
                                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount(), "refresh_live_state");
                                }
                                break;
                            }
                        }
                    } else {
                        refreshData();
                    }
                }
                return;

            } else if (BroadcastActions.LIVE_SECOND_CLICK.equals(intent.getAction())) {
                refreshWhenVisible();
                return;

            } else if (BroadcastActions.startBackgroundOn.equals(intent.getAction())) {
                if (!visibleToUser) {
                    return;
                }
                if (getActivity() instanceof FindActivityNew) {
                    if (!((FindActivityNew) getActivity()).pageResumed) {
                        return;
                    }
                }
                if (!isCacheExpired()) {
                    return;
                }
                refreshData();

            }
        }
    };

    /**
     * Stamps the staleness timestamp before starting any task, so the time reflects the request,
     * not the response. The service is "tag" when isFirstPage is 1 and "home" otherwise.
     */
    private void requestList(boolean fromPullToRefresh) {
        long now = System.currentTimeMillis();
        String key = liveName + "_" + "live_list_timestamp";
        PrefsStore.commitLong(key, now);
        Logger2.debug(TAG, "直播刷新", "更新一次时间:" + now);
        // Tabs other than follow request pageSize items from the current offset; an empty name
        // starts no task.
        if (!StringUtils2.isNullOrEmpty(liveName) && !TAB_FOLLOW.equals(liveName)) {
            String refresh = fromPullToRefresh ? "1" : "";
            String service = isFirstPage == 1 ? "tag" : "home";
            LiveListTask task = new LiveListTask(this, REQUEST_LIST, service, refresh);
            task.execute(new String[]{liveName, "" + page, "" + pageSize});
        }

        // At offset 0 the follow tab fetches up to 10000 follow entries as REQUEST_RECOMMEND,
        // whose result starts the recommend page. Later offsets request recommend rows directly.
        if (TAB_FOLLOW.equals(liveName)) {
            if (page == 0) {
                String service = isFirstPage == 1 ? "tag" : "home";
                LiveListTask task = new LiveListTask(this, REQUEST_RECOMMEND, service);
                task.execute(new String[]{TAB_FOLLOW, "0", "10000"});
            } else {
                String service = isFirstPage == 1 ? "tag" : "home";
                LiveListTask task = new LiveListTask(this, REQUEST_LIST, service);
                task.execute(new String[]{TAB_RECOMMEND, "" + page, "" + pageSize});
            }
        }
    }

    /**
     * true shows the permission empty view and hides the refresh layout; false does the reverse.
     * Null views are skipped.
     */
    private void showLocationEmpty(boolean value) {
        if (value) {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
            if (this.refreshLayout != null) {
                this.refreshLayout.setVisibility(View.GONE);
            }
        } else {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
            }
            if (this.refreshLayout != null) {
                this.refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * forced bypasses the age check; the timestamp is stamped in requestList and again after it
     * starts.
     */
    public void refreshIfNeeded(boolean forced) {
        if (loading) return;
        long lastTimestamp = PrefsStore.getLong(liveName + "_live_list_timestamp", 0);
        long elapsed = System.currentTimeMillis() - lastTimestamp;
        if (forced || elapsed > CommonUtils.getLiveRefreshTime()) {
            page = 0;
            loading = true;
            requestFirstPage();
            PrefsStore.commitLong(liveName + "_live_list_timestamp", System.currentTimeMillis());
        }
    }

    /**
     * 0 yields an empty string; any other value is formatted as month-day hour:minute in the
     * default time zone.
     */
    private String formatTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        if (0 == time) {
            return "";
        }
        return simpleDateFormat.format(new Date(time));
    }


    /**
     * 设置列表页显隐
     */
    private void setListVisibility(String liveName, int visibility) {
        getListView().setVisibility(visibility);
    }

    /**
     * When idle, requests at the current offset; when a request is running, it just resets the
     * loading state.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!loading) {
            loading = true;
            AppLogs.logWarningWithTag("Ryan", "onPullUpToRefresh");
            requestFirstPage();
        } else {
            resetLoadingState();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pullDownRefresh();
        requestAd();
    }

    /**
     * Results are dropped once the fragment is detached. REQUEST_LIST fills or extends the grid,
     * REQUEST_RECOMMEND chains the grid request, and REQUEST_REFRESH_EVENT applies beauty config.
     */
    @Override
    public void onSuccess3(int taskId, Map<String, Object> params) {
        AppLogs.logWarningWithTag("Ryan_", "data");
        if (getActivity() == null) {
            return;
        }

        if (taskId == REQUEST_LIST) {
            String data = (String) params.get("resultStr");
            loadingView.hideLoading();
            recyclerView3.setVisibility(View.VISIBLE);

            // Empty response data skips parsing and the timestamp, but the loading state and
            // reload text are still reset below.
            if (!StringUtils2.isEmptyValue(data)) {
                List list = listParser.parseLiveList(data);

                // Saves the server's show-ad flag and live model before the rows are used.
                saveShowAdFlag(data);

                // Offset 0 replaces all rows. An empty list shows the resting-hosts message and
                // passes false to o(); otherwise the rows are added and the offset advances.
                if (page == 0) {
                    entities.clear();
                    if (ObjectUtils.isEmpty(list)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.drawable.ms_live_picture);
                        emptyText.setText("主播们正在休息，去找人聊聊吧");
                        reloadText.setVisibility(View.GONE);
                        refreshLayout.o(false);
                    } else {
                        for (LiveListEntity livelist : (List<LiveListEntity>) list) {
                            livelist.setList_type(colNum == 2 ? 0 : 1);
                        }
                        entities.addAll(list);
                        page += pageSize;
                        emptyLayout.setVisibility(View.GONE);
                        refreshLayout.o(true);
                    }
                    // Pushes the follow list received earlier with REQUEST_RECOMMEND into the
                    // focus header.
                    if (TAB_FOLLOW.equals(liveName)) {
                        if (focusView != null) {
                            focusView.setFocusData(focusList);
                        }
                    }
                    refreshList();
                } else {
                    // A later page appends rows; an empty page passes false to o() and leaves the
                    // offset unchanged.
                    emptyLayout.setVisibility(View.GONE);
                    if (ObjectUtils.isNotEmpty(list)) {
                        for (LiveListEntity livelist : (List<LiveListEntity>) list) {
                            livelist.setList_type(colNum == 2 ? 0 : 1);
                        }
                        entities.addAll(list);
                        page += pageSize;
                        refreshList();
                        refreshLayout.o(true);
                    } else {
                        refreshLayout.o(false);
                    }
                }
                PrefsStore.commitLong(TIMESTAMP_KEY_PREFIX + liveName, System.currentTimeMillis());
            }
            resetLoadingState();
            reloadText.setText("重新加载");
            checkLocationPermission();
        } else if (REQUEST_RECOMMEND == taskId) {
            if (focusView != null) {
                String recommendDatas = (String) params.get("resultStr");
                focusList = listParser.parseLiveList(recommendDatas);
                LiveListTask task = new LiveListTask(this, REQUEST_LIST, isFirstPage == 1 ? "tag" : "home");
                task.execute(new String[]{TAB_RECOMMEND, "" + page, "" + pageSize});
            }
        } else if (taskId == REQUEST_REFRESH_EVENT) {
            String result = (String) params.get("resultStr");
            new NavigationHelper().applyBeautyConfig(result, false);
            // Stops onLazyLoadVisible from requesting beauty config again.
            adLoaded = true;
        }
    }

    /**
     * Writes the show-ad flag for this user and tab only when it changed; a non-empty live model
     * is copied into the after-bean.
     */
    private void saveShowAdFlag(String jsonn) {
        LiveListBean resp = jsonParser.fromJson(jsonn, LiveListBean.class);
        if (resp != null) {
            String shouldShowAds = resp.getShow_ad();
            String saveShowAdJson =
                    PreferenceStore.getInstance().getStringValue("common_KEY_LIVE_LIST_SHOW_AD_"
                            + UserSession.getInstance().getUserId() + liveName, "");
            if (!saveShowAdJson.equals(shouldShowAds)) {
                PreferenceStore.getInstance().
                        putString("common_KEY_LIVE_LIST_SHOW_AD_" + UserSession.getInstance().getUserId() + liveName,
                                shouldShowAds);
            }
            if (StringUtil.isNotEmpty(resp.getLive_model())) {
                ApplicationBase.getAfterBean().setLive_model(resp.getLive_model());
            }
        }
    }

    @Override
    public void onError3(int taskId, Map<String, Object> params) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> params) {
    }

    /**
     * errno 0 with data updates the banner and web view; a non-zero errno hides both; errno 0
     * without data changes nothing.
     */
    private void applyAd(AdLiveBean adLiveBean) {
        if (adLiveBean.getErrno() == 0) {
            if (adLiveBean.getData() != null) {

                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                if (adLiveBean.getData().getAd_info() != null && adLiveBean.getData().getAd_info().size() > 0) {
                    showBanner();
                    adList.clear();
                    adList.addAll(adLiveBean.getData().getAd_info());
                    if (getActivity() != null) {
                        bannerView.setData(adLiveBean.getData().getAd_info());
                        // Pushes the empty layout 100 dp down so it sits below the visible banner.
                        lp.topMargin = DeviceInfoUtils.dpToPx(getActivity(), 100);
                    }
                } else {
                    adList.clear();
                    bannerView.stopAutoPlay();
                    hideBanner();
                    lp.topMargin = 0;
                }

                emptyLayout.setLayoutParams(lp);

                // An empty aid hides the web view; otherwise it is attached as a header and loads
                // the given URL.
                if (adLiveBean.getData().getTv_info() != null) {
                    if (StringUtils2.isEmptyValue(adLiveBean.getData().getTv_info().getAid())) {
                        //隐藏广告
                        if (webView != null) {
                            webView.setVisibility(View.GONE);
                        }
                    } else {
                        //展示广告
                        attachWebView();
                        webView.loadUrl(adLiveBean.getData().getTv_info().getUrl());
                    }
                }
            }
        } else {
            adList.clear();
            bannerView.stopAutoPlay();
            hideBanner();
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
            lp.topMargin = 0;
            emptyLayout.setLayoutParams(lp);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }
}
