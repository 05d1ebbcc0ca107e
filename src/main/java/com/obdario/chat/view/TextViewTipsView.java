/*
 * One-line white tip bar that starts hidden. setText shows the text and posts hideRunnable to the
 * view's queue SHOW_TIME (5 s) later. Each new text restarts that countdown. release removes the
 * pending hide without changing visibility.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 视频通话中的提示条：setText 显示一条提示，几秒后自动隐藏；release 取消待执行的隐藏。
 */
public class TextViewTipsView extends FrameLayout {
    private static final long SHOW_TIME = 5000L;

    private TextView textView;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public TextViewTipsView(Context context) {
        super(context);
        init(context);
    }

    public TextViewTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    public void setText(String text) {
        textView.setText(text);
        // Dropping the earlier hide first means a tip shown 4 s after the previous one still stays
        // a full 5 s, instead of vanishing after 1 s.
        removeCallbacks(hideRunnable);
        setVisibility(View.VISIBLE);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    public void release() {
        removeCallbacks(hideRunnable);
    }
}
