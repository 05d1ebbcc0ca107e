/*
 * Drives a NERtc call's video: it configures encoding and capture, places local and remote texture
 * views into containers the caller supplies, and, in video mode, passes each captured camera frame
 * through a FURenderer before it is sent. Containers and the click listener are set first;
 * startPreview or startLocalVideo then builds the local view, and showRemoteView and
 * removeRemoteView add or drop one view per remote uid, found by its Integer tag. The frame
 * callback runs on the capture thread and records that thread's Looper, and stopRenderer posts the
 * renderer release back to that thread and waits for it. releaseViews drops the references to both
 * views and both containers.
 */
package com.rensavio.im.avchat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.im.data.avc.VideoDimensions;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faceunity.nama.FURenderer;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;

import java.util.concurrent.CountDownLatch;

public class RtcVideoController {

    /**
     * Built by initRenderer only when the module service is found; the frame callback does nothing
     * with it while it is null, and switchCamera2 updates it only when it is non-null.
     */
    public FURenderer renderer;
    /**
     * Handler on the looper of the thread that delivered the first frame after setup; stopRenderer
     * posts the release there and then nulls it.
     */
    private Handler renderHandler;
    /**
     * Static quality and size strings that applyVideoConfig turns into encoder width, height and
     * frame rate through VideoConfigData.
     */
    public static String videoQuality;
    public static String videoSize;
    private NERtcTextureView localView;//本地view
    private NERtcTextureView remoteView;//远端view
    private RelativeLayout localContainer;//本地视频显示
    private RelativeLayout remoteContainer;//远端视频显示
    private final String logTag = "云信G2";
    private View.OnClickListener clickListener;//点击事件
    /**
     * Set by startPreview, so a later startLocalVideo skips reapplying the config and rebuilding
     * the local view.
     */
    private boolean previewInitialized;//用与控制渲染一些本地view的只操作一次
    private boolean remoteVideoEnabled = true;
    private IObdarioModuleSeivice moduleService;
    /**
     * 3 is the value isVideoMode treats as video; initVideo overwrites it, and only in that mode
     * is the beauty renderer set up.
     */
    private int videoMode = 3;
    /**
     * Starts at 1 and is toggled between 1 and 0 by switchCamera2, which passes it to the
     * renderer.
     */
    private int cameraFacing = 1;// 是否使用前置摄像头
    /**
     * Set by stopRenderer so frames arriving during the release bypass the renderer; cleared when
     * a callback is registered again.
     */
    private boolean closing = false;
    /**
     * Counts frames the renderer has drawn but that are not yet handed back; it is decremented per
     * processed frame and never reset, so only the first five over the controller's lifetime are
     * held back.
     */
    private int skipFrames = 5;
    /**
     * While true, the next frame sets up the renderer's surface on the delivering thread instead
     * of being processed; stopRenderer sets it back after releasing.
     */
    private boolean needsSurfaceInit = true;

    /**
     * Writes only when debug logging is on, joining the tag and message on a new line under the
     * fixed log tag.
     */
    private void logMessage(String tag, String msg) {
        if(!GlobalConfig.debugEnabled){
            return;
        }
        Logger2.log(logTag, "AppLog-" + tag + "\n" + msg);
    }

    /** 是否是视频模式 */
    private boolean isVideoMode() {
        return videoMode == 3;
    }

    /**
     * 注册视频采集事件回调
     */
    private void registerVideoCallback() {
        // Without a renderer, for example when the module service lookup failed, there is nothing
        // to route frames through, so no callback is installed.
        if (renderer == null) {
            return;
        }
        // Reset here because a previous stopRenderer leaves it true.
        closing = false;
        NERtcEx.getInstance().setVideoCallback(new NERtcVideoCallback() {
            public boolean onVideoCallback(NERtcVideoFrame nERtcVideoFrame) {
                if (closing) {
                    return false;
                }
                if (renderer == null){
                    return false;
                }
                // Setup happens on the thread that delivers frames, so the handler is bound to
                // that thread's Looper; this first frame passes through unchanged.
                if(needsSurfaceInit){
                    needsSurfaceInit = false;
                    renderHandler = new Handler(Looper.myLooper());
                    renderer.onSurfaceCreated();
                    return false;
                }
                // The renderer draws into its own texture and returns that id; this runs for every
                // frame, including the held-back ones below.
                int ft = renderer.a(nERtcVideoFrame.textureId, nERtcVideoFrame.width, nERtcVideoFrame.height);
                // Post-decrement: starting at 5 the test sees 5, 4, 3, 2, 1 and holds back five
                // frames; the sixth sees 0, the counter goes negative and skipping ends for good.
                if (skipFrames --> 0) {
                    return false;
                }
                nERtcVideoFrame.textureId = ft;
                // The frame now carries the renderer's texture instead of the camera's, so an OES
                // label is changed to RGB; other formats keep theirs.
                if (nERtcVideoFrame.format == NERtcVideoFrame.Format.TEXTURE_OES)
                    nERtcVideoFrame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
                // True only after the frame's texture, and possibly its format, have been
                // replaced.
                return true;
            }
        }, false);
    }


    /**
     * 摄像头切换
     */
    public boolean switchCamera2() {
        boolean opSuc = true;
        // A zero code means the SDK switched; only then is facing flipped, so the renderer's
        // facing stays in step with the camera.
        int code = NERtcEx.getInstance().switchCamera();
        opSuc = code == 0;
        if (opSuc && renderer != null) {
            // 1 - x maps 1 to 0 and 0 to 1.
            cameraFacing = 1 - cameraFacing;
            renderer.a(cameraFacing, com.faceunity.nama.g.b.a(cameraFacing));
        }
        return opSuc;
    }

    public boolean isSupported(){
        return true;
    }

    public void setViewClick(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    /**
     * 关闭远程视频view
     */
    private void removeRemoteView(final int uid) {
        // Unsubscribes the high stream before removing the view tagged with this uid; other uid
        // views stay attached.
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false);
        if (remoteContainer != null) {
            // The tag lookup compares with equals, so the boxed uid matches the Integer tag set in
            // showRemoteView.
            View target = remoteContainer.findViewWithTag(uid);
            if (target != null) {
                remoteContainer.removeView(target);
                // remoteView tracks only the most recently shown view, so it is cleared only when
                // that view is the one removed.
                if (target == remoteView) {
                    remoteView = null;
                }
            }
        }
    }

    /**
     * 设置远端视频容器
     */
    public void setRemoteContainer(RelativeLayout remoteContainer) {
        this.remoteContainer = remoteContainer;
    }

    /**
     * 创建远端view
     */
    protected NERtcTextureView createRemoteView(int uid) {
        // Binds the new view to the uid's remote canvas and subscribes its high stream;
        // removeRemoteView undoes the subscription.
        NERtcTextureView textureView = new NERtcTextureView(GlobalConfig.appContext);
        NERtcEx.getInstance().setupRemoteVideoCanvas(textureView, uid);
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
        return textureView;
    }


    /**
     * Empties the local container and drops the view so the next setupLocalView builds a new one.
     */
    public void clearLocalContainer() {
        if (localContainer != null) {
            localContainer.removeAllViews();
        }
        localView = null;
    }

    /**
     * Builds encoder settings from the static videoQuality and videoSize, fixing bitrate at 1000,
     * portrait output and default degradation, then requests 1280x720 camera capture regardless of
     * the encoder size.
     */
    public void applyVideoConfig() {
        VideoConfigData videoConfig = new VideoConfigData(videoQuality, videoSize);
        NERtcVideoConfig config = new NERtcVideoConfig();
        VideoDimensions videoDimensions = videoConfig.convert2YXVideoDimensions();
        config.width = videoDimensions.width;
        config.height = videoDimensions.height;
        config.frameRate = videoConfig.convert2YXFrameRate();
        config.bitrate = 1000;
        config.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
        config.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        NERtcEx.getInstance().setLocalVideoConfig(config);
        NERtcCameraCaptureConfig cameraConfig = new NERtcCameraCaptureConfig();
        cameraConfig.captureWidth = 1280;
        cameraConfig.captureHeight = 720;
        NERtcEx.getInstance().setCameraCaptureConfig(cameraConfig);
    }

    public void stopRemoteView(int uid) {
        removeRemoteView(uid);
    }


    public void setLocalContainer(RelativeLayout localContainer) {
        this.localContainer = localContainer;
    }

    /**
     * If startPreview has not run, configures video and attaches a clickable local view without
     * starting preview; local video is enabled and both local streams unmuted in either case.
     */
    public void startLocalVideo() {
        if (!previewInitialized) {
            applyVideoConfig();
            setupLocalView(false, true);
        }

        NERtcEx.getInstance().enableLocalVideo(true);
        NERtcEx.getInstance().muteLocalVideoStream(false);
        NERtcEx.getInstance().muteLocalAudioStream(false);
    }

    /**
     * 创建本地view
     */
    public void setupLocalView(boolean startPreview, boolean init) {
        // An existing local view is reused; only a newly created one gets full-size layout params
        // and scaling type 1.
        if (localView == null) {
            localView = new NERtcTextureView(GlobalConfig.appContext);
            // 开始设置本地渲染view
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            localView.setLayoutParams(params);
            localView.setScalingType(1);
        }
        // With init the view forwards clicks; otherwise it is made non-clickable.
        if (init) {
            localView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The shared listener receives the container, tagged true, rather than the
                        // texture view.
                        if (localContainer != null)
                            localContainer.setTag(true);
                        clickListener.onClick(localContainer);
                    }
                }
            });
        } else {
            localView.setClickable(false);
        }
        if (localContainer != null) {
            // Index 0 places the video beneath any other children of the container.
            localContainer.addView(localView, 0);
        }
        // The canvas is bound whether or not a container exists; preview starts only when asked.
        NERtcEx.getInstance().setupLocalVideoCanvas(localView);
        if (startPreview) {
            NERtcEx.getInstance().startVideoPreview();
        }
    }

    public void setOverlay(FrameLayout localContainer){

    }

    public void setMirror(boolean isMirror) {
    }

    /**
     * 设置音频播放设备
     */
    public void setSpeakerphone(boolean enable) {
        // Turning the speaker on when it is already on is skipped; every other request, including
        // off when already off, goes to the SDK.
        if (NERtcEx.getInstance().isSpeakerphoneOn() && enable) {
            return;
        }
        NERtcEx.getInstance().setSpeakerphoneOn(enable);
    }

    /**
     * 释放操作 释放本地和远端view
     */
    public void releaseViews() {
        // Images are cleared and references dropped, but the views are not removed from their
        // containers.
        if (localView != null) {
            localView.clearImage();
            localView = null;
        }
        if (remoteView != null) {
            remoteView.clearImage();
            remoteView = null;
        }
        localContainer = null;
        remoteContainer = null;

    }


    private void resetState() {
    }

    void onPause() {
    }

    public void stopRenderer() {
        // A handler exists only once a frame has set the renderer up; otherwise nothing is
        // released.
        if (renderer!= null && renderHandler != null) {
            // Set first so frames arriving before the release bypass the renderer.
            closing = true;
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // The release runs on the frame thread that set the renderer up, and needsSurfaceInit
            // is reset there so the next frame sets it up again.
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.g();
                    }
                    needsSurfaceInit = true;
                    countDownLatch.countDown();
                }
            });
            try {
                renderHandler = null;
                // Blocks the caller until the posted release has run; an interrupt ends the wait
                // early and is only printed.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    void onOrientationChanged(int orientation) {
    }

    /**
     * 显示远程视频view
     */
    /** showRemoteView under the name the floating video window uses. */
    public void setRemoteUid(int uid, boolean init) {
        showRemoteView(uid, init);
    }

    public void showRemoteView(int uid, boolean init) {
        // Without a container nothing is shown.
        if (remoteContainer == null) {
            return;
        }
        View child = null;
        // Scans every child for an Integer tag equal to uid; a match means this uid is already
        // shown.
        for (int i = 0; i < remoteContainer.getChildCount(); i++) {
            View view = remoteContainer.getChildAt(i);
            if (view != null && view.getTag() instanceof Integer && (Integer) view.getTag() == uid) {
                child = view;
            }
        }
        if (child != null) {//已有，则不重复add
            return;
        }
        if (remoteVideoEnabled) {
            // remoteView is replaced by the newest view; views for earlier uids stay in the
            // container, reachable only by tag.
            remoteView = createRemoteView(uid);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            remoteView.setTag(uid);
            remoteView.setLayoutParams(params);
            remoteView.setScalingType(1);
            remoteContainer.setVisibility(View.VISIBLE);
            remoteContainer.addView(remoteView, 0);
            if (init) {
                remoteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // Tagging false marks the remote side, in contrast to the local
                            // container's true, so the shared listener can tell them apart.
                            // The uid tag is restored afterwards.
                            v.setTag(false);
                            clickListener.onClick(v);
                            v.setTag(uid);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the local view with preview running, then sets up the beauty renderer, and always
     * returns true; previewInitialized is set first so startLocalVideo later skips its own setup.
     */
    public boolean startPreview(Context context, BeautyLevelData beautyLevel, int videoMode, boolean init) {
        previewInitialized = true;
        if (localContainer != null && localView != null) {
            for (int i = 0; i < localContainer.getChildCount(); i++) {
                View view = localContainer.getChildAt(i);
                // Every texture view in the container is removed, not only localView.
                if (view instanceof NERtcTextureView) {
                    localContainer.removeView(view);
                }
            }
            // With init a fresh view is created below; otherwise the existing view is kept but
            // removed, with the other texture views, from whatever parent still holds it, so it
            // can be added again.
            if (init) {
                localView = null;
            } else {
                ViewParent parent = localView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View view = viewGroup.getChildAt(i);
                        if (view instanceof NERtcTextureView) {
                            viewGroup.removeView(view);
                        }

                    }
                }
            }

        }
        // Config is applied before the view and canvas are set up and preview starts.
        applyVideoConfig();
        // 创建本地view
        setupLocalView(true, init);
        initVideo(context, beautyLevel, videoMode);
        return true;
    }

    /**
     * 本地音视频推流开关（true 为推流）
     */
    public void muteLocalMedia(boolean mute) {
        // The flag is negated: true unmutes, that is publishes, both local streams and false mutes
        // them.
        NERtcEx.getInstance().muteLocalVideoStream(!mute);
        NERtcEx.getInstance().muteLocalAudioStream(!mute);
    }

    /**
     * Stores the mode; only mode 3 sets up the renderer and registers the frame callback.
     */
    public void initVideo(Context context, BeautyLevelData beautyLevel, int videoMode) {
        this.videoMode = videoMode;
        if (isVideoMode()) {
            initRenderer(beautyLevel, context);
            registerVideoCallback();
        }
    }

    private void initRenderer(BeautyLevelData beautyLevel, Context context) {
        FURenderer.a(context);

        // The module service is looked up through ARouter on every call; its model bundle path is
        // handed to FURenderer only when the lookup succeeds.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        if (moduleService != null) {
            FURenderer.a(context, moduleService.getModelBundlePath());
        }
        // The renderer is built once and reused; later calls only reapply beauty data. It is built
        // only when the service lookup succeeded.
        if (renderer == null && moduleService != null) {
            renderer = new FURenderer.Builder(context)
                    .e(1)
                    .a(1)
                    .a(moduleService.getGraphicsBundlePath())
                    .d(com.faceunity.nama.g.b.a(1))
                    .g(1)
                    .a();
        }
        if (renderer != null) {
            applyBeautyData(beautyLevel);
        }
    }

    private void applyBeautyData(BeautyLevelData beautyLevel) {
        // A null level leaves the renderer's current beauty settings untouched.
        if (beautyLevel != null) {
            BeautyConfig.setBeautyData(renderer, beautyLevel);
        }
    }

}
