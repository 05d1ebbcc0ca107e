/*
 * Shows the card-style nearby screen: a ViewPager with a single YinYuanFragment page built from a
 * server ranking type, under a top bar with search and switch icons. onCreate loads the stored
 * search gender and avatar status, builds the views and pager, then sets the search icon. onResume
 * reloads stale cards when the last login event was "PATH_OTHER", repaints the search icon after a
 * search was opened, and updates the top bar. KeyedValue events drive the rest: startup tasks,
 * icon highlighting, the marriage-condition screen, notice navigation and the ring animation.
 * Search results return through onActivityResult, which tells every page fragment to reload.
 */
package com.obdario.nearby.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.dao.cache.UserPageCache;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.ActivityStateUtils;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.ad.AdManagerHolder;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppTools;
import com.obdario.control.util.TextUtil;
import com.obdario.e0.display.SearchParamCache;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.model.MarriageConditionsPopupData;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.ring.entity.RingCmdBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.obdario.view.custom.RecentMessageManager;
import com.obdario.view.gift.HeartInfoManager;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.dorrerel.tools.SharePreferenceHelp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class YinYuan2Activity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    private View headerView;
    private ImageView switchIcon;
    private ImageView searchIcon;
    private TextView titleText;
    private CardPagerAdapter adapter;
    /**
     * Filled by CardPagerAdapter.generateFragment as pages are created. refreshCardsIfStale walks
     * this list, so a page not yet generated is not refreshed there.
     */
    private List<YinYuanFragment> fragments = new ArrayList<>();
    private String userId = "";
    private String startBy = "0";
    /**
     * Distinguishes the search screen from the marriage-condition screen. Only REQUEST_CODE_SEARCH
     * is handled in onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH           = 0x0001;
    private static final int REQUEST_CODE_MARRIAGE         = 0x0002;
    private SharePreferenceHelp mSharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    /**
     * lastAvatarStatus and lastGender are snapshots of the filters the cards were last loaded
     * with. refreshCardsIfStale compares them with the stored values to decide whether to reload.
     */
    private String lastAvatarStatus = "";
    private int lastGender = 0;
    /**
     * Gates refreshCardsIfStale. Starts true and changes only through setNeedRefresh.
     */
    private boolean needRefresh = true;
    private ImageView cardTopImage;
    /**
     * While true, loadRingCommand is not called from events, and its worker thread does not launch
     * RingImageActivity.
     */
    private boolean ringLock = false;
    private boolean resumed = false;

    /**
     *自定义搜索年龄
     */
    public Boolean hasCustomSearchAge= false;
    /**
     * Set by EVENT_CODE_0155, which openSearch posts, so the icon is repainted on the next
     * onResume.
     */
    private boolean needRefreshSearchIcon = false;
    /**
     * Holds the value of the last EVENT_CODE_0018. It is cleared in onStop and when the
     * marriage-condition screen opens.
     */
    private String lastLogin= "";
    /**
     * Request code from the last permission result. -1 means nothing is pending.
     */
    private int requestPermission = -1;

    private void initView() {
        cardTopImage = findViewById(R.id.iv_card_top);
        switchIcon = (ImageView) findViewById(R.id.iv_switch);
        switchIcon.setOnClickListener(this);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on either side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        titleText = (TextView) findViewById(R.id.tv_card_title);
        // Must run after viewPager and titleText are assigned, because it sets the adapter and the
        // title.
        loadRankingTypes();
    }

    private void loadRingCommand() {
        try {
            // Returns without effect when the cached command is empty, parses to null or has no
            // svga_url. Any exception also ends the method quietly.
            String ringCmdJson = CacheManager.getInstance().getString("key_ring_cmd");
            if (StringUtils2.isNotEmpty(ringCmdJson)) {
                RingCmdBean cmd = new GsonParser().fromJson(ringCmdJson, RingCmdBean.class);
                if (cmd == null) {
                    return;
                }

                if (StringUtils2.isEmpty(cmd.getSvga_url())) {
                    return;
                }

                // Downloading and preloading run off the main thread. The URL-encoded svga_url is
                // the cache key, and a bean is created from the URL only when none is cached yet.
                new Thread(() -> {
                    String key = URLEncoder.encode(cmd.getSvga_url());
                    if (SvgaManager.getInstance().getSvgaBean(key) == null) {
                        SvgaManager.getInstance().createSvgaBeanFromUrl(cmd.getSvga_url());
                    }

                    final String[] keys = new String[]{
                            "ring_get",
                            key
                    };

                    // The ring screen opens only when both the fixed "ring_get" animation and the
                    // command's own animation are ready. The cached command is then removed so it
                    // is shown once.
                    boolean allExit = SvgaManager.getInstance().preloadSvgaList(keys);
                    if (allExit && !ringLock) {
                        Intent intent = new Intent(this, RingImageActivity.class);
                        intent.putExtra("KEY_DATA", ringCmdJson);
                        startActivity(intent);

                        CacheManager.getInstance().remove("key_ring_cmd");
                    }
                }).start();
            }
        } catch (Exception e) {

        }
    }

    private void requestRecordPermission() {
        // The microphone dialog appears only when the last permission result had request code 1.
        // The code is reset to -1 either way, so each result shows the dialog at most once.
        if (requestPermission == 1) {
            String tip = "陌生需要获取麦克风权限，才能进行语音对对碰。\n\n请在设置-应用-陌生-权限中开启相关权限";
            PermissionUtils.showPermissionDialog(this, 1, tip, new String[]{Manifest.permission.RECORD_AUDIO});
        }
        requestPermission = -1;
    }

    private void loadRankingTypes() {
        String typeList = PrefsStore.getString("nearlist_1114", "");
        // The server list is read from "nearlist_1114" and searched for the first entry whose type
        // is "999". Only that entry is kept, and its title fills the header.
        List<RankingListType> serverList = new GsonParser().fromJson(typeList, new TypeToken<ArrayList<RankingListType>>() {}.getType());
        List<RankingListType> initList = new ArrayList<>();

        // 只显示999类型
        if (EmptyUtils.isNotEmpty(serverList)) {
            for (RankingListType type : serverList) {
                if ("999".equals(type.getType())) {
                    initList.add(type);
                    titleText.setText(type.getTitle());
                    break;
                }
            }
        }

        // When nothing matched, a local card-only "999" type titled 颜值 is used, so the pager
        // always has exactly one page.
        if (EmptyUtils.isEmpty(initList)) {
            RankingListType type = new RankingListType("颜值", "颜值");
            type.setType("999");
            type.setCardOnly(true);
            initList.add(type);
        }

        adapter = new CardPagerAdapter(this);
        adapter.setTypeList(initList);
        viewPager.setAdapter(adapter);
    }

    private void loadSearchSex() {
        // With no stored gender, the default depends on the user's own gender. Gender "1" reads
        // "search_gender_male" (default "2"), gender "2" reads "search_gender_female" (default
        // "1"), and any other value leaves lastGender at 0.
        String storeSex = mSharePreferenceHelp.getStringValue("sex" + ApplicationBase.getUserLoginInfo().getUserid());
        if (TextUtil.isEmpty(storeSex)) {
            AppLogs.logWarningWithTag("zhaopei", "xsss getGender():" + ApplicationBase.getUserLoginInfo().getGender());
            if (ApplicationBase.getUserLoginInfo().getGender().equals("1")) {
                String female = PrefsStore.getString("search_gender_male", "2");
                lastGender = TextUtil.parseInt(female);
            }
            if (ApplicationBase.getUserLoginInfo().getGender().equals("2")) {
                String male = PrefsStore.getString("search_gender_female", "1");
                lastGender = TextUtil.parseInt(male);
            }
        } else {
            lastGender = TextUtil.parseInt(storeSex);
        }

        AppLogs.logWarningWithTag("zhaopei", "xsss selectSex:" + lastGender);
        // The resolved value is written back. For example, a gender-"1" user with no server value
        // gets "2" stored and later reads find it.
        mSharePreferenceHelp.setStringValue("sex" + ApplicationBase.getUserLoginInfo().getUserid(), lastGender + "");
        // Stored as a string so refreshCardsIfStale can compare it directly.
        lastAvatarStatus = mSharePreferenceHelp.getIntValue("avatarstatus", 0) + "";
    }

    private void updateSearchIcon() {
        // Shows the highlighted icon when either CommonUtils or SearchParamCache reports changed
        // search parameters.
        if (CommonUtils.hasSearchFilterChanged() || SearchParamCache.hasChangedParams()) {
            searchIcon.setImageResource(R.drawable.home_screen_icon_h);
        } else {
            searchIcon.setImageResource(R.drawable.home_screen_icon_n);
        }
    }

    private void reportAdTask() {
        // Hands the video ad task list to AdManagerHolder only when the ad config exists and its
        // list is non-empty.
        if (ApplicationBase.getAfterBean().getVideo_ad_id() != null && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getVideo_ad_id().getTask_list())) {
            AdManagerHolder.put("AD_TASK_WEB", ApplicationBase.getAfterBean().getVideo_ad_id().getTask_list());
        }
    }

    private void refreshCardsIfStale() {
        if (!needRefresh) {
            return;
        }

        String storeSex = mSharePreferenceHelp.getStringValue("sex" + ApplicationBase.getUserLoginInfo().getUserid());
        String storeAvatarStatus = mSharePreferenceHelp.getIntValue("avatarstatus", 0) + "";
        long storeCardTimestamp = mSharePreferenceHelp.getLongValue("card_timestamp");
        long during = System.currentTimeMillis() - storeCardTimestamp;
        // Because && binds tighter than ||, there are three reasons to reload: a non-empty stored
        // gender that differs, a changed avatar status, or more milliseconds since
        // "card_timestamp" than getRefreshTime(). For example, a 600000 ms refresh time and a
        // timestamp 700000 ms old trigger a reload.
        if (!TextUtils.isEmpty(storeSex) && lastGender != TextUtil.parseInt(storeSex)
                || (!TextUtils.isEmpty(lastAvatarStatus) && !lastAvatarStatus.equals(storeAvatarStatus))
                || during > CommonUtils.getRefreshTime()) {
            // The snapshots are updated before reloading, so the next check compares against the
            // filters used now.
            lastGender = TextUtil.parseInt(storeSex);
            lastAvatarStatus = storeAvatarStatus;

            // Restarts the staleness window; the write happens asynchronously.
            mSharePreferenceHelp.setLongValueAsync("card_timestamp", System.currentTimeMillis());

            for (int i = 0; i < fragments.size(); i++) {
                YinYuanFragment fragment = fragments.get(i);
                // Only fragments reporting isCardTipsEmpty are reloaded; the others keep their
                // cards.
                if (fragment.isCardTipsEmpty()) {
                    fragment.refreshCards(false);
                }
            }

        }
    }

    private void updateTopBar() {
        // A non-empty cardSwitchMode shows the switch icon and title, and hides search only when
        // card_show_search is "0". Otherwise the server top image replaces them.
        if (StringUtils2.isNotEmpty(MainTabActivity.cardSwitchMode)) {
            cardTopImage.setVisibility(View.GONE);
            switchIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            if ("0".equals(ApplicationBase.getAfterBean().getCard_show_search())) {
                searchIcon.setVisibility(View.GONE);
            } else {
                searchIcon.setVisibility(View.VISIBLE);
            }
        } else {
            cardTopImage.setVisibility(View.VISIBLE);
            String url = PreferenceStore.getInstance().getStringValue("KEY_CARD_MODE_TOP_IMG", "");
            if (StringUtils2.isNotEmpty(url)) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(this, url, cardTopImage, 0);
            }
            switchIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);

        }
    }

    public void setNeedRefresh(boolean need) {
        this.needRefresh = need;
    }

    public boolean isNeedRefresh() {
        return this.needRefresh;
    }

    public void openSearch() {
        // Repeated fast taps are ignored before any tracking or navigation.
        if (ActivityUtils.isFastClick()) {
            return;
        }
        AnalyticsHelper.track(72);

        Intent intent;
        // A search_page_style of "1" opens NearBySearchActivity. A null config or any other value
        // opens NearBySearchNewActivity.
        if (ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getSearch_page_style())
                && "1".equals(ApplicationBase.getAfterBean().getSearch_page_style())) {
            intent = new Intent(this, NearBySearchActivity.class);
        } else {
            intent = new Intent(this, NearBySearchNewActivity.class);
        }
        intent.putExtra("isNear", "0");
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
        // This event returns to onMessageEvent and flags the icon for repainting, unless
        // homePageMode is "list".
        KeyedValue<Object> keyedValue = new KeyedValue<Object>("EVENT_CODE_0155");
        EventBusManager.getInstance().sendEvent(keyedValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful search results are handled; every other result goes straight to super.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            // Gender falls back to "2" when nothing is stored.
            int lastGender = StringUtil.toInt(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + UserSession.getInstance().getUserId(), "2"));
            String lastAge = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
            int lastAvatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", 0);
            String lastArea = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), "");

            if (!StringUtil.isEmpty(lastAge)) {
                hasCustomSearchAge = true;
            } else {
                hasCustomSearchAge = false;
            }

            boolean isChange = false;
            boolean isReset = false;
            boolean isByUser = false;
            // Updates the field snapshot so refreshCardsIfStale does not treat the newly chosen
            // gender as a change.
            this.lastGender = lastGender;
            // Without result data, all three flags stay false.
            if (data != null){
                isChange = data.getBooleanExtra("KEY_SEARCH_DATA_IS_CHANGE", false);
                isReset = data.getBooleanExtra("KEY_SEARCH_IS_RESET", false);
                isByUser = data.getBooleanExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                boolean isFromDialog = data.getBooleanExtra("KEY_SEARCH_IS_FROM_DIALOG", false);
            }

            // Every page fragment reloads its card list with the change, reset and user-location
            // flags, passing true as the last argument.
            if (adapter != null && adapter.getCount() > 0) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment fragment = adapter.getItem(i);
                    RankingListType type = adapter.getData(i);
                    if (fragment instanceof YinYuanFragment) {
                        ((YinYuanFragment) fragment).refreshCardList(isChange, isReset, isByUser, true);
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                openSearch();
                break;

            case R.id.iv_switch:
                // Posts EventMsg 1012 with "list" to MainTabActivity over RxBus2.
                AnalyticsHelper.onEvent(AnalyticsHelper.CARD_SWITCH);
                RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1012, "list"));
                break;

            default:
                break;
        }
    }

    private class CardPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        public CardPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, RankingListType type) {
            // Each fragment is configured from its type (card-only flag, type as search tag,
            // position as tab index) and recorded in fragments.
            YinYuanFragment fragment = new YinYuanFragment();
            fragment.setCardOnly(type.isCardOnly());
            fragment.setSearchTag(type.getType());
            fragment.setTabIndex(position);
            fragments.add(fragment);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType type) {
            return type.getTitle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;

        super.onCreate(savedInstanceState);
        fitsSystemWindows = false;
        setContentView(R.layout.activity_yin_yuan2);
        StatusBarHelper.setColor(this, R.color.fulltransparent, true);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));

        // updateSearchIcon must come after initView because it uses searchIcon.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        loadSearchSex();
        initView();
        updateSearchIcon();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the app to the home screen and consumes the event, so super's back handling
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppTools.backToHome(this);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        // After super handles the event, everything here is skipped while homePageMode is "list".
        if (StringUtils2.isNotEmpty(MainTabActivity.homePageMode) && "list".equals(MainTabActivity.homePageMode)) {
            return;
        }

        switch (keyedValue.getKey()) {
            case "EVENT_CODE_0155":
                this.needRefreshSearchIcon = true;
                break;

            case "EVENT_CODE_0018":
                this.lastLogin = (String) keyedValue.getValue();
                break;

            case "nearby_EVENT_CODE_004":
                updateSearchIcon();
                break;

            case "EVENT_CODE_0004":
                // The no-argument Handler uses the current looper, which is main here because of
                // ThreadMode.MAIN. The permission check therefore runs on the main thread 2500 ms
                // later.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.checkPermissions(YinYuan2Activity.this, "yinyuan");
                    }
                };
                handler.postDelayed(runnable, 2500);

                reportAdTask();
                RecentMessageManager.getInstance().onHeaderChanged();
                EmojiManager.getInstance().setDisplayMode(StringUtil.toInt(ApplicationBase.getAfterBean().getEmoji_type()));

                ApplicationBase.getUserSet().setLocalFamilyNotDisturb(ApplicationBase.getAfterBean().getShow_family_not_disturb_user());

                IMManager.getInstance().syncSipIfNeeded();

                sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));

                // The user page cache is cleared only when the config value is "1".
                if ("1".equals(ApplicationBase.getAfterBean().getUserpage_del_num_cache())) {
                    UserPageCache.getInstance().clear();
                }

                updateTopBar();
                HeartInfoManager.getInstance().queryNearListMessage();
                break;

            case "nearby_EVENT_CODE_007":
                // Publishes the search icon's centre in window coordinates. For example, an icon
                // at (900, 60) sized 96 by 96 gives (948, 108). It stays (0, 0) when searchIcon is
                // null.
                int[] location = new int[2];
                if (searchIcon != null) {
                    searchIcon.getLocationInWindow(location);
                    location[0] += searchIcon.getWidth() / 2;
                    location[1] += searchIcon.getHeight() / 2;
                }

                MarriageConditionActivity.iconLocation = location;
                break;

            case "nearby_EVENT_CODE_013":
                if (!ringLock) {
                    loadRingCommand();
                }
                break;

            case "nearby_EVENT_CODE_003":
                if (keyedValue.getValue() instanceof MarriageConditionsPopupData) {
                    MarriageConditionsPopupData data = (MarriageConditionsPopupData) keyedValue.getValue();
                    int[] points = new int[2];
                    if (searchIcon != null) {
                        searchIcon.getLocationInWindow(points);
                        points[0] += searchIcon.getWidth() / 2;
                        points[1] += searchIcon.getHeight() / 2;
                    }

                    // When the popup flag is "1", a current activity exists and the data is
                    // non-null, a NewRecommendAnchorActivity on top is closed without animation
                    // and the stored conditions are cleared.
                    String isShowTip = PreferenceStore.getInstance().getStringValue("common_KEY_FRIEND_POP_DIALOG", "1");
                    if ("1".equals(isShowTip) && data != null &&
                            ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                        if (activity instanceof NewRecommendAnchorActivity &&!ActivityStateUtils.isDestroyed(activity)) {
                            activity.finish();
                            activity.overridePendingTransition(0,0);
                        }
                        HeartInfoManager.getInstance().setMarriageConditions((MarriageConditionsPopupData) null);
                        String isFirst = PreferenceStore.getInstance().getStringValue("login_KEY_NOT_FRIST_RECOM_" + UserSession.getInstance().getUserId(), "1");
                        // When the first-recommendation flag is "0" and the top activity is a
                        // PermissionsActivity whose applyAgreementSettings returns a location
                        // permission, the data is parked in HeartInfoManager. The break then skips
                        // opening the screen; the coarse case also requires the activity not to be
                        // destroyed.
                        if ("0".equals(isFirst) && (activity instanceof PermissionsActivity) &&
                                ((!ActivityStateUtils.isDestroyed(activity) &&
                                "android.permission.ACCESS_COARSE_LOCATION".equals(((PermissionsActivity) activity).applyAgreementSettings())) ||
                                        "android.permission.ACCESS_FINE_LOCATION".equals(((PermissionsActivity) activity).applyAgreementSettings()))) {
                            HeartInfoManager.getInstance().setMarriageConditions(data);
                            break;
                        }
                    }

                    // Otherwise the session is disabled, the condition screen opens with the data
                    // and the icon centre, and lastLogin is cleared.
                    UserSession.getInstance().setEnabled(false);
                    Intent intent = new Intent(this, MarriageConditionActivity.class);
                    intent.putExtra("KEY_MARRIAGE_CONFIG_DATA", data);
                    intent.putExtra("KEY_NEARBY_SEARCH_ICON_LOCATION", points);
                    startActivityForResult(intent, REQUEST_CODE_MARRIAGE);
                    this.lastLogin = "";
                }
                break;

            case "nearby_EVENT_CODE_006":
                if (keyedValue.getValue() instanceof NoticeInfoBean) {
                    NoticeInfoBean data = (NoticeInfoBean) keyedValue.getValue();
                    // A notice without a tag is dropped. The popup tag re-posts as
                    // nearby_EVENT_CODE_003 only when popup data is present, a near_search prefix
                    // opens search, and any other tag goes to NavigationHelper.
                    if (StringUtils2.isEmpty(data.getTag())) {
                        return;
                    }
                    if ("obdario://marriage_conditions_popup".equals(data.getTag())) {
                        if (data.getMarriage_conditions_popup() != null) {
                            EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("nearby_EVENT_CODE_003", data.getMarriage_conditions_popup()));
                        }
                    } else if (data.getTag().startsWith("obdario://near_search")) {
                        openSearch();
                    } else {
                        NavigationHelper.navigate(data.getTag(), this);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Records the code for requestRecordPermission to check.
        requestPermission = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        // 判断需要刷新近邻列表
        if ("PATH_OTHER".equals(lastLogin)) {
            refreshCardsIfStale();
        }

        // The repaint waits until resume so it reflects filters changed on the search screen.
        if (needRefreshSearchIcon) {
            updateSearchIcon();
            needRefreshSearchIcon = false;
        }

        updateTopBar();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clearing lastLogin means a later resume skips the card refresh unless a new
        // EVENT_CODE_0018 arrives first.
        lastLogin = "";
    }
}
