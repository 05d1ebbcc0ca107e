/*
 * Runnable that sends the gifts held by its ConfirmDialogListener to that listener's target user
 * through the activity, and does nothing when the gift list is null.
 */
package com.obdario.view.activity;

class ConfirmDelayedRunnable implements Runnable {
    final ConfirmDialogListener listener;

    ConfirmDelayedRunnable(ConfirmDialogListener dialogListener) {
        this.listener = dialogListener;
    }

    @Override
    public void run() {
        if (this.listener.gifts != null) {
            this.listener.activity.sendGiftMessages(this.listener.gifts, this.listener.toUserId);
        }
    }
}
