/*
 * Maps generic error codes to a level through a fixed switch: 992008 and 10140 give 1, 10120,
 * 10009 and 9999 give 5, and any other code gives 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class GenericErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode) {
        int level = 0;
        switch (errorCode) {
            case 992008:
            case 10140:
                level = 1;
                break;
            case 10120:
                level = 5;
                break;
            case 10009:
                level = 5;
                break;
            case 9999:
                level = 5;
                break;
        }
        return level;
    }

}
