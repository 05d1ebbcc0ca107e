/*
 * Maps render error codes to a level through one switch and never reads the message argument; any
 * code that is not listed gives 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class RenderErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode, String errorMsg) {
        int level = 0;
        switch (errorCode) {
            // The negative codes are ordinary cases here: -2 gives 5, -1 gives 4 and -16 gives 3.
            case -2:
            case 10003:
            case 601:
            case 40022:
            case 50001:
            case 602:
            case 40001:
            case 10002:
                level = 5;
                break;
            // Level 3 is spread over three case groups: 101 and 108, 40024 and 40025, and 40029
            // with the 10x codes and -16. Check every group before moving a code to a new level.
            case 101:
            case 108:
                level = 3;
                break;
            case -1:
            case 40018:
                level = 4;
                break;
            case 40013:
            case 40016:
                level = 2;
                break;
            case 40025:
            case 40024:
                level = 3;
                break;
            case 40029:
            case 102:
            case 103:
            case -16:
            case 107:
            case 109:
                level = 3;
                break;
            // Level 2 covers 40013, 40016, 40019 and 40034, and level 4 covers -1, 40018, 40004 to
            // 40009 and 40021.
            case 40019:
                level = 2;
                break;
            case 40006:
            case 40007:
                level = 4;
                break;
            case 40008:
            case 40009:
                level = 4;
                break;
            case 40005:
            case 40004:
                level = 4;
                break;
            case 40034:
                level = 2;
                break;
            case 40021:
                level = 4;
                break;
            // Only 20001 and 992008 give level 1 here.
            case 20001:
            case 992008:
                level = 1;
                break;
        }
        return level;
    }

}
