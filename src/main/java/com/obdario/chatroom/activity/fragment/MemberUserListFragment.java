/*
 * Shows a family's members in a list inside a refresh layout, but never fetches the data itself.
 * newInstance puts the family id in the arguments; onCreateView inflates the layout and initView
 * reads the id back, builds the adapter over the shared members list, and attaches the click
 * listener and optional empty view. Pulling to refresh only posts an event-bus event, and fresh
 * data arrives later through setMembers, which refills the same list the adapter holds. initView
 * reads the click listener and the empty-view flag once, so both setters must run before
 * onCreateView.
 */
package com.obdario.chatroom.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.family.adapter.MemberUserListAdapter;
import com.obdario.family.entity.FamilyMember;
import com.obdario.view.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.d_2;

import java.util.ArrayList;
import java.util.List;

public class MemberUserListFragment extends BaseFragment {
    private RecyclerView             recyclerView;
    /**
     * The adapter is built over this very list instance, so it is cleared and refilled, never
     * reassigned; assigning a new list would leave the adapter showing the old one.
     */
    private List<FamilyMember>       members            = new ArrayList<>();
    private MemberUserListAdapter    adapter;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private String                   familyId;
    private static final String      familyIdKey        = "familyId_key";
    private boolean                  showEmptyView;
    private String                   keyword;
    private SmartRefreshLayout refreshLayout;
    private boolean loadingMore = false;
    private boolean refreshing  = false;

    /**
     * The id travels in the arguments Bundle so it is still there when Android recreates the
     * fragment; a null id reaches the adapter as null.
     */
    public static MemberUserListFragment newInstance(String familyId) {
        MemberUserListFragment fragment = new MemberUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(familyIdKey, familyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        // With no arguments, as when built by the plain constructor, familyId stays null.
        if (getArguments() != null) {
            familyId = getArguments().getString(familyIdKey);
        }
        recyclerView = mRootView.findViewById(R.id.mRecyclerView);
        refreshLayout = mRootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MemberUserListAdapter(members, familyId);
        // Only a listener set before onCreateView is attached; a later call to
        // setItemClickListener just stores it.
        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
        recyclerView.setAdapter(adapter);
        if (showEmptyView) {
            View emptyView = View.inflate(getContext(), R.layout.layout_member_search_user_list_empty, null);
            ImageView emptyImage = emptyView.findViewById(R.id.empty_iv);
            TextView emptyText = emptyView.findViewById(R.id.empty_tv);
            // The empty view is built only when showEmptyView was already true at creation time.
            emptyText.setText("家族里现在没有游客哦~");
            emptyImage.setImageResource(R.drawable.empty_shoudaoliwu);
            adapter.setEmptyView(emptyView);
        }
        refreshLayout.o(false);
        // A pull to refresh fetches nothing here; the new list comes back through setMembers.
        refreshLayout.a(new d_2() {
            @Override
            public void b(@NonNull j refreshLayout) {
                // The host reloads the member list when it receives this event
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_030", null));
            }
        });
    }

    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_chat_member_user, container, false);
        this.initView();
        return mRootView;
    }

    /**
     * Callable before the view exists: the data is kept for the adapter created later, but
     * sortType is lost because only the adapter stores it. A null list throws from addAll.
     */
    public void setMembers(List<FamilyMember> members, String sortType) {
        this.members.clear();
        this.members.addAll(members);
        if (adapter != null) {
            adapter.setSortType(sortType);
            adapter.notifyDataSetChanged();
        }
        refreshing = false;
        loadingMore = false;
        // Guarded because setMembers can run before onCreateView.
        if (refreshLayout != null) {
            refreshLayout.c();
        }
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }

    /**
     * The keyword is only stored; MemberUserListAdapter has no keyword, and its room id is left
     * as it was.
     */
    public void setKeyword(String key) {
        this.keyword = key;
    }

    private String pendingKeyword;

    public boolean isShowEmptyView() {
        return showEmptyView;
    }

    /**
     * Redraws from the current list; does nothing before the view is created.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
