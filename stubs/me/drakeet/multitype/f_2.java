/*
 * Stand-in for the item binder of MultiType 3.x (me.drakeet.multitype) under the shrunk name
 * that three binders extend; the served library's ItemViewBinder does all the work.
 */
package me.drakeet.multitype;

import androidx.recyclerview.widget.RecyclerView;

public abstract class f_2<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
}
