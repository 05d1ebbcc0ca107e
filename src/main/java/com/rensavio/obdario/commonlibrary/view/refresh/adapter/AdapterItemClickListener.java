/*
 * Callback for a tap on an adapter row, given its view and position.
 */
package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.view.View;

public interface AdapterItemClickListener {
    void onItemClick(BaseRensaVioAdapter adapter, View v, int position);
}
