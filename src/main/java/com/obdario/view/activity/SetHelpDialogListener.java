/*
 * Reacts to the activity's dialog. A cancel pick ends the activity, first telling a game web page
 * to exit when one is loaded, and any other pick hides the system UI again.
 */
package com.obdario.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

class SetHelpDialogListener implements CustomObdarioDialogs.DialogEventListener {

    final SetHelpActivity activity;

    SetHelpDialogListener(SetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dlg, Object first, Object second) {
        if (DialogEnum.DialogPick.cancel.equals(pick)) {
            // The exit script is only passed to the page when it is a game and the JS bridge
            // exists.
            if (activity.isGameWeb && activity.jsInterface != null) {
                activity.jsInterface.nativeCallWeb("ALSdk.gameExit()");
            }
            activity.finish();
        } else {
            activity.hideSystemUi();
        }
    }
}
