/*
 * Wraps a FaceUnity FURenderer for camera frames: a constructor builds and configures the
 * renderer, then the camera side and the GL side trade frames through two byte buffers kept on
 * this object. exchangeFrame copies each camera frame into inputFrame and writes the latest
 * outputFrame back into the caller's array. renderTexture hands inputFrame and outputFrame to the
 * renderer on the GL side. The camera therefore receives output from an earlier render pass.
 * resetRenderer and clearFrames drop both buffers so they are resized on the next frame.
 */
package com.obdario.live.beauty;

import android.content.Context;

import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.g.b;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.util.BeautyUtils;

import java.lang.reflect.Field;

public class BeautyManager {
    private Context context;
    private byte[] inputFrame;
    private byte[] outputFrame;

    public BeautyManager(Context context, int lowPowerMode) {
        this.context = context;
        initRenderer(lowPowerMode);
    }

    private FURenderer renderer;

    /**
     * The two static FURenderer calls run before the builder, the second with the "model" path
     * from AuthStateManager. The level data from BeautyUtils is applied only after the renderer
     * has been built.
     */
    private void initRenderer(int lowPowerMode) {
        FURenderer.a(context);
        FURenderer.a(context, AuthStateManager.getInstance().getPath("model"));
        renderer = new FURenderer.Builder(context)
                .e(lowPowerMode)
                .a(1)
                .a(AuthStateManager.getInstance().getPath("graphics"))
                .d(b.a(1))
                .a();
        BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
        BeautyConfig.setBeautyData(renderer, beautyLevelData);
    }

    public FURenderer getRenderer() {
        return renderer;
    }

    // Reads the renderer's private item handles; a non-positive first handle means nothing is loaded.
    public boolean hasItems() {
        // Starts true, so a missing field, a value that isn't an int array, an empty array or any
        // reflection exception all report items as present. Only a first handle of zero or below
        // gives false: {0} gives false and {} gives true.
        boolean ret = true;
        try {
            Field f = renderer.getClass().getDeclaredField("mItemsArray");
            f.setAccessible(true);
            Object itemsArray = f.get(renderer);
            if (itemsArray instanceof int[]) {
                int[] items = (int[]) itemsArray;
                ret = items.length == 0 || items[0] > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Dropping the buffers here lets the next exchangeFrame allocate for a new frame size instead
     * of reusing the old length.
     */
    public void resetRenderer() {
        if (renderer != null) {
            renderer.g();
            renderer.onSurfaceCreated();
        }
        inputFrame = null;
        outputFrame = null;
    }

    public void pauseRenderer() {
        if (renderer != null) {
            renderer.g();
        }
    }

    public void clearFrames() {
        inputFrame = null;
        outputFrame = null;
    }

    /**
     * Same as the two-argument constructor with lowPowerMode fixed at 1.
     */
    public BeautyManager(Context context) {
        this.context = context;
        initRenderer(1);
    }

    /**
     * Until exchangeFrame has stored a frame, the input texture id comes back unchanged. Otherwise
     * outputFrame is made the same length as inputFrame on first use, and the id returned by the
     * renderer replaces texture.
     */
    public int renderTexture(int texture, int width, int height, float[] transformMatrix) {
        if (renderer != null && inputFrame != null) {
            if (outputFrame == null) {
                outputFrame = new byte[inputFrame.length];
            }
            System.nanoTime();
            texture = renderer.a(inputFrame, texture, width, height, outputFrame, width, height);
        }
        return texture;
    }

    // Keeps a copy of the incoming frame and writes the last processed frame back into it.
    public boolean exchangeFrame(byte[] data, int width, int height, int face, int orientation, long timestamp) {
        // The buffer is sized only by the first frame, so later frames must be no longer than it.
        // The write-back copies outputFrame.length bytes into data, so data must be at least that
        // long.
        if (inputFrame == null) {
            inputFrame = new byte[data.length];
        }
        System.arraycopy(data, 0, inputFrame, 0, data.length);
        if (outputFrame != null) {
            System.arraycopy(outputFrame, 0, data, 0, outputFrame.length);
        }
        return true;
    }

    public int renderFrame(int textureId, int face, int orientation) {
        return renderer.a(textureId, face, orientation);
    }

    /**
     * Calls a static method on FURenderer rather than one on this instance, and leaves the
     * renderer field and frame buffers as they are.
     */
    public void destroy() {
        FURenderer.p();
    }
}
