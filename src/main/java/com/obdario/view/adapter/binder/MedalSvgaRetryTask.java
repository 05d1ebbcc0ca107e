/*
 * Runnable posted by MedalSvgaCallback during a layout pass. When it runs, it repeats the position
 * check and rebinds the energy animation.
 */
package com.obdario.view.adapter.binder;

import com.obdario.more.entity.MedalEntity;

class MedalSvgaRetryTask implements Runnable {
    final MedalSvgaCallback callback;

    MedalSvgaRetryTask(MedalSvgaCallback medalSvgaCallback) {
        callback = medalSvgaCallback;
    }

    @Override
    public void run() {
        // The position is read again at run time, because the list may have changed since the task
        // was posted.
        if (callback.holder.getAdapterPosition() >= 0 && callback.holder.getAdapterPosition() < callback.binder.getBinderAdapter().getItemCount() - 1) {
            callback.binder.bindEnergySvga(callback.holder, (MedalEntity) callback.binder.getBinderAdapter().getItems().get(callback.holder.getAdapterPosition()));
        }
    }
}
