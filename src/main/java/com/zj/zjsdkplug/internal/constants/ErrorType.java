package com.zj.zjsdkplug.internal.constants;

/**
 * 广告的错误类型。
 *
 */
public @interface ErrorType {

    /**
     * 网络错误
     */
    int ERROR_NETWORK = 1;

    /**
     * 暂无广告填充
     */
    int ERROR_NO_FILL = 2;

    /**
     * 请求超时
     */
    int ERROR_TIMEOUT = 3;
}
