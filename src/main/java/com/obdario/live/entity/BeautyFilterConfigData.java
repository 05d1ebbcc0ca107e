/*
 * Describes one colour filter option as four strings: name, key, default value and selected value.
 * Constants list the filter keys plus an origin key and a filter_type key. Only getters and
 * setters are present, so matching a stored key to a constant and applying the filter happen in
 * callers.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 Describe: 滤镜 配置数据
 */

public class BeautyFilterConfigData implements Serializable {

    public static final String ORIGIN             = "origin";             //原始

    public static final String FILTER_TYPE        = "filter_type";        //滤镜的处理类型

    /**
     * It is the constant values, not their names, that compare with getKey(). For instance,
     * KEY_ZHIGANHUI1 holds the string zhiganhui2.
     */
    public static final String KEY_ZHIGANHUI1     = "zhiganhui2";         //质感灰
    public static final String KEY_ZIRAN1         = "ziran1";             //自然
    public static final String KEY_BAILIANG1      = "bailiang1";          //白亮
    public static final String KEY_FENNEN1        = "fennen1";            //粉嫩
    public static final String KEY_LENGSEDIAO1    = "lengsediao1";        //冷色调
    public static final String KEY_NUANSEDIAO2    = "nuansediao2";        //暖色调
    public static final String KEY_MITAO1         = "mitao1";             //蜜桃
    public static final String KEY_ZHIGANHUI6     = "zhiganhui6";         //白皙
    public static final String KEY_BAILIANG6      = "bailiang6";          //清新
    public static final String KEY_XIAOQINGXIN3   = "xiaoqingxin3";       //美颜1（美颜）

    private String name; //滤镜名
    private String key; //滤镜的key
    /**
     * Has no note and no initial value; like the other fields, it is null until set.
     */
    private String default_value;
    private String isSelected;        //用户选中的值
    public String getDefault_value() {
        return default_value;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
