/*
 * Serializable entry for one day of the sign-in list, holding server strings plus two ints,
 * viewType and pos. DailySignBinder reads it to build a cell. viewType picks the larger layout,
 * sign_status decides whether check marks show, img_type chooses SVGA or plain image loading, and
 * day chooses one of seven tag images through the DAY_ constants.
 */
package com.obdario.daily.data;

import java.io.Serializable;

public class SignItemInfoBean implements Serializable {

    /**
     * 序列化运行时使用的一个版本号
     */
    private static final long serialVersionUID = -7111406477379351736L;


    /**
     * Days are matched as exact strings in DailySignBinder's switch, so values such as "01" or "8"
     * match none of these constants.
     */
    public static final String DAY_1 = "1";
    public static final String DAY_2 = "2";
    public static final String DAY_3 = "3";
    public static final String DAY_4 = "4";
    public static final String DAY_5 = "5";
    public static final String DAY_6 = "6";
    public static final String DAY_7 = "7";


    private String day;
    private String name;
    private String number;
    private String desc;
    private String is_sign;
    private String img_url;
    private String img_type;

    private String is_tomorrow;
    private String sign_status;
    private String tips;
    /**
     * DailySignBinder treats exactly 1 as the large cell. Every other value, including the default
     * 0 when never set, gets the normal cell.
     */
    private int viewType;//0 正常 1 最大item
    /**
     * Not read by DailySignBinder. As an int it defaults to 0 when never set.
     */
    private int pos;

    public String getDay() {
        return day;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg_type() {
        return img_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getIs_tomorrow() {
        return is_tomorrow;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getPos() {
        return pos;
    }

    public String getSign_status() {
        return sign_status;
    }

    public String getTips() {
        return tips;
    }

    public int getViewType() {
        return viewType;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg_type(String img_type) {
        this.img_type = img_type;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public void setIs_tomorrow(String is_tomorrow) {
        this.is_tomorrow = is_tomorrow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
