/*
 * Tells the adapter library's diff step how to compare old and new BlogEntity lists. Items are
 * matched by id, and a matched pair counts as changed only when its praises value differs. The new
 * list goes to the base class unchanged and may be null.
 */
package com.obdario.dynamic.adapter.diff;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.List;

public class DiffBlogEntityCallback extends BaseQuickDiffCallback<BlogEntity> {
    public DiffBlogEntityCallback(@Nullable List<BlogEntity> newList) {
        super(newList);
    }

    @Override
    protected boolean areItemsTheSame(@NonNull BlogEntity oldItem, @NonNull BlogEntity newItem) {
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    protected boolean areContentsTheSame(@NonNull BlogEntity oldItem, @NonNull BlogEntity newItem) {

        // Only praises is compared, so edits to any other field of an entity with the same id
        // raise no change notification.
        return oldItem.getPraises().equals(newItem.getPraises());
    }

    @Nullable
    @Override
    protected Object getChangePayload(@NonNull BlogEntity oldItem, @NonNull BlogEntity newItem) {
        return super.getChangePayload(oldItem, newItem);
    }
}
