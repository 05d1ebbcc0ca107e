// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.widget;

public class LoadMoreRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public LoadMoreRecyclerView(android.content.Context p0) {
        super(p0);
    }

    public void setAdapter(com.zj.zjsdk.widget.LoadMoreRecyclerView.ZjAdapter p0) {
        super.setAdapter(p0);
    }

    public void finishLoading() {
        loading = false;
    }

    public abstract static class ZjAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<ZjViewHolder> {
    }

    public static class ZjViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public ZjViewHolder(android.view.View itemView) {
            super(itemView);
        }
    }

    public void setZjLayoutManager(com.zj.zjsdk.widget.ZjLinearLayoutManager p0) {
        setLayoutManager(p0);
    }

    public void addZjItemDecoration(com.zj.zjsdk.widget.ZjDividerItemDecoration p0) {
        addItemDecoration(p0);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private boolean loading;
    private LoadMoreListener loadMoreListener;

    public void setLoadMoreListener(com.zj.zjsdk.widget.LoadMoreRecyclerView.LoadMoreListener p0) {
        loadMoreListener = p0;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView view, int dx, int dy) {
                if (!loading && loadMoreListener != null && dy > 0 && !view.canScrollVertically(1)) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

}
