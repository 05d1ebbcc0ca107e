package com.obdario.recharge.callback;

/**
 * 字符串点击回调接口
 * 专门用于处理String类型数据的点击事件
 */
public interface StringClickListener {
    /**
     * 点击事件回调
     * @param data 被点击的字符串数据
     */
    void onClick(String data);
}
