/*
 * Drives one Agora voice/video call through a single RtcEngine. The engine is created lazily, on
 * the first initRtcEngine or engine() call, in live-broadcasting mode with the broadcaster role,
 * and every engine event goes to the observer given at construction. A video call needs initVideo
 * before startCall, because startCall does nothing until the camera manager exists; joinChannel2
 * applies the encoder settings and joins, and setupRemoteVideo draws a peer once its uid is known.
 * The camera manager and the delivered resolution and frame-rate strings are static, so all
 * instances share them.
 */
package com.rensavio.im.avchat;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.faceunity.nama.FURenderer;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.framework.CameraVideoSource;
import com.rensavio.im.framework.PreprocessorFaceUnity;
import com.rensavio.im.receiver.AVChatStateObserver;
import com.rensavio.im.service.VideoFrameConverter;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 声网音视频通话：创建引擎、进出频道、本地采集（带美颜预处理）与本地/远端画面、静音、扬声器和音量提示。
 * 频道事件交给构造时传入的 AVChatStateObserver。
 */
public class AgoraAVChatManager {
    private static final String APP_ID = "YOUR_AGORA_APP_ID";

    /** 摄像头采集，直播和通话共用一个。 */
    public static CameraVideoManager cameraManager;
    /** 后台下发的声网通话全局开关。 */
    public static boolean rtcCodecEnabled;
    /** 后台下发的视频分辨率和帧率。 */
    public static String videoDimensions;
    public static String videoFrameRate;

    /**
     * Receives every engine callback; it is fixed at construction because the engine is created
     * with it as its handler.
     */
    private final AVChatStateObserver rtcEventHandler;
    /**
     * Null until the first initRtcEngine or engine() call, and set back to null by destroy, so a
     * later call builds a new engine.
     */
    private RtcEngine rtcEngine;
    private PreprocessorFaceUnity preprocessor;
    private RelativeLayout localContainer;
    private RelativeLayout remoteContainer;
    /**
     * Kept even when no remote container is set, so removeRemoteVideo can unbind the canvas of the
     * same user.
     */
    private int remoteUid;
    /**
     * Only changed through setReady, apart from destroy, which clears it.
     */
    private boolean ready;
    /**
     * Volume report interval in milliseconds, read each time enableVolumeIndication runs, so set
     * it before that call.
     */
    private int volumeIndicationInterval = 200;

    public AgoraAVChatManager(AVChatStateObserver rtcEventHandler) {
        this.rtcEventHandler = rtcEventHandler;
    }

    /**
     * Does nothing once an engine exists, so a context passed in a later call is ignored.
     */
    public void initRtcEngine(Context context) {
        if (rtcEngine != null) {
            return;
        }
        RtcEngineConfig config = new RtcEngineConfig();
        config.mAppId = APP_ID;
        config.mContext = context;
        config.mEventHandler = rtcEventHandler;
        rtcEngine = RtcEngine.create(config);
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
    }

    /**
     * Lets the setters run before initRtcEngine by creating the engine from the app-wide context
     * on first use.
     */
    private RtcEngine engine() {
        if (rtcEngine == null) {
            initRtcEngine(com.rensavio.android.sdk.base.config.GlobalConfig.appContext);
        }
        return rtcEngine;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLocalContainer(RelativeLayout localContainer) {
        this.localContainer = localContainer;
    }

    public void setRemoteContainer(RelativeLayout remoteContainer) {
        this.remoteContainer = remoteContainer;
    }

    public void setLocalVideoEnabled(boolean enabled) {
        engine().enableLocalVideo(enabled);
    }

    public void setSpeakerphone(boolean speakerphone) {
        engine().setEnableSpeakerphone(speakerphone);
    }

    /**
     * Stops sending local video while capture goes on; setLocalVideoEnabled switches the local
     * video module instead.
     */
    public void setVideoMuted(boolean muted) {
        engine().muteLocalVideoStream(muted);
    }

    public void muteLocalAudio(boolean muted) {
        engine().muteLocalAudioStream(muted);
    }

    public void adjustPlaybackVolume(int volume) {
        engine().adjustPlaybackSignalVolume(volume);
    }

    public void setVolumeIndicationInterval(int volumeIndicationInterval) {
        this.volumeIndicationInterval = volumeIndicationInterval;
    }

    public boolean enableVolumeIndication() {
        // Returns true only when the SDK returns 0; 3 is the smoothing factor, and false leaves
        // local voice-activity reporting off.
        return engine().enableAudioVolumeIndication(volumeIndicationInterval, 3, false) == 0;
    }

    /**
     * 加入频道；视频通话先打开视频并按下发的分辨率、帧率设置编码。返回 0 表示成功。
     */
    public int joinChannel2(boolean video, String token, String roomId, int uid) {
        RtcEngine engine = engine();
        if (video) {
            engine.enableVideo();
            VideoEncoderConfiguration config = new VideoEncoderConfiguration();
            // Built even when both strings are null; a field is copied only when its string is
            // present, so the other fields keep the defaults of a new VideoEncoderConfiguration.
            VideoConfigData videoConfig = new VideoConfigData(videoDimensions, videoFrameRate);
            if (videoDimensions != null) {
                config.dimensions = videoConfig.conver2VideoDimensions();
            }
            if (videoFrameRate != null) {
                config.frameRate = videoConfig.conver2FrameRate().getValue();
            }
            engine.setVideoEncoderConfiguration(config);
        }
        // The third argument, optional info, is empty; with uid 0 the SDK assigns the uid itself.
        return engine.joinChannel(token, roomId, "", uid);
    }

    /**
     * Does not create an engine just to leave a channel.
     */
    public void leaveCurrentChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /** setupRemoteVideo under the name the floating video window uses. */
    public void setRemoteUid(int uid) {
        setupRemoteVideo(uid);
    }

    /**
     * Each call makes a new SurfaceView and replaces the container's contents; hidden render mode
     * crops the video to fill the container.
     */
    public void setupRemoteVideo(int uid) {
        remoteUid = uid;
        if (remoteContainer == null) {
            return;
        }
        SurfaceView remoteView = RtcEngine.CreateRendererView(remoteContainer.getContext());
        remoteContainer.removeAllViews();
        remoteContainer.addView(remoteView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        engine().setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    /**
     * A canvas with a null view unbinds the remembered uid; this runs only if an engine already
     * exists.
     */
    public void removeRemoteVideo() {
        if (remoteContainer != null) {
            remoteContainer.removeAllViews();
        }
        if (rtcEngine != null) {
            rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        }
    }

    /**
     * 准备本地采集：美颜预处理和摄像头（共用的 cameraManager 只建一次）。
     */
    public void initVideo(Context appContext, BeautyLevelData data, int beautyModel) {
        // One preprocessor per manager, created on first use and reused until releaseFaceUnity
        // drops it.
        if (preprocessor == null) {
            preprocessor = new PreprocessorFaceUnity(appContext);
        }
        // The static camera manager is created once; a later caller rebinds it to its own
        // preprocessor, so it never keeps an old one.
        if (cameraManager == null) {
            cameraManager = CameraVideoManager.create(appContext, preprocessor);
        } else {
            cameraManager.setPreprocessor(preprocessor);
        }
        // Beauty is on only when data is present and beautyModel is non-zero; for example, data
        // with model 0 turns it off. The camera and the preprocessor always get the same flag.
        cameraManager.enablePreprocessor(data != null && beautyModel != 0);
        preprocessor.enablePreProcess(data != null && beautyModel != 0);
        // Capture size and rate are fixed here and ignore the delivered encoder dimensions.
        cameraManager.setPictureSize(1280, 720);
        cameraManager.setFrameRate(24);
        cameraManager.setFacing(0);
    }

    /**
     * 开始本地视频：打开视频，把摄像头作为视频源，预览放进本地容器，开始采集。
     */
    public void startCall(VideoFrameConverter converter) {
        if (cameraManager == null) {
            return;
        }
        RtcEngine engine = engine();
        engine.enableVideo();
        // From here the engine takes frames from the shared camera manager rather than its own
        // capture.
        engine.setVideoSource(new CameraVideoSource(cameraManager));
        if (localContainer != null) {
            TextureView localView = new TextureView(localContainer.getContext());
            // Any earlier preview is replaced; with no local container, capture still starts but
            // nothing is previewed.
            localContainer.removeAllViews();
            localContainer.addView(localView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            cameraManager.setLocalPreview(localView);
        }
        cameraManager.startCapture();
    }

    /**
     * Null before initVideo and after releaseFaceUnity.
     */
    public FURenderer getFaceUnityRenderer() {
        return preprocessor == null ? null : preprocessor.getRenderer();
    }

    public void switchCamera() {
        if (cameraManager != null) {
            cameraManager.switchCamera();
        }
    }

    public void stopCapture() {
        if (cameraManager != null) {
            cameraManager.stopCapture();
        }
    }

    /**
     * Turns preprocessing off on both sides before dropping the reference; a later initVideo
     * creates a new preprocessor and binds it to the shared camera manager.
     */
    public void releaseFaceUnity() {
        if (preprocessor != null) {
            preprocessor.enablePreProcess(false);
        }
        if (cameraManager != null) {
            cameraManager.enablePreprocessor(false);
        }
        preprocessor = null;
    }

    public void removeLocalView() {
        if (localContainer != null) {
            localContainer.removeAllViews();
        }
    }

    /**
     * Camera capture and the preprocessor are untouched; stop them with stopCapture and
     * releaseFaceUnity.
     */
    public void destroy() {
        if (rtcEngine != null) {
            RtcEngine.destroy();
            rtcEngine = null;
        }
        ready = false;
    }
}
