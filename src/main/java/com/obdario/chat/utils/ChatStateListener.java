/*
 * Callback that reports whether a chat exists, through a single boolean.
 */
package com.obdario.chat.utils;

/**
 * 聊天状态监听
 */
public interface ChatStateListener {

    void onResult(boolean isHasChat);
}
