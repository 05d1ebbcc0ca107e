package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextViewTipsView extends FrameLayout {
    public TextViewTipsView(Context context) {
        super(context);
    }

    public TextViewTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public void release() {
        // TODO behaviour
    }
}
