/*
 * Hosts a search screen as a ViewPager of search pages, with tabs in the title bar. It opens with
 * a slide-up animation and closes with a slide-down one. onCreate builds the page type list: plain
 * search always, and advanced search only when the app config's search_enable is non-zero. It
 * hands that list to SearchPagerAdapter and links the tabs to the pager. removeGiftViews runs last
 * because it reads the red point from the tab views that this setup creates.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.fragment.SearchLevelFragment;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 *
 */
@Route(path = "/app/NearBySearchActivity")
public class NearBySearchActivity extends BaseFragmentActivity
{

    private CommonTitleView titleView;
    private ViewPager viewPager;
    /** viewpager数据源 */
    private SearchPagerAdapter pagerAdapter;
    
    /** 查询类型：普通搜索， */
    private String searchTitle = "搜索";
    /**
     * Each name equals its title. Because of this, matching a page's name against the title fields
     * in findRedPointView and generateFragment succeeds.
     */
    private String searchName = "搜索";
    /** 查询类型：高级搜索， */
    private String advancedSearchTitle = "高级搜索";
    private String advancedSearchName = "高级搜索";
    /** viewpager数据源 */
    private List<RankingListType> rankingTypes = new ArrayList<>();

    /**
     * Posts EVENT_CODE_0005 with no payload on the event bus, so listeners learn the close icon
     * was used, and then finishes.
     */
    private void finishActivity()
    {
        KeyedValue mKeyedValue = new KeyedValue("EVENT_CODE_0005", null);
        EventBusManager.getInstance().sendEvent(mKeyedValue);

        finish();
    }

    /**
     * Returns the red point view of the tab whose page name is 高级搜索. It returns null when there is
     * no such page, when the tab index is out of range, or when the tab's custom view is not a
     * CustomTabItem. If several pages matched, the last one would win.
     */
    private ImageView findRedPointView() {
        ImageView imageView = null;

        if (rankingTypes != null && rankingTypes.size() > 0) {
            for (int i = 0; i < rankingTypes.size(); i++) {
                RankingListType rankingType = rankingTypes.get(i);

                boolean isAdvair = advancedSearchTitle.equals(rankingType.getName());

                if (isAdvair && titleView.getTab_layout().getTabCount() > i) {
                    TabLayout.Tab tabLayout = titleView.getTab_layout().getTabAt(i);

                    if (tabLayout.getCustomView() != null && tabLayout.getCustomView() instanceof CustomTabItem) {
                        imageView = ((CustomTabItem) tabLayout.getCustomView()).getIv_red_point();
                    }
                }
            }
        }

        return imageView;
    }

    /**
     * Closes via finishWithoutTransition and then sets an exit animation that slides this screen
     * down, mirroring the slide-up used on entry.
     */
    @Override
    public void finish() {
        finishWithoutTransition();
        overridePendingTransition(0, R.anim.activity_up_to_down);
    }

    /**
     * Shows the advanced tab's red point while the stored flag is true, which is the default when
     * nothing is stored, and hides it once the flag is false. Without the advanced page there is
     * no point to change.
     */
    public void removeGiftViews(){
        boolean isShow = PreferenceStore.getInstance().getBoolean2("common_key_search_new_first_point", true);

        ImageView imageView = findRedPointView();

        if (imageView != null) {
            imageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        overridePendingTransition(R.anim.activity_down_to_up, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_near_search);

        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_close_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        viewPager = (ViewPager)findViewById(com.zq.ms.R.id.viewPager);
        pagerAdapter = new SearchPagerAdapter(this);

        RankingListType searchNormal = new RankingListType(searchTitle, searchName);
        rankingTypes.add(searchNormal);

        // When search_enable is 0 only the plain page exists, so the indicator height is set to
        // zero rather than underlining a lone tab.
        if (ApplicationBase.getAfterBean().getSearch_enable() != 0) {
            RankingListType searchAdar = new RankingListType(advancedSearchTitle, advancedSearchName);
            rankingTypes.add(searchAdar);
        } else {
            titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
        }

        pagerAdapter.setTypeList(rankingTypes);
        viewPager.setAdapter(pagerAdapter);

        titleView.getTab_layout().setVisibility(View.VISIBLE);
        // setupWithViewPager builds the tabs from the adapter's titles. The tabs must exist before
        // setTabsWithLeftView and removeGiftViews reach them by index.
        titleView.getTab_layout().setupWithViewPager(viewPager);
        titleView.setTabsWithLeftView(rankingTypes, null, true);

        removeGiftViews();
    }

    private class SearchPagerAdapter extends BaseFragmentPagerAdapter<RankingListType>
    {

        public SearchPagerAdapter(FragmentActivity activity)
        {
            super(activity);
        }

        /**
         * Picks the fragment class by page name: 搜索 gives SearchSampleFragmentNew, 高级搜索 gives
         * SearchLevelFragment, and any other name gives null. The name also goes into the bundle
         * as findTypeName, and the last argument is true only for page 0.
         */
        @Override
        public Fragment generateFragment(int position, RankingListType data)
        {
            Bundle bundle = new Bundle();

            String name = data.getName();
            bundle.putString("findTypeName", name);
            Class<?> fragmentClass = null;

            if (searchTitle.equals(name)) {
                fragmentClass = SearchSampleFragmentNew.class;
            } else if (advancedSearchTitle.equals(name)) {
                fragmentClass = SearchLevelFragment.class;
            }

            if (fragmentClass != null) {
                return BasePagerFragment.newInstance(this.activity, fragmentClass, bundle, position == 0);
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType data)
        {
            return data.getTitle();
        }

    }

}
