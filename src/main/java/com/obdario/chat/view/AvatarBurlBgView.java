/*
 * Shows a blurred copy of an avatar image, loaded with Glide into the one ImageView inflated from
 * its layout; callers pass the image source to loadBlurredAvatar.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.transform.BlurTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdario.R;

/**
 * 高斯模糊头像背景
 */
public class AvatarBurlBgView extends FrameLayout{

    private ImageView avatarImage;

    public AvatarBurlBgView(@NonNull Context context) {
        this(context,null);
    }

    /**
     * 加载模糊背景
     */
    public void loadBlurredAvatar(String headimage) {

        // When this view or its parent is hidden, the bitmap is also preloaded into Glide's cache.
        // The view must be attached to a ViewGroup parent, because getParent() is cast and
        // dereferenced.
        if (getVisibility()!=VISIBLE || ((ViewGroup) getParent()).getVisibility()!=VISIBLE) {
            Glide.with(getContext()).asBitmap().load(headimage).preload();
        }

        // The blur uses radius 75, and DiskCacheStrategy.ALL caches both the source and the
        // blurred result on disk.
        Glide.with(getContext())
                .load(headimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new BlurTransformation(75))
                .into(avatarImage);
    }

    public AvatarBurlBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AvatarBurlBgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_avatar_burl_bg,this);
        avatarImage = findViewById(R.id.avatar_bg_iv);
    }
}
