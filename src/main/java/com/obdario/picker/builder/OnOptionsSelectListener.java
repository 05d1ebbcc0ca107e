package com.obdario.picker.builder;

import android.view.View;

/**
 * Told the chosen row of each column when an options picker is confirmed.
 */
public interface OnOptionsSelectListener {
    /**
     * Each option is the chosen row index of one column, first to third.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
