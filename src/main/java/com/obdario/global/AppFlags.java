package com.obdario.global;

/**
 * 全局开关：popupDisabled 为 true 时不弹全局的心动/消息浮窗。
 */
public class AppFlags {
    /**
     * volatile, so a write on one thread is seen by readers on every other thread.
     */
    public static volatile boolean popupDisabled = false;
}
