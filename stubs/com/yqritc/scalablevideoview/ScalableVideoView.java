/*
 * Stand-in for ScalableVideoView (com.yqritc.scalablevideoview), whose build with these shrunk
 * names is not served: a TextureView playing a MediaPlayer.
 */
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays through one MediaPlayer, made on first use, onto this view's surface texture, and hooks
 * the surface up whenever both exist. The ScalableVideoView library fits the video to the view by
 * a scale type; this stub sets no transform and ignores size changes.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer player;
    private Surface surface;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        return player;
    }

    /** The player reports nothing back to its caller here. */
    public void setCallBack(Object callBack) {
    }

    public void setDataSource(String path) throws IOException {
        player().setDataSource(path);
    }

    public void setLooping(boolean looping) {
        player().setLooping(looping);
    }

    /** reset. */
    public void g() {
        player().reset();
    }

    /** prepare. */
    public void d() throws IOException {
        player().prepare();
    }

    /** start. */
    public void h() {
        player().start();
    }

    /** isPlaying. */
    public boolean b() {
        return player != null && player.isPlaying();
    }

    /** seekTo, in ms. */
    public void a(int msec) {
        player().seekTo(msec);
    }

    /** stop. */
    public void i() {
        player().stop();
    }

    /** release. */
    public void f() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        f();
    }
}
