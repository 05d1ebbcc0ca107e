package com.rensavio.obdario.commonlibrary.core;

/**
 * 涉及跳转动作的结果码
 */
public interface ResultCodes {

    /**
     * 选择更新头像
     */
    int CODE_10003 = 10003;

    /**
     * 选择更新单张图片
     */
    int CODE_10004 = 10004;
}
