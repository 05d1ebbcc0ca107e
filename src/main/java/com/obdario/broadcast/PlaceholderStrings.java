/*
 * Holds three public, non-final static strings that any code can read or reassign.
 */
package com.obdario.broadcast;

public class PlaceholderStrings {

    public static String textFirst = "";
    public static String textSecond = "";
    public static String textThird = "";
}
