/*
 * Shared string constants; PREFIX is the stem that DailyTaskKeys builds its task keys from.
 */
package com.obdario.daily.constant;

public class DailyKeys {

    public static final String PREFIX = "dayly_";

    public static final String POPUP = "popup";

}
