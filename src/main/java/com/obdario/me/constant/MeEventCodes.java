/*
 * Lists 25 event code strings, each the literal "me_" followed by the field's own name; for
 * example, EVENT_CODE_007 is "me_EVENT_CODE_007". The prefix is written into each literal rather
 * than read from MeConstants.PREFIX, so changing that prefix leaves these values unchanged. All
 * values are compile-time constants and are inlined into callers.
 */
package com.obdario.me.constant;

public final class MeEventCodes {
    /**
     * Each value embeds its own number, which keeps all 25 distinct.
     */
    public static final String EVENT_CODE_001 = "me_EVENT_CODE_001";
    public static final String EVENT_CODE_002 = "me_EVENT_CODE_002";
    public static final String EVENT_CODE_003 = "me_EVENT_CODE_003";
    public static final String EVENT_CODE_004 = "me_EVENT_CODE_004";


    public static final String EVENT_CODE_005 = "me_EVENT_CODE_005";

    public static final String EVENT_CODE_006 = "me_EVENT_CODE_006";

    public static final String EVENT_CODE_007 = "me_EVENT_CODE_007";

    public static final String EVENT_CODE_008 = "me_EVENT_CODE_008";

    public static final String EVENT_CODE_009 = "me_EVENT_CODE_009";

    public static final String EVENT_CODE_010 = "me_EVENT_CODE_010";

    public static final String EVENT_CODE_011 = "me_EVENT_CODE_011";
    public static final String EVENT_CODE_012 = "me_EVENT_CODE_012";
    public static final String EVENT_CODE_013 = "me_EVENT_CODE_013";

    public static final String EVENT_CODE_014 = "me_EVENT_CODE_014";

    public static final String EVENT_CODE_015 = "me_EVENT_CODE_015";

    public static final String EVENT_CODE_016 = "me_EVENT_CODE_016";

    public static final String EVENT_CODE_017 = "me_EVENT_CODE_017";

    public static final String EVENT_CODE_018 = "me_EVENT_CODE_018";

    public static final String EVENT_CODE_019 = "me_EVENT_CODE_019";

    public static final String EVENT_CODE_020 = "me_EVENT_CODE_020";

    public static final String EVENT_CODE_021 = "me_EVENT_CODE_021";
    public static final String EVENT_CODE_022 = "me_EVENT_CODE_022";

    public static final String EVENT_CODE_023 = "me_EVENT_CODE_023";

    public static final String EVENT_CODE_024 = "me_EVENT_CODE_024";

    public static final String EVENT_CODE_025 = "me_EVENT_CODE_025";
}
