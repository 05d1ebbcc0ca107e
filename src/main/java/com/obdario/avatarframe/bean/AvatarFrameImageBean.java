/*
 * Holds a pair of image strings, one static and one dynamic, as a Serializable value with a getter
 * and setter for each.
 */
package com.obdario.avatarframe.bean;

import java.io.Serializable;

public class AvatarFrameImageBean implements Serializable {
    private String static_image;
    private String dynamic_image;

    public String getDynamic_image() {
        return dynamic_image;
    }

    public String getStatic_image() {
        return static_image;
    }

    public void setDynamic_image(String dynamic_image) {
        this.dynamic_image = dynamic_image;
    }

    public void setStatic_image(String static_image) {
        this.static_image = static_image;
    }
}
