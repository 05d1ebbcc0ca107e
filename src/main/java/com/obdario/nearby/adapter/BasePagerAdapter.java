/*
 * Supplies Fragment pages to a ViewPager from a caller-owned list whose elements are cast to
 * Fragment, with optional tab titles taken from a parallel list of RankingListType. setItems swaps
 * in a new list and calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE,
 * every existing page is then treated as removed and re-added. getItemId keys each fragment by its
 * object identity rather than by its index.
 */
package com.obdario.nearby.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdario.ranking.entity.RankingListType;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {

    private List<?> items;
    private List<RankingListType> rankingTypes;
    public BasePagerAdapter(FragmentManager fm, List<?> items) {
        super(fm);
        this.items = items;
    }

    public BasePagerAdapter(FragmentManager fm, List<?> items, List<RankingListType> rankingTypes) {
        super(fm);
        this.items = items;
        this.rankingTypes = rankingTypes;
    }

    /**
     * Unless the same list is passed again, the old list is cleared before the reference is
     * replaced, so a caller that still holds the previous list sees it emptied.
     */
    public void setItems(List<?> items) {
        if (this.items != items) {
            this.items.clear();
        }
        this.items = null;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //默认销毁相应的页面Item
        super.destroyItem(container, position, object);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds the tag it stores a fragment under from this id, so a
        // different Fragment object at the same position gets a different id and is not mistaken
        // for the old page.
        return System.identityHashCode(items.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) items.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (null != rankingTypes) {
            // Titles are matched by index, so rankingTypes must be at least as long as items
            // whenever it is non-null.
            return rankingTypes.get(position).getTitle();
        } else {
            return "";
        }
    }
}
