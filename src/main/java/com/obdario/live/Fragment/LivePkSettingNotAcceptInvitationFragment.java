/*
 * Shows the users whose PK invitations are refused for one room and lets the host lift a refusal.
 * onCreateView builds the list, then initData creates a LivePkPresenter and asks it to load the
 * list for roomid. Results come back through onNotAcceptListLoaded, onTagPkResult and
 * onLoadFailed. Tapping a row child sends a delete request, and the row is removed once
 * onTagPkResult reports that user id. setRoomId should be called before the view is created, since
 * initData reads roomid then.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.R;
import com.obdario.live.adapter.PkNotAcceptUserAdapter;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.live.entity.PkNotAcceptUserBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;

public class LivePkSettingNotAcceptInvitationFragment extends BaseFragment implements View.OnClickListener, LivePkContracts.LivePkResultPresenter {

    private RecyclerView userListView;
    private PkNotAcceptUserAdapter adapter;
    private LivePkParentFragment parentFragment;
    private LivePkContracts.LivePkView2 presenter;
    private String roomid;

    @Override
    public void onTaskIdle() {

    }

    @Override
    public void onLoadFailed(ApiError apiError) {
        // The placeholder is installed even on failure, so a list with no rows still shows it.
        this.handleErrorAction(apiError);
        updateEmptyView();
    }

    @Override
    public void setRefreshComplete(boolean status) {

    }

    @Override
    public void onTagPkResult(CommonTagBean pTagBrand, String userId) {
        // The toast shows only when the result carries non-empty content; row removal below runs
        // whether or not the result is null.
        if (pTagBrand != null) {
            if (StringUtils2.isNotEmpty(pTagBrand.getContent())) {
                ToastUtil.showToast(pTagBrand.getContent());
            }
        }

        // Linear search for the first row whose userid equals userId, with a null userId compared
        // as "". For example, userId "42" matching row 3 removes index 3, and no match leaves the
        // list untouched.
        if (adapter != null && adapter.getData() != null) {
            int position = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                PkNotAcceptUserBean dataBean = adapter.getData().get(i);
                if (StringUtils2.nullToEmpty(userId).equals(dataBean.getUserid())) {
                    position = i;
                    break;
                }
            }
            if (position > -1) {
                adapter.remove(position);
            }
        }
    }

    @Override
    public void onNotAcceptListLoaded(PkNotAcceptListResult result) {
        // A null result or null data keeps the current rows; an empty data list replaces them, and
        // the empty view can then show.
        if (result != null) {
            if (result.getData() != null) {
                adapter.setNewData(result.getData());
                updateEmptyView();
            }
        }
    }

    @Override
    public void setPresenter(LivePkContracts.LivePkView2 presenter) {
        this.presenter = presenter;
    }

    private void initView(View root) {
        if (root == null || getContext() == null) {
            return;
        }

        // content_layout gets this listener only to become clickable; onClick ignores its id.
        root.findViewById(R.id.content_layout).setOnClickListener(this);
        root.findViewById(R.id.title_tv).setOnClickListener(this);

        userListView = root.findViewById(R.id.user_list_rv);
        userListView.setLayoutManager(new LinearLayoutManager(userListView.getContext()));
        // Starts with an empty list; data arrives later through onNotAcceptListLoaded.
        adapter = new PkNotAcceptUserAdapter(R.layout.adapter_live_pk_not_accept_user, new ArrayList<>());
        adapter.bindToRecyclerView(userListView);
        // The row is not removed here; it disappears only when onTagPkResult later reports the
        // same user id.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            PkNotAcceptUserBean dataBean = (PkNotAcceptUserBean) adapter1.getData().get(position);
            //解除拒绝邀请
            presenter.onPkRoomJoined(roomid, dataBean.getUserid(), "delete");
        });
    }

    private void updateEmptyView() {
        // Inflates and installs the placeholder only once; later calls see a non-zero empty view
        // count and skip it.
        if (adapter.getEmptyViewCount() == 0) {
            View emptyView = View.inflate(getContext(), R.layout.layout_live_search_anchor, null);
            TextView titleTv = emptyView.findViewById(R.id.empty_title_tv);
            titleTv.setText("暂无主播");
            titleTv.setVisibility(View.VISIBLE);
            TextView subTitleTv = emptyView.findViewById(R.id.empty_sub_title_tv);
            subTitleTv.setVisibility(View.GONE);
            adapter.setEmptyView(emptyView);
        }
    }

    private void initData(View root) {
        // the presenter registers itself through setPresenter
        new LivePkPresenter(this);

        // presenter is non-null here only if the LivePkPresenter constructor has called
        // setPresenter, and roomid must already be set through setRoomId.
        presenter.onPkMessageReceived(roomid);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pk_setting_not_accept_invite, container, false);
        // initView runs first because the list callbacks started by initData write into adapter.
        initView(root);
        initData(root);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before a presenter was set.
        if (null != presenter) {
            presenter.detach();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv:
                if (parentFragment != null) {
                    // Reports the current row count as a string, "0" when the list is empty or
                    // null, then closes this page through the parent; with no parent the tap does
                    // nothing.
                    parentFragment.updateSettingTime(String.valueOf(ObjectChecks.isNotEmpty(adapter.getData()) ? adapter.getData().size() : 0));
                    parentFragment.popBackStack();
                }
                break;
            default:
                break;
        }
    }

    public void setParentFragment(LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setRoomId(String roomid) {
        this.roomid = roomid;
    }
}
