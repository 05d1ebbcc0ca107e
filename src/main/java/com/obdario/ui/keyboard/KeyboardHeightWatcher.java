/*
 * Detects the soft keyboard appearing or leaving by watching the bottom of the window's visible
 * frame on each global layout pass. The first pass only records that bottom; later passes report a
 * drop of more than 200 px as shown and a rise of more than 200 px as hidden, then store the new
 * bottom. attach is the only way to set the listener, since setListener is private.
 */
package com.obdario.ui.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {

    private View decorView;
    private int lastVisibleBottom;
    private KeyboardHeightListener listener;

    public KeyboardHeightWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.bottom;
                // Zero means no bottom has been recorded yet, so this pass only stores it.
                if (lastVisibleBottom == 0) {
                    lastVisibleBottom = visibleHeight;
                    return;
                } else if (lastVisibleBottom == visibleHeight) {
                    return;
                }
                // Example: a bottom of 1920 followed by 1100 is a drop of 820, reported as shown
                // with height 820; a change of 200 or less is ignored and leaves the stored bottom
                // unchanged.
                if (lastVisibleBottom - visibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastVisibleBottom - visibleHeight);
                    }
                    lastVisibleBottom = visibleHeight;
                    return;
                }
                if (visibleHeight - lastVisibleBottom > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(visibleHeight - lastVisibleBottom);
                    }
                    lastVisibleBottom = visibleHeight;
                    return;
                }
            }
        });
    }


    private void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public interface KeyboardHeightListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public static void attach(Activity activity, KeyboardHeightListener listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(listener);
    }
}
