package com.obdario.live.sdk.streaming;

import com.obdario.live.sdk.entity.DataCallback;
import com.obdario.live.sdk.entity.RoomStreamListener;
import com.obdario.live.sdk.entity.SizeListener;
import com.obdario.live.sdk.entity.StreamAddress;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.stream.beauty.BeautyProcessor;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

/**
 * Defaults are a 720 by 1280 portrait frame at 15 fps and 1500 bitrate.
 */
public interface StreamingEngine {
    int VIDEO_WIDTH = 720;
    int VIDEO_HEIGHT = 1280;
    int FRAME_RATE = 15;
    int BITRATE = 1500;

    /**
     * Leaves the channel and stops the camera capture.
     */
    void stopPreview();

    /**
     * 设置房间内流变化监听
     *
     * @param listener 回调
     */
    void setRoomStreamListener(RoomStreamListener listener);

    /**
     * 设置主备流地址
     *
     * @param streamAddress 流地址
     */
    void setStreamAddress(StreamAddress streamAddress);

    /**
     * 设置主备流地址（引擎实现的名字）
     */
    void setDataListener(StreamAddress streamAddress);

    /**
     * 在给定的视图上开始本地预览
     */
    void startPreview(Object preview);

    void setDataCallback(DataCallback dataCallback);
    /**
     * Stops showing the remote streams: their views are detached.
     */
    void stopPlaying(StreamInfo playStream);

    /**
     * 开始播放某路流
     */
    void startPlay(StreamInfo playStream, Object viewH);

    /**
     * 设置某路流状态监听
     */
    void setStreamStateListener(StreamStateListener stateListener);


    /**
     * 设置分辨率变化
     */
    void setSizeListener(SizeListener sizeListener);

    /**
     * 设置美颜参数
     */
    void setBeautyConfig(BeautyConfig beautyConfig);

    /**
     * 设置直播参数
     */
    void setLiveConfig(LiveConfig config, boolean reset);
    /**
     * 设置数据回调
     */
    void setDataListener(BeautyProcessor dataListener);

    /**
     * Untyped, the meaning depends on the engine implementation.
     */
    void setUserData(Object userData);

    /**
     * 设置频道
     */
    void setChannel(String channelName);


    /**
     * 取消订阅或者订阅某一路音频流
     */
    void muteStream(String streamName, boolean mute);

    /**
     * Turns mirroring of the local video on or off.
     */
    void setVideoMirror(boolean mirror);

    /**
     * Switches between the front and the back camera.
     */
    void flipCamera();

    /**
     * Joins the stream's channel as broadcaster.
     */
    void startPublishing(StreamInfo publishStream);

    void setPreviewStateListener(StreamStateListener previewStateListener);

    boolean isStreaming();

    void switchCamera();

    /**
     * The engine should not be used after this call.
     */
    void destroy();

    void stopPublishing();

}
