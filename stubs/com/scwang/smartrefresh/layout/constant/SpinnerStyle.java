/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the spinner style under its
 * plain name, one of the styles of constant.b.
 */
package com.scwang.smartrefresh.layout.constant;

public class SpinnerStyle extends b {
    public static final SpinnerStyle b = new SpinnerStyle();

    private SpinnerStyle() {
    }
}
