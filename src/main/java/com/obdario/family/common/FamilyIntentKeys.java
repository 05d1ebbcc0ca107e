/*
 * Names the keys under which family screens pass values; each is a fixed string, mostly upper case
 * with a KEY_ start.
 */
package com.obdario.family.common;

/**
 * 家族页面传参使用的key
 */
public interface FamilyIntentKeys {

    String FAMILY_SETTING_BEAN = "KEY_FAMILYSETTINGBEAN";
    String NAME = "KEY_NAME";
    String ANNOUNCE = "KEY_ANNOUNCE";
    String PUBLIC = "KEY_PUBLIC";
    String CREATE_TYPE = "key_create_type";
    String ROOM_ID = "KEY_ROOM_ID";
    String USER_IDS = "KEY_USERIDS";
    String MORE_USER_GIFT = "KEY_MORE_USER_GIFT";
}
