/*
 * Shows a looping banner of BlogTopEntity cards in a ViewPager, with optional timed auto-advance.
 * Callers chain the setters, call setData and then start(). start builds displayItems, which is
 * the data padded with wrap-around duplicates at both ends, and hands it to the inner adapter. The
 * first real item sits at page 2, and toRealPosition maps any page back to a data index. When a
 * drag begins or a scroll settles on an end duplicate, the pager jumps without animation to the
 * matching real page, so the loop looks endless. loopRunnable runs on bannerHandler and advances
 * currentPosition; touches pause it and resume it.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.youth.banner.BannerScroller;
import com.youth.banner.WeakHandler;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoveStoryBanner extends FrameLayout implements ViewPager.OnPageChangeListener{

    /**
     * Used as the tag for every log message here and as the prefix of reported loop errors. It
     * stays empty unless a caller assigns it.
     */
    public String logTag = "";
    private ImageLoaderInterface imageLoader;
    private BannerViewPager2 viewPager;
    private Context context;
    private int indicatorMode = 0;
    /**
     * Delay in milliseconds between automatic page advances. readAttributes uses the same value as
     * its XML fallback.
     */
    private int intervalTime = 2000;
    /**
     * Duration in milliseconds of an animated page change. It is applied through the scroller that
     * initScroller installs.
     */
    private int scrollDuration = 800;
    private boolean autoPlay = true;
    private boolean scrollable = true;
    private BannerScroller scroller;
    private BannerPagerAdapter adapter;
    private List<ImageView> indicatorViews;
    private int selectedIndicatorRes = R.drawable.gray_radius;
    private int normalIndicatorRes = R.drawable.white_radius;
    private int layoutResId = R.layout.banner;
    private OnBannerClickListener oldClickListener;
    private OnBannerListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Number of real data items, set only by setData. Every page-index calculation below depends
     * on it.
     */
    private int itemCount = 0;
    /**
     * Pager page index of the shown page, not a data index. Both onPageSelected and loopRunnable
     * update it.
     */
    private int currentPosition;
    private int lastPosition = 1;
    private int bannerWidth;
    private int indicatorGravity = 1;
    private List<String> imagePaths;
    private List dataList;
    /**
     * Pages actually given to the adapter: the data plus wrap-around duplicates, itemCount + 4
     * entries once start has run.
     */
    private List<BlogTopEntity> displayItems = new ArrayList<>();
    private DisplayMetrics displayMetrics;
    private WeakHandler bannerHandler = new WeakHandler();
    private List<String> titles = new ArrayList<>();

    public LoveStoryBanner(Context context) {
        this(context, null);
    }

    public LoveStoryBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveStoryBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imagePaths = new ArrayList<>();
        dataList = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        displayMetrics = context.getResources().getDisplayMetrics();
        // The lists exist before initView runs. If start is called without setData, the empty
        // dataList makes setImageList log and return, leaving no pages.
        initView(context, attrs);
    }

    /*使用ViewPager的scrollTo方法，是立即切换图片的，是没有动画效果的
    viewPager提供了setCurrentItem(int page, boolean smooth)方法来产生动画效果，但是这个方法的平滑滚动的持续时间无法控制。
    这里通过反射来修改scroller，从而通过控制scroller来控制viewpager的切换时间
    这个方法只需要执行一次即可
    * */
    private void initScroller() {
        try {
            // This works only while ViewPager keeps a private field with this name. If the lookup
            // or assignment fails, the exception is logged and the pager keeps its default scroll
            // timing.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new BannerScroller(viewPager.getContext());
            // scrollDuration already holds any XML value here, because initView calls
            // readAttributes before initScroller.
            scroller.setDuration(scrollDuration);
            scrollerField.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attributes must be read first, because they choose the layout inflated next and the
        // scroll duration that initScroller uses.
        readAttributes(context, attrs);
        // The view is inflated without attaching so the pager can be configured first; addView at
        // the end attaches it.
        View view = LayoutInflater.from(context).inflate(layoutResId, this, false);
        viewPager = view.findViewById(R.id.bannerViewPager);
        // Keeps up to ten pages on each side of the current one alive, so neighbouring cards are
        // not recreated on every swipe.
        viewPager.setOffscreenPageLimit(10);
        initScroller();

        // 获取屏幕宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width is scaled by 1.1, truncated, then widened by 400 px. For example, 1080 px
        // gives 1188 and then 1588.
        bannerWidth = Float.valueOf((float) (displayMetrics.widthPixels * 1.1)).intValue();
        bannerWidth += 400;
        Log.d(logTag, displayMetrics.widthPixels + "");
        Log.d(logTag, bannerWidth + "");
        addView(view);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        // Values are read by position in the banner library's Banner styleable array, so each
        // index relies on that array's order. Each fallback equals the matching field's initial
        // value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.youth.banner.R.styleable.Banner);
        selectedIndicatorRes = typedArray.getResourceId(4, R.drawable.gray_radius);
        normalIndicatorRes = typedArray.getResourceId(5, R.drawable.white_radius);
        indicatorGravity = typedArray.getInt(3, indicatorGravity);
        intervalTime = typedArray.getInt(2 , 2000);
        scrollDuration = typedArray.getInt(10, 800);
        autoPlay=typedArray.getBoolean(9,true);
        layoutResId = typedArray.getResourceId(1,layoutResId);
        // Recycling returns the TypedArray to the framework's pool, so it must not be read
        // afterwards.
        typedArray.recycle();
    }

    /* 设置是否自动播放*/
    public LoveStoryBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /* 2、设置Banner的Item 图片loader*/
    public LoveStoryBanner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /* 
    * 3、设置页面滑动效果
    */
    public LoveStoryBanner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }
    
    /*
    * 4、设置指示器的模式
    */
    public LoveStoryBanner setIndicatorMode(int indicatorMode) {
        this.indicatorMode = indicatorMode;
        return this;
    }

    /*
    * 5.设置要显示的数据
    */
    public LoveStoryBanner setData(List<BlogTopEntity> dataList) {
        // This only stores the list and its count. Nothing is shown until start() rebuilds the
        // pages, and a later call needs another start() to take effect.
        this.dataList = dataList;
        this.itemCount = dataList.size();
        return this;
    }

    private void setImageList(List<BlogTopEntity> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            Log.e(logTag, "The image data set is empty.");
            return;
        }
        // Clearing first lets start() run again with new data without stacking pages.
        displayItems.clear();
        // Builds the wrap-around core: the last item, all items in order, then the first item. For
        // data A,B,C this yields C,A,B,C,A.
        for (int i = 0; i <= itemCount + 1; i++) {
            displayItems.add(i == 0 ? dataList.size() > 0 ? dataList.get(itemCount - 1) : null : i == itemCount + 1 ? dataList.get(0) : dataList.get(i - 1));
        }
        // Prepends the second-to-last item, or the only item when there is just one. For A,B,C the
        // list becomes B,C,A,B,C,A.
        if (itemCount >= 2) {
            BlogTopEntity firstItem = dataList.get(itemCount - 2);
            displayItems.add(0, firstItem);
        } else {
            BlogTopEntity firstItem = dataList.get(itemCount - 1);
            displayItems.add(0, firstItem);
        }
        // Appends the second item when there are at least two, giving B,C,A,B,C,A,B. With a single
        // item the result is four copies of it.
        if (dataList.size() > 1) {
            BlogTopEntity item = dataList.get(1);
            displayItems.add(item);
        }
    }

    /*启动轮播，需在设置数据之后调用*/
    public LoveStoryBanner start() {
        // Order matters: the pages must be rebuilt before the adapter is attached, because
        // getCount reads displayItems.
        setImageList(dataList);
        setupViewPager();
        return this;
    }

    private void setupViewPager() {
        // Page 2 is the first real item in the padded list, so each start resets to it.
        currentPosition = 2;
        // The adapter and this page listener are created and registered only once, so repeated
        // start calls do not add duplicate callbacks.
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        // Setting the adapter again makes the pager re-read getCount and recreate its pages from
        // the rebuilt displayItems.
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(2);
        // Swiping is disabled when the scrollable flag is off or there is at most one real item.
        if (!scrollable || itemCount <= 1) viewPager.setScrollable(false);
        else viewPager.setScrollable(true);
        if (autoPlay) startAutoPlay();
    }

    @Deprecated
    public LoveStoryBanner setOldClickListener(OnBannerClickListener oldClickListener) {
        this.oldClickListener = oldClickListener;
        return this;
    }

    public int toRealPosition(int position) {
        // Maps a page index to a data index and requires itemCount > 0. Because Java's % keeps the
        // sign of the dividend, negative results are shifted up. With three items, page 2 gives 0,
        // page 5 gives 0, page 1 gives -1 + 3 = 2 and page 0 gives 1, matching B,C,A,B,C,A,B.
        int realPosition = (position - 2) % itemCount;
        if (realPosition < 0) realPosition += itemCount;
        return realPosition;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    //设置点击监听，回调的下标从0开始
    public LoveStoryBanner setClickListener(OnBannerListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one loop step pending, so repeated calls only restart the
        // delay.
        bannerHandler.removeCallbacks(loopRunnable);
        bannerHandler.postDelayed(loopRunnable, intervalTime);
    }

    public void stopAutoPlay() {
        bannerHandler.removeCallbacks(loopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on finger down and restarting on release or cancel stops the timer from moving
        // the page mid-gesture. The event still reaches the pager through super.
        if (autoPlay) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 清除handler中所有的回调和消息
    public void release() {
        // Passing null removes every pending callback and message on the handler, including the
        // loop step.
        bannerHandler.removeCallbacksAndMessages(null);
    }

    public BannerViewPager2 getViewPager() {
        return viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            // Outside listeners see data indices, never padded page indices.
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the page index for the wrap checks in onPageScrollStateChanged and for the next
        // step of loopRunnable.
        currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(toRealPosition(position));
        }
        // Only indicator modes 1, 4 and 5 touch indicatorViews. The previously selected indicator
        // gets the normal drawable and the new one gets the selected drawable.
        if (indicatorMode == 1 || indicatorMode == 4 || indicatorMode == 5) {
            indicatorViews.get((lastPosition - 1 + itemCount) % itemCount).setImageResource(normalIndicatorRes);
            indicatorViews.get((position - 1 + itemCount) % itemCount).setImageResource(selectedIndicatorRes);
            lastPosition = position;
        }
        if (position == 0) position = itemCount;
        if (position > itemCount + 1) {
            position = 1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_SETTLING:
                //do nothing
                break;
            // Page itemCount + 2 duplicates the first item and page 1 duplicates the last, so each
            // is swapped without animation for its real page (2 or itemCount + 1). With three
            // items, page 5 becomes 2 and page 1 becomes 4. Doing this when a drag starts lets the
            // user keep swiping past the ends.
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (currentPosition == itemCount + 2) {
                    setCurrentItem(2);
                } else if (currentPosition == 1) {
                    setCurrentItem(itemCount + 1);
                }
                break;
            // The same jump is made once a scroll settles, so an animated move onto a duplicate
            // ends on the real page.
            case ViewPager.SCROLL_STATE_IDLE:
                if (currentPosition == 1) {
                    setCurrentItem(itemCount + 1);
                } else if (currentPosition == itemCount + 2) {
                    setCurrentItem(2);
                }
                break;
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    private void setCurrentItem(int currentItem) {
        // Jumps without animation, so the switch between two identical pages is not visible.
        viewPager.setCurrentItem(currentItem, false);
    }

    //轮播页面适配器
    class BannerPagerAdapter extends PagerAdapter {

        /**
         * The page count is the padded list size (itemCount + 4 after start), not the data size.
         */
        @Override
        public int getCount() {
            return displayItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BlogTopEntity item = displayItems.get(position);
            // Every call inflates a new card view; nothing is reused between positions.
            View topThemeItem = View.inflate(context,R.layout.layout_banner_love_story,null);
            CommonRoundFrameLayout rfNewPeople = topThemeItem.findViewById(R.id.rf_new_people);
            rfNewPeople.setRadius(DensityUtils.dpToPx(context,5));
            ImageView iv = topThemeItem.findViewById(R.id.story_iv);
            com.rensavio.android.sdk.image.ImageLoadHelper.getInstance().displayRoundImage(context,
                    StringUtils2.nullToEmpty(item.getAdpic()),
                    iv, DeviceInfoUtils.dpToPx(ApplicationBase.instance,5.0F),-1);
            TextView tv = topThemeItem.findViewById(R.id.story_status_tv);
            // The corner label is hidden when its text is blank, so an empty label takes no space.
            if(StringUtil.isBlank(item.getCorner_text())){
                tv.setVisibility(GONE);
            }else{
                tv.setVisibility(VISIBLE);
                tv.setText(item.getCorner_text());
            }
            // Listeners are bound when a page is created, so setting a click listener after start
            // affects only pages created later.
            if (oldClickListener != null) {
                topThemeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(logTag, "你正在使用旧版点击事件接口，下标是从1开始，为了体验请更换为setOnBannerListener，下标从0开始计算");
                        // The legacy listener receives the raw page index, not a mapped one.
                        oldClickListener.OnBannerClick(position);
                    }
                });
            }
            // This is set after the legacy listener, so when both exist it replaces that one. It
            // receives the data index through toRealPosition.
            if (clickListener != null) {
                topThemeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.OnBannerClick(toRealPosition(position));
                    }
                });
            }
            container.addView(topThemeItem);
            return topThemeItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, keeping the container in step with the
            // adapter.
            container.removeView((View) object);
        }
    }


    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // A step runs only when there is more than one item and autoplay is on. Otherwise
                // nothing is reposted and the chain stops until startAutoPlay posts again.
                if (itemCount > 1 && autoPlay) {
                    // The next page is currentPosition mod (itemCount + 2), plus 1. With three
                    // items, page 3 goes to 4 and page 4 goes to 5, while page 1 goes to 2.
                    currentPosition = currentPosition % (itemCount + 2) + 1;
                    Log.i("Ryan", "curr:" + currentPosition + " count:" + itemCount);
                    // Reaching page 2 this way means wrapping from the last-item duplicate. The
                    // pager therefore jumps without animation and reposts at once, so the animated
                    // move to page 3 follows immediately.
                    if (currentPosition == 2) {
                        setCurrentItem(currentPosition);
                        bannerHandler.post(loopRunnable);
                    } else {
                        viewPager.setCurrentItem(currentPosition, true);
                        // Normal step: animate by one page, then wait intervalTime before the next
                        // step.
                        bannerHandler.postDelayed(loopRunnable, intervalTime);
                    }
                }
            } catch (Exception e) {
                // A failure before the repost ends the loop. The error text is reported with
                // logTag prefixed.
                BuglyHelper.reportMessage(logTag + "" + e.getLocalizedMessage());
            }
        }
    };

}
