/*
 * Shows a ranking screen with one tab and one pager page per ranking type for a chosen day, and
 * lets the user change the day within a bounded range. On creation it resolves the day (intent
 * extra or today as yyyyMMdd), builds views, and then starts data loading: any cached type list
 * builds the tabs at once, a request goes out through the presenter, and the date label is filled
 * in. The presenter answers through showRankTypes, which saves the response and rebuilds the tabs
 * only when the tab list changed. bindRankTabs creates the adapter and tabs, and setupTabs styles
 * them and restores the selection from selectedTabName.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.cp.bean.CpRankTypeDataBean;
import com.obdario.cp.bean.result.CpRankTypeResult;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.fragment.CpRankFragment;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.custom.pickerview.DatePicker3;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.zq.ms.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives the presenter through setPresenter and its results through showRankTypes, so it acts as
 * the view side of the rank-type contract.
 */
@EventRegister
public class CpRankActivity extends CpBaseActivity implements CpHomeContract.RankTypeView {

    private TextView dateText;
    private LoadingDataView loadingView;
    private FrameLayout bottomLayout;
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    private RankPagerAdapter pagerAdapter;
    /**
     * Assigned only in setPresenter, yet requestRankData and the reload button dereference it, so
     * it must be set before initData runs.
     */
    private CpHomeContract.HomeView presenter;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Name of the main tab to select after a rebuild; styleTab overwrites it whenever a tab turns
     * selected, so the choice survives a tab rebuild.
     */
    private String selectedTabName;
    /**
     * rankDate is always kept as yyyyMMdd, for example 20250425, and is what the presenter is
     * asked for; rankTabName is the child ranking name passed in by the intent, or null.
     */
    public String rankDate, rankTabName;
    private int selectedTextColor = Color.parseColor("#ffffff");
    /**
     * ARGB value: white at alpha 0x99, about 60% opacity, for unselected tab titles.
     */
    private int unselectedTextColor = Color.parseColor("#99FFFFFF");

    /**
     * Maps each main tab name to its sub-ranking list; rebuilt from scratch by bindRankTabs, and a
     * repeated name keeps the last list.
     */
    public Map<String, List<RankingListType>> subRankMap = new HashMap<>();
    /**
     * Lower bound of the date picker in yyyyMMdd; replaced by the value from the cache or from the
     * server response.
     */
    private String earliestDate = "20230806";

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * JSON of the cached tab list, compared with a fresh response to skip rebuilding identical
     * tabs; stays empty when no cache exists.
     */
    private String cachedTabJson = "";
    private GsonParser jsonParser = new GsonParser();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate() so the value is already in place while the base class runs
        // its creation code.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_cp_rank);
        new CpActivityPresenter(this);
        fitsSystemWindows = false;
        rankDate = getIntent().getStringExtra("KEY_RANK_DATE");
        rankTabName = getIntent().getStringExtra("KEY_RANK_TAB_NAME_OF_CHILD");
        // A blank or missing extra falls back to today, formatted as yyyyMMdd, e.g. 20250425.
        if (StringUtils2.isBlank(rankDate)) {
            rankDate = compactDateFormat.format(new Date(System.currentTimeMillis()));
        }
        setRootViewFitsSystemWindows(fitsSystemWindows);
        StatusBarHelper.setTransparentStatusBar(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        initView();
        initData();
    }

    /**
     * 读取本地缓存的排行榜类型数据，若存在则先用缓存生成 Tab 并更新最早可选日期。
     */
    private void applyAgreementSettings() {
        // Holds the whole data object saved by showRankTypes, not only the tab list.
        String rankingTabsJson = PreferenceStore.getInstance().getStringValue("cp_KEY_RANK_TITLE", "");
        if (StringUtils2.isNotEmpty(rankingTabsJson)) {
            CpRankTypeDataBean data = jsonParser.fromJson(rankingTabsJson, CpRankTypeDataBean.class);
            if (data != null) {
                if (ObjectChecks.isNotEmpty(data.getTab())) {
                    List<RankingListType> typeList = data.getTab();
                    // The tab list is serialized with the same parser used in showRankTypes, so
                    // the two JSON strings can be compared directly.
                    cachedTabJson = jsonParser.toJson(typeList);
                    bindRankTabs(typeList);
                }
                // Applied even when the cached tab list is empty; the loading view is hidden only
                // when the cache parsed to a non-null object.
                earliestDate = data.getEarliest();
                loadingView.hideLoading();
            }
        }
    }

    /**
     * 配置排行榜的 Tab 导航栏：
     * 设置背景颜色、选中指示器样式（如 drawable）、选中指示器颜色（白色）。
     * 调用 CommonUtils.setTabRippleColorTransparent(tabLayout)。
     */
    private void setupTabLayout() {
        tabLayout = findViewById(R.id.rensavioTabLayout);
        tabLayout.setBackgroundColor(getResources().getColor(com.obdario.R.color.common_transparent));
        tabLayout.setSelectedTabIndicator(getResources().getDrawable(com.obdario.R.drawable.common_tablayout_indicator_rank));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(com.obdario.R.color.common_white));
        CommonUtils.setTabRippleColorTransparent(tabLayout);
    }

    /**
     * 触发排行榜数据的网络请求。
     * 调用 presenter.requestRankTypes(rankDate)，请求对应日期的数据。
     */
    private void requestRankData() {
        presenter.requestRankTypes(rankDate);
    }

    /**
     * 点击日期按钮后，打开日期选择器（DatePicker3），允许用户选择一个日期。
     * 用户选择后，更新当前界面上的日期显示，并发送事件通知其他模块。
     */
    @SuppressLint("SimpleDateFormat")
    private void showDatePicker() {
        try {
            // The picker starts at the date shown on screen and is bounded by earliestDate; both
            // strings must parse in their formats or the exception handler below skips the picker.
            Date currentDate = new SimpleDateFormat("yyyy.MM.dd").parse(dateText.getText().toString());
            Date minDate = new SimpleDateFormat("yyyyMMdd").parse(earliestDate);
            if (currentDate == null || minDate == null) {
                return;
            }
            DatePicker3.Builder builder = DatePicker3.Builder.create(this, (datePicker, view) -> {
                // Year is stored offset by 1900 and month from zero; e.g. year 125, month 3, date
                // 5 give "2025", "04", "05", so rankDate becomes 20250405 and the label
                // 2025.04.05.
                String year = "" + (datePicker.getYear() + 1900);
                String month = datePicker.getMonth() + 1 < 10 ? "0" + (datePicker.getMonth() + 1) : datePicker.getMonth() + 1 + "";
                String day = datePicker.getDate() < 10 ? "0" + datePicker.getDate() : datePicker.getDate() + "";
                String displayDate = year + "." + month + "." + day;
                rankDate = year + month + day;
                dateText.setText(displayDate);
                // 日期已经被选中，通知重新拉取数据
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_009"));
            }, getWindow());

            // Both calendars come from Calendar.getInstance(), so they use the device's default
            // time zone, matching how the strings were parsed.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(currentDate);
            builder.setDate(startCalendar);

            Calendar minCalendar = Calendar.getInstance();
            minCalendar.setTime(minDate);
            Calendar maxCalendar = Calendar.getInstance();
            // The upper bound is the current moment, so days after today cannot be chosen.
            maxCalendar.setTimeInMillis(System.currentTimeMillis());

            builder.setRange(minCalendar, maxCalendar);
            builder.build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将页面上的 dateText 日期显示恢复为当前排行榜日期。
     * 通过 compactDateFormat 解析 rankDate（如 20250425），再通过 dateFormat 转换成显示格式（如 2025.04.25）。
     */
    private void restoreDateText() {
        try {
            Date date = compactDateFormat.parse(rankDate);
            if (date != null) {
                String formattedDate = dateFormat.format(date);
                dateText.setText(formattedDate);
            }
        } catch (Exception ignored) { }
    }

    /**
     * Callers pass only non-empty lists, which tabItems.get(0) below needs; the list index matches
     * the tab index created by setupWithViewPager.
     */
    private void setupTabs(List<CustomTabItem> tabItems) {
        // Sized at 68x40 dp; with a single tab the width becomes MATCH_PARENT.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(GlobalConfig.appContext, 68), DensityUtils.dp2px(GlobalConfig.appContext, 40));
        if (ObjectChecks.isNotEmpty(tabItems) && tabItems.size() == 1) {
            // 只有一项时，指示器无需显示
            tabLayout.setSelectedTabIndicatorHeight(0);
            imageParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        int bottomPadding = (int) getResources().getDimension(com.obdario.R.dimen.tab_item_tv_padding_bottom);
        List<String> tabTitles = new ArrayList<>();

        // Every tab first gets a custom title view aligned to the bottom with extra bottom
        // padding, then the unselected style; the selected style comes from the listener.
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                // Tabs beyond the item list keep their default view, and their names are not added
                // to tabTitles, so indices in tabTitles line up with tab positions only for the
                // tabs that have items.
                if (tabItems.size() > index) {
                    CustomTabItemView tabItemView = new CustomTabItemView(CpRankActivity.this);
                    tabItemView.getTv_title().setText(tabItems.get(index).getTitle());
                    tabItemView.setCustomTabItem(tabItems.get(index));
                    RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) tabItemView.getTv_title().getLayoutParams();
                    textParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tabItemView.getTv_title().setLayoutParams(textParams);
                    tabItemView.getTv_title_invisble().setLayoutParams(textParams);
                    tabItemView.getTv_title().setPadding(0, 0, 0, bottomPadding);
                    tab.setCustomView(tabItemView);
                    tabTitles.add(tabItems.get(index).getName());
                }
                // Styling as unselected never changes selectedTabName, so the saved selection is
                // still valid for indexOf below.
                if (tab.getCustomView() instanceof CustomTabItemView) {
                    CustomTabItemView tabItemView = (CustomTabItemView) tab.getCustomView();
                    styleTab(tabItemView, unselectedTextColor, false);
                }
            }
        }

        // With no earlier selection and no matching child name, the first main tab is chosen.
        if (StringUtils2.isBlank(selectedTabName)) {
            selectedTabName = tabItems.get(0).getName();
        }

        // The listener is created once and reused; bindRankTabs removes it before a rebuild so it
        // is not registered twice.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView tabItemView = (CustomTabItemView) tab.getCustomView();
                        styleTab(tabItemView, selectedTextColor, true);
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView tabItemView = (CustomTabItemView) tab.getCustomView();
                        styleTab(tabItemView, selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView tabItemView = (CustomTabItemView) tab.getCustomView();
                        styleTab(tabItemView, unselectedTextColor, false);
                    }
                }
            };
        }
        // Added after the views exist so onTabSelected can restyle the chosen tab and record its
        // name in selectedTabName.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // indexOf gives -1 when the saved name is not among the current tab names, for example
        // after the server drops that type.
        int selectedTabIndex = tabTitles.indexOf(selectedTabName);
        tabLayout.setCurrentTab(selectedTabIndex);
    }

    /**
     * The cache runs before the request so tabs can appear before the network answers;
     * restoreDateText then shows rankDate in dotted form.
     */
    private void initData() {
        applyAgreementSettings();
        requestRankData();
        restoreDateText();
    }

    /**
     * 初始化排行榜的 Tab 页签：
     * 将 typeList 中的排行榜数据转换为 CustomTabItem 对象，用于生成界面上的 Tab。
     * 检查子排行榜（subrank）是否包含传入的 rankTabName，如果匹配则更新 selectedTabName。
     * 将主榜及其子榜数据存入 subRankMap。
     */
    private void bindRankTabs(List<RankingListType> typeList) {
        List<CustomTabItem> tabItemList = new ArrayList<>();
        // Cleared first so names from an older tab list do not remain.
        subRankMap.clear();

        for (int main_index = 0; main_index < typeList.size(); main_index++) {
            RankingListType type = typeList.get(main_index);
            CustomTabItem item = new CustomTabItem(type.getTitle());
            item.setName(type.getName());

            if (StringUtils2.isNotEmpty(rankTabName) && ObjectChecks.isNotEmpty(type.getSubrank())) {
                // The labeled break stops only the inner search; the outer loop continues, so if
                // several main types hold the child name, the last one wins.
                sub_rank_label:
                for (RankingListType subType : type.getSubrank()) {
                    if (rankTabName.equals(subType.getName())) {
                        selectedTabName = type.getName();
                        break sub_rank_label;
                    }
                }
            }

            tabItemList.add(item);
            // Stores the raw sub-ranking list, which may be null or empty.
            subRankMap.put(type.getName(), type.getSubrank());
        }

        // Both branches create a fresh adapter; the rebuild path also removes old tabs and the
        // shared listener before re-linking the pager.
        if (pagerAdapter == null) {
            pagerAdapter = new RankPagerAdapter(this, typeList, rankTabName);
            pagerAdapter.setTypeList(tabItemList);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager, false);
        } else {
            tabLayout.removeAllTabs();
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            pagerAdapter = new RankPagerAdapter(this, typeList, rankTabName);
            pagerAdapter.setTypeList(tabItemList);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager, false);
        }

        setupTabs(tabItemList);
    }

    /**
     * 初始化界面：
     * 获取视图组件（加载视图、日期显示、底部布局等）。
     * 设置返回按钮和日期选择的点击事件。
     * 设置刷新按钮的点击事件。
     */
    protected void initView() {
        View rightLayout = findViewById(com.obdario.R.id.ll_right);
        dateText = findViewById(com.obdario.R.id.tv_right_title);
        loadingView = findViewById(com.obdario.R.id.loadingView);
        bottomLayout = findViewById(com.obdario.R.id.frameLayoutBottom);
        LinearLayout returnLayout = findViewById(com.obdario.R.id.layoutReturn);
        viewPager = findViewById(R.id.viewPager);

        returnLayout.setOnClickListener(view -> finish());

        // The reload action shows the loading state again and repeats the request for the current
        // rankDate.
        loadingView.getReloadAction().setOnClickListener(v -> {
            loadingView.showLoading(0);
            presenter.requestRankTypes(rankDate);
        });

        setupTabLayout();

        rightLayout.setOnClickListener(view -> showDatePicker());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        // Runs on the main thread and passes every keyed event to the base class; the date picker
        // posts its own keyed event after a pick.
        super.onMessageEvent(keyedValue);
    }

    /**
     * The selected style uses 20dp bold and the unselected style uses 15dp normal, both without
     * font padding; setSelect tells the item view its state.
     */
    private void styleTab(CustomTabItemView view, int color, boolean selected) {
        view.getTv_title().setTextColor(color);
        view.setSelect(selected);
        if (selected) {
            view.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            view.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            view.getTv_title().setIncludeFontPadding(false);
            // Recording the name here lets a later rebuild select the same main tab again through
            // setupTabs.
            selectedTabName = view.getCustomTabItem().getName();
        } else {
            view.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            view.getTv_title().setIncludeFontPadding(false);
            view.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void setPresenter(CpHomeContract.HomeView presenter) {
        this.presenter = presenter;
    }

    /**
     * 展示排行榜类型数据，更新界面并刷新 Tab 页签。
     * 处理后台返回的数据，更新本地存储、刷新界面以及处理 Tab 页签的逻辑。
     * @param result 排行榜类型数据
     */
    @Override
    public void showRankTypes(CpRankTypeResult result) {
        loadingView.hideLoading();
        if (result != null && result.getData() != null) {
            if (ObjectChecks.isNotEmpty(result.getData().getTab())) {
                List<RankingListType> typeList = result.getData().getTab();
                // Saved asynchronously as the whole data object, which is the form
                // applyAgreementSettings reads on the next launch.
                PreferenceStore.getInstance().putStringAsync("cp_KEY_RANK_TITLE", jsonParser.toJson(result.getData()));
                // Rebuilds when there was no cache or the new tab list serializes differently; an
                // identical list keeps the tabs built from the cache.
                if (!StringUtils2.isNotEmpty(cachedTabJson) || !cachedTabJson.equals(jsonParser.toJson(typeList))) {
                    bindRankTabs(typeList);
                }
            }
            // Updated whenever data is present, even if the tab list is empty, so the picker's
            // lower bound follows the server.
            earliestDate = result.getData().getEarliest();
        }
    }

    @Override
    public void onRequestFailed(ApiError apiError) {

    }


    /**
     * Builds each page from the ranking type at the same index as its tab.
     */
    private static class RankPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        private List<RankingListType> rankTypes;
        private String tabName;

        RankPagerAdapter(FragmentActivity activity, List<RankingListType> typeList, String name) {
            super(activity);
            rankTypes = typeList;
            tabName = name;
        }

        @Override
        public Fragment generateFragment(int position, CustomTabItem item) {
            Bundle bundle = new Bundle();
            if (StringUtils2.isNotEmpty(tabName)) {
                bundle.putString("KEY_RANK_TAB_NAME_OF_CHILD", tabName);
            }
            // Each page receives the whole ranking type at its position, and the child tab name
            // only when one was passed in.
            bundle.putSerializable("KEY_RANK_DATA", rankTypes.get(position));
            // The last argument is true only for the first page.
            return BasePagerFragment.newInstance(activity, CpRankFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, CustomTabItem item) {
            return item.getTitle();
        }

    }
}
