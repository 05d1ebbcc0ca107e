/*
 * Feeds a ViewPager a wrap-around row of PictureFragments: for n ads it builds n+2 pages, where
 * page 0 repeats the last ad and page n+1 repeats the first, so a carousel can jump between the
 * copies and the real ends. Each fragment gets its AdInfo in its arguments bundle under "data".
 * All fragments are created up front in the constructor, and getItem only hands out the stored
 * instances.
 */
package com.obdario.find.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.find.fragment.PictureFragment;
import com.obdario.nearby.entity.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdInfoAdapter extends FragmentStatePagerAdapter {
    List<PictureFragment> pictureFragments;
    List<AdInfo> adInfos;

    /**
     * Example with ads A, B, C: the pages are C, A, B, C, A. With an empty list the loop still
     * runs twice, and both fragments get an empty bundle with no "data" key.
     */
    public AdInfoAdapter(FragmentManager fragmentManager, List<AdInfo> adInfos) {
        super(fragmentManager);
        this.adInfos = adInfos;
        pictureFragments = new ArrayList<>();
        // 首尾各多一页，用于循环轮播
        for (int i = 0; i < this.adInfos.size() + 2; i++) {
            if (i == 0) {
                PictureFragment pictureFragment = new PictureFragment();
                Bundle bundle = new Bundle();
                if (this.adInfos.size() > 0) {
                    bundle.putSerializable("data", this.adInfos.get(this.adInfos.size() - 1));
                }
                pictureFragment.setArguments(bundle);
                pictureFragments.add(pictureFragment);
            } else if (i == this.adInfos.size() + 1) {
                PictureFragment pictureFragment = new PictureFragment();
                Bundle bundle = new Bundle();
                if (this.adInfos.size() > 0) {
                    bundle.putSerializable("data", this.adInfos.get(0));
                }
                pictureFragment.setArguments(bundle);
                pictureFragments.add(pictureFragment);
            } else {
                PictureFragment pictureFragment = new PictureFragment();
                Bundle bundle = new Bundle();
                if (this.adInfos.size() > 0) {
                    bundle.putSerializable("data", this.adInfos.get(i - 1));
                }
                pictureFragment.setArguments(bundle);
                pictureFragments.add(pictureFragment);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public PictureFragment getItem(int position) {
        // Positions past the last page return null instead of throwing.
        if (pictureFragments.size() > position) {
            return pictureFragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return pictureFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every page and ask for it again on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
