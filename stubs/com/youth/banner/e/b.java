/*
 * Stand-in for the Banner carousel library 1.4 (com.youth.banner), not served on Maven Central
 * (the served 2.x has another API), partly called under shrunk names: the page click listener under its
 * shrunk name, also told which page is shown.
 */
package com.youth.banner.e;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.youth.banner.listener.OnBannerListener;

public interface b extends OnBannerListener {

    /** A page was selected: its view, the banner's pager adapter and its index. */
    default void a(View pagerView, PagerAdapter adapter, int index) {
    }
}
