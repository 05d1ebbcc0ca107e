/*
 * Wraps Glide's StandardGifDecoder. read parses the whole stream; frames are then taken in order
 * with nextFrame, or from the start with getFirstFrame, and recycle clears the decoder. Buffers
 * come from SimpleBitmapProvider, which allocates fresh memory each time and keeps nothing for
 * reuse. Each returned frame is a separate ARGB_8888 copy, so it stays valid for the caller as
 * later frames are decoded.
 */
package com.obdario.chat.view.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;

/**
 * 从输入流解 gif（解码交给 glide 的 gifdecoder），按帧取出位图和延时。
 */
public class GifDecoder {

    static final class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            // A new bitmap for each request; the release methods do nothing, so freed buffers are
            // left to the garbage collector.
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }

    private final StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());

    /** 读入整张 gif；返回 glide 的解码状态（0 为成功）。 */
    public int read(InputStream inputStream) {
        return decoder.read(inputStream, 0);
    }

    public int getFrameCount() {
        return decoder.getFrameCount();
    }

    public int getDelay(int n) {
        // With no frames (an empty gif, or before read), 0 is returned instead of asking the
        // decoder for a frame that does not exist.
        return decoder.getFrameCount() == 0 ? 0 : decoder.getDelay(n);
    }

    public int getFrameDelay(int n) {
        return getDelay(n);
    }

    public Bitmap getFirstFrame() {
        // Resetting the index first makes the next advance land on the first frame.
        decoder.resetFrameIndex();
        return nextFrame();
    }

    /** 前进到下一帧并返回它的一份拷贝。 */
    public Bitmap nextFrame() {
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        // The copy keeps the returned bitmap apart from the decoder's own; a null frame from a
        // failed decode is passed through as null.
        return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    public Bitmap getNextFrame() {
        return nextFrame();
    }

    public void recycle() {
        decoder.clear();
    }
}
