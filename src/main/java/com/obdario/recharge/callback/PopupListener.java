package com.obdario.recharge.callback;

/**
 * 充值弹窗监听器
 * 用于监听充值弹窗的成功和关闭事件
 */
public interface PopupListener {
    /**
     * 成功回调
     * @param result 结果数据
     */
    void onSuccess(String result);

    /**
     * 弹窗关闭回调
     */
    void onClose();
}
