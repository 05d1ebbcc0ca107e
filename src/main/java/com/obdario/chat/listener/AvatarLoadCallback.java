package com.obdario.chat.listener;

import android.widget.ImageView;

/**
 * Callback that loads an avatar into an ImageView and an avatar frame by user id, with an onReset
 * hook.
 */
public interface AvatarLoadCallback {
    void loadAvatar(ImageView headImageLeft, String userid_left);

    void onReset();

    void loadAvatarFrame(Object leftAvatarFrame, String userid_left);
}
