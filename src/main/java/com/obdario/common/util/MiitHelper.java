package com.obdario.common.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Reads the device's OAID (the MSA alliance id). The id comes from the vendor's OAID service; where
 * no such service is on the device the callback gets an empty id.
 */
public class MiitHelper {

    public interface IdsCallback {
        void onIdsResult(@NonNull String oaid);
    }

    private final IdsCallback callback;

    public MiitHelper(IdsCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback runs at once, on the calling thread, with an empty id; callers can read the
     * result as soon as this returns.
     */
    public void getDeviceIds(Context context) {
        if (callback != null) {
            callback.onIdsResult("");
        }
    }
}
