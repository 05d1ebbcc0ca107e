/*
 * Draws a looping slide hint: a track image grows along the slide direction while a hand image
 * rides its leading edge, and then the hint fades out. A ValueAnimator pushes progress from 0 to 6
 * to 11 into moveHand, which resizes trackRect and moves handRect while progress is below 6. draw
 * reads progress again to set the fade-in and fade-out alpha. Inside an offscreen layer the hand
 * bitmaps erase their shape from the track, and afterwards the hand is drawn on top without
 * clipping. start and stop only run or cancel the animator.
 */
package com.garlaren.dsp.internal.slidehint;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;

import com.garlaren.dsp.R;
import com.garlaren.dsp.common.util.DensityUtil;

public class SlideHandDrawable extends AnimationDrawable {
    /**
     * Visible part of the track in drawable coordinates; moveHand changes one edge of it each
     * frame, starting from the full track size.
     */
    public final RectF trackRect;
    /**
     * Track image, rotated once in the constructor to match the direction.
     */
    public Bitmap backgroundBitmap;
    public final Bitmap handBitmap;
    public final Bitmap handLtBitmap;//左上
    public final Bitmap handLbBitmap;//左下
    public final Bitmap handRtBitmap;//右上
    public final Bitmap handRbBitmap;//右下
    public final Paint bitmapPaint;
    public final Paint handPaint;
    public final Paint maskPaint;
    public final PorterDuffXfermode xfermode;
    public final ValueAnimator animator;
    /**
     * Latest animator value, from 0 to 11, shared by moveHand and draw.
     */
    public float progress;
    public final int direction;
    public int width;
    public int height;
    public final int handWidth;
    public final int handHeight;

    public final RectF handRect;

    /**
     * Hand position relative to the track's moving edge, set per direction in the constructor.
     */
    public float offsetX;
    public float offsetY;

    /**
     * Extra space below the track, counted in getIntrinsicHeight.
     */
    public final int bottomPadding;

    public SlideHandDrawable(Context context, int direction) {
        this.direction = direction;
        handWidth = (int) DensityUtil.dp2px(context,51);
        handHeight = (int) DensityUtil.dp2px(context,61);
        handBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand);
        handLtBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand_lt);
        handLbBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand_lb);
        handRtBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand_rt);
        handRbBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand_rb);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_bg);

        // Direction 0 uses the image as decoded, while 1 and 2 rotate it so the vertical image
        // lies horizontally; only these three codes assign backgroundBitmap.
        switch (direction){
            case 0:
                //上滑方向不用旋转
                backgroundBitmap = bitmap;
                break;
            case 1:
                //左滑需要顺时针旋转270度
                Matrix left = new Matrix();
                left.postRotate(270);
                backgroundBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), left, true);
                break;
            case 2:
                //右滑需要顺时针旋转90度
                Matrix right = new Matrix();
                right.postRotate(90);
                backgroundBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), right, true);
                break;
        }

        bottomPadding= (int) DensityUtil.dp2px(context,10);//底部内边距

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Direction 0 makes a tall 60 by 168 dp track, while 1 and 2 make a wide 168 by 60 dp one;
        // e.g. for direction 2 the hand's left edge sits half a hand width behind the track's
        // right edge.
        switch (direction){
            case 0:
                height = (int) DensityUtil.dp2px(context,168);
                width = (int) DensityUtil.dp2px(context,60);
                offsetY= -handHeight*0.22f;
                offsetX = width*0.08f;
                break;
            case 1:
                height = (int) DensityUtil.dp2px(context,60);
                width = (int) DensityUtil.dp2px(context,168);
                offsetY=height*0.09f;
                offsetX = (0-handWidth)*0.2f;break;
            case 2:
                height = (int) DensityUtil.dp2px(context,60);
                width = (int) DensityUtil.dp2px(context,168);
                offsetY=height*0.09f;
                offsetX = (0-handWidth)*0.5f;
                break;
        }

        trackRect = new RectF(0, 0, width, height);
        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);


        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setDither(true);
        // Starts at the track's top-right corner; moveHand repositions it on the first frame.
        handRect = new RectF(trackRect.right -handWidth,0,trackRect.right, handHeight);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        // The three keyframes are spread evenly, so the first half of each 1100 ms cycle takes
        // progress from 0 to 6 (growth and fade-in) and the second half from 6 to 11 (fade-out).
        animator = ValueAnimator.ofFloat(0f, 6f, 11f);
        animator.setDuration(1100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                setProgress(progress);
                // Rectangles are updated before invalidateSelf so the redraw uses this frame's
                // positions.
                applyProgress(getProgress());
                invalidateSelf();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void setProgress(float progress) {
        this.progress = progress;
    }

    private float getProgress() {
        return progress;
    }

    /**
     * 根据进度移动手指
     *
     * @param progress 动画值 0-11
     */
    private void applyProgress(float progress) {
        moveHand(progress);
    }

    /**
     * 移动白色手指
     *
     * @param progress 动画值 0-11，仅在0-6之间移动
     */
    public final void moveHand(float progress) {
        // Values of 6 and above leave both rectangles where the last frame below 6 put them, so
        // the track holds still while fading; the next cycle's value of 0 resets it to empty.
        if (progress < 6f) {
            // Normalised to 0..1; e.g. progress 3 gives 0.5.
            progress /= 6f;
            switch (direction){
                case 0:
                    // Track grows upward from the bottom, so at 0.5 the top sits at half the
                    // height, and the hand follows the top edge.
                    trackRect.top = height*(1f-progress);
                    handRect.offsetTo(trackRect.left+offsetX, trackRect.top+offsetY);
                    break;
                case 1:
                    // Track grows leftward from the right edge, and the hand follows the left
                    // edge.
                    trackRect.left = width*(1f-progress);
                    handRect.offsetTo(trackRect.left+offsetX, trackRect.top+offsetY);
                    break;
                case 2:
                    // Track grows rightward from the left edge, so the hand follows the right edge
                    // instead of the left.
                    trackRect.right = width*progress;
                    handRect.offsetTo(trackRect.right+offsetX, trackRect.top+offsetY);
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (trackRect != null) {
            canvas.save();
            // Centres the track inside the intrinsic bounds, which add room for the hand and the
            // bottom padding; integer division drops any odd pixel.
            canvas.translate((getIntrinsicWidth() - width) / 2, (getIntrinsicHeight() - height) / 2);
            if (progress <= 6) {
                // 进度0-6逐渐显现
                bitmapPaint.setAlpha((int) (progress * 0xff / 6f));
                maskPaint.setAlpha(0xff);
            } else {
                // 进度6-11逐渐淡出
                bitmapPaint.setAlpha((int) ((1f - (progress - 6f) / 5f) * 0xff));
                maskPaint.setAlpha((int) ((1f - (progress - 6f) / 5f) * 0xff));
            }
            int layerCount0= canvas.save();
            // Offscreen layer bounded by the current track and composited with bitmapPaint's alpha
            // on restore, so the DST_OUT erasing affects only the track image and not what lies
            // beneath the drawable.
            int layerCount = canvas.saveLayer(trackRect, bitmapPaint, Canvas.ALL_SAVE_FLAG);
            //绘制作为Dst的背景Bitmap
            canvas.drawBitmap(backgroundBitmap, null, trackRect, bitmapPaint);
            //以DST_OUT方式绘制手指，擦除对应区域
            handPaint.setXfermode(xfermode);
            // Direction 0 erases with the right-side hand images, direction 1 with the left-side
            // ones, and direction 2 only with the plain hand drawn next.
            switch (direction) {
                case 0:
                    canvas.drawBitmap(handRtBitmap, null, handRect, handPaint);
                    canvas.drawBitmap(handRbBitmap, null, handRect, handPaint);
                    break;
                case 1:
                    canvas.drawBitmap(handLtBitmap, null, handRect, handPaint);
                    canvas.drawBitmap(handLbBitmap, null, handRect, handPaint);
                    break;
                case 2:
                    break;
            }
            canvas.drawBitmap(handBitmap, null, handRect, handPaint);

            // The layer must be restored before the visible hand is drawn, or that hand would be
            // clipped to the track and erased by DST_OUT.
            canvas.restoreToCount(layerCount);

            //在图层之上再绘制手指
            canvas.drawBitmap(handBitmap, null, handRect, maskPaint);

            // Unwinds the extra save, then restore() pops the first save so the centring
            // translation does not leak into later drawing.
            canvas.restoreToCount(layerCount0);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Room for the track plus a full hand height and the bottom padding; the width likewise
        // adds one hand width.
        return height + handHeight + bottomPadding;
    }

    @Override
    public int getIntrinsicWidth() {
        return width + handWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void start() {
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            // cancel leaves progress at its last value, so a later draw shows that frame until
            // start runs again.
            animator.cancel();
        }
    }
}
