/*
 * Shows a raw GIF resource in an ImageView. setGifImage decodes it through GifDecoder2 and,
 * depending on how many frames come back, shows the plain resource, one bitmap or a looping
 * AnimationDrawable. setGifImage reads the image type, so set the type first.
 */
package com.obdario.chat.view.gif;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 显示资源里的 gif：COVER_STOP_DECODER 只显示第一帧，其它方式循环播放全部帧。
 */
public class GifView extends AppCompatImageView {

    public enum GifImageType {
        WAIT_FINISH, SYNC_DECODER, COVER_STOP_DECODER
    }

    private GifImageType gifImageType = GifImageType.SYNC_DECODER;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(GifImageType gifImageType) {
        this.gifImageType = gifImageType;
    }

    public void setGifImage(int resId) {
        GifDecoder2 decoder = new GifDecoder2();
        // WAIT_FINISH and SYNC_DECODER both decode every frame here.
        decoder.singleFrame = gifImageType == GifImageType.COVER_STOP_DECODER;
        decoder.setResourceId(resId);
        decoder.decode();
        // When there are no frames, for example after a failed decode, the resource is shown as an
        // ordinary drawable.
        if (decoder.getFrameCount() == 0) {
            setImageResource(resId);
            return;
        }
        if (decoder.getFrameCount() == 1) {
            setImageBitmap(decoder.getFirstFrame());
            return;
        }
        AnimationDrawable animation = new AnimationDrawable();
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            // Delays below 20 ms are raised to 20, so 0 becomes 20 while 100 stays 100.
            animation.addFrame(new BitmapDrawable(getResources(), decoder.getFrame(i).image), Math.max(decoder.getDelay(i), 20));
        }
        animation.setOneShot(false);
        setImageDrawable(animation);
        animation.start();
    }
}
