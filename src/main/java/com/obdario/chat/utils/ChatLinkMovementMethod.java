/*
 * Shared link handler for chat bubbles that consumes a touch only when it lands on a
 * ClickableSpan. The hit test is SelectableLinkMovementMethod.linksAt.
 */
package com.obdario.chat.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 聊天消息里的链接：按在链接上才处理，按在空白处不拦截，列表项自己的点击仍然有效。
 */
public class ChatLinkMovementMethod extends LinkMovementMethod {

    private static ChatLinkMovementMethod instance;

    public static synchronized ChatLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ChatLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (SelectableLinkMovementMethod.linksAt(widget, buffer, event).length == 0) {
            // Returning false leaves the event to the TextView and its parents, so a tap on plain
            // text can still reach the list item's own click handling.
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
