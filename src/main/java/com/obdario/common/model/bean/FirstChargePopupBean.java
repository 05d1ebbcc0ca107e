/*
 * Describes a popup with a type, a new_charge_popup string, a description, a top image, content
 * lines and a list of buttons, plus a SecondPopup for a follow-up popup. The fields match JSON
 * keys of the same name, except contentX, which Gson's SerializedName ties to the key "content".
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FirstChargePopupBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored serialized copies loadable after compatible edits.
     * Changing the value makes earlier copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -6567642355495932578L;
    private String type;
    private String new_charge_popup;
    private String desc;
    private String top_img;
    private SecondPopup second_popup;
    /**
     * The JSON key is "content", while the Java name is contentX. The field can be renamed without
     * affecting Gson, but if the annotation is removed Gson looks for a "contentX" key and leaves
     * the list null.
     */
    @SerializedName("content")
    private List<String> contentX;
    /**
     * Each entry pairs a label with a tag, and the list keeps the order of the input.
     */
    private List<ButtonEntity> button;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNew_charge_popup() {
        return new_charge_popup;
    }

    public void setNew_charge_popup(String new_charge_popup) {
        this.new_charge_popup = new_charge_popup;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTop_img() {
        return top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public void setSecond_popup(SecondPopup second_popup) {
        this.second_popup = second_popup;
    }

    public List<String> getContentX() {
        return contentX;
    }

    public void setContentX(List<String> contentX) {
        this.contentX = contentX;
    }

    public List<ButtonEntity> getButton() {
        return button;
    }

    public void setButton(List<ButtonEntity> button) {
        this.button = button;
    }


    /**
     * Serializable, like the outer class, so a bean whose button list is non-empty can be
     * serialized.
     */
    public static class ButtonEntity implements Serializable {

        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
