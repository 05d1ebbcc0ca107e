/*
 * Describes a dialog button as a serializable bean whose string fields default to empty strings
 * rather than null. A button can nest further DialogButton entries in its button list. It also
 * carries two optional sub-objects: a DialogNewTipsBean through getNewStyle and a DialogPopupBean
 * through getUnpopup. status, tag, color and tips_tag hold coded strings described at their
 * fields.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DialogButton implements Serializable {
    private static final long serialVersionUID = 1L;
    private String       status  = ""; // 按钮两边的信息是否显示 0-不显示 1-显示
    private String       content = ""; // 内容
    private String       tag     = ""; // 是否跳转 商城跳转为mall，其余为bar
    private String       text    = ""; // 高亮文字
    private String show_close = "";   //是否展示关闭按钮
    private String     tips_tag = ""; // 1-含obtain_level 返回值且可点击，0-含obtain_level 返回值不可点击，不包含obtain_level 时按新逻辑校验能否点击
    /**
     * Null by default, unlike the string fields, so callers must check it before iterating.
     */
    private ArrayList<DialogButton> button  = null;
    private String button_color="";
    private String     color = ""; // 按钮颜色 0-灰色 1-蓝色
    private String popup_style = "";  //点击弹窗已内容的弹窗样式popup_style=1展示icon和高亮文案，否则展示高亮文案弹窗；
    /**
     * Both sub-objects start as null. new_style is exposed under the camel-case names getNewStyle
     * and setNewStyle.
     */
    private DialogNewTipsBean new_style;
    private DialogPopupBean unpopup;

    public String getButton_color() {
        return button_color;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    /**
     * Sets only status, content, tag, text and button. The other strings keep their empty
     * defaults, and the two sub-objects stay null.
     */
    public DialogButton(String status, String content, String tag, String text,
                        ArrayList<DialogButton> button) {
        this.status = status;
        this.content = content;
        this.tag = tag;
        this.text = text;
        this.button = button;
    }

    public DialogButton() {
    }

    public ArrayList<DialogButton> getButton() {
        return button;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getPopup_style() {
        return popup_style;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTips_tag() {
        return tips_tag;
    }

    public void setButton(ArrayList<DialogButton> button) {
        this.button = button;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DialogNewTipsBean getNewStyle() {
        return new_style;
    }

    public void setNewStyle(DialogNewTipsBean new_style) {
        this.new_style = new_style;
    }

    public void setPopup_style(String popup_style) {
        this.popup_style = popup_style;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTips_tag(String tips_tag) {
        this.tips_tag = tips_tag;
    }

    @Override
    public String toString() {
        // Prints only status, content, tag, text and the nested list; its elements print
        // recursively through this same method.
        return "DialogButton [status=" + status + ", content=" + content
                + ", tag=" + tag + ", text=" + text + ", button=" + button + "]";
    }


    public DialogPopupBean getUnpopup() {
        return unpopup;
    }

    public void setUnpopup(DialogPopupBean unpopup) {
        this.unpopup = unpopup;
    }

}
