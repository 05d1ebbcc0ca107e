/*
 * Pull-to-refresh wrapper around a plain ListView. The factory override creates the list with the
 * framework list id, and setSelectionFromTop is forwarded to that inner list. The public static
 * status ints belong to the class, so every instance shares one copy of each.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新列表。静态状态字段由各列表页写入，记录最近一次加载的状态。
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    /** 列表数据状态：1 有数据，2 空 */
    public static int dataState;
    /** 加载状态：1 加载中，2 加载成功 */
    public static int loadState;
    public static int loadingState;
    /** 刷新状态：0 未开始，1 刷新中，2 刷新结束 */
    public static int refreshState;
    /** 刷新结果：1 成功，2 失败 */
    public static int refreshResult;
    /** 刷新样式 */
    public static int refreshStyle;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    /**
     * Scrolls the inner list so that item position sits y pixels below the list's top edge.
     */
    public void setSelectionFromTop(int position, int y) {
        getRefreshableView().setSelectionFromTop(position, y);
    }
}
