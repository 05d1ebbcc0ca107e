/*
 * Inflates item_super_num_banner into this FrameLayout, configures the BannerRight child found
 * there, and feeds it image URLs taken from SuperNumBannerBean items. The banners field is the
 * state shared by setData and OnBannerClick: the URL list is built from it in order, so a clicked
 * position indexes the same bean, whose tag goes to NavigationHelper. startAutoPlay and
 * onAttachedToWindow both call banner.g(), while stopAutoPlay and onDetachedFromWindow both call
 * banner.j().
 */
package com.obdario.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.me.model.bean.SuperNumBannerBean;
import com.youth.banner.BannerRight;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

public class SuperNumBannerView extends FrameLayout implements b {

    private Context context;

    BannerRight banner;

    private View adInfoView;

    private List<SuperNumBannerBean> banners;

    public SuperNumBannerView(@NonNull Context context) {
        this(context,null);
    }

    public SuperNumBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The two shorter constructors delegate here with null attrs and style 0, so initView runs
     * once for any of them; context is assigned first because inflate in initView uses it.
     */
    public SuperNumBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        inflate(context, R.layout.item_super_num_banner,this);
        banner = findViewById(R.id.banner);
        banner.setAutoCurrent(true);
        banner.a(new UniversalImageLoader()).a(this);
        banner.setIndicatorWidth(0);
        banner.setIndicatorHeight(0);
        banner.d(7);
        // setMarginBottom casts this view's layout params to MarginLayoutParams, so rel_adinfo
        // must sit in a parent whose params extend that class, or the call throws
        // ClassCastException.
        adInfoView = findViewById(R.id.rel_adinfo);
    }

    public void refreshBanner() {
        if (banner != null) {
            banner.f();
        }
    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int i) {

    }

    @Override
    public void OnBannerClick(int position) {
        // With 3 banners, positions 0 to 2 navigate and 3 is ignored; before setData has stored a
        // list, clicks do nothing.
        if (context != null && banners != null && banners.size() > position) {
            NavigationHelper.handleCommonTag(banners.get(position).getTag(), context);
        }
    }

    public void updateData(List<SuperNumBannerBean> banners) {
        // Compares references, not contents: the same list object returns early even if its items
        // changed in place, while a new list with equal items still goes through setData.
        if(this.banners == banners) {
            return;
        }

        setData(banners);
    }

    public void startAutoPlay() {
        if (banner != null) {
            banner.g();
        }
    }

    public void stopAutoPlay() {
        if (banner != null) {
            banner.j();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (banner != null) {
            banner.g();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (banner != null) {
            banner.j();
        }
    }

    public void setData(List<SuperNumBannerBean> banners) {
        // A null or empty list is ignored, so the previous images and banners stay; otherwise URLs
        // are collected in list order so banner position i matches banners.get(i).
        if (banners != null && banners.size() > 0) {
            this.banners = banners;
            List<String> imgs = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                imgs.add(banners.get(i).getUrl());
            }
            banner.b(imgs).f();
        }
    }

    public void setMarginBottom(int margin){
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) adInfoView.getLayoutParams();
        marginLayoutParams.bottomMargin = margin;
        adInfoView.setLayoutParams(marginLayoutParams);
    }
}
