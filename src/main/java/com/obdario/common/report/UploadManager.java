package com.obdario.common.report;

import com.obdario.common.manager.SoundConfig;

/**
 * Uploads the IM log when the server asks for it (see SoundConfig.uploadLog).
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void upload() {
        // Only forwards the request. Deciding when to upload is left to the caller.
        SoundConfig.getInstance().uploadLog();
    }
}
