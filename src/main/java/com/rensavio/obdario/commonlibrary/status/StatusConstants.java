/*
 * Integer state codes: -1 means none and 1 means active.
 */
package com.rensavio.obdario.commonlibrary.status;

public class StatusConstants {
    public static final int STATE_NONE = -1;
    public static final int STATE_ACTIVE = 1;

}
