/*
 * Click callback for list items that adds OnItemClick on top of the BaseBinder listener type.
 */
package com.rensavio.obdario.commonlibrary.view.adapter;

import android.view.View;

/**
 * 列表项点击回调，T 为被点击项的数据。
 */
public interface ItemClickListener<T> extends com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener<T> {

    void OnItemClick(View view, T item);
}
