/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not served on Maven Central under the
 * names the code calls (partly shrunk): handed the view of a picker built
 * from the caller's own layout, to bind its buttons.
 */
package com.bigkoo.pickerview.e;

import android.view.View;

public interface a {
    void customLayout(View v);
}
