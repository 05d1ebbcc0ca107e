/*
 * Any implementation is also a BaseBinder.ItemClickListener of the same T, and receives the
 * clicked view together with its item.
 */
package com.rensavio.obdario.commonlibrary.view.listener;

import android.view.View;

/**
 * 列表项点击回调，T 为被点击项的数据。
 */
public interface ItemClickCallback<T> extends com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener<T> {

    void OnItemClick(View view, T item);
}
