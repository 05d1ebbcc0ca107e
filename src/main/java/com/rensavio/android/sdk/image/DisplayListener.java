/*
 * Callbacks for the stages of one image load; each has an empty default, so implementers override
 * only the stages they need.
 */
package com.rensavio.android.sdk.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片显示过程回调；只关心部分阶段的调用方不必实现其余方法。
 */
public interface DisplayListener {

    default void onLoadingStarted(String imageUri, View view) {
    }

    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    default void onLoadingFailed(String imageUri, View view) {
    }

    default void onLoadingCancelled(String imageUri, View view) {
    }
}
