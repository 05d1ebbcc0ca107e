package com.obdario.live.view.dialog;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.obdario.live.state.LiveTickManager;

public class PkInviteIntercationDialog extends CustomObdarioDialogs implements LiveTickManager.LiveTickListener {


    private int countdownSeconds = 0;
    String title = "";
    String message = "";
    String buttonText = "";

    public PkInviteIntercationDialog(Context context) {
        super(context);
    }

    @Override
    public void setButtonTexts(String title, String message, String buttonText) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        super.setButtonTexts(title, countdownSeconds > 0 ? message + "(" + countdownSeconds + "s)" : message, buttonText);
    }

    @Override
    public boolean isFinished() {
        if (countdownSeconds <= 1) {
            dismiss();
            if (callback != null)
                callback.onSelected(0);
            return true;
        }
        countdownSeconds--;
        setButtonTexts(title, message, buttonText);
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countdownSeconds != 0)
            LiveTickManager.getInstance().removeListener(this);
    }

    public void setCountdown(int countdown) {
        this.countdownSeconds = countdown;
    }

    @Override
    public void show() {
        super.show();
        if (countdownSeconds != 0)
            LiveTickManager.getInstance().register(this);
    }
}
