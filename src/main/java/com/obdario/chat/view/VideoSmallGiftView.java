/*
 * Horizontal row holding a 40 dp gift icon and a white "x" count label, filled in by showGift; the
 * view never changes its own visibility.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdario.live.entity.LiveGift;

/**
 * 视频通话悬浮窗里的小礼物提示：礼物图标加 "x数量"。显示和隐藏由调用方控制。
 */
public class VideoSmallGiftView extends LinearLayout {
    private ImageView giftImage;
    private TextView giftNum;

    public VideoSmallGiftView(Context context) {
        super(context);
        init(context);
    }

    public VideoSmallGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 40 dp in pixels (120 px at density 3), used for both the width and height of the icon.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        giftImage = new ImageView(context);
        addView(giftImage, new LayoutParams(size, size));
        giftNum = new TextView(context);
        giftNum.setTextColor(Color.WHITE);
        addView(giftNum, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showGift(LiveGift gift, String num) {
        // A null gift leaves the previous icon and count as they were.
        if (gift == null) {
            return;
        }
        // The count is shown as given, so "3" becomes "x3" and a null count shows "xnull".
        giftNum.setText("x" + num);
        // With no image URL only the count changes and the previous icon stays; otherwise Glide
        // loads the image into giftImage in the background.
        if (gift.getImage() != null && !gift.getImage().isEmpty()) {
            Glide.with(getContext()).load(gift.getImage()).into(giftImage);
        }
    }
}
