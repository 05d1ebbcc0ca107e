/*
 * Frame layout that inflates an ad area and passes each AdInfo's picture URL to the banner widget
 * in list order. On a click at a position, it opens that AdInfo's URL through NavigationHelper.
 * Attaching to and detaching from the window make the same banner calls as startAutoPlay and
 * stopAutoPlay.
 */
package com.obdario.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.BannerRight;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class BannerView extends FrameLayout implements b {
    private Context context;
    /**
     * Kept index-aligned with the image URLs handed to the banner, so a click position maps
     * straight to its AdInfo; null until setData gets a non-empty list.
     */
    private List<AdInfo> adList;
    BannerRight banner;
    private View adInfoLayout;

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View.inflate(context, R.layout.item_props_ad, this);
        banner = findViewById(R.id.banner);
        banner.setAutoCurrent(true);
        banner.a(new UniversalImageLoader()).a(this);
        banner.setIndicatorWidth(0);
        banner.setIndicatorHeight(0);
        banner.d(7);
        adInfoLayout = findViewById(R.id.rel_adinfo);
    }

    @Override
    public void a(View imageView, PagerAdapter pagerAdapter, int i) {

    }

    @Override
    public void OnBannerClick(int i) {
        // Positions past the end of the list, and clicks before any data arrives, are ignored.
        if (context != null && adList != null && adList.size() > i) {
            NavigationHelper.handleUrl(adList.get(i).getUrl(), context);
        }
    }

    public void refreshData(List<AdInfo> path) {
        // Compares references only: passing the same list instance again is ignored even if its
        // contents changed, while an equal but new list is reloaded.
        if (this.adList == path) {
            return;
        }
        setData(path);
    }

    /**
     * 开始轮播
     */
    public void startAutoPlay() {
        if (banner!=null)
            banner.g();
    }

    /**
     * 停止轮播
     */
    public void stopAutoPlay() {
        if (banner!=null)
            banner.j();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (banner!=null)
            banner.g();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (banner!=null)
            banner.j();
    }

    public void setData(List<AdInfo> adList){
        // A null or empty list leaves the previous ads and images in place.
        if (adList!=null&&adList.size()>0) {
            this.adList = adList;
            List<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < adList.size(); i++) {
                imageUrls.add(adList.get(i).getAdpic());
            }
            banner.b(imageUrls).f();
        }
    }

    public void startBanner() {
        if (banner != null) {
            banner.f();
        }
    }

    public void setMarginBottom(int bottomMargin) {
        // Throws ClassCastException if the rel_adinfo view's layout params are not
        // MarginLayoutParams; relies on initView having found that view in the constructor.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adInfoLayout.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        adInfoLayout.setLayoutParams(layoutParams);
    }

}
