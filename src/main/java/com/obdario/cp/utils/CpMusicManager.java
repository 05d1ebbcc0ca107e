/*
 * Lazily created singleton that holds one CpMusicHelper for CP music playback. release destroys
 * that helper and clears the field, so getHelper returns null until setHelper is called again.
 */
package com.obdario.cp.utils;

/**
 * CpMusicManager
 *
 * cp音乐播放管理
 *
 */
public class CpMusicManager {

    /**
     * Set from outside through setHelper; this class only passes it along and destroys it.
     */
    private CpMusicHelper helper;

    private volatile static CpMusicManager sInstance;

    public static CpMusicManager getInstance() {
        if (sInstance == null) {
            synchronized (CpMusicManager.class) {
                if (sInstance == null) {
                    sInstance = new CpMusicManager();
                }
            }
        }
        return sInstance;
    }

    public CpMusicHelper getHelper () {
        return helper;
    }

    public void setHelper (CpMusicHelper helper) {
        this.helper = helper;
    }

    /**
     * Calling release again after the helper is cleared does nothing.
     */
    public void release () {
        if (helper != null) {
            helper.onDestroy();
            helper = null;
        }
    }
}
