/*
 * Rounded blue pill with a fixed unread notice, centered in the frame. show makes it visible with
 * no time limit and cancels any pending hide. showForDuration shows it and posts a hide after the
 * given time. Detaching from the window drops that pending hide.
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
 * 私聊页上“有未读消息”的小条，点击由页面处理；可以只显示一段时间。
 */
public class UnReadMsgView extends FrameLayout {

    private final Runnable hideTask = () -> setVisibility(GONE);

    public UnReadMsgView(Context context) {
        this(context, null);
    }

    public UnReadMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("有新的未读消息");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // The padding is 8 dp in pixels (24 px at density 3). It is doubled on the left and right,
        // and the corner radius is twice it, which gives the pill shape.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(pad * 2);
        background.setColor(Color.parseColor("#3A8EF6"));
        text.setBackground(background);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        removeCallbacks(hideTask);
        setVisibility(VISIBLE);
    }

    /** 显示 millis 毫秒后自动收起。 */
    public void showForDuration(int millis) {
        // Going through show removes an earlier timer, so only the latest duration applies.
        show();
        postDelayed(hideTask, millis);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task on detach keeps a posted hide from running after the view has left the
        // window.
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }
}
