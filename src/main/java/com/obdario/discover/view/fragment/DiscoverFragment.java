/*
 * Builds the discover screen as one RecyclerView of mixed rows: an optional ad banner and a web
 * "TV wall" ad at the top, then groups of menu entries separated by spacers, plus a love-story
 * strip and title above the list. Content arrives from local caches read at creation, from the
 * presenter (discover data and love-story banner), from async tasks reporting through onSuccess3
 * and doAfterAscTask, from an event bus and from two broadcast actions. Every path edits
 * displayItems and then calls refreshItems, which copies it into items, the list the adapter
 * actually reads. The server's TV-wall and banner flags are stored in preferences and re-read by
 * each update path. While resumed, two interval timers poll the rank list and a "looper" refresh
 * of the discover data, and onPause disposes both.
 */
package com.obdario.discover.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceTransBinder;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.asynctask.RoomListTask;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.discover.airdrop.RedPacAirManager;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.DiscoverBean.DataBean;
import com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean;
import com.obdario.discover.model.bean.DiscoverMenuListBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.model.binder.AdInfoBinder;
import com.obdario.discover.model.binder.AdWebBinder;
import com.obdario.discover.model.binder.DiscoverDataBeanBinder;
import com.obdario.discover.model.binder.DiscoverListBinder;
import com.obdario.discover.model.binder.DiscoverRanklistDataBeanBinder;
import com.obdario.discover.presenter.DiscoverContract;
import com.obdario.discover.presenter.DiscoverPresenterImpl;
import com.obdario.discover.task.RanklistTask;
import com.obdario.discover.view.view.DiscoverTopView;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.e0.display.DateUtil2;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.nearby.asynctask.AdInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.activity.MainTabActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

/**
 * 发现页
 */

public class DiscoverFragment extends BaseLazyFragment implements AscTaskCallback, DiscoverContract.DiscoverView, ResultListener2 {


    /**
     * Only setPresenter writes this field; onCreate builds DiscoverPresenterImpl with this
     * fragment but keeps no reference. requestDiscoverData calls it without a null check, so it
     * must be set before onCreateView runs initData.
     */
    private DiscoverContract.DiscoverPresenter              presenter;
    /**
     * Backed by items, so the adapter shows displayItems only after refreshItems copies them
     * across.
     */
    private MultiTypeAdapter                                adapter;
    private RecyclerView                                    recyclerView;
    /**
     * The adapter's backing list. refreshItems replaces its contents wholesale, and the
     * matching-state and config methods walk it to find the rows they patch in place.
     */
    private Items                                           items        = new Items();
    /**
     * Working list that all add, remove and reorder steps edit; changes stay invisible until
     * refreshItems runs.
     */
    private Items                                           displayItems = new Items();// 全部数据展示的集合
    /**
     * 11 dp converted to pixels once, at field initialisation, and passed to every SpaceBean
     * placed after a menu group.
     */
    private int                                             spacing      = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 11);//间隔
    private GsonParser                                      gson         = new GsonParser();
    /**
     * Suffix for every cache key of this screen and the channel passed to presenter.loadBanner.
     */
    private String                                          channelKey   = "discover";
    /**
     * True only when the server's show_lovestory_list is "1"; it decides whether topView is shown
     * and whether requestLoveStory may run.
     */
    private boolean                                         showLoveStory = false;
    /**
     * Blocks a second full discover load while one is pending. It is cleared by applyDiscoverData
     * and showDiscoverError; looper loads through loadDiscoverList ignore it.
     */
    private boolean                                         requesting = false;
    /**
     * Set by requestLoveStory and cleared by showBanner or showBannerError, so at most one
     * love-story request is pending.
     */
    private boolean                                         loveStoryRequesting = false;

    /**
     * Event codes posted on the bus under this class's name and matched in the switch inside
     * registerEvents.
     */
    public  static final int                                EVENT_MAIN_REFRESH         = 1;

    public static final int                                 EVENT_ATME_REFRESH         = 2;

    public static final int                                 EVENT_RANDOM_VIDEO_STATE   = 3;

    public static final int                                 EVENT_RANDOM_CHAT_STATE    = 4;

    public static final int                                 EVENT_CHAT_ROOMS_REFRESH   = 5;

    public static final int                                 EVENT_NOTIFY_ADAPTER       = 6;

    /**
     * Triggers a looper-type discover load, the same request the looper timer makes.
     */
    public static final int                                 EVENT_LOOPER               = 7;

    public static final int                                 EVENT_ATME_LEGACY          = 2;

    /**
     * Only forces a full adapter refresh, like EVENT_NOTIFY_ADAPTER but without its null check on
     * adapter.
     */
    public static final int                                 EVENT_NOTIFY_ADAPTER_ALT   = 8;

    /** 轮询类型 */
    final private String LOOPER     = "looper";

    /**
     * Binder for AdInfoBean banner rows; its banner scrolling is started in onResume and paused in
     * onPause.
     */
    private AdInfoBinder        adInfoBinder;
    /**
     * Binder for the AdInfo TV-wall row; reloadTvWall, reloadAdIfChanged and setAdWebActive drive
     * it.
     */
    private AdWebBinder         adWebBinder;
    /**
     * Handles of the two interval timers, stored in onSubscribe so the dispose methods can stop
     * them.
     */
    private Disposable          ranksDisposable;
    private Disposable          looperDisposable;
    private View                statusBarView;
    private DiscoverDataBeanBinder         discoverDataBinder;
    /**
     * Shared with listBinder; holds the rank top-3 data that doAfterAscTask and loadCachedMenu
     * hand in.
     */
    private DiscoverRanklistDataBeanBinder ranklistBinder;
    private DiscoverListBinder  listBinder;
    /** 顶部一排列表view */
    private DiscoverTopView     topView;
    /**
     * Null until a cached or server menu is applied; onResume treats null as "nothing loaded yet"
     * and requests a full load.
     */
    private List<List<DiscoverDataBean>> menuList;
    /**
     * Initialised to true and never reassigned in this class. It selects grouped
     * DiscoverMenuListBean rows, the transparent spacer binder and translucent backgrounds.
     */
    private boolean transparentStyle = true;

    /**
     * Latest TV-wall ad, from cache or from onSuccess3; null means no wall row should exist.
     */
    private AdInfo tvWallInfo = null;//电视墙数据
    /**
     * Set by checkChatRoomEntry when the menu holds a chat_room entry, and reset at each full
     * rebuild; requestChatRooms runs only while it is true.
     */
    private boolean chatRoomRequested;
    /**
     * True from onResume until onStop.
     */
    private boolean resumed = true;
    /**
     * Day string (yyyy-MM-dd) of the last full load; onResume reloads once its value differs from
     * today's.
     */
    private String lastRequestDate = "";

    /**
     * Only task id 2 is handled, as the TV-wall result. The ad is cached before the show flag is
     * checked, so loadCachedTvInfo can still show it once the flag turns on. With the flag on, the
     * web binder is reset if the url changed, the list is updated, and then the wall is reloaded
     * and activated, in that order.
     */
    @Override
    public void onSuccess3(int taskId, Map<String, Object> map) {

        if (taskId == 2) {//电视墙
            AppLogs.logWarningWithTag(TAG, "ASYNCTASK_TYPE_GET_AD_INFO");
            tvWallInfo = (AdInfo) map.get("adInfo");
            CacheManager.getInstance().putString("KEY_GET_TV_INFO_" + channelKey, gson.toJson(tvWallInfo));
            // The flag defaults to "0", so the wall stays hidden until a server response has
            // stored "1".
            if (!"1".equals(PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0"))) {
                return;
            }
            reloadAdIfChanged();
            updateTvWall();
            reloadTvWall();
        }
    }

    /**
     * Title from the data's show_title; updateTitle hides the title view while it is empty.
     */
    private String showTitle = "";

    /**
     * Keeps the wall row in step with tvWallInfo. With no info, every AdInfo row is removed.
     * Otherwise existing AdInfo rows get the new url, aid, picture and errno in place, which keeps
     * their position. A missing wall is inserted second when a banner exists (banners sit at index
     * 0), or first otherwise. Example: [AdInfoBean, Menu, Space] becomes [AdInfoBean, AdInfo,
     * Menu, Space]; a lone [AdInfoBean] just gets the wall appended.
     */
    private void updateTvWall() {
        String showTvWall = PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0");

        if (!"1".equals(showTvWall)) {//不显示电视墙直接返回
           return;
        }

        if (tvWallInfo == null) {
            //移除所有的AdInfo
            Iterator<Object> iterator = displayItems.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof AdInfo) {
                    iterator.remove();
                }
            }
            refreshItems();
            return;
        }
        boolean hasTvWall = false;
        boolean hasAdBanner = false;

        Iterator<Object> iterator = displayItems.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof AdInfo) {
                hasTvWall = true;
                AdInfo adInfo = (AdInfo) object;
                adInfo.setUrl(tvWallInfo.getUrl());
                adInfo.setAid(tvWallInfo.getAid());
                adInfo.setAdpic(tvWallInfo.getAdpic());
                adInfo.setErrno(tvWallInfo.getErrno());
            }

            if (object instanceof AdInfoBean) {
                hasAdBanner = true;
            }

        }

        if (hasAdBanner) {
            // Index 1 is only used when something follows the banner; with the banner alone,
            // appending puts the wall right under it.
            if (displayItems.size() > 1) {
                if (!hasTvWall) {
                    displayItems.add(1, tvWallInfo);
                }
            } else {//如果只有banner广告，那么直接添加电视墙到banner的下面即可。
                if (!hasTvWall) {
                    displayItems.add(tvWallInfo);
                }
            }
        } else {
            if (!hasTvWall) {
                if (displayItems.size() > 0) {
                    displayItems.add(0, tvWallInfo);
                } else {
                    displayItems.add(tvWallInfo);
                }
            }
        }
        refreshItems();
    }

    /**
     * 重新加载电视墙，如果有必要的话
     */
    private void reloadTvWall() {
        // Skips the web binder entirely while the wall flag is off, so a hidden wall is never
        // reloaded or activated.
        String showTvWall = PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0");
        if (!"1".equals(showTvWall)) {//不显示电视墙直接返回
            return;
        }
        if (adWebBinder != null) {
            adWebBinder.reload();
            adWebBinder.setActive(true);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes rows only while the common dialog is showing and CommonUtils asks for it; any
        // exception here is printed and swallowed so the configuration change itself still
        // completes.
        try {
            if (CommonDialogHelper.getInstance().isShowing()) {
                if (!CommonUtils.shouldRefreshOnConfigChange()) {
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, whose initData needs the presenter for the first discover
        // request.
        new DiscoverPresenterImpl(this);
    }

    /**
     * Kept across view recreations so the hierarchy, adapter and registrations are built once per
     * fragment instance.
     */
    private View rootView;
    private TextView titleTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root view is first detached from its old parent, because an Android view can
        // have only one parent. Only a fresh inflate runs setup: initViews must come first, since
        // it creates the binders and adapter that initData fills, and registerEvents runs last.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(com.obdario.R.layout.fragment_discover, container, false);
            initViews();
            initData();
            registerEvents();
        }
        return rootView;
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onDestroy() {
        // Undoes registerEvents (bus observable and broadcast receiver) and detaches the
        // presenter; the timers are already disposed in onPause.
        super.onDestroy();
        if (null != eventObservable) RxBus2.getInstance().unregister(DiscoverFragment.class.getName(), eventObservable);
        if (getActivity() != null && refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        if (null != presenter) presenter.detach();
    }

    @Override
    public void onPause() {
        // Stops every periodic activity while the screen is not in front: banner scrolling, the
        // web wall, the love-story banner and both polling timers.
        super.onPause();
        if (adInfoBinder != null) {
            adInfoBinder.pauseBanner();
        }
        setAdWebActive(false);
        if (null != topView) topView.stopBanner();
        disposeRanksTimer();
        disposeLooperTimer();
    }
    
    @Override
    public void onResume() {
        // Each resume restarts the banners, reloads the wall only when its last ad reported errno
        // 0, refreshes chat rooms, rank and list data when due, restarts both timers, then updates
        // badges and matching states. Because onPause disposes the timers, one of each runs at a
        // time.
        super.onResume();
        resumed = true;
        if (adInfoBinder != null) {
            adInfoBinder.startBanner();
        }
        //如果顶部一排图在滚动，启动滚动任务
        if (topView != null && topView.getVisibility() == View.VISIBLE) {
            topView.startBanner();
        }

        if (adWebBinder != null && tvWallInfo != null) {
            if (tvWallInfo.getErrno() == 0) {
                Logger2.debug(TAG, "==reloadAdinfo==");
                reloadAdWeb();
            }
        }

        requestChatRooms();

        checkRanksRefresh();
        startRanksTimer();

        checkListRefresh();
        startLooperTimer();
        //是否展示红色角标
        updateNewFlagBadge();
        //匹配中状态更新
        refreshMatchingStates();

        // A full load also runs on the first resume after midnight: if lastRequestDate still holds
        // the previous day's string, it differs from today and the request goes out. No check runs
        // while a full load is already pending.
        if (!requesting) {
            if (menuList == null) {
                requestDiscoverData();
            } else {
                String today = DateUtil2.format(new Date().getTime(), "yyyy-MM-dd");
                if (!today.equals(lastRequestDate)) {
                    // The date is stored before the request; applyDiscoverData writes it again,
                    // together with the field, when the response arrives.
                    PreferenceStore.getInstance().putString("dynamic_KET_DISCOVER_REQUEST_TIME", today);
                    requestDiscoverData();
                }
            }
        }
    }

    /**
     * lastDiscoverJson is the last fully applied data, serialised without show_icon_list;
     * showDiscover compares poll results against it to decide whether a full rebuild is needed.
     */
    private GsonParser gsonParser = new GsonParser();
    private String     lastDiscoverJson = "";

    @Override
    public void onStop() {
        super.onStop();
        // Marks the screen as no longer resumed.
        resumed = false;
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> map) {

    }

    /**
     * 处理错误及异常
     */
    @Override
    public void showError(ApiError apiError) {
        handleErrorAction(apiError);
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void dobeforeAscTask() {

    }



    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Results are told apart by type. A banner is cached and then applied; a room list only
        // updates the online count when no @me message took the description; a rank result updates
        // the rank binder and refreshes all rows.
        if (baseBean instanceof AdInfoBean) {
            AdInfoBean adInfoBean = (AdInfoBean)baseBean;
            CacheManager.getInstance().putString("KEY_GET_MY_ADV_INFO_" + channelKey, gson.toJson(adInfoBean));
            applyAdBanner(adInfoBean);
        } else if (baseBean instanceof RoomListBean) {
            //当前会话中有@我的时候不覆盖@我
            if (!handleAtMeMessages()) {
                updateOnlineCount((RoomListBean) baseBean);
            }
        } else if (baseBean instanceof RanklistTop3Bean) {
            RanklistTop3Bean bean = (RanklistTop3Bean) baseBean;
            ranklistBinder.setRankList(bean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCachedLoveStory() {
        // Restores the love-story strip from the cache that showBanner writes. A cached
        // fixed-first ad is used only when it has a picture. Nothing is shown if the cache is
        // empty or does not parse into a non-empty list.
        String jsonStr = CacheManager.getInstance().getString("KEY_GET_LOVE_HISTORY_CACHE_" + channelKey);
        if (StringUtils2.isNotEmpty(jsonStr)) {
            Object cacheObject = new GsonParser().fromJson(jsonStr, new TypeToken<List<BlogTopEntity>>(){}.getType());
            if (cacheObject instanceof List) {
                List<BlogTopEntity> cacheList = (List<BlogTopEntity>) cacheObject;
                if (ObjectUtils.isNotEmpty(cacheList)) {
                    BlogTopEntity blogTopEntity = null;
                    String adJsonStr = CacheManager.getInstance().getString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + channelKey);
                    if (StringUtils2.isNotEmpty(adJsonStr)) {
                        blogTopEntity = new GsonParser().fromJson(adJsonStr, BlogTopEntity.class);
                        if (blogTopEntity != null && StringUtils2.isEmpty(blogTopEntity.getAdpic())) {
                            blogTopEntity = null;
                        }
                    }
                    updateLoveStory(cacheList, blogTopEntity);
                }
            }
        }
    }
    /**
     * Looper interval in seconds, default 10; applyDiscoverConfig stores the server's polling_time
     * here.
     */
    private int   getRefreshListInterval() {
        return PreferenceStore.getInstance().getIntValue("KEY_DISCOVER_REFRESH_LIST", 10);
    }

    private void initData() {
        // Cached content is shown before requests go out, so the screen is filled while waiting.
        // The menu goes first because it builds the grouped rows the ads are inserted around. Wall
        // and banner flags default to "0" and "1". requestLoveStory only proceeds if the cached
        // menu set showLoveStory, so a first run with no cache sends no love-story request from
        // here.
        loadCachedMenu();
        //假如显示电视墙
        if ("1".equals(PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0"))) {
            loadCachedTvInfo();
            requestTvInfo();
        }
        //假如显示广告
        if ("1".equals(PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER", "1"))) {
            loadCachedAdBanner();
            requestAdBanner();
        }
        requestDiscoverData();
        loadCachedLoveStory();
        requestLoveStory();
    }

    private boolean handleAtMeMessages() {
        // Scans this user's stored @me list from its last entry backwards and picks the first one
        // with a room id that is not the currently open chat room and with non-empty text.
        // "@nickname" in that text is replaced by a red HTML marker, for example "hi @Nick"
        // becomes "hi <font color='#ff0000'>[有人@我]</font>" when the nickname is "Nick". The text
        // becomes the chat entry's description and true is returned; only the parsed copy is
        // edited, not the stored JSON.
        String atMeJson = PrefsStore.getString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");
        if (!TextUtils.isEmpty(atMeJson)) {
            ArrayList<AtMeBean> at_me_message_list = gson.fromJson(atMeJson, new TypeToken<ArrayList<AtMeBean>>(){}.getType());
            if (at_me_message_list != null && at_me_message_list.size() > 0) {
                for (int i = at_me_message_list.size() - 1; i >= 0; i--) {
                    AtMeBean atMeBean = at_me_message_list.get(i);
                    if (!TextUtils.isEmpty(atMeBean.getMessageroomid()) && !atMeBean.getMessageroomid().equals(ApplicationBase.getCurrentChatRoomId()) && !TextUtils.isEmpty(atMeBean.getText())) {
                        String nickname = ApplicationBase.getUserInfo().getNickname();
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(nickname)) {
                            nickname = "@" + nickname;
                            if (atMeBean.getText().contains(nickname)) {
                                atMeBean.setText(atMeBean.getText().replace(nickname, "<font color='#ff0000'>[有人@我]</font>"));
                            }
                        }
                        discoverDataBinder.getDescState().setDesc(atMeBean.getText());
                        adapter.notifyDataSetChanged();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 更新new标记
     */
    private void updateNewFlagBadge() {
        // Counts menu entries flagged "new" whose red_point_<type> counter is 0 or less, across
        // all groups. Example: two "new" entries, one with a stored counter of 1, give newCount 1
        // and post true. The result goes to the main tab as event 1007.
        if (null == menuList || menuList.size() <= 0) return;
        boolean showNew = false;
        int newCount    = 0;
        for (int i = 0; i < menuList.size(); i++) {
            List<DiscoverDataBean> tmpList = menuList.get(i);
            if (null == tmpList || tmpList.size() <= 0) continue;
            for (int j = 0; j < tmpList.size(); j++) {
                DiscoverDataBean bean = tmpList.get(j);
                if ("new".equals(bean.getFlag())) {
                    if (PrefsStore.getInt("red_point_" + bean.getType(), 0) <= 0) {
                        newCount++;
                    }
                }
            }
        }
        showNew = newCount > 0;
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, showNew));
    }


    /**
     * Last banner whose data list was non-empty, recorded by applyAdBanner.
     */
    private AdInfoBean adBannerBean = null;

    private void loadCachedTvInfo() {
        // Shows a cached wall immediately; updateTvWall itself checks the show flag.
        String jsonStr = CacheManager.getInstance().getString("KEY_GET_TV_INFO_" + channelKey);
        if (StringUtils2.isNotEmpty(jsonStr)) {
            tvWallInfo = new GsonParser().fromJson(jsonStr, AdInfo.class);
            if (tvWallInfo == null) {
                return;
            }
            updateTvWall();
        }
    }

    private void initViews() {
        // Sizes the status-bar spacer to the bar height and makes it translucent.
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices just get the
        // background.
        if (transparentStyle) {
            statusBarView = rootView.findViewById(com.zq.ms.R.id.statusBarTintView);
            StatusBarUtils.setBarHeight(statusBarView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundResource(com.obdario.R.color.translucent_background);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                statusBarView.setBackgroundResource(com.obdario.R.color.translucent_background);
            }
        }
        topView = rootView.findViewById(com.obdario.R.id.top_view);
        titleTextView = rootView.findViewById(com.obdario.R.id.tv_tab_title);
        // Must run before initData, because loadCachedMenu uses ranklistBinder, which is created
        // here.
        initRecyclerView();

        if (transparentStyle) {
            titleTextView.setBackgroundColor(getResources().getColor(com.obdario.R.color.translucent_background));
            topView.getRootView().setBackgroundColor(getResources().getColor(com.obdario.R.color.translucent_background));
        } else {
            titleTextView.setBackgroundColor(getResources().getColor(com.obdario.R.color.white));
            topView.getRootView().setBackgroundColor(getResources().getColor(com.obdario.R.color.white));
        }

        // Defaults to today's string, so with no stored date the day check in onResume does not
        // trigger a reload.
        lastRequestDate = PreferenceStore.getInstance().getString("dynamic_KET_DISCOVER_REQUEST_TIME", DateUtil2.format(new Date().getTime(), "yyyy-MM-dd"));
    }

    private void updateTitle() {
        if (StringUtils2.isNotEmpty(showTitle)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(showTitle);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
    }

    private void updateLoveStoryView() {
        // Shows the strip and fetches its content only when the strip is empty and no request is
        // pending; hiding leaves the existing entries in place.
        if (showLoveStory) {
            topView.setVisibility(View.VISIBLE);
            if (!loveStoryRequesting && ObjectChecks.isEmpty(topView.getBlogTopEntityList())) requestLoveStory();
        } else {
            topView.setVisibility(View.GONE);
        }
        if (transparentStyle) {
            updateTitle();
        }
    }

    private void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }


    protected void setAdWebActive(boolean active) {
        if (adWebBinder != null) {
            adWebBinder.setActive(active);
        }
    }
    protected void reloadAdWeb() {
        reloadTvWall();
    }

    /**
     * Resets the web binder only when the TV wall url differs from the one it holds. A wall
     * without a url (an ad answered with a null url) differs from any url the binder holds.
     */
    private void reloadAdIfChanged() {
        // TextUtils.equals treats two nulls as equal, so a wall without a url and a binder without
        // a url skip the reset.
        if (adWebBinder == null || tvWallInfo == null) return;

        if (!TextUtils.equals(tvWallInfo.getUrl(), adWebBinder.getUrl())) {
            adWebBinder.reset();
        }
    }

    /**
     * 刷新AdapterItem
     */
    private void refreshItems() {
        // Copies the whole working list and notifies a full data-set change, so no per-row
        // animation applies.
        items.clear();
        items.addAll(displayItems);
        adapter.notifyDataSetChanged();
    }

    private void requestChatRooms() {
        // Runs only after checkChatRoomEntry found a chat_room entry in the current menu; the
        // result arrives in doAfterAscTask as a RoomListBean.
        if (chatRoomRequested) {
            new RoomListTask(this).execute(new String[]{"0", "20", "0"});
        }
    }

    private void updateOnlineCount(RoomListBean roomListBean) {
        // Sums the user counts of every "hall" room (rooms with an empty count are skipped) plus
        // "myfamily" rooms when the config has show_myfamily and its roomchat_list_show is not
        // "0". Example: halls of 30 and 12 and a shown family room of 5 give 47. An empty room
        // list leaves the count unchanged.
        if (roomListBean.getData() != null && roomListBean.getData().size() > 0) {
            int teamOnlineTotal = 0;
            for (int i = 0; i < roomListBean.getData().size(); i++) {
                ChatRoomEntity roomListBean1 = roomListBean.getData().get(i);
                if ("hall".equals(roomListBean1.getType())) {
                    if (!com.obdario.common.util.StringUtils2.isEmpty(roomListBean1.getUsers().getCount())) {
                        teamOnlineTotal += com.obdario.common.util.StringUtils2.toInt(roomListBean1.getUsers().getCount());
                    }
                } else if ("myfamily".equals(roomListBean1.getType())) {
                    if (roomListBean.getConfig().getShow_myfamily() != null && !"0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                        teamOnlineTotal += com.obdario.common.util.StringUtils2.toInt(roomListBean1.getUsers().getCount());
                    }
                }
            }
            discoverDataBinder.getDescState().setCount(teamOnlineTotal);
            adapter.notifyDataSetChanged();
        }

    }

    private void loadCachedAdBanner() {
        // Shows the cached banner before the network answer; applyAdBanner still checks the banner
        // flag.
        String jsonStr = CacheManager.getInstance().getString("KEY_GET_MY_ADV_INFO_" + channelKey);
        if (StringUtils2.isNotEmpty(jsonStr)) {
            AdInfoBean adInfoBean = new GsonParser().fromJson(jsonStr, AdInfoBean.class);
            if (adInfoBean == null) return;
            applyAdBanner(adInfoBean);
        }
    }

    /**
     * 监听eventbus的对象
     */
    protected Observable<EventMsg> eventObservable;

    /**
     * A family kick-out triggers a full reload unless its source extra is "myroom" or
     * "visitfamily"; quitting a family always reloads.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.familyTickOut.equals(intent.getAction())) {
                String source = intent.getStringExtra("source");
                if (!"myroom".equals(source) && !"visitfamily".equals(source)) {
                    requestDiscoverData();
                }
            } else if (BroadcastActions.familyQuit.equals(intent.getAction())) {
                requestDiscoverData();
            }
        }
    };

    /**
     * 注册RxBus事件的监听
     */
    @SuppressLint("CheckResult")
    private void registerEvents() {
        // Subscribes to bus events addressed to this class's name. The subscription handle is not
        // kept; onDestroy unregisters the observable itself. The cases route to a looper load,
        // matching-state refreshes, full reloads, @me handling or plain adapter refreshes, and
        // EVENT_MAIN_REFRESH also asks the main tab to update its badge with event 1007.
        eventObservable = RxBus2.getInstance().observe(DiscoverFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                switch (eventMsg.getType()) {
                    case EVENT_LOOPER:
                        loadDiscoverList(LOOPER);
                        break;
                    case EVENT_RANDOM_CHAT_STATE:
                        refreshRandomChatState();
                        break;
                    case EVENT_RANDOM_VIDEO_STATE:
                        refreshRandomVideoState();
                        break;
                    case EVENT_MAIN_REFRESH:
                        adapter.notifyDataSetChanged();
                        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, null));
                        break;
                    case EVENT_CHAT_ROOMS_REFRESH:
                        requestDiscoverData();
                        break;
                    case EVENT_NOTIFY_ADAPTER:
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        break;
                    case EVENT_ATME_REFRESH:
                        handleAtMeMessages();
                        break;
                    case EVENT_NOTIFY_ADAPTER_ALT:
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        // The receiver is registered only while attached to an activity, which is the same
        // condition onDestroy uses to unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.familyTickOut);
        filter.addAction(BroadcastActions.familyQuit);
        if (getActivity() != null) {
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    private void refreshMatchingStates() {
        // Copies the static matching flags of both search screens onto every random-video and
        // random-chat entry, flat or inside a group. There is no early exit, so duplicates are all
        // updated; one full refresh follows.
        for (Object obj : items) {
            if (obj instanceof DiscoverDataBean) {
                DiscoverDataBean discoverDataBean = (DiscoverDataBean) obj;
                String type = discoverDataBean.getType();
                if ("random_video_chat".equals(type)) {
                    discoverDataBean.setMatching(BoyVideoTalkSearchingActivity.isMatching);
                }
                if ("randomchat".equals(type)) {
                    discoverDataBean.setMatching(BoySearchingActivity.pendingSearch);
                }
            } else if (obj instanceof DiscoverMenuListBean) {
                DiscoverMenuListBean discoverMenuListBean = (DiscoverMenuListBean) obj;
                if (discoverMenuListBean.getMeMenuBeanList() != null) {
                    for (DiscoverDataBean discoverDataBean : discoverMenuListBean.getMeMenuBeanList()) {
                        String type = discoverDataBean.getType();
                        if ("random_video_chat".equals(type)) {
                            discoverDataBean.setMatching(BoyVideoTalkSearchingActivity.isMatching);
                        }
                        if ("randomchat".equals(type)) {
                            discoverDataBean.setMatching(BoySearchingActivity.pendingSearch);
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新列表中视频请求的状态
     */
    private void refreshRandomVideoState() {
        // In a flat entry the break ends the whole scan at the first match; inside a group it only
        // ends that group's loop, so later groups are still scanned.
        for (Object obj : items) {
            if (obj instanceof DiscoverDataBean) {
                DiscoverDataBean discoverDataBean = (DiscoverDataBean) obj;
                if ("random_video_chat".equals(discoverDataBean.getType())) {
                    discoverDataBean.setMatching(BoyVideoTalkSearchingActivity.isMatching);
                    break;
                }
            } else if (obj instanceof DiscoverMenuListBean) {
                DiscoverMenuListBean DiscoverMenuListBean = (DiscoverMenuListBean) obj;
                if (DiscoverMenuListBean.getMeMenuBeanList() != null) {
                    for (DiscoverDataBean discoverDataBean : DiscoverMenuListBean.getMeMenuBeanList()) {
                        if ("random_video_chat".equals(discoverDataBean.getType())) {
                            discoverDataBean.setMatching(BoyVideoTalkSearchingActivity.isMatching);
                            break;
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新列表中随机聊天匹配的状态
     */
    private void refreshRandomChatState() {
        // Same scan as refreshRandomVideoState, but for "randomchat" entries and the
        // pending-search flag.
        for (Object obj : items) {
            if (obj instanceof DiscoverDataBean) {
                DiscoverDataBean discoverDataBean = (DiscoverDataBean) obj;
                if ("randomchat".equals(discoverDataBean.getType())) {
                    discoverDataBean.setMatching(BoySearchingActivity.pendingSearch);
                    break;
                }
            } else if (obj instanceof DiscoverMenuListBean) {
                DiscoverMenuListBean DiscoverMenuListBean = (DiscoverMenuListBean) obj;
                if (DiscoverMenuListBean.getMeMenuBeanList() != null) {
                    for (DiscoverDataBean discoverDataBean : DiscoverMenuListBean.getMeMenuBeanList()) {
                        if ("randomchat".equals(discoverDataBean.getType())) {
                            discoverDataBean.setMatching(BoySearchingActivity.pendingSearch);
                            break;
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void checkRanksRefresh() {
        // The interval is stored in seconds (default 60, so 60000 ms). The last refresh time is
        // kept in preferences, so a stored 0 on first use always triggers a request, and
        // recreating the fragment does not reset the timing.
        long lastRefresh     = PrefsStore.getLong("discover_ranks_refresh", 0l);
        long refreshInterval = PrefsStore.getLong("discover_ranks_refresh_tag", 60l) * 1000;//拿到的是秒
        if (System.currentTimeMillis() - lastRefresh > refreshInterval) {
            requestRanks();
            PrefsStore.putLong("discover_ranks_refresh", System.currentTimeMillis());
        }
    }

    private void checkListRefresh() {
        // Same rule for the looper list, using KEY_DISCOVER_REFRESH_LIST (default 10, so 10000
        // ms). A stored value of 0 or less makes the check pass on every resume.
        long lastRefresh     = PrefsStore.getLong("discover_ranks_refresh_list", 0l);
        int  refreshInterval = PreferenceStore.getInstance().getIntValue("KEY_DISCOVER_REFRESH_LIST", 10) * 1000;//拿到的是秒
        if (System.currentTimeMillis() - lastRefresh > refreshInterval) {
            loadDiscoverList(LOOPER);
            PrefsStore.putLong("discover_ranks_refresh_list", System.currentTimeMillis());
        }
    }

    private void requestDiscoverData() {
        // An empty request type marks a full load, which showDiscover answers with a full rebuild.
        if (requesting) return;
        requesting = true;
        presenter.loadDiscover("");
    }

    private void requestLoveStory() {
        // Does nothing while the strip is off or a request is pending; the answer comes back
        // through showBanner or showBannerError.
        if (!showLoveStory) return;
        if (loveStoryRequesting) return;
        loveStoryRequesting = true;
        if (null != presenter) presenter.loadBanner(channelKey);
    }

    private void loadDiscoverList(String type) {
        // Not gated by requesting; the type comes back to showDiscover and selects the
        // partial-update path.
        if (null != presenter) presenter.loadDiscover(type);
    }


    private void requestRanks() {
        // Result comes back through doAfterAscTask as a RanklistTop3Bean.
        new RanklistTask(this).execute(new String[0]);
    }


    private void startRanksTimer() {
        long refreshInterval = PrefsStore.getLong("discover_ranks_refresh_tag", 60l) * 1000;//拿到的是秒
        // Observable.interval waits one full period before its first tick and then ticks every
        // period. Ticks are handled on the main thread. An error disposes the timer and it is not
        // restarted until the next resume.
        Observable.interval(refreshInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                ranksDisposable = d;
                            }

                            @Override
                            public void onNext(@NonNull Long s) {
                                requestRanks();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                disposeRanksTimer();
                            }

                            @Override
                            public void onComplete() {
                            }
                        }
                );
    }

    private void startLooperTimer() {
        // Seconds converted to milliseconds. Zero or less means polling is switched off, which is
        // what applyDiscoverConfig stores when polling_time is not positive.
        long refreshInterval = getRefreshListInterval() * 1000;//拿到的是秒
        if (refreshInterval <= 0) return;
        Observable.interval(refreshInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                looperDisposable = d;
                            }

                            @Override
                            public void onNext(@NonNull Long s) {
                                loadDiscoverList(LOOPER);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                disposeLooperTimer();
                            }

                            @Override
                            public void onComplete() {
                            }
                        }
                );
    }

    private void disposeRanksTimer() {
        // Safe to call repeatedly; an already disposed or never-started timer is left alone.
        if (ranksDisposable != null && !ranksDisposable.isDisposed()) {
            ranksDisposable.dispose();
        }
    }

    private void disposeLooperTimer() {
        if (looperDisposable != null && !looperDisposable.isDisposed()) {
            looperDisposable.dispose();
        }
    }

    private void loadCachedMenu() {
        // Builds the first screen from the menu JSON stored under discover_menu. Each non-empty
        // group gets the top-level flags, marks its final entry as last, and becomes one
        // DiscoverMenuListBean row (or flat entries) followed by a spacer. Example: groups of 3
        // and 2 entries give [Menu(3), Space, Menu(2), Space]. Rows are appended without clearing,
        // which relies on this running first in initData. Cached rank data, the title, love-story
        // images and visibility, and the polling config are then restored.
        String jsonStr = PrefsStore.getString("discover_menu", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            DiscoverBean bean = gson.fromJson(jsonStr, DiscoverBean.class);
            if (bean != null && bean.getData() != null && bean.getData().getMenu_list() != null && bean.getData().getMenu_list().size() > 0) {
                menuList = bean.getData().getMenu_list();
                for (int i = 0; i < bean.getData().getMenu_list().size(); i++) {
                    List<DiscoverDataBean> list = bean.getData().getMenu_list().get(i);
                    if (list.size() > 0) {
                        applyShowFlags(bean.getData(), list);
                        // The last-item mark lets the row binders tell the final entry of a group
                        // from the others.
                        list.get(list.size() - 1).setLastItem(true);
                        if (transparentStyle) {
                            DiscoverMenuListBean discoverMenuListBean = new DiscoverMenuListBean();
                            discoverMenuListBean.setMeMenuBeanList(list);
                            displayItems.add(discoverMenuListBean);
                        } else {
                            displayItems.addAll(list);
                        }
                        if (i <= bean.getData().getMenu_list().size() - 1) {
                            displayItems.add(new SpaceBean(spacing, com.obdario.R.color.transparent));
                        }
                    }
                }
                String rankJson = PrefsStore.getString("ranklist_top3", "");
                if (!TextUtils.isEmpty(rankJson)) {
                    RanklistTop3Bean rankBean = gson.fromJson(rankJson, RanklistTop3Bean.class);
                    if (rankBean != null) {
                        ranklistBinder.setRankList(rankBean.getData());
                    }
                }
                refreshItems();
            }
            if (null != bean && null != bean.getData()) {
                setShowTitle(bean.getData().getShow_title());
                if (StringUtils2.isNotEmpty(bean.getData().getLove_story_image())) {
                    topView.setLoveImage(bean.getData().getLove_story_image());
                }
                if (StringUtils2.isNotEmpty(bean.getData().getLove_story_icon())) {
                    topView.setIconImage(bean.getData().getLove_story_icon());
                }
                showLoveStory = "1".equals(bean.getData().getShow_lovestory_list());
                if (!showLoveStory) {
                    // Hides the strip and stops its banner when the cached data turns love stories
                    // off.
                    updateLoveStory((List<BlogTopEntity>)null, null);
                }
                // Also restores the stored looper interval and the chat tags from the cached data.
                applyDiscoverConfig(bean);
            }
        }
    }

    private void initRecyclerView() {
        // Change animations are turned off so notifyItemChanged redraws a row in place instead of
        // cross-fading it.
        recyclerView = rootView.findViewById(com.zq.ms.R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        if (null != recyclerView.getItemAnimator()) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // The adapter reads the shared items list. AdInfoBean maps to the banner binder and AdInfo
        // to the web wall binder. Group rows go to listBinder, which reuses the data and rank
        // binders for their entries. Flat DiscoverDataBean rows are split by type, with "ranks"
        // going to the rank binder and everything else to the data binder.
        adapter = new MultiTypeAdapter(items);
        adInfoBinder = new AdInfoBinder();
        adWebBinder = new AdWebBinder();
        adapter.register(AdInfoBean.class, adInfoBinder);
        adapter.register(AdInfo.class, adWebBinder);

        ranklistBinder = new DiscoverRanklistDataBeanBinder();
        discoverDataBinder = new DiscoverDataBeanBinder();

        listBinder = new DiscoverListBinder(discoverDataBinder, ranklistBinder);
        adapter.register(DiscoverMenuListBean.class, listBinder);

        adapter.register(DiscoverDataBean.class)
                .to(discoverDataBinder, ranklistBinder)
                .withClassLinker(new ClassLinker<DiscoverDataBean>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<DiscoverDataBean, ?>> index(int position, @NonNull DiscoverDataBean discoverDataBean) {
                        if ("ranks".equals(discoverDataBean.getType())) {
                            return DiscoverRanklistDataBeanBinder.class;
                        }
                        return DiscoverDataBeanBinder.class;
                    }
                });
        if (transparentStyle) {
            adapter.register(SpaceBean.class, new CommonSpaceTransBinder());
        } else {
            adapter.register(SpaceBean.class, new CommonSpaceBinder());
        }
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void showDiscover(DiscoverBean discoverBean, String requestType) {
        //局部刷新
        if (StringUtils2.isNotEmpty(requestType)) {
            if (StringUtils2.isNotEmpty(lastDiscoverJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(this.gsonParser.toJson(discoverBean.getData()));
                    jsonObject.remove("show_icon_list");
                    String dataJson = jsonObject.toString();
                    //标记变化
                    if (!lastDiscoverJson.equals(dataJson)) {
                        applyDiscoverData(discoverBean);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            applyDiscoverConfig(discoverBean);
        } else {
            applyDiscoverData(discoverBean);
        }
    }

    /**
     * 更新标题、聊天/家族菜单项的角标和轮询间隔
     */
    private void applyDiscoverConfig(DiscoverBean discoverBean) {
        // Light update that leaves the row structure alone. It stores the title (shown at the next
        // updateTitle call) and the airdrop list and icon. Chat entries get the tag of the chat
        // entry in the new menu; if several exist, the last one wins. Chat and family rows are
        // redrawn with notifyItemChanged. Finally the looper interval is brought in line with
        // polling_time.
        if (discoverBean != null && discoverBean.getData() != null) {
            setShowTitle(discoverBean.getData().getShow_title());
            int pollingTime = discoverBean.getData().getPolling_time();
            RedPacAirManager.getInstance().updateAirdropList(discoverBean.getData().getShow_icon_list());
            RedPacAirManager.getInstance().setAirIconUrl(discoverBean.getData().getHongbao_icon());
            if (items != null && adapter != null) {
                for (int i = 0; i < items.size(); i++) {
                    // A group row is redrawn when it contains any chat or family entry.
                    if (items.get(i) instanceof DiscoverMenuListBean) {
                        boolean changed = false;
                        for (DiscoverDataBean menuBean : ((DiscoverMenuListBean) items.get(i)).getMeMenuBeanList()) {
                            if ("chat".equals(menuBean.getType())) {
                                for (List<DiscoverDataBean> group : discoverBean.getData().getMenu_list()) {
                                    for (DiscoverDataBean newBean : group) {
                                        if ("chat".equals(newBean.getType())) {
                                            menuBean.setTag(newBean.getTag());
                                        }
                                    }
                                }
                                changed = true;
                            } else if ("family".equals(menuBean.getType())) {
                                changed = true;
                            }
                        }
                        if (changed) {
                            adapter.notifyItemChanged(i);
                        }
                    } else if (items.get(i) instanceof DiscoverDataBean) {
                        DiscoverDataBean itemBean = (DiscoverDataBean) items.get(i);
                        // A flat row is redrawn only when it is a chat or family entry.
                        boolean changed = true;
                        if ("chat".equals(itemBean.getType())) {
                            for (List<DiscoverDataBean> group : discoverBean.getData().getMenu_list()) {
                                for (DiscoverDataBean newBean : group) {
                                    if ("chat".equals(newBean.getType())) {
                                        itemBean.setTag(newBean.getTag());
                                    }
                                }
                            }
                        } else if (!"family".equals(itemBean.getType())) {
                            changed = false;
                        }
                        if (changed) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            // A non-positive polling_time stops the looper and is stored, so startLooperTimer
            // returns early on later resumes until a positive value arrives. Example: stored 10
            // and a new value of 30 store 30, dispose the timer and restart it at 30000 ms.
            if (pollingTime <= 0) {
                disposeLooperTimer();
                PreferenceStore.getInstance().putInt("KEY_DISCOVER_REFRESH_LIST", discoverBean.getData().getPolling_time());
                return;
            }
            if (pollingTime != getRefreshListInterval()) {
                //先保存新的间隔，重启的轮询才会使用它
                PreferenceStore.getInstance().putInt("KEY_DISCOVER_REFRESH_LIST", discoverBean.getData().getPolling_time());
                disposeLooperTimer();
                startLooperTimer();
            }
            PreferenceStore.getInstance().putInt("KEY_DISCOVER_REFRESH_LIST", discoverBean.getData().getPolling_time());
        }
    }

    @Override
    public void showDiscoverError(ApiError e) {
        // Releases the guard so the next resume or event can retry the full load.
        requesting = false;
    }

    @Override
    public void showBanner(String type, DynamicBannerResult result) {
        // Non-empty data is cached and shown, and fixed_first is used (and cached) only when it
        // has a picture, otherwise its cache is emptied. Empty data clears the cache and hides the
        // strip. The list then scrolls back to the top.
        loveStoryRequesting = false;
        if (ObjectUtils.isNotEmpty(result.data)) {
            CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_CACHE_" + channelKey, new GsonParser().toJson(result.data));
            BlogTopEntity blogTopEntity = null;
            if (null != result.fixed_first && StringUtils2.isNotEmpty(result.fixed_first.getAdpic())) {
                blogTopEntity = result.fixed_first;
                CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + channelKey, new GsonParser().toJson(result.fixed_first));
            } else {
                CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + channelKey, "");
            }
            updateLoveStory(result.data, blogTopEntity);
        } else {
            CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_CACHE_" + channelKey, "");
            updateLoveStory((List<BlogTopEntity>) null, null);
        }
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showBannerError(ApiError e) {
        // Only releases the pending flag; the strip keeps whatever it showed before.
        loveStoryRequesting = false;
    }

    private void applyDiscoverData(DiscoverBean discoverBean) {
        // Full rebuild. The snapshot is taken first, and a JSON error keeps the previous one. The
        // guard and the last request date are reset even for a null bean.
        if (null != discoverBean && null != discoverBean.getData()) {
            try {
                JSONObject jsonObject = new JSONObject(this.gsonParser.toJson(discoverBean.getData()));
                jsonObject.remove("show_icon_list");
                lastDiscoverJson = jsonObject.toString();
            } catch (Exception e) {}
        }
        requesting = false;
        lastRequestDate = DateUtil2.format(new Date().getTime(), "yyyy-MM-dd");
        PreferenceStore.getInstance().putString("dynamic_KET_DISCOVER_REQUEST_TIME", lastRequestDate);//记录最后请求的日期

        if (discoverBean == null) {
            return;
        }
        if (discoverBean.getData() != null) {
            ApplicationBase.getAppConfig().setMix_tag_list(discoverBean.getData().getMix_tag_list());
            applyDiscoverConfig(discoverBean);
            RedPacAirManager.getInstance().updateAirdropList(discoverBean.getData().getShow_icon_list());
            // The previous flags are read before the new ones overwrite them, so a change from
            // hidden ("0") to shown ("1") triggers a fresh wall or banner request. The banner flag
            // is read with an empty default, so a missing stored value never counts as hidden
            // here.
            String showTvWall      = PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0");
            String showAdBanner    = PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER", "");

            PreferenceStore.getInstance().putString("dynamic_KEY_DISCOVER_SHOW_TV_WALL",discoverBean.getData().getShow_tv_wall());
            PreferenceStore.getInstance().putString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER",discoverBean.getData().getShow_ad_banner());

            ConcernedDPInfoBean concernedDPInfoBean = new ConcernedDPInfoBean();
            concernedDPInfoBean.setDiscoverDynamicText(discoverBean.getData().getText_discover());
            concernedDPInfoBean.setDiscoverDynamicIcon(discoverBean.getData().getIcon_discover());

            //上次是隐藏的，新一次需要显示
            if ("0".equals(showTvWall) && "1".equals(discoverBean.getData().getShow_tv_wall())) {
                requestTvInfo();
            }

            //上次是隐藏的，新一次需要显示
            if ("0".equals(showAdBanner) && "1".equals(discoverBean.getData().getShow_ad_banner())) {
                requestAdBanner();
            }
            if (ObjectChecks.isNotEmpty(discoverBean.getData().getOfficial_square_list())) {
                RedPacAirManager.getInstance().setRoomList(discoverBean.getData().getOfficial_square_list());
            }
        }
        // The rows are rebuilt only when the response has a non-empty menu; otherwise the current
        // rows stay. updateAdItems first cuts displayItems down to the ad rows, then groups are
        // appended the same way as in loadCachedMenu. chatRoomRequested is reset so the new menu
        // decides again whether chat rooms are fetched.
        if ((discoverBean.getData() != null && discoverBean.getData().getMenu_list() != null && discoverBean.getData().getMenu_list().size() > 0)) {

            updateAdItems();
            menuList = discoverBean.getData().getMenu_list();
            chatRoomRequested = false;
            for (int i = 0; i < discoverBean.getData().getMenu_list().size(); i++) {
                List<DiscoverDataBean> list = discoverBean.getData().getMenu_list().get(i);
                if (list.size() > 0) {
                    applyShowFlags(discoverBean.getData(), list);
                    list.get(list.size() - 1).setLastItem(true);
                    if (transparentStyle) {
                        DiscoverMenuListBean discoverMenuListBean = new DiscoverMenuListBean();
                        discoverMenuListBean.setMeMenuBeanList(list);
                        displayItems.add(discoverMenuListBean);
                    } else {
                        displayItems.addAll(list);
                    }
                    if (i <= discoverBean.getData().getMenu_list().size() - 1) {
                        displayItems.add(new SpaceBean(spacing, com.obdario.R.color.transparent));
                    }
                    checkChatRoomEntry(list);
                }
            }
            refreshItems();
            if (null != discoverBean && null != discoverBean.getData()) {
                if (StringUtils2.isNotEmpty(discoverBean.getData().getLove_story_image())) {
                    topView.setLoveImage(discoverBean.getData().getLove_story_image());
                }
                if (StringUtils2.isNotEmpty(discoverBean.getData().getLove_story_icon())) {
                    topView.setIconImage(discoverBean.getData().getLove_story_icon());
                }
                showLoveStory = "1".equals(discoverBean.getData().getShow_lovestory_list());

                updateLoveStoryView();
            }
        }
        // Posted after every response, so the main tab can refresh its badge.
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, null));
        requesting = false;
    }

    private void updateAdItems() {
        // Clears displayItems down to the ad rows. A banner is only recognised at index 0 and is
        // kept while its flag is "1"; the wall follows when its flag is "1" and info exists.
        // Example: [AdInfoBean, AdInfo, Menu, Space] with the banner on and the wall off becomes
        // [AdInfoBean].
        String showTvWall = PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0");
        String showAdBanner = PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER", "1");
        if (displayItems.size() > 0 && displayItems.get(0) instanceof AdInfoBean) {
            AdInfoBean adInfoBean = (AdInfoBean) displayItems.get(0);
            displayItems.clear();
            if ("1".equals(showAdBanner))
                displayItems.add(adInfoBean);
            if ("1".equals(showTvWall) && tvWallInfo != null)
                displayItems.add(tvWallInfo);
        } else {
            displayItems.clear();
            if ("1".equals(showTvWall) && tvWallInfo != null) {
                displayItems.add(tvWallInfo);
            }
        }

    }

    private void checkChatRoomEntry(List<DiscoverDataBean> list) {
        // Checks one group; the first chat_room entry found in any group of a rebuild sets the
        // flag and starts a single room request.
        if (!chatRoomRequested) {
            for (int i = 0; i < list.size(); i++) {
                if ("chat_room".equals(list.get(i).getType())) {
                    chatRoomRequested = true;
                    requestChatRooms();
                    break;
                }
            }
        }
    }

    private void applyShowFlags(DataBean data, List<DiscoverDataBean> list) {
        // Copies top-level display flags onto each family and chat entry so their binders can read
        // them from the item alone.
        if (null == data) return;
        if (ObjectChecks.isEmpty(list)) return;
        for (int i = 0; i < list.size(); i++) {
            DiscoverDataBean menuListBean = list.get(i);
            if ("family".equals(menuListBean.getType())) {
                menuListBean.setShow_my_family(data.getShow_my_family());
                menuListBean.setShow_family_airdrop_icon(data.getShow_family_airdrop_icon());
            } else if ("chat".equals(menuListBean.getType())) {
                menuListBean.setShow_square_airdrop_icon(data.getShow_square_airdrop_icon());
            }
        }
    }

    private void applyAdBanner(AdInfoBean adInfoBean) {
        //进发现页，查看广告是否需要显示
        String showAdBanner = PreferenceStore.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER", "1");
        if (!"1".equals(showAdBanner)) {
            return;
        }
        if (adInfoBean.getData() != null && adInfoBean.getData().size() > 0) {
            adBannerBean = adInfoBean;
            boolean hasTvWall = false;
            boolean hasAdBanner = false;

            for (Object o : displayItems) {
                if (o instanceof AdInfo) {
                    hasTvWall = true;
                }
                if (o instanceof AdInfoBean) {
                    hasAdBanner = true;
                }
            }
            if (tvWallInfo != null && !hasTvWall) {
                displayItems.add(0, tvWallInfo);
            }
            if (!hasAdBanner) {
                displayItems.add(0, adInfoBean);
            }
            refreshItems();
        } else {
            if (displayItems == null || displayItems.size() == 0) {
                return;
            }
            Iterator<Object> iterator = displayItems.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof AdInfoBean) {
                    iterator.remove();
                }
            }
            refreshItems();
        }

    }

    /**
     * 动态广告
     */
    private void requestAdBanner() {
        // Uses the discover package's AdInfoTask, not the nearby one that requestTvInfo uses.
        new com.obdario.discover.task.AdInfoTask(this).execute(new String[]{"8"});
    }

    /**
     * 电视墙广告
     */
    private void requestTvInfo() {
        AppLogs.logWarningWithTag(TAG, "getAdInfo");
        new AdInfoTask(this).execute(new String[]{String.valueOf(19)});
    }



    @Override
    public void setPresenter(DiscoverContract.DiscoverPresenter presenter) {
        // Receives the presenter; every presenter call in this class goes through this field.
        this.presenter = presenter;
    }


    //把置顶的爱情故事显示出来
    public void updateLoveStory(List<BlogTopEntity> blogTopEntityList, BlogTopEntity fixedTop) {
        // A null list hides the strip and stops its banner. Otherwise the entries and the
        // fixed-first ad are handed to topView, and visibility follows showLoveStory. The title is
        // refreshed afterwards because it sits beside this strip in the transparent layout.
        if (null != topView) {
            if (blogTopEntityList != null) {
                topView.setData(blogTopEntityList, fixedTop);
                if (showLoveStory) {
                    topView.setVisibility(View.VISIBLE);
                } else {
                    topView.setVisibility(View.GONE);
                }
            } else {
                topView.setVisibility(View.GONE);
                topView.stopBanner();
            }
        }
        if (transparentStyle) {
            updateTitle();
        }
    }
}
