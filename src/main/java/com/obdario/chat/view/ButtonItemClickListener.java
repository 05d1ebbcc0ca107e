/*
 * Click callback that passes the clicked view and an untyped item object.
 */
package com.obdario.chat.view;

import android.view.View;

public interface ButtonItemClickListener {
    void OnItemClick(View v, Object o);
}
