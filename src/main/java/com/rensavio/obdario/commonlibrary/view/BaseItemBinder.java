package com.rensavio.obdario.commonlibrary.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseBinder under the name some screens use; OnItemClickListener is its ItemClickListener.
 */
public abstract class BaseItemBinder<T, VH extends RecyclerView.ViewHolder> extends BaseBinder<T, VH> {

    /**
     * Adds nothing, so any OnItemClickListener can be passed wherever an ItemClickListener is
     * expected.
     */
    public interface OnItemClickListener<T> extends ItemClickListener<T> {
    }
}
