/*
 * Two static hooks that an adapter calls from its own onAttachedToRecyclerView and
 * onViewAttachedToWindow so that rows of one view type span the full width. The first wraps the
 * GridLayoutManager span lookup, and the second marks staggered-grid layout params as full span.
 * Other layout managers are left unchanged.
 */
package com.obdario.chat.view.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 让某一种条目类型（如分组标题）在网格或瀑布流布局中占满一整行。
 */
public class AdapterAttachHelper {

    public static void onAttachedToRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter<?> adapter, final int fullSpanType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so that every other view type keeps the span size it had
            // before.
            final GridLayoutManager.SpanSizeLookup old = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == fullSpanType) {
                        // For example, with 4 columns a matching row takes all 4.
                        return gridLayoutManager.getSpanCount();
                    }
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }

    public static void onViewAttachedToWindow(RecyclerView.ViewHolder holder, RecyclerView.Adapter<?> adapter, int fullSpanType) {
        int position = holder.getLayoutPosition();
        // Positions outside the adapter, such as -1 for an unbound holder, are skipped before the
        // view type is asked for.
        if (position < 0 || position >= adapter.getItemCount() || adapter.getItemViewType(position) != fullSpanType) {
            return;
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
