/*
 * Base for fragments that show a list inside a shared pull-to-refresh layout. onCreate stores the
 * "name" argument in displayName, and onCreateView inflates the fixed friends_recyclerview layout.
 * onViewCreated then finds the refresh layout, the recycler view and a container, and inflates the
 * subclass's content layout into that container. Subclasses supply getContentLayoutId and can use
 * recyclerView and refreshLayout once onViewCreated has run.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseFriendsFragment extends BaseLazyFragment {
    
    private View                   mRootView;
    
    protected String                    displayName;
    protected RecyclerView              recyclerView;
    
    protected SmartRefreshLayout        refreshLayout;
    
    /**
     * 主布局容器
     */
    private       FrameLayout        mContentLayout;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are read without a null check, so the fragment must be created with arguments
        // set; a missing "name" key leaves displayName null.
        displayName = arguments.getString("name");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root gets no layout params from the
        // container.
        return inflater.inflate(R.layout.friends_recyclerview, null);
    }
    
    /**
     * 获取主布局的布局 id
     *
     * @return 主布局的布局 id，为 0 时不添加
     */
    protected abstract int getContentLayoutId();
    
    /**
     * 添加主布局使用的 ContentLayout
     */
    private void addContentLayout() {
        // A layout id of 0 means nothing is added; getContentLayoutId is called twice here, so it
        // must return the same id on both calls.
        if (getContentLayoutId() != 0) {
            @SuppressWarnings(value = "all")
            View contentLayout = getLayoutInflater().inflate(getContentLayoutId(), null);
            if (contentLayout != null) {
                mContentLayout.addView(contentLayout);
            }
        }
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        // The container must be looked up before addContentLayout runs, because that method adds
        // the inflated layout to mContentLayout.
        mContentLayout = mRootView.findViewById(R.id.fl_childlayout_container);
        refreshLayout = mRootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        recyclerView = mRootView.findViewById(com.zq.ms.R.id.recyclerView);
        addContentLayout();
    }
}
