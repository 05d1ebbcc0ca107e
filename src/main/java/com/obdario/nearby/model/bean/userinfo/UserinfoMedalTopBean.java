/*
 * A serializable holder that extends UserinfoBase and carries two MedalEntity lists, a light-up
 * count and a line count kept as strings, and a show_medal flag. The setters store list references
 * as passed, without copying, and the getters return those same references. Both lists and both
 * strings are null until set.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.io.Serializable;
import java.util.List;

public class UserinfoMedalTopBean extends UserinfoBase implements Serializable {
    private String lightup_num;
    /**
     * Two independent lists; nothing here keeps medalEntityList, nolightupList and lightup_num
     * consistent with each other.
     */
    private List<MedalEntity> medalEntityList;
    private List<MedalEntity> nolightupList;
    /**
     * Kept as a String; no parsing or range check happens here.
     */
    private String show_lines;
    /**
     * A primitive flag, so it reads false until setShow_medal(true) is called.
     */
    private boolean show_medal;

    public String getLightup_num() {
        return this.lightup_num;
    }

    public List<MedalEntity> getMedalEntityList() {
        return this.medalEntityList;
    }

    public List<MedalEntity> getNolightupList() {
        return this.nolightupList;
    }

    public String getShow_lines() {
        return this.show_lines;
    }

    public boolean isShow_medal() {
        return this.show_medal;
    }

    public void setLightup_num(String lightup_num) {
        this.lightup_num = lightup_num;
    }

    public void setMedalEntityList(List<MedalEntity> medalEntityList) {
        this.medalEntityList = medalEntityList;
    }

    public void setNolightupList(List<MedalEntity> nolightupList) {
        this.nolightupList = nolightupList;
    }

    public void setShow_lines(String show_lines) {
        this.show_lines = show_lines;
    }

    public void setShow_medal(boolean show_medal) {
        this.show_medal = show_medal;
    }
}
