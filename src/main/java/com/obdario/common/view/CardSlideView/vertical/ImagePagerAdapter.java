/*
 * Supplies card pages from a fixed list of ImageViews, loading the picture for each page from the
 * URL at the same index with Universal Image Loader. The page count is only what setCount last
 * stored, independent of both lists, so it must not exceed the number of ImageViews.
 * instantiateItem moves a position's ImageView into the pager and destroyItem takes it out again,
 * while getItemPosition reports every item as POSITION_NONE.
 */
package com.obdario.common.view.CardSlideView.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * ImagePagerAdapter adapter
 */
public class ImagePagerAdapter extends SlidePagerAdapter {
    private Context                       context;
    private List<ImageView>               images;
    private List<String>      				imageUrls;
    private int   		                        count;
    private String                     title;
    private DisplayImageOptions  displayOptions = null;

    public ImagePagerAdapter(Context context,ArrayList<ImageView> images,ArrayList<String>  urls) {
        this.context = context;
        this.images = images;
        this.imageUrls = urls;
        // RGB_565 uses 2 bytes per pixel instead of 4, and each loaded bitmap is cached in memory
        // and on disk and scaled to exactly the target size.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ImageView> getImages(){
        return  images;
    }

    public List<String> getImageUrls(){
        return  imageUrls;
    }

    public String getTitle(){
        return  title;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions past the end of the list are ignored instead of throwing.
        if(images.size()>position)
            container.removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppLogs.log("Card", "viewCount=="+container.getChildCount() + "==images==" + images.size());
        // position must be below images.size(), or get throws IndexOutOfBoundsException.
        ImageView imageView  = images.get(position);
        //根据当前View还存不存在它的父Parent，如果为空，说明了当前View可以直接被set到ViewPager中。
        //但如果存在当前view有父View的话，要先remove，有很多view有可能存在多父View的情况，即已经被ViewPager缓存了，所以要把这个view从其它ViewGroup中剥离。
        ViewGroup parent  = (ViewGroup) imageView.getParent();
        if(null != parent)
            parent.removeView(imageView);
        container.addView(imageView, 0);

        // The default image is set first so a reused ImageView does not keep its previous picture
        // while loading, and it stays as the picture when no URL exists for this position.
        imageView.setImageResource(R.drawable.ms_supei_default_avatar_bg);
        if(position<imageUrls.size())//只在有对应地址时加载图片
            ImageLoader.getInstance().displayImage(imageUrls.get(position),imageView, displayOptions);
        return imageView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
