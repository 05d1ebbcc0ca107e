/*
 * Shows a user avatar with an optional decorative frame stacked over it, as a static image, an
 * animated SVGA file, or both. The constructor reads styling attributes first, inflates the
 * layout, and then applies them to the rounded avatar view. Each of the two frame views is created
 * lazily by its getter. On the first call, the getter replaces any layout child that has the same
 * id with a fresh view appended after the existing children. The cached field then decides whether
 * the hide and release calls touch that view. loadFrame drives both frames and hands the animated
 * case to AvatarFrameManager.
 */
package com.obdario.avatarframe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.bumptech.glide.Priority;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.common.util.ImageLoaderHelper;

public class AvatarFrameLoadView extends FrameLayout {
    private RoundImageView avatarImage;
    /**
     * Null until getFrameSvgaImageView first runs; hideFrames, hideSvgaFrame and release check it,
     * so they never create the view themselves.
     */
    private RensaVioSVGAImageView frameSvgaImage;
    /**
     * Null until getAvatarFrameIv first runs; loadFrame calls that getter on every call, so after
     * any loadFrame this field is set.
     */
    private ImageView frameImage;
    private boolean circle;
    private float cornerRadius;
    private int placeholderRes;
    private float borderWidth;
    private int borderColor;
    /**
     * Pixel value from getDimension; 0 keeps the avatar size given in the layout.
     */
    private float avatarSize;

    public AvatarFrameLoadView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Attributes are read by fixed positions in the styleable array, not by generated index
     * constants, so each position must match that array's order. With no attribute set, every
     * field keeps its Java default of false or 0.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarFrameLoadView);
        circle = typedArray.getBoolean(5, false);
        cornerRadius = typedArray.getDimension(3, 0);
        placeholderRes = typedArray.getResourceId(4, 0);
        borderWidth = typedArray.getDimension(2, 0);
        borderColor = typedArray.getColor(1, 0);
        avatarSize = typedArray.getDimension(0, 0);
        typedArray.recycle();
    }

    /**
     * Must run after inflation, because it looks up the avatar view in the inflated layout. Radius
     * and border width are truncated to int before DensityUtils.convertSize, so 3.7 becomes 3.
     */
    private void setupAvatar() {
        avatarImage = findViewById(R.id.avatar_frame_user_avatar_iv);
        avatarImage.setCircle(circle);
        avatarImage.setCornerRadius(DensityUtils.convertSize(getContext(), (int) cornerRadius));
        avatarImage.setBorderWidth(DensityUtils.convertSize(getContext(), (int) borderWidth));
        avatarImage.setBorderColor(borderColor);
        if (placeholderRes != 0) {
            avatarImage.setImageResource(placeholderRes);
        }
        if (avatarSize != 0) {
            ViewGroup.LayoutParams layoutParams = avatarImage.getLayoutParams();
            // Unlike radius and border width, the size is applied as pixels without conversion and
            // is truncated, so 88.5 gives an 88 by 88 avatar.
            layoutParams.width = (int) avatarSize;
            layoutParams.height = (int) avatarSize;
            avatarImage.setLayoutParams(layoutParams);
        }
    }

    public AvatarFrameLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarFrameLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fields must be filled before setupAvatar reads them, and the inflation between the two
        // calls supplies the view that setupAvatar looks up.
        readAttributes(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_avatar_frame_load, this);
        setupAvatar();
    }

    /**
     * A child with the same id from the layout is removed first, so two views never share the id.
     * The new view fills the parent, is centred and, being appended last, draws over the children
     * already present.
     */
    private RensaVioSVGAImageView getFrameSvgaImageView() {
        if (frameSvgaImage == null) {
            RensaVioSVGAImageView find = findViewById(R.id.avatar_frame_image);
            if (find != null) {
                removeView(find);
            }
            frameSvgaImage = new RensaVioSVGAImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            frameSvgaImage.setLayoutParams(params);
            frameSvgaImage.setInterceptDetachedFromWindow(true);
            frameSvgaImage.setId(R.id.avatar_frame_image);
            addView(frameSvgaImage);
        }
        return frameSvgaImage;
    }

    /**
     * Uses INVISIBLE, so hidden frames keep their space, and touches only frames that already
     * exist.
     */
    public void hideFrames() {
        if (frameImage != null) {
            getAvatarFrameIv().setVisibility(View.INVISIBLE);
        }
        if (frameSvgaImage != null) {
            getFrameSvgaImageView().setVisibility(View.INVISIBLE);
        }
    }

    public void hideSvgaFrame() {
        if (frameSvgaImage != null) {
            getFrameSvgaImageView().setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Same lazy pattern as the SVGA getter; being public, any outside caller can also trigger
     * creation here.
     */
    public ImageView getAvatarFrameIv() {
        if (frameImage == null) {
            ImageView find = findViewById(R.id.avatar_frame_iv);
            if (find != null) {
                removeView(find);
            }
            frameImage = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            frameImage.setLayoutParams(params);
            frameImage.setId(R.id.avatar_frame_iv);
            addView(frameImage);
        }
        return frameImage;
    }

    public ImageView getAvatarView() {
        if (circle) {
            return  avatarImage;
        } else {
            return avatarImage;
        }
    }


    /**
     * A non-empty URL shows the avatar and loads it with a placeholder argument of 0. An empty one
     * collapses the avatar to GONE without clearing the image it held.
     */
    public void loadAvatar(String avatarUrl) {
        if (StringUtils2.isNotEmpty(avatarUrl)) {
            getAvatarView().setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) avatarUrl, getAvatarView(), 0);
        } else {
            getAvatarView().setVisibility(View.GONE);
        }
    }

    /**
     * Takes pixels directly, unlike the dp values the wrapper views accept; 0 leaves the current
     * size.
     */
    public void setAvatarSize(int size) {
        if (size != 0) {
            ViewGroup.LayoutParams layoutParams = avatarImage.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            avatarImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * The static frame view is created and tagged with svgaUrl before any early return, so its tag
     * holds the latest request, even a blank one. highPriority only chooses the loader for the
     * static image: ImageLoaderHelper with Priority.IMMEDIATE, or ImageLoadHelper with a
     * placeholder.
     */
    public void loadFrame(String url, String svgaUrl, boolean highPriority) {
        getAvatarFrameIv().setTag(svgaUrl);
        if (StringUtils2.isNotEmpty(url)) {
            getAvatarFrameIv().setVisibility(VISIBLE);
            if (highPriority) {
                ImageLoaderHelper.getInstance().loadImage(getAvatarFrameIv(), url, null, Priority.IMMEDIATE);
            } else {
                ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) url, getAvatarFrameIv(), 0);
            }
        } else {
            getAvatarFrameIv().setVisibility(GONE);
        }

        // With no SVGA URL the static view is shown only when it has a frame URL to display.
        if (StringUtils2.isBlank(svgaUrl)) {
            if (StringUtils2.isNotEmpty(url)) {
                getAvatarFrameIv().setVisibility(VISIBLE);
            }
            // Hides an earlier animation so it does not stay over the static image; this does not
            // create the SVGA view.
            hideSvgaFrame();
            return;
        }

        // Reached only for a non-blank svgaUrl, which is the first point where the SVGA view can
        // be created; both frame views go to the manager along with the URL.
        AvatarFrameManager.getInstance().loadSvgaFrameTagged(svgaUrl, getFrameSvgaImageView(), getAvatarFrameIv());
    }

    /**
     * Shorthand for the normal-priority loader.
     */
    public void loadFrame(String url, String svgaUrl) {
        loadFrame(url, svgaUrl, false);
    }

    /**
     * Acts only if the SVGA view was ever created. Any exception from releaseAnimation is caught
     * and dropped, so callers never see it.
     */
    public void release() {
        try {
            if (frameSvgaImage != null) {
                frameSvgaImage.releaseAnimation();
            }
        } catch (Exception e) {

        }
    }

    /** The animated (SVGA) frame view, created on first use. */
    public RensaVioSVGAImageView getFrameSvgaImage() {
        return getFrameSvgaImageView();
    }
}
