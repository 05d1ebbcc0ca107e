/*
 * Process-wide statics: two status ints, one preset to 2, and one shared UiTextProvider.
 */
package com.obdario.common;

public class AppGlobals {
    public static int currentStatus;
    public static int defaultStatus = 2;
    private static UiTextProvider helper = new UiTextProvider();

    public static UiTextProvider getHelper() {
        return helper;
    }
}
