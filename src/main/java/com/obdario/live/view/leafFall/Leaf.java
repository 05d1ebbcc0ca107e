/*
 * Represents one falling sprite whose random scale and path come from the parent view's size. A
 * 7.5-second ValueAnimator moves it in a straight line, and each update sets the position and an
 * alpha that fades in and then out. draw renders the scaled bitmap centred on the position, and
 * sets finished once alpha is 0 or there is no bitmap, which LeafFallView uses to stop its loop.
 */
package com.obdario.live.view.leafFall;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;

import java.util.Random;

public class Leaf {
    public PointF position;
    private Bitmap bitmap;
    /**
     * Starts at 1 rather than 0, so a new leaf is not treated as finished before its first update.
     */
    private int alpha = 1;
    private Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private float scale = 0;
    public boolean finished = false;
    private Random random = new Random();

    public Leaf(Bitmap bitmap, LeafFallView parent) {
        this.bitmap = bitmap;
        try {
            // The scale falls in the range 0.5 up to, but not including, 1.5.
            scale = random.nextFloat() + 0.5f;
            // Start x may lie up to 100 px left of the view; for a width of 1080, nextInt(1180) -
            // 100 gives -100 to 1079.
            int start_x = random.nextInt(parent.getWidth() + 100) - 100;
            // Start y falls between h/6 and h/2; for h = 1200 this is 200 + nextInt(400), so 200
            // to 599.
            int start_y = parent.getHeight() / 6 + random.nextInt(parent.getHeight() / 2 - parent.getHeight() / 6);
            int end_x = random.nextInt(parent.getWidth());
            // End y falls in the lower half; for h = 1200 this is 600 + nextInt(600), so 600 to
            // 1199.
            int end_y = parent.getHeight() * 3 / 6 + random.nextInt(parent.getHeight() - parent.getHeight() * 3 / 6);
            animate(new PointF(start_x, start_y), new PointF(end_x, end_y));
        } catch (Exception e) {
            alpha = 0;
        }
    }

    private void animate(PointF start, PointF end) {
        PointEvaluator evaluator = new PointEvaluator();
        animator = ValueAnimator.ofObject(evaluator, start, end);
        animator.setDuration(7500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (PointF) animation.getAnimatedValue();
                // The evaluator stores the last fraction it was given, so alpha follows the same
                // eased progress as the position.
                float f = evaluator.fraction;
                // This is the fade-out: f = 0.7 gives 255, f = 0.85 gives 127 and f = 1 gives 0.
                // Reaching 0 lets draw mark the leaf finished.
                if (f > 0.7) {
                    alpha = (int) ((1.0f - f) * 850.0f);
                } else if (alpha < 255) {
                    alpha = (int) (evaluator.fraction * 850.0f);
                    if (alpha == 0) {
                        alpha = 1;
                    } else if (alpha > 255) {
                        alpha = 255;
                    }
                }
            }
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (bitmap != null && alpha > 0) {
            paint.setAlpha(alpha);
            // The bitmap is scaled about its own centre and then moved so that centre lands on
            // position.
            matrix.setScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            matrix.postTranslate(position.x - bitmap.getWidth() / 2, position.y - bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            // Nothing resets this flag, so a leaf stays finished once it is marked.
            finished = true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class PointEvaluator implements TypeEvaluator<PointF> {
        public float fraction;

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            this.fraction = fraction;
            PointF point = new PointF();
            point.x = startValue.x + fraction * (endValue.x - startValue.x);
            point.y = startValue.y + fraction * (endValue.y - startValue.y);
            return point;
        }
    }
}
