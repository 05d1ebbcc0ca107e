/*
 * Stand-in for the Banner carousel library 1.4 (com.youth.banner), not served on Maven Central
 * (the served 2.x has another API), called under shrunk names: a ViewPager of images shown by an
 * ImageLoader, turning pages by itself (the first page stays c ms, the others b ms), with a row of
 * dots and a click listener. Turning from the first to the second page can wait until the second
 * page's image is in (setSecondPagerComplete), d() says it is waiting, h() goes on.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager2;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /** Style without dots. */
    private static final int NOT_INDICATOR = 0;
    private static final int CIRCLE_INDICATOR = 1;

    protected final BannerViewPager2 viewPager;
    private final LinearLayout indicator;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<View> imageViews = new ArrayList<>();
    private final WeakHandler handler = new WeakHandler();

    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int firstDelayTime = 2000;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean playing;
    private boolean secondPagerComplete = true;
    private boolean waitingForSecondPage;
    private boolean lazyLoad;
    private int bannerStyle = CIRCLE_INDICATOR;
    protected int indicatorWidth;
    protected int indicatorHeight;
    protected int indicatorGravity = Gravity.CENTER;
    protected boolean keepCurrent;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count <= 1 || !playing) {
                return;
            }
            int current = viewPager.getCurrentItem();
            if (current == 0 && !secondPagerComplete) {
                waitingForSecondPage = true;
                return;
            }
            // Wraps from the last page to the first with no animation, whereas Banner 1.4 pads the
            // pages with copies at both ends so it keeps scrolling one way.
            viewPager.setCurrentItem((current + 1) % count, (current + 1) % count != 0);
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        indicatorWidth = indicatorHeight = (int) (6 * density);
        viewPager = new BannerViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = (int) (8 * density);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(this);
    }

    /** setImages. */
    public Banner b(List<?> urls) {
        imageUrls.clear();
        if (urls != null) {
            imageUrls.addAll(urls);
        }
        return this;
    }

    /** The pager that shows the pages. */
    public BannerViewPager2 getViewPager() {
        return viewPager;
    }

    public List<Object> getImageUrls() {
        return imageUrls;
    }

    /** setImageLoader. */
    public Banner a(@SuppressWarnings("rawtypes") ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** setOnBannerListener. */
    public Banner a(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** isAutoPlay. */
    public Banner a(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** setBannerStyle: 0 shows no dots. */
    public Banner a(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** How long the other pages stay, in ms. */
    public Banner b(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** How long the first page stays, in ms. */
    public Banner c(int firstDelayTime) {
        this.firstDelayTime = firstDelayTime;
        return this;
    }

    public void setSecondPagerComplete(boolean complete) {
        this.secondPagerComplete = complete;
    }

    /** Images are fetched as their page comes up, not all at start. */
    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    /** Whether the turn to the second page waits for its image. */
    public boolean d() {
        return waitingForSecondPage;
    }

    /** Goes on with a turn that waited for the second page. */
    public void h() {
        if (waitingForSecondPage) {
            waitingForSecondPage = false;
            if (playing) {
                handler.removeCallbacks(task);
                handler.post(task);
            }
        }
    }

    /** start: builds the pages and starts turning them when autoplay is on. */
    @SuppressWarnings("unchecked")
    public Banner f() {
        int keep = keepCurrent ? viewPager.getCurrentItem() : 0;
        imageViews.clear();
        for (Object url : imageUrls) {
            View view = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (view == null) {
                view = new android.widget.ImageView(getContext());
            }
            imageViews.add(view);
            if (!lazyLoad && imageLoader != null) {
                imageLoader.displayImage(getContext(), url, view);
            }
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(keep < imageViews.size() ? keep : 0, false);
        buildIndicator();
        if (autoPlay) {
            i();
        }
        return this;
    }

    /** startAutoPlay. */
    public void i() {
        playing = true;
        waitingForSecondPage = false;
        schedule();
    }

    /** stopAutoPlay. */
    public void e() {
        playing = false;
        handler.removeCallbacks(task);
    }

    /** startAutoPlay, under its other shrunk name. */
    public void g() {
        i();
    }

    /** stopAutoPlay, under its other shrunk name. */
    public void j() {
        e();
    }

    /** The page shown stays when the images are set again. */
    public void setAutoCurrent(boolean keepCurrent) {
        this.keepCurrent = keepCurrent;
    }

    /** Told of the pages' moves, besides the banner itself. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    private void schedule() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, viewPager.getCurrentItem() == 0 ? firstDelayTime : delayTime);
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        indicator.setGravity(indicatorGravity | Gravity.CENTER_VERTICAL);
        if (bannerStyle == NOT_INDICATOR || imageViews.size() <= 1 || indicatorWidth <= 0 || indicatorHeight <= 0) {
            return;
        }
        for (int index = 0; index < imageViews.size(); index++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            lp.leftMargin = lp.rightMargin = indicatorWidth / 2;
            indicator.addView(dot, lp);
        }
        markIndicator(viewPager.getCurrentItem());
    }

    private void markIndicator(int position) {
        for (int index = 0; index < indicator.getChildCount(); index++) {
            ((GradientDrawable) indicator.getChildAt(index).getBackground())
                    .setColor(index == position ? Color.WHITE : 0x88FFFFFF);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        markIndicator(position);
        if (listener instanceof com.youth.banner.e.b && position < imageViews.size()) {
            ((com.youth.banner.e.b) listener).a(imageViews.get(position), viewPager.getAdapter(), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(task);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = imageViews.get(position);
            container.addView(view);
            if (lazyLoad && imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(position), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
