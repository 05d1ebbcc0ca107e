/*
 * A serializable avatar-frame row that extends UserinfoBase with an image and a fallback text.
 * Nothing here decides which of the two is shown, so callers choose by whether image is empty.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.io.Serializable;

/**
 * 用户详情页“头像框”一栏：image 为佩戴中的头像框图，没有时显示 text 提示。
 */
public class UserInfoAvatarFrame extends UserinfoBase implements Serializable {
    private String image;
    private String text;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
