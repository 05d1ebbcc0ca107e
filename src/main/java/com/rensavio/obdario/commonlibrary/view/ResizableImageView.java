/*
 * Image view that keeps its measured width and sets its height from the drawable's aspect ratio,
 * rounding up so no fraction of a pixel is lost; without a drawable it measures normally.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ResizableImageView extends ImageView {
    public static final String TAG = "ResizableImageView";

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 高度向上取整。
         *
         * 4.234*2=8.468
         * round四舍五入后是8
         * floor向下取整时也是8（故像素实际小数部分为0.468已经被丢弃了）
         * ceil向上取整后是9（可以保留像素完整性）
         * */

        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height is width times intrinsic height over intrinsic width; for a 1080 px width and
            // a 1000×333 drawable that is 359.64, reported as 360. The height spec is not
            // consulted on this path.
            int height = (int) Math.ceil(((float) width * (float) drawable.getIntrinsicHeight())
                    / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
