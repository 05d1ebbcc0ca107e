/*
 * Shows a room's ranking screen: a ViewPager of ranking fragments under a custom tab strip, with a
 * title bar whose look changes in response to events. onCreate reads the room id and the tab list
 * from the intent and binds the views. initTabLayout must then run before setupViewPager, which
 * builds TabPagerAdapter, links the tabs to the pager and passes to setupTabs for the custom tab
 * views, the default tab and the selection listener. The two text color fields are shared state:
 * styleTab applies them when selection changes, while onMessageEvent swaps them and calls
 * updateTabColors to repaint every tab using the selection flag styleTab stored in each title's
 * tag.
 */
package com.obdario.ranking.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.ranking.fragment.BaseRankFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间内排行榜
 */
@EventRegister
@Route(path = "/app/RankRoomActivity")
public class RankRoomActivity extends BaseRankActivity {

    private LinearLayout            returnLayout;
    private LinearLayout            helpLayout;
    private RelativeLayout          titleBar;
    private View                    statusBarView;
    private ImageView               returnImage;
    private ImageView               helpImage;
    private RensaVioTabLayout         tabLayout;
    private ViewPager               viewPager;
    private String                  roomId;
    private TabPagerAdapter         pagerAdapter;
    /**
     * Created on the first setupTabs call and reused on later calls.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Current colors for selected and unselected tab titles, starting as white and translucent
     * white; onMessageEvent replaces them, so styling code reads them at the moment it styles a
     * tab.
     */
    private int selectedTextColor = Color.parseColor("#ffffff");
    private int unselectedTextColor = Color.parseColor("#99FFFFFF");

    /**
     * Finds the tab strip and gives it a transparent background, a white indicator and a
     * transparent ripple; it must run before setupViewPager, which uses tabLayout.
     */
    private void initTabLayout() {
        tabLayout = findViewById(com.zq.ms.R.id.rensavioTabLayout);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        tabLayout.setSelectedTabIndicator(R.drawable.common_tablayout_indicator);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_white));
        CommonUtils.setTabRippleColorTransparent(tabLayout);
    }

    private void setupViewPager(List<CustomTabItem> list) {
        pagerAdapter = new TabPagerAdapter(this);
        pagerAdapter.setTypeList(list);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page from getPageTitle; the false
        // argument stops TabLayout from rebuilding tabs when the adapter changes, so the custom
        // views set by setupTabs afterwards are not replaced by a refresh.
        tabLayout.setupWithViewPager(viewPager, false);
        setupTabs(list);
    }

    private void setupTabs(List<CustomTabItem> list) {
        // With no tab list, no custom views, selection listener or default page are set up.
        if (list == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(GlobalConfig.appContext, 68), DensityUtils.dip2px(GlobalConfig.appContext, 40));
        // A single tab hides the selection indicator by giving it zero height.
        if (ObjectChecks.isNotEmpty(list) && list.size() == 1) {
            tabLayout.setSelectedTabIndicatorHeight(0);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        // More than three tabs scroll, otherwise they share the width; for example four tabs use
        // MODE_SCROLLABLE and three use MODE_FIXED.
        if (list.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        //设置tab
        int selectPosition = 0;
        // The default tab is the last item whose default_select is "1"; if no item is marked, the
        // first tab stays the default.
        for (int i = 0; i < list.size(); i++) {
            CustomTabItem tabItem = list.get(i);
            if ("1".equals(tabItem.getDefault_select())) {
                selectPosition = i;
            }
        }
        // Minimum width of a scrollable tab: two sevenths of the screen width less 38dp, with
        // integer division; for a 1080px screen at density 3 this is (1080 - 114) * 2 / 7 = 276px.
        int itemWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 38)) * 2 / 7;
        // Walks the tabs the TabLayout actually has; the size check below skips any tab past the
        // end of the list.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                if (list.size() > i) {
                    tabAt.setCustomView(R.layout.layout_rank_room_tab);
                    if (tabAt.getCustomView() != null) {
                        RelativeLayout rootView = tabAt.getCustomView().findViewById(R.id.tabLayoutItemRootView);
                        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                        // Fixed tabs fill their slot; scrollable tabs wrap their title but never
                        // shrink below itemWidth.
                        if (tabLayout.getTabMode() ==  TabLayout.MODE_FIXED) {
                            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        }else{
                            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            rootView.setMinimumWidth(itemWidth);
                        }
                        rootView.setLayoutParams(layoutParams);
                        TextView title = tabAt.getCustomView().findViewById(R.id.tv_title);
                        title.setText(list.get(i).getTitle());
                    }
                }

                // The starting selected or unselected look is applied here, because the listener
                // is only attached afterwards and does not cover the initial state.
                if (tabAt.getCustomView() != null) {
                    if (i == selectPosition) {
                        styleTab(tabAt.getCustomView(), selectedTextColor, true);
                    } else {
                        styleTab(tabAt.getCustomView(), unselectedTextColor, false);
                    }
                }
            }
        }

        // Keeps title styles in step with selection: the newly selected tab gets the current
        // selected color with large bold text, the previous tab returns to the unselected style,
        // and reselection changes nothing.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        styleTab(tab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        styleTab(tab.getCustomView(), unselectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            };
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Moving the pager to the default page also selects its tab, which fires the listener
        // attached just above.
        viewPager.setCurrentItem(selectPosition);
    }

    /**
     * Sets a tab title's color and size: 20dp bold when selected, 15dp normal otherwise. The
     * Boolean tag records the selection so updateTabColors can recolor titles later without asking
     * the TabLayout.
     */
    private void styleTab(View tabView, int color, boolean isSelected) {
        TextView title = tabView.findViewById(R.id.tv_title);
        title.setTextColor(color);
        title.setTag(isSelected);
        if (isSelected) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.setIncludeFontPadding(false);
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            title.setIncludeFontPadding(false);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_rank_index);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper statusBarHelper  = StatusBarHelper.INSTANCE;
        statusBarHelper.setupStatusBar(this);
        // Read before setupViewPager so each page fragment receives the room id in its arguments.
        roomId = getIntent().getStringExtra("KEY_ROOM_ID");
        statusBarView = findViewById(com.zq.ms.R.id.statusBarTintView);
        titleBar = findViewById(R.id.layoutTitleBar);
        // Grows the tint view by the status bar height so it covers the area behind the status
        // bar.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height += DeviceInfoUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);
        returnLayout = findViewById(R.id.layoutReturn);
        returnImage = findViewById(R.id.ivReturn);
        helpImage = findViewById(R.id.ivHelp);
        helpLayout = findViewById(R.id.layoutHelp);
        viewPager = findViewById(com.zq.ms.R.id.viewPager);
        // Tapping the return area finishes the activity.
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        initTabLayout();
        // The tab list arrives as a Serializable extra under KEY_TABS and is cast unchecked; a
        // missing extra gives null, and setupTabs then returns early.
        setupViewPager((List<CustomTabItem>)getIntent().getSerializableExtra("KEY_TABS"));
    }

    /**
     * Calls the base handler first, then reacts only to EVENT_CODE_0034, whose value must be a
     * boxed Integer or the cast throws ClassCastException. The absolute value of the offset picks
     * one of three looks, so negative offsets behave like positive ones.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        switch (event.getKey()) {
            case "EVENT_CODE_0034" :
                int offset = (int) event.getValue();
                // Offset 0 gives a fully transparent title bar, a white help icon and white tab
                // titles; on API 23 and up the status bar tint becomes transparent with
                // layout-fullscreen and light-status-bar flags, while older versions get a black
                // tint.
                if (Math.abs(offset) <= 0) {
                    titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    helpImage.setImageResource(R.drawable.ms_selector_help_white);
                    selectedTextColor = Color.parseColor("#ffffff");
                    unselectedTextColor = Color.parseColor("#99FFFFFF");
                    updateTabColors();
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(R.color.black);
                    }
                } else if (Math.abs(offset) <= 50) {
                    float ar = ((float) Math.abs(offset) / 50) *255;
                    titleBar.setBackgroundColor(Color.argb((int) ar, 255, 255, 255));
                    returnImage.setImageResource(R.drawable.ms_selector_return_icon_white_small);
                    helpImage.setImageResource(R.drawable.ms_selector_help_white);
                } else {
                    titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    returnImage.setImageResource(R.drawable.ms_selector_return_icon_black_small);
                    helpImage.setImageResource(R.drawable.ms_selector_help_black);
                    selectedTextColor = Color.parseColor("#ff333333");
                    unselectedTextColor = Color.parseColor("#ff333333");
                    updateTabColors();
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        statusBarView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(R.color.black);
                    }
                }
                break;
        }
    }

    /**
     * Recolors every tab title from the current color fields, choosing selected or unselected by
     * the Boolean tag styleTab stored; a title without that tag counts as unselected.
     */
    private void updateTabColors() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView title = tab.getCustomView().findViewById(R.id.tv_title);
                if (title.getTag() instanceof Boolean && (boolean) title.getTag()) {
                    title.setTextColor(selectedTextColor);
                } else {
                    title.setTextColor(unselectedTextColor);
                }
            }
        }
    }

    /**
     * Builds one BaseRankFragment per CustomTabItem; the item titles serve as page titles, which
     * setupWithViewPager uses to create the tabs.
     */
    private class TabPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        public TabPagerAdapter(FragmentActivity an) {
            super(an);
        }

        @Override
        public Fragment generateFragment(int position, CustomTabItem item) {
            // Each page gets the item's name as KEY_TYPE and the activity's roomId as KEY_ROOM_ID;
            // the last argument to newInstance is true only for the first page.
            Bundle bundle = new Bundle();
            bundle.putString("KEY_TYPE", item.getName());
            bundle.putString("KEY_ROOM_ID", roomId);
            return BasePagerFragment.newInstance(activity, BaseRankFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, CustomTabItem item) {
            return item.getTitle();
        }
    }
}
