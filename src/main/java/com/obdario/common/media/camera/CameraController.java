/*
 * Declares a camera preview controller that places its preview in a given container and gives
 * callers the beauty settings and its FaceUnity renderer.
 */
package com.obdario.common.media.camera;

import android.widget.FrameLayout;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.faceunity.nama.FURenderer;

/**
 * @Description: 相机管理器
 */
public interface CameraController {

    /**
     * 设置预览容器
     * @param mPreviewContainer
     */
    void setPreviewContainer(FrameLayout mPreviewContainer);

    /**
     * 开启摄像机的预览界面
     */
    void startPreview();

    /**
     * 停止摄像机的预览界面
     */
    void stopPreview();

    /**
     * 释放相机资源
     */
    void release();


    FURenderer getRenderer();

    /**
     * 美颜
     *
     * @param data
     */
    void setBeautyLevel(BeautyLevelData data);


    /**
     * Switches beauty processing on or off, separately from the level data.
     */
    void enableBeauty(boolean enable);

}
