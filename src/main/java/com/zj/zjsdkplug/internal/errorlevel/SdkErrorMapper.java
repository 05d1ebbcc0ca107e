/*
 * Maps SDK error codes, many of them negative, to a level through a fixed switch; codes that are
 * not listed give 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class SdkErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode) {
        int level = 0;
        switch (errorCode) {
            // Every code in this group gives level 5, and the group includes 0, 1, -1 and -2, so
            // even code 0 maps to 5 and not to the default 0.
            case -240007:
            case -24324:
            case -24118:
            case -23901:
            case -21301:
            case -20013:
            case -20012:
            case -20002:
            case -20001:
            case -5103:
            case -5101:
            case -5013:
            case -5012:
            case -5011:
            case -2:
            case -1:
            case 0:
            case 1:
            case 100:
            case 200:
            case 501:
            case 602:
            case 804:
            case 805:
            case 10000:
            case 40001:
            case 40004:
            case 40005:
            case 40007:
                level = 5;
                break;
            // 310003, 310005 and 330003 give 3, while 40003 and 992008 give 1.
            case 310003:
            case 310005:
            case 330003:
                level = 3;
                break;
            case 40003:
            case 992008:
                level = 1;
                break;
        }
        return level;
    }

}
