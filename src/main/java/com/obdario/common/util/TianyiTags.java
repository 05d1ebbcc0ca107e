/*
 * Holds one shared string constant for use as a log tag.
 */
package com.obdario.common.util;

public class TianyiTags {

    public final static String TAG = "TianyiUtils";
}
