/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not served on Maven Central under the
 * names the code calls (partly shrunk): told that a picker closed (the
 * dismiss listener under its shrunk name).
 */
package com.bigkoo.pickerview.e;

public interface b extends com.bigkoo.pickerview.listener.OnDismissListener {
    void a(Object o);

    @Override
    default void onDismiss(Object o) {
        a(o);
    }
}
