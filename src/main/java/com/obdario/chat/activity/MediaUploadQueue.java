package com.obdario.chat.activity;

/**
 * The queues of images and videos being uploaded and sent from the chat screen; they are kept by
 * {@link NewChatMessageHelper}.
 */
public final class MediaUploadQueue {

    /**
     * Not instantiable. getInstance returns the NewChatMessageHelper singleton.
     */
    private MediaUploadQueue() {
    }

    public static NewChatMessageHelper getInstance() {
        return NewChatMessageHelper.getInstance();
    }
}
