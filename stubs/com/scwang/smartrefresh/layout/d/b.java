/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: density helper.
 */
package com.scwang.smartrefresh.layout.d;

import android.content.res.Resources;

public class b {
    /** dp to pixels, rounded. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
