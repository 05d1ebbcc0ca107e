/*
 * Shows a tabbed wall of pages whose tabs, two background images and refresh interval all come
 * from a TVWallBean. onCreate builds the views and starts a 500 ms timer that sends the current
 * KEEP_TIME over the event bus. It then renders any cached bean and asks the presenter to load,
 * whose result arrives in showTVWallList, is cached and is rendered. updateView serializes the
 * bean to JSON and skips the rebuild when it equals the last rendered string, so an identical
 * response does not recreate the pager. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, feeds gift animations to a lazily created banner view, but only while
 * the activity is resumed.
 */
package com.obdario.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.RxTimer;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.entity.LiveGift;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.TVWallPagerAdapter;
import com.obdario.view.contract.TVWallContract;
import com.obdario.view.contract.TVWallPresenter;
import com.obdario.view.fragment.TVWallListFragment;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.view.model.bean.TVWallTopBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TVWallListActivity extends BaseActivity implements TVWallContract.TVWallView, View.OnClickListener {


    /**
     * Backing list for the pager adapter; it is cleared and refilled on each rebuild, so tab i
     * always shows titleMenus.get(i).
     */
    private List<TVWallBean.TitleMenuBean> titleMenus = new ArrayList<>();
    /**
     * Tab to open after the next rebuild, or -1 for none; while it is 0 or more, onPageSelected
     * does not ask the page to reload, and any pager scroll-state change resets it to -1.
     */
    private int       selectLiveTagIndex   = -1;
    private int       selectedTabTextColor = Color.parseColor("");
    private int       unSelectedTabColor   = Color.parseColor("");
    private ImageView iv_heart;
    private ImageView iv_montmor;

    private TabLayout          tabLayout;
    private ViewPager          viewPager;
    private TVWallBean         tvWallBean;
    private FaceGifHelper      faceGifHelper;
    private TVWallContract.Presenter presenter;
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener;
    private GsonParser   jasonParser        = new GsonParser();
    /**
     * JSON of the last rendered bean; it starts empty, so the first render is never skipped.
     */
    private String       lastTvWallBeanStr  = "";
    public  String       title;
    private Disposable   mDisposable;
    /**
     * Handles only the gift-animation action, and drops gifts whose comefrom is non-empty.
     * EVENT_CODE_0201 is sent for every non-null gift that passes that check, whether or not it is
     * animated.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                // resumed is false from onPause or onStop until the next onResume, so gifts
                // arriving in that time are dropped, not queued.
                if (!resumed){
                    return;
                } else {
                    LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                    if (liveGift != null) {
                        if (!"".equals(liveGift.getComefrom())) {
                            return;
                        }

                        String receiverId = liveGift.getGiftReceiverId();
                        // Receiver avatar and nickname are overwritten only when a local user
                        // record exists; null values in that record become empty strings.
                        MsUserInfoBean userBean = new FriendDataManager().getUserInfo(receiverId);
                        if (userBean != null) {
                            liveGift.setGiftReceiverAvatar(StringUtil.nullToEmpty(userBean.getAvatar()));
                            liveGift.setGiftReceiver(StringUtil.nullToEmpty(userBean.getNickname()));
                        }

                        // 是否播放礼物消息动画
                        if (!StringUtils2.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())){
                            // Animation needs anim_type non-empty and not "0";
                            // playNextGiftAnimation returns false before initView has found the
                            // container, and then the gift is skipped.
                            if (playNextGiftAnimation()) {
                                giftAnimView.waitingGifts.add(liveGift);
                                giftAnimView.playNextGift();
                            }
                        }
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0201"));
                    }
                }
            }
        }
    };
    /**
     * True only between onResume and the next onPause or onStop.
     */
    private boolean      resumed;
    /**
     * keep数据刷新间隔，默认6
     */
    private int          KEEP_TIME = 6;
    /**
     * Container found in initView; while it is null no banner view can be created.
     */
    private ViewGroup giftAnimLayout;
    /**
     * Created on the first animated gift by playNextGiftAnimation and released in onDestroy.
     */
    private VideoChatGiftAnimView giftAnimView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        statusBarTintEnabled = false;
        setContentView(R.layout.activity_tv_wall_list);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setup(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.iv_status_bar_tint_view));
        // The instance is not kept here; presenter is filled only through setPresenter, and
        // initData and onDestroy skip it while it is null.
        new TVWallPresenter(this);

        title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        // A missing or non-numeric "index" extra gives -1, so no tab is preselected; "2" opens the
        // third tab if the menu has at least three entries.
        selectLiveTagIndex =  StringUtils2.parseIntOrDefault(getIntent().getStringExtra("index"), -1);

        if (StringUtil.isBlank(title)){
            title = "";
        }

        // initView has to run before initCacheData, because updateView uses the tab layout, pager
        // and image views it finds. Cached tabs then show at once, and the later load replaces
        // them only if its JSON differs.
        initView();

        // 先加载缓存数据
        initCacheData();

        initData();

        registerGiftReceiver();
    }

    /**
     * 注册礼物弹窗相关接收器
     */
    private void registerGiftReceiver() {
        // Only the gift-animation action is registered; RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // 礼物横幅
    private boolean playNextGiftAnimation() {
        // Returns true if the banner exists or has just been built into giftAnimLayout; the new
        // view gets the support fragment manager and starts with all animations stopped.
        if (giftAnimView != null) {
            return true;
        } else {
            if (giftAnimLayout == null) {
                return false;
            } else {
                giftAnimView = new VideoChatGiftAnimView(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                giftAnimLayout.addView(giftAnimView, layoutParams);
                giftAnimView.setmFragmentManager(getSupportFragmentManager());
                giftAnimView.stopAllAnimations();
                return true;
            }
        }
    }

    /**
     * 释放计时器
     */
    private void disposeTimer() {
        // Calling this twice, or before any timer has started, does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    // 初始化数据
    private void initData() {
        if (presenter!=null) {
            // Results come back through showTVWallList; the error callbacks are empty, so a failed
            // load leaves the cached content on screen.
            presenter.loadTVWallTop("init", "", "", "", "");
        }
    }

    private void initTitle() {
        ImageView iv_left = findViewById(R.id.iv_left);
        TextView tv_title = findViewById(R.id.tv_title);

        iv_heart = findViewById(R.id.iv_heart);
        iv_montmor = findViewById(R.id.iv_montmor);
        ImageView iv_question = findViewById(R.id.iv_question);

        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        iv_question.setOnClickListener(this);

        // title is never null here, since onCreate replaces a blank title with an empty string.
        tv_title.setText(title);

    }

    private void initView() {
        initTitle();

        initTabLayout();
        // The timer starts before any data is parsed, so the first ticks carry the default
        // KEEP_TIME of 6.
        startSampleEngineTimer();

        // Looked up after the tabs are set up; gifts that arrive before this line are skipped.
        giftAnimLayout = findViewById(com.zq.ms.R.id.video_chat_gift_anim_layout);
    }

    private void initCacheData(){
        // Same key that showTVWallList writes, so this restores the last successful response.
        String allWallData = CacheManager.getInstance().getString("KEY_TV_LIST_DATA");

        if (!StringUtil.isBlank(allWallData)){
            // If parsing yields null, nothing is shown until the presenter delivers data.
            TVWallBean tvWallData = jasonParser.fromJson(allWallData, TVWallBean.class);

            if (tvWallData!=null) {
                tvWallBean=tvWallData;
                loadTVWall();
            }
        }

    }

    /**
     * 初始化表情数据
     */
    private void initFaceGifHelper(){
        // Built on first use through getFaceGifHelper; startThread begins its worker, which
        // onDestroy stops with stopAll and wakeUp.
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setTagMode(R.color.common_c_2122e3);
        faceGifHelper.setShowLinks(true);
        faceGifHelper.setShowFacesOnly(true);
        faceGifHelper.setGifEnabled(true);
        faceGifHelper.startThread();
    }

    /**
     * 初始化tabLayout
     */
    private void initTabLayout() {
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicator(R.drawable.common_tablayout_indicator_16_tv_wall);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFCA0"));
        tabLayout.setBackgroundColor(getResources().getColor(R.color.translucent_background));

        CommonUtils.setTabRippleColorTransparent(tabLayout);

        viewPager = findViewById(R.id.vp);
        // Keeps up to 10 pages on each side of the current one alive, so switching between tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(10);
    }


    /**
     * 每500毫秒发送一次EVENT_CODE_0165事件
     */
    private void startSampleEngineTimer() {
        // The tick count is unused; each tick reads KEEP_TIME afresh, so a new request_time set by
        // updateView takes effect on the next tick.
        startTimer(500, tick1 -> {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0165", KEEP_TIME));
        });
    }



    /**
     * 刷新tvWallView
     */
    private void loadTVWall() {
        if (tvWallBean == null) {// 数据为空，则不刷新
            return;
        }
        updateView();
    }

    /**
     * 刷新界面
     */
    private void updateView() {
        // With no data, nothing is rendered and lastTvWallBeanStr stays as it was, so the next
        // valid bean is compared with the last one actually shown.
        if (tvWallBean == null || tvWallBean.getData() == null) {
            return;
        }

        String jsonStr = jasonParser.toJson(tvWallBean);

        // If the presenter returns the same payload twice, the second toJson equals the stored
        // string and the method returns before the adapter is replaced, keeping the current page
        // and scroll position.
        if (StringUtil.isNotEmpty(lastTvWallBeanStr)&&lastTvWallBeanStr.equals(jsonStr)) {
            return;
        } else {
            lastTvWallBeanStr=jsonStr;
        }

        // A missing or non-numeric request_time falls back to 6; "10" makes every later timer tick
        // send 10.
        KEEP_TIME = StringUtils2.parseIntOrDefault(tvWallBean.getData().getRequest_time(), 6); // 刷新keep间隔
        // 加载背景图
        ImageLoadHelper.getInstance().display(this, tvWallBean.getData().getBg_url(), iv_heart, 0);
        ImageLoadHelper.getInstance().display(this, tvWallBean.getData().getSmegma_url(), iv_montmor, 0);

        // Without title_menu, the backgrounds and KEEP_TIME are still updated but the existing
        // tabs are kept.
        if (tvWallBean.getData().getTitle_menu() == null) {
            return;
        }
        titleMenus.clear();
        titleMenus.addAll(tvWallBean.getData().getTitle_menu());

        TVWallPagerAdapter pagerAdapter = new TVWallPagerAdapter(this);
        pagerAdapter.setTypeList(titleMenus);

        // Example: on a 1080 px wide screen, scrollable tabs get 1080*2/7 = 308 px; fixed mode
        // splits the width evenly, so four menus get 270 px each.
        int tabWidth = DensityUtils.getScreenWidth(this)*2/7;
        if ("1".equals(tvWallBean.getData().getTitle_slide())) {
            // 可左右滑动判断
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        } else {
            tabWidth=DensityUtils.getScreenWidth(this)/titleMenus.size();
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }

        viewPager.setAdapter(pagerAdapter);

        // Resets alpha, translation, scale and rotation on every frame, so pages slide with the
        // plain default motion.
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
                page.setRotation(0);
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A preselected jump made with setCurrentItem while selectLiveTagIndex is still 0
                // or more does not call requestTvList; only later selections do.
                if (selectLiveTagIndex<0 && pagerAdapter.getItem(position) instanceof TVWallListFragment) {
                    ((TVWallListFragment)pagerAdapter.getItem(position)).requestTvList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle clears the preselection, so every selection after it reloads
                // its page.
                selectLiveTagIndex=-1;
            }
        });

        // Creates one tab per adapter page; each tab's view is then swapped for the custom layout
        // below.
        tabLayout.setupWithViewPager(viewPager);

        for(int i=0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tv_wall_tab_view);
                if (tab.getCustomView() != null) {
                    RelativeLayout itemLayout = (RelativeLayout) (tab.getCustomView().findViewById(R.id.itemLayout));
                    itemLayout.setMinimumWidth(tabWidth);
                    tabLayout.setMinimumWidth(tabWidth);
                    ((TextView) tab.getCustomView().findViewById(com.zq.ms.R.id.tv_text)).setText(titleMenus.get(i).getTitle());
                    // Tab 0 starts styled as selected because the pager opens on page 0; a
                    // preselected index is restyled through the tab listener once setCurrentItem
                    // runs.
                    if (i == 0) {
                        setTabTextStyle(tab.getCustomView(), selectedTabTextColor, true);
                    } else {
                        setTabTextStyle(tab.getCustomView(), unSelectedTabColor, false);
                    }
                }
            }
        }

        tabLayout.setBackgroundColor(getResources().getColor(R.color.translucent_background));

        // The listener is built once and reused on every rebuild; it only swaps text style between
        // selected and unselected.
        if (mOnTabSelectedListener == null) {
            mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView()!=null) {
                        setTabTextStyle(tab.getCustomView(), selectedTabTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView()!=null) {
                        setTabTextStyle(tab.getCustomView(), unSelectedTabColor, false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        // An index outside the tab range is ignored and the pager stays on page 0.
        if (selectLiveTagIndex>=0 && selectLiveTagIndex<titleMenus.size()) {
            viewPager.setCurrentItem(selectLiveTagIndex, false);
        }
    }

    public FaceGifHelper getFaceGifHelper(){
        if (faceGifHelper==null){
            initFaceGifHelper();
        }
        return faceGifHelper;
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen; the title and question icon open web_tag through
        // NavigationHelper, and only when it is non-empty.
        if (v.getId()==R.id.iv_left) {
            finish();
        } else if (v.getId()==R.id.tv_title || v.getId()==R.id.iv_question){
            if (tvWallBean!=null && tvWallBean.getData() != null && StringUtil.isNotEmpty(tvWallBean.getData().getWeb_tag())) {
                NavigationHelper.handleUrl(tvWallBean.getData().getWeb_tag(), this);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed=false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed=false;
    }

    @Override
    protected void onDestroy() {
        // SVGA views tied to this activity are released before super.onDestroy.
        SvgaManager.getInstance().releaseSvgaViews(this);
        super.onDestroy();
        if (presenter!=null) {
            presenter.destroy();
        }
        if (faceGifHelper != null){
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
        disposeTimer(); // 释放计时器

        // Matches the registration in onCreate.
        unregisterReceiver(broadcastReceiver);

        if (giftAnimView!=null){
            giftAnimView.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            String titleStr = intent.getStringExtra("KEY_TITLE_COMMON");
            String indexStr = intent.getStringExtra("index");

            // Only non-empty extras replace the current title or index. If the reloaded data
            // equals the last rendered JSON, updateView returns early and a new index is not
            // applied until the data changes.
            if (StringUtil.isNotEmpty(titleStr)) {
                title = titleStr;
                initTitle();
            }

            if (StringUtil.isNotEmpty(indexStr)) {
                selectLiveTagIndex = StringUtils2.parseIntOrDefault(indexStr, -1);
            }

            initData();
        }

    }


    public void startTimer(long periodMillis, RxTimer.TickListener tickListener) {
        // Only one timer runs at a time, because any earlier subscription is disposed first.
        disposeTimer();

        Observable.interval(periodMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The disposable is stored as soon as the subscription starts, so
                        // disposeTimer can cancel it; interval emits 0, 1, 2… with the first value
                        // after one full period.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (tickListener != null) {
                            tickListener.onTick(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // After an error the timer stays stopped; nothing restarts it.
                        disposeTimer();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Selected tabs get bold text sized from common_tablayout_unselect_font_size, and unselected
     * tabs get normal text sized from common_tablayout_select_chat, both read as pixels with font
     * padding off.
     */
    public void setTabTextStyle(View customView, @ColorInt int tabTextColor, boolean isSelected) {
        TextView textView = customView.findViewById(com.zq.ms.R.id.tv_text);
        textView.setTextColor(tabTextColor);

        if (isSelected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_unselect_font_size));
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            textView.setTypeface(typeface);
            textView.setIncludeFontPadding(false);

        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_select_chat));
            textView.setIncludeFontPadding(false);

            Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            textView.setTypeface(typeface);

        }
    }

    @Override
    public void setPresenter(TVWallContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTVWallTop(TVWallTopBean tvWallTop, String label) {

    }

    @Override
    public void showTVWallList(TVWallBean tvWallBean) {
        // Null responses are ignored, so they neither overwrite the cache nor clear the screen.
        if (tvWallBean==null || tvWallBean.getData() == null){
            return;
        }

        this.tvWallBean=tvWallBean;
        // 缓存TV wall list数据
        CacheManager.getInstance().putString("KEY_TV_LIST_DATA", jasonParser.toJson(tvWallBean));

        loadTVWall();
    }


    @Override
    public void showTVWallError(ApiError error) {

    }

    @Override
    public void showGuardError(ApiError error) {

    }
}
