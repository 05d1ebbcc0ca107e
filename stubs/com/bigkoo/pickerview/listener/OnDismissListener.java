/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not served on Maven Central under the
 * names the code calls (partly shrunk): told that a picker closed.
 */
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
