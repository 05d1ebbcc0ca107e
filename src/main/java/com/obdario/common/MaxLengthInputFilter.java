/*
 * Subclass of InputFilter.LengthFilter that only passes max to its constructor.
 */
package com.obdario.common;

import android.text.InputFilter;

/**
 * 输入框最大长度（按字符数），超出部分不能输入
 */
public class MaxLengthInputFilter extends InputFilter.LengthFilter {

    public MaxLengthInputFilter(int max) {
        super(max);
    }
}
