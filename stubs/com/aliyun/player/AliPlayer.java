// Stand-in for the Aliyun video player, which cannot be had here: a player that decodes nothing
// but holds its state (source, settings, play state) and tells its listeners of state changes.
package com.aliyun.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

/**
 * Decodes nothing; prepare reports onPrepared at once, unlike the Aliyun player, whose prepare
 * works in the background, and the rendering-start, error, info and loading listeners are stored
 * but never called.
 */
public class AliPlayer implements IPlayer {
    protected String url;
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private boolean loop;
    private boolean autoPlay;
    private float volume = 1f;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private Surface surface;
    private SurfaceHolder display;
    private int state = idle;
    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnStateChangedListener onStateChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnLoadingStatusListener onLoadingStatus;

    public void setDataSource(UrlSource source) {
        url = source == null ? null : source.getUri();
        setState(initalized);
    }

    public void prepare() {
        if (url == null) return;
        setState(prepared);
        if (onPrepared != null) onPrepared.onPrepared();
        if (autoPlay) start();
    }

    public void start() {
        if (state == prepared || state == paused || state == started) setState(started);
    }

    public void pause() {
        if (state == started) setState(paused);
    }

    public void stop() {
        if (state != idle) setState(stopped);
    }

    public void release() {
        setState(idle);
        url = null;
        onPrepared = null;
        onRenderingStart = null;
        onStateChanged = null;
        onError = null;
        onInfo = null;
        onLoadingStatus = null;
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (onStateChanged != null) onStateChanged.onStateChanged(newState);
    }

    /** No media is decoded here, so the media info lists no tracks. */
    public MediaInfo getMediaInfo() {
        return new MediaInfo();
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /** Nothing is downloaded, so nothing is cached. */
    public String getCacheFilePath(String url) {
        return "";
    }

    public void setLoop(boolean loop) {
        // Looping is only stored, since playback here never reaches an end to repeat from.
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    @Override
    public void redraw() {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChanged = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoadingStatus = l;
    }
}
