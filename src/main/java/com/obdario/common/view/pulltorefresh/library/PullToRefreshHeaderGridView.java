/*
 * Pull-to-refresh wrapper around a HeaderGridView. The constructors defer to
 * PullToRefreshAdapterViewBase, and the factory override creates the grid with the framework id
 * android.R.id.list, the same id the list variants use.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新的网格（可加头部）
 */
public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new HeaderGridView(context);
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
