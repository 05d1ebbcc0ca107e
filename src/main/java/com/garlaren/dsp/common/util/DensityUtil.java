package com.garlaren.dsp.common.util;

public class DensityUtil {
    public static double px2dp(android.content.Context p0, float p1) { return 0; }

    public static Object dp2px(android.content.Context p0, int p1) { return null; }

}
