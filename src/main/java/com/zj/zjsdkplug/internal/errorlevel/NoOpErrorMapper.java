/*
 * Ignores both arguments and always returns level 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class NoOpErrorMapper {

    // NoOp 错误不进行任何分类，返回0
    public static int classifyError(int errorCode, String errorMsg) {
        return 0;
    }

}
