/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not served on Maven Central under the
 * names the code calls (partly shrunk): the items of one wheel.
 */
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /** length: the widest item in characters; the wheel measures its text itself. */
    public ArrayWheelAdapter(List<T> items, int length) {
        this(items);
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    public int getItemsCount() {
        return items.size();
    }

    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
