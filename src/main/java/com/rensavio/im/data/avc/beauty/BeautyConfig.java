/*
 * Pushes one BeautyLevelData onto a FURenderer: setBeautyData reads each setting from the bean and
 * passes it, in a fixed order, to a call on build.a(), applying the filter last and only when a
 * filter name is present. A thrown exception skips every later call and is logged, and the debug
 * dump of the bean still runs.
 */
package com.rensavio.im.data.avc.beauty;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.faceunity.nama.FURenderer;

/**
 * @Despciption 美颜配置
 */
public class BeautyConfig {
    private static final String TAG = "BeautyConfig";

    /**
     * 设置美颜参数
     */
    public static void setBeautyData(FURenderer build, BeautyLevelData bean) {
        // A null renderer or a null bean returns at once, with nothing set and nothing logged.
        if (null == build) {
            return;
        }
        if (null == bean) {
            return;
        }

        try {
            //磨皮
            build.a().E(NumberUtils.toFloat(bean.getBeautify()));
            //美白
            build.a().u(NumberUtils.toFloat(bean.getWhiten()) * 2);
            //大眼
            build.a().F(NumberUtils.toFloat(bean.getBigeye()));
            //瘦脸
            build.a().e(bean.getNarrow_face());
            //小脸
            build.a().z(NumberUtils.toFloat(bean.getSmallface()));
            //v脸
            build.a().D(bean.getV_face());
            //下巴
            build.a().o(bean.getChin());
            //红血色
            build.a().B(NumberUtils.toFloat(bean.getRedden()) * 2);
            //鼻子
            build.a().g(bean.getThin_nose());
            //眼袋
            build.a().t(bean.getPouch_strength());
            //法令纹
            build.a().v(bean.getNasolabial_folds_strength());
            //亮眼
            build.a().f(bean.getEyebright());
            //下颌骨
            build.a().l(bean.getThin_mandibular());
            //牙白
            build.a().G(bean.getToothwhiten());

            if (StringUtils2.isNotEmpty(bean.getFilter_type())) {
                build.a().a(bean.getFilter_type());
                // Float.parseFloat throws on a null or non-numeric filter_num after the filter
                // name is already applied, so the strength call is skipped.
                float mFilterStrength = Float.parseFloat(bean.getFilter_num());
                build.a().p(mFilterStrength);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "美颜参数设置异常:" + e.getMessage());
        }

        if (GlobalConfig.debugEnabled) {
            Logger2.debug(TAG, "美颜参数设置详情:" + bean.toString());
        }
    }
}
