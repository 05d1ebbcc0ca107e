/*
 * Lays out its first child rotated by a quarter-turn angle, making its own size the child's size
 * with width and height swapped for 90 and 270. setRotationDegrees stores the angle and requests
 * layout. onMeasure then measures the child with suitably swapped specs and sets the child's
 * rotation and translation, and onLayout gives the child its unrotated box. The child pivots
 * around its top-left corner, so each angle needs its own translation to bring the turned child
 * back inside this view's bounds.
 */
package com.obdario.live.streaming.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RotateLayout extends ViewGroup implements Rotatable {
    private static final String TAG = "RotateLayout";
    protected View content;
    private int rotation;

    public RotateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void setRotationDegrees(int degrees, boolean animate) {
        // Only 0, 90, 180 and 270 are handled; % keeps negatives negative, so -90 matches no case
        // and measures to zero size.
        int normalized = degrees % 360;
        if (this.rotation != normalized) {
            this.rotation = normalized;
            // A changed angle needs a new measure pass, because size, translation and rotation are
            // all set in onMeasure.
            requestLayout();
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is rotated, and one must exist after inflation.
        this.content = getChildAt(0);
        // A top-left pivot makes the rotation turn around the corner; onMeasure's translations
        // rely on this.
        this.content.setPivotX(0.0f);
        this.content.setPivotY(0.0f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int degrees = this.rotation;
        if (degrees == 0 || degrees == 180) {
            this.content.layout(0, 0, width, height);
        } else if (degrees == 90 || degrees == 270) {
            // Quarter turns lay the child out with width and height swapped
            this.content.layout(0, 0, height, width);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int degrees = this.rotation;
        if (degrees == 0) {
            measureChild(this.content, widthMeasureSpec, heightMeasureSpec);
            width = this.content.getMeasuredWidth();
            height = this.content.getMeasuredHeight();
        } else if (degrees == 180) {
            measureChild(this.content, widthMeasureSpec, heightMeasureSpec);
            width = this.content.getMeasuredWidth();
            height = this.content.getMeasuredHeight();
        } else if (degrees == 90 || degrees == 270) {
            // Quarter turns measure the child with the specs swapped
            measureChild(this.content, heightMeasureSpec, widthMeasureSpec);
            // Example: a child measuring 300 by 100 makes this view 100 wide and 300 tall.
            width = this.content.getMeasuredHeight();
            height = this.content.getMeasuredWidth();
        } else {
            width = 0;
            height = 0;
        }
        setMeasuredDimension(width, height);
        int current = this.rotation;
        if (current == 0) {
            this.content.setTranslationX(0.0f);
            this.content.setTranslationY(0.0f);
        } else if (current == 90) {
            this.content.setTranslationX(0.0f);
            // Turning by -90 around the top-left moves the child above the top edge by its width,
            // which equals this view's height, so shifting down by height brings it back.
            this.content.setTranslationY((float) height);
        } else if (current != 180) {
            if (current == 270) {
                // Turning by -270 moves the child left of the origin by its height, which equals
                // this view's width.
                this.content.setTranslationX((float) width);
                this.content.setTranslationY(0.0f);
            }
        } else {
            // A half turn flips the child up and to the left, so it is shifted by both dimensions.
            this.content.setTranslationX((float) width);
            this.content.setTranslationY((float) height);
        }
        // The negative sign turns the content counterclockwise by the stored angle.
        this.content.setRotation((float) (-this.rotation));
    }
}
