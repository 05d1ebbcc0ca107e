/*
 * Copies text to the system clipboard as a plain-text clip and confirms with a short toast; with
 * no context or no clipboard service it returns before either step.
 */
package com.obdario.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Copies text to the clipboard.
 */
public class ClipboardUtils {

    public static void copyTextWithToast(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        // A null text is stored as an empty clip, and the toast still shows.
        manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        Toast.makeText(context, com.obdario.R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
