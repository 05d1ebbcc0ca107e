/*
 * Helpers for estimating a bitrate from frame size and for null-tolerant string checks and integer
 * parsing.
 */
package com.rensavio.video.util;

public class ValueUtils {


    /*
* Estimate bitrate from the scale mode and frame size
**/
    public static int estimateBitrate(int inputScale, int width, int height){
        int bitrate;
        switch (inputScale) {
            case 2:
                // Integer division runs before multiplying. For 1280x720, scale 2 gives 640*360*10
                // = 2304000.
                bitrate = width / 2 * (height / 2) * 10;
                break;
            case 3:
                bitrate = width / 4 * (height / 4) * 10;
                break;
            default:
                // For 1280x720, this gives 853*480*30 = 12283200, because 2560/3 truncates to 853.
                bitrate = width * 2 / 3 * (height * 2 / 3) * 30;
                break;
        }
        return bitrate;
    }



    /**
     * 判断字符串是否为null或空字符串或"null"
     */
    public static boolean isNullOrEmpty(String param) {
        // The string is trimmed before each comparison. Only the exact forms "null" and "NULL"
        // match, so "Null" does not.
        return null == param || "".equals(param.trim())
                || "NULL".equals(param.trim())
                || "null".equals(param.trim());
    }

    /**
     * 将"1","2","3"等数字字符串转换成int类型,转换失败则会直接返回0
     */
    public static int parseIntSafe(String param) {

        if (isNullOrEmpty(param)) {
            return 0;
        }

        try {
            // valueOf does not trim, so " 5 " passes the empty check but throws and gives 0.
            // Values outside the int range also give 0.
            return Integer.valueOf(param);
        } catch (Exception e) {
            return 0;
        }
    }
}
