/*
 * Singleton with no state of its own: saveUserSet only hands the setting to the
 * ChatCallbackRegistry of the callback package, not to the notice or push classes of the same
 * name.
 */
package com.obdario.common.setting;

import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.model.entity.UserSet;

/**
 * 当前用户的提醒设置：改动后交给单聊消息的通知处理。
 */
public class UserSetManager {

    private static final UserSetManager INSTANCE = new UserSetManager();

    public static UserSetManager getInstance() {
        return INSTANCE;
    }

    /** 通知处理改用这份设置（免打扰、声音、振动等） */
    public void saveUserSet(UserSet userSet) {
        ChatCallbackRegistry.getInstance().updateUserSet(userSet);
    }
}
