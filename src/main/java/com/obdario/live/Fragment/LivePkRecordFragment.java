/*
 * Shows a paged list of past PK records inside the parent PK panel. A LivePkPresenter created in
 * initData registers itself through setPresenter. Each request sends the current page offset
 * through onPkModeChanged, and the result comes back in onPkRecordLoaded, which clears the list on
 * the first page, appends items, advances the offset and fills the header title and the
 * empty-state tips. Tapping a record's button sends a PK invite through the presenter, and tapping
 * its avatar opens a user card in the parent. An invite result resets the shared LivePkState and
 * refreshes the parent's content.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.live.adapter.LivePkRecordAdapter;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.PkRecordBean;
import com.obdario.live.entity.PkRecordResult;
import com.obdario.live.state.LivePkState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;

import java.util.ArrayList;

public class LivePkRecordFragment extends BaseFragment implements LivePkContracts.LivePkRecordPresenter, View.OnClickListener {

    private RecyclerView recordRecyclerView;
    private LivePkRecordAdapter recordAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView titleTextView;

    /**
     * Offset sent with each request; 0 is the first page and makes onPkRecordLoaded rebuild the
     * list.
     */
    private int pageIndex = 0;
    private LivePkParentFragment parentFragment;
    private LivePkContracts.LivePkView2 presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_pk_record, container, false);
        initView(view);
        initData(view);
        return view;
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Tapping the title pops this screen off the parent's stack and reveals the screen below.
        if (v.getId() == R.id.title_tv) {
            if (parentFragment != null) {
                parentFragment.popBackStack();
            }
        }
    }

    private void initData(View view) {
        // the presenter registers itself through setPresenter
        new LivePkPresenter(this);
        // Reset so the first request rebuilds the list from scratch.
        pageIndex = 0;
        requestRecords();
    }

    private void initView(View view) {
        if (getContext() == null || view == null) {
            return;
        }
        // Giving the root a click listener makes it consume taps, so they do not reach screens
        // stacked beneath it in the parent's container.
        view.findViewById(R.id.content_layout).setOnClickListener(this);
        view.findViewById(R.id.title_tv).setOnClickListener(this);

        refreshLayout = view.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        refreshLayout.t(false);
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(@NonNull j jVar) {
                // Requests with the current pageIndex, which earlier responses have advanced past
                // the pages already loaded.
                requestRecords();
            }
        });

        recordRecyclerView = (RecyclerView) view.findViewById(R.id.record_list_rv);
        recordAdapter = new LivePkRecordAdapter(R.layout.adapter_live_pk_record, new ArrayList<PkRecordBean>());

        recordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recordAdapter.bindToRecyclerView(recordRecyclerView);

        // The header is inflated with no parent; its title is filled in from the first page's
        // response.
        View headerView = View.inflate(getContext(), R.layout.layout_live_pk_record_hearder,null);
        titleTextView = headerView.findViewById(R.id.recode_list_title_tv);

        recordAdapter.addHeaderView(headerView);
        recordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated fast taps are dropped so one tap sends at most one invite or opens at
                // most one card.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                PkRecordBean recordBean = (PkRecordBean) adapter.getData().get(position);
                if (view.getId() == R.id.initiate_tv) {
                    // 立即对战按钮
                    String buttonTag = StringUtils2.nullToEmpty(recordBean.getButton_tag());
                    // Only button tags starting with the invite scheme start an invite; the user
                    // id is taken from the tag's query.
                    if (buttonTag.startsWith("obdario://invite_pk")) {
                        String inviteUserId = NavigationHelper.extractQuery(recordBean.getButton_tag());
                        presenter.onPkProgress(inviteUserId, position);
                    }
                } else if (view.getId() == R.id.avatar_iv) {
                    // PK头像
                    if (parentFragment != null) {
                        parentFragment.showUserCard(recordBean.getUserid());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the presenter that registered itself in initData.
            presenter.detach();
        }
    }

    public void setParentFragment(LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    private void requestRecords() {
        if (presenter != null) {
            // If the presenter never registered, no request is sent and the list stays empty.
            presenter.onPkModeChanged(pageIndex);
        }
    }

    @Override
    public void setPresenter(LivePkContracts.LivePkView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestFailed(ApiError errorData) {
        // A toast is shown only when the error carries a non-empty message.
        if (errorData != null && StringUtils2.isNotEmpty(errorData.getErrorMessage())) {
            ToastUtil.show(errorData.getErrorMessage());
        }
    }

    @Override
    public void onPkRecordLoaded(PkRecordResult recordResult, int index) {
        // This runs before the null check, so it happens on every response, including empty ones.
        refreshLayout.f();
        if (recordResult == null || recordResult.getData() == null) {
            return;
        }
        PkRecordResult.DataBean dataBean = recordResult.getData();

        if (index == 0) {
            // 重置列表数据
            recordAdapter.setNewData(new ArrayList<>());
        }

        if (EmptyUtils.isNotEmpty(dataBean.getList())) {
            recordAdapter.addData(dataBean.getList());
            // The offset advances by 20 from the requested index, so responses for 0 and then 20
            // set it to 20 and then 40; an empty page leaves it unchanged, so the next request
            // repeats the same offset.
            pageIndex = index + 20;
            refreshLayout.o(true);
        } else {
            refreshLayout.o(false);
        }
        // The header title and empty tips are taken only from the first page's response.
        if (index == 0) {
            titleTextView.setText(dataBean.getList_title());
            View emptyView;
            // The empty layout is inflated once; later the code reads the adapter's empty view as
            // a FrameLayout and takes its first child as that layout.
            if (recordAdapter.getEmptyViewCount() == 0) {
                // 创建空View
                emptyView = View.inflate(getContext(), R.layout.layout_pk_record_empty, null);
                recordAdapter.setEmptyView(emptyView);
            } else {
                FrameLayout frameLayout = (FrameLayout) recordAdapter.getEmptyView();
                emptyView = frameLayout.getChildAt(0);
            }
            if (emptyView != null) {
                // This local refers to the title inside the empty layout, not to the header field
                // of the same name.
                TextView titleTextView = emptyView.findViewById(R.id.empty_title_tv);
                titleTextView.setText(dataBean.getEmpty_tips());
            }
        }
    }

    @Override
    public void onInvitePkResult(InvitePkResult resultInfo, int position) {
        if (resultInfo == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(resultInfo.getContent())) {
            ToastUtil.show(resultInfo.getContent());
        }
        // 重置PK状态
        LivePkState.getInstance().resetPkState();
        if (parentFragment != null) {
            parentFragment.refreshContent();
        }
    }

}
