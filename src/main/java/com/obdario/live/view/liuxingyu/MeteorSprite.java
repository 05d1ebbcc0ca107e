/*
 * Animates a single sprite with a ValueAnimator that setup starts. In mode 1 it slides,
 * accelerating, from the right edge to fully past the left edge along a line whose slope comes
 * from angle. In other modes it stays at a random point while its scale goes 0 to 1 and back to 0
 * over 2 s. The end of the animation sets finished so the manager removes the sprite, and because
 * setup starts an animator it must run on a thread with a Looper.
 */
package com.obdario.live.view.liuxingyu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.AccelerateInterpolator;

public class MeteorSprite extends MeteorBase {

    Matrix matrix;

    private ValueAnimator animator;
    private Bitmap scaledBitmap;
    protected float durationScale = 1.2f;
    private int[] startPosition;

    private void startAnimation() {
        if (mode == 1) {
            startPosition = computePosition(true, 0, 0);
            // The end value is the negative bitmap width, so the whole image leaves the screen
            // before the animation ends.
            animator = ValueAnimator.ofFloat(startPosition[0], -scaledBitmap.getWidth());
        } else {
            startPosition = computePosition(true, 0, 0);
            animator = ValueAnimator.ofFloat(0, 1f, 0f);
        }

        if (mode == 1) {
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    x = (float) valueAnimator.getAnimatedValue();
                    // Here y = |tan(angle)| * (x0 - x) + y0. With angle 30, tan is about 0.577, so
                    // moving from x0 = 1080 to x = 480 lowers the sprite by about 346 pixels.
                    y = (float) (Math.abs(Math.tan(angle * Math.PI / 180)) * (startPosition[0] - x)) + startPosition[1];
                }
            });

            // In mode 1, length equals screenWidth, so a 1080-pixel-wide screen gives 1080 * 1.2 =
            // 1296 ms.
            animator.setDuration((int)(length * durationScale));
        } else {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scale = (float) valueAnimator.getAnimatedValue();
                }
            });
            animator.setDuration(2000);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This also runs after cancel, since a cancelled ValueAnimator still calls
                // onAnimationEnd.
                finished = true;
            }
        });
        animator.start();
    }



    @Override
    public void recycle() {
        // This recycles only the sprite's own bitmap and leaves the shared source to the manager.
        recycleBitmap(scaledBitmap);

        if (animator != null) {
            animator = null;
        }
    }

    @Override
    public void cancel() {
        // This must be called before recycle, which sets animator to null.
        animator.cancel();
        finished = true;
    }


    @Override
    public void setup(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, final int angle, int mode) {
        super.setup(bitmap, paint, screenWidth, screenHeight, angle, mode);

        int oldWidth = width;
        int oldHeight = height;
        // width is picked from [100, oldWidth / 2 + 100) and height keeps the aspect ratio; a
        // 200x80 bitmap given width 150 gets height 60. The bitmap must be at least 2 pixels wide,
        // or nextInt receives 0.
        width = random.nextInt(oldWidth / 2) + 100;
        height = oldHeight * width / oldWidth;
        // The copy keeps the source's size, so the picked width and height affect only getWidth
        // and hitTest, not the drawn image.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        started = true;
        startAnimation();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            if (mode == 1) {
                canvas.drawBitmap(scaledBitmap, x, y, paint);

            } else {
                matrix = new Matrix();
                // With x0 = 500 and a 40-pixel bitmap, centerX is 480 and the bitmap is moved to
                // 460. It then spans 460 to 500 and scales around its own centre, with its right
                // edge at the start point.
                float centerX =(float) (startPosition[0] - scaledBitmap.getWidth() /2);
                float centerY =(float) (startPosition[1] - scaledBitmap.getHeight() /2);
                matrix.postTranslate(centerX - scaledBitmap.getWidth() / 2, centerY - scaledBitmap.getHeight() / 2);
                matrix.postScale(scale,scale,centerX, centerY);
                canvas.drawBitmap(scaledBitmap, matrix, paint);
            }
        }
        canvas.restore();
    }
}
