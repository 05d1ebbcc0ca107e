/*
 * Pages a caller-supplied list of fragments. setFragments must run before the pager asks for a
 * count, or fragments is null. Item ids come from each fragment's hashCode, so replacing a
 * fragment in the list yields a new id and a new page instead of the cached one.
 */
package com.obdario.chat.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * App内的愉快小游戏
 */
public class GameListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public GameListPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity.getSupportFragmentManager());
    }

    public void setFragments(List<Fragment> fragments) {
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
        // Past the end of the list the position itself serves as the id.
        if (position >= fragments.size()) {
            return position;
        } else {
            return fragments.get(position).hashCode();
        }
    }
}
