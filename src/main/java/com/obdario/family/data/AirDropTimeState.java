/*
 * Keeps the name and id of the family the current page is visiting in shared static fields, with
 * clearFamilyState() resetting both.
 */
package com.obdario.family.data;

public class AirDropTimeState {
    /**
     * 当前页面访问的家族名称
     */
    public static String currentFamilyName = "";
    /**
     * 当前页面访问的家族id
     */
    public static long currentFamilyId = 0;

    public static void clearFamilyState() {
        currentFamilyName = "";
        currentFamilyId = 0;
    }
}
