/*
 * Maps placement error codes to a level through a fixed switch; codes that are not listed give 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class PlacementErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode) {
        int level = 0;
        switch (errorCode) {
            // Two case groups give 4: 80101 to 80103, 80200 and 90000 to 90001, and separately
            // 90100, 90110 and 90150. 80100 and 90140 give 1, and 80001 to 80003, 90120 and 99999
            // give 5.
            case 80101:
            case 80102:
            case 80103:
            case 80200:
            case 90000:
            case 90001:
                level = 4;
                break;
            case 80100:
            case 90140:
                level = 1;
                break;
            case 80001:
            case 80002:
            case 80003:
            case 90120:
            case 99999:
                level = 5;
                break;
            case 90100:
            case 90110:
            case 90150:
                level = 4;
                break;
        }
        return level;
    }

}
