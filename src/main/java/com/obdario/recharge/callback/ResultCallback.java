package com.obdario.recharge.callback;

/**
 * 通用结果回调接口
 * 用于传递操作结果或状态信息
 */
public interface ResultCallback {
    /**
     * 操作结果回调
     * @param result 结果
     */
    void onResult(String result);
}
