/*
 * Stand-in for PictureSelector 2.x's PhotoView (com.luck.picture.lib.photoview), not served with
 * these names: an image view (no pinch zoom here).
 */
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
