/*
 * Describes a confirmation dialog: a title and content, left and right button labels each paired
 * with a tag, a check box described by three strings, an spKey string, and flags for dismissing on
 * click, HTML content and an image on a button. Every member is a plain getter or setter, so a
 * caller fills the bean and passes it on whole.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class CommonConfirmBean implements Serializable {
    /**
     * The check box's selection, visibility and label are all kept as strings rather than
     * booleans, so code reading them must compare text.
     */
    private String  checkSelected;
    private String  checkShow;
    private String  checkText;
    private boolean clickDismiss;
    private String  content;
    private String  leftBtn;
    /**
     * Each label has a matching tag field: leftBtnTag goes with leftBtn, and rightBtnTag goes with
     * rightBtn.
     */
    private String  leftBtnTag;
    private String  rightBtn;
    private String  rightBtnTag;
    private String  spKey;
    private String  title;
    /**
     * supportHtml and btShowImage start explicitly false, and clickDismiss gets false from Java's
     * default, so all three flags are off on a new bean.
     */
    private boolean supportHtml  = false;
    private boolean btShowImage = false;

    public String getCheckSelected() {
        return checkSelected;
    }

    public String getCheckShow() {
        return checkShow;
    }

    public String getCheckText() {
        return checkText;
    }

    public String getContent() {
        return content;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public String getLeftBtnTag() {
        return leftBtnTag;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public String getRightBtnTag() {
        return rightBtnTag;
    }

    public String getSpKey() {
        return spKey;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBtShowImage() {
        return btShowImage;
    }

    public boolean isClickDismiss() {
        return clickDismiss;
    }

    public boolean isSupportHtml() {
        return supportHtml;
    }

    public void setBtShowImage(boolean btShowImage) {
        this.btShowImage = btShowImage;
    }

    public void setCheckSelected(String checkSelected) {
        this.checkSelected = checkSelected;
    }

    public void setCheckShow(String checkShow) {
        this.checkShow = checkShow;
    }

    public void setCheckText(String checkText) {
        this.checkText = checkText;
    }

    public void setClickDismiss(boolean clickDismiss) {
        this.clickDismiss = clickDismiss;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftBtn(String leftBtn) {
        this.leftBtn = leftBtn;
    }

    public void setLeftBtnTag(String leftBtnTag) {
        this.leftBtnTag = leftBtnTag;
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }

    public void setRightBtnTag(String rightBtnTag) {
        this.rightBtnTag = rightBtnTag;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }

    public void setSupportHtml(boolean supportHtml) {
        this.supportHtml = supportHtml;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
