// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.widget;

public class LoadMoreRecyclerView {




    public LoadMoreRecyclerView(android.content.Context p0) {
    }

    public void setPadding(int p0, int p1, int p2, int p3) {}

    public void setLayoutParams(android.view.ViewGroup.LayoutParams p0) {}



    public void setAdapter(com.zj.zjsdk.widget.LoadMoreRecyclerView.ZjAdapter p0) {}

    public void finishLoading() {}


    public static class ZjAdapter {
    }


    public static class ZjViewHolder {
    }

    public void setZjLayoutManager(com.zj.zjsdk.widget.ZjLinearLayoutManager p0) {}

    public void addZjItemDecoration(com.zj.zjsdk.widget.ZjDividerItemDecoration p0) {}


    public static class LoadMoreListener {
    }

    public void setLoadMoreListener(com.zj.zjsdk.widget.LoadMoreRecyclerView.LoadMoreListener p0) {}

}
