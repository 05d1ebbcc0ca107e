/*
 * Funnels both visibility signals a fragment can receive, the user visible hint and hide or show
 * through a transaction, into one onVisibleChanged call. Both hooks are empty and are there for
 * subclasses to override.
 */
package com.obdario.common.view;

import androidx.fragment.app.Fragment;

/**
 * 列表类页面的基类：可见性变化时回调 onVisibleChanged，onCheckLoad 由页面按需加载数据（force 为强制刷新）。
 */
public class CommonBaseFragment extends Fragment {

    public void onVisibleChanged(boolean isVisibleToUser) {
    }

    public void onCheckLoad(boolean force) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is inverted so the hook's argument means visible in both paths.
        onVisibleChanged(!hidden);
    }
}
