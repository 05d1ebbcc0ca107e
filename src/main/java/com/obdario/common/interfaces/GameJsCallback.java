/*
 * Receives game page events forwarded by JsAndroidInterface's bridge methods, with string payloads
 * passed through from JavaScript.
 */
package com.obdario.common.interfaces;

public interface GameJsCallback {
    void onJoinComplete();
    void onRestartComplete();
    void onFinish();
    void onMusicSwitch(String data);
    void onInitMusic();
    void onSendMessage(String data);
    void onPlayGift(String data);
    void onToast(String msg);
}
