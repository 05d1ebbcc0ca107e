/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the refresh layout as its headers
 * and listeners see it.
 */
package com.scwang.smartrefresh.layout.b;

import android.view.ViewGroup;

public interface j {
    /** Colour resources handed to the header and footer (setPrimaryColors). */
    j a(int... primaryColorIds);

    /** Largest pull, as a multiple of the header height. */
    j h(float rate);

    ViewGroup getLayout();
}
