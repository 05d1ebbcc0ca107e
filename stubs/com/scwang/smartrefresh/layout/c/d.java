/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: told to refresh (the same listener
 * as d_2 under its other shrunk name).
 */
package com.scwang.smartrefresh.layout.c;

public interface d extends d_2 {
}
