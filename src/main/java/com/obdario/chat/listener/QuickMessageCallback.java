package com.obdario.chat.listener;

import com.obdario.chat.entity.QuickMessage;

/**
 * Callback that receives one QuickMessage item through onQuickMessageSelected.
 */
public interface QuickMessageCallback {
    void onQuickMessageSelected(QuickMessage item);
}
