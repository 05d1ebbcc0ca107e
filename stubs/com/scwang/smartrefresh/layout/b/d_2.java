/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: asked whether the second floor
 * may open.
 */
package com.scwang.smartrefresh.layout.b;

import androidx.annotation.NonNull;

public interface d_2 {
    boolean a(@NonNull j refreshLayout);
}
