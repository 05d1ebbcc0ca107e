/*
 * Plays one audio URL at a time through a MediaPlayer held by the singleton. requestFile stops the
 * previous playback, records the new callback as current and prepares asynchronously; the
 * prepared, completion and error listeners act only while their callback is still current, so
 * events from a replaced request are dropped. Error codes are -1 for an empty url, -2 for a setup
 * exception, otherwise MediaPlayer's what value.
 */
package com.obdario.common.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 列表里的语音播放：requestFile 取一个音频地址并播放，过程交给 DownloadCallback
 * （onStart、onBuffering、onPrepared、播完 onFinish、失败 onError）。同一时间只播一个，
 * 新的请求或 cancelDownloads 会停掉正在播的。
 */
public class DownloadCache {

    public interface DownloadCallback {
        void onStart();

        void onError(int code);

        void onPrepared();

        void onBuffering();

        void onFinish();
    }

    private static final DownloadCache INSTANCE = new DownloadCache();

    private MediaPlayer player;
    private DownloadCallback current;

    private DownloadCache() {
    }

    public static DownloadCache getInstance() {
        return INSTANCE;
    }

    public synchronized void requestFile(String url, DownloadCallback callback) {
        // Stopping first keeps at most one player alive, and the old callback stops being current.
        cancelDownloads();
        current = callback;
        if (callback != null) {
            callback.onStart();
        }
        // An empty url gets onStart and then onError(-1), with no player created.
        if (StringUtils2.isEmpty(url)) {
            fail(callback, -1);
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(mp -> {
                // Identity check against current drops events from a request that was replaced or
                // cancelled since.
                if (current == callback) {
                    if (callback != null) {
                        callback.onPrepared();
                    }
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (current == callback) {
                    release();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (current == callback) {
                    fail(callback, what);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            if (callback != null) {
                callback.onBuffering();
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(callback, -2);
        }
    }

    /** 停止正在进行的请求和播放 */
    public synchronized void cancelDownloads() {
        current = null;
        release();
    }

    private void fail(DownloadCallback callback, int code) {
        // Releases before notifying, so a callback that starts a new request finds no old player.
        release();
        current = null;
        if (callback != null) {
            callback.onError(code);
        }
    }

    private void release() {
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException ignored) {
            }
            player = null;
        }
    }
}
