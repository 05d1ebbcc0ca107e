/*
 * Gives level 5 for codes 12306, 12307 and 12308 and 0 for every other code; the message argument
 * is never read.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class PlatformErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode, String errorMsg) {
        int level = 0;
        switch (errorCode) {
            case 12306:
                level = 5;
                break;
            case 12307:
            case 12308:
                level = 5;
                break;
        }
        return level;
    }

}
