/*
 * Adapts an OnItemCallback to the EventCallback that DialogHelper expects, and exposes
 * dispatchButton under the name show.
 */
package com.obdario.control.tools;

import android.content.Context;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.OnItemCallback;

/**
 * 服务端下发的按钮弹窗（DialogHelper），点击回调给 OnItemCallback
 */
public class CommonDialogHelper extends DialogHelper {

    /**
     * Plain events go to onClick, and events with three arguments go to onCallback, keeping the
     * same event code.
     */
    public void setListener(final OnItemCallback callback) {
        setListener(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
                callback.onClick(eventCode, event);
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
                callback.onCallback(eventCode, arg1, arg2, arg3);
            }
        });
    }

    public boolean show(Context context, DialogButton dialogbutton, boolean isDailogShow) {
        return dispatchButton(context, dialogbutton, isDailogShow);
    }
}
