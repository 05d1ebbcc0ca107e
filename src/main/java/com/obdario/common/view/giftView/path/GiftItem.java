/*
 * One gift bitmap flying along a curve. The constructor starts a 1500 ms animation whose updates
 * write position, and the drawing loop calls draw each frame to paint the bitmap there. draw sets
 * finished once position reaches the end point's x or the bitmap is null, and the loop uses that
 * flag to remove the item.
 */
package com.obdario.common.view.giftView.path;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.obdario.control.init.ApplicationBase;

import java.util.Random;

public class GiftItem {
    /**
     * Current centre of the bitmap, replaced by the animator on each update.
     */
    public Point position;
    public int alpha = 255;
    private Matrix matrix = new Matrix();
    public boolean finished = false;
    private Random random = new Random();
    private Bitmap bitmap;
    private ValueAnimator animator;


    public GiftItem(Bitmap bitmap,View view) {
        this.bitmap = bitmap;
        // The start is centred horizontally in the view with half the bitmap below its bottom
        // edge. The end is half a bitmap past the right screen edge, at a third of the screen
        // height.
        Point start = new Point(view.getWidth()/2, view.getHeight() + bitmap.getHeight()/2);
        Point end = new Point(ApplicationBase.screenWidth + bitmap.getWidth()/2, ApplicationBase.screenHeight/3);
        startAnimation(start, end);



    }

    private void startAnimation(Point start, Point end) {
        // The curve bends toward the control point (screenWidth/3, screenHeight/2).
        animator = ValueAnimator.ofObject(new PointEvaluator(new Point(ApplicationBase.screenWidth/3,ApplicationBase.screenHeight/2)), start, end);
        animator.setDuration(1500);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Point)animation.getAnimatedValue();
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void draw(Canvas c, Paint p) {
        // The limit equals the end x, so reaching the end marks the item finished. For example,
        // with screenWidth 1080 and a bitmap 100 wide, the limit is 1130 and the end x is 1130.
        if (bitmap != null && position.x < ApplicationBase.screenWidth + bitmap.getWidth()/2) {
            p.setAlpha(alpha);
            // The bitmap is scaled to 80% about its own centre, then translated so that its centre
            // sits on position.
            matrix.setScale(0.8f, 0.8f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            matrix.postTranslate(position.x - bitmap.getWidth() / 2, position.y - bitmap.getHeight() / 2);
            c.drawBitmap(bitmap, matrix, p);
        } else {
            finished = true;
        }
    }


    @TargetApi(11)
    private class PointEvaluator implements TypeEvaluator<Point> {
        private Point control;

        public PointEvaluator(Point control) {//构造方法传入控制点
            this.control = control;
        }

        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            float float1 = (1 - t) * (1 - t);
            float float2 = 2 * t * (1 - t);
            float float3 = t * t;

            int x = (int) (float1 * startValue.x
                    + float2 * control.x
                    + float3 * endValue.x);
            int y = (int) (float1 * startValue.y
                    + float2 * control.y
                    + float3 * endValue.y);
            return new Point(x, y);
        }
    }
}
