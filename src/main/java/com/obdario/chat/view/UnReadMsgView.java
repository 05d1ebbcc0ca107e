package com.obdario.chat.view;

import com.obdario.chat.activity.NewChatActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnReadMsgView extends FrameLayout {
    public UnReadMsgView(Context context) {
        super(context);
    }

    public UnReadMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        // TODO behaviour
    }

    public void showForDuration(int arg0) {
        // TODO behaviour
    }
}
