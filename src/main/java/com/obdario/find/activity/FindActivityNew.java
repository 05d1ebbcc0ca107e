/*
 * Hosts a swipeable set of live-list tabs, built from a tab list that is cached as JSON in
 * preferences and fetched again when the cache is empty or the user asks to reload. onCreate finds
 * the views, builds the pager and tabs from the cache, registers a broadcast receiver and applies
 * the title style. The "follow" tab carries a red point backed by a per-user preference value.
 * Selecting or resuming on that tab clears the value and posts EVENT_CODE_0048, which this
 * activity also listens for. While resumed, a timer broadcasts a list-refresh request every
 * minute. The activity also handles back-key exit and results for microphone, camera and location
 * permissions.
 */
package com.obdario.find.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.AppRouteNavigator;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppTools;
import com.obdario.family.fragment.FamilyFragment;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.me.view.superbadge.TaskPermissionHelper;
import com.obdario.ranking.task.InitRankConfigTask;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class FindActivityNew extends BaseFragmentActivity implements View.OnClickListener {
    public static final String LIVE_TYPE = "LIVE";
    private CommonTitleView titleView;
    /**
     * Only ever set to true here, so the translucent branches in onCreate and applyTitleStyle
     * depend on firstPage alone.
     */
    private boolean newStyle = true;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView reloadButton;
    /**
     * Public so other code can reach the current tab; it is null until initView runs.
     */
    public ViewPager viewPager;
    public LiveTabAdapter tabAdapter;

    /**
     * Parsed from the "live_tabs" preference, and index-aligned with the pager pages and tab
     * views, so a position from the pager can index it directly.
     */
    List<LiveRankingListType> rankingTypes;

    /**
     * Read from the KEY_ISFIRSTPAGE extra, defaulting to 0. When 0, the back key goes to
     * AppTools.handleExitPress and the translucent title style applies. When not 0, a back icon
     * that finishes the activity is shown.
     */
    private int firstPage;
    private ImageView backIcon;
    /* 刷新定时器 */
    private Timer refreshTimer;
    /**
     * Paired with refreshTimer. Both are created in startRefreshTimer and reset to null in
     * cancelRefreshTimer, so a null pair means no refresh is scheduled.
     */
    private TimerTask refreshTask;
    /**
     * Taken from the KEY_GO_FOLLOW extra; when true, selectFollowTab moves the pager to the first
     * tab named "follow".
     */
    private boolean goFollow = false;
    /**
     * True between onResume and onPause.
     */
    public boolean pageResumed;

    /**
     * 页面资源初始化
     */

    private void initView() {
        // The back icon is only looked up for non-zero firstPage, so backIcon stays null
        // otherwise.
        if (firstPage != 0) {
            backIcon = (ImageView) findViewById(R.id.iv_live_back_icon);
            backIcon.setOnClickListener(view -> finish());
            backIcon.setVisibility(View.VISIBLE);
        }

        // The ranking button (IvRightSub) is shown here, but onCreate later hides it again unless
        // the "rank_list_site" preference equals "2".
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getIv_left().setVisibility(View.GONE);
        titleView.getIvRightSub().setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) titleView.getIvRightSub().getLayoutParams()).topMargin = getResources()
			    .getDimensionPixelSize(R.dimen.live_right_margin);
        titleView.getIvRightSub().setImageResource(R.drawable.btn_list_top_ranking);
        titleView.getIvRightSub().setOnClickListener(this);
        titleView.getIv_right().setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) titleView.getIv_right().getLayoutParams()).topMargin = getResources()
                .getDimensionPixelSize(R.dimen.live_right_margin);
        titleView.getIv_right().setImageResource(R.drawable.btn_list_top_living_right);
        titleView.getIv_right().setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rel_live_list_empty);
        emptyLayout.setOnClickListener(this);
        reloadButton = (TextView) findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_msg_empty);
        emptyText.setText("数据加载失败");
        emptyImage = (ImageView) findViewById(R.id.iv_msg_empty);
        emptyImage.setImageResource(R.drawable.ms_message_empty);

        viewPager = (ViewPager) findViewById(R.id.pager_find);
        // Keeps two pages on each side of the current one alive, so neighbouring lists are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        addPageListener();
    }

    /**
     * Cancels and forgets both the timer and its task, swallowing any exception, so it can be
     * called repeatedly and before a timer ever existed.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception ignored) {

            }
            refreshTimer = null;
        }

        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception ignored) {

            }
            refreshTask = null;
        }
    }

    /**
     * 当前为关注tab时，清除关注tab的红点
     */

    private void clearFollowRedPoint() {
        // Unlike refreshRedPoint, this clears the stored value without checking isOnTop, because
        // onResume calls it when the activity has just become visible.
        if (rankingTypes != null && viewPager != null && titleView != null) {
            int currentIndex = viewPager.getCurrentItem();
            if (rankingTypes.size() > currentIndex) {
                String currentName = rankingTypes.get(currentIndex).getName();
                if ("follow".equals(currentName)) {
                    PreferenceStore.getInstance().putString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                    EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("EVENT_CODE_0048"));
                    return;
                }
            }
        }
    }

    /**
     * Does nothing unless the pager's current page is a LiveListFragment, so a family tab or an
     * unset adapter is skipped. Passing true calls refreshIfNeeded(true); false defers to
     * refreshWhenVisible.
     */
    public void refreshCurrentList(boolean force) {
        if (viewPager != null && tabAdapter != null
                && tabAdapter.getItem(viewPager.getCurrentItem()) instanceof LiveListFragment) {
            LiveListFragment frag = (LiveListFragment) tabAdapter.getItem(viewPager.getCurrentItem());

            if (force) {
                frag.refreshIfNeeded(true);
            } else {
                frag.refreshWhenVisible();
            }
        }
    }

    /**
     * Only onPageSelected does work; the other two callbacks are required by the interface and
     * left empty.
     */
    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Clears the red point only when it is actually visible on the selected "follow" tab.
            // The tab view must be a CustomTabItemView, and the position must be within both
            // rankingTypes and the tab count. The view is hidden, the stored notice is emptied,
            // and EVENT_CODE_0048 is posted.
            @Override
            public void onPageSelected(int position) {
                if (rankingTypes != null &&
                        rankingTypes.size() > position
                        && "follow".equals(rankingTypes.get(position).getName())) {
                    int tabCount = titleView.getTab_layout().getTabCount();
                    TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(position);
                    if (tabCount > position && tabAt != null && tabAt.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView customView = (CustomTabItemView) tabAt.getCustomView();
                        if (customView.getIv_red_point().getVisibility() == View.VISIBLE) {
                            customView.getIv_red_point().setVisibility(View.GONE);
                            PreferenceStore.getInstance().putString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                            EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("EVENT_CODE_0048"));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Two outcomes. If the current tab is "follow", the notice is consumed instead of shown, but
     * only when isOnTop() holds, and the method returns. Otherwise it walks the tabs and makes the
     * red point visible on the first one whose rankingTypes entry is "follow". For example, with
     * tabs [hot, follow, family] and the pager on 0, the point appears on tab 1.
     */
    private void refreshRedPoint() {
        if (rankingTypes != null && viewPager != null && titleView != null) {
            int currentIndex = viewPager.getCurrentItem();
            if (rankingTypes.size() > currentIndex) {
                String currentName = rankingTypes.get(currentIndex).getName();
                if ("follow".equals(currentName)) {
                    if (isOnTop()) {
                        PreferenceStore.getInstance().putString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                        EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("EVENT_CODE_0048"));
                    }
                    return;
                }
            }
            int tabCount = titleView.getTab_layout().getTabCount();
            if (tabCount > 0) {
                for (int index = 0; index < tabCount; index++) {
                    TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(index);
                    if (tabAt != null) {
                        if (tabAt.getCustomView() != null && tabAt.getCustomView() instanceof CustomTabItemView) {
                            CustomTabItemView customView = (CustomTabItemView) tabAt.getCustomView();
                            if (rankingTypes.size() > index && "follow".equals(rankingTypes.get(index).getName())) {
                                customView.getIv_red_point().setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts InitRankConfigTask with loadCallback. The result type is Void, so on success
     * setupTabs re-reads the tab list from the "live_tabs" preference rather than receiving it.
     */
    private void requestTabs() {
        InitRankConfigTask task = new InitRankConfigTask();
        task.setCallback(loadCallback);
        task.executeTask(new Void[0]);
    }

    /**
     * Only onSuccess is overridden, so a failed load leaves whatever setupTabs last showed.
     */
    private CallbackAsyncTask3.TaskCallback<Void, Void> loadCallback = new CallbackAsyncTask3.TaskCallback<Void, Void>() {
        @Override
        protected void onSuccess(Void result) {
            setupTabs();
        }
    };

    /**
     * Returns the index of the first tab whose is_default equals 1, or 0 if none does. For
     * example, is_default values [0, 1, 1] give 1. It requires rankingTypes to be non-null.
     */
    private int getDefaultTabIndex() {
        for (int index = 0; index < rankingTypes.size(); index++) {
            if (1 == rankingTypes.get(index).getIs_default()) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Returns null when StringUtil.isEmptyValue judges the stored JSON empty, and otherwise the
     * Gson-parsed list. Callers check both null and size.
     */
    @Nullable
    private List<LiveRankingListType> readCachedTabs() {
        String tabJson = PrefsStore.getString("live_tabs", "");
        if (!StringUtil.isEmptyValue(tabJson)) {
            return ImageLoaderConfig.gson.fromJson(tabJson, new TypeToken<List<LiveRankingListType>>() {
            }.getType());
        }

        return null;
    }

    /**
     * Only acts when the KEY_GO_FOLLOW extra was true and the tabs are loaded. It picks the first
     * "follow" tab, and -1 means there is no such tab, so nothing changes.
     */
    private void selectFollowTab() {
        if (goFollow && rankingTypes != null) {
            //定位到关注tab页
            int defaultIndex = -1;
            for (int i = 0; i < rankingTypes.size(); ++i) {
                if ("follow".equals(rankingTypes.get(i).getName())) {
                    defaultIndex = i;
                    break;
                }
            }

            if (defaultIndex != -1) {
                viewPager.setCurrentItem(defaultIndex);
                // The forced refresh is posted so it runs after setCurrentItem has been handled,
                // and refreshCurrentList then sees the "follow" page as current.
                viewPager.post(() -> {
                    //刷新当前页内容
                    refreshCurrentList(true);
                });
            }
        }
    }

    /**
     * Turns each LiveRankingListType into a page fragment and uses its title as the tab label.
     */
    private class LiveTabAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {

        public LiveTabAdapter(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Passes the tab's name, location flag, title, column count and the activity's firstPage
         * to the fragment as arguments. Show_loc and title are mapped through
         * StringUtils2.nullToEmpty, so a missing value becomes an empty string.
         */
        @Override
        public Fragment generateFragment(int position, LiveRankingListType name) {

            Bundle bundle = new Bundle();

            String tabName = name.getName();
            bundle.putString("KEY_LIVE_NAME", tabName);
            bundle.putString("KEY_SHOW_LOC", StringUtils2.nullToEmpty(name.getShow_loc()));
            bundle.putString("KEY_SHOW_NAME", StringUtils2.nullToEmpty(name.getTitle()));
            bundle.putInt("KEY_LIVE_COLNUM", name.getColnum());
            bundle.putInt("KEY_LIVE_ISFIRSTPAGE", firstPage);

            Class fragmentClass = LiveListFragment.class;

            // A tab named "family" gets a FamilyFragment; every other name gets a
            // LiveListFragment, which is the only kind refreshCurrentList will refresh.
            if ("family".equals(tabName)) {
                fragmentClass = FamilyFragment.class;
            }

            // The last argument is true only for the page at position 0.
            return BasePagerFragment.newInstance(activity, fragmentClass, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, LiveRankingListType title) {
            return title.getTitle();
        }
    }

    /**
     * Skipped entirely while CommonUtils.isCallInterceptOn() is true.
     */
    private void showFirstLiveAnnounce() {
        if (CommonUtils.isCallInterceptOn()) {
            return;
        }
        String first_live = PrefsStore.getString("first_live", "");
        String first_live_show = PrefsStore.getString("first_live_show", "");
        // The dialog is shown while "first_live" holds text and "first_live_show" is not "1".
        // Otherwise the liveVerify broadcast is sent at once.
        if (!TextUtils.isEmpty(first_live) && !"1".equals(first_live_show)) {
            AnnounceDialog dialog = new AnnounceDialog(this);
            dialog.setListener(new AnnounceDialog.AnnounceDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming sends liveVerify and stores "1", so later taps skip the dialog.
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.liveVerify));
                    PrefsStore.commitString("first_live_show", "1");
                }

                // Cancelling stores nothing, so the announcement appears again on the next tap.
                @Override
                public void cancel() {

                }
            });
            dialog.showWithContent(first_live, 3);
        } else {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.liveVerify));
        }
    }

    /**
     * Chooses between the translucent title (newStyle with firstPage 0) and the plain white title
     * with a default background. It shows or hides the two new_style views to match, and must run
     * after initView has set titleView.
     */
    private void applyTitleStyle() {

        View rlLayout = findViewById(R.id.layout_rl);
        View llLayout = findViewById(R.id.layout_ll);
        if (newStyle && firstPage == 0) {
            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.translucent_background));
            titleView.getTab_layout().setBackgroundColorLayout(getResources().getColor(R.color.transparent));
            findViewById(R.id.new_style_color).setVisibility(View.VISIBLE);
            findViewById(R.id.new_style_bg).setVisibility(View.VISIBLE);
            rlLayout.setBackgroundColor(getResources().getColor(R.color.translucent_background));
            llLayout.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.white));
            titleView.getTab_layout().setBackgroundColorLayout(getResources().getColor(R.color.common_white));
            findViewById(R.id.new_style_color).setVisibility(View.GONE);
            findViewById(R.id.new_style_bg).setVisibility(View.GONE);
            llLayout.setBackgroundColor(getResources().getColor(R.color.default_background));
            rlLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Builds the adapter, tab strip and starting tab from the cached list, or shows the empty
     * layout with the reload button when the list is null or empty.
     */
    private void setupTabs() {

        // onDestroy nulls receiver, so this guard makes a late InitRankConfigTask callback do
        // nothing once the activity is destroyed.
        if(receiver == null) {
            return;
        }

        // Always re-reads the cache, even when onClick has just read it, so the adapter and
        // rankingTypes come from the same parse.
        rankingTypes = readCachedTabs();
        if (rankingTypes != null && rankingTypes.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            tabAdapter = new LiveTabAdapter(this);
            tabAdapter.setTypeList(rankingTypes);
            viewPager.setAdapter(tabAdapter);
            titleView.getTab_layout().setVisibility(View.VISIBLE);
            titleView.getTab_layout().setupWithViewPager(viewPager);
            titleView.setTabsSelected(rankingTypes, 1);
            // Starts on the tab marked is_default; selectFollowTab may later override this in
            // onCreate.
            viewPager.setCurrentItem(getDefaultTabIndex());
            String value = PreferenceStore.getInstance().getString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
            // Only a stored value longer than three characters counts as a pending notice. The
            // value is "" after any clearing in this class, so then no red point is drawn.
            if (StringUtils2.isNotEmpty(value) && value.length() > 3) {
                refreshRedPoint();
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only request 9923 with RESULT_OK is handled. It posts EVENT_CODE_0112 carrying whether
     * coarse location is now granted, then reports permission status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9923) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("EVENT_CODE_0112", PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
                TaskPermissionHelper.getInstance().reportPermissionStatus(this, "");
            }
        }
    }

    /**
     * iv_right opens the first-live announcement, iv_right2 opens the ranking tab, and tv_reload
     * reloads the tab list.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_right:
                showFirstLiveAnnounce();
                break;
            case R.id.iv_right2:

                AppRouteNavigator.showRankingTab(this, "");
                break;
            case R.id.tv_reload:
                emptyLayout.setVisibility(View.GONE);
                rankingTypes = readCachedTabs();
                // The cached list is reused directly only when ApplicationBase.debugFlag is set
                // and the cache is non-empty. In every other case the tabs are requested again
                // through InitRankConfigTask.
                if (ApplicationBase.debugFlag && rankingTypes !=null && rankingTypes.size() > 0) {
                    setupTabs();
                } else {
                    requestTabs();
                }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These base-class flags are assigned before super.onCreate, so they are already set when
        // the base onCreate runs.
        if (newStyle) {
            initFullStatusBar = false;
            fitsSystemWindows = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_activity_new);

        // firstPage must be read before initView, setupTabs and applyTitleStyle, since all three
        // branch on it.
        firstPage = getIntent().getIntExtra("KEY_ISFIRSTPAGE", 0);
        goFollow = getIntent().getBooleanExtra("KEY_GO_FOLLOW", false);

        // Hardware acceleration is forced only for firstPage 1, not for other non-zero values.
        if (firstPage == 1) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        if (newStyle && firstPage == 0) {
            StatusBarHelper.setTranslucentStatus(this);
            StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, true);
        } else {
            StatusBarHelper.setStatusBarColor(this, R.color.statusbar_bg, true);
        }
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));
        // Order matters. initView creates the views that setupTabs fills. setupTabs must come
        // before selectFollowTab, which needs rankingTypes. applyTitleStyle needs titleView.
        initView();
        setupTabs();
        registerActionReceiver();
        applyTitleStyle();

        // Overrides the visibility set in initView, so the ranking button shows only when
        // "rank_list_site" is "2".
        String param = PrefsStore.getString("rank_list_site", "");
        if (param.equals("2")) {
            titleView.getIvRightSub().setVisibility(View.VISIBLE);
        } else {
            titleView.getIvRightSub().setVisibility(View.GONE);
        }
        selectFollowTab();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters once and then nulls the field, which also makes later setupTabs calls return
        // early.
        if(receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the root page (firstPage 0) the back key is consumed and passed to
            // AppTools.handleExitPress instead of finishing; other pages keep the default
            // behaviour.
            if (firstPage == 0) {
                AppTools.handleExitPress(this);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only EVENT_CODE_0048 is handled here; every event still goes to the base class first.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        switch (event.getKey()) {
            case "EVENT_CODE_0048":
                //直播红点
                String value = PreferenceStore.getInstance().getString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                // When this activity posts EVENT_CODE_0048 after clearing the notice, the stored
                // value is "", so the check fails and the red point is not redrawn.
                if (StringUtils2.isNotEmpty(value) && value.length() > 3) {
                    refreshRedPoint();
                }
                break;
        }
    }

    /**
     * Stops the per-minute refresh so no list requests are broadcast while the page is not in
     * front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelRefreshTimer();
        pageResumed = false;
    }

    /**
     * Request 1 covers microphone and camera; request 9922 covers coarse location.
     */
    @Override
    public void onRequestPermissionsResult(int requestcode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestcode, permissions, grantResults);
        // Both permissions must be granted to go live. Otherwise a settings prompt names the first
        // missing one, checking the microphone before the camera.
        if (requestcode == 1) {
            if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED
                    && PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                gotoLiveOrUpload();
            } else {
                if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("from", "MainTabActivity");
                    intent.putExtra("title", "权限申请");
                    intent.putExtra("content",
                            "星聊需要获取麦克风权限，才能直播。\n\n请在设置-应用-星聊-权限中开启相关权限");
                    intent.putExtra("ok_text", "去设置");
                    startActivity(intent);
                } else if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("from", "MainTabActivity");
                    intent.putExtra("title", "权限申请");
                    intent.putExtra("content",
                            "星聊需要获取照相机权限。\n\n请在设置-应用-星聊-权限中开启相关权限");
                    intent.putExtra("ok_text", "去设置");
                    startActivity(intent);
                }
            }
        } else if (requestcode == 9922) {
            // An empty grantResults array, as when the request is interrupted, is ignored. On
            // denial the user is routed to PermissionsActivity with request code 9911. On grant
            // the same EVENT_CODE_0112 and status report as in onActivityResult are issued.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    //权限被拒绝了
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withInt("KEY_PERMISSION_KEY", 1)
                            .navigation(this, 9911);
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("EVENT_CODE_0112", PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
                    TaskPermissionHelper.getInstance().reportPermissionStatus(this, "");
                }
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. A liveRefresh broadcast triggers a
     * non-forced refresh of the current LiveListFragment.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action.equals(BroadcastActions.dynamicMainTabNewRed)) {
            } else if (action.equals(BroadcastActions.liveRefresh)) {
                refreshCurrentList(false);
            }
        }
    };

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.dynamicMainTabNewRed);
        filter.addAction(BroadcastActions.liveRefresh);
        registerReceiver(receiver, filter);
    }

    /**
     * Schedules a liveRequestList broadcast with index 1 every 60 000 ms, first after one minute,
     * on the Timer's own background thread.
     */
    private void startRefreshTimer() {
        // Cancelling first keeps at most one timer alive when onResume runs repeatedly.
        cancelRefreshTimer();

        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Intent refreshListIntent = new Intent(BroadcastActions.liveRequestList);
                refreshListIntent.putExtra("index", 1);
                ApplicationBase.instance.sendBroadcast(refreshListIntent);
            }
        };
        // The first run waits a full period, so resuming never sends an immediate request.
        refreshTimer.schedule(refreshTask, 60 * 1000, 60 * 1000);
    }

    /**
     * Pairs with onPause: the timer restarts and pageResumed becomes true. A "follow" tab that is
     * current on return loses its pending notice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startRefreshTimer();
        CommonUtils.showYouthModelDialog(this, "live");

        clearFollowRedPoint();
        pageResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * A live session starts with role 1 through the play activity from LiveActivityRouter, unless
     * AuthStateManager reports an upload in progress. In that case UpLoadingActivity opens
     * instead.
     */
    private void gotoLiveOrUpload() {
        if (!AuthStateManager.getInstance().isUploading()) {
            Intent intent = new Intent(this, LiveActivityRouter.getInstance().getPlayActivity());
            intent.putExtra("role", 1);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, UpLoadingActivity.class));
        }
    }

}
