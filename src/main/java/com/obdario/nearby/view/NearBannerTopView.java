/*
 * Shows a top strip with an auto-playing LoveStoryBanner of BlogTopEntity items, an optional ad
 * image beside it and two icon images, and sends taps to URLs or to the love history list. The
 * constructor inflates near_top_banner. initView then binds the children, rounds both frames and
 * calls initBanner, which sizes the pager through updateLayout. Later, setBannerData copies in the
 * items, stores the ad entity and runs updateLayout again, so the ad image's size and visibility
 * follow the latest ad entity. OnBannerClick and onClick read the same item list and ad entity
 * fields.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.dynamic.view.LoveStoryBanner;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

public class NearBannerTopView extends FrameLayout implements View.OnClickListener, b {
    /**
     * The ad shown beside the banner. When it is null the ad image is hidden and ad taps do
     * nothing.
     */
    private BlogTopEntity adEntity;
    /**
     * The view's own list of banner items. setBannerData refills it, and OnBannerClick indexes
     * into it by pager position.
     */
    private List<BlogTopEntity> blogTopEntities = new ArrayList<>();
    private View rootView;
    private ImageView bannerAdImage;
    private ImageView loveIconTips;
    private ImageView loveIcon;
    private CommonRoundFrameLayout cardFrame;
    private CommonRoundFrameLayout circleFrame;

    /**
     * Corner radius in pixels, 5dp converted, used by both rounded frames.
     */
    private int cornerRadius;
    private LoveStoryBanner loveStoryBanner;

    public NearBannerTopView(@NonNull Context context) {
        this(context, null);
    }

    public NearBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initView, which looks up the inflated children. cornerRadius
        // is set before initView because initView applies it.
        LayoutInflater.from(context).inflate(R.layout.near_top_banner, this);
        cornerRadius = DensityUtils.dp2px(context, 5);
        initView();
    }

    private void initBanner() {
        loveStoryBanner.setIndicatorMode(0);
        // adEntity is still null at this point, so the ad image starts hidden until setBannerData
        // supplies an ad.
        updateLayout();
        //设置图片加载器
        loveStoryBanner
                .setImageLoader(new CommonImageLoader())
                .setClickListener(this);
    }
    private void initView() {
        loveIconTips = findViewById(R.id.iv_love_icon_tips);
        loveIcon = findViewById(R.id.iv_love_icon);

        cardFrame = (CommonRoundFrameLayout)findViewById(R.id.cardView_frame);
        circleFrame = (CommonRoundFrameLayout)findViewById(R.id.cirlce_rl);

        cardFrame.setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        circleFrame.setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        rootView = findViewById(R.id.rootView);
        rootView.setOnClickListener(this);
        bannerAdImage = (ImageView) findViewById(R.id.banner_ad);
        bannerAdImage.setOnClickListener(this);
        loveStoryBanner = (LoveStoryBanner) findViewById(R.id.banner);
        initBanner();
    }

    /**
     * Sizes everything from the real screen width. The height is (width minus 72dp) / 3 ×
     * 0.7155963, and the side padding is (width minus 54dp) / 3. On a 1080px screen at density 3
     * this gives (1080 − 216) / 3 × 0.7156 ≈ 206px of height and (1080 − 162) / 3 = 306px of
     * padding. An ad image, when present, gets that height, and the padding value becomes its
     * width.
     */
    private void updateLayout() {
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) loveStoryBanner.getViewPager().getLayoutParams();

        int bannerHeight = (int) ((CommonUtils.getRealScreenWidth() -
                DeviceInfoUtils.dpToPx(ApplicationBase.instance, 72.0f)) / 3f * 0.7155963f);
        float margin = (CommonUtils.getRealScreenWidth() -
                DeviceInfoUtils.dpToPx(ApplicationBase.instance, 54.0f)) / 3f;
        layoutParam.height = bannerHeight;
        loveStoryBanner.getViewPager().setLayoutParams(layoutParam);
        loveStoryBanner.getViewPager().setPadding((int) (margin), 0, (int) (margin), 0);

        if (adEntity != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerAdImage.getLayoutParams();
            layoutParams.height = bannerHeight;
            layoutParams.width = (int) (margin);
            bannerAdImage.setLayoutParams(layoutParams);
            bannerAdImage.setVisibility(VISIBLE);
        } else {
            bannerAdImage.setVisibility(GONE);
        }
    }

    /**
     * Opens the URL of the clicked item. An empty list, or a position past the end of the list,
     * does nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        if (EmptyUtils.isNotEmpty(blogTopEntities) && blogTopEntities.size() > position) {
            NavigationHelper.handleUrl(blogTopEntities.get(position).getUrl(), getContext());
        }
    }

    @Override
    public void a(View convertView, PagerAdapter adapter, int position) {

    }

    /**
     * Clears and refills the internal list instead of keeping the caller's list, so later changes
     * to the argument don't change what clicks resolve. The ad must be stored before updateLayout
     * so that visibility follows it. A null ad skips the image load, and a non-null one loads its
     * adpic, with null turned into an empty string.
     */
    public void setBannerData(List<BlogTopEntity> blogTopEntities, BlogTopEntity blogTopEntity) {
        this.blogTopEntities.clear();
        this.blogTopEntities.addAll(blogTopEntities);
        this.adEntity = blogTopEntity;
        updateLayout();
        loveStoryBanner.setData(this.blogTopEntities).start();

        if (blogTopEntity != null) {
            ImageLoadHelper.getInstance().displayWithSize(
                    ApplicationBase.instance, StringUtils2.nullToEmpty(blogTopEntity.getAdpic()),
                    bannerAdImage, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5.0f), -1);
        }
    }


    public void startBanner() {
        if (loveStoryBanner != null) {
            loveStoryBanner.start();
        }
    }

    public void stopBanner() {
        if (loveStoryBanner != null) {
            loveStoryBanner.stopAutoPlay();
        }
    }

    /**
     * Returns the internal list itself. Changing it also changes which URL OnBannerClick opens for
     * a given position.
     */
    public List<BlogTopEntity> getBlogTopEntityList() {
        return blogTopEntities;
    }

    /**
     * Returns the inflated child with id rootView, not the top of the window's view hierarchy.
     */
    @Override
    public View getRootView() {
        return rootView;
    }


    /**
     * Ad taps open the ad's URL when an ad is set. Root taps navigate by router path to the love
     * history list. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_ad:
                if (adEntity != null) {
                    NavigationHelper.handleUrl(adEntity.getUrl(), getContext());
                }
                break;
            case R.id.rootView:
                ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();
                break;
            default:
                break;
        }
    }

    /**
     * Loads imgUrl into the love icon. An empty URL falls back to the bundled drawable, and a view
     * that was not found is left alone.
     */
    public void setIconImage(String imgUrl) {
        if (loveIcon != null) {
            if (StringUtil.isNotEmpty(imgUrl)) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(loveIcon.getContext(), (Object) imgUrl, loveIcon, 0);
            } else {
                loveIcon.setImageResource(R.drawable.rensavio_cat_love);
            }
        }
    }

    /**
     * Same pattern as setIconImage, with its own fallback drawable.
     */
    public void setLoveImage(String imgUrl) {
        if (loveIconTips != null) {
            if (StringUtil.isNotEmpty(imgUrl)) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(loveIconTips.getContext(), (Object) imgUrl, loveIconTips, 0);
            } else {
                loveIconTips.setImageResource(R.drawable.dynamic_word_icon);
            }
        }
    }
}
