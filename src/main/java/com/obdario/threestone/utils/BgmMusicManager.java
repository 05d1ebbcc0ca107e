/*
 * Holds one lazily created instance per process that keeps the current MusicHelper. Callers set a
 * helper, fetch it later, and call release to run its onDestroy and clear it.
 */
package com.obdario.threestone.utils;

public class BgmMusicManager {


    public static final String BGM_INFO_JSON = "{\"name\":\"bgm_stone2.mp3\",\"path\":\"http:\\/\\/img1.cdn.example\\/app\\/images\\/stone\\/bgm_stone2.mp3\",\"key\":\"bgm_stone2\"}";
    private static volatile BgmMusicManager instance;
    private MusicHelper musicHelper;


    /**
     * Double-checked locking on the volatile field creates the instance only once across threads.
     */
    public static BgmMusicManager getInstance() {
        if (instance == null) {
            synchronized (BgmMusicManager.class) {
                if (instance == null) {
                    instance = new BgmMusicManager();
                }
            }
        }
        return instance;
    }


    public MusicHelper getMusicHelper() {
        return musicHelper;
    }

    public void release() {
        if (musicHelper != null) {
            musicHelper.onDestroy();
            musicHelper = null;
        }
    }

    public void setMusicHelper(MusicHelper musicHelper) {
        this.musicHelper = musicHelper;
    }
}
