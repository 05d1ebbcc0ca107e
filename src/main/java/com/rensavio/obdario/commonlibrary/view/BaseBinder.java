/*
 * Extends the MultiType item binder with slots for a click listener and a long-click listener,
 * which subclasses can call from their view holders. Both listeners stay null until set, and each
 * one receives the clicked view and its item.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public abstract  class BaseBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

  protected  ItemClickListener onItemClickListener;
  protected OnLongItemClickListener onLongItemClickListener;
  public void setOnItemClickListener(ItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
    this.onLongItemClickListener = onLongItemClickListener;
  }



  public interface ItemClickListener<T> {
    void OnItemClick(View view, T item);
  }

  public interface OnLongItemClickListener<T> {
    void OnLongItemClick(View view, T item);
  }
}
