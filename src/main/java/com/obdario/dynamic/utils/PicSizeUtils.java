/*
 * Computes the on-screen size of a picture from its stored width and height strings. It keeps the
 * aspect ratio inside a 180dp box and narrows pictures longer than 3:1 to 60dp on their short
 * side. scaleSize and computeDisplaySize return the same result.
 */
package com.obdario.dynamic.utils;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.util.StringUtils2;
import com.obdario.dynamic.entity.Pic_Size;

public class PicSizeUtils {
    /**
     * 获得适配后的宽高
     */
    public static Pic_Size adjustSize(Pic_Size pic_size) {
        // A null input returns a Pic_Size with neither field set.
        Pic_Size newpic_size=new Pic_Size();
        if(pic_size!=null){
            int width = StringUtils2.parseIntSafe(pic_size.getWidth());
            int height = StringUtils2.parseIntSafe(pic_size.getHeight());
            // Defaults kept when either parsed value is not positive.
            int adjusted_width = 360;
            int adjusted_height = 480;
            if (width > 0 && height > 0) {
                // The long side becomes 180dp and the short side scales with integer division. If
                // 180dp is 360px, 1000x500 gives 360x180.
                if (width > height) {
                    adjusted_width = DeviceInfoUtils.dpToPx(GlobalConfig.appContext, 180.0F);
                    adjusted_height = adjusted_width * height / width;
                } else if (width < height) {
                    adjusted_height = DeviceInfoUtils.dpToPx(GlobalConfig.appContext, 180.0F);
                    adjusted_width = adjusted_height * width / height;
                } else {
                    adjusted_width = DeviceInfoUtils.dpToPx(GlobalConfig.appContext, 180.0F);
                    adjusted_height = DeviceInfoUtils.dpToPx(GlobalConfig.appContext, 180.0F);
                }
            }

            // Beyond 3:1 either way, the short side is fixed at 60dp. At that density, 1000x200
            // first gives 360x72, then a height of 120px. A width of 0 with a positive height also
            // meets the test and sets the width of the 360x480 default to 60dp.
            if (width * 3 < height || height *3 < width) {
                if (adjusted_width > adjusted_height) {
                    adjusted_height = DeviceInfoUtils.dpToPx(GlobalConfig.appContext, 60.0F);
                }else if(adjusted_height > adjusted_width){
                    adjusted_width=DeviceInfoUtils.dpToPx(GlobalConfig.appContext, 60.0F);
                }
            }

            newpic_size.setWidth(String.valueOf(adjusted_width));
            newpic_size.setHeight(String.valueOf(adjusted_height));
        }
        return newpic_size;
    }

    /** adjustSize under the names other lists call it */
    public static Pic_Size scaleSize(Pic_Size pic_size) {
        return adjustSize(pic_size);
    }

    public static Pic_Size computeDisplaySize(Pic_Size pic_size) {
        return adjustSize(pic_size);
    }
}
