/*
 * Presents a video file on disk as a rewarded ad. Validity is checked against the file at each
 * call, and show reports error 993003 to the listener when the file is gone.
 */
package com.zj.zjsdkplug.internal.cache;

import android.app.Activity;
import android.text.TextUtils;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;

import java.io.File;

/**
 * A rewarded video kept in the plug-in's cache, handed to the app when no network filled the
 * placement (flag bit 2 of the request).
 */
public class LoadTask extends ZJRewardedAd {
    public final String path;
    public final boolean soundEnabled;
    public final boolean autoClose;
    public ZJRewardedAdInteractionListener listener;

    public LoadTask(String path, boolean soundEnabled, boolean autoClose) {
        this.path = path;
        this.soundEnabled = soundEnabled;
        this.autoClose = autoClose;
    }

    @Override
    public void setAdInteractionListener(ZJRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isValid() {
        // Checked on each call rather than stored, so a file deleted after loading makes the ad
        // invalid; a null or empty path is never valid.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public void show(Activity activity) {
        // With no listener there is nobody to tell of a failure, so show returns before checking
        // the file.
        if (listener == null) {
            return;
        }
        if (!isValid()) {
            listener.onRewardedAdShowError(993003, "cached video missing");
        }
    }
}
