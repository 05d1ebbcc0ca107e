/*
 * Shows a paged value-detail list for one cp id, first from a cached first page and then from
 * presenter responses. loadFirstPage shows the cache and requests page 1. showValueDetail appends
 * each page, caches page 1 under a key built from cpId, and advances pageNumber while pages are
 * non-empty. A footer whose text doubles as its state offers more pages on tap or when scrolling
 * stops at the bottom. isLoading keeps a scroll from starting a second request, and showEmptyState
 * toggles the empty layout and adds the footer once the list has rows.
 */
package com.obdario.cp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.cp.activity.CpValueDetailActivity;
import com.obdario.cp.adapter.CpValueDetailAdapter;
import com.obdario.cp.bean.CpValueDetailDataBean;
import com.obdario.cp.bean.result.CpValueDetailResult;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.common.router.NavigationHelper;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 价值资产详情
 */
public class CpValueDetailFragment extends BaseCommonFragment implements CpHomeContract.ValueDetailView {

    /**
     * Set only through setPresenter; the CpActivityPresenter built in onCreate is not stored here.
     */
    private CpHomeContract.HomeView presenter;
    private View footerView;
    private TextView loadMoreText;
    private LinearLayout emptyLayout;
    private TextView emptyTipsText;
    private ImageView emptyImage;
    private CpValueDetailAdapter adapter;
    /**
     * The adapter is built on this same list, so every change here needs a notifyDataSetChanged.
     */
    private List<CpValueDetailDataBean.ListBean> dataList = new ArrayList<>();
    private String cpId;
    /**
     * Next page to request, starting at 1; it grows only after a non-empty page.
     */
    private int pageNumber = 1;
    /**
     * Set while a request is out; only the scroll listener checks it, while the footer tap relies
     * on its text.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cpId = getArguments().getString("cp_id");
        }
        new CpActivityPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and loaded only once; later calls reuse it.
        if (mRootView == null) {
            mRootView = inflater.inflate(com.obdario.R.layout.fragment_cp_value_detail, container, false);
            initView(mRootView);
            // Runs after initView because loadCachedData notifies the adapter created there.
            loadFirstPage();
        } else {
            // A reused root may still sit in its old parent, and Android refuses to add a view
            // that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void loadFirstPage() {
        pageNumber = 1;
        //先显示缓存数据
        loadCachedData();
        //再请求最新数据
        isLoading = true;
        // Cached rows stay until the response arrives; the page-1 response then replaces them.
        presenter.showCountTip(cpId, pageNumber);
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedData() {
        // Keyed per cpId, so each cp keeps its own cached first page; blank or missing cache
        // leaves the list untouched.
        String cacheData = CacheManager.getInstance().getString("KEY_CP_VALUE_DETAIL_DATA" + cpId);
        if (StringUtils2.isBlank(cacheData)) {
            return;
        }
        GsonParser jsonHelper = new GsonParser();
        CpValueDetailDataBean dataBean = jsonHelper.fromJson(cacheData, CpValueDetailDataBean.class);
        if (dataBean != null && dataBean.getList() != null) {
            dataList.clear();
            dataList.addAll(dataBean.getList());
            adapter.notifyDataSetChanged();
            //显示空列表
            showEmptyState(dataBean);
            //显示标题
            showTitle(dataBean);
        }
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new CpValueDetailAdapter(getContext(), dataList);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Positions outside dataList are ignored.
            if (position < dataList.size() && position >= 0) {
                CpValueDetailDataBean.ListBean listBean = dataList.get(position);
                if (listBean != null) {
                    NavigationHelper.handleUrl(listBean.getTag(), getContext());
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Inflated here but added to the adapter only in showEmptyState, once rows exist.
        footerView = View.inflate(getContext(), com.obdario.R.layout.foot_point_list, null);
        loadMoreText = footerView.findViewById(com.obdario.R.id.tv_load_more);
        loadMoreText.setOnClickListener((v) -> {
            // The footer text is its state: only 加载更多 starts a request, and 加载中... blocks repeat
            // taps until a non-empty page sets the text back.
            if (loadMoreText.getText().toString().equals("加载更多")) {
                loadMoreText.setText("加载中...");
                isLoading = true;
                presenter.showCountTip(cpId, pageNumber);
            }
        });
        emptyLayout = view.findViewById(com.obdario.R.id.ll_empty);
        emptyTipsText = view.findViewById(com.obdario.R.id.tv_empty_tips);
        emptyImage = view.findViewById(com.obdario.R.id.empty_iv);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling settles, and not while a request is out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                    //当前列表第一个完整可见的Item的位置
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    //列表是否已滑动到底部
                    boolean isBottom = isAtBottom(recyclerView);
                    // Position 0 means the first row is fully in view, as with three rows that fit
                    // on screen. Such lists do not auto-load, so more pages come only from tapping
                    // the footer.
                    if (position != 0 && isBottom && footerView.getVisibility() == View.VISIBLE) {
                        if (loadMoreText.getText().toString().equals("加载更多")) {
                            loadMoreText.setText("加载中...");
                            isLoading = true;
                            presenter.showCountTip(cpId, pageNumber);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        if(adapter!=null){
            adapter.releaseFaceGifHelper();
        }
    }

    @Override
    public void setPresenter(CpHomeContract.HomeView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        // Hiding the footer closes both the tap and scroll routes to more pages; its text stays
        // 加载中....
        isLoading = false;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showValueDetail(CpValueDetailResult result) {
        isLoading = false;
        if (result != null && result.getData() != null && result.getData().getList() != null) {
            showTitle(result.getData());
            // Tested before pageNumber is incremented below, so only the page-1 response clears
            // the list and is cached. Its data bean, not the whole result, goes to the key
            // loadCachedData reads.
            if (pageNumber == 1) {
                dataList.clear();
                //存入缓存
                GsonParser jsonHelper = new GsonParser();
                CacheManager.getInstance().putString("KEY_CP_VALUE_DETAIL_DATA" + cpId, jsonHelper.toJson(result.getData()));
            }
            dataList.addAll(result.getData().getList());
            // An empty page hides the footer and leaves pageNumber as is, while a non-empty one
            // re-arms the footer and moves on. For example, 20 rows on page 1 make the next
            // request ask for page 2.
            if (ObjectChecks.isEmpty(result.getData().getList())) {
                if (footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
            } else {
                if (loadMoreText != null) {
                    loadMoreText.setText("加载更多");
                }
                if (footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                }
                pageNumber++;
            }
            adapter.notifyDataSetChanged();

            //显示空列表
            showEmptyState(result.getData());
        }
    }

    /**
     * 显示标题
     */
    private void showTitle(CpValueDetailDataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        // Only a CpValueDetailActivity host gets the title, and empty titles are ignored.
        if (StringUtils2.isNotEmpty(dataBean.getTitle()) && getActivity() instanceof CpValueDetailActivity) {
            ((CpValueDetailActivity) getActivity()).setTitle(dataBean.getTitle());
        }
    }

    /**
     * 滑动到底部
     */
    private static boolean isAtBottom(RecyclerView recyclerView) {
        // Null counts as not at the bottom. Otherwise the list is at the bottom when visible
        // height plus scrolled distance reaches the content height, e.g. extent 800 plus offset
        // 1200 meets a range of 2000.
        if (recyclerView == null) {
            return false;
        }
        //列表在垂直方向占据的长度和列表可见区域在垂直方向偏移位置之和
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * 显示空列表
     */
    private void showEmptyState(CpValueDetailDataBean dataBean) {
        // The tips text changes only when the bean has some, so earlier text stays otherwise; the
        // empty layout's visibility follows dataList, not the bean.
        if (StringUtils2.isNotEmpty(dataBean.getEmpty_tips())) {
            emptyTipsText.setText(dataBean.getEmpty_tips());
        }
        if (ObjectChecks.isEmpty(dataList)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // The footer is added only once; onError may have hidden it, and a non-empty page
            // makes it visible again.
            if (adapter.getFooterLayoutCount() == 0) {
                // initView normally sets footerView; this rebuilds it with the same tap handler if
                // it is missing.
                if (footerView == null) {
                    footerView = View.inflate(getContext(), com.obdario.R.layout.foot_point_list, null);
                    loadMoreText = footerView.findViewById(com.obdario.R.id.tv_load_more);
                    loadMoreText.setOnClickListener((v) -> {
                        if (loadMoreText.getText().toString().equals("加载更多")) {
                            loadMoreText.setText("加载中...");
                            isLoading = true;
                            presenter.showCountTip(cpId, pageNumber);
                        }
                    });
                }
                footerView.setVisibility(View.VISIBLE);
                adapter.addFooterView(footerView);
            }
        }
    }
}
