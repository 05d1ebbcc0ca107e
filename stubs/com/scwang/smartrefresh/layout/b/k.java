/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: decides whether the content may
 * be pulled down (a) or up (b).
 */
package com.scwang.smartrefresh.layout.b;

import android.view.View;

public interface k {
    boolean a(View content);

    boolean b(View content);
}
