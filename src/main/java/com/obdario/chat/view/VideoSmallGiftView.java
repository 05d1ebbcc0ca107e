package com.obdario.chat.view;

import com.obdario.live.entity.LiveGift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoSmallGiftView extends FrameLayout {
    public VideoSmallGiftView(Context context) {
        super(context);
    }

    public VideoSmallGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGift(LiveGift gift, String arg1) {
        // TODO behaviour
    }
}
