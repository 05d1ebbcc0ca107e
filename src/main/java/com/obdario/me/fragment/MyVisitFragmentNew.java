/*
 * Paged visit list of type "myvisit", built on a RecyclerView, a SmartRefreshLayout and a
 * presenter behind VisitorContract. The presenter is created with this view and gets back here
 * only through setPresenter, which requestPage needs. Requests carry pageOffset. Each reply comes
 * back through showVisitorMe or showError, which first make the same two calls on the refresh
 * layout. A first page is cached and drawn from cache on the next creation. renderResult replaces
 * or appends rows, shows the bottom bar with a spacer footer, and refreshes the empty view's
 * greeting.
 */
package com.obdario.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.accost.AccostHelper;
import com.obdario.accost.AccostResultListener;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AccostNumUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.contract.VisitorContract;
import com.obdario.me.contract.VisitorPresenter;
import com.obdario.me.view.adapter.VisitorAdapterNew;
import com.obdario.me.view.view.MyVisitNoUser;
import com.obdario.me.view.view.VisitorBottomView;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.model.bean.VisitorMeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class MyVisitFragmentNew extends BaseLazyFragment implements VisitorContract.VisitorMeView {

    private View rootView;
    private RecyclerView recyclerView;
    private MyVisitNoUser noUserView;
    private VisitorContract.Presenter presenter;
    private VisitorBottomView bottomView;
    private SmartRefreshLayout refreshLayout;

    private VisitorAdapterNew visitorAdapter;
    /**
     * Offset for the next request: reset to 0 for refresh and events, and advanced by 20 after
     * each non-empty page.
     */
    private int pageOffset = 0;
    /**
     * Limits the automatic load to the first time the fragment becomes visible; later reloads come
     * from pull gestures or events.
     */
    private boolean firstLoad = true;
    private String visitType = "myvisit";
    /**
     * Moved on every scroll and also passed to the adapter.
     */
    private RelativeLayout accostContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_visitor_list, container, false);
            initViews();
            initPresenter();
        }
        return rootView;
    }

    private void initPresenter() {
        // The new object is not kept here; the presenter field is filled only when it calls
        // setPresenter on this view.
        new VisitorPresenter(this);
        // Runs after presenter creation and renders at offset 0, so the adapter starts from an
        // empty list before cached rows are added.
        loadCachedResult();
    }

    private void loadCachedResult() {
        String cachedResult = CacheManager.getInstance().getString("KEY_GET_VISITOR_LIST_NEW_" + visitType);
        if (StringUtils2.isNotEmpty(cachedResult)) {
            VisitorMeResult result = new GsonParser().fromJson(cachedResult, VisitorMeResult.class);
            if (result != null)
                renderResult(result, 0);
        }
    }

    private void requestPage() {
        // With no presenter yet, the request is silently dropped.
        if (presenter != null)
            presenter.loadVisitors(visitType, pageOffset);
    }

    private void initViews() {
        accostContainer = rootView.findViewById(R.id.rel_accost_container);
        recyclerView = rootView.findViewById(R.id.visitor_rv);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Receives the vertical delta of each scroll step, not a total position.
                AccostNumUtils.applyViewOffset(accostContainer, dy);
            }
        });
        noUserView = rootView.findViewById(R.id.myVisitNoUser);
        noUserView.setVisibility(View.GONE);
        bottomView = rootView.findViewById(R.id.bottom_view);
        refreshLayout =rootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        // The adapter starts with its own empty list; rows arrive only through renderResult.
        visitorAdapter = new VisitorAdapterNew(new ArrayList<VisitorEntity>(), visitorListener);
        visitorAdapter.setAccostContainer(accostContainer);
        visitorAdapter.bindToRecyclerView(recyclerView);
        visitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorEntity visitorBean = (VisitorEntity) adapter.getData().get(position);
                if(visitorBean.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
                    UserProfileNavigator.openProfile(MyVisitFragmentNew.this.getActivity(), visitorBean.getUserid(),"my_visitor");
                } else {
                    UserProfileNavigator.openProfile(MyVisitFragmentNew.this.getActivity(), visitorBean.getUserid(),"my_visitor", visitorBean.getAvatar());
                }
            }
        });
        // The override named a asks for the next page at the current pageOffset; b resets
        // pageOffset to 0 and reloads from the start.
        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull j refreshLayout) {
                //加载更多
                requestPage();
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                pageOffset = 0;
                requestPage();
            }
        });
    }

    @Override
    public void onLazyLoadVisible() {
        // pageOffset is reset before the request because a cached render does not change it.
        if (firstLoad) {
            pageOffset = 0;
            requestPage();
            firstLoad = false;
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * EventBus 刷新
     *
     * @param eventGz
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> eventGz) {
        // 刷新列表
        super.onMessageEvent(eventGz);
        if ("me_EVENT_CODE_007".equals(eventGz.getKey())) {
            visitorAdapter.notifyDataSetChanged();
        } else if ("EVENT_CODE_0189".equals(eventGz.getKey())) {
            pageOffset = 0;
            requestPage();
        }
    }

    @Override
    public void showVisitorMe(VisitorMeResult meResult, int offset) {
        // The same two calls run in showError, so every reply, good or bad, passes through them
        // first.
        refreshLayout.c();
        refreshLayout.f();
        // A null result changes neither rows, cache nor pageOffset.
        if (meResult == null) {
            return;
        }
        if (offset == 0) {
            // Only first pages are cached, so loadCachedResult always restores page one.
            CacheManager.getInstance().put("KEY_GET_VISITOR_LIST_NEW_" + visitType, new GsonParser().toJson(meResult));
        }
        renderResult(meResult, offset);
        //更新偏移值
        if (ObjectChecks.isNotEmpty(meResult.getData())) {
            // Example: a non-empty page at offset 40 sets pageOffset to 60; an empty page leaves
            // it, so the next load-more asks for the same offset again.
            pageOffset = offset + 20;
        }
    }

    @Override
    public void setPresenter(VisitorContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        refreshLayout.c();
        refreshLayout.f();
        handleErrorAction(error);
    }

    private void renderResult(VisitorMeResult meResult, int offset) {
        if (offset == 0) {
            // Offset 0 replaces all rows; any other offset appends to what is shown.
            visitorAdapter.setNewData(new ArrayList<VisitorEntity>());
        }
        if (ObjectChecks.isNotEmpty(meResult.getData())) {
            visitorAdapter.addData(meResult.getData());
            refreshLayout.o(true);
        } else {
            refreshLayout.o(false);
        }
        // The bar needs both bottom text and at least one row after this page was added; otherwise
        // the bar and its spacer are removed.
        if (ObjectChecks.isNotEmpty(meResult.getBottom_text()) && ObjectChecks.isNotEmpty(visitorAdapter.getData())) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setButtonBean(meResult.getBottom_text());
            // Checking the footer count keeps repeated renders from stacking several 87 dp
            // spacers.
            if (visitorAdapter.getFooterLayoutCount() == 0) {
                View footerView = View.inflate(getContext(), R.layout.layout_visitor_footerview, null);
                View view = footerView.findViewById(com.zq.ms.R.id.space_view);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(bottomView.getContext(), 87);
                view.setLayoutParams(layoutParams);
                visitorAdapter.addFooterView(footerView);
            }
        } else {
            bottomView.setVisibility(View.GONE);
            if (visitorAdapter.getFooterLayoutCount() > 0) {
                visitorAdapter.removeAllFooterView();
            }
        }
        // Runs on every render, so the greeting and avatar follow the current user info.
        refreshEmptyHeader();
    }

    private void refreshEmptyHeader() {
        View hearderView;
        // The first call inflates and installs the layout; later calls reach it as the first child
        // of the adapter's empty-view FrameLayout, so that cast relies on this container type.
        if (visitorAdapter.getEmptyViewCount() == 0) {
            hearderView = View.inflate(getContext(), R.layout.myvisitor_view_no_user, null);
            visitorAdapter.setEmptyView(hearderView);
        } else {
            FrameLayout viewGroup = (FrameLayout) visitorAdapter.getEmptyView();
            hearderView = viewGroup.getChildAt(0);
        }
        TextView textView = hearderView.findViewById(R.id.tv_visitor_name);
        textView.setText("Hi," + ApplicationBase.getUserInfo().getNickname());
        // A blank avatar skips loading and leaves the layout's own image.
        if (!StringUtils2.isBlank(ApplicationBase.getUserInfo().getAvatar())) {
            ImageView ivAvatar = hearderView.findViewById(com.zq.ms.R.id.iv_avatar);
            ImageLoadHelper.getInstance().loadUrlWithPlaceholder(getContext(), ApplicationBase.getUserInfo().getAvatar(), ivAvatar, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Done in onDestroy rather than on view loss, because the root view and adapter are kept
        // across view re-creation.
        if (presenter != null)
            presenter.detach();
    }

    private EventCallback visitorListener = new EventCallback() {
        @Override
        public void onEvent(int tag, Object data) {

        }

        @Override
        public void onEventWithArgs(int type, Object data, Object data2, Object data3) {
            // As in the other visit lists, only type 102 with a String payload starts an accost,
            // and its result is not used.
            switch (type) {
                // 点击搭讪
                case 102:
                    if (data instanceof String) {
                        AccostHelper accostHelper = new AccostHelper(getContext(), (String) data, "visitorlist");
                        accostHelper.accost(new AccostResultListener() {
                            @Override
                            public void onSuccess(Object object) {
                            }

                            @Override
                            public void onFailed(int code, String msg) {

                            }
                        });
                    }
                    break;
            }
        }
    };
}
