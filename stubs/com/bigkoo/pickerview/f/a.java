/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not served on Maven Central under the
 * names the code calls (partly shrunk): the wheel item under its shrunk name.
 */
package com.bigkoo.pickerview.f;

import com.bigkoo.pickerview.model.IPickerViewData;

public interface a extends IPickerViewData {
}
