/*
 * Adapts the streaming abstraction to an RTC engine. The constructor gets the shared engine with
 * this object's eventHandler. startPreview enables video and feeds camera frames through a
 * FaceUnity preprocessor into the engine, and startPublishing joins a channel as broadcaster.
 * setLiveConfig, setVideoMirror and flipCamera change fields of one encoderConfig and send it all
 * again, so each keeps the others' settings. startPlay only records a stream id and a container,
 * and the handler adds a remote view there when a user joins; engine callbacks are re-posted to
 * mainHandler before they touch listeners or views.
 */
package com.obdario.live.sdk.streaming.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.avchat.AgoraAVChatManager;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.framework.CameraVideoSource;
import com.rensavio.im.framework.PreprocessorFaceUnity;
import com.faceunity.nama.FURenderer;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.sdk.entity.StreamAddress;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.sdk.streaming.AbstractStreaming;
import com.obdario.live.stream.mode.BeautifyMode;
import com.obdario.live.streaming.entity.LiveConfig;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;

/**
 * Agora implementation of AbstractStreaming.
 */
public class AgoraStreaming extends AbstractStreaming {
    private static final String TAG = "AgoraStreaming";
    private RtcEngine rtcEngine;
    /**
     * Shared by setLiveConfig, setVideoMirror and flipCamera; each writes some fields and then
     * re-sends the whole object to the engine.
     */
    private VideoEncoderConfiguration encoderConfig = new VideoEncoderConfiguration();
    /**
     * Holds the last stream whose joinChannel returned 0. destroy and startPublishing check it to
     * decide whether to leave first, and stopPublishing does not clear it.
     */
    private StreamInfo streamInfo;
    /**
     * Stream id from the last startPlay, put on every state event the event handler reports.
     */
    private String playingStreamId;
    /**
     * Last value given to setVideoMirror, applied again by flipCamera when it returns to camera id
     * 1.
     */
    private boolean mirrored;
    /**
     * Uid of the last remote user accepted by onUserJoined, recorded even when no container is
     * set.
     */
    private int remoteUid;
    private RelativeLayout remoteViewParent;
    private Handler mainHandler;

    /**
     * Taken from the camera manager's preprocessor in startPreview; flipCamera does nothing while
     * it is null.
     */
    public FURenderer fuRenderer;
    /**
     * Created on the renderer's own thread inside the event queued by startPreview, so
     * releaseRenderer can post cleanup to that same thread.
     */
    private Handler renderHandler;

    public FURenderer getFURenderer() {
        return fuRenderer;
    }

    private CameraVideoManager cameraManager;
    /**
     * startPreview sets it true and each flipCamera inverts it; flipCamera turns it into camera id
     * 1 or 0.
     */
    private boolean previewing;

    /**
     * Field initializers run before this body, so eventHandler already exists when it is passed to
     * the holder.
     */
    public AgoraStreaming(Context context) {
        super(context);
        rtcEngine = AgoraEngineHolder.createEngine(context, eventHandler);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化摄像头
     */
    private void initCamera() {
        // Reuses the camera manager kept statically on AgoraAVChatManager. Only when none exists
        // does it release any previous CameraVideoManager and create one with a new FaceUnity
        // preprocessor.
        if (AgoraAVChatManager.cameraManager == null) {
            PreprocessorFaceUnity preprocessorFaceUnity = new PreprocessorFaceUnity(GlobalConfig.appContext);
            CameraVideoManager.release();
            AgoraAVChatManager.cameraManager = CameraVideoManager.create(GlobalConfig.appContext, preprocessorFaceUnity);
        }
        cameraManager = AgoraAVChatManager.cameraManager;
        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(final int width, final int height) {
                logMessage("onFirstCapturedFrame: " + width + "x" + height);
            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                logMessage("onCameraCaptureError: error:" + error + " " + msg);
                // A capture error stops capture on the current manager, and the preview stays
                // stopped until startCapture runs again.
                if (cameraManager != null) {
                    cameraManager.stopCapture();
                }
            }

            @Override
            public void onCameraOpen() {
                logMessage("onCameraOpen");
            }

            @Override
            public void onCameraClosed() {
                logMessage("onCameraClosed");
            }

            @Override
            public VideoCapture.FrameRateRange onSelectCameraFpsRange(List<VideoCapture.FrameRateRange> list, VideoCapture.FrameRateRange frameRateRange) {
                return null;
            }
        });
        // Capture asks for 1280x720 at 24 fps, which is separate from the encoder size and rate
        // set in setLiveConfig.
        cameraManager.setPictureSize(1280, 720);
        cameraManager.setFrameRate(24);
        cameraManager.setFacing(0);
        cameraManager.setLocalPreviewMirror(0);

        Context context = getContext();
        // These run on every initCamera call, including when the cached manager is reused.
        FURenderer.a(context);
        FURenderer.a(context, AuthStateManager.getInstance().get("model"));
        logMessage("initCameraVideoManager");
    }

    /**
     * 停止采集
     */
    private void stopCameraCapture() {
        if (cameraManager != null) {
            cameraManager.stopCapture();
        }
    }

    @Override
    public void setDataListener(StreamAddress streamAddress) {

    }

    @Override
    public void destroy() {
        if (rtcEngine == null) {
            logMessage("destroy : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        logMessage("destroy ============================== ");
        // Publishing is stopped while the engine still exists, and listeners are then cleared so
        // later callbacks find no listener to notify.
        if (getDataListener() != null) {
            setBeautyProcessor(null);
        }
        if (streamInfo != null) {
            stopPublishing();
        }
        setRoomStreamListener(null);
        setPreviewStateListener(null);
        setStreamStateListener(null);
        setSizeListener(null);
        setDataCallback(null);

        // stopPreview needs rtcEngine to be non-null, so it must run before the shared engine is
        // destroyed and the field cleared.
        stopPreview();

        switchCamera();

        // Only posts the release; it runs later on the render thread, and fuRenderer is not
        // cleared here, so the posted task still finds it.
        releaseRenderer();
        // Only the local reference is dropped; AgoraAVChatManager keeps the shared manager for the
        // next initCamera.
        cameraManager = null;
        AgoraEngineHolder.destroyEngine();
        AVChatManager.getInstance().stopRecording();
        // With the field null, every guarded method here logs and returns early after destroy.
        rtcEngine = null;
    }

    public void releaseRenderer() {
        // Does nothing if startPreview's queued event never ran, because renderHandler is created
        // only there.
        if (fuRenderer != null && renderHandler != null) {
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (fuRenderer != null) {
                        fuRenderer.g();
                    }
                }
            });
        }
    }

    @Override
    public void stopPublishing() {
        if (rtcEngine == null) {
            logMessage("stopPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (streamInfo == null) {
            logMessage("stopPublishingStream : Engine 还没有推流 >>>>>>>>>>>");
            return;
        }
        // Leaves the channel only; streamInfo stays set, so destroy will call this again.
        int code = rtcEngine.leaveChannel();
        logMessage("stopPublishingStream => leaveChannel : " + code);
    }

    @Override
    public void startPublishing(StreamInfo streamInfo) {
        if (rtcEngine == null) {
            logMessage("startPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (streamInfo == null) {
            logMessage("startPublishingStream : streamInfo 为空 >>>>>>>>>>>");
            return;
        }
        logMessage("startPublishingStream => streamInfo : " + streamInfo.getStreamId());

        // If an earlier join succeeded, it leaves that channel before joining the new one.
        if (this.streamInfo != null) {
            stopPublishing();
        }
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // The local uid is the username parsed as an int. isLocalUid compares against the same
        // username, so this user's own join is not rendered as remote.
        int uid = StringUtil.parseInt(ApplicationBase.getUserInfo().getUsername());
        // The stream token, id and extra field go in as the token, channel name and optional info.
        int result = rtcEngine.joinChannel(streamInfo.getStreamToken(), streamInfo.getStreamId(), StringUtils2.nullToEmpty(streamInfo.getStreamExt()), uid);
        logMessage("startPublishingStream => joinChannel : " + result);
        // Only a return code of 0 records the stream; any other code is shown in a toast and
        // streamInfo keeps its old value.
        if (result == 0) {
            this.streamInfo = streamInfo;
        } else {
            ToastUtil.show("加入频道失败："+result);
        }
    }

    @Override
    public void setLiveConfig(LiveConfig liveConfig, boolean ee) {
        if (rtcEngine == null) {
            logMessage("configStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        // With liveConfig null, the encoder gets 720x1280, bitrate 1500 and 15 fps.
        int videosize_w = 720;
        int videosize_h = 1280;
        int bitrate = 1500;
        int fps = 15;
        if (liveConfig != null) {
            videosize_w = BeautifyMode.parseIntOr(liveConfig.getAgora_videosize_w(), videosize_w);
            videosize_h = BeautifyMode.parseIntOr(liveConfig.getAgora_videosize_h(), videosize_h);
            bitrate = BeautifyMode.parseIntOr(liveConfig.getAgora_bitrate(), bitrate);
            fps = BeautifyMode.parseIntOr(liveConfig.getAgora_fps(), fps);
        }
        VideoEncoderConfiguration.VideoDimensions dimensions = new VideoEncoderConfiguration.VideoDimensions();
        dimensions.width = videosize_w;
        dimensions.height = videosize_h;
        encoderConfig.dimensions = dimensions;
        encoderConfig.bitrate = bitrate;
        encoderConfig.frameRate = fps;
        // Orientation is fixed to portrait, and quality is kept over frame rate when bandwidth
        // drops.
        encoderConfig.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        encoderConfig.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;
        // Every config call sets mirror mode 1 here regardless of mirrored, until setVideoMirror
        // or flipCamera changes it.
        encoderConfig.mirrorMode = 1;
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
        logMessage("configStream size : " + videosize_w + "x" + videosize_h + " bitrate : " + bitrate + " fps : " + fps);
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void muteStream(String streamId, boolean uncommontype) {

    }

    @Override
    public void setChannel(String channel) {

    }

    @Override
    public void stopPreview() {
        if (rtcEngine == null) {
            logMessage("stopPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        // Leaves the channel without clearing streamInfo, so a later stopPublishing still calls
        // leaveChannel.
        rtcEngine.leaveChannel();
        stopCameraCapture();
    }

    @Override
    public void flipCamera() {
        // Both guards mean flipping does nothing before startPreview has obtained the renderer.
        if (rtcEngine == null || fuRenderer == null) {
            return;
        }
        if (cameraManager != null) {
            cameraManager.switchCamera();
            // Example: after startPreview, previewing is true; the first flip makes it false, so
            // camera id 0 and mirror mode 2; a second flip gives id 1 and applies mirrored again.
            previewing = !previewing;
            int currentCameraId = (previewing ? 1 : 0);
            fuRenderer.a(currentCameraId, com.faceunity.nama.g.b.a(currentCameraId));
            // For camera id 0, encoder mirroring is always off. For id 1, the last value passed to
            // setVideoMirror is applied again.
            if (!previewing) {
                encoderConfig.mirrorMode = 2;
                rtcEngine.setVideoEncoderConfiguration(encoderConfig);
            } else {
                setVideoMirror(mirrored);
            }
        }

    }

    @Override
    public void startPreview(Object preview) {
        if (rtcEngine == null) {
            logMessage("startPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (preview == null) {
            logMessage("startPreview : preview 未初始化 >>>>>>>>>>>");
            return;
        }
        // Must be set before setVideoMirror runs, because it only applies mirroring while this
        // flag is true.
        previewing = true;
        logMessage("startPreview");
        // Video is enabled and the camera set up before the custom source is attached and capture
        // starts.
        rtcEngine.enableVideo();
        initCamera();
        // Only a TextureView is attached as local preview; for other preview objects capture still
        // runs but shows nothing locally.
        if (preview instanceof TextureView) {
            cameraManager.setLocalPreview((TextureView) preview);
        }
        // The engine takes frames from the camera manager instead of doing its own capture.
        rtcEngine.setVideoSource(new CameraVideoSource(cameraManager));
        // The cast holds when initCamera created the manager, since it builds it with a
        // PreprocessorFaceUnity.
        fuRenderer = ((PreprocessorFaceUnity) cameraManager.getPreprocessor()).getRenderer();
        if (fuRenderer != null) {
            BeautyConfig.setBeautyData(fuRenderer, BeautyUtils.buildBeautyLevelData());
        }
        cameraManager.startCapture();
        // The queued event runs on the renderer's thread; Looper.myLooper binds renderHandler to
        // that thread once, and later previews reuse it.
        fuRenderer.queueEvent(() -> {
            if (fuRenderer != null) {
                if (renderHandler == null) {
                    renderHandler = new Handler(Looper.myLooper());
                }
                fuRenderer.onSurfaceCreated();
            }
        });
    }

    @Override
    public void setBeautyConfig(com.obdario.live.streaming.entity.BeautyConfig beautyConfig) {

    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void stopPlaying(StreamInfo streamInfo) {
        logMessage("stopPlayingStream : streamInfo  : " + streamInfo);
        // Removes the remote views and forgets the container, so later onUserJoined callbacks add
        // nothing; playingStreamId is kept.
        if (remoteViewParent != null) {
            remoteViewParent.removeAllViews();
            remoteViewParent = null;
        }
    }

    @Override
    public void startPlay(StreamInfo streamInfo, Object preview) {
        if (streamInfo == null) {
            logMessage("startPlayingStream : streamInfo 为 null >>>>>>>>>>>");
            return;
        }
        logMessage("startPlayingStream streamInfo  : " + streamInfo + " : " + preview);
        // No engine call here; the id only labels state events, and video appears when
        // onUserJoined adds a view.
        playingStreamId = streamInfo.getStreamId();
        // Any other preview type leaves the previous container unchanged.
        if (preview instanceof RelativeLayout) {
            remoteViewParent = (RelativeLayout) preview;
            logMessage("startPlayingStream remoteViewParent  : " + remoteViewParent);
        }
    }

    /**
     * True gives mirror mode 1 (mirror on) and false gives mode 2 (mirror off). The value is
     * always stored, but it only reaches the encoder while previewing is true.
     */
    @Override
    public void setVideoMirror(boolean mirror) {
        if (rtcEngine == null) {
            logMessage("setVideoMirror : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        logMessage("setVideoMirror : " + mirror + " : " + previewing);
        this.mirrored = mirror;
        if (!previewing) {
            return;
        }
        if (mirror) {
            encoderConfig.mirrorMode = 1;
        } else {
            encoderConfig.mirrorMode = 2;
        }
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
    }

    private void logMessage(String msg) {
        Logger2.log(TAG, msg);
    }

    /**
     * Example: 8123 is special; 81234 (five digits) and 9123 (does not start with 8) are not.
     */
    private boolean isSpecialUid(int uid) {
        String uidStr = String.valueOf(uid);
        return uidStr.startsWith("8") && uidStr.length() == 4;
    }

    /**
     * Compares as strings, so a username such as "0123" never matches uid 123.
     */
    private boolean isLocalUid(int uid) {
        return String.valueOf(uid).equals(ApplicationBase.getUserInfo().getUsername());
    }

    /**
     * Engine callbacks arrive off the main thread; anything that touches listeners or views is
     * posted to mainHandler.
     */
    private IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            logMessage("onConnectionStateChanged state : " + state + " reason : " + reason);
            // Goes to the preview state listener. Only the connecting, connected, reconnecting and
            // failed states produce an event, with the raw state passed as the code.
            mainHandler.post(() -> {
                StreamStateListener streamStateListener = getPreviewStateListener();
                if (streamStateListener == null) {
                    return;
                }
                StreamState streamState = null;
                switch (state) {
                    case Constants.CONNECTION_STATE_CONNECTING:
                        streamState = StreamState.CONNECTING;
                        break;
                    case Constants.CONNECTION_STATE_CONNECTED:
                        streamState = StreamState.CONNECTED;
                        break;
                    case Constants.CONNECTION_STATE_RECONNECTING:
                        streamState = StreamState.RECONNECTING;
                        break;
                    case Constants.CONNECTION_STATE_FAILED:
                        streamState = StreamState.ERROR;
                        break;
                }
                if (streamState != null) {
                    streamStateListener.onStreamStateChanged(StreamInfo.builder().setStreamId(playingStreamId).build(), streamState, state, "");
                }
            });
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            logMessage("onFirstLocalVideoFrame : " + width + "x" + height + " : " + elapsed);
        }

        @Override
        public void onFirstLocalVideoFramePublished(int elapsed) {
            super.onFirstLocalVideoFramePublished(elapsed);
            logMessage("onFirstLocalVideoFramePublished : " + elapsed);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            logMessage("onFirstRemoteVideoDecoded : " + uid + " : " + width + "x" + height + " : " + elapsed);
            // Reports FIRSTFRAME with code 0 to the stream state listener, tagged with the current
            // playingStreamId.
            mainHandler.post(() -> {
                StreamStateListener streamStateListener = getStreamStateListener();
                if (streamStateListener == null) {
                    return;
                }
                logMessage("onFirstRemoteVideoDecoded  listener  : " + streamStateListener + " remoteViewParent : " + remoteViewParent);
                streamStateListener.onStreamStateChanged(StreamInfo.builder().setStreamId(playingStreamId).build(), StreamState.FIRSTFRAME, 0, "");
            });
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            logMessage("onFirstRemoteVideoFrame uid : " + uid + " size : " + width + "x" + height + " elapsed : " + elapsed);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            logMessage("onJoinChannelSuccess : " + channel + " : " + uid + " : " + elapsed);
        }

        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            super.onLocalVideoStateChanged(localVideoState, error);
            logMessage("onLocalVideoStateChanged localVideoState : " + localVideoState + " error : " + error);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            logMessage("onRemoteVideoStateChanged uid : " + uid + " state : " + state + " reason : " + reason + " reason : " + elapsed);
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            logMessage("onUserJoined : " + uid + " : " + elapsed);
            // Uid 0, four-digit uids starting with 8 and the local user get no remote view.
            if (uid == 0) {
                return;
            }
            if (isSpecialUid(uid) || isLocalUid(uid)) {
                return;
            }
            mainHandler.post(() -> {
                remoteUid = uid;
                if (rtcEngine == null || remoteViewParent == null) {
                    return;
                }
                // Each accepted join adds another SurfaceView, rendered in hidden mode, so the
                // video fills the view and the overflow is cropped.
                SurfaceView remoteSurface = RtcEngine.CreateRendererView(GlobalConfig.appContext);
                rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                remoteViewParent.addView(remoteSurface);
                logMessage("onUserJoined addView");
            });
        }

        @Override
        public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            super.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState);
            logMessage("onVideoPublishStateChanged channel : " + channel + " oldState : " + oldState + " newState : " + newState + " elapseSinceLastState : " + elapseSinceLastState);
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);
            logMessage("onVideoSizeChanged uid : " + uid + " size : " + width + "x" + height + " rotation : " + rotation);
        }
    };
}
