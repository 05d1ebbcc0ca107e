/*
 * Maps an ad-source error code, read together with its message, to a numeric level; any code or
 * message that matches no rule leaves the level at 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

import com.obdario.common.util.StringUtils2;

public class AdSourceErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode, String errorMsg) {
        int level = 0;
        switch (errorCode) {
            case 1:
            case 2: {
                // For codes 1 and 2 the level becomes 1 only when the message, upper-cased,
                // contains EMPTY; isNotEmpty runs first, so a null or empty message gives 0.
                if (StringUtils2.isNotEmpty(errorMsg) && errorMsg.toUpperCase().contains("EMPTY"))
                    level = 1;
                break;
            }
            // Code 12306 is graded only when the message starts with errorCode (case-sensitive).
            // For example, "errorCode:TIMEOUT" fails the EMPTY and NO_ADS_SOURCE tests, then
            // matches TIMEOUT and gives 5. The NO_ADS_SOURCE and NETWORK tests run on the message
            // as written, not upper-cased.
            case 12306: {
                if (StringUtils2.isNotEmpty(errorMsg)) {
                    if (errorMsg.startsWith("errorCode")) {
                        if (errorMsg.toUpperCase().contains("EMPTY") || errorMsg.contains("NO_ADS_SOURCE"))
                            level = 1;
                        else if (errorMsg.toUpperCase().contains("TIMEOUT") || errorMsg.contains("NETWORK"))
                            level = 5;
                    }
                }
                break;
            }
        }
        return level;
    }

}
