package com.zj.zjsdkplug.internal.constants;

/**
 * 广告的加载状态类型。
 *
 */
public @interface StatusType {

    /**
     * 空闲
     */
    int STATUS_IDLE = 1;

    /**
     * 加载中
     */
    int STATUS_LOADING = 2;

    /**
     * 可以显示
     */
    int STATUS_READY = 3;

    /**
     * 失败
     */
    int STATUS_FAILED = 4;
}
