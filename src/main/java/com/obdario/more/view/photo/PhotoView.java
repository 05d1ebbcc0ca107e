/*
 * An image view that hands zooming and gestures to a PhotoViewAttacher created in its constructor,
 * and forwards its settings to it.
 */
package com.obdario.more.view.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片视图（手势见 PhotoViewAttacher）。
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attacher sets MATRIX while this field is still null, and that call reaches super.
        // The overrides below check for null because the super constructor can call them before
        // this line runs.
        attacher = new PhotoViewAttacher(this);
    }

    /** 是否允许双击放大 */
    public void setmOpenDoubleClickZoom(boolean open) {
        attacher.setOpenDoubleClickZoom(open);
    }

    /** 缩小到原始大小以下时，松手是否回弹 */
    public void setmOpenRebound(boolean open) {
        attacher.setOpenRebound(open);
    }

    public void setOnPhotoTapListener(PhotoListeners.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoListeners.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The attacher's touch listener consumes every event, so long presses are detected by its
        // GestureDetector. Before the attacher exists, the listener goes to the view itself.
        if (attacher != null) {
            attacher.setOnLongClickListener(l);
        } else {
            super.setOnLongClickListener(l);
        }
    }

    /** 视图始终用 MATRIX 绘制，给定的方式作为图片的初始摆放 */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null || scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            // For example, CENTER_CROP becomes the base placement while the view keeps drawing
            // through its matrix.
            attacher.setBaseScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            // Clears any zoom or pan and fits the new image again.
            attacher.update();
        }
    }
}
