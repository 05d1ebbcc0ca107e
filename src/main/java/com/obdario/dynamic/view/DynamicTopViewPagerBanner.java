/*
 * Shows a header with a title, an image, a "more" area, an optional ad image and a LoveStoryBanner
 * pager of BlogTopEntity items. The constructor inflates the layout into this view, wires click
 * listeners and runs adjustLayout once, which sizes the pager from the screen width. updateData
 * then replaces the entries and the ad entry, re-runs adjustLayout so the ad is shown or hidden,
 * and restarts the banner. Taps on a banner page or on the ad open that entry's URL through
 * NavigationHelper, and the "more" area navigates through ARouter. Hosts can pause and resume
 * paging with stopAutoPlay and startAutoPlay.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

public class DynamicTopViewPagerBanner extends FrameLayout implements View.OnClickListener, b {

    private TextView titleView;
    private ImageView loveImageView;
    private RelativeLayout moreLayout;
    private ImageView adImageView;
    private LoveStoryBanner loveStoryBanner;
    /**
     * The view's own list of banner entries. updateData clears it and copies the caller's items
     * in, and OnBannerClick looks up positions in it.
     */
    private List<BlogTopEntity> entities = new ArrayList<>();
    /**
     * The optional ad entry. While it is null, adjustLayout hides the ad image and taps on the ad
     * do nothing.
     */
    private BlogTopEntity topEntity;


    public DynamicTopViewPagerBanner(@NonNull Context context) {
        this(context, null);
    }

    public DynamicTopViewPagerBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicTopViewPagerBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as the parent, so the findViewById calls in initViews can find
        // the children.
        LayoutInflater.from(context).inflate(R.layout.dynamic_headerview_top_viewpager_banner, this);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.iv_love_title);
        loveImageView = (ImageView) findViewById(R.id.iv_love_iv);
        moreLayout =  (RelativeLayout) findViewById(R.id.rel_more);
        moreLayout.setOnClickListener(this);
        adImageView = (ImageView) findViewById(R.id.banner_ad);
        adImageView.setOnClickListener(this);
        loveStoryBanner =  (LoveStoryBanner) findViewById(R.id.banner);
        initBanner();
    }

    /**
     * 初始化banner
     */
    private void initBanner() {

        loveStoryBanner.setIndicatorMode(0);
        // Runs before any data arrives, with topEntity still null, so the ad image starts out
        // GONE.
        adjustLayout();
        //设置图片加载器
        loveStoryBanner.setImageLoader(new CommonImageLoader())

                .setClickListener(this);

    }

    /**
     * 调整布局
     */
    private void adjustLayout() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loveStoryBanner.getViewPager().getLayoutParams();


        // Example: 1080 px wide at density 3, so 46 dp is 138 px; (1080 - 138) / 3 * 0.7155963 ≈
        // 224.7, which truncates to 224 px.
        int height = (int) ((CommonUtils.getRealScreenWidth() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 46.0f)) / 3.0f * 0.7155963f);

        // Same example: 22 dp is 66 px, so (1080 - 66) / 3 = 338 px on each side.
        float padding = (CommonUtils.getRealScreenWidth() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 22.0f)) / 3.0f;
        params.height = height;
        loveStoryBanner.getViewPager().setLayoutParams(params);
        // With the example numbers, padding of 338 px on both sides leaves 404 px of the pager's
        // width between the paddings.
        loveStoryBanner.getViewPager().setPadding((int)padding,0,(int)padding,0);
        if (topEntity != null){
            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
            adParams.height = height;
            // The ad matches the pager's height and is one side padding plus 4 dp wide, for
            // example 338 + 12 = 350 px.
            adParams.width = (int) padding + DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4.0f);
            adImageView.setLayoutParams(adParams);
            adImageView.setVisibility(VISIBLE);
        }else {
            adImageView.setVisibility(GONE);
        }


    }

    @Override
    public void OnBannerClick(int position) {
        // Checks the index against the current list, so a position beyond the list after an update
        // is ignored.
        if (EmptyUtils.isNotEmpty(entities) && entities.size() > position){
            NavigationHelper.handleUrl(entities.get(position).getUrl(), getContext());
        }
    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int position) {

    }


    public void startAutoPlay() {
        if (loveStoryBanner != null) {
            loveStoryBanner.start();
        }
    }


    public void stopAutoPlay() {
        if (loveStoryBanner != null) {
            loveStoryBanner.stopAutoPlay();
        }
    }

    public void updateData(List<BlogTopEntity> entities,  BlogTopEntity topEntity) {
        this.entities.clear();
        this.entities.addAll(entities);
        // Assigned before adjustLayout so that the ad's visibility and size reflect the new entry.
        this.topEntity = topEntity;
        adjustLayout();
        // setData returns the banner itself, which lets start be chained on after the new list is
        // passed in.
        loveStoryBanner.setData(this.entities).start();
        if (topEntity != null){
            // The ad picture is loaded only when an ad entry exists; a null picture URL is passed
            // on as an empty string.
            ImageLoadHelper.getInstance().display(ApplicationBase.instance, StringUtils2.nullToEmpty(topEntity.getAdpic()), adImageView, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5.0f));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.banner_ad:
                if (topEntity != null){
                    NavigationHelper.handleUrl(topEntity.getUrl(), getContext());
                }
                break;
            case R.id.rel_more:
                // Navigates by the route string and carries no extras.
                ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();
                break;

        }

    }

    public void setLoveImage(String url) {
        if (loveImageView != null) {
            // An empty or null URL falls back to the bundled love-story drawable and skips
            // loading.
            if (com.obdario.common.util.StringUtils2.isNotEmpty(url)) {
                ImageLoadHelper.getInstance().displayWithPlaceholder((Context) ApplicationBase.instance, (Object) StringUtils2.nullToEmpty(url), loveImageView, 0);
            } else {
                loveImageView.setImageResource(R.drawable.dynamic_love_story_icon);
            }
        }

    }

    public void setLoveStoryTitle(String title) {
        if (titleView != null) {
            // A null title is shown as empty text.
            titleView.setText(com.obdario.common.util.StringUtils2.nullToEmpty(title));
        }
    }
}
