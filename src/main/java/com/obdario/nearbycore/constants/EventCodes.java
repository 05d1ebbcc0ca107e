/*
 * String keys for nearby events. Each key is its own name with NearbyKeys.NEARBY_PREFIX in front,
 * so EVENT_CODE_001 is "nearby_EVENT_CODE_001". The prefix is a compile-time constant, so every
 * value here is one too and is inlined into the classes that use it; changing the prefix means
 * recompiling those classes.
 */
package com.obdario.nearbycore.constants;

/**
 * desc   : This is EventBus CODE
 */
public class EventCodes {

    /**
     * Declared before 001 but built the same way; declaration order has no effect on these
     * constants.
     */
    public static final String EVENT_CODE_027   =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_027";

    public static final String EVENT_CODE_028   =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_028";

    public static final String EVENT_CODE_001 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_001";

    public static final String EVENT_CODE_002 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_002";

    /**
     * Differs from the literal "friend_EVENT_CODE_003" that ProfileBlogPresenter.deleteFriend
     * sends; the two strings never match.
     */
    public static final String EVENT_CODE_003 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_003";

    public static final String EVENT_CODE_004 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_004";

    public static final String EVENT_CODE_005 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_005";

    public static final String EVENT_CODE_006 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_006";

    /**
     * The extra spaces around the plus sign change nothing; the value is still
     * "nearby_EVENT_CODE_007".
     */
    public static final String EVENT_CODE_007 = NearbyKeys.NEARBY_PREFIX + "EVENT_CODE_007";

    public static final String EVENT_CODE_008 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_008";

    public static final String EVENT_CODE_009 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_009";

    public static final String EVENT_CODE_010 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_010";

    public static final String EVENT_CODE_011 = NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_011";

    public static final String EVENT_CODE_012 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_012";

    public static final String EVENT_CODE_013 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_013";

    public static final String EVENT_CODE_014 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_014";

    public static final String EVENT_CODE_015 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_015";

    public static final String EVENT_CODE_016 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_016";

    public static final String EVENT_CODE_017 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_017";

    public static final String EVENT_CODE_018 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_018";
    public static final String EVENT_CODE_019 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_019";
    public static final String EVENT_CODE_020 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_020";
    public static final String EVENT_CODE_021 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_021";
    public static final String EVENT_CODE_022 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_022";
    public static final String EVENT_CODE_023 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_023";

    public static final String EVENT_CODE_024 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_024";

    public static final String EVENT_CODE_025 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_025";

    /**
     * Each value must stay unique, since a listener comparing keys could not tell two equal
     * strings apart.
     */
    public static final String EVENT_CODE_026 =  NearbyKeys.NEARBY_PREFIX+ "EVENT_CODE_026";
}
