/*
 * MediaPlayer subclass whose factory sets the data source, attaches a display only when a holder
 * is given, and prepares the player synchronously.
 */
package com.obdario.control.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

/**
 * 提示音播放器: 从 Uri 创建并准备好的 MediaPlayer
 */
public class HttpClientHolder extends MediaPlayer {

    /** 不显示画面 */
    public static final SurfaceHolder TAG = null;

    public static HttpClientHolder create(Context context, Uri uri) {
        // Passes the null TAG holder, so no display is attached.
        return create(context, uri, TAG);
    }

    /** 准备失败时返回 null */
    public static HttpClientHolder create(Context context, Uri uri, SurfaceHolder holder) {
        HttpClientHolder player = new HttpClientHolder();
        try {
            player.setDataSource(context, uri);
            if (holder != null) {
                player.setDisplay(holder);
            }
            player.prepare();
            return player;
        } catch (Exception e) {
            // Any failure during setup releases the player's resources and returns null, so
            // callers must check the result.
            player.release();
            return null;
        }
    }
}
