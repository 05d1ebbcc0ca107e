/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. setViewPager registers the strip
 * as the pager's page-change listener and builds one equal-width tab per adapter page, titled by
 * getPageTitle. Tapping a tab moves the pager, and each page selection recolors the tabs and
 * scrolls the chosen tab toward the middle. Page events are forwarded to the listener set with
 * setOnPageChangeListener, and selectedIndex holds the index passed to setIndex while no pager is
 * attached.
 */
package com.obdario.common.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签栏：每页一个标签（PagerAdapter.getPageTitle），点击切页，选中项高亮。
 * setIndex 设置默认选中的页。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to at least the strip's width, so the weight-1 tabs
        // share that width.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        // Attaching the same pager again returns early, so the listener is never registered twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
        // At this point selectedIndex is whatever notifyDataSetChanged left: the pager's current
        // item when an adapter exists, otherwise the earlier stored value.
        if (selectedIndex > 0) {
            setCurrentItem(selectedIndex);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** 默认选中的页 */
    public void setIndex(int index) {
        selectedIndex = index;
        if (viewPager != null) {
            setCurrentItem(index);
        }
    }

    /** 按 adapter 重建标签 */
    public void notifyDataSetChanged() {
        // Clears the old tabs first, so repeated calls rebuild the strip instead of appending;
        // with no pager or adapter the strip stays empty.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so that each click lambda captures its own page index.
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamps a stored index into the new tab range: index 5 with 3 tabs becomes 2, and 0 tabs
        // gives 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        updateSelection(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            // Without a pager, only the index is remembered.
            selectedIndex = item;
            return;
        }
        viewPager.setCurrentItem(item);
        updateSelection(item);
    }

    private void updateSelection(int item) {
        selectedIndex = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == item ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
        View selected = tabLayout.getChildAt(item);
        // An out-of-range item gives a null child, and then no scroll happens.
        if (selected != null) {
            // Centres the tab in the strip: with strip width 400, tab left 600 and tab width 100,
            // the scroll x is 600 - 150 = 450.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateSelection(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
