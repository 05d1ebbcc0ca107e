/*
 * Supplies a fixed list of function-list fragments as the pages of a pager. The list is given
 * through setFragments, which must be called before the pager asks for a count or an item.
 */
package com.obdario.chat.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdario.chat.fragment.FunctionListFragment;

import java.util.List;

public class MoveFunctionListPagerAdapter extends FragmentPagerAdapter {
    private List<FunctionListFragment> fragments;

    public MoveFunctionListPagerAdapter(@NonNull FragmentActivity activity){
        super(activity.getSupportFragmentManager());
    }

    public void setFragments(List<FunctionListFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags and reuses fragments by this id. Using the fragment's hashCode
        // lets a new list with different fragment objects get new ids instead of old pages at the
        // same position. Positions past the list end fall back to the position itself.
        if (position >= fragments.size()) return position;
        return fragments.get(position).hashCode();
    }
}
