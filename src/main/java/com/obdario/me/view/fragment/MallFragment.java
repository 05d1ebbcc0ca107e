/*
 * Shows a two-column grid of mall items, optionally with a horizontal category strip kept in step
 * with the grid. Data for a mall type is read from the cache under a per-type key first, then
 * requested from the presenter, whose showMallList writes the reply back to that cache; both paths
 * end in bindMallData. With categories, items are regrouped in category order, and each group is
 * padded to an even size with a hidden item so every category starts on a new grid row. Tapping a
 * category scrolls the grid to its first item, and scrolling the grid selects the category of the
 * first visible item. The presenter reaches this class only through setPresenter, and loadData
 * relies on it being set.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.contract.IncomeContract;
import com.obdario.me.contract.PointsMallPresenterImpl;
import com.obdario.me.model.bean.MallCategoryBean;
import com.obdario.me.model.bean.MallItemBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.view.activity.MallActivity;
import com.obdario.me.view.activity.MallNoTabActivity;
import com.obdario.me.view.activity.MallSearchActivity;
import com.obdario.me.view.adapter.MallCategoryAdapter;
import com.obdario.me.view.adapter.MallItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallFragment extends BaseCommonFragment implements IncomeContract.MallSummaryView {
    /**
     * Set only through setPresenter and detached in onDestroy.
     */
    private IncomeContract.Presenter presenter;
    private RecyclerView dataRecyclerView;
    private RecyclerView categoryRecyclerView;

    /**
     * The same instance is given to MallItemAdapter, so its contents are changed in place and then
     * the adapter is notified.
     */
    private final List<MallItemBean> items = new ArrayList<>();
    /**
     * Shared with MallCategoryAdapter in the same way; each bean's selected flag drives the
     * strip's highlight.
     */
    private final List<MallCategoryBean> categories = new ArrayList<>();

    private MallItemAdapter itemAdapter;
    private MallCategoryAdapter categoryAdapter;

    /**
     * Part of the cache key, sent to the presenter and forwarded to search; stays null when no
     * arguments were given.
     */
    private String mallType;
    private String toUsername;
    private RelativeLayout searchLayout;
    private TextView searchTextView;
    /**
     * 搜索框-文案
     */
    private String searchTips;
    /**
     * 是否包含分类
     */
    private boolean hasCategories;
    /**
     * 无搜索结果-文案
     */
    private String emptyTips;
    /**
     * 未输入-文案
     */
    private String noInputTips;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the presenter is created, since loadData passes both values to it.
        if (getArguments() != null) {
            mallType = getArguments().getString("KEY_TYPE");
            toUsername = getArguments().getString("to_username", "");
        }
        new PointsMallPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // As with the friend list, the root is inflated and data is loaded only once; a later call
        // only detaches the cached root from its old parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_mall, container, false);
            findView(mRootView);
            initList();
            loadData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    private void findView(View rootView) {
        dataRecyclerView = rootView.findViewById(R.id.rv_data);
        categoryRecyclerView = rootView.findViewById(R.id.rv_category);
        searchLayout =  rootView.findViewById(R.id.rl_search);
        // Takes the title and top picture size from a MallActivity host, or only the title from a
        // MallNoTabActivity. Tip texts are forwarded only when non-empty, and they stay null until
        // the first bind.
        searchLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MallSearchActivity.class);
            if (getContext() instanceof MallActivity){
                String title = ((MallActivity) getContext()).title;
                int topWidth = ((MallActivity) getContext()).topWidth;
                int topHeight = ((MallActivity) getContext()).topHeight;
                intent.putExtra("me_TITLE", title);
                intent.putExtra("me_PIC_WIDTH", topWidth);
                intent.putExtra("me_PIC_HEIGHT", topHeight);
            } else if (getContext() instanceof MallNoTabActivity){
                intent.putExtra("me_TITLE", ((MallNoTabActivity)getContext()).title);
            }
            intent.putExtra("me_TYPE", mallType);
            if (StringUtils2.isNotEmpty(toUsername)) {
                intent.putExtra("to_username", toUsername);
            }
            if (StringUtils2.isNotEmpty(emptyTips)){
                intent.putExtra("empty_tips", emptyTips);
            }
            if (StringUtils2.isNotEmpty(noInputTips)){
                intent.putExtra("no_input_tips", noInputTips);
            }
            if (StringUtils2.isNotEmpty(searchTips)){
                intent.putExtra("hint_tips", searchTips);
            }
            startActivity(intent);
        });
        searchTextView = rootView.findViewById(R.id.tv_search);
    }


    /**
     * 加载缓存数据
     */
    private void loadCachedList() {
        // Blank cache, JSON that parses to null, or missing data all return without touching the
        // screen.
        String cachedListData = CacheManager.getInstance().getValue("KEY_MALL_LIST_DATA_" + mallType);
        if (StringUtils2.isBlank(cachedListData)) {
            return;
        }
        MallListBean messageListBean = new GsonParser().fromJson(cachedListData, MallListBean.class);
        if (messageListBean == null || messageListBean.getData() == null) {
            return;
        }

        bindMallData(messageListBean);
    }

    private void initList() {
        itemAdapter = new MallItemAdapter(items);
        itemAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            MallItemBean mallItemBean = items.get(position);
            if (mallItemBean != null) {
                NavigationHelper.handleUrl(mallItemBean.getDetail_url(), itemView.getContext());
            }
        });
        // Two columns, with spacing values converted from 9 dp and 10 dp to pixels.
        dataRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(ApplicationBase.instance, 9.0F), DensityUtils.dp2px(ApplicationBase.instance, 10.0F), false, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        dataRecyclerView.setLayoutManager(gridLayoutManager);
        dataRecyclerView.setAdapter(itemAdapter);
        // Without change animations, rows are redrawn in place rather than cross-faded when the
        // data changes.
        if (dataRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) dataRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        dataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (hasCategories) {
                    // Returns -1 when nothing is visible, so that case is skipped.
                    int position = gridLayoutManager.findFirstVisibleItemPosition();
                    if (position < 0) {
                        return;
                    }
                    // Positions at or past items.size(), such as the footer, have no item and are
                    // ignored.
                    if (items.size() > position) {
                        MallItemBean mallItemBean = items.get(position);
                        int toPosition = -1;
                        if (mallItemBean != null) {
                            // Deselects every non-matching category. toPosition is set only when
                            // the match was not already selected, so the strip scrolls only when
                            // the selection changes. Example: with categories a, b, c and a
                            // selected, a first visible item in b deselects a, selects b and
                            // scrolls the strip to index 1.
                            for (int i = 0; i < categories.size(); i++) {
                                if (categories.get(i).getId() != null && categories.get(i).getId().equals(mallItemBean.getCategory())) {
                                    if (!categories.get(i).isSelected()) {
                                        categories.get(i).setSelected(true);
                                        toPosition = i;
                                    }
                                } else {
                                    categories.get(i).setSelected(false);
                                }
                            }

                            if (toPosition > -1) {
                                scrollToCategory(toPosition);
                            }
                        }
                    }
                }
            }
        });


        categoryAdapter = new MallCategoryAdapter(categories);
        // Snaps the horizontal category strip so an item settles in place after a fling.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(categoryRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(mLayoutManager);
        categoryRecyclerView.setAdapter(categoryAdapter);
        if (categoryRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) categoryRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            MallCategoryBean mallCategoryBean = categories.get(position);

            int targetIndex = -1;
            // Finds the first grid item whose category equals the tapped category's id; if none
            // matches, nothing scrolls. This handler sets no selection itself.
            if (mallCategoryBean != null && ObjectChecks.isNotEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && mallCategoryBean.getId() != null && mallCategoryBean.getId().equals(items.get(i).getCategory())) {
                        targetIndex = i;
                        break;
                    }
                }
            }
            if (targetIndex != -1) {
                // Stops any running fling first so it does not carry the grid past the jump
                // target; offset 0 puts the first item of the category at the top.
                dataRecyclerView.stopScroll();
                gridLayoutManager.scrollToPositionWithOffset(targetIndex, 0);
            }
        });
    }

    /**
     * Binds cached data first for immediate content, then asks the presenter; the network reply
     * binds again over it.
     */
    public void loadData() {
        loadCachedList();
        presenter.loadMallListAll(mallType, toUsername);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    private void scrollToCategory(int position) {
        if (categoryRecyclerView.getLayoutManager() != null) {
            // The cast relies on initList having set a LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) categoryRecyclerView.getLayoutManager();
            int realPosition = findCenterPosition(position);
            linearLayoutManager.scrollToPositionWithOffset(realPosition, 0);
            // Redraws the strip so the selected flags changed by the scroll listener show up.
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shifts the target back by half the visible span so that scrolling it to the start leaves the
     * wanted category near the middle, clamped to 0 and the last index. Example: visible items 3
     * to 7 give a span of 4, so target 10 becomes 8; target 1 becomes -1, which is clamped to 0.
     */
    private int findCenterPosition(int position){
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) categoryRecyclerView.getLayoutManager();
        if (linearLayoutManager == null){
            return -1;
        }
        /**调整RecyclerView的顶部位置*/
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        int size = lastItem - firstItem;
        int realPosition = position - size / 2;
        int itemCount = categoryAdapter.getItemCount() - 1;

        if (realPosition < 0){
            realPosition = 0;
        }else if (realPosition > itemCount){
            realPosition = itemCount;
        }
        return realPosition;
    }

    private void bindMallData(MallListBean mallListBean) {
        if (mallListBean.getData() == null) {
            return;
        }
        // searchTips changes only when the search box is shown, so a hidden box keeps the previous
        // value.
        if ("1".equals(mallListBean.getData().getShow_search())){ // 展示搜索框
            searchLayout.setVisibility(View.VISIBLE);
            searchTextView.setText(mallListBean.getData().getSearch_tips());
            searchTips = mallListBean.getData().getSearch_tips();
        } else { // 不展示搜索框
            searchLayout.setVisibility(View.GONE);
        }

        if ("1".equals(mallListBean.getData().getTitle_show_more_line())) {
            itemAdapter.setSingleLine(false);
        } else {
            itemAdapter.setSingleLine(true);
        }

        if (ObjectChecks.isNotEmpty(mallListBean.getData().getCategory())) {
            hasCategories = true;
            categories.clear();
            categories.addAll(mallListBean.getData().getCategory());
            categoryRecyclerView.setVisibility(View.VISIBLE);
            if (ObjectChecks.isNotEmpty(mallListBean.getData().getList())) {
                // Groups items by category id. HashMap order does not matter because items are
                // rebuilt in category order below, and items whose category is not in the category
                // list are dropped.
                Map<String, List<MallItemBean>> allMalls = new HashMap<>();
                for (MallItemBean mallItemBean : mallListBean.getData().getList()) {
                    List<MallItemBean> mallItemBeans = allMalls.get(mallItemBean.getCategory());
                    if (mallItemBeans == null) {
                        mallItemBeans = new ArrayList<>();
                    }
                    mallItemBeans.add(mallItemBean);
                    allMalls.put(mallItemBean.getCategory(), mallItemBeans);
                }
                for (String key : allMalls.keySet()) {
                    List<MallItemBean> allMallItems = allMalls.get(key);
                    if (ObjectChecks.isNotEmpty(allMallItems)){
                        // Pads an odd group with a hidden item so the group fills whole rows, then
                        // flags the last two items as the group's final row. Example: 3 items
                        // become 4, and indexes 2 and 3 are flagged. A group of 1 is padded to 2,
                        // so the size - 2 index always exists.
                        if (allMallItems.size() % 2 == 1){
                            MallItemBean mallItemBean = new MallItemBean();
                            mallItemBean.setCategory(key);
                            mallItemBean.setHide(true);
                            allMallItems.add(mallItemBean);
                        }
                        allMallItems.get(allMallItems.size() - 2).setLast(true);
                        allMallItems.get(allMallItems.size() - 1).setLast(true);
                    }
                }
                items.clear();
                MallCategoryBean mallCategoryBean;
                // The first category starts selected, matching the grid, which starts at that
                // category's first item.
                for (int i = 0; i < categories.size(); i++) {
                    mallCategoryBean = categories.get(i);
                    List<MallItemBean> allCategoryMallItems = allMalls.get(mallCategoryBean.getId());
                    if (ObjectChecks.isNotEmpty(allCategoryMallItems)) {
                        items.addAll(allCategoryMallItems);
                    }
                    if (i == 0) {
                        mallCategoryBean.setSelected(true);
                    } else {
                        mallCategoryBean.setSelected(false);
                    }
                }

                // Clears the flag set on the final group's last row.
                if (items.size() >= 2){ // 设置最后一排不绘制底部分割线
                    items.get(items.size() - 1).setLast(false);
                    items.get(items.size() - 2).setLast(false);
                }

                // Reached only when the list is non-empty; with categories but an empty list,
                // items keep their earlier contents while the strip is refreshed.
                itemAdapter.notifyDataSetChanged();
            }

            categoryAdapter.notifyDataSetChanged();
        } else {
            // Without categories, items are taken as given, with no grouping or padding.
            hasCategories = false;
            categoryRecyclerView.setVisibility(View.GONE);
            items.clear();
            items.addAll(mallListBean.getData().getList());
            itemAdapter.notifyDataSetChanged();
        }
        if (mallListBean.getData().getBottom_tips() != null) {
            // The old footer is removed before a new one is added, so binding cache data and then
            // network data does not stack footers.
            if (itemAdapter.getFooterLayoutCount() > 0) {
                itemAdapter.removeAllFooterView();
            }
            View footView = View.inflate(getContext(), R.layout.layout_mall_foot, null);
            TextView tvTips = footView.findViewById(com.zq.ms.R.id.tv_tips);
            tvTips.setText(StringUtils2.nullToEmpty(mallListBean.getData().getBottom_tips().getName()));
            ImageView ivTips = footView.findViewById(R.id.iv_tips);
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) mallListBean.getData().getBottom_tips().getImage(), ivTips, 0);
            // The footer click opens the tag of the bottom tips through the navigation helper.
            footView.setOnClickListener(v -> NavigationHelper.handleUrl(mallListBean.getData().getBottom_tips().getTag(), getContext()));
            itemAdapter.addFooterView(footView);
        } else {
            itemAdapter.removeAllFooterView();
        }
        // 更新空提示和未输入提示
        emptyTips = StringUtils2.nullToEmpty(mallListBean.getData().getEmpty_tips());
        // Updated on every bind, so the search screen receives the latest tip texts.
        noInputTips = StringUtils2.nullToEmpty(mallListBean.getData().getNo_input_tips());

        // 更新标题和导航文本
        if (getContext() instanceof MallNoTabActivity) {
            ((MallNoTabActivity) getContext()).updateTitle(StringUtils2.nullToEmpty(mallListBean.getData().getTitle()), mallListBean.getData().getRight_title());
        }
    }

    @Override
    public void showMallList(MallListBean mallListBean) {
        // Only replies carrying data are cached and bound; this JSON is what loadCachedList reads
        // for the same mall type next time.
        if (mallListBean.getData() != null) {
            CacheManager.getInstance().putValue("KEY_MALL_LIST_DATA_" + mallType, new GsonParser().toJson(mallListBean));
            bindMallData(mallListBean);
        }

    }

    @Override
    public void setPresenter(IncomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Errors change nothing, so any cached content stays on screen.
     */
    @Override
    public void onRequestError(ApiError error) {

    }
}
