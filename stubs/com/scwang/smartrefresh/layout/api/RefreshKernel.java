/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the kernel under its plain name.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.b.i;

public interface RefreshKernel extends i {
}
