/*
 * Keeps an XListViewHeader as the first list header and tracks two flags, pullRefreshEnable and
 * pullRefreshing. The loading state is set only when both flags are true, so callers must call
 * setmPullRefreshing(true) before startRefresh.
 */
package com.obdario.common.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新的列表：下拉头为 XListViewHeader，startRefresh() 显示加载中的头部，
 * 下拉刷新关闭时头部不显示。
 */
public class XListView extends ListView {

    private XListViewHeader header;
    private boolean pullRefreshEnable = true;
    private boolean pullRefreshing;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        header = new XListViewHeader(context);
        // Null data and a false isSelectable mean the header cannot be selected or clicked as an
        // item.
        addHeaderView(header, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling also clears the refreshing flag and passes height 0 and STATE_NORMAL to the
        // header. A later startRefresh then does nothing until both flags are set again.
        if (!enable) {
            pullRefreshing = false;
            header.setVisiableHeight(0);
            header.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setmPullRefreshing(boolean refreshing) {
        pullRefreshing = refreshing;
    }

    public boolean isPullRefreshing() {
        return pullRefreshing;
    }

    /** 显示加载中的头部 */
    public void startRefresh() {
        if (pullRefreshEnable && pullRefreshing) {
            header.setState(XListViewHeader.STATE_LOADING);
        }
    }
}
