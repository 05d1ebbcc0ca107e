/*
 * Shows a paged grid of game items, eight per page, with a row of dots marking the current page.
 * onCreate reads the "KEY_INDEXFROM" extra, builds the pager, shows any list cached under
 * "KEY_GAME_LIST" plus that value, and then asks the presenter for fresh data. The presenter field
 * is filled only through setPresenter. onCreate creates GamePresenterImpl with this view and keeps
 * no reference to it. A successful load arrives in showGameList, which caches the list and
 * rebuilds the pages. A "chat_EVENT_CODE_020" event whose value equals this screen's indexFrom
 * closes the activity.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.adapter.GameListPagerAdapter;
import com.obdario.chat.fragment.GameListFragment;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.chat.presenter.GameContract;
import com.obdario.chat.presenter.GamePresenterImpl;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class GameListActivity extends BaseObdaRioActivity implements GameContract.GameView {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private GameListPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private GameContract.GamePresenter presenter;

    private int pageCount = 0;
    private int dotSize = 0;
    private int dotMargin = 0;

    public static final String EMPTY_INDEX_FROM = "";
    public static final String DEFAULT_INDEX_FROM = "2";
    private String indexFrom = EMPTY_INDEX_FROM;

    /**
     * Rebuilds the dots from scratch for the current pageCount. Dots appear only when there are
     * two or more pages; with zero or one page the layout is just emptied. Each dot is dotSize
     * square with dotMargin on both sides, and only the dot whose index equals the pager's current
     * item gets the selected drawable.
     */
    private void setupIndicator() {
        // 如果只有一页，不显示指示器
        if (pageCount > 1) {
            indicatorLayout.removeAllViews();

            // 创建指示器点
            for (int i = 0; i < pageCount; i++) {
                ImageView dot = new ImageView(this);
                dot.setImageResource(i == viewPager.getCurrentItem() ?
                        R.drawable.bg_dot_selected : R.drawable.bg_dot_default);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                params.setMargins(dotMargin, 0, dotMargin, 0);
                dot.setLayoutParams(params);

                indicatorLayout.addView(dot);
            }
        } else {
            // 只有一页，不显示指示器
            indicatorLayout.removeAllViews();
        }
    }

    /**
     * 刷新指示器选中状态
     */
    private void refreshIndicatorSelection() {
        // Child index i is treated as page index i. This holds because setupIndicator adds exactly
        // one dot per page, in page order.
        if (pageCount <= 1) return;

        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View child = indicatorLayout.getChildAt(i);
            if (child instanceof ImageView) {
                ImageView dot = (ImageView) child;
                dot.setImageResource(i == viewPager.getCurrentItem() ?
                        R.drawable.bg_dot_selected : R.drawable.bg_dot_default);
            }
        }
    }

    /**
     * Shows cached data first so the grid is filled before the network answers. It relies on
     * initView having run, because showGameList2 does nothing while pagerAdapter is null.
     */
    private void initData() {
        //缓存数据
        String cacheData = CacheManager.getInstance().getString("KEY_GAME_LIST" + indexFrom);
        if (StringUtils2.isNotEmpty(cacheData)) {
            List<GameListBean.GameListBeanData.GameListItem> temp = new GsonParser().fromJson(cacheData, new TypeToken<List<GameListBean.GameListBeanData.GameListItem>>() {
            }.getType());
            if (temp != null) {
                showGameList2(temp);
            }
        }
        // The cached list, if any, is replaced once the presenter calls showGameList with fresh
        // items.
        presenter.loadGameList(indexFrom);
    }
    private void initView() {
        viewPager = (ViewPager) findViewById(com.zq.ms.R.id.viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        findViewById(R.id.activity_layout).setOnClickListener((view)->{
            finish();
        });

        // The adapter keeps this same list object, so showGameList2 refills it in place instead of
        // creating a new list.
        fragments = new ArrayList<>();
        pagerAdapter = new GameListPagerAdapter(this);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        // 页面切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                refreshIndicatorSelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }
    /**
     * Stores the fresh list as JSON under the same key initData reads, so the next opening of this
     * screen with the same indexFrom can show it at once.
     */
    @Override
    public void showGameList(List<GameListBean.GameListBeanData.GameListItem> items) {
        CacheManager.getInstance().putString("KEY_GAME_LIST" + indexFrom,new GsonParser().toJson(items));
        showGameList2(items);
    }


    /**
     * Splits the items into pages of eight. For example, 17 items give ceil(17/8) = 3 pages
     * holding items 0–7, 8–15 and 16. The last page always takes whatever remains. An empty list
     * gives zero pages, no fragments and no dots.
     */
    public void showGameList2(List<GameListBean.GameListBeanData.GameListItem> items) {
        if(pagerAdapter==null ){
            return;
        }

        // 计算页数
        pageCount = (int) Math.ceil((double) items.size() / 8);

        // 创建Fragment列表
        fragments.clear();
        for (int i = 0; i < pageCount; i++) {
            GameListFragment fragment = new GameListFragment();
            fragment.setSourceType(indexFrom);
            if(i < pageCount - 1){
                fragment.setItems(items.subList(i*8, (i+1)*8));
            }else{
                fragment.setItems(items.subList(i*8, items.size()));
            }
            // Wrap-content mode is switched on only for lists of 1 to 3 items. Empty lists and
            // lists of four or more use the normal layout.
            fragment.setWrapContent(items.size()>=4 || items.size()<=0 ? false : true);
            fragments.add(fragment);
        }
        // Attaching the adapter again makes the pager pick up the refilled fragment list before
        // the dots are built against its current item.
        viewPager.setAdapter(pagerAdapter);
        setupIndicator();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        // A missing or empty extra falls back to EMPTY_INDEX_FROM. That value then becomes part of
        // the cache key and is passed to the presenter and to each fragment.
        indexFrom = getIntent().getStringExtra("KEY_INDEXFROM");
        if(StringUtils2.isEmpty(indexFrom)){
            indexFrom = EMPTY_INDEX_FROM;
        }
        // Converts the dot size (8dp) and margin (5dp) to pixels once; setupIndicator then reuses
        // them for every dot.
        dotSize = DensityUtils.dip2px(this, 8);
        dotMargin = DensityUtils.dip2px(this, 5);
        StatusBarHelper.Companion.setupStatusBar(this);
        new GamePresenterImpl(this);
        // initView must run before initData, because initData may render cached items into the
        // pager and adapter that initView creates.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detach();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        if ("chat_EVENT_CODE_020".equals(event.getKey())) {
            // Only the screen whose indexFrom matches the event value closes. Other open instances
            // with a different source stay open.
            if (event.getValue() instanceof String && StringUtils2.nullToEmpty(indexFrom).equals(event.getValue())) {
                finish();
            }
        }

    }

    @Override
    public void setPresenter(GameContract.GamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(ApiError error) {
        handleErrorAction(error);
    }
}
