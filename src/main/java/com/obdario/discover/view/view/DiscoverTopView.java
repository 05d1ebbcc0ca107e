/*
 * A header view that combines a love-record entry with an auto-playing banner of BlogTopEntity
 * items and an optional ad image beside it. A tap on rootView routes to the love history list, a
 * tap on a banner item opens that item's URL, and a tap on the ad opens the ad's URL. setData
 * replaces the internal list, stores the ad, re-runs layoutBanner so the ad slot's size and
 * visibility follow whether an ad exists, then starts the banner. startBanner and stopBanner let
 * the host pause and resume autoplay.
 */
package com.obdario.discover.view.view;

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
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.dynamic.view.LoveStoryBanner;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTopView extends FrameLayout implements View.OnClickListener, b {

  private CommonRoundFrameLayout cardView;
  private CommonRoundFrameLayout circleLayout;
  private LoveStoryBanner banner;

  private ImageView loveIcon;
  private ImageView loveIconTips;
  private View rootView;
  private ImageView adImage;
  /**
   * One list instance is kept for the view's whole life. setData refills it in place, and the
   * banner and OnBannerClick both read it.
   */
  private List<BlogTopEntity> blogTopEntities = new ArrayList<>();
  private BlogTopEntity adEntity;
  /**
   * The corner radius is computed in the constructor before initViews, because initViews applies
   * it to both rounded frames.
   */
  private int cornerRadius;

  public DiscoverTopView(@NonNull Context context) {
    this(context, null);
  }

  public DiscoverTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DiscoverTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.discover_top_banner, this);
    cornerRadius = DensityUtils.dp2px(context, 5);
    initViews();
  }

  private void initViews() {
    loveIconTips = (ImageView) findViewById(R.id.iv_love_icon_tips);
    loveIcon = (ImageView) findViewById(R.id.iv_love_icon);
    cardView = (CommonRoundFrameLayout) findViewById(R.id.cardView_frame);
    circleLayout = (CommonRoundFrameLayout) findViewById(R.id.cirlce_rl);
    cardView.setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    circleLayout.setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    rootView = findViewById(R.id.rootView);
    rootView.setOnClickListener(this);
    adImage = (ImageView) findViewById(R.id.banner_ad);
    adImage.setOnClickListener(this);
    banner = (LoveStoryBanner) findViewById(R.id.banner);
    initBanner();
  }

  private void initBanner() {
    banner.setIndicatorMode(0);
    layoutBanner();
    banner.setImageLoader(new CommonImageLoader())
        .setClickListener(this);
  }

  /**
   * With a 1080px-wide screen at density 3, the item height is (1080 − 216) / 3 × 0.7155963 ≈
   * 206px, and the side padding is (1080 − 162) / 3 = 306px on each side. The ad image is sized to
   * 306 × 206 so it fills one padded side.
   */
  private void layoutBanner() {
    RelativeLayout.LayoutParams vpLayoutParams = (RelativeLayout.LayoutParams) banner.getViewPager().getLayoutParams();
    int itemHeight = (int) ((CommonUtils.getRealScreenWidth() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 72)) / 3f * 0.7155963f);
    float viewPagerPadding = (CommonUtils.getRealScreenWidth() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 54)) / 3f;
    vpLayoutParams.height = itemHeight;
    banner.getViewPager().setLayoutParams(vpLayoutParams);
    banner.getViewPager().setPadding((int) viewPagerPadding, 0, (int) viewPagerPadding, 0);

    // adEntity is null during construction, so the ad stays hidden until setData supplies one.
    if (adEntity != null) {
      RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
      adLayoutParams.height = itemHeight;
      adLayoutParams.width = (int) viewPagerPadding;
      adImage.setLayoutParams(adLayoutParams);
      adImage.setVisibility(View.VISIBLE);
    } else {
      adImage.setVisibility(View.GONE);
    }
  }


  @Override
  public void a(View view, PagerAdapter pagerAdapter, int position) {
  }

  @Override
  public void OnBannerClick(int position) {
    // The position is checked against the current list so that a stale index after a data change
    // does nothing.
    if (EmptyUtils.isNotEmpty(blogTopEntities) && blogTopEntities.size() > position) {
      NavigationHelper.handleUrl(blogTopEntities.get(position).getUrl(), getContext());
    }
  }

  public void startBanner() {
    if (banner != null) {
      banner.start();
    }
  }

  public void stopBanner() {
    if (banner != null) {
      banner.stopAutoPlay();
    }
  }

  /**
   * Returns the live internal list, so changes made by the caller affect what the banner clicks
   * resolve to.
   */
  public List<BlogTopEntity> getBlogTopEntityList() {
    return blogTopEntities;
  }

  /**
   * Overrides View.getRootView to return the inflated child with id rootView instead of the
   * topmost view of the hierarchy. Any caller of getRootView on this view gets that child.
   */
  @Override
  public View getRootView() {
    return rootView;
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rootView:
        //恋爱记录
        ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();
        break;
      case R.id.banner_ad:
        if (adEntity != null) {
          NavigationHelper.handleUrl(adEntity.getUrl(), getContext());
        }
        break;
      default:
        break;
    }

  }

  /**
   * An empty URL falls back to a bundled drawable, so the icon is never left blank.
   */
  public void setIconImage(String iconUrl) {
    if (loveIcon != null) {
      if (StringUtils2.isNotEmpty(iconUrl)) {
        ImageLoadHelper.getInstance()
            .display(loveIcon.getContext(), (Object) iconUrl, loveIcon, 0);
      } else {
        loveIcon.setImageResource(R.drawable.rensavio_cat_love);
      }
    }
  }



  public void setLoveImage(String loveUrl) {
    if (loveIconTips != null) {
      if (StringUtils2.isNotEmpty(loveUrl)) {
        ImageLoadHelper.getInstance()
            .display(loveIconTips.getContext(), (Object) loveUrl, loveIconTips, 0);
      } else {
        loveIconTips.setImageResource(R.drawable.dynamic_word_icon);
      }
    }
  }

  /**
   * blogTopEntityList must not be null, because addAll throws on null. The ad is stored before
   * layoutBanner so the ad slot is sized and shown in the same pass.
   */
  public void setData(List<BlogTopEntity> blogTopEntityList, BlogTopEntity adEntity) {
    blogTopEntities.clear();
    blogTopEntities.addAll(blogTopEntityList);
    this.adEntity = adEntity;
    layoutBanner();
    banner.setData(blogTopEntities).start();

    if (adEntity != null) {
      // nullToEmpty turns a missing ad picture into an empty string before it is passed to the
      // image loader.
      ImageLoadHelper.getInstance().displayWithSize(ApplicationBase.instance, StringUtil.nullToEmpty(adEntity.getAdpic()), adImage, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5), -1);
    }

  }
}
