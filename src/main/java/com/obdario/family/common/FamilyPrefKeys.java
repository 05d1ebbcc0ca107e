/*
 * Defines two family preference keys, both starting with the shared family prefix from
 * FamilyConstants.
 */
package com.obdario.family.common;

/**
 * 家族相关key值的定义
 *
 */
public class FamilyPrefKeys {

    public static final String NOTICE = FamilyConstants.FAMILY_PREFIX + "KEY_NOTICE";
    
    public static final String RECENT_MSG_ATME_GIFT_PREFIX = FamilyConstants.FAMILY_PREFIX + "key_recentmsg_atme_receivegift_";
}
