/*
 * Maps bid error codes to a level through a fixed switch: 200000 gives 1, 500422 and 500424 give
 * 3, the four 60xxxx codes give 5, and every other code gives 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class BidErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode) {
        int level = 0;
        switch (errorCode) {
            case 200000:
                level = 1;
                break;
            case 500424:
                level = 3;
                break;
            case 500422:
                level = 3;
                break;
            case 602001:
            case 600105:
            case 600101:
            case 600100:
                level = 5;
                break;
        }
        return level;
    }

}
