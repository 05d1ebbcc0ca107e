/*
 * Process-wide entry point for joining a chat room that holds only an initialised flag; joinRoom
 * logs with the room token masked, sets the flag on its first call, then calls reset.
 */
package com.obdario.live.constants;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;

public class QiNiuAVChatManager {

    public static final String TAG = "QiNiuAVChatManager";

    private boolean initialized;

    /**
     * Holder-class idiom: INSTANCE is built when getInstance first touches the holder, and class
     * initialisation runs once, so one instance exists.
     */
    private static class InstanceHolder {
        public static final QiNiuAVChatManager INSTANCE = new QiNiuAVChatManager();
    }

    public static QiNiuAVChatManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private boolean isNotInitialized() {
        return !initialized;
    }

    public void markInitialized() {
        this.initialized = true;
    }

    public void joinRoom(String userId, String roomId, String roomToken, DataCallback callback) {
        // 不输出房间令牌的内容
        Logger2.log(TAG, "Acme-roomToken:***");
        // Nothing shown clears the flag, so after the first join it stays true.
        if (isNotInitialized()) {
            markInitialized();
        }
        reset();
    }

    public void reset() {
    }

    public void release() {
    }
}
