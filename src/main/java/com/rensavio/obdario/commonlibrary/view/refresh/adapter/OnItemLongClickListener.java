package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

/**
 * AdapterItemLongClickListener under the name the message tab uses.
 */
public interface OnItemLongClickListener extends AdapterItemLongClickListener {
}
