/*
 * Describes one medal, with ids, names, normal and lit image paths, description, ownership, charm,
 * prestige, lit state, progress and refresh cost. It also holds a choose flag, optional button
 * settings in active_info and two transient UI flags. Every String field starts as "", so getters
 * return non-null until null is assigned. toString leaves out islitup, needgolds, active_info and
 * both flags.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class MedalEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String image = "";
    private String desc = "";
    private String is_own = "";
    private String charm = "";
    private String prestige = "";
    private String image_lighten = "";
    // 是否点亮
    public String islitup = "";
    // 进度条长度
    public String percentage = "";
    // 需要多少金币刷新
    public String needgolds = "";

    //勾选字段
    public String choose = "";

    /**
     * Null until set, so code reading the button settings must check getActive_info() first.
     */
    private activeInfoBean active_info;
    /**
     * Transient, so Java serialization skips it and a deserialized copy reads false.
     */
    private transient boolean isStart;

    /**
     * A non-static inner class, so each instance is bound to an enclosing MedalEntity and must be
     * created through one, as medal.new activeInfoBean().
     */
    public class activeInfoBean implements Serializable {
        private String medal_bt_show;//控制按钮显示隐藏
        private String medal_bt_tag;//点击跳转控制
        private String medal_bt_text;//按钮显示内容

        public String getMedal_bt_show() {
            return medal_bt_show;
        }

        public void setMedal_bt_show(String medal_bt_show) {
            this.medal_bt_show = medal_bt_show;
        }

        public String getMedal_bt_tag() {
            return medal_bt_tag;
        }

        public void setMedal_bt_tag(String medal_bt_tag) {
            this.medal_bt_tag = medal_bt_tag;
        }

        public String getMedal_bt_text() {
            return medal_bt_text;
        }

        public void setMedal_bt_text(String medal_bt_text) {
            this.medal_bt_text = medal_bt_text;
        }
    }

    /**
     * Transient like isStart, so it also reads false after deserialization.
     */
    private transient boolean isButton;

    public boolean isButton() {
        return isButton;
    }

    public void setButton(boolean button) {
        isButton = button;
    }

    public activeInfoBean getActive_info() {
        return active_info;
    }

    public void setActive_info(activeInfoBean active_info) {
        this.active_info = active_info;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getNeedgolds() {
        return needgolds;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setNeedgolds(String needgolds) {
        this.needgolds = needgolds;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public String getPrestige() {
        return prestige;
    }

    public void setPrestige(String prestige) {
        this.prestige = prestige;
    }

    public String getImage_lighten() {
        return image_lighten;
    }

    public void setImage_lighten(String image_lighten) {
        this.image_lighten = image_lighten;
    }

    public String getIslitup() {
        return islitup;
    }

    public void setIslitup(String islitup) {
        this.islitup = islitup;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIs_own() {
        return is_own;
    }

    public void setIs_own(String is_own) {
        this.is_own = is_own;
    }


    /**
     * Only the listed fields appear, so two entities differing only in the omitted fields print
     * alike.
     */
    @Override
    public String toString() {
        return "MedalEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", desc='" + desc + '\'' +
                ", is_own='" + is_own + '\'' +
                ", charm='" + charm + '\'' +
                ", prestige='" + prestige + '\'' +
                ", image_lighten='" + image_lighten + '\'' +
                ", choose='" + choose + '\'' +
                ", percentage='" + percentage + '\'' +
                '}';
    }
}
