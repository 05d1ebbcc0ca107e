/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the kernel a header drives the
 * layout through.
 */
package com.scwang.smartrefresh.layout.b;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface i {
    @NonNull
    j c();

    i a(@NonNull RefreshState state);

    /** Opens the second floor (true) or closes the pull (false). */
    i a(boolean open);

    /** Closes the second floor. */
    i a();

    /** Duration of the second floor's opening animation, in milliseconds. */
    i b(int duration);

    /** Whether the header takes touches while it covers the content. */
    i b(@NonNull h_2 internal, boolean request);
}
