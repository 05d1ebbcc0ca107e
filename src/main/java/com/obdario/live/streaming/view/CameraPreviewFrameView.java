/*
 * GLSurfaceView subclass that adds nothing of its own and only passes both constructors on to the
 * parent.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 推流摄像头预览的 GLSurfaceView，由推流 SDK 绘制画面。
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public CameraPreviewFrameView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from a layout with attributes.
     */
    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
