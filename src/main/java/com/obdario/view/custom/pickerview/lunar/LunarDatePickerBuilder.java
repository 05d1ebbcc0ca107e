/*
 * A DatePickerBuilder whose showLunarSwitch hook returns true; it can be made only through create,
 * since the constructor is private.
 */
package com.obdario.view.custom.pickerview.lunar;

import android.content.Context;
import android.view.Window;

import com.obdario.view.custom.pickerview.date.DatePickerBuilder;
import com.obdario.view.custom.pickerview.date.OnTimeSelectListener;

/**
 * A date picker whose user can switch between the Gregorian and the lunar calendar.
 */
public class LunarDatePickerBuilder extends DatePickerBuilder {

    private LunarDatePickerBuilder(Context context, OnTimeSelectListener listener, Window window) {
        super(context, listener, window);
    }

    public static LunarDatePickerBuilder create(Context context, OnTimeSelectListener listener, Window window) {
        return new LunarDatePickerBuilder(context, listener, window);
    }

    /**
     * Returning true here is the only change from the base builder.
     */
    @Override
    protected boolean showLunarSwitch() {
        return true;
    }
}
