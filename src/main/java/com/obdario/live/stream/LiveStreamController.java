/*
 * Wraps one StreamingEngine, created for a channel in the constructor, and forwards preview,
 * publish, play, camera and listener calls to it. applyBeauty decides whether a BeautyProcessor is
 * built, initialised with the held context and handed to the engine as user data, and then passes
 * the config on. The engine and the processor are the shared state; stopStreaming and release
 * touch the processor only after applyBeauty has created one. release destroys the engine,
 * releases any processor and drops the context, so any processor built afterwards is initialised
 * with a null context.
 */
package com.obdario.live.stream;

import android.content.Context;

import com.faceunity.nama.FURenderer;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.sdk.entity.DataCallback;
import com.obdario.live.sdk.entity.RoomStreamListener;
import com.obdario.live.sdk.entity.SizeListener;
import com.obdario.live.sdk.entity.StreamAddress;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.sdk.streaming.StreamingEngine;
import com.obdario.live.sdk.streaming.StreamingFactory;
import com.obdario.live.sdk.streaming.agora.AgoraStreaming;
import com.obdario.live.stream.beauty.BeautyProcessor;
import com.obdario.live.stream.beauty.BeautyProcessorFactory;
import com.obdario.live.stream.mode.BeautifyMode;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

public class LiveStreamController {
    
    private static final String EMPTY_STRING = "";
    
    /**
     * Kept only to pass to BeautyProcessor.init; release sets it to null.
     */
    private Context context;
    private StreamingEngine streamer;
    /**
     * Null until applyBeauty builds one outside the AgoraStreaming path; each such call replaces
     * the previous reference.
     */
    private BeautyProcessor beautyProcessor;
    
    public LiveStreamController(Context context, String channel) {
        this.context = context;
        this.streamer = StreamingFactory.createStreaming(context, channel);
    }
    
    /**
     * 
     * @param beautyConfig 美颜数据
     * @param beautyManager
     */
    public void applyBeauty(BeautyConfig beautyConfig, BeautyManager beautyManager) {
        // For an AgoraStreaming engine no processor is built; only the config is forwarded at the
        // end.
        if (streamer instanceof AgoraStreaming) {
        } else {
            if (beautyConfig != null) {
                String beautifymode = beautyConfig.getBeautifymode();
                // A config with a null mode is handled like an empty mode, which is neither "0"
                // nor "1", so it falls through to building a processor.
                if (beautifymode == null) {
                    beautifymode = EMPTY_STRING;
                }
                // Modes "0" and "1" return here, so the engine receives neither a processor nor
                // setBeautyConfig; any other value, e.g. "2" or "", builds a processor.
                if (BeautifyMode.MODE_SMOOTH.equals(beautifymode)
                        || BeautifyMode.MODE_DEFAULT.equals(beautifymode)) {
                    // Does not process
                    return;
                } else {
                    beautyProcessor = BeautyProcessorFactory.createProcessor(beautifymode);
                    // init runs before setUserData, so the engine is only handed a processor whose
                    // renderer has been reset and whose readiness polling has started.
                    beautyProcessor.init(context, beautyManager);
                    streamer.setUserData(beautyProcessor);
                }
            } else {
                // A null config still builds a processor, and setBeautyConfig below then receives
                // null.
                beautyProcessor = BeautyProcessorFactory.createProcessor(EMPTY_STRING);
                beautyProcessor.init(context, beautyManager);
                streamer.setUserData(beautyProcessor);
            }
        }
        streamer.setBeautyConfig(beautyConfig);
    }
    
    public void stopPlaying(StreamInfo streamInfo) {
        streamer.stopPlaying(streamInfo);
    }
    
    public boolean isStreaming() {
        return streamer.isStreaming();
    }
    
    /**
     * 切换摄像头
     */
    public void startPreview() {
        streamer.switchCamera();
    }
    
    /**
     * 停止预览
     */
    public void stopPreview() {
        streamer.stopPreview();
    }
    
    public void stopPublishing() {
        streamer.stopPublishing();
    }
    
    public void stopStreaming() {
        streamer.flipCamera();
        // The processor's enabled flag follows the engine's isStreaming value as read after the
        // camera call.
        if (beautyProcessor != null) {
            beautyProcessor.setEnabled(streamer.isStreaming());
        }
    }
    
    public void setVideoCallback(StreamStateListener listener) {
        streamer.setPreviewStateListener(listener);
    }
    
    /**
     * Returns null unless the engine is an AgoraStreaming, so callers must check the result.
     */
    public FURenderer getFURenderer() {
        if (streamer instanceof AgoraStreaming) {
            return ((AgoraStreaming) streamer).getFURenderer();
        }
        return null;
    }
    
    /**
     * see StreamingEngine#setLiveConfig
     *
     * @param liveConfig
     * @param enableDefaultMode
     */
    public void startStreaming(LiveConfig liveConfig, boolean enableDefaultMode) {
        streamer.setLiveConfig(liveConfig, enableDefaultMode);
    }
    
    /**
     * 设置连接信息
     *
     * @param streamAddress
     */
    public void setStreamEntity(StreamAddress streamAddress) {
        streamer.setDataListener(streamAddress);
    }
    
    /**
     * 发送消息
     *
     * @param message
     */
    public void sendMessage(Object message) {
        // Goes through the same setUserData setter that applyBeauty uses to hand the processor to
        // the engine.
        streamer.setUserData(message);
    }
    
    /**
     * 设置推流数据
     * 
     * @param streamStateListener
     */
    public void setStreamCallback(StreamStateListener streamStateListener) {
        streamer.setStreamStateListener(streamStateListener);
    }
    
    /**
     * 设置状态监听器
     *
     * @param roomStreamListener
     */
    public void setStatusCallback(final RoomStreamListener roomStreamListener) {
        streamer.setRoomStreamListener(roomStreamListener);
    }
    
    /**
     * 设置尺寸Listener
     *
     * @param sizeListener
     */
    public void setNetworkCallback(final SizeListener sizeListener) {
        streamer.setSizeListener(sizeListener);
    }
    
    /**
     * 错误监听
     *
     * @param dataCallback
     */
    public void setErrorCallback(final DataCallback dataCallback) {
        streamer.setDataCallback(dataCallback);
    }
    
    public void setParam(String roomId, boolean isMute) {
        // Does nothing if streamer is null; most other forwarding methods have no such check.
        if (streamer != null) {
            streamer.muteStream(roomId, isMute);
        }
    }
    
    public void setUrl(String channel) {
        if (streamer != null) {
            streamer.setChannel(channel);
        }
    }
    
    /*
     * The methods below are named as the live screens call them. Each goes to the engine method
     * that does that job in AgoraStreaming, the only engine StreamingFactory makes.
     */

    /** 在给定的视图上预览摄像头 */
    public void setPreviewView(android.view.TextureView previewView) {
        streamer.startPreview(previewView);
    }

    /** 推流（加入频道） */
    public void publishStream(StreamInfo streamInfo) {
        streamer.startPublishing(streamInfo);
    }

    /** 停止推流（离开频道） */
    public void unpublishStream(StreamInfo streamInfo) {
        streamer.stopPublishing();
    }

    /** 播放某路流 */
    public void playStream(StreamInfo streamInfo, android.view.View view) {
        streamer.startPlay(streamInfo, view);
    }

    /** 切换前后摄像头 */
    public void switchCamera() {
        streamer.flipCamera();
    }

    /** 推流画面镜像 */
    public void setVideoMirror(boolean mirror) {
        streamer.setVideoMirror(mirror);
    }

    public void release() {
        // The engine is destroyed before the processor is released; the streamer field itself
        // stays set.
        if (streamer != null) {
            streamer.destroy();
        }
        if (beautyProcessor != null) {
            beautyProcessor.release();
        }
        context = null;
    }
    
}
