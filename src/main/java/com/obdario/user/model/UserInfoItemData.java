/*
 * Holds four display strings for a user info item, a tag name and an image, name and text for a
 * ringtone item, with plain getters and setters, and can be written with Java serialization.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class UserInfoItemData implements Serializable {
    /**
     * All fields start null and change only through setters; no value is checked.
     */
    private String carTag;//-标签名称
    private String ringImage;//-爱情宣言铃声图片
    private String ringTag;//-爱情宣言铃声名称
    private String ringText;//-app内宣言文字

    public String getCarTag() {
        return carTag;
    }

    public String getRingImage() {
        return ringImage;
    }

    public String getRingTag() {
        return ringTag;
    }

    public String getRingText() {
        return ringText;
    }

    public void setCarTag(String carTag) {
        this.carTag = carTag;
    }

    public void setRingImage(String ringImage) {
        this.ringImage = ringImage;
    }

    public void setRingTag(String ringTag) {
        this.ringTag = ringTag;
    }

    public void setRingText(String ringText) {
        this.ringText = ringText;
    }
}
