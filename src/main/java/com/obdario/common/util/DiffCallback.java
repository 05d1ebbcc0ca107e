/*
 * Computes list differences for a RecyclerView adapter with DiffUtil, treating two positions as
 * one item when they are the same object or equal by equals. dispatchDiff runs the diff on
 * snapshots of both lists on the calling thread and sends the result to the adapter.
 */
package com.obdario.common.util;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表差量刷新：按 equals 比较新旧数据，把增删改通知给 adapter。
 * 调用方随后自己把旧列表替换成新列表。
 */
public class DiffCallback extends DiffUtil.Callback {

    private final List<?> oldItems;
    private final List<?> newItems;

    public DiffCallback(List<?> oldItems, List<?> newItems) {
        // Copies each list so later changes to the caller's lists cannot alter what the diff
        // reads; null becomes an empty list.
        this.oldItems = oldItems == null ? new ArrayList<>() : new ArrayList<>(oldItems);
        this.newItems = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object o = oldItems.get(oldItemPosition);
        Object n = newItems.get(newItemPosition);
        // Two nulls count as the same item.
        return o == n || (o != null && o.equals(n));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Using the same test means a pair is never same-item-but-changed: an item whose equals
        // result changes shows up as a removal plus an insertion, not a change.
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }

    public static void dispatchDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        if (adapter == null) {
            return;
        }
        DiffUtil.calculateDiff(new DiffCallback(oldItems, newItems)).dispatchUpdatesTo(adapter);
    }

    public static void notifyDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        dispatchDiff(oldItems, newItems, adapter);
    }
}
