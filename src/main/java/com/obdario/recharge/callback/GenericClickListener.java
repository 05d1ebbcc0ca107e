package com.obdario.recharge.callback;

/**
 * 泛型点击回调接口
 * 用于通用数据对象的点击事件处理
 * 
 * @param <T> 数据类型
 */
public interface GenericClickListener<T> {
    /**
     * 点击事件回调
     * @param data 被点击的数据
     */
    void onClick(T data);
}
