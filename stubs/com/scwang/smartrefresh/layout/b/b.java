/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: makes the default header of each
 * new layout.
 */
package com.scwang.smartrefresh.layout.b;

import android.content.Context;

import androidx.annotation.NonNull;

public interface b {
    @NonNull
    g_2 a(@NonNull Context context, @NonNull j layout);
}
