/*
 * Debug screen that builds three tabs in code, TAB0 to TAB2, each tagged with its index, and finds
 * a view pager from the same layout.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DebugTabLayoutActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_tab_layout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Each title is added right before get(i) reads it, so list index and tab position stay
        // equal.
        for (int i = 0; i < 3; i++) {
            tabTitles.add("TAB" + i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(i);
            tab.setText(tabTitles.get(i));
            tabLayout.addTab(tab);
        }
        // false sizes the indicator to the tab's content instead of the whole tab width.
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
