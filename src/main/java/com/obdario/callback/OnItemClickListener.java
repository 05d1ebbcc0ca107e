/*
 * Item click callback that passes the chosen string value and a multi-selection flag.
 */
package com.obdario.callback;

public interface OnItemClickListener {
    void onClick(String value, boolean multi);
}
