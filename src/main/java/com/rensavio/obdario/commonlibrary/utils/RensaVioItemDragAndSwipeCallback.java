/*
 * Drag-and-swipe callback for BaseItemDraggableAdapter lists that freezes items of one view type
 * and leaves every other decision to the library base class.
 */
package com.rensavio.obdario.commonlibrary.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

/**
 * item拖动帮助类，设置item不能移动的itemType为ITEM_TYPE_NO_DRAG即可
 */

public class RensaVioItemDragAndSwipeCallback extends ItemDragAndSwipeCallback {

    public static final int ITEM_TYPE_NO_DRAG = 1;

    public RensaVioItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == ITEM_TYPE_NO_DRAG) {
            // Zero drag flags and zero swipe flags, so items of view type 1 can be neither dragged
            // nor swiped; all other types get the base class flags.
            return makeMovementFlags(0, 0);
        }
        return super.getMovementFlags(recyclerView, holder);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Pure delegation: the base class decides whether a move is accepted.
        return super.onMove(recyclerView,source,target);
    }
}
