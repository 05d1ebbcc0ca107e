/*
 * Hosts two pages, "我守护" backed by MyWatchFrament and "守护我" backed by WatchMeFrament, in a
 * ViewPager tied to the title bar's TabLayout, plus a help button and a half-screen gift panel.
 * The start page comes from the user's gender and can be overridden by the "position" extra. An
 * EventBus event keyed "me_EVENT_CODE_021" that names this activity sets the gift recipient in
 * giftPresenter and opens the panel. When a gift is then sent, every fragment in the pager is told
 * the recipient's user id. The receiver registered in onCreate and the presenter's action receiver
 * are released in onDestroy.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.entity.GuardGiftPanelBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.more.view.fragment.MyWatchFrament;
import com.obdario.more.view.fragment.WatchMeFrament;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.gift.GiftPanelManager;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class WatchNewActivity extends BaseFragmentActivity implements View.OnClickListener, AndroidFragmentApplication.Callbacks {
    private CommonTitleView titleView;
    private ViewPager viewPager;
    private WatchPagerAdapter pagerAdapter;
    /**
     * Copied from the "position" extra; only the value 1 changes the selected page.
     */
    private int startPosition = 0;//默认从0开始
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Passed to giftPresenter as its view; removeGiftViews shows the panel by this container's id.
     */
    private FrameLayout halfGiftContainer;//半屏礼物容器
    /**
     * Passed to giftPresenter as the layout that hosts gift animations.
     */
    private FrameLayout giftAnimContainer;
    private CircleGiftMultiView giftView;//半屏礼物视图



    /**
     * 礼物,守护等
     */
    private GiftPanelManager giftPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.Theme_LiveMainListActivity);
        setContentView(R.layout.activity_watch_new);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        startPosition = intent.getIntExtra("position", 0);
        initTitle();

        // 透明状态栏/导航栏适配
        if (!UserSession.sReady) {
            // When UserSession.sReady is false, the root stops fitting system windows and the
            // status-bar spacer takes the status-bar height if the bar is translucent, or
            // collapses to 0 otherwise.
            setRootViewFitsSystemWindows(false);

            getStatusBarHelper().setTintEnabled(false);
            View statusBarView = findViewById(com.zq.ms.R.id.statusBarTintView);
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            if (getStatusBarHelper().isTranslucentStatus()) {
                lp.height = getStatusBarHeight(this);
            } else {
                lp.height = 0;
            }
            statusBarView.setLayoutParams(lp);
        }


        // initTitle must already have run because initPages ties titleView's tabs to the pager;
        // initView comes before initPages so giftView exists when initGiftPanel may attach it.
        initView();
        initPages();
        registerGiftReceiver();

        /*初始化页面监听器*/
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppLogs.debug("Dev_", "position==" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after selectDefaultTab inside initPages, so an explicit position 1 overrides the
        // gender choice; position 0 does not force the first page. For example, gender "2" with
        // position 0 stays on page 1.
        if (startPosition == 1) viewPager.setCurrentItem(1);
    }

    private void initTitle() {
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);
        // The title bar's tab layout carries the page tabs, and the left icon finishes the
        // activity.
        titleView.getTab_layout().setVisibility(View.VISIBLE);

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(R.drawable.mywallet_question_bg);
            // SetHelpActivity gets the "url" extra only when the configured watch help URL is
            // non-empty; otherwise it starts without it.
            titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WatchNewActivity.this, SetHelpActivity.class);
                    String url = ApplicationBase.getAfterBean().getWatch_help_url();
                    if (StringUtil.isNotEmpty(url)) {
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                }
            });
    }

    /**
     * 为标签设置自定义样式
     */
    private void setupCustomTabs(List<LiveRankingListType> typeList) {
        for (int i = 0; i < titleView.getTab_layout().getTabCount(); i++) {
            TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
            CustomTabItem tabItem = new CustomTabItem(this);
            tabItem.getTv_title().setPadding(DensityUtil.dip2px(ApplicationBase.appContext, 10.0F), 0, DensityUtil.dip2px(ApplicationBase.appContext, 10.0F), 0);
            tabItem.getTv_title().setText(typeList.get(i).getTitle());
            tab.setCustomView(tabItem);
            if (i == 0) {
                CommonUtils.setTabTextColorAndScale((CustomTabItem) tab.getCustomView(), R.color.black, true);
            } else {
                CommonUtils.setTabTextColorAndScale((CustomTabItem) tab.getCustomView(), R.color.skin_Default_title_pager_normal_color, false);
            }
        }
        titleView.getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItem) {
                    CommonUtils.setTabTextColorAndScale((CustomTabItem) tab.getCustomView(), R.color.black, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItem) {
                    CommonUtils.setTabTextColorAndScale((CustomTabItem) tab.getCustomView(), R.color.skin_Default_title_pager_normal_color, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Gives giftView the "guard_list" scene, the same value initGiftPanel passes to giftPresenter
     * as its source, then builds the gift panel.
     */
    private void initView() {
        viewPager = findViewById(R.id.pager_find);
        halfGiftContainer=findViewById(com.zq.ms.R.id.fl_container_halfgift);
        giftAnimContainer=findViewById(com.zq.ms.R.id.video_chat_gift_anim_layout);
        giftView=findViewById(com.zq.ms.R.id.circleGiftMultiView);
        giftView.setScene("guard_list");
        giftView.setLoveHome(false);
        giftView.setIntercepterNet(true);
        giftView.setmFragmentManager(getSupportFragmentManager());
        giftView.setOnSendGiftPressListener(new GiftLongPressView.PressStateListener() {
            @Override
            public void onPressStart() {

            }

            @Override
            public void onPressEnd() {

            }
        });
        initGiftPanel();
    }

    private BroadcastReceiver watchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(BroadcastActions.dynamicMainTabNewRed)) {
            }
        }
    };

    /**
     * The order of typeList fixes the page positions: 0 is myWatch and 1 is watchMe, which
     * selectDefaultTab and the position extra rely on.
     */
    private void initPages() {
        if (watchReceiver == null) {
            return;
        }
        List<LiveRankingListType> typeList = new ArrayList<>();
        LiveRankingListType typeWeek = new LiveRankingListType("myWatch", "我守护");
        LiveRankingListType typeMonth = new LiveRankingListType("watchMe", "守护我");
        typeList.add(typeWeek);
        typeList.add(typeMonth);
        pagerAdapter = new WatchPagerAdapter(this);
        pagerAdapter.setTypeList(typeList);
        viewPager.setAdapter(pagerAdapter);

        // Tab titles come from WatchPagerAdapter.getPageTitle, which is each type's title.
        titleView.getTab_layout().setupWithViewPager(viewPager);

        ImageView iv_return_dynamic = new ImageView(this);
        iv_return_dynamic.setId(R.id.iv_return_dynamic);
        iv_return_dynamic.setImageResource(R.drawable.selector_return_icon);
        iv_return_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchNewActivity.this.finish();
            }
        });
        titleView.setTabsWithLeftView(typeList, null, true);
        // Runs after the adapter is set, so setCurrentItem has pages to select.
        selectDefaultTab();
    }

    /**
     * Registered here and unregistered in onDestroy, which also nulls the receiver.
     */
    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.dynamicMainTabNewRed);
        registerReceiver(watchReceiver, filter);
    }

    /**
     * Gender "1" opens myWatch and "2" opens watchMe; any other value leaves the pager on its
     * current page.
     */
    private void selectDefaultTab() {
        if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
            viewPager.setCurrentItem(0);
        } else if ("2".equals(ApplicationBase.getUserInfo().getGender())) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Builds one fragment per LiveRankingListType and titles each page from the type's title.
     */
    private class WatchPagerAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {

        public WatchPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment generateFragment(int position, LiveRankingListType data) {
            Class clz;
            Bundle b = new Bundle();
            // Only the name "myWatch" selects MyWatchFrament; every other type, including watchMe,
            // gets WatchMeFrament.
            if ("myWatch".equals(data.getName())) {//我守护
                clz = MyWatchFrament.class;
            } else {
                clz = WatchMeFrament.class;
            }
            // Each fragment gets an empty Bundle; the last argument is true only for the first
            // page.
            return BasePagerFragment.newInstance(activity, clz, b, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, LiveRankingListType data) {
            return data.getTitle();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after unregistering, so the receiver is unregistered at most once.
        if (watchReceiver != null) {
            unregisterReceiver(watchReceiver);
            watchReceiver = null;
        }
        // Releases the action receiver that initGiftPanel registered.
        if (null != giftPresenter) {
            giftPresenter.unregisterActionReceiver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e) {
            }
            refreshTimer = null;
        }

        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception e) {
            }
            refreshTask = null;
        }
    }

    private void startRefreshTimer() {
        cancelRefreshTimer();

        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(BroadcastActions.liveRequestList);
                intent.putExtra("index", 1);
                ApplicationBase.appContext.sendBroadcast(intent);
            }
        };
        refreshTimer.schedule(refreshTask, 0, 60 * 1000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    public void exit() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            return super.onKeyDown(keyCode, event);
    }


    /*eventbus回调*/
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        // The base class sees the event first; this override adds only the gift-panel case.
        super.onMessageEvent(keyedValue);
        // UI线程
        if ("me_EVENT_CODE_021".equals(keyedValue.getKey())) {
            // The event passes only with a GuardGiftPanelBean value that names this activity's
            // simple class name and carries non-null user info; anything else is ignored.
            if (keyedValue.getValue() instanceof GuardGiftPanelBean) {
                GuardGiftPanelBean giftPanelBean = (GuardGiftPanelBean) keyedValue.getValue();
                if (WatchNewActivity.class.getSimpleName().equals(giftPanelBean.getActivityName())) {
                    if (giftPanelBean.getInfo() != null) {
                        // Creates the presenter if absent so the setters below have one.
                        if(null==giftPresenter){initGiftPanel();}
                        UserInfo info = giftPanelBean.getInfo();
                        info.setUserid(info.getUserid());
                        info.setAvatar(info.getAvatar());
                        info.setNickname(info.getNickname());
                        if(null!=giftView){ giftView.setmUserInfo(info);}
                        // The recipient's nickname fills both the user name and the receiver name.
                        giftPresenter.setUserId(info.getUserid());
                        giftPresenter.setUserName(info.getNickname());
                        giftPresenter.setReceiverName(info.getNickname());
                        giftPresenter.setReceiverAvatar(info.getAvatar());
                        // Opens the panel only after the recipient is set, so a gift goes to this
                        // user.
                        removeGiftViews();
                    }
                }
            }
        }
    }
    /**
     * 初始化礼物模块
     */
    private void initGiftPanel(){
        // Keeps an existing presenter; every setting below is applied on each call.
        if (giftPresenter == null) {
            giftPresenter=new GiftPanelManager(this);
        }
        giftPresenter.registerActionReceiver();
        // giftView is attached as the multi-gift view only when the stored
        // "me_GUARD_GIFT_PANEL_SHOW" value is "1".
        if ("1".equals(PreferenceStore.getInstance().getString("me_GUARD_GIFT_PANEL_SHOW"))){
            giftPresenter.setMultiView(giftView);
        }
        giftPresenter.setComeFrom("guard_list");
        // Only event code 100 is handled; onEvent ignores everything.
        giftPresenter.setListener(new EventCallback() {
            @Override
            public void onEventWithArgs(int EVENT_CODE, Object ARGS1, Object ARGS2, Object ARGS3) {
                switch (EVENT_CODE){
                    // Event 100 with a Gift as the second argument is a sent gift; each page is
                    // told the user id set on giftPresenter, MyWatchFrament through
                    // onWatchUserChanged and WatchMeFrament through onUserIdClicked.
                    case 100://打赏礼物
                        if (ARGS2 instanceof Gift){
                            // Skipped once the activity is finishing or destroyed, so fragments of
                            // a closing screen are not updated.
                            if (!isFinishing()&&!isDestroyed()){   //判断activity是否还存活
                                String userId=giftPresenter.getUserId();
                                // Walks every page position of pagerAdapter; fragments of any
                                // other type are passed over.
                                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                                    Fragment fragment = pagerAdapter.getItem(i);
                                    if(fragment instanceof  MyWatchFrament){
                                        ((MyWatchFrament)fragment).onWatchUserChanged(userId);
                                    }else if(fragment instanceof  WatchMeFrament){
                                        ((WatchMeFrament)fragment).onUserIdClicked(userId);
                                    }

                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onEvent(int EVENT_CODE, Object ARGS1) {

            }
        });
        // The fragment manager, animation layout and panel container are set last; removeGiftViews
        // later shows the panel into halfGiftContainer.
        giftPresenter.setFragmentManager(getSupportFragmentManager());
        giftPresenter.setAnimView(giftAnimContainer);
        giftPresenter.setView(halfGiftContainer);
    }

    /**
     * 显示礼物面板
     */
    public void removeGiftViews(){
        // Does nothing when no presenter exists; otherwise shows the panel in the
        // fl_container_halfgift container.
        if(null!=giftPresenter){
            giftPresenter.showGiftPanel(com.zq.ms.R.id.fl_container_halfgift);
        }
    }


}
