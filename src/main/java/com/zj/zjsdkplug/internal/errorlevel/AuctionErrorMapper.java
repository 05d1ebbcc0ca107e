/*
 * Maps auction error codes to a level through a fixed switch: 700000 and 700641 give 1, 700500 and
 * 700510 give 3, 700300 gives 5, and any other code gives 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class AuctionErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode) {
        int level = 0;
        switch (errorCode) {
            case 700510:
                level = 3;
                break;
            case 700500:
                level = 3;
                break;
            case 700641:
            case 700000:
                level = 1;
                break;
            case 700300:
                level = 5;
                break;
        }
        return level;
    }

}
