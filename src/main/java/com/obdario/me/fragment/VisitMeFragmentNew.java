/*
 * Shows the signed-in user's visitor list in a lazily loaded fragment backed by a
 * VisitorPresenter. onCreateView inflates and wires the views once, creates the presenter, and
 * shows the cached first page. The first time the fragment becomes visible, a request starts at
 * offset 0. The presenter answers through showVisitorList or showError, and bindVisitorData then
 * fills the list, header title, footer, bottom bar and empty view. pageOffset is shared by
 * refresh, load-more and event-driven reloads.
 */
package com.obdario.me.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.accost.AccostHelper;
import com.obdario.accost.AccostResultListener;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.AccostNumUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.recycler.StickyVisitorDecoration;
import com.obdario.me.contract.VisitorContract;
import com.obdario.me.contract.VisitorPresenter;
import com.obdario.me.view.adapter.VisitorAdapterNew;
import com.obdario.me.view.view.VisitorBottomView;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.model.bean.VisitorMeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最新访客权限版
 */
@EventRegister
public class VisitMeFragmentNew extends BaseLazyFragment implements VisitorContract.VisitorListView {

    /**
     * Kept across onCreateView calls, so the views, adapter and presenter are built only once; on
     * later calls the view is detached from its old parent and returned again.
     */
    private View             rootView;
    private RecyclerView     recyclerView;
    private SmartRefreshLayout refreshLayout;
    private VisitorAdapterNew adapter;
    private VisitorContract.Presenter presenter;
    /**
     * Part of the cache key and passed to the presenter, so the cached page and network requests
     * refer to the same list.
     */
    private       String                     visitType              = "visitme";
    /**
     * Offset of the next page to request. It is reset to 0 for refresh and advanced by 20 after
     * each non-empty page; after non-empty pages at 0 and 20, the next request uses 40.
     */
    private       int                        pageOffset             = 0;
    private       StickyVisitorDecoration    stickyDecoration;
    private       RelativeLayout             accostContainer;
    /**
     * Makes onLazyLoadVisible send its request only the first time the fragment becomes visible.
     */
    private       boolean                    needLoad               = true;
    private       VisitorBottomView          bottomView;//底部item

    /**
     * Passed to the adapter; only onEventWithArgs reacts, and onEvent ignores every event.
     */
    private EventCallback visitorEventListener = new EventCallback() {
        @Override
        public void onEvent(int event, Object arg1) {

        }

        @Override
        public void onEventWithArgs(int event, Object arg1, Object arg2, Object arg3) {
            // For event 102 with a String argument, an accost is started for that string with
            // source "visitorlist". Both result callbacks are empty, so the outcome does not
            // change this screen.
            if (event == 102 && arg1 instanceof String) {
                new AccostHelper(VisitMeFragmentNew.this.getContext(), (String) arg1, "visitorlist")
                        .accost(new AccostResultListener() {
                            @Override
                            public void onSuccess(Object tag) {

                            }

                            @Override
                            public void onFailed(int code, String msg) {

                            }
                        });
            }
        }

    };

    @Override
    public void setPresenter(VisitorContract.Presenter presenter) {
        // Stays null until initData constructs VisitorPresenter, which is why requestVisitorList
        // and onDestroy check for null.
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // initViews must run before initData, because loading the cache calls bindVisitorData,
            // which uses the adapter, stickyDecoration, refreshLayout and bottomView created
            // there.
            rootView = inflater.inflate(R.layout.fragment_new_visitor_me_list, container, false);
            initViews();
            initData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter release its work when the fragment is destroyed, not merely when
            // its view goes away, matching the reused rootView.
            presenter.destroy();
        }
    }

    private void initData() {
        // the presenter registers itself through setPresenter
        new VisitorPresenter(this);
        // Shows the last saved first page at once, before the lazy network load replaces it.
        loadCachedVisitors();
    }

    private void initViews() {
        accostContainer = rootView.findViewById(R.id.rel_accost_container);
        bottomView = rootView.findViewById(R.id.bottom_view);
        refreshLayout = rootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        recyclerView = rootView.findViewById(R.id.visitor_rv);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each vertical scroll delta is forwarded so the accost container moves with the
                // list.
                AccostNumUtils.applyViewOffset(accostContainer, dy);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VisitorAdapterNew(new ArrayList<VisitorEntity>(), visitorEventListener);
        adapter.setAccostContainer(accostContainer);
        recyclerView.setAdapter(adapter);

        // The header is added before any data; bindVisitorData later finds its title_tv through
        // getHeaderLayout().getChildAt(0).
        View header = View.inflate(getContext(), R.layout.layout_visit_me_heard, null);
        adapter.addHeaderView(header);
        // Group titles come from each item's key; a null item maps to an empty key. Sizes are
        // converted from dp: 42 for the header height, 15 for the text size and 13 for the start
        // padding.
        stickyDecoration = StickyVisitorDecoration.Builder.create(position -> {
            VisitorEntity item = adapter.getItem(position);
            if(null==item){
                return "";
            }
            return item.getKey();
        })
                .setHeaderHeight(DensityUtils.dpToPx(recyclerView.getContext(), 42))
                .setTextColor(Color.parseColor("#333333"))
                .setTextSize(DensityUtils.dpToPx(recyclerView.getContext(), 15))
                .setBackgroundColor(Color.parseColor("#ffffff"))
                .setPaddingStart(DensityUtils.dpToPx(recyclerView.getContext(), 13))
                .setDividerWidth(1)
                .setSticky(true)
                .build();
        recyclerView.addItemDecoration(stickyDecoration);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a String tag on the clicked child view is acted on, and it is handed to
                // NavigationHelper as a URL.
                VisitorEntity visitorEntity = (VisitorEntity) adapter.getData().get(position);
                if (view.getTag() instanceof String) {
                    NavigationHelper.handleUrl((String) view.getTag(), getContext());
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorEntity visitorEntity = (VisitorEntity) adapter.getData().get(position);
                // Type 0 is set in bindVisitorData for entries without unlocked_data. The user's
                // own entry opens their profile without an avatar; other users' entries pass their
                // avatar along.
                if (visitorEntity.getItemType() == 0) {
                    if (visitorEntity.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
                        UserProfileNavigator.open(getActivity(), visitorEntity.getUserid(), "my_visitor");
                    } else {
                        UserProfileNavigator.open(getActivity(), visitorEntity.getUserid(), "my_visitor", visitorEntity.getAvatar());
                    }
                } else if (visitorEntity.getItemType() == 2) {
                    // Type 2 marks entries with unlocked_data; the button tag is opened only when
                    // it is non-empty.
                    if (visitorEntity.getUnlocked_data() != null && StringUtils2.isNotEmpty(visitorEntity.getUnlocked_data().getButton_tag())) {
                        NavigationHelper.handleUrl(visitorEntity.getUnlocked_data().getButton_tag(), getContext());
                    }
                }
            }
        });

        refreshLayout.o(false);
        // Callback a requests the next page at the current pageOffset, while b resets the offset
        // to 0 first, so it reloads from the top.
        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull j refreshlayout) {
                // 更多
                requestVisitorList();
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                pageOffset = 0;
                requestVisitorList();
            }
        });
    }

    private void loadCachedVisitors() {
        // The key is the fixed prefix plus visitType, for example
        // "KEY_GET_VISITOR_LIST_NEW_visitme". showVisitorList writes it only for offset 0, so it
        // holds a first page.
        String visitmeVisitorListNew = CacheManager.getInstance().getString("KEY_GET_VISITOR_LIST_NEW_" + visitType);
        if (StringUtils2.isNotEmpty(visitmeVisitorListNew)) {
            VisitorMeResult result = new GsonParser().fromJson(visitmeVisitorListNew, VisitorMeResult.class);
            if (result == null) {
                return;
            }
            // Bound as offset 0, so the list is cleared before the cached rows are added.
            bindVisitorData(result, 0);
        }
    }

    private void bindVisitorData(VisitorMeResult result, int offset) {
        // Only the exact string "1" counts. When it is absent, o(false) is called near the end,
        // overriding the o(true) made for a non-empty page.
        boolean isNobility = "1".equals(result.getIs_nobility());
        stickyDecoration.setTypeBeans(result.getType_tmp());
        // Offset 0 replaces the list; any other offset appends the new rows to the existing ones.
        if (offset == 0) {
            adapter.setNewData(new ArrayList<>());
        }
        if (ObjectChecks.isNotEmpty(result.getData())) {
            List<VisitorEntity> visitorEntities = new ArrayList<>();
            for (VisitorEntity visitorEntity : result.getData()) {
                // Each entity clears show_line on the previous entity in this batch when their
                // keys differ. For keys A, A, B, only the second A loses its line. The comparison
                // stays inside one batch, so the last row of a page is never changed by the next
                // page.
                if (visitorEntities.size() > 0) {
                    VisitorEntity entity = visitorEntities.get(visitorEntities.size() - 1);
                    if (!StringUtils2.nullToEmpty(entity.getKey()).equals(visitorEntity.getKey())) {
                        entity.setShow_line(false);
                    }
                }
                // The item type decides which branch of the item click listener runs.
                if (visitorEntity.getUnlocked_data() == null) {
                    visitorEntity.setItemType(0);
                } else {
                    visitorEntity.setItemType(2);
                }
                visitorEntities.add(visitorEntity);
            }
            adapter.addData(visitorEntities);
            // o(true) is called when this page has rows and o(false) when it is empty.
            refreshLayout.o(true);
        } else {
            refreshLayout.o(false);
        }

        try {
            TextView textView = (TextView) adapter.getHeaderLayout().getChildAt(0).findViewById(R.id.title_tv);
            if (StringUtils2.isNotEmpty(result.getTop_tips())) {
                // The placeholder in top_tips is replaced by visitor_num, and the colour and 15dip
                // size spans start at the placeholder's old index. Example: tips "a" + tag + "b"
                // with visitor_num "12" gives spans over characters 1 to 3.
                int indexOf = result.getTop_tips().indexOf(VisitorEntity.VISITOR_NUM_TAG);
                textView.setVisibility(View.VISIBLE);
                if (indexOf > -1 && StringUtils2.isNotEmpty(result.getVisitor_num())) {
                    String topTips = result.getTop_tips().replace(VisitorEntity.VISITOR_NUM_TAG, result.getVisitor_num());
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(topTips);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(result.getVisitor_num_color())), indexOf, indexOf + result.getVisitor_num().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(15, true), indexOf, indexOf + result.getVisitor_num().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableStringBuilder);

                } else {
                    // With no placeholder or no visitor_num, the tips are shown as plain text.
                    textView.setText(result.getTop_tips());
                }
            } else {
                textView.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }

        if (!isNobility) {
            refreshLayout.o(false);
        }

        // The bottom bar needs both bottom_text and at least one row. The footer count check adds
        // the footer only once across pages, and it is removed again when the condition fails.
        if (ObjectChecks.isNotEmpty(result.getBottom_text()) && ObjectChecks.isNotEmpty(adapter.getData())) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setButtonBean(result.getBottom_text());
            if (adapter.getFooterLayoutCount() == 0) {
                View footer = View.inflate(getContext(), R.layout.layout_visitor_footerview, null);
                adapter.addFooterView(footer);
            }
        } else {
            bottomView.setVisibility(View.GONE);
            if (adapter.getFooterLayoutCount() > 0) {
                adapter.removeAllFooterView();
            }
        }

        // Fills the empty view's texts and button; it is not called when button_info is absent.
        if (result.getButton_info() != null) {
            bindButtonInfo(result.getButton_info());
        }

    }

    private void requestVisitorList() {
        if (presenter != null) {
            // Always uses the current pageOffset, so callers set it before calling.
            presenter.loadVisitors(visitType, pageOffset);
        }
    }

    @Override
    public void showVisitorList(VisitorMeResult result, int offset) {
        // f() and c() are called on every response, before the null check, so they run even when
        // there is nothing to bind.
        refreshLayout.f();
        refreshLayout.c();
        if (result == null) {
            return;
        }
        if (offset == 0) {
            // Only first pages are cached; appended pages never overwrite the saved list.
            CacheManager.getInstance().putString("KEY_GET_VISITOR_LIST_NEW_" + visitType, new GsonParser().toJson(result));
        }
        bindVisitorData(result, offset);
        // An empty page leaves pageOffset unchanged, so the next load repeats the same offset.
        if (ObjectChecks.isNotEmpty(result.getData())) {
            pageOffset = offset + 20;
        }
    }

    @Override
    public void showError(ApiError cause) {
        refreshLayout.f();
        refreshLayout.c();
        // Error handling is inherited; no rows or cache are changed here.
        handleErrorAction(cause);
    }

    @Override
    public void onLazyLoadVisible() {
        if (needLoad) {
            pageOffset = 0;
            requestVisitorList();
            needLoad = false;
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // Key "me_EVENT_CODE_007" only redraws the existing rows, while "EVENT_CODE_0189" reloads
        // from offset 0.
        if ("me_EVENT_CODE_007".equals(event.getKey())) {
            adapter.notifyDataSetChanged();
        } else if ("EVENT_CODE_0189".equals(event.getKey())) {
            pageOffset = 0;
            requestVisitorList();
        }
    }

    private void bindButtonInfo(VisitorMeResult.ButtonInfo buttonInfo) {
        View rootView;
        // The empty layout is inflated on the first call only. Later calls reach it as child 0 of
        // the adapter's FrameLayout empty view and update the same widgets.
        if (adapter.getEmptyViewCount() == 0) {
            rootView = View.inflate(getContext(), R.layout.view_no_user, null);
            adapter.setEmptyView(rootView);
        } else {
            rootView = ((FrameLayout)adapter.getEmptyView()).getChildAt(0);
        }

        TextView buttonView = rootView.findViewById(com.zq.ms.R.id.commonButton);
        TextView tvDesc = rootView.findViewById(com.zq.ms.R.id.tv_desc);
        TextView tvDesc2 = rootView.findViewById(R.id.tv_desc2);
        tvDesc.setText(StringUtils2.nullToEmpty(buttonInfo.getDesc_1()));
        tvDesc2.setText(StringUtils2.nullToEmpty(buttonInfo.getDesc_2()));
        buttonView.setText(StringUtils2.nullToEmpty(buttonInfo.getButton_desc()));
        // The click listener reads the tag at click time, so a later bindButtonInfo call with a
        // new tag changes where the button leads.
        buttonView.setTag(buttonInfo.getTag());
        buttonView.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                NavigationHelper.handleUrl((String) v.getTag(), getContext());
            }
        });
    }
}
