/*
 * A serializable holder that extends UserinfoBase and has two parallel groups of four strings. The
 * meili group holds a background color, image, level and name, and the tuhao group holds the same
 * four kinds of value. Every field starts as null and the setters store values as given. Nothing
 * here parses the color or level strings or checks them.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.io.Serializable;

public class UserinfoHonorBean extends UserinfoBase implements Serializable {
    /**
     * Each meili field has a tuhao counterpart in the same role below, so a change to one group
     * usually needs the same change to the other.
     */
    private String meiliBgColor;
    private String meiliImage;
    private String meiliLevel;
    private String meiliName;
    /**
     * The level values are kept as strings; nothing in this class converts them to numbers.
     */
    private String tuhaoBgColor;
    private String tuhaoImage;
    private String tuhaoLevel;
    private String tuhaoName;

    public String getMeiliBgColor() {
        return this.meiliBgColor;
    }

    public String getMeiliImage() {
        return this.meiliImage;
    }

    public String getMeiliLevel() {
        return this.meiliLevel;
    }

    public String getMeiliName() {
        return this.meiliName;
    }

    public String getTuhaoBgColor() {
        return this.tuhaoBgColor;
    }

    public String getTuhaoImage() {
        return this.tuhaoImage;
    }

    public String getTuhaoLevel() {
        return this.tuhaoLevel;
    }

    public String getTuhaoName() {
        return this.tuhaoName;
    }

    public void setMeiliBgColor(String meiliBgColor) {
        this.meiliBgColor = meiliBgColor;
    }

    public void setMeiliImage(String meiliImage) {
        this.meiliImage = meiliImage;
    }

    public void setMeiliLevel(String meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public void setMeiliName(String meiliName) {
        this.meiliName = meiliName;
    }

    public void setTuhaoBgColor(String tuhaoBgColor) {
        this.tuhaoBgColor = tuhaoBgColor;
    }

    public void setTuhaoImage(String tuhaoImage) {
        this.tuhaoImage = tuhaoImage;
    }

    public void setTuhaoLevel(String tuhaoLevel) {
        this.tuhaoLevel = tuhaoLevel;
    }

    public void setTuhaoName(String tuhaoName) {
        this.tuhaoName = tuhaoName;
    }
}
