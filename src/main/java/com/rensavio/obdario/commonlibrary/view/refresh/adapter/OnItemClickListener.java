package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

/**
 * AdapterItemClickListener under the name the message tab uses.
 */
public interface OnItemClickListener extends AdapterItemClickListener {
}
