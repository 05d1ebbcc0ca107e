/*
 * Holds the camera manager that AgoraAVChatManager passes to the engine as its video source; it
 * adds no behaviour.
 */
package com.rensavio.im.framework;

import io.agora.capture.video.camera.CameraVideoManager;

public class CameraVideoSource {
    private CameraVideoManager cameraManager;

    public CameraVideoSource(CameraVideoManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
