/*
 * Describes one beauty-adjustment slider with five strings: key, display name, default value, show
 * flag and the user's selected value. The KEY_ constants list key strings that callers can compare
 * against getKey(). Nothing here checks that a stored key is one of them.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 Describe:美颜 配置数据
 */

public class BeautyConfigData implements Serializable {

    /**
     * Keys match only as exact strings, so a value differing in case or spelling matches no
     * constant.
     */
    public static final String KEY_EYE_BRIGHT          = "eye_bright";          //亮眼
    public static final String KEY_REMOVE_POUCH        = "remove_pouch";        //去眼袋
    public static final String KEY_REMOVE_LAW_PATTERN  = "remove_law_pattern";  //法令纹
    public static final String KEY_TOOTH               = "tooth";               //牙齿美白
    public static final String KEY_WHITEN              = "whiten";              //美白
    public static final String KEY_REDDEN              = "redden";              //红润
    public static final String KEY_BEAUTIFY            = "beautify";            //美颜
    public static final String KEY_BIGEYE              = "bigeye";              //大眼
    public static final String KEY_NARROW_FACE         = "narrow_face";         //瘦脸
    public static final String KEY_V_FACE              = "v_face";              //V脸
    public static final String KEY_CHIN                = "chin";                //下巴
    public static final String KEY_FACE_SIZE           = "face_size";           //脸型大小
    public static final String KEY_THIN_NOSE           = "thin_nose";           //瘦鼻
    public static final String KEY_THIN_MANDIBULAR     = "thin_mandibular";     //瘦下颚

    /**
     * The trailing note lists only some keys. The constants above also include eye_bright,
     * remove_pouch, remove_law_pattern, tooth, thin_nose and thin_mandibular.
     */
    private String key;         //key：whiten（美白）/redden（红润）/beautify（美颜）/bigeye（大眼）/narrow_face（瘦脸）/v_face（v脸）/chin（下巴）/face_size（脸型大小）
    private String name;        //name：标签名称
    private String default_value;      //默认值
    /**
     * Held as text. Per its note, "1" shows the slider and "0" hides both button and slider, but
     * no code here enforces those two values.
     */
    private String show;        //show字段是1的时候显示该滑块条，显示数据的key值，为0时不显示此功能按钮，不显示对应滑块条。
    /**
     * A string value rather than a boolean. It is null until set, so reading it before any
     * selection needs a null check.
     */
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

    public String getShow() {
        return show;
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

    public void setShow(String show) {
        this.show = show;
    }
}
