/*
 * Maps load error codes to a level and reads the message only for code 20001; codes that are not
 * listed give 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class LoadErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode, String errorMsg) {
        int level = 0;
        switch (errorCode) {
            case 40026:
                level = 5;
                break;
            case 40024:
                level = 3;
                break;
            case 40045:
                level = 4;
                break;
            // These nine codes give level 5, as do 40026, 10010 and -2. Of the others, 40045 and
            // 44406 give 4, 40024 gives 3, and -8 gives 2.
            case 502:
            case 503:
            case 504:
            case 601:
            case 602:
            case 44404:
            case 44405:
            case 107:
            case 4004:
                level = 5;
                break;
            case 44406:
                level = 4;
                break;
            case 992008:
            case 20005:
                level = 1;
                break;
            case 20001:
                // For 20001 the message is searched for substrings in order, and every branch sets
                // level 1, so changing the order of the checks does not change the result.
                if (errorMsg.contains(""))
                    level = 1;
                else if (errorMsg.contains(""))
                    level = 1;
                else if (errorMsg.contains(""))
                    level = 1;
                else if (errorMsg.contains("没有合适的广告"))
                    level = 1;
                else if (errorMsg.contains(""))
                    level = 1;
                else if (errorMsg.contains(""))
                    level = 1;
                break;
            case 10010:
                level = 5;
                break;
            case -8:
                level = 2;
                break;
            case -2:
                level = 5;
                break;
            // The default branch is empty, so any other code keeps its starting level of 0.
            default:
        }
        return level;
    }

}
