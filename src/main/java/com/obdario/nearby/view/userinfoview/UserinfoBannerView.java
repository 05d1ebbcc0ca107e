/*
 * Shows a user's album as a carousel with an avatar overlay. For several images, showAlbum first
 * loads an avatar image, then hands the album to the banner once that load ends; the avatar views
 * are hidden only after the first album image has loaded. For one image it shows both avatar views
 * and loads the small icon and then the full image into them. Stay times come from
 * ApplicationBase.getAfterBean() in seconds, with a 3000 ms fallback. The flags firstImageLoaded,
 * banerImagesPending and avatarHideScheduled let onImageLoaded (registered through new
 * CommonImageLoader(this)) and the delayed hide share the job of hiding the avatar.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.UserInfoPhotoIndicatorView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.banner.Banner;
import com.youth.banner.e.b;

import java.util.List;

public class UserinfoBannerView extends FrameLayout implements b, View.OnClickListener, CommonImageLoader.ImageLoadListener {
    private static final String TAG = "UserinfoBannerView";
    // 默认 轮播停留时间
    private static final int DEFAULT_STOP_TIME = 3000;

    /**
     * Replaced on every showAlbum call, even when the new list is rejected. The load callbacks
     * read it through UserinfoBannerView.this, so they see the latest list rather than the one
     * current when their load began.
     */
    public List<UserAlbumInfo> albumInfos;

    private Banner banner;

    private ImageView avatarView;
    private ImageView avatarLargeView;

    private TextView numIndicatorText;
    private View numIndicatorView;

    private UserInfoPhotoIndicatorView photoIndicator;

    private UserinfoBannerListener listener;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view; the single-image path uses it to queue the full-size image load.
     */
    private Handler handler = new Handler();

    // 第一张图片是否已加载完成
    boolean firstImageLoaded = false;

    /** 已设置轮播图片, 待第一张图片加载完成后隐藏头像 */
    private boolean banerImagesPending = false;
    /**
     * Set by both hide paths; once true, the second hiding branch in onImageLoaded no longer
     * fires.
     */
    private boolean avatarHideScheduled = false;

    public UserinfoBannerView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public void a(View view, final PagerAdapter pagerAdapter, final int position) {
        // Page-change events are forwarded unchanged, and only when a listener has been set.
        if (listener != null) {
            listener.onBannerPageChanged(view, pagerAdapter, position);
        }
    }

    /**
     * Restarts the banner with the current albumInfos only when the banner already holds more than
     * one URL; the single-image path calls this, so a one-image album alone never feeds the
     * banner.
     */
    private void setBanerImagesIfMultiple() {
        if (banner != null && ObjectChecks.isNotEmpty(banner.getImageUrls())
                && banner.getImageUrls().size() > 1) {
            setBanerImages(albumInfos);
        }
    }

    // 获取相册图片停留时间
    private int getAlbum_stop_time() {
        // The config value is read as seconds. For example, "2.5" becomes 2500 ms, and the int
        // cast truncates, so 1.0005 gives 1000.
        try {
            float stopTime = StringUtils2.parseFloat(ApplicationBase.getAfterBean().getAlbum_stop_time());
            // Zero, negative, or any exception (reading the config bean or parsing) falls back to
            // DEFAULT_STOP_TIME.
            if (stopTime > 0) {
                stopTime = stopTime * 1000;
            } else {
                stopTime = DEFAULT_STOP_TIME;
            }

            return (int) stopTime;
        } catch (Exception e) {
            return DEFAULT_STOP_TIME;
        }
    }

    // 获取主图片停留时间
    private int getAvatar_stop_time() {
        // Same rule as getAlbum_stop_time, but applied to the avatar setting. hideAvatarDelayed
        // also uses this value as its delay.
        try {
            float stopTime = StringUtils2.parseFloat(ApplicationBase.getAfterBean().getAvatar_stop_time());
            if (stopTime > 0) {
                stopTime = stopTime * 1000;
            } else {
                stopTime = DEFAULT_STOP_TIME;
            }

            return (int) stopTime;
        } catch (Exception e) {
            return DEFAULT_STOP_TIME;
        }
    }

    private void setBanerImages(List<UserAlbumInfo> albumInfos) {
        // Null or empty lists do nothing. Otherwise it marks the images as pending, so the next
        // first-image load in onImageLoaded hides the avatar at once. It then feeds the banner and
        // schedules the timed hide as a second path.
        if (ObjectChecks.isNotEmpty(albumInfos)) {
            banerImagesPending = true;
            banner.b(albumInfos).f().i();

            hideAvatarDelayed();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        if (listener != null) {
            listener.onBannerClick(position);
        }
    }

    public View getNumIndicator() {
        return numIndicatorView;
    }

    public TextView getTv_numIndicator() {
        return numIndicatorText;
    }

    public UserinfoBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Hides the avatar, large avatar and number text together; numIndicatorView and photoIndicator
     * keep their visibility.
     */
    private void hideAvatarViews() {
        avatarHideScheduled = true;
        avatarView.setVisibility(GONE);
        avatarLargeView.setVisibility(GONE);
        numIndicatorText.setVisibility(GONE);
    }

    /**
     * After the avatar stay time, the views are hidden only if firstImageLoaded is true by then.
     * Otherwise the runnable does nothing, and hiding is left to onImageLoaded. Posting through
     * avatarView keeps the work on the view's UI thread.
     */
    private void hideAvatarDelayed() {
        avatarHideScheduled = true;
        int stop_time = getAvatar_stop_time();

        avatarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 第一张图片已加载完成时才隐藏头像
                if (firstImageLoaded) {
                    avatarView.setVisibility(GONE);
                    avatarLargeView.setVisibility(GONE);
                    numIndicatorText.setVisibility(GONE);
                }
            }
        }, stop_time);
    }

    private void initViews() {
        // Runs only after the layout is inflated, since every field here comes from findViewById.
        banner = findViewById(R.id.banner);
        // Starts as false; onImageLoaded sets it to true once the second album image reports as
        // loaded.
        banner.setSecondPagerComplete(false);

        photoIndicator = findViewById(R.id.indicator_view);
        int stop_time = getAvatar_stop_time();
        int album_stop_time = getAlbum_stop_time();
        banner.c(stop_time);
        banner.b(album_stop_time);
        banner.a(0);
        banner.a(new CommonImageLoader(this)).a(this);

        String isRotation = ApplicationBase.getAfterBean().getAvatar_rotation();
        // Any value other than "0", including null, takes the true branch.
        if ("0".equals(isRotation)) {
            banner.a(false);
        } else {
            banner.a(true);
        }

        banner.setLazyLoad(true);

        avatarView = findViewById(R.id.iv_banner_avatar);
        avatarLargeView = findViewById(R.id.iv_banner_avatar_large);
        // Only the single-image path in showAlbum makes the large avatar visible.
        avatarLargeView.setVisibility(GONE); // 默认隐藏
        avatarView.setOnClickListener(this);
        avatarLargeView.setOnClickListener(this);

        numIndicatorText = findViewById(R.id.tv_numIndicator);
        numIndicatorView = findViewById(R.id.numIndicator);

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Keeps the dot indicator in step with the selected page index.
            public void onPageSelected(int index) {
                photoIndicator.setSelect(index);
            }
        });

    }

    public void releaseBanner() {
        if (banner != null) {
            banner.j();
        }
    }

    /**
     * 自定义Banner
     */
    public UserinfoBannerView(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflate must come before initViews, which looks up these children.
        LayoutInflater.from(context).inflate(R.layout.userinfo_banner_view, this);

        initViews();
    }

    // 新列表非空且与当前列表不同时返回true
    private boolean isValidAlbumList(List<UserAlbumInfo> albumInfos) {
        // Returns true for a non-empty list when there is no current list, the sizes differ, or
        // some index has a different m_imageNetWorkUrl. For example, [a, b] against a current [a,
        // b] gives false, and against [a, c] gives true.
        boolean isValid = false;
        if (ObjectChecks.isNotEmpty(albumInfos)) {
            isValid = true;
            if (this.albumInfos != null && albumInfos.size() == this.albumInfos.size()) {
                isValid = false;
                for (int i = 0; i < albumInfos.size(); i++) {
                    UserAlbumInfo album = albumInfos.get(i);
                    UserAlbumInfo currAlbum = this.albumInfos.get(i);
                    // Index pairs where either entry is null are skipped, so [null, b] against [a,
                    // b] counts as unchanged.
                    if (album == null || currAlbum == null) {
                        continue;
                    }

                    // The new URL is passed through nullToEmpty but the current one is not, so a
                    // null current URL never matches and the list counts as changed.
                    if (!StringUtils2.nullToEmpty(album.m_imageNetWorkUrl).equals(currAlbum.m_imageNetWorkUrl)) {
                        isValid = true;
                        break;
                    }
                }
            }
        }

        return isValid;
    }


    /**
     * imageUrl is used only as the avatar source when there are several images; a single image
     * instead uses its own m_icoNetWorkUrl and m_imageNetWorkUrl.
     */
    public void showAlbum(String imageUrl, final List<UserAlbumInfo> albumInfos) {
        try {
            boolean isValid = isValidAlbumList(albumInfos);
            // The list is stored before the early return, so calling again with identical URLs
            // fails isValidAlbumList and does nothing.
            this.albumInfos = albumInfos;
            if (!ObjectChecks.isNotEmpty(albumInfos) || albumInfos.get(0) == null || !isValid) {
                return;
            }

            if (albumInfos.size() > 1) {
                avatarView.setVisibility(VISIBLE);

                if (albumInfos.size() > 1) {
                    photoIndicator.setVisibility(VISIBLE);
                    photoIndicator.createIndicators(albumInfos.size());
                } else {
                    photoIndicator.setVisibility(GONE);
                }

                final UserAlbumInfo iconAlbum = albumInfos.get(0);

                // If the first entry is as wide as it is tall or wider, the avatar is
                // center-cropped and the carousel starts once the avatar load ends. Otherwise the
                // avatar is downloaded, cropped square and scaled down by hand.
                if (iconAlbum.width >= iconAlbum.height) {
                    avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // A cached avatar goes through ImageLoader and starts the carousel only on
                    // completion. An uncached one goes through ImageLoadHelper and starts the
                    // carousel on either failure or completion.
                    if (com.rensavio.obdario.commonlibrary.utils.CommonUtils.isImageCached(StringUtils2.nullToEmpty(imageUrl))) {
                        ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(imageUrl), avatarView,
                                AppConstants.RGB565_OPTIONS, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);

                                setBanerImages(UserinfoBannerView.this.albumInfos);
                            }
                        });
                    } else {
                        ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, StringUtils2.nullToEmpty(imageUrl), avatarView, 0, new DisplayListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view) {
                                setBanerImages(UserinfoBannerView.this.albumInfos);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setBanerImages(UserinfoBannerView.this.albumInfos);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                }
                else {
                    // With FIT_XY the bitmap is squared before display, so a portrait avatar is
                    // not stretched.
                    avatarView.setScaleType(ImageView.ScaleType.FIT_XY);

                    ImageLoadHelper.getInstance().downloadBitmap(StringUtils2.nullToEmpty(imageUrl), new ImageDownloadListener<Bitmap>() {
                        @Override
                        public void onDownloaded(String imageUri, @NonNull Bitmap result, View view) {
                            if (result != null) {
                                try {
                                    result = CommonUtils.cropToSquare(result);
                                    avatarView.setImageBitmap(CommonUtils.scaleBitmapDown(result));
                                } catch (Exception ex) {
                                }

                            }

                            // Runs whether or not a bitmap arrives, so the carousel always starts.
                            setBanerImages(UserinfoBannerView.this.albumInfos);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            setBanerImages(UserinfoBannerView.this.albumInfos);
                        }
                    });

                }
            } else {
                // A single image shows both avatar views and hides all indicators. The banner is
                // not fed here unless it already holds several URLs.
                avatarView.setVisibility(VISIBLE);
                avatarLargeView.setVisibility(VISIBLE);
                numIndicatorText.setVisibility(GONE);
                photoIndicator.setVisibility(GONE);

                final UserAlbumInfo singleAlbum = albumInfos.get(0);

                setBanerImagesIfMultiple();

                if (singleAlbum != null) {
                    if (singleAlbum.width >= singleAlbum.height) {
                        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        avatarLargeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // The cached small icon loads first. The full image is requested into
                        // avatarLargeView only after that display completes; a failure in this
                        // branch loads nothing more.
                        if (com.rensavio.obdario.commonlibrary.utils.CommonUtils.isImageCached(StringUtils2.nullToEmpty(singleAlbum.m_icoNetWorkUrl))) {
                            ImageLoader.getInstance().displayImage(
                                    StringUtils2.nullToEmpty(singleAlbum.m_icoNetWorkUrl), avatarView,
                                    AppConstants.RGB565_OPTIONS, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    Logger2.log("UserinfoBannerView","onLoadingComplete_CACHE");
                                    ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(singleAlbum.m_imageNetWorkUrl), avatarLargeView,
                                            AppConstants.RGB565_OPTIONS);
                                }
                            });
                        } else {
                            // On the uncached path, the full image is requested whether the small
                            // icon fails or completes.
                            ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, StringUtils2.nullToEmpty(singleAlbum.m_icoNetWorkUrl), avatarView, 0, new DisplayListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view) {

                                    // Queued on the handler, so the large load starts in a later
                                    // message rather than inside the loader callback.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, StringUtils2.nullToEmpty(singleAlbum.m_imageNetWorkUrl), avatarLargeView, 0, null);
                                            } catch (Exception ex) {
                                            }

                                        }
                                    });

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Logger2.log("UserinfoBannerView","onLoadingComplete_WIDTH>=HEIGHT");
                                                ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, StringUtils2.nullToEmpty(singleAlbum.m_imageNetWorkUrl), avatarLargeView, 0, null);
                                            } catch (Exception ex) {
                                            }

                                        }
                                    });
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                        }
                    } else {
                        // Same order for portrait images: the small icon and then the full image
                        // are each cropped square and scaled before being set.
                        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                        avatarLargeView.setScaleType(ImageView.ScaleType.FIT_XY);

                        ImageLoadHelper.getInstance().downloadBitmap(StringUtils2.nullToEmpty(singleAlbum.m_icoNetWorkUrl), new ImageDownloadListener<Bitmap>() {
                            @Override
                            public void onDownloaded(String imageUri, @NonNull Bitmap result, View view) {
                                if (result != null) {
                                    try {
                                        result = CommonUtils.cropToSquare(result);
                                        avatarView.setImageBitmap(CommonUtils.scaleBitmapDown(result));
                                    } catch (Exception ex) {
                                    }
                                }

                                // Queued after the small download reports, whether or not its
                                // bitmap was null. If the small download fails, the large one is
                                // never requested.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ImageLoadHelper.getInstance().downloadBitmap(StringUtils2.nullToEmpty(singleAlbum.m_imageNetWorkUrl), new ImageDownloadListener<Bitmap>() {
                                                @Override
                                                public void onDownloaded(String imageUri, @NonNull Bitmap result, View view) {
                                                    if (result != null) {
                                                        try {
                                                            Logger2.log("UserinfoBannerView","onLoadingComplete_WIDTH<HEIGHT");
                                                            result = CommonUtils.cropToSquare(result);
                                                            avatarLargeView.setImageBitmap(CommonUtils.scaleBitmapDown(result));
                                                        } catch (Exception ex) {
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onLoadingFailed(String imageUri, View view) {

                                                }
                                            });
                                        } catch (Exception ex) {
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view) {
                            }
                        });
                    }
                }
            }

        } catch (Exception e) {
            // Any exception during setup falls back to starting the carousel with the argument
            // list; setBanerImages ignores a null or empty one.
            Logger2.log(TAG,"error=="+e.getLocalizedMessage());

            setBanerImages(albumInfos);
        }
    }

    @Override
    public void onImageLoaded(String uri) {
        // Recomputed on every callback. A later report for any image other than the first sets
        // firstImageLoaded back to false.
        if (albumInfos != null && albumInfos.size() > 0) {
            firstImageLoaded = com.obdario.common.util.StringUtils2.nullToEmpty(uri).equals(albumInfos.get(0).m_imageNetWorkUrl);
        }

        // When the second album image reports, the banner is marked second-page-complete, and
        // banner.h() is then called if banner.d() returns true.
        if (albumInfos != null && albumInfos.size() > 1
                && com.obdario.common.util.StringUtils2.nullToEmpty(uri).equals(albumInfos.get(1).m_imageNetWorkUrl)) {
            banner.setSecondPagerComplete(true);

            if (banner.d()) {
                banner.h();
            }
        }

        // Nothing is hidden until the first album image has loaded.
        if (firstImageLoaded == false) {
            return;
        }

        // After setBanerImages, the first-image load hides the avatar at once and clears the
        // pending flag. Without pending images, it hides a still-visible avatar only when no hide
        // was ever scheduled.
        if (banerImagesPending) {
            banerImagesPending = false;
            hideAvatarViews();
        } else if (avatarView.getVisibility() == VISIBLE && !avatarHideScheduled) {
            hideAvatarViews();
        }
    }

    public void stopAutoPlay() {
        if (banner != null) {
            banner.e();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Taps on either avatar view report position 0, and only while an album is present.
            case R.id.iv_banner_avatar:
            case R.id.iv_banner_avatar_large: {
                if (listener != null && ObjectChecks.isNotEmpty(albumInfos)) {
                    listener.onBannerClick(0);
                }

                break;
            }
        }
    }

    public void setOnUserinfoBannerListener(UserinfoBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Receives page changes and clicks; onBannerClick gets the page position, or 0 for avatar
     * taps.
     */
    public interface UserinfoBannerListener {
        void onBannerPageChanged(View view, PagerAdapter pagerAdapter, int i);

        void onBannerClick(int i);
    }

}
