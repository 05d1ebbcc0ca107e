/*
 * Link handler that keeps text selectable. linksAt maps a touch point to the character under it
 * and returns the ClickableSpans at that spot. onTouchEvent hands every touch that is not on a
 * link back to the TextView. linksAt is package-visible, and the chat and debounced link handlers
 * reuse it for the same hit test.
 */
package com.obdario.chat.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 链接可点、文字仍可长按选择：只有按在链接上时才由本类处理触摸，其余交回 TextView。
 */
public class SelectableLinkMovementMethod extends LinkMovementMethod {

    private static SelectableLinkMovementMethod instance;

    public static synchronized SelectableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new SelectableLinkMovementMethod();
        }
        return instance;
    }

    static ClickableSpan[] linksAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates by removing the total padding (which
        // includes compound drawables) and adding the scroll offset. Example: x 120 with left
        // padding 20 and no scroll gives layout x 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            // There is no layout before the text is laid out, so nothing can be hit and an empty
            // array is returned.
            return new ClickableSpan[0];
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-width query at the touched offset returns the ClickableSpans whose range includes
        // that position.
        return buffer.getSpans(offset, offset, ClickableSpan.class);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (linksAt(widget, buffer, event).length == 0) {
            return false;
        }
        // Only touches on a link reach LinkMovementMethod, which runs the span's click and link
        // focus.
        return super.onTouchEvent(widget, buffer, event);
    }
}
