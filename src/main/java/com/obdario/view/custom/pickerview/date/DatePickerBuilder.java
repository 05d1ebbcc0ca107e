package com.obdario.view.custom.pickerview.date;

import android.content.Context;
import android.view.Window;

import com.obdario.view.custom.pickerview.view.BasePickerView;

import java.util.Calendar;

/**
 * Sets up a date picker on one calendar (Gregorian, or lunar with setLunarCalendar(true)): the
 * day shown first, the range and whether a tap outside closes it.
 */
public class DatePickerBuilder {

    protected final Context context;
    protected final OnTimeSelectListener listener;
    protected Calendar date;
    protected Calendar startDate;
    protected Calendar endDate;
    protected boolean lunarCalendar;
    protected boolean outSideCancelable = true;

    protected DatePickerBuilder(Context context, OnTimeSelectListener listener, Window window) {
        this.context = window != null ? window.getContext() : context;
        this.listener = listener;
    }

    public static DatePickerBuilder create(Context context, OnTimeSelectListener listener, Window window) {
        return new DatePickerBuilder(context, listener, window);
    }

    public DatePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public DatePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public DatePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public DatePickerBuilder setLunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
        return this;
    }

    protected boolean showLunarSwitch() {
        return false;
    }

    public BasePickerView build() {
        Calendar start = startDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1);
        }
        Calendar end = endDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31);
        }
        return new DatePickerView(context, listener, date, start, end, lunarCalendar, showLunarSwitch(), outSideCancelable);
    }
}
