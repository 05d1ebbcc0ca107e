package com.obdario.chat.view;

import com.obdario.chat.activity.AudioChatActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CallControlView extends FrameLayout {
    public CallControlView(Context context) {
        super(context);
    }

    public CallControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
