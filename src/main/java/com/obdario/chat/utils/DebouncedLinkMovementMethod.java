/*
 * Link handler that drops any release arriving less than MIN_INTERVAL_MILLIS after the last
 * accepted link tap. The timestamp lives in the single shared instance, so the interval spans
 * every TextView that uses it.
 */
package com.obdario.chat.utils;

import android.os.SystemClock;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 链接点击防抖：两次点击间隔不足 500ms 时忽略后一次。
 */
public class DebouncedLinkMovementMethod extends LinkMovementMethod {

    private static final long MIN_INTERVAL_MILLIS = 500L;
    private static DebouncedLinkMovementMethod instance;
    private long lastClickTime;

    public static synchronized DebouncedLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new DebouncedLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = SystemClock.uptimeMillis();
            // Example: a link tap is accepted at 1000 ms and the next release comes at 1300 ms.
            // 300 is under 500, so the release is consumed and not passed on. Only ACTION_UP is
            // checked; down and move events always go through.
            if (now - lastClickTime < MIN_INTERVAL_MILLIS) {
                return true;
            }
            if (SelectableLinkMovementMethod.linksAt(widget, buffer, event).length > 0) {
                // Only releases over a link restart the window, so taps on plain text never push
                // back the next allowed link tap.
                lastClickTime = now;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
