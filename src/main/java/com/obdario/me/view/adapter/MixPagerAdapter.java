/*
 * Picks the fragment class for each tab by the tab's name and fills its arguments from the tab's
 * web_url. "spouse_index" gets a web view, "same_day" gets the same-day page, "best_match" gets
 * the fit-degree page, and any other name gets an empty fragment. The tab title is used as the
 * page title.
 */
package com.obdario.me.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.CommonEmptyFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.common.fragment.WebViewFragment;
import com.obdario.common.router.NavigationHelper;
import com.obdario.me.view.fragment.FitDegreeFragment;
import com.obdario.me.view.fragment.SameDayFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

public class MixPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

    public MixPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment generateFragment(int position, CustomTabItem item) {
        Bundle bundle = new Bundle();
        Class classClazz;
        if ("spouse_index".equals(item.getName())) {
            classClazz = WebViewFragment.class;
            bundle.putString("url", StringUtils2.nullToEmpty(item.getWeb_url()).replace("webview://", ""));
        } else if ("same_day".equals(item.getName())) {
            classClazz = SameDayFragment.class;
            // The "scene" query parameter is read from the tab URL and stored under the same key.
            String scene = NavigationHelper.getUrlParam(item.getWeb_url(), "scene");
            bundle.putString("scene", scene);
        } else if ("best_match".equals(item.getName())) {
            classClazz = FitDegreeFragment.class;
            String url = item.getWeb_url();
            // The "type" and "do_count" query parameters are stored under the fit-degree argument
            // keys.
            String type = NavigationHelper.getUrlParam(url, "type");
            String doCount = NavigationHelper.getUrlParam(url, "do_count");
            bundle.putString("key_fit_degree_type", type);
            bundle.putString("key_fit_degree_do_count", doCount);
        } else {
            // Any unrecognised tab name still gets a page, an empty one, so the tab count stays
            // intact.
            classClazz = CommonEmptyFragment.class;
        }
        return BasePagerFragment.newInstance(mContext, classClazz, bundle, position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem item) {
        return item.getTitle();
    }
}
