/*
 * Frame holding a single inflated image. It loads whatever path it is given into that image
 * through ImageLoadHelper and keeps the last path for getPath.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;

public class ImageLayout extends FrameLayout {

    private ImageView imageView;

    private String path;

    public ImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Clears any children first, then inflates with no parent. Because of that, the layout's
        // root receives FrameLayout's default match-parent params when it is added.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.image_layout, null);
        addView(view);
        imageView = findViewById(R.id.image_iv);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        if (imageView != null) {
            // The cast to Object selects the loadImage overload that takes a generic source. The
            // path is stored even when loading is skipped.
            ImageLoadHelper.getInstance().loadImage(getContext(), (Object) path, imageView, -1);
        }
    }
}
