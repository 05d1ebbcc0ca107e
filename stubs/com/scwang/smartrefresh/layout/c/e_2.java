/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: told to refresh and to load more.
 */
package com.scwang.smartrefresh.layout.c;

public interface e_2 extends b, d_2 {
}
