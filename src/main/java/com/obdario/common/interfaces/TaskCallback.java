package com.obdario.common.interfaces;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * The message tab's answers from the message sync and the tag picker.
 */
public interface TaskCallback {

    /** A sync answer (raw response) for a message type. */
    default void onSyncFinish(String responseStr, String messageType) {
    }

    /**
     * Both methods default to no-ops, so implementers override only what they need.
     */
    default void onTagSelected(CommonTagBean commonTagBean) {
    }
}
