/*
 * Supplies the fragment for each tab of the CP album pager. A tab named TAB_TIMELINE gets a
 * timeline fragment, and any other name, including TAB_PHOTOS, gets a photos fragment. Each
 * fragment is wrapped by BasePagerFragment.newInstance with an empty Bundle and a flag that is
 * true only at position 0. Page titles come from the tab item's own title.
 */
package com.obdario.cp.adapter.viewpager;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.obdario.cp.fragment.CpAlbumPhotosFragment;
import com.obdario.cp.fragment.CpAlbumTimeLineFragment;

/**
 * CP相册Tab页面适配器
 * 时间线-timeline
 * 照片-photos
 */
public class CpAlbumPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
    /**
     * Matched against CustomTabItem.getName() with equals, so the tab name must match exactly and
     * is case-sensitive.
     */
    public static final String TAB_TIMELINE = "timeline";
    public static final String TAB_PHOTOS = "photos";

    public CpAlbumPagerAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public BaseCommonFragment generateFragment(int position, CustomTabItem item) {
        Bundle bundle = new Bundle();
        if (TAB_TIMELINE.equals(item.getName())) {
            return BasePagerFragment.newInstance(mContext, CpAlbumTimeLineFragment.class, bundle, position == 0);
        } else {
            return BasePagerFragment.newInstance(mContext, CpAlbumPhotosFragment.class, bundle, position == 0);
        }
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem o) {
        return o.getTitle();
    }

}
