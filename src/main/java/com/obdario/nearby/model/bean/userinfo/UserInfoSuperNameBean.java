/*
 * A serializable row model for the special-number section, extending UserinfoBase with six
 * independent strings. Every value, including status and level, is kept as text, so any comparison
 * or ordering is left to whoever reads the bean. Nothing links username to text or image to level;
 * each setter changes only its own field and stores nulls as given.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.io.Serializable;

/**
 * 用户详情页“靓号”一栏：status 为持有状态，text 为号码或提示，clickTag 为点击打开的链接。
 */
public class UserInfoSuperNameBean extends UserinfoBase implements Serializable {
    private String status;
    private String text;
    private String clickTag;
    /** 靓号图标 */
    private String image;
    /** 靓号 */
    private String username;
    /** 靓号等级 */
    private String level;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getClickTag() {
        return clickTag;
    }

    public void setClickTag(String clickTag) {
        this.clickTag = clickTag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
