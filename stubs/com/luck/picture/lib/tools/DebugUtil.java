/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served with these names: debug log.
 */
package com.luck.picture.lib.tools;

import android.util.Log;

public class DebugUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
