/*
 * Builds a vertical layout with a white tab strip of fixed height above a white pager that fills
 * the remaining height. Both views are created in init, called from the constructor, and exposed
 * through public fields and getters.
 */
package com.zj.zjsdkplug.internal.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zj.zjsdk.widget.ZjViewPager;
import com.zj.zjsdkplug.internal.widget.AdTabLayout;

import java.lang.reflect.Field;

public class TabAndPagerLayout extends LinearLayout {
    public AdTabLayout tabLayout;
    public ZjViewPager viewPager;

    public TabAndPagerLayout(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams;
        // Tab
        int tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context.getResources().getDisplayMetrics());
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);
        tabLayout = new AdTabLayout(context);
        tabLayout.setLayoutParams(layoutParams);
        tabLayout.setBackgroundColor(Color.WHITE);
        // Sets the tab's private requestedTabMinWidth to 80dp through reflection. getDeclaredField
        // searches only the runtime class itself, and any failure is swallowed, leaving the tab
        // layout's own minimum width.
        try {
            int requestedTabMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
            Field field = tabLayout.getClass().getDeclaredField("requestedTabMinWidth");
            field.setAccessible(true);
            field.set(tabLayout, requestedTabMinWidth);
        } catch (Throwable ignore) {
        }

        // Pager
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        viewPager = new ZjViewPager(context);
        // A runtime-generated id keeps pagers in several of these layouts within one hierarchy
        // from sharing an id.
        viewPager.setId(View.generateViewId());
        viewPager.setLayoutParams(layoutParams);
        viewPager.setBackgroundColor(Color.WHITE);

        // The order of adding places the tab strip above the pager.
        this.addView(tabLayout);
        this.addView(viewPager);
    }

    public AdTabLayout getTabLayout() {
        return tabLayout;
    }

    public ZjViewPager getViewPager() {
        return viewPager;
    }


}
