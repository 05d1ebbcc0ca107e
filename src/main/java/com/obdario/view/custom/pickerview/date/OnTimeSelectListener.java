package com.obdario.view.custom.pickerview.date;

import android.view.View;

import java.util.Date;

/**
 * Told the chosen day when a date picker is confirmed; isLunarMode tells whether it was picked on
 * the lunar calendar (the date itself is always the Gregorian day).
 */
public interface OnTimeSelectListener {
    /**
     * The date is the Gregorian day even when isLunarMode is true; read its lunar fields with
     * ChineseCalendar.
     */
    void onTimeSelect(Date date, View v, boolean isLunarMode);
}
