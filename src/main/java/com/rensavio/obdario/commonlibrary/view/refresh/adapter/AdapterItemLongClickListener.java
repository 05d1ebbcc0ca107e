/*
 * Long-press callback for an adapter row, given its view and position, returning a boolean.
 */
package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.view.View;

public interface AdapterItemLongClickListener {
    boolean onItemLongClick(BaseRensaVioAdapter adapter, View v, int position);
}
