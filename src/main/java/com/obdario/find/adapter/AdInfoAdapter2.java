/*
 * Builds the same wrap-around carousel as the fragment adapter, but each page is a bare ImageView
 * whose tag holds its AdInfo. This class never loads a picture into that view, so the image has to
 * be set from the tag elsewhere. The views are built once in the constructor; instantiateItem
 * attaches the stored view for a position to the pager, and destroyItem detaches it again.
 */
package com.obdario.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.nearby.entity.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdInfoAdapter2 extends PagerAdapter {
    private Context context;
    List<ImageView> imageViews;
    List<AdInfo> adInfos;

    public AdInfoAdapter2(Context context, FragmentManager fragmentManager, List<AdInfo> adInfos){
        this.context=context;
        this.adInfos = adInfos;
        imageViews = new ArrayList<>();
        // Same mapping as AdInfoAdapter; an empty list yields no pages.
        for (int i = 0; i < (this.adInfos.isEmpty() ? 0 : this.adInfos.size()+2) ; i++) {
            if (i == 0){
                ImageView imageView = new ImageView(context);
                // Page 0 holds the last ad and page n+1 holds the first; pages 1..n map to index
                // i-1.
                imageView.setTag(this.adInfos.get(this.adInfos.size()-1));
                imageViews.add(imageView);
            }else if(i==this.adInfos.size()+1){
                ImageView imageView = new ImageView(context);
                imageView.setTag(this.adInfos.get(0));
                imageViews.add(imageView);
            }else {
                ImageView imageView = new ImageView(context);
                imageView.setTag(this.adInfos.get(i-1));
                imageViews.add(imageView);
            }

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View) object);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is reused each time a position is instantiated, so destroyItem
        // must have detached it first, because a view can have only one parent.
        ImageView imageView = imageViews.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }
}
