package com.obdario.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** What the chat's job tests look at on a screen: a view shown inside the window, and the screen drawn once. */
final class ChatScreens {

    private ChatScreens() {
    }

    /** the shown text view under root whose text is that text (null: none) */
    static TextView text(View root, String text) {
        // Only shown views count, and the text must match exactly after toString, with no trimming
        // or partial match.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth first, in child order, so with several matches the first one in layout order
            // is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the first view of that type under root (null: none) */
    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, so a root of that type is returned without looking at
        // its children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the view is shown, has a size and lies inside the screen's window */
    static void assertOnScreen(View view, Activity screen) {
        assertNotNull(view);
        assertTrue(view.isShown());
        Rect onScreen = new Rect();
        // getGlobalVisibleRect is false for a view clipped away entirely, and the size check
        // rejects views laid out at 0x0.
        assertTrue("not laid out inside the window", view.getGlobalVisibleRect(onScreen) && onScreen.width() > 0 && onScreen.height() > 0);
        View window = screen.getWindow().getDecorView();
        // For example, on a 1080-wide window a view whose right edge is at 1100 fails.
        assertTrue(onScreen.bottom <= window.getHeight() && onScreen.right <= window.getWidth());
    }

    /** draws the screen's window to target/NAME.png (run with GraphicsMode NATIVE to get the pixels) */
    static void draw(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The window must already be laid out, since Bitmap.createBitmap throws for a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
