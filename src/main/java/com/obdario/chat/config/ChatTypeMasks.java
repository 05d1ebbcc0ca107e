/*
 * Message types pack a first-level type into the low four bits and a second-level subtype above
 * them. A value built as SUBTYPE_2 | TYPE_3 is 0x23; masking it with LOW_NIBBLE_MASK gives 0x03,
 * and masking it with HIGH_NIBBLE_MASK gives 0x20.
 */
package com.obdario.chat.config;

/**
 * 包    名：com.obdario.chat.config
 * 类 描 述：消息类型常量定义
 */
public interface ChatTypeMasks {

    /**
     * 取低4位以外的位
     */
    int HIGH_NIBBLE_MASK = 0xFFF0;
    /**
     * 取低4位
     */
    int LOW_NIBBLE_MASK = 0x0F;

    /**
     * 一级分类类型常量定义
     */
    int TYPE_1 = 0x01;
    int TYPE_2 = 0x02;
    int TYPE_3 = 0x03;

    /**
     * 二级分类类型常量定义
     */
    int SUBTYPE_1 = 0x10;
    int SUBTYPE_2 = 0x20;
    int SUBTYPE_3 = 0x30;
    int SUBTYPE_4 = 0x40;
    int SUBTYPE_5 = 0x50;
    int SUBTYPE_6 = 0x60;
    int SUBTYPE_7 = 0x70;
    int SUBTYPE_8 = 0x80;
    int SUBTYPE_9 = 0x90;
    int SUBTYPE_10 = 0xA0;
}
