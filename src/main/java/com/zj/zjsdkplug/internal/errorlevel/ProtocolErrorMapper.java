/*
 * Maps protocol error codes to a level: 2001 gives 5, codes 1006, 2017, 8007 and 8008 give 3 only
 * when the message check passes, and all other codes give 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class ProtocolErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode, String errorMsg) {
        int level = 0;
        switch (errorCode) {
            case 1006:
            case 2017:
            case 8007:
            case 8008:
                if (errorMsg.contains("")) {
                    level = 3;
                }
                break;
            case 2001:
                level = 5;
                break;

        }
        return level;
    }

}
