/*
 * Preference keys for the friend module, each prefixed "friend_". `FriendRedDotHelper` appends the
 * current user id to the red-number key.
 */
package com.obdario.friend.store;

public interface FriendPrefKeys {

        String PREFIX = "friend_";

        //接收好友请求红点数量
        String RED_NUM_KEY_PREFIX = PREFIX + "KEY_APPLY_FRIEND_RED_NUM_";

        //删除好友提示
        String DELETE_DIALOG_KEY = PREFIX + "KEY_DELETE_FRIEND_DIALOG";

}
