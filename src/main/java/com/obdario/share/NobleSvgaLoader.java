package com.obdario.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.SvgaManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class NobleSvgaLoader {
    private static GsonParser jsonParser = new GsonParser();

    private static void chainNobleLevel(Context context, SVGAImageView svgaImageView, ImageView userNobleLevel, String url, String level) {

        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
                svgaImageView.b();
                svgaImageView.setCallback(null);
                userNobleLevel.setVisibility(View.VISIBLE);
                String key = "noble_level_" + level;
                playNobleLevel(context, svgaImageView, userNobleLevel, url, key);
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onPause() {

            }
        });
    }

    private static void playNobleLevel(Context context, SVGAImageView svgaImageView, ImageView userNobleLevel, String url, String key) {
        loadSvga(context, url, key, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity value) {
                svgaImageView.setVideoItem(value);
                svgaImageView.stepToFrame(0, true);
                userNobleLevel.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
    }

    public static void showNobleEntrance(Context context, SVGAImageView svgaImageView, ImageView userNobleLevel, String entrance, String url, String level) {

        if (svgaImageView == null || userNobleLevel == null)
            return;
        if (svgaImageView.c()) return;
        userNobleLevel.setVisibility(View.VISIBLE);
        if (StringUtils2.isNullOrEmpty(entrance) || !CommonUtils.isHttpUrl(entrance)) {
            playNobleLevel(context, svgaImageView, userNobleLevel, url, "noble_level_" + level);
        } else {
            userNobleLevel.setVisibility(View.GONE);
            loadSvga(context, entrance, "noble_entrance_level_" + level, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity value) {
                    chainNobleLevel(context, svgaImageView, userNobleLevel, url, level);
                    svgaImageView.setVideoItem(value);
                    svgaImageView.stepToFrame(0, true);
                    userNobleLevel.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    private static void loadSvga(Context context, String url, String key, SVGAParser.ParseCompletion callback) {
        if (StringUtils2.isNullOrEmpty(url) || !CommonUtils.isHttpUrl(url))
            return;

        String svgaListBeanJson = PreferenceStore.getInstance().getString4("common_key_svga_json_" + key);
        SvgaListBean _svgaListBean;
        if (!StringUtils2.isNullOrEmpty(svgaListBeanJson)) {
            _svgaListBean = jsonParser.fromJson(svgaListBeanJson, SvgaListBean.class);
            if (_svgaListBean == null) {
                _svgaListBean = new SvgaListBean();
                _svgaListBean.setKey(key);
                _svgaListBean.setUrl(url);
                _svgaListBean.setName(key + "");
            } else {
                if (StringUtils2.isNotEmpty(_svgaListBean.getUrl()) && !_svgaListBean.getUrl().equals(url)) {
                    _svgaListBean.setStatus("0");
                    _svgaListBean.setUrl(url);
                }
            }
        } else {
            _svgaListBean = new SvgaListBean();
            _svgaListBean.setKey(key);
            _svgaListBean.setUrl(url);
            _svgaListBean.setName(key + "");
        }
        if (_svgaListBean != null) {
            PreferenceStore.getInstance().putString("common_key_svga_json_" + _svgaListBean.getKey(), jsonParser.toJson(_svgaListBean));
            SvgaManager.getInstance().loadSvga(context, key, callback);
            SvgaManager.getInstance().preloadSvga(key, _svgaListBean);
        }
    }
}
