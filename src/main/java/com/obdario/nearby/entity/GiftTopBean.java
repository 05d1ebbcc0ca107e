package com.obdario.nearby.entity;

/**
 * 礼物墙列表顶部的标题项（占位，本身不带数据）。
 */
public class GiftTopBean {
}
