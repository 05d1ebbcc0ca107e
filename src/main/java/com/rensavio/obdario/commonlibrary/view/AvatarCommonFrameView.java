package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdario.avatarframe.view.AvatarFrameLoadView;

/**
 * 公共库的头像 + 头像框控件，头像与静态 / 动态头像框的加载由 {@link AvatarFrameLoadView} 完成。
 */
public class AvatarCommonFrameView extends AvatarFrameLoadView {

    /**
     * The three constructors only pass through; all avatar and frame setup lives in
     * AvatarFrameLoadView.
     */
    public AvatarCommonFrameView(Context context) {
        super(context);
    }

    public AvatarCommonFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarCommonFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The image view of the animated (SVGA) frame; the static frame is getAvatarFrameIv().
     */
    public RensaVioSVGAImageView getAvatarFrameImage() {
        // Forwards to getFrameSvgaImage, under the name used by callers of this class.
        return getFrameSvgaImage();
    }

    /**
     * Stops and hides the animated (SVGA) frame.
     */
    public void clearDynamicFrame() {
        hideSvgaFrame();
    }
}
