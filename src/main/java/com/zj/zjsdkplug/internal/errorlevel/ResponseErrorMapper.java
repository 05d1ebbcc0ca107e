/*
 * Gives level 1 for code 1007, level 5 for code 1008 and 0 for anything else; the message is never
 * read.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class ResponseErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode, String errorMsg) {
        int level = 0;
        switch (errorCode) {
            case 1007:
                level = 1;
                break;
            case 1008:
                level = 5;
                break;
        }
        return level;
    }

}
