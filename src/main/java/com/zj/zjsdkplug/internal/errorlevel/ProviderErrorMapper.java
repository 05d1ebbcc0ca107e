/*
 * Maps provider error codes to a level: 10002, 10008 and 10009 give 5, codes 10003, 10004 and 400
 * give 1 only when the message check passes, and all other codes give 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class ProviderErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode, String errorMsg) {
        int level = 0;
        switch (errorCode) {
            case 10008:
            case 10009:
                level = 5;
                break;
            case 10002:
                level = 5;
                break;
            case 10003:
            case 10004:
            case 400:
                if (errorMsg.contains(""))
                    level = 1;
                break;
        }
        return level;
    }

}
