/*
 * Describes one example avatar by a resource id and a type code, with an optional flag and
 * description text.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class AvatarExampleBean implements Serializable {

    private int avatarResId;
    private int type; // 区分合格/不合格的图片
    private boolean hasDesc = false;
    private String desc; // 不合格图片的tips desc

    /**
     * Leaves hasDesc false and desc null, for examples that carry no description.
     */
    public AvatarExampleBean(int avatarResId, int type) {
        this.avatarResId = avatarResId;
        this.type = type;
    }

    /**
     * hasDesc and desc are stored independently. Nothing checks that desc is non-null when hasDesc
     * is true, so readers should check both.
     */
    public AvatarExampleBean(int avatarResId, int type, boolean hasDesc, String desc) {
        this.avatarResId = avatarResId;
        this.type = type;
        this.hasDesc = hasDesc;
        this.desc = desc;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public boolean isHasDesc() {
        return hasDesc;
    }

    public void setAvatarResId(int avatarResId) {
        this.avatarResId = avatarResId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHasDesc(boolean hasDesc) {
        this.hasDesc = hasDesc;
    }

    public void setType(int type) {
        this.type = type;
    }
}
