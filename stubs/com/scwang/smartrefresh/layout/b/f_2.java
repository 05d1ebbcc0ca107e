/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: a load-more footer.
 */
package com.scwang.smartrefresh.layout.b;

public interface f_2 extends h_2 {
}
