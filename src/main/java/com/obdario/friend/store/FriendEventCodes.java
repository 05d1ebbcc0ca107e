/*
 * Event keys for the friend module, each with `PREFIX` in front, so `EVENT_RED_NUM_CHANGED`
 * becomes "friend_EVENT_CODE_001".
 */
package com.obdario.friend.store;

public interface FriendEventCodes {

    String PREFIX = "friend_";

    String EVENT_RED_NUM_CHANGED = PREFIX + "EVENT_CODE_001";

    String EVENT_STATE_CHANGED_002 = PREFIX + "EVENT_CODE_002";

    String EVENT_STATE_CHANGED_003 = PREFIX + "EVENT_CODE_003";

    String EVENT_NOT_IDS_REMOVED = PREFIX + "EVENT_CODE_004";

}
