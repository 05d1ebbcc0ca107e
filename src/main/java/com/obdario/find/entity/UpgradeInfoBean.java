/*
 * Holds the nine text values that describe one upgrade presentation: a prefix, several image
 * values and several svga values, including separate start, small start, start background and
 * fireworks entries. All start null, and each is stored and returned exactly as set with no
 * checks. Nothing here joins prefix_url to the other values or checks that any of them is present,
 * so callers must handle a null in any field.
 */
package com.obdario.find.entity;

import java.io.Serializable;

public class UpgradeInfoBean implements Serializable {
    /**
     * Kept next to small_start_svga and start_bg_image as independent values; setting one leaves
     * the others unchanged.
     */
    private String start_svga;
    /**
     * Stored on its own and never combined with the image or svga fields inside this class.
     */
    private String prefix_url;
    private String bg_image;
    private String light_image;
    private String ribbon_image;
    private String title_image;
    private String small_start_svga;
    private String fireworks_svga;
    private String start_bg_image;


    /**
     * Every getter here returns the stored reference directly, so a value never set reads as null.
     */
    public String getBg_image() {
        return bg_image;
    }

    public String getFireworks_svga() {
        return fireworks_svga;
    }

    public String getLight_image() {
        return light_image;
    }

    public String getPrefix_url() {
        return prefix_url;
    }

    public String getRibbon_image() {
        return ribbon_image;
    }

    public String getSmall_start_svga() {
        return small_start_svga;
    }

    public String getStart_bg_image() {
        return start_bg_image;
    }

    public String getStart_svga() {
        return start_svga;
    }

    public String getTitle_image() {
        return title_image;
    }

    /**
     * Every setter accepts null or an empty string without complaint and simply replaces the
     * previous value.
     */
    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public void setFireworks_svga(String fireworks_svga) {
        this.fireworks_svga = fireworks_svga;
    }

    public void setLight_image(String light_image) {
        this.light_image = light_image;
    }

    public void setPrefix_url(String prefix_url) {
        this.prefix_url = prefix_url;
    }

    public void setRibbon_image(String ribbon_image) {
        this.ribbon_image = ribbon_image;
    }

    public void setSmall_start_svga(String small_start_svga) {
        this.small_start_svga = small_start_svga;
    }

    public void setStart_bg_image(String start_bg_image) {
        this.start_bg_image = start_bg_image;
    }

    public void setStart_svga(String start_svga) {
        this.start_svga = start_svga;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }
}
