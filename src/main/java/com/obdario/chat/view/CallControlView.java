/*
 * Round call button that draws its own oval background behind a centered white label. setMode
 * switches between the accept look and the hang-up look, and getMode returns the last value set.
 * The button is clickable from construction and starts in mode 0.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 通话按钮：mode 0 为绿色“接听”，mode 1 为红色“挂断”。
 */
public class CallControlView extends FrameLayout {

    private final TextView label;
    private int mode;

    public CallControlView(Context context) {
        this(context, null);
    }

    public CallControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
        setMode(0);
    }

    public void setMode(int mode) {
        // Any value other than 1 is drawn as accept, so mode 2 looks like mode 0 while getMode
        // still returns 2.
        this.mode = mode;
        // A new drawable is built on each call, so no two buttons share the same background
        // instance.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(mode == 1 ? Color.parseColor("#E53935") : Color.parseColor("#43A047"));
        setBackground(background);
        label.setText(mode == 1 ? "挂断" : "接听");
    }

    public int getMode() {
        return mode;
    }
}
