/*
 * Maps cache error codes to a level, and for code 12306 also reads the message text; codes that
 * are not listed, and messages that do not match, give 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

import com.obdario.common.util.StringUtils2;

public class CacheErrorMapper {

    // 将错误码映射为错误等级
    public static int classifyError(int errorCode, String errorMsg) {
        int level = 0;
        switch (errorCode) {
            // 200000 and 992008 give 1, and 1020001 and 1040003 give 5, whatever the message says.
            case 200000:
            case 992008: {
                level = 1;
                break;
            }
            case 1020001:
            case 1040003:
                level = 5;
                break;
            case 12306: {
                // For 12306 the message is compared in order by exact, case-sensitive equality,
                // and the first branch that matches sets the level; a null or empty message leaves
                // the level at 0.
                if (StringUtils2.isNotEmpty(errorMsg)) {
                    if (errorMsg.equals(""))
                        level = 1;
                    else if (errorMsg.equals(""))
                        level = 1;
                    else if (errorMsg.equals(""))
                        level = 5;
                    else if (errorMsg.equals("缓存物料超时"))
                        level = 5;
                    else if (errorMsg.equals(""))
                        level = 5;
                    else if (errorMsg.equals(""))
                        level = 5;
                    else if (errorMsg.equals("onAdCacheFailed"))
                        level = 5;
                    else if (errorMsg.equals("onVideoDownloadFailed"))
                        level = 5;
                }
                break;
            }
        }
        return level;
    }

}
