/*
 * Bridges dialog selection callbacks to the adapter's listener. The two-argument onSelected
 * forwards the index and payload when a listener is set, and the one-argument form does nothing.
 */
package com.obdario.me.view.adapter;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * 弹窗回调，转发给 AZFriendAdapter 的监听器
 */

class AZFriendDialogListener implements BaseDialog.DialogCallback {

    final AZFriendAdapter adapter;

    AZFriendDialogListener(AZFriendAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onSelected(int i) {

    }

    @Override
    public void onSelected(int i, Object o) {
        if (adapter.listener != null) {
            adapter.listener.onEvent(i, o);
        }

    }
}
