/*
 * Plays the light animation behind the level-up dialog. showLight hides the view when the address
 * is empty; otherwise it shows the view and passes it to SvgaManager to load the SVGA at that
 * address.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;

/**
 * CP 升级弹窗背后的光效：播放升级数据给出的动画（back_animation 的地址）。
 */
public class CpLevelLightView extends SVGAImageView {

    public CpLevelLightView(Context context) {
        super(context);
    }

    public CpLevelLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 播放光效动画；地址为空时不显示 */
    public void showLight(String animationUrl) {
        // GONE rather than INVISIBLE, so the view takes no space when there is no animation.
        if (StringUtils2.isEmpty(animationUrl)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        SvgaManager.getInstance().loadSvga(getContext(), this, animationUrl);
    }
}
