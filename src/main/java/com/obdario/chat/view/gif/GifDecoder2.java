/*
 * Decodes a raw GIF resource once into a list of GifFrame objects, then serves the frames by index
 * or in a loop. Set singleFrame and the resource id, then call decode. The parsing GifDecoder is
 * recycled when decoding ends, so every later read uses the stored list.
 */
package com.obdario.chat.view.gif;

import android.graphics.Bitmap;

import com.obdario.control.init.ApplicationBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从资源 id 解 gif，把各帧一次解出来；singleFrame 为 true 时只解第一帧。
 */
public class GifDecoder2 {

    public boolean singleFrame;
    private int resourceId;
    private final List<GifFrame> frames = new ArrayList<>();
    private int current;

    public void setResource(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void decode() {
        frames.clear();
        current = 0;
        GifDecoder decoder = new GifDecoder();
        try (InputStream in = ApplicationBase.instance.getResources().openRawResource(resourceId)) {
            decoder.read(in);
            // For example, a 12-frame GIF gives 12, or 1 with singleFrame set; a read that fails
            // before any frame gives 0.
            int count = singleFrame ? Math.min(1, decoder.getFrameCount()) : decoder.getFrameCount();
            for (int i = 0; i < count; i++) {
                Bitmap image = i == 0 ? decoder.getFirstFrame() : decoder.nextFrame();
                frames.add(new GifFrame(image, decoder.getDelay(i)));
            }
        } catch (Exception e) {
            // Errors are only printed, so a failure shows up as getFrameCount returning 0 or fewer
            // frames than the GIF holds.
            e.printStackTrace();
        } finally {
            decoder.recycle();
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public GifFrame getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    public int getDelay(int n) {
        GifFrame frame = getFrame(n);
        return frame == null ? 0 : frame.delay;
    }

    public Bitmap getFirstFrame() {
        current = 0;
        GifFrame frame = getFrame(0);
        return frame == null ? null : frame.image;
    }

    /** 依次取下一帧，到末尾后回到第一帧。 */
    public Bitmap nextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        // The index advances before the read, so the first call after decode returns frame 1; with
        // 3 frames, index 2 wraps to (2 + 1) % 3 = 0.
        current = (current + 1) % frames.size();
        return frames.get(current).image;
    }
}
