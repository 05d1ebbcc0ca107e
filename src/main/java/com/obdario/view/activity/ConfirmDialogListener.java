/*
 * Listener for the light-up confirmation dialog. On the OK pick it posts a ConfirmDelayedRunnable
 * with a 700 ms delay and then dismisses the dialog, so the gifts are sent after the dialog has
 * closed. Every other pick is ignored.
 */
package com.obdario.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

import java.util.List;

class ConfirmDialogListener implements CustomObdarioDialogs.DialogEventListener {
    final GetMedalListNewActivity activity;
    final List gifts;
    final CustomObdarioDialogs dialog;
    final String toUserId;

    ConfirmDialogListener(GetMedalListNewActivity getMedalListNewActivity, List list, String str, CustomObdarioDialogs customObdarioDialogs) {
        this.activity = getMedalListNewActivity;
        this.gifts = list;
        this.toUserId = str;
        this.dialog = customObdarioDialogs;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object obj, Object obj2) {
        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
            // The runnable reads gifts, toUserId and activity back from this listener when it
            // runs. View.postDelayed runs it on the UI thread.
            this.activity.titleView.postDelayed(new ConfirmDelayedRunnable(this), 700L);
            this.dialog.dismiss();
        }
    }
}
