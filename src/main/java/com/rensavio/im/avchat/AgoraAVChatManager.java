package com.rensavio.im.avchat;

import android.content.Context;
import android.widget.RelativeLayout;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.receiver.AVChatStateObserver;
import com.rensavio.im.service.VideoFrameConverter;

public class AgoraAVChatManager {
    private AVChatStateObserver rtcEventHandler;

    public AgoraAVChatManager(AVChatStateObserver rtcEventHandler) {
        this.rtcEventHandler = rtcEventHandler;
    }
    public static String cameraManager;
    public static String rtcCodecEnabled;
    public static String videoDimensions;
    public static String videoFrameRate;
    private RelativeLayout localContainer;

    public void setLocalContainer(RelativeLayout localContainer) {
        this.localContainer = localContainer;
    }
    private boolean localVideoEnabled;

    public void setLocalVideoEnabled(boolean localVideoEnabled) {
        this.localVideoEnabled = localVideoEnabled;
    }
    private boolean ready;

    public void setReady(boolean ready) {
        this.ready = ready;
    }
    private RelativeLayout remoteContainer;

    public void setRemoteContainer(RelativeLayout remoteContainer) {
        this.remoteContainer = remoteContainer;
    }
    private int remoteUid;

    public void setRemoteUid(int remoteUid) {
        this.remoteUid = remoteUid;
    }
    private boolean speakerphone;

    public void setSpeakerphone(boolean speakerphone) {
        this.speakerphone = speakerphone;
    }
    private boolean videoMuted;

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }
    private int volumeIndicationInterval;

    public void setVolumeIndicationInterval(int volumeIndicationInterval) {
        this.volumeIndicationInterval = volumeIndicationInterval;
    }
    private int upRemoteVideo;

    public void setupRemoteVideo(int upRemoteVideo) {
        this.upRemoteVideo = upRemoteVideo;
    }

    public void adjustPlaybackVolume(int arg0) {
        // TODO behaviour
    }

    public void destroy() {
        // TODO behaviour
    }

    public boolean enableVolumeIndication() {
        // TODO behaviour
        return false;
    }
    private String faceUnityRenderer;

    public String getFaceUnityRenderer() {
        return faceUnityRenderer;
    }

    public void initRtcEngine(Context context) {
        // TODO behaviour
    }

    public void initVideo(Context appContext, BeautyLevelData data, int beautyModel) {
        // TODO behaviour
    }

    public boolean isReady() {
        return ready;
    }

    public int joinChannel2(boolean arg0, String token, String roomId, int uid) {
        // TODO behaviour
        return 0;
    }

    public void leaveCurrentChannel() {
        // TODO behaviour
    }

    public void muteLocalAudio(boolean muted) {
        // TODO behaviour
    }

    public void releaseFaceUnity() {
        // TODO behaviour
    }

    public void removeLocalView() {
        // TODO behaviour
    }

    public void removeRemoteVideo() {
        // TODO behaviour
    }

    public void startCall(VideoFrameConverter converter) {
        // TODO behaviour
    }

    public void stopCapture() {
        // TODO behaviour
    }

    public void switchCamera() {
        // TODO behaviour
    }
}
