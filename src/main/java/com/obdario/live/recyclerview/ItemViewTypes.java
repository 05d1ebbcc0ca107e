/*
 * Holds the view-type id that filter rows return to the adapter.
 */
package com.obdario.live.recyclerview;

public class ItemViewTypes {
    public static int VIEW_TYPE_FILTER = 0x3E9;
}
