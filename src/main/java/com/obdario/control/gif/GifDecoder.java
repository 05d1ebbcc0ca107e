/*
 * Decodes a raw GIF resource into a list of bitmap-plus-delay frames using the parent decoder,
 * then serves frames from that list instead of from the parent's state. Callers set the resource
 * with loadResource and call decode, then either read frames by index or step through them with
 * getFirstFrame and getNextFrame. When cacheEnabled is true, the frame list for a resource id is
 * stored in a static map and reused by later decodes in any instance.
 */
package com.obdario.control.gif;

import android.graphics.Bitmap;

import com.rensavio.android.sdk.base.config.GlobalConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按资源 id 解 gif 表情：loadResource 选定资源，decode 解出所有帧；
 * cacheEnabled 时解过的资源留在内存里，下次直接取。
 */
public class GifDecoder extends com.obdario.chat.view.gif.GifDecoder {

    /**
     * Keyed by resource id and shared by every instance; a cached list is handed out as the same
     * list object, not a copy.
     */
    private static final Map<Integer, List<GifFrame>> CACHE = new HashMap<>();

    public boolean cacheEnabled = false;
    private int resId;
    private List<GifFrame> frames = new ArrayList<>();
    /**
     * Position of the frame last returned by getNextFrame; starting at -1 makes the first
     * getNextFrame call return frame 0.
     */
    private int index = -1;

    public void loadResource(int resId) {
        this.resId = resId;
    }

    public void decode() {
        frames = new ArrayList<>();
        index = -1;
        if (cacheEnabled) {
            List<GifFrame> cached = CACHE.get(resId);
            if (cached != null) {
                frames = cached;
                return;
            }
        }
        InputStream in = null;
        try {
            in = GlobalConfig.appContext.getResources().openRawResource(resId);
            read(in);
            int count = super.getFrameCount();
            for (int i = 0; i < count; i++) {
                frames.add(new GifFrame(super.nextFrame(), super.getDelay(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (cacheEnabled) {
            CACHE.put(resId, frames);
        }
    }

    public GifFrame getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    @Override
    public int getFrameCount() {
        return frames.size();
    }

    @Override
    public int getFrameDelay(int n) {
        GifFrame frame = getFrame(n);
        return frame == null ? 0 : frame.delay;
    }

    @Override
    public Bitmap getFirstFrame() {
        index = 0;
        GifFrame frame = getFrame(0);
        return frame == null ? null : frame.bitmap;
    }

    @Override
    public Bitmap getNextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        // Wraps around at the end: with 3 frames and index 2, (2 + 1) % 3 = 0, so playback
        // restarts from the first frame.
        index = (index + 1) % frames.size();
        return frames.get(index).bitmap;
    }
}
