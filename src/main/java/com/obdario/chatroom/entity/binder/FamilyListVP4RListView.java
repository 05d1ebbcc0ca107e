/*
 * Puts a tab strip over a ViewPager whose pages are FamilyListFrameLayout lists, one for each
 * named entry in a FamilyListTitlebean. update builds the pages, the adapter and the tabs
 * together, and because it first checks for an existing adapter, later calls leave them as first
 * built. Each page takes its type from the entry's name, while its tab shows a FamilyListTabView
 * labelled with the entry's title.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.util.ObjectUtils;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.entity.FamilyListTitlebean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.custom.FamilyListTabView;

import java.util.ArrayList;

/**
 * @Description: 滑动家族列表
 */
public class FamilyListVP4RListView extends FrameLayout {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Pages in tab order; they live as long as this view, and the adapter re-attaches the same
     * instances.
     */
    ArrayList<FamilyListFrameLayout> layouts = new ArrayList<>();

    public FamilyListVP4RListView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListVP4RListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListVP4RListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.familylist_vp_4_rlist_binder, this);
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(com.zq.ms.R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Ignores null beans, empty title lists and every call after the adapter exists.
     */
    public void update(FamilyListTitlebean bean) {
        if (bean != null && ObjectUtils.isNotEmpty(bean.getTitle())) {
            if (viewPager.getAdapter() == null) {
                ArrayList<RankingListType> titled = new ArrayList<>();
                for (int i = 0; i < bean.getTitle().size(); i++) {
                    RankingListType ranking = bean.getTitle().get(i);
                    // Entries with a null or empty name get neither a page nor a tab, and titled
                    // grows in step with layouts, so index i names the same entry in both; titles
                    // A, blank, C give pages A and C at 0 and 1.
                    if (ranking != null && !TextUtils.isEmpty(ranking.getName())) {
                        // The one-argument constructor sets the page's context field, so setType
                        // reaches its binder when the host is a FamilyActivity.
                        FamilyListFrameLayout layout = new FamilyListFrameLayout(getContext());
                        layout.setType(ranking.getName());
                        layouts.add(layout);
                        titled.add(ranking);
                    }
                }

                PagerAdapter pagerAdapter = new PagerAdapter() {
                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                        return view == o;
                    }

                    @Override
                    public int getCount() {
                        return layouts.size();
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        container.addView(layouts.get(position));
                        // the page view itself is the key checked by isViewFromObject
                        return layouts.get(position);
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        // Detaches the view but keeps it in layouts, so instantiateItem re-adds
                        // the same instance with the items it already loaded.
                        container.removeView((View) object);
                    }
                };
                viewPager.setAdapter(pagerAdapter);
                // setupWithViewPager creates one tab per adapter page, so the loop covers exactly
                // layouts.size() tabs and titled.get(i) stays in range.
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    FamilyListTabView familyListTabView = new FamilyListTabView(getContext());
                    if (titled.get(i) != null) {
                        familyListTabView.titleText.setText(StringUtils2.nullToEmpty(titled.get(i).getTitle()));
                    }
                    // The custom view replaces the tab's default label.
                    tabLayout.getTabAt(i).setCustomView(familyListTabView);
                }
            }
        }
    }
}
