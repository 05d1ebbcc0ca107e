/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: how a header or footer moves
 * while the content is pulled: b slides with the content, c stretches, d stays behind it, f fills
 * the layout.
 */
package com.scwang.smartrefresh.layout.constant;

public class b {
    public static final b b = new b();
    public static final b c = new b();
    public static final b d = new b();
    public static final b f = new b();

    protected b() {
    }
}
