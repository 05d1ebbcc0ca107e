package com.obdario.live.recyclerview;

/**
 * Lets a filter row ask which filter is current and report a tap.
 */
public interface FilterSelectListener {
    String getFilterType();
    void onItemClick(String filterType);
}
