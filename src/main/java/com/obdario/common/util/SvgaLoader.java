/*
 * Routes SVGA-view loading: a configured key is handed to SvgaManager, and a URL is drawn into the
 * same view by Glide. Both methods return silently on a null context, a null view or an empty
 * string, so callers get no signal when nothing was loaded.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;

/**
 * SVGA 视图的加载入口：按 svga 配置的 key 播放（经 SvgaManager），或把网络图片画进同一视图。
 */
public class SvgaLoader {
    /**
     * Eagerly created singleton; the loader holds no state.
     */
    private static final SvgaLoader INSTANCE = new SvgaLoader();

    public static SvgaLoader getInstance() {
        return INSTANCE;
    }

    /** 按 key 加载已配置的 svga（静态图或动画），callback 可为空 */
    public void loadAsset(Context context, String key, RensaVioSVGAImageView view, SvgaManager.SvgaCallback callback) {
        if (context == null || view == null || StringUtils2.isEmpty(key)) {
            return;
        }
        SvgaManager.getInstance().loadSvgaImage(context, key, view, callback);
    }

    /** 网络图片（如头像）画进 svga 视图 */
    public void loadUrl(Context context, String url, RensaVioSVGAImageView view) {
        if (context == null || view == null || StringUtils2.isEmpty(url)) {
            return;
        }
        // Glide.with on a destroyed Activity throws, so such requests are dropped before they
        // reach Glide.
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }
}
