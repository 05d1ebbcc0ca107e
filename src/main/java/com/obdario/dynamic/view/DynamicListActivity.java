/*
 * Hosts a ViewPager of DynamicListFragmentNew pages, one per RankingListType tab, together with
 * the title bar, top banner and publish button around it. All of these are shaped by the mode in
 * indexFrom: the main tab, another user's posts, the current user's posts, or discover. onCreate
 * reads the intent extras and then runs initTitle, initBanner, initView, subscribeRefresh,
 * startPublishAnimation, applyTransparentStyle and handleIntentActions in that order, because
 * initTitle binds the views and may switch the mode to TYPE_MY that the later steps read.
 * Afterwards, event-bus keys and an RxBus channel update the message badge, follow state, selected
 * tab and tab title, and follow task results come back through doAfterAscTask. A repeating pulse
 * on the publish button is driven through ActivityHandler and torn down in onDestroy along with
 * the subscription and the delayed task.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.DynamicDraftRepository;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.dynamic.task.CommonTagByIdTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppTools;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.view.superbadge.TaskPermissionHelper;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.callback.AscTaskCallback;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.model.bean.StringPair;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：动态列表页
 */
@EventRegister
public class DynamicListActivity extends BaseFragmentActivity implements AscTaskCallback {

    /**
     * Title bar that also holds the tab strip; the message icon, its badge and the right-hand
     * action icon are all reached through its getters.
     */
    private CommonTitleView titleView;
    /** 1他人的动态 2 我的动态 3发现 */
    public static final int TYPE_MAIN = 0; // 主Tab动态
    public static final int TYPE_OTHER_USER = 1;// 其他用户个人主页动态
    public static final int TYPE_MY = 2; // 我的主页动态
    public static final int TYPE_DISCOVER = 3; // 发现页动态


    /**
     * RxBus EventMsg type, on the channel named after this class, that makes subscribeRefresh
     * re-evaluate the follow tab's red dot.
     */
    public static final int EVENT_TYPE_REFRESH = 1000;

    private static final String LOG_TAG = "DynamicListActivity";
    /**
     * Profile owner's id from the "userid" extra; compared with the session user in initTitle and
     * used to filter follow events, by the more dialog and by the delayed tag task.
     */
    private String userId;
    /**
     * Used only by getDisplayName for the other-user tab title; a non-empty remark name wins over
     * the user name and can be replaced later by an EVENT_CODE_0028 event.
     */
    private String userName;
    private String userRemarkName;

    /**
     * Tab definitions from loadRankingTypes; a list index equals the ViewPager page and tab index,
     * which findFollowRedPoint, the tab-switch event and handleIntentActions rely on. Null when no
     * tabs could be loaded.
     */
    private List<RankingListType> rankingTypes;
    private ViewPager viewPager;
    private DynamicPagerAdapter adapter;

    /**
     * Floating publish button container; startPublishAnimation does nothing unless it is visible.
     */
    private RelativeLayout publishButtonLayout;
    /**
     * Inner view that the pulse animation scales between 0.5 and 1.0.
     */
    private LinearLayout publishLayout;
    /**
     * 主Tab动态页面状态标识
     */
    public static boolean sMainTabShown = false;


    /**主页背景渐变   新样式的页面 */
    private boolean newStyleEnabled = true;

    /**发布按钮动画层 */
    private ImageView animBg1, animBg2;
    /**动画执行handler */
    private ActivityHandler animHandler;
    /**
     * Intent flags consumed once by handleIntentActions: jump to the tab named "follow", and open
     * the notice list.
     */
    private boolean goFollow;
    private boolean goNotice;
    /**
     * Suffix appended to the other user's name to form the single tab title; trimTitleToWidth
     * splits the title on it.
     */
    private static final String TITLE_SUFFIX = "的动态";
    /**
     * Pulse animation built by startPublishAnimation; null before it is built, when the config
     * disables it, and after releaseAnimation.
     */
    private AnimatorSet animatorSet;
    private LinearLayout bannerContainer;
    private DynamicTopViewPagerBanner topBanner;
    /**
     * Page mode, one of the TYPE_ constants; defaults to TYPE_MAIN, is set from the intent in
     * onCreate, and may be switched to TYPE_MY in initTitle.
     */
    private int indexFrom = TYPE_MAIN;
    private LinearLayout layoutTop;
    private ImageView backIcon;
    /**
     * Follow relation with the shown user as a string flag; events and task results write "1" or
     * "0", and isFollowed treats every value except "0" and "3" as followed.
     */
    private String followState = "";
    /**
     * Route marker checked in onResume; onStop resets it to empty, so only a value set after this
     * activity stops survives to the next onResume.
     */
    private String arouterPath = "";
    /**
     * animCount counts the finished runs of the pulse set and repeatNum is the configured number
     * of runs; the end listener compares the two.
     */
    private int animCount = 0;
    private int repeatNum = 0;

    /**
     * Last count string received for the single tab title, kept so that a later rename can append
     * it again.
     */
    private String reportCount;
    private CustomizecLoadingProgress loadingProgress6;
    /**
     * Main-looper handler for the delayed tag task; its callbacks are removed in onDestroy.
     */
    private Handler delayHandler;
    /**
     * Delay in seconds, as a string, from the "reportTime" extra; it is read only for
     * TYPE_OTHER_USER.
     */
    private String reportTime = "";

    /**
     * Receives the pulse animation's end messages: what 1 restarts the set, and what 2 stops it
     * and resets the views. It holds the activity weakly, so queued messages do not keep the
     * activity in memory, and messages arriving after it is collected are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<DynamicListActivity> activityRef;

        public ActivityHandler(DynamicListActivity activity) {
            // Built from startPublishAnimation during onCreate, so the no-argument Handler
            // constructor binds it to the main looper.
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // A cleared reference means the activity is gone, so there is nothing left to animate.
            if (this.activityRef == null || this.activityRef.get() == null)
                return;

            DynamicListActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    activity.resumeAnimation();
                    break;

                case 2:
                    activity.stopPublishAnimation();
                    break;
            }
        }
    }

    /**
     * 停止发布动画
     */
    private void stopPublishAnimation() {
        // Acts only if a set was built. Cancelling leaves the views mid-animation, so the button
        // is restored to full opacity and scale 1.0 and both ring layers are hidden at alpha 0.
        if (animatorSet != null) {
            animatorSet.cancel();
            publishLayout.setAlpha(1.0f);
            animBg1.setAlpha(0.0f);
            animBg2.setAlpha(0.0f);
            publishLayout.setScaleX(1.0f);
            publishLayout.setScaleY(1.0f);
        }
    }

    /**
     * Called from onResume, so each return to this page logs one exposure event: the feed event in
     * main and discover modes, and the personal event on the user's own page or another user's
     * page.
     */
    private void trackTabExposure() {
        switch (indexFrom) {
        case TYPE_MAIN:
        case TYPE_DISCOVER:
            AnalyticsHelper.onEvent(AnalyticsHelper.dongtai);
            break;
        case TYPE_OTHER_USER:
        case TYPE_MY:
            AnalyticsHelper.onEvent(AnalyticsHelper.gerendongtai);
            break;
        default:
            break;
        }
    }

    /**
     * 开始发布动画
     */
    private void startPublishAnimation() {
        // 判断发布按钮是否显示
        if (publishButtonLayout.getVisibility() != View.VISIBLE) {
            // initTitle sets this visibility and must have run first; on another user's page the
            // button is gone and no animation is built.
            return;
        }

        // The run count comes from the release-button config: the my_blog entry on the user's own
        // page and the blog entry otherwise. A missing config or entry means no animation.
        if (indexFrom != TYPE_MY) {
            if (ApplicationBase.getAfterBean().getRelease_button_conf() == null
                    || ApplicationBase.getAfterBean().getRelease_button_conf().getBlog() == null) {
                return;
            }
            repeatNum = StringUtil.parseInt(ApplicationBase.getAfterBean().getRelease_button_conf().getBlog().getRepeat_num());
        } else {
            if (ApplicationBase.getAfterBean().getRelease_button_conf() == null
                    || ApplicationBase.getAfterBean().getRelease_button_conf().getMy_blog() == null) {
                return;
            }
            repeatNum = StringUtil.parseInt(ApplicationBase.getAfterBean().getRelease_button_conf().getMy_blog().getRepeat_num());
        }

        // 判断是否需要循环
        if (repeatNum == 0) {
            // A count of 0 disables the pulse; otherwise the set is played repeatNum times in
            // total, for example three starts when the count is 3.
            return;
        }

        // Each call resets the count and builds a new handler and a new set.
        animCount = 0;
        animHandler = new ActivityHandler(this);
        animatorSet = new AnimatorSet();
        // Grow phase: at the start of each run the button scales from half to full size over 300
        // ms.
        ObjectAnimator zoomBigAnimator1 = ObjectAnimator.ofFloat(publishLayout, "scaleX", 0.5f, 1.0f);
        ObjectAnimator zoomBigAnimator2 = ObjectAnimator.ofFloat(publishLayout, "scaleY", 0.5f, 1.0f);
        zoomBigAnimator1.setInterpolator(new DecelerateInterpolator());
        zoomBigAnimator1.setDuration(300l);
        zoomBigAnimator2.setInterpolator(new DecelerateInterpolator());
        zoomBigAnimator2.setDuration(300l);
        ObjectAnimator zoomSmallAnimator1 = ObjectAnimator.ofFloat(publishLayout, "scaleX", 1.0f, 0.5f);
        ObjectAnimator zoomSmallAnimator2 = ObjectAnimator.ofFloat(publishLayout, "scaleY", 1.0f, 0.5f);
        zoomSmallAnimator1.setInterpolator(new DecelerateInterpolator());
        zoomSmallAnimator1.setDuration(250l);
        zoomSmallAnimator2.setInterpolator(new DecelerateInterpolator());
        zoomSmallAnimator2.setDuration(250l);

        animatorSet.play(zoomBigAnimator1).with(zoomBigAnimator2);
        // Shrink phase: it waits for both the 2550 ms delay and the grow animator, so it runs from
        // 2550 to 2800 ms. Each run therefore ends with the button at half size, ready for the
        // next grow.
        animatorSet.play(zoomSmallAnimator1).with(zoomSmallAnimator2).after(2550).after(zoomBigAnimator1);

        // 设置动画效果
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(animBg1, "alpha", 0.45f, 0f);
        // First ring: its 1.0 to 1.35 scale runs from 666 to 1666 ms, and its fade from alpha 0.45
        // to 0 runs from 1000 to 2000 ms.
        alphaAnimator1.setDuration(1000l);
        alphaAnimator1.setInterpolator(new LinearInterpolator());
        ObjectAnimator zoomAnimator1 = ObjectAnimator.ofFloat(animBg1, "scaleX", 1.0f, 1.35f);
        ObjectAnimator zoomAnimator2 = ObjectAnimator.ofFloat(animBg1, "scaleY", 1.0f, 1.35f);
        zoomAnimator1.setInterpolator(new DecelerateInterpolator());
        zoomAnimator1.setDuration(1000l);
        zoomAnimator2.setInterpolator(new DecelerateInterpolator());
        zoomAnimator2.setDuration(1000l);
        animatorSet.play(zoomAnimator1).
                with(zoomAnimator2).after(666l);
        animatorSet.play(alphaAnimator1).after(1000l);
        // 另一层动画，延时显示
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(animBg2, "alpha", 0.45f, 0f);
        // The second ring repeats the first about 667 ms later, scaling from 1333 to 2333 ms and
        // fading from 1666 to 2666 ms, so both rings finish inside the 2800 ms run.
        alphaAnimator2.setDuration(1000l);
        alphaAnimator2.setInterpolator(new LinearInterpolator());
        ObjectAnimator zoomAnimator3 = ObjectAnimator.ofFloat(animBg2, "scaleX", 1.0f, 1.35f);
        ObjectAnimator zoomAnimator4 = ObjectAnimator.ofFloat(animBg2, "scaleY", 1.0f, 1.35f);
        zoomAnimator3.setInterpolator(new DecelerateInterpolator());
        zoomAnimator3.setDuration(1000l);
        zoomAnimator4.setInterpolator(new DecelerateInterpolator());
        zoomAnimator4.setDuration(1000l);
        animatorSet.play(zoomAnimator3).
                with(zoomAnimator4).after(1333l);
        animatorSet.play(alphaAnimator2).
                after(1666l);
        // The listener is attached after start() and still catches the end, because the set
        // finishes later on the main thread.
        animatorSet.start();
        animatorSet.addListener(new AnimatorSet.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0, boolean arg1) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            // Each completed run increments the count. With repeatNum 3, runs one and two post
            // message 1 to restart and run three posts message 2 to reset. Posting through the
            // handler makes start() run after this callback returns instead of inside it.
            @Override
            public void onAnimationEnd(Animator arg0, boolean arg1) {
                // 动画重复判断
                animCount++;
                if (animCount < repeatNum) {
                    animHandler.sendEmptyMessage(1);
                } else {
                    animHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // Binds the views that the other setup steps use and shapes the title bar for the current
        // mode; it must run before initBanner, initView and startPublishAnimation.
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);
        publishButtonLayout = findViewById(R.id.rel_btn);
        bannerContainer = findViewById(R.id.banner_ll);
        layoutTop =  findViewById(R.id.layoutTop);
        backIcon =  findViewById(R.id.iv_dynamic_back_icon);
        // The standalone back icon finishes the page; initView makes it visible in discover mode.
        backIcon.setOnClickListener((v)->finish());
        publishLayout = (LinearLayout) findViewById(R.id.ll_publish);

        animBg1 = (ImageView) findViewById(R.id.iv_animation_bg1);
        animBg2 = (ImageView) findViewById(R.id.iv_animation_bg2);

        // Opening the page with the session user's own id switches the mode to TYPE_MY, overriding
        // the intent's indexFrom; the earlier indexFrom checks in onCreate have already run with
        // the intent value.
        userId = this.getIntent().getStringExtra("userid");
        if (UserSession.getInstance().getUserId().equals(userId)) {
            indexFrom = TYPE_MY;
        }

        // Defaults for the two right-hand icons. The switch below decides their visibility, and
        // for another user it replaces the right icon with a more-options image.
        titleView.getIv_right().setImageResource(R.drawable.ms_top_release_selector);
        titleView.getIvRightSub().setImageResource(R.drawable.ms_selector_dynamic_msg_tip);
        switch(indexFrom) {
        case TYPE_MAIN:
            titleView.getIv_left().setVisibility(View.GONE);
            titleView.getTv_title().setVisibility(View.GONE);
            
            // 选择是否展示消息icon
            if (DynamicModuleManager.getInstance().isNoticeIconShown("tab_dynamic")) {
                titleView.getIvRightSub().setVisibility(View.VISIBLE);
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
            } else {
                titleView.getIvRightSub().setVisibility(View.GONE);
                titleView.getBadgeRightIvSub().setVisibility(View.GONE);
            }
            // Only main mode gives the message icon an extra top margin from
            // R.dimen.live_right_margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getIvRightSub().getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.live_right_margin);
            // Decides whether publishing is offered through the floating button or through the
            // title-bar right icon.
            updatePublishVisibility();
            break;
        case TYPE_DISCOVER:
            titleView.getTv_title().setVisibility(View.GONE);
            // 选择是否展示消息icon
            if (DynamicModuleManager.getInstance().isNoticeIconShown("discover_item")) {
                titleView.getIvRightSub().setVisibility(View.VISIBLE);
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
            } else {
                titleView.getIvRightSub().setVisibility(View.GONE);
                titleView.getBadgeRightIvSub().setVisibility(View.GONE);
            }
            updatePublishVisibility();
            break;
        case TYPE_MY:
            titleView.getIv_left().setVisibility(View.GONE);
            titleView.getTv_title().setVisibility(View.GONE);
            // 选择是否展示消息icon
            if (DynamicModuleManager.getInstance().isNoticeIconShown("my_blog_notify")) {
                titleView.getIvRightSub().setVisibility(View.VISIBLE);
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
            } else {
                titleView.getIvRightSub().setVisibility(View.GONE);
                titleView.getBadgeRightIvSub().setVisibility(View.GONE);
            }
            updatePublishVisibility();
            // On the user's own page the floating button is lifted 65 dp from the bottom.
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) publishButtonLayout
                    .getLayoutParams();
            params1.bottomMargin = DensityUtils.dp2px(this, 65);
            publishButtonLayout.setLayoutParams(params1);
            break;
        case TYPE_OTHER_USER:
            // Another user's page has no message icon and no publish entry; its right icon opens
            // the follow and report menu instead.
            titleView.getIvRightSub().setVisibility(View.GONE);
            titleView.getBadgeRightIvSub().setVisibility(View.GONE);
            titleView.getIv_right().setVisibility(View.VISIBLE);
            titleView.getIv_right().setImageResource(R.drawable.ms_top_more_icon_selector);
            publishButtonLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }

        // Tapping the message icon clears the cached notifications and opens the notice list.
        titleView.getIvRightSub().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoticeList();
            }
        });

        // The same right icon either publishes or shows the more menu, depending on the mode at
        // the time of the tap.
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /** 更多选项 */
                if (TYPE_OTHER_USER == indexFrom) {
                    showMoreDialog(userId);
                } else {
                    openPublish();
                }
            }
        });

        // 发布动态按钮处理
        publishButtonLayout.setOnClickListener(new View.OnClickListener() {
            // Logs a release click event before opening the publish flow; publishing from the
            // title-bar icon does not log this event.
            @Override
            public void onClick(View view) {
                AnalyticsHelper.onEvent(AnalyticsHelper.dynamicRelease);

                openPublish();
            }
        });
    }

    /**
     * 赋值视图对象实例
     */
    private void initView() {
        // Builds the pager from loadRankingTypes. When no tabs are available, the adapter is never
        // attached and the tab layout is not set visible here, so the pager stays empty.
        viewPager = (ViewPager) findViewById(R.id.dynamic_viewpager);

        adapter = new DynamicPagerAdapter(this);

        rankingTypes = loadRankingTypes();

        if (rankingTypes != null) {
            // A page with a single tab gets no selection indicator.
            if (rankingTypes.size() == 1) {
                titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
            }
            adapter.setTypeList(rankingTypes);
            viewPager.setAdapter(adapter);

            titleView.getTab_layout().setVisibility(View.VISIBLE);
            // Linking the tab layout to the pager keeps tab and page indices aligned with
            // rankingTypes.
            titleView.getTab_layout().setupWithViewPager(viewPager);

            //动态页面不是主Tab动态，左上角展示返回按钮
            if (indexFrom != TYPE_MAIN) {
                // Pages other than the main tab need a back control: discover uses the existing
                // back icon and restyled tabs, and the other modes place this new ImageView left
                // of the tabs.
                ImageView ivReturn = new ImageView(this);
                ivReturn.setId(R.id.iv_return_dynamic);
                ivReturn.setImageResource(R.drawable.selector_return_icon);
                ivReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                if (indexFrom == TYPE_DISCOVER) {
                    backIcon.setVisibility(View.VISIBLE);
                    titleView.setTabs(rankingTypes);
                    if (titleView.getTab_layout() != null) {
                        RensaVioTabLayout tabLayout = titleView.getTab_layout();
                        tabLayout.setBottomMargin(DensityUtils.dp2px(this, 2));
                        // In discover mode the strip gets a 2 dp bottom margin and every custom
                        // tab view a 5 dp one; tabs without a CustomTabItemView are skipped.
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
                            if (tabItem != null && tabItem.getCustomView() instanceof CustomTabItemView) {
                                ((CustomTabItemView) tabItem.getCustomView()).setItemBottomMargin(DensityUtils.dp2px(this, 5));
                            }
                        }
                    }
                    titleView.getIvRightSub().setPadding(titleView.getIvRightSub().getPaddingLeft(), DensityUtils.dp2px(this, 2), titleView.getIvRightSub().getPaddingRight(), titleView.getIvRightSub().getPaddingBottom());
                } else {
                    titleView.setTabsWithLeftView(rankingTypes, ivReturn, true);
                }
            } else {
                titleView.setTabsSelected(rankingTypes, 1);
            }
            // Runs only after the tabs exist, because the red dot lives inside the follow tab's
            // custom view.
            refreshFollowRedDot();
           
        }
    }

    /**
     * Auto-play is limited to main mode, the only mode in which initBanner shows the banner;
     * called from onResume and onDataLoaded.
     */
    private void startBannerPlay() {
        if (topBanner != null) {
            if (indexFrom == TYPE_MAIN) {
                topBanner.startAutoPlay();
            }
        }
    }

    /**
     * Paired with startBannerPlay; called from onPause and when setTopBlogs hides the banner.
     */
    private void pauseBanner() {
        if (topBanner != null) {
            if (indexFrom == TYPE_MAIN) {
                topBanner.stopAutoPlay();
            }
        }
    }

    /**
     * 清除通知列表Cache
     */
    private void clearNoticeCache() {
        DynamicModuleManager.getInstance().clearNotifications();
    }

    /**
     * Stops the pulse and drops pending restart or stop messages, so none of them runs after
     * onDestroy; resumeAnimation then sees a null set and does nothing.
     */
    private void releaseAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            animHandler = null;
        }

    }

    /**
     * Creates one DynamicListFragmentNew per tab and passes it the tab's name, location and title,
     * the page mode, and to newInstance a flag that is true only for the first page. A null
     * location or title becomes an empty string.
     */
    private class DynamicPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public DynamicPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment generateFragment(int position, RankingListType item) {
            Bundle args = new Bundle();
            args.putString("type_name", item.getName());
            args.putString("KEY_SHOW_LOC", StringUtils2.nullToEmpty(item.getShow_loc()));
            args.putString("KEY_SHOW_NAME", StringUtils2.nullToEmpty(item.getTitle()));
            args.putInt("indexFrom", indexFrom);

            return BasePagerFragment.newInstance(activity, DynamicListFragmentNew.class, args, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int arg0, RankingListType item) {
            return item.getTitle();
        }
    }

    /**
     * Looks up the red-dot view of the tab named "follow". Returns null when there is no such tab,
     * when the tab layout has fewer tabs than rankingTypes, or when the tab has no
     * CustomTabItemView. If several tabs are named "follow", the last match wins.
     */
    private ImageView findFollowRedPoint() {
        ImageView ivRedPoint = null;
        if (rankingTypes != null && rankingTypes.size() > 0) {
            for (int i = 0; i < rankingTypes.size(); i ++) {
                if ("follow".equals(rankingTypes.get(i).getName())) {
                    if (titleView.getTab_layout().getTabCount() > i) {
                        TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
                        if (tab.getCustomView() != null
                                && tab.getCustomView() instanceof CustomTabItemView) {
                            ivRedPoint = ((CustomTabItemView) tab.getCustomView()).getIv_red_point();
                        }
                    }
                }
            }
        }
        return ivRedPoint;
    }

    /**
     * 加载动态类型列表
     */
    private List<RankingListType> loadRankingTypes() {
        // The source depends on the mode. Main reads the JSON list cached in PrefsStore under
        // dynamiclist_type; discover prefers the server's blog_tabs and falls back to that cache
        // when they are null or empty; the other-user and own pages build a single tab locally.
        // Returns null when the needed sources are empty.
        List<RankingListType> typeLists = null;
        if (indexFrom == TYPE_MAIN) {
            String json = PrefsStore.getString("dynamiclist_type", "");
            if (!TextUtils.isEmpty(json)) {
                typeLists = ImageLoaderConfig.JsonUtils.fromJson(json,
                        new TypeToken<List<RankingListType>>() {}.getType());
            }
        } else if (indexFrom == TYPE_DISCOVER) {
            if (ApplicationBase.getAfterBean().getBlog_tabs()!=null && ApplicationBase.getAfterBean().getBlog_tabs().size()>0){
                typeLists = (ApplicationBase.getAfterBean().getBlog_tabs());
            }
            if (typeLists == null || typeLists.size() == 0) {
                String json = PrefsStore.getString("dynamiclist_type", "");
                if (!TextUtils.isEmpty(json)) {
                    typeLists = ImageLoaderConfig.JsonUtils.fromJson(json,
                            new TypeToken<List<RankingListType>>() {}.getType());
                }
            }
        } else if (indexFrom == TYPE_OTHER_USER) {
            // These fields feed getDisplayName, so they are read before the title is built; for
            // example, a remark name "A" gives the title "A的动态".
            userName = getIntent().getStringExtra("userName");
            userRemarkName = getIntent().getStringExtra("userRemarkName");
            String userId = getIntent().getStringExtra("userid");
            typeLists = new ArrayList<>();
            typeLists.add(new RankingListType(userId, getDisplayName() + TITLE_SUFFIX));
        } else if (indexFrom == TYPE_MY) {
            typeLists = new ArrayList<>();
            // The own-page tab uses the session user's id with a fixed title.
            typeLists.add(new RankingListType(UserSession.getInstance().getUserId(), "我的动态"));
        }
        return typeLists;
    }

    private String getDisplayName(){
        // A non-empty remark name takes priority over the plain user name.
        if (StringUtils2.isNotEmpty(userRemarkName)){
            return userRemarkName;
        }
        return userName;
    }

    /**
     * RxBus stream for this class's channel, kept so that onDestroy can unregister it.
     */
    private Observable<EventMsg> refreshSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list);

        // The intent extras are read before any view setup, because initTitle, initBanner and
        // initView all branch on indexFrom.
        indexFrom = getIntent().getIntExtra("indexFrom", TYPE_MAIN);
        goFollow = getIntent().getBooleanExtra("goFollow", false);
        goNotice = getIntent().getBooleanExtra("goNotice", false);

        // newStyleEnabled is never changed in this class, so the transparent branch is the one
        // taken.
        if (newStyleEnabled) { // 新样式的页面状态栏显示为透明色
            StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, true);
        } else {
            StatusBarHelper.setStatusBarColor(this, R.color.statusbar_bg, true);
        }
        // Content is laid out under the status bar, and the statusBarTintView placeholder is sized
        // to the bar height.
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));

        // sMainTabShown stays true while a main-mode instance exists, and onDestroy resets it. The
        // follow flag and the delay are read only for another user's page.
        if (indexFrom == TYPE_MAIN) {
            sMainTabShown = true;
        } else if (indexFrom == TYPE_OTHER_USER) {
            followState = getIntent().getStringExtra("isfollowed");
            reportTime = getIntent().getStringExtra("reportTime");
        }
        initTitle();
        initBanner();
        initView();
        subscribeRefresh();
        // Must follow initTitle, which sets the publish button visibility that this method checks.
        startPublishAnimation();
        applyTransparentStyle();
        // Runs last because it selects a page in the pager that initView attached and may
        // immediately open another activity.
        handleIntentActions();
    }

    /**
     * 订阅消息
     */
    private void subscribeRefresh() {
        // Observes the RxBus channel keyed by this class name; the only handled message type
        // refreshes the follow tab's red dot.
        refreshSubscription = RxBus2.getInstance().observe(DynamicListActivity.class.getName());
        refreshSubscription.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == EVENT_TYPE_REFRESH) {
                    refreshFollowRedDot();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same key that was used to observe.
        if (refreshSubscription != null) {
            RxBus2.getInstance().unregister(DynamicListActivity.class.getName(), refreshSubscription);
        }
        // Dismisses a loading dialog left open by a follow task that has not yet returned.
        dismissLoadingProgress();
        // Only a main-mode instance clears the static flag, mirroring onCreate.
        if (indexFrom == TYPE_MAIN) {
            sMainTabShown = false;
        }
        
        releaseAnimation();
        
        // Removing the pending callbacks keeps the delayed tag task from running after the page is
        // gone.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        
        Logger2.debug(LOG_TAG, "动态", "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In main mode the back key is consumed and passed to AppTools.handleExitPress instead of
        // finishing this activity; the other modes use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (indexFrom == TYPE_MAIN) {
                AppTools.handleExitPress(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);

        // Keyed events arrive on the main thread; keys not listed below are ignored.
        String code = event.getKey();
        switch (code) {
        case "EVENT_CODE_0015":
            // Another user's page has no message icon, so badge updates are ignored there.
            if (indexFrom == TYPE_OTHER_USER) {
                return;
            }
            // Badge text and background depend on the new-message count. At 0 the badge is cleared
            // and hidden; 1 to 9 show the digit on ms_red_point; 10 to 99 use ms_red_point_2;
            // above 99 the badge shows "99+" on ms_red_point_3, so 150 becomes "99+".
            int count = DynamicModuleManager.getInstance().getNewCount();
            if (count == 0) {
                titleView.getBadgeRightIvSub().setText("");
                titleView.getBadgeRightIvSub().setVisibility(View.GONE);
            } else {
                String newStr = "";
                if (count > 99) {
                    newStr = "99+";
                    titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point_3);
                } else {
                    newStr = String.valueOf(count);
                    if (count < 10) {
                        titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point);
                    } else {
                        titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point_2);
                    }
                }
                // The text is kept even while the badge stays hidden, so setFollowEntryVisible can
                // reveal it later by checking for non-empty text.
                titleView.getBadgeRightIvSub().setText(newStr);

                // 消息icon可见时才展示角标
                if (titleView.getIvRightSub().getVisibility() == View.VISIBLE) {
                    titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                }
            }
            break;
        case "EVENT_CODE_0016":
            // 添加关注和取消关注成功,EVENT_CODE_0016
            if (event.getValue() instanceof FocusStatusData) {
                FocusStatusData eventValue = (FocusStatusData) event.getValue();

                // With a known userId only events for that user change the state; with a null
                // userId every event is applied.
                if (userId != null && !userId.equals(eventValue.getUserId())) {
                    return;
                }

                if (eventValue.isFollowed()) {
                    followState = "1";
                } else {
                    followState = "0";
                }
            }
            break;
        case "EVENT_CODE_0018":
            // Stored for the next onResume, which reacts to the value PATH_OTHER.
            arouterPath = (String) event.getValue();
            Logger2.debug(LOG_TAG, "自动刷新调试", "EVENT_CODE_0018 aroutPath:" + arouterPath);
            break;
        case "dynamic_EVENT_CODE_001":
            String tabName = (String) event.getValue();

            // Selects the first tab whose name matches the event value; a blank name, no tabs, no
            // match or an adapter with no pages leaves the selection unchanged.
            if (StringUtils2.isBlank(tabName)) {
                return;
            }

            if (ObjectChecks.isEmpty(rankingTypes)) {
                return;
            }

            for (int i = 0; i < rankingTypes.size(); i++) {
                if (tabName.equals(rankingTypes.get(i).getName())) {
                    if(viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0){
                        viewPager.setCurrentItem(i);
                    }
                    return;
                }
            }
            break;
        case "dynamic_EVENT_CODE_002":
            // The count string is stored so that a later EVENT_CODE_0028 rename can reapply it,
            // then shown after the single tab's title.
            if (event.getValue() instanceof String) {
                reportCount = (String)event.getValue();
                updateFollowTabCount(reportCount);
            }
            break;
        case "EVENT_CODE_0028":
            // A StringPair holding a user id and a new remark name. On another user's page for
            // that id, the remark replaces the display name and the single tab title is rebuilt
            // with the stored count.
            if (event.getValue() instanceof StringPair) {
                StringPair pair = (StringPair) event.getValue();

                if (StringUtils2.isNotEmpty(pair.getFirst())) {
                    if(indexFrom == TYPE_OTHER_USER && pair.getFirst().equals(userId)){
                        userRemarkName = pair.getSecond();
                        if (rankingTypes != null && rankingTypes.size() == 1) {
                            rankingTypes.get(0).setTitle(getDisplayName() + TITLE_SUFFIX);
                            updateFollowTabCount(reportCount);
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.debug(LOG_TAG, "动态", "onRestart");

    }

    @Override
    protected void onResume() {
        super.onResume();
        
        trackTabExposure();
        
        Logger2.debug(LOG_TAG, "动态", "onResume");
        Logger2.debug(LOG_TAG, "自动刷新调试", "onResume,aroutPath:" + arouterPath);
        // A PATH_OTHER marker set by EVENT_CODE_0018 is answered on return to this page by
        // broadcasting EVENT_CODE_0012 with true.
        if ("PATH_OTHER".equals(arouterPath)) {
            KeyedValue<Object> keyedValue = new KeyedValue<>("EVENT_CODE_0012", true);
            EventBusManager.getInstance().sendEvent(keyedValue);
        }

        // Called on every resume with the scene name "blog".
        CommonUtils.showYouthModelDialog((Activity) this, "blog");

        startBannerPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseBanner();
        Logger2.debug(LOG_TAG, "动态", "onPause");
        Logger2.debug(LOG_TAG, "自动刷新调试", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.debug(LOG_TAG, "动态", "onStop");
        Logger2.debug(LOG_TAG, "自动刷新调试", "onStop");
        // Once an activity opened by openPublish or openNoticeList covers this one and it stops,
        // their route values are wiped here; only a value arriving while stopped reaches onResume.
        arouterPath = "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.debug(LOG_TAG, "动态", "onStart");

    }

    /**
     * Every value other than "0" and "3" counts as followed, including the empty initial value and
     * a null extra; for example, "" gives true, so the menu offers 取消关注.
     */
    private boolean isFollowed() {
        return !"0".equals(followState) && !"3".equals(followState);
    }

    /**
     * 打开动态发布Activity
     */
    private void openPublish() {
        // 存在动态草稿，直接打开发布页
        if (DynamicDraftRepository.getInstance().getDraft() != null) {
            // A saved draft skips media selection and goes straight to Dynamic_PublicActivity.
            startActivity(new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class));
        } else {
            // Otherwise the route marker is set and the gallery opens for 1 to 9 images, with the
            // camera entry and video options taken from DynamicModuleManager. The chosen media
            // return to onActivityResult under PictureConfig.CHOOSE_REQUEST.
            arouterPath = "ROUT_DYNAMIC_MEDIA_SELECT";
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_comm_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .isCamera(DynamicModuleManager.getInstance().isCameraOpen())
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .selectionMedia(null)
                    .minimumCompressSize(100)
                    .isDynamic(true)
                    .fromActivity(DynamicListActivity.class.getName())
                    .forMultiResult(PictureConfig.CHOOSE_REQUEST, DynamicModuleManager.getInstance().buildVideoConfig());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                if (selectList != null && selectList.size() > 0) {
                    // Only the first item's type is checked; if it is a video, that single path is
                    // passed on and the rest of the selection is not.
                    if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
                        Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                        intent.putExtra("videPath", selectList.get(0).getPath());
                        startActivity(intent);
                    } else {
                        // Each image is recompressed into the image cache directory under its file
                        // name, bounded by the screen size, and only successfully saved files are
                        // added. For example, three picks with one failed save give two album
                        // entries. The publish page opens even when nothing was saved.
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<UserAlbumInfo> albums = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);
                            Logger2.debug(LOG_TAG, "getPath==" + localMedia.getPath());
                            String saveName = MediaManager.extractFileName(localMedia.getPath());
                            String upfilepath = FileManager.imageCacheDir + "/" + saveName;
                            Logger2.debug(LOG_TAG, "getPath==upfilepath===" + upfilepath);
                            CompressOptions compressOptions = new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight);
                            if (MediaManager.saveBitmap(localMedia.getPath(), upfilepath, compressOptions, 0, 50)) {
                                if (!StringUtil.isEmptyValue(upfilepath)) {
                                    UserAlbumInfo v = new DragUserAlbumInfo();
                                    v.m_saveName = upfilepath;
                                    albums.add(v);
                                }
                            }
                        }
                        userPhotos.setAlbumInfos(albums);
                        Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                        intent.putExtra("userPhotos", userPhotos);
                        startActivity(intent);
                    }
                }
            } else if (requestCode == 9923) {
                // Request 9923 broadcasts the current coarse-location permission state under
                // EVENT_CODE_0112 and reports the permission status.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0112", PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
                TaskPermissionHelper.getInstance().reportPermissionStatus(this, "");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 9922, an empty result array does nothing. A denial routes to
        // /app/PermissionsActivity with request code 9911, and a grant does the same broadcast and
        // report as request 9923 in onActivityResult.
        if (requestCode == 9922) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION).withInt("KEY_PERMISSION_KEY", 1).navigation(this, 9911);
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0112", PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
                    TaskPermissionHelper.getInstance().reportPermissionStatus(this, "");
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Results of the follow and unfollow tasks started from the more dialog, which showed the
        // loading dialog dismissed here. Only errno 0 updates followState and broadcasts
        // EVENT_CODE_0016 for the affected user, which onMessageEvent also receives and applies
        // again. A non-empty server message is toasted whether or not the call succeeded.
        if (baseBean instanceof AddFollowBean) {
            dismissLoadingProgress();
            AddFollowBean followBean = (AddFollowBean) baseBean;
            if (baseBean.getErrno() == 0) {
                followState = "1";

                KeyedValue<Object> keyedValue = new KeyedValue<>("EVENT_CODE_0016", new FocusStatusData(followBean.getFollowUserId(), true));
                EventBusManager.getInstance().sendEvent(keyedValue);
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                CommonUtils.showToastOnMainThread(baseBean.getContent());
            }
        } else if (baseBean instanceof DelfollowBean) {
            dismissLoadingProgress();
            if (baseBean.getErrno() == 0) {
                followState = "0";
                DelfollowBean delfollowBean = (DelfollowBean) baseBean;

                KeyedValue<Object> keyedValue = new KeyedValue<>("EVENT_CODE_0016", new FocusStatusData(delfollowBean.getFollowUserId(), false));
                EventBusManager.getInstance().sendEvent(keyedValue);
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                CommonUtils.showToastOnMainThread(baseBean.getContent());
            }
        }
    }
    
    /**
     * Lets fragments read the page mode, including the TYPE_MY switch made in initTitle.
     */
    public int getIndexFrom() {
        return indexFrom;
    }

    /**
     * 根据标记位展示消息icon
     */
    public void setFollowEntryVisible(String isFollow) {
        // Only "1" shows the message icon, and its badge appears only if it already has text, so a
        // count of 0 stays hidden. Any other value, null included, hides both.
        if ("1".equals(isFollow)) {
            titleView.getIvRightSub().setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(titleView.getBadgeRightIvSub().getText().toString())) {
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
            }
        } else {
            titleView.getIvRightSub().setVisibility(View.GONE);
            titleView.getBadgeRightIvSub().setVisibility(View.GONE);
        }
    }
    
    public void setTopBlogs(List<BlogTopEntity> topBlogs, BlogTopEntity loveBlog) {
        if (topBanner != null) {
            // A non-null list, even an empty one, shows the banner with its data; null hides the
            // banner and stops auto-play.
            if (topBlogs != null) {
                topBanner.updateData(topBlogs, loveBlog);
                topBanner.setVisibility(View.VISIBLE);
            } else {
                topBanner.setVisibility(View.GONE);
                pauseBanner();
            }
        }
    }
    
    public void loadLoveImage() {
        if (topBanner != null) {
            // The stored image URL defaults to an empty string and is passed on unchanged.
            String url = PreferenceStore.getInstance().getStringValue("dynamic_KEY_LOVE_STORY_TITLE_IMAGE", "");
            topBanner.setLoveImage(url);
        }
    }
    
    private void initBanner() {
        // Visible only in main mode; removeAllViews ensures the container holds just this banner.
        topBanner = new DynamicTopViewPagerBanner(this);
        topBanner.setVisibility(View.VISIBLE);
        if (indexFrom == TYPE_MAIN) {
            topBanner.setVisibility(View.VISIBLE);
        } else {
            topBanner.setVisibility(View.GONE);
        }
        bannerContainer.removeAllViews();
        bannerContainer.addView(topBanner);
        loadLoveImage();
    }

    /**
     * 关注用户
     */
    private void followUser(String userId) {
        // Runs as a background task with this activity as its AscTaskCallback, so the result
        // arrives in doAfterAscTask.
        AddFollowAsyncTask addFollowAsyncTask = new AddFollowAsyncTask(this);
        addFollowAsyncTask.execute(userId);
    }

    /**
     * 显示更多对话框
     */
    private void showMoreDialog(final String userId) {
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean> beans = new ArrayList<>();
        // The first item's label reflects isFollowed when the dialog opens, and the click checks
        // isFollowed again, so the action matches the state at the time of the tap.
        beans.add(isFollowed() ? new ListDialogBinder.ListDialogBean(1, "取消关注")
                : new ListDialogBinder.ListDialogBean(1, "关注"));
        beans.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        dialogs.setItems(beans);
        dialogs.setTitle("更多操作");
        dialogs.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                case 1:
                    // The loading dialog stays until doAfterAscTask or onDestroy dismisses it.
                    showLoadingProgress();
                    if (isFollowed()) {
                        cancelFollow(userId);
                    } else {
                        followUser(userId);
                    }
                    break;

                case 2:
                    // Item 2 opens the report dialog for this user in the user_blog scene.
                    ReportParamsBean bean = new ReportParamsBean(DynamicListActivity.this);
                    bean.setUserid(userId);
                    bean.setReportScene("user_blog");
                    CommonUtils.openReportDialog(bean);
                    break;

                default:
                    break;
                }
            }
        });
        dialogs.show();
    }

    /**
     * 取消关注用户
     */
    private void cancelFollow(String userId) {
        // Same callback path as followUser; the DelfollowBean result is handled in doAfterAscTask.
        CancelFocusTask cancelFocusTask = new CancelFocusTask(this);
        cancelFocusTask.execute(userId);

    }

    /**
     * 刷新单个tab标题后的数量
     */
    private void updateFollowTabCount(String count) {
        // Only a page with exactly one tab gets a count, appended in parentheses after its title;
        // for example, "小明的动态" with count "12" becomes "小明的动态 (12)". A count that parses to 0 or
        // less shows the bare title. The 21-character length filter also cuts the combined text,
        // because TextView applies its filters in setText.
        if (rankingTypes != null && rankingTypes.size() == 1) {
            RankingListType rankingListType = rankingTypes.get(0);

            TabLayout.Tab tab = titleView.getTab_layout().getTabAt(0);
            if (rankingListType != null && tab.getCustomView() != null
                    && tab.getCustomView() instanceof CustomTabItemView) {
                TextView tvTabTitle = ((CustomTabItemView) tab.getCustomView()).getTv_title();
                // 动态tab title字数控制
                tvTabTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});

                int followCount = StringUtil.parseInt(count);
                tvTabTitle.setText(followCount > 0 ? rankingListType.getTitle() + " (" + count + ")" : rankingListType.getTitle());
            }
        }
    }

    /**
     * The new-style branch applies only in main mode: it shows the gradient views and makes the
     * title bar, tab strip, toolbar, app bar, banner and layout containers translucent. Other
     * modes hide the gradient views and paint the same containers white.
     */
    private void applyTransparentStyle() {
        View linIdentificatioView = findViewById(R.id.collapsingToolbarLayout);
        View linIdentificatioViewshow = findViewById(R.id.appbarLayout);
        View bannerLl = findViewById(R.id.banner_ll);
        View layoutLl = findViewById(R.id.layout_ll);
        if (newStyleEnabled && indexFrom == TYPE_MAIN) {
            findViewById(R.id.new_style_color).setVisibility(View.VISIBLE);
            findViewById(R.id.new_style_bg).setVisibility(View.VISIBLE);
            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.translucent_background));
            titleView.getTab_layout().setBackgroundColorLayout(getResources().getColor(R.color.transparent));
            linIdentificatioView.setBackgroundColor(getResources().getColor(R.color.translucent_background));
            linIdentificatioViewshow.setBackgroundColor(getResources().getColor(R.color.translucent_background));
            bannerLl.setBackgroundColor(getResources().getColor(R.color.translucent_background));
            layoutLl.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            findViewById(R.id.new_style_color).setVisibility(View.GONE);
            findViewById(R.id.new_style_bg).setVisibility(View.GONE);
            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.white));
            titleView.getTab_layout().setBackgroundColorLayout(getResources().getColor(R.color.common_white));
            linIdentificatioView.setBackgroundColor(getResources().getColor(R.color.white));
            linIdentificatioViewshow.setBackgroundColor(getResources().getColor(R.color.white));
            bannerLl.setBackgroundColor(getResources().getColor(R.color.white));
            layoutLl.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    // 恢复动画
    private void resumeAnimation() {
        // Called from the handler's restart message; a released set, or one that is still running,
        // is left alone.
        if (animatorSet == null) {
            return;
        }
        if (animatorSet.isRunning()) {
            return;
        }
        animatorSet.start();
    }

    /**
     * 更新发布按钮在主页、Profile的显示状态
     */
    private void updatePublishVisibility() {
        // Of the floating button and the title-bar right icon, exactly one is made visible: the
        // floating button when the stored position is "1", which is also the default, and the icon
        // otherwise. startPublishAnimation later checks the floating button's visibility.
        if ("1".equals(PreferenceStore.getInstance().getUserString("dynamic_blog_publish_position", "1"))) {
            publishButtonLayout.setVisibility(View.VISIBLE);
            titleView.getIv_right().setVisibility(View.GONE);
        } else {
            publishButtonLayout.setVisibility(View.GONE);
            titleView.getIv_right().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 进入消息列表页
     */
    private void openNoticeList() {
        // Sets the route marker and clears the cached notifications before the notice list opens;
        // goNotice also uses this at startup.
        arouterPath = "ROUT_NOTICE_LIST";
        clearNoticeCache();
        startActivity(new Intent(this, DynamicNoticeListActivity.class));
    }

    /**
     * Shows the follow tab's red dot when DynamicModuleManager reports new posts and hides it
     * otherwise; the local variable holds a visibility constant, not a count. Does nothing when
     * there is no red-dot view.
     */
    public void refreshFollowRedDot() {
        ImageView iv = findFollowRedPoint();
        if (iv != null) {
            int newCount = DynamicModuleManager.getInstance().hasNewDynamic() ? View.VISIBLE : View.GONE;
            iv.setVisibility(newCount);
        }
        
    }

    private void handleIntentActions() {

        // 显示关注tab
        if (goFollow && rankingTypes != null) {
            // Selects the first tab named "follow"; without such a tab the default page stays
            // selected.
            int followIndex = -1;
            for (int i = 0; i < rankingTypes.size(); i ++) {
                if ("follow".equals(rankingTypes.get(i).getName())) {
                    followIndex = i;
                    break;
                }
            }
            if (followIndex != -1) {
                viewPager.setCurrentItem(followIndex);
            }
        }

        // 显示消息页
        if (goNotice) {
            openNoticeList();
        }

        // A reportTime that parses to a positive number of seconds runs CommonTagByIdTask for the
        // shown user after that delay; for example, "5" waits 5000 ms. Values that parse to 0 or
        // less schedule nothing.
        if (StringUtils2.isNotEmpty(reportTime)) {
            int delayTime = StringUtil.parseInt(reportTime);
            if (delayTime > 0) {
                delayHandler = new Handler(Looper.getMainLooper());
                delayHandler.postDelayed(() -> {
                            if (StringUtils2.isNotEmpty(userId)) {
                                CommonTagByIdTask commonTagByIdTask = new CommonTagByIdTask(null, userId);
                                commonTagByIdTask.execute();
                            }
                        }, delayTime * 1000
                );
            }
        }
    }

    /**
     * Fits a title ending in the suffix into the view. When the full text is wider than the view,
     * the name loses one character at a time, with "..." placed before the suffix, until it fits
     * or the removal limit is reached. Text without the suffix is left unchanged.
     */
    private void trimTitleToWidth(TextView title, String text) {
        float originTextWidth = title.getPaint().measureText(text);
        float textViewWidth = title.getWidth();
        Logger2.debug(LOG_TAG, "originTextWidth==" + originTextWidth + " " +
                "textViewWidth==" + textViewWidth);
        if (textViewWidth < originTextWidth) {

            // The last occurrence of the suffix marks where the name ends.
            int replaceIndex = text.lastIndexOf(TITLE_SUFFIX);
            if (replaceIndex != -1) {
                String titleName = text.substring(0, replaceIndex);
                String suffixs = "..." + text.substring(replaceIndex, text.length());
                float titleNameTextWidth = title.getPaint().measureText(titleName);
                float suffixsTextWidth = title.getPaint().measureText(suffixs);
                // Shortening is attempted only when the "..." and the suffix fit on their own.
                // Before layout getWidth() returns 0, so this check fails and the text is left
                // unchanged.
                if (suffixsTextWidth <= textViewWidth) {
                    int i = 0;
                    // 最多截掉10个字符
                    while (textViewWidth < titleNameTextWidth + suffixsTextWidth) {
                        titleName = titleName.substring(0, titleName.length() - 1);
                        titleNameTextWidth = title.getPaint().measureText(titleName);
                        i++;
                        if (i > 10) {
                            break;
                        }
                    }
                    title.setText(titleName + suffixs);
                }

            }

        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);

    }

    /** 顶部横幅数据；同 setTopBlogs */
    public void showLoveHistory(List<BlogTopEntity> topBlogs, BlogTopEntity loveBlog) {
        setTopBlogs(topBlogs, loveBlog);
    }

    /** 页面类型（TYPE_MAIN 为 0）；同 getIndexFrom */
    public int removeGiftViews() {
        return getIndexFrom();
    }

    /** 列表数据加载完成：横幅开始轮播 */
    public void onDataLoaded() {
        // Only main mode starts auto-play here, because startBannerPlay checks the mode.
        startBannerPlay();
    }

    /** 我的动态的消息标记；同 setFollowEntryVisible */
    public void showMyBlogNotify(String flag) {
        setFollowEntryVisible(flag);
    }

    /** 同 refreshFollowRedDot */
    public void refreshRedPoint() {
        refreshFollowRedDot();
    }
}
