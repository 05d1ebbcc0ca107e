/*
 * Reuses the quick-message list as a bottom sheet: it injects the current single-chat user id into
 * the intent and then resizes the window to the lower half of the screen.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 快捷消息的半屏面板：与快捷消息列表相同（点选一条放进当前单聊的输入框），只是从底部弹出、占屏幕下半部分。
 */
public class HalfMessageBottomActivity extends QuickMessageListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is written before super.onCreate, so it is already in the intent when the
        // parent's onCreate runs.
        getIntent().putExtra("KEY_CHAT_USER_ID", NewChatActivity.chatUserId);
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half the display height in pixels, e.g. 1200 on a 2400-pixel-tall screen.
        params.height = getResources().getDisplayMetrics().heightPixels / 2;
        getWindow().setAttributes(params);
    }
}
