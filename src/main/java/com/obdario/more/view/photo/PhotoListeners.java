/*
 * Groups the two tap callbacks that PhotoView and PhotoViewAttacher use; x and y are fractions,
 * not pixels.
 */
package com.obdario.more.view.photo;

import android.view.View;

/**
 * PhotoView 的点击回调：x、y 为点击处在图片内（或视图内）的相对位置，0 到 1。
 */
public class PhotoListeners {

    /** 点在图片上时回调 */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** 点在视图任意位置时回调 */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
