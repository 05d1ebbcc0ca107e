/*
 * Walks the tabs currently in a TabLayout and strips each tab view's minimum width and side
 * padding.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout 工具：让每个 Tab 的宽度贴合其内容。
 */
public class TabLayoutUtils {

    /** 去掉每个 Tab 的最小宽度和左右内边距，Tab 按内容宽度排布。 */
    public static void adjustTabs(TabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        // Only tabs present at call time are changed; tabs added later keep their default width
        // and padding.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.view == null) {
                continue;
            }
            View tabView = tab.view;
            tabView.setMinimumWidth(0);
            // Top and bottom padding are kept; only left and right go to 0.
            tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
        }
    }
}
