package com.obdario.chat.listener;

/**
 * Listener that receives an untyped item object through onSortClick.
 */
public interface SortClickListener {
    void onSortClick(Object item);
}
