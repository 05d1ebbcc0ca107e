/*
 * Builds a row that shows a user's avatar next to an animated "typing" indicator. All constructors
 * inflate the same layout into this view and look up the avatar and SVGA views. setEntering starts
 * the animation and shows the row, or hides it; setUser loads the avatar image.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

public class EnteringItemView extends RelativeLayout {

    private ImageView avatarView;
    private RensaVioSVGAImageView svgaView;

    public EnteringItemView(Context context) {
        super(context);
        initView(context);
    }

    public EnteringItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EnteringItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates directly into this RelativeLayout, so the layout's children become this view's
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_item_chat_enter_loading, this);
        // The avatar id comes from com.zq.ms.R, not from the app's own R class.
        avatarView = findViewById(com.zq.ms.R.id.iv_avatar);
        svgaView = findViewById(R.id.iv_input);
        svgaView.setInterceptDetachedFromWindow(true);
    }

    public void setEntering(boolean isEntering) {
        if (isEntering) {
            // The animation is loaded again on every call with true, before the row is made
            // visible.
            SvgaManager.getInstance().loadSvga(getContext(), svgaView, "chat_input.svga");
            setVisibility(VISIBLE);
        } else {
            // Hiding the row does not stop or clear the loaded animation.
            setVisibility(GONE);
        }
    }

    public void setUser(UserInfo userInfo) {
        // Throws NullPointerException for a null userInfo. The 5dp value is converted to pixels
        // with the application instance's density.
        ImageLoadHelper.getInstance().displayWithSize(getContext(), userInfo.getAvatar(),
                avatarView, DensityUtils.dp2px(ApplicationBase.instance,5), 0);
    }

    public void release() {
    }

}
