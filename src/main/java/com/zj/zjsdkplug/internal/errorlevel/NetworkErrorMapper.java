/*
 * Maps network error codes to a level. Code 6000 is graded further by substrings in the message;
 * other codes that are not listed, and 6000 with a null or empty message, give 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

import com.obdario.common.util.StringUtils2;

public class NetworkErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int code, String message) {
        int level = 0;
        switch (code) {
            // Codes 3001 to 3003, 5001 to 5003 and 4011 give 5. Codes 5004, 102006 and 112001 give
            // 1, and 4004 and 4005 give 4.
            case 3001:
            case 3002:
            case 3003:
            case 5001:
            case 5002:
            case 5003:
                level = 5;
                break;
            case 5004:
            case 102006:
            case 112001:
                level = 1;
                break;
            case 4005:
            case 4004:
                level = 4;
                break;
            case 4011:
                level = 5;
                break;
            // These six codes give 3, and the next group, 5009, 109507 and 100133, gives 2.
            case 5005:
            case 4007:
            case 107041:
            case 107040:
            case 100135:
            case 109506:
                level = 3;
                break;
            case 5009:
            case 109507:
            case 100133:
                level = 2;
                break;
            case 6000: {
                // isNotEmpty keeps a null message away from the contains calls. The substrings are
                // then tested in order, and the first one found sets the level to 1, 2 or 3.
                if (StringUtils2.isNotEmpty(message)) {
                    if (message.contains("")) {
                        level = 2;
                    } else if (message.contains("")) {
                        level = 3;
                    } else if (message.contains("")) {
                        level = 3;
                    } else if (message.contains("")) {
                        level = 2;
                    } else if (message.contains("")) {
                        level = 3;
                    } else if (message.contains("")) {
                        level = 1;
                    } else if (message.contains("")) {
                        level = 3;
                    } else if (message.contains("")) {
                        level = 3;
                    } else if (message.contains("")) {
                        level = 1;
                    }
                }
                break;
            }
        }
        return level;
    }

}
