/*
 * Bundles a popup DialogButton with two CallDialogButton entries, one stored under video_button
 * and one under voice_button; each field is null until it is set.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class CallButton implements Serializable {

    /**
     * Fixed at 1L so that serialized instances stay readable after recompiling, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private DialogButton popup_data;
    private CallDialogButton video_button;
    private CallDialogButton voice_button;

    public DialogButton getPopup_data() {
        return popup_data;
    }

    public CallDialogButton getVideo_button() {
        return video_button;
    }

    public CallDialogButton getVoice_button() {
        return voice_button;
    }

    public void setPopup_data(DialogButton popup_data) {
        this.popup_data = popup_data;
    }

    public void setVideo_button(CallDialogButton video_button) {
        this.video_button = video_button;
    }

    public void setVoice_button(CallDialogButton voice_button) {
        this.voice_button = voice_button;
    }
}
