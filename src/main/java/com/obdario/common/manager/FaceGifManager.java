/*
 * Keeps one shared FaceGifHelper. The first getFaceGifHelper call builds it with links, GIFs and
 * faces-only turned on and starts its thread, and later calls return that same object. release
 * stops it, wakes it and drops it, so the next request builds a new one.
 */
package com.obdario.common.manager;

import android.content.Context;

import com.obdario.chat.view.face.FaceGifHelper;

public class FaceGifManager {
    private FaceGifHelper faceGifHelper;
    private static volatile FaceGifManager instance;

    public static FaceGifManager getInstance() {
        if (instance == null) {
            synchronized (FaceGifManager.class) {
                if (instance == null) {
                    instance = new FaceGifManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the Context from the first call after construction or release is used; later contexts
     * are ignored.
     */
    public FaceGifHelper getFaceGifHelper(Context mContext) {
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(mContext);
            faceGifHelper.setShowLinks(true);
            faceGifHelper.setGifEnabled(true);
            faceGifHelper.setShowFacesOnly(true);
            faceGifHelper.startThread();
        }
        return faceGifHelper;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
            faceGifHelper = null;
        }
    }

}
