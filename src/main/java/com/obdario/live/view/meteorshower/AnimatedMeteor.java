/*
 * Moves a meteor sprite across the screen with a ValueAnimator. init sizes the sprite, builds
 * scaledBitmap at the source's size and starts the animation. Each animation frame writes x and y,
 * which draw then reads. The animation's end sets finished, and the manager uses that flag to drop
 * the sprite; release recycles scaledBitmap and drops the animator.
 */
package com.obdario.live.view.meteorshower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AccelerateInterpolator;

public class AnimatedMeteor extends MeteorSprite {

    private ValueAnimator animator;
    private Bitmap scaledBitmap;
    /**
     * Milliseconds of animation per pixel of travelDistance; with the default 3.2, a
     * travelDistance of 500 gives a 1600 ms run.
     */
    protected float durationScale = 3.2f;

    private void startAnimation() {
        // This call also sets travelDistance, which the duration below is derived from.
        final int[] start = computeStartPosition(true, 0, 0);
        animator = ValueAnimator.ofInt(start[0], -scaledBitmap.getWidth());
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                x = ((Integer) animation.getAnimatedValue()).intValue();
                // y follows the horizontal distance covered times |tan(angle)|: with start x 600,
                // current x 400 and |tan| 0.5, y is start y plus 100.
                y = start[1] + ((int) (((double) (start[0] - x)) * Math.abs(Math.tan((double) angle))));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finished = true;
            }
        });
        animator.setDuration((int) (((float) travelDistance) * durationScale));
        animator.start();
    }

    @Override
    public void init(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, int screenLeft, int travelDistance) {
        super.init(bitmap, paint, screenWidth, screenHeight, screenLeft, travelDistance);
        int originalBitmapWidth = this.bitmapWidth;
        int originalBitmapHeight = this.bitmapHeight;
        // Width is random in [100, 100 + original/2) and height keeps the aspect ratio: an
        // original of 200 by 100 gives widths 100 to 199, so 150 yields height 75; an original
        // width below 2 makes nextInt throw.
        this.bitmapWidth = random.nextInt(originalBitmapWidth / 2) + 100;
        this.bitmapHeight = (this.bitmapWidth * originalBitmapHeight) / originalBitmapWidth;
        // scaledBitmap keeps the source's own dimensions, while the randomized bitmapWidth and
        // bitmapHeight feed the hit box in contains and the start position.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        this.visible = true;
        // This call must come after scaledBitmap exists, since startAnimation reads its width.
        startAnimation();
    }

    @Override
    public void stop() {
        // Cancelling a ValueAnimator also fires onAnimationEnd, so finished is set by either path.
        animator.cancel();
        finished = true;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.drawBitmap(scaledBitmap, x, y, paint);
        canvas.restore();
    }

    @Override
    public void release() {

        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        if (animator != null) {
            animator = null;
        }
    }
}
