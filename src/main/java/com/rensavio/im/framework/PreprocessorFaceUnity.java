/*
 * Runs each video frame through a FURenderer as an IPreprocessor. The constructor looks up a
 * module service by route path through ARouter, then builds the renderer with the graphics bundle
 * path that service supplies. While enabled and a renderer exists, the int returned by renderer.a
 * replaces the frame's textureId, and the same frame is marked as a 2D texture in place.
 */
package com.rensavio.im.framework;

import android.content.Context;
import android.opengl.GLES20;

import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.g.b;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

public class PreprocessorFaceUnity implements IPreprocessor {
    private static final String TAG = "PreprocessorFaceUnity";
    private FURenderer renderer;
    private Context context;

    private boolean enabled;

    private IObdarioModuleSeivice moduleService;

    public PreprocessorFaceUnity(Context applicationContext) {
        context = applicationContext;
        enabled = true;
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple")
                .navigation();

        // Must come after the service lookup, because the builder reads the bundle path from
        // moduleService.
        initRenderer();
    }

    private void initRenderer() {
        renderer = new FURenderer
                .Builder(context)
                .e(1)
                .a(1)
                .a(moduleService.getGraphicsBundlePath())
                .d(b.a(1))
                .a();
    }


    public FURenderer getRenderer() {
        return renderer;
    }

    @Override
    public void initPreprocessor() {

    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame vcf, VideoChannel.ChannelContext channelContext) {
        // Reads the field once, so the null check and the call both use the same reference.
        FURenderer renderer = this.renderer;
        if(null==renderer || !enabled) return vcf;

        vcf.textureId=renderer.a(vcf.image,vcf.textureId, vcf.format.getWidth(), vcf.format.getHeight());
        vcf.format.setTexFormat(GLES20.GL_TEXTURE_2D);

        return vcf;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext channelContext) {

    }

    @Override
    public void enablePreProcess(boolean enabled) {
        this.enabled=enabled;
    }
}
