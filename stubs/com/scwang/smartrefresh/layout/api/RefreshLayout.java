/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the refresh layout under its plain
 * interface name.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.b.j;

public interface RefreshLayout extends j {
}
